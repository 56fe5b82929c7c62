/*
 * Converts XML material data, unmarshalled with JAXB into VDA231200 objects, into the reader's
 * MaterialCatalog. read accepts either a whole VDA231200 root or a single VDA231200Entry and hands
 * the entries to processInputVda, which handles each entry in three steps. processPropertyDetails
 * registers descriptors and substances, processPropertyData turns value lines into substance
 * relations, scalar properties or smart tables grouped by source entry id, and processMaterial
 * merges those groups into one Material appended to the catalog. The descriptor and substance maps
 * last as long as the reader, while the per-source map is cleared before each entry.
 */
package com.teamcenter.rac.imm.io.core.commonReaders;

import com.teamcenter.rac.imm.io.core.datamodel.Mat1Substance;
import com.teamcenter.rac.imm.io.core.datamodel.Material;
import com.teamcenter.rac.imm.io.core.datamodel.MaterialCatalog;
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

import de.selvovan.vda.MaterialEntry;
import de.selvovan.vda.Properties;
import de.selvovan.vda.Property;
import de.selvovan.vda.RawMaterial;
import de.selvovan.vda.Reference;
import de.selvovan.vda.SemiFinishedProduct;
import de.selvovan.vda.Source;
import de.selvovan.vda.SourceEntry;
import de.selvovan.vda.Treatment;
import de.selvovan.vda.VDA231200;
import de.selvovan.vda.VDA231200Entry;
import de.selvovan.vda.Value;
import de.selvovan.vda.ValueEntry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.stream.XMLInputFactory;

/**
 * All conversion steps work on the instance maps below, and nothing in the class synchronizes
 * access to them. Every read on one instance therefore shares the same descriptor and substance
 * state.
 */
public class MDSVdaReader extends AbstractCatalogReader
{
    private static final Logger LOGGER = Logger.getLogger(MDSVdaReader.class.getCanonicalName());
    /**
     * Type names from the XML that mark a descriptor as numeric. contains compares with equals, so
     * only the listed spellings match; an upper-case "DOUBLE" matches none of them and yields a
     * String descriptor. The later checks in processPropertyData and createSmartTable look up
     * descriptor data types, which are only "Double" or "String", and of those only "Double" is in
     * the list.
     */
    private static final List<String> numericValues = Arrays.asList("number", "double", "integer", "decimal", "numerical",
            "Number", "Double", "Integer", "Decimal", "Numerical");

    /**
     * Keyed by property key, plus "<y key> Vs <x key> (Table)" entries for the smart table
     * descriptors built in createSmartTable.
     */
    Map<String, PropertyDescriptor> propertyDescriptors = new HashMap<String, PropertyDescriptor>();
    /**
     * Substance descriptors keyed by their CHEMICALCOMPOSITION key and filled by
     * processPropertyDetails. Value lines are validated against this map, and substance relations
     * take their Mat1Substance from it. It is never cleared, so keys from earlier entries and
     * earlier reads stay resolvable.
     */
    Map<String, Mat1Substance> substances = new HashMap<String, Mat1Substance>();
    /**
     * Properties of the current entry, grouped by source entry id. processInputVda clears it
     * before each entry, and processPropertyData and createSmartTable fill it. processMaterial
     * then copies every group into the single Material built for that entry. The duplicate check
     * for single values also looks only inside one group.
     */
    Map<String, List<BaseProperty>> sourceEntryPropertyDataMap = new HashMap<String, List<BaseProperty>>();

    /**
     * Type strings given to every Material and Mat1Substance this reader creates. The
     * four-argument constructor replaces these defaults.
     */
    private String materialType = "Mat1Material";
    private String substanceType = "Mat1Substance";
    /**
     * Id prefix set on every Material. The one-argument constructor makes it an empty string.
     */
    private String materialPrefix;
    /**
     * Root form expected by read: "VDA_231_200" for a whole document, or "VDA_231_200_Entry" for
     * one entry as the root element.
     */
    private String vdaRoot = "";

    /**
     * Starts with a fresh empty catalog and an empty id prefix, and keeps the default type
     * strings. vdaRoot is stored as given; any value other than the two roots read recognises
     * makes every read fail with an MDSException.
     */
    public MDSVdaReader(final String vdaRoot)
    {
        super(new MaterialCatalog());
        this.materialPrefix = "";
        this.vdaRoot = vdaRoot;
    }

    /**
     * Fills a catalog supplied by the caller, so converted materials and descriptors are added
     * next to what it already holds. This constructor always expects a whole-document root.
     */
    public MDSVdaReader(final MaterialCatalog catalog, final String materialType, final String substanceType, final String prefix)
    {
        super(catalog);
        this.materialType = materialType;
        this.substanceType = substanceType;
        this.materialPrefix = prefix;
        this.vdaRoot = "VDA_231_200";
    }


    /**
     * Splits one ValueEntry text and converts it according to a descriptor data type. A single
     * piece comes back as a Double for "Double" or "Decimal", compared case-insensitively, and as
     * the raw String for every other format, including the empty format used when a descriptor is
     * missing. Several pieces come back as an Object[]: Strings for "String", otherwise Doubles,
     * with a null wherever a piece did not parse. Callers therefore handle Double, String and
     * Object[] results.
     */
    private Object parseValueEntryContent(final String elementText, final String format, final String delimiter) throws MDSException
    {
        // The limit -1 keeps trailing empty pieces, so "30,," gives three pieces instead of one.
        // This keeps the Y, X and reference lists aligned by position.
        String[] values = elementText.split(delimiter, -1);
        // The token is replaced only after splitting, so it never separates values. For decimal
        // formats the resulting comma then becomes the decimal point: "1&#002C;5" turns into "1,5"
        // and then 1.5.
        values = this.replaceCommas(values);
        if (values.length == 1)
        {
            if (format.equalsIgnoreCase("Double") || format.equalsIgnoreCase("Decimal"))
            {
                try
                {
                    // An empty piece or one made of a single blank counts as zero, so "" parses to
                    // 0.0 instead of failing. A piece made of two blanks still fails.
                    if (values[0].isEmpty() || values[0].equalsIgnoreCase(" "))
                    {
                        values[0] = "0";
                    }
                    return Double.parseDouble(values[0].replace(',', '.'));
                }
                catch (final NumberFormatException e)
                {
                    // After a parse failure, execution leaves this branch and reaches the array
                    // code below, where the parse fails again silently. An unparsable single
                    // decimal therefore comes back as an Object[] holding one null, not as a
                    // Double.
                    e.printStackTrace();
                }
            }
            else
            {
                // Every format other than Double or Decimal, such as "String" or "", returns the
                // single piece unconverted, even when it looks numeric.
                return values[0];
            }
        }
        final Object[] result = new Object[values.length];
        // For "String", the pieces are copied as they are. Empty pieces stay empty strings and are
        // not turned into zeros.
        if (format.equalsIgnoreCase("String"))
        {
            for (int i = 0; i < values.length; i++)
            {
                result[i] = values[i];
            }
            return result;
        }
        // Every format except "String" is treated as numeric here. For example, "20,,abc" gives
        // [20.0, 0.0, null], where the null is left by the skipped parse.
        for (int i = 0; i < values.length; i++)
        {
            try
            {
                if (values[i].isEmpty() || values[i].equalsIgnoreCase(" "))
                {
                    values[i] = "0";
                }
                result[i] = Double.parseDouble(values[i].replace(',', '.'));
            }
            catch (final NumberFormatException nfe)
            {
                // we were not able to parse this one
                // skip it
            }
        }
        return result;
    }

    /**
     * Replaces the token in the given array and returns that same array. A null array and null
     * elements pass through untouched.
     */
    private String[] replaceCommas(final String[] values)
    {
        if (values == null)
        {
            return null;
        }
        for (int i = 0; i < values.length; i++)
        {
            if (values[i] != null)
            {
                values[i] = values[i].replace("&#002C;", ",");
            }
        }
        return values;
    }

    /**
     * Converts the entries in document order. Any exception from an entry is wrapped in
     * MDSException and ends the loop, so later entries are not converted. Materials already
     * appended stay in the catalog.
     */
    private void processInputVda(final List<VDA231200Entry> vdaEntries) throws MDSException
    {
        try
        {
            for (final VDA231200Entry vdaEntry : vdaEntries)
            {
                // Properties are grouped per entry, so the map is emptied before each one. Without
                // this, the previous entry's properties would also be attached to this entry's
                // material.
                this.sourceEntryPropertyDataMap.clear();
                // An entry without values still reaches processMaterial and yields a Material with
                // no properties.
                if (vdaEntry.getValues() != null)
                {
                    // Details must be processed first, because processPropertyData drops any value
                    // line whose keys are not yet in propertyDescriptors or substances.
                    this.processPropertyDetails(vdaEntry.getValues().getProperties());
                    this.processPropertyData(vdaEntry.getValues().getValue());
                }

                // A missing Reference or Source throws here and aborts the whole read. Problems
                // inside a value line, by contrast, only skip that line.
                final Reference ref = vdaEntry.getReference();

                final MaterialEntry mat = ref.getMaterialEntry();
                final Source src = ref.getSource();


                final List<SourceEntry> srcEntryList = src.getSourceEntry();

                // The material is built only after all value lines are processed, because
                // processMaterial reads sourceEntryPropertyDataMap to fill it.
                this.processMaterial(srcEntryList, mat);
            }
        }
        catch (final Exception e)
        {
            throw new MDSException(e);
        }
    }

