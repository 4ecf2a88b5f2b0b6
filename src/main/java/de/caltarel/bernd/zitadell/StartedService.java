package de.caltarel.bernd.zitadell;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Wird vom Alarm gestartet und ruft die MainActivity wieder auf.
*/

public class StartedService extends Service
{
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    /**
     * Started by the sleep alarm. Opens MainActivity and stops itself right away, so each alarm
     * gives one launch.
     */
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        rufeDialog();
        stopSelf();
        return START_STICKY;
    }

    private void rufeDialog()
    {
        //Start aus einem Service braucht eine neue Task
        Intent mainDialog = new Intent(this, MainActivity.class);
        mainDialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mainDialog);
    }
}
