/*
 * Maps a MIME type string to the drawable id of its file-list icon. The table is filled once when
 * the class loads and afterwards is only read, through getMimeTypeResId. Types not in the table
 * fall back to a generic page icon, and null or empty types get the folder icon.
 */
package com.dalmerel.dropbox.util;

import com.dalmerel.R;

import java.util.HashMap;
import java.util.Map;

public class DropboxUtil {
	/**
	 * Keyed by the exact MIME string. A HashMap is used because it accepts the null key put below,
	 * and a later put of an existing key just replaces the value.
	 */
	private static Map<String, Integer> map = new HashMap<String, Integer>();
	static {
		// All video subtypes share file_video, so adding a video type means adding its exact
		// string here.
		map.put("video/3gpp", R.drawable.file_video);
		map.put("video/x-ms-asf", R.drawable.file_video);
		map.put("video/x-msvideo", R.drawable.file_video);
		map.put("video/isivideo", R.drawable.file_video);
		map.put("video/x-ms-asf", R.drawable.file_video);
		map.put("video/x-mng", R.drawable.file_video);
		map.put("video/quicktime", R.drawable.file_video);
		map.put("video/x-sgi-movie", R.drawable.file_video);
		map.put("video/mp4", R.drawable.file_video);
		map.put("video/mpeg", R.drawable.file_video);
		map.put("video/x-pv-pvx", R.drawable.file_video);
		map.put("video/quicktime", R.drawable.file_video);
		map.put("video/vnd.rn-realvideo", R.drawable.file_video);
		map.put("video/vdo", R.drawable.file_video);
		map.put("video/vivo", R.drawable.file_video);
		map.put("video/x-ms-wm", R.drawable.file_video);
		map.put("video/x-ms-wmx", R.drawable.file_video);
		map.put("video/wavelet", R.drawable.file_video);
		map.put("video/x-ms-wvx", R.drawable.file_video);



		// All audio subtypes map to file_audio, including "audio/x-ms-wmv".
		map.put("audio/x-aiff", R.drawable.file_audio);
		map.put("audio/X-Alpha5", R.drawable.file_audio);
		map.put("audio/basic", R.drawable.file_audio);
		map.put("audio/amr-wb", R.drawable.file_audio);
		map.put("audio/echospeech", R.drawable.file_audio);
		map.put("audio/melody", R.drawable.file_audio);
		map.put("audio/x-mod", R.drawable.file_audio);
		map.put("audio/x-mpegurl", R.drawable.file_audio);
		map.put("audio/ma1", R.drawable.file_audio);
		map.put("audio/ma2", R.drawable.file_audio);
		map.put("audio/ma3", R.drawable.file_audio);
		map.put("audio/ma4", R.drawable.file_audio);
		map.put("audio/ma5", R.drawable.file_audio);
		map.put("audio/x-mod", R.drawable.file_audio);
		map.put("audio/midi", R.drawable.file_audio);
		map.put("audio/x-mio", R.drawable.file_audio);
		map.put("audio/x-mpeg", R.drawable.file_audio);
		map.put("audio/mpeg", R.drawable.file_audio);
		map.put("audio/x-pn-realaudio", R.drawable.file_audio);
		map.put("audio/x-pn-realaudio-plugin", R.drawable.file_audio);
		map.put("audio/x-mod", R.drawable.file_audio);
		map.put("audio/x-wav", R.drawable.file_audio);
		map.put("audio/x-ms-wax", R.drawable.file_audio);
		map.put("audio/x-ms-wma", R.drawable.file_audio);
		map.put("audio/x-ms-wmv", R.drawable.file_audio);

		// Only these eight image strings are recognised; any other image type gets the generic
		// page icon.
		map.put("image/gif", R.drawable.file_image);
		map.put("image/jpeg", R.drawable.file_image);
		map.put("image/png", R.drawable.file_image);
		map.put("image/bmp", R.drawable.file_image);
		map.put("image/fif", R.drawable.file_image);
		map.put("image/x-portable-bitmap", R.drawable.file_image);
		map.put("image/tiff", R.drawable.file_image);
		map.put("image/x-up-wpng", R.drawable.file_image);

		// The three text types share one page icon, and the gzip, zip and bzip2 archives share the
		// zip icon.
		map.put("text/plain", R.drawable.dropbox_page_white_text);
		map.put("text/css", R.drawable.dropbox_page_white_text);
		map.put("text/html", R.drawable.dropbox_page_white_text);
		map.put("application/xhtml+xml", R.drawable.dropbox_page_white_code);
		map.put("application/msword", R.drawable.dropbox_word);
		map.put("application/vnd.ms-excel", R.drawable.dropbox_excel);
		map.put("application/vnd.ms-powerpoint", R.drawable.dropbox_powerpoint);
		map.put("application/pdf", R.drawable.dropbox_page_white_acrobat);
		map.put("application/x-gzip", R.drawable.dropbox_page_white_zip);
		map.put("application/zip", R.drawable.dropbox_page_white_zip);
		map.put("application/x-bzip2", R.drawable.dropbox_page_white_zip);
		map.put("application/x-shockwave-flash", R.drawable.dropbox_page_white_flash);
		// A null or empty type gives dropbox_folder, so getMimeTypeResId(null) returns the folder
		// icon rather than the default.
		map.put(null, R.drawable.dropbox_folder);
		map.put("", R.drawable.dropbox_folder);

	}

	/**
	 * Matching is exact and case-sensitive: "image/png" yields file_image, while "IMAGE/PNG" or an
	 * unlisted "application/json" yields dropbox_page_white.
	 */
	public static int getMimeTypeResId(String mimeType) {
		int result;
		// containsKey is checked first because get on a missing key returns null, and unboxing
		// that null into the int result would throw NullPointerException.
		if (map.containsKey(mimeType)) {
			result = map.get(mimeType);
		} else {
			result = R.drawable.dropbox_page_white;
		}
		return result;
	}
}
