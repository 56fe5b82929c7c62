/*
 * Converts a MatML XML document into the shared MaterialCatalog. read unmarshals the stream with
 * JAXB. processInputMatml then fills id-keyed maps from the metadata (property, substance and
 * parameter details) before it walks the materials, because processMaterials resolves every
 * reference through those maps. Each material's class paths become a MaterialClass tree via
 * readMaterialClass, each PropertyData entry becomes a string, double, ranged double or
 * smart-table curve property, and each SubstanceData entry becomes a composition relation.
 * parseData returns a String, Double or array, and that runtime type picks the property kind; the
 * maps are reader fields that no shown code clears.
 */
package com.teamcenter.rac.imm.io.core.commonReaders;

import com.teamcenter.rac.imm.io.core.datamodel.Mat1Substance;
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
import com.teamcenter.rac.imm.io.matml.BulkDetails;
import com.teamcenter.rac.imm.io.matml.DataFormat;
import com.teamcenter.rac.imm.io.matml.MatMLDoc;
import com.teamcenter.rac.imm.io.matml.Material;
import com.teamcenter.rac.imm.io.matml.ParameterDetails;
import com.teamcenter.rac.imm.io.matml.ParameterValue;
import com.teamcenter.rac.imm.io.matml.PropertyData;
import com.teamcenter.rac.imm.io.matml.PropertyDetails;
import com.teamcenter.rac.imm.io.matml.SourceDetails;
import com.teamcenter.rac.imm.io.matml.SubstanceData;
import com.teamcenter.rac.imm.io.matml.SubstanceDetails;
import com.teamcenter.rac.imm.io.matml.Unit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;

public class MatMLReader extends AbstractCatalogReader {
    private static final Logger LOGGER = Logger.getLogger(MatMLReader.class.getCanonicalName());
    /**
     * Descriptors keyed by the MatML id, filled from both PropertyDetails and ParameterDetails, so
     * property data and parameter values are resolved through this one map.
     */
    Map<String, PropertyDescriptor> propertyDescriptors = new HashMap<String, PropertyDescriptor>();
    /**
     * Substances keyed by the MatML SubstanceDetails id, filled before materials are processed so
     * SubstanceData entries can find their substance.
     */
    Map<String, Mat1Substance> substances = new HashMap<String, Mat1Substance>();
    /**
     * Smart table descriptors keyed by "<y name> Vs <x name> (Table)", so materials with the same
     * y and x pair share one descriptor in the catalog.
     */
    Map<String, SmartTablePropertyDescriptor> localSmartTablePropDescriptorList = new HashMap<String, SmartTablePropertyDescriptor>();

    /**
     * The three constructor values are stamped unchanged on every material or substance this
     * reader creates: type and prefix on materials, substanceType on substances.
     */
    private String materialType;
    private String substanceType;
    private String materialPrefix;

    public MatMLReader(MaterialCatalog catalog, String materialType, String substanceType, String materialPrefix) {
        super(catalog);
        this.materialType = materialType;
        this.substanceType = substanceType;
        this.materialPrefix = materialPrefix;
    }

