/*
 * Type object for GDEs, built on the form type. It creates GDE types and GDE objects and lists GDE
 * type names through the ICCTGDE stub. Each create turns the stub's two out-holders into a
 * component, fires a create event and returns it. Any exception is rethrown via
 * TCComponent.handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTGDE;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeqValue_u;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

public class TCComponentGDEType extends TCComponentFormType
{
  public TCComponentGDEType createGDEType(String typeName, String parentTypeName, int flags, TCComponentViewType[] viewTypes)
    throws TCException
  {
    StringHolder holder1 = new StringHolder();
    StringHolder holder2 = new StringHolder();
    try
    {
      // View types are sent by uid in array order, and an empty array sends none. A null array
      // fails inside the try and comes out as TCException.
      String[] viewTypeUids = new String[viewTypes.length];
      uidSeqValue_u uidSeq = new uidSeqValue_u();
      uidSeq.__default();
      if (viewTypes.length > 0)
      {
        for (int i = 0; i < viewTypes.length; i++)
        {
          viewTypeUids[i] = viewTypes[i].getUid();
        }
      }
      ((ICCTGDE)getStub()).createGDEType(typeName, parentTypeName, flags, viewTypeUids, holder1, holder2);
    }
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
    TCComponentGDEType gdeType = (TCComponentGDEType)getTCComponent(holder1, holder2);
    gdeType.fireComponentCreateEvent();

    return gdeType;
  }

  public TCComponentGDE createGDE(String name, String description, String type)
    throws TCException
  {
    StringHolder holder1 = new StringHolder();
    StringHolder holder2 = new StringHolder();
    try
    {
      ((ICCTGDE)getStub()).createGDE(name, description, type, holder1, holder2);
    }
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
    TCComponentGDE gde = (TCComponentGDE)getTCComponent(holder1, holder2);
    // Listeners are told of the new GDE before it is returned.
    gde.fireComponentCreateEvent();

    return gde;
  }

  public String[] getTypeNames()
    throws TCException
  {
    String[] typeNames = null;
    try
    {
      uidSeqValue_uHolder holder1 = new uidSeqValue_uHolder();
      uidSeqValue_uHolder holder2 = new uidSeqValue_uHolder();
      ((ICCTGDE)getStub()).getGDETypes(holder1, holder2);
      // Type names come back in the order the stub lists the GDE types.
      TCComponent[] types = componentArray(holder1, holder2);
      typeNames = new String[types.length];
      for (int i = 0; i < types.length; i++)
      {
        typeNames[i] = types[i].getType();
      }
      return typeNames;
    }
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
  }
}
