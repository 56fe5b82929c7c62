package com.teamcenter.services.loose.parametermanagement._2012_02;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

/**
 * The <b>ImportExport</b> service allows for the import
 * and export of data packets for use with the Engineering
 * Process Management Engineering Data Extractor offerings.
 */
@XMLNamespace("http://teamcenter.com/Schemas/ParameterManagement/2012-02/ImportExport")
public interface ImportExport
{
    /**
	 * <b><i>exportParmData</i></b>
	 * <p> 
	 * Accepts an array of input objects along with the export options
	 * and exports the display-only values of parameters and shared data parameters.
	 * 
	 * 
	 * @param exportDataAndOptions
	 *            <p>The structure contains the following list of members:
	 *            <li>selectedObjectsInfo:   
	 *            <li>    selectedObjTag - A top level object that could be a BOMLine or BVR/FormSupedVersion/CombinedVariantExpression, etc.
	 *            <li>    varRuleTag - A top level object that could be a VR or a VR selector item
	 *            <li>    revRuleTag - A top level object that could be an RR or a RR Selector
     *            <li>memoryLayouts:             
	 *            <li>    - A list of memory layouts for which the export tool has to export the data
	 *            <li>overrideContainer: 
	 *            <li>    - The override container
	 *            <li>purposeString: 
	 *            <li>    - A user may re-export data but for different purposes, so a ‘flag’/String provides the input. For example, for engineering export tool, the Purpose information could be ‘IncludeChildren’ and for export data, the purpose could be ‘ValuesOfInterest’
	 *            <li>fileType:  
	 *            <li>    - Type of file the data has to be exported to. The file name is optional for the user. The tag shall be of any OfficeServer_Dataset type
	 *            <li>fileNamePrefix: 
	 *            <li>    - The prefix of the exported file names
	 *            <li>saveFlag: 
	 *            <li>    - If true, the exported file shall be saved in TC; or, if false, the exported file shall not be saved
	 *            <li>overwriteFlag: 
	 *            <li>    - If true, the dataset created shall be overwritten
	 *            <li>exportOptionsFormData:  
	 *            <li>    - The options could be any custom data that is used to identify or is the basis by which the export has to be formatted. The information has to be used to provide additional information. So the option have to be defined based on the requirements.
	 *            <p>
	 *            
	 * 
	 * @return DatasetOutput - The dataset created or modified. The dataset tag shall be of type defined by the user in the 'fileType' set in the exportOptions input.
	 *		  FileInfo
	 *		  <li> filename - The file name to which ExportData has to be written to
	 *		  <li> fileTicket - A string based on the file locator servlet i/p contains the userId and FMS file ticket data
	 *		  DatasetCreated: The dataset created shall be an Officeserver_Document type. Provided as an input by the user in the 'fileType' field.
	 *		  <li> MemoryLayout: Memory layout for which the export tool has to export the data
	 *       <p>
	 *
	 */
	
	@InputParam(names="inputForExportDataAndOptions")
	public ExportParmDataResponse exportParmData(ParmDataInputForExport[] exportDataAndOptions);


	/**
	 * <b><i>importParmData</i></b>
	 * <p> 
	 * Accepts an array of input objects along with the import options and helps to import 
	 * the display-only values of parameters and shared data parameters.
	 * 
	 * 
	 * @param importDataAndOptions
	 *            <p>The structure contains the following list of members:
	 *            <li>selectedObject: 
	 *            <li>    - In case the Import Option is create, then a top level object is required to create a BOM context
	 *            <li>fileTickets: 
	 *            <li>    - A list of FMS file tickets which requires the userId and the dataset contained by the tickets
	 *            <li>fileType: 
	 *            <li>    - Type of file the data has to be exported to. The file name is optional for the user. The tag shall be of any OfficeServer_Dataset type
	 *            <li>importOptionsFormData       
	 *            <li>    - The options could be any custom data that is used to identify or is the basis by which the export has to be formatted. The information has to be used to provide additional information. So the option have to be defined based on the requirements.
	 *            </p>
	 *            
	 * 
	 * @return SelectedObjectImportOutput - If the input has selectedObject tag, the dataset is revised, otherwise a new dataset has to be created.
	 *        <li> datasetCreated: The dataset created shall be an Officeserver_Document type. Provided as an input by the user in the 'fileType' field.
	 *       <p>
	 *
	 */
	
	@InputParam(names="inputImportDataAndOptions")
	public ImportParmDataResponse importParmData(ParmDataInputForImport[] importDataAndOptions);

	/**
	 * This structure represents one or more properties of the
	 * SelectedObjectExportOutput class.
	 *
	 */
	public static class SelectedObjectExportOutput
	{
		/** A list of input objects. Each input object can pick up one or more dataset. */
		public ModelObject[] selectedObjects;

