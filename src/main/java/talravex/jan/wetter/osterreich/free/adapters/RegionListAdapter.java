/*
 * Lists City entries and shows a state header above the first city of each run of cities that
 * share a state, comparing states while ignoring case. Each row carries the city's icon, name and
 * id.
 */
package talravex.jan.wetter.osterreich.free.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.models.City;
import talravex.jan.wetter.osterreich.free.models.ItemHolder;

public class RegionListAdapter extends ArrayAdapter {
    private Context context;
    private ArrayList regions;

    public RegionListAdapter(Context context, int id, ArrayList objects) {
        super(context, id, objects);
        this.context = context;
        this.regions = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_poloha_regio, null);
            holder = new ItemHolder();
            holder.container = (LinearLayout) convertView.findViewById(R.id.ltHeader);
            holder.timeText = (TextView) convertView.findViewById(R.id.txtHeader);
            holder.icon = (ImageView) convertView.findViewById(R.id.imgFlag);
            holder.tempText = (TextView) convertView.findViewById(R.id.txtName);
            holder.precipText = (TextView) convertView.findViewById(R.id.id);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        // Row 0 always has a header, and each later row compares its state with the previous
        // row's. With states A, A, B, headers appear at rows 0 and 2. The list must be grouped by
        // state, or one state gets several headers.
        if (position == 0) {
            holder.container.setVisibility(View.VISIBLE);
            holder.timeText.setText(((City) this.regions.get(position)).state);
        } else if (((City) this.regions.get(position - 1)).state.equalsIgnoreCase(((City) this.regions.get(position)).state)) {
            holder.container.setVisibility(View.GONE);
        } else {
            // Both visibility branches are set because a recycled row may arrive with the header
            // either shown or hidden.
            holder.container.setVisibility(View.VISIBLE);
            holder.timeText.setText(((City) this.regions.get(position)).state);
        }
        holder.icon.setImageResource(((City) this.regions.get(position)).imgId);
        holder.tempText.setText(((City) this.regions.get(position)).cityName);
        // Concatenating with an empty string turns cityId into text before setText.
        holder.precipText.setText("" + ((City) this.regions.get(position)).cityId);
        return convertView;
    }
}
