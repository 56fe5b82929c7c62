/*
 * Answers viewer requests that name objects by integer keys by reading properties from the
 * matching BOM lines and converting each TCProperty into a PSMDValue. Every query resolves its key
 * through getBOMLineFromKey, which asks the JT viewer for a name and then the BOM line viewer for
 * the node holding the BOM line; a key that resolves to nothing makes the query return null.
 * Property names come from one IC_PropertyKeyManager, picked in the constructor by the BOM root's
 * type and shared through that class's per-name cache. Structure, transform, visibility and
 * suppression queries return null or do nothing, so only the property queries carry data.
 */
package com.teamcenter.rac.psebase.viewerprops;

import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.psebase.common.AbstractViewableNode;
import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.soa.client.model.Property;
import com.ugs.plmvis.components.IViewer3D;
import com.ugs.plmvis.components.InvalidElementKeyException;
import com.ugs.plmvis.components.PLMDAJTDataType;
import com.ugs.plmvis.components.PSMDDateValue;
import com.ugs.plmvis.components.PSMDValue;
import com.ugs.plmvis.components.mps.IClientModelPS;
import com.ugs.plmvis.components.mps.IClientModelPropertyManager;
import com.ugs.plmvis.components.mps.MPSJtInformation;
import com.ugs.plmvis.components.mps.MPSPropHint;
import com.ugs.plmvis.components.mps.MPSStdProperty;
import com.ugs.plmvis.components.mps.MPSTransform;
import com.ugs.plmvis.components.mps.PSRefIDType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Supplies BOM line properties to the viewer, keyed by the viewer's DM Utils keys.
 */
public class BOMLineViewerPropManager implements IClientModelPS, IClientModelPropertyManager
{

    /**
     * Source of both lookups used for every key: the JT viewer that maps keys to names, and the
     * viewable tree that maps names to nodes.
     */
    private final BOMLineViewer m_bomLineViewer;
    /**
     * Set once at construction. It is the same object any other instance built for the same root
     * type receives, because getPropKeyManager returns the cached manager per class name.
     */
    private final IC_PropertyKeyManager m_propKeyManager;
    /**
     * Root key reported to the viewer. It is fixed at 0 whatever the tree holds.
     */
    private final static int MODELROOT_KEY = 0;

    private static final Logger logger = Logger.getLogger(BOMLineViewerPropManager.class);

    /**
     * The caller's hint is compared with this object through equals in getProperties and
     * getPropertiesOfBomLine. That comparison decides whether properties not yet cached may be
     * fetched.
     */
    private static final MPSPropHint PROP_HINT_NO_FORCE_LOAD = new MPSPropHint.NO_FORCE_LOAD();

    /**
     * Fallback class name for the key manager when no BOM root is available.
     */
    private static final String DEFAULT_TOP_LINE_CLASS = "BOMLine";

    /**
     * Picks the key manager by the BOM root's type. If getBOMRoot returns null, the default class
     * name stays. A NullPointerException thrown along the call chain is logged and also leaves the
     * default, so m_propKeyManager is always assigned.
     */
    public BOMLineViewerPropManager(BOMLineViewer aAbsViewableTable) {
        m_bomLineViewer = aAbsViewableTable;
        String bomRootType = DEFAULT_TOP_LINE_CLASS;
        try {
            TCComponentBOMLine theRoot = m_bomLineViewer.getAbsViewableTreeTable().getBOMRoot();
            bomRootType = theRoot != null ? theRoot.getType() : bomRootType;
        } catch (NullPointerException e) {
            logger.error(e.getLocalizedMessage(), e);
        }

        m_propKeyManager = IC_PropertyKeyManager.getPropKeyManager(bomRootType, m_bomLineViewer.getTCSession());
    }

    /**
     * Returns the displayable property names of the root class in descriptor order. queryPSRefIDs
     * indexes into this same order.
     */
    public String[] getAllModelElementTypePropertyKeys()
    {
        return m_propKeyManager.getPropertyKeys();
    }

