/*
 * Tests the main screen, starting with the first-start import that fills the database from asset
 * files, one category per file. It also checks that this import does not repeat on restart, on
 * rotation or in a new process. Settings stored by one screen are read back by a new one. The idle
 * timer opens the display, and the sleep button sets a one-hour alarm whose service reopens the
 * main screen.
 */
package de.caltarel.bernd.zitadell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    @Test
    public void ersterStartImportiertAlleAssetsZweiterNicht()
    {
        MainActivity activity = Start.mainActivity().get();
        AppGlobal myApp = Start.app();
        // Without admin mode the display button is shown and the list button is hidden.
        assertEquals("Aktuell:122", ((TextView)activity.findViewById(R.id.tvStatus)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btAnzeige).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btListe).getVisibility());
        // one category per asset file, numbered from 1 in each
        assertEquals(1, myApp.chDB.getMinKategorie());
        assertEquals(41, myApp.chDB.getMaxKategorie());
        // The single category lMinDeutsch holds three quotes; the three source ranges hold 66, 39
        // and 17 quotes, which together make all 122.
        assertEquals(3, myApp.chDB.getAnzahl(myApp.lMinDeutsch, myApp.lMinDeutsch));
        assertEquals(1, myApp.chDB.getMinNummer(41, 41));
        assertEquals(3, myApp.chDB.getMaxNummer(41, 41));
        assertEquals(3, myApp.chDB.getMaxNummer(1, 41));
        assertEquals(66, myApp.chDB.getAnzahl(myApp.lMinDeutsch, myApp.lMaxDeutsch));
        assertEquals(39, myApp.chDB.getAnzahl(myApp.lMinEnglisch, myApp.lMaxEnglisch));
        assertEquals(17, myApp.chDB.getAnzahl(myApp.lMinVatikan, myApp.lMaxVatikan));

        // a new process starts with the first-start range and finds the quotes at once
        AppGlobal neu = new AppGlobal();
        myApp.lMinQuelle = neu.lMinQuelle;
        myApp.lMaxQuelle = neu.lMaxQuelle;
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(myApp.bDBistBereit);
        assertEquals(122, myApp.chDB.getAnzahl());
    }

    @Test
    public void laufenderImportStartetNichtNochmal()
    {
        ArrayList<Runnable> wartend = new ArrayList<Runnable>();
        // AsyncTasks are queued in the list instead of being run, so the restart and the rotation
        // below both happen before any import task has run.
        ShadowPausedAsyncTask.overrideExecutor(wartend::add);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // back from the About screen and turned, while the first import has not run yet
        controller.pause().stop().restart().start().resume();
        // A copy of the current configuration, set to landscape, makes the controller recreate the
        // activity.
        Configuration quer = new Configuration(controller.get().getResources().getConfiguration());
        quer.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(quer);
        // Running every queued task afterwards still leaves 122 quotes, so the import did not add
        // its quotes twice, and the display button is shown.
        for (Runnable task : wartend) {
            task.run();
        }
        Start.warte(Start.app());
        assertEquals(122, Start.app().chDB.getAnzahl());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.btAnzeige).getVisibility());
    }

    @Test
    public void einstellungenUeberlebenNeustart()
    {
        ActivityController<MainActivity> erster = Start.mainActivity();
        AppGlobal myApp = Start.app();
        myApp.bAdmin = true;
        myApp.bStichwort = true;
        myApp.sStichwort = "Gold";
        myApp.bLaufend = true;
        myApp.bVor = false;
        myApp.bAlle = false;
        myApp.bEnglisch = true;
        myApp.bFrei = false;
        myApp.bKategorie = true;
        myApp.lWahlKategorie = 25;
        myApp.iZeit = 0;
        myApp.lAnzahl = 20;
        // Destroying the first screen stores the settings; resetting each field to the default of
        // a fresh AppGlobal makes the checks below depend on what the new screen reads back.
        erster.pause().stop().destroy();

        AppGlobal neu = new AppGlobal();
        myApp.bAdmin = neu.bAdmin;
        myApp.bStichwort = neu.bStichwort;
        myApp.sStichwort = neu.sStichwort;
        myApp.bLaufend = neu.bLaufend;
        myApp.bVor = neu.bVor;
        myApp.bAlle = neu.bAlle;
        myApp.bEnglisch = neu.bEnglisch;
        myApp.bFrei = neu.bFrei;
        myApp.bKategorie = neu.bKategorie;
        myApp.lWahlKategorie = neu.lWahlKategorie;
        myApp.iZeit = neu.iZeit;
        myApp.lAnzahl = neu.lAnzahl;
        MainActivity zweiter = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(myApp.bAdmin);
        assertTrue(myApp.bStichwort);
        assertEquals("Gold", myApp.sStichwort);
        assertTrue(myApp.bLaufend);
        assertFalse(myApp.bVor);
        assertFalse(myApp.bAlle);
        assertTrue(myApp.bEnglisch);
        assertTrue(myApp.bKategorie);
        assertFalse(myApp.bFrei);
        assertEquals(25, myApp.lWahlKategorie);
        assertEquals(0, myApp.iZeit);
        assertEquals(20, myApp.lAnzahl);
        // the display reads the time as bManuell and iDauer
        assertTrue(myApp.bManuell);
        assertEquals(555, myApp.iDauer);
        // the restored source sets the range, admin shows its buttons
        assertEquals(myApp.lMinEnglisch, myApp.lMinQuelle);
        assertEquals(myApp.lMaxEnglisch, myApp.lMaxQuelle);
        assertEquals(View.VISIBLE, zweiter.findViewById(R.id.btListe).getVisibility());
    }

    @Test
    public void eineMinuteOhneEingabeOeffnetAnzeige()
    {
        ActivityController<MainActivity> controller = Start.mainActivity();
        MainActivity activity = controller.get();
        AppGlobal myApp = Start.app();
        assertNotNull(myApp.timer);

        // Runs the timer task at once instead of waiting for the minute, then idles the main
        // looper so that what it posts starts the display screen.
        activity.new MyTimerTask().run();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(myApp).getNextStartedActivity();
        assertEquals(MActDisplay.class.getName(), intent.getComponent().getClassName());

        // Pausing the screen clears the timer field.
        controller.pause();
        assertNull(myApp.timer);
    }

    @Test
    public void schlafenStelltWeckerUndServiceOeffnetWieder()
    {
        AppGlobal myApp = Start.app();
        myApp.bAdmin = true;
        MainActivity activity = Start.mainActivity().get();
        ShadowAlarmManager alarme = shadowOf((AlarmManager)myApp.getSystemService(Context.ALARM_SERVICE));

        // The alarm has to fall between one hour after the time taken before the click and one
        // hour after now, where 3600 * 1000 ms is one hour.
        long lVorher = System.currentTimeMillis();
        activity.findViewById(R.id.btSleep).performClick();
        ShadowAlarmManager.ScheduledAlarm alarm = alarme.getNextScheduledAlarm();
        assertTrue(alarm.getTriggerAtMs() >= lVorher + 3600 * 1000);
        assertTrue(alarm.getTriggerAtMs() <= System.currentTimeMillis() + 3600 * 1000);
        assertTrue(activity.isFinishing());

        // The alarm's PendingIntent holds the service intent. Started with it, StartedService has
        // to start MainActivity with FLAG_ACTIVITY_NEW_TASK, which Android requires when an
        // activity is started from outside an activity, and then stop itself.
        PendingIntent weckruf = alarm.operation;
        Intent serviceIntent = shadowOf(weckruf).getSavedIntent();
        ServiceController<StartedService> service =
                Robolectric.buildService(StartedService.class, serviceIntent).create().startCommand(0, 1);
        Intent start = shadowOf(myApp).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
        assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        // a new MainActivity drops an alarm that is still pending
        activity.findViewById(R.id.btSleep).performClick();
        assertNotNull(alarme.getNextScheduledAlarm());
        // create alone is enough, because building the new screen removes the pending alarm.
        Robolectric.buildActivity(MainActivity.class).create();
        assertNull(alarme.getNextScheduledAlarm());
    }
}
