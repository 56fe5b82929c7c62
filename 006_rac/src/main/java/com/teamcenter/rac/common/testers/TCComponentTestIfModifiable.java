/*
 * Reports whether the receiver, adapted to a component, may be modified, by returning its
 * okToModify answer. The test's property, arguments and expected value are all ignored. A receiver
 * that does not adapt, or a TCException, gives false, and the exception is logged under its class
 * name.
 */
package com.teamcenter.rac.common.testers;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.AdapterUtil;

import org.apache.log4j.Logger;
import org.eclipse.core.expressions.PropertyTester;

public class TCComponentTestIfModifiable
  extends PropertyTester
{
  private static final Logger logger = Logger.getLogger(TCComponentTestIfModifiable.class);
  
  public TCComponentTestIfModifiable() {}
  
  public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
    TCComponent tcComponent = (TCComponent)AdapterUtil.getAdapter(receiver, TCComponent.class);
    if (tcComponent != null) {
      try {
        return tcComponent.okToModify();
      }
      catch (TCException e)
      {
        logger.error(e.getClass().getName(), e);
      }
    }
    
    return false;
  }
}
