/*
 * Lets the tween engine animate a Sprite's position. getValues reads x and y and returns the count
 * 2, and setValues writes the interpolated pair back through setPosition; the tween type is not
 * consulted.
 */
package com.pelvira.repton3.tweens;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.Sprite;

public class SpriteAccessor implements TweenAccessor<Sprite> {

    @Override
    public int getValues(Sprite target, int tweenType, float[] returnValues) {
        returnValues[0] = target.getX();
        returnValues[1] = target.getY();
        return 2;
    }

    @Override
    public void setValues(Sprite target, int tweenType, float[] newValues) {
        target.setPosition(newValues[0], newValues[1]);
    }
}
