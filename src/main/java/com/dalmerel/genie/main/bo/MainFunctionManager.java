/*
 * Builds the fixed catalogue of main-screen function entries as FunctionItem objects.
 * getAllFunctionList creates a fresh list on every call, lets three private helpers append entries
 * to it in turn, then sorts the combined list by layout position, so the order in which the
 * helpers run or add items does not decide the final order. Display names are resolved from string
 * resources through the passed Context at build time, while icons and activity names are fixed
 * resource ids and class names. The class keeps no state between calls.
 */
package com.dalmerel.genie.main.bo;

import android.content.Context;

import com.dalmerel.R;
import com.dalmerel.genie.guestaccess.GuestSettingsMainActivity;
import com.dalmerel.genie.main.ui.RemoteAccessActivity;
import com.dalmerel.genie.mymedia.MyMediaMainActivity;
import com.dalmerel.genie.networkmap.NetworkMapMainActivity;
import com.dalmerel.genie.parentalContral.ChooseParentalControlsActivity;
import com.dalmerel.genie.parentalContral.ParentalControlsMainActivity;
import com.dalmerel.genie.product.ui.ProductRegistrationActivity;
import com.dalmerel.genie.qrcode.QRCodeMainActivity;
import com.dalmerel.genie.melvavo.Melvavo_MainTab;
import com.dalmerel.genie.trafficMeter.TrafficMeterMainActivity;
import com.dalmerel.genie.turbo.ui.TurboTransferDeviceListActivity;
import com.dalmerel.genie.wirelesssettings.WirelessSettingsMainActivity;
import com.dalmerel.wifianalytics.WifiAnalyticsMainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MainFunctionManager {
    /**
     * 获取全部列表
     *
     * @param context 上下文
     * @return 全部list
     */
    public static List<FunctionItem> getAllFunctionList(Context context) {
        // A new list and new items are made on each call, so a caller can reorder or edit the
        // result without affecting later calls.
        List<FunctionItem> list = new ArrayList<>();

        // The helpers only append; their call order sets the pre-sort order, which would matter
        // only for ties since Collections.sort is stable, and the positions used here are 1
        // through 13, each exactly once, so the result always has 13 items in a fixed order.
        LogininFunction(context, list);
        AlwaysFunction(context, list);
        RegistrationFunction(context, list);
        // 按照布局位置进行排序
        Collections.sort(list, new Comparator<FunctionItem>() {
            @Override
            public int compare(FunctionItem functionItem, FunctionItem otherItem) {
                // Negative when the first item's position is lower, so the list ends ascending;
                // for example melvaVo (7), added seventh, lands after myMedia (6), which
                // AlwaysFunction adds later.
                return functionItem.getLayoutPosition() - otherItem.getLayoutPosition();
            }
        });

        return list;
    }

    /**
     * Adds the single product registration entry at position 13, the last slot after sorting; it
     * and remote access are the only entries built here with isapp and iscloudsupport set true.
     */
    private static void RegistrationFunction(Context context, List<FunctionItem> list){
        FunctionItem productRegistration = new FunctionItem();
        productRegistration.setPackageName("");
        productRegistration.setIslogin(true);
        productRegistration.setIsapp(true);
        productRegistration.setIscloudsupport(true);
        productRegistration.setFunctionName(context.getString(R.string.main_function_product_registration));
        productRegistration.setFunctionICO(R.mipmap.main_function_product_registration);
        productRegistration.setActivity(ProductRegistrationActivity.class.getName());
        productRegistration.setLayoutPosition(13);
        productRegistration.setEventsName("Register Product");
        list.add(productRegistration);
    }

    /**
     * Adds the items flagged with islogin true, except melvaVo, which is added here with
     * islogin false.
     */
    private static void LogininFunction(Context context, List<FunctionItem> list) {
        // Each entry follows the same steps: new item, flags, localized name, icon id, target
        // activity class name, layout position, event name, then append to the shared list.
        FunctionItem wirelessSettings = new FunctionItem();
        wirelessSettings.setPackageName("");
        wirelessSettings.setIslogin(true);
        wirelessSettings.setIscloudsupport(false);
        wirelessSettings.setFunctionName(context.getString(R.string.main_function_wireless_settings));
        wirelessSettings.setFunctionICO(R.mipmap.main_function_wireless_settings);
        wirelessSettings.setActivity(WirelessSettingsMainActivity.class.getName());
        wirelessSettings.setLayoutPosition(1);
        wirelessSettings.setEventsName("WiFi");
        list.add(wirelessSettings);

        FunctionItem guestAccess = new FunctionItem();
        guestAccess.setPackageName("");
        guestAccess.setIslogin(true);
        guestAccess.setIscloudsupport(false);
        guestAccess.setFunctionName(context.getString(R.string.main_function_guest_access));
        guestAccess.setFunctionICO(R.mipmap.main_function_guest_access);
        guestAccess.setActivity(GuestSettingsMainActivity.class.getName());
        guestAccess.setLayoutPosition(2);
        guestAccess.setEventsName("Guest WiFi");
        list.add(guestAccess);

        FunctionItem networkMap = new FunctionItem();
        networkMap.setPackageName("");
        networkMap.setIslogin(true);
        networkMap.setIscloudsupport(false);
        networkMap.setFunctionName(context.getString(R.string.main_function_network_map));
        networkMap.setFunctionICO(R.mipmap.main_function_network_map);
        networkMap.setActivity(NetworkMapMainActivity.class.getName());
        networkMap.setLayoutPosition(3);
        networkMap.setEventsName("Network Map");
        list.add(networkMap);

        FunctionItem parentalControls = new FunctionItem();
        // Unlike most entries, this one gets a non-empty package name and a second activity class
        // name, both stored as given for whatever reads the item.
        parentalControls.setPackageName("Parental Controls");
        parentalControls.setIslogin(true);
        parentalControls.setIscloudsupport(false);
        parentalControls.setFunctionName(context.getString(R.string.main_function_parental_controls));
        parentalControls.setFunctionICO(R.mipmap.main_function_parental_controls);
        parentalControls.setActivity(ParentalControlsMainActivity.class.getName());
        parentalControls.setActivity2(ChooseParentalControlsActivity.class.getName());
        parentalControls.setLayoutPosition(4);
        parentalControls.setEventsName("Parental Controls");
        list.add(parentalControls);

        FunctionItem trafficMeter = new FunctionItem();
        trafficMeter.setPackageName("");
        trafficMeter.setIslogin(true);
        trafficMeter.setIscloudsupport(false);
        trafficMeter.setFunctionName(context.getString(R.string.main_function_traffic_meter));
        trafficMeter.setFunctionICO(R.mipmap.main_function_traffic_meter);
        trafficMeter.setActivity(TrafficMeterMainActivity.class.getName());
        trafficMeter.setLayoutPosition(5);
        trafficMeter.setEventsName("Traffic Meter");
        list.add(trafficMeter);

        // Added sixth but given position 11, so after sorting it moves behind the five entries at
        // positions 6 to 10.
        FunctionItem ramoteAccess = new FunctionItem();
        ramoteAccess.setPackageName("");
        ramoteAccess.setIslogin(true);
        ramoteAccess.setIsapp(true);
        ramoteAccess.setIscloudsupport(true);
        ramoteAccess.setFunctionName(context.getString(R.string.main_function_remote_access));
        ramoteAccess.setFunctionICO(R.mipmap.main_function_remote_access);
        ramoteAccess.setActivity(RemoteAccessActivity.class.getName());
        ramoteAccess.setLayoutPosition(11);
        ramoteAccess.setEventsName("Remote Access");
        list.add(ramoteAccess);

        // Position 7 places it between My Media and Turbo Transfer once sorted, even though both
        // of those come from AlwaysFunction.
        FunctionItem melvaVo = new FunctionItem();
        melvaVo.setPackageName("");
        melvaVo.setIslogin(false);
        melvaVo.setIscloudsupport(false);
        melvaVo.setFunctionName(context.getString(R.string.main_function_melvavo));
        melvaVo.setFunctionICO(R.mipmap.main_function_melvavo);
        melvaVo.setActivity(Melvavo_MainTab.class.getName());
        melvaVo.setLayoutPosition(7);
        melvaVo.setEventsName("MelvaVo");
        list.add(melvaVo);

        FunctionItem reboot = new FunctionItem();
        reboot.setPackageName("RouterReboot");
        reboot.setIslogin(true);
        reboot.setIscloudsupport(false);
        reboot.setFunctionName(context.getString(R.string.main_function_reboot));
        reboot.setFunctionICO(R.mipmap.main_function_reboot);
        // Reboot stores an empty string as its activity instead of a class name, and position 12
        // puts it right after remote access once sorted.
        reboot.setActivity("");
        reboot.setLayoutPosition(12);
        reboot.setEventsName("Reboot Router");
        list.add(reboot);
    }

    /**
     * Adds four entries, all with islogin false, at positions 6, 8, 9 and 10, which interleave
     * with the login entries after sorting; QR code and WiFi Analytics get non-empty package names
     * here, like parental controls and reboot above, while the rest keep an empty one.
     */
    private static void AlwaysFunction(Context context, List<FunctionItem> list) {
        FunctionItem myMedia = new FunctionItem();
        myMedia.setPackageName("");
        myMedia.setIslogin(false);
        myMedia.setIscloudsupport(false);
        myMedia.setFunctionName(context.getString(R.string.main_function_my_media));
        myMedia.setFunctionICO(R.mipmap.main_function_my_media);
        myMedia.setActivity(MyMediaMainActivity.class.getName());
        myMedia.setLayoutPosition(6);
        myMedia.setEventsName("My Media");
        list.add(myMedia);

        FunctionItem turborTransfer = new FunctionItem();
        turborTransfer.setPackageName("");
        turborTransfer.setIslogin(false);
        turborTransfer.setIscloudsupport(false);
        turborTransfer.setFunctionName(context.getString(R.string.main_function_turbo_transfer));
        turborTransfer.setFunctionICO(R.mipmap.main_function_turbo_transfer);
        turborTransfer.setActivity(TurboTransferDeviceListActivity.class.getName());
        turborTransfer.setLayoutPosition(8);
        turborTransfer.setEventsName("Turbo Transfer");
        list.add(turborTransfer);

        FunctionItem qrCode = new FunctionItem();
        qrCode.setPackageName("QRcode");
        qrCode.setIslogin(false);
        qrCode.setIscloudsupport(false);
        qrCode.setFunctionName(context.getString(R.string.main_function_qr_code));
        qrCode.setFunctionICO(R.mipmap.main_function_qr_code);
        qrCode.setActivity(QRCodeMainActivity.class.getName());
        qrCode.setLayoutPosition(9);
        qrCode.setEventsName("QR Scanner");
        list.add(qrCode);

        FunctionItem wifi = new FunctionItem();
        wifi.setPackageName("WiFiAnalytics");
        wifi.setIslogin(false);
        wifi.setIscloudsupport(false);
        wifi.setFunctionName(context.getString(R.string.main_function_wifi_analytics));
        wifi.setFunctionICO(R.mipmap.main_function_wifi_analytics);
        wifi.setActivity(WifiAnalyticsMainActivity.class.getName());
        wifi.setLayoutPosition(10);
        // The WiFi Analytics entry never calls setEventsName, so its event name stays the
        // empty-string default from FunctionItem.
        list.add(wifi);
    }
}
