/*
 * Lets the user pick 0 to 180 minutes, 30 by default, and broadcasts the choice to the player
 * service, which pauses after that delay. Cancel sends no minutes extra, which clears the timer.
 */
package com.tordania.syxme.omp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

/**
 * Sleep timer: the player pauses after the picked number of minutes.
 */
public class SleepTimer extends Activity {
    private NumberPicker minutes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_timer);
        minutes = findViewById(R.id.minutes);
        minutes.setMinValue(0);
        minutes.setMaxValue(180);
        minutes.setValue(30);
    }

    public void start(View view) {
        Intent intent = new Intent(MainActivity.UPDATE_SLEEP_TIMER);
        intent.putExtra("minutes", minutes.getValue());
        // Choosing 0 sends a real value, so the player pauses almost at once instead of the timer
        // being cancelled.
        sendBroadcast(intent);
        finish();
    }

    public void cancel(View view) {
        sendBroadcast(new Intent(MainActivity.UPDATE_SLEEP_TIMER));
        finish();
    }
}
