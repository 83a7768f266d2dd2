package com.dalmerel.genie.melvavo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dalmerel.genie.MainThreadEvents;
import com.dalmerel.genie.melvavo.pojo.ComputerConnInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MelvavoTest {

    @Before
    public void reset() throws Exception {
        MainThreadEvents.reset();
    }

    @Test
    public void aComputerAddedThroughTheDialogIsListedAndKeptButNotOneWithoutAnAddress() {
        ActivityController<Melvavo_MainTab> screen = Robolectric.buildActivity(Melvavo_MainTab.class).setup();
        addComputer(screen.get(), "  ", "", "");
        assertEquals(0, computers(screen.get()).getAdapter().getCount());

        addComputer(screen.get(), "127.0.0.1", "guest", "secret");
        GridView grid = computers(screen.get());
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("127.0.0.1", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.computername)).getText().toString());
        screen.pause().stop().destroy();

        screen = Robolectric.buildActivity(Melvavo_MainTab.class).setup();
        grid = computers(screen.get());
        assertEquals(1, grid.getAdapter().getCount());
        ComputerConnInfo kept = (ComputerConnInfo) grid.getAdapter().getView(0, null, grid).getTag();
        assertEquals("127.0.0.1", kept.getIp());
        assertEquals("guest", kept.getUsername());
        assertEquals("secret", kept.getPassword());
        screen.pause().stop().destroy();
    }

    /** Add on the computer list, the address, user name and password typed, then OK. */
    private static void addComputer(Melvavo_MainTab screen, String ip, String username, String password) {
        screen.findViewById(R.id.melvavo_main_add_btn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.melvavo_add_ip)).setText(ip);
        ((EditText) dialog.findViewById(R.id.melvavo_add_username)).setText(username);
        ((EditText) dialog.findViewById(R.id.melvavo_add_password)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static GridView computers(Melvavo_MainTab screen) {
        View grid = screen.findViewById(R.id.rs_computerlist_gridview);
        assertEquals(View.VISIBLE, grid.getVisibility());
        return (GridView) grid;
    }
}
