/*
 * Shows an eight-page help screen: seven pages of instructions followed by a credits page that
 * scrolls and lets the player drop sprites by tapping. The constructor measures strings with the
 * shared layout to get centred label X positions, button positions and hit rectangles. It then
 * calls calculateTextPositions, which stacks each page's paragraph Y positions downward from
 * BORDER_END_Y_POS, and resetCreditsPos. On each frame, update raises the fade-in alpha, records
 * taps on the credits page and scrolls the credits. render then branches on pageNumber and draws
 * that page from the stored positions, alpha and touchedPoints. One instance is created lazily
 * through getInstance and reused after that.
 */
package com.pelvira.repton3.screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Align;
import com.pelvira.repton3.Assets3;
import com.pelvira.repton3.Constants3;
import com.pelvira.repton3.OverlapTester;
import com.pelvira.repton3.preferences.SharedPreferences;

import java.util.ArrayList;

/**
 * Layout values are worked out once, at construction, and kept in instance fields.
 * calculateTextPositions is public, so it can be called again to recompute paragraph and credit
 * positions, for example after the fonts change.
 */
public class HelpScreen extends BaseScreen{


	/**
	 * The credits page is the last page; update, render and the main menu test for it through this
	 * constant.
	 */
	public static final int NO_HELP_PAGES = 8;
	/**
	 * Set by the first getInstance call and returned by every later call.
	 */
	private static HelpScreen instance = null;

	/**
	 * Left margin for help text. It is static and not final, and the constructor changes it to 12
	 * when the device is at least 320 pixels wide, so every later use sees 12. For example, a
	 * 480-wide device gives PADDING 12 and textWidth2 = 480 - 24 = 456.
	 */
	public static int PADDING = 20;
	/**
	 * Vertical gap placed between paragraphs, one twentieth of the device height using integer
	 * division. For example, a height of 800 gives 40.
	 */
	public static final int PARAGRAPH_SPACING = Constants3.HEIGHT_DEVICE / 20;

	/**
	 * Counts taps on the credits page. Sprites are placed only once this passes 5.
	 */
	int noTimesScreenTouched;
	/**
	 * Sum of frame deltas, used to pick animation frames for the tapped sprites on the credits
	 * page.
	 */
	float stateTime;
	/**
	 * Spacing for credit lines: the large font's line height cut to an int, plus 5. A line height
	 * of 30.7 gives 35. This initialiser runs before the constructor body, so largeFont must
	 * already be loaded when the first instance is built.
	 */
	float LARGE_FONT_HEIGHT = (int) Assets3.largeFont.getLineHeight() + 5;

	/**
	 * Order matters here. PADDING is adjusted before textWidth2 reads it, and
	 * calculateTextPositions runs last because it wraps paragraphs to textWidth2. The shared
	 * layout is a scratch measurer: each setText replaces the previous result, so its width is
	 * read straight after each call.
	 */
	public HelpScreen() {
		if (Constants3.WIDTH_DEVICE >= 320) {
			PADDING = 12;
		}

		// The diamond total is read only once here; setNoDiamondsCollected refreshes it later.
		noDiamondsCollected = Integer.toString(SharedPreferences.getInstance().getTotalDiamondsCollected());

		// Measured with the small font, the same font render uses to draw the number, so the
		// number can be centred under the diamond sprite.
		layout.setText(Assets3.smallFont, ""+ noDiamondsCollected);
		noDiamondsTextWidth = (int) layout.width;

		// Heading wrap width: the device width less a fixed 160 pixels. A 480-wide device gives
		// 320.
		textWidth = Constants3.WIDTH_DEVICE - 130 - 30;
		textWidth2 = Constants3.WIDTH_DEVICE - (2 * PADDING);

		// Work out the positions of the back and next buttons
		backButtonX = Constants3.WIDTH_DEVICE / 4 - (Assets3.nextButtonRegion.getRegionWidth() / 2);
		// Both buttons use the back button's region height as their Y. The draw calls and the hit
		// rectangles subtract 20 from it. The back button is centred on one quarter of the width
		// and the next button on three quarters. With width 480 and a 100-wide region, back X is
		// 120 - 50 = 70 and next X is 360 - 50 = 310.
		backButtonY = Assets3.backButton.getRegionHeight();

		nextButtonX = 0.75f * Constants3.WIDTH_DEVICE - (Assets3.backButton.getRegionWidth() / 2);
		nextButtonY = Assets3.backButton.getRegionHeight();

		// These rectangles match the drawn button bounds, with the same X, the same Y minus 20,
		// and both sized from the back button region.
		nextButtonRectangle = new Rectangle(nextButtonX, nextButtonY - 20, Assets3.backButton.getRegionWidth(), Assets3.backButton.getRegionHeight());
		backButtonRectangle = new Rectangle(backButtonX, backButtonY - 20, Assets3.backButton.getRegionWidth(), Assets3.backButton.getRegionHeight());

		// Work out X pos of each item on Page 1
		column1X = (0.15f * Constants3.WIDTH_DEVICE) - 32f;
		// The four columns sit at 15, 38, 62 and 85 percent of the width, moved left 32 pixels so
		// that a 64-pixel cell is centred on that fraction. A width of 480 gives column1X = 72 -
		// 32 = 40.
		column2X = (0.38f * Constants3.WIDTH_DEVICE) - 32f;
		column3X = (0.62f * Constants3.WIDTH_DEVICE) - 32f;
		column4X = (0.85f * Constants3.WIDTH_DEVICE) - 32f;

		layout.setText(Assets3.mediumFont, "repton");
		// Each label is centred on the cell's middle (column X + 32) by subtracting half its
		// measured width. With column1X 40 and a text width of 60, X = 40 - 30 + 32 = 42.
		reptonTextX = column1X - layout.width / 2 + 32f;
		layout.setText(Assets3.mediumFont, "diamond");
		diamondTextX = column2X - layout.width / 2 + 32f;
		layout.setText(Assets3.mediumFont, "earth");
		earthTextX = column3X - layout.width / 2 + 32f;
		layout.setText(Assets3.mediumFont, "key");
		keyTextX = column4X - layout.width / 2 + 32f;

		layout.setText(Assets3.mediumFont, "egg");
		eggTextX = column1X - layout.width / 2 + 32f;
		layout.setText(Assets3.mediumFont, "monster");
		monsterTextX = column2X - layout.width / 2 + 32f;
		layout.setText(Assets3.mediumFont, "rock");
		rockTextX = column3X - layout.width / 2 + 32f;
		layout.setText(Assets3.mediumFont, "safe");
		safeTextX = column4X - layout.width / 2 + 32f;

		layout.setText(Assets3.mediumFont, "spirit");
		spiritTextX = column1X - layout.width / 2 + 32f;
		layout.setText(Assets3.mediumFont, "cage");
		cageTextX = column2X - layout.width / 2 + 32f;
		layout.setText(Assets3.mediumFont, "transporter");
		transporterTextX = column3X - layout.width / 2 + 32f;
		layout.setText(Assets3.mediumFont, "skull");
		skullTextX = column4X - layout.width / 2 + 32f;

		layout.setText(Assets3.mediumFont, "time capsule");
		timeCapsuleTextX = column1X - layout.width / 2 + 32f;
		layout.setText(Assets3.mediumFont, "fungus");
		fungusTextX = column2X - layout.width / 2 + 32f;
		layout.setText(Assets3.mediumFont, "time bomb");
		timeBombTextX = column3X - layout.width / 2 + 32f;
		layout.setText(Assets3.mediumFont, "crown");
		crownTextX = column4X - layout.width / 2 + 32f;

		// Both calls need the fields above. calculateTextPositions wraps to textWidth2, and
		// resetCreditsPos sets the starting scroll offset.
		calculateTextPositions();
		resetCreditsPos();
	}

