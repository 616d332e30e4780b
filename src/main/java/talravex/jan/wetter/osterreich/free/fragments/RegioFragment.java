/*
 * Builds the list of cities that opens a detail screen, and keeps five recent-city slots in
 * preferences. onCreateView inflates the layout and sets up the title, drawer button and ad.
 * loadCities then fills cities in a fixed order: location entries from preferences, saved recent
 * cities, then built-in cities from resource arrays. setupList hands that list to a
 * CitySearchAdapter and wires the list and search-bar listeners. The package-private fields are
 * shared with the listener classes: RegioSearchClickListener stores progressDialog and searchTask,
 * and onStateChanged reads them back to pass geocoding results to the adapter.
 */
package talravex.jan.wetter.osterreich.free.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mopub.mobileads.MoPubView;
import com.securepreferences.SecurePreferences;

import java.util.ArrayList;

import talravex.jan.wetter.osterreich.free.BaseFragment;
import talravex.jan.wetter.osterreich.free.Menu_Fragments;
import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.adapters.CitySearchAdapter;
import talravex.jan.wetter.osterreich.free.callbacks.OnStateChangeListener;
import talravex.jan.wetter.osterreich.free.models.RegiopocasieItem;
import talravex.jan.wetter.osterreich.free.task.GeocodeTask;

public class RegioFragment extends BaseFragment implements OnStateChangeListener {

    /**
     * Set to true by RegioItemClickListener just before it saves an item that has no image URL;
     * nothing in this class resets it.
     */
    boolean cityPending = false;

    /**
     * Package-private so the clear and search listeners can reach the query text; assigned in
     * bindViews, so it stays null until onCreateView runs.
     */
    EditText searchField;
    /**
     * Replaced on each setupList call; RegioItemClickListener resolves taps through this field's
     * getCities at click time, so it sees whatever the adapter currently holds.
     */
    CitySearchAdapter adapter;
    /**
     * Created and shown by RegioSearchClickListener for each online search and dismissed in
     * onStateChanged; null until the first online search.
     */
    ProgressDialog progressDialog;
    /**
     * The latest geocoding task, started by RegioSearchClickListener with the search text;
     * onStateChanged reads its results.
     */
    GeocodeTask searchTask;

    private ImageView deleteButton;
    private ImageView searchButton;

