/*
 * Data holder for one add-ons group, filled and written back by libGDX Json reflection on the
 * field names, as Utils does when marking a pack bought or checking for a newer list.
 */
package com.pelvira.repton3.model;

import java.util.ArrayList;

/**
 * One entry of the add-ons list: a pack of scenarios on sale.
 */
public class Scenario3GroupJSON {

    /**
     * Utils.checkForNewaddOns compares this against the last known version; any group above it
     * makes the whole fetched list replace the stored one.
     */
    private int versionNumber;
    private String name;
    private float price;
    private String productID;
    private String description;
    private int sortOrder;
    private String author;
    private ArrayList<String> scenariosList;

    public int getVersionNumber() {
        return versionNumber;
    }

    public String getName() {
        return name;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getProductID() {
        return productID;
    }

    public String getDescription() {
        return description;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getAuthor() {
        return author;
    }
}
