/*
 * Holds feature switches and a list of message ids under Gson key names, and can be serialised by
 * Java. Keys missing from parsed JSON keep the defaults set here.
 */
package com.tordania.syxme.omp.space;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class appConfig implements Serializable{
	
	@SerializedName("ad")
	public Boolean ad=false;
	
	@SerializedName("vip")
	public Boolean vip=ad;
	
	@SerializedName("cacheEnable")
	public Boolean cacheEnable=true;
	@SerializedName("authEnable")
	public Boolean authEnable=true;
	@SerializedName("searchEnable")
	public Boolean searchEnable=true;
	@SerializedName("frendEnable")
	public Boolean frendEnable=true;
	@SerializedName("groupEnable")
	public Boolean groupEnable=true;
	@SerializedName("themeEnable")
	public Boolean themeEnable=true;
	@SerializedName("fullScreen")
	public Boolean fullScreen=true;
	
	@SerializedName("phone_playlist")
	public Boolean phone_playlist=true;
	 
	@SerializedName("isVisualisation")
	public Boolean isVisualisation=true;
	
	 @SerializedName("messages")
	public ArrayList<Integer> messages=new ArrayList<Integer>();
	 
	/**
	 * Linear search by boxed value; true if the id was pushed at least once, since pushMessage
	 * keeps duplicates.
	 */
	public Boolean checkMessage(int m_id){
		int m=messages.indexOf(m_id);
		if(m<0) return false;
		return true;
	}
	
	public void pushMessage(int m_id){
		messages.add(m_id);
	}
	
	   public appConfig(){
	   }
	   
		/**
		 * vip overrides ad: a vip config never loads ads, whatever ad holds.
		 */
		public Boolean isLoadAd() {
			  if(vip) return false;
			  else
			return ad;
		}

		public int getPid(){
			if(vip) return 1;
			else
				return 0;
		}
	
}
