/*
 * Drives MActDisplay after Start has imported the assets. AppGlobal fields are set before each
 * activity is built, because the activity reads them in onCreate and onResume. The tests cover the
 * timer path from the main screen, ordered stepping with wrap-around in both directions, keyword
 * filtering without a match, and the history limit.
 */
package de.caltarel.bernd.zitadell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MActDisplayTest
{
    private AppGlobal myApp;

    /** Imports the assets, then shows the vatikan file alone, in order, by hand. */
    private MActDisplay oeffneVatikan()
    {
        Start.mainActivity();
        myApp = Start.app();
        // The range 41 to 41 is the last category, which AppGlobal's comments tie to the vatikan
        // file. Its three quotes are checked by their text.
        myApp.lMinQuelle = 41;
        myApp.lMaxQuelle = 41;
        myApp.bLaufend = true;
        // Manual mode keeps onResume from starting a worker, so only clicks move on.
        myApp.bManuell = true;
        return Robolectric.buildActivity(MActDisplay.class).setup().get();
    }

    private static String text(MActDisplay activity)
    {
        return ((TextView)activity.findViewById(R.id.tvZitat)).getText().toString();
    }

    private static String weiter(MActDisplay activity)
    {
        activity.findViewById(R.id.btWeiter).performClick();
        return text(activity);
    }

    @Test
    public void anzeigeVomHauptschirmMitTimer()
    {
        MainActivity main = Start.mainActivity().get();
        myApp = Start.app();
        myApp.bLaufend = true;
        // With bLaufend set, the first pick is id 1 at position 1. The 500 ms period keeps the
        // wait for the second quote short.
        myApp.iDauer = 500;
        main.findViewById(R.id.btAnzeige).performClick();
        Intent intent = shadowOf(myApp).getNextStartedActivity();
        ActivityController<MActDisplay> controller = Robolectric.buildActivity(MActDisplay.class, intent).setup();
        MActDisplay activity = controller.get();

        assertEquals(myApp.chDB.getZitat(1).getSpruch(), text(activity));
        assertEquals("1/1", ((TextView)activity.findViewById(R.id.tvInfo)).getText().toString());
        assertEquals(1, myApp.lAktID);
        assertEquals(1, myApp.lAktPos);

        // the ThreadWorker's message 0 shows the next quote
        long lEnde = System.currentTimeMillis() + 10000;
        // The worker's message reaches the activity only when the test idles the main looper. So
        // the loop idles and yields until lAktPos reaches 2 or ten seconds pass.
        while (myApp.lAktPos < 2 && System.currentTimeMillis() < lEnde) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertEquals(myApp.chDB.getZitat(2).getSpruch(), text(activity));
        // Pausing through the controller runs onPause, which has to clear the worker's run flag.
        controller.pause();
        assertFalse(activity.worker.bRun);
    }

    @Test
    public void laufendVorUndZurueckMitUmlauf()
    {
        MActDisplay activity = oeffneVatikan();
        assertEquals("Carpe diem.", text(activity));
        assertEquals("Errare humanum est.", weiter(activity));
        assertEquals("Festina lente.", weiter(activity));
        assertEquals("Carpe diem.", weiter(activity));
        // Going backwards from position 1 wraps to the last quote, at one-based position 3.
        myApp.bVor = false;
        assertEquals("Festina lente.", weiter(activity));
        assertEquals(3, myApp.lAktPos);
    }

    @Test
    public void stichwortFiltertUndOhneTrefferBleibtDasZitat()
    {
        Start.mainActivity();
        myApp = Start.app();
        myApp.bManuell = true;
        myApp.bStichwort = true;
        myApp.sStichwort = "Gold";
        MActDisplay activity = Robolectric.buildActivity(MActDisplay.class).setup().get();
        for (int i = 0; i < 5; i++) {
            assertTrue(weiter(activity).contains("Gold"));
        }
        String sVorher = text(activity);
        myApp.sStichwort = "Quarkstrudel";
        // With no match, doWeiter returns early, so the text stays and only the toast reports it.
        assertEquals(sVorher, weiter(activity));
        assertEquals("Kein Zitat passt zur Auswahl", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historieZurueckBisZumAeltesten()
    {
        MActDisplay activity = oeffneVatikan();
        // With a history of two, only the second and third quotes remain after three are shown.
        myApp.lAnzahl = 2;
        weiter(activity);
        weiter(activity);
        assertEquals("Festina lente.", text(activity));
        activity.findViewById(R.id.btZurueck).performClick();
        assertEquals("Errare humanum est.", text(activity));
        // "Carpe diem." fell out of the history of two
        activity.findViewById(R.id.btZurueck).performClick();
        assertEquals("Errare humanum est.", text(activity));
        assertEquals("Kein älteres Zitat in der Historie", ShadowToast.getTextOfLatestToast());

        // without history there is no step back
        myApp.lAnzahl = 0;
        // Ordered stepping wraps to the first quote. With lAnzahl 0 it is trimmed out at once,
        // iHistPos is -1, and btZurueck refuses.
        assertEquals("Carpe diem.", weiter(activity));
        activity.findViewById(R.id.btZurueck).performClick();
        assertEquals("Carpe diem.", text(activity));
    }
}
