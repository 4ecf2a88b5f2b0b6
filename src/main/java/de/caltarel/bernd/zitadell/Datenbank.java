/*
 * Stores quotes in one SQLite table with a category, a number, the text and a last-access
 * timestamp, alongside a view that shows a 40-character prefix and two single-column indexes.
 * onCreate builds the table, then the view, then the indexes; onUpgrade and onDowngrade drop all
 * of them and call onCreate, so every stored row is discarded on any version change. Each access
 * method opens the database, runs one statement and closes the database in its finally block.
 * Filtered reads share one pattern: an inclusive category range, then exact category or number
 * filters for positive chosen values, then an optional text search. The picker counts the matches
 * first and then fetches one row at an offset, which it keeps in lPos for getPos.
 */
package de.caltarel.bernd.zitadell;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Random;

public class Datenbank extends SQLiteOpenHelper {
  
    /**
     * When this differs from the version stored in the database file, onUpgrade or onDowngrade
     * runs, and both rebuild the schema empty.
     */
    private static final int    DATABASE_VERSION = 177;
    private static final String DATABASE_NAME    = "dbZitate";
    
    private static final String TABELLENNAME     = "tbZitate";
    private static final String VIEWNAME         = "vwZitate";

    /**
     * onUpgrade drops the indexes by these names before rebuilding, so renaming one leaves the old
     * index behind in existing databases.
     */
    private static final String INDEX_KATEGORIE  = "ixKategorie";  
    private static final String INDEX_NUMMER     = "ixNummer";  	
    
    /**
     * Column names reused by every query string and ContentValues key below; the view and indexes
     * refer to them as well.
     */
    private static final String KEY_ID           = "id";
    private static final String KEY_KATEGORIE    = "kategorie";
    private static final String KEY_NUMMER       = "nummer";
    private static final String KEY_SPRUCH       = "spruch";
    private static final String KEY_KURZ         = "kurzspruch";
    /**
     * None of the inserts or updates here set this column, so it holds the CURRENT_TIMESTAMP
     * default from the time the row was inserted.
     */
    private static final String KEY_ZUGRIFF      = "letzterzugriff";
    
