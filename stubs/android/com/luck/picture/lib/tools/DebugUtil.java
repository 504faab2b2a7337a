// Stand-in for PictureSelector 2.0 tools.DebugUtil: only i(tag, msg).
package com.luck.picture.lib.tools;

import android.util.Log;

public class DebugUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
