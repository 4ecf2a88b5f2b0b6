/*
 * Tests the settings screen MActEinstellung and its dialog, opened from ibSettings or the settings
 * menu item. It clicks radio buttons, switches and checkboxes and fires seek bar changes, then
 * checks AppGlobal and the labels on screen. Save copies the dialog's choices into AppGlobal and
 * closes it. Cancel closes it and keeps the old values. Picking a source corrects a chosen
 * category outside that source's range. The last two tests cover the admin switch and a restart
 * that already has admin rights.
 */
package de.caltarel.bernd.zitadell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MActEinstellungTest
{
    private AppGlobal myApp;
    private MActEinstellung activity;

    /**
     * Runs the first start so the database is filled, builds the settings screen, and returns the
     * dialog that ibSettings opened.
     */
    private Dialog oeffneDialog()
    {
        Start.mainActivity();
        myApp = Start.app();
        activity = Robolectric.buildActivity(MActEinstellung.class).setup().get();
        activity.findViewById(R.id.ibSettings).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Calls the bar's registered listener directly with fromUser true, as a drag by hand would
     * report it, without moving the bar itself.
     */
    private static void ziehe(Dialog dialog, int id, int progress)
    {
        SeekBar sb = (SeekBar)dialog.findViewById(id);
        shadowOf(sb).getOnSeekBarChangeListener().onProgressChanged(sb, progress, true);
    }

    private String zeige(int id)
    {
        return ((TextView)activity.findViewById(id)).getText().toString();
    }

    private static String zeige(Dialog dialog, int id)
    {
        return ((TextView)dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void einstellungenWaehlenSpeichernUndAnzeigen()
    {
        MainActivity main = Start.mainActivity().get();
        myApp = Start.app();
        main.findViewById(R.id.btEinstellungen).performClick();
        Intent intent = shadowOf(myApp).getNextStartedActivity();
        activity = Robolectric.buildActivity(MActEinstellung.class, intent).setup().get();
        // These are the first-start defaults from AppGlobal: all sources, random order and 10
        // seconds.
        assertEquals("Alle", zeige(R.id.tvQuelle));
        assertEquals("zufällig", zeige(R.id.tvRichtung));
        assertEquals("10", zeige(R.id.tvZeit));

        shadowOf(activity).clickMenuItem(R.id.action_settings);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.rbEnglisch).performClick();
        // Picking the English source sets the range 23 to 35 at once, before save.
        assertEquals(23, myApp.lMinQuelle);
        assertEquals("35", zeige(dialog, R.id.tvWertMax));
        // Progress 2 over the English range gives category 23 + 2 = 25. The time values match
        // iZeit × 1000 + 555: 10 gives 10555 and 5 gives 5555.
        ziehe(dialog, R.id.sbWert, 2);
        ziehe(dialog, R.id.sbZeit, 5);
        ziehe(dialog, R.id.sbAnzahl, 20);
        ((Switch)dialog.findViewById(R.id.swLaufend)).setChecked(true);
        dialog.findViewById(R.id.cbStichwort).performClick();
        ((EditText)dialog.findViewById(R.id.etStichwort)).setText("step");
        dialog.findViewById(R.id.btSave).performClick();

        assertFalse(dialog.isShowing());
        assertEquals(25, myApp.lWahlKategorie);
        assertEquals(5, myApp.iZeit);
        assertEquals(5555, myApp.iDauer);
        assertEquals(20, myApp.lAnzahl);
        assertTrue(myApp.bLaufend);
        assertEquals("englische", zeige(R.id.tvQuelle));
        assertEquals("25", zeige(R.id.tvWahlKategorie));
        assertEquals("5", zeige(R.id.tvZeit));
        assertEquals("20", zeige(R.id.tvAnzahl));
        assertEquals("vorwärts", zeige(R.id.tvRichtung));
        assertEquals("step", zeige(R.id.tvStichwort));

        // the display follows: category 25, keyword "step"
        MActDisplay anzeige = Robolectric.buildActivity(MActDisplay.class).setup().get();
        // Category 25 with the keyword step leads the display to number 2 there, and the worker
        // carries the new period.
        assertEquals("25/2", ((TextView)anzeige.findViewById(R.id.tvInfo)).getText().toString());
        assertEquals(5555, anzeige.worker.iDauer);
    }

    @Test
    public void kategorieAusserhalbDerQuelleWirdKorrigiert()
    {
        Dialog dialog = oeffneDialog();
        // Set directly to a category outside the English range 23 to 35. Picking the source moves
        // it to the nearer end of that range: 5 becomes 23, and 40 becomes 22 for German.
        myApp.lWahlKategorie = 5;
        dialog.findViewById(R.id.rbEnglisch).performClick();
        assertEquals("Kategorie korrigiert von 5 auf 23", ShadowToast.getTextOfLatestToast());
        assertEquals(23, myApp.lWahlKategorie);
        myApp.lWahlKategorie = 40;
        dialog.findViewById(R.id.rbDeutsch).performClick();
        assertEquals("Kategorie korrigiert von 40 auf 22", ShadowToast.getTextOfLatestToast());
        assertEquals(22, myApp.lWahlKategorie);
        assertEquals("22", zeige(dialog, R.id.tvWertAkt));
    }

    @Test
    public void abbrechenBehaeltDieWerte()
    {
        // Every change here goes only through the dialog, so after cancel bLaufend, bFrei,
        // lWahlKategorie and iZeit must still hold their first-start values.
        Dialog dialog = oeffneDialog();
        ((Switch)dialog.findViewById(R.id.swLaufend)).setChecked(true);
        dialog.findViewById(R.id.rbKategorie).performClick();
        ziehe(dialog, R.id.sbWert, 4);
        ziehe(dialog, R.id.sbZeit, 30);
        dialog.findViewById(R.id.btCancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(myApp.bLaufend);
        assertTrue(myApp.bFrei);
        assertEquals(-1, myApp.lWahlKategorie);
        assertEquals(10, myApp.iZeit);
    }

    @Test
    public void schieberBereichJeAuswahl()
    {
        Dialog dialog = oeffneDialog();
        SeekBar sbWert = (SeekBar)dialog.findViewById(R.id.sbWert);
        // The value bar is hidden while free choice is active and shown for category or number.
        assertEquals(View.INVISIBLE, sbWert.getVisibility());
        dialog.findViewById(R.id.rbKategorie).performClick();
        assertEquals(View.VISIBLE, sbWert.getVisibility());
        // Over all 41 categories the bar runs from 0 to 40, where progress 0 means category 1. For
        // numbers, the maximum of 3 gives a bar from 0 to 2.
        assertEquals(40, sbWert.getMax());
        assertEquals(0, sbWert.getProgress());
        assertEquals("1", zeige(dialog, R.id.tvWertAkt));
        dialog.findViewById(R.id.rbNummer).performClick();
        assertEquals(2, sbWert.getMax());
        assertEquals("3", zeige(dialog, R.id.tvWertMax));
        // the time bar runs from iZeitMin, the value typed in the box moves the bar
        assertEquals(60, ((SeekBar)dialog.findViewById(R.id.sbZeit)).getMax());
        // The value typed into etWert between two clicks on cbAuswahl moves the bar: number 2 is
        // progress 1, and save stores 2 in lWahlNummer.
        dialog.findViewById(R.id.cbAuswahl).performClick();
        ((EditText)dialog.findViewById(R.id.etWert)).setText("2");
        dialog.findViewById(R.id.cbAuswahl).performClick();
        assertEquals(1, sbWert.getProgress());
        assertEquals("2", zeige(dialog, R.id.tvWertAkt));
        dialog.findViewById(R.id.btSave).performClick();
        assertEquals(2, myApp.lWahlNummer);
    }

    @Test
    public void adminEinschaltenKopiertDieDatenbank()
    {
        // Turning admin on and saving copies the database, which a toast reports.
        Dialog dialog = oeffneDialog();
        ((Switch)dialog.findViewById(R.id.swAdmin)).setChecked(true);
        dialog.findViewById(R.id.btSave).performClick();
        assertTrue(myApp.bAdmin);
        assertEquals("Adminrechte", zeige(R.id.tvAdmin));
        assertEquals("Die DB wurde erfolgreich kopiert..!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adminNachNeustartKopiertNichtNochmal()
    {
        ActivityController<MainActivity> erster = Start.mainActivity();
        myApp = Start.app();
        myApp.bAdmin = true;
        // Destroys the first MainActivity and resets bAdmin to the field's initial value from a
        // fresh AppGlobal. The second start must then take admin rights from the saved settings,
        // and no toast shows that no copy ran.
        erster.pause().stop().destroy();
        myApp.bAdmin = new AppGlobal().bAdmin;
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowToast.reset();
        activity = Robolectric.buildActivity(MActEinstellung.class).setup().get();
        assertEquals("Adminrechte", zeige(R.id.tvAdmin));
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
