/*
 * Lists offers fetched from a server, and each offer opens a link tagged with the user's id.
 * onCreate takes the id from storage and falls back to the device's ANDROID_ID when storage gives
 * 0. It then calls load_from_server, whose callback parses the reply as a JSON array and passes it
 * to generate_content to fill the place container with one inflated row per entry.
 */
package com.tordania.syxme.omp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tordania.syxme.omp.helpers.ImageLoader;
import com.tordania.syxme.omp.space.httpResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class vip_accaunt extends AppCompatActivity {

    /**
     * "0" means that no id is known yet; onCreate checks for exactly this string.
     */
    private String VKID = "0";
    private ImageLoader il;
    /**
     * Passed to il as the placeholder for an image that has not loaded yet.
     */
    private int default_image = android.R.color.transparent;
    private LayoutInflater inflater;
    private LinearLayout place;
    private auth ax;
    StorageUtil storage;
    String vcode;
    String vname;

    String cuttent_theme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        storage = new StorageUtil(getApplicationContext());
        com.tordania.syxme.omp.space.appConfig config = storage.loadConfig();

        if (config.fullScreen){
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // setTheme runs before setContentView so that the inflated views pick up the theme's
        // attributes.
        setTheme(R.style.night);
        setContentView(R.layout.activity_vip_accaunt);

        place = findViewById(R.id.place);

        inflater = getLayoutInflater();
        il = new ImageLoader(getApplicationContext());
        // данные о приложении
        vcode = "1";
        vname = "1.0.1";
        // The stored id is turned into a string so that a value of 0 matches the "0" check below.
        VKID = String.valueOf(storage.GetID());

        // проверяем ID
        if (VKID.equals("0")){
            try {
                VKID = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            } catch (Exception ex){
                // If the lookup fails, VKID stays "0" and the dialog shows; load_from_server still
                // runs with that id until the dialog closes the activity.
                ex.printStackTrace();
                message("Ошибка","Ошибка ID, вы не сможете приобрести VIP, требуется авторизация","ok");
            }
        }


        load_from_server();
    }

    /**
     * Shows a dialog that cannot be dismissed by tapping outside it; its single button closes the
     * whole activity, not only the dialog.
     */
    private void message(String title, String message, String button_name){
        AlertDialog.Builder builder = new AlertDialog.Builder(vip_accaunt.this);
        builder.setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(button_name,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                dialog.cancel();
                                vip_accaunt.this.finish();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    void load_from_server(){
        new http(new res() {
            @Override
            public void processFinish(httpResponse output) {
                try {
                    JSONArray jsonArray = new JSONArray(output.body);
                    generate_content(jsonArray);
                } catch (JSONException e) {
                    // A body that is not a JSON array leaves place as it was, which is empty on
                    // first load.
                    e.printStackTrace();
                }
                System.out.println(output.body);
            }
        }).execute("https://player-site.example/app/actions", "POST", "id=" + VKID + "&vcode=" + vcode + "&vname=" + vname, "");
    }

    void generate_content(JSONArray jsonArray){
        // The container is cleared first, so calling this again replaces the rows instead of
        // adding duplicates.
        place.removeAllViews();

        if (jsonArray == null){
            return;
        }

        View v;
        for(int i = 0; i < jsonArray.length(); i++) {
            v = inflater.inflate(R.layout.action_itm, null);
            TextView title = v.findViewById(R.id.title);
            TextView description = v.findViewById(R.id.description);
            ImageView image = v.findViewById(R.id.image);
            LinearLayout item = v.findViewById(R.id.item);
            JSONObject jsonObject;
            try {
                // Each of the four keys is required; a missing one throws, and the row is still
                // added but keeps its layout defaults with no image or click handler.
                jsonObject = jsonArray.getJSONObject(i);
                final String s_title = jsonObject.getString("title");
                final String s_description = jsonObject.getString("description");
                final String s_image = jsonObject.getString("img");
                final String r_url = jsonObject.getString("url");
                il.DisplayImage(default_image,s_image,image);
                title.setText(s_title);
                description.setText(s_description);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each row captures its own r_url, and the user's id is attached to it as
                        // an "i=" parameter when the row is tapped.
                        Uri uri = Uri.parse(methods.to_url_param(r_url,
                                "i="+VKID));

                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                });
            } catch (final JSONException e) {
                e.printStackTrace();
            }
            place.addView(v);
        }
    }
}
