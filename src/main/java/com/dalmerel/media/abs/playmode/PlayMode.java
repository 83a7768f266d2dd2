/*
 * Four play orders read by NextSong; each keeps a label and description in private fields with no
 * accessor.
 */
package com.dalmerel.media.abs.playmode;

public enum PlayMode {
    /* 顺序播放 */
    NORMAL("order play", "order play"),

    /* 列表循环 */
    REPEAT_ALL("repeat all", "repeat all"),

    /* 单曲循环 */
    REPEAT_ONE("repeat one", "repeat one"),

    /* 随机播放 */
    RANDOM("random play", "random play");


    PlayMode(String name, String desc) {
        this.name = name;
        this.desc = desc;
    }

    private String name;
    private String desc;


}
