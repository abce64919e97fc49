/*
 * Plays each job of the game end to end on the one window that GameHarness.start() opens, which
 * this class shares with RulesTest. Each test first sets up a known state with restart() or
 * resume(), which rewrite the saved preferences, rebuild every screen and empty the recorded
 * service calls. Steps that read or touch actors run inside run() or call() on the render thread.
 * Results are checked through the buttons, labels and board cells on screen, the saved values and
 * the calls list.
 */
package link.foggy.blocks.tower;

import static link.foggy.blocks.tower.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** One test for each job of the game, played through the game as the launcher starts it. */
public class JobsTest {
    /** A group of three of type 3 at the bottom of column 0; nothing else touches its like. */
    static final int[] GROUP_OF_THREE = {0, 0, 3, 0, 1, 3, 0, 2, 3};
    /** A bonus block far from column 0, which keeps the game going after a move. */
    static final int[] BONUS_LEFT = {9, 14, 8};

    @BeforeClass
    public static void startGame() throws Exception {
        // start() returns at once when another test class has already opened the window, so each
        // class can call it safely.
        start();
    }

    /**
     * Concatenates the arrays in order, copying into a longer array at each step; with no parts it
     * returns an empty array. It lets several x, y, type triples go into one board().
     */
    static int[] join(int[]... parts) {
        int[] all = new int[0];
        for (int[] part : parts) {
            int[] both = Arrays.copyOf(all, all.length + part.length);
            System.arraycopy(part, 0, both, all.length, part.length);
            all = both;
        }
        return all;
    }

    /**
     * Column x of a save-layout board: characters x * 15 to x * 15 + 14 hold rows 0 to 14, so
     * column 2 is characters 30 to 44.
     */
    static String column(String board, int x) {
        return board.substring(x * 15, x * 15 + 15);
    }

    /**
     * Reads value1 to value12 in the order values() writes them; a key that was never saved reads
     * as 0.
     */
    static int[] savedValues() {
        int[] values = new int[12];
        for (int i = 0; i < 12; i++) {
            values[i] = prefs().getInteger("value" + (i + 1));
        }
        return values;
    }

    @Test
    public void startLoadsTheAtlasesAndShowsTheMenu() throws Exception {
        // start() has waited for the menu of the first start; a later start shows it again.
        restart();
        // restart() rebuilds the screens without reloading assets, so both atlases must still be
        // loaded from the first start.
        run(() -> {
            assertTrue(GdxGame.getInstance().assetManager.isLoaded("texture.atlas"));
            assertTrue(GdxGame.getInstance().assetManager.isLoaded("playservices.atlas"));
            assertNotNull(button("PLAY"));
            assertNotNull(button("MORE GAMES"));
            assertNotNull(button("HELP"));
        });
    }

    @Test
    public void playStartsANewGameWithTheSavedBestScore() throws Exception {
        // showHelp false skips the help that a first Play would show, so the tap leads straight to
        // a board.
        restart("showHelp", false, "MaxScore", 42);
        run(() -> {
            tap(button("PLAY"));
            // A new board has all 150 cells filled, and all of them are plain types 1 to 6.
            assertTrue(shownBoard().matches("[1-6]{150}"));
            assertNotNull(button("SCORE 0"));
            assertNotNull(button("BEST 42"));
            // restart() emptied calls, so the interstitial is the only call that Play makes.
            assertEquals(List.of("interstitial"), calls);
        });
    }

    @Test
    public void firstPlayShowsHelpOnceThenItsBackStartsAGame() throws Exception {
        // With no keys, showHelp is absent, so this is a first Play.
        restart();
        run(() -> {
            tap(button("PLAY"));
            // No board cells means help is on screen, and showHelp is already stored as false at
            // this point, so help shows only once.
            assertTrue(find(BoardActor.class).isEmpty());
            assertNotNull(button("BACK"));
            assertFalse(prefs().getBoolean("showHelp", true));
            // Back from this help starts a game rather than going back to the menu.
            back();
            assertEquals(150, find(BoardActor.class).size());
            // Back from the game leads to the menu, and the second Play skips help.
            back();
            tap(button("PLAY"));
            assertEquals(150, find(BoardActor.class).size());
        });
    }

