package com.teamcenter.rac.tcgsactions.common;

import java.util.Arrays;
import java.util.Comparator;

/**
 * 
 * Holds a set of activities ordered by their sequence number.
 *
 */
public class SequenceObject
{
   /**
    * The separator between the sequence number and the activityId 
    */
   public static final char SEPARATOR = '.';
   public ActivityObject[] activeObjs;
   Comparator<ActivityObject> byActivityIdComparator = new ActivityObjectComparator(); 
   /**
    * @return the stored activities
    */
   public 
   ActivityObject[] getActiveObjs() 
   { 
      return activeObjs; 
   }

   /**
    *  This method stores ActivityObject[], sorted by sequence number.
    * @param activeObjs ActivityObject[] for each activeobject
    */
   public
   void setActiveObjs(final ActivityObject[] activeObjs) 
   {
      // A null array throws NullPointerException. Arrays of zero or one element are not sorted.
      // The caller's array is sorted in place and stored as is.
      if(activeObjs.length > 1)
    	  Arrays.sort(activeObjs,byActivityIdComparator);
      this.activeObjs = activeObjs;
   }
   /** This method will return the activityId count
    * @return the count of the activities which were active
    */
   public
   int getActivityCount()
   {
       // Throws NullPointerException if setActiveObjs has not been called.
       return activeObjs.length;
   }
   
   /**
    * This method removes the sequence Number from Activity ID and stores it in the Activity object
    * in form of <activityId>
    */
   public
   void RemoveSequenceNumberFromActiivityID()
   {
	  // Only the text up to the first '.' is removed, so "3.12.A" becomes "12.A". A second call
	  // would strip again. Call this after setActiveObjs, because sorting reads the prefix.
	  int length = this.activeObjs.length;
	  for (int i = 0; i < length; i++) 
	  {
		 int index = this.activeObjs[i].ActivityId.indexOf(SequenceObject.SEPARATOR);
		 if(index != -1)
		 {
			 String temp = this.activeObjs[i].getActivityId().substring(index + 1);
			 this.activeObjs[i].setActivityId(temp);
		 }
	  }
   }
   
   /**
    * This class will compare two ActivityObject and sort on activityId's
    *
    */
  
   class
   ActivityObjectComparator implements Comparator<ActivityObject> 
   {
       /**
        * This method will compare two activeObjects using sequence number
        * Activity id in format :<Seq_num>.<actid>
        */
       
       @Override
       public
       int compare(final ActivityObject aObj1, final ActivityObject aObj2)
       {
           String ActivityObject1 = aObj1.getActivityId();
           String ActivityObject2 = aObj2.getActivityId();
           int index1 = ActivityObject1.indexOf(SEPARATOR);
           if (index1 == -1)
           {
        	  return (ActivityObject2.indexOf(SEPARATOR) == -1) ? 0 : 1;
           }
           ActivityObject1 = ActivityObject1.substring(0, index1);
           if (ActivityObject2.indexOf(SEPARATOR) == -1)
           {
        	  return -1;
           }
           ActivityObject2 = ActivityObject2.substring(0, ActivityObject2.indexOf(SEPARATOR));
           
          
           // The prefixes compare as numbers, not text, so "10.x" sorts after "9.y". A non-numeric
           // prefix throws NumberFormatException and aborts the sort.
           int act1 = Integer.parseInt(ActivityObject1);
           int act2 = Integer.parseInt(ActivityObject2);
           if ( act1 == act2)
           {
        	   return 0;
           }
           else if( act1 < act2)
           {
        	   return -1;
           }
           else
           {
        	   return 1;
           }
 
       }
   }
}
