import java.io.File;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

// Starts GameMidlet in headless MicroEmulator, as a new process would, and presses its keys.
public final class Phone {

    // a new start: the record stores go unless the phone is restarted
    static void start(boolean restart) {
        File stores = new File("target/home/.microemulator");
        // user.home points MicroEmulator's file record stores at target/home.
        System.setProperty("user.home", stores.getParentFile().getAbsolutePath());
        File[] suites = stores.listFiles();
        // Deleting each suite's files gives a first start. A restart keeps them.
        for (int i = 0; !restart && suites != null && i < suites.length; i++) {
            File[] files = suites[i].listFiles();
            for (int j = 0; files != null && j < files.length; j++) {
                files[j].delete();
            }
        }
        // The statics outlive the emulator in this JVM, so they are reset by hand.
        GameMidlet.gameCanvas = null;
        GameMidlet.menu = null;
        SaveGame.resetSlot(0);
        SaveGame.resetSlot(1);
        MemoryGameCanvas.selectedLanguage = 0;
        MemoryGameCanvas.soundMode = 1;
        MemoryGameCanvas.purchased = false;
        Headless.main(new String[]{"--usesystemclassloader", "--rms", "file", "--propertiesjad", "src/main/jad/Pairs.jad", "GameMidlet"});
        // the display changes on the emulator's own thread: wait as a player waits for the menu
        for (int i = 0; i < 100 && Display.getDisplay(GameMidlet.instance).getCurrent() != GameMidlet.menu; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
            }
        }
    }

    static void menu(int gameAction, int times) {
        for (int i = 0; i < times; i++) {
            GameMidlet.menu.keyPressed(GameMidlet.menu.getKeyCode(gameAction));
        }
    }

    static void game(int gameAction, int times) {
        for (int i = 0; i < times; i++) {
            GameMidlet.gameCanvas.keyPressed(GameMidlet.gameCanvas.getKeyCode(gameAction));
        }
    }

    // carries out a menu row with the arrows and FIRE
    static void choose(int row) {
        // Eight UP presses reach row 0 from any of the nine rows.
        menu(Canvas.UP, 8);
        menu(Canvas.DOWN, row);
        menu(Canvas.FIRE, 1);
    }

    // moves the cursor to card i with the arrows and turns it
    static void turn(int i) {
        // Seven LEFT and seven UP presses reach the top left card from anywhere. Card 19 then
        // takes 3 RIGHT and 2 DOWN.
        game(Canvas.LEFT, 7);
        game(Canvas.UP, 7);
        game(Canvas.RIGHT, i % 8);
        game(Canvas.DOWN, i / 8);
        game(Canvas.FIRE, 1);
    }

    // the other card of card i's pair, or of another pair when alike is false
    static int partner(int i, boolean alike) {
        int[] values = GameMidlet.gameCanvas.board.firstValues;
        for (int j = 0; j < 64; j++) {
            if (j != i && (values[j] == values[i]) == alike) {
                return j;
            }
        }
        // -1 when no card matches the request.
        return -1;
    }

    static Graphics graphics() {
        // An off-screen image the size of the screen, for paint calls made outside the emulator.
        return Image.createImage(Screen.screenWidth, Screen.screenHeight).getGraphics();
    }

} //end public final class Phone
