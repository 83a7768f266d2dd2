/*
 * Runs the media options screen: a back button closes it, two buttons restart the media service
 * and rescan media, two switches control file sharing and playback on the network, and a row opens
 * a chooser for an external video player. Each switch state is read from the "config" preferences
 * before its listener is attached. Every later change is saved there and adds or removes the
 * matching DLNA device. The player chooser queries installed video viewers on a worker thread and
 * builds a list dialog on the UI thread. A pick or a clear is written to RouterSettings and
 * tracked in the static selectItem.
 */
package com.dalmerel.genie.mymedia;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmerel.dlna.DlnaGlobalState;
import com.dalmerel.dlna.api.DlnaApi;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.ApplicationHolder;
import unnamed.CustomDialog;
import com.dalmerel.common.eventBus.ServiceEvent;
import com.dalmerel.common.preferences.PreferencesManager;
import unnamed.RouterSettings;
import unnamed.StringUtils;

public class OptionsActivity extends AutoLayoutActivity implements View.OnClickListener
{
    /**
     * Being static, this position outlives one instance of the screen within the process. -1 means
     * nothing was picked, so rows fall back to comparing with the stored external player.
     */
    private static int selectItem = -1;
    private SwipeRefreshLayout mymedia_refreshlayout;
    private Toolbar toolbar;
    private ImageButton toolbar_leftbtn;
    private TextView toolbar_title;
    private ImageButton restart_mediaservice;
    private ImageButton restart_media_sourcefolder;
    private LinearLayout external_play;
    private TextView text_exterplayer;
    private ImageView ico;
    private TextView name;
    private ImageView selected;
    private List<ResolveInfo> applist;
    /**
     * Activity class name of the player picked in the dialog; it is set to "" by the clear button.
     */
    private String exterplayer_key;
    /**
     * Label of the picked player, shown in text_exterplayer.
     */
    private String exterplayer_name;
    /**
     * Created with the activity, so the worker thread in loadExtPlayerList can post its toast back
     * to the UI thread through it.
     */
    private Handler handler = new Handler();
    /**
     * Kept across calls so a later showSelectExtPlayer can reuse it or dismiss it before swapping
     * in new content.
     */
    private CustomDialog exterplayer_dialog = null;
    private Animation refreshAnimation;
    private SwitchCompat share_files_in_network;
    private SwitchCompat allow_play_in_network;
    
