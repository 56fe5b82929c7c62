package com.teamcenter.rac.imm.export.ansys.modules;

import com.teamcenter.rac.imm.export.ansys.helper.MatMLDefinitions;
import com.teamcenter.rac.imm.export.ansys.helper.MatMLParameterDoubleValues;
import com.teamcenter.rac.imm.export.ansys.helper.MatMLParameterValueElement;
import com.teamcenter.rac.imm.export.ansys.helper.MatMLParameterXYTableValues;
import com.teamcenter.rac.imm.export.ansys.helper.MatMLPropertyElement;
import com.teamcenter.rac.imm.export.ansys.helper.MatMLXYTableParameterElement;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_MaterialRevision;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_ParameterDouble;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_ParameterString;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCProperty;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.DOMConfiguration;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSOutput;
import org.w3c.dom.ls.LSSerializer;

/**
 * Base for MatML exports: builds one Material element per component in meTCComponent and writes
 * the document to meExportPath. Subclasses supply getStringFromXML and may override the export
 * hooks.
 */
abstract public class MatmMlExportHelper
{	
	// Names of the property of one component parameter 
	public static String[] meParamPropertiesNormal = {
		"mat1ParameterID",
		"mat1Dimension",
		"mat1Category",
		"mat1Value",
		"mat1UnitAliasName",
		"object_name"
	};

	// Names of the property of the meta parameter component
	public static String[] meParamMetaData = {
		"mat1MetaDataID",
		"object_name",
		"mat1Category",
		"mat1UnitAliasName",
	};

	// Names of the property of one component parameter xy table 
	public static String[] meParamPropertiesXY = 
	{
		"mat1ParameterID",
		"mat1Dimension",
		"mat1Category",
		"mat1ColumnX",
		"mat1ColumnY",
		"mat1UnitAliasName",
		"object_name"
	};
	
	// Names of the property of one component material 
	public static String[] meMaterialProperties = {
		"object_name"
	};
	
	
	// File path to write result of db
	protected String meExportPath;

	// Database result saved in member attribute
	protected TCComponent[] meTCComponent = null;

	// Save the document into a member attribute to avoid parameter transfer 
	protected Document document;
	
