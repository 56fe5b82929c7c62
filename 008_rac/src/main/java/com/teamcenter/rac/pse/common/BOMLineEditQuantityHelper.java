/*
 * Loads unit-of-measure conversion formulas and converts quantities between UOMs for BOM lines.
 * The constructor marks the feature initialized and calls initialize, which reads two global
 * constants. When the first is "true" and the second names a Text dataset with at least one file,
 * initialize fetches the known UOM list from the data management service and parses the first file
 * with UOMXMLSAXParser. The parser fills the static conversionData table keyed by source UOM, and
 * at end of document removes every from/to pair that appeared more than once.
 * isEditQuantityEnabled becomes true only if some formula survives, and the static query methods
 * then read the shared table.
 */
package com.teamcenter.rac.pse.common;

import com.teamcenter.rac.common.GlobalConstantsHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentDatasetType;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.xml.XMLSAXParser;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2007_01.DataManagement;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;

/**
 * A helper class for editing quantities with unit of measure (UOM) conversion. When the
 * global constant {@code Fnd0PSEEnableQtyConversionUOM} is "true", the Text dataset named by
 * {@code Fnd0PSEQtyConversionDSName} is read as xml to build a table of conversion formulas.
 * Each formula is given as <tt>&lt;Formula from_uom="..." to_uom="..." multiplier="..."/&gt;</tt>.
 * Formulas whose UOM are not known, that are malformed, or that are defined more than once
 * are treated as invalid.
 */
public class BOMLineEditQuantityHelper
{
    /**
     * Public static flags shared by every instance and read through the static accessors below.
     */
    public static boolean isEditQuantityEnabled = false;
    public static boolean isEditQuantityInitialized = false;
    /**
     * Reply from getItemCreationRelatedInfo; its uoms array becomes uomValues.
     */
    private DataManagement.GetItemCreationRelatedInfoResponse response;
    /**
     * Known UOM names that validateXMLData checks formula units against; null until initialize
     * reaches the service call.
     */
    private static String[] uomValues;

    /**
     * Maps each source UOM to its list of ConversionFormula. It is static, so formulas parsed by
     * any helper are what getConversionData and calculateQuantity see.
     */
    private static Hashtable<String, List> conversionData = new Hashtable<String, List>();
    private static final Logger logger = Logger.getLogger(BOMLineEditQuantityHelper.class);
    private static Registry reg = Registry.getRegistry(BOMLineEditQuantityHelper.class);

    private final String preferenceTag = "Fnd0PSEEnableQtyConversionUOM";
    private final String namedReferenceTag = "Fnd0PSEQtyConversionDSName";
    private final String type = "Text";
    /**
     * from/to pairs found more than once during parsing; endDocument removes them from
     * conversionData.
     */
    private List<String[]> markedToDelete = new ArrayList<String[]>();
    /**
     * UOMs already accepted by validateXMLData; a unit in this list counts as found on the first
     * pass of its loop.
     */
    private List validUoms = new ArrayList();

    /**
     * Sets the initialized flag before loading, so isEditQuantityInitialized reports true even if
     * loading fails or the feature is off.
     */
    public BOMLineEditQuantityHelper(TCSession session)
    {
        BOMLineEditQuantityHelper.isEditQuantityInitialized = true;
        this.initialize(session);
    }

