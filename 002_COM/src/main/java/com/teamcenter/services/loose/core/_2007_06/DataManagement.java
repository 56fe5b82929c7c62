/*
 * Holds a relation type name for filtering, starting as an empty string rather than null.
 */
package com.teamcenter.services.loose.core._2007_06;

public interface DataManagement
{
    public class RelationAndTypesFilter
    {
        public String relationTypeName = "";
    }
}
