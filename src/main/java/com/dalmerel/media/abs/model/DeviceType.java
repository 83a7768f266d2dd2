/*
 * Tells a media-server device apart from a media-render device.
 */
package com.dalmerel.media.abs.model;

public enum DeviceType {
    MEDIA_SERVER,
    MEDIA_RENDER,
}
