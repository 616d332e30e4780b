/*
 * Drives an expandable list of cities grouped by state. Each group is one entry of groupNames, and
 * its children are the cities in cityList whose state equals that name, ignoring case. A child row
 * shows the CurrentWeather stored in cityMap under the city's id, or a placeholder built from the
 * City itself when no weather is stored. getChildrenCount does the grouping by scanning the whole
 * list, and it leaves the first match index and the match count in shared fields that getChildView
 * and the public getters then read. Each group header carries a refresh icon whose click is passed
 * on with that group's position.
 */
package talravex.jan.wetter.osterreich.free.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.models.City;
import talravex.jan.wetter.osterreich.free.models.CurrentWeather;
import talravex.jan.wetter.osterreich.free.models.ForecastRowHolder;
import talravex.jan.wetter.osterreich.free.models.TitleIconHolder;

public class AbroadExpandableAdapter extends BaseExpandableListAdapter {
    Context context;
    private ArrayList cityList;
    /**
     * Maps a city id to its CurrentWeather; a city with no entry here is drawn as a placeholder
     * row.
     */
    private HashMap cityMap;
    private String notFoundText;
    private String feelsLikeLabel;
    private String[] groupNames;
    /**
     * These three fields hold only the result of the most recent getChildrenCount call, for
     * whichever group it was. They are overwritten every time the count of another group is asked
     * for.
     */
    private int childCount;
    private String groupName;
    private int firstChildIndex;

    /**
     * The label strings are read from resources once here and reused for every child row.
     */
    public AbroadExpandableAdapter(Context context, ArrayList cityList, String[] groupNames, HashMap cityMap) {
        this.context = context;
        this.cityList = cityList;
        this.groupNames = groupNames;
        this.cityMap = cityMap;
        this.notFoundText = context.getResources().getString(R.string.nezname);
        this.feelsLikeLabel = context.getResources().getString(R.string.pocitovo);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ForecastRowHolder holder;
        if (convertView == null) {
            convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_aktualne_abroad_child, null);
            holder = new ForecastRowHolder();
            // Holder field names do not match what they show: timeText receives the city name,
            // windText the temperature, tempText the description, humidityText the feels-like line
            // and pressureText the city id.
            holder.timeText = (TextView) convertView.findViewById(R.id.txtCity);
            holder.windText = (TextView) convertView.findViewById(R.id.txtTemp);
            holder.tempText = (TextView) convertView.findViewById(R.id.txtTempState);
            holder.humidityText = (TextView) convertView.findViewById(R.id.txtWindchill);
            holder.pressureText = (TextView) convertView.findViewById(R.id.id);
            holder.iconView = (ImageView) convertView.findViewById(R.id.imgWeather);
            convertView.setTag(holder);
        } else {
            holder = (ForecastRowHolder) convertView.getTag();
        }
        // The child index is an offset from the first matching city, which getChildrenCount sets
        // for this group. This only works if the cities of one group are contiguous in cityList.
        getChildrenCount(groupPosition);
        // Example: with cityList states A, B, B, C and group B, the scan gives firstChildIndex 1,
        // so child 0 is list index 1 and child 1 is list index 2.
        String id = ((City) this.cityList.get(this.firstChildIndex + childPosition)).cityId;
        if (this.cityMap.containsKey(((City) this.cityList.get(this.firstChildIndex + childPosition)).cityId)) {
            holder.timeText.setText(((CurrentWeather) this.cityMap.get(id)).cityName);
            // Temperature and feels-like values come from the CurrentWeather getters, and the
            // degree suffix is appended here.
            holder.windText.setText(((CurrentWeather) this.cityMap.get(id)).getTemp() + "°C");
            holder.tempText.setText(((CurrentWeather) this.cityMap.get(id)).description);
            holder.humidityText.setText(this.feelsLikeLabel + ": " + ((CurrentWeather) this.cityMap.get(id)).getWindchill() + "°C");
            holder.pressureText.setText(((CurrentWeather) this.cityMap.get(id)).cityId);
            holder.iconView.setImageResource(((CurrentWeather) this.cityMap.get(id)).imgWeather);
        } else {
            // Without stored weather, the row falls back to the City's own name and id, dashes for
            // both temperatures, an empty description and a fixed drawable.
            holder.timeText.setText(((City) this.cityList.get(this.firstChildIndex + childPosition)).cityName);
            holder.windText.setText("--°C");
            holder.tempText.setText("");
            holder.humidityText.setText(this.feelsLikeLabel + ": --°C");
            holder.pressureText.setText(((City) this.cityList.get(this.firstChildIndex + childPosition)).cityId);
            holder.iconView.setImageResource(R.drawable.obrazokvelkenezname);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The group name is stored before the scan, so getGroupName reports the group that was
        // counted most recently.
        this.groupName = this.groupNames[groupPosition];
        this.childCount = 0;
        // If no city matches, firstIndex stays 0 and the count is 0.
        int firstIndex = 0;
        boolean firstFound = false;
        // Each call walks the whole list, so its cost grows with the size of cityList.
        for (int i = 0; i < this.cityList.size(); i++) {
            if (((City) this.cityList.get(i)).state.equalsIgnoreCase(this.groupName)) {
                if (!firstFound) {
                    firstIndex = i;
                    firstFound = true;
                }
                this.childCount++;
            }
        }
        // This is assigned only after the loop. A group with no match therefore resets
        // firstChildIndex to 0 instead of keeping the previous group's value.
        this.firstChildIndex = firstIndex;
        return this.childCount;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        // There is one group per entry of groupNames, even when no city carries that state.
        return this.groupNames.length;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TitleIconHolder holder;
        if (convertView == null) {
            convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_aktualne_abroad, null);
            holder = new TitleIconHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.txtHeader);
            holder.iconView = (ImageView) convertView.findViewById(R.id.imgRefresh);
            convertView.setTag(holder);
        } else {
            holder = (TitleIconHolder) convertView.getTag();
        }
        // The header text is the raw group name, which is the same string the child scan compares
        // against.
        holder.titleText.setText(this.groupNames[groupPosition]);
        // A new listener is attached on every bind. A recycled header view therefore refreshes the
        // group it currently shows, not the one it was created for.
        holder.iconView.setOnClickListener(new RefreshClickListener(this, groupPosition));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Returns the value left by the last getChildrenCount call, which is not tied to any
     * particular group.
     */
    public int getFirstChildIndex() {
        return this.firstChildIndex;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public int getMatchingChildCount() {
        return this.childCount;
    }
}
