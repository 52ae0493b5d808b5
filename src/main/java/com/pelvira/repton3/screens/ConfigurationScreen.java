/*
 * Implements a settings screen as a lazily created singleton. The constructor copies the stored
 * preferences into fields and lays out the hit rectangles and slider geometry once. Each frame,
 * update() turns a new tap into at most one change, such as a toggle, a cycled option or the start
 * of a drag, writes it to SharedPreferences and saves; a held touch on a slider also sets a
 * volume. render() draws the same fields, with every element shifted by xOffset. setResolver must
 * be called before the first timed-mode tap while the toast counter is below 3, because that path
 * calls actionResolver.
 */
package com.pelvira.repton3.screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.pelvira.repton3.ActionResolver;
import com.pelvira.repton3.Assets3;
import com.pelvira.repton3.Constants3;
import com.pelvira.repton3.OverlapTester;
import com.pelvira.repton3.preferences.SharedPreferences;

public class ConfigurationScreen extends BaseScreen {

    /**
     * Created by the first getInstance() call, so the layout and the preference snapshot are
     * computed only once for that shared instance.
     */
    private static ConfigurationScreen instance;
    private boolean timerMode = false;

    private boolean playMusic = false;
    private boolean playSounds = false;
    private int movementType = 1;
    /**
     * Volume used for this screen's click sounds. It is read from preferences when the object is
     * built and replaced whenever the effects slider changes the stored value.
     */
    float soundVolume = SharedPreferences.getInstance().getSoundVolume();

    boolean isLandscape;

    private ActionResolver actionResolver;

    GlyphLayout layout = new GlyphLayout();

    /**
     * Section titles are placed at a fraction of the span between the border positions: "Sound" at
     * 64% of the way up and "Control" at 30%.
     */
    float soundTitleTextPos = BORDER_START_Y_POS + 0.64f * (BORDER_END_Y_POS - BORDER_START_Y_POS);
    float controlsTitleTextPos = BORDER_START_Y_POS + 0.3f * (BORDER_END_Y_POS - BORDER_START_Y_POS);
    /**
     * Text rows are stacked down from the top border. Timed mode sits 18 below it, and each
     * following graphics or music row is one twelfth of the device height lower. The first row of
     * each section sits 60 below its title.
     */
    float timedTextPos = BORDER_END_Y_POS - 18;
    float graphicsModeTextPos = timedTextPos - Constants3.HEIGHT_DEVICE / 12;
    float graphicsStyleTextPos = graphicsModeTextPos - Constants3.HEIGHT_DEVICE / 12;
    float soundTextPos = soundTitleTextPos - 60;
    float musicTextPos = soundTextPos - Constants3.HEIGHT_DEVICE / 12;
    float controlTextPos = controlsTitleTextPos - 60;

    public int graphicsMode;
    private int graphicsStyle;
    public String graphicsModeText;
    private String graphicsStyleText;

    Rectangle timerModeRectangle;
    Rectangle playSoundsRectangle;
    Rectangle playMusicRectangle;
    Rectangle leftArrowGraphicsModeRectangle;
    Rectangle rightArrowGraphicsModeRectangle;
    Rectangle leftArrowGraphicsStyleRectangle;
    Rectangle rightArrowGraphicsStyleRectangle;
    Rectangle leftArrowRectangle;
    Rectangle rightArrowRectangle;
    float soundSliderX;
    float soundSliderY;
    float musicSliderX;
    float musicSliderY;
    float soundSliderWidth;
    Rectangle effectsRectangle;
    Rectangle musicRectangle;
    float soundSliderXPos;
    float musicSliderXPos;
    /**
     * The -1 starting values differ from any percentage a drag can produce, so the first drag
     * frame on each slider always stores a volume.
     */
    int oldPercentage = -1;
    int percentage = -1;
    int oldMusicPercentage = -1;
    int musicPercentage = -1;
    boolean isSliding = false;
    float initSlidingPosX;

    /**
     * Builds the screen on the first call and returns that same object on every later call.
     */
    public static ConfigurationScreen getInstance(){
        if(instance == null) {
            instance = new ConfigurationScreen();
        }
        return instance;
    }

    public void setIsLandscape(boolean isLandscape){
        this.isLandscape  = isLandscape;
    }

