/*
 * Shared constants read across the game: tile ids for the level map, game and main-menu state
 * codes, movement and shuffle codes, scoring values, timer lengths, store product ids and the
 * level server's addresses. All are fixed except the two device sizes, which the game overwrites
 * at start-up. The server addresses are built once, when the class is first initialized, so the
 * system property that moves them has to be set before then.
 */
package com.pelvira.repton3;

/**
 * Game-wide constants. A tile id is its sprite-sheet cell + 1, with 16 cells to a row, so id 31
 * is row 1, column 14. EMPTY is a cell without a tile.
 */
public class Constants3 {

    /**
     * Tag that Utils passes with its log and error calls.
     */
    public static final String TAG = "Repton3";
    public static final boolean isDebug = false;

    /**
     * The window size in pixels, set by the Game class before any screen is created.
     */
    public static int WIDTH_DEVICE = 480;
    /**
     * Both start as a portrait 480x800 and then hold whatever the graphics backend reports once
     * Repton3Game.create has run.
     */
    public static int HEIGHT_DEVICE = 800;

    // Tiles
    public static final int EMPTY = 0;
    /**
     * By the rule above, WALL = 8 is cell 7, the eighth cell of row 0, and TRANSPORTER = 29 is
     * cell 28, which is row 1, column 12.
     */
    public static final int BOULDER = 1;
    public static final int DIAMOND = 2;
    public static final int EARTH_1 = 3;
    public static final int EARTH_2 = 4;
    public static final int PICKUP_TIMECAPSULE = 5;
    public static final int SKULL = 6;
    public static final int WALL = 8;
    public static final int LEFT_CORNER_UPPER_1 = 9;
    public static final int RIGHT_CORNER_UPPER_1 = 10;
    public static final int LEFT_CORNER_LOWER_1 = 11;
    public static final int RIGHT_CORDER_LOWER_1 = 12;
    public static final int TOP_WALL_1 = 13;
    public static final int BOTTOM_WALL_1 = 14;
    public static final int LEFT_WALL_1 = 15;
    public static final int RIGHT_WALL_1 = 16;
    public static final int DOUBLE_WALL = 17;
    public static final int BRICKED_WALL = 18;
    public static final int SQUARE_WALL = 19;
    public static final int CIRCLES_4 = 20;
    public static final int CIRCLES_2_HORIZ = 21;
    public static final int CIRCLES_2_VERT = 22;
    public static final int LOCK = 23;
    public static final int CAGE = 24;
    public static final int EGG = 25;
    public static final int KEY = 26;
    public static final int FUNGUS = 27;
    public static final int TIME_BOMB = 28;
    public static final int TRANSPORTER = 29;
    public static final int CROWN = 30;
    public static final int REPTON = 31;
    public static final int SPIRIT = 32;
    /**
     * The second set of wall edges sits in row 3: LEFT_CORNER_UPPER_2 = 55 is cell 54, column 6,
     * while TEMPORY_BLOCKER = 75 is cell 74, row 4, column 10.
     */
    public static final int LEFT_CORNER_UPPER_2 = 55;
    public static final int RIGHT_CORNER_UPPER_2 = 56;
    public static final int LEFT_CORNER_LOWER_2 = 57;
    public static final int RIGHT_CORNER_LOWER_2 = 58;
    public static final int TOP_WALL_2 = 59;
    public static final int LEFT_WALL_2 = 60;
    public static final int RIGHT_WALL_2 = 61;
    public static final int CAGE_TEMP = 62;
    public static final int TEMPORY_BLOCKER = 75;

    // Graphics
    public static final int GRAPHICS_STYLE_MODERN = 0;
    public static final int GRAPHICS_STYLE_CLASSIC_1 = 1;
    public static final int GRAPHICS_STYLE_CLASSIC_2 = 2;
    public static final int GRAPHICS_MODE_THEMED = 0;
    public static final int GRAPHICS_MODE_STANDARD = 1;

    // Game states
    public static final int STATE_STATIC = 1;
    public static final int STATE_MOVING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_JUST_KILLED = 4;
    public static final int STATE_KILLED = 5;
    public static final int STATE_JUST_TIMED_OUT = 6;
    public static final int STATE_TIMED_OUT = 7;
    public static final int STATE_TRANSPORTING = 8;
    public static final int STATE_LEVEL_JUST_COMPLETED = 9;