    private boolean isShareFilesInNetwork = true;
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mymedia_option_activity);
        
        mymedia_refreshlayout = (SwipeRefreshLayout)findViewById(R.id.mymedia_refreshlayout);
        
        initToolbar();
        
        restart_mediaservice = (ImageButton)findViewById(R.id.restart_mediaservice);
        restart_mediaservice.setOnClickListener(this);
        
        restart_media_sourcefolder = (ImageButton)findViewById(R.id.restart_media_sourcefolder);
        restart_media_sourcefolder.setOnClickListener(this);
        
        // external player
        external_play = (LinearLayout)findViewById(R.id.external_play);
        external_play.setOnClickListener(this);
        
        restart_media_sourcefolder.setOnClickListener(this);
        restart_mediaservice.setOnClickListener(this);
        
        text_exterplayer = (TextView)findViewById(R.id.text_exterplayer);
        
        // One animation instance is shared by both refresh buttons.
        refreshAnimation = AnimationUtils.loadAnimation(this, R.anim.option_refresh_btn);
        
        share_files_in_network = (SwitchCompat)findViewById(R.id.share_files_in_network);
        
        // Both switches default to on when no value has been saved yet.
        boolean shareFileIsClicked = PreferencesManager.CreateInstance().getBooleanValue("config", "allowShareFilesInNetwork", true);
        share_files_in_network.setChecked(shareFileIsClicked);
        allow_play_in_network = (SwitchCompat)findViewById(R.id.allow_play_in_network);
        boolean allowPlayIsClicked = PreferencesManager.CreateInstance().getBooleanValue("config", "allowPlayInNetwork", true);
        allow_play_in_network.setChecked(allowPlayIsClicked);
        // Listeners are attached only after the saved states are applied. Because of this,
        // restoring the switches does not save the values again or add or remove DLNA devices.
        initMain();
        
    }
    
    private void initMain()
    {
        // The label is only replaced when StringUtils accepts the stored player; otherwise the
        // layout's own text stays.
        if (!StringUtils.isNullOrNotAvailable(RouterSettings.getInstance().getExPlayer()))
        {
            text_exterplayer.setText(RouterSettings.getInstance().getExPlayer());
        }
        
        share_files_in_network.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // The preference is saved before the device change, so it records the switch even
                // if adding the device throws.
                PreferencesManager.CreateInstance().saveBooleanValue("config", "allowShareFilesInNetwork", isChecked);
                if (!isChecked)
                {
                    // Turning sharing off removes the DLNA media server device.
                    DlnaApi.getInstance().removeMediaServerDevice();
                } else
                {
                    try
                    {
                        // Turning sharing on registers the media server again with the shared UPnP
                        // service. A failure is only printed, and the switch and preference stay
                        // on.
                        DlnaApi.getInstance()
                                .addMediaServerDevice(DlnaGlobalState.getUpnpService(), ApplicationHolder.getApplication(), "");
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        });
        
        allow_play_in_network.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // The same pattern as the sharing switch, applied to the media renderer device.
                PreferencesManager.CreateInstance().saveBooleanValue("config", "allowPlayInNetwork", isChecked);
                if (!isChecked)
                {
                    // Turning playback off removes the DLNA media renderer device.
                    DlnaApi.getInstance().removeMediaRenderDevice();
                } else
                {
                    try
                    {
                        // Any exception is printed only, and the switch stays checked.
                        DlnaApi.getInstance()
                                .addMediaRendererDevice(DlnaGlobalState.getUpnpService(), ApplicationHolder.getApplication(), "");
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void initToolbar()
    {
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar_leftbtn = (ImageButton)findViewById(R.id.common_toolbar_leftbtn);
        toolbar_leftbtn.setImageResource(R.mipmap.commongenie_back);
        toolbar_title = (TextView)findViewById(R.id.common_toolbar_title);
        toolbar_leftbtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Closing the activity is all the back button does.
                finish();
            }
        });
        toolbar_title.setText(R.string.mymedia_options);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.restart_mediaservice)
        {
            // Stop is posted before Start on the default EventBus. Whatever subscribes to MyMedia
            // service events carries out the restart.
            EventBus.getDefault().post(new ServiceEvent(ServiceEvent.ServiceType.MyMedia, ServiceEvent.ActionType.Stop));
            EventBus.getDefault().post(new ServiceEvent(ServiceEvent.ServiceType.MyMedia, ServiceEvent.ActionType.Start));
            // The spin starts at once and is not tied to when the service comes back.
            restart_mediaservice.startAnimation(refreshAnimation);
            new Handler().postDelayed(new Runnable()
            {
                public void run()
                {
                }
            }, 2000);
        } else if (v.getId() == R.id.restart_media_sourcefolder)
        {
            // The media scan runs on a new thread so the UI thread is not held while DlnaApi
            // scans.
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    DlnaApi.getInstance().scanMedias();
                }
            }).start();
            // The animation plays right away, whether or not the scan has finished.
            restart_media_sourcefolder.startAnimation(refreshAnimation);
            new Handler().postDelayed(new Runnable()
            {
                public void run()
                {
                }
            }, 2000);
        } else if (v.getId() == R.id.external_play)
        {
            // Opens the external player chooser.
            showExternalDialog();
        }
        
    }
    
    private void showExternalDialog()
    {
        // If the dialog is showing, it is dismissed and dropped; otherwise a new one is created.
        // In both cases the list is loaded, and showSelectExtPlayer creates the dialog again if it
        // was dropped.
        if (exterplayer_dialog != null && exterplayer_dialog.isShowing())
        {
            exterplayer_dialog.dismiss();
            exterplayer_dialog = null;
        } else
        {
            exterplayer_dialog = CustomDialog.create(this, R.string.select_the_external_player);
            exterplayer_dialog.setCanceledOnTouchOutside(true);
        }
        loadExtPlayerList();
    }
    
    private void loadExtPlayerList()
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // Matches activities that can VIEW any video MIME type in the default
                    // category; with flags 0, no extra filtering is asked for.
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setType("video/*");
                    // The applist field is written here on the worker thread and then read by the
                    // UI-thread runnable posted just after.
                    applist = getPackageManager().queryIntentActivities(intent, 0);
                    if (applist != null && applist.size() > 0)
                    {
                        // Building the dialog touches views, so it is moved to the UI thread.
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                showSelectExtPlayer(applist);
                            }
                        });
                    } else
                    {
                        // An empty or null result shows a toast instead, posted through the
                        // handler made on the UI thread.
                        handler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Toast.makeText(OptionsActivity.this, "No External Player", Toast.LENGTH_SHORT).show();
                            }
                        });
                        
                    }
                } catch (Exception ex)
                {
                    // Failures are only printed, so the user sees neither the dialog nor a toast.
                    ex.printStackTrace();
                }
            }
        }).start();
    }
    
    private void showSelectExtPlayer(final List<ResolveInfo> apps)
    {
        // Guards again against an empty list, since this method can be called with any list.
        if (apps != null && apps.size() > 0)
        {
            if (exterplayer_dialog == null)
            {
                exterplayer_dialog = CustomDialog.create(OptionsActivity.this, R.string.select_the_external_player);
                exterplayer_dialog.setCanceledOnTouchOutside(true);
            } else
            {
                // An open dialog is closed before its content is replaced and it is shown again.
                if (exterplayer_dialog.isShowing())
                {
                    exterplayer_dialog.dismiss();
                }
            }
            // Each call inflates a new list view and adapter, so a reopened dialog reflects the
            // current list.
            View view = getLayoutInflater().inflate(R.layout.layout_options_explayer_list, null);
            final ListView listView = (ListView)view.findViewById(R.id.listview_extplayer);
            final BaseAdapter adapter = new BaseAdapter()
            {
                @Override
                public int getCount()
                {
                    return apps.size();
                }
                
                @Override
                public Object getItem(int arg0)
                {
                    // Items are not exposed through getItem; each row instead carries its
                    // ResolveInfo as a view tag.
                    return null;
                }
                
                @Override
                public long getItemId(int arg0)
                {
                    return 0;
                }
                
                public View getView(final int position, View convertView, ViewGroup parent)
                {
                    // A recycled row is reused, and only new rows are inflated.
                    if (convertView == null)
                    {
                        convertView = getLayoutInflater().inflate(R.layout.explayer_list_item, null);
                    }
                    // ico, name and selected are activity fields that are overwritten for each
                    // row, so they only refer to the current row during this call.
                    ico = (ImageView)convertView.findViewById(R.id.icon);
                    name = (TextView)convertView.findViewById(R.id.label);
                    selected = (ImageView)convertView.findViewById(R.id.selected);
                    ResolveInfo app = apps.get(position);
                    if (app != null)
                    {
                        ico.setImageDrawable(app.loadIcon(getPackageManager()));
                        name.setText(app.loadLabel(getPackageManager()));
                        // The tick is first matched against the activity name picked in this
                        // dialog.
                        if (app.activityInfo.name.equals(exterplayer_key))
                        {
                            selected.setVisibility(View.VISIBLE);
                        } else
                        {
                            selected.setVisibility(View.GONE);
                        }
                        
                        // This check sets the tick in both branches, so its result is the one
                        // shown. A row is marked when it is the position picked in this process.
                        // When nothing has been picked yet (-1), a row is marked if its activity
                        // name equals the stored player, ignoring case. For example, with
                        // selectItem 2, only row 2 is ticked.
                        if (selectItem == position
                                || (selectItem == -1 && !StringUtils.isNullOrNotAvailable(RouterSettings.getInstance().getExPlayer()) && RouterSettings
                                        .getInstance().getExPlayer().equalsIgnoreCase(apps.get(position).activityInfo.name)))
                        {
                            selected.setVisibility(View.VISIBLE);
                        } else
                        {
                            selected.setVisibility(View.GONE);
                            
                        }
                        // The click listener reads the ResolveInfo back from this tag.
                        convertView.setTag(app);
                    }
                    return convertView;
                }
            };
            listView.setAdapter(adapter);
            if (selectItem != -1)
            {
                // Scrolls to the earlier pick when the dialog reopens.
                listView.setSelection(selectItem);
            }
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, final long id)
                {
                    // The ResolveInfo comes from the tag that getView set on this row.
                    final ResolveInfo app = (ResolveInfo)view.getTag();
                    exterplayer_key = app.activityInfo.name;
                    // The label is converted to a plain String, whatever CharSequence type it is.
                    exterplayer_name = app.loadLabel(getPackageManager()).toString();
                    // Kept in the static field so the row stays ticked the next time the dialog
                    // opens.
                    selectItem = position;
                    // Stores the label, the activity class name and the package name of the chosen
                    // app in RouterSettings.
                    RouterSettings.getInstance().setSelectApp(app.loadLabel(getPackageManager()).toString());
                    RouterSettings.getInstance().setExPlayerActivityName(app.activityInfo.name);
                    RouterSettings.getInstance().setExPlayer(app.activityInfo.packageName);
                    if (exterplayer_name != null)
                    {
                        text_exterplayer.setText(exterplayer_name);
                    }
                    listView.setSelection(selectItem);
                    // Redraws the ticks, then closes the dialog.
                    adapter.notifyDataSetChanged();
                    exterplayer_dialog.dismiss();
                }
            });
            // Clears the selection: the key, the label, the shown text, and the stored select app
            // and player all become "". Setting selectItem to -1 makes rows fall back to the
            // stored player, which is now empty.
            exterplayer_dialog.setNeutralButton(R.string.clear_selection, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialogInterface, int i)
                {
                    exterplayer_key = "";
                    exterplayer_name = "";
                    if (text_exterplayer != null)
                    {
                        text_exterplayer.setText(exterplayer_name);
                    }
                    RouterSettings.getInstance().setSelectApp("");
                    RouterSettings.getInstance().setExPlayer("");
                    adapter.notifyDataSetChanged();
                    selectItem = -1;
                    exterplayer_dialog.dismiss();
                }
            });
            // The new list view replaces the dialog content each time before it is shown.
            exterplayer_dialog.setContentPadding(false);
            exterplayer_dialog.setContentView(view);
            exterplayer_dialog.show();
        } else
        {
            // Reached only when the list is empty or null.
            Toast.makeText(OptionsActivity.this, "NO External Player", Toast.LENGTH_SHORT).show();
        }
    }
}
