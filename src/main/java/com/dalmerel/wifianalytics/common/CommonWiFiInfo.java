/*
 * Empty public class with no fields or methods.
 */
package com.dalmerel.wifianalytics.common;

public class CommonWiFiInfo {
}
