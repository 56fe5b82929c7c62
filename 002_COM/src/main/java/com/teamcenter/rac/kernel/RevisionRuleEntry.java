package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.Registry;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The RevisionRuleEntry class is representation of a "rule" of a revision rule. A revision rule is a description of which
 * version/instance of an item to use.
 */
public class RevisionRuleEntry
{
    /**
     * Log4j Logger
     */
    private static final Logger logger = Logger.getLogger(RevisionRuleEntry.class);
    /**
     * A variant of a revision rule that indicates that the working revision is used.
     */
    public static final int WORKINGENTRY = 0;
    /**
     * A variant of a revision rule that indicates that the latest version with a given status be used.
     */
    public static final int STATUSENTRY = 1;
    /**
     * A variant of a revision rule indicating that the revision marked explicitly used.
     */
    public static final int OVERRIDEENTRY = 2;
    /**
     * A variant of a revision rule indicating that a particular date be used.
     */
    public static final int DATEENTRY = 3;
    /**
     * A variant of a revision rule indicating effectivity at a unit number.
     */
    public static final int UNITNOENTRY = 4;
    /**
     * A variant of a revision rule that groups other entries.
     */
    public static final int GROUPENTRY = 5;
    /**
     * A variant of a revision rule indicating exact behavior.
     */
    public static final int PRECISEENTRY = 6;
    /**
     * A variant of a revision rule whose indicating the most recent revision/version should be used.
     */
    public static final int LATESTENTRY = 7;
    /**
     * A variant of a revision rule whose that uses the default behavior.
     */
    public static final int ENDITEMENTRY = 8;
    /**
     * A variant of a revision rule whose that resolves using the contained items based on item type.
     */
    public static final int GROUPITEMTYPEENTRY = 9;
    /**
     * A variant of a revision rule that groups entries by occurrence type.
     */
    public static final int GROUPOCCTYPEENTRY = 12;
    /**
     * A variant of a revision rule whose that resolves by branches (alternate alignments) of item revisions.
     */
    public static final int BRANCHENTRY = 10;
    /**
     * A date disposition variant of a revision rule indicating the the date the revision was released is used.
     */
    public static final int RELEASED_DATE = 0;
    /**
     * A date disposition variant of a revision rule indicating that the effectivity of the object for a given date is
     * used.
     */
    public static final int EFFECTIVE_DATE = 1;
    /**
     * A date disposition variant of a revision rule indicating that the unit number effectivity of the object for a
     * given unit number is used.
     */
    public static final int UNIT_NO = 2;
    /**
     * A date disposition variant of a revision rule indicating that the date for creation is used.
     */
    public static final int CREATION_DATE = 0;
    /**
     * An object numbering variant used with the <code>PRECISEENTRY</code> value. This indicates that the first
     * (alphabetically) revision is used.
     */
    public static final int ALPHANUMERIC = 1;
    /**
     * An object numbering variant used with the <code>PRECISEENTRY</code> value. This indicates that the first
     * (numerically) revision is used.
     */
    public static final int NUMERIC = 2;
    /**
     * An object numbering variant used with the <code>PRECISEENTRY</code> value. This indicates that the first
     * (alphanumerically) revision is used - letters coming before numbers.
     */
    public static final int ALPHAPLUSNO = 3;
    /**
     * The component that represents the revision rule entry.
     */
    private TCComponent comp;
    /**
     * The revision rule type component.
     */
    private TCComponentRevisionRuleType rrt;
    /**
     * The revision rule type of the group entry.
     */
    private RevisionRuleEntry group;
    /**
     * The object types.
     */
    private String[] objTypes;
    /**
     * The object types display names
     */
    private String[] itemTypesDispNames;
    /**
     * The type of revision entry.
     */
    private int type;
    /**
     * <code>true</code> if it is the starting group.
     */
    private boolean startGroup;
    /**
     * <code>true</code> if it is the ending group.
     */
    private boolean endGroup;

    /**
     * Constructs a <code>RevisionRuleEntry</code> object with the specified
     * <code>TCComponentRevisionRule</code> component and
     * the entry type.
     * 
     * @param rrt
     *            the <code>TCComponentRevisionRuleType</code> component.
     * @param comp
     *            the <code>TCComponent</code> component that represents the revision rule entry.
     * @param type
     *            the type of revision rule entry.
     */
    RevisionRuleEntry(TCComponentRevisionRuleType rrt, TCComponent comp, int type)
    {
        // Both the component and the revision rule type are required. Every other method relies on
        // comp being non-null.
        if ((comp == null) || (rrt == null))
        {
            throw new IllegalArgumentException("Cannot construct RevisionRuleEntry with null component or revision rule type");
        }

        this.comp = comp;
        this.rrt = rrt;
        this.type = type;
        // Group-by-item-type and group-by-occurrence-type entries load their type names when they
        // are built, so getItemTypeFromCache has values. For all other types, both caches stay
        // null.
        if (getType() == GROUPITEMTYPEENTRY)
        {
            getItemTypes();
        }
        else if (getType() == GROUPOCCTYPEENTRY)
        {
            getOccTypes();
        }
    }

