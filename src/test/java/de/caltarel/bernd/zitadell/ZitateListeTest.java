/*
 * Checks the quote file parser on a crafted file, checks that a missing file gives an empty list,
 * and checks reading of the test asset.
 */
package de.caltarel.bernd.zitadell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ZitateListeTest
{
    @Test
    public void dateiFormat() throws Exception
    {
        File datei = File.createTempFile("zitate", ".txt");
        try (FileOutputStream out = new FileOutputStream(datei)) {
            // The three header lines are skipped, so their separators have no effect. Eins ends at
            // ###, and the empty line inside the second quote becomes a space. A line holding ###
            // anywhere ends that quote and is dropped. ~~~ moves to category 6, semicolons become
            // commas, and the last quote counts without a closing ###.
            out.write(("Kopf ###\nKopf ~~~\nKopf\nEins\n###\nZwei\n\nZwei ä\nx ### x\n~~~\n"
                    + "Drei; mit Semikolon\n###\nVier ohne Ende\n").getBytes("windows-1252"));
        }
        ZitateListe lesen = new ZitateListe(Start.app());
        lesen.setKategorie(5);
        lesen.setVorspann(3);
        lesen.zitateDatei(datei.getPath());
        ArrayList<Zitat> liste = lesen.getListe();

        assertEquals(4, liste.size());
        assertEquals("Eins", liste.get(0).getSpruch());
        assertEquals(5, liste.get(0).getKategorie());
        assertEquals("Zwei\n \nZwei ä", liste.get(1).getSpruch());
        assertEquals(5, liste.get(1).getKategorie());
        assertEquals("Drei, mit Semikolon", liste.get(2).getSpruch());
        assertEquals(6, liste.get(2).getKategorie());
        assertEquals("Vier ohne Ende", liste.get(3).getSpruch());
        // A quote read from a file carries ID -1.
        assertEquals(-1, liste.get(3).getID());
    }

    @Test
    public void fehlendeDateiGibtLeereListe()
    {
        ZitateListe lesen = new ZitateListe(Start.app());
        lesen.zitateDatei("/gibt/es/nicht.txt");
        assertTrue(lesen.getListe().isEmpty());
    }

    @Test
    public void testdatenBisZurFalschenZeile()
    {
        ZitateListe lesen = new ZitateListe(Start.app());
        lesen.zitateTest("test.csv");
        ArrayList<Zitat> liste = lesen.getListe();
        // Only two entries come back; the second takes its ID, category and number from the asset.
        assertEquals(2, liste.size());
        Zitat zweites = liste.get(1);
        assertEquals(4, zweites.getID());
        assertEquals(5, zweites.getKategorie());
        assertEquals(6, zweites.getNummer());
        assertEquals("Zwei", zweites.getSpruch());
    }
}
