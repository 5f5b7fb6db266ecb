/*
 * Builds and queries a local SQLite table of proverbs loaded from three semicolon-separated asset
 * files. The constructor opens the asset streams, and SQLiteOpenHelper calls onCreate on the first
 * getReadableDatabase when no database exists; onCreate creates the table, inserts each line with
 * sequential ids from 0 and saves the row count in shared preferences. onOpen then closes the
 * streams, so they serve only the open that creates or upgrades the table. getRandomRow draws an
 * id below the saved count and getMeaning runs a substring search; both give display text and
 * meaning joined by a semicolon, and return null on failure.
 */
package itgc.ArabicMujm;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Random;

public class AmthalDatabase extends SQLiteOpenHelper
{		
	public static final String AMTHAL_TABLE_NAME = "alamthal_tb";
	
	/**
	 * Preference key for the inserted row count, written by onCreate and read by getNumberOfRows.
	 */
	private static final String AMTHAL_NUMBER_OF_ROWS = "Amthal_Number_Of_Rows";
	
    public static final String DATABASE_NAME = "alamthal.db";

	public static final int DATABASE_VERSION = 1;
	public static final int NUMBER_OF_ITEMS = 4600;
	
    private static final String SEMICOLON = ";";
    
    /**
     * Column order used by INSERT and both queries: id, the text getMeaning searches, the text
     * shown, and the meaning.
     */
    public static final String[] COLUMNS = { "_id", "mathal_search", "mathal_display", "meaning" };
    
    private static final String INSERT = "insert into " + AMTHAL_TABLE_NAME + " (" +
    		                          COLUMNS[0] + ", " + 
		                              COLUMNS[1] + ", " +
    		                          COLUMNS[2] + ", " +
		                              COLUMNS[3] + ") " +
					                  "values (?, ?, ?, ?)";   
	
	/**
	 * Loaded in this order with one running id, so if the first file has 1500 lines the second
	 * file's first row gets id 1500.
	 */
	private static final String[] inputfiles =  {
		                                     "majma3 alAmthal_1.csv",
		                                     "majma3 alAmthal_2.csv",
		                                     "majma3 alAmthal_3.csv"
		                                    };
	private static final String DICTIONARY_TABLE_CREATE =
                "CREATE TABLE " + AMTHAL_TABLE_NAME + " (" +
	             COLUMNS[0] + " INTEGER PRIMARY KEY, " + 
	             COLUMNS[1] + " VARCHAR(200), " +
		         COLUMNS[2] + " VARCHAR(200), " +
		         COLUMNS[3] + " VARCHAR(4000));"; 

	/**
	 * Static, so shared by every instance; it holds the next id while onCreate runs and the total
	 * handed out afterward. The starting value is replaced with 0 before any insert.
	 */
	private static int index = AmthalDatabase.NUMBER_OF_ITEMS;
	
	private InputStream[] inputStream = new InputStream[inputfiles.length]; 

	private Context context = null;
	

    /**
     * Opens every asset file up front; an exception on one ends the loop, leaving that stream and
     * the later ones null, and is only printed.
     */
    public AmthalDatabase(Context con) 
    {
        super(con, AmthalDatabase.DATABASE_NAME, null, DATABASE_VERSION);

        try
	       {   		
	    	  for(int i = 0; i < inputfiles.length; i++)
	    	  {	  
	         	     if( inputStream[i] == null )
	         	        inputStream[i] = con.getAssets().open( inputfiles[i]);      
	    	  }
	       }
	       catch (Throwable e)
	       {
	              e.printStackTrace();
	      }
        
        // Kept for the preference reads and writes and for the toasts.
        context = con;
    }

    @Override
    public void onCreate(SQLiteDatabase db) 
    {
    	// Reset here because onUpgrade also calls onCreate, and ids must start at 0 to match
    	// getRandomRow's range.
    	AmthalDatabase.index = 0;
    	        
        db.execSQL(DICTIONARY_TABLE_CREATE);
            
        SQLiteStatement insertStmt = db.compileStatement(INSERT);
    	
        for(int i = 0; i < inputfiles.length; i++)
   	    {
	           
        BufferedReader reader = null;
	        
        try
	         {
   	           reader = new BufferedReader( new InputStreamReader( inputStream[i], "UTF-8")); 
   	     
	         } catch (UnsupportedEncodingException e) 
	         {
		       Log.e(toString(), "error inputstream buffer reader");
	       }   
	        
           String line = null;
      
           try 
   	       {	        	
   	            // One transaction per file: endTransaction in the finally block commits only if
   	            // setTransactionSuccessful was reached, so a line that throws rolls back every row
   	            // of that file and skips its remaining lines.
   	            db.beginTransaction();
   	        	
   	    	    while ( ( line = reader.readLine()) != null ) 
   	    	   {	    	    	
	          
	                 // Field 0 is ignored and fields 1 and 2 are required. Example: "x;a;b;c"
	                 // stores a, b and c, while "x;a;b;" splits into three items because trailing
	                 // empty strings are dropped, so the fixed reshaped note goes into the meaning
	                 // column.
	                 String[] items = line.split( SEMICOLON );	                	                                   
  
	                 // Post-increment, so the first row gets id 0 and index ends equal to the
	                 // number of ids handed out.
	                 insertStmt.bindLong( 1, index++ );
	                 insertStmt.bindString( 2, items[1]);
	                 insertStmt.bindString( 3, items[2]);
	                 
	                 if( items.length > 3)
	                	 insertStmt.bindString( 4, items[3]);
	                 else
	                	 insertStmt.bindString(4, ArabicEngine.reshapeSentence("لا يوجد شرح لهذا المثل"));
	                 
	                 insertStmt.executeInsert();
  
   	    	   }	  
   	    	    db.setTransactionSuccessful();
   	          
	        } catch (Throwable e)
	          {
	              // Log error attempting to read resource.
		          Log.i("AmthalDatabase", "db.execSQL exception");
	          }  
	          finally
	           {
	        	  db.endTransaction();
	           }
        }
        
      // Runs after all three files whatever their outcome, storing the final index for
      // getRandomRow.
      SharedPreferences pref = context.getSharedPreferences("AlQamusAlwaseedPref", Context.MODE_PRIVATE);
  	  SharedPreferences.Editor ed = pref.edit();
  	  ed.putInt(AMTHAL_NUMBER_OF_ROWS, AmthalDatabase.index);
  	  ed.commit(); 
      
        
    }

