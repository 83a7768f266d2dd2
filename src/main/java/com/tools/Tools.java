package com.tools;

import android.content.Context;
import android.widget.Toast;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.dalmerel.GenieApplication;
import com.dalmerel.common.CrashLog.Writelog;
import com.dalmerel.common.system.CommonSystem;
import com.dalmerel.genie.common.pojo.AttachDevice;

import unnamed.ResponseParser;
import unnamed.StringUtils;

/**
 * The older screens' helpers, each one the live helper of the same job.
 */
public class Tools {

	/** Writes a line to the log folder named; the flag is the older append switch, logs always append. */
	public static void writelog(String content, boolean append, String folder) {
		Writelog.logout(content, folder);
	}

	/** Turns the XML entities of a SOAP reply back into their characters. */
	public static String escape_String(String value) {
		return StringUtils.unescapeXml(value);
	}

	/** Replaces every occurrence of the text, ignoring case. */
	public static String IgnoreCaseReplace(String source, String target, String replacement) {
		// Quoting makes the target literal and keeps '$' or '\' in the replacement as plain text,
		// e.g. target "a.b" does not match "axb".
		return StringUtils.regexReplace(source, Pattern.quote(target), Matcher.quoteReplacement(replacement));
	}

	public static String Check_url_host(String url) {
		return CommonSystem.Check_url_host(url);
	}

	public static String getGateWay() {
		return CommonSystem.getGateWay();
	}

	public static String get_DeviceMAC() {
		return CommonSystem.get_DeviceMAC();
	}

	public static int dipTopx(Context context, int dpValue) {
		return CommonSystem.dipTopx(context, dpValue);
	}

	public static void showToastView(int resId, int duration) {
		// Uses the application context, so no Activity is needed; Toast.makeText must still run on
		// a thread with a Looper, such as the main thread.
		Toast.makeText(GenieApplication.getAppContext(), resId, duration).show();
	}

	/**
	 * The parser returns an empty list, never null, for an empty or unparsable reply.
	 */
	public static List<AttachDevice> parser_Extender_ForNetworkMap(String response) {
		return ResponseParser.parser_Extender_ForNetworkMap(response);
	}
}
