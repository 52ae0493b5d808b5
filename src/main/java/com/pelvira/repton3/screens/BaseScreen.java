/*
 * Lays out and draws the bordered panels shared by screens. The constructor measures the logo
 * sprite and the display to set the border rows, the clip rectangles and a y-up pixel camera, and
 * the draw methods then paint frames from those values. The border rows are static, so each
 * construction rewrites them for every screen. RIGHT_CORNER_X and SCORE_BOX_HEIGHT are fixed at
 * class load, so Gdx.graphics and Assets3.largeFont must be ready before the class is first used.
 * The three border methods add lerp to every x so a whole frame can slide sideways, and
 * smoothScrolling turns a stored vertical velocity into decaying scroll steps.
 */
package com.pelvira.repton3.screens;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.pelvira.repton3.Assets3;
import com.pelvira.repton3.Constants3;
import com.pelvira.repton3.tweens.BitmapFontCacheAccessor;
import com.pelvira.repton3.tweens.SpriteAccessor;

public class BaseScreen {

    /**
     * Shared by all instances and rewritten by each constructor; y grows upward, so START is the
     * lower border row and END the upper one.
     */
    public static int BORDER_START_Y_POS;
    public static int BORDER_END_Y_POS;
    /**
     * y of the double divider between the two panels drawn by draw2SplitBorders.
     */
    public static int SCENARIO_DESC_START;
    public static final int LEFT_CORNER_X = 10;
    /**
     * Both constants are evaluated once, when the class loads, from the screen width and the large
     * font's line height.
     */
    public static final int RIGHT_CORNER_X = Gdx.graphics.getWidth() - 30;
    public static final int SCORE_BOX_HEIGHT = (int) Assets3.largeFont.getLineHeight() + 10;
    public float titleXPos, titleYPos;
    public OrthographicCamera cam;
    GlyphLayout layout = new GlyphLayout();
    /**
     * Only scissors is created here; the other four stay null until the constructor builds them.
     */
    Rectangle clipBoundsUpper, clipBoundsLower, clipBoundsBoth, clipBoundsScenarioDesc, scissors = new Rectangle();

    public float scrollAreaTaken, scrollAreaAvailable;
    TweenManager tweenManager;
    public float velocityY = 0;
    public boolean isLandscape = false;
    /**
     * With HEIGHT_DEVICE 800 this gives 0.375 * 800 + 40 = 340, the height of the scores box in
     * drawLevelCompletedBorders.
     */
    public float SCORES_HEIGHT = 0.375f * Constants3.HEIGHT_DEVICE + 40;

