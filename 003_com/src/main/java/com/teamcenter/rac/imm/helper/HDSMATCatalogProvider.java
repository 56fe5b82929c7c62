/*
 * Serves as both content and label provider for JFace viewers, giving a flat list of material
 * catalog components named by object_name with a shared catalog icon. getElements is the only
 * source of rows. getChildren and hasChildren report nothing below a row, so any tree stays one
 * level deep. For ordinary input, the query result is kept in the static
 * Activator.m_CatalogTCComps and reused by every instance and every later call. The input
 * "WIAM_Properties" instead runs its own query, which is returned straight away and is neither
 * cached nor sorted.
 */
package com.teamcenter.rac.imm.helper;

import com.teamcenter.rac.imm.activator.Activator;
import com.teamcenter.rac.imm.kernel.MDSTCComponentComperator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.util.Arrays;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

public class HDSMATCatalogProvider implements ITreeContentProvider, ILabelProvider, ITableLabelProvider {

	TCSession session;

	/**
	 * This image is created once when the class loads and is shared by all instances for every row
	 * and column.
	 */
	public static final Image m_CatalogImage = Activator.imageDescriptorFromPlugin(
			"com.teamcenter.rac.imm", "icons/catalog.png").createImage(); //$NON-NLS-1$

	public HDSMATCatalogProvider(TCSession session) {
		this.session = session;
	}

	/** This provides the first root elements */
	public Object[] getElements(Object input) {

		try {
			// A non-String or null input falls back to "*", a query on object_name that matches
			// any catalog name.
			String criteria = "*"; //$NON-NLS-1$
			if (input != null && input instanceof String) {
				criteria = (String)input;
			}      
			// This branch returns before the sort below, so its result keeps the order the query
			// gave.
			if (criteria.equals("WIAM_Properties")) {   //$NON-NLS-1$
				return HDSMdsUtility.queryTCObjects("object_name", "==", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						criteria, "Mat1MatCatalog", -1);
			} else {
				// The query runs only while the cache is empty; after that, the cached array is
				// returned whatever criteria later calls pass.
				if (Activator.m_CatalogTCComps == null) {
					Activator.m_CatalogTCComps = HDSMdsUtility.queryTCObjects("object_name", "==", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							criteria, "Mat1MatCatalog", -1);
				}

			}
		}
		catch (Exception exception) {
			exception.printStackTrace();
			// The dialog has no parent shell, and null goes back to the viewer as the element
			// list.
			MessageDialog.openError(null, "Catalog Query Error", exception.getMessage()); //$NON-NLS-1$
			return null;
		}

		// To sort the list. 
		if (Activator.m_CatalogTCComps != null) {
			// The sort is in place on the shared cached array, so every holder of
			// Activator.m_CatalogTCComps sees the order by name.
			Arrays.sort(Activator.m_CatalogTCComps, new MDSTCComponentComperator("object_name")); //$NON-NLS-1$
		}
		// Null when no earlier call filled the cache.
		return Activator.m_CatalogTCComps;
	}

	public void dispose() {

	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

	}

	public Object[] getChildren(Object element) {
		return null;
	}

	public Object getParent(Object element) {
		return null;
	}

	public boolean hasChildren(Object element) {
		return false;
	}


	public void addListener(ILabelProviderListener listener) {

	}

	public boolean isLabelProperty(Object element, String property) {
		if (element instanceof TCComponent) {
			TCComponent comp = (TCComponent) element;
			// A component label counts as affected by a change to any property name the component
			// recognises.
			return comp.isValidPropertyName(property);
		}
		return false;
	}

	public void removeListener(ILabelProviderListener listener) {

	}

	public Image getColumnImage(Object element, int columnIndex) {
		return m_CatalogImage;
	}

	public String getColumnText(Object element, int columnIndex) {

		if (element instanceof TCComponent) {
			TCComponent comp = (TCComponent) element;
			try {
				// Each column shows the same object_name text, and a failed property read leaves
				// the cell as null.
				return comp.getProperty("object_name"); //$NON-NLS-1$
			} catch (TCException e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}

	public Image getImage(Object element) {
		return m_CatalogImage;
	}

	public String getText(Object element) {
		if (element instanceof TCComponent) {
			TCComponent comp = (TCComponent) element;
			try {
				return comp.getProperty("object_name"); //$NON-NLS-1$ 
			} catch (TCException e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}
}
