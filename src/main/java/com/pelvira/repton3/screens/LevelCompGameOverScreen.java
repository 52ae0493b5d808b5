/*
 * Shows the end-of-level results: a level-completed or game-over header, a score breakdown with
 * its total, then on touch a high-score or scenario-completed message, before moving to the next
 * level or the main menu. The constructor works out all centred text positions and score-row
 * coordinates from the device size and orientation, fills the font caches and starts their tweens.
 * render calls update, which advances a touch-driven sequence over isHighScore, isGameOver and
 * isScenarioCompletedMessageShown, and then draw, which picks what to show from the same flags.
 * setLevelData must run before a touch that moves on to a next level, because it supplies the
 * scenario index used there.
 */
package com.pelvira.repton3.screens;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Back;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.pelvira.repton3.ActionResolver;
import com.pelvira.repton3.Assets3;
import com.pelvira.repton3.Constants3;
import com.pelvira.repton3.Utils;
import com.pelvira.repton3.model.Repton3Level;
import com.pelvira.repton3.model.Scenario3JSON;
import com.pelvira.repton3.preferences.SharedPreferences;

import java.util.List;

/**
 * Handles the Level Completed, Scenario Completed and Game Over screens and gets levelData relating to these screens
 */
public class LevelCompGameOverScreen extends BaseScreen implements Screen {
    Game game;
    private ActionResolver actionResolver;
    /**
     * Cleared on the first touch, so the high-score message appears once and the next touch moves
     * on.
     */
    private boolean isHighScore;
    private Repton3Level reptonLevel;
    private float levelTimeLimit;
    private boolean isGameOver;
    /**
     * The last level is the one whose number equals noLevelsInScenario; any other level leads on
     * to levelSel + 1.
     */
    int levelSel;
    private boolean isTimedMode;
    private int timeBonus;
    private boolean playSounds;
    /**
     * Set only by setLevelData; until then it holds 0, and that is the value passed to
     * GameScreen3.
     */
    private int selectedScenario;
    private String selectedScenarioName;
    private String selectedLevelName;
    int noLevelsInScenario;
    SpriteBatch batch;

    //Text positions
    private float textStartPos = Constants3.HEIGHT_DEVICE * 0.15f - 20;
    /**
     * Set by the first touch after the last level of a scenario; the second touch then returns to
     * the main menu.
     */
    private boolean isScenarioCompletedMessageShown = false;
    /**
     * Once true, draw replaces the score breakdown with the high-score message and crowns.
     */
    private boolean showHighScoreImages = false;
    private int graphicsStart;
    private int numberOfTimesPos;
    private int scorePos;
    private  float scoreTextOffset;
    /**
     * Y positions of the four score rows, top to bottom, fixed in the constructor.
     */
    private  float scoreLine1;
    private  float scoreLine2;
    private  float scoreLine3;
    private  float scoreLine4;
    private int scorePosition;
    private int completedPosition;
    private int gameOverPosition;
    private int scenarioNamePosition;
    private int levelNamePosition;
    private int totalScenarioScore;
    private float touchScreenTextWidth;
    private float highScoreTextPos;
    private float congratulationsScenarioCompletedTextPos;
    private float scenarioCompletedTextPos;
    private float scenarioLastLevelCompletedTextPos;
    private BitmapFontCache scenarioNameText;
    private BitmapFontCache levelNameText;
    private BitmapFontCache completedText;
    private BitmapFontCache touchScreenText;
    private BitmapFontCache newHighScoreText;
    /**
     * On the last level, chooses between the SCENARIO COMPLETED and FINAL LEVEL COMPLETED wording.
     */
    private boolean allLevelsCompleted = false;
    private int totalLevelScore;
    /**
     * Side length of each score icon; reduced to 48 on devices 320 pixels wide or narrower.
     */
    private int graphicsWid = 64;
    /**
     * Recomputed in each draw before it is read later in the same draw, to hide the total and the
     * prompt behind the promo image.
     */
    private boolean promoImageDisplayed = false;
    float promoHeight;
    float promoWidth;
    float promoOffset;
    /**
     * Captured once here from the scenario list, so later changes to that list do not reach this
     * screen.
     */
    private boolean haveLevelsBeenPurchased = false;

