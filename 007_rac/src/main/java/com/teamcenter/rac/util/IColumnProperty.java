package com.teamcenter.rac.util;

/**
 * A column of a table that shows a property; the full name qualifies the property with its
 * type or relation.
 */
public interface IColumnProperty
{
    public String getPropertyFullName();
}
