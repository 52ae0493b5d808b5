/*
 * Stores one level's listing data for JSON. Name, author and colour are plain fields, while the
 * time limit, lives left and the two high scores are encoded strings. Each setter passes its value
 * through Utils.encodeString and each getter through Utils.decodeString. Callers therefore see
 * only plain strings, while the object holds encoded ones.
 */
package com.pelvira.repton3.model;

import com.pelvira.repton3.Utils;

public class Repton3LevelJSON {

    private int levelColor;
    private String author;
    private String name;
    // Field names below are the stored JSON keys for the encoded values
    private String dkj3jsk3jdk;
    private String aiejsdkslkd;
    private String ukaobb812k1;
    private String dkwobk8dkwj;

    public String getHighscoreTimed() {
        // A null field, as left by either constructor, reads as "0" instead of being decoded.
        return dkwobk8dkwj == null ? "0" : Utils.decodeString(dkwobk8dkwj);
    }

    public void setHighscoreTimed(String highscoreTimed) {
        highscoreTimed = Utils.encodeString(highscoreTimed);
        this.dkwobk8dkwj = highscoreTimed;
    }

    public String getHighscoreUntimed() {
        return ukaobb812k1 == null ? "0" : Utils.decodeString(ukaobb812k1);
    }

    public void setHighscoreUntimed(String highscoreUntimed) {
        highscoreUntimed = Utils.encodeString(highscoreUntimed);
        this.ukaobb812k1 = highscoreUntimed;
    }

    /**
     * The no-argument form leaves every field at its default, including a null time limit.
     */
    public Repton3LevelJSON() {

    }

    /**
     * Encodes only the time limit. Lives left and both high scores stay null, so their getters
     * return "0" until they are set.
     */
    public Repton3LevelJSON(String name, String author, int levelColor, String timeLimit) {
        this.author = author;
        this.levelColor = levelColor;
        this.name = name;
        this.aiejsdkslkd = Utils.encodeString(timeLimit);
    }

    public int getLevelColor() {
        return levelColor;
    }

    public void setLevelColor(int levelColor) {
        this.levelColor = levelColor;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getTimeLimit() {
        return Utils.decodeString(aiejsdkslkd);
    }

    public void setTimeLimit(String timeLimit) {
        this.aiejsdkslkd = Utils.encodeString(timeLimit);
    }

    public String getLivesLeft() {
        return dkj3jsk3jdk == null ? "0" : Utils.decodeString(dkj3jsk3jdk);
    }

    public void setLivesLeft(String livesLeft) {
        this.dkj3jsk3jdk = Utils.encodeString(livesLeft);
    }
}
