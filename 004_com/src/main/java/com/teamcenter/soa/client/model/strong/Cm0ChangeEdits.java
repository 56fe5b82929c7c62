/*
 * Holds two references read through the inherited getPropertyObject, one cast to
 * ChangeItemRevision and one to WorkspaceObject. Cm0PropertyEdit objects point to an object of
 * this class through their cm0ChangeEdits property.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Cm0ChangeEdits extends POM_object
{
 public Cm0ChangeEdits( Type type, String uid)
 {
   super( type, uid);
 }
 public ChangeItemRevision get_cm0ChangeObject() throws NotLoadedException
 {
   return (ChangeItemRevision)getPropertyObject("cm0ChangeObject").getModelObjectValue();
 }
 public WorkspaceObject get_cm0UpdatedObject() throws NotLoadedException
 {
   return (WorkspaceObject)getPropertyObject("cm0UpdatedObject").getModelObjectValue();
 }
}
