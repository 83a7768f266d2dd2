/*
 * Background refresh of Wi-Fi data into the shared WifiDataInfo singleton. InitData starts a
 * thread that, under a lock, stores the connected network's RSSI and 0–100 level when Wi-Fi is
 * enabled, then always rebuilds the nearby-network list. The list step reads WifiManager scan
 * results through WifiInfoManager and converts each one with WifiDataTools. It assigns each access
 * point a colour kept across scans by BSSID, groups results sharing an SSID, and counts results
 * per channel.
 */
package com.dalmerel.wifianalytics.data;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import unnamed.StringUtils;
import com.dalmerel.wifianalytics.bo.NetworkstatusInfo;
import com.dalmerel.wifianalytics.bo.WifiChannel;
import com.dalmerel.wifianalytics.bo.WifiColor;
import com.dalmerel.wifianalytics.bo.WifiDataInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Wi-Fi状态操作类
 */
public class WifiDataUtils {

    private static final int MAX_RSSI = -55;
    private static final int MIN_RSSI = -100;
    /**
     * Lock object for InitData; refreshes started by repeated InitData calls on this instance run
     * one after another, not interleaved.
     */
    private Object object = new Object();
    /**
     * Lazily created by CreateInstacnce; the check-then-create step has no locking.
     */
    private static WifiDataUtils wifiDataUtils = null;

    /**
     * 单例
     */
    public static WifiDataUtils CreateInstacnce() {
        if (wifiDataUtils == null)
            wifiDataUtils = new WifiDataUtils();

        return wifiDataUtils;
    }

