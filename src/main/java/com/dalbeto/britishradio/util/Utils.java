/*
 * Static helpers shared by the app: debug logging, favorites kept in preferences, dp and pixel
 * conversion, a network check, blocking HTTP fetches of images and playlists, and a check against
 * a remote JSON list that names a replacement app. The preferences file name includes the app's
 * version code, so favorites saved under one version are not found under another. Each network
 * helper runs on the calling thread and catches its own exceptions, returning null, the given url
 * or false. checkNewApp sets newAppPackageName, newAppImgUrl and newAppCanBeClosed only on a
 * match, so callers should read them only after it returns true.
 */
package com.dalbeto.britishradio.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class Utils{
    public enum UI{FBENSLIM,DALBETO,HARMONY}
    public static UI ui = UI.DALBETO;
    /**
     * When false, log prints nothing.
     */
    public static Boolean dbg = true;

    private static String prefs="prefs";
    /**
     * Example: version code 12 gives "prefs12"; if the package info cannot be read, the bare
     * "prefs" is used.
     */
    public static String getPrefs(Context context)
    {
        PackageManager manager = context.getPackageManager();
        PackageInfo info;
        try {
            info = manager.getPackageInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            log("NameNotFoundException " + e.toString());
            return prefs;
        }

        return prefs+String.valueOf(info.versionCode);
    }

    private static String favs = "favs";

    // Variables d'auto-redirection pour nouvelles apps
    private static String newAppUrl="https://www.apps-host.example/apps/android/newapp.json";
    /**
     * Joined with a matching entry's "image" value to form newAppImgUrl.
     */
    private static String newAppImgPrefix="https://www.apps-host.example/apps/android/img/newapp/";
    /**
     * Set only by checkNewApp on a match and null until then.
     */
    public static String newAppPackageName;
    public static String newAppImgUrl;
    public static Boolean newAppCanBeClosed;

    public static boolean prefs_updated;



    /**
     * An instance method, unlike the other helpers, so a Utils object is needed to call it.
     */
    public Bitmap StringToBitMap(String encodedString){
        try {
            // Invalid input returns null, and undecodable bytes also give null from BitmapFactory.
            byte [] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,
                    encodeByte.length);
            return bitmap;
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    /**
     * Example: densityDpi 480 over the default 160 gives a factor of 3, so 10 dp becomes 30 px.
     */
    public static float convertDpToPixel(float dp, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
        return px;
    }

    /**
     * Inverse of convertDpToPixel: at densityDpi 480, 30 px becomes 10 dp.
     */
    public static float convertPixelsToDp(float px, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
        return dp;
    }

    /**
     * An empty stored value is treated like a missing one, and both give "all".
     */
    public static String getFavoris(Context context){
        log("get favoris : prefs: "+getPrefs(context));
        SharedPreferences settings = context.getSharedPreferences(getPrefs(context), Context.MODE_PRIVATE);
        String filter = settings.getString(favs, "all");
        if (filter.length() == 0)
            filter = "all";
        return filter;
    }

    public static void setFavoris(Context context, String favoris){
        log("set favoris : prefs: "+getPrefs(context));
        SharedPreferences settings = context.getSharedPreferences(getPrefs(context), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(favs, favoris);
        // commit writes synchronously, so the value is stored before this method returns.
        editor.commit();
    }

    public static void log(String string){
        if (Utils.dbg) {
            System.out.println("=============> " + string);
        }
    }

    /**
     * True only with an active network that is both available and connected; no active network
     * gives false.
     */
    public static boolean isOnline(Context context)
    {
        ConnectivityManager cm =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null
                && netInfo.isAvailable()
                && netInfo.isConnected();
    }

    /**
     * Every exception, IOException included, is caught and logged inside, so a failed download
     * returns null instead of throwing.
     */
    public static Drawable drawableFromUrl(Context context, String url) throws IOException {
        Drawable ret=null;
        try {

            java.net.URL imageUrl = new java.net.URL(url);
            HttpURLConnection connection = (HttpURLConnection) imageUrl.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();

            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            // If the stream cannot be decoded, bitmap is null and the result is a drawable with no
            // bitmap rather than null.
            ret= new BitmapDrawable(context.getResources(), bitmap);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            log("Exception at drawableFromUrl url:"+url+"exc: "+e.toString());
        }
        return ret;
    }



    /**
     * Fetches a playlist and returns the first line containing "http", trimmed and cut to begin at
     * "http", so a line such as "File1=http..." loses its "File1=" prefix. With no such line, or
     * on any error, the url itself is returned.
     */
    public static String parsePlaylist(String url)
    {
        String ret=url;
        try
        {
            java.net.URL urlp = new java.net.URL(url);
            HttpURLConnection connection = (HttpURLConnection) urlp.openConnection();
            InputStream is = connection.getInputStream();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            String line;
            StringBuffer response = new StringBuffer();
            while ((line = rd.readLine()) != null) {
                if (line.contains("http"))
                {
                    ret=line;
                    connection.disconnect();
                    rd.close();
                    is.close();
                    String newret = ret.trim();
                    if (newret.indexOf("http")>=0){
                        newret = newret.substring(newret.indexOf("http"));
                    }
                    return newret;
                }
                response.append(line);
            }
            connection.disconnect();
            rd.close();
            is.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            log("Exception at ParsePlaylist "+e.toString());
        }
        return ret;
    }



    /**
     * Reads a JSON array from newAppUrl and looks for an entry whose "src" equals actual, ignoring
     * case. On a match it stores "dst" and the image URL and returns true. Any network or parse
     * error before a match, including an entry without "src", ends the search and gives false.
     */
    public static Boolean checkNewApp(String actual)
    {
        Boolean status=false;

        try {
            java.net.URL apiURL = new java.net.URL(newAppUrl);
            HttpURLConnection connection = (HttpURLConnection) apiURL.openConnection();
            InputStream is = connection.getInputStream();

            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            StringBuilder builder = new StringBuilder();
            String line;

            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            is.close();
            String json = builder.toString();
            log("json : "+json);
            json = json.replace('\n',' '); // remplacer un saut de ligne par un espace

            JSONArray array= new JSONArray(json);
            int i;
            for(i = 0; i < array.length(); i++){
                JSONObject jsonobject = array.getJSONObject(i);
                // récupérer la valeur de src
                String src = jsonobject.getString("src");
                log("src: "+src);
                if (src.equalsIgnoreCase(actual)) { // si la page actual de mon application est présente dans le json
                    //prendre la page de destination et l'affecter à une variable global
                    newAppPackageName = jsonobject.getString("dst");

                    newAppImgUrl=newAppImgPrefix + jsonobject.getString("image");

                    log("App Redirection Activated");
                    log("Source: "+src);
                    log("destination: "+newAppPackageName);
                    log("Image Url: " + newAppImgUrl);

                    // Stays false when "close" is absent or 0; any other integer lets the
                    // redirection be closed.
                    newAppCanBeClosed = false;
                    if (jsonobject.has("close")){
                        if (jsonobject.getInt("close") != 0){
                            newAppCanBeClosed =true;
                        }
                    }
                    i = array.length(); // exit from for loop
                    status = true;
                }
            }
        }
        catch(
        Exception e)
        {
            e.printStackTrace();
            log("Exception on checkNewApp: "+e.toString());
        }
        return status;
    }
}
