package com.teamcenter.rac.ui.commands.saveas;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;

import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;

/**
 * Save As variant of the deep copy page. It supplies the Save As content provider and an action
 * editor limited to the Save As allowed options.
 */
public class DeepCopyPageForSave extends DeepCopyPage
{
	/**
	 * Kept here because the base class field is private. The editing support needs it when the
	 * tree is built in createControl, which runs after this constructor has assigned it.
	 */
	private Map<String,String> m_eventMap;
	
	/**
	 * Constructs a new object of this type
	 * 
	 * @param pageName
	 *            A name used to identify this page.
	 * @param title
	 *            Title for this page.
	 * @param description
	 *            Description for this page.
	 * @param titleImage
	 *            An image used as this page header image.
	 * @param wizardPageId
	 *            ID for this wizard page.
	 * @param context
	 *            Context of the object in current selection, on which the
	 *            wizard is launched. This is used as root node of the navigation
	 *            tree.
	 * @param eventMap
	 *            Event map which would be used to respond to model
	 *            changes/updates.
	 * @param viewFilter
	 *            Filter used for the navigation tree.
	 * @see com.teamcenter.rac.util.wizard.extension.BaseExternalWizardPage
	 */
	public DeepCopyPageForSave(String pageName, String title, String description, ImageDescriptor titleImage, int wizardPageId,
			AIFComponentContext context, Map<String,String> eventMap, DeepCopyViewerFilterForSaveAs viewFilter)
	{
		super(pageName, title, description, titleImage, wizardPageId, context, eventMap, viewFilter);
		m_eventMap = eventMap;
	}

	@Override
	protected ITreeContentProvider getContentProvider()
	{
		// A new provider is created on every call. The base page calls this once per tree.
		ITreeContentProvider treeContentProvider = new DeepCopyTreeSaveAsContentProvider();
		return treeContentProvider;
	}
	
	@Override
	protected void addEditingSupportToDeepCopyTree(TreeViewerColumn column, TreeViewer viewer)
	{
		column.setEditingSupport(new DeepCopyActionEditingSupportForSaveAs(viewer, m_eventMap));
	}
}
