/*
 * Creates saved-query search criteria from a query name plus parallel field and value arrays, and
 * reads the name, entries and values back. Each method casts getStub() through Object to the
 * saved-query interface and makes one stub call keyed by the component UID. Results come from a
 * string holder or a string-sequence holder, and stub exceptions are rethrown via
 * TCComponent.handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTSearchCriteriaSavedQuery;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;

public class TCComponentSearchCriteriaSavedQueryType extends TCComponentSearchCriteriaType {

    public String[] getSearchCriteriaSavedQueryTypes() {
        return null;
    }
    
    /**
     * size, fields and values are forwarded unchanged. Nothing here checks that size matches the
     * array lengths or that the two arrays have equal length. The two holders the stub fills are
     * resolved to the new component by getTCComponent.
     */
    public TCComponentSearchCriteriaSavedQuery create(TCComponent owner, String qquery_name, int size, String[] fields, String[] values) throws TCException {
        StringHolder sh1 = new StringHolder();
        StringHolder sh2 = new StringHolder();
        ICCTSearchCriteriaSavedQuery ctstub = (ICCTSearchCriteriaSavedQuery) (Object) getStub();
        try {
            ctstub.create(owner.getUid(), qquery_name, size, fields, values, sh1, sh2);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
        return (TCComponentSearchCriteriaSavedQuery) getTCComponent(sh1, sh2);
    }

    /**
     * Returns sh.value inside the try, as the two list getters below also do.
     */
    public String getQueryName(TCComponentSearchCriteriaSavedQuery tcc) throws TCException {
        StringHolder sh = new StringHolder();  
        ICCTSearchCriteriaSavedQuery ctstub = (ICCTSearchCriteriaSavedQuery) (Object) getStub();
        try {
            ctstub.getQueryName(tcc.getUid(), sh);
            return sh.value;
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Here the stub cast sits inside the try, unlike in create and getQueryName, so a stub of the
     * wrong kind is also converted by handleException. The entries come from the string-sequence
     * holder.
     */
    public String[] getEntries(TCComponentSearchCriteriaSavedQuery tcc) throws TCException
    {
        IntHolder iho = new IntHolder();
        stringSeqValue_uHolder ziho = new stringSeqValue_uHolder();
        try
        {
            ICCTSearchCriteriaSavedQuery ctstub = (ICCTSearchCriteriaSavedQuery) (Object) getStub();
            ctstub.getEntries(tcc.getUid(), iho, ziho);
            return ziho.value.seqValue();
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Mirrors getEntries, calling the stub's getValues instead.
     */
    public String[] getValues(TCComponentSearchCriteriaSavedQuery tcc) throws TCException {
        IntHolder iho = new IntHolder();
        stringSeqValue_uHolder ziho = new stringSeqValue_uHolder();
        try {
            ICCTSearchCriteriaSavedQuery ctstub = (ICCTSearchCriteriaSavedQuery) (Object) getStub();
            ctstub.getValues(tcc.getUid(), iho, ziho);
            return ziho.value.seqValue();
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
    }

}
