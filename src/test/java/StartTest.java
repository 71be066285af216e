/*
 * Starts the MIDlet fresh and checks that the menu is the displayed screen in mode 2, and that a
 * pixel near the lower-left corner of its painted panel has the MIDlet's background colour.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class StartTest {

    @Test
    public void startShowsThePairsMenuOnItsPanel() {
        Phone.start(false);
        assertSame(GameMidlet.menu, Display.getDisplay(GameMidlet.instance).getCurrent());
        assertEquals(2, GameMidlet.menu.mode);
        Image screen = Image.createImage(Screen.screenWidth, Screen.screenHeight);
        GameMidlet.menu.paint(screen.getGraphics());
        int[] pixel = new int[1];
        screen.getRGB(pixel, 0, 1, 12, Screen.screenHeight - 12, 1, 1);
        assertEquals(GameMidlet.instance.bgColor, pixel[0] & 0xFFFFFF);
    }

} //end public class StartTest
