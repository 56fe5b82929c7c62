package com.teamcenter.rac.util;

/**
 * This class can be used when requesting hosted applications to execute operations.
 * It can particularly be used to have the application return to the Environment
 * operation once the application is done.
 */

/**
 * The method <tt>shellCompleted</tt> is called upon when
 * the hosted RAC application completes.
 */
public interface InterfaceShellListener
{
   /**
    * The meaning of exitReason is not defined here; implementations may throw any exception to the
    * caller.
    */
   public void shellCompleted(int exitReason) throws Exception;
}
