package com.pelvira.repton3.model;

import com.badlogic.gdx.graphics.g2d.Animation;

public class Fungus {
    public Animation fungusAnimation;
    /**
     * Layer coordinates; y is not flipped to a levelData row.
     */
    public int fungusX;
    public int fungusY;
}
