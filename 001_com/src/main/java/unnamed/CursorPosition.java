/*
 * Holds left, top, row and column values, and toString prints all four on one line.
 */
package unnamed;

final class CursorPosition {
    int left;
    int top;
    int col;
    int row;

    public final String toString() {
        return("Left: "+this.left+" Top: "+this.top+" Row: "+this.row+" Col: "+this.col);
    }

}
