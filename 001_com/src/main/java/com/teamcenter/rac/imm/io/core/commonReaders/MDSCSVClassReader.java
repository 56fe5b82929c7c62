package com.teamcenter.rac.imm.io.core.commonReaders;

import au.com.bytecode.opencsv.CSVReader;

import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.io.core.datamodel.MaterialCatalog;
import com.teamcenter.rac.imm.io.core.datamodel.MaterialClass;
import com.teamcenter.rac.imm.io.core.exceptions.WrongWorkbookFormatException;
import com.teamcenter.rac.imm.io.core.localization.LocalizationMessages;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2010_04.DataManagement;

import java.io.FileReader;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Reads a CSV file of material classes and creates them in TC.
 *  Classes that exist already are reused.
 *  The header row has the columns Classes, German, English.
 *  The class path in the first column is separated by '|', e.g. a|b|c
 */
public class MDSCSVClassReader {

	private static final Logger LOGGER = Logger
			.getLogger(MDSCSVClassReader.class.getCanonicalName());

	/**
	 * Keyed by class path, e.g. "a|b|c". It is replaced by one of the two maps below, and
	 * readMaterialClass both looks up and adds classes in it.
	 */
	Map<String, MaterialClass> existingClassesInFocusList = new TreeMap<String, MaterialClass>();
	Map<String, MaterialClass> selectedCatatolgClassList = new TreeMap<String, MaterialClass>();
	Map<String, MaterialClass> globalCatatolgClassList = new TreeMap<String, MaterialClass>();
	
	TCSession session = null;
	String approvalStatus = null;

