/*
 * Holds the shared state and helpers that every PLM server implementation uses. Call listeners and
 * the display name cache are static, so they are shared by all server instances in the JVM.
 * Subclasses bracket server calls with startCall and endCall, which notify every registered
 * listener with one timestamp per notification. They pass each call's ServiceDataInterface to
 * checkServiceData to log partial errors, using the subclass's getErrorStack. The display name
 * cache is built lazily on first request.
 */
package com.teamcenter.rac.schedule.project.server.dataInterface;

import com.teamcenter.rac.schedule.project.common.l10n.DisplayNameCache;
import com.teamcenter.rac.schedule.project.common.utils.Logger;
import com.teamcenter.rac.schedule.project.scheduling.SchedulingException;
import com.teamcenter.rac.schedule.project.scheduling.ServerCallListener;

import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;

abstract public class AbstractPLMServer implements PLMServer
{
   /**
    * Static, so a listener registered through one server instance is notified for calls made by
    * any instance.
    */
   protected static HashSet<ServerCallListener> callListeners = null;
   protected static DisplayNameCache dispNameCache = null;
   private static HashSet<String> deferredSchedules = null;
   
   /**
    * The sets are created once at class load, so registration and isDeferred never meet a null
    * set.
    */
   static 
   {
      callListeners = new HashSet<ServerCallListener>();
      deferredSchedules = new HashSet<String>();
   }
   
   /**
    * Get the stack trace out of the serivcedata object if ther are partial errors.
    * @param sd serviceData in question
    * @param errNumber index of the error to get information from
    * @return String - error related information
    */
   abstract protected String getErrorStack(ServiceDataInterface sd, int errNumber);
  
   
   /**
    * Logs a count line and then one line per error; for method "save" with 2 partial errors this
    * logs "save() had 2 partial errors.", then "save(0):…" and "save(1):…".
    */
   protected void checkServiceData(String method, ServiceDataInterface sd)
   {
      int size = sd.sizeOfPartialErrors();
      if (size > 0)
      {
         Logger.singleton().error(method + "() had " + size + " partial errors.");
         for (int idx = 0; idx < size; ++idx)
         {
            Logger.singleton().error(method + "(" + idx + "):" + getErrorStack(sd, idx));
         }
      }
   }
   
   
   /**
    * Backed by a HashSet, so registering the same listener twice returns false and it is still
    * notified only once.
    */
   @Override
   public boolean registerCallListener(ServerCallListener listener)
   {
      return callListeners.add(listener);
   }
   
   @Override
   public boolean unregisterCallListener(ServerCallListener listener)
   {
      return callListeners.remove(listener);
   }
   
   @Override
   public void clearAllCallListeners()
   {
      callListeners.clear();
   }
   
   protected void startCall(String call)
   {
      notifyListeners(call, true);
   }
   
   protected void endCall(String call)
   {
      notifyListeners(call, false);
   }
   
   protected void notifyListeners(String call, boolean start)
   {
      // Taken once before the loop so every listener receives the same timestamp for this
      // notification.
      Calendar calendar = Calendar.getInstance();
      for (ServerCallListener listener : callListeners)
      {
         // Null entries are skipped, since the set accepts a null listener.
         if(listener != null)
         {
            if (start)
            {
               listener.callStarted(calendar, call);
            }
            else
            {
               listener.callEnded(calendar, call);
            }
         }
      }
   }
   
   /**
    * Hook with no behavior here; subclasses override it to publish changes.
    */
   protected void fireChanges(Collection<Object> updates, Collection<Object> removals)
   {
      // no code in this class
   }
 
   
   @Override
   public void setDeferred(String sUID) {}
   
   @Override
   public void clearDeferred(String sUID) {}
   
   /**
    * A null UID returns false without touching the set.
    */
   @Override
   public boolean isDeferred(String sUID) {
      if (sUID != null) {
         return deferredSchedules.contains(sUID);
      }
      return false;
   }

   /**
    * Builds the cache on first request through setupDisplayNameCache; because the field is static,
    * the first instance to ask creates the cache that all instances share.
    */
   @Override
   public DisplayNameCache getDisplayNameCache() throws SchedulingException
   {
      if(dispNameCache == null)
      {
         this.setupDisplayNameCache();
      }
      
      return dispNameCache;
   }
   
   /**
    * Overridable so subclasses can build and fill the cache differently; it must assign
    * dispNameCache.
    */
   protected void setupDisplayNameCache() throws SchedulingException
   {
      dispNameCache = new DisplayNameCache();
   }
}