    /**
     * Seeded with the current time and used only for the random pick in the filtered getZitat.
     */
    private Random r = new Random( System.currentTimeMillis() );
    /**
     * Offset of the last picked row within the filtered result set, starting at -1; it stays
     * unchanged when the picker finds no match.
     */
    private long   lPos = -1;

	
	// Standard-Konstruktor
	public Datenbank( Context context ) {
    	// Fixed database name and version, so schema changes are driven by DATABASE_VERSION alone.
    	super( context, DATABASE_NAME, null, DATABASE_VERSION );
	}
    
	
	// parametrisierter Konstruktor
    public Datenbank( Context context, String name, SQLiteDatabase.CursorFactory factory, int version ) {
        // Lets the caller pick the file name, cursor factory and version; the schema built by
        // onCreate is the same.
        super( context, name, factory, version );
    }

	
    @Override
    public void onCreate( SQLiteDatabase db ) {
  	
      String sql;
        
      // AUTOINCREMENT makes SQLite hand out ever-increasing ids and not reuse the ids of deleted
      // rows.
      sql =     "CREATE TABLE "      + TABELLENNAME ;
      sql = sql + " ( "              + KEY_ID        + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT" ;
      sql = sql + ", "               + KEY_KATEGORIE + " INTEGER NOT NULL" ;
      sql = sql + ", "               + KEY_NUMMER    + " INTEGER NOT NULL" ;
      sql = sql + ", "               + KEY_SPRUCH    + " TEXT NOT NULL" ;
      // DATETIME has no special type in SQLite; the default stores the insertion time as text.
      sql = sql + ", "               + KEY_ZUGRIFF   + " DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP";

      sql = sql + " ) ";
      db.execSQL( sql );
      
      // The view and the indexes refer to the table, so they have to be created after it.
      viewCreate( db );
      indexCreate( db );
      
    }
    
    
    /**
     * CREATE INDEX is issued without IF NOT EXISTS, so a call on a schema that already has these
     * indexes throws; onCreate calls it only on a freshly built table.
     */
    public void indexCreate( SQLiteDatabase db ) {
    	String sql ;
    	      
      sql =     "CREATE INDEX "  + INDEX_KATEGORIE ; 
      sql = sql + " ON "         + TABELLENNAME ;  
      sql = sql + " ( "          + KEY_KATEGORIE ;
      sql = sql + " ) ";
      
      db.execSQL( sql );
      
      sql =     "CREATE INDEX "  + INDEX_NUMMER ; 
      sql = sql + " ON "         + TABELLENNAME ;  
      sql = sql + " ( "          + KEY_NUMMER ;
      sql = sql + " ) ";
    
      db.execSQL( sql );
      
    }
    
    
    /**
     * The view selects every column except the full text, which it replaces with SUBSTR(spruch, 1,
     * 40), the first 40 characters, under the name kurzspruch; none of the queries below read from
     * it.
     */
    public void viewCreate( SQLiteDatabase db) {
      String sql;
      
      sql =     "CREATE VIEW "   + VIEWNAME ;
      sql = sql + " AS "         + "SELECT " ;
      sql = sql + KEY_ID + ", "  + KEY_KATEGORIE  + ", "  + KEY_NUMMER + ", " ;
      sql = sql +  " SUBSTR( "   + KEY_SPRUCH + ", 1, 40)"  +  " AS "  + KEY_KURZ + ", " ;
      sql = sql + KEY_ZUGRIFF ;
      sql = sql + " FROM "       + TABELLENNAME ;
      
      db.execSQL( sql );
      
    }

    
    @Override
    public void onUpgrade( SQLiteDatabase db, int oldVers, int newVers ) {

      // Dependent objects go first and IF EXISTS lets this run on a partial or missing schema
      // without throwing.
      db.execSQL( " DROP INDEX IF EXISTS "    + INDEX_KATEGORIE );
      db.execSQL( " DROP INDEX IF EXISTS "    + INDEX_NUMMER );
      db.execSQL( " DROP VIEW IF EXISTS "     + VIEWNAME );
      db.execSQL( " DROP TABLE IF EXISTS "    + TABELLENNAME );
      
      // Rebuilds table, view and indexes from scratch; rows from the old version are not carried
      // over.
      onCreate( db );  // neu installieren
      
    }

    
    @Override
    public void onDowngrade( SQLiteDatabase db, int oldVers, int newVers ) {
    	
      // SQLiteOpenHelper's default onDowngrade throws, so routing to onUpgrade lets an older
      // version open the file by wiping it.
      onUpgrade( db, oldVers, newVers );
    	
    }
    
    
    /**
     * Inserts one quote with the id taken from the Zitat and returns the new row id, or -1 when
     * SQLiteDatabase.insert reports an error, such as an id that already exists, or when opening
     * the database throws.
     */
    public long insertZitat( Zitat zitat ) {
    	
      long lID = -1;
      SQLiteDatabase db = null;

      try {

        // Open the database for writing
        db = this.getWritableDatabase();

        // Setup contentvalues to insert
        ContentValues values = new ContentValues();
        // The id is written explicitly, so AUTOINCREMENT only applies when the given value is
        // null; a duplicate id makes the insert fail and return -1.
        values.put( KEY_ID, zitat.getID() );
        values.put( KEY_KATEGORIE, zitat.getKategorie() );
        values.put( KEY_NUMMER, zitat.getNummer() ); 
        values.put( KEY_SPRUCH, zitat.getSpruch() ); 
      
        lID = db.insert( TABELLENNAME, null, values );
        // lID == -1 : Fehler beim insert
      } catch( SQLiteException e ) {
        ;
      } finally {
	    // The database is closed after every call, so each method opens its own connection.
	    if( db != null ) db.close(); // Close database
      }
       
      return lID;
    	
    }

    
    /**
     * Bulk insert: one transaction and one compiled statement reused for every element, with the
     * id left out so SQLite assigns it; an empty list commits an empty transaction.
     */
    public void insertFast( ArrayList<Zitat> liste ) {
    	
      String sql = " INSERT INTO " + TABELLENNAME ;
      sql = sql + " ( " +  KEY_KATEGORIE + " , " + KEY_NUMMER  + " , " + KEY_SPRUCH + " ) " ;
      // Three positional parameters, bound fresh for every row in the loop below.
      sql = sql + " " + " VALUES " + " ( ?, ?, ? ) ";
    
      // Open the database for writing	    
      SQLiteDatabase db = this.getWritableDatabase();
      
      // compile statement    
      db.beginTransactionNonExclusive();
      // Compiled after the transaction has begun so that every execute in the loop runs inside it.
      SQLiteStatement stmt = db.compileStatement( sql );
 
      try {
        for( Zitat zitat : liste ) {
          // Numbers are bound as text; the INTEGER affinity of the columns converts numeric text
          // back to integers on storage, e.g. "3" is stored as 3.
          stmt.bindString( 1, String.valueOf( zitat.getKategorie() ) );
          stmt.bindString( 2, String.valueOf( zitat.getNummer() ) );
          stmt.bindString( 3, zitat.getSpruch() );
            
          stmt.execute();
          // Clears the old values so nothing from the previous row carries over into the next.
          stmt.clearBindings();
        }
              
        // Reached only when every row was inserted; endTransaction commits only if this mark was
        // set.
        db.setTransactionSuccessful();
      } finally {
        // A row that throws rolls the whole list back; statement and database close either way.
        stmt.close();
        db.endTransaction();
           
        db.close(); // Close database 
      }
     
    }

    
    /**
     * Looks up one row by exact id and returns it as a Zitat, or null when no row matches or any
     * exception occurs.
     */
    public Zitat getZitat( long lSuchID ) {
    	
      Zitat zitat = null;
      SQLiteDatabase db = null;
    	 
      String sql = " SELECT " + KEY_ID         +
                   " , "      + KEY_KATEGORIE  +
                   " , "      + KEY_NUMMER     +
                   " , "      + KEY_SPRUCH     +			
		           " FROM "   + TABELLENNAME   +
                   " WHERE "  + KEY_ID         + " = " + String.valueOf( lSuchID );
      
      try {
      	  	  
        db = this.getReadableDatabase();
       	
        Cursor cursor = db.rawQuery( sql, null );
        if( cursor.moveToFirst() ) {
          
          long lID        = cursor.getLong( 0 );
          // Category and number are read as int and widened to long for the Zitat constructor.
          long lKategorie = cursor.getInt(  1 );
          long lNummer    = cursor.getInt(  2 );
          String sSpruch  = cursor.getString( 3 );
        
          zitat = new Zitat( lID, lKategorie, lNummer, sSpruch );
        }

        if( cursor != null ) cursor.close();
        
      } catch( Exception e ) {
        ;
      } finally {
        if( db != null ) db.close();   
      }
	  
      return zitat;
    	
    }
    
  
    /**
     * Offset set by the last pick of the filtered getZitat, or -1 before the first pick; callers
     * pass it back as lVorgaenger to step on.
     */
    public long getPos() {
     	
      return lPos;
    }
    

