/*
 * Drives the account screens end to end under Robolectric against two local services started once
 * per class: the account service, whose URL goes to OCCloudRequestFactory, and the remote service,
 * whose URL goes to CloudRequests. Each test fills fields, clicks buttons and then polls with
 * waitUntil, which idles the main looper between checks so that work posted to the main thread
 * runs. The tests assert on the calls and accounts the services recorded and on RouterSession and
 * RouterSettings. Before each test the app is put back to signed out; after each test the code
 * waits until both services stop receiving calls.
 */
package com.dalmerel.genie.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmerel.CloudEmailReconfirmAct;
import com.dalmerel.GenieApplication;
import com.dalmerel.R;
import com.dalmerel.genie.MainThreadEvents;
import com.dalmerel.common.wifi.WifiReceiver;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.pojo.SSOUserInfo;
import com.dalmerel.standin.AccountStandIn;
import com.dalmerel.standin.RemoteStandIn;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import unnamed.CloudLoginCache;
import unnamed.CloudRequests;
import unnamed.OCCloudRequestFactory;
import unnamed.RouterSession;
import unnamed.RouterSettings;

@RunWith(RobolectricTestRunner.class)
public class CloudAccountTest {

    /**
     * The LayoutCode that signIn puts in the LoginActivity intent; the first test expects the
     * login screen to finish with this same 13 as its result code.
     */
    private static final int TILE = 13;
    private static AccountStandIn service;
    private static RemoteStandIn remote;

    @BeforeClass
    public static void startService() throws Exception {
        // Both services start with 0 and are asked for their URL only after start, so the URL
        // reflects what start set up; the remote service is built on the account service.
        service = new AccountStandIn();
        service.start(0);
        System.setProperty("genie.account.url", service.getUrl());
        remote = new RemoteStandIn(service);
        remote.start(0);
    }

    @AfterClass
    public static void stopService() {
        // Stopped in the reverse order of their start.
        remote.stop();
        service.stop();
    }

