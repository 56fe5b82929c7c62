/*
 * Extends Design with three reads: a model object cast to POM_object, a delegate uid string, and
 * the delegate itself as plain ModelObject.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Cpd0ShapeDesign extends Design
{
 public Cpd0ShapeDesign( Type type, String uid)
 {
   super( type, uid);
 }
 public POM_object get_cpd0model_object() throws NotLoadedException
 {
   return (POM_object)getPropertyObject("cpd0model_object").getModelObjectValue();
 }
 /**
  * The uid string and the delegate reference are separate properties; nothing here checks that
  * they name the same object.
  */
 public String get_cpd0delegate_uid() throws NotLoadedException
 {
   return getPropertyObject("cpd0delegate_uid").getStringValue();
 }
 public ModelObject get_cpd0delegate() throws NotLoadedException
 {
   return getPropertyObject("cpd0delegate").getModelObjectValue();
 }
}
