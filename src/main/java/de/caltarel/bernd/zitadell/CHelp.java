/*
 * Holds the settings dialog's value widgets plus the hosting MActEinstellung, and adjusts their
 * visibility, the sbWert range and the shown texts when a mode radio button (Frei, Kategorie,
 * Nummer) or a source radio button is clicked. All numbers live in activity.myApp: iSeekBarMin,
 * iSeekBarMax and iSeekBarWert are absolute values, while sbWert itself only holds offsets from
 * iSeekBarMin. processRadioClick2 sets the source flags, then needs activity.doCheckQuelle to
 * recompute lMinQuelle and lMaxQuelle before it derives a range, and ends by switching the mode to
 * Kategorie through processRadioClick1. A new instance is built for each click and keeps nothing
 * but the widget references.
 */
package de.caltarel.bernd.zitadell;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

class CHelp {
	/**
	 * Gives access to the shared myApp state and to doCheckQuelle.
	 */
	final MActEinstellung activity;
    final EditText etWert;
    final TextView tvStrich, tvWertAkt, tvWertMax;
    final SeekBar sbWert;
    final CheckBox cbAuswahl;
    final RadioButton rbKategorie;

	/**
	 * Only stores references; rbKategorie is the button that processRadioClick2 checks when a
	 * source is chosen.
	 */
	CHelp(MActEinstellung activity, EditText etWert, TextView tvStrich, TextView tvWertAkt, TextView tvWertMax, SeekBar sbWert, CheckBox cbAuswahl,	RadioButton rbKategorie) {
		this.activity = activity;
	    this.etWert = etWert;
	    this.tvStrich = tvStrich;
	    this.tvWertAkt = tvWertAkt;
	    this.tvWertMax = tvWertMax;
	    this.sbWert = sbWert;
	    this.cbAuswahl = cbAuswahl;
	    this.rbKategorie = rbKategorie;
	}

    // Radiobuttons - Frei/Kategorie/Nummer
	final void processRadioClick1(View v) {
		// Ids other than the three mode buttons fall through and leave widgets and state
		// unchanged.
		switch (v.getId()) {
		case R.id.rbFrei:
	        // Frei hides the editor, the checkbox and the whole bar group and changes no value in
	        // myApp.
	        etWert.setVisibility(View.INVISIBLE);
			
	        cbAuswahl.setVisibility(View.INVISIBLE);
			
			tvStrich.setVisibility(View.INVISIBLE);
			tvWertAkt.setVisibility(View.INVISIBLE);
			tvWertMax.setVisibility(View.INVISIBLE);
			sbWert.setVisibility(View.INVISIBLE);
			break;

		case R.id.rbKategorie:
	        etWert.setVisibility(View.INVISIBLE);
			
			tvStrich.setVisibility(View.VISIBLE);
			tvWertAkt.setVisibility(View.VISIBLE);
			tvWertMax.setVisibility(View.VISIBLE);
			sbWert.setVisibility(View.VISIBLE);
			
			// A checked cbAuswahl matches the shown bar and hidden editor, the same state that the
			// cbAuswahl listener's checked branch produces.
			cbAuswahl.setChecked(true);
	        cbAuswahl.setVisibility(View.VISIBLE);
			
		    // SeekBar
	        // Min
	        activity.myApp.iSeekBarMin = (int) activity.myApp.lMinQuelle;
	        // Wert
	        activity.myApp.iSeekBarWert = (int) activity.myApp.lWahlKategorie;
	        // A stored lWahlKategorie of -1 (no selection) or one below the source minimum is
	        // raised to iSeekBarMin, so the progress below is never negative.
	        if(activity.myApp.iSeekBarWert < activity.myApp.iSeekBarMin) {
	           // Ergebnis 0
	           activity.myApp.iSeekBarWert = activity.myApp.iSeekBarMin;
	        }
	        // Max
	        activity.myApp.iSeekBarMax = (int) activity.myApp.lMaxQuelle;

	        // The bar starts at 0, so max and progress are offsets: min 10, max 50, value 25 gives
	        // max 40 and progress 15; max is set first so the new progress is not clipped by an
	        // older, smaller max.
	        sbWert.setMax(activity.myApp.iSeekBarMax - activity.myApp.iSeekBarMin);
	        sbWert.setProgress(activity.myApp.iSeekBarWert - activity.myApp.iSeekBarMin);
			
			// Anzeige
	        etWert.setText(String.valueOf(activity.myApp.iSeekBarWert));
	        tvWertAkt.setText(String.valueOf(activity.myApp.iSeekBarWert));
	        tvWertMax.setText(String.valueOf(activity.myApp.iSeekBarMax));
	    
			break;
		case R.id.rbNummer:
	        etWert.setVisibility(View.INVISIBLE);
			
			tvStrich.setVisibility(View.VISIBLE);
			tvWertAkt.setVisibility(View.VISIBLE);
			tvWertMax.setVisibility(View.VISIBLE);
			sbWert.setVisibility(View.VISIBLE);
			
			cbAuswahl.setChecked(true);
	        cbAuswahl.setVisibility(View.VISIBLE);
			
		    // SeekBar
	        // Min
	        activity.myApp.iSeekBarMin = (int) activity.myApp.chDB.getMinNummer(activity.myApp.lMinQuelle, activity.myApp.lMaxQuelle);
	        // Wert
	        activity.myApp.iSeekBarWert = (int) activity.myApp.lWahlNummer;
	        if(activity.myApp.iSeekBarWert < activity.myApp.iSeekBarMin) {
	           // Ergebnis 0
	           activity.myApp.iSeekBarWert = activity.myApp.iSeekBarMin;
	        }
	        // Max
	        activity.myApp.iSeekBarMax = (int) activity.myApp.chDB.getMaxNummer(activity.myApp.lMinQuelle, activity.myApp.lMaxQuelle);

	        sbWert.setMax(activity.myApp.iSeekBarMax - activity.myApp.iSeekBarMin);
	        sbWert.setProgress(activity.myApp.iSeekBarWert - activity.myApp.iSeekBarMin);
			
			// Anzeige
	        etWert.setText(String.valueOf(activity.myApp.iSeekBarWert));
	        tvWertAkt.setText(String.valueOf(activity.myApp.iSeekBarWert));
	        tvWertMax.setText(String.valueOf(activity.myApp.iSeekBarMax));
		
			break;
		}
	}

