/*
 * Imports materials into a MaterialCatalog from two delimited text files: a descriptor file whose
 * rows define property descriptors and substances, each keyed by its 1-based row number, and a
 * data file with one material per row. read(File) runs the descriptor pass first, because the data
 * file's second header row refers to descriptor rows by those numbers. Each data column is then
 * turned into a single, reference-parameter, table or substance property and filled from the cell
 * text by the static value parsers. Most cell-level problems do not stop the import: they are
 * appended to a static message string that is shown in one warning dialog after all rows are read.
 * The column separator and that message string are static, so every instance shares them.
 */
package com.teamcenter.rac.imm.io.core.commonReaders;

import au.com.bytecode.opencsv.CSVReader;

import com.teamcenter.rac.imm.exceptionHandling.ExceptionDetailsErrorDialog;
import com.teamcenter.rac.imm.io.core.datamodel.Mat1Substance;
import com.teamcenter.rac.imm.io.core.datamodel.Material;
import com.teamcenter.rac.imm.io.core.datamodel.MaterialCatalog;
import com.teamcenter.rac.imm.io.core.datamodel.MaterialClass;
import com.teamcenter.rac.imm.io.core.datamodel.PropertyDescriptor;
import com.teamcenter.rac.imm.io.core.datamodel.SinglePropertyDescriptor;
import com.teamcenter.rac.imm.io.core.datamodel.SmartTablePropertyDescriptor;
import com.teamcenter.rac.imm.io.core.datamodel.matproperties.BaseProperty;
import com.teamcenter.rac.imm.io.core.datamodel.matproperties.DoubleProperty;
import com.teamcenter.rac.imm.io.core.datamodel.matproperties.Mat1SubstanceRelation;
import com.teamcenter.rac.imm.io.core.datamodel.matproperties.SmartCurveProperty;
import com.teamcenter.rac.imm.io.core.datamodel.matproperties.SmartTableProperty;
import com.teamcenter.rac.imm.io.core.datamodel.matproperties.StringProperty;
import com.teamcenter.rac.imm.io.core.exceptions.MDSException;
import com.teamcenter.rac.imm.io.core.exceptions.WrongWorkbookFormatException;
import com.teamcenter.rac.imm.io.core.localization.LocalizationMessages;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.widgets.Display;

public class MDSCSVReader extends AbstractCatalogReader {

	private final static Logger LOGGER = Logger.getLogger(MDSCSVReader.class
			.getCanonicalName());

	/**
	 * Type names from column 1 of the descriptor file that make a descriptor "Double".
	 * List.contains is case-sensitive, so only the spellings listed here match: "NUMBER" gives
	 * "String".
	 */
	private static final List<String> numericValues = Arrays.asList("number",
			"double", "integer", "decimal", "numerical","Number", "Double", "Integer", "Decimal", "Numerical");

	/**
	 * Single property descriptors keyed by their descriptor-file row number as text, e.g. "5" for
	 * the fifth line. Substance rows never appear here.
	 */
	Map<String, PropertyDescriptor> propertyDescriptors = new HashMap<String, PropertyDescriptor>();
	/**
	 * Substances keyed the same way as propertyDescriptors; a row number is in at most one of the
	 * two maps.
	 */
	Map<String, Mat1Substance> substances = new HashMap<String, Mat1Substance>();
	/**
	 * Table descriptors already built during this reader's lifetime, keyed "Y Vs X (Table)", so
	 * repeated columns reuse one descriptor instead of adding duplicates to the catalog.
	 */
	Map<String, SmartTablePropertyDescriptor> localSmartTablePropDescriptorList = new HashMap<String, SmartTablePropertyDescriptor>();
	private int startWithRow = 0;
	/**
	 * Maximum number of materials to build; -1 (and 0) means no limit.
	 */
	private int rowCount = -1;
	private String materialType;
	private String substanceType;
	private String materialPrefix;
	/**
	 * Static, so the value last passed to any constructor is used by every instance and by the
	 * static parsers that split table cells.
	 */
	private static char seperator = ';';
	/**
	 * Accumulates one line per cell problem across the whole import. It is reset only at the start
	 * of read(File).
	 */
	private static String mdsExceptionMessage = "";
	/**
	 * Global switch read for every material built: true marks each one for import, false marks
	 * none.
	 */
	public static boolean selectAllForImport = false;

	public MDSCSVReader(MaterialCatalog catalog, String materialType,
			String substanceType, String materialPrefix, int startRow,
			int rowCount, char separator) {
		super(catalog);
		this.materialType = materialType;
		this.substanceType = substanceType;
		this.materialPrefix = materialPrefix;
		this.startWithRow = startRow;
		this.rowCount = rowCount;
		// This writes the shared static separator, not a per-instance field.
		seperator = separator;
	}

