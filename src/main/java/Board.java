/**
 * An 8 by 8 board. newGame deals and shuffles the pair numbers, and turnCard moves cards between
 * the three states.
 */
public final class Board {

    // the pair number of the card at row * 8 + column
    public int[] firstValues = new int[64];
    // 0 face down, 1 face up in this move, 2 found
    public int[] secondValues = new int[64];

} //end public final class Board
