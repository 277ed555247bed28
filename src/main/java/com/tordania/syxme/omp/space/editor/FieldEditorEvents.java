package com.tordania.syxme.omp.space.editor; // SCAFFOLD
public interface FieldEditorEvents {
    void onChangeItem();
}
