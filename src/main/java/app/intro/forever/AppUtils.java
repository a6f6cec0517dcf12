/*
 * Static helpers shared by the screens: one preferences store, and dialogs with either an OK
 * button or OK and Cancel buttons.
 */
package app.intro.forever;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

public class AppUtils {
    public static SharedPreferences getPreferences(Context context) {
        // Every caller reads and writes the same private file, app_preferences, so a key such as
        // SP_VAR_SERVER_URL set in one place is seen everywhere.
        return context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public static void showAlertDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void showConfirmDialog(Context context, String title, String message,
                                         DialogInterface.OnClickListener okListener,
                                         DialogInterface.OnClickListener cancelListener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, okListener)
                .setNegativeButton(android.R.string.cancel, cancelListener)
                .show();
    }
}
