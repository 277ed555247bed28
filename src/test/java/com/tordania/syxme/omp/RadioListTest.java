package com.tordania.syxme.omp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tordania.syxme.omp.space.PlayList;
import com.tordania.syxme.omp.space.PlayListField;
import com.tordania.syxme.omp.space.RadioList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RadioListTest {

    @Test
    public void radioPlaylistHoldsStreamsWithoutLength() {
        PlayList radio = RadioList.getRadioPlaylist();
        assertTrue(radio.getArray().size() > 100);
        for (PlayListField station : radio.getArray()) {
            assertEquals("radio", station.getHash());
            assertEquals("∞", station.time);
            assertTrue(station.getUrl(), station.getUrl().startsWith("http"));
        }
    }

    @Test
    public void durationsShowHoursOnlyWhenThereAreAny() {
        assertEquals(" 03:07", methods.timeDuration(187));
        assertEquals(" 01:02:05", methods.timeDuration(3725));
    }
}
