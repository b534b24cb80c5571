/*
 * Holds one stored area measurement: the first constructor builds a record that is not yet saved
 * and leaves id at 0, and the second chains to it and adds the id of a saved row. Everything
 * except id is final. Coordinates, area and perimeter are kept as text. The tests pass bracketed,
 * comma-separated lists of longitudes and latitudes, and area and perimeter in metre units.
 */
package com.obtatra.advanced_tool;

/**
 * One saved area and its perimeter: a row of table_area. The id is the row's own, set only for a
 * row that is already stored.
 */
public class AreaRecord {
    /**
     * Not final, because only the second constructor assigns it after the chained call; a record
     * from the first constructor reports 0.
     */
    private int id;
    /**
     * Numeric timestamp kept next to dateAndTime, which is the text the detail dialogs show
     * unchanged.
     */
    private final long dateTime;
    private final String dateAndTime;
    private final String title;
    private final String notes;
    /**
     * One list of longitudes, matched by position with the list in latitude; the detail screens
     * pair them into points.
     */
    private final String longitude;
    private final String latitude;
    private final String area;
    private final String perimeter;

    public AreaRecord(long dateTime, String dateAndTime, String title, String notes, String longitude, String latitude, String area, String perimeter) {
        this.dateTime = dateTime;
        this.dateAndTime = dateAndTime;
        this.title = title;
        this.notes = notes;
        this.longitude = longitude;
        this.latitude = latitude;
        this.area = area;
        this.perimeter = perimeter;
    }

    /**
     * Must delegate first, since this() has to be the first statement; the id is set only after
     * the other fields.
     */
    public AreaRecord(int id, long dateTime, String dateAndTime, String title, String notes, String longitude, String latitude, String area, String perimeter) {
        this(dateTime, dateAndTime, title, notes, longitude, latitude, area, perimeter);
        this.id = id;
    }

    public int getId() { return id; }
    public long getDateTime() { return dateTime; }
    public String getDateAndTime() { return dateAndTime; }
    public String getTitle() { return title; }
    public String getNotes() { return notes; }
    public String getLongitude() { return longitude; }
    public String getLatitude() { return latitude; }
    public String getArea() { return area; }
    public String getPerimeter() { return perimeter; }
}
