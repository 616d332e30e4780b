package talravex.jan.wetter.osterreich.free.widgets;

import android.app.WallpaperManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.activities.BaseActivity;
import talravex.jan.wetter.osterreich.free.models.City;

public class Activity_Aktualne_WidgetNastavenia extends BaseActivity		// Aktivita nastavenie vzhľadu widgetu
  {
  //* Premenné
 
  TextView temperatureText,weatherStateText,cityText,windText,windDirText,updateTimeText;
  RelativeLayout locationLayout;
  // Layouty
  private CheckBox 		locationCheckBox;         					// CheckBox na vybranie miesta podľa GPS polohy
  private View			textColorView,bgColorView;          		// Farby textu a pozadia
  private LinearLayout  bgTypeLayout;         								// Výber typu pozadia
  LinearLayout	        citySelectLayout,    								// LinearLayout pre výber mesta
						textColorLayout,    								// LinearLayout pre výber farby textu
						bgColorLayout,	    								// LinearLayout pre výber farby pozadia
						restartLayout,	    								// LinearLayout pre obnovenie nastavení
						finishLayout;       								// LinearLayout pre uloženie nastavení
  LinearLayout		    bgLayout;								  			// Podkladový layout, v ktorom sú vykreslené hodnoty
  LinearLayout			dataLayout1,dataLayout2,dataLayout3,dataLayout4,dataLayout5,dataLayout6;	// Layouty zobrazovaných hodnôt
  LinearLayout			customizeLayout;
  private float	lastLatitude, lastLongitude;				      					// Posledná lat/lon pre zjednodušenie

  //* Premenné
  private TextView 		cityNameText;               				    // Vypíše názov aktuálne zvoleného mesta
  int 		        widgetId = 0;                                       // Id aktuálneho widgetu
  int 					cityIndex = 0;			                            // Ukázané mesto z listu uložených miest
  int 					textColor = Color.WHITE;	                        // Uložiť farby do cfg
  int                   dataPos1,dataPos2,dataPos3,dataPos4,dataPos5,dataPos6;  // Uložené pozície zobrazovaných hodnôt
  int                   textSize1,textSize2,textSize3,textSize4,textSize5,textSize6,textSize7;  // Veľkosti textu v percentách
  boolean               textVisible1,textVisible2,textVisible3,textVisible4,textVisible5,textVisible6;  // Viditeľnosť textov
  int 		            bgColor = 0x88000000;							    // Uložiť farby do cfg
  int               	nearestIndex;                                       // Cislo mesta, ktore je najblizsie k pozicii uzivatela

  boolean 				manualLocation=false;					    		// Či je zadané miesto manuálne alebo GPS
  boolean pendingSave = false;
  private View.OnClickListener clickListener = new WidgetSettingsClickListener(this);

  //* Zoznamy a polia
  ArrayList<City> 		cities;      					                	// zoznam všetkých miest
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Marking the result cancelled first means any early exit, including the finish() in
      // bindViews, is reported to the widget host as a cancelled setup.
      setResult(RESULT_CANCELED);
      setContentView(R.layout.activity_widget_nastavenia_aktualne);

      initPreferences();
      bindViews();
      resetDefaults();
      loadPreferences();
      loadWallpaperPreview();
      setClickListeners();

      // Must run after bindViews, because it writes cityNameText, and before updateCitySelection
      // and findNearestCity, which both index into cities.
      loadCities();
      // Relies on lastLatitude and lastLongitude set by loadPreferences and on the list built by
      // loadCities.
      findNearestCity();

      applyColors();
      showDemoWeather();

      if (prefs.getBoolean("widgetAktualneLocation", true)) {
          locationLayout.performClick();
      } else {
          updateCitySelection(false, false, 0, false);
      }
  }

  /**
   * Fills the preview with fixed sample values so colour and layout choices can be judged. Nothing
   * here is stored.
   */
  private void showDemoWeather() {

    TextView txtCity = (TextView) findViewById(R.id.txtCity);
    TextView txtWind = (TextView) findViewById(R.id.txtWind);
    TextView txtWindDir = (TextView) findViewById(R.id.txtWindDir);
    TextView txtUpdateTime = (TextView) findViewById(R.id.txtUpdateTime);
    TextView txtTemp = (TextView) findViewById(R.id.txtTemp);
    TextView txtWeatherState = (TextView) findViewById(R.id.txtWeatherState);
    ImageView imgWeather = (ImageView) findViewById(R.id.imgWeather);

    txtCity.setText("Wien");
    txtWind.setText("3 m/s, J");
    txtWindDir.setText("Feuchte: 67.0%");
    txtUpdateTime.setText("15:00, 12.11");
    txtTemp.setText("15°C");
    txtWeatherState.setText("Regel");
    imgWeather.setImageResource(R.drawable.d_cloudy);
  }

  private void loadWallpaperPreview() {

    ImageView imgWallpaper = (ImageView) findViewById(R.id.imgWallpaper);
    WallpaperManager manager = WallpaperManager.getInstance(this);
    try {
      // If the wallpaper cannot be read, for example because a SecurityException is thrown, the
      // preview is hidden instead of stopping the setup screen.
      imgWallpaper.setImageDrawable(manager.getDrawable());
    } catch (Exception e) {
      imgWallpaper.setVisibility(View.GONE);
    }
  }

  private void loadPreferences() {
    lastLatitude = prefs.getFloat("myLastPosLat", 0);
    lastLongitude = prefs.getFloat("myLastPosLon", 0);

    // These defaults apply only when the keys have never been saved.
    dataPos1      = prefs.getInt("widgetAktualneDataPos1",0);			// Uložené pozície hodnôt, ktoré sa majú zobrazovať
    dataPos2      = prefs.getInt("widgetAktualneDataPos2",8);
    dataPos3      = prefs.getInt("widgetAktualneDataPos3",4);
    dataPos4      = prefs.getInt("widgetAktualneDataPos4",10);
    dataPos5      = prefs.getInt("widgetAktualneDataPos5",2);
    dataPos6      = prefs.getInt("widgetAktualneDataPos6",1);

    // Sizes are percentages, so 100 means unscaled.
    textSize1      = prefs.getInt("widgetAktualneTextSize1",100);			// Uložené veľkosti textu v percentách
    textSize2      = prefs.getInt("widgetAktualneTextSize2",100);
    textSize3      = prefs.getInt("widgetAktualneTextSize3",100);
    textSize4      = prefs.getInt("widgetAktualneTextSize4",100);
    textSize5      = prefs.getInt("widgetAktualneTextSize5",100);
    textSize6      = prefs.getInt("widgetAktualneTextSize6",100);
    textSize7      = prefs.getInt("widgetAktualneTextSize7",100);

    textVisible1      = prefs.getBoolean("widgetAktualneTextVis1",true);        // Uložená viditeľnosť textov
    textVisible2      = prefs.getBoolean("widgetAktualneTextVis2",true);
    textVisible3      = prefs.getBoolean("widgetAktualneTextVis3",true);
    textVisible4      = prefs.getBoolean("widgetAktualneTextVis4",true);
    textVisible5      = prefs.getBoolean("widgetAktualneTextVis5",true);
    textVisible6      = prefs.getBoolean("widgetAktualneTextVis6",true);

  }

    final void applyColors()											// Zobrazí zvolené farby v nastaveniach
    {

        textColorView.setBackgroundColor(textColor);		// Nastaví vybranú farbu na pozadie nastavenia farieb
        bgColorView.setBackgroundColor(bgColor);		// Nastaví vybranú farbu na pozadie nastavenia farieb
    }

  private void bindViews() {

    citySelectLayout = (LinearLayout) findViewById(R.id.ltCitySelect);
    textColorLayout = (LinearLayout) findViewById(R.id.ltTextColor);
    bgColorLayout = (LinearLayout) findViewById(R.id.ltBgColor);
    restartLayout = (LinearLayout) findViewById(R.id.ltRestart);
    finishLayout = (LinearLayout) findViewById(R.id.ltFinish);
    locationLayout = (RelativeLayout) findViewById(R.id.ltLocation);
    cityNameText = (TextView) findViewById(R.id.txtCityName);
    locationCheckBox = (CheckBox) findViewById(R.id.checkLocation);
    textColorView = findViewById(R.id.viewText);
    bgColorView = findViewById(R.id.viewBg);
    bgTypeLayout = (LinearLayout) findViewById(R.id.ltBgType);
    dataLayout1 = (LinearLayout) findViewById(R.id.ltData1);
    dataLayout2 = (LinearLayout) findViewById(R.id.ltData2);
    dataLayout3 = (LinearLayout) findViewById(R.id.ltData3);
    dataLayout4 = (LinearLayout) findViewById(R.id.ltData4);
    dataLayout5 = (LinearLayout) findViewById(R.id.ltData5);
    dataLayout6 = (LinearLayout) findViewById(R.id.ltData6);
    customizeLayout = (LinearLayout) findViewById(R.id.ltCustomize);
    temperatureText = (TextView) findViewById(R.id.txtTemp);
    weatherStateText = (TextView) findViewById(R.id.txtWeatherState);
    cityText = (TextView) findViewById(R.id.txtCity);
    windText = (TextView) findViewById(R.id.txtWind);
    windDirText = (TextView) findViewById(R.id.txtWindDir);
    updateTimeText = (TextView) findViewById(R.id.txtUpdateTime);
    bgLayout = (LinearLayout) findViewById(R.id.ltBg);

    // Zohnanie id widgetu z intentu
    Bundle extras = getIntent().getExtras();

    if (extras != null) {
      // 0 means no id; the app's own "settWidgetId" extra wins, and the standard "appWidgetId"
      // extra is only read when that is absent or 0.
      widgetId = extras.getInt("settWidgetId", 0);
      if (widgetId == 0) {
        widgetId = extras.getInt("appWidgetId", 0);
      }
    }

    // finish() does not end onCreate, so the remaining setup steps in onCreate still run after
    // this, and the result stays RESULT_CANCELED.
    if (widgetId == 0) {
      finish();
    }
  }

  private void setClickListeners() {
    bgTypeLayout.setOnClickListener(new BgTypeDialogClickListener(this));
    textColorLayout.setOnClickListener(clickListener);
    bgColorLayout.setOnClickListener(clickListener);
    restartLayout.setOnClickListener(clickListener);
    citySelectLayout.setOnClickListener(clickListener);
    locationLayout.setOnClickListener(clickListener);
    finishLayout.setOnClickListener(clickListener);
    dataLayout1.setOnClickListener(clickListener);
    dataLayout2.setOnClickListener(clickListener);
    dataLayout3.setOnClickListener(clickListener);
    dataLayout4.setOnClickListener(clickListener);
    dataLayout5.setOnClickListener(clickListener);
    dataLayout6.setOnClickListener(clickListener);
    customizeLayout.setOnClickListener(clickListener);
  }

  void saveTextSizeSetting(int value, String key, TextView txtSize, String lbTextSize) {
    // For example, a value of 120 shows as "<label> 120%". commit() writes synchronously and its
    // boolean result is ignored.
    txtSize.setText(lbTextSize + " " + value + "%");
    prefsEditor = prefs.edit();
    prefsEditor.putInt(key, value);
    prefsEditor.commit();
  }

  void saveCheckSetting(CheckBox check, String key, boolean value) {
    check.setChecked(value);
    prefsEditor = prefs.edit();
    prefsEditor.putBoolean(key, value);
    prefsEditor.commit();
  }

  final String findNearestRegion(float lat, float lon) {

    Location oA = new Location("bod A");
    oA.setLatitude(lat);
    oA.setLongitude(lon);

    Location oB = new Location("bod B");

    String[] db = getResources().getStringArray(R.array.regio_databasename);
    String[] loc = getResources().getStringArray(R.array.regio_location);
    int index = 0;
    double m = 50000;

    for (int i = 0; i < db.length; i++) {

      // regio_location must run parallel to regio_databasename, with each entry written as
      // "lat,lon". A shorter or malformed array throws.
      String[] str_gps = loc[i].split(",");
      oB.setLatitude(Double.parseDouble(str_gps[0]));
      oB.setLongitude(Double.parseDouble(str_gps[1]));
      // Distance is rounded to whole kilometres, for example 12.4 km becomes 12. Because of <= on
      // a tie, the later entry wins.
      double ci = Math.round(oA.distanceTo(oB) / 1000.0);

      // The 50000 km start is longer than any distance on Earth, so the first entry always
      // matches. An empty database array makes db[index] throw.
      if (ci <= m) {

        m = ci;
        index = i;
      }
    }

    return db[index];
  }

  /**
   * index must be valid in cities. In manual mode the label shows the prompt, but the city at
   * index is still written to prefs.
   */
  void updateCitySelection(boolean isManual, boolean useLocation, int index, boolean isLocation) {
    manualLocation = isManual;
    locationCheckBox.setChecked(useLocation);

    if (isManual) {
      cityNameText.setText(getResources().getString(R.string.vybertesimesto));
    } else {
      cityNameText.setText(((City) cities.get(index)).cityName);
    }

    prefsEditor = prefs.edit();
    prefsEditor.putString("widgetAktualneDatabase", ((City) cities.get(index)).cityId);
    // Coordinates are stored as strings, for example "48.2", so readers must parse them back.
    prefsEditor.putString("widgetAktualneLat", "" + ((City) cities.get(index)).lat);
    prefsEditor.putString("widgetAktualneLon", "" + ((City) cities.get(index)).lon);
    prefsEditor.putString("widgetAktualneUrl", ((City) cities.get(index)).downloadLink);
    prefsEditor.putString("widgetAktualneName", ((City) cities.get(index)).cityName);
    prefsEditor.putBoolean("widgetAktualneLocation", isLocation);
    // apply() writes to disk asynchronously, but later prefs reads in this process already see the
    // new values.
    prefsEditor.apply();
  }