    /**
     * Picks one quote among the rows matching the filters. With boZufall the pick is random;
     * otherwise it is the neighbour of position lVorgaenger, forward when boVorwaerts is set.
     * Returns null when nothing matches or the query throws.
     */
    public Zitat getZitat( long minQuelle, long maxQuelle, long wahlKategorie, long wahlNummer, 
                           boolean boSuche, String sWort, boolean boVorwaerts, boolean boZufall,
    	                   long lVorgaenger ) {
    	
      Zitat zitat = null;
      // Counting uses the same filters as the SELECT below, so the offset chosen next always lies
      // inside the matching rows; with zero matches the method returns before touching lPos.
      long lAnzahl = getAnzahl( minQuelle, maxQuelle, wahlKategorie, wahlNummer, boSuche, sWort );
      if( lAnzahl < 1 ) return zitat;
    	
      lPos = lVorgaenger;
      // nextInt(n) yields 0 to n-1, a valid offset; the count is cast to int for this call.
      if( boZufall ) 
        lPos = r.nextInt( (int) lAnzahl );
	  else {
	    // With 5 matches, stepping forward from 4 gives 5, which wraps to 0; stepping back from 0
	    // gives -1, which wraps to 4.
	    if( boVorwaerts ) lPos = lVorgaenger + 1;
        else lPos = lVorgaenger - 1;
		  
        // am Ende bzw. Anfang umlaufen
        if( lPos >= lAnzahl) 
          lPos = 0;
        else
          if( lPos < 0 )
            lPos = lAnzahl - 1; 
      }
		  
      SQLiteDatabase db = null;
             
      String sql = " SELECT " + KEY_ID         +
                   " , "      + KEY_KATEGORIE  +
                   " , "      + KEY_NUMMER     +
                   " , "      + KEY_SPRUCH     +			
                   " FROM "   + TABELLENNAME ;

      // Inclusive category range; minQuelle 1 and maxQuelle 3 keep categories 1, 2 and 3.
      sql = sql + " WHERE " + KEY_KATEGORIE + " >= " + String.valueOf( minQuelle );
      sql = sql + " AND " + KEY_KATEGORIE + " <= " + String.valueOf( maxQuelle );
      
      
      // A chosen value filters only when it is positive: category 3 with number 0 adds kategorie =
      // 3, both positive adds both conditions, and both zero or negative adds nothing.
      if( (wahlKategorie > 0) && (wahlNummer <= 0) ) {
        sql = sql + " AND " + KEY_KATEGORIE + " = " + String.valueOf( wahlKategorie );
      } else
    	  if( (wahlNummer > 0) && (wahlKategorie <= 0) ) {
            sql = sql + " AND " + KEY_NUMMER + " = " + String.valueOf( wahlNummer );
    	  } else 
    		  if( (wahlNummer > 0) && (wahlKategorie > 0) ) {
    			sql = sql + " AND " + KEY_KATEGORIE + " = " + String.valueOf( wahlKategorie );
    			sql = sql + " AND " + KEY_NUMMER + " = " + String.valueOf( wahlNummer );    			  
    		  }
      
      String[] args = null;
      // The word is passed as a bound parameter and wrapped in % on both sides, so it matches
      // anywhere in the text; SQLite's LIKE ignores case for ASCII letters by default.
      if( boSuche ) {
        sql = sql + " AND " + KEY_SPRUCH + " LIKE ? ";
        args = new String[] { "%" + sWort + "%" };
      }
		  
      // LIMIT offset,count skips lPos rows and returns one; with no ORDER BY the offset counts
      // rows in the order SQLite scans them.
      sql = sql + " LIMIT " + String.valueOf( lPos );    
      sql = sql + "," + "1" ;
      
      try {
  	  	  
        db = this.getReadableDatabase();
       	
        // args stays null when there is no search, which rawQuery accepts as having no parameters.
        Cursor cursor = db.rawQuery( sql, args );
        if( cursor.moveToFirst() ) {
          
          long lID        = cursor.getLong( 0 );
          long lKategorie = cursor.getInt(  1 );
          long lNummer    = cursor.getInt(  2 );
          String sSpruch  = cursor.getString( 3 );
        
          zitat = new Zitat( lID, lKategorie, lNummer, sSpruch );
        }
 
        if( cursor != null ) cursor.close();
        
      } catch( Exception e ) {
        ;
      } finally {
        if( db != null ) db.close();   
      }
	  
      return zitat;
    	
    }


