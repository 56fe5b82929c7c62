package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.TcLogger;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Wraps one revision rule entry component. Group entries reach their children through the rule
 * type, and equality follows the component's UID.
 */
public class RevisionRuleEntry {
    private static final TcLogger m_tcLogger = TcLogger.getLogger(RevisionRuleEntry.class);
    public final static int WORKINGENTRY = 0;
    public final static int STATUSENTRY = 1;
    public final static int OVERRIDEENTRY = 2;
    public final static int DATEENTRY = 3;
    public final static int UNITNOENTRY = 4;
    public final static int GROUPENTRY = 5;
    public final static int PRECISEENTRY = 6;
    public final static int LATESTENTRY = 7;
    public final static int ENDITEMENTRY = 8;
    public final static int GROUPITEMTYPEENTRY = 9;
    /**
     * GROUPOCCTYPEENTRY is 12 while BRANCHENTRY is 10. Type codes are compared literally, so each
     * value must stay distinct.
     */
    public final static int GROUPOCCTYPEENTRY = 12;
    public final static int BRANCHENTRY = 10;

    /**
     * The two code sets overlap: RELEASED_DATE and CREATION_DATE are both 0, and EFFECTIVE_DATE
     * and ALPHANUMERIC are both 1. A bare value does not show which set it came from.
     */
    public static final int RELEASED_DATE = 0;
    public static final int EFFECTIVE_DATE = 1;
    public static final int UNIT_NO = 2;
    public static final int CREATION_DATE = 0;
    public static final int ALPHANUMERIC = 1;
    public static final int NUMERIC = 2;
    public static final int ALPHAPLUSNO = 3;
    private TCComponent comp;
    private TCComponentRevisionRuleType rrt;
    private RevisionRuleEntry group;


    private String objTypes[];
    private String itemTypesDispNames[];


    private int type;
    private boolean startGroup;
    private boolean endGroup;

    /**
     * Constructor for RevisionRuleEntry object
     *
     * @param rrt   revision rule type
     * @param comp  TCComponent
     * @param type  entry type
     */
    RevisionRuleEntry(TCComponentRevisionRuleType rrt, TCComponent comp, int type) {
        if (comp == null || rrt == null) { throw new IllegalArgumentException(
                "Cannot construct RevisionRuleEntry with null component or revision rule type"); }
        this.comp = comp;
        this.rrt = rrt;
        this.type = type;
        // Type-group entries load their name caches at construction so getItemTypeFromCache has
        // data. A failed read is only logged and leaves the caches null.
        if (getType() == GROUPITEMTYPEENTRY) {
            getItemTypes();
        }
        else if (getType() == GROUPOCCTYPEENTRY) { getOccTypes(); }
    }

    /**
     * Constructor for RevisionRuleEntry object
     *
     * @param group       group entry
     * @param comp        tc component
     * @param type        entry type
     * @param startGroup  whether this entry starts a group
     * @param endGroup    whether this entry ends a group
     */
    RevisionRuleEntry(RevisionRuleEntry group, TCComponent comp, int type, boolean startGroup, boolean endGroup) {
        // Reuses the group's rule type. A null group throws NullPointerException before the null
        // check of the other constructor runs.
        this(group.rrt, comp, type);
        this.group = group;
        this.startGroup = startGroup;
        this.endGroup = endGroup;
    }

    /**
     * Gets the tCComponent attribute of the RevisionRuleEntry object
     *
     * @return    The tCComponent value
     */
    public TCComponent getTCComponent() {
        return comp;
    }

    /**
     * Is this a group, item type group or occurrence type group entry
     *
     * @return    The groupEntry value
     */
    public boolean isGroupEntry() {
        if (type == GROUPENTRY || type == GROUPITEMTYPEENTRY || type == GROUPOCCTYPEENTRY) {
            return true;
        }
        return false;
    }


    /**
     * Gets the type attribute of the RevisionRuleEntry object
     *
     * @return    The type value
     */
    public int getType() {
        return type;
    }

    /**
     * Gets the endGroup attribute of the RevisionRuleEntry object
     *
     * @return    The endGroup value
     */
    public boolean endGroup() {
        return endGroup;
    }

    /**
     * Gets the startGroup attribute of the RevisionRuleEntry object
     *
     * @return    The startGroup value
     */
    public boolean startGroup() {
        return startGroup;
    }

    public int hashCode() {
        return comp.hashCode();
    }

