/*
 * Reports whether the reference property named by the first argument is empty on the receiver. The
 * answer is true whenever the value cannot be read. That covers a receiver that is not a
 * TCComponent (no adaptation is tried), a type component, an invalid or uncached name, and any
 * exception, which is logged by message only. Otherwise the answer is true only when the reference
 * is null.
 */
package com.teamcenter.rac.common.testers;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;

import org.apache.log4j.Logger;
import org.eclipse.core.expressions.PropertyTester;

public class TCComponentReferencePropertyNullTester
  extends PropertyTester
{
  public TCComponentReferencePropertyNullTester() {}
  
  public boolean test(Object receiver, String property, Object[] args, Object expectedValue)
  {
    if ((receiver instanceof TCComponent)) {
      try
      {
        TCComponent tcComponent = (TCComponent)receiver;
        String propertyName = (String)args[0];
        if (((tcComponent instanceof TCComponentType)) || (!tcComponent.isValidPropertyName(propertyName)) || (!tcComponent.hasPropertyCached(propertyName)))
        {
          return true;
        }
        return tcComponent.getReferenceProperty(propertyName) == null;
      }
      catch (Exception e) {
        Logger.getLogger(TCComponentReferencePropertyNullTester.class).error(e.getMessage());
        return true;
      }
    }
    
    return true;
  }
}
