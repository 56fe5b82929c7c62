package com.teamcenter.rac.schedule.project.server.RACInterface;

/**
 * Class structure used to house the 2 TeamCenter UIDs used to form a Group, Role cache key.
 */
public class GrpRoleCacheKeyEntry {
    private String grpUID = null;
    private String roleUID = null;

    /**
     * Get grpUID member
     *
     * @return the group UID
     */
    public String getGrpUID() {
        return grpUID;
    }


    /**
     * 
     * Get roleUID member
     *
     * @return the role UID
     */
    public String getRoleUID() {
        return roleUID;
    }

    /**
     * Constructor for Entry
     *
     * @param grpStr
     *            the group UID String
     * @param roleStr
     *            the role UID String
     */
    public GrpRoleCacheKeyEntry(String grpStr, String roleStr) {
        // These checks run only when assertions are enabled; without them a null UID is stored as
        // is.
        assert grpStr != null;
        assert roleStr != null;
        grpUID = grpStr;
        roleUID = roleStr;
    }

    /**
     * Implements equals() method
     *
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        boolean retVal;
        {
            boolean bGrpEquals = false;
            boolean bRoleEquals = false;

            // Both UIDs must be non-null on both sides and equal. A null UID on either side makes
            // the entries unequal.
            if (obj instanceof GrpRoleCacheKeyEntry) {
                if (grpUID != null && ((GrpRoleCacheKeyEntry) obj).grpUID != null) {
                    bGrpEquals = grpUID.equals(((GrpRoleCacheKeyEntry) obj).grpUID);
                }
                if (roleUID != null && ((GrpRoleCacheKeyEntry) obj).roleUID != null) {
                    bRoleEquals = roleUID.equals(((GrpRoleCacheKeyEntry) obj).roleUID);
                }
            }
            retVal = (bGrpEquals && bRoleEquals);
        }

        return retVal;
    }

    /**
     * Compute the hash value
     *
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        int retVal;
        {
            int grpHashCode = 0;
            int roleHashCode = 0;

            if (grpUID != null) {
                grpHashCode = grpUID.hashCode();
            }

            if (roleUID != null) {
                roleHashCode = roleUID.hashCode();
            }

            // A sum of the two hashes keeps equal entries at equal hashes. Swapped values such as
            // ("a","b") and ("b","a") hash alike without being equal, which only causes a
            // collision.
            retVal = grpHashCode + roleHashCode;
        }
        return retVal;
    }
}
