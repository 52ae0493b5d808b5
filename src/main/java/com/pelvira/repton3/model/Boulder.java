/*
 * Holds the state of one boulder or egg that the loader fills in: layer position, chosen image,
 * movement progress and flags. All of it is public fields with no behaviour.
 */
package com.pelvira.repton3.model;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Boulder {

    public int       arrayPosX;
    public int       arrayPosY;
    public int       textureNumber;
    public int       pixelsMoved;
    public boolean   isCracked   = false;
    public boolean   hasMoved    = false;
    public boolean   isReptonUnder = false;
    public boolean   isMoving;
    public TextureRegion boulderTexture;
    public boolean   showBoulder = true;
    public boolean   isEgg;
    public long      lastStopTime = -1;
}
