/*
 * Keeps two in-memory snapshots of the live MemoryGameCanvas state, slot 0 (saved) and slot 1
 * (backup), each holding two 64-entry board arrays, a score counter, play time and seven ints.
 * captureState copies from GameMidlet.gameCanvas into a slot, restoreState copies a slot back, and
 * resetSlot zeroes one. saveGame2 and loadGame2 store data in an RMS record store named by the
 * caller: for "B", writeState and readState carry both snapshots in one fixed byte layout, and for
 * "A" a single language int is stored. A typical save runs captureState then saveGame2, and a load
 * runs loadGame2 then restoreState. The static recordStore handle is shared by the RMS methods.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class SaveGame
{
    /**
     * Slot 0 board copies, indexed like the canvas board's firstValues and secondValues, whose
     * first 64 entries are copied.
     */
    private static int[] savedFirstValues = new int[64];
    private static int[] savedSecondValues = new int[64];
    private static int savedCounter = 0;
    private static long savedPlayTime = 0;
    private static int savedLevel = 0;
    private static int savedMoves = 0;
    private static int savedTries = 0;
    private static int savedFlips = 0;
    private static int savedHints = 0;
    private static int savedBonus = 0;
    private static int savedFlipDelay = 0;
    /**
     * Set only by readState when the stored play time is positive, and cleared by resetSlot(0).
     */
    public static boolean hasSavedProgress = false;

    private static int[] backupFirstValues = new int[64];
    private static int[] backupSecondValues = new int[64];
    private static int backupCounter = 0;
    private static long backupPlayTime = 0;
    private static int backupLevel = 0;
    private static int backupMoves = 0;
    private static int backupTries = 0;
    private static int backupFlips = 0;
    private static int backupHints = 0;
    private static int backupBonus = 0;
    private static int backupFlipDelay = 0;
    public static boolean hasBackupProgress = false;

    /**
     * Slot numbers other than 0 and 1 change nothing.
     */
    public static void resetSlot(int slot) {
        if (slot == 0) {
            for (int i = 0; i < 64; i++) {
                savedFirstValues[i] = 0;
                savedSecondValues[i] = 0;
                savedCounter = 0;
            }
            savedPlayTime = 0;
            savedLevel = 0;
            savedMoves = 0;
            savedTries = 0;
            savedFlips = 0;
            savedHints = 0;
            savedBonus = 0;
            savedFlipDelay = 0;
            hasSavedProgress = false;
        } else if (slot == 1) {
            for (int i = 0; i < 64; i++) {
                backupFirstValues[i] = 0;
                backupSecondValues[i] = 0;
                backupCounter = 0;
            }
            backupPlayTime = 0;
            backupLevel = 0;
            backupMoves = 0;
            backupTries = 0;
            backupFlips = 0;
            backupHints = 0;
            backupBonus = 0;
            backupFlipDelay = 0;
            hasBackupProgress = false;
        }
    } //end public static void resetSlot(int slot)

    /**
     * Requires gameCanvas and its board to exist. The canvas fields map by position: score to
     * moves, firstX to tries, firstY to flips, secondX to hints, secondY to bonus, and saveSlot to
     * level. It does not set the progress flags.
     */
    public static void captureState(int slot) {
        if (slot == 0) {
            for (int i = 0; i < 64; i++) {
                savedFirstValues[i] = GameMidlet.gameCanvas.board.firstValues[i];
                savedSecondValues[i] = GameMidlet.gameCanvas.board.secondValues[i];
                savedCounter = GameMidlet.gameCanvas.scoreCount;
            }
            savedPlayTime = GameMidlet.gameCanvas.playTime;
            savedLevel = MemoryGameCanvas.saveSlot;
            savedMoves = GameMidlet.gameCanvas.score;
            savedTries = GameMidlet.gameCanvas.firstX;
            savedFlips = GameMidlet.gameCanvas.firstY;
            savedHints = GameMidlet.gameCanvas.secondX;
            savedBonus = GameMidlet.gameCanvas.secondY;
            savedFlipDelay = GameMidlet.gameCanvas.flipDelay;
        } else if (slot == 1) {
            for (int i = 0; i < 64; i++) {
                backupFirstValues[i] = GameMidlet.gameCanvas.board.firstValues[i];
                backupSecondValues[i] = GameMidlet.gameCanvas.board.secondValues[i];
                backupCounter = GameMidlet.gameCanvas.scoreCount;
            }
            backupPlayTime = GameMidlet.gameCanvas.playTime;
            backupLevel = MemoryGameCanvas.saveSlot;
            backupMoves = GameMidlet.gameCanvas.score;
            backupTries = GameMidlet.gameCanvas.firstX;
            backupFlips = GameMidlet.gameCanvas.firstY;
            backupHints = GameMidlet.gameCanvas.secondX;
            backupBonus = GameMidlet.gameCanvas.secondY;
            backupFlipDelay = GameMidlet.gameCanvas.flipDelay;
        }
    } //end public static void captureState(int slot)

    /**
     * Writes the snapshot fields back in the same mapping as captureState, except that saveSlot is
     * set to the slot number passed in.
     */
    public static void restoreState(int slot) {
        if (slot == 0) {
            for (int i = 0; i < 64; i++) {
                GameMidlet.gameCanvas.board.firstValues[i] = savedFirstValues[i];
                GameMidlet.gameCanvas.board.secondValues[i] = savedSecondValues[i];
                GameMidlet.gameCanvas.scoreCount = savedCounter;
            }
            GameMidlet.gameCanvas.playTime = savedPlayTime;
            MemoryGameCanvas.saveSlot = 0;
            GameMidlet.gameCanvas.score = savedMoves;
            GameMidlet.gameCanvas.firstX = savedTries;
            GameMidlet.gameCanvas.firstY = savedFlips;
            GameMidlet.gameCanvas.secondX = savedHints;
            GameMidlet.gameCanvas.secondY = savedBonus;
            GameMidlet.gameCanvas.flipDelay = savedFlipDelay;
        } else if (slot == 1) {
            for (int i = 0; i < 64; i++) {
                GameMidlet.gameCanvas.board.firstValues[i] = backupFirstValues[i];
                GameMidlet.gameCanvas.board.secondValues[i] = backupSecondValues[i];
                GameMidlet.gameCanvas.scoreCount = backupCounter;
            }
            GameMidlet.gameCanvas.playTime = backupPlayTime;
            MemoryGameCanvas.saveSlot = 1;
            GameMidlet.gameCanvas.score = backupMoves;
            GameMidlet.gameCanvas.firstX = backupTries;
            GameMidlet.gameCanvas.firstY = backupFlips;
            GameMidlet.gameCanvas.secondX = backupHints;
            GameMidlet.gameCanvas.secondY = backupBonus;
            GameMidlet.gameCanvas.flipDelay = backupFlipDelay;
        }
    } //end public static void restoreState(int slot)

    /**
     * Layout per slot is 64 triples of ints (first value, second value, counter), 768 bytes, then
     * a long play time and seven ints, 36 bytes; that is 804 bytes per slot and 1608 bytes for
     * both. readState must read in exactly this order. A write exception is only logged, leaving
     * the stream partly filled.
     */
    private static void writeState(DataOutputStream is) {
        System.out.println("saveGame(data) - in");
        int i = 0;

        try {
            // save game grid
            for (; i < 64; i++) {
                is.writeInt(savedFirstValues[i]);
                is.writeInt(savedSecondValues[i]);
                is.writeInt(savedCounter);
            }
            is.writeLong(savedPlayTime);
            is.writeInt(savedLevel);
            is.writeInt(savedMoves);
            is.writeInt(savedTries);
            is.writeInt(savedFlips);
            is.writeInt(savedHints);
            is.writeInt(savedBonus);
            is.writeInt(savedFlipDelay);
            // save backup game grid
            for (i = 0; i < 64; i++) {
                is.writeInt(backupFirstValues[i]);
                is.writeInt(backupSecondValues[i]);
                is.writeInt(backupCounter);
            }
            is.writeLong(backupPlayTime);
            is.writeInt(backupLevel);
            is.writeInt(backupMoves);
            is.writeInt(backupTries);
            is.writeInt(backupFlips);
            is.writeInt(backupHints);
            is.writeInt(backupBonus);
            is.writeInt(backupFlipDelay);
        } catch (Exception e) {
            System.out.println("Error saveGame: " + e);
        }
        System.out.println("saveGame(data) - out");
    } //end private static void writeState(DataOutputStream is)

    /**
     * Shared by saveGame2, loadGame2 and canLoadGame2; canLoadGame2 resets it to null, the other
     * two leave the last opened store in it.
     */
    private static RecordStore recordStore = null;

    /**
     * The old store is deleted first, so the new one holds a single record that loadGame2 can take
     * as its first. "B" writes both snapshots, "A" writes four language bytes, and any other name
     * stores an empty record. It is an instance method, so callers need a SaveGame object.
     */
    public final void saveGame2(String file) {

        System.out.println("saveGame() - in");
        deleteSavedGame2(file);
        try {

            recordStore = RecordStore.openRecordStore(file, /*createIfNecessary*/ true);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream is = new DataOutputStream(baos);

            if (file == "B") {
                writeState(is);
            } else if (file == "A") {
                System.out.println("saveGame(data) - in");
                try {
                    is.writeInt(MemoryGameCanvas.savedLanguage);
                    System.out.println("lang" + MemoryGameCanvas.selectedLanguage);
                } catch (Exception e) {
                    System.out.println("Error saveGame: " + e);
                }
                System.out.println("saveGame(data) - out");
            }

            byte[] record = baos.toByteArray();
            recordStore.addRecord(record, 0, record.length);

            recordStore.closeRecordStore();

        } catch (Exception e) {
            System.out.println(e.toString());
            // Deleting after a failure keeps a partly written store from being loaded later.
            deleteSavedGame2(file);
        } finally {
            // Closing again covers failures that happen before the close in the try block; the
            // exception a second close raises on an already closed store is swallowed.
            if (recordStore != null) {
                try {
                    recordStore.closeRecordStore();
                } catch (Exception e) {
                }
            }
        }
        System.out.println("saveGame() - out");


    } //end public final void saveGame2(String file)

    /**
     * When no store exists, deleteRecordStore throws; that exception is logged and ignored, so the
     * first save goes on normally.
     */
    private static void deleteSavedGame2(String file) {
        System.out.println("deleteSavedGame(boolean) - in");
        try {
            RecordStore.deleteRecordStore(file);
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        System.out.println("deleteSavedGame(boolean) - out");
    } //end private static void deleteSavedGame2(String file)

    /**
     * Mirrors writeState field by field. A slot whose stored play time is zero or less keeps its
     * progress flag as it was. A short record throws an end-of-stream exception that is only
     * logged, so fields after that point keep their earlier values.
     */
    private static void readState(DataInputStream in) {
        System.out.println("loadGame(data) - in");
        int counter = 0;
        try {
            // load saved game grid
            for (; counter < 64; counter++) {
                savedFirstValues[counter] = in.readInt();
                savedSecondValues[counter] = in.readInt();
                savedCounter = in.readInt();
            }
            savedPlayTime = in.readLong();
            savedLevel = in.readInt();
            savedMoves = in.readInt();
            savedTries = in.readInt();
            savedFlips = in.readInt();
            savedHints = in.readInt();
            savedBonus = in.readInt();
            savedFlipDelay = in.readInt();

            if (savedPlayTime > 0)
                hasSavedProgress = true;

            // The backup slot follows the first 804 bytes, so it is read only after the whole
            // saved slot.
            for (counter = 0; counter < 64; counter++) {
                backupFirstValues[counter] = in.readInt();
                backupSecondValues[counter] = in.readInt();
                backupCounter = in.readInt();
            }
            backupPlayTime = in.readLong();
            backupLevel = in.readInt();
            backupMoves = in.readInt();
            backupTries = in.readInt();
            backupFlips = in.readInt();
            backupHints = in.readInt();
            backupBonus = in.readInt();
            backupFlipDelay = in.readInt();

            if (backupPlayTime > 0)
                hasBackupProgress = true;
        } catch (Exception e) {
            System.out.println("error loadGame: " + e);
        }
        System.out.println("loadGame(data) - out");
    } //end private static void readState(DataInputStream in)

    /**
     * Opens without creating, so a missing store throws and is only logged. The first record id
     * from the enumeration is read, which is the only record saveGame2 writes.
     */
    public final void loadGame2(String file) {
        System.out.println("loadGame() - in");
        try {
            recordStore = RecordStore.openRecordStore(file, /*createIfNecessary*/ false);

            RecordEnumeration recordEnum = recordStore.enumerateRecords(null, null, false);
            int selectedRecord = recordEnum.nextRecordId();
            byte[] record = recordStore.getRecord(selectedRecord);
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(record));

            if (file == "B") {
                readState(in);
            } else if (file == "A") {
                System.out.println("loadGame(data) - in");
                try {
                    // Fills selectedLanguage from the four bytes that saveGame2 wrote for store
                    // "A".
                    MemoryGameCanvas.selectedLanguage = in.readInt();
                    System.out.println("lang" + MemoryGameCanvas.selectedLanguage);
                } catch (Exception e) {
                    System.out.println("error loadGame: " + e);
                }
                System.out.println("loadGame(data) - out");
            }
            recordStore.closeRecordStore();
        } catch (Exception e) {
            System.out.println(e.toString());
        } finally {
            if (recordStore != null) {
                try {
                    recordStore.closeRecordStore();
                } catch (Exception e) {
                }
            }
        }

        System.out.println("loadGame() - out");
    } //end public final void loadGame2(String file)

    /**
     * Returns true only when the store opens and holds at least one record; any exception, such as
     * a missing store, gives false.
     */
    public static boolean canLoadGame2(String file) {
        System.out.println("canLoadGame() - in");
        boolean canLoad = true;
        try {
            recordStore = RecordStore.openRecordStore(file, /*createIfNecessary*/ false);
            RecordEnumeration recordEnum = recordStore.enumerateRecords(null, null, false);
            canLoad = (recordEnum.numRecords() > 0);
            recordStore.closeRecordStore();
            recordStore = null;
            System.gc();
        } catch (Exception e) {
            canLoad = false;
        }  //end try..catch
        // Reached with a non-null handle only when the try block failed after opening, so the
        // store is closed here before the handle is dropped.
        if (recordStore != null) {
            try {
                recordStore.closeRecordStore();
            } catch (Exception e) {
            }
        }
        recordStore = null;
        System.gc();
        System.out.println("canLoadGame() - out");
        return canLoad;
    } //end public static boolean canLoadGame2(String file)

} //end public final class SaveGame
