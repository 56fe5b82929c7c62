/*
 * Imports a units CSV into Teamcenter. It first loads the existing unit categories, base units,
 * derived units and unit alias names into maps keyed by name, then creates only the objects whose
 * names are not yet present. read fills the four maps with queries and merges
 * alias-to-derived-unit pairs from a unitalias.csv beside the units file. It then checks the
 * header row, passes each data row to readMdsUnits, and last creates missing alias objects. The
 * maps are instance state shared by both methods, so objects created for one row are reused by
 * later rows and by the alias step.
 */
package com.teamcenter.rac.imm.io.core.commonReaders;

import au.com.bytecode.opencsv.CSVReader;

import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.io.core.datamodel.MdsBaseUnit;
import com.teamcenter.rac.imm.io.core.datamodel.MdsDerivedUnit;
import com.teamcenter.rac.imm.io.core.datamodel.MdsUnitAltName;
import com.teamcenter.rac.imm.io.core.datamodel.MdsUnitCategory;
import com.teamcenter.rac.imm.io.core.exceptions.MDSException;
import com.teamcenter.rac.imm.io.core.exceptions.WrongWorkbookFormatException;
import com.teamcenter.rac.imm.io.core.localization.LocalizationMessages;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;

public class MDSCSVUnitsReader {
	TCSession session = null;
    String approvalStatus = null;

