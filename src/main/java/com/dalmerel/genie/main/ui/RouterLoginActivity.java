/*
 * Shows the router login screen. It sets the layout, binds the toolbar and two buttons, gives both
 * buttons the blue tint with elevation 4, and makes the toolbar back arrow act like the system
 * back key. No click handlers are attached to the login or cancel buttons here.
 */
package com.dalmerel.genie.main.ui;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalmerel.R;
import com.zhy.autolayout.AutoLayoutActivity;

public class RouterLoginActivity extends AutoLayoutActivity
{
	@BindView(R.id.toolbar)
	Toolbar                toolbar;
	@BindView(R.id.common_toolbar_leftbtn)
	ImageButton            btn_toolbar_left;
	@BindView(R.id.common_toolbar_rightbtn)
	ImageButton            btn_toolbar_right;
	@BindView(R.id.common_toolbar_title)
	TextView               txt_toolbar_title;

	@BindView(R.id.router_login_cancelbtn)
	AppCompatButton router_login_cancelbtn;
	@BindView(R.id.router_login_loginbtn)
	AppCompatButton router_login_loginbtn;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_router_login);
		// Both setup helpers dereference bound views, so they must run after ButterKnife.bind.
		ButterKnife.bind(this);
		setupToolbar();
		setupButtons();
	}

	private void setupButtons(){
		// The same blue tint list serves both buttons; ViewCompat elevation has no effect on
		// platforms without view elevation.
		ColorStateList buttonColors = ContextCompat.getColorStateList(this, R.color.commongenie_button_colorbg_blue_selector);
		router_login_loginbtn.setSupportBackgroundTintList(buttonColors);
		router_login_cancelbtn.setSupportBackgroundTintList(buttonColors);

		ViewCompat.setElevation(router_login_loginbtn, 4.0f);
		ViewCompat.setElevation(router_login_cancelbtn, 4.0f);
	}
	/**
	 * init toolbar view
	 */
	private void setupToolbar()
	{
		//setup toolbar style
		setSupportActionBar(toolbar);
		btn_toolbar_left.setImageResource(R.mipmap.commongenie_back);
		btn_toolbar_left.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				goBack();
			}
		});
		txt_toolbar_title.setText(R.string.forgot_title);

		// This second setText replaces the first, so the router-login title is the one shown.
		txt_toolbar_title.setText(R.string.router_login_title);
	}

	/**
	 * Sends the toolbar arrow to onBackPressed, so it behaves like the system back key.
	 */
	private void goBack()
	{
		onBackPressed();
	}

}
