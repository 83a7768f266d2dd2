/*
 * Builds a grid of photo albums from the MediaStore images on external storage and opens a
 * per-album photo list when an album is tapped. loadAlbums scans the image table on a worker
 * thread, newest first, and derives an album name and folder path for each image path. It merges
 * images into AlbumInfo entries through albumsByName, lowerNameToName and scannedPaths. The
 * finished entries are posted to the main thread into the adapter's albums list, and a second
 * worker thread then fills each entry's thumbnail and signals the handler to redraw. initViews
 * must run before loadAlbums because the loader relies on the maps, list and adapter it creates,
 * and onDestroy raises the cancelled flag that both worker loops check before it recycles the
 * thumbnails.
 */
package com.dalmerel.genie.turbo.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmerel.genie.turbo.pojo.TurboDeviceInfo;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AlbumsAdapter;
import com.dalmerel.R;

public class TurboTransferAlbumsListActivity extends AppCompatActivity {
    private GridView albumsGrid;
    private AlbumsAdapter adapter = null;
    /**
     * List backing the adapter; only the main thread adds to it or clears it, through a posted
     * Runnable and releaseThumbnails.
     */
    private List<AlbumInfo> albums;
    /**
     * Taken from the launch extras and forwarded unchanged to the photo list screen; stays null
     * when the intent has no extras.
     */
    private TurboDeviceInfo deviceInfo = null;
    /**
     * Albums keyed by their derived display name, written only by the scan thread.
     */
    private Map<String, AlbumInfo> albumsByName;
    /**
     * Maps a lowercased album name to the first spelling seen, so names that differ only in case
     * merge into one album; for example, "Camera" and then "camera" share the "Camera" entry.
     */
    private Map<String, String> lowerNameToName;
    /**
     * Set by onDestroy to stop both worker loops; the scan clears it again in its finally block.
     */
    private boolean cancelled = false;
    /**
     * Largest edge in pixels that the fallback decode aims for.
     */
    private int thumbSize = 90;
    /**
     * Paths already counted, so a path seen twice adds to its album's imageCount only once;
     * contains is a linear search over this list.
     */
    private List<String> scannedPaths;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turbo_transfer_album_list);
        initToolbar();

        Bundle bundle = this.getIntent().getExtras();
        if(bundle!=null){
            deviceInfo = (TurboDeviceInfo) bundle.getSerializable("ReceivedDeviceInfo");
        }
        initViews();
        loadAlbums();
    }

    public void initToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageButton left_btn = (ImageButton) mToolbar
                .findViewById(R.id.common_toolbar_leftbtn);
        left_btn.setImageResource(R.drawable.commongenie_back);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) mToolbar
                .findViewById(R.id.common_toolbar_title);
        title.setText(getTitle());
    }

    /**
     * Created during construction on the main thread, so its messages run there; what 1 is the
     * thumbnail thread's request to redraw the grid.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    adapter.notifyDataSetChanged();
                    break;
            }

        }
    };

    private void initViews() {
        albumsGrid = (GridView) this.findViewById(R.id.tb_albums_list);
        Animation itemAnimation = AnimationUtils.loadAnimation(this, R.anim.turbo_item_fade_open_over);
        LayoutAnimationController lac = new LayoutAnimationController(itemAnimation);
        lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
        // Each grid item starts its fade 0.3 of the item animation's duration after the previous
        // one.
        lac.setDelay((float) 0.3);
        albumsGrid.setLayoutAnimation(lac);
        // A fully transparent selector removes the default press highlight.
        albumsGrid.setSelector(new ColorDrawable(0));
        albums = new ArrayList<>();
        adapter = new AlbumsAdapter(this, albums);
        albumsGrid.setAdapter(adapter);
        albumsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The folder path is read from the tag on the holder's thumbnail view; a missing
                // holder or tag makes the tap do nothing.
                AlbumsAdapter.AlbumHolder holder = (AlbumsAdapter.AlbumHolder) view.getTag();
                if (holder != null) {
                    String folderPath = (String) holder.thumbnail.getTag();
                    if (folderPath != null) {
                        Intent intent = new Intent(TurboTransferAlbumsListActivity.this, TurboTransferPhotoListActivity.class);
                        intent.putExtra("Turbo_AlbumsPath", folderPath);
                        intent.putExtra("ReceivedDeviceInfo",deviceInfo);
                        ActivityCompat.startActivity(TurboTransferAlbumsListActivity.this, intent, null);
                    }
                }
            }

        });

        // Created here, before loadAlbums starts its thread, because the scan writes into them
        // without null checks.
        albumsByName = new HashMap<String, AlbumInfo>();
        lowerNameToName = new HashMap<String, String>();
        scannedPaths = new ArrayList<String>();
    }

    public void loadAlbums() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Without mounted external storage nothing is scanned, and a toast is posted
                    // to the main thread instead.
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        cancelled = false;
                        String[] data = {MediaStore.Images.ImageColumns.DATA,
                                MediaStore.Images.ImageColumns._ID,
                                MediaStore.Images.ImageColumns.TITLE,
                                MediaStore.Images.ImageColumns.DISPLAY_NAME,
                                MediaStore.Images.ImageColumns.SIZE};
                        // Sorting by date added, newest first, makes the first image met for each
                        // album its cover and imageId.
                        Cursor cursor = getContentResolver()
                                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        data,
                                        null,
                                        null,
                                        MediaStore.Images.ImageColumns.DATE_ADDED
                                                + " desc");
                        int dataIndex = cursor
                                .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                        int idIndex = cursor
                                .getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID);
                        int displayNameIndex = cursor
                                .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME);
                        int sizeIndex = cursor
                                .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.SIZE);
                        // A trailing separator keeps the prefix tests whole, so
                        // "/storage/emulated/0" becomes "/storage/emulated/0/".
                        String defaultExtStorage = Environment.getExternalStorageDirectory().getPath();
                        if (!defaultExtStorage.endsWith(File.separator)) {
                            defaultExtStorage += File.separator;
                        }
                        boolean hasMultipleStorages = false;
                        try{
                            // hasMultipleStorages turns on when the default root lists an entry
                            // named exactly "SDCard"; the filter checks dir, which is the root
                            // itself, for being a directory, not the entry.
                            String[] rootFolders = new File(defaultExtStorage).list(new FilenameFilter() {
                                @Override
                                public boolean accept(File dir, String filename) {
                                    return dir.isDirectory()?"SDCard".equals(filename):false;
                                }
                            });
                            if (rootFolders != null) {
                                if (rootFolders.length > 0) {
                                    hasMultipleStorages = true;
                                }
                            }
                            if (cursor != null) {
                                // Runs until the cursor is exhausted or onDestroy sets cancelled.
                                while (!cancelled) {
                                    if (!cursor.moveToNext()) {
                                        break;
                                    }
                                    String name = cursor.getString(displayNameIndex);
                                    // Rows with no display name, or with an empty path, are
                                    // skipped and never counted.
                                    if (name != null && !"".equals(name)) {
                                        String path = cursor.getString(dataIndex);
                                        if (!"".equals(path)) {
                                            int imageId = cursor.getInt(idIndex);

                                            String folderPath, folderName;
                                            // Under the default root, folderName is the path
                                            // relative to it, so ".../0/DCIM/Camera/a.jpg" gives
                                            // "DCIM/Camera/a.jpg".
                                            if (path.indexOf(defaultExtStorage) != -1) {
                                                folderPath = defaultExtStorage;
                                                folderName = path.replace(defaultExtStorage, "");
                                            } else {
                                                folderPath = "";
                                                folderName = "";
                                                // Otherwise the path is cut just after the first
                                                // separator that follows "sdcard" in any case:
                                                // "/mnt/sdcard2/Pics/b.jpg" gives i = 12, folderPath
                                                // "/mnt/sdcard2/" and folderName "Pics/b.jpg".
                                                int i = path.toLowerCase().indexOf("sdcard");
                                                if (i != -1) {
                                                    i = i + path.substring(i).indexOf(File.separator);
                                                    folderPath = path.substring(0, i + 1);
                                                    folderName = path.substring(i + 1);
                                                } else if (path.indexOf(File.separator) != -1) {
                                                    // With no sdcard segment, folderPath is the parent
                                                    // directory and folderName stays empty, so the name
                                                    // comes from the last-segment branch below.
                                                    folderPath = path.substring(0, path.lastIndexOf(File.separator));
                                                }
                                            }
                                            // Kept only for a file directly in the default root
                                            // when hasMultipleStorages is false; every other
                                            // branch overwrites it.
                                            String imageDirName = "SDCard";
                                            if (folderName.indexOf(File.separator) != -1) {
                                                if (path.indexOf(defaultExtStorage) != -1) {
                                                    // Every image under the default root joins the album
                                                    // of its top-level folder, so "DCIM/Camera/a.jpg"
                                                    // lands in "DCIM" with folderPath ".../0/DCIM".
                                                    imageDirName = folderName.substring(0, folderName.indexOf(File.separator));
                                                    folderPath = defaultExtStorage + imageDirName;
                                                } else {
                                                    // The name is prefixed with the storage segment:
                                                    // "/mnt/sdcard2/" splits into "", "mnt" and
                                                    // "sdcard2", so the example image goes to album
                                                    // "sdcard2_Pics" at "/mnt/sdcard2/Pics".
                                                    String[] paths = folderPath.split(File.separator);
                                                    if (paths.length > 0) {
                                                        imageDirName = paths[paths.length - 1] + "_" + folderName.substring(0, folderName.indexOf(File.separator));
                                                    } else {
                                                        imageDirName = "SDCard2_" + folderName.substring(0, folderName.indexOf(File.separator));
                                                    }
                                                    folderPath = folderPath + folderName.substring(0, folderName.indexOf(File.separator));
                                                }
                                            } else {
                                                if (path.indexOf(defaultExtStorage) != -1) {
                                                    if (hasMultipleStorages) {
                                                        // A file directly in the default root is named
                                                        // "SDCard_Default" when the root holds an SDCard
                                                        // entry, otherwise "SDCard", and its folderPath is
                                                        // the root.
                                                        imageDirName = "SDCard_Default";
                                                    }
                                                    folderPath = defaultExtStorage;
                                                } else {
                                                    // The album takes the parent folder's name; if an
                                                    // album of that name already exists for another
                                                    // folderPath, the grandparent is prefixed, so
                                                    // "/a/Photos/x.jpg" and then "/b/Photos/y.jpg" yield
                                                    // "Photos" and "b_Photos".
                                                    String[] paths = folderPath.split(File.separator);
                                                    if (paths.length > 0) {
                                                        imageDirName = paths[paths.length - 1];
                                                        if (albumsByName.containsKey(imageDirName)) {
                                                            if (!albumsByName.get(imageDirName).folderPath.equals(folderPath)) {
                                                                if (paths.length > 1) {
                                                                    imageDirName = paths[paths.length - 2] + "_" + paths[paths.length - 1];
                                                                }
                                                            }
                                                        }
                                                    } else {
                                                        imageDirName = "SDCard2_Default";
                                                        folderPath = File.separator;
                                                    }
                                                }
                                            }
                                            // A new name registers a fresh album with count 1,
                                            // whose cover and imageId come from this image, its
                                            // newest; a name already in lowerNameToName under
                                            // another spelling is counted into the album stored
                                            // under the first spelling.
                                            if (!albumsByName.containsKey(imageDirName)) {
                                                if (!"".equals(imageDirName)) {
                                                    if (!lowerNameToName.containsKey(imageDirName.toLowerCase())) {
                                                        lowerNameToName.put(imageDirName.toLowerCase(), imageDirName);
                                                        AlbumInfo ai = new AlbumInfo();
                                                        ai.imageCount = 1;
                                                        ai.name = imageDirName;
                                                        ai.folderPath = folderPath;
                                                        ai.imageId = imageId;
                                                        ai.coverPath = path;
                                                        albumsByName.put(imageDirName, ai);
                                                    } else {
                                                        if (albumsByName.containsKey(lowerNameToName.get(imageDirName.toLowerCase()))) {
                                                            AlbumInfo ai = albumsByName.get(lowerNameToName.get(imageDirName.toLowerCase()));
                                                            if (ai != null) {
                                                                if (!scannedPaths.contains(path)) {
                                                                    ai.imageCount++;
                                                                }
                                                            }
                                                        } else {
                                                            AlbumInfo ai = new AlbumInfo();
                                                            ai.imageCount = 1;
                                                            ai.name = lowerNameToName.get(imageDirName.toLowerCase());
                                                            ai.folderPath = folderPath;
                                                            ai.imageId = imageId;
                                                            ai.coverPath = path;
                                                            albumsByName.put(lowerNameToName.get(imageDirName.toLowerCase()), ai);
                                                        }
                                                    }
                                                }
                                            } else {
                                                // An existing album gains a count only for a path
                                                // that is not yet in scannedPaths.
                                                AlbumInfo ai = albumsByName.get(imageDirName);
                                                if (ai != null) {
                                                    if (!scannedPaths.contains(path)) {
                                                        ai.imageCount++;
                                                    }
                                                }
                                            }
                                            // Recorded after counting, so the checks above treat
                                            // the path as new on its first row.
                                            if (!scannedPaths.contains(path)) {
                                                scannedPaths.add(path);
                                            }
                                        }
                                    }
                                }
                                // The list is copied from HashMap values, so the grid's order
                                // follows the map and not recency, and the main thread gets a list
                                // the scan no longer writes to.
                                final List<AlbumInfo> found = new ArrayList<AlbumInfo>(albumsByName.values());
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Adding on the main thread keeps changes to the adapter's
                                        // list on the thread that draws the grid.
                                        albums.addAll(found);
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                                // Thumbnails load on a second thread, so the grid can show names
                                // before covers.
                                loadThumbnails(found);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }catch (OutOfMemoryError error){
                            error.printStackTrace();
                        }finally {
                            if (cursor != null) {
                                cursor.close();
                                cursor = null;
                            }
                            cancelled = false;
                        }
                    }else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(TurboTransferAlbumsListActivity.this,R.string.nofind_sdcard,Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * One album: its display name, image count, the derived folder path handed to the photo list,
     * and the newest image's id and path used for its thumbnail, which stays null until loaded.
     */
    public class AlbumInfo {
        public String name;
        public int imageCount;
        public Bitmap thumbnail;
        public String folderPath;
        public int imageId;
        public String coverPath;
    }

    /**
     * Works through the albums one at a time on its own thread and stops at the next album once
     * cancelled is set; a failure or OutOfMemoryError on one album is caught and the loop moves
     * on.
     */
    private void loadThumbnails(final List<AlbumInfo> albums) {
        if (albums != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        for (AlbumInfo ai : albums) {
                            if (cancelled) {
                                break;
                            }
                            try {
                                if (ai != null) {
                                    if (ai.thumbnail == null) {
                                        // MediaStore's micro thumbnail is tried first by image id;
                                        // when it returns null, the cover file is decoded instead.
                                        Bitmap thumbnail = MediaStore.Images.Thumbnails.getThumbnail(
                                                getContentResolver(),
                                                ai.imageId,
                                                MediaStore.Images.Thumbnails.MICRO_KIND,
                                                null);
                                        if (thumbnail == null) {
                                            thumbnail = decodeThumbnail(new File(ai.coverPath));
                                        }
                                        ai.thumbnail = thumbnail;
                                        // Sends one redraw message per filled thumbnail.
                                        handler.sendEmptyMessage(1);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }catch (OutOfMemoryError error){
                                error.printStackTrace();
                            }
                        }
                    }catch (Exception e){

                    }
                }
            }).start();
        }
    }

    @Override
    protected void onDestroy() {
        // cancelled is raised before the bitmaps are recycled, so the worker loops stop at their
        // next check.
        cancelled = true;
        releaseThumbnails();
        super.onDestroy();
    }

    /**
     * Decodes twice: first only the bounds, then the pixels with a sample size of the longer edge
     * divided by thumbSize, so 4000 x 3000 gives 4000 / 90 = 44. Returns null when the file is
     * missing or decoding throws.
     */
    private Bitmap decodeThumbnail(File file) {
        try {
            if (file != null) {
                if (file.exists()) {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // RGB_565 uses 2 bytes per pixel and drops alpha.
                    opts.inPreferredConfig = Bitmap.Config.RGB_565;
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getPath(), opts);
                    final int MAX_DIMEN = thumbSize;
                    // && binds before ||, so this reads (MAX_DIMEN != 0 && width > MAX_DIMEN) ||
                    // height > MAX_DIMEN; an image within 90 pixels on both edges is decoded at
                    // full size.
                    if (MAX_DIMEN != 0 && opts.outWidth > MAX_DIMEN || opts.outHeight > MAX_DIMEN) {
                        if (opts.outWidth > opts.outHeight) {
                            opts.inSampleSize = opts.outWidth / MAX_DIMEN;
                        } else {
                            opts.inSampleSize = opts.outHeight / MAX_DIMEN;
                        }
                    }
                    opts.inJustDecodeBounds = false;
                    // Gives the decoder a 1 KB scratch buffer.
                    opts.inTempStorage = new byte[1024];
                    return BitmapFactory.decodeFile(file.getPath(), opts);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs on the main thread from onDestroy: each live bitmap is recycled and dropped, then the
     * list is cleared and the adapter is told, so the grid no longer refers to recycled bitmaps.
     */
    private void releaseThumbnails() {
        if (albums != null) {
            for (AlbumInfo info : albums) {
                if (info.thumbnail != null && !info.thumbnail.isRecycled()) {
                    try {
                        info.thumbnail.recycle();
                        info.thumbnail = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            albums.clear();
            adapter.notifyDataSetChanged();
        }
    }
}
