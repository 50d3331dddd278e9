/*
 * Holds one team's row of the tournament table as byte fields with plain getters and setters. It
 * computes nothing, so points and goal difference are stored exactly as given.
 */
package com.sonyericsson.fifa.data;

/**
 * A team's standing in the tournament table.
 */
public class Standing {

    private byte gamesWon;

    private byte gamesLost;

    private byte gamesDrawn;

    /**
     * Being a signed byte, it holds -128 to 127, so a negative difference fits.
     */
    private byte goalDifference;

    /**
     * Nothing here checks it against the games won and drawn.
     */
    private byte totalPoints;

    /**
     * One of the {@link TeamStatus} values.
     */
    private byte teamStatus;

    /**
     * Knock-out round the team is in; set only when the status is TeamStatus.KNOCK_OUT.
     */
    private byte knockOutRound;

    /**
     * Every field starts at 0, which is TeamStatus.GROUP_STAGE for the status and no knock-out
     * round.
     */
    public Standing() {
        super();
    }

    public byte getGamesWon() {
        return gamesWon;
    }

    public void setGamesWon(byte gamesWon) {
        this.gamesWon = gamesWon;
    }

    public byte getGamesLost() {
        return gamesLost;
    }

    public void setGamesLost(byte gamesLost) {
        this.gamesLost = gamesLost;
    }

    public byte getGamesDrawn() {
        return gamesDrawn;
    }

    public void setGamesDrawn(byte gamesDrawn) {
        this.gamesDrawn = gamesDrawn;
    }

    public byte getGoalDifference() {
        return goalDifference;
    }

    public void setGoalDifference(byte goalDifference) {
        this.goalDifference = goalDifference;
    }

    public byte getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(byte totalPoints) {
        this.totalPoints = totalPoints;
    }

    public byte getTeamStatus() {
        return teamStatus;
    }

    public void setTeamStatus(byte teamStatus) {
        this.teamStatus = teamStatus;
    }

    /**
     * Stays 0 unless it is set. TeamStatus.getKnockOutRoundNumber also gives 0 for a value with no
     * round number.
     */
    public byte getKnockOutRound() {
        return knockOutRound;
    }

    public void setKnockOutRound(byte knockOutRound) {
        this.knockOutRound = knockOutRound;
    }
}
