import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Display;

import org.junit.Test;

public class StartTest {

    @Test
    public void startShowsThePairsMenu() {
        Phone.start(false);
        assertSame(GameMidlet.menu, Display.getDisplay(GameMidlet.instance).getCurrent());
        assertEquals(2, GameMidlet.menu.mode);
        GameMidlet.menu.paint(Phone.graphics());
    }

} //end public class StartTest
