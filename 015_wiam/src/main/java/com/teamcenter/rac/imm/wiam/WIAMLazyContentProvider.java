/*
 * Feeds a virtual TableViewer with Material rows on demand. inputChanged copies the new input list
 * into an array, and updateElement passes the entry at the requested index back to the viewer. A
 * non-null list must arrive through inputChanged before any row is requested.
 */
package com.teamcenter.rac.imm.wiam;

import com.teamcenter.rac.imm.io.core.datamodel.Material;

import java.util.LinkedList;

import org.eclipse.jface.viewers.ILazyContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;

class WIAMLazyContentProvider implements ILazyContentProvider 
{
  private TableViewer viewer;
  
  private Material[] elements;
  


  public WIAMLazyContentProvider(TableViewer viewer) {
    this.viewer = viewer;
    
   
  }

  public void dispose() 
  {
  }

  
  public void inputChanged(Viewer viewer, Object oldInput, Object newInput) 
  {
    
	  // The input must be a LinkedList of Material. A null input returns early and keeps the
	  // previous array.
	  LinkedList<Material> temp = (LinkedList<Material>) newInput;
	  
	    if (temp == null)
	    	return;
	    elements = temp.toArray(new Material[temp.size()]);
  }

  public void updateElement(int index) 
  {
    // The viewer's item count must not exceed the length of the array; a larger index throws
    // ArrayIndexOutOfBoundsException.
    viewer.replace(elements[index], index);

    
  }
}
