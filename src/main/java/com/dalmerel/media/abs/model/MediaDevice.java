/*
 * List item for a device; subclasses report their DeviceType.
 */
package com.dalmerel.media.abs.model;

public abstract class MediaDevice extends CustomListItem {

    public abstract DeviceType getType();

}
