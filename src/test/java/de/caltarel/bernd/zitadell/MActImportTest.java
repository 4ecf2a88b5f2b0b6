/*
 * Writes a small quote file to external storage, opens the import screen from the main screen in
 * admin mode and imports the file. It then checks the new rows with their categories and numbers,
 * checks that the display screen can show them, and checks that a missing file only yields a
 * toast. Start.mainActivity waits for the first-start import, so the database holds 122 quotes
 * before this test adds any.
 */
package de.caltarel.bernd.zitadell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MActImportTest
{
    @Test
    public void dateiWirdZuNeuenKategorien() throws Exception
    {
        File datei = new File(Environment.getExternalStorageDirectory(), "zitate.txt");
        // FileOutputStream fails when the parent directory does not exist, so the storage
        // directory is created first.
        datei.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(datei)) {
            // The three Kopf lines come before the first quote; ### ends a quote and ~~~ opens the
            // next category, so two quotes share one category and the third gets the next.
            out.write(("Kopf\nKopf\nKopf\nErstes Zitat\n###\nZweites Zitat\n###\n~~~\nDrittes Zitat\n###\n")
                    .getBytes("windows-1252"));
        }
        AppGlobal myApp = Start.app();
        myApp.bAdmin = true;
        ActivityController<MainActivity> main = Start.mainActivity();
        main.get().findViewById(R.id.btImport).performClick();
        Intent intent = shadowOf(myApp).getNextStartedActivity();
        MActImport activity = Robolectric.buildActivity(MActImport.class, intent).setup().get();
        EditText etDatei = (EditText)activity.findViewById(R.id.etDatei);
        assertEquals(datei.getPath(), etDatei.getText().toString());

        activity.findViewById(R.id.btImport).performClick();
        // The 122 seeded quotes plus the three from the file give 125, and the new rows take IDs
        // 123 to 125.
        assertEquals("Importiert: 3, Aktuell: 125",
                ((TextView)activity.findViewById(R.id.tvStatus)).getText().toString());
        assertEquals("Zweites Zitat", myApp.chDB.getZitat(124).getSpruch());
        // The highest category after the first start is 41, so the file's categories become 42 and
        // 43, each numbered from 1.
        assertEquals(42, myApp.chDB.getZitat(124).getKategorie());
        assertEquals(2, myApp.chDB.getZitat(124).getNummer());
        assertEquals(43, myApp.chDB.getZitat(125).getKategorie());
        assertEquals(1, myApp.chDB.getZitat(125).getNummer());

        // back on the main screen the display reaches the new categories
        main.pause().stop().restart().start().resume();
        myApp.lWahlKategorie = 43;
        MActDisplay anzeige = Robolectric.buildActivity(MActDisplay.class).setup().get();
        assertEquals("Drittes Zitat", ((TextView)anzeige.findViewById(R.id.tvZitat)).getText().toString());

        // The still open import screen is pointed at a file that does not exist; the toast names
        // that path and the count stays at 125.
        etDatei.setText(new File(datei.getParentFile(), "fehlt.txt").getPath());
        activity.findViewById(R.id.btImport).performClick();
        assertEquals("Keine Zitate gelesen aus " + etDatei.getText(), ShadowToast.getTextOfLatestToast());
        assertEquals(125, myApp.chDB.getAnzahl());
    }
}
