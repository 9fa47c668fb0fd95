/*
 * Tests the main screen: the grid built from built-in and served stations, the offline dialog, the
 * new-app screen with its store links, the colour button, the popup menu, the rate button and the
 * double back press. Each test serves its data first, then starts the activity with main() and
 * checks views, dialogs and started intents.
 */
package com.dalbeto.britishradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalbeto.britishradio.util.Utils;

import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppHost
{
    /**
     * Store links are market URIs, with the package name appended after id=.
     */
    private static final String STORE = "market://details?id=";

    @Test
    public void startShowsBuiltInAndServedStationsInFavouritesOrderWithLogos() throws Exception
    {
        // Replaces the default catalogue. Id 2 updates built-in BBC Radio 2 to 'Two', and id 12 is
        // a new station.
        serve(RADIOS, "[{id:2,meta:1,name:'Two',image:'two.jpg',uri:'http://a/2'},{id:12,meta:1,name:'New',image:'new.png',uri:'http://a/12'}]");
        serve("station-catalog.example/img/radios/uk/new.png", Paths.get(LOGO));
        // Only the three listed ids are enabled, in that order, which gives New, Two, BBC Radio 1.
        Utils.setFavoris(app, "12;2;1");
        MainActivity activity = main();

        GridView grid = activity.findViewById(R.id.Grid);
        assertEquals("New,Two,BBC Radio 1", names(grid.getAdapter()));
        assertEquals(3, grid.getChildCount());
        assertNotNull(((ImageView) grid.getChildAt(0)).getDrawable());
        // Only new.png is served, so the tile for Two, whose image is two.jpg, has no drawable.
        assertNull(((ImageView) grid.getChildAt(1)).getDrawable());
    }

    @Test
    public void offlineAsksToCheckConnectivityAndExitFinishes()
    {
        // With no active network, the app shows its connectivity dialog on start.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity activity = main();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please check your internet connectivity.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newAppScreenLeadsToTheStoreAndClosesOnlyWhenAllowed() throws Exception
    {
        serve("www.apps-host.example/apps/android/img/newapp/next.png", Paths.get(LOGO));
        // The first entry's src is another package, so the second entry, for this app, applies. It
        // points at com.dalbeto.next, and close:0 hides the close button.
        serve(NEWAPP, "[{src:'other',dst:'x',image:'x.png',close:1},{src:'com.dalbeto.britishradio',dst:'com.dalbeto.next',image:'next.png',close:0}]");
        MainActivity activity = main();

        // The new-app screen is shown instead of the grid layout.
        assertNull(activity.findViewById(R.id.Grid));
        assertNotNull(((ImageView) activity.findViewById(R.id.buttonIcon)).getDrawable());
        click(activity, R.id.buttonUpdate);
        assertEquals(STORE + "com.dalbeto.next", nextStarted().getDataString());
        click(activity, R.id.buttonIcon);
        assertEquals(STORE + "com.dalbeto.next", nextStarted().getDataString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.buttonClose).getVisibility());
        // Without a close button, the second back press finishes the activity.
        activity.onBackPressed();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // With close:1 the button is visible. Tapping it starts main again with newAppClosed set,
        // and that start shows the grid even though the entry is still served.
        serve(NEWAPP, "[{src:'com.dalbeto.britishradio',dst:'com.dalbeto.next',image:'next.png',close:1}]");
        activity = main();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonClose).getVisibility());
        click(activity, R.id.buttonClose);
        Intent restart = nextStarted();
        assertTrue(restart.getBooleanExtra("newAppClosed", false));
        assertNotNull(start(MainActivity.class, restart).findViewById(R.id.Grid));
    }

    @Test
    public void colourButtonCyclesSevenColourPairs()
    {
        MainActivity activity = main();

        click(activity, R.id.buttonColor);
        // The first tap applies the first pair: its first colour goes to the root and the status
        // bar, its second to the grid.
        assertEquals(0xFFA66DBC, ((ColorDrawable) activity.findViewById(R.id.root).getBackground()).getColor());
        assertEquals(0xFFECD4F6, ((ColorDrawable) activity.findViewById(R.id.Grid).getBackground()).getColor());
        assertEquals(0xFFA66DBC, activity.getWindow().getStatusBarColor());
        // Seven taps in all; the control bar then carries the colour of the pair reached.
        for (int i = 0; i < 6; i++) click(activity, R.id.buttonColor);
        assertEquals(0xFF50A5DE, ((ColorDrawable) activity.findViewById(R.id.control_buttons).getBackground()).getColor());
    }

    @Test
    public void menuOpensFavouritesAboutAndStore()
    {
        MainActivity activity = main();
        click(activity, R.id.buttonFavoris);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        PopupMenu.OnMenuItemClickListener listener = shadowOf(popup).getOnMenuItemClickListener();

        // The three items start favourites, the about page and this app's store page, each read
        // back in turn with nextStarted.
        listener.onMenuItemClick(popup.getMenu().findItem(R.id.item1));
        assertEquals(FavorisActivity.class.getName(), nextStarted().getComponent().getClassName());
        listener.onMenuItemClick(popup.getMenu().findItem(R.id.item2));
        assertEquals("http://apps-info.example/about.php", nextStarted().getDataString());
        listener.onMenuItemClick(popup.getMenu().findItem(R.id.item3));
        assertEquals(STORE + "com.dalbeto.britishradio", nextStarted().getDataString());
    }

    @Test
    public void rateButtonOpensThisAppsStorePage()
    {
        click(main(), R.id.buttonRate);
        assertEquals(STORE + "com.dalbeto.britishradio", nextStarted().getDataString());
    }

    @Test
    public void backTwiceWithinFiveSecondsStopsAndLeaves()
    {
        MainActivity activity = main();
        // Starts a stream so the final check can show that leaving stops it.
        tap(activity, 0);
        idle(1000);

        activity.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        // After five seconds the first press no longer counts, so the next press does not leave. A
        // third press inside the window finishes the activity and stops the stream.
        idle(5000);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertFalse(stream().isReallyPlaying());
    }
}
