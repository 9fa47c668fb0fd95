/*
 * Sets the United Kingdom's logo folder, its three interstitial ids and its catalogue URL, then
 * adds ten built-in stations with ids 1 to 10 to the Database singleton. Each station has a logo
 * key and a direct stream URL.
 */
package com.dalbeto.britishradio.country;

/**
 * The United Kingdom's built-in catalogue; ids 1 to 10 are the keys remote rows from dataUrl
 * update by id.
 */
public class UnitedKingdom extends Country
{
    public UnitedKingdom()
    {
        // A station's image key is looked up under this folder, so the logo for image 'new.png' is
        // read from img/radios/uk/new.png.
        imageUrl = "http://station-catalog.example/img/radios/uk/";
        // getAdInterstitialId picks one of these three by Utils.ui: FBENSLIM, HARMONY, or the
        // Dalbeto id for any other value.
        adDalbetoInterstitialId  = "<ADMOB_DALBETO_INTERSTITIAL_ID_UK>";
        adHarmonyInterstitialId  = "<ADMOB_HARMONY_INTERSTITIAL_ID_UK>";
        adFbenslimInterstitialId = "<ADMOB_THIRD_INTERSTITIAL_ID_UK>";
        dataUrl   = "http://station-catalog.example/api/get/radios.php?c=uk&v=1&android=1";

        // Arguments are id, meta, name, image key and stream URI, the same fields a remote row
        // carries. A served row with id 2 replaces BBC Radio 2 in place, and a row with a new id
        // adds a station.
        Database.getInstance().addNewRadio(1, 1, "BBC Radio 1", "bbc1", "http://stream.live.vc.bbcmedia.co.uk/bbc_radio_one");
        Database.getInstance().addNewRadio(2, 1, "BBC Radio 2", "bbc2", "http://stream.live.vc.bbcmedia.co.uk/bbc_radio_two");
        Database.getInstance().addNewRadio(3, 1, "BBC Radio 3", "bbc3", "http://stream.live.vc.bbcmedia.co.uk/bbc_radio_three");
        Database.getInstance().addNewRadio(4, 1, "BBC Radio 4", "bbc4", "http://stream.live.vc.bbcmedia.co.uk/bbc_radio_fourfm");
        Database.getInstance().addNewRadio(5, 1, "BBC Radio 5 Live", "bbc5", "http://stream.live.vc.bbcmedia.co.uk/bbc_radio_five_live");
        Database.getInstance().addNewRadio(6, 1, "BBC Radio 6 Music", "bbc6", "http://stream.live.vc.bbcmedia.co.uk/bbc_6music");
        Database.getInstance().addNewRadio(7, 1, "Classic FM", "classicfm", "http://media-ice.musicradio.com/ClassicFMMP3");
        Database.getInstance().addNewRadio(8, 1, "Capital FM", "capital", "http://media-ice.musicradio.com/CapitalMP3");
        Database.getInstance().addNewRadio(9, 1, "Heart", "heart", "http://media-ice.musicradio.com/HeartLondonMP3");
        Database.getInstance().addNewRadio(10, 1, "LBC", "lbc", "http://media-ice.musicradio.com/LBCLondonMP3");
    }
}
