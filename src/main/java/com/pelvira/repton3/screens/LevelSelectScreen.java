/*
 * Runs a two-stage picker over scenario data parsed from saved preferences. The first stage is a
 * scrollable list of scenarios with a scrollable description pane; the second lists the levels of
 * the chosen scenario with their scores. The caller drives it each frame: setInputProcessor
 * installs the gesture detector and sizes the scroll range, update turns a fresh touch into a row
 * index using the current yOffset, and renderScenario or renderLevel draws the matching list
 * clipped to its area. Gesture callbacks change yOffset, yScenarioOffset and velocity between
 * frames. Both stages share the selection indexes and the highlight alpha.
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
import com.pelvira.repton3.Assets3;
import com.pelvira.repton3.Constants3;
import com.pelvira.repton3.ScenarioComparator;
import com.pelvira.repton3.model.Repton3LevelJSON;
import com.pelvira.repton3.model.Scenario3JSON;
import com.pelvira.repton3.model.Scenarios3ListJSON;
import com.pelvira.repton3.preferences.SharedPreferences;

import java.util.Collections;

public class LevelSelectScreen extends BaseScreen implements GestureDetector.GestureListener {

	public static final int STATE_SCENARIO_SELECT 	= 1;
	public static final int STATE_LEVEL_SELECT 		= 2;
	public int state = STATE_SCENARIO_SELECT;//1 = Scenario selection, 2 = Level Selection

	private static LevelSelectScreen instance;

	/**
	 * Added to each font's line height to get the row spacing used for text inside a list entry.
	 */
	private int LINE_PADDING = 5;
	/**
	 * Only a default; the constructor replaces it with the large plus medium line heights plus 10.
	 */
	private int GAP_BETWEEN_LEVELS = 60;
	/**
	 * Converts the description area's bottom edge into a y measured from the top of the screen,
	 * the way touch and pan coordinates arrive. Touches above this point belong to the list, and
	 * touches below it belong to the description.
	 */
	public int SCENARIO_DISPLAY_POINT = (int) (Constants3.HEIGHT_DEVICE - clipBoundsScenarioDesc.y);

	public int levelTimeLimit = -1;
	public int selectedLevel = 0;
	public int selectedScenario = 0;//Index
	public String highScore = "";
	public String scenarioScore = "";
	/**
	 * Opacity of the selection highlight, shared by both lists; a new selection drops it to 0.2
	 * and each rendered frame raises it toward full.
	 */
	float alpha = 0.3f;
	int smallTextOffset = 0;

	public String selectedLevelName = "";
	public boolean isScenariosScrolling = false;
	public String selectedScenarioName = "";
	private String selectedScenarioText = "";

	/**
	 * Scroll limit for the description pane, recomputed each frame from the wrapped height of the
	 * selected scenario's text.
	 */
	float scrollAreaScenarioAvailable;
	public float yOffset = 0;
	/**
	 * Added to scenario row positions; touchDown resets it to 0.
	 */
	public float velocity;
	public float yScenarioOffset = 0;
	public float completedPercentage;
	public boolean isTimedMode;

	public Scenarios3ListJSON allScenarios = new Scenarios3ListJSON();

	public Sprite levelSelectSprite;
	private int LARGE_FONT_HEIGHT;
	private int MEDIUM_FONT_HEIGHT;
	private int SMALL_FONT_HEIGHT;
	public float completedTextPosition;
	public float highScoreXPos;

	GestureDetector gestureDetector;

    /**
     * Creates the screen lazily on first request, so the assets and preferences it reads in its
     * constructor must already be available by then.
     */
    public static LevelSelectScreen getInstance() {
        if (instance == null) {
            instance = new LevelSelectScreen();
        }
        return instance;
    }

	public LevelSelectScreen() {
		// Needs at least one scenario holding at least one level, because the next lines read
		// index 0 of both lists. The time limit is stored as a string and parsed, so a non-numeric
		// value throws NumberFormatException.
		populateScenariosList();
		selectedScenarioName = allScenarios.getScenariosList().get(0).getName();
		selectedLevelName = allScenarios.getScenariosList().get(0).getLevels().get(selectedLevel).getName();
		levelTimeLimit = Integer.valueOf(allScenarios.getScenariosList().get(0).getLevels().get(selectedLevel).getTimeLimit());
		// Each row is one large line plus one medium line plus 10 pixels; for example, heights of
		// 30 and 20 give a 60 pixel row.
		GAP_BETWEEN_LEVELS = (int) (Assets3.largeFont.getLineHeight() + Assets3.mediumFont.getLineHeight()) + 10;
		LARGE_FONT_HEIGHT = (int) Assets3.largeFont.getLineHeight() + LINE_PADDING;
		MEDIUM_FONT_HEIGHT = (int) Assets3.mediumFont.getLineHeight() + LINE_PADDING;
		SMALL_FONT_HEIGHT = (int) Assets3.smallFont.getLineHeight() + LINE_PADDING;
		levelSelectSprite = new Sprite(Assets3.levelSelectTexture);
		levelSelectSprite.setSize(Gdx.graphics.getWidth()-43, GAP_BETWEEN_LEVELS);
		// Measures the widest expected text so the right-hand column lines up 40 pixels from the
		// right edge; the high score column is measured the same way.
		layout.setText(Assets3.smallFont, "Completed: 100%");
		completedTextPosition = Constants3.WIDTH_DEVICE - layout.width - 40;
		layout.setText(Assets3.smallFont, "High: 99999");
		highScoreXPos = Constants3.WIDTH_DEVICE - layout.width - 40;
		gestureDetector = new GestureDetector(this);

		//Shift the scenario description text on small screens
		if(Constants3.HEIGHT_DEVICE <= 480) {
			smallTextOffset = 11;
		}
	}

	public void setIsTimedMode(boolean isTimedMode) {
		this.isTimedMode = isTimedMode;
	}

	/**
	 * The state parameter shadows the field and is compared with Constants3 values rather than the
	 * constants above. The scroll range has one more row than there are entries, so 10 levels at
	 * 60 pixels give 660. In the level list, that extra row holds the scenario total.
	 */
	public void setInputProcessor(int state) {
		Gdx.input.setInputProcessor(gestureDetector);
		if(state == Constants3.MM_STATE_LEVEL_SELECT) {
			scrollAreaAvailable = clipBoundsBoth.height;
			scrollAreaTaken = (1 + allScenarios.getScenariosList().get(selectedScenario).getLevels().size()) * GAP_BETWEEN_LEVELS;
		}
		else {
			scrollAreaAvailable = clipBoundsUpper.height;
			scrollAreaTaken = (1 + allScenarios.getScenariosList().size()) * GAP_BETWEEN_LEVELS;
		}
	}

	public void populateScenariosList() {
		String scenarioJSON = SharedPreferences.getInstance().getScenarioData();

		Json json = new Json();
		// ScenarioComparator fixes the order, and every index used elsewhere refers to this sorted
		// list.
		allScenarios = json.fromJson(Scenarios3ListJSON.class, scenarioJSON);
		Collections.sort(allScenarios.getScenariosList(), new ScenarioComparator());
	}

	/**
	 * The smoothScrolling result is applied before the touch is read, so the row under the finger
	 * is calculated from the updated offset.
	 */
	public void update(Game game, float deltaTime, int gameState) {
		yOffset = smoothScrolling(yOffset);
		if (Gdx.input.justTouched() && Gdx.input.getY() < BORDER_END_Y_POS) {
			if(gameState == Constants3.MM_STATE_LEVEL_SELECT) {
				// Rows are found by integer division. For example, a touch at 250 with a start of
				// 100 and an offset of 70 gives 220 / 60 = 3. A touch less than one row above the
				// start also gives 0, because the division truncates toward zero.
				selectedLevel = (Gdx.input.getY() - BORDER_START_Y_POS + (int) yOffset) / GAP_BETWEEN_LEVELS;
				alpha = 0.2f;
				if(SharedPreferences.getInstance().getPlaySounds()) {
					Assets3.mouseClickedSound.play(SharedPreferences.getInstance().getSoundVolume());
				}
				int noLevels =  getNoLevelsInScenario(selectedScenario);
				// An out-of-range index is still kept in selectedLevel, so no row is highlighted,
				// but the name and time limit from the last valid row stay in place.
				if(selectedLevel < noLevels && selectedLevel >= 0) {
					Repton3LevelJSON selectedReptonLevel = allScenarios.getScenariosList().get(selectedScenario).getLevels().get(selectedLevel);
					selectedLevelName = selectedReptonLevel.getName();
					levelTimeLimit = Integer.valueOf(selectedReptonLevel.getTimeLimit());
				}
			}
			if(gameState == Constants3.MM_STATE_SCENARIO_SELECT && Gdx.input.getY() < SCENARIO_DISPLAY_POINT) {
				selectedScenario = (Gdx.input.getY() - BORDER_START_Y_POS + (int) yOffset) / GAP_BETWEEN_LEVELS;
				yScenarioOffset = 0;
				alpha = 0.2f;
				// A touch below the last scenario selects the last one. A negative index is not
				// clamped here; renderLevel later moves it to the last scenario.
				if(selectedScenario >= allScenarios.getScenariosList().size()){
					selectedScenario = allScenarios.getScenariosList().size() - 1;
				}
				if(selectedScenario < allScenarios.getScenariosList().size() && selectedScenario >= 0) {
					selectedScenarioName = allScenarios.getScenariosList().get(selectedScenario).getName();
				}
			}
		}
	}

	public int getNoLevelsInScenario(int scenarioIndex) {
		// -1 means there is no scenario and gives 0 levels; any other index must be valid.
		return scenarioIndex==-1?0:allScenarios.getScenariosList().get(scenarioIndex).getLevels().size();
	}

	public void renderScenario(SpriteBatch batch, float xOffset) {
		//RENDER LIST
		batch.setProjectionMatrix(cam.combined);
		super.drawHeaderImage(batch, xOffset);
		super.draw2SplitBorders(batch, xOffset);
		// Ending and restarting the batch draws the header and borders before the scissor
		// rectangle is pushed, so they are not clipped by it.
		batch.end();

		batch.begin();
		ScissorStack.calculateScissors(cam, batch.getTransformMatrix(), clipBoundsUpper, scissors);
		ScissorStack.pushScissors(scissors);

		int counter = 0;
		for (Scenario3JSON scenario : allScenarios.getScenariosList()) {
			if(counter == selectedScenario) {
				// Rows stack downward from BORDER_END_Y_POS, one row height apart, shifted up by
				// the scroll offset; the highlight sprite sits at the bottom edge of its row.
				levelSelectSprite.setPosition(22 + xOffset, BORDER_END_Y_POS - GAP_BETWEEN_LEVELS * counter - GAP_BETWEEN_LEVELS + yOffset + velocity);
				// Starting from 0.2, eleven frames of 0.07 bring alpha to about 0.97, after which
				// it stays there.
				if(alpha < 0.929) {
					alpha += 0.07f;
				}
				levelSelectSprite.setAlpha(alpha);
				levelSelectSprite.draw(batch);
				selectedScenarioName = scenario.getName();
				selectedScenarioText = scenario.getDescription();
				layout.setText(Assets3.smallFont, selectedScenarioText, Color.WHITE, clipBoundsScenarioDesc.width, 0, true);
				// The description scroll limit is the title height plus the wrapped text height
				// plus the pane height plus 66. The upper arrow and the pan handler both use it.
				scrollAreaScenarioAvailable = LARGE_FONT_HEIGHT + layout.height + clipBoundsScenarioDesc.height + 66;
				// The fonts are shared, so every row sets its colour again instead of keeping the
				// last one used.
				Assets3.largeFont.setColor(Color.YELLOW);
			}
			else {
				Assets3.largeFont.setColor(Color.LIGHT_GRAY);
			}
			Assets3.smallFont.setColor(Color.WHITE);
			Assets3.largeFont.draw(batch, scenario.getName(), 35 + xOffset,BORDER_END_Y_POS - GAP_BETWEEN_LEVELS * counter - 10 + yOffset + velocity);
			Assets3.smallFont.draw(batch, scenario.getAuthor(), 35 + xOffset,BORDER_END_Y_POS - GAP_BETWEEN_LEVELS * counter - LARGE_FONT_HEIGHT - 5 + yOffset + velocity);
			if(isTimedMode) {
				completedPercentage = scenario.getCompletedPerecentageTimed();
			}
			else {
				completedPercentage = scenario.getCompletedPerecentageUnTimed();
			}
			// "%.0f" rounds to a whole number, so 66.7 is shown as 67.
			Assets3.smallFont.draw(batch, "Completed: " + String.format("%.0f" , completedPercentage) + "%", completedTextPosition + xOffset,BORDER_END_Y_POS - GAP_BETWEEN_LEVELS * counter - LARGE_FONT_HEIGHT - 5 + yOffset + velocity);
			float lineY = BORDER_END_Y_POS - GAP_BETWEEN_LEVELS * counter - GAP_BETWEEN_LEVELS + yOffset;
			batch.draw(Assets3.whiteHorizLine, 30 + xOffset, lineY + velocity, Constants3.WIDTH_DEVICE-60, 1);
			counter ++;
		}

		batch.flush();//Flush so the list is drawn inside the scissor area before it is popped
		ScissorStack.popScissors();

		ScissorStack.calculateScissors(cam, batch.getTransformMatrix(), clipBoundsScenarioDesc, scissors);
		ScissorStack.pushScissors(scissors);
		// The arrows appear only once the description has moved more than 2 pixels away from an
		// end, which hides them when it is at rest at a limit.
		if(yScenarioOffset > 2) {
			batch.draw(Assets3.smallArrowUp, Constants3.WIDTH_DEVICE-40,clipBoundsScenarioDesc.y-8);
		}
		if(yScenarioOffset < scrollAreaScenarioAvailable-2) {
			batch.draw(Assets3.smallArrowDown, Constants3.WIDTH_DEVICE-40, clipBoundsScenarioDesc.y + clipBoundsScenarioDesc.height);
		}

		Assets3.largeFont.setColor(Color.YELLOW);
		// Drawn from the stored name and text, so if no row matched selectedScenario this frame,
		// the pane keeps the previous scenario's content.
		Assets3.largeFont.draw(batch, selectedScenarioName, 30 + xOffset, SCENARIO_DESC_START + yScenarioOffset);
		Assets3.largeFont.setColor(Color.WHITE);
		Assets3.smallFont.draw(batch, selectedScenarioText, 30 + xOffset, SCENARIO_DESC_START-LARGE_FONT_HEIGHT+smallTextOffset + yScenarioOffset, Constants3.WIDTH_DEVICE-60, Align.left, true);

		batch.flush();
		ScissorStack.popScissors();

		//DRAW BUTTONS
		batch.draw(Assets3.backButton, Constants3.WIDTH_DEVICE/2 - Assets3.backButton.getRegionWidth()-15 + xOffset, Assets3.backButton.getRegionHeight()-30);
		batch.draw(Assets3.loadButton, Constants3.WIDTH_DEVICE/2 + 15 + xOffset, Assets3.backButton.getRegionHeight()-30);
	}

	public void renderLevel(SpriteBatch batch, float xOffset) {
		//RENDER LIST
		batch.setProjectionMatrix(cam.combined);
		super.drawHeaderImage(batch, xOffset);
		super.drawBorders(batch, xOffset);
		batch.end();

		batch.begin();
		ScissorStack.calculateScissors(cam, batch.getTransformMatrix(), clipBoundsBoth, scissors);
		ScissorStack.pushScissors(scissors);

		int counter = 0;
		// Brings an invalid index back to the last scenario; for example, -1 with 5 scenarios
		// becomes 4. This still needs the list to be non-empty.
		if(selectedScenario <= -1 || selectedScenario >= allScenarios.getScenariosList().size()) {
			selectedScenario = allScenarios.getScenariosList().size() - 1;
		}

		for (Repton3LevelJSON level : allScenarios.getScenariosList().get(selectedScenario).getLevels()) {
   			if(counter == selectedLevel) {
				levelSelectSprite.setPosition(22 + xOffset, BORDER_END_Y_POS - GAP_BETWEEN_LEVELS * counter - GAP_BETWEEN_LEVELS + yOffset + velocity);
				if(alpha < 0.929) {
					alpha += 0.07f;
				}
				levelSelectSprite.setColor(1, 1, 1, 1  );
				levelSelectSprite.setAlpha(alpha);
				levelSelectSprite.draw(batch);
				Assets3.largeFont.setColor(Color.YELLOW);
			}
			else {
				Assets3.largeFont.setColor(Color.WHITE);
			}
			Assets3.largeFont.draw(batch, level.getName(), 30 + xOffset,BORDER_END_Y_POS - GAP_BETWEEN_LEVELS * counter - 10 + yOffset);
			Assets3.smallFont.setColor(Color.LIGHT_GRAY);
			Assets3.smallFont.draw(batch, level.getAuthor(), 30 + xOffset,BORDER_END_Y_POS - GAP_BETWEEN_LEVELS * counter - MEDIUM_FONT_HEIGHT - 10 + yOffset);
			// Score colour: orange when the current mode has no high score, yellow when fewer
			// lives than the maximum were left, and green when all lives were left. Otherwise it
			// keeps the light grey set for the author line.
			if((isTimedMode && Integer.valueOf(level.getHighscoreTimed()) == 0) || (!isTimedMode && Integer.valueOf(level.getHighscoreUntimed()) == 0)) {
				Assets3.smallFont.setColor(Color.ORANGE);
			}
			else if(Integer.valueOf(level.getLivesLeft()) < Constants3.NUMBER_OF_LIVES) {
				Assets3.smallFont.setColor(Color.YELLOW);
			}
			else if(Integer.valueOf(level.getLivesLeft()) == Constants3.NUMBER_OF_LIVES) {
				Assets3.smallFont.setColor(Color.GREEN);
			}
			if(isTimedMode) {
				highScore = level.getHighscoreTimed();
			}
			else {
				highScore = level.getHighscoreUntimed();
			}
			Assets3.smallFont.draw(batch, "High: " + highScore, highScoreXPos + xOffset, BORDER_END_Y_POS - GAP_BETWEEN_LEVELS * counter - MEDIUM_FONT_HEIGHT - 10 + yOffset);
			// The divider is placed at the same bottom edge as the highlight sprite, which
			// separates the rows.
			float lineY = BORDER_END_Y_POS - GAP_BETWEEN_LEVELS * counter - GAP_BETWEEN_LEVELS;
			batch.draw(Assets3.whiteHorizLine, 30 + xOffset, lineY + yOffset, Constants3.WIDTH_DEVICE-60, 1);
			counter ++;
		}
		Assets3.smallFont.setColor(Color.WHITE);
		if(isTimedMode) {
			scenarioScore = allScenarios.getScenariosList().get(selectedScenario).getScenarioScoreTimed();
		}
		else {
			scenarioScore = allScenarios.getScenariosList().get(selectedScenario).getScenarioScoreUnTimed();
		}
		// Drawn at the row index just past the last level, which is the extra row included in
		// scrollAreaTaken.
		Assets3.smallFont.draw(batch, "Total: " + scenarioScore, -10 + highScoreXPos + xOffset, BORDER_END_Y_POS - GAP_BETWEEN_LEVELS * counter - MEDIUM_FONT_HEIGHT - 10 + yOffset);
		batch.flush();
		ScissorStack.popScissors();

		//DRAW BUTTONS
		batch.draw(Assets3.backButton, Constants3.WIDTH_DEVICE/2 - Assets3.backButton.getRegionWidth()-15 + xOffset, Assets3.backButton.getRegionHeight()-30);
		batch.draw(Assets3.loadButton, Constants3.WIDTH_DEVICE/2 + 15 + xOffset, Assets3.backButton.getRegionHeight()-30);
	}

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		// A new touch zeroes velocity, which stops any leftover drift before the next pan.
		velocity = 0;
		return false;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {//count is number of taps
		return false;
	}

	@Override
	public boolean longPress(float x, float y) {
		return false;
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		// Scales the fling speed down by 100 into the inherited velocityY field; for example,
		// -1500 becomes -15.
		this.velocityY = velocityY/100;
		return false;
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		//deltaY is negative when scrolling down, positive when going up
		// I've split the Y axis, to allow for scrolling between both the inner list and outer list
		if(y < SCENARIO_DISPLAY_POINT && !isScenariosScrolling) {
			// Keeps yOffset in [0, scrollAreaTaken - scrollAreaAvailable). For example, 660 taken
			// and 400 visible lets it reach just under 260.
			if(deltaY < 0 && (yOffset - deltaY) < scrollAreaTaken - scrollAreaAvailable) {
				yOffset -= deltaY;
			}
			else if(deltaY > 0 && (yOffset - deltaY) >= 0) {
				yOffset -= deltaY;
			}
		}
		else {
			if (deltaY < 0 && (yScenarioOffset - deltaY) < scrollAreaScenarioAvailable) {
				yScenarioOffset -= deltaY;
				isScenariosScrolling = true;
			}
			else if (deltaY > 0 && (yScenarioOffset - deltaY) >= 0) {
				yScenarioOffset -= deltaY;
				isScenariosScrolling = true;
			}
		}
		return false;
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		  // Releasing the drag frees the next pan to scroll whichever area it starts in.
		  isScenariosScrolling = false;
		return false;
	}

	@Override
	public boolean zoom(float initialDistance, float distance) {
		// Zoom and pinch are not used, so they return false and leave the gesture unhandled.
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
