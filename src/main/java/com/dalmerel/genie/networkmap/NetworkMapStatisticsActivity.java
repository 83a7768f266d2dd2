/*
 * Shows live traffic statistics for the device chosen in NetworkMapMainActivity: a line chart and
 * a pie chart of QoS bandwidth, each with a legend, plus the link speeds. While the activity is
 * resumed, a Timer calls refreshData every five seconds. refreshData posts a SoapParams request,
 * tagged with a callback key, on the default EventBus. onResponseInfoEvent routes each matching
 * ResponseInfo by that key, either to refreshBandwidthLabels or to refreshCharts, and both read
 * the shared RouterSession.getQosInfo(). The isDownload and isPreApp flags, set by the two tab
 * rows, pick the request type and the chart maximum.
 */
package com.dalmerel.genie.networkmap;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmerel.genie.common.pojo.ResponseInfo;
import com.dalmerel.genie.common.soap.pojo.SoapParams;
import com.dalmerel.genie.common.widget.CircleImageView;
import com.dalmerel.genie.networkmap.pojo.ChartLegendItem;
import com.dalmerel.genie.networkmap.pojo.LineChartViewData;
import com.dalmerel.genie.networkmap.pojo.PieChartViewData;
import com.dalmerel.genie.networkmap.widget.AutoRankViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import lecho.lib.hellocharts.view.LineChartView;
import lecho.lib.hellocharts.view.PieChartView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.UnitUtils;
import unnamed.QosRequests;
import unnamed.RouterSession;
import unnamed.R;

/*
    使用QOS的BandWidth作为当前流量显示页面所有图表的最大值
 */
