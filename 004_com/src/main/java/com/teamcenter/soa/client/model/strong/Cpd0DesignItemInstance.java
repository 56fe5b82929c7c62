/*
 * Extends Rlz0ItemRealization with three reads: the reused Cpd0DesignModelElement, a Calendar from
 * cpd0structure_lmd, and an installation-assembly flag.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.Calendar;

public class Cpd0DesignItemInstance extends Rlz0ItemRealization
{
 public Cpd0DesignItemInstance( Type type, String uid)
 {
   super( type, uid);
 }
 public Cpd0DesignModelElement get_cpd0reuse_element() throws NotLoadedException
 {
   return (Cpd0DesignModelElement)getPropertyObject("cpd0reuse_element").getModelObjectValue();
 }
 /**
  * The Calendar is returned as getCalendarValue gives it, with no time zone or range handling
  * here.
  */
 public Calendar get_cpd0structure_lmd() throws NotLoadedException
 {
   return getPropertyObject("cpd0structure_lmd").getCalendarValue();
 }
 public boolean get_cpd0IsInstallationAssembly() throws NotLoadedException
 {
   return getPropertyObject("cpd0IsInstallationAssembly").getBoolValue();
 }
}
