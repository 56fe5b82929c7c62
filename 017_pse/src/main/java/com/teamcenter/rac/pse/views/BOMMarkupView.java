/*
 * Shows the markup attached to one selected Teamcenter component and lets the user edit, apply or
 * delete it. The view has two collapsible sections: markup properties with purpose and comment
 * fields, and a table of markup changes with delete and create-general buttons. createPartControl
 * takes its first target from the selection mediator service. After that, a workbench selection
 * listener passes each new selection to handleSelection, which resets m_selectedComponent, the
 * inputs of both table viewers, and which controls are enabled. Session component events come in
 * through processComponentEvents, which refreshes the widgets later on the display thread. The
 * find-filter toolbar item follows whichever single section is expanded.
 */
package com.teamcenter.rac.pse.views;

import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.kernel.BOMEvent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.bom.BOMMarkupHelper;
import com.teamcenter.rac.pse.Messages;
import com.teamcenter.rac.pse.common.BOMLineMarkupNode;
import com.teamcenter.rac.pse.plugin.Activator;
import com.teamcenter.rac.util.ColumnViewerSorter;
import com.teamcenter.rac.util.ConfirmDialog;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.viewer.view.DynamicFindFilterContributionItem;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.plugin.AbstractUIPlugin;

@SuppressWarnings("nls")
public class BOMMarkupView extends ViewPart implements InterfaceAIFComponentEventListener
{
	
	public static final String ID = "com.teamcenter.rac.pse.views.BOMMarkupView";

	private static final Logger logger = Logger.getLogger(BOMMarkupView.class);
	private BOMMarkupProvider m_markup_provider;
	private BOMMarkupChangeProvider m_markupChange_provider;
	/**
	 * The component whose markup is shown, or null when nothing is selected. It is the input of
	 * both table viewers, and a session listener is registered for it; handleSelection and
	 * processComponentEvents can replace it.
	 */
	private TCComponent m_selectedComponent;
	private Composite m_mainComposite;
	private ColumnViewer m_propertyChangeTableViewer;
	private ColumnViewer m_propertyDisplayTableViewer;
	private Text m_purposeTextField;
	private Text m_commentTextField;
	private Action m_applyAction;
	private Action m_deleteAction;
	private Button m_deleteButton;
	private Button m_createGeneralButton;
	/**
	 * Created only in fillLocalToolBar, so it stays null until contributeToActionBars has run. The
	 * expansion listeners and checkFilterStatus dereference it without a null check.
	 */
	DynamicFindFilterContributionItem m_FilterItem;
	private Label m_label;
	/**
	 * Scratch value that holds the most recently fetched property length, reused for the purpose
	 * limit and then the comment limit.
	 */
	private int m_maxStringLength = 0;

	/**
	 * Column count shared by the main composite, the section layout data and the header label, so
	 * that each of them spans the full row.
	 */
	private static int m_numberOfGridColums = 3;

	private Table m_propertyChangeTable;
	private Table m_propertyDisplayTable;

	public static Button m_modeButton;

	private ExpandableComposite m_expandableMarkupComposite;
	private ExpandableComposite m_expandableChangeComposite;

	private Label m_markupLabel;

	private FormToolkit m_toolkit;
	/**
	 * Kept so dispose can unregister it. It stays null when createPartControl builds no controls.
	 */
	private IC_SelectionListener m_statusListener;
	/**
	 * Both images come from createImage in setupChangesBlock and are released in dispose.
	 */
	private Image m_deleteImage;
	private Image m_generalImage;

	public BOMMarkupView()
	{
		// Created here, before any control exists, because setupMarkupBlock and setupGeneralTable
		// read its markup flag and texts. The change provider is created later because it needs
		// the change table viewer.
		m_markup_provider = new BOMMarkupProvider();
	}

