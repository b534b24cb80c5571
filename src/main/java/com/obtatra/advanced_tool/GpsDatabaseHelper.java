/*
 * Stores distance and area records in a SQLite database named gps_measurement, with one table for
 * each kind. Each save, update and delete call opens the writable database and maps the record's
 * getters to columns through ContentValues. Save and delete close the database afterwards, while
 * update returns the number of rows changed. Rows are matched by their integer id.
 */
package com.obtatra.advanced_tool;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class GpsDatabaseHelper extends SQLiteOpenHelper {

    private final ArrayList<DistanceRecord> distanceRecords = new ArrayList<>();
    private final ArrayList<AreaRecord> areaRecords = new ArrayList<>();

    public GpsDatabaseHelper(Context context){
        // Schema version 1; raising it makes Android call onUpgrade on existing installs, which
        // drops all saved records.
        super(context,"gps_measurement",null,1);
    }

    // Creating Table...
    @Override
    public void onCreate(SQLiteDatabase database){
        // Table of the distance...
        database.execSQL("CREATE TABLE table_distance(id INTEGER PRIMARY KEY,date_time NUMERIC,date_and_time TEXT,title TEXT,notes TEXT,longtitude TEXT,latitude TEXT,distance TEXT )");

        // Table of the area...
        database.execSQL("CREATE TABLE table_area(id INTEGER PRIMARY KEY,date_time NUMERIC,date_and_time TEXT,title TEXT,notes TEXT,longtitude TEXT,latitude TEXT,area TEXT,perimeter TEXT )");
    }


    // Upgrading database...
    @Override
    public void onUpgrade(SQLiteDatabase database, int i, int i1){
        // Drops both tables with their rows before onCreate rebuilds them, so an upgrade keeps no
        // earlier data.
        database.execSQL("DROP TABLE IF EXISTS table_distance");
        database.execSQL("DROP TABLE IF EXISTS table_area");
        onCreate(database);
    }

    // Saving the distance into the database...
    public void saveDistance(DistanceRecord distanceRecord){
        // Opens the database, creating it through onCreate on first use.
        SQLiteDatabase database = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("date_time",distanceRecord.getDateTime());
        values.put("date_and_time",distanceRecord.getDateAndTime());
        values.put("title", distanceRecord.getTitle());
        values.put("notes", distanceRecord.getNotes());
        // The key must match the column name as created, spelled longtitude.
        values.put("longtitude", distanceRecord.getLongitude());
        values.put("latitude", distanceRecord.getLatitude());
        values.put("distance", distanceRecord.getDistance());

        // The id is left out of the values, so SQLite assigns it as the INTEGER PRIMARY KEY.
        database.insert("table_distance",null,values);
        database.close();
    }


    // Updating the distance into the database...
    public int updateDistance(DistanceRecord distanceRecord){
        SQLiteDatabase database = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("date_time",distanceRecord.getDateTime());
        values.put("date_and_time",distanceRecord.getDateAndTime());
        values.put("title", distanceRecord.getTitle());
        values.put("notes", distanceRecord.getNotes());
        values.put("longtitude", distanceRecord.getLongitude());
        values.put("latitude", distanceRecord.getLatitude());
        values.put("distance", distanceRecord.getDistance());

        // Changes the row whose id equals the record's id and returns how many rows changed, 0
        // when none matches; the database is left open here.
        return database.update("table_distance",values,"id = ?",new String[]{ String.valueOf(distanceRecord.getId())});
    }


    // Deleting some distance into the database...
    public void deleteDistance(int id){
        SQLiteDatabase database = getWritableDatabase();
        // Removes the row with this id; an id with no row deletes nothing.
        database.delete("table_distance","id = ?",new String[]{String.valueOf(id)});
        database.close();
    }


    // Saving the area into the database...
    public void saveArea(AreaRecord areaRecord){
        SQLiteDatabase database = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("date_time",areaRecord.getDateTime());
        values.put("date_and_time",areaRecord.getDateAndTime());
        values.put("title", areaRecord.getTitle());
        values.put("notes", areaRecord.getNotes());
        values.put("longtitude", areaRecord.getLongitude());
        values.put("latitude", areaRecord.getLatitude());
        // Area and perimeter go into TEXT columns as the strings the record holds.
        values.put("area", areaRecord.getArea());
        values.put("perimeter", areaRecord.getPerimeter());

        database.insert("table_area",null,values);
        database.close();
    }


    // Updating the area into the database...
    public int updateArea(AreaRecord areaRecord){
        SQLiteDatabase database = getWritableDatabase();

        // Every column is written, not only the changed ones, so the record must carry all its
        // current values.
        ContentValues values = new ContentValues();
        values.put("date_time",areaRecord.getDateTime());
        values.put("date_and_time",areaRecord.getDateAndTime());
        values.put("title", areaRecord.getTitle());
        values.put("notes", areaRecord.getNotes());
        values.put("longtitude", areaRecord.getLongitude());
        values.put("latitude", areaRecord.getLatitude());
        values.put("area", areaRecord.getArea());
        values.put("perimeter", areaRecord.getPerimeter());

        // Same match by id as updateDistance, returning the count of changed rows.
        return database.update("table_area",values,"id = ?",new String[]{ String.valueOf(areaRecord.getId())});
    }


    // Deleting some area into the database...
    public void deleteArea(int id){
        SQLiteDatabase database = getWritableDatabase();
        // Removes the area row with this id, if there is one.
        database.delete("table_area","id = ?",new String[]{String.valueOf(id)});
        database.close();
    }
}
