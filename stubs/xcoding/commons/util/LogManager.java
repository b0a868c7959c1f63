// Stands for xcoding.commons.util.LogManager (library not served): logging tagged by a class.
package xcoding.commons.util;

import android.util.Log;

public class LogManager {
    public static void logE(Class<?> tag, String msg) {
        Log.e(tag.getSimpleName(), msg);
    }
}
