/*
 * Checks four dictionary databases on a background thread and records a flag of 1 in shared
 * preferences for each database whose test query returns data. The constructor builds the progress
 * dialog, the wake lock and the four database helpers. onPreExecute locks the orientation, takes
 * the wake lock and shows the dialog; onPostExecute undoes these steps once doInBackground
 * returns. A database whose flag is already 1 skips its check, so later launches finish quickly.
 * Initialize reads the same flags before allowing search.
 */
package itgc.ArabicMujm;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.text.Html;
import android.text.Spannable;
import android.text.style.StyleSpan;
import android.view.KeyEvent;

import java.util.ArrayList;

public class InitializeDatabase extends AsyncTask<Object, Object, Object> {

    /**
     * Holds the rows from the Waseed test query. It stays the initial empty list if that check is
     * skipped or throws.
     */
    ArrayList<String> results = new ArrayList<String>();
    private WaseedDatabase db = null;
    private AmthalDatabase amthalDb = null;
    private MaqayysDatabase maqayysDb = null;
    private MufradatDatabase mufradatDb = null;
    private ProgressDialog progressDialog;
    private Activity activity;
    /**
     * Screen-dim wake lock held from onPreExecute to onPostExecute, so the screen stays on during
     * a long first run.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Orientation saved before it is locked, so onPostExecute can restore it.
     */
    private transient int originalRequestedOrientation;

    public InitializeDatabase(Activity inActivity) {
        activity = inActivity;

        PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);

        wakeLock = pm.newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK,
                "Dictionary install"
        );

        // Dialog subclass whose onBackPressed does nothing, so the back press cannot close the
        // dialog while the task runs.
        progressDialog = new ProgressDialog(inActivity) {
            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {

                // Back and home key codes go to the empty onBackPressed, and returning true marks
                // them as handled. Any other key falls through to the default handling.
                if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
                    onBackPressed();
                    return true;
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            }

            @Override
            public void onBackPressed() {
            }
        };

        String title = "Checking the database " + "\n"
                + ArabicEngine.reshapeSentence("التأكد من قاعدة البيانات");

        // The message is an HTML paragraph of reshaped Arabic with a bold middle phrase, followed
        // by English text. Html.fromHtml turns these tags into spans.
        final StringBuffer message = new StringBuffer();
        message.append("<P align=\"right\">")
                .append(ArabicEngine.reshapeSentence("هذه العملية قد تتطلب "))
                .append("<b>")
                .append(ArabicEngine.reshapeSentence("عدة دقائق"))
                .append("</b>")
                .append(ArabicEngine.reshapeSentence(" عند تشغيل البرنامج للمرة الأولى و ذلك لتحيمل ما يزيد عن 50000"))
                .append(ArabicEngine.reshapeSentence(" كلمة و مَثَل إلى قاعدة البيانات"))
                .append("</P>")
                .append("Please wait. \n This operation could take several minutes when running the application for the first time or after a database upgrade. During this time, over 50,000 entries are inserted into the database.");

        progressDialog.setTitle(ArabicEngine.reshapeSentence(title));
        Spannable messageText = Spannable.Factory.getInstance().newSpannable(Html.fromHtml(message.toString()));
        // A bold span then covers the whole text, from index 0 to its full length, on top of the
        // <b> span.
        messageText.setSpan(new StyleSpan(Typeface.BOLD), 0, messageText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        progressDialog.setMessage(messageText);

        // Open a database connection
        db = new WaseedDatabase(activity);
        // All four helpers are created here on the UI thread but queried only in doInBackground.
        amthalDb = new AmthalDatabase(activity);
        maqayysDb = new MaqayysDatabase(activity);
        mufradatDb = new MufradatDatabase(activity);

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        originalRequestedOrientation = activity.getRequestedOrientation();
        // With NOSENSOR, turning the device does not change the orientation while the dialog is
        // up.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        wakeLock.acquire();
        progressDialog.show();
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // Teardown mirrors onPreExecute. The release pairs with the acquire made there.
        progressDialog.dismiss();
        wakeLock.release();
        activity.setRequestedOrientation(originalRequestedOrientation);

    }

    @Override
    protected Void doInBackground(Object... obj) {
        SharedPreferences pref = activity.getSharedPreferences(Initialize.ALQAMUS_ALWASEED_PREF, Activity.MODE_PRIVATE);
        // Each flag is read separately and defaults to 0 when missing, so a fresh install runs all
        // four checks.
        final int databaseVersion = pref.getInt("almujm.db", 0);
        try {
            if (databaseVersion < 1) {

                // Dummy database query
                results = db.getMeaning(new String("\u0627\u0644\u064a\u0648\u0645"));

                if (results.size() > 0) {
                    SharedPreferences.Editor itemsEditor = pref.edit();
                    // The item count is committed before the flag, as a separate edit.
                    // updateProgressDialog polls this key.
                    itemsEditor.putInt(Initialize.NUMBER_OF_ITEMS_IN_DB, WaseedDatabase.NUMBER_OF_ITEMS);
                    itemsEditor.commit();

                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("almujm.db", 1);
                    // Commit the edits!
                    editor.commit();
                }

            }
            // Each remaining database counts as populated when getRandomRow returns a non-empty
            // string. An empty string leaves the flag at 0, so the check repeats on the next
            // launch.
            final int amthalVersion = pref.getInt("alamthal.db", 0);
            if (amthalVersion < 1) {
                if (amthalDb.getRandomRow().length() > 0) {
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("alamthal.db", 1);
                    editor.commit();
                }
            }

            final int maqayysVersion = pref.getInt("maqayys.db", 0);
            if (maqayysVersion < 1) {
                if (maqayysDb.getRandomRow().length() > 0) {
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("maqayys.db", 1);
                    editor.commit();
                }
            }

            final int mufradatVersion = pref.getInt("mufradat.db", 0);
            if (mufradatVersion < 1) {
                if (mufradatDb.getRandomRow().length() > 0) {
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("mufradat.db", 1);
                    editor.commit();
                }
            }

        } catch (Throwable t) {
        }

        return null;
    }

    /**
     * Returns the list the task fills. It holds the query rows only after doInBackground has
     * returned.
     */
    public ArrayList<String> getDummyQueryResult() {
        return results;
    }

    /**
     * Loops until the stored item count reaches NUMBER_OF_ITEMS, publishing progress from
     * db.getIndex() on each pass. It blocks its caller until then.
     */
    public void updateProgressDialog() {
        SharedPreferences pref = activity.getSharedPreferences(Initialize.ALQAMUS_ALWASEED_PREF, Activity.MODE_PRIVATE);

        while (true) {
            int currentNumOfItems = pref.getInt(Initialize.NUMBER_OF_ITEMS_IN_DB, 0);
            if (currentNumOfItems >= WaseedDatabase.NUMBER_OF_ITEMS)
                break;
            int index = db.getIndex();
            // Update the menu progressDialog
            publishProgress((int) (((float) index / WaseedDatabase.NUMBER_OF_ITEMS) * 100f));
        }
    }

}
