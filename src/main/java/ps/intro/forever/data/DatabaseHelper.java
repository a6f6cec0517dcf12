/*
 * Stores packages and channels in two SQLite tables in one database file, so DataManager can
 * answer from them and download only when a table is empty or a reload is forced. Saves insert or
 * replace one row at a time, keyed on id. Reads return every row ordered by id, and each clear
 * method empties a whole table.
 */
package ps.intro.forever.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import ps.intro.forever.data.model.ChannelData;
import ps.intro.forever.data.model.PackageData;

/**
 * Keeps the downloaded packages and channels, so that they load without the server once stored.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context) {
        super(context, "forever.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order matters: the save and get methods of both tables work by position rather
        // than by column name.
        db.execSQL("CREATE TABLE packages (id INTEGER PRIMARY KEY, name TEXT)");
        db.execSQL("CREATE TABLE channels (id INTEGER PRIMARY KEY, package_id INTEGER, name TEXT, url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void clearPackages() {
        // A null where clause deletes every row.
        getWritableDatabase().delete("packages", null, null);
    }

    public void clearChannels() {
        getWritableDatabase().delete("channels", null, null);
    }

    public void savePackages(List<PackageData> packages) {
        for (PackageData item : packages) {
            // A row with an existing id is overwritten, and rows whose ids are not in the list
            // stay, so replacing the whole set needs clearPackages first.
            getWritableDatabase().execSQL("INSERT OR REPLACE INTO packages VALUES (?, ?)", new Object[]{item.id, item.name});
        }
    }

    public void saveChannels(List<ChannelData> channels) {
        for (ChannelData item : channels) {
            getWritableDatabase().execSQL("INSERT OR REPLACE INTO channels VALUES (?, ?, ?, ?)",
                    new Object[]{item.id, item.packageId, item.name, item.url});
        }
    }

    public List<PackageData> getPackages() {
        List<PackageData> packages = new ArrayList<>();
        // Null columns select all of them in table order, so index 0 is id and index 1 is name.
        try (Cursor cursor = getReadableDatabase().query("packages", null, null, null, null, null, "id")) {
            while (cursor.moveToNext()) packages.add(new PackageData(cursor.getInt(0), cursor.getString(1)));
        }
        return packages;
    }

    public List<ChannelData> getChannels() {
        List<ChannelData> channels = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query("channels", null, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                channels.add(new ChannelData(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3)));
            }
        }
        return channels;
    }
}
