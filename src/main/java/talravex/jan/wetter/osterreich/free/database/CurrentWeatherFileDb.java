/*
 * Fetches the rows of one city from the aktualne table in aktualne.db. reopen fills the static
 * handle that queryByCityId uses, so it comes first. The handle and path are static, so all
 * instances of this class see the same ones, and close on any instance closes the handle for all.
 * With onCreate and onUpgrade empty, the table must come with the file.
 */
package talravex.jan.wetter.osterreich.free.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CurrentWeatherFileDb extends SQLiteOpenHelper {

	public static String databasesPath;
	public static String databaseName = "aktualne.db";
	public static String tableName = "aktualne";
	public final Context context;
	public static SQLiteDatabase database;

	public static int version = 1;

	public CurrentWeatherFileDb(Context ctx) {
		super(ctx, databaseName, null, 1);
		this.context = ctx;
		databasesPath = ctx.getDatabasePath(databaseName).getParent() + "/";
	}

	synchronized public CurrentWeatherFileDb reopen() {
		try {
			openDatabaseFile();
			close();
			CurrentWeatherFileDb.database = this.getReadableDatabase();
		} catch (SQLException ex) {
			;
		}
		return this;
	}

	public void onCreate(SQLiteDatabase db) {
	}

	synchronized public Cursor queryByCityId(final String cityid) {
		String sql;
		Cursor cursor;
		try {
			sql = "SELECT * FROM " + tableName + " WHERE cityid = ?;";
			// Binding the id as an argument keeps it out of the SQL text; a null id is bound as
			// the text null.
			cursor = database.rawQuery(sql, new String[] { String.valueOf(cityid) });
			if (cursor != null)
				cursor.moveToNext();
			return cursor;
		} catch (SQLException ex) {
			throw ex;
		}
	}

	synchronized public boolean openDatabaseFile() {
		// The flags carry no create flag, so a missing file makes openDatabase throw instead of
		// creating one.
		CurrentWeatherFileDb.database = SQLiteDatabase.openDatabase(databasesPath
				+ databaseName, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		return CurrentWeatherFileDb.database != null;
	}

	public void close() {
		if (database != null) {
			database.close();
		}
		super.close();
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
