/*
 * Builds and queries a SQLite word-meaning table filled from six semicolon-separated CSV assets.
 * The constructor opens every asset stream, and onCreate reads them in order, one transaction per
 * file, numbering rows from 0 and saving the final count in shared preferences; onOpen then closes
 * the streams. getRandomRow and getMeaning each open a readable database per call and close it
 * afterwards, and getRandomRow picks its id from the saved count.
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

public class WaseedDatabase extends SQLiteOpenHelper
{

	public static final String DATABASE_NAME = "almujm.db";
	public static final int DATABASE_VERSION = 1;
	public static final int NUMBER_OF_ITEMS = 41000;
	private static final String DICTIONARY_NUMBER_OF_ROWS ="Dictionary_Number_of_Rows";
	/**
	 * Static and shared by all instances; it keeps 41000 unless onCreate runs in this process and
	 * resets it.
	 */
	private  static int index = NUMBER_OF_ITEMS;
	public static final String DICTIONARY_TABLE_NAME = "almujm_tb";
	private static final String SEMICOLON = ";";
	public static final String [] COLUMNS ={"_id","word","meaning"};            
	/**
	 * Expands to "insert into almujm_tb (_id, word, meaning) values (?, ?, ?)", bound once per CSV
	 * line.
	 */
	private static final String INSERT = "insert into " + DICTIONARY_TABLE_NAME 
			+ " (" + COLUMNS[0] + ", " + COLUMNS[1] + ", " + COLUMNS[2] 
					+ ") " + "values" + " (?, ?, ?)"; 
	private static final String[] inputfiles = {"almujm_1.csv",
												"almujm_2.csv",
												"almujm_3.csv",
												"almujm_4.csv",
												"almujm_5.csv","almujm_6.csv"};

	private static final String DICTIONARY_TABLE_CREATE =
			"CREATE TABLE " + DICTIONARY_TABLE_NAME + " (" + 
					COLUMNS[0] + " INTEGER PRIMARY KEY, " + 
					COLUMNS[1] + " VARCHAR(40), " +
					COLUMNS[2] + " VARCHAR(3500));";


	private  InputStream[] inputStream =  new InputStream[inputfiles.length];
	private Context context = null;

	public int getIndex() {
		return index;
	}

	public WaseedDatabase(Context con) {
		super(con, DATABASE_NAME , null, DATABASE_VERSION);	  
		try {
			// The loop sits inside the try, so one failed open leaves that slot and every later
			// slot null.
			for (int i = 0; i < inputfiles.length; i++) {
				if(inputStream[i]==null)
					inputStream[i]=con.getAssets().open(inputfiles[i]);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		this.context=con ;
	}
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// Ids run on across files: if the first file has 7000 lines, the second file's first row
		// gets id 7000.
		index = 0;
		db.execSQL(DICTIONARY_TABLE_CREATE);
		SQLiteStatement insertStmt = db.compileStatement(INSERT);
		String[] items=null;
		for (int i = 0; i < inputfiles.length; i++) {
			BufferedReader reader =null;
			try{
				reader = new BufferedReader(new InputStreamReader(inputStream[i],"UTF-8"));
			} catch (UnsupportedEncodingException e1){
				Log.e(toString(),"error inputstream buffer reader");    
			}
			try{
				// A throw inside a file skips setTransactionSuccessful, so that file's rows are
				// rolled back while the loop goes on to the next file; index keeps the values it
				// already advanced past.
				db.beginTransaction();
				for(String str=reader.readLine();str!=null;str=reader.readLine()){
					// Only the first two fields are stored; a line without a semicolon makes
					// items[1] throw and ends that file's transaction.
					items = str.split(SEMICOLON);
					insertStmt.bindLong(1, index++);
					insertStmt.bindString(2, items[0]);
					insertStmt.bindString(3, items[1]);
					insertStmt.executeInsert();
				}
				db.setTransactionSuccessful();
			}catch(Throwable e){
				Log.i("DictionaryOpenHelper", "db.execSQL exception");
			}finally{
				db.endTransaction();
			}
		}
		SharedPreferences pref = context.getSharedPreferences("AlQamusAlwaseedPref", Context.MODE_PRIVATE);       
		SharedPreferences.Editor ed = pref.edit();
		// The saved value is one past the last id handed out, which getRandomRow uses as its
		// exclusive upper bound.
		ed.putInt(DICTIONARY_NUMBER_OF_ROWS, index);
		ed.commit();
	} 

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int versionNumber)
	{
		// Drops the table and refills it from the assets through onCreate.
		db.execSQL("DROP TABLE IF EXISTS " + DICTIONARY_TABLE_NAME);
		onCreate(db);
	}

	@Override
	public void onOpen(SQLiteDatabase db)
	{
		// onCreate, the only reader of the asset streams and their readers, has run by now, or
		// was not needed, so the streams opened in the constructor are closed here.
		for (int i = 0; i < inputfiles.length; i++) {
			try {
				if(inputStream[i]!=null)
					inputStream[i].close();
			} catch (Throwable e) {
			}
		}
	}

	/**
	 * Returns 0 until onCreate has saved a count.
	 */
	public int getNumberOfRows(){
		SharedPreferences pref = context.getSharedPreferences("AlQamusAlwaseedPref", Context.MODE_PRIVATE);
		return pref.getInt(DICTIONARY_NUMBER_OF_ROWS, 0);	
	}

	public String getRandomRow()
	{
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try
		{
			db = this.getReadableDatabase();
			Random r = new Random();
			// With 41000 rows this draws 0 to 40999. A stored count of 0 makes nextInt throw,
			// which the catch below absorbs.
			int randomIdx = r.nextInt(getNumberOfRows());            
			String[] columns = {COLUMNS[1], COLUMNS[2]};
			// The id is an int, so it is joined into the clause directly rather than bound as an
			// argument.
			String whereClause= COLUMNS[0] + " = " + randomIdx;
			cursor = db.query(DICTIONARY_TABLE_NAME , columns, whereClause, null, null, null, null);

			cursor.moveToFirst();

			// If no row has the drawn id, this falls through to return null; a hit returns
			// "word;meaning".
			if(cursor.getCount()>0)
				return cursor.getString(0)+SEMICOLON+cursor.getString(1);
		}
		catch (Throwable e) {
			Log.e("Amthal Database", e.getMessage());
		}finally{
			try{
				db.close();
				cursor.close();
			}catch(Throwable t){
				Toast.makeText(context.getApplicationContext(),	ArabicEngine.reshape("\u0644\u0627 \u0628\u062f \u0645\u0646 \u0645\u0633\u062d \u0627\u0644\u0628\u0631\u0646\u0627\u0645\u062c \u0648 \u0625\u0639\u0627\u062f\u0629 \u062a\u062d\u0645\u064a\u0644\u0629"), Toast.LENGTH_LONG).show();

			}
		}
		return null;
	}
	public ArrayList<String> getMeaning(String word){
		Cursor cursor = null;
		SQLiteDatabase db = null;
		ArrayList<String>  result = new ArrayList<String>();
		try
		{
			db = this.getReadableDatabase();
			String[] columns = {COLUMNS[1], COLUMNS[2]};			
			String whereClause= COLUMNS[1] + "=?";
			// Matches the trimmed word exactly, and several rows may share the same word.
			cursor = db.query(DICTIONARY_TABLE_NAME , columns, whereClause, new String[] {word.trim()}, null, null, null);
			cursor.moveToFirst();
			for(int i=0;i<cursor.getCount();i++){
				// Collects only the meaning column, in cursor order; no match gives an empty list,
				// while a query error returns null from the catch.
				result.add(cursor.getString(1));
				cursor.moveToNext();
			}
		}
		catch (Throwable e) {
			Log.e("Waseed Database", e.getMessage());
			return null;
		}finally{
			try{
				db.close();
				cursor.close();
			}catch(Throwable t){
				// The install task calls this off the main thread, so the toast is posted to the main looper.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						Toast.makeText(context.getApplicationContext(),	ArabicEngine.reshape("\u0644\u0627 \u0628\u062f \u0645\u0646 \u0645\u0633\u062d \u0627\u0644\u0628\u0631\u0646\u0627\u0645\u062c \u0648 \u0625\u0639\u0627\u062f\u0629 \u062a\u062d\u0645\u064a\u0644\u0629"), Toast.LENGTH_LONG).show();
					}
				});
			}
		}
		return result;
	}
}
