package com.tordania.syxme.omp; // SCAFFOLD
import android.content.Context;
import android.os.Handler;
import com.tordania.syxme.omp.space.appConfig;
public class Server {
    public Server(Context c, MainActivity a, Handler h, appConfig conf, ServerDataLoadEvent e) {}
    public void loadConfiguration() {}
    public interface ServerDataLoadEvent {
        void compleate(appConfig conf, String lastVersionApp, Boolean newVerVis, String ad_url, Boolean ban, String ban_description, Boolean liteKeeper, PromoAction.PromoElement promo);
    }
}
