/*
 * Reads and writes the game's lasting settings and counters through one libGDX Preferences store,
 * with a typed setter and getter pair for each of audio, controls, graphics, help flags, diamond
 * totals and add-on catalogue data. Callers get the lazily created instance through getInstance,
 * whose constructor opens the store, so Gdx.app must be set up before the first call. Setters only
 * change the values held in memory by the Preferences object, and nothing reaches the platform's
 * storage until save flushes it. Each getter passes its own default, which it returns while its
 * key has never been set.
 */
package com.pelvira.repton3.preferences;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.pelvira.repton3.Constants3;

/**
 * Every accessor goes through the static preferences field, so the one instance made by
 * getInstance and the store it opened are shared by all callers.
 */
public class SharedPreferences {

    /**
     * Store name passed to Gdx.app.getPreferences; changing it opens a different, empty store, so
     * every getter would fall back to its default.
     */
    private final static String SHARED_PREFERENCES_STORE = "Repton3SharedPrefs";
    /**
     * Assigned only by the private constructor, so it is non-null once the first getInstance call
     * has returned.
     */
    private static Preferences preferences;

    /**
     * These key strings are the names under which values are saved; renaming one leaves the value
     * saved under the old name unread, and its getter returns the default.
     */
    private final static String FIRST_TIME_USE = "FirstTimeUse";
    private final static String HAS_MAP_HELP_BEEN_SHOWN = "MapHelpShown";
    private final static String GRAPHICS_MODE = "GraphicsMode";
    private final static String GRAPHICS_STYLE = "GraphicsStyle";

    private final static String CONTROL_TYPE = "ControlType";
    private final static String TIMED_MODE = "TimedMode";
    private final static String PLAY_MUSIC = "PlayMusic";
    private final static String MUSIC_VOLUME = "MusicVolume";
    private final static String PLAY_SOUNDS = "PlaySounds";
    private final static String SOUND_VOLUME = "SoundVolume";

    /**
     * Holds catalogue text as a single string; parsing and validation are left to whoever calls
     * the getter.
     */
    private final static String SCENARIO_DATA = "ScenarioData";
    private final static String TIMER_CHANGED_COUNTER = "TimerChangedCounter";

    /**
     * Created on the first getInstance call and then returned unchanged.
     */
    private static SharedPreferences sharedPreferences;

    public static SharedPreferences getInstance() {

        if (sharedPreferences == null) {
            sharedPreferences = new SharedPreferences();
        }
        return sharedPreferences;
    }

    private SharedPreferences() {
        preferences = Gdx.app.getPreferences(SHARED_PREFERENCES_STORE);
    }

    public void setScenarioData(String scenarioData) {
        preferences.putString(SCENARIO_DATA, scenarioData);
    }

