package unnamed;

final class CursorPosition {
    int leftRowOffset;
    int rightRowOffset;
    int specialLeftOffset;
    int specialRightOffset;

    /**
     * The labels differ from the field names: Top prints rightRowOffset, Row prints
     * specialRightOffset and Col prints specialLeftOffset.
     */
    public final String toString() {
        return("Left: "+this.leftRowOffset+" Top: "+this.rightRowOffset+" Row: "+this.specialRightOffset+" Col: "+this.specialLeftOffset);
    }

}