    /**
     * Constructs a <code>RevisionRuleEntry</code> object with the specified revision rule entry, object, entry type, and
     * group boolean values.
     * 
     * @param group
     *            represents the <code>RevisionRuleEntry</code> object.
     * @param comp
     *            represents the <code>TCComponent</code> object.
     * @param type
     *            the type of revision rule entry.
     * @param startGroup
     *            <code>true</code> indicates the group is starting.
     * @param endGroup
     *            <code>true</code> indicates the group is ending.
     */
    RevisionRuleEntry(RevisionRuleEntry group, TCComponent comp, int type, boolean startGroup, boolean endGroup)
    {
        // group must be non-null because its rrt is reused. The type names are loaded before the
        // group link and the start/end flags are set.
        this(group.rrt, comp, type);
        this.group = group;
        this.startGroup = startGroup;
        this.endGroup = endGroup;
    }

    /**
     * Gets the TCComponent representing the RevisionRuleEntry.
     * 
     * @return a <code>TCComponent</code> representing the revision rule entry.
     */
    public TCComponent getTCComponent()
    {
        return comp;
    }

    /**
     * Returns <code>true</code> if the revision rule entry is a group entry.
     * 
     * @return <code>true</code> if groups entry. It does not indicate a start or ending entry.
     */
    public boolean isGroupEntry()
    {
        // Only these three types can hold child entries. getEntries, addEntry and removeEntry
        // depend on this check.
        return ((type == GROUPENTRY) || (type == GROUPITEMTYPEENTRY) || (type == GROUPOCCTYPEENTRY));
    }

    /**
     * Gets the revision rule entry's type.
     * 
     * @return revision rule entry's type.
     */
    public int getType()
    {
        return type;
    }

    /**
     * Returns <code>true</code> if the entry is the end of a group.
     * 
     * @return <code>true</code> if the entry is the end of a group.
     */
    public boolean endGroup()
    {
        return endGroup;
    }

    /**
     * Returns <code>true</code> if the entry is the start of a group.
     * 
     * @return <code>true</code> if the entry is the start of a group.
     */
    public boolean startGroup()
    {
        return startGroup;
    }

    /**
     * Gets the hashcode for the revision rule entry.
     * 
     * @return an integer.
     */
    @Override
    public int hashCode()
    {
        // Hashing uses the component's own hash, while equals compares component UIDs.
        return comp.hashCode();
    }

    /**
     * Returns <code>true</code> if the specified revision rule entry is equal to this revision rule entry.
     * 
     * @param o
     *            the reference object with which to compare.
     * 
     * @return <code>true</code> if the specified revision rule entry is equal to this revision rule entry.
     */
    @Override
    public boolean equals(Object o)
    {
        // Two entries are equal when their underlying components have the same UID, whatever their
        // type or group.
        if ((o instanceof RevisionRuleEntry) && getUid().equals(((RevisionRuleEntry) o).getUid()))
        {
            return true;
        }
        return false;
    }

    /**
     * Gets the parent group for this revision rule entry.
     * 
     * @return the parent group for this revision rule entry.
     */
    public RevisionRuleEntry getGroup()
    {
        return group;
    }

    /**
     * Get the names of the item types for this entry.
     * 
     * @return an array of <code>String</code> object representing the names of the item types for this entry.
     */
    public String[] getItemTypes()
    {
        try
        {

            // This reads from the server on every call and replaces both caches. Both arrays are
            // sized to all references, so an entry that is neither a type nor a change type leaves
            // a null slot.
            TCComponent[] types = getTCComponent().getTCProperty("item_types").getReferenceValueArray();
            objTypes = new String[types.length];
            itemTypesDispNames = new String[types.length];
            for (int i = 0; i < types.length; i++)
            {
                TCComponent tcComponent = types[i];
                if (tcComponent instanceof TCComponentType)
                {
                    objTypes[i] = ((TCComponentType) tcComponent).getTypeName();
                    itemTypesDispNames[i] = ((TCComponentType) tcComponent).getDisplayTypeName();
                }
                else if (tcComponent instanceof TCComponentChangeType)
                {
                    // A change type has no type name, so its "name" property supplies both the
                    // internal and the display value.
                    objTypes[i] = ((TCComponentChangeType) tcComponent).getTCProperty("name").getPropertyValue().toString();
                    itemTypesDispNames[i] = ((TCComponentChangeType) tcComponent).getProperty("name");
                }
            }
        }
        catch (Exception e)
        {
            // On failure, this returns whatever objTypes holds: a partly filled array, or the
            // previous value if the read failed first.
            logger.error(e.getClass().getName(), e);
        }
        return objTypes;
    }

