package com.pelvira.repton3.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.pelvira.repton3.Repton3Game;

/**
 * Starts the game in a 480x800 window, or 1280x720 with the argument "landscape".
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        boolean isLandscape = args.length > 0 && args[0].equals("landscape");
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Repton 3");
        config.setWindowedMode(isLandscape ? 1280 : 480, isLandscape ? 720 : 800);
        config.setResizable(false);
        // The game moves by a fixed step each frame, as on a phone's 60 Hz display.
        config.setForegroundFPS(60);
        PurchaseSystem.setManager(new UnpaidPurchaseManager());
        new Lwjgl3Application(new Repton3Game(new DesktopActionResolver(isLandscape)), config);
    }
}