    /**
     * Builds one Material from the entry's material description and source entries, then attaches
     * every property collected for the entry. The description comes from the first raw material,
     * semi-finished product and treatment names. The name joins the source brief descriptions and
     * appends the entry id in brackets. The data source is the prefix of the last source entry id.
     * The material is appended even when no property was collected.
     */
    private void processMaterial(final List<SourceEntry> srcEntryList, final MaterialEntry matEntry) throws MDSException
    {
        final Material material = new Material();
        material.setMaterialType(this.materialType);
        material.setIdPrefix(this.materialPrefix);
        material.setCatalog(this.getCatalog());
        material.setCreateNewRevision(true);

        // Each name part is appended with a leading space, so the description starts with a blank,
        // as in " Steel Sheet Annealed".
        String matrialDescription = "";
        String materialName = "";
        String matId = matEntry.getMaterialEntryId();
        try
        {
            final List<RawMaterial> listRaw = matEntry.getRawMaterial();
            // Only the first element of each list is used. A name that is null, the literal text
            // "null" in any case, or empty is skipped.
            if (listRaw != null && listRaw.size() > 0)
            {
                final String rawName = listRaw.get(0).getName();
                if (rawName != null && !rawName.equalsIgnoreCase("null") && !rawName.equalsIgnoreCase(""))
                {
                    matrialDescription += " " + rawName;
                }
            }
            final List<SemiFinishedProduct> listSemiFinished = matEntry.getSemiFinishedProduct();

            if (listSemiFinished != null && listSemiFinished.size() > 0)
            {
                final String semiFinishedName = listSemiFinished.get(0).getName();
                if (semiFinishedName != null && !semiFinishedName.equalsIgnoreCase("null") && !semiFinishedName.equalsIgnoreCase(""))
                {
                    matrialDescription += " " + semiFinishedName;
                }
            }

            final List<Treatment> listTreatment = matEntry.getTreatment();
            if (listTreatment != null && listTreatment.size() > 0)
            {
                final String treatmentName = listTreatment.get(0).getName();
                if (treatmentName != null && !treatmentName.equalsIgnoreCase("null") && !treatmentName.equalsIgnoreCase(""))
                {
                    matrialDescription += " " + treatmentName;
                }
            }
        }
        catch (final Exception e)
        {
            // A failure while reading the names is printed, and the description keeps the parts
            // collected before the failure.
            e.printStackTrace();
        }
        // Descriptions longer than 128 characters are cut to 127, while one of exactly 128 is
        // kept. For example, a 200-character text ends up with length 127.
        if (matrialDescription.length() > 128)
        {
            matrialDescription = matrialDescription.substring(0, 127);
        }

        // Guarantees the description is never empty.
        if (matrialDescription.equals(""))
        {
            matrialDescription = "no description";
        }
        material.setDescription(matrialDescription);

        String dataBaseName = "";
        // Only the prefix from the last source entry survives the loop, so ids "DB1:10" and
        // "DB2:11" give "DB2". An id without a colon is used whole. A null id throws, which aborts
        // the whole read through processInputVda.
        for (final SourceEntry srcEntry : srcEntryList)
        {
            final String id = srcEntry.getSourceEntryId();
            dataBaseName = id.split(":")[0];
            final String desc = srcEntry.getBriefDescription();
            // The check is a substring test on the growing name, so a description already
            // contained in it is skipped; "Steel" is dropped after "Stainless Steel ". Each kept
            // description gets a trailing space, which trim removes later.
            if (desc != null && !desc.equalsIgnoreCase("null") && !desc.equalsIgnoreCase("") && !materialName.contains(desc))
            {
                materialName += desc + " ";
            }
        }

        // Every source group is merged into this one material. HashMap iteration order decides the
        // order of properties coming from different groups.
        final Set<String> keys = this.sourceEntryPropertyDataMap.keySet();
        final Iterator<String> iter = keys.iterator();
        while (iter.hasNext())
        {
            final String entryId = iter.next();
            final List<BaseProperty> props = this.sourceEntryPropertyDataMap.get(entryId);
            if (props != null)
            {
                for (final BaseProperty current : props)
                {
                    // Substance relations go to the material's substance list; everything else
                    // goes to its property list.
                    if (current instanceof Mat1SubstanceRelation)
                    {
                        material.getSubstances().add((Mat1SubstanceRelation) current);
                    }
                    else
                    {
                        material.getProperties().add(current);
                        try
                        {
                            // A StringProperty named "version", compared case-insensitively, sets
                            // the data version; if several exist, the last one met wins. A
                            // StringProperty without a name throws here, and the catch ignores it
                            // after it has already been added.
                            if (current instanceof StringProperty && current.getName().equalsIgnoreCase("version"))
                            {
                                final StringProperty sp = (StringProperty) current;
                                final String version = sp.getValue();
                                material.setData_version(version);
                            }
                        }
                        catch (final Exception e)
                        {
                            // do Nothing
                        }
                    }
                }
            }
        }
        material.setData_identity(matId);
        // The data source falls back to "WIAM" when there was no source entry or the last id
        // starts with a colon.
        if (dataBaseName.isEmpty())
        {
            material.setData_source("WIAM");
        }
        else
        {
            material.setData_source(dataBaseName);
        }
        // The name is the trimmed brief descriptions followed directly by the id in brackets, for
        // example "Sheet 1.2 mm[M-17]". When no description was kept, it is just "[M-17]".
        String desc = materialName.trim();
        matId = matEntry.getMaterialEntryId();
        desc += "[" + matId + "]";
        material.setName(desc);
        this.getCatalog().getMaterials().add(material);
    }

    /**
     * Registers one descriptor per Property, both in the catalog and in the lookup maps that
     * processPropertyData and createSmartTable resolve keys against. Keys starting with
     * "CHEMICALCOMPOSITION" become Mat1Substance descriptors; all others become
     * SinglePropertyDescriptors typed "Double" or "String". A failure on one Property is reported,
     * and only that Property is skipped.
     */
    private void processPropertyDetails(final Properties properties) throws MDSException
    {

        final List<Property> propertyList = properties.getProperty();
        for (final Property details : propertyList)
        {
            try
            {
                // The prefix test is case-sensitive. processPropertyData uses the same test to
                // choose between the substances map and the propertyDescriptors map, so the two
                // must stay in step.
                if (details.getKey().startsWith("CHEMICALCOMPOSITION"))
                {
                    final Mat1Substance sd = new Mat1Substance();
                    sd.setSubstanceType(this.substanceType);
                    sd.setName(details.getName());
                    sd.setCategory("Substances");
                    sd.setUnit(details.getUnit());
                    // The catalog list gains an entry every time, while the map keeps only the
                    // latest one per key. A key repeated in a later entry therefore adds a second
                    // catalog descriptor and redirects later lookups to it.
                    this.getCatalog().getSubstanceDescriptors().add(sd);
                    this.substances.put(details.getKey(), sd);
                }
                else
                {
                    final SinglePropertyDescriptor pd = new SinglePropertyDescriptor();
                    pd.setName(details.getName());
                    final String type = details.getType();
                    // A missing type, or one not in numericValues, gives a String descriptor. This
                    // data type later decides whether values are parsed as numbers.
                    if (type != null && numericValues.contains(type))
                    {
                        pd.setDataType("Double");
                    }
                    else
                    {
                        pd.setDataType("String");
                    }
                    final String unit = details.getUnit();
                    // An empty unit leaves the alias unset. A null unit throws here; the catch
                    // then skips the Property after its name and data type were set but before it
                    // was registered.
                    if (!unit.equals(""))
                    {
                        pd.setUnitAliasName(unit);
                    }
                    // The key becomes the data identity and is also the key used in both lookup
                    // maps.
                    pd.setDataIdentity(details.getKey());
                    this.getCatalog().getPropertyDescriptors().add(pd);
                    this.propertyDescriptors.put(details.getKey(), pd);
                }
            }
            catch (final Exception e)
            {
                System.err.println("Problem in propertyDetail:" + details.getKey() + ".\n");
            }
        }
    }