    public void initialize(TCSession session)
    {
        String prefs[] = {this.preferenceTag, this.namedReferenceTag};
        Map constants = GlobalConstantsHelper.getInstance().getGlobalConstantsValue(session, prefs);

        try
        {
            // A missing constant makes get return null, and the index then throws
            // NullPointerException. An empty value array throws ArrayIndexOutOfBoundsException.
            // Both are caught and logged below.
            String isEditQuantityEnabledPreference = ((String[]) constants.get(this.preferenceTag))[0];
            String editQuantityDatasetName = ((String[]) constants.get(this.namedReferenceTag))[0];

            if ((isEditQuantityEnabledPreference != null)
                    && (isEditQuantityEnabledPreference.equalsIgnoreCase("true")))
            {
                // An empty or null dataset name logs a debug message, while a dataset that is not
                // found is passed over without a message.
                if ((editQuantityDatasetName != null) && (!(editQuantityDatasetName.equals(""))))
                {
                    TCComponentDatasetType datasetType = (TCComponentDatasetType) session
                            .getTypeComponent(this.type);
                    TCComponentDataset dataset = datasetType.find(editQuantityDatasetName);

                    if (dataset != null)
                    {
                        File[] files = dataset.getFiles(this.type);
                        if ((files != null) && (files.length > 0))
                        {
                            DataManagementService connection = DataManagementService
                                    .getService(session);
                            // uomValues must be set before parsing, because validateXMLData loops
                            // over it for each formula.
                            this.response = connection.getItemCreationRelatedInfo("Item",
                                    null);
                            uomValues = this.response.uoms;
                            UOMXMLSAXParser parser = new UOMXMLSAXParser();

                            // Only the first file of the dataset is parsed; parseURI drives
                            // startElement for each element and then endDocument.
                            parser.parseURI(files[0].getPath());
                            // Enabled only if at least one formula survived validation and
                            // duplicate removal.
                            if (!conversionData.isEmpty())
                            {
                                BOMLineEditQuantityHelper.isEditQuantityEnabled = true; 
                            }
                        }
                        else
                        {
                            BOMLineEditQuantityHelper.logger.debug(BOMLineEditQuantityHelper.reg
                                    .getString("noNamedReferenceError"));
                        }
                    }
                }
                else
                {
                    BOMLineEditQuantityHelper.logger.debug(BOMLineEditQuantityHelper.reg
                            .getString("noDatasetSpecifiedError"));
                }
            }
        }
        catch (NullPointerException npe)
        {
            BOMLineEditQuantityHelper.logger.error(npe.getClass().getName(), npe);
        }
        catch (TCException tce)
        {
            BOMLineEditQuantityHelper.logger.error(tce.getClass().getName(), tce);
        }
        catch (ArrayIndexOutOfBoundsException aioobe)
        {
            BOMLineEditQuantityHelper.logger.debug(this.preferenceTag
                    + BOMLineEditQuantityHelper.reg.getString("varCond.OR")
                    + this.namedReferenceTag + " - "
                    + BOMLineEditQuantityHelper.reg.getString("noConstantsDefined"));
        }
    }

    public static boolean isEditQuantityInitialized()
    {
        return BOMLineEditQuantityHelper.isEditQuantityInitialized;
    }

    public static boolean isEditQuantityEnabled()
    {
        return BOMLineEditQuantityHelper.isEditQuantityEnabled;
    }

    /**
     * Returns false for GDE lines, and for BOM lines whose bl_uom is null, empty or equal to the
     * localized text k_uom_each. Any other non-BOM component returns true, and a TCException gives
     * false.
     */
    public static boolean CheckForUOMOnBOMLine(TCComponent targetComp)
    {
        try
        {
            if (targetComp instanceof TCComponentGDELine)
            {
                logger.debug(reg.getString("noUOMError") + " " + ((TCComponentGDELine) targetComp).getGDE().toString());
                return false;
            }
            if (!(targetComp instanceof TCComponentBOMLine))
            {
                return true;
            }
            TCComponentBOMLine targetLine = (TCComponentBOMLine) targetComp;
            String uom = targetLine.getProperty("bl_uom");
            String itemName = targetLine.getItem().toString();
            // Lines in this localized unit are treated the same as lines with no UOM.
            String anyUOM = targetLine.getSession().getTextService()
                    .getTextValue("k_uom_each");
            if ((uom == null) || (uom.equals(""))
                    || (uom.equals(anyUOM)))
            {
                BOMLineEditQuantityHelper.logger.debug(reg
                        .getString("noUOMError") + " " + itemName);
                return false;
            }
        }
        catch (TCException tce)
        {
            BOMLineEditQuantityHelper.logger.error(tce.getClass().getName(), tce);
            return false;
        }
        return true;
    }

    /**
     * Lists every source UOM that has a formula converting into the given uom, by scanning all
     * lists in the table. With formulas m->mm and cm->mm, getConversionData("mm") returns m and
     * cm, in no set order.
     */
    public static List<String> getConversionData(String uom)
    {
        Collection values = conversionData.values();
        List conversions = null;

        if (values != null)
        {
            conversions = new ArrayList();
            for (Iterator iterator = values.iterator(); iterator.hasNext();)
            {
                List conList = (List) iterator.next();
                for (BOMLineEditQuantityHelper.ConversionFormula conversion : (List<BOMLineEditQuantityHelper.ConversionFormula>) conList)
                {
                    if (uom.equals(conversion.toUom))
                    {
                        conversions.add(conversion.fromUom);
                    }
                }
            }
            return conversions;
        }
        return conversions;
    }