public class NetworkMapStatisticsActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private ImageButton backButton;
    private TextView titleView;

    private TextView deviceNameView;
    private TextView downloadSpeedView;
    private TextView uploadSpeedView;
    private TextView deviceTypeView;

    /**
     * Position 0 sets isDownload true and position 1 sets it false; the line chart description
     * follows the choice.
     */
    private TabLayout trafficTabs; // download up
    /**
     * Only visible when the selected device is a router; position 0 sets isPreApp true and
     * position 1 sets it false.
     */
    private TabLayout deviceTabs; // distribute by device distribute by app
    private LineChartView lineChartView;
    private PieChartView pieChartView;
    private LineChartViewData lineChartData;
    private PieChartViewData pieChartData;

    private AutoRankViewGroup lineLegendGroup;
    private AutoRankViewGroup pieLegendGroup;

    private TextView lineDescriptionView, pieDescriptionView;

    private Map<String, List<Double>> bandwidthSeries;

    // Soap 传递标识
    private final int routerStatsKey = 60000;
    /**
     * These keys are compile-time constants, so requestData and onResponseInfoEvent can use them
     * as switch case labels; they must stay distinct to route each response correctly.
     */
    private final int deviceStatsKey = 60001;
    private final int lineStatsKey = 60002;
    private final int bandwidthKey = 60003;

    // 定时刷新统计数据
    private Timer refreshTimer;

    /**
     * initData sets this to true before the first request, so the download view is what first
     * appears.
     */
    private boolean isDownload = false;
    /**
     * When true, refreshData requests per-app traffic (router-wide or for the device's MAC); when
     * false, it requests per-device traffic.
     */
    private boolean isPreApp = true; // 默认是程序， False就是表示Device

    // 初始化位置
    private int initialPosition;

    /**
     * Holds colour resource ids, not resolved colour values.
     */
    private int chartColors[] = new int[] {
      R.color.commongenie_purple,
      R.color.commongenie_violet,
      R.color.colorAccent,
      R.color.commongenie_blue_light,
            R.color.commongenie_grey_dark,
            R.color.commongenie_grey_light
    };

    // 强制主线程更新UI
    private Handler uiHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must come before any request is posted, or responses to this activity's
        // requests are lost; onDestroy undoes it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_nm_statistics_activity);

        Intent intent = getIntent();
        if (intent != null){
            // Kept only so onBackPressed can return it to the caller as "iposition"; defaults to 0
            // when the extra is absent.
            initialPosition = intent.getIntExtra("index", 0);
        }

        initToolbar();
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startRefreshTimer();
    }

    private void initViews(){

        deviceNameView = (TextView)findViewById(R.id.network_statistics_devicename);
        downloadSpeedView = (TextView)findViewById(R.id.network_statistics_downloadspeed);
        uploadSpeedView = (TextView)findViewById(R.id.network_statistics_uploadspeed);
        deviceTypeView = (TextView) findViewById(R.id.network_statistics_devicetype);
        lineLegendGroup = (AutoRankViewGroup)findViewById(R.id.stastics_Linechart_legendview);
        trafficTabs = (TabLayout)findViewById(R.id.stastics_loadstyle_tab);
        deviceTabs = (TabLayout)findViewById(R.id.stastics_devicestyle_tab);

        // Tabs are added before the listeners are attached, so selecting the first added tab does
        // not trigger the callbacks below.
        trafficTabs.addTab(trafficTabs.newTab().setText(R.string.stastics_download_radiobtn));
        trafficTabs.addTab(trafficTabs.newTab().setText(R.string.stastics_upload_radiobtn));

        deviceTabs.addTab(deviceTabs.newTab().setText(R.string.stastics_preapp_radiobtn));
        deviceTabs.addTab(deviceTabs.newTab().setText(R.string.stastics_predevice_radiobtn));

        trafficTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition() ){
                    case 0:
                        isDownload = true;
                        lineDescriptionView.setText(getString(R.string.stastics_linechar_download_des));
                        // The shared QoS info is cleared before the redraw, so refreshCharts draws
                        // from whatever RouterSession holds after the clear until the next timed
                        // response arrives.
                        RouterSession.getQosInfo().clear();
                        refreshCharts();
                        break;
                    case 1:
                        isDownload = false;
                        lineDescriptionView.setText(getString(R.string.stastics_linechar_upload_des));
                        RouterSession.getQosInfo().clear();
                        refreshCharts();
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        deviceTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition() ){
                    case 0:
                        isPreApp = true;
                        pieDescriptionView.setText(getString(R.string.stastics_piechart_preapp_des));
                        RouterSession.getQosInfo().clear();
                        refreshCharts();
                        break;
                    case 1:
                        isPreApp = false;
                        pieDescriptionView.setText(getString(R.string.stastics_piechart_predevice_des));
                        RouterSession.getQosInfo().clear();
                        refreshCharts();
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // These views are first used inside the tab listeners, which only run on a later user
        // selection, after this lookup has completed.
        lineDescriptionView = (TextView)findViewById(R.id.statistics_linechart_description);
        pieDescriptionView = (TextView)findViewById(R.id.stastics_piechart_description);
        pieLegendGroup = (AutoRankViewGroup)findViewById(R.id.stastics_legendview);
        lineChartView = (LineChartView)findViewById(R.id.lineChart);
        pieChartView = (PieChartView)findViewById(R.id.circleView);
    }

    private void initData(){

        // When a chart view is missing from the layout its data holder stays null; refreshCharts
        // then fails on the first redraw.
        if (lineChartView != null){
            lineChartData = new LineChartViewData(this, lineChartView);
        }

        bandwidthSeries = new HashMap<>();

        if (pieChartView != null){
            pieChartData = new PieChartViewData(this, pieChartView);
        }

        // A router gets both tab rows; any other device hides the app/device tabs, so isPreApp
        // stays true and refreshData always uses deviceStatsKey with the device MAC.
        if (NetworkMapMainActivity.selectedDevice != null && NetworkMapMainActivity.selectedDevice.isRouter()){
            deviceTypeView.setText(R.string.networkmap_statistics_router);
            deviceTabs.setVisibility(View.VISIBLE);
        } else{
            deviceTabs.setVisibility(View.GONE);
            deviceTypeView.setText(R.string.networkmap_statistics_device);
        }

        if (deviceNameView != null && NetworkMapMainActivity.selectedDevice != null){
            deviceNameView.setText(NetworkMapMainActivity.selectedDevice.getName());
        }

        if (downloadSpeedView != null){
            downloadSpeedView.setText(RouterSession.getQosInfo().getDownlinkBandwidth() + " Mbps");
        }

        if (uploadSpeedView != null){
            uploadSpeedView.setText(RouterSession.getQosInfo().getUplinkBandwidth() + " Mbps");
        }

        isDownload = true;
        isPreApp = true;

        refreshBandwidthLabels();

        // A zero downlink bandwidth means the QoS bandwidth is not known yet, so it is fetched
        // once; the reply then updates the speed labels through refreshBandwidthLabels.
        if (RouterSession.getQosInfo().getDownlinkBandwidth() == 0){
            requestData(bandwidthKey);
        }
    }

    /**
     * Each legend is rebuilt only when its new list has entries. An empty or null list keeps the
     * previous legend views on screen. Any exception, including one from a null chart data holder,
     * is printed and swallowed, so a bad refresh does not stop later ones.
     */
    private void refreshLegends(){
        try{

            List<ChartLegendItem> lineChartLegends = lineChartData.getShowLegendList();
            if (lineChartLegends != null && lineChartLegends.size() > 0){

                lineLegendGroup.removeAllViews();

                for (int i=0; i<lineChartLegends.size(); i++){
                    ChartLegendItem item = lineChartLegends.get(i);
                    addLegendItem(lineLegendGroup, item);
                }
            }

            List<ChartLegendItem> pieChartLegends = pieChartData.getShowLegendList();

            if (pieChartLegends != null && pieChartLegends.size() > 0){

                pieLegendGroup.removeAllViews();

                for (int i=0; i<pieChartLegends.size(); i++){
                    ChartLegendItem item = pieChartLegends.get(i);
                    addLegendItem(pieLegendGroup, item);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Builds one horizontal legend row: a 15dp circular colour swatch followed by the item's text.
     * The row is then appended to the given group. item.color is used directly as a ColorDrawable
     * colour, so it must already be an ARGB value, not a resource id.
     */
    public void addLegendItem(ViewGroup layout, ChartLegendItem item){

        LinearLayout lineLayout = createRowLayout();

        LinearLayout.LayoutParams layoutParam = createRowLayoutParams();

        CircleImageView colorIcon = createColorIcon(item.color);

        LinearLayout.LayoutParams colorIconParam = createIconLayoutParams();

        TextView colorText = createLegendText(item.toString());

        LinearLayout.LayoutParams textParam = createTextLayoutParams();

        lineLayout.addView(colorIcon, colorIconParam);
        lineLayout.addView(colorText, textParam);

        layout.addView(lineLayout);
        layout.requestLayout();
    }


    private LinearLayout.LayoutParams createIconLayoutParams(){
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UnitUtils.dpToPx(this, 15f), UnitUtils.dpToPx(this, 15f));
        // Margins are 4dp left and right and 10dp top and bottom, matching the text's margins so
        // the swatch and label line up vertically.
        layoutParams.setMargins(UnitUtils.dpToPx(this, 4f), UnitUtils.dpToPx(this, 10), UnitUtils.dpToPx(this, 4), UnitUtils.dpToPx(this, 10));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        return layoutParams;
    }

    private LinearLayout.LayoutParams createTextLayoutParams(){
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(UnitUtils.dpToPx(this, 4f), UnitUtils.dpToPx(this, 10), UnitUtils.dpToPx(this, 4), UnitUtils.dpToPx(this, 10));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        return layoutParams;
    }

    private TextView createLegendText(String text){

        TextView legendText = new TextView(this);
        legendText.setTextColor(ContextCompat.getColor(this, R.color.commongenie_text_grey));
        legendText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        legendText.setText(text);
        return legendText;
    }

    private LinearLayout.LayoutParams createRowLayoutParams(){
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParam.gravity = Gravity.CENTER_VERTICAL;
        return layoutParam;
    }

    private CircleImageView createColorIcon(int color){

        CircleImageView colorIcon = new CircleImageView(this);
        colorIcon.setImageDrawable(new ColorDrawable(color));
        colorIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return colorIcon;
    }

    private LinearLayout createRowLayout(){
        LinearLayout lineLayout = new LinearLayout(this);
        lineLayout.setOrientation(LinearLayout.HORIZONTAL);
        return lineLayout;
    }

    /**
     * Chooses which bandwidth request to send from the current flags. For example, with a router
     * selected and the app tab active, this sends routerStatsKey, which asks for per-app traffic
     * in the direction given by isDownload. It runs on the Timer thread, so it only posts a
     * request and never touches views.
     */
    private void refreshData(){

        if (isPreApp){
            if (NetworkMapMainActivity.selectedDevice != null && NetworkMapMainActivity.selectedDevice.isRouter()){
                requestData(routerStatsKey);
            } else{
                requestData(deviceStatsKey);
            }
        } else{
            requestData(lineStatsKey);
        }
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        backButton = (ImageButton) findViewById(R.id.common_toolbar_leftbtn);
        titleView = (TextView) findViewById(R.id.common_toolbar_title);

        backButton.setImageResource(R.drawable.commongenie_back);

        setSupportActionBar(toolbar);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        titleView.setText(R.string.statistics);
    }

    /**
     * Maps a callback key to the matching QosRequests builder. An unknown key, or deviceStatsKey
     * with no selected device, leaves params null, so nothing is posted. The key is stored on the
     * params so the reply can be matched back in onResponseInfoEvent.
     */
    private void requestData(int callbackKey){

        SoapParams params = null;

        switch (callbackKey){
            case bandwidthKey:
                params = QosRequests.bandwidthOptionsRequest();
                break;
            // 网络流量
        case lineStatsKey:
            params = QosRequests.currentDeviceBandwidthRequest(isDownload);
            break;
            // 路由器流量
        case routerStatsKey:
            params = QosRequests.currentAppBandwidthRequest(isDownload);
            break;
            // 指定设备
        case deviceStatsKey:
            if (NetworkMapMainActivity.selectedDevice != null){
                params = QosRequests.currentAppBandwidthByMacRequest(isDownload, NetworkMapMainActivity.selectedDevice.getMAC());
            }
            break;
        }

        if (params != null){
            params.setCallbackkey(callbackKey);
            EventBus.getDefault().post(params); // 事件只有ResponseInfo才能解析
        }
    }

    /**
     * Delivered on the main thread. Responses with other callback keys, such as those meant for
     * other screens, fall through the switch untouched. The work is still posted through
     * uiHandler, so it runs on a later pass of the main loop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseInfoEvent(ResponseInfo responseInfo){

        if (responseInfo != null){
            switch (responseInfo.getCallbackkey()){

                case bandwidthKey:
                    uiHandler.post(new Runnable(){
                        @Override
                        public void run() {
                            refreshBandwidthLabels();
                        }
                    });
                    break;

                case deviceStatsKey:
                case routerStatsKey:
                case lineStatsKey:
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // All three statistics keys lead to the same redraw, because each one
                            // refreshes the same shared bandwidth data in RouterSession.
                            refreshCharts();  // refreshcharts已经把ChartLegends修改成最新的
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Any existing timer is cancelled first, so repeated onResume calls never leave two timers
     * polling. The first request fires after 2 seconds and then every 5 seconds on the Timer's own
     * background thread. Any Exception or Error while scheduling is swallowed, and the screen then
     * simply stays without periodic updates.
     */
    private void startRefreshTimer(){
        try{
        if (this.refreshTimer != null){
            this.refreshTimer.cancel();
            this.refreshTimer = null;
        }

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                refreshData();
            }
        };

        this.refreshTimer = new Timer();

        long delay = 2 * 1000;
        long interval = 5 * 1000; // 5000毫秒

        this.refreshTimer.schedule(timerTask, delay, interval);
        } catch(Exception ex){

        } catch (Error error){

        }
    }

    /**
     * Cancelling stops any future runs, and nulling the field lets onPause and onDestroy both call
     * this without effect the second time.
     */
    private void stopRefreshTimer(){
        try{
        if (this.refreshTimer != null){
            this.refreshTimer.cancel();
            this.refreshTimer = null;
        }
      } catch (Exception e){

        } catch(Error error){

        }
    }

    /**
     * Reads both bandwidth values fresh from RouterSession each time, so it shows whatever the
     * latest bandwidth reply stored.
     */
    private void refreshBandwidthLabels(){

        if (downloadSpeedView != null){
            downloadSpeedView.setText(RouterSession.getQosInfo().getDownlinkBandwidth() + " Mbps");
        }

        if (uploadSpeedView != null){
            uploadSpeedView.setText(RouterSession.getQosInfo().getUplinkBandwidth() + " Mbps");
        }

    }

    /**
     * The chart ceiling is the QoS link bandwidth for the selected direction. For example, with a
     * 100 downlink, a 20 uplink and the upload tab active, both charts use a maximum of 20. Both
     * charts receive the same getBandwidth() data, and the legends are rebuilt last because they
     * read the lists that RefreshData has just updated.
     */
    private void refreshCharts(){

        float maxValue = 0f;

        if (isDownload){
            maxValue = (float)RouterSession.getQosInfo().getDownlinkBandwidth();
        } else{
            maxValue = (float)RouterSession.getQosInfo().getUplinkBandwidth();
        }

        // 设置最大值
        lineChartData.setMaxValue(maxValue);
        lineChartData.RefreshData(RouterSession.getQosInfo().getBandwidth());
        pieChartData.setMaxValue(maxValue);
        pieChartData.RefreshData(RouterSession.getQosInfo().getBandwidth());
        refreshLegends(); // 更新图例
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Polling runs only while the activity is in the foreground; onResume starts it again.
        stopRefreshTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops responses from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        stopRefreshTimer();
    }

    @Override
    public void onBackPressed() {
        // Returns result code 3 with the starting position under "iposition", so the caller can
        // restore the position it passed in as "index".
        Intent i = getIntent();
        i.putExtra("iposition", this.initialPosition);
        this.setResult(3, i);
        super.onBackPressed();
        this.finish();
    }
}
