/*
 * Checks two Utils helpers against served files: parsePlaylist, and checkNewApp with the static
 * fields it fills.
 */
package com.dalbeto.britishradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalbeto.britishradio.util.Utils;

import org.junit.Test;

public class UtilsTest extends AppHost
{
    @Test
    public void parsePlaylistTakesTheFirstHttpLineOrKeepsTheUrl() throws Exception
    {
        // The first line carrying an http address is taken, trimmed and cut after File1=. A
        // playlist that is not served makes parsePlaylist return the given url unchanged.
        serve("playlists.example/a.m3u", "#EXTM3U\n#EXTINF:-1,A\n  File1=http://s.example/a \nhttp://s.example/b\n");

        assertEquals("http://s.example/a", Utils.parsePlaylist("http://playlists.example/a.m3u"));
        assertEquals("http://playlists.example/none.pls", Utils.parsePlaylist("http://playlists.example/none.pls"));
    }

    @Test
    public void checkNewAppTakesTheFirstEntryForThisApp() throws Exception
    {
        // src is matched ignoring case, so A.B is the first entry for a.b. Its missing close
        // leaves newAppCanBeClosed false, and its image name is placed under the https new-app
        // image folder.
        serve(NEWAPP, "[{src:'x',dst:'x',image:'x'},{src:'A.B',dst:'first',image:'f.png'},{src:'a.b',dst:'second',image:'s',close:1}]");
        assertTrue(Utils.checkNewApp("a.b"));
        assertEquals("first", Utils.newAppPackageName);
        assertEquals("https://www.apps-host.example/apps/android/img/newapp/f.png", Utils.newAppImgUrl);
        assertFalse(Utils.newAppCanBeClosed);

        assertFalse(Utils.checkNewApp("c.d"));
        // With unparseable JSON, checkNewApp returns false.
        serve(NEWAPP, "not json");
        assertFalse(Utils.checkNewApp("a.b"));
    }
}
