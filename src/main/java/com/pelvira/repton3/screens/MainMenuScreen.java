/*
 * Runs the game's front menu as one screen driven by an integer state. The constructor seeds
 * first-run preferences, builds the decorative spirits and the six button hit rectangles, and
 * starts the theme music. Each render call runs update and then draw, and the first call also
 * tweens the menu sprites into place. update moves whichever panel is sliding in or out, polls the
 * back key and taps, and changes state. draw paints the animated map backdrop with a fixed camera,
 * then the menu and the singleton ConfigurationScreen, HelpScreen, AddOnsScreen and
 * LevelSelectScreen panels at their current x offsets; choosing a level hands control to a new
 * GameScreen3.
 */
package com.pelvira.repton3.screens;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.pelvira.repton3.ActionResolver;
import com.pelvira.repton3.Assets3;
import com.pelvira.repton3.Constants3;
import com.pelvira.repton3.OverlapTester;
import com.pelvira.repton3.Utils;
import com.pelvira.repton3.inapppurchases.InAppPurchaseManager;
import com.pelvira.repton3.model.Spirit;
import com.pelvira.repton3.preferences.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Touches are read by polling Gdx.input.justTouched and cam.unproject in update. Every
 * GestureListener method below returns false, so the installed GestureDetector consumes no
 * gesture. isLandscape, cam, tweenManager, BORDER_START_Y_POS and drawHeaderImage are not declared
 * here, so they are inherited through BaseScreen.
 */
public class MainMenuScreen extends BaseScreen implements Screen, GestureDetector.GestureListener {

	/**
	 * World y of the lowest button slot, settings. Each higher slot adds gapBetweenMenus, so new
	 * game sits at menuStartPos + 5 * gapBetweenMenus.
	 */
	public static final int menuStartPos = 50;

	private float reptonXPos = 208;
	private float reptonYPos = 628;

	/**
	 * Index 0 to 5 of the skull currently playing its animation, picked at random in
	 * renderAnimatedSkulls.
	 */
	private int animatedSkull = 0;

	private Random random = new Random();

	/**
	 * Time of the last back-key action. It is set at construction and again whenever back leaves a
	 * sub-panel, and the main-menu exit waits until 300 ms have passed. A back key still held down
	 * from the previous screen, or from closing a panel, therefore does not also quit the app.
	 */
	public long lastBackButtonPressed = System.currentTimeMillis();

	/**
	 * Four spirits that circle a fixed loop of 64-pixel cells on the backdrop. They start one cell
	 * apart on the same row with the same heading, so they follow each other around the loop.
	 */
	public List<Spirit> spiritsList = new ArrayList<Spirit>();

	/**
	 * lastSkullAnimTime starts at 0, so the first renderAnimatedSkulls call picks a skull at once.
	 * skullAnimationUpdateTime is the time into the chosen skull's animation and is reset on each
	 * pick.
	 */
	private long lastSkullAnimTime;
	private float skullAnimationUpdateTime;

	/**
	 * Set on the first render so that call is the only one to run startTween. Later tweens are
	 * started from the back-key handler.
	 */
	private boolean tweenStarted = false;

	Game game;
	ActionResolver actionResolver;

	private Vector3 touchPoint;
	private SpriteBatch batch;

	/**
	 * Fixed 800x480 or 480x800 camera for the backdrop layer. It is separate from the inherited
	 * cam, which draws the menu items and unprojects touches.
	 */
	public OrthographicCamera gameCam;

	//MENU STATE
	private int state = Constants3.MM_STATE_MAIN_MENU;

	//CONFIG VARS
	private ConfigurationScreen configurationScreen;
	/**
	 * Each panel's x offset starts at the screen width, fully off to the right. Scrolling in
	 * lowers it to 0, and scrolling out raises it until it reaches Constants3.WIDTH_DEVICE. The
	 * tap handlers set it back to the width before every scroll-in, because the back key jumps to
	 * another state and leaves the offset at 0.
	 */
	private int xConfigOffSet = Gdx.graphics.getWidth();

	//HELP VARS
	private HelpScreen helpScreen;
	/**
	 * Same scheme as xConfigOffSet, for the help panel.
	 */
	private int xHelpOffSet = Gdx.graphics.getWidth();

	/**
	 * Pixels a panel offset moves per update: 80 on wider displays (width over 800 in landscape,
	 * over 500 in portrait), otherwise 40. On a 1080-pixel-wide portrait screen at 80, a panel
	 * takes 14 updates to arrive: 1080 - 13 * 80 = 40, and the next step to -40 is clamped to 0.
	 */
	private	int scrollSpeed;

	//MENU VARS
	private float margin;
	/**
	 * Left x of every button slot and hit rectangle. It centres the new game sprite on
	 * Constants3.WIDTH_DEVICE in both orientations, while margin uses HEIGHT_DEVICE in landscape.
	 */
	private float menuButtonsX;
	private int xScenarioOffSet = Gdx.graphics.getWidth();

	GestureDetector gestureDetector;
	private LevelSelectScreen levelSelectScreen;

	private int xLevelOffSet = Gdx.graphics.getWidth();
	private AddOnsScreen addOnsScreen;
	private int xAddonsOffSet = Gdx.graphics.getWidth();

	/**
	 * Accumulated frame time that drives the looping spirit animation. It grows by
	 * Gdx.graphics.getDeltaTime, not by the delta passed to render.
	 */
	private float stateTime;

	private int menuXOffset = 0;
	private float oldYPos = -1;

	/**
	 * Cached copies used for click sounds. soundVolume is refreshed only when the settings panel
	 * closes or back returns to the menu.
	 */
	float soundVolume = SharedPreferences.getInstance().getSoundVolume();
	/**
	 * musicVolume is applied to the theme in the constructor and read again only when the settings
	 * panel finishes sliding out.
	 */
	float musicVolume = SharedPreferences.getInstance().getMusicVolume();


	float newGameXPos = 0;

	/**
	 * Vertical distance between button slots: the scaled button height plus a padding of
	 * HEIGHT_DEVICE / 50.
	 */
	float gapBetweenMenus;

	/**
	 * Tap targets in cam coordinates, fixed at construction at the final slot positions. They do
	 * not follow the sprites, so during the entry tween a tap is matched against the slot and not
	 * against the sprite in motion.
	 */
	Rectangle settingsRectange;
	Rectangle helpRectange;
	Rectangle achievementsRectange;
	Rectangle highScoreRectange;
	Rectangle addOnsRectange;
	Rectangle newGameRectange;

