/*
 * Adds a stock quantity and its UnitOfMeasure to Cpd0MadeFromTemplate; the two are separate reads,
 * and nothing here links the number to the unit or converts it.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Cpd0MadeFromStock extends Cpd0MadeFromTemplate
{
 public Cpd0MadeFromStock( Type type, String uid)
 {
   super( type, uid);
 }
 public double get_cpd0StockQuantity() throws NotLoadedException
 {
   return getPropertyObject("cpd0StockQuantity").getDoubleValue();
 }
 public UnitOfMeasure get_cpd0StockUOM() throws NotLoadedException
 {
   return (UnitOfMeasure)getPropertyObject("cpd0StockUOM").getModelObjectValue();
 }
}
