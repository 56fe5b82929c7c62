/*
 * A workbench view shows one smart table parameter in two ways: a line chart with one series per
 * curve, and a tab folder with one editable table per curve, plus an "All" tab when there are two
 * or more curves. setSmartTable stores the table and revision in static fields, then setTableChart
 * rebuilds every tab and series from the table's curve list. Toolbar actions for adding and
 * deleting curves, refresh, and unit or number-format change events all end by calling
 * setTableChart again. Cell edits reach the server through the table viewer's inputChanged hook,
 * which saves the curve and replots its series.
 */
package com.teamcenter.rac.imm.views.parameter;

import com.teamcenter.rac.imm.activator.Activator;
import com.teamcenter.rac.imm.handler.FormatComboToolbarContribution;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_MaterialRevision;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_ParameterDouble;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_ParameterSmartTable;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_ParameterString;
import com.teamcenter.rac.imm.kernel.TCComponentMat1InheritedParameterSmartTable;
import com.teamcenter.rac.imm.kernel.TCComponentMat1SmartCurve;
import com.teamcenter.rac.imm.localization.LocalizationMessages;
import com.teamcenter.rac.imm.unitManagement.logic.MDSUnitsCalculator;
import com.teamcenter.rac.imm.views.component.chart.swtchart.MDSInteractiveSwtChart;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.util.MessageBox;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeListenerProxy;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.FocusCellOwnerDrawHighlighter;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TableViewerFocusCellManager;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.part.ViewPart;
import org.mbertoli.jfep.ExpressionNode;
import org.mbertoli.jfep.Parser;
import org.swtchart.IAxisTick;
import org.swtchart.ILineSeries;
import org.swtchart.ISeries;
import org.swtchart.ISeriesSet;

/**
 * Listens to workbench selection and to the "baseUnits" and "sessionNumberformat" property events.
 * It registers for these in createPartControl and deregisters in dispose.
 */
public class MDSParameterSmartTableView extends ViewPart implements ISelectionListener, PropertyChangeListener {
	private MDSInteractiveSwtChart swtChart;
	private FormToolkit toolkit;
	private Form m_form;
	private Color plotAreaColor;

	public CTabFolder tabFolder;

	/**
	 * Static, so every open instance of this view shares the same table, and the static column
	 * helpers can read it without an instance. It only ever holds an MDS4 or an inherited smart
	 * table, because setSmartTable ignores other types.
	 */
	private static TCComponent smarttable;
	/**
	 * Also static and shared; setTableChart and the actions read it to decide whether edits are
	 * allowed.
	 */
	public static TCComponentMDS4_MaterialRevision active_rev;
	/**
	 * Null until the first property change event, so tick labels keep the chart's default format
	 * until then.
	 */
	String selected_format=null;

	/**
	 * Holds the "All" tab's viewer; setTableChart resets it to null at the start of each rebuild.
	 * The tab-selection listener only redraws while it is non-null, which means only when an "All"
	 * tab exists.
	 */
	private TableViewer activeViewer = null;
	private TableViewer allViewer = null;


	// Actions
	private Action m_addCurveAction;
	private Action m_printTableAction;
	private Action m_addRowAction;
	private Action m_removeRowAction;
	private Action m_refreshAction;
	private Action m_addReferenceParameterAction;
	private Action m_minusReferenceParameterAction;
	private Action m_minusCurveAction;

	/**
	 * An argument of any other type leaves the earlier table in place, yet active_rev is still
	 * replaced. So a later redraw can pair the old table with the new revision.
	 */
	public void setSmartTable(TCComponent smarttableinput,TCComponentMDS4_MaterialRevision revision) throws TCException {

		if (smarttableinput instanceof  TCComponentMDS4_ParameterSmartTable ||  smarttableinput instanceof TCComponentMat1InheritedParameterSmartTable){
			smarttable=smarttableinput;
		}
		active_rev=revision;

		if (smarttable!=null)
			setTableChart(smarttable);
	}

	protected CTabFolder createTabFolder(Composite parent, int style) {
		return new CTabFolder(parent, style);
	}