    @Test
    public void tappingAGroupClearsItScoresAndRefillsTheColumns() throws Exception {
        // An L of five blocks of type 4: three in column 0, one each in columns 1 and 2.
        String before = board(join(new int[] {0, 0, 4, 0, 1, 4, 0, 2, 4, 1, 1, 4, 2, 1, 4}, BONUS_LEFT));
        resume(before, values(0));
        String after = call(() -> {
            tapCell(0, 1);
            // There is one floating score label for each cleared block, counted before frames()
            // lets them run out.
            assertEquals(5, find(CellScoreLabel.class).size());
            return shownBoard();
        });
        // Column 0 loses rows 0 to 2, so rows 3 to 14 drop to rows 0 to 11 and three new blocks
        // fill rows 12 to 14.
        assertEquals(column(before, 0).substring(3), column(after, 0).substring(0, 12));
        assertTrue(column(after, 0).substring(12).matches("[1-6]{3}"));
        for (int x = 1; x <= 2; x++) {
            // Columns 1 and 2 lose only row 1: row 0 stays, and rows 2 to 14 move down one.
            assertEquals(column(before, x).charAt(0), column(after, x).charAt(0));
            assertEquals(column(before, x).substring(2), column(after, x).substring(1, 14));
        }
        // Columns 3 to 9, from character 45 onward, do not change.
        assertEquals(before.substring(45), after.substring(45));
        // Two seconds let the labels finish, after which none are left.
        frames(2000);
        run(() -> {
            // Each of the five blocks scores 5 - 2 = 3.
            assertNotNull(button("SCORE 15"));
            assertNotNull(button("BEST 15"));
            assertTrue(find(CellScoreLabel.class).isEmpty());
        });
    }

    @Test
    public void tappingAGroupOfTwoChangesNothing() throws Exception {
        // Setting (0,0) to 3 pairs it with the pattern's (0,1), which is 1 + 2 % 6 = 3. The other
        // tap hits (5,5), a lone block of type 1 + 15 % 6 = 4.
        String before = board(0, 0, 3);
        resume(before, values(0));
        run(() -> {
            tapCell(0, 0);
            tapCell(5, 5);
            assertEquals(before, shownBoard());
            assertTrue(find(CellScoreLabel.class).isEmpty());
        });
    }

    @Test
    public void pointsEarnBonusBlocksAsTheNextNewBlocks() throws Exception {
        // Three more points take the column and 3x3 counters past 150 and 70, not the row one to
        // past 100.
        resume(board(GROUP_OF_THREE), new int[] {0, 0, 0, 0, 0, 0, 97, 149, 69, 100, 150, 70});
        // call() taps and reads the board in one render-thread step.
        String after = call(() -> {
            tapCell(0, 0);
            return shownBoard();
        });
        // Rows 12 to 14 of column 0 are the new blocks: bonus 8, then bonus 9, then a plain block.
        assertTrue(column(after, 0).substring(12), column(after, 0).substring(12).matches("89[1-6]"));
        // Back saves the game, which is what writes the counters to preferences.
        run(GameHarness::back);
        // The score is 3, with copies 9 = 3 * 3 and 21 = 3 * 7. The row counter goes from 97 to
        // 100 without passing 100. The others drop to 152 - 150 = 2 and 72 - 70 = 2, and their
        // goals become 165 and 77, a tenth more.
        assertArrayEquals(new int[] {3, 9, 21, 0, 0, 0, 100, 2, 2, 100, 165, 77}, savedValues());
    }

    @Test
    public void reachingFiveHundredPointsSendsThatAchievement() throws Exception {
        // Clearing three blocks takes 499 to 502, past 500.
        resume(board(join(GROUP_OF_THREE, BONUS_LEFT)), values(499));
        run(() -> tapCell(0, 0));
        // The interstitial comes from the Resume tap, made after restart() emptied calls.
        assertEquals(List.of("interstitial", "achievement 500"), calls);
    }

    @Test
    public void gameOverSendsTheScoreShowsTheDialogAndSavesTheRecord() throws Exception {
        restart("MaxScore", 2);
        // A refill can form a new group by chance, so the game is set up again until no move is
        // left and the dialog shows, at most 20 times.
        for (int attempt = 0; attempt < 20 && !GdxGame.getInstance().isDialogVisible; attempt++) {
            resume(board(GROUP_OF_THREE), values(0), "MaxScore", 2);
            run(() -> tapCell(0, 0));
        }
        run(() -> {
            assertTrue(GdxGame.getInstance().isDialogVisible);
            assertEquals(List.of("interstitial", "gamePlayed", "leaderboard 3"), calls);
            assertTrue(hasLabel("SCORE  3"));
            assertTrue(hasLabel("NEW RECORD!"));
            assertEquals(3, prefs().getInteger("MaxScore"));
            // Rebuilding from preferences and showing the game shows BEST 3, so the record was
            // saved.
            GdxGame.getInstance().loadGame();
            GdxGame.getInstance().showGame(false);
            assertNotNull(button("BEST 3"));
        });
    }

