/*
 * Exercises the main menu and the screens it opens by tapping in screen coordinates and reading
 * the menu's private state field through the harness. Each test starts from a fresh MainMenuScreen
 * after 30 frames so the buttons have finished sliding in. The settings test reads the preferences
 * back from the headless store to check what was really saved, then undoes its changes. The
 * scenario list is a shared LevelSelectScreen instance that the tests read, tap and extend.
 */
package com.pelvira.repton3.screens;

import static com.pelvira.repton3.GameHarness.field;
import static com.pelvira.repton3.GameHarness.frames;
import static com.pelvira.repton3.GameHarness.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.math.Rectangle;
import com.pelvira.repton3.Assets3;
import com.pelvira.repton3.Constants3;
import com.pelvira.repton3.GameHarness;
import com.pelvira.repton3.desktop.DesktopActionResolver;
import com.pelvira.repton3.model.Scenario3GroupJSON;
import com.pelvira.repton3.model.Spirit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.List;

public class MainMenuScreenTest {

    /**
     * Top-down tap heights of the six menu buttons, spaced 86 px apart.
     */
    static final int SETTINGS_Y = 715, HELP_Y = 629, ACHIEVEMENTS_Y = 543, HIGH_SCORES_Y = 457, MORE_LEVELS_Y = 371, PLAY_Y = 285;

    MainMenuScreen menu;

    @BeforeClass
    public static void startGame() throws Exception {
        GameHarness.start();
    }

    @Before
    public void openMenu() {
        menu = new MainMenuScreen(GameHarness.game, GameHarness.resolver);
        GameHarness.game.setScreen(menu);
        frames(30);
    }

    /**
     * state is private, so it is read by reflection.
     */
    int state() throws Exception {
        return (Integer) field(menu, "state");
    }

    /**
     * The rectangles are bottom-up while taps are top-down, so y is flipped against the device
     * height and aimed at the rectangle's middle.
     */
    static void tapCentre(Rectangle r) {
        tap((int) (r.x + r.width / 2), (int) (Constants3.HEIGHT_DEVICE - r.y - r.height / 2));
    }

    @Test
    public void buttonsSlideIntoTheirHitBoxesAndSpiritsMove() {
        // Once in place, the new game sprite sits at (90, 480) and settings at y 50. The spirit's
        // pixel position, spiritX * 64 + pixelsMoved, must grow over 20 frames.
        assertEquals(90, Assets3.newGameSprite.getX(), 0.01);
        assertEquals(480, Assets3.newGameSprite.getY(), 0.01);
        assertEquals(50, Assets3.settingsSprite.getY(), 0.01);
        Spirit spirit = menu.spiritsList.get(0);
        int before = spirit.spiritX * 64 + spirit.pixelsMoved;
        frames(20);
        assertTrue(spirit.spiritX * 64 + spirit.pixelsMoved > before);
    }