    /**
     * Returns up to lZeilenanzahl rows whose id is at least lStartID, e.g. start 10 and count 5
     * gives at most five rows from id 10 upward; the list is empty on no match or on any
     * exception.
     */
    public ArrayList<Zitat> getListe( long lStartID, long lZeilenanzahl ) {
    	
      ArrayList<Zitat> liste = new ArrayList<Zitat>();
      SQLiteDatabase db = null;
    	 
      String sql = " SELECT " + KEY_ID         +
                   " , "      + KEY_KATEGORIE  +
                   " , "      + KEY_NUMMER     +
                   " , "      + KEY_SPRUCH     +			
		           " FROM "   + TABELLENNAME   ;
      
      sql = sql + " WHERE " + KEY_ID + " >= " + String.valueOf( lStartID );    
      sql = sql + " LIMIT 0, " + String.valueOf( lZeilenanzahl );
      
      try {
      	
        db = this.getReadableDatabase();
       	
        Cursor cursor = db.rawQuery( sql, null );
        if( cursor.moveToFirst() ) {

          // moveToFirst already placed the cursor on the first row, so a do-while reads it before
          // advancing.
          do {
            long lID        = cursor.getLong( 0 );
            long lKategorie = cursor.getInt( 1 );
            long lNummer    = cursor.getInt( 2 );
            String sSpruch  = cursor.getString( 3 );

            Zitat zitat = new Zitat( lID, lKategorie, lNummer, sSpruch ); 
            liste.add( zitat );
                	
          } while( cursor.moveToNext() );
        }

        if( cursor != null ) cursor.close();
        
      } catch( Exception e ) {
        ;
      } finally {
        if( db != null ) db.close(); 
      }
     
      return liste;
    	
    }

    
    /**
     * Finds the smallest value k+1 where k is an existing category and k+1 is not one: for
     * categories {1, 2, 3, 5} the candidates are 4 and 6, so 4 is returned; a gap below the
     * smallest category is not found, e.g. {3, 4} gives 5.
     */
    public long getFreieKategorie() {
    	
      long lNext = 1;      
      
      String sql = " SELECT MIN( "     + KEY_KATEGORIE + " + 1 ) " ;
      sql = sql + " FROM "    + TABELLENNAME ;
      sql = sql + " WHERE NOT ( " + KEY_KATEGORIE + " + 1 IN " ;
      sql = sql + "                 ( SELECT " + KEY_KATEGORIE ;
      sql = sql + "                    FROM "  + TABELLENNAME ;
      sql = sql + ")" ;
      sql = sql + ")" ;
 	  
      SQLiteDatabase db = null;
   
      try {
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery( sql, null );
        if( cursor.moveToFirst() ) {
          lNext = cursor.getInt( 0 );
          // On an empty table MIN yields NULL, which getInt reads as 0, so the result falls back
          // to 1.
          if( lNext == 0 ) lNext = 1;
        }
	  	     
        if( cursor !=null ) cursor.close();
   
      } catch( SQLiteException e ) {
		;
      } finally {
        if( db != null ) db.close(); 
      }
      
      return lNext;
    	
    }
    
    
    /**
     * Returns the smallest number used anywhere in the table that is not used in lWahlKategorie:
     * if category 1 has numbers {1, 2} and category 2 has {1, 3, 4}, the result for category 1 is
     * 3; when no such number exists MIN is NULL and the result is 1.
     */
    public long getFreieNummer( long lWahlKategorie ) {
      
      long lNext = 1;      
      
      String sql = " SELECT MIN( " + KEY_NUMMER + " ) " ;
      sql = sql + " FROM "    + TABELLENNAME ;
      sql = sql + " WHERE NOT ( " + KEY_NUMMER + " IN " ;
      sql = sql + "                 ( SELECT " + KEY_NUMMER ;
      
      sql = sql + "                    FROM "  + TABELLENNAME;
      sql = sql + "                    WHERE "  + KEY_KATEGORIE + " = " + String.valueOf( lWahlKategorie );
          
      sql = sql + ")" ;
      sql = sql + ")" ;
 	  
      SQLiteDatabase db = null;
   
      try {
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery( sql, null );
        if( cursor.moveToFirst() ) {
          lNext = cursor.getInt( 0 );
          if( lNext == 0 ) lNext = 1;
        }
	  	     
        if( cursor !=null ) cursor.close();
   
      } catch( SQLiteException e ) {
        ;
      } finally {
        if( db != null ) db.close(); 
      }
      
      return lNext;
    	
    }
    
    
    /**
     * Total row count over the whole table with no filters; 0 when the query throws.
     */
    public long getAnzahl() {
    	
      long lAnzahl = 0;

      String sql = " SELECT COUNT(*) " ;
      sql = sql + " FROM "   + TABELLENNAME ;
	  
      SQLiteDatabase db = null;
		   
      try {
   	    db = this.getReadableDatabase();
   	    Cursor cursor = db.rawQuery( sql, null );
   	    if( cursor.moveToFirst() ) 
          lAnzahl = cursor.getInt( 0 );
   	  	  
   	    if( cursor != null )  cursor.close();
		        
      } catch( SQLiteException e ) {
        ;
      } finally {
        if( db != null ) db.close(); 
      }
          
      return lAnzahl;
    	
    }
    
    
    /**
     * EXISTS stops at the first row in the category range and CASE turns the outcome into 1 or 0,
     * which becomes the boolean result.
     */
    public boolean isVorhanden( long minQuelle, long maxQuelle ) {
    	
      boolean vorhanden  = false;	
      long lAnzahl = 0;
      
      String sql = " SELECT CASE " ;
      sql = sql + " WHEN EXISTS ( " ;
      sql = sql + " SELECT * " ;
      
      sql = sql + " FROM "   + TABELLENNAME;
      sql = sql + " WHERE " + KEY_KATEGORIE + " >= " + String.valueOf( minQuelle );
      sql = sql + " AND " + KEY_KATEGORIE + " <= " + String.valueOf( maxQuelle );
      
      sql = sql + " ) THEN 1 ELSE 0 END " ;
	  
      SQLiteDatabase db = null;
		   
      try {
   	    db = this.getReadableDatabase();
   	    Cursor cursor = db.rawQuery( sql, null );
   	    if( cursor.moveToFirst() ) 
          lAnzahl = cursor.getInt( 0 );
   	    if( lAnzahl > 0) vorhanden = true;
   	  	  
   	    if( cursor != null )  cursor.close();
		        
      } catch( SQLiteException e ) {
        ;
      } finally {
        if( db != null ) db.close(); 
      }
          
      return vorhanden;
    	
    }
    
    
    /**
     * Row count within the inclusive category range, e.g. 1 to 3 counts rows in categories 1, 2
     * and 3.
     */
    public long getAnzahl( long minQuelle, long maxQuelle ) {
    	
      long lAnzahl = 0;

      String sql = " SELECT COUNT(*) " ;
      sql = sql + " FROM "   + TABELLENNAME ;
      sql = sql + " WHERE " + KEY_KATEGORIE + " >= " + String.valueOf( minQuelle );
      sql = sql + " AND " + KEY_KATEGORIE + " <= " + String.valueOf( maxQuelle );
	  
      SQLiteDatabase db = null;
		   
      try {
   	    db = this.getReadableDatabase();
   	    Cursor cursor = db.rawQuery( sql, null );
   	    if( cursor.moveToFirst() ) 
          lAnzahl = cursor.getInt( 0 );
   	  	  
   	    if( cursor != null )  cursor.close();
		        
      } catch( SQLiteException e ) {
        ;
      } finally {
        if( db != null ) db.close(); 
      }
          
      return lAnzahl;
    	
    }
    
    
    /**
     * Its filters must stay identical to those in the filtered getZitat, since the offset picked
     * there is bounded by this count.
     */
    public long getAnzahl( long minQuelle, long maxQuelle, long wahlKategorie, long wahlNummer, boolean boSuche, String sWort ) {
      
      long lAnzahl = 0;

      String sql = " SELECT COUNT(*) " ;
      sql = sql + " FROM "   + TABELLENNAME ;
      sql = sql + " WHERE " + KEY_KATEGORIE + " >= " + String.valueOf( minQuelle );
      sql = sql + " AND " + KEY_KATEGORIE + " <= " + String.valueOf( maxQuelle );
      
      
      if( (wahlKategorie > 0) && (wahlNummer <= 0) ) {
        sql = sql + " AND " + KEY_KATEGORIE + " = " + String.valueOf( wahlKategorie );
      } else
    	  if( (wahlNummer > 0) && (wahlKategorie <= 0) ) {
            sql = sql + " AND " + KEY_NUMMER + " = " + String.valueOf( wahlNummer );
    	  } else 
    		  if( (wahlNummer > 0) && (wahlKategorie > 0) ) {
    			sql = sql + " AND " + KEY_KATEGORIE + " = " + String.valueOf( wahlKategorie );
    			sql = sql + " AND " + KEY_NUMMER + " = " + String.valueOf( wahlNummer );    			  
    		  }
      
      String[] args = null;
      if( boSuche ) {
        sql = sql + " AND " + KEY_SPRUCH + " LIKE ? ";
        args = new String[] { "%" + sWort + "%" };
      }
	  
      SQLiteDatabase db = null;
		   
      try {
   	    db = this.getReadableDatabase();
   	    Cursor cursor = db.rawQuery( sql, args );
   	    if( cursor.moveToFirst() ) 
          lAnzahl = cursor.getInt( 0 );
   	  	  
   	    if( cursor != null )  cursor.close();
		        
      } catch( SQLiteException e ) {
        ;
      } finally {
        if( db != null ) db.close(); 
      }
          
      return lAnzahl;
    	
    }
    
    
    
