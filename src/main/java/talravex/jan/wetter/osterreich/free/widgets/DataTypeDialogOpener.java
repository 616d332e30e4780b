/*
 * Shows a single-choice dialog for the widget's data type, but only when requireUnlocked returns
 * true; otherwise the click does nothing. The options come from the array_widget_regio string
 * array. RadioListAdapter draws them as radio rows with activity.dataType marked as selected. A
 * tap on a row goes to DataTypeItemClickListener, which stores the row's position in dataType.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.view.View;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.adapters.RadioListAdapter;

class DataTypeDialogOpener implements View.OnClickListener
{
	final Activity_Regiopocasie_Hourly_WidgetNastavenia activity;

	DataTypeDialogOpener(
			Activity_Regiopocasie_Hourly_WidgetNastavenia Activity)
	{
		activity = Activity;
	}

	@Override
	public void onClick(View v)
	{
		if (activity.requireUnlocked()) {
			// vytvor dialog
			android.view.View promptsView = android.view.LayoutInflater
					.from(activity)
					.inflate(R.layout.dialog_list_custom, null);
			android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(
					activity);
			// nastav layout dialogu
			alertDialogBuilder.setView(promptsView);
			// Row positions become dataType values directly, so the order of this array defines
			// what each stored number means.
			String[] dataTypeText = activity.getResources()
					.getStringArray(R.array.array_widget_regio);
			android.widget.TextView text = (android.widget.TextView) promptsView
					.findViewById(R.id.txtTitle);
			android.widget.ListView list = (android.widget.ListView) promptsView
					.findViewById(R.id.list);
			// mozno zrusit dialog klepnutim mimo neho
			alertDialogBuilder.setCancelable(true);
			// vytvor dialog
			final android.app.AlertDialog dialog = alertDialogBuilder.create();
			dialog.show();
			// nastav nadpis
			text.setText(R.string.widget_data_type);
			// vloz radio buttony
			list.setAdapter(new RadioListAdapter(activity,
					R.layout.item_dialog_radiogroup_list, dataTypeText,
					activity.dataType));
			// nastav click listener
			list.setOnItemClickListener(new DataTypeItemClickListener(this,
					dialog));
		}
	}
}
