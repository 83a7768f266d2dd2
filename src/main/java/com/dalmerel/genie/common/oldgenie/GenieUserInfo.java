/*
 * Plain holder of fixed-size character buffers for router login, PC account and time values, plus
 * three single-char fields. It has no methods, so callers read and write the public fields
 * directly.
 */
package com.dalmerel.genie.common.oldgenie;

/**
 * 
 * @ClassName: GenieUserInfo
 */
public class GenieUserInfo
{

    /**
     * Each buffer has 40 slots, so writing at index 40 or beyond throws
     * ArrayIndexOutOfBoundsException.
     */
    public char username[] = new char[40];
    public char password[] = new char[40];
    public char routerMac[] = new char[40];

    public char PCUsername[] = new char[40];
    public char PCPassword[] = new char[40];
    public char PCDeviceID[] = new char[40];
    public char PCLoginToken[] = new char[40];
    public char TimeMac[] = new char[40];
    public char start_time[] = new char[40];
    public char disabletime[] = new char[40];

    public char isSave;
    public char starttime;
    public char worktime;
}
