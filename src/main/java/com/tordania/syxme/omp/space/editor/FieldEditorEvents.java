/*
 * Callback that PlayListFieldEditor calls after a track edit is saved.
 */
package com.tordania.syxme.omp.space.editor;

public interface FieldEditorEvents {
    void onChangeItem();
}
