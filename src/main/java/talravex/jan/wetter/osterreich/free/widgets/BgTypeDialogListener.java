/*
 * Opens a list dialog for choosing a widget background type when the clicked view is tapped. The
 * dialog uses a custom layout with a title and a list. Its entries come from a string array
 * resource, and the row shown as selected is the activity's stored preference
 * widgetAktualneBigBgTypeInt, or 0 when unset. Taps on a row go to BigBgTypeItemClickListener,
 * which receives this listener and the dialog so it can reach the activity and dismiss the dialog.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.adapters.RadioListAdapter;

class BgTypeDialogListener implements View.OnClickListener
{
    final Activity_Aktualne_Big_WidgetNastavenia activity;
    
    BgTypeDialogListener(Activity_Aktualne_Big_WidgetNastavenia activity)
    {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View layout = inflater.inflate(R.layout.dialog_list_custom, null);
        
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(layout);
        
        String[] entries = activity.getResources().getStringArray(R.array.widget_bg_type_entries);
        
        TextView txtTitle = (TextView) layout.findViewById(R.id.txtTitle);
        ListView listView = (ListView) layout.findViewById(R.id.list);
        
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        // The title and list are filled only after show(). This still works because they were
        // found in the layout given to the builder, so they are the same view objects the shown
        // dialog displays.
        dialog.show();
        
        txtTitle.setText(R.string.widget_bg_type);
        
        listView.setAdapter(new RadioListAdapter(activity, R.layout.item_dialog_radiogroup_list, entries,
                activity.prefs.getInt("widgetAktualneBigBgTypeInt", 0)));
        
        // listview click action
        listView.setOnItemClickListener(new BigBgTypeItemClickListener(this, dialog));
    }
}
