/*
 * Eclipse view that hosts the parameter comparison table in a form, with one tab per parameter
 * category and toolbar actions that open a table dialog, export the table as an image, or print
 * it. createPartControl builds the form, tabs and table, and setDataProvider must be called
 * afterwards to load rows. Selecting a tab, or a change of base units or session number format,
 * pushes the selected tab's category filter to the table's data provider and refreshes the table.
 * The table wrapper is also the site's selection provider, so other workbench parts see its
 * selected component.
 */
package com.teamcenter.rac.imm.compare.nattable;

import com.teamcenter.rac.imm.activator.Activator;
import com.teamcenter.rac.imm.compare.MDSCompareMaterialsParameterNattableViewCtabItem;
import com.teamcenter.rac.imm.compare.data.MDSCompareMaterialsParameterDataProvider;
import com.teamcenter.rac.imm.compare.data.MDSCompareMaterialsParameterItem;
import com.teamcenter.rac.imm.handler.FormatComboToolbarContribution;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.localization.LocalizationMessages;
import com.teamcenter.rac.imm.unitManagement.logic.MDSUnitsCalculator;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeListenerProxy;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.part.ViewPart;

public class MDSCompareMaterialsParameterViewNattable extends ViewPart  implements ISelectionListener, PropertyChangeListener {

	public static final String ID = "com.teamcenter.rac.imm.compare.nattable.MDSCompareMaterialsParameterViewNattable";
	
	public int values = 1;
	private FormToolkit toolkit;
	private Composite header_client;
	private ScrolledForm m_form;
	private MDSCompareMaterialsParameterNatTable natTableWrapper;
	
	/**
	 * Kept from setDataProvider so the table dialog can reuse it; null until setDataProvider runs.
	 */
	private MDSCompareMaterialsParameterDataProvider compareMaterialsDataProvider;
	
	private CTabFolder tabFolder1;
	/**
	 * Registers this view with the window selection service, which dispose undoes, then builds the
	 * form heading and body, creates the table, and adds three toolbar actions.
	 */
	@Override
	public void createPartControl(Composite parent) {
		
		
		getSite().getWorkbenchWindow().getSelectionService().addSelectionListener(this);
		
		getSite().getWorkbenchWindow().getSelectionService().getSelection();
		
		toolkit = new FormToolkit(parent.getDisplay());
		
		toolkit.setBorderStyle(SWT.NULL);
		
		m_form = toolkit.createScrolledForm(parent);
		
		m_form.getForm().setSeparatorVisible(true);
		m_form.setText(LocalizationMessages.HDSCompareMaterialRevision_infoTitle);
		
		toolkit.decorateFormHeading(m_form.getForm());

		//Header
		
		header_client = toolkit.createComposite(m_form.getForm().getHead(), SWT.NONE);
		m_form.setHeadClient(header_client);
		
		GridLayout gridLayout = new GridLayout();
		gridLayout.horizontalSpacing = 10;
		gridLayout.numColumns = 3;
		gridLayout.makeColumnsEqualWidth = false;
		header_client.setLayout(gridLayout);
		
		header_client.setBackground(m_form.getForm().getHeadColor("MDS4_GRADIENT_END")); //$NON-NLS-1$
		header_client.layout();
		
		
		FillLayout fillLayout = new FillLayout();
		fillLayout.marginHeight = 4;
		fillLayout.marginWidth = 4;

		// The fill layout makes the tab folder created in createViewer1 fill the form body, less a
		// 4-pixel margin on each side.
		m_form.getBody().setLayout(fillLayout);
		
		createHeader();

		//Body
		createViewer1( parent);
		
		
		//Toolbar actions
		ImageDescriptor imageDescriptor = Activator.imageDescriptorFromPlugin("com.teamcenter.rac.imm",
				"icons/compare_16.png");
		// Each action first calls handleChangesBeforeDiscard, which returns true, so the action
		// always goes ahead.
		Action actionShowChartCompareDialog = new Action("&Show Table Dialog", imageDescriptor) {
			@Override
			public void run() {
				
				if(handleChangesBeforeDiscard()) {
					showChartCompareDialog();
				}   
				
			}

			
		};
		
		IToolBarManager manager = m_form.getToolBarManager();
		manager.add(actionShowChartCompareDialog);		
		
		
		

		// The variable is reassigned for the next two actions; each Action is added to the manager
		// before the next one replaces it, so all three stay on the toolbar.
		imageDescriptor = Activator.imageDescriptorFromPlugin("com.teamcenter.rac.imm",
				"icons/save.png");
		actionShowChartCompareDialog = new Action(LocalizationMessages.EXPORT_TO_FILE, imageDescriptor) {
			
			@Override
			public void run() {
				
				if(handleChangesBeforeDiscard()) {
					natTableWrapper.doExportToFileCommand();
				}   
				
			
			}

			
		};
		
		
		manager.add(actionShowChartCompareDialog);	
		
		imageDescriptor = Activator.imageDescriptorFromPlugin("com.teamcenter.rac.imm",
				"icons/print.png");
		actionShowChartCompareDialog = new Action(LocalizationMessages.PRINT, imageDescriptor) {
			
			@Override
			public void run() {
				
				if(handleChangesBeforeDiscard()) {
					natTableWrapper.doPrintCommand();
				}   
				
			
			}

			
		};
		
		
		manager.add(actionShowChartCompareDialog);	
		
		// Forces the toolbar to rebuild so the added actions appear.
		manager.update(true);
		
	}

