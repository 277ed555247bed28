/*
 * Caches thumbnail bitmaps as JPEG files in a big_thumbs folder under .omp on external storage,
 * with an in-memory map from file name to absolute path. The constructor creates the folder and
 * loads the .jpg files already in it, so isFound and getBitmap also see files from earlier runs.
 * setBitmap evicts at most one entry when over the limit, then writes and records the file. If
 * creating the folder throws, isWorked is cleared and get and set do nothing.
 */
package com.tordania.syxme.omp.space;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class ThumbBigSpace {
    private File location;
    private Context context;
    /**
     * Keys are file names with the .jpg suffix, so callers pass the bare hash and each method
     * appends it.
     */
    public HashMap<String,String> thumbs;

    private int MAX_FILES = 60;

    public boolean isWorked = true;

    public ThumbBigSpace(Context context,int  max){
        MAX_FILES = max;
        thumbs = new HashMap<>();
        this.context = context;
        location = location();
        if(location!=null)
            scan_dir();
    }
    private void scan_dir(){
        File[] listOfFiles = location.listFiles();
        // directory may be unreadable or missing
        if (listOfFiles == null) return;
        for (File listOfFile : listOfFiles) {
            // Matches .jpg anywhere in the name, not only as the suffix.
            if (listOfFile.getName().contains(".jpg")) {
                String name = listOfFile.getName();
                thumbs.put(name,listOfFile.getAbsolutePath());
            }
        }
    }
    public Boolean isFound(String hash){
        return thumbs.containsKey(hash + ".jpg");
    }
    public Bitmap getBitmap(String hash){
        if(!isWorked) return null;
        hash = hash+ ".jpg";
        if(thumbs.containsKey(hash)){
            return BitmapFactory.decodeFile(thumbs.get(hash));
        }else{
            return null;
        }
    }
    public void setBitmap(String hash,Bitmap bm) {
        if(!isWorked) return;

        check_space();
        hash = hash + ".jpg";
        File locfile = new File(location, hash);

        try (FileOutputStream out = new FileOutputStream(locfile)) {

            bm.compress(Bitmap.CompressFormat.JPEG, 75, out);
            // Recorded only when opening and writing the stream threw no IOException.
            thumbs.put(hash,locfile.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public void setBitmapSmall(String hash,Bitmap bm) {
        if(!isWorked) return;

        // Files here get a _vk_ prefix, no .jpg suffix, and are not added to thumbs, so isFound
        // and getBitmap never see them.
        File locfile = new File(locationSmall(), "_vk_"+hash);

        try (FileOutputStream out = new FileOutputStream(locfile)) {
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    private void check_space(){
        // Runs before the new entry is added, so with a limit of 60 a map at 61 drops to 60 and
        // returns to 61 on each new hash.
        if(thumbs.size() > MAX_FILES){
            // The removed key is the first one the HashMap yields, which follows hash order, not
            // age.
            String name = thumbs.keySet().toArray()[0].toString();
            System.out.println(name);
            File locfile = new File(location, name);
            locfile.delete();
            thumbs.remove(name);
        }
    }
    private File locationSmall(){
        File rootLoc = new File(Environment.getExternalStorageDirectory(), ".omp");
        if(!rootLoc.exists())
            rootLoc.mkdir();
        File location = new File(rootLoc, "thumbs");
        if(!location.exists())
            location.mkdir();

        System.out.println(rootLoc.getAbsolutePath());
        return location;
    }
    private File location(){
        try {
            File rootLoc = new File(Environment.getExternalStorageDirectory(),".omp");
            if(!rootLoc.exists())
                rootLoc.mkdir();
            System.out.println(rootLoc.getAbsolutePath());
            File location = new File(rootLoc, "big_thumbs");
            if (!location.exists())
                location.mkdir();
            System.out.println(location.getAbsolutePath());

            return location;
        }catch (Exception e){
            isWorked = false;
        }
        return null;
    }
}
