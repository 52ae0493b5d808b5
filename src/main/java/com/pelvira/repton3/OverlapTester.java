package com.pelvira.repton3;

import com.badlogic.gdx.math.Rectangle;

public class OverlapTester {

    /**
     * Edges count as inside.
     */
    public static boolean pointInRectangle(Rectangle r, float x, float y) {
        return r.x <= x && r.x + r.width >= x && r.y <= y && r.y + r.height >= y;
    }

    /**
     * Rectangles that only touch do not overlap.
     */
    public static boolean overlapRectangles(Rectangle r1, Rectangle r2) {
        return r1.x < r2.x + r2.width && r1.x + r1.width > r2.x && r1.y < r2.y + r2.height && r1.y + r1.height > r2.y;
    }
}
