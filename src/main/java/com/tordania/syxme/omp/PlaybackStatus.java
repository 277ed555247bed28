/*
 * Two states a player can be in, playing or paused.
 */
package com.tordania.syxme.omp;

/**
 * Enum to detect playback states
 */
public enum PlaybackStatus {
    PLAYING,
    PAUSED
}
