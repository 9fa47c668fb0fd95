// Stand-in for the device's side of Android under Robolectric: what Android itself hands the app
// and Robolectric does not, the playback service's binder and a playable stream for every source.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import com.dalbeto.britishradio.player.RadioService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

public class AndroidParts
{
    public static void install(Application app)
    {
        // onBind gets null, not the binding Intent Android passes.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RadioService.class),
                Robolectric.buildService(RadioService.class).create().get().onBind(null));
        // An hour-long stream that is ready half a second after it is asked for.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 500));
    }
}
