/*
 * Plain holder for one monster's animation, cell position, direction, status and movement
 * progress. New monsters start in STATUS_HATCHING.
 */
package com.pelvira.repton3.model;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Monster {
    public static final int STATUS_HATCHING           = 1;
    public static final int STATUS_ACTIVE             = 2;
    public static final int STATUS_DEAD               = 3;
    public static final int SPEED                     = 4;
    /**
     * Not final, so changing it affects every Monster at once.
     */
    public static int EGG_TIME_BEFORE_HATCHING = 3750;
    public Animation<TextureRegion> monsterAnimation;
    public int monsterX;
    public int monsterY;
    public int monsterXDir;
    public int monsterYDir;
    public int monsterStatus = STATUS_HATCHING;
    public int pixelsMoved;
    public boolean randomMove = false;
}
