/*
 * Saved-query criteria whose query name, entry list and value list are read by delegating to
 * TCComponentSearchCriteriaSavedQueryType with this object as the argument.
 */
package com.teamcenter.rac.kernel;

public class TCComponentSearchCriteriaSavedQuery extends TCComponentSearchCriteria {
    
    public String getQueryName() throws TCException {
        return ((TCComponentSearchCriteriaSavedQueryType) this.getTypeComponent()).getQueryName(this);
    }
    
    public String[] getEntries() throws TCException {
        return ((TCComponentSearchCriteriaSavedQueryType) this.getTypeComponent()).getEntries(this);
    }

    public String[] getValues() throws TCException {
        return ((TCComponentSearchCriteriaSavedQueryType) this.getTypeComponent()).getValues(this);
    }

}
