/*
 * Test helpers that build MainActivity, wait until the first-start import has marked the database
 * ready, and return the application as AppGlobal.
 */
package de.caltarel.bernd.zitadell;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts MainActivity through the manifest and waits for the first-start import. */
class Start
{
    static ActivityController<MainActivity> mainActivity()
    {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        warte(app());
        return controller;
    }

    static void warte(AppGlobal myApp)
    {
        // Waits at most 60 seconds, idling the main looper each round so posted results arrive and
        // sleeping 5 ms to give the import's background work time; the last idle runs whatever was
        // posted at the end, even after a timeout.
        long lEnde = System.currentTimeMillis() + 60000;
        while (!myApp.bDBistBereit && System.currentTimeMillis() < lEnde) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AppGlobal app()
    {
        return (AppGlobal)RuntimeEnvironment.getApplication();
    }
}
