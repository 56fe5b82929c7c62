package com.teamcenter.services.loose.projectmanagement._2009_10;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.loose.projectmanagement._2008_06.ScheduleManagement.StringValContainer;
import com.teamcenter.services.loose.projectmanagement._2008_06.ScheduleManagement.TypedAttributeContainer;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * This version defines no StringValContainer or TypedAttributeContainer of its own and uses the
 * 2008-06 classes instead.
 */
@XMLNamespace("http://teamcenter.com/Schemas/ProjectManagement/2009-10/ScheduleManagement")
public interface ScheduleManagement {

   /**
    * Deprecated. Declares ServiceException.
    */
   @Deprecated
   @InputParam(names="scheduleModifyContainers")
   public ServiceData modifySchedules(ScheduleModifyContainer[] scheduleModifyContainers)
         throws ServiceException;

   /**
    * Deprecated. The InputParam names follow the parameter order, and updates and scheduleUid are
    * separate arrays. Each GenericAttributesContainer also carries its own scheduleUid field.
    */
   @Deprecated
   @InputParam(names={"updates", "scheduleUid"})
   public GenericResponseContainer updateTasks(GenericAttributesContainer [] updates, String [] scheduleUid)
         throws ServiceException;

   /**
    * serviceType and operationType are free-form strings that default to "".
    */
   public static class GenericAttributesContainer {

      public String serviceType = "";


      public String operationType = "";


      // Uid of schedule which contains this object
      public String scheduleUid = "";


      // Existing object which is to be updated or deleted
      public ModelObject object = null;


      // List of string attributes that are to be updated
      public StringValContainer [] stringValContainer = new StringValContainer [0];


      // List of Object Typed attributes that are to be updated
      public TypedAttributeContainer [] typedAttributesContainer = new TypedAttributeContainer [0];

      public GenericAttributesContainer() {}

   }

   /**
    * objectUids and objects are separate arrays, and both start empty.
    */
   public static class GenericResponseContainer {

      public ServiceData serviceData;


      // List of Uids of the objects operated upon
      public String [] objectUids= new String [0];


      // List of Objects which were created or updated
      public ModelObject [] objects= new ModelObject [0];

      public GenericResponseContainer() {}

   }

   /**
    * scheduleUpdates is created with the container, so it is non-null unless reassigned. All list
    * fields start as empty arrays and deleteAllTasks starts as false. Deletions take object
    * references, while creations and updates take GenericAttributesContainer entries.
    */
   public static class ScheduleModifyContainer {

      // Schedule which is being modified
      public String scheduleUid="";


      public String serviceType="";


      // Updates to the schedule itself
      public GenericAttributesContainer scheduleUpdates= new GenericAttributesContainer();


      // Flag to indicate that all tasks contained within Schedule must be deleted
      public boolean deleteAllTasks;


      // List of tasks to be created
      public GenericAttributesContainer [] newTasks= new GenericAttributesContainer [0];


      // List of dependencies to be created
      public GenericAttributesContainer [] newDependencies= new GenericAttributesContainer [0];


      // List of assignments to be created
      public GenericAttributesContainer [] newAssignments= new GenericAttributesContainer [0];


      // List of updates to be applied on scheduleTasks
      public GenericAttributesContainer [] taskUpdates= new GenericAttributesContainer [0];


      // List of updates to be applied on taskDependency
      public GenericAttributesContainer [] dependenciesUpdate= new GenericAttributesContainer [0];


      // List of updates to be applied on resource assignment
      public GenericAttributesContainer [] assignmentUpdates= new GenericAttributesContainer [0];


      // List of scheduleTasks to be deleted
      public ModelObject [] deletedTasks= new ModelObject [0];


      // List of TaskDependency to be deleted
      public ModelObject [] deletedDependencies= new ModelObject [0];


      // List of ResourceAssignment to be deleted
      public ModelObject [] deletedAssignments= new ModelObject [0];

      public ScheduleModifyContainer() {}

   }

}
