/*
 * Tests a dataset's check-out-for-signing state against a boolean expected value. The check-out
 * property fnd0IsCheckOutForSign is compared with that boolean whenever its name is valid. The
 * exception is a dataset whose cached fnd0IsSignable reads false or is absent. In the remaining
 * cases, including non-datasets and receivers that adapt to nothing, the method returns the
 * negation of the expected value. A null expected value returns false, and exceptions are logged
 * and return false.
 */
package com.teamcenter.rac.common.testers;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCProperty;

import org.apache.log4j.Logger;
import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.runtime.Platform;

public class SigningStateTester
  extends PropertyTester
{
  public SigningStateTester() {}
  
  public boolean test(Object receiver, String property, Object[] args, Object expectedValue)
  {
    boolean retVal = false;
    try
    {
      if (expectedValue == null)
      {
        return false;
      }
      TCComponent component = Platform.getAdapterManager().getAdapter(receiver, TCComponent.class);
      // Boolean.parseBoolean ignores case, and the string is trimmed first. So " TRUE " parses to
      // true, while "yes" parses to false.
      boolean expectedValueBoolean = Boolean.parseBoolean(expectedValue.toString().trim());
      if ((component instanceof TCComponentDataset))
      {
        TCProperty signPropertyProxy = null;
        String propertyName = "fnd0IsSignable";
        // Signability is consulted only when it is already cached; otherwise the check-out
        // property is tested directly further down.
        if ((component.isValidPropertyName(propertyName)) && (component.hasPropertyCached(propertyName)))
        {
          signPropertyProxy = component.getTCProperty(propertyName);
          if ((signPropertyProxy != null) && (signPropertyProxy.getLogicalValue()))
          {

            String checkOutStatePropertyName = "fnd0IsCheckOutForSign";
            if (component.isValidPropertyName(checkOutStatePropertyName))
            {
              TCProperty expectationProxy = component.getTCProperty(checkOutStatePropertyName);
              // A null property proxy leaves retVal false whatever the expected value is.
              if ((expectationProxy != null) && (expectedValueBoolean == expectationProxy.getLogicalValue()))
              {
                retVal = true;
              }
            }
            else
            {
              return !expectedValueBoolean;
            }
            
            return retVal;
          }
          // A dataset that reads as not signable is treated as not checked out for signing.
          // Expected false then gives true, and expected true gives false.
          return !expectedValueBoolean;
        }
        

        String checkOutStatePropertyName = "fnd0IsCheckOutForSign";
        if (component.isValidPropertyName(checkOutStatePropertyName))
        {
          TCProperty expectationProxy = component.getTCProperty(checkOutStatePropertyName);
          if ((expectationProxy != null) && (expectedValueBoolean == expectationProxy.getLogicalValue()))
          {
            retVal = true;
          }
        }
        else
        {
          return !expectedValueBoolean;
        }
        
        return retVal;
      }
      return !expectedValueBoolean;
    }
    catch (Exception exception)
    {
      Logger.getLogger(SigningStateTester.class).error(exception.getLocalizedMessage(), exception);
    }
    return retVal;
  }
}
