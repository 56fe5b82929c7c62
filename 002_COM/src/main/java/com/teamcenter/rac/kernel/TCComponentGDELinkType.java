/*
 * Type object for GDE links that reuses the GDE type's methods but routes creation to
 * link-specific stub calls. createGDE is overridden, so any caller holding this as a
 * TCComponentGDEType gets a link back. Each create wraps stub errors with
 * TCComponent.handleException and fires a create event on the new object.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTGDELink;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

public class TCComponentGDELinkType extends TCComponentGDEType
{
  public TCComponentGDE createGDE(String name, String description, String type)
    throws TCException
  {
    return createGDELink(name, description, type);
  }

  public TCComponentGDELink createGDELink(String name, String description, String type)
    throws TCException
  {
    StringHolder holder1 = new StringHolder();
    StringHolder holder2 = new StringHolder();
    // The stub cast happens outside the try, so a stub of another type fails with
    // ClassCastException rather than TCException.
    ICCTGDELink stub = (ICCTGDELink)getStub();
    try
    {
      stub.createGDELink(name, description, type, holder1, holder2);
    }
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
    TCComponentGDELink gdeLink = (TCComponentGDELink)getTCComponent(holder1, holder2);
    gdeLink.fireComponentCreateEvent();

    return gdeLink;
  }

  public String[] getTypeNames()
    throws TCException
  {
    try
    {
      uidSeqValue_uHolder holder1 = new uidSeqValue_uHolder();
      uidSeqValue_uHolder holder2 = new uidSeqValue_uHolder();

      ((ICCTGDELink)getStub()).getGDELinkTypes(holder1, holder2);
      // componentArray turns the two holder sequences into components, and each entry's type name
      // is returned in the same order.
      TCComponent[] types = componentArray(holder1, holder2);

      String[] typeNames = new String[types.length];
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

  public TCComponentGDELinkType createGDELinkType(String typeName, String parentTypeName)
    throws TCException
  {
    StringHolder holder1 = new StringHolder();
    StringHolder holder2 = new StringHolder();
    try
    {
      ((ICCTGDELink)getStub()).createGDELinkType(typeName, parentTypeName, holder1, holder2);
    }
    catch (Exception e)
    {
      throw TCComponent.handleException(e);
    }
    TCComponentGDELinkType linkType = (TCComponentGDELinkType)getTCComponent(holder1, holder2);
    // Listeners are told of the new link type before it is returned.
    linkType.fireComponentCreateEvent();

    return linkType;
  }
}
