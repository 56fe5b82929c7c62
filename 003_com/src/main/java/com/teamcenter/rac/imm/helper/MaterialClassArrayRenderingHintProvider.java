/*
 * Supplies content and labels for a viewer that shows an array of material class components, all
 * with the class icon. getElements keeps the given array, sorts it in place by object_name and
 * returns it as the viewer's roots. The tree stays flat, since no element has children or a
 * parent. Labels come from object_name for material classes.
 */
package com.teamcenter.rac.imm.helper;

import com.teamcenter.rac.imm.activator.Activator;
import com.teamcenter.rac.imm.kernel.MDSTCComponentComperator;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_MaterialClass;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;

import java.util.Arrays;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

public class MaterialClassArrayRenderingHintProvider implements
		ITreeContentProvider, ILabelProvider, ITableLabelProvider {

	/**
	 * Last array passed to getElements; it is kept when a later input is not a TCComponent[], so
	 * that call returns the old array again.
	 */
	TCComponent[] m_ClassTCComps = null;

	/**
	 * Created once when the class loads and shared by all instances; dispose does not free it.
	 */
	public static final Image m_ClassImage = Activator
			.imageDescriptorFromPlugin("com.teamcenter.rac.imm", "icons/class.png")
			.createImage();

	@Override
	public TCComponent[] getElements(Object classes) {
		try {
			if (classes != null && classes instanceof TCComponent[]) {
				m_ClassTCComps = (TCComponent[]) classes;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Sorts the caller's array in place, because the field refers to that same array.
		if (m_ClassTCComps != null)
			Arrays.sort(m_ClassTCComps, new MDSTCComponentComperator(
					"object_name"));
		return m_ClassTCComps;

	}
	@Override
	public void dispose() {

	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

	}


	@Override
	public void addListener(ILabelProviderListener listener) {

	}

	@Override
	public boolean isLabelProperty(Object element, String property) {
		// Any valid property name of the component counts as affecting the label.
		if (element instanceof TCComponent)
			return ((TCComponent) element).isValidPropertyName(property);
		else
			return false;

	}

	@Override
	public void removeListener(ILabelProviderListener listener) {

	}

	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		// The same icon for every element and column.
		return m_ClassImage;
	}

	@Override
	public String getColumnText(Object objComp, int columnIndex) {
		// Other element types and failed reads give an empty cell.
		if (objComp instanceof TCComponentMDS4_MaterialClass) {
			try {
				String name = ((TCComponentMDS4_MaterialClass) objComp)
						.getProperty("object_name");

				return name;

			} catch (TCException e) {
				e.printStackTrace();
			}

		}

		return "";
	}

	@Override
	public Image getImage(Object element) {
		return m_ClassImage;
	}

	@Override
	public String getText(Object objComp) {
		// Unlike getColumnText, a String is returned as is, a null name or any other element gives
		// null, and only a failed read gives an empty string.
		if (objComp != null && objComp instanceof TCComponentMDS4_MaterialClass) {
			try {
				String name = ((TCComponentMDS4_MaterialClass) objComp)
						.getProperty("object_name");
				if (name != null)
					return name;
			} catch (TCException e) {
				e.printStackTrace();
				return "";
			}

		} else if (objComp != null && objComp instanceof java.lang.String) {
			return (String) objComp;
		}
		return null;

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
		return false;
	}

}