    public BaseScreen() {
        if (isLandscape) {
            BORDER_START_Y_POS = Assets3.reptonLogoSprite.getRegionHeight() + 30;
            BORDER_END_Y_POS = Gdx.graphics.getHeight() - 100;
            SCENARIO_DESC_START = Assets3.reptonLogoSprite.getRegionHeight() + (BORDER_END_Y_POS - BORDER_START_Y_POS) / 3;
        } else {
            BORDER_START_Y_POS = Assets3.reptonLogoSprite.getRegionHeight() + 30;
            BORDER_END_Y_POS = Gdx.graphics.getHeight() - 100;
            if (Gdx.graphics.getWidth() <= 320) {
                BORDER_END_Y_POS += 50;
            }
            // Example: logo 100 high, screen 800 high gives start 130, end 700 and 100 + 570 / 3 =
            // 290; screens at most 320 wide first raise end by 50.
            SCENARIO_DESC_START = Assets3.reptonLogoSprite.getRegionHeight() + (BORDER_END_Y_POS - BORDER_START_Y_POS) / 3;
        }

        // Centres the logo horizontally (width 480, logo 200 gives 140) and puts its top 10 px
        // below the top edge.
        titleXPos = (Constants3.WIDTH_DEVICE / 2) - (Assets3.reptonLogoSprite.getRegionWidth() / 2);
        titleYPos = Constants3.HEIGHT_DEVICE - Assets3.reptonLogoSprite.getRegionHeight() - 10;

        cam = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // y-down false puts the origin at the bottom-left with one unit per pixel, matching the
        // layout maths above.
        cam.setToOrtho(false, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        Assets3.reptonLogoSprite.setPosition(titleXPos, titleYPos);

        // Replaces the earlier end row (800 - 100 - 20 = 680 in the example), while
        // SCENARIO_DESC_START keeps the value computed from the earlier row.
        BORDER_END_Y_POS = Constants3.HEIGHT_DEVICE - Assets3.reptonLogoSprite.getRegionHeight() - 20;

        // Registration is global to Tween, so these accessors serve any Sprite or BitmapFontCache
        // tweened anywhere, not only through this tweenManager.
        Tween.registerAccessor(BitmapFontCache.class, new BitmapFontCacheAccessor());
        Tween.registerAccessor(Sprite.class, new SpriteAccessor());
        tweenManager = new TweenManager();

        // base screen clip sizes
        clipBoundsUpper = new Rectangle(10, SCENARIO_DESC_START + 40, Constants3.WIDTH_DEVICE - 20, BORDER_END_Y_POS - SCENARIO_DESC_START - 30);
        // The upper panel runs from 330 up to 690 in the example; the lower panel shares y 330,
        // but its height 130 - 290 - 30 = -190 is negative, so it extends down to 140.
        clipBoundsLower = new Rectangle(10, SCENARIO_DESC_START + 40, Constants3.WIDTH_DEVICE - 20, BORDER_START_Y_POS - SCENARIO_DESC_START - 30);
        // Height 130 - 290 + 14 = -146, so this area runs from 290 down to 144.
        clipBoundsScenarioDesc = new Rectangle(10, SCENARIO_DESC_START , Constants3.WIDTH_DEVICE - 20, BORDER_START_Y_POS - SCENARIO_DESC_START + 14);
        // Narrow screens inset the frame by 11 px instead of 20; the area runs from 150 up to 680
        // in the example.
        if (Constants3.WIDTH_DEVICE <= 320) {
            clipBoundsBoth = new Rectangle(11, BORDER_START_Y_POS + 20, Constants3.WIDTH_DEVICE - 22, BORDER_END_Y_POS - BORDER_START_Y_POS - 20);
        } else {
            clipBoundsBoth = new Rectangle(20, BORDER_START_Y_POS + 20, Constants3.WIDTH_DEVICE - 40, BORDER_END_Y_POS - BORDER_START_Y_POS - 20);
        }
    }

    public void setIsLandscape(boolean isLandscape) {
        this.isLandscape = isLandscape;
    }

    /**
     * Both hooks are empty here, so a screen that does not override them neither updates nor
     * renders anything extra.
     */
    public void update(Game game, float delta) {
    }

    public void render(SpriteBatch spriteBatch, float xOffset) {
    }

    public void drawHeaderImage(SpriteBatch spriteBatch, float lerp) {
        Assets3.reptonLogoSprite.draw(spriteBatch);
    }

    /**
     * SpriteBatch draws in call order, so the hudBar background (140 to 690 in the example) goes
     * first and lines and corners sit on top of it.
     */
    public void drawBorders(SpriteBatch spriteBatch, float lerp) {
        spriteBatch.draw(Assets3.hudBar, clipBoundsBoth.x + lerp, clipBoundsBoth.y - 10, clipBoundsBoth.width, clipBoundsBoth.height + 20);

        spriteBatch.draw(Assets3.horizLine, 25 + lerp, BORDER_START_Y_POS, Constants3.WIDTH_DEVICE - 50, 20);
        spriteBatch.draw(Assets3.horizLine, 25 + lerp, BORDER_END_Y_POS, Constants3.WIDTH_DEVICE - 50, 20);
        // The height is start minus end plus 20 and is negative, so each side line runs downward
        // from the top row to the bottom one.
        spriteBatch.draw(Assets3.vertLine, RIGHT_CORNER_X + lerp, BORDER_END_Y_POS, 20, BORDER_START_Y_POS - BORDER_END_Y_POS + 20);
        spriteBatch.draw(Assets3.vertLine, LEFT_CORNER_X + lerp, BORDER_END_Y_POS, 20, BORDER_START_Y_POS - BORDER_END_Y_POS + 20);

        spriteBatch.draw(Assets3.topLeftCorner, LEFT_CORNER_X + lerp, BORDER_END_Y_POS);
        spriteBatch.draw(Assets3.topRightCorner, RIGHT_CORNER_X + lerp, BORDER_END_Y_POS);
        spriteBatch.draw(Assets3.bottomLeftCorner, LEFT_CORNER_X + lerp, BORDER_START_Y_POS);
        spriteBatch.draw(Assets3.bottomRightCorner, RIGHT_CORNER_X + lerp, BORDER_START_Y_POS);
    }

    // Draw borders for level completed window
    public void drawLevelCompletedBorders(SpriteBatch spriteBatch, float lerp) {
        // Background tall enough for two SCORE_BOX_HEIGHT boxes stacked above the start row plus
        // the scores box.
        spriteBatch.draw(Assets3.hudBar, clipBoundsBoth.x + lerp, clipBoundsBoth.y - 10, clipBoundsBoth.width, SCORE_BOX_HEIGHT * 2 + SCORES_HEIGHT);

        // levels
        spriteBatch.draw(Assets3.horizLine, 25 + lerp, BORDER_START_Y_POS, Constants3.WIDTH_DEVICE - 50, 20);
        // Font line height 30 gives a box height of 40, so rows fall at 130, 170, 210 and 210 +
        // 340 = 550.
        spriteBatch.draw(Assets3.horizLine, 25 + lerp, BORDER_START_Y_POS + SCORE_BOX_HEIGHT, Constants3.WIDTH_DEVICE - 50, 20);
        spriteBatch.draw(Assets3.horizLine, 25 + lerp, BORDER_START_Y_POS + SCORE_BOX_HEIGHT * 2, Constants3.WIDTH_DEVICE - 50, 20);

        spriteBatch.draw(Assets3.horizLine, 25 + lerp, BORDER_START_Y_POS + SCORE_BOX_HEIGHT * 2 +  SCORES_HEIGHT, Constants3.WIDTH_DEVICE - 50, 20);
        // Side lines are drawn only for the first box; the band between the second and third rows
        // has none of its own.
        spriteBatch.draw(Assets3.vertLine, RIGHT_CORNER_X + lerp, BORDER_START_Y_POS + 20, 20, SCORE_BOX_HEIGHT - 20);
        spriteBatch.draw(Assets3.vertLine, LEFT_CORNER_X + lerp, BORDER_START_Y_POS + 20, 20, SCORE_BOX_HEIGHT - 20);

        // scores
        spriteBatch.draw(Assets3.vertLine, LEFT_CORNER_X + lerp, BORDER_START_Y_POS + SCORE_BOX_HEIGHT * 2  + SCORES_HEIGHT, 20, 20 - SCORES_HEIGHT);
        spriteBatch.draw(Assets3.vertLine, RIGHT_CORNER_X + lerp, BORDER_START_Y_POS + SCORE_BOX_HEIGHT * 2 + SCORES_HEIGHT, 20, 20 - SCORES_HEIGHT);

        // corners
        spriteBatch.draw(Assets3.topLeftCorner, LEFT_CORNER_X + lerp, BORDER_START_Y_POS + SCORE_BOX_HEIGHT * 2 + SCORES_HEIGHT);
        spriteBatch.draw(Assets3.topRightCorner, RIGHT_CORNER_X + lerp, BORDER_START_Y_POS + SCORE_BOX_HEIGHT * 2 + SCORES_HEIGHT);
        spriteBatch.draw(Assets3.bottomLeftCorner, LEFT_CORNER_X + lerp, BORDER_START_Y_POS + SCORE_BOX_HEIGHT * 2);
        spriteBatch.draw(Assets3.bottomRightCorner, RIGHT_CORNER_X + lerp, BORDER_START_Y_POS + SCORE_BOX_HEIGHT * 2);

        spriteBatch.draw(Assets3.topLeftCorner, LEFT_CORNER_X + lerp, BORDER_START_Y_POS + SCORE_BOX_HEIGHT);
        spriteBatch.draw(Assets3.topRightCorner, RIGHT_CORNER_X + lerp, BORDER_START_Y_POS + SCORE_BOX_HEIGHT);
        spriteBatch.draw(Assets3.bottomLeftCorner, LEFT_CORNER_X + lerp, BORDER_START_Y_POS);
        spriteBatch.draw(Assets3.bottomRightCorner, RIGHT_CORNER_X + lerp, BORDER_START_Y_POS);
    }

    public void draw2SplitBorders(SpriteBatch spriteBatch, float lerp) {
        // Two backgrounds, each inset a further 10 px and 20 px narrower than its clip rectangle;
        // the lower one uses that rectangle's negative height.
        spriteBatch.draw(Assets3.hudBar, clipBoundsUpper.x + 10 + lerp, clipBoundsUpper.y, clipBoundsUpper.width - 20, clipBoundsUpper.height);
        spriteBatch.draw(Assets3.hudBar, clipBoundsLower.x + 10 + lerp, clipBoundsLower.y, clipBoundsLower.width - 20, clipBoundsLower.height);

        // levels

        spriteBatch.draw(Assets3.horizLine, 25 + lerp, BORDER_START_Y_POS, Constants3.WIDTH_DEVICE - 50, 20);
        spriteBatch.draw(Assets3.horizLine, 25 + lerp, BORDER_END_Y_POS, Constants3.WIDTH_DEVICE - 50, 20);
        // Two rows 20 px apart (290 and 310) form the divider between the panels.
        spriteBatch.draw(Assets3.horizLine, 25 + lerp, SCENARIO_DESC_START, Constants3.WIDTH_DEVICE - 50, 20);
        spriteBatch.draw(Assets3.horizLine, 25 + lerp, SCENARIO_DESC_START + 20, Constants3.WIDTH_DEVICE - 50, 20);


        // Height 290 - 680 + 40 = -350, so the upper panel's sides run from 680 down to 330.
        spriteBatch.draw(Assets3.vertLine, RIGHT_CORNER_X + lerp, BORDER_END_Y_POS, 20, SCENARIO_DESC_START - BORDER_END_Y_POS + 40);
        spriteBatch.draw(Assets3.vertLine, LEFT_CORNER_X + lerp, BORDER_END_Y_POS, 20, SCENARIO_DESC_START - BORDER_END_Y_POS + 40);

        // The lower panel's sides run from 150 up to 290.
        spriteBatch.draw(Assets3.vertLine, LEFT_CORNER_X + lerp, BORDER_START_Y_POS + 20, 20, SCENARIO_DESC_START - BORDER_START_Y_POS - 20);
        spriteBatch.draw(Assets3.vertLine, RIGHT_CORNER_X + lerp, BORDER_START_Y_POS + 20, 20, SCENARIO_DESC_START - BORDER_START_Y_POS - 20);

        // corners
        spriteBatch.draw(Assets3.topLeftCorner, LEFT_CORNER_X + lerp, BORDER_END_Y_POS);
        spriteBatch.draw(Assets3.topRightCorner, RIGHT_CORNER_X + lerp, BORDER_END_Y_POS);
        spriteBatch.draw(Assets3.bottomLeftCorner, LEFT_CORNER_X + lerp, BORDER_START_Y_POS);
        spriteBatch.draw(Assets3.bottomRightCorner, RIGHT_CORNER_X + lerp, BORDER_START_Y_POS);


        // corners
        spriteBatch.draw(Assets3.bottomLeftCorner, LEFT_CORNER_X + lerp, SCENARIO_DESC_START + 20);
        // Bottom corners at 310 close the upper panel, and top corners at 290 close the lower one.
        spriteBatch.draw(Assets3.bottomRightCorner, RIGHT_CORNER_X + lerp, SCENARIO_DESC_START + 20);
        spriteBatch.draw(Assets3.topLeftCorner, LEFT_CORNER_X + lerp, SCENARIO_DESC_START);
        spriteBatch.draw(Assets3.topRightCorner, RIGHT_CORNER_X + lerp, SCENARIO_DESC_START);
    }

    /**
     * Applies one step of fling inertia per call and returns the new offset; velocityY and both
     * scroll-area fields are set from outside before calling.
     */
    public float smoothScrolling(float yLerp) {
        if(!Gdx.input.isTouched()) {
            // Positive velocity moves the offset down only while it is at or above 0; negative
            // velocity moves it up only while it is below scrollAreaTaken - scrollAreaAvailable.
            if (velocityY > 0 && yLerp >= 0) {
                yLerp -= velocityY;
                // Decays by 12% per call, not per unit of time: a velocity of 10 on an offset of
                // 50 gives 40, then 31.2, with velocity 8.8, then 7.744.
                velocityY = (float) (velocityY * 0.88);
            } else if ((velocityY < 0) && yLerp < scrollAreaTaken - scrollAreaAvailable) {
                yLerp -= velocityY;
                velocityY = (float) (velocityY * 0.88);
            }
            // Snaps small leftovers to zero so the exponential decay actually stops.
            if (Math.abs(velocityY) < 0.02)
                velocityY = 0;
        }
        else {
            // A finger on the screen cancels any inertia at once.
            velocityY = 0;
        }

        return yLerp;
    }
}
