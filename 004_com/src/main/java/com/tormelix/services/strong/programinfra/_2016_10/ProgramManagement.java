/*
 * Declares the strongly typed 2016-10 clone operation, whose clone map holds Prg0AbsPlan values
 * and whose response reuses the 2016-04 ClonePlanHierarchyResponse.
 */
package com.tormelix.services.strong.programinfra._2016_10;

import com.teamcenter.soa.client.model.strong.Prg0AbsPlan;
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
         * Starts empty like the two string maps; primeEventDate has no default and stays null
         * unless set.
         */
        public Map<String, Prg0AbsPlan> cloneInfoMap = new HashMap<String, Prg0AbsPlan>();
        public Map<String, String> cloneOptionsMap = new HashMap<String, String>();
        public Calendar primeEventDate;
        public Map<String, String> propertyValuesMap = new HashMap<String, String>();
    }

    /**
     * Wire name cloneInfoInput differs from the Java parameter name cloneInfo.
     */
    @InputParam(names="cloneInfoInput")
    public com.tormelix.services.strong.programinfra._2016_04.ProgramManagement.ClonePlanHierarchyResponse clonePlanHierarchyWithProject(
        ClonePlanHierarchyProjectInput[] cloneInfo);
}
