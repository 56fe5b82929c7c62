/*
 * Gives typed read access to the properties of a hierarchy node held in the client model. The
 * class keeps no fields of its own: the constructor hands type and uid to Ptn0Partition, and each
 * getter asks the inherited getPropertyObject for one named property and converts it with the
 * matching typed accessor. Every getter declares NotLoadedException, so callers must catch or pass
 * it on.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Cls0HierarchyNode extends Ptn0Partition
{
 public Cls0HierarchyNode( Type type, String uid)
 {
   super( type, uid);
 }
 /**
  * The referenced object is cast to Cls0HierarchyView, so a stored object of another class makes
  * this throw ClassCastException; a null reference passes through the cast unchanged.
  */
 public Cls0HierarchyView get_cls0hierarchy_view() throws NotLoadedException
 {
   return (Cls0HierarchyView)getPropertyObject("cls0hierarchy_view").getModelObjectValue();
 }
 /**
  * Returned as a primitive int, so the result can never be null; the index is read as stored, not
  * worked out here.
  */
 public int get_cls0level_sort_index() throws NotLoadedException
 {
   return getPropertyObject("cls0level_sort_index").getIntValue();
 }
 public boolean get_cls0is_leaf_node() throws NotLoadedException
 {
   return getPropertyObject("cls0is_leaf_node").getBoolValue();
 }
 /**
  * The ancestors come back as strings, not model objects; nothing here resolves them to nodes.
  */
 public String[] get_cls0ancestors() throws NotLoadedException
 {
   return getPropertyObject("cls0ancestors").getStringArrayValue();
 }
 public String get_cls0SourceStandard() throws NotLoadedException
 {
   return getPropertyObject("cls0SourceStandard").getStringValue();
 }
 public String get_cls0NodeId() throws NotLoadedException
 {
   return getPropertyObject("cls0NodeId").getStringValue();
 }
 public String get_cls0NodeNamespace() throws NotLoadedException
 {
   return getPropertyObject("cls0NodeNamespace").getStringValue();
 }
 public boolean get_cls0is_abstract() throws NotLoadedException
 {
   return getPropertyObject("cls0is_abstract").getBoolValue();
 }
 public boolean get_cls0multiple_classification() throws NotLoadedException
 {
   return getPropertyObject("cls0multiple_classification").getBoolValue();
 }
 public boolean get_cls0filter_by_read_access() throws NotLoadedException
 {
   return getPropertyObject("cls0filter_by_read_access").getBoolValue();
 }
 public boolean get_cls0is_assembly() throws NotLoadedException
 {
   return getPropertyObject("cls0is_assembly").getBoolValue();
 }
 /**
  * Instance and child counts are stored properties; this class counts nothing and does not check
  * either value against cls0is_leaf_node.
  */
 public int get_cls0instance_count() throws NotLoadedException
 {
   return getPropertyObject("cls0instance_count").getIntValue();
 }
 public int get_cls0child_count() throws NotLoadedException
 {
   return getPropertyObject("cls0child_count").getIntValue();
 }
 public boolean get_cls0classify_in_replica() throws NotLoadedException
 {
   return getPropertyObject("cls0classify_in_replica").getBoolValue();
 }
 /**
  * Image and icon are returned as plain ModelObject with no cast, so any object class the property
  * holds is accepted.
  */
 public ModelObject get_cls0image() throws NotLoadedException
 {
   return getPropertyObject("cls0image").getModelObjectValue();
 }
 public ModelObject get_cls0icon() throws NotLoadedException
 {
   return getPropertyObject("cls0icon").getModelObjectValue();
 }
}
