package com.tordania.syxme.omp.space;

/**
 * One friend or group row: display name, account (or group) id and avatar url.
 */
public class Frend {
    public String name;
    public String id;
    public String avatar;

    public Frend(String name, String id, String avatar) {
        this.name = name;
        this.id = id;
        this.avatar = avatar;
    }
}
