/*
 * Robolectric test that a started MainActivity sets itself as MainActivity.instance, has Fresco's
 * image pipeline and its fragment container ready, and hides the no-network layout on request.
 */
package com.galdetia.doraemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import static app.TestScreens.startMainActivity;

import android.view.View;

import com.bookfastpos.MUPilates.R;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsWithFrescoAndHidesTheNoNetworkLayoutOnRequest() throws Exception {
        MainActivity activity = startMainActivity();
        assertSame(activity, MainActivity.instance);
        assertNotNull(Fresco.getImagePipeline());
        assertNotNull(activity.findViewById(R.id.fragment_container));

        // With false, the layout goes to GONE whatever the message is.
        activity.showNoNetworkLayout(false, "");
        assertEquals(View.GONE, activity.findViewById(R.id.no_network_layout).getVisibility());
    }
}
