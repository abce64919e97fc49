package link.foggy.blocks.tower.desktop;

import com.badlogic.gdx.Gdx;

import java.util.TreeSet;

import link.foggy.blocks.tower.GdxGame;

/**
 * Stand-in for the phone's platform services, which cannot be had on the desktop: the
 * game-services client (leaderboard, achievements, games played), the ad SDK (interstitial and the
 * more-games offer wall), the share sheet and closing the app. It keeps its state in memory and logs
 * what the real service would show.
 */
public class PlatformServicesStub implements GdxGame.GameListener {
    private static final String TAG = "PlatformServices";

    private int bestLeaderboardScore = -1;
    private final TreeSet<Integer> unlockedAchievements = new TreeSet<Integer>();
    private int gamesPlayed = 0;

    @Override
    public void showLeadreboards() {
        if (bestLeaderboardScore < 0) {
            Gdx.app.log(TAG, "Leaderboard: no score submitted yet");
        } else {
            Gdx.app.log(TAG, "Leaderboard: your best score is " + bestLeaderboardScore);
        }
    }

    @Override
    public void showAchievements() {
        Gdx.app.log(TAG, "Achievements unlocked: " + unlockedAchievements);
    }

    /**
     * An achievement unlocks once; the same goal sent again changes nothing.
     */
    @Override
    public void sendAchivementScore(int score) {
        if (unlockedAchievements.add(score)) {
            Gdx.app.log(TAG, "Achievement unlocked: " + score + " points");
        }
    }

    @Override
    public void share() {
        Gdx.app.log(TAG, "The share sheet would open here");
    }

    @Override
    public void moreGames() {
        Gdx.app.log(TAG, "The more-games offer wall would open here");
    }

    @Override
    public void exitApp() {
        Gdx.app.exit();
    }

    /**
     * A leaderboard keeps the player's best entry, so a lower score leaves it as it is.
     */
    @Override
    public void putScoreInToLeaderboard(int score) {
        if (score > bestLeaderboardScore) {
            bestLeaderboardScore = score;
        }
        Gdx.app.log(TAG, "Score " + score + " submitted; best entry " + bestLeaderboardScore);
    }

    @Override
    public void sendGamePlayed() {
        gamesPlayed++;
        Gdx.app.log(TAG, "Games played: " + gamesPlayed);
    }

    @Override
    public void showInterstitial() {
        Gdx.app.log(TAG, "An interstitial ad would show here");
    }
}
