/*
 * Shows the start screen, starts an InitializeDatabase task as soon as the activity is created,
 * and wires three image buttons. The search button reads four per-database flags from the shared
 * preferences file that the background task writes, and opens Search only when every flag is at
 * least 1. The other two buttons open About and Instructions without any check.
 */
package itgc.ArabicMujm;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

public class Initialize extends Activity {
	/**
	 * Name of the preferences file shared with InitializeDatabase, which writes the per-database
	 * flags read below.
	 */
	public static final String ALQAMUS_ALWASEED_PREF = "AlQamusAlwaseedPref";
	/**
	 * Key under which InitializeDatabase stores the item count after the first database check
	 * succeeds.
	 */
	public static final String NUMBER_OF_ITEMS_IN_DB = "numOfItemsInDB";
	public static final String DATABASE_VERSION_STRING = "DatabaseVersion";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Check if the entire database is installed, if not, or not validated, install
		// it
		setContentView(R.layout.init);
		// execute runs onPreExecute first, then doInBackground on a worker thread. The buttons
		// below can be tapped before the task has finished.
		Object[] objs = new Object[3];
		InitializeDatabase initTask = new InitializeDatabase(this);
		initTask.execute(objs);

		ImageView dukhul = (ImageView) findViewById(R.id.dukhul_2);
		dukhul.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The flags are read at click time rather than once at creation, because the task
				// may still be writing them. A missing key reads as 0, which means not yet
				// verified.
				SharedPreferences pref = getSharedPreferences(ALQAMUS_ALWASEED_PREF, MODE_PRIVATE);
				int waseedDbVersion = pref.getInt("almujm.db", 0);
				// The checks run in a fixed order and return at the first flag below 1, so one
				// click shows at most one message.
				if (waseedDbVersion < 1) {
					Toast.makeText(getApplicationContext(), ArabicEngine.reshape("هناك خلل في تحميل المعجم الوسيط"),
							Toast.LENGTH_LONG).show();
					return;
				}
				int amthalDbVersion = pref.getInt("alamthal.db", 0);
				if (amthalDbVersion < 1) {
					Toast.makeText(getApplicationContext(), ArabicEngine.reshape("هناك خلل في تحميل معجم الأمثال"),
							Toast.LENGTH_LONG).show();
					return;
				}
				int maqayysDbVersion = pref.getInt("maqayys.db", 0);
				if (maqayysDbVersion < 1) {
					Toast.makeText(getApplicationContext(), ArabicEngine.reshape("هناك خلل في تحميل مقاييس اللغة"),
							Toast.LENGTH_LONG).show();
					return;
				}
				int mufradatDbVersion = pref.getInt("mufradat.db", 0);
				if (mufradatDbVersion < 1) {
					Toast.makeText(getApplicationContext(), ArabicEngine.reshape("هناك خلل في تحميل مفردات القرآن"),
							Toast.LENGTH_LONG).show();
					return;
				}

				// Reached only when all four flags are at least 1.
				Intent intent = new Intent(v.getContext(), Search.class);
				startActivity(intent);
			}
		});
		ImageView about = (ImageView) findViewById(R.id.about_2);
		about.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), About.class);
				startActivity(intent);
				
			}
		});
		
		ImageView instruct = (ImageView) findViewById(R.id.instruct_2);
		instruct.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), Instructions.class);
				startActivity(intent);

			}
		});

	}

}
