/*
 * Runs one level of a tile-based digging game as a libGDX Screen. The constructor reads the
 * scenario list from preferences, loads the level's tile map plus a second tile layout for the
 * other graphics mode, then positions cameras, buttons and HUD items. Each frame, render calls
 * update for input, timers and Repton's stepping, then advances boulders, monsters, fungus and
 * spirits, and finally draws the map, creatures and HUD. All of these read and write the shared
 * reptonLevel.levelData grid: Repton's row is an array index, while monsters, spirits, boulders
 * and fungus keep map Y values converted through ARRAY_START. The state field decides which steps
 * run; a finished level saves scores and hands over to LevelCompGameOverScreen, and pausing or
 * dying zooms out to an overview map driven by a gesture listener.
 */
package com.pelvira.repton3.screens;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Sine;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.grafixator.GrafixatorGame;
import com.grafixator.loader.GrafixatorFileLoader;
import com.grafixator.model.GrafixatorConfiguration;
import com.pelvira.repton3.ActionResolver;
import com.pelvira.repton3.Assets3;
import com.pelvira.repton3.BoulderComparator;
import com.pelvira.repton3.Constants3;
import com.pelvira.repton3.GoogleGameConstants;
import com.pelvira.repton3.OverlapTester;
import com.pelvira.repton3.ScenarioComparator;
import com.pelvira.repton3.Utils;
import com.pelvira.repton3.gestures.DirectionGestureListener;
import com.pelvira.repton3.gestures.MapCamera;
import com.pelvira.repton3.gestures.ReptonMapListener;
import com.pelvira.repton3.loader.Repton3LevelLoader;
import com.pelvira.repton3.model.Boulder;
import com.pelvira.repton3.model.Fungus;
import com.pelvira.repton3.model.Monster;
import com.pelvira.repton3.model.Repton3Level;
import com.pelvira.repton3.model.Repton3LevelJSON;
import com.pelvira.repton3.model.Scenario3JSON;
import com.pelvira.repton3.model.Scenarios3ListJSON;
import com.pelvira.repton3.model.Spirit;
import com.pelvira.repton3.model.Transporter;
import com.pelvira.repton3.preferences.SharedPreferences;
import com.pelvira.repton3.tweens.SpriteAccessor;

import java.util.Collections;
import java.util.Iterator;
import java.util.Random;

/**
 * Main Game Screen.
 */
public class GameScreen3 implements Screen {

    /**
     * Map Y and array row mirror each other around this value: mapY = ARRAY_START - row, and the
     * same subtraction turns a map Y back into a row. For example, row 10 is map y 25 and is drawn
     * at pixel y 25 * 64 = 1600, while row 35 is map y 0 at the bottom of the map.
     */
    public static int ARRAY_START = 35; //Used to convert between array rows and map Y positions
    /**
     * Shared text measurer. The constructor, calculateDialogPosition and drawHud each call setText
     * and read width or height straight afterwards, because every setText replaces the previous
     * measurement.
     */
    GlyphLayout layout = new GlyphLayout();
    float dialogBottomY;
    int dialogHeight;
    float dialogTopY;
    int dialogWidth;
    /**
     * Seconds into the current diamond sparkle. drawSparklingDiamonds adds each frame's delta and
     * resets it to 0 when the animation finishes; skullAnimationUpdateTime and
     * transporterAnimationUpdateTime below work the same way for their animations.
     */
    float diamondSparkleUpdateTime;
    int east;
    String explosionGraphics;
    public float finalCameraX;
    public float finalCameraY;
    /**
     * Zoom the overview map grows toward after showMap. While paused, killed or timed out, update
     * adds 0.2 per frame until camera.zoom reaches it and then clamps. showMap also passes it to
     * the map listener as the maximum zoom.
     */
    public float finalZoom;
    /**
     * Secondary fit factors computed in showMap: ForHeight in portrait and ForWidth in landscape.
     * They only place the overview camera centre on the axis that finalZoom does not cover.
     */
    public float finalZoomForHeight;
    public float finalZoomForWidth;
    /**
     * Scratch values for updateFungus. fungusDirection is a random 0 to 3 that selects one of four
     * unit steps stored in fungusDirX and fungusDirY, in map coordinates where fungusDirY of 1
     * points upward.
     */
    int fungusDirX;
    int fungusDirY;
    int fungusDirection;
    long lastKeyTouchedTime;
    /**
     * Set when Repton lands on the time bomb with nothing left to collect. update waits 1000 ms
     * after this time before scoring the level and leaving the screen.
     */
    long levelCompletedTime;
    /**
     * 0 or 1, rolled again each time a monster reaches a tile boundary. 0 tries up, down, left,
     * right in that order; 1 tries right, left, up, down.
     */
    int monsterMoveType;
    /**
     * Map position of the cell chosen by updateFungus inside its loop. The new Fungus object is
     * built from these values after the loop ends.
     */
    int newFungusX;
    int newFungusY;
    /**
     * Neighbour cell values for the spirit being updated, read from levelData around it. They are
     * overwritten for every spirit, so they only hold meaning inside updateSpirits.
     */
    int north;
    /**
     * Camera centre saved by showMap. The play and lose-life buttons restore it after the overview
     * zoom has moved the camera.
     */
    float pauseCameraX;
    float pauseCameraY;
    /**
     * Points earned in this attempt from diamonds, crowns, monsters and untimed time capsules;
     * drawHud shows it.
     */
    int score;
    float skullAnimationUpdateTime;
    int south;
    String spriteSheetName;
    float stateTime;
    /**
     * Start of the 600 ms delay that update waits after a death or time-out before it shows the
     * map or the game-over screen.
     */
    long timeReptonKilled;
    float transporterAnimationUpdateTime;
    int west;
    boolean isAndroid = true;
    boolean isLandscape = false;
    /**
     * Set during an updateBoulders pass whenever a boulder changes cell. The pass sorts once after
     * the loop and clears the flag, so the list is never reordered while it is being iterated.
     */
    boolean sortBoulders = false;
    /**
     * True while the restart, lose-life and exit buttons are slid in. The plus/minus button
     * toggles it, drawHud forces it true in the killed and timed-out states, and showMap clears
     * it.
     */
    boolean pauseOptionsVisible = false;
    /**
     * Height of the HUD strip: the mini monster icon height plus 8 pixels of margin.
     */
    public int hudHeight = Assets3.miniMonster.getRegionHeight() + 8;
    /**
     * Transporter effect progress. draw adds one bar per frame up to maxNumberOfTransporterBars
     * (30 in landscape, 50 in portrait), first with isTransporterExpanding true, then again with
     * it false after Repton has been moved.
     */
    public int numberOfTransporterBars = 0;
    public int maxNumberOfTransporterBars = 0;
    public boolean isTransporterExpanding = true;
    /**
     * random only chooses fungus directions. rand, created in the constructor, drives the other
     * random choices in this class, including the fungus spread chance.
     */
    public Random random = new Random();
    /**
     * Order applied to reptonLevel.bouldersList at start-up and after any boulder changes cell.
     */
    BoulderComparator comparator = new BoulderComparator();
    /**
     * Baseline y of HUD numbers in guiCam's y-down space, a quarter of the diamond icon height
     * plus 4 pixels.
     */
    public float hudTextY = (Assets3.miniDiamond.getRegionHeight() / 4) + 4;
    /**
     * Volumes are read once from preferences when the screen is built; every sound played here
     * uses soundVolume.
     */
    float soundVolume = SharedPreferences.getInstance().getSoundVolume();
    float musicVolume = SharedPreferences.getInstance().getMusicVolume();
    /**
     * Countdown in units that fall by 10 per second. In timed mode it only falls while moving or
     * static, and reaching 0 costs a life. A time capsule or a respawn refills it from
     * origLevelTime.
     */
    private float levelTimeLimit = 0;
    /**
     * Second clock that starts equal to the countdown but is never refilled. calculateTimeBonus
     * and the initial fungus delay measure elapsed time as origLevelTime minus this value.
     */
    private float bonusLevelTimeLimit = 0;
    /**
     * Level time limit as loaded, the reference point for both clocks.
     */
    private float origLevelTime = 0;

    //Buttons
    public int pauseButtonWid = Assets3.pauseButton.getRegionWidth();
    /**
     * Tap areas in guiCam's y-down coordinates. Play sits top right where the pause button is
     * drawn, plus/minus sits below it, and the standard/themed toggle sits at the left edge on the
     * same row.
     */
    Rectangle playButtonRectangle = new Rectangle(Constants3.WIDTH_DEVICE - pauseButtonWid - 5, 5, Assets3.plusButton.getRegionWidth(), Assets3.plusButton.getRegionHeight());
    Rectangle plusMinusButtonRectangle = new Rectangle(Constants3.WIDTH_DEVICE - pauseButtonWid - 5, 10 + Assets3.plusButton.getRegionHeight() + 5, Assets3.plusButton.getRegionWidth(), Assets3.plusButton.getRegionHeight());
    Rectangle toggleGraphicsButtonRectangle = new Rectangle(5, 10 + Assets3.plusButton.getRegionHeight() + 5, Assets3.plusButton.getRegionWidth(), Assets3.plusButton.getRegionHeight());

    /**
     * Latched on-screen direction: once a button is pressed, the same direction keeps firing while
     * the finger stays down, even if it slides off the button. -1 means none, and it is reset when
     * the screen is no longer touched.
     */
    int movementDirection = -1;
    /**
     * Idle timer. After 8000 ms without input, draw switches to the idle animation and
     * updateFungus may spread onto Repton's cell; drawMovementArrows hides the buttons after
     * TIME_BEFORE_BUTTONS_DISSAPEAR.
     */
    long lastButtonPressed = System.currentTimeMillis();
    /**
     * Pixels per frame while stepping, so one 64-pixel tile takes 8 frames.
     */
    int reptonSpeed = 8;
    /**
     * Current screen direction of travel. reptonYDir 1 is up on screen, which lowers the array
     * row: update applies reptonY = reptonY - reptonYDir when a step completes.
     */
    int reptonXDir = 0;
    int reptonYDir = 0;
    /**
     * Progress through the current step, from 0 to 64. It is added to the tile position when
     * drawing and in collision tests.
     */
    int reptonPixelsMoved = 0;
    /**
     * Control scheme from preferences: 0 and 1 are swipe schemes with different sensitivity, and 2
     * to 5 are on-screen button layouts.
     */
    int movementType = 2;

    //Animations
    int skullX = -1;
    int skullY = -1;
    int transporterX = -1;
    int transporterY = -1;
    /**
     * Millisecond times of the last sparkle, fungus, skull and transporter checks. update and
     * updateFungus compare them against intervals in Constants3.
     */
    long lastDiamondSparklingCheck;
    long lastFungusTime;
    long lastSkullTime;
    long lastTransporterTime;
    Random rand;

    /**
     * Map position of the diamond currently sparkling. sparklingDiamondX of -1 lets
     * populateAnimateDiamonds pick a new one.
     */
    int sparklingDiamondX;
    int sparklingDiamondY;
    boolean sparkleDiamond;
    boolean doTransporterAnimation;
    boolean doSkullAnimation;
    /**
     * Set inside the updateFungus loop when a spread succeeds, and read after the loop to add the
     * new Fungus.
     */
    boolean createNewFungus;
    /**
     * Becomes true once the bonus clock has run 500 units (levels 1 to 5) or 250 units (later
     * levels); until then updateFungus does nothing.
     */
    boolean initialFungusDelayElapsed;

    //Graphics
    String currGraphicsType = "";
    String origGraphicsType = "";

    Game game;
    ActionResolver actionResolver;
    /**
     * One of the Constants3 STATE values. Almost every update and draw step checks it before
     * acting.
     */
    int state;
    int scenarioSelected;
    /**
     * 1-based level number; scenario data lookups use levelSelected - 1.
     */
    int levelSelected;
    private Vector3 touchPoint;
    private boolean playSounds;
    private boolean playMusic;
    private boolean isTimedMode; //If mode is set to Timed mode
    /**
     * Style (classic A, classic B or modern) and mode (standard or themed) from preferences. Both
     * feed sprite sheet names, and the style also picks HUD icons and boulder textures.
     */
    int graphicsStyle;
    int graphicsMode;

    /**
     * Screen-sized camera with y pointing down, used for the HUD, the pause menu sprites and the
     * tap tests in update.
     */
    OrthographicCamera guiCam;
    SpriteBatch batcher;
    // The sheet the last toggleGraphics call cut the tiles from.
    Texture tilesTexture;

    //Maps
    MapCamera camera;
    OrthographicCamera mapCamera;
    TweenManager tweenManager;

    /**
     * Y-up camera of the same logical size as camera, used to draw and hit-test the on-screen
     * movement arrows.
     */
    OrthographicCamera guiCamViewport;
    /**
     * Landscape-only size of the map panel framed by drawMapBorders; mapDisplayWidth is set from
     * mapHeight in the constructor.
     */
    public float mapHeight;
    float mapDisplayWidth;
    /**
     * Colour number of the level, taken from the scenario data and used to build sprite sheet
     * names.
     */
    public int levelCol;
    String scenarioSelectedName;
    String levelName;
    public GrafixatorGame grafixatorGame;

    Repton3Level reptonLevel;
    /**
     * First layer of the tile map. Its cells are addressed by column and map Y, so callers pass
     * ARRAY_START - row.
     */
    TiledMapTileLayer layer;
    /**
     * Repton's column and array row. Unlike monsters, spirits, boulders and fungus, reptonY is not
     * a map Y.
     */
    int reptonX;
    int reptonY;

    /**
     * Resting positions of the pause menu buttons in guiCam coordinates; tweenButtons slides the
     * sprites to or away from these points.
     */
    float loseLifeButtonX;
    float restartButtonX;
    float exitButtonX;
    float resumeButtonX;
    float restartButtonY;
    float loseLifeButtonY;
    float exitButtonY;
    float resumeButtonY;
    float leftButtonX;
    float rightButtonX;
    float upButtonX;
    float downButtonX;
    float downButtonY;
    float upButtonY;
    float rightButtonY;
    float leftButtonY;
    /**
     * 64-by-64 tap areas of the movement arrows in guiCamViewport coordinates.
     */
    Rectangle upRectangle;
    Rectangle downRectangle;
    Rectangle leftRectangle;
    Rectangle rightRectangle;
    Rectangle restartButtonRectangle;
    Rectangle loseLifeButtonRectangle;
    Rectangle resumeButtonRectangle;
    Rectangle exitButtonRectangle;

    /**
     * The map listener drives camera panning and zoom in the overview; the direction listener
     * supplies swipe directions and shuffle state during play. update swaps the input processor
     * between the two.
     */
    ReptonMapListener reptonMapListener;
    GestureDetector mapGestureDector;
    DirectionGestureListener directionGestureListener;

    //HUD

    public int reptonImageX;
    public int noReptonsTextX;
    public int monsterImageX;
    public int noMonstersTextX;
    public int diamondsImageX;
    public int noDiamondsTextX;
    public int spiritsImageX;
    public int spiritsTextX;
    public int scoreTextX;
    public int bombImageX;
    public int bombTextX;

