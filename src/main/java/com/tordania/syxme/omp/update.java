/*
 * Checks a remote endpoint for a newer app build, shows the result, and can download the new
 * package and hand it to the system installer. onCreate sets up the views and posts the current
 * version code and name; the reply callback parses the JSON into status text, changelog and a
 * download URL. It enables the download button or, when the activity was started with the "auto"
 * extra, starts the download at once. download_apk streams the package into the cache directory on
 * a worker thread and reports progress and completion back through the shared Handler. installApk
 * then opens the cached file with the package installer and closes the screen.
 */
package com.tordania.syxme.omp;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.tordania.syxme.omp.space.httpResponse;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Update screen: its view fields are filled in onCreate and later changed both by the server reply
 * and, through handler, by the download thread.
 */
public class update extends Activity {

    TextView version,last,status,description,inform;
    Button startDownload;
    ProgressBar uploadProgress;
    /**
     * Built when the activity is constructed, which is on the main thread, so runnables posted
     * from the download thread run where views may be touched.
     */
    Handler handler = new Handler();
    JSONObject response;
    /**
     * Stays false until the reply says "update": true, and is set back to false when the reply
     * cannot be parsed.
     */
    Boolean update = false;
    /**
     * Set only when the reply reports an update; the button is enabled in that same branch, so a
     * tap never reaches download_apk before this URL is known.
     */
    String update_url;

    /**
     * Default contact block rendered as HTML in inform; a reply that carries "information"
     * replaces it.
     */
    String information = "Контактная информация:<br>Сайт:<b><a href=\"https://player-site.example/?utm_source=app\">https://player-site.example/<a/></b><br>Instagram:<b><a href=\"https://www.instagram.com/player_account/\">https://www.instagram.com/player_account/<a/></b><br>Telegram:<b>@player_dev</b><br>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StorageUtil storage = new StorageUtil(getApplicationContext());
        com.tordania.syxme.omp.space.appConfig config = storage.loadConfig();

        // requestWindowFeature has to run before setContentView, otherwise Android throws, so the
        // fullscreen setup comes first.
        if (config.fullScreen){
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.activity_update);
        version = findViewById(R.id.version);
        last = findViewById(R.id.last);
        status = findViewById(R.id.status);
        startDownload = findViewById(R.id.startDownload);
        uploadProgress = findViewById(R.id.uploadProgress);
        description = findViewById(R.id.description);
        inform = findViewById(R.id.inform);
        // Kept disabled until the server reports an update and supplies its URL.
        startDownload.setEnabled(false);


        // Set by the caller to download without waiting for a tap; it defaults to false when the
        // extra is missing.
        Boolean auto_update = getIntent().getBooleanExtra("auto",false);

        // данные о приложении
        String vcode = "1";
        // Shown as both the installed and the latest version until the reply supplies "last".
        String vname = "1.0.1";
        description.setScroller(new Scroller(getApplicationContext()));
        description.setMaxLines(15);
        description.setVerticalScrollBarEnabled(true);
        // With at most 15 lines, ScrollingMovementMethod lets a long changelog scroll inside the
        // view instead of growing the layout.
        description.setMovementMethod(new ScrollingMovementMethod());
        description.setKeyListener(null);
        version.setText(vname);
        last.setText(vname);
        status.setText("Проверка обновления....");
        description.setVisibility(View.GONE);
        // LinkMovementMethod is what makes the anchors in the Spanned text open when tapped.
        inform.setMovementMethod(LinkMovementMethod.getInstance());
        inform.setText(txt(information));
        inform.setClickable(true);
        inform.setVerticalScrollBarEnabled(true);

