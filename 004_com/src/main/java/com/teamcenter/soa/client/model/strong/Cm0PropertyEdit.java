/*
 * Reads one recorded property edit: the property name, its original and updated values as string
 * arrays, and the Cm0ChangeEdits object it belongs to.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Cm0PropertyEdit extends POM_object
{
 public Cm0PropertyEdit( Type type, String uid)
 {
   super( type, uid);
 }
 public String get_cm0PropertyName() throws NotLoadedException
 {
   return getPropertyObject("cm0PropertyName").getStringValue();
 }
 /**
  * Original and updated values are separate properties read one at a time; nothing here compares
  * them or checks that both arrays have the same length.
  */
 public String[] get_cm0PropertyOriginalValue() throws NotLoadedException
 {
   return getPropertyObject("cm0PropertyOriginalValue").getStringArrayValue();
 }
 public String[] get_cm0PropertyUpdatedValue() throws NotLoadedException
 {
   return getPropertyObject("cm0PropertyUpdatedValue").getStringArrayValue();
 }
 public Cm0ChangeEdits get_cm0ChangeEdits() throws NotLoadedException
 {
   return (Cm0ChangeEdits)getPropertyObject("cm0ChangeEdits").getModelObjectValue();
 }
}
