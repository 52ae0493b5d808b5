/*
 * Shows a scrollable list of add-on scenario groups with a description panel for the selected
 * entry. The list is parsed from JSON kept in SharedPreferences and sorted with GroupsComparator.
 * update applies smooth scrolling and turns a touch's y position into a row index. render draws
 * the rows in a scissor clip shifted by yOffset and records the selected group's name, description
 * and product ID. The GestureDetector's pan and fling callbacks change yOffset and velocityY, and
 * setInputProcessor must run after the list is loaded because it sizes the scroll area from the
 * group count.
 */
package com.pelvira.repton3.screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Json;
import com.pelvira.repton3.ActionResolver;
import com.pelvira.repton3.Assets3;
import com.pelvira.repton3.Constants3;
import com.pelvira.repton3.GroupsComparator;
import com.pelvira.repton3.inapppurchases.InAppPurchaseManager;
import com.pelvira.repton3.model.Scenario3GroupJSON;
import com.pelvira.repton3.model.Scenario3GroupListJSON;
import com.pelvira.repton3.preferences.SharedPreferences;

import java.text.DecimalFormat;
import java.util.Collections;

public class AddOnsScreen extends BaseScreen implements GestureDetector.GestureListener {

    public int state;
    public static final int STATE_SCENARIO_SELECT = 1;
    public static final int STATE_LEVEL_SELECT = 2;

    /**
     * Created lazily by getInstance, so every caller shares one screen and one loaded list.
     */
    private static AddOnsScreen instance;

    private int LARGE_FONT_HEIGHT;
    /**
     * Two decimal places with at least one integer digit, so 1.5 prints as "1.50" and 0.99 as
     * "0.99".
     */
    DecimalFormat df = new DecimalFormat("#0.00");

    private InAppPurchaseManager inAppPurchaseManager;
    private ActionResolver actionResolver;

    private String selectedScenarioName = "";
    private String selectedScenarioText = "";
    public String selectedProductId = "";
    String scenarioDisplayName = "";

    /**
     * Opacity of the row highlight. A touch resets it to 0.2 and render adds 0.07 per frame while
     * it is under 0.929, so it settles near 0.97 after eleven frames.
     */
    float alpha = 0.3f;

    private int LINE_PADDING = 5;


    public Sprite levelSelectSprite;
    private int GAP_BETWEEN_LEVELS = 60;

    int smallTextOff = 0;
    int titleTextOff = 0;

    /**
     * Static, so it is computed when the class first loads and needs Assets3.reptonLogoSprite
     * ready by then.
     */
    private static final int SCENARIO_DESC_START = Assets3.reptonLogoSprite.getRegionHeight()
            + (BORDER_END_Y_POS - BORDER_START_Y_POS) / 3;

    /**
     * Row index picked by the last touch. A value outside the list matches no row, so no highlight
     * is drawn and the panel keeps the previous selection.
     */
    public int selectedAddOn = 0;

    /**
     * Pixels scrolled, added to the y of every row and of the highlight.
     */
    public float yOffset = 0F;

    GestureDetector gestureDetector;

    public Scenario3GroupListJSON allAddOnGroups = new Scenario3GroupListJSON();

    public AddOnsScreen(){

        state = STATE_SCENARIO_SELECT;
        inAppPurchaseManager = InAppPurchaseManager.getInstance();

        populateAddOnsList();
        // Sorting must follow populateAddOnsList, which replaces allAddOnGroups with a freshly
        // parsed object.
        Collections.sort(allAddOnGroups.getGroupsList(), new GroupsComparator());

        // Row height fits a large and a medium line plus 10 px; line heights of 40 and 30 give 80.
        GAP_BETWEEN_LEVELS = (int) (Assets3.largeFont.getLineHeight() + Assets3.mediumFont.getLineHeight()) + 10;

        LARGE_FONT_HEIGHT = (int) Assets3.largeFont.getLineHeight() + LINE_PADDING;

        levelSelectSprite = new Sprite(Assets3.levelSelectTexture);
        levelSelectSprite.setSize(Gdx.graphics.getWidth() - 43, GAP_BETWEEN_LEVELS);

        gestureDetector = new GestureDetector(this);

        // Placed after the list is loaded so scrollAreaTaken counts the real groups.
        setInputProcessor();

        if(Constants3.HEIGHT_DEVICE <= 480){
            smallTextOff = 20;
            titleTextOff = 10;
        }

    }

    public static AddOnsScreen getInstance() {
        if (instance == null){
            instance = new AddOnsScreen();
        }

        return instance;
    }


    public void setActionResolver(ActionResolver actionResolver) {

        this.actionResolver = actionResolver;

    }

