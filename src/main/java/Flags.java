/*
 * Draws the shared menu screen and handles its keys. In mode 2 it draws visibleCount rows as
 * buttons whose text comes from the game canvas, with a frame around selectedRow. In any other
 * mode it draws the lines of page, left-aligned in mode 4 and centered otherwise. Arrows move the
 * row or change the language option, and FIRE or the left soft key hands the row to the game
 * canvas's menuAction. The right soft key calls the listener's stopGame, and on a page FIRE or
 * either soft key returns to mode 2.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Flags extends Canvas {

    // 2 the menu, 4 a page, 7 a message
    public int mode = 2;
    /**
     * Index among the visible rows, kept within 0 to visibleCount - 1 by keyPressed.
     */
    public int selectedRow = 0;
    /**
     * Index of the language option, kept within 0 to optionCount - 1; showMenu sets it to the
     * current language.
     */
    public int selectedOption = 0;
    public int margin = 0;
    public int fontColor = 0x000000;
    public int bgColor = 0xFFFFFF;
    public int lineColor = 0x000000;
    // the lines of a page or a message, split by |
    public String page = null;

    private GameListener listener;
    private Font font;
    private int leftKey;
    private int rightKey;
    private int optionCount;
    private int listTop;
    private int listWidth;
    private int listHeight;
    /**
     * Starts at 1, so paint's division by visibleCount has a nonzero divisor before
     * setVisibleCount is called.
     */
    private int visibleCount = 1;
    private int textColor = 0x000000;
    private int padding = 0;

    public Flags(String name, GameListener listener, Font font, int leftKey, int rightKey, int optionCount,
                 int listTop, int listWidth, int listHeight, int screenWidth, int screenHeight) {
        setTitle(name);
        setFullScreenMode(true);
        this.listener = listener;
        this.font = font;
        this.leftKey = leftKey;
        this.rightKey = rightKey;
        this.optionCount = optionCount;
        this.listTop = listTop;
        this.listWidth = listWidth;
        this.listHeight = listHeight;
    } //end public Flags(...)

    public void setVisibleCount(int count) {
        visibleCount = count;
    } //end public void setVisibleCount(int count)

    public void setTextColor(int color) {
        textColor = color;
    } //end public void setTextColor(int color)

    public void setMargin(int margin) {
        this.margin = margin;
    } //end public void setMargin(int margin)

    public void setPadding(int padding) {
        this.padding = padding;
    } //end public void setPadding(int padding)

    public void show() {
        repaint();
    } //end public void show()

    protected void paint(Graphics g) {
        // Painting is skipped unless this canvas is the menu GameMidlet currently holds.
        if (GameMidlet.menu != this) {
            return;
        }
        listener.paintMenuPanel(g);
        g.setFont(font);
        Screen.textX = 8 + margin;
        if (mode == 2) {
            // Rows share listHeight evenly, e.g. 180 px over 9 rows gives 20 px each; the text
            // then starts (20 - fontHeight) / 2 px below the row top.
            int rowHeight = listHeight / visibleCount;
            for (int i = 0; i < visibleCount; i++) {
                int y = listTop + i * rowHeight;
                listener.drawButton(g, 8, y, listWidth, rowHeight);
                if (i == selectedRow) {
                    listener.drawFrame(g, y, listWidth, rowHeight, true);
                }
                g.setColor(textColor);
                Screen.textY = y + ((rowHeight - font.getHeight()) >> 1);
                listener.drawText(g, GameMidlet.gameCanvas.rowText(i));
            }
            return;
        }
        g.setColor(textColor);
        Screen.textY = padding;
        // Splits page at each '|': for "a|b" it draws "a", finds no '|' after index 2 and draws
        // "b" to the end. Because the loop runs while start <= length, a trailing '|' still draws
        // one empty last line.
        for (int start = 0, end; start <= page.length(); start = end + 1) {
            end = page.indexOf('|', start);
            if (end < 0) {
                end = page.length();
            }
            if (mode == 4) {
                listener.drawText(g, page.substring(start, end));
            } else {
                listener.drawTextCentered(g, page.substring(start, end));
            }
        }
    } //end protected void paint(Graphics g)

    protected void keyPressed(int keyCode) {
        // Soft keys are matched on the negated key code and get action 0, so they never reach
        // getGameAction.
        boolean soft = -keyCode == leftKey || -keyCode == rightKey;
        int action = soft ? 0 : getGameAction(keyCode);
        if (mode != 2) {
            if (soft || action == FIRE) {
                mode = 2;
            }
        } else if (-keyCode == rightKey) {
            listener.stopGame();
        } else if (-keyCode == leftKey || action == FIRE) {
            GameMidlet.gameCanvas.menuAction(selectedRow);
        } else if (action == UP && selectedRow > 0) {
            selectedRow--;
        } else if (action == DOWN && selectedRow < visibleCount - 1) {
            selectedRow++;
        } else if (action == LEFT && selectedOption > 0 || action == RIGHT && selectedOption < optionCount - 1) {
            selectedOption += action == LEFT ? -1 : 1;
            // Both language fields take the new option, then record "A" is written; MenuTest shows
            // the choice coming back after a restart.
            MemoryGameCanvas.selectedLanguage = MemoryGameCanvas.savedLanguage = selectedOption;
            GameMidlet.gameCanvas.saveGame.saveGame2("A");
        }
        repaint();
    } //end protected void keyPressed(int keyCode)

} //end public class Flags extends Canvas
