/*
 * Robolectric tests of My Media playing phone media on a UPnP renderer. Before each test, the app
 * starts with the SongAndClip library, the UPnP service is bound, and a RendererStandIn device is
 * added to the registry as if it had answered a search. After each test the service is unbound.
 * Tests pick an item through the source pages with click, check what the renderer was given, then
 * build the playing screen from the activity the app started. seeksTo42Seconds polls until the
 * seek bar's maximum matches the medium's length, then checks that a drag reaches the renderer.
 */
package com.dalmerel.genie.mymedia;

import static com.dalmerel.genie.mymedia.MyMediaScreens.click;
import static com.dalmerel.genie.mymedia.MyMediaScreens.openWithPlayer;
import static com.dalmerel.genie.mymedia.MyMediaScreens.sleep;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.dalmerel.R;
import com.dalmerel.dlna.DlnaGlobalState;
import com.dalmerel.standin.RendererStandIn;

import org.fourthline.cling.support.model.TransportState;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import unnamed.MediaItem;

@RunWith(RobolectricTestRunner.class)
public class RemotePlayerTest {

    /**
     * One renderer per test; openWithPlayer picks it by the name Living Room TV.
     */
    private final RendererStandIn renderer = new RendererStandIn("living-room-tv", "Living Room TV");
    private Application app;

