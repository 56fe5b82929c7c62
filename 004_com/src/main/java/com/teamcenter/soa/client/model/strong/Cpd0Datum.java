/*
 * Reads the geometry of a datum from the model: per-axis control flags, a control direction, a
 * section plane name, plane normal and axis direction components, and a position array. Each value
 * is its own fetch through the inherited getPropertyObject, so building a full normal or axis
 * vector takes three calls, any of which can throw NotLoadedException.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Cpd0Datum extends Cpd0DesignFeature
{
 public Cpd0Datum( Type type, String uid)
 {
   super( type, uid);
 }
 /**
  * The three axis flags are independent booleans; nothing here keeps them consistent with the
  * string from get_cpd0control_direction.
  */
 public boolean get_cpd0controls_in_x_direction() throws NotLoadedException
 {
   return getPropertyObject("cpd0controls_in_x_direction").getBoolValue();
 }
 public boolean get_cpd0controls_in_y_direction() throws NotLoadedException
 {
   return getPropertyObject("cpd0controls_in_y_direction").getBoolValue();
 }
 public boolean get_cpd0controls_in_z_direction() throws NotLoadedException
 {
   return getPropertyObject("cpd0controls_in_z_direction").getBoolValue();
 }
 public Cpd0ShapeDesignRevision get_cpd0source_object() throws NotLoadedException
 {
   return (Cpd0ShapeDesignRevision)getPropertyObject("cpd0source_object").getModelObjectValue();
 }
 public String get_cpd0control_direction() throws NotLoadedException
 {
   return getPropertyObject("cpd0control_direction").getStringValue();
 }
 public String get_cpd0section_plane_name() throws NotLoadedException
 {
   return getPropertyObject("cpd0section_plane_name").getStringValue();
 }
 /**
  * Components come back as primitive doubles one by one; the class neither normalises the vector
  * nor checks its length.
  */
 public double get_cpd0plane_normal_x() throws NotLoadedException
 {
   return getPropertyObject("cpd0plane_normal_x").getDoubleValue();
 }
 public double get_cpd0plane_normal_y() throws NotLoadedException
 {
   return getPropertyObject("cpd0plane_normal_y").getDoubleValue();
 }
 public double get_cpd0plane_normal_z() throws NotLoadedException
 {
   return getPropertyObject("cpd0plane_normal_z").getDoubleValue();
 }
 public double get_cpd0axis_direction_x() throws NotLoadedException
 {
   return getPropertyObject("cpd0axis_direction_x").getDoubleValue();
 }
 public double get_cpd0axis_direction_y() throws NotLoadedException
 {
   return getPropertyObject("cpd0axis_direction_y").getDoubleValue();
 }
 public String get_cpd0derived() throws NotLoadedException
 {
   return getPropertyObject("cpd0derived").getStringValue();
 }
 public double get_cpd0axis_direction_z() throws NotLoadedException
 {
   return getPropertyObject("cpd0axis_direction_z").getDoubleValue();
 }
 /**
  * Unlike the normal and axis components, the position comes back as a single double array whose
  * length is not checked here.
  */
 public double[] get_cpd0position() throws NotLoadedException
 {
   return getPropertyObject("cpd0position").getDoubleArrayValue();
 }
}
