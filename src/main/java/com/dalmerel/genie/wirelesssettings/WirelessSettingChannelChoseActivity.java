package com.dalmerel.genie.wirelesssettings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import unnamed.R;
import unnamed.RouterSession;

/**
 * Channel chooser started by WirelessSettingsMainActivity: lists the channels of the current band
 * and returns the pick under "Channel". Back returns no data, so the caller keeps its channel.
 */
public class WirelessSettingChannelChoseActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView title;
    private ImageButton backImg;
    private ListView channelListView;
    private String[] channels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wireless_setting_channel_chose);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        title = (TextView) findViewById(R.id.common_toolbar_title);
        title.setText(R.string.wirelesssetting_channel_title);
        backImg = (ImageButton) findViewById(R.id.common_toolbar_leftbtn);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes through onBackPressed, so no result is set and the caller receives
                // RESULT_CANCELED.
                onBackPressed();
            }
        });

        // The list the router reported for the current band, or the band's default list (by
        // region on 2.4 GHz) when none was received.
        channels = RouterSession.getChannelListForBand();
        channelListView = (ListView) findViewById(R.id.wirelesssetting_channel_listview);
        channelListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        channelListView.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_single_choice, channels));

        // The current channel is matched as text, so "Auto" and numbers are checked alike.
        String current = getIntent().getStringExtra("channel");
        // A missing or unmatched current channel leaves no row checked. In single-choice mode, a
        // repeated value ends with only its last match checked.
        for (int i = 0; i < channels.length; i++) {
            if (channels[i].equalsIgnoreCase(current)) {
                channelListView.setItemChecked(i, true);
            }
        }

        channelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // The result key is "Channel", capitalised, unlike the "channel" extra read on
                // start.
                data.putExtra("Channel", channels[position]);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
