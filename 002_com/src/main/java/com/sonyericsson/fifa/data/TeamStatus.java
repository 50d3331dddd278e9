package com.sonyericsson.fifa.data;

/**
 * Status of a team in the tournament, from the status attribute of the tournament file:
 * "group" while in the group stage, "ko" followed by the round number in the knock-out stage
 * (e.g. "ko1" for the first knock-out round) and "out" once eliminated. Case is ignored.
 */
public class TeamStatus {

    public static final byte GROUP_STAGE = 0;

    public static final byte KNOCK_OUT = 1;

    public static final byte ELIMINATED = 2;

    private static final String KNOCK_OUT_PREFIX = "ko";

    private static final String ELIMINATED_VALUE = "out";

    /**
     * @param status the attribute value
     * @return the status; "group" and any unknown value give GROUP_STAGE
     */
    public static byte getStatus(String status) {
        byte result = GROUP_STAGE;
        if (status != null) {
            String value = status.toLowerCase();
            if (value.startsWith(KNOCK_OUT_PREFIX)) {
                result = KNOCK_OUT;
            } else if (ELIMINATED_VALUE.equals(value)) {
                result = ELIMINATED;
            }
        }
        return result;
    }

    /**
     * @param status a knock-out status value, e.g. "ko2"
     * @return the round number; 0 if the value carries none
     */
    public static byte getKnockOutRoundNumber(String status) {
        byte round = 0;
        if (status != null && status.length() > KNOCK_OUT_PREFIX.length()) {
            try {
                round = Byte.parseByte(status.substring(KNOCK_OUT_PREFIX.length()));
            } catch (NumberFormatException e) {
                round = 0;
            }
        }
        return round;
    }
}
