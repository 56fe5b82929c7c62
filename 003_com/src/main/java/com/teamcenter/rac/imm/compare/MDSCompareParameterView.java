/*
 * Shows the parameters of two material revisions side by side so they can be compared, each in its
 * own table inside a tab folder whose tabs choose a category filter. createPartControl builds a
 * scrolled form with a progress bar in its header, then createViewer1 and createViewer2 build two
 * matching table viewers that share that progress bar through their filters.
 * selectMaterialRevision later swaps the category tabs for a single "All" tab on each side and
 * loads one revision's children into each viewer. Changes to the "baseUnits" and
 * "sessionNumberformat" properties refresh both tables, and dispose removes the listeners
 * registered during construction.
 */
package com.teamcenter.rac.imm.compare;

import com.teamcenter.rac.imm.handler.FormatComboToolbarContribution;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.helper.MDSDragListener;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_MaterialRevision;
import com.teamcenter.rac.imm.localization.LocalizationMessages;
import com.teamcenter.rac.imm.unitManagement.logic.MDSUnitsCalculator;
import com.teamcenter.rac.imm.views.parameter.MDSParameterCategoryFilter;
import com.teamcenter.rac.imm.views.parameter.MDSParameterCellEditor;
import com.teamcenter.rac.imm.views.parameter.MDSParameterLabelProvider;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeListenerProxy;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.part.ViewPart;

public class MDSCompareParameterView extends ViewPart implements PropertyChangeListener, ISelectionListener
{
	public static final String ID = "com.teamcenter.rac.imm.views.parameter.MDSCompareParameterView";
	private MDSParameterCategoryFilter cat_filter;
	private MDSParameterCategoryFilter cat_filter2;


	public int values = 1;

	private FormToolkit toolkit;
	private Composite header_client;
	private ScrolledForm m_form;
	
	private TableViewer viewer1;
	private Table table1;	
	private CTabFolder tabFolder1;
	
	private TableViewer viewer2;
	private Table table2;	
	private CTabFolder tabFolder2;
	
	private ProgressBar inputProgressBar;
	 
	public void createPartControl(Composite parent) {

		// Registers this view for workbench selection events; dispose removes it again.
		getSite().getWorkbenchWindow().getSelectionService().addSelectionListener(this);
		getSite().getWorkbenchWindow().getSelectionService().getSelection();

		toolkit = new FormToolkit(parent.getDisplay());
		toolkit.setBorderStyle(SWT.NULL);
		m_form = toolkit.createScrolledForm(parent);
		m_form.getForm().setSeparatorVisible(true);
		m_form.setText(LocalizationMessages.Parameter_ParamForm);		
		toolkit.decorateFormHeading(m_form.getForm());

		// The header client is a three-column grid that holds only the progress bar, which spans
		// all three columns.
		header_client = toolkit.createComposite(m_form.getForm().getHead(), SWT.NONE);
		m_form.setHeadClient(header_client);
		GridLayout gridLayout =new GridLayout();
		gridLayout.horizontalSpacing = 10;
		gridLayout.numColumns = 3;
		gridLayout.makeColumnsEqualWidth =false;
		header_client.setLayout(gridLayout);

		header_client.setBackground(m_form.getForm().getHeadColor("MDS4_GRADIENT_END"));
		header_client.layout();
		// FillLayout's default horizontal direction puts the two tab folders next to each other at
		// equal width, with a 4-pixel margin.
		FillLayout fl =new FillLayout();
		fl.marginHeight = 4;
		fl.marginWidth = 4;
		m_form.getBody().setLayout(fl);

		// Both category filters receive this progress bar, so it must exist before createViewer1
		// and createViewer2 run.
		inputProgressBar = new ProgressBar(this.header_client, SWT.NONE);
		// 768 is GridData.FILL_HORIZONTAL (grab plus fill horizontally), so the bar stretches
		// across the header at a height of 5 pixels.
		GridData gridDataProgressBar =new GridData(768);
		gridDataProgressBar.horizontalSpan =3;
		gridDataProgressBar.heightHint =5;
		inputProgressBar.setLayoutData(gridDataProgressBar);

		// viewer1 is created before viewer2, so it is the left table in the body's fill layout and
		// viewer2 is the right one.
		createHeader();		
		createViewer1();
		createViewer2();
	}


	private void createHeader()
	{			
	}