    /**
     * Called to instantiate the map
     */
    public GameScreen3(Game game, int scenarioSelected, int levelSelected, final ActionResolver actionResolver) {

        // Builds the whole level. It reads preferences and scenario JSON, chooses sprite sheets,
        // loads the tile map and the other-mode tile layout, centres the camera on Repton's start
        // tile, and lays out menu, arrow and HUD positions for the current orientation and control
        // scheme.
        this.game = game;
        this.actionResolver = actionResolver;
        this.state = Constants3.STATE_STATIC;
        this.scenarioSelected = scenarioSelected;
        this.levelSelected = levelSelected;
        // Orientation is fixed for the life of the screen; every layout below branches on it.
        this.isLandscape = actionResolver.isLandscape();
        fungusDirection = 0;
        fungusDirX = 0;
        fungusDirY = 0;
        rand = new Random();
        createNewFungus = false;
        initialFungusDelayElapsed = false;
        stateTime = 0f;
        // Timers start at the current time, so the first sparkle, transporter, skull and fungus
        // checks wait one full interval.
        lastDiamondSparklingCheck = System.currentTimeMillis();
        sparklingDiamondX = -1;
        sparklingDiamondY = -1;
        sparkleDiamond = false;

        lastTransporterTime = System.currentTimeMillis();
        transporterAnimationUpdateTime = 0;

        doSkullAnimation = false;
        lastSkullTime = System.currentTimeMillis();
        skullAnimationUpdateTime = 0;

        doTransporterAnimation = false;
        lastFungusTime = System.currentTimeMillis();

        Assets3.setMusicVolume(musicVolume);

        touchPoint = new Vector3();

        // Preferences are read once here. Later changes only reach this screen through the
        // graphics toggle in update.
        this.movementType = SharedPreferences.getInstance().getMovementType();
        this.playSounds = SharedPreferences.getInstance().getPlaySounds();
        this.playMusic = SharedPreferences.getInstance().getPlayMusic();
        this.isTimedMode = SharedPreferences.getInstance().getUseTimerMode();
        this.graphicsStyle = SharedPreferences.getInstance().getGraphicsStyle();
        this.graphicsMode = SharedPreferences.getInstance().getGraphicsMode();

        // Because guiCam is flipped, HUD items use y measured down from the top edge, matching raw
        // touch coordinates.
        guiCam = new OrthographicCamera(Constants3.WIDTH_DEVICE, Constants3.HEIGHT_DEVICE);
        guiCam.setToOrtho(true, Constants3.WIDTH_DEVICE, Constants3.HEIGHT_DEVICE); //This needs to be flipped so Y coordinates match touched
        batcher = new SpriteBatch();

        this.camera = new MapCamera();
        mapCamera = new OrthographicCamera();
        // Registering SpriteAccessor lets Tween.to drive Sprite positions, which tweenButtons uses
        // for the pause menu.
        Tween.registerAccessor(Sprite.class, new SpriteAccessor());
        tweenManager = new TweenManager();

        // Landscape keeps a 480-unit viewport height and scales the width by the device aspect
        // ratio. A 16:9 device, for example, gets 480 * 16 / 9 ≈ 853 units across.
        if (isLandscape) {
            float aspectRatio = (float) Constants3.WIDTH_DEVICE / Constants3.HEIGHT_DEVICE;
            camera.setToOrtho(false, 480 * aspectRatio, 480);
            mapCamera.setToOrtho(false, 480 * aspectRatio, 480);
            guiCamViewport = new OrthographicCamera();
            guiCamViewport.setToOrtho(false, 480 * aspectRatio, 480);
            this.maxNumberOfTransporterBars = 30;
            // Landscape map panel height is what remains of 480 after two HUD strips and 40 pixels
            // of border. Its width is about 1.1538 times that, close to the 1920/1664 proportion
            // used in showMap.
            mapHeight = (480 - (hudHeight * 2) - 40);
            mapDisplayWidth = mapHeight * 1.1538f;
            layout.setText(Assets3.smallInvertedFont, "Exit Full Screen Map");
        } else {
            // Portrait uses a fixed 480-by-800 world, which the button and map layouts below
            // depend on.
            camera.setToOrtho(false, 480, 800);
            mapCamera.setToOrtho(false, 480, 800);
            guiCamViewport = new OrthographicCamera();
            guiCamViewport.setToOrtho(false, 480, 800);
            this.maxNumberOfTransporterBars = 50;
            layout.setText(Assets3.smallInvertedFont, "Full Screen Map");
            layout.setText(Assets3.smallInvertedFont, "Exit Full Screen Map");
        }

        this.camera.update();

        // The menu theme is stopped and the in-game track loops only when music is enabled.
        if (playMusic) {
            Assets3.themeMusic.stop();
            Assets3.gameMusic.play();
            Assets3.gameMusic.setLooping(true);
        }

        this.currGraphicsType = "";
        this.origGraphicsType = "";

        String scenarioJSON = SharedPreferences.getInstance().getScenarioData();
        Json json = new Json();
        Scenarios3ListJSON allScenarios = json.fromJson(Scenarios3ListJSON.class, scenarioJSON);
        // The list is sorted before indexing, so scenarioSelected indexes the sorted order. update
        // repeats the same sort at level completion so both lookups agree.
        Collections.sort(allScenarios.getScenariosList(), new ScenarioComparator());

        // levelSelected is 1-based, hence the - 1. An index outside the list makes get throw.
        int levelColor = allScenarios.getScenariosList().get(scenarioSelected).getLevels().get((levelSelected - 1)).getLevelColor();
        this.levelCol = levelColor;

        this.scenarioSelectedName = allScenarios.getScenariosList().get(scenarioSelected).getName();
        this.levelName = allScenarios.getScenariosList().get(scenarioSelected).getLevels().get(levelSelected - 1).getName();

        // The value from getTimeLimit() becomes the starting value of both the countdown and the
        // bonus clock.
        int timeLimit = Integer.valueOf(allScenarios.getScenariosList().get(scenarioSelected).getLevels().get((levelSelected - 1)).getTimeLimit());
        this.levelTimeLimit = timeLimit;
        this.bonusLevelTimeLimit = timeLimit;
        // origLevelTime keeps the loaded limit. calculateTimeBonus and the fungus delay measure
        // against it, and the time capsule and respawn refill the countdown from it.
        this.origLevelTime = levelTimeLimit;

        // Bundled levels come from internal files under data/levels/; every scenario not starting
        // with "Welcome" is read from an external folder instead.
        String locFile = "data/levels/";
        boolean useExternalLocation = false;

        //Only the bundled Welcome levels are loaded internally
        if (!scenarioSelectedName.startsWith("Welcome")) {
            locFile = "//rep3levels//";
            useExternalLocation = true;
        }

        // Sets spriteSheetName and explosionGraphics from the scenario, level colour, graphics
        // mode and style.
        setSpriteSheetAndExplosionNames(levelColor);

        // Standard mode loads the level file with an "S" suffix, and otherLevelData comes from the
        // file without it; themed mode is the reverse. This is how toggleGraphics can switch
        // between the two layouts later.
        if (graphicsMode == Constants3.GRAPHICS_MODE_STANDARD) {
            currGraphicsType = "S";
        } else {
            origGraphicsType = "S";
        }

        boolean useModern = false;

        if (graphicsStyle == Constants3.GRAPHICS_STYLE_MODERN) {
            useModern = true;
        }

        // 64-pixel tiles match the 64 used throughout this class to turn tile positions into
        // pixels.
        GrafixatorConfiguration gConfig = new GrafixatorConfiguration();
        gConfig.setUseBox2d(false);
        gConfig.setUseBox2dLights(false);
        gConfig.setUseParticleEngine(false);
        gConfig.setSpriteSheetName(spriteSheetName);
        gConfig.setTileWidth(64);
        gConfig.setTileHeight(64);
        gConfig.setUseExternalFileLocation(useExternalLocation);

        // Animations are rebuilt from the chosen sheets before the map loads; the graphics toggle
        // calls this again.
        Assets3.populateAnimations(spriteSheetName, explosionGraphics, useModern, false);

        // Built from folder, scenario name, level number and suffix. For example, Welcome level 2
        // in standard mode becomes data/levels/Welcome2S.g8r.
        String gfxFile = locFile + scenarioSelectedName + levelSelected + currGraphicsType + ".g8r";

        String otherGfxFile = locFile + scenarioSelectedName + levelSelected + origGraphicsType + ".g8r";
        // Reads the "ReptonLayer" layer of the other-mode file as a 40-by-36 grid, so tile ids for
        // the other graphics mode are at hand without reloading.
        int[][] otherData = GrafixatorFileLoader.loadLevelData(otherGfxFile, "ReptonLayer", useExternalLocation, 40, 36);

        grafixatorGame = new GrafixatorGame(gConfig);
        // loadGrafixatorGame returns the loaded game object, which replaces the one built from
        // gConfig.
        grafixatorGame = grafixatorGame.loadGrafixatorGame(gfxFile, batcher);

        reptonLevel = Repton3LevelLoader.loadLevel(grafixatorGame.tiledMap, grafixatorGame.userData, scenarioSelectedName, levelName, useModern);
        // otherLevelData must have the same row and column layout as levelData, because the
        // pickups, cages and locks below write to both at the same index.
        reptonLevel.otherLevelData = otherData;

        //Sets update camera to Repton position

        camera.position.x = (reptonLevel.reptonStartX * 64) + 32;
        // Centres on the start tile. Start row 10 gives x = col * 64 + 32 and y = (36 - 10) * 64 -
        // 32 = 1632, which is map y 25 plus half a tile.
        camera.position.y = ((36 - reptonLevel.reptonStartY) * 64) - 32;

        //Sets the default tile layer to THe 1st layer
        layer = (TiledMapTileLayer) grafixatorGame.tiledMap.getLayers().get(0);

        // Selects the first tile layer for later cell edits. The standard/themed toggle is offered
        // on every scenario except Overture and Prelude, which getSpriteSheetName also forces into
        // standard mode.
        reptonLevel.showTAndSButtons = true;

        if (scenarioSelectedName.startsWith("Overture") || scenarioSelectedName.startsWith("Prelude")) {
            reptonLevel.showTAndSButtons = false;
        }

        System.out.println("Show T and s buttons : " + reptonLevel.showTAndSButtons);
        // The current position starts at the level's start tile. transportRepton later moves the
        // start tile too, so respawns follow the last transporter used.
        reptonX = reptonLevel.reptonStartX;
        reptonY = reptonLevel.reptonStartY;

        // Landscape stacks the menu buttons in a column near the right edge, 45 pixels apart
        // around the vertical centre. The sprites start one button width plus 50 pixels further
        // right, off screen, for tweenButtons to slide in.
        if (isLandscape) {
            loseLifeButtonX = Constants3.WIDTH_DEVICE - Assets3.resumeButtonRegion.getRegionWidth() - 50;
            restartButtonX = loseLifeButtonX;
            exitButtonX = loseLifeButtonX;
            resumeButtonX = Constants3.WIDTH_DEVICE - Assets3.resumeButtonRegion.getRegionWidth() - 50;
            restartButtonY = (Constants3.HEIGHT_DEVICE / 2) - (Assets3.restartButtonSprite.getRegionHeight() / 2);
            loseLifeButtonY = restartButtonY - Assets3.restartButtonSprite.getRegionHeight() - 45;
            exitButtonY = restartButtonY + Assets3.restartButtonSprite.getRegionHeight() + 45;
            resumeButtonY = restartButtonY - Assets3.restartButtonSprite.getRegionHeight() - 45;

            Assets3.resumeButtonSprite.setPosition(resumeButtonX + Assets3.resumeButtonRegion.getRegionWidth() + 50, resumeButtonY);
            Assets3.loseLifeButtonSprite.setPosition(loseLifeButtonX + Assets3.resumeButtonRegion.getRegionWidth() + 50, loseLifeButtonY);
            Assets3.restartButtonSprite.setPosition(restartButtonX + Assets3.resumeButtonRegion.getRegionWidth() + 50, restartButtonY);
            Assets3.exitButtonSprite.setPosition(exitButtonX + Assets3.resumeButtonRegion.getRegionWidth() + 50, exitButtonY);
            Assets3.transparentBGSprite.setPosition(Constants3.WIDTH_DEVICE, loseLifeButtonY - 40);
            Assets3.transparentBGSprite.setSize(Assets3.restartButtonSprite.getRegionWidth() + 80, 320);
        } else {
            // Portrait places restart and exit side by side, with lose-life and resume centred
            // below them near the bottom. The sprites start 2 * height + 40 lower in guiCam's
            // y-down space, off screen, and the backing panel starts at the bottom edge.
            restartButtonX = (Constants3.WIDTH_DEVICE / 2) - Assets3.restartButtonSprite.getRegionWidth() - 20;
            loseLifeButtonX = (Constants3.WIDTH_DEVICE / 2) - (Assets3.resumeButtonRegion.getRegionWidth() / 2);
            exitButtonX = (Constants3.WIDTH_DEVICE / 2) + 20;
            resumeButtonX = (Constants3.WIDTH_DEVICE / 2) - (Assets3.resumeButtonRegion.getRegionWidth() / 2);
            loseLifeButtonY = Constants3.HEIGHT_DEVICE - Assets3.restartButtonSprite.getRegionHeight() - 20;
            restartButtonY = loseLifeButtonY - Assets3.restartButtonSprite.getRegionHeight() - 20;
            exitButtonY = restartButtonY;
            resumeButtonY = Constants3.HEIGHT_DEVICE - Assets3.restartButtonSprite.getRegionHeight() - 20;
            float startPos = restartButtonY - 30;

            Assets3.resumeButtonSprite.setPosition(resumeButtonX, resumeButtonY + (Assets3.restartButtonSprite.getRegionHeight() * 2) + 40);
            Assets3.loseLifeButtonSprite.setPosition(loseLifeButtonX, loseLifeButtonY + (Assets3.restartButtonSprite.getRegionHeight() * 2) + 40);
            Assets3.restartButtonSprite.setPosition(restartButtonX, restartButtonY + (Assets3.restartButtonSprite.getRegionHeight() * 2) + 40);
            Assets3.exitButtonSprite.setPosition(exitButtonX, exitButtonY + (Assets3.restartButtonSprite.getRegionHeight() * 2) + 40);
            Assets3.transparentBGSprite.setPosition(0, Constants3.HEIGHT_DEVICE);
            Assets3.transparentBGSprite.setSize(Constants3.WIDTH_DEVICE, Constants3.HEIGHT_DEVICE - startPos);
        }

        // Arrow layouts in guiCamViewport's y-up coordinates. Type 2 centres a cross: in
        // portrait's 480-wide view, left is at x 150, right at 266, up and down at 208, with down
        // at y 10, left and right at 74 and up at 134.
        if (movementType == 2) {
            leftButtonX = (guiCamViewport.viewportWidth / 2) - 90;
            rightButtonX = (guiCamViewport.viewportWidth / 2) + 90 - 64;
            upButtonX = (guiCamViewport.viewportWidth / 2) - 32;
            downButtonX = (guiCamViewport.viewportWidth / 2) - 32;
            downButtonY = 10;
            upButtonY = 64 + 64 + 6;
            rightButtonY = 64 + 10;
            leftButtonY = 64 + 10;
        } else if (movementType == 4) {
            leftButtonX = guiCamViewport.viewportWidth - 190;
            rightButtonX = guiCamViewport.viewportWidth - 74;
            upButtonX = guiCamViewport.viewportWidth - 74 - 58;
            downButtonX = guiCamViewport.viewportWidth - 74 - 58;
            downButtonY = 10;
            upButtonY = 64 + 64 + 6;
            rightButtonY = 64 + 10;
            leftButtonY = 64 + 10;
        } else if (movementType == 3) {
            leftButtonX = 10;
            rightButtonX = 122;
            upButtonX = 10 + 58;
            downButtonX = 10 + 58;
            downButtonY = 10;
            upButtonY = 64 + 64 + 6;
            rightButtonY = 64 + 10;
            leftButtonY = 64 + 10;
        } else if (movementType == 5) {
            leftButtonX = 10;
            rightButtonX = 10 + 70;
            upButtonX = guiCamViewport.viewportWidth - 74;
            downButtonX = guiCamViewport.viewportWidth - 74;
            downButtonY = 10;
            upButtonY = 64 + 16;
            rightButtonY = 10;
            leftButtonY = 10;
        }

        // Each arrow is a 64-pixel square matching its drawn image, so drawing and hit-testing
        // share one position.
        upRectangle = new Rectangle(upButtonX, upButtonY, 64, 64);
        downRectangle = new Rectangle(downButtonX, downButtonY, 64, 64);
        leftRectangle = new Rectangle(leftButtonX, leftButtonY, 64, 64);
        rightRectangle = new Rectangle(rightButtonX, rightButtonY, 64, 64);
        float buttWidth = Assets3.restartButtonSprite.getRegionWidth();
        float buttHeight = Assets3.restartButtonSprite.getRegionHeight();
        // Menu tap areas use the resting positions, not the off-screen starting ones, so taps only
        // match where the buttons end up after sliding in.
        restartButtonRectangle = new Rectangle(restartButtonX, restartButtonY, buttWidth, buttHeight);
        loseLifeButtonRectangle = new Rectangle(loseLifeButtonX, loseLifeButtonY, buttWidth, buttHeight);
        resumeButtonRectangle = new Rectangle(loseLifeButtonX, loseLifeButtonY, buttWidth, buttHeight);
        exitButtonRectangle = new Rectangle(exitButtonX, exitButtonY, buttWidth, buttHeight);

        // Re-reading preferences replaces any change getSpriteSheetName made to graphicsMode above
        // with the stored value.
        this.graphicsMode = SharedPreferences.getInstance().getGraphicsMode();
        this.graphicsStyle = SharedPreferences.getInstance().getGraphicsStyle();

        // The back key is captured so the platform does not handle it.
        Gdx.input.setCatchBackKey(true);

        // The map listener gets the same camera the game draws with, so overview pans and zooms
        // act directly on it.
        reptonMapListener = new ReptonMapListener(camera);
        mapGestureDector = new GestureDetector(reptonMapListener);
        reptonMapListener.setLandscape(isLandscape);
        reptonMapListener.displayWidth = mapDisplayWidth;

        directionGestureListener = new DirectionGestureListener();
        directionGestureListener.camera = camera;

        //Swipe movement types
        if (movementType == 0 || movementType == 1) {
            // The cast binds to getPpiX() before the division. At 320 ppi this gives 320 / 35 = 9
            // in integer arithmetic; type 1 uses 9 and type 0 doubles it to 18.
            int sensitivity = (int) Gdx.graphics.getPpiX() / 35;

            if (movementType == 1) {
                directionGestureListener.sensitivity = sensitivity;
            } else if (movementType == 0) {
                directionGestureListener.sensitivity = sensitivity * 2;
            }

            // Only swipe schemes install the direction listener here; button schemes poll
            // Gdx.input directly in update.
            Gdx.input.setInputProcessor(directionGestureListener);
        }

        // Lays out the HUD left to right: each number slot is as wide as "00" for lives and
        // monsters, or as wide as "9999" for diamonds, so later counts do not push the next icon
        // around.
        int padding = 8;
        reptonImageX = 10;
        noReptonsTextX = reptonImageX + Assets3.miniRepton.getRegionWidth() + padding;
        layout.setText(Assets3.smallInvertedFont, "00");
        monsterImageX = noReptonsTextX + (int) layout.width + padding;
        noMonstersTextX = monsterImageX + Assets3.miniRepton.getRegionWidth() + padding;
        diamondsImageX = noMonstersTextX + (int) layout.width + padding;
        noDiamondsTextX = diamondsImageX + Assets3.miniRepton.getRegionWidth() + padding;
        layout.setText(Assets3.smallInvertedFont, "9999");
        spiritsImageX = noDiamondsTextX + (int) layout.width + padding;
        spiritsTextX = spiritsImageX + Assets3.miniSpirits.getRegionWidth() + padding;

        layout.setText(Assets3.smallFont, "9999");

        // Landscape centres the score and puts the timer left of the pause button. Portrait puts
        // the score after the spirits count and the timer at the right edge.
        if (isLandscape) {
            scoreTextX = Constants3.WIDTH_DEVICE / 2;
            bombImageX = Constants3.WIDTH_DEVICE - Assets3.pauseButton.getRegionWidth() - (int) layout.width - Assets3.miniBomb.getRegionWidth() - padding;
            bombTextX = bombImageX + Assets3.miniBomb.getRegionWidth() + padding;
        } else {
            layout.setText(Assets3.smallFont, "9999");
            scoreTextX = spiritsTextX + (int) layout.width + padding;
            bombImageX = Constants3.WIDTH_DEVICE - (int) layout.width - Assets3.miniBomb.getRegionWidth() - padding;
            bombTextX = bombImageX + Assets3.miniBomb.getRegionWidth() + padding;
        }

        // Sorts boulders once before the first frame; updateBoulders sorts again whenever a
        // boulder changes cell.
        Collections.sort(reptonLevel.bouldersList, this.comparator);

    }

    /**
     * Welcome levels reuse other scenarios' sheets: level 2 uses Encore, 3 America, 4 Egyptian,
     * and any other level Finale. Every other scenario uses its own name.
     */
    public void setSpriteSheetAndExplosionNames(int levelColor) {
        if (scenarioSelectedName.equals("Welcome")) {
            String welcomeScenarioSelectedName = "Finale";
            if (levelSelected == 2) {
                welcomeScenarioSelectedName = "Encore";
            } else if (levelSelected == 3) {
                welcomeScenarioSelectedName = "America";
            } else if (levelSelected == 4) {
                welcomeScenarioSelectedName = "Egyptian";
            }

            spriteSheetName = getSpriteSheetName(welcomeScenarioSelectedName, true, levelColor);
            explosionGraphics = getSpriteSheetName(welcomeScenarioSelectedName, false, levelColor);
        } else {
            spriteSheetName = getSpriteSheetName(scenarioSelectedName, true, levelColor);
            explosionGraphics = getSpriteSheetName(scenarioSelectedName, false, levelColor);
        }
    }


    /**
     * Per-frame order: input, timers and Repton's step first, then boulders, monsters, fungus and
     * spirits, then drawing. Each updater sees the grid as left by the ones before it in the same
     * frame.
     */
    @Override
    public void render(float delta) {

        update(delta);
        updateBoulders();
        this.updateMonsters();
        this.updateFungus();
        this.updateSpirits();
        draw(delta);
    }

    /**
     * Once stateTime passes one cycle of the fungus animation, about 99 frames in 100 show its
     * first key frame and the rest show the looped frame for the current time.
     */
    public void drawFungus(SpriteBatch batcher, float stateTime) {
        for (Fungus f : reptonLevel.fungusList) {
            if (rand.nextInt(100) < 99 && f.fungusAnimation.isAnimationFinished(stateTime)) {
                batcher.draw(f.fungusAnimation.getKeyFrame(0f, true), (f.fungusX * 64), (f.fungusY * 64));
            } else {
                batcher.draw(f.fungusAnimation.getKeyFrame(stateTime, true), (f.fungusX * 64), (f.fungusY * 64));
            }
        }
    }

    /**
     * Position is the tile position plus pixelsMoved along the current direction, so the monster
     * glides between tiles. Dead monsters stay in the list but are skipped.
     */
    public void drawMonsters(SpriteBatch batcher, float stateTime) {

        for (Monster m : reptonLevel.monstersList) {
            if (m.monsterStatus != Monster.STATUS_DEAD) //Don't draw if it has just been crushed by a boulder
            {
                batcher.draw(m.monsterAnimation.getKeyFrame(stateTime, true), (m.monsterX * 64) + (m.monsterXDir * m.pixelsMoved), (m.monsterY * 64) + (m.monsterYDir * m.pixelsMoved));
            }
        }

    }

    /**
     * Only active spirits are drawn; a spirit that reached a cage stays in the list as inactive.
     */
    public void drawSpirits(SpriteBatch batcher, float stateTime) {

        for (Spirit s : reptonLevel.spiritsList) {
            if (s.spiritStatus == Spirit.STATUS_ACTIVE) {
                batcher.draw(s.spiritAnimation.getKeyFrame(stateTime, true), (s.spiritX * 64) + (s.spiritXDir * s.pixelsMoved), (s.spiritY * 64) + (s.spiritYDir * s.pixelsMoved));
            }
        }
    }

    /**
     * Monsters advance Monster.SPEED pixels every frame except while transporting, paused, dead,
     * timed out or just completed. At each tile boundary a monster commits its step, dies if it
     * stands on fungus, or picks a new direction toward Repton.
     */
    public void updateMonsters() {
        if (state != Constants3.STATE_TRANSPORTING && state != Constants3.STATE_PAUSED && state != Constants3.STATE_KILLED && state != Constants3.STATE_TIMED_OUT && state != Constants3.STATE_LEVEL_JUST_COMPLETED) {
            for (Monster m : reptonLevel.monstersList) {
                if (m.monsterStatus == Monster.STATUS_ACTIVE) {
                    // Tile boundary. pixelsMoved of 64 means a step has just finished, so the tile
                    // position advances; at 0, a new or blocked monster only chooses.
                    if (m.pixelsMoved % 64 == 0) {
                        if (m.pixelsMoved == 64 && m.monsterXDir != 0) {
                            m.monsterX = m.monsterX + m.monsterXDir;
                        }

                        if (m.pixelsMoved == 64 && m.monsterYDir != 0) {
                            m.monsterY = m.monsterY + m.monsterYDir;
                        }

                        // A monster that lands on fungus dies. It scores like a crushed one and
                        // plays the same sound.
                        if (reptonLevel.levelData[ARRAY_START - m.monsterY][m.monsterX] == Constants3.FUNGUS) {
                            reptonLevel.numberOfMonsters--;
                            this.score = score + Constants3.POINTS_FOR_MONSTER;
                            reptonLevel.monstersKilled++;
                            m.monsterStatus = Monster.STATUS_DEAD;
                            if (playSounds) {
                                Assets3.boulderFallSound.play(this.soundVolume);
                            }
                        } else {
                            // Directions are cleared first, so a monster with no legal move stays
                            // still. It then waits one tile period: pixelsMoved runs from SPEED
                            // back up to 64 with zero direction before it chooses again.
                            m.pixelsMoved = 0;
                            m.monsterXDir = 0;
                            m.monsterYDir = 0;

                            monsterMoveType = rand.nextInt(2);

                            if (monsterMoveType == 0) {
                                // Each check returns false when its move is not allowed or not
                                // toward Repton, so control falls through to the next direction in
                                // the chain.
                                if (!chkMonstUP(m)) {
                                    if (!chkMonstDOWN(m)) {
                                        if (!chkMonstLEFT(m)) {
                                            chkMonstRIGHT(m);
                                        }
                                    }
                                }
                            } else {
                                if (!chkMonstRIGHT(m)) {
                                    if (!chkMonstLEFT(m)) {
                                        if (!chkMonstUP(m)) {
                                            chkMonstDOWN(m);
                                        }
                                    }
                                }
                            }

                        }

                    }

                    // Collision is tested every frame with pixel positions, not only at tile
                    // boundaries.
                    doReptonMonsterCollissionCheck(m);
                    m.pixelsMoved = m.pixelsMoved + Monster.SPEED;
                }
            }
        }
    }

