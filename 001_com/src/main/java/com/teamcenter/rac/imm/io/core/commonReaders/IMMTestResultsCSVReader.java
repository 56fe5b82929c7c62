package com.teamcenter.rac.imm.io.core.commonReaders;

import au.com.bytecode.opencsv.CSVReader;

import com.teamcenter.rac.imm.io.core.datamodel.MaterialCatalog;
import com.teamcenter.rac.imm.io.core.datamodel.PropertyDescriptor;
import com.teamcenter.rac.imm.io.core.datamodel.SinglePropertyDescriptor;
import com.teamcenter.rac.imm.io.core.datamodel.SmartTablePropertyDescriptor;
import com.teamcenter.rac.imm.io.core.datamodel.matproperties.BaseProperty;
import com.teamcenter.rac.imm.io.core.datamodel.matproperties.DescriptionProperty;
import com.teamcenter.rac.imm.io.core.datamodel.matproperties.DoubleProperty;
import com.teamcenter.rac.imm.io.core.datamodel.matproperties.Mat1SubstanceRelation;
import com.teamcenter.rac.imm.io.core.datamodel.matproperties.SmartCurveProperty;
import com.teamcenter.rac.imm.io.core.datamodel.matproperties.SmartTableProperty;
import com.teamcenter.rac.imm.io.core.datamodel.matproperties.StringProperty;
import com.teamcenter.rac.imm.io.core.datamodel.testlab.IMMCheck;
import com.teamcenter.rac.imm.io.core.datamodel.testlab.IMMTest;
import com.teamcenter.rac.imm.io.core.datamodel.testlab.IMMTestResult;
import com.teamcenter.rac.imm.io.core.exceptions.MDSException;
import com.teamcenter.rac.imm.io.core.exceptions.WrongWorkbookFormatException;
import com.teamcenter.rac.imm.io.core.localization.LocalizationMessages;

import java.io.BufferedReader;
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
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Logger;

public class IMMTestResultsCSVReader extends AbstractCatalogReader {

	private static final Logger LOGGER = Logger.getLogger(IMMTestResultsCSVReader.class.getCanonicalName());
	private static final List<String> numericValues = Arrays.asList("number", "double", "integer", "decimal",
			"numerical", "Number", "Double", "Integer", "Decimal", "Numerical");

	// access to property descriptors
	Map<String, PropertyDescriptor> propertyDescriptorsByRowNumber = new HashMap<String, PropertyDescriptor>();
	Map<String, PropertyDescriptor> propertyDescriptorsByNyme = new HashMap<String, PropertyDescriptor>();
	Map<String, SmartTablePropertyDescriptor> localSmartTablePropDescriptorList = new HashMap<String, SmartTablePropertyDescriptor>();

	private List<IMMTestResult> testresults = new LinkedList<IMMTestResult>();
	private List<IMMTest> testRefs = new LinkedList<IMMTest>();

	private int startWithRow = 0;
	private int rowCount = -1;
	private String testresultType;
	private static char seperator = ';';
	private static String mdsExceptionMessage = "";

	/**
	 * Static, so the import flag applies to results from every instance.
	 */
	public static boolean selectAllForImport = false;

	// receives the read test results
	protected IMMCheck check;

	/**
	 * Static and set on each read; curve file paths are built from it.
	 */
	static String filelocationPath = "";

	public IMMCheck getCheck() {
		return check;
	}

	/**
	 * @param catalog
	 * @param check
	 * @param testresultType
	 * @param startRow
	 * @param rowCount
	 * @param separator
	 */
	public IMMTestResultsCSVReader(MaterialCatalog catalog, IMMCheck check, String testresultType, int startRow,
			int rowCount, char separator) {
		super(catalog);
		this.check = check;
		this.testresultType = testresultType;
		this.startWithRow = startRow;
		this.rowCount = rowCount;

		// The separator is static, so every instance shares the one set by the most recently
		// constructed reader. It splits both CSV files, inline table cells and curve file lines.
		seperator = separator;
	}

	/**
	 * Carries the current position and names so that value parsers can report row and column and
	 * can set the description.
	 */
	private static class ReaderContext {
		String[] propertyNames;
		String name;
		int rowCounter;
		int columnCounter;
		String propertyDescription;
		String[] contextRow;
	}

