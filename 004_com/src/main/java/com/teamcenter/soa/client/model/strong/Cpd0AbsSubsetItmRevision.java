/*
 * Extends ItemRevision with read-only accessors for cpd0 properties. Source and edit context
 * references are cast to Mdl0ApplicationModel and WorkspaceObject, while cpd0instance,
 * cpd0ConfiguredSourceObject and cpd0reuseInput stay plain ModelObject. Cpd0SubsetItemInstance
 * returns objects of this class from its get_cpd0reuse_element.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Cpd0AbsSubsetItmRevision extends ItemRevision
{
 public Cpd0AbsSubsetItmRevision( Type type, String uid)
 {
   super( type, uid);
 }
 /**
  * The cast throws ClassCastException if the stored source object is not a Mdl0ApplicationModel.
  */
 public Mdl0ApplicationModel get_cpd0source_object() throws NotLoadedException
 {
   return (Mdl0ApplicationModel)getPropertyObject("cpd0source_object").getModelObjectValue();
 }
 public String get_cpd0InclusionMode() throws NotLoadedException
 {
   return getPropertyObject("cpd0InclusionMode").getStringValue();
 }
 public WorkspaceObject get_cpd0EditContext() throws NotLoadedException
 {
   return (WorkspaceObject)getPropertyObject("cpd0EditContext").getModelObjectValue();
 }
 public ModelObject get_cpd0instance() throws NotLoadedException
 {
   return getPropertyObject("cpd0instance").getModelObjectValue();
 }
 public ModelObject get_cpd0ConfiguredSourceObject() throws NotLoadedException
 {
   return getPropertyObject("cpd0ConfiguredSourceObject").getModelObjectValue();
 }
 public ModelObject get_cpd0reuseInput() throws NotLoadedException
 {
   return getPropertyObject("cpd0reuseInput").getModelObjectValue();
 }
 public boolean get_cpd0ReportInWhereUsed() throws NotLoadedException
 {
   return getPropertyObject("cpd0ReportInWhereUsed").getBoolValue();
 }
 /**
  * Source id, name and type are separate string properties read on their own, so reading them does
  * not go through the cast in get_cpd0source_object.
  */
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
}