	/**
	 * Builds the screen on first use; every call after that returns the same object.
	 */
	public static HelpScreen getInstance() {
		if (instance == null) {
			instance = new HelpScreen();
		}
		return instance;
	}


	/**
	 * Does nothing. The layout keeps the positions computed at construction whatever the
	 * orientation.
	 */
	@Override
	public void setIsLandscape(boolean isLandscape) {
	}
	/**
	 * Y positions for paragraphs and headings on pages 2 to 7, filled by calculateTextPositions
	 * and read by render.
	 */
	private float page_2_para_1;
	private float page_2_para_2;
	private float page_2_para_3;
	private float page_2_para_4;
	private float page_3_para_1;
	private float page_3_para_2;
	private float page_3_para_3;
	private float page_4_para_1;
	private float page_4_para_2;
	private float page_4_para_3;
	private float page_5_para_1;
	private float page_5_para_2;
	private float page_5_para_3;
	private float page_5_para_4;
	private float page_6_para_1;
	private float page_6_para_2;
	private float page_6_para_3;
	private float page_7_para_1;
	private float page_7_para_2;
	private float page_7_para_3;
	private float page_7_para_4;

	/**
	 * Each page's first position is one PARAGRAPH_SPACING below BORDER_END_Y_POS. Each later
	 * position is the previous one, less the wrapped height of the text drawn there, less another
	 * spacing. With BORDER_END_Y_POS 700 and spacing 40, para_1 is 660. If that paragraph wraps to
	 * a height of 90, para_2 is 660 - 90 - 40 = 530. The strings, font and width measured here
	 * must match what render draws, or paragraphs will overlap or leave gaps.
	 */
	public void calculateTextPositions() {


		// Text for page 2
		page_2_para_1 = BORDER_END_Y_POS - PARAGRAPH_SPACING;
		// Wrapping is on and the width is textWidth2, so layout.height is the height of all the
		// wrapped lines at the same width render uses.
		layout.setText(Assets3.mediumFont, "You control Repton, and your quest is to collect all of the diamonds " +
				"and crowns from a series of underground caves. You also need to kill all the monsters and cage the spirits " +
				"in each cave.", Color.WHITE, textWidth2, Align.left, true);

		page_2_para_2 = page_2_para_1 - layout.height - PARAGRAPH_SPACING;
		layout.setText(Assets3.mediumFont, "The time limits can be turned on or off in 'Settings'. " +
				"In timed mode you need to complete each cave by reaching the time bomb before your time runs out.", Color.WHITE, textWidth2, Align.left, true);

		page_2_para_3 = page_2_para_2 - layout.height - PARAGRAPH_SPACING;
		layout.setText(Assets3.mediumFont, "Some of the diamonds are easy to take. However, many are located in fiendish " +
				"traps involving rocks, eggs, monsters, keys, safes, spirits, cages, skulls, transporters and fungus.", Color.WHITE, textWidth2, Align.left, true);

		// Only the heights of the three paragraphs above are needed. The text drawn at this last
		// position is not measured because nothing comes after it.
		page_2_para_4 = page_2_para_3 - layout.height - PARAGRAPH_SPACING;

		// Text for Page 3
		page_3_para_1 = BORDER_END_Y_POS - PARAGRAPH_SPACING;
		// On page 3, para_3 is the Y of a heading, and render draws the paragraph under it one
		// PARAGRAPH_SPACING lower.
		layout.setText(Assets3.mediumFont, "Rocks can be pushed by Repton, and they will fall when not supported. " +
				"Rocks will roll off rounded edges, keys, diamonds, crowns, time bombs and other rocks.", Color.WHITE, textWidth2, Align.left, true);

		page_3_para_2 = page_3_para_1 - layout.height - PARAGRAPH_SPACING;
		layout.setText(Assets3.mediumFont, "By quickly moving Repton left and then right (or vice versa), you can push " +
				"a falling rock off to one side, preventing it from falling straight down. This handy manoeuvre is known as the Repton-shuffle. " +
				"Double-tapping Repton when he " +
				"has a rock or egg above his head activates automatic shuffle mode (when using gesture control mode).", Color.WHITE, textWidth2, Align.left, true);

		// Computed from the height of the shuffle paragraph, which is the longest text on this
		// page.
		page_3_para_3 = page_3_para_2 - layout.height - PARAGRAPH_SPACING;

		// Text for Page 4
		page_4_para_1 = BORDER_END_Y_POS - PARAGRAPH_SPACING;

		layout.setText(Assets3.mediumFont, "Spirits always follow the wall to their left until they reach a cage; when a spirit enters a cage it changes into a diamond. Spirits cannot be killed, " +
				"but a spirit can become dazed by falling rocks or taking diamonds around it; this should normally be avoided as a dazed spirit will move continuously in a small circle.", Color.WHITE, textWidth2, Align.left, true);

		// On page 4, para_2 and para_3 mark headings, and each body paragraph is drawn one spacing
		// below its heading.
		page_4_para_2 = page_4_para_1 - layout.height - PARAGRAPH_SPACING;

		layout.setText(Assets3.mediumFont, "Fungus grows slowly into any available space, and it cannot be destroyed. Block in the fungus if possible to limit its growth.", Color.WHITE, textWidth2, Align.left, true);

		// Double spacing leaves room for the fungus paragraph, which starts one spacing below its
		// heading. With para_2 at 400, fungus text height 60 and spacing 40: the text runs from
		// 360 down to 300, and the next heading sits at 400 - 60 - 80 = 260.
		page_4_para_3 = page_4_para_2 - layout.height - PARAGRAPH_SPACING * 2;

		// Text for Page 5

		page_5_para_1 = BORDER_END_Y_POS - PARAGRAPH_SPACING;
		layout.setText(Assets3.mediumFont, "Eggs can be pushed by Repton. When an egg falls and cracks open, a monster emerges. Monsters will chase Repton, but they can be squashed by a pushed or falling rock.", Color.WHITE, textWidth2, Align.left, true);

		// From here, page 5's later paragraphs are each drawn one spacing below their stored Y, so
		// the offset carries down the whole chain and each gap stays consistent.
		page_5_para_2 = page_5_para_1 - layout.height - PARAGRAPH_SPACING;
		layout.setText(Assets3.mediumFont, "To pause the game and view the map, tap on the pause icon in the top-right of the screen.", Color.WHITE, textWidth2, Align.left, true);

		page_5_para_3 = page_5_para_2 - layout.height - PARAGRAPH_SPACING;
		layout.setText(Assets3.mediumFont, "Game settings enable the graphics mode, timing mode, sound parameters and control method to be changed.", Color.WHITE, textWidth2, Align.left, true);

		page_5_para_4 = page_5_para_3 - layout.height - PARAGRAPH_SPACING;

		// Text for Page 6
		page_6_para_1 = BORDER_END_Y_POS - PARAGRAPH_SPACING;
		// The embedded newlines, one of them doubled, are part of the measured height, so the
		// blank line counts toward page_6_para_2.
		layout.setText(Assets3.mediumFont, "Diamonds collected:     5 points each\n\nCrowns collected:        50 points each\nMonsters killed:           20 points each", Color.WHITE, textWidth2, Align.left, true);

		page_6_para_2 = page_6_para_1 - layout.height - PARAGRAPH_SPACING;
		layout.setText(Assets3.mediumFont, "In timed mode, there is also a completion bonus based on the time remaining.", Color.WHITE, textWidth2, Align.left, true);

		// Only the second paragraph's height is needed here; the untimed-mode text drawn at this
		// position is not measured.
		page_6_para_3 = page_6_para_2 - layout.height - PARAGRAPH_SPACING;

		// Text for Page 7
		page_7_para_1 = BORDER_END_Y_POS - PARAGRAPH_SPACING;
		layout.setText(Assets3.mediumFont, "If you are stuck on a level, please visit the following webpage for tips, videos and more information:", Color.WHITE, textWidth2, Align.left, true);

		page_7_para_2 = page_7_para_1 - layout.height - PARAGRAPH_SPACING;
		layout.setText(Assets3.mediumFont, "www.acmestudio.example/help/ar1.php", Color.WHITE, textWidth2, Align.left, true);

		page_7_para_3 = page_7_para_2 - layout.height - PARAGRAPH_SPACING;
		layout.setText(Assets3.mediumFont, "Alternatively, check out the many YouTube videos for further tips:", Color.WHITE, textWidth2, Align.left, true);



		// The last line on page 7 is placed here without being measured, since nothing comes after
		// it.
		page_7_para_4 = page_7_para_3 - layout.height - PARAGRAPH_SPACING;

		// Credits page
		layout.setText(Assets3.largeFont, "CREDITS");
		// Each credits X is half the device width (integer division) minus half the measured
		// width, cut to an int, which centres the line. Width 480 with text 120 wide gives 240 -
		// 60 = 180.
		creditsPos = (int)(Constants3.WIDTH_DEVICE / 2 - layout.width / 2);

		layout.setText(Assets3.mediumFont, "Programming by");
		programmedPos = (int)(Constants3.WIDTH_DEVICE / 2 - layout.width / 2);

		layout.setText(Assets3.mediumFont, "Quality Assurance");
		qaTextPos = (int)(Constants3.WIDTH_DEVICE / 2 - layout.width / 2);

		layout.setText(Assets3.mediumFont, "Producer");
		producerTextPos = (int)(Constants3.WIDTH_DEVICE / 2 - layout.width / 2);

		layout.setText(Assets3.mediumFont, "Level Design");
		levelDesignPos = (int)(Constants3.WIDTH_DEVICE / 2 - layout.width / 2);

		layout.setText(Assets3.mediumFont, "Music and Sound");
		musicAndSoundPos = (int)(Constants3.WIDTH_DEVICE / 2 - layout.width / 2);

		layout.setText(Assets3.mediumFont, "Graphics");
		graphicsPos = (int)(Constants3.WIDTH_DEVICE / 2 - layout.width / 2);

		layout.setText(Assets3.mediumFont, "Level Design");
		levelDesignPos = (int)(Constants3.WIDTH_DEVICE / 2 - layout.width / 2);

		layout.setText(Assets3.mediumFont, "Game Concept and Design");
		gameConceptPos = (int)(Constants3.WIDTH_DEVICE / 2 - layout.width / 2);

		// Names
		layout.setText(Assets3.mediumFont, "Ada Quill");
		// Every name below is centred the same way. render draws each string at the X measured
		// from that same string, so a name's text and its position field must change together.
		stevePos = (int)(Constants3.WIDTH_DEVICE / 2 - layout.width / 2);

		layout.setText(Assets3.mediumFont, "Ben Harrow");
		richardBellPos = (int)(Constants3.WIDTH_DEVICE / 2 - layout.width / 2);

		layout.setText(Assets3.mediumFont, "Cara Fenwick");
		patWaringPos = (int)(Constants3.WIDTH_DEVICE / 2 - layout.width / 2);

		layout.setText(Assets3.mediumFont, "Dan Morrow");
		timTylerPos = (int)(Constants3.WIDTH_DEVICE / 2 - layout.width / 2);

		layout.setText(Assets3.mediumFont, "Erik Lundal");
		terjeFolmoPos = (int)(Constants3.WIDTH_DEVICE / 2 - layout.width / 2);

		layout.setText(Assets3.mediumFont, "Finn Ashby");
		tomGodberPos = (int)(Constants3.WIDTH_DEVICE / 2 - layout.width / 2);

		layout.setText(Assets3.mediumFont, "Gus Penrose");
		richardHansonPos = (int)(Constants3.WIDTH_DEVICE / 2 - layout.width / 2);

		layout.setText(Assets3.mediumFont, "Hal Whitby");
		chrisPaynePos = (int)(Constants3.WIDTH_DEVICE / 2 - layout.width / 2);

		layout.setText(Assets3.mediumFont, "Ivo Kestrel");
		markBotterillPos = (int)(Constants3.WIDTH_DEVICE / 2 - layout.width / 2);

		layout.setText(Assets3.mediumFont, "Jude Farley-Crane");
		neilYorkeSmithPos = (int)(Constants3.WIDTH_DEVICE / 2 - layout.width / 2);

		layout.setText(Assets3.mediumFont, "Kit Radley");
		grahamDubberPos = Constants3.WIDTH_DEVICE / 2 - layout.width / 2;

		layout.setText(Assets3.mediumFont, "Leo Thorne");
		rogerBarnettPos = (int)(Constants3.WIDTH_DEVICE / 2 - layout.width / 2);

		layout.setText(Assets3.mediumFont, "Max Brindle");
		stevePollardPos = (int)(Constants3.WIDTH_DEVICE / 2 - layout.width / 2);

		layout.setText(Assets3.mediumFont, "Noel Garnier");
		julienFosterPos = (int)(Constants3.WIDTH_DEVICE / 2 - layout.width / 2);

		layout.setText(Assets3.mediumFont, "Owen Keswick");
		aaronCarrollPos = (int)(Constants3.WIDTH_DEVICE / 2 - layout.width / 2);

		layout.setText(Assets3.mediumFont, "Rex Ambler");
		daveLawrencePos = (int)(Constants3.WIDTH_DEVICE / 2 - layout.width / 2);

		layout.setText(Assets3.mediumFont, "Sid Farrow");
		daveActonPos = (int)(Constants3.WIDTH_DEVICE / 2 - layout.width / 2);

		layout.setText(Assets3.mediumFont, "Ted Calder");
		jamesGrantPos = (int)(Constants3.WIDTH_DEVICE / 2 - layout.width / 2);

		layout.setText(Assets3.mediumFont, "Vic Hollis");
		paulHughesPos = (int)(Constants3.WIDTH_DEVICE / 2 - layout.width / 2);

		layout.setText(Assets3.mediumFont, "Wes Pemberton");
		peterClarkePos = (int)(Constants3.WIDTH_DEVICE / 2 - layout.width / 2);

		layout.setText(Assets3.mediumFont, "Abe Linford");
		jonSullivanPos = (int)(Constants3.WIDTH_DEVICE / 2 - layout.width / 2);

		layout.setText(Assets3.mediumFont, "Bram Tolley");
		stevenHansonPos = (int)(Constants3.WIDTH_DEVICE / 2 - layout.width / 2);

		layout.setText(Assets3.mediumFont, "Cal Wrexham");
		tonyOakdenPos = (int)(Constants3.WIDTH_DEVICE / 2 - layout.width / 2);

		layout.setText(Assets3.mediumFont, "Dirk Salters");
		philipHoggPos = (int)(Constants3.WIDTH_DEVICE / 2 - layout.width / 2);

		layout.setText(Assets3.mediumFont, "Eli Brantley");
		michaelHutchisonPos = (int)(Constants3.WIDTH_DEVICE / 2 - layout.width / 2);

		layout.setText(Assets3.mediumFont, "Fred Osgood");
		alanJonesPos = (int)(Constants3.WIDTH_DEVICE / 2 - layout.width / 2);

		layout.setText(Assets3.mediumFont, "Gil Ravenscroft");
		jolyonMyersPos = (int)(Constants3.WIDTH_DEVICE / 2 - layout.width / 2);

		layout.setText(Assets3.mediumFont, "Huw Dalby");
		steveBotterillPos = (int)(Constants3.WIDTH_DEVICE / 2 - layout.width / 2);

		layout.setText(Assets3.mediumFont, "Ike Corbett");
		dewiWilliamsPos = (int)(Constants3.WIDTH_DEVICE / 2 - layout.width / 2);

		layout.setText(Assets3.mediumFont, "Jem Tate");
		ianReesPos = (int)(Constants3.WIDTH_DEVICE / 2 - layout.width / 2);

		layout.setText(Assets3.mediumFont, "Kay Lumley");
		marcusTarryPos = (int)(Constants3.WIDTH_DEVICE / 2 - layout.width / 2);

		layout.setText(Assets3.mediumFont, "Lou Pickering");
		geraldHoldsworthPos = (int)(Constants3.WIDTH_DEVICE / 2 - layout.width / 2);

		layout.setText(Assets3.mediumFont, "Ned R. Boulder");
		michaelSReptonPos = (int)(Constants3.WIDTH_DEVICE / 2 - layout.width / 2);

		layout.setText(Assets3.mediumFont, "Ollie Brent");
		jamesWatsonPos = (int)(Constants3.WIDTH_DEVICE / 2 - layout.width / 2);

		layout.setText(Assets3.mediumFont, "Pip Hardacre");
		samSkivingtonPos = (int)(Constants3.WIDTH_DEVICE / 2 - layout.width / 2);

		layout.setText(Assets3.mediumFont, "Ray Quinlan");
		darrenIzzardPos = (int)(Constants3.WIDTH_DEVICE / 2 - layout.width / 2);

		layout.setText(Assets3.mediumFont, "Stan Mirfield");
		mathewAtkinsonPos = (int)(Constants3.WIDTH_DEVICE / 2 - layout.width / 2);

		layout.setText(Assets3.mediumFont, "Tess Audley");
		joanneHansonPos = (int)(Constants3.WIDTH_DEVICE / 2 - layout.width / 2);

		layout.setText(Assets3.mediumFont, "Ulf Barrow");
		matthewThompsonPos = (int)(Constants3.WIDTH_DEVICE / 2 - layout.width / 2);




		// The closing lines of the credits are centred the same way as the names.
		layout.setText(Assets3.mediumFont, "Copyright (c) 2005-2016");
		copyRight1Pos = (int)(Constants3.WIDTH_DEVICE / 2 - layout.width / 2);

		layout.setText(Assets3.mediumFont, "Acme Games Co. / Acme Studio.");
		copyRight2Pos = (int)(Constants3.WIDTH_DEVICE / 2 - layout.width / 2);

		layout.setText(Assets3.mediumFont, "All rights reserved.");
		allRightsPos = (int)(Constants3.WIDTH_DEVICE / 2 - layout.width / 2);

		layout.setText(Assets3.mediumFont, "www.acmestudio.example");
		webSitePos = (int)(Constants3.WIDTH_DEVICE / 2 - layout.width / 2);

	}