	/**
	 * The array is kept as given, not copied, so later changes by the caller show up in the
	 * export.
	 */
	public MatmMlExportHelper(TCComponent[] paComponent, String paPath) {
		try {
			this.meTCComponent = paComponent;
			this.meExportPath = paPath;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	//----------------------------------------------------------------------------
	//-----	 Main 
	//----------------------------------------------------------------------------
	
	public String start(boolean newExportFile)
	{
		try {

			/////////////////////////////////
			// create a Document
			/////////////////////////////////
			Element loElementMetaData;
			Element rootObject;
			StringBuffer sb = new StringBuffer();
	
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities or DTDs of the parsed file
			documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			documentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
			
			// Map to save the keywords of the attribute
			MatMLDefinitions matMLDefinitions = new MatMLDefinitions();
			
			// create a new document from scratch
			if (newExportFile == true) {
				document = documentBuilder.newDocument();
				
				/////////////////////////////////
				// create the root element
				/////////////////////////////////
				Element ignoreMe = document.createElement("MatML_Doc");

				Element rootElement = document.createElement("MatML_Doc");
				rootObject = rootElement;
				/////////////////////////////////
				// add rootElement to document
				/////////////////////////////////
				document.appendChild(rootElement);
				
				/////////////////////////////////
				// Create Metadata
				/////////////////////////////////
				loElementMetaData = document.createElement("Metadata");
			}
			// Write result in given file 
			else {
				// Get the document of the existing file
				document = documentBuilder.parse(new File(meExportPath));
				document.getDocumentElement().normalize();
				
				// Get Root element
				Element rootElement = document.getDocumentElement();
				rootObject = rootElement;

				NodeList ignoreMeAtAll = rootElement.getElementsByTagName("Material");

				// Get metadata
				NodeList loNodeListMetaData = rootElement.getElementsByTagName("Metadata");
				// Without a Metadata element, the existing file is left unwritten and only this
				// message is returned.
				if (loNodeListMetaData==null || loNodeListMetaData.getLength()<1) {
					return "File readed does not contain tag <Metadata> on the right place ...";
				}
				// The first Metadata in document order, at any depth, receives the new
				// PropertyDetails.
				loElementMetaData = (Element)loNodeListMetaData.item(0);
			}
						
			/////////////////////////////////
			// Add users component message
			/////////////////////////////////
			sb.append("\nNumber of materials: "+meTCComponent.length);
			

			//-------------------------------------------------
			// Loop on all materials
			//-------------------------------------------------
			for ( int i = 0; i < meTCComponent.length; i++ ) {
				matMLDefinitions = new MatMLDefinitions(matMLDefinitions);

				/////////////////////////////////
				// create the Material
				/////////////////////////////////
				Element loElementMaterial = document.createElement("Material");
				
				/////////////////////////////////
				// create BulkDetails
				/////////////////////////////////
				Element loBulkDetails = document.createElement("BulkDetails");
				
				// Only object_name is listed, so each material gets exactly one Name element in
				// BulkDetails.
				for ( String loString : meMaterialProperties ) {
	
					TCProperty loProperty = meTCComponent[i].getTCProperty(loString);
	
					// Set default value
					String loValue = null;
					
					// Test if property exists
					if (loProperty==null) {
						loValue = "";
					}
					// Test property exists and do snapshot
					else {
	
						int loType = loProperty.getPropertyType();
						switch (loType) {
						case 3:
						    // Value with comma -> localized
							Double value = loProperty.getDoubleValue();
	
							// Get locale
							DecimalFormat d_formatter = HDSMdsUtility.getCurrentTCSessionLocalizedDecimalFormatAndApplyPattern("#00.000000#");
							loValue = d_formatter.format(value); 
							// Replace decimal comma with a dot: 1,654 -> 1.654
							loValue = loValue.replaceAll(",","."); 
							break;
						case 5:
							loValue = Integer.toString(loProperty.getIntValue());
							break;
						case 8: // Caution value can contains spaces
							loValue = loProperty.getStringValue();
							break;
						case 9:
							// A null reference leaves loValue null, and it is written as an empty
							// Name.
							if (loProperty.getReferenceValue()==null) break;
							
							// Classification objects use object_name. Every other class uses
							// object_string.
							if (loProperty.getReferenceValue().getTCClass().getClassName().equals("Mat1MatClassification")) {
								loValue = loProperty.getReferenceValue().getProperty("object_name");
							}
							else {
								loValue = loProperty.getReferenceValue().getProperty("object_string");
							}
							break;

						default:
							loValue = loProperty.getPropertyValue().toString();
							break;
						}
					} // property exists
					
					// Cast null to empty string
					if (loValue == null)
						loValue = "";
	
					// This == test compares identity. It matches only because loString comes from
					// the literal array above and Java interns equal literals. A key built at
					// runtime would not match here.
					if (loString == "object_name") {
						/////////////////////////////////
						// create Name
						/////////////////////////////////
						Element loElementName = document.createElement("Name");
						loElementName.setTextContent(loValue);
						loBulkDetails.appendChild(loElementName);
					}
				}
				
				// Parameter for matMLDefinitions
				String parameterName = null;
				
				// Keep information about one time defined attribute
				// Used to set isDefined=false of Coefficient of Thermal Expansion
				// and Reference Temperature
				boolean coefficientOfThermalExpansionFlag = false;
				boolean referenceTemperatureFlag = false;
				boolean materialPropertyFlag = false;
				
				//-------------------------------------------------------------------
				// Get all parameter of one materials and export in current document 
				//-------------------------------------------------------------------
				if (meTCComponent[i] instanceof TCComponentMDS4_MaterialRevision) {

					// A new file takes the parameters from the mat1Parameters property. An
					// existing file takes them from the MDS4HasParameterRel relation.
					TCComponent [] loParameters = 
						(newExportFile==true)?meTCComponent[i].getTCProperty("mat1Parameters").getReferenceValueArray():
							                  meTCComponent[i].getRelatedComponents("MDS4HasParameterRel");

												
					sb.append("\nMaterial["+i+"] Number of parameters: "+loParameters.length);
					
					// Loop on all component parameter contains in material
					int parameterIndex = -1;
					for (TCComponent loTCParameter : loParameters) {

						//-----------------------------------------------------
						// Test for Coefficient of Thermal Expansion ...
						//-----------------------------------------------------
						// Search the parameter "Coefficient of Thermal Expansion"
						// not in part object_tpe, but can be in object_name
						// (when included in a set list)
						{
							// Failures are only printed and the flags keep their earlier values.
							// If mat1MetaParameter is unset, only the parameter's own name is
							// checked.
							try {
								String name = loTCParameter.getProperty("object_name");
								
								TCComponent descriptor = loTCParameter.getReferenceProperty("mat1MetaParameter");
								String descriptorName = (descriptor != null) ? descriptor.getProperty("object_name") : null;
								System.out.println(name);
								
								//------------------------------------------------------------------
								// Detect one time parameter
								//------------------------------------------------------------------
								// Save result to define or not some property and parameter 
								
								// Coefficient of Thermal Expansion
								// not in part object_tpe, but can be in object_name
								// (when included in a set list)
								if (
									"Coefficient of Thermal Expansion".equalsIgnoreCase(name)||
									"Coefficient of Thermal Expansion".equalsIgnoreCase(descriptorName)
									) {
									coefficientOfThermalExpansionFlag = true;
								}
								
								// Reference Temperature
								if (
									"Reference Temperature".equalsIgnoreCase(name)||
									"Reference Temperature".equalsIgnoreCase(descriptorName)
									) {
									referenceTemperatureFlag = true;
								}
							
								// Material Property mayby can be "Coefficient of Thermal Expansion"
								// object_name=Material Property
								// mat1Value=Coefficient of Thermal Expansion
								if (
									"Material Property".equalsIgnoreCase(name)||
									"Material Property".equalsIgnoreCase(descriptorName)) {
									// Material Property sets its flag only when its mat1Value
									// names the coefficient. Any other value leaves the flag
									// false.
									if ("Coefficient of Thermal Expansion".equalsIgnoreCase(loTCParameter.getProperty("mat1Value"))) {
										materialPropertyFlag = true;
									}
								}
								
							} catch (Exception e) {
								e.printStackTrace();
							}
						}// end define or not some property and parameter
						
						// Counted before the type filter, so the index gives the position among
						// all parameters, skipped ones included.
						parameterIndex++;
						sb.append("\nMaterial["+i+"] Starting analysing parameter.");
						sb.append("\nMaterial["+i+"] Parameter["+parameterIndex+"] TypeComponent = "+loTCParameter.getTypeComponent().getTypeName());
						
						// Only double and string parameter components go on. Everything else is
						// just logged.
						if (!((loTCParameter instanceof TCComponentMDS4_ParameterDouble)||(loTCParameter instanceof TCComponentMDS4_ParameterString)))continue;
																		
						//----------------------------------------------
						// Case Mat1ParameterDouble and Mat1ParameterString
						//----------------------------------------------
						if (
							loTCParameter.getTypeComponent().getTypeName().equals("Mat1ParameterDouble")||
							loTCParameter.getTypeComponent().getTypeName().equals("Mat1ParameterString")
							) {
	
							int loType;
							// New values for each parameter, so nothing carries over from a
							// previous parameter.
							MatMLParameterDoubleValues doubleValues = new MatMLParameterDoubleValues();
							parameterName = null;
	
							// Get component and value of property mat1MetaParameter
							// Save parameter characteristics
							TCProperty loParamMetaData = loTCParameter.getTCProperty("mat1MetaParameter");
	
							if (loParamMetaData != null) {
	
								TCComponent loComponentMetaData = loParamMetaData.getReferenceValue();
	
								if (loComponentMetaData != null) {
									TCProperty prop = loComponentMetaData.getTCProperty("object_type");
	
									// Loop on choosen property from the mat1MetaParameter component
									for (String loParamMetaString : MatmMlExportHelper.meParamMetaData ) {
										TCProperty loParamPropertyMetaData = loComponentMetaData.getTCProperty(loParamMetaString);
	
										// Set default value
										String loParamMetaValue = null;
										// Test if property exists
										if (loParamPropertyMetaData==null) {
											sb.append("\nMaterial["+i+"] Parameter["+parameterIndex+"] ParamMeta["+loParamMetaString+"] == null");
											// mat1UnitAliasName specific
											if (loParamMetaString == "mat1UnitAliasName") {
												doubleValues.mds4_UnitParamPropertyMetaDataIsNull = true;
											}
										}
										// Test property exists and do snapshot
										else {
											sb.append("\nMaterial["+i+"] Parameter["+parameterIndex+"] ParamMeta["+loParamMetaString+"] != null");
											
											loType = loParamPropertyMetaData.getPropertyType();
											switch (loType) {
											case 3:
												// Value with comma -> localized
												Double value = loParamPropertyMetaData.getDoubleValue();
		
												// Get locale
												DecimalFormat d_formatter = HDSMdsUtility.getCurrentTCSessionLocalizedDecimalFormatAndApplyPattern("#00.000000#");
												loParamMetaValue = d_formatter.format(value); 
												// Replace decimal comma with a dot: 1,654 -> 1.654
												loParamMetaValue = loParamMetaValue.replaceAll(",","."); 
												sb.append("\nMaterial["+i+"] Parameter["+parameterIndex+"] ParamMeta["+loParamMetaString+"] PROP_double="+loParamMetaValue);
												break;
											case 5:
												loParamMetaValue = Integer.toString(loParamPropertyMetaData.getIntValue());
												sb.append("\nMaterial["+i+"] Parameter["+parameterIndex+"] ParamMeta["+loParamMetaString+"] PROP_int="+loParamMetaValue);
												break;
											case 8:
												loParamMetaValue = loParamPropertyMetaData.getStringValue();
												sb.append("\nMaterial["+i+"] Parameter["+parameterIndex+"] ParamMeta["+loParamMetaString+"] PROP_string="+loParamMetaValue);
												break;
											default:
												loParamMetaValue = loParamPropertyMetaData.getPropertyValue().toString();
												sb.append("\nMaterial["+i+"] Parameter["+parameterIndex+"] ParamMeta["+loParamMetaString+"] DEFAULT="+loParamMetaValue);
												break;
											}
		
											// Cast null to empty string
											if (loParamMetaValue == null)
												loParamMetaValue = "";
		
											// parameterName is reset for each parameter. If this
											// parameter has no metadata object_name, no definition
											// is looked up below.
											if (loParamMetaString == "object_name") {
												// Keep parameter name
												// used to search the Map matMLDefinitions
												parameterName = loParamMetaValue;

												sb.append("\nMaterial["+i+"] Parameter["+parameterIndex+"] ParamMeta["+loParamMetaString+"] (+) Setting TextContent=\"" + loParamMetaValue + "\") for Element (\"Name\")=");
											}
											else if (loParamMetaString == "mat1UnitAliasName") {
												// mat1UnitAliasName specific
												doubleValues.mds4_UnitParamPropertyMetaDataIsNull = false;
												
												// all TCPropertyType in string for xml writing
												doubleValues.mds4UnitMetaValue = loParamMetaValue;
												
												// "UNITLESS" and "-" leave
												// propertyDetailsUnitsAttributeName unset, so no
												// unit name is passed on for them.
												if (loParamMetaValue.equals("UNITLESS")||loParamMetaValue.equals("-")) {
													sb.append("\nMaterial["+i+"] Parameter["+parameterIndex+"] ParamMeta["+loParamMetaString+"] Setting Element (\"Units\")="+loParamMetaValue);														
												}
												else {
													doubleValues.propertyDetailsUnitsAttributeName = loParamMetaValue;
													sb.append("\nMaterial["+i+"] Parameter["+parameterIndex+"] ParamMeta["+loParamMetaString+"] (+) Setting Attribut(\"name\"=" + loParamMetaValue + ") for Element (\"DetailsUnits\")");
													
													sb.append("\nMaterial["+i+"] Parameter["+parameterIndex+"] ParamMeta["+loParamMetaString+"] (+) Setting TextContent=\"" + loParamMetaValue + "\") for Element (\"UnitsUnitName\")=");																
												}
											}							
										}
										//end loParamPropertyMetaData != null

									}
									// end iteration on all members of meParamMetaData
								}
							}
	
							//---------------------------------------------
							// Loop on choosen property of the current parameter
							//---------------------------------------------
							for (String loInnerString : MatmMlExportHelper.meParamPropertiesNormal) {
	
								TCProperty loParamProperty = loTCParameter.getTCProperty(loInnerString); 
								// The ID is read from the parameter's object_name, not from a
								// mat1ParameterID property.
								if (loInnerString.equals("mat1ParameterID")) {
									loParamProperty = loTCParameter.getTCProperty("object_name");									
								}
									
								String loInnerValue = null;
	
								//------------------------------------------------
								// Loop on choosen property object_name, ...
								//------------------------------------------------
								if (loParamProperty != null) {
	
									sb.append("\nMaterial["+i+"] Parameter["+parameterIndex+"] ParamPropertiesNormal["+loInnerString+"] loParamProperty != null");
													
									//------------------------------------------------
									// Test the type of a property value
									//------------------------------------------------
									loType = loParamProperty.getPropertyType();
							
									switch (loType) {
	
									// Set param value in function of the property type
									case 3:
										// Value with comma -> localized
										Double value = loParamProperty.getDoubleValue();
										
										// Get locale
										DecimalFormat d_formatter = HDSMdsUtility.getCurrentTCSessionLocalizedDecimalFormatAndApplyPattern("##00.000000##");
										loInnerValue = d_formatter.format(value); 
										// Replace decimal comma with a dot: 1,654 -> 1.654
										loInnerValue = loInnerValue.replaceAll(",","."); 
										sb.append("\nMaterial["+i+"] Parameter["+parameterIndex+"] ParamPropertiesNormal["+loInnerString+"] PROP_double="+loInnerValue);
										break;
									case 5:
										loInnerValue = Integer.toString(loParamProperty.getIntValue());
										sb.append("\nMaterial["+i+"] Parameter["+parameterIndex+"] ParamPropertiesNormal["+loInnerString+"] PROP_int="+loInnerValue);
										break;
									case 8:
										loInnerValue = loParamProperty.getStringValue();
										sb.append("\nMaterial["+i+"] Parameter["+parameterIndex+"] ParamPropertiesNormal["+loInnerString+"] PROP_string="+loInnerValue);
										break;
									default:
										loInnerValue = loParamProperty.getPropertyValue().toString();
										sb.append("\nMaterial["+i+"] Parameter["+parameterIndex+"] ParamPropertiesNormal["+loInnerString+"] DEFAULT="+loInnerValue);
										break;
									}
							
									// Cast null to empty string
									if (loInnerValue == null)
										loInnerValue = "";
								
									// Only the ID and the value are passed to matMLDefinitions.
									// Other properties are only logged.
									if (loInnerString == "mat1ParameterID") {
										doubleValues.parameterId = loInnerValue;
										
										//PropertyData
										sb.append("\nMaterial["+i+"] Parameter["+parameterIndex+"] ParamPropertiesNormal["+loInnerString+"] (+) Setting Attribut(\"property\"=" + loInnerValue + ") for Element (\"PropertyData\")");
										
										//PropertyDetails
										sb.append("\nMaterial["+i+"] Parameter["+parameterIndex+"] ParamPropertiesNormal["+loInnerString+"] (+) Setting Attribut(\"id\"=" + loInnerValue + ") for Element (\"PropertyDetails\")");	
									}
									else if (loInnerString == "mat1Value") {
										//PropertyDataData
										sb.append("\nMaterial["+i+"] Parameter["+parameterIndex+"] ParamPropertiesNormal["+loInnerString+"] (+) Setting Attribut(\"format\"=exponential) for Element (\"PropertyDataData\")");											

										doubleValues.mds4Value = loInnerValue;
										
										sb.append("\nMaterial["+i+"] Parameter["+parameterIndex+"] ParamPropertiesNormal["+loInnerString+"] (+) Setting TextContent=\"" + loInnerValue + "\") for Element (\"PropertyDataData\")=");													
									}									
									else {
										// not supported yet
										System.out.println(loInnerString+" not supported yet ...");
									}
								}// loParamProperty != null
								else {
									sb.append("\nMaterial["+i+"] Parameter["+parameterIndex+"] ParamPropertiesNormal["+loInnerString+"] loParamProperty == null");
								}
							}
							

							//--------------------------------------------
							// returns the corresponding items of the Map
							// and set values
							//--------------------------------------------

							// returns the list of a MatMLPropertyElement Map
							List<MatMLPropertyElement> propertyElements = (parameterName != null) ? matMLDefinitions.getPropertyElement(parameterName) : null;
							
							// null if the parameter is not defined
							if (propertyElements!=null) {
								// loop on the list size
								for (MatMLPropertyElement propertyElement : propertyElements) {
									// Set values 
									propertyElement.setValues(doubleValues);
								}
							}
							
							// returns the list of a MatMLParameterValueElement Map
							List<MatMLParameterValueElement> parameterElements = (parameterName != null) ? matMLDefinitions.getParameterElement(parameterName) : null;
							
							// null if the parameter is not defined
							if (parameterElements!=null) {
								// loop on the list size
								for (MatMLParameterValueElement parameterElement : parameterElements) {
									parameterElement.setDoubleValues(doubleValues);
								}
							}
						}// ParamDoubleType				
						//----------------------------------------------
						// ParameterXYTable
						//----------------------------------------------
						else if (loTCParameter.getTypeComponent().getTypeName().equals("Mat1ParameterXYTable")) {

							int loType;
							String loParamMetaString;
							TCProperty loParamMetaData;
							String parameterName2 = null;
							MatMLParameterXYTableValues xyTableValues = new MatMLParameterXYTableValues();
	      							
							// Index 0 is the X metadata and index 1 is the Y metadata. Every
							// i_meta==0 test below depends on this order.
							String[] loParamMetaDataArray = {"mat1XMetaParameter","mat1MetaParameter"};  
							
							for (int i_meta=0; i_meta<loParamMetaDataArray.length; i_meta++) {
								loParamMetaData = loTCParameter.getTCProperty(loParamMetaDataArray[i_meta]);
	
								if (loParamMetaData != null) {
									TCComponent loComponentMetaData = loParamMetaData.getReferenceValue();
									if (loComponentMetaData != null) {
										for (String ignoreMe : MatmMlExportHelper.meParamMetaData) {
											loParamMetaString = ignoreMe;
											TCProperty loParamPropertyMetaData = loComponentMetaData.getTCProperty(loParamMetaString);
		
											// if newExportFile, the mat1ParameterID to object_name of parent component
											if (newExportFile==true && loParamMetaString.equals("mat1ParameterID")) {
												loParamPropertyMetaData = loTCParameter.getTCProperty("object_name");
											}
		
											// Set default value
											String loParamMetaValue = null;
		
											// Test if property exists
											if (loParamPropertyMetaData != null) {
				
												loType = loParamPropertyMetaData.getPropertyType();
												switch (loType) {
												case 3:
													// Value with comma -> localized
													Double value = loParamPropertyMetaData.getDoubleValue();
		
													// Get locale
													DecimalFormat d_formatter = HDSMdsUtility.getCurrentTCSessionLocalizedDecimalFormatAndApplyPattern("##00.000000##");
													loParamMetaValue = d_formatter.format(value); 
													// Replace decimal comma with a dot: 1,654 -> 1.654
													loParamMetaValue = loParamMetaValue.replaceAll(",","."); 
													break;
												case 5:
													loParamMetaValue = Integer.toString(loParamPropertyMetaData.getIntValue());
													break;
												case 8: // Caution value can contains spaces
													loParamMetaValue = loParamPropertyMetaData.getStringValue();
													break;
												default:
													loParamMetaValue = loParamPropertyMetaData.getPropertyValue().toString();
													break;
												}
												// Cast null to empty string
												if (loParamMetaValue == null)
													loParamMetaValue = "";
												
												if (loParamMetaString == "object_name") {
													// When an existing file is updated, both names take
													// the last object_name read, which is the Y metadata
													// if it has one. When a new file is built, the X
													// name goes to parameterName and the Y name to
													// parameterName2.
													if (newExportFile==false) {
														parameterName=loParamMetaValue;
														parameterName2=loParamMetaValue;
													}
													else {
														if (i_meta==0) {
															parameterName=loParamMetaValue;
														}
														else {
															parameterName2=loParamMetaValue;
														}
													}					

													// Parameter Name X Y
													if (i_meta!=0) {
														// Parameter Details Y Append after Parameter Details X
														xyTableValues.loElementPropertyDetailsXInsertBefore = true;
														
														// Parameter Details Name Y append child Parameter Details
														xyTableValues.loElementParameterDetailsYappendChildElementPropertyDetailsNameY = true;														
													}
												}
												else if (loParamMetaString == "mat1UnitAliasName") {
													// Unlike the double branch, an empty alias also
													// counts as unitless here.
													if (loParamMetaValue.equals("UNITLESS")||loParamMetaValue.equals("-")||loParamMetaValue.equals("")) {
														// Element Property Details Units appendChild Element PropertyDetail Unitless
														if (i_meta==0) {
															xyTableValues.loElementPropertyDetailsUnitsXappendChildElementPropertyDetailUnitless = true;
														}
														else {
															xyTableValues.loElementPropertyDetailsUnitsYappendChildElementPropertyDetailUnitless = true;
														}
													}
													else {
														if (i_meta==0) {
															xyTableValues.loPropertyDetailsUnitsUnitNameXTextContent = loParamMetaValue;
															xyTableValues.loElementPropertyDetailsUnitsXAttributeName = loParamMetaValue;
														}
														else {
															xyTableValues.loPropertyDetailsUnitsUnitNameYTextContent = loParamMetaValue;
															xyTableValues.loElementPropertyDetailsUnitsYAttributeName = loParamMetaValue;
														}
													}
												}
											}
											else {
												if (loParamMetaString == "mat1UnitAliasName") {
													// Element Property Details Units appendChild Element PropertyDetail Unitless
													if (i_meta==0) {
														xyTableValues.loElementPropertyDetailsUnitsXappendChildElementPropertyDetailUnitless = true;
													}
													else {
														xyTableValues.loElementPropertyDetailsUnitsYappendChildElementPropertyDetailUnitless = true;
													}
												}												
											}// if null										
										}// end loop on meParamMetaData
									}// if null
								}// if null
							}// end loop on i_meta 
							
							// Loop on choosen property of the current parameter
							for (String loInnerString : MatmMlExportHelper.meParamPropertiesXY) 
							{
								TCProperty loParamProperty = loTCParameter.getTCProperty(loInnerString);
								// or object_name
								if (loInnerString.equals("mat1ParameterID")) {
									loParamProperty = loTCParameter.getTCProperty("object_name");									
								}

								String loInnerValue = null;
								// Reset for each property, so scalar, int and string values report
								// 0 values.
								int loMDS4ValuesLength=0;

								// Get current property
								if (loParamProperty != null) {
									loType = loParamProperty.getPropertyType();

									// based on type write
									switch (loType) {
									case 3:

										// A scalar value gives one formatted number. An array
										// value gives a comma-separated list, and its length is
										// kept for the column counts. Example: {1.5, 20} gives
										// "01.500000,20.000000" with a count of 2.
										if (loParamProperty.isNotArray()==true) {
											// Value with comma -> localized
											Double value = loParamProperty.getDoubleValue();

											// Get locale
											DecimalFormat d_formatter = HDSMdsUtility.getCurrentTCSessionLocalizedDecimalFormatAndApplyPattern("#00.000000##");
											loInnerValue = d_formatter.format(value); 
											// Replace decimal comma with a dot: 1,654 -> 1.654
											loInnerValue = loInnerValue.replaceAll(",","."); 
											loMDS4ValuesLength=0; // no CSV
										}
										else {
											// Propertie value
											double[] value = loParamProperty.getDoubleValueArray();

											if (value!=null) {
												// Loop value
												for (int ii=0;ii<value.length;ii++) {
													if (loInnerValue==null) {
														// Get locale
														DecimalFormat d_formatter = HDSMdsUtility.getCurrentTCSessionLocalizedDecimalFormatAndApplyPattern("#00.000000#");
														String loTemp = d_formatter.format(value[ii]); 
														// Replace decimal comma with a dot: 1,654 -> 1.654
														loTemp = loTemp.replaceAll(",","."); 
														loInnerValue = loTemp;
													}
													else {
														// Get locale
														DecimalFormat d_formatter = HDSMdsUtility.getCurrentTCSessionLocalizedDecimalFormatAndApplyPattern("#00.000000#");
														String loTemp = d_formatter.format(value[ii]); 
														// Replace decimal comma with a dot: 1,654 -> 1.654
														loTemp = loTemp.replaceAll(",","."); 

														// Prepare output CSV
														loInnerValue = loInnerValue + "," + loTemp;
													}
												}
												loMDS4ValuesLength=value.length;
											}
										}
										break;

									case 5:	
										loInnerValue = Integer.toString(loParamProperty.getIntValue());
										loMDS4ValuesLength=0; // no CSV
										break;

									case 8: // Caution value can contains spaces
										loInnerValue = loParamProperty.getStringValue();
										loMDS4ValuesLength=0; // no CSV
										break;
									default:
										loInnerValue = loParamProperty.getPropertyValue().toString();
										loMDS4ValuesLength=0; // no CSV
										break;
									}




									// Cast null to empty string
									if (loInnerValue == null)
										loInnerValue = "";

									// Set Property
									if (loInnerString == "mat1ParameterID") {
										// One parameter ID gives both axis IDs. Example: "Stress"
										// gives "Stress_X" for the property and details, and
										// "Stress_Y" for the parameter value and details.
										xyTableValues.loElementPropertyDataAttributeProperty = loInnerValue + "_X";
										xyTableValues.loElementPropertyDetailsXAttributeId = loInnerValue + "_X";

										xyTableValues.loElementParameterValueAttributeParameter = loInnerValue + "_Y";
										xyTableValues.loElementParameterDetailsYAttributeId = loInnerValue + "_Y";
									} 
									else if (loInnerString == "mat1ColumnX") {
										xyTableValues.mds4_ColumnXValue = loInnerValue;
										// The X metadata's object_name overwrites parameterName.
										// If it cannot be read, the error is ignored and the name
										// found earlier is kept.
										try {
											loParamMetaData = loTCParameter.getTCProperty("mat1XMetaParameter");
											TCComponent loComponentMetaData = loParamMetaData.getReferenceValue();
											parameterName=loComponentMetaData.getProperty("object_name");
										}
										catch (Exception e) { ; }
										
										xyTableValues.columnXValuesCount = loMDS4ValuesLength;										
									}
									else if (loInnerString == "mat1ColumnY") {
										xyTableValues.mds4_ColumnYValue = loInnerValue;
										xyTableValues.columnYValuesCount = loMDS4ValuesLength;
									}

									// don't use
									else if (loInnerString == "mat1Category") {
										// Not supported yet
									}
									else {
										// not supported
										System.out.println(loInnerString+" not supported yet ...");
									}
								}
							}

							// Search all MatMLXYTableParameterElement of the parameter names
							List<MatMLXYTableParameterElement> parameterElements = matMLDefinitions.getXYTableParameterElement(parameterName,parameterName2);
							
							// Loop on the corresponding list
							if (parameterElements!=null) {
								for (MatMLXYTableParameterElement parameterElement : parameterElements) {
									// Only elements whose second ANSYS name starts with
									// "Alternating Stress" pass the X value count to ExportToFile.
									if (parameterElement.getAnsysName2().startsWith("Alternating Stress")) {
										ExportToFile.setNumberOfAlternatingStressValues(xyTableValues.columnXValuesCount);
									}
									
									// Set values
									parameterElement.setXYTableValues(xyTableValues);
								}
							}
						} // Mat1ParameterXYTable
					}// end all T types
				}// type MaterialRevision

				//-----------------------------------
				// Define or not some parameter 
				//-----------------------------------
				
				// Case Reference Temperature without Coefficient of Thermal Expansion
				if (!coefficientOfThermalExpansionFlag && referenceTemperatureFlag)
				{
					// Parameter Reference Temperature
					List<MatMLPropertyElement> propertyElements = matMLDefinitions.getPropertyElements();

					// Find the correct parameter where "Reference Temperature" is defined
					for (MatMLPropertyElement propertyElement : propertyElements) 
					{
						if ("Reference Temperature".equals(propertyElement.getAnsysName())) {
							propertyElement.isDefined=false;
							break;
						}
					}
					
					// Reference Temperature is not defined
					List<MatMLParameterValueElement> paramElements = matMLDefinitions.getParameterElement("Reference Temperature");
					// Assumes matMLDefinitions has a "Reference Temperature" parameter entry. An
					// empty list makes get(0) throw, and start then returns "Export failed ...".
					MatMLParameterValueElement paramElement = paramElements.get(0);
					paramElement.isDefined=false;
				}				
				
				// Case Coefficient of Thermal Expansion, Reference Temperature and not Material Property
				if (coefficientOfThermalExpansionFlag && referenceTemperatureFlag && !materialPropertyFlag)
				{	
					// Handle parameter Material Property (defined parameter)
					List<MatMLParameterValueElement> paramElements = matMLDefinitions.getParameterElement("Material Property");
					// Assumes a "Material Property" parameter entry, with the same failure path as
					// above.
					MatMLParameterValueElement paramElement = paramElements.get(0);
							
					// Set special value for Material Property
					MatMLParameterDoubleValues doubleValues = new MatMLParameterDoubleValues();
					doubleValues.mds4Value = "Coefficient of Thermal Expansion";
					doubleValues.parameterId = "Material Property";

					// Set values in intermediate object
					paramElement.setValues(doubleValues);
					paramElement.setDoubleValues(doubleValues);
															
					// Set isDefined to true
					paramElement.isDefined=true;
				}	
				// end Handle special cases
						
				
				//------------------------------------------------------
				// Update document and output values of matMLDefinitions Map
				//------------------------------------------------------
				List<MatMLPropertyElement> definedProperties = matMLDefinitions.getDefinedProperties();
				
				for ( MatMLPropertyElement definedProperty : definedProperties ) {
					definedProperty.toXML(document, loBulkDetails, loElementMetaData);
				}

				
				/////////////////////////////////
				// add the BulkDetails to the Material element
				/////////////////////////////////
				loElementMaterial.appendChild(loBulkDetails);

				/////////////////////////////////
				// add the element to the root element
				/////////////////////////////////
				rootObject.appendChild(loElementMaterial);
				// appendChild followed by insertBefore moves the same node to the front, because a
				// DOM node has only one parent. Each new Material therefore ends up ahead of the
				// Materials added before it. Example: with existing content [Metadata] and
				// materials A then B, the root becomes [B, A, Metadata].
				if (newExportFile == false)
				{
					// put this record into the beginning for correct order (<Material> should be the first tag before <Metadata>)
					rootObject.insertBefore(loElementMaterial,rootObject.getFirstChild());
				}
			}// for materials
			
			// add the Metadata element to the root element after all Materials
			if (newExportFile == true)
			{
				rootObject.appendChild(loElementMetaData);
			}


			System.out.println(getStringFromXML(rootObject));

			// A new file is written through the DOM LS serializer. An updated file is written from
			// the string made by the subclass.
			if (newExportFile == true)
			{
				prettyPrintWithDOM3LS(document,meExportPath);
				return "Export ok ...";
			}
			else
			{
				if (!writeResultOfDb(getStringFromXML(rootObject),meExportPath)) return "Export failed ...";
				return "Export ok ...";
			}
		} 
		catch (Exception ex) {
			ex.printStackTrace();
			return "Export failed ...";
		}
	}
	
	//prints XML file to file system
	private void prettyPrintWithDOM3LS(Document document, String paFileName) throws IOException
	{
		DOMImplementation implementation = null;
		DOMImplementationLS implsLS = null;
		
		// get an instance of the implementation
		 implementation = document.getImplementation();
 
		 // check if the implementation supports "LS 3.0"
		 if (implementation.hasFeature("LS", "3.0") && implementation.hasFeature("Core", "2.0")) 
		 {
			 // obtain an instance of the interface "DOMImplementationLS"
			 implsLS = (DOMImplementationLS) implementation.getFeature("LS", "3.0");
 
			 LSSerializer serializer = implsLS.createLSSerializer();

			 // check if the serializer can set the given parameter to the given value
			 DOMConfiguration domConfig = serializer.getDomConfig();
			 if (domConfig.canSetParameter("format-pretty-print", Boolean.TRUE)) 
			 {
				 // set a parameter to a requested value
				 serializer.getDomConfig().setParameter("format-pretty-print", Boolean.TRUE);
 
				 LSOutput lsOutput = implsLS.createLSOutput();
				 lsOutput.setEncoding("UTF-8");

				 // The file is opened only after the serializer checks pass, so a failed check
				 // leaves the target untouched.
				 FileOutputStream loFstream = new FileOutputStream(paFileName); 
				 try {
				 lsOutput.setByteStream(loFstream);
				 
				 serializer.write(document, lsOutput);
				 } finally {
				 loFstream.close();
				 }
			 }
			 else 
			 {
				 throw new RuntimeException("DOMConfiguration 'format-pretty-print' parameter isn't settable.");
			 }
		} 
		else 
		{
		 throw new RuntimeException("DOM 3.0 LS and/or DOM 2.0 Core not supported.");
		}		

	}
	
	//----------------------------------------------------------------------------
	//-----	 end Main 
	//----------------------------------------------------------------------------


	// Write paContent to the file paFileName
	protected boolean writeResultOfDb(String paContent, String paFileName) {
		try {
			// FileWriter uses the platform default charset, not the UTF-8 set for the
			// pretty-printed output.
			FileWriter loFstream = new FileWriter(paFileName);
			BufferedWriter out = new BufferedWriter(loFstream);
			try {
				out.write(paContent);
			} finally {
				out.close();
			}
			return true;
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}			
	}

	
	// Returns the xml of the given element as a string
	abstract protected String getStringFromXML(Element rootElement);

	// Transform the current result of database with the specified xsl stylesheet
	private boolean transformFile(String paInputString, String paStyleSheet, String paOutputFile) {

		try {
			/*
			 * Review stylesheet file
			 */
			readFile(paStyleSheet);
			/*
			 * Write result of db in file
			 */
			writeResultOfDb(paInputString,"C:\\TEMP\\ResultOfDb.xml");

			Source loXmlInput = new StreamSource(new File("C:\\TEMP\\ResultOfDb.xml"));
			Source loXsl = new StreamSource(
					new File(paStyleSheet));

			Result loXmlOutput = new StreamResult(new File(paOutputFile));

			/*
			 * Do the transformation
			 */
			Transformer loTransformer = TransformerFactory.newInstance()
			.newTransformer(loXsl);
			loTransformer.transform(loXmlInput, loXmlOutput);

			return true;
		} 
		catch (TransformerException e) {
			e.printStackTrace();
			return false;
		} 
		catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}

	}

	/**
	 * Read file content
	 * 
	 * @param filename
	 *            to read
	 * @return all content from file
	 * @throws IOException
	 */
	private static String readFile(String filename) throws IOException {
		// Every line, the last one included, ends with the system line separator. Errors give ""
		// instead of the declared IOException.
		try {
			String lineSep = System.getProperty("line.separator");

			BufferedReader br = new BufferedReader(new FileReader(filename));
			String nextLine = "";
			StringBuffer sb = new StringBuffer();
			while ((nextLine = br.readLine()) != null) {
				sb.append(nextLine);
				sb.append(lineSep);
			}

			return sb.toString();
		} catch (Exception ex) {
			ex.printStackTrace();
			return "";
		}
	}

	/**
	 * Builds <PropertyData property=paId><Data format=paFormat>paValue</Data></PropertyData>. It
	 * uses the member document, so start must already have set it.
	 */
	protected Element createPropertyData(String paId, String paValue, String paFormat) {
		Element loPropertyData = document.createElement("PropertyData");

		try {
			// property
			loPropertyData.setAttribute("property",paId);

			Element loData = document.createElement("Data");

			// format
			loData.setAttribute("format",paFormat);

			loData.setTextContent(paValue);
			loPropertyData.appendChild(loData);
			return loPropertyData;
		} catch (Exception ex) {
			ex.printStackTrace();
			return loPropertyData;
		}
	}

	// Checks whether the id of paPropertieDetails already exists in paMetaData
	protected boolean checkMetaDataExists(Element paMetaData,
			Element paPropertieDetails) {
		// Searches PropertyDetails at any depth under paMetaData. Ids must match exactly and
		// case-sensitively. Errors report the element as absent.
		try {

			boolean loExists = false;

			NodeList loNodeListPropertiesDetails = paMetaData
			.getElementsByTagName("PropertyDetails");
			for (int i = 0; i < loNodeListPropertiesDetails.getLength(); i++) {
				Element loElementPropertiesDetails = (Element) loNodeListPropertiesDetails
				.item(i);

				String loExistingId = loElementPropertiesDetails
				.getAttribute("id");
				String loNewId = paPropertieDetails.getAttribute("id");

				if (loExistingId.equals(loNewId)) {
					loExists = true;
					break;
				}
			}

			return loExists;

		} catch (Exception ex) {
			ex.printStackTrace();

			return false;
		}
	}
	
	/*
	 * This method should be overridden by subclass to export unit
	 */
	protected void exportUnit(String parametername) {
		
	}
	
	/*
	 * This method should be overridden by subclass to export value
	 */
	protected void exportValue(String value,String unit) {
		
	}
	
	/*
	 * this method should be overriden by subclass to export name
	 */
	protected void exportName(String parametername) {
		
	}
	
	
}
