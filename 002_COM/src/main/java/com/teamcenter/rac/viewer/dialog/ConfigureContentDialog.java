/*
 * Shows a checklist of the first-level data objects that the navigator tree's NavigatorRoot input
 * offers, pre-checks the ones the root currently returns as elements, and on OK stores the checked
 * choice in the plugin preference store. Setting the table's input makes the content provider read
 * the descriptor and data arrays from the root. saveToPreferenceStore later matches checked data
 * objects back to those descriptors, so createDialogArea must run before any save. Labels come
 * from the tree viewer's own label provider. The comparer treats elements that adapt to the same
 * TCComponent as equal. After saving, the tree is refreshed and its expansion is kept.
 */
package com.teamcenter.rac.viewer.dialog;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.providers.node.IFirstLevelNodeDescriptor;
import com.teamcenter.rac.providers.node.NavigatorRoot;
import com.teamcenter.rac.util.AdapterUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.IElementComparer;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewPart;

/**
 * Lets the user choose which first-level nodes the navigator shows.
 */
public class ConfigureContentDialog extends Dialog {

    
	/**
	 * Navigator viewer that supplies the NavigatorRoot input and the label provider; okPressed
	 * casts it to TreeViewer.
	 */
	private StructuredViewer m_viewer = null;
	private IViewPart m_parentPart = null;
	private CheckboxTableViewer m_tableViewer = null;
	/**
	 * Both arrays are filled by the content provider's getElements; the descriptors are searched
	 * again on save.
	 */
	private Object[] nodeDescriptorObjects;
	private Object[] nodeDataObjects;

	/**
	 * Appended to the parent view's id to form the key, giving
	 * "<viewId>.workspaceTreeNodeDescriptors".
	 */
	private static final String prefKeySuffix = ".workspaceTreeNodeDescriptors";
	private static final int widthHint = 250;
	private static final int heightHint = 200;

	public ConfigureContentDialog(Shell _shell, IViewPart _parentPart, StructuredViewer _viewer) {
		super(_shell);
		// SHELL_TRIM gives the dialog a title bar, close, min and max buttons and makes it
		// resizable.
		setShellStyle( SWT.SHELL_TRIM );	
		m_parentPart = _parentPart;	
		m_viewer = _viewer;
	}

	protected Control createDialogArea(Composite parent) 
	{
        getShell().setText(Messages.getString("configureContent.title"));		

        Composite dialogPanel = (Composite) super.createDialogArea(parent);
		GridLayout gl = new GridLayout();
		gl.numColumns = 1;		
		dialogPanel.setLayout(gl);
		GridData gd0 = new GridData();
		gd0.widthHint = widthHint;
		gd0.heightHint = heightHint;
		dialogPanel.setLayoutData(gd0);

		Label label = new Label(dialogPanel, SWT.WRAP);
		label.setText( Messages.getString("configureContent.instructionText") );
		label.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		
		m_tableViewer = CheckboxTableViewer.newCheckList(dialogPanel, SWT.BORDER);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		m_tableViewer.getTable().setLayoutData(gd);
		
		// set content and label providers
		m_tableViewer.setContentProvider(new IC_NodesContentProvider());
		m_tableViewer.setLabelProvider(new IC_NodesLabelProvider());
		m_tableViewer.setComparer(new IC_ElementComparer());
		// set input
		Object input = new Object();
		// The input object is only a placeholder, because the content provider reads m_viewer's
		// input instead; setting it is what triggers getElements and fills the two node arrays.
		m_tableViewer.setInput(input);
		
		Object[] defDatsObjs = null;
		Object obj = m_viewer.getInput();
		// Elements the root currently exposes are pre-checked, and matching goes through the
		// comparer, so a shown element counts when it adapts to the same TCComponent as a listed
		// data object.
		if( obj != null && obj instanceof NavigatorRoot )
		{
			defDatsObjs = ((NavigatorRoot) obj).getElements();
		}
		if( defDatsObjs != null )
		{
			m_tableViewer.setCheckedElements(defDatsObjs);
		}

		return dialogPanel;
	}
		
	@Override
	protected void okPressed() 
	{
		saveToPreferenceStore();
		// Expanded elements are captured before the refresh and restored after it so that a
		// changed set of first-level nodes does not collapse the user's tree.
		Object[] expandedObjs = ((TreeViewer) m_viewer).getExpandedElements();
		m_viewer.refresh();
		((TreeViewer) m_viewer).setExpandedElements(expandedObjs);
		super.okPressed();
	}
	
