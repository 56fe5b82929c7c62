/*
 * Answers "hasChildren" for the receiver adapted to a component. A BOM line answers through its
 * own hasChildren. Any other component answers true only if its children list is already loaded
 * and non-empty. Other property names give false. Any throwable is logged with the receiver,
 * property, arguments and expected value. Invalid-tag TCExceptions go to debug, and everything
 * else goes to error.
 */
package com.teamcenter.rac.common.testers;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;

import org.apache.log4j.Logger;
import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.runtime.Platform;

public class TCComponentHierarchyTester
  extends PropertyTester
{
  public TCComponentHierarchyTester() {}
  
  public boolean test(Object receiver, String property, Object[] args, Object expectedValue)
  {
    try
    {
      if ("hasChildren".equals(property))
      {
        TCComponent tcComponent = Platform.getAdapterManager().getAdapter(receiver, TCComponent.class);
        if ((tcComponent instanceof TCComponentBOMLine))
        {
          return ((TCComponentBOMLine)tcComponent).hasChildren();
        }
        
        // An unloaded children list counts as childless, and the count is read only for a list
        // that is already loaded.
        if (!tcComponent.isChildrenListLoaded())
        {
          return false;
        }
        if (tcComponent.getChildrenCount() > 0)
        {
          return true;
        }
      }
    }
    catch (Throwable e)
    {
      StringBuilder builder = new StringBuilder("Failure in property tester: ");
      builder.append(e.getLocalizedMessage()).append('\n');
      builder.append("\treceiver=").append(receiver).append('\n');
      builder.append("\tproperty=").append(property).append('\n');
      int i = 0;
      for (Object obj : args)
      {
        // Indices in the message start at 1, because of the pre-increment: arg[1] is args[0].
        builder.append("\targ[").append(++i).append("]=").append(obj).append('\n');
      }
      builder.append("\texpectedValue=").append(expectedValue);
      
      if (((e instanceof TCException)) && (((TCException)e).isInvalidTag()))
      {
        Logger.getLogger(TCComponentHierarchyTester.class).debug(builder, e);
      }
      else
      {
        Logger.getLogger(TCComponentHierarchyTester.class).error(builder, e);
      }
    }
    
    return false;
  }
}