		/** Dataset Output. */
		public DatasetOutput[] datasetOutput;

		/** File Info. */
		public FileInfo logFileInfo;

		/**
		 * Zero-arg constructor.
		 */
		public SelectedObjectExportOutput()
		{
			// Both lists start as empty arrays, not null, so an output with no selected objects or
			// datasets can be looped over without a check.
			selectedObjects = new ModelObject[0];
			datasetOutput = new DatasetOutput[0];
			// The log file info is created up front, so logFileInfo is never null on a new
			// instance. Its filename and ticket both start as empty strings.
			logFileInfo = new FileInfo();
		}
	}

	/**
	 * This structure represents one or more properties of the
	 * SelectedObjectImportOutput class.
	 *
	 */
	public static class SelectedObjectImportOutput
	{
		/**
		 * The top level input object is also returned with output. 
		 * Can be BOMLine/BVR.
		 */
		public ModelObject selectedObject;

		/**
		 * The dataset that has been created or modified based on import options. 
		 */
		public ModelObject datasetCreated;

		/**
		 * <code>true</code> if the import was successful; <code>false</code> if
		 * the import failed.
		 */
		public boolean status;

		/** The import output log file. */
		public FileInfo logFileInfo;

		/**
		 * Zero-arg constructor.
		 */
		public SelectedObjectImportOutput()
		{
			// Both references start null. A consumer has to handle a null dataset when no dataset
			// was created or modified.
			selectedObject = null;
			datasetCreated = null;
			// The log file info is built in the constructor, so logFileInfo always exists even
			// when the import produced no log. status keeps its default of false, so an entry that
			// is never filled reads as a failed import.
			logFileInfo = new FileInfo();
		}
	}

	/**
	 * This structure represents one or more properties of the
	 * DatasetOutput class.
	 *
	 */
	public static class DatasetOutput
	{
		/**
		 * Memory layout for which the export tool has to export the data. 
		 */
		public ModelObject memoryLayout;

		/**
		 * The exported Dataset. Can be of any Officeserver dataset type in the TC system.
		 */
		public ModelObject datasetCreated;

		/** The exported data file info. */
		public FileInfo datasetFileInfo;

		/**
		 * Zero-arg constructor.
		 */
		public DatasetOutput()
		{
			// The layout and dataset start null and are only set when an export produced them.
			memoryLayout = null;
			datasetCreated = null;
			// The file info is created up front, so datasetFileInfo can be read without a null
			// check. Its filename and ticket start empty.
			datasetFileInfo = new FileInfo();
		}
	}

	/**
	 * This structure represents one or more properties of the
	 * ParmDataInput class.
	 *
	 */
	public static class ParmDataInputForExport
	{
		/**
		 * A list of top level objects. Can be BOMLine/BVR/VR/Item/Item Revision.
		 */
		 public SelectedObjectsInfo[] selectedObjectsInfo;

		/**
		 * A list of memory layouts for which the export tool has to export the data. 
		 */
		public ModelObject[] memoryLayouts;

		/**
		 * The override container.
		 */
		public ModelObject overrideContainer;

		/**
		 * A user may re-export data but for different purposes, so a ‘flag’/String provides the input. 
		 * For example, for engineering export tool, the Purpose information could be ‘IncludeChildren’ and for export data, the purpose could be ‘ValuesOfInterest’
		 */
		public String purposeString;

		/**
		 * Type of file the data has to be exported to. 
		 * The file name is optional for the user. The tag shall be of any OfficeServer_Dataset type.
		 */
		public ModelObject fileType;

		/**
		 * The prefix of the exported file names.
		 */
		public String fileNamePrefix;

		/**
		 * If true, the exported file shall be saved in TC, or, if false, the exported 
		 * file shall not be saved.
		 */
		public boolean saveFlag;

		/**
		 * If true, the dataset created shall be overwritten.
		 */
		public boolean overwriteFlag;

		/**
		 * The options could be any custom data that is used to identify or is the basis 
		 * by which the export has to be formatted. The information has to be used to provide 
		 * additional information. So the option have to be defined based on the 
		 * requirements.
		 */
		public FormInfo exportOptionsFormData;

		/**
		 * Zero-arg constructor.
		 */
		public ParmDataInputForExport()
		{
			// Both lists start as empty arrays. An input that is sent unchanged asks for no
			// objects and no memory layouts rather than carrying nulls.
			selectedObjectsInfo = new SelectedObjectsInfo[0];
			memoryLayouts = new ModelObject[0];
			// The override container and file type start null. Leaving them null means no value is
			// given for them.
			overrideContainer = null;
			// The purpose and file name prefix start as empty strings, not null.
			purposeString = "";
			fileType = null;
			fileNamePrefix = "";
			// The options form is built eagerly with its own empty attribute map, so
			// exportOptionsFormData is never null. saveFlag and overwriteFlag keep their default
			// of false, so by default nothing is saved or overwritten.
			exportOptionsFormData = new FormInfo();
		}
	}

