/*
 * Serializable holder exposing a mutable public list of custom playlist items.
 */
package com.tordania.syxme.omp.space;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustomPlaylist implements Serializable {
    public List<CustomPlaylistItem> array = new ArrayList<>();
}
