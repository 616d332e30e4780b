/*
 * Fills a dialog list in which each row shows a title with the subtitle at the same index beneath
 * it. titles sets the row count through the superclass, so subtitles must be at least as long.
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

public class SubtitledListAdapter extends ArrayAdapter {
    private Context context;
    private String[] subtitles;
    private String[] titles;

    public SubtitledListAdapter(Context context, int resId, String[] titles, String[] subtitles) {
        super(context, resId, titles);
        this.context = context;
        this.titles = titles;
        this.subtitles = subtitles;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SectionHolder holder;
        if (convertView == null) {
            convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_dialog_simple_multi_list, null);
            holder = new SectionHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.txtItem);
            holder.valueText = (TextView) convertView.findViewById(R.id.txtSubitem);
            convertView.setTag(holder);
        } else {
            holder = (SectionHolder) convertView.getTag();
        }
        holder.titleText.setText(this.titles[position]);
        // Subtitles are never hidden: an empty one leaves the subtitle view visible with no text.
        holder.valueText.setText(this.subtitles[position]);
        return convertView;
    }
}
