/*
 * Shows the signed-in user's friends as a list and returns the chosen friend's id and avatar to
 * the caller. onCreate closes the screen at once when the auth object has a null or empty cookie.
 * Otherwise it requests the friend list and builds the RecyclerView only when the callback
 * delivers it.
 */
package com.tordania.syxme.omp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordania.syxme.omp.adapters.ClickListenerPl;
import com.tordania.syxme.omp.adapters.FrendListAdapter;
import com.tordania.syxme.omp.space.FrendList;
import com.tordania.syxme.omp.space.appConfig;

public class frend_list extends Activity {
    String cuttent_theme;
    private FrendListAdapter frendListAdapter;
    private FrendList frend_list;
    StorageUtil storage;
    private auth ax;
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storage = new StorageUtil(getApplicationContext());
        appConfig AppConfig = storage.loadConfig();
        if (AppConfig.fullScreen){
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The night style is applied regardless of the saved theme, before setContentView so the
        // inflated layout uses it.
        setTheme(R.style.night);
        setContentView(R.layout.activity_frend_list);
        ax = new auth(getApplicationContext());
        // Without a session the activity ends without setting a result, so the caller receives
        // Android's default RESULT_CANCELED.
        if(ax.cookie == null){
            finish();
        }else{
            if(ax.cookie.getString().equals("")){
                finish();
            }else{
                ax.getFrendList(new CBFrendList() {
                    @Override
                    public void cb(FrendList _frend_list) {
                        frend_list = _frend_list;
                        initRecyclerView();
                    }
                });
            }
        }

    }
    private void initRecyclerView(){
        RecyclerView recyclerView = (RecyclerView)  findViewById(R.id.recyclerview);
        // The adapter is created only after the list arrives, so the click handler can index
        // frend_list by position.
        frendListAdapter = new FrendListAdapter( frend_list,getApplicationContext());
        frendListAdapter.onPlayPauseSet(new ClickListenerPl() {
            @Override
            public void cb(int position) {
                System.out.println("ПОЗИЦИЯ "+position);
                Intent intent = new Intent();
                intent.putExtra("id",frend_list.get(position).id);
                intent.putExtra("ava",frend_list.get(position).avatar);

                setResult(RESULT_OK, intent);
                finish();
            }
        });
        recyclerView.setAdapter(frendListAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }
}
