/*
 * Reads the properties of a positioned design element: its parent in a presented tree,
 * identifiers, category, leaf flag, source object and connected features. Cpd0DesignItemInstance
 * reaches objects of this class through get_cpd0reuse_element. The class holds no state; each
 * getter is one lookup through the inherited getPropertyObject.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Cpd0DesignModelElement extends Mdl0PositionedModelElement
{
 public Cpd0DesignModelElement( Type type, String uid)
 {
   super( type, uid);
 }
 /**
  * Returns the same class, so a caller can walk upward by calling this again on the result; such a
  * loop needs its own stop test, because nothing here bounds the depth or detects cycles, and the
  * cast throws ClassCastException on a parent of another class.
  */
 public Cpd0DesignModelElement get_cpd0presented_parent() throws NotLoadedException
 {
   return (Cpd0DesignModelElement)getPropertyObject("cpd0presented_parent").getModelObjectValue();
 }
 public String get_cpd0id_in_parent() throws NotLoadedException
 {
   return getPropertyObject("cpd0id_in_parent").getStringValue();
 }
 public String get_cpd0category() throws NotLoadedException
 {
   return getPropertyObject("cpd0category").getStringValue();
 }
 public String get_cpd0design_element_id() throws NotLoadedException
 {
   return getPropertyObject("cpd0design_element_id").getStringValue();
 }
 public boolean get_cpd0is_leaf() throws NotLoadedException
 {
   return getPropertyObject("cpd0is_leaf").getBoolValue();
 }
 /**
  * The handle is returned as the stored string, neither parsed nor checked here.
  */
 public String get_cpd0UG_ENTITY_HANDLE() throws NotLoadedException
 {
   return getPropertyObject("cpd0UG_ENTITY_HANDLE").getStringValue();
 }
 public String get_cpd0thread_in_parent_source() throws NotLoadedException
 {
   return getPropertyObject("cpd0thread_in_parent_source").getStringValue();
 }
 /**
  * Source id, name and type below are their own properties, not taken from this ItemRevision, so
  * reading them does not go through this cast.
  */
 public ItemRevision get_cpd0source_object() throws NotLoadedException
 {
   return (ItemRevision)getPropertyObject("cpd0source_object").getModelObjectValue();
 }
 public ModelObject get_cpd0instance() throws NotLoadedException
 {
   return getPropertyObject("cpd0instance").getModelObjectValue();
 }
 /**
  * Connected features and source specifications are ModelObject arrays; element classes are not
  * checked here.
  */
 public ModelObject[] get_cpd0connected_features() throws NotLoadedException
 {
   return getPropertyObject("cpd0connected_features").getModelObjectArrayValue();
 }
 public String get_cpd0source_object_id() throws NotLoadedException
 {
   return getPropertyObject("cpd0source_object_id").getStringValue();
 }
 public String get_cpd0source_object_name() throws NotLoadedException
 {
   return getPropertyObject("cpd0source_object_name").getStringValue();
 }
 public String get_cpd0source_object_type() throws NotLoadedException
 {
   return getPropertyObject("cpd0source_object_type").getStringValue();
 }
 public ModelObject[] get_cpd0source_specifications() throws NotLoadedException
 {
   return getPropertyObject("cpd0source_specifications").getModelObjectArrayValue();
 }
}
