/*
 * Supplies and labels the active check-class revisions as a flat list for a JFace viewer.
 * getElements ignores its input, queries MDS4_CheckClassRevision objects whose active_seq is not
 * "0", sorts them by object_string and keeps them in the field it returns. The label methods show
 * that same object_string with one shared icon, so the list order matches the visible text. The
 * tree methods report no children and no parents.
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

public class HDSMATTestClassProvider implements ITreeContentProvider,ILabelProvider,ITableLabelProvider
{

	TCComponent[] m_TestClassesTCComps 		= null;
	TCSession session;
	/**
	 * Built once at class load and shared by all instances and rows.
	 */
	public static final Image m_TestClasseImage	= Activator.imageDescriptorFromPlugin("com.teamcenter.rac.imm", "icons/MaterialCheckClass.png").createImage(); 

	
	public HDSMATTestClassProvider(TCSession session)
	{
		
		this.session = session;
	}
	
	@Override
	public Object[] getElements(Object inputElement) 
	{
		// Each call reruns the query and replaces the previous array, whatever the viewer's input
		// is.
		m_TestClassesTCComps = HDSMdsUtility.queryTCObjects("active_seq","!=", "0", "MDS4_CheckClassRevision", -1);
		
		Arrays.sort(m_TestClassesTCComps, new MDSTCComponentComperator("object_string"));

		return m_TestClassesTCComps;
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
		// Returns true only for property names that are valid on the component, which tells the
		// viewer that a change to them needs a label refresh.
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
		return m_TestClasseImage;
	}

	@Override
	public String getColumnText(Object element, int columnIndex) 
	{
		// The column index plays no part: each column shows object_string, and a non-component or
		// a TCException yields null.
		if (element instanceof TCComponent)
		{
			try 
			{
				return ((TCComponent)element).getProperty("object_string");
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
		// The same image is used for every element, matching getColumnImage.
		return m_TestClasseImage;
	}

	@Override
	public String getText(Object element) 
	{
		if (element instanceof TCComponent)
		{
			try 
			{
				return ((TCComponent)element).getProperty("object_string");
			} catch (TCException e) 
			{
				e.printStackTrace();
			}
		}
		
		return null;
	}
	
}