    /**
     * Entries wrapping components with the same UID are equal whatever their group or start/end
     * flags.
     */
    public boolean equals(Object o) {
        if ((o instanceof RevisionRuleEntry) && getUid().equals(((RevisionRuleEntry) o).getUid())) { return true; }
        return false;
    }

    /**
     * Gets the group attribute of the RevisionRuleEntry object
     *
     * @return    The group value
     */
    public RevisionRuleEntry getGroup() {
        return group;
    }

    /**
     * Reads the item type names of this entry and caches them together with
     * their display names.
     *
     * @return    The item type names
     */
    public String[] getItemTypes() {
        try {
            TCComponent valueArray[] = getTCComponent().getTCProperty("item_types").getReferenceValueArray();
            // Both caches are rebuilt index for index from the same array. An element of neither
            // handled type leaves null at its index. getOccTypes writes the same fields, so
            // whichever ran last wins.
            objTypes = new String[valueArray.length];
            itemTypesDispNames = new String[valueArray.length];
            for (int i = 0; i < valueArray.length; i++) {
                TCComponent refValue = valueArray[i];
                if (refValue instanceof TCComponentType) {
                    objTypes[i] = ((TCComponentType) refValue).getTypeName();
                    itemTypesDispNames[i] = ((TCComponentType) refValue).getDisplayTypeName();
                }
                else if (refValue instanceof TCComponentChangeType) {
                    // A change type supplies its name property for both the internal and the
                    // display name.
                    objTypes[i] = ((TCComponentChangeType) refValue).getTCProperty("name").getPropertyValue().toString();
                    itemTypesDispNames[i] = (((TCComponentChangeType) refValue).getProperty("name"));
                }
            }
        }
        catch (Exception e) {
            m_tcLogger.error(e.getClass().getName(), e);
        }
        return objTypes;
    }


    public String[] getOccTypes() {
        try {
            TCComponent valueArray[] = getTCComponent().getTCProperty("fnd0OccurrenceTypes").getReferenceValueArray();
            objTypes = new String[valueArray.length];
            itemTypesDispNames = new String[valueArray.length];
            for (int i = 0; i < valueArray.length; i++) {
                TCComponent refValue = valueArray[i];
                if (refValue instanceof TCComponentOccType) {
                    objTypes[i] = refValue.getTCProperty("name").getPropertyValue().toString();
                    itemTypesDispNames[i] = refValue.getTCProperty("name").getUIFValue();
                }
            }
        }
        catch (Exception e) {
            m_tcLogger.error(e.getClass().getName(), e);
        }
        return objTypes;
    }

    /**
     * Reads only the cache, never the server. setOccTypes replaces objTypes but not
     * itemTypesDispNames, so display names can lag behind after it.
     */
    public String[] getItemTypeFromCache(boolean isDispNameNeeded) {
        if (isDispNameNeeded) { return itemTypesDispNames; }
        else {
            return objTypes;
        }
    }

    /**
     * Sets the itemTypes attribute of the RevisionRuleEntry object
     *
     * @param objTypes ObjectType Array
     */
    public void setItemTypes(String objTypes[]) {
        TCSession session = getTCComponent().getSession();
        List v = new ArrayList();
        // Each name is tried as a type first. Only when that yields null are all ChangeTypeData
        // instances scanned, and every one with that name is added. Unmatched names drop out of
        // the stored property and of objTypes. For example, ["A", "X"] with X unknown stores
        // one reference and caches one name.
        for (String type : objTypes) {
            String s = type;
            TCComponentType temp = null;
            try {
                temp = session.getTypeComponent(s);
            }
            catch (Exception e) {
                m_tcLogger.error(e.getClass().getName(), e);
            }
            if (temp != null) {
                v.add(temp);
                continue;
            }
            try {
                TCComponentChangeTypeType changeType =
                        (TCComponentChangeTypeType) session.getTypeService().getTypeComponent("ChangeTypeData");
                TCComponent changeInfo[] = changeType.extent();
                if (changeInfo != null) {
                    for (TCComponent changeInfo2 : changeInfo) {
                        TCComponent value = changeInfo2;
                        if (s.equals(value.getTCProperty("name").getPropertyValue().toString())) {
                            v.add(value);
                        }
                    }
                }
            }
            catch (Exception e) {
                m_tcLogger.error(e.getClass().getName(), e);
            }
        }
        TCComponent array[] = new TCComponent[v.size()];
        v.toArray(array);
        try {
            // A failed write is only logged; the cache below is reread from the server.
            getTCComponent().getTCProperty("item_types").setReferenceValueArray(array);
        }
        catch (TCException e) {
            m_tcLogger.error(e.getClass().getName(), e);
        }
        getItemTypes();
    }


