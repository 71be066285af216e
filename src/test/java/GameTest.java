/*
 * Plays the game through simulated key presses in headless MicroEmulator and checks turning cards,
 * scoring, winning, time keeping and the found-pair tone. Each test starts the MIDlet with fresh
 * record stores and leaves the menu so that it begins on the board.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class GameTest {

    private MemoryGameCanvas canvas;

    @Before
    public void play() {
        Phone.start(false);
        // The right soft key makes Flags call stopGame, so the tests begin on the board.
        GameMidlet.menu.keyPressed(GameMidlet.rightSoftKey);
        canvas = GameMidlet.gameCanvas;
    }

    @Test
    public void unlikeCardsTurnBackAlikeAreFound() throws Exception {
        int unlike = Phone.partner(0, false);
        Phone.turn(0);
        Phone.turn(unlike);
        assertEquals(1, canvas.board.secondValues[unlike]);
        assertEquals(1, canvas.score);
        // 1.5 s covers the 10 ticks of 100 ms after which an unlike pair turns back.
        Thread.sleep(1500);
        assertEquals(0, canvas.board.secondValues[0]);
        assertEquals(0, canvas.board.secondValues[unlike]);

        int alike = Phone.partner(0, true);
        Phone.turn(0);
        Phone.turn(alike);
        assertEquals(2, canvas.board.secondValues[0]);
        assertEquals(2, canvas.board.secondValues[alike]);
        assertEquals(1, canvas.scoreCount);
        assertEquals(2, canvas.score);
        // The sleep above ran while the board was playing, so at least 1 s was counted.
        assertTrue(canvas.playTime >= 1000);
        canvas.paint(Phone.graphics());
    }

    @Test
    public void faceUpAndFoundCardsDoNotTurnAgain() {
        int alike = Phone.partner(0, true);
        Phone.turn(0);
        // Turning the same card twice counts no move and leaves the second card empty.
        Phone.turn(0);
        assertEquals(0, canvas.score);
        assertEquals(-1, canvas.secondX);
        Phone.turn(alike);
        Phone.turn(alike);
        // A second press on a found card, then a press on card 0, also found, both change nothing:
        // the count stays at one move and no card is open.
        Phone.turn(0);
        assertEquals(1, canvas.score);
        assertEquals(-1, canvas.firstX);
    }

    @Test
    public void lastPairWinsResetsTheSlotAndDealsANewGame() {
        // Saving and then loading first leaves a backup and saveSlot at 1, so the test can see the
        // win's reset of that slot clear the backup flag.
        canvas.keyPressed(GameMidlet.leftSoftKey);
        Phone.choose(2);
        Phone.menu(Canvas.FIRE, 1);
        Phone.choose(3);
        int last = Phone.partner(0, true);
        for (int i = 0; i < 64; i++) {
            // Every card but card 0 and its partner is marked found, with 31 pairs and 40 moves,
            // so the next two turns win the game.
            canvas.board.secondValues[i] = i == 0 || i == last ? 0 : 2;
        }
        canvas.scoreCount = 31;
        canvas.score = 40;
        Phone.turn(0);
        Phone.turn(last);
        assertEquals(7, GameMidlet.menu.mode);
        // The message shows 41 moves and a time under a minute, written as "0:0" followed by the
        // seconds.
        assertTrue(GameMidlet.menu.page.indexOf("Moves: 41|Time: 0:0") > 0);
        assertEquals(false, SaveGame.hasBackupProgress);
        assertEquals(0, canvas.scoreCount);
        assertEquals(0, canvas.board.secondValues[last]);
        GameMidlet.menu.paint(Phone.graphics());
    }

    @Test
    public void pausedTimeIsNotCounted() throws Exception {
        Thread.sleep(300);
        GameMidlet.instance.pauseApp();
        // Waits so that a tick in progress finishes before the time is read.
        Thread.sleep(200);
        long paused = canvas.playTime;
        Thread.sleep(1000);
        assertEquals(paused, canvas.playTime);
        GameMidlet.instance.startApp();
        Thread.sleep(300);
        assertTrue(canvas.playTime > paused);
        assertTrue(canvas.playTime < paused + 1000);
    }

    @Test
    public void foundPairPlaysAToneWhenSoundIsOn() {
        // this machine has no sound device: MicroEmulator reports each tone it is asked to play
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream stderr = System.err;
        System.setErr(new PrintStream(err));
        String soundOff;
        try {
            MemoryGameCanvas.soundMode = 0;
            Phone.turn(0);
            Phone.turn(Phone.partner(0, true));
            soundOff = err.toString();
            MemoryGameCanvas.soundMode = 1;
            // Picks card 1 unless it was found as card 0's partner, otherwise card 2; the two
            // cannot both be card 0's partner.
            int next = canvas.board.secondValues[1] == 0 ? 1 : 2;
            Phone.turn(next);
            Phone.turn(Phone.partner(next, true));
        } finally {
            System.setErr(stderr);
        }
        assertEquals(2, canvas.scoreCount);
        // MicroEmulator's report mentions SourceDataLine only when a tone was requested.
        assertEquals(-1, soundOff.indexOf("SourceDataLine"));
        assertTrue(err.toString().indexOf("SourceDataLine") >= 0);
    }

} //end public class GameTest