    /**
     * Returns the saved catalogue text or, when none has been saved, a built-in JSON document
     * whose scenariosGroupList holds groups with name, productID, description and sortOrder, most
     * also carrying a scenariosList; the last entry has productID RESTORE, the largest sortOrder,
     * and no price.
     */
    public String getScenarioData() {
        return preferences.getString(SCENARIO_DATA,
                "{\"scenariosGroupList\":[{\"versionNumber\":1,\"name\":\"Mega Bundle\",\"price\":24.96,\"productID\":\"repton3_mega_bundle\",\"description\":\"Value pack containing all of the Repton 3 scenarios at a discounted price.\",\"sortOrder\":100,\"author\":\"Example Games\"},{\"versionNumber\":1,\"name\":\"Repton Symphony\",\"price\":4.12,\"productID\":\"repton3_symphony\",\"description\":\"Five scenarios: Overture, Prelude, Toccata, Finale and Encore.\",\"sortOrder\":200,\"author\":\"Example Games\",\"scenariosList\":[\"Overture\",\"Prelude\",\"Toccata\",\"Finale\",\"Encore\"]},{\"versionNumber\":1,\"name\":\"Around the World\",\"price\":4.12,\"productID\":\"repton3_around_the_world\",\"description\":\"Five scenarios: America, Arctic, Orient, Oceans and Africa.\",\"sortOrder\":300,\"author\":\"Example Games\",\"scenariosList\":[\"America\",\"Arctic\",\"Orient\",\"Oceans\",\"Africa\"]},{\"versionNumber\":1,\"name\":\"The Life of Repton\",\"price\":4.12,\"productID\":\"repton3_the_life_of_repton\",\"description\":\"Five scenarios: Baby, School, Teens, Work and Senior.\",\"sortOrder\":400,\"author\":\"Example Games\",\"scenariosList\":[\"Baby\",\"School\",\"Teens\",\"Work\",\"Senior\"]},{\"versionNumber\":1,\"name\":\"Repton Thru Time\",\"price\":4.12,\"productID\":\"repton3_repton_thru_time\",\"description\":\"Five scenarios: Prehistoric, Egyptian, Victorian, Now and Future.\",\"sortOrder\":500,\"author\":\"Example Games\",\"scenariosList\":[\"Prehistoric\",\"Egyptian\",\"Victorian\",\"Now\",\"Future\"]},{\"versionNumber\":1,\"name\":\"Repton's Adventures\",\"price\":4.12,\"productID\":\"repton3_adventures\",\"description\":\"Five scenarios: Greek (Mythology), Roman, Arabian (Nights), Medieval and Aztec.\",\"sortOrder\":600,\"author\":\"Example Games\",\"scenariosList\":[\"Greek\",\"Roman\",\"Arabian\",\"Medieval\",\"Aztec\"]},{\"versionNumber\":1,\"name\":\"Nova and Rainbow\",\"price\":1.62,\"productID\":\"repton3_nova_and_rainbow\",\"description\":\"Two scenarios: Nova and Rainbow.\",\"sortOrder\":700,\"author\":\"Example Games\",\"scenariosList\":[\"Nova\",\"Rainbow\"]},{\"versionNumber\":1,\"name\":\"Reptology\",\"price\":4.12,\"productID\":\"repton3_reptology\",\"description\":\"Five scenarios: Reptology 1A, Reptology 1B, Reptology 2A, Reptology 2B and Reptology 3.\",\"sortOrder\":650,\"author\":\"Example Games\",\"scenariosList\":[\"Reptology 1A\",\"Reptology 1B\",\"Reptology 2A\",\"Reptology 2B\",\"Reptology 3\"]},{\"name\":\"Restore In-App Purchases\",\"productID\":\"RESTORE\",\"description\":\"Use this option if you have replaced your Android phone/tablet or deleted your purchased levels.  Warning: All progress and high scores will be lost.\",\"sortOrder\":9999999,\"author\":\"\"}]}");
    }

	/**
	 * A key separate from SCENARIO_DATA, so add-on data and scenario data are saved independently
	 * even though their defaults are the same text.
	 */
	private final static String ADD_ONS_DATA = "AddOnsData";

    public void setAddOnsData(String scenarioData) {
        preferences.putString(ADD_ONS_DATA, scenarioData);
    }

