import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Sets its font on every draw, because the Graphics object keeps whatever font was set last.
 */
public final class GameFont {

    private Font font;

    public GameFont(Font font) {
        this.font = font;
    } //end public GameFont(Font font)

    public int getWidth(String s) {
        return font.stringWidth(s);
    } //end public int getWidth(String s)

    public void drawString(Graphics g, int x, int y, String s) {
        g.setFont(font);
        // Anchored at the top left, so y is the top of the text, not its baseline.
        g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
    } //end public void drawString(Graphics g, int x, int y, String s)

} //end public final class GameFont
