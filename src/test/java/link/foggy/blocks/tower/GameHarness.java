package link.foggy.blocks.tower;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import link.foggy.blocks.tower.desktop.PlatformServicesStub;

/**
 * Starts the game once for the whole run, as the desktop launcher does, and drives it as a player
 * would: every step runs on the render thread, taps and keys go through the input processor.
 */
public final class GameHarness {
    /** What the game asked of the platform services, in order. */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private static boolean started;

    /** The stand-in of stubs/, recording each call before it does its own work. */
    private static class RecordingServices extends PlatformServicesStub {
        @Override public void showLeadreboards() { calls.add("showLeadreboards"); super.showLeadreboards(); }
        @Override public void showAchievements() { calls.add("showAchievements"); super.showAchievements(); }
        @Override public void sendAchivementScore(int score) { calls.add("achievement " + score); super.sendAchivementScore(score); }
        @Override public void share() { calls.add("share"); super.share(); }
        @Override public void moreGames() { calls.add("moreGames"); super.moreGames(); }
        @Override public void putScoreInToLeaderboard(int score) { calls.add("leaderboard " + score); super.putScoreInToLeaderboard(score); }
        @Override public void sendGamePlayed() { calls.add("gamePlayed"); super.sendGamePlayed(); }
        @Override public void showInterstitial() { calls.add("interstitial"); super.showInterstitial(); }
        /** Recorded only: the one game of the run stays open for the other tests. */
        @Override public void exitApp() { calls.add("exitApp"); }
    }

    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        started = true;
        final Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Blocks");
        config.setWindowedMode(480, 800);
        config.setPreferencesConfig(java.nio.file.Files.createTempDirectory("prefs").toString(), Files.FileType.Absolute);
        Thread game = new Thread(() -> new Lwjgl3Application(GdxGame.getInstance(new RecordingServices()), config), "game");
        game.setDaemon(true);
        game.start();
        for (int i = 0; i < 600 && Gdx.app == null; i++) {
            Thread.sleep(100);
        }
        for (int i = 0; i < 600; i++) {
            if (call(() -> Gdx.input.getInputProcessor() != null && button("PLAY") != null)) {
                return;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("the menu never showed");
    }

    /** Runs one step on the render thread and waits for it. */
    @SuppressWarnings("unchecked")
    public static <T> T call(final Callable<T> step) throws Exception {
        final Object[] result = new Object[2];
        final CountDownLatch done = new CountDownLatch(1);
        Gdx.app.postRunnable(() -> {
            try {
                result[0] = step.call();
            } catch (Throwable e) {
                result[1] = e;
            } finally {
                done.countDown();
            }
        });
        if (!done.await(60, TimeUnit.SECONDS)) {
            throw new AssertionError("the render thread did not run the step");
        }
        if (result[1] instanceof Exception) {
            throw (Exception) result[1];
        }
        if (result[1] != null) {
            throw (Error) result[1];
        }
        return (T) result[0];
    }

    public static void run(final Runnable step) throws Exception {
        call(() -> {
            step.run();
            return null;
        });
    }

    /** Lets the game animate for a while. */
    public static void frames(long millis) throws InterruptedException {
        Thread.sleep(millis);
    }

    public static Preferences prefs() {
        return Gdx.app.getPreferences("link.foggy.blocks.tower");
    }

    /**
     * A start of the game on these preferences: the saved data is replaced by the given key and
     * value pairs, then loadGame() builds every screen from it and the menu shows.
     */
    public static void restart(final Object... keysAndValues) throws Exception {
        run(() -> {
            Preferences prefs = prefs();
            prefs.clear();
            for (int i = 0; i < keysAndValues.length; i += 2) {
                String key = (String) keysAndValues[i];
                Object value = keysAndValues[i + 1];
                if (value instanceof Boolean) {
                    prefs.putBoolean(key, (Boolean) value);
                } else if (value instanceof Integer) {
                    prefs.putInteger(key, (Integer) value);
                } else {
                    prefs.putString(key, (String) value);
                }
            }
            prefs.flush();
            GdxGame.getInstance().loadGame();
            GdxGame.getInstance().showMenu();
        });
        calls.clear();
    }

    /** The values that saveGame writes: score and its copies, then the bonus counters. */
    public static int[] values(int score) {
        return new int[] {score, score * 3, score * 7, 0, 0, 0, 0, 0, 0, 100, 150, 70};
    }

    /** A start with this game saved, then Resume, as a player would after closing the game. */
    public static void resume(String board, int[] values, Object... more) throws Exception {
        Object[] saved = new Object[6 + 2 * values.length + more.length];
        saved[0] = "showHelp";
        saved[1] = false;
        saved[2] = "canResume";
        saved[3] = true;
        saved[4] = "saveString";
        saved[5] = board;
        for (int i = 0; i < values.length; i++) {
            saved[6 + 2 * i] = "value" + (i + 1);
            saved[7 + 2 * i] = values[i];
        }
        System.arraycopy(more, 0, saved, 6 + 2 * values.length, more.length);
        restart(saved);
        run(() -> tap(button("RESUME")));
    }

    /**
     * A board in the save layout (x outer, y inner) where no two touching blocks are alike,
     * type 1 + (x + 2y) % 6, with the given x, y, type triples put over it.
     */
    public static String board(int... xyType) {
        char[] cells = new char[150];
        for (int x = 0; x < 10; x++) {
            for (int y = 0; y < 15; y++) {
                cells[x * 15 + y] = (char) ('1' + (x + 2 * y) % 6);
            }
        }
        for (int i = 0; i < xyType.length; i += 3) {
            cells[xyType[i] * 15 + xyType[i + 1]] = (char) ('0' + xyType[i + 2]);
        }
        return new String(cells);
    }

    /** The stage of the screen that has the input now. */
    public static Stage stage() {
        for (InputProcessor processor : ((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors()) {
            if (processor instanceof Stage) {
                return (Stage) processor;
            }
        }
        throw new AssertionError("no stage has the input");
    }

    public static <T extends Actor> List<T> find(Class<T> type) {
        List<T> found = new ArrayList<T>();
        collect(stage().getRoot(), type, found);
        return found;
    }

    private static <T extends Actor> void collect(Actor actor, Class<T> type, List<T> found) {
        if (type.isInstance(actor)) {
            found.add(type.cast(actor));
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                collect(child, type, found);
            }
        }
    }

    public static TextButton button(String text) {
        for (TextButton button : find(TextButton.class)) {
            if (button.getText().toString().equals(text)) {
                return button;
            }
        }
        return null;
    }

    public static boolean hasLabel(String text) {
        for (Label label : find(Label.class)) {
            if (label.getText().toString().equals(text)) {
                return true;
            }
        }
        return false;
    }

    /** The board shown, in the save layout. */
    public static String shownBoard() {
        char[] cells = new char[150];
        for (BoardActor cell : find(BoardActor.class)) {
            cells[cell.arrayX * 15 + cell.arrayY] = (char) ('0' + cell.getType());
        }
        return new String(cells);
    }

    public static void tap(Actor actor) {
        Vector2 center = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        tapAt(center.x, center.y);
    }

    public static void tapCell(int x, int y) {
        for (BoardActor cell : find(BoardActor.class)) {
            if (cell.arrayX == x && cell.arrayY == y) {
                Group board = cell.getParent();
                tapAt(board.getX() + cell.getX() + cell.getWidth() / 2, board.getY() + cell.getY() + cell.getHeight() / 2);
                return;
            }
        }
        throw new AssertionError("no cell " + x + "," + y);
    }

    /** A tap at a stage point, sent in screen coordinates, where y grows downward. */
    private static void tapAt(float stageX, float stageY) {
        InputProcessor input = Gdx.input.getInputProcessor();
        int screenX = (int) stageX;
        int screenY = Gdx.graphics.getHeight() - (int) stageY;
        input.touchDown(screenX, screenY, 0, Input.Buttons.LEFT);
        input.touchUp(screenX, screenY, 0, Input.Buttons.LEFT);
    }

    /** The phone's back key, Esc on the desktop. */
    public static void back() {
        InputProcessor input = Gdx.input.getInputProcessor();
        input.keyDown(Input.Keys.ESCAPE);
        input.keyUp(Input.Keys.ESCAPE);
    }
}
