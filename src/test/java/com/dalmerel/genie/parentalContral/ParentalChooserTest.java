/*
 * Follows the parental controls flow from the status screen to the chooser and checks that the
 * install button turns the filter on at the router. Each test first logs in to a RouterStandIn
 * through RouterLogin and stops it afterwards. The test builds each screen itself from the intent
 * the previous screen started, then checks the router, the session and the store intent that
 * follows.
 */
package com.dalmerel.genie.parentalContral;

import static com.dalmerel.genie.MainThreadEvents.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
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
import org.robolectric.RuntimeEnvironment;

import unnamed.RouterSession;

@RunWith(RobolectricTestRunner.class)
public class ParentalChooserTest {

    private RouterStandIn router;
    private Application app;

    @Before
    public void logIn() throws Exception {
        MainThreadEvents.reset();
        app = RuntimeEnvironment.getApplication();
        router = RouterLogin.startAndLogIn();
    }

    @After
    public void close() {
        router.stop();
    }

    @Test
    public void withTheAppFilterOffTheStatusScreenLeadsToTheChooserWhoseInstallButtonTurnsItOnAtTheRouter() throws Exception {
        // The session is set to off before the screen is built, and the label is only read once
        // the screen's status request has reached the router.
        RouterSession.getRouterPlcInfo().setCircle(RouterDefines.RouterDisEnabled.Disenabled);
        ParentalControlsChangeStatusActivity status =
                Robolectric.buildActivity(ParentalControlsChangeStatusActivity.class).setup().get();
        waitUntil(() -> router.getCalls().contains("ParentalControl:GetCircleEnableStatus"));
        assertEquals(status.getString(R.string.circle_parental_controls_off),
                ((TextView) status.findViewById(R.id.parental_status_txt)).getText().toString());

        status.findViewById(R.id.parental_status_change_btn).performClick();
        // Robolectric records started activities but does not launch them, so the chooser is built
        // here from the intent the status screen started.
        assertTrue(status.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ChooseParentalControlsActivity.class.getName(), next.getComponent().getClassName());
        ChooseParentalControlsActivity chooser =
                Robolectric.buildActivity(ChooseParentalControlsActivity.class, next).setup().get();

        chooser.findViewById(R.id.btn_circle_install_and_enable).performClick();
        // The install click completes asynchronously, so the router and session checks are made
        // only after the chooser has finished.
        waitUntil(chooser::isFinishing);
        assertTrue(router.isCircleEnabled());
        assertEquals(RouterDefines.RouterDisEnabled.Enable, RouterSession.getRouterPlcInfo().getCircle());
        // The filter's own app is not installed: its store page opens.
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market", store.getData().getScheme());
    }
}
