/*
 * Returns the rows for one city from the aktualne table in aktualne.db. reopen must run before
 * queryByCityId, since the query reads the static handle it sets. That handle and the path are
 * static, so all instances of this class share them, and close on any instance closes the handle
 * for the rest. onCreate and onUpgrade do nothing, so the table has to be present already.
 */
package talravex.jan.wetter.osterreich.free.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CurrentWeatherOpenDb extends SQLiteOpenHelper {

	public static String databasesPath;
	public static String databaseName = "aktualne.db";
	public static String tableName = "aktualne";
	public final Context context;
	public static SQLiteDatabase database;

	public static int version = 1;

	public CurrentWeatherOpenDb(Context ctx) {
		super(ctx, databaseName, null, 1);
		this.context = ctx;
		databasesPath = ctx.getDatabasePath(databaseName).getParent() + "/";
	}

	synchronized public CurrentWeatherOpenDb reopen() {
		try {
			openDatabaseFile();
			close();
			CurrentWeatherOpenDb.database = this.getReadableDatabase();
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
			// The city id is bound, not concatenated; String.valueOf makes a null id the text
			// null.
			cursor = database.rawQuery(sql,
					new String[] { String.valueOf(cityid) });
			if (cursor != null)
				cursor.moveToNext();
			return cursor;
		} catch (SQLException ex) {
			throw ex;
		}
	}

	synchronized public boolean openDatabaseFile() {
		// Without a create flag, opening a file that is not there throws rather than making an
		// empty one.
		CurrentWeatherOpenDb.database = SQLiteDatabase.openDatabase(
				databasesPath + databaseName, null,
				SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		return CurrentWeatherOpenDb.database != null;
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