	/**
	 * Gives 0 when no count has been stored in this preference file yet.
	 */
	public int getNumberOfRows()
	{  
		SharedPreferences pref = context.getSharedPreferences("AlQamusAlwaseedPref", Context.MODE_PRIVATE);  
        return pref.getInt(AMTHAL_NUMBER_OF_ROWS, 0);
	}
    /**
     * Gets the database, which may run onCreate first, then fetches the row with one random id;
     * the result is display text and meaning joined by a semicolon, or null when that id has no
     * row or any step throws.
     */
    public String getRandomRow() 
    {
    	Cursor cursor = null; 	
   	    SQLiteDatabase db = null;
        String result = null;
        
        try 
        {	
      	    db = this.getReadableDatabase();
            
      	    Random r = new Random();
      	    
      	    // getReadableDatabase above runs onCreate on first use, so the stored count exists by
      	    // now. nextInt(n) yields ids 0 to n-1. A stored count of 0 throws, and the method
      	    // returns null.
      	    int randomIdx = r.nextInt(getNumberOfRows());
 
            String[] columns = new String[] { COLUMNS[2], COLUMNS[3] };
         
            // The id is an int, so it is written into the clause directly without bound arguments.
            String whereClause = COLUMNS[0] + " = " + randomIdx;
                        
   	        cursor = db.query(AMTHAL_TABLE_NAME, columns, whereClause, null, null, null, null);
   	        
   	        cursor.moveToFirst();              
   	        	                   
            if ( cursor.getCount() > 0 )
            {
           	   result = cursor.getString(0) + SEMICOLON + cursor.getString(1);                               
            }
            
        } catch (Throwable e)
        {
        	Log.e("Amthal Database", e.getMessage());   
        	// The finally block still runs before this null is returned.
        	return null;
        }
        finally
        {
          try
          {
              // If db or cursor is still null because an earlier step failed, the resulting
              // exception lands in the catch below and the toast is posted.
              db.close();        	
              cursor.close();
          }
          catch (Throwable e)
          {
               // The install task calls this off the main thread, so the toast is posted to the main looper.
               new Handler(Looper.getMainLooper()).post(new Runnable() {
                   public void run() {
                       Toast.makeText( context.getApplicationContext(), ArabicEngine.reshape("لا بد من مسح البرنامج و إعادة تحميلة"), Toast.LENGTH_LONG).show();
                   }
               });
          }
        } 
        
        return result;
    }
    
    /**
     * Drops the table and rebuilds it from the asset streams, which are still open because onOpen
     * runs after this.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
    {
        db.execSQL("DROP TABLE IF EXISTS " + AMTHAL_TABLE_NAME);
        onCreate(db);
    }    

    @Override
    public void onOpen(SQLiteDatabase db) 
    {
        // onCreate, the only reader of the asset streams and their readers, has run by now, or
        // was not needed, so the streams opened in the constructor are closed here.
        for(int i = 0; i < inputfiles.length; i++)
        {
            try
            {
                if( inputStream[i] != null )
                    inputStream[i].close();
            }
            catch (Throwable e)
            {
            }
        }
    }

    /**
     * Matches the trimmed word anywhere in mathal_search, so "ab" becomes %ab% and an empty word
     * gives %% and every row. Returns display and meaning pairs joined by a semicolon, an empty
     * list when nothing matches, or null on failure such as a null word.
     */
    public ArrayList<String> getMeaning( String word ) 
    {     
    	Cursor cursor = null; 	
    	SQLiteDatabase db = null;
    	ArrayList<String> result = new ArrayList<String>();

	       try
	       {           
	    	   db = this.getReadableDatabase();
	           String[] columns = new String[] { COLUMNS[2], COLUMNS[3] };
	           // The pattern goes in as a bound argument, so quotes in word do not change the SQL.
	           String whereClause = COLUMNS[1] + " LIKE ?";
	           String[] whereArgs = new String[] { "%" + word.trim() + "%" };
	           
		       cursor = db.query(AMTHAL_TABLE_NAME, columns, whereClause, whereArgs, null, null, null);	        
		       cursor.moveToFirst();
		                  
	           // moveToFirst before the loop and moveToNext at its end keep the cursor on row i
	           // for each read.
	           for(int i = 0; i < cursor.getCount(); i++)
	           {
	        	   result.add(cursor.getString(0) + SEMICOLON + cursor.getString(1));  
	        	   cursor.moveToNext();
	           }
	            
	        } catch (Throwable e)
	        {
	        	Log.e("Amthal Database", e.getMessage());  	        	
	        	return null;
	        }
	        finally
	        {
	          try
	          {
	        	  db.close();           
	        	  cursor.close();
	          }
	          catch (Throwable e)
	          { 	  
	            // Unlike getRandomRow, this shows the toast directly on the calling thread.
	            Toast.makeText(context.getApplicationContext(), ArabicEngine.reshape("لا بد من مسح البرنامج و إعادة تحميلة"), Toast.LENGTH_LONG).show();   
	          }
	        } 

        return result;
    }
 
}