	/**
	 * Centred X positions for the credits page, filled by calculateTextPositions. Their Y
	 * positions come from creditsYOffset in render.
	 */
	float copyRight1Pos;
	float copyRight2Pos;
	float allRightsPos;
	float webSitePos;
	float gameConceptPos;
	float stevePos;
	float musicAndSoundPos;
	float richardBellPos;
	float patWaringPos;
	float timTylerPos;
	float terjeFolmoPos;
	float tomGodberPos;
	float richardHansonPos;
	float chrisPaynePos;
	float graphicsPos;
	float creditsPos;
	float programmedPos;
	float levelDesignPos;
	float qaTextPos;
	float producerTextPos;
	float markBotterillPos;
	float neilYorkeSmithPos;
	float grahamDubberPos;
	float rogerBarnettPos;
	float stevePollardPos;
	float julienFosterPos;
	float aaronCarrollPos;
	float daveLawrencePos;
	float daveActonPos;
	float jamesGrantPos;
	float paulHughesPos;
	float peterClarkePos;
	float jonSullivanPos;
	float stevenHansonPos;
	float tonyOakdenPos;
	float philipHoggPos;
	float michaelHutchisonPos;
	float alanJonesPos;
	float jolyonMyersPos;
	float steveBotterillPos;
	float dewiWilliamsPos;
	float ianReesPos;
	float marcusTarryPos;
	float geraldHoldsworthPos;
	float michaelSReptonPos;
	float jamesWatsonPos;
	float samSkivingtonPos;
	float darrenIzzardPos;
	float mathewAtkinsonPos;
	float joanneHansonPos;
	float matthewThompsonPos;