    /**
     * Keeps only the class keys listed in the admin-filter preference, in class-key order; the
     * preference is read again on every call.
     */
    public String[] getPropertyKeysRelevantToVisAdminFilter()
    {
        return m_propKeyManager.getPropKeysRelevantToVisAdminFilter();
    }

    public String[] getPropertyKeysRelevantToVis()
    {
        return m_propKeyManager.getPropKeysRelevantToVis();
    }

    /**
     * The relevant set cannot be changed from the viewer side; it always comes from the preference
     * read in getPropertyKeysRelevantToVis.
     */
    public void setPropertyKeysRelevantToVis(String[] aPropKeys)
    {
    }

    /**
     * Keys the class does not know come back unchanged, and a null array gives null.
     */
    public String[] getDisplayablePropertyNames(String[] aPropKeys)
    {
        return m_propKeyManager.getPropertyDisplayNames(aPropKeys);
    }

    public String[] getRefSetPriorityList()
    {
        return null;
    }

    public int getModelRoot()
    {
        return MODELROOT_KEY;
    }

    public int[] getParent(int[] aObjectKeys) throws InvalidElementKeyException
    {
        return null;
    }

    public boolean[] hasChildren(int[] aBomLineKeys) throws InvalidElementKeyException
    {
        return null;
    }

    public int[] getChildren(int aBomLineKey)
    {
        return null;
    }

    public boolean[] isEndItem(int[] aObjectKeys)
    {
        return null;
    }

    public boolean[] hasAbsOccOverrideTransform(int[] aObjectKeys) throws InvalidElementKeyException
    {
        return null;
    }

    public MPSTransform[] getTransform(int[] aObjectKeys, boolean aGetLocalOccTransforms)
    {
        return null;
    }

    public String[] getFormatedName(int[] aObjectKeys)
    {
        return null;
    }

    public String[] getObjectIdString(int[] aObjectKeys, PLMDAJTDataType aObjectIdType)
    {
        return null;
    }

    public MPSJtInformation[] getJTInformation(int[] aObjectKeys, PLMDAJTDataType aObjectIdType, boolean aReturnMt)
    {
        return null;
    }

    /**
     * Uses each ref-ID type's type ID as an index into the class's property keys; for example,
     * type ID 3 selects the fourth displayable name. Null entries keep a null name. Returns null
     * when the key resolves to no BOM line or the batch fetch throws.
     */
    public PSMDValue[] queryPSRefIDs(int aObjKey, PSRefIDType[] aRefIDTypes)
    {
        TCComponentBOMLine bomLine = getBOMLineFromKey(aObjKey);
        if (bomLine != null)
        {
            String[] TCPropNames = new String[aRefIDTypes.length];
            int i = 0;
            for (PSRefIDType refIDType : aRefIDTypes)
            {
                if (refIDType != null)
                    TCPropNames[i++] = m_propKeyManager.getPropertyKeys()[refIDType.getTypeID()];
                else
                    TCPropNames[i++] = null;
            }

            PSMDValue[] psAttProps = new PSMDValue[aRefIDTypes.length];
            try
            {
                // All names are fetched in a single call, so one failing name makes the whole
                // query fall to the catch below.
                TCProperty[] props = bomLine.getTCProperties(TCPropNames);
                if (props != null)
                {
                    int iIndex = 0;
                    for (TCProperty tcProp : props)
                    {
                        PSMDValue psPropVal = null;
                        try
                        {
                            psPropVal = convertFromTCPropertyToPSMDProperty(tcProp);
                        }
                        catch (TCException e)
                        {
                            // eat this
                            psPropVal = new PSMDValue();
                        }
                        // Slots are filled in the order of the returned array. A property whose
                        // conversion throws gets a default PSMDValue, so one bad value does not
                        // lose the others.
                        psAttProps[iIndex++] = psPropVal;
                    }

                }

                // If getTCProperties returned null, the array is returned with every slot still
                // null.
                return psAttProps;
            }
            catch (TCException e1)
            {
                e1.printStackTrace();
                logger.error("Error fetching properties " + Arrays.toString(TCPropNames) + "for object " + bomLine);
                logger.error(e1.getLocalizedMessage(), e1);
            }
        }

        return null;
    }

