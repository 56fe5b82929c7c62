/*
 * Gives each node of the material compare tree a label and an icon. Parameter items show their
 * parameter name with a curve or plot icon, depending on whether the wrapped component is a smart
 * curve. Material revision items show their name with a material icon. Icons are loaded from the
 * plugin by path on first request, cached in a map and disposed together in dispose, so dispose
 * must run once the viewer is finished with them.
 */
package com.teamcenter.rac.imm.compare.nattable.data;

import com.teamcenter.rac.imm.activator.Activator;
import com.teamcenter.rac.imm.compare.data.MDSCompareMaterialsMaterialRevisionItem;
import com.teamcenter.rac.imm.compare.data.MDSCompareMaterialsParameterItem;
import com.teamcenter.rac.imm.kernel.TCComponentMat1SmartCurve;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

import java.util.HashMap;
import java.util.Map;

/**
 * The label provider for elements shown in the MDS property compare manager less drop down menu.
 * 
 * 
 */
public class MDSCompareMaterialsTableLabelProvider implements ILabelProvider {

   /**
    * Images keyed by plugin-relative path; this provider creates every image in the map and
    * disposes all of them in dispose.
    */
   private final Map<String, Image> images = new HashMap<String, Image>();

   private Image getPluginImage(String path) {
      Image image = images.get(path);
      if (image == null) {
         // Created at most once per path until dispose clears the map, so all rows with the same
         // icon share one Image.
         image = Activator.imageDescriptorFromPlugin("com.teamcenter.rac.imm", path).createImage();
         images.put(path, image);
      }
      return image;
   }

   @Override
   public void addListener(ILabelProviderListener listener) {
   }

   @Override
   public void dispose() {
      for (Image image : images.values()) {
         image.dispose();
      }
      // Clearing after disposing means a later getImage call creates fresh images instead of
      // returning disposed ones.
      images.clear();
   }

   @Override
   public boolean isLabelProperty(Object element, String property) {
      return false;
   }

   @Override
   public void removeListener(ILabelProviderListener listener) {

   }

   @Override
   public Image getImage(Object element) {
      if (element instanceof MDSCompareMaterialsParameterItem) {
         if (((MDSCompareMaterialsParameterItem) element)
            .getComponent() instanceof TCComponentMat1SmartCurve) {
            // Each SWT Image is created once and kept until this provider is
            // disposed.
            return getPluginImage("icons/curve.png");
         } else {
            // Any parameter whose component is not a smart curve, tables included, gets the plot
            // icon.
            return getPluginImage("icons/plot.png");
         }
      } else if (element instanceof MDSCompareMaterialsMaterialRevisionItem) {
         return getPluginImage("icons/mat32.png");
      } else {
         // Elements of any other type get no icon.
         return null;
      }
   }

   @Override
   public String getText(Object element) {
      if (element instanceof MDSCompareMaterialsParameterItem) {
         final MDSCompareMaterialsParameterItem parameterItem =
            (MDSCompareMaterialsParameterItem) element;
         return parameterItem.getParameterName();
      } else if (element instanceof MDSCompareMaterialsMaterialRevisionItem) {
         final MDSCompareMaterialsMaterialRevisionItem materialRevisionItem =
            (MDSCompareMaterialsMaterialRevisionItem) element;
         return materialRevisionItem.getName();
      }
      return null;
   }

}
