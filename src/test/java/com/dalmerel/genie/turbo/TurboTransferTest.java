/*
 * Sends a file from a TurboPeer engine in the same JVM to this app over loopback, and checks both
 * answers a receiver can give. Setup starts the peer and registers Finishes on the default
 * EventBus, which keeps the index of every IndexedItem posted; teardown unregisters it and stops
 * this device's FileTransfer listener. Each send starts TurboTransferReceiveFileActivity. The test
 * takes that Intent from Robolectric's started-activity queue and builds the screen from it.
 * Accepting must save the exact bytes under the save folder and post two finish codes of 110;
 * rejecting must post Turbo_Finish_Rejected.
 */
package com.dalmerel.genie.turbo;

import static com.dalmerel.genie.MainThreadEvents.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmerel.FileTransfer;
import com.dalmerel.R;
import com.dalmerel.genie.turbo.pojo.TurboDefines;
import com.dalmerel.genie.turbo.ui.TurboTransferDeviceListActivity;
import com.dalmerel.genie.turbo.ui.TurboTransferReceiveFileActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import unnamed.DeviceListAdapter;
import unnamed.IndexedItem;
import unnamed.TransferState;

/**
 * Turbo Transfer between this app and a peer's engine in the same JVM on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class TurboTransferTest {

    public static class Finishes {
        final BlockingQueue<Integer> codes = new LinkedBlockingQueue<>();

        @Subscribe
        public void onFinished(IndexedItem item) {
            // Only the index is kept, and it is compared against Turbo finish codes.
            codes.add(item.getIndex());
        }
    }

    private final Finishes finishes = new Finishes();
    private final TurboPeer peer = new TurboPeer();

    @Before
    public void enginesOnAFreePort() throws Exception {
        peer.start();
        // Registered before any send, so no finish event is missed.
        EventBus.getDefault().register(finishes);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(finishes);
        FileTransfer.getInstance().stopListen(0);
    }

    @Test
    public void anAcceptedFileArrivesWholeAndADeclineReachesTheSender() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<TurboTransferDeviceListActivity> list = TurboPeer.openList();

        byte[] content = TurboPeer.randomBytes(150, 7);
        File file = new File(app.getCacheDir(), "holiday.jpg");
        Files.write(file.toPath(), content);

        // accepted: the file lands in the save folder byte for byte
        assertNotEquals(-1, peer.send(file));
        // An incoming request starts the receive screen, and the test waits for that Intent
        // instead of a launched activity.
        Intent request = nextStartedActivity(app);
        assertEquals(TurboTransferReceiveFileActivity.class.getName(), request.getComponent().getClassName());
        // The send alone added the peer to the open list, with its loopback address.
        ListView devices = (ListView) list.get().findViewById(R.id.tb_device_list);
        assertEquals(1, devices.getAdapter().getCount());
        assertEquals("127.0.0.1", ((DeviceListAdapter) devices.getAdapter()).getDevice(0).getIp());

        // Built from the captured Intent so the screen gets the request's extras, including the
        // SavePath read later.
        ActivityController<TurboTransferReceiveFileActivity> accepting =
                Robolectric.buildActivity(TurboTransferReceiveFileActivity.class, request).setup();
        TextView message = (TextView) accepting.get().findViewById(R.id.tb_receive_message);
        String asked = message.getText().toString(); // the sender and its file
        assertTrue(asked, asked.contains("Peer phone") && asked.contains("holiday.jpg"));
        accepting.get().findViewById(R.id.tb_receive_accept).performClick();
        String success = TurboDefines.getTurboMessage(TurboDefines.Turbo_Finish_Success);
        // Waits on both conditions at once: two finish events and the success text in the message,
        // whichever comes later.
        waitUntil(() -> finishes.codes.size() == 2 && success.equals(message.getText().toString()));
        // The queue lists codes in arrival order, so "[110, 110]" means exactly two events, each
        // with index 110.
        assertEquals("[110, 110]", finishes.codes.toString());
        // SavePath on the request Intent is where the file was written, and it must lie inside the
        // current save folder.
        File saved = new File(request.getStringExtra("SavePath"));
        assertTrue(saved.getPath().startsWith(TransferState.getSaveDir()));
        assertArrayEquals(content, Files.readAllBytes(saved.toPath()));

        // declined: the sender hears so
        finishes.codes.clear();
        // The same file is offered again; after the clear, the queue only sees the decline's code.
        assertNotEquals(-1, peer.send(file));
        ActivityController<TurboTransferReceiveFileActivity> declining =
                Robolectric.buildActivity(TurboTransferReceiveFileActivity.class, nextStartedActivity(app)).setup();
        declining.get().findViewById(R.id.tb_receive_reject).performClick();
        // poll waits up to 20 seconds and returns null on timeout, so the test fails on the
        // assertion instead of hanging.
        assertEquals(Integer.valueOf(TurboDefines.Turbo_Finish_Rejected), finishes.codes.poll(20, TimeUnit.SECONDS));

        // Screens are destroyed newest first, and the list last.
        declining.destroy();
        accepting.destroy();
        list.destroy();
    }

    /**
     * Polls Robolectric's started-activity queue until an Intent appears. The one-element array
     * lets the lambda store it, because captured locals must be effectively final. Each call
     * consumes one Intent, so the second send's request is not mistaken for the first.
     */
    private static Intent nextStartedActivity(Application app) throws Exception {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }
}