    /**
     * Maps each standard property through getStdPropertyKey, which names a BOM line property only
     * for type IDs 1 and 2. Conversion and failure handling match queryPSRefIDs, except that type
     * ID 5 is never read from the BOM line.
     */
    public PSMDValue[] queryStdProperties(int aObjKey, MPSStdProperty[] aStdProperties)
    {

        TCComponentBOMLine bomLine = getBOMLineFromKey(aObjKey);
        if (bomLine != null)
        {
            String[] TCPropNames = new String[aStdProperties.length];
            {
                int i = 0;
                for (MPSStdProperty mpsStdProperty : aStdProperties)
                {
                    if (mpsStdProperty != null)
                    {
                        TCPropNames[i++] = m_propKeyManager.getStdPropertyKey(mpsStdProperty);
                    }
                    else
                    {
                        TCPropNames[i++] = null;
                    }
                }
            }

            PSMDValue[] psAttProps = new PSMDValue[aStdProperties.length];
            try
            {
                TCProperty[] props = bomLine.getTCProperties(TCPropNames);
                if (props != null)
                {
                    int iIndex = 0;
                    for (TCProperty tcProp : props)
                    {
                        PSMDValue psPropVal = null;
                        // std property type 5 is always reported as integer 0
                        if (aStdProperties[iIndex] != null && aStdProperties[iIndex].getTypeID() == 5)
                        {
                            psPropVal = new PSMDValue();
                            psPropVal.valueType = 1;
                            psPropVal.integerVal = 0;
                            psAttProps[iIndex++] = psPropVal;
                            // iIndex was already advanced when the slot was stored, so skipping
                            // the conversion keeps later slots aligned.
                            continue;
                        }
                        try
                        {
                            psPropVal = convertFromTCPropertyToPSMDProperty(tcProp);
                        }
                        catch (TCException e)
                        {
                            // eat this
                            psPropVal = new PSMDValue();
                        }
                        psAttProps[iIndex++] = psPropVal;
                    }

                }

                return psAttProps;
            }
            catch (TCException e1)
            {
                e1.printStackTrace();
                logger.error("Error fetching properties " + Arrays.toString(TCPropNames) + "for object " + bomLine);
                logger.error(e1.getLocalizedMessage(), e1);
            }
        }

        return null;
    }

    /**
     * A null standard-property array turns into null names, which ensureProperties ignores.
     */
    public void ensureStdProperties(int[] aObjKeys, MPSStdProperty[] aStdProperties)
    {
        ensureProperties(aObjKeys, getPropNamesFromStdProperties(aStdProperties));
    }

    /**
     * Converts MPSStdProperty to BOM line prop
     */
    private String[] getPropNamesFromStdProperties(MPSStdProperty[] aStdProperties)
    {
        // Null in gives null out. A null element keeps its position as a null name, so indexes
        // match the input.
        if (aStdProperties == null)
            return null;

        String[] TCPropNames = new String[aStdProperties.length];
        int i = 0;
        for (MPSStdProperty mpsStdProperty : aStdProperties)
        {
            if (mpsStdProperty != null)
                TCPropNames[i++] = m_propKeyManager.getStdPropertyKey(mpsStdProperty);
            else
                TCPropNames[i++] = null;
        }

        return TCPropNames;
    }

