/*
 * Defines a record-separator character and, when built, resolves a hidden .vkmp folder path.
 */
package com.tordania.syxme.omp.space;

import android.os.Environment;

import java.io.File;

public class Lyrics {
    char END_RECORD = 0x1E;
    public Lyrics(){
        String RootPath = new File(Environment.getExternalStorageDirectory(),".vkmp").getPath();

    }

}
