/*
 * A test-only activity that builds its screen from the current skin: it sets the night theme,
 * inflates main_draw, then inflates the skin's main.xml through DynamicLayoutInflator into the
 * content frame. Its ActivityController is handed to the inflation, and tests look up the skin's
 * named views through it.
 */
package com.tordania.syxme.omp.skinner;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.tordania.syxme.omp.R;
import com.tordania.syxme.omp.skinner.utils.DynamicLayoutInflator;

/** Builds its screen as MainActivity does: main_draw, then the skin's main.xml into content. */
public class SkinActivity extends AppCompatActivity implements Skin.ISkin {
    public Skin skin;
    public ActivityController AC;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate, so AppCompat builds its views with it.
        setTheme(R.style.night);
        super.onCreate(savedInstanceState);
        skin = new Skin(getApplicationContext());
        setContentView(R.layout.main_draw);
        AC = new ActivityController(getApplicationContext());
        // findViewById(R.id.content) only finds the frame after setContentView has inflated
        // main_draw.
        DynamicLayoutInflator.inflate(this, skin.getXmlIps("main.xml"), (FrameLayout) findViewById(R.id.content), AC, true);
    }

    @Override
    public Skin getSkin() {
        return skin;
    }

    @Override
    public String getVKID() {
        return "";
    }
}