	/**
	 * 
	 * Reads the property definitions from the accompanying "-props" file and
	 * then the test results from the given file.
	 * 
	 * @throws MDSException
	 */
	@Override
	public MaterialCatalog read(final File file) throws IOException, MDSException {
		// The collected error text is static and cleared here. Errors from all rows are appended
		// to it and thrown together at the end of readTestResults.
		mdsExceptionMessage = "";
		String name;
		String propFilename;
		CSVReader reader;

		// Zero or a negative count means no limit, stored as -1.
		if (rowCount <= 0) {
			rowCount = -1;
		}

		try {
			// create the path variable
			name = file.getName();
			filelocationPath = file.getParent();
			// The name is split at its last dot, so "results.csv" gives "results-props.csv" in the
			// same folder. A name without a dot fails here and surfaces as an MDSException.
			propFilename = filelocationPath + "/" + name.substring(0, name.lastIndexOf('.')) + "-props."
					+ name.substring(name.lastIndexOf('.') + 1);
			reader = new CSVReader(new FileReader(propFilename), seperator, '"', '\\');
			try {
				readPropertyDescriptorsAndSubstances(reader);
			} finally {
				reader.close();
			}

			// read the test results
			reader = new CSVReader(new FileReader(file), seperator, '"', '\\');
			try {
				readTestResults(reader, testresultType);
				check.setTestResults(testresults);
			} finally {
				reader.close();
			}
		} catch (final Exception e) {
			e.printStackTrace();
			// Every failure, including format and IO errors, reaches the caller as an MDSException
			// carrying only the original message.
			throw new MDSException(e.getMessage());
		}
		return catalog;
	}

	/**
	 * 
	 * Reads the property definitions, one per row: name, data type, category
	 * and unit.
	 * 
	 * @throws Exception
	 */

	protected void readPropertyDescriptorsAndSubstances(final CSVReader reader)
			throws WrongWorkbookFormatException, Exception {
		// Counts every line of the props file, including short or failing rows. This keeps the key
		// equal to the 1-based line number that the type row of the results file refers to.
		int indexID = 1;
		// read line by line
		String row[];
		while ((row = reader.readNext()) != null) {

			try {
				if (row.length >= 4) {
					SinglePropertyDescriptor pd = new SinglePropertyDescriptor();

					String name = row[0];
					pd.setName(name);

					// set the data type
					if (numericValues.contains(row[1])) {
						pd.setDataType("Double");
					} else {
						pd.setDataType("String");
					}

					pd.setCategory(row[2]);

					pd.setUnitAliasName(row[3]);

					getCatalog().getPropertyDescriptors().add(pd);
					propertyDescriptorsByRowNumber.put(Integer.toString(indexID), pd);
					// A later row with the same name replaces the earlier one in this map. Curve
					// reference parameters are looked up here by name.
					propertyDescriptorsByNyme.put(name, pd);
				}
			} catch (Exception e) {
				System.err.println("Problem in -props.csv file in row:" + indexID + ".\n");
			}

			indexID++;
		}
	}

	/**
	 * 
	 * Reads the test results. The first two rows hold the property names and
	 * types; the values start in column 3 of each following row.
	 *
	 * @param reader
	 * @param testresultType
	 * @throws WrongWorkbookFormatException
	 * @throws Exception
	 */

