/*
 * Data holders. VecStruct's stringVec starts as a zero-length array, not null.
 */
package com.teamcenter.services.loose.core._2007_01;

public interface DataManagement
{
    public class GetItemFromIdPref
    {
    }

    public class VecStruct
    {
        public String[] stringVec = new String[0];
    }
}