	/**
	 * This structure represents one or more properties of the
	 * ParmDataInput class.
	 *
	 */
	public static class ParmDataInputForImport
	{
		/** The selected top level object. */
		public ModelObject selectedObject;

		/** A list of FMS file tickets which requires the userId and the dataset contained by the tickets. */
		public FileInfo[] fileTickets;

		/**
		 * Type of file the data has to be exported to. The file name is 
		 * optional for the user. The tag shall be of any OfficeServer_Dataset type.
		 */
		public ModelObject fileType;

		/**
		 * A user may import data but for different purposes, 
		 * so a ‘flag’/String provides the input. 
		 * For example, for parameter import tool, 
		 * the Purpose information could be ‘IncludeChildren’.
		 */
		public String purpose;

		/**
		 * If true, the dataset has to be uploaded on the file to server. 
		 * If false, the file server has to be used to read the data file.
		 */
		public boolean saveFlag;

		/**
		 * The file path from which data has to be uploaded. 
		 * The file path would only be used to read in server 
		 * and save Flag has to be set to false for this input to be valid.
		 */
		public String filename;

		/**
		 * If true, only validation has to be performed and no data 
		 * shall be imported to the TC.
		 */
		public boolean validateOnly;

		/**
		 * If true, the transaction has to be committed on each unique context which gets created. 
		 * If false, the entire import shall be treated as one transaction (includes 
		 * creating context, import data, and committing transaction).
		 */
		public boolean proceedOnError;

		/**
		 * If true, the dataset imported has to be overwritten if existing.
		 */
		public boolean overwriteFlag;

		/**
		 * The options could be any custom data that is used to identify or is the 
		 * basis by which the export has to be formatted. The information has to 
		 * be used to provide additional information. So the option have to be 
		 * defined based on the requirements.
		 */
		public FormInfo importOptionsFormData;

		/**
		 * Zero-arg constructor.
		 */
		public ParmDataInputForImport()
		{
			// The selected object and file type start null. The selected object only matters when
			// the import option creates a BOM context.
			selectedObject = null;
			// There are no file tickets by default, and the list is an empty array rather than
			// null.
			fileTickets = new FileInfo[0];
			fileType = null;
			purpose = "";
			// The filename starts empty. Per its field comment, it is only used when saveFlag is
			// false, and saveFlag already defaults to false.
			filename = "";
			// The options form is created up front, so importOptionsFormData is never null.
			// validateOnly, proceedOnError and overwriteFlag all start false. That default means a
			// full import run as one transaction, with no overwrite.
			importOptionsFormData = new FormInfo();
		}
	}

	/**
	 * This structure represents one or more properties of the
	 * FormInfo class.
	 *
	 */
	public static class FormInfo
	{
		/**
		 * The name of the form. Note that 
		 * in some forms, you define whether the form has a default, or system, name that cannot be 
		 * changed. In this case, leave this argument blank because the system forces its own name.
		 */
		public String name;

		/**
		 * Text that describes the form, its contents, or anything else about it.
		 */
		public String description;

		/**
		 * The system-supplied form type. You can see the form type when using the Properties dialog box 
		 * in the File Manager to look up the properties for a form. The Type property will contain this 
		 * form type. The value for all user-defined forms is “IMAN_Form”. Another common form type is 
		 * "EPM-task".
		 */
		public String formType;

		/**
		 * The form object. The VR import/export shall have to be of type Variant_Table.
		 */
		public ModelObject formObject;

		/**
		 * The parent object to which we are attaching this relation.
		 */
		public ModelObject parentObject;

		/**
		 * The relation name that defines the relationship between the object and the form. 
		 * In certain instances, the system supplies the name via the form definition, 
		 * so you don’t have to do anything. In this case, leave this argument blank. 
		 * Otherwise, use one of the following values:
		 * <pre>
		 * Name                        Description
		 * ---------------------------------------------------------------
		 * IMAN_specification<i>       - Create a specification to track the document’s revisions.
		 * IMAN_reference<i>           - Use the document as a reference for the given object.
		 * IMAN_Rendering<i>           - Use the document as a rendered version of the given object.
		 * IMAN_UG_Altrep<i>           - Attach a new neutral file to the part.
		 * IMAN_metafile<i>            - Use as metafile.
		 * IMAN_manifestation<i>       - Use as a manifestation of the document.
		 * Depd_Reference<i>           - Use for dependency.
		 * VM Form Relation             - Variant_Table
		 * 
		 * </pre>
		 * Note that this list displays only typical relation types. Your system might have 
		 * additional relation types not shown here.
		 */
		public ModelObject relationName;