    /**
     * Falls back to the same built-in JSON as getScenarioData, so until either setter has run and
     * saved, both getters return identical text.
     */
    public String getAddOnsData() {
        return preferences.getString(ADD_ONS_DATA,
                "{\"scenariosGroupList\":[{\"versionNumber\":1,\"name\":\"Mega Bundle\",\"price\":24.96,\"productID\":\"repton3_mega_bundle\",\"description\":\"Value pack containing all of the Repton 3 scenarios at a discounted price.\",\"sortOrder\":100,\"author\":\"Example Games\"},{\"versionNumber\":1,\"name\":\"Repton Symphony\",\"price\":4.12,\"productID\":\"repton3_symphony\",\"description\":\"Five scenarios: Overture, Prelude, Toccata, Finale and Encore.\",\"sortOrder\":200,\"author\":\"Example Games\",\"scenariosList\":[\"Overture\",\"Prelude\",\"Toccata\",\"Finale\",\"Encore\"]},{\"versionNumber\":1,\"name\":\"Around the World\",\"price\":4.12,\"productID\":\"repton3_around_the_world\",\"description\":\"Five scenarios: America, Arctic, Orient, Oceans and Africa.\",\"sortOrder\":300,\"author\":\"Example Games\",\"scenariosList\":[\"America\",\"Arctic\",\"Orient\",\"Oceans\",\"Africa\"]},{\"versionNumber\":1,\"name\":\"The Life of Repton\",\"price\":4.12,\"productID\":\"repton3_the_life_of_repton\",\"description\":\"Five scenarios: Baby, School, Teens, Work and Senior.\",\"sortOrder\":400,\"author\":\"Example Games\",\"scenariosList\":[\"Baby\",\"School\",\"Teens\",\"Work\",\"Senior\"]},{\"versionNumber\":1,\"name\":\"Repton Thru Time\",\"price\":4.12,\"productID\":\"repton3_repton_thru_time\",\"description\":\"Five scenarios: Prehistoric, Egyptian, Victorian, Now and Future.\",\"sortOrder\":500,\"author\":\"Example Games\",\"scenariosList\":[\"Prehistoric\",\"Egyptian\",\"Victorian\",\"Now\",\"Future\"]},{\"versionNumber\":1,\"name\":\"Repton's Adventures\",\"price\":4.12,\"productID\":\"repton3_adventures\",\"description\":\"Five scenarios: Greek (Mythology), Roman, Arabian (Nights), Medieval and Aztec.\",\"sortOrder\":600,\"author\":\"Example Games\",\"scenariosList\":[\"Greek\",\"Roman\",\"Arabian\",\"Medieval\",\"Aztec\"]},{\"versionNumber\":1,\"name\":\"Nova and Rainbow\",\"price\":1.62,\"productID\":\"repton3_nova_and_rainbow\",\"description\":\"Two scenarios: Nova and Rainbow.\",\"sortOrder\":700,\"author\":\"Example Games\",\"scenariosList\":[\"Nova\",\"Rainbow\"]},{\"versionNumber\":1,\"name\":\"Reptology\",\"price\":4.12,\"productID\":\"repton3_reptology\",\"description\":\"Five scenarios: Reptology 1A, Reptology 1B, Reptology 2A, Reptology 2B and Reptology 3.\",\"sortOrder\":650,\"author\":\"Example Games\",\"scenariosList\":[\"Reptology 1A\",\"Reptology 1B\",\"Reptology 2A\",\"Reptology 2B\",\"Reptology 3\"]},{\"name\":\"Restore In-App Purchases\",\"productID\":\"RESTORE\",\"description\":\"Use this option if you have replaced your Android phone/tablet or deleted your purchased levels.  Warning: All progress and high scores will be lost.\",\"sortOrder\":9999999,\"author\":\"\"}]}");
    }

	/**
	 * The saved key name is AddOnVersion, not the constant's name; reads and writes must both use
	 * this constant to meet the same value.
	 */
	private final static String LAST_VERSION_ADD_ON_CHECK = "AddOnVersion";

    public void setLastVersionChecked(int lastVersionChecked) {
        preferences.putInteger(LAST_VERSION_ADD_ON_CHECK, lastVersionChecked);
    }

    /**
     * Returns 1 when never set, which matches the versionNumber carried by the versioned entries
     * in the built-in catalogue JSON.
     */
    public int getLastVersionChecked() {
        return preferences.getInteger(LAST_VERSION_ADD_ON_CHECK, 1);
    }

    private final static String TOTAL_DIAMONDS_COLLECTED = "DiamondsCollected";
    private final static String LAST_DIAMONDS_ACHIEVEMENT = "LastDiamondsAchievement";

    /**
     * Overwrites the saved total instead of adding to it, so the caller passes the running sum:
     * for example, read 40 from getTotalDiamondsCollected, add 5 newly collected, then store 45.
     */
    public void setDiamondsCollected(int diamondsCollected) {
        preferences.putInteger(TOTAL_DIAMONDS_COLLECTED, diamondsCollected);
    }

    public int getTotalDiamondsCollected() {
        return preferences.getInteger(TOTAL_DIAMONDS_COLLECTED, 0);
    }

    /**
     * Saves a diamond count under LAST_DIAMONDS_ACHIEVEMENT; getLastDiamondAchievement returns it,
     * or 0 before the first call.
     */
    public void setLastDiamondAcheivement(int noDiamonds){
        preferences.putInteger(LAST_DIAMONDS_ACHIEVEMENT, noDiamonds);
    }

    public int getLastDiamondAchievement(){
        return preferences.getInteger(LAST_DIAMONDS_ACHIEVEMENT, 0);
    }

