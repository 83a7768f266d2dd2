/*
 * Opens the My Media main screen with only the phone's own server and renderer in the registry.
 * The test checks that the source page lists the server and opens its top folders in the media
 * tree's order, and that the player page lists the renderer. The setup scans the phone's media
 * before adding the devices. The registry is a singleton, so it is cleared after each test.
 */
package com.dalmerel.genie.mymedia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmerel.R;
import com.dalmerel.dlna.api.DlnaApi;
import com.dalmerel.dlna.api.model.local.LocalMediaRender;
import com.dalmerel.dlna.api.model.local.LocalMediaServer;
import com.dalmerel.dlna.mediaserver.ContentTree;
import com.dalmerel.genie.MainThreadEvents;

import org.fourthline.cling.support.model.container.Container;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.MediaRegistry;

@RunWith(RobolectricTestRunner.class)
public class MyMediaTest {

    @Before
    public void theRegistryHoldsThePhonesOwnServerAndPlayer() throws Exception {
        MainThreadEvents.reset();
        MediaRegistry.getInstance().clearAll();
        DlnaApi.getInstance().init(RuntimeEnvironment.getApplication());
        DlnaApi.getInstance().scanMedias();
        // What the UPnP service adds once it is bound.
        MediaRegistry.getInstance().addDevice(LocalMediaRender.getInstance());
        MediaRegistry.getInstance().addDevice(LocalMediaServer.getInstance());
    }

    @After
    public void clearTheRegistry() {
        MediaRegistry.getInstance().clearAll();
    }

    @Test
    public void theSourcePageListsTheServerAndOpensItsFoldersThePlayerPageListsThePlayer() {
        MyMediaMainActivity screen = Robolectric.buildActivity(MyMediaMainActivity.class).setup().visible().get();
        // Lets work the screen queued on the main looper finish before its lists are read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView sources = (ListView) screen.findViewById(R.id.mymedia_contener_list);
        // One source: the phone's own server.
        assertEquals(1, sources.getAdapter().getCount());
        assertEquals("Local Media Server", rowTitle(sources, 0));

        // Opening the server replaces the server row with its folders in the same list.
        sources.performItemClick(sources.getAdapter().getView(0, null, sources), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The expected titles come from the root of the media tree, in its order, so the check
        // holds whatever the folders are called.
        List<String> folders = new ArrayList<>();
        for (Container folder : ContentTree.getRootNode().getContainer().getContainers()) {
            folders.add(folder.getTitle());
        }
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < sources.getAdapter().getCount(); i++) {
            shown.add(rowTitle(sources, i));
        }
        // The tree's root holds three folders.
        assertEquals(3, shown.size());
        assertEquals(folders, shown);
        // The toolbar title turns to the open server's name.
        assertEquals("Local Media Server", ((TextView) screen.findViewById(R.id.common_toolbar_title)).getText().toString());

        ((ViewPager) screen.findViewById(R.id.mymedia_main_viewpager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        ListView players = (ListView) screen.findViewById(R.id.mymedia_player_list);
        // One player: the phone's own renderer.
        assertEquals(1, players.getAdapter().getCount());
        assertEquals(LocalMediaRender.getInstance().getTitle(), rowTitle(players, 0));
    }

    /**
     * Builds a fresh row with no view to reuse, so the text read is what the adapter binds for
     * that position.
     */
    private static String rowTitle(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.listItemTitle)).getText().toString();
    }
}
