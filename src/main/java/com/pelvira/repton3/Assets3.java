/*
 * Holds every texture region, sprite, animation, sound, music track and font of the game in public
 * static fields that any class reads directly, so load must run before any of them is used. load
 * picks a size-specific atlas from the screen's short side and a font-size offset from the same
 * dimension. It then calls populateAnimations for the default 64-pixel tile sheets.
 * populateAnimations and populateRetroAnimations later overwrite the shared tile and animation
 * fields when the tile style changes, releasing the sheet they replace. The three background
 * methods swap the border pieces among colour sets from graphicsAtlas, and setMusicVolume drives
 * both music tracks.
 */
package com.pelvira.repton3;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

/**
 * No instance is needed: callers read the fields as Assets3.field, and each field stays null until
 * the method that fills it has run.
 */
public class Assets3 {

    /**
     * The size-independent atlas. load opens it, and the three background methods read from it, so
     * they need load to have run first.
     */
    public static TextureAtlas graphicsAtlas;
    /**
     * The tile fields here are cells cut from the sprite sheet by populateAnimations. Of these,
     * populateRetroAnimations overwrites only diamond, crackedEgg, reptonTexture and emptyTexture,
     * so the rest keep pointing at the last modern or classic sheet. hudBar and the three buttons
     * come from the atlases in load instead.
     */
    public static TextureRegion diamond, transporter, crackedEgg, earthTexture, reptonTexture, rockTexture,
    keyTexture, safeTexture, emptyTexture, spiritTexture, cageTexture, transporterTexture, monsterTexture,
    skullTexture, timeCapsuleTexture, fungusTexture, timeBombTexture, crownTexture, rockTexture1, rockTexture2, rockTexture3, rockTexture4,
    transporterLeft, transporterRight, transporterTop, transporterBottomLeft, transporterTopLeft,
    transporterTopRight, transporterBottomRight, transporterBottom, hudBar, minusButton, plusButton, playButton;
    /**
     * shuffleRightRegion is a horizontally mirrored sprite of the same shuffleLeft image.
     */
    public static TextureRegion shuffleLeftRegion, shuffleRightRegion, reptonMap, reptonMapHoriz, transparentBG;
    public static TextureRegion arrowLeft, arrowRight, backButton, loadButton;
    public static TextureRegion promoImageRegion;
    /**
     * The corner and line pieces are replaced as one set by loadRedBackground,
     * loadOrangeBackground and loadGreenBackground. borderRegion is a tile cell set by the
     * populate methods instead.
     */
    public static TextureRegion topLeftCorner, topRightCorner, bottomLeftCorner, bottomRightCorner, horizLine, vertLine, borderRegion;
    /**
     * A separate sprite of the same atlas image as transparentBG, so changes made to one leave the
     * other untouched.
     */
    public static Sprite transparentBGSprite;
    public static TextureRegion crown;
    public static TextureRegion greenBar;
    public static TextureRegion backgroundBlackTexture;
    public static Sprite levelSelectTexture;
    public static TextureRegion whiteHorizLine;


    /*Main Menu Sprites*/
    public static Sprite newGameSprite;
    public static Sprite addOnsSprite;
    public static Sprite highScoresSprite;
    public static Sprite achievementsSprite;
    public static Sprite howToPlaySprite;
    public static Sprite settingsSprite;
    public static Sprite buySprite;
    public static Sprite exitButtonSprite;
    /**
     * resumeButtonRegion and resumeButtonSprite come from two createSprite calls on the same
     * image, so each is flipped and moved on its own.
     */
    public static TextureRegion resumeButtonRegion;
    public static TextureRegion menuButtonRegion;
    public static TextureRegion creditsButtonRegion;
    public static TextureRegion nextButtonRegion;
    public static Sprite resumeButtonSprite;
    public static Sprite restartButtonSprite;
    public static Sprite reptonLogoSprite;
    public static Sprite checkBoxSprite;
    public static Sprite checkBoxOnSprite;
    public static Sprite slider;
    public static Sprite sliderBar;
    public static Sprite sliderBarLeftBit;
    public static Sprite sliderBarRightBit;
    public static Sprite buttonUp;

    /**
     * The up and down arrows share one image, with down created as a separate sprite and flipped
     * vertically. Left and right both come from the arrowRight image.
     */
    public static Sprite buttonUpActive;
    public static Sprite buttonDown;
    public static Sprite buttonDownActive;
    public static Sprite buttonLeft;
    public static Sprite buttonLeftActive;
    public static Sprite buttonRight;
    public static Sprite buttonRightActive;

    public static Sprite smallArrowDown;
    public static Sprite smallArrowUp;
    public static Sprite themedButton;
    public static Sprite standardButton;
    public static Sprite loseLifeButtonSprite;
    public static Sprite pauseButton;
    public static Sprite signInButton;

    /*Minimap Sprites*/
    public static TextureRegion miniBomb, miniMonster, miniRepton, miniDiamond, miniSpirits;
    /**
     * The retro minimap icons are loaded alongside the others from the same size-specific atlas,
     * and all nine minimap icons are flipped vertically in load.
     */
    public static TextureRegion miniReptonRetro, miniMonsterRetro, miniDiamondRetro, miniSpiritsRetro;

