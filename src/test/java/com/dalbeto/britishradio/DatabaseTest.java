/*
 * Checks the Database singleton directly. addRadio replaces a station with the same id,
 * applyPreferences splits stations into enabled and disabled by the saved favourites string, and
 * next and previous move through the enabled stations with wrap-around.
 */
package com.dalbeto.britishradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.dalbeto.britishradio.country.Database;
import com.dalbeto.britishradio.util.Radio;
import com.dalbeto.britishradio.util.Utils;

import java.util.List;

import org.junit.Test;

public class DatabaseTest extends AppHost
{
    /**
     * Returns ids separated by spaces, or "" for an empty list, because trim removes the trailing
     * space.
     */
    private static String ids(List<Radio> radios)
    {
        StringBuilder ids = new StringBuilder();
        for (Radio radio : radios) ids.append(radio.id).append(' ');
        return ids.toString().trim();
    }

    @Test
    public void addRadioUpdatesTheSameIdOrAppends()
    {
        Database db = Database.getInstance();
        db.addRadio(1, 1, "One", "one", "http://a/1");
        db.addRadio(2, 1, "Two", "two", "http://a/2");
        // Adding id 1 again keeps its first position and takes every new field, so the order stays
        // "1 2".
        db.addRadio(1, 8, "Uno", "uno", "http://a/uno");

        assertEquals("1 2", ids(db.radios));
        assertEquals("{id:1,meta:8,name:Uno,image:uno,uri:http://a/uno}", db.radios.get(0).toString());
    }

    @Test
    public void preferencesEnableAllOrTheListedIdsInTheirOrder()
    {
        Database db = Database.getInstance();
        for (int id = 1; id <= 4; id++) db.addNewRadio(id, 1, "R" + id, "r", "http://a/" + id);

        // With no favourites saved, every station is enabled in the order it was added.
        db.applyPreferences(app);
        assertEquals("1 2 3 4", ids(db.radios_enabled));
        assertEquals("", ids(db.radios_disabled));

        // The string lists 3, an unknown 9, 1 and 3 again. The result enables 3 then 1, so unknown
        // ids and repeats are dropped, and the remaining stations 2 and 4 are disabled.
        Utils.setFavoris(app, "3;9;1;3");
        db.applyPreferences(app);
        assertEquals("3 1", ids(db.radios_enabled));
        assertEquals("2 4", ids(db.radios_disabled));
    }

    @Test
    public void nextAndPreviousWrapAroundTheEnabledStations()
    {
        Database db = Database.getInstance();
        for (int id = 1; id <= 3; id++) db.addNewRadio(id, 1, "R" + id, "r", "http://a/" + id);
        Utils.setFavoris(app, "3;1");
        db.applyPreferences(app);
        Radio three = db.radios.get(2), one = db.radios.get(0);

        // The enabled order is 3, 1, so next and previous from either station give the other.
        assertSame(one, db.getNextRadio(three));
        assertSame(three, db.getNextRadio(one));
        assertSame(one, db.getPreviousRadio(three));
        assertSame(three, db.getPreviousRadio(one));
        // Both disabled station 2 as the start for next and null as the start for previous lead to
        // station 3, the first enabled station.
        assertSame(three, db.getNextRadio(db.radios.get(1)));
        assertSame(three, db.getPreviousRadio(null));
    }
}