	/**
	 * Mutable cursor for the row and cell being parsed. It lets the static parsers report
	 * positions and pass a description back to readMaterials.
	 */
	private static class ReaderContext {

		String[] propertyNames;
		String name;
		/**
		 * rowCounter is the 0-based line index of the current data row, so error texts add 1 to
		 * show the file line. columnCounter is the index of the cell in that row.
		 */
		int rowCounter, columnCounter;
		/**
		 * Reset to null before each cell; set by readCellValues from text after "^" or by a parser
		 * to "Error in value: …". readMaterials then copies it onto the property.
		 */
		String propertyDescription;
		String[] contextRow;

	}

	@Override
	public MaterialCatalog read(File file) throws IOException, MDSException {
		mdsExceptionMessage = "";
		// readMaterials treats -1 as unlimited, so any non-positive count becomes "all rows".
		if (rowCount <= 0) {
			rowCount = -1; // we want all lines
		}
		CSVReader reader = null;
		try {
			String name = file.getName();

			// The descriptor file sits beside the data file, so for "steel.csv" it is
			// "steel-props.csv" in the same folder. The name is split at its last dot:
			// "a.b.csv" gives "a.b-props.csv", and a name without a dot throws here and ends as
			// an MDSException.
			int lastDot = name.lastIndexOf('.');
			String propFilename = file.getParent() + "/" + name.substring(0, lastDot) + "-props." + name.substring(lastDot + 1);
			// Quote character is the double quote and escape is the backslash. A cell can hold the
			// separator only when quoted, which table and designation cells need.
			reader = new CSVReader(new FileReader(propFilename), seperator , '"','\\');
			readPropertyDescriptorsAndSubstances(reader, substanceType);
			reader.close();
			
			// The data file is read only after both descriptor maps are filled; the column types
			// refer to them by row number.
			reader = new CSVReader(new FileReader(file), seperator , '"','\\');
			List<Material> materials = readMaterials(reader, materialType,
					materialPrefix);
			catalog.setMaterials(materials);
			catalog.checkMaterialExists();
			reader.close();
		} catch (Exception e) {
			// Any failure, including a missing descriptor file, closes the open reader and
			// surfaces only the message text as an MDSException.
			if (reader != null) {
				reader.close();
			}
			e.printStackTrace();
			throw new MDSException(e.getMessage());
		}

		return catalog;
	}

	protected void readPropertyDescriptorsAndSubstances(CSVReader reader,
			String substanceType) throws WrongWorkbookFormatException,
			Exception {
		String[] row;
		// Counts every descriptor-file line, including short and failing ones, so the keys match
		// the file's line numbers.
		int indexID = 1;
		while ((row = reader.readNext()) != null) {
			try{
			// Lines with fewer than four cells create nothing but still use up a number.
			if (row != null && row.length >= 4) {
				// Column 2 (category) decides between a substance and a property descriptor.
				// Column 0 is the name, column 3 the unit, and an optional column 4 the CAS value
				// for substances.
				if ("Substance".equalsIgnoreCase(row[2])
						|| "Substances".equalsIgnoreCase(row[2])
						|| "Substanz".equalsIgnoreCase(row[2])) {
					// Mat1Substance
					Mat1Substance sd = new Mat1Substance();
					sd.setName(row[0]);
					sd.setSubstanceType(substanceType);
					sd.setCategory("Substances");
					sd.setUnit(row[3]);
					/* Load CAS */
					if (row.length >= 5) {
						sd.setCas(row[4]);
					}
					getCatalog().getSubstanceDescriptors().add(sd);
					substances.put(Integer.toString(indexID), sd);
				} else {
					SinglePropertyDescriptor pd = new SinglePropertyDescriptor();
					pd.setName(row[0]);

					// Example: "decimal" gives "Double", while "text" or "Float" gives "String".
					if (numericValues.contains(row[1])) {
						pd.setDataType("Double");
					} else {
						pd.setDataType("String");

					}

					pd.setCategory(row[2]);
					pd.setUnitAliasName(row[3]);
					getCatalog().getPropertyDescriptors().add(pd);
					propertyDescriptors.put(Integer.toString(indexID), pd);
				}
			}
			}
			catch(Exception e){
				// A bad line is reported and skipped; reading continues with the next number.
				System.err.println("Problem in -props.csv file in row:"+indexID+".\n");
			}
			indexID++;
		}
	}

