/*
 * Declares a service contract that creates a transient criteria component from a configuration
 * view, and updates a given one.
 */
package com.teamcenter.rac.kernel.variants;

import com.teamcenter.rac.kernel.TCComponent;

public abstract interface IConfiguratorCriteriaService
{
  public abstract TCComponent createTransientConfiguratorCriteria(IConfigurationView configurationView)
    throws Exception;
  
  /**
   * Returns nothing, so any result must show up in the passed criteria component.
   */
  public abstract void updateTransientConfiguratorCriteria(IConfigurationView configurationView, TCComponent criteria)
    throws Exception;
}