	/**
	 * Finds the curve whose object_name equals the tab text, then joins its reference parameters
	 * as "name = value unit". A double uses its display unit and a string uses the localized NA
	 * text. For two references p1 (5, mm) and p2 (abc) the result is "[ p1 = 5 mm p2 = abc NA ]".
	 * It returns an empty string for an empty tab name, for a name that matches no curve, and for
	 * a curve with no references.
	 */
	private String getReferenceDescriptionFromSmartCurve(String selectedTabName) throws TCException {
		String referenceParameterDescription = "";
		String refParaInfo = "";

		List<String> ListRefParas= new ArrayList<String>();

		String name = "";
		String value = "";
		String unit = "";

		if(!selectedTabName.isEmpty())
		{
			TCComponent[]  listOfSmartCurves = smarttable.getReferenceListProperty("mat1ListOfCurves");

			if(listOfSmartCurves.length != 0)
			{

				for (int i=0;i<listOfSmartCurves.length;i++)
				{
					String currentCurveName = listOfSmartCurves[i].getStringProperty("object_name");

					if(currentCurveName.contentEquals(selectedTabName))
					{
						TCComponent smartCurve = listOfSmartCurves[i];

						if(smartCurve != null)
						{
							TCComponent[]  refParametersOfCurve = smartCurve.getReferenceListProperty("mat1ListOfRefParameters");

							if(refParametersOfCurve.length>0)
							{
								for (int j=0;j<refParametersOfCurve.length;j++)
								{
									Object element = refParametersOfCurve[j];

									if(element  instanceof TCComponentMDS4_ParameterDouble )
									{
										TCComponentMDS4_ParameterDouble comp = (TCComponentMDS4_ParameterDouble)element;

										name = comp.getProperty("object_name");
										value = comp.getOptimizedStringValue(FormatComboToolbarContribution.currentSessionFormat);
										unit = comp.getDisplayUnit();
									}

									if(element  instanceof TCComponentMDS4_ParameterString )
									{
										TCComponentMDS4_ParameterString comp = (TCComponentMDS4_ParameterString)element;

										name = comp.getProperty("object_name");
										value = comp.getOptimizedStringValue(FormatComboToolbarContribution.currentSessionFormat);
										unit = LocalizationMessages.Parameter_NA;
									}

									// Built on every pass of the loop, even for an element that is
									// neither a double nor a string parameter, because the name,
									// value and unit variables sit outside the loop.
									refParaInfo = name+" = "+value +" "+unit;

									if(!refParaInfo.isEmpty())
									{
										ListRefParas.add(refParaInfo);
									}
								}
							}
						}
					}
				}


			}
		}

		if(ListRefParas.size()>0)
		{
			// Entries are joined by single spaces, with no space added after the last one, and the
			// whole list is wrapped in brackets.
			referenceParameterDescription ="[ ";
			for (int k=0;k<ListRefParas.size();k++)
			{	
				referenceParameterDescription = referenceParameterDescription + ListRefParas.get(k);

				if(k!=(ListRefParas.size()-1))
				{
					referenceParameterDescription = referenceParameterDescription +" ";
				}
			}
			referenceParameterDescription = referenceParameterDescription+ " ]";
			return referenceParameterDescription;
		}
		else
		{
			return referenceParameterDescription;
		}
	}