	/**
	 * Writes the checked nodes as a single preference value. It relies on nodeDescriptorObjects
	 * having been filled when the table received its input.
	 */
	protected void saveToPreferenceStore()
	{
		IPreferenceStore prefStore = Activator.getDefault().getPreferenceStore();
        String prefKeyPrefix = m_parentPart.getViewSite().getId();
        String prefKey = prefKeyPrefix + prefKeySuffix;
		
		Object[] checked = m_tableViewer.getCheckedElements();
		List<IFirstLevelNodeDescriptor> checkAllNodeDescriptors = new ArrayList<IFirstLevelNodeDescriptor>();
		// Each checked data object is matched with plain equals against every descriptor's
		// getData(). A descriptor whose data equals two checked objects is added twice.
		for( Object co : checked )
		{
			for( Object no : nodeDescriptorObjects )
			{
				if( no instanceof IFirstLevelNodeDescriptor && 
						co.equals( ((IFirstLevelNodeDescriptor) no).getData()))
				{
				    checkAllNodeDescriptors.add((IFirstLevelNodeDescriptor) no);
				}
			}
		}
		
		// The value is the descriptor class names, each followed by a comma; two descriptors of
		// classes A and B give "A,B,". If nothing is checked, "none" is stored instead of an empty
		// string.
		StringBuilder prefVal = new StringBuilder();
		for( Object checkedNode : checkAllNodeDescriptors )
		{
		    prefVal.append(checkedNode.getClass().getName());
		    prefVal.append(",");
		}
		if( prefVal.length() == 0 )
		{
		    prefVal.append("none");
		}
				
		prefStore.setValue(prefKey, prefVal.toString());
	}

	/**
	 * Ignores the input it is given and always lists the first-level data objects of m_viewer's
	 * current input; any other input yields an empty table.
	 */
	private class IC_NodesContentProvider implements IStructuredContentProvider
	{
		private final Object[] EMPTY = new Object[] {};
		
		@Override
		public void dispose()
		{
		}

		@Override
		public void inputChanged(Viewer arg0, Object arg1, Object arg2)
		{
			//Do nothing
		}

		@Override
		public Object[] getElements(Object arg0)
		{
			Object obj = m_viewer.getInput();
			if( obj != null && obj instanceof NavigatorRoot )
			{
				nodeDescriptorObjects = ((NavigatorRoot) obj).getFirstLevelDescriptorObjects();
				nodeDataObjects = ((NavigatorRoot) obj).getFirstLevelDataObjects().toArray();
				return nodeDataObjects;
			}
			return EMPTY;
		}
	}
	
	/**
	 * Forwards image and text to the label provider the navigator viewer had when this dialog's
	 * area was built; listener registration is ignored.
	 */
	private class IC_NodesLabelProvider implements ILabelProvider
	{
		private ILabelProvider lp;
		
		private IC_NodesLabelProvider() {
			lp = (ILabelProvider)m_viewer.getLabelProvider();
		}
		
		@Override
		public void addListener(ILabelProviderListener listener)
		{
		}

		@Override
		public void dispose()
		{
		}

		@Override
		public boolean isLabelProperty(Object element, String property)
		{
			// Returning false means that no property change ever makes the table relabel an
			// element.
			return false;
		}

		@Override
		public void removeListener(ILabelProviderListener listener)
		{
		}

		@Override
		public Image getImage(Object element)
		{
			return lp.getImage(element);
		}

		@Override
		public String getText(Object element)
		{
			return lp.getText(element);
		}
	}
	
	/**
	 * equals and hashCode agree because both use the adapted TCComponent when one exists. If only
	 * one of the two objects adapts, equals falls back to a.equals(b).
	 */
	private static class IC_ElementComparer implements IElementComparer
	{
		@Override
		public boolean equals(Object a, Object b)
		{
			TCComponent ac = AdapterUtil.getAdapter(a, TCComponent.class);
			TCComponent bc = AdapterUtil.getAdapter(b, TCComponent.class);
			if( ac != null && bc != null )
			{
				return ac.equals(bc);
			}
			else
			{
				return a.equals(b);
			}
		}

		@Override
		public int hashCode(Object element)
		{
			TCComponent ec = AdapterUtil.getAdapter(element, TCComponent.class);
			if( ec != null )
			{
				return ec.hashCode();
			}
			else
			{
				return element.hashCode();
			}
		}
	}
}