	/**
	 * This is a callback that will allow us to create the viewer and initialize it.
	 * 
	 * @param parent
	 *            Composite The composite to add the UI parts to
	 */
	public void createPartControl(Composite parent)
	{
		// The array is read once, only at creation. Later selections arrive through
		// IC_SelectionListener instead.
		InterfaceAIFComponent[] comps = Activator.getDefault().getSelectionMediatorService().getTargetComponents();
		// Builds the UI either when there is exactly one target that is a TCComponent or
		// BOMLineMarkupNode, or when there are no targets at all. Any other target set falls
		// through to the error dialog below, and no controls are created.
		if ((comps.length == 1)
				&& ((comps[0] instanceof TCComponent) || (comps[0] instanceof BOMLineMarkupNode)) || (comps.length == 0))
		{
			if (comps.length == 0)
			{
				m_selectedComponent = null;
			}
			else if (comps[0] instanceof BOMLineMarkupNode)
			{
				// A markup node is shown through its markup change component, not through the node
				// itself.
				m_selectedComponent = ((BOMLineMarkupNode) comps[0]).getMarkupChange();
			}
			else
			{
				m_selectedComponent = (TCComponent) comps[0];
			}
			// -----EXPANDABLE COMPOSITES
			final FormToolkit toolkit = new FormToolkit(parent.getDisplay());
			m_toolkit = toolkit;

			// -----ScrolledForm

			final ScrolledForm scrlform = toolkit.createScrolledForm(parent);
			toolkit.paintBordersFor(scrlform);

			// General Layout
			GridLayout layout = new GridLayout(3, false);
			scrlform.getBody().setLayout(layout);
			// -----MAIN COMPOSITE
			m_mainComposite = toolkit.createComposite(scrlform.getBody());
			toolkit.paintBordersFor(m_mainComposite);
			m_mainComposite.setLayout(SWTUIUtilities.defaultGridLayout(m_numberOfGridColums));
			m_mainComposite.setLayoutData(SWTUIUtilities.defaultGridData(3, true, true));
			if (m_selectedComponent != null)
			{
				// The listener is added only when a component exists. It feeds
				// processComponentEvents, and dispose removes it again.
				m_selectedComponent.getSession().addAIFComponentEventListener(this);
				m_label = toolkit.createLabel(m_mainComposite, m_selectedComponent.toString());
			}
			else
			{
				m_label = toolkit.createLabel(m_mainComposite, "");
			}

			m_label.setLayoutData(SWTUIUtilities.defaultGridData(m_numberOfGridColums, true, false));

			// The markup block must come first because it creates the purpose and comment fields
			// that setupGeneralTable fills. The changes block creates m_propertyChangeTableViewer,
			// which fillLocalToolBar later hands to the filter item.
			setupMarkupBlock(m_mainComposite, toolkit);
			setupChangesBlock(m_mainComposite, toolkit);

			IC_SelectionListener statusListener = new IC_SelectionListener();
			m_statusListener = statusListener;
			this.getSite().getWorkbenchWindow().getSelectionService().addSelectionListener(statusListener);
			// The actions must exist before the two setEnabled calls and before
			// contributeToActionBars adds them to the menu and toolbar.
			makeActions();
			m_applyAction.setEnabled(m_markup_provider.getIsMarkup());
			m_deleteAction.setEnabled(m_markup_provider.getIsMarkup());
			contributeToActionBars();
			parent.setBackground(m_mainComposite.getBackground());
		}
		else if (comps.length > 0)
		{
			// No widgets, actions or listeners exist on this path, which is why dispose checks
			// every field for null.
			MessageDialog.openError(getSite().getShell(), Messages.getString("bomMarkupView.NAME"),
					Messages.getString("bomMarkupView.NoMultiSelect"));
			m_selectedComponent = null;
		}
		else
		{
			m_selectedComponent = null;
		}
	}

