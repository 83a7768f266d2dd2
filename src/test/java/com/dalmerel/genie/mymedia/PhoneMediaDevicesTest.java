/*
 * Drives the phone's own UPnP media server and renderer through the app's control point, as
 * another device would. The setup writes a picture and a song and lists them in the phone's
 * library. It starts the services through the event the splash posts, then waits for
 * ContentDirectory and AVTransport to appear. One test browses the server, fetches the picture
 * over HTTP and then turns sharing off. The other sets and plays the song, follows Play and Pause
 * on the remote music screen, then turns network play off.
 */
package com.dalmerel.genie.mymedia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import com.dalmerel.R;
import com.dalmerel.common.eventBus.ServiceEvent;
import com.dalmerel.common.preferences.PreferencesManager;
import com.dalmerel.dlna.CustomAndroidUpnpService;
import com.dalmerel.dlna.DLNAConstants;
import com.dalmerel.dlna.DlnaGlobalState;
import com.dalmerel.dlna.api.DlnaApi;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.ServiceId;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The phone as a media server and a renderer for a control point on this machine. */
@RunWith(RobolectricTestRunner.class)
public class PhoneMediaDevicesTest {

    /**
     * Files created here are deleted after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Static because SharedMedia is a static class built by Robolectric with no test instance to
     * read from; the setup assigns both before the library is created.
     */
    private static File picture, song;
    private Application app;

