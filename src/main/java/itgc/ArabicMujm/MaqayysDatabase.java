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
 * Builds the maqayys table from the bundled xhtml assets when the database is first created, then
 * answers lookups by key and random picks.
 */
public class MaqayysDatabase extends SQLiteOpenHelper {

	/**
	 * Database version
	 */
	public static final int DATABASE_VERSION = 1;	
	
	/**
	 * The database name
	 */
	public static final String DATABASE_NAME = "maqayys.db";
	
	/**
	 * maqayys table name
	 */
	public static final String MAQAYYS_TABLE_NAME = "maqayys_tb";
	
	/**
	 * total number of words in the dictionary
	 */
	public static final int NUMBER_OF_ITEMS = 4681;
	
	/**
	 * maqayys table columns
	 */
	public static final String []COLUMNS = {"_id", "key", "key_detail", "key_words"};
	
	/**
	 * Insert the words in bulk
	 */
	private static final String INSERT = "insert into "+MAQAYYS_TABLE_NAME+" ("+
			COLUMNS[0]+", "+COLUMNS[1]+", "+COLUMNS[2]+", "+COLUMNS[3]+") values (?, ?, ?, ?)";

	/**
	 * files to load to the database
	 */
	private static final String []inputfiles={"maqayys 01.xhtml", "maqayys 02.xhtml", "maqayys 03.xhtml", 
		"maqayys 04.xhtml", "maqayys 05.xhtml", "maqayys 06.xhtml"};

	/**
	 * SQL statement to create a new database
	 */
	private static final String DICTIONARY_TABLE_CREATE = 
		"CREATE TABLE " + MAQAYYS_TABLE_NAME + " (" +
		COLUMNS[0] + " INTEGER PRIMARY KEY, " +
		COLUMNS[1] + " VARCHAR(100), " +
		COLUMNS[2] + " VARCHAR(2000), " +
		COLUMNS[3] + " VARCHAR(200));";

	/**
	 * open a document for reading
	 */
	private InputStream[] inputStream = new InputStream[inputfiles.length];

	/**
	 * row index in the dictionary table
	 */
	private static int index=NUMBER_OF_ITEMS;
	private final static String NEW_WORD_T1="<p class=\"P1\"><font color=\"Red\">";
	private final static String NEW_WORD_P1_T1="</p><p class=\"P1\"><font color=\"Red\">";

	private final static String CLOSE_FONT="</font>";
	private static final String BODY = "<body";
	private static final String SEMICOLON = ";";

	private static final String OPEN_BRACE = "(";