    /**
     * Collects the BOM lines of all keys that resolve, silently skipping those that do not. It
     * then passes the lines and names to TCComponentType.getTCPropertiesSet in one call. A failure
     * is logged and not rethrown, and nothing is returned.
     */
    public void ensureProperties(int[] aObjKeys, String[] aPropNames)
    {
        // Either array being null means there is nothing to load.
        if (aObjKeys == null || aPropNames == null)
        {
            return;
        }

        ArrayList<TCComponent> bomLines = new ArrayList<TCComponent>();
        TCComponentBOMLine bomLine = null;
        // get all BOM lines based on the keys
        for (int objKey : aObjKeys)
        {
            bomLine = getBOMLineFromKey(objKey);
            if (bomLine != null)
                bomLines.add(bomLine);
        }

        try
        {
            // ensure props
            TCComponentType.getTCPropertiesSet(bomLines, aPropNames);
        }
        catch (TCException e)
        {
            e.printStackTrace();
            logger.error(e.getLocalizedMessage(), e);
        }
    }

    /**
     * With the no-force-load hint, returns null when the resolved BOM line does not already have
     * every named property cached, so nothing is fetched. Any other hint reads the properties.
     * aHint must not be null because equals is called on it. An unresolved key also gives null.
     */
    public PSMDValue[] getProperties(int aObjKey, String[] aPropNames, MPSPropHint aHint)
    {
        PSMDValue[] props = null;
        TCComponentBOMLine bomLine = getBOMLineFromKey(aObjKey);
        // if not already loaded
        if (aHint.equals(PROP_HINT_NO_FORCE_LOAD) && bomLine != null && bomLine.hasPropertiesCached(aPropNames) == false)
        {
            // Null here tells the caller the values are not loaded yet, which differs from an
            // array of converted values.
            return null;
        }
        if (bomLine != null)
        {
            props = getPropertiesOfBomLine(bomLine, aPropNames, aHint);
        }

        return props;
    }

    /**
     * This method is used internally
     */
    private PSMDValue[] getPropertiesOfBomLine(TCComponentBOMLine aBomLine, String[] aPropNames, MPSPropHint aHint)
    {
        // Repeats the cache check so the rule holds when this method is reached with a hint that
        // getProperties did not filter.
        if (aBomLine == null || aPropNames == null)
            return null;

        // One slot per requested name. If a TCException occurs, the slots after the failing point
        // stay null and the partly filled array is still returned.
        PSMDValue[] props = new PSMDValue[aPropNames.length];

        // if not already loaded
        if (aHint.equals(PROP_HINT_NO_FORCE_LOAD) && aBomLine.hasPropertiesCached(aPropNames) == false)
        {
            return null;
        }

        try
        {

            TCProperty[] tcProps = aBomLine.getTCProperties(aPropNames);

            // A conversion exception is caught by the outer handler, so it ends the loop at that
            // element instead of substituting a default value.
            for (int i = 0; i < tcProps.length; i++)
            {
                props[i] = convertFromTCPropertyToPSMDProperty(tcProps[i]);
            }

        }
        catch (TCException e)
        {

            e.printStackTrace();
            logger.error(e.getLocalizedMessage(), e);
        }

        return props;
    }

    public boolean[] isSuppressed(int[] aObjKeys)
    {
        return null;
    }

    public boolean[] getVisibility(int[] aObjKeys, IViewer3D aGivenViewer)
    {
        return null;
    }

    /**
     * No per-key state is kept here, so removed keys need no cleanup.
     */
    public void notifyRemoved(int[] aObjKeys)
    {
    }

