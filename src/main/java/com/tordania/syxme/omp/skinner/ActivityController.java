/*
 * Keeps a registry of views grouped under bus keys, plus a separate list of skinnable views. It
 * pushes visibility, state, images, text, progress and click listeners to every view registered
 * under a control name. Each update method turns the control name into a bus key with
 * BindMap.remapBinder and acts only when actionBinder holds that key, so views must be registered
 * under the remapped key for later updates to reach them. updateSkin walks skinViews on its own to
 * reapply styles, and ctx is only used for animated image changes.
 */
package com.tordania.syxme.omp.skinner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tordania.syxme.omp.Utils;
import com.tordania.syxme.omp.skinner.controls.designButton;
import com.tordania.syxme.omp.skinner.controls.designGroup;
import com.tordania.syxme.omp.skinner.controls.designImageView;
import com.tordania.syxme.omp.skinner.controls.designSlider;
import com.tordania.syxme.omp.skinner.controls.designText;
import com.tordania.syxme.omp.skinner.controls.designView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Менеджер визуальных и параметрических элементов
 */

public class ActivityController {
    /**
     * Bus key to Binder; the LinkedHashMap keeps keys in registration order even though the field
     * is typed as HashMap.
     */
    public final HashMap<String, Binder> actionBinder = new LinkedHashMap<String, Binder>();
    /**
     * Views whose styles updateSkin refreshes; duplicates are not filtered, so a view added twice
     * is restyled twice per call.
     */
    public final List<View> skinViews = new ArrayList<>();
    private Context ctx;
    /**
     * Stays -1 until setTagPosition supplies a list position.
     */
    public int tag_index = -1;
    public String tag_key = "";

    /**
     * Leaves ctx null, and animated image updates then pass that null to Utils.
     */
    public ActivityController(){}

    public ActivityController(Context ctx) {
        super();
        this.ctx = ctx;
    }

    //----------------------------------------------------------------------------------------------
    //добавляем элемент для отслеживания изменений
    public void putSkinView(View view){
        skinViews.add(view);
    }

    //задаем текущую позицию в списке
    public void setTagPosition(int position){
        tag_index = position;
    }

    //добавляем элемент в шине
    public void putBinder(View view, String id){
        // The id is stored as given, but every lookup remaps first, so it must already be the bus
        // key: putBinder(v, "player.action.next") is found by bindOnClick("btnNext", l), while
        // putBinder(v, "btnNext") is not.
        if(actionBinder.containsKey(id)){
            actionBinder.get(id).add(view);
        }else{
            Binder bind = new Binder();
            bind.add(view);
            actionBinder.put(id, bind);
        }
    }

    //добавляем элемент в шине; префикс "!" инвертирует видимость
    public void putBinderVisible(View view, String id){
        Boolean reverse = false;

        // For example "!links.isShowBigPlayer" becomes reverse=true under "links.isShowBigPlayer",
        // sharing a Binder with plain views, so a true visibility update hides this one while
        // showing the others.
        if(id.startsWith("!")){
            reverse = true;
            id = id.substring(1);
        }

        if(actionBinder.containsKey(id)){
            actionBinder.get(id).add(view, reverse);
        }else{
            Binder bind = new Binder();
            bind.add(view, reverse);
            actionBinder.put(id, bind);
        }
    }

    //получаем элемент из шины по имени
    public View getViewBinder(String id){
        // Returns the first view registered under the key, or null when BindMap does not know the
        // name or nothing is registered; a Binder emptied by clear would make get(0) throw.
        String key = BindMap.remapBinder(id);

        if(actionBinder.containsKey(key)){
            return actionBinder.get(key).getClients().get(0).view;
        }
        return null;
    }

    //----------------------------------------------------------------------------------------------
    //------- Actions --------------------------------------------------------------------
    //----------------------------------------------------------------------------------------------
    public void updateLinkParamsVisibility(String id, Boolean state){
        // Each client turns state into VISIBLE or GONE after applying its own inversion flag.
        String key = BindMap.remapBinder(id);
        if(actionBinder.containsKey(key)){
            List<Binder.inBinder> views = actionBinder.get(key).getClients();
            for(Binder.inBinder view : views){
                view.setVisibility(state);
            }
        }
    }


    //обновляем составной элемент - state
    public void updateLinkParamsState(String id, int state){
        String key = BindMap.remapBinder(id);
        if(actionBinder.containsKey(key)){
            List<Binder.inBinder> views = actionBinder.get(key).getClients();
            for(Binder.inBinder v : views){
                // The checks run in this order, so a view matching several types gets only the
                // first setState; views of other types are skipped.
                if(v.view instanceof designGroup){
                    ((designGroup) v.view).setState(state);
                }else if(v.view instanceof designButton)
                { ((designButton) v.view).setState(state);
                }else if(v.view instanceof designView)
                { ((designView) v.view).setState(state);
                }
            }

        }
    }
    //обновляем изображение у объектов
    public void updateImageDrawable(String id, Drawable d){
        // Same as the three-argument form with no animation.
        updateImageDrawable(id, d, false);
    }

