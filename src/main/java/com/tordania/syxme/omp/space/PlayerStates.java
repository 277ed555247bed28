/*
 * Holds a player's state as one of three int codes, starting as STOPPED. get and set are not
 * synchronized, while the three is-checks are.
 */
package com.tordania.syxme.omp.space;

public class PlayerStates {
    public static final int READY_TO_PLAY = 2;
    public static final int PLAYING = 3;
    public static final int STOPPED = 4;

    public int playerState = STOPPED;

    public int get() {
        return playerState;
    }

    public void set(int state) {
        playerState = state;
    }

    public synchronized boolean isReadyToPlay() {
        return (playerState == READY_TO_PLAY);
    }

    public synchronized boolean isPlaying() {
        return (playerState == PLAYING);
    }

    public synchronized boolean isStopped() {
        return (playerState == STOPPED);
    }


}
