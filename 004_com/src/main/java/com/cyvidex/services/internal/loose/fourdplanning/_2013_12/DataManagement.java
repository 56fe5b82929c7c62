package com.cyvidex.services.internal.loose.fourdplanning._2013_12;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * This service is used for performing data management operations required by
 * 4D Planning application.
 * 
 */
@XMLNamespace("http://cyvidex.com/Schemas/Internal/FourDPlanning/2013-12/DataManagement")
public interface DataManagement
    {
    /**
     * This Operation is used to compare a scheduletask with process tasks.
     * 
     */
    @InputParam(names = {"input"})
    public CompareProcessWithScheduleTaskResponse compareProcessWithScheduleTask(
            CompareProcessWithScheduleTaskInfo comareProcessWithScheduleTaskInput);

    /**
     * This struct holds the input for the comparison.
     * 
     */
    public class CompareProcessWithScheduleTaskInfo
        {
        /**
         * Array of input objects.
         * 
         */
        public ModelObject[] inputObjects;

        /**
         * Boolean value. TRUE will consider the hierarchy else flat.
         * 
         */
        public boolean considerHierarchy;

        /**
         * This is the constructor for DataManagement
         * CompareProcessWithScheduleTaskInfo struct.
         * 
         */
        public CompareProcessWithScheduleTaskInfo()
            {
            // Only inputObjects is initialised. considerHierarchy defaults to false, which its
            // comment describes as a flat comparison.
            inputObjects = new ModelObject[0];
            }
        }

    /**
     * Holds the final result on comparison.
     * 
     */
    public class CompareProcessWithScheduleTaskResponse
        {
        /**
         * Output objects of the comparison.
         * 
         */
        public ModelObject[] output;

        /**
         * Not set by the constructor, so it stays null until a response fills it.
         */
        public ServiceData serviceData;

        /**
         * This is the constructor for DataManagement
         * CompareProcessWithScheduleTaskResponse struct.
         * 
         */
        public CompareProcessWithScheduleTaskResponse()
            {
            // output starts as an empty array rather than null on a default instance.
            output = new ModelObject[0];
            }
        }

    /**
     * This Operation is used to propagate (push) schedule changes into
     * associated process tasks and work templates.
     * 
     */
    @InputParam(names = {"input"})
    public ServiceData propagateScheduleChanges(
            PropagateScheduleChangesInfo propagateScheduleChangesInput);

    /**
     * This struct holds the input for propagating schedule changes.
     * 
     */
    public class PropagateScheduleChangesInfo
        {
        /**
         * Array of input objects.
         * 
         */
        public ModelObject[] inputObject;

        /**
         * Boolean value. TRUE will consider the hierarchy else flat.
         * 
         */
        public boolean considerHierarchy;

        /**
         * This is the constructor for the DataManagement
         * PropagateScheduleChangesInfo struct.
         * 
         */
        public PropagateScheduleChangesInfo()
            {
            // Only the array is initialised, and considerHierarchy defaults to false, meaning
            // flat. The operation taking this struct returns a bare ServiceData rather than a
            // response struct.
            inputObject = new ModelObject[0];
            }
        }
    }