	/**
	 * Fetches the session once; a failure is only printed, leaving session null.
	 */
	public MDSCSVUnitsReader() {
		try {
			session = HDSMdsUtility.getSession();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps keyed by object_name, so when two existing objects share a name the one read later
	 * replaces the earlier; unitAltNamesVsDerived maps an alias name to its derived unit's name.
	 */
	Map<String, MdsUnitCategory> allUnitCategorys = new HashMap<String, MdsUnitCategory>();
	Map<String, MdsBaseUnit> allBaseUnits = new HashMap<String, MdsBaseUnit>();
	Map<String, MdsDerivedUnit> allDerivedUnits = new HashMap<String, MdsDerivedUnit>();
	Map<String, MdsUnitAltName> allUnitAltNames = new HashMap<String, MdsUnitAltName>();
	Map<String, String> unitAltNamesVsDerived = new HashMap<String, String>();

	public  void read(String path, char seperator, IProgressMonitor monitor) throws IOException, MDSException {
		java.io.FileReader unitsFileReader = null;
		CSVReader reader = null;
		try {

			File file = new File(path);
			unitsFileReader = new FileReader(path);
			String[] row = null;

			reader = new CSVReader(unitsFileReader, seperator, '\"', '\\');

			try {

				// Each query loads all objects of one type; a TCException stops only that type's
				// loading, is printed, and the import goes on with whatever was put in the map so
				// far.
				TCComponent[] foundUnitCategories = HDSMdsUtility.queryTCObjects("object_name", "==", "*", "Mat1UnitCategory", -1);
				for (TCComponent tcComponent : foundUnitCategories) {

					MdsUnitCategory newUnitCategory = new MdsUnitCategory();
					newUnitCategory.setActualItem(tcComponent);
					newUnitCategory.setName(tcComponent.getProperty("object_name"));
					allUnitCategorys.put(newUnitCategory.getName(), newUnitCategory);
				}
			} catch (TCException e) {
				e.printStackTrace();
			}
			try {

				TCComponent[] foundBaseUnits = HDSMdsUtility.queryTCObjects("object_name", "==", "*", "Mat1BaseUnit", -1);

				for (TCComponent tcComponent : foundBaseUnits) {

					MdsBaseUnit newBaseUnit = new MdsBaseUnit();
					newBaseUnit.setActualItem(tcComponent);

					newBaseUnit.setName(tcComponent.getProperty("object_name"));
					newBaseUnit.setUnitSymbol(tcComponent.getProperty("mat1BaseUnitSymbol"));
					newBaseUnit.setUnitCategory(tcComponent.getReferenceProperty("mat1UnitCategory"));
					allBaseUnits.put(newBaseUnit.getName(), newBaseUnit);
				}
			} catch (TCException e) {
				e.printStackTrace();
			}
			
			try {

				TCComponent[] foundDerivedUnits = HDSMdsUtility.queryTCObjects("object_name", "==", "*", "Mat1DerivedUnit", -1);

				for (TCComponent tcComponent : foundDerivedUnits) {

					MdsDerivedUnit newDerivedUnit = new MdsDerivedUnit();
					newDerivedUnit.setActualItem(tcComponent);

					newDerivedUnit.setName(tcComponent.getProperty("object_name"));
					newDerivedUnit.setUnitSymbol(tcComponent.getProperty("mat1DerivedUnitSymbol"));
					newDerivedUnit.setUnitFactor(tcComponent.getProperty("mat1DerivedUnitFactor"));
					newDerivedUnit.setUnitOffset(tcComponent.getProperty("mat1DerivedUnitOffset"));
					newDerivedUnit.setBaseUnit(tcComponent.getReferenceProperty("mat1BaseUnit"));

					allDerivedUnits.put(newDerivedUnit.getName(), newDerivedUnit);
				}
			} catch (TCException e) {
				e.printStackTrace();
			}

			try {
				TCComponent[] foundallUnitAltNames = HDSMdsUtility.queryTCObjects("object_name", "==", "*", "Mat1UnitAltName", -1);

				for (TCComponent tcComponent : foundallUnitAltNames) {
					MdsUnitAltName newUnitAltName = new MdsUnitAltName();
					newUnitAltName.setActualItem(tcComponent);
					newUnitAltName.setName(tcComponent.getProperty("object_name"));
					newUnitAltName.setDerivedUnit(tcComponent.getReferenceProperty("mat1DerivedUnit"));
					allUnitAltNames.put(newUnitAltName.getName(), newUnitAltName);
					try {
						unitAltNamesVsDerived.put(newUnitAltName.getName(), tcComponent.getReferenceProperty("mat1DerivedUnit").getProperty("object_name"));
					} catch (Exception e) {
						// alt names without a resolvable derived unit are skipped
					}

				}
			} catch (TCException e) {
				e.printStackTrace();
			}

			// The alias file must sit in the same folder as the units file and use the same
			// separator; if it is missing, FileReader throws and the whole read ends as an
			// MDSException.
			String aliasFilename = file.getParent() + "/" + "unitalias.csv";

			java.io.FileReader aliasFilenameReader = new FileReader(aliasFilename);

			CSVReader altNameReader = new CSVReader(aliasFilenameReader, seperator, '\"', '\\');
			String[] rowAltName = null;
			try {
			while ((rowAltName = altNameReader.readNext()) != null) {
				{


					// Column 0 holds the derived unit name and column 1 the alias name. A pair
					// from the file replaces the stored one unless both name the same derived unit
					// ignoring case, e.g. stored alias mm -> Millimeter and row [millimeter, mm]
					// leaves the entry as it was.
					String aliasnamesDerivedUnit = unitAltNamesVsDerived.get(rowAltName[1]);
					if (aliasnamesDerivedUnit == null || !aliasnamesDerivedUnit.equalsIgnoreCase(rowAltName[0]))
						unitAltNamesVsDerived.put(rowAltName[1], rowAltName[0]);
				}
			}
			
			} finally {
			aliasFilenameReader.close();
			altNameReader.close();
			}
			
			// The first row must hold the seven header names, compared ignoring case; extra
			// columns after Offset are allowed.
			row = reader.readNext();
			if (row != null && row[0].equalsIgnoreCase("Dimension") && row[1].equalsIgnoreCase("Unit") && row[2].equalsIgnoreCase("Symbol")
					 && row[3].equalsIgnoreCase("Target Unit") && row[4].equalsIgnoreCase("Target Symbol") && row[5].equalsIgnoreCase("Factor") && row[6].equalsIgnoreCase("Offset")) {
				 
				while ((row = reader.readNext()) != null) {
					readMdsUnits(row, monitor);
				}
				
				
				unitsFileReader.close();
				reader.close();
				
				
				// Runs after all unit rows so that aliases can point at derived units created from
				// this file. Pairs whose derived unit name is unknown are skipped; existing alias
				// objects are reused as they are, and only new alias names are created in
				// Teamcenter and added to allUnitAltNames.
				Set<String> keys = unitAltNamesVsDerived.keySet();
				Iterator<String> iter = keys.iterator();
				while (iter.hasNext()) {
					String entryValKey = iter.next();
					String derivedUnitName = unitAltNamesVsDerived.get(entryValKey);
					MdsDerivedUnit derivedUnit = allDerivedUnits.get(derivedUnitName);
                      if(derivedUnit != null)
                      {
					MdsUnitAltName currentWorkingUnitAltName = null;
					MdsUnitAltName unitAltName = allUnitAltNames.get(entryValKey);
					if (unitAltName != null)
						currentWorkingUnitAltName = unitAltName;
					else {
						currentWorkingUnitAltName = new MdsUnitAltName();
						currentWorkingUnitAltName.setName(entryValKey);
						currentWorkingUnitAltName.setDerivedUnit(derivedUnit.getActualItem());
						monitor.subTask(LocalizationMessages.importers_PublishToTC+" DerivedUnit:" + entryValKey);
						currentWorkingUnitAltName.Create(monitor);

						allUnitAltNames.put(currentWorkingUnitAltName.getName(), currentWorkingUnitAltName);
					}}

				}
			} else {
				// Reports the last header column that does not match, counted from 1: if Unit and
				// Factor are both wrong, Unit sets col to 2 and Factor then sets it to 6.
				int col = 0;
				if (!row[0].equalsIgnoreCase("Dimension")) {
					col = 1;
				}
				if (!row[1].equalsIgnoreCase("Unit")) {
					col = 2;
				}
				if (!row[2].equalsIgnoreCase("Symbol")) {
					col = 3;
				}
				if (!row[3].equalsIgnoreCase("Target Unit")) {
					col = 4;
				}
				if (!row[4].equalsIgnoreCase("Target Symbol")) {
					col = 5;
				}
				if (!row[5].equalsIgnoreCase("Factor")) {
					col = 6;
				}
				if (!row[6].equalsIgnoreCase("Offset")) {
					col = 7;
				}

					throw new WrongWorkbookFormatException(LocalizationMessages.importers_FirstRowException + "  7 columns named [Dimension, Unit, Symbol, Target Unit, Target Symbol, Factor, Offset]", "/", 1,
							col);
			}

		} catch (Exception e) {
			// Every failure above, the header error included, reaches the caller as an
			// MDSException carrying the original message.
			e.printStackTrace();
			throw new MDSException(e.getMessage(), e);
		} finally {
			if (reader != null)
				reader.close();
			if (unitsFileReader != null)
				unitsFileReader.close();
		}

	}

	/**
	 * Resolves one data row in three steps: unit category by column 0, base unit by column 1,
	 * derived unit by column 3. A name already in its map reuses that object without updating it
	 * from the row; otherwise a new object is created, linked to the previous step's object
	 * through getActualItem, and added to the map so later rows find it.
	 */
	private void readMdsUnits(String[] row, IProgressMonitor monitor) {

		MdsUnitCategory currentWorkingUnitCategory = null;
		MdsBaseUnit currentWorkingBaseUnit = null;
		MdsDerivedUnit currentWorkingDerivedUnit = null;

        try{
		/********
		 * UnitCategory
		 **********/
         MdsUnitCategory unitCategory = allUnitCategorys.get(row[0]);
         if(unitCategory != null)
        	 currentWorkingUnitCategory = unitCategory;
         else{
        	 currentWorkingUnitCategory = new MdsUnitCategory();
        	 currentWorkingUnitCategory.setName(row[0]);
        	 monitor.subTask(LocalizationMessages.importers_PublishToTC+ " UnitCategory:"+row[0]);
        	 currentWorkingUnitCategory.Create(monitor);
        	allUnitCategorys.put(currentWorkingUnitCategory.getName(), currentWorkingUnitCategory); 	 
         }

		/********
		 * BaseUnit
		 **********/
       MdsBaseUnit baseUnit = allBaseUnits.get(row[1]);
       if(baseUnit != null)
    	   currentWorkingBaseUnit = baseUnit;
       else{
    	   currentWorkingBaseUnit = new MdsBaseUnit();
    	   currentWorkingBaseUnit.setName(row[1]);
    	   currentWorkingBaseUnit.setUnitSymbol(row[2]);
    	   currentWorkingBaseUnit.setUnitCategory(currentWorkingUnitCategory.getActualItem());
    	   // The progress text shows the symbol from column 2, not the unit name.
    	   monitor.subTask(LocalizationMessages.importers_PublishToTC+ " BaseUnit:"+row[2]);
    	   currentWorkingBaseUnit.Create(monitor);
    	   allBaseUnits.put(currentWorkingBaseUnit.getName(), currentWorkingBaseUnit);   	   
       }

		/********
		 * DerivedUnit
		 **********/

       MdsDerivedUnit derivedUnit = allDerivedUnits.get(row[3]);
       if(derivedUnit != null)
    	   currentWorkingDerivedUnit = derivedUnit;
       else{
    	   currentWorkingDerivedUnit = new MdsDerivedUnit();
    	   currentWorkingDerivedUnit.setName(row[3]);
    	   currentWorkingDerivedUnit.setUnitSymbol(row[4]);
    	   currentWorkingDerivedUnit.setUnitFactor(row[5]);
    	   currentWorkingDerivedUnit.setUnitOffset(row[6]);
    	   // An eighth column gives the value format only when the row has exactly eight columns.
    	   if(row.length == 8)
    		   currentWorkingDerivedUnit.setUnitValueFormat(row[7]);
    	   
    	   currentWorkingDerivedUnit.setBaseUnit(currentWorkingBaseUnit.getActualItem());
    	   monitor.subTask(LocalizationMessages.importers_PublishToTC+ " DerivedUnit:"+row[3]);
    	   currentWorkingDerivedUnit.Create(monitor);	   
    	   allDerivedUnits.put(currentWorkingDerivedUnit.getName(), currentWorkingDerivedUnit);   	   
       }
        }
        catch (Exception e) {
		e.printStackTrace();
		}
	}
}