	/**
	 * Must run once Gdx is ready, because the field initialisers read Gdx.graphics. It also
	 * installs this screen's GestureDetector as the input processor and saves preferences. The
	 * orientation reported by actionResolver picks the backdrop camera size, the spirits' start
	 * cells, the scroll speed and the margin.
	 */
	public MainMenuScreen(Game game, ActionResolver actionResolver) {

		this.game = game;
		this.actionResolver = actionResolver;
		touchPoint = new Vector3();
		batch = new SpriteBatch();

		tweenStarted = false;

		isLandscape = actionResolver.isLandscape();

		if (isLandscape) {
			gameCam = new OrthographicCamera(800, 480);
			gameCam.setToOrtho(false, 800, 480);

			// Landscape spirits start on row 1 at columns 10 down to 7, all moving left with x
			// direction -1.
			Spirit newSpirit = new Spirit();
			newSpirit.spiritX = 10;
			newSpirit.spiritY = 1;
			newSpirit.spiritXDir = -1;
			newSpirit.spiritAnimation = Assets3.animSpiritMainMenu;

			Spirit newSpirit2 = new Spirit();
			newSpirit2.spiritX = 9;
			newSpirit2.spiritY = 1;
			newSpirit2.spiritXDir = -1;
			newSpirit2.spiritAnimation = Assets3.animSpiritMainMenu;

			Spirit newSpirit3 = new Spirit();
			newSpirit3.spiritX = 8;
			newSpirit3.spiritY = 1;
			newSpirit3.spiritXDir = -1;
			newSpirit3.spiritAnimation = Assets3.animSpiritMainMenu;

			Spirit newSpirit4 = new Spirit();
			newSpirit4.spiritX = 7;
			newSpirit4.spiritY = 1;
			newSpirit4.spiritXDir = -1;
			newSpirit4.spiritAnimation = Assets3.animSpiritMainMenu;

			spiritsList.add(newSpirit);
			spiritsList.add(newSpirit2);
			spiritsList.add(newSpirit3);
			spiritsList.add(newSpirit4);
		} else {
			gameCam = new OrthographicCamera(480, 800);
			gameCam.setToOrtho(false, 480, 800);

			// Portrait spirits start on row 10 at columns 0 down to -3, all moving right. The
			// negative columns lie left of the map's column 0, so the spirits arrive one after
			// another.
			Spirit newSpirit = new Spirit();
			newSpirit.spiritX = 0;
			newSpirit.spiritY = 10;
			newSpirit.spiritXDir = 1;
			newSpirit.spiritAnimation = Assets3.animSpiritMainMenu;

			Spirit newSpirit2 = new Spirit();
			newSpirit2.spiritX = -1;
			newSpirit2.spiritY = 10;
			newSpirit2.spiritXDir = 1;
			newSpirit2.spiritAnimation = Assets3.animSpiritMainMenu;

			Spirit newSpirit3 = new Spirit();
			newSpirit3.spiritX = -2;
			newSpirit3.spiritY = 10;
			newSpirit3.spiritXDir = 1;
			newSpirit3.spiritAnimation = Assets3.animSpiritMainMenu;

			Spirit newSpirit4 = new Spirit();
			newSpirit4.spiritX = -3;
			newSpirit4.spiritY = 10;
			newSpirit4.spiritXDir = 1;
			newSpirit4.spiritAnimation = Assets3.animSpiritMainMenu;

			spiritsList.add(newSpirit);
			spiritsList.add(newSpirit2);
			spiritsList.add(newSpirit3);
			spiritsList.add(newSpirit4);
		}

		// The panels are fetched through getInstance, so their fields (page numbers, yOffset,
		// selections) outlive this screen. The tap handlers reset the fields each panel needs
		// before it slides in.
		configurationScreen = ConfigurationScreen.getInstance();
		helpScreen = HelpScreen.getInstance();

		helpScreen.setIsLandscape(isLandscape);
		
		configurationScreen.setResolver(actionResolver);

		if (isLandscape) {
			if (Gdx.graphics.getWidth() > 800) {
				scrollSpeed = 80;
			} else {
				scrollSpeed = 40;
			}

			// margin centres the new game sprite across the short screen side: HEIGHT_DEVICE here,
			// WIDTH_DEVICE in portrait. If that side were 480 and the sprite 400 wide, margin
			// would be 40, and menuWidth below would be 480 - 2 * 40 = 400.
			margin = Constants3.HEIGHT_DEVICE / 2 - Assets3.newGameSprite.getWidth() / 2;
		} else {
			if (Gdx.graphics.getWidth() > 500) {
				scrollSpeed = 80;
			} else {
				scrollSpeed = 40;
			}

			margin = Constants3.WIDTH_DEVICE / 2 - Assets3.newGameSprite.getWidth() / 2;
		}

		menuButtonsX = Constants3.WIDTH_DEVICE / 2 - Assets3.newGameSprite.getWidth() / 2;

		// First launch only. This block stores default graphics, timer, music and sound settings
		// at full volume, seeds the scenario list and the add-on catalogue as JSON, and zeroes the
		// diamond and timer counters. It then saves, so the flag stays false on later runs.
		if (SharedPreferences.getInstance().getFirstTimeUse()) {
			SharedPreferences.getInstance().setFirstTimeUse(false);
			SharedPreferences.getInstance().setGraphicsStyle(Constants3.GRAPHICS_STYLE_MODERN);
			SharedPreferences.getInstance().setGraphicsMode(Constants3.GRAPHICS_MODE_THEMED);

			SharedPreferences.getInstance().setUserTimerMode(false);

			SharedPreferences.getInstance().setPlayMusic(true);
			SharedPreferences.getInstance().setPlaySounds(true);
			SharedPreferences.getInstance().setMusicVolume(1);
			SharedPreferences.getInstance().setSoundVolume(1);

			/*	WELCOME LEVELS	*/
			SharedPreferences.getInstance().setScenarioData("{\"scenariosList\":[{\"name\":\"Welcome\",\"author\":\"Example Games\",\"description\":\"The Welcome levels are an introduction to the game's features: there is a gradual, step-by-step increase in the skill required to complete each level. You can view the map at any time during the game by tapping the pause button positioned near the top-right of the screen.\",\"ab3ksdkl2k3dk\":\"MA==\",\"zb3ksdk542kab\":\"MA==\",\"sortOrder\":10,\"levels\":[{\"author\":\"Alex Morgan\",\"name\":\"Welcome to Repton's World!\",\"aiejsdkslkd\":\"OTkwMA==\"},{\"author\":\"Alex Morgan\",\"name\":\"Easy Does It\",\"levelColor\":1,\"aiejsdkslkd\":\"OTgwMA==\"},{\"author\":\"Jamie Reed\",\"name\":\"Hitting the Trail\",\"levelColor\":2,\"aiejsdkslkd\":\"OTcwMA==\"},{\"author\":\"Jamie Reed\",\"name\":\"Egyptian Quest\",\"levelColor\":3,\"aiejsdkslkd\":\"OTYwMA==\"}]}]}");

			//Add-Ons JSON
			SharedPreferences.getInstance().setAddOnsData("{\"scenariosGroupList\":[{\"versionNumber\":1,\"name\":\"Mega Bundle\",\"price\":24.96,\"productID\":\"repton3_mega_bundle\",\"description\":\"Value pack containing all of the Repton 3 scenarios at a discounted price.\",\"sortOrder\":100,\"author\":\"Example Games\"},{\"versionNumber\":1,\"name\":\"Repton Symphony\",\"price\":4.12,\"productID\":\"repton3_symphony\",\"description\":\"Five scenarios: Overture, Prelude, Toccata, Finale and Encore.\",\"sortOrder\":200,\"author\":\"Example Games\",\"scenariosList\":[\"Overture\",\"Prelude\",\"Toccata\",\"Finale\",\"Encore\"]},{\"versionNumber\":1,\"name\":\"Around the World\",\"price\":4.12,\"productID\":\"repton3_around_the_world\",\"description\":\"Five scenarios: America, Arctic, Orient, Oceans and Africa.\",\"sortOrder\":300,\"author\":\"Example Games\",\"scenariosList\":[\"America\",\"Arctic\",\"Orient\",\"Oceans\",\"Africa\"]},{\"versionNumber\":1,\"name\":\"The Life of Repton\",\"price\":4.12,\"productID\":\"repton3_the_life_of_repton\",\"description\":\"Five scenarios: Baby, School, Teens, Work and Senior.\",\"sortOrder\":400,\"author\":\"Example Games\",\"scenariosList\":[\"Baby\",\"School\",\"Teens\",\"Work\",\"Senior\"]},{\"versionNumber\":1,\"name\":\"Repton Thru Time\",\"price\":4.12,\"productID\":\"repton3_repton_thru_time\",\"description\":\"Five scenarios: Prehistoric, Egyptian, Victorian, Now and Future.\",\"sortOrder\":500,\"author\":\"Example Games\",\"scenariosList\":[\"Prehistoric\",\"Egyptian\",\"Victorian\",\"Now\",\"Future\"]},{\"versionNumber\":1,\"name\":\"Repton's Adventures\",\"price\":4.12,\"productID\":\"repton3_adventures\",\"description\":\"Five scenarios: Greek (Mythology), Roman, Arabian (Nights), Medieval and Aztec.\",\"sortOrder\":600,\"author\":\"Example Games\",\"scenariosList\":[\"Greek\",\"Roman\",\"Arabian\",\"Medieval\",\"Aztec\"]},{\"versionNumber\":1,\"name\":\"Nova and Rainbow\",\"price\":1.62,\"productID\":\"repton3_nova_and_rainbow\",\"description\":\"Two scenarios: Nova and Rainbow.\",\"sortOrder\":700,\"author\":\"Example Games\",\"scenariosList\":[\"Nova\",\"Rainbow\"]},{\"versionNumber\":1,\"name\":\"Reptology\",\"price\":4.12,\"productID\":\"repton3_reptology\",\"description\":\"Five scenarios: Reptology 1A, Reptology 1B, Reptology 2A, Reptology 2B and Reptology 3.\",\"sortOrder\":650,\"author\":\"Example Games\",\"scenariosList\":[\"Reptology 1A\",\"Reptology 1B\",\"Reptology 2A\",\"Reptology 2B\",\"Reptology 3\"]},{\"name\":\"Restore In-App Purchases\",\"productID\":\"RESTORE\",\"description\":\"Use this option if you have replaced your Android phone/tablet or deleted your purchased levels.  Warning: All progress and high scores will be lost.\",\"sortOrder\":9999999,\"author\":\"\"}]}");

			// Storing 1 means the negative-version check below does not fire on a first run.
			SharedPreferences.getInstance().setLastVersionChecked(1);

			SharedPreferences.getInstance().setDiamondsCollected(0);
			SharedPreferences.getInstance().setLastDiamondAcheivement(0);
			SharedPreferences.getInstance().setTimerChangedCounter(0);

			SharedPreferences.getInstance().save();
		}

		// Read after the first-run block, so a fresh install gets the false value just written.
		boolean isTimedMode = SharedPreferences.getInstance().getUseTimerMode();

		// Runs only while the stored version is negative. Storing 0 afterwards and saving keeps it
		// from repeating on later launches.
		if (SharedPreferences.getInstance().getLastVersionChecked() < 0) {
			System.out.println("CHECKING FOR NEW ADD_ONS . .");
			Utils.checkForNewaddOns(SharedPreferences.getInstance().getLastVersionChecked());
			SharedPreferences.getInstance().setLastVersionChecked(0);
			SharedPreferences.getInstance().save();
		}

		// Installs this screen as the gesture listener, but every listener method returns false;
		// the menu reads touches by polling in update.
		gestureDetector = new GestureDetector(this);
		Gdx.input.setInputProcessor(gestureDetector);

		// Catching the back key keeps the Android back button from closing the app, so update can
		// handle it through Gdx.input.isKeyPressed.
		Gdx.input.setCatchBackKey(true);
		
		SharedPreferences.getInstance().save();

		levelSelectScreen = LevelSelectScreen.getInstance();
		levelSelectScreen.setIsTimedMode(isTimedMode);
		addOnsScreen = AddOnsScreen.getInstance();

		InAppPurchaseManager.getInstance().setActionResolver(actionResolver);
		AddOnsScreen.getInstance().setActionResolver(actionResolver);

		// The volume is applied before the play check. The theme starts only when it is not
		// already playing and music is enabled, so coming back from another screen does not
		// restart it.
		Assets3.setMusicVolume(musicVolume);

		if (!(Assets3.themeMusic.isPlaying()) && (SharedPreferences.getInstance().getPlayMusic()))  {
			Assets3.themeMusic.play();
			Assets3.themeMusic.setLooping(true);
		}

		// HEIGHT_DEVICE / 50 is integer division, for example 800 / 50 = 16 and 854 / 50 = 17.
		int PADDING = Constants3.HEIGHT_DEVICE / 50;

		float menuWidth;

		if (isLandscape) {
			menuWidth = Constants3.HEIGHT_DEVICE - 2 * margin;
		} else {
			menuWidth = Constants3.WIDTH_DEVICE - 2 * margin;
		}
		
		// Scales the help sprite's region to menuWidth and keeps its aspect ratio. For example, a
		// 400x60 region at menuWidth 400 gives a height of 60; with PADDING 16 the gap is 76,
		// which puts the slots at y 50, 126, 202, 278, 354 and 430.
		float menuHeight = (menuWidth / Assets3.howToPlaySprite.getRegionWidth()) * Assets3.howToPlaySprite.getRegionHeight();

		gapBetweenMenus = PADDING + menuHeight;

		// Slots stack upward from menuStartPos in this order: settings, help, achievements, high
		// scores, add-ons, new game.
		settingsRectange = new Rectangle(menuButtonsX, menuStartPos, menuWidth, menuHeight);
		helpRectange = new Rectangle(menuButtonsX, menuStartPos + gapBetweenMenus, menuWidth, menuHeight);
		achievementsRectange = new Rectangle(menuButtonsX, menuStartPos + gapBetweenMenus * 2, menuWidth, menuHeight);
		highScoreRectange = new Rectangle(menuButtonsX, menuStartPos + gapBetweenMenus * 3, menuWidth, menuHeight);
		addOnsRectange = new Rectangle(menuButtonsX, menuStartPos + gapBetweenMenus * 4, menuWidth, menuHeight);
		newGameRectange = new Rectangle(menuButtonsX, menuStartPos + gapBetweenMenus * 5, menuWidth, menuHeight);

	}