	/**
	 * Y of the CREDITS heading. Every other credit line is drawn a whole number of
	 * LARGE_FONT_HEIGHT steps below it, so raising this value moves the whole block up.
	 */
	private float creditsYOffset = 150;

	// Positions tapped on the credits page
	ArrayList<Vector2> touchedPoints = new ArrayList<Vector2>();
	/**
	 * Reusable 64-by-64 boxes for the tap overlap test, moved in place so no new rectangle is
	 * created per tap.
	 */
	Rectangle rect1 = new Rectangle(0, 0, 64, 64);
	Rectangle rect2 = new Rectangle(0, 0, 64, 64);
	/**
	 * Alpha applied to the font colours. It starts at 0.2 and rises 0.1 per update until clamped
	 * at 1, which takes about eight updates.
	 */
	float alpha = 0.2f;
	/**
	 * Page numbering starts at 1: pages 1 to 7 are help and page NO_HELP_PAGES is the credits.
	 */
	int pageNumber = 1;
	/**
	 * Diamond total as text, drawn beside each diamond sprite on the credits page, with its
	 * small-font width in the field below.
	 */
	String noDiamondsCollected;
	int noDiamondsTextWidth;
	/**
	 * textWidth wraps headings and textWidth2 wraps body paragraphs; both are set in the
	 * constructor.
	 */
	private float textWidth;
	private float textWidth2;
	/**
	 * Button draw origins. Render subtracts 20 from each Y and adds the horizontal slide offset to
	 * each X.
	 */
	float backButtonX;
	float backButtonY;
	float nextButtonX;
	float nextButtonY;

	/**
	 * Touch areas for the next and back buttons, built in the constructor.
	 */
	Rectangle nextButtonRectangle;
	Rectangle backButtonRectangle;

	// Page 1 (the first Help page)
	float column1X;
	/**
	 * Left edges of the four sprite columns on page 1.
	 */
	float column2X;
	float column3X;
	float column4X;

	/**
	 * Centred X positions for the page 1 labels, one for each sprite in the grid.
	 */
	float reptonTextX;
	float diamondTextX;
	float earthTextX;
	float keyTextX;
	float eggTextX;
	float monsterTextX;
	float rockTextX;
	float safeTextX;
	float spiritTextX;
	float cageTextX;
	float transporterTextX;
	float skullTextX;
	float timeCapsuleTextX;
	float fungusTextX;
	float timeBombTextX;
	float crownTextX;

	/**
	 * Reloads the total from preferences and measures it again, so the number and its centring
	 * stay current. Without this call the credits page keeps the value read at construction.
	 */
	public void setNoDiamondsCollected() {
		noDiamondsCollected = Integer.toString(SharedPreferences.getInstance().getTotalDiamondsCollected());
		layout.setText(Assets3.smallFont, ""+ noDiamondsCollected);
		noDiamondsTextWidth = (int) layout.width;
	}

	/**
	 * Resets the position of the 'credits'
	 */

	public void resetCreditsPos() {
		// Sets the credits back to their starting height. update also calls this once the last
		// line has scrolled past the top limit.
		creditsYOffset = 150;
	}
	
