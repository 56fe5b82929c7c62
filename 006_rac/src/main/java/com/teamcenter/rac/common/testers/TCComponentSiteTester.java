/*
 * Answers "siteProperty" with true when the receiver, adapted to a component, has an empty
 * owning_site value. Other property names, a receiver that does not adapt, and a TCException while
 * reading the value all give false.
 */
package com.teamcenter.rac.common.testers;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;

import org.apache.log4j.Logger;
import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.runtime.Platform;

public class TCComponentSiteTester
  extends PropertyTester
{
  /**
   * A shared logger; failures are recorded under the exception's class name.
   */
  private static final Logger logger = Logger.getLogger(TCComponentSiteTester.class);
  
  public TCComponentSiteTester() {}
  
  public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
    boolean result = false;
    
    if ("siteProperty".equals(property)) {
      TCComponent tcComponent = (TCComponent)Platform.getAdapterManager().getAdapter(receiver, TCComponent.class);
      if (tcComponent != null) {
        Object sitesValue = null;
        try {
          // The display value is checked only for emptiness, so any non-empty site string gives
          // false.
          String owningSite = tcComponent.getProperty("owning_site");
          if (owningSite.isEmpty())
            result = true;
        } catch (TCException e) {
          logger.error(e.getClass().getName(), e);
        }
      }
    }
    
    return result;
  }
}
