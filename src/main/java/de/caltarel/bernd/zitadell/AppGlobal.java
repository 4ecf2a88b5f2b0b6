package de.caltarel.bernd.zitadell;

import android.app.Application;

import java.util.ArrayList;
import java.util.Timer;

/**
 * State that all screens share. The values below are those of the first start; MainActivity
 * replaces them with the saved settings from the second start on.
 */
public class AppGlobal extends Application
{
    Datenbank chDB;
    boolean bDBistBereit = false;
    boolean bDBwirdGeladen = false;
    boolean bInstallStart = false;
    boolean bAdminErlaubt = true;
    boolean bAdmin = false;
    boolean bAdminStart = false;
    Timer timer;

    // Auswahl der Zitate
    boolean bStichwort = false;
    String sStichwort = "";
    boolean bVor = true;
    boolean bLaufend = false;
    boolean bAutomatik = false;
    boolean bFrei = true;
    boolean bKategorie = false;
    boolean bNummer = false;
    long lWahlKategorie = -1L;
    long lWahlNummer = -1L;

    // Quelle: eine Kategorie je Asset-Datei, in der Reihenfolge von MainActivity.initAsset
    boolean bAlle = true;
    boolean bDeutsch = false;
    boolean bEnglisch = false;
    boolean bVatikan = false;
    long lMinQuelle = 1L;
    long lMaxQuelle = 41L;
    long lMinDeutsch = 1L;
    long lMaxDeutsch = 22L;
    long lMinEnglisch = 23L;
    long lMaxEnglisch = 35L;
    long lMinVatikan = 36L;
    long lMaxVatikan = 41L;

    // Zeit in Sekunden (0 = manuell) und Anzahl in Historie
    int iZeitMin = 0;
    int iZeitMax = 60;
    int iZeit = 10;
    boolean bManuell = false;
    int iDauer = 10555;
    long lAnzahlMin = 0L;
    long lAnzahlMax = 50L;
    long lAnzahl = 10L;

    // Werte der SeekBars im Einstellungsdialog
    int iSeekBarMin, iSeekBarMax, iSeekBarWert;
    int iSeekZeitMin, iSeekZeitMax, iSeekZeitWert;
    int iSeekAnzahlMin, iSeekAnzahlMax, iSeekAnzahlWert;

    // Zuletzt angezeigtes Zitat
    long lAktID, lAktPos, lAktKategorie, lAktNummer;

    // Liste zum Bearbeiten
    ArrayList<Zitat> lsEdZitate = new ArrayList<Zitat>();
    AdaptZitate adZitate;
    int iSelected = -1;
    long lBeginnPos = 0L;
}
