/*
 * Read-only property source that only exposes the descriptor array given at construction. The
 * definition argument is not kept, values come back as null, nothing is ever reported as set, and
 * set and reset calls are no-ops.
 */
package com.teamcenter.rac.ui.commands.providers;

import com.teamcenter.rac.common.create.IBOCreateDefinition;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;

public class CreateRenderingPropertySource implements IPropertySource
{

   private final IPropertyDescriptor[] descriptors;

   public CreateRenderingPropertySource(IBOCreateDefinition bodef, IPropertyDescriptor[] descriptors)
   {
      // The array is stored by reference, so later changes to the caller's array show through
      // here.
      this.descriptors = descriptors;
   }

   public IPropertyDescriptor[] getPropertyDescriptors()
   {
      return descriptors;
   }

   public Object getPropertyValue(Object id)
   {
      return null;
   }

   public boolean isPropertySet(Object id)
   {
      return false;
   }

   public void resetPropertyValue(Object id)
   {
   }

   public void setPropertyValue(Object id, Object value)
   {
   }

   public Object getEditableValue()
   {
      return null;
   }

}
