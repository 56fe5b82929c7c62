/*
 * A dialog that lists the given saved variant rules in a table and lets the user tick the ones to
 * remove. Each rule is wrapped in a SavedVariantRuleModel, which holds the tick state. The table
 * has a checkbox column, a name column with a type icon, and a description column. The constructor
 * fills the model list, and createDialogArea later hands that same list to the table. A tick
 * writes into the model, repaints the row and rechecks the OK button. After closing,
 * getSelectedSVRs gathers the ticked rules.
 */
package com.teamcenter.rac.pse.variants.configuration;

import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCComponentSavedVariantRule;
import com.teamcenter.rac.util.Registry;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;

public class RemoveFromOverlayDialog extends Dialog
{

	/**
	 * Supplies only the checked and unchecked icons for the selection column; the title and column
	 * headers come from the variant registry.
	 */
	private final Registry m_registryFromUtil;
	/** Table viewer to show the list of &ldquo;Variant Rule&rdquo; */
	private TableViewer m_variantRuleListTableViewer;
	/**
	 * Holds one model per rule passed in, in the same order. It is the table's input and the only
	 * place the tick state is kept, and both updateButtons and getSelectedSVRs read it.
	 */
	private List<SavedVariantRuleModel> m_svrModels = new ArrayList<SavedVariantRuleModel>(0);
	
	private Registry m_variantRegistry;
	
	/**
	 * A null list leaves the model list empty, so the table shows no rows. PRIMARY_MODAL with
	 * SHELL_TRIM makes the window modal to its parent while keeping a title bar, close box and
	 * resizable border.
	 */
	protected RemoveFromOverlayDialog(Shell parent, List<TCComponentSavedVariantRule> selectedSVRs)  
	{
		super(parent);
		m_registryFromUtil = Registry.getRegistry("com.teamcenter.rac.util.util"); //$NON-NLS-1$
		m_variantRegistry = Registry.getRegistry("com.teamcenter.rac.pse.variants.variants"); //$NON-NLS-1$

		if(null != selectedSVRs) {
			for (TCComponentSavedVariantRule tcComponentSavedVariantRule : selectedSVRs) {
				m_svrModels.add(new SavedVariantRuleModel(tcComponentSavedVariantRule));
			}
		}
		setShellStyle(SWT.PRIMARY_MODAL | SWT.BORDER | SWT.SHELL_TRIM);
	}

	protected Control createContents(Composite parent) {
		Control content = super.createContents(parent);
		// The title is set here rather than in the constructor because a JFace dialog has no shell
		// until it is being created and opened.
		getShell().setText(m_variantRegistry.getString("removeVariantRuleDialog.TITLE")); //$NON-NLS-1$
		return content;
		
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		// The table goes into the composite built by the base Dialog, which already carries the
		// standard margins and layout.
		Composite composite = (Composite) super.createDialogArea(parent);
		contributeSVRTable(composite);
		return composite;
	}