    public static TextureRegion diamondTransparent1;
    public static TextureRegion diamondTransparent2;
    public static TextureRegion diamondTransparent3;
    public static TextureRegion diamondTransparent4;
    public static TextureRegion diamondTransparent5;
    public static TextureRegion diamondTransparent6;

    /**
     * The sheets the last populateAnimations and populateRetroAnimations calls loaded, released
     * when the next call replaces them. The main-menu animations are cut from their own sheet,
     * which stays.
     */
    private static Texture currentSpriteSheet, currentExplosionSpriteSheet, mainMenuSpriteSheet, currentRetroSpriteSheet;

    /**
     * Every populateAnimations call rebuilds all of these except the two main-menu animations,
     * which it sets only when populateMainMenuAnims is true. populateRetroAnimations rebuilds only
     * animStatic, animRunRight, animRunLeft, animUpDown, animLevelCompleted, monsterAnim and
     * explosionAnim.
     */
    public static Animation<TextureRegion> animStatic, animRunRight, animRunLeft, animUpDown, animLevelCompleted,
        monsterAnim, explosionAnim, spiritAnim, animSpiritMainMenu,
        fungusAnim, transporterAnim, diamondSparklingAnim, skullAnim, animSkullMainMenu;

    /**
     * Music streams from its file while Sound is held fully in memory, so the two long tracks use
     * Music and the short effects use Sound.
     */
    public static Music gameMusic;
    public static Music themeMusic;

    public static Sound diamondSound;
    public static Sound levelCompleteSound;
    public static Sound boulderStopSound;
    public static Sound keySound;
    public static Sound cageOpened;
    public static Sound killedSound;
    public static Sound mouseClickedSound;
    public static Sound transporterSound;
    public static Sound crownSound;
    public static Sound pickupSound;
    public static Sound eggFallSound;
    public static Sound boulderFallSound;

    /**
     * debugFont is generated only when Constants3.isDebug is set, and otherwise stays null.
     */
    public static BitmapFont debugFont, largeFont, mediumFont, smallFont, smallInvertedFont;