	protected List<Material> readMaterials(CSVReader reader,
			String materialType, String materialPrefix)
			throws WrongWorkbookFormatException, MDSException, Exception {

		List<Material> materials = new LinkedList<Material>();
		ReaderContext context = new ReaderContext();

		context.propertyNames = reader.readNext();
		String[] propertyTypes = reader.readNext();

		context.rowCounter = 1; // start at headrow

		String[] row = null;

		if (startWithRow >= 4) {

			for (int i = 3; i < startWithRow; i++) {
				row = reader.readNext();
				context.rowCounter++;
			}
		}

		while ((row = reader.readNext()) != null) {

			context.rowCounter++;
			context.contextRow = row;

			// The check runs after a row is read. With rowCount 2, the third row is read and then
			// dropped. Rows skipped for an empty name don't count.
			if (materials.size() >= rowCount && rowCount != -1 && rowCount != 0) {
				break;
			}

			Material newMaterial = new Material();

			// Rows whose first cell is empty produce no material.
			if (row[0].isEmpty()) {
				continue; // empty name-field
			}
			newMaterial.setName(row[0]);
			try {
				// A row shorter than three cells is logged and still becomes a material, without a
				// description or class. Other failures here are ignored.
				MaterialClass materialClass = readMaterialClass(row[1]);
				if (materialClass != null) {
					newMaterial.getMaterialClasses().add(materialClass);
				}
				
				newMaterial.setData_identity(row[0]);
				newMaterial.setDescription(row[2]);
			} catch (ArrayIndexOutOfBoundsException e) {
				System.out.println("name = row[0] ="+row[0]);
				System.out.println("MaterialClass = row[1]");
				System.out.println("Description = row[2]");		
				System.err.println("row array length "+row.length);
				e.printStackTrace();				
			} catch (Exception e) {
				// ignore
			}

			newMaterial.setMaterialType(materialType);
			newMaterial.setIdPrefix(materialPrefix);
			
			if(selectAllForImport == true){
				newMaterial.setSelectedForImport(true);
			}else{
				newMaterial.setSelectedForImport(false);
			}
			
			// read properties and substances
			context.name = row[0];

			// Cells 0 to 2 are name, class path and description; property columns begin at index
			// 3.
			for (context.columnCounter = 3; context.columnCounter <= row.length - 1; context.columnCounter++) {
				String cell = row[context.columnCounter];
				
				context.propertyDescription = null;
				boolean descColumnFound = false;
				// Whitespace-only cells add nothing to the material.
				if (cell.trim().isEmpty() && context.propertyDescription == null) {
					continue; // emty cell and no description -> continue
				}
           
				
				BaseProperty currentBaseProperty = null;
			
					
					// Column errors, such as an unknown descriptor number or a row longer than the
					// header, are collected into the message. The property stays null, so this
					// cell is dropped.
					try {
						/* read properties -> setup name and descriptor */
						currentBaseProperty = readPropertyColumn_SetNameAndDescriptor(
								context.propertyNames[context.columnCounter],
								propertyTypes[context.columnCounter], cell, context);
					} catch (Exception e) {
						mdsExceptionMessage += "-"+row[0]+":"+e.getMessage()+"\n";
					}

				
				/* now populate value or Curve or string based value */

				BaseProperty currentProperty = null;
				// The class built from the column type picks which value parser fills it from the
				// cell text.
				if (currentBaseProperty != null) {
					if (currentBaseProperty instanceof Mat1SubstanceRelation) {
						currentProperty = readSubstance_SetValues(cell,
								(Mat1SubstanceRelation) currentBaseProperty, context);

						} else if (currentBaseProperty instanceof DoubleProperty) {
						currentProperty = readDoubleProperty_SetValues(cell,
								(DoubleProperty) currentBaseProperty, context);

						} else if (currentBaseProperty instanceof StringProperty) {
						currentProperty = readStringProperty_SetValue(cell,
								(StringProperty) currentBaseProperty, context);

					} else if (currentBaseProperty instanceof SmartTableProperty) {
						currentProperty = readSmartTableProperty_SetCurves(cell,
								(SmartTableProperty) currentBaseProperty, context);
					} else {
						// An unmatched property class is not collected: it leaves readMaterials,
						// and read(File) wraps it as an MDSException.
						throw new MDSException("Something wrong");
					}
					/* now set the properties */
					if (currentProperty != null) {
						// Substance relations go into the material's composition list, not its
						// properties.
						if (currentBaseProperty instanceof Mat1SubstanceRelation) {
							newMaterial.getSubstances().add(
									(Mat1SubstanceRelation) currentProperty);
						} else {
							// Columns named exactly "Designations" or "Data Source" set material
							// fields and are not kept as properties.
							if(currentBaseProperty.getName().equals("Designations")){
								String[] values = cell.split(Character.toString(seperator));
								newMaterial.setDesignations(values);
								continue;
							}
							
							if(currentBaseProperty.getName().equals("Data Source")){
								newMaterial.setData_source(cell);
								continue;
							}							
							
							// Carries the "^" note or the value-error text onto the stored
							// property.
							if (context.propertyDescription != null) {
								currentProperty
										.setDescription(context.propertyDescription);
							}
							
							newMaterial.getProperties().add(currentProperty);
							
							// A string column named "version" in any case also sets the material's
							// data version.
							if(currentProperty instanceof StringProperty){
								try{
									if(currentProperty.getName().equalsIgnoreCase("version")){
										StringProperty sp = (StringProperty) currentProperty;
										String version = sp.getValue();
										newMaterial.setData_version(version);
									}
								}catch(Exception e){
									//ignore;
								}
							}
						}

						if (descColumnFound) {
							context.columnCounter++; // raise also in for loop
							continue;
						}
					}
				}
			}
			materials.add(newMaterial);
 
			
		} // end of while read line by line

		// Both input files are fully read before any problems are shown.
		reader.close();
		
		// All collected problems are shown once, as a warning with details. The materials are
		// still returned.
		if(!mdsExceptionMessage.equalsIgnoreCase("")){
			MDSException e = new MDSException(mdsExceptionMessage);
	  		
			IStatus status = new Status(IStatus.WARNING, "com.teamcenter.rac.imm", 1,
					"CSV Import detected the following errors (press details).\n\nImport CSV could still be executed but it is highly recommended to check and fix the data before!", e);
			// getActiveShell is an SWT widget call and fails off the display thread, so this path
			// must run on it when problems were collected.
			ExceptionDetailsErrorDialog.openError(Display.getDefault()
					.getActiveShell(), "CSV Import data errors", null, status);
		}


		return materials;
	}

