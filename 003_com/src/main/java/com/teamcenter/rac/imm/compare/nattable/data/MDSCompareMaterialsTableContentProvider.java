/*
 * Feeds a JFace tree viewer a three-level hierarchy: material revision items from the compare data
 * provider at the root, their SmartTable parameter items below them, and each table's curves as
 * leaves. getElements must receive the data provider as the viewer input and keeps it in a field.
 * getChildren serves both child lookup and hasChildren, while getParent resolves only SmartCurve
 * items upward.
 */
package com.teamcenter.rac.imm.compare.nattable.data;

import com.teamcenter.rac.imm.compare.data.MDSCompareMaterialsMaterialRevisionItem;
import com.teamcenter.rac.imm.compare.data.MDSCompareMaterialsParameterDataProvider;
import com.teamcenter.rac.imm.compare.data.MDSCompareMaterialsParameterItem;
import com.teamcenter.rac.imm.compare.data.MDSCompareMaterialsParameterType;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * The structure tree provider for the Structure manager
 * 
 * 
 */
public class MDSCompareMaterialsTableContentProvider implements ITreeContentProvider {

   /**
    * Set each time getElements is called with a data provider; no other method here reads it.
    */
   private MDSCompareMaterialsParameterDataProvider compareMaterialsDataProvider;


   @Override
   public Object[] getChildren(Object element) {
      // null is a valid return value. A root item without children.
      // otherwise a pseudo child would be create (create a Object() without any content).

      if (element instanceof MDSCompareMaterialsMaterialRevisionItem) {
         final MDSCompareMaterialsMaterialRevisionItem materialRevisionItem =
            (MDSCompareMaterialsMaterialRevisionItem) element;

         // Asks the material only for parameter items of type SmartTable, so only those form the
         // second level under a material.
         return materialRevisionItem
            .getParameterItemsTableByType(
               new MDSCompareMaterialsParameterType[] { MDSCompareMaterialsParameterType.SmartTable });
      } else if (element instanceof MDSCompareMaterialsParameterItem) {
         final MDSCompareMaterialsParameterItem pi =
            (MDSCompareMaterialsParameterItem) element;
         if (pi.getParameterType() == MDSCompareMaterialsParameterType.SmartTable) {
            // A table's curves become its children; any other parameter type falls through to null
            // and is shown as a leaf.
            return pi.getCurves().toArray();
         }
      }
      return null;

   }

   @Override
   public Object getParent(Object element) {

      if (element instanceof MDSCompareMaterialsParameterItem) {
         final MDSCompareMaterialsParameterItem pi =
            (MDSCompareMaterialsParameterItem) element;
         // Only curves report a parent, so from a table item the viewer cannot walk back to its
         // material.
         if (pi.getParameterType() == MDSCompareMaterialsParameterType.SmartCurve) {
            return pi.getParentItem();
         }
      }
      return null;
   }

   @Override
   public boolean hasChildren(Object element) {
      // Builds the full child array just to test it, so a table's curve list is copied on every
      // call; an empty array counts as no children.
      final Object[] children = getChildren(element);
      if (children != null && children.length > 0) {
         return true;
      }
      return false;
   }

   @Override
   public Object[] getElements(Object element) {
      if (element instanceof MDSCompareMaterialsParameterDataProvider) {
         this.compareMaterialsDataProvider =
            (MDSCompareMaterialsParameterDataProvider) element;
         return this.compareMaterialsDataProvider.getMaterialItemsToBeCompared();
      }
      return null;
   }

   @Override
   public void dispose() {
      return;

   }

   @Override
   public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
      // Nothing is cached per input; getElements re-reads the provider whenever the viewer asks
      // for roots.
      return;

   }

}