    /** The phone's library: a song of 3:00 and a clip of 1:05:00 (lengths in milliseconds). */
    public static class SongAndClip extends MyMediaScreens.Library {
        /**
         * Adds one row for the audio query and one for the video query; any other URI gets no
         * rows. The last value is the length: 180000 ms is 3:00, and 3900000 ms is 65 minutes, or
         * 1:05:00.
         */
        void addRows(Uri uri, MatrixCursor cursor) {
            if (uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)) {
                cursor.addRow(new Object[]{7, "Song", "/sdcard/Music/song.mp3", "audio/mpeg", 4096L, 180000L});
            } else if (uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) {
                cursor.addRow(new Object[]{8, "Clip", "/sdcard/Movies/clip.mp4", "video/mp4", 8192L, 3900000L});
            }
        }
    }

    @Before
    public void bindTheUpnpServiceWithARendererOnTheLan() throws Exception {
        app = MyMediaScreens.start(SongAndClip.class);
        MyMediaScreens.bindUpnpService(app);
        // The renderer answers the search.
        DlnaGlobalState.getUpnpService().getRegistry().addDevice(renderer.getDevice());
    }

    @After
    public void unbind() throws Exception {
        MyMediaScreens.unbindUpnpService(app);
    }

    @Test
    public void aSongFromTheSourcePagePlaysOnTheRendererPickedOnThePlayerPageAndPausesFromTheMusicScreen() {
        MyMediaMainActivity screen = openWithPlayer("Living Room TV");
        ListView sources = (ListView) screen.findViewById(R.id.mymedia_contener_list);
        click(sources, "Local Media Server");
        click(sources, "Music");
        // click returns the item it picked, so the test can compare that item's URL with what the
        // renderer received.
        MediaItem song = (MediaItem) click(sources, "Song");

        assertEquals(song.getRemotePlayUrl(), renderer.getUri());
        // The metadata is the failure message, so a mismatch shows what was sent.
        assertTrue(renderer.getMetadata(), renderer.getMetadata().contains("<dc:title>Song</dc:title>"));
        assertEquals(TransportState.PLAYING, renderer.getTransportState());

        // Picking the song also starts the music screen; its intent is built here into a running
        // activity.
        Intent musicScreen = shadowOf(app).getNextStartedActivity();
        assertEquals(MyMediaMusicPlayingActivity.class.getName(), musicScreen.getComponent().getClassName());
        ActivityController<MyMediaMusicPlayingActivity> music =
                Robolectric.buildActivity(MyMediaMusicPlayingActivity.class, musicScreen).setup();
        ImageView playPause = (ImageView) music.get().findViewById(R.id.video_play);
        // The screen polls the renderer and shows the pause button once it reports Playing.
        for (int i = 0; i < 100 && shadowOf(playPause.getDrawable()).getCreatedFromResId() != R.drawable.ic_media_pause; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        assertEquals(R.drawable.ic_media_pause, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        // 180000 is the song's length in milliseconds.
        seeksTo42Seconds(music.get(), 180000);
        playPause.performClick();
        music.pause().stop().destroy();

        assertEquals(TransportState.PAUSED_PLAYBACK, renderer.getTransportState());
        // Pausing keeps the same medium loaded on the renderer.
        assertEquals(song.getRemotePlayUrl(), renderer.getUri());
    }

    @Test
    public void aClipFromTheSourcePagePlaysOnTheRendererAndSeeksFromTheVideoScreen() {
        MyMediaMainActivity screen = openWithPlayer("Living Room TV");
        ListView sources = (ListView) screen.findViewById(R.id.mymedia_contener_list);
        click(sources, "Local Media Server");
        click(sources, "Videos");
        MediaItem clip = (MediaItem) click(sources, "Clip");
        assertEquals(clip.getRemotePlayUrl(), renderer.getUri());

        Intent videoScreen = shadowOf(app).getNextStartedActivity();
        assertEquals(MyMediaRemoteVideoPlayingActivity.class.getName(), videoScreen.getComponent().getClassName());
        ActivityController<MyMediaRemoteVideoPlayingActivity> video =
                Robolectric.buildActivity(MyMediaRemoteVideoPlayingActivity.class, videoScreen).setup();
        // The video screen is passed as a MyMediaMusicPlayingActivity, so it shares that class's
        // seek bar; 3900000 is the clip's length.
        seeksTo42Seconds(video.get(), 3900000);
        video.pause().stop().destroy();
    }

    @Test
    public void aRendererJoiningWhileThePlayerPickerIsDraggedIsListedInThePicker() throws Exception {
        // Otherwise, screens from earlier tests would also receive the device event below.
        closeEarlierScreens();
        MyMediaMainActivity screen = Robolectric.buildActivity(MyMediaMainActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView sources = (ListView) screen.findViewById(R.id.mymedia_contener_list);
        click(sources, "Local Media Server");
        click(sources, "Music");
        // No player chosen yet: the song opens the player picker.
        click(sources, "Song");
        // With no player chosen yet, the latest dialog is the player picker.
        ListView players = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.player_devices_listview);
        // The picker's count before the second renderer joins.
        int shown = players.getCount();

        // A second renderer answers while the user drags the picker's list.
        DlnaGlobalState.getUpnpService().getRegistry().addDevice(new RendererStandIn("kitchen-speaker", "Kitchen Speaker").getDevice());
        // A down, a 70-pixel move and an up make one drag on the list. The looper then runs so the
        // device event can reach the picker.
        players.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        players.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 80, 0));
        players.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 80, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one more entry: the new renderer, listed even though it joined mid-drag.
        assertEquals(shown + 1, players.getCount());
    }

    /** Screens earlier tests left open stop hearing device events, as if they had been closed. */
    private static void closeEarlierScreens() throws Exception {
        // EventBus keeps its subscribers in the private map typesBySubscriber. Its keys are copied
        // first, because unregistering changes the map while it is being read.
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            // Only fragments are dropped; other subscribers keep their events.
            if (subscriber instanceof Fragment) {
                EventBus.getDefault().unregister(subscriber);
            }
        }
    }

    /** The screen shows the medium's length, read back from the renderer; a drag of the bar seeks it there. */
    private void seeksTo42Seconds(MyMediaMusicPlayingActivity playing, int length) {
        SeekBar position = (SeekBar) playing.findViewById(R.id.mymeadia_playing_seekbar);
        // Polls up to 100 rounds until the bar's maximum equals the length in milliseconds read
        // back from the renderer.
        for (int i = 0; i < 100 && position.getMax() != length; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        assertEquals(length, position.getMax());
        // 42000 ms is 42 seconds. Ending the drag through the listener sends the seek, and the
        // renderer reports the position as 00:00:42.
        position.setProgress(42000);
        shadowOf(position).getOnSeekBarChangeListener().onStopTrackingTouch(position);
        assertEquals("00:00:42", renderer.getRelTime());
    }
}
