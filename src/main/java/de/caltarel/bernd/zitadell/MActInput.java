/*
 * Edits one quote. If AppGlobal.iSelected points into lsEdZitate, that object is loaded and saving
 * updates it in place. Otherwise the fields are prefilled with a category and a free number in it,
 * and saving inserts a new row. onPause clears the selection only when the screen is finishing, so
 * a configuration change keeps editing the same quote.
 */
package de.caltarel.bernd.zitadell;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Neues Zitat eingeben, oder das in MActList gewählte (myApp.iSelected) ändern.
 */
public class MActInput extends ActionBarActivity
        implements View.OnClickListener
{
    AppGlobal myApp;
    EditText etKategorie;
    EditText etNummer;
    EditText etSpruch;
    Button btSpeichern;
    Zitat zitatEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mact_input);

        myApp = (AppGlobal)getApplication();
        etKategorie = (EditText)findViewById(R.id.etKategorie);
        etNummer    = (EditText)findViewById(R.id.etNummer);
        etSpruch    = (EditText)findViewById(R.id.etSpruch);
        btSpeichern = (Button)findViewById(R.id.btSpeichern);
        btSpeichern.setOnClickListener(this);

        long lKategorie;
        long lNummer;
        // The bounds check makes a stale index from a shorter list fall back to new input instead
        // of failing.
        if (myApp.iSelected >= 0 && myApp.iSelected < myApp.lsEdZitate.size()) {
            zitatEdit  = myApp.lsEdZitate.get(myApp.iSelected);
            lKategorie = zitatEdit.getKategorie();
            lNummer    = zitatEdit.getNummer();
            etSpruch.setText(zitatEdit.getSpruch());
        } else {
            // Uses the chosen category if one is set (above 0), otherwise the highest existing
            // one; for example, lWahlKategorie -1 with categories up to 41 gives 41.
            lKategorie = myApp.lWahlKategorie > 0 ? myApp.lWahlKategorie : myApp.chDB.getMaxKategorie();
            lNummer    = myApp.chDB.getFreieNummer(lKategorie);
        }
        etKategorie.setText(String.valueOf(lKategorie));
        etNummer.setText(String.valueOf(lNummer));
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (isFinishing()) {
            myApp.iSelected = -1;
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()){
            case R.id.btSpeichern:
                doSpeichern();
                break;
        }
    }

    private void doSpeichern()
    {
        String sSpruch = etSpruch.getText().toString();
        if (sSpruch.trim().length() == 0) {
            Toast.makeText(this, "Bitte einen Text eingeben", Toast.LENGTH_SHORT).show();
            return;
        }
        long lKategorie;
        long lNummer;
        try {
            lKategorie = Long.parseLong(etKategorie.getText().toString());
            lNummer    = Long.parseLong(etNummer.getText().toString());
        } catch (NumberFormatException e) {
            Toast.makeText(this, "Kategorie und Nummer müssen Zahlen sein", Toast.LENGTH_SHORT).show();
            return;
        }
        // zitatEdit is the same object as the one in lsEdZitate, so the list shown by AdaptZitate
        // changes with it, and then the database row is updated.
        if (zitatEdit != null) {
            zitatEdit.setKategorie(lKategorie);
            zitatEdit.setNummer(lNummer);
            zitatEdit.setSpruch(sSpruch);
            myApp.chDB.updateInhalt(zitatEdit);
        } else {
            // A new quote gets the highest id plus one; for example, with ids 1 to 5 it gets 6.
            Zitat zitat = new Zitat(lKategorie, lNummer, sSpruch);
            // insertZitat speichert die ID des Objekts
            zitat.setID(myApp.chDB.getMaxID() + 1);
            myApp.chDB.insertZitat(zitat);
        }
        Toast.makeText(this, "Zitat gespeichert", Toast.LENGTH_SHORT).show();
        finish();
    }
}
