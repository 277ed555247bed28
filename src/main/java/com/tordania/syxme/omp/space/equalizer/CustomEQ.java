/*
 * Maps track ids to comma-joined band levels in a list that is scanned in order. save first
 * removes any entry with the same cid and then appends, so a replaced entry moves to the end, and
 * entries added only through save stay one per cid.
 */
package com.tordania.syxme.omp.space.equalizer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Per-track equalizer settings, stored as Gson JSON in eq.dat by StorageUtil.
 */
public class CustomEQ implements Serializable {
    public List<CustomEQItem> array = new ArrayList<>();

    public String getByCid(String cid) {
        for (CustomEQItem item : array) {
            if (item.cid.equals(cid)) return item.params;
        }
        // No matching cid gives null. This is how callers tell a track with no saved equalizer.
        return null;
    }

    public void save(CustomEQItem eq) {
        remove(eq.cid);
        array.add(eq);
    }

    public void remove(String cid) {
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i).cid.equals(cid)) {
                array.remove(i);
                return;
            }
        }
    }
}
