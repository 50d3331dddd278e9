package com.sonyericsson.fifa.datastore;

import com.sonyericsson.fifa.data.Group;
import com.sonyericsson.fifa.data.Standing;
import com.sonyericsson.fifa.datastore.storeobject.GroupObject;

import java.util.Enumeration;
import java.util.Vector;

/**
 * DB operation used for persisting and retrieving group results and standings
 * 
 */
public class TournamentDataDB extends FifaSharedDB {

    /**
     * The DB store name for the tournament standing
     */
    private static final String STORE_NAME = "TOURNAMENT_TABLE";

    /**
     * Creates a tournament data DB operation handler
     */
    public TournamentDataDB() {

    }

    protected String getDBName() {
        return STORE_NAME;
    }

    /**
     * Saves the tournament groups and the standings
     * 
     * @param groupStage
     *            A vector containing the group stage. Each element in this
     *            vector is of type {@link Group}
     * @return True if successful
     */
    public boolean saveGroups(Vector groupStage) {
        boolean successful = false;

        if (groupStage != null) {
            // Groups are flattened into one record per team, in group order. This order matters
            // because toGroupsVector rebuilds the groups from runs of equal group names.
            successful = saveAll(toGroupObjectVector(groupStage), false);
        }
        return successful;
    }

    /**
     * Retrieves the tournament group stage and standings
     * 
     * @return A vector containing the group stage. Each element is of type
     *         {@link Group}
     */
    public Vector retrieveGroups() {
        byte[] data;

        Vector groupObjects = new Vector();

        // Records come back in ascending id order, which is the order saveAll wrote them in, so
        // teams of the same group are adjacent.
        Vector records = retrieveAll(false);
        for (int i = 0; i < records.size(); i++) {
            data = (byte[]) records.elementAt(i);
            GroupObject groupObject = new GroupObject();
            groupObject.loadFromByteArray(data);
            groupObjects.addElement(groupObject);
        }
        return toGroupsVector(groupObjects);
    }

    /**
     * Converts a {@link Vector} of {@link Group} to a {@link Vector} of
     * {@link GroupObject}
     * 
     * @param groups
     *            The {@link Vector} of {@link Group}
     * @return The {@link Vector} of {@link GroupObject}
     */
    private Vector toGroupObjectVector(Vector groups) {
        Vector groupObjectVector = null;
        if (groups != null) {

            groupObjectVector = new Vector();
            int groupsNo = groups.size();
            for (int i = 0; i < groupsNo; i++) {
                Group group = (Group) groups.elementAt(i);
                String groupName = group.getGroupName();
                // Each team becomes its own GroupObject carrying its group name and standing. A
                // group with no teams adds no records and is lost when read back.
                Enumeration teamCodes = group.getTeamCodes();
                while (teamCodes.hasMoreElements()) {
                    String teamCode = (String) teamCodes.nextElement();
                    Standing standing = group.getTeamStanding(teamCode);
                    GroupObject groupObject = new GroupObject();
                    groupObject.setGroupName(groupName);
                    groupObject.setTeamCode(teamCode);
                    groupObject.setStanding(standing);
                    groupObjectVector.addElement(groupObject);
                }
            }
        }
        return groupObjectVector;
    }

    /**
     * Converts a {@link Vector} of {@link GroupObject} to a {@link Vector} of
     * {@link Group}
     * 
     * @param groupObjects
     *            The {@link Vector} of {@link GroupObject}
     * @return The {@link Vector} of {@link Group}
     */
    private Vector toGroupsVector(Vector groupObjects) {
        Vector groupsVector = null;
        if (groupObjects != null) {
            groupsVector = new Vector();
            Group group = null;
            int groupObjectsNo = groupObjects.size();
            String currentGroup = null;

            // A group ends when the group name changes, compared ignoring case. Example: names A,
            // A, B, B give two groups of two teams. The same name appearing again after another
            // group starts a separate Group.
            for (int i = 0; i < groupObjectsNo; i++) {
                GroupObject groupObject = (GroupObject) groupObjects.elementAt(i);
                if (currentGroup == null) {
                    currentGroup = groupObject.getGroupName();
                    group = new Group();
                    group.setGroupName(currentGroup);
                } else if (!currentGroup.equalsIgnoreCase(groupObject.getGroupName())) {
                    groupsVector.addElement(group);
                    group = new Group();
                    currentGroup = groupObject.getGroupName();
                    group.setGroupName(currentGroup);
                }

                group.addTeam(groupObject.getTeamCode(), groupObject.getStanding());
                // The last group has no following name change, so it is added here. An empty input
                // skips the loop and returns an empty vector.
                if (i == groupObjectsNo - 1) {// reached the end of the vector
                    groupsVector.addElement(group);
                }
            }
        }
        return groupsVector;
    }

    /**
     * Delete all the DB records previously saved
     * 
     * @return True if successful
     */
    public boolean deleteAllRecords() {
        return deleteAll(false);
    }

}