	/**
	 * Sets the six menu sprites to staggered start points, then tweens each over 0.3 seconds to
	 * its slot at menuButtonsX. Tween type 3 is interpreted by the tween accessor registered for
	 * the sprite type. Because the positions are set outright, this also undoes the sideways shift
	 * that moveMenuSprites gave the sprites while a panel was open.
	 */
	public void startTween() {
		// Place the menu sprites at staggered start positions, then tween them into their slots
		float startYPos = 100;

		Assets3.newGameSprite.setPosition(0, startYPos + (gapBetweenMenus * 4));
		Assets3.addOnsSprite.setPosition(margin * 2, startYPos + (gapBetweenMenus * 3));
		Assets3.highScoresSprite.setPosition(0, startYPos + (gapBetweenMenus * 2));
		Assets3.achievementsSprite.setPosition(0, startYPos + (gapBetweenMenus * 3));
		Assets3.howToPlaySprite.setPosition(margin * 4, startYPos + (gapBetweenMenus * 1));
		Assets3.settingsSprite.setPosition(0, startYPos);

	    // Start heights come from startYPos 100 but targets from menuStartPos 50, so the sprites
	    // move vertically as well. Their x starts at 0, margin * 2 or margin * 4, so they travel
	    // different distances.
	    Tween.to(Assets3.newGameSprite, 3, 0.3f).target(menuButtonsX, menuStartPos + gapBetweenMenus * 5).start(tweenManager);
	    Tween.to(Assets3.addOnsSprite, 3, 0.3f).target(menuButtonsX, menuStartPos + gapBetweenMenus * 4).start(tweenManager);
	    Tween.to(Assets3.highScoresSprite, 3, 0.3f).target(menuButtonsX, menuStartPos + gapBetweenMenus * 3).start(tweenManager);
	    Tween.to(Assets3.achievementsSprite, 3, 0.3f).target(menuButtonsX, menuStartPos + gapBetweenMenus * 2).start(tweenManager);
	    Tween.to(Assets3.howToPlaySprite, 3, 0.3f).target(menuButtonsX, menuStartPos + gapBetweenMenus).start(tweenManager);
	    Tween.to(Assets3.settingsSprite, 3, 0.3f).target(menuButtonsX, menuStartPos).start(tweenManager);
	}

