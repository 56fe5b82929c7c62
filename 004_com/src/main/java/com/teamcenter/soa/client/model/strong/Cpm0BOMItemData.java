/*
 * Reads quantity and unit data for a BOM item: yield, scrap, minimum, maximum and calculated
 * quantities, fixed and make-up flags, a conversion factor with its target unit, and two code
 * strings. The class computes nothing; each getter returns one stored property as read.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Cpm0BOMItemData extends Cpm0SpecData
{
 public Cpm0BOMItemData( Type type, String uid)
 {
   super( type, uid);
 }
 public double get_cpm0Yield() throws NotLoadedException
 {
   return getPropertyObject("cpm0Yield").getDoubleValue();
 }
 public double get_cpm0AssemblyScrap() throws NotLoadedException
 {
   return getPropertyObject("cpm0AssemblyScrap").getDoubleValue();
 }
 /**
  * Minimum and maximum are independent reads; nothing here checks that the minimum does not exceed
  * the maximum.
  */
 public double get_cpm0MinimumQuantity() throws NotLoadedException
 {
   return getPropertyObject("cpm0MinimumQuantity").getDoubleValue();
 }
 public double get_cpm0MaximumQuantity() throws NotLoadedException
 {
   return getPropertyObject("cpm0MaximumQuantity").getDoubleValue();
 }
 /**
  * The calculated quantity is returned as stored, not worked out here from yield, scrap or the
  * fixed flag.
  */
 public double get_cpm0CalculatedQuantity() throws NotLoadedException
 {
   return getPropertyObject("cpm0CalculatedQuantity").getDoubleValue();
 }
 public boolean get_cpm0IsFixedQuantity() throws NotLoadedException
 {
   return getPropertyObject("cpm0IsFixedQuantity").getBoolValue();
 }
 public boolean get_cpm0IsMakeUpQuantity() throws NotLoadedException
 {
   return getPropertyObject("cpm0IsMakeUpQuantity").getBoolValue();
 }
 /**
  * The factor and cpm0ToUnit are separate properties, so applying the conversion is left to the
  * caller.
  */
 public double get_cpm0ConversionFactor() throws NotLoadedException
 {
   return getPropertyObject("cpm0ConversionFactor").getDoubleValue();
 }
 public UnitOfMeasure get_cpm0ToUnit() throws NotLoadedException
 {
   return (UnitOfMeasure)getPropertyObject("cpm0ToUnit").getModelObjectValue();
 }
 public String get_cpm0Code() throws NotLoadedException
 {
   return getPropertyObject("cpm0Code").getStringValue();
 }
 public String get_cpm0InternationalEquivalent() throws NotLoadedException
 {
   return getPropertyObject("cpm0InternationalEquivalent").getStringValue();
 }
}
