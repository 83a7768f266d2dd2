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
import android.widget.ImageView;
import android.widget.ListView;

import com.dalmerel.R;
import com.dalmerel.dlna.DlnaGlobalState;
import com.dalmerel.standin.RendererStandIn;

import org.fourthline.cling.support.model.TransportState;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.MediaItem;

@RunWith(RobolectricTestRunner.class)
public class RemotePlayerTest {

    private final RendererStandIn renderer = new RendererStandIn("living-room-tv", "Living Room TV");
    private Application app;

    /** The phone's music library: one song. */
    public static class OneSong extends MyMediaScreens.Library {
        void addRows(Uri uri, MatrixCursor cursor) {
            if (uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)) {
                cursor.addRow(new Object[]{7, "Song", "/sdcard/Music/song.mp3", "audio/mpeg", 4096L});
            }
        }
    }

    @Before
    public void bindTheUpnpServiceWithARendererOnTheLan() throws Exception {
        app = MyMediaScreens.start(OneSong.class);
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
        MediaItem song = (MediaItem) click(sources, "Song");

        assertEquals(song.getRemotePlayUrl(), renderer.getUri());
        assertTrue(renderer.getMetadata(), renderer.getMetadata().contains("<dc:title>Song</dc:title>"));
        assertEquals(TransportState.PLAYING, renderer.getTransportState());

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
        playPause.performClick();
        music.pause().stop().destroy();

        assertEquals(TransportState.PAUSED_PLAYBACK, renderer.getTransportState());
        assertEquals(song.getRemotePlayUrl(), renderer.getUri());
    }
}
