package com.pelvira.repton3;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.pelvira.repton3.model.Repton3Level;
import com.pelvira.repton3.model.Scenario3GroupJSON;
import com.pelvira.repton3.model.Scenario3GroupListJSON;
import com.pelvira.repton3.model.Scenario3JSON;
import com.pelvira.repton3.model.Scenarios3ListJSON;
import com.pelvira.repton3.preferences.SharedPreferences;
import com.pelvira.repton3.screens.AddOnsScreen;
import com.pelvira.repton3.screens.LevelSelectScreen;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class Utils {

    /**
     * Pack fetches run one at a time, in order, off the render thread.
     */
    private static final ExecutorService fetcher = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "level-fetcher");
        thread.setDaemon(true);
        return thread;
    });
    private static Future<?> lastFetch;

    public static String encodeString(String value) {
        return Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.UTF_8));
    }

    public static String decodeString(String value) {
        return new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
    }

    /**
     * The sum of the rows of the result screen: the time bonus counts in timed mode only, time
     * capsules in untimed mode only.
     */
    public static int getTotalScore(Repton3Level level, boolean isTimedMode, int timeBonus) {
        int score = level.diamondsMunched * Constants3.POINTS_FOR_DIAMONDS
                + level.crownsCollected * Constants3.POINTS_FOR_CROWN
                + level.monstersKilled * Constants3.POINTS_FOR_MONSTER
                + level.numberOfLives * Constants3.POINTS_FOR_REPTON_LIVES;
        if (isTimedMode) {
            return score + timeBonus;
        }
        return score + level.timeCapsulesCollected * Constants3.POINTS_FOR_TIME_CAPSULES;
    }

    /**
     * The id of a scenario's leaderboard or achievement, one for each mode.
     */
    public static String getId(String scenarioName, boolean isLeaderboard, boolean isTimedMode) {
        return (isLeaderboard ? "leaderboard_" : "achievement_") + scenarioName.toLowerCase().replace(' ', '_')
                + (isTimedMode ? "_timed" : "_untimed");
    }

    /**
     * level counts from 1; the scenarios are sorted as the level list shows them.
     */
    public static String getLevelName(int scenarioIndex, int level) {
        Scenarios3ListJSON allScenarios = new Json().fromJson(Scenarios3ListJSON.class, SharedPreferences.getInstance().getScenarioData());
        Collections.sort(allScenarios.getScenariosList(), new ScenarioComparator());
        return allScenarios.getScenariosList().get(scenarioIndex).getLevels().get(level - 1).getName();
    }

    public static String formatSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        int exponent = (int) (Math.log(size) / Math.log(1024));
        return String.format("%.1f %sB", size / Math.pow(1024, exponent), "KMGTPE".charAt(exponent - 1));
    }

    /**
     * Fetches a pack from the level server in the background: its level files are written to
     * the external rep3levels folder and its scenarios merged into the scenario data, replacing
     * one of the same name. A pack is {"scenariosList":[...],"files":{"Name1.g8r":"...",...}}.
     */
    public static void saveLevelData(final String url) {
        lastFetch = fetcher.submit(() -> {
            try {
                JsonValue pack = new JsonReader().parse(fetch(url));
                for (JsonValue file = pack.get("files").child; file != null; file = file.next) {
                    Gdx.files.external("rep3levels/" + file.name).writeString(file.asString(), false);
                }
                Json json = new Json();
                json.setOutputType(JsonWriter.OutputType.json);
                Scenarios3ListJSON allScenarios = json.fromJson(Scenarios3ListJSON.class, SharedPreferences.getInstance().getScenarioData());
                ArrayList<Scenario3JSON> added = json.readValue("scenariosList", ArrayList.class, Scenario3JSON.class, pack);
                for (Scenario3JSON scenario : added) {
                    allScenarios.getScenariosList().removeIf(old -> old.getName().equals(scenario.getName()));
                    allScenarios.getScenariosList().add(scenario);
                }
                SharedPreferences.getInstance().setScenarioData(json.toJson(allScenarios));
                SharedPreferences.getInstance().save();
                LevelSelectScreen.getInstance().populateScenariosList();
            } catch (Exception e) {
                Gdx.app.error(Constants3.TAG, "Could not fetch levels from " + url, e);
            }
        });
    }

    /**
     * Marks the pack bought in the add-ons data (it then shows as Free) and refreshes the list.
     */
    public static void setLevelAsPurchased(String productId) {
        Json json = new Json();
        json.setOutputType(JsonWriter.OutputType.json);
        Scenario3GroupListJSON groups = json.fromJson(Scenario3GroupListJSON.class, SharedPreferences.getInstance().getAddOnsData());
        for (Scenario3GroupJSON group : groups.getGroupsList()) {
            if (group.getProductID().equals(productId)) {
                group.setPrice(0);
            }
        }
        SharedPreferences.getInstance().setAddOnsData(json.toJson(groups));
        SharedPreferences.getInstance().save();
        AddOnsScreen.getInstance().populateAddOnsList();
        Collections.sort(AddOnsScreen.getInstance().allAddOnGroups.getGroupsList(), new GroupsComparator());
        AddOnsScreen.getInstance().setInputProcessor();
    }

    /**
     * Blocks until the last fetch started here has ended.
     */
    public static void waitForResult() {
        try {
            if (lastFetch != null) {
                lastFetch.get();
            }
        } catch (Exception e) {
            Gdx.app.error(Constants3.TAG, "Level fetch interrupted", e);
        }
    }

    /**
     * Keeps the level server's add-ons list when it holds a versionNumber above lastVersion.
     */
    public static void checkForNewaddOns(final int lastVersion) {
        lastFetch = fetcher.submit(() -> {
            try {
                String addOns = fetch(Constants3.URL_ADD_ONS);
                for (Scenario3GroupJSON group : new Json().fromJson(Scenario3GroupListJSON.class, addOns).getGroupsList()) {
                    if (group.getVersionNumber() > lastVersion) {
                        SharedPreferences.getInstance().setAddOnsData(addOns);
                        SharedPreferences.getInstance().save();
                        return;
                    }
                }
            } catch (Exception e) {
                Gdx.app.error(Constants3.TAG, "Could not fetch add-ons", e);
            }
        });
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
