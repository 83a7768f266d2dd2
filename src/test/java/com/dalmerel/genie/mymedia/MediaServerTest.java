/*
 * Runs My Media against two UPnP devices, both started from this test. A renderer starts before
 * the app's UPnP service binds. A server sharing a temporary folder starts only after the main
 * screen is open, so the source page can find it only through its pull-to-refresh. The setup
 * writes a one-minute WAVE song, a cover and a Photos subfolder with one picture, and starts the
 * app with an empty phone library. The single test browses the server, shows the photo and checks
 * the renderer received it, then plays the song and seeks it from the music screen.
 */
package com.dalmerel.genie.mymedia;

import static com.dalmerel.genie.mymedia.MyMediaScreens.click;
import static com.dalmerel.genie.mymedia.MyMediaScreens.openWithPlayer;
import static com.dalmerel.genie.mymedia.MyMediaScreens.sleep;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.dalmerel.R;
import com.dalmerel.standin.MediaServerStandIn;
import com.dalmerel.standin.RendererStandIn;

import org.fourthline.cling.support.model.TransportState;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

@RunWith(RobolectricTestRunner.class)
public class MediaServerTest {

    /**
     * Everything written under this folder is deleted after each test, so every run starts from
     * fresh files.
     */
    @Rule
    public TemporaryFolder disk = new TemporaryFolder();

    private final RendererStandIn renderer = new RendererStandIn("bedroom-speaker", "Bedroom Speaker");
    private MediaServerStandIn server;
    private File picture;
    private Application app;

    /** The phone's library holds nothing. */
    public static class NoMedia extends MyMediaScreens.Library {
        /**
         * Adds no rows, so every MediaStore query returns an empty cursor holding only the
         * asked-for columns.
         */
        void addRows(Uri uri, MatrixCursor cursor) {
        }
    }

    /** The shared folder: a song of one minute, a cover and a subfolder with a photo. */
    @Before
    public void aRendererOnTheLanAndAServerSharingAFolder() throws Exception {
        File shared = disk.newFolder("shared");
        // 1000 frames a second of signed 16-bit mono little-endian samples: 2 bytes a frame.
        AudioFormat format = new AudioFormat(1000f, 16, 1, true, false);
        // 120000 zero bytes make 60000 frames of 2 bytes; at 1000 frames a second that is 60
        // seconds, the 60000 ms the seek bar's maximum is later checked against.
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[120000]), format, 60000),
                AudioFileFormat.Type.WAVE, new File(shared, "song.wav"));
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(shared, "cover.png"));
        picture = new File(shared, "Photos/beach.png");
        // The subfolder must exist before ImageIO writes into it; mkdir makes only the last level,
        // which is enough because shared already exists.
        picture.getParentFile().mkdir();
        ImageIO.write(new BufferedImage(16, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
        // Built but not started; the test starts it only after the main screen has listed its
        // sources.
        server = new MediaServerStandIn("shared-folder", "Shared Folder", shared);

        app = MyMediaScreens.start(NoMedia.class);
        // Started before the UPnP service binds, so the search run at bind time can find it and
        // openWithPlayer can pick it by name.
        renderer.start();
        MyMediaScreens.bindUpnpService(app);
    }

    @After
    public void stop() throws Exception {
        // Both devices stop before the app's UPnP service is unbound.
        renderer.stop();
        server.stop();
        MyMediaScreens.unbindUpnpService(app);
    }

    @Test
    public void aServerFoundByTheSourcePagesSearchOpensShowsAPictureAndPlaysASongThatSeeksOnTheRenderer() throws Exception {
        MyMediaMainActivity screen = openWithPlayer("Bedroom Speaker");
        // The server joins only now, after the screen has already listed its sources, so it can
        // show up only through the refresh below.
        server.start("127.0.0.3");
        MyMediaScreens.pullToRefresh((SwipeRefreshLayout) screen.findViewById(R.id.mymedia_source_refreshlayout));
        ListView sources = (ListView) screen.findViewById(R.id.mymedia_contener_list);
        click(sources, "Shared Folder");
        // The shared folder's three entries: song.wav, cover.png and the Photos subfolder.
        assertEquals(3, sources.getAdapter().getCount());

        click(sources, "Photos");
        GridView album = (GridView) screen.findViewById(R.id.mymedia_album_gridview);
        // Photos holds only beach.png.
        assertEquals(1, album.getAdapter().getCount());
        album.performItemClick(album.getAdapter().getView(0, null, album), 0, 0);
        // Clicking a picture starts the picture screen; Robolectric only records the intent, so
        // the test builds the activity from it by hand.
        Intent pictureScreen = shadowOf(app).getNextStartedActivity();
        assertEquals(MyMediaPicturePlayingActivity.class.getName(), pictureScreen.getComponent().getClassName());
        ActivityController<MyMediaPicturePlayingActivity> viewer =
                Robolectric.buildActivity(MyMediaPicturePlayingActivity.class, pictureScreen).setup();
        // One page, for the one picture.
        assertEquals(1, ((ViewPager) viewer.get().findViewById(R.id.photos_page)).getAdapter().getCount());
        viewer.pause().stop().destroy();
        // With the renderer picked as player, its current URI must serve exactly the bytes of the
        // file on disk.
        try (InputStream shown = new URL(renderer.getUri()).openStream()) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), shown.readAllBytes());
        }

        screen.onBackPressed();
        // Lets the back navigation finish on the main looper before the folder's rows are
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        click(sources, "song.wav");
        // Clicking the song already plays it on the renderer, before the music screen is built.
        assertEquals(TransportState.PLAYING, renderer.getTransportState());
        ActivityController<MyMediaMusicPlayingActivity> music = Robolectric.buildActivity(
                MyMediaMusicPlayingActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        SeekBar position = (SeekBar) music.get().findViewById(R.id.mymeadia_playing_seekbar);
        // The screen polls the renderer for the song's position and length.
        for (int i = 0; i < 100 && position.getMax() != 60000; i++) {
            // Up to 100 rounds of 50 ms, about five seconds; each round runs queued main-thread
            // work so the polled length can reach the seek bar.
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        assertEquals(60000, position.getMax());
        // 42000 ms is 42 seconds into the song.
        position.setProgress(42000);
        // setProgress alone is not a user's drag, so the test calls the stop-of-touch callback a
        // finger's release would fire.
        shadowOf(position).getOnSeekBarChangeListener().onStopTrackingTouch(position);
        music.pause().stop().destroy();
        // 42000 ms reaches the renderer as hours, minutes and seconds: 00:00:42.
        assertEquals("00:00:42", renderer.getRelTime());
    }

}
