/*
 * Shows recommendations as a picker that hands the user's choice back to the activity that started
 * it. onCreate asks auth.getRecomendList for data, and each onLoadone callback appends either a
 * tappable section row or a titled block with a horizontal album preview list. GenerateList builds
 * the same two kinds of views from whole lists, putting every row before every block. Tapping a
 * row returns its id and title, and tapping a preview returns that album's fields. Tapping "show
 * all" opens albumsViewer with request code 1, and onActivityResult passes an OK result from it
 * straight back to the caller.
 */
package com.tordania.syxme.omp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordania.syxme.omp.adapters.AlbomsPreviewAdapter;
import com.tordania.syxme.omp.adapters.ClickListenerPl;
import com.tordania.syxme.omp.space.PlayList;
import com.tordania.syxme.omp.space.appConfig;
import com.tordania.syxme.omp.space.recoms.RecomsBlock;
import com.tordania.syxme.omp.space.recoms.RecomsCallBack;
import com.tordania.syxme.omp.space.recoms.RecomsResponse;

import java.util.ArrayList;

public class recoms extends Activity {

    /**
     * Loaded from StorageUtil once in onCreate; only its fullScreen flag is read in this class.
     */
    private appConfig AppConfig;

    private auth ax;
    /**
     * Holds the activity itself so code inside anonymous callbacks can pass it where `this` would
     * be the callback object.
     */
    private Context ctx;
    String cuttent_theme;
    /**
     * Container that every section row and preview block is appended to, in the order they are
     * built.
     */
    private LinearLayout recomsList;
    StorageUtil storage;

    /**
     * Kept as a field so the RecomsCallBack methods can inflate views after onCreate has returned.
     */
    private LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storage = new StorageUtil(getApplicationContext());
        AppConfig = storage.loadConfig();
                ctx = this;
        // requestWindowFeature must run before setContentView, or Android throws, so the
        // full-screen setup has to stay above it.
        if (AppConfig.fullScreen) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The theme is set before setContentView so the layout below is inflated with it.
        setTheme(R.style.night);
        setContentView(R.layout.activity_recoms);
        recomsList = (LinearLayout)findViewById(R.id.recomsList);


        inflater = this.getLayoutInflater();

        ax = new auth(getApplicationContext());
        // Empties the container so only items delivered by the callbacks below appear.
        recomsList.removeAllViews();


        // Each onLoadone call appends at most one view: a section row if recomsResponse is set,
        // else a preview block if recomsBlock is set. A call with both null adds nothing, and if
        // both are set only the row is added.
        ax.getRecomendList(new RecomsCallBack() {
            @Override
            public void onLoadone(auth.recomsPreload data) {
                if(data.recomsResponse != null){
                    // Inflating with a null parent means the layout root's own layout_* attributes
                    // are not applied when the view is added.
                    View block = inflater.inflate(R.layout.recoms_item_playlist, null);
                    TextView title = (TextView) block.findViewById(R.id.title);
                    LinearLayout item = (LinearLayout) block.findViewById(R.id.item);
                    title.setText(data.recomsResponse.title);
                    item.setTag(data.recomsResponse.id);
                    // Final copies are made so the anonymous click listener can capture this
                    // item's values rather than reading data later.
                    final String idx = data.recomsResponse.id;
                    final String titlex = data.recomsResponse.title;
                    item.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            openSection(idx, titlex);
                        }
                    });
                    recomsList.addView(block);
                }

