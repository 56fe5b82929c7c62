package com.teamcenter.rac.kernel;

import java.util.HashMap;
import java.util.Map;

/**
 * Caches type names together with their type uids, so that the type component
 * can be retrieved by its name.
 * 
 * @see TCComponentManager
 */
public class TypeInfo
{

    /**
     * Holds the two UIDs needed to fetch a type component: the type's own UID and the UID of its
     * type.
     */
    private static final class TypeDetails
    {
        private final String m_typeUid;
        private final String m_typeTypeUid;

        public TypeDetails(String typeUid, String typeTypeUid) {
            m_typeUid = typeUid;
            m_typeTypeUid = typeTypeUid;
        }
    }

   private final TCComponentManager m_manager;
    private final String[] m_typeNames;
    private final String[] m_typeUids;
    private final String[] m_typeTypeuids;
    private final Map<String, TypeDetails>       uidStringTable = new HashMap<String, TypeDetails>();

    /**
     * The three arrays are parallel, indexed together, and the UID arrays must be at least as long
     * as typeNames. If a name repeats, the later entry replaces the earlier one in the table.
     */
    TypeInfo(TCComponentManager manager, String[] typeNames, String[] typeUids, String[] typeTypeUid) {
        m_manager = manager;
        m_typeNames = typeNames;
        m_typeUids = typeUids;
        m_typeTypeuids = typeTypeUid;

        for (int i = 0; i < m_typeNames.length; i++) {
            uidStringTable.put(m_typeNames[i], new TypeDetails(m_typeUids[i], m_typeTypeuids[i]));
        }
    }

    /**
     * Retrieve the type component for the given type name.
     * 
     * @return The <code>TCComponent</code> match for provided <code>typeName</code> otherwise <code>null</code>.
     * @throws TCException In case of server failure.
     */
    public TCComponent getTypeComponentFromName(String typeName) throws TCException {

        // The lookup scans every entry and compares keys with equals. A name that is absent or
        // removed returns null, with no server call.
        for (final Map.Entry<String, TypeDetails> entry : uidStringTable.entrySet()) {

            if (entry.getKey().equals(typeName)) {
                TypeDetails typeDetails = entry.getValue();

                return getComponentManager().getTCComponentGivenUid(typeDetails.m_typeUid,
                        typeDetails.m_typeTypeUid);
            }
        }

        return null;
    }

    /**
     * Remove the given type name from the <code>uidStringTable</code>.
     * 
     * @param typeName to be removed.
     */
    public void updateCacheTable(String typeName) {
        // Only the lookup table changes. getTypeNames still returns the removed name, because the
        // arrays are left untouched.
        uidStringTable.remove(typeName);
    }

    /**
     * Fetch the type names from cache.
     * 
     * @return the array of String type names
     */
    public String[] getTypeNames() {
        return m_typeNames;
    }

    String[] getTypeUids() {
        return m_typeUids;
    }

    String[] getTypeTypeUids() {
        return m_typeTypeuids;
    }

    private TCComponentManager getComponentManager() {
        return m_manager;
    }

}
