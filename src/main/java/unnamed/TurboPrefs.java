/*
 * Stores and reads one saved directory path in private shared preferences through a lazily created
 * singleton bound to the common application context.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import com.dalmerel.common.system.CommonContext;

public class TurboPrefs {

	private static TurboPrefs instance;

	private String prefsName = "Turbo_Info";
	private String pathKey = "Turbo_Path";
	private Context context;

	private TurboPrefs() {
		context = CommonContext.getInstance();
	}

	public static TurboPrefs getInstance() {
		if (instance == null) {
			instance = new TurboPrefs();
		}
		return instance;
	}

	public void savePath(String path) {
		SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		if (settings != null) {
			// commit writes synchronously and blocks until the value is stored.
			SharedPreferences.Editor edits = settings.edit().putString(pathKey, path);
			edits.commit();
		}
	}

	public String loadPath() {
		SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		if (settings != null) {
			// Returns an empty string when no path has been saved.
			return settings.getString(pathKey, "");
		}
		return "";
	}
}