    /**
     * Hands all input to this screen's detector and recomputes the scroll extents, so calling it
     * again after the list changes keeps the scroll limits correct.
     */
    public void setInputProcessor(){

        Gdx.input.setInputProcessor(gestureDetector);

        scrollAreaAvailable = clipBoundsUpper.height;
        // Ten groups with an 80 px row give 800 px of content.
        scrollAreaTaken = allAddOnGroups.getGroupsList().size() * GAP_BETWEEN_LEVELS;
    }

    public void populateAddOnsList(){

        String addOnsJSON = SharedPreferences.getInstance().getAddOnsData();

        Json json = new Json();

        allAddOnGroups = json.fromJson(Scenario3GroupListJSON.class, addOnsJSON);

    }


    public void update(Game game, float delta){

        yOffset = smoothScrolling(yOffset);

        if(Gdx.input.justTouched()) {
            if (Gdx.input.getY() < BORDER_END_Y_POS) {

                // floorDiv keeps touches above BORDER_START_Y_POS negative rather than rounding
                // them to row 0. With BORDER_START_Y_POS 200, yOffset 40, a row of 80 and a touch
                // at y 330, (330 - 200 + 40) / 80 gives row 2.
                selectedAddOn = Math.floorDiv(Gdx.input.getY() - BORDER_START_Y_POS + (int)yOffset, GAP_BETWEEN_LEVELS);
                alpha = 0.2f;

            }
        }



    }

