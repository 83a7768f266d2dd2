/*
 * Receives clicks and long clicks on a DeviceMapChildView, with its id, resource id and wired
 * flag.
 */
package com.dalmerel.genie.networkmap.widget;

/**
 * @des <p>地图中设备点击回调接口。</p>
 */
public interface OnMapClickListener
{
    void onClick(DeviceMapChildView self, int id, int resId, boolean isWired);

    void onLongClick(DeviceMapChildView self, int id, int resId, boolean isWired);
}
