/*
 * Shows local image files in ImageViews, decoding them off the UI thread and keeping bitmaps in a
 * static memory LRU cache keyed by file path. displayLocalImage first shows a default resource and
 * tags the view with the path. It then uses a cached bitmap, or starts a MyAsyncTask on a
 * one-thread executor and records the task in a bounded map that cancels the oldest entry past 20.
 * The task reads the view's size, decodes at a reduced sample size, and caches the result.
 * onPostExecute sets the image only if the view's tag still names the same path.
 */
package com.dalmerel.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 图片加载工具
 * 
 */
public class ImageLoader {
    /** 当前上下文 */
    private Context context;

    /** 默认线程池 */
    private Executor threadPool;

    /** lru cache */
    private static LruCache<String, Bitmap> lruCache;

    /* 单例 */
    private static ImageLoader currentInstance;

    /* task队列最大容量 */
    private final int MAX_CAPACITY = 20;

    /* task队列 */
    private LinkedHashMap<String, AsyncTask> taskQueueList = new LinkedHashMap<String, AsyncTask>(4, 0.75f, true) {
        // LinkedHashMap calls this after each put, and a true return drops the eldest entry. Since
        // each task key is put once, the eldest is the earliest task still held: the 21st put
        // cancels the first and removes it.
        protected boolean removeEldestEntry(Map.Entry<String, AsyncTask> eldest) {

            // 超过最大容量时取消并移除最早的task
            boolean isOverMaxCapacity = false;
            if (this.size() > MAX_CAPACITY) {
                isOverMaxCapacity = true;
            }

            if (isOverMaxCapacity) {
                AsyncTask task = eldest.getValue();
                if (task != null && !task.isCancelled()) {
                    task.cancel(true);
                }
            }

            return isOverMaxCapacity;
        }
    };

    /**
     * 获取单例
     * 
     * @param context 上下文
     * @return ImageLoader
     */
    public static ImageLoader getInstance(Context context) {

        // There is no locking here. The first caller's context builds the only instance, and later
        // contexts are ignored.
        if (currentInstance == null) {
            currentInstance = new ImageLoader(context);
        }

        return currentInstance;
    }

    private ImageLoader(Context context) {
        this.context = context;

        // One worker thread, so decodes run one at a time in the order they were submitted.
        threadPool = Executors.newFixedThreadPool(1);

        final int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // The limit is in bytes, because sizeOf reports bitmap bytes. For example, a 256 MiB heap
        // allows a 64 MiB cache.
        final int cacheSize = maxMemory / 4;

        lruCache = new LruCache<String, Bitmap>(cacheSize) {

            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // For an RGB_565 bitmap this is width × height × 2, so 1000×750 counts as
                // 1,500,000 bytes.
                return bitmap.getByteCount();
            }

        };

    }

    /**
     * 添加图片到缓存
     * 
     * @param key 键值
     * @param bitmap bitmap
     */
    private void addThumbToCache(String key, Bitmap bitmap) {

        lruCache.put(key, bitmap);

    }

    /**
     * 根据键值获取图片
     * 
     * @param key 键值
     * @return Bitmap
     */
    private Bitmap getThumbToCache(String key) {

        return lruCache.get(key);

    }

    /**
     * 根据fullpath显示图片
     * 
     * @param fullpath fullpath
     * @param imgView imgView
     * @param defaultBitmelResId defaultBitmelResId
     */
    public void displayLocalImage(String fullpath, ImageView imgView, int defaultBitmelResId) {
        try {
            if (imgView != null) {
                // Showing the default first stops a reused row from showing its old picture while
                // loading. The path tag is what onPostExecute compares against.
                imgView.setImageResource(defaultBitmelResId);
                imgView.setTag(fullpath);
            }

            Bitmap bitmap = getThumbToCache(fullpath);

            if (bitmap == null) {

                MyAsyncTask task = new MyAsyncTask(imgView, fullpath);

                if (android.os.Build.VERSION.SDK_INT > 14) {
                    task.executeOnExecutor(threadPool, fullpath);
                } else {
                    task.execute(fullpath);
                }
                // The key is the task's hash code. Entries leave the map only through
                // removeEldestEntry, so finished tasks stay until newer puts push them out.
                taskQueueList.put(String.valueOf(task.hashCode()), task);

            } else {
                // A cached bitmap that has been recycled is decoded again, as on a cache miss.
                if (bitmap != null && !bitmap.isRecycled()) {
                    imgView.setImageBitmap(bitmap);
                } else {
                    MyAsyncTask task = new MyAsyncTask(imgView, fullpath);

                    if (android.os.Build.VERSION.SDK_INT > 14) {
                        task.executeOnExecutor(threadPool, fullpath);
                    } else {
                        task.execute(fullpath);
                    }
                    taskQueueList.put(String.valueOf(task.hashCode()), task);
                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * 计算图片的采样率，防止oom
     * 
     * @param options 解析参数
     * @param reqWidth 图片宽度
     * @param reqHeight 图片高度
     * @return inSampleSize
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Only the longer side is compared; square images take the height branch.
        if (width > height) {

            // Counts up one at a time along the longer side until it fits, e.g. width 4000 with
            // reqWidth 1000 gives 4; a request of 0, as from an unlaid-out view, keeps the
            // sample size at 1.
            while (reqWidth > 0 && width / inSampleSize > reqWidth) {
                inSampleSize++;
            }
        } else {

            // Integer division: height 3000 with reqHeight 800 goes 3000, 1500, 1000, 750, ending
            // at 4.
            while (reqHeight > 0 && height / inSampleSize > reqHeight) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    class MyAsyncTask extends AsyncTask<String, Void, Bitmap> {
        private ImageView imgView;

        private String path;

        /** 相册图片宽度 */
        private int imageViewWidth = 0;

        /** 相册图片高度 */
        private int imageViewHeight = 0;

        public MyAsyncTask(ImageView imgView, String path) {
            this.imgView = imgView;
            this.path = path;
            // The tag is written again here, so the view carries this task's path.
            this.imgView.setTag(this.path);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // 计算图片的尺寸
            imageViewWidth = imgView.getWidth();
            // The size is read on the UI thread before the background work starts. A view not yet
            // laid out reports 0, which keeps full resolution.
            imageViewHeight = imgView.getHeight();

        }

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bit_Map = null;
            try {

                // Only this value is checked for null; the decode below reads the path field.
                String fullpath = params[0];

                if (fullpath != null) {

                    // 首先获取图片的尺寸
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // 分辨率设置成RGB_565
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    // The bounds-only pass fills outWidth and outHeight without allocating pixels,
                    // which the sample-size step needs.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    options.inSampleSize = calculateInSampleSize(options, imageViewWidth, imageViewHeight);
                    options.inJustDecodeBounds = false;
                    bit_Map = BitmapFactory.decodeFile(path, options);

                    if (bit_Map != null) {
                        // Cached under the same path key that displayLocalImage looks up, even if
                        // the view has since moved on to another path.
                        addThumbToCache(String.valueOf(path), bit_Map);
                    }

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } catch (Error err) {
                err.printStackTrace();
            }

            return bit_Map;

        }

        @Override
        protected void onCancelled(Bitmap result) {
            super.onCancelled(result);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // A recycled row whose tag now names another path is left alone; the bitmap stays
            // cached for that path anyway.
            if (imgView.getTag().equals(path)) {
                if (result != null) {
                    if (!result.isRecycled()) {
                        imgView.setImageBitmap(result);
                    }
                }
            }
        }

    }

}
