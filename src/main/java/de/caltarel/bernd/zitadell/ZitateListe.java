/*
 * Loads quotes from a windows-1252 CSV, taken from the app assets or a file path, into an
 * in-memory list of Zitat objects. Each public loader stores an opened stream in the shared reader
 * and then runs a parser on it. The block parser skips the first vorspann lines and gathers lines
 * into spruch until a "###" line closes the quote, tagging it with the current kategorie. Each
 * "~~~" line raises kategorie. The test parser instead reads one quote per line. Results are
 * appended to the list; only the constructor clears it.
 */
package de.caltarel.bernd.zitadell;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ZitateListe {
    private final Context context;
    private InputStreamReader reader = null;
    /**
     * Category given to the next completed quote; it starts at 1 and is not reset between loads.
     */
    private long kategorie = 1;
    /**
     * Number of leading lines that zitateLesen skips.
     */
    private long vorspann = 0;
    /**
     * Text of the quote being assembled, kept across calls to auswerten.
     */
    private String spruch = "";

    ArrayList<Zitat> liste = new ArrayList<>();

    public ZitateListe(Context context){
        this.context = context;
        liste.clear();
    }

    // Liest Test-Daten-CSV aus Assets und füllt die Liste
    public void zitateTest(String assetname) {
        try {
            // If opening fails, the parser still runs with the previous reader value, and its
            // failure is logged by the parser's catch.
            reader = new InputStreamReader(context.getAssets().open(assetname), "windows-1252");
        } catch(IOException e) {
            Log.d("ZI", "IO-Fehler beim \u00d6ffnen/Asset " + e.getMessage());
        }
        zitateTestLesen();
    }

    // Liest Raw-CSV aus Assets und füllt die Liste
    public void zitateAsset(String assetname) {
        try {
            reader = new InputStreamReader(context.getAssets().open(assetname), "windows-1252");
        } catch(IOException e) {
            Log.d("ZI", "IO-Fehler beim \u00d6ffnen/Asset " + e.getMessage());
        }
        zitateLesen();
    }

    // Liest CSV-Datei und füllt Liste
    public void zitateDatei(String dateiname) {
        try {
            reader = new InputStreamReader(new FileInputStream(dateiname), "windows-1252");
        } catch(IOException e) {
            Log.d("ZI", "IO-Fehler beim \u00d6ffnen/Datei " + e.getMessage());
        }
        zitateLesen();

    }

    // Liest CSV von §reader, stellt zusammen und füllt §liste
    private void zitateLesen() {
        BufferedReader br = null;
        long zeilenZaehler = 1;
        try {
            br = new BufferedReader(reader);

            String zeile;

            while ((zeile = br.readLine()) != null) {
                if (zeilenZaehler++ > vorspann) {
                    auswerten(zeile);
                }
            }

            // A last quote with no closing "###" is flushed by passing a synthetic separator.
            if (spruch.length() > 0) {
                auswerten("###");
            }

        } catch (Exception e) {
            Log.d("ZI", "allgemeiner Fehler beim Lesen " + e.getMessage());
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                Log.d("ZI", "Fehler beim Close " + e.getMessage());
            }
        }
    }

    // Liest Testdatensatz ein
    private void zitateTestLesen() {
        BufferedReader br = null;
        long zeilenZaehler = 1;
        try {
            br = new BufferedReader(reader);

            String zeile;

            while ((zeile = br.readLine()) != null) {
                String[] buffer;
                buffer = TextUtils.split(zeile, ";");
                // Each line needs at least four fields, the first three integers; a bad line ends
                // reading in the catch, and earlier quotes stay added.
                liste.add(new Zitat(Integer.parseInt(buffer[0]),Integer.parseInt(buffer[1]),Integer.parseInt(buffer[2]),buffer[3]));
            }

        } catch (Exception e) {
            Log.d("ZI", "allgemeiner Fehler beim Lesen " + e.getMessage());
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                Log.d("ZI", "Fehler beim Close " + e.getMessage());
            }
        }
    }

    // CSV-Zeile auswerten und Zitat erstellen/füllen
    private void auswerten(String zeile) {
        // A space keeps a blank line as an empty line inside the quote; a quote made only of
        // blanks is dropped by the trim check below.
        if (zeile.length() == 0) {zeile = " ";}
        // The check uses contains, so any line holding "###" ends the quote, and the rest of that
        // line is discarded.
        if (zeile.contains("###")) {
            if (spruch.trim().length() > 0) {
                liste.add(new Zitat(kategorie,-1,spruch));
            }
            spruch = "";
        }
        else
        if (zeile.contains("~~~")) {
            kategorie++;
        }
        else
        if (spruch.length() == 0) {
            spruch = konvert(zeile);
        }
        else {
            spruch += "\n" + konvert(zeile);
        }
    }

    // Ersetzt Semikolons in der Zeile durch Kommas
    private String konvert(String zeile) {
        // Replaces every semicolon, so stored quote text never contains the CSV separator.
        return zeile.replace(';', ',');
    }

    // Liefert Liste der Zitate zurück
    public ArrayList<Zitat> getListe() {
        // Returns the live list itself, so later loads keep appending to what the caller holds.
        return liste;
    }

    /**
     * Takes effect for quotes completed after this call.
     */
    public void setKategorie(long kategorie) {
        this.kategorie = kategorie;
    }

    public void setVorspann(long vorspann) {
        this.vorspann = vorspann;
    }
}
