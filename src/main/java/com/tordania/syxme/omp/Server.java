/*
 * Posts the installation id and app version to the site and parses the JSON answer. vip and ad are
 * written into the shared config, which is saved; the config and the other fields then reach the
 * event on the handler's thread.
 */
package com.tordania.syxme.omp;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.tordania.syxme.omp.space.appConfig;
import com.tordania.syxme.omp.space.httpResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class Server {

    private Context context;
    private Handler handler;
    private appConfig config;
    private ServerDataLoadEvent event;

    public interface ServerDataLoadEvent {
        void compleate(appConfig conf, String lastVersionApp, Boolean newVerVis, String ad_url, Boolean ban, String ban_description, Boolean liteKeeper, PromoAction.PromoElement promo);
    }

    public Server(Context context, MainActivity activity, Handler handler, appConfig config, ServerDataLoadEvent event) {
        this.context = context;
        // The handler decides which thread the event runs on.
        this.handler = handler;
        this.config = config;
        this.event = event;
    }

    /**
     * The site's answer decides vip and ad in the config, which is stored and handed on through
     * the handler; without an answer nothing changes.
     */
    public void loadConfiguration() {
        // The id is URL-encoded so characters such as & or = cannot break the form fields.
        new http(new res() {
            @Override
            public void processFinish(httpResponse output) {
                try {
                    // A body that is not JSON or lacks any key throws before saving and the event
                    // never fires. vip and ad may already be set on config when a later key is the
                    // one that fails.
                    JSONObject answer = new JSONObject(output.body);
                    config.vip = answer.getBoolean("vip");
                    config.ad = answer.getBoolean("ad");
                    final String last = answer.getString("last");
                    final Boolean update = answer.getBoolean("update");
                    final String ad_url = answer.getString("ad_url");
                    final Boolean ban = answer.getBoolean("ban");
                    final String ban_description = answer.getString("ban_description");
                    final Boolean lite_keeper = answer.getBoolean("lite_keeper");
                    final PromoAction.PromoElement promo = new PromoAction.PromoElement(answer.getJSONArray("promo"));
                    // Saved on the http callback's thread, before the event is posted.
                    new StorageUtil(context).saveConfig(config);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            event.compleate(config, last, update, ad_url, ban, ban_description, lite_keeper, promo);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).execute("https://player-site.example/app/config", "POST", "id=" + Uri.encode(App.ni_nid) + "&vcode=1&vname=1.0.1", "");
    }
}