	/**
	 * Each call registers this view once per property, so the view holds two registrations per
	 * property after both viewers are built.
	 */
	private void createViewer1()
	{
		MDSUnitsCalculator.getInstance().addPropertyChangeListener("baseUnits", this);
		FormatComboToolbarContribution.getInstance().addPropertyChangeListener("sessionNumberformat", this);

		this.tabFolder1 = createTabFolder(m_form.getBody(), SWT.BORDER);
		toolkit.adapt(tabFolder1);
		tabFolder1.setSimple(false);
		tabFolder1.setUnselectedImageVisible(false);
		tabFolder1.setUnselectedCloseVisible(false);
		
		// One table serves as the control for every tab in this folder, so switching tabs only
		// changes the filter text and never changes which table is shown.
		table1 = this.toolkit.createTable(this.tabFolder1,  SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);
		viewer1 = new TableViewer(table1);

		this.cat_filter = new MDSParameterCategoryFilter(this.inputProgressBar);
		viewer1.addFilter(this.cat_filter);

		// The site keeps only the most recent provider, so once createViewer2 runs, viewer2
		// replaces this one as the view's published selection source.
		getSite().setSelectionProvider(viewer1);
		
		// copy and move drag operations
		int ops = 3;
		Transfer[] transferTypes = new Transfer[] { TextTransfer.getInstance() };
		this.viewer1.addDragSupport(ops, transferTypes, new MDSDragListener(this.viewer1, "parameter"));

		// Each category from the preference becomes one tab, and a tab labelled "All" in any
		// letter case is selected as it is added.
		String[] flow_cats = HDSMdsUtility.getStringArrayPreference(0, "IMM_PARAMETER_CATEGORIES");				
		for (String flow_cat : flow_cats)
		{
			CTabItem tabItem = createTabItem(this.tabFolder1, SWT.FLAT, flow_cat, null, this.viewer1.getControl());
			if (flow_cat.equalsIgnoreCase("All"))
				this.tabFolder1.setSelection(tabItem);
			
			// After the loop the filter holds the last category's text; tab selection events
			// replace it later.
			this.cat_filter.setSearchText(flow_cat);
			this.viewer1.refresh();
		}
		this.tabFolder1.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent e)
			{
				// Both handlers copy the chosen tab's label into the filter and refresh, so the
				// visible rows always follow the selected tab.
				String text = MDSCompareParameterView.this.tabFolder1.getSelection().getText();
				MDSCompareParameterView.this.cat_filter.setSearchText(text);
				MDSCompareParameterView.this.viewer1.refresh();
			}

