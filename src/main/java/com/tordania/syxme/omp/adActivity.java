package com.tordania.syxme.omp; // SCAFFOLD
import android.app.Activity;
public class adActivity extends Activity {
}
