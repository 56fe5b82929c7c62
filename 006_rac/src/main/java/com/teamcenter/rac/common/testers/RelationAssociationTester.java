/*
 * Decides whether the receiver's context names a property whose descriptor on the parent's type
 * has type code 3. The receiver is adapted to a component context. That context's object is taken
 * as the property name, and its parent is adapted to a component. Missing names, parents or
 * descriptors, and a TCException during the lookup, all give false.
 */
package com.teamcenter.rac.common.testers;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.util.AdapterUtil;

import org.apache.log4j.Logger;
import org.eclipse.core.expressions.PropertyTester;

public class RelationAssociationTester
  extends PropertyTester
{
  public RelationAssociationTester() {}
  
  public boolean test(Object receiver, String property, Object[] args, Object expectedValue)
  {
    AIFComponentContext aRCContext = AdapterUtil.getAdapter(receiver, AIFComponentContext.class);
    
    if (aRCContext != null)
    {
      // The context object must be a String or null; any other type throws a ClassCastException,
      // which is not caught in this method.
      String propertyName = (String)aRCContext.getContext();
      
      TCComponent parentComp = AdapterUtil.getAdapter(aRCContext.getParentComponent(), TCComponent.class);
      if ((propertyName == null) || (propertyName.isEmpty()) || (parentComp == null)) {
        return false;
      }
      
      TCPropertyDescriptor descriptor = null;
      try {
        // A pseudo folder's property is looked up on its owning component's type instead of the
        // folder's own type.
        if ((parentComp instanceof TCComponentPseudoFolder))
        {

          descriptor = ((TCComponentPseudoFolder)parentComp).getOwningComponent().getTypeComponent().getPropertyDescriptor(propertyName);

        }
        else
        {
          descriptor = parentComp.getTypeComponent().getPropertyDescriptor(propertyName);
        }
        if (descriptor == null) { return false;
        }
        if (3 == descriptor.getType2())
        {
          return true;
        }
      }
      catch (TCException tce)
      {
        // Lookup failures are logged only at debug level and fall through to false.
        Logger.getLogger(RelationAssociationTester.class).debug(tce.getLocalizedMessage(), tce);
      }
    }
    return false;
  }
}
