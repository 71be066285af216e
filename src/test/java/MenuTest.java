/*
 * Drives the Flags menu with simulated keys and checks each row. It covers the bounds of the row
 * and language choices, the Help and About pages, Continue, New game, Save and Load, Sound, More
 * games, and Exit followed by a new start. Each test begins on the menu with fresh record stores,
 * and playOneCard sets up a game in progress where one is needed.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest {

    private MemoryGameCanvas canvas;

    @Before
    public void openMenu() {
        Phone.start(false);
        canvas = GameMidlet.gameCanvas;
    }

    // turns card 0 and plays a while: a game is stored as in progress once its time runs
    private void playOneCard() throws Exception {
        GameMidlet.menu.keyPressed(GameMidlet.rightSoftKey);
        Phone.turn(0);
        Thread.sleep(300);
        // The left soft key on the board reopens the menu.
        canvas.keyPressed(GameMidlet.leftSoftKey);
    }

    @Test
    public void rowsStayInBoundsAndHelpReturnsWithOk() {
        Flags menu = GameMidlet.menu;
        // Up at row 0 and then 12 downs stop at rows 0 and 8.
        Phone.menu(Canvas.UP, 1);
        assertEquals(0, menu.selectedRow);
        Phone.menu(Canvas.DOWN, 12);
        assertEquals(8, menu.selectedRow);
        Phone.menu(Canvas.UP, 3);
        // Three ups from row 8 reach row 5, Help; the left soft key acts like FIRE.
        menu.keyPressed(GameMidlet.leftSoftKey);
        assertEquals(4, menu.mode);
        assertTrue(menu.page.indexOf("FIRE turns a card.") > 0);
        menu.paint(Phone.graphics());
        // FIRE on a page returns to the list and keeps the selected row.
        Phone.menu(Canvas.FIRE, 1);
        assertEquals(2, menu.mode);
        assertEquals(5, menu.selectedRow);
    }

    @Test
    public void aboutShowsTheDescriptorAndASoftKeyReturns() {
        Phone.choose(6);
        // The text comes from the descriptor file passed to the emulator.
        assertEquals("Pairs|Version 1.0.0|Pairs developers", GameMidlet.menu.page);
        GameMidlet.menu.keyPressed(GameMidlet.rightSoftKey);
        assertEquals(2, GameMidlet.menu.mode);
    }

    @Test
    public void languageSwitchesWithinItsBoundsAndComesBackAtTheNextStart() {
        // LEFT at English and then three RIGHTs stop at 0 and 1, the ends of the two options.
        Phone.menu(Canvas.LEFT, 1);
        assertEquals(0, MemoryGameCanvas.selectedLanguage);
        Phone.menu(Canvas.RIGHT, 3);
        assertEquals(1, GameMidlet.menu.selectedOption);
        assertEquals("Pokracovat", canvas.rowText(0));
        // The restart keeps the record stores, so record A brings the language back.
        Phone.start(true);
        assertEquals(1, MemoryGameCanvas.selectedLanguage);
        assertEquals(1, GameMidlet.menu.selectedOption);
    }

    @Test
    public void continueBringsTheBoardBackWithoutTheMenuTime() throws Exception {
        playOneCard();
        assertEquals(2, GameMidlet.menu.mode);
        long time = canvas.playTime;
        Thread.sleep(500);
        Phone.choose(0);
        assertNull(GameMidlet.menu);
        assertEquals(1, canvas.board.secondValues[0]);
        assertEquals(0, canvas.firstX);
        // The 500 ms spent in the menu are not counted, only the time on the board.
        assertTrue(canvas.playTime - time < 400);
    }

    @Test
    public void newGameDealsEachPairTwice() throws Exception {
        playOneCard();
        int[] before = canvas.board.firstValues.clone();
        Phone.choose(1);
        assertNull(GameMidlet.menu);
        assertEquals(-1, canvas.firstX);
        int[] count = new int[32];
        for (int i = 0; i < 64; i++) {
            // Each pair number must appear twice, and every card must be face down.
            count[canvas.board.firstValues[i]]++;
            assertEquals(0, canvas.board.secondValues[i]);
        }
        for (int pair = 0; pair < 32; pair++) {
            assertEquals(2, count[pair]);
        }
        assertTrue(!java.util.Arrays.equals(before, canvas.board.firstValues));
    }

    @Test
    public void loadRestoresTheSavedGame() throws Exception {
        playOneCard();
        Phone.choose(2);
        assertEquals("Game saved", GameMidlet.menu.page);
        int[] saved = canvas.board.secondValues.clone();
        Phone.menu(Canvas.FIRE, 1);
        Phone.choose(0);
        // Turning an unlike card after the save changes the board, so the load has something to
        // undo.
        Phone.turn(Phone.partner(0, false));
        canvas.keyPressed(GameMidlet.leftSoftKey);
        Phone.choose(3);
        assertNull(GameMidlet.menu);
        assertArrayEquals(saved, canvas.board.secondValues);
        assertEquals(0, canvas.score);
        // The load marks slot 1, and the move count comes back as it was saved.
        assertEquals(1, MemoryGameCanvas.saveSlot);
    }

    @Test
    public void loadWithNothingSavedSaysSoAndChangesNothing() {
        int[] board = canvas.board.firstValues.clone();
        Phone.choose(3);
        assertEquals(7, GameMidlet.menu.mode);
        assertEquals("No saved game", GameMidlet.menu.page);
        // The deal stays unchanged.
        assertArrayEquals(board, canvas.board.firstValues);
    }

    @Test
    public void soundRowTogglesSound() {
        Phone.choose(4);
        assertEquals(0, MemoryGameCanvas.soundMode);
        assertEquals("Sound off", canvas.rowText(4));
        // FIRE on the same row turns sound back on.
        Phone.menu(Canvas.FIRE, 1);
        assertEquals(1, MemoryGameCanvas.soundMode);
    }

    @Test
    public void moreGamesExitsAndAsksForTheWapLink() throws Exception {
        Phone.choose(7);
        assertTrue(MemoryGameCanvas.purchased);
        // The link is the descriptor's WAP-LINK property; the MIDlet context is gone after the
        // exit.
        assertEquals("localhost/pairs", MemoryGameCanvas.wapLink);
        assertNull(MIDletBridge.getMIDletContext(GameMidlet.instance));
    }

    @Test
    public void exitStoresTheGameAndTheNextStartContinuesIt() throws Exception {
        playOneCard();
        int[] board = canvas.board.firstValues.clone();
        Phone.choose(8);
        assertNull(MIDletBridge.getMIDletContext(GameMidlet.instance));
        // The restart keeps record B, whose slot 0 copy brings back the deal and the turned card
        // 0.
        Phone.start(true);
        assertEquals(2, GameMidlet.menu.mode);
        assertArrayEquals(board, GameMidlet.gameCanvas.board.firstValues);
        assertEquals(1, GameMidlet.gameCanvas.board.secondValues[0]);
        assertEquals(0, GameMidlet.gameCanvas.firstX);
    }

} //end public class MenuTest
