/*
 * Supplies navigation drawer rows from parallel arrays indexed by position: titles, subtitles,
 * icon drawable names, indent flags and marker strings. titles sets the row count, so every other
 * array must be at least as long. The row equal to the position last given to setSelectedPosition
 * is drawn with the selected background.
 */
package talravex.jan.wetter.osterreich.free.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.models.CardHolder;

public class DrawerMenuAdapter extends BaseAdapter {
    /**
     * Starts at 0, so the first row is highlighted until another position is set.
     */
    private int selectedPosition;
    Context context;
    String[] icons;
    int[] indents;
    String[] proMarkers;
    String[] subtitles;
    String[] titles;

    public DrawerMenuAdapter(Context context, String[] titles, String[] subtitles, String[] imgRes, int[] places, String[] imgPro) {
        this.context = context;
        this.titles = titles;
        this.subtitles = subtitles;
        this.icons = imgRes;
        this.proMarkers = imgPro;
        this.indents = places;
    }

    @Override
    public int getCount() {
        return this.titles.length;
    }

    @Override
    public Object getItem(int position) {
        return this.titles[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardHolder holder;
        if (convertView == null) {
            convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.drawer_list_item, null);
            holder = new CardHolder();
            holder.container = (LinearLayout) convertView.findViewById(R.id.layoutMenu);
            holder.frame = (FrameLayout) convertView.findViewById(R.id.mainLayoutMenu);
            holder.titleText = (TextView) convertView.findViewById(R.id.title);
            holder.subtitleText = (TextView) convertView.findViewById(R.id.subtitle);
            holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
            holder.backgroundView = (ImageView) convertView.findViewById(R.id.imgPro);
            convertView.setTag(holder);
        } else {
            holder = (CardHolder) convertView.getTag();
        }
        holder.titleText.setText(this.titles[position]);
        Resources res = this.context.getResources();
        // The icon is looked up by drawable name at run time; an unknown name gives 0.
        int resId = res.getIdentifier(this.icons[position], "drawable", this.context.getPackageName());
        holder.iconView.setImageResource(resId);
        if (position == this.selectedPosition) {
            holder.frame.setBackgroundResource(R.drawable.menu_row_selected);
        } else {
            holder.frame.setBackgroundResource(R.drawable.menu_row);
        }
        // Any subtitle containing a hyphen is hidden, so a plain "-" means no subtitle. A real
        // subtitle with a hyphen in it is hidden as well.
        if (this.subtitles[position].contains("-")) {
            holder.subtitleText.setVisibility(View.GONE);
        } else {
            holder.subtitleText.setVisibility(View.VISIBLE);
            holder.subtitleText.setText(this.subtitles[position]);
        }
        // The same hyphen rule applies to the marker. The marker string only decides whether the
        // imgPro image is shown; its other content is not used.
        if (this.proMarkers[position].contains("-")) {
            holder.backgroundView.setVisibility(View.GONE);
        } else {
            holder.backgroundView.setVisibility(View.VISIBLE);
        }
        // Any nonzero indent value gives the same 40-pixel left padding. Because setPadding takes
        // raw pixels, the visible indent changes with screen density.
        if (this.indents[position] == 0) {
            holder.container.setPadding(0, 0, 0, 0);
        } else {
            holder.container.setPadding(40, 0, 0, 0);
        }
        // Rows from position 8 onward get a fixed background color, and earlier rows get 0, which
        // is transparent.
        if (position >= 8) {
            holder.container.setBackgroundColor(1140850688);
        } else {
            holder.container.setBackgroundColor(0);
        }
        return convertView;
    }

    /**
     * Only stores the position. The highlight moves when the rows are bound again, for example
     * after notifyDataSetChanged.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }
}
