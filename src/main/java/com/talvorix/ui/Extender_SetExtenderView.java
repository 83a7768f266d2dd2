/*
 * Lets the user set the SSID, security mode and passphrase that the extender will broadcast on its
 * 2.4 GHz and 5 GHz radios. The fields are prefilled from the static select_2g_wifi and
 * select_5g_wifi picks on Extender_WifiNetworkListView, and a band whose pick has type "2" is
 * hidden and skipped. Pressing continue starts a chain of SOAP commands, each run by a
 * SoapExttenderTask that reports back to the handler. On success the handler sends the next
 * command in the order 2G settings, 5G settings, SetEnable, ConfigurationFinished. Any nonzero
 * result stops the chain, closes the progress dialog and shows a failure toast.
 */
package com.talvorix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmerel.GenieApplication;
import com.dalmerel.GenieSoap;
import com.dalmerel.R;
import com.talvorix.pojo.Extender_Wifi_Network;
import com.meltanex.widget.CustomProgressDialog;
import com.calnetra.tast.extender.SoapExttenderTask;
import com.tools.Params_Defaultvalue;

import java.util.ArrayList;
import java.util.List;

public class Extender_SetExtenderView extends Activity {
    /**
     * These codes go into each task as ret_code and come back as msg.what, so the handler can tell
     * which step of the chain has just finished.
     */
    public final static int Cmd_set_extender_2G = 1000001;
    public final static int Cmd_set_extender_5G = 1000002;
    public final static int Cmd_ConfigurationFinished = 1000003;
    public final static int Cmd_SetEnable = 1000004;
    private EditText ext_2g_ssid, ext_2g_password, ext_5g_ssid, ext_5g_password;
    private Button ext_setextender_continue;
    private Spinner ext_2g_security, ext_5g_security;
    private LinearLayout extender_setextenderview_5g, extender_setextenderview_2g;
    private CustomProgressDialog loadingDialog;
    /**
     * Expects msg.obj to be an Integer result where 0 means success. Any exception thrown while
     * handling a message is caught and printed, and super.handleMessage runs in every case.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
             try {
                int result = (Integer) msg.obj;
                switch (msg.what) {
                    case Cmd_set_extender_2G:
                         if(result == 0) {
                             // After a successful 2G step, the 5G settings are sent only when the
                             // 5G pick's type is not "2". Otherwise the 5G step is skipped and
                             // SetEnable goes out at once, still on the 2G radio.
                             if(!"2".equals(Extender_WifiNetworkListView.select_5g_wifi.getType())) {
                                 set_Extender_5G();
                             }else {
                                 String[] str = {"0",Params_Defaultvalue.Request_Timeout};
                                 inData_Extender("SetEnable", str, Cmd_SetEnable, Params_Defaultvalue.Extender_Wifi_2G);
                             }
                         }else {
                             closeLoadingDialog();
                             Toast.makeText(Extender_SetExtenderView.this, R.string.networkmap_setting_fail, Toast.LENGTH_SHORT).show();
                         }
                         break;
                    // Reached after the 5G settings, whether or not the 2G step ran first; on
                    // success the chain always moves on to SetEnable.
                    case Cmd_set_extender_5G:
                         if(result == 0) {
                             String[] str = {"0",Params_Defaultvalue.Request_Timeout};
                             inData_Extender("SetEnable", str, Cmd_SetEnable, Params_Defaultvalue.Extender_Wifi_2G);
                         }else {
                             closeLoadingDialog();
                             Toast.makeText(Extender_SetExtenderView.this, R.string.networkmap_setting_fail, Toast.LENGTH_SHORT).show();
                         }
                         break;
                    // Final step: on success, earlier screens of this flow still alive through
                    // getCurrentInstance are closed, the cached 5G info is cleared, and this
                    // screen finishes.
                    case Cmd_ConfigurationFinished:
                         if(result == 0) {
                            Toast.makeText(Extender_SetExtenderView.this, R.string.networkmap_setting_success, Toast.LENGTH_SHORT).show();
                                if(Extender_WifiNetworkListView.getCurrentInstance() != null) {
                                    Extender_WifiNetworkListView.getCurrentInstance().finish();
                                }
                                if(Extender_SetRouterView.getCurrentInstance() != null) {
                                    Extender_SetRouterView.getCurrentInstance().finish();
                                }
                                resetWifiInfoValue();
                                Extender_SetExtenderView.this.finish();
                         }else {
                             closeLoadingDialog();
                             Toast.makeText(Extender_SetExtenderView.this, R.string.networkmap_setting_fail, Toast.LENGTH_SHORT).show();

                         }
                         break;
                    // On success, ConfigurationFinished is sent with no parameters, again
                    // addressed to the 2G radio.
                    case Cmd_SetEnable:
                        if(result == 0) {
                            inData_Extender("ConfigurationFinished", null, Cmd_ConfigurationFinished, Params_Defaultvalue.Extender_Wifi_2G);
                        }else {
                            closeLoadingDialog();
                            Toast.makeText(Extender_SetExtenderView.this, R.string.networkmap_setting_fail, Toast.LENGTH_SHORT).show();
                        }
                           break;
                }
             }catch(Exception e) {
                 e.printStackTrace();
             }
            super.handleMessage(msg);
        }
    };
    public static List<Extender_Wifi_Network> ext_2G_network = new ArrayList<Extender_Wifi_Network>();
    public static List<Extender_Wifi_Network> ext_5G_network = new ArrayList<Extender_Wifi_Network>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The big theme and title bar are used only when both dimensions are at least 854 px. For
        // example, 1080x1920 gets the big layouts, while 480x854 does not, because the width is
        // below 854.
        Display d = getWindowManager().getDefaultDisplay();
        int window_w = d.getWidth();
        int window_h = d.getHeight();
        if(window_w >= 854 && window_h >=854) {
            setTheme(R.style.bigactivityTitlebarNoSearch);
        } else {
            this.setTheme(R.style.activityTitlebarNoSearch);
        }
        // requestWindowFeature must come before setContentView, and setFeatureInt only after it,
        // or the custom title is not applied.
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.extender_settingextendernetwork_view);
        
        if(window_w >= 854 && window_h >=854) {
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.titlebar_big);
            
           } else {
             getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar); 
           }
        // initDate must run after initMain, because it writes into the EditText and layout fields
        // that initMain looks up.
        initTitleView();
        initMain();
        initDate();
    }

    /**
     * Reuses the shared title bar: it sets the title text, hides the about button, and makes back
     * finish with a slide-out animation.
     */
    public void initTitleView() {
        Button back = (Button) findViewById(R.id.back);
        Button about = (Button) findViewById(R.id.about);
        
        TextView  title_name = (TextView) findViewById(R.id.netgeartitle);
        title_name.setText(R.string.nm_menu_ext_networklist);
        back.setBackgroundResource(R.drawable.title_bt_bj);
        about.setVisibility(View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Extender_SetExtenderView.this.finish();
                Extender_SetExtenderView.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
   }
    
    private void initMain() {
        extender_setextenderview_5g = (LinearLayout) findViewById(R.id.extender_setextenderview_5g);
        extender_setextenderview_2g = (LinearLayout) findViewById(R.id.extender_setextenderview_2g);
        final LinearLayout layout_2g_pwdview = (LinearLayout) findViewById(R.id.extender_setextview_2g_pwdview);
        final LinearLayout layout_5g_pwdview = (LinearLayout) findViewById(R.id.extender_setextview_5g_pwdview);
        ext_2g_ssid = (EditText) findViewById(R.id.extender_setextender2g_ssid);
        ext_2g_security = (Spinner) findViewById(R.id.extender_setextender2g_security);
        // Entries come from Extender_WPAEncryptionModes, and set_Extender_2G reads that same array
        // by spinner position. Position 0 counts as "no security", so its password row is hidden.
        ArrayAdapter<CharSequence> security_2g_Adapter = new ArrayAdapter<CharSequence>(this,android.R.layout.simple_spinner_item,Params_Defaultvalue.Extender_WPAEncryptionModes);
        security_2g_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ext_2g_security.setAdapter(security_2g_Adapter);
        ext_2g_security.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {
                if (position == 0) {
                    layout_2g_pwdview.setVisibility(View.GONE);
                } else {
                    layout_2g_pwdview.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                
            }
        });
        ext_2g_password = (EditText) findViewById(R.id.extender_setextender2g_password);
        ext_5g_ssid = (EditText) findViewById(R.id.extender_setextender5g_ssid);
        ext_5g_security = (Spinner) findViewById(R.id.extender_setextender5g_security);
        ArrayAdapter<CharSequence> security_5g_Adapter = new ArrayAdapter<CharSequence>(this,android.R.layout.simple_spinner_item,Params_Defaultvalue.Extender_WPAEncryptionModes);
        security_5g_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ext_5g_security.setAdapter(security_5g_Adapter);
        // Mirrors the 2G spinner: selecting position 0 hides the 5G password row.
        ext_5g_security.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {
                if (position == 0) {
                    layout_5g_pwdview.setVisibility(View.GONE);
                } else {
                    layout_5g_pwdview.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                
            }
        });
        ext_5g_password = (EditText) findViewById(R.id.extender_setextender5g_password);
        ext_setextender_continue = (Button) findViewById(R.id.extender_setextender_continue);
        // Shows the progress dialog first; closeLoadingDialog later removes it on any failure. The
        // chain starts at 2G unless that band was hidden, in which case it starts at 5G.
        ext_setextender_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog();
                if(!"2".equals(Extender_WifiNetworkListView.select_2g_wifi.getType())) {
                    set_Extender_2G();
                }else {
                    set_Extender_5G();
                }
            }
        });
    }
    /**
     * Each shown band gets the source SSID with "EXT" appended and the source password. For
     * example, "HomeNet" becomes "HomeNetEXT". A band whose pick has type "2" has its whole
     * section hidden instead.
     */
    public void initDate() {
            if(!"2".equals(Extender_WifiNetworkListView.select_2g_wifi.getType())) {
                ext_2g_ssid.setText(Extender_WifiNetworkListView.select_2g_wifi.getSSID()+"EXT");
                ext_2g_ssid.setEnabled(true);
                ext_2g_password.setText(Extender_WifiNetworkListView.select_2g_wifi.getPassword());
            }else {
                extender_setextenderview_2g.setVisibility(View.GONE);
            }
            if(!"2".equals(Extender_WifiNetworkListView.select_5g_wifi.getType())) {
                ext_5g_ssid.setText(Extender_WifiNetworkListView.select_5g_wifi.getSSID()+"EXT");
                ext_5g_ssid.setEnabled(true);
                ext_5g_password.setText(Extender_WifiNetworkListView.select_5g_wifi.getPassword());
            }else{
                extender_setextenderview_5g.setVisibility(View.GONE);
            }
    }
    /**
     * Any dialog still showing is closed first, so that repeated clicks leave at most one on
     * screen. The cancel listener is empty, so cancelling only dismisses the dialog and the chain
     * runs on.
     */
    private void showLoadingDialog() {
        closeLoadingDialog();
        loadingDialog = new CustomProgressDialog(this);
        loadingDialog.setMessage(getResources().getString(R.string.pleasewait)+"...");
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        loadingDialog.show();
    }

    /**
     * The field is set to null only when the dialog was showing. A dialog that is no longer
     * showing keeps its reference until the next showLoadingDialog call replaces it.
     */
    private void closeLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
    private void setLoadingDialogProgress(int currentProgress, int totalProgress) {
    }

    /**
     * Spins the view one full turn around its own centre over 1500 ms.
     */
    private void setRotateAnimation(View v) {
        Animation animation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        animation.setDuration(1500);
        v.startAnimation(animation);
    }
    
    /**
     * super.onBackPressed already finishes the activity; the explicit finish is repeated, and the
     * slide animation matches the back button in the title bar.
     */
    @Override
    public void onBackPressed() {
       super.onBackPressed();
       this.finish();
       overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
    /**
     * Hides the soft keyboard, using the focused view's window token; when nothing has focus there
     * is no token, so it does nothing.
     */
    private void canceInput() {
        if (this.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    @Override
    protected void onDestroy() {

        
        super.onDestroy();
    }
    
    /**
     * Each call builds and starts a new task under the "Extender" label, passing this handler. The
     * handler's switch relies on ret_code being one of the Cmd_ constants above.
     */
    public void inData_Extender(String soapCmd, String[] paramValues,int ret_code,String radio)
    {
        com.calnetra.tast.extender.SoapExttenderTask sopatask = new SoapExttenderTask(this,handler,"Extender",soapCmd, paramValues,radio,ret_code);
        sopatask.runTask();
    }
    
    public void set_Extender_2G() {
        // The mode string is taken by spinner position from the same array that fills the adapter,
        // so the two must stay in the same order.
        String mode = Params_Defaultvalue.Extender_WPAEncryptionModes[ext_2g_security.getSelectedItemPosition()];
        String ssid = ext_2g_ssid.getText().toString().trim();
        String password = ext_2g_password.getText().toString().trim();
        Extender_WifiNetworkListView.select_2g_wifi.getChannl();
        // The selected mode is compared with entry 0, ignoring case and surrounding spaces. A
        // match sends SetWLANNoSecurity with six values and no mode or password. Any other mode
        // sends SetWLANWPAPSKByPassphrase with eight values, where the mode and password sit
        // between the wireless mode and the config-request flag. The channel is always "Auto".
        if(mode.trim().toUpperCase().equals(Params_Defaultvalue.Extender_WPAEncryptionModes[0].trim().toUpperCase())){
               String[] str = {Params_Defaultvalue.Extender_Wifi_2G,ssid,"Auto",Params_Defaultvalue.Extender_WirelessMode,Params_Defaultvalue.Extender_Config_Request_Off,Params_Defaultvalue.Request_Timeout};
               inData_Extender("SetWLANNoSecurity", str, Cmd_set_extender_2G, Params_Defaultvalue.Extender_Wifi_2G);
        }else {
                String[] str = {Params_Defaultvalue.Extender_Wifi_2G,ssid,"Auto",Params_Defaultvalue.Extender_WirelessMode,mode,password,Params_Defaultvalue.Extender_Config_Request_Off,Params_Defaultvalue.Request_Timeout};
                inData_Extender("SetWLANWPAPSKByPassphrase", str, Cmd_set_extender_2G, Params_Defaultvalue.Extender_Wifi_2G);
        }
    }
    
    public void set_Extender_5G(){
        // Same as set_Extender_2G, but it uses the 5G radio constant and Cmd_set_extender_5G, so a
        // success here leads the handler straight to SetEnable.
        String mode = Params_Defaultvalue.Extender_WPAEncryptionModes[ext_5g_security.getSelectedItemPosition()];
        String ssid = ext_5g_ssid.getText().toString().trim();
        String password = ext_5g_password.getText().toString().trim();
        Extender_WifiNetworkListView.select_5g_wifi.getChannl();
        
        if(mode.trim().toUpperCase().equals(Params_Defaultvalue.Extender_WPAEncryptionModes[0].trim().toUpperCase())){
               String[] str = {Params_Defaultvalue.Extender_Wifi_5G,ssid,"Auto",Params_Defaultvalue.Extender_WirelessMode,Params_Defaultvalue.Extender_Config_Request_Off,Params_Defaultvalue.Request_Timeout};
               inData_Extender("SetWLANNoSecurity", str, Cmd_set_extender_5G, Params_Defaultvalue.Extender_Wifi_5G);
        }else {
               String[] str = {Params_Defaultvalue.Extender_Wifi_5G,ssid,"Auto",Params_Defaultvalue.Extender_WirelessMode,mode,password,Params_Defaultvalue.Extender_Config_Request_Off,Params_Defaultvalue.Request_Timeout};
               inData_Extender("SetWLANWPAPSKByPassphrase", str, Cmd_set_extender_5G, Params_Defaultvalue.Extender_Wifi_5G);
        }
    }
    
    /**
     * Clears only the 5G entry in GenieApplication.routerInfo5G, setting each field to an empty
     * string. It also writes "N/A" under the seven matching keys in the shared GenieSoap
     * dictionary, so later reads from either store do not return the values that were there before
     * this setup.
     */
    private void resetWifiInfoValue() {
        GenieApplication.routerInfo5G.setEnable("");	
        GenieApplication.routerInfo5G.setSsid("");	
        GenieApplication.routerInfo5G.setChannel("");	
        GenieApplication.routerInfo5G.setWpaEncryptionModes("");			
        GenieApplication.routerInfo5G.setMacAddress("");				
        GenieApplication.routerInfo5G.setWpaPassphrase("");					
        GenieApplication.routerInfo5G.setWepKey("");
        GenieSoap.dictionary.put("NewEnable", "N/A");
        GenieSoap.dictionary.put("NewSSID", "N/A");
        GenieSoap.dictionary.put("NewChannel", "N/A");
        GenieSoap.dictionary.put("NewWPAEncryptionModes", "N/A");
        GenieSoap.dictionary.put("NewWLANMACAddress", "N/A");
        GenieSoap.dictionary.put("NewWPAPassphrase", "N/A");
        GenieSoap.dictionary.put("NewWEPKey", "N/A");
    }
    
}
