/*
 * Shows a location picker dialog that lists the activity's cities through a LocationListAdapter.
 * It stores the adapter and the ListView in the activity's cityAdapter and cityListView fields,
 * replacing any left from an earlier open. A row click goes to RegioLocationItemClick, which
 * receives this handler and the dialog.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.adapters.LocationListAdapter;

class RegioLocationDialogClick implements View.OnClickListener {
    final Activity_Regiopocasie_Daily_WidgetNastavenia activity;

    RegioLocationDialogClick(Activity_Regiopocasie_Daily_WidgetNastavenia activity_Regiopocasie_Daily_WidgetNastavenia) {
        this.activity = activity_Regiopocasie_Daily_WidgetNastavenia;
    }

    @Override
    public void onClick(View view) {
        Dialog dialog = new Dialog(this.activity, R.style.MyDialogTheme);
        View inflate = LayoutInflater.from(this.activity).inflate(R.layout.dialog_regio, null);
        this.activity.cityAdapter = new LocationListAdapter(this.activity.getApplicationContext(), R.layout.list_poloha_regio, this.activity.cities);
        this.activity.cityListView = (ListView) inflate.findViewById(R.id.list);
        this.activity.cityListView.setAdapter(this.activity.cityAdapter);
        // Fast scroll adds a draggable thumb for moving through a long city list.
        this.activity.cityListView.setFastScrollEnabled(true);
        this.activity.cityListView.setOnItemClickListener(new RegioLocationItemClick(this, dialog));
        // Window changes come before setContentView, because requestWindowFeature throws if it is
        // called after content has been added.
        dialog.requestWindowFeature(1);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(inflate);
        dialog.show();
    }
}
