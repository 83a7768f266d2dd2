package com.dalmerel.dlna.mediaserver;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import com.dalmerel.common.preferences.PreferencesManager;
import com.dalmerel.dlna.DLNAConstants;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.fourthline.cling.support.model.ProtocolInfo;
import org.fourthline.cling.support.model.Res;
import org.fourthline.cling.support.model.container.Container;
import org.fourthline.cling.support.model.item.AudioItem;
import org.fourthline.cling.support.model.item.ImageItem;
import org.fourthline.cling.support.model.item.Item;
import org.fourthline.cling.support.model.item.VideoItem;

import unnamed.ApplicationHolder;
import unnamed.TimeUtils;

/**
 * The media the phone shares: a root with one folder each for images, music and videos, filled
 * from the MediaStore. Each item's resource URL points at the HTTP server and carries the file
 * path as URL-safe Base64, which is how LocalItem and HttpServer read it back.
 */
public class ContentTree {
    /**
     * Fixed folder ids; item ids are the folder id, a dash and the MediaStore _ID, for example
     * "2-57".
     */
    public static final String ROOT_ID = "0";
    public static final String IMAGE_ID = "1";
    public static final String AUDIO_ID = "2";
    public static final String VIDEO_ID = "3";

    /**
     * Until syncPrepareMediaServer runs the map is empty, so getNode finds nothing, not even the
     * root.
     */
    private static ContentNode rootNode = newRoot();
    private static Map<String, ContentNode> contentMap = new HashMap<String, ContentNode>();

    private ContentTree() {
    }

    private static ContentNode newRoot() {
        Container root = new Container(ROOT_ID, "-1", "Root");
        root.setChildCount(0);
        return new ContentNode(root);
    }

    public static ContentNode getRootNode() {
        return rootNode;
    }

    public static ContentNode getNode(String id) {
        return contentMap.get(id);
    }

    /**
     * The item node whose file has this path, or null when that file is not shared.
     */
    public static synchronized ContentNode getNodeByPath(String path) {
        // Linear scan; a file is shared only on an exact path match.
        for (ContentNode node : contentMap.values()) {
            if (node.isItem() && path.equals(node.getFullPath())) {
                return node;
            }
        }
        return null;
    }

    /**
     * Rebuilds the tree on the calling thread. Without an application or with no media the
     * folders stay empty.
     */
    public static synchronized void syncPrepareMediaServer() {
        // The new tree is built apart and assigned only at the end, so the old one stays in place
        // while the queries run.
        ContentNode root = newRoot();
        Map<String, ContentNode> map = new HashMap<String, ContentNode>();
        map.put(ROOT_ID, root);
        ContentResolver resolver = ApplicationHolder.getApplication() != null
                ? ApplicationHolder.getApplication().getContentResolver() : null;

        addFolder(root, map, resolver, IMAGE_ID, "Images", MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ImageItem.CLASS);
        addFolder(root, map, resolver, AUDIO_ID, "Music", MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, AudioItem.CLASS);
        addFolder(root, map, resolver, VIDEO_ID, "Videos", MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VideoItem.CLASS);

        rootNode = root;
        contentMap = map;
    }

    private static void addFolder(ContentNode root, Map<String, ContentNode> map, ContentResolver resolver,
                                  String id, String title, Uri uri, Item.Class clazz) {
        Container folder = new Container(id, ROOT_ID, title);
        if (resolver != null) {
            String[] columns = {MediaStore.MediaColumns._ID,
                    MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DATA,
                    MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE, MediaStore.Audio.Media.DURATION};
            // Music and videos have a length (milliseconds); pictures have none.
            boolean timed = clazz != ImageItem.CLASS;
            // The first five columns serve images; DURATION, column 5, is queried only for timed
            // media.
            Cursor cursor = resolver.query(uri, timed ? columns : Arrays.copyOf(columns, 5), null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // The folder prefix keeps an image and a song with the same _ID apart.
                    String itemId = id + "-" + cursor.getString(0);
                    String path = cursor.getString(2);
                    String mimeType = cursor.getString(3);
                    // SIZE is the file length in bytes; the URL carries the path for HttpServer.
                    Res res = new Res(new ProtocolInfo(mimeType), cursor.getLong(4), fileUrl(path));
                    if (timed) {
                        res.setDuration(TimeUtils.formatDuration(cursor.getLong(5)));
                    }
                    Item item = new Item(itemId, id, cursor.getString(1), clazz, res);
                    folder.addItem(item);
                    map.put(itemId, new ContentNode(item, path));
                }
                cursor.close();
            }
        }
        // Child counts follow the rows read; the root's count is recomputed after each folder and
        // ends at 3.
        folder.setChildCount(folder.getItems().size());
        root.getContainer().addContainer(folder);
        root.getContainer().setChildCount(root.getContainer().getContainers().size());
        map.put(id, new ContentNode(folder));
    }

    /**
     * The host is the address the phone's HTTP server listens on, taken from the settings.
     */
    public static String getServerHost() {
        return PreferencesManager.CreateInstance().getStringValue("config", "mediaServerHost", "127.0.0.1");
    }

    private static String fileUrl(String path) {
        // URL_SAFE uses - and _ instead of + and /, so no slash splits the URL path; NO_WRAP keeps
        // it on one line. "/a" becomes "L2E=".
        String encoded = Base64.encodeToString(path.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        return "http://" + getServerHost() + ":" + DLNAConstants.HTTPSERVER_PORT + "/" + encoded;
    }
}
