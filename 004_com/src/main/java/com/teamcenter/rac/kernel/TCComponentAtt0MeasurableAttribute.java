/*
 * Component subclass whose only member is an empty public constructor.
 */
package com.teamcenter.rac.kernel;

public class TCComponentAtt0MeasurableAttribute extends TCComponent
{
  public TCComponentAtt0MeasurableAttribute()
  {
  }
}
