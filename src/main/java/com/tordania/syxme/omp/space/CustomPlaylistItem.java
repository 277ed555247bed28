package com.tordania.syxme.omp.space;

import java.io.Serializable;

/**
 * Element of CustomPlaylist.
 */
public class CustomPlaylistItem implements Serializable {
}
