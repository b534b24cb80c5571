/*
 * Holds one stored distance measurement, shaped like AreaRecord but with a single distance value.
 * The first constructor is for a record that is not yet saved and leaves id at 0; the second
 * chains to it and adds a saved row's id. The longitude and latitude texts are parallel lists of
 * the route's points, and the distance is in metres.
 */
package com.obtatra.advanced_tool;

/**
 * One saved distance: a row of table_distance. The id is the row's own, set only for a row that is
 * already stored.
 */
public class DistanceRecord {
    /**
     * Left non-final so the id constructor can set it after chaining; otherwise it stays at 0.
     */
    private int id;
    private final long dateTime;
    private final String dateAndTime;
    private final String title;
    private final String notes;
    /**
     * Matched by index with latitude: the first entries of the two lists give the route's starting
     * point.
     */
    private final String longitude;
    private final String latitude;
    private final String distance;

    public DistanceRecord(long dateTime, String dateAndTime, String title, String notes, String longitude, String latitude, String distance) {
        this.dateTime = dateTime;
        this.dateAndTime = dateAndTime;
        this.title = title;
        this.notes = notes;
        this.longitude = longitude;
        this.latitude = latitude;
        this.distance = distance;
    }

    /**
     * Chains to the first constructor so every field besides id is set in one place.
     */
    public DistanceRecord(int id, long dateTime, String dateAndTime, String title, String notes, String longitude, String latitude, String distance) {
        this(dateTime, dateAndTime, title, notes, longitude, latitude, distance);
        this.id = id;
    }

    public int getId() { return id; }
    public long getDateTime() { return dateTime; }
    public String getDateAndTime() { return dateAndTime; }
    public String getTitle() { return title; }
    public String getNotes() { return notes; }
    public String getLongitude() { return longitude; }
    public String getLatitude() { return latitude; }
    public String getDistance() { return distance; }
}