	/**
	 * Method to add list of &ldquo;Variant Rule&rdquo; to the current dialog.
	 * @param parent parent composite
	 */
	private void contributeSVRTable(Composite parent)
	{
		// SINGLE with FULL_SELECTION highlights one whole row at a time. Which rules are chosen is
		// decided by the checkbox column, not by row selection.
		m_variantRuleListTableViewer = new TableViewer(parent,  SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.SINGLE);
		m_variantRuleListTableViewer.setContentProvider(ArrayContentProvider.getInstance());
		// RECREATE builds a new tooltip each time one is shown, so its text always matches the row
		// under the pointer.
		ColumnViewerToolTipSupport.enableFor(m_variantRuleListTableViewer,ToolTip.RECREATE);
		TableViewerColumn isSelected = new TableViewerColumn(m_variantRuleListTableViewer, SWT.NONE);
		isSelected.getColumn().setWidth(50);
		isSelected.getColumn().setText(m_variantRegistry.getString("select.LABEL")); //$NON-NLS-1$
		// One label provider class serves all three columns. The property key passed in decides
		// whether the column shows a check icon, the name with a type icon, or the description.
		isSelected.setLabelProvider(new IC_SVRColumnLabelProvider(SavedVariantRuleModel.SVR_SELECTED_PROP));
		// Only this first column gets editing support, so name and description cannot be edited.
		isSelected.setEditingSupport(new IC_IsSelectedEditingSupport());
	
		TableViewerColumn tvcMarkupName = new TableViewerColumn(m_variantRuleListTableViewer, SWT.NONE);
		tvcMarkupName.getColumn().setWidth(250);
		tvcMarkupName.getColumn().setText(m_variantRegistry.getString("name.LABEL")); //$NON-NLS-1$
		tvcMarkupName.setLabelProvider(new IC_SVRColumnLabelProvider(SavedVariantRuleModel.SVR_NAME_PROP));

		TableViewerColumn tvcMarkupDescription = new TableViewerColumn(m_variantRuleListTableViewer, SWT.NONE);
		tvcMarkupDescription.getColumn().setWidth(430);
		tvcMarkupDescription.getColumn().setText(m_variantRegistry.getString("description.LABEL")); //$NON-NLS-1$
		tvcMarkupDescription.setLabelProvider(new IC_SVRColumnLabelProvider(SavedVariantRuleModel.SVR_DESC_PROP));
		Table table = m_variantRuleListTableViewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		// The input is set last, once every column and provider exists. The viewer shares this
		// list, so a changed flag shows after that row is updated.
		m_variantRuleListTableViewer.setInput(m_svrModels);

	}

	/**
	 * Editing support for cell to contain {@link SavedVariantRuleModel#m_isSelected} .
	 */
	private class IC_IsSelectedEditingSupport extends EditingSupport {

		/**
		 * Constructor.
		 */
		public IC_IsSelectedEditingSupport() {
			// Binds to the table viewer field, which must already exist; contributeSVRTable
			// creates the viewer before it builds this object.
			super(m_variantRuleListTableViewer);

		}

		/*
		 * (non-Javadoc)
		 * @see org.eclipse.jface.viewers.EditingSupport#canEdit(java.lang.Object)
		 */
		protected boolean canEdit(Object element) {

			if (element instanceof SavedVariantRuleModel) {
				return true;
			}
			return false;
		}

		/*
		 * (non-Javadoc)
		 * @see org.eclipse.jface.viewers.EditingSupport#getCellEditor(java.lang.Object)
		 */
		protected CellEditor getCellEditor(Object element) {

			// A new checkbox editor is made for each edit. It toggles the Boolean returned by
			// getValue and passes the result to setValue.
			return new CheckboxCellEditor(m_variantRuleListTableViewer.getTable());
		}

		/*
		 * (non-Javadoc)
		 * @see org.eclipse.jface.viewers.EditingSupport#getValue(java.lang.Object)
		 */
		protected Object getValue(Object element) {

			if (element instanceof SavedVariantRuleModel) {
				return ((SavedVariantRuleModel) element).isSelected();
			}
			return null;
		}

		/*
		 * (non-Javadoc)
		 * @see org.eclipse.jface.viewers.EditingSupport#setValue(java.lang.Object, java.lang.Object)
		 */
		protected void setValue(Object element, Object value) {
			// The checkbox editor supplies a Boolean, which is unboxed into the model's selected
			// flag.
			if (element instanceof SavedVariantRuleModel) {
				((SavedVariantRuleModel) element).setSelected((Boolean)value);
			}
			// Repaints just this row so its icon swaps between checked and unchecked. The OK
			// button is then re-evaluated against the new counts.
			m_variantRuleListTableViewer.update(element, null);;
			updateButtons();
		}
	}
	/**
	 * Implementation of {@link ColumnLabelProvider} for each &ldquo;Saved Variant Rule&rdquo;.
	 */
	private class IC_SVRColumnLabelProvider extends ColumnLabelProvider {

