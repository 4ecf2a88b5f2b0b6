/*
 * Holds one quote as a database ID, a category, a number within that category and its text, with
 * plain getters and setters; the three-argument constructor marks it as not yet stored.
 */
package de.caltarel.bernd.zitadell;

/**
 * Gilt sowohl für die Anzeige wie für die Dateneingabe.
 */
public class Zitat
{
    /**
     * Stays -1 until an ID comes in through the four-argument constructor or setID.
     */
    long lID;
    long lKategorie;
    long lNummer;
    String sSpruch;

    public Zitat(long lKategorie, long lNummer, String sSpruch)
    {
        // -1 means no database ID yet; doLoadDBAsync also sets it before insertFast.
        lID = -1L;
        this.lKategorie = lKategorie;
        this.lNummer    = lNummer;
        this.sSpruch    = sSpruch;
    }

    public Zitat(long lID, long lKategorie, long lNummer, String sSpruch)
    {
        this.lID        = lID;
        this.lKategorie = lKategorie;
        this.lNummer    = lNummer;
        this.sSpruch    = sSpruch;
    }

    public long getKategorie()
    {
        return lKategorie;
    }

    public void setKategorie(long lKategorie)
    {
        this.lKategorie = lKategorie;
    }

    public long getNummer()
    {
        return lNummer;
    }

    public void setNummer(long lNummer)
    {
        this.lNummer = lNummer;
    }

    public String getSpruch()
    {
        return sSpruch;
    }

    public void setSpruch(String sSpruch)
    {
        this.sSpruch = sSpruch;
    }

    public long getID()
    {
        return lID;
    }

    public void setID(long lID)
    {
        this.lID = lID;
    }
}