	protected void readTestResults(final CSVReader reader, final String testresultType)
			throws WrongWorkbookFormatException, MDSException, Exception {

		final ReaderContext context = new ReaderContext();

		// read the first two lines for property names and types
		context.propertyNames = reader.readNext();
		final String[] propertyTypes = reader.readNext();

		String[] row;

		// Two header rows have been read. The counter holds the zero-based index of the last row
		// read, so the first data row gets 2.
		context.rowCounter = 1; // initalize with second row

		row = null;

		// Skips startWithRow - 3 rows. For example, 5 skips file lines 3 and 4, so reading starts
		// at line 5. Values below 4 skip nothing.
		if (startWithRow >= 4) {
			// skip rows up to startRow
			for (int i = 3; i < startWithRow; i++) {
				reader.readNext();
				context.rowCounter++;
			}
		}

		while ((row = reader.readNext()) != null) {
			context.rowCounter++;

			context.contextRow = row;
			// if we reach the defined count of rows, we stop
			if (testresults.size() >= rowCount && !(rowCount == -1) && !(rowCount == 0)) {
				break;
			}

			// create a new test result
			final IMMTestResult newTestResult = new IMMTestResult();
			final IMMTest newTestRef = new IMMTest();

			// rows without a name are skipped
			if (row[0].isEmpty()) {
				continue;
			}

			newTestResult.setName(row[0]);
			newTestRef.setName(row[0]);
			
			//add test result type
			newTestResult.setTestResultType(testresultType);
			
			newTestRef.setTestResultType("MDS4_Test");
			
			// set import flag
			if (selectAllForImport) {
				newTestResult.setSelectedForImport(true);
			} else {
				newTestResult.setSelectedForImport(false);
			}

			context.name = row[0];

			// Column 0 holds the name; columns 1 and 2 are never read as properties.
			context.columnCounter = 3; // start with column 3 (zero-based)

			while (context.columnCounter <= row.length -1) {

				final String cell = row[context.columnCounter];
				context.propertyDescription = null;
				boolean descColumnFound = false;
				// The lookahead runs only when the type row has at least one more column. It
				// builds a full property only to test its type, and for a table type this may
				// register the table descriptor early. Passing "" as the cell means no reference
				// parameters are parsed.
				if (propertyTypes.length > (context.columnCounter + 1)) {
					// we look at the next column to see if it is a description
					try {
						final BaseProperty nextColumnProperty = readPropertyColumn_SetNameAndDescriptor(
								context.propertyNames[context.columnCounter + 1],
								propertyTypes[context.columnCounter + 1], "", context);

						if (nextColumnProperty instanceof DescriptionProperty) {
							context.propertyDescription = row[context.columnCounter + 1];
							descColumnFound = true;
							if (context.propertyDescription.trim().isEmpty()) {
								context.propertyDescription = null;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						mdsExceptionMessage += "-" + e.getMessage() + "\n";
					}

				}

				// a property is also added if only a description is given, otherwise we would loose it
				if (cell.trim().isEmpty() && context.propertyDescription == null) {
					// this means, the current cell is empty
					// we just have to go over to next cell
				} else {
					BaseProperty currentBaseProperty = null;
					BaseProperty propertiesForTestRef = null;

					try {
						currentBaseProperty = readPropertyColumn_SetNameAndDescriptor(
								context.propertyNames[context.columnCounter], propertyTypes[context.columnCounter], cell, context);
					} catch (Exception e) {
						mdsExceptionMessage += "-" + row[0] + ":" + e.getMessage() + "\n";
					}

					BaseProperty currentProperty = null;
					if (currentBaseProperty != null) {
						if (currentBaseProperty instanceof Mat1SubstanceRelation) {
							currentProperty = readSubstance_SetValues(cell, (Mat1SubstanceRelation) currentBaseProperty, context);

						} else if (currentBaseProperty instanceof DoubleProperty) {
							// The test reference gets a bare property with only the name and
							// descriptor; values stay on the test result.
							propertiesForTestRef = new DoubleProperty(currentBaseProperty.getName(), currentBaseProperty.getPropertyDescriptor());
							currentProperty = readDoubleProperty_SetValues(cell, (DoubleProperty) currentBaseProperty, context);

						} else if (currentBaseProperty instanceof StringProperty) {
							propertiesForTestRef = new StringProperty(currentBaseProperty.getName(), currentBaseProperty.getPropertyDescriptor());
							currentProperty = readStringProperty_SetValue(cell, (StringProperty) currentBaseProperty, context);

						} else if (currentBaseProperty instanceof SmartTableProperty) {
							propertiesForTestRef = new SmartTableProperty(currentBaseProperty.getName(), currentBaseProperty.getPropertyDescriptor());
							currentProperty = readSmartTableProperty_SetCurves(cell, (SmartTableProperty) currentBaseProperty, context);

						} else {
							// Reached by a non-empty description column that was not consumed by
							// the property before it. It is not caught in this loop, so it ends
							// the whole read.
							throw new MDSException("Something wrong");
						}

						if (currentProperty != null) {
							if (context.propertyDescription != null) {
								// This may be the "^" text or the "Error in value" text set while
								// the value was parsed, replacing the description column's text.
								currentProperty.setDescription(context.propertyDescription);
							}

							// add to list in test result
							newTestResult.getProperties().add(currentProperty);
							newTestRef.getProperties().add(propertiesForTestRef);
							// The description column is skipped only when the property before it
							// was added. Otherwise the next pass reads it as its own column.
							if (descColumnFound) {
								context.columnCounter++;
							}
						}
					}
				}

				// One cell is read
				context.columnCounter++;
			}

			newTestResult.setTest(newTestRef);
			
			testresults.add(newTestResult);
			
			
			testRefs.add(newTestRef);
		}
		// Collected errors are thrown only after all rows are parsed. As a result, the
		// setTestResults call in read is not reached and the caller gets only the MDSException.
		if (!mdsExceptionMessage.equalsIgnoreCase("")) {
			throw new MDSException(mdsExceptionMessage);
		}
	}

	/**
	 * 
	 * Creates the property for a column from its type definition and links it
	 * to the property descriptor; reference parameters are read from the cell
	 * value.
	 * 
	 * @param name
	 * @param type
	 * @param cellValueForParameterReference
	 * @param context
	 * @return
	 * @throws Exception
	 */

	protected BaseProperty readPropertyColumn_SetNameAndDescriptor(String name, String type,
			String cellValueForParameterReference, ReaderContext context) throws Exception {
		BaseProperty bp = null;

		try {
			// the first line of the type is "Property" or "Description"; the second line holds
			// the descriptor row number, "x|y" for a table or "n&ref1&ref2..." for reference parameters
			final String[] cellValueSplitted = type.split("\n");
			// Example: "Property\n4|7" makes a table with x from props line 4 and y from line 7.
			// "Property\n5&2&3" is a property for line 5 with reference parameters from lines 2
			// and 3. "Property\n5" is a plain property. A type that is neither "Property" nor
			// "Description" returns null, and the column is ignored.
			if (cellValueSplitted[0].trim().equals("Property")) {
				if (cellValueSplitted[1].contains("|")) {
					final String[] cellValueSplitted2 = cellValueSplitted[1].split("\\|");
					PropertyDescriptor absPd0 = propertyDescriptorsByRowNumber.get(cellValueSplitted2[0]);
					PropertyDescriptor absPd1 = propertyDescriptorsByRowNumber.get(cellValueSplitted2[1]);
					// If either number has no single descriptor, bp stays null and the column is
					// ignored.
					if (absPd0 instanceof SinglePropertyDescriptor && absPd1 instanceof SinglePropertyDescriptor) {
						SinglePropertyDescriptor pd0 = (SinglePropertyDescriptor) absPd0;
						SinglePropertyDescriptor pd1 = (SinglePropertyDescriptor) absPd1;

						String name0 = pd0.getObjectName();
						String name1 = pd1.getObjectName();

						// The cache key uses the y and x names. A later table with the same y and
						// x lines reuses the first descriptor.
						SmartTablePropertyDescriptor pd = localSmartTablePropDescriptorList
								.get(name1 + " Vs " + name0 + " " + "(Table)");
						if (pd == null) {
							pd = new SmartTablePropertyDescriptor();
							pd.setName(name1 + " Vs " + name0);

							pd.setUnitXAliasName(pd0.getUnitAliasName());
							pd.setUnitYAliasName(pd1.getUnitAliasName());
							pd.setDescription(name1 + " " + pd1.getUnitAliasName() + " Vs " + name0 + " "
									+ pd0.getUnitAliasName());

							pd.setRealName(name1);
							getCatalog().getPropertyDescriptors().add(pd);
							localSmartTablePropDescriptorList.put(name1 + " Vs " + name0 + " " + "(Table)", pd);
						}
						SmartTableProperty stp = new SmartTableProperty();
						stp.setPropertyDescriptor(pd);
						stp.setName((name1 + " Vs " + name0));
						bp = stp;
					}
				} else if (cellValueSplitted[1].contains("&")) {
					final String[] cellValueSplitted2 = cellValueSplitted[1].split("\\&");
					if (cellValueSplitted2 != null && cellValueSplitted2.length >= 2) {
						final String propDescNum = cellValueSplitted2[0].trim();
						if (propertyDescriptorsByRowNumber.size() < Integer.parseInt(propDescNum)) {
							throw new Exception("Property " + propDescNum + LocalizationMessages.importers_NotFoundException + "[" + name
									+ " / " + type + "]");
						}
						final PropertyDescriptor pd = propertyDescriptorsByRowNumber.get(propDescNum);
						if ((((SinglePropertyDescriptor) pd).getDataType()).equals("Double")) {
							bp = new DoubleProperty();
							((DoubleProperty) bp)
									.setUnitOfTheImportedValue(((SinglePropertyDescriptor) pd).getUnitAliasName());
						} else if ((((SinglePropertyDescriptor) pd).getDataType()).equals("String")) {
							bp = new StringProperty();
						} else {
							throw new Exception(LocalizationMessages.importers_InvalidType + "[" + name + " / " + type + "]");
						}
						bp.setPropertyDescriptor(pd);
						bp.setName(name);

						final String[] cellValsForRefs = cellValueForParameterReference.split("\\&");
						List<BaseProperty> refParameters = new ArrayList<BaseProperty>();
						// The cell must have as many '&' parts as the type. For example,
						// "12.5&20&dry" against "5&2&3" gives reference values "20" and "dry". On
						// any other count, no reference parameters are set and no error is raised.
						if (cellValsForRefs != null && cellValsForRefs.length == cellValueSplitted2.length) {
							for (int i = 1; i < cellValueSplitted2.length; i++) {
								final String propDescRefNum = cellValueSplitted2[i].trim();
								int propNum = Integer.parseInt(propDescRefNum);
								// The reference number also indexes the column names here; the
								// name is used only in error messages.
								String nameRef = context.propertyNames[propNum];
								if (propertyDescriptorsByRowNumber.size() < Integer.parseInt(propDescRefNum)) {
									throw new Exception("Property " + propDescRefNum + LocalizationMessages.importers_NotFoundException + "["
											+ nameRef + "]");
								}
								PropertyDescriptor pdRef = propertyDescriptorsByRowNumber.get(propDescRefNum);
								BaseProperty bpRef = null;
								if ((((SinglePropertyDescriptor) pdRef).getDataType()).equals("Double")) {
									bpRef = new DoubleProperty();
									((DoubleProperty) bpRef).setUnitOfTheImportedValue(
											((SinglePropertyDescriptor) pdRef).getUnitAliasName());
									((DoubleProperty) bpRef).setValue(Double.parseDouble(cellValsForRefs[i].replace(",", ".")));
									((DoubleProperty) bpRef).setValue2(Double.parseDouble(cellValsForRefs[i].replace(",", ".")));
								} else if ((((SinglePropertyDescriptor) pdRef).getDataType()).equals("String")) {
									bpRef = new StringProperty();
									((StringProperty) bpRef).setValue(cellValsForRefs[i]);
								} else {
									throw new Exception(LocalizationMessages.importers_InvalidType + "[" + nameRef + "]");
								}
								bpRef.setPropertyDescriptor(pdRef);
								bpRef.setName(pdRef.getObjectName());
								refParameters.add(bpRef);
							}
						}

						if (bp instanceof DoubleProperty) {
							((DoubleProperty) bp).setRefParameters(refParameters);
						}
						if (bp instanceof StringProperty) {
							((StringProperty) bp).setRefParameters(refParameters);
						}

					}
				} else {
					if (propertyDescriptorsByRowNumber.size() < Integer.parseInt(cellValueSplitted[1])) {
						throw new Exception("Property " + cellValueSplitted[1] + LocalizationMessages.importers_NotFoundException + "[" + name
								+ " / " + type + "]");

					}
					final PropertyDescriptor pd = propertyDescriptorsByRowNumber.get(cellValueSplitted[1]);
					if ((((SinglePropertyDescriptor) pd).getDataType()).equals("Double")) {
						bp = new DoubleProperty();
						((DoubleProperty) bp)
								.setUnitOfTheImportedValue(((SinglePropertyDescriptor) pd).getUnitAliasName());
					} else if ((((SinglePropertyDescriptor) pd).getDataType()).equals("String")) {
						bp = new StringProperty();
					} else {
						throw new Exception(LocalizationMessages.importers_InvalidType + "[" + name + " / " + type + "]");
					}
					bp.setPropertyDescriptor(pd);
					bp.setName(name);
				}
			} else if (cellValueSplitted[0].trim().equals("Description")) {
				bp = new DescriptionProperty();
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return bp;

	}

	/**
	 * 
	 * Reads the composition values of a substance from the cell.
	 * 
	 * @param cell
	 * @param currentProperty
	 * @param context
	 * @return
	 */
	private Mat1SubstanceRelation readSubstance_SetValues(String cell, Mat1SubstanceRelation currentProperty,
			ReaderContext context) {

		Mat1SubstanceRelation subst = currentProperty;
		double cellValue = 0;
		double cellValue2 = 0;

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
			// Row is reported 1-based (rowCounter + 1), and the column as columnCounter - 1. A
			// failing value is stored as 0, and its error text becomes the property description.
			mdsExceptionMessage += "-" + context.contextRow[0] + ":" + context.propertyNames[context.columnCounter] + "[row:" + (context.rowCounter + 1) + "/col:" + (context.columnCounter - 1) + "]"  + e.getMessage() + "\n";
			e.printStackTrace();
		}

		return subst;
	}

	/**
	 * 
	 * According to the corresponding column, the allocated value is added to
	 *            the property <br>
	 *            the row and column are read out of the context to flag
	 *            errors <br>
	 * 
	 * @param cell
	 * @param currentProperty
	 * @param context
	 */

	private DoubleProperty readDoubleProperty_SetValues(String cell, DoubleProperty currentProperty,
			ReaderContext context) {
		DoubleProperty dp = currentProperty;
		double cellValue = 0;
		double cellValue2 = 0;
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
			context.propertyDescription = "Error in value: " + cell;
			mdsExceptionMessage += "-" + context.contextRow[0] + ":" + context.propertyNames[context.columnCounter] + "[row:" + (context.rowCounter + 1) + "/col:" + (context.columnCounter - 1) + "]"  + e.getMessage() + "\n";
			e.printStackTrace();
		}

		return dp;
	}

	/**
	 * read String value of the table cell
	 * 
	 * @param cell
	 * @param currentProperty
	 * @param context
	 * @return
	 */
	private static StringProperty readStringProperty_SetValue(String cell, StringProperty currentProperty,
			ReaderContext context) {
		StringProperty sp = currentProperty;

		String strVal = "";

		// take the part before the first '&'
		if (cell.contains("&")) {
			// "abc&x" stores "abc"; the reference parts are read from the type column instead.
			strVal = cell.split("\\&")[0];
		} else {
			strVal = cell;
		}
		sp.setValue(strVal);

		return sp;
	}

	/**
	 * 
	 * Reads the curves of a table property, either inline in the form
	 * x1;x2;x3|y1;y2;y3 or from the files listed after "FILES:" in the curves
	 * folder. Reference parameters of a curve are given in [...] in the file
	 * name.
	 * 
	 * @param cell
	 * @param currentPropertyType
	 * @param context
	 * @throws WrongWorkbookFormatException
	 */
	private SmartTableProperty readSmartTableProperty_SetCurves(String cell, SmartTableProperty currentPropertyType,
			ReaderContext context) throws WrongWorkbookFormatException {

		// values which are read from the file
		LinkedList<Double> xValues = new LinkedList<Double>();
		LinkedList<Double> yValues = new LinkedList<Double>();
		Vector<BaseProperty> curvesList = new Vector<BaseProperty>();
		SmartTableProperty smarttableprop = currentPropertyType;

		if (!cell.startsWith("FILES:")) {
			// this is the case if tables still are in the spec file
			final String[] tables = cell.split("\\|");
			if (tables.length != 2) {
				throw new WrongWorkbookFormatException("wrong format of expected table value in form x1;x2;x3|y1;y2;y3", "TestResults", context.rowCounter, context.columnCounter);
			}
			final String[] valuesX = tables[0].split(Character.toString(seperator));
			final String[] valuesY = tables[1].split(Character.toString(seperator));

			for (String xString : valuesX) {
				// Empty or unparsable points are reported and left out, so the curve can be
				// shorter than the cell.
				if (xString.isEmpty()) {
					mdsExceptionMessage += "-" + context.contextRow[0] + ":" + context.propertyNames[context.columnCounter] + "[row:" 
							+ (context.rowCounter + 1) + "/col:" + (context.columnCounter - 1) + "]" + "xString is empty" + "\n";					
				} else {
					try {
						xValues.add(Double.parseDouble(xString.replace(",", ".")));
					} catch (Exception e) {
						mdsExceptionMessage += "-" + context.contextRow[0] + ":" + context.propertyNames[context.columnCounter] + "[row:" 
											+ (context.rowCounter + 1) + "/col:" + (context.columnCounter - 1) + "]" + e.getMessage() + "\n";
					}
				}
			}

			for (String yString : valuesY) {
				if (yString.isEmpty()) {
					mdsExceptionMessage += "-" + context.contextRow[0] + ":" + context.propertyNames[context.columnCounter] + "[row:" 
							+ (context.rowCounter + 1) + "/col:" + (context.columnCounter - 1) + "]" + "yString is empty" + "\n";
				} else {
					try {
						yValues.add(Double.parseDouble(yString.replace(",", ".")));
					} catch (Exception e) {
						mdsExceptionMessage += "-" + context.contextRow[0] + ":" + context.propertyNames[context.columnCounter] + "[row:" 
								+ (context.rowCounter + 1) + "/col:" + (context.columnCounter - 1) + "]"  + e.getMessage() +"\n"; 
					}
				}
			}
			// Only a length mismatch throws. The exception is not caught in readTestResults, so it
			// ends the whole read.
			if (xValues.size() != yValues.size()) {
				mdsExceptionMessage += "-" + context.contextRow[0] + ":" + context.propertyNames[context.columnCounter] + "[row:" 
						+ (context.rowCounter +1) + "/col:" + (context.columnCounter-1) + "]" + LocalizationMessages.importers_TableLengthException 
						+ xValues.size() + "/" + yValues.size() + "\n";
				throw new WrongWorkbookFormatException(LocalizationMessages.importers_TableLengthException,
						"Import Tests", (context.rowCounter + 1) + 1, (context.columnCounter + 1));
			}

			final SmartCurveProperty smartCurve = new SmartCurveProperty();
			smartCurve.setxValues(xValues.toArray(new Double[0]));
			smartCurve.setyValues(yValues.toArray(new Double[0]));
			smartCurve.setName("SmartCurve");
			smartCurve.setOwningSmartTable(smarttableprop);
			try {
				smartCurve.setUnitOfTheImportedXValues(
						((SmartTablePropertyDescriptor) (smarttableprop.getPropertyDescriptor())).getUnitXAliasName());
				smartCurve.setUnitOfTheImportedYValues(
						((SmartTablePropertyDescriptor) (smarttableprop.getPropertyDescriptor())).getUnitYAliasName());
			} catch (Exception e) {
				e.printStackTrace();
			}
			curvesList.add(smartCurve);
		}
		else {
			// this is the case, if curve csv files are under the curve folder
			// we look for the curve files
			cell = cell.replace("FILES:", "");
			String[] filenames = cell.split("\\|");
			if (filenames != null && filenames.length > 0) {
				String filename = "";
				String curvename = "";
				for (int i = 0; i < filenames.length; i++) {
					filename = filenames[i];
					if (!filename.isEmpty()) {
						xValues = new LinkedList<Double>();
						yValues = new LinkedList<Double>();
						String curveCsvFile = filelocationPath + "/curves/" + filename;
						String tmpStr = filename.replace(".csv", "").trim();
						tmpStr = tmpStr.replace(".txt", "").trim();

						if (tmpStr.contains("[")) {
							curvename = tmpStr.split("\\[")[0].trim();
							// A name with "[" always becomes "curve" plus its position in the
							// list.
							curvename = "curve"+i;
						} else {
							curvename = tmpStr;
						}
						String referenceParamsStr = tmpStr.contains("[") ? tmpStr.substring(tmpStr.indexOf("[")).trim() : "";
						referenceParamsStr = referenceParamsStr.replace(".csv", "");
						// read the curve data
						try {
							File curveFile = new File(curveCsvFile);
							// Canonical paths resolve ".." and links. The appended separator keeps
							// a sibling folder such as "curves2" from matching.
							if (!isInsideFolder(new File(filelocationPath + "/curves"), curveFile)) {
								throw new IOException("Curve file is not inside the curves folder: " + filename);
							}
							BufferedReader br = new BufferedReader(new FileReader(curveFile));
							String line = "";
							try {
							while ((line = br.readLine()) != null) {
								StringTokenizer tokenizer = new StringTokenizer(line, Character.toString(seperator),
										false);
								// Blank lines are skipped. Other lines must hold at least two tokens;
								// tokens after the second are ignored.
								if (line.trim().isEmpty()) {
									continue;
								}
								try {
									String x = tokenizer.nextToken();
									String y = tokenizer.nextToken();
									double xDouble = Double.parseDouble(x.replace(",", "."));
									double yDouble = Double.parseDouble(y.replace(",", "."));

									xValues.add(xDouble);
									yValues.add(yDouble);
								} catch (Exception e) {
									mdsExceptionMessage += "-" + context.contextRow[0] + ":" + context.propertyNames[context.columnCounter] + "[row:" 
											+ (context.rowCounter +1 ) + "/col:" + (context.columnCounter - 1) + "]" + e.getMessage() + "\n";
								}
							}

							} finally {
								br.close();
							}
							
							// convert to double array
							final SmartCurveProperty smartCurve = new SmartCurveProperty();
							smartCurve.setxValues(xValues.toArray(new Double[0]));
							smartCurve.setyValues(yValues.toArray(new Double[0]));
							smartCurve.setName(curvename);
							smartCurve.setOwningSmartTable(smarttableprop);
							try {
								smartCurve.setUnitOfTheImportedXValues(((SmartTablePropertyDescriptor) (smarttableprop
										.getPropertyDescriptor())).getUnitXAliasName());
								smartCurve.setUnitOfTheImportedYValues(((SmartTablePropertyDescriptor) (smarttableprop
										.getPropertyDescriptor())).getUnitYAliasName());
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							// parse reference parameters
							final String[] referenceParams = referenceParamsStr.split("\\]");
							if (referenceParams.length > 0) {
								for (String refparam : referenceParams) {
									refparam = refparam.trim();
									if (refparam.isEmpty()) {
										continue;
									}
									refparam = refparam.replace("[", "");
									refparam = refparam.replace("]", "");
									if (refparam.contains("=")) {
										String refparamName = refparam.split("=")[0].trim();
										String value = refparam.split("=")[1].trim();
										if (!refparamName.isEmpty() && !value.isEmpty()) {
											// search a property descriptor
											PropertyDescriptor descriptor = propertyDescriptorsByNyme
													.get(refparamName);
											if (descriptor != null && descriptor instanceof SinglePropertyDescriptor) {
												String datatype = ((SinglePropertyDescriptor) descriptor).getDataType();
												// Only a descriptor with type Double parses the
												// value. Any other type stores the raw text, and
												// names not found in the props file are ignored.
												if (datatype.equalsIgnoreCase("Double")) {
													DoubleProperty refParamDouble = new DoubleProperty();
													try {
														double doubleValue = Double
																.parseDouble(value.replace(",", "."));

														refParamDouble.setValue(doubleValue);
														refParamDouble.setValue2(doubleValue);
														refParamDouble.setPropertyDescriptor(descriptor);
														refParamDouble.setUnitOfTheImportedValue(
																((SinglePropertyDescriptor) descriptor)
																		.getUnitAliasName());

														smartCurve.getRefParameters().add(refParamDouble);
													} catch (Exception e) {
														mdsExceptionMessage += "-" + context.contextRow[0] + ":" + context.propertyNames[context.columnCounter] + "[row:" 
																+ (context.rowCounter + 1) + "/col:" + (context.columnCounter - 1) + "]" + e.getMessage() + "\n";
														e.printStackTrace();
													}
												} else {
													StringProperty refParamString = new StringProperty();
													refParamString.setValue(value);
													refParamString.setPropertyDescriptor(descriptor);
													smartCurve.getRefParameters().add(refParamString);
												}

											}
										}
									}
								}
							}


							curvesList.add(smartCurve);
						} catch (IOException e) {
							mdsExceptionMessage += "-" + context.contextRow[0] + ":" + context.propertyNames[context.columnCounter] + "[row:" 
									+ (context.rowCounter + 1) + "/col:" + (context.columnCounter - 1) + "]" + e.getMessage() + "\n";
							e.printStackTrace();
						}
					}
				}
			}
		}
		
		smarttableprop.setCurves(curvesList);
		return smarttableprop;
	}

	/**
	 * 
	 * Parses a cell into lower value, upper value and prefix. A part after "^"
	 * is taken as the property description. <br>
	 *
	 * @param cell
	 * @param context
	 * @return the values as {cellValue, cellValue2, prefix}
	 */
	
	private Object[] readCellValues(String cell, ReaderContext context) {
		double cellValue = 0;
		double cellValue2 = 0;
		String pPrefix = "";

		cell = cell.trim();

		if (cell.contains("^")) {
			// The description keeps the "^": "5.2^dry" gives value 5.2 and description "^dry".
			context.propertyDescription = cell.substring(cell.indexOf("^"));

			cell = cell.substring(0, cell.indexOf("^"));
		}

		// look for "<="  I <= x.xxx  x.xxx -> cellValue2
		// alternative "&le" or "&le;" 
		if (cell.contains("<=")) {
			cell = cell.replace("<=", "");
			pPrefix = "<=";
			// A decimal comma is accepted: "<3,5" gives 3.5 for both values with prefix "<".
			cellValue = Double.parseDouble(cell.replace(",", "."));
			cellValue2 = cellValue;
		} 
		else if (cell.contains("&le")) {
			cell = cell.replace("&le", "");
			pPrefix = "<=";
			cellValue = Double.parseDouble(cell.replace(",", "."));
			cellValue2 = cellValue;
		}
		// look for ">=" I >= x.xxx x.xxx -> cellValue
		// alternative "&ge" or "&ge;
		else if (cell.contains(">=")) {
			cell = cell.replace(">=", "");
			pPrefix = ">=";
			cellValue = Double.parseDouble(cell.replace(",", "."));
			cellValue2 = cellValue;
		} 
		else if (cell.contains("&ge")) {
			cell = cell.replace("&ge", "");
			pPrefix = ">=";
			cellValue = Double.parseDouble(cell.replace(",", "."));
			cellValue2 = cellValue;
		}
		// look for "<" - I < x.xxx x.xxx -> cellValue2
		// alternative "&lt"
		else if (cell.contains("<")) {
			cell = cell.replace("<", "");
			pPrefix = "<";
			cellValue = Double.parseDouble(cell.replace(",", "."));
			cellValue2 = cellValue;
		}
		else if (cell.contains("&lt")) {
			cell = cell.replace("&lt", "");
			pPrefix = "<";
			cellValue = Double.parseDouble(cell.replace(",", "."));
			cellValue2 = cellValue;
		}
		// look for ">" - I > x.xxx x.xxx -> cellValue
		// alternative "&gt"
		else if (cell.contains(">")) {
			cell = cell.replace(">", "");
			pPrefix = ">";
			cellValue = Double.parseDouble(cell.replace(",", "."));
			cellValue2 = cellValue;
		} 
		else if (cell.contains("&gt")) {
			cell = cell.replace("&gt", "");
			pPrefix = ">";
			cellValue = Double.parseDouble(cell.replace(",", "."));
			cellValue2 = cellValue;
		}
		// look for " to " in the value = x.xxx to y.yyy 
		else if (cell.contains(" to ")) {
			String[] p = cell.split(" to ");
			if (p.length == 2) {
				String p1 = p[0].trim();
				String p2 = p[1].trim();
				// The pattern accepts only a dot as the decimal mark. When either part fails it,
				// both values stay 0 and no exception is raised. "1.5 to 3" gives 1.5 and 3.
				if (p1.matches("[-+]?[0-9]*\\.?[0-9]*") 
						&& p2.matches("[-+]?[0-9]*\\.?[0-9]*")) {
					cell = p1;
					cellValue = Double.parseDouble(cell.replace(",", "."));
					cellValue2 = Double.parseDouble(p2.replace(",", "."));
				}
			}
			
		} 
		// look for "All"  - All = all values
		else if (cell.trim().equalsIgnoreCase("All")) {
			// "All" is stored as the range 0 to 999 with prefix "all".
			pPrefix = "all";
			cellValue = 0;
			cellValue2 = 999;
		}
		else if (cell.trim().isEmpty()) {
			cellValue = 0;
			cellValue2 = 0;
		} else {

			// a value followed by references separated with '&': we just take
			// the first part
			if (cell.contains("&")) {
				String doubleVal = "";
				// "12&20&dry" gives 12 for both values.
				doubleVal = cell.split("\\&")[0];
				cellValue = Double.parseDouble(doubleVal.replace(",", "."));
				cellValue2 = cellValue;
			} else {
				cellValue = Double.parseDouble(cell.replace(",", "."));
				cellValue2 = cellValue;
			}

		}

		// Always three entries: Double lower value, Double upper value, String prefix. Callers
		// cast by position.
		Object[] obs = new Object[3];
		obs[0] = cellValue;
		obs[1] = cellValue2;
		obs[2] = pPrefix;
		return obs;

	}

	private static boolean isInsideFolder(File folder, File candidate) throws IOException {
		String basePath = folder.getCanonicalPath();
		String candidatePath = candidate.getCanonicalPath();
		return candidatePath.startsWith(basePath + File.separator);
	}

	@Override
	public MaterialCatalog read(final InputStream inputStream) throws IOException, MDSException {
		// Not supported here: the props file and the curves folder are resolved relative to the
		// file's folder, which a stream does not have.
		throw new IllegalStateException("Cannot use inputstream");
	}

}
