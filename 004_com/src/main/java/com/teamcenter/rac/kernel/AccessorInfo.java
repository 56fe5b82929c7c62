package com.teamcenter.rac.kernel;

/**
 * Plain java bean type holding ACL accessor type and name without
 * access to a {@link TCComponent}
 */

public class AccessorInfo {

    /**
     * Both fields are null after the default constructor until set. Nothing checks either value
     * for null or empty.
     */
    private String accessorType;
    private String accessorName;

    /**
     *
     * Default constructor.
     */
    public AccessorInfo() {

    }

    /**
     * Constructor taking accessor type and name.
     *
     * @param pType
     * @param pName
     */
    public AccessorInfo(String pType, String pName) {
        // Type and name are stored as given; null or empty values are accepted.
        accessorType = pType;
        accessorName = pName;

    }

    /**
     * @return the accessorName
     */
    public String getAccessorName() {
        return accessorName;
    }

    /**
     * @param accessorName
     *            the accessorName to set
     */
    public void setAccessorName(String accessorName) {
        this.accessorName = accessorName;
    }

    /**
     * @return the accessorType
     */
    public String getAccessorType() {
        return accessorType;
    }

    /**
     * @param accessorType
     *            the accessorType to set
     */
    public void setAccessorType(String accessorType) {
        this.accessorType = accessorType;
    }
}