    /**
     * Stores whatever integer it is given; counting up is the caller's job, and the getter returns
     * 0 until a value is set.
     */
    public void setTimerChangedCounter(int counter){
        preferences.putInteger(TIMER_CHANGED_COUNTER, counter);
    }

    public int getTimerChangedCounter(){
        return preferences.getInteger(TIMER_CHANGED_COUNTER, 0);
    }

    /**
     * Saved under the key ControlType; getMovementType returns 1 when nothing has been stored.
     */
    public void setMovementType(int movementType) {
        preferences.putInteger(CONTROL_TYPE, movementType);
    }

    public int getMovementType() {
        return preferences.getInteger(CONTROL_TYPE, 1);
    }

    /**
     * Saved under TIMED_MODE and read back by getUseTimerMode, which returns false on a fresh
     * store.
     */
    public void setUserTimerMode(boolean timedModeOn) {
        preferences.putBoolean(TIMED_MODE, timedModeOn);
    }

    public boolean getUseTimerMode() {
        return preferences.getBoolean(TIMED_MODE, false);
    }

    /**
     * Music and sound effects both default to on at volume 1.0f; volumes are stored exactly as
     * given, with no range check here.
     */
    public void setPlayMusic(boolean playMusic) {
        preferences.putBoolean(PLAY_MUSIC, playMusic);
    }

    public boolean getPlayMusic() {
        return preferences.getBoolean(PLAY_MUSIC, true);
    }

    /**
     * Accepts any float, so keeping the volume within the range the audio code expects is up to
     * the caller.
     */
    public void setMusicVolume(float musicVolume) {
        preferences.putFloat(MUSIC_VOLUME, musicVolume);
    }

    public float getMusicVolume() {
        return preferences.getFloat(MUSIC_VOLUME, 1.0f);
    }

    public void setPlaySounds(boolean playSounds) {
        preferences.putBoolean(PLAY_SOUNDS, playSounds);
    }

    public boolean getPlaySounds() {
        return preferences.getBoolean(PLAY_SOUNDS, true);
    }

    public void setSoundVolume(float soundVolume) {
        preferences.putFloat(SOUND_VOLUME, soundVolume);
    }

    public float getSoundVolume() {
        return preferences.getFloat(SOUND_VOLUME, 1.0f);
    }

    /**
     * getFirstTimeUse reports true until this is called with false; a later save is needed for
     * that to outlast the session.
     */
    public void setFirstTimeUse(boolean isFirstTimeUse) {
        preferences.putBoolean(FIRST_TIME_USE, isFirstTimeUse);
    }

    /**
     * getMapHelpBeenShown returns false until this stores true.
     */
    public void setMapHelpBeenShown(boolean mapHelpBeenShown) {
        preferences.putBoolean(HAS_MAP_HELP_BEEN_SHOWN, mapHelpBeenShown);
    }

    public boolean getFirstTimeUse() {
        return preferences.getBoolean(FIRST_TIME_USE, true);
    }

    public boolean getMapHelpBeenShown() {
        return preferences.getBoolean(HAS_MAP_HELP_BEEN_SHOWN, false);
    }

    /**
     * Stores the mode number as given; the default when unset comes from
     * Constants3.GRAPHICS_MODE_THEMED.
     */
    public void setGraphicsMode(int graphicsMode) {
        preferences.putInteger(GRAPHICS_MODE, graphicsMode);
    }

    public int getGraphicsMode() {
        return preferences.getInteger(GRAPHICS_MODE, Constants3.GRAPHICS_MODE_THEMED);
    }

    public void setGraphicsStyle(int graphicsStyle) {
        preferences.putInteger(GRAPHICS_STYLE, graphicsStyle);
    }

    /**
     * Returns Constants3.GRAPHICS_STYLE_MODERN until a style has been stored.
     */
    public int getGraphicsStyle() {
        return preferences.getInteger(GRAPHICS_STYLE, Constants3.GRAPHICS_STYLE_MODERN);
    }

    /**
     * Writes all pending puts to platform storage; changes made through the setters and never
     * flushed by this call may be lost when the app exits.
     */
    public void save() {
        preferences.flush();
    }
}