    /**
     * Returns the value converted from fromUom to toUom as the string of a double. Equal units
     * return the parsed value unchanged, so "2" becomes "2.0". Otherwise the first formula in
     * fromUom's list whose toUom matches supplies the multiplier: multiplier 1000 turns "2" into
     * "2000.0". If no formula matches, the multiplier stays 0.0 and the result is "0.0". A
     * non-numeric value throws NumberFormatException to the caller.
     */
    public static String calculateQuantity(String value, String fromUom, String toUom)
    {
        Double multiplier = 0.0D;
        if (!(toUom.equals(fromUom)))
        {
            if ((conversionData != null) && (conversionData.get(fromUom) != null))
            {
                for (BOMLineEditQuantityHelper.ConversionFormula conversion : (List<BOMLineEditQuantityHelper.ConversionFormula>) conversionData
                        .get(fromUom))
                {
                    if (conversion.toUom.equals(toUom))
                    {
                        multiplier = conversion.multiplier;
                        break;
                    }
                }
            }
            else
            {
                return String.valueOf(multiplier * Double.valueOf(value));
            }
        }
        else
        {
            return String.valueOf(Double.valueOf(value));
        }
        return String.valueOf(multiplier * Double.valueOf(value));
    }

    /**
     * One parsed formula: a quantity in fromUom times multiplier gives the quantity in toUom.
     */
    private class ConversionFormula
    {
        private String toUom;
        private String fromUom;
        private Double multiplier;

        private ConversionFormula()
        {
        }
    }

    /**
     * SAX handler that turns each Formula element into a ConversionFormula in conversionData. It
     * is an inner class because it records state in the helper's markedToDelete and validUoms.
     */
    public class UOMXMLSAXParser extends XMLSAXParser
    {
        private static final String formulaTag = "Formula";
        private static final String fromTag = "from_uom";
        private static final String toTag = "to_uom";
        private static final String multiplierTag = "multiplier";

        public UOMXMLSAXParser()
        {
            super();
        }

        /**
         * Elements other than Formula are ignored. A missing or non-numeric multiplier throws
         * inside the try and is logged together with the element, so that formula is skipped.
         * Empty units, identical from and to units, unknown units and repeated pairs are logged as
         * not valid.
         */
        public void startElement(String namespaceURI, String sName, String qName,
                Attributes attrs)
        {
            if (qName.equals("Formula"))
            {
                try
                {
                    String from = attrs.getValue("from_uom");
                    String to = attrs.getValue("to_uom");
                    // Parsed before the unit checks, so a bad multiplier skips the formula even
                    // when its units are valid.
                    Double multiplier = Double.valueOf(attrs.getValue("multiplier"));
                    if ((from == null) || (from.equals("")) || (to == null)
                            || (to.equals("")))
                    {
                        String errorMessage = "<" + "Formula" + " "
                                + "from_uom" + "=" + attrs.getValue("from_uom") + " "
                                + "to_uom" + "=" + attrs.getValue("to_uom") + " "
                                + "multiplier" + "=" + attrs.getValue("multiplier") + "/>";
                        BOMLineEditQuantityHelper.logger
                                .error(BOMLineEditQuantityHelper.reg
                                        .getString("notValidEntry"));
                        BOMLineEditQuantityHelper.logger.error(errorMessage);
                    }
                    else if (validateXMLData(from, to))
                    {
                        // Appends to the existing list for this source or starts a new one; the
                        // put afterwards stores a newly created list.
                        List list = BOMLineEditQuantityHelper.conversionData
                                .get(from);

                        if (list == null)
                        {
                            list = new ArrayList();
                        }

                        BOMLineEditQuantityHelper.ConversionFormula formula = new BOMLineEditQuantityHelper.ConversionFormula();
                        formula.toUom = attrs.getValue("to_uom");
                        formula.fromUom = attrs.getValue("from_uom");
                        formula.multiplier = multiplier;
                        list.add(formula);
                        BOMLineEditQuantityHelper.conversionData.put(
                                attrs.getValue("from_uom"), list);
                    }
                    else
                    {
                        String errorMessage = "<" + "Formula" + " "
                                + "from_uom" + "=" + attrs.getValue("from_uom") + " "
                                + "to_uom" + "=" + attrs.getValue("to_uom") + " "
                                + "multiplier" + "=" + attrs.getValue("multiplier") + "/>";
                        BOMLineEditQuantityHelper.logger
                                .error(BOMLineEditQuantityHelper.reg
                                        .getString("notValidEntry"));
                        BOMLineEditQuantityHelper.logger.error(errorMessage);
                    }
                }
                catch (NumberFormatException whiffedNumber)
                {
                    String errorMessage = "<" + "Formula" + " " + "from_uom"
                            + "=" + attrs.getValue("from_uom") + " " + "to_uom" + "="
                            + attrs.getValue("to_uom") + " " + "multiplier" + "="
                            + attrs.getValue("multiplier") + "/>";
                    BOMLineEditQuantityHelper.logger.error(whiffedNumber.getClass()
                            .getName(), whiffedNumber);
                    BOMLineEditQuantityHelper.logger.error(errorMessage);
                }
                catch (NullPointerException nullPtr)
                {
                    String errorMessage = "<" + "Formula" + " " + "from_uom"
                            + "=" + attrs.getValue("from_uom") + " " + "to_uom" + "="
                            + attrs.getValue("to_uom") + " " + "multiplier" + "="
                            + attrs.getValue("multiplier") + "/>";
                    BOMLineEditQuantityHelper.logger.error(nullPtr.getClass().getName(),
                            nullPtr);
                    BOMLineEditQuantityHelper.logger.error(errorMessage);
                }
            }
        }

