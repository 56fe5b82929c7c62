/*
 * Supplies the rows and cell text of a flat export list whose elements are semicolon-separated
 * strings. getElements returns a String[] input as the rows, any other input gives no rows, and no
 * row has children. Column 0 parses the entry into fields cached in the column*Str fields, and
 * columns 1 and 2 read that cache, so column 0 must be asked for an element before its other
 * columns.
 */
package com.teamcenter.rac.imm.io.core.handlers;

import com.teamcenter.rac.imm.io.core.Activator;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

public class ExportListLabelProvider extends LabelProvider implements
		ITreeContentProvider, ITableLabelProvider {

	/**
	 * Both images are created once when the class loads and are shared by every row; dispose here
	 * does not release them.
	 */
	public static final Image fullExport = Activator.imageDescriptorFromPlugin("com.teamcenter.rac.imm.io.core", "icons/matExport.png").createImage();
	public static final Image nxmatmlExport = Activator.imageDescriptorFromPlugin("com.teamcenter.rac.imm.io.core", "icons/nx.png").createImage();

	protected String column0Str = ""; //nodename
	protected String column1Str = ""; //category
	protected String column2Str = ""; //material type
	protected String column3Str = ""; //keyword
	protected String column4Str = ""; //make or buy
	
	
	@Override
	public void dispose() {
		
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		
	}
	

	@Override
	public Image getColumnImage(Object element, int col) {
		// Entries containing ";NXMATML" in any letter case, such as "Steel;A;B;nxmatml", get the
		// NX icon; all other strings get the full-export icon.
		if (col == 0 && (element instanceof String)) {
			String s = (String) element;

			if (s.toUpperCase().contains(";NXMATML"))
				return nxmatmlExport;
			
			return fullExport;
		}
		return null;
	}
	
	@Override
	public String getColumnText(Object element, int col) {
		if (element instanceof String) {
			switch (col) {
			case 0:
				final String entry = (String) element;
				final String[] input = entry.split(";");
				// Entries with fewer than three fields change nothing. With four fields, e.g.
				// "Steel;Metals;Alloy;hard", column4Str is empty.
				if(input.length>=3)
				{
					column3Str = "";
					column4Str = "";
					column0Str = input[0];
					column1Str = input[1];
					column2Str = input[2];
					if(input.length==4)
						column3Str = input[3];
					else if(input.length>=5)
					{
						column3Str = input[3];
						column4Str = input[4];
					}
				}
				// Because the fields are cached across calls, an entry with fewer than three
				// fields shows the values left from the previously parsed entry.
				return column0Str;
			case 1:
				return column1Str;
				//column2Str is the material type
			case 2:	
				// Column 2 shows the fifth field: for "Steel;Metals;Alloy;hard;buy" it shows
				// "buy".
				return column4Str;
			}
		}
		return "";
	}

	@Override
	public Object[] getElements(Object inputElement) {
		if (inputElement instanceof String[]) {
			return (String[]) inputElement;
		}
		
		return new String[] {};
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
	public boolean hasChildren(Object tcCmp) {
		// getChildren always returns null here, so reading its length throws, the catch swallows
		// the exception, and every element reports no children.
		try {
			if (getChildren(tcCmp).length > 0) {
				return true;}
		} catch (Exception e) {
		}
		return false;
	}

	@Override
	public void addListener(ILabelProviderListener listener) {
		
	}

	@Override
	public void removeListener(ILabelProviderListener listener) {
		
	}

}
