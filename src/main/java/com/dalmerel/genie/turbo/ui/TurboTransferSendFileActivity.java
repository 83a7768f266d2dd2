/*
 * Clears the sticky progress of an earlier transfer and registers for new progress. It then posts
 * TransferState's sender on EventBus for TurboTransferManager to send, unless the sender holds no
 * files, in which case the screen closes at once. ProgressBarModel events update the bar and set
 * the finished flag. The single button stops the transfer while it runs and closes the screen
 * after it ends.
 */
package com.dalmerel.genie.turbo.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalmerel.R;
import com.dalmerel.genie.turbo.pojo.TurboDefines;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AcceptReplyEvent;
import unnamed.ProgressBarModel;
import unnamed.TransferState;

/**
 * Sends the files a picker put into TransferState's sender to the peer chosen on the device list,
 * and shows the progress until the transfer ends. Cancel stops the transfer.
 */
public class TurboTransferSendFileActivity extends AppCompatActivity {

    private TextView titleView;
    private ProgressBar progressBar;
    private TextView progressText;
    private TextView sizeText;
    private AppCompatButton button;
    /**
     * Set only by a Finish model; it switches the button from cancel to close.
     */
    private boolean finished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turbo_transfer_send_file);
        setupToolbar();
        setupViews();

        // the bar state of an earlier transfer is no longer of interest
        EventBus.getDefault().removeStickyEvent(ProgressBarModel.class);
        // Registration comes before the empty-list check, so even the early finish leaves a
        // registration for onDestroy to remove.
        EventBus.getDefault().register(this);

        // A null or empty file list closes the screen without posting anything.
        if (TransferState.getSender().getFileList() == null || TransferState.getSender().getFileList().isEmpty()) {
            finish();
            return;
        }
        // The title is built from TransferState, which holds the sender filled by the device list
        // and the picker.
        titleView.setText(TransferState.buildSendTitle());
        // TurboTransferManager sends it
        EventBus.getDefault().post(TransferState.getSender());
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageButton leftBtn = (ImageButton) toolbar.findViewById(R.id.common_toolbar_leftbtn);
        leftBtn.setImageResource(R.drawable.commongenie_back);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) toolbar.findViewById(R.id.common_toolbar_title);
        title.setText(R.string.main_function_turbo_transfer);
    }

    private void setupViews() {
        titleView = (TextView) findViewById(R.id.tb_send_title);
        progressBar = (ProgressBar) findViewById(R.id.tb_send_progressbar);
        progressText = (TextView) findViewById(R.id.tb_send_progress_text);
        sizeText = (TextView) findViewById(R.id.tb_send_size);
        button = (AppCompatButton) findViewById(R.id.tb_send_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the transfer runs the button cancels it; after Finish it reads OK and only
                // closes.
                if (!finished) {
                    // an unsuccessful reply makes the manager stop the transfer
                    AcceptReplyEvent stop = new AcceptReplyEvent();
                    stop.setSuccess(false);
                    EventBus.getDefault().post(stop);
                }
                finish();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onProgressBarModel(ProgressBarModel model) {
        // Start and Update are drawn the same way.
        switch (model.getState()) {
            case Start:
            case Update:
                progressBar.setProgress(model.getProgress());
                progressText.setText(model.getProgressText());
                sizeText.setText(model.getBracketedLabel());
                break;
            case Finish:
                // Removed so the next transfer screen does not replay this ending.
                EventBus.getDefault().removeStickyEvent(model);
                finished = true;
                titleView.setText(TurboDefines.getTurboMessage(model.getIndex()));
                // Only success forces 100%; other endings keep the last progress, beside the
                // message for that index.
                if (model.getIndex() == TurboDefines.Turbo_Finish_Success) {
                    progressBar.setProgress(100);
                    progressText.setText("100%");
                }
                button.setText(R.string.commongenie_ok);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Only unregisters: leaving through the toolbar arrow posts no stop, so this screen does
        // not cancel a running send.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
