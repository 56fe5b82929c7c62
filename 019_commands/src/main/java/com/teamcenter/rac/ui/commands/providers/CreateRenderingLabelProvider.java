/*
 * Supplies labels for creatable types. A create definition is shown by its display type name, with
 * the image looked up by its type name; other objects use TCTypeRenderer and toString. When no
 * image is found, a type image keyed by the element's toString is tried instead. Null gives empty
 * text, listeners are ignored, and no property change ever triggers a relabel.
 */
package com.teamcenter.rac.ui.commands.providers;

import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.common.create.IBOCreateDefinition;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

public class CreateRenderingLabelProvider implements ILabelProvider
{

   public Image getImage(Object element)
   {
      Image image = null;
      if (element instanceof IBOCreateDefinition)
      {
         image = TCTypeRenderer.getTypeImage(((IBOCreateDefinition)element).getTypeName(), null);

      }
      else
      {
         image = TCTypeRenderer.getImage(element);
      }
      // Second chance at an image, treating the element's string form as a type name.
      if (image == null)
      {
         image = TCTypeRenderer.getTypeImage(element.toString(), null);
      }
      return image;
   }

   public String getText(Object element)
   {
      // Null elements get empty text rather than a call on null.
      String result = "";
      if (element == null)
      {
         result = "";
      }
      else if (element instanceof IBOCreateDefinition)
      {
         result = ((IBOCreateDefinition)element).getDisplayTypeName();
      }
      else
      {
         result = element.toString();
      }
      return result;
   }

   public void addListener(ILabelProviderListener listener)
   {
   }

   public void dispose()
   {
   }

   public boolean isLabelProperty(Object element, String property)
   {
      return false;
   }

   public void removeListener(ILabelProviderListener listener)
   {
   }

}