    /**
     * Builds the whole layout up front; it modifies reptonLevel when its level name is empty, and
     * the purchase check reads the scenario list through LevelSelectScreen.getInstance().
     */
    public LevelCompGameOverScreen(Game game, Repton3Level reptonLevel, boolean allLevelsCompleted, boolean isGameOver, boolean isHighScore, boolean isTimedMode, int timeBonus, ActionResolver actionResolver, int scenarioSelected, int levelSelected, int numberOfLevelsInScenario, boolean unLockachievement, boolean playSounds) {
        this.game = game;
        this.allLevelsCompleted = allLevelsCompleted;
        this.actionResolver = actionResolver;
        this.isHighScore = isHighScore;
        this.reptonLevel = reptonLevel;
        this.isGameOver = isGameOver;
        this.levelSel = levelSelected;
        this.isTimedMode = isTimedMode;
        this.timeBonus = timeBonus;
        this.playSounds = playSounds;
        this.noLevelsInScenario = numberOfLevelsInScenario;
        haveLevelsBeenPurchased = haveLevelsBeenPurchased();

        // Landscape centres the icon, count and score columns: on a 1280-wide device icons start
        // at 366, counts at 546 and scores at 726; portrait uses fixed columns at 50, 200 and 350.
        if(actionResolver.isLandscape()) {
            graphicsStart = Constants3.WIDTH_DEVICE / 2 - 274;
            numberOfTimesPos = graphicsStart + 180;
            scorePos = graphicsStart + 360;
        } else {
            graphicsStart = 50;
            numberOfTimesPos = 200;
            scorePos = 350;
        }

        scoreTextOffset = 42f;
        // Narrow devices override both layouts with smaller icons and tighter columns, whatever
        // the orientation.
        if(Constants3.WIDTH_DEVICE <= 320) {
            graphicsWid = 48;
            graphicsStart = 24;
            numberOfTimesPos = 130;
            scorePos = 210;
            scoreTextOffset = 24f;
        }

        // Rows sit at 100%, 75%, 50% and 25% of the score area height above the border start,
        // raised by the icon size; for example SCORES_HEIGHT 420 gives 400 and row offsets 464,
        // 364, 264 and 164 with 64-pixel icons, each lowered by 20 on wider devices.
        int totalScoreHeight = (int)SCORES_HEIGHT - 20;
        scoreLine1 = BORDER_START_Y_POS + totalScoreHeight + graphicsWid;
        scoreLine2 = BORDER_START_Y_POS + (totalScoreHeight * 0.75f) + graphicsWid;
        scoreLine3 = BORDER_START_Y_POS + (totalScoreHeight * 0.5f) + graphicsWid;
        scoreLine4 = BORDER_START_Y_POS + (totalScoreHeight * 0.25f) + graphicsWid;
        if(Constants3.WIDTH_DEVICE > 320) {
            scoreLine1 -=20;
            scoreLine2 -=20;
            scoreLine3 -=20;
            scoreLine4 -=20;
        }

        // Fill in a missing level name before it is measured and drawn below.
        if((reptonLevel.levelName == null) || (reptonLevel.levelName.equals(""))) {
            reptonLevel.levelName = Utils.getLevelName(scenarioSelected, levelSelected);
        }

        batch = new SpriteBatch();
        // Computed once; draw shows this as the total, while each row works out its own part from
        // reptonLevel and the Constants3 point values.
        totalLevelScore = Utils.getTotalScore(reptonLevel, isTimedMode, timeBonus);

        // The achievement id is derived from the scenario name and the timed-mode flag.
        if (unLockachievement) {
            String achievementId = Utils.getId(reptonLevel.scenarioName, false, isTimedMode);
            actionResolver.unlockAchievementGPGS(achievementId);
        }

        // Each text is centred by measuring it in the font it is drawn with, reusing one
        // GlyphLayout: x is half the device width less half the text width, so 480 wide with
        // 200-pixel text gives 140.
        GlyphLayout glyphLayout = new GlyphLayout();
        glyphLayout.setText(Assets3.largeFont, Integer.toString(totalLevelScore));
        scorePosition = (int) (Constants3.WIDTH_DEVICE / 2 - (glyphLayout.width / 2));

        glyphLayout.setText(Assets3.largeFont, "LEVEL COMPLETED");
        completedPosition = (int) (Constants3.WIDTH_DEVICE / 2 - (glyphLayout.width / 2));

        glyphLayout.setText(Assets3.largeFont, "GAME OVER");
        gameOverPosition = (int) (Constants3.WIDTH_DEVICE / 2 - (glyphLayout.width / 2));

        glyphLayout.setText(Assets3.largeFont, reptonLevel.scenarioName);
        scenarioNamePosition = (int) (Constants3.WIDTH_DEVICE / 2 - (glyphLayout.width / 2));

        glyphLayout.setText(Assets3.largeFont, reptonLevel.levelName);
        levelNamePosition = (int) (Constants3.WIDTH_DEVICE / 2 - (glyphLayout.width / 2));

        glyphLayout.setText(Assets3.largeFont, "Touch the screen to continue");
        touchScreenTextWidth = glyphLayout.width;

        glyphLayout.setText(Assets3.largeFont, "NEW HIGH SCORE");
        highScoreTextPos = (Constants3.WIDTH_DEVICE / 2 - (glyphLayout.width / 2));

        glyphLayout.setText(Assets3.mediumFont, "CONGRATULATIONS!");
        congratulationsScenarioCompletedTextPos = (Constants3.WIDTH_DEVICE / 2 - (glyphLayout.width / 2));

        glyphLayout.setText(Assets3.mediumFont, "SCENARIO COMPLETED");
        scenarioCompletedTextPos = (Constants3.WIDTH_DEVICE / 2 - (glyphLayout.width / 2));

        glyphLayout.setText(Assets3.mediumFont, "FINAL LEVEL COMPLETED");
        scenarioLastLevelCompletedTextPos = (Constants3.WIDTH_DEVICE / 2 - (glyphLayout.width / 2));

        // Stop the in-game music so it does not carry on into this screen.
        if(Assets3.gameMusic.isPlaying()) {
            Assets3.gameMusic.stop();
        }

        //Set up bitmap fonts
        scenarioNameText = new BitmapFontCache(Assets3.largeFont,true);
        levelNameText = new BitmapFontCache(Assets3.largeFont,true);
        completedText = new BitmapFontCache(Assets3.largeFont,true);
        touchScreenText =  new BitmapFontCache(Assets3.largeFont,true);
        newHighScoreText =  new BitmapFontCache(Assets3.largeFont,true);

        //Set the text to be displayed on the screen
        completedText.setText("LEVEL COMPLETED",completedPosition,Gdx.graphics.getHeight()- textStartPos+200);
        // The start y values carry extra offsets of +200, +250 and +300, the same sizes as the
        // targets of the tweens started below; the scenario and level names get their tweens only
        // on wide portrait screens, so elsewhere they stay where they are placed here.
        scenarioNameText.setText(reptonLevel.scenarioName,scenarioNamePosition,Gdx.graphics.getHeight()- textStartPos-SCORE_BOX_HEIGHT+250);
        levelNameText.setText(reptonLevel.levelName,levelNamePosition,Gdx.graphics.getHeight()- textStartPos-SCORE_BOX_HEIGHT*2+300);
        // The prompt starts 170 below the border start and has a tween with target 150, started
        // below.
        touchScreenText.setText("Touch the screen to continue",Constants3.WIDTH_DEVICE / 2 - touchScreenTextWidth / 2,BORDER_START_Y_POS - 20-150);
        // Placed 600 higher than its share of the layout, matching the -600 target of the tween
        // that update starts on the high-score touch.
        newHighScoreText.setText("NEW HIGH SCORE",highScoreTextPos, BORDER_START_Y_POS + SCORE_BOX_HEIGHT*3 + SCORES_HEIGHT / 2 - 20+600);

        //Start Tween animations for first rendered values
        Tween.to(completedText, 3,1f).target(0, -200).ease(Back.INOUT).start(tweenManager);
        // The names are animated only in portrait on devices wider than 320 pixels.
        if(!actionResolver.isLandscape() && (Constants3.WIDTH_DEVICE > 320)) {
            Tween.to(scenarioNameText, 3,1f).target(0, -250).ease(Back.INOUT).start(tweenManager);
            Tween.to(levelNameText, 3,1f).target(0, -300).ease(Back.INOUT).start(tweenManager);
        }
        Tween.to(touchScreenText, 3,.5f).target(0,  150).ease(Back.INOUT).start(tweenManager);
    }

