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

/**
 * Builds the mufradat table from the bundled htm assets using the same scheme as MaqayysDatabase,
 * with only key and detail columns.
 */
public class MufradatDatabase extends SQLiteOpenHelper {

	/**
	 * Database version
	 */
	public static final int DATABASE_VERSION = 1;	
	
	/**
	 * The database name
	 */
	public static final String DATABASE_NAME = "mufradat.db";
	
	/**
	 * mufradat table name
	 */
	public static final String MUFRADAT_TABLE_NAME = "mufradat_tb";
	
	/**
	 * total number of words in the dictionary
	 */
	public static final int NUMBER_OF_ITEMS = 1600;
	
	/**
	 * mufradat table columns
	 */
	public static final String []COLUMNS = {"_id", "key", "key_detail"};
	
	/**
	 * Insert the words in bulk
	 */
	private static final String INSERT = "insert into "+MUFRADAT_TABLE_NAME+" ("+
			COLUMNS[0]+", "+COLUMNS[1]+", "+COLUMNS[2]+") values (?, ?, ?)";

	/**
	 * files to load to the database
	 */
	private static final String []inputfiles={"mufradat_01.htm", "mufradat_02.htm", "mufradat_03.htm", 
		"mufradat_04.htm"};

	/**
	 * SQL statement to create a new database
	 */
	private static final String DICTIONARY_TABLE_CREATE = 
		"CREATE TABLE " + MUFRADAT_TABLE_NAME + " (" +
		COLUMNS[0] + " INTEGER PRIMARY KEY, " +
		COLUMNS[1] + " VARCHAR(100), " +
		COLUMNS[2] + " VARCHAR(200));";

	/**
	 * open a document for reading
	 */
	private InputStream[] inputStream = new InputStream[inputfiles.length];

	/**
	 * row index in the dictionary table
	 */
	private static int index=NUMBER_OF_ITEMS;
	private final static String NEW_WORD_T1="<H2>";
	private final static String NEW_WORD_T1_CLOSE="</H2>";

	private static final String BODY = "<BODY>";
	private static final String SEMICOLON = ";";

	private static final String END = "</BODY>";

	/**
	 * Then number of rows of the table in the database
	 */
	private final static String MUFRADAT_NUMBER_OF_ROWS = "Mufradat_Number_Of_Rows";
	private Context context = null;
	/**
	 * All asset streams are opened here because onCreate only runs later. A failure is logged, and
	 * later slots stay null.
	 */
	public MufradatDatabase(Context con) {
		super(con, DATABASE_NAME, null, DATABASE_VERSION);
		try {
			for(int i=0; i<inputfiles.length; i++){
			if (inputStream[i]==null){
				inputStream[i]=con.getAssets().open(inputfiles[i]);
				}
			}
		} catch(Throwable t) {
			Log.e("mufradat_tb", "Error reading mufradat files...");
		}
		context = con;	
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Rows are numbered from 0 and continue across all four files, so after the build index
		// equals the number of rows written.
		index = 0;
		db.execSQL(DICTIONARY_TABLE_CREATE);
		SQLiteStatement insertStmt = db.compileStatement(INSERT);

		for(int i=0; i<inputfiles.length; i++){
			BufferedReader in=null;
			try {
				// onOpen closes the stream, and with it this reader, once onCreate has returned.
				in = new BufferedReader(new InputStreamReader(inputStream[i], "UTF-8"));
			} catch (UnsupportedEncodingException e1) {
				Log.e(this.toString(), "error inputstream buffer reader");
			}
		String line=null;
		try {
			// One transaction per file: an exception rolls back only that file's rows, while index
			// keeps its advanced value.
			db.beginTransaction();
			StringBuffer detail=new StringBuffer();
			do{
				line=in.readLine();
			}while(line!=null && !line.trim().startsWith(BODY));

			String newWord="";
			while((line=in.readLine())!=null){
				String trimmed=line.trim();
				// Blank lines are skipped, so they never reach the detail or the tag checks.
				if(trimmed.isEmpty() || trimmed.equals("\n"))
					continue;
				// The tag checks use the untrimmed line, so a headword tag must start at the first
				// column. An indented one is appended to the detail.
				if (line.startsWith(NEW_WORD_T1)){
					if(detail.length()>0){
					insertStmt.bindLong(1, index++);
					insertStmt.bindString(2, newWord);
					insertStmt.bindString(3,detail.toString());
					insertStmt.executeInsert();
					detail.delete(0, detail.length());
					}
					// Only the text between <H2> and the first </H2> is kept; anything after </H2>
					// on that line is dropped. Without </H2>, substring throws and the file is not
					// committed.
					int lastChar = line.indexOf(NEW_WORD_T1_CLOSE, NEW_WORD_T1.length());
					 newWord=line.substring(NEW_WORD_T1.length(),lastChar).trim();

				}else if(!line.startsWith(END)){
					detail.append(line);
				}else {
					insertStmt.bindLong(1, index++);
					insertStmt.bindString(2, newWord);
					insertStmt.bindString(3,detail.toString());
					insertStmt.executeInsert();
					break;					
				}
			} 
			db.setTransactionSuccessful();
			
		} catch (Throwable t) {
			Log.i("MaqayysDatabase", "db.execSQL exception");
		} finally {
			db.endTransaction();
			}
		}

			// The row count goes under this class's own key in the preference file it shares with
			// MaqayysDatabase.
			SharedPreferences pref = context.getSharedPreferences("AlQamusAlwaseedPref", Context.MODE_PRIVATE);
			SharedPreferences.Editor ed = pref.edit();
			ed.putInt(MUFRADAT_NUMBER_OF_ROWS, index);
			ed.commit();	
	}

