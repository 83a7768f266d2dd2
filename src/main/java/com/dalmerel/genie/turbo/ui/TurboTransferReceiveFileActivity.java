/*
 * Reads the save path and shows the request text kept in TransferState. The user's answer is
 * posted as an AcceptReplyEvent on EventBus, which TurboTransferManager handles. Progress arrives
 * as sticky ProgressBarModel events, so any stale one is removed before the screen registers. Two
 * flags drive the buttons: answered tells onDestroy and the reject button whether a reply already
 * went out, and finished turns the accept button into a plain close once the transfer ends.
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
 * Opened by TurboTransferManager when a peer asks to send files: shows the request (kept in
 * TransferState) and where the files will be saved (extra "SavePath"), lets the user accept or
 * decline, then shows the progress until the transfer ends. A request left unanswered is declined
 * when the screen closes.
 */
public class TurboTransferReceiveFileActivity extends AppCompatActivity {

    private String savePath;
    private TextView messageView;
    private ProgressBar progressBar;
    private TextView progressText;
    private TextView sizeText;
    private AppCompatButton rejectButton;
    private AppCompatButton acceptButton;
    private boolean answered = false;
    /**
     * Set only by a Finish model; after that the remaining button just closes the screen.
     */
    private boolean finished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turbo_transfer_receive_file);
        setupToolbar();

        Bundle extras = getIntent().getExtras();
        // Both missing extras and a missing SavePath key fall back to TransferState's save dir.
        savePath = extras != null ? extras.getString("SavePath", TransferState.getSaveDir()) : TransferState.getSaveDir();
        setupViews();

        // Removed before registering, because the sticky subscriber would at once receive the last
        // model of an earlier transfer, and a leftover Finish would mark this request finished.
        EventBus.getDefault().removeStickyEvent(ProgressBarModel.class);
        EventBus.getDefault().register(this);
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
        messageView = (TextView) findViewById(R.id.tb_receive_message);
        // the manager keeps the request text there
        messageView.setText(TransferState.getRemoteAddress());
        ((TextView) findViewById(R.id.tb_receive_savepath)).setText(savePath);
        progressBar = (ProgressBar) findViewById(R.id.tb_receive_progressbar);
        progressText = (TextView) findViewById(R.id.tb_receive_progress_text);
        sizeText = (TextView) findViewById(R.id.tb_receive_size);

        acceptButton = (AppCompatButton) findViewById(R.id.tb_receive_accept);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the transfer ends this button reads OK and only closes the screen.
                if (finished) {
                    finish();
                    return;
                }
                answer(true);
                // Once the user accepts, this button goes away and reject turns into cancel, which
                // now stops the transfer instead of declining.
                acceptButton.setVisibility(View.GONE);
                rejectButton.setText(R.string.commongenie_cancel);
            }
        });

        rejectButton = (AppCompatButton) findViewById(R.id.tb_receive_reject);
        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three cases: an unanswered request is declined, an answered and running transfer
                // gets a stop, and a finished one just closes.
                if (!answered) {
                    answer(false);
                } else if (!finished) {
                    // an unsuccessful reply makes the manager stop the transfer
                    AcceptReplyEvent stop = new AcceptReplyEvent();
                    stop.setSuccess(false);
                    EventBus.getDefault().post(stop);
                }
                finish();
            }
        });
    }

    /**
     * Accepting replies with the save path, declining with the reject text.
     */
    private void answer(boolean accept) {
        // Set before posting so onDestroy cannot send a second reply.
        answered = true;
        AcceptReplyEvent reply = new AcceptReplyEvent();
        // Success is true for both answers; only the cancel paths post false, which the manager
        // takes as a stop.
        reply.setSuccess(true);
        reply.setAccepted(accept);
        // The same field holds either the path or the reject text, so a reader of the reply also
        // needs the accepted flag to tell them apart.
        reply.setRejectMessage(accept ? savePath : TurboDefines.Turbo_Reject);
        EventBus.getDefault().post(reply);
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
                // Removed so a later receive or send screen does not take this ending as its own.
                EventBus.getDefault().removeStickyEvent(model);
                finished = true;
                messageView.setText(TurboDefines.getTurboMessage(model.getIndex()));
                // Only a successful end forces 100%; other endings leave the bar where it stopped,
                // beside the message for that index.
                if (model.getIndex() == TurboDefines.Turbo_Finish_Success) {
                    progressBar.setProgress(100);
                    progressText.setText("100%");
                }
                // Reject is hidden and accept comes back as OK, which the accept handler treats as
                // close because finished is now true.
                rejectButton.setVisibility(View.GONE);
                acceptButton.setVisibility(View.VISIBLE);
                acceptButton.setText(R.string.commongenie_ok);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Leaving by Back or the toolbar arrow before any answer still posts a decline.
        if (!answered) {
            answer(false);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
