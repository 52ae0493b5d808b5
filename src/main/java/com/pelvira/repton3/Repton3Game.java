package com.pelvira.repton3;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.pelvira.repton3.screens.MainMenuScreen;

public class Repton3Game extends Game {

    private final ActionResolver actionResolver;
    // A screen replaces itself from its own render and goes on drawing to the end of that frame,
    // so it is disposed only once the frame is over.
    private Screen replacedScreen;

    public Repton3Game(ActionResolver actionResolver) {
        this.actionResolver = actionResolver;
    }

    /**
     * The window size and the assets must be ready before any screen class loads, since their
     * static fields read both.
     */
    @Override
    public void create() {
        Constants3.WIDTH_DEVICE = Gdx.graphics.getWidth();
        Constants3.HEIGHT_DEVICE = Gdx.graphics.getHeight();
        Assets3.load(actionResolver.isLandscape());
        setScreen(new MainMenuScreen(this, actionResolver));
    }

    @Override
    public void setScreen(Screen screen) {
        replacedScreen = getScreen();
        super.setScreen(screen);
    }

    @Override
    public void render() {
        super.render();
        if (replacedScreen != null) {
            replacedScreen.dispose();
            replacedScreen = null;
        }
    }
}
