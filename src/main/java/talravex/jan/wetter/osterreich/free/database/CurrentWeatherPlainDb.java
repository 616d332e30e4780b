/*
 * Gives a cursor over all rows of the aktualne table in aktualne.db. reopen must be called before
 * queryAll because it sets the static handle the query uses. As static fields, the handle and path
 * are shared by every instance of this class, and closing any instance closes the handle for all.
 * The empty onCreate and onUpgrade leave the schema to the existing file.
 */
package talravex.jan.wetter.osterreich.free.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CurrentWeatherPlainDb extends SQLiteOpenHelper {

	public static String databasesPath;
	public static String databaseName = "aktualne.db";
	public static String tableName = "aktualne";
	public final Context context;
	public static SQLiteDatabase database;

	public static int version = 1;

	public CurrentWeatherPlainDb(Context ctx) {
		super(ctx, databaseName, null, 1);
		this.context = ctx;
		databasesPath = ctx.getDatabasePath(databaseName).getParent() + "/";
	}

	synchronized public CurrentWeatherPlainDb reopen() {
		try {
			openDatabaseFile();
			close();
			// After close() has shut the direct handle, the field takes the helper's readable
			// database; SQLExceptions are swallowed.
			CurrentWeatherPlainDb.database = this.getReadableDatabase();
		} catch (SQLException ex) {
			;
		}
		return this;
	}

	public void onCreate(SQLiteDatabase db) {
	}

	synchronized public Cursor queryAll() {
		String sql;
		Cursor cursor;
		try {
			sql = "SELECT * FROM " + tableName;
			cursor = database.rawQuery(sql, null);
			if (cursor != null)
				cursor.moveToNext();
			return cursor;
		} catch (SQLException ex) {
			throw ex;
		}
	}

	synchronized public boolean openDatabaseFile() {
		CurrentWeatherPlainDb.database = SQLiteDatabase.openDatabase(databasesPath
				+ databaseName, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		return CurrentWeatherPlainDb.database != null;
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