    /**
     * Resolves a key in three steps: key to name through getNameFromDMUtilsKey, name to Viewable
     * through getRelatedViewable, then Viewable to BOM line. The result is non-null only when the
     * Viewable is an AbstractViewableNode. A missing name is logged and gives null.
     */
    private TCComponentBOMLine getBOMLineFromKey(int absViewableKey)
    {

        // negative keys have their sign bit cleared
        if (absViewableKey < 0)
        {
            // Example: -5 is 0xFFFFFFFB, and XOR with 0x80000000 gives 0x7FFFFFFB, which is
            // 2147483643.
            absViewableKey ^= (0x80000000);
        }
        String ViewableId = m_bomLineViewer.getJtViewer().getNameFromDMUtilsKey(absViewableKey);
        TCComponentBOMLine bomLine = null;
        Viewable viewable = null;
        if (ViewableId == null)
        {
            logger.error("DM Utils key not found");
        }
        else
        {
            // get the viewer object from viewable tree table
            viewable = m_bomLineViewer.getRelatedViewable(ViewableId);
            // A null Viewable, or any other kind of node, fails this test and leaves bomLine null.
            if (viewable instanceof AbstractViewableNode)
            {
                AbstractViewableNode absViewableNode = (AbstractViewableNode) viewable;
                bomLine = absViewableNode.getBOMLine();
            }
        }

        return bomLine;

    }