    /**
     * Supplies the platform hook used to show the timed-mode toast. It must be set before that
     * toast can appear.
     */
    public void setResolver(ActionResolver actionResolver){
        this.actionResolver = actionResolver;
    }

    /**
     * Reads every persisted setting into fields before any geometry is built, because the option
     * labels and the initial slider knob positions depend on those values.
     */
    public ConfigurationScreen() {

        super();

        if(SharedPreferences.getInstance().getPlayMusic()){
            playMusic = true;
        }

        if(SharedPreferences.getInstance().getPlaySounds()){
            playSounds = true;
        }

        if(SharedPreferences.getInstance().getUseTimerMode()){
            timerMode = true;
        }

        graphicsMode = SharedPreferences.getInstance().getGraphicsMode();
        graphicsStyle = SharedPreferences.getInstance().getGraphicsStyle();
        movementType = SharedPreferences.getInstance().getMovementType();
        graphicsModeText = getGraphicsModeText(graphicsMode);
        graphicsStyleText = getGraphicsStyleText(graphicsStyle);

        // Checkboxes and the graphics arrow buttons share one square size, the checkbox sprite's
        // height.
        float rectWidAndHeight = Assets3.checkBoxSprite.getHeight();
        float arrowWidAndH = Assets3.arrowLeft.getRegionHeight();

        layout.setText(Assets3.largeFont, "RRR");
        // The gap between the checkbox height and the height of a line of large-font text.
        // Subtracting it from a row's text y lowers the box so it lines up with the label drawn at
        // that y.
        int boxOffset = (int)(Assets3.checkBoxSprite.getRegionHeight() - layout.height);

        // The three checkboxes are right-aligned 30 units in from the device width. The extra 4 on
        // the timed row moves only that box slightly lower.
        timerModeRectangle = new Rectangle(Constants3.WIDTH_DEVICE - 30 - Assets3.checkBoxSprite.getRegionWidth(), timedTextPos - boxOffset - 4, rectWidAndHeight, rectWidAndHeight);
        playSoundsRectangle = new Rectangle(Constants3.WIDTH_DEVICE - 30 - Assets3.checkBoxSprite.getRegionWidth(), soundTextPos - boxOffset, rectWidAndHeight, rectWidAndHeight);
        playMusicRectangle = new Rectangle(Constants3.WIDTH_DEVICE - 30 - Assets3.checkBoxSprite.getRegionWidth(), musicTextPos - boxOffset, rectWidAndHeight, rectWidAndHeight);

        // Each graphics option row has a left arrow at x = 30 and a right arrow in the same column
        // as the checkboxes, all at the checkbox size.
        leftArrowGraphicsModeRectangle = new Rectangle(30, graphicsModeTextPos - boxOffset, rectWidAndHeight, rectWidAndHeight);
        rightArrowGraphicsModeRectangle = new Rectangle(Constants3.WIDTH_DEVICE - 30 - Assets3.checkBoxSprite.getRegionWidth(), graphicsModeTextPos - boxOffset, rectWidAndHeight, rectWidAndHeight);
        leftArrowGraphicsStyleRectangle = new Rectangle(30, graphicsStyleTextPos - boxOffset, rectWidAndHeight, rectWidAndHeight);
        rightArrowGraphicsStyleRectangle = new Rectangle(Constants3.WIDTH_DEVICE - 30 - Assets3.checkBoxSprite.getRegionWidth(), graphicsStyleTextPos - boxOffset, rectWidAndHeight, rectWidAndHeight);

        // isLandscape holds whatever value it has when this constructor runs. The portrait branch
        // then picks the control arrow size by the real screen width.
        if(isLandscape){
            leftArrowRectangle = new Rectangle(28, controlTextPos - 35, arrowWidAndH, arrowWidAndH);
            rightArrowRectangle = new Rectangle(Constants3.WIDTH_DEVICE - 28 - 94, controlTextPos - 35, arrowWidAndH, arrowWidAndH);
        }
        else {
            System.out.println("arrowWidAndH " + arrowWidAndH);
            // On screens 320 pixels wide or less, the control arrows are drawn at half size and
            // placed 20 below the control text instead of 60.
            if(Gdx.graphics.getWidth() <= 320) {
                arrowWidAndH = arrowWidAndH / 2;
                leftArrowRectangle = new Rectangle(28, controlTextPos - 20, arrowWidAndH, arrowWidAndH);
                rightArrowRectangle = new Rectangle(Constants3.WIDTH_DEVICE - 28 - arrowWidAndH, controlTextPos - 20, arrowWidAndH, arrowWidAndH);
            }
            else {
                leftArrowRectangle = new Rectangle(28, controlTextPos - 60, arrowWidAndH, arrowWidAndH);
                rightArrowRectangle = new Rectangle(Constants3.WIDTH_DEVICE - 28 - arrowWidAndH, controlTextPos - 60, arrowWidAndH, arrowWidAndH);
            }
        }

        layout.setText(Assets3.largeFont, "Effects");
        // Both slider bars start 70 units to the right of the width of the word "Effects". The
        // music bar reuses this x, so the two bars line up in one column.
        soundSliderX = layout.width + 70;
        // Centres the bar vertically on its checkbox row: the row's y plus half the checkbox
        // height, minus half the bar height.
        soundSliderY = playSoundsRectangle.y + Assets3.checkBoxSprite.getRegionHeight() / 2 - Assets3.sliderBar.getRegionHeight() / 2;

        musicSliderX = layout.width + 70;
        musicSliderY = playMusicRectangle.y + Assets3.checkBoxSprite.getRegionHeight() / 2 - Assets3.sliderBar.getRegionHeight() / 2;

        // The bar fills the space from its start to the checkbox column, leaving a 50-unit margin.
        // The effects and music sliders share this width.
        soundSliderWidth = Constants3.WIDTH_DEVICE - soundSliderX - Assets3.checkBoxSprite.getRegionWidth() - 50;
        effectsRectangle = new Rectangle(soundSliderX, soundSliderY, soundSliderWidth, Assets3.slider.getRegionHeight());

        musicRectangle = new Rectangle(musicSliderX, musicSliderY, soundSliderWidth, Assets3.slider.getRegionHeight());

        // Slider knob offsets from the bar start, matching the volume computed when dragging
        soundSliderXPos = soundSliderWidth * SharedPreferences.getInstance().getSoundVolume() - Assets3.slider.getRegionHeight()/2;
        musicSliderXPos = soundSliderWidth * SharedPreferences.getInstance().getMusicVolume() - Assets3.slider.getRegionHeight()/2;

    }

