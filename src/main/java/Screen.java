import javax.microedition.lcdui.Graphics;

public final class Screen {

    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static int centerOffset = 0;
    // the text cursor: drawText draws here, then moves it down one line
    public static int textX = 0;
    public static int textY = 0;

    public static void drawText(Graphics g, String text, boolean centered) {
        // A centred line ignores textX and is centred across the whole screen.
        int x = centered ? (screenWidth - g.getFont().stringWidth(text)) >> 1 : textX;
        g.drawString(text, x, textY, Graphics.TOP | Graphics.LEFT);
        // Each call moves the cursor down one font height, so consecutive calls stack the lines.
        textY += g.getFont().getHeight();
    } //end public static void drawText(Graphics g, String text, boolean centered)

} //end public final class Screen