    /**
     * Lets a fungus spread onto a neighbouring free tile
     */
    public void updateFungus() {
        // Fungus spreads at most once per CHECK_FOR_FUNGUS_TIME, and only after the initial delay
        // and while play is not paused, dead or timed out.
        if (state != Constants3.STATE_PAUSED && state != Constants3.STATE_KILLED && state != Constants3.STATE_TIMED_OUT && initialFungusDelayElapsed && System.currentTimeMillis() - this.lastFungusTime > Constants3.CHECK_FOR_FUNGUS_TIME) {
            this.lastFungusTime = System.currentTimeMillis();
            createNewFungus = false;

            for (Fungus f : reptonLevel.fungusList) {

                // Each fungus in turn rolls one of four neighbours; the loop stops at the first
                // fungus whose roll succeeds, so at most one new fungus appears per check.
                fungusDirection = random.nextInt(4);

                if (fungusDirection == 0) {
                    fungusDirX = 1;
                    fungusDirY = 0;
                } else if (fungusDirection == 1) {
                    fungusDirX = -1;
                    fungusDirY = 0;
                } else if (fungusDirection == 2) {
                    fungusDirX = 0;
                    fungusDirY = 1;
                } else if (fungusDirection == 3) {
                    fungusDirX = 0;
                    fungusDirY = -1;
                }

                // The target must be empty or earth, or hold Repton when no input has come for
                // 8000 ms, and then rand.nextInt(FUNGUS_THRESHOLD) < 10 must also hold, so a
                // larger threshold makes spreading rarer.
                if ((reptonLevel.levelData[ARRAY_START - f.fungusY - fungusDirY][f.fungusX + fungusDirX] == Constants3.EMPTY || reptonLevel.levelData[ARRAY_START - f.fungusY - fungusDirY][f.fungusX + fungusDirX] == Constants3.EARTH_1 || reptonLevel.levelData[ARRAY_START - f.fungusY - fungusDirY][f.fungusX + fungusDirX] == Constants3.EARTH_2 || (reptonLevel.levelData[ARRAY_START - f.fungusY - fungusDirY][f.fungusX + fungusDirX] == Constants3.REPTON && System.currentTimeMillis() - lastButtonPressed > 8000)) && rand.nextInt(Constants3.FUNGUS_THRESHOLD) < 10) {
                    createNewFungus = true;
                    newFungusX = f.fungusX + fungusDirX;
                    newFungusY = f.fungusY + fungusDirY;

                    // Spreading onto an idle Repton kills him. clearArray is false so his cell is
                    // not emptied, and the fungus written next takes it.
                    if (reptonLevel.levelData[ARRAY_START - f.fungusY - fungusDirY][f.fungusX + fungusDirX] == Constants3.REPTON) {
                        reptonKilled(Constants3.STATE_JUST_KILLED, false);
                    }

                    // Both grids get the fungus so toggleGraphics shows it in either mode. A
                    // monster standing there is then killed by doFungusOnMonsterCheck.
                    reptonLevel.levelData[ARRAY_START - f.fungusY - fungusDirY][f.fungusX + fungusDirX] = Constants3.FUNGUS;
                    reptonLevel.otherLevelData[ARRAY_START - f.fungusY - fungusDirY][f.fungusX + fungusDirX] = Constants3.FUNGUS;
                    doFungusOnMonsterCheck(ARRAY_START - f.fungusY - fungusDirY, f.fungusX + fungusDirX);
                    break;
                }
            }

            // The new Fungus is added after the loop, so fungusList is not changed while it is
            // being iterated.
            if (createNewFungus) {
                Fungus newFungus = new Fungus();
                newFungus.fungusX = newFungusX;
                newFungus.fungusY = newFungusY;
                newFungus.fungusAnimation = Assets3.fungusAnim;
                reptonLevel.fungusList.add(newFungus);
            }


        }
    }

    /**
     * Determines if a Spirit has been released or needs to move
     */
    public void updateSpirits() {
        // Spirits move Spirit.SPEED pixels per frame except while transporting, paused, dead or
        // timed out, checking the four neighbours at each tile to follow walls until they reach a
        // cage.
        if (state != Constants3.STATE_TRANSPORTING && state != Constants3.STATE_PAUSED && state != Constants3.STATE_JUST_KILLED && state != Constants3.STATE_KILLED && state != Constants3.STATE_TIMED_OUT) {

            for (Spirit s : reptonLevel.spiritsList) {
                if (s.spiritStatus == Spirit.STATUS_ACTIVE) {

                    if (s.spiritXDir == 0 && s.spiritYDir == 0) //Only at start
                    {
                        // A spirit with no direction yet picks its first one from its four
                        // neighbours.
                        west = reptonLevel.levelData[ARRAY_START - s.spiritY][s.spiritX - 1];
                        north = reptonLevel.levelData[ARRAY_START - s.spiritY - 1][s.spiritX];
                        south = reptonLevel.levelData[ARRAY_START - s.spiritY + 1][s.spiritX];
                        east = reptonLevel.levelData[ARRAY_START - s.spiritY][s.spiritX + 1];

                        // Initial choice: down if east is blocked and south is open, else left if
                        // south is blocked and west is open, else up if west is blocked and north
                        // is open, else right if north is blocked, else down. canSpiritMove can
                        // mark a neighbouring cage as CAGE_TEMP while these tests run.
                        if (canSpiritMove(east, ARRAY_START - s.spiritY, s.spiritX + 1) == false && canSpiritMove(south, ARRAY_START - s.spiritY + 1, s.spiritX)) {
                            s.spiritYDir = -1;
                        } else if (canSpiritMove(south, ARRAY_START - s.spiritY + 1, s.spiritX) == false && canSpiritMove(west, ARRAY_START - s.spiritY, s.spiritX - 1)) {
                            s.spiritXDir = -1;
                        } else if (canSpiritMove(west, ARRAY_START - s.spiritY, s.spiritX - 1) == false && canSpiritMove(north, ARRAY_START - s.spiritY - 1, s.spiritX)) {
                            s.spiritYDir = 1;
                        } else if (canSpiritMove(north, ARRAY_START - s.spiritY - 1, s.spiritX) == false) {
                            s.spiritXDir = 1;
                        } else {
                            s.spiritYDir = -1;
                        }
                    }

                    // At each completed tile the spirit commits its step and rereads its
                    // neighbours around the new position.
                    if (s.pixelsMoved >= 64) {
                        if (s.spiritXDir != 0) {
                            s.spiritX = s.spiritX + s.spiritXDir;
                        }

                        if (s.spiritYDir != 0) {
                            s.spiritY = s.spiritY + s.spiritYDir;
                        }

                        west = reptonLevel.levelData[ARRAY_START - s.spiritY][s.spiritX - 1];
                        north = reptonLevel.levelData[ARRAY_START - s.spiritY - 1][s.spiritX];
                        south = reptonLevel.levelData[ARRAY_START - s.spiritY + 1][s.spiritX];
                        east = reptonLevel.levelData[ARRAY_START - s.spiritY][s.spiritX + 1];

                        // A cell that canSpiritMove marked as CAGE_TEMP is where the spirit stops.
                        // openCage takes an array row, so the map Y is converted back.
                        if (reptonLevel.levelData[ARRAY_START - s.spiritY][s.spiritX] == Constants3.CAGE_TEMP) {
                            openCage(s, s.spiritX, ARRAY_START - s.spiritY); //Need to convert Spirit's Y int back to array number
                        } else {

                            // Direction orders try the spirit's left-hand turn first, then
                            // straight ahead, then its right, then reverse. Moving down tries
                            // right, down, left, up; moving up tries left, up, right, down; moving
                            // left tries down, left, up, right; moving right tries up, right,
                            // down, left.
                            if (s.spiritYDir == -1) //Moving down on screen
                            {
                                if (canSpiritMove(east, ARRAY_START - s.spiritY, s.spiritX + 1)) { //Move Right
                                    s.spiritXDir = 1;
                                    s.spiritYDir = 0;
                                } else if (canSpiritMove(south, ARRAY_START - s.spiritY + 1, s.spiritX)) { //Move down
                                    s.spiritXDir = 0;
                                    s.spiritYDir = -1;
                                } else if (canSpiritMove(west, ARRAY_START - s.spiritY, s.spiritX - 1)) { //Move left
                                    s.spiritXDir = -1;
                                    s.spiritYDir = 0;
                                } else { //Move up
                                    s.spiritXDir = 0;
                                    s.spiritYDir = 1;
                                }
                            } else if (s.spiritYDir == 1) //Moving up on screen
                            {
                                if (canSpiritMove(west, ARRAY_START - s.spiritY, s.spiritX - 1)) { //move left
                                    s.spiritXDir = -1;
                                    s.spiritYDir = 0;
                                } else if (canSpiritMove(north, ARRAY_START - s.spiritY - 1, s.spiritX)) { //move up
                                    s.spiritXDir = 0;
                                    s.spiritYDir = 1;
                                } else if (canSpiritMove(east, ARRAY_START - s.spiritY, s.spiritX + 1)) { //Move right
                                    s.spiritXDir = 1;
                                    s.spiritYDir = 0;
                                } else { //Move down
                                    s.spiritXDir = 0;
                                    s.spiritYDir = -1;
                                }
                            } else if (s.spiritXDir == -1) { //Moving left
                                if (canSpiritMove(south, ARRAY_START - s.spiritY + 1, s.spiritX)) { //Move down
                                    s.spiritXDir = 0;
                                    s.spiritYDir = -1;
                                } else if (canSpiritMove(west, ARRAY_START - s.spiritY, s.spiritX - 1)) { //Move left
                                    s.spiritXDir = -1;
                                    s.spiritYDir = 0;
                                } else if (canSpiritMove(north, ARRAY_START - s.spiritY - 1, s.spiritX)) { //Move up
                                    s.spiritXDir = 0;
                                    s.spiritYDir = 1;
                                } else { //Move Right
                                    s.spiritXDir = 1;
                                    s.spiritYDir = 0;
                                }
                            } else if (s.spiritXDir == 1) { //Moving Right
                                if (canSpiritMove(north, ARRAY_START - s.spiritY - 1, s.spiritX)) { //move up
                                    s.spiritXDir = 0;
                                    s.spiritYDir = 1;
                                } else if (canSpiritMove(east, ARRAY_START - s.spiritY, s.spiritX + 1)) { //Move right
                                    s.spiritXDir = 1;
                                    s.spiritYDir = 0;
                                } else if (canSpiritMove(south, ARRAY_START - s.spiritY + 1, s.spiritX)) { //Move down
                                    s.spiritXDir = 0;
                                    s.spiritYDir = -1;
                                } else { //Move left
                                    s.spiritXDir = -1;
                                    s.spiritYDir = 0;
                                }
                            }
                        }
                        // Progress restarts for the next tile. The position only changes at this
                        // boundary, so draw interpolates between tiles with pixelsMoved.
                        s.pixelsMoved = 0;
                    }

                    // Tested every frame with pixel positions, like monsters. Touching Repton
                    // costs a life.
                    this.doSpiritsCollissionCheck(s);
                    s.pixelsMoved = s.pixelsMoved + Spirit.SPEED;
                }

            }

        }

    }

    /**
     * y is an array row, while the tile layer uses map Y, hence ARRAY_START - y for getCell. The
     * spirit stays in spiritsList as STATUS_INCTIVE and is no longer moved or drawn.
     */
    public void openCage(Spirit s, int x, int y) {
        s.spiritStatus = Spirit.STATUS_INCTIVE; //No Longer Active
        reptonLevel.numberOfSpirits--;

        if (playSounds) {
            Assets3.cageOpened.play(this.soundVolume);
        }

        // The tile region is replaced with the diamond image and both grids become DIAMOND, so
        // Repton can collect it and the graphics toggle keeps it.
        layer.getCell(x, ARRAY_START - y).getTile().getTextureRegion().setRegion(Assets3.diamond);
        reptonLevel.levelData[y][x] = Constants3.DIAMOND;
        reptonLevel.otherLevelData[y][x] = Constants3.DIAMOND;
    }

    /**
     * pos is the neighbour's value, and y and x are its array row and column. Empty, earth and
     * Repton cells are open. A cage is also reported open, and as a side effect is marked
     * CAGE_TEMP so that arriving there opens it. Every other value blocks.
     */
    public boolean canSpiritMove(int pos, int y, int x) {
        boolean canMove = true;

        if (pos == Constants3.EMPTY || pos == Constants3.EARTH_1 || pos == Constants3.EARTH_2 || pos == Constants3.REPTON) //Allowed
        {
            //Do nothing as allowed
        } else if (pos == Constants3.CAGE) {
            reptonLevel.levelData[y][x] = Constants3.CAGE_TEMP;
        } else {
            canMove = false;
        }

        return canMove;
    }

    /**
     * Returns true for every value except empty and the two earth types.
     */
    public boolean isBlockedForSpirits(int pos) {
        boolean blocked = false;

        if (pos == Constants3.EMPTY || pos == Constants3.EARTH_1 || pos == Constants3.EARTH_2) //Allowed
        {
            //Do nothing as allowed
        } else {
            blocked = true;
        }

        return blocked;
    }


    /**
     * Moves up when that cell is passable and Repton's map Y is above the monster's. When
     * randomMove was left set by a down or right move, a 1-in-2 roll while Repton is still tries a
     * horizontal step toward Repton instead, and no vertical direction is set in that case.
     */
    public boolean chkMonstUP(Monster m) {
        boolean moved = true;

        if (canMonsterMove(m.monsterX, ARRAY_START - m.monsterY, 0, -1) && (ARRAY_START - reptonY) > m.monsterY) {
            if (m.randomMove && rand.nextInt(2) == 1 && state != Constants3.STATE_MOVING) {
                if (canMonsterMove(m.monsterX, ARRAY_START - m.monsterY, 1, 0) && reptonX > m.monsterX) {
                    m.monsterXDir = 1;
                    m.monsterYDir = 0;
                } else if (canMonsterMove(m.monsterX, ARRAY_START - m.monsterY, -1, 0) && reptonX < m.monsterX) {
                    m.monsterXDir = -1;
                    m.monsterYDir = 0;
                }
            } else {
                m.monsterYDir = 1;
                m.monsterXDir = 0;
            }
            m.randomMove = false;
        } else {
            moved = false;
        }

        return moved;
    }

    /**
     * Moves down when passable and Repton is lower. On the same row it moves down on a 1-in-3 roll
     * while Repton is still, and sets randomMove so the next up or left choice may go sideways.
     */
    public boolean chkMonstDOWN(Monster m) {
        boolean moved = true;

        if (canMonsterMove(m.monsterX, ARRAY_START - m.monsterY, 0, 1) && (((ARRAY_START - reptonY) < m.monsterY) || (((ARRAY_START - reptonY) == m.monsterY) && rand.nextInt(3) == 1 && state != Constants3.STATE_MOVING))) {
            m.monsterYDir = -1;
            m.monsterXDir = 0;
            m.randomMove = false;
            if (ARRAY_START - reptonY == m.monsterY) {
                m.randomMove = true;
            } //Problem if Repton Y and Monster are the same - so might pick random move next time around.

        } else {
            moved = false;
        }

        return moved;
    }


    /**
     * Mirror of chkMonstUP for the horizontal axis: moves left when passable and Repton is further
     * left, with the same randomMove alternative of a vertical step toward Repton.
     */
    public boolean chkMonstLEFT(Monster m) {
        boolean moved = true;

        if (canMonsterMove(m.monsterX, ARRAY_START - m.monsterY, -1, 0) && reptonX < m.monsterX) {
            if (m.randomMove && rand.nextInt(2) == 1 && state != Constants3.STATE_MOVING) {
                if (canMonsterMove(m.monsterX, ARRAY_START - m.monsterY, 0, -1) && (ARRAY_START - reptonY) > m.monsterY) {
                    m.monsterXDir = 0;
                    m.monsterYDir = 1;
                } else if (canMonsterMove(m.monsterX, ARRAY_START - m.monsterY, 0, 1) && (ARRAY_START - reptonY) < m.monsterY) {
                    m.monsterXDir = 0;
                    m.monsterYDir = -1;
                }
            } else {
                m.monsterXDir = -1;
                m.monsterYDir = 0;
            }
            m.randomMove = false;
        } else {
            moved = false;
        }

        return moved;
    }

    /**
     * Mirror of chkMonstDOWN: moves right when passable and Repton is further right, or on a
     * 1-in-3 roll in the same column while Repton is still, setting randomMove in that case.
     */
    public boolean chkMonstRIGHT(Monster m) {
        boolean moved = true;

        if (canMonsterMove(m.monsterX, ARRAY_START - m.monsterY, 1, 0) && (reptonX > m.monsterX || (reptonX == m.monsterX && rand.nextInt(3) == 1 && state != Constants3.STATE_MOVING))) {
            m.monsterXDir = 1;
            m.monsterYDir = 0;
            m.randomMove = false;
            if (reptonX == m.monsterX) {
                m.randomMove = true;
            }//Problem if Repton X and Monster are the same - so might pick random move next time around.
        } else {
            moved = false;
        }

        return moved;
    }

    /**
     * Scans all boulders to see if they should be moved
     */
    public void updateBoulders() {
        // Boulders and eggs fall, roll, stop and hatch in every state except paused and
        // transporting. Falling runs one tile at a time, 16 pixels per frame.
        if (state != Constants3.STATE_PAUSED && state != Constants3.STATE_TRANSPORTING) {
            for (Boulder b : reptonLevel.bouldersList) {
                if (b.showBoulder) {

                    // An egg that has come to rest for longer than EGG_TIME_BEFORE_HATCHING
                    // becomes an active monster at the same map position. Its cell is emptied and
                    // the egg is hidden but stays in the list; lastStopTime of -1 stops it from
                    // hatching again.
                    if (b.isEgg && b.showBoulder && b.lastStopTime != -1 && (System.currentTimeMillis() - b.lastStopTime) > Monster.EGG_TIME_BEFORE_HATCHING) {
                        b.lastStopTime = -1L;
                        Monster m = new Monster();
                        m.monsterStatus = Monster.STATUS_ACTIVE;
                        m.monsterAnimation = Assets3.monsterAnim;
                        m.monsterX = b.arrayPosX;
                        m.monsterY = b.arrayPosY;
                        reptonLevel.levelData[ARRAY_START - b.arrayPosY][b.arrayPosX] = Constants3.EMPTY;
                        b.showBoulder = false;
                        reptonLevel.monstersList.add(m);
                    }

                    // Resting, uncracked boulders look at the cell below, which is array row
                    // ARRAY_START - arrayPosY + 1.
                    if (b.isMoving == false && b.isCracked == false) {

                        int newPos = reptonLevel.levelData[ARRAY_START - b.arrayPosY + 1][b.arrayPosX];

                        // The boulder falls into an empty cell or one reserved by a roll. Its id
                        // moves down in the grid at once and arrayPosY drops by one, while the
                        // drawing catches up over four frames. Only a fall into an empty cell
                        // plays the sound.
                        if (newPos == Constants3.EMPTY || newPos == Constants3.TEMPORY_BLOCKER) {
                            reptonLevel.levelData[ARRAY_START - b.arrayPosY + 1][b.arrayPosX] = reptonLevel.levelData[ARRAY_START - b.arrayPosY][b.arrayPosX];
                            reptonLevel.levelData[ARRAY_START - b.arrayPosY][b.arrayPosX] = Constants3.EMPTY;
                            b.arrayPosY = b.arrayPosY - 1;
                            b.isMoving = true;
                            b.hasMoved = true;

                            if (playSounds && newPos == Constants3.EMPTY) {
                                Assets3.boulderFallSound.play(this.soundVolume);
                            }
                        } else if (newPos >= 200 && newPos < 600) //Resting on another boulder or egg, so may roll off
                        {
                            if (reptonLevel.levelData[ARRAY_START - b.arrayPosY + 1][b.arrayPosX - 1] == Constants3.EMPTY && reptonLevel.levelData[ARRAY_START - b.arrayPosY][b.arrayPosX - 1] == Constants3.EMPTY && !isMonsterToLeftOrRight(b.arrayPosX - 1, b.arrayPosY)) {
                                reptonLevel.levelData[ARRAY_START - b.arrayPosY][b.arrayPosX - 1] = reptonLevel.levelData[ARRAY_START - b.arrayPosY][b.arrayPosX];
                                reptonLevel.levelData[ARRAY_START - b.arrayPosY + 1][b.arrayPosX - 1] = Constants3.TEMPORY_BLOCKER;
                                reptonLevel.levelData[ARRAY_START - b.arrayPosY][b.arrayPosX] = Constants3.EMPTY;
                                b.arrayPosX = b.arrayPosX - 1;
                                sortBoulders = true;
                                changeBoulderTexture(b, false, -1);
                            } else if (reptonLevel.levelData[ARRAY_START - b.arrayPosY + 1][b.arrayPosX + 1] == Constants3.EMPTY && reptonLevel.levelData[ARRAY_START - b.arrayPosY][b.arrayPosX + 1] == Constants3.EMPTY && !isMonsterToLeftOrRight(b.arrayPosX + 1, b.arrayPosY)) {
                                reptonLevel.levelData[ARRAY_START - b.arrayPosY][b.arrayPosX + 1] = reptonLevel.levelData[ARRAY_START - b.arrayPosY][b.arrayPosX];
                                reptonLevel.levelData[ARRAY_START - b.arrayPosY + 1][b.arrayPosX + 1] = Constants3.TEMPORY_BLOCKER;
                                reptonLevel.levelData[ARRAY_START - b.arrayPosY][b.arrayPosX] = Constants3.EMPTY;
                                b.arrayPosX = b.arrayPosX + 1;
                                sortBoulders = true;
                                changeBoulderTexture(b, false, 1);
                            }

                        } else if (newPos == Constants3.LEFT_CORNER_UPPER_1 || newPos == Constants3.LEFT_CORNER_UPPER_2 || newPos == Constants3.RIGHT_CORNER_UPPER_1 || newPos == Constants3.RIGHT_CORNER_UPPER_2 || newPos == Constants3.DIAMOND || newPos == Constants3.KEY || newPos == Constants3.CIRCLES_2_HORIZ || newPos == Constants3.SKULL || newPos == Constants3.TIME_BOMB || newPos == Constants3.CROWN || newPos == Constants3.PICKUP_TIMECAPSULE) {
                            // Boulders, and eggs that have never moved, also roll off these items.
                            // A right-hand upper corner stops a roll to the left and a left-hand
                            // upper corner stops a roll to the right; other than that, the rules
                            // match rolling off another boulder.
                            if (!b.isEgg || (b.isEgg && !b.hasMoved)) {
                                if (newPos != Constants3.RIGHT_CORNER_UPPER_1 && newPos != Constants3.RIGHT_CORNER_UPPER_2 && reptonLevel.levelData[ARRAY_START - b.arrayPosY + 1][b.arrayPosX - 1] == Constants3.EMPTY && reptonLevel.levelData[ARRAY_START - b.arrayPosY][b.arrayPosX - 1] == Constants3.EMPTY && !isMonsterToLeftOrRight(b.arrayPosX - 1, b.arrayPosY)) {
                                    reptonLevel.levelData[ARRAY_START - b.arrayPosY][b.arrayPosX - 1] = reptonLevel.levelData[ARRAY_START - b.arrayPosY][b.arrayPosX];
                                    reptonLevel.levelData[ARRAY_START - b.arrayPosY + 1][b.arrayPosX - 1] = Constants3.TEMPORY_BLOCKER;
                                    reptonLevel.levelData[ARRAY_START - b.arrayPosY][b.arrayPosX] = Constants3.EMPTY;
                                    b.arrayPosX = b.arrayPosX - 1;
                                    sortBoulders = true;
                                    changeBoulderTexture(b, false, -1);
                                } else if (newPos != Constants3.LEFT_CORNER_UPPER_1 && newPos != Constants3.LEFT_CORNER_UPPER_2 && reptonLevel.levelData[ARRAY_START - b.arrayPosY + 1][b.arrayPosX + 1] == Constants3.EMPTY && reptonLevel.levelData[ARRAY_START - b.arrayPosY][b.arrayPosX + 1] == Constants3.EMPTY && !isMonsterToLeftOrRight(b.arrayPosX + 1, b.arrayPosY)) {
                                    reptonLevel.levelData[ARRAY_START - b.arrayPosY][b.arrayPosX + 1] = reptonLevel.levelData[ARRAY_START - b.arrayPosY][b.arrayPosX];
                                    reptonLevel.levelData[ARRAY_START - b.arrayPosY + 1][b.arrayPosX + 1] = Constants3.TEMPORY_BLOCKER;
                                    reptonLevel.levelData[ARRAY_START - b.arrayPosY][b.arrayPosX] = Constants3.EMPTY;
                                    b.arrayPosX = b.arrayPosX + 1;
                                    sortBoulders = true;
                                    changeBoulderTexture(b, false, 1);
                                }
                            }
                        }
                    }

                    // Falling animation: pixelsMoved goes -16, -32, -48, then -64, which is a
                    // multiple of 64 and resets to 0, so each tile takes four frames.
                    if (b.isMoving && b.isCracked == false) {
                        b.pixelsMoved = b.pixelsMoved - 16;
                        if (b.pixelsMoved % 64 == 0) {
                            b.pixelsMoved = 0;

                            // The boulder's cell normally still holds its own id here, so it comes
                            // to rest after each tile and the resting check above decides on the
                            // next pass whether it falls again.
                            if (reptonLevel.levelData[ARRAY_START - b.arrayPosY][b.arrayPosX] != Constants3.EMPTY) {
                                if (b.isEgg) {
                                    b.hasMoved = true;
                                    if (reptonLevel.levelData[ARRAY_START - b.arrayPosY + 1][b.arrayPosX] != Constants3.EMPTY) {
                                        b.boulderTexture = Assets3.crackedEgg;
                                        b.isCracked = true;
                                        // An egg that lands on anything non-empty cracks. Its grid
                                        // value rises by 100 and isCracked keeps it out of both
                                        // the falling and the resting branches from now on.
                                        reptonLevel.levelData[ARRAY_START - b.arrayPosY][b.arrayPosX] += 100; //Increases array number by 100
                                    }
                                    b.lastStopTime = System.currentTimeMillis();
                                    if (playSounds) {
                                        Assets3.eggFallSound.play(this.soundVolume);
                                    }
                                } else {
                                    if (playSounds) {
                                        Assets3.boulderStopSound.play(this.soundVolume);
                                    }
                                }

                                b.isMoving = false;
                                sortBoulders = true;
                            }

                            // A non-egg boulder finishing a tile one map row above Repton in his
                            // column costs him a life, unless he is already dead or transporting.
                            if (b.arrayPosY == ((ARRAY_START - reptonY) + 1) && b.arrayPosX == reptonX && !b.isEgg) {
                                if (state != Constants3.STATE_JUST_KILLED && state != Constants3.STATE_KILLED && state != Constants3.STATE_TRANSPORTING) {
                                    reptonKilled(Constants3.STATE_JUST_KILLED, true);
                                }
                            }
                        }

                        // Any active monster whose 64-pixel box overlaps the moving boulder is
                        // crushed.
                        this.doMonsterCollissionCheck(b);
                    }
                }
            }

            // One sort after the loop reorders the list without changing it mid-iteration.
            if (sortBoulders) {
                Collections.sort(reptonLevel.bouldersList, this.comparator);
                sortBoulders = false;
            }
        }

    }

