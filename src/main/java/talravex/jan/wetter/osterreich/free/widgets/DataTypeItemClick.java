/*
 * Item listener for the data type list: it stores the clicked row's position in dataSource2 and
 * dismisses the dialog. Nothing is written to preferences here; SaveWidgetClick later writes
 * dataSource2 under widgetRegioDailyData1.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class DataTypeItemClick implements AdapterView.OnItemClickListener {
    final CityListClick parent;
    final AlertDialog dialog;

    DataTypeItemClick(CityListClick cityListClick, AlertDialog alertDialog) {
        this.parent = cityListClick;
        this.dialog = alertDialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        this.parent.activity.dataSource2 = i;
        this.dialog.dismiss();
    }
}
