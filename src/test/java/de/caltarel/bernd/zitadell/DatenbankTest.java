/*
 * Checks Datenbank against small hand-built tables under Robolectric. fuelle inserts rows in
 * order, so their ids are 1, 2, and so on. The tests then check counts, lookups, free categories
 * and numbers, id ranges per filter and the display filter.
 */
package de.caltarel.bernd.zitadell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DatenbankTest
{
    private final Datenbank db = new Datenbank(Start.app());

    /** Inserts one row per pair of kategorie and nummer; ids 1, 2, ... in that order. */
    private void fuelle(long... kategorieNummer)
    {
        ArrayList<Zitat> liste = new ArrayList<Zitat>();
        // Reads the arguments as category/number pairs, so it needs an even count. The text is
        // numbered per pair; for example, the third pair becomes Zitat 3.
        for (int i = 0; i < kategorieNummer.length; i += 2) {
            liste.add(new Zitat(kategorieNummer[i], kategorieNummer[i + 1], "Zitat " + (i / 2 + 1)));
        }
        db.insertFast(liste);
    }

    @Test
    public void einfuegenAendernLoeschen()
    {
        fuelle(1, 1, 1, 2, 2, 1);
        assertEquals(3, db.getAnzahl());
        assertEquals(2, db.getAnzahl(1, 1));
        assertTrue(db.isVorhanden(2, 5));
        assertFalse(db.isVorhanden(3, 5));

        // Inserting with an id that already exists returns -1 and adds nothing. Inserting with a
        // new id returns that id.
        assertEquals(-1, db.insertZitat(new Zitat(2, 1, 9, "doppelte ID")));
        assertEquals(7, db.insertZitat(new Zitat(7, 3, 1, "neue ID")));
        assertEquals(4, db.getAnzahl());

        assertEquals(1, db.updateInhalt(new Zitat(2, 5, 6, "geändert")));
        Zitat zitat = db.getZitat(2);
        assertEquals(5, zitat.getKategorie());
        assertEquals(6, zitat.getNummer());
        assertEquals("geändert", zitat.getSpruch());
        // updateInhalt returns 1 for the changed row and 0 for an unknown id. deleteData of an
        // unknown id has no effect on the count.
        assertEquals(0, db.updateInhalt(new Zitat(99, 1, 1, "fehlt")));

        db.deleteData(2);
        db.deleteData(99);
        assertNull(db.getZitat(2));
        assertEquals(3, db.getAnzahl());
    }

    @Test
    public void listeAbID()
    {
        fuelle(1, 1, 1, 2, 1, 3, 1, 4);
        // getListe(2, 2) yields ids 2 and 3, so the arguments act as a starting id and a count. A
        // start beyond the last id gives an empty list.
        ArrayList<Zitat> liste = db.getListe(2, 2);
        assertEquals(2, liste.size());
        assertEquals(2, liste.get(0).getID());
        assertEquals("Zitat 3", liste.get(1).getSpruch());
        assertTrue(db.getListe(5, 10).isEmpty());
    }

    @Test
    public void freieKategorieUndNummer()
    {
        assertEquals(1, db.getFreieKategorie());
        // Categories 1, 2 and 4 are then in use, so the gap at 3 is found.
        fuelle(1, 1, 1, 2, 2, 1, 2, 2, 2, 3, 4, 1);
        assertEquals(3, db.getFreieKategorie());
        assertEquals(3, db.getFreieNummer(1));
        assertEquals(1, db.getFreieNummer(2));
        // Deleting ids 1 to 5 leaves only the row of category 4.
        db.deleteData(1);
        db.deleteData(2);
        db.deleteData(3);
        db.deleteData(4);
        db.deleteData(5);
        fuelle(3, 1);
        // 3 and 4 give 5: a gap below the smallest is not found
        assertEquals(5, db.getFreieKategorie());
    }

    @Test
    public void gueltigeKategorieUndIDs()
    {
        fuelle(1, 1, 3, 1, 3, 2, 7, 1, 7, 2);
        // The used categories are 1, 3 and 7. An unused category maps to the next lower used one
        // (5 gives 3), a used one maps to itself, and 0 stays 0.
        assertEquals(3, db.getlegalKategorie(5));
        assertEquals(7, db.getlegalKategorie(7));
        assertEquals(0, db.getlegalKategorie(0));
        assertEquals(1, db.getMinID());
        assertEquals(5, db.getMaxID());
        // Minimum and maximum id per category and number, with -1 leaving that part open. Category
        // 3 spans ids 2 to 3, number 1 spans ids 1 to 4, and (7, 2) is only id 5. (0, 0) gives the
        // overall maximum, 5.
        assertEquals(2, db.getMinID(3, -1));
        assertEquals(3, db.getMaxID(3, -1));
        assertEquals(1, db.getMinID(-1, 1));
        assertEquals(4, db.getMaxID(-1, 1));
        assertEquals(5, db.getMinID(7, 2));
        assertEquals(5, db.getMaxID(0, 0));
    }

    @Test
    public void filterFuerDieAnzeige()
    {
        fuelle(1, 1, 1, 2, 2, 1, 2, 2, 3, 1);
        // The arguments are the lowest and highest category, category, number, keyword flag and
        // keyword. Number 2 in categories 1 to 3 matches two rows; adding category 2 leaves one.
        assertEquals(2, db.getAnzahl(1, 3, -1, 2, false, null));
        assertEquals(1, db.getAnzahl(1, 3, 2, 2, false, null));
        assertEquals(3, db.getAnzahl(1, 3, -1, 1, false, null));
        assertEquals(2, db.getAnzahl(2, 3, -1, 1, false, null));
        assertEquals(1, db.getAnzahl(1, 3, -1, -1, true, "itat 4"));
        // Category 2, number 2 is id 4, at position 0 of its one-row selection. A selection with
        // no match returns null, and getPos still reads 0.
        Zitat zitat = db.getZitat(1, 3, 2, 2, false, null, true, false, -1);
        assertEquals(4, zitat.getID());
        assertEquals(0, db.getPos());
        assertNull(db.getZitat(1, 3, 5, -1, false, null, true, false, -1));
        assertEquals(0, db.getPos());
    }
}