    /**
     * xPos and yPos are map coordinates; only live monsters (STATUS_ACTIVE) count.
     */
    public boolean isMonsterToLeftOrRight(int xPos, int yPos) {
        // xPos and yPos compare against monsterX and monsterY, so both are map coordinates;
        // updateBoulders passes the side cell of a roll.
        boolean found = false;
        for (Monster m : reptonLevel.monstersList) {
            if (m.monsterStatus == Monster.STATUS_ACTIVE && m.monsterX == xPos && m.monsterY == yPos) {
                found = true;
                break;
            }
        }

        return found;
    }

    /**
     * Costs one life and enters newState unless the level has just been completed. clearArray
     * empties Repton's cell, and the reserved cell below him if he was stepping down, so falling
     * boulders are not held up by stale REPTON marks.
     */
    public void reptonKilled(int newState, boolean clearArray) {
        if (state != Constants3.STATE_LEVEL_JUST_COMPLETED) {
            state = newState;
            timeReptonKilled = System.currentTimeMillis();
            reptonLevel.numberOfLives--;

            // Stepping down marks the cell below as REPTON before moving. This clears that mark
            // when the death interrupts the step.
            if (clearArray && reptonLevel.levelData[reptonY + 1][reptonX] == Constants3.REPTON) {
                reptonLevel.levelData[reptonY + 1][reptonX] = Constants3.EMPTY;
            }
            reptonXDir = 0;
            reptonYDir = 0;
            reptonPixelsMoved = 0;
            if (clearArray) {
                reptonLevel.levelData[reptonY][reptonX] = Constants3.EMPTY;
            }

            if (playSounds) {
                Assets3.killedSound.play(this.soundVolume);
            }
            // The killed menu shows resume in place of lose-life. Its tween only advances once
            // update reaches the KILLED or TIMED_OUT state, 600 ms later.
            this.tweenButtons(true, true);
        }
    }

    public void doReptonMonsterCollissionCheck(Monster m) {
        if (state != Constants3.STATE_JUST_KILLED && state != Constants3.STATE_KILLED && state != Constants3.STATE_JUST_TIMED_OUT && state != Constants3.STATE_TIMED_OUT) {
            // Repton's pixel position is his tile times 64 plus reptonPixelsMoved along his
            // direction, with his row converted to map Y. Monster positions are built the same
            // way, so both boxes share map pixel space.
            if (this.isCollission((reptonX * 64) + (reptonPixelsMoved * reptonXDir), ((ARRAY_START - reptonY) * 64) + (reptonPixelsMoved * reptonYDir), (m.monsterX * 64) + (m.pixelsMoved * m.monsterXDir), (m.monsterY * 64) + (m.pixelsMoved * m.monsterYDir))) {
                reptonKilled(Constants3.STATE_JUST_KILLED, true);
            }
        }
    }

    public void doSpiritsCollissionCheck(Spirit s) {
        if (state != Constants3.STATE_JUST_KILLED && state != Constants3.STATE_KILLED && state != Constants3.STATE_JUST_TIMED_OUT && state != Constants3.STATE_TIMED_OUT) {
            if (this.isCollission((reptonX * 64) + (reptonPixelsMoved * reptonXDir), ((ARRAY_START - reptonY) * 64) + (reptonPixelsMoved * reptonYDir), (s.spiritX * 64) + (s.pixelsMoved * s.spiritXDir), (s.spiritY * 64) + (s.pixelsMoved * s.spiritYDir))) {
                reptonKilled(Constants3.STATE_JUST_KILLED, true);
            }
        }
    }

    /**
     * The boulder box uses arrayPosY * 64 - pixelsMoved. Each active monster that overlaps it is
     * marked dead, scored and counted, and a monster can only be killed once because dead ones are
     * skipped.
     */
    public void doMonsterCollissionCheck(Boulder b) {
        for (Monster m : reptonLevel.monstersList) {
            if (m.monsterStatus == Monster.STATUS_ACTIVE && this.isCollission((m.monsterX * 64) + (m.pixelsMoved * m.monsterXDir), (m.monsterY * 64) + (m.pixelsMoved * m.monsterYDir), (b.arrayPosX * 64), (b.arrayPosY * 64) - b.pixelsMoved)) {
                m.monsterStatus = Monster.STATUS_DEAD;
                reptonLevel.numberOfMonsters--;
                this.score = score + Constants3.POINTS_FOR_MONSTER;
                reptonLevel.monstersKilled++;
                if (playSounds) {
                    Assets3.boulderFallSound.play(this.soundVolume);
                }
            }
        }
    }

    /**
     * y is an array row and x a column. Only an active monster on exactly that cell dies.
     */
    public void doFungusOnMonsterCheck(int y, int x) {
        for (Monster m : reptonLevel.monstersList) {
            if (m.monsterStatus == Monster.STATUS_ACTIVE && y == (ARRAY_START - m.monsterY) && x == m.monsterX) {
                m.monsterStatus = Monster.STATUS_DEAD;
                reptonLevel.numberOfMonsters--;
                this.score = score + Constants3.POINTS_FOR_MONSTER;
                reptonLevel.monstersKilled++;
                if (playSounds) {
                    Assets3.boulderFallSound.play(this.soundVolume);
                }
            }
        }
    }

    /**
     * Two 64-pixel squares collide only when they strictly overlap. Boxes at x 0 and x 64 merely
     * touch: 0 + 64 > 64 is false, so there is no collision.
     */
    public boolean isCollission(int x1, int y1, int x2, int y2) {
        boolean isCollission = false;

        if (x1 < x2 + 64 && x1 + 64 > x2 && y1 < y2 + 64 && y1 + 64 > y2) {
            isCollission = true;
        }

        return isCollission;
    }