    public void setOccTypes(String objTypes[]) {
        TCSession session = getTCComponent().getSession();
        List valueList = new ArrayList();
        for (String type : objTypes) {
            String s = type;
            TCComponent temp = null;
            try {
                // The PSOccurrenceType extent is fetched again for each name. The first occurrence
                // type whose toString equals the name is taken, and unmatched names are dropped.
                TCComponentType psOccType = session.getTypeComponent("PSOccurrenceType");
                TCComponent occTypes[] = psOccType.extent();
                for (TCComponent occType : occTypes) {
                    TCComponent value = occType;
                    if (value.toString().equals(s)) {
                        temp = value;
                        break;
                    }
                }
            }
            catch (Exception e) {
                m_tcLogger.error(e.getClass().getName(), e);
            }
            if (temp != null) {
                valueList.add(temp);
            }

        }
        TCComponent array[] = new TCComponent[valueList.size()];
        valueList.toArray(array);
        try {
            getTCComponent().getTCProperty("fnd0OccurrenceTypes").setReferenceValueArray(array);
        }
        catch (TCException e) {
            m_tcLogger.error(e.getClass().getName(), e);
        }
        this.objTypes = objTypes;
    }

    /**
     * Gets the entryText attribute of the RevisionRuleEntry object
     *
     * @return    The entryText value
     */
    public String toString() {
        try {
            return getEntryText();
        }
        catch (TCException e) {
            m_tcLogger.error(e.getClass().getName(), e);
            return "Error obtaining entry text - Stack trace dumped";
        }
    }

    /**
     * Gets the entryText attribute of the RevisionRuleEntry object
     *
     * @return    The entryText value
     */
    public String getEntryText() throws TCException {
        Registry r = Registry.getRegistry(this);
        // Only a date entry with an effective date gets locally formatted text. Other entries, and
        // date entries without a date, use the server's entry_text.
        if (comp.getClassType().equals("CFMDateEntry")) {
            Date date = comp.getDateProperty("effective_date");
            TCDateFormat tcdf = comp.getSession().askTCDateFormat();
            if (date != null) return MessageFormat.format(r.getString("dateString"), new Object[] { tcdf.format(date) });
        }
        return comp.getProperty("entry_text");
    }

    /**
     * Gets the entries attribute of the RevisionRuleEntry object
     *
     * @return                         The entries value
     *
     * @exception TCException
     */
    public RevisionRuleEntry[] getEntries() throws TCException {
        RevisionRuleEntry entries[] = null;
        if (isGroupEntry()) {
            // Points each child's group back at this entry, so children fetched here know their
            // group.
            entries = rrt.getGroupEntries(this);
            for (RevisionRuleEntry entry : entries) {
                entry.group = this;
            }
        }
        else {
            // A non-group entry yields an empty array rather than throwing.
            entries = new RevisionRuleEntry[0];
        }
        return entries;
    }

    /**
     * Adds an entry to this group entry
     *
     * @param entry              the RevisionRuleEntry to add
     *
     * @exception TCException
     *
     * RuntimeException if not a groupEntry
     */
    public void addEntry(RevisionRuleEntry entry) throws TCException {
        if (isGroupEntry()) {
            rrt.groupAddEntry(this, entry);
            // The local group link changes only after the server call succeeds. A thrown
            // TCException leaves it as it was.
            entry.group = this;
        }
        else {
            throw new RuntimeException("Trying to add RevisionRule entry to non-group entry");
        }
    }

    /**
     * Removes an entry from this group entry
     *
     * @param entry              the Entry to remove
     *
     * @exception TCException
     *
     * RuntimeException if not a group entry
     */
    public void removeEntry(RevisionRuleEntry entry) throws TCException {
        if (isGroupEntry()) {
            rrt.groupRemoveEntry(this, entry);
            entry.group = null;
        }
        else {
            throw new RuntimeException("Trying to remove RevisionRule entry to non-group entry");
        }
    }

    /**
     * Gets the uid attribute of the RevisionRuleEntry object
     *
     * @return    The uid value ( The UID of the TCComponent of this entry)
     */
    String getUid() {
        // equals relies on this UID.
        return comp.getUid();
    }
}
