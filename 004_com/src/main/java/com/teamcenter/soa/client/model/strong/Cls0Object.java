/*
 * Exposes one property, cls0properties, on top of Cls0ClassBase and casts it to Icm0; the
 * constructor only forwards type and uid.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Cls0Object extends Cls0ClassBase
{
 public Cls0Object( Type type, String uid)
 {
   super( type, uid);
 }
 public Icm0 get_cls0properties() throws NotLoadedException
 {
   return (Icm0)getPropertyObject("cls0properties").getModelObjectValue();
 }
}
