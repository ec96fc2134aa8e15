package com.galdetia.doraemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.view.View;

import com.bookfastpos.MUPilates.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.StubApiServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsWithFrescoAndHidesTheNoNetworkLayoutOnRequest() throws Exception {
        StubApiServer.startShared();
        SoLoader.setInTestMode();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertSame(activity, MainActivity.instance);
        assertNotNull(Fresco.getImagePipeline());
        assertNotNull(activity.findViewById(R.id.fragment_container));

        activity.showNoNetworkLayout(false, "");
        assertEquals(View.GONE, activity.findViewById(R.id.no_network_layout).getVisibility());
    }
}