	/**
	 * Then number of rows of the table in the database
	 */
	private final static String MAQAYYS_NUMBER_OF_ROWS = "Maqayys_Number_Of_Rows";
	private Context context = null;
	/**
	 * All asset streams are opened here because onCreate only runs later, on first database
	 * access. A failure to open is only printed, and later slots stay null.
	 */
	public MaqayysDatabase(Context con) {
		super(con, DATABASE_NAME, null, DATABASE_VERSION);
		try {
			for(int i=0; i<inputfiles.length; i++){
			if (inputStream[i]==null){
				inputStream[i]=con.getAssets().open(inputfiles[i]);
				}
			}
		} catch(Throwable t) {
			t.printStackTrace();
		}
		context = con;	
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Rows are numbered from 0 in file order and continue across all six files, so after a
		// full build index equals the number of rows written.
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
		try {
			// One transaction per file: an exception in a file rolls back only that file's rows,
			// while index keeps the values it already reached.
			db.beginTransaction();

			StringBuffer detail = new StringBuffer();
			String line = "";
			String newWord="";
			// Everything before the line that opens the body is skipped.
			do{
				line=in.readLine();
			}while(line!=null && !line.trim().startsWith(BODY));

			while((line=in.readLine())!=null){
				line=line.trim();
				if (line.startsWith(NEW_WORD_T1)){
					// A new headword flushes the entry gathered so far. Text read before the first
					// headword is stored under an empty key.
					if(detail.length()>0){
						insertStmt.bindLong(1, index++);
						insertStmt.bindString(2, newWord);
						insertStmt.bindString(3,detail.toString());
						insertStmt.executeInsert();
						detail.delete(0, detail.length());
						}
					// The headword is the text between the opening tag and the first closing font
					// tag; the rest of the line starts the new detail. Without that closing tag,
					// substring throws and the file's rows are not committed.
					int lastChar = line.indexOf(CLOSE_FONT, NEW_WORD_T1.length());
					 newWord=line.substring(NEW_WORD_T1.length(),lastChar).trim();
					 // A headword in parentheses loses its first and last characters, e.g. "(abc)"
					 // becomes "abc".
					 if(newWord.startsWith(OPEN_BRACE))
					 newWord=newWord.substring(1,newWord.length()-1);
					 detail.append(line.substring(lastChar+CLOSE_FONT.length()));
				}else if(line.startsWith(NEW_WORD_P1_T1)){
					if(detail.length()>0){
						insertStmt.bindLong(1, index++);
						insertStmt.bindString(2, newWord);
						insertStmt.bindString(3,detail.toString());
						insertStmt.executeInsert();
						detail.delete(0, detail.length());
						}
					int lastChar = line.indexOf(CLOSE_FONT, NEW_WORD_P1_T1.length());
					 newWord=line.substring(NEW_WORD_P1_T1.length(),lastChar).trim();
					 if(newWord.startsWith(OPEN_BRACE))
					 newWord=newWord.substring(1,newWord.length()-1);
					 detail.append(line.substring(lastChar+CLOSE_FONT.length()));
				}else{
					detail.append(line);
				}
			}
			// The last entry has no following headword to flush it, so it is written once the file
			// ends.
			if(newWord.length()>0 && detail.length()>0){
			insertStmt.bindLong(1, index++);
			insertStmt.bindString(2, newWord);
			insertStmt.bindString(3,detail.toString());
			insertStmt.executeInsert();
			}
			db.setTransactionSuccessful();
			
		} catch (Throwable t) {
			Log.i("MaqayysDatabase", "db.execSQL exception");
		} finally {
			db.endTransaction();
			}
		}
			// The row count is stored for getNumberOfRows. The preference file is shared with
			// MufradatDatabase, so each class uses its own key.
			SharedPreferences pref = context.getSharedPreferences("AlQamusAlwaseedPref", Context.MODE_PRIVATE);
			SharedPreferences.Editor ed = pref.edit();
			ed.putInt(MAQAYYS_NUMBER_OF_ROWS, index);
			ed.commit();
	}

	public int getNumberOfRows(){
		return context.getSharedPreferences("AlQamusAlwaseedPref", Context.MODE_PRIVATE).getInt(MAQAYYS_NUMBER_OF_ROWS, 0);
	}
	
	public String getRandomRow() {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String values = null;
		try{
		db = this.getReadableDatabase();
		Random r = new Random();
			// nextInt(rows) yields ids 0 to rows - 1, e.g. 4681 rows gives 0 to 4680. An empty
			// table makes nextInt throw, and null is returned.
			int randomIdx=r.nextInt(getNumberOfRows());
			String []columns = {COLUMNS[1],COLUMNS[2]};
		cursor = db.query(MAQAYYS_TABLE_NAME, columns, 
				COLUMNS[0]+" = "+randomIdx, null, null, null, null);
		
		cursor.moveToFirst();
		// The result is "key;detail", or null when no row has that _id.
		if(cursor.getCount()>0)
			values = cursor.getString(0)+SEMICOLON+cursor.getString(1);
		return values;
		}catch(Throwable t){
			Log.e("Amthal Database", t.getMessage());
		}finally{
			try{
			db.close();
			cursor.close();
			}catch(Throwable t)
			{
			// Reached when closing throws, for example when db or cursor is still null after an
			// earlier failure. The install task calls this off the main thread, so the toast is posted
			// to the main looper.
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
		db.execSQL("DROP TABLE IF EXISTS "+MAQAYYS_TABLE_NAME);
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
		cursor = db.query(MAQAYYS_TABLE_NAME, columns, 
				COLUMNS[1]+"=?", new String[]{word.trim()}, null, null, null);
		
			cursor.moveToFirst();
			for(int i=0; i<cursor.getCount(); i++){
				values.add(cursor.getString(0)+SEMICOLON+cursor.getString(1));
				cursor.moveToNext();
				}
		}catch (Throwable t){
			Log.e("Maqayys Database", t.getMessage());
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
