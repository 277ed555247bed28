/*
 * Keeps a context, a parent view, a VPlayList and a LayoutInflater taken from the context's system
 * service when it is built; it defines no other behaviour.
 */
package com.tordania.syxme.omp.space;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class playlistViewPopup {
	   private final VPlayList vpl;
	   private View parent;
	   private Context context;
	   private LayoutInflater inflater;

	   public playlistViewPopup(Context context, View parent, VPlayList vpl) {
	      this.context = context;
	      this.parent = parent;
	      this.vpl = vpl;
	      this.inflater = (LayoutInflater) 
	         context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	   }

}
