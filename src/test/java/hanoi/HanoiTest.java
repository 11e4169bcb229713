package hanoi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Robot;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * Each test opens a real window and presses its buttons as a user would. They need a display:
 * run them under xvfb-run when there is no screen.
 */
public class HanoiTest {

    private Hanoi hanoi;

    private void open(String disks, String delaySeconds) throws Exception {
        hanoi = new Hanoi();
        type(hanoi.numDisksTxt, disks);
        type(hanoi.timeDelayTxt, delaySeconds);
    }

    // The worker loops forever: leave it redrawing slowly rather than at the test's speed.
    @After
    public void idle() {
        if (hanoi != null) {
            hanoi.theTimeDelay = 60_000;
        }
    }

    private static void type(JTextField field, String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> field.setText(text));
    }

    private static void press(JButton button) throws Exception {
        SwingUtilities.invokeAndWait(button::doClick);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        while (!condition.getAsBoolean()) {
            Thread.sleep(5);
        }
    }

    private void waitForSolve() throws InterruptedException {
        waitFor(() -> hanoi.Started && !hanoi.hanoiNotCalled);
    }

    // In step mode the worker suspends itself right after a move, with line 8 highlighted.
    private void waitForStepPause(int moves) throws InterruptedException {
        waitFor(() -> hanoi.moves == moves && hanoi.currentlyHighLighted == 8);
        Thread.sleep(200);
        assertEquals("paused after one move", moves, hanoi.moves);
    }

    private void startInStepMode() throws Exception {
        open("3", "0.005");
        press(hanoi.stepButton);
        press(hanoi.startButton);
        waitForStepPause(1);
    }

    private void assertSolved(int disks, int moves) {
        assertTrue(hanoi.pole1.isEmpty());
        assertTrue(hanoi.pole2.isEmpty());
        assertEquals(disks, hanoi.pole3.size());
        for (int i = 0; i < disks; i++) {
            Hanoi.Disk disk = hanoi.pole3.get(i);
            assertEquals(3, disk.pole);
            assertEquals(i, disk.polePosition);
            assertEquals("widest at the bottom", (disks - i) * 25, disk.xSize);
        }
        assertEquals(moves, hanoi.moves);
    }

    @Test(timeout = 60_000)
    public void startSolvesTheDefaultStackOntoPoleThree() throws Exception {
        open("3", "0.005");
        press(hanoi.startButton);
        waitForSolve();
        assertSolved(3, 7);
        assertEquals("Resume", hanoi.startButton.getText());
    }

    @Test(timeout = 60_000)
    public void startClampsTheNumberOfDisksToSix() throws Exception {
        open("9", "0.002");
        press(hanoi.startButton);
        waitForSolve();
        assertEquals("6", hanoi.numDisksTxt.getText());
        assertSolved(6, 63);
    }

    @Test(timeout = 60_000)
    public void stopPausesAndResumeGoesOnWithTheSameSolve() throws Exception {
        open("3", "0.05");
        press(hanoi.startButton);
        waitFor(() -> hanoi.moves >= 2);
        List<Hanoi.Disk> disks = new ArrayList<>(hanoi.disks);
        press(hanoi.stopButton);
        // The worker stops once the frame it is drawing has been shown.
        Thread.sleep(100);
        int stoppedAt = hanoi.moves;
        Thread.sleep(500);
        assertEquals(stoppedAt, hanoi.moves);
        press(hanoi.startButton);
        waitForSolve();
        assertSolved(3, 7);
        for (int i = 0; i < 3; i++) {
            assertSame("no rebuild", disks.get(i), hanoi.disks.get(i));
        }
        // With no delay the worker is nearly always drawing when Stop comes: the window must
        // still take the presses that follow.
        hanoi.theTimeDelay = 0;
        for (int i = 0; i < 20; i++) {
            press(hanoi.stopButton);
            press(hanoi.animateButton);
        }
    }

    @Test(timeout = 60_000)
    public void resumeAfterTheEndSolvesANewStackFromTheFields() throws Exception {
        open("3", "0.005");
        press(hanoi.startButton);
        waitForSolve();
        type(hanoi.numDisksTxt, "4");
        press(hanoi.startButton);
        waitForSolve();
        assertSolved(4, 7 + 15);
        // A restart rebuilds the stack while the worker may be drawing it: the worker must live
        // through many quick restarts between stacks of different sizes. These presses skip the
        // 68 ms hold of press(), which the Stop test needs to catch a frozen window.
        type(hanoi.timeDelayTxt, "0");
        for (int i = 0; i < 200; i++) {
            type(hanoi.numDisksTxt, i % 2 == 0 ? "3" : "1");
            SwingUtilities.invokeAndWait(() -> hanoi.startButton.doClick(0));
            waitForSolve();
        }
    }

    @Test(timeout = 60_000)
    public void stepMakesOneMoveAPressAndTheScreenShowsIt() throws Exception {
        startInStepMode();
        // The first move puts the smallest disk from the top of pole 1 (x = 750, position 2)
        // onto pole 3 (x = 1050, position 0); the screen must show that frame, not the one before.
        Component canvas = ((BorderLayout) hanoi.getContentPane().getLayout())
                .getLayoutComponent(BorderLayout.CENTER);
        Point corner = canvas.getLocationOnScreen();
        Robot robot = new Robot();
        assertEquals(Color.ORANGE, robot.getPixelColor(corner.x + 1050 + 6, corner.y + 412));
        assertNotEquals(Color.ORANGE, robot.getPixelColor(corner.x + 750 + 6, corner.y + 362));
        for (int moves = 2; moves <= 3; moves++) {
            press(hanoi.stepButton);
            waitForStepPause(moves);
        }
    }

    @Test(timeout = 60_000)
    public void animateRunsTheRestOfAStepSolve() throws Exception {
        startInStepMode();
        press(hanoi.animateButton);
        waitForSolve();
        assertSolved(3, 7);
    }
}
