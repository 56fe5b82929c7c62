/*
 * Tree filter that keeps a TCComponent row when the pattern matches the column 0 label text or,
 * for each further column, the component's mat1cas_number property; elements that are not
 * TCComponents never match. setSearchControl stores the search Text in a static field that every
 * instance shares.
 */
package com.teamcenter.rac.imm.views.parameter;

import com.teamcenter.rac.imm.views.main.MDSMainView;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.PatternFilter;

public class MDSParameterCasNumberFilter extends PatternFilter {
	
	public static Text filterText;
	
	public void setSearchControl(Text s)
	{
		filterText = s;
	}

	public boolean isLeafMatch(Viewer viewer, Object element) 
	{
		TreeViewer treeViewer = (TreeViewer)viewer;
		int numberOfColumns = treeViewer.getTree().getColumnCount();
		
		boolean isMatch = false;
		String labelText = null;
		if(element instanceof TCComponent) 
		{
			for(int columnIndex = 0; columnIndex < numberOfColumns; columnIndex++) 
			{
				ColumnLabelProvider labelProvider = (ColumnLabelProvider)treeViewer.getLabelProvider(columnIndex);
				
				if(columnIndex == 0) 
				{
					labelText = labelProvider.getText(element);
				}
				else 
				{
					try 
					{
						if(MDSMainView.immLegacySubstance) 
						{
							labelText = ((TCComponent)element).getProperty("mat1cas_number");
						}
						else 
						{
							labelText = ((TCComponent)element).getProperty("mat1cas_number");
						}
					} 
					catch (TCException e) {
						e.printStackTrace();
					}
				}
				// Results are OR-ed over the columns, so a single matching column keeps the row.
				isMatch |= wordMatches(labelText);
			}
			return isMatch;
		}
		else {
			return isMatch;
		}
	}
	
}
