package com.leadlib.dwm; // SCAFFOLD
public interface fxIO {
    void progress(int percent);
    void endprogress(Boolean ok, String absolutePath);
}