    /**
     * One watcher instance created with the fragment, registered on the search field in setupList.
     */
    private TextWatcher textWatcher = new RegioTextWatcher(this);
    /**
     * Display order built by loadCities: location entries, then saved recent cities, then built-in
     * cities. Each item's itemId equals its index here, because every stage numbers its items from
     * the current size.
     */
    private ArrayList cities;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Every step below uses rootView, so inflation comes first. bindViews must precede setupList,
     * which attaches listeners to the views it finds, and loadCities must also precede setupList,
     * which gives the list to the adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_regiopocasie, container, false);

        initBaseViews();
        setTitle(getActivity().getResources().getString(R.string.menu_regiopocasie));
        setupAd();

        bindViews();
        loadCities();
        setupList();

        return rootView;
    }

    private void bindViews() {
        searchField = (EditText) rootView.findViewById(R.id.editSearch);
        deleteButton = (ImageView) rootView.findViewById(R.id.imgDelete);
        searchButton = (ImageView) rootView.findViewById(R.id.imgSearch);
    }

    /**
     * Rebuilds the list from resources and current preferences, so newly saved cities or a changed
     * location appear. It reuses the views found by bindViews, so it only works after onCreateView
     * has run.
     */
    public void reload() {
        loadCities();
        setupList();
    }

    /**
     * Any exception is swallowed, leaving cities with only the items added before the failure. For
     * example, a location string without a comma, or a resource array shorter than regio_cities,
     * ends the loop at that index.
     */
    private void loadCities() {
        try {
            cities = new ArrayList<>();
            cities.clear();

            String[] cityNames = getResources().getStringArray(R.array.regio_cities);
            String[] dbNames = getResources().getStringArray(R.array.regio_databasename);
            String[] imgUrls = getResources().getStringArray(R.array.regio_imgurl);
            String[] imgNames = getResources().getStringArray(R.array.regio_imgname);
            String[] locations = getResources().getStringArray(R.array.regio_location);

            // Order matters: addCurrentLocation numbers its items from 0, while addSavedCities and
            // the loop below take their starting id from cities.size().
            addCurrentLocation();
            addSavedCities();

            int size = cities.size();

            // The five arrays are parallel and indexed by i. Ids continue after the preference
            // entries: with two location entries and three saved cities, size is 5 and the first
            // built-in city gets itemId 5.
            for (int i = 0; i < cityNames.length; i++) {
                RegiopocasieItem item = new RegiopocasieItem();
                item.itemId = i + size;
                // Looks up a drawable by resource name; getIdentifier returns 0 when no resource
                // of that name and type exists.
                item.imageRes = getResources().getIdentifier(imgNames[i], "drawable", getActivity().getPackageName());
                item.name = cityNames[i];
                item.nameList = cityNames[i];
                item.databaseName = dbNames[i];
                item.imageUrl = imgUrls[i];
                item.canDisplayImage = true;

                // Each location string holds latitude and longitude separated by a comma, and both
                // parts stay unparsed strings. For example, "47.1,15.4" gives latitude "47.1" and
                // longitude "15.4"; a space after the comma would remain at the start of the
                // longitude.
                String[] ll = locations[i].split(",");
                item.latitude = ll[0];
                item.longitude = ll[1];

                cities.add(item);
            }

        } catch (Exception e) {

        }
    }

    /**
     * Skipped when the fragment has no activity, since the adapter needs it as context. Otherwise
     * it builds a new adapter over the current cities list and attaches the list, text and button
     * listeners.
     */
    private void setupList() {
        if (getActivity() != null) {
            adapter = new CitySearchAdapter(getActivity(), R.layout.list_poloha_regio, cities);
            ListView listView = (ListView) rootView.findViewById(R.id.list);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new RegioItemClickListener(this));

            searchField.addTextChangedListener(textWatcher);

            deleteButton.setOnClickListener(new RegioClearClickListener(this) );

            searchButton.setOnClickListener(new RegioSearchClickListener(this));

        }
    }

    /**
     * Stores a tapped city in five preference slots; each slot holds name, database name, latitude
     * and longitude under keys ending in 1 to 5, with "-" marking an empty name. A name already in
     * any slot, compared ignoring case, leaves every slot untouched and commits nothing. Empty
     * slots fill from 5 downward. Once all are used, each entry moves to the next higher slot
     * number, slot 5's entry is dropped, and the new city goes into slot 1.
     */
    void saveRecentCity(RegiopocasieItem item) {
        String name1 = preferences.getString("regioCityNazov1", "-");
        String name2 = preferences.getString("regioCityNazov2", "-");
        String name3 = preferences.getString("regioCityNazov3", "-");
        String name4 = preferences.getString("regioCityNazov4", "-");
        String name5 = preferences.getString("regioCityNazov5", "-");

        // Values read through preferences below still return the pre-edit data until commit, which the
        // shift branch relies on.
        SecurePreferences.Editor edit = preferences.edit();

        // Example: with all slots empty, picking A puts it in slot 5, then B goes into slot 4.
        // addSavedCities reads slots 1 to 5 in order, so B is listed before A, and the newest city
        // comes first.
        if (!item.name.equalsIgnoreCase(name1) && !item.name.equalsIgnoreCase(name2) && !item.name.equalsIgnoreCase(name3) && !item.name.equalsIgnoreCase(name4) && !item.name.equalsIgnoreCase(name5)) {
            if (name5.equalsIgnoreCase("-")) {
                edit.putString("regioCityNazov5", item.name);
                edit.putString("regioCityDatabazovyNazov5", item.databaseName);
                edit.putString("regioCityLat5", item.latitude);
                edit.putString("regioCityLon5", item.longitude);
            } else if (name4.equalsIgnoreCase("-")) {
                edit.putString("regioCityNazov4", item.name);
                edit.putString("regioCityDatabazovyNazov4", item.databaseName);
                edit.putString("regioCityLat4", item.latitude);
                edit.putString("regioCityLon4", item.longitude);
            } else if (name3.equalsIgnoreCase("-")) {
                edit.putString("regioCityNazov3", item.name);
                edit.putString("regioCityDatabazovyNazov3", item.databaseName);
                edit.putString("regioCityLat3", item.latitude);
                edit.putString("regioCityLon3", item.longitude);
            } else if (name2.equalsIgnoreCase("-")) {
                edit.putString("regioCityNazov2", item.name);
                edit.putString("regioCityDatabazovyNazov2", item.databaseName);
                edit.putString("regioCityLat2", item.latitude);
                edit.putString("regioCityLon2", item.longitude);
            } else {
                if (name1.equalsIgnoreCase("-")) {
                    edit.putString("regioCityNazov1", item.name);
                    edit.putString("regioCityDatabazovyNazov1", item.databaseName);
                    edit.putString("regioCityLat1", item.latitude);
                    edit.putString("regioCityLon1", item.longitude);
                } else {
                    // Reached only when all five names are set. Slot 5 is overwritten first with
                    // slot 4's data, so the oldest city is the one discarded.
                    edit.putString("regioCityNazov5", preferences.getString("regioCityNazov4", "-"));
                    edit.putString("regioCityDatabazovyNazov5", preferences.getString("regioCityDatabazovyNazov4", "-"));
                    edit.putString("regioCityLat5", preferences.getString("regioCityLat4", "-"));
                    edit.putString("regioCityLon5", preferences.getString("regioCityLon4", "-"));

                    edit.putString("regioCityNazov4", preferences.getString("regioCityNazov3", "-"));
                    edit.putString("regioCityDatabazovyNazov4", preferences.getString("regioCityDatabazovyNazov3", "-"));
                    edit.putString("regioCityLat4", preferences.getString("regioCityLat3", "-"));
                    edit.putString("regioCityLon4", preferences.getString("regioCityLon3", "-"));

                    edit.putString("regioCityNazov3", preferences.getString("regioCityNazov2", "-"));
                    edit.putString("regioCityDatabazovyNazov3", preferences.getString("regioCityDatabazovyNazov2", "-"));
                    edit.putString("regioCityLat3", preferences.getString("regioCityLat2", "-"));
                    edit.putString("regioCityLon3", preferences.getString("regioCityLon2", "-"));

                    edit.putString("regioCityNazov2", preferences.getString("regioCityNazov1", "-"));
                    edit.putString("regioCityDatabazovyNazov2", preferences.getString("regioCityDatabazovyNazov1", "-"));
                    edit.putString("regioCityLat2", preferences.getString("regioCityLat1", "-"));
                    edit.putString("regioCityLon2", preferences.getString("regioCityLon1", "-"));

                    edit.putString("regioCityNazov1", item.name);
                    edit.putString("regioCityDatabazovyNazov1", item.databaseName);
                    edit.putString("regioCityLat1", item.latitude);
                    edit.putString("regioCityLon1", item.longitude);
                }
            }

            // addSavedCities on the next reload sees the new slot contents only after this commit.
            edit.commit();
        }
    }

    /**
     * Dismisses the progress dialog from RegioSearchClickListener. If the geocoding task returned
     * at least one result, it passes the results and the current search text to the adapter; a
     * null or empty result list leaves the adapter's contents as they were. Any exception is
     * swallowed, including one from a dialog or task that is still null because no online search
     * has started.
     */
    @Override
    public void onStateChanged(boolean hasErrors) {
        try {
            progressDialog.dismiss();

            if (searchTask.getResults() != null && searchTask.getResults().size() > 0) {
                adapter.loadCities(searchTask.getResults(), searchField.getText().toString());
            }

        } catch (Exception e) {


        }
    }

    /**
     * Appends up to five items from the recent-city slots, skipping any slot whose name is "-";
     * ids continue from cities.size(), after the location entries. Only the first filled slot
     * found gets nameList "ostatne" and later ones get "-". For example, with slot 1 empty and
     * slots 2 and 3 filled, slot 2's item gets "ostatne" and slot 3's gets "-". Saved items use
     * the city_store drawable and imageUrl "-", and a missing coordinate reads as "0".
     */
    private void addSavedCities() {
        boolean isFirstStored = true;
        int id = cities.size();

        if (!preferences.getString("regioCityNazov1", "-").equalsIgnoreCase("-")) {
            RegiopocasieItem item = new RegiopocasieItem();
            item.itemId = id;
            item.imageRes = getResources().getIdentifier("city_store", "drawable", getActivity().getPackageName());
            item.name = preferences.getString("regioCityNazov1", "-");
            item.nameList = "ostatne";
            item.databaseName = preferences.getString("regioCityDatabazovyNazov1", "-");
            item.imageUrl = "-";
            item.latitude = preferences.getString("regioCityLat1", "0");
            item.longitude = preferences.getString("regioCityLon1", "0");
            item.canDisplayImage = true;
            cities.add(item);
            id ++;
            isFirstStored = false;
        }

        if (!preferences.getString("regioCityNazov2", "-").equalsIgnoreCase("-")) {
            RegiopocasieItem item = new RegiopocasieItem();
            item.itemId = id;
            item.imageRes = getResources().getIdentifier("city_store", "drawable", getActivity().getPackageName());
            item.name = preferences.getString("regioCityNazov2", "-");
            if (isFirstStored) item.nameList = "ostatne";
            else item.nameList = "-";
            item.databaseName = preferences.getString("regioCityDatabazovyNazov2", "-");
            item.imageUrl = "-";
            item.latitude = preferences.getString("regioCityLat2", "0");
            item.longitude = preferences.getString("regioCityLon2", "0");
            item.canDisplayImage = true;
            cities.add(item);
            id ++;
            isFirstStored = false;
        }

        if (!preferences.getString("regioCityNazov3", "-").equalsIgnoreCase("-")) {
            RegiopocasieItem item = new RegiopocasieItem();
            item.itemId = id;
            item.imageRes = getResources().getIdentifier("city_store", "drawable", getActivity().getPackageName());
            item.name = preferences.getString("regioCityNazov3", "-");
            if (isFirstStored) item.nameList = "ostatne";
            else item.nameList = "-";
            item.databaseName = preferences.getString("regioCityDatabazovyNazov3", "-");
            item.imageUrl = "-";
            item.latitude = preferences.getString("regioCityLat3", "0");
            item.longitude = preferences.getString("regioCityLon3", "0");
            item.canDisplayImage = true;
            cities.add(item);
            id++;
            isFirstStored = false;
        }

        if (! preferences.getString("regioCityNazov4", "-").equalsIgnoreCase("-")) {
            RegiopocasieItem item = new RegiopocasieItem();
            item.itemId = id;
            item.imageRes = getResources().getIdentifier("city_store", "drawable", getActivity().getPackageName());
            item.name = preferences.getString("regioCityNazov4", "-");
            if (isFirstStored) item.nameList = "ostatne";
            else item.nameList = "-";
            item.databaseName = preferences.getString("regioCityDatabazovyNazov4", "-");
            item.imageUrl = "-";
            item.latitude = preferences.getString("regioCityLat4", "0");
            item.longitude = preferences.getString("regioCityLon4", "0");
            item.canDisplayImage = true;
            cities.add(item);
            id++;
            isFirstStored = false;
        }

        // The last slot, so id is not advanced after adding it.
        if (! preferences.getString("regioCityNazov5", "-").equalsIgnoreCase("-")) {
            RegiopocasieItem item = new RegiopocasieItem();
            item.itemId = id;
            item.imageRes = getResources().getIdentifier("city_store", "drawable", getActivity().getPackageName());
            item.name = preferences.getString("regioCityNazov5", "-");
            if (isFirstStored) item.nameList = "ostatne";
            else item.nameList = "-";
            item.databaseName = preferences.getString("regioCityDatabazovyNazov5", "-");
            item.imageUrl = "-";
            item.latitude = preferences.getString("regioCityLat5", "0");
            item.longitude = preferences.getString("regioCityLon5", "0");
            item.canDisplayImage = true;
            cities.add(item);
        }

    }

    /**
     * Starts the list with up to three entries from preferences: a position entry, then the
     * entries stored under keys ending in 1 and 2. Each is added only when its latitude string is
     * not "0". That is the default for an absent key, so a stored latitude of exactly "0" also
     * hides the entry. Ids start at 0 and rise by one per added entry.
     */
    private void addCurrentLocation() {
        int id = 0;

        // gpsPosInt 0, which is also the default, selects the GPS position stored under keys
        // ending in 3; any other value selects the position set manually in the settings.
        int gpsType = preferences.getInt("gpsPosInt", 0);
        if (gpsType == 0) {
            //current gps location

            if (!preferences.getString("lat3", "0").equalsIgnoreCase("0")) {
                RegiopocasieItem item = new RegiopocasieItem();
                item.itemId = id;
                item.imageRes = getResources().getIdentifier(preferences.getString("imgname3", "-"), "drawable", getActivity().getPackageName());
                item.name = preferences.getString("nazov3", "Unbekannt");
                item.nameList = "-";
                item.databaseName = preferences.getString("databazovyNazov3", "-");
                item.imageUrl = preferences.getString("imgurl3", "-");
                item.latitude = preferences.getString("lat3", "0");
                item.longitude = preferences.getString("lon3", "0");
                // Location entries carry their own image flag, defaulting to true, whereas saved
                // and built-in cities always set canDisplayImage to true.
                item.canDisplayImage = preferences.getBoolean("imgnameDisplay3", true);
                cities.add(item);
                id++;
            }
        } else {
            //position set manually in setting

            if (!preferences.getString("manualPosLatitude", "0").equalsIgnoreCase("0")) {
                RegiopocasieItem item = new RegiopocasieItem();
                item.itemId = id;
                item.imageRes = getResources().getIdentifier(preferences.getString("manualImgname", "-"), "drawable", getActivity().getPackageName());
                item.name = preferences.getString("manualName", "Unbekannt");
                item.nameList = "-";
                item.databaseName = preferences.getString("manualDatabase", "-");
                item.imageUrl = preferences.getString("manualImgurl", "-");
                item.latitude = preferences.getString("manualPosLatitude", "0");
                item.longitude = preferences.getString("manualPosLongitude", "0");
                item.canDisplayImage = preferences.getBoolean("manualImgDisplayurl", true);
                cities.add(item);
                id++;
            }
        }


        // These two entries are checked regardless of gpsPosInt and of each other. Ids stay
        // contiguous because id only rises when an item is actually added.
        if (!preferences.getString("lat1", "0").equalsIgnoreCase("0")) {
            RegiopocasieItem item = new RegiopocasieItem();
            item.itemId = id;
            item.imageRes = getResources().getIdentifier(preferences.getString("imgname1", "-"), "drawable", getActivity().getPackageName());
            item.name = preferences.getString("nazov1", "Unbekannt");
            item.nameList = "-";
            item.databaseName = preferences.getString("databazovyNazov1", "-");
            item.imageUrl = preferences.getString("imgurl1", "-");
            item.latitude = preferences.getString("lat1", "0");
            item.longitude = preferences.getString("lon1", "0");
            item.canDisplayImage = preferences.getBoolean("imgnameDisplay1", true);
            cities.add(item);
            id++;
        }
        if (!preferences.getString("lat2", "0").equalsIgnoreCase("0")) {
            RegiopocasieItem item = new RegiopocasieItem();
            item.itemId = id;
            item.imageRes = getResources().getIdentifier(preferences.getString("imgname2", "-"), "drawable", getActivity().getPackageName());
            item.name = preferences.getString("nazov2", "Unbekannt");
            item.nameList = "-";
            item.databaseName = preferences.getString("databazovyNazov2", "-");
            item.imageUrl = preferences.getString("imgurl2", "-");
            item.latitude = preferences.getString("lat2", "0");
            item.longitude = preferences.getString("lon2", "0");
            item.canDisplayImage = preferences.getBoolean("imgnameDisplay2", true);
            cities.add(item);
        }

    }

    @Override
    public void onDestroyView() {
        // onCreateView recreates the ad view through setupAd.
        if(adView != null) {
            adView.destroy();
        }
        super.onDestroyView();
    }

    /**
     * Binds the layout's ad views into the BaseFragment fields. The ad is shown and requested only
     * when unlocked is false; otherwise the view is hidden and nothing is loaded.
     */
    private void setupAd() {
        adContainer = (LinearLayout)rootView.findViewById(R.id.ltAdView);
        adView = (MoPubView)rootView.findViewById(R.id.adView);
        // The ad unit id has to be set before loadAd below requests an ad.
        adView.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");

        if(!unlocked) {
            adView.setVisibility(View.VISIBLE);
            adView.loadAd();

        } else {
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * Besides setting the title text, this also wires the drawer button, so onCreateView has no
     * separate drawer step.
     */
    private void setTitle(String title) {
        titleText = (TextView) rootView.findViewById(R.id.txtTitle);
        titleText.setText(title);
        setupDrawer();
    }

    /**
     * Stores the drawer button in the BaseFragment field and gives it an ActionClickListener bound
     * to this fragment.
     */
    private void setupDrawer() {
        drawerButton = (ImageView) rootView.findViewById(R.id.imgDrawer);
        drawerButton.setOnClickListener(new ActionClickListener(this));
    }

    /**
     * The title bar's drawer button: opens the drawer of the main screen.
     */
    void performSearch() {
        ((Menu_Fragments) getActivity()).openDrawer();
    }

}
