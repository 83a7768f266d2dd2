/*
 * Eight distinct int constants, 1 through 8, each naming a file category such as image, music,
 * video or folder, with no state or behaviour.
 */
package com.dalmerel.genie.turbo.pojo;

public class TurboFileType {
    public static final int TYPE_IMG = 1;
    public static final int TYPE_MUSIC = 2;
    public static final int TYPE_VIDEO = 3;
    public static final int TYPE_ZIP = 4;
    public static final int TYPE_TXT = 5;
    public static final int TYPE_APK = 6;
    public static final int TYPE_UNKOWN = 7;
    public static final int TYPE_FOLDER = 8;
}