    //обновляем изображение у объектов
    public void updateImageDrawable(String id, Drawable d, Boolean animate){
        String key = BindMap.remapBinder(id);

        if(actionBinder.containsKey(key)){
            List<Binder.inBinder> views = actionBinder.get(key).getClients();
            for(Binder.inBinder v : views){
                // ImageViews get the drawable as their image; every other view, such as a
                // TextView, gets it as its background instead.
                if(v.view instanceof ImageView){
                    if(animate){
                        Utils.ImageViewAnimatedChangeDrawable(ctx, (ImageView) v.view, d);
                    }else{
                        ((ImageView)v.view).setImageDrawable(d);
                    }
                }else{
                    v.view.setBackground(d);
                }
            }

        }
    }

    //обновляем изображение у объектов
    public void updateImageBitmap(String id, Bitmap bitmap){
        updateImageBitmap(id, bitmap, false);
    }

    //обновляем изображение у объектов
    public void updateImageBitmap(String id, Bitmap bitmap, Boolean animate){
        String key = BindMap.remapBinder(id);
        if(actionBinder.containsKey(key)){
            List<Binder.inBinder> views = actionBinder.get(key).getClients();
            for(Binder.inBinder v : views){
                // Unlike updateImageDrawable, views that are not ImageViews are left untouched
                // here.
                if(v.view instanceof ImageView){
                    if(animate) {
                        Utils.ImageViewAnimatedChange(ctx, (ImageView) v.view, bitmap);
                    }else{
                        ((ImageView)v.view).setImageBitmap(bitmap);
                    }
                }
            }
        }

    }

    // Обновляем текст у объектов
    public void updateLinkText(String id, String t){

        String key = BindMap.remapBinder(id);
        if(actionBinder.containsKey(key)){
            List<Binder.inBinder> views = actionBinder.get(key).getClients();
            for(Binder.inBinder client : views){
                // Button extends TextView, so buttons registered under the key get the text too;
                // other views are ignored.
                if(client.view instanceof TextView){
                    ((TextView) client.view).setText(t);
                }
            }
        }
    }

    public void updateLinkProgress(String id, int progress, int max){

        String key = BindMap.remapBinder(id);
        if(actionBinder.containsKey(key)){
            List<Binder.inBinder> views = actionBinder.get(key).getClients();
            for(Binder.inBinder client : views){
                if(client.view instanceof ProgressBar){

                    // Max is set before progress because ProgressBar clamps progress to the
                    // current max: going from max 100 to 300 with progress 150 keeps 150 instead
                    // of 100.
                    if(((ProgressBar) client.view).getMax() != max){
                        ((ProgressBar) client.view).setMax(max);
                    }
                    ((ProgressBar) client.view).setProgress(progress);
                }else if(client.view instanceof TextView){
                    ((TextView) client.view).setText(String.valueOf(progress));
                }
            }
        }
    }

    //забиндить родительский обработчик к элемету по имени
    public void bindOnClick(String id, View.OnClickListener listener, String tag){

        String key = BindMap.remapBinder(id);
        if(actionBinder.containsKey(key)) {
            List<Binder.inBinder> views = actionBinder.get(key).getClients();
            for (int i=0;i<views.size();i++) {
                // A null tag leaves each view's existing tag in place.
                if(tag != null){
                    views.get(i).view.setTag(tag);
                }

                views.get(i).view.setOnClickListener(listener);
            }
        }
    }

    public void bindOnClickAC(String id, View.OnClickListener listener, ActivityController ac){

        String key = BindMap.remapBinder(id);
        if(actionBinder.containsKey(key)) {
            List<Binder.inBinder> views = actionBinder.get(key).getClients();
            for (int i=0;i<views.size();i++) {

                if(ac != null){
                    // Stores the controller as the tag so the shared listener can reach it through
                    // the clicked view's getTag.
                    views.get(i).view.setTag(ac);
                }

                views.get(i).view.setOnClickListener(listener);
            }
        }
    }

    //забиндить родительский обработчик к элемету по имени
    public void bindOnClick(String id, View.OnClickListener listener){
        // Attaches the listener without touching tags.
        bindOnClick(id, listener, null);
    }

    // Обновление элементов внешнего вида - обновляем у всех отслеживаемых элементов
    public void updateSkin(){
        for (View v : skinViews){
            // The instanceof order decides which updateStyle runs, and views of none of these
            // types are skipped.
            if(v instanceof designView){
                ((designView)v).updateStyle();
            }else if(v instanceof designGroup){
                ((designGroup)v).updateStyle();
            }else if(v instanceof designText){
                ((designText)v).updateStyle();
            }else if(v instanceof designSlider){
                ((designSlider)v).updateStyle();
            }else if(v instanceof designImageView){
                ((designImageView) v).updateStyle();
            }


        }
    }
}
