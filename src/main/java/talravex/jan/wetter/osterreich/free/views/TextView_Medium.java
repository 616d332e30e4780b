/*
 * TextView that swaps its typeface for the Roboto Medium font in the app's assets, whichever of
 * the three standard constructors runs.
 */
package talravex.jan.wetter.osterreich.free.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextView_Medium extends TextView{
	public TextView_Medium(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		applyFont();
	}

	public TextView_Medium(Context context, AttributeSet attrs){
		super(context, attrs);
		applyFont();
	}

	public TextView_Medium(Context context){
		super(context);
		applyFont();
	}

	private void applyFont(){
		// In the layout editor preview no font is loaded and the default typeface stays; elsewhere
		// each new view loads its own Typeface from the asset file.
		if(isInEditMode()){
			return;
	    }
		if (isInEditMode()) {
			return;
		}
		Typeface myTypeFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Medium.ttf");
		setTypeface(myTypeFace);
	}    
}
