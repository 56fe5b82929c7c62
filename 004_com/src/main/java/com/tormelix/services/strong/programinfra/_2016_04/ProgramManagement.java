/*
 * Declares the strongly typed 2016-04 program infrastructure operations, where plans are
 * Prg0AbsPlan and events are Prg0AbsEvent instead of generic model objects. Each operation takes
 * an array and returns a response holding typed results and a ServiceData; the REST stub casts its
 * invoke3 result to these response classes.
 */
package com.tormelix.services.strong.programinfra._2016_04;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.Prg0AbsEvent;
import com.teamcenter.soa.client.model.strong.Prg0AbsPlan;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Shares its namespace string with the loosely typed 2016-04 interface.
 */
@XMLNamespace("http://tormelix.com/Schemas/ProgramInfra/2016-04/ProgramManagement")
public interface ProgramManagement
{
    public static class ClonePlanHierarchyResponse
    {
        /**
         * Array fields default to empty arrays rather than null, while serviceData starts null
         * until set.
         */
        public Prg0AbsPlan[] planObjects
            = new Prg0AbsPlan[]{};
        public ServiceData serviceData;
    }

    public static class ClonePlanHierarchyInputInfo
    {
        public Prg0AbsPlan planObject = null;
        public Calendar primeEventDate;
        public Map<String, String> propertyValueMap = new HashMap<String,
            String>();
    }

    /**
     * Wire name inputInfo differs from the Java parameter name input.
     */
    @InputParam(names="inputInfo")
    public ClonePlanHierarchyResponse clonePlanHierarchy(
        ClonePlanHierarchyInputInfo[] input);

    public static class GetEventsResponse
    {
        public GetEventsResponseStruct[] responseStructList
            = new GetEventsResponseStruct[]{};
        public ServiceData serviceData;
    }

    public static class GetEventsResponseStruct
    {
        public Prg0AbsPlan planObj = null;
        public Prg0AbsEvent[] eventList
            = new Prg0AbsEvent[]{};
    }

    /**
     * Both getEvents and getPlanHierarchy use the wire name operationInput regardless of their
     * Java parameter names.
     */
    @InputParam(names="operationInput")
    public GetEventsResponse getEvents(
        Prg0AbsPlan[] inputPlans);

    public static class GetPlanHierarchyResponse
    {
        public GetPlanHierarchyResponseStruct[] responseStructList
            = new GetPlanHierarchyResponseStruct[]{};
        public ServiceData serviceData;
    }

    public static class GetPlanHierarchyResponseStruct
    {
        public Prg0AbsPlan inputPlan = null;
        public Prg0AbsPlan[] planHierarchy
            = new Prg0AbsPlan[]{};
    }

    @InputParam(names="operationInput")
    public GetPlanHierarchyResponse getPlanHierarchy(
        Prg0AbsPlan[] plans);
}
