/*
 * Turns hardware media-button broadcasts into one app broadcast whose "type" extra is play, next
 * or prev. Only ACTION_DOWN events arriving as Intent.ACTION_MEDIA_BUTTON are handled. The
 * dedicated play, pause, play-pause, next and previous keys map directly, with all three
 * play/pause keys sending "play". Headset hook and stop go through a multi-press detector whose
 * state lives in static fields, so it does not depend on this receiver object persisting between
 * broadcasts.
 */
package com.tordania.syxme.omp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

public class MediaControlReceiver extends BroadcastReceiver {
    public static final String ACTION_MEDIA_BUTTON = "com.tordania.syxme.vkmp.ACTION_MEDIA_BUTTON";
    /**
     * Start of the current one-second press window, first set at class load.
     */
    private static long button_timer = System.currentTimeMillis();
    /**
     * Time of the last hook press, briefly reused to hold the gap since that press.
     */
    private static long clickTime = 0;
    /**
     * Starts as the hook key so the very first hook press enters the press detector.
     */
    private static int prev_event = KeyEvent.KEYCODE_HEADSETHOOK;
    private static int click_count = 0;
    /**
     * One intent reused for every send; each putExtra overwrites the previous "type".
     */
    Intent broadcastIntent = new Intent("com.tordania.syxme.vkmp.ACTION_MEDIA_BUTTONS");

    @Override
    public void onReceive(Context context, Intent intent) {
        final KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (event != null) {
            System.out.println("ALAR_____KEY_CODE " + event.getKeyCode());
        }

        if(intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)){
            if( event == null ){
                return;
            }

            if( event.getAction() != KeyEvent.ACTION_DOWN ){
                return;
            }

            switch(event.getKeyCode()){
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    broadcastIntent.putExtra("type","play");
                    context.sendBroadcast(broadcastIntent);
                    System.out.println("ПАУЗАПЛЕЙ");
                    break;

                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    System.out.println("ИГРАТЬ");
                    broadcastIntent.putExtra("type","play");
                    context.sendBroadcast(broadcastIntent);
                    break;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    broadcastIntent.putExtra("type","play");
                    context.sendBroadcast(broadcastIntent);
                    System.out.println("ПАУЗА");
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    broadcastIntent.putExtra("type","next");
                    context.sendBroadcast(broadcastIntent);
                    System.out.println("НЕКСТ");
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    broadcastIntent.putExtra("type","prev");
                    context.sendBroadcast(broadcastIntent);
                    System.out.println("ПРЕВ");
                    break;
                // stop is handled like the headset button
                case KeyEvent.KEYCODE_MEDIA_STOP:
                case KeyEvent.KEYCODE_HEADSETHOOK:
                    // one press toggles playback, a quick second press skips forward, a quick third goes back
                    if(prev_event == KeyEvent.KEYCODE_HEADSETHOOK || prev_event == KeyEvent.KEYCODE_MEDIA_STOP) {
                        if(System.currentTimeMillis()<button_timer+1000){
                            click_count++;
                            System.out.println("click_count:" + click_count);
                            // Turns clickTime into the gap since the last press; it is set back to
                            // a timestamp after the branch for the next comparison.
                            clickTime = System.currentTimeMillis() - clickTime;
                            System.out.println("click_time:" + clickTime);


                            if(click_count >= 3 && clickTime < 220){
                                broadcastIntent.putExtra("type","prev");
                                context.sendBroadcast(broadcastIntent);
                                System.out.println("3 клика");
                                click_count = 0;
                            }else if(click_count == 2 && (clickTime < 450 && clickTime > 220)){
                                System.out.println("2 клика ");
                                broadcastIntent.putExtra("type","next");
                                context.sendBroadcast(broadcastIntent);
                                click_count = 0;
                            }else{
                                System.out.println("sdf клика");
                            }


                        }else{
                            button_timer = System.currentTimeMillis();

                            click_count = 1;

                            broadcastIntent.putExtra("type","play");
                            context.sendBroadcast(broadcastIntent);
                        }
                        clickTime = System.currentTimeMillis();

                    }else{
                        broadcastIntent.putExtra("type","play");
                        context.sendBroadcast(broadcastIntent);

                        button_timer = System.currentTimeMillis();
                        click_count = 0;
                    }
                    break;
            }

            // Recorded for every down event, including keys the switch ignores, and decides
            // whether the next hook or stop press enters the detector.
            prev_event = event.getKeyCode();
        }
    }
}
