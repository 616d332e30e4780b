/*
 * Serves lookups by city id in the aktualne table of aktualne.db. The static handle that
 * queryByCityId reads is set by reopen, so reopen runs first. Static fields make the handle and
 * the path common to all instances of this class; closing any instance closes the handle for every
 * other one. The empty create and upgrade hooks rely on the table being in the file.
 */
package talravex.jan.wetter.osterreich.free.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CurrentWeatherLookupDb extends SQLiteOpenHelper {

	public static String databasesPath;
	public static String databaseName = "aktualne.db";
	public static String tableName = "aktualne";
	public final Context context;
	public static SQLiteDatabase database;

	public static int version = 1;

	public CurrentWeatherLookupDb(Context ctx) {
		super(ctx, databaseName, null, 1);
		this.context = ctx;
		databasesPath = ctx.getDatabasePath(databaseName).getParent() + "/";
	}

	synchronized public CurrentWeatherLookupDb reopen() {
		try {
			openDatabaseFile();
			close();
			// The direct handle is closed by close() just before this, so the field ends up
			// holding the helper's readable connection.
			CurrentWeatherLookupDb.database = this.getReadableDatabase();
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
			cursor = database.rawQuery(sql, new String[] { String.valueOf(cityid) });
			// A match leaves the cursor on its first row; no match leaves it past the end.
			if (cursor != null)
				cursor.moveToNext();
			return cursor;
		} catch (SQLException ex) {
			throw ex;
		}
	}

	synchronized public boolean openDatabaseFile() {
		CurrentWeatherLookupDb.database = SQLiteDatabase.openDatabase(databasesPath
				+ databaseName, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		return CurrentWeatherLookupDb.database != null;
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
