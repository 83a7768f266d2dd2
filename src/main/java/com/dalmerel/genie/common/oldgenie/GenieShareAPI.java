package com.dalmerel.genie.common.oldgenie;

import android.content.Context;

import com.dalmerel.common.system.CommonContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.HashMap;

/**
 * Reads the maps that the older app saved in its files folder (mapinfo, guestaccess), so their
 * data can be carried over. A map that was never saved reads as null.
 */
public class GenieShareAPI {

    @SuppressWarnings("unchecked")
    public static HashMap<String, String> ReadMap(String name) {
        Context context = CommonContext.getInstance();
        // Null until CommonContext.CreateInstance has run.
        if (context == null) {
            return null;
        }
        File file = new File(context.getFilesDir(), name);
        if (!file.exists()) {
            return null;
        }
        // The stream is closed even when reading fails.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // The cast is unchecked. A file holding other value types fails only when a value is
            // later read as a String.
            return (HashMap<String, String>) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
