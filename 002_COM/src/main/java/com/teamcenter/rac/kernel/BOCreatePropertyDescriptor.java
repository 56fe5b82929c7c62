/*
 * Wraps a property descriptor used for object creation, forwarding default value, array size,
 * equality, hashing, text and ordering to it, and exposing its naming-rule pattern as an array.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soa.client.model.NamingRule;

public final class BOCreatePropertyDescriptor implements Comparable {
    private TCPropertyDescriptor m_propertyDescriptor = null;

    public BOCreatePropertyDescriptor(TCPropertyDescriptor propertyDescriptor) {
        m_propertyDescriptor = propertyDescriptor;
    }

   
    public String getDefaultValue() {
        return m_propertyDescriptor.getDefaultValue();
    }

   
    public int getMaximumNumElements() {
        return m_propertyDescriptor.getMaxArraySize();
    }

    
    public TCPropertyDescriptor getPropertyDescriptor() {
        return m_propertyDescriptor;
    }


    /**
     * Returns at most one pattern, and an empty array, never null, when the descriptor, its rule
     * or the pattern is missing.
     */
    public String[] getNamingPatterns() {
        if (m_propertyDescriptor != null) {
            NamingRule rule = m_propertyDescriptor.getNamingRule();
            if (rule != null) {
                String pattern = rule.getPattern();
                if (pattern != null) {
                    return new String[] { pattern };
                }
            }
        }
        return new String[0];
    }

    public int hashCode() {
        return m_propertyDescriptor.hashCode();
    }
    public String toString() {
        return m_propertyDescriptor.toString();
    }
    
    /**
     * Two wrappers are equal when their descriptors are equal, which matches hashCode using the
     * descriptor's hash.
     */
    public boolean equals(Object that) {
        if (that == this)
            return true;
        if (that instanceof BOCreatePropertyDescriptor) {
            return m_propertyDescriptor.equals(((BOCreatePropertyDescriptor) that).getPropertyDescriptor());
        }
        return false;
    }
    /**
     * The argument is passed to the wrapped descriptor's compareTo as given.
     */
    public int compareTo(Object o) {
        return m_propertyDescriptor.compareTo(o);
    }
}
