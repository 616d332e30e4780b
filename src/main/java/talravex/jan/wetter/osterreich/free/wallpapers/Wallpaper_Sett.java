/*
 * Settings screen for the weather live wallpaper. It reads the stored wallpaper options from
 * SecurePreferences into fields, shows them as labelled summaries and color swatches, and writes
 * them back when asked. onCreate loads preferences before the layout is set, and it binds views
 * and loads resource arrays before updateSummaries, which indexes those arrays with the stored
 * positions. All option rows share one WallpaperSettClickListener built with this activity, which
 * can reach the package-visible fields and the final helper methods.
 */
package talravex.jan.wetter.osterreich.free.wallpapers;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.securepreferences.SecurePreferences;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.activities.BaseActivity;

public class Wallpaper_Sett extends BaseActivity{
	
	//fonts
	String[] typefaceNames;
	
	//dialogs
	LinearLayout cityLayout;
	LinearLayout bgTypeLayout;
	LinearLayout bgColorLayout;
	LinearLayout textColorLayout;
	LinearLayout shadowColorLayout;
	LinearLayout textSizeTempLayout;
	LinearLayout textSizeOtherLayout;
	LinearLayout fontLayout;
	/**
	 * The restart and finish rows take the same click listener as the option rows.
	 */
	LinearLayout restartLayout;
	LinearLayout finishLayout;
	
	//arrays
	String[] cityNames;
	/**
	 * Each name array is indexed by its matching stored index; a stored index past an array's end
	 * makes updateSummaries throw ArrayIndexOutOfBoundsException.
	 */
	String[] bgTypeNames;
	private String[] shadowNames;
	private int[] shadowValues;
	/**
	 * sizeNames holds the labels and sizeValues the matching values as strings; textSizeTempPos
	 * and textSizeOtherPos index sizeNames.
	 */
	String[] sizeNames;
	String[] sizeValues;
	
	//variables
	int cityIndex;
	/**
	 * Array indices and packed ARGB colors, read by loadPreferences, reset by resetDefaults and
	 * written by savePreferences.
	 */
	int bgTypeIndex;
	int bgColor;
	int textColor;
	int shadowColor;
	int typefaceIndex;
	int textSizeTempPos;
	int textSizeOtherPos;
	/**
	 * Size factors stored next to the size positions; both default to 1f, paired with position 9.
	 */
	float textSizeTempFloat;
	float textSizeOtherFloat;
	
	//views
	private TextView cityText;
	private TextView bgTypeText;
	private TextView fontText;
	private TextView textSizeTempText;
	private TextView textSizeOtherText;
	private View bgView;
	private View textView;
	private View shadowView;
	
	//preferences
	SecurePreferences prefs2;
	/**
	 * savePreferences makes a new editor from prefs2 on each call, so prefs2 must already be
	 * loaded.
	 */
	SecurePreferences.Editor prefsEditor2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        //---------------------
        //--- Prepare data ---
        //---------------------
		super.onCreate(savedInstanceState);
		// This also sets unlocked and may make the window fullscreen, both before the layout is
		// inflated.
		loadPreferences();
		// Unless another setResult call follows, leaving this screen reports RESULT_CANCELED.
		setResult(Activity.RESULT_CANCELED);
		
		//---------------------
		//--- Prepare view ----
		//---------------------
		setContentView(R.layout.activity_wallpaper_expandable);
		getSupportActionBar().hide();
        bindViews();
        loadArrays();
        // Needs both the bound views and the loaded arrays, so it must come after bindViews and
        // loadArrays.
        updateSummaries();
       