		/**
		 * One of the SavedVariantRuleModel property keys; every lookup compares it with equals.
		 */
		private String m_property;

		/**
		 * Constructor.
		 * @param property the property to be set.
		 */
		public IC_SVRColumnLabelProvider(String property) {
			m_property = property;
		}

		/*
		 * (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ColumnLabelProvider#getText(java.lang.Object)
		 */
		@Override
		public String getText(Object element) {
			if (element instanceof SavedVariantRuleModel) {
				if (m_property.equals(SavedVariantRuleModel.SVR_NAME_PROP)) {
					return ((SavedVariantRuleModel) element).getSvrName();
				} else if (m_property.equals(SavedVariantRuleModel.SVR_DESC_PROP)) {
					return ((SavedVariantRuleModel) element).getSvrDescription();
				}
			}
			// The selection column, and any element that is not a model, get empty text, so that
			// column shows only its icon.
			return ""; //$NON-NLS-1$
		}

		/*
		 * (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ColumnLabelProvider#getImage(java.lang.Object)
		 */
		@Override
		public Image getImage(Object element) {

			if (element != null && element instanceof SavedVariantRuleModel) {

				SavedVariantRuleModel model = (SavedVariantRuleModel) element;

				if (m_property.equals(SavedVariantRuleModel.SVR_SELECTED_PROP)) {
					if (model.isSelected()) {
						return m_registryFromUtil.getImage("checked.ICON"); //$NON-NLS-1$
					} else {
						return m_registryFromUtil.getImage("unChecked.ICON"); //$NON-NLS-1$
					}
				} else if (m_property.equals(SavedVariantRuleModel.SVR_NAME_PROP)) {
					// The name cell's icon is the type image for the wrapped rule's type, so the
					// rule must not be null here.
					return TCTypeRenderer.getTypeImage(model.getSvr().getType(),
							null);
				}
			}
			return null;
		}

		/*
		 * (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ColumnLabelProvider#getToolTipText(java.lang.Object)
		 */
		@Override
		public String getToolTipText(Object element) {

			if (element != null && element instanceof SavedVariantRuleModel) {
				// The tooltip repeats the cell text, which shows names or descriptions cut off by
				// the fixed column widths.
				return getText(element);
			}

			return ""; //$NON-NLS-1$
		}

		

	}
	/**
	 * Method to count all non-selected Saved Variant Rules.
	 * @return Integer count of non-selected Saved Variant Rules.
	 */
	private int unselectedSVRsCount() {
		int unselectedCount = 0;
		if (null != m_svrModels && !m_svrModels.isEmpty()) {
			for (SavedVariantRuleModel savedVariantRuleModel : m_svrModels) {
				if (!savedVariantRuleModel.isSelected()) {
					unselectedCount++;
				}
			}
		}
		return unselectedCount;
	}
	
	private void updateButtons() {
		// OK is enabled only while at least two rules stay unchecked. With three rules, ticking
		// one leaves two and keeps OK on; ticking a second leaves one and turns it off.
		if (unselectedSVRsCount() < 2) { 
			getButton(IDialogConstants.OK_ID).setEnabled(false);
		} else {
			getButton(IDialogConstants.OK_ID).setEnabled(true);
		}
	}
	
	/**
	 * @return List of selected {@link TCComponentSavedVariantRule}
	 */
	public List<TCComponentSavedVariantRule> getSelectedSVRs() {
		// Builds a new list of the ticked rules in table order, so changing it does not affect the
		// dialog. It is empty when nothing is ticked or no rules were given.
		List<TCComponentSavedVariantRule> selectedSVRs = new ArrayList<TCComponentSavedVariantRule>(0);;
		if (m_svrModels != null && !m_svrModels.isEmpty()) {
			for (SavedVariantRuleModel savedVariantRuleModel : m_svrModels) {
				if (savedVariantRuleModel.isSelected()) {
					selectedSVRs.add(savedVariantRuleModel.getSvr());
				}
			}
		}
		return selectedSVRs;
	}
	
}
