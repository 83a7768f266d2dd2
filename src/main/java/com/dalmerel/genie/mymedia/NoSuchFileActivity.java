/*
 * Shows a static screen whose toolbar has a back button that finishes the activity and the title
 * "Playing".
 */
package com.dalmerel.genie.mymedia;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

public class NoSuchFileActivity extends AppCompatActivity {
	private ProgressBar playing_progressbar;
	private Toolbar toolbar;
	private ImageButton toolbar_leftbtn;
	private TextView toolbar_title;

	@Override
	protected void onCreate( @Nullable Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.mymedia_nosuchfile_activity );
		toolbar = (Toolbar) findViewById( R.id.toolbar );
		toolbar_leftbtn = (ImageButton) findViewById( R.id.common_toolbar_leftbtn );
		toolbar_leftbtn.setImageResource( R.mipmap.commongenie_back );
		toolbar_leftbtn.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				NoSuchFileActivity.this.finish();
			}
		} );
		toolbar_title = (TextView) findViewById( R.id.common_toolbar_title );
		// Must run after toolbar and toolbar_title are looked up above, since it installs the
		// first as the action bar and writes to the second.
		initToolbar();

	}

	// 初始化Toolbar
	private void initToolbar() {
		this.setSupportActionBar( toolbar );
		// The title goes into the separate toolbar_title TextView, not the action bar's own title.
		toolbar_title.setText( "Playing" );
	}
}
