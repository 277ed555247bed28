package com.tordania.syxme.omp;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MethodsTest {

    @Test
    public void durationsShowHoursOnlyWhenThereAreAny() {
        assertEquals(" 03:07", methods.timeDuration(187));
        assertEquals(" 01:02:05", methods.timeDuration(3725));
    }
}
