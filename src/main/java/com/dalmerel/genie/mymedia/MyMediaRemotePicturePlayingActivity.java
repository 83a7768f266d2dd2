/*
 * Shows one picture pushed by a control point. onCreate reads "media_url" and starts a named
 * thread that opens the URL, decodes the stream into a bitmap and posts it back to the UI thread.
 * It also registers for the stop event, which finishes the screen. Fetch or decode failures are
 * only logged, which leaves the image view empty.
 */
package com.dalmerel.genie.mymedia;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmerel.dlna.mediarenderer.event.StopRenderer;

import java.io.InputStream;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A picture that another device sent to the phone's renderer: "media_url" is fetched off the main
 * thread and shown until the control point stops it.
 */
public class MyMediaRemotePicturePlayingActivity extends AppCompatActivity {
    private ImageView picture;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mymedia_remote_picture_activity);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ImageButton back = (ImageButton) findViewById(R.id.common_toolbar_leftbtn);
        back.setImageResource(R.mipmap.commongenie_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.common_toolbar_title)).setText(R.string.mymedia_remote_picture);
        picture = (ImageView) findViewById(R.id.mymedia_remote_picture);
        // Final so the worker thread's runnable can capture it.
        final String url = getIntent().getStringExtra("media_url");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(url).openStream();
                    // decodeStream returns null for data it cannot decode, and that null then
                    // reaches setImageBitmap, so nothing is shown.
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    // Views may only be touched on the UI thread, so the bitmap is handed back
                    // through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            picture.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "Remote picture").start();
        // Registered so a stop sent by the control point closes the screen the same way the back
        // button does.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopRenderer(StopRenderer event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops a finished screen from receiving further stop events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