	/**
	 * session stays null if the lookup fails.
	 */
	public MDSCSVClassReader()
	{
		try {
			session = HDSMdsUtility.getSession();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param path the path of the CSV file
	 * @param seperator the seperator defined in the options
	 * @param tcCatalog the catalog in TC where the clasees have 2B imported
	 * @param monitor a progress monitor
	 * @throws Exception the Exception the exception thrown is a cleaned catch of exceptions
	 */
	public void read(String path, char seperator, TCComponent tcCatalog,
			IProgressMonitor monitor) throws Exception {
		// Order matters: existing classes are loaded first so rows can reuse them. Then the header
		// is checked, and each row is created in TC and localized.
		CSVReader reader = null;
		try {
			reader = new CSVReader(new FileReader(path), seperator, '"', '\\');
			try {
				// Query First If any class exist
				// 1. If the Selected catalog is not null check if the selected catalog has classes different from the relevant
				TCComponent[] foundClasses = HDSMdsUtility.queryTCObjects("object_name",
						"==", "*", "Mat1MatClassification", -1);
				for (TCComponent tcComponent : foundClasses) {
					TCComponent parentCatalog = tcComponent.getReferenceProperty("mat1MatCatalog");
					if(tcCatalog!=null)
					{
						if(parentCatalog!=null && parentCatalog.equals(tcCatalog))
						{
							MaterialClass newClass = new MaterialClass();
							newClass.setActualItem(tcComponent);
							newClass.setClassPath(tcComponent.getProperty("mat1MatClassPath"));
							newClass.setName(tcComponent.getProperty("object_name"));
							selectedCatatolgClassList.put(newClass.getClassPath(), newClass);
						}
					}
					else
					{
						if(parentCatalog==null)
						{
							MaterialClass newClass = new MaterialClass();
							newClass.setActualItem(tcComponent);
							newClass.setClassPath(tcComponent.getProperty("mat1MatClassPath"));
							newClass.setName(tcComponent.getProperty("object_name"));
							globalCatatolgClassList.put(newClass.getClassPath(), newClass);

						}
					}
				}
				// New classes are added to this map as rows are read, so later rows reuse classes
				// created by earlier ones.
				if(tcCatalog!=null)
					existingClassesInFocusList = selectedCatatolgClassList;
				else
					existingClassesInFocusList = globalCatatolgClassList;
			} catch (TCException e) {
				e.printStackTrace();
				throw e;
			}
			String[] row = null;
			row = reader.readNext();
			// The first three header cells must be Classes, German, English, ignoring case; extra
			// columns are ignored.
			if (row != null && row.length >= 3 && row[0].equalsIgnoreCase("Classes") && row[1].equalsIgnoreCase("german")
					&& row[2].equalsIgnoreCase("english")) {
				
				// get the current logged user locale
				approvalStatus = null;
				// The status is used for both locale values. A locale starting with neither "en"
				// nor "de" leaves it null.
				if (session == null)
					session = HDSMdsUtility.getSession();
				String locale = session.getCredentials().getLocaleIdentifier();
				if(locale.startsWith("en"))
					approvalStatus="Approved";
				else
					if(locale.startsWith("de"))
						approvalStatus="Genehmigt";

				MaterialCatalog matCatalog = null;
				if(tcCatalog != null){
					try {
						matCatalog = new MaterialCatalog();
						matCatalog.setName(tcCatalog.getStringProperty("object_name"));
						matCatalog.setItemID(tcCatalog.getStringProperty("item_id"));
					} catch (TCException e) {
						// If the catalog's name or id cannot be read, the import fails.
						matCatalog = null;
						throw e;
					}
				}
				
				while ((row = reader.readNext()) != null) {
					// Rows with a blank first column are skipped. Column 2 holds the German name
					// and column 3 the English name.
					if (!row[0].trim().isEmpty()) {
						MaterialClass matClass = readMaterialClass(row[0], matCatalog);
						monitor.subTask(LocalizationMessages.importers_PublishToTC+matClass.getClassPath());
						matClass.Create(monitor);
						setLocalizedDisplayName(matClass.getActualItem(), row[1], row[2]);
					}
				}
				reader.close();
			} else {
				int col = 0;
				if (row == null || row.length < 1 || !row[0].equalsIgnoreCase("Classes") )
					col = 1;
				if(row == null || row.length < 2 || !row[1].equalsIgnoreCase("german"))
					col = 2;
				if(row == null || row.length < 3 || !row[2].equalsIgnoreCase("english"))
					col = 3;
				throw new WrongWorkbookFormatException(LocalizationMessages.importers_FirstRowException + " 3 columns named [Classes, German, English]", "/",
						1, col);
			}
		} catch (Exception e) {
			if (reader != null)
				reader.close();
			e.printStackTrace();
			throw new Exception(e.getMessage(), e);
		}
	}

	/**
	 * Walks the path from left to right, reusing each existing prefix and creating the missing
	 * ones with the previous level as parent. With "a" known, "a|b|c" creates "a|b" under a and
	 * "a|b|c" under a|b. Returns the deepest class.
	 */
	private MaterialClass readMaterialClass(String input, MaterialCatalog catalog) {
		MaterialClass currentWorkingItem = null;
		MaterialClass currentParent = null;
		System.out.println("-->Class: " + input + ".\n");
		String[] tokens = input.split("\\|");

		// check if the full class is in the list as c key
		MaterialClass fullClass = existingClassesInFocusList.get(input);
		// A full path already present is returned as is, without creating anything.
		if (fullClass != null) {
			System.out.println("-->Class: " + input + " Exists already!");
			return fullClass;
		}
		int offset = 0;
		for (String token : tokens) {
			int tokenPos = offset;
			offset = tokenPos + token.length() + 1;
			MaterialClass newClass = existingClassesInFocusList.get(input.substring(0, tokenPos + token.length()));

			if (newClass == null && !token.trim().isEmpty()) {
				currentWorkingItem = new MaterialClass();
				currentWorkingItem.setName(token);
				currentWorkingItem.setClassPath(input.substring(0, tokenPos + token.length()));
				currentWorkingItem.setParent(currentParent);
				if(catalog!=null)
					currentWorkingItem.setCatalog(catalog);
				existingClassesInFocusList.put(currentWorkingItem.getClassPath(), currentWorkingItem);
			} else {
				currentWorkingItem = newClass;
			}
			currentParent = currentWorkingItem;
		}
		return currentWorkingItem;
	}
	
	/**
	 * @param component the object to be localized
	 * @param german de_DE value
	 * @param english en_US value
	 */
	private void setLocalizedDisplayName(TCComponent component, String german, String english) {
		try {
			TCProperty tcProperty = component.getTCProperty("object_name");
			String strAttr = tcProperty.getPropertyName();
			if (tcProperty != null) {
				String[] gerVal = { german };
				String[] engVal = { english };

				// Set attribute value to English
				component.setProperty(strAttr, engVal[0]);

				// Localize the attribute name
				DataManagement.LocalizedPropertyValuesInfo setDispName = new DataManagement.LocalizedPropertyValuesInfo();
				setDispName.object = component;

				// Assuming 'English - en_US' and
				// alternate 'German - de_DE'

				setDispName.propertyValues = new DataManagement.NameValueLocaleStruct[2];
				setDispName.propertyValues[0] = new DataManagement.NameValueLocaleStruct();

				setDispName.propertyValues[0].name = strAttr;
				setDispName.propertyValues[0].locale = "en_US";
				setDispName.propertyValues[0].status = new String[] { approvalStatus };
				setDispName.propertyValues[0].master = true; // true - signifies
																// that this is
																// the master
																// language
				setDispName.propertyValues[0].values = engVal;

				setDispName.propertyValues[1] = new DataManagement.NameValueLocaleStruct();
				setDispName.propertyValues[1].name = strAttr;
				setDispName.propertyValues[1].locale = "de_DE";
				setDispName.propertyValues[1].status = new String[] { approvalStatus };
				setDispName.propertyValues[1].master = false; // false - signifies that this
																// is the
																// alternate
																// language
				setDispName.propertyValues[1].values = gerVal;

				DataManagementService localDataManagementService = DataManagementService.getService(session);
				localDataManagementService.setLocalizedProperties(setDispName);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
}