    /**
     * Turns each Value line into properties stored under its source entry id, with the
     * comma-separated key list deciding the shape. One key, or two keys that are not both numeric
     * lists, gives one property per value or a substance relation. Two numeric keys with at least
     * two values each, or more than two keys, go to createSmartTable. A line that refers to an
     * unknown key is skipped, and any exception skips only the rest of that line.
     */
    private void processPropertyData(final List<Value> valList)
    {
        nextValue: for (final Value propertyDataValue : valList)
        {
            try
            {
                String[] propertyDetailKeys = null;
                BaseProperty property = null;
                final Vector<BaseProperty> listOfScalarProperty = new Vector<BaseProperty>();
                // An empty id is replaced with a fixed label so the properties still get a group.
                // A null id stays null and is used as the HashMap key as it is.
                String sourceEntryId = propertyDataValue.getSourceEntryId();
                if (sourceEntryId != null && sourceEntryId.equals(""))
                {
                    sourceEntryId = "Example Testing Lab";
                }

                final String keyList = propertyDataValue.getKeyList();
                propertyDataValue.getLineCount();

                final List<ValueEntry> valEntList = propertyDataValue.getValueEntry();
                if (keyList != null && !keyList.equals(""))
                {
                    // ///// Scenerio 0 - Check if both PropertyDescriptor and Substance exists else skip line and print the problem
                    propertyDetailKeys = keyList.split(",");
                    // The keys are not trimmed, so "A, B" looks up " B" and the line is skipped as
                    // missing.
                    if (propertyDetailKeys != null)
                    {
                        boolean propertyDescriptorOrSubstanceExisting = true;
                        // Every key is checked before the line is skipped, so all missing keys are
                        // reported together.
                        for (int i = 0; i < propertyDetailKeys.length; i++)
                        {
                            if (propertyDetailKeys[i].startsWith("CHEMICALCOMPOSITION"))
                            {
                                Mat1Substance tmpsb = null;
                                tmpsb = this.substances.get(propertyDetailKeys[i]);

                                if (tmpsb == null)
                                {
                                    propertyDescriptorOrSubstanceExisting = false;
                                    System.err.println("Missing Substance in XML file: " + propertyDetailKeys[i]);
                                }
                            }
                            else
                            {
                                PropertyDescriptor tmpPd = null;
                                tmpPd = this.propertyDescriptors.get(propertyDetailKeys[i]);

                                if (tmpPd == null)
                                {
                                    propertyDescriptorOrSubstanceExisting = false;
                                    System.err.println("Missing Property Descriptor in XML file: " + propertyDetailKeys[i]);
                                }

                            }
                        }
                        // exit the processing of this propertyData if one propertyDescriptor or one Substance do not exist
                        if (!propertyDescriptorOrSubstanceExisting)
                        {
                            System.out.println("Skipping value since PropertyDescriptors are missing in XML file ");
                            continue nextValue;
                        }

                        // ///// Scenario 1 - propertyDetail including Temperature and Property is Permutation ( also refparam could be in String)
                        boolean typ1and2AreDecimal_AND_moreThanOneValue = false;
                        String typPreCheck1 = "";
                        String typPreCheck2 = "";
                        try
                        {
                            // Only a two-key line can become a table through this check. It needs
                            // both descriptors typed "Double" and at least two comma-separated
                            // pieces in each of the first two ValueEntries: "20,40" with "1.5,1.8"
                            // qualifies, while "20" with "1.5" does not. A substance key, a
                            // missing second ValueEntry or null content throws, and the empty
                            // catch treats that as "not a table".
                            if (propertyDetailKeys.length == 2)
                            {
                                typPreCheck1 = ((SinglePropertyDescriptor) this.propertyDescriptors.get(propertyDetailKeys[0])).getDataType();
                                typPreCheck2 = ((SinglePropertyDescriptor) this.propertyDescriptors.get(propertyDetailKeys[1])).getDataType();

                                // TO verify if the 2. Int Value had more than 1 Value and if its a number!
                                final String valuesWithKomma1 = valEntList.get(0).getContent();
                                final String[] valueArr1 = valuesWithKomma1.split(",");
                                final int valCount1 = valueArr1.length;
                                final String valuesWithKomma2 = valEntList.get(1).getContent();
                                final String[] valueArr2 = valuesWithKomma2.split(",");
                                final int valCount2 = valueArr2.length;

                                if (MDSVdaReader.numericValues.contains(typPreCheck1) && MDSVdaReader.numericValues.contains(typPreCheck2) && valCount1 >= 2 && valCount2 >= 2)
                                {
                                    typ1and2AreDecimal_AND_moreThanOneValue = true;
                                }

                            }
                        }
                        catch (final Exception npe)
                        {
                            // do Nothing
                        }

                        // --> table Smart Property
                        if (propertyDetailKeys.length >= 2 && typ1and2AreDecimal_AND_moreThanOneValue || propertyDetailKeys.length > 2
                                && !typ1and2AreDecimal_AND_moreThanOneValue)
                        {

                            // && binds tighter than ||, and the flag is only ever set for two
                            // keys. The condition therefore reads: two keys that passed the table
                            // check, or more than two keys in any case.
                            property = this.createSmartTable(propertyDetailKeys, property, listOfScalarProperty, sourceEntryId, valEntList);
                        }

                        // --> DoublePropertyList
                        else if (propertyDetailKeys.length == 1 || propertyDetailKeys.length == 2 && !typ1and2AreDecimal_AND_moreThanOneValue)
                        {
                            // Reached with one key, or with two keys that failed the table check.
                            // A substance key yields a single Mat1SubstanceRelation, and only the
                            // first key is used.
                            if (propertyDetailKeys[0].startsWith("CHEMICALCOMPOSITION"))
                            {

                                final Mat1SubstanceRelation substanceRelation = new Mat1SubstanceRelation();
                                substanceRelation.setDescription("");
                                final Mat1Substance mat1substance = this.substances.get(propertyDetailKeys[0]);
                                substanceRelation.setMat1Substance(mat1substance);

                                // COMPOSITION(d)
                                try
                                {
                                    // The first ValueEntry is the composition; a comma decimal
                                    // such as "0,35" becomes 0.35. Any failure, including a
                                    // missing entry, leaves 0.0.
                                    final Double composition = Double.parseDouble(valEntList.get(0).getContent().replace(",", "."));
                                    substanceRelation.setMat1composition(composition);
                                }
                                catch (final Exception e)
                                {
                                    substanceRelation.setMat1composition(0.0);
                                }

                                // MAX_COMPOSIT
                                try
                                {
                                    // The second ValueEntry is the maximum, and an unparsable text
                                    // gives 100.0. A missing second entry or null content throws
                                    // past this catch, and the whole line is skipped.
                                    final Double maxComposition = Double.parseDouble(valEntList.get(1).getContent().replace(",", "."));
                                    substanceRelation.setMat1max_composition(maxComposition);
                                }
                                catch (final NumberFormatException nfe)
                                {
                                    substanceRelation.setMat1max_composition(100.0);
                                }
                                property = substanceRelation;
                            }
                            else
                            {
                                // Only the first ValueEntry carries the property values. trim
                                // removes blanks around the whole text but not blanks around inner
                                // pieces.
                                String valuesWithKomma = valEntList.get(0).getContent();

                                // Eliminating dirty values
                                valuesWithKomma = valuesWithKomma.trim();

                                // Unlike parseValueEntryContent, this split drops trailing empty
                                // pieces, and the loop skips inner empty ones. For "5,,7", two
                                // properties are created, and the index used for the reference
                                // value still points at the original positions 0 and 2.
                                String[] valueArr = valuesWithKomma.split(",");
                                valueArr = this.replaceCommas(valueArr);
                                for (int valueIndex = 0; valueIndex < valueArr.length; valueIndex++)
                                {
                                    // Empty pieces produce no property, but they keep their
                                    // position, so the reference values stay aligned with the
                                    // remaining pieces.
                                    if (valueArr[valueIndex] != null && !valueArr[valueIndex].equals(""))
                                    {
                                        // The property data will be setted here
                                        final String typ = ((SinglePropertyDescriptor) this.propertyDescriptors.get(propertyDetailKeys[0])).getDataType();
                                        // A numeric descriptor gives a DoubleProperty whose lower
                                        // and upper values are equal. A piece that does not parse
                                        // throws and skips the rest of the line, while properties
                                        // already stored for earlier pieces remain.
                                        if (MDSVdaReader.numericValues.contains(typ))
                                        {
                                            final DoubleProperty doubleProperty = new DoubleProperty();
                                            final Double val = Double.parseDouble(valueArr[valueIndex].replace(',', '.'));
                                            doubleProperty.setValue(val);
                                            doubleProperty.setValue2(val);
                                            property = doubleProperty;
                                        }
                                        else
                                        // it could be an invalid case
                                        {
                                            // Text descriptors store each piece trimmed.
                                            final StringProperty stringProperty = new StringProperty();
                                            stringProperty.setValue(valueArr[valueIndex].trim());
                                            property = stringProperty;
                                        }

                                        // ReferenceParameter will be able to parsed here
                                        if (propertyDetailKeys.length == 2)
                                        {

                                            // With a reference key, each piece is paired with its
                                            // reference value and stored immediately. With a
                                            // single key nothing is stored inside this loop, so
                                            // only the property of the last non-empty piece
                                            // reaches the block after the loop.
                                            if (this.propertyDescriptors.get(propertyDetailKeys[1]) != null)
                                            {
                                                final String typ2 = ((SinglePropertyDescriptor) this.propertyDescriptors.get(propertyDetailKeys[1])).getDataType();
                                                // The reference text is parsed with the second
                                                // descriptor's type, so a numeric reference gives
                                                // Doubles and a text reference gives Strings.
                                                final Object secondObj = this.parseValueEntryContent(valEntList.get(1).getContent(), typ2, ",");

                                                final Vector<BaseProperty> refParameterList = new Vector<BaseProperty>();

                                                // A multi-value reference is indexed by position:
                                                // values "5,7" with temperatures "20,80" pair 5 with
                                                // 20 and 7 with 80. A shorter reference list throws
                                                // and skips the rest of the line. A single reference
                                                // value is shared by every piece.
                                                if (secondObj instanceof Object[])
                                                {
                                                    final Object[] vals = (Object[]) secondObj;
                                                    final Object singleSecondObject = vals[valueIndex];
                                                    this.createAndAttachReferenceParameterForSingleProperty(propertyDetailKeys, property, sourceEntryId, refParameterList, singleSecondObject);
                                                }
                                                else
                                                {
                                                    this.createAndAttachReferenceParameterForSingleProperty(propertyDetailKeys, property, sourceEntryId, refParameterList, secondObj);
                                                }

                                            }

                                            final PropertyDescriptor propDesc = this.propertyDescriptors.get(propertyDetailKeys[0]);
                                            if (property instanceof DoubleProperty)
                                            {
                                                ((DoubleProperty) property).setUnitOfTheImportedValue(((SinglePropertyDescriptor) propDesc).getUnitAliasName());
                                            }
                                            // createAndAttachReferenceParameterForSingleProperty
                                            // gives a descriptor only to the reference parameter,
                                            // so the value's own descriptor is set here.
                                            if (property.getPropertyDescriptor() == null)

                                            {
                                                property.setPropertyDescriptor(propDesc);
                                            }

                                            // The check compares descriptor, values and
                                            // description. The description already contains the
                                            // reference value and the source, so the same value at
                                            // a different temperature is not treated as a
                                            // duplicate.
                                            if (!this.checkIfPropertyExistsInSourceEntryMap(property, sourceEntryId))
                                            {
                                                // property is cleared right after this, so the block
                                                // after the loop does not add the last value a
                                                // second time.
                                                this.addPropertyToSourceEntryMap(property, propertyDetailKeys, sourceEntryId);
                                            }
                                            // set the property Value to null for parsing the next value of given
                                            // property array
                                            property = null;
                                        }
                                    }
                                }
                            }

                        }
                    }

                    // Reached for a substance relation, a smart table, or the last single-key
                    // value. For a table line that produced scalars, createSmartTable has already
                    // stored them and returned null.
                    if (property != null)
                    {
                        if (!propertyDetailKeys[0].startsWith("CHEMICALCOMPOSITION"))
                        {
                            if (property instanceof SmartTableProperty)
                            {
                                // A table uses the "<y key> Vs <x key> (Table)" descriptor created in
                                // createSmartTable.
                                property.setPropertyDescriptor(this.propertyDescriptors.get(propertyDetailKeys[0] + " Vs " + propertyDetailKeys[1] + " (Table)"));
                                // An empty description is replaced by the source entry id; a null
                                // description stays null.
                                if (property.getDescription() != null && property.getDescription().equals(""))
                                {
                                    property.setDescription(sourceEntryId);
                                }
                            }
                            else
                            {
                                // For a single-key value, the descriptor and unit are set here,
                                // because the loop sets them only when there is a reference key.
                                final PropertyDescriptor propDesc = this.propertyDescriptors.get(propertyDetailKeys[0]);
                                property.setPropertyDescriptor(propDesc);
                                if (property instanceof DoubleProperty)
                                {
                                    ((DoubleProperty) property).setUnitOfTheImportedValue(((SinglePropertyDescriptor) propDesc).getUnitAliasName());
                                }
                                if (property.getDescription() != null && property.getDescription().equals(""))
                                {
                                    property.setDescription(sourceEntryId);
                                }
                            }
                        }

                        // There is no duplicate check on this path, unlike the two-key loop above.
                        this.addPropertyToSourceEntryMap(property, propertyDetailKeys, sourceEntryId);
                    }
                }
            }
            catch (final Exception e)
            {
                // The report gives the source id, key list and line count so the XML line can be
                // found. The loop then continues with the next Value.
                System.err.println("Problem in propertyData Value Tag:" + propertyDataValue.getSourceEntryId() + "," + propertyDataValue.getKeyList() + ","
                        + propertyDataValue.getLineCount() + ".\n");
                e.printStackTrace();
            }
        }
    }

