/*
 * Registers the router's serial number for a signed-in account twice and checks what the account,
 * the settings and the result screen show each time. Setup logs in to a RouterStandIn, starts an
 * AccountStandIn service and points the cloud requests at its URL. It then signs in by posting the
 * authentication event and waits until the session holds a token. The test drives the registration
 * screen, which reads the serial from the router, and opens the result screen from the intent that
 * screen started.
 */
package com.dalmerel.genie.product.ui;

import static com.dalmerel.genie.MainThreadEvents.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dalmerel.R;
import com.dalmerel.common.wifi.WifiReceiver;
import com.dalmerel.genie.MainThreadEvents;
import com.dalmerel.genie.RouterLogin;
import com.dalmerel.standin.AccountStandIn;
import com.dalmerel.standin.RouterStandIn;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import unnamed.CloudLoginCache;
import unnamed.OCCloudRequestFactory;
import unnamed.RouterSession;
import unnamed.RouterSettings;

@RunWith(RobolectricTestRunner.class)
public class ProductRegistrationTest {

    private RouterStandIn router;
    private AccountStandIn service;
    private AccountStandIn.Account account;

    @Before
    public void signedInAndLoggedInToTheRouter() throws Exception {
        MainThreadEvents.reset();
        router = RouterLogin.startAndLogIn();
        service = new AccountStandIn();
        service.start(0);
        // Set before the sign-in below is posted, so that request and the registration requests go
        // to the service just started.
        OCCloudRequestFactory.baseUrl = service.getUrl();
        new WifiReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(WifiReceiver.CONNECTIVITY_ACTION));
        // Emptied so that the wait in the test only ends once the screen has read the router's
        // serial into the session.
        RouterSession.getRouterInfo().setSerialNumber("");
        RouterSession.skipSetup = false;

        account = service.addAccount("reg@example.com", "Pass1234", "Reg", "Owner", "US", true);
        // Both the cached SSO details and the session token are cleared, so the wait below ends
        // only on a token from this sign-in.
        CloudLoginCache.getInstance().clearSSOUserInfo();
        RouterSession.getSsoUserInfo().setToken("");
        // The sign-in runs from an EventBus post rather than a direct call, so its result can only
        // be seen by polling the token.
        EventBus.getDefault().post(OCCloudRequestFactory.authenticationParams("reg@example.com", "Pass1234"));
        waitUntil(() -> !RouterSession.getSsoUserInfo().getToken().isEmpty());
    }

    @After
    public void stopStandIns() {
        service.stop();
        router.stop();
    }

    @Test
    public void registeringTheRoutersSerialRecordsItForTheAccountAndASecondTimeSaysItIsRegistered() throws Exception {
        Activity screen = Robolectric.buildActivity(ProductRegistrationActivity.class).setup().get();
        // The screen reads the serial from the router (DeviceInfo:GetInfo).
        waitUntil(() -> router.getSerialNumber().equals(RouterSession.getRouterInfo().getSerialNumber()));
        screen.findViewById(R.id.register).performClick();

        waitUntil(screen::isFinishing);
        assertEquals(1, account.products.size());
        assertEquals(router.getSerialNumber(), account.products.get(0));
        assertTrue(RouterSettings.getInstance().getRegistration(router.getSerialNumber()));
        Activity result = openResult(screen);
        assertEquals(result.getString(R.string.commongenie_congratulations), text(result, R.id.product_register_txt_state));
        assertTrue(text(result, R.id.product_register_deviceinfo).contains(router.getSerialNumber()));

        // This is a second registration of the same serial: the product count stays at one, and
        // the result screen reports failure with the already-registered message.
        Activity again = Robolectric.buildActivity(ProductRegistrationActivity.class).setup().get();
        again.findViewById(R.id.register).performClick();
        waitUntil(again::isFinishing);
        assertEquals(1, account.products.size());
        Activity problem = openResult(again);
        assertEquals(problem.getString(R.string.product_register_fail), text(problem, R.id.product_register_txt_state));
        assertEquals(problem.getString(R.string.product_registerproduct_errormsg_4), text(problem, R.id.product_register_deviceinfo));
    }

    /** The result screen the registration screen started, opened with its intent. */
    private static Activity openResult(Activity screen) {
        // Success and failure both lead to this same result screen; only its texts differ.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductRegisterHavingProblems.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ProductRegisterHavingProblems.class, next).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