    @Override
    public void show() {
    }

    @Override
    public void render(float delta) {
        // Input and tweens advance before drawing, so the effect of a touch shows in the same
        // frame.
        update(delta);
        draw(delta);
    }

    public void update(float deltaTime) {
        // Each touch takes one step: the high-score message first if there is one, then game over
        // to the menu, then on the last level a scenario message and a further touch to the menu,
        // otherwise straight to the next level.
        if(Gdx.input.justTouched()) {
            if(isHighScore) {
                if(playSounds) {
                    // The volume is read from preferences at play time, so a change made elsewhere
                    // applies here.
                    float soundVolume = SharedPreferences.getInstance().getSoundVolume();
                    Assets3.levelCompleteSound.play(soundVolume);
                }

                Tween.to(newHighScoreText, 3,.9f).target(0, -600).ease(Back.INOUT).start(tweenManager);
                showHighScoreImages = true;
                isHighScore = false;
            } else if(isGameOver) {
                game.setScreen(new MainMenuScreen(game, actionResolver));
            } else {
                // On the last level the first touch only raises the scenario-completed message,
                // and the second touch leaves.
                if(levelSel == noLevelsInScenario) {
                    if(isScenarioCompletedMessageShown) {
                        game.setScreen(new MainMenuScreen(game, actionResolver));
                    } else {
                        isScenarioCompletedMessageShown = true;
                    }
                } else {
                    // selectedScenario comes from setLevelData; levelSel + 1 is the next level in
                    // that scenario.
                    game.setScreen(new GameScreen3(game, selectedScenario, levelSel + 1, actionResolver));
                }
            }
        }

        // The tween manager advances every frame, touched or not, so the slide-ins run without
        // input.
        tweenManager.update(deltaTime);
    }

