/*
 * Plays a memory game on an 8 by 8 board that holds each of 32 pair numbers twice, drawing it and
 * reacting to keys. Keys move a clamped cursor and turn cards through turnCard, which counts moves
 * and pairs. A background thread calls tick every 100 ms to add play time and to turn an unlike
 * pair back after 10 ticks. The soft keys open the shared Flags menu through showMenu, and Flags
 * calls back into menuAction and rowText. Language, sound and save slot are static and shared with
 * Flags and SaveGame.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;

public class MemoryGameCanvas extends Canvas implements Runnable {

    public static boolean purchased = false;
    public static String wapLink = null;
    public static int soundMode = 1;
    /**
     * Time from which tick adds elapsed play time; showNotify sets it to now, so time spent hidden
     * is not added.
     */
    public static long lastRepaint = 0;
    public static int saveSlot = 0;
    /**
     * Row index into TEXTS, 0 for English or 1 for Slovak; Flags sets both language fields
     * together.
     */
    public static int savedLanguage = 0;
    public static int selectedLanguage = 0;

    // English, then Slovak: menu rows, the sound row's two states, messages, the game's line, pages (lines split by |)
    private static final String[][] TEXTS = {
        {"Continue", "New game", "Save game", "Load game", "Sound off", "Sound on", "Help", "About", "More games", "Exit",
         "Game saved", "No saved game", "Pairs", "Moves", "Time", "Version", "You found all pairs!",
         "Find the 32 pairs.|Arrows move the cursor,|FIRE turns a card.|Two alike stay up,|two unlike turn back.|Soft key: the menu."},
        {"Pokracovat", "Nova hra", "Ulozit hru", "Nahrat hru", "Zvuk vypnuty", "Zvuk zapnuty", "Pomoc", "O hre", "Dalsie hry", "Koniec",
         "Hra ulozena", "Ziadna ulozena hra", "Pary", "Tahy", "Cas", "Verzia", "Nasli ste vsetky pary!",
         "Najdite 32 parov.|Sipky posuvaju kurzor,|FIRE otoci kartu.|Dve rovnake ostanu,|dve rozne sa otocia.|Mekka klavesa: menu."}
    };

    /**
     * tick counts time only while this is 1, and showNotify loads the stored game only while it is
     * 0.
     */
    public int state = 0;
    public Board board = new Board();
    /**
     * Pairs found, from 0 to 32.
     */
    public int scoreCount = 0;
    /**
     * Moves: one for each second card turned, whether alike or not.
     */
    public int score = 0;
    public long playTime = 0;
    /**
     * Board coordinates of the first and second face-up cards of the current move, -1 when there
     * is none.
     */
    public int firstX = -1;
    public int firstY = -1;
    public int secondX = -1;
    public int secondY = -1;
    // ticks left until two unlike cards turn face down
    public int flipDelay = 0;
    public SaveGame saveGame = new SaveGame();

    public Sprite buttonSprite;
    public Sprite arrowSprite;
    public Sprite verticalArrowSprite;
    /**
     * Each image is split into frames of half its width, so each sprite holds two frames side by
     * side; drawOkButton shows frame 1.
     */
    public int buttonHalfWidth;
    public int buttonHeight;
    public int arrowHalfWidth;
    public int arrowHeight;
    public int vArrowHalfWidth;
    public int vArrowHeight;
    public int yesNoHalfWidth;
    public int headerHeight;
    public GameFont font;
    public int fontHeight;
    public String[] optionItems = {"English", "Slovensky"};
    public int optionCount = optionItems.length;

    private int cursorX = 0;
    private int cursorY = 0;
    private Thread thread = null;
    private Random random = new Random();

    public MemoryGameCanvas() {
        setFullScreenMode(true);
        Screen.screenWidth = getWidth();
        Screen.screenHeight = getHeight();
        wapLink = GameMidlet.instance.getAppProperty("WAP-LINK");
        Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        font = new GameFont(f);
        fontHeight = f.getHeight();
        try {
            Image image = Image.createImage("/button.png");
            buttonHalfWidth = image.getWidth() >> 1;
            buttonHeight = image.getHeight();
            buttonSprite = new Sprite(image, buttonHalfWidth, buttonHeight);
            image = Image.createImage("/arrows.png");
            arrowHalfWidth = image.getWidth() >> 1;
            arrowHeight = image.getHeight();
            arrowSprite = new Sprite(image, arrowHalfWidth, arrowHeight);
            image = Image.createImage("/varrows.png");
            vArrowHalfWidth = image.getWidth() >> 1;
            vArrowHeight = image.getHeight();
            verticalArrowSprite = new Sprite(image, vArrowHalfWidth, vArrowHeight);
        } catch (Exception e) {
            // If an image fails to load, the sprites after it stay null and only a message is
            // printed.
            System.out.println("Error images: " + e);
        }
        yesNoHalfWidth = buttonHalfWidth >> 1;
        headerHeight = buttonHeight + 4;
    } //end public MemoryGameCanvas()

    String text(int id) {
        return TEXTS[selectedLanguage][id];
    } //end String text(int id)

    String rowText(int row) {
        // Menu rows map to text ids: rows 0 to 3 directly, row 4 to 4 + soundMode ("Sound on" when
        // soundMode is 1), and rows 5 to 8 one id further on, so row 8 reads id 9, "Exit".
        return text(row < 4 ? row : row == 4 ? 4 + soundMode : row + 1);
    } //end String rowText(int row)

    private String time() {
        // Minutes and zero-padded seconds, e.g. 65000 ms gives 65 s and "1:05"; minutes are never
        // wrapped into hours.
        long s = playTime / 1000;
        return s / 60 + ":" + (s % 60 < 10 ? "0" : "") + s % 60;
    } //end private String time()

    void newGame() {
        for (int i = 0; i < 64; i++) {
            // Filling with i >> 1 lays out 0,0,1,1,...,31,31, so each pair number appears exactly
            // twice before the Fisher-Yates shuffle below swaps each slot with a random one at or
            // before it.
            board.firstValues[i] = i >> 1;
            board.secondValues[i] = 0;
        }
        for (int i = 63; i > 0; i--) {
            int j = random.nextInt(i + 1);
            int t = board.firstValues[i];
            board.firstValues[i] = board.firstValues[j];
            board.firstValues[j] = t;
        }
        scoreCount = 0;
        score = 0;
        playTime = 0;
        firstX = firstY = secondX = secondY = -1;
        flipDelay = 0;
        // A load sets this to 1 (MenuTest checks it), and a win resets whichever slot it names.
        saveSlot = 0;
    } //end void newGame()

    void showMenu(int mode, String page) {
        // The menu is hidden while its mode, page and language option are set, then shown again so
        // that it comes up with the new content.
        GameMidlet.instance.showPairsMenu(false);
        GameMidlet.menu.mode = mode;
        GameMidlet.menu.page = page;
        GameMidlet.menu.selectedOption = selectedLanguage;
        GameMidlet.instance.showPairsMenu(true);
    } //end void showMenu(int mode, String page)

    void menuAction(int row) {
        switch (row) {
            case 1:
                // New game falls through to Continue, so a fresh deal goes straight to the board.
                newGame();
            case 0:
                GameMidlet.instance.stopGame();
                break;
            case 2:
                // Save copies the game into slot 1, marks that a backup exists and writes record
                // "B", then shows "Game saved".
                SaveGame.captureState(1);
                SaveGame.hasBackupProgress = true;
                saveGame.saveGame2("B");
                showMenu(7, text(10));
                break;
            case 3:
                // Load works only after a save has set the backup flag; otherwise it shows "No
                // saved game" and leaves the board as it is.
                if (SaveGame.hasBackupProgress) {
                    SaveGame.restoreState(1);
                    GameMidlet.instance.stopGame();
                } else {
                    showMenu(7, text(11));
                }
                break;
            case 4:
                // Toggles between 1 and 0, so rowText then shows the other label.
                soundMode = 1 - soundMode;
                break;
            case 5:
                showMenu(4, text(17));
                break;
            case 6:
                // About joins the descriptor's name, version and vendor with '|' into three lines.
                showMenu(4, GameMidlet.instance.getAppProperty("MIDlet-Name") + "|" + text(15) + " "
                        + GameMidlet.instance.getAppProperty("MIDlet-Version") + "|" + GameMidlet.instance.getAppProperty("MIDlet-Vendor"));
                break;
            case 7:
                // More games sets purchased and falls through to Exit, which stores the game in
                // slot 0, writes record "B" and exits.
                purchased = true;
            case 8:
                SaveGame.captureState(0);
                saveGame.saveGame2("B");
                GameMidlet.exitApp();
                break;
        }
    } //end void menuAction(int row)

    protected synchronized void showNotify() {
        // Resetting the timestamp here keeps the time spent hidden out of playTime.
        lastRepaint = System.currentTimeMillis();
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
        // Runs only on the first show, while no menu exists yet. Records A and B are read when
        // present, then a game stored in slot 0 is restored or a new one is dealt, and the menu
        // opens.
        if (state == 0 && GameMidlet.menu == null) {
            if (SaveGame.canLoadGame2("A")) {
                saveGame.loadGame2("A");
            }
            if (SaveGame.canLoadGame2("B")) {
                saveGame.loadGame2("B");
            }
            if (SaveGame.hasSavedProgress) {
                SaveGame.restoreState(0);
            } else {
                newGame();
            }
            showMenu(2, null);
        }
    } //end protected synchronized void showNotify()

    protected void hideNotify() {
        // Clearing the field ends run's loop at its next check, after at most one more tick; the
        // next showNotify starts a new thread.
        thread = null;
    } //end protected void hideNotify()

    public void run() {
        while (thread == Thread.currentThread()) {
            tick();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
        }
    } //end public void run()

    private synchronized void tick() {
        if (state == 1 && GameMidlet.menu == null) {
            long now = System.currentTimeMillis();
            playTime += now - lastRepaint;
            lastRepaint = now;
            // Counts down only while an unlike pair waits. On reaching 0, i.e. after 10 ticks of
            // 100 ms, both cards turn face down and the move is cleared.
            if (flipDelay > 0 && --flipDelay == 0) {
                board.secondValues[firstY * 8 + firstX] = 0;
                board.secondValues[secondY * 8 + secondX] = 0;
                firstX = firstY = secondX = secondY = -1;
            }
            repaint();
        }
    } //end private synchronized void tick()

    private synchronized void turnCard() {
        int i = cursorY * 8 + cursorX;
        // Ignored while an unlike pair waits to turn back, and for a card that is already face up
        // or found.
        if (flipDelay != 0 || board.secondValues[i] != 0) {
            return;
        }
        board.secondValues[i] = 1;
        if (firstX < 0) {
            firstX = cursorX;
            firstY = cursorY;
            return;
        }
        secondX = cursorX;
        secondY = cursorY;
        score++;
        int j = firstY * 8 + firstX;
        // Different pair numbers leave both cards up for 10 ticks, after which tick turns them
        // back.
        if (board.firstValues[i] != board.firstValues[j]) {
            flipDelay = 10;
            return;
        }
        board.secondValues[i] = 2;
        board.secondValues[j] = 2;
        scoreCount++;
        firstX = firstY = secondX = secondY = -1;
        if (soundMode == 1) {
            try {
                // Note 84 for 150 ms at volume 80; a failure to play is ignored.
                Manager.playTone(84, 150, 80);
            } catch (Exception e) {
            }
        }
        if (scoreCount == 32) {
            // The message is built before newGame, because newGame zeroes score and playTime; the
            // finished game's slot is then reset and record "B" written.
            String message = text(16) + "|" + text(13) + ": " + score + "|" + text(14) + ": " + time();
            SaveGame.resetSlot(saveSlot);
            saveGame.saveGame2("B");
            newGame();
            showMenu(7, message);
        }
    } //end private synchronized void turnCard()

    protected void keyPressed(int keyCode) {
        // Either soft key opens the menu; key codes are compared as they are, without negation.
        if (keyCode == GameMidlet.leftSoftKey || keyCode == GameMidlet.rightSoftKey) {
            showMenu(2, null);
            return;
        }
        int action = getGameAction(keyCode);
        if (action == FIRE) {
            turnCard();
        } else if (action == LEFT || action == RIGHT) {
            // Clamped to 0..7, so RIGHT at column 7 leaves the cursor at 7.
            cursorX = Math.max(0, Math.min(7, cursorX + (action == LEFT ? -1 : 1)));
        } else if (action == UP || action == DOWN) {
            cursorY = Math.max(0, Math.min(7, cursorY + (action == UP ? -1 : 1)));
        }
        repaint();
    } //end protected void keyPressed(int keyCode)

    public void drawOkButton(Graphics g) {
        int y = Screen.screenHeight - buttonHeight - 4;
        buttonSprite.setFrame(1);
        // Centered horizontally, shifted left by Screen.centerOffset, and placed 4 px above the
        // bottom edge.
        buttonSprite.setPosition((Screen.screenWidth >> 1) - Screen.centerOffset, y);
        buttonSprite.paint(g);
        g.setColor(GameMidlet.instance.fontColor);
        font.drawString(g, (Screen.screenWidth - font.getWidth("OK")) >> 1, y + ((buttonHeight - fontHeight) >> 1), "OK");
    } //end public void drawOkButton(Graphics g)

    protected void paint(Graphics g) {
        GameMidlet midlet = GameMidlet.instance;
        // Eight equal cells across the width less 8 px of margins, e.g. 176 px gives 21 px cells.
        // Card i sits at column i & 7 and row i >> 3, so card 10 is at column 2, row 1.
        int cell = (Screen.screenWidth - 8) >> 3;
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, Screen.screenWidth, Screen.screenHeight);
        for (int i = 0; i < 64; i++) {
            int x = 4 + (i & 7) * cell;
            int y = 4 + (i >> 3) * cell;
            int side = board.secondValues[i];
            // Face-down cards are filled with lineColor and face-up ones with bgColor; found cards
            // get no fill but still show their number.
            if (side < 2) {
                g.setColor(side == 0 ? midlet.lineColor : midlet.bgColor);
                g.fillRect(x + 1, y + 1, cell - 2, cell - 2);
            }
            if (side > 0) {
                String number = String.valueOf(board.firstValues[i]);
                g.setColor(midlet.fontColor);
                font.drawString(g, x + ((cell - font.getWidth(number)) >> 1), y + ((cell - fontHeight) >> 1), number);
            }
        }
        g.setColor(midlet.fontColor);
        // Two nested rectangles make a 2 px cursor frame.
        g.drawRect(4 + cursorX * cell, 4 + cursorY * cell, cell - 1, cell - 1);
        g.drawRect(5 + cursorX * cell, 5 + cursorY * cell, cell - 3, cell - 3);
        // Pairs, moves and time are drawn just below the eighth row.
        int y = 6 + 8 * cell;
        font.drawString(g, 4, y, text(12) + ": " + scoreCount + "/32   " + text(13) + ": " + score);
        font.drawString(g, 4, y + fontHeight, text(14) + ": " + time());
    } //end protected void paint(Graphics g)

} //end public class MemoryGameCanvas extends Canvas implements Runnable
