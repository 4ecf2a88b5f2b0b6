/*
 * Checks the list screen's row layout and the deletion of a row through its two dialogs. It tests
 * the scroll buttons, whose steps and labels depend on the size of the loaded block, and the
 * loading of the next block when scrolling past the loaded one. It also checks that the start
 * position survives an edit and is reset when the screen finishes.
 */
package de.caltarel.bernd.zitadell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MActListTest
{
    /**
     * Clicks a button of the latest dialog, then idles the main looper so whatever the click posts
     * has run before the test goes on, such as the next dialog or the list refresh.
     */
    private static void antworte(int button)
    {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View v, int id)
    {
        return ((TextView)v.findViewById(id)).getText().toString();
    }

    @Test
    public void listeZeigenUndZitatLoeschen()
    {
        AppGlobal myApp = Start.app();
        myApp.bAdmin = true;
        MainActivity main = Start.mainActivity().get();
        main.findViewById(R.id.btListe).performClick();
        Intent intent = shadowOf(myApp).getNextStartedActivity();
        MActList activity = Robolectric.buildActivity(MActList.class, intent).setup().get();
        ListView lv = (ListView)activity.findViewById(R.id.lvEintraege);
        assertEquals(122, lv.getAdapter().getCount());
        // A null convertView makes the adapter build a fresh row; the first row shows ID 1, 1/1 in
        // the combined category and number field, and the text.
        View zeile = lv.getAdapter().getView(0, null, lv);
        assertEquals("1", text(zeile, R.id.tvZeileID));
        assertEquals("1/1", text(zeile, R.id.tvZeileKatNr));
        assertEquals("Morgenstund hat Gold im Mund.", text(zeile, R.id.tvZeileSpruch));

        long lID = myApp.lsEdZitate.get(2).getID();
        lv.performItemClick(null, 2, lID);
        assertEquals("Element bearbeiten oder löschen?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Negative on the first dialog leads to the delete confirmation and positive there
        // deletes; list and database then hold 121 rows, and position 2 holds the next ID.
        antworte(AlertDialog.BUTTON_NEGATIVE);
        antworte(AlertDialog.BUTTON_POSITIVE);
        assertEquals(121, lv.getAdapter().getCount());
        assertEquals(121, myApp.chDB.getAnzahl());
        assertNull(myApp.chDB.getZitat(lID));
        assertEquals(lID + 1, myApp.lsEdZitate.get(2).getID());
    }

    @Test
    public void schrittweiteJeListengroesse()
    {
        Start.mainActivity();
        AppGlobal myApp = Start.app();
        MActList activity = Robolectric.buildActivity(MActList.class).setup().get();
        TextView tvStatus = (TextView)activity.findViewById(R.id.tvStatus);
        Button btP10 = (Button)activity.findViewById(R.id.btScrollP10);
        // at most 1000 rows: -10, +10, +100
        assertEquals("-10", btP10.getText().toString());
        // Steps stop at the ends: from 10, two steps of -10 end at 1, and +100 from 101 stops at
        // 122, the row count.
        activity.findViewById(R.id.btScrollP100).performClick();
        assertEquals("Sroll: 10 / 122", tvStatus.getText().toString());
        btP10.performClick();
        btP10.performClick();
        assertEquals("Sroll: 1 / 122", tvStatus.getText().toString());
        activity.findViewById(R.id.btScrollP1000).performClick();
        assertEquals("Sroll: 101 / 122", tvStatus.getText().toString());
        activity.findViewById(R.id.btScrollP1000).performClick();
        assertEquals("Sroll: 122 / 122", tvStatus.getText().toString());

        // past the loaded block the next block is loaded from the current position
        activity.lAnzahl = 100;
        activity.findViewById(R.id.btScrollM100).performClick();
        activity.findViewById(R.id.btScrollP100).performClick();
        activity.findViewById(R.id.btScrollP1000).performClick();
        assertEquals("Sroll: 33 / 123", tvStatus.getText().toString());
        assertEquals(91, myApp.lsEdZitate.size());
        assertEquals(32, myApp.lsEdZitate.get(0).getID());
        assertEquals(91, ((ListView)activity.findViewById(R.id.lvEintraege)).getAdapter().getCount());

        // more than 1000 rows: +10, +100, +1000
        ArrayList<Zitat> liste = new ArrayList<Zitat>();
        for (int i = 1; i <= 1000; i++) {
            liste.add(new Zitat(42, i, "Zeile " + i));
        }
        // A thousand more rows give 1122, more than 1000, so the buttons become +10, +100 and
        // +1000; lBeginnPos is reset so the new screen starts at the top.
        myApp.chDB.insertFast(liste);
        myApp.lBeginnPos = 0;
        activity = Robolectric.buildActivity(MActList.class).setup().get();
        btP10 = (Button)activity.findViewById(R.id.btScrollP10);
        btP10.performClick();
        activity.findViewById(R.id.btScrollP1000).performClick();
        // +10 and then +1000 from the top gives 1010.
        assertEquals("Sroll: 1010 / 1122", ((TextView)activity.findViewById(R.id.tvStatus)).getText().toString());
        // a next block of at most 1000 rows relabels the buttons to the short steps
        activity.lAnzahl = 1050;
        activity.findViewById(R.id.btScrollP100).performClick();
        assertEquals(113, myApp.lsEdZitate.size());
        assertEquals("-10", btP10.getText().toString());
    }

    @Test
    public void bearbeitenBehaeltDenStartDerListe()
    {
        Start.mainActivity();
        AppGlobal myApp = Start.app();
        // The list starts at position 50; tapping its first row, ID 50, and choosing edit opens
        // the input screen while the list pauses.
        myApp.lBeginnPos = 50;
        ActivityController<MActList> liste = Robolectric.buildActivity(MActList.class).setup();
        ((ListView)liste.get().findViewById(R.id.lvEintraege)).performItemClick(null, 0, 50);
        antworte(AlertDialog.BUTTON_POSITIVE);
        liste.pause().resume();
        liste.get().findViewById(R.id.btScrollP100).performClick();
        // +10 from 50 gives 60, so the return from the edit kept the start; finishing the screen
        // then resets lBeginnPos to 0 on pause.
        assertEquals("Sroll: 60 / 123", ((TextView)liste.get().findViewById(R.id.tvStatus)).getText().toString());
        liste.get().finish();
        liste.pause();
        assertEquals(0, myApp.lBeginnPos);
    }
}