    @Test
    public void dialogButtonsReachTheServicesNextStartsAFreshBoardAndBackShowsTheMenu() throws Exception {
        String before = board(GROUP_OF_THREE);
        resume(before, values(12));
        // The banner opens the dialog in the middle of a game, with nothing cleared.
        run(() -> tap(button("tower-games.example")));
        run(() -> {
            tap(button("LEADERBOARDS"));
            tap(button("SHARE"));
            tap(button("MORE GAMES"));
            assertEquals(List.of("interstitial", "showLeadreboards", "share", "moreGames"), calls);
            // PLAY AGAIN closes the dialog and deals a new board at score 0.
            tap(button("PLAY AGAIN"));
            assertFalse(GdxGame.getInstance().isDialogVisible);
            assertNotEquals(before, shownBoard());
            assertNotNull(button("SCORE 0"));
            tap(button("tower-games.example"));
        });
        run(() -> {
            // Back on the dialog that the second banner tap opened closes it and shows the menu.
            back();
            assertFalse(GdxGame.getInstance().isDialogVisible);
            assertNotNull(button("PLAY"));
        });
    }

    @Test
    public void backFromTheGameSavesItAndTheMenuOffersResume() throws Exception {
        String board = board(GROUP_OF_THREE);
        // The score is 40, with copies 120 = 40 * 3 and 280 = 40 * 7; the counters are arbitrary,
        // so the test checks that they are saved back as they were.
        int[] values = {40, 120, 280, 1, 0, 2, 55, 65, 5, 110, 150, 77};
        resume(board, values);
        run(() -> {
            back();
            assertTrue(button("RESUME").isVisible());
            assertEquals(board, prefs().getString("saveString"));
            assertTrue(prefs().getBoolean("canResume"));
        });
        assertArrayEquals(values, savedValues());
    }

    @Test
    public void resumeAfterAStartBringsBackTheSavedGame() throws Exception {
        String board = board(GROUP_OF_THREE);
        // resume() has already tapped RESUME.
        resume(board, values(40));
        run(() -> {
            assertEquals(board, shownBoard());
            assertNotNull(button("SCORE 40"));
        });
    }

    @Test
    public void helpFromTheMenuReturnsByButtonOrKeyAndIsNotShownBeforeTheFirstGame() throws Exception {
        restart();
        run(() -> {
            tap(button("HELP"));
            assertTrue(hasLabel("HELP"));
            assertTrue(hasLabel("TAP A GROUP OF 3 OR MORE BLOCKS OF ONE COLOUR TO CLEAR IT."));
            tap(button("BACK"));
            assertNotNull(button("PLAY"));
            tap(button("HELP"));
            back();
            tap(button("PLAY"));
            assertEquals(150, find(BoardActor.class).size());
        });
    }

    @Test
    public void menuTopBarAndMoreGamesReachTheServices() throws Exception {
        restart("showHelp", false);
        run(() -> {
            // The image buttons sorted left to right give share, leaderboards and achievements, in
            // the order the calls list expects.
            List<ImageButton> topBar = find(ImageButton.class);
            topBar.sort((a, b) -> Float.compare(a.getX(), b.getX()));
            for (ImageButton button : topBar) {
                tap(button);
            }
            tap(button("MORE GAMES"));
        });
        assertEquals(List.of("share", "showLeadreboards", "showAchievements", "moreGames"), calls);
    }

    @Test
    public void backOnTheMenuExitsTheApplication() throws Exception {
        restart();
        // The recording services only record exitApp, so the window stays open for the tests after
        // this one.
        run(GameHarness::back);
        assertEquals(List.of("exitApp"), calls);
    }

    @Test
    public void bannerShowsTheDialogWithTheScoreAndTheBest() throws Exception {
        // MaxScore 50 is set beside a score of 7, so the dialog shows a best that is higher than
        // the score.
        resume(board(GROUP_OF_THREE), values(7), "MaxScore", 50);
        run(() -> {
            tap(button("tower-games.example"));
            assertTrue(GdxGame.getInstance().isDialogVisible);
            assertTrue(hasLabel("SCORE  7"));
            assertTrue(hasLabel("BEST  50"));
            // Opening the dialog from the banner leaves the saved best as it was.
            assertEquals(50, prefs().getInteger("MaxScore"));
        });
    }
}
