/*
 * Runs the main menu. It puts the database object into AppGlobal and restores settings from
 * SharedPreferences. In onStart it either imports the quote assets in a background task or, when
 * the data is already present, shows the menu buttons and picks the source range. The buttons open
 * the other screens, or the sleep button schedules StartedService through AlarmManager an hour
 * ahead and finishes this screen. While this screen is resumed and the database is ready, a
 * one-minute timer opens MActDisplay. bDBwirdGeladen in AppGlobal guards against a second import,
 * bDBistBereit gates the buttons, the status text and the countdown, and onPause saves the
 * settings.
 */
package de.caltarel.bernd.zitadell;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends ActionBarActivity
        implements View.OnClickListener
{
    /**
     * Name of the preferences file shared by doSavePrefs and doLoadPrefs.
     */
    String sZitateSP = "myZitadellPrefs";
    AppGlobal myApp;
    Button btInsert;
    Button btListe;
    Button btAbout;
    Button btSleep;
    Button btImport;
    Button btAnzeige;
    Button btEinstellungen;
    TextView tvStatus;
    AlarmManager am;
    Intent sServiceIntent;
    PendingIntent sServicePendingIntent;
    /**
     * Copied to myApp.bAdminErlaubt and ANDed with the stored admin flag in doLoadPrefs, so false
     * keeps admin mode off whatever was saved.
     */
    Boolean bAdminErlaubt = true;
    /**
     * When true, onStart opens MActDisplay as soon as the data is ready; this class never changes
     * it from false.
     */
    Boolean bStartOhneMenu = false;
    /**
     * True between onResume and onPause; doStartCountDown starts a timer only while it is set.
     */
    boolean bAktiv = false;

    /**
     * Imported in this order by doLoadDBAsync, each asset under a fresh category from
     * getFreieKategorie.
     */
    String[] initAsset = {
            "quelleA21.txt","quelleA22.txt","quelleA23.txt","quelleA24.txt","quelleA27.txt","quelleA28.txt","quelleA29.txt",
            "quelleA30.txt","quelleA31.txt","quelleA32.txt","quelleA33.txt","quelleA34.txt","quelleA35.txt","quelleA36.txt", "galetti.txt",
            "quelleB16.txt","quelleB17.txt",
            "quelleC18.txt","quelleC19.txt","quelleC20.txt","quelleC25.txt","quelleC26.txt",
            "englisch.txt",
            "cookie01.txt","cookie02.txt","cookie03.txt","cookie04.txt","cookie05.txt",
            "cookie06.txt","cookie07.txt","cookie08.txt","cookie09.txt","cookie10.txt",
            "cookie11.txt","cookie12.txt",
            "holland.txt","berlin.txt","paris.txt","london.txt","madrid.txt","vatikan.txt",
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        myApp = (AppGlobal)getApplication();
        // Each onCreate puts a new Datenbank into myApp and clears bDBistBereit until onStart has
        // checked the stored data.
        myApp.chDB = new Datenbank(this);
        myApp.bDBistBereit = false;
        // Must run before onStart, because doStartKlar reads bAdmin and the language flags that
        // this loads.
        doLoadPrefs();

        am           = (AlarmManager)       getSystemService(ALARM_SERVICE);
        sServiceIntent       = new Intent(this, StartedService.class);
        // The same request code and intent give a matching PendingIntent, so the cancel below
        // removes an alarm set by an earlier sleep press, and opening the menu ends that pending
        // wake-up.
        sServicePendingIntent= PendingIntent.getService(this, 17, sServiceIntent, 0);

        am.cancel(sServicePendingIntent);

        btInsert      = (Button)findViewById(R.id.btInsert);
        tvStatus      = (TextView)findViewById(R.id.tvStatus);
        btListe        = (Button)findViewById(R.id.btListe);
        btAbout        = (Button)findViewById(R.id.btAbout);
        btImport       = (Button)findViewById(R.id.btImport);
        btAnzeige      = (Button)findViewById(R.id.btAnzeige);
        btEinstellungen= (Button)findViewById(R.id.btEinstellungen);
        btSleep        = (Button)findViewById(R.id.btSleep);

        btInsert.setOnClickListener(this);
        btListe.setOnClickListener(this);
        btAbout.setOnClickListener(this);
        btImport.setOnClickListener(this);
        btAnzeige.setOnClickListener(this);
        btEinstellungen.setOnClickListener(this);
        btSleep.setOnClickListener(this);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // An import still running from an earlier start ends with doStartKlar itself.
        if (myApp.bDBwirdGeladen)
            return;
        // onStart runs on every return to this screen, so the check repeats; missing data for the
        // current source range starts the import, otherwise the screen is ready at once.
        if (!myApp.chDB.isVorhanden(myApp.lMinQuelle,myApp.lMaxQuelle)){
            doLoadDB();
        } else {
            myApp.bDBistBereit = true;
            doStartKlar();
            if (bStartOhneMenu) {
                Intent intent = new Intent(this, MActDisplay.class);
                startActivity(intent);
            }
        }
    }

    private void doStartKlar()
    {
        // Called from onStart and from onPostExecute; until the data is ready it changes nothing.
        if (myApp.bDBistBereit) {
            btAnzeige.setVisibility(View.VISIBLE);
            btEinstellungen.setVisibility(View.VISIBLE);
            // Admin buttons appear only when bAdmin is set; doLoadPrefs loads it only together
            // with bAdminErlaubt.
            if (myApp.bAdmin){
                btImport.setVisibility(View.VISIBLE);
                btInsert.setVisibility(View.VISIBLE);
                btListe.setVisibility(View.VISIBLE);
                btSleep.setVisibility(View.VISIBLE);
            }
            // The range starts as all stored categories, and each set language flag overrides it
            // in turn; with bDeutsch and bVatikan both set, the Vatikan range wins.
            myApp.lMinQuelle = myApp.chDB.getMinKategorie();
            myApp.lMaxQuelle = myApp.chDB.getMaxKategorie();
            if (myApp.bDeutsch){
                myApp.lMinQuelle = myApp.lMinDeutsch;
                myApp.lMaxQuelle = myApp.lMaxDeutsch;
            }
            if (myApp.bEnglisch){
                myApp.lMinQuelle = myApp.lMinEnglisch;
                myApp.lMaxQuelle = myApp.lMaxEnglisch;
            }
            if (myApp.bVatikan){
                myApp.lMinQuelle = myApp.lMinVatikan;
                myApp.lMaxQuelle = myApp.lMaxVatikan;
            }
            doStartCountDown();
        }
    }

    //Lädt die DB aus den Assets, wenn sie noch nicht vorhanden ist
    private void doLoadDB()
    {
        Toast.makeText(this, "Zitate werden in der DB gespeichert", Toast.LENGTH_SHORT).show();
        myApp.bDBwirdGeladen = true;
        doLoadDBAsync task = new doLoadDBAsync();
        // execute hands the asset names to doInBackground as params.
        task.execute(initAsset);
    }

    /** Per AsyncTask in der Datenbank speichern. */
    private class doLoadDBAsync extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            long lNummer = 1L;
            long lKategorie = 1L;
            // Last category seen, kept across assets; a change restarts numbering at 1, so three
            // quotes of one category get 1, 2 and 3.
            long lMerkeKategorie = -1L;
            StopUhr meineStopUhr = new StopUhr();
            meineStopUhr.start("Speichern DB aus Assets");
            for (String assetname : params) {
                // The fresh category is set on the reader before parsing; the category read back
                // from each quote below decides the numbering.
                lKategorie = myApp.chDB.getFreieKategorie(); //alle assets als neue Kategorie anhängen
                lNummer = 1;
                ZitateListe myLesen = new ZitateListe(MainActivity.this);
                myLesen.setKategorie(lKategorie);
                myLesen.setVorspann(3L);
                myLesen.zitateAsset(assetname);
                ArrayList<Zitat> importListe = myLesen.getListe();
                for (Zitat zitat : importListe) {
                    lKategorie = zitat.getKategorie();
                    if (lMerkeKategorie != lKategorie) //Wechsel der Kategorie -> Nummer = 1
                        lNummer = 1L;
                    lMerkeKategorie = lKategorie;
                    zitat.setNummer(lNummer);
                    lNummer++;
                    zitat.setID(-1L); //Datenbank vergibt die ID selbst
                    // lNummer has already been advanced, so this fires after every 1000 quotes of
                    // one category, e.g. after the 999th when lNummer becomes 1000, and it reports
                    // the stored count plus lNummer.
                    if (lNummer % 1000 == 0) {
                        publishProgress((int)(myApp.chDB.getAnzahl(myApp.lMinQuelle,myApp.lMaxQuelle)+lNummer));
                    }
                }
                // The whole asset is numbered first and then written in one insertFast call; the
                // progress after it reports the stored count.
                myApp.chDB.insertFast(importListe);
                publishProgress((int)myApp.chDB.getAnzahl(myApp.lMinQuelle,myApp.lMaxQuelle));
            }
            meineStopUhr.stop();
            return "Aktuell:"+myApp.chDB.getAnzahl(myApp.lMinQuelle,myApp.lMaxQuelle);
        }

        @Override
        protected void onPostExecute(String result) {
            Toast.makeText(MainActivity.this, "Speichern erfolgreich, es sind "+
                    myApp.chDB.getAnzahl(myApp.lMinQuelle,myApp.lMaxQuelle)+" Zitate vorhanden.", Toast.LENGTH_SHORT).show();
            tvStatus.setText(result);
            // onPostExecute runs on the UI thread; bDBistBereit must be set before doStartKlar,
            // which otherwise does nothing.
            myApp.bDBwirdGeladen = false;
            myApp.bDBistBereit = true;
            doStartKlar();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            String spg = "";
            // Each value becomes a number followed by a dot, so a single 3000 shows as 3000.
            for (Integer ii : values) {
                spg = spg + ii + ".";
            }
            tvStatus.setText(spg);
            super.onProgressUpdate(values);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = null;
        switch (v.getId()){
            case R.id.btInsert:
                intent = new Intent(this,MActInput.class);
                break;
            case R.id.btListe:
                intent = new Intent(this,MActList.class);
                break;
            case R.id.btImport:
                intent = new Intent(this,MActImport.class);
                break;
            case R.id.btAbout:
                intent = new Intent(this,MActAbout.class);
                break;
            case R.id.btSleep:
                //Starten der StartedService nach einer Stunde
                am.set(AlarmManager.RTC, System.currentTimeMillis() + (3600*1000), sServicePendingIntent);
                // finish closes the menu, so the service started by the alarm brings it up again.
                finish();
                break;
            case R.id.btAnzeige:
                intent = new Intent(this,MActDisplay.class);
                break;
            case R.id.btEinstellungen:
                intent = new Intent(this,MActEinstellung.class);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        bAktiv = true;
        // Until the import ends, the status line keeps the progress text.
        if (myApp.bDBistBereit) {
            tvStatus.setText("Aktuell:" + myApp.chDB.getAnzahl(myApp.lMinQuelle, myApp.lMaxQuelle));
        }
        // Restarts the one-minute countdown on every return to this screen.
        doStartCountDown();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        bAktiv = false;
        doStopCountDown();
        // Settings are saved on every pause, including the bInstallStart marker set on the first
        // start.
        doSavePrefs();
    }

    private void doSavePrefs()
    {
        SharedPreferences preferences = getSharedPreferences(sZitateSP,MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("Install",myApp.bInstallStart);
        editor.putBoolean("Admin",myApp.bAdmin);
        editor.putBoolean("BStichwort",myApp.bStichwort);
        editor.putString("Stichwort",myApp.sStichwort);
        editor.putBoolean("Vorwaerts",myApp.bVor);
        editor.putBoolean("Laufend",myApp.bLaufend);
        editor.putBoolean("Auto",myApp.bAutomatik);
        editor.putBoolean("WFrei",myApp.bFrei);
        editor.putBoolean("WKategorie",myApp.bKategorie);
        editor.putBoolean("WNummer",myApp.bNummer);
        editor.putBoolean("WAlle",myApp.bAlle);
        editor.putBoolean("WDeutsch",myApp.bDeutsch);
        editor.putBoolean("WEnglisch",myApp.bEnglisch);
        editor.putBoolean("WVatikan",myApp.bVatikan);
        editor.putLong("WahlKategorie",myApp.lWahlKategorie);
        editor.putLong("WahlNummer",myApp.lWahlNummer);
        editor.putInt("Zeit",myApp.iZeit);
        editor.putLong("Anzahl",myApp.lAnzahl);
        // apply writes to disk in the background without blocking the UI thread.
        editor.apply();
    }

    void doLoadPrefs()
    {
        SharedPreferences preferences = getSharedPreferences(sZitateSP,MODE_PRIVATE);
        myApp.bAdminErlaubt = bAdminErlaubt;
        myApp.bInstallStart = preferences.getBoolean("Install",false);
        // Install is false only before the first save, so on the first start every other field
        // keeps its AppGlobal default and bInstallStart becomes true for doSavePrefs to store.
        if (myApp.bInstallStart){ //Rest nur, wenn nicht 1. Start
            myApp.bAdmin      = bAdminErlaubt && preferences.getBoolean("Admin", false);
            myApp.bAdminStart = myApp.bAdmin;
            myApp.bStichwort  = preferences.getBoolean("BStichwort",false);
            myApp.sStichwort  = preferences.getString("Stichwort","");
            // An empty stored keyword clears bStichwort even if it was saved as true.
            if (myApp.sStichwort.length()==0)
                myApp.bStichwort = false;
            myApp.bVor        = preferences.getBoolean("Vorwaerts",true);
            myApp.bLaufend    = preferences.getBoolean("Laufend",false);
            myApp.bAutomatik  = preferences.getBoolean("Auto",false);
            myApp.bFrei       = preferences.getBoolean("WFrei", true);
            myApp.bKategorie  = preferences.getBoolean("WKategorie", false);
            myApp.bNummer     = preferences.getBoolean("WNummer", false);
            myApp.bAlle       = preferences.getBoolean("WAlle", true);
            myApp.bDeutsch    = preferences.getBoolean("WDeutsch", false);
            myApp.bEnglisch   = preferences.getBoolean("WEnglisch", false);
            myApp.bVatikan    = preferences.getBoolean("WVatikan", false);
            myApp.lWahlKategorie = preferences.getLong("WahlKategorie",-1L);
            myApp.lWahlNummer = preferences.getLong("WahlNummer",-1L);
            myApp.iZeit       = preferences.getInt("Zeit",-1);
            // A stored time of zero or less means manual mode; iDauer is milliseconds plus 555, so
            // iZeit 10 gives 10555 and the default -1 gives -445.
            myApp.bManuell    = myApp.iZeit <= 0;
            myApp.iDauer      = myApp.iZeit * 1000 + 555;
            myApp.lAnzahl     = preferences.getLong("Anzahl",-1L);
        } else { //1. Start notieren
            myApp.bInstallStart = true;
        }
    }

    class MyTimerTask extends TimerTask {
        public void run()
        {
            // Timer runs the task on its own thread, so the start of MActDisplay is posted to the
            // UI thread.
            MainActivity.this.runOnUiThread(new Runnable() {
                public void run()
                {
                    Intent intent = new Intent(MainActivity.this,MActDisplay.class);
                    MainActivity.this.startActivity(intent);
                }
            });
        }
    }

    /**
     * Opens MActDisplay after one idle minute on this screen. onResume and doStartKlar call this, so
     * any running timer is cancelled first and only one countdown runs. It runs only while the
     * screen is resumed: onPause stops it, and an import ending behind another screen starts none.
     */
    private void doStartCountDown()
    {
        if (myApp.bDBistBereit && bAktiv) {
            if (myApp.timer != null) {
                myApp.timer.cancel();
            }
            myApp.timer = new Timer();
            MyTimerTask myTimerTask = new MyTimerTask();
            myApp.timer.schedule(myTimerTask, 60 * 1000); //nach 1 Minute Anzeige starten
        }
    }

    private void doStopCountDown()
    {
        // Cancelling and clearing the shared timer keeps the pending MActDisplay start from firing
        // after this screen pauses.
        if (myApp.timer != null) {
            myApp.timer.cancel();
            myApp.timer = null;
        }
    }
}