	/**
	 * Opens the dialog on compareMaterialsDataProvider, which stays null until setDataProvider
	 * runs; when no shell is active, a new top-level shell becomes the parent. Returns true in
	 * every case.
	 */
	boolean showChartCompareDialog() {
		Shell shell = Display.getDefault().getActiveShell();
		if (shell == null)
			shell = new Shell();
		MDSCompareMaterialsTableDialog dialog = new MDSCompareMaterialsTableDialog(shell, compareMaterialsDataProvider);
		dialog.open();
		return true;
	}
	
	
	boolean handleChangesBeforeDiscard() {
		return true;
	}
	
	private void createHeader() {
		
	}
	
	
	/**
	 * The two property listeners are registered before tabFolder1 exists, which is why
	 * propertyChange checks it for null; dispose removes them under the same property names.
	 */
	private void createViewer1(Composite parent) {
		MDSUnitsCalculator.getInstance().addPropertyChangeListener("baseUnits", this);
		FormatComboToolbarContribution.getInstance().addPropertyChangeListener("sessionNumberformat", this);	
		
		tabFolder1 = createTabFolder(m_form.getBody(), SWT.BORDER);
		toolkit.adapt(tabFolder1);
		
		tabFolder1.setSimple(false);
		tabFolder1.setUnselectedImageVisible(false);
		tabFolder1.setUnselectedCloseVisible(false);
		
		
		
		// One NatTable is created with the tab folder as parent and handed to every tab, so all
		// tabs share one control and one data provider, and switching tabs only changes the
		// filter.
		natTableWrapper = new MDSCompareMaterialsParameterNatTable(tabFolder1);
		
		getSite().setSelectionProvider(natTableWrapper);
		
		
		String[] mdsparameterCategories = HDSMdsUtility.getStringArrayPreference(0, "IMM_PARAMETER_CATEGORIES");
		
		// No category preference (null or empty) gives a single "All" tab that is selected at
		// once. Otherwise one tab is made per entry, in order, and an entry equal to "All"
		// ignoring case gets selected; if several match, the last one wins.
		if(mdsparameterCategories==null || mdsparameterCategories.length == 0) {
			MDSCompareMaterialsParameterNattableViewCtabItem tabItem = new MDSCompareMaterialsParameterNattableViewCtabItem(tabFolder1, SWT.FLAT, "All", null, natTableWrapper.getControl());
			tabFolder1.setSelection(tabItem);
		}
		
		
		if (mdsparameterCategories != null) {
			for (String category : mdsparameterCategories) {
				MDSCompareMaterialsParameterNattableViewCtabItem tabItem = new MDSCompareMaterialsParameterNattableViewCtabItem(tabFolder1, SWT.FLAT, category, null, natTableWrapper.getControl());
				if(category.equalsIgnoreCase("All")) {
					tabFolder1.setSelection(tabItem);
				}
				
			}
		}
		// When no "All" tab was selected in the loop, the last tab is selected. Programmatic
		// selection fires no event, and the listener is only added below,
		// so this initial tab applies no category filter.
		if (tabFolder1.getSelectionIndex() < 0) {
			tabFolder1.setSelection(tabFolder1.getItemCount() -1);
		}
		
		toolkit.paintBordersFor(m_form.getBody());
		
		
		
		// Added after the initial selection, so only user tab changes reach it; it sets the new
		// tab's filter on the data provider, then refreshes and re-lays out the table so a changed
		// row count shows.
		tabFolder1.addSelectionListener(new SelectionAdapter() {
		
		@Override
		public void widgetSelected(SelectionEvent e) {
			 
			MDSCompareMaterialsParameterNattableViewCtabItem selectedTab = (MDSCompareMaterialsParameterNattableViewCtabItem)tabFolder1.getSelection();
			
			natTableWrapper.getNattableDataProvider().setCategoryFilter(selectedTab.getCategoryFilter());
			
			natTableWrapper.getControl().refresh();
			
			natTableWrapper.getControl().layout(true, true);
			
	      }
		});
		
		
	}	
	
