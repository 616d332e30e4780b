package talravex.jan.wetter.osterreich.free;

import android.view.View;
import android.widget.AdapterView;

/**
 * A drawer row shows its screen or opens its action.
 */
class DrawerItemClickListener implements AdapterView.OnItemClickListener {
    final Menu_Fragments activity;

    DrawerItemClickListener(Menu_Fragments activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectItem(position);
    }
}