    @Before
    public void signedOutOnANetwork() throws Exception {
        MainThreadEvents.reset();
        // The setting is read when the class loads, which may have been in an earlier test.
        OCCloudRequestFactory.baseUrl = service.getUrl();
        CloudRequests.baseUrl = remote.getUrl();
        // A connectivity broadcast sent through a fresh WifiReceiver, as if the network had just
        // changed, before every test.
        new WifiReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(WifiReceiver.CONNECTIVITY_ACTION));
        // SkipSSO with empty credentials and no cached SSO info means signedIn is false until a
        // test signs in.
        RouterSettings.getInstance().setLoginType(RouterDefines.LoginType.SkipSSO);
        RouterSession.setEmail("");
        RouterSession.setPwd("");
        CloudLoginCache.getInstance().clearSSOUserInfo();
    }

    @After
    public void letTheWorkersFinish() throws Exception {
        // Requests still on their way finish here, until the service has been quiet for a while:
        // the main looper is reset between tests (an EventBus main-thread post caught by that
        // would hold up later ones), and late replies would write over the next test's session.
        int quiet = 0;
        int seen = -1;
        // Ends after 10 polls in a row (about 300 ms of sleep) with an unchanged combined call
        // count, or after 300 polls at most; any change sets quiet back to 0. For example, counts
        // 4, 5, 5 leave quiet at 1 after the third poll.
        for (int i = 0; i < 300 && quiet < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
            int now = service.getCalls().size() + remote.getCalls().size();
            quiet = now == seen ? quiet + 1 : 0;
            seen = now;
        }
    }

    @Test
    public void createAnAccountConfirmItAndSignIn() throws Exception {
        Activity form = Robolectric.buildActivity(AccountRegistrationActivity.class).setup().get();
        type(form, R.id.registration_first_name_edit, "Ada");
        type(form, R.id.registration_last_name_edit, "Lovelace");
        type(form, R.id.registration_email_address_edit, "ada@example.com");
        type(form, R.id.registration_password_edit, "Engine42");
        type(form, R.id.registration_confirm_password_edit, "Engine42");
        ((CheckBox) form.findViewById(R.id.registration_i_agree)).setChecked(true);
        ((CheckBox) form.findViewById(R.id.registration_gdpr)).setChecked(true);
        form.findViewById(R.id.main_accountregistration_btn_login).performClick();

        // The form finishes once the service has answered. The country is never typed, yet the
        // test expects US, and the account is still unconfirmed.
        waitUntil(form::isFinishing);
        AccountStandIn.Account account = service.getAccount("ada@example.com");
        assertEquals("Lovelace", account.lastName);
        assertEquals("US", account.country);
        assertFalse(account.emailConfirmed);
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(RegistrationVerifyEmailActivity.class.getName(), next.getComponent().getClassName());

        Activity verify = Robolectric.buildActivity(RegistrationVerifyEmailActivity.class, next).setup().get();
        assertEquals("ada@example.com", ((TextView) verify.findViewById(R.id.verify_email_address)).getText().toString());
        verify.findViewById(R.id.verify_email_resend).performClick();
        // Registering sent one confirmation mail and the resend button a second, hence 2.
        waitUntil(() -> account.confirmationMails == 2);

        service.confirmEmail("ada@example.com");
        // Signing in is tried only after the service marks the address confirmed; a successful
        // sign-in must leave a non-empty token.
        Activity login = signIn("ada@example.com", "Engine42");
        waitUntil(() -> signedIn("ada@example.com"));
        assertFalse(RouterSession.getSsoUserInfo().getToken().isEmpty());
        waitUntil(login::isFinishing);
        assertEquals(TILE, shadowOf(login).getResultCode());
    }

    @Test
    public void aMalformedEmailOrAWrongPasswordIsRefusedUntilTheRightOne() throws Exception {
        service.addAccount("bob@example.com", "Right123", "Bob", "Stone", "GB", true);
        // The count taken before the malformed address proves that the device refuses it itself:
        // the field shows an error and the account service gets no call.
        int calls = service.getCalls().size();
        Activity screen = signIn("bob.example.com", "Right123");
        TextInputLayout emailField = (TextInputLayout) screen.findViewById(R.id.textInputLayout_username);
        assertEquals(screen.getString(R.string.commongenie_email_valid_error), emailField.getError().toString());
        assertEquals(calls, service.getCalls().size());

        Activity again = signIn("bob@example.com", "Wrong123");
        waitUntil(() -> messageShown() != null);
        // A wrong password shows the 9001 message dialog and leaves the token empty.
        assertEquals(again.getString(R.string.product_login_errormsg_9001), messageShown());
        assertEquals("", RouterSession.getSsoUserInfo().getToken());

        // The retry reuses the same screen and changes only the password.
        type(again, R.id.login_pwd, "Right123");
        again.findViewById(R.id.main_accountlogin_btn_login).performClick();
        waitUntil(() -> signedIn("bob@example.com"));
    }

    @Test
    public void changeThePasswordAndSignInWithTheNewOne() throws Exception {
        service.addAccount("cat@example.com", "Old12345", "Cat", "Miller", "DE", true);
        signIn("cat@example.com", "Old12345");
        waitUntil(() -> signedIn("cat@example.com"));

        Activity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(change, R.id.change_pwd_old_pwd, "Old12345");
        type(change, R.id.change_new_pwd, "New12345");
        type(change, R.id.change_confirm_new_pwd, "New12345");
        change.findViewById(R.id.change_pwd_changepassword_btn).performClick();
        waitUntil(change::isFinishing);
        // The service's stored password proves the change reached it.
        assertEquals("New12345", service.getAccount("cat@example.com").password);

        Intent done = shadowOf(change).getNextStartedActivity();
        Activity succeed = Robolectric.buildActivity(ChangePasswordSucceedActivity.class, done).setup().get();
        succeed.findViewById(R.id.change_pwd_succeed_signin).performClick();
        Intent signInAgain = shadowOf(succeed).getNextStartedActivity();
        assertEquals(AccountLoginActivity.class.getName(), signInAgain.getComponent().getClassName());
        // The snapshot is taken before the login form is built; a limit of 0 then means the form
        // makes no remote call at all.
        int calls = remote.getCalls().size();
        Activity form = Robolectric.buildActivity(AccountLoginActivity.class, signInAgain).setup().get();
        // Signed out with the password change: the token it cleared is not even tried.
        assertSignedOutAfterAFewRequests(form, calls, 0);

        signIn("cat@example.com", "New12345");
        waitUntil(() -> signedIn("cat@example.com"));
    }

    @Test(timeout = 60000) // the requests without end kept the main looper from ever going idle
    public void aTokenTheRemoteServiceRefusesEndsInTheSignedOutView() throws Exception {
        service.addAccount("fay@example.com", "Pass1234", "Fay", "Ray", "US", true);
        signIn("fay@example.com", "Pass1234");
        // Waits until the session has also reached the remote service with a "devices" call.
        waitUntil(() -> signedIn("fay@example.com") && remote.getCalls().contains("devices"));
        SSOUserInfo userInfo = RouterSession.getSsoUserInfo();
        // The token is replaced and saved in the login cache, so the next login screen starts from
        // a token the remote service is expected to refuse.
        userInfo.setToken("expired");
        CloudLoginCache.getInstance().saveSSOUserInfo(userInfo);

        int calls = remote.getCalls().size();
        Activity screen = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        // At most 2 remote calls are allowed before the sign-in form shows, and the login type
        // must fall back to SkipSSO.
        assertSignedOutAfterAFewRequests(screen, calls, 2);
        assertEquals(RouterDefines.LoginType.SkipSSO, RouterSettings.getInstance().getLoginType());
    }

    @Test
    public void theProfileShowsTheAccountsFields() throws Exception {
        service.addAccount("dan@example.com", "Pass1234", "Dan", "Brown", "FR", true);
        signIn("dan@example.com", "Pass1234");
        waitUntil(() -> signedIn("dan@example.com"));
        // The first name is changed only on the service after sign-in, so the profile can show the
        // new name only if it fetches it again.
        service.getAccount("dan@example.com").firstName = "Daniel";

        Activity profile = Robolectric.buildActivity(UserInformationsActivity.class).setup().get();
        waitUntil(() -> "Daniel Brown".equals(text(profile, R.id.user_info_username)));
        assertEquals("dan@example.com", text(profile, R.id.user_info_useremail));
        assertEquals("FR", RouterSession.getSsoUserInfo().getCountryCode());
    }

    @Test
    public void forgotPasswordMailsAResetLinkToAWellFormedAddress() throws Exception {
        AccountStandIn.Account account = service.addAccount("eve@example.com", "Pass1234", "Eve", "Adams", "IE", true);
        Activity screen = Robolectric.buildActivity(ForgotPasswordActivity.class,
                new Intent().putExtra("email", "eve@")).setup().get();
        int calls = service.getCalls().size();
        screen.findViewById(R.id.forgot_password_submit).performClick();
        assertEquals(calls, service.getCalls().size());

        type(screen, R.id.forgot_password_email, "eve@example.com");
        screen.findViewById(R.id.forgot_password_submit).performClick();
        waitUntil(() -> messageShown() != null);
        // Exactly one reset mail, sent by the second submit.
        assertEquals(1, account.resetMails);
        assertEquals(screen.getString(R.string.forgot_pwd_reset_success), messageShown());
    }

    @Test
    public void rotatingTheEmailReconfirmScreenKeepsTheTokenItsButtonSends() {
        // Set before the screen is built; recreate stands for a rotation, and the token must
        // survive it.
        GenieApplication.token = "reconfirm-token";
        ActivityController<CloudEmailReconfirmAct> screen = Robolectric.buildActivity(CloudEmailReconfirmAct.class).setup();
        screen.recreate(); // the phone is rotated
        assertEquals("reconfirm-token", GenieApplication.token);

        screen.get().findViewById(R.id.back).performClick();
        // The remaining lifecycle steps run up to destroy, which is where the token is expected to
        // be cleared.
        screen.pause().stop().destroy();
        assertEquals("", GenieApplication.token); // closing the screen clears it
    }

    /** Opens the account tab as a tile that needs the account does, fills it in and taps sign in. */
    private static Activity signIn(String email, String password) {
        // signIn returns as soon as the button is clicked, without waiting for the answer, so
        // callers poll for the outcome with waitUntil.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("LoginType", 2).putExtra("SSOType", true).putExtra("LayoutCode", TILE);
        Activity screen = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // Idling first lets the work the screen posted during setup run before the fields are
        // filled.
        shadowOf(Looper.getMainLooper()).idle();
        type(screen, R.id.login_address, email);
        type(screen, R.id.login_pwd, password);
        screen.findViewById(R.id.main_accountlogin_btn_login).performClick();
        return screen;
    }

    /** The account service took the password: the session holds this account and SSO. */
    private static boolean signedIn(String email) {
        // Both must hold: the session's email matches and the login type has switched to SSO.
        return email.equals(RouterSession.getSsoUserInfo().getEmail())
                && RouterSettings.getInstance().getLoginType() == RouterDefines.LoginType.SSO;
    }

    /** The sign-in form shows, and the router list was asked for at most so many times (was: without end). */
    private static void assertSignedOutAfterAFewRequests(Activity screen, int callsBefore, int most) throws Exception {
        View form = screen.findViewById(R.id.layout_login_netgear_account);
        // Stops waiting when the form shows or when more than 20 extra remote calls arrive, so a
        // loop of requests ends the wait instead of running to the 20 s timeout.
        waitUntil(() -> form.getVisibility() == View.VISIBLE || remote.getCalls().size() > callsBefore + 20);
        // The pause and idle give further requests time to arrive before counting. For example,
        // with callsBefore 5 and most 2, at most 7 calls may be recorded; the failure message
        // lists them.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, form.getVisibility());
        assertTrue(remote.getCalls().toString(), remote.getCalls().size() <= callsBefore + most);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the message dialog on screen, or null while none shows. */
    private static String messageShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog exists, the latest one is hidden, or it has no message view.
        TextView message = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(R.id.common_msgdialog_msg);
        return message == null ? null : message.getText().toString();
    }

    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        // A 20 s deadline; on timeout the failure message shows the account service's calls and
        // any dialog text.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out; calls " + service.getCalls() + ", message " + messageShown());
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle after the condition holds, so work posted as it became true runs before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
