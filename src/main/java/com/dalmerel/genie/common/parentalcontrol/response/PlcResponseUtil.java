package com.dalmerel.genie.common.parentalcontrol.response;

/**
 * Parsers of the parental-control web service replies. PlcEventBus looks a parser up by the
 * request's method name, as a method taking (String response, PlcParams params) and returning a
 * ResponseInfo; a method with no parser here gets an empty ResponseInfo back.
 */
public class PlcResponseUtil {
}