    /**
     * Must run before any field is read and before the background methods or setMusicVolume, since
     * those use graphicsAtlas and the music it creates. isLandscape chooses which screen dimension
     * drives both the atlas choice and the font sizes.
     */
    public static void load(boolean isLandscape) {
        // Passing true for populateMainMenuAnims makes these default sheets the main-menu sheet,
        // which later populateAnimations calls keep instead of disposing.
        populateAnimations("data/levels/StandardM1.png", "data/levels/ExplosionM.png", true, true);

        int wid = Gdx.graphics.getWidth();
        int height = Gdx.graphics.getHeight();
        // A local, so only the sprites created from it hold on to the chosen size-specific atlas.
        TextureAtlas gameGraphics;
        graphicsAtlas = new TextureAtlas("data/gameGraphics.atlas");
        System.out.println("WID: " + wid + "   height: " + height + "  isLandscape? " + isLandscape);

        // Pick the size-specific atlas from the screen dimension along the short side
        if (isLandscape) {
            // In landscape the height is the short side. A height of 720 fails the first test and
            // passes the second, giving the normal atlas, 1080 gives large and 1200 gives
            // extralarge. Landscape never reaches the superlarge tier.
            if (height <= 600) {
                gameGraphics = new TextureAtlas("data/small/reptonGraphics.atlas");
            } else if (height <= 800) {
                gameGraphics = new TextureAtlas("data/normal/reptonGraphics.atlas");
            } else if (height < 1100) {
                gameGraphics = new TextureAtlas("data/large/reptonGraphics.atlas");
            } else {
                gameGraphics = new TextureAtlas("data/extralarge/reptonGraphics.atlas");
            }
            // The promo image comes from the shared atlas and follows only the orientation, not
            // the screen size.
            promoImageRegion = graphicsAtlas.createSprite("promoLandscape");
        } else {
            // In portrait the width decides, with tighter steps and a fifth tier. A width of 1080
            // fails the first three tests and is under 1500, giving extralarge, while 1600 gives
            // superlarge.
            if (wid <= 320) {
                gameGraphics = new TextureAtlas("data/small/reptonGraphics.atlas");
            } else if (wid <= 480) {
                gameGraphics = new TextureAtlas("data/normal/reptonGraphics.atlas");
            } else if (wid <= 600) {
                gameGraphics = new TextureAtlas("data/large/reptonGraphics.atlas");
            } else if (wid < 1500) {
                gameGraphics = new TextureAtlas("data/extralarge/reptonGraphics.atlas");
            } else {
                gameGraphics = new TextureAtlas("data/superlarge/reptonGraphics.atlas");
            }
            promoImageRegion = graphicsAtlas.createSprite("promoPortrait");
        }

        //main menu sprites
        newGameSprite = gameGraphics.createSprite("play");
        // Each name must exist in every size-specific atlas, since createSprite returns null for
        // an unknown name and the flip calls below would then fail on it.
        addOnsSprite = gameGraphics.createSprite("more levels");
        highScoresSprite = gameGraphics.createSprite("high scores");
        achievementsSprite = gameGraphics.createSprite("achievements");
        howToPlaySprite = gameGraphics.createSprite("how to play");
        settingsSprite = gameGraphics.createSprite("settings");
        buySprite = gameGraphics.createSprite("buy");
        backButton = gameGraphics.createSprite("back");
        loadButton = gameGraphics.createSprite("load");
        plusButton = gameGraphics.createSprite("plusButton");
        minusButton = gameGraphics.createSprite("minusButton");
        playButton = gameGraphics.createSprite("playButton");
        loseLifeButtonSprite = gameGraphics.createSprite("lose life");
        restartButtonSprite = gameGraphics.createSprite("restart");
        resumeButtonSprite = gameGraphics.createSprite("resume");
        resumeButtonRegion = gameGraphics.createSprite("resume");
        menuButtonRegion = gameGraphics.createSprite("menu");
        creditsButtonRegion = gameGraphics.createSprite("credits");
        exitButtonSprite = gameGraphics.createSprite("exit");
        nextButtonRegion = gameGraphics.createSprite("next");


        // The flips run once here, so draw code receives these sprites already flipped vertically.
        // A second load creates fresh sprites and flips each once again, rather than flipping the
        // old ones back.
        resumeButtonSprite.flip(false, true);
        restartButtonSprite.flip(false, true);
        resumeButtonRegion.flip(false, true);
        exitButtonSprite.flip(false, true);
        loseLifeButtonSprite.flip(false, true);
        themedButton = gameGraphics.createSprite("themeButton");
        standardButton = gameGraphics.createSprite("standardButton");
        pauseButton = gameGraphics.createSprite("pauseButton");
        signInButton = gameGraphics.createSprite("signInButton");
        themedButton.flip(false, true);
        standardButton.flip(false, true);

        reptonLogoSprite = gameGraphics.createSprite("reptonLogo");
        checkBoxSprite = gameGraphics.createSprite("checkBox");
        checkBoxOnSprite = gameGraphics.createSprite("checkBoxOn");
        slider = gameGraphics.createSprite("slider");
        sliderBar = gameGraphics.createSprite("sliderBar");
        sliderBarLeftBit = gameGraphics.createSprite("sliderBarLeftBit");
        sliderBarRightBit = gameGraphics.createSprite("sliderBarRightBit");


        //buttons
        buttonUp = graphicsAtlas.createSprite("arrow");
        buttonUpActive = graphicsAtlas.createSprite("arrowActive");
        buttonDown = graphicsAtlas.createSprite("arrow");
        buttonDownActive = graphicsAtlas.createSprite("arrowActive");

        buttonDown.flip(false, true);
        buttonDownActive.flip(false, true);

        buttonRight = graphicsAtlas.createSprite("arrowRight");
        buttonRightActive = graphicsAtlas.createSprite("arrowRightActive");
        // rotate sets the Sprite's own rotation, which applies when the sprite is drawn through
        // Sprite.draw. Drawn as a plain TextureRegion, it shows unrotated.
        buttonRight.rotate(270);
        buttonRightActive.rotate(270);

        // The left buttons mirror the same arrowRight image horizontally instead of rotating it.
        buttonLeft = graphicsAtlas.createSprite("arrowRight");
        buttonLeftActive = graphicsAtlas.createSprite("arrowRightActive");
        buttonLeft.flip(true, false);
        buttonLeftActive.flip(true, false);

        smallArrowDown = graphicsAtlas.createSprite("smallArrow");
        // The upward arrow is the same small arrow image, created separately and flipped
        // vertically.
        smallArrowUp = graphicsAtlas.createSprite("smallArrow");
        smallArrowUp.flip(false, true);

        /*Transparent Diamonds*/
        diamondTransparent1 = graphicsAtlas.createSprite("diamondTransparent1");
        diamondTransparent2 = graphicsAtlas.createSprite("diamondTransparent2");
        diamondTransparent3 = graphicsAtlas.createSprite("diamondTransparent3");
        diamondTransparent4 = graphicsAtlas.createSprite("diamondTransparent4");
        diamondTransparent5 = graphicsAtlas.createSprite("diamondTransparent5");
        diamondTransparent6 = graphicsAtlas.createSprite("diamondTransparent6");

        /*CROWN*/
        crown = graphicsAtlas.createSprite("crown");

        greenBar = graphicsAtlas.createSprite("greenBar");

        /*ARROWS*/
        arrowLeft = graphicsAtlas.createSprite("arrowLeft");
        // Created from the arrowLeft image and mirrored on the next line.
        arrowRight = graphicsAtlas.createSprite("arrowLeft");
        arrowRight.flip(true, false);

        /*Minimap sprites*/
        miniBomb = gameGraphics.createSprite("miniBomb");
        miniRepton = gameGraphics.createSprite("miniRepton");
        miniMonster = gameGraphics.createSprite("miniMonster");
        miniDiamond = gameGraphics.createSprite("miniDiamond");
        miniSpirits = gameGraphics.createSprite("miniSpirits");

        miniReptonRetro = gameGraphics.createSprite("miniReptonRetro");
        miniMonsterRetro = gameGraphics.createSprite("miniMonsterRetro");
        miniDiamondRetro = gameGraphics.createSprite("miniDiamondRetro");
        miniSpiritsRetro = gameGraphics.createSprite("miniSpiritsRetro");

        hudBar = graphicsAtlas.createSprite("crudBar");
        reptonMap = graphicsAtlas.createSprite("reptonMap");
        reptonMapHoriz = graphicsAtlas.createSprite("reptonMapHoriz");
        transparentBG = graphicsAtlas.createSprite("transparentBG");
        transparentBGSprite = graphicsAtlas.createSprite("transparentBG");
        shuffleLeftRegion = graphicsAtlas.createSprite("shuffleLeft");
        shuffleRightRegion = graphicsAtlas.createSprite("shuffleLeft");

        // The border starts on the red set, the same pieces loadRedBackground creates, until
        // another background method replaces them.
        topLeftCorner = graphicsAtlas.createSprite("upperLeftRed");
        topRightCorner = graphicsAtlas.createSprite("upperRightRed");
        bottomLeftCorner = graphicsAtlas.createSprite("lowerLeftRed");
        bottomRightCorner = graphicsAtlas.createSprite("lowerRightRed");
        horizLine = graphicsAtlas.createSprite("horizLineRed");
        vertLine = graphicsAtlas.createSprite("vertLineRed");
        backgroundBlackTexture = graphicsAtlas.createSprite("backgroundBlackTexture");
        levelSelectTexture = graphicsAtlas.createSprite("levelSelectTexture");
        whiteHorizLine = graphicsAtlas.createSprite("whiteHorizLine");

        miniSpirits.flip(false, true);
        miniRepton.flip(false, true);
        miniMonster.flip(false, true);
        miniDiamond.flip(false, true);
        miniBomb.flip(false, true);
        miniReptonRetro.flip(false, true);
        miniMonsterRetro.flip(false, true);
        miniDiamondRetro.flip(false, true);
        miniSpiritsRetro.flip(false, true);

        shuffleRightRegion.flip(true, false);


        // Both music tracks and all sounds load unconditionally, so setMusicVolume and any sound
        // playback depend on load having run.
        gameMusic = Gdx.audio.newMusic(Gdx.files.internal("data/game-music.ogg"));
        themeMusic = Gdx.audio.newMusic(Gdx.files.internal("data/theme-music.ogg"));
        diamondSound = Gdx.audio.newSound(Gdx.files.internal("data/dm.ogg"));
        levelCompleteSound = Gdx.audio.newSound(Gdx.files.internal("data/lc.ogg"));
        boulderStopSound = Gdx.audio.newSound(Gdx.files.internal("data/boulderStop.ogg"));
        keySound = Gdx.audio.newSound(Gdx.files.internal("data/key.ogg"));
        cageOpened = Gdx.audio.newSound(Gdx.files.internal("data/cageOpen.ogg"));
        killedSound = Gdx.audio.newSound(Gdx.files.internal("data/killed.ogg"));
        mouseClickedSound = Gdx.audio.newSound(Gdx.files.internal("data/mouseClick.ogg"));
        transporterSound = Gdx.audio.newSound(Gdx.files.internal("data/transporter.ogg"));
        crownSound = Gdx.audio.newSound(Gdx.files.internal("data/crown.ogg"));
        pickupSound = Gdx.audio.newSound(Gdx.files.internal("data/pickup.ogg"));
        eggFallSound = Gdx.audio.newSound(Gdx.files.internal("data/eggFall.ogg"));
        boulderFallSound = Gdx.audio.newSound(Gdx.files.internal("data/boulderFall.ogg"));

        // Font size grows with the screen size
        int fontOffset = 0;
        // Worked example for landscape: a height of 1080 first passes the >= 800 test, giving
        // offset 10 and font sizes 38, 30 and 26. Any height below 730 keeps the offset at 0.
        if (isLandscape) {
            if (Gdx.graphics.getHeight() > 1920) {
                fontOffset = 30;
            } else if (Gdx.graphics.getHeight() >= 1600) {
                fontOffset = 22;
            } else if (Gdx.graphics.getHeight() >= 1220) {
                fontOffset = 14;
            } else if (Gdx.graphics.getHeight() >= 800) {
                fontOffset = 10;
            } else if (Gdx.graphics.getHeight() >= 730) {
                fontOffset = 6;
            }
        } else {
            // Worked example for portrait: a width of 1080 passes >= 1000, giving offset 20 and
            // sizes 48, 40 and 36. A width of 400 matches no branch and stays at 0. A width of 320
            // gets -6, making the small font 10.
            if (Gdx.graphics.getWidth() > 1920) {
                fontOffset = 30;
            } else if (Gdx.graphics.getWidth() >= 1220) {
                fontOffset = 24;
            } else if (Gdx.graphics.getWidth() >= 1000) {
                fontOffset = 20;
            } else if (Gdx.graphics.getWidth() >= 800) {
                fontOffset = 10;
            } else if (Gdx.graphics.getWidth() >= 700) {
                fontOffset = 8;
            } else if (Gdx.graphics.getWidth() >= 500) {
                fontOffset = 4;
            } else if (Gdx.graphics.getWidth() <= 320) {
                fontOffset = -6;
            }
        }

        // One generator produces every size from the same typeface file, and param is reused
        // across the calls, changing only the fields set before each one.
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("data/ABeeZee-Regular.otf"));
        FreeTypeFontGenerator.FreeTypeFontParameter param = new FreeTypeFontGenerator.FreeTypeFontParameter();
        param.size = 28 + fontOffset;
        largeFont = generator.generateFont(param);
        param.size = 20 + fontOffset;
        mediumFont = generator.generateFont(param);
        param.size = 16 + fontOffset;
        smallFont = generator.generateFont(param);
        // flip stays set on param, so smallInvertedFont and the debug font come out flipped, while
        // the three fonts above do not.
        param.flip = true;
        smallInvertedFont = generator.generateFont(param);

