package com.teamcenter.rac.schedule.project.server.dataInterface;

import com.teamcenter.rac.schedule.project.scheduling.StringValuePair;
import com.teamcenter.rac.schedule.project.scheduling.TypedStringValuePair;

import java.util.Collection;

/**
 * Holds the options for a schedule copy. There are no setters, so values are fixed at
 * construction.
 */
public class CopyScheduleOptions
{
   private String  name             = null;
   private String  desc             = null;
   private boolean resetWork        = false;
   private boolean copyBaselines    = false;
   private boolean copyXSchedDep    = false;
   private boolean loadOnResponse   = false;
   private boolean copyAsync        = false;
   private boolean copyProxy        = false;
   private String  ID               = null;
   private String  revID            = null;
   private Object  schedule         = null;
   private Collection<StringValuePair> stringValuePairs = null;
   private Collection<TypedStringValuePair> typedStringValuePairs = null;
   /**
    * Stays null when the shorter constructor is used.
    */
   private Object[] deepCopyInfo = null;
   
   /**
    * 
    * @param name to name the new schedule
    * @param desc to give the new schedule a description
    * @param schedule the schedule to copy
    * @param resetWork to reset all the work in the schedule
    * @param copyBaselines to copy the baselines of the schedule
    * @param copyAsync to copy asynchronously
    * @param loadOnResponse to load the copy on response
    * @param isProxy to copy proxy tasks
    * @param isXSchedDep to copy cross schedule dependencies
    * @param ID the ID of the new schedule
    * @param revID the revision ID of the new schedule
    * @param stringValuePairs additional string values
    * @param typedStringValuePairs additional typed string values
    * @param deepCopyInfo deep copy information
    */
   public CopyScheduleOptions(final String name, final String desc, final Object schedule, final boolean resetWork,
         final boolean copyBaselines, final boolean copyAsync, final boolean loadOnResponse, 
         final boolean isProxy, final boolean isXSchedDep, final String ID, final String revID,
         Collection<StringValuePair> stringValuePairs, Collection<TypedStringValuePair> typedStringValuePairs, Object[] deepCopyInfo) 
   {
      // The boolean parameters are positional: resetWork, copyBaselines, copyAsync,
      // loadOnResponse, isProxy, isXSchedDep. This differs from the field order, and a swap
      // compiles silently.
      this.name = name;
      this.desc = desc;
      this.schedule = schedule;
      this.resetWork = resetWork;
      this.copyBaselines = copyBaselines;
      this.copyAsync = copyAsync;
      this.loadOnResponse = loadOnResponse;
      this.copyProxy =  isProxy;
      this.copyXSchedDep = isXSchedDep;
      this.ID = ID;
      this.revID = revID;
      // The collections and the array are kept by reference, so later changes by the caller show
      // through the getters.
      this.stringValuePairs = stringValuePairs;
      this.typedStringValuePairs = typedStringValuePairs;
      this.deepCopyInfo = deepCopyInfo;
   }
   
   /**
    * Same as the other constructor, without deep copy information.
    */
   public CopyScheduleOptions(final String name, final String desc, final Object schedule, final boolean resetWork,
         final boolean copyBaselines, final boolean copyAsync, final boolean loadOnResponse, 
         final boolean isProxy, final boolean isXSchedDep, final String ID, final String revID,
         Collection<StringValuePair> stringValuePairs, Collection<TypedStringValuePair> typedStringValuePairs) 
   {
      // Keep in step with the other constructor. Only deepCopyInfo differs, and here it is always
      // null.
      this.name = name;
      this.desc = desc;
      this.schedule = schedule;
      this.resetWork = resetWork;
      this.copyBaselines = copyBaselines;
      this.copyAsync = copyAsync;
      this.loadOnResponse = loadOnResponse;
      this.copyProxy =  isProxy;
      this.copyXSchedDep = isXSchedDep;
      this.ID = ID;
      this.revID = revID;
      this.stringValuePairs = stringValuePairs;
      this.typedStringValuePairs = typedStringValuePairs;
      this.deepCopyInfo = null;
   }

   /**
    * @return the copyBaselines
    */
   public boolean isCopyBaselines() {
      return copyBaselines;
   }

   /**
    * @return the desc
    */
   public String getDesc() {
      return desc;
   }

   /**
    * @return the loadOnResponse
    */
   public boolean isLoadOnResponse() {
      return loadOnResponse;
   }

   /**
    * @return the name
    */
   public String getName() {
      return name;
   }

   /**
    * @return the resetWork
    */
   public boolean isResetWork() {
      return resetWork;
   }
   
   /**
    * Returns the value passed as isProxy.
    */
   public boolean isCopyProxy() {
      return copyProxy;
   }
   
   /**
    * Returns the value passed as isXSchedDep.
    */
   public boolean isProxyDependencies() {
      return copyXSchedDep;
   }

   public boolean isCopyAsync() {
      return copyAsync;
   }

   /**
    * @return the schedule
    */
   public Object getSchedule() {
      return schedule;
   }

   /**
    * @return the ID
    */
   public String getID() {
      return ID;
   }

   /**
    * @return the revID
    */
   public String getRevID() {
      return revID;
   }

   /**
    * @return the stringValuePairs
    */
   public Collection<StringValuePair> getStringValuePairs() {
      return stringValuePairs;
   }

   /**
    * @return the typedStringValuePairs
    */
   public Collection<TypedStringValuePair> getTypedStringValuePairs() {
      return typedStringValuePairs;
   }

   /**
    * @return the deepCopyInfo
    */
   public Object[] getDeepCopyInfo()
   {
      return deepCopyInfo;
   }
}
