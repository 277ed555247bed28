package com.tordania.syxme.omp.space.editor; // SCAFFOLD
import android.content.Context;
import com.tordania.syxme.omp.space.VPlayList;
public class PlayListFieldEditor {
    public PlayListFieldEditor(Context c, VPlayList v) {}
    public void showEditText(int playlist, int position, FieldEditorEvents e) {}
}