        // The request body is form-encoded, carrying the app id plus vcode and vname, for example
        // "...&vcode=1&vname=1.0.1".
        new http(new res() {
            @Override
            public void processFinish(httpResponse output) {
                description.setVisibility(View.VISIBLE);
                try {
                    // getBoolean and getString throw when a key is missing, so a reply without
                    // "url", "comment" or "last" lands in the catch and shows the server-error
                    // text.
                    response = new JSONObject(output.body);

                    update = response.getBoolean("update");
                    if (response.has("information")){
                        inform.setText(txt(response.getString("information")));
                    }
                    if (update){
                        status.setText("Есть свежее обновление");
                        update_url = response.getString("url");
                        description.setText(response.getString("comment"));
                        last.setText(response.getString("last"));
                        startDownload.setEnabled(true);
                        // In auto mode the label changes and the button is disabled straight away,
                        // so a tap cannot start a second download alongside this one.
                        if (auto_update){
                            startDownload.setText("Загрузка....");
                            download_apk(update_url);
                            startDownload.setEnabled(false);
                        }
                    }else{
                        status.setText("У вас последняя версия");
                        description.setText(response.getString("comment"));
                    }
                } catch (JSONException e) {
                    // Also reached when the body is not JSON at all, for example an empty reply
                    // after a network failure.
                    e.printStackTrace();
                    update = false;
                    status.setText("Ошибка сервера");
                    description.setText("Возможно у вас сейчас отсутствует интернет \nЛибо сервер обновлений перегружен..\nПопробуйте немного позже :)");
                }
                System.out.println(output.body);
            }
        }).execute("https://player-site.example/app/update", "POST", "id=" + "YOUR_APP_ID" + "&vcode=" + vcode + "&vname=" + vname, "");
    }

    /**
     * Runs the download on a new thread because network I/O is not allowed on the main thread;
     * every view change goes back through handler.
     */
    public void download_apk(final String url){

        new Thread(new Runnable() {
            public void run() {
                try {
                    URLConnection connection = new URL(url).openConnection();
                    // this will be useful so that you can show a typical 0-100% progress bar
                    byte[] buffer = new byte[32 * 1024];
                    BufferedInputStream in = new BufferedInputStream(connection.getInputStream());

                    // getContentLength returns -1 when the server sends no length; the value is
                    // used only as the divisor for the progress percentage.
                    int fileLength = connection.getContentLength();

                    System.out.println("length : "+fileLength);

                    File cache = getCacheDir();
                    // The fixed name lets installApk find the same file, and each download
                    // overwrites the previous one.
                    File file =  new File(cache,"apk_install.apk");
                    // now, read through the input buffer and write the contents to the file
                    System.out.println(file.getAbsolutePath());


                    BufferedOutputStream fileOutput = new BufferedOutputStream(new FileOutputStream(file));
                    long total = 0;
                    int bufferLength = 0,chunks=0;
                    while ((bufferLength = in.read(buffer, 0, buffer.length)) != -1) {
                        chunks += 1;
                        fileOutput.write(buffer, 0, bufferLength);
                        total+=bufferLength;
                        // Progress is posted every 50 reads; reads can return less than the 32 KiB
                        // buffer, so that is at most 1.6 MiB apart. For example, 5,000,000 of
                        // 10,000,000 bytes gives 0.5 × 100 = 50.
                        if (chunks % 50 == 0){
                            double percentage = total;
                            try {
                            percentage /= fileLength;
                            percentage*=100d;
                                final int i_percentage = (int) Math.round(percentage);
                                System.out.println(i_percentage);
                                // i_percentage is final so the posted runnable can capture it; the
                                // bar is changed only on the handler's thread.
                                handler.post(new Runnable() {
                                    public void run() {
                                        uploadProgress.setProgress(i_percentage);
                                        // обновляем полосу прогресса
                                    }
                                });
                            }catch(Exception e){
                                e.printStackTrace();
                                return;
                            }
                        }
                    }
                    // Making the file world-readable lets the installer, which runs in another
                    // process, open it through the file URI used before Android N.
                    file.setExecutable(true,false);
                    file.setReadable(true,false);
                    System.out.println("close:"+file.length());
                    // Flushing and closing before the install is posted make sure the whole
                    // package is on disk when the installer reads it.
                    fileOutput.flush();
                    fileOutput.close();
                    in.close();
                    handler.post(new Runnable() {
                        public void run() {
                            installApk();
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                    // On any network or I/O failure the button is shown and enabled again so the
                    // user can retry the download by hand.
                    handler.post(new Runnable() {
                        public void run() {
                            status.setText("Ошибка загрузки");
                            startDownload.setText("Скачать");
                            startDownload.setEnabled(true);
                            startDownload.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }).start();
    }
    /**
     * Opens the cached package in the system installer and then finishes this activity.
     */
    public void installApk() {
        File cache = getCacheDir();

        System.out.println("SDK_INT:"+Build.VERSION.SDK_INT);

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N)
        {
            Uri contentUri = FileProvider.getUriForFile(this,"com.tordania.syxme.omp.provider",
                    new File(cache,"apk_install.apk"));
            Intent promptInstall = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(contentUri,
                            "application/vnd.android.package-archive");
            promptInstall.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE,true);
            // Without this grant the installer could not open the content URI, which belongs to
            // this app.
            promptInstall.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(promptInstall);
        }
        else
        {
            Intent promptInstall = new Intent(Intent.ACTION_VIEW);
            promptInstall.setDataAndType(Uri.fromFile( new File(cache,"apk_install.apk")), "application/vnd.android.package-archive");
            promptInstall.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE,true);
            // NEW_TASK together with CLEAR_TASK starts the installer in a fresh task.
            promptInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            promptInstall.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            startActivity(promptInstall);
        }
        // закрываем активити
        finish();
    }

    // метод проверки версии андроида и в зависимости от версии запрашивает доступ или нет
    public boolean isStoragePermissionGranted() {
        // When the permission has to be requested this returns false at once; the user's answer
        // arrives later in the permission callback under request code 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    /**
     * Takes a View so it can act as a click handler; it hides the button so the same download
     * cannot be started twice.
     */
    public void startDownload(View view) {
        download_apk(update_url);
        startDownload.setVisibility(View.GONE);
    }

    /**
     * Html.fromHtml with a mode flag exists only from Android N on, so older versions use the
     * single-argument form.
     */
    private Spanned txt(String data){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(data,Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(data);
        }
    }
}
