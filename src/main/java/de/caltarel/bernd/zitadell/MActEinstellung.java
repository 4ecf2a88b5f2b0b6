/*
 * Shows the settings kept in the application object myApp (keyword, admin flag, quote source,
 * direction, display time, history count, current and chosen category or number) and offers a
 * dialog to edit them. onCreate binds the views, drops the admin row when admin rights are not
 * allowed and fills all texts through auswerten. showDialog builds a new dialog, loads myApp into
 * its widgets, delegates radio clicks to CHelp and on Save writes the widgets back into myApp
 * before calling auswerten again. The dialog's bars keep absolute values in myApp's iSeek fields
 * and hold only offsets from the matching minimum. Turning admin on copies the database file to
 * external storage once.
 */
package de.caltarel.bernd.zitadell;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Serves as click listener for the two image buttons; the dialog uses its own anonymous listeners.
 */
public class MActEinstellung extends ActionBarActivity implements OnClickListener {
   TextView tvStichwort, tvAdmin, tvQuelle, tvRichtung;
   TextView tvID, tvPos, tvKategorie, tvNummer;
   TextView tvWahlKategorie, tvWahlNummer, tvZeit, tvAnzahl;
   ImageButton ibSettings, ibShow;
   
   /**
    * Shared state read and written by this activity, the dialog listeners and CHelp; it belongs to
    * the application and so outlives this activity.
    */
   AppGlobal myApp;


   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_mact_einstellung);
      
		// The cast only succeeds when the application object is an AppGlobal.
		myApp = (AppGlobal)getApplication();

      this.tvStichwort = (TextView) findViewById(R.id.tvStichwort);
      this.tvAdmin = (TextView) findViewById(R.id.tvAdmin);
      this.tvQuelle = (TextView) findViewById(R.id.tvQuelle);
      this.tvRichtung = (TextView) findViewById(R.id.tvRichtung);
      
      this.tvZeit = (TextView) findViewById(R.id.tvZeit);
      this.tvAnzahl = (TextView) findViewById(R.id.tvAnzahl);
      
      this.tvID = (TextView) findViewById(R.id.tvID);
      this.tvPos = (TextView) findViewById(R.id.tvPosition);
      this.tvKategorie = (TextView) findViewById(R.id.tvKategorie);
      this.tvNummer = (TextView) findViewById(R.id.tvNummer);
      this.tvWahlKategorie = (TextView) findViewById(R.id.tvWahlKategorie);
      this.tvWahlNummer = (TextView) findViewById(R.id.tvWahlNummer);

      this.ibSettings = (ImageButton) findViewById(R.id.ibSettings);
      this.ibShow = (ImageButton) findViewById(R.id.ibShow);
      
      this.ibSettings.setOnClickListener(this);
      this.ibShow.setOnClickListener(this);

		LinearLayout llAnzeige = (LinearLayout)findViewById(R.id.llAnzeige);
		
    	// Wenn keine Adminrechte verlangt werden
		LinearLayout llAdmin = (LinearLayout)findViewById(R.id.llAdmin);
        // Without admin rights the admin row is removed, and auswerten skips its admin part, so
        // tvAdmin is never filled.
        if(myApp.bAdminErlaubt == false) {
        	llAnzeige.removeView(llAdmin);
        }

      // Runs last because it writes into every view found above.
      this.auswerten();
   }
   
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
    	case R.id.ibSettings:
    		showDialog();
			break;
    	case R.id.ibShow:
    		// Closes this screen; the settings stay in myApp.
    		MActEinstellung.this.finish();
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Sets tvQuelle and the source bounds from the first true flag in the order Alle, Deutsch,
	 * Englisch, Vatikan; with no flag true, text and bounds stay as they were. A positive
	 * lWahlKategorie is then clamped into the bounds with a toast, e.g. range 100 to 200 turns 250
	 * into 200.
	 */
	final void doCheckQuelle() {
	   	if(myApp.bAlle == true) {
      	   tvQuelle.setText("Alle");
      	   // Alle takes chDB's overall category bounds instead of stored per-source values.
      	   myApp.lMinQuelle = myApp.chDB.getMinKategorie();
      	   myApp.lMaxQuelle = myApp.chDB.getMaxKategorie();
      	}
      	else if(myApp.bDeutsch == true) {
      		tvQuelle.setText("deutsche");
      		myApp.lMinQuelle = myApp.lMinDeutsch;
      		myApp.lMaxQuelle = myApp.lMaxDeutsch;
      	}
      	else if(myApp.bEnglisch == true) {
      		tvQuelle.setText("englische");
      		myApp.lMinQuelle = myApp.lMinEnglisch;
      		myApp.lMaxQuelle = myApp.lMaxEnglisch;
      	}
      	else if(myApp.bVatikan == true) {
      		tvQuelle.setText("5-sprachig");
      		myApp.lMinQuelle = myApp.lMinVatikan;
      		myApp.lMaxQuelle = myApp.lMaxVatikan;
      	}

	   	// Values of zero or below mean no chosen category (Save stores -1) and are not clamped.
	   	if(myApp.lWahlKategorie > 0) {
	   		if(myApp.lWahlKategorie < myApp.lMinQuelle) {
      			Toast.makeText(MActEinstellung.this, 
      					"Kategorie korrigiert von " + String.valueOf(myApp.lWahlKategorie) + " auf " + String.valueOf(myApp.lMinQuelle), 
      					Toast.LENGTH_SHORT).show();
      			myApp.lWahlKategorie = myApp.lMinQuelle;
      		}
	   		if(myApp.lWahlKategorie > myApp.lMaxQuelle) {
	   			Toast.makeText(MActEinstellung.this, 
      					"Kategorie korrigiert von " + String.valueOf(myApp.lWahlKategorie) + " auf " + String.valueOf(myApp.lMaxQuelle), 
      					Toast.LENGTH_SHORT).show();
      			myApp.lWahlKategorie = myApp.lMaxQuelle;
      		}
		   }
	}
   
   /**
    * Fills every label from myApp and has side effects: it updates bAdminStart, bManuell and
    * iDauer, may correct lWahlKategorie and lWahlNummer, and may copy the database.
    */
   private void auswerten() {
      // Stichwort
      if(myApp.bStichwort == true) {
         tvStichwort.setText(myApp.sStichwort);
      }
      else {
         tvStichwort.setText("(ohne)");
      }
      
		if(myApp.bAdminErlaubt == true) {
	      // Admin
	      if(myApp.bAdmin == true) {
	         tvAdmin.setText("Adminrechte");
	         // bAdminStart holds the admin state seen by the previous call, so the toast and the
	         // copy happen only on a switch from off to on and not on later calls.
	         if(myApp.bAdminStart == false) {
	            Toast.makeText(MActEinstellung.this, 
	                  "Admin wirkt sich erst bei Neustart aus! ", 
	                  Toast.LENGTH_SHORT).show();
	            doCopyDB();
	         }
	      }
	      else {
	         tvAdmin.setText("nein");
	      }
	      // Admin zwischenspeichern
	      myApp.bAdminStart = myApp.bAdmin;
	   }

      // Quelle
      this.doCheckQuelle();
      
      // Richtung bei Laufend
      if(myApp.bLaufend == true) {
         if(myApp.bVor == true) {
            tvRichtung.setText("vorwärts");
         }
         else {
            tvRichtung.setText("rückwärts");
         }
      }
      else {
         tvRichtung.setText("zufällig");
      }
      
      // Zeit Dauer
      if(myApp.iZeit > 0) {
         tvZeit.setText(String.valueOf(myApp.iZeit));
         myApp.bManuell = false;
      }
      else {
         tvZeit.setText("manuell");
         myApp.bManuell = true;
      }
      // Duration in milliseconds: iZeit 5 gives 5555, and iZeit 0 still gives 555.
      myApp.iDauer = myApp.iZeit * 1000 + 555;
      
      // Anzahl in Historie
      if(myApp.lAnzahl > 0) {
         tvAnzahl.setText(String.valueOf(myApp.lAnzahl));
      }
      else {
         tvAnzahl.setText("");
      }
      
      // Historie - mit ID, Pos, Kategorie, Nummer
      if(myApp.lAktID > 0) {
         tvID.setText(String.valueOf(myApp.lAktID));
      }
      else {
         tvID.setText("");
      }
      if(myApp.lAktPos > 0) {
         tvPos.setText("Nr." + String.valueOf(myApp.lAktPos));
      }
      else {
         tvPos.setText("");
      }
      if(myApp.lAktKategorie > 0) {
         tvKategorie.setText(String.valueOf(myApp.lAktKategorie));
      }
      else {
         tvKategorie.setText("");
      }
      if(myApp.lAktNummer > 0) {
         tvNummer.setText(String.valueOf(myApp.lAktNummer));
      }
      else {
         tvNummer.setText("");
      }
      //Auswahl - mit Kategorie, Nummer
      if(myApp.lWahlKategorie > 0) {
         // Prüfen, ob gültig
         long lKategorieNeu = myApp.chDB.getlegalKategorie(myApp.lWahlKategorie);
         if(myApp.lWahlKategorie != lKategorieNeu) {
            Toast.makeText(MActEinstellung.this, 
                  "Kategorie korrigiert von " + String.valueOf(myApp.lWahlKategorie) + " auf " + String.valueOf(lKategorieNeu), 
                  Toast.LENGTH_SHORT).show();
            myApp.lWahlKategorie = lKategorieNeu;
         }
         tvWahlKategorie.setText(String.valueOf(myApp.lWahlKategorie));
      }
      else {
         tvWahlKategorie.setText("");
      }
      if(myApp.lWahlNummer > 0) {
         // Prüfen, ob gültig
         long lNummerNeu = myApp.chDB.getlegalNummer(myApp.lWahlNummer);
         if(myApp.lWahlNummer != lNummerNeu) {
            Toast.makeText(MActEinstellung.this, 
                  "Nummer korrigiert von " + String.valueOf(myApp.lWahlNummer) + " auf " + String.valueOf(lNummerNeu), 
                  Toast.LENGTH_SHORT).show();
            myApp.lWahlNummer = lNummerNeu;
         }
         tvWahlNummer.setText(String.valueOf(myApp.lWahlNummer));
      }
      else {
         tvWahlNummer.setText("");
      }
   }


   /**
    * Builds a new dialog per call; all listeners capture the final widget references, and myApp's
    * values are loaded into the widgets only after show().
    */
   private void showDialog() {
      final Dialog dialog = new Dialog(this);
      dialog.setContentView(R.layout.dlg_zitate_einstellungen_dialog);
      dialog.setTitle("Eingabe");
      
		final Button btSave = (Button) dialog.findViewById(R.id.btSave);
		final Button btCancel = (Button) dialog.findViewById(R.id.btCancel);
		
		final TextView tvStrich = (TextView) dialog.findViewById(R.id.tvStrich);
      final TextView tvWertAkt = (TextView) dialog.findViewById(R.id.tvWertAkt);
      final TextView tvWertMax = (TextView) dialog.findViewById(R.id.tvWertMax);
      final TextView tvZeitAkt = (TextView) dialog.findViewById(R.id.tvZeitAkt);
      final TextView tvZeitMax = (TextView) dialog.findViewById(R.id.tvZeitMax);
      final TextView tvAnzahlAkt = (TextView) dialog.findViewById(R.id.tvAnzahlAkt);
      final TextView tvAnzahlMax = (TextView) dialog.findViewById(R.id.tvAnzahlMax);
		
		final Switch swAdmin = (Switch)dialog.findViewById(R.id.swAdmin);
		final Switch swLaufend = (Switch)dialog.findViewById(R.id.swLaufend);

    	// llDialog Views
		LinearLayout llDialog = (LinearLayout)dialog.findViewById(R.id.llDialog);
		
    	// Wenn keine Adminrechte verlangt werden
        if(myApp.bAdminErlaubt == false) {
        	// The removed switch is still read on Save; it was set to bAdmin just below, so Save
        	// writes the same admin value back.
        	llDialog.removeView(swAdmin);
        }
		
		swAdmin.setChecked(myApp.bAdmin);
		swLaufend.setChecked(myApp.bLaufend);

		final RadioButton rbFrei = (RadioButton)dialog.findViewById(R.id.rbFrei);
		final RadioButton rbKategorie = (RadioButton)dialog.findViewById(R.id.rbKategorie);
		final RadioButton rbNummer = (RadioButton)dialog.findViewById(R.id.rbNummer);
		final RadioButton rbDeutsch = (RadioButton)dialog.findViewById(R.id.rbDeutsch);
		final RadioButton rbEnglisch = (RadioButton)dialog.findViewById(R.id.rbEnglisch);
		final RadioButton rbVatikan = (RadioButton)dialog.findViewById(R.id.rbVatikan);
		final RadioButton rbAlle = (RadioButton)dialog.findViewById(R.id.rbAlle);

      final EditText etWert = (EditText)dialog.findViewById(R.id.etWert);
      final SeekBar sbWert = (SeekBar) dialog.findViewById(R.id.sbWert);
      final SeekBar sbZeit = (SeekBar) dialog.findViewById(R.id.sbZeit);
      final SeekBar sbAnzahl = (SeekBar) dialog.findViewById(R.id.sbAnzahl);
      
      final CheckBox cbAuswahl = (CheckBox)dialog.findViewById(R.id.cbAuswahl);
      final EditText etStichwort = (EditText)dialog.findViewById(R.id.etStichwort);
      final CheckBox cbStichwort = (CheckBox)dialog.findViewById(R.id.cbStichwort);

		// Save/Cancel
		OnClickListener ocl_dlg = new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btSave:
					// Save copies all widget states into myApp, then refreshes the labels through
					// auswerten.
					myApp.bAdmin = swAdmin.isChecked();
					myApp.bLaufend = swLaufend.isChecked();
					
					myApp.bFrei = rbFrei.isChecked();
					myApp.bKategorie = rbKategorie.isChecked();
					myApp.bNummer = rbNummer.isChecked();
				
					// iWert stays 0 for empty or non-numeric text; a parse failure is only logged.
					int iWert = 0;
               if(etWert.getText().length() > 0) {
                  try {
                     iWert = Integer.parseInt(etWert.getText().toString());
                  }
                  catch (NumberFormatException e) {
                     e.printStackTrace();
                  }
               }

               if(rbFrei.isChecked() == true) {
						// Frei clears both choices with -1, the value doCheckQuelle and auswerten
						// treat as no selection.
						myApp.lWahlKategorie = -1;
						myApp.lWahlNummer = -1;
					}
					else if(rbKategorie.isChecked() == true) {
						myApp.lWahlNummer = -1;
						// With no positive typed value, the bar's absolute value is used instead.
						if(iWert <= 0) {
						   if(myApp.iSeekBarWert > 0) {
	   					   // Ergebnis 0
	   					   iWert = myApp.iSeekBarWert;
	   					}
						}
					   // Accepted only inside chDB's category bounds for the current source, e.g.
					   // bounds 10 to 50 turn 60 into -1.
					   if((iWert >= myApp.chDB.getMinKategorie(myApp.lMinQuelle, myApp.lMaxQuelle)) &&
					      (iWert <= myApp.chDB.getMaxKategorie(myApp.lMinQuelle, myApp.lMaxQuelle))) {
					      myApp.lWahlKategorie = iWert;
					   }
					   else {
					      myApp.lWahlKategorie = -1;
					   }
					}
					else if(rbNummer.isChecked() == true) {
						// Mirror of the Kategorie branch for numbers; the category choice is
						// cleared.
						myApp.lWahlKategorie = -1;
						if(iWert <= 0) {
						   if(myApp.iSeekBarWert > 0) {
	   					   // Ergebnis 0
	   					   iWert = myApp.iSeekBarWert;
	   					}
						}
                  if((iWert >= myApp.chDB.getMinNummer(myApp.lMinQuelle, myApp.lMaxQuelle)) &&
                     (iWert <= myApp.chDB.getMaxNummer(myApp.lMinQuelle, myApp.lMaxQuelle))) {
                     myApp.lWahlNummer = iWert;
                  }
                  else {
                     myApp.lWahlNummer = -1;
                  }
					}
					myApp.bStichwort = cbStichwort.isChecked();
					myApp.sStichwort = etStichwort.getText().toString();
					// Taken from the tracked bar values, which the dialog initialises from iZeit
					// and lAnzahl, so untouched bars save the old values.
					myApp.iZeit = myApp.iSeekZeitWert;
					myApp.lAnzahl = myApp.iSeekAnzahlWert;
					
					// Re-evaluates with the new values, including the admin copy when admin was
					// just switched on.
					auswerten();
					
					dialog.dismiss();
					break;
				case R.id.btCancel:
					dialog.dismiss();
					break;
	
				default:
					break;
				}
			}
		};
		btSave.setOnClickListener(ocl_dlg);
		btCancel.setOnClickListener(ocl_dlg);

      // SeekBar holen
      SeekBar.OnSeekBarChangeListener osbl_dlg = new SeekBar.OnSeekBarChangeListener() {
         @Override
         public void onStartTrackingTouch(SeekBar seekBar) {
         }

         @Override
         public void onStopTrackingTouch(SeekBar seekBar) {
         }

         @Override
         public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            switch (seekBar.getId()) {
            case R.id.sbWert:
               if(fromUser == true) {
                  // Only user moves store a new absolute value (progress plus min); a programmatic
                  // setProgress only refreshes the texts, so callers must store the value first.
                  myApp.iSeekBarWert = progress + myApp.iSeekBarMin;
               }
               etWert.setText(String.valueOf(myApp.iSeekBarWert));
               tvWertAkt.setText(String.valueOf(myApp.iSeekBarWert));
               tvWertMax.setText(String.valueOf(myApp.iSeekBarMax));
               break;

            case R.id.sbZeit:
               if(fromUser == true) {
                  myApp.iSeekZeitWert = progress + myApp.iSeekZeitMin;
               }
               // Pads one-digit values with a leading zero: 7 shows as 07, 12 as 12.
               if(myApp.iSeekZeitWert > 9) {
                  tvZeitAkt.setText(String.valueOf(myApp.iSeekZeitWert));
               }
               else {
                  tvZeitAkt.setText("0" + String.valueOf(myApp.iSeekZeitWert));
               }
               tvZeitMax.setText(String.valueOf(myApp.iSeekZeitMax));
               break;

            case R.id.sbAnzahl:
               if(fromUser == true) {
                  myApp.iSeekAnzahlWert = progress + myApp.iSeekAnzahlMin;
               }
               if(myApp.iSeekAnzahlWert > 9) {
                  tvAnzahlAkt.setText(String.valueOf(myApp.iSeekAnzahlWert));
               }
               else {
                  tvAnzahlAkt.setText("0" + String.valueOf(myApp.iSeekAnzahlWert));
               }
               tvAnzahlMax.setText(String.valueOf(myApp.iSeekAnzahlMax));
               break;

            default:
               break;
            }
         }
      };
      sbWert.setOnSeekBarChangeListener(osbl_dlg);
      sbZeit.setOnSeekBarChangeListener(osbl_dlg);
      sbAnzahl.setOnSeekBarChangeListener(osbl_dlg);

      OnClickListener ocbl_auswahl_dlg = new OnClickListener() {
         @Override
         public void onClick(View v) {
            int iWert = 0;
            // Checked switches from the text editor to the bar: a typed value inside iSeekBarMin
            // to iSeekBarMax moves the bar, anything else moves it to its start.
            if(cbAuswahl.isChecked() == true) {
               etWert.setVisibility(View.INVISIBLE);

               // Wert übernehmen
               if(etWert.getText().length() > 0) {
                  try {
                     iWert = Integer.parseInt(etWert.getText().toString());
                  }
                  catch (NumberFormatException e) {
                     e.printStackTrace();
                  }
               }

               if((iWert >= myApp.iSeekBarMin) && (iWert <= myApp.iSeekBarMax)) {
                  // setProgress is not from the user, so the typed value is stored first.
                  myApp.iSeekBarWert = iWert;
                  sbWert.setProgress(iWert - myApp.iSeekBarMin);
               }
               else {
                  sbWert.setProgress(0);
               }
               
               tvStrich.setVisibility(View.VISIBLE);
               tvWertAkt.setVisibility(View.VISIBLE);
               tvWertMax.setVisibility(View.VISIBLE);
               sbWert.setVisibility(View.VISIBLE);
            }
            else {
               // Unchecked shows the editor pre-filled with the bar's value, so switching keeps
               // the current number.
               etWert.setText(String.valueOf(myApp.iSeekBarWert));
               etWert.setVisibility(View.VISIBLE);

               tvStrich.setVisibility(View.INVISIBLE);
               tvWertAkt.setVisibility(View.INVISIBLE);
               tvWertMax.setVisibility(View.INVISIBLE);
               sbWert.setVisibility(View.INVISIBLE);
            }
         }
      };
      cbAuswahl.setOnClickListener(ocbl_auswahl_dlg);

      OnClickListener ocbl_stichwort_dlg = new OnClickListener() {
         @Override
         public void onClick(View v) {
            // The keyword field is editable only while its checkbox is checked.
            if(cbStichwort.isChecked() == true) {
               etStichwort.setEnabled(true);
            }
            else {
               etStichwort.setEnabled(false);
            }
         }
      };
      cbStichwort.setOnClickListener(ocbl_stichwort_dlg);

      // RadioButtons
      OnClickListener orbl1_dlg = new OnClickListener() {
         @Override
         public void onClick(View v) {
            // A fresh CHelp per click is enough because it keeps only widget references.
            new CHelp(MActEinstellung.this, etWert, tvStrich, tvWertAkt, tvWertMax, sbWert, cbAuswahl, rbKategorie).processRadioClick1(v);
         }
      };
      rbFrei.setOnClickListener(orbl1_dlg);
      rbKategorie.setOnClickListener(orbl1_dlg);
      rbNummer.setOnClickListener(orbl1_dlg);
      
      // RadioButtons
      OnClickListener orbl2_dlg = new OnClickListener() {
         @Override
         public void onClick(View v) {
            new CHelp(MActEinstellung.this, etWert, tvStrich, tvWertAkt, tvWertMax, sbWert, cbAuswahl, rbKategorie).processRadioClick2(v);
         }
      };
      rbDeutsch.setOnClickListener(orbl2_dlg);
      rbEnglisch.setOnClickListener(orbl2_dlg);
      rbVatikan.setOnClickListener(orbl2_dlg);
      rbAlle.setOnClickListener(orbl2_dlg);
      
      // Einstellungen in die Widgets übernehmen
      dialog.show();
      
      // setChecked does not fire click listeners, so the layout for the saved mode is applied by
      // calling processRadioClick1 explicitly.
      rbFrei.setChecked(myApp.bFrei);
      rbKategorie.setChecked(myApp.bKategorie);
      rbNummer.setChecked(myApp.bNummer);
      // When none of the three mode flags is set, no layout is applied and the widgets keep their
      // layout defaults.
      if(myApp.bFrei == true) {
         new CHelp(MActEinstellung.this, etWert, tvStrich, tvWertAkt, tvWertMax, sbWert, cbAuswahl, rbKategorie).processRadioClick1(rbFrei);
      }
      else if(myApp.bKategorie == true) {
         new CHelp(MActEinstellung.this, etWert, tvStrich, tvWertAkt, tvWertMax, sbWert, cbAuswahl, rbKategorie).processRadioClick1(rbKategorie);
      }
      else if(myApp.bNummer == true) {
         new CHelp(MActEinstellung.this, etWert, tvStrich, tvWertAkt, tvWertMax, sbWert, cbAuswahl, rbKategorie).processRadioClick1(rbNummer);
      }

      // No processRadioClick2 runs here, so opening the dialog does not reset the chosen value to
      // the source minimum.
      rbDeutsch.setChecked(myApp.bDeutsch);
      rbEnglisch.setChecked(myApp.bEnglisch);
      rbVatikan.setChecked(myApp.bVatikan);
      rbAlle.setChecked(myApp.bAlle);
      
      etStichwort.setText(myApp.sStichwort);
      if(myApp.bStichwort == true) {
         etStichwort.setEnabled(true);
         cbStichwort.setChecked(true);
      }
      else {
         etStichwort.setEnabled(false);
         cbStichwort.setChecked(false);
      }

      // Min -> Max
      myApp.iSeekZeitMin = myApp.iZeitMin;
      myApp.iSeekZeitMax = myApp.iZeitMax;
      
      myApp.iSeekZeitWert = myApp.iZeit;
      if(myApp.iSeekZeitWert < myApp.iSeekZeitMin) {
         myApp.iSeekZeitWert = myApp.iSeekZeitMin;
      }
      sbZeit.setMax(myApp.iSeekZeitMax - myApp.iSeekZeitMin);
      sbZeit.setProgress(myApp.iSeekZeitWert - myApp.iSeekZeitMin);
      if(myApp.iSeekZeitWert > 9) {
         tvZeitAkt.setText(String.valueOf(myApp.iSeekZeitWert));
      }
      else {
         tvZeitAkt.setText("0" + String.valueOf(myApp.iSeekZeitWert));
      }
      tvZeitMax.setText(String.valueOf(myApp.iSeekZeitMax));
      
      // The long limits and count are narrowed to int for the bar.
      myApp.iSeekAnzahlMin = (int) myApp.lAnzahlMin;
      myApp.iSeekAnzahlMax = (int) myApp.lAnzahlMax;
      
      myApp.iSeekAnzahlWert = (int) myApp.lAnzahl;
      if(myApp.iSeekAnzahlWert < myApp.iSeekAnzahlMin) {
         myApp.iSeekAnzahlWert = myApp.iSeekAnzahlMin;
      }
      sbAnzahl.setMax(myApp.iSeekAnzahlMax - myApp.iSeekAnzahlMin);
      sbAnzahl.setProgress(myApp.iSeekAnzahlWert - myApp.iSeekAnzahlMin);
      if(myApp.iSeekAnzahlWert > 9) {
         tvAnzahlAkt.setText(String.valueOf(myApp.iSeekAnzahlWert));
      }
      else {
         tvAnzahlAkt.setText("0" + String.valueOf(myApp.iSeekAnzahlWert));
      }
      tvAnzahlMax.setText(String.valueOf(myApp.iSeekAnzahlMax));
      
      // Skalieren
      DisplayMetrics metrics = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(metrics);
      // The dialog takes 95 percent of the screen in each direction, e.g. 1080 pixels become 1026.
      int width = (int) (metrics.widthPixels * 0.95f);
      int height = (int) (metrics.heightPixels * 0.95f);
      dialog.getWindow().setLayout(width, height);
      
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      // Inflate the menu; this adds items to the action bar if it is present.
      getMenuInflater().inflate(R.menu.menu_mact_einstellung, menu);
      // Returning true shows the inflated menu.
      return true;
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      int id = item.getItemId();

      // The settings entry opens the same dialog as ibSettings.
      if (id == R.id.action_settings) {
         showDialog();
         return true;
      }
      return super.onOptionsItemSelected(item);
   }

   // DB in "Home" to SDCard kopieren
   private void doCopyDB() {
      // Copies the app's database file to external storage. Every outcome is
      // reported with a toast and no exception leaves this method.
      File inputFile = getDatabasePath("dbZitate");
      // The copy goes to the root of external storage under a fixed name, so each copy replaces
      // the previous one.
      File outputFile = new File(Environment.getExternalStorageDirectory(), "dbZitateKopie.db");
      FileReader in = null;
      FileWriter out = null;
      try {
         in = new FileReader(inputFile);
      } catch (FileNotFoundException e) {
         Toast.makeText(getApplicationContext(), "Es gibt keine gespeicherte DB..!", Toast.LENGTH_SHORT).show();
      }
      if(in != null) {
         try {
            // Opening a writer is how an unwritable target is detected before copying.
            out = new FileWriter(outputFile);
         } catch (IOException e) {
            Toast.makeText(getApplicationContext(), "Problem beim Speichern der DB auf der Karte..!", Toast.LENGTH_SHORT).show();
         }
      }
   
      // The copy runs only when both opens succeeded, so exactly one toast reports the result.
      if((in != null) && (out != null)) {
         try {
            copyFileUsingFileChannels(inputFile, outputFile);
            Toast.makeText(getApplicationContext(), "Die DB wurde erfolgreich kopiert..!", Toast.LENGTH_SHORT).show();
         } catch (IOException e) {
            Toast.makeText(getApplicationContext(), "Beim Kopieren der DB ist ein Fehler aufgetreten..!", Toast.LENGTH_SHORT).show();
         }
      }
      // Reader and writer only served as tests; they are closed again here.
      try {
         if(in != null) in.close();
         if(out != null) out.close();
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   // Kopieren der Daten
   private static void copyFileUsingFileChannels(File source, File dest) throws IOException {
      // Copies the whole source from position 0 into dest, which FileOutputStream truncates first;
      // closing each channel in finally also closes its stream, including when the transfer
      // throws.
      FileChannel inputChannel = null;
      FileChannel outputChannel = null;
      try {
         inputChannel = new FileInputStream(source).getChannel();
         outputChannel = new FileOutputStream(dest).getChannel();
         outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
      }
      finally {
         inputChannel.close();
         outputChannel.close();
      }
   }
   
}