    /**
     * Splits the element text on the delimiter and returns a trimmed String or a Double for a
     * single value, or an array for several values; the runtime type of the result decides which
     * property processMaterials builds.
     */
    private Object parseData(String elementText, DataFormat format, String delimiter, String quote) throws MDSException {
        String[] values = null;
        if (quote != null) {
            // The lookahead splits only on a delimiter followed by an even number of quote
            // characters, so a delimiter inside a quoted value stays inside the value.
            String q = "\\" + quote;
            // Example: text a,"b,c",d with delimiter , and quote " splits into a, "b,c" and d; the
            // quote characters stay in the values.
            values = elementText.split("(?:" + delimiter + ")(?=(?:[^" + q + "]*" + q + "[^" + q + "]*" + q + ")*[^" + q + "]*$)");
        } else {
            // The delimiter goes into String.split as a regular expression, so characters such as
            // | or . take their regex meaning.
            values = elementText.split(delimiter);
        }

        // A single value is trimmed here; for any non-string format it is read as a number, with a
        // comma taken as the decimal mark, so "2,5" becomes 2.5.
        if (values.length == 1) {
            // only one value found
            values[0] = values[0].trim();
            if (format == DataFormat.STRING) {
                return values[0];
            } else {
                try {
                    return Double.parseDouble(values[0].replace(',', '.'));
                } catch (NumberFormatException e) {
                    // A single value that is not a number falls through to the loop below as a
                    // one-element array: MIXED format then returns that string inside an Object
                    // array, any other format throws MDSException.
                    e.printStackTrace();
                }
            }
        } else if (format == DataFormat.STRING) {
            // Several string values come back as a String array, which is still an Object array,
            // so callers take their array branch; its elements are not Doubles, so they never
            // match a ranged value.
            return values;
        }
        // multiple values found
        Object[] result = new Object[values.length];
        for (int i = 0; i < values.length; i++) {
            try {
                // Example: "10;20" with delimiter ; gives Object[]{10.0, 20.0}; each value is
                // trimmed and its comma turned into a dot before parsing.
                result[i] = Double.parseDouble(values[i].trim().replace(',', '.'));
            } catch (NumberFormatException e) {
                // One non-numeric entry fails the whole text unless the format is MIXED.
                if (format != DataFormat.MIXED) {
                    throw new MDSException("Could not parse multi valued data", e);
                }
                // The kept string is the untrimmed split piece, unlike the numeric entries.
                result[i] = values[i]; // keep string if format is mixed
            }
        }
        return result;
    }


    /**
     * Details must be read before materials, since processMaterials looks up descriptors and
     * substances by id; parameter details run after property details, so a parameter sharing a
     * property id replaces that descriptor in the map.
     */
    private void processInputMatml(MatMLDoc matmlDoc) throws MDSException {
        processPropertyDetails(matmlDoc.getMetadata().getPropertyDetails());
        processSubstanceDetails(matmlDoc.getMetadata().getSubstanceDetails(), substanceType);
        processParameterDetails(matmlDoc.getMetadata().getParameterDetails());

        processMaterials(matmlDoc.getMaterial());

    }

