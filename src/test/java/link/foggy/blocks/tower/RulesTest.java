/*
 * Checks the rules the jobs rest on, using the same shared window: bonus blocks that set each
 * other off, and how far each kind reaches; the square cell layout; the achievement goal after a
 * resume; a bonus left on the board keeping the game going; and how resume checks the score
 * against its saved copies. It reuses the helpers and constants of JobsTest. tapAndRead taps a
 * cell and reads the board in one render-thread step.
 */
package link.foggy.blocks.tower;

import static link.foggy.blocks.tower.GameHarness.*;
import static link.foggy.blocks.tower.JobsTest.*;
import static org.junit.Assert.*;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on, played through the game. */
public class RulesTest {

    @BeforeClass
    public static void startGame() throws Exception {
        // start() opens the window only once across all test classes.
        start();
    }

    static String tapAndRead(int x, int y) throws Exception {
        return call(() -> {
            tapCell(x, y);
            return shownBoard();
        });
    }

    /** True when no two touching blocks are alike, so no group of three is left. */
    static boolean noTwoAlike(String board) {
        // Index i is x * 15 + y. i + 1 is the next cell up the same column unless y is 14, and i +
        // 15 is the same row in the next column unless x is 9.
        for (int i = 0; i < 150; i++) {
            if ((i % 15 < 14 && board.charAt(i) == board.charAt(i + 1))
                    || (i < 135 && board.charAt(i) == board.charAt(i + 15))) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void bonusBlocksClearTheirRowColumnOrSquareAndFireEachOther() throws Exception {
        // The column bonus at (4, 7) reaches the row bonus at (4, 2), which clears row 2.
        String before = board(4, 7, 8, 4, 2, 7, 9, 14, 9);
        resume(before, values(0));
        String after = tapAndRead(4, 7);
        // Every column except 4 loses only row 2: rows 0 and 1 stay, and rows 3 to 14 move down
        // one.
        for (int x = 0; x < 10; x++) {
            if (x != 4) {
                assertEquals(column(before, x).substring(0, 2), column(after, x).substring(0, 2));
                assertEquals(column(before, x).substring(3), column(after, x).substring(2, 14));
            }
        }
        // Each of the 24 cleared cells scores 1 once, the two bonus blocks included.
        run(GameHarness::back);
        // 24 is the 15 cells of column 4 plus row 2's 9 cells in the other columns.
        assertEquals(24, savedValues()[0]);
        // The 3x3 bonus at the left edge clears rows 4 to 6 of columns 0 and 1 only.
        before = board(join(new int[] {0, 5, 9}, BONUS_LEFT));
        resume(before, values(0));
        after = tapAndRead(0, 5);
        // Rows 4 to 6 go, and rows 7 to 14 drop to rows 4 to 11.
        for (int x = 0; x < 2; x++) {
            assertEquals(column(before, x).substring(0, 4), column(after, x).substring(0, 4));
            assertEquals(column(before, x).substring(7), column(after, x).substring(4, 12));
        }
        assertEquals(before.substring(30), after.substring(30));
    }

    @Test
    public void squareCellsFitABoardTallerOrWiderThanTheirGrid() {
        // 480 by 1000 is taller than the 10:15 grid and 800 by 480 is wider, so each case fits the
        // cells by a different side.
        for (float[] size : new float[][] {{480, 1000}, {800, 480}}) {
            BoardCalculator calculator = new BoardCalculator();
            calculator.setRows(15);
            calculator.setColumns(10);
            calculator.setWidth(size[0]);
            calculator.setHeigth(size[1]);
            calculator.setCellsIsSquare(true);
            calculator.calculate();
            assertEquals(calculator.getCellWidth(), calculator.getCellHeigth(), 0);
            assertTrue(calculator.getCellX(0) >= 0 && calculator.getCellX(9) + calculator.getCellWidth() <= size[0]);
            assertTrue(calculator.getCellY(0) >= 0 && calculator.getCellY(14) + calculator.getCellHeigth() <= size[1]);
        }
    }

    @Test
    public void achievementGoalFollowsTheResumedScore() throws Exception {
        // 1499 plus 3 reaches 1502, so the goal sent is 1500, the one after the resumed score, not
        // 500.
        resume(board(join(GROUP_OF_THREE, BONUS_LEFT)), values(1499));
        run(() -> tapCell(0, 0));
        assertEquals(List.of("interstitial", "achievement 1500"), calls);
    }

    @Test
    public void aBonusLeftOnTheBoardKeepsTheGameGoing() throws Exception {
        String after;
        int attempt = 0;
        do {
            // A refill can form a group by chance, so the move is redone, at most 30 times, until
            // no two touching blocks are alike. Then the 8 at (9,14) is the only move left.
            resume(board(join(GROUP_OF_THREE, BONUS_LEFT)), values(0));
            after = tapAndRead(0, 0);
        } while (!noTwoAlike(after) && ++attempt < 30);
        assertTrue(noTwoAlike(after));
        assertFalse(GdxGame.getInstance().isDialogVisible);
    }

    @Test
    public void resumeCutsBackAScoreAboveItsSavedCopies() throws Exception {
        // The copies give 300 / 3 = 100 and 3500 / 7 = 500, and the score shown is 100.
        resume(board(), new int[] {500, 300, 3500, 0, 0, 0, 0, 0, 0, 100, 150, 70});
        run(() -> assertNotNull(button("SCORE 100")));
    }
}
