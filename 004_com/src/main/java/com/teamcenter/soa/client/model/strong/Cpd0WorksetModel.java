/*
 * Holds one reference, cpd0bvr, read through the inherited getPropertyObject and cast to
 * PSBOMViewRevision; a stored object of another class throws ClassCastException.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Cpd0WorksetModel extends POM_object
{
 public Cpd0WorksetModel( Type type, String uid)
 {
   super( type, uid);
 }
 public PSBOMViewRevision get_cpd0bvr() throws NotLoadedException
 {
   return (PSBOMViewRevision)getPropertyObject("cpd0bvr").getModelObjectValue();
 }
}
