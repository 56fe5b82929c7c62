/*
 * Declares the loosely typed 2016-04 program infrastructure operations and their request and
 * response structures, all using the generic ModelObject for plans and events. Each operation
 * takes an array and returns a response carrying result objects plus a ServiceData.
 */
package com.tormelix.services.loose.programinfra._2016_04;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Schema namespace for this interface; the strongly typed 2016-04 interface carries the same
 * string.
 */
@XMLNamespace("http://tormelix.com/Schemas/ProgramInfra/2016-04/ProgramManagement")
public interface ProgramManagement
{
    public static class ClonePlanHierarchyResponse
    {
        public ModelObject[] planObjects = new ModelObject[]{};
        public ServiceData serviceData;
    }

    public static class ClonePlanHierarchyInputInfo
    {
        public ModelObject planObject = null;
        public Calendar primeEventDate;
        /**
         * Starts as an empty map, so callers can add entries without a null check; primeEventDate
         * has no default and stays null unless set.
         */
        public Map<String, String> propertyValueMap = new HashMap<String, String>();
    }

    /**
     * Gives the wire name inputInfo for the parameter, which differs from the Java name input.
     */
    @InputParam(names="inputInfo")
    public ClonePlanHierarchyResponse clonePlanHierarchy(
        ClonePlanHierarchyInputInfo[] input);

    public static class GetEventsResponse
    {
        public GetEventsResponseStruct[] responseStructList = new GetEventsResponseStruct[]{};
        public ServiceData serviceData;
    }

    public static class GetEventsResponseStruct
    {
        public ModelObject planObj = null;
        public ModelObject[] eventList = new ModelObject[]{};
    }

    @InputParam(names="operationInput")
    public GetEventsResponse getEvents(ModelObject[] inputPlans);

    public static class GetPlanHierarchyResponse
    {
        public GetPlanHierarchyResponseStruct[] responseStructList = new GetPlanHierarchyResponseStruct[]{};
        public ServiceData serviceData;
    }

    public static class GetPlanHierarchyResponseStruct
    {
        public ModelObject inputPlan = null;
        public ModelObject[] planHierarchy = new ModelObject[]{};
    }

    @InputParam(names="operationInput")
    public GetPlanHierarchyResponse getPlanHierarchy(ModelObject[] plans);
}
