/*
 * Supplies and labels a flat list of color objects for a JFace viewer. getElements queries
 * MDS4_Color objects by object_name, sorts the hits by object_name and keeps them in
 * m_ColorTCComps, which is also what it returns. getChildren, getParent and hasChildren report no
 * hierarchy, so the list is one level deep. The label methods show each element's object_name
 * beside one shared color icon.
 */
package com.teamcenter.rac.imm.views.main.testlab;

import com.teamcenter.rac.imm.activator.Activator;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.kernel.MDSTCComponentComperator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.util.Arrays;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

public class HDSMATColorProvider implements ITreeContentProvider,ILabelProvider,ITableLabelProvider
{

	public TCComponent[] m_ColorTCComps = null;
	TCSession session;
	/**
	 * Created once when the class loads and shared by every instance and every row; the empty
	 * dispose does not release it.
	 */
	public static final Image m_ColorImage	= Activator.imageDescriptorFromPlugin("com.teamcenter.rac.imm", "icons/Color.png").createImage(); 

	public HDSMATColorProvider(TCSession session)
	{
		
		this.session = session;
	}
	
	@Override
	public Object[] getElements(Object inputElement) 
	{
		try
		{
			// Any non-String input, null included, keeps this default. A String input is passed
			// unchanged as the object_name criterion.
			String criteria="*";
			
			
			if (inputElement!=null && inputElement instanceof String)
			{
				criteria = (String)inputElement;
			}
			
			// If the query throws, the exception is only printed and the field keeps the array
			// from the previous call, so the viewer gets the old list or null.
			m_ColorTCComps = HDSMdsUtility.queryTCObjects("object_name","==", criteria, "MDS4_Color", -1);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		
		
		// Sorting is skipped on a null result, and null is then returned as the element list.
		if (m_ColorTCComps != null)
		{
			Arrays.sort(m_ColorTCComps, new MDSTCComponentComperator("object_name"));
		}
		
		return m_ColorTCComps;
	}

	@Override
	public void dispose() 
	{
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) 
	{
		
	}

	@Override
	public Object[] getChildren(Object parentElement) 
	{
		return null;
	}

	@Override
	public Object getParent(Object element) 
	{
		return null;
	}

	@Override
	public boolean hasChildren(Object element) 
	{
		return false;
	}

	@Override
	public void addListener(ILabelProviderListener listener) 
	{
	}

	@Override
	public boolean isLabelProperty(Object element, String property) 
	{
		// A property change calls for a label refresh only when the property name exists on the
		// component; other elements never ask for one.
		if (element instanceof TCComponent)
		{
			return ((TCComponent)element).isValidPropertyName(property);
		}
	
		return false;	
	}

	@Override
	public void removeListener(ILabelProviderListener listener) 
	{
		
	}

	@Override
	public Image getColumnImage(Object element, int columnIndex) 
	{
		return m_ColorImage;
	}

	@Override
	public String getColumnText(Object element, int columnIndex) 
	{
		// columnIndex is ignored, so every column shows the same object_name text. A non-component
		// element or a failed property read gives null.
		if (element instanceof TCComponent)
		{
			try 
			{
				return ((TCComponent)element).getProperty("object_name");
			} catch (TCException e) 
			{
				e.printStackTrace();
			}
		}
		
		return null;
	}

	@Override
	public Image getImage(Object element) 
	{
		return m_ColorImage;
	}

	@Override
	public String getText(Object element) 
	{
		if (element instanceof TCComponent)
		{
			try 
			{
				return ((TCComponent)element).getProperty("object_name");
			} catch (TCException e) 
			{
				e.printStackTrace();
			}
		}
		
		return null;
	}
}
