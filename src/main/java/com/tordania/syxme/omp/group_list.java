/*
 * Lists the user's groups with the same adapter used for friends and returns the chosen group's id
 * and avatar to the caller. The list is requested in onCreate, and the RecyclerView is built only
 * when the callback delivers it. Unlike the friend picker, no cookie check runs first.
 */
package com.tordania.syxme.omp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordania.syxme.omp.adapters.ClickListenerPl;
import com.tordania.syxme.omp.adapters.FrendListAdapter;
import com.tordania.syxme.omp.space.FrendList;
import com.tordania.syxme.omp.space.appConfig;

public class group_list extends Activity {
    String cuttent_theme;
    private FrendListAdapter frendListAdapter;
    private FrendList frend_list;
    StorageUtil storage;
    private auth ax;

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
        // The night style is forced, set before setContentView so the inflated layout uses it.
        setTheme(R.style.night);
        setContentView(R.layout.activity_group_list);
        ax = new auth(getApplicationContext());

        // Groups arrive as a FrendList, so the friend adapter and its rows are reused unchanged.
        ax.getGroupList(new CBFrendList() {
            @Override
            public void cb(FrendList _frend_list) {
                frend_list = _frend_list;
                initRecyclerView();
            }
        });
    }
    private void initRecyclerView(){
        RecyclerView recyclerView = (RecyclerView)  findViewById(R.id.recyclerview);
        frendListAdapter = new FrendListAdapter( frend_list,getApplicationContext());
        frendListAdapter.onPlayPauseSet(new ClickListenerPl() {
            @Override
            public void cb(int position) {
                System.out.println("ПОЗИЦИЯ "+position);
                Intent intent = new Intent();
                // The group's id and avatar go back under the same "id" and "ava" keys the friend
                // picker uses, so a caller can read either result the same way.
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
