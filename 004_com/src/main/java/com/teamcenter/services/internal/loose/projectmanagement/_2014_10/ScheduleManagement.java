/*
 * Declares two operations. deferredSave takes a schedule and an int option, returns a
 * DeferredSaveResponse and declares ServiceException. pasteTasks takes an array of
 * PasteTaskContainer and returns ServiceData. DeferredSaveResponse repeats the change arrays of
 * the 2011-06 ScheduleModifyContainer without its options and sub-schedule fields. It names the
 * schedule as a ModelObject instead of a UID and carries its own serviceData.
 */
package com.teamcenter.services.internal.loose.projectmanagement._2014_10;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.internal.loose.projectmanagement._2008_06.ScheduleManagement.GenericAttributesContainer;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://teamcenter.com/Schemas/Internal/ProjectManagement/2014-10/ScheduleManagement")
public interface ScheduleManagement {
    //
    // Operations
    //
    
    @InputParam(names="deferredOption")
    public DeferredSaveResponse deferredSave(DeferredSaveOption deferredOption)
        throws ServiceException;
    
    /**
     * The annotation labels the parameter as inputs, not by its Java name input.
     */
    @InputParam(names="inputs")
    public ServiceData pasteTasks(PasteTaskContainer[] input);
    
    //
    // Structures
    //
    
    public static class DeferredSaveOption {
        /**
         * The schedule reference starts as null and the option code starts at 0 until they are
         * set.
         */
        public ModelObject schedule = null;
        public int deferredOption = 0;
    }

    /**
     * Holds the same per-kind arrays as a modify container: the new items, updates and deleted
     * objects for tasks, dependencies, assignments and proxy tasks. Here they are returned rather
     * than sent.
     */
    public static class DeferredSaveResponse {
        public ModelObject schedule = null;
        public GenericAttributesContainer scheduleUpdates = new GenericAttributesContainer();
        public GenericAttributesContainer[] newTasks = new GenericAttributesContainer[0];
        public GenericAttributesContainer[] newDependencies = new GenericAttributesContainer[0];
        public GenericAttributesContainer[] newAssignments = new GenericAttributesContainer[0];
        public GenericAttributesContainer[] taskUpdates = new GenericAttributesContainer[0];
        public GenericAttributesContainer[] dependencyUpdates = new GenericAttributesContainer[0];
        public GenericAttributesContainer[] assignmentUpdates = new GenericAttributesContainer[0];
        public ModelObject[] deletedTasks = new ModelObject[0];
        public ModelObject[] deletedDependencies = new ModelObject[0];
        public ModelObject[] deletedAssignments = new ModelObject[0];
        public GenericAttributesContainer[] newProxyTasks = new GenericAttributesContainer[0];
        public GenericAttributesContainer[] proxyTaskUpdates = new GenericAttributesContainer[0];
        public ModelObject[] deletedProxyTasks = new ModelObject[0];
        /**
         * This field has no initializer, so it is null until it is set. Every array field above
         * starts as a zero-length array.
         */
        public ServiceData serviceData;
    }

    /**
     * Every object reference starts as null and flag starts at 0. Each array element describes one
     * task to paste.
     */
    public static class PasteTaskContainer {
        public ModelObject sourceTask = null;
        public ModelObject prevSibling = null;
        public ModelObject newParent = null;
        public int flag = 0;
    }
}
