/*
 * Lists location entries in rows built from the list_poloha_regio layout, each with an image, a
 * name and an item id. Rows are reused through an ItemHolder kept in the view tag. A row shows a
 * group header only when the entry's nameList equals one of regionKeys; the header text is the
 * regionLabels entry at the same index, upper-cased. Entries whose nameList matches no key have
 * their header hidden, which gives one header per group when the list places the key-named entry
 * first.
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

import java.util.List;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.models.ItemHolder;
import talravex.jan.wetter.osterreich.free.models.RegiopocasieItem;

public class LocationListAdapter extends ArrayAdapter {

    private Context context;
    private List items;
    /**
     * regionKeys and regionLabels are parallel arrays of 18 entries each, matched by index. A key
     * added without a label at the same index would throw ArrayIndexOutOfBoundsException or show
     * the wrong header.
     */
    private String[] regionKeys = {"posledne","najdene", "ostatne", "Crailsheim", "Augsburg", "Cottbus","Bremen","Darmstadt", "Braunschweiq","Neubrandenburg","Dessau","Aachen","Kaiserslautern","Saarbrucken","Dresden","Halle","Kiel","Erfurt"};
    private String[] regionLabels = {"Letzte Suchanfragen", "Gefunden", "Gespeichert","Baden-Wurttemberg","Bavaria","Brandenburg", "Bremen","Hesse","Niedersachsen", "Mecklenburg-Vorpommern","Nordrhein-Westfalen","North Rhine-Westphalia","Rheinland-Pfalz", "Saarland","Saxony","Saxony-Anhalt","Schleswig-Holstein", "Thuringia"};

    public LocationListAdapter(Context context, int textViewResourceId, List objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.items = objects;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ItemHolder holder = null;
        View rowView = view;

        // A new row is inflated only when no recycled view is passed in; otherwise the cached
        // holder comes from the tag.
        if (rowView == null)
        {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = layoutInflater.inflate(R.layout.list_poloha_regio, null);
            holder = new ItemHolder();

            // The holder fields are used by position, not by name: timeText holds the header text,
            // tempText the location name and precipText the item id.
            holder.container = (LinearLayout) rowView.findViewById(R.id.ltHeader);
            holder.timeText = (TextView) rowView.findViewById(R.id.txtHeader);
            holder.icon = (ImageView) rowView.findViewById(R.id.imgFlag);
            holder.tempText = (TextView) rowView.findViewById(R.id.txtName);
            holder.precipText = (TextView) rowView.findViewById(R.id.id);
            rowView.setTag(holder);
        }
        else holder = (ItemHolder) rowView.getTag();

        // The first item of each region group shows the region's header
        boolean isHidden = true;
        // The scan is linear and case-sensitive, and it stops at the first match. A null nameList
        // throws NullPointerException at the equals call.
        for (int i = 0; i < regionKeys.length; i++) {
            if (((RegiopocasieItem) items.get(position)).nameList.equals(regionKeys[i])) {
                holder.container.setVisibility(View.VISIBLE);
                holder.timeText.setText(regionLabels[i].toUpperCase());
                isHidden = false;
                break;
            }
        }
        // The header is hidden explicitly because a recycled row may still show another group's
        // header.
        if (isHidden) holder.container.setVisibility(View.GONE);

        // imageRes is passed directly as a drawable resource id.
        holder.icon.setImageResource(((RegiopocasieItem) items.get(position)).imageRes);
        holder.tempText.setText(((RegiopocasieItem) items.get(position)).name);
        // Concatenating with "" turns itemId into its text form, so setText shows the value
        // itself.
        holder.precipText.setText("" + ((RegiopocasieItem) items.get(position)).itemId);

        return rowView;
    }
}
