/*
 * Lists the tests that belong to a check class for a JFace viewer. The viewer input is a component
 * whose mds4_CheckClass reference leads to a check-class revision. That revision's mds4_ListTests
 * references become the elements, sorted by object_name and kept in m_TestTCComps between calls.
 * Labels use object_name and one shared test icon, and the tree methods report a flat list.
 * getElements calls the session first, so the session passed to the constructor must not be null.
 */
package com.teamcenter.rac.imm.views.main.testlab;

import com.teamcenter.rac.imm.activator.Activator;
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

public class HDSMATTestProvider implements ITreeContentProvider,ILabelProvider,ITableLabelProvider
{

	TCComponent[] m_TestTCComps = null;
	TCSession session;
	TCComponent parentTest;
	/**
	 * Created once at class load and shared by every instance.
	 */
	public static final Image m_TestImage	= Activator.imageDescriptorFromPlugin("com.teamcenter.rac.imm", "icons/MaterialTest.png").createImage(); 

	
	/**
	 * Both arguments are stored as given; the parent test is kept on the instance alongside the
	 * session.
	 */
	public HDSMATTestProvider(TCSession session, TCComponent parentTest)
	{
		this.session = session;
		this.parentTest = parentTest;
	}
	
	@Override
	public Object[] getElements(Object inputElement) 
	{
		session.getClassService();
		
		try
		{
			if (inputElement!=null && inputElement instanceof String)
			{
				String	criteria = (String)inputElement;
			}
			
			// Only a TCComponent input loads data. In these cases the array from the previous call
			// stays in place, so earlier tests or null may be returned: a String or null input, or
			// a TCException. An empty mds4_CheckClass reference gives an empty list.
			if (inputElement instanceof TCComponent)
			{
				TCComponent	compOnTestClass = (TCComponent)inputElement;
				
				// Two reference hops: the input's mds4_CheckClass gives the revision, and that
				// revision's mds4_ListTests gives the tests. A TCException on either read is
				// caught below.
				TCComponent compOnCheckClassRevision = compOnTestClass.getTCProperty("mds4_CheckClass").getReferenceValue();
				
				if (compOnCheckClassRevision !=null)
				{
					m_TestTCComps = compOnCheckClassRevision.getTCProperty("mds4_ListTests").getReferenceValueArray();
					Arrays.sort(m_TestTCComps, new MDSTCComponentComperator("object_name"));

				}
				else
				{
					// When the check-class reference is missing, the list is cleared here rather
					// than left from the previous call.
					m_TestTCComps = new TCComponent[0];
				}
			}
		} catch (TCException e)
		{
			e.printStackTrace();
			
		}
		
		return m_TestTCComps;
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
		// Only component elements can ask for a label refresh, and only for property names the
		// component knows.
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
		return m_TestImage;
	}

	@Override
	public String getColumnText(Object element, int columnIndex) 
	{
		// Every column gets the same object_name text. Null comes back for non-components or when
		// the read throws.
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
		// One image for every element, the same one getColumnImage returns.
		return m_TestImage;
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