    /** The phone's library: a picture and a song, real files the phone's HTTP server hands out. */
    public static class SharedMedia extends MyMediaScreens.Library {
        /**
         * The sizes are the files' real lengths: 17 bytes for the picture's text and 8 for the
         * song's.
         */
        void addRows(Uri uri, MatrixCursor cursor) {
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                cursor.addRow(new Object[]{1, "Beach", picture.getPath(), "image/jpeg", picture.length()});
            } else if (uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)) {
                // MatrixCursor rejects a row whose size differs from the query's projection, so
                // audio rows carry six values where image rows carry five.
                cursor.addRow(new Object[]{7, "Song", song.getPath(), "audio/mpeg", song.length(), 60000L});
            }
        }
    }

    @Before
    public void theMyMediaServiceStartsAsTheSplashStartsIt() throws Exception {
        picture = folder.newFile("beach.jpg");
        // The contents are plain text; the tests only compare bytes and never decode them.
        Files.write(picture.toPath(), "the beach picture".getBytes());
        song = folder.newFile("song.mp3");
        Files.write(song.toPath(), "the song".getBytes());
        // The phone's HTTP server listens on an address of its own on this machine.
        PreferencesManager.CreateInstance().saveStringValue("config", "mediaServerHost", "127.0.0.17");
        app = MyMediaScreens.start(SharedMedia.class);
        // Registers this service's binder so the app's bind request for this component receives
        // it.
        CustomAndroidUpnpService service = Robolectric.buildService(CustomAndroidUpnpService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, CustomAndroidUpnpService.class), service.onBind(null));
        // The same start event the splash posts; the app's handlers start the services from it.
        EventBus.getDefault().post(new ServiceEvent(ServiceEvent.ServiceType.StartAll));
        shadowOf(Looper.getMainLooper()).idle();
        // The phone's server and renderer join on a worker once the UPnP service is available.
        for (int i = 0; i < 100 && (service(DLNAConstants.CONTENT_DIRECTORY_SERVICE) == null
                || service(DLNAConstants.AV_TRANSPORT_SERVICE) == null); i++) {
            // Up to 100 rounds of 50 ms; if a service has not joined by then, service returns null
            // and the tests fail at their first call.
            Thread.sleep(50);
        }
    }

    @After
    public void stop() throws Exception {
        // Stops My Media through the same event bus, then stops the HTTP server that served the
        // files.
        EventBus.getDefault().post(new ServiceEvent(ServiceEvent.ServiceType.MyMedia, ServiceEvent.ActionType.Stop));
        DlnaApi.getInstance().stopHttpServer();
    }

    @Test
    public void aControlPointBrowsesThePhonesPicturesAndFetchesThemUntilSharingIsTurnedOff() throws Exception {
        Service directory = service(DLNAConstants.CONTENT_DIRECTORY_SERVICE);
        // Object ID 0 is the root of the phone's content tree.
        ActionInvocation root = call(directory, "Browse", "ObjectID", "0", "BrowseFlag", "BrowseDirectChildren");
        // Outputs are compared as strings; the root holds three folders.
        assertEquals("3", root.getOutput("TotalMatches").toString());
        // The message is the whole Result XML, so a failure shows what came back.
        assertTrue(root.getOutput("Result").toString(), root.getOutput("Result").toString().contains(">Images</dc:title>"));

        // The test relies on ID 1 being the Images folder, which holds the one picture.
        ActionInvocation pictures = call(directory, "Browse", "ObjectID", "1", "BrowseFlag", "BrowseDirectChildren");
        assertEquals("1", pictures.getOutput("TotalMatches").toString());
        // Fetches the first item's res address from the phone's HTTP server and expects the file's
        // exact bytes.
        try (InputStream in = new URL(address(pictures)).openStream()) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), in.readAllBytes());
        }

        // BrowseMetadata returns the folder itself rather than its children: one object, whose
        // childCount is the picture count.
        ActionInvocation folderItself = call(directory, "Browse", "ObjectID", "1", "BrowseFlag", "BrowseMetadata");
        assertEquals("1", folderItself.getOutput("NumberReturned").toString());
        assertTrue(folderItself.getOutput("Result").toString().contains("childCount=\"1\""));

        ActivityController<OptionsActivity> options = Robolectric.buildActivity(OptionsActivity.class).setup();
        // Clicking the share option turns sharing off; after that, no local device may offer
        // ContentDirectory.
        options.get().findViewById(R.id.share_files_in_network).performClick();
        options.pause().stop().destroy();
        assertNull(service(DLNAConstants.CONTENT_DIRECTORY_SERVICE));
    }

    @Test
    public void aSongSetAndPlayedOnThePhonesRendererOpensTheMusicScreenAndPausesFromTheControlPoint() throws Exception {
        Service transport = service(DLNAConstants.AV_TRANSPORT_SERVICE);
        // Object ID 2 holds the song.
        ActionInvocation music = call(service(DLNAConstants.CONTENT_DIRECTORY_SERVICE), "Browse", "ObjectID", "2", "BrowseFlag", "BrowseDirectChildren");
        String songUrl = address(music);
        // ShadowMediaPlayer throws on a data source it has no info for, so the song's address is
        // registered first: 60000 ms long, prepared with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(songUrl), new ShadowMediaPlayer.MediaInfo(60000, 0));

        // SetAVTransportURI comes before Play, both on instance 0.
        call(transport, "SetAVTransportURI", "InstanceID", "0", "CurrentURI", songUrl, "CurrentURIMetaData", "");
        call(transport, "Play", "InstanceID", "0", "Speed", "1");
        // Play on the phone's renderer starts the remote music screen, with the song's address in
        // the media_url extra.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MyMediaRemoteMusicPlayingActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(songUrl, opened.getStringExtra("media_url"));
        ActivityController<MyMediaRemoteMusicPlayingActivity> screen =
                Robolectric.buildActivity(MyMediaRemoteMusicPlayingActivity.class, opened).setup();
        // Lets the screen's player start before its state is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView state = (TextView) screen.get().findViewById(R.id.mymedia_remote_state);
        assertTrue(screen.get().player.isPlaying());
        assertEquals("Playing", state.getText().toString());

        // The pause from the control point reaches the open screen: its player stops and its label
        // changes.
        call(transport, "Pause", "InstanceID", "0");
        assertFalse(screen.get().player.isPlaying());
        assertEquals("Paused", state.getText().toString());
        // The renderer also reports the pause as PAUSED_PLAYBACK in its transport info.
        assertEquals("PAUSED_PLAYBACK",
                call(transport, "GetTransportInfo", "InstanceID", "0").getOutput("CurrentTransportState").toString());
        screen.pause().stop().destroy();

        ActivityController<OptionsActivity> options = Robolectric.buildActivity(OptionsActivity.class).setup();
        // Clicking the network play option turns it off, after which no local device offers
        // AVTransport.
        options.get().findViewById(R.id.allow_play_in_network).performClick();
        options.pause().stop().destroy();
        assertNull(service(DLNAConstants.AV_TRANSPORT_SERVICE));
    }

    /** The service of the phone's own devices in the UPnP registry, or null when none offers it. */
    private static Service service(String id) {
        // Before the UPnP service is bound there is no registry to search.
        if (DlnaGlobalState.getUpnpService() == null) {
            return null;
        }
        // Only the phone's own local devices are searched, so remote devices never match.
        for (LocalDevice device : DlnaGlobalState.getUpnpService().getRegistry().getLocalDevices()) {
            if (device.findService(ServiceId.valueOf(id)) != null) {
                return device.findService(ServiceId.valueOf(id));
            }
        }
        return null;
    }

    /** The address of the first item a Browse answered with. */
    private static String address(ActionInvocation browse) {
        // Takes the text of the first res element in the DIDL Result; that text may not contain a
        // '<'.
        Matcher address = Pattern.compile("<res[^>]*>([^<]+)</res>").matcher(browse.getOutput("Result").toString());
        // Fails with the Result XML when Browse returned no item with a res.
        assertTrue(browse.getOutput("Result").toString(), address.find());
        return address.group(1);
    }

    /** Sends the action through the control point as another device would; an error answer fails. */
    private static ActionInvocation call(Service service, final String action, String... inputs) {
        ActionInvocation invocation = new ActionInvocation(service.getAction(action));
        // Inputs come in name, value pairs; an odd count throws on the missing value.
        for (int i = 0; i < inputs.length; i += 2) {
            invocation.setInput(inputs[i], inputs[i + 1]);
        }
        DlnaGlobalState.getUpnpService().getControlPoint().execute(new ActionCallback(invocation) {
            public void success(ActionInvocation invocation) {
            }

            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                // The failure message names the action along with the UPnP error text.
                fail(action + ": " + defaultMsg);
            }
        });
        // Returns the invocation the callback was built with; callers read their outputs from it.
        return invocation;
    }
}