	/**
	 * Runs once per frame. It raises the fade, handles a new tap on the credits page, and then
	 * scrolls the credits.
	 */
	@Override
	public void update(Game game, float delta) {

		// Fades text in. The step overshoots past 1 because of float rounding, so the clamp below
		// keeps alpha at exactly 1.
		if (alpha < 1) {
			alpha += 0.1f;
		}
		
		if (alpha > 1) {
			alpha = 1;
		}
		
		if (Gdx.input.justTouched()) {

			// Taps count only on the credits page, and only while fewer than 50 points are stored.
			// Once 50 sprites exist, further taps are ignored.
			if (pageNumber == NO_HELP_PAGES && touchedPoints.size() < 50) {

				noTimesScreenTouched++;
				
				// The first five taps only raise the counter; the sixth and later ones place
				// sprites.
				if (noTimesScreenTouched > 5) {
					// Input Y counts from the top, so HEIGHT_DEVICE minus it flips it to a
					// bottom-up Y. Subtracting half the sprite size centres the sprite on the
					// finger. With height 800, touch Y 100 and a 64-high sprite, Y = 800 - 100 -
					// 32 = 668.
					float touchedX = Gdx.input.getX() - Assets3.reptonTexture.getRegionWidth() / 2;
					float touchedY = Constants3.HEIGHT_DEVICE - Gdx.input.getY() - Assets3.reptonTexture.getRegionHeight() / 2;

					Vector2 vector = new Vector2(touchedX, touchedY);

					rect1.x = touchedX;
					rect1.y = touchedY;

					// The new box is compared with every stored point, and the tap is dropped as
					// soon as one overlaps, so sprites never stack on one another.
					boolean overlaps = false;
					for (Vector2 vec : touchedPoints) {
						rect2.x = vec.x;
						rect2.y = vec.y;

						if (OverlapTester.overlapRectangles(rect1, rect2)) {
							overlaps = true;
							break;
						}
					}

					if (!overlaps) {
						touchedPoints.add(vector);
					}
				}
			}
		}

		// Scrolls one unit per update, with no use of delta, so the scroll speed follows the frame
		// rate.
		if (pageNumber == NO_HELP_PAGES) {

			creditsYOffset += 1;

			// The last credit line is drawn 73 line heights below the heading, so this resets once
			// that line has passed the top of the screen. With height 800 and LARGE_FONT_HEIGHT
			// 35, the limit is 3355, which is reached after 3205 updates from 150.
			if (creditsYOffset >= Constants3.HEIGHT_DEVICE +  73 * LARGE_FONT_HEIGHT) {
				resetCreditsPos();
			}
		}

	}