	private void setupMarkupBlock(final Composite mainComposite, final FormToolkit toolkit)
	{
		// Builds the first section: a label with the component name, the purpose and comment
		// fields, and the markup property table.
		m_expandableMarkupComposite = toolkit.createExpandableComposite(mainComposite, ExpandableComposite.TREE_NODE
				| ExpandableComposite.CLIENT_INDENT);
		m_expandableMarkupComposite.setLayoutData(SWTUIUtilities.defaultGridData(m_numberOfGridColums, true, false));
		m_expandableMarkupComposite
				.setLayout(SWTUIUtilities.defaultGridLayout(BOMMarkupView.m_numberOfGridColums));
		m_expandableMarkupComposite.setText(Messages.getString("bomMarkupViewMarkupComposite.NAME"));
		m_expandableMarkupComposite.setLayout(new GridLayout(3, false));
		m_expandableMarkupComposite.setToolTipText(Messages.getString("bomMarkupViewMarkupComposite.TOOLTIP"));
		m_expandableMarkupComposite.setExpanded(true);
		Composite userDefinedComposite = toolkit.createComposite(m_expandableMarkupComposite);
		userDefinedComposite.setLayout(SWTUIUtilities.defaultGridLayout(3));
		m_markupLabel = toolkit.createLabel(userDefinedComposite, "");
		GridData data = SWTUIUtilities.defaultGridData(3, false, false);
		data.verticalAlignment = SWT.BEGINNING;
		m_markupLabel.setLayoutData(data);
		if (m_selectedComponent != null)
		{
			m_markupLabel.setText(m_selectedComponent.toString());
		}

		// PURPOSE
		Label purposeLabel = toolkit.createLabel(userDefinedComposite,
				Messages.getString("bomMarkupView.PurposeLabel.NAME"));
		data = SWTUIUtilities.defaultGridData(1, false, false);
		data.verticalAlignment = SWT.BEGINNING;
		purposeLabel.setLayoutData(data);
		m_purposeTextField = toolkit.createText(userDefinedComposite, "", 67);
		m_purposeTextField.setLayoutData(SWTUIUtilities.defaultGridData(2, true, false));
		final IC_KeyListener purposeListener = new IC_KeyListener(m_purposeTextField);
		m_purposeTextField.addKeyListener(purposeListener);
		// The provider gets the new purpose text only when focus leaves the field, not on each
		// keystroke.
		m_purposeTextField.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e)
			{
				BOMMarkupView.this.m_markup_provider.setPurposeText(BOMMarkupView.this.m_purposeTextField.getText());
			}
		});
		// COMMENT
		Label commentLabel = toolkit
				.createLabel(userDefinedComposite, Messages.getString("bomMarkupView.CommentLabel.NAME"));
		data = SWTUIUtilities.defaultGridData(1, false, false);
		data.verticalAlignment = SWT.BEGINNING;
		commentLabel.setLayoutData(data);
		m_commentTextField = toolkit.createText(userDefinedComposite, "", 67);
		m_commentTextField.setLayoutData(SWTUIUtilities.defaultGridData(2, true, false));
		final IC_KeyListener commentListener = new IC_KeyListener(m_commentTextField);
		m_commentTextField.addKeyListener(commentListener);
		m_commentTextField.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e)
			{
				BOMMarkupView.this.m_markup_provider.setCommentText(BOMMarkupView.this.m_commentTextField.getText());
			}
		});

		// This has to run after both text fields exist, because setupGeneralTable writes the
		// provider's purpose and comment texts into them.
		setupGeneralTable(toolkit, userDefinedComposite);
		// The getIsMarkup flag reflects the input just given to the provider in setupGeneralTable.
		// Without markup, both fields stay disabled.
		if (!m_markup_provider.getIsMarkup())
		{
			m_commentTextField.setEnabled(false);
			m_purposeTextField.setEnabled(false);
		}
		else
		{
			TCComponent markupComponent = m_markup_provider.getMarkup();
			// Each field's limit comes from the markup component's maximum string length for the
			// named property, fnd0purpose for purpose and fnd0comment for comment.
			m_maxStringLength = BOMMarkupHelper.getMaxStrLength(markupComponent, "fnd0purpose");
			m_purposeTextField.setTextLimit(m_maxStringLength);

			m_maxStringLength = BOMMarkupHelper.getMaxStrLength(markupComponent, "fnd0comment");
			m_commentTextField.setTextLimit(m_maxStringLength);
			m_purposeTextField.setEditable(true);
			m_commentTextField.setEditable(true);
		}
		m_expandableMarkupComposite.setClient(userDefinedComposite);
		// On expand, the filter is pointed at this section's table. checkFilterStatus then sets it
		// to null if the other section is also expanded.
		m_expandableMarkupComposite.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e)
			{
				mainComposite.layout();
				if (e.getState())
				{
					m_FilterItem.setViewer(m_propertyDisplayTableViewer);
				}
				checkFilterStatus();
			}
		});
	}

	private void setupChangesBlock(final Composite mainComposite, final FormToolkit toolkit)
	{
		// Builds the second section: the change table, a delete-change button and a
		// create-general-change button.
		m_expandableChangeComposite = toolkit.createExpandableComposite(mainComposite, ExpandableComposite.TREE_NODE
				| ExpandableComposite.CLIENT_INDENT);
		m_expandableChangeComposite.setLayoutData(SWTUIUtilities.defaultGridData(m_numberOfGridColums, true, false));
		m_expandableChangeComposite.setLayout(SWTUIUtilities.defaultGridLayout(BOMMarkupView.m_numberOfGridColums));
		m_expandableChangeComposite.setText(Messages.getString("bomMarkupViewProposalComposite.NAME"));
		m_expandableChangeComposite.setLayout(new GridLayout(3, false));
		m_expandableChangeComposite.setToolTipText(Messages.getString("bomMarkupViewProposalComposite.TOOLTIP"));
		m_expandableChangeComposite.setExpanded(true);
		Composite userDefinedComposite = toolkit.createComposite(m_expandableChangeComposite);
		userDefinedComposite.setLayout(SWTUIUtilities.defaultGridLayout(3));
		setupPropertyChangeTable(toolkit, userDefinedComposite);
		m_expandableChangeComposite.setClient(userDefinedComposite);
		m_expandableChangeComposite.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e)
			{
				mainComposite.layout();
				if (e.getState())
				{
					m_FilterItem.setViewer(m_propertyChangeTableViewer);
				}
				checkFilterStatus();
			}
		});
		m_deleteButton = toolkit.createButton(userDefinedComposite, "", SWT.PUSH);
		m_deleteButton.setLayoutData(SWTUIUtilities.defaultGridData(1, false, false));
		ImageDescriptor deleteMarkUpImage = AbstractUIPlugin.imageDescriptorFromPlugin("com.teamcenter.rac.common",
				"icons/delete_markup_16.png");
		m_deleteImage = deleteMarkUpImage.createImage();
		m_deleteButton.setImage(m_deleteImage);
		m_deleteButton.setToolTipText(Messages.getString("bomMarkupDeleteChange.TITLE"));
		// Starts disabled and is enabled only by the table selection listener added at the end of
		// this method.
		m_deleteButton.setEnabled(false);
		m_deleteButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e)
			{
				TableItem[] items = BOMMarkupView.this.m_propertyChangeTable.getSelection();
				if (items != null && items.length > 0)
				{
					boolean perform;
					// The deletion runs only when the prompt returns 2. Every other result
					// cancels.
					int confirmation = ConfirmDialog.prompt(getSite().getShell(),
							Messages.getString("bomMarkupDeleteChange.TITLE"),
							Messages.getString("bomMarkupDeleteChangeConfirmation.TEXT"));
					switch (confirmation)
					{
					case 2:
						perform = true;
						break;

					default:
						perform = false;
						break;
					}
					if (perform)
					{
						// The whole current table selection is passed to the change provider, so
						// several rows can be deleted at once.
						m_markupChange_provider.deleteMarkupChange(getSite().getShell(), items);
					}
				}
			}
		});
		m_createGeneralButton = toolkit.createButton(userDefinedComposite, "", SWT.PUSH);
		m_createGeneralButton.setLayoutData(SWTUIUtilities.defaultGridData(1, false, false));
		ImageDescriptor generalMarkUpImage = AbstractUIPlugin.imageDescriptorFromPlugin("com.teamcenter.rac.common",
				"icons/general_markup_16.png");
		m_generalImage = generalMarkUpImage.createImage();
		m_createGeneralButton.setImage(m_generalImage);
		m_createGeneralButton.setToolTipText(Messages
				.getString("bomMarkupChangeProviderCreateGeneralMarkupChange.TITLE"));
		try
		{
			// Enabled only for a BOM line that has a parent. Any other component type, or a
			// top-level line, disables it.
			if ((m_selectedComponent instanceof TCComponentBOMLine) == false)
			{
				m_createGeneralButton.setEnabled(false);
			}
			else if (((TCComponentBOMLine) m_selectedComponent).parent() == null)
			{
				m_createGeneralButton.setEnabled(false);
			}
			else
			{
				m_createGeneralButton.setEnabled(true);
			}
		}
		catch (TCException e1)
		{
			// If parent() throws, the button keeps whatever enabled state SWT gave it at creation.
			logger.debug("No error to report");
		}

		m_createGeneralButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e)
			{
				m_markupChange_provider.createGeneralMarkupChange(getSite().getShell());
			}
		});
		// Keeps the delete button in step with the table: enabled when at least one row is
		// selected, disabled otherwise.
		m_propertyChangeTable.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e)
			{
				final ISelection selection = BOMMarkupView.this.m_propertyChangeTableViewer.getSelection();
				if (selection.isEmpty())
				{
					m_deleteButton.setEnabled(false);
				}
				else
				{
					m_deleteButton.setEnabled(true);
				}
			}
		});
		m_propertyChangeTableViewer.getSelection().isEmpty();
	}

	private void setupGeneralTable(final FormToolkit toolkit, final Composite composite)
	{
		// Builds the six-column markup property table, which uses m_markup_provider both as its
		// content provider and its label provider.
		m_propertyDisplayTable = toolkit.createTable(composite, 268503042);
		m_propertyDisplayTable.setToolTipText(Messages.getString("bomMarkupViewPropertyDisplayTable.TOOLTIP"));
		TableColumn[] columns = new TableColumn[6];
		String columnNames[] = {Messages.getString("bomMarkupProvider.bomlineName"),
				Messages.getString("bomMarkupProvider.change"), Messages.getString("bomMarkupProvider.description"),
				Messages.getString("bomMarkupProvider.lastUpdateDate"),
				Messages.getString("bomMarkupProvider.lastUpdateUser"), Messages.getString("bomMarkupProvider.comment")};
		String columnTooltips[] = {Messages.getString("bomMarkupProvider.bomlineName.TOOLTIP"),
				Messages.getString("bomMarkupProvider.change.TOOLTIP"),
				Messages.getString("bomMarkupProvider.description.TOOLTIP"),
				Messages.getString("bomMarkupProvider.lastUpdateDate.TOOLTIP"),
				Messages.getString("bomMarkupProvider.lastUpdateUser.TOOLTIP"),
				Messages.getString("bomMarkupProvider.comment")};
		m_propertyDisplayTableViewer = new TableViewer(m_propertyDisplayTable);
		for (int i = 0; i < columns.length; i++)
		{
			columns[i] = new TableColumn(m_propertyDisplayTable, SWT.LEFT);
			columns[i].setText(columnNames[i]);
			columns[i].setResizable(true);
			columns[i].setToolTipText(columnTooltips[i]);
			final int iColumn = i;
			// Each sorter compares the label text of its own column, captured in iColumn. Because
			// this is a plain String.compareTo, the order is lexicographic and case-sensitive:
			// "10" sorts before "9", and "B" before "a".
			new ColumnViewerSorter(m_propertyDisplayTableViewer, columns[i]) {
				protected int doCompare(Viewer viewer, Object e1, Object e2)
				{
					ITableLabelProvider tableLabelProvider = (ITableLabelProvider) m_propertyDisplayTableViewer.getLabelProvider();
					String str1 = tableLabelProvider.getColumnText(e1, iColumn);
					String str2 = tableLabelProvider.getColumnText(e2, iColumn);
					return str1.compareTo(str2);
				}
			};
		}
		m_propertyDisplayTable.setHeaderVisible(true);
		m_propertyDisplayTableViewer.setContentProvider(m_markup_provider);
		m_propertyDisplayTableViewer.setLabelProvider(m_markup_provider);
		// The input is set before the purpose and comment texts are read, so that the provider
		// reports them for the current component.
		m_propertyDisplayTableViewer.setInput(m_selectedComponent);
		// Set the purpose text
		m_purposeTextField.setText(m_markup_provider.getPurposeText());
		// Set the comment text
		m_commentTextField.setText(m_markup_provider.getCommentText());
		m_propertyDisplayTableViewer.setColumnProperties(m_markup_provider.getColumnProperties());
		for (TableColumn nextColumn : columns)
		{
			nextColumn.pack();
		}
		GridData gdata = SWTUIUtilities.defaultGridData(3, true, true);
		gdata.verticalAlignment = SWT.TOP;
		gdata.widthHint = 100;
		gdata.heightHint = 100;
		m_propertyDisplayTable.setLayoutData(gdata);
	}

	void checkFilterStatus()
	{
		// Both sections expanded gives a null viewer, and exactly one expanded gives that
		// section's viewer. If neither is expanded, the viewer is left as it was. update() then
		// refreshes the item, whose isEnabled needs exactly one expanded section.
		if ((m_expandableChangeComposite.isExpanded()) && (m_expandableMarkupComposite.isExpanded()))
		{
			m_FilterItem.setViewer(null);
		}
		else if (m_expandableChangeComposite.isExpanded())
		{
			m_FilterItem.setViewer(m_propertyChangeTableViewer);
		}
		else if (m_expandableMarkupComposite.isExpanded())
		{
			m_FilterItem.setViewer(m_propertyDisplayTableViewer);
		}
		m_FilterItem.update();
	}

	/**
	 * Contribute actions to the view's action bars
	 */
	protected void contributeToActionBars()
	{
		// Must run after makeActions, because both helpers add m_applyAction and m_deleteAction as
		// they are.
		IActionBars bars = getViewSite().getActionBars();
		fillLocalPullDown(bars.getMenuManager());
		fillLocalToolBar(bars.getToolBarManager());
	}

	/**
	 * Create the table of markup changes and its TableViewer
	 * 
	 * @param toolkit
	 *            the FormToolkit to use
	 * @param composite
	 *            the Composite to use
	 */
	private void setupPropertyChangeTable(final FormToolkit toolkit, final Composite composite)
	{
		TableColumn[] columns = new TableColumn[5];
		String columnNames[] = {Messages.getString("bomMarkupProvider.change"),
				Messages.getString("bomMarkupProvider.description"),
				Messages.getString("bomMarkupProvider.lastUpdateDate"),
				Messages.getString("bomMarkupProvider.lastUpdateUser"), Messages.getString("bomMarkupProvider.comment")};
		String columnTooltips[] = {Messages.getString("bomMarkupProvider.change.TOOLTIP"),
				Messages.getString("bomMarkupProvider.description.TOOLTIP"),
				Messages.getString("bomMarkupProvider.lastUpdateDate.TOOLTIP"),
				Messages.getString("bomMarkupProvider.lastUpdateUser.TOOLTIP"),
				Messages.getString("bomMarkupProvider.comment")};
		// -----TABLE----
		m_propertyChangeTable = toolkit.createTable(composite, 268503042);
		m_propertyChangeTable.setToolTipText(Messages.getString("bomMarkupViewPropertyChangeTable.TOOLTIP"));
		m_propertyChangeTableViewer = new TableViewer(m_propertyChangeTable);
		// The change provider is built around this viewer and then serves as its content provider,
		// label provider and cell modifier.
		m_markupChange_provider = new BOMMarkupChangeProvider(m_propertyChangeTableViewer);
		for (int i = 0; i < columns.length; i++)
		{
			columns[i] = new TableColumn(m_propertyChangeTable, SWT.LEFT);
			columns[i].setText(columnNames[i]);
			columns[i].setResizable(true);
			columns[i].setToolTipText(columnTooltips[i]);
			final int iColumn = i;
			new ColumnViewerSorter(m_propertyChangeTableViewer, columns[i]) {
				protected int doCompare(Viewer viewer, Object e1, Object e2)
				{
					ITableLabelProvider tableLabelProvider = (ITableLabelProvider) m_propertyChangeTableViewer.getLabelProvider();
					String str1 = tableLabelProvider.getColumnText(e1, iColumn);
					String str2 = tableLabelProvider.getColumnText(e2, iColumn);
					return str1.compareTo(str2);
				}
			};
		}
		m_propertyChangeTable.setHeaderVisible(true);
		CellEditor[] cellEditors = new CellEditor[6];
		// Index 4 lines up with the fifth column, comment. The other slots stay null, so only that
		// column gets an in-place editor, limited to 160 characters.
		cellEditors[4] = new TextCellEditor(m_propertyChangeTable, SWT.RIGHT);
		((Text) cellEditors[4].getControl()).setTextLimit(160);
		m_propertyChangeTableViewer.setContentProvider(m_markupChange_provider);
		m_propertyChangeTableViewer.setLabelProvider(m_markupChange_provider);
		m_propertyChangeTableViewer.setInput(m_selectedComponent);
		m_propertyChangeTableViewer.setColumnProperties(BOMMarkupChangeProvider.getColumnProperties());
		m_propertyChangeTableViewer.setCellEditors(cellEditors);
		m_propertyChangeTableViewer.setCellModifier(m_markupChange_provider);
		for (TableColumn nextColumn : columns)
		{
			nextColumn.pack();
		}
		GridData gdata = SWTUIUtilities.defaultGridData(2, true, true);
		gdata.widthHint = 100;
		gdata.heightHint = 100;
		gdata.verticalSpan = 2;
		m_propertyChangeTable.setLayoutData(gdata);
	}

	/**
	 * Contribute actions to the pull down menu
	 */
	private void fillLocalPullDown(IMenuManager manager)
	{
		manager.add(m_applyAction);
		manager.add(m_deleteAction);
	}

	/**
	 * Contribute actions to a toolbar
	 */
	private void fillLocalToolBar(IToolBarManager manager)
	{
		manager.add(m_applyAction);
		manager.add(m_deleteAction);
		// The filter starts on the change table viewer. checkFilterStatus, called just below,
		// resets it from the current expansion state.
		m_FilterItem = new DynamicFindFilterContributionItem(getClass().getName(), m_propertyChangeTableViewer, manager)
		{
			public boolean isEnabled()
			{
				// XOR enables the filter only when exactly one section is expanded. For example,
				// both expanded gives true ^ true = false, and a null composite counts as
				// collapsed.
				return (m_expandableChangeComposite == null ? false : m_expandableChangeComposite.isExpanded())
						^ (m_expandableMarkupComposite == null ? false : m_expandableMarkupComposite.isExpanded());
			}
		};
		manager.add(m_FilterItem);
		checkFilterStatus();
	}

	private void makeActions()
	{
		// Applies the current markup after confirmation. Like the delete action below, it proceeds
		// only when the prompt returns 2.
		m_applyAction = new Action() {
			public void run()
			{
				boolean perform;
				int confirmation = ConfirmDialog.prompt(BOMMarkupView.this.getSite().getShell(),
						Messages.getString("bomMarkupApply.TITLE"), Messages.getString("bomMarkupApplyConfirmation.TEXT"));
				switch (confirmation)
				{
				case 2:
					perform = true;
					break;

				default:
					perform = false;
					break;
				}
				if (perform)
				{
					// Enablement of this action comes from createPartControl and handleSelection,
					// which follow the provider's getIsMarkup flag.
					BOMMarkupView.this.m_markup_provider.applyMarkup(BOMMarkupView.this.getSite().getShell());
				}
			}
		};
		m_applyAction.setText(Messages.getString("bomMarkupApplyAction.TITLE"));
		m_applyAction.setToolTipText(Messages.getString("bomMarkupApplyAction.TOOLTIP"));
		ImageDescriptor appyReviseMarkUpImage = AbstractUIPlugin.imageDescriptorFromPlugin("com.teamcenter.rac.common",
				"icons/apply_markup_thislevel_16.png");
		m_applyAction.setImageDescriptor(appyReviseMarkUpImage);
		m_deleteAction = new Action() {
			public void run()
			{
				boolean perform;
				int confirmation = ConfirmDialog.prompt(BOMMarkupView.this.getSite().getShell(),
						Messages.getString("bomMarkupDelete.TITLE"), Messages.getString("bomMarkupDeleteConfirmation.TEXT"));
				switch (confirmation)
				{
				case 2:
					perform = true;
					break;

				default:
					perform = false;
					break;
				}
				if (perform)
				{
					// Removes the whole markup through the markup provider. This differs from the
					// change-table delete button, which removes only the selected changes.
					BOMMarkupView.this.m_markup_provider.deleteMarkup(BOMMarkupView.this.getSite().getShell());
				}
			}
		};
		m_deleteAction.setText(Messages.getString("bomMarkupDeleteAction.TITLE"));
		m_deleteAction.setToolTipText(Messages.getString("bomMarkupDeleteAction.TOOLTIP"));
		ImageDescriptor deleteMarkUpAction = AbstractUIPlugin.imageDescriptorFromPlugin("com.teamcenter.rac.common",
				"icons/delete_16.png");
		m_deleteAction.setImageDescriptor(deleteMarkUpAction);
	}

	public void setFocus()
	{
	}

	/**
	 * (non Java-doc)
	 * 
	 * @see org.eclipse.ui.IWorkbenchPart#dispose()
	 */
	public void dispose()
	{
		// Each resource is released only if it was created, because createPartControl may have
		// built nothing.
		if (m_selectedComponent != null)
		{
			m_selectedComponent.getSession().removeAIFComponentEventListener(this);
		}
		if (m_statusListener != null)
		{
			getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(m_statusListener);
		}
		if (m_deleteImage != null)
		{
			m_deleteImage.dispose();
		}
		if (m_generalImage != null)
		{
			m_generalImage.dispose();
		}
		if (m_toolkit != null)
		{
			m_toolkit.dispose();
		}
		super.dispose();
	}

	private class IC_SelectionListener implements ISelectionListener
	{
		public IC_SelectionListener()
		{
		}

		public void selectionChanged(IWorkbenchPart part, ISelection selection)
		{
			// Selections made in this view itself are ignored, so picking a row in one of its
			// tables does not re-target the view.
			if (!(part == BOMMarkupView.this))
			{
				try
				{
					BOMMarkupView.this.handleSelection(selection);
				}
				catch (Throwable e)
				{
					logger.error(e.getClass().getName(), e);
				}
			}
		}
	}

	protected void handleSelection(ISelection selection)
	{
		// Only structured selections are handled. Each element is adapted to a TCComponent, and
		// when several adapt, the last one becomes the selected component.
		if (((selection instanceof StructuredSelection)))
		{
			IStructuredSelection strucSelection = (IStructuredSelection) selection;
			for (Object element : strucSelection.toArray())
			{
				TCComponent tcComp = Platform.getAdapterManager().getAdapter(element, TCComponent.class);
				if (tcComp != null)
				{
					// A session listener is added only when coming from the empty state. The
					// empty-selection branch below removes it again.
					if (m_selectedComponent == null)
					{
						tcComp.getSession().addAIFComponentEventListener(this);
					}
					m_selectedComponent = tcComp;
					if (m_markupLabel.isDisposed() == false)
					{
						m_markupLabel.setText(m_selectedComponent.toString());
					}
					if (m_label.isDisposed() == false)
					{
						m_label.setText(m_selectedComponent.toString());
					}
					if (m_expandableChangeComposite.isDisposed() == false)
					{
						m_expandableChangeComposite.setText(Messages.getString("bomMarkupViewProposalComposite.NAME")
								+ " " + m_selectedComponent.toString());
					}
					// Inputs are set only once a content provider is attached, so calls before
					// table setup do nothing.
					if (m_propertyDisplayTableViewer.getContentProvider() != null)
					{
						m_propertyDisplayTableViewer.setInput(tcComp);
					}
					if (m_propertyChangeTableViewer.getContentProvider() != null)
					{
						m_propertyChangeTableViewer.setInput(tcComp);
					}
					// Recomputes the create-general button on the same rule as setupChangesBlock:
					// enabled only when the BOM line has a parent.
					if (tcComp instanceof TCComponentBOMLine)
					{
						try
						{
							if (m_createGeneralButton.isDisposed() == false)
							{
								if (((TCComponentBOMLine) m_selectedComponent).parent() == null)
								{
									m_createGeneralButton.setEnabled(false);

								}
								else
								{
									m_createGeneralButton.setEnabled(true);
								}
							}
						}
						catch (TCException e)
						{
							logger.error(e.getClass().getName(), e);
						}
					}
					// Disables delete when the new input has no markup change, even if a row was
					// selected for the previous input.
					if (m_markupChange_provider.getIsMarkupChange() == false)
					{
						if (m_deleteButton.isDisposed() == false)
						{
							m_deleteButton.setEnabled(false);
						}
					}
					// The markup flag reflects the inputs set just above, so this branch must
					// follow setInput. With markup, the actions and fields are enabled and the
					// text limits are refetched for the new markup component.
					if (m_markup_provider.getIsMarkup())
					{
						m_deleteAction.setEnabled(true);
						m_applyAction.setEnabled(true);
						TCComponent markupComponent = m_markup_provider.getMarkup();
						if (m_purposeTextField.isDisposed() == false)
						{
							m_purposeTextField.setEnabled(true);
							m_purposeTextField.setEditable(true);
							m_maxStringLength = BOMMarkupHelper.getMaxStrLength(markupComponent, "fnd0purpose");
							m_purposeTextField.setTextLimit(m_maxStringLength);
						}
						if (m_commentTextField.isDisposed() == false)
						{
							m_commentTextField.setEnabled(true);
							m_commentTextField.setEditable(true);
							m_maxStringLength = BOMMarkupHelper.getMaxStrLength(markupComponent, "fnd0comment");
							m_commentTextField.setTextLimit(m_maxStringLength);
						}
					}
					else
					{
						m_deleteAction.setEnabled(false);
						m_applyAction.setEnabled(false);
						if (m_purposeTextField.isDisposed() == false)
						{
							m_purposeTextField.setEnabled(false);
						}
						if (m_commentTextField.isDisposed() == false)
						{
							m_commentTextField.setEnabled(false);
						}
					}
					// Set the purpose text
					if (m_purposeTextField.isDisposed() == false)
					{
						m_purposeTextField.setText(m_markup_provider.getPurposeText());
					}

					// Set the comment text
					if (m_commentTextField.isDisposed() == false)
					{
						m_commentTextField.setText(m_markup_provider.getCommentText());
					}
					if (m_mainComposite.isDisposed() == false)
					{
						m_mainComposite.layout();
					}
				}
			}
			// An empty selection clears everything: the listener, the labels, the section title
			// and both tables. The text fields are then refilled from the provider after its input
			// becomes null.
			if (selection.isEmpty())
			{
				if (m_selectedComponent != null)
				{
					m_selectedComponent.getSession().removeAIFComponentEventListener(this);
				}
				m_selectedComponent = null;
				if (m_markupLabel.isDisposed() == false)
				{
					m_markupLabel.setText("");
				}
				if (m_label.isDisposed() == false)
				{
					m_label.setText("");
				}
				if (m_expandableChangeComposite.isDisposed() == false)
				{
					m_expandableChangeComposite.setText("");
				}
				if (m_propertyDisplayTableViewer.getContentProvider() != null)
				{
					m_propertyDisplayTableViewer.setInput(null);
					m_propertyDisplayTable.removeAll();
				}
				if (m_propertyChangeTableViewer.getContentProvider() != null)
				{
					m_propertyChangeTableViewer.setInput(null);
					m_propertyChangeTable.removeAll();
				}

				// Set the purpose text
				if (m_purposeTextField.isDisposed() == false)
				{
					m_purposeTextField.setText(m_markup_provider.getPurposeText());
				}

				// Set the comment text
				if (m_commentTextField.isDisposed() == false)
				{
					m_commentTextField.setText(m_markup_provider.getCommentText());
				}
				if (m_mainComposite.isDisposed() == false)
				{
					m_mainComposite.layout();
				}
			}
		}
	}

	/*
	 * This is the method that gets invoked when the model changes - as a result of BOMMarkup operations.
	 */
	public void processComponentEvents(AIFComponentEvent[] paramArrayOfAIFComponentEvent)
	{
		// Reacts only while the selected component is a BOM line in markup mode, or has type
		// Fnd0MarkupChange. Other events are ignored.
		if (m_selectedComponent != null
				&& (((m_selectedComponent instanceof TCComponentBOMLine)
				&& (BOMMarkupHelper.inMarkupMode((TCComponentBOMLine) m_selectedComponent) == true))
				|| (m_selectedComponent.getType().equals("Fnd0MarkupChange") == true)))
		{
			boolean found = false;
			boolean reSelect = false;
			TCComponent tcComp;
			// The first matching event decides. Either it is a property change on exactly the
			// selected object, compared by identity, or it is a special BOM-line removal, which
			// switches the selection to that event's component and marks it for reselection.
			for (AIFComponentEvent event : paramArrayOfAIFComponentEvent)
			{
				tcComp = (TCComponent) event.getComponent();
				if ((m_selectedComponent == tcComp) && (event instanceof AIFComponentPropertyChangeEvent))
				{
					found = true;
					break;
				}
				else if (event instanceof BOMEvent.BOMMarkupRemoveSpecialBOMLineEvent)
				{
					found = true;
					reSelect = true;
					m_selectedComponent = tcComp;
					break;
				}
			}
			if (found)
			{
				final TCComponent tcComp1 = m_selectedComponent;
				final boolean reSelect1 = reSelect;
				// Widget updates are posted to the display thread, because these events may arrive
				// on another thread.
				getSite().getShell().getDisplay().asyncExec(new Runnable() {
					public void run()
					{
						// The selection may have changed before this runs. The refresh is skipped
						// unless the captured component is still selected, or it was a forced
						// reselection.
						if ((m_selectedComponent == tcComp1) || (reSelect1))
						{
							if (m_propertyDisplayTableViewer.getContentProvider() != null)
							{
								m_propertyDisplayTableViewer.setInput(tcComp1);
							}
							if (m_propertyChangeTableViewer.getContentProvider() != null)
							{
								m_propertyChangeTableViewer.setInput(tcComp1);
							}
							// Set the purpose text
							if (m_purposeTextField.isDisposed() == false)
							{
								m_purposeTextField.setText(m_markup_provider.getPurposeText());
							}

							// Set the comment text
							if (m_commentTextField.isDisposed() == false)
							{
								m_commentTextField.setText(m_markup_provider.getCommentText());
							}
							if (m_mainComposite.isDisposed() == false)
							{
								m_mainComposite.layout();
							}
							if (m_markupChange_provider.getIsMarkupChange() == false)
							{
								if (m_deleteButton.isDisposed() == false)
								{
									m_deleteButton.setEnabled(false);
								}
							}
						}
					}
				});
			}
		}
	}

	/**
	 * Resizes a multi-line text field as the user types, keeping its width and letting its height
	 * follow its content, then relays out the main composite.
	 */
	private class IC_KeyListener implements KeyListener
	{
		private int initHeight, finalHeight;
		private Text m_textField;

		public IC_KeyListener(Text textField)
		{
			m_textField = textField;
		}

		public void keyPressed(KeyEvent e)
		{
			// The width is pinned to the current width, and the height is recomputed from the
			// content at that width.
			Point oldSize = m_textField.getSize();
			Point newSize = m_textField.computeSize(oldSize.x, SWT.DEFAULT, true);

			newSize.x = oldSize.x;

			// Records the line count before the key takes effect. keyReleased compares against it.
			initHeight = m_textField.getLineCount();

			m_textField.setSize(newSize);
			m_mainComposite.layout();
		}

		public void keyReleased(KeyEvent e)
		{
			Point oldSize = m_textField.getSize();

			finalHeight = m_textField.getLineCount();

			Point newSize = m_textField.computeSize(oldSize.x, SWT.DEFAULT, true);

			newSize.x = oldSize.x;
			// Grow by one line when the line count changed during the key stroke
			if (initHeight != finalHeight)
			{
				// For example, a field at 2 lines where Enter is pressed gives initHeight 2 and
				// finalHeight 3, so the computed height grows by one more getLineHeight.
				newSize.y += m_textField.getLineHeight();
			}

			m_textField.setSize(newSize);
			m_mainComposite.layout();
		}
	}
}
