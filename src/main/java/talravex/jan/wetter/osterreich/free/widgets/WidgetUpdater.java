/*
 * Sends explicit broadcasts that ask the app's widget providers to act, one provider class at a
 * time. For each of the seven classes it first asks AppWidgetManager for that class's placed
 * widget ids, and broadcasts only when there is at least one. sendUpdateAll sends each provider
 * its downloadingAction. The other methods send updatingAction to all seven providers, or only to
 * the Aktualne or the Regio group. Aktualne_Cas is skipped unless the unlock flag read at
 * construction was true, and each send sits in its own try block, so a failure for one provider
 * does not stop the rest.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.securepreferences.SecurePreferences;

public class WidgetUpdater {
    /**
     * Used for every AppWidgetManager lookup and sendBroadcast made by this object.
     */
    private Context context;
    /**
     * Snapshot of "isUnlockedApp" taken once in the constructor; a later change to the preference
     * is not seen by an existing WidgetUpdater.
     */
    private boolean unlocked;

    /**
     * Reads the flag from the same SecurePreferences store and key that
     * BaseWidgetProvider.loadSettings uses, defaulting to false.
     */
    public WidgetUpdater(Context context){
        this.context = context;
        SecurePreferences preferences = new SecurePreferences(context);
        unlocked = preferences.getBoolean("isUnlockedApp", false);
    }

    /**
     * Sends downloadingAction to each provider that has placed widgets. The id lookups run before
     * any try block, so an exception from AppWidgetManager there reaches the caller.
     */
    public void sendUpdateAll(){
        // A zero-length result means no widget of that provider is placed, and its broadcast is
        // skipped below.
        int[] widget = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetAppWidgetProvider_Aktualne.class));
        int[] widgetBig = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetAppWidgetProvider_Aktualne_Big.class));
        int[] widgetCas = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetAppWidgetProvider_Aktualne_Cas.class));
        int[] widgetRegio = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetAppWidgetProvider_Regio.class));
        int[] widgetRegioCurrent = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetAppWidgetProvider_Regio_Daily.class));
        int[] widgetRegioHourly = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetAppWidgetProvider_Regio_Hourly.class));
        int[] widgetRegioCas = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetAppWidgetProvider_Regio_Cas.class));
        // The intent names the provider class, so only that receiver gets the broadcast, and the
        // action tells it which work to do.
        try {
            if (widget.length > 0) {
                Intent i = new Intent(context, WidgetAppWidgetProvider_Aktualne.class);
                i.setAction(WidgetAppWidgetProvider_Aktualne.downloadingAction);
                context.sendBroadcast(i);
            }
        } catch (Exception e){ }
        try {
            // Each provider's check and send stand alone: if the previous send threw, this one and
            // the rest are still tried.
            if (widgetBig.length > 0) {
                Intent i = new Intent(context, WidgetAppWidgetProvider_Aktualne_Big.class);
                i.setAction(WidgetAppWidgetProvider_Aktualne_Big.downloadingAction);
                context.sendBroadcast(i);
            }
        } catch (Exception e){ }
        try {
            // Aktualne_Cas is triggered only when unlocked was true at construction, however many
            // of its widgets are placed.
            if (unlocked && widgetCas.length > 0) {
                Intent i = new Intent(context, WidgetAppWidgetProvider_Aktualne_Cas.class);
                i.setAction(WidgetAppWidgetProvider_Aktualne_Cas.downloadingAction);
                context.sendBroadcast(i);
            }
        } catch (Exception e){ }
        // In this method Regio_Cas is sent before the other Regio providers, whereas the refresh
        // methods send it after Regio_Daily.
        try {
            if (widgetRegioCas.length > 0) {
                Intent i = new Intent(context, WidgetAppWidgetProvider_Regio_Cas.class);
                i.setAction(WidgetAppWidgetProvider_Regio_Cas.downloadingAction);
                context.sendBroadcast(i);
            }
        } catch (Exception e){ }
        try {
            if (widgetRegio.length > 0) {
                Intent i = new Intent(context, WidgetAppWidgetProvider_Regio.class);
                i.setAction(WidgetAppWidgetProvider_Regio.downloadingAction);
                context.sendBroadcast(i);
            }
        } catch (Exception e){ }
        try {
            // widgetRegioCurrent holds the ids of Regio_Daily, so the variable and class names
            // differ here.
            if (widgetRegioCurrent.length > 0) {
                Intent i = new Intent(context, WidgetAppWidgetProvider_Regio_Daily.class);
                i.setAction(WidgetAppWidgetProvider_Regio_Daily.downloadingAction);
                context.sendBroadcast(i);
            }
        } catch (Exception e){ }
        try {
            if (widgetRegioHourly.length > 0) {
                Intent i = new Intent(context, WidgetAppWidgetProvider_Regio_Hourly.class);
                i.setAction(WidgetAppWidgetProvider_Regio_Hourly.downloadingAction);
                context.sendBroadcast(i);
            }
        } catch (Exception e){ }


    }

    /**
     * Sends updatingAction instead of downloadingAction to every placed provider, with the same
     * targets, order and unlock gate as sendRefreshAll.
     */
    public void sendRefresh(){
        // The lookups are repeated on every call, so widgets placed or removed since construction
        // are taken into account.
        int[] widget = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetAppWidgetProvider_Aktualne.class));
        int[] widgetBig = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetAppWidgetProvider_Aktualne_Big.class));
        int[] widgetCas = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetAppWidgetProvider_Aktualne_Cas.class));
        int[] widgetRegio = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetAppWidgetProvider_Regio.class));
        int[] widgetRegioCurrent = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetAppWidgetProvider_Regio_Daily.class));
        int[] widgetRegioHourly = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetAppWidgetProvider_Regio_Hourly.class));
        int[] widgetRegioCas = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetAppWidgetProvider_Regio_Cas.class));
        try {
            if (widget.length > 0) {
                Intent i = new Intent(context, WidgetAppWidgetProvider_Aktualne.class);
                i.setAction(WidgetAppWidgetProvider_Aktualne.updatingAction);
                context.sendBroadcast(i);
            }
        } catch (Exception e){ }
        try {
            if (widgetBig.length > 0) {
                Intent i = new Intent(context, WidgetAppWidgetProvider_Aktualne_Big.class);
                i.setAction(WidgetAppWidgetProvider_Aktualne_Big.updatingAction);
                context.sendBroadcast(i);
            }
        } catch (Exception e){ }
        try {
            // Same unlock gate as in sendUpdateAll.
            if (unlocked && widgetCas.length > 0) {
                Intent i = new Intent(context, WidgetAppWidgetProvider_Aktualne_Cas.class);
                i.setAction(WidgetAppWidgetProvider_Aktualne_Cas.updatingAction);
                context.sendBroadcast(i);
            }
        } catch (Exception e){ }
        try {
            if (widgetRegio.length > 0) {
                Intent i = new Intent(context, WidgetAppWidgetProvider_Regio.class);
                i.setAction(WidgetAppWidgetProvider_Regio.updatingAction);
                context.sendBroadcast(i);
            }
        } catch (Exception e){ }
        try {
            if (widgetRegioCurrent.length > 0) {
                Intent i = new Intent(context, WidgetAppWidgetProvider_Regio_Daily.class);
                i.setAction(WidgetAppWidgetProvider_Regio_Daily.updatingAction);
                context.sendBroadcast(i);
            }
        } catch (Exception e){ }
        try {
            if (widgetRegioCas.length > 0) {
                Intent i = new Intent(context, WidgetAppWidgetProvider_Regio_Cas.class);
                i.setAction(WidgetAppWidgetProvider_Regio_Cas.updatingAction);
                context.sendBroadcast(i);
            }
        } catch (Exception e){ }
        try {
            if (widgetRegioHourly.length > 0) {
                Intent i = new Intent(context, WidgetAppWidgetProvider_Regio_Hourly.class);
                i.setAction(WidgetAppWidgetProvider_Regio_Hourly.updatingAction);
                context.sendBroadcast(i);
            }
        } catch (Exception e){ }


    }

    /**
     * Called by the in-app screens after their downloads: redraws every placed widget.
     */
    public void update(){
        // Delegates to sendRefreshAll, so the broadcasts carry updatingAction and Aktualne_Cas is
        // still skipped while unlocked is false.
        sendRefreshAll();
    }

    /**
     * Sends one updatingAction broadcast per provider class that has at least one placed widget,
     * not one per widget id; the intents carry no widget ids.
     */
    public void sendRefreshAll(){
        int[] widget = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetAppWidgetProvider_Aktualne.class));
        int[] widgetBig = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetAppWidgetProvider_Aktualne_Big.class));
        int[] widgetCas = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetAppWidgetProvider_Aktualne_Cas.class));
        int[] widgetRegio = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetAppWidgetProvider_Regio.class));
        int[] widgetRegioCurrent = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetAppWidgetProvider_Regio_Daily.class));
        int[] widgetRegioHourly = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetAppWidgetProvider_Regio_Hourly.class));
        int[] widgetRegioCas = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetAppWidgetProvider_Regio_Cas.class));
        try {
            if (widget.length > 0) {
                Intent i = new Intent(context, WidgetAppWidgetProvider_Aktualne.class);
                i.setAction(WidgetAppWidgetProvider_Aktualne.updatingAction);
                context.sendBroadcast(i);
            }
        } catch (Exception e){ }
        try {
            if (widgetBig.length > 0) {
                Intent i = new Intent(context, WidgetAppWidgetProvider_Aktualne_Big.class);
                i.setAction(WidgetAppWidgetProvider_Aktualne_Big.updatingAction);
                context.sendBroadcast(i);
            }
        } catch (Exception e){ }
        try {
            // Aktualne_Cas is the only provider gated by unlocked; Regio_Cas below has no such
            // check.
            if (unlocked && widgetCas.length > 0) {
                Intent i = new Intent(context, WidgetAppWidgetProvider_Aktualne_Cas.class);
                i.setAction(WidgetAppWidgetProvider_Aktualne_Cas.updatingAction);
                context.sendBroadcast(i);
            }
        } catch (Exception e){ }
        try {
            if (widgetRegio.length > 0) {
                Intent i = new Intent(context, WidgetAppWidgetProvider_Regio.class);
                i.setAction(WidgetAppWidgetProvider_Regio.updatingAction);
                context.sendBroadcast(i);
            }
        } catch (Exception e){ }
        try {
            if (widgetRegioCurrent.length > 0) {
                Intent i = new Intent(context, WidgetAppWidgetProvider_Regio_Daily.class);
                i.setAction(WidgetAppWidgetProvider_Regio_Daily.updatingAction);
                context.sendBroadcast(i);
            }
        } catch (Exception e){ }
        try {
            if (widgetRegioCas.length > 0) {
                Intent i = new Intent(context, WidgetAppWidgetProvider_Regio_Cas.class);
                i.setAction(WidgetAppWidgetProvider_Regio_Cas.updatingAction);
                context.sendBroadcast(i);
            }
        } catch (Exception e){ }
        try {
            if (widgetRegioHourly.length > 0) {
                Intent i = new Intent(context, WidgetAppWidgetProvider_Regio_Hourly.class);
                i.setAction(WidgetAppWidgetProvider_Regio_Hourly.updatingAction);
                context.sendBroadcast(i);
            }
        } catch (Exception e){ }


    }

    /**
     * Limits the refresh to the three Aktualne providers, again gating Aktualne_Cas on unlocked,
     * and leaves the Regio widgets untouched.
     */
    public void sendAktualneUpdate(){
        // Only the three Aktualne lookups are needed, since only that group is targeted.
        int[] widget = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetAppWidgetProvider_Aktualne.class));
        int[] widgetBig = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetAppWidgetProvider_Aktualne_Big.class));
        int[] widgetCas = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetAppWidgetProvider_Aktualne_Cas.class));
        try {
            if (widget.length > 0) {
                Intent i = new Intent(context, WidgetAppWidgetProvider_Aktualne.class);
                i.setAction(WidgetAppWidgetProvider_Aktualne.updatingAction);
                context.sendBroadcast(i);
            }
        } catch (Exception e){ }
        try {
            if (widgetBig.length > 0) {
                Intent i = new Intent(context, WidgetAppWidgetProvider_Aktualne_Big.class);
                i.setAction(WidgetAppWidgetProvider_Aktualne_Big.updatingAction);
                context.sendBroadcast(i);
            }
        } catch (Exception e){ }
        try {
            if (unlocked && widgetCas.length > 0) {
                Intent i = new Intent(context, WidgetAppWidgetProvider_Aktualne_Cas.class);
                i.setAction(WidgetAppWidgetProvider_Aktualne_Cas.updatingAction);
                context.sendBroadcast(i);
            }
        } catch (Exception e){ }
    }

    /**
     * Refreshes the four Regio providers only. Regio_Cas has no unlock check here or in any other
     * method of this class.
     */
    public void sendRegioUpdate(){
        int[] widgetRegio = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetAppWidgetProvider_Regio.class));
        int[] widgetRegioCurrent = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetAppWidgetProvider_Regio_Daily.class));
        int[] widgetRegioHourly = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetAppWidgetProvider_Regio_Hourly.class));
        int[] widgetRegioCas = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetAppWidgetProvider_Regio_Cas.class));
        try {
            if (widgetRegio.length > 0) {
                Intent i = new Intent(context, WidgetAppWidgetProvider_Regio.class);
                i.setAction(WidgetAppWidgetProvider_Regio.updatingAction);
                context.sendBroadcast(i);
            }
        } catch (Exception e){ }
        try {
            if (widgetRegioCurrent.length > 0) {
                Intent i = new Intent(context, WidgetAppWidgetProvider_Regio_Daily.class);
                i.setAction(WidgetAppWidgetProvider_Regio_Daily.updatingAction);
                context.sendBroadcast(i);
            }
        } catch (Exception e){ }
        try {
            if (widgetRegioHourly.length > 0) {
                Intent i = new Intent(context, WidgetAppWidgetProvider_Regio_Hourly.class);
                i.setAction(WidgetAppWidgetProvider_Regio_Hourly.updatingAction);
                context.sendBroadcast(i);
            }
        } catch (Exception e){ }
        // Regio_Cas comes last here, whereas sendRefreshAll sends it before Regio_Hourly.
        try {
            if (widgetRegioCas.length > 0) {
                Intent i = new Intent(context, WidgetAppWidgetProvider_Regio_Cas.class);
                i.setAction(WidgetAppWidgetProvider_Regio_Cas.updatingAction);
                context.sendBroadcast(i);
            }
        } catch (Exception e){ }
    }
}