	/**
	 * Each optional argument is applied only when it is non-null, so callers can create a bare tab
	 * and fill it in later.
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



	/** This is a callback that will allow us to create the viewer and initialize it.
	 * 	Also building up the UI.
	 * */
	public void createPartControl(Composite parent) {

		// Listeners are registered before any widget exists. dispose removes them by the same
		// property names.
		getSite().getWorkbenchWindow().getSelectionService().addSelectionListener(this);

		MDSUnitsCalculator.getInstance().addPropertyChangeListener("baseUnits", this);
		FormatComboToolbarContribution.getInstance().addPropertyChangeListener("sessionNumberformat", this);

		toolkit = new FormToolkit(parent.getDisplay());
		toolkit.setBorderStyle(SWT.NULL);
		m_form = toolkit.createForm(parent);
		m_form.setSeparatorVisible(true);
		m_form.setText(LocalizationMessages.Parameter_ChartView);
		toolkit.decorateFormHeading(m_form);

		// Body
		FillLayout fl = new FillLayout(SWT.VERTICAL);
		fl.marginHeight = 4;
		fl.marginWidth = 4;
		m_form.getBody().setLayout(fl);


		// The chart is added to the vertical FillLayout before the tab folder, so it sits above
		// the tables and gets an equal share of the height.
		swtChart = new MDSInteractiveSwtChart(m_form.getBody(), SWT.NONE);

		swtChart.getLegend().setPosition(SWT.BOTTOM);
		swtChart.setBackground(m_form.getBody().getBackground());
		// This color is created here and not taken from the system, so dispose must release it.
		plotAreaColor = new Color(Display.getCurrent(), 224, 238, 238);
		swtChart.setBackgroundInPlotArea(plotAreaColor);


		tabFolder = createTabFolder(m_form.getBody(),SWT.BORDER);
		tabFolder.setSimple(false);

		// Selecting a tab rebuilds the view with that tab's index. With the "All" tab at position
		// 0, choosing it plots every curve, and choosing any other tab plots only that curve.
		tabFolder.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent selectionEvent)
			{
				if(allViewer != null)
				{
					try {
						setTableChart(smarttable, tabFolder.getSelectionIndex());
					} catch (TCException e) {
						e.printStackTrace();
					}
				}
			}
		});


		// Create the actions
		makeActions();

		// Toolbar fuellen
		contributeToActionBars();
	}

	private void contributeToActionBars() {
		IActionBars localIActionBars = getViewSite().getActionBars();
		fillLocalToolBar(localIActionBars.getToolBarManager());
	}

	/**
	 * Every action goes into "group.add". The "group.xy" and "group.new" separators are created
	 * but left empty.
	 */
	protected void fillLocalToolBar(IToolBarManager paramIToolBarManager) {
		createToolBarGroups(paramIToolBarManager);
		paramIToolBarManager.appendToGroup("group.add", this.m_addReferenceParameterAction);
		paramIToolBarManager.appendToGroup("group.add", this.m_minusReferenceParameterAction);
		paramIToolBarManager.appendToGroup("group.add", this.m_addCurveAction);
		paramIToolBarManager.appendToGroup("group.add", this.m_minusCurveAction);
		paramIToolBarManager.appendToGroup("group.add", this.m_printTableAction);
		paramIToolBarManager.appendToGroup("group.add", this.m_refreshAction);
	}


	private void createToolBarGroups(IToolBarManager paramIToolBarManager) {
		paramIToolBarManager.add(new Separator("group.add"));
		paramIToolBarManager.add(new Separator("group.xy"));
		paramIToolBarManager.add(new Separator("group.new"));
	}

	/**
	 * Must run before any setTableChart call, because setTableChart(TCComponent) enables and
	 * disables these action fields.
	 */
	private void makeActions() {

		// Action 1: AddCurve
		AddCurveAction localRunDPTAction = new AddCurveAction();
		ImageDescriptor localImageDescriptor2 = Activator.imageDescriptorFromPlugin("com.teamcenter.rac.imm", "icons/curve_add.png");
		localRunDPTAction.setHoverImageDescriptor(localImageDescriptor2);
		localRunDPTAction.setImageDescriptor(localImageDescriptor2);
		localRunDPTAction.setToolTipText("New curve");
		m_addCurveAction = localRunDPTAction;


		// Action 2: MinusCurveAction
		MinusCurveAction runDeleteAction = new MinusCurveAction(this); 
		ImageDescriptor imageDelete = Activator.imageDescriptorFromPlugin("com.teamcenter.rac.imm", "icons/del_16.png");
		runDeleteAction.setHoverImageDescriptor(imageDelete);
		runDeleteAction.setImageDescriptor(imageDelete);
		runDeleteAction.setToolTipText("Delete Curve");
		m_minusCurveAction = runDeleteAction;


		// Action 3: PrintTableAction
		PrintTableAction localPrintTableAction = new PrintTableAction();
		ImageDescriptor localImageDescriptor7 = Activator.imageDescriptorFromPlugin("com.teamcenter.rac.imm", "icons/print.png");
		localPrintTableAction.setHoverImageDescriptor(localImageDescriptor7);
		localPrintTableAction.setImageDescriptor(localImageDescriptor7);
		localPrintTableAction.setToolTipText("Print chart");
		m_printTableAction = localPrintTableAction;


		// Action 4: RefreshAction
		RefreshAction runRefreshAction = new RefreshAction();
		ImageDescriptor  localImageDescriptor = Activator.imageDescriptorFromPlugin("com.teamcenter.rac.imm", "icons/refresh_16.PNG");
		runRefreshAction.setHoverImageDescriptor(localImageDescriptor);
		runRefreshAction.setImageDescriptor(localImageDescriptor);
		runRefreshAction.setToolTipText(LocalizationMessages.Parameter_RefreshChart);
		m_refreshAction = runRefreshAction;
		

		// Action 5: CreateReferenceParameterAction
		CreateReferenceParameterAction runLaunchReferenceParameterManager = new CreateReferenceParameterAction(this);
		runLaunchReferenceParameterManager.setText(LocalizationMessages. Parameter_AddReferenceProp);
		ImageDescriptor localImageDescriptor_referenceProperties = Activator.imageDescriptorFromPlugin("com.teamcenter.rac.imm", "icons/reference_plus.png");
		runLaunchReferenceParameterManager.setHoverImageDescriptor(localImageDescriptor_referenceProperties);
		runLaunchReferenceParameterManager.setImageDescriptor(localImageDescriptor_referenceProperties);
		runLaunchReferenceParameterManager.setToolTipText(LocalizationMessages.Parameter_AddMoreReferencePropToolTip);
		m_addReferenceParameterAction = runLaunchReferenceParameterManager;

		// Action 6: MinusReferenceParameterAction
		MinusReferenceParameterAction MinusReferenceParameter = new MinusReferenceParameterAction(this);
		runLaunchReferenceParameterManager.setText(LocalizationMessages.Parameter_AddReferenceProp);
		MinusReferenceParameter.setText(LocalizationMessages.Parameter_MinusReferenceProp);
		ImageDescriptor localImageDescriptor_referencePropertiesDelete = Activator.imageDescriptorFromPlugin("com.teamcenter.rac.imm", "icons/reference_minus.png");
		MinusReferenceParameter.setHoverImageDescriptor(localImageDescriptor_referencePropertiesDelete);
		MinusReferenceParameter.setImageDescriptor(localImageDescriptor_referencePropertiesDelete);
		MinusReferenceParameter.setToolTipText(LocalizationMessages.Parameter_MinusReferenceProp);
		m_minusReferenceParameterAction = MinusReferenceParameter;
	}



	/**
	 * Returns the curve stored on the selected tab. The "All" tab carries no data, so it yields
	 * null there, as it does when no tab is selected.
	 */
	public TCComponentMat1SmartCurve getSelectedElement()
	{
		CTabItem tabItem = tabFolder.getSelection();

		if (tabItem!=null){
			TCComponentMat1SmartCurve comp  = 	(TCComponentMat1SmartCurve)tabItem.getData();

			return comp;

		}
		else{
			return null;
		}


	}

	@Override
	public void setFocus() {

	}


	public void setTableChart(int index) throws TCException
	{
		setTableChart(smarttable, index );
	}

	/**
	 * Inherited tables are always read-only. For other tables, editability comes from active_rev,
	 * which must be non-null for this call. It always redraws at index 0, which is the "All" tab
	 * when there are two or more curves.
	 */
	public void setTableChart(TCComponent table ) throws TCException
	{
		boolean canModify=false;
		if(table instanceof TCComponentMat1InheritedParameterSmartTable) {
			canModify = false;
		} else {
			canModify= active_rev.isMaterialRevisionEditable();
		}
		m_addCurveAction       .setEnabled(canModify);
		m_minusCurveAction     .setEnabled(canModify);
		m_addReferenceParameterAction .setEnabled(canModify);
		m_minusReferenceParameterAction .setEnabled(canModify);

		setTableChart(table,0);
	}


	/**
	 * Rebuilds the whole view: it disposes every tab, deletes every series, reads the curve list
	 * again, and then restores the tab at the given index. Index 0 plots every curve. Any other
	 * index plots only the curve whose name matches the tab selected before the rebuild.
	 */
	private void setTableChart(TCComponent table, int index ) throws TCException
	{

		// The i-th curve in the list gets colors[i % 4], so the fifth curve (i = 4) is red again
		// and the sixth (i = 5) is blue.
		Color[] colors = new Color[] {
				Display.getDefault().getSystemColor(SWT.COLOR_RED),
				Display.getDefault().getSystemColor(SWT.COLOR_BLUE),
				Display.getDefault().getSystemColor(SWT.COLOR_GREEN),
				Display.getDefault().getSystemColor(SWT.COLOR_DARK_YELLOW) };

		String selectedcurveName="";
		// The selected curve's name must be read here, before the loop below disposes the tabs
		// that hold it.
		if (tabFolder!=null && tabFolder.getSelection()!=null && index!=0 ){

			TCComponent  selectedcurve  = getSelectedElement();
			selectedcurveName = 	selectedcurve.getStringProperty("object_name");
		}

		allViewer = null;
		for (CTabItem item : tabFolder.getItems()) {
			item.dispose();
		}

		ISeriesSet seriesSet = swtChart.getSeriesSet();
		for (ISeries series : seriesSet.getSeries()) {
			seriesSet.deleteSeries(series.getId());
		}

		String title = table.getProperty("object_name");

		swtChart.getTitle().setText(title);

		// A title such as "Stress Vs Strain" splits into y = "Stress" and x = "Strain". Any title
		// without exactly one " Vs " leaves x empty and uses the whole title for y.
		String[] xy = title.split(" Vs ");

		String x = "";
		String y = title;

		if(xy != null && xy.length == 2) {
			//TODO use unit of the smart curve
			x = xy[1];
			y = xy[0];
		}

		if (table instanceof TCComponentMDS4_ParameterSmartTable){
			swtChart.getAxisSet().getXAxis(0).getTitle().setText(x + " ("+ ((TCComponentMDS4_ParameterSmartTable) table).getSelected_unitX() + ")");
			swtChart.getAxisSet().getYAxis(0).getTitle().setText(y + " ("+ ((TCComponentMDS4_ParameterSmartTable) table).getSelected_unitY() + ")");
		}else if (table instanceof  TCComponentMat1InheritedParameterSmartTable){
			swtChart.getAxisSet().getXAxis(0).getTitle().setText(x + " ("+ ((TCComponentMat1InheritedParameterSmartTable) table).getSelected_unitX() + ")");
			swtChart.getAxisSet().getYAxis(0).getTitle().setText(y + " ("+ ((TCComponentMat1InheritedParameterSmartTable) table).getSelected_unitY() + ")");
		}
			

		IAxisTick xTick = swtChart.getAxisSet().getXAxis(0).getTick();
		IAxisTick yTick = swtChart.getAxisSet().getYAxis(0).getTick();

		if(selected_format!=null){

			xTick.setFormat(HDSMdsUtility.getCurrentTCSessionLocalizedDecimalFormatAndApplyPattern(selected_format));
			yTick.setFormat(HDSMdsUtility.getCurrentTCSessionLocalizedDecimalFormatAndApplyPattern(selected_format));
		}

		// Reads from the static smarttable and not from the table parameter. Both are the same
		// object for every call in this class.
		TCComponent[] propsTemp =  smarttable.getReferenceListProperty("mat1ListOfCurves");

		List<MDSSmartCurvePointValues> allData = null;
		// Sized by the full curve list. Slots for entries that are not curves, or whose data is
		// null, stay null, and createAllTable gives those columns an empty header.
		String[] curveNames = new String[propsTemp.length];
		for (int i=0;i<propsTemp.length;i++){

			if (propsTemp[i] instanceof TCComponentMat1SmartCurve) {
				TCComponentMat1SmartCurve curve = (TCComponentMat1SmartCurve) propsTemp[i];
				final String curveName = curve.getStringProperty("object_name");
				final List<MDSSmartCurvePoint> data = curve.getAllValues4Display(curveName, smarttable);

				if (data!=null){

					// The first curve with data starts the combined rows for the "All" table. Each
					// later curve is merged into them under its name, and curveNames holds only
					// the names filled in so far.
					if (allData==null){
						allData = MDSSmartCurvePointValues.toValuesList(data);
					}else{
						allData = MDSSmartCurvePointValues.merge(curveNames, allData, curveName, data);
					}
					curveNames[i] = curveName;

					final TableViewer swtViewer = createSmartCurveTable(curve);

					// A series is created only for curves that will be drawn. Viewers of the other
					// curves get no "LineSeries" data.
					if (index==0 || curveName.equalsIgnoreCase(selectedcurveName)){

						final ILineSeries lineSeries =(ILineSeries) swtChart.getSeriesSet().createSeries(ISeries.SeriesType.LINE,curveName);
						lineSeries.setLineWidth(1);
						lineSeries.setLineColor(colors[i % colors.length]);
						lineSeries.setSymbolSize(1);
						lineSeries.setSymbolColor(lineSeries.getLineColor());
						setSeries(lineSeries, data);

						// Appended after setSeries, so this extra point appears as a table row but
						// is not part of the series just drawn.
						data.add(new MDSSmartCurvePoint(curveName));

						swtViewer.setData("LineSeries",lineSeries);
					}

					// This first setInput has no old input, so the inputChanged override does not
					// save anything here.
					swtViewer.setInput(data);
					swtViewer.setData("SmartCurve", curve);


					// Curve tabs are appended in list order. The "All" tab, when present, is
					// inserted at position 0 afterwards, which moves every curve tab one place to
					// the right.
					final CTabItem tabItem = createTabItem(tabFolder, SWT.FLAT, curveName, null, swtViewer.getTable());

					tabItem.setData(curve);
				}
			}		

		}

		// Counts every entry in the list, so two entries produce an "All" tab even if one of them
		// contributed no data.
		if (propsTemp.length > 1) {
			if(allViewer == null) {
				allViewer = createAllTable(curveNames);
				final CTabItem ti = new CTabItem(tabFolder, SWT.FLAT, 0);
				ti.setText("All");
				ti.setControl(allViewer.getTable());
			}
			allViewer.setInput(allData);
		}


		// Runs after all tabs exist, so index refers to positions that include any "All" tab.
		tabFolder.setSelection(index);



		// add Reference description tabIteme name
		for (int i = 0; i<tabFolder.getItemCount();i++)
		{
			CTabItem tabItem = tabFolder.getItem(i);

			// Tab texts are plain curve names at this point, which lets them serve as lookup keys
			// before the reference description is appended. The "All" tab is looked up too and
			// normally matches no curve.
			String curveName = tabItem.getText();
			String refDescription = "";

			try
			{
				refDescription  = getReferenceDescriptionFromSmartCurve(curveName);
			}
			catch (TCException e)
			{
				e.printStackTrace();
			}

			if (!refDescription.isEmpty() ) 
			{
				curveName= tabItem.getText()+" "+refDescription;

				tabItem.setText(curveName);
			}

		}

		// Rescales both axes to the series that are now present. Without this, the axis ranges are
		// not recomputed for the new data.
		swtChart.getAxisSet().adjustRange();

		swtChart.redraw();
	}



	/**
	 * Column 0 is headed with the current X-axis title, and column i+1 with the i-th curve name.
	 * This order has to match the merged rows that setTableChart passes in as input.
	 */
	private TableViewer createAllTable(String[] curveNames)
	{

		Table swtTable = toolkit.createTable(tabFolder, SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);

		final TableViewer swtViewer = new TableViewer(swtTable);
		swtTable.setHeaderVisible(true);
		swtTable.setLinesVisible(true);

		swtTable.setData(swtViewer);

		createAllCurvesColumnViewer(swtViewer, 0, swtChart.getAxisSet().getXAxis(0).getTitle().getText());
		for(int i=0;i<curveNames.length;i++){
			createAllCurvesColumnViewer(swtViewer, i+1, curveNames[i] != null ? curveNames[i] : "");	
		}

		swtViewer.setContentProvider(new ArrayContentProvider());
		return swtViewer;
	}

	/**
	 * Builds the editable two-column table for one curve. The viewer stores the curve under
	 * "SmartCurve" and, when plotted, its series under "LineSeries", for use by inputChanged.
	 */
	private TableViewer createSmartCurveTable(TCComponentMat1SmartCurve curve)
	{

		String Xdesc = "";
		String Ydesc = "";

		try {
			String desc  = curve.getProperty("object_desc");

			// Column descriptions are encoded as "[#X#-#Y#]" in the curve description
			if ( desc.contains("[#") && desc.contains("#]") && desc.contains("#-#")){
				// For a description "[#Time#-#Force#]", the inner text "Time#-#Force" splits into
				// Xdesc "Time" and Ydesc "Force". These are appended to the column headers as
				// "[Time]" and "[Force]".
				desc = desc.substring(desc.indexOf("[#")+2, desc.indexOf("#]"));
				String[] XYdescs = desc.split("#-#");
				Xdesc= XYdescs[0];
				Ydesc= XYdescs[1];				

			}


		} catch (TCException e1) {
			e1.printStackTrace();
		}

		Table swtTable = toolkit.createTable(tabFolder, SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
		final TableViewer swtViewer = new TableViewer(swtTable){

			@Override
			protected void inputChanged(Object newVal, Object oldVal) {
				// A null old input means this is the first setInput from setTableChart, so there
				// is nothing to save. Every later input change writes the points to the server and
				// replots.
				if(oldVal != null) {
					final TCComponent curvecomp = (TCComponent) getData("SmartCurve");

					@SuppressWarnings("unchecked")
					final List<MDSSmartCurvePoint> points = (List<MDSSmartCurvePoint>)newVal;
					if (curvecomp instanceof TCComponentMat1SmartCurve){

						final TCComponentMat1SmartCurve curve = (TCComponentMat1SmartCurve)curvecomp;

						// Only MDS4 tables are saved; inherited tables are never written from
						// here.
						if( smarttable instanceof  TCComponentMDS4_ParameterSmartTable ){

							curve.saveCurve(points,(TCComponentMDS4_ParameterSmartTable) smarttable);

						}
					}


					final ILineSeries lineSeries = (ILineSeries) getData("LineSeries");
					setSeries(lineSeries, points);

					swtChart.getAxisSet().adjustRange();
					swtChart.redraw();

				}
				super.inputChanged(newVal, oldVal);
			}
		};
		swtTable.setHeaderVisible(true);
		swtTable.setLinesVisible(true);

		swtTable.setData(swtViewer);
		createColumnViewer(swtViewer, curve, 0, swtChart.getAxisSet().getXAxis(0).getTitle().getText()+ "["+Xdesc+"]");
		createColumnViewer(swtViewer, curve, 1, swtChart.getAxisSet().getYAxis(0).getTitle().getText()+ "["+Ydesc+"]");

		final TableViewerFocusCellManager focusCellManager = 
				new TableViewerFocusCellManager(swtViewer, new FocusCellOwnerDrawHighlighter(swtViewer));

		// Pressing Return starts editing. With no selection it edits column 0 of the first point,
		// otherwise it edits the focused column of the selected point.
		swtViewer.getControl().addTraverseListener(new TraverseListener() {
			@Override
			public void keyTraversed(TraverseEvent e) {

				if (e.detail == SWT.TRAVERSE_RETURN) 
				{
					final ISelection selection = swtViewer.getSelection();

					if(selection.isEmpty()) 
					{
						swtViewer.editElement(((List<MDSSmartCurvePoint>)swtViewer.getInput()).get(0), 0);

					}
					else 
					{
						Object sel =	((StructuredSelection)selection).getFirstElement();
						System.out.println(sel.getClass().getName());
						int column = focusCellManager.getFocusCell().getColumnIndex();
						swtViewer.editElement(sel, column);
					}
				}
			}
		});




		swtViewer.setContentProvider(new ArrayContentProvider());
		return swtViewer;
	}




	/**
	 * Copies column 0 and column 1 of each point into x and y arrays. A value that does not parse
	 * repeats the previous point, so x values "1", "a", "3" become 1, 1, 3. If the first point
	 * fails it stays at 0, 0.
	 */
	private static void setSeries(final ILineSeries lineSeries,final List<MDSSmartCurvePoint> data) {
		final double[] x = new double[data.size()];
		final double[] y = new double[data.size()];
		int i = 0;

		for (final MDSSmartCurvePoint pt : data) {

			try {
				x[i] = Double.parseDouble(pt.getValue(0));
				y[i] = Double.parseDouble(pt.getValue(1));
			} catch (final NumberFormatException e) {
				if (i> 0) {
					x[i] = x[i - 1];
					y[i] = y[i - 1];
				}
			}
			i++;
		}
		lineSeries.setXSeries(x);
		lineSeries.setYSeries(y);
	}


	/**
	 * Every column gets a label provider bound to the static table. Only MDS4 tables get editing
	 * support, so the columns of inherited tables are display-only.
	 */
	private static TableViewerColumn createColumnViewer(TableViewer tableViewer,	TCComponentMat1SmartCurve curve,
			final int nr, String title) {
		final Table swtTable = tableViewer.getTable();
		final TableColumn column = new TableColumn(swtTable, SWT.NONE);

		column.setText(title);
		final TableViewerColumn viewerCol = new TableViewerColumn(tableViewer, column);
		viewerCol.setLabelProvider(new MDSSmartTableLabelProvider(smarttable));
		column.setWidth(200);
		column.setResizable(true);
		column.setMoveable(false);

		// The cell editor receives the column number nr, so column 0 edits the x value and column
		// 1 edits the y value.
		if( smarttable instanceof  TCComponentMDS4_ParameterSmartTable ){
			viewerCol.setEditingSupport(new MDSSmartTableCellEditor(tableViewer, curve, nr, active_rev,(TCComponentMDS4_ParameterSmartTable) smarttable ));
		}
		return viewerCol;
	}


	/**
	 * No editing support is attached, so the "All" table is display-only.
	 */
	private static TableViewerColumn createAllCurvesColumnViewer(TableViewer tableViewer, final int nr, String title) {
		final Table swtTable = tableViewer.getTable();
		final TableColumn column = new TableColumn(swtTable, SWT.NONE);

		column.setText(title);
		final TableViewerColumn viewerCol = new TableViewerColumn(tableViewer, column);
		viewerCol.setLabelProvider(new MDSSmartTableLabelProviderForAll(smarttable));
		column.setWidth(200);
		column.setResizable(true);
		column.setMoveable(false);

		return viewerCol;
	}





	/**
	 * Does nothing when either static field is null or the revision is not editable. It warns and
	 * stops when the revision cannot be modified.
	 */
	class AddCurveAction extends Action {

		@Override
		public void run() {

			if (active_rev != null && smarttable != null) {

				boolean ok = false;

				//test if all further actions on the material revision are allowed
				if ( !active_rev.isMaterialRevisionEditable()) {
					return;
				}
				
				//test if the current revision is modifiable
				if ( ! active_rev.isModifiable()) {
					String message = LocalizationMessages.ACTION_IS_BLOCKED_BECAUSE_MATERIAL_REVISION_NOT_MODIFIABLE;
					MessageDialog.openWarning(Display.getDefault().getActiveShell(), LocalizationMessages.INFORMATION, message);
					return;
				}


				try {
					// The dialog supplies the curve name, the input type and the equation or file
					// fields that the switch reads.
					MDSNewCurveDialog newCurveDialog = new MDSNewCurveDialog(getSite().getShell());
					if (newCurveDialog.open() == Window.OK) {
						final String curveName = newCurveDialog.getCurveName();

						// The name is compared only with the series currently plotted in the
						// chart.
						if(!isValidCurveName(curveName)) {

							MessageDialog.openError(getSite().getShell(),
									"Invalid curve name",
									"Invalid curve name: " + curveName + " the name could be existing already!");
							return;
						}
						// The curve object is created on the server before its points are
						// computed. That is why the failure branches below delete it.
						TCComponentMat1SmartCurve curve = HDSMdsUtility.createSmartCurve(null, curveName.trim());


						// Input type 1 saves an empty new curve, 2 samples an equation, and 3
						// reads a semicolon-separated file. If parsing or loading fails, the new
						// curve is deleted and set to null, so it is not added to the table.
						switch (MDSNewCurveDialog.inputType) {
						case 1:
							break;

						case 2:
							final String equationname= newCurveDialog.getEquationName();

							try
							{
								Double minX = Double.parseDouble(HDSMdsUtility.transformString2JavaDoubleFormat(  newCurveDialog.getMinXName() ));
								Double maxX = Double.parseDouble(HDSMdsUtility.transformString2JavaDoubleFormat(  newCurveDialog.getMaxXName() ));

								Double step = Double.parseDouble(HDSMdsUtility.transformString2JavaDoubleFormat(   newCurveDialog.getStepName() ));

								final List<MDSSmartCurvePoint> points = parseEquation(equationname, curveName, minX, maxX, step);


								if( smarttable instanceof  TCComponentMDS4_ParameterSmartTable ){

									curve.saveCurve(points,(TCComponentMDS4_ParameterSmartTable) smarttable);
								}
							}
							catch (Exception e) {
								e.printStackTrace();
								MessageBox.post("Formular could not be parsed. Please enter a valid formular!", "Equation problem", 1);
								try {
									curve.delete();
								} catch (TCException e2) {
									e2.printStackTrace();
								}
								curve=null;
							}							



							break;

						case 3:

							final String csvName = newCurveDialog.getFileName();


							try {

								final List<MDSSmartCurvePoint> points = loadFile(csvName, curveName);



								if( smarttable instanceof  TCComponentMDS4_ParameterSmartTable ){

									curve.saveCurve(points,(TCComponentMDS4_ParameterSmartTable) smarttable);
								}
							}

							catch (Exception e) {
								e.printStackTrace();
								try {
									curve.delete();
								} catch (TCException e2) {
									e2.printStackTrace();
								}
								curve=null;
							}

							break;
						}


						// Only a surviving curve is linked to the table. The rebuild then puts it
						// in the last tab, because new curves are appended to the list, and the
						// next line selects that tab.
						if(curve != null) {
							smarttable.add("mat1ListOfCurves", curve);

							setTableChart(smarttable);
							tabFolder.setSelection(tabFolder.getItemCount() - 1);
							ok = true;
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				
				


				// Rebuilds even on cancel or failure, so the view always shows the table's current
				// server state.
				if(!ok) {
					try {
						setTableChart(smarttable);
					} catch (TCException e) {
						e.printStackTrace();
					}
				}


			}
		}
	}

	/**
	 * Removes the selected curve from "mat1ListOfCurves" and then deletes the curve object. It
	 * works only on MDS4 tables, and does nothing while the "All" tab is selected.
	 */
	class MinusCurveAction  extends Action  {


		MDSParameterSmartTableView smartTableView = null ;
		public MinusCurveAction(MDSParameterSmartTableView mdsParameterSmartTableView) {
			smartTableView = mdsParameterSmartTableView;
		}

		/**
		 * Loescht eine Kurve. Umgesetzt wird es indem die Referenz zur Kurve im Smart Table entfernt wird.
		 */
		@Override
		public void run() {

			if (active_rev != null) {
				if ( ! active_rev.isModifiable()) {
					String message = LocalizationMessages.ACTION_IS_BLOCKED_BECAUSE_MATERIAL_REVISION_NOT_MODIFIABLE;
					MessageDialog.openWarning(Display.getDefault().getActiveShell(), LocalizationMessages.INFORMATION, message);
					return;
				}

				if (smartTableView != null){


					if ( smarttable instanceof  TCComponentMDS4_ParameterSmartTable ){
						// The selected curve is removed from the copied list by equality, and the
						// shortened array is then written back to the property.
						TCComponentMat1SmartCurve selectedSmartCurve = smartTableView.getSelectedElement();
						Vector<TCComponent> newListOfCurves = new Vector<TCComponent>();

						if (selectedSmartCurve!=null){

							if (smarttable!=null){
								try {
									TCProperty listOfCurvesProp = smarttable.getTCProperty("mat1ListOfCurves");
									TCComponent listOfCurves[] = listOfCurvesProp.getReferenceValueArray(); 

									for (TCComponent param : listOfCurves) {
										newListOfCurves.add(param);
									}

									newListOfCurves.remove(selectedSmartCurve);
									listOfCurvesProp.setReferenceValueArray(newListOfCurves.toArray(new TCComponent[0]));

									// The table is refreshed and the curve deleted before the
									// redraw, so setTableChart reads a list that no longer
									// contains it.
									smarttable.refresh();
									selectedSmartCurve.delete();
									setTableChart(smarttable);

								} catch (TCException e) {
									e.printStackTrace();
								}


							}


						}

					}
				}
			}
		}

	}


	/**
	 * Each line is split on ";" and its first two tokens are taken as x and y; tokens after the
	 * second are ignored. A pair that does not parse is printed and skipped. A line with fewer
	 * than two tokens makes nextToken throw, and that exception leaves this method.
	 */
	public static List<MDSSmartCurvePoint> loadFile(String fileName,
			String curveName) throws IOException {

		List<MDSSmartCurvePoint> ret = new LinkedList<MDSSmartCurvePoint>();

		BufferedReader br = new BufferedReader(new FileReader(fileName));
		try {
		String line = "";
		while ((line = br.readLine()) != null) {

			StringTokenizer tokenizer = new StringTokenizer(line, ";", false);
			String x = tokenizer.nextToken();
			String y = tokenizer.nextToken();

			try
			{
				MDSSmartCurvePoint pt = new MDSSmartCurvePoint(curveName, Double.parseDouble(HDSMdsUtility.transformString2JavaDoubleFormat( x)), Double.parseDouble(HDSMdsUtility.transformString2JavaDoubleFormat(y)));
				ret.add(pt);
			}
			catch (Exception e) {
				e.printStackTrace();
			}

		}
		} finally {
			// Closing in finally releases the file even when a line throws.
			br.close();
		}
		return ret;
	}

	/**
	 * Samples the formula from MinX to MaxX, inclusive, in steps of Step. For example, 0 to 1 with
	 * step 0.5 gives x values 0, 0.5 and 1.
	 */
	private static List<MDSSmartCurvePoint> parseEquation(final String formula, final String curveName,
			Double MinX, Double MaxX, Double Step) throws Exception {

		List<MDSSmartCurvePoint> ret = new LinkedList<MDSSmartCurvePoint>();

		Parser parser = null;
		ExpressionNode root = null;

		parser = new Parser(formula);
		root = parser.getTree();



		final Object[] variables = parser.getParsedVariables().toArray();

		for (double xVal = MinX; xVal <= MaxX; xVal += Step) {



			if (variables.length > 0) {

				// Every variable found in the formula gets the same x value, so "a*b" at x = 2
				// evaluates to 4.
				for (final Object variable : variables) {
					root.setVariable((String) variable, xVal);
				}

			}
			String y = "0.0";

			if (root != null)
				y = String.valueOf(root.getValue());

			MDSSmartCurvePoint pt = new MDSSmartCurvePoint(curveName, xVal, Double.parseDouble(y));
			ret.add(pt);


		}
		return ret;

	}
	/**
	 * Returns true when the chart has no series with this name.
	 */
	private boolean isValidCurveName(String name) {

		if (swtChart.getSeriesSet().getSeries(name) == null)
			return true;
		else
			return false;

	}

	@Override
	public void selectionChanged(IWorkbenchPart sourcepart, ISelection selection) {


	}

	/**
	 * Saves the chart as a PNG file. The save dialog suggests the table's object_name as the file
	 * name, and cancelling returns null so nothing is written.
	 */
	class PrintTableAction extends Action {

		@Override
		public void run() {

			try {

				FileDialog fd = new FileDialog(getSite().getShell(), SWT.SAVE);
				fd.setText("Save");
				fd.setFilterPath("C:/temp");
				String[] filterExt = { "*.png" };
				fd.setFilterExtensions(filterExt);

				fd.setFileName (smarttable.getProperty("object_name"));
				String selected = fd.open();



				if (selected != null)
				{

					swtChart.save(selected, SWT.IMAGE_PNG);

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}


	/**
	 * Rebuilds the view from the server at index 0.
	 */
	class RefreshAction extends Action {

		@Override
		public void run() {

			try {

				setTableChart(smarttable);

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}


	/**
	 * Both the base-unit and the number-format events land here. Each records the current session
	 * format and then redraws.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event) {



		try {
			selected_format = FormatComboToolbarContribution.currentSessionFormat;
			// The singletons still hold a closed view, whose chart is disposed.
			if (smarttable!=null && !swtChart.isDisposed()){
				setTableChart(smarttable );
			}



		} catch (Exception ex) {
			ex.printStackTrace();
		}


	}

	/**
	 * Deregisters with proxies that carry the same property names used when registering, then
	 * releases the toolkit and the plot-area color before the superclass dispose.
	 */
	@Override
	public void dispose() {

		// Remove the selection listener
		this.getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(this);
		MDSUnitsCalculator.getInstance().removePropertyChangeListener(new PropertyChangeListenerProxy("baseUnits", this));
		FormatComboToolbarContribution.getInstance().removePropertyChangeListener(new PropertyChangeListenerProxy("sessionNumberformat", this));
		if (toolkit != null)
			toolkit.dispose();

		if (plotAreaColor != null)
			plotAreaColor.dispose();

		super.dispose();
	}
}
