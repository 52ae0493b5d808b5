/*
 * Plain holder for one fungus: its animation and its cell position.
 */
package com.pelvira.repton3.model;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Fungus {
    public Animation<TextureRegion> fungusAnimation;
    public int fungusX;
    public int fungusY;
}
