/*
 * Exposes a mapped-attribute criteria's name, value and comparator by casting its type component
 * to TCComponentSearchCriteriaMappedAttributeType and delegating with itself as the argument.
 */
package com.teamcenter.rac.kernel;

public class TCComponentSearchCriteriaMappedAttribute extends TCComponentSearchCriteria {
    
    public String getName() throws TCException {
        return ((TCComponentSearchCriteriaMappedAttributeType) this.getTypeComponent()).getName(this);
    }

    public String getValue() throws TCException {
        return ((TCComponentSearchCriteriaMappedAttributeType) this.getTypeComponent()).getValue(this);
    }

    public int getAttrComparator() throws TCException {
        return ((TCComponentSearchCriteriaMappedAttributeType) this.getTypeComponent()).getAttrComparator(this);
    }
    
}