	/**
	 * Resolves a "|"-separated class path against the catalog's class map, creating missing
	 * levels, and returns the deepest class. Example: "Metals|Steel" looks up "Metals", then
	 * "Metals|Steel", and creates Steel with Metals as its parent if absent.
	 */
	private MaterialClass readMaterialClass(String input) {
		MaterialClass currentWorkingItem = null;
		MaterialClass currentParent = null;
		Map<String, MaterialClass> currentList = catalog.getMaterialClasses();
		String[] tokens = input.split("\\|");

		// A path already in the map is returned without walking its levels.
		MaterialClass fullClass = currentList.get(input);
		if (fullClass != null) {
			return fullClass;
		}
		int nextPos = 0;
		for (String token : tokens) {
			// tokenPos is where the token starts in the input, so the substring up to its end is
			// the full path of that level, e.g. 7 for "Steel" in "Metals|Steel".
			int tokenPos = nextPos; // todo: add findByToken
			nextPos = tokenPos + token.length() + 1;
			MaterialClass newClass = currentList.get(input.substring(0, tokenPos
					+ token.length()));
			// New classes are put into the map the catalog returned, so later rows with the same
			// path reuse them.
			if (newClass == null && !token.trim().isEmpty()) {
				// create new class item with its path and parent, add it to the list
				currentWorkingItem = new MaterialClass();
				currentWorkingItem.setName(token);
				currentWorkingItem.setClassPath(input.substring(0, tokenPos
						+ token.length()));

				currentWorkingItem.setParent(currentParent);
				currentWorkingItem.setCatalog(catalog);
				currentList.put(currentWorkingItem.getClassPath(),
						currentWorkingItem);
			} else {
				// A blank token that isn't in the map yields null, which becomes the parent of the
				// next level. An empty input therefore returns null and the material gets no
				// class.
				currentWorkingItem = newClass;
			}

			currentParent = currentWorkingItem;
		}

		// The deepest level found or created is the result.
		return currentWorkingItem;
	}

