/*
 * Holds the values for creating a resource assignment on the server: task, resource, level,
 * discipline, resource pool and placeholder flag, plus optional extra string values. The public
 * constructor takes an existing ResourceAssignment, converts each of its OIDs to a string through
 * OidBroker and keeps the original object. The setters then let callers change any of these values
 * before the container is sent. The original assignment is not updated when the setters change the
 * container's values.
 */
package com.teamcenter.rac.schedule.project.server.dataInterface;

import com.teamcenter.rac.schedule.project.common.dataModel.ResourceAssignment;
import com.teamcenter.rac.schedule.project.common.utils.OidBroker;

import java.util.Collection;

public class CreateResourceAssignmentContainer
{
   /**
    * Filled from the assignment's resource level by the public constructor.
    */
   private double percentage = 0.0d;
   private String resource = null;
   private String discipline = null;
   private String taskID = null;
   /**
    * Null after construction through the public constructor; set it before adding elements.
    */
   private Collection<StringValueContainer> stringValueContainer = null;
   private ResourceAssignment ra = null;
   private String resPoolID = null;
   private boolean isPlaceHolder = false;
   
   /**
    * Every ID is turned into a string with OidBroker before storage, and no extra string values
    * are passed in.
    */
   public CreateResourceAssignmentContainer(ResourceAssignment resourceAssignment)
   {
      this(OidBroker.singleton().getString(resourceAssignment.getTaskID()), OidBroker.singleton().getString(resourceAssignment.getResID()),
            resourceAssignment.getResLevel(), OidBroker.singleton().getString(resourceAssignment.getDisciplineID()), 
            OidBroker.singleton().getString(resourceAssignment.getResPoolID()), resourceAssignment.getIsPlaceHolder(), null);
      // Assigned after the delegating call because this(...) must be the first statement in a Java
      // constructor.
      ra = resourceAssignment;
   }
   
   /**
    * Parameter order is taskID, resource, percentage, discipline, resPool, which differs from the
    * getter order; callers inside the class must follow it.
    */
   private CreateResourceAssignmentContainer(final String taskID, final String resource, final double percentage, 
         final String discipline, final String resPool, final boolean isPlaceHolder, final Collection<StringValueContainer> stringValueContainer)
   {
      this.taskID = taskID;
      this.resource = resource;
      this.percentage = percentage;
      this.discipline = discipline;
      this.stringValueContainer = stringValueContainer;
      resPoolID = resPool;
      this.isPlaceHolder = isPlaceHolder;
   }

   /**
    * @return the percentage
    */
   public double getPercentage()
   {
      return percentage;
   }

   /**
    * Changes only this container; the ResourceAssignment kept in ra still holds its own level.
    */
   public void setPercentage(final double percentage)
   {
      this.percentage = percentage;
   }
   
   /**
    * @return the resource
    */
   public String getResource() {
      return resource;
   }

   /**
    * @param resource the resource to set
    */
   public void setResource(String resource) {
      this.resource = resource;
   }
   
   public void setResourceDiscipline(String discipline) {
      this.discipline = discipline;
   }
   
   public String getResourceDiscipline() {
      return this.discipline; 
   }

   /**
    * @return the taskID
    */
   public String getTaskID()
   {
      return taskID;
   }

   /**
    * @param taskID the taskID to set
    */
   public void setTaskID(String taskID)
   {
      this.taskID = taskID;
   }

   /**
    * @return the stringValueContainer
    */
   public Collection<StringValueContainer> getStringValueContainer()
   {
      return stringValueContainer;
   }

   /**
    * @param stringValueContainer the stringValueContainer to set
    */
   public void setStringValueContainer(Collection<StringValueContainer> stringValueContainer)
   {
      this.stringValueContainer = stringValueContainer;
   }
   
   /**
    * @param element the element to add to the stringValueContainer
    */
   public void addStingValueContainer(StringValueContainer element)
   {
      // Requires that setStringValueContainer has been given a modifiable collection first, since
      // the public constructor leaves the field null.
      stringValueContainer.add(element);
   }

   /**
    * Get the original assignment that this object is based on.  This may be null.
    * @return the ra
    */
   public ResourceAssignment getOriginalAssignment() {
      return ra;
   }

   /**
    * Get the resource pool
    * @return the resPoolID
    */
   public String getResourcePool() {
      return resPoolID;
   }

   /**
    * Like the other setters, this changes only the container and leaves the original assignment
    * untouched.
    */
   public void setResourcePool(String rpOID) {
         resPoolID = rpOID;
   }

   /**
    * Get placeholder.
    * @return the isPlaceHolder
    */
   public boolean getIsPlaceHolder() {
      return isPlaceHolder;
   }

   public void setIsPlaceHolder(boolean ph) {
         isPlaceHolder = ph;
   }

}
