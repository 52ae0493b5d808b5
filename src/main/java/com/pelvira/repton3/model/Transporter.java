package com.pelvira.repton3.model;

/**
 * A transporter's two ends, each stored 5 lower than its column and levelData row.
 */
public class Transporter {
    public int fromX;
    public int fromY;
    public int toX;
    public int toY;

    public Transporter(int fromX, int fromY, int toX, int toY) {
        this.fromX = fromX;
        this.fromY = fromY;
        this.toX = toX;
        this.toY = toY;
    }
}
