/*
 * Creates a Teamcenter report definition from the values a wizard dialog has gathered. The
 * constructor copies the dialog's inputs into fields, choosing which ones to read by report type.
 * executeOperation then builds the parallel runtimeparams/runtimevalues arrays for that type and
 * creates the definition. Item, summary and custom reports go through
 * DataManagementService.createObjects; any other type goes through CrfReportsService. Report
 * formatters are split by class: datasets are attached as style sheets at creation, and items are
 * related to the new definition afterwards through createRelations.
 */
package com.teamcenter.rac.crf.dialogs;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.crf.AbstractCRFAdminApplication;
import com.teamcenter.rac.crf.common.CRFReportGroupPanel;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentPropertySet;
import com.teamcenter.rac.kernel.TCComponentReportDefinition;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.progress.ProgressIndicator;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2006_03.DataManagement.CreateRelationsResponse;
import com.teamcenter.services.rac.core._2006_03.DataManagement.Relationship;
import com.teamcenter.services.rac.core._2008_06.DataManagement.CreateIn;
import com.teamcenter.services.rac.core._2008_06.DataManagement.CreateInput;
import com.teamcenter.services.rac.core._2008_06.DataManagement.CreateResponse;
import com.teamcenter.services.rac.reports.CrfReportsService;
import com.teamcenter.services.rac.reports._2007_01.CrfReports;
import com.teamcenter.services.rac.reports._2007_01.CrfReports.CreateReportDefinitionResponse;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class CRFReportDefinitionOperation extends AbstractAIFOperation
{
	private static final Logger logger = Logger.getLogger(CRFReportDefinitionOperation.class);

	/**
	 * Obtained from the session only inside createNewComponent; it stays null on the createObjects
	 * path.
	 */
	private CrfReportsService reportsService;
	protected String reportName;
	protected String reportId;
	protected String reportDesc;
	protected String rd_class;
	/**
	 * Parsed from the dialog's type string, which is also compared against the
	 * TCComponentReportDefinition constants to pick the creation path.
	 */
	protected int reportType = 0;
	/**
	 * Sent as rd_state on both creation paths; nothing shown here assigns it a value other than 0.
	 */
	protected int state = 0;
	protected String folder_name;
	protected int no_of_params = 0;
	protected String source = "Teamcenter";
	/**
	 * Runtime values and parameter names are parallel arrays: index i of one pairs with index i of
	 * the other.
	 */
	protected String[] runtimevalues = null;
	protected String output = null;
	/**
	 * Each row holds a parameter name at index 0 and its value at index 1, as copied in
	 * validateParams.
	 */
	protected String[][] params = null;
	protected String process = null;
	protected String[] runtimeparams;
	protected String query_source;
	protected String closure_rule;
	protected String property_source;
	protected String report_export_format;
	/**
	 * May mix items, which become office templates related after creation, and datasets, which
	 * become style sheets; entries of any other class are ignored.
	 */
	protected TCComponent [] report_formatters;

	protected AIFDesktop desktop;
	protected AbstractCRFAdminApplication app;

	public CRFReportDefinitionDialog dialog;

	public CRFReportDefinitionCommand cmd;

	/**
	 * Stays null until a creation succeeds; executeOperation creates nothing while it is set.
	 */
	public TCComponent newComp;

	public ProgressIndicator processIndicator;

	public boolean successFlag = true;
	private boolean ShowForPrint = false;
	
	private boolean isAsync = false;
	
	private TCComponent[] assigned_Groups;
	private boolean isClassOnly = false;
    private TCComponent[] fillAllGroups;

	public boolean getSuccessFlag()
	{
		return successFlag;
	}

	/**
	 * The first exception from a dialog getter (for example, parseInt on the type string) ends the
	 * reads and is ignored. Every field read after that point keeps its default.
	 */
	public CRFReportDefinitionOperation(CRFReportDefinitionDialog dialog)
	{
		this.dialog = dialog;

		this.desktop = dialog.desktop;
		this.app = (AbstractCRFAdminApplication) this.desktop.getCurrentApplication();

		try
		{
			logger.info(app.getClass().toString());

			reportId = dialog.getReportId();
			reportName = dialog.getReportName();
			reportDesc = dialog.getReportDesc();
			source = dialog.getReportSource();

			reportType = Integer.parseInt(dialog.getReportType());

			rd_class = dialog.getReportClass();
			property_source = dialog.getPropertySource();

			property_source_comp =  dialog.getPropertySourceComp();
			report_formatters = dialog.getReportFormatters();
			processIndicator = dialog.reportWizardPanel.finishPanel.pi;
			report_export_format = dialog.getReportExportFormat();
			isAsync = dialog.getIsAsyncStatus();	
			if (dialog.getReportType().equals(TCComponentReportDefinition.CRF_REPORT_SUMMARY_REPORT))
			{
				query_source = dialog.getQuerySource();
				closure_rule = dialog.getClosureRule();
			}			
			if (dialog.getReportType().equals(TCComponentReportDefinition.CRF_REPORT_ITEM_REPORT)){
				ShowForPrint = dialog.getShowForPrint();
				isClassOnly = dialog.getIsClassOnlyStatus();
				assigned_Groups = dialog.getAssignGroups(); 
				// When no groups were chosen, every available group is assigned, sorted by
				// CRFReportGroupPanel.sortObjects.
				if(assigned_Groups == null) {
			    	  fillAllGroups = CRFReportGroupPanel.getAvailableGroups(); 
		    	  	  CRFReportGroupPanel.sortObjects(fillAllGroups);
		    	  	  assigned_Groups = fillAllGroups;		    	  	  
				}
				// For item reports, query_source carries the transfer mode, which
				// createnewDefinition_Common later resolves through the component manager.
				query_source = dialog.getTransferMode();					
			}
			
			if (dialog.getReportType().equals(TCComponentReportDefinition.CRF_REPORT_CUSTOM_REPORT))
			{
				if (dialog.reportWizardPanel.isVisualReport)
					source = "Visual Report";

				process = dialog.getReportProcess();
				output = dialog.getReportOutput();
				params = dialog.getReportParams();
				// Custom reports get this fixed string. Only item and summary reports build a
				// query source, so it is never resolved for them.
				query_source = "AAAAAAAAAAAAAA";
				isClassOnly = dialog.getIsClassOnlyStatus();
				
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Validates, fills the runtime arrays, then creates the definition. This advances the progress
	 * indicator three times when a definition is created, or once when newComp is already set.
	 */
	@Override
	public void executeOperation() throws Exception
	{

		Registry reg = Registry.getRegistry(this);
		if (newComp == null)
		{
			checkReportId();
			if ((dialog.getReportType().equals(TCComponentReportDefinition.CRF_REPORT_CUSTOM_REPORT)))
			{
				// On failure a message is shown and the method returns before any progress step,
				// so no definition is created.
				if (!validateParams())
				{
					MessageBox.post(reg.getString("invalidParamError"), reg.getString("invalidParamError.TITLE"),
							4);
					return;
				}
			}
						
			if (dialog.getReportType().equals(TCComponentReportDefinition.CRF_REPORT_SUMMARY_REPORT))
			{
				// Summary reports always send two entries, FORMAT and CLOSURE_RULE, even when
				// either value is null.
				runtimeparams = new String[2];
				runtimevalues = new String[2];

				runtimeparams[0] = "FORMAT";
				runtimevalues[0] = report_export_format;
				runtimeparams[1] = "CLOSURE_RULE";
				runtimevalues[1] = closure_rule;
			}
			if (dialog.getReportType().equals(TCComponentReportDefinition.CRF_REPORT_ITEM_REPORT))
			{
				// A BOM item report sends only BOM_REPORT=TRUE in place of the export format.
				if(dialog.reportWizardPanel.reportInfoPanel.isBOMReport())
				{
					runtimeparams = new String[1];
					runtimevalues = new String[1];
					runtimeparams[0] = "BOM_REPORT";
					runtimevalues[0] = "TRUE";
				}
				else
				{
					runtimeparams = new String[1];
					runtimevalues = new String[1];
					runtimeparams[0] = "FORMAT";
					runtimevalues[0] = report_export_format;					
				}
			}			
			if (processIndicator != null)
				processIndicator.setNextStep();
			
			// These three types use the generic createObjects path; any other type falls back to
			// the reports service.
			if ((dialog.getReportType().equals(TCComponentReportDefinition.CRF_REPORT_ITEM_REPORT))||
					(dialog.getReportType().equals(TCComponentReportDefinition.CRF_REPORT_SUMMARY_REPORT))||
					(dialog.getReportType().equals(TCComponentReportDefinition.CRF_REPORT_CUSTOM_REPORT)))			
				createnewDefinition_Common();
			else
			createNewComponent();
			
			if (processIndicator != null)
				processIndicator.setNextStep();

		}

		if (processIndicator != null)
			processIndicator.setNextStep();
	}

	public void checkReportId()
	{
	}

	/**
	 * Fills the runtime arrays for custom reports. With params {{"a","1"},{"b","2"}}, process "p"
	 * and output "o", the names become [process, output, a, b] and the values [p, o, 1, 2]. It
	 * returns false only when params exist but process or output is blank, or when output is set
	 * but process is blank. When all three are blank it returns true and leaves the arrays
	 * unchanged. An exception is shown to the user and still yields true.
	 */
	public boolean validateParams()
	{

		try
		{
			if (params != null && params.length != 0)
			{

				if (process == null || process.trim().length() == 0 || output == null || output.trim().length() == 0)
					return false;

				runtimeparams = new String[2 + params.length];
				runtimevalues = new String[2 + params.length];
				runtimeparams[0] = "process";
				runtimevalues[0] = process;
				runtimeparams[1] = "output";
				runtimevalues[1] = output;

				// each row holds a parameter name followed by its value
				for (int l = 0; l < params.length; l++)
				{
					// An empty row leaves null at its slot in both arrays.
					if (params[l].length > 0)
					{
						runtimeparams[l + 2] = params[l][0];
						runtimevalues[l + 2] = params[l][1];
					}
				}
			}

			if ((params == null || params.length == 0) && (output != null && output.trim().length() != 0))
			{
				if (process == null || process.trim().length() == 0)
					return false;

				runtimeparams = new String[2];
				runtimevalues = new String[2];
				runtimeparams[0] = "process";
				runtimevalues[0] = process;
				runtimeparams[1] = "output";
				runtimevalues[1] = output;
			}
			// With only a process given, that process is sent alone as a single entry.
			if ((params == null || params.length == 0) && (output == null || output.trim().length() == 0)
					&& (process != null && process.trim().length() != 0))
			{
				runtimeparams = new String[1];
				runtimevalues = new String[1];
				runtimeparams[0] = "process";
				runtimevalues[0] = process;
			}

		}
		catch (Exception e)
		{
			MessageBox.post(e);
		}
		return true;
	}

	
	public void createNewComponent() throws Exception
	{
		reportsService = CrfReportsService.getService((TCSession) getSession());		
		
		CrfReports.ReportProperties reportProperties = new CrfReports.ReportProperties();
		reportProperties.rdId = reportId;
		reportProperties.rdName = reportName;
		reportProperties.rdDescription = reportDesc;
		reportProperties.rdClass = rd_class;
		reportProperties.rdType = reportType;
		// This path sends an empty folder name, while createnewDefinition_Common uses CrfHome.
		reportProperties.rdFolderName = "";
		reportProperties.rdState = state;
		reportProperties.rdSource = source;
		reportProperties.rdQuerySource = query_source;
		reportProperties.rdPropertySource = property_source;
		
		// When no runtime parameters were built, rdEntries and rdValues are left at their
		// defaults.
		if(runtimeparams != null)
		{
			reportProperties.rdEntries = runtimeparams;
			reportProperties.rdValues = runtimevalues;
		}
				
		ArrayList<TCComponentItem> officeTemplates = new ArrayList<TCComponentItem>();
		ArrayList<TCComponentDataset> styleSheets = new ArrayList<TCComponentDataset>();

		if(report_formatters!=null)
		{			
			for (int i = 0; i < report_formatters.length; i++)
			{									
				if (report_formatters[i] instanceof TCComponentItem)
				{
					officeTemplates.add((TCComponentItem) report_formatters[i]);
				}
				else if (report_formatters[i] instanceof TCComponentDataset)
				{
					styleSheets.add((TCComponentDataset) report_formatters[i]);
				}				
			}
			
		}
		
		if(styleSheets.size() != 0)
		{
			reportProperties.rdStylesheets = (TCComponent[]) styleSheets.toArray(new TCComponentDataset[styleSheets.size()]);
		}
		
		CreateReportDefinitionResponse response = this.reportsService.createReportDefinition(reportProperties);
		// Any partial error aborts with newComp still null. Each message is appended only if its
		// text is not already contained in the accumulated string, so repeats across errors show
		// once.
		if (response.serviceData.sizeOfPartialErrors() > 0)
		{			
			StringBuilder errorAggregator = new StringBuilder();
			// find all distinct error messages
			Registry registry = Registry.getRegistry(this);
			for (int i = 0; i < response.serviceData.sizeOfPartialErrors(); i++)
			{
				for (String errMesg : response.serviceData.getPartialError(i).getMessages())
				{
					if (!errorAggregator.toString().contains(errMesg))
					{
						errorAggregator.append(errMesg);
					}
				}
			}
			MessageBox.post(errorAggregator.toString(), registry.getString("createReportError.TITLE"), 1);
			return;
		}	 
				
		// Only a non-null definition gets the create event and the office template relations.
		newComp = response.reportdefinition;		
		if (newComp != null)
		{
			newComp.fireComponentCreateEvent();
			if (officeTemplates.size() != 0)
			{
				createRelationshipWithOfficeTemplates(((TCComponentReportDefinition)newComp), 
						officeTemplates.toArray(new TCComponentItem[officeTemplates.size()]));
			}			
		}
	}
	
	/**
	 * Builds one ReportDefinition CreateIn with typed property maps and sends it to createObjects.
	 * clientId "1" is the only entry, so the single result is read back from output[0].
	 */
	public void createnewDefinition_Common() throws Exception
	{
		TCComponent newreportDef = null;
		// Stored in the field so the query source lookups below use the same session.
		session = (TCSession) getSession();
		DataManagementService dms = DataManagementService.getService(session);
		CreateIn[] rd_incoming_object = new CreateIn[1];
		rd_incoming_object[0] = new CreateIn();
		rd_incoming_object[0].clientId = "1";
		rd_incoming_object[0].data = new CreateInput();
		rd_incoming_object[0].data.boName = "ReportDefinition";

		rd_incoming_object[0].data.stringProps = new HashMap<String, String>();

		rd_incoming_object[0].data.stringProps.put("rd_name", reportName);
		rd_incoming_object[0].data.stringProps.put("rd_id", reportId);
		rd_incoming_object[0].data.stringProps.put("rd_class", rd_class);
		rd_incoming_object[0].data.stringProps.put("rd_source", source);
		rd_incoming_object[0].data.stringProps.put("rd_folder_name", "CrfHome");
		// pass the runtime parameters together with their values
		if(runtimeparams != null)
		{
			rd_incoming_object[0].data.stringArrayProps.put("rd_parameters", runtimeparams);
			rd_incoming_object[0].data.stringArrayProps.put("rd_param_values", runtimevalues);
		}
		rd_incoming_object[0].data.boolProps = new HashMap<String, Boolean>();
		// The async flag is sent for every report type on this path.
		rd_incoming_object[0].data.boolProps.put("fnd0IsAsync", isAsync);

		rd_incoming_object[0].data.intProps = new HashMap<String, BigInteger>();
		BigInteger rdType = BigInteger.valueOf(reportType);
		BigInteger rdState = BigInteger.valueOf(state);
		rd_incoming_object[0].data.intProps.put("rd_type", rdType);
		rd_incoming_object[0].data.intProps.put("rd_state", rdState);
		
		// Only item reports carry print, class-only and group settings; custom reports carry just
		// the class-only flag.
		if (dialog.getReportType().equals(TCComponentReportDefinition.CRF_REPORT_ITEM_REPORT))
		{
			rd_incoming_object[0].data.boolProps.put("fnd0ShowForPrint", ShowForPrint);
			rd_incoming_object[0].data.boolProps.put("fnd0IsClassOnly", isClassOnly);
			if(assigned_Groups != null && assigned_Groups.length != 0) {
				rd_incoming_object[0].data.tagArrayProps.put("Fnd0Applicable_Assignment", assigned_Groups);
			}
		}
		else if (dialog.getReportType().equals(TCComponentReportDefinition.CRF_REPORT_CUSTOM_REPORT))
		{
			rd_incoming_object[0].data.boolProps.put("fnd0IsClassOnly", isClassOnly);
		}
		
		// Same split as in createNewComponent: datasets go into rd_style_sheets now, and items are
		// related once the definition exists.
		ArrayList<TCComponentItem> officeTemplates = new ArrayList<TCComponentItem>();
		ArrayList<TCComponentDataset> styleSheets = new ArrayList<TCComponentDataset>();
		
		
		if(report_formatters!=null){
			
			for (int i = 0; i < report_formatters.length; i++)
			{									
				if (report_formatters[i] instanceof TCComponentItem)
				{
					officeTemplates.add((TCComponentItem) report_formatters[i]);
				}
				else if (report_formatters[i] instanceof TCComponentDataset)
				{
					styleSheets.add((TCComponentDataset) report_formatters[i]);
				}
				
			}
			
		}
		
		if(styleSheets.size() != 0)
		{
			rd_incoming_object[0].data.tagArrayProps.put("rd_style_sheets", styleSheets.toArray(new TCComponentDataset[styleSheets.size()]));
		}
		
		if (dialog.getReportType().equals(TCComponentReportDefinition.CRF_REPORT_ITEM_REPORT))
		{
			
			TCComponent tagValue = null;
				// The transfer mode is looked up only when it is non-empty and differs from the
				// fixed custom-report string. A failed lookup is ignored, so tagValue is stored as
				// null.
				if ( !(query_source.equalsIgnoreCase("AAAAAAAAAAAAAA")) && !(query_source.equalsIgnoreCase("")))
				{
					try
					{
						tagValue = session.getComponentManager().getTCComponent(query_source);	
					}
					catch(TCException e){}
				}
				
				// The query source is a nested CrfQuerySource object, created together with the
				// definition through compoundCreateInput.
				CreateInput[] crfQuerySource = new CreateInput[1];
                crfQuerySource[0] = new CreateInput();
                crfQuerySource[0].boName = "CrfQuerySource";
                
                crfQuerySource[0].tagProps.put("qry_src_tc_transfer_mode", tagValue);
                crfQuerySource[0].intProps.put("qry_src_type", BigInteger.valueOf(1));
                
                rd_incoming_object[0].data.compoundCreateInput.put("rd_query_source", crfQuerySource);

		}
		else if (dialog.getReportType().equals(TCComponentReportDefinition.CRF_REPORT_SUMMARY_REPORT))
		{
			// Unlike the item branch, this lookup is unguarded, so a TCException leaves the method
			// before createObjects is called.
			TCComponent tagValue = session.getComponentManager().getTCComponent(query_source);
			CreateInput[] crfQuerySource = new CreateInput[1];
            crfQuerySource[0] = new CreateInput();
            crfQuerySource[0].boName = "CrfQuerySource";            
            crfQuerySource[0].tagProps.put("qry_src_tc_qry", tagValue);            
            rd_incoming_object[0].data.compoundCreateInput.put("rd_query_source", crfQuerySource);			
		}
		
					// The property set component from the dialog is attached unless
					// property_source equals the fixed marker string.
					if (!property_source.equalsIgnoreCase("AAAAAAAAAAAAAA"))  
					rd_incoming_object[0].data.tagProps.put("rd_property_source", property_source_comp);
				
				CreateResponse response = dms.createObjects(rd_incoming_object);
				
				// On any partial error nothing is assigned, and the service data is passed to
				// SoaUtil.checkPartialErrors.
				if (response.serviceData.sizeOfPartialErrors() == 0)
	           {				
				// The created definition is the first object of the first output, matching the
				// single CreateIn sent.
				newreportDef =  response.output[0].objects[0];
				
				
				newComp = newreportDef;		
		        if (newComp != null) 
		        {
					newComp.fireComponentCreateEvent();
					if (officeTemplates.size() != 0)
					{
						createRelationshipWithOfficeTemplates(((TCComponentReportDefinition)newComp), 
								officeTemplates.toArray(new TCComponentItem[officeTemplates.size()]));
					}
			        	
			    }
				}
				else
				{
					SoaUtil.checkPartialErrors(response.serviceData);
				}
	}

	public void pasteNewComponent() throws Exception
	{
	}

	/**
	 * Assigned only by createnewDefinition_Common.
	 */
	private TCSession session;
	/**
	 * Read from the dialog in the constructor and attached as rd_property_source.
	 */
	TCComponentPropertySet property_source_comp;

	
	/**
	 * Relates the given office template items to the report definition.
	 */
	private void createRelationshipWithOfficeTemplates(TCComponentReportDefinition parentReportDefinition,
			TCComponentItem[] officeTemplates)
	{
		// Builds one relationship per template, each with the definition as primary; the relation
		// type is read from the preference on every iteration.
		Relationship[] relationships = new Relationship[officeTemplates.length];
		DataManagementService dmService = DataManagementService.getService(parentReportDefinition.getSession());
		for (int cnt = 0; cnt < officeTemplates.length; cnt++)
		{
			Relationship relationship = new Relationship();
			relationship.primaryObject = parentReportDefinition;
			relationship.relationType = getOfficeTemplateRelationTypeFromPreference();
			relationship.secondaryObject = officeTemplates[cnt];
			relationships[cnt] = relationship;
		}

		// All relations are sent in one call. On partial errors only the first message of the
		// first error is shown, and relations already created are not undone here.
		CreateRelationsResponse response = dmService.createRelations(relationships);
		if (response.serviceData.sizeOfPartialErrors() > 0)
		{
			MessageBox.post(response.serviceData.getPartialError(0).getMessages()[0],
					"", 1);

		}
	}

	/**
	 * Returns the office template relation type from the preference, or IMAN_reference when it is not set.
	 */
	private String getOfficeTemplateRelationTypeFromPreference()
	{
		// The preference is read through the dialog's session. A null or blank value falls back to
		// IMAN_reference.
		String templateRelType = dialog.session.getPreferenceService().getString(4,
				"Default_Crf_OfficeTemplate_relation");

		if (templateRelType == null || templateRelType.trim().length() == 0)
		{
			templateRelType = "IMAN_reference";
		}
		return templateRelType;
	}	

}
