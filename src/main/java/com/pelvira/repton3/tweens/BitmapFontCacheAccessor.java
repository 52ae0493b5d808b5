/*
 * Lets the tween engine animate a BitmapFontCache's position. getValues reports x and y and
 * returns 2, the number of values tweened, and setValues moves the cache to the new pair, whatever
 * the tween type.
 */
package com.pelvira.repton3.tweens;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.BitmapFontCache;

public class BitmapFontCacheAccessor implements TweenAccessor<BitmapFontCache> {

    @Override
    public int getValues(BitmapFontCache target, int tweenType, float[] returnValues) {
        returnValues[0] = target.getX();
        returnValues[1] = target.getY();
        return 2;
    }

    @Override
    public void setValues(BitmapFontCache target, int tweenType, float[] newValues) {
        target.setPosition(newValues[0], newValues[1]);
    }
}
