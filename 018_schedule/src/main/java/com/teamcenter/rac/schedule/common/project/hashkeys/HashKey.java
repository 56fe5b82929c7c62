package com.teamcenter.rac.schedule.common.project.hashkeys;

import java.io.Serializable;

/** 
 * Serializable key that must supply its own hashCode() and equals( Object ).
 */
public interface HashKey extends Serializable
{
  /**
   * An entry needs a hashCode()
   */
  public int hashCode();
  
  /**
   * An entry needs a equals( Object )
   */
  public boolean equals( Object o );
}