    /**
     * Get the names of the occurrence types for this entry.
     * 
     * @return an array of <code>String</code> object representing the names of the occurrence types for this entry.
     */
    public String[] getOccTypes()
    {
        try
        {

            // Occurrence types come from fnd0OccurrenceTypes rather than item_types, but they fill
            // the same two caches.
            TCComponent[] types = getTCComponent().getTCProperty("fnd0OccurrenceTypes").getReferenceValueArray();
            objTypes = new String[types.length];
            itemTypesDispNames = new String[types.length];
            for (int i = 0; i < types.length; i++)
            {
                TCComponent tcComponent = types[i];
                if (tcComponent instanceof TCComponentOccType)
                {
                    objTypes[i] = tcComponent.getTCProperty("name").getPropertyValue().toString();
                    // getUIFValue gives the user-facing form of the name. The internal value above
                    // comes from getPropertyValue.
                    itemTypesDispNames[i] = tcComponent.getTCProperty("name").getUIFValue();
                }
            }
        }
        catch (Exception e)
        {
            logger.error(e.getClass().getName(), e);
        }
        return objTypes;
    }

    /**
     * Get the names of the item types for this entry without any retrieval from the server.
     * 
     * @param showDisplayNames
     *            <code>true</code> if show item type display names. <code>false</code> if show item type internal names.
     * 
     * @return an array of <code>String</code> object representing the names (either display names or internal names)
     *         of the item types for this entry.
     */
    public String[] getItemTypeFromCache(boolean showDisplayNames)
    {
        // There is no server call here. The result is null if no load or set has happened yet.
        if (showDisplayNames)
        {
            return itemTypesDispNames;
        }
        else
        {
            return objTypes;
        }
    }

