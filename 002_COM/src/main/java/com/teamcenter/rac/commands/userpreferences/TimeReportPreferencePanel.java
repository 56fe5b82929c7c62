/*
 * Lets the user choose, for each of two time report kinds, a report definition and a stylesheet,
 * and converts those choices to and from preference entries. objectFromPreference reads four
 * string preferences and queues a background operation that loads custom report definitions into
 * reportDefinitions. When that operation ends, the stored IDs and stylesheet names are applied to
 * the two METimeReportType holders and the time analysis kind is activated. Choosing a kind
 * refills the definition combo, choosing a definition refills the stylesheet combo, and choosing a
 * stylesheet writes its name back into currentType. The shared updating flag mutes the definition
 * and stylesheet listeners while code rebuilds those combos, and objectsToPreference reads the
 * holders back as name, value and location triples.
 */
package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentReportDefinition;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.reports.CrfReportsService;
import com.teamcenter.services.rac.reports._2008_06.CrfReports;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class TimeReportPreferencePanel extends JPanel
{

	private static final long serialVersionUID = 1L;
	private JComboBox	cmbReportType	= null;
    private JLabel		lblReportDefinition		= null;
    private JComboBox	cmbReportDefinition		= null;
    private JLabel		lblReportStylesheet		= null;
    private JComboBox	cmbReportStylesheet		= null;

	/**
	 * Stays null until LoadReportDefinitionOperation runs; fillDefinitionComboBox and
	 * selectReportDefinition return early while it is null.
	 */
	private ArrayList<TCComponentReportDefinition>	reportDefinitions	= null;
    private TCSession	session				= null;
    private Registry	reg					= null;
	/**
	 * timeAnalysis and allocatedTime are built once in initializeControls and keep the user's
	 * choices; currentType points at whichever of them is active and is null until setReportType
	 * first runs.
	 */
	private METimeReportType timeAnalysis		= null;
	private METimeReportType allocatedTime		= null;
	private METimeReportType currentType		= null;
	/**
	 * While true, the definition and stylesheet listeners ignore selection events, so combo items
	 * can be rebuilt without writing placeholder values into currentType.
	 */
	private boolean		updating			= false;

	// ID of the default time analysis report
	public static final String DefaultTimeAnalysisReportID = "TC_TIME_ANALYSIS_REPORT";
	public static final String DefaultTimeAnalysisStylesheet = "TimeAnalysisReport.xsl";
	
	// ID of the default allocated time report
	public static final String DefaultAllocatedTimeReportID = "TC_ALLOCATED_TIME_REPORT";
	public static final String DefaultAllocatedTimeStylesheet = "AllocatedTimeReport.xsl";
	
    public TimeReportPreferencePanel(TCSession session)
    {
        this.session = session;

        // Initialize UI
        reg = Registry.getRegistry(this);
        // initialize creates the labels, border and combo boxes, so it must run before
        // initializeControls, which sets their text and attaches listeners.
        initialize();
        initializeControls();
    }

    private void initializeControls()
    {
    	try
    	{
    		// Not reset in this method; it stays true until the load operation's endOperation or a
    		// later fill clears it, so the loading placeholders are never treated as real choices.
    		updating = true;
            lblReportDefinition.setText(reg.getString("reportDefinition.LABEL"));
            lblReportStylesheet.setText(reg.getString("stylesheet.LABEL"));
			// initialize installs a TitledBorder, so in this flow the check passes and the
			// registry title replaces the empty one.
			Border border = this.getBorder();
			if ( border instanceof TitledBorder )
				((TitledBorder)border).setTitle(reg.getString("timeReportsGroup.TEXT"));
			
			// Setup report types
			timeAnalysis = new METimeReportType(DefaultTimeAnalysisReportID, DefaultTimeAnalysisStylesheet, reg.getString("timeAnalysisReportDisplayName.TEXT"));
			allocatedTime = new METimeReportType(DefaultAllocatedTimeReportID, DefaultAllocatedTimeStylesheet, reg.getString("allocatedTimeReportDisplayName.TEXT"));
			cmbReportType.addItem(timeAnalysis);
			cmbReportType.addItem(allocatedTime);
			// Attached after both items are added, so the automatic selection of the first added
			// item does not call setReportType; currentType stays null until endOperation.
			cmbReportType.addItemListener(new ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{
					if ( e.getStateChange() == ItemEvent.SELECTED )
						setReportType((METimeReportType)e.getItem());
				}
			});
			
			// Setup report definitions
            cmbReportDefinition.addItem(reg.getString("loadingReportDefinitionInfo.TEXT"));
            // The placeholder String added just above occupies this combo until
            // fillDefinitionComboBox replaces its items.
            cmbReportDefinition.addItemListener(new ItemListener()
			{

				@Override
				public void itemStateChanged(ItemEvent event)
				{
					// Only the SELECTED half of a selection change is handled; the DESELECTED
					// event for the old item is ignored.
					if ( updating == false && event.getStateChange() == ItemEvent.SELECTED )
					{
						Object itemSelected = event.getItem();
						try
						{
							definitionSelected(itemSelected);
						}
						catch (TCException e)
						{
							// fillStylesheetCombo sets updating to true before it calls
							// getReportStylesheets, which can throw; resetting it here keeps the
							// listeners from staying muted after that failure.
							updating = false;
							e.printStackTrace();
						}
					}
				}
			});
            // Shows the list's tooltip for the highlighted popup row: the definition ID for a
            // loaded definition, or a not-found text for a String entry, which stands for an ID
            // with no loaded definition. Index -1 is the closed combo's own display, so the
            // tooltip is not changed there.
            class ReportDefinitionComboBoxRenderer extends BasicComboBoxRenderer
        	{
        	  public Component getListCellRendererComponent(JList list, Object value, 
        	      int index, boolean isSelected, boolean cellHasFocus)
        	  {
        	    if (isSelected) 
        	    {
        	      setBackground(list.getSelectionBackground());
        	      setForeground(list.getSelectionForeground());
        	      if (-1 < index) 
        	      {
          	        if ( value instanceof TCComponentReportDefinition )
          	        {
          	          TCComponentReportDefinition def = (TCComponentReportDefinition)value;
          	          try
          	          {
          	        	  String id = def.getReportDefinitionID();
          	        	  list.setToolTipText(id);
          	          }
          	          catch (TCException e)
          	          {
          	        	  e.printStackTrace();
          	          }
          	        }
          	        else
          	        	list.setToolTipText(reg.getString("reportDefinitionNotFound.TOOLTIP"));
        	      }
        	    } 
        	    else 
        	    {
        	      setBackground(list.getBackground());
        	      setForeground(list.getForeground());
        	    }
        	    setFont(list.getFont());
        	    setText((value == null) ? "" : value.toString());
        	    return this;
        	  }
        	}
			
            cmbReportDefinition.setRenderer(new ReportDefinitionComboBoxRenderer());

            // Setup stylesheet combo box
            cmbReportStylesheet.addItem(reg.getString("loadingReportDefinitionInfo.TEXT"));
            cmbReportStylesheet.addItemListener(new ItemListener()
			{

				@Override
				public void itemStateChanged(ItemEvent event)
				{
					if ( updating == false && event.getStateChange() == ItemEvent.SELECTED )
					{
						if ( event.getItem() instanceof TCComponentDataset )
						{
							TCComponentDataset ds = (TCComponentDataset)event.getItem();
							// Dataset entries store the dataset's object_name; String entries are
							// stylesheet names with no matching dataset and are stored as they
							// are.
							currentType.setStyleSheetName(getDatasetName(ds));
						}
						else
							currentType.setStyleSheetName(event.getItem().toString());
					}
				}
			});
            // Marks String entries, which are stylesheet names without a dataset, with a not-found
            // tooltip, and clears the tooltip for dataset entries.
            class StylesheetComboBoxRenderer extends BasicComboBoxRenderer
        	{
        	  public Component getListCellRendererComponent(JList list, Object value, 
        	      int index, boolean isSelected, boolean cellHasFocus)
        	  {
        	    if (isSelected) 
        	    {
        	      setBackground(list.getSelectionBackground());
        	      setForeground(list.getSelectionForeground());
        	      if (-1 < index) 
        	      {
          	        if ( value instanceof String )
        	        	list.setToolTipText(reg.getString("stylesheetNotFound.TOOLTIP"));
          	         else
          	        	list.setToolTipText("");
        	      }
        	    } 
        	    else 
        	    {
        	      setBackground(list.getBackground());
        	      setForeground(list.getForeground());
        	    }
        	    setFont(list.getFont());
        	    setText((value == null) ? "" : value.toString());
        	    return this;
        	  }
        	}
        	
            cmbReportStylesheet.setRenderer(new StylesheetComboBoxRenderer());
    	}
    	catch ( Exception e )
    	{
    		e.printStackTrace();
    	}
    }

    protected void setReportType(METimeReportType type)
    {
    	// Reselecting the active kind does nothing. Filling must come before selecting, because
    	// selectReportDefinition picks among the items that fillDefinitionComboBox adds.
    	if ( currentType != type )
    	{
    		currentType = type;
			fillDefinitionComboBox(currentType);
			selectReportDefinition(currentType);
    	}
    }

	/**
	 * Lists every loaded definition, then adds String entries for IDs that have no loaded object.
	 * Example: stored ID "X" with no match and the default found gives definitions plus "X"; if
	 * the default is also missing, the default ID string is added too. An empty stored ID is
	 * replaced by the default ID.
	 */
	protected void fillDefinitionComboBox(METimeReportType type)
	{
	  if (reportDefinitions == null)
		  return;
	  
	  updating = true;
	  cmbReportDefinition.removeAllItems();

	  for (Iterator<TCComponentReportDefinition> itr = reportDefinitions.iterator(); itr.hasNext();)
	    cmbReportDefinition.addItem(itr.next());

	  // If report ID not found in the list, add a generic combo box element for it.
	  TCComponentReportDefinition defObject = type.getReportDefinitionObject(type.getDefaultReportID());
	  if ( defObject == null )
		  cmbReportDefinition.addItem(type.getDefaultReportID());
	  // An empty stored ID falls back to the default; any other ID with no loaded definition gets its own entry.
	  if ( type.getReportID().length() == 0 )
		  type.setReportDefinition(type.getDefaultReportID());
	  else if ( type.getReportDefinitionObject() == null && !type.getReportID().equals(type.getDefaultReportID()) )
		  cmbReportDefinition.addItem(type.getReportID());
		  
	  // Adding to an empty combo auto-selects the first item; clearing the selection ensures the
	  // following setSelectedItem fires a SELECTED event even when that same item is chosen.
	  cmbReportDefinition.setSelectedIndex(-1);
	  updating = false;
	}

	/**
	 * updating is false by now, so the selection below fires definitionSelected, which refills and
	 * selects the stylesheet combo before selectStylesheet runs again here.
	 */
	protected void selectReportDefinition(METimeReportType type)
	{
  	  if (reportDefinitions == null)
  		  return;
  	  
      // Find and select the report definition.
	  TCComponentReportDefinition defObject = type.getReportDefinitionObject();
	  if ( defObject != null )
		  cmbReportDefinition.setSelectedItem(defObject);
	  else
		  cmbReportDefinition.setSelectedItem(type.getReportID());

	  // Now select the proper stylesheet to use with the report definition
	  selectStylesheet(type);
	}

	/**
	 * Stores the chosen entry in currentType: a definition keeps both object and ID, while a
	 * String keeps only the ID, so the stylesheet combo then offers only the default name.
	 */
	protected void definitionSelected(Object itemSelected) throws TCException 
	{
		if ( itemSelected instanceof TCComponentReportDefinition )
		{
			TCComponentReportDefinition definition = (TCComponentReportDefinition)itemSelected;
			currentType.setReportDefinition(definition);
		}
		else if ( itemSelected instanceof String )
		{
			String id = (String)itemSelected;
			currentType.setReportDefinition(id);
		}
		
		fillStylesheetCombo(currentType);
		selectStylesheet(currentType);
	}

	/**
	 * Example: a definition with datasets A.xsl and TimeAnalysisReport.xsl lists both datasets and
	 * adds no string; if no dataset name equals the default, the default name is added as a
	 * String; with no definition object, that String is the only item.
	 */
	private void fillStylesheetCombo(METimeReportType type) throws TCException
	{
		updating = true;
		cmbReportStylesheet.removeAllItems();

		// If report definition is set, then load datasets associated with it.
		TCComponentDataset matchingDataset = null;
		String defStylesheetName = type.getDefaultStyleSheetName();
		TCComponentReportDefinition defObject = type.getReportDefinitionObject();
		if ( defObject != null )
		{
			TCComponentDataset[] datasets = defObject.getReportStylesheets();
			for ( TCComponentDataset ds : datasets )
			{
				cmbReportStylesheet.addItem(ds);
				// The first dataset named like the default counts as the match; later datasets
				// with the same name are still listed.
				if ((matchingDataset == null) && defStylesheetName.equals(getDatasetName(ds)))
					matchingDataset = ds;
			}
		}

		// If dataset not found in list, then add the stylesheet name
		if (matchingDataset == null)
			cmbReportStylesheet.addItem(defStylesheetName);

		// Cleared for the same reason as in fillDefinitionComboBox, so a later selection of the
		// first item still fires the listener.
		cmbReportStylesheet.setSelectedIndex(-1);
		updating = false;
	}
	
	/**
	 * Looks up the stored stylesheet name among the definition's datasets by object_name and
	 * selects the dataset when found, otherwise the plain name. With updating false, the selection
	 * fires the stylesheet listener, which writes the same name back into the type.
	 */
	private void selectStylesheet(METimeReportType type)
	{
		String styleSheet = type.getStyleSheetName();
		TCComponentDataset foundDS = null;
		// If stylesheet is set and a report definition object is found then
		// find and select the stylesheet to use from the available list.
		if ( styleSheet.length() > 0 )
		{
			TCComponentReportDefinition reportDef = type.getReportDefinitionObject();
			if ( reportDef != null )
			{
				try
				{
					TCComponentDataset[] datasets = reportDef.getReportStylesheets();
					for ( TCComponentDataset ds : datasets )
					{
						if ( styleSheet.equals(getDatasetName(ds)) )
						{
							foundDS = ds;
							break;
						}
					}
				}
				catch (TCException e)
				{
					e.printStackTrace();
				}
			}
		}
		
		// Now select the dataset or stylesheet in the combo box
        if (foundDS != null)
            cmbReportStylesheet.setSelectedItem(foundDS);
        else
            cmbReportStylesheet.setSelectedItem(styleSheet);
	}
	
	/**
	 * Returns "" when the property cannot be read, so such a dataset never matches a non-empty
	 * stylesheet name.
	 */
	private String getDatasetName(TCComponentDataset dataset)
	{
		String dsName = "";
		try
		{
			dsName = dataset.getProperty("object_name");
		}
		catch (TCException e)
		{
			e.printStackTrace();
		}
		return dsName;
	}
	
	/**
	 * Protected so a subclass can supply a different load operation; objectFromPreference queues
	 * whatever this returns.
	 */
	protected AbstractAIFOperation createLoadDefinitionOperation()
	{
		return new LoadReportDefinitionOperation();
	}

	/**
	 * Returns four name, value and location triples in the prefNames order. If the service returns
	 * a different number of values, the array keeps nulls and no load is queued.
	 */
	public Object[] objectFromPreference(TCPreferenceService preferencesservice)
	{
		// Set up Preference Names.
		String[] prefNames = { 
				"METimeAnalysisReportDefinitionID",	// Report Definition
				"METimeAnalysisReportStylesheet",	// Stylesheet
				"MEAllocatedTimeReportDefinitionID",	// Report Definition
				"MEAllocatedTimeReportStylesheet",	// Stylesheet
				};

		// Legacy preference locations
		int[] legacyLocations = {
				4, 
				4,
			4, 
			4, 
		};

		// Get the values.
		String[] prefValues = preferencesservice.getStrings(legacyLocations, prefNames);
		Object[] prefUsed = new Object[4];
		if ( prefValues.length == prefNames.length )
		{
			for (int i = 0; i < prefNames.length; i++)
			{
				Object[] child = new Object[3];
				child[0] = prefNames[i];
				child[1] = prefValues[i];
				child[2] = TCPreferenceService.TCPreferenceLocation.convertLocationFromLegacy(legacyLocations[i]);
				prefUsed[i] = child;
			}
		}

		// If no preference values are found, nothing to do.
		if (prefValues.length != prefNames.length)
			return prefUsed;

		// If we have exactly 4 items, then proceed with operation to load report definition
		// objects and set the combo boxes to the preference values.
		if ( prefValues.length == 4 )
		{
			// A final local so the anonymous listener below can read the values when the operation
			// ends.
			final String prefValues2[] = prefValues;
			AbstractAIFOperation loadDefinition = createLoadDefinitionOperation();
			loadDefinition.addOperationListener(new InterfaceAIFOperationExecutionListener()
			{

				public void exceptionThrown(Exception exception)
				{
					exception.printStackTrace();
				}

				public void startOperation(String s)
				{
					loadDefinition.setStartMessage(reg.getString("loadingReportDefinitionInfo.TEXT"));
				}

				// Runs after reportDefinitions is filled, so setReportDefinition(String) can
				// resolve stored IDs to objects. updating is cleared first so the selections that
				// follow fire their listeners. The combo already shows timeAnalysis, so
				// setSelectedItem fires nothing, and the explicit setReportType call does the
				// filling.
				public void endOperation()
				{
					updating = false;
					timeAnalysis.setReportDefinition(prefValues2[0]);
					timeAnalysis.setStyleSheetName(prefValues2[1]);
					allocatedTime.setReportDefinition(prefValues2[2]);
					allocatedTime.setStyleSheetName(prefValues2[3]);
					cmbReportType.setSelectedItem(timeAnalysis);
					setReportType(timeAnalysis);
				}

			});
			// The holders stay at their empty defaults until this queued operation finishes and
			// endOperation runs.
			session.queueOperation(loadDefinition);
		}
		
		return prefUsed;
	}

	/**
	 * Uses the same names, order and locations as objectFromPreference. Before the load finishes,
	 * the IDs and stylesheet names are the empty strings set by the METimeReportType constructor.
	 */
	public Object[] objectsToPreference()
	{
		// Preference Names
		String[] prefNames = { 
				"METimeAnalysisReportDefinitionID",	// Report Definition
				"METimeAnalysisReportStylesheet",	// Stylesheet
				"MEAllocatedTimeReportDefinitionID",	// Report Definition
				"MEAllocatedTimeReportStylesheet",	// Stylesheet
				};

		// Preference Values
		String[] prefValues = { 
				timeAnalysis.getReportID(), 
				timeAnalysis.getStyleSheetName(),
				allocatedTime.getReportID(),
				allocatedTime.getStyleSheetName(),
				};
		
		int[] legacyLocations = { 
				4, 
				4,
				4, 
				4, 
		};

		Object[] prefObjs = new Object[4];
		for ( int i = 0; i < prefNames.length; ++i )
		{
			Object[] child = new Object[3];
			child[0] = prefNames[i];
			child[1] = prefValues[i];
			child[2] = TCPreferenceService.TCPreferenceLocation.convertLocationFromLegacy(legacyLocations[i]);
			prefObjs[i] = child;
		}
		
		return prefObjs;
	}

    /**
     * Grid layout: row 0 holds the type combo across two columns, and rows 1 and 2 hold a label in
     * column 0 with a combo in column 1. Fill 2 is GridBagConstraints.HORIZONTAL and anchor 17 is
     * WEST. The label texts here are replaced by registry strings in initializeControls.
     */
    private void initialize()
    {
        TitledBorder titledborder = new TitledBorder(BorderFactory.createEtchedBorder());
        GridBagConstraints gridbagconstraints5 = new GridBagConstraints();
        gridbagconstraints5.fill = 2;
        gridbagconstraints5.gridy = 2;
        gridbagconstraints5.weightx = 1.0D;
        gridbagconstraints5.insets = new Insets(3, 3, 3, 3);
        gridbagconstraints5.gridx = 1;
        GridBagConstraints gridbagconstraints4 = new GridBagConstraints();
        gridbagconstraints4.gridx = 0;
        gridbagconstraints4.anchor = 17;
        gridbagconstraints4.insets = new Insets(3, 3, 3, 3);
        gridbagconstraints4.gridy = 2;
        lblReportStylesheet = new JLabel();
        lblReportStylesheet.setText("#Stylesheet#");
        GridBagConstraints gridbagconstraints3 = new GridBagConstraints();
        gridbagconstraints3.fill = 2;
        gridbagconstraints3.gridy = 1;
        gridbagconstraints3.weightx = 1.0D;
        gridbagconstraints3.insets = new Insets(3, 3, 3, 3);
        gridbagconstraints3.gridx = 1;
        GridBagConstraints gridbagconstraints2 = new GridBagConstraints();
        gridbagconstraints2.gridx = 0;
        gridbagconstraints2.insets = new Insets(3, 3, 3, 3);
        gridbagconstraints2.gridy = 1;
        lblReportDefinition = new JLabel();
        lblReportDefinition.setText("#Report Definition#");
        GridBagConstraints gridbagconstraints1 = new GridBagConstraints();
        gridbagconstraints1.fill = 2;
        gridbagconstraints1.gridy = 0;
        gridbagconstraints1.weightx = 1.0D;
        gridbagconstraints1.gridwidth = 2;
        gridbagconstraints1.insets = new Insets(3, 3, 3, 3);
        gridbagconstraints1.gridx = 0;
        setSize(486, 273);
        setLayout(new GridBagLayout());
        setBorder(titledborder);
        add(getCmbReportType(), gridbagconstraints1);
        add(lblReportDefinition, gridbagconstraints2);
        add(getCmbReportDefinition(), gridbagconstraints3);
        add(lblReportStylesheet, gridbagconstraints4);
        add(getCmbReportStylesheet(), gridbagconstraints5);
    }

    /**
	 * @return the cmbReportType
	 */
	private JComboBox getCmbReportType()
	{
		// Creates the combo on first call, which happens in initialize; later calls return the
		// same instance.
		if ( cmbReportType == null )
			cmbReportType = new JComboBox();
		return cmbReportType;
	}

    private JComboBox getCmbReportDefinition()
    {
		if ( cmbReportDefinition == null )
			cmbReportDefinition = new JComboBox();
        return cmbReportDefinition;
    }

    private JComboBox getCmbReportStylesheet()
    {
		if ( cmbReportStylesheet == null )
			cmbReportStylesheet = new JComboBox();
        return cmbReportStylesheet;
    }
    
	/**
	 * Asks the reports service for definitions with category "custom" and replaces
	 * reportDefinitions with the returned objects. It then clears cached rd_id, rd_name and
	 * rd_style_sheets on each object and passes all objects and those names to cachePropertiesSet
	 * in one call, so later ID and stylesheet reads come from a single batch fetch.
	 */
	public class LoadReportDefinitionOperation extends AbstractAIFOperation
	{

		@Override
		public void executeOperation() throws Exception
		{
			CrfReportsService soaService = CrfReportsService.getService(session);

			// create input criteria used to select custom report definitions
			CrfReports.ReportsCriteria2 criteria = new CrfReports.ReportsCriteria2();
			criteria.category = "custom";
			CrfReports.ReportsCriteria2[] criteriaArr = new CrfReports.ReportsCriteria2[1];
			criteriaArr[0] = criteria;

			com.teamcenter.services.rac.reports._2007_01.CrfReports.GetReportDefinitionsResponse responses = soaService.getReportDefinitions(criteriaArr);
			reportDefinitions = new ArrayList<TCComponentReportDefinition>();
			
			TCComponent[] compObjs2 = new TCComponent[responses.reportdefinitions.length];
			for ( int i = 0; i < responses.reportdefinitions.length; i++ )
			{
				reportDefinitions.add(responses.reportdefinitions[i].reportdefinition);
				compObjs2[i] = responses.reportdefinitions[i].reportdefinition;
			}
			
			// Optimize retrieval of various properties
			String[] properties = { 
					"rd_id", 
					"rd_name", 
					"rd_style_sheets" };

			for (TCComponent obj : compObjs2 )
				for (String p : properties)
					obj.clearCache(p);
			TCComponentType.cachePropertiesSet(compObjs2, properties);
		}
		
	}
	
	/**
	 * Holds one report kind: a fixed default ID, default stylesheet and display name, plus the
	 * chosen ID, the chosen stylesheet and, when resolved, the matching definition object. An
	 * empty ID or stylesheet means nothing has been chosen yet, and toString supplies the text the
	 * type combo shows.
	 */
	public class METimeReportType
	{
		private String displayName;
		private String defaultStyleSheet;
		private String styleSheet;
		private String reportID;
		private String defaultReportID;
		private TCComponentReportDefinition defObject = null;
		
		/**
		 * The reportID parameter is the default ID; the chosen ID starts empty.
		 */
		METimeReportType(String reportID, String defaultStylesheet, String name)
		{
			displayName = name;
			defaultStyleSheet = defaultStylesheet;
			defaultReportID = reportID;
			this.reportID = "";
			styleSheet = "";
		}
		/**
		 * @return the displayName
		 */
		public String getDisplayName()
		{
			return displayName;
		}
		
		public String toString()
		{
			return getDisplayName();
		}
		
		/**
		 * @return the defaultStyleSheet
		 */
		public String getDefaultStyleSheetName()
		{
			return defaultStyleSheet;
		}
		/**
		 * @return the styleSheet
		 */
		public String getStyleSheetName()
		{
			return styleSheet;
		}
		/**
		 * Set the stylesheet name.
		 * @param styleSheet the styleSheet to set
		 */
		public void setStyleSheetName(String styleSheet)
		{
			this.styleSheet = styleSheet;
		}
		/**
		 * @return the defaultReportID
		 */
		public String getDefaultReportID()
		{
			return defaultReportID;
		}
		/**
		 * @return the reportID
		 */
		public String getReportID()
		{
			return reportID;
		}
		
		public void setReportID(String id)
		{
			reportID = id;
		}
		
		/**
		 * Searches the panel's loaded reportDefinitions in order and returns the first whose ID
		 * equals the argument, or null. An entry whose ID cannot be read is skipped.
		 */
		public TCComponentReportDefinition getReportDefinitionObject(String reportID)
		{
	      TCComponentReportDefinition defObject = null;
	      for (Iterator<TCComponentReportDefinition> itr = reportDefinitions.iterator(); itr.hasNext();)
	      {
	        TCComponentReportDefinition tmp = itr.next();
	        try
	        {
	          if (false == tmp.getReportDefinitionID().equals(reportID))
	        	  continue;
	          defObject = tmp;
	          break;
	        }
	        catch (TCException e)
	        {
	        	e.printStackTrace();
	        }
	      }

	      return defObject;
	    }
		
		public TCComponentReportDefinition getReportDefinitionObject()
		{
			return defObject;
		}

		/**
		 * @param defy the report definition object to set
		 */
		public void setReportDefinition(TCComponentReportDefinition defy)
		{
			// Save the object and report id of the definition in this type.
			defObject = defy;
			// A null definition, or one whose ID cannot be read, leaves the stored ID empty.
			String reportID = "";
			if ( defObject != null )
			{
				try
				{
					reportID = defObject.getReportDefinitionID();
				}
				catch (TCException e)
				{
					e.printStackTrace();
				}
			}
			setReportID(reportID);
		}
		
		public void setReportDefinition(String id)
		{
			// Example: an ID that matches a loaded definition stores that object and its ID; an ID
			// such as "X" with no match clears the object and stores "X" alone.
			TCComponentReportDefinition reportDef = getReportDefinitionObject(id);
			// Found report definition, so save it. Otherwise just save the ID.
			if ( reportDef != null )
			{
				setReportDefinition(reportDef);
			}
			else
			{
				defObject = null;
				setReportID(id);
			}
		}
	}
}
