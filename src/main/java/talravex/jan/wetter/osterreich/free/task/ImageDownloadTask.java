/*
 * Downloads day and night pictures for a list of cities from the data server into a WetterDE
 * folder on external storage, skipping cities whose pictures are already there. Whether anything
 * is fetched is fixed at construction from the "updateCityImage" preference, which defaults to
 * true. doInBackground calls downloadImages. For each city it checks imgUrl, storage state,
 * existing files and network, in that order, before calling downloadFile. Each downloadFile adds
 * its byte count to the "dataSizeFloat" total shared with GeocodeTask. The result is always null,
 * and owner.onToggle(true) is called when the task ends.
 */
package talravex.jan.wetter.osterreich.free.task;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Environment;

import com.securepreferences.SecurePreferences;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.callbacks.OnVisibilityListener;
import talravex.jan.wetter.osterreich.free.models.City;

public class ImageDownloadTask extends AsyncTask<String, Void, String> {

    private Context context;
    private ArrayList cities;
    /**
     * Read once in the constructor, so changing the preference does not affect a task already
     * created.
     */
    private boolean updateEnabled;

    // callback
    public OnVisibilityListener owner;

    /**
     * Inits fields.
     *
     * @param context {@link Context}
     * @param cities  {@link ArrayList}
     */
    public ImageDownloadTask(Context context, ArrayList cities) {
        this.context = context;
        this.cities = cities;
        this.updateEnabled = new SecurePreferences(context).getBoolean("updateCityImage", true);
    }

    /**
     * Inits fields.
     *
     * @param context {@link Context}
     * @param city    {@link City}
     */
    public ImageDownloadTask(Context context, City city) {
        this.context = context;
        // Wraps the single city in a one-element list so downloadImages handles both constructors
        // alike.
        this.cities = new ArrayList();
        this.cities.clear();
        this.cities.add(city);
        this.updateEnabled = new SecurePreferences(context).getBoolean("updateCityImage", true);
    }

    /**
     * @param params {@link String}
     * @return value {@link String}
     */
    @Override
    protected String doInBackground(String... params) {
        return downloadImages(params);
    }

    /**
     * After execution.
     *
     * @param result {@link String}
     */
    @Override
    protected void onPostExecute(String result) {
        notifyFinished(result);
    }

