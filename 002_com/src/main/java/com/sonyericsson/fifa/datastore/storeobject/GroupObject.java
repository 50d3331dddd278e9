/*
 * Stores a group's name, a team code and that team's Standing as a compact byte record, and
 * restores them from such a record, for persistence through AbstractPersistable. toByteArray
 * writes two modified-UTF-8 strings followed by seven single bytes, and loadFromByteArray reads
 * them back in the same order, so the two methods must change together.
 */
package com.sonyericsson.fifa.datastore.storeobject;

import com.sonyericsson.fifa.data.Standing;
import com.sonyericsson.fifa.datastore.AbstractPersistable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Class to handle the group object.
 */
public class GroupObject extends AbstractPersistable {

    private String groupName;

    private String teamCode;

    private Standing standing;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getTeamCode() {
        return teamCode;
    }

    public void setTeamCode(String teamCode) {
        this.teamCode = teamCode;
    }

    public Standing getStanding() {
        return standing;
    }

    public void setStanding(Standing standing) {
        this.standing = standing;
    }

    /**
     * Converts the group attributes to a byte array.
     *
     * @return The array corresponding to the group attributes and the standing associated.
     */
    public byte[] toByteArray() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        byte[] data = null;
        try {
            // groupName, teamCode and standing must be non-null here: writeUTF on a null string,
            // or a call on a null standing, throws NullPointerException, which is not caught
            // below.
            dos.writeUTF(groupName);
            dos.writeUTF(teamCode);
            // writeByte keeps only the low eight bits and readByte returns a signed value, so each
            // standing figure round-trips only within -128 to 127; for example, a goal difference
            // of 130 reads back as -126.
            dos.writeByte(standing.getGamesWon());
            dos.writeByte(standing.getGamesLost());
            dos.writeByte(standing.getGamesDrawn());
            dos.writeByte(standing.getGoalDifference());
            dos.writeByte(standing.getTotalPoints());
            dos.writeByte(standing.getTeamStatus());
            dos.writeByte(standing.getKnockOutRound());
            dos.flush();
            // If an IOException is caught before this line, data stays null and the method returns
            // null.
            data = baos.toByteArray();
        } catch (IOException ignored) {
            ignored.printStackTrace();
        } finally {
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    /**
     * Loads the group attributes and the standing associated to the group from a byte array.
     *
     * @param byteArray The array representing the group.
     */
    public void loadFromByteArray(byte[] byteArray) {
        // A null array leaves all three fields unchanged.
        if (byteArray != null) {
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(byteArray));
            try {
                // Reads must follow the write order in toByteArray; readUTF consumes a two-byte
                // length and then the string bytes.
                groupName = dis.readUTF();
                teamCode = dis.readUTF();
                // A new Standing replaces any previous one; if the array is too short, readByte
                // throws EOFException, which leaves the fields read so far set and the remaining
                // setters uncalled.
                standing = new Standing();
                standing.setGamesWon(dis.readByte());
                standing.setGamesLost(dis.readByte());
                standing.setGamesDrawn(dis.readByte());
                standing.setGoalDifference(dis.readByte());
                standing.setTotalPoints(dis.readByte());
                standing.setTeamStatus(dis.readByte());
                standing.setKnockOutRound(dis.readByte());
            } catch (IOException ignored) {
                ignored.printStackTrace();
            } finally {
                if (dis != null) {
                    try {
                        dis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