    /**
     * An aggregate always returns one row, so on an empty table MIN is NULL and the result is 0;
     * -1 is left only when the query throws.
     */
    public long getMinID() {
      
      long lMin = -1;
      String sql = " SELECT MIN( " + KEY_ID + " ) " ;
      sql = sql + " FROM "  + TABELLENNAME ;
    
      SQLiteDatabase db = null;
    
      try {
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery( sql, null );
        if(cursor.moveToFirst() ) 
          lMin = cursor.getInt( 0 );
    	  
        if( cursor != null )  cursor.close();
      
      } catch( SQLiteException e ) {
        ;
      } finally {
        if( db != null ) db.close(); 
      }
      
      return lMin;
    	
    }
    
    
    /**
     * The same positive-value rules as the picker, but WHERE is opened here because there is no
     * range filter; with both values zero or negative the whole table is searched.
     */
    public long getMinID( long kategorie, long nummer ) {
        
        long lMin = -1;
        String sql = " SELECT MIN( " + KEY_ID + " ) " ;
        sql = sql + " FROM "  + TABELLENNAME ;
      
      
        if( (kategorie > 0) && (nummer <= 0) ) {
          sql = sql + " WHERE " + KEY_KATEGORIE + " = " + String.valueOf( kategorie );
      } else
    	if( (nummer > 0) && (kategorie <= 0) ) {
          sql = sql + " WHERE " + KEY_NUMMER + " = " + String.valueOf( nummer );
    	} else 
    	  if( (nummer > 0) && (kategorie > 0) ) {
      	    sql = sql + " WHERE " + KEY_KATEGORIE + " = " + String.valueOf( kategorie );
      	    sql = sql + " AND " + KEY_NUMMER + " = " + String.valueOf( nummer );    			  
      	}
    	
        SQLiteDatabase db = null;
      
        try {
          db = this.getReadableDatabase();
          Cursor cursor = db.rawQuery( sql, null );
          if(cursor.moveToFirst() ) 
            lMin = cursor.getInt( 0 );
      	  
          if( cursor != null )  cursor.close();
        
        } catch( SQLiteException e ) {
          ;
        } finally {
          if( db != null ) db.close(); 
        }
        
        return lMin;
      	
      }
    
    
    /**
     * The largest id in the table; 0 for an empty table, -1 only when the query throws.
     */
    public long getMaxID(){
    	
      long lMax = -1;
      String sql = " SELECT MAX( " + KEY_ID + " ) " ;
      sql = sql + " FROM "  + TABELLENNAME ;
	  
      SQLiteDatabase db = null;
	  
      try {
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery( sql, null );
      	if( cursor.moveToFirst() ) 
      	lMax = cursor.getInt( 0 );
	  	  
      	if( cursor != null ) cursor.close();
	    
      } catch( SQLiteException e ) {
        ;
      } finally {
        if( db != null ) db.close(); 
      }
    
      return lMax;
    	
    }
    
    
    /**
     * The largest id under the same category and number rules as getMinID with filters.
     */
    public long getMaxID( long kategorie, long nummer ){
      	
        long lMax = -1;
        String sql = " SELECT MAX( " + KEY_ID + " ) " ;
        sql = sql + " FROM "  + TABELLENNAME ;
 
        
        if( (kategorie > 0) && (nummer <= 0) ) {
          sql = sql + " WHERE " + KEY_KATEGORIE + " = " + String.valueOf( kategorie );
        } else
      	 if( (nummer > 0) && (kategorie <= 0) ) {
            sql = sql + " WHERE " + KEY_NUMMER + " = " + String.valueOf( nummer );
      	 } else 
      	   if( (nummer > 0) && (kategorie > 0) ) {
        	 sql = sql + " WHERE " + KEY_KATEGORIE + " = " + String.valueOf( kategorie );
        	 sql = sql + " AND " + KEY_NUMMER + " = " + String.valueOf( nummer );    			  
      	   }
      	
        SQLiteDatabase db = null;
  	  
        try {
          db = this.getReadableDatabase();
          Cursor cursor = db.rawQuery( sql, null );
        	if( cursor.moveToFirst() ) 
        	lMax = cursor.getInt( 0 );
  	  	  
        	if( cursor != null ) cursor.close();
  	    
        } catch( SQLiteException e ) {
          ;
        } finally {
          if( db != null ) db.close(); 
        }
      
        return lMax;
      	
      }
    
    
    /**
     * The smallest category in the whole table; 0 when the table is empty.
     */
    public long getMinKategorie(){
    	
      long lMin = -1;
      String sql = " SELECT MIN( " + KEY_KATEGORIE + " ) " ;
      sql = sql + " FROM "  + TABELLENNAME ;
	
      SQLiteDatabase db = null;
	
      try {
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery( sql, null );
      	if( cursor.moveToFirst() ) 
      	lMin = cursor.getInt( 0 );
	  	  
      	if( cursor != null ) cursor.close();
	    
      } catch( SQLiteException e ) {
        ;
      } finally {
        if( db != null ) db.close(); 
      }
    
      return lMin;
    	
    }
    
    
    /**
     * The smallest category inside the inclusive range, or 0 when no row lies in it.
     */
    public long getMinKategorie( long minQuelle, long maxQuelle ){
    	
      long lMin = -1;
      String sql = " SELECT MIN( " + KEY_KATEGORIE + " ) " ;
      sql = sql + " FROM "  + TABELLENNAME ;
      sql = sql + " WHERE " + KEY_KATEGORIE + " >= " + String.valueOf( minQuelle );
      sql = sql + " AND " + KEY_KATEGORIE + " <= " + String.valueOf( maxQuelle );
    	
      SQLiteDatabase db = null;
	
      try {
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery( sql, null );
      	if( cursor.moveToFirst() ) 
      	  lMin = cursor.getInt( 0 );
	  	  
      	if( cursor != null ) cursor.close();
	    
      } catch( SQLiteException e ) {
        ;
      } finally {
        if( db != null ) db.close(); 
      }
    
      return lMin;
    	
    }
    
    
    /**
     * The largest category in the whole table; 0 when the table is empty.
     */
    public long getMaxKategorie(){
    	
      long lMax = -1;
      String sql = " SELECT MAX( " + KEY_KATEGORIE + " ) " ;
      sql = sql + " FROM "  + TABELLENNAME ;
	  
      SQLiteDatabase db = null;
	  
      try {
     	db = this.getReadableDatabase();
     	Cursor cursor = db.rawQuery( sql, null );
     	if( cursor.moveToFirst() ) 
     	  lMax = cursor.getInt( 0 );
	  	  
     	if( cursor != null ) cursor.close();
	    
      } catch( SQLiteException e ) {
         ;
      } finally {
         if( db != null ) db.close(); 
      }
    
      return lMax;
    	
    }
 
    
    /**
     * The largest category inside the inclusive range, or 0 when no row lies in it.
     */
    public long getMaxKategorie( long minQuelle, long maxQuelle ){
        
        long lMax = -1;
        String sql = " SELECT MAX( " + KEY_KATEGORIE + " ) " ;
        sql = sql + " FROM "  + TABELLENNAME ;
        sql = sql + " WHERE " + KEY_KATEGORIE + " >= " + String.valueOf( minQuelle );
        sql = sql + " AND " + KEY_KATEGORIE + " <= " + String.valueOf( maxQuelle );
  	  
        SQLiteDatabase db = null;
  	  
        try {
       	db = this.getReadableDatabase();
       	Cursor cursor = db.rawQuery( sql, null );
       	if( cursor.moveToFirst() ) 
       	  lMax = cursor.getInt( 0 );
  	  	  
       	if( cursor != null ) cursor.close();
  	    
        } catch( SQLiteException e ) {
           ;
        } finally {
           if( db != null ) db.close(); 
        }
      
        return lMax;
      	
     } 
    
    
    /**
     * The smallest number among rows whose category lies in the range, across all those
     * categories.
     */
    public long getMinNummer( long minQuelle, long maxQuelle ){
    	
      long lMin = -1;
      String sql = " SELECT MIN( " + KEY_NUMMER + " ) " ;
      sql = sql + " FROM "  + TABELLENNAME ;
      sql = sql + " WHERE " + KEY_KATEGORIE + " >= " + String.valueOf( minQuelle );
      sql = sql + " AND " + KEY_KATEGORIE + " <= " + String.valueOf( maxQuelle );
    	
      SQLiteDatabase db = null;
	
      try {
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery( sql, null );
      	if( cursor.moveToFirst() ) 
      	  lMin = cursor.getInt( 0 );
	  	  
      	if( cursor != null ) cursor.close();
	    
      } catch( SQLiteException e ) {
        ;
      } finally {
        if( db != null ) db.close(); 
      }
    
      return lMin;
    	
    }
    
    
    /**
     * The largest number among rows whose category lies in the range; 0 when none lies in it.
     */
    public long getMaxNummer( long minQuelle, long maxQuelle ){
    	
      long lMax = -1;
      String sql = " SELECT MAX( " + KEY_NUMMER + " ) " ;
      sql = sql + " FROM "  + TABELLENNAME ;
      sql = sql + " WHERE " + KEY_KATEGORIE + " >= " + String.valueOf( minQuelle );
      sql = sql + " AND " + KEY_KATEGORIE + " <= " + String.valueOf( maxQuelle );
	  
      SQLiteDatabase db = null;
	  
      try {
     	db = this.getReadableDatabase();
     	Cursor cursor = db.rawQuery( sql, null );
     	if( cursor.moveToFirst() ) 
     	  lMax = cursor.getInt( 0 );
	  	  
     	if( cursor != null ) cursor.close();
	    
      } catch( SQLiteException e ) {
         ;
      } finally {
         if( db != null ) db.close(); 
      }
    
      return lMax;
    	
    }

    
    
