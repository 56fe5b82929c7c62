/*
 * Answers the "isRemoteObject" property by asking whether the receiver, adapted to a component, is
 * remote. A GDE line defers to its GDE and a BOM line defers to its item; every other component
 * answers for itself. Any other property name leaves the result false. So do a receiver that does
 * not adapt, a missing GDE or item, and a TCException from those lookups.
 */
package com.teamcenter.rac.common.testers;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentGDE;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCException;

import org.apache.log4j.Logger;
import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.runtime.Platform;

public class RemoteObjectTester
  extends PropertyTester
{
  /**
   * This is the only property name the tester answers; for other names the receiver is never
   * adapted.
   */
  private static String PROP_REMOTE_OBJECT = "isRemoteObject";
  
  public RemoteObjectTester() {}
  
  public boolean test(Object receiver, String property, Object[] args, Object expectedValue)
  {
    boolean isRemote = false;
    if ((property != null) && 
      (property.equals(PROP_REMOTE_OBJECT)))
    {
      TCComponent component = (TCComponent)Platform.getAdapterManager().getAdapter(receiver, TCComponent.class);
      if (component != null)
      {
        if ((component instanceof TCComponentGDELine)) {
          try
          {
            TCComponentGDE gde = ((TCComponentGDELine)component).getGDE();
            if (gde != null)
            {
              isRemote = gde.isRemote();
            }
          }
          catch (TCException e)
          {
            // A failure reaching the GDE is logged and leaves isRemote false.
            Logger.getLogger(RemoteObjectTester.class).error(e.getLocalizedMessage(), e);
          }
        }
        else if ((component instanceof TCComponentBOMLine))
        {
          try
          {
            // A BOM line's remoteness is taken from its item; a null item keeps the result false.
            TCComponentItem item = ((TCComponentBOMLine)component).getItem();
            if (item != null)
            {
              isRemote = item.isRemote();
            }
          }
          catch (TCException e)
          {
            Logger.getLogger(RemoteObjectTester.class).error(e.getLocalizedMessage(), e);
          }
        }
        else
        {
          // Any component that is neither a GDE line nor a BOM line reports its own remote flag.
          isRemote = component.isRemote();
        }
      }
    }
    return isRemote;
  }
}
