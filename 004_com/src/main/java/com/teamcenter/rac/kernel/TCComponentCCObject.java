/*
 * CC object component that hands saveAs to its type component and reads related components through
 * the structure_contexts property.
 */
package com.teamcenter.rac.kernel;

public class TCComponentCCObject extends TCComponent
{
  /**
   * getTypeComponent must return a TCComponentCCObjectType for this cast to succeed.
   */
  public TCComponentCCObject saveAs(String name, String description)
    throws TCException
  {
    TCComponentCCObjectType ccObjectType = (TCComponentCCObjectType)getTypeComponent();
    return ccObjectType.saveAs(this, name, description);
  }

  public TCComponent[] getStructureContexts()
    throws TCException
  {
    return getRelatedComponents("structure_contexts");
  }
}