    /**
     * Set the relevant levelData for the game
     */
    public void setLevelData(int selScen, String selScenName, String selLevelName, float levelTimeLimit) {
        // Of these, only selectedScenario is read elsewhere in this class; the names and the time
        // limit are only stored.
        this.selectedScenario = selScen;
        this.selectedScenarioName = selScenName;
        this.selectedLevelName = selLevelName;
        this.levelTimeLimit = levelTimeLimit;
    }

    public void draw(float delta) {
        // Clear to black each frame because every element is drawn again from scratch.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        //Begin Sprite Batch
        batch.setProjectionMatrix(cam.combined);
        batch.begin();

        //draw the header and border
        super.drawHeaderImage(batch, 0);
        super.drawLevelCompletedBorders(batch, 0);

        //Display "Game Over" or the correct text relating to the data
        if (isGameOver) {
            // Game over draws straight from the font at a fixed spot, textStartPos below the top
            // (15% of the device height less 20, so 100 on an 800-high screen), with no tween.
            Assets3.largeFont.draw(batch,"Game Over", gameOverPosition, Gdx.graphics.getHeight() - textStartPos);
        } else {
            completedText.draw(batch);
            scenarioNameText.draw(batch);
            levelNameText.draw(batch);
        }

        //Draw either the completion messages or the number of times, the kind of points and the score
        if (showHighScoreImages || isScenarioCompletedMessageShown) {
            // Scenario messages take priority over the high-score text; allLevelsCompleted changes
            // only the wording of the second line.
            if(isScenarioCompletedMessageShown && !allLevelsCompleted) {
                Assets3.mediumFont.draw(batch, "CONGRATULATIONS!",congratulationsScenarioCompletedTextPos,  BORDER_START_Y_POS + SCORE_BOX_HEIGHT * 4 + SCORES_HEIGHT / 2 - 25);
                Assets3.mediumFont.draw(batch, "FINAL LEVEL COMPLETED",scenarioLastLevelCompletedTextPos,  BORDER_START_Y_POS + SCORE_BOX_HEIGHT * 3 + SCORES_HEIGHT / 2 - 25);
            } else if(isScenarioCompletedMessageShown && allLevelsCompleted) {
                Assets3.mediumFont.draw(batch, "CONGRATULATIONS!",congratulationsScenarioCompletedTextPos,  BORDER_START_Y_POS + SCORE_BOX_HEIGHT * 4 + SCORES_HEIGHT / 2 - 25);
                Assets3.mediumFont.draw(batch, "SCENARIO COMPLETED",scenarioCompletedTextPos,  BORDER_START_Y_POS + SCORE_BOX_HEIGHT * 3 + SCORES_HEIGHT / 2 - 25);
            } else {
                newHighScoreText.draw(batch);
            }
            Assets3.largeFont.setColor(Color.WHITE);
            // Crowns flank the message; the right crown's right edge lands at width minus region
            // width plus 34, which is 30 in from the edge when the region is 64 wide.
            batch.draw(Assets3.crown,30, BORDER_START_Y_POS + SCORE_BOX_HEIGHT*2 + SCORES_HEIGHT / 2 - 20, graphicsWid, graphicsWid);
            batch.draw(Assets3.crown,Constants3.WIDTH_DEVICE - Assets3.crown.getRegionWidth()-30+64-graphicsWid,  BORDER_START_Y_POS + SCORE_BOX_HEIGHT*2 + SCORES_HEIGHT / 2 - 20, graphicsWid, graphicsWid);

            // The promo appears only after the named scenario and level, and only while fewer than
            // two scenarios are listed; it covers the screen with a black fill and then the image.
            if(("Welcome".equals(reptonLevel.scenarioName)) && ("Egyptian Quest".equals(reptonLevel.levelName)) && !haveLevelsBeenPurchased) {
                //Promotional Screen
                if(actionResolver.isLandscape()) {
                    // Landscape uses the full width with a height of 0.5625 of that, centred
                    // vertically: 1280 by 800 gives height 720 and offset 42.
                    promoHeight = Gdx.graphics.getWidth() * 0.5625f;
                    promoOffset = ((Gdx.graphics.getHeight() - promoHeight) / 2) +  2;
                    batch.draw(Assets3.backgroundBlackTexture,0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
                    batch.draw(Assets3.promoImageRegion,4, promoOffset, Gdx.graphics.getWidth() -  8, promoHeight);
                } else {
                    // Portrait uses the full height with a width of 0.6 of that, centred
                    // horizontally: 480 by 800 gives width 480 and offset 2.
                    promoWidth = Gdx.graphics.getHeight() * 0.6f;
                    promoOffset = ((Gdx.graphics.getWidth() - promoWidth) / 2) + 2;
                    batch.draw(Assets3.backgroundBlackTexture,0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
                    batch.draw(Assets3.promoImageRegion,promoOffset, 4, promoWidth, Gdx.graphics.getHeight() - 8);
                }

                promoImageDisplayed = true;
            } else {
                promoImageDisplayed = false;
            }
        } else {
            // Default view: rows of icon, an optional count and points, each worked out as the
            // count times its Constants3 value.
            Assets3.largeFont.setColor(Color.WHITE);
            batch.draw(Assets3.diamond, graphicsStart,scoreLine1, graphicsWid, graphicsWid);
            Assets3.largeFont.draw(batch," x "+reptonLevel.diamondsMunched,numberOfTimesPos,scoreLine1+scoreTextOffset );
            Assets3.largeFont.draw(batch," = "+(reptonLevel.diamondsMunched * Constants3.POINTS_FOR_DIAMONDS),scorePos,(int)scoreLine1+scoreTextOffset);

            batch.draw(Assets3.crownTexture, graphicsStart,scoreLine2,graphicsWid, graphicsWid);
            batch.draw(Assets3.monsterAnim.getKeyFrame(0),graphicsStart + graphicsWid + 6, scoreLine2,graphicsWid , graphicsWid);
            // Crowns and monsters share one row and show only their combined points.
            Assets3.largeFont.draw(batch," = "+((reptonLevel.crownsCollected * Constants3.POINTS_FOR_CROWN)+(reptonLevel.monstersKilled * Constants3.POINTS_FOR_MONSTER)),scorePos,(int)scoreLine2+scoreTextOffset);

            // Timed mode replaces the time capsule row with the time bonus, shown without a count.
            if(isTimedMode) {
                batch.draw(Assets3.timeBombTexture, graphicsStart,scoreLine3,graphicsWid, graphicsWid);
                Assets3.largeFont.draw(batch," = " + timeBonus,scorePos,(int)scoreLine3+scoreTextOffset);
            } else {
                batch.draw(Assets3.timeCapsuleTexture, graphicsStart,scoreLine3,graphicsWid, graphicsWid);
                Assets3.largeFont.draw(batch," x "+reptonLevel.timeCapsulesCollected,numberOfTimesPos,scoreLine3+scoreTextOffset);
                Assets3.largeFont.draw(batch," = "+(reptonLevel.timeCapsulesCollected * Constants3.POINTS_FOR_TIME_CAPSULES),scorePos,(int)scoreLine3+scoreTextOffset);
            }

            batch.draw(Assets3.reptonTexture, graphicsStart,scoreLine4,graphicsWid, graphicsWid);
            Assets3.largeFont.draw(batch," x "+reptonLevel.numberOfLives,numberOfTimesPos,scoreLine4+scoreTextOffset);
            Assets3.largeFont.draw(batch," = "+(reptonLevel.numberOfLives * Constants3.POINTS_FOR_REPTON_LIVES),scorePos,(int)scoreLine4+scoreTextOffset);
        }

        //Display the score
        if(!promoImageDisplayed) {
            // The total and the prompt are skipped while the promo covers the screen; when shown,
            // they are drawn last, so they sit on top.
            Assets3.largeFont.draw(batch, "" + totalLevelScore, scorePosition, (BORDER_START_Y_POS + SCORE_BOX_HEIGHT - 3));
            touchScreenText.draw(batch);
        }

        //End Sprite Batch
        batch.end();
    }

    /**
     * Check if all scenarios have been purchased
     * @return - true if they have already been purchased, otherwise return false
     */
    public boolean haveLevelsBeenPurchased() {
        // Counts the entries in the scenario list; two or more counts as purchased, and one or
        // none as not purchased.
        List<Scenario3JSON> allLevels = LevelSelectScreen.getInstance().allScenarios.getScenariosList();
        int counter = 0;
        for(Scenario3JSON scenarioJSON : allLevels) {
            counter++;
        }

        //Two or more available scenarios means the levels have been purchased
        if(counter >= 2) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
        // Releases the batch made in the constructor; the fonts behind the caches come from
        // Assets3 and are left alone.
        batch.dispose();
    }
}
