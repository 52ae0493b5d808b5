package com.pelvira.repton3;

/**
 * The platform's side of the game: dialogs, Google Play Games services and device facts.
 */
public interface ActionResolver {

    boolean isLandscape();

    boolean getSignedInGPGS();

    void loginGPGS();

    void getLeaderboardGPGS();

    void getAchievementsGPGS();

    void submitScoreGPGS(int score, String leaderboardId);

    void unlockAchievementGPGS(String achievementId);

    void showMessage(String title, String text);

    void showToast(String text);

    void showLoadingSpinner(String text);

    void hideLoadingSpinner();

    void showMapHelpMessage();

    long getFreeDiskSpace(String path);
}
