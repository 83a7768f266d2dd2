/*
 * Receives clicks and long clicks on a DeviceMapExtenderChildView, with its id, resource id and
 * two boolean flags.
 */
package com.dalmerel.genie.networkmap.widget;

/**
 * @des <p>地图中接扩展器点击回调接口。</p>
 */
public interface OnExtMapClickListener
{
    void onClick(DeviceMapExtenderChildView self, int id, int resId, boolean isMe, boolean isWired);

    void onLongClick(DeviceMapExtenderChildView self, int id, int resId, boolean isMe, boolean isWired);
}
