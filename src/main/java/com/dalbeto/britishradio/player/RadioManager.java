package com.dalbeto.britishradio.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.IBinder;

import com.dalbeto.britishradio.util.Radio;

/**
 * The app's one handle on the playback service: binds it with the application context and hands
 * it the station to play. The service posts every change of state on EventBus.
 */
public class RadioManager
{
    private static RadioManager instance = null;

    private final Context context;
    private RadioService service;

    private final ServiceConnection serviceConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder)
        {
            service = ((RadioService.LocalBinder) binder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            service = null;
        }
    };

    private RadioManager(Context context)
    {
        this.context = context;
    }

    /**
     * One instance for the application; a new application (a new process) gets a new one.
     */
    public static RadioManager with(Context context)
    {
        // Only the application context is kept. A static reference to an activity would leak it,
        // and the binding must outlive any one activity.
        Context app = context.getApplicationContext();
        // A different application context means a new application. The old instance's binding
        // belongs to the old one, so a new manager is made.
        if (instance == null || instance.context != app)
        {
            instance = new RadioManager(app);
        }
        return instance;
    }

    public void bind()
    {
        // BIND_AUTO_CREATE starts the service if needed. unbind() must pass this same
        // serviceConnection.
        context.bindService(new Intent(context, RadioService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void unbind()
    {
        context.unbindService(serviceConnection);
    }

    /**
     * service stays null until onServiceConnected runs, some time after bind() returns. A call
     * before then throws NullPointerException.
     */
    public void playOrPause(Radio radio)
    {
        service.playOrPause(radio.uri);
    }

    public void stop()
    {
        service.stop();
    }

    public int getStreamVolume()
    {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // This is the stream the service plays on.
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }
}