    /**
     * Handles everything except the creatures: overview zoom and tweens while stopped, ambient
     * animations, the post-death delay, clocks, level completion, Repton's step, and input for
     * every control scheme.
     */
    public void update(float delta) {

        if (state == Constants3.STATE_PAUSED || state == Constants3.STATE_KILLED || state == Constants3.STATE_TIMED_OUT) {
            if (reptonMapListener.isAutoZoom()) {
                // Auto-zoom grows 0.2 per frame; going from 1 to a finalZoom of 4 takes about 15
                // frames. Once reached, the listener stops auto-zooming and the camera gets world
                // bounds sized to the zoomed viewport.
                if (camera.zoom < finalZoom) {
                    camera.zoom = camera.zoom += 0.2f;
                } else {
                    reptonMapListener.setAutoZoom(false, false);

                    float currViewportHeight = camera.viewportHeight * finalZoom;
                    float currViewportWidth = camera.viewportWidth * finalZoom;

                    camera.setInitialWorldBounds((int) camera.position.x, (int) camera.position.y, (int) currViewportWidth, (int) currViewportHeight, finalZoom);
                }

                if (camera.zoom > finalZoom) {
                    camera.zoom = finalZoom;
                }
            }

            // Pause menu tweens only advance here, so slides started in other states wait until
            // one of these states is reached.
            tweenManager.update(delta);
        }

        // Sparkles, transporter glints and skull animations are only scheduled for the modern
        // style and outside the pause; each is checked at most once per UPDATE_DIAMONDS ms.
        if (state != Constants3.STATE_PAUSED && graphicsStyle < Constants3.GRAPHICS_STYLE_CLASSIC_1) {
            if (System.currentTimeMillis() - this.lastDiamondSparklingCheck > Constants3.UPDATE_DIAMONDS) {
                this.populateAnimateDiamonds();
                this.lastDiamondSparklingCheck = System.currentTimeMillis();
            }

            if (System.currentTimeMillis() - this.lastTransporterTime > Constants3.UPDATE_DIAMONDS) {
                this.populateAnimateTransporters();
                this.lastTransporterTime = System.currentTimeMillis();
            }

            if (System.currentTimeMillis() - this.lastSkullTime > Constants3.UPDATE_DIAMONDS) {
                this.populateAnimateSkulls();
                this.lastSkullTime = System.currentTimeMillis();
            }

        }

        // After 600 ms a death or time-out either ends the game on the last life or moves to
        // KILLED or TIMED_OUT and opens the overview map with the resume menu.
        if ((state == Constants3.STATE_JUST_KILLED || state == Constants3.STATE_JUST_TIMED_OUT) && System.currentTimeMillis() - timeReptonKilled > 600) {
            if (reptonLevel.numberOfLives == 0) {
                if (reptonLevel.levelName != null && reptonLevel.levelName.equals("")) {
                    reptonLevel.levelName = this.levelName;
                }
                // The game-over screen gets levelSelected 0, time bonus 0 and the lost flag set.
                game.setScreen(new LevelCompGameOverScreen(game, reptonLevel, false, true, false, isTimedMode, 0, actionResolver, scenarioSelected, 0, 0, false, playSounds));
            } else {

                if (state == Constants3.STATE_JUST_KILLED) {
                    state = Constants3.STATE_KILLED;
                } else if (state == Constants3.STATE_JUST_TIMED_OUT) {
                    state = Constants3.STATE_TIMED_OUT;
                }

                this.showMap();
            }
        }

        // Both clocks fall by 10 per second of frame time, but in timed mode only while Repton can
        // act. A countdown at 0 triggers a time-out death.
        if (isTimedMode && (state == Constants3.STATE_MOVING || state == Constants3.STATE_STATIC)) {
            levelTimeLimit = levelTimeLimit - 10 * delta;
            bonusLevelTimeLimit = bonusLevelTimeLimit - 10 * delta;

            if (levelTimeLimit <= 0) {
                reptonKilled(Constants3.STATE_JUST_TIMED_OUT, true);
            }
        }

        if (!isTimedMode) {
            //Bonus time left still decreases in untimed mode
            levelTimeLimit = levelTimeLimit - 10 * delta;
            bonusLevelTimeLimit = bonusLevelTimeLimit - 10 * delta;
        }

        // The delay compares elapsed bonus-clock units: 500 units is 50 seconds for levels 1 to 5,
        // and 250 units is 25 seconds after that.
        if (initialFungusDelayElapsed == false) {
            if (this.levelSelected <= 5 && (this.origLevelTime - this.bonusLevelTimeLimit) > 500) {
                initialFungusDelayElapsed = true;
            }

            if (this.levelSelected > 5 && (this.origLevelTime - this.bonusLevelTimeLimit) > 250) {
                initialFungusDelayElapsed = true;
            }
        }

        // Scoring runs one second after completion, giving the completion animation and sound time
        // to play.
        if (state == Constants3.STATE_LEVEL_JUST_COMPLETED) {

            if (System.currentTimeMillis() - levelCompletedTime > 1000) {
                // The scenario list is reread and sorted the same way as in the constructor, so
                // scenarioSelected indexes the same entry.
                String scenarioJSON = SharedPreferences.getInstance().getScenarioData();
                Json json = new Json();
                Scenarios3ListJSON allScenarios = json.fromJson(Scenarios3ListJSON.class, scenarioJSON);
                Collections.sort(allScenarios.getScenariosList(), new ScenarioComparator());

                int currHighScore;

                if (isTimedMode) {
                    currHighScore = Integer.valueOf(allScenarios.getScenariosList().get(scenarioSelected).getLevels().get((levelSelected - 1)).getHighscoreTimed());
                } else {
                    currHighScore = Integer.valueOf(allScenarios.getScenariosList().get(scenarioSelected).getLevels().get((levelSelected - 1)).getHighscoreUntimed());
                }

                // Total score comes from Utils with the time bonus computed from the bonus clock.
                int totalScore = Utils.getTotalScore(reptonLevel, isTimedMode, calculateTimeBonus());

                boolean isHighScore = false;
                int numberOfLevelsInScenario = allScenarios.getScenariosList().get(scenarioSelected).getLevels().size();
                boolean hasScoreBeenSubmitted = allScenarios.getScenariosList().get(scenarioSelected).isSubmittedToGGS();

                // Beating the stored level score always counts as a high score; equalling it
                // counts only while the scenario is not yet marked as submitted.
                if (totalScore > currHighScore || (!hasScoreBeenSubmitted && totalScore >= currHighScore)) {
                    isHighScore = true;

                    if (isTimedMode) {
                        allScenarios.getScenariosList().get(scenarioSelected).getLevels().get((levelSelected - 1)).setHighscoreTimed(Integer.toString(totalScore));
                    } else {
                        allScenarios.getScenariosList().get(scenarioSelected).getLevels().get((levelSelected - 1)).setHighscoreUntimed(Integer.toString(totalScore));
                    }

                    // The best number of lives left is kept separately and only rises.
                    int livesLeft = Integer.valueOf(allScenarios.getScenariosList().get(scenarioSelected).getLevels().get((levelSelected - 1)).getLivesLeft());

                    if (reptonLevel.numberOfLives > livesLeft) {
                        allScenarios.getScenariosList().get(scenarioSelected).getLevels().get((levelSelected - 1)).setLivesLeft(Integer.toString(reptonLevel.numberOfLives));
                    }

                    // Completion percentage counts levels with a nonzero high score in the current
                    // mode. For example, 3 of 8 levels gives 300 / 8 = 37.5.
                    if (numberOfLevelsInScenario >= levelSelected) {
                        int noLevelsCompleted = 0;

                        for (Repton3LevelJSON level : allScenarios.getScenariosList().get(scenarioSelected).getLevels()) {
                            if (isTimedMode && Integer.valueOf(level.getHighscoreTimed()) > 0) {
                                noLevelsCompleted++;
                            }

                            if (!isTimedMode && Integer.valueOf(level.getHighscoreUntimed()) > 0) {
                                noLevelsCompleted++;
                            }
                        }


                        if (isTimedMode) {
                            allScenarios.getScenariosList().get(scenarioSelected).setCompletedPerecentageTimed((float) (100 * noLevelsCompleted) / numberOfLevelsInScenario);
                        } else {
                            allScenarios.getScenariosList().get(scenarioSelected).setCompletedPerecentageUntimed((float) (100 * noLevelsCompleted) / numberOfLevelsInScenario);
                        }
                    }

                    // The scenario score is the sum of all level high scores in the current mode,
                    // compared against the best stored sum.
                    int bestScenarioScore;

                    if (isTimedMode) {
                        bestScenarioScore = Integer.valueOf(allScenarios.getScenariosList().get(scenarioSelected).getScenarioScoreTimed());
                    } else {
                        bestScenarioScore = Integer.valueOf(allScenarios.getScenariosList().get(scenarioSelected).getScenarioScoreUnTimed());
                    }

                    int totalScenarioScore = 0;

                    for (Repton3LevelJSON level : allScenarios.getScenariosList().get(scenarioSelected).getLevels()) {
                        if (isTimedMode) {
                            totalScenarioScore = totalScenarioScore + Integer.valueOf(level.getHighscoreTimed());
                        } else {
                            totalScenarioScore = totalScenarioScore + Integer.valueOf(level.getHighscoreUntimed());
                        }
                    }

                    if (totalScenarioScore > bestScenarioScore || (!hasScoreBeenSubmitted && totalScenarioScore >= bestScenarioScore)) {
                        //New Highscore so submit

                        if (isTimedMode) {
                            allScenarios.getScenariosList().get(scenarioSelected).setScenarioScoreTimed(Integer.toString(totalScenarioScore));
                        } else {
                            allScenarios.getScenariosList().get(scenarioSelected).setScenarioScoreUnTimed(Integer.toString(totalScenarioScore));
                        }

                        String leaderBoardId = Utils.getId(reptonLevel.scenarioName, true, isTimedMode);

                        // The submitted flag records the sign-in state at this moment;
                        // submitScoreGPGS is called either way.
                        if (actionResolver.getSignedInGPGS()) {
                            allScenarios.getScenariosList().get(scenarioSelected).setSubmittedToGGS(true);
                        } else {
                            allScenarios.getScenariosList().get(scenarioSelected).setSubmittedToGGS(false);
                        }

                        actionResolver.submitScoreGPGS(totalScenarioScore, leaderBoardId);
                    }


                    // The level select screen gets the updated list directly, so it shows the new
                    // scores without rereading preferences.
                    LevelSelectScreen.getInstance().allScenarios = allScenarios;

                    // The list is written back as plain JSON and saved, but only in the high-score
                    // branch; otherwise the stored data stays as it was.
                    json.setOutputType(JsonWriter.OutputType.json);
                    SharedPreferences.getInstance().setScenarioData(json.toJson(allScenarios));
                    SharedPreferences.getInstance().save();

                }


                // True only if every level of the scenario has a nonzero high score in the current
                // mode, including any just set above.
                boolean allLevelsCompleted = true;

                for (Repton3LevelJSON level : allScenarios.getScenariosList().get(scenarioSelected).getLevels()) {
                    if (isTimedMode && Integer.valueOf(level.getHighscoreTimed()) == 0) {
                        allLevelsCompleted = false;
                    }

                    if (!isTimedMode && Integer.valueOf(level.getHighscoreUntimed()) == 0) {
                        allLevelsCompleted = false;
                    }
                }

                // Only timed mode passes a time bonus to the completion screen; untimed mode
                // passes 0.
                int timeBonus = 0;

                if (isTimedMode) {
                    timeBonus = this.calculateTimeBonus();
                }

                // Diamonds collected in this level are added to the lifetime total, which is saved
                // whether or not the player is signed in.
                int diamondsCollected = SharedPreferences.getInstance().getTotalDiamondsCollected();
                diamondsCollected = diamondsCollected + reptonLevel.diamondsMunched;

                int lastAchievementAwared = SharedPreferences.getInstance().getLastDiamondAchievement();

                // At most one diamond achievement is unlocked per completion, lowest first. With a
                // total of 1200 and nothing awarded yet, this completion unlocks 500 and the next
                // one unlocks 1000.
                if (actionResolver.getSignedInGPGS()) {
                    if (diamondsCollected >= 500 && lastAchievementAwared < 500) {
                        SharedPreferences.getInstance().setLastDiamondAcheivement(500);
                        actionResolver.unlockAchievementGPGS(GoogleGameConstants.ACHIEVEMENT_500DiamondsAward);
                    } else if (diamondsCollected >= 1000 && lastAchievementAwared < 1000) {
                        SharedPreferences.getInstance().setLastDiamondAcheivement(1000);
                        actionResolver.unlockAchievementGPGS(GoogleGameConstants.ACHIEVEMENT_1000DiamondsAward);
                    } else if (diamondsCollected >= 5000 && lastAchievementAwared < 5000) {
                        SharedPreferences.getInstance().setLastDiamondAcheivement(5000);
                        actionResolver.unlockAchievementGPGS(GoogleGameConstants.ACHIEVEMENT_5000DiamondsAward);
                    } else if (diamondsCollected >= 10000 && lastAchievementAwared < 10000) {
                        SharedPreferences.getInstance().setLastDiamondAcheivement(10000);
                        actionResolver.unlockAchievementGPGS(GoogleGameConstants.ACHIEVEMENT_10000DiamondsAward);
                    }
                }

                SharedPreferences.getInstance().setDiamondsCollected(diamondsCollected);
                SharedPreferences.getInstance().save();

                // Same all-levels test as allLevelsCompleted above, passed to the completion
                // screen as the achievement flag.
                boolean unLockachievment = this.unLockAchievement(allScenarios);

                HelpScreen.getInstance().setNoDiamondsCollected();

                LevelCompGameOverScreen compGameOverScreen = new LevelCompGameOverScreen(game, reptonLevel, allLevelsCompleted, false, isHighScore, isTimedMode, timeBonus, actionResolver, scenarioSelected, levelSelected, numberOfLevelsInScenario, unLockachievment, playSounds);
                // The completion screen also receives the scenario name and what is left on the
                // bonus clock.
                compGameOverScreen.setLevelData(scenarioSelected, scenarioSelectedName, "", this.bonusLevelTimeLimit);

                game.setScreen(compGameOverScreen);
            }
        } else if (state == Constants3.STATE_MOVING) {

            // The camera moves by the same 8 pixels as Repton, so he stays centred during a step.
            camera.translate(reptonXDir * reptonSpeed, reptonYDir * reptonSpeed);

            reptonPixelsMoved = reptonPixelsMoved + reptonSpeed;

            // On the eighth frame the step completes: the old cell is cleared, the position
            // changes, and the destination's content takes effect.
            if (reptonPixelsMoved >= 64) {
                reptonPixelsMoved = 0;

                state = Constants3.STATE_STATIC;

                reptonLevel.levelData[reptonY][reptonX] = Constants3.EMPTY;

                reptonX = reptonX + reptonXDir;
                reptonY = reptonY - reptonYDir;

                // Values of 600 and above at the destination cost a life; the checks below still
                // run on the same cell.
                if (reptonLevel.levelData[reptonY][reptonX] >= 600) {
                    System.out.println("REPTON KILLED - moved int monster");
                    reptonKilled(Constants3.STATE_JUST_KILLED, true);
                }

                // The time bomb completes the level only when diamonds, crowns and monsters are
                // all gone. The state then waits for the 1000 ms scoring delay, and music stops.
                if (reptonLevel.levelData[reptonY][reptonX] == Constants3.TIME_BOMB) {
                    if (reptonLevel.numberOfDiamonds == 0 && reptonLevel.numberOfCrowns == 0 && reptonLevel.numberOfMonsters == 0) {
                        state = Constants3.STATE_LEVEL_JUST_COMPLETED;
                        levelCompletedTime = System.currentTimeMillis();
                        setTileToEmptyTexture(reptonX, ARRAY_START - reptonY);

                        if (playSounds) {
                            Assets3.levelCompleteSound.play(this.soundVolume);
                        }

                        if (playMusic) {
                            Assets3.gameMusic.stop();
                        }
                    }
                }

                // Pickups update counters and blank the tile image. Their grid value is replaced
                // by REPTON right after this chain.
                if (reptonLevel.levelData[reptonY][reptonX] == Constants3.DIAMOND) {
                    collectDiamond();
                } else if (reptonLevel.levelData[reptonY][reptonX] == Constants3.KEY) {
                    setTileToEmptyTexture(reptonX, ARRAY_START - reptonY);
                    if (playSounds) {
                        Assets3.keySound.play(this.soundVolume);
                    }
                    unlockLocks();
                } else if (reptonLevel.levelData[reptonY][reptonX] == Constants3.SKULL || reptonLevel.levelData[reptonY][reptonX] == Constants3.FUNGUS) {
                    // Skulls and fungus kill without clearing the cell, so the hazard stays in the
                    // grid.
                    reptonKilled(Constants3.STATE_JUST_KILLED, false);
                } else if (reptonLevel.levelData[reptonY][reptonX] == Constants3.TRANSPORTER) {
                    // A transporter hands control to draw, which runs the bar effect and then
                    // calls transportRepton.
                    state = Constants3.STATE_TRANSPORTING;
                    numberOfTransporterBars = 0;
                    isTransporterExpanding = true;
                    if (playSounds) {
                        Assets3.transporterSound.play(this.soundVolume);
                    }
                } else if (reptonLevel.levelData[reptonY][reptonX] == Constants3.CROWN) {
                    collectCrown();
                } else if (reptonLevel.levelData[reptonY][reptonX] == Constants3.PICKUP_TIMECAPSULE) {
                    collectTimeCapsule();
                } else if (reptonLevel.levelData[reptonY][reptonX] == Constants3.EARTH_1 || reptonLevel.levelData[reptonY][reptonX] == Constants3.EARTH_2) {
                    setTileToEmptyTexture(reptonX, ARRAY_START - reptonY);
                    reptonLevel.earthMunched++;
                }

                // Skull cells keep their value so the skull remains after the death; every other
                // destination now holds REPTON.
                if (reptonLevel.levelData[reptonY][reptonX] != Constants3.SKULL) {
                    reptonLevel.levelData[reptonY][reptonX] = Constants3.REPTON;
                }

            }

        } else {

            // Only between steps: zeroes the facing direction when no arrow key is held.
            if (reptonPixelsMoved == 0) {

                stopReptonAnimation();

            }

            // Shuffle cycle from the gesture listener. MODE_ACTIVE with a direction steps that way
            // and becomes MOVING_1; after that step, MOVING_1 steps back and becomes MOVING_2;
            // after that, MOVING_2 returns to MODE_ACTIVE with no direction until a new gesture
            // arrives.
            if (directionGestureListener.reptonShuffleStatus != Constants3.SHUFFLE_NO_SHUFFLE) {
                if (directionGestureListener.reptonShuffleStatus == Constants3.SHUFFLE_MOVING_2) {
                    directionGestureListener.reptonShuffleStatus = Constants3.SHUFFLE_MODE_ACTIVE;
                    directionGestureListener.reptonShuffleInitialDir = 0;
                }

                if (directionGestureListener.reptonShuffleStatus == Constants3.SHUFFLE_MOVING_1) {
                    if (movePlayer(-directionGestureListener.reptonShuffleInitialDir, 0)) {
                        reptonXDir = -directionGestureListener.reptonShuffleInitialDir;
                        reptonYDir = 0;
                        state = Constants3.STATE_MOVING;
                        lastKeyTouchedTime = System.currentTimeMillis();
                        directionGestureListener.reptonShuffleStatus = Constants3.SHUFFLE_MOVING_2;
                    } else {
                        directionGestureListener.reptonShuffleStatus = Constants3.SHUFFLE_NO_SHUFFLE;
                        Gdx.app.log(Constants3.TAG, "GameScreen3 1250 - Removing Shuffle");
                    }
                }

                if (directionGestureListener.reptonShuffleStatus == Constants3.SHUFFLE_MODE_ACTIVE) {
                    // Shuffle ends once the cell above Repton is below 200, that is, no longer a
                    // boulder or egg.
                    if (reptonLevel.levelData[reptonY - 1][reptonX] < 200) {
                        directionGestureListener.reptonShuffleStatus = Constants3.SHUFFLE_NO_SHUFFLE;
                        Gdx.app.log(Constants3.TAG, "GameScreen3 1261 - Removing Shuffle");
                    }
                }
            }

            // A shuffle step that movePlayer refuses ends the shuffle instead of retrying.
            if (directionGestureListener.reptonShuffleStatus == Constants3.SHUFFLE_MODE_ACTIVE && directionGestureListener.reptonShuffleInitialDir != 0) {
                if (movePlayer(directionGestureListener.reptonShuffleInitialDir, 0)) {
                    reptonXDir = directionGestureListener.reptonShuffleInitialDir;
                    reptonYDir = 0;
                    state = Constants3.STATE_MOVING;
                    lastKeyTouchedTime = System.currentTimeMillis();
                    directionGestureListener.reptonShuffleStatus = Constants3.SHUFFLE_MOVING_1;
                } else {
                    directionGestureListener.reptonShuffleStatus = Constants3.SHUFFLE_NO_SHUFFLE;
                    Gdx.app.log(Constants3.TAG, "GameScreen3 1261 - Removing Shuffle");
                }
            }

            if (isAndroid && state != Constants3.STATE_PAUSED) {

                // Normal controls are ignored while a shuffle is under way.
                if(directionGestureListener.reptonShuffleStatus == Constants3.SHUFFLE_NO_SHUFFLE)
                {
                    //On-screen button movement types
                    if (movementType >= 2) {
                        if (Gdx.input.isTouched()) {
                            guiCamViewport.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));

                            // Down is tested first. Each later test also calls movePlayer, but
                            // that refuses once the state is MOVING, so only the first direction
                            // that succeeds in a frame takes effect.
                            if (movementDirection == Constants3.MOVEMENT_DOWN || (OverlapTester.pointInRectangle(downRectangle, touchPoint.x, touchPoint.y))) {
                                movementDirection = Constants3.MOVEMENT_DOWN;
                                if (movePlayer(0, 1)) {
                                    reptonXDir = 0;
                                    reptonYDir = -1;
                                    // Stepping down reserves an empty target cell as REPTON before
                                    // the step starts. updateBoulders only drops boulders into
                                    // EMPTY or TEMPORY_BLOCKER cells, so nothing can fall into the
                                    // cell Repton is entering.
                                    if (reptonLevel.levelData[reptonY + 1][reptonX] == Constants3.EMPTY) {
                                        reptonLevel.levelData[reptonY + 1][reptonX] = Constants3.REPTON;
                                    }
                                    state = Constants3.STATE_MOVING;
                                    lastKeyTouchedTime = System.currentTimeMillis();
                                }
                            }

                            if (movementDirection == Constants3.MOVEMENT_UP || (OverlapTester.pointInRectangle(upRectangle, touchPoint.x, touchPoint.y))) {
                                movementDirection = Constants3.MOVEMENT_UP;
                                if (movePlayer(0, -1)) {
                                    reptonXDir = 0;
                                    reptonYDir = 1;
                                    state = Constants3.STATE_MOVING;
                                    lastKeyTouchedTime = System.currentTimeMillis();
                                }
                            }

                            if (movementDirection == Constants3.MOVEMENT_LEFT || (OverlapTester.pointInRectangle(leftRectangle, touchPoint.x, touchPoint.y))) {
                                movementDirection = Constants3.MOVEMENT_LEFT;
                                if (movePlayer(-1, 0)) {
                                    reptonXDir = -1;
                                    reptonYDir = 0;
                                    state = Constants3.STATE_MOVING;
                                    lastKeyTouchedTime = System.currentTimeMillis();
                                }
                            }

                            if (movementDirection == Constants3.MOVEMENT_RIGHT || (OverlapTester.pointInRectangle(rightRectangle, touchPoint.x, touchPoint.y))) {
                                movementDirection = Constants3.MOVEMENT_RIGHT;
                                if (movePlayer(1, 0)) {
                                    reptonXDir = 1;
                                    reptonYDir = 0;
                                    state = Constants3.STATE_MOVING;
                                    lastKeyTouchedTime = System.currentTimeMillis();
                                }
                            }

                            // Any touch in a button scheme restarts the idle timer, even one that
                            // hits no arrow.
                            lastButtonPressed = System.currentTimeMillis();

                        } else //Not Touched
                        {
                            movementDirection = -1;
                        }
                    } else if (movementType == 0 || movementType == 1) {
                        // Swipe directions use screen sense: yDir -1 asks for up, which is array
                        // direction -1, and sets reptonYDir to 1.
                        if (directionGestureListener.yDir == -1) {
                            if (movePlayer(0, -1)) {
                                reptonXDir = 0;
                                reptonYDir = 1;
                                state = Constants3.STATE_MOVING;
                                lastKeyTouchedTime = System.currentTimeMillis();
                            }
                        }

                        if (directionGestureListener.yDir == 1) {
                            if (movePlayer(0, 1)) {
                                reptonXDir = 0;
                                reptonYDir = -1;
                                if (reptonLevel.levelData[reptonY + 1][reptonX] == Constants3.EMPTY) {
                                    reptonLevel.levelData[reptonY + 1][reptonX] = Constants3.REPTON;
                                }
                                state = Constants3.STATE_MOVING;
                                lastKeyTouchedTime = System.currentTimeMillis();
                            }
                        }

                        if (directionGestureListener.xDir == -1) {
                            if (movePlayer(-1, 0)) {
                                reptonXDir = -1;
                                reptonYDir = 0;
                                state = Constants3.STATE_MOVING;
                                lastKeyTouchedTime = System.currentTimeMillis();
                            }
                        }

                        if (directionGestureListener.xDir == 1) {
                            if (movePlayer(1, 0)) {
                                reptonXDir = 1;
                                reptonYDir = 0;
                                state = Constants3.STATE_MOVING;
                                lastKeyTouchedTime = System.currentTimeMillis();
                            }
                        }
                    }
                }
            }

            // Arrow keys work alongside every scheme, and movePlayer refuses while a step is
            // already running.
            if (state != Constants3.STATE_PAUSED) {
                //Arrow keys
                if (Gdx.input.isKeyPressed(Input.Keys.LEFT)) {
                    if (movePlayer(-1, 0)) {
                        reptonXDir = -1;
                        reptonYDir = 0;
                        state = Constants3.STATE_MOVING;
                        lastKeyTouchedTime = System.currentTimeMillis();
                    }
                }
                if (Gdx.input.isKeyPressed(Input.Keys.RIGHT)) {
                    if (movePlayer(1, 0)) {
                        reptonXDir = 1;
                        reptonYDir = 0;
                        state = Constants3.STATE_MOVING;
                        lastKeyTouchedTime = System.currentTimeMillis();
                    }
                }

                if (Gdx.input.isKeyPressed(Input.Keys.UP)) {
                    if (movePlayer(0, -1)) {
                        reptonXDir = 0;
                        reptonYDir = 1;
                        state = Constants3.STATE_MOVING;
                        lastKeyTouchedTime = System.currentTimeMillis();
                    }
                }
                if (Gdx.input.isKeyPressed(Input.Keys.DOWN)) {
                    if (movePlayer(0, 1)) {
                        reptonXDir = 0;
                        reptonYDir = -1;
                        if (reptonLevel.levelData[reptonY + 1][reptonX] == Constants3.EMPTY) {
                            reptonLevel.levelData[reptonY + 1][reptonX] = Constants3.REPTON;
                        }
                        state = Constants3.STATE_MOVING;
                        lastKeyTouchedTime = System.currentTimeMillis();
                    }
                }

                //D key
                if (Gdx.input.isKeyPressed(Input.Keys.D)) {
                    this.debugLevel();
                }

                //T key
                if (Gdx.input.isKeyPressed(Input.Keys.T)) {
                    this.transporterTest();
                }
            }

            // Paused-only zoom keys set the zoom directly and resize the camera's world bounds to
            // match.
            if (state == Constants3.STATE_PAUSED) {
                //Z key
                if (Gdx.input.isKeyPressed(Input.Keys.Z)) {
                    this.camera.zoom = this.camera.zoom + 0.1f;
                }

                //X key
                if (Gdx.input.isKeyPressed(Input.Keys.X)) {
                    this.camera.zoom = this.camera.zoom - 0.1f;
                }

                //C key
                if (Gdx.input.isKeyPressed(Input.Keys.C)) {
                    this.camera.zoom = 1f;
                    this.camera.setWorldBounds(1f);
                }

                //Number keys 1 - 6
                if (Gdx.input.isKeyPressed(Input.Keys.NUM_1)) {
                    this.camera.zoom = 1f;
                    this.camera.setWorldBounds(1f);
                }

                if (Gdx.input.isKeyPressed(Input.Keys.NUM_2)) {
                    this.camera.zoom = 2f;
                    this.camera.setWorldBounds(2f);
                }

                if (Gdx.input.isKeyPressed(Input.Keys.NUM_3)) {
                    this.camera.zoom = 3f;
                    this.camera.setWorldBounds(3f);
                }

                if (Gdx.input.isKeyPressed(Input.Keys.NUM_4)) {
                    this.camera.zoom = 4f;
                    this.camera.setWorldBounds(4f);
                }

                if (Gdx.input.isKeyPressed(Input.Keys.NUM_5)) {
                    this.camera.zoom = 5f;
                    this.camera.setWorldBounds(5f);
                }

                if (Gdx.input.isKeyPressed(Input.Keys.NUM_6)) {
                    this.camera.zoom = 6f;
                    this.camera.setWorldBounds(6f);
                }
            }