    /**
     * Null input gives valueType 0. Array properties become one string of type 4: elements are
     * formatted by Property's helpers, joined by commas and wrapped in brackets, so two ints give
     * "[a,b]". Scalars become a string, integer, float or date value by property type, and
     * unlisted types get 0. Throws TCException from any value getter.
     */
    private PSMDValue convertFromTCPropertyToPSMDProperty(TCProperty theTCProp) throws TCException
    {
        PSMDValue theTCVisXPropVals = new PSMDValue();
        if (theTCProp == null)
        {
            theTCVisXPropVals.valueType = 0;
            return theTCVisXPropVals;
        }

        if (theTCProp.getPropertyDescriptor().isArray())
        {

            String sep = ",";
            String lBracket = "[";
            String rBracket = "]";

            StringBuffer temp = new StringBuffer();
            temp.append(lBracket);

            int i = 0;
            switch (theTCProp.getPropertyType())
            {
            case 6:
                boolean[] valueB = theTCProp.getLogicalValueArray();
                i = 0;
                for (boolean b : valueB)
                {
                    if (i > 0)
                    {
                        temp.append(sep);
                    }
                    temp.append(Property.toBooleanString(b));
                    i++;
                }
                break;
            case 8:
                String[] valueS = theTCProp.getStringValueArray();
                i = 0;
                for (String s : valueS)
                {
                    if (i > 0)
                    {
                        temp.append(sep);
                    }
                    temp.append(s);
                    i++;
                }
                break;

            case 7:
                short[] valueT = theTCProp.getShortValueArray();
                i = 0;
                for (short s : valueT)
                {
                    if (i > 0)
                    {
                        temp.append(sep);
                    }
                    temp.append(Property.toShortString(s));
                    i++;
                }

                break;
            case 1:
                char[] valueC = theTCProp.getCharValueArray();
                i = 0;
                for (char s : valueC)
                {
                    if (i > 0)
                    {
                        temp.append(sep);
                    }

                    temp.append(s);
                    i++;
                }
                break;
            case 2:
                Date[] valueD = theTCProp.getDateValueArray();
                i = 0;
                for (Date d : valueD)
                {
                    if (i > 0)
                    {
                        temp.append(sep);
                    }
                    temp.append((Property.toDateString(d)));
                    i++;

                }
                break;
            case 3:
                double[] valueF = theTCProp.getDoubleValueArray();
                i = 0;
                for (double f : valueF)
                {
                    if (i > 0)
                    {
                        temp.append(sep);
                    }
                    temp.append((Property.toDoubleString(f)));
                    i++;

                }
                break;
            case 4:
                float[] valueF2 = theTCProp.getFloatValueArray();
                i = 0;
                for (float f : valueF2)
                {

                    if (i > 0)
                    {
                        temp.append(sep);
                    }
                    temp.append((Property.toDoubleString(f)));
                    i++;
                }
                break;
            case 5:
                int[] valueI = theTCProp.getIntValueArray();
                i = 0;
                for (int s : valueI)
                {
                    if (i > 0)
                    {
                        temp.append(sep);
                    }
                    temp.append((Property.toIntString(s)));
                    i++;
                }
                break;
            // Array references are written with toString, while the scalar branch below writes the
            // component's UID.
            case 9:
            case 10:
            case 11:
                TCComponent[] valueS1 = theTCProp.getReferenceValueArray();
                i = 0;
                for (TCComponent st : valueS1)
                {
                    if (i > 0)
                    {
                        temp.append(sep);
                    }
                    // A null element in the reference array would throw here, because toString is
                    // called on each one.
                    temp.append(st.toString());
                    i++;
                }
            }
            // A length of 1 means only "[" was appended. The buffer is then emptied, so an array
            // with no text and unlisted types give an empty string rather than a lone bracket.
            if (temp.length() > 1)
            {
                temp.append(rBracket);
            }
            else
            {
                temp.setLength(0);
            }

            theTCVisXPropVals.valueType = 4;
            theTCVisXPropVals.stringVal = temp.toString();
        }
        else
        {
            switch (theTCProp.getPropertyType())
            {
            case 1:
                theTCVisXPropVals.valueType = 4;
                theTCVisXPropVals.stringVal = "";
                // Appending the char to an empty string turns it into a one-character string.
                theTCVisXPropVals.stringVal += theTCProp.getCharValue();
                break;
            case 9:
            case 10:
            case 11:
                theTCVisXPropVals.valueType = 4;
                TCComponent refValue = theTCProp.getReferenceValue();
                // A missing reference gives an empty string instead of null.
                theTCVisXPropVals.stringVal = refValue != null ? refValue.getUid() : "";
                break;

            case 8:
                theTCVisXPropVals.valueType = 4;
                theTCVisXPropVals.stringVal = theTCProp.getStringValue();
                break;
            case 7:
                theTCVisXPropVals.valueType = 1;
                theTCVisXPropVals.integerVal = theTCProp.getShortValue();
                break;

            case 5:
                theTCVisXPropVals.valueType = 1;
                theTCVisXPropVals.integerVal = theTCProp.getIntValue();
                break;
            case 2:
                Date date = theTCProp.getDateValue();
                // Returns null instead of a PSMDValue, so a caller's result array may hold null in
                // this slot.
                if (date == null)
                    return null;

                theTCVisXPropVals.valueType = 3;
                theTCVisXPropVals.dateVal = new PSMDDateValue();
                // Calendar.getInstance uses the default time zone, so the stored fields are local
                // time.
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                theTCVisXPropVals.dateVal.year = (short) cal.get(Calendar.YEAR);
                // Calendar.MONTH counts from zero, so a date in March is stored as month 2.
                theTCVisXPropVals.dateVal.month = (byte) cal.get(Calendar.MONTH);
                theTCVisXPropVals.dateVal.day = (byte) cal.get(Calendar.DATE);
                // Calendar.HOUR_OF_DAY is the 24-hour field, so 14:30 is stored as
                // hours 14.
                theTCVisXPropVals.dateVal.hours = (byte) cal.get(Calendar.HOUR_OF_DAY);
                theTCVisXPropVals.dateVal.minutes = (byte) cal.get(Calendar.MINUTE);
                theTCVisXPropVals.dateVal.seconds = (byte) cal.get(Calendar.SECOND);
                break;
            case 6:
                theTCVisXPropVals.valueType = 1;
                boolean value = theTCProp.getLogicalValue();

                // A logical value is sent as an integer, 1 for true and 0 for false.
                theTCVisXPropVals.integerVal = value ? 1 : 0;
                break;
            case 4:
                theTCVisXPropVals.valueType = 2;
                theTCVisXPropVals.floatVal = theTCProp.getFloatValue();
                break;
            case 3:
                theTCVisXPropVals.valueType = 2;
                // The double is narrowed to float, so precision beyond float's roughly seven
                // digits is lost.
                theTCVisXPropVals.floatVal = (float) theTCProp.getDoubleValue();
                break;
            default:
                theTCVisXPropVals.valueType = 0;
                break;
            }
        }

        return theTCVisXPropVals;
    }

}
