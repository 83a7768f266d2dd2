package com.dalmerel.media.abs.viewInterface;

import com.dalmerel.media.abs.model.CustomListItem;
import com.dalmerel.media.abs.model.MediaItem;

import java.util.List;

/**
 * 对外给ListView提供的通用接口
 *
 */

public interface ListViewInterface {
    /**
     * 展示ProgressDialog
     *
     * @param desc 相关描述或loading内容
     */
    void showProgress(String desc);

    /**
     * 刷新item的状态
     *
     * @param datas 相关数据
     */
    void refreshData(List<CustomListItem> datas);

    /**
     * 展示网络Loading组件
     */
    void showLoadingProgress();

    /**
     * 隐藏网络loading组件
     */
    void hideLoadingProgress();

    /**
     * 点击列表的item项需要处理的逻辑
     *
     * @param customListItem item项的数据
     * @param datas          全部列表的数据
     */
    void clickData(CustomListItem customListItem, List<CustomListItem> datas);

    /**
     * 跳转到图片播放的界面
     *
     * @param customListItem
     * @param items
     */
    void gotoGallery(CustomListItem customListItem, List<MediaItem> items);

    /**
     * 跳转到电影播放界面
     *
     * @param mediaItem
     */
    void gotoMovieControlPanel(MediaItem mediaItem);

    /**
     * 跳转到音频播放界面
     *
     * @param mediaItem
     */
    void gotoMusicControlPanel(MediaItem mediaItem);

    /**
     * 跳转到播放界面的队列界面
     */
    void gotoPlayerList();

    /**
     * 展示错误信息及相关描述的弹框
     *
     * @param desc 相关描述
     */
    void showError(String desc);
}
