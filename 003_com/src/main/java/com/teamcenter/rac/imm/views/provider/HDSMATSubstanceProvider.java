/*
 * Supplies rows and labels for a flat table of substance components. The input component array
 * becomes the rows; column 0 shows the object name with a substance icon, and column 1 shows the
 * CAS number. Rendering column 0 also advances a row counter held by the companion
 * IMMMat1SubstanceContentProvider and pushes it into a progress bar, so the bar tracks how many
 * rows have been labelled since that provider last reset the counter on new input. No element has
 * children, so the tree interface yields a single level.
 */
package com.teamcenter.rac.imm.views.provider;

import com.teamcenter.rac.imm.activator.Activator;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_MetaParameter;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.util.Vector;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.ProgressBar;

public class HDSMATSubstanceProvider extends LabelProvider implements ITreeContentProvider, ITableLabelProvider{

	TCComponentMDS4_MetaParameter[] meta_parameter = null;
	Vector<String> category = new Vector<String>();
	ProgressBar inputProgressBar=null;
	/**
	 * Owns the row counter. This class reads and writes the counter but never resets it.
	 */
	IMMMat1SubstanceContentProvider immMat1SubstanceContentProvider;
	int rowindex = 0;
	
	public HDSMATSubstanceProvider(TCSession session, ProgressBar inputProgressBar, IMMMat1SubstanceContentProvider immMat1SubstanceContentProvider, boolean immLegacySubstance)
	{
		this.inputProgressBar = inputProgressBar;
		this.immMat1SubstanceContentProvider = immMat1SubstanceContentProvider;
	}
	
	
	/**
	 * Created once when the class loads and shared by all instances.
	 */
	public static final Image mat1substance = Activator
      .imageDescriptorFromPlugin("com.teamcenter.rac.imm", "icons/Mat1_substance_16.png")
      .createImage();
	
	@Override
	public Image getImage(Object element) {
		{
			if (element instanceof TCComponent)
			{
			  if (element instanceof TCComponent)
				{
				  return mat1substance;
				}
			}
			return null;  
		  }
	}

	@Override
	public String getText(Object element) {
		{
			if (element instanceof TCComponent)
			  try
			  {
			    // A failed read prints the stack trace and falls through to return null.
			    return ((TCComponent)element).getProperty("object_name");
			  }
			  catch (TCException e)
			  {
			    e.printStackTrace();
			  }
			  return null;
		}
	}


	@Override
	public void dispose() {

	}


	@Override
	public boolean isLabelProperty(Object element, String property) {
		return false;
	}


	@Override
	public Image getColumnImage(Object element, int col) {
		if (col==0)
		{
			if (element instanceof TCComponent)
				{
				  return mat1substance;
				}
		}
		return null;
	}


	@Override
	public String getColumnText(Object element, int col) {
		if (element instanceof TCComponent)
		{
			  try
			  {
				  
				  // Only columns 0 and 1 have text; any other column index yields null.
				  if(col==0){
					  // each rendered row advances the shared row counter and the progress bar
					  rowindex = immMat1SubstanceContentProvider.getRowIndex();
					  rowindex= rowindex+1;
					  immMat1SubstanceContentProvider.setRowIndex(rowindex);
					  	inputProgressBar.setSelection(rowindex);
					  	return ((TCComponent)element).getProperty("object_name");}
				  else if(1==col){
					  return ((TCComponent)element).getProperty("mat1cas_number");
				  }
				  
			  }
			  catch (TCException e)
			  {
			    e.printStackTrace();
			  }
			  return null;
		}
		
		return null;
	}


	/**
	 * Any input that is not a component array, including null, gives an empty table.
	 */
	@Override
	public Object[] getElements(Object inputElement) {
		if (inputElement instanceof TCComponent[]) {
			return ((TCComponent[]) inputElement);
		}
		return new TCComponent[0];
		

	}


	@Override
	public Object[] getChildren(Object parentElement) {
		return null;
	}


	@Override
	public Object getParent(Object element) {
		return null;
	}


	@Override
	public boolean hasChildren(Object element) {
		  boolean hasChildItems = false;
		  try
		  {
		    // getChildren returns null, so reading its length throws and the catch reports false.
		    // Every element is therefore a leaf.
		    int count = getChildren(element).length;
		    if (count > 0)
		    {
		      hasChildItems = true;
		    }
		    else
		    {
		      hasChildItems = false;
		    }
		  }
		  catch (Exception e)
		  {
		    hasChildItems = false;
		  }
		  return hasChildItems;
	}


	@Override
	public void addListener(ILabelProviderListener listener) {

	}


	@Override
	public void removeListener(ILabelProviderListener listener) {

	}


	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

	}
	

}
