package talravex.jan.wetter.osterreich.free.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Wraps a prebuilt SQLite file. The open connection is held in a static field, so every instance
 * of this helper shares it.
 */
public class AktualneDatabaseHelper extends SQLiteOpenHelper {

	public static String databasePath;
	public static String databaseName = "aktualne.db";
	public static SQLiteDatabase database;
	public final Context context;
    public static String tableName = "aktualne";
    public static int version = 1;
	
	/**
	 * Constructor
	 * Keeps a reference of the passed context and sets the path of the
	 * app database folder.
	 *
	 * @param context The Context within which to work, used to create the DB
	 */
	public AktualneDatabaseHelper(Context context) 
	{
		super(context, databaseName, null, 1);
		// The path is the app database folder, and openDatabase appends databaseName to it.
		databasePath = context.getDatabasePath(databaseName).getParent() + "/";
		this.context = context;
	}

	/**
	 * Open the database from the app device, then reopen it for reading
	 * through the helper. Failures are ignored.
	 */
    public synchronized AktualneDatabaseHelper open()
	{
        // The steps must stay in this order. openDatabase opens the file by its absolute path,
        // close() drops that handle along with the helper's own, and getReadableDatabase reopens
        // the file through the helper. Any SQLException is swallowed, so the field keeps whatever
        // was last assigned.
        try
        {
            openDatabase();
            close();
            database = this.getReadableDatabase();
        } catch (SQLException e)
        {
        }
        return this;

	}

	/**
	 * Implement SQLiteOpenHelper method
	 */
	@Override
	public void close() 
	{
		// This closes the shared static handle, so closing one instance closes it for every
		// instance.
		if (database != null)
			database.close();
		super.close();

	}

	/**
	 * Implement SQLiteOpenHelper method
	 */
	@Override
	public void onCreate(SQLiteDatabase db) 
	{

	}

	/**
	 * Implement SQLiteOpenHelper method
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{

	}

    /**
     * Returns a Cursor over all rows of the table, moved to the first row.
     *
     * @throws SQLException if the query fails
     */
    public synchronized Cursor queryAll()
    {
        Cursor c = null;
        try
        {
            String query = "SELECT * FROM " + tableName;
            c = database.rawQuery(query, null);
            // The cursor is moved to the first row so callers can loop on isAfterLast. On an empty
            // table it is already past the end.
            if (c != null)
                c.moveToNext();
        } catch (SQLException e)
        {
            throw e;
        }
        return c;
    }

	/**
	 * Open the database from the app device
	 *
	 * @return true if open the database succeed otherwise false
	 */
    public synchronized boolean openDatabase()
    {
        // NO_LOCALIZED_COLLATORS opens the file read-write without setting up localized collators.
        database = SQLiteDatabase.openDatabase(databasePath + databaseName, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        return database != null;
    }

}
