/*
 * Reads the properties of a positioned subset element: its Cpd0CollaborativeDesign source, a cs
 * id, edit and change contexts, reuse and configuration references, parts-list and where-used
 * flags, and a BOM view revision. Cpd0DesignSubsetInstance returns objects of this class from
 * get_cpd0reuse_element. Every getter performs one independent property lookup through the
 * inherited getPropertyObject.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Cpd0DesignSubsetElement extends Mdl0PositionedModelElement
{
 public Cpd0DesignSubsetElement( Type type, String uid)
 {
   super( type, uid);
 }
 /**
  * A stored source of any class other than Cpd0CollaborativeDesign makes this cast throw
  * ClassCastException.
  */
 public Cpd0CollaborativeDesign get_cpd0source_object() throws NotLoadedException
 {
   return (Cpd0CollaborativeDesign)getPropertyObject("cpd0source_object").getModelObjectValue();
 }
 public String get_cpd0cs_id() throws NotLoadedException
 {
   return getPropertyObject("cpd0cs_id").getStringValue();
 }
 /**
  * The edit context is cast to WorkspaceObject, as is the change context below.
  */
 public WorkspaceObject get_cpd0EditContext() throws NotLoadedException
 {
   return (WorkspaceObject)getPropertyObject("cpd0EditContext").getModelObjectValue();
 }
 public ModelObject get_cpd0instance() throws NotLoadedException
 {
   return getPropertyObject("cpd0instance").getModelObjectValue();
 }
 public ModelObject get_cpd0workset_revision() throws NotLoadedException
 {
   return getPropertyObject("cpd0workset_revision").getModelObjectValue();
 }
 public ModelObject get_cpd0reuseInput() throws NotLoadedException
 {
   return getPropertyObject("cpd0reuseInput").getModelObjectValue();
 }
 public ModelObject get_cpd0ConfiguredSourceObject() throws NotLoadedException
 {
   return getPropertyObject("cpd0ConfiguredSourceObject").getModelObjectValue();
 }
 public boolean get_cpd0ReportInWhereUsed() throws NotLoadedException
 {
   return getPropertyObject("cpd0ReportInWhereUsed").getBoolValue();
 }
 public boolean get_cpd0IncludeInPartsList() throws NotLoadedException
 {
   return getPropertyObject("cpd0IncludeInPartsList").getBoolValue();
 }
 /**
  * Same property name and return type as Cpd0WorksetModel.get_cpd0bvr, but read from this
  * element's own property.
  */
 public PSBOMViewRevision get_cpd0bvr() throws NotLoadedException
 {
   return (PSBOMViewRevision)getPropertyObject("cpd0bvr").getModelObjectValue();
 }
 /**
  * The change context and its mode are two separate properties; this class neither pairs nor
  * validates them, so reading one does not fetch the other.
  */
 public WorkspaceObject get_cpd0ChangeContext() throws NotLoadedException
 {
   return (WorkspaceObject)getPropertyObject("cpd0ChangeContext").getModelObjectValue();
 }
 public String get_cpd0ChangeContextMode() throws NotLoadedException
 {
   return getPropertyObject("cpd0ChangeContextMode").getStringValue();
 }
 /**
  * Source id, name and type are stored strings of their own, read without going through
  * get_cpd0source_object.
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