	/**
	 * update runs before draw, so state changes made this frame show at once. startTween is called
	 * after the first draw, so that frame shows the shared Assets3 sprites at whatever positions
	 * they already held.
	 */
	@Override
	public void render(float delta) {
		update(delta);
		draw(delta);

		if (tweenStarted == false) {
			tweenStarted = true;
			
			startTween();
		}
	}

	/**
	 * Draws in two camera spaces within one batch. Through gameCam it draws the map, spirits,
	 * skulls and a transparentBG overlay. It then switches to cam and draws the header and menu
	 * sprites (while the menu shows or a panel slides), followed by the current state's panel at
	 * its x offset.
	 */
	public void draw(float delta) {

		GL20 gl = Gdx.gl;
		gl.glClearColor(0, 0, 0, 1);
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		cam.update();
		gameCam.update();

		batch.begin();
		batch.setProjectionMatrix(gameCam.combined);

        stateTime += Gdx.graphics.getDeltaTime();

        if (isLandscape) {
        	batch.draw(Assets3.reptonMapHoriz, 0, 0);
        } else { 
        	batch.draw(Assets3.reptonMap, 0, 0);
        }
        renderSpirits(batch, stateTime);

        renderAnimatedSkulls(batch, stateTime);

        // transparentBG is stretched over the whole backdrop after the spirits and skulls, so it
        // sits above them and below the menu.
        if (isLandscape) {
        	batch.draw(Assets3.transparentBG, 0, 0, 800, 480);
        } else {
        	batch.draw(Assets3.transparentBG, 0, 0, 480, 800);
        }

		// Changing the projection between begin and end makes SpriteBatch flush what it holds, so
		// the backdrop is drawn with gameCam before the switch.
		batch.setProjectionMatrix(cam.combined);

        // Menu buttons are drawn in the main menu and during every panel slide except the
        // level-select ones, so they are seen moving aside as a panel comes in.
        if (state == Constants3.MM_STATE_MAIN_MENU || state == Constants3.MM_STATE_CONFIG_SCROLLING_IN || state == Constants3.MM_STATE_CONFIG_SCROLLING_OUT ||
        		state == Constants3.MM_STATE_HELP_SCROLLING_IN  || state == Constants3.MM_STATE_HELP_SCROLLING_OUT ||
        		state == Constants3.MM_STATE_ADDONS_SCROLLING_IN || state == Constants3.MM_STATE_ADDONS_SCROLLING_OUT ||
        		state == Constants3.MM_STATE_SCENARIO_SELECT_SCROLLING_IN || state == Constants3.MM_STATE_SCENARIO_SELECT_SCROLLING_OUT) {

        	super.drawHeaderImage(batch, 0);
            Assets3.newGameSprite.draw(batch);
            Assets3.addOnsSprite.draw(batch);
    		Assets3.highScoresSprite.draw(batch);

    		// When getSignedInGPGS is false, the sign-in button is right-aligned on the
    		// high-scores sprite at the same y, and likewise on the achievements sprite below.
    		if (!actionResolver.getSignedInGPGS()) {
    			batch.draw(Assets3.signInButton, Assets3.highScoresSprite.getX() + Assets3.highScoresSprite.getWidth() - Assets3.signInButton.getWidth(), Assets3.highScoresSprite.getY());
	        }

    		Assets3.achievementsSprite.draw(batch);

    		if (!actionResolver.getSignedInGPGS()) {
    			batch.draw(Assets3.signInButton, Assets3.achievementsSprite.getX() + Assets3.achievementsSprite.getWidth() - Assets3.signInButton.getWidth(), Assets3.achievementsSprite.getY());
	        }

    		Assets3.howToPlaySprite.draw(batch);
    		Assets3.settingsSprite.draw(batch);
        }

        if (state == (Constants3.MM_STATE_CONFIG_SCROLLING_IN) || state == (Constants3.MM_STATE_CONFIG_SCREEN) || state == (Constants3.MM_STATE_CONFIG_SCROLLING_OUT)) {
        	configurationScreen.render(batch, xConfigOffSet);
        } else if (state == (Constants3.MM_STATE_HELP_SCROLLING_IN)  || state == (Constants3.MM_STATE_HELP_SCREEN) || state == (Constants3.MM_STATE_HELP_SCROLLING_OUT)) {
        	helpScreen.render(batch, xHelpOffSet);
        } else if (state == (Constants3.MM_STATE_ADDONS_SCROLLING_IN)  || state == (Constants3.MM_STATE_ADDONS_SCREEN) || state == (Constants3.MM_STATE_ADDONS_SCROLLING_OUT)) {
        	addOnsScreen.render(batch, xAddonsOffSet);
        } else if (state == (Constants3.MM_STATE_SCENARIO_SELECT_SCROLLING_IN) || state == (Constants3.MM_STATE_SCENARIO_SELECT) || state == (Constants3.MM_STATE_SCENARIO_SELECT_SCROLLING_OUT) ||
        		state == (Constants3.MM_STATE_LEVEL_SELECT_SCROLLING_IN) || state == (Constants3.MM_STATE_LEVEL_SELECT_SCROLLING_OUT)) {
        	// The scenario panel is also drawn while the level panel slides. The level panel is
        	// drawn after it, so the level list slides over the scenario list.
        	levelSelectScreen.renderScenario(batch, xScenarioOffSet);
        }
        
        if (state == (Constants3.MM_STATE_LEVEL_SELECT_SCROLLING_IN) || state == (Constants3.MM_STATE_LEVEL_SELECT) || state == (Constants3.MM_STATE_LEVEL_SELECT_SCROLLING_OUT)) {
        	levelSelectScreen.renderLevel(batch, xLevelOffSet);
        }

		batch.end();
	}

