/*
 * Declares the internal 2013-12 four-D planning data management interface, bound to its schema
 * namespace. Its two calls, propagateScheduleChanges and compareProcessWithScheduleTask, each take
 * an array of input objects with a considerHierarchy flag.
 */
package com.cyvidex.services.internal.strong.fourdplanning._2013_12;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://cyvidex.com/Schemas/Internal/FourDPlanning/2013-12/DataManagement")
public interface DataManagement
{
    public static class PropagateScheduleChangesInfo
    {
        public ModelObject[] inputObject = new ModelObject[0];
        public boolean considerHierarchy;
    }

    public static class CompareProcessWithScheduleTaskInfo
    {
        public ModelObject[] inputObjects = new ModelObject[0];
        public boolean considerHierarchy;
    }

    public static class CompareProcessWithScheduleTaskResponse
    {
        public ModelObject[] output = new ModelObject[0];
        public ServiceData serviceData;
    }

    /**
     * Returns the ServiceData directly, with no wrapper type.
     */
    @InputParam(names =
        { "input" })
    public ServiceData propagateScheduleChanges(
        DataManagement.PropagateScheduleChangesInfo input);

    /**
     * Unlike propagateScheduleChanges, the result wraps an output object array, empty by default,
     * together with the ServiceData.
     */
    @InputParam(names =
        { "input" })
    public DataManagement.CompareProcessWithScheduleTaskResponse compareProcessWithScheduleTask(
        DataManagement.CompareProcessWithScheduleTaskInfo input);
}