    /**
     * 初始化Wifi信息
     */
    public void InitData() {
        //在子线程中执行
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (object) {
                    if (WifiInfoManager.getInstance().isWifiEnabled()) {
                        getWifiRSSI();
                        getWifiRSSI_Per();
                    }
                    getWiFiInfoList();
                }
            }
        }).start();
    }

    // 获取得到的Wi-Fi信号强度
    private void getWifiRSSI() {
        try {
            if (WifiInfoManager.getInstance().getWifiManager() != null) {
                int rssi = WifiInfoManager.getInstance().getWifiManager().getConnectionInfo().getRssi();
                WifiDataInfo.CreateInstacnce().setRssi(rssi);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 获取得到的Wi-Fi信号等级
    private void getWifiRSSI_Per() {
        try {
            int level = 0;
            int numLevels = 101;
            if (WifiInfoManager.getInstance().getWifiManager() != null) {
                int rssi = WifiInfoManager.getInstance().getWifiManager().getConnectionInfo().getRssi();
                String currertWifiSSID = WifiInfoManager.getInstance().getWifiSSID();

                if (WifiInfoManager.getInstance().getWifiManager().getScanResults().size() > 0) {
                    for (ScanResult result : WifiInfoManager.getInstance().getWifiManager().getScanResults()) {
                        if (result.SSID.equals(currertWifiSSID)) {
                            level = WifiManager.calculateSignalLevel(result.level, numLevels);
                            break;
                        }
                    }
                } else
                    level = WifiManager.calculateSignalLevel(rssi, numLevels);

                WifiDataInfo.CreateInstacnce().setSingal(level);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 获取附近Wi-Fi
    private void getWiFiInfoList() {
        NetworkstatusInfo info = null;
        NetworkstatusInfo subnetworkstatusInfo = null;
        ScanResult scanResult = null;
        List<ScanResult> scanlist = null;
        try {
            //得到扫描结果
            if (WifiInfoManager.getInstance().getWifiManager() != null) {
                scanlist = WifiInfoManager.getInstance().getWifiManager().getScanResults();
                if (scanlist == null || scanlist.size() <= 0)
                    return;

                WifiDataInfo.CreateInstacnce().getWifiChannels().clear();
                WifiDataInfo.CreateInstacnce().getWifilistClear();
                List<NetworkstatusInfo> tmplist = new ArrayList<NetworkstatusInfo>();
                //遍历网络
                for (int i = 0; i < scanlist.size(); i++) {
                    scanResult = scanlist.get(i);

                    // Results with a null or empty SSID are skipped entirely and are not counted
                    // per channel either.
                    if (StringUtils.isNullOrEmpty(scanResult.SSID)) {
                        continue;
                    }

                    issupport5G(scanResult.frequency);
                    info = NetworkstatusInfo.CreateInstacnce();
                    info.setSsid(scanResult.SSID);
                    info.setBssid(scanResult.BSSID);
                    info.setRssi(scanResult.level);
                    info.setSingal(WifiDataTools.getSingalLevel(scanResult.level));
                    info.setMac(scanResult.BSSID.toUpperCase());
                    info.setWpamode(WifiDataTools.getEncryptionMethod(scanResult.capabilities));
                    info.setChannel(WifiDataTools.analysisChannel(scanResult.frequency));
                    //分配颜色
                    if (!WifiDataInfo.CreateInstacnce().getColorkey().containsKey(info.getBssid())) {
                        info.setColor(WifiColor.coler[WifiDataInfo.CreateInstacnce().getCurrertcolorindex()]);
                        WifiDataInfo.CreateInstacnce().getColorkey().put(info.getBssid(), info.getColor());
                        WifiDataInfo.CreateInstacnce().setCurrertcolorindex();
                    } else
                        info.setColor(WifiDataInfo.CreateInstacnce().getColorkey().get(info.getBssid()));
                    //解析当前Wi-Fi频段
                    if (scanResult.BSSID.equalsIgnoreCase(WifiDataInfo.CreateInstacnce().getCurrertbssid())) {
                        WifiDataInfo.CreateInstacnce().getCurrentChannel().setChannel(info.getChannel());
                        info.setCurrertssid(true);
                    }
                    //查询子网络
                    List<NetworkstatusInfo> subtmplist = new ArrayList<NetworkstatusInfo>();
                    // Collects every result with the same SSID, including this one itself. So the
                    // sub-list has at least one entry, and it is attached below only when more
                    // than one access point shares the name.
                    for (ScanResult subScanResult : scanlist) {
                        System.out.println();
                        if (info.getSsid().equals(subScanResult.SSID)) {
                            subnetworkstatusInfo = NetworkstatusInfo.CreateInstacnce();
                            subnetworkstatusInfo.setSsid(subScanResult.SSID);
                            subnetworkstatusInfo.setRssi(subScanResult.level);
                            subnetworkstatusInfo.setSingal(WifiDataTools.getSingalLevel(subScanResult.level));
                            subnetworkstatusInfo.setMac(subScanResult.BSSID.toUpperCase());
                            subnetworkstatusInfo.setWpamode(WifiDataTools.getEncryptionMethod(subScanResult.capabilities));
                            subnetworkstatusInfo.setChannel(WifiDataTools.analysisChannel(subScanResult.frequency));
                            subtmplist.add(subnetworkstatusInfo);
                        }
                    }

                    //移除重复的数据
                    if (!tmplist.contains(info)) {
                        if (subtmplist.size() > 1) {
                            info.setSubwifilist(subtmplist);
                        }
                        tmplist.add(info);
                    }

                    //获取各频段的设备总数
                    getallChannal(info.getChannel());
                }
                WifiDataInfo.CreateInstacnce().setCurrentChannel();
                WifiDataInfo.CreateInstacnce().setWifilist(tmplist);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * frequency/100 > 40 holds from 4100 MHz up. For example, 2437/100 = 24 leaves the flag alone,
     * while 5180/100 = 51 sets it. Once set, it is not cleared here.
     */
    private void issupport5G(int frequency) {
        if (!WifiDataInfo.CreateInstacnce().issupport5G() && (frequency / 100) > 40) {
            WifiDataInfo.CreateInstacnce().setIssupport5G(true);
        }
    }

    /**
     * Lookup uses WifiChannel's equality via indexOf. An unseen channel is added as a new entry
     * with its initial device number; a known one has its count raised by one.
     */
    private void getallChannal(int channal) {
        WifiChannel wifiChannel = WifiChannel.CreateInstacnce();
        wifiChannel.setChannel(channal);
        int i = WifiDataInfo.CreateInstacnce().getWifiChannels().indexOf(wifiChannel);
        if (i == -1)
            WifiDataInfo.CreateInstacnce().getWifiChannels().add(wifiChannel);
        else {
            wifiChannel = WifiDataInfo.CreateInstacnce().getWifiChannels().get(i);
            wifiChannel.setDevicenumber(wifiChannel.getDevicenumber() + 1);
        }
    }
}
