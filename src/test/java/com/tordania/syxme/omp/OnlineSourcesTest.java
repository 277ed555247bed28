package com.tordania.syxme.omp;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tordania.syxme.omp.space.IcyStreamMeta;
import com.tordania.syxme.omp.space.PlayListField;
import com.tordania.syxme.omp.space.RadioList;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnlineSourcesTest {

    @Before
    public void startServers() {
        StubServer.start();
    }

    @Test
    public void radioStationGivesTheArtistAndTitleOnAir() {
        String url = null;
        for (PlayListField station : RadioList.getRadioPlaylist().getArray())
            if (station.title.equals("ВИА")) url = station.getUrl();
        IcyStreamMeta meta = new IcyStreamMeta(url);
        meta.refreshMeta();
        assertTrue(meta.isValid());
        assertTrue(meta.Artist() + " - " + meta.Title(), Arrays.asList("Северный Ветер - Дорога домой", "Северный Ветер - Старый двор",
                "Городские Огни - Последний трамвай", "Городские Огни - Туман над рекой").contains(meta.Artist() + " - " + meta.Title()));
    }
}
