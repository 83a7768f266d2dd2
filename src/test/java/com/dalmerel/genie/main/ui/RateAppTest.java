/*
 * Tests the rating prompt on the main screen under Robolectric. Before each test, main-thread
 * events, session state, local router info and local device data are cleared. A RouterStandIn is
 * then started and logged in, and its model and the 2.4 GHz band are recorded. The test sets the
 * rating counter, builds MainActivity, finds the queued RateAppActivity start, presses "later"
 * there, and checks that the counter reads 0 and that resuming the main screen queues no new
 * prompt.
 */
package com.dalmerel.genie.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalmerel.R;
import com.dalmerel.genie.MainThreadEvents;
import com.dalmerel.genie.RouterLogin;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.pojo.RouterDeviceInfo;
import com.dalmerel.genie.common.pojo.RouterInfo;
import com.dalmerel.standin.RouterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.RouterSession;
import unnamed.RouterSettings;

@RunWith(RobolectricTestRunner.class)
public class RateAppTest {

    private RouterStandIn router;
    /**
     * Built inside the test rather than in logIn, so the rating counter can be set before the
     * screen exists.
     */
    private ActivityController<MainActivity> screen;

    @Before
    public void logIn() throws Exception {
        // The static state is cleared before logging in, so nothing an earlier test left in the
        // same process reaches this one.
        MainThreadEvents.reset();
        RouterSession.resetState();
        RouterInfo.clearRouterLocal();
        RouterDeviceInfo.clearLocalData();
        router = RouterLogin.startAndLogIn();
        RouterInfo.CreateInstance_Local().setRoutermodel(router.getModel());
        RouterSession.setWifiBand(RouterDefines.WifiBand.Wifi_2GHZ);
    }

    @After
    public void close() {
        screen.pause().stop().destroy();
        router.stop();
    }

    @Test
    public void afterFiveLoginsTheMainScreenAsksForARatingAndLaterStopsItAskingOnTheNextVisit() throws Exception {
        // Set before setup, so the counter already holds 5 when the main screen is created.
        RouterSettings.getInstance().set_RateAppNumber(5);
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        // The search drains the queue up to the prompt, so any other screens the main screen
        // started are consumed here.
        Intent ask = nextStarted(RateAppActivity.class);
        assertNotNull(ask);
        RateAppActivity rate = Robolectric.buildActivity(RateAppActivity.class, ask).setup().get();

        rate.findViewById(R.id.common_ratemaybe_later).performClick();
        assertTrue(rate.isFinishing());
        // After "later" the activity finishes and the stored counter reads 0.
        assertEquals(0, RouterSettings.getInstance().getRateAppNum());

        // Entries up to and including the first prompt were already consumed, so a null below
        // means no further RateAppActivity start is queued, including from this resume.
        screen.pause().resume();
        assertNull(nextStarted(RateAppActivity.class));
    }

    /** The next started screen of that class, skipping others the main screen starts; null if none. */
    private static Intent nextStarted(Class<?> screen) {
        Intent next;
        // Each call removes the intent it returns from the application's queue, so non-matching
        // starts are lost to later checks.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Intents with no component are passed over.
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }
}
