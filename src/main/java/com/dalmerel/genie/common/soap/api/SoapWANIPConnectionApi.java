/*
 * Builds the single no-argument GetInfo request for the WANIPConnection service, with false for
 * the flag.
 */
package com.dalmerel.genie.common.soap.api;

import com.dalmerel.genie.common.soap.pojo.SoapParams;

public class SoapWANIPConnectionApi {
    private static String WANIPConnection = "WANIPConnection";

    public static SoapParams GetInfo() {
        return new SoapParams(
                WANIPConnection, "GetInfo", null, false);
    }

}
