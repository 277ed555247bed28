/*
 * Keeps an ordered, serializable list of PlayListField tracks, stored under the JSON key "array"
 * for Gson. The push overloads append new or existing entries, pushStart prepends, and get, swap
 * and the hash lookups work on positions in that one list. checkCacheList reconciles the list with
 * cached files on disk. It gathers cached paths, drops tracks with no matching file and returns
 * the files no track claimed.
 */
package com.tordania.syxme.omp.space;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlayList implements Serializable {

	@SerializedName("array")
	public  List<PlayListField> array = new ArrayList<PlayListField>();

	public PlayList(){

	}
	public PlayList(List<PlayListField> list){
		array.addAll(list);
	}
	public void push(String artist, String title, String hash, String url, Boolean chache){
		array.add(new PlayListField(artist,title,hash,url,chache));
	}
	public void push(String restore){
		array.add(new PlayListField(restore));
	}
	public void push(String artist, String title, String hash, String url, Boolean chache, String thumb, String time){
		array.add(new PlayListField(artist,title,hash,url,chache,thumb,time));
	}
	public void push(String artist, String title, String hash, String url, Boolean chache, int img){
		array.add(new PlayListField(artist,title,hash,url,chache));
	}
	public void push(String artist, String title, String hash, String url, Boolean chache, String time, String mid, String uid, String thumb, String spec_ids, String track_code, String artist_id){
		array.add(new PlayListField(artist,title,hash,url,chache, time, mid, uid, thumb, spec_ids, track_code, artist_id));
	}
	public void push(String artist, String title, String hash, String url, Boolean chache, String time, String mid, String uid, String thumb, String spec_ids, String track_code, String artist_id, Boolean is_promo){
		array.add(new PlayListField(artist,title,hash,url,chache, time, mid, uid, thumb, spec_ids, track_code, artist_id,is_promo));
	}
	/**
	 * Copies element references, so both playlists then share the same field objects.
	 */
	public void push(PlayList playlist){
		array.addAll(playlist.getArray());
	}
	public void push(List<PlayListField> list){
		array.addAll(list);
	}
	public void push(PlayListField field){
		this.array.add(field);
	}
	public void pushStart(PlayListField field){
		this.array.add(0, field);
	}
	/**
	 * Exact, case-sensitive comparison, unlike the pattern match in removeFromHash.
	 */
	public boolean CheckMatch(String hash){
		for (PlayListField field : array){
			if(field.getHash().equals(hash)) return true;
		}
		return false;
	}
	public void removeFromHash(String hash){
		for (int c = 0;c < array.size(); c++) {
			// Compares with a regular expression, so special characters in hash change the match;
			// only the first hit is removed.
			if(array.get(c).getHash().matches(hash)){
				array.remove(c);
				break;
			}
		}
	}
	public int length(){
		return array.size();
	}
	/**
	 * An index out of range makes Collections.swap throw; the exception is caught and the list
	 * stays unchanged.
	 */
	public void swap(int a, int b) {

		try {
			Collections.swap(this.array, a, b);
		}
		catch (Exception err) {

		}
	}
	/**
	 * Collects absolute paths containing "_vk_" from the app cache directory, then from .vkmp on
	 * external storage. If that folder is missing, listFiles gives null, the loop throws, and only
	 * the cache-dir paths are returned.
	 */
	public ArrayList<String> reload_cache(Context context) {

		File[] files = context.getCacheDir().listFiles();
		ArrayList<String> items = new ArrayList<String>();
		for (File file : files) {
			if (file.getAbsolutePath().contains("_vk_")) {
				items.add(file.getAbsolutePath());
			}
		}
		try {
			files = new File(Environment.getExternalStorageDirectory(), ".vkmp").listFiles();
			for (File file : files) {
				if (file.getAbsolutePath().contains("_vk_")) {
					items.add(file.getAbsolutePath());
				}
			}
		} catch (Exception err){
			err.printStackTrace();
		}
		return items;
	}

	/**
	 * Returns the index of the first path containing key as a substring, or -1.
	 */
	private int isCache(ArrayList<String> items, String key ) {
		for (int c = 0;c < items.size(); c++) {
			if(items.get(c).contains(key)) return c;
		}
		return -1;
	}
	public ArrayList<String> checkCacheList(Context context) {
		ArrayList<String> file_names = reload_cache(context);
		// With no tracks, every cached path counts as unclaimed.
		if (this.array.size() == 0) return file_names;

		for (int c = 0; c < this.array.size(); c++) {
			this.array.get(c).makeSeach();
		}
		// Walks backwards so that removing index x never shifts the entries still to visit. Each
		// matched path is removed, so one file satisfies at most one track; e.g. paths [p_vk_h1,
		// p_vk_h9] and hashes [h1, h2] drop h2 and return [p_vk_h9].
		for (int x = this.array.size()-1; x >= 0 ; x--) {
			int exist = isCache(file_names,this.array.get(x).getHash());
			if (exist < 0){
				this.array.remove(x);
			} else {
				if(file_names.size() > 0)
					file_names.remove(exist);
			}

		}
		if(file_names == null) return new ArrayList<String>();
		return file_names;
	}
	public ArrayList<String> getLostTrack(){
		ArrayList<String> hashes = new ArrayList<String>();
		for (int c = 0; c < this.array.size(); c++) {

			if(this.array.get(c).is_lost){
				hashes.add(this.array.get(c).getHash());
			}
		}
		return hashes;
	}
	/**
	 * An empty list or index -1 returns a fresh placeholder entry that is not stored; any other
	 * bad index throws from ArrayList.get.
	 */
	public PlayListField get(int index){
		if(array.size() == 0 || index == -1){
			Log.d("VKMP77","PlayListField get" + index + " " + array.size());
			return new PlayListField("OMP","Player","123", "null");
		}
		return array.get(index);
	}
	public List<PlayListField> getArray() {
		return array;
	}
	public int size(){
		return array.size();
	}
}