	public int getNumberOfRows(){
		return context.getSharedPreferences("AlQamusAlwaseedPref", Context.MODE_PRIVATE).getInt(MUFRADAT_NUMBER_OF_ROWS, 0);
	}
	
	public String getRandomRow() {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String values = null;
		try{
		db = this.getReadableDatabase();
		Random r = new Random();
		// This yields ids 0 to rows - 1, e.g. 1600 rows gives 0 to 1599. An empty table makes
		// nextInt throw, and null is returned.
		int randomIdx=r.nextInt(getNumberOfRows());
		String []columns = {COLUMNS[1],COLUMNS[2]};
		cursor = db.query(MUFRADAT_TABLE_NAME, columns, 
				COLUMNS[0]+" = "+randomIdx, null, null, null, null);
				
		cursor.moveToFirst();
		if(cursor.getCount()>0)
			values = cursor.getString(0)+SEMICOLON+cursor.getString(1);
		return values;
		}catch(Throwable t){
			Log.e("Mufradat Database", t.getMessage());
		}finally{
			try{
			db.close();
			cursor.close();
			}catch(Throwable t)
			{
			// The install task calls this off the main thread, so the toast is posted to the main looper.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					Toast.makeText(context.getApplicationContext(), 
							ArabicEngine.reshape("لا بد من مسح البرنامج و إعادة تحميلة"), Toast.LENGTH_LONG).show();	
				}
			});
			}
		}
		return null;
	}
 	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops every row and rebuilds the table from the assets.
		db.execSQL("DROP TABLE IF EXISTS "+MUFRADAT_TABLE_NAME);
		onCreate(db);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		// onCreate, the only reader of the asset streams and their readers, has run by now, or
		// was not needed, so the streams opened in the constructor are closed here.
		for(int i=0; i<inputfiles.length; i++){
			try {
				if (inputStream[i]!=null)
					inputStream[i].close();
			} catch(Throwable t) {
			}
		}
	}

public ArrayList<String> getMeaning(String word){
		
		SQLiteDatabase db = null;
		
		Cursor cursor = null;
		ArrayList<String> values = new ArrayList<String>();
		try{
		db = this.getReadableDatabase();
			String []columns = {COLUMNS[1],COLUMNS[2]};
		cursor = db.query(MUFRADAT_TABLE_NAME, columns, 
				COLUMNS[1]+"=?", new String[]{word.trim()}, null, null, null);
		
			cursor.moveToFirst();
			for(int i=0; i<cursor.getCount(); i++){
				values.add(cursor.getString(0)+SEMICOLON+cursor.getString(1));
				cursor.moveToNext();
				}
		}catch (Throwable t){
			Log.e("Mufradat Database", t.getMessage());
			return null;
		}finally{
			try{
		db.close();
		cursor.close();
			}catch(Throwable t)
			{
			Toast.makeText(context.getApplicationContext(), 
					ArabicEngine.reshape("لا بد من مسح البرنامج و إعادة تحميلة"), Toast.LENGTH_LONG).show();	
			}
			}
		return values;
	}
	
	
}
