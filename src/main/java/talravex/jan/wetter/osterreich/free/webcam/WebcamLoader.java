/*
 * Fetches a JSON document with an HTTP POST and turns its webcam entries into a list of
 * WeatherSettings objects. loadWebcams runs requestJson and then parseWebcams; callers then check
 * hasWebcams before reading getWebcams. requestJson keeps its stream, text and parsed result in
 * static fields that all instances share and that are reset at the start of each request. Network,
 * read and parse failures are all swallowed and show up only as a null result or an unchanged
 * list.
 */
package talravex.jan.wetter.osterreich.free.webcam;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import talravex.jan.wetter.osterreich.free.models.WeatherSettings;

public class WebcamLoader {
    /**
     * These three static fields are shared by every WebcamLoader instance and reset on each
     * requestJson call.
     */
    static InputStream responseStream = null;
    static JSONObject responseJson = null;
    static String responseText = "";
    /**
     * Raw list of WeatherSettings; null until a response with a positive count is parsed, and
     * replaced, not appended to, on each later such parse.
     */
    private ArrayList webcams;
    private JSONObject result;
    /**
     * Holds the array from the most recent response with a positive count.
     */
    JSONArray webcamArray = null;

    public void loadWebcams(String url) {
        // If the request fails, result is null and the first getJSONObject call in parseWebcams
        // throws, which is caught there, leaving webcams as it was.
        result = requestJson(url);
        parseWebcams(result);
    }

    private void parseWebcams(JSONObject pocasie) {
        try {
            JSONObject webcams = pocasie.getJSONObject("webcams");
            // The count arrives as a string and is parsed; a non-numeric value throws and is
            // caught below.
            int imageCount = Integer.parseInt(webcams.getString("count"));
            // With a count of 0 or less the list is not replaced, so an earlier list, or null,
            // remains.
            if(imageCount > 0) {
                webcamArray = webcams.getJSONArray("webcam");
                // The new list is assigned before the loop, so an exception at entry i leaves
                // entries 0 to i-1 in it; for example, three entries where the second lacks "city"
                // leave one.
                this.webcams = new ArrayList();
                for (int i = 0; i < webcamArray.length(); i++) {
                    WeatherSettings obWebcam = new WeatherSettings();
                    JSONObject webcam = webcamArray.getJSONObject(i);
                    // Each JSON field is copied into the setter on its line; every field is read
                    // with getString, so a single missing key ends parsing for this and all later
                    // entries.
                    obWebcam.setName(webcam.getString("user"));
                    obWebcam.setNameList(webcam.getString("webcamid"));
                    obWebcam.setDatabaseName(webcam.getString("title"));
                    obWebcam.setImgUrl(webcam.getString("view_count"));
                    obWebcam.setLatitude(webcam.getString("url_mobile"));
                    obWebcam.setLongitude(webcam.getString("thumbnail_url"));
                    obWebcam.setImgName(webcam.getString("preview_url"));
                    obWebcam.setCountryCode(webcam.getString("daylight_preview_url"));
                    obWebcam.setDatabase(webcam.getString("daylight_thumbnail_url"));
                    obWebcam.setState(webcam.getString("latitude"));
                    obWebcam.setLanguage(webcam.getString("longitude"));
                    obWebcam.setCityId(webcam.getString("country"));
                    obWebcam.setTimezone(webcam.getString("city"));
                    obWebcam.setRegion(webcam.getString("last_update"));
                    obWebcam.setUnit(webcam.getString("rating_avg"));
                    JSONObject timelapse = webcam.getJSONObject("timelapse");
                    // The timelapse fields are copied only when "available" is the string "1";
                    // otherwise visible and the two video fields are not set here.
                    if (timelapse.getString("available").equals("1")) {
                        obWebcam.setVisible(true);
                        obWebcam.setWeatherDescription(timelapse.getString("format_mp4"));
                        obWebcam.setNotes(timelapse.getString("format_webm"));
                    }
                    this.webcams.add(obWebcam);
                }
            }
        } catch (Exception e) {

        }
    }


    /**
     * Sends a POST to url with 10-second connect and read timeouts, reads the whole body as UTF-8
     * and parses it as a JSONObject, returning null if any step fails.
     */
    public JSONObject requestJson(final String url) {
        responseStream = null;
        responseText = "";
        responseJson = null;
        DefaultHttpClient httpclient = null;
        try {
            final HttpParams httpParams = new BasicHttpParams();
            int timeoutConnection = 10000;
            HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
            int timeoutSocket = 10000;
            HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
            httpclient = new DefaultHttpClient();
            httpclient.setParams(httpParams);
            HttpPost httppost = new HttpPost(url);
            HttpResponse responseGet = httpclient.execute(httppost);

            HttpEntity resEntityGet = responseGet.getEntity();
            responseStream = resEntityGet.getContent();
        } catch (UnsupportedEncodingException e) {

        } catch (ClientProtocolException e) {

        } catch (IOException e) {

        }
        // If execute failed, responseStream is still null, the reader constructor throws, and
        // responseText keeps the value it was reset to.
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    responseStream, "UTF-8"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                // readLine strips line endings, so each line is rejoined with "\n".
                sb.append(line + "\n");
            }
            responseStream.close();
            responseText = sb.toString();
        } catch (Exception e) {

        } finally {
            // The finally block closes the stream and shuts down the client's connection manager
            // even when reading fails.
            try {
                if (responseStream != null) {
                    responseStream.close();
                }
            } catch (IOException e) {
            }
            if (httpclient != null) {
                httpclient.getConnectionManager().shutdown();
            }
        }
        try {
            // If the text is not a JSON object, the constructor throws and responseJson stays
            // null.
            responseJson = new JSONObject(responseText);
        } catch (JSONException e) {
        }
        return responseJson;
    }

    /**
     * True only after a parse has produced at least one entry.
     */
    public boolean hasWebcams(){
        if(webcams != null && !webcams.isEmpty()){
            return true;
        }
        return false;
    }

    /**
     * Returns the list itself, not a copy, and null if no positive count has been parsed yet.
     */
    public ArrayList getWebcams() {
        return this.webcams;
    }
}
