/*
 * Runs the MIDlet lifecycle: it creates one MemoryGameCanvas on first start, makes it the current
 * screen and forwards resume and pause to it. It also builds a Flags menu screen for the pairs
 * option on first use and paints that menu's panel in colors read from application properties. The
 * static fields instance, gameCanvas and menu are shared state that other classes reach directly,
 * as SaveGame does with gameCanvas. stopGame switches back to the canvas and drops the menu, so
 * the next showPairsMenu builds a new one.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet implements GameListener {

    /**
     * Set by the constructor; exitApp and every Display.getDisplay call rely on it, so it stays
     * null until the MIDlet has been constructed.
     */
    static GameMidlet instance = null;
    static MemoryGameCanvas gameCanvas = null;
    public static Flags menu = null;
    /**
     * Soft key codes; showPairsMenu hands Flags their absolute values, 6 and 7.
     */
    static int leftSoftKey = -6;
    static int rightSoftKey = -7;

    /**
     * Both stay -1 until showPairsMenu first builds the menu, and paintMenuPanel sizes its panel
     * from them.
     */
    private static int panelWidth = -1;
    private static int panelHeight = -1;
    private static Font smallFont = null;

    /**
     * Each color is parsed as hexadecimal from an application property when the MIDlet is
     * constructed, so "FF0000" gives 0xFF0000; a missing property makes parseInt throw and
     * construction fail.
     */
    public int fontColor = Integer.parseInt(getAppProperty("FONT-COLOR"), 16);
    public int bgColor = Integer.parseInt(getAppProperty("BG-COLOR"), 16);
    public int lineColor = Integer.parseInt(getAppProperty("LINE-COLOR"), 16);

    public static boolean initialized = false;

    public GameMidlet() {
        instance = this;
        smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    } //end public GameMidlet()

    /**
     * Also called on every resume; the canvas is created only on the first call, so game state
     * survives a pause, and showNotify is called again each time.
     */
    public void startApp() {
        if (gameCanvas == null) {
            gameCanvas = new MemoryGameCanvas();
            Display.getDisplay(instance).setCurrent(gameCanvas);
        }
        gameCanvas.repaint();
        gameCanvas.showNotify();

    } //end public void startApp()

    /**
     * Assumes startApp has already created the canvas.
     */
    public void pauseApp() {
        gameCanvas.hideNotify();
    } //end public void pauseApp()

    public void destroyApp(boolean unconditional) {
        if (MemoryGameCanvas.purchased) {
            try {
                platformRequest("http://" + MemoryGameCanvas.wapLink);
            } catch (Exception e) {
            }
        }
    } //end public void destroyApp(boolean unconditional)

    /**
     * Under MIDP the platform does not call destroyApp when a MIDlet ends itself with
     * notifyDestroyed, so it is invoked here first.
     */
    static void exitApp() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
    } //end static void exitApp()

    /**
     * Puts the canvas in state 1, restarts its repaint clock and shows it; clearing menu makes the
     * next showPairsMenu call build a new Flags.
     */
    public final void stopGame() {
        System.out.println("STOP SKORE SKURVENY CANVAS :" + MemoryGameCanvas.soundMode);
        gameCanvas.state = 1;
        MemoryGameCanvas.lastRepaint = System.currentTimeMillis();
        Display.getDisplay(instance).setCurrent(gameCanvas);
        menu = null;
        System.gc();
    } //end public final void stopGame()

    /**
     * Fills one pixel inside the outline; with width 100 the outline is 85 wide at x and the fill
     * 84 wide at x+1. It leaves fontColor set for the text drawn next.
     */
    public final void drawButton(Graphics g, int x, int y, int width, int height) {
        g.setColor(bgColor);
        g.fillRect(x + 1, y + 2, width - 16, height - 3);
        g.setColor(lineColor);
        g.drawRect(x, y + 1, width - 15, height - 2);
        g.setColor(fontColor);

    } //end public final void drawButton(Graphics g, int x, int y, int width, int height)

    public final void drawText(Graphics g, String text) {
        Screen.drawText(g, text, false);

    } //end public final void drawText(Graphics g, String text)


    /**
     * Needs menu to be non-null and the panel sizes set by showPairsMenu. On a 176-pixel screen, w
     * is 160, so the panel runs from x=8 to x=168 on a white background.
     */
    public final void paintMenuPanel(Graphics gr) {
        gr.setClip(0, 0, Screen.screenWidth, Screen.screenHeight);
        gr.setColor(0xFFFFFF);
        gr.fillRect(0, 0, Screen.screenWidth, Screen.screenHeight);

        int w = panelWidth - 16, h = panelHeight;

        gr.setColor(bgColor);
        gr.fillRect(8, 0, w, h);
        gr.setColor(lineColor);
        gr.drawRect(8, 0, w, h);


        // Modes 4 and 7 both draw the OK button, centered using the canvas's yesNoHalfWidth.
        if (menu.mode == 4) {
            Screen.centerOffset = gameCanvas.yesNoHalfWidth;
            gameCanvas.drawOkButton(gr);
        }

        if (menu.mode == 7) {
            Screen.centerOffset = gameCanvas.yesNoHalfWidth;
            gameCanvas.drawOkButton(gr);
        }

        // Mode 2 shows the selected option in a top button, side arrows only where another option
        // exists on that side, and up or down arrows while selectedRow is above 0 or below 8.
        if (menu.mode == 2) {
            gameCanvas.buttonSprite.setFrame(0);
            gameCanvas.buttonSprite.setPosition((Screen.screenWidth - gameCanvas.buttonHalfWidth) >> 1, 0);
            gameCanvas.buttonSprite.paint(gr);


            // Width is measured on the same uppercased string that is drawn, so x = (screen width
            // - text width) / 2 centers it, and y centers the font height inside the button
            // height.
            gameCanvas.font.drawString(gr, (Screen.screenWidth - gameCanvas.font.getWidth(gameCanvas.optionItems[menu.selectedOption].toUpperCase())) >> 1, (gameCanvas.buttonHeight - gameCanvas.fontHeight) >> 1, gameCanvas.optionItems[menu.selectedOption].toUpperCase());
            if (menu.selectedOption > 0 && menu.mode == 2) {
                gameCanvas.arrowSprite.setTransform(Sprite.TRANS_NONE);
                gameCanvas.arrowSprite.setFrame(0);
                gameCanvas.arrowSprite.setPosition(2, (gameCanvas.buttonHeight - gameCanvas.arrowHeight) >> 1);
                gameCanvas.arrowSprite.paint(gr);
            }
            if (menu.selectedOption < gameCanvas.optionCount - 1) {
                gameCanvas.arrowSprite.setTransform(Sprite.TRANS_NONE);
                gameCanvas.arrowSprite.setFrame(1);
                gameCanvas.arrowSprite.setPosition(Screen.screenWidth - gameCanvas.arrowHalfWidth - 2, (gameCanvas.buttonHeight - gameCanvas.arrowHeight) >> 1);
                gameCanvas.arrowSprite.paint(gr);
            }

            if (menu.selectedRow > 0) {
                gameCanvas.verticalArrowSprite.setFrame(1);
                gameCanvas.verticalArrowSprite.setPosition((Screen.screenWidth - gameCanvas.vArrowHalfWidth) >> 1, gameCanvas.headerHeight - 3);
                gameCanvas.verticalArrowSprite.paint(gr);
            }
            if (menu.selectedRow < 8) {
                gameCanvas.verticalArrowSprite.setFrame(0);
                gameCanvas.verticalArrowSprite.setPosition((Screen.screenWidth - gameCanvas.vArrowHalfWidth) >> 1, Screen.screenHeight - gameCanvas.headerHeight - gameCanvas.vArrowHeight);
                gameCanvas.verticalArrowSprite.paint(gr);
            }
        }


    } //end public final void paintMenuPanel(Graphics gr)

    public final void drawTextCentered(Graphics g, String text) {
        Screen.drawText(g, text, true);
    } //end public final void drawTextCentered(Graphics g, String text)

    /**
     * Nothing is drawn unless refresh is true; otherwise it fills the band between two lines at
     * y+1 and y+h-2.
     */
    public final void drawFrame(Graphics g, int y, int w, int h, boolean refresh) {
        if (refresh) {
            g.setColor(bgColor);
            g.fillRect(1, y + 2, w - 1, h - 4);
            g.setColor(lineColor);
            g.drawLine(1, y + 1, w - 1, y + 1);
            g.drawLine(1, y + h - 2, w - 1, y + h - 2);
        }
    } //end public final void drawFrame(Graphics g, int y, int w, int h, boolean refresh)


    /**
     * Builds the Flags only when menu is null, which holds on the first call and after stopGame.
     * With a 208-pixel screen, button height 20 and arrow height 8, menuHeight is 208-20-10-16 =
     * 162, and Flags gets 132.
     */
    public final void showPairsMenu(boolean show) {

        if (menu == null) {
            panelWidth = Screen.screenWidth;
            panelHeight = Screen.screenHeight;

            int listTop = gameCanvas.headerHeight + gameCanvas.vArrowHeight;
            int listWidth = Screen.screenWidth;
            int menuHeight = Screen.screenHeight - gameCanvas.buttonHeight - 10 - (gameCanvas.vArrowHeight << 1);

            menu = new Flags("pairs",
                    this,
                    smallFont,
                    Math.abs(leftSoftKey),
                    Math.abs(rightSoftKey),
                    gameCanvas.optionCount,
                    listTop,
                    listWidth,
                    menuHeight - 30,
                    Screen.screenWidth,
                    Screen.screenHeight);
            menu.setVisibleCount(9);
            menu.setTextColor(menu.fontColor);
            menu.setMargin(9);
            // Padding is the margin of 9 plus 6, the font height and 2; a 12-pixel font gives 29.
            menu.setPadding(menu.margin + 6 + smallFont.getHeight() + 2);
            menu.bgColor = fontColor;
            menu.lineColor = fontColor;
        }
        gameCanvas.repaint();
        // With show false the menu is only built and the canvas repainted, and the display stays
        // where it is.
        if (show) {
            Display.getDisplay(instance).setCurrent(menu);
            menu.show();
        }

    } //end public final void showPairsMenu(boolean show)

} //end public class GameMidlet extends MIDlet
