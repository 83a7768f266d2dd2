/*
 * Turns parental controls on from the main screen and checks that a newly opened screen reads the
 * state back from the router rather than from the session. The screen field always holds the
 * controller that open() built last. Both status() and the teardown use that field, so after the
 * second open() they refer to the new screen.
 */
package com.dalmerel.genie.parentalContral;

import static com.dalmerel.genie.MainThreadEvents.waitUntil;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.dalmerel.R;
import com.dalmerel.genie.MainThreadEvents;
import com.dalmerel.genie.RouterLogin;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.standin.RouterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


import unnamed.RouterSession;

@RunWith(RobolectricTestRunner.class)
public class ParentalControlsTest {

    private RouterStandIn router;
    private ActivityController<ParentalControlsMainActivity> screen;

    @Before
    public void logIn() throws Exception {
        MainThreadEvents.reset();
        router = RouterLogin.startAndLogIn();
    }

    @After
    public void close() {
        screen.pause().stop().destroy();
        router.stop();
    }

    @Test
    public void turningParentalControlsOnReachesTheRouterAndIsReadBack() throws Exception {
        // What the session last knew is stale: the screen asks the router.
        RouterSession.getRouterPlcInfo().setParentalEnable(RouterDefines.RouterDisEnabled.Enable);
        ParentalControlsMainActivity activity = open();
        // The session says on, so reaching the off label shows that the screen took its state from
        // the router.
        waitUntil(() -> activity.getString(R.string.parental_controls_off).equals(status()));

        activity.findViewById(R.id.parental_main_change_btn).performClick();
        waitUntil(router::isParentalControlEnabled);
        waitUntil(() -> activity.getString(R.string.parental_controls_on).equals(status()));

        // The first screen is torn down here because the field is about to be replaced, and the
        // teardown only reaches the latest controller.
        screen.pause().stop().destroy();
        // Now the session says off, so showing on again proves the read-back came from the router.
        RouterSession.getRouterPlcInfo().setParentalEnable(RouterDefines.RouterDisEnabled.Disenabled);
        ParentalControlsMainActivity again = open();
        waitUntil(() -> again.getString(R.string.parental_controls_on).equals(status()));
        assertEquals(again.getString(R.string.turn_off_parental_controls),
                ((TextView) again.findViewById(R.id.parental_main_change_btn)).getText().toString());
    }

    private ParentalControlsMainActivity open() {
        screen = Robolectric.buildActivity(ParentalControlsMainActivity.class).setup();
        return screen.get();
    }

    private String status() {
        return ((TextView) screen.get().findViewById(R.id.parental_main_status_txt)).getText().toString();
    }
}