    /**
     * The subquery keeps only categories not above wahlKategorie, so the result is the largest
     * existing category at or below it: with categories {1, 4, 7}, 5 gives 4 and 0 gives NULL,
     * read as 0.
     */
    public long getlegalKategorie( long wahlKategorie ) {
    
      long lKorr = -1;
      String sql = " SELECT MAX( " + KEY_KATEGORIE + " ) " ;
      sql = sql + " FROM "  + TABELLENNAME ;
      sql = sql + " WHERE " + " ( " + KEY_KATEGORIE + " IN " ;
      sql = sql + "                 ( SELECT " + KEY_KATEGORIE ;
      sql = sql + "                    FROM "  + TABELLENNAME ;
      sql = sql + "                    WHERE "  + KEY_KATEGORIE +
                                       " <= " + String.valueOf( wahlKategorie );
      sql = sql + ")" ;
      sql = sql + ")" ;
    
      SQLiteDatabase db = null;
	  
      try {
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery( sql, null );
      	if( cursor.moveToFirst() ) 
      	  lKorr = cursor.getInt( 0 );
	  	  
      	if( cursor != null ) cursor.close();
	    
      } catch( SQLiteException e ) {
        ;
      } finally {
        if( db != null ) db.close(); 
      }
    
      return lKorr;
    	
    }
    
    
    /**
     * The same rule applied to numbers across all categories: the largest existing number at or
     * below wahlNummer, or 0 when there is none.
     */
    public long getlegalNummer( long wahlNummer ) {
      
      long lKorr = -1;
      String sql = " SELECT MAX( " + KEY_NUMMER + " ) " ;
      sql = sql + " FROM "  + TABELLENNAME ;
      sql = sql + " WHERE " + " ( " + KEY_NUMMER + " IN " ;
      sql = sql + "                 ( SELECT " + KEY_NUMMER ;
      sql = sql + "                    FROM "  + TABELLENNAME ;
      sql = sql + "                    WHERE "  + KEY_NUMMER +
                                       " <= " + String.valueOf( wahlNummer );
      sql = sql + ")" ;
      sql = sql + ")" ;
    
      SQLiteDatabase db = null;
	  
      try {
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery( sql, null );
      	if( cursor.moveToFirst() ) 
      	  lKorr = cursor.getInt( 0 );
	  	  
      	if( cursor != null ) cursor.close();
	    
      } catch( SQLiteException e ) {
        ;
      } finally {
        if( db != null ) db.close(); 
      }
    
      return lKorr;
    	
    }

    
    /**
     * Rewrites category, number and text of the row with the Zitat's id and returns the count of
     * changed rows: 0 when the id does not exist, -1 when an exception is caught; the timestamp
     * column is left as it is.
     */
    public long updateInhalt( Zitat zitat ) {
    	
      long lAnzahl = -1;

      SQLiteDatabase db = null;
		   
      try {
		    	  
        db = this.getWritableDatabase();
	  
        ContentValues values = new ContentValues();
        values.put( KEY_KATEGORIE, zitat.getKategorie() );
        values.put( KEY_NUMMER, zitat.getNummer() ); 
        values.put( KEY_SPRUCH, zitat.getSpruch() );
  
        lAnzahl = db.update( TABELLENNAME, values, KEY_ID +" = ?", new String[] { String.valueOf( zitat.getID() ) } );
	  	  		    
      } catch( SQLiteException e ) {
        ;
      } finally {
        if( db != null ) db.close(); 
      }
  	   		     
      return lAnzahl;
    	
    }
    
    
    /**
     * Removes the row whose id equals lID; a missing id deletes nothing without raising an error,
     * and since there is no try block, errors from opening or deleting reach the caller.
     */
    public void deleteData( long lID ) {
      	
      SQLiteDatabase db = this.getWritableDatabase();
      db.delete( TABELLENNAME, KEY_ID + " = ?", new String[] { String.valueOf( lID ) } );
      db.delete( TABELLENNAME, KEY_ID + " =  " + String.valueOf( lID ), null );

      db.close(); // Close database
   
    }
    
}