    private void processMaterials(List<Material> materialList) throws MDSException {
        // Each MatML Material yields one catalog material; the catalog entry is added before its
        // fields are filled, so it stays in the catalog even if some property entries fail later.
        for (Material m : materialList) {
            // we expect always one Material (=Bulk Object)
            BulkDetails bulkDetails = m.getBulkDetails();

            // create Material
            com.teamcenter.rac.imm.io.core.datamodel.Material material = new com.teamcenter.rac.imm.io.core.datamodel.Material();
            material.setMaterialType(materialType);
            material.setIdPrefix(materialPrefix);
            material.setCatalog(getCatalog());
            getCatalog().getMaterials().add(material); //add Materials to catalog

            // Material Classes
            for (com.teamcenter.rac.imm.io.matml.Class clazz : bulkDetails.getClazz()) {
                // Class paths go through readMaterialClass, which reuses classes already in the
                // catalog, so materials with the same path share one MaterialClass object.
                material.getMaterialClasses().add(readMaterialClass(clazz.getName().getValue()));
            }

            // set some necessary fields
            material.setCreateNewRevision(true);
            String name = bulkDetails.getName().getValue();
            material.setName(name);

            String externalIdentifier = bulkDetails.getExternalIdentifier();
            // The external identifier is the identity when it has any non-blank text; otherwise
            // the material name is used, e.g. a blank identifier and name "PA6" give identity
            // "PA6".
            if (externalIdentifier != null && !externalIdentifier.trim().isEmpty()) {
                material.setData_identity(externalIdentifier);
            } else {
                material.setData_identity(name);
            }

            String notes = bulkDetails.getNotes();
            material.setDescription(notes);

            try {
                // The source name comes from the referenced SourceDetails when present; otherwise
                // the fixed source "MATML" is set.
                if (bulkDetails.getSource() != null && bulkDetails.getSource().getSource() != null) {
                    material.setData_source(((SourceDetails) bulkDetails.getSource().getSource()).getName().getValue());
                } else {
                    material.setData_source("MATML");
                }
            } catch (Exception e) {
                // A failure here is only printed; the material keeps no data source and processing
                // of its properties goes on.
                System.err.println("Problem with sourceDetails:" + bulkDetails.toString());
            }

            // process PropertyData
            for (PropertyData pd : bulkDetails.getPropertyData()) {
                try {
                    // Each PropertyData is parsed with its own delimiter and quote; the data's
                    // format drives parseData.
                    Object data = parseData(pd.getData().getValue(), pd.getData().getFormat(), pd.getDelimiter(), pd.getQuote());
                    // if param value, is it a reference value (only constant)? Then set the values in the property
                    boolean hasParamValue=false,hasRefVals=false,hasOnlyRefVals=true;
                    if (pd.getParameterValue().size() > 0) {
                        hasParamValue=true;
                        for(ParameterValue paramVal : pd.getParameterValue()){
                            // Boolean.parseBoolean is true only for the text "true" in any case;
                            // null or any other text counts as a non-reference parameter.
                            boolean refVal = Boolean.parseBoolean(paramVal.isreferenceparam());
                            if (refVal) {
                                hasRefVals=true;
                            } else {
                                hasOnlyRefVals=false;
                            }
                        }
                    }
                    BaseProperty property = null;
                    // property is an array
                    if (data instanceof Object[]) {
                        Object[] dataArr = (Object[]) data;
                        // Two numbers form a min/max range only when no parameter varies them;
                        // e.g. "10;20" with no parameter values gives value 10 and value2 20,
                        // while the same data with a non-reference parameter becomes a curve
                        // below.
                        if (dataArr.length == 2 && dataArr[0] instanceof Double && dataArr[1] instanceof Double && (!hasParamValue || (hasRefVals && hasOnlyRefVals))) {
                            // ranged value
                            DoubleProperty doubleProperty = new DoubleProperty();
                            property = doubleProperty;
                            doubleProperty.setValue((Double) dataArr[0]);
                            doubleProperty.setValue2((Double) dataArr[1]);
                        } else {
                            // Arrays that neither form a range nor carry a non-reference parameter
                            // (for example three numbers with no parameters) leave property null,
                            // so nothing is added for that entry.
                            if(hasParamValue && !hasOnlyRefVals) { // smart table property (curve)
                                List<Double> listX = new ArrayList<Double>(dataArr.length), listY=null;
                                PropertyDescriptor absPdX=null, absPdY=null;
                                Vector<BaseProperty> curvesList = new Vector<BaseProperty>();
                                // The x descriptor is found by the id of the PropertyDetails that
                                // the PropertyData refers to.
                                PropertyDetails pdetails= (PropertyDetails)pd.getProperty();
                                absPdX = propertyDescriptors.get(pdetails.getId());
                                // Entries that are not Doubles are logged and dropped, so listX
                                // can be shorter than the data array.
                                for (Object dObj : dataArr) { //should be in the form of Double, the smartCurve x horizontal
                                    if (dObj instanceof Double) {
                                        listX.add((Double) dObj);
                                    } else {
                                        LOGGER.log(Level.WARNING, "Could not convert " + dObj.toString());
                                    }
                                }

                                // Only the first parameter value supplies the y values and the y
                                // descriptor, whose description is replaced by that parameter's
                                // notes.
                                if (pd.getParameterValue().size() > 0) { // the first param value holds the y values
                                    Object dataY = parseData(pd.getParameterValue().get(0).getData().getValue(), pd.getParameterValue().get(0).getFormat(), pd.getDelimiter(), pd.getQuote());
                                    ParameterDetails parameterDetails = (ParameterDetails) pd.getParameterValue().get(0).getParameter();
                                    absPdY = propertyDescriptors.get(parameterDetails.getId());//find the yx unit
                                    absPdY.setDescription(parameterDetails.getNotes());//description of the smart table will be taken from notes of parameterDetails

                                    if (dataY instanceof Object[] ) {
                                        Object[] dataArrY = (Object[]) dataY;
                                        listY = new ArrayList<Double>(dataArrY.length);
                                        for (Object dObj : dataArrY) {//should be in the form of Double, the smartCurve y vertical
                                            if (dObj instanceof Double) {
                                                listY.add((Double) dObj);
                                            } else {
                                                LOGGER.log(Level.WARNING, "Could not convert " + dObj.toString());
                                            }
                                        }
                                    }else if (dataY instanceof String){
                                        listY = new ArrayList<Double>(1);
                                        // A non-numeric single y value becomes one y value of 0.0.
                                        listY.add(0.0);//the y value is not read as constant value
                                    }else if (dataY instanceof Double){
                                        listY = new ArrayList<Double>(1);
                                        listY.add((Double) dataY);
                                    }
                                }


                                // A curve is built only when both descriptors are single
                                // descriptors; otherwise property stays null and the entry adds
                                // nothing to the material.
                                if((absPdX instanceof  SinglePropertyDescriptor) && (absPdY instanceof  SinglePropertyDescriptor)) {// a list property case
                                    SinglePropertyDescriptor pdX = (SinglePropertyDescriptor) absPdX;
                                    SinglePropertyDescriptor pdY = (SinglePropertyDescriptor) absPdY;

                                    String nameX = pdX.getObjectName();
                                    //Properties of the property
                                    List<String> ls = pd.getQualifier();//qualifier of properyData is used for x descriptor
                                    try {
                                        // The first qualifier, trimmed, replaces the x
                                        // descriptor's name in the table and curve names; any
                                        // error reading it keeps the descriptor name.
                                        if (ls != null && ls.size() > 0) {
                                            nameX = ls.get(0).trim();
                                        }
                                    }catch (Exception e){}
                                    String nameY = pdY.getObjectName();

                                    // The cache key uses both the y and the x name, like the
                                    // descriptor name, so each y and x pair gets its own
                                    // descriptor with its own name and x unit.
                                    SmartTablePropertyDescriptor smartTablepd = localSmartTablePropDescriptorList.get(nameY + " Vs " + nameX + " (Table)");
                                    // Example: y "Stress" and x "Temperature" give descriptor name
                                    // "Stress Vs Temperature" and cache key "Stress Vs Temperature
                                    // (Table)"; a later material with the same pair reuses this
                                    // descriptor and does not add it to the catalog again.
                                    if (smartTablepd == null) { // smartTable not created yet for a Property
                                        smartTablepd = new SmartTablePropertyDescriptor();
                                        smartTablepd.setName(nameY + " Vs " + nameX);
                                        smartTablepd.setRealName(nameY);
                                        smartTablepd.setDescription(pdY.getDescription());
                                        smartTablepd.setUnitXAliasName(pdX.getUnitAliasName());
                                        smartTablepd.setUnitYAliasName(pdY.getUnitAliasName());
                                        // The second description set wins, so the table descriptor
                                        // takes the y descriptor's description, which now holds
                                        // the first parameter's notes.
                                        smartTablepd.setDescription(absPdY.getDescription());
                                        getCatalog().getPropertyDescriptors().add(smartTablepd);//add the smart table property descriptor to catalog
                                        localSmartTablePropDescriptorList.put(nameY + " Vs " + nameX + " (Table)", smartTablepd);//cache the created smart table descriptor
                                    }
                                    // Each PropertyData entry gets its own table property holding
                                    // exactly one curve.
                                    SmartTableProperty smarttableprop = new SmartTableProperty();
                                    smarttableprop.setPropertyDescriptor(smartTablepd);//set the smart table property descriptor
                                    smarttableprop.setName(nameY + " Vs " + nameX);//set the property name
                                    smarttableprop.setDescription(pd.getParameterValue().get(0).getNotes());//set the table property description to the description of first param value (absY)

                                    SmartCurveProperty smartCurve = new SmartCurveProperty();
                                    // x and y arrays are copied as read, so their lengths need not
                                    // match, e.g. five x values against one y value from a
                                    // constant parameter.
                                    smartCurve.setxValues(listX.toArray(new Double[0]));
                                    smartCurve.setyValues(listY.toArray(new Double[0]));
                                    smartCurve.setName("SmartCurve");
                                    smartCurve.setOwningSmartTable(smarttableprop);
                                    smartCurve.setUnitOfTheImportedXValues(pdX.getUnitAliasName());
                                    smartCurve.setUnitOfTheImportedYValues(pdY.getUnitAliasName());
                                    curvesList.add(smartCurve);//add one curve to the smart table
                                    //import the reference parameter values
                                    if (hasRefVals) {
                                        for (ParameterValue paramVal : pd.getParameterValue()) {
                                            try {
                                                if (Boolean.parseBoolean(paramVal.isreferenceparam())) {
                                                    // its a reference Value
                                                    Object dataRef = parseData(paramVal.getData().getValue(), paramVal.getData().getFormat(), pd.getDelimiter(), pd.getQuote());
                                                    PropertyDescriptor refParamDescriptor = null;
                                                    String descriptorStr = "";
                                                    if (paramVal.getParameter() instanceof ParameterDetails) {
                                                        descriptorStr = ((ParameterDetails) paramVal.getParameter()).getId();
                                                    } else if (paramVal.getParameter() instanceof PropertyDetails) {
                                                        descriptorStr = ((PropertyDetails) paramVal.getParameter()).getId();
                                                    }
                                                    // An empty id means the parameter was neither a
                                                    // ParameterDetails nor a PropertyDetails, and the
                                                    // value is attached without a descriptor.
                                                    if(!"".equals(descriptorStr)) {
                                                        refParamDescriptor = propertyDescriptors.get(descriptorStr);
                                                    }
                                                    if (dataRef instanceof String) {
                                                        StringProperty refParamString = new StringProperty();
                                                        refParamString.setValue((String) dataRef);
                                                        refParamString.setDescription(paramVal.getNotes());
                                                        if (refParamDescriptor != null) {
                                                            refParamString.setPropertyDescriptor(refParamDescriptor);
                                                        }
                                                        (smartCurve.getRefParameters()).add(refParamString); //reference values are added to the smartCurve refParams
                                                    } else if (dataRef instanceof Double) {
                                                        DoubleProperty refParamDouble = new DoubleProperty();
                                                        refParamDouble.setValue((Double) dataRef);
                                                        // A constant reference value is stored as a range
                                                        // with equal ends, and its unit comes from the
                                                        // descriptor's unit alias.
                                                        refParamDouble.setValue2((Double) dataRef);
                                                        refParamDouble.setDescription(paramVal.getNotes());
                                                        if (refParamDescriptor != null) {
                                                            refParamDouble.setPropertyDescriptor(refParamDescriptor);
                                                            refParamDouble.setUnitOfTheImportedValue(((SinglePropertyDescriptor) refParamDescriptor).getUnitAliasName());
                                                        }
                                                        (smartCurve.getRefParameters()).add(refParamDouble);//reference values are added to the smartCurve refParams
                                                    }

                                                }
                                            } catch (Exception e) {
                                                // A failing reference value is printed and skipped;
                                                // the other reference values and the curve are still
                                                // kept.
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    smarttableprop.setCurves(curvesList);//add the vector of curves to the smart/table
                                    property = smarttableprop;
                                }

                            }
                        }
                    } else {
                        // property is a string
                        if (data instanceof String) {
                            StringProperty stringProperty = new StringProperty();
                            property = stringProperty;
                            stringProperty.setValue((String)data);
                        } else
                            // property is a double
                        if (data instanceof Double) {
                            DoubleProperty doubleProperty = new DoubleProperty();
                            property = doubleProperty;
                            doubleProperty.setValue((Double) data);
                            doubleProperty.setValue2((Double) data);
                        }
                    }
                    // check if there is a Property Descriptor in xml
                    if(property!=null&&(property instanceof StringProperty || property instanceof DoubleProperty))//property descriptors are linked to double or strings properties
                    {
                        PropertyDetails propertyDetails = (PropertyDetails) pd.getProperty();
                        if(propertyDetails!=null) {
                            PropertyDescriptor pdtmp = propertyDescriptors.get(propertyDetails.getId());
                            // The shared descriptor's data type is overwritten from the kind of
                            // value just read, replacing the XML type set in
                            // processPropertyDetails; the last property entry using a descriptor
                            // decides it.
                            if (property instanceof StringProperty) {
                                ((SinglePropertyDescriptor) pdtmp).setDataType("String");
                            } else {
                                ((SinglePropertyDescriptor) pdtmp).setDataType("Double");
                            }
                            if (property instanceof DoubleProperty) {
                                ((DoubleProperty) property).setUnitOfTheImportedValue(((SinglePropertyDescriptor) pdtmp).getUnitAliasName());
                            }
                            property.setPropertyDescriptor(pdtmp);

                            // Reference values for curves were attached to the curve above; this
                            // handles plain or ranged values whose parameters are all reference
                            // values.
                            if (hasRefVals && hasOnlyRefVals) {// other cases treated above
                                for( ParameterValue paramVal : pd.getParameterValue()){
                                    try {
                                        // Each reference value is parsed with the delimiter and
                                        // quote of the owning PropertyData, not its own.
                                        Object dataRef = parseData(paramVal.getData().getValue(), paramVal.getData().getFormat(), pd.getDelimiter(), pd.getQuote());
                                        Object refParamDetails = paramVal.getParameter();
                                        PropertyDescriptor refParamDescriptor = null;
                                        if (refParamDetails instanceof ParameterDetails) {
                                            refParamDescriptor = propertyDescriptors.get(((ParameterDetails) refParamDetails).getId());
                                        } else if (refParamDetails instanceof PropertyDetails) {
                                            refParamDescriptor = propertyDescriptors.get(((PropertyDetails) refParamDetails).getId());
                                        }
                                        if(dataRef instanceof String){
                                            StringProperty refParamString = new StringProperty();
                                            refParamString.setValue((String) dataRef);
                                            refParamString.setDescription(paramVal.getNotes());
                                            if (refParamDescriptor != null) {
                                                refParamString.setPropertyDescriptor(refParamDescriptor);
                                            }
                                            if (property instanceof StringProperty) {
                                                ((StringProperty) property).getRefParameters().add(refParamString);
                                            } else if (property instanceof DoubleProperty) {
                                                ((DoubleProperty) property).getRefParameters().add(refParamString);
                                            }
                                        }else if (dataRef instanceof Double){
                                            DoubleProperty refParamDouble = new DoubleProperty();
                                            refParamDouble.setValue((Double) dataRef);
                                            refParamDouble.setValue2((Double) dataRef);
                                            refParamDouble.setDescription(paramVal.getNotes());
                                            if (refParamDescriptor != null) {
                                                refParamDouble.setPropertyDescriptor(refParamDescriptor);
                                                refParamDouble.setUnitOfTheImportedValue(((SinglePropertyDescriptor)refParamDescriptor).getUnitAliasName());
                                            }
                                            if (property instanceof StringProperty) {
                                                ((StringProperty) property).getRefParameters().add(refParamDouble);
                                            } else if (property instanceof DoubleProperty) {
                                                ((DoubleProperty) property).getRefParameters().add(refParamDouble);
                                            }
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // The descriptor is added to the catalog once for each property entry
                            // that uses it.
                            getCatalog().getPropertyDescriptors().add(pdtmp); //add created property descriptors to catalog
                            if (property.getPropertyDescriptor() != null) {
                                // The property takes the descriptor's object name, which the
                                // version check below relies on.
                                property.setName(property.getPropertyDescriptor().getObjectName());
                            }
                        }
                        // The notes are set even when the entry names no PropertyDetails.
                        property.setDescription(pd.getNotes());
                    }
                    if (property != null) {
                        material.getProperties().add(property);
                        try {
                            // A string property named "version" in any case also sets the
                            // material's data version; a null name throws and is ignored.
                            if (property instanceof StringProperty && property.getName().equalsIgnoreCase("version")) {
                                StringProperty sp = (StringProperty) property;
                                String version = sp.getValue();
                                material.setData_version(version);
                            }
                        } catch (Exception e) {
                        }
                    }
                } catch (Exception e) {
                    // A failing PropertyData entry is printed and skipped; the remaining entries
                    // and the material are kept.
                    e.printStackTrace();
                }
            }

            // process SubstanceData
            for (SubstanceData sd : bulkDetails.getSubstanceData()) {
                try {
                    // Substance data is parsed like property data; only Double results set a
                    // composition.
                    Object data = parseData(sd.getData().getValue(), sd.getData().getFormat(), sd.getDelimiter(), sd.getQuote());

                    // create relation object
                    Mat1SubstanceRelation substanceRelation = new Mat1SubstanceRelation();

                    // substance data is an array of double eg. range values
                    if (data instanceof Object[]) {
                        Object[] dataArr = (Object[]) data;
                        // Example: "5;10" gives composition 5 and max composition 10; arrays of
                        // any other shape leave both unset, yet the relation is still added.
                        if (dataArr.length == 2 && dataArr[0] instanceof Double && dataArr[1] instanceof Double) {
                            // ranged value
                            substanceRelation.setMat1composition((Double) dataArr[0]);
                            substanceRelation.setMat1max_composition((Double) dataArr[1]);
                        }
                    } else
                    // property is a double
                    if (data instanceof Double) {
                        // single value
                        substanceRelation.setMat1composition((Double) data);
                        // A single value sets both ends of the composition range to the same
                        // number.
                        substanceRelation.setMat1max_composition((Double) data);
                    }
                    SubstanceDetails substanceDetails = (SubstanceDetails) sd.getProperty();
                    if (substanceDetails != null) {
                        // The substance comes from the map filled by processSubstanceDetails; an
                        // id not in that map gives a relation with a null substance.
                        substanceRelation.setMat1Substance(substances.get(substanceDetails.getId()));
                    }
                    material.getSubstances().add(substanceRelation);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } // end of processMaterials

    }

    /**
     * Builds one single descriptor per ParameterDetails, with name, unit alias and notes, and
     * stores it under the parameter id in the descriptor map.
     */
    private void processParameterDetails(List<ParameterDetails> parameterDetails) {
        for (ParameterDetails details : parameterDetails) {
            try {
                SinglePropertyDescriptor pd = new SinglePropertyDescriptor();
                pd.setName(details.getName().getValue());
                // Example: units with parts "N" and "m" with power "-2" give unit alias "Nm^-2";
                // the units name set first is always replaced by this joined text.
                if (details.getUnitless() == null && details.getUnits() != null) {
                    pd.setUnitAliasName(details.getUnits().getName());
                    StringBuilder unitSB = new StringBuilder();
                    for (Unit unit : details.getUnits().getUnit()) {
                        unitSB.append(unit.getName());
                        if (unit.getPower() != null) {
                            unitSB.append("^");
                            unitSB.append(unit.getPower());
                        }
                    }
                    // not clear, where to save the power
                    // units and unit cannot be imported,only unit is considered and fill unitaliasname with the whole string of unit and power
                    pd.setUnitAliasName(unitSB.toString());
                }
                pd.setDescription(details.getNotes());
                propertyDescriptors.put(details.getId(), pd);
            } catch (Exception e) {
                // A failing parameter is printed with its stack trace and left out of the map, so
                // later lookups of its id find nothing.
                System.err.println("Problem in parameterDetail:" + details.getId() + ".\n");
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds one single descriptor per PropertyDetails; the XML type goes into both data type and
     * category, though processMaterials may later overwrite the data type.
     */
    private void processPropertyDetails(List<PropertyDetails> propertyDetails) {
        for (PropertyDetails details : propertyDetails) {
            try {
                SinglePropertyDescriptor pd = new SinglePropertyDescriptor();
                pd.setName(details.getName().getValue());
                pd.setDataType(details.getType());

                // A unit is taken only when the property is not marked unitless and has units; the
                // alias is built as in processParameterDetails.
                if (details.getUnitless() == null && details.getUnits() != null) {
                    pd.setUnitAliasName(details.getUnits().getName());
                    StringBuilder unitSB = new StringBuilder();
                    for (Unit unit : details.getUnits().getUnit()) {
                        unitSB.append(unit.getName());
                        if (unit.getPower() != null) {
                            unitSB.append("^");
                            unitSB.append(unit.getPower());
                        }
                    }
                    // not clear, where to save the power
                    // units and unit cannot be imported,only unit is considered and fill unitaliasname with the whole string of unit and power
                    pd.setUnitAliasName(unitSB.toString());
                }

                pd.setDescription(details.getNotes());

                // add property type as category
                pd.setCategory(details.getType());

                propertyDescriptors.put(details.getId(), pd);
            } catch (Exception e) {
                // Only a message is printed; the property id stays out of the map.
                System.err.println("Problem in propertyDetail:" + details.getId() + ".\n");
            }
        }
    }

    /**
     * Creates one substance per SubstanceDetails, adds it to the catalog and stores it by id for
     * the SubstanceData lookups in processMaterials.
     */
    private void processSubstanceDetails(List<SubstanceDetails> substanceDetails, String substanceType) {
        for (SubstanceDetails details : substanceDetails) {
            try {
                Mat1Substance sd = new Mat1Substance();
                sd.setName(details.getName().getValue());
                sd.setCas(details.getCasNumber());
                sd.setSubstanceType(substanceType);
                if (details.getUnitless() == null && details.getUnits() != null) {
                    // Substances keep only the units name; the individual unit parts and powers
                    // are not read.
                    sd.setUnit(details.getUnits().getName());
                }
                sd.setDescription(details.getNotes());
                getCatalog().getSubstanceDescriptors().add(sd);
                substances.put(details.getId(), sd);
            } catch (Exception e) {
                System.err.println("Problem in substanceDetails:" + details.getId() + ".\n");
            }
        }
    }

    /**
     * Only the catalog's materials are cleared; descriptors, substances and classes already in the
     * catalog or in this reader's maps are kept.
     */
    @Override
    public MaterialCatalog read(File file) throws FileNotFoundException, MDSException {
        //reset import before import
        getCatalog().getMaterials().clear();
        // The stream opened here is closed by the InputStream overload on both success and
        // failure.
        return read(new FileInputStream(file));
    }

    @Override
    public MaterialCatalog read(InputStream inputStream) throws MDSException {

        try {
            long start = System.currentTimeMillis();
            // A new JAXB context is built on every call and the whole document is unmarshalled
            // before any conversion starts.
            JAXBContext context = JAXBContext.newInstance(MatMLDoc.class);
            MatMLDoc matmlDoc = (MatMLDoc) context.createUnmarshaller().unmarshal(inputStream);
            long afterParsing = System.currentTimeMillis();
            LOGGER.log(Level.INFO, "Parsing took {0} ms", Long.valueOf(afterParsing - start));

            processInputMatml(matmlDoc);

            long afterConverting = System.currentTimeMillis();
            LOGGER.log(Level.INFO, "Converting took {0} ms", Long.valueOf(afterConverting - afterParsing));

            // check if materials already exist
            getCatalog().checkMaterialExists();
            long afterCheckMaterials = System.currentTimeMillis();
            LOGGER.log(Level.INFO, "checkMaterialExists took {0} ms", Long.valueOf(afterCheckMaterials - afterConverting));
            long afterCheckAttaches = System.currentTimeMillis();
            LOGGER.log(Level.INFO, "checkMaterialAttaches took {0} ms", Long.valueOf(afterCheckAttaches - afterCheckMaterials));

            getCatalog().IsCreated();
            inputStream.close();
        } catch (Exception e) {
            // The stream is closed before rethrowing; any failure, including an MDSException from
            // conversion, is rethrown wrapped as "Could not parse XML".
            try {
                inputStream.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
            throw new MDSException("Could not parse XML",e);
        }
        return getCatalog();
    }

    /**
     * Resolves a "|" separated class path such as "Metals|Steel" to its MaterialClass, creating
     * each missing level with the previous level as parent and registering it in the catalog under
     * its path prefix.
     */
    private MaterialClass readMaterialClass(String input) {
        MaterialClass currentWorkingItem = null;
        MaterialClass currentParent = null;
        Map<String, MaterialClass> currentList = getCatalog().getMaterialClasses();

        // String.split drops trailing empty tokens, so "Metals|" gives only "Metals" and returns
        // the "Metals" class.
        String tokens[] = input.split("\\|");
        // try if it already exists
        MaterialClass fullClass = currentList.get(input);
        if (fullClass != null) {
            return fullClass;
        } else {
            int nextPos = 0;
            for (String token : tokens) {
                int tokenPos = nextPos;
                // nextPos skips the token and its separator; for "Metals|Steel" the tokens start
                // at 0 and 7, giving prefixes "Metals" and "Metals|Steel".
                nextPos = tokenPos + token.length() + 1;
                currentWorkingItem = currentList.get(input.substring(0, tokenPos + token.length()));
                // if current Token is blank Skip token
                if (currentWorkingItem == null && !token.trim().isEmpty()) {
                    currentWorkingItem = new MaterialClass();
                    currentWorkingItem.setName(token);
                    currentWorkingItem.setClassPath(input.substring(0, tokenPos + token.length()));
                    currentWorkingItem.setParent(currentParent);
                    currentWorkingItem.setCatalog(getCatalog());
                    currentList.put(currentWorkingItem.getClassPath(), currentWorkingItem);
                }
                currentParent = currentWorkingItem;
            }
        }
        // The deepest resolved level is returned, which is null when the last token is blank and
        // its prefix is not in the catalog.
        return currentWorkingItem;
    }

}
