package com.tordania.syxme.omp; // SCAFFOLD
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import com.tordania.syxme.omp.space.VPlayList;
public class MediaPlayerService extends Service {
    public int currentAudio;
    public IBinder onBind(Intent i) { return new LocalBinder(); }
    public void reloadPlayList(VPlayList v) {}
    public void pauseMedia() {}
    public void SeekTo(int ms) {}
    public int getAudioDuration() { return 0; }
    public int getAudioPosition() { return 0; }
    public class LocalBinder extends Binder {
        public MediaPlayerService getService() { return MediaPlayerService.this; }
    }
}
