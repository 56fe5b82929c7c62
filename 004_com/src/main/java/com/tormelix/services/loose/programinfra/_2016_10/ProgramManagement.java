/*
 * Declares the loosely typed 2016-10 operation that clones a plan hierarchy with project input,
 * reusing the 2016-04 response type so both clone operations return the same structure.
 */
package com.tormelix.services.loose.programinfra._2016_10;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://tormelix.com/Schemas/ProgramInfra/2016-10/ProgramManagement")
public interface ProgramManagement
{
    public static class ClonePlanHierarchyProjectInput
    {
        /**
         * String keys with ModelObject values; starts empty, as do the two string maps below.
         */
        public Map<String, ModelObject> cloneInfoMap = new HashMap<String, ModelObject>();
        public Map<String, String> cloneOptionsMap = new HashMap<String, String>();
        public Calendar primeEventDate;
        public Map<String, String> propertyValuesMap = new HashMap<String, String>();
    }

    /**
     * Wire name is cloneInfoInput while the Java parameter is cloneInfo.
     */
    @InputParam(names="cloneInfoInput")
    public com.tormelix.services.loose.programinfra._2016_04.ProgramManagement.ClonePlanHierarchyResponse clonePlanHierarchyWithProject(
        ClonePlanHierarchyProjectInput[] cloneInfo);
}
