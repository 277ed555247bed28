/*
 * Shows a grid of album previews fetched from the URL in the launching intent, pages in more as
 * the list scrolls, and returns the tapped album's identifiers to the caller. onCreate builds the
 * grid, wires the adapter's click and load-more callbacks, then starts the first fetch. Both
 * fetches append to the shared Albums list and store the block_id and next_offset that come back
 * with them, and the load-more path sends that pair back to ask for the next page. A tap ends the
 * activity with RESULT_OK.
 */
package com.tordania.syxme.omp;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordania.syxme.omp.adapters.AlbomsPreviewAdapter;
import com.tordania.syxme.omp.adapters.ClickListenerPl;
import com.tordania.syxme.omp.adapters.LoadMoreAlbums;
import com.tordania.syxme.omp.space.appConfig;
import com.tordania.syxme.omp.space.recoms.RecomsAlbum;
import com.tordania.syxme.omp.space.recoms.RecomsAlbumsCallBack;

import java.util.ArrayList;

public class albumsViewer extends Activity {
    private AlbomsPreviewAdapter albomsPreviewAdapter;
    private RecyclerView albomList;
    private LinearLayout recomsList;
    private auth ax;
    private TextView titleView;
    String cuttent_theme;
    StorageUtil storage;
    private LayoutInflater inflater;
    /**
     * Backing list for the grid: it is passed to the adapter, both fetch callbacks append to it,
     * and the click handler reads it by the adapter's position.
     */
    public ArrayList<RecomsAlbum> Albums;


    /**
     * Paging cursor from the last fetch; both callbacks overwrite these two values, and the
     * load-more request sends them back unchanged.
     */
    private String block_id = "";
    private String next_offset = "";
    /**
     * Grid columns: 3 in portrait, raised to 5 in onCreate when the screen is in landscape.
     */
    private int spanCount = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        storage = new StorageUtil(getApplicationContext());
        appConfig AppConfig = storage.loadConfig();
        // Window features must be requested before setContentView, so the fullscreen check runs
        // ahead of inflating the layout.
        if (AppConfig.fullScreen){
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        Albums = new ArrayList<RecomsAlbum>();
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        setContentView(R.layout.activity_albums_viewer);
        ax = new auth(getApplicationContext());
        albomList = (RecyclerView) findViewById(R.id.playlist);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(title);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {spanCount = 5;}
        // The adapter's load-more listener takes the grid's layout manager, so it is set first.
        final GridLayoutManager gridLayoutManager =
                new GridLayoutManager(getApplicationContext(),spanCount);
        albomList.setLayoutManager(gridLayoutManager);
        albomsPreviewAdapter = new AlbomsPreviewAdapter(albomList,Albums,getApplicationContext(),R.layout.item_playlist_grid_3);
        albomsPreviewAdapter.onClickListener(new ClickListenerPl() {
            @Override
            public void cb(int position) {
                System.out.println("ПОЗИЦИЯ "+position);
                Intent intent = new Intent();
                // Copies the album's identifying fields into the result so the calling activity
                // can open that playlist; finish then hands it back.
                intent.putExtra("cover",Albums.get(position).cover);
                intent.putExtra("title",Albums.get(position).title);
                intent.putExtra("owner_id",Albums.get(position).owner_id);
                intent.putExtra("playlist_id",Albums.get(position).playlist_id);
                intent.putExtra("access_hash",Albums.get(position).access_hash);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        albomsPreviewAdapter.setOnLoadMoreListener(new LoadMoreAlbums() {
            @Override
            public void onLoadMore() {
                // No further page is requested when the last response gave a null, empty or
                // one-character offset.
                if(next_offset != null && next_offset.length() > 1){
                    System.out.println("LOADMORE");
                    // The url argument is empty here, so the next page is addressed only by the
                    // stored block_id and next_offset.
                    ax.getAlbumsByUrl("",block_id,next_offset,new RecomsAlbumsCallBack() {
                        @Override
                        public void initCompleate(ArrayList<RecomsAlbum> albums,String block_id,String next_offset) {
                            albumsViewer.this.block_id = block_id;
                            albumsViewer.this.next_offset = next_offset;
                            Albums.addAll(albums);
                            albomsPreviewAdapter.notifyDataSetChanged();
                            // Called only on this paging path, after the new rows are shown, so
                            // the adapter can report the next scroll to the end again.
                            albomsPreviewAdapter.setLoaded();
                        }
                    });
                }
            }
        });

        albomList.setAdapter(albomsPreviewAdapter);
        // First page, fetched by URL alone; it also seeds the paging cursor that onLoadMore relies
        // on.
        ax.getAlbumsByUrl(url,new RecomsAlbumsCallBack() {
            @Override
            public void initCompleate(ArrayList<RecomsAlbum> albums,String block_id,String next_offset) {
                albumsViewer.this.block_id = block_id;
                albumsViewer.this.next_offset = next_offset;
                Albums.addAll(albums);
                albomsPreviewAdapter.notifyDataSetChanged();
            }
        });
    }
}