        //activate only if unlocked
        if (!this.unlocked) {
        	// A locked app still builds and fills the whole screen; finish only closes it
        	// afterwards with the canceled result.
        	finish();
        }
	}
		
	/**
	 * Builds each label as its localized title, ": " and the chosen name, e.g. the city title
	 * followed by cityNames[cityIndex]; the three colors go straight to the swatch backgrounds.
	 * Call it again after changing any field to refresh the screen.
	 */
	final void updateSummaries(){
		//titles
		cityText.setText(getResources().getString(R.string.wallpaper_widget_city) + ": " + cityNames[cityIndex]);
		bgTypeText.setText(getResources().getString(R.string.widget_bg_type) + ": " + bgTypeNames[bgTypeIndex]);
		//preview colors
        bgView.setBackgroundColor(bgColor);
        textView.setBackgroundColor(textColor);
        shadowView.setBackgroundColor(shadowColor);
    	fontText.setText(getResources().getString(R.string.widget_txt_font) + ": " + typefaceNames[typefaceIndex]);
    	textSizeTempText.setText(getResources().getString(R.string.widget_txt_size_temp) + ": " + sizeNames[textSizeTempPos]);
    	textSizeOtherText.setText(getResources().getString(R.string.widget_txt_size_other) + ": " + sizeNames[textSizeOtherPos]);
	}
	
	/**
	 * Reads the option labels and value lists from resources; shadowValues comes as ints and
	 * sizeValues as strings, each meant to line up by index with its name array.
	 */
	private void loadArrays(){
        //font
        typefaceNames = getResources().getStringArray(R.array.array_typeface);
        //arrays
        cityNames = getResources().getStringArray(R.array.array_wallpaper_city);
        bgTypeNames = getResources().getStringArray(R.array.array_wallpaper_bg);
        //text shadow
        shadowNames = getResources().getStringArray(R.array.array_wallpaper_txt_shadow);
        shadowValues = getResources().getIntArray(R.array.array_wallpaper_txt_shadow_value);
        sizeNames = getResources().getStringArray(R.array.array_wallpaper_txt_size);
        sizeValues = getResources().getStringArray(R.array.array_wallpaper_txt_size_value);	
	}

	/**
	 * Finds every row, label and swatch in the inflated layout, so it must run after
	 * setContentView.
	 */
	private void bindViews(){
		//binding views
        cityLayout = (LinearLayout) findViewById(R.id.ltCitySelect);
        bgTypeLayout = (LinearLayout) findViewById(R.id.ltBgType);
        bgColorLayout = (LinearLayout) findViewById(R.id.ltBgColor);
        textColorLayout = (LinearLayout) findViewById(R.id.ltTextColor);
        shadowColorLayout = (LinearLayout) findViewById(R.id.ltShadowColor);
        textSizeTempLayout = (LinearLayout) findViewById(R.id.ltTxtSizeTemp);
        textSizeOtherLayout = (LinearLayout) findViewById(R.id.ltTxtSizeOther);
        fontLayout = (LinearLayout) findViewById(R.id.ltTxtFont);
        restartLayout = (LinearLayout) findViewById(R.id.ltRestart);
        finishLayout = (LinearLayout) findViewById(R.id.ltFinish);
        //labels
        cityText = (TextView) findViewById(R.id.txtCity);
        bgTypeText = (TextView) findViewById(R.id.txtBgType);
        fontText = (TextView) findViewById(R.id.txtTxtFont);
        textSizeTempText = (TextView) findViewById(R.id.txtTxtSizeTemp);
        textSizeOtherText = (TextView) findViewById(R.id.txtTxtSizeOther);
        //preview
        shadowView = findViewById(R.id.viewShadow);
        textView = findViewById(R.id.viewText);
        bgView = findViewById(R.id.viewBg);
        
        //setting listeners
        cityLayout.setOnClickListener(clickListener);
        bgTypeLayout.setOnClickListener(clickListener);
        bgColorLayout.setOnClickListener(clickListener);
        textColorLayout.setOnClickListener(clickListener);
        shadowColorLayout.setOnClickListener(clickListener);
        textSizeTempLayout.setOnClickListener(clickListener);
        textSizeOtherLayout.setOnClickListener(clickListener);
        fontLayout.setOnClickListener(clickListener);
        restartLayout.setOnClickListener(clickListener);
        finishLayout.setOnClickListener(clickListener);
        
	}
	//----------------------
	//--- Loading data -----
	//----------------------

	//load prefs
    private void loadPreferences() 
    {
        // Each getter falls back to a default when its key is absent: index 0, black background
        // and shadow, white text, size position 9 and factor 1f.
        prefs2 = new SecurePreferences(this);
        final boolean celaobrazovka = prefs2.getBoolean("celaobrazovka", false);
        unlocked = prefs2.getBoolean("isUnlockedApp", false);
        cityIndex = prefs2.getInt("wallpaperTypeCityInt", 0);
        bgTypeIndex = prefs2.getInt("wallpaperTypeBgInt", 0);
        bgColor = prefs2.getInt("wallpaperColorBgInt", Color.BLACK);
        textColor = prefs2.getInt("wallpaperColorTxtInt", Color.WHITE);
        shadowColor = prefs2.getInt("wallpaperColorShadowInt", Color.BLACK);
        typefaceIndex = prefs2.getInt("wallpaperTxtTypefaceInt", 0);
        textSizeTempPos = prefs2.getInt("wallpaperTxtSizeTempPosInt", 9);
        textSizeTempFloat = prefs2.getFloat("wallpaperTxtSizeTempFloat", 1f);
        textSizeOtherPos = prefs2.getInt("wallpaperTxtSizeOtherPosInt", 9);
        textSizeOtherFloat = prefs2.getFloat("wallpaperTxtSizeOtherFloat", 1f);
        // When celaobrazovka is stored as true, the window is switched to fullscreen.
        if(celaobrazovka){
        	getWindow().setFlags(
        		WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN
        	);
        }
    }

    //reset defaults   
  	final void resetDefaults() {
  		// Restores the same values loadPreferences uses as fallbacks, but only in memory; nothing
  		// is stored until savePreferences runs and nothing changes on screen until updateSummaries
  		// runs.
  		cityIndex = 0;
        bgTypeIndex = 0;
        bgColor = Color.BLACK;
        textColor = Color.WHITE;
        shadowColor = Color.BLACK;
        typefaceIndex = 0;
        textSizeTempPos = 9;
        textSizeTempFloat = 1f;
        textSizeOtherPos = 9;
        textSizeOtherFloat = 1f;
  	}

    //save prefs
    final void savePreferences() 
    {
        // Writes the ten option values under the same keys loadPreferences reads; celaobrazovka
        // and isUnlockedApp are only read, never written here.
        prefsEditor2 = prefs2.edit();
        prefsEditor2.putInt("wallpaperTypeCityInt",this.cityIndex);
        prefsEditor2.putInt("wallpaperTypeBgInt", this.bgTypeIndex);
        prefsEditor2.putInt("wallpaperColorBgInt", this.bgColor);
        prefsEditor2.putInt("wallpaperColorTxtInt", this.textColor);
        prefsEditor2.putInt("wallpaperColorShadowInt", this.shadowColor);
        prefsEditor2.putInt("wallpaperTxtTypefaceInt", this.typefaceIndex);
        prefsEditor2.putInt("wallpaperTxtSizeTempPosInt", this.textSizeTempPos);
        prefsEditor2.putInt("wallpaperTxtSizeOtherPosInt", textSizeOtherPos);
        prefsEditor2.putFloat("wallpaperTxtSizeTempFloat", textSizeTempFloat);
        prefsEditor2.putFloat("wallpaperTxtSizeOtherFloat", textSizeOtherFloat);
        //confirm changes
        prefsEditor2.commit();

    }
    
    //----------------------
  	//--- Listeners --------
  	//----------------------
    
	//clickListener
    private View.OnClickListener clickListener= new WallpaperSettClickListener(this);
    
}
