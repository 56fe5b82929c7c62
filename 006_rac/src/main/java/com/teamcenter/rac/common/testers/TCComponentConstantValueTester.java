/*
 * Compares a constant on the receiver's type with the expected value. The type is the receiver
 * itself when it is a type component, and otherwise its type component. A first argument, when
 * given, names a constant whose value is another type's name, and that type is used instead. The
 * constant named by the test's property is then read. With no expected value it must parse as
 * true; otherwise it must equal the expected value.
 */
package com.teamcenter.rac.common.testers;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.AdapterUtil;

import org.apache.log4j.Logger;
import org.eclipse.core.expressions.PropertyTester;

public class TCComponentConstantValueTester
  extends PropertyTester
{
  public TCComponentConstantValueTester() {}
  
  public boolean test(Object receiver, String property, Object[] args, Object expectedValue)
  {
    TCComponent tcComponent = AdapterUtil.getAdapter(receiver, TCComponent.class);
    if (tcComponent == null)
    {
      return false;
    }
    
    TCComponentType typeComp = tcComponent instanceof TCComponentType ? (TCComponentType)tcComponent : tcComponent.getTypeComponent();
    if ((args != null) && (args.length > 0))
    {
      // Example: args {"X"} where constant X holds "TypeB" switches to TypeB's type component. A
      // null constant keeps the original type. A TCException is logged and also keeps the
      // original, because the assignment never happens.
      String newType = typeComp.getConstant((String)args[0]);
      if (newType != null)
      {
        try
        {
          typeComp = tcComponent.getSession().getTypeComponent(newType);
        }
        catch (TCException e)
        {
          Logger.getLogger(TCComponentConstantValueTester.class).error(e.getLocalizedMessage(), e);
        }
      }
    }
    if (typeComp != null)
    {
      String constantValue = typeComp.getConstant(property);
      
      if (expectedValue == null)
      {
        // A null or non-"true" constant yields false.
        return Boolean.parseBoolean(constantValue);
      }
      
      // The expected object's own equals is used, so only a String equal to the constant matches.
      return expectedValue.equals(constantValue);
    }
    
    return false;
  }
}
