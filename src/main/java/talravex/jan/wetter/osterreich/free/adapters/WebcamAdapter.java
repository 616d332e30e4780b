/*
 * Shows WeatherSettings entries in a grid of cells inflated from the icon_webcam layout, reusing
 * cells through a CompactHolder in the view tag. Each cell shows getDatabaseName as the main text
 * and getTimezone and getCityId joined by a comma as the second line. Its image is loaded by the
 * injected Universal Image Loader instance with the given display options. useLargeImage decides
 * whether getImgName or getLongitude supplies the image URI.
 */
package talravex.jan.wetter.osterreich.free.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.models.CompactHolder;
import talravex.jan.wetter.osterreich.free.models.WeatherSettings;

public class WebcamAdapter extends ArrayAdapter {
    Context context;
    /**
     * The same list reference is given to the ArrayAdapter superclass, and it is public so other
     * code can read the items.
     */
    public ArrayList items;

    /**
     * The display options and the loader come from the caller and are shared by every cell.
     */
    private final DisplayImageOptions displayOptions;
    private final ImageLoader imageLoader;

    private final boolean useLargeImage;

    public WebcamAdapter(Context context,
                                int textViewResourceId, ArrayList objects, DisplayImageOptions displayOptions, ImageLoader imageLoader, boolean useLargeImage) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.items = objects;

        this.useLargeImage = useLargeImage;

        this.imageLoader = imageLoader;
        this.displayOptions = displayOptions;

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        CompactHolder holder = null;
        View rowView = view;
        // A new cell is inflated only when no recycled view is passed in; otherwise the cached
        // holder comes from the tag.
        if (rowView == null) {

            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = layoutInflater.inflate(R.layout.icon_webcam, null);
            holder = new CompactHolder();

            holder.primaryText = (TextView) rowView.findViewById(R.id.txtName);
            holder.secondaryText = (TextView) rowView.findViewById(R.id.txtAuthor);
            holder.iconView = (ImageView) rowView.findViewById(R.id.imgWeather);

            rowView.setTag(holder);
        } else holder = (CompactHolder) rowView.getTag();

        holder.primaryText.setText(((WeatherSettings) items.get(position)).getDatabaseName());
        // A timezone value of X and a cityId of 5 give the line "X, 5".
        holder.secondaryText.setText(((WeatherSettings) items.get(position)).getTimezone()+", "+((WeatherSettings) items.get(position)).getCityId());
        // displayImage loads the image into the view; the library ties the ImageView to its latest
        // request, so a recycled cell ends up showing the image for its current position.
        imageLoader.displayImage(useLargeImage?((WeatherSettings) items.get(position)).getImgName():((WeatherSettings) items.get(position)).getLongitude(), holder.iconView, displayOptions);


        return rowView;
    }
}