//-------------------------------------------------          NACITAT/ULOZIT DATA     --------------------------------------------------------

  final void resetDefaults() {
    // defaultnae nastavenia widgetu
    textColor = 0xffffffff;
    // 0x88000000 is ARGB black with alpha 0x88 = 136 of 255, about 53% opacity. textColor
    // 0xffffffff is opaque white, the same as Color.WHITE.
    bgColor = 0x88000000;
    prefsEditor = prefs.edit();
    prefsEditor.putInt("widgetAktualneColorBg", bgColor);
    prefsEditor.putInt("widgetAktualneColorTxt", textColor);
    prefsEditor.apply();
    // These positions are set only in the fields and are not saved here, unlike the two colours
    // above.
    dataPos1        = 0;
    dataPos2        = 8;
    dataPos3        = 4;
    dataPos4        = 10;
    dataPos5        = 2;
    dataPos6        = 1;
    temperatureText.setTextColor(Color.parseColor("#FFFFFF"));
    weatherStateText.setTextColor(Color.parseColor("#FFFFFF"));
    bgLayout.setBackgroundColor(bgColor);

    applyColors();

  }


  private void loadCities()				// Načíta mestá z polí v resources
  {
      cities = new ArrayList();
      String[] name;											// String pole
      String[] id;												// String pole
      String[] location;										// String pole
      String[] imgNames;										// String pole
      String[] downloadUrls;										// String pole - DOWNLOAD URL
      String[] cityState;										// String pole
      String[] cityStateInt;											// String pole

      if(unlocked) {

          name = getResources().getStringArray(R.array.aktualne_city_name);
          id = getResources().getStringArray(R.array.aktualne_city_id);
          location = getResources().getStringArray(R.array.aktualne_location);
          imgNames = getResources().getStringArray(R.array.aktualne_city_img);
          downloadUrls = getResources().getStringArray(R.array.aktualne_city_url);// link pre download url
          cityState = getResources().getStringArray(R.array.aktualne_city_state);
          cityStateInt = getResources().getStringArray(R.array.aktualne_city_state_int);
      }else
      {
          name = getResources().getStringArray(R.array.aktualne_city_free_name);
          id = getResources().getStringArray(R.array.aktualne_city_free_id);
          location = getResources().getStringArray(R.array.aktualne_free_location);
          imgNames = getResources().getStringArray(R.array.aktualne_city_free_img);
          downloadUrls = getResources().getStringArray(R.array.aktualne_city_free_url);// link pre download url
          cityState = getResources().getStringArray(R.array.aktualne_city_free_state);
          cityStateInt = getResources().getStringArray(R.array.aktualne_city_free_state_int);
      }

      // All seven arrays are read by the same index, so each must be at least as long as name.
      // Every location entry must be written as "lat,lon".
      for (int i = 0; i < name.length; i++) {
          City mesto = new City(name[i], id[i]);
          String[] str_gps = location[i].split(",");

          mesto.lat = Double.parseDouble(str_gps[0]);
          mesto.lon = Double.parseDouble(str_gps[1]);
          // getIdentifier returns 0 when no drawable has that name.
          mesto.imgId = getResources().getIdentifier(imgNames[i], "drawable", getPackageName()); //IMG id
          mesto.downloadLink = downloadUrls[i]; // url pre download
          mesto.state = cityState[i];
          // Only the string "1" gives true and any other number gives false. Text that is not a
          // number throws NumberFormatException.
          mesto.canDisplayBg = Integer.parseInt(cityStateInt[i])==1; // 1==true
          cities.add(mesto);
      }

      // cityIndex must be a valid index into the list, so an empty city array throws here.
      cityNameText.setText(((City) cities.get(cityIndex)).cityName);// Vypíše názov mesta podľa cityIndex

  }

  private void findNearestCity()       // Nájde najbližšie mesto a uloží jeho index do nearestIndex
  {
      Location oA = new Location("bod A");                                  // Vytvor objekt oA, kde sa vypíŠe lat,lon a ktorý odchytí Location.
      // gpsPosInt 0 means use the last stored GPS position, which is 0,0 if none was saved. Any
      // other value reads the manual coordinates, and text that is not a number throws.
      if(prefs.getInt("gpsPosInt", 0) == 0)                    // Ak sa má vypočítať GPS poloha
      {
          oA.setLatitude(lastLatitude);           // Posledná známa Latitude
          oA.setLongitude(lastLongitude);			// Posledná známa Longitude
      } else																// Inak
      {
          oA.setLatitude(Float.parseFloat(prefs.getString("manualPosLatitude", "0")));		// Manuálne zadaná Latitude
          oA.setLongitude(Float.parseFloat(prefs.getString("manualPosLongitude", "0")));	// Manuálne zadaná Longitude
      }
      Location oB = new Location("bod B");							// Vytvor objekt oB, kde sa vypíŠe lat,lon a ktorý odchytí Location.
      double m=50000;														// Vzdialenosť k mestu - prepočítané z Latitude/Longitude
      // Only nearestIndex is written. With an empty list it keeps its previous value, and on equal
      // rounded distances the later city wins.
      for (int i = 0; i < cities.size(); i++)							// Prejdi dokopy všetkými mestami
      {
          oB.setLatitude(((City) cities.get(i)).lat);              // Vlož do objektu oB Lat z lokality
          oB.setLongitude(((City) cities.get(i)).lon);              // Vlož do objektu oB Lon z lokality
          double ci = Math.round(oA.distanceTo(oB) / 1000.0);		// Vlož vzdialenosť z objektu oB do premennej ci, podeľ1000 aby vzdialenosť bola v řádoch kilometrov
          if (ci <= m)												// Ak je vzdialenosť menšia alebo sa rovná jednej aj druhej, v m mám 50000 KM
          {
              nearestIndex = i;
              m = ci;												// Vlož aktuálnu vzdialenosť do m
          }
      }
  }

  }