    // Radiobuttons - Quelle: Deutsch/Englisch/Vatikan/Alle
	final void processRadioClick2(View v) {
		// After a matched id exactly one of the four source flags is true; doCheckQuelle tests
		// them in the order Alle, Deutsch, Englisch, Vatikan.
		switch (v.getId()) {
		case R.id.rbDeutsch:
			activity.myApp.bDeutsch = true;
			activity.myApp.bEnglisch = false;
			activity.myApp.bVatikan = false;
			activity.myApp.bAlle = false;
			break;
		case R.id.rbEnglisch:
			activity.myApp.bDeutsch = false;
			activity.myApp.bEnglisch = true;
			activity.myApp.bVatikan = false;
			activity.myApp.bAlle = false;
			break;
		case R.id.rbVatikan:
			activity.myApp.bDeutsch = false;
			activity.myApp.bEnglisch = false;
			activity.myApp.bVatikan = true;
			activity.myApp.bAlle = false;
			break;
		case R.id.rbAlle:
			activity.myApp.bDeutsch = false;
			activity.myApp.bEnglisch = false;
			activity.myApp.bVatikan = false;
			activity.myApp.bAlle = true;
			break;
		}
		// Must run before the lines below, because it refreshes lMinQuelle and lMaxQuelle for the
		// new source and may clamp lWahlKategorie into that range.
		activity.doCheckQuelle();

	    // SeekBar
        // Min -> Wert
	    activity.myApp.iSeekBarMin = (int) activity.myApp.lMinQuelle;
        // processRadioClick1 below replaces this with lWahlKategorie whenever that value is not
        // below the minimum.
        activity.myApp.iSeekBarWert = (int) activity.myApp.lMinQuelle;
        // Max
	    activity.myApp.iSeekBarMax = (int) activity.myApp.lMaxQuelle;
	    
    	// Both bar values are set again by processRadioClick1 at the end of this method.
    	sbWert.setProgress(activity.myApp.iSeekBarWert - activity.myApp.iSeekBarMin);
    	sbWert.setMax(activity.myApp.iSeekBarMax - activity.myApp.iSeekBarMin);
        
        // Anzeige
        // Kategorie auswählen
        rbKategorie.setChecked(true);
        // setChecked does not fire the click listener, so the Kategorie layout and range are
        // applied by calling processRadioClick1 directly.
        processRadioClick1(rbKategorie);
	}
}
