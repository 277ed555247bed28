package com.tordania.syxme.omp; // SCAFFOLD
import android.app.Activity;
public class ThemeMarket extends Activity {
}
