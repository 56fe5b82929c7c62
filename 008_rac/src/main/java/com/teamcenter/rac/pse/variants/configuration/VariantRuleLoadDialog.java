/*
 * Shows a modal dialog where the user picks saved variant rules (SVRs) and a loading type
 * (override, update or overlay) for a BOM line. createDialogArea builds four panels: search,
 * loading type, the SVR list table and the option data table. It then queues a load of the SVRs
 * attached to the BOM line's own item revision. An item revision search replaces the SVR list,
 * while a rule search adds to it. Clicking a row queues a load of that rule's option text into the
 * data table, and ticking a row's checkbox changes the checked count that updateButtons uses to
 * enable OK. Queued operations fill m_svrList or m_svrOptionList and then post viewer updates
 * through Display.asyncExec. After the dialog closes, callers read getLoadingType, getSelectedSVRs
 * and isSelectedSVRMultiValue.
 */
package com.teamcenter.rac.pse.variants.configuration;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.common.search.SearchByTypeDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentSavedVariantRule;
import com.teamcenter.rac.kernel.TCComponentVariantRuleType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.variants.MultipleOptionValuesException;
import com.teamcenter.rac.util.ColumnViewerSorter;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.viewer.view.ViewerHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.SWTResourceManager;

public class VariantRuleLoadDialog extends AbstractVariantRuleLoadDialog {

	/**
	 * Source of the session, of the default item revision searched when the dialog opens and of
	 * the BOM window used to read rule text; the constructor dereferences it, so it must not be
	 * null.
	 */
	private TCComponentBOMLine m_bomline;
	/**
	 * Fetched from m_bomline the first time loadSVRData needs rule text, then reused for every
	 * later rule.
	 */
	private TCComponentBOMWindow m_bomwindow;
	private Composite m_dialogComposite;
	private Composite m_svrListTableComposite;
	/**
	 * Set to true only by the seven-argument constructor. In this mode the loading type is locked
	 * to overlay and rules already in the overlay are listed but cannot be checked.
	 */
	private boolean m_isAddToOverlay = false;
	/**
	 * Which search radio is in effect; the default makes the search button run an item revision
	 * search even though neither radio starts checked. It also decides which radio label
	 * updateSearchText rewrites and whether loadSVRAndDisplay clears the list first.
	 */
	private SearchType m_searchType = SearchType.ITEM_REVISION;
	private Button m_irSearchButton;
	private Button m_svrSearchButton;
	/**
	 * Supplies the checked and unchecked checkbox images drawn in the list table's first column.
	 */
	private final Registry m_registryFromUtil = Registry.getRegistry("com.teamcenter.rac.util.util");
	/**
	 * Set to OVERRIDE or OVERLAY while contributeLoadingType builds the radios, so it is null only
	 * before the dialog area exists; radio listeners change it afterwards.
	 */
	private LoadingType m_selectedLoadingType;
	private TCSession m_session;
	/**
	 * Rows of the SVR list table, each carrying its checked and valid-to-select flags. An item
	 * revision load replaces it, and a rule search appends to it without duplicates.
	 */
	private List<SavedVariantRuleModel> m_svrList = new ArrayList<>(0);
	/**
	 * Rule text already fetched, keyed by rule, so clicking the same row again skips the
	 * askVRuleText call. A rule is stored only after it passes the empty check and the multi-value
	 * check in loadSVRData.
	 */
	private HashMap<TCComponentSavedVariantRule, TCComponentVariantRuleType.VRuleText> m_svrOptionCache = new HashMap<>();
	/**
	 * Option rows of the rule whose data was loaded most recently; the data table shows this list
	 * and isSelectedSVRMultiValue reads it.
	 */
	private List<SavedVariantOptionModel> m_svrOptionList = new ArrayList<>(0);
	/**
	 * Rules already present in the overlay being added to, supplied by the caller;
	 * isSVRAlreadyInOverlay matches against it by reference.
	 */
	private	List<TCComponentSavedVariantRule> m_svrsAlreadyInOverlay = new ArrayList<>(0);
	/**
	 * Source of all titles, labels, tooltips and messages shown by this dialog.
	 */
	private Registry m_variantRegistry = Registry.getRegistry("com.teamcenter.rac.pse.variants.variants");
	private TableViewer m_variantRuleDataTableViewer;
	private TableViewer m_variantRuleListTableViewer;
	/**
	 * Used both to list the SVRs of an item revision and to fetch a rule's option text against the
	 * BOM window.
	 */
	private TCComponentVariantRuleType m_variantRuleType;
	/**
	 * When false, the overlay radio is created but hidden.
	 */
	private boolean m_isOverlaySupported;
	/**
	 * When false, a rule whose text has multiple values per option cannot have its data loaded and
	 * gets flagged as not selectable.
	 */
	private boolean m_isMultiValueOptionSupported;
	/**
	 * Set by every item revision load; the next rule search then clears the list before adding
	 * results and resets this flag.
	 */
	private boolean m_isLastSearchAnItemRevSearch;
	/**
	 * Both search dialogs are built on first use and reopened afterwards, so criteria entered
	 * earlier stay in place.
	 */
	private SearchByTypeDialog m_itemRevSearchDialog;
	private SearchByTypeDialog m_savedVariantRuleSearchDialog;
	
	/**
	 * Public so callers can compare the value returned by getLoadingType after the dialog closes.
	 */
	public enum LoadingType {
		OVERLAY,
		OVERRIDE,
		UPDATE
	}
	
	private enum SearchType {
		ITEM_REVISION,
		SAVED_VARIANT_RULE
	}

	
	/**
	 * Uses a modal, resizable shell with minimize and maximize buttons. The session is taken from
	 * the BOM line, which is why the BOM line is required.
	 */
	public VariantRuleLoadDialog(final Shell p_parentShell, final TCComponentBOMLine p_bomline, 
			final TCComponentVariantRuleType p_variantRuleType, final boolean p_isOverlaySupported, 
			final boolean p_isMultiValueOptionSupported ) {
		super(p_parentShell);
		setShellStyle(SWT.PRIMARY_MODAL | SWT.BORDER | SWT.MAX | SWT.MIN | SWT.RESIZE | SWT.TITLE | SWT.CLOSE);
		m_session = p_bomline.getSession();
		m_bomline = p_bomline;
		m_variantRuleType = p_variantRuleType;
		m_isOverlaySupported = p_isOverlaySupported;
		m_isMultiValueOptionSupported = p_isMultiValueOptionSupported;
	}
	
	/**
	 * Add-to-overlay variant; p_svrlist holds the rules already in the overlay, and they are shown
	 * but cannot be checked.
	 */
	public VariantRuleLoadDialog(Shell p_parentShell, TCComponentBOMLine p_bomline,
			 TCComponentVariantRuleType p_variantRuleType, boolean p_isOverlaySupported,
			 boolean p_isAddToOverlay, List<TCComponentSavedVariantRule> p_svrlist, boolean p_isMultiValueOptionSupported) {
		this(p_parentShell, p_bomline, p_variantRuleType, p_isOverlaySupported, p_isMultiValueOptionSupported);
		m_isAddToOverlay = p_isAddToOverlay;
		m_svrsAlreadyInOverlay = p_svrlist;
	}


	@Override
	protected Control createContents(final Composite composite) {
		// The base call must come first because the shell and the title area exist only after it.
		// Title and message are cleared and then set for either the add-to-overlay mode or the
		// plain load mode.
		final Control control = super.createContents(composite);
		setTitle("");
		setMessage("");
		
		if( m_isAddToOverlay ) {
			getShell().setText(m_variantRegistry.getString("addVariantRuleDialog.TITLE"));
			setTitle(m_variantRegistry.getString("addVariantRule.TITLE"));
			setMessage(m_variantRegistry.getString("addVariantRule.MSG"));
		}
		else {
			getShell().setText(m_variantRegistry.getString("varRuleLoad.title"));
			setTitle(m_variantRegistry.getString("loadVariantRule.TITLE"));
			setMessage(m_variantRegistry.getString("loadVariantRule.MSG2"));
		}
		
		return control;
	}
	
	
	public LoadingType getLoadingType() {
		return m_selectedLoadingType;
	}
	