	/**
	 * Turns one column's type cell into an empty property bound to its descriptor. The first line
	 * of the type cell is "Property" or "Substance"; the second line holds descriptor-file row
	 * numbers. A type cell with no second line fails here and is logged by the caller.
	 */
	protected BaseProperty readPropertyColumn_SetNameAndDescriptor(String name,
			String type, String cellValueForParameterReference,
			ReaderContext context) throws Exception {
		try {

			BaseProperty bp = null;
			String[] cellValueSplitted = type.split("\n");
			if (cellValueSplitted[0].trim().equals("Property")) {

				/* SmartTableProperty ? */
				if (cellValueSplitted[1].contains("|")) {
					// "X|Y" makes a table property: descriptor X supplies the x unit and Y the y
					// unit. Example: "5|7" is named "<name of 7> Vs <name of 5>".
					String[] cellValueSplitted2 = cellValueSplitted[1]
							.split("\\|");

					PropertyDescriptor absPd0 = propertyDescriptors
							.get(cellValueSplitted2[0]);
					PropertyDescriptor absPd1 = propertyDescriptors
							.get(cellValueSplitted2[1]);

					// If either number names no single descriptor, bp stays null and the column is
					// dropped without a message.
					if (absPd0 instanceof SinglePropertyDescriptor
							&& absPd1 instanceof SinglePropertyDescriptor) {
						SinglePropertyDescriptor pd0 = (SinglePropertyDescriptor) absPd0;
						SinglePropertyDescriptor pd1 = (SinglePropertyDescriptor) absPd1;

						String name0 = pd0.getObjectName();
						String name1 = pd1.getObjectName();

						// The cache is keyed by the Y and X names, so a later column with the same
						// Y descriptor and another X gets its own descriptor with its own X
						// unit.
						SmartTablePropertyDescriptor pd = localSmartTablePropDescriptorList
								.get(name1 + " Vs " + name0 + " (Table)");

						if (pd == null) {
							pd = new SmartTablePropertyDescriptor();
							pd.setName(name1 + " Vs " + name0);
							pd.setUnitXAliasName(pd0.getUnitAliasName());
							pd.setUnitYAliasName(pd1.getUnitAliasName());
							pd.setDescription(name1 + " " +pd1.getUnitAliasName() +" Vs " + name0 + " "+pd0.getUnitAliasName());
							pd.setRealName(name1);
							getCatalog().getPropertyDescriptors().add(pd);
							localSmartTablePropDescriptorList.put(name1
									+ " Vs " + name0 + " (Table)", pd);
						}
						SmartTableProperty stp = new SmartTableProperty();
						stp.setPropertyDescriptor(pd);
						stp.setName(name1 + " Vs " + name0);

						bp = stp;
					}
				} /* a single property with reference parameters */
				else if (cellValueSplitted[1].contains("&")) {

					// "M&R1&R2" binds the column to descriptor M, with reference parameters R1, R2
					// whose values come from the same positions of the "&"-split cell.
					String[] cellValueSplitted2 = cellValueSplitted[1]
							.split("\\&");

					if (cellValueSplitted2 != null
							&& cellValueSplitted2.length >= 2) {
						String propDescNum = cellValueSplitted2[0].trim();
						// This rejects numbers that name no descriptor row, such as a substance
						// row or a skipped row.
						if (!propertyDescriptors.containsKey(propDescNum)) {
							throw new Exception("Property "
									+ propDescNum
									+ LocalizationMessages.importers_NotFoundException
									+ "[" + name + " / " + type
									+ "]");
						}

						PropertyDescriptor pd = propertyDescriptors
								.get(propDescNum);
						if (((SinglePropertyDescriptor) pd).getDataType()
								.equals("Double")) {
							bp = new DoubleProperty();
							((DoubleProperty) bp)
									.setUnitOfTheImportedValue(((SinglePropertyDescriptor) pd)
											.getUnitAliasName());
						} else if (((SinglePropertyDescriptor) pd)
								.getDataType().equals("String")) {
							bp = new StringProperty();
						} else {
							throw new Exception(
									LocalizationMessages.importers_InvalidType
											+ "[" + name + " / " + type
											+ "]");
						}
						bp.setPropertyDescriptor(pd);
						bp.setName(name);

						String[] cellValsForRefs = cellValueForParameterReference
								.split("\\&");
						List<BaseProperty> refParameters = new ArrayList<BaseProperty>();
						// When the cell has a different number of "&" parts than the type, the
						// property gets an empty reference list and no error.
						if (cellValsForRefs != null
								&& cellValsForRefs.length == cellValueSplitted2.length) {

							for (int i = 1; i < cellValueSplitted2.length; i++) {
								String propDescRefNum = cellValueSplitted2[i]
										.trim();
								int propNum = Integer.parseInt(propDescRefNum);
								// The reference number also indexes the header row, only to name
								// the reference in error text; past the header's end the number
								// itself is shown.
								String nameRef = propNum < context.propertyNames.length ? context.propertyNames[propNum]
										: propDescRefNum;
								if (!propertyDescriptors.containsKey(propDescRefNum)) {
									throw new Exception("Property "
											+ propDescRefNum
											+ LocalizationMessages.importers_NotFoundException
											+ "[" + nameRef + "]");
								}

								PropertyDescriptor pdRef = propertyDescriptors
										.get(propDescRefNum);

								BaseProperty bpRef = null;
								if (((SinglePropertyDescriptor) pdRef)
										.getDataType().equals("Double")) {

									// Example: type "Property\n5&6" and cell "200&20,5" give
									// reference 6 with 20.5 as both value and value2. The main
									// value 200 is parsed later by readCellValues.
									bpRef = new DoubleProperty();

									((DoubleProperty) bpRef)
											.setUnitOfTheImportedValue(((SinglePropertyDescriptor) pdRef)
													.getUnitAliasName());
									((DoubleProperty) bpRef)
											.setValue(Double
													.parseDouble(cellValsForRefs[i]
															.replace(",", ".")));
									((DoubleProperty) bpRef)
											.setValue2(Double
													.parseDouble(cellValsForRefs[i]
															.replace(",", ".")));
								} else if (((SinglePropertyDescriptor) pdRef)
										.getDataType().equals("String")) {
									bpRef = new StringProperty();
									((StringProperty) bpRef)
											.setValue(cellValsForRefs[i]);
								} else {
									throw new Exception(
											LocalizationMessages.importers_InvalidType
													+ "[" + nameRef + "]");
								}
								bpRef.setPropertyDescriptor(pdRef);
								bpRef.setName(pdRef.getObjectName());

								refParameters.add(bpRef);
							}
						}

						if (bp instanceof DoubleProperty) {
							((DoubleProperty) bp)
									.setRefParameters(refParameters);
						}
						if (bp instanceof StringProperty) {
							((StringProperty) bp)
									.setRefParameters(refParameters);
						}
					}

					/* simple without properties */
				} else {
					// Unlike the "&" branch, this key is not trimmed, so it must equal the row
					// number exactly.
					if (!propertyDescriptors.containsKey(cellValueSplitted[1])) {
						throw new Exception("Property "
								+ cellValueSplitted[1]
								+ LocalizationMessages.importers_NotFoundException
								+ "[" + name + " / " + type
								+ "]");
					}

					PropertyDescriptor pd = propertyDescriptors
							.get(cellValueSplitted[1]);
					if (((SinglePropertyDescriptor) pd).getDataType().equals(
							"Double")) {
						bp = new DoubleProperty();
						((DoubleProperty) bp)
								.setUnitOfTheImportedValue(((SinglePropertyDescriptor) pd)
										.getUnitAliasName());
					} else if (((SinglePropertyDescriptor) pd).getDataType()
							.equals("String")) {
						bp = new StringProperty();
					} else {
						throw new Exception(
								LocalizationMessages.importers_InvalidType + "["
										+ name + " / " + type + "]");
					}
					bp.setPropertyDescriptor(pd);
					bp.setName(name);
				}
			} else if (cellValueSplitted[0].trim().equals("Substance")) {
				// Looks up the substance by its descriptor-file row number; the composition values
				// are filled later by readSubstance_SetValues.
				Mat1SubstanceRelation substanceRelation = new Mat1SubstanceRelation();
				Mat1Substance mat1substance = substances.get(cellValueSplitted[1]);
				substanceRelation.setMat1Substance(mat1substance);
				bp = substanceRelation;
			}
			return bp;

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

	}

	/**
	 * Fills value, value2 and prefix from readCellValues. A cell that fails to parse gets 0.0 for
	 * both values and is reported with its file line.
	 */
	private static DoubleProperty readDoubleProperty_SetValues(String cell,
			DoubleProperty currentProperty, ReaderContext context) {
		DoubleProperty dp = currentProperty;
		double cellValue = 0.0;
		double cellValue2 = 0.0;
		String pPrefix = "";
		try {
			Object[] objs = readCellValues(cell, context);
			cellValue = (Double) objs[0];
			cellValue2 = (Double) objs[1];
			pPrefix = (String) objs[2];

			dp.setValue(cellValue);
			dp.setValue2(cellValue2);
			dp.setPrefix(pPrefix);
		} catch (Exception e) {
			dp.setValue(0.0);
			dp.setValue2(0.0);
			// This replaces any "^" note readCellValues stored before failing.
			context.propertyDescription = "Error in value: " + cell;

			// The reported column is the cell index minus one, e.g. index 3 is shown as col 2.
			mdsExceptionMessage += "-"+context.contextRow[0]+":"
			+context.propertyNames[context.columnCounter]
			+ "[row:"+(context.rowCounter+1)+"/col:"+(context.columnCounter-1)+"]"
			+ e.getMessage()+"\n";			
			
			e.printStackTrace();
		}
		return dp;
	}

	/**
	 * The low value becomes the composition and the high value the maximum. Example: "2 to 5"
	 * gives 2.0 and 5.0, and "All" gives 0.0 and 999.0.
	 */
	private static Mat1SubstanceRelation readSubstance_SetValues(String cell,
			Mat1SubstanceRelation currentProperty, ReaderContext context) {

		Mat1SubstanceRelation subst = currentProperty;

		double cellValue = 0.0;
		double cellValue2 = 0.0;

		try {
			Object[] objs = readCellValues(cell, context);
			cellValue = (Double) objs[0];
			cellValue2 = (Double) objs[1];

			subst.setMat1composition(cellValue);
			subst.setMat1max_composition(cellValue2);

		} catch (Exception e) {

			subst.setMat1composition(0.0);
			subst.setMat1max_composition(0.0);

			context.propertyDescription = "Error in value: " + cell;

			mdsExceptionMessage += "-"+context.contextRow[0]+":"
					+context.propertyNames[context.columnCounter]
					+ "[row:"+(context.rowCounter+1)+"/col:"+(context.columnCounter-1)+"]"
					+ e.getMessage()+"\n";	
			
			
			e.printStackTrace();
		}

		return subst;
	}

	private static StringProperty readStringProperty_SetValue(String cell,
			StringProperty currentProperty, ReaderContext context) {
		StringProperty sp = currentProperty;
		String strVal = "";

		// Keeps only the text before the first "&", e.g. "steel&20" stores "steel"; the rest
		// belongs to reference parameters.
		if (cell.contains("&")) {
			strVal = cell.split("\\&")[0];
		} else {
			strVal = cell;
		}

		sp.setValue(strVal);

		return sp;
	}

	/**
	 * Builds one curve from a cell of the form "x1;x2|y1;y2" (with ';' as separator) and installs
	 * it as the table's only curve. Example: "0;10|1,5;2,5" gives x [0, 10] and y [1.5, 2.5].
	 */
	private static SmartTableProperty readSmartTableProperty_SetCurves(
			String cell, SmartTableProperty currentPropertyType,
			ReaderContext context) throws WrongWorkbookFormatException {

		LinkedList<Double> xValues, yValues;
		xValues = new LinkedList<Double>();
		yValues = new LinkedList<Double>();
		Vector<BaseProperty> curvesList = new Vector<BaseProperty>();
		SmartTableProperty smarttableprop = currentPropertyType;

		String[] tables = cell.split("\\|");

		// Anything but exactly one "|" is reported, and null makes readMaterials drop the column.
		if (tables.length != 2) {

			mdsExceptionMessage += "-"+context.contextRow[0]+":"
					+context.propertyNames[context.columnCounter]
					+ "[row:"+(context.rowCounter+1)+"/col:"+(context.columnCounter-1)+"]"
					+ "---> Not exactly two tables rows"+"\n";	
			
			return null;
		}

		// The separator string is used as a regular expression, so a separator with regex meaning
		// such as '|' or '.' would not split literally.
		String[] valuesX = tables[0].split(Character.toString(seperator));
		String[] valuesY = tables[1].split(Character.toString(seperator));

		for (String xString : valuesX) {
			if (xString.isEmpty() == true) {

				mdsExceptionMessage += "-"+context.contextRow[0]+":"
						+context.propertyNames[context.columnCounter]
						+ "[row:"+(context.rowCounter+1)+"/col:"+(context.columnCounter-1)+"]"
						+ "---> xString is empty"+"\n";				
				
				
			} else {
				try {
					xValues.add(Double.parseDouble(xString.replace(",", ".")));
				} catch (Exception e) {

					mdsExceptionMessage += "-"+context.contextRow[0]+":"
							+context.propertyNames[context.columnCounter]
							+ "[row:"+(context.rowCounter+1)+"/col:"+(context.columnCounter-1)+"]"
							+ "--->" + e.getMessage()+"\n";				
					
					}
			}
		}

		for (String yString : valuesY) {

			if (yString.isEmpty() == true) {

				mdsExceptionMessage += "-"+context.contextRow[0]+":"
						+context.propertyNames[context.columnCounter]
						+ "[row:"+(context.rowCounter+1)+"/col:"+(context.columnCounter-1)+"]"
						+ "--->yString is empty"+"\n";				
				
				
			} else {

				try {
					yValues.add(Double.parseDouble(yString.replace(",", ".")));

				} catch (Exception e) {

					mdsExceptionMessage += "-"+context.contextRow[0]+":"
							+context.propertyNames[context.columnCounter]
							+ "[row:"+(context.rowCounter+1)+"/col:"+(context.columnCounter-1)+"]"
							+ "--->" + e.getMessage()+"\n";
				}
			}
		}

		// Empty or unparsable entries were skipped, so the lists can differ in length. This is
		// reported, but the curve is still built from both lists as they are.
		if (xValues.size() != yValues.size()) {
			
			mdsExceptionMessage += "-"+context.contextRow[0]+":"
					+context.propertyNames[context.columnCounter]
					+ "[row:"+(context.rowCounter+1)+"/col:"+(context.columnCounter-1)+"]"
					+ "--->" +LocalizationMessages.importers_TableLengthException
					+ xValues.size() + "/" + yValues.size()+"\n";		
		}

		// A new single-curve list replaces any curves the property held.
		SmartCurveProperty smartCurve = new SmartCurveProperty();
		smartCurve.setxValues(xValues.toArray(new Double[0]));
		smartCurve.setyValues(yValues.toArray(new Double[0]));
		smartCurve.setName("SmartCurve");
		smartCurve.setOwningSmartTable(smarttableprop);

		// A descriptor of another class fails the cast here; the curve is kept without units.
		try {
			smartCurve
					.setUnitOfTheImportedXValues(((SmartTablePropertyDescriptor) smarttableprop
							.getPropertyDescriptor()).getUnitXAliasName());

			smartCurve
					.setUnitOfTheImportedYValues(((SmartTablePropertyDescriptor) smarttableprop
							.getPropertyDescriptor()).getUnitYAliasName());
		} catch (Exception e) {
			e.printStackTrace();
		}

		curvesList.add(smartCurve);
		smarttableprop.setCurves(curvesList);

		return smarttableprop;
	}

	/**
	 * Parses a numeric cell into {low, high, prefix}. A malformed number throws
	 * NumberFormatException to the caller, which reports it.
	 */
	private static Object[] readCellValues(String cell, ReaderContext context) {
		double cellValue = 0.0;
		double cellValue2 = 0.0;
		String pPrefix = "";

		cell = cell.trim();

		// Text from the first "^" on, caret included, becomes the description; only the part
		// before it is parsed. "^note" alone leaves an empty cell, so both values are 0.0.
		if (cell.contains("^")) {
			context.propertyDescription = cell.substring(cell.indexOf("^"));
			cell = cell.substring(0, cell.indexOf("^"));
		}

		// Order matters. The two-character operators are tested before "<" and ">", and the "&le",
		// "&ge", "&lt", "&gt" forms before the plain "&" split. Otherwise "<=5" would keep "=5"
		// and "&le5" would parse an empty string. Example: "<=5,5" gives prefix "<=" and 5.5 for
		// both values.
		if (cell.contains("<=")) {
			cell = cell.replace("<=", "");
			pPrefix = "<=";
			cellValue = Double.parseDouble(cell.replace(",", "."));
			cellValue2 = cellValue;
		} else if (cell.contains("&le")) {
			cell = cell.replace("&le", "");
			pPrefix = "<=";
			cellValue = Double.parseDouble(cell.replace(",", "."));
			cellValue2 = cellValue;
		} else if (cell.contains(">=")) {
			cell = cell.replace(">=", "");
			pPrefix = ">=";
			cellValue = Double.parseDouble(cell.replace(",", "."));
			cellValue2 = cellValue;
		} else if (cell.contains("&ge")) {
			cell = cell.replace("&ge", "");
			pPrefix = ">=";
			cellValue = Double.parseDouble(cell.replace(",", "."));
			cellValue2 = cellValue;
		} else if (cell.contains("<")) {
			cell = cell.replace("<", "");
			pPrefix = "<";
			cellValue = Double.parseDouble(cell.replace(",", "."));
			cellValue2 = cellValue;
		} else if (cell.contains("&lt")) {
			cell = cell.replace("&lt", "");
			pPrefix = "<";
			cellValue = Double.parseDouble(cell.replace(",", "."));
			cellValue2 = cellValue;
		} else if (cell.contains(">")) {
			cell = cell.replace(">", "");
			pPrefix = ">";
			cellValue = Double.parseDouble(cell.replace(",", "."));
			cellValue2 = cellValue;
		} else if (cell.contains("&gt")) {
			cell = cell.replace("&gt", "");
			pPrefix = ">";
			cellValue = Double.parseDouble(cell.replace(",", "."));
			cellValue2 = cellValue;
		} else if (cell.contains(" to ")) {
			String[] p = cell.split(" to ");
			if (p != null && p.length == 2) {
				String p1 = p[0].trim();
				String p2 = p[1].trim();

				// The pattern has no comma, so "1,5 to 2" does not match and both values stay 0.0
				// with no error.
				if (p1.matches("[-+]?[0-9]*\\.?[0-9]*")
						&& p2.matches("[-+]?[0-9]*\\.?[0-9]*")) {
					cell = p1;
					cellValue = Double.parseDouble(cell.replace(",", "."));
					cellValue2 = Double.parseDouble(p2.replace(",", "."));
				}
			}

		} else if (cell.trim().equalsIgnoreCase("All")) {
			pPrefix = "all";
			cellValue = 0.0;
			cellValue2 = 999.0; // hard coded upper bound of 999%
		} else if (cell.trim().isEmpty()) {
			cellValue = 0.0;
			cellValue2 = 0.0;
		}
		else if (cell.contains("&")) {
			String doubleVal = "";
			doubleVal = cell.split("\\&")[0];
			cellValue = Double.parseDouble(doubleVal.replace(",", "."));
			cellValue2 = cellValue;
		} else {
			// Comma decimals are accepted: "7,85" becomes 7.85 for both values.
			cellValue = Double.parseDouble(cell.replace(",", "."));
			cellValue2 = cellValue;
		}

		// The doubles are autoboxed, and callers cast elements 0 and 1 to Double and element 2 to
		// String.
		Object[] obs = { cellValue, cellValue2, pPrefix };
		return obs;
	}

	/**
	 * Always throws the unchecked IllegalStateException, so callers must pass a File to get the
	 * descriptor file beside it.
	 */
	@Override
	public MaterialCatalog read(InputStream inputStream) throws IOException,
			MDSException {
		// not possible (cause we need 2 files with the same name but different
		// suffix)
		throw new IllegalStateException("Cannot use inputstream");
	}

}