        // The debug font uses the largest base size, 30 plus the offset.
        if (Constants3.isDebug) {
            param.size = 30 + fontOffset;
            debugFont = generator.generateFont(param);
        }


        // Freed once every size has been generated, so any further font would need a new
        // generator.
        generator.dispose();


    }

    /**
     * Creates new sprites for the same red pieces load starts with, replacing the shared fields
     * that border drawing reads. graphicsAtlas must already be loaded.
     */
    public static void loadRedBackground() {
        topLeftCorner = graphicsAtlas.createSprite("upperLeftRed");
        topRightCorner = graphicsAtlas.createSprite("upperRightRed");
        bottomLeftCorner = graphicsAtlas.createSprite("lowerLeftRed");
        bottomRightCorner = graphicsAtlas.createSprite("lowerRightRed");
        horizLine = graphicsAtlas.createSprite("horizLineRed");
        vertLine = graphicsAtlas.createSprite("vertLineRed");
    }

    /**
     * Swaps all six border pieces to the orange set in one call, so corners and lines never mix
     * colours.
     */
    public static void loadOrangeBackground() {
        topLeftCorner = graphicsAtlas.createSprite("upperLeftOrange");
        topRightCorner = graphicsAtlas.createSprite("upperRightOrange");
        bottomLeftCorner = graphicsAtlas.createSprite("lowerLeftOrange");
        bottomRightCorner = graphicsAtlas.createSprite("lowerRightOrange");
        horizLine = graphicsAtlas.createSprite("horizLineOrange");
        vertLine = graphicsAtlas.createSprite("vertLineOrange");
    }

    /**
     * Swaps all six border pieces to the green set, with the same need for graphicsAtlas as the
     * other two.
     */
    public static void loadGreenBackground() {
        topLeftCorner = graphicsAtlas.createSprite("upperLeftGreen");
        topRightCorner = graphicsAtlas.createSprite("upperRightGreen");
        bottomLeftCorner = graphicsAtlas.createSprite("lowerLeftGreen");
        bottomRightCorner = graphicsAtlas.createSprite("lowerRightGreen");
        horizLine = graphicsAtlas.createSprite("horizLineGreen");
        vertLine = graphicsAtlas.createSprite("vertLineGreen");
    }

    /**
     * Returns a new Texture that the caller owns and must dispose, since this class keeps no
     * reference to it.
     */
    public static Texture loadTexture(String file) {
        return new Texture(Gdx.files.internal(file));
    }


    /**
     * Cuts both sheets into 64 x 64 cells and fills the shared tile and animation fields.
     * useModern selects longer frame sets and extra cells, while false repeats single cells to
     * hold poses. With useModern true, the sprite sheet needs at least 6 rows of 16 cells (1024 x
     * 384 pixels) and the explosion sheet needs 6 cells in its first row. Otherwise 3 rows and 3
     * cells suffice, and a smaller sheet makes the array reads throw.
     */
    public static void populateAnimations(String spriteSheetName, String explosionSpriteSheetName, boolean useModern, boolean populateMainMenuAnims) {
        // The rock variants and borderRegion may keep cells of a released sheet while useModern is
        // false; only the modern style draws them, and a modern call sets them again.
        if (currentSpriteSheet != null && currentSpriteSheet != mainMenuSpriteSheet) {
            // The main-menu sheet is skipped here because animSpiritMainMenu and animSkullMainMenu
            // still draw its cells after a later call switches sheets.
            currentSpriteSheet.dispose();
        }
        // The explosion sheet is released on every call, since no main-menu animation uses it.
        if (currentExplosionSpriteSheet != null) {
            currentExplosionSpriteSheet.dispose();
        }
        // The new sheets are stored in the statics at once, so the next call can release them.
        Texture explosionSpriteSheet = currentExplosionSpriteSheet = new Texture(Gdx.files.internal(explosionSpriteSheetName));
        Texture spriteSheet = currentSpriteSheet = new Texture(Gdx.files.internal(spriteSheetName));
        // tmp[row][column] holds cells in reading order: cell [r][c] starts at x = 64·c and y =
        // 64·r, so tmp[1][12] covers x 768 to 831 and y 64 to 127.
        TextureRegion[][] tmp = TextureRegion.split(spriteSheet, 64, 64);
        TextureRegion[][] tmpExpl = TextureRegion.split(explosionSpriteSheet, 64, 64);

        if (useModern) {
            borderRegion = tmp[3][3];
        }

        diamond = tmp[0][1];
        transporter = tmp[1][12];
        crackedEgg = tmp[2][15];
        earthTexture = tmp[0][2];
        // A copy rather than the cell itself, so changes to reptonTexture leave tmp[1][14]
        // untouched, which animStatic also uses.
        reptonTexture = new TextureRegion(tmp[1][14]);
        rockTexture = tmp[0][0];

        keyTexture = tmp[1][9];
        safeTexture = tmp[1][6];
        emptyTexture = tmp[0][6];
        spiritTexture = tmp[1][15];
        cageTexture = tmp[1][7];
        // The same cell object as transporter.
        transporterTexture = tmp[1][12];
        skullTexture = tmp[0][5];
        timeCapsuleTexture = tmp[0][4];
        fungusTexture = tmp[1][10];
        timeBombTexture = tmp[1][11];
        crownTexture = tmp[1][13];

        if (useModern) {
            rockTexture1 = tmp[0][0];
            rockTexture2 = tmp[4][5];
            rockTexture3 = tmp[4][6];
            rockTexture4 = tmp[4][7];
        }

        // These pieces cut 16-pixel borders out of the transporter cell tmp[1][12]. 768 = 12 × 64
        // and 64 = 1 × 64 mark its top-left corner, 816 = 768 + 48 and 112 = 64 + 48 mark its far
        // corners, and the 32-pixel edges span the middle.
        transporterTopLeft = new TextureRegion(spriteSheet, 768, 64, 16, 16);
        transporterTopRight = new TextureRegion(spriteSheet, 816, 64, 16, 16);
        transporterBottomLeft = new TextureRegion(spriteSheet, 768, 112, 16, 16);
        transporterBottomRight = new TextureRegion(spriteSheet, 816, 112, 16, 16);
        transporterBottomRight = new TextureRegion(spriteSheet, 816, 112, 16, 16);
        transporterTop = new TextureRegion(spriteSheet, 784, 64, 32, 16);
        transporterBottom = new TextureRegion(spriteSheet, 784, 112, 32, 16);
        transporterLeft = new TextureRegion(spriteSheet, 768, 80, 16, 32);
        transporterRight = new TextureRegion(spriteSheet, 816, 80, 16, 32);


        TextureRegion[] staticFrames = new TextureRegion[4];
        staticFrames[0] = tmp[1][14];
        staticFrames[1] = tmp[2][3];
        staticFrames[2] = tmp[1][14];
        staticFrames[3] = tmp[2][4];
        // At 1.2 s per frame, one cycle lasts 4.8 s, with the standing cell tmp[1][14] shown
        // between each of the other two.
        animStatic = new Animation<TextureRegion>(1.2f, staticFrames);

        TextureRegion[] runningRightFrames;
        if (useModern) {
            // Seven frames at 0.15 s make a 1.05 s cycle.
            runningRightFrames = new TextureRegion[]{tmp[2][5], tmp[2][6], tmp[2][7], tmp[2][8], tmp[3][3], tmp[3][4], tmp[3][5]};
            animRunRight = new Animation<TextureRegion>(0.15f, runningRightFrames);
        } else {
            // Eighteen frames at 0.055 s make a 0.99 s cycle that walks cells 5 to 8 and back.
            // Repeats hold the end poses, so cell 5 shows for 5 × 0.055 = 0.275 s.
            runningRightFrames = new TextureRegion[]{tmp[2][5], tmp[2][5], tmp[2][5], tmp[2][5], tmp[2][5], tmp[2][6], tmp[2][6], tmp[2][7],
                    tmp[2][7], tmp[2][8], tmp[2][8], tmp[2][8], tmp[2][8], tmp[2][8], tmp[2][7], tmp[2][7], tmp[2][6], tmp[2][6]};
            animRunRight = new Animation<TextureRegion>(0.055f, runningRightFrames);
        }

        TextureRegion[] runningLeftFrames;
        if (useModern) {
            runningLeftFrames = new TextureRegion[]{tmp[2][9], tmp[2][10], tmp[2][11], tmp[2][12], tmp[3][0], tmp[3][1], tmp[3][2]};
            animRunLeft = new Animation<TextureRegion>(0.15f, runningLeftFrames);
        } else {
            // The mirror of the classic run right, walking cells 12 down to 9 and back with the
            // same holds.
            runningLeftFrames = new TextureRegion[]{tmp[2][12], tmp[2][12], tmp[2][12], tmp[2][12], tmp[2][12], tmp[2][11], tmp[2][11], tmp[2][10],
                    tmp[2][10], tmp[2][9], tmp[2][9], tmp[2][9], tmp[2][9], tmp[2][9], tmp[2][10], tmp[2][10], tmp[2][11], tmp[2][11]};
            animRunLeft = new Animation<TextureRegion>(0.055f, runningLeftFrames);
        }

        TextureRegion[] framesUpDown;
        if (useModern) {
            // Eight frames at 0.1 s give 0.8 s, passing through tmp[2][13] and tmp[2][14] between
            // the row-4 cells.
            framesUpDown = new TextureRegion[]{tmp[4][2], tmp[4][1], tmp[2][13], tmp[4][1], tmp[4][2], tmp[4][3], tmp[2][14], tmp[4][3]};
            animUpDown = new Animation<TextureRegion>(0.1f, framesUpDown);
        } else {
            framesUpDown = new TextureRegion[]{tmp[2][13], tmp[2][14]};
            animUpDown = new Animation<TextureRegion>(0.25f, framesUpDown);
        }

        TextureRegion[] framesLevelCompleted;
        if (useModern) {
            // Nine frames at 0.3 s give 2.7 s, with the last pose held for four frames.
            framesLevelCompleted = new TextureRegion[]{tmp[3][14], tmp[3][14], tmp[3][14], tmp[3][15], tmp[3][15], tmp[4][0], tmp[4][0], tmp[4][0], tmp[4][0]};
            animLevelCompleted = new Animation<TextureRegion>(0.3f, framesLevelCompleted);
        } else {
            framesLevelCompleted = new TextureRegion[]{tmp[1][14], tmp[2][14]};
            animLevelCompleted = new Animation<TextureRegion>(.5f, framesLevelCompleted);
        }

        // The monster uses the same two cells and timing in both styles.
        TextureRegion[] monsterFrames = new TextureRegion[]{tmp[2][1], tmp[2][2]};
        monsterAnim = new Animation<TextureRegion>(0.16f, monsterFrames);

        TextureRegion[] explosionFrames;
        if (useModern) {
            // The modern style uses six cells at 0.1 s and the classic style three at 0.2 s, so
            // both explosions last 0.6 s.
            explosionFrames = new TextureRegion[]{tmpExpl[0][0], tmpExpl[0][1], tmpExpl[0][2], tmpExpl[0][3], tmpExpl[0][4], tmpExpl[0][5]};
            explosionAnim = new Animation<TextureRegion>(0.1f, explosionFrames);
        } else {
            explosionFrames = new TextureRegion[]{tmpExpl[0][0], tmpExpl[0][1], tmpExpl[0][2]};
            explosionAnim = new Animation<TextureRegion>(0.2f, explosionFrames);
        }
        TextureRegion[] spiritFrames;
        if (useModern) {
            // The modern spirit alternates tmp[4][4] with the two classic cells.
            spiritFrames = new TextureRegion[4];
            spiritFrames[0] = tmp[4][4];
            spiritFrames[1] = tmp[1][15];
            spiritFrames[2] = tmp[4][4];
            spiritFrames[3] = tmp[2][0];
        } else {
            spiritFrames = new TextureRegion[2];
            spiritFrames[0] = tmp[1][15];
            spiritFrames[1] = tmp[2][0];
        }
        spiritAnim = new Animation<TextureRegion>(0.12f, spiritFrames);

        // Only a call with true moves the main-menu sheet to this one. Calls with false keep the
        // earlier sheet and its two main-menu animations.
        if (populateMainMenuAnims) {
            mainMenuSpriteSheet = spriteSheet;
            animSpiritMainMenu = new Animation<TextureRegion>(0.12f, spiritFrames);
        }

        // In the classic style both frames are the same cell, so the fungus shows still.
        TextureRegion[] fungusFrames = new TextureRegion[2];
        if (useModern) {
            fungusFrames[0] = tmp[1][10];
            fungusFrames[1] = tmp[5][1];
        } else {
            fungusFrames[0] = tmp[1][10];
            fungusFrames[1] = tmp[1][10];
        }
        fungusAnim = new Animation<TextureRegion>(0.2f, fungusFrames);
        if (useModern) {
            fungusFrames[0] = tmp[1][10];
            fungusFrames[1] = tmp[5][1];
        } else {
            fungusFrames[0] = tmp[1][10];
            fungusFrames[1] = tmp[1][10];
        }

        TextureRegion[] diamondSparklingFrames = new TextureRegion[3];
        if (useModern) {
            diamondSparklingFrames[0] = tmp[4][8];
            diamondSparklingFrames[1] = tmp[4][9];
            diamondSparklingFrames[2] = tmp[4][8];
        } else {
            // In the classic style all three frames are the plain diamond cell, so nothing
            // sparkles.
            diamondSparklingFrames[0] = tmp[0][1];
            diamondSparklingFrames[1] = tmp[0][1];
            diamondSparklingFrames[2] = tmp[0][1];
        }
        diamondSparklingAnim = new Animation<TextureRegion>(0.17f, diamondSparklingFrames);

        TextureRegion[] transporterFrames = new TextureRegion[3];
        if (useModern) {
            transporterFrames[0] = tmp[5][9];
            transporterFrames[1] = tmp[5][10];
            transporterFrames[2] = tmp[5][11];
        } else {
            // In the classic style the transporter animation repeats the still transporter cell.
            transporterFrames[0] = tmp[1][12];
            transporterFrames[1] = tmp[1][12];
            transporterFrames[2] = tmp[1][12];
        }
        transporterAnim = new Animation<TextureRegion>(0.1f, transporterFrames);

        // In the modern style the skull shows its base cell once, then tmp[4][13], then holds
        // tmp[4][14] for six of the eight frames, with 8 × 0.2 s giving a 1.6 s cycle.
        TextureRegion[] skullFrames = new TextureRegion[8];
        if (useModern) {
            skullFrames[0] = tmp[0][5];
            skullFrames[1] = tmp[4][13];
            skullFrames[2] = tmp[4][14];
            skullFrames[3] = tmp[4][14];
            skullFrames[4] = tmp[4][14];
            skullFrames[5] = tmp[4][14];
            skullFrames[6] = tmp[4][14];
            skullFrames[7] = tmp[4][14];

        } else {
            skullFrames[0] = tmp[0][5];
            skullFrames[1] = tmp[0][5];
            skullFrames[2] = tmp[0][5];
            skullFrames[3] = tmp[0][5];
            skullFrames[4] = tmp[0][5];
            skullFrames[5] = tmp[0][5];
            skullFrames[6] = tmp[0][5];
            skullFrames[7] = tmp[0][5];
        }
        skullAnim = new Animation<TextureRegion>(0.2f, skullFrames);

        // Built from the same frames as skullAnim, but kept on the main-menu sheet after later
        // calls with false.
        if (populateMainMenuAnims) {
            animSkullMainMenu = new Animation<TextureRegion>(0.2f, skullFrames);
        }
    }

    /**
     * Loads a sheet from data/retro and overwrites only part of what populateAnimations fills:
     * borderRegion, four tiles and seven animations. Keys, rocks, spirit, fungus, skull,
     * transporter pieces and their animations keep their cells from the last populateAnimations
     * call. Only the next retro call releases this sheet.
     */
    public static void populateRetroAnimations(String retroFileName) {
        // The new sheet is loaded before the old one is disposed.
        Texture spriteSheet = new Texture(Gdx.files.internal("data/retro/" + retroFileName));
        // Every field the replaced retro sheet filled is set again below.
        if (currentRetroSpriteSheet != null) {
            currentRetroSpriteSheet.dispose();
        }
        currentRetroSpriteSheet = spriteSheet;
        // Retro sheets are a 16 x 4 grid of tiles
        TextureRegion[][] tmp = TextureRegion.split(spriteSheet, spriteSheet.getWidth() / 16, spriteSheet.getHeight() / 4);

        // Integer division sizes the cells, so a 512 x 128 sheet gives 32 x 32 tiles, and pixels
        // left over from a width not divisible by 16 are dropped. borderRegion and emptyTexture
        // share cell [0][6].
        borderRegion = tmp[0][6];
        diamond = tmp[0][1];
        crackedEgg = tmp[3][0];
        // Unlike the modern path, this is the cell itself and the same object as the first
        // animStatic frame.
        reptonTexture = tmp[2][0];

        TextureRegion[] staticFrames = new TextureRegion[]{tmp[2][0], tmp[2][1], tmp[2][0], tmp[2][2]};
        animStatic = new Animation<TextureRegion>(1.2f, staticFrames);

        TextureRegion[] runningRightFrames = new TextureRegion[]{tmp[2][4], tmp[2][5], tmp[2][6], tmp[2][3]};
        animRunRight = new Animation<TextureRegion>(0.15f, runningRightFrames);

        TextureRegion[] runningLeftFrames = new TextureRegion[]{tmp[2][9], tmp[2][8], tmp[2][7], tmp[2][10]};
        emptyTexture = tmp[0][6];
        animRunLeft = new Animation<TextureRegion>(0.15f, runningLeftFrames);

        TextureRegion[] framesUpDown = new TextureRegion[]{tmp[2][11], tmp[2][12]};
        animUpDown = new Animation<TextureRegion>(0.3f, framesUpDown);

        // Five frames at 0.2 s give a 1.0 s cycle alternating the two up-down cells, ending on a
        // doubled frame.
        TextureRegion[] framesLevelCompleted = new TextureRegion[]{tmp[2][11], tmp[2][12], tmp[2][11], tmp[2][12], tmp[2][12]};
        animLevelCompleted = new Animation<TextureRegion>(.2f, framesLevelCompleted);

        TextureRegion[] monsterFrames = new TextureRegion[]{tmp[3][1], tmp[3][2]};
        monsterAnim = new Animation<TextureRegion>(0.16f, monsterFrames);

        // The explosion comes from the retro sheet's own row 2, three cells at 0.1 s for 0.3 s.
        TextureRegion[] explosionFrames = new TextureRegion[]{tmp[2][13], tmp[2][14], tmp[2][15]};
        explosionAnim = new Animation<TextureRegion>(0.1f, explosionFrames);
    }

    /**
     * Both tracks take the same value, where Music.setVolume expects 0 for silent up to 1 for
     * full. load must have created the tracks first.
     */
    public static void setMusicVolume(float volume) {
        themeMusic.setVolume(volume);
        gameMusic.setVolume(volume);
    }
}
