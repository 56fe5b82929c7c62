package com.teamcenter.rac.kernel;

/**
 * Search criteria component based on occurrence groups, approval path nodes
 * and occurrence chains.
 * 
 */
public class TCComponentFnd0ApprSchCriteriaScpAttr extends TCComponentSearchCriteria {

    /**
     * The order is fixed: index 0 is occurrence groups, 1 is approval path nodes, 2 is occurrence
     * chains. The getters read by position, so reordering changes what they return.
     */
    private static final String[] properties = new String[] { "fnd0occ_grp", "fnd0meapprpathnodes", "fnd0occ_list" };

    /**
     * Caches the criteria properties of this component.
     */
    public void cacheProperties() {

        // Loads all three criteria properties for this one component in a single call.
        TCComponentType.cachePropertiesSet(new Object[] { this }, properties);

    }

    /**
     * Get list of SCP and Occurrence group
     * 
     * @return array of OCCGs
     * 
     * @throws TCException An error has occurred when trying to retrieve the
     *             value.
     */
    public TCComponent[] getOccGroups() throws TCException {
        return getRelatedComponents(properties[0]);
    }

    /**
     * Get list of APN to perform query on
     * 
     * @return array of APNs
     * 
     * @throws TCException An error has occurred when trying to retrieve the
     *             value.
     */
    public TCComponent[] getAPNs() throws TCException {

        return getRelatedComponents(properties[1]);
    }

    /**
     * Get list of occurrence chain to search for
     * 
     * @return occurrence chains as a string
     * 
     * @throws TCException An error has occurred when trying to retrieve the
     *             value.
     */
    public String getOccChains() throws TCException {

        return getProperty(properties[2]);
    }

}