    /**
     * @param params {@link String}
     * @return value {@link String}
     */
    protected String downloadImages(String... params) {

        try {

            if (updateEnabled) {

                for (int i = 0; i < cities.size(); i++) {

                    // An imgUrl of "-" means the city has no picture. Other values hold one path,
                    // or a day path and a night path separated by ";".
                    if (!((City) cities.get(i)).imgUrl.equalsIgnoreCase("-")) {

                        // For imgUrl "/a.jpg;/b.jpg" and databaseName "x", parts has length 2 and
                        // x_day.jpg and x_night.jpg are fetched from server_url plus "/a.jpg" and
                        // "/b.jpg". With three or more parts, only parts[0] is used, as the day
                        // picture.
                        String[] parts = ((City) cities.get(i)).imgUrl.split(";");
                        if (isExternalStorageMounted()) {

                            // The part count tells imageExists whether the night file must also be
                            // present. If either required file is missing, every file for that
                            // city is fetched again.
                            if (!imageExists(parts.length, ((City) cities.get(i)).databaseName)) {

                                if (hasNetwork()) {

                                    if (parts.length == 2) {

                                        downloadFile(
                                                parts[0],
                                                ((City) cities.get(i)).databaseName + "_day.jpg"
                                        );
                                        downloadFile(
                                                parts[1],
                                                ((City) cities.get(i)).databaseName + "_night.jpg"
                                        );
                                    } else {
                                        downloadFile(
                                                parts[0],
                                                ((City) cities.get(i)).databaseName + "_day.jpg"
                                        );
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception for one city, such as a null imgUrl, ends the loop, so later cities in
            // the list are not processed.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Notify caller that task is finished.
     *
     * @param result {@link String}
     */
    protected void notifyFinished(String result) {
        super.onPostExecute(result);
        owner.onToggle(true);
    }

    /**
     * @param imgUrl {@link String}
     * @param name   {@link String}
     */
    private void downloadFile(String imgUrl, String name) {

        // Counts the bytes actually read, including from a download that fails midway; the count
        // is added to the stored total only when it is non-zero.
        float size = 0;

        try {

            // imgUrl is a path appended to the server_url resource.
            URL url = new URL(context.getString(R.string.server_url) + imgUrl);
            URLConnection connection = url.openConnection();
            // Waits up to 10 s to connect and 15 s for each read before failing.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            InputStream input = new BufferedInputStream(connection.getInputStream());

            try {

                File directory = new File(Environment.getExternalStorageDirectory()
                        + File.separator + "WetterDE");

                if (!directory.exists()) {
                    directory.mkdirs();
                }
                File file = new File(directory, name);
                OutputStream output = new FileOutputStream(file);
                // Turns true only after the stream reaches its end, so a read or write error
                // leaves it false.
                boolean complete = false;

                try {

                    // Copies in 1 MiB chunks; read returns -1 at the end of the stream.
                    byte[] buffer = new byte[1048576];
                    while (true) {
                        int read = input.read(buffer, 0, buffer.length);
                        if (read < 0) {
                            break;
                        }
                        output.write(buffer, 0, read);
                        // count transferred bytes
                        size += (float) read;
                    }
                    complete = true;

                } finally {
                    try {
                        output.close();
                    } catch (Exception e) {
                    }
                    // A partly written file is deleted so that imageExists does not count it as
                    // present and it is fetched again next time.
                    if (!complete) {
                        file.delete();
                    }
                }
            } finally {
                try {
                    input.close();
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }

        // save only if any data were transferred
        if (size != 0) saveDataSize(size);
    }

    /**
     * Save amount of transferred data.
     *
     * @param size float
     */
    private void saveDataSize(float size) {

        SecurePreferences preferences = new SecurePreferences(context);
        SecurePreferences.Editor editor = preferences.edit();
        // Adds the new byte count to the stored total, starting from 0 when none is stored.
        editor.putFloat("dataSizeFloat", preferences.getFloat("dataSizeFloat", 0) + size);
        editor.apply();
    }

    /**
     * @param value int
     * @param name  {@link String}
     * @return result boolean
     */
    private boolean imageExists(int value, String name) {

        // found starts true and each failed check clears it; a missing WetterDE folder means
        // nothing is present.
        boolean found = true;
        File directory = new File(Environment.getExternalStorageDirectory() + File.separator + "WetterDE");

        if (directory.exists() && directory.isDirectory()) {
            //check if images exist
            if (value == 2) {

                // With two parts, both _day.jpg and _night.jpg must exist as regular files; any
                // other count needs only _day.jpg.
                File fileTest1 = new File(Environment.getExternalStorageDirectory()
                        + File.separator + "WetterDE" + File.separator + name + "_day.jpg"
                );
                File fileTest2 = new File(Environment.getExternalStorageDirectory()
                        + File.separator + "WetterDE" + File.separator + name + "_night.jpg"
                );

                if (!fileTest1.exists() || !fileTest2.exists() || !fileTest1.isFile() || !fileTest2.isFile()) {
                    found = false;
                }
            } else {

                File fileTest = new File(Environment.getExternalStorageDirectory()
                        + File.separator + "WetterDE" + File.separator + name + "_day.jpg"
                );
                if (!fileTest.exists() || !fileTest.isFile()) {
                    found = false;
                }
            }
        } else {
            found = false;
        }
        return found;
    }

    /**
     * @return result boolean
     */
    private boolean hasNetwork() {
        // Counts the device as online whenever an active network is reported, without further
        // checks.
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo() != null;
    }

    /**
     * @return result boolean
     */
    public static boolean isExternalStorageMounted() {
        // MEDIA_MOUNTED means storage is present with read and write access, which writing the
        // pictures needs.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
