/*
 * Base type for the search-criteria types above. It creates a plain search criteria for a
 * component and reads a criteria's type string through the generic search-criteria stub.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTSearchCriteria;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentSearchCriteriaType extends TCComponentType {

    public String[] getSearchCriteriaTypes() {
        return null;
    }

    /**
     * getTCComponent resolves the two holders filled by createSearchCriteria, and the result is
     * cast to TCComponentSearchCriteria.
     */
    public TCComponentSearchCriteria create(TCComponent tcc) throws TCException {
        StringHolder stringholder1 = new StringHolder();
        StringHolder stringholder2 = new StringHolder();
        ICCTSearchCriteria cctstub = (ICCTSearchCriteria) getStub();
        try {
            cctstub.createSearchCriteria(tcc.getUid(), stringholder1, stringholder2);
        }catch (Exception e) {
            throw TCComponent.handleException(e);
        }
        return (TCComponentSearchCriteria) getTCComponent(stringholder1, stringholder2);
    }

    /**
     * The holder is created and the stub cast inside the try, so any failure before the stub call
     * returns passes through handleException. The type string is read after the try.
     */
    public String getType(TCComponentSearchCriteria tcc) throws TCException {
        StringHolder stringholder = null;
        try {
            stringholder = new StringHolder();
            ICCTSearchCriteria cctstub = (ICCTSearchCriteria) getStub();
            cctstub.getType(tcc.getUid(), stringholder);
        }
        catch (Exception e) {
            throw com.teamcenter.rac.kernel.TCComponent.handleException(e);
        }
        return stringholder.value;
    }

}
