package com.teamcenter.rac.common.services;

import java.util.Comparator;

/**
 * Service that gives the comparator registered for a property name, or null.
 */
public interface IPropertyComparatorService
{
    Comparator getComparator(String propertyName);
}