    @Test
    public void settingsChangeAndAreKeptForTheNextStart() throws Exception {
        tap(240, SETTINGS_Y);
        frames(15);
        assertEquals(Constants3.MM_STATE_CONFIG_SCREEN, state());
        ConfigurationScreen settings = ConfigurationScreen.getInstance();
        // The log size is kept to show that toggling the timer adds a message. The old TimedMode
        // is read first because the test flips it.
        int toasts = GameHarness.log.size();
        boolean timed = SharedPreferencesReader.read().getBoolean("TimedMode", false);
        tapCentre(settings.timerModeRectangle);
        tapCentre(settings.playMusicRectangle);
        tapCentre(settings.playSoundsRectangle);
        // Tapping a quarter of the way along the effects bar, 4 px inside its edge, sets the
        // volume to 0.25. Halfway along the music bar gives 0.5.
        tap((int) (settings.effectsRectangle.x + settings.effectsRectangle.width / 4), (int) (800 - settings.effectsRectangle.y - 4));
        tap((int) (settings.musicRectangle.x + settings.musicRectangle.width / 2), (int) (800 - settings.musicRectangle.y - 4));
        // Control types wrap after six, so the right arrow turns 5 into 0.
        int control = SharedPreferencesReader.read().getInteger("ControlType", 1);
        tapCentre(settings.rightArrowRectangle);
        tapCentre(settings.rightArrowGraphicsModeRectangle);
        tapCentre(settings.leftArrowGraphicsStyleRectangle);

        // A new reader loads the saved file, so these checks see what was written rather than
        // in-memory values.
        Preferences saved = SharedPreferencesReader.read();
        assertEquals(!timed, saved.getBoolean("TimedMode", false));
        assertTrue(GameHarness.log.size() > toasts);
        assertEquals(false, saved.getBoolean("PlayMusic", true));
        assertEquals(false, saved.getBoolean("PlaySounds", true));
        assertEquals(0.25f, saved.getFloat("SoundVolume", 1), 0.02f);
        assertEquals(0.5f, saved.getFloat("MusicVolume", 1), 0.02f);
        assertEquals((control + 1) % 6, saved.getInteger("ControlType", 1));
        assertEquals(Constants3.GRAPHICS_MODE_STANDARD, saved.getInteger("GraphicsMode", 0));
        assertEquals(Constants3.GRAPHICS_STYLE_CLASSIC_2, saved.getInteger("GraphicsStyle", 0));

        // Every change is reversed so later tests start from the same settings. The tap at (240,
        // 780) closes the screen.
        tapCentre(settings.leftArrowGraphicsModeRectangle);
        tapCentre(settings.rightArrowGraphicsStyleRectangle);
        tapCentre(settings.leftArrowRectangle);
        tapCentre(settings.timerModeRectangle);
        tapCentre(settings.playMusicRectangle);
        tapCentre(settings.playSoundsRectangle);
        tap(240, 780);
        frames(15);
        assertEquals(Constants3.MM_STATE_MAIN_MENU, state());
    }

    @Test
    public void howToPlayPagesThroughToTheCreditsAndCloses() throws Exception {
        tap(240, HELP_Y);
        frames(15);
        HelpScreen help = HelpScreen.getInstance();
        assertEquals(1, help.pageNumber);
        // Next goes from page 2 to 7, Back returns to 6, and two more Next taps reach page 8.
        // Closing resets the screen to page 1.
        for (int page = 2; page <= 7; page++) {
            tapCentre(help.nextButtonRectangle);
            assertEquals(page, help.pageNumber);
        }
        tapCentre(help.backButtonRectangle);
        assertEquals(6, help.pageNumber);
        tapCentre(help.nextButtonRectangle);
        tapCentre(help.nextButtonRectangle);
        assertEquals(8, help.pageNumber);
        tap(240, 780);
        frames(15);
        assertEquals(1, help.pageNumber);
        assertEquals(Constants3.MM_STATE_MAIN_MENU, state());
    }

    @Test
    public void moreLevelsListsThePacksInOrderAndATapSelectsOne() throws Exception {
        tap(240, MORE_LEVELS_Y);
        frames(15);
        assertEquals(Constants3.MM_STATE_ADDONS_SCREEN, state());
        List<Scenario3GroupJSON> packs = AddOnsScreen.getInstance().allAddOnGroups.getGroupsList();
        // The packs must arrive sorted by sortOrder, with "Mega Bundle" first and the RESTORE
        // entry last.
        assertEquals("Mega Bundle", packs.get(0).getName());
        assertEquals("RESTORE", packs.get(packs.size() - 1).getProductID());
        for (int i = 1; i < packs.size(); i++) {
            assertTrue(packs.get(i - 1).getSortOrder() <= packs.get(i).getSortOrder());
        }
        int gap = (Integer) field(AddOnsScreen.getInstance(), "GAP_BETWEEN_LEVELS");
        // Rows start at BORDER_START_Y_POS and are gap px apart, so 5 px into the third row
        // selects index 2.
        tap(240, BaseScreen.BORDER_START_Y_POS + gap * 2 + 5);
        assertEquals(2, AddOnsScreen.getInstance().selectedAddOn);
        assertEquals(packs.get(2).getProductID(), AddOnsScreen.getInstance().selectedProductId);
        tap(100, 780);
        frames(15);
        assertEquals(Constants3.MM_STATE_MAIN_MENU, state());
    }