	/**
	 * At most one branch of the chain below runs per call. Then the back key and any new tap are
	 * checked against the resulting state. tweenManager advances last, so tweens started by the
	 * back key this frame move at once.
	 */
	public void update(float delta) {

		// Spirits move only on the main menu and the help page, so they stand still while other
		// panels are open or sliding.
		if (state == Constants3.MM_STATE_MAIN_MENU || state == Constants3.MM_STATE_HELP_SCREEN) {
			updateSpiritsPositions();
		}

		// Scroll-in: the panel offset drops by scrollSpeed each update and is clamped to 0 on
		// arrival, when the resting state takes over. Meanwhile the menu sprites shift left by
		// MENU_SCROLL_SPEED per update.
		if (state == Constants3.MM_STATE_CONFIG_SCROLLING_IN) {
			xConfigOffSet-=scrollSpeed;

			if (xConfigOffSet <= 0) {
				xConfigOffSet = 0;
				state = Constants3.MM_STATE_CONFIG_SCREEN;
			}

			menuXOffset-=Constants3.MENU_SCROLL_SPEED;
			moveMenuSprites(-1);
		} else if (state == Constants3.MM_STATE_CONFIG_SCROLLING_OUT) {
			xConfigOffSet+=scrollSpeed;

			if (xConfigOffSet >= Constants3.WIDTH_DEVICE) {
				state = Constants3.MM_STATE_MAIN_MENU;
				soundVolume = SharedPreferences.getInstance().getSoundVolume();
				musicVolume = SharedPreferences.getInstance().getMusicVolume();

			}

			menuXOffset+=Constants3.MENU_SCROLL_SPEED;
			moveMenuSprites(1);
		} else if (state == Constants3.MM_STATE_HELP_SCROLLING_IN) {
			xHelpOffSet-=scrollSpeed;

			if (xHelpOffSet <= 0) {
				xHelpOffSet = 0;
				state = Constants3.MM_STATE_HELP_SCREEN;
			}

			menuXOffset-=Constants3.MENU_SCROLL_SPEED;
			moveMenuSprites(-1);
		} else if (state == Constants3.MM_STATE_HELP_SCROLLING_OUT) {
			xHelpOffSet+=scrollSpeed;

			if (xHelpOffSet >= Constants3.WIDTH_DEVICE) {
				state = Constants3.MM_STATE_MAIN_MENU;
			}

			menuXOffset+=Constants3.MENU_SCROLL_SPEED;
			moveMenuSprites(1);
		} else if (state == Constants3.MM_STATE_ADDONS_SCROLLING_IN) {
			xAddonsOffSet-=scrollSpeed;

			if (xAddonsOffSet <= 0) {
				xAddonsOffSet = 0;
				state = Constants3.MM_STATE_ADDONS_SCREEN;
			}

			menuXOffset-=Constants3.MENU_SCROLL_SPEED;
			moveMenuSprites(-1);
		} else if (state == Constants3.MM_STATE_ADDONS_SCROLLING_OUT) {
			xAddonsOffSet+=scrollSpeed;

			if (xAddonsOffSet >= Constants3.WIDTH_DEVICE) {
				state = Constants3.MM_STATE_MAIN_MENU;
			}

			menuXOffset+=Constants3.MENU_SCROLL_SPEED;
			moveMenuSprites(1);
		} else if (state == Constants3.MM_STATE_CONFIG_SCREEN) {
			configurationScreen.update(game, delta);
		} else if (state == Constants3.MM_STATE_HELP_SCREEN) {
			helpScreen.update(game, delta);
		} else if (state == Constants3.MM_STATE_ADDONS_SCREEN) {
			addOnsScreen.update(game, delta);
		} else if (state == Constants3.MM_STATE_SCENARIO_SELECT || state == Constants3.MM_STATE_LEVEL_SELECT) {
			// A single update call serves both the scenario and the level lists, which are told
			// apart by the state argument.
			levelSelectScreen.update(game, delta, state);
		} else if (state == Constants3.MM_STATE_SCENARIO_SELECT_SCROLLING_IN) {
			xScenarioOffSet-=scrollSpeed;

			if (xScenarioOffSet <= 0) {
				xScenarioOffSet = 0;
				state = Constants3.MM_STATE_SCENARIO_SELECT;
			}

			menuXOffset-=Constants3.MENU_SCROLL_SPEED;
			moveMenuSprites(-1);
		} else if (state == Constants3.MM_STATE_SCENARIO_SELECT_SCROLLING_OUT) {
			xScenarioOffSet+=scrollSpeed;

			if (xScenarioOffSet >= Constants3.WIDTH_DEVICE) {
				state = Constants3.MM_STATE_MAIN_MENU;
			}

			menuXOffset+=Constants3.MENU_SCROLL_SPEED;
			moveMenuSprites(1);
		} else if (state == Constants3.MM_STATE_LEVEL_SELECT_SCROLLING_IN) {
			xLevelOffSet-=scrollSpeed;

			if (xLevelOffSet <= 0) {
				xLevelOffSet = 0;
				state = Constants3.MM_STATE_LEVEL_SELECT;
				// LevelSelectScreen is passed the new state through setInputProcessor when the
				// level panel arrives, and again when it starts sliding out.
				LevelSelectScreen.getInstance().setInputProcessor(state);
			}

			menuXOffset-=Constants3.MENU_SCROLL_SPEED;
			moveMenuSprites(-1);
		} else if (state == Constants3.MM_STATE_LEVEL_SELECT_SCROLLING_OUT) {
			xLevelOffSet+=scrollSpeed;

			if (xLevelOffSet >= Constants3.WIDTH_DEVICE) {
				// Sliding the level panel out returns to the scenario list, not to the main menu.
				state = Constants3.MM_STATE_SCENARIO_SELECT;
			}

			menuXOffset+=Constants3.MENU_SCROLL_SPEED;
			moveMenuSprites(1);
		}
		
		// Polled every frame, so a held key repeats. From a resting sub-panel, back jumps straight
		// to the main menu with no slide and restarts the entry tween. The 300 ms gap on
		// lastBackButtonPressed keeps that same press from then exiting the app.
		if (Gdx.input.isKeyPressed(Input.Keys.BACK)) {
			if (state == Constants3.MM_STATE_MAIN_MENU) {
				if (System.currentTimeMillis() - lastBackButtonPressed > 300) {
					Gdx.app.exit();
				}

			} else if (state == Constants3.MM_STATE_HELP_SCREEN || state == Constants3.MM_STATE_ADDONS_SCREEN ||
					state == Constants3.MM_STATE_CONFIG_SCREEN|| state == Constants3.MM_STATE_SCENARIO_SELECT) {
				if (state == Constants3.MM_STATE_HELP_SCREEN) {
					// Resets help to its first page so it reopens there.
					helpScreen.pageNumber = 1;
				}

				state = Constants3.MM_STATE_MAIN_MENU;
				// Settings may have changed the volume that click sounds use.
				soundVolume = SharedPreferences.getInstance().getSoundVolume();
				lastBackButtonPressed = System.currentTimeMillis();
				startTween();
			} else if (state == Constants3.MM_STATE_LEVEL_SELECT) {
				// From level select, back returns to the scenario list with no slide. xLevelOffSet
				// stays 0 until the next scroll-in resets it.
				state = Constants3.MM_STATE_SCENARIO_SELECT;
				lastBackButtonPressed = System.currentTimeMillis();
				startTween();
			}
		}
		
		if (Gdx.input.justTouched()) {
			// Screen coordinates are unprojected through cam, the same space as the hit rectangles
			// and the panel offsets.
			cam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));

