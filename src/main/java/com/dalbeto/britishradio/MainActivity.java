/*
 * Runs the radio app's single main screen, which shows a grid of the enabled stations, a player
 * bar and a banner ad, or a screen promoting a new app in its place. Tapping a grid cell calls
 * selectRadio, which resets the local fallback MediaPlayer and then either hands the station to
 * RadioManager or, from the second selection per process on, shows an interstitial and defers
 * playback to the ad-closed callback. Playback status comes back as EventBus strings in onEvent;
 * the listed error status triggers a retry through the local MediaPlayer. The newApp flag, set
 * when the promo screen replaces the normal layout, makes the lifecycle methods skip the ad and
 * RadioManager work that was never set up. A static click counter and a Wi-Fi lock are shared by
 * these paths.
 */
package com.dalbeto.britishradio;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.dalbeto.britishradio.country.Database;
import com.dalbeto.britishradio.player.RadioManager;
import com.dalbeto.britishradio.util.AdClosedCbk;
import com.dalbeto.britishradio.util.Interstitial;
import com.dalbeto.britishradio.util.Radio;
import com.dalbeto.britishradio.util.Utils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends AppCompatActivity{

    private Database db;
    /**
     * Enabled stations shown by the grid; ItemAdapter reads this field directly, so reassigning it
     * in onResume changes what the adapter reports.
     */
    private ArrayList<Radio> radios;

    private GridView grid;

    private TextView radioName;
    private TextView radioName2;
    private TextView radioStatus;
    private ImageView radioPlay;

    private AdView adView;
    private ItemAdapter itemAdapter;

    /**
     * Pixel sizes read from dimension resources, used only by the grid's layout listener to work
     * out column count and cell height.
     */
    private int itemSize;
    private int itemSpacing;
    private int itemPadding;
    /**
     * Armed by the first back press and cleared by a delayed task five seconds later; a second
     * press while it is true closes the screen.
     */
    private Boolean exit = false;

    private Button buttonUpdate;
    private ImageButton buttonIcon;
    private ImageButton buttonClose;
    private Button buttonFavoris;

    private ImageButton buttonPlay;
    private ImageButton buttonPrevious;
    private ImageButton buttonNext;
    private Button buttonColor;
    private Button buttonRate;
    /**
     * Starts true on every new instance, so onFirstLaunch runs once for each created activity,
     * including one recreated after a configuration change.
     */
    private Boolean firstLaunch = true;
    private Button buttonVmoins;
    private Button buttonVplus;
    
    /**
     * Index 1 to 7 of the colour pair currently applied; passed to FavorisActivity as the "color"
     * extra.
     */
    private int colorCtr;

    private Interstitial interstitial;

    /**
     * Station waiting for the interstitial to close; onAdClosed plays it and then clears it so a
     * later ad close does not replay it.
     */
    private Radio interRadio = null;
    /**
     * Last station handed to RadioManager; nextRadio steps from it and an error event retries its
     * uri.
     */
    private Radio currentRadio = null;
    /**
     * True while the promo layout replaces the normal one; in that state adView and radioManager
     * are not set up by onFirstLaunch.
     */
    private Boolean newApp = false;

    /**
     * Static, so the count survives activity recreation within the process and is shared by every
     * instance.
     */
    private static int clickCounter;

    /**
     * Created lazily by getMediaPlayer and used only for the retry after an error status and for
     * the stop calls around it.
     */
    private MediaPlayer mediaPlayer;
    RadioManager radioManager;
    /**
     * Non-null exactly while a lock is held, which lets both methods below be called repeatedly
     * without double acquire or release.
     */
    private WifiManager.WifiLock wifiLock = null;

    /**
     * Does nothing if a lock is already held; otherwise creates a full-mode Wi-Fi lock so the
     * Wi-Fi radio stays up while streaming.
     */
    private void AquireWifiLock() {
        if (wifiLock != null)
            return;

        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "mylock");
        wifiLock.acquire();
    }

    /**
     * Releases the held lock and nulls the field so the next AquireWifiLock creates a fresh one.
     */
    private void ReleaseWifiLock() {
        if (wifiLock == null)
            return;

        wifiLock.release();
        wifiLock = null;
    }

    /**
     * Swaps the whole content view for the promo layout; each of its views is null-checked because
     * the layout may not contain all three.
     */
    private void showNewApp()
    {
        setContentView(R.layout.newapp);

        newApp = true;

        buttonUpdate = findViewById(R.id.buttonUpdate);
        if(buttonUpdate != null)
        {
            buttonUpdate.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The market: scheme opens the store app; when no activity handles it,
                    // ActivityNotFoundException falls back to the store's web page.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Utils.newAppPackageName)));
                    } catch(ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + Utils.newAppPackageName)));
                    }
                }
            });
        }

        buttonIcon = findViewById(R.id.buttonIcon);
        if(buttonIcon != null)
        {
            try {
                // The icon is fetched from a URL on the calling thread; any failure is only logged
                // and the button keeps its layout image.
                Drawable image = Utils.drawableFromUrl(MainActivity.this, Utils.newAppImgUrl);
                buttonIcon.setImageDrawable(image);
            } catch (Exception e) {
                Utils.log("Exception "+e.toString()+ " on drawable from url: "+Utils.newAppImgUrl);
            }

            buttonIcon.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Utils.newAppPackageName)));
                    } catch(ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + Utils.newAppPackageName)));
                    }
                }
            });
        }

        buttonClose = findViewById(R.id.buttonClose);
        if(buttonClose != null)
        {
            // When the promo may not be closed, the button is hidden but still takes up its space,
            // leaving the promo as the only screen.
            if(Utils.newAppCanBeClosed)
            {
                buttonClose.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Starts a fresh MainActivity with the newAppClosed extra, which makes
                        // onFirstLaunch skip the promo check and build the normal screen.
                        Intent intentMain = new Intent(MainActivity.this, MainActivity.class);
                        intentMain.putExtra("newAppClosed", true);
                        MainActivity.this.startActivity(intentMain);
                    }
                });
            }else{
                buttonClose.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Builds the normal screen: loads stations, starts ads, wires every control and sizes the
     * grid. It expects onCreate to have set the content view already, and returns early after
     * showNewApp when a newer app is offered.
     */
    public void onFirstLaunch()
    {
        // setStatusBarColor exists only from API 21, so older devices keep the default bar colour.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        switch(Utils.ui)
        {
            case FBENSLIM:
            case DALBETO:
                getWindow().setStatusBarColor(getResources().getColor(R.color.colorBlack));
                break;
            case HARMONY:
                getWindow().setStatusBarColor(0xFF50A5DE);
                break;
        }
        }

        // The extra from the promo's close button suppresses the promo, so closing it does not
        // bring it straight back.
        if(!getIntent().hasExtra("newAppClosed") && Utils.checkNewApp(getApplicationContext().getPackageName()))
        {
            showNewApp();
            return;
        }

        newApp = false;

        // Binding happens here as well as in onCreate; RadioManager is needed by the ad-closed
        // callback and the stop button set up below.
        ButterKnife.bind(this);
        radioManager = RadioManager.with(MainActivity.this);

        colorCtr = 1;

        // The shared Database loads its stations and then filters them by the saved preferences;
        // radios_enabled is the filtered list the grid shows.
        db = Database.getInstance();
        db.loadRadios();
        db.applyPreferences(this);

        radios = db.radios_enabled;

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, getResources().getString(R.string.adAppId));
        
        adView = this.findViewById(R.id.ad);

        // The added device IDs are registered as test devices, so those devices receive test ads
        // instead of live ones.
        AdRequest.Builder adBuilder = new AdRequest.Builder();
        adBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        adBuilder.addTestDevice("1FE112AA213CA2D60EB1A8F4782BDB91");
        adBuilder.addTestDevice("82C009243913A8AD9CB96FF4971B9A21");
        adBuilder.addTestDevice("7A39A44BDFDE6C3FFA7E26FC7245C388");

        AdRequest adRequest = adBuilder.build();

        adView.loadAd(adRequest);

        // The callback runs when the interstitial closes and starts the station selectRadio
        // deferred, taking the same Wi-Fi lock and currentRadio steps as the direct path.
        interstitial = Interstitial.getInstance(this, new AdClosedCbk()
        {
            @Override
            public void onAdClosed()
            {
                if(interRadio != null)
                {
                    Utils.log("on ad closed " + interRadio.name);

                    try {
                        AquireWifiLock();
                        currentRadio = interRadio;
                        radioManager.playOrPause(interRadio);
                    } catch (Exception e) { e.printStackTrace(); }

                    interRadio = null;
                }
            }
        });

        buttonPlay      = this.findViewById(R.id.buttonPlay);
        radioName       = this.findViewById(R.id.radioName);
        radioName2      = this.findViewById(R.id.radioName2);
        radioStatus     = this.findViewById(R.id.radioStatus);
        radioPlay       = this.findViewById(R.id.radioPlay);

        // Acts as a stop button: it halts both the fallback MediaPlayer and RadioManager, clears
        // the station labels and image, and releases the Wi-Fi lock.
        buttonPlay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try {
                    getMediaPlayer().stop();
                    getMediaPlayer().reset();
                    radioManager.stop();
                    radioName.setText(R.string.empty);
                    if(radioName2 != null) {
                        radioName2.setText("Radio");
                    }
                    if(radioPlay != null)
                    {
                        radioPlay.setImageBitmap(null);
                    }
                    radioStatus.setText(R.string.empty);
                    ReleaseWifiLock();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        buttonFavoris = this.findViewById(R.id.buttonFavoris);
        buttonFavoris.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The DALBETO layout opens a popup menu whose items lead to favourites, an about
                // page or the store; the other two layouts go straight to favourites with the
                // current colour index.
                switch(Utils.ui)
                {
                    case DALBETO:
                        PopupMenu popup = new PopupMenu(MainActivity.this, buttonFavoris);

                        MenuInflater inflater = popup.getMenuInflater();
                        inflater.inflate(R.menu.popup_menu, popup.getMenu());

                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
                        {
                            @Override
                            public boolean onMenuItemClick(MenuItem item)
                            {
                                switch (item.getItemId())
                                {
                                    case R.id.item1:
                                        Intent intent = new Intent(MainActivity.this, FavorisActivity.class);
                                        MainActivity.this.startActivity(intent);
                                        break;
                                    case R.id.item2:
                                        MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://apps-info.example/about.php")));
                                        break;
                                    case R.id.item3:
                                        try {
                                            MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + MainActivity.this.getApplicationContext().getPackageName())));
                                        } catch(ActivityNotFoundException anfe) {
                                            MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + MainActivity.this.getApplicationContext().getPackageName())));
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                return true;
                            }
                        });
                        popup.show();
                        break;
                    case FBENSLIM:
                    case HARMONY:
                        Intent intent = new Intent(MainActivity.this, FavorisActivity.class);
                        Bundle extras = new Bundle();
                        extras.putInt("color", colorCtr);
                        intent.putExtras(extras);
                        MainActivity.this.startActivity(intent);
                        break;
                }
            }
        });

        buttonRate = this.findViewById(R.id.buttonRate);
        if(buttonRate != null)
        {
            buttonRate.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try {
                        Utils.log("===> "+ Uri.parse("market://details?id=" + MainActivity.this.getApplicationContext().getPackageName()));
                        MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + MainActivity.this.getApplicationContext().getPackageName())));
                    } catch(ActivityNotFoundException anfe) {
                        MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + MainActivity.this.getApplicationContext().getPackageName())));
                    }
                }
            });
        }

        // Next and previous both go through nextRadio, which needs a current station; any
        // exception is caught and printed, so a press before the first selection does nothing.
        buttonNext = this.findViewById(R.id.buttonNext);
        if(buttonNext != null)
        {
            buttonNext.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try {
                        nextRadio(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        buttonPrevious = this.findViewById(R.id.buttonPrevious);
        if(buttonPrevious != null)
        {
            buttonPrevious.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    try {
                        nextRadio(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        itemSize    = getResources().getDimensionPixelSize(R.dimen.radio_size);
        itemSpacing = getResources().getDimensionPixelSize(R.dimen.radio_spacing);
        itemPadding = getResources().getDimensionPixelSize(R.dimen.grid_padding);

        grid = this.findViewById(R.id.Grid);

        itemAdapter = new ItemAdapter(this);
        grid.setAdapter(itemAdapter);

        Utils.log("itemSize:    " + itemSize);
        Utils.log("itemSpacing: " + itemSpacing);
        Utils.log("itemPadding: " + itemPadding);

        // Runs on every layout pass and is never removed; the getNumColumns check makes the sizing
        // happen only once, as soon as a nonzero column count is set.
        grid.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                if (itemAdapter.getNumColumns() == 0)
                {
                    switch(Utils.ui)
                    {
                        case FBENSLIM:
                            // Integer division already truncates: width 1080 with itemSize 200 and
                            // spacing 10 gives 1080 / 210 = 5 columns, each cell 1080 / 5 - 10 =
                            // 206 px high. A grid narrower than one item gives 0, and the next
                            // layout pass tries again.
                            final int numColumns = (int) Math.floor(grid.getWidth() / (itemSize + itemSpacing));
                            if (numColumns > 0)
                            {
                                final int columnWidth = (grid.getWidth() / numColumns) - itemSpacing;
                                itemAdapter.setNumColumns(numColumns);
                                itemAdapter.setItemHeight(columnWidth);
                            }
                            break;

                        case DALBETO:
                        case HARMONY:
                            Utils.log("grid width "+grid.getWidth());
                            // Fixed four columns with three gaps and padding on both sides: width
                            // 1080, padding 16, spacing 10 gives (1080 - 32 - 30) / 4 = 254 px per
                            // cell.
                            final int columnWidth = ((grid.getWidth()) - (itemPadding * 2) - (itemSpacing * 3)) / 4;
                            Utils.log("columnWidth: "+ columnWidth);
                            itemAdapter.setNumColumns(4);
                            itemAdapter.setItemHeight(columnWidth);
                            break;
                    }
                }
            }
        });

        final AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        final SeekBar volumebar = findViewById(R.id.volumebar);
        if(volumebar != null)
        {
            // The bar maps one step to one music-stream volume level, from 0 to the device
            // maximum, starting at the current level.
            volumebar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumebar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

            volumebar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
            {
                public void onStartTrackingTouch(SeekBar seekBar) { }
                public void onStopTrackingTouch(SeekBar seekBar) { }
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
                {
                    // Fires for programmatic setProgress too, such as from dispatchKeyEvent, which
                    // then writes back the level just read; flag 0 shows no system volume UI.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }
            });
        }

        buttonColor = findViewById(R.id.buttonColor);
        if(buttonColor != null)
        {
            buttonColor.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Utils.log("on click button color");

                    // Cycles 1 to 7 and wraps; the counter starts at 1, so the first click shows
                    // pair 2.
                    if(colorCtr == 7)
                        colorCtr = 1;
                    else
                        colorCtr++;

                    switch(colorCtr)
                    {
                        case 1:
                            MainActivity.this.setColors(0xFF50A5DE, 0xFFC6E7FA);
                            break;
                        case 2:
                            MainActivity.this.setColors(0xFFA66DBC, 0xFFECD4F6);
                            break;
                        case 3:
                            MainActivity.this.setColors(0xFFECC42B, 0xFFF9EDC5);
                            break;
                        case 4:
                            MainActivity.this.setColors(0xFFE68F40, 0xFFF9DDC7);
                            break;
                        case 5:
                            MainActivity.this.setColors(0xFFE96558, 0xFFF9D0CA);
                            break;
                        case 6:
                            MainActivity.this.setColors(0xFF1BBC9B, 0xFFC6F1E7);
                            break;
                        case 7:
                            MainActivity.this.setColors(0xFF2DCC70, 0xFFC6F5D3);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Applies the first colour to the root, the control views and the status bar, and the second
     * to the grid; it assumes all four control views exist in the current layout.
     */
    private void setColors(int firstColor, int secondColor)
    {
        final View controlMenu 	    = findViewById(R.id.control_menu);
        final View control 			= findViewById(R.id.control);
        final View controlButtons 	= findViewById(R.id.control_buttons);
        final View root 			= findViewById(R.id.root);

        root.setBackgroundColor(firstColor);
        controlMenu.setBackgroundColor(firstColor);
        control.setBackgroundColor(firstColor);
        controlButtons.setBackgroundColor(firstColor);
        grid.setBackgroundColor(secondColor);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(firstColor);
        }
    }

    /**
     * Inner adapter that reads the activity's radios and db fields, so it always reflects the
     * current list after notifyDataSetChanged.
     */
    public class ItemAdapter extends BaseAdapter
    {
        Context MyContext;

        private LayoutInflater mInflater;
        private LinearLayout.LayoutParams mImageViewLayoutParams;

        /**
         * Zero means not yet sized; the grid's layout listener uses that to decide whether to
         * compute columns.
         */
        private int nColumns = 0;
        private int itemHeight = 0;

        public ItemAdapter(Context c)
        {
            Utils.log("Item Adapter constructor");
            MyContext = c;
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mImageViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }

        public void setNumColumns(int numColumns)
        {
            nColumns = numColumns;
        }

        public int getNumColumns()
        {
            return nColumns;
        }

        public void setItemHeight(int height)
        {
            Utils.log("setItemHeight");
            // Skipping an unchanged height avoids a needless full rebind of the grid.
            if (height == itemHeight)
                return;

            itemHeight = height;
            mImageViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
            notifyDataSetChanged();
        }

        @Override
        public int getCount()
        {
            return radios.size();
        }

        @Override
        public Object getItem(int position)
        {
            return radios.get(position);
        }

        @Override
        public long getItemId(int position) { return position; }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            // Views are inflated only when the grid has none to recycle; a recycled view's old image
            // is cleared when its new radio has no logo.
            if(convertView == null)
            {
                switch(Utils.ui)
                {
                    case FBENSLIM:
                        convertView = mInflater.inflate(R.layout.fbenslim_radio, null);
                        break;
                    case DALBETO:
                        convertView = mInflater.inflate(R.layout.radio, null);
                        break;
                    case HARMONY:
                        convertView = mInflater.inflate(R.layout.harmony_radio, null);
                        break;
                }
            }

            // Each bind sets the image again, so a recycled cell never keeps the previous
            // station's logo.
            final ImageView radio_image = convertView.findViewById(R.id.image);
            Radio radio = radios.get(position);

            Drawable image = radio.getLogo(MyContext, db.country.getImageUrl());
            if (image != null) radio_image.setImageDrawable(image);
            else radio_image.setImageDrawable(null);

            convertView.setClickable(true);
            // The listener is replaced on every bind, so a recycled cell selects the station for
            // its current position.
            convertView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Utils.log("CLICK ON "+position);
                    selectRadio(radios.get(position));
                }
            });

            return convertView;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before any content view is set, which is why it sits ahead of the layout
        // switch.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The layout chosen here must contain the views onFirstLaunch looks up without null
        // checks, such as the play button and the grid.
        switch(Utils.ui)
        {
            case FBENSLIM:
                setContentView(R.layout.fbenslim_main);
                break;
            case DALBETO:
                setContentView(R.layout.main);
                break;
            case HARMONY:
                setContentView(R.layout.harmony_main);
                break;
        }

        // permitAll lifts StrictMode's thread checks, so blocking calls made on the main thread by
        // this screen are not flagged or penalised.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // The dialog cannot be cancelled; its only button finishes the activity. Setup below still
        // runs while the dialog shows.
        if (!Utils.isOnline(this))
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Please check your internet connectivity.")
                    .setTitle("Error")
                    .setCancelable(false)
                    .setPositiveButton("Exit",
                            new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int id)
                                {
                                    MainActivity.this.finish();
                                }
                            });
            AlertDialog alert = builder.create();
            alert.show();
        }

        if(firstLaunch)
        {
            onFirstLaunch();
            firstLaunch = false;
        }

        // Skipped for the promo screen, which has no ButterKnife targets and never plays.
        if(!newApp)
        {
            ButterKnife.bind(this);
            radioManager = RadioManager.with(MainActivity.this);
        }
    }

    @Override
    public void onDestroy()
    {
        // Both objects exist only when the normal screen was built; any failure here is logged so
        // the process kill below still runs.
        try {
            if(!newApp)
            {
                adView.destroy();
                radioManager.unbind();
            }
        }catch(Exception e){ Utils.log("on destroy "+ e.toString()); }

        // Killing the process ends the activity and any playback it holds; super.onDestroy after
        // it runs only if the kill does not take effect at once. A configuration change only
        // recreates the screen, so the process stays and this screen's own player is released.
        if(!isChangingConfigurations())
            android.os.Process.killProcess(android.os.Process.myPid());
        else if(mediaPlayer != null)
            mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        // adView is null on the promo screen, hence the guard.
        if(!newApp)
            adView.pause();
        super.onPause();
    }

    @Override
    public void onResume()
    {
        Utils.log("On resume");
        super.onResume();

        // The promo screen has no RadioManager or adapter, so resume work stops here.
        if(newApp)
            return;

        // Paired with unbind in onDestroy and the second back press.
        radioManager.bind();

        if(adView != null) adView.resume();

        // Utils.prefs_updated is set outside this class; the station list is refiltered, the
        // adapter notified and reattached, then the flag is cleared so the reload happens once per
        // change.
        if(Utils.prefs_updated)
        {
            Utils.log("prefs updated");
            db.applyPreferences(this);
            radios = db.radios_enabled;
            itemAdapter.notifyDataSetChanged();
            grid.setAdapter(itemAdapter);
            Utils.prefs_updated = false;
        }
    }

    /**
     * Posts to the UI thread because it may be reached from onEvent on whatever thread posted the
     * event.
     */
    public void onRadioLoading()
    {
        Utils.log("On Radio Loading");
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if(radioStatus != null)
                {
                    Utils.log("radio status is not null");
                    radioStatus.setText(R.string.loading);
                }
            }
        });
    }

    @Override
    public void onStart()
    {
        Utils.log("onStart");
        super.onStart();
        // Registered only between onStart and onStop, so status events arriving while the screen
        // is not visible are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop()
    {
        Utils.log("onStop");
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onBackPressed()
    {
        // The second back press within five seconds stops playback and closes; the first only
        // shows a hint and arms the flag. The new-app screen has no radioManager to stop.
        if (exit)
        {
            if(!newApp)
                radioManager.unbind();
            // getMediaPlayer creates a player if none exists, so stop and reset always have an
            // object to act on.
            getMediaPlayer().stop();
            getMediaPlayer().reset();
            if(!newApp)
                radioManager.stop();
            moveTaskToBack(true);
            finish();
        }
        else
        {
            Toast.makeText(this, getString(R.string.backagain), Toast.LENGTH_SHORT).show();
            exit = true;
            // The Handler is bound to the main looper, so the flag is cleared on the UI thread
            // five seconds after the first press.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    exit = false;
                }
            }, 5 * 1000);
        }
    }

    /**
     * Lazily builds the fallback player for the music stream with a partial wake lock, so the CPU
     * keeps running during playback with the screen off.
     */
    private MediaPlayer getMediaPlayer() {
        if (mediaPlayer == null)
        {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
            mediaPlayer.setOnPreparedListener(onPreparedListener);
        }

        return mediaPlayer;
    }

    /**
     * Called after prepareAsync in onEvent finishes; starting here means playback begins only once
     * the stream is ready.
     */
    private MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener()
    {
        @Override
        public void onPrepared(MediaPlayer mp)
        {
            Utils.log("MediaPlayer onPrepared");
            mediaPlayer.start();
        }
    };

    /**
     * Receives RadioManager status strings and maps them to a code, then updates the status text
     * or retries playback; unknown strings map to -1 and change nothing.
     */
    @Subscribe
    public void onEvent(String status)
    {
        int s;
        switch (status)
        {
            case "PlaybackStatus_LOADING": s = 0; break;
            case "PlaybackStatus_PLAYING": s = 1; break;
            case "PlaybackStatus_STOPPED": s = 3; break;
            case "PlaybackStatus_PAUSED": s = 2; break;
            case "PlaybackStatus_ERROR": s = 4; break;
            default: s = -1; break;
        }

        switch (s)
        {
            case 0:
                onRadioLoading();
                break;

            case 1:
                if(radioStatus != null)
                {
                    // Clears the status only if it still reads "loading", so another message shown
                    // there is left in place.
                    if (radioStatus.getText().toString().equals(getString(R.string.loading)))
                    {
                        radioStatus.setText(R.string.empty);
                    }
                }
                break;

            case 2:
            case 3:
                if(radioStatus != null)
                {
                    radioStatus.setText(R.string.empty);
                }
                break;

            case 4:
                // Requires currentRadio; m3u8 streams get a blank status rather than the
                // not-available message before the retry.
                if(currentRadio.uri.contains(".m3u8"))
                {
                    radioStatus.setText(R.string.empty);
                }else{
                    radioStatus.setText(R.string.notavailable);
                }

                try
                {
                    // selectRadio resets the player before each selection, so it is idle here on
                    // the first error; a second error for the same station finds it already set
                    // and the exception is printed.
                    getMediaPlayer().setDataSource(currentRadio.uri);
                    getMediaPlayer().prepareAsync();
                }
                catch (Exception e)
                {
                    System.out.println(e.toString());
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Resets the fallback player, updates the labels and image, then either starts playback or
     * defers it to the interstitial. db.parseRadio runs before r.uri is read for playback.
     */
    public void selectRadio(Radio r)
    {
        getMediaPlayer().stop();
        getMediaPlayer().reset();

        Utils.log("Select Radio "+r.name);

        db.parseRadio(r);

        radioName.setText(r.name);

        if(radioName2 != null)
        {
            radioName2.setText(r.name);
        }

        if(radioPlay != null)
        {
            Drawable image = r.getLogo(this, db.country.getImageUrl());
            if(image != null)
            {
                radioPlay.setImageDrawable(image);
            }
        }

        // Clearing the status first lets the loading event set its own text.
        radioStatus.setText("");

        String image = r.image.replace(".jpg", "").replace(".png", "").replace(".jpeg", "");
        getResources().getIdentifier(image, "drawable", getPackageName());

        // Post-increment runs on every call and short-circuit means the ad check starts only from
        // the second selection: first call 0 >= 1 fails and the count becomes 1; second call 1 >=
        // 1 passes and Show is tried.
        if (clickCounter++ >= 1 && interstitial.Show(true, this))
        {
            Utils.log("play after interstitial show");
            // Playback waits for onAdClosed; stopping now keeps the old station from playing
            // behind the ad.
            interRadio = r;
            radioManager.stop();
        }
        else
        {
            // Taken before playback starts and held until the stop button releases it.
            AquireWifiLock();

            Utils.log("no inter, play "+r.name + " uri:" + r.uri);
            currentRadio = r;
            if(radioManager == null)
                Utils.log("WTF RADIO MANAGER");
            radioManager.playOrPause(r);
        }

    }

    /**
     * Depends on currentRadio being set by an earlier selection; the Database supplies the
     * neighbouring station and selectRadio plays it, which may show an interstitial.
     */
    public void nextRadio(boolean forward)
    {
        Radio nextRadio;
        if(forward)
        {
            Utils.log("get next radio of "+ currentRadio.name);
            nextRadio = Database.getInstance().getNextRadio(currentRadio);
        }else{
            Utils.log("get previous radio of "+currentRadio.name);
            nextRadio = Database.getInstance().getPreviousRadio(currentRadio);
        }

        selectRadio(nextRadio);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        int action = event.getAction();
        int keyCode = event.getKeyCode();

        // The system changes the volume on key down, after this; by key up the level is the new
        // one.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
        {
            // Reads the level on key up, when the change has already been applied, and moves the
            // bar to match.
            if (action == KeyEvent.ACTION_UP)
            {
                SeekBar v = findViewById(R.id.volumebar);
                if(v != null)
                {
                    Utils.log("volume is "+ radioManager.getStreamVolume());
                    v.setProgress(radioManager.getStreamVolume());
                }
            }
        }

        // The event is always passed on, so the system still changes the volume itself.
        return super.dispatchKeyEvent(event);
    }
}
