/*
 * Evaluates the "property" test. Every property named in args must match the expected value on the
 * receiver, adapted to a component. The loop in test stops at the first name that fails.
 * testSingleProperty compares each name according to the type code of its property description:
 * one code is read as an integer, one as a logical value, and all others as strings. Check-out
 * property names trigger a failing assertion. Any throwable, that assertion included, sets the
 * result to false and is logged with the call's inputs.
 */
package com.teamcenter.rac.common.testers;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.soa.client.model.PropertyDescription;

import org.apache.log4j.Logger;
import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.Platform;

public class TCComponentPropertyValueTester
  extends PropertyTester
{
  public TCComponentPropertyValueTester() {}
  
  public boolean test(Object receiver, String property, Object[] args, Object expectedValue)
  {
    boolean propTestedOk = false;
    try
    {
      // Any other property name, null args or empty args leave the result false.
      if (("property".equals(property)) && (args != null) && (args.length > 0))
      {
        TCComponent tcComponent = Platform.getAdapterManager().getAdapter(receiver, TCComponent.class);
        if (tcComponent != null)
        {
          // The result starts as true so the loop runs. With args {"a","b"}, a failing "a" ends
          // the loop before "b" is read.
          propTestedOk = true;
          for (int i = 0; (i < args.length) && (propTestedOk); i++)
          {
            String propertyName = (String)args[i];
            if (("checked_out".equals(propertyName)) || ("bl_rev_checked_out".equals(propertyName)) || ("me_cl_checked_out".equals(propertyName)))
            {
              // isTrue(false) always throws here; the catch below turns that into a false result
              // and an error log naming the other tester.
              Assert.isTrue(false, "Use check out property tester instead.\n<test property=\"com.teamcenter.rac.kernel.TCComponent.checkOutState\" value=\"Y\"/>");
            }
            

            // Names are trimmed, so the argument " name " tests the property "name".
            propTestedOk = testSingleProperty(tcComponent, propertyName.trim(), expectedValue);
          }
        }
      }
    }
    catch (Throwable e)
    {
      propTestedOk = false;
      StringBuilder builder = new StringBuilder("Failure in property tester: ");
      builder.append(e.getLocalizedMessage()).append('\n');
      builder.append("\treceiver=").append(receiver).append('\n');
      builder.append("\tproperty=").append(property).append('\n');
      int i = 0;
      for (Object obj : args)
      {
        // Indices here start at 0, so arg[0] is args[0].
        builder.append("\targ[").append(i++).append("]=").append(obj).append('\n');
      }
      builder.append("\texpectedValue=").append(expectedValue);
      
      if (((e instanceof TCException)) && (((TCException)e).isInvalidTag()))
      {
        Logger.getLogger(TCComponentPropertyValueTester.class).debug(builder, e);
      }
      else
      {
        Logger.getLogger(TCComponentPropertyValueTester.class).error(builder, e);
      }
    }
    
    return propTestedOk;
  }
  
  /**
   * Returns false without reading a value when the name is invalid, the component is a type
   * component, or the property is not cached. An uncached property therefore never matches.
   */
  private boolean testSingleProperty(TCComponent component, String propertyName, Object expectedValue) throws TCException
  {
    Assert.isNotNull(component, "Component being tested cannot be null");
    Assert.isNotNull(propertyName, "Name of the property tested cannot be null");
    
    boolean result = false;
    if ((component.isValidPropertyName(propertyName)) && (!(component instanceof TCComponentType)) && (component.hasPropertyCached(propertyName)))
    {
      PropertyDescription propertyDescription = (PropertyDescription)component.getTypeComponent().getPropDesc(propertyName);
      switch (propertyDescription.getType())
      {
      // Code 5 is compared through getIntProperty. Expected "42" matches an int value of 42, and a
      // null expected value leaves false. A non-numeric expected value throws
      // NumberFormatException, which test catches.
      case 5: 
        if (expectedValue != null)
        {
          int expVal = Integer.valueOf(expectedValue.toString()).intValue();
          result = expVal == component.getIntProperty(propertyName);
        }
        
        break;
      case 6: 
        // Code 6 reads a logical value. An expected value that does not parse as true inverts it,
        // so expected "false" matches a false property. A null expected value requires true.
        boolean val = component.getLogicalProperty(propertyName);
        if ((expectedValue != null) && (!Boolean.valueOf(expectedValue.toString()).booleanValue()))
        {
          val = !val;
        }
        result = val;
        break;
      default: 
        // Other types compare the property string with the trimmed expected value; the property
        // string itself is not trimmed.
        String componentProp = component.getProperty(propertyName);
        if ((componentProp != null) && (expectedValue.toString().trim().equals(componentProp)))
        {
          result = true;
        }
        break;
      }
    }
    return result;
  }
}
