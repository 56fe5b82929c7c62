package com.teamcenter.rac.imm.views.parameter;

import com.teamcenter.rac.imm.kernel.TCComponentMAT1Substance;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.widgets.ProgressBar;

/**
 * Filter based on component categorys
 * 
 */
public class MDSParameterCategoryFilter extends ViewerFilter 
{
	private String searchString;
	ProgressBar inputProgressBar;
	int rowindex=0;
	int nbOfElems =0;
	public MDSParameterCategoryFilter (ProgressBar inputProgressBar)
	{
		this.inputProgressBar=inputProgressBar;
	}
	
	
	
	/**
	 * 
	 * @param viewer
	 *            the viewer
	 * @param parent
	 *            the parent element
	 * @param elements
	 *            The elements to be filtered
	 *           
	 */
	public Object[] filter(Viewer viewer, Object parent, Object[] elements)	{
		// rowindex restarts at 0 for each filter run. select() increments it once per element, so
		// the bar runs from 0 to elements.length.
		rowindex=0;
		nbOfElems=elements.length;
		Object[] objs= super.filter(viewer, parent, elements);
		if(objs!=null && objs.length>0){
			
			// Updated only when at least one element passes. When none pass, the count keeps its
			// previous value.
			MDSParameterView.numberOfElement=objs.length;
			inputProgressBar.setVisible(true);
			inputProgressBar.setMaximum(MDSParameterView.numberOfElement);
		}
		
		
		if (MDSParameterView.numberOfElement == 0) {
			inputProgressBar.setVisible(false);
		}
		return objs;
	}

	/**
	 * Sets the search text to filter the label of the viewer elements with. Set
	 * to <code>null</code> or an empty string to select all.
	 * 
	 * @param s
	 *            The search text to set
	 */
	public void setSearchText(String s) {
		
		// Set on every call, including null or empty text.
		MDSParameterView.ifElemsFiltered=true;
		
		searchString = s;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.viewers.ViewerFilter#select(org.eclipse.jface.viewers
	 * .Viewer, java.lang.Object, java.lang.Object)
	 */
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		rowindex++;
		inputProgressBar.setSelection(rowindex);
		if (rowindex == nbOfElems){
		inputProgressBar.setVisible(false);
		}
		
		// null, "" or "All" shows everything. Progress is still counted because the increment
		// comes first.
		if ((searchString == null) || (searchString.length() == 0) || (searchString.equals("All")))
			return true;
		
		
		// Every element is assumed to be a TCComponent. Anything else throws ClassCastException.
		TCComponent p=(TCComponent)element;
		
		String cat=null;
		// Substances have the fixed category "Substances", unless the search text starts with
		// "substan" in any case. Then it matches as typed, e.g. "SUBSTANCES" matches.
		if (p instanceof TCComponentMAT1Substance) {
			cat="Substances";
			String subs= searchString.toLowerCase();
			if(subs.startsWith("substan")){
				cat=searchString;
			}
		}else
		{
			try {
				cat = p.getStringProperty("mat1Category");
			} catch (TCException e) {
				e.printStackTrace();
			}
		}
		
		// An unreadable (null) category is always shown. Otherwise the match is exact and
		// case-sensitive.
		return (cat==null)?true:cat.equals(searchString);
	}
}
