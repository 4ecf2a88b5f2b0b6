/*
 * Shows one quote at a time, picked by the database from the selection settings shared in
 * AppGlobal, and keeps a bounded history of shown ids for stepping back. The first quote appears
 * in onCreate. onResume starts a ThreadWorker unless manual mode is set; its message 0 calls
 * doWeiter, and onPause stops it by clearing bRun. Every shown quote writes its id, category and
 * number back to AppGlobal, and lAktPos holds the one-based position that the next pick starts
 * from.
 */
package de.caltarel.bernd.zitadell;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Zeigt die Zitate nach den Einstellungen in myApp: per ThreadWorker im Takt von myApp.iDauer,
 * oder bei "manuell" nur mit btWeiter. Die letzten myApp.lAnzahl Zitate bilden die Historie.
 */
public class MActDisplay extends ActionBarActivity
        implements View.OnClickListener
{
    AppGlobal myApp;
    TextView tvZitat;
    TextView tvInfo;
    Button btWeiter;
    Button btZurueck;
    ThreadWorker worker;
    ArrayList<Long> lsHistorie = new ArrayList<Long>();
    /**
     * Index in lsHistorie of the quote on screen; it is -1 while the history is empty.
     */
    int iHistPos = -1;

    // Message 0 vom ThreadWorker: nächstes Zitat
    final Handler zitateHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == 0) {
                doWeiter();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mact_display);

        myApp = (AppGlobal)getApplication();
        tvZitat   = (TextView)findViewById(R.id.tvZitat);
        tvInfo    = (TextView)findViewById(R.id.tvInfo);
        btWeiter  = (Button)findViewById(R.id.btWeiter);
        btZurueck = (Button)findViewById(R.id.btZurueck);
        btWeiter.setOnClickListener(this);
        btZurueck.setOnClickListener(this);
        doWeiter();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (!myApp.bManuell) {
            // A new worker is created on each resume, because the last one was told to stop in
            // onPause. The period is copied now, so a change to myApp.iDauer takes effect from the
            // next resume.
            worker = new ThreadWorker(this);
            worker.iDauer = myApp.iDauer;
            worker.start();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (worker != null) {
            worker.bRun = false;
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()){
            case R.id.btWeiter:
                doWeiter();
                break;
            case R.id.btZurueck:
                doZurueck();
                break;
        }
    }

    private void doWeiter()
    {
        // Passes the zero-based position of the last quote, lAktPos minus one. The database
        // reports the position of its pick through getPos, which is stored back one higher; for
        // example, getPos 0 gives lAktPos 1.
        Zitat zitat = myApp.chDB.getZitat(myApp.lMinQuelle, myApp.lMaxQuelle, myApp.lWahlKategorie,
                myApp.lWahlNummer, myApp.bStichwort, myApp.sStichwort, myApp.bVor, !myApp.bLaufend,
                myApp.lAktPos - 1);
        // When nothing matches, the screen, the history and lAktPos all stay as they were.
        if (zitat == null) {
            Toast.makeText(this, "Kein Zitat passt zur Auswahl", Toast.LENGTH_SHORT).show();
            return;
        }
        myApp.lAktPos = myApp.chDB.getPos() + 1;
        doZeigen(zitat);
        // Historie: höchstens lAnzahl Zitate, das älteste fällt heraus
        lsHistorie.add(zitat.getID());
        // A loop rather than an if, so lowering lAnzahl between calls trims several entries at
        // once. With lAnzahl 0 the list ends empty and iHistPos becomes -1.
        while (lsHistorie.size() > myApp.lAnzahl) {
            lsHistorie.remove(0);
        }
        iHistPos = lsHistorie.size() - 1;
    }

    private void doZurueck()
    {
        // Needs at least one older entry; with iHistPos 0 or -1 there is nothing before the
        // current quote.
        if (iHistPos < 1) {
            Toast.makeText(this, "Kein älteres Zitat in der Historie", Toast.LENGTH_SHORT).show();
            return;
        }
        iHistPos--;
        // The quote is fetched again by id. If that row is gone, iHistPos still moves back but the
        // old text stays on screen.
        Zitat zitat = myApp.chDB.getZitat(lsHistorie.get(iHistPos));
        if (zitat != null) {
            doZeigen(zitat);
        }
    }

    private void doZeigen(Zitat zitat)
    {
        tvZitat.setText(zitat.getSpruch());
        tvInfo.setText(zitat.getKategorie() + "/" + zitat.getNummer());
        myApp.lAktID        = zitat.getID();
        myApp.lAktKategorie = zitat.getKategorie();
        myApp.lAktNummer    = zitat.getNummer();
    }
}