            // check input
            if (Gdx.input.justTouched()) {
                // Translates the touch coordinates so they match our game world's
                // coordinates.
                guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));

                // Pause tap area: x within pauseButtonWid + 20 of the right edge and y within
                // pauseButtonWid + 20 of the top, in guiCam's y-down coordinates.
                if (state != Constants3.STATE_KILLED && state != Constants3.STATE_TIMED_OUT && touchPoint.x > (Constants3.WIDTH_DEVICE - pauseButtonWid) - 20 && touchPoint.y < pauseButtonWid + 20 && state != Constants3.STATE_PAUSED) {
                    state = Constants3.STATE_PAUSED;
                    if (playSounds) {
                        Assets3.mouseClickedSound.play(this.soundVolume);
                    }

                    this.showMap();
                } else {

                    if (state == Constants3.STATE_PAUSED || state == Constants3.STATE_KILLED || state == Constants3.STATE_TIMED_OUT) {
                        // Restart rebuilds the screen from scratch, reloading level files and
                        // preferences.
                        if (pauseOptionsVisible && (OverlapTester.pointInRectangle(restartButtonRectangle, touchPoint.x, touchPoint.y))) {

                            if (playMusic) {
                                Assets3.gameMusic.stop();
                                Assets3.gameMusic.play();
                            }
                            game.setScreen(new GameScreen3(game, scenarioSelected, levelSelected, this.actionResolver));
                        } else if (OverlapTester.pointInRectangle(playButtonRectangle, touchPoint.x, touchPoint.y) || (state == Constants3.STATE_KILLED && OverlapTester.pointInRectangle(resumeButtonRectangle, Gdx.input.getX(), Gdx.input.getY()))) {
                            // Resume undoes the overview: the saved camera centre comes back, zoom
                            // returns to 1, the menu sprites jump back off screen, and input
                            // returns to the direction listener.
                            camera.position.x = pauseCameraX;
                            camera.position.y = pauseCameraY;
                            camera.zoom = 1f;

                            if (isLandscape) {
                                Assets3.loseLifeButtonSprite.setPosition(loseLifeButtonX + Assets3.resumeButtonRegion.getRegionWidth() + 50, loseLifeButtonY);
                                Assets3.resumeButtonSprite.setPosition(resumeButtonX + Assets3.resumeButtonRegion.getRegionWidth() + 50, resumeButtonY);
                                Assets3.restartButtonSprite.setPosition(restartButtonX + Assets3.resumeButtonRegion.getRegionWidth() + 50, restartButtonY);
                                Assets3.exitButtonSprite.setPosition(exitButtonX + Assets3.resumeButtonRegion.getRegionWidth() + 50, exitButtonY);
                                Assets3.transparentBGSprite.setPosition(Constants3.WIDTH_DEVICE, loseLifeButtonY - 40);
                            } else {
                                Assets3.resumeButtonSprite.setPosition(resumeButtonX, resumeButtonY + (Assets3.restartButtonSprite.getRegionHeight() * 2) + 40);
                                Assets3.loseLifeButtonSprite.setPosition(loseLifeButtonX, loseLifeButtonY + (Assets3.restartButtonSprite.getRegionHeight() * 2) + 40);
                                Assets3.restartButtonSprite.setPosition(restartButtonX, restartButtonY + (Assets3.restartButtonSprite.getRegionHeight() * 2) + 40);
                                Assets3.exitButtonSprite.setPosition(exitButtonX, exitButtonY + (Assets3.restartButtonSprite.getRegionHeight() * 2) + 40);
                                Assets3.transparentBGSprite.setPosition(0, Constants3.HEIGHT_DEVICE);
                            }

                            Gdx.input.setInputProcessor(directionGestureListener);

                            // After a death Repton respawns on the start tile. A boulder or egg
                            // resting there is removed from both the grid and bouldersList, and
                            // the countdown refills.
                            if (state == Constants3.STATE_KILLED || state == Constants3.STATE_TIMED_OUT) {
                                reptonX = reptonLevel.reptonStartX;
                                reptonY = reptonLevel.reptonStartY;
                                if (reptonLevel.levelData[reptonY][reptonX] >= 200) {
                                    reptonLevel.levelData[reptonY][reptonX] = Constants3.REPTON;

                                    this.removeBoulder(reptonX, reptonY);

                                }

                                camera.position.x = (reptonLevel.reptonStartX * 64) + 32;
                                camera.position.y = ((36 - reptonLevel.reptonStartY) * 64) - 32;
                                // Only the countdown refills; the bonus clock keeps falling, so
                                // the time bonus still counts the time before the death.
                                levelTimeLimit = this.origLevelTime;
                            }

                            // MOVING rather than STATIC lets a step interrupted by the pause
                            // finish. With both directions zero, Repton stays put until
                            // reptonPixelsMoved reaches 64.
                            state = Constants3.STATE_MOVING;
                            lastButtonPressed = System.currentTimeMillis();

                            if (playMusic) {
                                Assets3.gameMusic.play();
                            }

                        } else if (OverlapTester.pointInRectangle(plusMinusButtonRectangle, touchPoint.x, touchPoint.y)) {
                            if (playSounds) {
                                Assets3.mouseClickedSound.play(this.soundVolume);
                            }
                            // The plus/minus button slides the pause options in or out.
                            pauseOptionsVisible = !pauseOptionsVisible;
                            tweenButtons(pauseOptionsVisible, false);
                        } else if (reptonLevel.showTAndSButtons && OverlapTester.pointInRectangle(toggleGraphicsButtonRectangle, touchPoint.x, touchPoint.y)) {
                            if (playSounds) {
                                Assets3.mouseClickedSound.play(this.soundVolume);
                            }

                            // Flips between standard and themed mode, tells the configuration
                            // screen, rebuilds sheet names and animations, retextures the map
                            // through toggleGraphics, and saves the choice.
                            if (graphicsMode == Constants3.GRAPHICS_MODE_STANDARD) {
                                graphicsMode = Constants3.GRAPHICS_MODE_THEMED;
                            } else if (graphicsMode == Constants3.GRAPHICS_MODE_THEMED) {
                                graphicsMode = Constants3.GRAPHICS_MODE_STANDARD;
                            }

                            ConfigurationScreen.getInstance().graphicsMode = graphicsMode;
                            ConfigurationScreen.getInstance().graphicsModeText = ConfigurationScreen.getInstance().getGraphicsModeText(graphicsMode);

                            setSpriteSheetAndExplosionNames(levelCol);

                            boolean useModern = false;

                            if (graphicsStyle == Constants3.GRAPHICS_STYLE_MODERN) {
                                useModern = true;
                            }

                            //Call this again to reload textures for level using new Texture Pack
                            Assets3.populateAnimations(spriteSheetName, explosionGraphics, useModern, false);
                            toggleGraphics(spriteSheetName);
                            SharedPreferences.getInstance().setGraphicsMode(graphicsMode);
                            SharedPreferences.getInstance().save();
                        } else if (pauseOptionsVisible && state == Constants3.STATE_PAUSED && OverlapTester.pointInRectangle(loseLifeButtonRectangle, Gdx.input.getX(), Gdx.input.getY())) {
                            // Lose-life restores the play camera, then kills Repton with his cells
                            // cleared, which leads to the normal death flow.
                            state = Constants3.STATE_MOVING;
                            camera.position.x = pauseCameraX;
                            camera.position.y = pauseCameraY;
                            camera.zoom = 1f;
                            reptonKilled(Constants3.STATE_JUST_KILLED, true);
                        } else if (pauseOptionsVisible && OverlapTester.pointInRectangle(exitButtonRectangle, touchPoint.x, touchPoint.y)) {
                            if (playMusic) {
                                Assets3.gameMusic.stop();
                            }
                            // Exit goes to the main menu, stopping music first.
                            game.setScreen(new MainMenuScreen(game, actionResolver));
                        }

                    }
                }
            }

            //Escape key
            if (Gdx.input.isKeyPressed(Input.Keys.ESCAPE)) {
                // Escape leaves for the main menu from any state handled in this branch.
                if (playMusic) {
                    Assets3.gameMusic.stop();
                }
                game.setScreen(new MainMenuScreen(game, actionResolver));
            }

        }
    }

    /**
     * Returns true only when every level of the selected scenario has a nonzero high score in the
     * current mode.
     */
    public boolean unLockAchievement(Scenarios3ListJSON allScenarios) {
        boolean allLevelsComplete = true;

        for (Repton3LevelJSON level : allScenarios.getScenariosList().get(scenarioSelected).getLevels()) {
            if (isTimedMode && Integer.valueOf(level.getHighscoreTimed()) == 0) {
                allLevelsComplete = false;
            }

            if (!isTimedMode && Integer.valueOf(level.getHighscoreUntimed()) == 0) {
                allLevelsComplete = false;
            }
        }

        return allLevelsComplete;
    }

    /**
     * Retextures the whole map for the other graphics mode. It loads the new sheet, gives each
     * cell the region for its tile id from levelData or otherLevelData, resets boulder, egg and
     * creature visuals, and flips currGraphicsType.
     */
    public void toggleGraphics(String spriteSheetName) {

        // Every cell and egg that holds a region of the last toggle's sheet gets a new one below.
        if (tilesTexture != null) {
            tilesTexture.dispose();
        }
        // The sheet is cut into tiles of the map's tile size; the index arithmetic below takes 16
        // tiles per row.
        tilesTexture = new Texture(Gdx.files.internal(spriteSheetName));
        TextureRegion[][] splitTiles = TextureRegion.split(tilesTexture, grafixatorGame.tileWidth, grafixatorGame.tileHeight);

        for (int x = 0; x < layer.getWidth(); x++) {
            for (int y = 0; y < layer.getHeight(); y++) {
                if (layer.getCell(x, y) != null) {

                    // Boulder ids and empty or Repton cells show the empty tile, because boulders
                    // and Repton are drawn as sprites over the map.
                    if (reptonLevel.levelData[ARRAY_START - y][x] >= 200) {
                        layer.getCell(x, y).getTile().setTextureRegion(Assets3.emptyTexture);
                    } else if (reptonLevel.levelData[ARRAY_START - y][x] == Constants3.EMPTY || reptonLevel.levelData[ARRAY_START - y][x] == Constants3.REPTON) {
                        layer.getCell(x, y).getTile().setTextureRegion(Assets3.emptyTexture);
                    } else {
                        // Grid values are tile ids plus 1, and sheet rows hold 16 tiles. A value
                        // of 35 becomes id 34, which is row 34 / 16 = 2, column 34 % 16 = 2.
                        int tileId = reptonLevel.levelData[ARRAY_START - y][x] - 1; //Subtract 1 as tiled map 0 and id 0 is empty tile
                        int otherTileId = reptonLevel.otherLevelData[ARRAY_START - y][x] - 1; //Subtract 1 as tiled map 0 and id 0 is empty tile

                        // Calls alternate between the two layouts: while the two type strings
                        // differ, cells whose ids differ take the other mode's id from
                        // otherLevelData; once currGraphicsType flips to match, the next call uses
                        // levelData's ids again.
                        if (tileId != otherTileId && tileId < 200 && !origGraphicsType.equals(currGraphicsType)) {

                            if (layer.getCell(x, y).getTile() != null && otherTileId < 200) {
                                layer.getCell(x, y).getTile().getTextureRegion().setRegion(splitTiles[otherTileId / 16][otherTileId % 16]);
                            }
                        } else {
                            if (layer.getCell(x, y).getTile() != null && tileId < 200) {
                                layer.getCell(x, y).getTile().getTextureRegion().setRegion(splitTiles[tileId / 16][tileId % 16]);
                            }
                        }
                    }
                }
            }
        }

        //Do for Boulder
        for (Boulder b : reptonLevel.bouldersList) {
            // Eggs take a fixed tile from the new sheet. Boulders reset to the plain rock, and
            // then changeBoulderTexture gives them a random rock in the modern style.
            if (b.isEgg) {
                b.boulderTexture = splitTiles[1][8];
            } else {
                b.boulderTexture = Assets3.rockTexture;
            }
            changeBoulderTexture(b, true, 1);
        }

        // Creatures pick up the animations that populateAnimations has just rebuilt.
        for (Monster m : reptonLevel.monstersList) {
            m.monsterAnimation = Assets3.monsterAnim;
        }

        for (Spirit s : reptonLevel.spiritsList) {
            s.spiritAnimation = Assets3.spiritAnim;
        }

        for (Fungus f : reptonLevel.fungusList) {
            f.fungusAnimation = Assets3.fungusAnim;
        }

        // Swaps currGraphicsType between "S" and blank so the next call takes the other branch
        // above.
        if (currGraphicsType.equals("")) {
            currGraphicsType = "S";
        } else {
            currGraphicsType = "";
        }

    }

    /**
     * Modern-style boulders have four rock images. A push or roll steps textureNumber by xDir and
     * wraps around, so 0 going left becomes 3 and 3 going right becomes 0; isRandom picks one at
     * random instead. Eggs and other styles are unchanged.
     */
    public void changeBoulderTexture(Boulder b, boolean isRandom, int xDir) {
        if (graphicsStyle == Constants3.GRAPHICS_STYLE_MODERN && !b.isEgg) {
            int textureNumber = 0;

            if (isRandom) {
                textureNumber = rand.nextInt(4);
            } else {
                if (xDir == -1) {
                    b.textureNumber = b.textureNumber - 1;

                    if (b.textureNumber < 0) {
                        b.textureNumber = 3;
                    }
                } else {
                    b.textureNumber = b.textureNumber + 1;

                    if (b.textureNumber > 3) {
                        b.textureNumber = 0;
                    }
                }

                textureNumber = b.textureNumber;
            }

            if (textureNumber == 0) {
                b.textureNumber = 0;
                b.boulderTexture = Assets3.rockTexture1;
            } else if (textureNumber == 1) {
                b.textureNumber = 1;
                b.boulderTexture = Assets3.rockTexture2;
            } else if (textureNumber == 2) {
                b.textureNumber = 2;
                b.boulderTexture = Assets3.rockTexture3;
            } else {
                b.textureNumber = 3;
                b.boulderTexture = Assets3.rockTexture4;
            }
        }
    }

    /**
     * The bonus is 900 minus elapsed seconds, with elapsed measured on the bonus clock at 10 units
     * per second, and never below 0. Starting at 3000 with 1800 left gives 900 - 1200 / 10 = 780.
     */
    public int calculateTimeBonus() {
        int timeBonus = 900 - (int) ((origLevelTime - bonusLevelTimeLimit) / 10);

        if (timeBonus < 0) {
            timeBonus = 0;
        }

        return timeBonus;
    }

    /**
     * in slides the pause menu to its resting positions in 0.25 s with Sine.OUT easing, showing
     * resume instead of lose-life when isKilled; otherwise every sprite slides back off screen in
     * 0.2 s. Landscape moves along x from the right, portrait along y from below.
     */
    public void tweenButtons(boolean in, boolean isKilled) {
        //Tween type 3 moves the sprite's x/y position
        if (isLandscape) {

            if (in) {
                if (!isKilled) {
                    Tween.to(Assets3.loseLifeButtonSprite, 3, .25f).target(loseLifeButtonX, loseLifeButtonY).ease(Sine.OUT).start(tweenManager);
                } else {
                    Tween.to(Assets3.resumeButtonSprite, 3, .25f).target(resumeButtonX, resumeButtonY).ease(Sine.OUT).start(tweenManager);
                }
                Tween.to(Assets3.restartButtonSprite, 3, .25f).target(restartButtonX, restartButtonY).ease(Sine.OUT).start(tweenManager);
                Tween.to(Assets3.exitButtonSprite, 3, .25f).target(exitButtonX, exitButtonY).ease(Sine.OUT).start(tweenManager);
                Tween.to(Assets3.transparentBGSprite, 3, .25f).target(restartButtonX - 30, loseLifeButtonY - 40).ease(Sine.OUT).start(tweenManager);
            } else {
                Tween.to(Assets3.resumeButtonSprite, 3, .2f).target(resumeButtonX + Assets3.resumeButtonRegion.getRegionWidth() + 50, resumeButtonY).start(tweenManager);
                Tween.to(Assets3.loseLifeButtonSprite, 3, .2f).target(loseLifeButtonX + Assets3.resumeButtonRegion.getRegionWidth() + 50, loseLifeButtonY).start(tweenManager);
                Tween.to(Assets3.restartButtonSprite, 3, .2f).target(restartButtonX + Assets3.resumeButtonRegion.getRegionWidth() + 50, restartButtonY).start(tweenManager);
                Tween.to(Assets3.exitButtonSprite, 3, .2f).target(exitButtonX + Assets3.resumeButtonRegion.getRegionWidth() + 50, exitButtonY).start(tweenManager);
                Tween.to(Assets3.transparentBGSprite, 3, .2f).target(Constants3.WIDTH_DEVICE, loseLifeButtonY - 40).start(tweenManager);
            }
        } else {
            float startPos = restartButtonY - 30;

            if (in) {
                if (!isKilled) {
                    Tween.to(Assets3.loseLifeButtonSprite, 3, .25f).target(loseLifeButtonX, loseLifeButtonY).ease(Sine.OUT).start(tweenManager);
                } else {
                    Tween.to(Assets3.resumeButtonSprite, 3, .25f).target(resumeButtonX, resumeButtonY).ease(Sine.OUT).start(tweenManager);
                }
                Tween.to(Assets3.restartButtonSprite, 3, .25f).target(restartButtonX, restartButtonY).ease(Sine.OUT).start(tweenManager);
                Tween.to(Assets3.exitButtonSprite, 3, .25f).target(exitButtonX, exitButtonY).ease(Sine.OUT).start(tweenManager);
                Tween.to(Assets3.transparentBGSprite, 3, .25f).target(0, startPos).ease(Sine.OUT).start(tweenManager);
            } else {
                Tween.to(Assets3.resumeButtonSprite, 3, .2f).target(resumeButtonX, resumeButtonY + (Assets3.restartButtonSprite.getRegionHeight() * 2) + 40).start(tweenManager);
                Tween.to(Assets3.loseLifeButtonSprite, 3, .2f).target(loseLifeButtonX, loseLifeButtonY + (Assets3.restartButtonSprite.getRegionHeight() * 2) + 40).start(tweenManager);
                Tween.to(Assets3.restartButtonSprite, 3, .2f).target(restartButtonX, restartButtonY + (Assets3.restartButtonSprite.getRegionHeight() * 2) + 40).start(tweenManager);
                Tween.to(Assets3.exitButtonSprite, 3, .2f).target(exitButtonX, exitButtonY + (Assets3.restartButtonSprite.getRegionHeight() * 2) + 40).start(tweenManager);

                Tween.to(Assets3.transparentBGSprite, 3, .2f).target(0, Constants3.HEIGHT_DEVICE).start(tweenManager);
            }

        }
    }


    /**
     * In timed mode a time capsule refills the countdown; in untimed mode it scores points and is
     * counted instead.
     */
    public void collectTimeCapsule() {
        setTileToEmptyTexture(reptonX, ARRAY_START - reptonY);

        if (playSounds) {
            Assets3.pickupSound.play(this.soundVolume);
        }

        if (isTimedMode) {
            levelTimeLimit = this.origLevelTime;
        } else {
            score = score + (Constants3.POINTS_FOR_TIME_CAPSULES);
            reptonLevel.timeCapsulesCollected++;
        }
    }

    /**
     * A crown lowers the count that gates the time bomb, counts as collected and scores.
     */
    public void collectCrown() {
        reptonLevel.numberOfCrowns--;
        reptonLevel.crownsCollected++;
        setTileToEmptyTexture(reptonX, ARRAY_START - reptonY);
        if (playSounds) {
            Assets3.crownSound.play(this.soundVolume);
        }

        score = score + Constants3.POINTS_FOR_CROWN;
    }

    /**
     * A diamond lowers the count that gates the time bomb, counts toward lifetime diamonds at
     * completion and scores.
     */
    public void collectDiamond() {
        reptonLevel.numberOfDiamonds--;
        reptonLevel.diamondsMunched++;

        score = score + Constants3.POINTS_FOR_DIAMONDS;

        if (playSounds) {
            Assets3.diamondSound.play(this.soundVolume);
        }

        setTileToEmptyTexture(reptonX, ARRAY_START - reptonY);
    }

    /**
     * Zeroing the direction switches draw back to the still sprite, and restarting
     * lastButtonPressed delays the idle animation for another 8000 ms.
     */
    public void stopReptonAnimation() {
        //Arrow keys
        if ((reptonXDir != 0 || reptonYDir != 0) && !(Gdx.input.isKeyPressed(Input.Keys.LEFT)) && !(Gdx.input.isKeyPressed(Input.Keys.RIGHT)) && !(Gdx.input.isKeyPressed(Input.Keys.UP)) && !(Gdx.input.isKeyPressed(Input.Keys.DOWN))) {
            lastButtonPressed = System.currentTimeMillis();
            reptonXDir = 0;
            reptonYDir = 0;
        }
    }

    /**
     * Switches to the overview. It saves the play camera centre, hands input to the map gesture
     * detector, starts auto-zoom, shows the map help once unless Repton is dead, and places the
     * camera to frame a 1920 by 1664 pixel area.
     */
    public void showMap() {
        pauseCameraX = camera.position.x;
        pauseCameraY = camera.position.y;

        Gdx.input.setInputProcessor(mapGestureDector);

        reptonMapListener.setAutoZoom(true, false);
        pauseOptionsVisible = false;

        if (!SharedPreferences.getInstance().getMapHelpBeenShown() && state != Constants3.STATE_KILLED && state != Constants3.STATE_TIMED_OUT) {
            this.actionResolver.showMapHelpMessage();
            SharedPreferences.getInstance().setMapHelpBeenShown(true);
            SharedPreferences.getInstance().save();
        }

        if (isLandscape) {
            // Landscape fits the 1664-pixel height: 1664 / 480 ≈ 3.47. The x centre is derived
            // from a width fit and the y centre sits 80 pixels higher.
            finalZoom = 1664 / camera.viewportHeight;
            finalZoomForWidth = 1920 / camera.viewportWidth;

            float newCameraX = (camera.viewportWidth / 2) + ((finalZoomForWidth * camera.viewportWidth) / 2);
            float newCameraY = (camera.viewportHeight / 2) + ((finalZoom * camera.viewportHeight) / 2);
            camera.position.set(newCameraX, 80 + newCameraY, 0);
            reptonMapListener.setMaximumZoom(finalZoom);
        } else {
            // Portrait fits the 1920-pixel width: 1920 / 480 = 4. Height gives 1664 / 800 = 2.08,
            // so the centre lands at x 240 + 960 + 80 = 1280 and y 400 + 832 = 1232.
            finalZoom = 1920 / camera.viewportWidth;
            finalZoomForHeight = 1664 / camera.viewportHeight;

            float newCameraX = (camera.viewportWidth / 2) + ((finalZoom * camera.viewportWidth) / 2);
            float newCameraY = (camera.viewportHeight / 2) + ((finalZoomForHeight * camera.viewportHeight) / 2);
            camera.position.set(80 + newCameraX, newCameraY, 0);
            reptonMapListener.setMaximumZoom(finalZoom);
        }

        if (playMusic) {
            Assets3.gameMusic.pause();
        }
    }

    /**
     * Scans columns reptonX - 3 to reptonX + 5 and rows reptonY - 7 to reptonY + 6 for diamonds.
     * The first one to win a 1-in-3 roll becomes the sparkle, stored with its map Y. Nothing is
     * scanned while a sparkle is playing.
     */
    public void populateAnimateDiamonds() {
        if (sparkleDiamond == false) {
            for (int x = reptonX - 3; x < reptonX + 6; x++) {
                for (int y = reptonY - 7; y < reptonY + 7; y++) {
                    // The guard only skips columns of 35 or more and negative rows.
                    if (x < 35 && y >= 0) {
                        if (reptonLevel.levelData[y][x] == Constants3.DIAMOND) {
                            if (rand.nextInt(3) == 1 && sparklingDiamondX == -1) {
                                sparklingDiamondX = x;
                                sparklingDiamondY = ARRAY_START - y;
                                sparkleDiamond = true;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same window and 1-in-3 roll as the diamonds, for transporter cells.
     */
    public void populateAnimateTransporters() {
        if (doTransporterAnimation == false) {
            for (int x = reptonX - 3; x < reptonX + 6; x++) {
                for (int y = reptonY - 7; y < reptonY + 7; y++) {
                    if (x < 35 && y >= 0) {
                        if (reptonLevel.levelData[y][x] == Constants3.TRANSPORTER) {
                            if (rand.nextInt(3) == 1 && transporterX == -1) {
                                transporterX = x;
                                transporterY = ARRAY_START - y;
                                doTransporterAnimation = true;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same window as the diamonds, with a 1-in-2 roll for skull cells.
     */
    public void populateAnimateSkulls() {
        if (doSkullAnimation == false) {
            for (int x = reptonX - 3; x < reptonX + 6; x++) {
                for (int y = reptonY - 7; y < reptonY + 7; y++) {
                    if (x < 35 && y >= 0) {
                        if (reptonLevel.levelData[y][x] == Constants3.SKULL) {
                            if (rand.nextInt(2) == 1 && skullX == -1) {
                                skullX = x;
                                skullY = ARRAY_START - y;
                                doSkullAnimation = true;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A key turns every lock on the map into a diamond in both grids and in the tile image. y runs
     * over map rows and is converted to an array row for the grids.
     */
    public void unlockLocks() {
        for (int x = 0; x < layer.getWidth(); x++) {
            for (int y = 0; y < layer.getHeight(); y++) {
                if (reptonLevel.levelData[ARRAY_START - y][x] == Constants3.LOCK) {
                    layer.getCell(x, y).getTile().getTextureRegion().setRegion(Assets3.diamond);
                    reptonLevel.levelData[ARRAY_START - y][x] = Constants3.DIAMOND;
                    reptonLevel.otherLevelData[ARRAY_START - y][x] = Constants3.DIAMOND;
                }
            }

        }

    }

    /**
     * Returns whether Repton may start a step; xDir and yDir are in array terms, so yDir -1 is up.
     * Pushing a boulder sideways is done here as a side effect before true is returned.
     */
    public boolean movePlayer(int xDir, int yDir) {
        boolean canMove = true;

        // No new step while one is running, after a death or time-out, or during transport.
        if (state == Constants3.STATE_MOVING || state == Constants3.STATE_KILLED || state == Constants3.STATE_JUST_KILLED || state == Constants3.STATE_TIMED_OUT || state == Constants3.STATE_TRANSPORTING || state == Constants3.STATE_JUST_TIMED_OUT) {
            canMove = false;
            return canMove;
        }

        if (xDir < 0) {
            if (reptonLevel.levelData[reptonY][reptonX - 1] >= 200) //Is a Boulder
            {
                // A side push needs an empty cell beyond the boulder, and the boulder must not be
                // about to fall into a reserved cell below it. moveBoulder must run before the two
                // writes that follow, because it finds the Boulder by its id at the current cell;
                // the vacated cell then holds REPTON.
                if (reptonLevel.levelData[reptonY][reptonX - 2] == Constants3.EMPTY && reptonLevel.levelData[reptonY + 1][reptonX - 1] != Constants3.TEMPORY_BLOCKER) {
                    moveBoulder(reptonLevel.levelData[reptonY][reptonX - 1], -1);
                    reptonLevel.levelData[reptonY][reptonX - 2] = reptonLevel.levelData[reptonY][reptonX - 1];
                    reptonLevel.levelData[reptonY][reptonX - 1] = Constants3.REPTON;
                    return canMove;
                }
            }
        } else if (xDir > 0) {
            if (reptonLevel.levelData[reptonY][reptonX + 1] >= 200) //Is a Boulder
            {
                if (reptonLevel.levelData[reptonY][reptonX + 2] == Constants3.EMPTY && reptonLevel.levelData[reptonY + 1][reptonX + 1] != Constants3.TEMPORY_BLOCKER) {
                    moveBoulder(reptonLevel.levelData[reptonY][reptonX + 1], 1);
                    reptonLevel.levelData[reptonY][reptonX + 2] = reptonLevel.levelData[reptonY][reptonX + 1];
                    reptonLevel.levelData[reptonY][reptonX + 1] = Constants3.REPTON;
                    return canMove;
                }
            }
        }

        // newPos is the destination cell.
        int newPos = reptonLevel.levelData[reptonY + yDir][reptonX + xDir];

        // A key cell is always enterable. The time bomb opens only when diamonds, crowns and
        // monsters are all gone. Every other value not listed, such as earth, diamonds, skulls,
        // fungus and transporters, is allowed.
        if (newPos != Constants3.KEY) {
            if (newPos == Constants3.TIME_BOMB) {
                if (reptonLevel.numberOfDiamonds != 0 || reptonLevel.numberOfCrowns != 0 || reptonLevel.numberOfMonsters != 0) {
                    canMove = false;
                }
            } else if (newPos == Constants3.WALL ||
                    newPos == Constants3.LEFT_CORNER_UPPER_1 ||
                    newPos == Constants3.LEFT_CORNER_UPPER_2 ||
                    newPos >= 200 || //From Boulder upwards is a boulder
                    newPos == Constants3.CAGE ||
                    newPos == Constants3.LEFT_WALL_1 ||
                    newPos == Constants3.RIGHT_WALL_1 ||
                    newPos == Constants3.RIGHT_CORDER_LOWER_1 ||
                    newPos == Constants3.LEFT_WALL_2 ||
                    newPos == Constants3.RIGHT_WALL_2 ||
                    newPos == Constants3.LEFT_CORNER_LOWER_1 ||
                    newPos == Constants3.LOCK ||
                    newPos == Constants3.DOUBLE_WALL ||
                    newPos == Constants3.BRICKED_WALL ||
                    newPos == Constants3.EGG ||
                    newPos == Constants3.RIGHT_CORNER_UPPER_1 ||
                    newPos == Constants3.RIGHT_CORNER_UPPER_2 ||
                    newPos == Constants3.TOP_WALL_1 ||
                    newPos == Constants3.TOP_WALL_2 ||
                    newPos == Constants3.BOTTOM_WALL_1 ||
                    newPos == Constants3.TEMPORY_BLOCKER ||
                    newPos == Constants3.CAGE_TEMP) {
                canMove = false;
            }
        }
        return canMove;
    }

    /**
     * Transporter records use coordinates five less than array indices. Repton at column 12, row
     * 20 matches fromX 7, fromY 15, and the target is converted back by adding 5. The start tile
     * moves to the destination so later respawns use it.
     */
    public void transportRepton() {
        setTileToEmptyTexture(reptonX, ARRAY_START - reptonY);
        reptonLevel.levelData[reptonY][reptonX] = Constants3.EMPTY;
        for (Transporter t : reptonLevel.transportersList) {
            if (t.fromX == reptonX - 5 && t.fromY == reptonY - 5) {
                reptonX = t.toX + 5;
                reptonY = t.toY + 5;

                camera.position.x = (reptonX * 64) + 32;
                camera.position.y = ((36 - reptonY) * 64) - 32;
                reptonLevel.reptonStartX = reptonX;
                reptonLevel.reptonStartY = reptonY;
            }
        }
    }

    /**
     * monsterY here is an array row and yDir an array step.
     */
    public boolean canMonsterMove(int monsterX, int monsterY, int xDir, int yDir) {
        boolean canMove = false;
        int newPos = reptonLevel.levelData[monsterY + yDir][xDir + monsterX];

        //Prevents Monsters from picking up Diamonds - and picking up and dropping two boulders up to an egg
        if (newPos == Constants3.REPTON || newPos == Constants3.EMPTY || newPos == Constants3.EARTH_1 || newPos == Constants3.EARTH_2 || (newPos < Constants3.BOULDER && newPos != Constants3.DIAMOND && newPos != Constants3.EGG)) {
            canMove = true;
        }
        return canMove;
    }

    /**
     * Only a boulder whose cell holds boulderId moves; with distinct ids that is the pushed one.
     * It jumps a whole column at once with no slide, and any monster it now overlaps is crushed.
     */
    public void moveBoulder(int boulderId, int dir) {
        for (Boulder b : reptonLevel.bouldersList) {
            if (reptonLevel.levelData[ARRAY_START - b.arrayPosY][b.arrayPosX] == boulderId) {
                b.arrayPosX = b.arrayPosX + dir;
                b.isMoving = false;
                b.pixelsMoved = 0;
                if (graphicsStyle == Constants3.GRAPHICS_STYLE_MODERN) {
                    changeBoulderTexture(b, false, dir);
                }
                this.doMonsterCollissionCheck(b);
            }
        }
    }


    /**
     * Draws one frame: the tile map through grafixatorGame, then in one batch the creatures,
     * boulders, animations, Repton, the transporter effect, the arrows and the HUD, switching
     * projection for the screen-space parts.
     */
    public void draw(float delta) {

        Gdx.gl20.glClearColor(0, 0, 0, 1);
        Gdx.gl20.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);


        camera.update();

        batcher.setProjectionMatrix(camera.combined);

        // The tile map is rendered before batcher.begin, so everything drawn afterwards sits on
        // top of it.
        grafixatorGame.render(batcher, camera, 1);

        batcher.begin();

        if (state == Constants3.STATE_PAUSED || state == Constants3.STATE_KILLED || state == Constants3.STATE_TIMED_OUT) {
            // While the overview is shown, four black strips in map pixels cover the edges of the
            // map.
            batcher.draw(Assets3.backgroundBlackTexture, 0, 0, 320, 2304);
            batcher.draw(Assets3.backgroundBlackTexture, 0, 0, 2604, 320);
            batcher.draw(Assets3.backgroundBlackTexture, 2236, 0, 326, 2304);
            batcher.draw(Assets3.backgroundBlackTexture, 0, 1984, 2604, 320);
        }

        // One clock drives the creature and Repton animations; the sparkle, skull and transporter
        // animations keep their own clocks.
        stateTime += Gdx.graphics.getDeltaTime();

        //Monsters, Spirits & Fungus
        this.drawSpirits(batcher, stateTime);
        this.drawMonsters(batcher, stateTime);
        this.drawFungus(batcher, stateTime);

        drawBoulders(batcher);

        this.drawSparklingDiamonds(batcher);
        this.drawTransporterAnimation(batcher);
        this.drawSkullAnimation(batcher);

        // During a shuffle, arrow images are drawn 196 pixels to each side of Repton.
        if (directionGestureListener.reptonShuffleStatus != Constants3.SHUFFLE_NO_SHUFFLE) {
            batcher.draw(Assets3.shuffleLeftRegion, ((reptonXDir * reptonPixelsMoved) + (reptonX * 64)) - 196, ((ARRAY_START - reptonY) * 64));
            batcher.draw(Assets3.shuffleRightRegion, ((reptonXDir * reptonPixelsMoved) + (reptonX * 64)) + 196, ((ARRAY_START - reptonY) * 64));
        }

        // Death and time-out show the explosion, completion shows its own animation, and otherwise
        // the sprite follows the direction: running left or right, the up/down animation, the idle
        // animation after 8000 ms still, or the plain texture.
        if (state == Constants3.STATE_KILLED || state == Constants3.STATE_JUST_KILLED || state == Constants3.STATE_TIMED_OUT || state == Constants3.STATE_JUST_TIMED_OUT || state == Constants3.STATE_LEVEL_JUST_COMPLETED) {
            if (state == Constants3.STATE_LEVEL_JUST_COMPLETED) {
                batcher.draw(Assets3.animLevelCompleted.getKeyFrame(stateTime, false), (reptonXDir * reptonPixelsMoved) + (reptonX * 64), ((reptonYDir * reptonPixelsMoved) + ((ARRAY_START - reptonY)) * 64));
            } else {
                batcher.draw(Assets3.explosionAnim.getKeyFrame(stateTime, true), (reptonXDir * reptonPixelsMoved) + (reptonX * 64), ((reptonYDir * reptonPixelsMoved) + ((ARRAY_START - reptonY)) * 64));
            }
        } else if (reptonXDir > 0) {
            batcher.draw(Assets3.animRunRight.getKeyFrame(stateTime, true), ((reptonXDir * reptonPixelsMoved) + (reptonX * 64)), ((reptonYDir * reptonPixelsMoved) + ((ARRAY_START - reptonY)) * 64));
        } else if (reptonXDir < 0) {
            batcher.draw(Assets3.animRunLeft.getKeyFrame(stateTime, true), ((reptonXDir * reptonPixelsMoved) + (reptonX * 64)), ((reptonYDir * reptonPixelsMoved) + ((ARRAY_START - reptonY)) * 64));
        } else if (reptonYDir != 0) {
            batcher.draw(Assets3.animUpDown.getKeyFrame(stateTime, true), ((reptonXDir * reptonPixelsMoved) + (reptonX * 64)), ((reptonYDir * reptonPixelsMoved) + ((ARRAY_START - reptonY)) * 64));
        } else if (reptonXDir == 0 && reptonYDir == 0 && System.currentTimeMillis() - lastButtonPressed > 8000) {
            batcher.draw(Assets3.animStatic.getKeyFrame(stateTime, true), ((reptonXDir * reptonPixelsMoved) + (reptonX * 64)), ((reptonYDir * reptonPixelsMoved) + ((ARRAY_START - reptonY)) * 64));
        } else {
            batcher.draw(Assets3.reptonTexture, ((reptonXDir * reptonPixelsMoved) + (reptonX * 64)), ((reptonYDir * reptonPixelsMoved) + ((ARRAY_START - reptonY)) * 64));
        }

        if (state == Constants3.STATE_PAUSED || state == Constants3.STATE_KILLED || state == Constants3.STATE_TIMED_OUT) {
            batcher.setProjectionMatrix(mapCamera.combined);

            batcher.setProjectionMatrix(camera.combined);
        }

        // Each frame adds one bar. Expanding draws rings 1 to n around Repton, each 16 pixels
        // further out; collapsing draws rings n up to the maximum, so the innermost ring
        // disappears each frame.
        if (state == Constants3.STATE_TRANSPORTING) {
            numberOfTransporterBars++;

            float barStartX = (reptonX * 64) - 16;
            float barStartY = ((ARRAY_START - reptonY) * 64) + 64;
            float startX;
            float startY;

            if (isTransporterExpanding) {
                for (int t = 1; t <= numberOfTransporterBars; t++) {

                    startX = (reptonX * 64) - (t * 16);
                    startY = ((ARRAY_START - reptonY) * 64) + 48 + (t * 16);

                    //Top Left Corner
                    batcher.draw(Assets3.transporterTopLeft, startX, startY);
                    //Top Right Corner
                    batcher.draw(Assets3.transporterTopRight, startX + 48 + (t * 32), startY);
                    //Top Bar
                    batcher.draw(Assets3.transporterTop, startX + 16, startY, 64 + ((t - 1) * 32), 16);
                    //Left
                    batcher.draw(Assets3.transporterLeft, startX, startY - 32 - ((t) * 32), 16, 64 + ((t - 1) * 32));
                    //Bottom Left Corner
                    batcher.draw(Assets3.transporterBottomLeft, startX, (startY - 80) - ((t - 1) * 32));
                    //Bottom Bar
                    batcher.draw(Assets3.transporterBottom, startX + 16, (startY - 80) - ((t - 1) * 32), 64 + ((t - 1) * 32), 16);
                    //Bottom Right
                    batcher.draw(Assets3.transporterBottomRight, startX + 48 + (t * 32), (startY - 80) - ((t - 1) * 32));
                    //Right
                    batcher.draw(Assets3.transporterRight, startX + 48 + (t * 32), startY - 32 - ((t) * 32), 16, 64 + ((t - 1) * 32));
                }
            } else {

                for (int t = maxNumberOfTransporterBars; t >= numberOfTransporterBars; t--) {

                    startX = (reptonX * 64) - (t * 16);
                    startY = ((ARRAY_START - reptonY) * 64) + 48 + (t * 16);

                    //Top Left Corner
                    batcher.draw(Assets3.transporterTopLeft, startX, startY);
                    //Top Right Corner
                    batcher.draw(Assets3.transporterTopRight, startX + 48 + (t * 32), startY);
                    //Top Bar
                    batcher.draw(Assets3.transporterTop, startX + 16, startY, 64 + ((t - 1) * 32), 16);
                    //Left
                    batcher.draw(Assets3.transporterLeft, startX, startY - 32 - ((t) * 32), 16, 64 + ((t - 1) * 32));
                    //Bottom Left Corner
                    batcher.draw(Assets3.transporterBottomLeft, startX, (startY - 80) - ((t - 1) * 32));
                    //Bottom Bar
                    batcher.draw(Assets3.transporterBottom, startX + 16, (startY - 80) - ((t - 1) * 32), 64 + ((t - 1) * 32), 16);
                    //Bottom Right
                    batcher.draw(Assets3.transporterBottomRight, startX + 48 + (t * 32), (startY - 80) - ((t - 1) * 32));
                    //Right
                    batcher.draw(Assets3.transporterRight, startX + 48 + (t * 32), startY - 32 - ((t) * 32), 16, 64 + ((t - 1) * 32));

                }
            }

            // At full size Repton is moved and the effect collapses from 0 again. At the end of
            // the collapse play resumes, and a destination that is not empty or the time bomb
            // costs a life after any pickup on it is collected.
            if (isTransporterExpanding) {
                if (numberOfTransporterBars >= maxNumberOfTransporterBars) {
                    isTransporterExpanding = false;
                    numberOfTransporterBars = 0;
                    transportRepton();
                }
            } else {
                if (numberOfTransporterBars >= maxNumberOfTransporterBars) {
                    state = Constants3.STATE_STATIC;

                    if (reptonLevel.levelData[reptonY][reptonX] == Constants3.EARTH_1 || reptonLevel.levelData[reptonY][reptonX] == Constants3.EARTH_2) {
                        setTileToEmptyTexture(reptonX, ARRAY_START - reptonY);
                        reptonKilled(Constants3.STATE_JUST_KILLED, true);
                    }

                    if (reptonLevel.levelData[reptonY][reptonX] == Constants3.DIAMOND) {
                        this.collectDiamond();
                        reptonKilled(Constants3.STATE_JUST_KILLED, true);
                    }

                    if (reptonLevel.levelData[reptonY][reptonX] == Constants3.CROWN) {
                        this.collectCrown();
                        reptonKilled(Constants3.STATE_JUST_KILLED, true);
                    }

                    if (reptonLevel.levelData[reptonY][reptonX] == Constants3.PICKUP_TIMECAPSULE) {
                        this.collectTimeCapsule();
                        reptonKilled(Constants3.STATE_JUST_KILLED, true);
                    }

                    if (reptonLevel.levelData[reptonY][reptonX] == Constants3.TIME_BOMB) {
                        setTileToEmptyTexture(reptonX, ARRAY_START - reptonY);
                        reptonKilled(Constants3.STATE_JUST_KILLED, false);
                    }

                    if (reptonLevel.levelData[reptonY][reptonX] != Constants3.EMPTY && reptonLevel.levelData[reptonY][reptonX] != Constants3.TIME_BOMB) {
                        reptonKilled(Constants3.STATE_JUST_KILLED, true);
                    }
                }
            }
        }

        // Arrows are drawn for button schemes only while Repton can move.
        if (movementType >= 2) {
            if (state == Constants3.STATE_STATIC || state == Constants3.STATE_MOVING) {
                drawMovementArrows();
            }
        }


        // drawHud switches the projection to guiCam before drawing, so it must come last in this
        // batch.
        drawHud(batcher);

        batcher.end();
    }


    /**
     * Uses the y-up arrow camera. All four arrows hide once no touch has come for
     * TIME_BEFORE_BUTTONS_DISSAPEAR, and the latched direction is drawn in its active image.
     */
    public void drawMovementArrows() {
        batcher.setProjectionMatrix(guiCamViewport.combined);

        if (System.currentTimeMillis() - lastButtonPressed < Constants3.TIME_BEFORE_BUTTONS_DISSAPEAR) {
            if (movementDirection == Constants3.MOVEMENT_LEFT) {
                batcher.draw(Assets3.buttonLeftActive, leftButtonX, leftButtonY);
            } else {
                batcher.draw(Assets3.buttonLeft, leftButtonX, leftButtonY);
            }

            if (movementDirection == Constants3.MOVEMENT_RIGHT) {
                batcher.draw(Assets3.buttonRightActive, rightButtonX, rightButtonY);
            } else {
                batcher.draw(Assets3.buttonRight, rightButtonX, rightButtonY);
            }

            if (movementDirection == Constants3.MOVEMENT_UP) {
                batcher.draw(Assets3.buttonUpActive, upButtonX, upButtonY);
            } else {
                batcher.draw(Assets3.buttonUp, upButtonX, upButtonY);
            }

            if (movementDirection == Constants3.MOVEMENT_DOWN) {
                batcher.draw(Assets3.buttonDownActive, downButtonX, downButtonY);
            } else {
                batcher.draw(Assets3.buttonDown, downButtonX, downButtonY);
            }
        }
    }

    /**
     * Debug overlay printing grid values for the 7 columns and 11 rows around Repton, from three
     * columns left and five rows up, plus the camera position.
     */
    public void drawArray(SpriteBatch batch) {

        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 11; j++) {
                int number = reptonLevel.levelData[reptonY + j - 5][reptonX + i - 3];
                Assets3.debugFont.draw(batch, number + "", (i * 64) + 36, (j * 64) + 42);
            }
        }


        Assets3.debugFont.draw(batch, camera.position.x + "  " + camera.position.y, camera.position.x, camera.position.y + 300);
    }

    /**
     * Sizes a confirmation box two buttons wide plus 60 pixels. Its height is the wrapped message
     * height plus 60 pixels of padding plus one button, and the top and bottom are placed around
     * the vertical centre.
     */
    public void calculateDialogPosition() {
        dialogWidth = (Assets3.restartButtonSprite.getRegionWidth() * 2) + 20 + 40;

        layout.setText(Assets3.smallInvertedFont, "All progress on the level will be lost, are you sure?", Color.WHITE, dialogWidth, 8, true);
        dialogHeight = (int) layout.height + (30 * 2) + Assets3.restartButtonSprite.getRegionHeight();

        dialogBottomY = (Constants3.HEIGHT_DEVICE / 2) - (dialogHeight / 2) + Assets3.resumeButtonRegion.getRegionHeight() + 10;
        dialogTopY = ((Constants3.HEIGHT_DEVICE / 2) - (dialogHeight / 2) + Assets3.resumeButtonRegion.getRegionHeight()) - 20 - dialogHeight;
    }

    /**
     * Landscape only: fills the area around the map panel with HUD bars and frames the panel with
     * 20-pixel lines and corners sized from mapHeight and mapDisplayWidth.
     */
    public void drawMapBorders(SpriteBatch batcher) {
        if (isLandscape) {
            batcher.draw(Assets3.hudBar, 0, 0, 20, Constants3.HEIGHT_DEVICE);
            batcher.draw(Assets3.hudBar, 0, 0, (mapDisplayWidth) + hudHeight + 20, hudHeight + 20);
            batcher.draw(Assets3.hudBar, 0, (hudHeight) + 20 + mapHeight, (mapDisplayWidth) + hudHeight + 20, hudHeight + 20);
            batcher.draw(Assets3.hudBar, 20 + (mapDisplayWidth), 0, Constants3.WIDTH_DEVICE - (mapDisplayWidth), Constants3.HEIGHT_DEVICE);
            batcher.draw(Assets3.horizLine, 20, hudHeight, mapDisplayWidth, 20);
            batcher.draw(Assets3.horizLine, 20, hudHeight + 20 + mapHeight, mapDisplayWidth, 20);
            batcher.draw(Assets3.vertLine, 0, hudHeight + 20, 20, mapHeight);
            batcher.draw(Assets3.vertLine, 20 + mapDisplayWidth, hudHeight + 20, 20, mapHeight);
            batcher.draw(Assets3.bottomLeftCorner, 0, hudHeight);
            batcher.draw(Assets3.topLeftCorner, 0, hudHeight + 20 + mapHeight);
            batcher.draw(Assets3.bottomRightCorner, (mapDisplayWidth) + 20, hudHeight);
            batcher.draw(Assets3.topRightCorner, (mapDisplayWidth) + 20, hudHeight + 20 + mapHeight);
        }
    }

    //Draw Camera Map
    public void drawMapBordersFullScreen(SpriteBatch batcher) {
        // Landscape only: frames the whole viewport with a 12-pixel bar and 20-pixel lines and
        // corners, then leaves the inverted font white.
        if (isLandscape) {
            batcher.draw(Assets3.hudBar, 0, 0, 12, Constants3.HEIGHT_DEVICE);
            batcher.draw(Assets3.hudBar, 0, 0, camera.viewportWidth - 12, 12);
            batcher.draw(Assets3.hudBar, 0, 468, camera.viewportWidth - 12, 12);
            batcher.draw(Assets3.hudBar, camera.viewportWidth - 12, 0, 12, 480);
            batcher.draw(Assets3.horizLine, 20, 0, camera.viewportWidth - 40, 20);
            batcher.draw(Assets3.horizLine, 20, 460, camera.viewportWidth - 40, 20);
            batcher.draw(Assets3.vertLine, 0, 20, 20, 440);
            batcher.draw(Assets3.vertLine, camera.viewportWidth - 20, 20, 20, 440);
            batcher.draw(Assets3.bottomLeftCorner, 0, 0);
            batcher.draw(Assets3.topLeftCorner, 0, 460);
            batcher.draw(Assets3.bottomRightCorner, camera.viewportWidth - 20, 0);
            batcher.draw(Assets3.topRightCorner, camera.viewportWidth - 20, 460);

            Assets3.smallInvertedFont.setColor(Color.WHITE);
        }
    }

    /**
     * Screen-space HUD in guiCam's y-down coordinates. When stopped it draws the menu panel and
     * buttons, otherwise the plain bar; then it draws the timer, counters, score and the pause
     * button.
     */
    public void drawHud(SpriteBatch batcher) {
        batcher.setProjectionMatrix(guiCam.combined);
        if (state == Constants3.STATE_PAUSED || state == Constants3.STATE_KILLED || state == Constants3.STATE_TIMED_OUT) {
            batcher.draw(Assets3.transparentBG, 0, 0, Constants3.WIDTH_DEVICE, hudHeight);

            if (isLandscape) {
                Assets3.transparentBGSprite.draw(batcher);
            } else {
                Assets3.transparentBGSprite.draw(batcher);
            }
            Assets3.smallInvertedFont.setColor(Color.BLACK);

            if (state == Constants3.STATE_PAUSED || state == Constants3.STATE_KILLED || state == Constants3.STATE_TIMED_OUT) {
                batcher.draw(Assets3.playButton, playButtonRectangle.x, playButtonRectangle.y);
                if (state == Constants3.STATE_PAUSED) {
                    if (pauseOptionsVisible) {
                        batcher.draw(Assets3.minusButton, plusMinusButtonRectangle.x, plusMinusButtonRectangle.y);
                    } else {
                        batcher.draw(Assets3.plusButton, plusMinusButtonRectangle.x, plusMinusButtonRectangle.y);
                    }

                    if (reptonLevel.showTAndSButtons) {
                        if (graphicsMode == Constants3.GRAPHICS_MODE_THEMED) {
                            batcher.draw(Assets3.standardButton, toggleGraphicsButtonRectangle.x, toggleGraphicsButtonRectangle.y);
                        } else {
                            batcher.draw(Assets3.themedButton, toggleGraphicsButtonRectangle.x, toggleGraphicsButtonRectangle.y);
                        }
                    }
                } else {
                    // In the killed and timed-out states the options are forced visible, so the
                    // restart and exit taps in update are accepted without the plus button.
                    pauseOptionsVisible = true;
                }

                // Time-out adds an "Out of Time" label on a green bar, above the menu in landscape
                // and near the top in portrait.
                if (state == Constants3.STATE_TIMED_OUT) {
                    Assets3.smallInvertedFont.setColor(Color.WHITE);
                    layout.setText(Assets3.smallInvertedFont, "Out of Time");

                    if (isLandscape) {
                        batcher.draw(Assets3.greenBar, restartButtonX + ((Assets3.restartButtonSprite.getRegionWidth() / 2) - (layout.width / 2)) - 10, loseLifeButtonY - 75, layout.width + 20, 34);
                        Assets3.smallInvertedFont.draw(batcher, "Out of Time", restartButtonX + ((Assets3.restartButtonSprite.getRegionWidth() / 2) - (layout.width / 2)), loseLifeButtonY - 65);
                    } else {
                        batcher.draw(Assets3.greenBar, (Constants3.WIDTH_DEVICE / 2) - (layout.width / 2) - 10, 90, layout.width + 20, 32);
                        Assets3.smallInvertedFont.draw(batcher, "Out of Time", (Constants3.WIDTH_DEVICE / 2) - (layout.width / 2), 100);
                    }
                }
            }

            Assets3.smallInvertedFont.setColor(Color.WHITE);

            Assets3.resumeButtonSprite.draw(batcher);
            Assets3.loseLifeButtonSprite.draw(batcher);
            Assets3.restartButtonSprite.draw(batcher);
            Assets3.exitButtonSprite.draw(batcher);
        } else {
            batcher.draw(Assets3.hudBar, 0, 0, Constants3.WIDTH_DEVICE, hudHeight);
        }

        // The countdown is shown rounded to steps of 25: 937.4 becomes 937.4 / 25 = 37.496, which
        // rounds to 37 and shows 925.
        if (isTimedMode) {
            batcher.draw(Assets3.miniBomb, bombImageX, 4);
            Assets3.smallInvertedFont.draw(batcher, "" + Math.round(levelTimeLimit / 25) * 25, bombTextX, hudTextY);
        }
        // Classic styles use retro HUD icons and the modern style uses the standard ones; the
        // plain Repton icon sits at y 6 rather than 4.
        if (graphicsStyle >= Constants3.GRAPHICS_STYLE_CLASSIC_1) {
            batcher.draw(Assets3.miniReptonRetro, reptonImageX, 4);
            batcher.draw(Assets3.miniMonsterRetro, monsterImageX, 4);
            batcher.draw(Assets3.miniDiamondRetro, diamondsImageX, 4);
            batcher.draw(Assets3.miniSpiritsRetro, spiritsImageX, 4);
        } else {
            batcher.draw(Assets3.miniRepton, reptonImageX, 6);
            batcher.draw(Assets3.miniMonster, monsterImageX, 4);
            batcher.draw(Assets3.miniDiamond, diamondsImageX, 4);
            batcher.draw(Assets3.miniSpirits, spiritsImageX, 4);
        }
        Assets3.smallInvertedFont.setColor(Color.WHITE);
        Assets3.smallInvertedFont.draw(batcher, "" + reptonLevel.numberOfLives, noReptonsTextX, hudTextY);
        Assets3.smallInvertedFont.draw(batcher, "" + reptonLevel.numberOfMonsters, noMonstersTextX, hudTextY);
        Assets3.smallInvertedFont.draw(batcher, "" + reptonLevel.numberOfDiamonds, noDiamondsTextX, hudTextY);
        Assets3.smallInvertedFont.draw(batcher, "" + reptonLevel.numberOfSpirits, spiritsTextX, hudTextY);
        Assets3.smallInvertedFont.draw(batcher, "" + score, scoreTextX, hudTextY);

        // The pause button is hidden while the overview menu is up, and its tap area is tested in
        // update.
        if (state != Constants3.STATE_PAUSED && state != Constants3.STATE_KILLED && state != Constants3.STATE_TIMED_OUT) {
            batcher.draw(Assets3.pauseButton, Constants3.WIDTH_DEVICE - pauseButtonWid - 5, 5);
        }
    }

    /**
     * Prints the level grid to the console
     */
    public void debugLevel() {
        // Prints rows and columns 4 to 35 of the grid as two-digit values under a header of column
        // numbers 1 to 32, then the number of EGG cells.
        String str = "      ";
        System.out.println("Repton x/y at: " + (reptonX - 3) + " / " + (reptonY - 3) + "  (Repton is 31)");
        int noEggs = 0;

        for (int col = 1; col < 33; col++) {
            str = str + String.format("%02d", col) + "  ";
        }

        str = str + "\n";
        int row = 1;

        for (int y = 4; y < (4 + 32); y++) {
            str = str + String.format("%02d", row) + ":   ";

            for (int x = 4; x < (4 + 32); x++) {
                str = str + String.format("%02d", reptonLevel.levelData[y][x]) + "  ";

                if (reptonLevel.levelData[y][x] == Constants3.EGG) {
                    noEggs++;
                }


            }
            str = str + "\n";
            row++;
        }

        str = str + "****************************************************************************\n\n";
        System.out.println(str);
        System.out.println("\nNumber of Eggs: " + noEggs);
    }


    /**
     * Starts the transporter animation to test the Transporter
     */
    public void transporterTest() {
        // Starts the transporter effect without a transporter cell; transportRepton then moves
        // Repton only if a transporter record matches his tile.
        state = Constants3.STATE_TRANSPORTING;
        numberOfTransporterBars = 0;
        isTransporterExpanding = true;

        if (playSounds) {
            Assets3.transporterSound.play(this.soundVolume);
        }
    }

    /**
     * Builds a sprite sheet path, or the explosion sheet when returnSpriteSheet is false. Themed
     * mode uses the scenario's sheet with A, B or M for the style; standard mode uses the Standard
     * sheet with the level colour. For example, Finale with colour 3, themed, classic A gives
     * data/levels/FinaleA3.png, and standard mode in the modern style gives
     * data/levels/StandardM3.png.
     */
    public String getSpriteSheetName(String scenarioName, boolean returnSpriteSheet, int levelColor) {
        String themeExtension = "6.png";

        if (scenarioName.startsWith("Encore") || scenarioName.startsWith("Finale") || scenarioName.startsWith("Toccata")) {
            themeExtension = levelColor + ".png";
        }

        // Nova, Rainbow and Reptology use the Standard sheets in classic styles, and Reptology
        // uses the level colour in the modern style as well.
        if (scenarioName.startsWith("Nova") || scenarioName.startsWith("Rainbow") || scenarioName.startsWith("Reptology")) {
            if (graphicsStyle == Constants3.GRAPHICS_STYLE_CLASSIC_1 || graphicsStyle == Constants3.GRAPHICS_STYLE_CLASSIC_2) {
                scenarioName = "Standard";
                themeExtension = levelColor + ".png";
            }

            if (scenarioName.startsWith("Reptology") && graphicsStyle == Constants3.GRAPHICS_STYLE_MODERN) {
                themeExtension = levelColor + ".png";
            }
        }

        // Side effect: these scenarios set the graphicsMode field to standard for the rest of the
        // screen, not only for this name.
        if (scenarioName.startsWith("Overture") || scenarioName.startsWith("Prelude")) {
            graphicsMode = Constants3.GRAPHICS_MODE_STANDARD;
        }

        String spriteLocation = "data/levels/";

        if (graphicsMode == Constants3.GRAPHICS_MODE_THEMED) {
            if (graphicsStyle == Constants3.GRAPHICS_STYLE_CLASSIC_1)    //Classic A
            {
                if (returnSpriteSheet) {
                    return spriteLocation + scenarioName + "A" + themeExtension;
                } else {
                    return spriteLocation + "ExplosionA.png";
                }
            } else if (graphicsStyle == Constants3.GRAPHICS_STYLE_CLASSIC_2) //Classic B
            {
                if (returnSpriteSheet) {
                    return spriteLocation + scenarioName + "B" + themeExtension;
                } else {
                    return spriteLocation + "ExplosionB.png";
                }
            } else {

                if (returnSpriteSheet) {
                    if (scenarioName.startsWith("Reptology")) {
                        return spriteLocation + "ReptologyM" + themeExtension;
                    } else {
                        return spriteLocation + scenarioName + "M" + themeExtension;
                    }
                } else {
                    return spriteLocation + "ExplosionM.png";
                }
            }
        } else {
            if (graphicsStyle == Constants3.GRAPHICS_STYLE_CLASSIC_1)    //Classic A
            {
                if (returnSpriteSheet) {
                    return spriteLocation + "StandardA" + levelColor + ".png";
                } else {
                    return spriteLocation + "ExplosionA.png";
                }
            } else if (graphicsStyle == Constants3.GRAPHICS_STYLE_CLASSIC_2) //Classic B
            {
                if (returnSpriteSheet) {
                    return spriteLocation + "StandardB" + levelColor + ".png";
                } else {
                    return spriteLocation + "ExplosionB.png";
                }
            } else {
                if (returnSpriteSheet) {
                    return spriteLocation + "StandardM" + levelColor + ".png";
                } else {
                    return spriteLocation + "ExplosionM.png";
                }
            }

        }

    }

    /**
     * x is a column and y a map Y, so callers pass ARRAY_START - row.
     */
    public void setTileToEmptyTexture(int x, int y) {
        layer.getCell(x, y).getTile().getTextureRegion().setRegion(Assets3.emptyTexture);
    }

    /**
     * Cuts a retro sheet into 16 columns by 4 rows and points each wall, earth, lock, key and
     * diamond cell at the matching region, then gives boulders and eggs their retro images. Cell
     * types without a case keep their current image.
     */
    public void setRetroGraphics(String retroFileName) {
        Texture spriteSheet = new Texture(Gdx.files.internal("data/retro/" + retroFileName));

        TextureRegion[][] tmp = TextureRegion.split(spriteSheet, spriteSheet.getWidth() / 16, spriteSheet.getHeight() / 4);

        int graphicsType = 0;

        for (int x = 0; x < layer.getWidth(); x++) {
            for (int y = 0; y < layer.getHeight(); y++) {
                graphicsType = reptonLevel.levelData[ARRAY_START - y][x];

                if (graphicsType == Constants3.DIAMOND) {
                    layer.getCell(x, y).getTile().getTextureRegion().setRegion(tmp[0][1]);
                } else if (graphicsType == Constants3.WALL) {
                    layer.getCell(x, y).getTile().getTextureRegion().setRegion(tmp[0][6]);
                } else if (graphicsType == Constants3.EARTH_1) {
                    layer.getCell(x, y).getTile().getTextureRegion().setRegion(tmp[1][14]);
                } else if (graphicsType == Constants3.EARTH_2) {
                    layer.getCell(x, y).getTile().getTextureRegion().setRegion(tmp[1][13]);
                } else if (graphicsType == Constants3.LOCK) {
                    layer.getCell(x, y).getTile().getTextureRegion().setRegion(tmp[0][4]);
                } else if (graphicsType == Constants3.KEY) {
                    layer.getCell(x, y).getTile().getTextureRegion().setRegion(tmp[0][5]);
                } else if (graphicsType == Constants3.LEFT_WALL_1 || graphicsType == Constants3.LEFT_WALL_2) {
                    layer.getCell(x, y).getTile().getTextureRegion().setRegion(tmp[0][13]);
                } else if (graphicsType == Constants3.RIGHT_WALL_1 || graphicsType == Constants3.RIGHT_WALL_2) {
                    layer.getCell(x, y).getTile().getTextureRegion().setRegion(tmp[0][14]);
                } else if (graphicsType == Constants3.LEFT_CORNER_UPPER_1 || graphicsType == Constants3.LEFT_CORNER_UPPER_2) {
                    layer.getCell(x, y).getTile().getTextureRegion().setRegion(tmp[0][7]);
                } else if (graphicsType == Constants3.RIGHT_CORNER_UPPER_1 || graphicsType == Constants3.RIGHT_CORNER_UPPER_2) {
                    layer.getCell(x, y).getTile().getTextureRegion().setRegion(tmp[0][8]);
                } else if (graphicsType == Constants3.TOP_WALL_1 || graphicsType == Constants3.TOP_WALL_2) {
                    layer.getCell(x, y).getTile().getTextureRegion().setRegion(tmp[0][11]);
                } else if (graphicsType == Constants3.BOTTOM_WALL_1) {
                    layer.getCell(x, y).getTile().getTextureRegion().setRegion(tmp[0][12]);
                } else if (graphicsType == Constants3.LEFT_CORNER_LOWER_1 || graphicsType == Constants3.LEFT_CORNER_LOWER_2) {
                    layer.getCell(x, y).getTile().getTextureRegion().setRegion(tmp[0][9]);
                } else if (graphicsType == Constants3.RIGHT_CORDER_LOWER_1 || graphicsType == Constants3.RIGHT_CORNER_LOWER_2) {
                    layer.getCell(x, y).getTile().getTextureRegion().setRegion(tmp[0][10]);
                } else if (graphicsType == Constants3.SQUARE_WALL) {
                    layer.getCell(x, y).getTile().getTextureRegion().setRegion(tmp[0][6]);
                } else if (graphicsType == Constants3.BRICKED_WALL) {
                    layer.getCell(x, y).getTile().getTextureRegion().setRegion(tmp[1][12]);
                } else if (graphicsType == Constants3.CIRCLES_4) {
                    layer.getCell(x, y).getTile().getTextureRegion().setRegion(tmp[1][0]);
                } else if (graphicsType == Constants3.CIRCLES_2_HORIZ) {
                    layer.getCell(x, y).getTile().getTextureRegion().setRegion(tmp[1][11]);
                } else if (graphicsType == Constants3.CIRCLES_2_VERT) {
                    layer.getCell(x, y).getTile().getTextureRegion().setRegion(tmp[1][1]);
                }
            }
        }

        //Do for Boulder
        for (Boulder b : reptonLevel.bouldersList) {
            if (b.isEgg) {
                b.boulderTexture = tmp[0][3];
            } else {
                b.boulderTexture = tmp[0][2];
            }
        }
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        // Releases the batch and the last sheet loaded by toggleGraphics.
        batcher.dispose();
        if (tilesTexture != null) {
            tilesTexture.dispose();
        }
    }

    /**
     * A falling boulder has already moved down one map row in arrayPosY, so it is drawn from the
     * row above plus its negative offset. A fall from map y 10 first draws at -16 + 10 * 64 = 624
     * and reaches 576 when it comes to rest at y 9.
     */
    public void drawBoulders(SpriteBatch batcher) {
        for (Boulder b : reptonLevel.bouldersList) {
            if (b.showBoulder) {
                if (b.isMoving) {
                    batcher.draw(b.boulderTexture, (b.arrayPosX * 64), b.pixelsMoved + ((b.arrayPosY + 1) * 64));
                } else {
                    batcher.draw(b.boulderTexture, (b.arrayPosX * 64), b.pixelsMoved + ((b.arrayPosY) * 64));
                }
            }
        }
    }

    /**
     * The sparkle plays only while its cell still holds a diamond. When the animation ends, the
     * column sentinel is reset so populateAnimateDiamonds can choose another.
     */
    public void drawSparklingDiamonds(SpriteBatch batcher) {
        if (sparkleDiamond) {
            diamondSparkleUpdateTime = diamondSparkleUpdateTime + Gdx.graphics.getDeltaTime();

            if (reptonLevel.levelData[ARRAY_START - sparklingDiamondY][sparklingDiamondX] == Constants3.DIAMOND) {
                batcher.draw(Assets3.diamondSparklingAnim.getKeyFrame(diamondSparkleUpdateTime, true), (sparklingDiamondX * 64), (sparklingDiamondY * 64));
            }

            if (Assets3.diamondSparklingAnim.isAnimationFinished(diamondSparkleUpdateTime)) {
                sparkleDiamond = false;
                sparklingDiamondX = -1;
                diamondSparkleUpdateTime = 0;
            }
        }
    }

    /**
     * Same pattern as the sparkle for the chosen transporter cell.
     */
    public void drawTransporterAnimation(SpriteBatch batcher) {
        if (doTransporterAnimation) {

            transporterAnimationUpdateTime = transporterAnimationUpdateTime + Gdx.graphics.getDeltaTime();

            if (reptonLevel.levelData[ARRAY_START - transporterY][transporterX] == Constants3.TRANSPORTER) {
                batcher.draw(Assets3.transporterAnim.getKeyFrame(transporterAnimationUpdateTime, true), (transporterX * 64), (transporterY * 64));
            }

            if (Assets3.transporterAnim.isAnimationFinished(transporterAnimationUpdateTime)) {
                doTransporterAnimation = false;
                transporterX = -1;
                transporterAnimationUpdateTime = 0;
            }
        }
    }

    /**
     * Same pattern as the sparkle for the chosen skull cell.
     */
    public void drawSkullAnimation(SpriteBatch batcher) {
        if (doSkullAnimation) {

            skullAnimationUpdateTime = skullAnimationUpdateTime + Gdx.graphics.getDeltaTime();

            if (reptonLevel.levelData[ARRAY_START - skullY][skullX] == Constants3.SKULL) {
                batcher.draw(Assets3.skullAnim.getKeyFrame(skullAnimationUpdateTime, true), (skullX * 64), (skullY * 64));
            }

            if (Assets3.skullAnim.isAnimationFinished(skullAnimationUpdateTime)) {
                doSkullAnimation = false;
                skullX = -1;
                skullAnimationUpdateTime = 0;
            }
        }
    }

    /**
     * Parameters are a column and an array row, compared against each boulder's map Y through
     * ARRAY_START. Removal goes through the iterator so the list can shrink during the loop.
     */
    public void removeBoulder(int reptonX, int reptonY) {
        Iterator<Boulder> iter = reptonLevel.bouldersList.listIterator();
        while (iter.hasNext()) {
            Boulder b = iter.next();
            if (b.arrayPosX == reptonX && ARRAY_START - b.arrayPosY == reptonY) {
                iter.remove();
            }
        }
    }

}
