// Stands for xcoding.commons.ui.ToastManager (library not served): short toasts.
package xcoding.commons.ui;

import android.content.Context;
import android.widget.Toast;

public class ToastManager {
    public static void showShort(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