    /**
     * Any value other than GRAPHICS_MODE_STANDARD is shown as "Themed Graphics".
     */
    public String getGraphicsModeText(int graphicsMode){
        return graphicsMode == Constants3.GRAPHICS_MODE_STANDARD ? "Standard Graphics" : "Themed Graphics";
    }

    /**
     * The two classic constants get their own labels. Every other value falls through to "Modern
     * Graphics".
     */
    public String getGraphicsStyleText(int graphicsStyle){
        if(graphicsStyle == Constants3.GRAPHICS_STYLE_CLASSIC_1) return "Classic 1 (16-colour)";
        return graphicsStyle == Constants3.GRAPHICS_STYLE_CLASSIC_2 ? "Classic 2 (4-colour)" : "Modern Graphics";
    }

    @Override
    public void update(Game game, float delta) {

        // Taps are tested in a fixed if/else order, so only the first rectangle that contains the
        // point reacts. The y value is flipped with HEIGHT_DEVICE because screen input counts down
        // from the top while the rectangles count up from the bottom.
        if(Gdx.input.justTouched()){

            if(OverlapTester.pointInRectangle(timerModeRectangle, Gdx.input.getX(), Constants3.HEIGHT_DEVICE - Gdx.input.getY())){

                // Clicks follow the stored sound preference rather than the playSounds field. Both
                // are always updated together, so they agree.
                if(SharedPreferences.getInstance().getPlaySounds()){
                    Assets3.mouseClickedSound.play(soundVolume);
                }

                // Flips the local flag and the stored flag together, so render() and later
                // sessions see the same value.
                if(!timerMode){
                    SharedPreferences.getInstance().setUserTimerMode(true);
                    timerMode = true;
                }
                else {
                    SharedPreferences.getInstance().setUserTimerMode(false);
                    timerMode = false;
                }

                // The note about separate timed and untimed scores is shown on the first three
                // toggles only. The counter is persisted, so it covers separate runs too.
                if(SharedPreferences.getInstance().getTimerChangedCounter() < 3) {
                    actionResolver.showToast("Please note that there are separate scores for timed and untimed mode.");
                    SharedPreferences.getInstance().setTimerChangedCounter(SharedPreferences.getInstance().getTimerChangedCounter() + 1);
                }

                System.out.println("settign level select timer mode: " + timerMode);

                // Pushes the new mode to the level select screen directly, so that screen does not
                // have to re-read preferences.
                LevelSelectScreen.getInstance().setIsTimedMode(timerMode);
            }
            else if(OverlapTester.pointInRectangle(playMusicRectangle, Gdx.input.getX(), Constants3.HEIGHT_DEVICE - Gdx.input.getY())){
                if(!playMusic){
                    SharedPreferences.getInstance().setPlayMusic(true);
                    playMusic = true;
                    // Enabling music starts the theme only if it is not already playing. Disabling
                    // it pauses the theme rather than stopping it.
                    if(!Assets3.themeMusic.isPlaying()){
                        Assets3.themeMusic.play();
                    }
                    if(SharedPreferences.getInstance().getPlaySounds()){
                        Assets3.mouseClickedSound.play(soundVolume);
                    }
                }
                else {
                    SharedPreferences.getInstance().setPlayMusic(false);
                    playMusic = false;
                    if(Assets3.themeMusic.isPlaying()){
                        Assets3.themeMusic.pause();
                    }
                    if(SharedPreferences.getInstance().getPlaySounds()){
                        Assets3.mouseClickedSound.play(soundVolume);
                    }
                }
            }
            else if(OverlapTester.pointInRectangle(playSoundsRectangle, Gdx.input.getX(), Constants3.HEIGHT_DEVICE - Gdx.input.getY())){

                // The click check runs after the flip. Turning sounds on therefore plays a click,
                // and turning them off plays nothing.
                if(!playSounds){
                    SharedPreferences.getInstance().setPlaySounds(true);
                    playSounds = true;
                }
                else {
                    SharedPreferences.getInstance().setPlaySounds(false);
                    playSounds = false;
                }

                if(SharedPreferences.getInstance().getPlaySounds()){
                    Assets3.mouseClickedSound.play(soundVolume);
                }
            }
            else if(OverlapTester.pointInRectangle(leftArrowRectangle, Gdx.input.getX(), Constants3.HEIGHT_DEVICE - Gdx.input.getY())){
                // Control types cycle over 0 to 5. Stepping left from 0 wraps to 5, and stepping
                // right from 5 wraps to 0.
                movementType--;
                if(movementType < 0) movementType = 5;
                System.out.println(movementType);
                if(SharedPreferences.getInstance().getPlaySounds()){
                    Assets3.mouseClickedSound.play(soundVolume);
                }
                SharedPreferences.getInstance().setMovementType(movementType);
            }
            else if(OverlapTester.pointInRectangle(rightArrowRectangle, Gdx.input.getX(), Constants3.HEIGHT_DEVICE - Gdx.input.getY())){
                movementType++;
                if(movementType > 5) movementType = 0;
                if(SharedPreferences.getInstance().getPlaySounds()){
                    Assets3.mouseClickedSound.play(soundVolume);
                }
                SharedPreferences.getInstance().setMovementType(movementType);
            }
            else if(OverlapTester.pointInRectangle(effectsRectangle, Gdx.input.getX(), Constants3.HEIGHT_DEVICE - Gdx.input.getY())){
                // This tap flag is not consulted by the drag code below, which reacts to any held
                // touch inside a bar.
                isSliding = true;
            }
            else if(OverlapTester.pointInRectangle(leftArrowGraphicsModeRectangle, Gdx.input.getX(), Constants3.HEIGHT_DEVICE - Gdx.input.getY())){
                graphicsMode--;
                // Graphics mode cycles over 0 and 1 in both directions. Graphics style, below,
                // cycles over 0 to 2 in the same way.
                if(graphicsMode < 0) graphicsMode = 1;
                if(SharedPreferences.getInstance().getPlaySounds()){
                    Assets3.mouseClickedSound.play(soundVolume);
                }
                // The label is rebuilt on the same tap, so render() never shows text for an older
                // mode.
                graphicsModeText = getGraphicsModeText(graphicsMode);
                SharedPreferences.getInstance().setGraphicsMode(graphicsMode);
            }
            else if(OverlapTester.pointInRectangle(rightArrowGraphicsModeRectangle, Gdx.input.getX(), Constants3.HEIGHT_DEVICE - Gdx.input.getY())){
                graphicsMode++;
                if(graphicsMode > 1) graphicsMode = 0;
                if(SharedPreferences.getInstance().getPlaySounds()){
                    Assets3.mouseClickedSound.play(soundVolume);
                }
                graphicsModeText = getGraphicsModeText(graphicsMode);
                SharedPreferences.getInstance().setGraphicsMode(graphicsMode);
            }
            else if(OverlapTester.pointInRectangle(leftArrowGraphicsStyleRectangle, Gdx.input.getX(), Constants3.HEIGHT_DEVICE - Gdx.input.getY())){
                graphicsStyle--;
                if(graphicsStyle < 0) graphicsStyle = 2;
                if(SharedPreferences.getInstance().getPlaySounds()){
                    Assets3.mouseClickedSound.play(soundVolume);
                }
                graphicsStyleText = getGraphicsStyleText(graphicsStyle);
                SharedPreferences.getInstance().setGraphicsStyle(graphicsStyle);
            }
            else if(OverlapTester.pointInRectangle(rightArrowGraphicsStyleRectangle, Gdx.input.getX(), Constants3.HEIGHT_DEVICE - Gdx.input.getY())){
                graphicsStyle++;
                if(graphicsStyle > 2) graphicsStyle = 0;
                if(SharedPreferences.getInstance().getPlaySounds()){
                    Assets3.mouseClickedSound.play(soundVolume);
                }
                graphicsStyleText = getGraphicsStyleText(graphicsStyle);
                SharedPreferences.getInstance().setGraphicsStyle(graphicsStyle);
            }

            // Saves after every new tap, even one that hit no control.
            SharedPreferences.getInstance().save();

        }
        // Runs on every frame the finger is down, including the frame of the first tap, so tapping
        // a bar moves its knob at once. The sound bar is checked first, so the music bar reacts
        // only when the effects bar was not hit.
        if(Gdx.input.isTouched()){

            if(OverlapTester.pointInRectangle(effectsRectangle, Gdx.input.getX(), Constants3.HEIGHT_DEVICE - Gdx.input.getY())){

                // Stores the knob offset so that the knob's centre sits under the finger: the
                // touch x minus the bar start, minus half the knob height.
                soundSliderXPos = Gdx.input.getX() - soundSliderX - Assets3.slider.getRegionHeight()/2;

                oldPercentage = percentage;

                // Adding back the half knob makes the value (touch x − bar start) × 100 / bar
                // width. For example, a touch 50 units into a 200-wide bar gives 25, which is
                // stored as volume 0.25.
                percentage = (int)(((soundSliderXPos + Assets3.slider.getRegionHeight()/2) * 100) / soundSliderWidth);
                
                // Preferences are written only when the whole-number percentage changes, not on
                // every frame of a drag. The music slider keeps its own pair.
                if(oldPercentage != percentage){
                    // The whole-number percentage becomes a 0 to 1 volume. The same value also
                    // becomes this screen's click volume.
                    float newPerc = (float)percentage / 100;
                    SharedPreferences.getInstance().setSoundVolume(newPerc);
                    SharedPreferences.getInstance().save();
                    soundVolume = newPerc;
                }

            }
            else if(OverlapTester.pointInRectangle(musicRectangle, Gdx.input.getX(), Constants3.HEIGHT_DEVICE - Gdx.input.getY())){

                // The same knob arithmetic as the effects slider, but with the music bar's start.
                // The shared bar width keeps both scales equal.
                musicSliderXPos = Gdx.input.getX() - musicSliderX - Assets3.slider.getRegionHeight()/2;

                oldMusicPercentage = musicPercentage;

                musicPercentage = (int)(((musicSliderXPos + Assets3.slider.getRegionHeight()/2) * 100) / soundSliderWidth);
                if(oldMusicPercentage != musicPercentage){
                    float newPerc = (float)musicPercentage / 100;
                    SharedPreferences.getInstance().setMusicVolume(newPerc);
                    SharedPreferences.getInstance().save();
                    // Applies the new level to the music at once, so a drag is heard while it
                    // happens.
                    Assets3.setMusicVolume(newPerc);
                }
            }
        }
    }

