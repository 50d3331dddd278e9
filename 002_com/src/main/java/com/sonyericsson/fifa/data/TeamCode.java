package com.sonyericsson.fifa.data;

/**
 * Team codes are three upper case letters, e.g. "BRA". Resource names and message keys are
 * built from them, so the case matters.
 */
public class TeamCode {

    private static final int CODE_LENGTH = 3;

    /**
     * @param code the code to check, may be null
     * @return true if the code has exactly three letters A to Z
     */
    public static boolean isValidTeam(String code) {
        if (code == null || code.length() != CODE_LENGTH) {
            return false;
        }
        for (int i = 0; i < CODE_LENGTH; i++) {
            char c = code.charAt(i);
            if (c < 'A' || c > 'Z') {
                return false;
            }
        }
        return true;
    }
}
