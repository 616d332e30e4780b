/*
 * Holds one icon view and two text view references for a compact row.
 */
package talravex.jan.wetter.osterreich.free.models;

import android.widget.ImageView;
import android.widget.TextView;

public class CompactHolder {
    public ImageView iconView;
    public TextView primaryText;
    public TextView secondaryText;
}
