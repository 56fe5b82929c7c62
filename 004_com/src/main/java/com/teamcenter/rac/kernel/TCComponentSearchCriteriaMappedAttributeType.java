/*
 * Creates mapped-attribute search criteria through the server stub and reads back their name,
 * value and attribute comparator. Each method casts getStub() to the mapped-attribute interface
 * and calls it with the component's UID. It then returns what the stub put into a holder. Stub
 * exceptions are rethrown as whatever TCComponent.handleException returns.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTSearchCriteriaMappedAttribute;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentSearchCriteriaMappedAttributeType extends TCComponentSearchCriteriaType {

    public String[] getSearchCriteriaMappedAttributeTypes() {
        return null;
    }

    /**
     * name, value and attrComparator pass through unchanged. getTCComponent resolves the two
     * filled holders, and the result is cast to the mapped-attribute class outside the try, so a
     * component of another class raises ClassCastException here.
     */
    public TCComponentSearchCriteriaMappedAttribute create(TCComponent owner, String name, String value, int attrComparator) throws TCException {
        StringHolder sh1 = new StringHolder();
        StringHolder sh2 = new StringHolder();
        ICCTSearchCriteriaMappedAttribute cctstub = (ICCTSearchCriteriaMappedAttribute) getStub();
        try {
            cctstub.create(owner.getUid(), name, value, attrComparator, sh1, sh2);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
        return (TCComponentSearchCriteriaMappedAttribute) getTCComponent(sh1, sh2);

    }

    /**
     * Returns sh.value from inside the try. getValue below uses the same pattern with the stub's
     * getValue call.
     */
    public String getName(TCComponentSearchCriteriaMappedAttribute tcc) throws TCException {
        StringHolder sh = new StringHolder();
        ICCTSearchCriteriaMappedAttribute cctstub = (ICCTSearchCriteriaMappedAttribute) getStub();
        try {
            cctstub.getName(tcc.getUid(), sh);
            return sh.value;
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
    }

    public String getValue(TCComponentSearchCriteriaMappedAttribute tcc) throws TCException {
        StringHolder sh = new StringHolder();
        ICCTSearchCriteriaMappedAttribute cctstub = (ICCTSearchCriteriaMappedAttribute) getStub();
        try {
            cctstub.getValue(tcc.getUid(), sh);
            return sh.value;
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * The comparator is the raw int the stub stored in the holder; it is read after the try and
     * not mapped or checked here.
     */
    public int getAttrComparator(TCComponentSearchCriteriaMappedAttribute tcc) throws TCException {
        IntHolder iho = new IntHolder();
        ICCTSearchCriteriaMappedAttribute cctstub = (ICCTSearchCriteriaMappedAttribute) getStub();
        try {
            cctstub.getAttrComparator(tcc.getUid(), iho);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
        return iho.value;

    }

}
