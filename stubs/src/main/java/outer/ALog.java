package outer;

import android.util.Log;

/**
 * Stand-in for the app's outside logging helper: hands each call on to android.util.Log.
 */
public class ALog {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, Throwable throwable) {
        Log.e(tag, String.valueOf(throwable.getMessage()), throwable);
    }
}
