package com.ixsarex.cootalk.model;

/**
 * One country or city of the area picker: its name, its dialling number and its sort key.
 */
public class City {

    public String name;
    public String number;
    public String countrySortKey;

    public City(String name, String number, String countrySortKey) {
        this.name = name;
        this.number = number;
        this.countrySortKey = countrySortKey;
    }
}
