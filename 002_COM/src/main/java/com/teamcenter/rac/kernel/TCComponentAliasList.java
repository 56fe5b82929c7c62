package com.teamcenter.rac.kernel;

/**
 *  Represents a list of aliases.
 */
public class TCComponentAliasList extends TCComponent {    
    /**
     * Member changes go through TCComponentAliasListType; this class keeps no alias state itself.
     */
    public TCComponentAliasList() {
    }
    
    /**
     *  Add a collection of aliases to this aliaslist.
     *  @param values - Array of aliases to be added to the aliaslist
     */
    public void addMembers(String values[]) throws TCException {
        ((TCComponentAliasListType) this.getTypeComponent()).addMembers(this, values);
    }
    
    /**
     *  Remove a collection of aliases from this aliaslist.
     *  @param values - Array of aliases to be removed from the aliaslist.
     */
    public void removeMembers(String values[]) throws TCException {
        ((TCComponentAliasListType) this.getTypeComponent()).removeMembers(this, values);
    }
    
    public static final String PROP_ALIASLIST_NAME = "alName";
}
