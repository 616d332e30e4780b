/*
 * Draws a single-choice dialog list: each string in items gets a row, and its check view shows the
 * checked drawable only at selectedIndex.
 */
package talravex.jan.wetter.osterreich.free.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.models.SectionHolder;

public class RadioListAdapter extends ArrayAdapter {
    private Context context;
    private String[] items;
    /**
     * Set only at construction; there is no setter, so moving the check needs a new adapter. An
     * index outside the array leaves every row unchecked.
     */
    private int selectedIndex;

    public RadioListAdapter(Context context, int resId, String[] items, int selectedIndex) {
        super(context, resId, items);
        this.context = context;
        this.items = items;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SectionHolder holder;
        if (convertView == null) {
            convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_dialog_radiogroup_list, null);
            holder = new SectionHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.txtItem);
            holder.rootView = convertView.findViewById(R.id.check);
            convertView.setTag(holder);
        } else {
            holder = (SectionHolder) convertView.getTag();
        }
        holder.titleText.setText(this.items[position]);
        // The background is set in both branches because a recycled row may still carry the
        // checked drawable from another position.
        if (position == this.selectedIndex) {
            holder.rootView.setBackgroundResource(R.drawable.list_check_checked);
        } else {
            holder.rootView.setBackgroundResource(R.drawable.list_check_unchecked);
        }
        return convertView;
    }
}
