/*
 * Lets the user choose which radios are favourites and in what order, working on copies of the
 * database's enabled and disabled lists and writing back only on save. onCreate picks the layout
 * for the current Utils.ui variant, copies both lists through loadRadios, may tint the screen from
 * the "color" extra, and attaches the adapter. The adapter lists enabled radios first, then
 * disabled ones; its buttons move a radio between the two lists or one step up. Each edit clears
 * the saved flag, so leaving asks whether to keep the changes, and savePrefs stores the enabled
 * ids in order.
 */
package com.dalbeto.britishradio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbeto.britishradio.country.Database;
import com.dalbeto.britishradio.util.Radio;
import com.dalbeto.britishradio.util.Utils;

import java.util.ArrayList;
import java.util.ListIterator;

public class FavorisActivity extends
        AppCompatActivity {

    FavorisAdapter adapter;
    ListView listview;
    private Database db;
    /**
     * False after any move or toggle and true after loading or saving; onBackPressed reads it to
     * decide whether to ask before leaving.
     */
    boolean saved;
    /**
     * Set by the enable toggle and cleared by a delayed task 500 ms later, so taps in between
     * leave the lists unchanged.
     */
    boolean locked;
    /**
     * Working copies; the order of radios_enabled is the favourites order that savePrefs writes.
     */
    ArrayList<Radio> radios_enabled;
    ArrayList<Radio> radios_disabled;

    /**
     * Empties both copies and refills them from the database lists; the lists are separate but
     * hold the same Radio objects, so reordering here leaves the database lists untouched until
     * saved.
     */
    public void loadRadios() {
        radios_disabled.clear();
        radios_enabled.clear();
        ListIterator<Radio> it = db.radios_enabled.listIterator();
        while(it.hasNext()) {
            Radio radio = it.next();
            radios_enabled.add(radio);
        }
        it = db.radios_disabled.listIterator();
        while(it.hasNext()) {
            Radio radio = it.next();
            radios_disabled.add(radio);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        switch (Utils.ui) {
            case FBENSLIM:
                setContentView(R.layout.fbenslim_favoris);
                break;
            case DALBETO:
                setContentView(R.layout.favoris);
                break;
            case HARMONY:
                setContentView(R.layout.harmony_favoris);
                break;
        }
        db = Database.getInstance();

        // Both lists must exist before loadRadios, which clears them first.
        radios_enabled = new ArrayList<Radio>();
        radios_disabled = new ArrayList<Radio>();
        loadRadios();
        saved = true;
        locked = false;
        listview = findViewById(R.id.listview);
        Bundle b = getIntent().getExtras();
        // With no extras the value is -1, and a missing "color" key gives Bundle's default of 0;
        // both fall outside 1 to 7, so the switch leaves the default colours.
        int color = b!=null?b.getInt("color"):-1;
        switch (color) {
            case 1: setColors(0xff50a5de); break;
            case 2: setColors(0xffa66dbc); break;
            case 3: setColors(0xffecc42b); break;
            case 4: setColors(0xffe68f40); break;
            case 5: setColors(0xffe96558); break;
            case 6: setColors(0xff1bbc9b); break;
            case 7: setColors(0xff2dcc70); break;
        }
        adapter = new FavorisAdapter(this);
        listview.setAdapter(adapter);
    }

    /**
     * setStatusBarColor exists only from Lollipop, so older devices get only the list background
     * tinted.
     */
    private void setColors(int color) {
        listview.setBackgroundColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setStatusBarColor(color);
    }

    /**
     * Joins the enabled ids in list order with ";" between them, e.g. ids 4, 9, 2 give "4;9;2" and
     * an empty list gives "". Disabled radios are not written; the database then re-reads the
     * preferences and prefs_updated is raised for other screens.
     */
    public void savePrefs() {
        String ids = "";
        for (int i = 0; i < radios_enabled.size(); i++) {
            ids += radios_enabled.get(i).id;
            if (i < radios_enabled.size() - 1)
                ids += ";";
        }
        Utils.setFavoris(FavorisActivity.this, ids);
        db.applyPreferences(FavorisActivity.this);
        saved = true;
        Utils.prefs_updated = true;
    }

    /**
     * With no pending edits back behaves normally; otherwise a dialog offers to save, and both of
     * its buttons close the screen.
     */
    @Override
    public void onBackPressed() {
        if (saved)
            super.onBackPressed();
        else {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.saveQuestion)
                    .setMessage(R.string.saveMessage)
                    .setIcon(R.mipmap.ic_launcher)
                    .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int whichButton) {
                            savePrefs();
                            FavorisActivity.this.finish();
                        }
                    })
                    .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int whichButton) {
                            FavorisActivity.this.finish();
                        }
                    }).show();
        }
    }



    /**
     * Runs after onCreate too, so on first start the lists are loaded twice; on a later resume the
     * reload replaces the working copies with the database's current lists.
     */
    public void onResume() {
        super.onResume();
        loadRadios();
        adapter.notifyDataSetChanged();
        listview.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Presents the two working lists as one list, reading them directly, so every change to them
     * must be followed by notifyDataSetChanged.
     */
    private class FavorisAdapter extends BaseAdapter {
        Context MyContext;
        LayoutInflater inflater = null;

        public FavorisAdapter(Context c) {
            MyContext = c;
            inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return radios_enabled.size() + radios_disabled.size();
        }

        // Enabled radios are listed first, followed by the disabled ones
        public Object getItem(int position) {
            // Positions past the enabled radios map into the disabled list; e.g. with 3 enabled
            // and 2 disabled, position 4 gives section true and radios_disabled index 1.
            boolean section = (position>=radios_enabled.size());
            if (position>=radios_enabled.size())
                position-=radios_enabled.size();
            if (!section)
                return radios_enabled.get(position);
            else
                return radios_disabled.get(position);
        }

        /**
         * The row id is the radio's own id rather than its position.
         */
        public long getItemId(int position) {
            return ((Radio)getItem(position)).id;
        }

        /**
         * Section and index are captured as finals for the click handlers; every bind sets new
         * handlers, so a recycled row never acts on the position it showed before.
         */
        public void setView(View view, final int position) {
            final boolean section = (position>=radios_enabled.size());
            final int index = (position>=radios_enabled.size())?position-radios_enabled.size():position;
            Radio radio = (Radio) getItem(position);
            TextView text = view.findViewById(R.id.name);
            text.setText(radio.name);

            ImageView imageView = view.findViewById(R.id.image);
            Drawable d = radio.getLogo(MyContext, db.country.getImageUrl());
            // Without a logo the image view is cleared, so a recycled row shows none left over.
            if (d != null)
                imageView.setImageDrawable(d);
            else
                imageView.setImageDrawable(null);

            Button buttonEnabled = view.findViewById(R.id.buttonEnabled);
            Button buttonUp = view.findViewById(R.id.buttonUp);


            // Enabled rows show the "on" graphic and a visible up button; disabled rows show "off"
            // and hide the button with INVISIBLE, which keeps its space in the row.
            if (!section) {
                switch (Utils.ui) {
                    case FBENSLIM: buttonEnabled.setBackgroundResource(R.drawable._on2); break;
                    case DALBETO: buttonEnabled.setBackgroundResource(R.drawable._on); break;
                    case HARMONY: buttonEnabled.setBackgroundResource(R.drawable._on); break;
                }

                buttonUp.setVisibility(View.VISIBLE);
                buttonUp.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        saved = false;
                        upRadio(index);
                    }
                });
            } else {
                switch (Utils.ui) {
                    case FBENSLIM: buttonEnabled.setBackgroundResource(R.drawable._off2); break;
                    case DALBETO: buttonEnabled.setBackgroundResource(R.drawable._off); break;
                    case HARMONY: buttonEnabled.setBackgroundResource(R.drawable._off); break;
                }
                buttonUp.setVisibility(View.INVISIBLE);

            }

            buttonEnabled.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    if (!locked) {
                        locked = true;
                        saved = false;
                        // A toggled radio is appended at the end of the other list, e.g. enabling
                        // a disabled radio makes it the last favourite.
                        if (section == false) {
                            radios_disabled.add(radios_enabled.get(index));
                            radios_enabled.remove(index);
                        } else {
                            radios_enabled.add(radios_disabled.get(index));
                            radios_disabled.remove(index);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    // Ignore further toggles for a short while to avoid double taps
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            locked = false;
                        }
                    }, 500);
                }
            });


            // A tap on an enabled row moves it up like the up button; taps on disabled rows do
            // nothing.
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (section == false) {
                        upRadio(index);
                        saved = false;
                    }
                }
            });
        }

        /**
         * Swaps the radio with its predecessor; e.g. [A, B, C] with index 2 becomes [A, C, B].
         * Index 0 is already first, so nothing changes and the list is not refreshed.
         */
        public void upRadio(int index) {
            if (index!=0) {
                Radio r = radios_enabled.get(index);
                radios_enabled.set(index,radios_enabled.get(index-1));
                radios_enabled.set(index-1,r);
                adapter.notifyDataSetChanged();
            }
        }

        /**
         * A new row is inflated only when no recycled view is offered, using the item layout of
         * the current Utils.ui variant; setView then fills it for this position.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView==null) {
                LayoutInflater inflater = getLayoutInflater();
                switch (Utils.ui) {
                    case FBENSLIM: convertView = inflater.inflate(R.layout.fbenslim_favoris_item, null); break;
                    case DALBETO: convertView = inflater.inflate(R.layout.favoris_item, null); break;
                    case HARMONY: convertView = inflater.inflate(R.layout.harmony_favoris_item, null); break;
                }
            }
            setView(convertView,position);
            return convertView;
        }
    }

}
