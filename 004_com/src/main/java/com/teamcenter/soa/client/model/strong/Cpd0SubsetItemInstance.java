/*
 * Extends Rlz0ModelRealization with a search criteria reference, the reused
 * Cpd0AbsSubsetItmRevision, and a historical-data property.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Cpd0SubsetItemInstance extends Rlz0ModelRealization
{
 public Cpd0SubsetItemInstance( Type type, String uid)
 {
   super( type, uid);
 }
 public ApprSearchCriteria get_cpd0search_criteria() throws NotLoadedException
 {
   return (ApprSearchCriteria)getPropertyObject("cpd0search_criteria").getModelObjectValue();
 }
 public Cpd0AbsSubsetItmRevision get_cpd0reuse_element() throws NotLoadedException
 {
   return (Cpd0AbsSubsetItmRevision)getPropertyObject("cpd0reuse_element").getModelObjectValue();
 }
 /**
  * This property is read with getStringValue and returned as text, so callers get a string to
  * interpret, not a boolean.
  */
 public String get_cpd0ContainsHistoricalData() throws NotLoadedException
 {
   return getPropertyObject("cpd0ContainsHistoricalData").getStringValue();
 }
}
