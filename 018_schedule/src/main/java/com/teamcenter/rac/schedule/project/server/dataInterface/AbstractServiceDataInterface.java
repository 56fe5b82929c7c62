/*
 * Turns the indexed created, updated and deleted object accessors of ServiceDataInterface into
 * lists of UIDs. Each list is rebuilt on every call from the size and index methods that
 * subclasses supply. Null UIDs are dropped from the created and updated lists but not from the
 * deleted list.
 */
package com.teamcenter.rac.schedule.project.server.dataInterface;

import java.util.ArrayList;
import java.util.List;

abstract public class AbstractServiceDataInterface implements ServiceDataInterface
{
   @Override
   public List<String> getCreatedObjectIDs()
   {
      List<String> rVal = new ArrayList<String>();
      int size = sizeOfCreatedObjects();
      for(int idx = 0; idx < size; ++idx)
      {
         String id = getCreatedObjectUid(idx);
         // A null UID at an index is skipped, so the list can be shorter than
         // sizeOfCreatedObjects().
         if(id != null)
         {
            rVal.add(id);
         }
      }
      
      return rVal;
   }

   @Override
   public List<String> getDeletedObjectIDs()
   {
      List<String> rVal = new ArrayList<String>();
      int size = sizeOfDeletedObjects();
      for(int idx = 0; idx < size; ++idx)
      {
         // Deleted entries are added as-is with no null check.
         rVal.add(getDeletedObject(idx));
      }
      
      return rVal;
   }

   @Override
   public List<String> getUpdatedObjectIDs()
   {
      List<String> rVal = new ArrayList<String>();
      int size = sizeOfUpdatedObjects();
      for(int idx = 0; idx < size; ++idx)
      {
         String id = getUpdatedObjectUid(idx);
         if(id != null)
         {
            rVal.add(id);
         }
      }
      
      return rVal;
   }

   @Override
   public List<String> getAllIDs()
   {
      // Order is created, then updated, then deleted, with duplicates kept; for example, 2 created
      // (one null UID), 1 updated and 1 deleted gives 3 entries.
      List<String> rVal = new ArrayList<String>();
      rVal.addAll(getCreatedObjectIDs());
      rVal.addAll(getUpdatedObjectIDs());
      rVal.addAll(getDeletedObjectIDs());
      return rVal;
   }
}
