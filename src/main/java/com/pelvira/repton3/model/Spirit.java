/*
 * Plain holder for one spirit's animation, cell position, direction and movement progress. New
 * spirits start active and still, with both directions and pixelsMoved at 0.
 */
package com.pelvira.repton3.model;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Spirit {
    public Animation<TextureRegion> spiritAnimation;
    public int spiritX;
    public int spiritY;
    public int spiritStatus = STATUS_ACTIVE;
    public int pixelsMoved = 0;
    public int spiritXDir = 0;
    public int spiritYDir = 0;

    public static final int SPEED           = 5;
    public static final int STATUS_ACTIVE   = 1;
    public static final int STATUS_INCTIVE  = 2;

    public int spirit;
}
