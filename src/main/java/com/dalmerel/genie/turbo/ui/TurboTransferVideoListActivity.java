/*
 * Lists the device's videos from the MediaStore in a ListView and lets the user pick some. The
 * chosen paths go to TransferState's sender before TurboTransferSendFileActivity opens. A
 * pull-to-refresh, also triggered once at start, runs loadVideos on a background thread. That
 * thread swaps in a new list on the main thread and starts thumbnail loading. Thumbnails are
 * fetched on further threads for the visible rows plus ten, and bitmaps far outside the visible
 * window are recycled. The loadCancelled and destroyed flags and the firstVisible/lastVisible
 * window, all written on the main thread, are read by these workers, which use uiHandler message 2
 * to ask the adapter to redraw.
 */
package com.dalmerel.genie.turbo.ui;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmerel.genie.turbo.pojo.MediaInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import com.dalmerel.R;
import unnamed.MessageDialog;
import unnamed.TransferState;
import unnamed.VideoListAdapter;

public class TurboTransferVideoListActivity extends AppCompatActivity
{
  /**
   * Replaced as a whole by loadVideos rather than changed in place; the adapter receives each new
   * list through setItems.
   */
  private List<MediaInfo> mediaList = null;
  private ListView videoListView = null;
  public Thread loadThread = null;
  /**
   * Set while the list scrolls or when a load is cancelled. The query loop and the thumbnail
   * workers check it and stop early.
   */
  private boolean loadCancelled = false;
  public AppCompatButton okButton = null;
  /**
   * Defaults only; setupViews recomputes all three from the real screen width.
   */
  public int columnWidth = 80;
  public int screenWidth = 320;
  public int columnCount = 3;
  private int preloadLimit = 200;
  /**
   * Visible-row window from the last scroll callback. lastVisible is one past the last visible
   * row.
   */
  private int firstVisible = 0; private int lastVisible = 0;
  private boolean destroyed = false;
  /**
   * Lets the first onScroll that sees rows start one thumbnail load, since no idle scroll event
   * has happened yet at that point.
   */
  private boolean initialLoadPending = true;
  /**
   * Built on the main thread, so its messages run there. Message 1 hands mediaList to the adapter
   * again, and message 2 only redraws.
   */
  private Handler uiHandler = new Handler()
  {
    public void handleMessage(Message msg) {
      switch (msg.what) {
      case 1:
        if (adapter != null) {
          adapter.setItems(mediaList);
        }
        break;
      case 2:
        if (adapter != null) {
          adapter.notifyDataSetChanged();
        }
        break;
      }
    }
  };
  private VideoListAdapter adapter;
  private SwipeRefreshLayout refreshLayout;
  private SwipeRefreshLayout.OnRefreshListener refreshListener;

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_turbo_transfer_video_list);

    setupToolbar();
    setupViews();
    startRefresh();
  }

  private void startRefresh()
  {
    // Posts to the layout so the spinner appears once the view is attached. setRefreshing does not
    // call the refresh listener, so onRefresh is called by hand to start loadVideos.
    refreshLayout.post(new Runnable()
    {
      @Override
      public void run() {
        refreshLayout.setRefreshing(true);

        if (refreshListener != null) {
          refreshListener.onRefresh();
        }
      }
    });
  }

  public void setupToolbar()
  {
    Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);

    ImageButton leftBtn = (ImageButton)toolbar.findViewById(R.id.common_toolbar_leftbtn);
    leftBtn.setImageResource(R.drawable.commongenie_back);
    leftBtn.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        TurboTransferVideoListActivity.this.finish();
      }
    });

    TextView titleText = (TextView)toolbar.findViewById(R.id.common_toolbar_title);
    titleText.setText(getTitle());
  }

  private void setupViews()
  {
    this.refreshLayout = ((SwipeRefreshLayout)findViewById(R.id.tb_video_refreshlayout));
    if (this.refreshLayout != null)
    {
      this.refreshLayout.setColorSchemeResources(R.color.commongenie_blue);
      this.refreshListener = new SwipeRefreshLayout.OnRefreshListener()
      {
        public void onRefresh() {
          TurboTransferVideoListActivity.this.loadVideos();
        }
      };
      this.refreshLayout.setOnRefreshListener(this.refreshListener);
    }
    this.screenWidth = getResources().getDisplayMetrics().widthPixels;
    this.columnWidth = 160;
    // Example: a 1080-px screen gives 1080/160 = 6 columns, more than 5, so the width becomes
    // 1080/5 = 216 with 5 columns. A 720-px screen gives 720/160 = 4 columns of 160.
    if (this.screenWidth / this.columnWidth > 5) {
      this.columnWidth = (this.screenWidth / 5);
      this.columnCount = 5;
    } else {
      this.columnCount = (this.screenWidth / this.columnWidth);
    }
    this.videoListView = ((ListView)findViewById(R.id.tb_video_list));
    this.videoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    try {
      // Guards against a null list or an out-of-range position before reading the item.
      if ((TurboTransferVideoListActivity.this.mediaList != null) && (position > -1) && (position < TurboTransferVideoListActivity.this.mediaList.size()))
      {
        MediaInfo item = TurboTransferVideoListActivity.this.mediaList.get(position);
        // filesize is set from the duration in loadVideos. A value of 0 or less shows the empty
        // message, a value under 2097152 toggles selection, and anything larger shows the
        // too-large dialog.
        if (item.getFilesize() <= 0L) {
          TurboTransferVideoListActivity.this.showMessage(R.string.turbo_fileisempty);
        } else if (item.getFilesize() < 2097152L) {
          item.setSelected(!item.selected);
          TurboTransferVideoListActivity.this.uiHandler.sendEmptyMessage(2);

          // Keeps the adapter's selected-path list in step with the item's flag, adding the
          // trimmed path only when the list does not already hold it.
          if ((item.filepath != null) && (TurboTransferVideoListActivity.this.adapter.getSelectedPaths() != null)) {
            if (item.selected) {
              if (!TurboTransferVideoListActivity.this.adapter.getSelectedPaths().contains(item.filepath)) {
                TurboTransferVideoListActivity.this.adapter.getSelectedPaths().add(item.filepath.trim());
              }
            } else {
              TurboTransferVideoListActivity.this.adapter.getSelectedPaths().remove(item.filepath.trim());
            }
          }
          // Example: with three paths selected, the button is enabled and reads the OK text
          // followed by (3). At zero it is disabled and shows the plain OK text.
          if ((TurboTransferVideoListActivity.this.okButton != null) && (TurboTransferVideoListActivity.this.adapter.getSelectedPaths() != null))
            if (TurboTransferVideoListActivity.this.adapter.getSelectedPaths().size() > 0) {
              TurboTransferVideoListActivity.this.okButton.setEnabled(true);
              TurboTransferVideoListActivity.this.okButton.setText(TurboTransferVideoListActivity.this.getResources().getText(R.string.commongenie_ok).toString() + "(" + TurboTransferVideoListActivity.this.adapter.getSelectedPaths().size() + ")");
            }
            else {
              TurboTransferVideoListActivity.this.okButton.setEnabled(false);
              TurboTransferVideoListActivity.this.okButton.setText(R.string.commongenie_ok);
            }
        }
        else
        {
          TurboTransferVideoListActivity.this.showFileTooLarge();
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
});
    this.videoListView.setOnScrollListener(new AbsListView.OnScrollListener()
    {
      public void onScrollStateChanged(AbsListView view, int scrollState) {
  // Thumbnails load only once scrolling stops. Any scroll motion sets loadCancelled so running
  // workers quit, and going idle clears it and starts a fresh load for the current window.
  if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
    TurboTransferVideoListActivity.this.loadCancelled = false;
    TurboTransferVideoListActivity.this.loadThumbs(TurboTransferVideoListActivity.this.mediaList);
  } else {
    TurboTransferVideoListActivity.this.loadCancelled = true;
  }
}
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The window is recorded only when rows are visible, so an empty callback does not reset
        // it to zero.
        if (visibleItemCount > 0) {
          TurboTransferVideoListActivity.this.firstVisible = firstVisibleItem;
          TurboTransferVideoListActivity.this.lastVisible = firstVisibleItem + visibleItemCount;
        }
        // Starts the first thumbnail load once the list has rows, then clears the flag so later
        // loads come from the idle event.
        if ((TurboTransferVideoListActivity.this.initialLoadPending) && (totalItemCount > 0) && (visibleItemCount > 0)) {
          TurboTransferVideoListActivity.this.loadThumbs(TurboTransferVideoListActivity.this.mediaList);
          TurboTransferVideoListActivity.this.initialLoadPending = false;
        }
      }
    });
    // The adapter starts with an empty list until loadVideos supplies the real one.
    this.mediaList = new ArrayList<>();
    this.adapter = new VideoListAdapter(this, this.mediaList);

    this.videoListView.setAdapter(this.adapter);

    this.okButton = ((AppCompatButton)findViewById(R.id.tb_video_okbtn));
    ColorStateList colorStateList = ContextCompat.getColorStateList(this, R.color.commongenie_button_colorbg_blue_selector);
    this.okButton.setSupportBackgroundTintList(colorStateList);
    this.okButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        // Hands the adapter's selected paths to the transfer sender, then opens the send screen.
        // With nothing selected it only shows a message.
        if ((TurboTransferVideoListActivity.this.adapter.getSelectedPaths() != null) && (TurboTransferVideoListActivity.this.adapter.getSelectedPaths().size() > 0))
        {
          TransferState.getSender().setSelectedPaths(TurboTransferVideoListActivity.this.adapter.getSelectedPaths());

          Intent intent = new Intent(TurboTransferVideoListActivity.this, TurboTransferSendFileActivity.class);
          ActivityCompat.startActivity(TurboTransferVideoListActivity.this, intent, null);
        }
        else
        {
          TurboTransferVideoListActivity.this.showMessage(R.string.turbo_notselected_file_msg);
        }
      }
    });
    this.initialLoadPending = true;
    this.destroyed = false;
  }

  protected void onDestroy()
  {
    super.onDestroy();

    // Cancels loading and sets destroyed, so background thumbnail loops stop at their next check,
    // then clears each item's thumbnail reference that is not already recycled.
    cancelLoad();
    this.destroyed = true;
    if (this.mediaList != null) {
      for (MediaInfo mediaInfo : this.mediaList) {
        if (mediaInfo != null) {
          if ((mediaInfo.getThumbBitmap() != null) && (!mediaInfo.getThumbBitmap().isRecycled())) {
            mediaInfo.getThumbBitmap().isRecycled();
            mediaInfo.setThumbBitmap(null);
          }
        }
      }
    }
  }

  /**
   * Runs on a new thread; the videos are read into a new list that replaces the media list on the
   * main thread.
   */
  public void loadVideos()
  {
    // Flags any earlier load to stop before starting another. The old thread is neither
    // interrupted nor joined, so it may still finish its current step.
    cancelLoad();
    this.loadThread = new Thread(new Runnable()
    {
      public void run() {
        try {
          boolean sdCardExist = Environment.getExternalStorageState().equals(
              Environment.MEDIA_MOUNTED);
          // Starts empty before the storage check, so missing storage shows an empty list.
          final List<MediaInfo> loaded = new ArrayList<>();
          if (sdCardExist) {
            // Clears the flag that cancelLoad set just above, so this load's own loop can run.
            TurboTransferVideoListActivity.this.loadCancelled = false;
            // Newest videos come first, by the date-taken sort order.
            String[] proj = { "_data", "_id", "title", "_display_name", "_size", "duration" };

            Cursor cursor = TurboTransferVideoListActivity.this.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 
                proj, 
                null, null, 
                "datetaken desc");

            int pathCol = cursor.getColumnIndexOrThrow("_data");
            int vedioIdCol = cursor.getColumnIndexOrThrow("_id");

            int titleCol = cursor.getColumnIndexOrThrow("_display_name");
            cursor.getColumnIndexOrThrow("_size");
            int durationCol = cursor.getColumnIndexOrThrow("duration");

            if (cursor != null) try {
                while ((!TurboTransferVideoListActivity.this.loadCancelled) && (cursor.moveToNext()))
                {
                  String disPlayName = cursor.getString(titleCol);
                  // Rows with a null or empty display name, or an empty path, are skipped.
                  if ((disPlayName != null) && (!"".equals(disPlayName)) && (!"".equals(cursor.getString(pathCol))))
                  {
                    MediaInfo mediaInfo = new MediaInfo();
                    mediaInfo.setFilename(disPlayName);
                    // The size field holds the duration in seconds
                    long fileSize = cursor.getLong(durationCol) / 1000L;
                    mediaInfo.setFilesize(fileSize);
                    mediaInfo.setFilepath(cursor.getString(pathCol));
                    mediaInfo.setId(cursor.getInt(vedioIdCol));
                    loaded.add(mediaInfo);
                  }
                }
              } catch (Exception ex) {
                ex.printStackTrace();
              } catch (OutOfMemoryError oomer) {
                oomer.printStackTrace();
              } finally { if (cursor != null) try {
                    cursor.close();
                  } catch (Exception ex) {
                    ex.printStackTrace();
                  } catch (Error er) {
                    er.printStackTrace();
                  }
                // Runs in finally, so the rows read before an exception or a cancel are still
                // shown. The swap is posted to the main thread so mediaList and the adapter change
                // only there, and thumbnails then start on the new list.
                TurboTransferVideoListActivity.this.uiHandler.post(new Runnable()
                {
                  public void run() { TurboTransferVideoListActivity.this.mediaList = loaded;
                    if (TurboTransferVideoListActivity.this.adapter != null) {
                      TurboTransferVideoListActivity.this.adapter.setItems(TurboTransferVideoListActivity.this.mediaList);
                    }
                    if (refreshLayout != null)
                      refreshLayout.setRefreshing(false);
                  }
                });
                TurboTransferVideoListActivity.this.loadThumbs(loaded);
              } 
          } else {
            // Without mounted storage, the toast is shown and the empty list is installed on the
            // main thread.
            TurboTransferVideoListActivity.this.runOnUiThread(new Runnable()
            {
              public void run() {
                Toast.makeText(TurboTransferVideoListActivity.this, R.string.nofind_sdcard, Toast.LENGTH_LONG).show();
                TurboTransferVideoListActivity.this.mediaList = loaded;
                if (TurboTransferVideoListActivity.this.adapter != null) {
                  TurboTransferVideoListActivity.this.adapter.setItems(TurboTransferVideoListActivity.this.mediaList);
                }
                if (refreshLayout != null)
                  refreshLayout.setRefreshing(false);
              }
            });
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        } finally {
          // Stops the spinner on every exit path, including an exception thrown before the list is
          // swapped.
          TurboTransferVideoListActivity.this.runOnUiThread(new Runnable()
          {
            public void run() {
              if (refreshLayout != null)
                refreshLayout.setRefreshing(false);  }  });  }  }  });
  
    this.loadThread.start();
  }

  /**
   * On its own thread, recycles the thumbnails of rows more than 80 positions outside the visible
   * window, then asks for a redraw. Example: with firstVisible 100 and lastVisible 110, rows 20
   * through 190 keep their bitmaps and the rest are freed. It stops early once the activity is
   * destroyed or a scroll cancels loading.
   */
  private void recycleOffscreenThumbs(final List<MediaInfo> list) {
    if (list == null) return;

    new Thread(new Runnable()
    {
      public void run() {
        try {
          for (int i = 0; i < list.size(); i++) {
            if ((TurboTransferVideoListActivity.this.destroyed) || (TurboTransferVideoListActivity.this.loadCancelled)) {
              return;
            }
            if ((i >= TurboTransferVideoListActivity.this.firstVisible - 80) && (i <= TurboTransferVideoListActivity.this.lastVisible + 80)) {           
              continue;
            }
            MediaInfo mediaInfo = list.get(i);
            if ((mediaInfo == null) || (mediaInfo.getThumbBitmap() == null) || (mediaInfo.getThumbBitmap().isRecycled())) {
              continue;
            }
            try
            {
              mediaInfo.getThumbBitmap().recycle();
              mediaInfo.setThumbBitmap(null);
            } catch (Exception ex) {
              ex.printStackTrace();
            } catch (Error er) {
            }
          }
        }
        catch (Exception ex) {
          ex.printStackTrace();
        } catch (Error er) {
          er.printStackTrace();
        } finally {
          // Requests a redraw on every exit, so the list is drawn again after bitmaps are cleared.
          TurboTransferVideoListActivity.this.uiHandler.sendEmptyMessage(2);
        }
      }
    }).start();
  }

  /**
   * On a new thread, first starts the offscreen recycle on mediaList, then loads thumbnails from
   * firstVisible through lastVisible + 9. Example: with firstVisible 0 and lastVisible 8 it
   * fetches rows 0 to 17, or fewer if the list is shorter. The loop ends on destroy, on cancel, or
   * at the first index outside the list.
   */
  private void loadThumbs(final List<MediaInfo> list)
  {
    if (list == null) return;

    new Thread(new Runnable()
    {
      public void run() {
        try {
          int loadCount = 0;

          TurboTransferVideoListActivity.this.recycleOffscreenThumbs(TurboTransferVideoListActivity.this.mediaList);

          for (int i = TurboTransferVideoListActivity.this.firstVisible; i < TurboTransferVideoListActivity.this.lastVisible + 10; i++) {
            if ((TurboTransferVideoListActivity.this.destroyed) || (TurboTransferVideoListActivity.this.loadCancelled))
              return;
            if ((i < 0) || (i >= list.size())) {
              return;
            }
            MediaInfo mediaInfo = list.get(i);
            if (mediaInfo != null) {
              Bitmap bitmap = null;
              BitmapFactory.Options options = new BitmapFactory.Options();
              // RGB_565 uses 2 bytes per pixel instead of 4, which halves thumbnail memory.
              options.inPreferredConfig = Bitmap.Config.RGB_565;
              options.inDither = false;
              try
              {
                // Asks MediaStore for its mini thumbnail by video id. When that returns null, one
                // is built from the file itself at 512x384.
                bitmap = MediaStore.Video.Thumbnails.getThumbnail(TurboTransferVideoListActivity.this.getContentResolver(), mediaInfo.getId(), MediaStore.Video.Thumbnails.MINI_KIND, options);
                if (bitmap != null) {
                  mediaInfo.setThumbBitmap(bitmap);
                }
                else {
                  bitmap = TurboTransferVideoListActivity.this.createVideoThumb(mediaInfo.filepath, 512, 384, MediaStore.Video.Thumbnails.MINI_KIND);
                  if (bitmap != null) {
                    mediaInfo.setThumbBitmap(bitmap);
                  }
                }

              } catch (Exception ex) {
                ex.printStackTrace();
              } catch (OutOfMemoryError oomer) {
                oomer.printStackTrace();
              }
            }
            // Refresh the list after every few items
            if (loadCount == 5) {
              TurboTransferVideoListActivity.this.uiHandler.sendEmptyMessage(2);
              loadCount = 0;
            }
            loadCount++;
          }
        }
        catch (Exception ex) {
          ex.printStackTrace();
        } catch (OutOfMemoryError oomer) {
          oomer.printStackTrace();
        } finally {
          // Final redraw on every exit, including the early returns.
          TurboTransferVideoListActivity.this.uiHandler.sendEmptyMessage(2);
        }
      }
    }).start();
  }

  /**
   * Takes a frame from the file, then scales and crops it to width by height, letting
   * extractThumbnail recycle the unscaled frame. Any exception or error yields null, which the
   * caller treats as no thumbnail.
   */
  private Bitmap createVideoThumb(String filePath, int width, int height, int kind)
  {
    Bitmap bitmap = null;
    try
    {
      bitmap = ThumbnailUtils.createVideoThumbnail(filePath, kind);
      bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    } catch (Error er) {
      er.printStackTrace();
    }
    return bitmap;
  }

  /**
   * Only signals: it sets loadCancelled and drops the thread reference without waiting. When no
   * load has started, it does nothing.
   */
  public void cancelLoad() {
    if (this.loadThread != null) {
      this.loadCancelled = true;
      this.loadThread = null;
    }
  }

  /**
   * Shows the dialog for about one second. The TimerTask runs on the timer's own thread, dismisses
   * the dialog and cancels itself.
   */
  private void showFileTooLarge()
  {
    final MessageDialog dialog = MessageDialog.create(this, R.string.tb_filetoolarge);
    dialog.show();
    Timer timer = new Timer();
    timer.schedule(new TimerTask()
    {
      public void run()
      {
        if (dialog != null)
          dialog.dismiss();
        cancel();
      }
    }
    , 1000L);
  }

  /**
   * Works like showFileTooLarge, but closes the dialog with cancel. Any exception while creating
   * or showing the dialog is ignored.
   */
  private void showMessage(int strID)
  {
    try {
      final MessageDialog dialog = MessageDialog.create(this, strID);
      dialog.show();
      Timer timer = new Timer();
      timer.schedule(new TimerTask()
      {
        public void run()
        {
          if (dialog != null)
            dialog.cancel();
          cancel();
        }
      }
      , 1000L);
    }
    catch (Exception localException) {
    }
  }

}
