/*
 * Drives a live GameScreen3 through GameHarness and checks the game's rules, its menus and its
 * hand-off to the results screen. Each test opens a level of the first scenario by number through
 * open, which keeps the screen in game and its board in level. Tests then press keys, tap or
 * swipe, and advance frames. Many tests also write straight into levelData, counters or timer
 * fields to set up a case quickly, then assert on the board, the score and game.state. @Before
 * resets the stored preferences and held keys so that one test's settings do not leak into the
 * next.
 */
package com.pelvira.repton3.screens;

import static com.pelvira.repton3.GameHarness.frames;
import static com.pelvira.repton3.GameHarness.hold;
import static com.pelvira.repton3.GameHarness.input;
import static com.pelvira.repton3.GameHarness.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Json;
import com.pelvira.repton3.Constants3;
import com.pelvira.repton3.GameHarness;
import com.pelvira.repton3.model.Boulder;
import com.pelvira.repton3.model.Monster;
import com.pelvira.repton3.model.Repton3Level;
import com.pelvira.repton3.model.Repton3LevelJSON;
import com.pelvira.repton3.model.Scenario3GroupJSON;
import com.pelvira.repton3.model.Scenario3GroupListJSON;
import com.pelvira.repton3.preferences.SharedPreferences;

import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class GameScreen3Test {

    /**
     * The level field is the screen's own reptonLevel, not a copy, so writing to level.levelData
     * changes the board the running game uses.
     */
    GameScreen3 game;
    Repton3Level level;

    @BeforeClass
    public static void startGame() throws Exception {
        GameHarness.start();
    }

    /**
     * Saves a fixed baseline before each test: movement type 1, untimed, modern style, themed
     * mode, and no held keys. A key left down by an earlier test would otherwise keep moving
     * Repton.
     */
    @Before
    public void defaultSettings() {
        SharedPreferences prefs = SharedPreferences.getInstance();
        prefs.setMovementType(1);
        prefs.setUserTimerMode(false);
        prefs.setGraphicsStyle(Constants3.GRAPHICS_STYLE_MODERN);
        prefs.setGraphicsMode(Constants3.GRAPHICS_MODE_THEMED);
        prefs.save();
        input.keys.clear();
    }

    /**
     * Scenario 0 is passed with the level number. The single frame lets the screen run once before
     * a test acts on it.
     */
    void open(int levelNumber) {
        game = new GameScreen3(GameHarness.game, 0, levelNumber, GameHarness.resolver);
        GameHarness.game.setScreen(game);
        level = game.reptonLevel;
        frames(1);
    }

    /**
     * Holding a key for 9 frames moves Repton exactly one cell in these tests. For example, one
     * RIGHT step takes reptonX from 6 to 7.
     */
    void step(int key) {
        hold(key, 9);
    }

    /**
     * Puts Repton on an empty cell.
     */
    void placeRepton(int x, int y) {
        // The old cell is cleared before the move so the board never holds two REPTON ids.
        level.levelData[game.reptonY][game.reptonX] = Constants3.EMPTY;
        game.reptonX = x;
        game.reptonY = y;
        level.levelData[y][x] = Constants3.REPTON;
    }

    /**
     * The rectangle's y goes to tap unchanged. The menu test's helper flips it instead.
     */
    void tapCentre(com.badlogic.gdx.math.Rectangle r) {
        tap((int) (r.x + r.width / 2), (int) (r.y + r.height / 2));
    }

    @Test
    public void loadOpensEachWelcomeLevelAroundThePlayer() throws Exception {
        // Goes through the menus as a player would: Play, Load, the first row of the list, then
        // Load again to start level 1.
        GameHarness.game.setScreen(new MainMenuScreen(GameHarness.game, GameHarness.resolver));
        frames(30);
        tap(240, MainMenuScreenTest.PLAY_Y);
        frames(15);
        tap(360, 780);
        frames(15);
        tap(240, BaseScreen.BORDER_START_Y_POS + 5);
        tap(360, 780);
        assertTrue(GameHarness.screen() instanceof GameScreen3);
        for (int n = 1; n <= 4; n++) {
            // Level 1 is reached through the menus; levels 2 to 4 are opened directly.
            if (n > 1) {
                open(n);
            }
            game = (GameScreen3) GameHarness.screen();
            // The camera centres on Repton's tile, with 64 px tiles and 32 px to a tile's centre.
            // Y is flipped for the 36-row map: a start row of 10 gives (36 - 10) * 64 - 32 = 1632.
            assertEquals(game.reptonLevel.reptonStartX * 64 + 32, game.camera.position.x, 0.01);
            assertEquals((36 - game.reptonLevel.reptonStartY) * 64 - 32, game.camera.position.y, 0.01);
            assertEquals(40, game.layer.getWidth());
            assertEquals(Constants3.REPTON, game.reptonLevel.levelData[game.reptonY][game.reptonX]);
        }
    }

    @Test
    public void arrowKeysDigPushAndCollect() {
        open(1);
        // The first step digs earth at column 7. The second pushes a boulder on to column 9. Down,
        // down and right then collect a diamond at (9, 8), leaving 9 diamonds.
        step(Input.Keys.RIGHT);
        assertEquals(7, game.reptonX);
        assertEquals(1, level.earthMunched);
        step(Input.Keys.RIGHT);
        assertTrue(level.levelData[6][9] >= 200);
        step(Input.Keys.DOWN);
        step(Input.Keys.DOWN);
        step(Input.Keys.RIGHT);
        assertEquals(9, game.reptonX);
        assertEquals(8, game.reptonY);
        assertEquals(9, level.numberOfDiamonds);
        assertEquals(Constants3.POINTS_FOR_DIAMONDS, game.score);

        // Placing pickups right next to Repton tests each one without a route. The final score is
        // the sum of exactly one award of each kind.
        level.levelData[8][10] = Constants3.CROWN;
        step(Input.Keys.RIGHT);
        assertEquals(0, level.numberOfCrowns);
        level.levelData[9][10] = Constants3.PICKUP_TIMECAPSULE;
        step(Input.Keys.DOWN);
        assertEquals(1, level.timeCapsulesCollected);
        assertEquals(Constants3.POINTS_FOR_DIAMONDS + Constants3.POINTS_FOR_CROWN + Constants3.POINTS_FOR_TIME_CAPSULES, game.score);
    }

    @Test
    public void aKeyTurnsEverySafeIntoADiamond() {
        open(2);
        // Stepping on the key placed at (7, 6) turns the safes at columns 14 and 29 into diamonds,
        // giving 6 diamonds in all.
        level.levelData[6][7] = Constants3.KEY;
        step(Input.Keys.RIGHT);
        assertEquals(Constants3.DIAMOND, level.levelData[6][14]);
        assertEquals(Constants3.DIAMOND, level.levelData[6][29]);
        assertEquals(6, level.numberOfDiamonds);
    }

    @Test
    public void everyControlTypeMovesThePlayer() {
        // Types 2 to 5 are tested by holding the on-screen right button. Its rectangle is
        // bottom-up, so y is flipped from 800 and offset 32 px into the button. Types 0 and 1 use
        // a 60 px swipe to the right. The extra frame after release lets the move finish before
        // the check.
        for (int type = 0; type <= 5; type++) {
            SharedPreferences.getInstance().setMovementType(type);
            open(1);
            if (type >= 2) {
                input.x = (int) (game.rightRectangle.x + 32);
                input.y = (int) (800 - game.rightRectangle.y - 32);
                input.touched = true;
                frames(9);
                input.touched = false;
            } else {
                game.directionGestureListener.touchDown(100, 100, 0, 0);
                game.directionGestureListener.touchDragged(100, 100, 0);
                game.directionGestureListener.touchDragged(160, 100, 0);
                frames(9);
                game.directionGestureListener.touchUp(160, 100, 0, 0);
            }
            frames(1);
            assertEquals("control type " + type, 7, game.reptonX);
        }
    }

    @Test
    public void bouldersFallRollAndArePushedOnlyIntoSpace() {
        open(1);
        // Twenty frames let the boulder resting on the diamond roll down and left, from (13, 12)
        // to (12, 13). Boulders keep ids of 200 and above, as the loader numbers them.
        frames(20);
        assertTrue("rolled off the diamond", level.levelData[13][12] >= 200);
        assertEquals(Constants3.EMPTY, level.levelData[12][13]);

        // Clearing the cell under a boulder lets it fall one row.
        level.levelData[12][9] = Constants3.EMPTY;
        frames(10);
        assertTrue("fell into the dug cell", level.levelData[12][9] >= 200);
        assertEquals(Constants3.EMPTY, level.levelData[11][9]);

        // From column 6 the steps reach 7 and 8, and the third pushes the boulder to column 10.
        // The fourth is blocked, so Repton stays at 9.
        step(Input.Keys.RIGHT);
        step(Input.Keys.RIGHT);
        step(Input.Keys.RIGHT);
        step(Input.Keys.RIGHT);
        assertTrue(level.levelData[6][10] >= 200);
        assertEquals(9, game.reptonX);
    }

    @Test
    public void aFallingBoulderKillsThePlayerBelow() {
        open(1);
        // Repton stands at (9, 13), in the column where the boulder falls once [12][9] is cleared.
        placeRepton(9, 13);
        level.levelData[12][9] = Constants3.EMPTY;
        frames(10);
        assertEquals(Constants3.STATE_JUST_KILLED, game.state);
        assertEquals(Constants3.NUMBER_OF_LIVES - 1, level.numberOfLives);

        // While the death map shows, a boulder ending a fall above him takes no second life.
        game.timeReptonKilled = 0;
        // Zeroing timeReptonKilled makes the death delay look over, so one frame turns
        // STATE_JUST_KILLED into STATE_KILLED.
        frames(1);
        assertEquals(Constants3.STATE_KILLED, game.state);
        // Boulder positions count rows from the bottom as 35 - row, so row 13 is 22. Both the
        // board and the Boulder object are moved to row 11 to keep them in step.
        Boulder boulder = level.bouldersList.stream().filter(b -> b.arrayPosX == 9 && b.arrayPosY == 35 - 13).findFirst().get();
        level.levelData[11][9] = level.levelData[13][9];
        level.levelData[13][9] = Constants3.EMPTY;
        boulder.arrayPosY = 35 - 11;
        frames(10);
        assertEquals(Constants3.STATE_KILLED, game.state);
        assertEquals(Constants3.NUMBER_OF_LIVES - 1, level.numberOfLives);
    }

    @Test
    public void anEggFallsHatchesAndItsMonsterChasesUntilABoulderCrushesIt() throws Exception {
        // The hatch delay is a static field shared by every test, so it is cut to 300 ms and
        // restored in finally. Sleeping 400 ms then gets past it.
        int hatchTime = Monster.EGG_TIME_BEFORE_HATCHING;
        Monster.EGG_TIME_BEFORE_HATCHING = 300;
        try {
            open(2);
            frames(20);
            assertEquals(0, level.monstersList.size());
            // A cracked egg's id is 600 or more, above the 500 the loader gives an intact egg.
            assertTrue("cracked", level.levelData[11][16] >= 600);
            Thread.sleep(400);
            frames(1);
            assertEquals(1, level.monstersList.size());
            Monster monster = level.monstersList.get(0);
            assertEquals(16, monster.monsterX);
            // Monster rows count from the bottom too, so row 11 is 24.
            assertEquals(35 - 11, monster.monsterY);
            frames(40);
            assertTrue("moved towards the player", monster.monsterY > 24 || monster.monsterX < 16);

            // Puts the monster at column 24 on row 11 with no move in progress and clears that
            // cell. Within two frames the test expects it to be crushed and dead, with the monster
            // count at 0 and POINTS_FOR_MONSTER scored.
            monster.monsterX = 24;
            monster.monsterY = 35 - 11;
            monster.pixelsMoved = 0;
            monster.monsterXDir = 0;
            monster.monsterYDir = 0;
            level.levelData[11][24] = Constants3.EMPTY;
            frames(2);
            assertEquals(Monster.STATUS_DEAD, monster.monsterStatus);
            assertEquals(0, level.numberOfMonsters);
            assertEquals(Constants3.POINTS_FOR_MONSTER, game.score);
        } finally {
            Monster.EGG_TIME_BEFORE_HATCHING = hatchTime;
        }
    }

    @Test
    public void aSpiritFollowsItsWallIntoTheCageAndLeavesADiamond() {
        // After 130 frames the spirit has reached the cage at (14, 12), which becomes a diamond,
        // and no spirits remain.
        open(3);
        assertEquals(Constants3.CAGE, level.levelData[12][14]);
        frames(130);
        assertEquals(Constants3.DIAMOND, level.levelData[12][14]);
        assertEquals(0, level.numberOfSpirits);
    }

    @Test
    public void aTransporterMovesThePlayer() {
        open(3);
        // Stepping right from (14, 9) starts transporting. About 110 frames later Repton is static
        // at (29, 7) with no life lost.
        placeRepton(14, 9);
        step(Input.Keys.RIGHT);
        assertEquals(Constants3.STATE_TRANSPORTING, game.state);
        frames(110);
        assertEquals(29, game.reptonX);
        assertEquals(7, game.reptonY);
        assertEquals(Constants3.STATE_STATIC, game.state);
        assertEquals(Constants3.NUMBER_OF_LIVES, level.numberOfLives);
    }

    @Test
    public void fungusSpreadsAndKills() {
        open(4);
        // Skipping the initial delay and zeroing lastFungusTime every frame makes the fungus
        // spread on each frame. The loop stops at 3 pieces or 300 frames, whichever comes first.
        game.initialFungusDelayElapsed = true;
        for (int i = 0; i < 300 && level.fungusList.size() < 3; i++) {
            game.lastFungusTime = 0;
            frames(1);
        }
        assertTrue(level.fungusList.size() >= 3);
        placeRepton(27, 6);
        level.levelData[6][26] = Constants3.FUNGUS;
        step(Input.Keys.LEFT);
        assertEquals(Constants3.STATE_JUST_KILLED, game.state);
    }

    @Test
    public void theTimeBombOpensOnlyWhenDiamondsCrownsAndMonstersAreGone() {
        open(1);
        // Each step into the time bomb is blocked while diamonds, crowns or monsters remain.
        // Repton only gets through once all three counts are 0.
        level.levelData[6][7] = Constants3.TIME_BOMB;
        step(Input.Keys.RIGHT);
        level.numberOfDiamonds = 0;
        step(Input.Keys.RIGHT);
        level.numberOfCrowns = 0;
        level.numberOfMonsters = 1;
        step(Input.Keys.RIGHT);
        assertEquals(6, game.reptonX);
        level.numberOfMonsters = 0;
        step(Input.Keys.RIGHT);
        assertEquals(7, game.reptonX);
        assertEquals(Constants3.STATE_LEVEL_JUST_COMPLETED, game.state);
    }

    @Test
    public void escapeLeavesTheLevel() {
        open(1);
        // One frame of Escape is enough to return to the main menu.
        hold(Input.Keys.ESCAPE, 1);
        assertTrue(GameHarness.screen() instanceof MainMenuScreen);
    }

    @Test
    public void thePauseMenuResumesZoomsTogglesLosesALifeRestartsAndExits() {
        open(1);
        // A tap at (470, 10) opens the pause menu. There, key 3 sets the zoom to 3, and the
        // graphics toggle switches to standard mode, both in the preferences and on the
        // configuration screen.
        tap(470, 10);
        assertEquals(Constants3.STATE_PAUSED, game.state);
        frames(30);
        hold(Input.Keys.NUM_3, 1);
        assertEquals(3, game.camera.zoom, 0.01);
        tapCentre(game.toggleGraphicsButtonRectangle);
        int textures = Texture.getNumManagedTextures();
        assertEquals("data/levels/StandardM0.png", game.spriteSheetName);
        assertEquals(Constants3.GRAPHICS_MODE_STANDARD, SharedPreferences.getInstance().getGraphicsMode());
        assertEquals(Constants3.GRAPHICS_MODE_STANDARD, ConfigurationScreen.getInstance().graphicsMode);
        tapCentre(game.toggleGraphicsButtonRectangle);
        // Each toggle releases the sheets that the one before it loaded.
        assertEquals(textures, Texture.getNumManagedTextures());
        // Play resumes the game, and within 10 frames the zoom is back to 1.
        tapCentre(game.playButtonRectangle);
        frames(10);
        assertEquals(Constants3.STATE_STATIC, game.state);
        assertEquals(1, game.camera.zoom, 0.01);

        tap(470, 10);
        // Both here and before Exit, the plus-minus button is tapped before the lower buttons are
        // used.
        tapCentre(game.plusMinusButtonRectangle);
        tapCentre(game.loseLifeButtonRectangle);
        assertEquals(Constants3.NUMBER_OF_LIVES - 1, level.numberOfLives);
        game.timeReptonKilled = 0;
        frames(1);
        assertEquals(Constants3.STATE_KILLED, game.state);
        // Restart puts a new GameScreen3 on screen, so game is taken from the harness again.
        tapCentre(game.restartButtonRectangle);
        assertTrue(GameHarness.screen() != game);
        game = (GameScreen3) GameHarness.screen();

        tap(470, 10);
        tapCentre(game.plusMinusButtonRectangle);
        tapCentre(game.exitButtonRectangle);
        assertTrue(GameHarness.screen() instanceof MainMenuScreen);
    }

    @Test
    public void timedModeRunsOutAndTheLastLifeEndsTheGame() throws Exception {
        SharedPreferences.getInstance().setUserTimerMode(true);
        open(1);
        // levelTimeLimit is private and read by reflection. Sixty frames take 10 off it.
        float start = (Float) GameHarness.field(game, "levelTimeLimit");
        frames(60);
        assertEquals(start - 10, (Float) GameHarness.field(game, "levelTimeLimit"), 0.1);
        GameHarness.setField(game, "levelTimeLimit", 0.1f);
        frames(1);
        assertEquals(Constants3.STATE_JUST_TIMED_OUT, game.state);
        assertEquals(Constants3.NUMBER_OF_LIVES - 1, level.numberOfLives);

        // With one life left, a time-out followed by the elapsed death delay ends the game on the
        // results screen. A single tap then returns to the menu.
        level.numberOfLives = 1;
        game.state = Constants3.STATE_STATIC;
        GameHarness.setField(game, "levelTimeLimit", 0.1f);
        frames(1);
        game.timeReptonKilled = 0;
        frames(1);
        assertTrue(GameHarness.screen() instanceof LevelCompGameOverScreen);
        tap(240, 400);
        assertTrue(GameHarness.screen() instanceof MainMenuScreen);
    }

    /**
     * Clears all three counts and puts a time bomb right of Repton so one step completes the
     * level. Zeroing levelCompletedTime lets the next frame show the results.
     */
    void finish(int levelNumber) {
        open(levelNumber);
        level.numberOfDiamonds = 0;
        level.numberOfCrowns = 0;
        level.numberOfMonsters = 0;
        level.levelData[game.reptonY][game.reptonX + 1] = Constants3.TIME_BOMB;
        step(Input.Keys.RIGHT);
        game.levelCompletedTime = 0;
        frames(1);
        assertTrue(GameHarness.screen() instanceof LevelCompGameOverScreen);
    }

    @Test
    public void playingTheFirstLevelThroughScoresItAndGoesOnToTheNext() {
        open(1);
        // Spaces only group the moves, and each letter is one step.
        String moves = "DDRRR DDRRRRDDDDDLL RRRRUUUUUUUUUR DLLL RRRRRRDDRRRDD URRUUUU DDRRRDDDDDLL DDLLLLL";
        for (char move : moves.replace(" ", "").toCharArray()) {
            step(move == 'U' ? Input.Keys.UP : move == 'D' ? Input.Keys.DOWN : move == 'L' ? Input.Keys.LEFT : Input.Keys.RIGHT);
        }
        assertEquals(Constants3.STATE_LEVEL_JUST_COMPLETED, game.state);
        game.levelCompletedTime = 0;
        frames(1);
        assertTrue(GameHarness.screen() instanceof LevelCompGameOverScreen);
        // As the help page prices them: 10 diamonds at 5, a crown at 50, a capsule at 1, and 3 lives at 100.
        Repton3LevelJSON saved = LevelSelectScreen.getInstance().allScenarios.getScenariosList().get(0).getLevels().get(0);
        // The high score is stored as a string: 10 * 5 + 50 + 1 + 3 * 100 = 401.
        assertEquals("401", saved.getHighscoreUntimed());
        // One of the scenario's 4 levels is done, so at least 25 percent.
        assertTrue(LevelSelectScreen.getInstance().allScenarios.getScenariosList().get(0).getCompletedPerecentageUnTimed() >= 25);
        // Two taps on the results screen start the next level, number 2.
        tap(240, 400);
        tap(240, 400);
        assertTrue(GameHarness.screen() instanceof GameScreen3);
        assertEquals(2, ((GameScreen3) GameHarness.screen()).levelSelected);
    }

    @Test
    public void finishingTheLastLevelShowsTheFinalMessageThenThePromotion() throws Exception {
        finish(4);
        LevelCompGameOverScreen results = (LevelCompGameOverScreen) GameHarness.screen();
        // The first two taps show the scenario-completed message and then the promotion image. The
        // third tap returns to the menu.
        tap(240, 400);
        tap(240, 400);
        assertTrue((Boolean) GameHarness.field(results, "isScenarioCompletedMessageShown"));
        assertTrue((Boolean) GameHarness.field(results, "promoImageDisplayed"));
        tap(240, 400);
        assertTrue(GameHarness.screen() instanceof MainMenuScreen);
    }

    @Test
    public void eachGraphicsStyleOpensItsOwnSheets() {
        // Styles 0, 1 and 2 map to the letters M, A and B in both sheet names.
        String[] letters = {"M", "A", "B"};
        for (int style = 0; style <= 2; style++) {
            SharedPreferences.getInstance().setGraphicsStyle(style);
            open(2);
            assertEquals("data/levels/Encore" + letters[style] + "1.png", game.spriteSheetName);
            assertEquals("data/levels/Explosion" + letters[style] + ".png", game.explosionGraphics);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void everyAddOnScenarioFindsItsSheetsInEachStyleModeAndColour() throws Exception {
        open(1);
        // Group scenario lists are private and read by reflection, and groups without one are
        // skipped. Each name is checked in 3 styles, 2 modes and 4 colours, 24 combinations. true
        // asks for the sprite sheet and false for the explosion sheet.
        Scenario3GroupListJSON addOns = new Json().fromJson(Scenario3GroupListJSON.class, SharedPreferences.getInstance().getAddOnsData());
        for (Scenario3GroupJSON group : addOns.getGroupsList()) {
            List<String> names = (List<String>) GameHarness.field(group, "scenariosList");
            if (names == null) {
                continue;
            }
            for (String name : names) {
                for (int style = 0; style <= 2; style++) {
                    for (int mode : new int[]{Constants3.GRAPHICS_MODE_THEMED, Constants3.GRAPHICS_MODE_STANDARD}) {
                        for (int colour = 0; colour <= 3; colour++) {
                            game.graphicsStyle = style;
                            game.graphicsMode = mode;
                            String sheet = game.getSpriteSheetName(name, true, colour);
                            String explosion = game.getSpriteSheetName(name, false, colour);
                            assertTrue(name + ": " + sheet, Gdx.files.internal(sheet).exists());
                            assertTrue(name + ": " + explosion, Gdx.files.internal(explosion).exists());
                        }
                    }
                }
            }
        }
    }

    @Test
    public void aClassicStyleDrawsBouldersAndEggsWithTheirOwnCells() {
        SharedPreferences.getInstance().setGraphicsStyle(Constants3.GRAPHICS_STYLE_CLASSIC_1);
        open(2);
        // At least two boulders are needed so the loop checks more than one. An egg's region is at
        // x = 8 * 64 = 512, y = 64.
        assertTrue(level.bouldersList.size() > 1);
        for (Boulder b : level.bouldersList) {
            // A boulder is cell [0][0] of the sheet, an egg cell [1][8]; the empty tile is [0][6].
            assertEquals(b.isEgg ? 8 * 64 : 0, b.boulderTexture.getRegionX());
            assertEquals(b.isEgg ? 64 : 0, b.boulderTexture.getRegionY());
        }
    }
}
