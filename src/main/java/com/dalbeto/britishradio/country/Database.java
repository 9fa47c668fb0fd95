/*
 * Holds one process-wide list of radio stations plus the enabled and disabled lists that playback
 * navigation walks. loadRadios picks the country, and the country subclasses here fill radios from
 * their constructors through addNewRadio; updateFromUrl then downloads a JSON array and merges it
 * by id through addRadio. applyPreferences must run after loading, because getNextRadio and
 * getPreviousRadio read only radios_enabled. parseRadio rewrites playlist URIs into stream URIs in
 * place. Every list holds the same Radio objects, so a change made through addRadio or parseRadio
 * shows in all of them.
 */
package com.dalbeto.britishradio.country;

import android.content.Context;

import com.dalbeto.britishradio.util.Radio;
import com.dalbeto.britishradio.util.Utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.ListIterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class Database
{
    /**
     * Created on the first getInstance call and kept in this static field afterwards; the private
     * constructor leaves getInstance as the only way to get an instance.
     */
    private static Database instance = null;
    /**
     * Set by loadRadios; updateFromUrl dereferences it, so calling updateFromUrl before loadRadios
     * fails on null and that exception is caught and printed there.
     */
    public Country         country;
    /**
     * Master list in insertion order; addRadio relies on ids being unique to update the right
     * entry.
     */
    public ArrayList<Radio> radios = new ArrayList<>();
    /**
     * Rebuilt by applyPreferences in the order the favourite ids are stored, not in radios order.
     */
    public ArrayList<Radio> radios_enabled  = new ArrayList<>();
    public ArrayList<Radio> radios_disabled = new ArrayList<>();

    public static Database getInstance()
    {
        if (instance == null)
        {
            instance = new Database();
        }

        return instance;
    }

    private Database()
    {
    }

    public void loadRadios()
    {
        // Loads only once: any entry already present skips both the country setup and the
        // download, including entries a country constructor appended earlier.
        if (radios.size() > 0) return;

        radios.clear();
        // The constructor runs before updateFromUrl, so any entries it appends through addNewRadio
        // already exist when remote rows are merged by id.
        this.country = new UnitedKingdom();
        this.updateFromUrl();
    }

    public void addRadio(int id, int category, String name, String imageName, String uri)
    {
        // update the entry with the same id if present, otherwise append a new one
        int i;
        // Linear scan; with ids [1,2], addRadio(2, …) matches at i=1, updates in place and breaks.
        for (i = 0; i < radios.size(); ++i)
        {
            Radio r = radios.get(i);
            if (r.id == id)
            {
                Utils.log("updating " + r.name);
                r.update(category, name, imageName, uri);
                break;
            }
        }
        // i equals size only if no break happened; addRadio(5, …) on ids [1,2] ends with i=2 and
        // appends.
        if (i == radios.size())
        {
            radios.add(new Radio(id, category, name, imageName, uri));
        }
    }

    public void addNewRadio(int id, int category, String name, String imageName, String uri)
    {
        // Appends without checking ids, so a repeated id creates a duplicate that addRadio will
        // never update, since it stops at the first match.
        radios.add(new Radio(id, category, name, imageName, uri));
    }

    public void updateFromUrl()
    {
        try
        {
            // Blocking network I/O; on the Android main thread the platform throws, and the catch
            // below swallows it, leaving the list unchanged.
            URL url = new URL(this.country.getDataUrl());
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

            InputStream inputStream = urlConnection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            StringBuilder sb = new StringBuilder();

            String line;
            // readLine drops line terminators, so lines are joined with no separator; JSON is
            // unaffected unless a string value spans lines.
            while ((line = reader.readLine()) != null)
            {
                sb.append(line);
            }
            inputStream.close();

            String json = sb.toString();

            Utils.log("json : " + json);
            json.replace('\n',' ');

            // The body must be a top-level array; anything else throws JSONException and no row is
            // merged.
            JSONArray array = new JSONArray(json);

            for(int i = 0; i < array.length(); ++i)
            {
                JSONObject row = array.getJSONObject(i);
                String image = row.getString("image");
                // The extensions are removed as plain text: "a.jpg" becomes "a".
                image = image.replace(".jpg","");
                image = image.replace(".png","");
                image = image.replace(".jpeg","");
                // The row's "meta" value becomes the category. A missing key or wrong type throws
                // and ends the loop, but the rows merged before it stay.
                addRadio(
                        row.getInt("id"), row.getInt("meta"), row.getString("name"), image, row.getString("uri"));
            }
        }
        catch (Exception e)
        {
            // Every failure (network, parse, missing key) ends here and is only printed; callers
            // get no signal.
            e.printStackTrace();
        }
    }

    public void applyPreferences(Context context)
    {
        // Both lists are cleared first so that repeated calls do not accumulate entries.
        radios_disabled.clear();
        radios_enabled.clear();

        String favoris = Utils.getFavoris(context);
        // Matched ignoring case; every radio is enabled in radios order and radios_disabled stays
        // empty.
        if (favoris.equalsIgnoreCase("all"))
        {
            ListIterator<Radio> it = radios.listIterator();
            while (it.hasNext())
            {
                Radio r = it.next();
                radios_enabled.add(r);
            }
        }
        else
        {
            // Example: radios ids [1,2,3] and favourites "3;1" give enabled [3,1] and disabled
            // [2].
            String[] ids = favoris.split(";");

            ListIterator<Radio> it = radios.listIterator();
            while (it.hasNext())
            {
                Radio r = it.next();
                radios_disabled.add(r);
            }

            for(int i = 0; i < ids.length; ++i)
            {
                // A token that is not an integer throws here, leaving disabled full and enabled
                // holding only the ids handled so far.
                int id = Integer.parseInt(ids[i]);
                // Unknown ids are ignored. A repeated id is matched only once, because its radio
                // has already left radios_disabled.
                for(int j = 0; j < radios_disabled.size(); ++j)
                {
                    Radio r = radios_disabled.get(j);
                    if (r.id == id)
                    {
                        radios_enabled.add(r);
                        // Removing while indexing is fine here because the break ends this scan at
                        // once.
                        radios_disabled.remove(j);
                        break;
                    }
                }
            }
        }
    }

    public void parsePlaylists()
    {
        // Every radio in the master list is processed; the enabled and disabled lists see the new
        // URIs because they share the objects.
        for(Radio radio : radios)
        {
            parseRadio(radio);
        }
    }

    public void parseRadio(Radio radio)
    {
        // resolve .m3u / .pls playlists to a stream URL; HLS (.m3u8) is left as is
        if ((radio.uri.contains(".m3u") || radio.uri.contains(".pls")) && !radio.uri.contains(".m3u8"))
        {
            // The .m3u8 exclusion applies to both tests, so "x.mp3.m3u" is resolved while
            // "chunklist.m3u8" is kept, as is a URI containing both ".pls" and ".m3u8".
            Utils.log("parsing "+radio.uri);
            radio.uri = Utils.parsePlaylist(radio.uri);
            Utils.log("+ "+radio.uri);
        }
    }

    @Override
    public String toString()
    {
        String res = "Database:\n";

        ListIterator<Radio> it = radios.listIterator();
        while (it.hasNext())
        {
            Radio r = it.next();
            // One line per radio, each produced by Radio.toString.
            res = res.concat(r.toString() + "\n");
        }

        return res;
    }

    public Radio getNextRadio(Radio radio)
    {
        Radio ret = null;

        // Wraps around: with enabled [A,B,C], next of C is A.
        if (radio != null)
        {
            for (int i = 0; i < radios_enabled.size(); ++i)
            {
                Radio r = radios_enabled.get(i);
                if (radio.id == r.id)
                {
                    if (i < radios_enabled.size() - 1)
                    {
                        ret = radios_enabled.get(i + 1);
                    }
                    else
                    {
                        ret = radios_enabled.get(0);
                    }
                    break;
                }
            }
        }
        // A null radio, or one not in radios_enabled, falls back to the first entry; an empty
        // radios_enabled makes get(0) throw IndexOutOfBoundsException.
        if (ret == null)
        {
            ret = radios_enabled.get(0);
        }

        return ret;
    }

    public Radio getPreviousRadio(Radio radio)
    {
        Radio ret = null;

        if (radio != null)
        {
            for(int i = 0; i < radios_enabled.size(); ++i)
            {
                Radio r = radios_enabled.get(i);
                if (radio.id == r.id)
                {
                    // Wraps around: with enabled [A,B,C], previous of A is C.
                    if (i > 0)
                    {
                        ret = radios_enabled.get(i - 1);
                    }
                    else
                    {
                        ret = radios_enabled.get(radios_enabled.size() - 1);
                    }

                    break;
                }
            }
        }
        // The fallback is the first entry, not the last, even when moving backwards.
        if (ret == null)
        {
            ret = radios_enabled.get(0);
        }

        return ret;
    }
}
