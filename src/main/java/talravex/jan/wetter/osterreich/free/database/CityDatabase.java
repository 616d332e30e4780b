/*
 * Gives read access to a prebuilt SQLite file from the app's assets whose table has lat and lon
 * columns. prepareDatabase copies the asset into the app's database directory when no file of the
 * given name is there, reopen opens it, and queryNearby returns the rows inside a lat/lon box. The
 * static path is set by the constructor, so an instance must exist before the other methods run.
 * The database field is the open handle that reopen sets and that queryNearby and close use.
 */
package talravex.jan.wetter.osterreich.free.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CityDatabase extends SQLiteOpenHelper {
	public static String databasesPath;
	public static String databaseName = "mesta_cz.sqlite";
	public static String tableName = "mesta_cz";
	public final Context context;
	public SQLiteDatabase database;

	public static int version = 1;

	public CityDatabase(Context ctx) {
		super(ctx, databaseName, null, 1);
		this.context = ctx;
		// Parent directory of the helper's database path, with a trailing slash, so fileExists,
		// copyFromAssets and openDatabaseFile can append a file name; the field is static, so the
		// latest instance's path applies to all.
		databasesPath = ctx.getDatabasePath(databaseName).getParent() + "/";
	}

	public CityDatabase prepareDatabase(final String dbName) {
		try {
			// An IOException from the copy is only printed, so the caller gets this instance back
			// even when no file was copied.
			copyIfMissing(dbName);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return this;
	}

	public CityDatabase reopen() {
		try {
			// The directly opened handle is released again by close(), and the field then holds
			// the helper's readable database; any exception is swallowed and this is still
			// returned.
			openDatabaseFile();
			close();
			this.database = this.getReadableDatabase();
		} catch (Exception ex) {
			;
		}
		return this;
	}

	public void copyIfMissing(String dbName) throws IOException {
		if (!fileExists(dbName)) {
			// Lets the helper create the database file at the target path first, then closes it
			// before the asset bytes are written over it.
			this.getReadableDatabase();
			close();
			try {
				copyFromAssets();
			} catch (IOException ex) {
				ex.printStackTrace();
				// Deleting the partial file makes the next fileExists check fail, so a later call
				// tries the copy again.
				context.deleteDatabase(databaseName);
				throw ex;
			}
		}
	}

	private boolean fileExists(String dbName) {
		File dbDir = new File(databasesPath + dbName);
		return dbDir.exists();
	}

	// copy from assets to databasesPath
	private void copyFromAssets() throws IOException {
		InputStream myInput = context.getAssets().open(databaseName);
		String outFileName = databasesPath + databaseName;
		OutputStream myOutput = new FileOutputStream(outFileName);

		// Copies in 1024-byte chunks; the loop ends on the first read that returns 0 or -1.
		byte[] buffer = new byte[1024];
		int length;
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		myOutput.flush();
		myOutput.close();
		myInput.close();
	}

	public boolean openDatabaseFile() {
		// Opens the file directly, bypassing the helper; SQLiteDatabase.openDatabase throws if the
		// file cannot be opened.
		this.database = SQLiteDatabase.openDatabase(databasesPath
				+ databaseName, null, SQLiteDatabase.OPEN_READWRITE);
		return this.database != null;
	}

	synchronized public void close() {
		// The directly opened handle is closed first, then the helper's own connection.
		if (database != null) {
			database.close();
		}
		super.close();
	}

	/**
	 * No schema is made here; the table comes with the copied asset.
	 */
	public void onCreate(SQLiteDatabase db) {
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// simple "nearby" query: rows inside the given lat/lon bounding box
	synchronized public Cursor queryNearby(final String TABLE,
			final double minLAT, final double maxLAT, final double minLON,
			final double maxLON) {
		String sql;
		Cursor cursor;
		try {
			// Bounds are strict, so a row lying exactly on an edge is left out: minLAT 48.0 and
			// maxLAT 48.5 give lat>48.0 AND lat<48.5. The table name comes from the caller, not
			// from tableName.
			sql = "SELECT * FROM " + TABLE + " WHERE lat>" + minLAT
					+ " AND lat<" + maxLAT + " AND lon>" + minLON + " AND lon<"
					+ maxLON;
			cursor = this.database.rawQuery(sql, null);
			// Leaves the cursor on the first row so callers can read it at once; with no rows
			// moveToNext returns false and the cursor sits past the end.
			if (cursor != null)
				cursor.moveToNext();
			return cursor;
		} catch (SQLException ex) {
			throw ex;
		}
	}
}