			public void widgetDefaultSelected(SelectionEvent e)
			{
				String text = MDSCompareParameterView.this.tabFolder1.getSelection().getText();
				MDSCompareParameterView.this.cat_filter.setSearchText(text);
				System.out.println(MDSCompareParameterView.this.tabFolder1.getSelection().getText());
				MDSCompareParameterView.this.viewer1.refresh();
			}
		});
		// Selecting the last tab by index sends no selection event, so the tab now shown matches
		// the last category the loop left in the filter; with no categories the index is -1.
		this.tabFolder1.setSelection(this.tabFolder1.getItemCount() -1);

		viewer1.setData("FormWidgetFactory.drawBorder", "treeBorder");
		this.toolkit.paintBordersFor(this.m_form.getBody());

		// Passing 1 yields five columns: name, value, unit, category and description.
		createColumns(this.viewer1 ,1);

		// ArrayContentProvider expects an array or collection as input, and selectMaterialRevision
		// supplies an array of child objects.
		this.viewer1.setContentProvider(new ArrayContentProvider());
		this.viewer1.setLabelProvider(new MDSParameterLabelProvider(this.viewer1));

	}

	/**
	 * Builds the right-hand table in the same way as createViewer1, but with its own filter in
	 * cat_filter2 and its own tab folder.
	 */
	private void createViewer2()
	{
		MDSUnitsCalculator.getInstance().addPropertyChangeListener("baseUnits", this);
		FormatComboToolbarContribution.getInstance().addPropertyChangeListener("sessionNumberformat", this);

		this.tabFolder2 = createTabFolder(m_form.getBody(), SWT.BORDER);
		toolkit.adapt(tabFolder2);
		tabFolder2.setSimple(false);
		tabFolder2.setUnselectedImageVisible(false);
		tabFolder2.setUnselectedCloseVisible(false);
		
		table2 = this.toolkit.createTable(this.tabFolder2,  SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);
		viewer2 = new TableViewer(table2);

		this.cat_filter2 = new MDSParameterCategoryFilter(this.inputProgressBar);
		viewer2.addFilter(this.cat_filter2);

		getSite().setSelectionProvider(viewer2);
		
		// copy and move drag operations
		int ops = 3;
		Transfer[] transferTypes = new Transfer[] { TextTransfer.getInstance() };
		this.viewer2.addDragSupport(ops, transferTypes, new MDSDragListener(this.viewer2, "parameter"));

		String[] flow_cats = HDSMdsUtility.getStringArrayPreference(0, "IMM_PARAMETER_CATEGORIES");				
		for (String flow_cat : flow_cats)
		{
			CTabItem tabItem = createTabItem(this.tabFolder2, SWT.FLAT, flow_cat, null, this.viewer2.getControl());
			if (flow_cat.equalsIgnoreCase("All"))
				this.tabFolder2.setSelection(tabItem);
			
			this.cat_filter2.setSearchText(flow_cat);
			this.viewer2.refresh();
		}
		this.tabFolder2.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent e)
			{
				String text = MDSCompareParameterView.this.tabFolder2.getSelection().getText();
				MDSCompareParameterView.this.cat_filter2.setSearchText(text);
				MDSCompareParameterView.this.viewer2.refresh();
			}

			public void widgetDefaultSelected(SelectionEvent e)
			{
				String text = MDSCompareParameterView.this.tabFolder2.getSelection().getText();
				MDSCompareParameterView.this.cat_filter2.setSearchText(text);
				System.out.println(MDSCompareParameterView.this.tabFolder2.getSelection().getText());
				MDSCompareParameterView.this.viewer2.refresh();
			}
		});
		this.tabFolder2.setSelection(this.tabFolder2.getItemCount() -1);

		viewer2.setData("FormWidgetFactory.drawBorder", "treeBorder");
		this.toolkit.paintBordersFor(this.m_form.getBody());

		createColumns(this.viewer2 ,1);

		this.viewer2.setContentProvider(new ArrayContentProvider());
		this.viewer2.setLabelProvider(new MDSParameterLabelProvider(this.viewer2));

	}
	
	/**
	 * Folder and tab creation go through protected methods, so a subclass can override how they
	 * are built.
	 */
	protected CTabFolder createTabFolder(Composite parent, int style)
	{
		return new CTabFolder(parent, style);
	}

	/**
	 * A null text, icon or control is skipped, so the tab keeps the default for that attribute.
	 */
	protected CTabItem createTabItem(CTabFolder parent, int style, String text, Image icon, Control ctl)
	{
		CTabItem ti = new CTabItem(parent, style);
		if (text != null)
			ti.setText(text);
		if (icon != null)
			ti.setImage(icon);
		if (ctl != null)
			ti.setControl(ctl);
		return ti;
	}
	
	/**
	 * Builds 4 + values columns from parallel arrays of titles, widths and editable flags. Only
	 * indexes 0 to 4 are given a title and a width, which matches the value 1 used by both
	 * callers.
	 */
	private void createColumns(final TableViewer viewer, final int values) 
	{	
		String[] titles = new String[4 + values];
		int[] w =new int[4 + values];
		boolean[] editable =new boolean[4 + values];
		for(int i= 0; i < titles.length;i++)
		{	
			editable[i] = false;
			if(i == 0)
			{
				titles[i] = LocalizationMessages.Parameter_Name;
				w[i] = 150;
			}
			if(i == 1)
			{
				titles[i] = LocalizationMessages.Parameter_Value;
				editable[i] = true;
				w[i] = 110;
			}	
			if(i == 2)
			{
				titles[i] = LocalizationMessages.Parameter_Unit;
				w[i] = 100;
			}	
			if(i == 3)
			{
				titles[i] = LocalizationMessages.Parameter_Category;
				w[i] = 60;
			}
			if(i == 4)
			{
				titles[i] = LocalizationMessages.Parameter_Description;
				editable[i] = true;
				w[i] = 120;
			}	
		}	
		// Disposes all existing columns first, so a repeated call rebuilds the column set rather
		// than appending to it.
		final Table table = viewer.getTable();
		int count =table.getColumnCount();
		TableColumn[] cols =table.getColumns();
		for (int i = 0; i < count; i++) {
			cols[i].dispose();
		}
		for (int i = 0; i < titles.length; i++) {
			final TableViewerColumn column =new TableViewerColumn(viewer, 0);
			column.getColumn().setText(titles[i]);
			column.getColumn().setWidth(w[i]);
			column.getColumn().setResizable(true);
			column.getColumn().setMoveable(false);
			// Only columns 1 (value) and 4 (description) are editable. The value column is matched
			// both by its title and by its flag, and each match installs a cell editor bound to
			// column index i.
			if(titles[i].equals(LocalizationMessages.Parameter_Value))
			{
				column.setEditingSupport(new MDSParameterCellEditor(viewer,i));	
			}
			if(editable[i] == true)
				column.setEditingSupport(new MDSParameterCellEditor(viewer,i));	
				}
				table.setHeaderVisible(true);
				table.setLinesVisible(true);
	}

	public void setFocus() {
	}

	public void selectionChanged(IWorkbenchPart sourcepart, ISelection selection) {
	}


	/**
	 * Sets the form title to "first  -Vs-  second" from each revision's object_string, then resets
	 * both folders to a single "All" tab and loads each revision's children into its viewer. Any
	 * exception is printed, and whatever steps already ran stay in effect.
	 */
	public void selectMaterialRevision(TCComponentMDS4_MaterialRevision paraRevision1, TCComponentMDS4_MaterialRevision paraRevision2) {
		try
		{

			m_form.setText(paraRevision1.getProperty("object_string") + "  -Vs-  " + paraRevision2.getProperty("object_string"));
			
			CTabItem[] tab_lst1 =this.tabFolder1.getItems();
			CTabItem[] tab_lst2 =this.tabFolder2.getItems();
			for (CTabItem control : tab_lst1) {
				control.dispose();
			}
			for (CTabItem control : tab_lst2) {
				control.dispose();
			}

			// The viewer's table becomes the control of the new "All" tab, and index 0 is that
			// tab.
			createTabItem(this.tabFolder1, SWT.FLAT, "All", null, this.viewer1.getControl());
			this.tabFolder1.setSelection(0);

			createTabItem(this.tabFolder2, SWT.FLAT, "All", null, this.viewer2.getControl());
			this.tabFolder2.setSelection(0);

			viewer1.setData("MaterialRev", paraRevision1);
			// The argument true is passed on to getAllChildsAsArray, and the array it returns
			// becomes the viewer's input.
			viewer1.setInput(paraRevision1.getAllChildsAsArray(true));

			viewer2.setData("MaterialRev", paraRevision2);
			viewer2.setInput(paraRevision2.getAllChildsAsArray(true));
			// The body is laid out again so both tables are resized after their tabs are rebuilt.
			this.m_form.getBody().layout();

			// Both filters now carry "All", taken from the newly selected tabs, before the
			// refresh.
			this.cat_filter.setSearchText(this.tabFolder1.getSelection().getText());
			this.cat_filter2.setSearchText(this.tabFolder2.getSelection().getText());
			this.viewer1.refresh();
			this.viewer2.refresh();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}
	

	/**
	 * Unregisters this view from the selection service and from both property sources, disposes
	 * the form toolkit and then calls the inherited dispose.
	 */
	@Override
	public void dispose() 
	{
		getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(this);
		// createViewer1 and createViewer2 each registered this view once.
		for (int i = 0; i < 2; i++) {
			// Each removal passes a proxy that names the property, and the loop runs twice to
			// match the two registrations per property.
			MDSUnitsCalculator.getInstance().removePropertyChangeListener(new PropertyChangeListenerProxy("baseUnits", this));
			FormatComboToolbarContribution.getInstance().removePropertyChangeListener(new PropertyChangeListenerProxy("sessionNumberformat", this));
		}
		if (toolkit != null)
			toolkit.dispose();
		super.dispose();
	}

	/**
	 * Refreshes both viewers for any change to either property. table2 is built last, so once it
	 * exists and is undisposed, viewer1 exists as well; an event that arrives while createViewer1
	 * is still running is ignored.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent arg0) {
		// The tables may not be built yet.
		if (this.table2 == null || this.table2.isDisposed())
			return;
		this.viewer1.refresh();
		this.viewer2.refresh();

	}

}
