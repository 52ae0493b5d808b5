package com.pelvira.repton3;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.pelvira.repton3.screens.MainMenuScreen;

public class Repton3Game extends Game {

    private final ActionResolver actionResolver;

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
}
