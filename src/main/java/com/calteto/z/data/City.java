package com.calteto.z.data;

/**
 * A city of one country. Unlike the other filter items its name comes from the database, not
 * from a string resource.
 */
public class City {

    private int countryId;
    private int id;
    private String name;

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