	/**
	 * Returns the checked rules in list order. When the list is null or empty the result is null,
	 * but when rows exist and none are checked the result is an empty list, so callers must handle
	 * both.
	 */
	public List<TCComponentSavedVariantRule> getSelectedSVRs() {
		if( m_svrList != null && !m_svrList.isEmpty() ) {
			final List<TCComponentSavedVariantRule> svrList = new ArrayList<TCComponentSavedVariantRule>();
			
			for( final SavedVariantRuleModel model : m_svrList ) {
				if( model.isSelected() ) {
					svrList.add(model.getSvr());
				}
			}
			
			return svrList;
		}
		
		return null;
	}
	
	
	/**
	 * Disable a Variant Rule for user selection. 
	 * 
	 * @param p_svr A Saved Variant Rule
	 */
	private void disableValidToSelectMultiValueRule( final TCComponentSavedVariantRule p_svr ) {
		// Finds the row by reference identity and stops at the first match. It clears the row's
		// multi-value validity and its check, re-evaluates OK and redraws the list so the row
		// shows as unselectable.
		if( m_svrList != null && !m_svrList.isEmpty() ) {
			for( final SavedVariantRuleModel model : m_svrList ) {
				if( model.getSvr() == p_svr ) {
					model.setValidToSelectMultiValueRule(false);
					model.setSelected(false);
					this.updateButtons();
					m_variantRuleListTableViewer.refresh();
					return;
				}
			}
		}
	}

	
	/**
	 * Returns true if the variant rule passed in the parameter is validToSelect
	 * 
	 * @param p_svr - A Saved Variant Rule
	 * @return true if the variant rule passed in the parameter is validToSelect, false otherwise 
	 */
	private boolean isSVRValidToSelect( final TCComponentSavedVariantRule p_svr ) {
		// Matches by reference; a rule that is not in the list reports false.
		if( m_svrList != null && !m_svrList.isEmpty() ) {
			for( final SavedVariantRuleModel model : m_svrList ) {
				if( model.getSvr() == p_svr ) {
					return model.isValidToSelect();
				}
			}
		}
		return false;
	}
	
	
	/**
	 * For the selected Saved Variant Rule, check whether any of the Saved Variant Options
	 * are multi-valued
	 * 
	 * @return true if any of the selected Saved Variant rule options are multi-valued
	 */
	public boolean isSelectedSVRMultiValue() {
		// In overlay mode the answer is false whatever options were loaded.
		if ( m_selectedLoadingType == LoadingType.OVERLAY ) {
			return false;
		}
		// Reads the option rows of the rule most recently clicked in the list, not the checked
		// rules. Because hasMultipleValues is copied to every row, any one flagged row means the
		// whole rule is multi-valued.
		if( m_svrOptionList != null && !m_svrOptionList.isEmpty() ) {
			for (final SavedVariantOptionModel svrOption : m_svrOptionList) {
				if (svrOption.isMultiValue()) {
					return true;
				}
			}
		}
		return false;
	}
	
	
	@Override
	protected void createButtonsForButtonBar(final Composite parent) {
		createButton( parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton( parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
		// OK starts disabled and is enabled only by updateButtons once enough rules are checked
		// for the current loading type.
		this.getButton(IDialogConstants.OK_ID).setEnabled(false);
	}
	
	
	@Override
	protected Control createDialogArea(final Composite parent) {
		// The panels are added top to bottom in this order. The search panel must exist before the
		// first load because updateSearchText writes to its radio buttons.
		m_dialogComposite = (Composite)super.createDialogArea(parent);
		
		this.contributeSearch(m_dialogComposite);
		this.contributeLoadingType(m_dialogComposite);
		this.contributeSVRListTable(m_dialogComposite);
		this.contributeSVRDataTable(m_dialogComposite);
		
		// A null revision makes the queued load use the BOM line's own item revision, so the list
		// opens with that revision's rules.
		this.doLoadSVRsByItemRevision(null);
		
		return m_dialogComposite;
	}
	
	@Override
    protected Point getInitialSize()
    {
        	 // When dialog settings already hold a section named after this class, the base size
        	 // calculation is used; otherwise, including when the plugin is absent, the dialog
        	 // opens at 800 by 750 pixels.
        	 if(AifrcpPlugin.getDefault() != null)
             {
                 String s = this.getClass().getName();
                 if(AifrcpPlugin.getDefault().getDialogSettings().getSection(s) != null){
                	 	return super.getInitialSize();
                 	}
             } 
        
        return new Point(800,750);
    } 
	
	
	/**
	 * Create the View with Loading Type check buttons
	 */
	private void contributeLoadingType(final Composite parent) {
		final Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		
		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.marginTop = 5;
		composite.setLayout(gridLayout);
		
		final Group loadingTypeGroup = new Group(composite, SWT.NULL);
		loadingTypeGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		gridLayout = new GridLayout(3, false);
		gridLayout.marginLeft = 10;
		loadingTypeGroup.setLayout(gridLayout);
		// The group title is drawn in the bold variant of the group's current font family.
		final FontData fontData = loadingTypeGroup.getFont().getFontData()[0];
		loadingTypeGroup.setFont(JFaceResources.getFontRegistry().getBold(fontData.getName()));
		loadingTypeGroup.setText(m_variantRegistry.getString("loadingType.LABEL"));
		
		
		final Button overrideButton = new Button(loadingTypeGroup, SWT.RADIO);
		overrideButton.setText(m_variantRegistry.getString("override.LABEL"));
		overrideButton.setToolTipText(m_variantRegistry.getString("override.TOOLTIP"));
		overrideButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent paramSelectionEvent) {
				// SWT notifies a radio both when it is checked and when it is unchecked, so the
				// getSelection test keeps the unchecking event from changing the loading type.
				if( overrideButton.getSelection() ) {
					m_selectedLoadingType = LoadingType.OVERRIDE;
					updateButtons();
				}
			}
		});
		
		
		final Button updateButton = new Button(loadingTypeGroup, SWT.RADIO);
		updateButton.setText(m_variantRegistry.getString("update.LABEL"));
		updateButton.setToolTipText(m_variantRegistry.getString("update.TOOLTIP"));
		updateButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent paramSelectionEvent) {
				if( updateButton.getSelection() ) {
					m_selectedLoadingType = LoadingType.UPDATE;
					updateButtons();
				}
			}
		});
		
		final Button overlayButton = new Button(loadingTypeGroup, SWT.RADIO);
		overlayButton.setText(m_variantRegistry.getString("overlay.LABEL"));
		overlayButton.setToolTipText(m_variantRegistry.getString("overlay.TOOLTIP"));
		overlayButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent paramSelectionEvent) {
				if( overlayButton.getSelection() ) {
					m_selectedLoadingType = LoadingType.OVERLAY;
					updateButtons();
				}
				
				// Switching to overlay clears every check when more than one rule is checked.
				if ( selectedSVRsCount() > 1 ) {
					unselectSVRListTableRows(); 
				}
			}
		});
		
		
		// In add-to-overlay mode all three radios are disabled and overlay is fixed; otherwise
		// override is the starting choice.
		if ( m_isAddToOverlay ) {
			overrideButton.setEnabled(false);
			updateButton.setEnabled(false);
			overlayButton.setEnabled(false);
			overlayButton.setSelection(true);
			m_selectedLoadingType = LoadingType.OVERLAY;
		}
		else {
			overrideButton.setSelection(true);
			m_selectedLoadingType = LoadingType.OVERRIDE;
		}
		
		// Hiding leaves the radio in the layout, so its space stays reserved.
		if( !m_isOverlaySupported ) {
			overlayButton.setVisible(false);
		}
	}

	
	/**
	 * Create the View containing controls where the user looks up item revisions
	 * or Saved Variant Rules in Teamcenter 
	 */
	private void contributeSearch(final Composite parent) {
		// Two columns: the group with the two search-type radios on the left and the search button
		// on the right.
		final Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		GridLayout gridLayout = new GridLayout( 2, false );
		composite.setLayout(gridLayout);
		
		
		final Group searchGroup = new Group(composite, SWT.NULL);
		searchGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		gridLayout = new GridLayout( 1, false );
		gridLayout.marginLeft = 10;
		searchGroup.setLayout(gridLayout);
		final FontData fontData = searchGroup.getFont().getFontData()[0];
		searchGroup.setFont(JFaceResources.getFontRegistry().getBold(fontData.getName()));
		searchGroup.setText(m_variantRegistry.getString("search.LABEL"));
		
		// Neither radio is checked initially. Their labels are later rewritten by updateSearchText
		// to show what was searched.
		m_irSearchButton = new Button( searchGroup, SWT.RADIO );
		m_irSearchButton.setText( m_variantRegistry.getString("itemRevision.LABEL") );
		m_irSearchButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		m_irSearchButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				if( m_irSearchButton.getSelection() ) {
					m_searchType = SearchType.ITEM_REVISION;
				}
			}
		});
		
		m_svrSearchButton = new Button( searchGroup, SWT.RADIO );
		m_svrSearchButton.setText( m_variantRegistry.getString("variantRule.LABEL") );
		m_svrSearchButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		m_svrSearchButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				if( m_svrSearchButton.getSelection() ) {
					m_searchType = SearchType.SAVED_VARIANT_RULE;
				}
			}
		});
		
		final Button searchButton = new Button(composite, SWT.NULL);
		searchButton.setToolTipText( m_variantRegistry.getString("itemRevisionSearch.TOOLTIP") );
		searchButton.setImage( SWTResourceManager.getImage(VariantRuleLoadDialog.class, "/com/teamcenter/rac/aif/images/find_16.png"));
		// Runs the search matching the radio last checked, defaulting to item revision.
		searchButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				if( m_searchType == SearchType.ITEM_REVISION ) {
					searchItemRevision();
				}
				else {
					searchSVR();
				}
			}
		});
	}
	
	
	/**
	 * Create a table viewer to view the options and option values of a selected Saved
	 * Variant Rule
	 * 
	 * @param parent - The view's parent composite
	 */
	private void contributeSVRDataTable(final Composite parent) {
		final Composite composite = new Composite( parent, SWT.NULL );
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		// The minimum heights keep the label and the option table visible when the dialog is made
		// small.
		gridData.minimumHeight = 190;
		composite.setLayoutData(gridData);
		composite.setLayout(new GridLayout( 1, false ));
		
		Composite labelComposite = new Composite(composite, SWT.NONE);
		labelComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
		labelComposite.setLayout(new GridLayout(1, false));
		
		Composite tableComposite = new Composite(composite, SWT.NONE);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		gridData.minimumHeight = 150;
		tableComposite.setLayoutData(gridData);
		tableComposite.setLayout(new GridLayout( 1, false ));

		
		// label 
		final Label dataLabel = new Label(labelComposite, SWT.NULL);
		FontData fontData = dataLabel.getFont().getFontData()[0];
		dataLabel.setFont(JFaceResources.getFontRegistry().getBold(fontData.getName()));
		dataLabel.setText( m_variantRegistry.getString("variantRuleData.LABEL") );
		
		
		// Create table
		m_variantRuleDataTableViewer = new TableViewer( tableComposite, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.MULTI );
		// The content provider takes m_svrOptionList as input directly; updateSVRDataTable and
		// updateSVRListTable pass the list in.
		m_variantRuleDataTableViewer.getControl().setLayoutData( new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1) );
		m_variantRuleDataTableViewer.setContentProvider( ArrayContentProvider.getInstance() );
		
		// Enable tool tip for control
		ColumnViewerToolTipSupport.enableFor(m_variantRuleDataTableViewer, ToolTip.NO_RECREATE);
		
		// 1st column - Item
		TableViewerColumn tableViewerColumn = new TableViewerColumn(m_variantRuleDataTableViewer, SWT.NONE);
		// Each column gets its own label provider and sorter keyed by the same property string;
		// the two must match for text and sorting to agree.
		tableViewerColumn.getColumn().setWidth(150);
		tableViewerColumn.getColumn().setText( m_variantRegistry.getString("varRuleCol.Item") );
		tableViewerColumn.setLabelProvider(new IC_SVRDataColumnLabelProvider("ItemName"));
		new IC_SVRDataColumnViewerSorter(m_variantRuleDataTableViewer, tableViewerColumn.getColumn(), "ItemName");
		
		// 2nd column - Option name
		tableViewerColumn = new TableViewerColumn(m_variantRuleDataTableViewer, SWT.NONE);
		tableViewerColumn.getColumn().setWidth(150);
		tableViewerColumn.getColumn().setText( m_variantRegistry.getString("varRuleCol.Option") );
		tableViewerColumn.setLabelProvider(new IC_SVRDataColumnLabelProvider("OptionName"));
		final ColumnViewerSorter optionNameSorter = new IC_SVRDataColumnViewerSorter(m_variantRuleDataTableViewer, tableViewerColumn.getColumn(), "OptionName");
		// Only this column's sorter is registered with a direction value, so the option rows start
		// ordered by option name.
		optionNameSorter.setSorter(optionNameSorter, 1);
		
		// 3rd column - Option description
		tableViewerColumn = new TableViewerColumn(m_variantRuleDataTableViewer, SWT.NONE);
		tableViewerColumn.getColumn().setWidth(150);
		tableViewerColumn.getColumn().setText( m_variantRegistry.getString("varRuleCol.Desc") );
		tableViewerColumn.setLabelProvider(new IC_SVRDataColumnLabelProvider("OptionDesc"));
		new IC_SVRDataColumnViewerSorter(m_variantRuleDataTableViewer, tableViewerColumn.getColumn(), "OptionDesc");
		
		// 4th column - Option value
		tableViewerColumn = new TableViewerColumn(m_variantRuleDataTableViewer, SWT.NONE);
		tableViewerColumn.getColumn().setWidth(150);
		tableViewerColumn.getColumn().setText( m_variantRegistry.getString("varRuleCol.Value") );
		tableViewerColumn.setLabelProvider(new IC_SVRDataColumnLabelProvider("OptionValue"));
		new IC_SVRDataColumnViewerSorter(m_variantRuleDataTableViewer, tableViewerColumn.getColumn(), "OptionValue");


		// Table header and lines
		Table table = m_variantRuleDataTableViewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		
		// to use for copy to clipboard functionality
		final Clipboard clipboard = new Clipboard(tableComposite.getDisplay());
		// Filled by the selection and key-up listeners and read by the Ctrl+C handler, so the copy
		// reflects the most recent rebuild.
		final ArrayList<String> dataArray = new ArrayList<>();
		table.addListener(SWT.Dispose, new Listener() {
			@Override
			public void handleEvent(Event event) {
				clipboard.dispose();
			}
		});
		
		// The current row selection is turned into tab-separated lines, one per row, for example
		// "Item\tOption\tDesc\tValue\n". Both selection and key events rebuild it so that Ctrl+C
		// copies what is selected.
		table.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				// Every selected row must carry a SavedVariantOptionModel as data, which holds
				// because the viewer's input is the option list.
				TableItem[] items = table.getSelection();
				dataArray.clear();
				
				for (int i = 0; i < items.length; i++) {					
					String entry = null;
					SavedVariantOptionModel svrOptModel = (SavedVariantOptionModel) items[i].getData();
					
					entry = svrOptModel.getItemName() + "\t" + svrOptModel.getOptionName() 
							+ "\t" + svrOptModel.getOptionDescription() + "\t" + svrOptModel.getOptionValue() + "\n";
					dataArray.add(entry);
					
				}
			}
		});
		
		//adding my data to an array list
		table.addListener(SWT.KeyUp, new Listener() {
			@Override
			public void handleEvent(Event event) {
				// Key-up rebuilds after keyboard-driven selection changes, such as arrow keys, as
				// well.
				TableItem[] items = table.getSelection();	
				dataArray.clear();
				
				for (int i = 0; i < items.length; i++) {					
					String entry = null;
					SavedVariantOptionModel svrOptModel = (SavedVariantOptionModel) items[i].getData();
					
					entry = svrOptModel.getItemName() + "\t" + svrOptModel.getOptionName() 
							+ "\t" + svrOptModel.getOptionDescription() + "\t" + svrOptModel.getOptionValue() + "\n";
					dataArray.add(entry);
					
				}
			}
		});
		
		// Copy to clipboard functionality by listening to keys
		table.addKeyListener(new KeyListener() {	
			@Override
			public void keyReleased(KeyEvent arg0) {}
			@Override
			public void keyPressed(KeyEvent ke) {
				// stateMask must equal CTRL exactly, so a combination such as Ctrl+Shift+C is not
				// treated as copy. Each entry already ends in a newline, so joining with "" gives
				// one line per row; with nothing selected an empty string is copied.
				if (ke.stateMask == SWT.CTRL && ke.keyCode == 'c') {
					clipboard.setContents(new Object[] {String.join("", dataArray)},
							new Transfer[] {TextTransfer.getInstance()});
				}
			}
		});
	}
	
	
	/**
	 * Create a table viewer to display Saved Variant Rule objects
	 * 
	 * @param parent - The view's parent composite
	 */
	private void contributeSVRListTable( final Composite parent ) {
		
		final Composite composite = new Composite(parent, SWT.NULL);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		// Minimum heights keep the filter row and at least part of the rule list visible.
		gridData.minimumHeight = 180;
		composite.setLayoutData(gridData);
		composite.setLayout(new GridLayout(1, false));
		
		final Composite labelComposite =  new Composite(composite, SWT.NONE);
		labelComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
		labelComposite.setLayout(new GridLayout(1, false));
		
		final Composite textFilterComposite = new Composite(composite, SWT.NONE);
		textFilterComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
		textFilterComposite.setLayout(new GridLayout(2, false));
		
		m_svrListTableComposite = new Composite(composite, SWT.NONE);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		gridData.minimumHeight = 100;
		m_svrListTableComposite.setLayoutData(gridData);
		m_svrListTableComposite.setLayout(new GridLayout(1, false));
		
		
		// Variant rules label
		final Label svrLabel = new Label(labelComposite, SWT.NULL);
		FontData fontData = svrLabel.getFont().getFontData()[0];
		svrLabel.setFont(JFaceResources.getFontRegistry().getBold(fontData.getName()));
		svrLabel.setText( m_variantRegistry.getString("variantRules.LABEL") );
		
		// Filter text field
		final IC_ViewerFilter tableFilter = new IC_ViewerFilter();
		final Text filterText = new Text(textFilterComposite, SWT.BORDER);
		filterText.setLayoutData(new GridData(SWT.FILL, SWT.LEFT, true, false, 1, 1));
		filterText.setMessage(m_variantRegistry.getString("textFilter.MSG"));

		// Every key release reapplies the filter, so the list narrows while the user types.
		filterText.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(final KeyEvent keyEvent) {
				tableFilter.setSearchString(filterText.getText());
				m_variantRuleListTableViewer.refresh();
			}
		});
		
		// Clear search filter text button
		final Button clearSearchButton = new Button(textFilterComposite, SWT.NULL);
		clearSearchButton.setToolTipText( m_variantRegistry.getString("filterClearButton.TOOLTIP") );
		clearSearchButton.setImage( SWTResourceManager.getImage(VariantRuleLoadDialog.class, "/icons/clear_16.png") );
		clearSearchButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent arg0) {
				// Clearing the text empties the filter string, which lets every row through again.
				filterText.setText("");
				tableFilter.setSearchString(filterText.getText());
				m_variantRuleListTableViewer.refresh();
			}
		});
		
		// Create table
		m_variantRuleListTableViewer = new TableViewer( m_svrListTableComposite, 
				SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION );
		// SWT.SINGLE governs the highlighted row, whose data is shown below; checking rules is a
		// separate state kept in each model and edited through the first column.
		m_variantRuleListTableViewer.getControl().setLayoutData( new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1) );
		m_variantRuleListTableViewer.setContentProvider( ArrayContentProvider.getInstance() );
		// The filter applies only to the list table and hides rows without removing them from
		// m_svrList, so hidden checked rules still count as selected.
		m_variantRuleListTableViewer.addFilter( tableFilter );
		
		// Enable tool tip for control
		ColumnViewerToolTipSupport.enableFor(m_variantRuleListTableViewer, ToolTip.NO_RECREATE);
				
		// 1st column - isSelected
		TableViewerColumn tableViewerColumn = new TableViewerColumn(m_variantRuleListTableViewer, SWT.NONE);
		tableViewerColumn.getColumn().setWidth(50);
		tableViewerColumn.getColumn().setText( m_variantRegistry.getString("select.LABEL") );
		tableViewerColumn.setLabelProvider(new IC_SVRListColumnLabelProvider("SVRSelected"));
		// Only the first column is editable, and editing toggles the model's checked state.
		tableViewerColumn.setEditingSupport(new IC_IsSelectedEditingSupport());
		new IC_SVRListColumnViewerSorter(m_variantRuleListTableViewer, tableViewerColumn.getColumn(), "SVRSelected");
		
		// 2nd column - SVR name
		tableViewerColumn = new TableViewerColumn(m_variantRuleListTableViewer, SWT.NONE);
		tableViewerColumn.getColumn().setWidth(250);
		tableViewerColumn.getColumn().setText( m_variantRegistry.getString("name.LABEL") );
		tableViewerColumn.setLabelProvider(new IC_SVRListColumnLabelProvider("SVRName"));
		final ColumnViewerSorter viewerSorter = new IC_SVRListColumnViewerSorter(m_variantRuleListTableViewer, tableViewerColumn.getColumn(), "SVRName");
		// Rules start ordered by name through this sorter.
		viewerSorter.setSorter(viewerSorter, 1);
		
		// 3rd column - SVR description
		tableViewerColumn = new TableViewerColumn(m_variantRuleListTableViewer, SWT.NONE);
		tableViewerColumn.getColumn().setWidth(430);
		tableViewerColumn.getColumn().setText( m_variantRegistry.getString("description.LABEL") );
		tableViewerColumn.setLabelProvider(new IC_SVRListColumnLabelProvider("SVRDesc"));
		new IC_SVRListColumnViewerSorter(m_variantRuleListTableViewer, tableViewerColumn.getColumn(), "SVRDesc");
		
		
		// Table header and lines
		Table table = m_variantRuleListTableViewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		
		
		// Table selection listener
		table.addSelectionListener( new SelectionAdapter() {
			@Override
			public void widgetSelected( final SelectionEvent event ) {
				// Clicking a row, not checking it, loads that rule's options into the data table
				// through a queued operation.
				ISelection selection = m_variantRuleListTableViewer.getSelection();
				
				if( selection != null && !selection.isEmpty() ) {
					final Object selectedElement = ((StructuredSelection)selection).getFirstElement();
					final SavedVariantRuleModel svrModel = (SavedVariantRuleModel) selectedElement;
					final TCComponentSavedVariantRule svr = svrModel.getSvr();
					doLoadSVRData(svr);
				}
			}
		});
	}
	
		
	/**
	 * Compares with ==, so a rule counts as already in the overlay only when it is the same object
	 * as one passed to the constructor.
	 */
	private boolean isSVRAlreadyInOverlay( final TCComponentSavedVariantRule p_svr ) {
		if( m_svrsAlreadyInOverlay != null && !m_svrsAlreadyInOverlay.isEmpty() ) {
			for( final TCComponentSavedVariantRule svr : m_svrsAlreadyInOverlay ) {
				if( p_svr == svr ) {
					return true;
				}
			}
		}
		return false;
	}
	
	
	private void loadSVRAndDisplay( final List<TCComponentSavedVariantRule> p_svrList ) {
		// Rule searches add to the current list. Example: after an item revision load shows A and
		// B, a rule search returning B and C leaves B and C, because the flag clears the list
		// first; a later search returning C and D gives B, C and D.
		if( m_searchType == SearchType.SAVED_VARIANT_RULE && m_isLastSearchAnItemRevSearch  ) {
			// For a SVR search, if the last search was an Item Revision search,
			// clear the list
			m_svrList.clear();
			m_isLastSearchAnItemRevSearch = false;
		}
		
		if( p_svrList != null ) {
			
			// Here the search type is saved variant rule, so the rule radio shows its label
			// followed by a space, and the item revision radio label is reset.
			this.updateSearchText("");
			
			for( final TCComponentSavedVariantRule svr : p_svrList ) {
				// Duplicates are matched by reference and skipped, so a rule found again keeps its
				// existing row and checked state.
				if( !isSVRInList(svr) ) {
					final SavedVariantRuleModel svrModel = new SavedVariantRuleModel(svr);
					if( m_isAddToOverlay ) {
						if( isSVRAlreadyInOverlay(svr) ) {
							svrModel.setValidToSelectInOverlay(false);
						}
					}
					m_svrList.add(svrModel);
				}
			}
		}
		
		// Rebinding the list also empties the option table, since the clicked row may no longer be
		// the one shown.
		this.updateSVRListTable();
	}
	
	
	private boolean isSVRInList( final TCComponentSavedVariantRule p_svr ) {
		if( m_svrList != null ) {
			for( final SavedVariantRuleModel svrModel : m_svrList ) {
				if( svrModel.getSvr() == p_svr ) {
					return true;
				}
			}
		}
		return false;
	}
	
		
	/**
	 * Runs inside a queued operation. The option list is replaced with an empty one first, so a
	 * null rule or empty rule text leaves the data table empty when updateSVRDataTable runs.
	 */
	private void loadSVRData( final TCComponentSavedVariantRule p_svr ) throws TCException {
		
		m_svrOptionList = new ArrayList<>(0);
		
		if( p_svr == null ) {
			return;
		}
		
		TCComponentVariantRuleType.VRuleText vRuleText = m_svrOptionCache.get(p_svr);
		
		if( vRuleText == null ) {
			// The BOM window is fetched once and kept for later rules.
			if( m_bomwindow == null ) {
				m_bomwindow = m_bomline.window();
			}
			
			vRuleText = m_variantRuleType.askVRuleText(p_svr, m_bomwindow);
		}
		
		if( vRuleText == null || vRuleText.items == null || vRuleText.items.length <= 0 ) {
			return;
		}
		
		// This throws before the cache is filled, so a multi-value rule is asked for again each
		// time its row is clicked; doLoadSVRData uses the exception to flag the row.
		if( vRuleText.hasMultipleValues && !m_isMultiValueOptionSupported ) {
			// Option vector has multi-valued option and cannot be loaded with
			// this interface
			throw new MultipleOptionValuesException();
		}
		
		m_svrOptionCache.put( p_svr, vRuleText );
		final List<SavedVariantOptionModel> svrOptionList = new ArrayList<>();
		
		// items, options, descriptions and optionValues are parallel arrays indexed by option
		// position, giving one table row per index.
		for (int i=0; i<vRuleText.items.length; i++) {
			final SavedVariantOptionModel svrOptionModel = new SavedVariantOptionModel();
			svrOptionModel.setItemName(vRuleText.items[i]);
			svrOptionModel.setOptionName(vRuleText.options[i]);
			svrOptionModel.setOptionDescription(vRuleText.descriptions[i]);
			svrOptionModel.setMultiValue(vRuleText.hasMultipleValues);
			
			// Multiple values are joined with the model's operator. Example: values A and B become
			// "A", the operator, then "B"; with a single value the result is just that value.
			if (svrOptionModel.isMultiValue()) {
				StringBuffer options = null;
				for (String val : vRuleText.optionValues[i]) {
					if (options == null) {
						options = new StringBuffer(val);
					} else {
						options.append(VariantOptionModel.getMultiValueOperator());
						options.append(val);
					}
				}
				svrOptionModel.setOptionValue(options.toString());	
			} else {
				// In the single-value case only the first value of the option is shown.
				svrOptionModel.setOptionValue(vRuleText.optionValues[i][0]);
			}
				
			svrOptionList.add(svrOptionModel);
		}
		// The new list is assigned only after it is fully built.
		m_svrOptionList = svrOptionList;
	}
	
	
	/**
	 * Loads a selected Saved Variant Rule into memory
	 * 
	 */
	private void doLoadSVRData( final TCComponentSavedVariantRule p_svr ) {
		// Loading runs as a session operation. Only TCException is caught and logged; the result
		// is handed to the display thread because the viewers and the model rows may only be
		// touched there.
		AbstractAIFOperation op = new AbstractAIFOperation() {
			@Override
			public void executeOperation() throws Exception {
				
				TCException tce = null;
				
				try {
					loadSVRData(p_svr);
				}
				catch( final TCException p_tce ) {
					tce = p_tce;
					
					final Logger logger = Logger.getLogger(VariantRuleLoadDialog.class);
					logger.error(p_tce.getLocalizedMessage(), p_tce);
				}
				
				final TCException finalExp = tce;
				Display.getDefault().asyncExec(new Runnable() {
					public void run() {
						try {
							// The table is refreshed before the error is handled, so the failed
							// rule's options, which were left empty, replace the previous rule's
							// rows.
							updateSVRDataTable();
							
							if( finalExp != null ) {
								// A multi-value rule that is still selectable gets disabled; other
								// TCExceptions are shown to the user in a message box.
								if( finalExp instanceof MultipleOptionValuesException ) {
									if( isSVRValidToSelect(p_svr) ) {
										// Multi-value rule is validToSelect in the
										// VR List table but is not loadable with this interface
										disableValidToSelectMultiValueRule(p_svr);
									}
									// else ignore exception. This SVR has multi-value options and has
									// already been flagged in the VR List table.
								}
								else {
									MessageBox.post(finalExp);
								}
							}
						}
						finally {
							// The busy cursor is cleared in the finally block, so it is cleared
							// even when updating the tables or posting the message fails.
							setCursorBusy( false );
						}
					}
				});
			}
		};
		
		op.addOperationListener(new IC_OperationExecutionListener());
		m_session.queueOperation(op);
	}
	
	
	private void loadSVRsByItemRevision(final TCComponentItemRevision p_itemRevision) throws TCException {
		
		// The list is replaced as a whole rather than cleared, and the flag tells the next rule
		// search to start from an empty list.
		m_svrList = new ArrayList<>(0);
		m_isLastSearchAnItemRevSearch = true;
		final List<SavedVariantRuleModel> svrList = new ArrayList<>();
		
		// A null revision leaves the list empty, which makes the caller report that no rules were
		// found.
		if( p_itemRevision != null ) {
			
			final TCComponentSavedVariantRule[] svrArr = m_variantRuleType.getSavedVariantRules(p_itemRevision);
			
			if( svrArr != null ) {
				for( final TCComponentSavedVariantRule svr : svrArr ) {
					final SavedVariantRuleModel svrModel = new SavedVariantRuleModel(svr);
					
					// In add-to-overlay mode, rules already in the overlay stay listed but are
					// marked not valid to select, which removes their checkbox.
					if( m_isAddToOverlay ) {
						if( isSVRAlreadyInOverlay(svr) ) {
							svrModel.setValidToSelectInOverlay(false);
						}
					}
					
					svrList.add(svrModel);
				}
			}
		}
		// The new list becomes visible to the UI only after it is complete, and only through the
		// asyncExec that follows.
		m_svrList = svrList;
	}


	/**
	 * Creates an async operation to load Saved Variant Rules associated
	 * to the parameterized Item Revision
	 */
	private void doLoadSVRsByItemRevision( final TCComponentItemRevision p_itemRevision ) {
		AbstractAIFOperation op = new AbstractAIFOperation() {
			@Override
			public void executeOperation() throws Exception {
				
				Exception exp = null;
				String itemRevDispStr = "";
				
				try {
					TCComponentItemRevision itemRevision = p_itemRevision;
					
					if( itemRevision == null ) {
						// With no revision supplied, as on first opening, the BOM line's own item
						// revision is searched.
						itemRevision = m_bomline.getItemRevision();
					}
					
					if( itemRevision != null ) {
						// The display string is captured here, off the display thread, and later
						// appended to the item revision radio label.
						itemRevDispStr = itemRevision.toDisplayString();
					}
					
					loadSVRsByItemRevision(itemRevision);
				}
				catch( final Exception p_exp ) {
					exp = p_exp;
					
					final Logger logger = Logger.getLogger(VariantRuleLoadDialog.class);
					logger.error(p_exp.getLocalizedMessage(), p_exp);
				}
				
				final Exception finalExp = exp;
				final String finalItemRevDispStr = itemRevDispStr;
				Display.getDefault().asyncExec(new Runnable() {
					public void run() {
						try {
							// An error is shown as is; otherwise an empty result posts the
							// no-rules message with style value 2. Either way the search label and
							// the list table are refreshed.
							if( finalExp != null ) {
								MessageBox.post(finalExp);
							}
							else {
								if( m_svrList == null || m_svrList.isEmpty() ) {
									MessageBox.post(getShell(), 
											m_variantRegistry.getString("noSVRsFound.MSG"),
											m_variantRegistry.getString("variantRules.LABEL"),
											2);
								}
							}
							
							updateSearchText(finalItemRevDispStr);
							updateSVRListTable();
						}
						finally {
							setCursorBusy( false );
						}
					}
				});
			}
		};
		
		op.addOperationListener(new IC_OperationExecutionListener());
		m_session.queueOperation(op);
	}


	/**
	 * Get a revision search dialog and load the variant rules associated with the selected revision
	 */
	private void searchItemRevision() {
		// The search dialog is built once, with item ID, name and revision ID as criteria. If the
		// type lookup fails, the symbolic class name is shown as the display name.
		if( m_itemRevSearchDialog == null ) {
			final String symbolicClassName = "ItemRevision";
			
			String displayNameTmp = symbolicClassName;
			
			try {	
				displayNameTmp = m_session.getTypeComponent(symbolicClassName).getDisplayTypeName();
			}
			catch( TCException p_exp ) {
				final Logger logger = Logger.getLogger(VariantRuleLoadDialog.class);
				logger.error(p_exp.getLocalizedMessage(), p_exp);
			}
				
			final String classDisplayName = displayNameTmp;
			
			String[] queryPropNames = new String[] { "item_id", "object_name", "item_revision_id"};
			final String[] queryPropDispNames = ViewerHelper.getTextValues(queryPropNames);
			final List<SearchByTypeDialog.SearchCriteria> searchCriteriaList = new ArrayList<SearchByTypeDialog.SearchCriteria>(3);
			
			SearchByTypeDialog.SearchCriteria searchCriteria = null;
			
			for (int i = 0; i < queryPropNames.length; i++) {
				searchCriteria = new SearchByTypeDialog.SearchCriteria();
				searchCriteria.setPropertyName(queryPropNames[i]);
				searchCriteria.setPropertyDisplayName(queryPropDispNames[i]);
				
				// Only the item ID criterion gets the user entry name "ItemID".
				if( searchCriteria.getPropertyName().equals("item_id") ) {
					searchCriteria.setUserEntryPropertyName("ItemID");
				}
				
				searchCriteriaList.add(searchCriteria);
			}
			
			final SearchByTypeDialog.SearchInput searchInput = new SearchByTypeDialog.SearchInput(symbolicClassName, classDisplayName, searchCriteriaList);
			searchInput.setQueryName("Item Revision...");
			
			m_itemRevSearchDialog = new SearchByTypeDialog(getShell(), m_session, searchInput, 
					false);
		}
		
		// open blocks until the search dialog closes, so the return code and the selection are
		// read afterwards.
		m_itemRevSearchDialog.setBlockOnOpen(true);
		m_itemRevSearchDialog.open();

		if (m_itemRevSearchDialog.getReturnCode() == IDialogConstants.OK_ID) {
			final List<?> itemRevList = m_itemRevSearchDialog.getSelectedComponents();
			
			if( itemRevList != null && !itemRevList.isEmpty() ) {
				// Only the first selected revision is used; further selections are ignored.
				doLoadSVRsByItemRevision( (TCComponentItemRevision) itemRevList.get(0) );
			}
		}
	}
	
	
	private void searchSVR() {
		// Built once with a single name criterion. The last constructor argument is true here and
		// false for the item revision search.
		if( m_savedVariantRuleSearchDialog == null ) {
			final String symbolicClassName = "VariantRule";
			
			String displayNameTmp = symbolicClassName;
			
			try {	
				displayNameTmp = m_session.getTypeComponent(symbolicClassName).getDisplayTypeName();
			}
			catch( TCException p_exp ) {
				final Logger logger = Logger.getLogger(VariantRuleLoadDialog.class);
				logger.error(p_exp.getLocalizedMessage(), p_exp);
			}
				
			final String classDisplayName = displayNameTmp;
			
			String[] queryPropNames = new String[] { "object_name" };
			final String[] queryPropDispNames = ViewerHelper.getTextValues(queryPropNames);
			
			final List<SearchByTypeDialog.SearchCriteria> searchCriteriaList = new ArrayList<SearchByTypeDialog.SearchCriteria>(1);
			SearchByTypeDialog.SearchCriteria searchCriteria = new SearchByTypeDialog.SearchCriteria();
			searchCriteria.setPropertyName(queryPropNames[0]);
			searchCriteria.setPropertyDisplayName(queryPropDispNames[0]);
			
			searchCriteriaList.add(searchCriteria);
			
			final SearchByTypeDialog.SearchInput searchInput = new SearchByTypeDialog.SearchInput(symbolicClassName, classDisplayName, searchCriteriaList);
			
			m_savedVariantRuleSearchDialog = new SearchByTypeDialog(getShell(), m_session, searchInput, 
					true);
		}
		
		m_savedVariantRuleSearchDialog.setBlockOnOpen(true);
		m_savedVariantRuleSearchDialog.open();

		if (m_savedVariantRuleSearchDialog.getReturnCode() == IDialogConstants.OK_ID) {
			final List<TCComponent> svrStrippedList = m_savedVariantRuleSearchDialog.getSelectedComponents();
			
			if( svrStrippedList != null && !svrStrippedList.isEmpty() ) {
				final List<TCComponentSavedVariantRule> svrList = new ArrayList<TCComponentSavedVariantRule>(svrStrippedList.size());
				
				// Each selected component is cast to a saved variant rule before being added to
				// the displayed list.
				for( final TCComponent comp : svrStrippedList ) {
					svrList.add( (TCComponentSavedVariantRule) comp );
				}
				
				loadSVRAndDisplay(svrList);
			}
		}
	}
	

	/**
	 * @return Returns count of SVRs that have been selected by the user 
	 */
	private int selectedSVRsCount() {
		// Counts checked rows, including rows hidden by the filter; with no list the count is
		// zero.
		int i = 0;
		
		if( m_svrList != null && !m_svrList.isEmpty() ) {
			for( final SavedVariantRuleModel svrModel : m_svrList ) {
				if( svrModel.isSelected() ) {
					i++;
				}
			}
		}
		
		return i;
	}
	
	
	/**
	 * Unselect previously selected SVR(s) in the SVR list table
	 */
	private void unselectSVRListTableRows() {
		// Clears every checked row and redraws only those rows instead of refreshing the whole
		// table; the OK state is left for the caller to update.
		if( m_svrList != null && !m_svrList.isEmpty() ) {
			for( final SavedVariantRuleModel svrModel : m_svrList ) {
				if( svrModel.isSelected() ) {
					svrModel.setSelected(false);
					m_variantRuleListTableViewer.update(svrModel, null);
				}
			}
		}
	}
	
	
	private void updateButtons() {
		final int count = selectedSVRsCount();
		
		// Examples: overlay outside add mode with one rule checked keeps OK disabled, with two it
		// enables; in add mode one checked rule is enough; override or update with one rule
		// enables OK; zero checked always disables it.
		if ( count > 1 && m_selectedLoadingType == LoadingType.OVERLAY && !m_isAddToOverlay ) {
			// When not adding to an overlay, overlaying needs more
			// than one SVR selected
			getButton(IDialogConstants.OK_ID).setEnabled(true);
		}
		else if ( count > 0 && m_selectedLoadingType == LoadingType.OVERLAY && m_isAddToOverlay ) {
			// When adding to an overlay, one selected SVR is enough
			getButton(IDialogConstants.OK_ID).setEnabled(true);
		}
		else if ( count > 0 && ( m_selectedLoadingType == LoadingType.OVERRIDE || m_selectedLoadingType == LoadingType.UPDATE ) ) {
			getButton(IDialogConstants.OK_ID).setEnabled(true);
		}
		else {
			getButton(IDialogConstants.OK_ID).setEnabled(false);
		}
	}

	
	private void updateSVRDataTable() {
		// Called on the display thread after loadSVRData has replaced m_svrOptionList.
		m_variantRuleDataTableViewer.setInput(m_svrOptionList);
	}
	
	
	private void updateSVRListTable() {
		m_variantRuleListTableViewer.setInput(m_svrList);
		
		// Clear the SVR Data table
		m_svrOptionList.clear();
		m_variantRuleDataTableViewer.setInput(m_svrOptionList);
	}
	
	
	private void updateSearchText( final String p_str ) {
		// Example: after an item revision search whose revision displays as "R", the item revision
		// radio reads its label, a space, then "R", and the rule radio shows its plain label; a
		// rule search does the reverse with an empty suffix.
		final StringBuffer sb = new StringBuffer();
		
		if( m_searchType == SearchType.ITEM_REVISION ) {
			sb.append(m_variantRegistry.getString("itemRevision.LABEL"));
			sb.append(" ");
			sb.append( p_str );
			m_irSearchButton.setText( sb.toString() );
			
			m_svrSearchButton.setText(m_variantRegistry.getString("variantRule.LABEL"));
		}
		else {
			sb.append(m_variantRegistry.getString("variantRule.LABEL"));
			sb.append(" ");
			sb.append( p_str );
			m_svrSearchButton.setText( sb.toString() );
			
			m_irSearchButton.setText(m_variantRegistry.getString("itemRevision.LABEL"));
		}
	}
	
	
	/**
	 * Provides sorting for variant rule data table columns.
	 */
	private class IC_SVRDataColumnViewerSorter extends ColumnViewerSorter {

		/**
		 * One of ItemName, OptionName, OptionDesc or OptionValue; it must match the property
		 * string of the column's label provider.
		 */
		private String m_property;
		
		public IC_SVRDataColumnViewerSorter(ColumnViewer p_viewer, TableColumn p_col, String p_propertyName) {
			super(p_viewer, p_col);
			m_property = p_propertyName;
		}


		@Override
		protected int doCompare(Viewer viewer, Object e1, Object e2) {
			
			// Uses plain String.compareTo, so ordering is case-sensitive and uppercase letters
			// sort before lowercase; an unknown property treats all rows as equal.
			final SavedVariantOptionModel svrOpt1 = (SavedVariantOptionModel) e1;
			final SavedVariantOptionModel svrOpt2 = (SavedVariantOptionModel) e2;
			
			if( m_property.equals("ItemName") ) {
				return svrOpt1.getItemName().compareTo(svrOpt2.getItemName());
			}
			else if( m_property.equals("OptionName") ) {
				return svrOpt1.getOptionName().compareTo(svrOpt2.getOptionName());
			}
			else if( m_property.equals("OptionDesc") ) {
				return svrOpt1.getOptionDescription().compareTo(svrOpt2.getOptionDescription());
			}
			else if( m_property.equals("OptionValue") ) {
				return svrOpt1.getOptionValue().compareTo(svrOpt2.getOptionValue());
			}
			
			return 0;
		}
	}
	
	
	/**
	 * Provides labels for variant rule data table columns.
	 */
	private class IC_SVRDataColumnLabelProvider extends ColumnLabelProvider {
		
		/**
		 * Chooses which model field this column shows; an unknown value shows empty text.
		 */
		private String m_property;
		
		public IC_SVRDataColumnLabelProvider( final String p_propertyName ) {
			m_property = p_propertyName;
		}
		
		@Override
		public String getText(final Object element) {
			
			if( element instanceof SavedVariantOptionModel ) {
			
				final SavedVariantOptionModel svrOption = (SavedVariantOptionModel) element;
				
				if( m_property.equals("ItemName") ) {
					return svrOption.getItemName();
				}
				else if( m_property.equals("OptionName") ) {
					return svrOption.getOptionName();
				}
				else if( m_property.equals("OptionDesc") ) {
					return svrOption.getOptionDescription();
				}
				else if( m_property.equals("OptionValue") ) {
					return svrOption.getOptionValue();
				}
			}
			
			return "";
		}
		
		@Override
		public String getToolTipText(Object element) {
			// The tooltip repeats the cell text so values cut off by the column width can still be
			// read.
			return getText(element);
		}
	}
	
	
	/**
	 * Returns true if the Saved Variant Rule of the given model is a Mixed Mode
	 * Saved Variant Rule, i.e. its "cfg0VariantRuleText" property is not empty.
	 * User interaction on such SVRs is restricted.
	 * 
	 * @param p_element Saved Variant Rule model
	 * @return true if the Saved Variant Rule of the model is a Mixed Mode Saved Variant Rule
	 */
	public boolean isMixedModeSVR( Object p_element ) {
		
		// A rule counts as mixed mode when its cfg0VariantRuleText property is not empty. A
		// property read failure is logged and reported as false, so such a rule stays editable.
		try {
			TCComponentSavedVariantRule p_svr = ((SavedVariantRuleModel) p_element).getSvr();
			String vrText = p_svr.getProperty("cfg0VariantRuleText");
			
			if( !vrText.isEmpty() ) {
				return true;
			}
		}
		catch( TCException p_exp ) {
			final Logger logger = Logger.getLogger(VariantRuleLoadDialog.class);
			logger.error(p_exp.getLocalizedMessage(), p_exp);
		}
		return false;
	}
	

	/**
	 * Process changes in selection for the isSelected CheckBox column
	 * 
	 * Multiple rows can be selected for overlay
	 * Single selection is allowed for Override and Update
	 */
	private class IC_IsSelectedEditingSupport extends EditingSupport {

		/**
		 * The constructor reads m_variantRuleListTableViewer, so this support must be created
		 * after that viewer, as contributeSVRListTable does.
		 */
		public IC_IsSelectedEditingSupport() {
			super(m_variantRuleListTableViewer);
		}

		@Override
		protected boolean canEdit(Object element) {
			// Mixed-mode rows can never be checked; other rows follow their model's validity,
			// which covers rules already in an overlay and multi-value rules.
			if( element instanceof SavedVariantRuleModel ) {
				if( isMixedModeSVR(element) ) {
					return false;
				}
				
				return ((SavedVariantRuleModel)element).isValidToSelect();
			}
			return false;
		}

		@Override
		protected CellEditor getCellEditor(Object element) {
			// A fresh checkbox editor is created for each edit.
			return new CheckboxCellEditor(m_variantRuleListTableViewer.getTable());
		}

		@Override
		protected Object getValue(Object element) {
			if( element instanceof SavedVariantRuleModel ) {
				return ((SavedVariantRuleModel)element).isSelected();
			}
			return null;
		}

		@Override
		protected void setValue(Object element, Object value) {
			
			if( !(element instanceof SavedVariantRuleModel) ) {
				return;
			}
			
			// The checkbox editor supplies a Boolean, which is unboxed here.
			final boolean isSelected = ( (boolean) value );
			final SavedVariantRuleModel svrModel = (SavedVariantRuleModel) element;
				
			// 1. Deselect
			if( !isSelected ) {
				// Allow deselect whatever be the selected Loading Type
				svrModel.setSelected( isSelected );
			}
			// 2.Select 1st / Select more when overlay loading type
			else if( isSelected && m_selectedLoadingType == LoadingType.OVERLAY ) {
				svrModel.setSelected( isSelected );
			}
			// 3. Select 2nd - deselect all and select
			else {
				// Override and update allow one checked rule. Example: with A checked, checking B
				// clears A and then checks B; in overlay, checking A then B leaves both checked.
				unselectSVRListTableRows();
				svrModel.setSelected((Boolean) value);
			}
			// The row is redrawn first, then the OK button is re-evaluated against the new count.
			m_variantRuleListTableViewer.update(element, null);
			
			updateButtons();
		}
	}
	
	
	/**
	 * Provides sorting for variant rule list table columns.
	 */
	private class IC_SVRListColumnViewerSorter extends ColumnViewerSorter {

		/**
		 * One of SVRSelected, SVRName or SVRDesc; any other value leaves rows in their existing
		 * order.
		 */
		private String m_property;
		
		public IC_SVRListColumnViewerSorter(ColumnViewer p_viewer, TableColumn p_col, String p_property) {
			super(p_viewer, p_col);
			m_property = p_property;
		}


		@Override
		protected int doCompare(Viewer viewer, Object e1, Object e2) {
			
			final SavedVariantRuleModel svrModel1 = (SavedVariantRuleModel) e1;
			final SavedVariantRuleModel svrModel2 = (SavedVariantRuleModel) e2;
			
			if( m_property.equals("SVRSelected") ) {
				// Boolean.compare ranks false below true, so an ascending sort lists unchecked
				// rules first.
				return Boolean.compare(svrModel1.isSelected(), svrModel2.isSelected());
			}
			else if( m_property.equals("SVRName") ) {
				return svrModel1.getSvrName().compareTo(svrModel2.getSvrName());
			}
			else if( m_property.equals("SVRDesc") ) {
				return svrModel1.getSvrDescription().compareTo(svrModel2.getSvrDescription());
			}
			
			return 0;
		}
	}
	
	
	/**
	 * Provides labels for variant rule list table columns.
	 */
	private class IC_SVRListColumnLabelProvider extends ColumnLabelProvider {
		
		private String m_property;
		
		public IC_SVRListColumnLabelProvider( final String p_propertyName ) {
			m_property = p_propertyName;
		}
		
		/**
		 * The SVRSelected column returns empty text and shows only its checkbox image.
		 */
		@Override
		public String getText(final Object p_element) {
			
			if( p_element instanceof SavedVariantRuleModel ) {
			
				final SavedVariantRuleModel svrModel = (SavedVariantRuleModel) p_element;
				
				if( m_property.equals("SVRName") ) {
					return svrModel.getSvrName();
				}
				else if( m_property.equals("SVRDesc") ) {
					return svrModel.getSvrDescription();
				}
			}
			
			return "";
		}
		
		/**
		 * Sets CheckBox images in the svrSelected column
		 * Sets the type icon of the Saved Variant Rule for Name column
		 */
		@Override
		public Image getImage(final Object p_element) {
			// Rows not valid to select get no checkbox image at all, which signals that they
			// cannot be checked; the name column shows the rule type's icon.
			if( p_element != null && p_element instanceof SavedVariantRuleModel ) {
				
				final SavedVariantRuleModel svrModel = (SavedVariantRuleModel) p_element;
				
				if( m_property.equals("SVRSelected") ) {
					
					if( !svrModel.isValidToSelect() ) {
						// Do not show check boxes when the list table row is
						// not valid to select
						return null;
					}
					else if ( svrModel.isSelected() ) {
						return m_registryFromUtil.getImage("checked.ICON");
					}
					else {
						return m_registryFromUtil.getImage("unChecked.ICON");
					}
				}
				else if( m_property.equals("SVRName") ) { 
					return TCTypeRenderer.getTypeImage(svrModel.getSvr().getType(), null);
				}
			}
			return null;
		}
		
		/**
		 * Makes italic font for SVRs that are not valid to select
		 */
		@Override
		public Font getFont( Object element ) {
			// Italic, in the list composite's font family, marks rules that cannot be checked;
			// null keeps the default font.
			if( element != null && element instanceof SavedVariantRuleModel ) {
				
				final SavedVariantRuleModel svrModel = (SavedVariantRuleModel) element;
				
				if (!svrModel.isValidToSelect()) {
					final FontData fontData = m_svrListTableComposite.getFont().getFontData()[0];
					return JFaceResources.getFontRegistry().getItalic(fontData.getName());	
				}
			}
			return null;
		}
		
		@Override
		public Color getForeground( Object element ) {
			if( element != null && element instanceof SavedVariantRuleModel ) {
				
				final SavedVariantRuleModel svrModel = (SavedVariantRuleModel) element;
				
				// Rules that cannot be checked are also drawn in dark gray.
				if (!svrModel.isValidToSelect()) {
					return Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY);	
				}
			}
			return null;
		}
		
		@Override
		public Color getBackground(Object element ) {
			if( element instanceof SavedVariantRuleModel ) {
				
				final SavedVariantRuleModel svrModel = (SavedVariantRuleModel) element;
				
				if( svrModel != null ){ 
					// Mixed-mode rules get a cyan background in every column; this also reads the
					// rule property on each paint.
					if (isMixedModeSVR(svrModel)) {
						return Display.getDefault().getSystemColor(SWT.COLOR_CYAN);
					}
				}
			}
			return null;
		}
		
		
		@Override
		public String getToolTipText(final Object p_element) {
			
			if( p_element != null && p_element instanceof SavedVariantRuleModel ) {
				
				final SavedVariantRuleModel svrModel = (SavedVariantRuleModel) p_element;
				
				// A row that is not valid to select shows its reason in every column; otherwise
				// the checkbox column explains checking, using a separate message for mixed-mode
				// rules, and the other columns repeat their text.
				if( !svrModel.isValidToSelect() ) {
					return svrModel.getSelectionInvalidMsg();
				}
				else if( m_property.equals("SVRSelected") ) {
					if( isMixedModeSVR(p_element) ) {
						return m_variantRegistry.getString("mixedOrInvalid.TOOLTIP");
					}
					return m_variantRegistry.getString("select.MSG");
				}
				else {
					return getText(p_element);
				}
			}
			
			return "";
		}
	}
	
	
	/**
	 * Keeps a row when the search string is null or empty, or when it appears in the rule's name
	 * or description regardless of case. Example: "abc" matches a rule named "MyABCRule".
	 */
	private class IC_ViewerFilter extends ViewerFilter {
		
		private String m_searchString;


		@Override
		public boolean select(Viewer p_viewer, Object p_parentElement, Object p_element) {
			
			if( m_searchString == null || m_searchString.length() == 0 ) {
				return true;
			}
			
			final SavedVariantRuleModel svrModel = (SavedVariantRuleModel) p_element;
			
			if( svrModel.getSvrName().toLowerCase().contains(m_searchString.toLowerCase()) ) {
				return true;
			}
			else if( svrModel.getSvrDescription().toLowerCase().contains(m_searchString.toLowerCase()) ) {
				return true;
			}
			
			return false;
		}


		/**
		 * Takes effect only when the viewer is refreshed, which both filter listeners do right
		 * after calling this.
		 */
		public void setSearchString( String p_searchString ) {
			m_searchString = p_searchString;
		}
	}
}
