/*
 * Checks two text formatters: track durations from whole seconds and clock times from fractional
 * seconds, run under Robolectric.
 */
package com.tordania.syxme.omp;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.tordania.syxme.omp.skinner.utils.StrUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MethodsTest {

    @Test
    public void durationsShowHoursOnlyWhenThereAreAny() {
        // 187 seconds is 3 minutes 7 seconds, so no hours field appears and the result keeps its
        // leading space.
        assertEquals(" 03:07", methods.timeDuration(187));
        // 3725 seconds is 1 hour, 2 minutes and 5 seconds, so an hours field is added in front.
        assertEquals(" 01:02:05", methods.timeDuration(3725));
    }

    @Test
    public void timesShowTheirMillisecondsInThreeDigits() {
        // The fraction 0.0625 seconds is 62.5 milliseconds and must appear as the three digits
        // 062.
        assertEquals("00:02.062", StrUtils.getTimeFormatted(2.0625, true));
    }
}
