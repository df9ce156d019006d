/*
 * Opens the bundled Bible SQLite file through SQLiteOpenHelper, copying it from the app assets on
 * first construction so the prebuilt tables exist; the query classes extend it and reuse its
 * database field. onCreate and onUpgrade only ensure the "favorito" table exists, and upgrades
 * from version 55 or older also add the "titulo" table. execSql opens a writable connection on
 * first use and reuses it afterwards.
 */
package app.core;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.schema.DatabaseSchema;

public class BibleDatabase extends SQLiteOpenHelper {
    /**
     * Raising this value makes the helper call onUpgrade on existing installs at their next open.
     */
    public static Integer DB_VERSION = 79;
    public Context context;
    public File databaseFile;
    public DatabaseSchema schema;

    public BibleDatabase(Context context) {
        super(context, "biblia-lsg.sqlite", null, DB_VERSION);
        this.context = context;
        this.databaseFile = context.getDatabasePath("biblia-lsg.sqlite");
        schema = new DatabaseSchema();

        // Checked before the helper opens anything, since opening creates the empty file.
        if (!databaseFile.exists())
            copyDatabaseFromAssets();
    }

    /**
     * Shared connection, opened lazily by execSql and reassigned by the subclasses' query methods.
     */
    public SQLiteDatabase database;
    public void execSql(String rawQuery) {
        try {
            // Reopens when no connection exists yet or the last one was closed, as happens after
            // copyDatabaseFromAssets calls close().
            if (database == null || !database.isOpen())
                database = getWritableDatabase();

            database.execSQL(rawQuery);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    // Overwrites the opened database file with the copy bundled in the assets
    public final void copyDatabaseFromAssets() {
        try {
            InputStream input = context.getAssets().open("biblia-lsg.sqlite");
            // getReadableDatabase creates the file (running onCreate on an empty one) and yields
            // its path; close() then releases the connection before the bytes are overwritten.
            String output_path = getReadableDatabase().getPath();

            close();

            // Passing false truncates instead of appending, so the asset replaces the entire file
            // contents.
            OutputStream output = new FileOutputStream(output_path,false);

            final int BUFF_SIZE = 1024;
            byte[] buffer = new byte[BUFF_SIZE];
            int length;
            // read returns -1 at end of stream, ending the loop; each chunk of up to 1024 bytes is
            // written using the length actually read.
            while ((length = input.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            output.flush();
            output.close();
            input.close();
        } catch (IOException e) {
            // An IO failure is only logged, leaving whatever file the helper already created in
            // place.
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table below is created inside the handed-in connection.
        db.beginTransaction();
        db.execSQL("CREATE TABLE IF NOT EXISTS 'favorito' (  '_id' integer PRIMARY KEY NOT NULL,  'id_livro' integer,  'capitulo' integer,  'versiculos' varchar,  'titulo' varchar,  'cor' integer DEFAULT(null),  'data' numeric);");
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.beginTransaction();
        // IF NOT EXISTS lets every upgrade guarantee this table, even if the copied database
        // lacked it, without touching existing rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS 'favorito' (  '_id' integer PRIMARY KEY NOT NULL,  'id_livro' integer,  'capitulo' integer,  'versiculos' varchar,  'titulo' varchar,  'cor' integer DEFAULT(null),  'data' numeric);");
        db.setTransactionSuccessful();
        db.endTransaction();

        db.beginTransaction();
        // Only databases upgraded from version 55 or below get the "titulo" table; the transaction
        // still commits when this branch is skipped.
        if (oldVersion <= 55) {
            db.execSQL("CREATE TABLE IF NOT EXISTS titulo (  _id integer PRIMARY KEY NOT NULL,  id_livro integer NOT NULL,  capitulo integer NOT NULL,  versiculo integer NOT NULL,  titulo varchar(250),  subtitulo varchar(250));");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }
}
