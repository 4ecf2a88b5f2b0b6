/*
 * Shows quotes from the database as a list in blocks of lAnzahl rows, starting at the
 * application-wide offset myApp.lBeginnPos, and lets the user jump through the list with step
 * buttons, edit a row or delete it. The list, its adapter and the selected index live in the
 * AppGlobal object: onCreate fills them, onResume redraws them, doDelete changes them, and onPause
 * clears the selection and offset when the screen finishes. Tapping a row runs fragenDelete, which
 * leads to doEdit or, once sicherDelete confirms, to doDelete. doScroll keeps lStatusPos as the
 * position inside the loaded block and loads the next block when a step would pass its end.
 */
package de.caltarel.bernd.zitadell;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

public class MActList extends ActionBarActivity
        implements AdapterView.OnItemClickListener,
        View.OnClickListener
{
    /**
     * Rows requested per block from chDB.getListe, and the limit doScroll tests before it moves
     * lStatusPos.
     */
    long lAnzahl;
    AppGlobal myApp;
    ListView lvEintraege;
    TextView tvStatus;
    Button btScrollP10;
    Button btScrollP100;
    Button btScrollP1000;
    Button btScrollM100;
    /**
     * Step sizes for the three scroll buttons, picked by index in onClick: iSchritteNormal when
     * the loaded list has more than 1000 rows, otherwise iSchritteKurz, whose first entry steps
     * back 10.
     */
    int iSchritteNormal[];
    int iSchritteKurz[];
    /**
     * Position inside the loaded block: onCreate starts it at 0, fragenDelete sets it to the
     * tapped row, and doScroll keeps it between 1 and the list size.
     */
    long lStatusPos;
    /**
     * Set only in onCreate, so an offset reached later through doScroll leaves it false.
     */
    boolean bBeginn;

    public MActList()
    {
        super();
        bBeginn = false;
        lAnzahl = 20000L;
        iSchritteNormal = new int [] { 10,   100, 1000 };
        iSchritteKurz   = new int [] {-10,   10,  100  };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mact_list);

        myApp = (AppGlobal)getApplication();
        tvStatus = (TextView)findViewById(R.id.tvStatus);
        btScrollP10   = (Button)findViewById(R.id.btScrollP10);
        btScrollP100  = (Button)findViewById(R.id.btScrollP100);
        btScrollP1000 = (Button)findViewById(R.id.btScrollP1000);
        btScrollM100  = (Button)findViewById(R.id.btScrollM100);
        btScrollP10.setOnClickListener(this);
        btScrollP100.setOnClickListener(this);
        btScrollP1000.setOnClickListener(this);
        btScrollM100.setOnClickListener(this);
        // A start position above zero marks this list as opened at an offset. Leaving the list then
        // resets lBeginnPos to 0, so the next list starts at the top.
        if (myApp.lBeginnPos > 0L)
            bBeginn = true;
        // The block and its adapter are kept in myApp, so onResume, doDelete and doScroll all
        // change the same objects the ListView shows.
        myApp.lsEdZitate = myApp.chDB.getListe(myApp.lBeginnPos, lAnzahl);
        myApp.iSelected = -1; //noch keins ausgewählt
        lvEintraege = (ListView)findViewById(R.id.lvEintraege);
        myApp.adZitate = new AdaptZitate(this,R.layout.dl_zitate_liste,myApp.lsEdZitate);
        lvEintraege.setAdapter(myApp.adZitate);
        lvEintraege.setOnItemClickListener(this);
        tvStatus.setText("Vorhanden:" + myApp.lsEdZitate.size());
        // iSelected was just set to -1, so lStatusPos starts at 0 and a first +100 step moves it
        // to 100.
        lStatusPos = myApp.iSelected + 1;
        // With at most 1000 rows the buttons are relabelled to match iSchritteKurz (-10, +10,
        // +100). onClick picks the step array by the same size test, so labels and arrays must
        // change together.
        if (myApp.lsEdZitate.size() <= 1000){
            btScrollP10.setText(getString(R.string.sScrollM10));
            btScrollP100.setText(getString(R.string.sScrollP10));
            btScrollP1000.setText(getString(R.string.sScrollP100));
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        myApp.adZitate.notifyDataSetChanged();
        if (myApp.lsEdZitate.size() > 0) {
            tvStatus.setText("Aktuell: "+myApp.lsEdZitate.size());
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // isFinishing is false when a screen such as MActInput only covers this one, so the offset
        // and the selection survive an edit.
        if (bBeginn && isFinishing())
            myApp.lBeginnPos = 0L;
        // Leaving the list ends the selection, so a new quote from the main screen edits no row.
        if (isFinishing())
            myApp.iSelected = -1;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_mact_show, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = null;
        // Each scroll button repeats the size test from onCreate so that its step matches its
        // label; with 500 rows btScrollP1000 steps 100, while btScrollM100 always steps back 100.
        switch (v.getId()){
            case R.id.btScrollP10:
                if (myApp.lsEdZitate.size() > 1000)
                    doScroll(iSchritteNormal[0]);
                else
                    doScroll(iSchritteKurz[0]);
                break;
            case R.id.btScrollP100:
                if (myApp.lsEdZitate.size() > 1000)
                    doScroll(iSchritteNormal[1]);
                else
                    doScroll(iSchritteKurz[1]);
                break;
            case R.id.btScrollP1000:
                if (myApp.lsEdZitate.size() > 1000)
                    doScroll(iSchritteNormal[2]);
                else
                    doScroll(iSchritteKurz[2]);
                break;
            case R.id.btScrollM100:
                doScroll(-100);
                break;
        }
        if (intent != null){
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Stored before the bounds check; doDelete later reads the row through it.
        myApp.iSelected = position;
        if (position < myApp.lsEdZitate.size()) {
            fragenDelete();
        }
    }

    private void fragenDelete()
    {
        // Scrolling continues from the tapped row, so a +10 step after tapping row 40 gives 50.
        lStatusPos = myApp.iSelected;
        tvStatus.setText("Aktuell: " + myApp.iSelected + " / " + myApp.lsEdZitate.size());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Frage");
        builder.setMessage("Element bearbeiten oder löschen?");
        // Dismissing the dialog picks no action and leaves the row selected.
        builder.setCancelable(true);
        builder.setPositiveButton("Bearbeiten",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        doEdit();
                    }
                })
                .setNegativeButton("Löschen",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                sicherDelete();
                            }
                        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void sicherDelete()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Sicher");
        builder.setMessage("Element wirklich löschen?");
        builder.setCancelable(false);
        builder.setPositiveButton("Ja",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        doDelete();
                    }
                })
                .setNegativeButton("Nein",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void doEdit()
    {
        // The intent carries no extras; myApp.iSelected still holds the tapped row at this point.
        Intent intent = new Intent(this, MActInput.class);
        startActivity(intent);
    }

    private void doDelete()
    {
        // The row is read before it is removed because deleteData needs its ID; iSelected is an
        // int, so remove drops the row by index.
        Zitat zitat = myApp.lsEdZitate.get(myApp.iSelected);
        myApp.chDB.deleteData(zitat.getID());
        myApp.lsEdZitate.remove(myApp.iSelected);
        myApp.iSelected = -1;
        myApp.adZitate.notifyDataSetChanged();
    }

    private void doScroll(int iSchritt)
    {
        // The test uses lAnzahl, not the loaded size. Example: lStatusPos 19950 with step 100
        // gives 20000 - 19950 = 50 < 100, so the next block loads from lBeginnPos + 19950 and
        // lStatusPos restarts at 1. A negative step never takes this branch while lStatusPos is at
        // most lAnzahl.
        if (lAnzahl - lStatusPos < iSchritt){ //Ende des geladenen Blocks: nächsten Block laden
            myApp.lBeginnPos += lStatusPos;
            lStatusPos        = 1;
            myApp.lsEdZitate  = myApp.chDB.getListe(myApp.lBeginnPos, lAnzahl);
            myApp.adZitate.refresh(myApp.lsEdZitate);
            lvEintraege.setSelection(1);
            // onClick now picks the steps by the new block's size, so the labels follow it.
            if (myApp.lsEdZitate.size() <= 1000){
                btScrollP10.setText(getString(R.string.sScrollM10));
                btScrollP100.setText(getString(R.string.sScrollP10));
                btScrollP1000.setText(getString(R.string.sScrollP100));
            }
            if (myApp.lsEdZitate.size() < lAnzahl) {
                Toast.makeText(this,"Bitte die Liste einmal neu starten (besser)",Toast.LENGTH_SHORT).show();
            }
        } else {
            lStatusPos += iSchritt;
            // The ListView moves by the step from its first visible row, and lStatusPos moves from
            // its own value; the clamps below then turn 0 with a -10 step into 1.
            lvEintraege.setSelection(lvEintraege.getFirstVisiblePosition() + iSchritt);
            if (lStatusPos < 1)
                lStatusPos = 1;
            if (lStatusPos > myApp.lsEdZitate.size())
                lStatusPos = myApp.lsEdZitate.size();
        }
        // Shows absolute positions: lBeginnPos 19950, lStatusPos 1 and 20000 loaded rows read
        // 19951 / 39950.
        tvStatus.setText("Sroll: " + (myApp.lBeginnPos + lStatusPos) + " / " + (myApp.lBeginnPos + myApp.lsEdZitate.size()));
    }
}
