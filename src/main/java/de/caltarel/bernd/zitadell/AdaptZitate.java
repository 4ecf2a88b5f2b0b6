/*
 * Feeds a list view with quote rows from the list passed in, which it holds by reference, not as a
 * copy. Each row shows the id, category/number and text. The row id is the quote's database id
 * rather than its position. refresh swaps in another list and redraws. Any other change to the
 * held list only appears after notifyDataSetChanged.
 */
package de.caltarel.bernd.zitadell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Zeigt die Liste myApp.lsEdZitate selbst an, nicht eine Kopie: was MActList daraus entfernt,
 * ist nach notifyDataSetChanged auch aus der Anzeige verschwunden.
 */
public class AdaptZitate extends BaseAdapter
{
    private final Context context;
    private final int iLayout;
    private ArrayList<Zitat> liste;

    public AdaptZitate(Context context, int iLayout, ArrayList<Zitat> liste)
    {
        this.context = context;
        this.iLayout = iLayout;
        this.liste = liste;
    }

    public void refresh(ArrayList<Zitat> liste)
    {
        this.liste = liste;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return liste.size();
    }

    @Override
    public Zitat getItem(int position)
    {
        return liste.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Returns the quote's database id, not the list index, so list callbacks that get an item
        // id receive the database key.
        return liste.get(position).getID();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View zeile = convertView;
        // Inflates a row only when no recycled row is offered. A recycled row has all three texts
        // overwritten below, so no stale text stays.
        if (zeile == null) {
            zeile = LayoutInflater.from(context).inflate(iLayout, parent, false);
        }
        Zitat zitat = getItem(position);
        ((TextView)zeile.findViewById(R.id.tvZeileID)).setText(String.valueOf(zitat.getID()));
        ((TextView)zeile.findViewById(R.id.tvZeileKatNr)).setText(zitat.getKategorie() + "/" + zitat.getNummer());
        ((TextView)zeile.findViewById(R.id.tvZeileSpruch)).setText(zitat.getSpruch());
        return zeile;
    }
}
