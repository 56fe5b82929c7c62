/*
 * Wraps the server stub for in-class search criteria. Each method casts getStub() to the in-class
 * interface and calls it with component UIDs and empty holders, then reads back what the stub
 * wrote into those holders. New or referenced objects come back as two string holders, which
 * getTCComponent turns into a component. Any exception from the stub call goes to
 * TCComponent.handleException, and what that returns is thrown, so callers only ever handle
 * TCException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTSearchCriteriaInClass;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.longSeqValue_uHolder;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;

public class TCComponentSearchCriteriaInClassType extends TCComponentSearchCriteriaType {
    
    public String[] getSearchCriteriaInClassTypes() {
        return null;
    }
    
    /**
     * The owner UID, class UID, options, size, iUnct and value go to the stub as given. The two
     * holders it fills identify the new criteria, which is cast to
     * TCComponentSearchCriteriaInClass. The getUid calls run inside the try, so a null owner or
     * icsClass reaches the caller through handleException rather than as a bare
     * NullPointerException.
     */
    public TCComponentSearchCriteriaInClass create(TCComponent owner, TCClass icsClass, int icsOptions, int size, int[] iUnct, int characterSet, String[] value) throws TCException {
        StringHolder sh1 = new StringHolder();
        StringHolder sh2 = new StringHolder();
        ICCTSearchCriteriaInClass cctstub = (ICCTSearchCriteriaInClass) getStub();
        try {
            cctstub.create(owner.getUid(), icsClass.getUid(), icsOptions, size, iUnct, value, sh1, sh2);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
        return (TCComponentSearchCriteriaInClass) getTCComponent(sh1, sh2);
    }

    public TCClass getIcsClass(TCComponent tcc) throws TCException {
        StringHolder sh1 = new StringHolder();
        StringHolder sh2 = new StringHolder();
        ICCTSearchCriteriaInClass cctsub = (ICCTSearchCriteriaInClass) (this.getStub());
        try {
            cctsub.getIcsClass(tcc.getUid(), sh1, sh2);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
        return getTCComponent(sh1, sh2).getTCClass();
    }

    /**
     * Makes the same stub call as getIcsClass, but reads the "cid" property of the returned
     * component instead of its class.
     */
    public String getIcsClassName(TCComponent tcc) throws TCException {
        StringHolder sh1 = new StringHolder();
        StringHolder sh2 = new StringHolder();
        ICCTSearchCriteriaInClass cctsub = (ICCTSearchCriteriaInClass) (this.getStub());
        try {
            cctsub.getIcsClass(tcc.getUid(), sh1, sh2);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
        return getTCComponent(sh1, sh2).getProperty("cid");
    }

    public int getIcsOptions(TCComponent tcc) throws TCException {
        IntHolder iho = new IntHolder();

        ICCTSearchCriteriaInClass cctsub = (ICCTSearchCriteriaInClass) (this.getStub());
        try {
            cctsub.getIcsOptions(tcc.getUid(), iho);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
        return iho.value;
    }

    /**
     * The array comes from the long-sequence holder. Its seqValue call runs after the try, so a
     * failure while unwrapping is not converted by handleException, unlike in getValue below.
     */
    public int[] getUnct(TCComponent tcc) throws TCException {
        IntHolder iho = new IntHolder();
        longSeqValue_uHolder iovu = new longSeqValue_uHolder();
        ICCTSearchCriteriaInClass cctsub = (ICCTSearchCriteriaInClass) (this.getStub());
        try {
            cctsub.getUnct(tcc.getUid(), iho, iovu);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
        return iovu.value.seqValue();
    }

    /**
     * Follows the same call pattern as getUnct, but returns from inside the try, so errors while
     * unwrapping the string sequence are also converted by handleException.
     */
    public String[] getValue(TCComponent tcc) throws TCException {
        IntHolder iho = new IntHolder();
        stringSeqValue_uHolder iovu = new stringSeqValue_uHolder();
        ICCTSearchCriteriaInClass cctsub = (ICCTSearchCriteriaInClass) (this.getStub());
        try {
            cctsub.getValue(tcc.getUid(), iho, iovu);
            return iovu.value.seqValue();
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
    }
    
}
