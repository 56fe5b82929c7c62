package com.teamcenter.rac.common.comparator;

/**
 * A comparator of property sources that is told which property it sorts on.
 */
public interface IPropertyComparator
{
    void setPropertyName(String propertyName);
}