		/**
		 * The hash map to allow users to provide data for form attributes. 
		 * A HashMap is constructed, the key is the attribute name and the value is
		 * a string array representing the value[s]for that attribute. If
		 * the attribute is of type String, the string array contains a single
		 * value. For example if adding properties for a part using the form
		 * ItemRevision Master where the "Owner" property is of type String you
		 * might add the attribute representing "Owner" as follows: String[] members =
		 * new String[ 1 ];
		 * members [0] = "*"; <br>
		 * map.put("owner", members);
		 * members = null;
		 * 
		 * <br><p>Note that the map allows multiple values to be set for properties that are
		 * specified as of type getStringLovValues. When specifying values for properties of 
		 * type DateObject arrays of multiple values are not supported. 
		 * Only the first value in the array is used for date properties.
		 * 
		 * <br><p>For attributes with empty string values, you can fill out a value of "*" to match any value,
		 * or leave it blank and the default value will be plugged in.
		 * 
		 * <br><p><code>Map< String, String[] ></code>
		 */
		public Map<String, String[]> attributesMap;

		/**
		 * Zero-arg constructor.
		 */
		public FormInfo()
		{
			// The text fields start as empty strings. A blank name or relation lets the system
			// supply its own value, as the field comments describe.
			name = "";
			description = "";
			formType = "";
			// The form, parent and relation references all start null, meaning none is given.
			formObject = null;
			parentObject = null;
			relationName = null;
			// The attribute map is a new, empty HashMap for each instance, so instances never
			// share a map. Each key is an attribute name and each value is a String array. For a
			// single String attribute that array has exactly one element, for example {"*"}.
			attributesMap = new HashMap<String, String[]>();
		}
	}

	/**
	 * This structure represents one or more properties of the
	 * Input object.
	 *
	 */
	public static class SelectedObjectsInfo
	{
		/** A top level object that could be a BOMLine or BVR/FormSupedVersion/CombinedVariantExpression, etc.*/
		public ModelObject selectedObjTag;

		/** A top level object that could be a VR or a VR selector item. */
		public ModelObject varRuleTag;

		/** A top level object that could be an RR or a RR Selector.*/
		public ModelObject revRuleTag;

		/**
		 * Zero-arg constructor.
		 */
		public SelectedObjectsInfo()
		{
			// All three references start null. Any combination of selected object, variant rule
			// and revision rule may be left unset.
			selectedObjTag = null;
			varRuleTag = null;
			revRuleTag = null;
		}
	}

	/**
	 * This structure represents one or more properties of the
	 * FileInfo class.
	 *
	 */
	public static class FileInfo
	{
		/** This works along with fileTicket. Filename + ticket = file in the server. */
		public String filename;

		/**
		 * A string that contains the filename and other information 
		 * which is used to fetch the dataset file.
		 */
		public String fileTicket;

		/**
		 * Zero-arg constructor.
		 */
		public FileInfo()
		{
			// Both parts start as empty strings, not null. Per the field comments, the filename
			// and ticket together identify the file on the server.
			filename = "";
			fileTicket = "";
		}
	}

	/**
	 * Response of exportParmData.
	 */
	public static class ExportParmDataResponse
	{
		/**
		 * A list of selected objects, list of data packet datasets/ files exported along with a log file.
		 */
		public SelectedObjectExportOutput[] selectedObjectsExpOutput;

		/**
		 * Contains a list of error codes and messages.
		 */
		public ServiceData serviceData;

		/**
		 * Zero-arg constructor.
		 */
		public ExportParmDataResponse()
		{
			// The result list starts as an empty array, so a response with no exported objects can
			// be looped over directly. serviceData stays null until it is assigned.
			selectedObjectsExpOutput = new SelectedObjectExportOutput[0];
		}
	}

	/**
	 * Response of importParmData.
	 */
	public static class ImportParmDataResponse
	{
		/**
		 * Revised top level object (BOMLine/BVR), and the data packet dataset 
		 * changed/created along with the import log file.
		 */
		public SelectedObjectImportOutput[] selectedObjectsImpOutput;

		/**
		 * Contains a list of error codes and messages.
		 */
		public ServiceData serviceData;

		/**
		 * Zero-arg constructor.
		 */
		public ImportParmDataResponse()
		{
			// The result list starts as an empty array, so a response with no imported objects can
			// be looped over directly. serviceData stays null until it is assigned.
			selectedObjectsImpOutput = new SelectedObjectImportOutput[0];
		}
	}

}