	/**
	 * Overridable factory for the tab folder that createViewer1 builds.
	 */
	protected CTabFolder createTabFolder(Composite parent, int style) {
		return new CTabFolder(parent, style);		 
	}

		
	@Override
	public void setFocus() {
		
	}
	

	@Override
	public void selectionChanged(IWorkbenchPart sourcepart, ISelection selection) {
		 
		
	}

	/**
	 * Removes each listener added in createPartControl and createViewer1 before disposing the
	 * toolkit; the property listeners are removed through proxies carrying the names they were
	 * added under.
	 */
	@Override
	public void dispose() {
		getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(this);
		MDSUnitsCalculator.getInstance().removePropertyChangeListener(new PropertyChangeListenerProxy("baseUnits", this));
		FormatComboToolbarContribution.getInstance().removePropertyChangeListener(new PropertyChangeListenerProxy("sessionNumberformat", this));
		toolkit.dispose();
		super.dispose();
	}

	
	/**
	 * Runs on base unit or number format changes and redraws the table under the selected tab's
	 * filter, so the same rows show with new values; nothing happens when no tab is selected.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		
		
		if (tabFolder1 == null || tabFolder1.isDisposed()) {
			return;
		}
		// The selected tab's filter is applied.
		CTabItem[] tabItem = tabFolder1.getItems();
		for (CTabItem ci : tabItem) {
			if (ci != tabFolder1.getSelection()) {
				continue;
			}
			MDSCompareMaterialsParameterNattableViewCtabItem selectedTab = (MDSCompareMaterialsParameterNattableViewCtabItem)ci;
			natTableWrapper.getNattableDataProvider().setCategoryFilter(selectedTab.getCategoryFilter());
			
			natTableWrapper.getControl().refresh();
			
			natTableWrapper.getControl().layout(true, true);
		}
		
	}

	 

	/**
	 * Needs createPartControl to have run, since it uses natTableWrapper and m_form. Loads the
	 * items for the selected properties together with the materials count, then refreshes the
	 * table and lays out the form body so the new rows appear.
	 */
	public void setDataProvider(MDSCompareMaterialsParameterDataProvider dataProvider) {
		this.compareMaterialsDataProvider = dataProvider;
		
		List<MDSCompareMaterialsParameterItem> samePrortiesItems =  dataProvider.getItemsForSelectedProperties();
		
		natTableWrapper.setAllItems(samePrortiesItems, dataProvider.getMaterialsCount());
		
		
		natTableWrapper.getControl().refresh();
		
		
		m_form.getBody().layout();
		
		
	}

	 
}
