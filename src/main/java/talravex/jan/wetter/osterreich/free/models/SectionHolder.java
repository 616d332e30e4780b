/*
 * Holds a root view plus title and value text views for a section.
 */
package talravex.jan.wetter.osterreich.free.models;

import android.view.View;
import android.widget.TextView;

public class SectionHolder {
    public View rootView;
    public TextView titleText;
    public TextView valueText;
}
