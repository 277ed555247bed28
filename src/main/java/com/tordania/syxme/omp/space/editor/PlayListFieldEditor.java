/*
 * showEditText finds a track by playlist index and position and fills a dialog built from the
 * field_editor layout with its artist and title. The positive button writes both back to that same
 * PlayListField object, runs makeSeach on it and calls onChangeItem. Cancelling only closes the
 * dialog and leaves the field as it was.
 */
package com.tordania.syxme.omp.space.editor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.tordania.syxme.omp.R;
import com.tordania.syxme.omp.space.PlayListField;
import com.tordania.syxme.omp.space.VPlayList;

public class PlayListFieldEditor {

    private Context context;
    private VPlayList playList;

    public PlayListFieldEditor(Context context, VPlayList playList) {
        this.context = context;
        this.playList = playList;
    }

    /**
     * Edits the track's artist and title in place and reports the change.
     */
    public void showEditText(int playlist, int position, final FieldEditorEvents events) {
        // The field is captured before the dialog shows, so the edit lands on this object even if
        // the list changes while the dialog is open.
        final PlayListField field = playList.item(playlist).getField(position);
        View view = LayoutInflater.from(context).inflate(R.layout.field_editor, null);
        final EditText artist = view.findViewById(R.id.artist);
        final EditText title = view.findViewById(R.id.title);
        artist.setText(field.artist);
        title.setText(field.title);
        new AlertDialog.Builder(context)
                .setTitle("Изменить трек")
                .setView(view)
                .setPositiveButton("Сохранить", new DialogInterface.OnClickListener() {
                    // Both names are set before makeSeach and onChangeItem run, so the listener
                    // sees the finished edit.
                    public void onClick(DialogInterface dialog, int id) {
                        field.artist = artist.getText().toString();
                        field.title = title.getText().toString();
                        field.makeSeach();
                        events.onChangeItem();
                    }
                })
                .setNegativeButton("Отмена", null)
                .show();
    }
}
