/*
 * Handles confirmation of the clear-widgets dialog. It asks AppWidgetManager for the ids of placed
 * widgets of seven provider classes. For each id it creates an AppWidgetHost with that id as host
 * id and calls deleteAppWidgetId. A toast follows only if nothing throws; any exception ends the
 * work silently, and the dialog is cancelled in every case.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.app.AlertDialog;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.view.View;
import android.widget.Toast;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.widgets.WidgetAppWidgetProvider_Aktualne;
import talravex.jan.wetter.osterreich.free.widgets.WidgetAppWidgetProvider_Aktualne_Big;
import talravex.jan.wetter.osterreich.free.widgets.WidgetAppWidgetProvider_Aktualne_Cas;
import talravex.jan.wetter.osterreich.free.widgets.WidgetAppWidgetProvider_Regio;
import talravex.jan.wetter.osterreich.free.widgets.WidgetAppWidgetProvider_Regio_Cas;
import talravex.jan.wetter.osterreich.free.widgets.WidgetAppWidgetProvider_Regio_Daily;
import talravex.jan.wetter.osterreich.free.widgets.WidgetAppWidgetProvider_Regio_Hourly;

class ClearWidgetsOkListener implements View.OnClickListener {

    final ClearWidgetsDialogListener owner;
    final AlertDialog dialog;

    ClearWidgetsOkListener(ClearWidgetsDialogListener owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            // All seven id arrays are fetched before any deletion starts, so they reflect the
            // widgets present at click time. A provider with no placed widgets yields an empty
            // array, and its loop is skipped.
            int[] appWidgetIds_1 = AppWidgetManager.getInstance(owner.activity).getAppWidgetIds(new ComponentName(owner.activity, WidgetAppWidgetProvider_Aktualne.class));
            int[] appWidgetIds_2 = AppWidgetManager.getInstance(owner.activity).getAppWidgetIds(new ComponentName(owner.activity, WidgetAppWidgetProvider_Aktualne_Big.class));
            int[] appWidgetIds_3 = AppWidgetManager.getInstance(owner.activity).getAppWidgetIds(new ComponentName(owner.activity, WidgetAppWidgetProvider_Aktualne_Cas.class));
            int[] appWidgetIds_4 = AppWidgetManager.getInstance(owner.activity).getAppWidgetIds(new ComponentName(owner.activity, WidgetAppWidgetProvider_Regio.class));
            int[] appWidgetIds_5 = AppWidgetManager.getInstance(owner.activity).getAppWidgetIds(new ComponentName(owner.activity, WidgetAppWidgetProvider_Regio_Daily.class));
            int[] appWidgetIds_6 = AppWidgetManager.getInstance(owner.activity).getAppWidgetIds(new ComponentName(owner.activity, WidgetAppWidgetProvider_Regio_Hourly.class));
            int[] appWidgetIds_7 = AppWidgetManager.getInstance(owner.activity).getAppWidgetIds(new ComponentName(owner.activity, WidgetAppWidgetProvider_Regio_Cas.class));
            for (int i : appWidgetIds_1) {
                // A new host object is made for each id, using the id itself as the host id.
                // Example: widget id 12 gets host id 12, then deleteAppWidgetId(12).
                AppWidgetHost appWidgetHost = new AppWidgetHost(owner.activity, i);
                appWidgetHost.deleteAppWidgetId(i);
            }
            for (int i : appWidgetIds_2) {
                AppWidgetHost appWidgetHost = new AppWidgetHost(owner.activity, i);
                appWidgetHost.deleteAppWidgetId(i);
            }
            for (int i : appWidgetIds_3) {
                AppWidgetHost appWidgetHost = new AppWidgetHost(owner.activity, i);
                appWidgetHost.deleteAppWidgetId(i);
            }
            // The Regio_Cas ids, array 7, are processed here, before the Regio, Regio_Daily and
            // Regio_Hourly arrays.
            for (int i : appWidgetIds_7) {
                AppWidgetHost appWidgetHost = new AppWidgetHost(owner.activity, i);
                appWidgetHost.deleteAppWidgetId(i);
            }
            for (int i : appWidgetIds_4) {
                AppWidgetHost appWidgetHost = new AppWidgetHost(owner.activity, i);
                appWidgetHost.deleteAppWidgetId(i);
            }
            for (int i : appWidgetIds_5) {
                AppWidgetHost appWidgetHost = new AppWidgetHost(owner.activity, i);
                appWidgetHost.deleteAppWidgetId(i);
            }
            for (int i : appWidgetIds_6) {
                AppWidgetHost appWidgetHost = new AppWidgetHost(owner.activity, i);
                appWidgetHost.deleteAppWidgetId(i);
            }
            // Reached only when every lookup and deletion finished without an exception.
            Toast.makeText(owner.activity, R.string.dialog_clearwidgets_result,
                    Toast.LENGTH_SHORT).show();
        } catch (Exception ignored) {
        } finally {
            // Cancel runs in finally, so the dialog closes even if a deletion throws partway. In
            // that case, later ids are left untouched.
            dialog.cancel();
        }
    }
}
