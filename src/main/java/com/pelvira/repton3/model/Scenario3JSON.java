/*
 * Describes one scenario for JSON: name, sort order, description, author, per-mode completion
 * percentages, a submitted flag and its levels. The timed and untimed scores are held in encoded
 * form. Score setters run the value through Utils.encodeString and score getters through
 * Utils.decodeString, so the stored fields never hold the plain score. The other members store and
 * return values unchanged.
 */
package com.pelvira.repton3.model;

import com.pelvira.repton3.Utils;

import java.util.ArrayList;

public class Scenario3JSON {

    private String name;
    private int sortOrder;
    private String description;
    // Field names below are the stored JSON keys for the encoded scores
    private String ab3ksdkl2k3dk;
    private String zb3ksdk542kab;
    private float completedPerecentageTimed;
    private float completedPerecentageUntimed;
    private boolean submittedToGGS;
    private ArrayList<Repton3LevelJSON> levels;
    private String author;

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public float getCompletedPerecentageTimed() {
        return completedPerecentageTimed;
    }

    public void setCompletedPerecentageTimed(float completedPerecentageTimed) {
        this.completedPerecentageTimed = completedPerecentageTimed;
    }

    public float getCompletedPerecentageUnTimed() {
        return completedPerecentageUntimed;
    }

    public void setCompletedPerecentageUntimed(float completedPerecentageUnTimed) {
        this.completedPerecentageUntimed = completedPerecentageUnTimed;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it change this scenario.
     */
    public ArrayList<Repton3LevelJSON> getLevels() {
        return levels;
    }

    public void setLevels(ArrayList<Repton3LevelJSON> levels) {
        this.levels = levels;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * Decodes on every call. A score that was never set is passed to Utils.decodeString as null,
     * with no "0" default as in Repton3LevelJSON.
     */
    public String getScenarioScoreTimed() {
        return Utils.decodeString(ab3ksdkl2k3dk);
    }

    public void setScenarioScoreTimed(String scenarioScore) {
        ab3ksdkl2k3dk = Utils.encodeString(scenarioScore);
    }

    public String getScenarioScoreUnTimed() {
        return Utils.decodeString(zb3ksdk542kab);
    }

    public void setScenarioScoreUnTimed(String scenarioScore) {
        zb3ksdk542kab = Utils.encodeString(scenarioScore);
    }

    public boolean isSubmittedToGGS() {
        return submittedToGGS;
    }

    public void setSubmittedToGGS(boolean submittedToGGS) {
        this.submittedToGGS = submittedToGGS;
    }
}
