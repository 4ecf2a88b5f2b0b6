/*
 * Imports a quote file from a path the user types, with zitate.txt in external storage as the
 * default. ZitateListe reads the file starting at the first free category, numbers are assigned
 * here, and the rows go to the database in one insertFast call. The status line then shows the
 * imported count and the new total.
 */
package de.caltarel.bernd.zitadell;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

/**
 * Liest eine Zitate-Datei im Format der Assets und hängt sie als neue Kategorien an.
 */
public class MActImport extends ActionBarActivity
        implements View.OnClickListener
{
    AppGlobal myApp;
    EditText etDatei;
    Button btImport;
    TextView tvStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mact_import);

        myApp = (AppGlobal)getApplication();
        etDatei  = (EditText)findViewById(R.id.etDatei);
        btImport = (Button)findViewById(R.id.btImport);
        tvStatus = (TextView)findViewById(R.id.tvStatus);
        btImport.setOnClickListener(this);
        etDatei.setText(new File(Environment.getExternalStorageDirectory(), "zitate.txt").getPath());
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()){
            case R.id.btImport:
                doImport(etDatei.getText().toString());
                break;
        }
    }

    private void doImport(String sDatei)
    {
        ZitateListe myLesen = new ZitateListe(this);
        myLesen.setKategorie(myApp.chDB.getFreieKategorie());
        myLesen.setVorspann(3L);
        myLesen.zitateDatei(sDatei);
        ArrayList<Zitat> importListe = myLesen.getListe();
        // An empty or unreadable file ends the import here, before anything is written.
        if (importListe.isEmpty()) {
            Toast.makeText(this, "Keine Zitate gelesen aus " + sDatei, Toast.LENGTH_SHORT).show();
            return;
        }
        // Nummer je Kategorie ab 1, wie beim Import der Assets
        long lNummer = 1L;
        long lMerkeKategorie = -1L;
        // Numbering restarts at 1 whenever the category differs from that of the previous quote;
        // for example, categories 5, 5, 6 get numbers 1, 2, 1. A category that comes back after
        // another one starts again at 1.
        for (Zitat zitat : importListe) {
            if (lMerkeKategorie != zitat.getKategorie())
                lNummer = 1L;
            lMerkeKategorie = zitat.getKategorie();
            zitat.setNummer(lNummer++);
        }
        myApp.chDB.insertFast(importListe);
        tvStatus.setText("Importiert: " + importListe.size() + ", Aktuell: " + myApp.chDB.getAnzahl());
    }
}
