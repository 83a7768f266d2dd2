/*
 * Checks how My Media shows the phone's own media on the phone itself, with only the phone's
 * server and renderer in the registry and no UPnP service bound. A picture picked in the Images
 * folder opens the picture screen paged at that picture. A video first opens the app's own video
 * screen. After an external player is picked in the options screen, the same video goes to that
 * player instead. The registry, playback controller and router settings are singletons, so setup
 * and teardown reset them around each test.
 */
package com.dalmerel.genie.mymedia;

import static com.dalmerel.genie.mymedia.MyMediaScreens.click;
import static com.dalmerel.genie.mymedia.MyMediaScreens.openWithPlayer;
import static com.dalmerel.genie.mymedia.MyMediaScreens.sleep;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmerel.R;
import com.dalmerel.dlna.api.model.local.LocalMediaRender;
import com.dalmerel.dlna.api.model.local.LocalMediaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.MediaRegistry;
import unnamed.PlaybackState;
import unnamed.RouterSettings;

@RunWith(RobolectricTestRunner.class)
public class MediaViewingTest {

    private Application app;
    private MyMediaMainActivity screen;

    /** The phone's library: two pictures and a video. */
    public static class PhoneLibrary extends MyMediaScreens.Library {
        /**
         * Each MatrixCursor row must hold exactly as many values as the projection the app queried
         * with, or addRow throws; image rows carry five values and the video row six.
         */
        void addRows(Uri uri, MatrixCursor cursor) {
            // Any other table, audio included, gets an empty cursor.
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                cursor.addRow(new Object[]{1, "Beach", "/sdcard/DCIM/beach.jpg", "image/jpeg", 2048L});
                cursor.addRow(new Object[]{2, "Hills", "/sdcard/DCIM/hills.jpg", "image/jpeg", 2048L});
            } else if (uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) {
                cursor.addRow(new Object[]{3, "Clip", "/sdcard/Movies/clip.mp4", "video/mp4", 8192L, 60000L});
            }
        }
    }

    @Before
    public void theRegistryHoldsThePhonesOwnServerAndPlayer() throws Exception {
        app = MyMediaScreens.start(PhoneLibrary.class);
        // RouterSettings keeps its value across tests, so it is set here to give every test the
        // same starting value.
        RouterSettings.getInstance().setExPlayer("");
        // Adds the phone's own devices directly, in place of binding the UPnP service that would
        // add them.
        MediaRegistry.getInstance().addDevice(LocalMediaRender.getInstance());
        MediaRegistry.getInstance().addDevice(LocalMediaServer.getInstance());
    }

    @After
    public void clear() {
        // PlaybackState outlives the test, so the controller left by the picked player is cleared.
        PlaybackState.setController(null);
        MediaRegistry.getInstance().clearAll();
    }

    @Test
    public void aPictureFromTheSourcePageOpensInThePictureScreenOnThePhone() {
        // Picks the phone's own renderer as the player, by its title.
        screen = openWithPlayer(LocalMediaRender.getInstance().getTitle());
        ListView sources = (ListView) screen.findViewById(R.id.mymedia_contener_list);
        click(sources, "Local Media Server");
        click(sources, "Images");
        GridView album = (GridView) screen.findViewById(R.id.mymedia_album_gridview);
        assertEquals(View.VISIBLE, album.getVisibility());
        // Two rows, one for each image in PhoneLibrary.
        assertEquals(2, album.getAdapter().getCount());

        // Position 1 is the second picture, Hills.
        album.performItemClick(album.getAdapter().getView(1, null, album), 1, 1);
        Intent picture = shadowOf(app).getNextStartedActivity();
        assertEquals(MyMediaPicturePlayingActivity.class.getName(), picture.getComponent().getClassName());
        ActivityController<MyMediaPicturePlayingActivity> viewer =
                Robolectric.buildActivity(MyMediaPicturePlayingActivity.class, picture).setup();
        ViewPager pages = (ViewPager) viewer.get().findViewById(R.id.photos_page);
        // The pager holds every picture of the folder, not just the clicked one, and opens at the
        // clicked one: page 1 of 2.
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
        viewer.pause().stop().destroy();
    }

    @Test
    public void aPlayerPickedInOptionsPlaysThePhonesVideosInsteadOfTheBuiltInOne() {
        // Describes one activity that can view videos, so the package manager has one player to
        // offer.
        ResolveInfo player = new ResolveInfo();
        player.activityInfo = new ActivityInfo();
        player.activityInfo.packageName = "com.example.videoplayer";
        player.activityInfo.name = "com.example.videoplayer.PlayActivity";
        player.activityInfo.applicationInfo = new ApplicationInfo();
        player.activityInfo.applicationInfo.packageName = "com.example.videoplayer";
        player.nonLocalizedLabel = "Example Player";
        Intent videos = new Intent(Intent.ACTION_VIEW).addCategory(Intent.CATEGORY_DEFAULT).setType("video/*");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(videos, player);

        screen = openWithPlayer(LocalMediaRender.getInstance().getTitle());
        ListView sources = (ListView) screen.findViewById(R.id.mymedia_contener_list);
        click(sources, "Local Media Server");
        click(sources, "Videos");
        click(sources, "Clip");
        // Before any player is chosen, the video opens in the app's own video screen.
        assertEquals(MymediaVideoPlayingActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The toolbar's right button opens the options screen.
        screen.findViewById(R.id.common_toolbar_rightbtn).performClick();
        Intent options = shadowOf(app).getNextStartedActivity();
        assertEquals(OptionsActivity.class.getName(), options.getComponent().getClassName());
        ActivityController<OptionsActivity> optionsScreen = Robolectric.buildActivity(OptionsActivity.class, options).setup();
        // The player list comes in a dialog that may appear only after work queued on the main
        // looper has run.
        optionsScreen.get().findViewById(R.id.external_play).performClick();
        ListView apps = null;
        for (int i = 0; i < 100 && apps == null; i++) {
            // Up to 100 rounds of 50 ms; if no dialog shows in that time, apps stays null and the
            // click below fails.
            shadowOf(Looper.getMainLooper()).idle();
            if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
                apps = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview_extplayer);
            }
            sleep();
        }
        // Rows in this dialog show the app's name in R.id.label, not in the default title view.
        click(apps, "Example Player", R.id.label);
        // The options screen now shows the chosen player's label.
        assertEquals("Example Player",
                ((TextView) optionsScreen.get().findViewById(R.id.text_exterplayer)).getText().toString());
        optionsScreen.pause().stop().destroy();

        // The same click now starts the chosen player directly, with the video's file path as the
        // data.
        click(sources, "Clip");
        Intent played = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, played.getAction());
        assertEquals("com.example.videoplayer.PlayActivity", played.getComponent().getClassName());
        assertEquals("/sdcard/Movies/clip.mp4", played.getData().toString());
    }
}