    /**
     * Converts a line whose first key is Y, whose second key is X, and whose further keys are
     * reference parameters. ValueEntries are sorted into Y and X lists, each with an
     * Upper-or-Exact and a Lower variant, plus a map of reference lists. The method then builds
     * either one SmartTableProperty holding one curve per run of equal reference values, or one
     * DoubleProperty per Y value stored straight into sourceEntryPropertyDataMap. It returns the
     * table, or the property argument unchanged when scalars were stored or nothing was built.
     */
    private BaseProperty createSmartTable(final String[] propertyDetailKeys, BaseProperty property, final Vector<BaseProperty> listOfScalarProperty,
            final String sourceEntryId, final List<ValueEntry> valEntList)
    {

        // This Map is used for saving Value + its interpolated RefParameter,
        final Map<String, List<?>[]> entryValRefParamDataMap = new HashMap<String, List<?>[]>();

        // Determine in which sequence are the KeyLists in the Vda XML
        final String key_1_X = propertyDetailKeys[1]; // X = Temperature and
        final String key_0_Y = propertyDetailKeys[0]; // Y = Property

        // Both keys were checked to exist, but a substance key yields null here. The type lookup
        // below then throws, and processPropertyData skips the line.
        final SinglePropertyDescriptor propDescriptor0 = (SinglePropertyDescriptor) this.propertyDescriptors.get(key_0_Y);
        final SinglePropertyDescriptor propDescriptor1 = (SinglePropertyDescriptor) this.propertyDescriptors.get(key_1_X);


        final String typKey_1_X = propDescriptor1.getDataType();
        final String typKey_0_Y = propDescriptor0.getDataType();

        // List Values from SPD
        Object data_1_X = null; // Object could be type Object[] or Double, (String)
        Object data_0_Y = null;
        List<Object> list_1_X = null;
        List<Object> list_1_XLower = null;
        List<Double> list_0_Y = null;
        List<Double> list_0_YLower = null;

        // Property x is constant means that its not a smart Curve
        boolean xAllZeroFlag = true;
        boolean yAllZeroFlag = true;

        String XUpperOrLower = "";
        String YUpperOrLower = "";

        // Only a numeric Y is processed. A String Y leaves every list empty, and the method
        // returns without storing anything.
        if (typKey_1_X != null && typKey_0_Y != null && typKey_0_Y.equalsIgnoreCase("Double"))
        {
            RETURN1: for (final ValueEntry valEntry : valEntList)
            {
                try
                {
                    // First check which one contains the Temperature Value, (TemperatureProperty)
                    if (valEntry.getKey().equals(key_1_X))
                    {
                        // 1.prefer to "Upper" ; 2. "Exact" ; (temperature has 1 value)
                        if (valEntry.getBorder() != null && (valEntry.getBorder().equalsIgnoreCase("Upper") || valEntry.getBorder().equalsIgnoreCase("Exact")))
                        {
                            if (valEntry.getBorder().equalsIgnoreCase("Upper"))
                            {
                                XUpperOrLower = "Upper";
                            }
                            else
                            {
                                XUpperOrLower = "Exact";
                            }
                            data_1_X = this.parseValueEntryContent(valEntry.getContent(), typKey_1_X, ","); // , as
                            // delimiter
                            if (data_1_X != null && data_1_X instanceof Object[])
                            {
                                // A multi-value X keeps only Double and String elements. A null
                                // left by an unparsable piece is dropped, which makes X shorter
                                // than Y.
                                final Object[] dataArrX = (Object[]) data_1_X;
                                if (dataArrX.length > 0)
                                {
                                    list_1_X = new ArrayList<Object>(dataArrX.length);
                                    for (final Object dObj : dataArrX)
                                    {
                                        if (dObj instanceof Double)
                                        {
                                            final Double val = (Double) dObj;
                                            // Conditions for Refparater with only zero values, or one value
                                            if (val != 0.0)
                                            {
                                                xAllZeroFlag = false;
                                            }
                                            list_1_X.add(val);
                                        }
                                        // Empty string is also OK, Temperature 30,,
                                        if (dObj instanceof String)
                                        {
                                            final String val = (String) dObj;
                                            if (val.isEmpty())
                                            {
                                                xAllZeroFlag = false;
                                            }
                                            list_1_X.add(val);
                                        }
                                    }
                                }
                            }
                            else if (data_1_X instanceof Double)
                            {
                                list_1_X = new ArrayList<Object>(1);
                                final Double val = (Double) data_1_X;
                                if (val != 0.0)
                                {
                                    xAllZeroFlag = false;
                                }
                                list_1_X.add(val);
                            }
                            else if (data_1_X instanceof String)
                            {
                                list_1_X = new ArrayList<Object>(1);
                                final String s = (String) data_1_X;
                                if (s.isEmpty())
                                {
                                    xAllZeroFlag = false;
                                }
                                list_1_X.add(s);
                            }
                            // The flag is shared by the Upper and Lower X entries and is never set
                            // back to true. For example, Lower "20,40" followed by Upper "0,0"
                            // keeps list_1_X as [0.0, 0.0], and the fallback after the loop then
                            // replaces it with the Lower list.
                            if (xAllZeroFlag)
                            {
                                list_1_X = null;// such Temperature or
                                // RefParamX is not needed !
                            }
                        }

                        // A Lower X keeps only Double elements, so text values never enter the
                        // Lower list.
                        if (valEntry.getBorder() != null && valEntry.getBorder().equalsIgnoreCase("Lower"))
                        {
                            data_1_X = this.parseValueEntryContent(valEntry.getContent(), typKey_1_X, ","); // , as
                            // delimiter
                            if (data_1_X != null && data_1_X instanceof Object[])
                            {
                                final Object[] dataArrX = (Object[]) data_1_X;
                                if (dataArrX.length > 0)
                                {
                                    list_1_XLower = new ArrayList<Object>(dataArrX.length);
                                    for (final Object dObj : dataArrX)
                                    {
                                        // everything gets zero like 0.0, 0,0,0 => NO SmartCurve
                                        if (dObj instanceof Double)
                                        {
                                            final Double val = (Double) dObj;
                                            if (val != 0.0)
                                            {
                                                xAllZeroFlag = false;
                                            }
                                            list_1_XLower.add(val);
                                        }
                                    }
                                }
                            }
                            else if (data_1_X instanceof Double)
                            {
                                list_1_XLower = new ArrayList<Object>(1);
                                final Double val = (Double) data_1_X;
                                if (val != 0.0)
                                {
                                    xAllZeroFlag = false;
                                }
                                list_1_XLower.add((Double) data_1_X);
                            }
                            if (xAllZeroFlag)
                            {
                                list_1_XLower = null;// such Temperature or
                                // RefParamX is not needed !
                            }
                        }

                        continue RETURN1;
                    }

                    // This test runs only after the X test, so a line that names the same key
                    // twice treats it only as X. Y is read the same way as X, but only Doubles are
                    // kept, because curves and scalar values need numbers.
                    if (valEntry.getKey().equals(key_0_Y))
                    {
                        if (valEntry.getBorder() != null && (valEntry.getBorder().equalsIgnoreCase("Upper") || valEntry.getBorder().equalsIgnoreCase("Exact")))
                        {
                            if (valEntry.getBorder().equalsIgnoreCase("Upper"))
                            {
                                YUpperOrLower = "Upper";
                            }
                            else
                            {
                                YUpperOrLower = "Exact";
                            }
                            data_0_Y = this.parseValueEntryContent(valEntry.getContent(), typKey_0_Y, ","); // , as
                            // delimiter
                            if (data_0_Y != null && data_0_Y instanceof Object[])
                            {
                                final Object[] dataArrY = (Object[]) data_0_Y;
                                if (dataArrY.length > 0)
                                {
                                    list_0_Y = new ArrayList<Double>(dataArrY.length);
                                    for (final Object dObj : dataArrY)
                                    {
                                        // everything gets zero like 0.0, 0,0,0 => NO SmartCurve
                                        if (dObj instanceof Double)
                                        {
                                            final Double val = (Double) dObj;
                                            if (val != 0.0)
                                            {
                                                yAllZeroFlag = false;
                                            }
                                            list_0_Y.add(val);
                                        }
                                    }
                                }
                            }
                            else if (data_0_Y instanceof Double)
                            {
                                list_0_Y = new ArrayList<Double>(1);
                                final Double val = (Double) data_0_Y;
                                if (val != 0.0)
                                {
                                    yAllZeroFlag = false;
                                }
                                list_0_Y.add((Double) data_0_Y);
                            }
                            if (yAllZeroFlag)
                            {
                                list_0_Y = null;// such Y is not needed !
                            }
                        }

                        if (valEntry.getBorder() != null && valEntry.getBorder().equalsIgnoreCase("Lower"))
                        {
                            data_0_Y = this.parseValueEntryContent(valEntry.getContent(), typKey_0_Y, ","); // , as
                            // delimiter
                            if (data_0_Y != null && data_0_Y instanceof Object[])
                            {
                                final Object[] dataArrY = (Object[]) data_0_Y;
                                if (dataArrY.length > 0)
                                {
                                    list_0_YLower = new ArrayList<Double>(dataArrY.length);
                                    for (final Object dObj : dataArrY)
                                    {
                                        // everything gets zero like 0.0, 0,0,0 => NO SmartCurve
                                        if (dObj instanceof Double)
                                        {
                                            final Double val = (Double) dObj;
                                            if (val != 0.0)
                                            {
                                                yAllZeroFlag = false;
                                            }
                                            list_0_YLower.add(val);
                                        }
                                        else
                                        {
                                            // A non-number in a Lower Y, such as the null left by
                                            // an unparsable piece, is logged and left out, which
                                            // shortens the list.
                                            LOGGER.log(Level.WARNING, "Could not convert " + dObj);
                                        }
                                    }
                                }
                            }
                            else if (data_0_Y instanceof Double)
                            {
                                list_0_YLower = new ArrayList<Double>(1);
                                final Double val = (Double) data_0_Y;
                                if (val != 0.0)
                                {
                                    yAllZeroFlag = false;
                                }
                                list_0_YLower.add((Double) data_0_Y);
                            }
                            if (yAllZeroFlag)
                            {
                                list_0_YLower = null;// such Y is not needed !
                            }
                        }

                        continue RETURN1;
                    }

                    // After getting TableX and Y , put rest of the Values into entryValRefParamDataMap.

                    // Initiallize new Arrays, value[0] = LowerValues ,value[1] = UpperValues
                    List<?>[] tableOflists = new List<?>[2];
                    // Any key other than X and Y is a reference parameter. Its values are stored
                    // by position without further conversion, so reference lists may hold Doubles,
                    // Strings or nulls.
                    tableOflists[0] = null;
                    tableOflists[1] = null;
                    Object data = null;
                    List<Object> list = null;

                    // Type of the Value
                    String type = "";
                    try
                    {
                        // A key without a SinglePropertyDescriptor, such as a substance key,
                        // leaves the type empty. parseValueEntryContent treats that as numeric for
                        // several values and as text for one.
                        type = ((SinglePropertyDescriptor) this.propertyDescriptors.get(valEntry.getKey())).getDataType();
                    }
                    catch (final Exception e)
                    {
                        LOGGER.log(Level.WARNING, "Please check that the property descriptor vda:Property " + valEntry.getKey()
                                + " exists.");
                        e.printStackTrace();
                    }

                    final String contentVals = valEntry.getContent();

                    // Empty or missing content skips this ValueEntry, so it never contributes a
                    // reference list.
                    if (contentVals != null && !contentVals.isEmpty())
                    {
                        data = this.parseValueEntryContent(contentVals, type, ",");
                        if (data != null && data instanceof Object[])
                        {
                            final Object[] dataArr = (Object[]) data;
                            if (dataArr.length > 0)
                            {
                                list = new ArrayList<Object>(dataArr.length);
                                for (final Object dObj : dataArr)
                                {
                                    list.add(dObj);
                                }
                            }
                        }
                        else if (data instanceof Object)
                        {
                            list = new ArrayList<Object>(1);
                            list.add(data);
                        }

                        // Each reference key maps to a two-slot array: slot 0 holds the Lower or
                        // Exact values, slot 1 the Upper values. The first ValueEntry for a key
                        // creates the pair, and later ones fill the other slot of the same pair.
                        if (entryValRefParamDataMap.containsKey(valEntry.getKey()))
                        {
                            tableOflists = entryValRefParamDataMap.get(valEntry.getKey());
                        }
                        else
                        {
                            String[] vals = new String[0];
                            // A new key with a null border throws here, and the surrounding catch
                            // drops that ValueEntry. An Exact entry made only of commas, such as
                            // ",,", splits to nothing, so the key is not registered and never
                            // becomes a reference parameter.
                            if (valEntry.getBorder().equalsIgnoreCase("Exact"))
                            {
                                vals = contentVals.split(",");
                                if (vals.length != 0)
                                {
                                    entryValRefParamDataMap.put(valEntry.getKey(), tableOflists);

                                }

                            }
                            else
                            {
                                entryValRefParamDataMap.put(valEntry.getKey(), tableOflists);
                            }
                        }

                        // Exact and Lower share slot 0, so a key with both keeps whichever came
                        // last.
                        if (valEntry.getBorder() != null
                                && (valEntry.getBorder().equalsIgnoreCase("Lower") || valEntry.getBorder().equalsIgnoreCase("Exact")))
                        {
                            tableOflists[0] = list;
                        }
                        else if (valEntry.getBorder() != null && valEntry.getBorder().equalsIgnoreCase("Upper"))
                        {
                            tableOflists[1] = list;
                        }
                    }
                }
                catch (final Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

        // After the loop, each axis falls back to its Lower list when its Upper-or-Exact list is
        // missing or holds no non-zero Double. An X holding only Strings counts as having none, so
        // text X values are replaced here by the Lower list, which may be null.
        boolean flagTakeLowerValuesX = true;
        boolean flagTakeLowerValuesY = true;
        System.out.println(key_1_X + " " + key_0_Y);

        // /// Conclusion on UpperOrLower boolean

        if (list_1_X == null || list_1_X.size() == 0)
        {
            flagTakeLowerValuesX = true;
        }
        else
        {
            for (final Object obj : list_1_X)
            {
                if (obj instanceof Double)
                {
                    final Double d = (Double) obj;
                    if (d != 0.0)
                    {
                        flagTakeLowerValuesX = false;
                        break;
                    }
                }
            }
        }

        if (list_0_Y == null || list_0_Y.size() == 0)
        {
            flagTakeLowerValuesY = true;
        }
        else
        {
            for (final Object obj : list_0_Y)
            {
                if (obj instanceof Double)
                {
                    final Double d = (Double) obj;
                    if (d != 0.0)
                    {
                        flagTakeLowerValuesY = false;
                        break;
                    }
                }
            }
        }

        // When the fallback applies, the label becomes "Lower", and that label appears in each
        // curve description.
        if (flagTakeLowerValuesX)
        {
            list_1_X = list_1_XLower;
            XUpperOrLower = "Lower";
        }

        if (flagTakeLowerValuesY)
        {
            list_0_Y = list_0_YLower;
            YUpperOrLower = "Lower";
        }

        // /// Actual Logic on Table creation -> Smart Curves or scalar properties

        if (list_0_Y != null && list_0_Y.size() > 0)
        {

            // (int colIndex) -> table column
            final int size = list_0_Y.size();
            // Nothing is built or stored when no Y values survive. For example, a Y of "0,0" with
            // no Lower Y produces no property at all.
            boolean createSmartCurves = false;

            // determine the unchanged entries on refParameter

            // 1. Creation of Column value for refParameters
            final Vector[] refParameterColumnValue = new Vector[size];
            // Column i collects the i-th value of every reference list in map iteration order,
            // slot 0 before slot 1. A reference list shorter than Y throws here; the exception
            // leaves the method and the line is skipped.
            for (int i = 0; i < size; i++)
            {
                final Vector<Object> column = new Vector<Object>();
                final Set<String> keys = entryValRefParamDataMap.keySet();
                final Iterator<String> iter = keys.iterator();
                while (iter.hasNext())
                {
                    final String entryValKey = iter.next();
                    final List<?>[] refParam = entryValRefParamDataMap.get(entryValKey);
                    if (refParam[0] != null && refParam[0].size() > 0)
                    {
                        column.add(refParam[0].get(i));
                    }
                    if (refParam[1] != null && refParam[1].size() > 0)
                    {
                        column.add(refParam[1].get(i));
                    }
                }
                refParameterColumnValue[i] = column;
            }

            // 2. check for column values are same or not and find out the changed column and unchanged column
            final Vector<Integer> changeColumnIndex = new Vector<Integer>();
            int numberOfUnchangedColumn = 1;
            // Adjacent columns are compared: a difference marks i as the end of a curve, and
            // equality raises the unchanged count. With six Y values and a pressure reference
            // "1,1,1,2,2,2", only columns 2 and 3 differ, giving change index [2] and an unchanged
            // count of 5.
            for (int i = 0; i < size - 1; i++)
            {
                if (!refParameterColumnValue[i].equals(refParameterColumnValue[i + 1]))
                {
                    changeColumnIndex.addElement(i);
                }
                else if (refParameterColumnValue[i].equals(refParameterColumnValue[i + 1]))
                {
                    numberOfUnchangedColumn++;

                }
            }
            // The last column always closes the final curve, so the pressure example becomes [2,
            // 5]. With no reference parameters, every column is an empty vector and all are equal,
            // giving just [size-1] and one curve over all points.
            if (changeColumnIndex.isEmpty() || !changeColumnIndex.contains(size - 1))
            {
                changeColumnIndex.addElement(size - 1);
            }

            // ***** Decision on the creation of Smart Curves:
            // X must be Double and either no reference parameters exist or some adjacent columns are unchanged;
            // a single Y value or a String X never gives a SmartCurve
            if (typKey_1_X.equalsIgnoreCase("Double") && (entryValRefParamDataMap.isEmpty() || numberOfUnchangedColumn > 1))
            {
                createSmartCurves = true;
            }
            else
            {
                // When every adjacent pair differs, as with pressures "1,2,3", the unchanged count
                // stays 1 and each Y value becomes a scalar property instead.
                createSmartCurves = false;
            }
            if (size == 1 || typKey_1_X.equalsIgnoreCase("String"))
            {
                createSmartCurves = false;
            }

            // A numeric X must also have data; without X values the line falls back to scalar
            // properties.
            if (createSmartCurves && (list_1_X != null && list_1_X.size() > 0))
            {

                // Descriptor for the SmartTable built from Descriptor0 and Descriptor1
                if (this.propertyDescriptors.get(key_0_Y + " Vs " + key_1_X + " (Table)") == null)
                {
                    // One table descriptor per Y-X key pair is created and registered in the
                    // catalog the first time, then reused by later lines and entries. Its name and
                    // description use the descriptors' object names, for example "Strength Vs
                    // Temperature".
                    final String name0 = propDescriptor0.getObjectName();
                    final String name1 = propDescriptor1.getObjectName();
                    final SmartTablePropertyDescriptor pd = new SmartTablePropertyDescriptor();
                    pd.setName(name0 + " Vs " + name1);
                    pd.setUnitYAliasName(propDescriptor0.getUnitAliasName());
                    pd.setUnitXAliasName(propDescriptor1.getUnitAliasName());
                    pd.setDescription(name0 + " " + propDescriptor0.getUnitAliasName() + " Vs " + name1 + " "
                            + propDescriptor1.getUnitAliasName());
                    pd.setRealName(name0);
                    this.getCatalog().getPropertyDescriptors().add(pd);
                    this.propertyDescriptors.put(key_0_Y + " Vs " + key_1_X + " (Table)", pd);
                }
                final SmartTableProperty smarttableprop = new SmartTableProperty();
                smarttableprop.setPropertyDescriptor(this.propertyDescriptors.get(key_0_Y + " Vs " + key_1_X + " (Table)"));
                // To acess the x and y Values for Curve creation
                final Vector<Double> listofValsX = new Vector<Double>();
                final Vector<Double> listofValsY = new Vector<Double>();
                final Vector<BaseProperty> curvesList = new Vector<BaseProperty>();  // Curves vector


                // each index where the reference parameters change ends one curve; the last index is always included
                final Integer[] indexes = changeColumnIndex.toArray(new Integer[]
                {
                        0
                });
                int firstIndex = 0;
                int lastIndex = size - 1;
                int curveNumber = 0;
                // Each curve takes the points from just after the previous end up to colInd
                // inclusive, so [2, 5] gives points 0–2 and 3–5. A run of length one still becomes
                // a one-point curve: "1,1,2" gives curves over 0–1 and over 2. An X list shorter
                // than Y throws here and skips the line.
                for (final int colInd : indexes)
                {
                    lastIndex = colInd;
                    listofValsX.clear();
                    listofValsY.clear();
                    for (int index = firstIndex; index <= lastIndex; index++)
                    {
                        listofValsX.add((Double) list_1_X.get(index));
                        listofValsY.add(list_0_Y.get(index));
                    }

                    firstIndex = lastIndex + 1;

                    final SmartCurveProperty smartCurve = new SmartCurveProperty();
                    curveNumber++;

                    // toArray copies the values, so clearing the shared vectors for the next curve
                    // leaves this curve intact.
                    smartCurve.setxValues(listofValsX.toArray(new Double[0]));
                    smartCurve.setyValues(listofValsY.toArray(new Double[0]));                                  
                    smartCurve.setDescription("");

                    // to collect all the referenceParameters of the current SmartCurve
                    final Vector<BaseProperty> refparametersList = new Vector<BaseProperty>();
                    final Set<String> keys = entryValRefParamDataMap.keySet();
                    final Iterator<String> iter = keys.iterator();
                    // Reference parameters are read at the curve's end column, because every
                    // column in a run holds the same values. X is not among them, since it forms
                    // the curve's x axis.
                    while (iter.hasNext())
                    {
                        final String entryValKey = iter.next();
                        final List<?>[] refParam = entryValRefParamDataMap.get(entryValKey);
                        final String typ = ((SinglePropertyDescriptor) this.propertyDescriptors.get(entryValKey)).getDataType();
                        BaseProperty refProperty = null;
                        if (typ.equalsIgnoreCase("Double"))
                        {
                            final DoubleProperty doubleProperty = new DoubleProperty();
                            Double valLower = 0.0;
                            Double valUpper = 0.0;
                            try
                            {
                                if (refParam[0] != null)
                                {
                                    // A missing Upper slot copies the Lower value, and a missing
                                    // Lower slot leaves 0.0. A non-Double value or an index
                                    // failure is printed and keeps whatever was assigned before
                                    // it.
                                    valLower = (Double) refParam[0].get(colInd);
                                }
                                if (refParam[1] != null)
                                {
                                    valUpper = (Double) refParam[1].get(colInd);
                                }
                                else
                                {
                                    valUpper = valLower;
                                }
                            }
                            catch (final Exception e)
                            {
                                e.printStackTrace();
                            }
                            doubleProperty.setValue(valLower);
                            doubleProperty.setValue2(valUpper);
                            doubleProperty.setDescription("");
                            refProperty = doubleProperty;
                        }
                        else
                        {
                            // String properties has only RefProperty's without any value!
                            final StringProperty stringProperty = new StringProperty();
                            stringProperty.setDescription("");
                            // A text reference uses only slot 0, so one stored only as Upper is
                            // not attached.
                            if (refParam[0] != null)
                            {
                                stringProperty.setValue((String) refParam[0].get(colInd));
                                refProperty = stringProperty;
                            }

                        }
                        if (refProperty != null)
                        {
                            final PropertyDescriptor propDesc = this.propertyDescriptors.get(entryValKey);
                            refProperty.setPropertyDescriptor(propDesc);
                            if (refProperty instanceof DoubleProperty)
                            {
                                ((DoubleProperty) refProperty).setUnitOfTheImportedValue(((SinglePropertyDescriptor) propDesc)
                                        .getUnitAliasName());
                            }
                            refProperty.setDescription(sourceEntryId);
                            refparametersList.addElement(refProperty);
                        }
                    }

                    smartCurve.setRefParameters(refparametersList);
                    // The description records which variant each axis came from, for example "Lab
                    // A [#Upper#-#Lower#]" for an Upper X and a Lower Y. Curves are numbered
                    // SmartCurve1, SmartCurve2 and so on within each table.
                    smartCurve.setDescription(sourceEntryId + " [#" + XUpperOrLower + "#-#" + YUpperOrLower + "#]");
                    smartCurve.setName("SmartCurve" + curveNumber);
                    smartCurve.setOwningSmartTable(smarttableprop);
                    try
                    {
                        // If the table descriptor is missing or is not a
                        // SmartTablePropertyDescriptor, the failure is printed and the curve's
                        // units stay unset.
                        smartCurve.setUnitOfTheImportedXValues(((SmartTablePropertyDescriptor) smarttableprop
                                .getPropertyDescriptor()).getUnitXAliasName());
                        smartCurve.setUnitOfTheImportedYValues(((SmartTablePropertyDescriptor) smarttableprop
                                .getPropertyDescriptor()).getUnitYAliasName());
                    }
                    catch (final Exception e)
                    {
                        e.printStackTrace();
                    }

                    curvesList.add(smartCurve);
                }

                smarttableprop.setCurves(curvesList);
                property = (BaseProperty) smarttableprop;
            }
            else
            {

                // set all the value to scalar properties
                for (int i = 0; i < size; i++)
                {
                    // Creates one DoubleProperty per Y position. Its reference parameters are the
                    // X value at that position, followed by every reference key at that position.
                    final DoubleProperty baseDoubleProperty = new DoubleProperty();
                    Double valLower = 0.0;
                    Double valUpper = 0.0;
                    try
                    {
                        // Lower and upper both come from list_0_Y when there is no Lower Y, or
                        // when list_0_Y already is the Lower list after the fallback, giving equal
                        // bounds. Upper Y "10,12" with Lower Y "8,9" gives ranges 8–10 and 9–12.
                        if (list_0_YLower != null)
                        {
                            valLower = list_0_YLower.get(i);
                        }
                        else
                        {
                            valLower = list_0_Y.get(i);
                        }
                        if (list_0_Y != null)
                        {
                            valUpper = list_0_Y.get(i);
                        }
                        else
                        {
                            valUpper = valLower;
                        }
                    }
                    catch (final Exception e)
                    {
                        e.printStackTrace();
                    }
                    baseDoubleProperty.setValue(valLower);
                    baseDoubleProperty.setValue2(valUpper);
                    baseDoubleProperty.setDescription("");

                    // to collect all the referenceParameters of the current scalar property
                    final Vector<BaseProperty> refparametersList = new Vector<BaseProperty>();
                    // A numeric X range is built the same way as Y's. It is attached only when an
                    // X list exists, so an all-zero X adds no reference parameter.
                    if (typKey_1_X.equalsIgnoreCase("Double"))
                    {
                        Double refValLower = 0.0;
                        Double refValUpper = 0.0;

                        try
                        {
                            if (list_1_XLower != null && list_1_XLower.size() > 0)
                            {
                                refValLower = (Double) list_1_XLower.get(i);
                            }
                            else if (list_1_X != null && list_1_X.size() > 0)
                            {
                                refValLower = (Double) list_1_X.get(i);
                            }

                            if (list_1_X != null && list_1_X.size() > 0)
                            {
                                refValUpper = (Double) list_1_X.get(i);
                            }
                            else
                            {
                                refValUpper = refValLower;
                            }
                        }
                        catch (final Exception e)
                        {
                            e.printStackTrace();
                        }
                        if (list_1_X != null)
                        {
                            final DoubleProperty doubleProperty = new DoubleProperty();
                            doubleProperty.setValue(refValLower);
                            doubleProperty.setValue2(refValUpper);
                            final PropertyDescriptor propDesc = this.propertyDescriptors.get(key_1_X);
                            doubleProperty.setPropertyDescriptor(propDesc);
                            doubleProperty.setUnitOfTheImportedValue(((SinglePropertyDescriptor) propDesc).getUnitAliasName());
                            doubleProperty.setDescription(sourceEntryId);
                            refparametersList.addElement(doubleProperty);
                        }
                    }
                    else if (typKey_1_X.equalsIgnoreCase("String"))
                    {
                        if (list_1_X != null && list_1_X.size() > 0 && (String) list_1_X.get(i) != null)
                        {
                            final StringProperty stringProperty = new StringProperty();
                            stringProperty.setDescription("");
                            stringProperty.setValue((String) list_1_X.get(i));
                            stringProperty.setDescription("");
                            stringProperty.setPropertyDescriptor(this.propertyDescriptors.get(key_1_X));
                            stringProperty.setDescription(sourceEntryId);
                            refparametersList.addElement(stringProperty);
                        }
                    }

                    // Every other reference key is attached at the same position i, with the same
                    // slot fallbacks as in the curve branch.
                    final Set<String> keys = entryValRefParamDataMap.keySet();
                    final Iterator<String> iter = keys.iterator();
                    while (iter.hasNext())
                    {
                        final String entryValKey = iter.next();
                        final List<?>[] refParam = entryValRefParamDataMap.get(entryValKey);
                        final String typ = ((SinglePropertyDescriptor) this.propertyDescriptors.get(entryValKey)).getDataType();
                        BaseProperty refParameter = null;
                        if (typ.equalsIgnoreCase("Double"))
                        {
                            final DoubleProperty doubleProperty = new DoubleProperty();
                            Double refValLowerTmp = 0.0;
                            Double refValUpperTmp = 0.0;

                            try
                            {
                                if (refParam[0] != null)
                                {
                                    refValLowerTmp = (Double) refParam[0].get(i);
                                }
                                if (refParam[1] != null)
                                {
                                    refValUpperTmp = (Double) refParam[1].get(i);
                                }
                                else
                                {
                                    refValUpperTmp = refValLowerTmp;
                                }
                            }
                            catch (final Exception e)
                            {
                                e.printStackTrace();
                            }
                            doubleProperty.setValue(refValLowerTmp);
                            doubleProperty.setValue2(refValUpperTmp);
                            doubleProperty.setDescription("");
                            refParameter = doubleProperty;
                        }
                        else
                        {
                            final StringProperty stringProperty = new StringProperty();
                            stringProperty.setDescription("");
                            if (refParam[0] != null)
                            {
                                stringProperty.setValue((String) refParam[0].get(i));
                                refParameter = stringProperty;
                            }

                        }
                        if (refParameter != null)
                        {
                            final PropertyDescriptor propDesc = this.propertyDescriptors.get(entryValKey);
                            refParameter.setPropertyDescriptor(propDesc);
                            if (refParameter instanceof DoubleProperty)
                            {
                                ((DoubleProperty) refParameter).setUnitOfTheImportedValue(((SinglePropertyDescriptor) propDesc)
                                        .getUnitAliasName());
                            }
                            refParameter.setDescription(sourceEntryId);
                            refParameter.setName(refParameter.getPropertyDescriptor().getObjectName());
                            refparametersList.addElement(refParameter);
                        }
                    }
                    baseDoubleProperty.setRefParameters(refparametersList);
                    listOfScalarProperty.addElement(baseDoubleProperty);
                }

                // Each scalar gets the Y descriptor and its unit, the source id as description,
                // and the descriptor's object name as name. It goes straight into
                // sourceEntryPropertyDataMap, without the duplicate check used for single values.
                for (final BaseProperty scalarProp : listOfScalarProperty)
                {
                    final PropertyDescriptor propDesc = this.propertyDescriptors.get(key_0_Y);
                    scalarProp.setPropertyDescriptor(propDesc);

                    if (scalarProp instanceof DoubleProperty)
                    {
                        ((DoubleProperty) scalarProp).setUnitOfTheImportedValue(((SinglePropertyDescriptor) propDesc).getUnitAliasName());
                    }
                    if (scalarProp.getDescription() != null && scalarProp.getDescription().equals(""))
                    {
                        scalarProp.setDescription(sourceEntryId);
                    }
                    scalarProp.setName(scalarProp.getPropertyDescriptor().getObjectName());
                    List<BaseProperty> propList = this.sourceEntryPropertyDataMap.get(sourceEntryId);
                    if (propList != null)
                    {
                        propList.add(scalarProp);
                    }
                    else
                    {
                        propList = new ArrayList<BaseProperty>();
                        propList.add(scalarProp);
                        this.sourceEntryPropertyDataMap.put(sourceEntryId, propList);
                    }
                }

            }
        }

        // Returns the new table, or the argument untouched when scalars were stored or nothing was
        // built.
        return property;
    }

    /**
     * Opens the file and delegates. FileNotFoundException comes straight from opening the file,
     * and read(InputStream) closes the stream on both success and failure.
     */
    @Override
    public MaterialCatalog read(final File xmlFile) throws FileNotFoundException, MDSException
    {
        // Only the material list is cleared. Descriptors and substances keep what earlier reads
        // added.
        this.getCatalog().getMaterials().clear();
        return this.read(new FileInputStream(xmlFile));
    }

    /**
     * Unmarshals the input in the form chosen by vdaRoot, converts every entry into the catalog,
     * runs checkMaterialExists, and logs how long each step took. Every exception, including an
     * unknown root, is rethrown as MDSException with the cause attached, after the stream has been
     * closed.
     */
    @Override
    public MaterialCatalog read(final InputStream content) throws MDSException
    {

        try
        {
            final long start = System.currentTimeMillis();
            final JAXBContext context = JAXBContext.newInstance(VDA231200.class);
            // external entities are not resolved while reading the XML
            final XMLInputFactory xmlInputFactory = XMLInputFactory.newFactory();
            xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            Marshaller marshaller = null;
            List<VDA231200Entry> vdaEntries = null;

            // Compare to Vda root type
            if (this.vdaRoot.equals("VDA_231_200"))
            {
                marshaller = context.createMarshaller();
                marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
                marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
                // A whole document is decoded as UTF-8 through a Reader. The single-entry branch
                // below gives the parser the byte stream instead, leaving the encoding to the
                // parser.
                final VDA231200 vdaRoot = (VDA231200) context.createUnmarshaller().unmarshal(
                        xmlInputFactory.createXMLStreamReader(new InputStreamReader(content, "UTF-8")));
                vdaEntries = vdaRoot.getVDA231200Entry();
            }
            else if (this.vdaRoot.equals("VDA_231_200_Entry"))
            {
                // a single vdaEntry as root element
                marshaller = context.createMarshaller();
                marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
                marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
                // A single-entry document becomes a one-element list, so the rest of the
                // conversion is the same for both forms.
                final VDA231200Entry vdaOneEntryRoot = (VDA231200Entry) context.createUnmarshaller().unmarshal(
                        xmlInputFactory.createXMLStreamReader(content));
                vdaEntries = new ArrayList<VDA231200Entry>();
                vdaEntries.add(vdaOneEntryRoot);
            }
            else
            {
                // This exception is caught below and rewrapped, so callers see the generic parse
                // message with this text appended.
                throw new MDSException(" the target is not in VDA format.");
            }

            final long afterParsing = System.currentTimeMillis();

            LOGGER.log(Level.INFO, "Parsing took {0} ms", afterParsing - start);

            // Conversion starts only after the whole document has been unmarshalled, so a
            // malformed document adds nothing to the catalog.
            this.processInputVda(vdaEntries);

            final long afterConverting = System.currentTimeMillis();
            LOGGER.log(Level.INFO, "Converting took {0} ms", afterConverting - afterParsing);

            // Called once, after all entries have been converted.
            this.getCatalog().checkMaterialExists();
            final long afterCheckMaterials = System.currentTimeMillis();
            LOGGER.log(Level.INFO, "checkMaterialExists took {0} ms", afterCheckMaterials - afterConverting);

            final long afterCheckAttaches = System.currentTimeMillis();
            LOGGER.log(Level.INFO, "checkMaterialAttaches took {0} ms", afterCheckAttaches - afterCheckMaterials);

            // remember to close inputstream
            content.close();
        }
        catch (final Exception e)
        {
            try
            {
                content.close();
            }
            catch (final IOException e1)
            {
                e1.printStackTrace();
            }
            e.printStackTrace();
            // Materials appended before the failure stay in the catalog, because nothing is rolled
            // back.
            throw new MDSException("Could not parse Wiam XML, please Check your target Wiam xml," + e.getMessage(), e);
        }

        return this.getCatalog();
    }

    /**
     * Appends the property to its source group, creating the list on first use. A null property is
     * ignored.
     */
    public void addPropertyToSourceEntryMap(final BaseProperty property, final String[] propertyDetailKeys, final String sourceEntryId)
    {
        if (property != null)
        {
            List<BaseProperty> propList = this.sourceEntryPropertyDataMap.get(sourceEntryId);
            if (propList != null)
            {
                propList.add(property);
            }
            else
            {
                propList = new ArrayList<BaseProperty>();
                propList.add(property);
                this.sourceEntryPropertyDataMap.put(sourceEntryId, propList);
            }
        }
    }

    /**
     * Reports whether the source group already holds a property of the same kind with the same
     * descriptor instance, the same value (both bounds for doubles) and the same description. Only
     * DoubleProperty and StringProperty are compared; any other type is never reported as
     * existing.
     */
    public boolean checkIfPropertyExistsInSourceEntryMap(final BaseProperty property, final String sourceEntryId)
    {
        boolean exists = false;
        try
        {
            if (property != null)
            {
                final List<BaseProperty> propList = this.sourceEntryPropertyDataMap.get(sourceEntryId);

                // When there is no group yet, the non-short-circuit & still calls size on null.
                // The catch turns that exception into false, so the caller adds the property as
                // the first of its group. A null value or description on the new property also
                // ends in false.
                if (propList != null & propList.size() > 0)
                {
                    if (property instanceof DoubleProperty)
                    {
                        final DoubleProperty newProp = (DoubleProperty) property;
                        for (final BaseProperty bp : propList)
                        {
                            if (bp instanceof DoubleProperty)
                            {
                                final DoubleProperty oldProp = (DoubleProperty) bp;
                                // Descriptors are compared by reference. This matches because
                                // every property takes its descriptor object from
                                // propertyDescriptors.
                                if (newProp.getPropertyDescriptor() == oldProp.getPropertyDescriptor()
                                        && newProp.getValue().equals(oldProp.getValue()) && newProp.getValue2().equals(oldProp.getValue2())
                                        && newProp.getDescription().equals(oldProp.getDescription()))
                                {
                                    exists = true;
                                    break;
                                }
                            }
                        }
                    }
                    else if (property instanceof StringProperty)
                    {
                        final StringProperty newProp = (StringProperty) property;
                        for (final BaseProperty bp : propList)
                        {
                            if (bp instanceof StringProperty)
                            {
                                final StringProperty oldProp = (StringProperty) bp;
                                if (newProp.getPropertyDescriptor() == oldProp.getPropertyDescriptor()
                                        && newProp.getValue().equals(oldProp.getValue()) && newProp.getDescription().equals(oldProp.getDescription()))
                                {
                                    exists = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (final Exception e)
        {
            // do Nothing
        }
        return exists;
    }

    /**
     * Builds the reference parameter for one value of a two-key line from the second key's
     * descriptor. It then rewrites the value's description as "<name> <value><unit>(<source>)" and
     * sets a list holding that parameter as the value's reference parameters. A descriptor named
     * "Temperature", value 23.0, unit "C" and source "Lab A" give "Temperature 23.0C(Lab A)".
     */
    private void createAndAttachReferenceParameterForSingleProperty(final String[] propertyDetailKeys, final BaseProperty property,
            final String sourceEntryId, final Vector<BaseProperty> refParameterList, final Object singleRefParameterValue)
    {
        String unit = "";
        String name = "";
        // A null value adds no parameter and leaves name and unit empty, so the description
        // becomes " null(<source>)".
        if (singleRefParameterValue != null)
        {

            final PropertyDescriptor propDescForRefParam = this.propertyDescriptors.get(propertyDetailKeys[1]);
            name = propDescForRefParam.getObjectName();

            // A number is used as both lower and upper bound, and it takes its unit from the
            // descriptor.
            if (singleRefParameterValue instanceof Double)
            {
                final Double value = (Double) singleRefParameterValue;
                final DoubleProperty doubleRefProperty = new DoubleProperty();
                doubleRefProperty.setValue(value);
                doubleRefProperty.setValue2(value);
                unit = ((SinglePropertyDescriptor) propDescForRefParam).getUnitAliasName();
                doubleRefProperty.setName(name);
                doubleRefProperty.setDescription(name);
                doubleRefProperty.setUnitOfTheImportedValue(((SinglePropertyDescriptor) propDescForRefParam).getUnitAliasName());
                BaseProperty referenceProperty = doubleRefProperty;

                referenceProperty.setPropertyDescriptor(propDescForRefParam);
                refParameterList.add(referenceProperty);
            }
            else if (!singleRefParameterValue.equals(""))
            {
                // An empty string adds no parameter; any other non-Double value is cast to String.
                final StringProperty stringRefProperty = new StringProperty();
                stringRefProperty.setValue((String) singleRefParameterValue);
                stringRefProperty.setName(name);
                stringRefProperty.setDescription(name);
                BaseProperty referenceProperty = stringRefProperty;

                referenceProperty.setPropertyDescriptor(propDescForRefParam);
                refParameterList.add(referenceProperty);
            }
        }
        // The unit follows the value with no space between them, and text values get no unit.
        property.setDescription(name + " " + singleRefParameterValue + unit + "(" + sourceEntryId + ")");

        // Only StringProperty and DoubleProperty receive the list.
        if (property instanceof StringProperty)
        {
            ((StringProperty) property).setRefParameters(refParameterList);
        }
        else if (property instanceof DoubleProperty)
        {
            ((DoubleProperty) property).setRefParameters(refParameterList);
        }
    }


}
