/*
 * Feeds a searchable list of RegiopocasieItem rows and keeps a snapshot of the full starting list
 * in allCities. In normal mode, a row shows a section header when its nameList equals one of
 * cityKeys, and the label is the cityNames entry at the same index. loadCities puts converted
 * search results at the top of the list. It then calls filterCities, which appends the stored
 * items whose names contain the query. The number of results becomes searchIndex, the row where
 * the second section begins. restoreAll leaves search mode and puts the snapshot back.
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

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.models.City;
import talravex.jan.wetter.osterreich.free.models.ItemHolder;
import talravex.jan.wetter.osterreich.free.models.RegiopocasieItem;

public class CitySearchAdapter extends ArrayAdapter {
    private Context context;
    public String query = "";
    public String normalizedQuery = "";
    /**
     * This is the same list object that was handed to the superclass. Every clear and add here
     * changes what the adapter shows once notifyDataSetChanged runs, so the list must be mutable.
     */
    private List cities;
    /**
     * cityKeys and cityNames are parallel: a key at index i selects the header text at index i.
     * Both arrays must keep the same length and order.
     */
    private String[] cityKeys = new String[]{"posledne", "najdene", "ostatne", "Crailsheim", "Augsburg", "Cottbus", "Bremen", "Darmstadt", "Braunschweiq", "Neubrandenburg", "Dessau", "Aachen", "Kaiserslautern", "Saarbrucken", "Dresden", "Halle", "Kiel", "Erfurt"};
    private String[] cityNames = new String[]{"Letzte Suchanfragen", "Gefunden", "Gespeichert", "Baden-Wurttemberg", "Bavaria", "Brandenburg", "Bremen", "Hesse", "Niedersachsen", "Mecklenburg-Vorpommern", "Nordrhein-Westfalen", "North Rhine-Westphalia", "Rheinland-Pfalz", "Saarland", "Saxony", "Saxony-Anhalt", "Schleswig-Holstein", "Thuringia"};
    /**
     * A shallow copy of the starting items, taken once. Filtering and restoring draw from it, so
     * items added to cities later are not kept by restoreAll.
     */
    private ArrayList allCities;
    private boolean searchActive = false;
    /**
     * The number of search results placed before the stored matches. The value -1 selects a layout
     * with a single header on the first row.
     */
    private int searchIndex;

    public CitySearchAdapter(Context context, int textViewResourceId, List objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.cities = objects;
        this.allCities = new ArrayList();
        this.allCities.addAll(this.cities);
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
            holder.windText = (TextView) convertView.findViewById(R.id.txtLatLon);
            holder.precipText = (TextView) convertView.findViewById(R.id.id);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        int x;
        if (this.searchActive) {
            // With searchIndex -1, only the first row gets a header, taken from index 2 of
            // cityNames, and no row shows coordinates.
            if (this.searchIndex == -1) {
                if (position == 0) {
                    holder.container.setVisibility(View.VISIBLE);
                    holder.timeText.setText(this.cityNames[2].toUpperCase());
                } else {
                    holder.container.setVisibility(View.GONE);
                }
                holder.windText.setVisibility(View.GONE);
            } else if (position == 0) {
                holder.container.setVisibility(View.VISIBLE);
                holder.timeText.setText(this.cityNames[1].toUpperCase());
                holder.windText.setVisibility(View.VISIBLE);
                // Coordinates are rounded to two decimals: a latitude of "48.20817" becomes
                // 4820.817, rounds to 4821 and prints as 48.21. Both strings must parse as
                // numbers, or parseDouble throws.
                holder.windText.setText("(" + ((double) Math.round(Double.parseDouble(((RegiopocasieItem) this.cities.get(position)).latitude) * 100.0d)) / 100.0d + ", " + ((double) Math.round(Double.parseDouble(((RegiopocasieItem) this.cities.get(position)).longitude) * 100.0d)) / 100.0d + ")");
            } else if (position == this.searchIndex) {
                holder.container.setVisibility(View.VISIBLE);
                holder.timeText.setText(this.cityNames[2].toUpperCase());
                holder.windText.setVisibility(View.GONE);
            } else if (position < this.searchIndex) {
                holder.container.setVisibility(View.GONE);
                holder.windText.setVisibility(View.VISIBLE);
                holder.windText.setText("(" + ((double) Math.round(Double.parseDouble(((RegiopocasieItem) this.cities.get(position)).latitude) * 100.0d)) / 100.0d + ", " + ((double) Math.round(Double.parseDouble(((RegiopocasieItem) this.cities.get(position)).longitude) * 100.0d)) / 100.0d + ")");
            } else {
                // Stored matches after the first show neither a header nor coordinates.
                holder.windText.setVisibility(View.GONE);
                holder.container.setVisibility(View.GONE);
            }
        } else {
            holder.windText.setVisibility(View.GONE);
            boolean okey = true;
            x = 0;
            // The first key equal to nameList wins. Items built by loadCities carry "-", so they
            // never match here.
            while (x < this.cityKeys.length) {
                if (((RegiopocasieItem) this.cities.get(position)).nameList.equals(this.cityKeys[x])) {
                    holder.container.setVisibility(View.VISIBLE);
                    holder.timeText.setText(this.cityNames[x].toUpperCase());
                    okey = false;
                    break;
                }
                x++;
            }
            if (okey) {
                holder.container.setVisibility(View.GONE);
            }
        }
        holder.icon.setImageResource(((RegiopocasieItem) this.cities.get(position)).imageRes);
        // canDisplayImage picks View.VISIBLE (0) or View.INVISIBLE (4). Invisible still keeps the
        // icon's space in the layout, unlike GONE.
        if (((RegiopocasieItem) this.cities.get(position)).canDisplayImage) {
            x = 0;
        } else {
            x = 4;
        }
        holder.icon.setVisibility(x);
        holder.tempText.setText(((RegiopocasieItem) this.cities.get(position)).name);
        // Concatenating with an empty string turns itemId into text. An int passed straight to
        // setText would be looked up as a string resource instead.
        holder.precipText.setText("" + ((RegiopocasieItem) this.cities.get(position)).itemId);
        return convertView;
    }

    /**
     * Leaves search mode and rebuilds cities from the snapshot in its original order.
     */
    public void restoreAll() {
        this.searchActive = false;
        this.cities.clear();
        Iterator it = this.allCities.iterator();
        while (it.hasNext()) {
            this.cities.add((RegiopocasieItem) it.next());
        }
        notifyDataSetChanged();
    }

    /**
     * clearAll decides whether the current rows are dropped first or the matches are appended
     * after them. foundCount becomes searchIndex, which getView uses to place the headers.
     */
    public void filterCities(String text, boolean clearAll, int foundCount) {
        this.searchActive = true;
        this.searchIndex = foundCount;
        this.query = text;
        // NFD splits an accented letter into a base letter plus combining marks, and the next line
        // drops every non-ASCII character, so "Wörgl" becomes "Worgl".
        this.normalizedQuery = Normalizer.normalize(text, Normalizer.Form.NFD);
        this.normalizedQuery = this.normalizedQuery.replaceAll("[^\\p{ASCII}]", "");
        if (clearAll) {
            this.cities.clear();
        }
        // An empty query leaves search mode at once, so restoreAll rebuilds the full list even
        // when clearAll was false.
        if (this.query == null || this.query.length() == 0) {
            restoreAll();
            return;
        }
        // An item matches when its lowercased name contains either the query as typed or its
        // accent-stripped form. An item that matches both is still added only once, because the
        // else branch is skipped.
        Iterator it = this.allCities.iterator();
        while (it.hasNext()) {
            RegiopocasieItem city = (RegiopocasieItem) it.next();
            if (city.name.toLowerCase(Locale.getDefault()).contains(this.query.toLowerCase())) {
                this.cities.add(city);
            } else if (city.name.toLowerCase(Locale.getDefault()).contains(this.normalizedQuery.toLowerCase())) {
                this.cities.add(city);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Converts each City into a search-result row and places these rows before any stored matches.
     */
    public void loadCities(ArrayList cityList, String normalizedQuery) {
        this.cities.clear();
        Iterator it = cityList.iterator();
        while (it.hasNext()) {
            City city = (City) it.next();
            RegiopocasieItem item = new RegiopocasieItem();
            // getIdentifier looks up the drawable by name at run time and returns 0 if no such
            // drawable exists.
            item.imageRes = this.context.getResources().getIdentifier("city_download", "drawable", this.context.getPackageName());
            item.name = city.cityName;
            // "-" matches none of cityKeys, so these rows never get a key header outside search
            // mode.
            item.nameList = "-";
            // The database name drops accents and replaces spaces with underscores, so "Sankt
            // Pölten" gives "Sankt_Polten".
            item.databaseName = Normalizer.normalize(city.cityName, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "").replaceAll(" ", "_");
            item.latitude = String.valueOf(city.lat);
            item.longitude = String.valueOf(city.lon);
            item.canDisplayImage = true;
            this.cities.add(item);
        }
        // Appends the stored items that match the query without clearing the results just added,
        // and records the result count as searchIndex.
        filterCities(normalizedQuery, false, cityList.size());
    }

    /**
     * Returns the live list rather than a copy, so changes a caller makes show up in the adapter.
     */
    public List getCities() {
        return this.cities;
    }
}
