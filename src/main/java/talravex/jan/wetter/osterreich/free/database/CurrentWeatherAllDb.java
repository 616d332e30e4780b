/*
 * Reads every row of the aktualne table from aktualne.db in the app's database directory. reopen
 * must run before queryAll, because it fills the static handle that queryAll reads. The handle and
 * the path are static, so all instances of this class share them, and close on any one instance
 * closes the handle for all. onCreate and onUpgrade are empty, so the table must already be in the
 * file.
 */
package talravex.jan.wetter.osterreich.free.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CurrentWeatherAllDb extends SQLiteOpenHelper {

	public static String databasesPath;
	public static String databaseName = "aktualne.db";
	public static String tableName = "aktualne";
	public final Context context;
	public static SQLiteDatabase database;

	public static int version = 1;

	public CurrentWeatherAllDb(Context ctx) {
		super(ctx, databaseName, null, 1);
		this.context = ctx;
		databasesPath = ctx.getDatabasePath(databaseName).getParent() + "/";
	}

	synchronized public CurrentWeatherAllDb reopen() {
		try {
			openDatabaseFile();
			close();
			CurrentWeatherAllDb.database = this.getReadableDatabase();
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
		CurrentWeatherAllDb.database = SQLiteDatabase.openDatabase(databasesPath
				+ databaseName, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		return CurrentWeatherAllDb.database != null;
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
