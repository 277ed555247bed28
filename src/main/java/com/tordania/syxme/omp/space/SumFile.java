/*
 * Writes a string as UTF-8 bytes to a file, replacing any earlier content. It returns true only
 * after write, flush and close all succeed; any exception is printed and gives false.
 */
package com.tordania.syxme.omp.space;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

public class SumFile {

    private boolean metadata_chache_write(String data, File log_file) {
        boolean r = false;
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(log_file));
            bos.write(data.getBytes(StandardCharsets.UTF_8));
            bos.flush();
            bos.close();
            r = true;
        } catch (Exception ax) {
            ax.printStackTrace();
        }
        return r;
    }

}
