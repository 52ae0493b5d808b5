/*
 * Stand-in for the phone platform behind ActionResolver (dialogs, Google Play Games sign-in,
 * leaderboards and achievements, free disk space). It logs what a phone would show, keeps a
 * signed-in flag, records submitted scores and unlocked achievements and lists them on request.
 */
package com.pelvira.repton3.desktop;

import com.badlogic.gdx.Gdx;
import com.pelvira.repton3.ActionResolver;
import com.pelvira.repton3.Constants3;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class DesktopActionResolver implements ActionResolver {

    private final boolean isLandscape;
    private boolean signedIn = false;
    private final Map<String, Integer> scores = new LinkedHashMap<String, Integer>();
    private final Set<String> achievements = new LinkedHashSet<String>();

    public DesktopActionResolver(boolean isLandscape) {
        this.isLandscape = isLandscape;
    }

    @Override
    public boolean isLandscape() {
        return isLandscape;
    }

    @Override
    public boolean getSignedInGPGS() {
        return signedIn;
    }

    @Override
    public void loginGPGS() {
        signedIn = true;
        Gdx.app.log(Constants3.TAG, "Signed in to game services");
    }

    @Override
    public void getLeaderboardGPGS() {
        Gdx.app.log(Constants3.TAG, "Leaderboards: " + scores);
    }

    @Override
    public void getAchievementsGPGS() {
        Gdx.app.log(Constants3.TAG, "Achievements: " + achievements);
    }

    @Override
    public void submitScoreGPGS(int score, String leaderboardId) {
        if (signedIn) {
            // Each leaderboard id keeps only its highest score, through Math.max; a score
            // submitted while signed out is dropped, not kept for later.
            scores.merge(leaderboardId, score, Math::max);
        }
    }

    @Override
    public void unlockAchievementGPGS(String achievementId) {
        if (signedIn) {
            achievements.add(achievementId);
        }
    }

    @Override
    public void showMessage(String title, String text) {
        Gdx.app.log(title, text);
    }

    @Override
    public void showToast(String text) {
        Gdx.app.log(Constants3.TAG, text);
    }

    @Override
    public void showLoadingSpinner(String text) {
        Gdx.app.log(Constants3.TAG, text);
    }

    /**
     * The body is empty because showLoadingSpinner here only writes a log line, so nothing is left
     * on screen to hide.
     */
    @Override
    public void hideLoadingSpinner() {
    }

    @Override
    public void showMapHelpMessage() {
        Gdx.app.log(Constants3.TAG, "Drag to move the map, pinch or press 1-6 to zoom, and tap play to go back to the game.");
    }

    @Override
    public long getFreeDiskSpace(String path) {
        return new File(path).getUsableSpace();
    }
}
