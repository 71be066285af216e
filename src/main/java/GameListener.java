/*
 * Callbacks that Flags makes to draw its panel, buttons, selection frame and text lines, and to
 * leave the menu on the right soft key.
 */
import javax.microedition.lcdui.Graphics;

public interface GameListener {

    void paintMenuPanel(Graphics gr);

    void drawButton(Graphics g, int x, int y, int width, int height);

    void drawFrame(Graphics g, int y, int w, int h, boolean refresh);

    void drawText(Graphics g, String text);

    void drawTextCentered(Graphics g, String text);

    void stopGame();

} //end public interface GameListener