    /**
     * Every x gets xOffset added at draw time only. The hit rectangles stay unshifted and still
     * match the screen once the offset returns to 0.
     */
    public void render(SpriteBatch batch, float xOffset) {

        batch.setProjectionMatrix(this.cam.combined);

        super.drawHeaderImage(batch, xOffset);

        super.drawBorders(batch, xOffset);

        // Each checkbox draws the empty frame first and overlays the ticked sprite on top only
        // when its flag is set.
        batch.draw(Assets3.checkBoxSprite, timerModeRectangle.x + xOffset, timerModeRectangle.y);

        if(timerMode){
            batch.draw(Assets3.checkBoxOnSprite, timerModeRectangle.x + xOffset, timerModeRectangle.y);
        }

        batch.draw(Assets3.checkBoxSprite, playSoundsRectangle.x + xOffset, playSoundsRectangle.y);

        if(playSounds){
            batch.draw(Assets3.checkBoxOnSprite, playSoundsRectangle.x + xOffset, playSoundsRectangle.y);
        }

        batch.draw(Assets3.checkBoxSprite, playMusicRectangle.x + xOffset, playMusicRectangle.y);

        if(playMusic){
            batch.draw(Assets3.checkBoxOnSprite, playMusicRectangle.x + xOffset, playMusicRectangle.y);
        }

        Assets3.largeFont.setColor(Color.GREEN);
        Assets3.largeFont.draw(batch, "Timed Mode: ", 50 + xOffset, timedTextPos);

        batch.draw(Assets3.arrowLeft, leftArrowGraphicsModeRectangle.x + xOffset, leftArrowGraphicsModeRectangle.y, leftArrowGraphicsModeRectangle.width, leftArrowGraphicsModeRectangle.height);
        batch.draw(Assets3.arrowRight, rightArrowGraphicsModeRectangle.x + xOffset, rightArrowGraphicsModeRectangle.y, rightArrowGraphicsModeRectangle.width, rightArrowGraphicsModeRectangle.height);

        batch.draw(Assets3.arrowLeft, leftArrowGraphicsStyleRectangle.x + xOffset, leftArrowGraphicsStyleRectangle.y, leftArrowGraphicsStyleRectangle.width, leftArrowGraphicsStyleRectangle.height);
        batch.draw(Assets3.arrowRight, rightArrowGraphicsStyleRectangle.x + xOffset, rightArrowGraphicsStyleRectangle.y, rightArrowGraphicsStyleRectangle.width, rightArrowGraphicsStyleRectangle.height);

        Assets3.largeFont.setColor(Color.YELLOW);
        layout.setText(Assets3.largeFont, graphicsModeText);
        // The text is centred by measuring it with the shared layout first. The cast to int snaps
        // the line to a whole pixel.
        Assets3.largeFont.draw(batch, graphicsModeText, (int)(Constants3.WIDTH_DEVICE / 2 - layout.width / 2 + xOffset), graphicsModeTextPos);

        layout.setText(Assets3.largeFont, graphicsStyleText);
        Assets3.largeFont.draw(batch, graphicsStyleText, (int)(Constants3.WIDTH_DEVICE / 2 - layout.width / 2 + xOffset), graphicsStyleTextPos);

        Assets3.largeFont.setColor(Color.RED);
        layout.setText(Assets3.largeFont, "Sound");
        Assets3.largeFont.draw(batch, "Sound ", Constants3.WIDTH_DEVICE / 2 - layout.width / 2 + xOffset, soundTitleTextPos);

        Assets3.largeFont.setColor(Color.GREEN);
        Assets3.largeFont.draw(batch, "Effects:", 50 + xOffset, soundTextPos);
        Assets3.largeFont.draw(batch, "Music:", 50 + xOffset, musicTextPos);

        batch.draw(Assets3.arrowLeft, leftArrowRectangle.x + xOffset, leftArrowRectangle.y, leftArrowRectangle.width, leftArrowRectangle.height);
        batch.draw(Assets3.arrowRight, rightArrowRectangle.x + xOffset, rightArrowRectangle.y, rightArrowRectangle.width, rightArrowRectangle.height);

        // Each slider is a left cap 4 wide just before the bar, a right cap at the bar's end, and
        // the bar stretched to the shared width, all 8 high.
        batch.draw(Assets3.sliderBarLeftBit, soundSliderX + xOffset - 4, soundSliderY, 4, 8);
        batch.draw(Assets3.sliderBarRightBit, soundSliderWidth + (soundSliderX + xOffset), soundSliderY, 4, 8);
        batch.draw(Assets3.sliderBar, soundSliderX + xOffset, soundSliderY, soundSliderWidth, 8);
        // The knob sits at the bar start plus the stored offset, which matches the one set by a
        // drag or by the constructor. It is lowered by half its height, measured from 5 above the
        // bar's bottom.
        batch.draw(Assets3.slider, soundSliderX + xOffset + soundSliderXPos, soundSliderY + 5 - Assets3.slider.getRegionHeight()/2);

        batch.draw(Assets3.sliderBarLeftBit, musicSliderX + xOffset - 4, musicSliderY, 4, 8);
        batch.draw(Assets3.sliderBarRightBit, soundSliderWidth + (musicSliderX + xOffset), musicSliderY, 4, 8);
        batch.draw(Assets3.sliderBar, musicSliderX + xOffset, musicSliderY, soundSliderWidth, 8);
        batch.draw(Assets3.slider, musicSliderX + xOffset +musicSliderXPos, musicSliderY + 5 - Assets3.slider.getRegionHeight()/2);

        Assets3.largeFont.setColor(Color.RED);
        layout.setText(Assets3.largeFont, "Control");
        Assets3.largeFont.draw(batch, "Control ", Constants3.WIDTH_DEVICE / 2 - layout.width / 2 + xOffset, controlsTitleTextPos);

        Assets3.largeFont.setColor(Color.GREEN);

        // Movement type 1 also draws a small "(Standard Setting)" note. The chain covers 0 to 4
        // explicitly.
        if(movementType == 1) {
            layout.setText(Assets3.largeFont, "Gestures - Low");
            Assets3.largeFont.draw(batch, "Gestures - Low", Constants3.WIDTH_DEVICE / 2 - layout.width / 2 + xOffset, controlTextPos);
            layout.setText(Assets3.smallFont, "(Standard Setting)");
            // The note is placed three small-font line heights below the control label.
            Assets3.smallFont.draw(batch, "(Standard Setting)", Constants3.WIDTH_DEVICE / 2 - layout.width / 2 + xOffset, controlTextPos - layout.height * 3);
        }
        else if(movementType == 0) {
            layout.setText(Assets3.largeFont, "Gestures - High");
            Assets3.largeFont.draw(batch, "Gestures - High", Constants3.WIDTH_DEVICE / 2 - layout.width / 2 + xOffset, controlTextPos);
        }
        else if(movementType == 2){
            layout.setText(Assets3.largeFont, "Arrows - Middle");
            Assets3.largeFont.draw(batch, "Arrows - Middle", Constants3.WIDTH_DEVICE / 2 - layout.width / 2 + xOffset, controlTextPos);
        }
        else if(movementType == 3){
            layout.setText(Assets3.largeFont, "Arrows - Left");
            Assets3.largeFont.draw(batch, "Arrows - Left", Constants3.WIDTH_DEVICE / 2 - layout.width / 2 + xOffset, controlTextPos);
        }
        else if(movementType == 4){
            layout.setText(Assets3.largeFont, "Arrows - Right");
            Assets3.largeFont.draw(batch, "Arrows - Right", Constants3.WIDTH_DEVICE / 2 - layout.width / 2 + xOffset, controlTextPos);
        }
        else {
            // Reached for type 5, which is the top of the cycle, and for any other stored value
            // outside 0 to 4.
            layout.setText(Assets3.largeFont, "Arrows - Split");
            Assets3.largeFont.draw(batch, "Arrows - Split", Constants3.WIDTH_DEVICE / 2 - layout.width / 2 + xOffset, controlTextPos);
        }

        Assets3.largeFont.setColor(Color.WHITE);

        //BACK BUTTON RENDER//

        batch.draw(Assets3.backButton, (Constants3.WIDTH_DEVICE / 2 - (Assets3.backButton.getRegionWidth() / 2)) + xOffset, Assets3.backButton.getRegionHeight() - 20);

    }

}
