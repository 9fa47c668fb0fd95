/*
 * Drives the favourites screen: toggling a row, moving one up, tapping another, then saving or
 * discarding on back. It checks the saved favourites string and the main grid once main resumes.
 */
package com.dalbeto.britishradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.dalbeto.britishradio.util.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class FavorisActivityTest extends AppHost
{
    private static View row(ListView list, int position)
    {
        // Idles 600 ms so whatever the previous tap posted has run, then turns the adapter
        // position into a child index.
        idle(600);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static void answer(FavorisActivity favoris, int button)
    {
        // Back opens a confirmation dialog, and either button must finish the screen.
        favoris.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        idle(0);
        assertTrue(favoris.isFinishing());
    }

    @Test
    public void toggleMoveUpAndSaveReorderTheMainGrid()
    {
        Utils.setFavoris(app, "1;2;3;4");
        MainActivity main = main();
        FavorisActivity favoris = start(FavorisActivity.class, null);
        ListView list = favoris.findViewById(R.id.listview);

        // Starting from 1;2;3;4, turning off the first row, moving the third up and tapping the
        // second leaves 4;2;3 once saved. After these steps the fourth row shows as off with no up
        // button.
        row(list, 0).findViewById(R.id.buttonEnabled).performClick();
        row(list, 2).findViewById(R.id.buttonUp).performClick();
        row(list, 1).performClick();
        assertEquals(R.drawable._off, shadowOf(row(list, 3).findViewById(R.id.buttonEnabled).getBackground()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, row(list, 3).findViewById(R.id.buttonUp).getVisibility());
        answer(favoris, DialogInterface.BUTTON_POSITIVE);
        assertEquals("4;2;3", Utils.getFavoris(app));

        favoris = start(FavorisActivity.class, null);
        list = favoris.findViewById(R.id.listview);
        row(list, 3).findViewById(R.id.buttonEnabled).performClick();
        // The negative button discards the toggle of the fourth row, so the saved string does not
        // change.
        answer(favoris, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("4;2;3", Utils.getFavoris(app));

        // started.get(0) is main. After a pause and resume its grid lists the saved stations 4, 2
        // and 3 by name.
        started.get(0).pause().resume();
        assertEquals("BBC Radio 4,BBC Radio 2,BBC Radio 3", names(((GridView) main.findViewById(R.id.Grid)).getAdapter()));
    }
}