    @Test
    public void playShowsTheWelcomeScenarioAndLoadListsItsLevels() throws Exception {
        // Play opens on the Welcome scenario. The tap at (360, 780) lists its 4 levels, and each
        // tap at (100, 780) goes back one screen.
        tap(240, PLAY_Y);
        frames(15);
        assertEquals(Constants3.MM_STATE_SCENARIO_SELECT, state());
        LevelSelectScreen list = LevelSelectScreen.getInstance();
        assertEquals("Welcome", list.selectedScenarioName);
        tap(360, 780);
        frames(15);
        assertEquals(Constants3.MM_STATE_LEVEL_SELECT, state());
        assertEquals(4, list.getNoLevelsInScenario(list.selectedScenario));
        assertEquals("Easy Does It", list.allScenarios.getScenariosList().get(0).getLevels().get(1).getName());
        tap(100, 780);
        frames(15);
        assertEquals(Constants3.MM_STATE_SCENARIO_SELECT, state());
        tap(100, 780);
        frames(15);
        assertEquals(Constants3.MM_STATE_MAIN_MENU, state());
    }

    @Test
    public void aTapJustBelowTheLastScenarioSelectsTheLast() throws Exception {
        tap(240, PLAY_Y);
        frames(15);
        LevelSelectScreen list = LevelSelectScreen.getInstance();
        int gap = (Integer) field(list, "GAP_BETWEEN_LEVELS");
        // This tap lands one row below the last scenario, yet the last index, size - 1, is
        // selected.
        tap(240, BaseScreen.BORDER_START_Y_POS + gap * list.allScenarios.getScenariosList().size() + 5);
        assertEquals(list.allScenarios.getScenariosList().size() - 1, list.selectedScenario);
    }

    @Test
    public void aFlingCarriesTheScenarioListDown() {
        LevelSelectScreen list = LevelSelectScreen.getInstance();
        // Adding 20 copies of the first scenario makes the list long enough to scroll. After a
        // fling at -2000, smoothScrolling(0) returns an offset of 20.
        for (int i = 0; i < 20; i++) {
            list.allScenarios.getScenariosList().add(list.allScenarios.getScenariosList().get(0));
        }
        list.setInputProcessor(Constants3.MM_STATE_SCENARIO_SELECT);
        list.fling(0, -2000, 0);
        float offset = list.smoothScrolling(0);
        list.populateScenariosList();
        assertEquals(20, offset, 0.01);
    }

    @Test
    public void highScoresAndAchievementsSignInFirstThenList() {
        // The first High Scores tap signs in. Once the log is cleared, the next two taps log the
        // leaderboards and then the achievements, in that order.
        DesktopActionResolver platform = new DesktopActionResolver(false);
        GameHarness.game.setScreen(new MainMenuScreen(GameHarness.game, platform));
        frames(30);
        tap(240, HIGH_SCORES_Y);
        assertTrue(platform.getSignedInGPGS());
        GameHarness.log.clear();
        tap(240, HIGH_SCORES_Y);
        tap(240, ACHIEVEMENTS_Y);
        assertTrue(GameHarness.log.get(0).contains("Leaderboards"));
        assertTrue(GameHarness.log.get(1).contains("Achievements"));
    }

    /**
     * Each call opens the "Repton3SharedPrefs" store under ".prefs/" afresh, so saved values are
     * read back from the file.
     */
    static class SharedPreferencesReader {
        static Preferences read() {
            return new HeadlessPreferences("Repton3SharedPrefs", ".prefs/");
        }
    }
}
