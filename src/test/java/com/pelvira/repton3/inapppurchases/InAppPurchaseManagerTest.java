/*
 * End-to-end tests of buying add-on packs in the harness's game. A test may start a local HTTP
 * server on the level server's port, serving a pack or an add-ons list. It then drives the add-ons
 * screen, the purchase system or Utils, and checks the scenario list, group prices and log.
 * keepData saves the stored scenario and add-ons data before each test; restoreData puts them
 * back, stops the server and rebuilds both screens' lists, so each test starts from the same data.
 */
package com.pelvira.repton3.inapppurchases;

import static com.pelvira.repton3.GameHarness.frames;
import static com.pelvira.repton3.GameHarness.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.pelvira.repton3.Constants3;
import com.pelvira.repton3.GameHarness;
import com.pelvira.repton3.GroupsComparator;
import com.pelvira.repton3.Utils;
import com.pelvira.repton3.desktop.UnpaidPurchaseManager;
import com.pelvira.repton3.model.Repton3Level;
import com.pelvira.repton3.model.Scenario3GroupJSON;
import com.pelvira.repton3.preferences.SharedPreferences;
import com.pelvira.repton3.screens.AddOnsScreen;
import com.pelvira.repton3.screens.BaseScreen;
import com.pelvira.repton3.screens.GameScreen3;
import com.pelvira.repton3.screens.LevelSelectScreen;
import com.pelvira.repton3.screens.MainMenuScreen;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class InAppPurchaseManagerTest {

    String scenarios, addOns;
    HttpServer levelServer;

    @BeforeClass
    public static void startGame() throws Exception {
        GameHarness.start();
    }

    @Before
    public void keepData() {
        scenarios = SharedPreferences.getInstance().getScenarioData();
        addOns = SharedPreferences.getInstance().getAddOnsData();
    }

    @After
    public void restoreData() {
        // Stopping the server frees the port, which the next test's serve binds again.
        if (levelServer != null) {
            levelServer.stop(0);
        }
        SharedPreferences.getInstance().setScenarioData(scenarios);
        SharedPreferences.getInstance().setAddOnsData(addOns);
        LevelSelectScreen.getInstance().populateScenariosList();
        AddOnsScreen.getInstance().populateAddOnsList();
        // Sorted the same way Utils.setLevelAsPurchased leaves it, so row positions on the add-ons
        // screen match from test to test.
        java.util.Collections.sort(AddOnsScreen.getInstance().allAddOnGroups.getGroupsList(), new GroupsComparator());
    }

    /**
     * Answers every request under path with status 200 and the body, on the port the level server
     * property points at, so Utils' fetches reach it.
     */
    void serve(String path, String body) throws Exception {
        levelServer = HttpServer.create(new InetSocketAddress("localhost", GameHarness.levelServerPort), 0);
        levelServer.createContext(path, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        levelServer.start();
    }

    /**
     * Serves a pack with one scenario, America, whose one level is the first Welcome level.
     */
    void serveAroundTheWorld() throws Exception {
        String level = Gdx.files.internal("data/levels/Welcome1.g8r").readString();
        JsonValue pack = new JsonValue(JsonValue.ValueType.object);
        JsonValue files = new JsonValue(JsonValue.ValueType.object);
        files.addChild("America1.g8r", new JsonValue(level));
        files.addChild("America1S.g8r", new JsonValue(level));
        pack.addChild("files", files);
        // The level's entry under its key is encodeString applied to 9000, which is Base64 of the
        // UTF-8 text and which decodeString turns back into 9000.
        String scenario = "{\"name\":\"America\",\"author\":\"Tester\",\"description\":\"Across America\",\"sortOrder\":300,"
                + "\"ab3ksdkl2k3dk\":\"MA==\",\"zb3ksdk542kab\":\"MA==\",\"levels\":[{\"name\":\"New York\",\"author\":\"Tester\","
                + "\"aiejsdkslkd\":\"" + Utils.encodeString("9000") + "\"}]}";
        // pack serializes as {"files":{...}}. Cutting its first brace and appending the rest after
        // the scenario list gives {"scenariosList":[...],"files":{...}}, the shape
        // Utils.saveLevelData reads.
        String body = "{\"scenariosList\":[" + scenario + "]," + pack.toJson(JsonWriter.OutputType.json).substring(1);
        serve("/" + Constants3.PRODUCT_AROUND_THE_WORLD + ".json", body);
    }

    int scenarioCount() {
        return LevelSelectScreen.getInstance().allScenarios.getScenariosList().size();
    }

    float price(String productId) {
        for (Scenario3GroupJSON group : AddOnsScreen.getInstance().allAddOnGroups.getGroupsList()) {
            if (group.getProductID().equals(productId)) {
                return group.getPrice();
            }
        }
        // Throws AssertionError when no group carries the id, so the test fails instead of getting
        // a price.
        throw new AssertionError(productId);
    }

    @Test
    public void buyOnMoreLevelsFetchesThePackAndItsLevelPlays() throws Exception {
        GameHarness.game.setScreen(new MainMenuScreen(GameHarness.game, GameHarness.resolver));
        frames(30);
        // After 30 frames for the menu to settle, this tap and the 15 frames that follow bring up
        // the add-ons list that the next tap picks from.
        tap(240, 371);
        frames(15);
        int gap = (Integer) GameHarness.field(AddOnsScreen.getInstance(), "GAP_BETWEEN_LEVELS");
        // BORDER_START_Y_POS plus two gaps plus 5 lands 5 pixels into the third row, which in sort
        // order is the Around the World group.
        tap(240, BaseScreen.BORDER_START_Y_POS + gap * 2 + 5);
        assertEquals(Constants3.PRODUCT_AROUND_THE_WORLD, AddOnsScreen.getInstance().selectedProductId);

        GameHarness.log.clear();
        // With no server running yet, buying logs the fetch failure, and the list stays at its
        // single scenario.
        tap(360, 780);
        assertTrue(GameHarness.log.get(0).startsWith("Repton3: Could not fetch levels"));
        assertEquals(1, scenarioCount());

        serveAroundTheWorld();
        // Now the fetch succeeds: the group shows price 0, and America is appended after the
        // existing scenario, at index 1.
        tap(360, 780);
        assertEquals(0, price(Constants3.PRODUCT_AROUND_THE_WORLD), 0);
        assertEquals(2, scenarioCount());
        assertEquals("America", LevelSelectScreen.getInstance().allScenarios.getScenariosList().get(1).getName());
        GameScreen3 level = new GameScreen3(GameHarness.game, 1, 1, GameHarness.resolver);
        GameHarness.game.setScreen(level);
        // Two frames let the game screen load its level, which is read from the level file the
        // pack wrote.
        frames(2);
        Repton3Level loaded = (Repton3Level) GameHarness.field(level, "reptonLevel");
        assertEquals("America", loaded.scenarioName);
        assertEquals(10, loaded.numberOfDiamonds);
    }

    @Test
    public void theStoreStandInDeclinesPaymentAndAPaidStoreInstallsThePack() throws Exception {
        InAppPurchaseManager purchases = InAppPurchaseManager.getInstance();
        purchases.setActionResolver(GameHarness.resolver);
        // The unpaid store manager declines the purchase, so the game logs a purchase error and
        // installs nothing; restoring still reports that it has finished.
        PurchaseSystem.setManager(new UnpaidPurchaseManager());
        PurchaseSystem.install(purchases.purchaseObserver, new PurchaseManagerConfig());
        GameHarness.log.clear();
        PurchaseSystem.purchase(Constants3.PRODUCT_AROUND_THE_WORLD);
        PurchaseSystem.purchaseRestore();
        assertTrue(GameHarness.log.get(0).startsWith("Repton Error: There has been a problem with your purchase"));
        assertTrue(GameHarness.log.contains("Purchase Status: Finished restoring In-App purchases"));
        assertEquals(1, scenarioCount());

        serveAroundTheWorld();
        // With pays overridden to return true, the same manager completes the purchase, which
        // fetches the served pack and sets the group's price to 0.
        PurchaseSystem.setManager(new UnpaidPurchaseManager() {
            @Override
            protected boolean pays() {
                return true;
            }
        });
        PurchaseSystem.install(purchases.purchaseObserver, new PurchaseManagerConfig());
        PurchaseSystem.purchase(Constants3.PRODUCT_AROUND_THE_WORLD);
        assertEquals(2, scenarioCount());
        assertEquals(0, price(Constants3.PRODUCT_AROUND_THE_WORLD), 0);
    }

    @Test
    public void onlyANewerAddOnsListReplacesTheStoredOne() throws Exception {
        serve("/addons.json", "{\"scenariosGroupList\":[{\"versionNumber\":2,\"name\":\"New Pack\",\"productID\":\"new\",\"sortOrder\":1}]}");
        // Version 2 is not above lastVersion 2, so the stored data stays as keepData saved it.
        // With lastVersion 1 the list is newer and replaces it. waitForResult is needed because
        // the fetch runs on the background fetcher thread.
        Utils.checkForNewaddOns(2);
        Utils.waitForResult();
        assertEquals(addOns, SharedPreferences.getInstance().getAddOnsData());
        Utils.checkForNewaddOns(1);
        Utils.waitForResult();
        assertTrue(SharedPreferences.getInstance().getAddOnsData().contains("New Pack"));
    }
}