    // Main menu states
    public static final int MM_STATE_MAIN_MENU = 1;
    public static final int MM_STATE_CONFIG_SCROLLING_IN = 2;
    public static final int MM_STATE_CONFIG_SCREEN = 3;
    public static final int MM_STATE_CONFIG_SCROLLING_OUT = 4;
    public static final int MM_STATE_HELP_SCROLLING_IN = 5;
    public static final int MM_STATE_HELP_SCREEN = 6;
    public static final int MM_STATE_HELP_SCROLLING_OUT = 7;
    public static final int MM_STATE_ADDONS_SCROLLING_IN = 8;
    public static final int MM_STATE_ADDONS_SCREEN = 9;
    public static final int MM_STATE_ADDONS_SCROLLING_OUT = 10;
    public static final int MM_STATE_SCENARIO_SELECT_SCROLLING_IN = 11;
    public static final int MM_STATE_SCENARIO_SELECT = 12;
    public static final int MM_STATE_SCENARIO_SELECT_SCROLLING_OUT = 13;
    public static final int MM_STATE_LEVEL_SELECT_SCROLLING_IN = 14;
    public static final int MM_STATE_LEVEL_SELECT = 15;
    public static final int MM_STATE_LEVEL_SELECT_SCROLLING_OUT = 16;

    // On-screen arrows
    public static final int MOVEMENT_UP = 1;
    public static final int MOVEMENT_DOWN = 2;
    public static final int MOVEMENT_LEFT = 3;
    public static final int MOVEMENT_RIGHT = 4;

    // Shuffle
    public static final int SHUFFLE_NO_SHUFFLE = 0;
    public static final int SHUFFLE_MODE_ACTIVE = 1;
    public static final int SHUFFLE_MOVING_1 = 2;
    public static final int SHUFFLE_MOVING_2 = 3;

    // Scoring and lives
    public static final int NUMBER_OF_LIVES = 3;
    public static final int POINTS_FOR_DIAMONDS = 5;
    public static final int POINTS_FOR_CROWN = 50;
    public static final int POINTS_FOR_MONSTER = 20;
    public static final int POINTS_FOR_TIME_CAPSULES = 1;
    public static final int POINTS_FOR_REPTON_LIVES = 100;

    // Timers in ms, pixels per frame
    public static final int MENU_SCROLL_SPEED = 40;
    public static final long CHECK_FOR_FUNGUS_TIME = 1000;
    public static final int FUNGUS_THRESHOLD = 40;
    public static final long UPDATE_DIAMONDS = 2000;
    public static final long TIME_BEFORE_BUTTONS_DISSAPEAR = 5000;

    // Store products, the productIDs of the add-ons data
    public static final String GOOGLE_KEY = "";
    /**
     * These ids are what the store is asked for and what Utils.setLevelAsPurchased matches against
     * each group's productID. Each product's pack file on the level server is its id followed by
     * .json.
     */
    public static final String PRODUCT_MEGA = "repton3_mega_bundle";
    public static final String PRODUCT_SYMPHONY = "repton3_symphony";
    public static final String PRODUCT_AROUND_THE_WORLD = "repton3_around_the_world";
    public static final String PRODUCT_LIFE_OF_REPTON = "repton3_the_life_of_repton";
    public static final String PRODUCT_THRU_TIME = "repton3_repton_thru_time";
    public static final String PRODUCT_ADVENTURES = "repton3_adventures";
    public static final String PRODUCT_NOVA_AND_RAINBOW = "repton3_nova_and_rainbow";
    public static final String PRODUCT_REPTOLOGY = "repton3_reptology";

    /**
     * The level server's base address, set with -Drepton3.levelServer=URL; this machine by default.
     */
    public static final String LEVEL_SERVER = System.getProperty("repton3.levelServer", "http://localhost:8000/");
    /**
     * Each address is the server base with a file name appended, so URL_SYMPHONY ends in
     * repton3_symphony.json. The base must end in a slash, or the two run together.
     */
    public static final String URL_ADD_ONS = LEVEL_SERVER + "addons.json";
    public static final String URL_SYMPHONY = LEVEL_SERVER + PRODUCT_SYMPHONY + ".json";
    public static final String URL_AROUND_THE_WORLD = LEVEL_SERVER + PRODUCT_AROUND_THE_WORLD + ".json";
    public static final String URL_LIFE_OF = LEVEL_SERVER + PRODUCT_LIFE_OF_REPTON + ".json";
    public static final String URL_THRU_TIME = LEVEL_SERVER + PRODUCT_THRU_TIME + ".json";
    public static final String URL_ADVENTURES = LEVEL_SERVER + PRODUCT_ADVENTURES + ".json";
    public static final String URL_NOVA_RAINBOW = LEVEL_SERVER + PRODUCT_NOVA_AND_RAINBOW + ".json";
    public static final String URL_REPTOLOGY = LEVEL_SERVER + PRODUCT_REPTOLOGY + ".json";
}
