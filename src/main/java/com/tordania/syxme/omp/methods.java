/*
 * Static helpers for header strings, durations and URL parameters, plus two AsyncTask probes that
 * run a network check in the background and report to a callback on the main thread.
 */
package com.tordania.syxme.omp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import com.tordania.syxme.omp.space.ObjectJS;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

public class methods {


    /**
     * Joins the pairs into a single-quoted object literal: a=1 and b=2 give {'a':'1','b':'2'}, and
     * an empty list gives {}.
     */
    public static String headersString(List<ObjectJS> list_headers){
        String headers = "{";
        int size_headers = list_headers.size()-1;

        for (int i = 0; i<=size_headers; i++){
            headers = headers + "'" + list_headers.get(i).name +"':'"+ list_headers.get(i).value +"'";
            if (i < size_headers){
                headers = headers + ",";
            }

        }

        headers = headers + "}";
        return headers;
    }


    /**
     * Both durations are cut to whole seconds first, and then the item is scaled so that the
     * sample length maps to 500. For example, 250000 and 125000 give 500/250*125 = 250. A sample
     * under 1000 divides by zero in float arithmetic and yields Integer.MAX_VALUE, or 0 when the
     * item is also under 1000.
     */
    public static int convertDuration(int duration_sample, int duration_item){
        return (Math.round((500.0F/(duration_sample/1000))*(duration_item/1000)));
    }

    /**
     * Appends with & when the URL already has a "?", and otherwise with "?". For example, a?x=1
     * plus y=2 gives a?x=1&y=2.
     */
    public static String to_url_param (String url, String param){
        return (url.contains("?") ? (url + "&" + param) : (url + "?" + param));
    }

    /**
     * Integer division does the splitting, so the rounds change nothing. The result starts with a
     * space and shows hours only when they are non-zero: 3725 gives " 01:02:05" and 65 gives "
     * 01:05".
     */
    public static String timeDuration (int total_duration){
        int hours = Math.round(total_duration/3600);
        int rest = (total_duration - hours*3600);
        int minutes = Math.round(rest/60);
        int seconds = Math.round(rest - minutes*60);
        String text = " ";
        if (hours != 0){ text = (hours < 10 ? (text + "0"+hours) : (text + hours))+":"; }
        text = minutes < 10 ? (text + "0"+minutes) : (text + minutes);
        text = text + ":";
        text = seconds < 10 ? (text + "0"+seconds) : (text+seconds);
        return text;
    }


    /**
     * Counts the device as online when a HEAD request to a fixed host gets any response within 2.5
     * seconds for both connect and read; any status code, even an error, passes.
     */
    public static class checkInternet extends AsyncTask<Void, Void, Boolean> {

        Internet callback;

        checkInternet(Internet cb){
            callback = cb;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                // This static setter changes the redirect default for every HttpURLConnection
                // created later in the process. Connections that set the instance flag, as
                // httpSyncFolow does, are not affected.
                HttpsURLConnection.setFollowRedirects(false);
                // note : you may also need
                //        HttpURLConnection.setInstanceFollowRedirects(false)
                HttpsURLConnection con =
                        (HttpsURLConnection) new URL("https://vk.com/").openConnection();
                con.setRequestMethod("HEAD");
                con.setConnectTimeout(2500);
                con.setReadTimeout(2500);
                // The code itself is discarded; only an IOException before this point means
                // failure.
                con.getResponseCode();
                return true;
            }
            catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        /**
         * Runs on the main thread and calls exactly one of the callback's two methods.
         */
        @Override protected void onPostExecute(Boolean result) {
            if(result){
                callback.good();
            }else{
                callback.failed();
            }
        }

    }

    /**
     * Reports true only for status 200 and does not follow redirects, so a 3xx counts as failure.
     * For 4xx and 5xx, getInputStream throws and the task also reports false.
     */
    public static class checkMp3 extends AsyncTask<String, Void, Boolean>{

        CBB callback;

        checkMp3(CBB cb){
            callback = cb;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                HttpsURLConnection huc = (HttpsURLConnection) new URL(params[0]).openConnection();
                huc.setInstanceFollowRedirects(false);
                int responseCode = huc.getResponseCode();
                System.out.println("RESPONSE:code:" + responseCode);
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(huc.getInputStream(),"UTF-8"));
                String inputLine;
                StringBuilder text = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    text.append(inputLine);
                }
                System.out.println("RESPONSE:out:" + text.toString());
                huc.disconnect();


                return (responseCode == 200);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override protected void onPostExecute(Boolean result_status) {
            callback.cb(result_status);
        }
    }

    /**
     * True when at least one activity matches the intent under MATCH_DEFAULT_ONLY; null arguments
     * or any exception during the lookup give false.
     */
    private static boolean isCallable(Context context, Intent intent)
    {

        if( intent == null || context == null ) return false;

        try
        {
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            return list.size() > 0;
        }
        catch( Exception e )
        {
            return false;
        }

    }

}
