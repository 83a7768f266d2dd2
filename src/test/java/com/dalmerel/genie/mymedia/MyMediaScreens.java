package com.dalmerel.genie.mymedia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmerel.R;
import com.dalmerel.dlna.CustomAndroidUpnpService;
import com.dalmerel.dlna.MyAndroidUpnpServiceCallback;
import com.dalmerel.dlna.api.DlnaApi;
import com.dalmerel.dlna.api.model.local.LocalMediaServer;
import com.dalmerel.genie.MainThreadEvents;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import unnamed.MediaRegistry;
import unnamed.PlaybackState;

/** The phone's media library and the steps the My Media tests share. */
final class MyMediaScreens {

    /** The phone's library: the rows each MediaStore table holds; nothing is written. */
    public abstract static class Library extends ContentProvider {
        /**
         * Adds the rows of the table the uri names. A table it leaves out stays empty, so the scan
         * finds nothing there. Each row must give one value per column of the projection the app
         * asks with, in that order, because MatrixCursor.addRow rejects an array of another
         * length.
         */
        abstract void addRows(Uri uri, MatrixCursor cursor);

        /**
         * Returning true reports the provider as loaded, so queries reach it.
         */
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns come from the caller's projection. Selection, args and order are ignored, so
            // every query of a table gets all of its rows in the order addRows added them.
            MatrixCursor cursor = new MatrixCursor(projection);
            addRows(uri, cursor);
            return cursor;
        }

        /**
         * No MIME type is reported for any uri.
         */
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes change nothing: insert gives back no uri, and delete and update report 0 rows.
         */
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** No controller and an empty registry; the library in place and scanned by the app's media server. */
    static Application start(Class<? extends Library> library) throws Exception {
        // State left by an earlier test is cleared first, so the scan below fills an empty
        // registry.
        MainThreadEvents.reset();
        Application app = RuntimeEnvironment.getApplication();
        PlaybackState.setController(null);
        MediaRegistry.getInstance().clearAll();
        // Registered under MediaStore.AUTHORITY before init and the scan, so the app's MediaStore
        // queries land on this library.
        Robolectric.buildContentProvider(library).create(MediaStore.AUTHORITY);
        DlnaApi.getInstance().init(app);
        DlnaApi.getInstance().scanMedias();
        return app;
    }

    /** Binds the app's UPnP service (its bind-time search runs) and waits for the phone's own server to join. */
    static void bindUpnpService(Application app) throws Exception {
        // The service is built here and its binder handed to the shadow, so the app's bindService
        // connects to it without a real service start.
        CustomAndroidUpnpService service = Robolectric.buildService(CustomAndroidUpnpService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, CustomAndroidUpnpService.class), service.onBind(null));
        DlnaApi.getInstance().bindAndroidUpnpService(app, MyAndroidUpnpServiceCallback.getInstance());
        // Runs the main-thread work the bind posted, including the connection callback.
        shadowOf(Looper.getMainLooper()).idle();
        // The phone's own server joins on a worker once the service is available.
        for (int i = 0; i < 100 && !MediaRegistry.getInstance().getMediaServers().contains(LocalMediaServer.getInstance()); i++) {
            Thread.sleep(50);
        }
    }

    /**
     * Clears the controller before unbinding, then stops the HTTP server so the next test starts
     * without one running.
     */
    static void unbindUpnpService(Application app) throws Exception {
        PlaybackState.setController(null);
        DlnaApi.getInstance().unbindAndroidUpnpService(app);
        DlnaApi.getInstance().stopHttpServer();
    }

    /** What a pull on the list does: the layout's refresh listener runs. */
    static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // SwipeRefreshLayout has no getter for its listener, so the private field is read. If the
        // library renames the field, getDeclaredField throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens My Media and picks the player on the player page, then goes back to the source page. */
    static MyMediaMainActivity openWithPlayer(String player) {
        // Page 1 is the player page and page 0 the source page. After each page change the looper
        // is idled so the page's list exists before it is looked up or clicked.
        MyMediaMainActivity screen = Robolectric.buildActivity(MyMediaMainActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.mymedia_main_viewpager);
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        click((ListView) screen.findViewById(R.id.mymedia_player_list), player);
        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * Matches the title against the rows' R.id.listItemTitle view.
     */
    static Object click(AdapterView<?> list, String title) {
        return click(list, title, R.id.listItemTitle);
    }

    /** Clicks the row showing the title; returns its item. */
    static Object click(AdapterView<?> list, String title, int titleId) {
        // Each row is inflated fresh from the adapter. The first row with an equal title wins, so
        // with duplicate titles the earlier row is clicked.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (title.equals(((TextView) row.findViewById(titleId)).getText().toString())) {
                // The item is taken before the click, since a click on a folder replaces the
                // list's contents.
                Object item = list.getAdapter().getItem(i);
                list.performItemClick(row, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return item;
            }
        }
        // A title no row shows fails the test at once.
        throw new AssertionError("no row " + title);
    }

    /**
     * Wraps the interruption in an unchecked exception, so callers that declare no exceptions can
     * still call it.
     */
    static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
