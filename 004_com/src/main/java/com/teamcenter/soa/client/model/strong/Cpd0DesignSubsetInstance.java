/*
 * Extends Rlz0ModelRealization with reads for an ApprSearchCriteria, the reused
 * Cpd0DesignSubsetElement and two flags; both references are cast, so a stored object of another
 * class throws ClassCastException.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Cpd0DesignSubsetInstance extends Rlz0ModelRealization
{
 public Cpd0DesignSubsetInstance( Type type, String uid)
 {
   super( type, uid);
 }
 public ApprSearchCriteria get_cpd0search_criteria() throws NotLoadedException
 {
   return (ApprSearchCriteria)getPropertyObject("cpd0search_criteria").getModelObjectValue();
 }
 public Cpd0DesignSubsetElement get_cpd0reuse_element() throws NotLoadedException
 {
   return (Cpd0DesignSubsetElement)getPropertyObject("cpd0reuse_element").getModelObjectValue();
 }
 /**
  * Both flags come back as primitive booleans, so the result is never null.
  */
 public boolean get_cpd0IncludeInPartsList() throws NotLoadedException
 {
   return getPropertyObject("cpd0IncludeInPartsList").getBoolValue();
 }
 public boolean get_cpd0ContainsHistoricalData() throws NotLoadedException
 {
   return getPropertyObject("cpd0ContainsHistoricalData").getBoolValue();
 }
}
