/*
 * Adds to Mdl0PositionedModelElement getters for a design control's id and its source: the source
 * object cast to Cpd0ShapeDesignRevision, its id, name and type as separate strings, and a list of
 * source specifications. The constructor only forwards type and uid.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Cpd0DesignControlElement extends Mdl0PositionedModelElement
{
 public Cpd0DesignControlElement( Type type, String uid)
 {
   super( type, uid);
 }
 public Cpd0ShapeDesignRevision get_cpd0source_object() throws NotLoadedException
 {
   return (Cpd0ShapeDesignRevision)getPropertyObject("cpd0source_object").getModelObjectValue();
 }
 public String get_cpd0design_control_id() throws NotLoadedException
 {
   return getPropertyObject("cpd0design_control_id").getStringValue();
 }
 public String get_cpd0source_object_name() throws NotLoadedException
 {
   return getPropertyObject("cpd0source_object_name").getStringValue();
 }
 public String get_cpd0source_object_type() throws NotLoadedException
 {
   return getPropertyObject("cpd0source_object_type").getStringValue();
 }
 /**
  * Specifications come back as a ModelObject array with no cast, so callers must check each
  * element's class themselves.
  */
 public ModelObject[] get_cpd0source_specifications() throws NotLoadedException
 {
   return getPropertyObject("cpd0source_specifications").getModelObjectArrayValue();
 }
 public String get_cpd0source_object_id() throws NotLoadedException
 {
   return getPropertyObject("cpd0source_object_id").getStringValue();
 }
}