        /**
         * Runs once parsing ends. Each pair marked as repeated is removed from its source list,
         * and the source key is dropped when that was its only formula. The break right after the
         * removal stops iteration over the changed list. Formulas m->mm, m->mm and m->cm leave
         * only m->cm under m.
         */
        public void endDocument()
        {
            if (BOMLineEditQuantityHelper.conversionData.isEmpty())
            {
                BOMLineEditQuantityHelper.logger.debug(BOMLineEditQuantityHelper.reg
                        .getString("noNamedReferenceError"));
            }

            if (!(BOMLineEditQuantityHelper.this.markedToDelete.isEmpty()))
            {
                for (String[] eachFormula : BOMLineEditQuantityHelper.this.markedToDelete)
                {
                    String from = eachFormula[0];
                    String to = eachFormula[1];

                    List list = BOMLineEditQuantityHelper.conversionData
                            .get(from);
                    if (list != null)
                    {
                        for (BOMLineEditQuantityHelper.ConversionFormula element : (List<BOMLineEditQuantityHelper.ConversionFormula>) list)
                        {
                            if (element.toUom.equals(to))
                            {
                                if (list.size() > 1)
                                {
                                    list.remove(element);
                                }
                                else
                                {
                                    BOMLineEditQuantityHelper.conversionData.remove(from);
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }

        /**
         * Accepts a formula only if its units differ, the pair is not already stored, and both
         * units appear in uomValues or validUoms. A repeated pair is added to markedToDelete and
         * rejected here, so no copy of it remains after endDocument.
         */
        private boolean validateXMLData(String from, String to)
        {
            boolean fromFound = false;
            boolean toFound = false;

            if (from.equals(to))
            {
                return false;
            }

            if (!BOMLineEditQuantityHelper.conversionData.isEmpty())
            {
                List list = new ArrayList();
                if (BOMLineEditQuantityHelper.conversionData.containsKey(from))
                {
                    list = BOMLineEditQuantityHelper.conversionData.get(from);
                    for (BOMLineEditQuantityHelper.ConversionFormula eachFormula : (List<BOMLineEditQuantityHelper.ConversionFormula>) list)
                    {
                        if (eachFormula.toUom.equals(to))
                        {
                            String[] pair = {from, to};
                            BOMLineEditQuantityHelper.this.markedToDelete.add(pair);
                            return false;
                        }

                    }

                }

            }

            // An empty uomValues leaves both flags false, so every formula is rejected.
            for (String eachUOM : BOMLineEditQuantityHelper.uomValues)
            {
                if ((!(fromFound))
                        && (((BOMLineEditQuantityHelper.this.validUoms.contains(from)) || (eachUOM
                                .equals(from)))))
                {
                    fromFound = true;
                }
                if ((!(toFound))
                        && (((BOMLineEditQuantityHelper.this.validUoms.contains(to)) || (eachUOM
                                .equals(to)))))
                {
                    toFound = true;
                }

                if ((fromFound) && (toFound))
                {
                    break;
                }
            }

            if ((fromFound) && (toFound))
            {
                // Records the accepted units so that later formulas naming them are found on the
                // first pass of the loop.
                BOMLineEditQuantityHelper.this.validUoms.add(from);
                BOMLineEditQuantityHelper.this.validUoms.add(to);
                return true;
            }

            return false;
        }
    }
}
