/*
 * Exercises the quote input screen, opened either by the main screen's insert button or by
 * choosing edit in a list row's dialog. New quotes are added after the 122 seeded ones, with the
 * chosen category as the default. An edit rewrites the tapped row and the list's cached object. A
 * delete question answered with no leaves nothing selected for the next new quote. Blank text or a
 * non-numeric field is refused by toast.
 */
package de.caltarel.bernd.zitadell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MActInputTest
{
    private static EditText feld(MActInput activity, int id)
    {
        return (EditText)activity.findViewById(id);
    }

    /**
     * Clicks insert on the given main screen and takes the intent the application recorded. It
     * builds the input screen from that same intent, so the screen starts as the app would start
     * it. setup runs it through create, start and resume.
     */
    private static ActivityController<MActInput> vomHauptschirm(MainActivity main)
    {
        main.findViewById(R.id.btInsert).performClick();
        Intent intent = shadowOf(Start.app()).getNextStartedActivity();
        return Robolectric.buildActivity(MActInput.class, intent).setup();
    }

    @Test
    public void zweiNeueZitateEingeben()
    {
        AppGlobal myApp = Start.app();
        myApp.bAdmin = true;
        MainActivity main = Start.mainActivity().get();

        ActivityController<MActInput> erstes = vomHauptschirm(main);
        // The category field is prefilled from lWahlKategorie, which is 41 after the first start;
        // the second input screen shows the same link with 7.
        assertEquals("41", feld(erstes.get(), R.id.etKategorie).getText().toString());
        feld(erstes.get(), R.id.etSpruch).setText("Erstes neues Zitat");
        erstes.get().findViewById(R.id.btSpeichern).performClick();
        assertEquals("Zitat gespeichert", ShadowToast.getTextOfLatestToast());
        assertTrue(erstes.get().isFinishing());
        erstes.pause().stop().destroy();

        myApp.lWahlKategorie = 7;
        MActInput zweites = vomHauptschirm(main).get();
        assertEquals("7", feld(zweites, R.id.etKategorie).getText().toString());
        feld(zweites, R.id.etNummer).setText("4");
        feld(zweites, R.id.etSpruch).setText("Zweites neues Zitat");
        zweites.findViewById(R.id.btSpeichern).performClick();

        // Two inserts after 122 quotes: the first gets ID 123 and the second 124, with its number
        // 4 taken from the edited field.
        assertEquals(124, myApp.chDB.getAnzahl());
        assertEquals("Erstes neues Zitat", myApp.chDB.getZitat(123).getSpruch());
        assertEquals(41, myApp.chDB.getZitat(123).getKategorie());
        assertEquals(4, myApp.chDB.getZitat(124).getNummer());
        MActList liste = Robolectric.buildActivity(MActList.class).setup().get();
        assertEquals(124, ((ListView)liste.findViewById(R.id.lvEintraege)).getAdapter().getCount());
    }

    @Test
    public void zitatAusDerListeAendern()
    {
        Start.mainActivity();
        AppGlobal myApp = Start.app();
        ActivityController<MActList> liste = Robolectric.buildActivity(MActList.class).setup();
        ListView lv = (ListView)liste.get().findViewById(R.id.lvEintraege);
        // Taps the first row, whose ID is 1; the positive button of the row dialog chooses edit,
        // and idling the main looper lets the click handler start the input screen before its
        // intent is read.
        lv.performItemClick(null, 0, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(liste.get()).getNextStartedActivity();
        // The list is paused while the input screen is on top and resumed after it closes; the
        // checks below show the state after that resume.
        liste.pause();
        ActivityController<MActInput> input = Robolectric.buildActivity(MActInput.class, intent).setup();
        assertEquals("Morgenstund hat Gold im Mund.", feld(input.get(), R.id.etSpruch).getText().toString());

        feld(input.get(), R.id.etKategorie).setText("2");
        feld(input.get(), R.id.etSpruch).setText("Morgenstund hat Brot im Mund.");
        input.get().findViewById(R.id.btSpeichern).performClick();
        input.pause().stop().destroy();
        liste.resume();

        // After the resume no row stays selected. The count is still 122, so the row was updated
        // in place. The adapter's first item is the same object as the first entry of lsEdZitate,
        // now carrying the new text.
        assertEquals(-1, myApp.iSelected);
        Zitat inDb = myApp.chDB.getZitat(1);
        assertEquals("Morgenstund hat Brot im Mund.", inDb.getSpruch());
        assertEquals(2, inDb.getKategorie());
        assertEquals(122, myApp.chDB.getAnzahl());
        Zitat inListe = (Zitat)lv.getAdapter().getItem(0);
        assertSame(myApp.lsEdZitate.get(0), inListe);
        assertEquals("Morgenstund hat Brot im Mund.", inListe.getSpruch());
    }

    @Test
    public void neuesZitatNachVerneinterLoeschfrageAendertKeineZeile()
    {
        AppGlobal myApp = Start.app();
        myApp.bAdmin = true;
        MainActivity main = Start.mainActivity().get();
        ActivityController<MActList> liste = Robolectric.buildActivity(MActList.class).setup();
        ((ListView)liste.get().findViewById(R.id.lvEintraege)).performItemClick(null, 2, 3);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        liste.get().onBackPressed();
        liste.pause().stop().destroy();
        Zitat getippt = myApp.lsEdZitate.get(2);

        MActInput input = vomHauptschirm(main).get();
        assertEquals("", feld(input, R.id.etSpruch).getText().toString());
        feld(input, R.id.etSpruch).setText("Ganz neu");
        input.findViewById(R.id.btSpeichern).performClick();
        // The new quote is inserted as row 123 and the tapped quote keeps its text, so the
        // declined delete left nothing that turns the save into an update.
        assertEquals(123, myApp.chDB.getAnzahl());
        assertEquals("Was du heute kannst besorgen, das verschiebe nicht auf morgen.", myApp.chDB.getZitat(getippt.getID()).getSpruch());
    }

    @Test
    public void leererTextUndFalscheZahlWerdenAbgelehnt()
    {
        Start.mainActivity();
        AppGlobal myApp = Start.app();
        MActInput activity = Robolectric.buildActivity(MActInput.class).setup().get();
        // Text made only of spaces counts as empty.
        feld(activity, R.id.etSpruch).setText("  ");
        activity.findViewById(R.id.btSpeichern).performClick();
        assertEquals("Bitte einen Text eingeben", ShadowToast.getTextOfLatestToast());

        feld(activity, R.id.etSpruch).setText("Ein Text");
        // An empty number field is not a number, so the save is refused, the screen stays open and
        // no row is added.
        feld(activity, R.id.etNummer).setText("");
        activity.findViewById(R.id.btSpeichern).performClick();
        assertEquals("Kategorie und Nummer müssen Zahlen sein", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(122, myApp.chDB.getAnzahl());
    }
}