    public void render(SpriteBatch batch, float xOffset){

        batch.setProjectionMatrix(cam.combined);

        super.drawHeaderImage(batch, xOffset);
        super.draw2SplitBorders(batch, xOffset);

        batch.end();
        // Ending and restarting the batch draws the header and borders before the scissor is
        // pushed, so they are not clipped.
        batch.begin();

        ScissorStack.calculateScissors(cam, batch.getTransformMatrix(), clipBoundsUpper, scissors);
        ScissorStack.pushScissors(scissors);

        int counter = 0;

        // Vertical drop of the 50 px icon below a row's top edge.
        int imageOffset = 59;

        if(Constants3.HEIGHT_DEVICE <= 480){
            imageOffset = 52;
        }

        // Rows run downward from BORDER_END_Y_POS, with row i's top at BORDER_END_Y_POS -
        // GAP_BETWEEN_LEVELS * i + yOffset.
        for(Scenario3GroupJSON group : allAddOnGroups.getGroupsList()){

            if(counter == selectedAddOn) {
                levelSelectSprite.setPosition(22 + xOffset, BORDER_END_Y_POS - GAP_BETWEEN_LEVELS * counter - GAP_BETWEEN_LEVELS + yOffset);

                if (alpha < 0.929) {
                    alpha += 0.07f;
                }

                levelSelectSprite.setAlpha(alpha);

                levelSelectSprite.draw(batch);

                Assets3.largeFont.setColor(Color.WHITE);

                // These fields are filled during the loop and read after it for the description
                // panel; selectedProductId is public for callers outside this class.
                selectedScenarioName = group.getName();
                selectedScenarioText = group.getDescription();
                selectedProductId = group.getProductID();
            }

            // Entries whose names start with "Restore" get text but no icon.
            if(!group.getName().startsWith("Restore")) {

                // A price of 20 or more shows a crown. Otherwise the diamond cycles by list
                // position, so row 7 gets diamondTransparent2 because 7 % 6 is 1.
                if (group.getPrice() >= 20) {

                    batch.draw(Assets3.crown, 33 + xOffset, (BORDER_END_Y_POS - GAP_BETWEEN_LEVELS * counter - imageOffset) + yOffset, 50, 50);

                } else if (counter%6 == 0) {

                    batch.draw(Assets3.diamondTransparent1, 33 + xOffset, (BORDER_END_Y_POS - GAP_BETWEEN_LEVELS * counter - imageOffset) + yOffset, 50, 50);

                } else if (counter%6 == 1) {

                    batch.draw(Assets3.diamondTransparent2, 33 + xOffset, (BORDER_END_Y_POS - GAP_BETWEEN_LEVELS * counter - imageOffset) + yOffset, 50, 50);

                } else if (counter%6 == 2) {

                    batch.draw(Assets3.diamondTransparent3, 33 + xOffset, (BORDER_END_Y_POS - GAP_BETWEEN_LEVELS * counter - imageOffset) + yOffset, 50, 50);

                } else if (counter%6 == 3) {

                    batch.draw(Assets3.diamondTransparent4, 33 + xOffset, (BORDER_END_Y_POS - GAP_BETWEEN_LEVELS * counter - imageOffset) + yOffset, 50, 50);

                } else if (counter%6 == 4) {

                    batch.draw(Assets3.diamondTransparent5, 33 + xOffset, (BORDER_END_Y_POS - GAP_BETWEEN_LEVELS * counter - imageOffset) + yOffset, 50, 50);

                } else if (counter%6 == 5) {

                    batch.draw(Assets3.diamondTransparent6, 33 + xOffset, (BORDER_END_Y_POS - GAP_BETWEEN_LEVELS * counter - imageOffset) + yOffset, 50, 50);

                }

            }

            scenarioDisplayName = group.getName();

            // Shorten the restore entry so it fits on small screens
            if(Constants3.HEIGHT_DEVICE <= 480) {
                if (scenarioDisplayName.startsWith("Restore")) {
                    scenarioDisplayName = "Restore InApp Purch";
                }
            }

            Assets3.largeFont.draw(batch, scenarioDisplayName, 90 + xOffset, (BORDER_END_Y_POS - GAP_BETWEEN_LEVELS * counter - 10) + yOffset);

            Assets3.smallFont.setColor(Color.LIGHT_GRAY);
            Assets3.smallFont.draw(batch, group.getAuthor(), 90 + xOffset, (BORDER_END_Y_POS - GAP_BETWEEN_LEVELS * counter - LARGE_FONT_HEIGHT - 5) + yOffset);

            // Starts from the stored price with a pound sign. A local price for the product ID
            // replaces it, and a euro-prefixed local price gets "Eur" appended. A price of 0
            // becomes "Free" whatever the other steps produced.
            String price = "\u00a3 " + df.format(group.getPrice());

            if(inAppPurchaseManager.localPricesMap.containsKey(group.getProductID())) {
                price = inAppPurchaseManager.localPricesMap.get(group.getProductID());
                if(price.startsWith("\u20ac")) {
                    price += "Eur";
                }
            }

            if(group.getPrice() == 0){
                price = "Free";
            }

            // The measured width right-aligns the price 30 px from the screen edge.
            layout.setText(Assets3.smallFont, price);

            Assets3.smallFont.setColor(Color.WHITE);
            Assets3.smallFont.draw(batch, price, Constants3.WIDTH_DEVICE - layout.width - 30 + xOffset, BORDER_END_Y_POS - GAP_BETWEEN_LEVELS * counter - 40 + yOffset);

            // One-pixel separator along the bottom of the row.
            batch.draw(Assets3.whiteHorizLine, 30 + xOffset, (BORDER_END_Y_POS - GAP_BETWEEN_LEVELS * counter - GAP_BETWEEN_LEVELS) + yOffset, Constants3.WIDTH_DEVICE - 60, 1);

            counter++;
        }

        // Flushing before the pop makes the batched rows draw while the clip is still active.
        batch.flush();
        ScissorStack.popScissors();

        // Drawn after the clip is removed, so the panel below the list is never cut off.
        Assets3.largeFont.setColor(Color.GREEN);
        Assets3.largeFont.draw(batch, selectedScenarioName, 30 + xOffset, SCENARIO_DESC_START + titleTextOff);

        Assets3.largeFont.setColor(Color.WHITE);
        // Left aligned, with text wrapped to the screen width less 60.
        Assets3.smallFont.draw(batch, selectedScenarioText, 30 + xOffset, SCENARIO_DESC_START - LARGE_FONT_HEIGHT + smallTextOff, Constants3.WIDTH_DEVICE - 60, Align.left, true);

        // The buttons sit 15 px on either side of the centre, and both use the back button's
        // height for their y.
        batch.draw(Assets3.backButton, (Constants3.WIDTH_DEVICE / 2) - Assets3.backButton.getRegionWidth() - 15 + xOffset, Assets3.backButton.getRegionHeight() - 20);
        batch.draw(Assets3.buySprite, (Constants3.WIDTH_DEVICE / 2) + 15 + xOffset, Assets3.backButton.getRegionHeight() - 20);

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
    public boolean fling(float velocityX, float velY, int button) {

        // Dividing by 100 turns the fling speed into the per-frame velocity used by the scrolling
        // step.
        velocityY = velY/100;

        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {

        // Keeps yOffset between 0 and scrollAreaTaken minus scrollAreaAvailable. A list that fits
        // inside the clip area can never scroll up.
        if(deltaY < 0)
            if(yOffset - deltaY < scrollAreaTaken - scrollAreaAvailable)
                yOffset -= deltaY;

        // A move that would cross a limit is dropped whole, not clamped. At yOffset 20 a pan of 30
        // is ignored, so the list can stop up to one pan step short of the top.
        if(deltaY > 0)
            if((yOffset - deltaY) >= 0) {
                System.out.println("");
                yOffset -= deltaY;
            }

        // Every gesture handler returns false, so no gesture is reported as consumed.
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
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {

        return false;
    }

    @Override
    public void pinchStop() {

    }

}
