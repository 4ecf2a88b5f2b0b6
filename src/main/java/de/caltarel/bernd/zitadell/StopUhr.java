package de.caltarel.bernd.zitadell;

import android.os.SystemClock;
import android.util.Log;

/**
 * Misst die Dauer eines Vorgangs und schreibt Name und Millisekunden ins Log.
 */
public class StopUhr
{
    private String sName = "";
    private long lStart;

    public void start(String sName)
    {
        this.sName = sName;
        lStart = SystemClock.elapsedRealtime();
    }

    public void stop()
    {
        Log.d("ZI", sName + ": " + (SystemClock.elapsedRealtime() - lStart) + " ms");
    }
}