    /**
     * Specify the item types for this entry.
     * 
     * @param types
     *            An array of item type names (maybe more than one) that are valid for this entry. It is possible to
     *            pass in no types (while not recommended this is allowed).
     */
    public void setItemTypes(String[] types)
    {
        // types must be non-null. An empty array clears item_types on the server.
        TCSession session = getTCComponent().getSession();
        List list = new ArrayList();
        String[] typeNames = types;
        int count = typeNames.length;
        for (int i = 0; i < count; i++)
        {
            String typeName = typeNames[i];
            TCComponentType type = null;
            try
            {
                // A failed lookup is logged and treated like an unknown name, so the change-type
                // search below still runs.
                type = session.getTypeComponent(typeName);
            }
            catch (Exception e)
            {
                logger.error(e.getClass().getName(), e);
            }

            if (type != null)
                list.add(type);
            else
            {
                // Not a regular type; look it up among the change types
                try
                {
                    // For each name that is not a regular type, this fetches the full change-type
                    // extent. Every change type whose name matches is added, so duplicate names
                    // add several components.
                    TCComponentChangeTypeType changeTypeType = (TCComponentChangeTypeType) session.getTypeService().getTypeComponent("ChangeTypeData");
                    TCComponent tcComps[] = changeTypeType.extent();
                    if (tcComps != null)
                    {
                        TCComponent changeTypes[] = tcComps;
                        int changeTypeCount = changeTypes.length;
                        for (int j = 0; j < changeTypeCount; j++)
                        {
                            TCComponent comp = changeTypes[j];
                            if (typeName.equals(comp.getTCProperty("name").getPropertyValue().toString()))
                            {
                                list.add(comp);
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    logger.error(e.getClass().getName(), e);
                }
            }

        }

        // Names that matched nothing are left out of the stored property.
        TCComponent temp[] = (TCComponent[]) list.toArray(new TCComponent[list.size()]);
        try
        {
            getTCComponent().getTCProperty("item_types").setReferenceValueArray(temp);
        }
        catch (TCException e)
        {
            logger.error(e.getClass().getName(), e);
            throw new RuntimeException(e);
        }
        // Both caches are reread, so they list only the names that were stored.
        getItemTypes();
    }

    /**
     * Specify the occurrence types for this entry.
     * 
     * @param types
     *            An array of occurrence type names (maybe more than one) that are valid for this entry. It is possible
     *            to pass in no types (while not recommended this is allowed).
     */
    public void setOccTypes(String[] types)
    {
        TCSession session = getTCComponent().getSession();
        List list = new ArrayList();
        String[] typeNames = types;
        int count = typeNames.length;
        for (int i = 0; i < count; i++)
        {
            String typeName = typeNames[i];
            TCComponent comp = null;
            TCComponentType psOcureType = null;
            try
            {
                // For each name, this fetches the full occurrence-type extent and matches by
                // toString. The first match wins.
                psOcureType = session.getTypeComponent("PSOccurrenceType");
                TCComponent tcComps[] = psOcureType.extent();
                TCComponent occTypes[] = tcComps;
                int occTypeCount = occTypes.length;
                for (int j = 0; j < occTypeCount; j++)
                {
                    TCComponent comp1 = occTypes[j];
                    if (comp1.toString().equals(typeName))
                    {
                        comp = comp1;
                        break;
                    }
                }
            }
            catch (Exception e)
            {
                logger.error(e.getClass().getName(), e);
            }

            // Names with no matching occurrence type are dropped without a log entry.
            if (comp != null)
                list.add(comp);
        }

        TCComponent temp[] = (TCComponent[]) list.toArray(new TCComponent[list.size()]);
        try
        {
            getTCComponent().getTCProperty("fnd0OccurrenceTypes").setReferenceValueArray(temp);
        }
        catch (TCException e)
        {
            logger.error(e.getClass().getName(), e);
            throw new RuntimeException(e);
        }
        // Unlike setItemTypes, the cache keeps the passed names, not only those that were stored.
        objTypes = types;
    }

    /**
     * Gets the string representation of the revision rule entry.
     * 
     * @return the string representation of the revision rule entry.
     */
    @Override
    public String toString()
    {
        try
        {
            return getEntryText();
        }
        catch (TCException e)
        {
            logger.error(e.getClass().getName(), e);
            // Never throws, so toString stays usable in UI lists when the server call fails.
            return "Error obtaining entry text - Stack trace dumped";
        }
    }

    /**
     * Gets the string representation of the revision rule entry.
     * 
     * @return the string representation of the revision rule entry.
     * @throws TCException
     * thrown if an error occurs.
     */
    public String getEntryText() throws TCException
    {
        Registry reg = Registry.getRegistry(this);

        // A date entry with a set date gets the date in the session's format, inserted into the
        // "dateString" pattern. A null date falls back to entry_text.
        if (comp.getClassType().equals("CFMDateEntry"))
        {
            Date date = comp.getDateProperty("effective_date");
            TCDateFormat df = comp.getSession().askTCDateFormat();
            if (date != null)
            {
                String text = df.format(date);
                MessageFormat form = new MessageFormat(reg.getString("dateString"));
                return form.format(new Object[] { text });
            }
        }

        return comp.getProperty("entry_text");
    }

    /**
     * Gets all the revision rule entries associated with this revision rule group entry.
     * 
     * @return all the revision rule entries.
     * @throws TCException
     * thrown if an error occurs.
     */
    public RevisionRuleEntry[] getEntries() throws TCException
    {
        if (isGroupEntry())
        {
            // Each fetch sets the group link on the returned entries to this entry.
            RevisionRuleEntry[] entries = rrt.getGroupEntries(this);
            for (int i = 0; i < entries.length; i++)
            {
                entries[i].group = this;
            }
            return entries;
        }
        else
        {
            // A non-group entry yields an empty array, never null.
            return new RevisionRuleEntry[0];
        }
    }

    /**
     * Adds a revision rule entry to this revision rule group entry.
     * 
     * @param entry
     *            the revision rule entry to be added.
     * @throws TCException
     * thrown if an error occurs.
     */
    public void addEntry(RevisionRuleEntry entry) throws TCException
    {
        if (isGroupEntry())
        {
            // The server call comes first, so the group link is set only if it succeeds.
            rrt.groupAddEntry(this, entry);
            entry.group = this;
        }
        else
        {
            // This is unchecked, so callers that only handle TCException will not catch it.
            throw new RuntimeException("Trying to add RevisionRule entry to non-group entry");
        }
    }

    /**
     * Removes the specified group entry from this revision rule group entry's composite list.
     * 
     * @param entry
     *            the revision rule entry to be removed.
     * @throws TCException
     * thrown if an error occurs.
     */
    public void removeEntry(RevisionRuleEntry entry) throws TCException
    {
        if (isGroupEntry())
        {
            rrt.groupRemoveEntry(this, entry);
            // The group link is cleared only after the server removal succeeds.
            entry.group = null;
        }
        else
        {
            throw new RuntimeException("Trying to remove RevisionRule entry to non-group entry");
        }
    }

    /**
     * Gets the unique identifier of the revision rule entry.
     * 
     * @return the unique identifier of the revision rule entry.
     */
    String getUid()
    {
        return comp.getUid();
    }

}