                else if(data.recomsBlock != null) {
                    View block = inflater.inflate(R.layout.recoms_preview_playlist, null);
                    TextView title = (TextView) block.findViewById(R.id.title);
                    TextView showAll = (TextView) block.findViewById(R.id.showAll);
                    RecyclerView list = (RecyclerView) block.findViewById(R.id.playlist);
                    title.setText(data.recomsBlock.title);
                    final RecomsBlock recomsBlock = data.recomsBlock;
                    // The adapter is built on this block's previewAlbom list, so click positions
                    // line up with that same list below.
                    AlbomsPreviewAdapter recyclerAdapter = new AlbomsPreviewAdapter(data.recomsBlock.previewAlbom, getApplicationContext());
                    recyclerAdapter.onClickListener(new ClickListenerPl() {
                        @Override
                        public void cb(int position) {
                            // The OnItemClick
                            System.out.println("ПОЗИЦИЯ " + position);
                            // Returns the chosen album's fields to the caller; position indexes
                            // recomsBlock.previewAlbom, the same list the adapter was given.
                            Intent resultIntent = new Intent();
                            resultIntent.putExtra("cover", recomsBlock.previewAlbom.get(position).cover);
                            resultIntent.putExtra("title", recomsBlock.previewAlbom.get(position).title);
                            resultIntent.putExtra("owner_id", recomsBlock.previewAlbom.get(position).owner_id);
                            resultIntent.putExtra("playlist_id", recomsBlock.previewAlbom.get(position).playlist_id);
                            // setResult must come before finish so the caller receives this
                            // album's extras with RESULT_OK.
                            setResult(Activity.RESULT_OK, resultIntent);
                            finish();

                        }
                    });

                    // "Show all" does not end this activity; it opens albumsViewer, and any
                    // selection there comes back through onActivityResult.
                    showAll.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            openAlbums(recomsBlock.url, recomsBlock.title);
                        }
                    });
                    // ctx is used instead of `this` because inside the callback `this` is the
                    // RecomsCallBack, not a Context. The list scrolls horizontally and is not
                    // reversed.
                    RecyclerView.LayoutManager sectionGroupLayoutManager = new LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false);
                    list.setAdapter(recyclerAdapter);
                    list.setLayoutManager(sectionGroupLayoutManager);
                    recomsList.addView(block);
                }



            }

            @Override
            public void initCompleate(final ArrayList<RecomsResponse> data, final ArrayList<RecomsBlock> data2, PlayList plist) {



            }
        });

    }



    public void openNews(View v){
    }

    /**
     * Returns the chosen section's id and title to the caller with RESULT_OK, then closes this
     * screen.
     */
    private void openSection(String id, String title){
        Intent resultIntent = new Intent();
        resultIntent.putExtra("id", id);
        resultIntent.putExtra("title", title);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Request code 1 is the value onActivityResult checks before relaying the viewer's result.
     */
    private void openAlbums(String url, String title){
        Intent intent = new Intent(this, albumsViewer.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivityForResult(intent, 1);
    }

    /**
     * Rows for all sections are added first, then one preview block per entry in blocks. Empty
     * lists add nothing. Each click path matches the one built in onCreate, so changes to one
     * should be mirrored in the other.
     */
    private void GenerateList(ArrayList<RecomsResponse> sections, ArrayList<RecomsBlock> blocks) {

        for (int i = 0; i < sections.size(); i++) {
            View block = inflater.inflate(R.layout.recoms_item_playlist, null);
            TextView title = (TextView) block.findViewById(R.id.title);
            LinearLayout item = (LinearLayout) block.findViewById(R.id.item);
            title.setText(sections.get(i).title);
            item.setTag(sections.get(i).id);
            final String idx = sections.get(i).id;
            final String titlex = sections.get(i).title;
            item.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    openSection(idx, titlex);
                }
            });
            recomsList.addView(block);
        }

        for (int i = 0; i < blocks.size(); i++) {
            View block = inflater.inflate(R.layout.recoms_preview_playlist, null);
            TextView title = (TextView) block.findViewById(R.id.title);
            TextView showAll = (TextView) block.findViewById(R.id.showAll);
            RecyclerView list = (RecyclerView) block.findViewById(R.id.playlist);
            title.setText(blocks.get(i).title);
            final RecomsBlock recomsBlock = blocks.get(i);
            AlbomsPreviewAdapter recyclerAdapter = new AlbomsPreviewAdapter(blocks.get(i).previewAlbom, this.getApplicationContext());
            recyclerAdapter.onClickListener(new ClickListenerPl() {
                @Override
                public void cb(int position) {
                    // The OnItemClick
                    System.out.println("ПОЗИЦИЯ " + position);
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("cover", recomsBlock.previewAlbom.get(position).cover);
                    resultIntent.putExtra("title", recomsBlock.previewAlbom.get(position).title);
                    resultIntent.putExtra("owner_id", recomsBlock.previewAlbom.get(position).owner_id);
                    resultIntent.putExtra("playlist_id", recomsBlock.previewAlbom.get(position).playlist_id);
                    setResult(Activity.RESULT_OK, resultIntent);
                    finish();

                }
            });

            showAll.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    openAlbums(recomsBlock.url, recomsBlock.title);
                }
            });
            // Here `this` is the activity itself, since the code is not inside an anonymous class.
            RecyclerView.LayoutManager sectionGroupLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            list.setAdapter(recyclerAdapter);
            list.setLayoutManager(sectionGroupLayoutManager);
            recomsList.addView(block);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("onActivityResult:" + requestCode + " " + resultCode);
        // check if the request code is the one passed by openAlbums, here it is 1
        if(requestCode==1 && resultCode == RESULT_OK)
        {
            // The viewer's Intent is passed on unchanged, so the caller gets exactly the extras
            // albumsViewer set. A cancelled or other result leaves this screen open.
            setResult(Activity.RESULT_OK, data);
            finish();

        }
    }


}
