package com.dalmerel.genie.main.ui;

import static com.dalmerel.genie.MainThreadEvents.waitUntil;
import static org.junit.Assert.assertEquals;

import com.dalmerel.genie.MainThreadEvents;
import com.dalmerel.genie.RouterLogin;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.standin.RouterStandIn;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

import unnamed.DeviceInfoRequests;
import unnamed.RouterSession;

/** After a local login the feature list leads the app to give the router the phone's time zone. */
@RunWith(RobolectricTestRunner.class)
public class RouterTimeZoneTest {

    /**
     * The zone is read when the test object is built, before logIn changes it, and close restores
     * it.
     */
    private final TimeZone phoneZone = TimeZone.getDefault();
    private RouterStandIn router;

    @Before
    public void logIn() throws Exception {
        MainThreadEvents.reset();
        // A fixed zone makes the index the app sends predictable: "33" for GMT+08:00.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        router = RouterLogin.startAndLogIn();
    }

    @After
    public void close() {
        router.stop();
        RouterSession.setAutoLogin(false);
        TimeZone.setDefault(phoneZone);
    }

    /** What the login screens post once the router has taken the password. */
    private void readFeatures() {
        EventBus.getDefault().post(DeviceInfoRequests.supportFeatureListXmlRequest());
    }

    @Test
    public void anUnsetRouterZoneIsSetAutomaticallyToThePhonesAndAManualOneIsLeft() throws Exception {
        readFeatures();
        // The test waits until the router's zone state reads "1", which is what the app's
        // automatic setting leaves.
        waitUntil(() -> "1".equals(router.getTimeZoneState()));
        assertEquals("33", router.getTimeZone()); // the app's index of GMT+08:00

        router.setTimeZone("20", "2", "60"); // set by hand on the router
        readFeatures();
        waitUntil(() -> RouterSession.getRouterInfo().getTimeZoneConfigState()
                == RouterDefines.TimeZoneConfigState.ManualConfigured);
        // This gives any zone write from the app time to reach the router before checking that the
        // manual zone was kept.
        Thread.sleep(300);
        assertEquals("20", router.getTimeZone());
    }
}