			int x = (int)touchPoint.x;
			int y = (int)touchPoint.y;

			/*	MAIN MENU PAGE	*/
        	if (state == Constants3.MM_STATE_MAIN_MENU) {
					// Button rectangles are tested only while the main menu rests. Each of the
					// first four buttons starts a slide: it puts its panel offset at the screen
					// width and sets that panel's scroll-in state.
					if (OverlapTester.pointInRectangle(settingsRectange, x ,y) ) {
							xConfigOffSet = Gdx.graphics.getWidth();
							state = Constants3.MM_STATE_CONFIG_SCROLLING_IN;

							// Settings and scenario select call Assets3.loadRedBackground, and
							// add-ons calls loadOrangeBackground, before the panel slides in.
							Assets3.loadRedBackground();

	                        if (SharedPreferences.getInstance().getPlaySounds())
	                        	Assets3.mouseClickedSound.play(soundVolume);
					} else if (OverlapTester.pointInRectangle(helpRectange, x ,y) ) {
							xHelpOffSet = Gdx.graphics.getWidth();
							state = Constants3.MM_STATE_HELP_SCROLLING_IN;

							// Clears the help singleton's credits position and touch tracking, so
							// each visit starts from the same state.
							HelpScreen.getInstance().resetCreditsPos();
							HelpScreen.getInstance().touchedPoints.clear();
							HelpScreen.getInstance().noTimesScreenTouched = 0;
	
	                        if (SharedPreferences.getInstance().getPlaySounds())
	                        	Assets3.mouseClickedSound.play(soundVolume);
					} else if (OverlapTester.pointInRectangle(addOnsRectange, x ,y)) {
							xAddonsOffSet = Gdx.graphics.getWidth();		//SET OFFSCREEN
							state = Constants3.MM_STATE_ADDONS_SCROLLING_IN;

							// Zeroes the add-ons list's vertical offset before it slides in.
							AddOnsScreen.getInstance().yOffset = 0;	
							AddOnsScreen.getInstance().setInputProcessor();
							Assets3.loadOrangeBackground();

	                        if (SharedPreferences.getInstance().getPlaySounds())
	                        	Assets3.mouseClickedSound.play(soundVolume);
					} else if (OverlapTester.pointInRectangle(newGameRectange, x ,y) ) {
							xScenarioOffSet = Gdx.graphics.getWidth();
							state = Constants3.MM_STATE_SCENARIO_SELECT_SCROLLING_IN;
							Assets3.loadRedBackground();

							LevelSelectScreen.getInstance().yOffset = 0;
							LevelSelectScreen.getInstance().setInputProcessor(state);

	                        if (SharedPreferences.getInstance().getPlaySounds())
	                        	Assets3.mouseClickedSound.play(soundVolume);
					} else if (OverlapTester.pointInRectangle(highScoreRectange, x ,y) ) {
							// High scores and achievements open no panel and play no click sound.
							// When signed in they ask actionResolver for the leaderboard or
							// achievements; otherwise they start a sign-in.
							if (actionResolver.getSignedInGPGS()) {
								actionResolver.getLeaderboardGPGS();
							} else {
								actionResolver.loginGPGS();
							}
					} else if (OverlapTester.pointInRectangle(achievementsRectange, x ,y) ) {
							if (actionResolver.getSignedInGPGS()) {
								actionResolver.getAchievementsGPGS();
							} else {
								actionResolver.loginGPGS();
							}
					}

        	} else if (state == Constants3.MM_STATE_CONFIG_SCREEN) {
        		// In the settings panel, any tap below BORDER_START_Y_POS slides the panel out.
        		if (y < BORDER_START_Y_POS) {
        			state = Constants3.MM_STATE_CONFIG_SCROLLING_OUT;

					if (SharedPreferences.getInstance().getPlaySounds())
                    	Assets3.mouseClickedSound.play(soundVolume);
        		}
        	} else if (state == Constants3.MM_STATE_HELP_SCREEN) {
          		// Before the last help page, taps are tested against the back and next rectangles.
          		// On page 1, back slides help out; on later pages it steps down one page and
          		// restarts alpha at 0.2. On the last page, any tap below BORDER_START_Y_POS - 20
          		// slides out silently and resets help to page 1.
          		if (helpScreen.pageNumber < HelpScreen.NO_HELP_PAGES) {
        			if (OverlapTester.pointInRectangle(helpScreen.backButtonRectangle ,x ,y) ) {

	                        if (SharedPreferences.getInstance().getPlaySounds())
	                        	Assets3.mouseClickedSound.play(soundVolume);
	
	                        if (helpScreen.pageNumber == 1) {
	                        	state = Constants3.MM_STATE_HELP_SCROLLING_OUT;
	                    	} else {
	                        	helpScreen.alpha = 0.2f;
	                    		helpScreen.pageNumber--;
	                    	}
        			}
	
            		// pageNumber is tested again because the back check above may have just
            		// changed it. next can raise it at most to NO_HELP_PAGES.
            		if (OverlapTester.pointInRectangle(helpScreen.nextButtonRectangle,x ,y) && helpScreen.pageNumber < HelpScreen.NO_HELP_PAGES) {

                        if (SharedPreferences.getInstance().getPlaySounds())
                        	Assets3.mouseClickedSound.play(soundVolume);

                    	helpScreen.alpha = 0.2f;
            			helpScreen.pageNumber++;
            		}
        		} else if (y < BORDER_START_Y_POS - 20) {
                	state = Constants3.MM_STATE_HELP_SCROLLING_OUT;
                	
                	helpScreen.pageNumber = 1;

        		}
        	} else if (state == Constants3.MM_STATE_SCENARIO_SELECT) {
        		// The strip below the border splits at half width. The left half slides back to
        		// the main menu; the right half resets the level list's offset and slides the
        		// level panel in.
        		if (y < BORDER_START_Y_POS - 20) {

                    if (SharedPreferences.getInstance().getPlaySounds())
                    	Assets3.mouseClickedSound.play(soundVolume);

        			if (x < Constants3.WIDTH_DEVICE / 2) {
        				state = Constants3.MM_STATE_SCENARIO_SELECT_SCROLLING_OUT;
        			} else {
        				xLevelOffSet = Gdx.graphics.getWidth();
        				state = Constants3.MM_STATE_LEVEL_SELECT_SCROLLING_IN;
        				LevelSelectScreen.getInstance().yOffset = 0;
        			}
        		}
        	} else if (state == Constants3.MM_STATE_ADDONS_SCREEN) {
        		if (y < BORDER_START_Y_POS - 20) {
	                    if (SharedPreferences.getInstance().getPlaySounds())
	                    	Assets3.mouseClickedSound.play(soundVolume);

	        			// Same split for add-ons. The left half slides back, and the right half
	        			// acts on AddOnsScreen.selectedProductId.
	        			if (x < Constants3.WIDTH_DEVICE / 2) {
		        			state = Constants3.MM_STATE_ADDONS_SCROLLING_OUT;
	        			} else {
        					// Buying goes through PurchaseSystem only on Android with local
        					// storage. Otherwise the selected product is passed to
        					// InAppPurchaseManager.checkTransaction instead.
        					if (Gdx.files.isLocalStorageAvailable() && Gdx.app.getType().equals(Application.ApplicationType.Android)) {
        						Gdx.app.log(Constants3.TAG, "Local Storage Path:  " + Gdx.files.getLocalStoragePath());
        						Gdx.app.log(Constants3.TAG, "About to Purchase:  Free Disk Space:  " + actionResolver.getFreeDiskSpace(Gdx.files.getLocalStoragePath()));
        						Gdx.app.log(Constants3.TAG, "About to Purchase:  FormattedFree Disk Space:  " + Utils.formatSize(actionResolver.getFreeDiskSpace(Gdx.files.getLocalStoragePath())));

            					String productID = AddOnsScreen.getInstance().selectedProductId;
            					Gdx.app.log(Constants3.TAG, "Trying to purchase:  " + productID);

            					// The RESTORE entry from the catalogue needs 2,621,440 bytes free
            					// (2.5 x 1024 x 1024) and an installed PurchaseSystem.
            					if (productID.equals("RESTORE")) {
            						AddOnsScreen.getInstance().yOffset = 0;

            						if (actionResolver.getFreeDiskSpace(Gdx.files.getLocalStoragePath()) < 2621440L) {  //Min of 2.5M
                		        		actionResolver.showMessage("Repton Error", "You have insufficient internal Disk Space on your device to Restore In-App Purchases.  Approx 2.5MB is needed.");
                		        	} else {
            					      	if (PurchaseSystem.installed()) PurchaseSystem.purchaseRestore();
            					      	else actionResolver.showMessage("Repton Error", "You are not able to make purchases.  Please check that you are logged into your Google Account.");
                		        	}
            					} else {

                					// The bundle needs the same 2.5 MB, and any other product
                					// needs 204,800 bytes (200 x 1024). For example, 1,000,000
                					// bytes free allows a single pack but refuses the bundle.
                					if (productID.equals("repton3_mega_bundle") && (actionResolver.getFreeDiskSpace(Gdx.files.getLocalStoragePath()) < 2621440L)) {  //2.5M
                		        		actionResolver.showMessage("Repton Error", "You are running low on internal Disk Space on your device.  Approx 2.5 MB is needed to purchase the Mega Bundle.");
                					} else if (!productID.equals("repton3_mega_bundle") && (actionResolver.getFreeDiskSpace(Gdx.files.getLocalStoragePath()) < 204800L)) { //200KB
                		        		actionResolver.showMessage("Repton Error", "You are running low on internal Disk Space on your device.  Please free up some more space and try again.");
                					} else {                					
                      					if (PurchaseSystem.installed()) PurchaseSystem.purchase(productID);
                      					else actionResolver.showMessage("Repton Error", "You are not able to make purchases.  Please check that you are logged into your Google Account.");
                					}
            					}

	                      		Gdx.app.log(Constants3.TAG, "After Purchase:  Free Disk Space:  " + actionResolver.getFreeDiskSpace(Gdx.files.getLocalStoragePath()));
        					} else{

	            					String productID = AddOnsScreen.getInstance().selectedProductId;
	            					System.out.println("Calling Check Transaction: " + productID);

	            					InAppPurchaseManager.getInstance().checkTransaction(productID, true);
        					}
        				}

	            }
        	} else if (state == Constants3.MM_STATE_LEVEL_SELECT) {
        		if (y < BORDER_START_Y_POS - 20) {

        			if (SharedPreferences.getInstance().getPlaySounds())
                    	Assets3.mouseClickedSound.play(soundVolume);

        			// The left half slides the level panel out and zeroes its offset; the right
        			// half starts the game.
        			if (x < Constants3.WIDTH_DEVICE / 2) {
        				state = Constants3.MM_STATE_LEVEL_SELECT_SCROLLING_OUT;
        				LevelSelectScreen.getInstance().yOffset = 0;
        				LevelSelectScreen.getInstance().setInputProcessor(state);
        			} else { //LEVEL SELECTED !!!
        				// selectedLevel is 0-based, with -1 for none, while GameScreen3 takes a
        				// 1-based level. With four levels in the scenario, selectedLevel 3 starts
        				// level 4, and any value of 4 or more is ignored.
        				if (levelSelectScreen.selectedLevel != -1) {
        					int noLevels = LevelSelectScreen.getInstance().getNoLevelsInScenario(levelSelectScreen.selectedScenario);
        					
        					if (levelSelectScreen.selectedLevel < noLevels)
        						game.setScreen(new GameScreen3(game, levelSelectScreen.selectedScenario, levelSelectScreen.selectedLevel + 1, actionResolver));
        				}
        			}
        		}
        	}
        }

        tweenManager.update(delta);
	}

	/**
	 * Shifts all six menu sprites horizontally by MENU_SCROLL_SPEED times direction (-1 left, +1
	 * right), once per sliding update. Only x changes, and startTween later resets the positions
	 * outright.
	 */
	private void moveMenuSprites(int direction) {
		Assets3.newGameSprite.setX(Assets3.newGameSprite.getX() + (Constants3.MENU_SCROLL_SPEED * direction));
		Assets3.addOnsSprite.setX(Assets3.addOnsSprite.getX() + (Constants3.MENU_SCROLL_SPEED * direction));
		Assets3.highScoresSprite.setX(Assets3.highScoresSprite.getX() + (Constants3.MENU_SCROLL_SPEED * direction));
		Assets3.achievementsSprite.setX(Assets3.achievementsSprite.getX() + (Constants3.MENU_SCROLL_SPEED * direction));
		Assets3.howToPlaySprite.setX(Assets3.howToPlaySprite.getX() + (Constants3.MENU_SCROLL_SPEED * direction));
		Assets3.settingsSprite.setX(Assets3.settingsSprite.getX() + (Constants3.MENU_SCROLL_SPEED * direction));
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
		// Releases the SpriteBatch made in the constructor. The shared Assets3 resources and the
		// singleton panels are not touched here.
		batch.dispose();
	}

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		return false;
	}

	@Override
	public boolean longPress(float x, float y) {
		return false;
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		return false;
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		// Logs the vertical pan delta and, like the other listener methods, returns false, so the
		// event is not consumed.
		System.out.println("MAIN MENU PAN: " + deltaY);

		return false;
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean zoom(float initialDistance, float distance) {
		return false;
	}

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2,
			Vector2 pointer1, Vector2 pointer2) {
		return false;
	}

	@Override
	public void pinchStop() {
	}

	/**
	 * Moves each spirit Spirit.SPEED pixels per call, whatever the frame delta. When pixelsMoved
	 * reaches 64, the spirit steps to the next cell along its heading and the counter restarts. It
	 * turns only if that new cell is one of the loop's corners; otherwise it keeps its heading.
	 */
	public void updateSpiritsPositions() {
			for (Spirit spirit: spiritsList) {
				if (spirit.pixelsMoved >= 64) {
					if (spirit.spiritXDir != 0) spirit.spiritX+=spirit.spiritXDir;
					if (spirit.spiritYDir != 0) spirit.spiritY+=spirit.spiritYDir;
					spirit.pixelsMoved = 0;
	
					// Landscape loop, clockwise in the y-up camera: left along row 1 to column 0,
					// up to row 5, right one cell, up to row 8, right to column 9, down to row 5,
					// right one cell, then down to row 1.
					if (isLandscape) {
						//LEFT SIDE
						if (spirit.spiritX == 0 && spirit.spiritY == 1) {
							spirit.spiritYDir = 1;
							spirit.spiritXDir = 0;
						} else if (spirit.spiritX == 0 && spirit.spiritY == 5) {
							spirit.spiritYDir = 0;
							spirit.spiritXDir = 1;
						} else if (spirit.spiritX == 1 && spirit.spiritY == 5) {
							spirit.spiritYDir = 1;
							spirit.spiritXDir = 0;
						} else if (spirit.spiritX == 1 && spirit.spiritY == 8) {
							spirit.spiritYDir = 0;
							spirit.spiritXDir = 1;
						}
	
						//RIGHT SIDE
						else if (spirit.spiritX == 9 && spirit.spiritY == 8) {
							spirit.spiritYDir = -1;
							spirit.spiritXDir = 0;
						} else if (spirit.spiritX == 9 && spirit.spiritY == 5) {
							spirit.spiritYDir = 0;
							spirit.spiritXDir = 1;
						} else if (spirit.spiritX == 10 && spirit.spiritY == 5) {
							spirit.spiritYDir = -1;
							spirit.spiritXDir = 0;
						} else if (spirit.spiritX == 10 && spirit.spiritY == 1) {
							spirit.spiritYDir = 0;
							spirit.spiritXDir = -1;
						}
					} else {
						// Portrait loop: right along row 10 to column 7, down to row 8, left one
						// cell, down to row 4, left to column 0, up to row 8, left to column -2,
						// up to row 10, then right again.
						if (spirit.spiritX == 7 && spirit.spiritY == 10) {
							spirit.spiritYDir = -1;
							spirit.spiritXDir = 0;
						} else if (spirit.spiritX == 7 && spirit.spiritY == 8) {
							spirit.spiritYDir = 0;
							spirit.spiritXDir = -1;
						} else if (spirit.spiritX == 6 && spirit.spiritY == 8) {
							spirit.spiritYDir = -1;
							spirit.spiritXDir = 0;
						} else if (spirit.spiritX == 6 && spirit.spiritY == 4) {
							spirit.spiritYDir = 0;
							spirit.spiritXDir = -1;
						} else if (spirit.spiritX == 0 && spirit.spiritY == 4) {
							spirit.spiritYDir = 1;
							spirit.spiritXDir = 0;
						} else if (spirit.spiritX == 0 && spirit.spiritY == 8) {
							spirit.spiritYDir = 0;
							spirit.spiritXDir = -1;
						} else if (spirit.spiritX == -2 && spirit.spiritY == 8) {
							spirit.spiritYDir = 1;
							spirit.spiritXDir = 0;
						} else if (spirit.spiritX == -2 && spirit.spiritY == 10) {
							spirit.spiritYDir = 0;
							spirit.spiritXDir = 1;
						}
					}
				}
	
				// Added after the step check, so right after a step pixelsMoved equals SPEED. If
				// SPEED does not divide 64, the reset to 0 discards whatever went past 64.
				spirit.pixelsMoved+=Spirit.SPEED;
			}
	}

	/**
	 * Each spirit is drawn at its cell times 64, plus pixelsMoved along its heading, plus a
	 * per-orientation offset. In portrait, column -2 with x direction 1 and pixelsMoved 32 on row
	 * 10 is drawn at x = 20 - 128 + 32 = -76 and y = -8 + 640 = 632, left of the visible area.
	 */
	public void renderSpirits(SpriteBatch batch, float stateTime) {
			for (Spirit spirit: spiritsList) {
				if (isLandscape) {
					batch.draw(spirit.spiritAnimation.getKeyFrame(stateTime, true), 50 + spirit.spiritX * 64 + spirit.spiritXDir * spirit.pixelsMoved, -10 + spirit.spiritY * 64 + spirit.spiritYDir*spirit.pixelsMoved);
				} else {
					batch.draw(spirit.spiritAnimation.getKeyFrame(stateTime, true), 20 + spirit.spiritX * 64 + spirit.spiritXDir * spirit.pixelsMoved, -8 + spirit.spiritY * 64 + spirit.spiritYDir*spirit.pixelsMoved);
				}
			}
	}

	/**
	 * Draws every skull on each frame. The chosen one plays the non-looping skull animation at
	 * skullAnimationUpdateTime, and the rest show frame 0. Landscape has six skulls matching
	 * indices 0 to 5. Portrait has two: the left one animates for indices 0 to 2 and the right one
	 * for 3 to 5.
	 */
	public void renderAnimatedSkulls(SpriteBatch batch, float stateTime) {
		skullAnimationUpdateTime += Gdx.graphics.getDeltaTime();

		if (isLandscape) {
			if (animatedSkull == 0) {
				batch.draw(Assets3.animSkullMainMenu.getKeyFrame(skullAnimationUpdateTime, false), 113, 114);
			} else {
				batch.draw(Assets3.animSkullMainMenu.getKeyFrame(0, false), 113, 114);
			}

			if (animatedSkull == 1) {
				batch.draw(Assets3.animSkullMainMenu.getKeyFrame(skullAnimationUpdateTime, false), 113, 178);
			} else {
				batch.draw(Assets3.animSkullMainMenu.getKeyFrame(0, false), 113, 178);
			}

			if (animatedSkull == 2) {
				batch.draw(Assets3.animSkullMainMenu.getKeyFrame(skullAnimationUpdateTime, false), 114, 242);
			} else {
				batch.draw(Assets3.animSkullMainMenu.getKeyFrame(0, false), 114, 242);
			}

			if (animatedSkull == 3) {
				batch.draw(Assets3.animSkullMainMenu.getKeyFrame(skullAnimationUpdateTime, false), 625, 114);
			} else {
				batch.draw(Assets3.animSkullMainMenu.getKeyFrame(0, false), 625, 114);
			}

			if (animatedSkull == 4) {
				batch.draw(Assets3.animSkullMainMenu.getKeyFrame(skullAnimationUpdateTime, false), 625, 178);
			} else {
				batch.draw(Assets3.animSkullMainMenu.getKeyFrame(0, false), 625, 178);
			}

			if (animatedSkull == 5) {
				batch.draw(Assets3.animSkullMainMenu.getKeyFrame(skullAnimationUpdateTime, false), 625, 243);
			} else {
				batch.draw(Assets3.animSkullMainMenu.getKeyFrame(0, false), 625, 243);
			}
		} else {
			if (animatedSkull <= 2) {
				batch.draw(Assets3.animSkullMainMenu.getKeyFrame(skullAnimationUpdateTime, false), 19, 563);
			} else {
				batch.draw(Assets3.animSkullMainMenu.getKeyFrame(0, false), 19, 563);
			}

			if (animatedSkull > 2) {
				batch.draw(Assets3.animSkullMainMenu.getKeyFrame(skullAnimationUpdateTime, false), 402, 564);
			} else {
				batch.draw(Assets3.animSkullMainMenu.getKeyFrame(0, false), 402, 564);
			}
		}
		//The following if statement picks a new skull to animate every 1.2 seconds instead of every frame.
		if ((System.currentTimeMillis() - lastSkullAnimTime) > 1200) {
			// nextInt(6) gives 0 to 5, and zeroing the timer restarts the new skull's animation
			// from its first frame.
			animatedSkull = random.nextInt(6);
			lastSkullAnimTime = System.currentTimeMillis();
			skullAnimationUpdateTime = 0;
		}
	}
}
