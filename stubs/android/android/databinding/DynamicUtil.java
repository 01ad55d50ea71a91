/*
 * Stand-in for android.databinding.DynamicUtil of the data binding runtime library. The served
 * library 1.3.1 has no such class, while the generated ItemDeliveryTraceBinding calls
 * DynamicUtil.getColorFromResource(View, int). Only that call is provided.
 */
package android.databinding;

import android.os.Build;
import android.view.View;

public class DynamicUtil {

    /**
     * The colour resource resolved against the view's context (and its theme from Android 6.0).
     */
    public static int getColorFromResource(View root, int resourceId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return root.getContext().getColor(resourceId);
        }
        return root.getResources().getColor(resourceId);
    }
}
