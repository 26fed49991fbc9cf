package com.zalleria.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * This class contains methods to set-up the database if it does not exists.
 * 
 */
public final class DatabaseSetup
{

    /**
     * Attemps to create an SQLite database if the database does not
     * exists.
     *
     * @param
     * 	context- Interface to global information about an application
     *   environment.
     * @return
     *  true- If database creation is successful
     *         false- If database creation is not successful.
     */
    public synchronized boolean createDatabase(Context context )
    {
        SQLiteDatabase database= null;

        try
        {
            database = context.openOrCreateDatabase("PlaymoData", Context.MODE_PRIVATE, null);

            database.execSQL("CREATE TABLE IF NOT EXISTS "
            + "Products" + " "
            + "(APP1 VARCHAR,APP2 VARCHAR,APP3 VARCHAR,APP4 VARCHAR,APP5 VARCHAR,APP6 VARCHAR,APP8 VARCHAR,APP7 VARCHAR,APP9 VARCHAR,APP10 VARCHAR,APP12 VARCHAR,APP11 VARCHAR )");
        }
        //Database could not be opened or created, return false
        catch (Exception e)
        {
            return false;
        }
        finally
        {
            if(database != null)
            {
                database.close();
            }
        }
        return true;
    }
}