	/**
	 * Draws only the current page; xOffset shifts the horizontally placed items so the page can
	 * slide.
	 */
	@Override
	public void render(SpriteBatch batch, float xOffset) {

		// The help pages get a see-through panel the size of the clip area plus margins; the
		// credits page draws without it.
		if (pageNumber != NO_HELP_PAGES) {

			batch.setProjectionMatrix(cam.combined);
			batch.draw(Assets3.transparentBG, 12 + xOffset, clipBoundsBoth.y - 24, Constants3.WIDTH_DEVICE - 20,
					clipBoundsBoth.height + 40);
		}

		// The header is drawn on every page; the credits branch draws it again after setting its
		// projection.
		super.drawHeaderImage(batch, xOffset);
		
		// Page 1 is a 4-by-4 grid of sprites whose rows are 120 pixels apart. Each label's
		// baseline sits 90 pixels above the bottom of its sprite row.
		if (pageNumber == 1) {
			// Show all of the cells
			batch.draw(Assets3.animRunRight.getKeyFrame(0), column1X + xOffset, BORDER_END_Y_POS - 110);			// Repton, who runs to the right
			batch.draw(Assets3.diamond, column2X + xOffset, BORDER_END_Y_POS - 110);								// Diamond
			batch.draw(Assets3.earthTexture, column3X + xOffset, BORDER_END_Y_POS - 110);							// Earth
			batch.draw(Assets3.keyTexture, column4X + xOffset, BORDER_END_Y_POS - 110);							// Key

			batch.draw(Assets3.crackedEgg, column1X + xOffset, BORDER_END_Y_POS - 230);							// Egg
			batch.draw(Assets3.monsterAnim.getKeyFrame(0), column2X + xOffset, BORDER_END_Y_POS - 230);								// Monster
			batch.draw(Assets3.rockTexture, column3X + xOffset, BORDER_END_Y_POS - 230);					// Rock
			batch.draw(Assets3.safeTexture, column4X + xOffset, BORDER_END_Y_POS - 230);						// Safe

			batch.draw(Assets3.spiritTexture, column1X + xOffset, BORDER_END_Y_POS - 350);																				// Spirit
			batch.draw(Assets3.cageTexture, column2X + xOffset, BORDER_END_Y_POS - 350);																				// Cage
			batch.draw(Assets3.transporterTexture, column3X + xOffset, BORDER_END_Y_POS - 350);												// Transporter
			batch.draw(Assets3.skullTexture, column4X + xOffset, BORDER_END_Y_POS - 350);						// Skull

			batch.draw(Assets3.timeCapsuleTexture, column1X + xOffset, BORDER_END_Y_POS - 470);													// Time capsule
			batch.draw(Assets3.fungusTexture, column2X + xOffset, BORDER_END_Y_POS - 470);																			// Fungus
			batch.draw(Assets3.timeBombTexture, column3X + xOffset, BORDER_END_Y_POS - 470);												// Time bomb
			batch.draw(Assets3.crownTexture, column4X + xOffset, BORDER_END_Y_POS - 470);	

			// The font is a shared asset, so its colour is set again before each group of text.
			// Cyan marks labels and headings, and the fade alpha applies to all of it.
			Assets3.mediumFont.setColor(0,1,1,alpha);

			Assets3.mediumFont.draw(batch, "Repton", reptonTextX + xOffset, BORDER_END_Y_POS - 20);	
			Assets3.mediumFont.draw(batch, "Diamond", diamondTextX + xOffset,BORDER_END_Y_POS - 20);	
			Assets3.mediumFont.draw(batch, "Earth", earthTextX + xOffset, BORDER_END_Y_POS - 20);	
			Assets3.mediumFont.draw(batch, "Key", keyTextX + xOffset, BORDER_END_Y_POS - 20);

			Assets3.mediumFont.draw(batch, "Egg", eggTextX + xOffset, BORDER_END_Y_POS - 140);	
			Assets3.mediumFont.draw(batch, "Monster", monsterTextX + xOffset,BORDER_END_Y_POS - 140);	
			Assets3.mediumFont.draw(batch, "Rock", rockTextX + xOffset, BORDER_END_Y_POS - 140);	
			Assets3.mediumFont.draw(batch, "Safe", safeTextX + xOffset, BORDER_END_Y_POS - 140);

			Assets3.mediumFont.draw(batch, "Spirit", spiritTextX + xOffset, BORDER_END_Y_POS - 260);	
			Assets3.mediumFont.draw(batch, "Cage", cageTextX + xOffset,BORDER_END_Y_POS - 260);	
			Assets3.mediumFont.draw(batch, "Transporter", transporterTextX + xOffset, BORDER_END_Y_POS - 260);	
			Assets3.mediumFont.draw(batch, "Skull", skullTextX + xOffset, BORDER_END_Y_POS - 260);

			Assets3.mediumFont.draw(batch, "Time Capsule", timeCapsuleTextX + xOffset, BORDER_END_Y_POS - 380);	
			Assets3.mediumFont.draw(batch, "Fungus", fungusTextX + xOffset,BORDER_END_Y_POS - 380);	
			Assets3.mediumFont.draw(batch, "Time Bomb", timeBombTextX + xOffset, BORDER_END_Y_POS - 380);	
			Assets3.mediumFont.draw(batch, "Crown", crownTextX + xOffset, BORDER_END_Y_POS - 380);

		}	else if (pageNumber == 2) {
			// On pages 2 to 7, headings are cyan and wrapped to textWidth, and body paragraphs are
			// white and wrapped to textWidth2 at the Y positions from calculateTextPositions.
			Assets3.mediumFont.setColor(0,1,1,alpha);

			Assets3.mediumFont.draw(batch,"Basic Gameplay", PADDING, BORDER_END_Y_POS, textWidth, Align.left, true);
			Assets3.mediumFont.setColor(1,1,1,alpha);

			Assets3.mediumFont.draw(batch, "You control Repton, and your quest is to collect all of the diamonds " +
					"and crowns from a series of underground caves. You also need to kill all the monsters and cage the spirits " +
					"in each cave.", PADDING, page_2_para_1, textWidth2, Align.left, true);
			Assets3.mediumFont.draw(batch, "The time limits can be turned on or off in 'Settings'. " +
					"In timed mode you need to complete each cave by reaching the time bomb before your time runs out.", PADDING, page_2_para_2, textWidth2, Align.left, true);
			Assets3.mediumFont.draw(batch, "Some of the diamonds are easy to take. However, many are located in fiendish " +
					"traps involving rocks, eggs, monsters, keys, safes, spirits, cages, skulls, transporters and fungus.", PADDING, page_2_para_3, textWidth2, Align.left, true);
			// This paragraph is not measured, so any length fits as long as it stays above the
			// buttons.
			Assets3.mediumFont.draw(batch, "Touch the screen and use gestures (left, right, up, down) to control Repton's movement.", PADDING, page_2_para_4, textWidth2, Align.left, true);
			
		}	else if (pageNumber == 3) {
			Assets3.mediumFont.setColor(0,1,1,alpha);

			Assets3.mediumFont.draw(batch,"Rocks", PADDING, BORDER_END_Y_POS, textWidth, Align.left, true);
			Assets3.mediumFont.setColor(1,1,1,alpha);

			Assets3.mediumFont.draw(batch, "Rocks can be pushed by Repton, and they will fall when not supported. " +
					"Rocks will roll off rounded edges, keys, diamonds, crowns, time bombs and other rocks.", PADDING, page_3_para_1, textWidth2, Align.left, true);
			Assets3.mediumFont.draw(batch, "By quickly moving Repton left and then right (or vice versa), you can push " +
					"a falling rock off to one side, preventing it from falling straight down. This handy manoeuvre is known as the Repton-shuffle. " +
					
					"Double-tapping Repton when he " +
					"has a rock or egg above his head activates automatic shuffle mode (when using gesture control mode).", PADDING, page_3_para_2, textWidth2, Align.left, true);
			Assets3.mediumFont.setColor(0,1,1,alpha);

			// The heading is drawn at the stored position and its paragraph one spacing below it,
			// which matches the way page_3_para_3 was derived.
			Assets3.mediumFont.draw(batch,"Keys and Safes", PADDING, page_3_para_3, textWidth, Align.left, true);
			Assets3.mediumFont.setColor(1,1,1,alpha);

			Assets3.mediumFont.draw(batch, "When you collect a key, each of the safes in the cave will open to reveal a diamond. Repton may then be able to access new areas of the cave, but watch out for falling rocks when taking the key!", PADDING, page_3_para_3 - PARAGRAPH_SPACING, textWidth2, Align.left, true);
			
		}	else if (pageNumber == 4) {
			Assets3.mediumFont.setColor(0,1,1,alpha);

			Assets3.mediumFont.draw(batch,"Spirits", PADDING, BORDER_END_Y_POS, textWidth, Align.left, true);
			Assets3.mediumFont.setColor(1,1,1,alpha);

			Assets3.mediumFont.draw(batch, "Spirits always follow the wall to their left until they reach a cage; when a spirit enters a cage it changes into a diamond. Spirits cannot be killed, " +
					"but a spirit can become dazed by falling rocks or taking diamonds around it; this should normally be avoided as a dazed spirit will move continuously in a small circle.", PADDING, page_4_para_1, textWidth2, Align.left, true);
			Assets3.mediumFont.setColor(0,1,1,alpha);

			// Page 4 repeats the heading-then-body pattern: each body is drawn one
			// PARAGRAPH_SPACING below its heading's stored Y.
			Assets3.mediumFont.draw(batch,"Fungus", PADDING, page_4_para_2, textWidth, Align.left, true);
			Assets3.mediumFont.setColor(1,1,1,alpha);

			Assets3.mediumFont.draw(batch, "Fungus grows slowly into any available space, and it cannot be destroyed. Block in the fungus if possible to limit its growth.", PADDING, page_4_para_2 - PARAGRAPH_SPACING, textWidth2, Align.left, true);
			Assets3.mediumFont.setColor(0,1,1,alpha);

			Assets3.mediumFont.draw(batch,"Transporters", PADDING, page_4_para_3, textWidth, Align.left, true);
			Assets3.mediumFont.setColor(1,1,1,alpha);

			Assets3.mediumFont.draw(batch, "Transporters take Repton from one part of a cave to another. Each transporter can only be used once, and Repton is killed if he transports to a non-blank destination (for example, if the destination contains earth).", PADDING, page_4_para_3 - PARAGRAPH_SPACING, textWidth2, Align.left, true);
			
		}	else if (pageNumber == 5) {
			Assets3.mediumFont.setColor(0,1,1,alpha);

			Assets3.mediumFont.draw(batch,"Eggs and Monsters", PADDING, BORDER_END_Y_POS, textWidth, Align.left, true);
			Assets3.mediumFont.setColor(1,1,1,alpha);

			Assets3.mediumFont.draw(batch, "Eggs can be pushed by Repton. When an egg falls and cracks open, a monster emerges. Monsters will chase Repton, but they can be squashed by a pushed or falling rock.", PADDING, page_5_para_1, textWidth2, Align.left, true);
			Assets3.mediumFont.setColor(0,1,1,alpha);

			// The three paragraphs after this heading are each drawn one spacing below their
			// stored Y, matching the shift built into page_5_para_3 and page_5_para_4.
			Assets3.mediumFont.draw(batch,"Maps and Settings", PADDING, page_5_para_2, textWidth, Align.left, true);
			Assets3.mediumFont.setColor(1,1,1,alpha);

			Assets3.mediumFont.draw(batch, "To pause the game and view the map, tap on the pause icon in the top-right of the screen.", PADDING, page_5_para_2 - PARAGRAPH_SPACING, textWidth2, Align.left, true);
			Assets3.mediumFont.draw(batch, "Game settings enable the graphics mode, timing mode, sound parameters and control method to be changed.", PADDING, page_5_para_3 - PARAGRAPH_SPACING, textWidth2, Align.left, true);
			Assets3.mediumFont.draw(batch, "Some scenarios in the game are themed, and the various objects in Repton's world may appear very different! After loading a scenario, you can check these help pages to see how everything looks.", PADDING, page_5_para_4 - PARAGRAPH_SPACING, textWidth2, Align.left, true);
			
		}	else if (pageNumber == 6) {
			Assets3.mediumFont.setColor(0,1,1,alpha);

			Assets3.mediumFont.draw(batch,"Scoring", PADDING, BORDER_END_Y_POS, textWidth, Align.left, true);
			Assets3.mediumFont.setColor(1,1,1,alpha);

			Assets3.mediumFont.draw(batch, "Diamonds collected:     5 points each\n\nCrowns collected:        50 points each\nMonsters killed:           20 points each", PADDING, page_6_para_1, textWidth2, Align.left, true);
			Assets3.mediumFont.draw(batch, "In timed mode, there is also a completion bonus based on the time remaining.", PADDING, page_6_para_2, textWidth2, Align.left, true);
			Assets3.mediumFont.draw(batch, "In untimed mode, each capsule collected scores 1 bonus point.", PADDING, page_6_para_3, textWidth2, Align.left, true);
			
		}	else if (pageNumber == 7) {
			Assets3.mediumFont.setColor(0,1,1,alpha);
			// This heading wraps to textWidth2 rather than textWidth because it is longer than the
			// others.
			Assets3.mediumFont.draw(batch,"Stuck or need further help?", PADDING, BORDER_END_Y_POS, textWidth2, Align.left, true);

			Assets3.mediumFont.setColor(1,1,1,alpha);
			Assets3.mediumFont.draw(batch, "If you are stuck on a level, please visit the following webpage for tips, videos and more information:", PADDING, page_7_para_1, textWidth2, Align.left, true);
			Assets3.mediumFont.draw(batch, "www.acmestudio.example/help/ar3.php", PADDING, page_7_para_2, textWidth2, Align.left, true);
			Assets3.mediumFont.draw(batch, "Alternatively, check out the many YouTube videos for further tips:", PADDING, page_7_para_3, textWidth2, Align.left, true);
			Assets3.mediumFont.draw(batch, "www.youtube.com/user/acmestudio", PADDING, page_7_para_4, textWidth2, Align.left, true);
		
		}	else if (pageNumber == NO_HELP_PAGES) {

			// The credits page sets the camera projection itself because it skipped the panel
			// branch above.
			batch.setProjectionMatrix(cam.combined);

			super.drawHeaderImage(batch, xOffset);

			// Clip the credits and tapped sprites to the content area
			batch.end();
			// Ending and beginning the batch again sends everything drawn so far, so the scissor
			// set next clips only the sprites and credits that follow.
			batch.begin();
			// Turns clipBoundsBoth, given in camera space, into a screen rectangle held in
			// scissors, and switches on clipping to it.
			ScissorStack.calculateScissors(cam, batch.getTransformMatrix(), clipBoundsBoth, scissors);
			ScissorStack.pushScissors(scissors);

			// For drawing animation of the 'tap' positions
			stateTime += Gdx.graphics.getDeltaTime();

			// The sprite type cycles by list position: 0 is the static animation, 1 a monster, 2 a
			// diamond with the total, and 3 a rock. The fifth point, at index 4, is static again.
			int counter = 0;
			for (Vector2 vector : touchedPoints) {

				if (counter % 4 == 0) {
					batch.draw(Assets3.animStatic.getKeyFrame(stateTime, true), vector.x, vector.y);
				} else if (counter % 4 == 1) {

					batch.draw(Assets3.monsterAnim.getKeyFrame(stateTime, true), vector.x, vector.y);
				} else if (counter % 4 == 2) {
					batch.draw(Assets3.diamond, vector.x, vector.y);
					// The count is centred on the diamond by taking X + 30 as its middle minus
					// half the text width, with the baseline 4 pixels below the sprite's bottom
					// edge.
					Assets3.smallFont.draw(batch, noDiamondsCollected, vector.x + 30 - noDiamondsTextWidth / 2, vector.y - 4);
				} else if (counter % 4 == 3) {
					batch.draw(Assets3.rockTexture, vector.x, vector.y);
				}

				counter++;

			}

			Assets3.mediumFont.setColor(0,1,1,alpha);

			// Scrolling credits below
			Assets3.largeFont.draw(batch, "CREDITS", creditsPos, creditsYOffset);
			// Each credit line's Y is creditsYOffset minus n times LARGE_FONT_HEIGHT. Skipped
			// values of n leave blank lines between sections. With an offset of 500 and a line
			// height of 35, this line is at 430.
			Assets3.mediumFont.draw(batch, "Programming by", programmedPos, creditsYOffset - 2 * LARGE_FONT_HEIGHT);
			Assets3.mediumFont.draw(batch, "Game Concept and Design", gameConceptPos, creditsYOffset - 5 * LARGE_FONT_HEIGHT);
			Assets3.mediumFont.draw(batch, "Level Design", levelDesignPos, creditsYOffset - 11 * LARGE_FONT_HEIGHT);
			Assets3.mediumFont.draw(batch, "Graphics", graphicsPos, creditsYOffset - 28 * LARGE_FONT_HEIGHT);
			Assets3.mediumFont.draw(batch, "Music and Sound", musicAndSoundPos, creditsYOffset - 46 * LARGE_FONT_HEIGHT);
			Assets3.mediumFont.draw(batch, "Quality Assurance", qaTextPos, creditsYOffset - 53 * LARGE_FONT_HEIGHT);
			Assets3.mediumFont.draw(batch, "Producer", producerTextPos, creditsYOffset - 67 * LARGE_FONT_HEIGHT);
			// Names are drawn in white; every role heading above is cyan.
			Assets3.mediumFont.setColor(1,1,1,alpha);

			Assets3.mediumFont.draw(batch, "Ada Quill", stevePos, creditsYOffset - 3 * LARGE_FONT_HEIGHT);
			
			Assets3.mediumFont.draw(batch, "Dan Morrow", timTylerPos, creditsYOffset - 6 * LARGE_FONT_HEIGHT);



			Assets3.mediumFont.draw(batch, "Stan Mirfield", mathewAtkinsonPos, creditsYOffset - 7 * LARGE_FONT_HEIGHT);

			Assets3.mediumFont.draw(batch, "Gus Penrose", richardHansonPos, creditsYOffset - 8 * LARGE_FONT_HEIGHT);

			Assets3.mediumFont.draw(batch, "Hal Whitby", chrisPaynePos, creditsYOffset - 9 * LARGE_FONT_HEIGHT);


			Assets3.mediumFont.draw(batch, "Dan Morrow", timTylerPos, creditsYOffset - 12 * LARGE_FONT_HEIGHT);
			Assets3.mediumFont.draw(batch, "Ivo Kestrel", markBotterillPos, creditsYOffset - 13 * LARGE_FONT_HEIGHT);
			Assets3.mediumFont.draw(batch, "Stan Mirfield", mathewAtkinsonPos, creditsYOffset - 14 * LARGE_FONT_HEIGHT);
			Assets3.mediumFont.draw(batch, "Gus Penrose", richardHansonPos, creditsYOffset - 15 * LARGE_FONT_HEIGHT);
			Assets3.mediumFont.draw(batch, "Ollie Brent", jamesWatsonPos, creditsYOffset - 16 * LARGE_FONT_HEIGHT);
			Assets3.mediumFont.draw(batch, "Jude Farley-Crane", neilYorkeSmithPos, creditsYOffset - 17 * LARGE_FONT_HEIGHT);
			Assets3.mediumFont.draw(batch, "Kit Radley", grahamDubberPos, creditsYOffset - 18 * LARGE_FONT_HEIGHT);

			Assets3.mediumFont.draw(batch, "Leo Thorne", rogerBarnettPos, creditsYOffset - 19 * LARGE_FONT_HEIGHT);
			Assets3.mediumFont.draw(batch, "Ned R. Boulder", michaelSReptonPos, creditsYOffset - 20 * LARGE_FONT_HEIGHT);
			Assets3.mediumFont.draw(batch, "Max Brindle", stevePollardPos, creditsYOffset - 21 * LARGE_FONT_HEIGHT);
			Assets3.mediumFont.draw(batch, "Noel Garnier", julienFosterPos, creditsYOffset - 22 * LARGE_FONT_HEIGHT);
			Assets3.mediumFont.draw(batch, "Owen Keswick", aaronCarrollPos, creditsYOffset - 23 * LARGE_FONT_HEIGHT);
			Assets3.mediumFont.draw(batch, "Erik Lundal", terjeFolmoPos, creditsYOffset - 24 * LARGE_FONT_HEIGHT);
			Assets3.mediumFont.draw(batch, "Rex Ambler", daveLawrencePos, creditsYOffset - 25 * LARGE_FONT_HEIGHT);
			Assets3.mediumFont.draw(batch, "Sid Farrow", daveActonPos, creditsYOffset - 26 * LARGE_FONT_HEIGHT);

			Assets3.mediumFont.draw(batch, "Ray Quinlan", darrenIzzardPos, creditsYOffset - 29 * LARGE_FONT_HEIGHT);
			Assets3.mediumFont.draw(batch, "Dan Morrow", timTylerPos, creditsYOffset - 30 * LARGE_FONT_HEIGHT);
			Assets3.mediumFont.draw(batch, "Pip Hardacre", samSkivingtonPos, creditsYOffset - 31 * LARGE_FONT_HEIGHT);
			Assets3.mediumFont.draw(batch, "Ted Calder", jamesGrantPos, creditsYOffset - 32 * LARGE_FONT_HEIGHT);
			Assets3.mediumFont.draw(batch, "Gus Penrose", richardHansonPos, creditsYOffset - 33 * LARGE_FONT_HEIGHT);
			Assets3.mediumFont.draw(batch, "Finn Ashby", tomGodberPos, creditsYOffset - 34 * LARGE_FONT_HEIGHT);
			Assets3.mediumFont.draw(batch, "Abe Linford", jonSullivanPos, creditsYOffset - 35 * LARGE_FONT_HEIGHT);
			Assets3.mediumFont.draw(batch, "Bram Tolley", stevenHansonPos, creditsYOffset - 36 * LARGE_FONT_HEIGHT);
			Assets3.mediumFont.draw(batch, "Cal Wrexham", tonyOakdenPos, creditsYOffset - 37 * LARGE_FONT_HEIGHT);
			Assets3.mediumFont.draw(batch, "Dirk Salters", philipHoggPos, creditsYOffset - 38 * LARGE_FONT_HEIGHT);
			Assets3.mediumFont.draw(batch, "Eli Brantley", michaelHutchisonPos, creditsYOffset - 39 * LARGE_FONT_HEIGHT);
			Assets3.mediumFont.draw(batch, "Fred Osgood", alanJonesPos, creditsYOffset - 40 * LARGE_FONT_HEIGHT);
			Assets3.mediumFont.draw(batch, "Gil Ravenscroft", jolyonMyersPos, creditsYOffset - 41 * LARGE_FONT_HEIGHT);
			Assets3.mediumFont.draw(batch, "Huw Dalby", steveBotterillPos, creditsYOffset - 42 * LARGE_FONT_HEIGHT);
			Assets3.mediumFont.draw(batch, "Ike Corbett", dewiWilliamsPos, creditsYOffset - 43 * LARGE_FONT_HEIGHT);
			Assets3.mediumFont.draw(batch, "Leo Thorne", rogerBarnettPos, creditsYOffset - 44 * LARGE_FONT_HEIGHT);

			Assets3.mediumFont.draw(batch, "Ray Quinlan", darrenIzzardPos, creditsYOffset - 47 * LARGE_FONT_HEIGHT);
			Assets3.mediumFont.draw(batch, "Pip Hardacre", samSkivingtonPos, creditsYOffset - 48 * LARGE_FONT_HEIGHT);
			Assets3.mediumFont.draw(batch, "Vic Hollis", paulHughesPos, creditsYOffset - 49 * LARGE_FONT_HEIGHT);
			Assets3.mediumFont.draw(batch, "Wes Pemberton", peterClarkePos, creditsYOffset - 50 * LARGE_FONT_HEIGHT);
			Assets3.mediumFont.draw(batch, "Stan Mirfield", mathewAtkinsonPos, creditsYOffset - 51 * LARGE_FONT_HEIGHT);

			Assets3.mediumFont.draw(batch, "Ben Harrow", richardBellPos, creditsYOffset - 54 * LARGE_FONT_HEIGHT);
			Assets3.mediumFont.draw(batch, "Cara Fenwick", patWaringPos, creditsYOffset - 55 * LARGE_FONT_HEIGHT);

			Assets3.mediumFont.draw(batch, "Tess Audley", joanneHansonPos, creditsYOffset - 56 * LARGE_FONT_HEIGHT);
			Assets3.mediumFont.draw(batch, "Ulf Barrow", matthewThompsonPos, creditsYOffset - 57 * LARGE_FONT_HEIGHT);


			Assets3.mediumFont.draw(batch, "Jem Tate", ianReesPos, creditsYOffset - 58 * LARGE_FONT_HEIGHT);
			Assets3.mediumFont.draw(batch, "Kay Lumley", marcusTarryPos, creditsYOffset - 59 * LARGE_FONT_HEIGHT);
			Assets3.mediumFont.draw(batch, "Pip Hardacre", samSkivingtonPos, creditsYOffset - 60 * LARGE_FONT_HEIGHT);
			Assets3.mediumFont.draw(batch, "Ray Quinlan", darrenIzzardPos, creditsYOffset - 61 * LARGE_FONT_HEIGHT);
			Assets3.mediumFont.draw(batch, "Ike Corbett", dewiWilliamsPos, creditsYOffset - 62 * LARGE_FONT_HEIGHT);
			Assets3.mediumFont.draw(batch, "Ivo Kestrel", markBotterillPos, creditsYOffset - 63 * LARGE_FONT_HEIGHT);
			Assets3.mediumFont.draw(batch, "Erik Lundal", terjeFolmoPos, creditsYOffset - 64 * LARGE_FONT_HEIGHT);
			Assets3.mediumFont.draw(batch, "Lou Pickering", geraldHoldsworthPos, creditsYOffset - 65 * LARGE_FONT_HEIGHT);
			Assets3.mediumFont.draw(batch, "Gus Penrose", richardHansonPos, creditsYOffset - 68 * LARGE_FONT_HEIGHT);

			// X is cut to a whole pixel before drawing.
			Assets3.mediumFont.draw(batch, "Copyright (c) 2005-2016", (int)copyRight1Pos, creditsYOffset - 69 * LARGE_FONT_HEIGHT);
			Assets3.mediumFont.draw(batch, "Acme Games Co. / Acme Studio.", (int)copyRight2Pos, creditsYOffset - 70 * LARGE_FONT_HEIGHT);
			Assets3.mediumFont.draw(batch, "All rights reserved.", (int)allRightsPos, creditsYOffset - 71 * LARGE_FONT_HEIGHT);
			Assets3.mediumFont.draw(batch, "www.acmestudio.example", webSitePos, creditsYOffset - 73 * LARGE_FONT_HEIGHT);
			
			
			
			

			// The batch is flushed while clipping is still on, so the queued credit draws are
			// clipped. If the scissors were popped first, they would be drawn over the header and
			// buttons.
			batch.flush();


			// Switching off the scissors here means the menu button below is drawn without
			// clipping.
			ScissorStack.popScissors();

			// The credits page shows a single menu button, centred horizontally in the button row.
			batch.draw(Assets3.menuButtonRegion, Constants3.WIDTH_DEVICE / 2 -  (Assets3.menuButtonRegion.getRegionWidth() / 2) + xOffset, backButtonY - 20);
		}

		// Pages 1 to 6 show next and back. Page 7 swaps next for a credits button, and the credits
		// page shows neither, only the menu button drawn above.
		if (pageNumber < 7) {
			// Draw the next and back buttons
			batch.draw(Assets3.nextButtonRegion, nextButtonX + xOffset, nextButtonY - 20);
			batch.draw(Assets3.backButton, backButtonX + xOffset, backButtonY - 20);
		} else if (pageNumber == 7){
			// On the last help page the next button leads to the credits
			batch.draw(Assets3.creditsButtonRegion, nextButtonX + xOffset, nextButtonY - 20);
			batch.draw(Assets3.backButton, backButtonX + xOffset, backButtonY - 20);
		}

	}
}
