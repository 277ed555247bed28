/*
 * Edits equalizer band levels with one slider per band, either app-wide or for a single track
 * identified by a cid from the intent. draw picks where the levels come from and builds the
 * sliders. Every change goes through saveBands, which stores or remembers the levels and
 * broadcasts them. In per-track mode nothing is written to storage on each move; onDestroy saves
 * the last levels under the cid if something changed, then broadcasts a list reload. The preset,
 * reset and global buttons all redraw through draw.
 */
package com.tordania.syxme.omp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tordania.syxme.omp.space.appConfig;
import com.tordania.syxme.omp.space.equalizer.CustomEQ;
import com.tordania.syxme.omp.space.equalizer.CustomEQItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class equalizer extends Activity {
    String cuttent_theme;
    CustomEQ customEQ;
    String last_params;
    int bands;
    /**
     * Six fixed presets, each a comma-separated list of five band values, applied through draw as
     * new parameters.
     */
    List<String> presets;
    private LayoutInflater inflater;
    private LinearLayout eq_list;
    StorageUtil storage;
    private appConfig AppConfig;
    TextView eq_name;
    Button global_eq_button;
    /**
     * True when launched for one track; levels then go to customEQ under audio_cid instead of the
     * global eq_bands_params key.
     */
    Boolean custom_audio = false;
    String audio_name;
    String audio_cid;

    /**
     * Set by any slider move, preset or reset and cleared by glogal; onDestroy writes the track's
     * entry only while it is true.
     */
    Boolean change_default = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presets = new ArrayList<String>();
        presets.add("960,174,19,104,497");
        presets.add("737,189,212,305,721");
        presets.add("289,-19,50,19,243");
        presets.add("983,-42,0,382,729");
        presets.add("760,35,281,66,621");
        presets.add("1307,636,112,359,-35");
        storage = new StorageUtil(getApplicationContext());
        AppConfig = storage.loadConfig();
        if (AppConfig.fullScreen){
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        cuttent_theme = storage.getString("theme");
        // A stored "day" picks the day style, any other stored value picks night, and no value
        // falls back to day; setTheme has to run before setContentView.
        if(cuttent_theme != null){
            if(cuttent_theme.equals("day")){
                setTheme(R.style.day);
                cuttent_theme = "day";
            }else{
                setTheme(R.style.night);
                cuttent_theme = "night";
            }
        }else{
            setTheme(R.style.day);
            cuttent_theme = "day";
        }
        setContentView(R.layout.activity_equalizer);
        eq_list = findViewById(R.id.eq_list);
        eq_name = findViewById(R.id.eq_name);
        global_eq_button = findViewById(R.id.global_eq_button);
        inflater = getLayoutInflater();
        custom_audio = getIntent().getBooleanExtra("custom",false);
        if(custom_audio){
            global_eq_button.setVisibility(View.VISIBLE);
            audio_name = getIntent().getStringExtra("name");
            audio_cid = getIntent().getStringExtra("cid");
            eq_name.setText(audio_name);
            customEQ = storage.custom_eq_load();
        }
        System.out.println("audio_cid"+audio_cid);
        bands = storage.getInt("eq_setting_bands");
        draw(false,null);
    }
    private void draw(Boolean reset,String new_params){
        // Example offset: with an up level of 2000 the offset is 1000, so a stored -42 sits at
        // progress 958, and reading 958 back gives -42.
        int upLevel = storage.getInt("eq_setting_up_level");
        // band values are stored centred on zero; the seek bar starts at zero
        int offset = upLevel/2;
        String bands_names = storage.getString("eq_setting_bands_names");
        String[] hzlist = bands_names.split(",");
        String bands_params = storage.getString("eq_bands_params");
        String c_params;
        // Source order: a preset passed in wins, then the track's own saved string in per-track
        // mode, then the global string; a preset also counts as a change.
        if(new_params != null){
            c_params = new_params;
            change_default = true;
        }else{
            if(custom_audio){
                c_params = customEQ.getByCid(audio_cid);
                if(c_params == null){
                    c_params = bands_params;
                }
            }else{
                c_params = bands_params;
            }
        }
        int[] levels = new int[bands];
        Arrays.fill(levels,0);
        System.out.println("params--"+c_params);
        if(c_params != null){
            String[] lit_bands = c_params.split(",");
            // Each comma-separated value fills the next band; with fewer values than bands, the
            // rest stay 0.
            for(int i = 0; i < lit_bands.length; i++){
                levels[i] = Integer.valueOf(lit_bands[i]);
            }
        }
        // Reset still parses the stored string but then zeroes every band, so all sliders sit at
        // the middle.
        if(reset){
            Arrays.fill(levels,0);
        }
        eq_list.removeAllViews();
        for(int i = 0; i < levels.length; i++){
            View view = inflater.inflate(R.layout.eq_list_item, null);
            SeekBar s_eq = view.findViewById(R.id.s_eq);
            TextView title = view.findViewById(R.id.title);
            TextView index = view.findViewById(R.id.index);
            int height = GridLayout.LayoutParams.WRAP_CONTENT;
            int width = 0;
            // The integer division happens first: with 5 bands, 100/5 is 20, giving weight 0.2;
            // with 3 bands, 100/3 is 33, giving 0.33.
            float weight = 100/bands/100.0F;

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height,weight);

            // Band labels come from the stored comma-separated frequency list, indexed the same
            // way as the levels.
            title.setText(titleHZ(Integer.valueOf(hzlist[i])));
            view.setLayoutParams(params);
            s_eq.setTag(i);
            s_eq.setMax(upLevel);
            s_eq.setProgress(levels[i] + offset);
            index.setText(String.valueOf(levels[i]));
            // Because this runs inside the loop, each redraw also stores and broadcasts the levels
            // being shown, not only slider moves.
            saveBands(levels);
            int position = i;

            // The listener is attached after setProgress, so placing the slider at its stored
            // level does not count as a change.
            s_eq.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    index.setText(String.valueOf(progress - offset));
                    // All listeners of one draw share the same levels array, so each move saves
                    // and broadcasts the whole set, not just this band.
                    levels[position] = (progress - offset);
                    saveBands(levels);
                    change_default = true;
                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {}
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {}
            });
            eq_list.addView(view);
        }
    }
    private void saveBands(int[] eq){
        String[] values = new String[eq.length];
        // Values are joined in the same form draw parses, for example "960,174,19,104,497".
        for (short i = 0; i < values.length; i++) {values[i] = String.valueOf(eq[i]);}
        if(custom_audio){
            last_params = TextUtils.join(",", values);
        }else{
            storage.setString("eq_bands_params",TextUtils.join(",", values));
        }
        // Sent on every save in both modes, carrying the joined levels.
        Intent intent = new Intent("com.tordania.syxme.vkmp.SETUP_EQ");
        intent.putExtra("bands", TextUtils.join(",", values));
        sendBroadcast(intent);
    }
    private String titleHZ(int i){
        // Only values strictly above 1000 switch to kilohertz: 1500 gives "1.5кГц", but 1000 stays
        // "1000 Гц".
        if(i > 1000){
            return String.valueOf((float) i/1000)+"кГц";
        }else{
            return i+" Гц";
        }
    }

    @Override
    protected void onDestroy() {
        if(custom_audio){
            // last_params stays null until saveBands has run in per-track mode; the track's entry
            // is written only then, and only after a change.
            if(last_params != null && change_default){
                customEQ.save(new CustomEQItem(audio_cid,last_params));
                storage.custom_eq_save(customEQ);
            }
            // Sent whenever a per-track session closes, even if nothing was saved.
            Intent intent = new Intent("com.tordania.syxme.vkmp.RELOAD_EQ_LIST");
            sendBroadcast(intent);
        }
        super.onDestroy();
    }

    /**
     * Saves and broadcasts zeroed levels first, then redraws with reset so the sliders match them.
     */
    public void resetAll(View view) {
        int[] levels = new int[bands];
        Arrays.fill(levels,0);
        saveBands(levels);
        draw(true,null);
        change_default = true;
    }
    /**
     * Drops the track's own settings so it follows the global ones, then redraws from them;
     * onDestroy then saves no entry for the track until a slider or preset changes it again.
     */
    public void glogal(View view) {
        customEQ.remove(audio_cid);
        change_default = false;
        draw(false,null);
        storage.custom_eq_save(customEQ);
    }
    public void pres_0(View view) {
        draw(false,presets.get(0));
    }
    public void pres_1(View view) { draw(false,presets.get(1)); }
    public void pres_2(View view) {
        draw(false,presets.get(2));
    }
    public void pres_3(View view) {
        draw(false,presets.get(3));
    }
    public void pres_4(View view) {
        draw(false,presets.get(4));
    }
    public void pres_5(View view) {
        draw(false,presets.get(5));
    }
}
