/*
 * Builds a MaterialCatalog of property descriptors from a UTF-8 text file with one property per
 * line, in the form identity:display name, optionally followed by a bracketed unit. read(File)
 * opens the file and hands a reader to read(InputStreamReader). That method calls
 * processPropertyDescriptors, which adds one SinglePropertyDescriptor per line to the catalog held
 * by the parent class, and then returns that catalog.
 */
package com.teamcenter.rac.imm.io.core.commonReaders;

import com.teamcenter.rac.imm.io.core.datamodel.MaterialCatalog;
import com.teamcenter.rac.imm.io.core.datamodel.PropertyDescriptor;
import com.teamcenter.rac.imm.io.core.datamodel.SinglePropertyDescriptor;
import com.teamcenter.rac.imm.io.core.exceptions.MDSException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MDSWiamPropertiesReader extends AbstractCatalogReader {

	private static final Logger LOGGER = Logger.getLogger(MDSWiamPropertiesReader.class.getCanonicalName());
	
	Map<String, PropertyDescriptor> propertyDescriptors = new HashMap<String, PropertyDescriptor>();

	public MDSWiamPropertiesReader() {
		super(new MaterialCatalog());
	}

	private void processPropertyDescriptors(InputStreamReader fReader) throws MDSException {

		try {
			BufferedReader in = new BufferedReader(fReader);
			String line = in.readLine();

			String dispName = "";
			String identity = "";
			String type = "";
			String unit = "";

			// A line ending in ']' that also has a '[' becomes a Double property with that unit;
			// the display name stops one character before '[', so "d1:Density [kg/m3]" gives
			// identity d1, name Density and unit kg/m3. Any other line becomes a String property
			// with an empty unit.
			while (line != null) {

				// A line without a colon makes substring throw, and read(InputStreamReader) turns
				// that into an MDSException.
				identity = line.substring(0, line.indexOf(":"));
				if (line.endsWith("]") && line.contains("[")) {
					unit = line.substring(line.indexOf("[") + 1, line.indexOf("]"));
					type = "Double";
					dispName = line.substring(line.indexOf(":") + 1, line.indexOf("[") - 1);
				} else {
					unit = "";
					type = "String";
					dispName = line.substring(line.indexOf(":") + 1);
				}
				// Percent units are always typed Double and filed under the Substances category;
				// other descriptors get no category.
				if (unit.equals("%")) {
					SinglePropertyDescriptor pd = new SinglePropertyDescriptor();
					pd.setName(dispName);
					pd.setDataSource("WIAM");
					pd.setDataIdentity(identity);
					pd.setDataType("Double");
					pd.setUnitAliasName(unit);
					pd.setCategory("Substances");
					getCatalog().getPropertyDescriptors().add(pd);
				} else {
					SinglePropertyDescriptor pd = new SinglePropertyDescriptor();
					pd.setName(dispName);
					pd.setDataSource("WIAM");
					pd.setDataIdentity(identity);
					pd.setDataType(type);
					pd.setUnitAliasName(unit);
					
					getCatalog().getPropertyDescriptors().add(pd);
				}
				line = in.readLine();
			}

			if (in != null)
				in.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
			throw new MDSException("Could not read wiam property file " + e.getMessage(), e);
		}
	}

	@Override
	public MaterialCatalog read(File wiamPropFile) throws FileNotFoundException, MDSException {
		// The stream is closed in finally whether parsing succeeds or not.
		final FileInputStream fileInputStream = new FileInputStream(wiamPropFile);
		try {
			return read(new InputStreamReader(fileInputStream, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw new MDSException("Could not parse text wiam property file " + e.getMessage(), e);
		} finally {
			try {
				fileInputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Every exception raised while parsing is rethrown as an MDSException, so callers see one
	 * exception type for any bad line or read error.
	 */
	public MaterialCatalog read(InputStreamReader fileReader) throws MDSException {
		try {
			long start = System.currentTimeMillis();
			long afterParsing = System.currentTimeMillis();
			LOGGER.log(Level.INFO, "Parsing took {0} ms", (afterParsing - start));
			try {
				processPropertyDescriptors(fileReader);
			} catch (Exception e) {
				throw new MDSException(" problem while parsing wiam properties file.");
			}

			long afterConverting = System.currentTimeMillis();
			LOGGER.log(Level.INFO, "Converting took {0} ms", (afterConverting - afterParsing));
         
		
			getCatalog().IsCreated();
		} catch (Exception e) {
			e.printStackTrace();
			throw new MDSException("please Check your target Wiam property file,"+e.getMessage(), e);

		}
		return getCatalog();
	}

	@Override
	public MaterialCatalog read(InputStream inputStream) throws IOException, MDSException {
		return null;
	}

}
