/*
 * Represents a list-of-values component on the client. Its value list (ListOfValuesInfo) is
 * fetched once through the SOA connection's client metamodel and cached. Writes such as attaching,
 * classifications, based-on indexes and searches go through TCComponentListOfValuesType, and
 * several of them then clear or reset the affected cached data. A value at some index may lead to
 * a filter LOV, so LOVs form a tree that several methods walk to count levels, collect components
 * for classification, or gather the lists found at a given level. Flat-list searches keep two
 * caches indexed by attached order: the lists found (m_flatLists) and the value searched
 * (m_searchedValues). Static helpers pack and unpack attachment specifiers as bit fields, and
 * another converts search text into a typed value.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.soa.client.Connection;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class TCComponentListOfValues extends TCComponent
{
    /**
     * Lazily loaded value list for this LOV; null means not loaded yet. askLovLength,
     * isListOfValueInfoLoaded and the level walkers treat null as "skip" rather than loading it.
     * setListOfValuesInfo(null) makes the next getListOfValues fetch it again.
     */
    private ListOfValuesInfo    m_listOfValuesInfo;
    /**
     * Flat-list cache indexed by attached order. Each slot holds every ListOfValuesInfo cached for
     * that order, appended by cacheFlatList. A slot may be null when it was padded in or cleared.
     */
    private Vector<ListOfValuesInfo[]> m_flatLists;
    /**
     * Search value that produced the flat list at the same attached order. For classified LOVs,
     * searchTopFlatList compares the new value against it to decide whether the cached slot can be
     * reused.
     */
    private Object[] m_searchedValues;

    /**
     * LOV value type codes, compared against getListOfValuesType; LOV_tag_c and LOV_uid_c share
     * the code 10, so the two cannot be told apart by value.
     */
    public static final short   LOV_integer_c       = 5;
    public static final short   LOV_double_c        = 3;
    public static final short   LOV_char_c          = 1;
    public static final short   LOV_string_c        = 8;
    public static final short   LOV_date_c          = 2;
    public static final short   LOV_tag_c           = 10;
    public static final short   LOV_uid_c           = 10;
    // LOV Usage
    public static final short   LOV_Exhaustive_c    = 1;
    public static final short   LOV_Suggestions_c   = 2;
    /**
     * isRangeType compares getListOfValuesUsage against this code.
     */
    public static final short   LOV_Ranges_c        = 3;
    /**
     * Property names read and cleared through the generic property API. setBasedOnLovShownIndexes
     * and getBasedOnLov handle the based-on, shown-indexes and all-shown trio as one group.
     */
    public static final String  PROP_LOV_NAME                   = "lov_name";
    public static final String  PROP_LOV_VALUE_DESCS            = "lov_values_descs";
    public static final String  PROP_LOV_ATTACHED_TYPES         = "lov_attached_types";
    public static final String  PROP_LOV_ATTACHED_PROPS         = "lov_attached_properties";
    public static final String  PROP_LOV_ATTACHED_SPECIFIERS    = "lov_attached_specifiers";
    public static final String  PROP_LOV_VALUE_FILTERS_INDEXES  = "value_filters_indexes";
    public static final String  PROP_LOV_VALUE_FILTERS          = "value_filters";
    public static final String  PROP_LOV_VALUE_CLASSIFICATIONS  = "value_classifications";
    public static final String  PROP_LOV_BASED_ON_LOV           = "based_on_lov";
    public static final String  PROP_LOV_SHOWN_INDEXES          = "shown_value_indexes";
    public static final String  PROP_LOV_ALL_SHOWN              = "shown_base_all";
    public static final String  PROP_REF_FILTERS                = "referencing_filters";

    // External extent LOV type names
    public static final String  TYPE_LOV_STRING_EXTERNAL_EXTENT_TYPE  = "ListOfValuesExternalStringExtent";
    public static final String  TYPE_LOV_CHAR_EXTERNAL_EXTENT_TYPE    = "ListOfValuesExternalCharExtent";
    public static final String  TYPE_LOV_INT_EXTERNAL_EXTENT_TYPE     = "ListOfValuesExternalIntExtent";
    public static final String  TYPE_LOV_DATE_EXTERNAL_EXTENT_TYPE    = "ListOfValuesExternalDateExtent";
    public static final String  TYPE_LOV_DOUBLE_EXTERNAL_EXTENT_TYPE  = "ListOfValuesExternalDoubleExtent";

    /**
     * Bit layout of an attachment specifier used by getSpecifier and the ask*FromSpecifier
     * decoders. Bit 0 marks a description attachment, bit 1 marks an attachment with order above
     * zero, bits 2 to 7 hold the parent number (mask 63 after shifting by 2), and bits 8 upward
     * hold the order. A negative parent number is stored as 32 and decoded back to -1.
     */
    private static final int LOV_DESC_ATTACH_LOGICAL = 1;
    private static final int LOV_DEPENDENT_ATTACH = 2;
    private static final int LOV_PARENT_SHIFT = 2;
    private static final int LOV_ORDER_SHIFT = 8;
    private static final int LOV_PARENT_MAXIUM = 32;
    private static final int LOV_PARENT_BITS = 63;

    /**
     * Types checked by isMultiColumnLOVType through isTypeOf. The entries repeat the five
     * TYPE_LOV_*_EXTERNAL_EXTENT_TYPE names above, so a type added only to those constants is not
     * recognised there.
     */
    private static final String[] MULTI_COLUMN_LOV_TYPES = {    "ListOfValuesExternalStringExtent",
                                                                "ListOfValuesExternalCharExtent",
                                                                "ListOfValuesExternalIntExtent",
                                                                "ListOfValuesExternalDateExtent",
                                                                "ListOfValuesExternalDoubleExtent"
                                                            };

    /**
     * Loads the value list once from the client metamodel of the session's SOA connection, keyed
     * by this component's UID and type object, and keeps it. Later calls return the same object
     * until the cache is reset through setListOfValuesInfo.
     */
    public ListOfValuesInfo getListOfValues() throws TCException
    {
    	if (m_listOfValuesInfo == null)
        {
    		Connection conn = getSession().getSoaConnection();
            m_listOfValuesInfo = (ListOfValuesInfo) conn.getClientMetaModel().getLovInfo(getUid(), getTypeObject(), conn);
        }
    	
    	return m_listOfValuesInfo;
    }

    /**
     * Shares the single cached value list with getListOfValues(), so both overloads return the
     * same object once it is loaded.
     */
    public ListOfValuesInfo getListOfValues(boolean deepSearch) throws TCException
    {
    	if (m_listOfValuesInfo == null)
        {
    		Connection conn = getSession().getSoaConnection();
            m_listOfValuesInfo = (ListOfValuesInfo) conn.getClientMetaModel().getLovInfo(getUid(), getTypeObject(), conn);
        }
    	
    	return m_listOfValuesInfo;
    }

    /**
     * Loads the list if needed, then narrows its type code to short for comparison with the
     * LOV_*_c type constants.
     */
    public short getListOfValuesType() throws TCException
    {
        if(m_listOfValuesInfo == null) getListOfValues();
        return (short) m_listOfValuesInfo.getLOVType();
    }

    /**
     * When the list is not loaded yet, the usage is read from the "lov_usage" property instead.
     * This call therefore never triggers a value-list load. Compare the result with
     * LOV_Exhaustive_c, LOV_Suggestions_c or LOV_Ranges_c.
     */
    public short getListOfValuesUsage() throws TCException
    {
        if(m_listOfValuesInfo == null)
            return (short)getIntProperty("lov_usage");
        return (short) m_listOfValuesInfo.getLOVUsage();
    }

    /**
     * Attaches this LOV to property s1 of type s on the server through the type component. It then
     * records the attachment on the local descriptor of that property, with order and parent 0 and
     * no description attachment.
     */
    @Deprecated
    public void attachProperty(String s, String s1) throws TCException
    {
        ((TCComponentListOfValuesType)getTypeComponent()).attachProperty(this, s, s1);

        TCPropertyDescriptor propDesc;
        TCComponentType typeComp;
        typeComp = getSession().getTypeService().getTypeComponent(s);
        propDesc = null;
        propDesc = typeComp.getPropertyDescriptor(s1);
        propDesc.setLOV(this, 0, 0, false);
    }

    /**
     * Inverse of attachProperty: detaches on the server, then clears the LOV on the local
     * descriptor of property s1 of type s.
     */
    public void detachProperty(String s, String s1) throws TCException
    {
        ((TCComponentListOfValuesType)getTypeComponent()).detachProperty(this, s, s1);

        TCPropertyDescriptor propDesc;
        TCComponentType typeComp;
        typeComp = getSession().getTypeService().getTypeComponent(s);
        propDesc = null;
        propDesc = typeComp.getPropertyDescriptor(s1);
        propDesc.setLOV(null, 0, 0, false);
    }

    /**
     * Unlike askLovLength, this needs the value list to be loaded already; it does not call
     * getListOfValues.
     */
    public int getLOVSize() throws TCException
    {
        return m_listOfValuesInfo.getLength();
    }

    /**
     * Delegates to the type component; isMultiColumnLOVType relies on the column names of the
     * result.
     */
    public MultiColInfo getMappedAttrnamesandQuery() throws TCException
    {
      return ((TCComponentListOfValuesType)getTypeComponent()).getMappedAttrnamesandQuery(this);
    }

    /**
     * Reports 0 while the list is not loaded rather than loading it, so 0 can mean either an empty
     * list or one not fetched yet.
     */
    public int askLovLength() throws TCException
    {
        if(m_listOfValuesInfo == null)
        {
            return 0;
        }
        else
        {
            return m_listOfValuesInfo.getLength();
        }
    }

    /**
     * Left empty, so the no-argument cache reset keeps m_listOfValuesInfo and both flat-list
     * caches. The clearCache overloads taking property names, used further down, still reach the
     * inherited implementation.
     */
    @Override
    public void clearCache()
    {
    }

    /**
     * Looks up the property descriptor on the owning component's type. When the descriptor names
     * at least two interdependent properties, it returns their TCProperty objects in the same
     * order. With zero or one name, or no descriptor, it returns null.
     */
    public TCProperty[] getInterdependentProperties(TCProperty property)
        throws TCException
    {
        TCProperty aprop[] = null;
        String sPropName = property.getPropertyName();
        TCComponent tccomponent = property.getTCComponent();
        TCPropertyDescriptor des = tccomponent.getTypeComponent().getPropertyDescriptor(sPropName);
        String[] interdependentPropNames = null;
        if(des != null)
            interdependentPropNames = des.getInterdependentPropertyNames();
        // get interdependent property
        if(interdependentPropNames != null && interdependentPropNames.length > 1)
        {
            int n_interdependentProps = interdependentPropNames.length;

            aprop = new TCProperty[n_interdependentProps];
            for(int i = 0; i < n_interdependentProps; i++)
            {
                String sIntdePropName = interdependentPropNames[i];
                TCProperty aprop1[] = {
                    tccomponent.getTCProperty(sIntdePropName)
                };
                aprop[i] = aprop1[0];
            }

            if(Debug.isOn("lov"))
            {
                Debug.println("getInterdependentProperties: n_interdependentProps= "
                        +Integer.toString(n_interdependentProps));
            }
        }
        return aprop;
    }

    /**
     * Descriptor-level counterpart. It returns an empty array instead of null when there are fewer
     * than two names or the descriptor is null. Any name whose descriptor lookup throws leaves a
     * null slot.
     */
    public TCPropertyDescriptor[] getInterdependentProperties(TCPropertyDescriptor decriptor)
    {
        TCPropertyDescriptor aprop[] = new TCPropertyDescriptor[0];
        String[] interdependentPropNames = null;
        TCComponentType tccomponent = null;
        if(decriptor != null)
        {
            interdependentPropNames = decriptor.getInterdependentPropertyNames();
            tccomponent = decriptor.getTypeComponent();
        }
        // get interdependent property
        if(interdependentPropNames != null && interdependentPropNames.length > 1)
        {
            int n_interdependentProps = interdependentPropNames.length;

            aprop = new TCPropertyDescriptor[n_interdependentProps];
            for(int i = 0; i < n_interdependentProps; i++)
            {
                String sIntdePropName = interdependentPropNames[i];
                TCPropertyDescriptor propdes = null;
                try
                {
                    propdes = tccomponent.getPropertyDescriptor(sIntdePropName);
                }
                catch(TCException e)
                {
                    //Ignore
                }
                aprop[i] = propdes;
            }

        }
        return aprop;
    }

    /**
     * Always throws IllegalArgumentException, after logging it with its stack trace.
     */
    public void setLOVFilters(int is[], TCComponentListOfValues atccomponentlistofvalues[])
        throws TCException
    {
        IllegalArgumentException e =  new IllegalArgumentException("TCComponentListOfValues.setLOVFilters should not be called anymore.");
        Logger.getLogger(TCComponentListOfValues.class).error(e.getMessage(), e);
        throw e;
    }

	/**
	 * Reads the "LOV_hide_desc" preference as a list of LOV names; descriptions are hidden only
	 * for LOVs named there. If the value list cannot be loaded, the method falls back to showing
	 * descriptions.
	 */
	public boolean isDescriptionShown()
    {
        String[] sHiddenDescLevels = getSession().getPreferenceService().getStringValues("LOV_hide_desc");
        try
        {
            String lov_name = getListOfValues().getName();
            return !Utilities.contains(lov_name, sHiddenDescLevels);
        }
        catch(TCException e)
        {
            //Do Nothing
        }
        return true;
    }

	/**
	 * Hierarchical means at least one value has a non-null filter LOV; a filter array holding only
	 * nulls counts as flat.
	 */
	public boolean isHierarchicalLOV() throws TCException
	{
		TCComponentListOfValues[] aTCComponentListOfValues = getListOfValues().getLOVFilters();
		if(aTCComponentListOfValues != null && aTCComponentListOfValues.length > 0)
			for(TCComponentListOfValues lov : aTCComponentListOfValues)
				if(lov != null)
					return true;
		
		return false;
	}
    /**
     * Delegates to the value list, loading it if needed; a negative result means the value is
     * absent, as getListOfFilterOfValue relies on.
     */
    public int getValueIndex(Object valObj) throws TCException
    {
    	return getListOfValues().getValueIndex(valObj);
    }

    public TCComponentListOfValues getListOfFilterAtIndex(int valueIndex)
        throws TCException
    {
    	return getListOfValues().getListOfFilterAtIndex(valueIndex);
    }

    /**
     * Combines getValueIndex and getListOfFilterAtIndex, returning null when the value is not in
     * this list instead of passing a negative index on.
     */
    public TCComponentListOfValues getListOfFilterOfValue(Object valObj)
        throws TCException
    {
    	TCComponentListOfValues lovValue = null;
    	int vidx = getValueIndex(valObj);
    	if (vidx >= 0) {
    		lovValue = getListOfValues().getListOfFilterAtIndex(vidx);
    	}
    	return lovValue;
    }

    /**
     * Position of the given LOV among this list's filters; getParentFlatList treats a negative
     * result as no match.
     */
    protected int getListOfFilterIndex(TCComponentListOfValues tccomponentlistofvalues)
        throws TCException
    {
    	return getListOfValues().getListOfFilterIndex(tccomponentlistofvalues);
    }

    /**
     * The path alternates filter LOVs at even positions and values at odd positions. Each value is
     * looked up only in the LOV just before it, and the filter of the last value is returned.
     * Example: [A, "x", B, "y"] returns the filter of B at the index of "y". A path ending with an
     * LOV, an empty path or null gives null. A non-LOV at an even position, or a value not found,
     * throws.
     */
    public static TCComponentListOfValues getLOVFilterOfPath(Object aobj[])
        throws TCException
    {
    	TCComponentListOfValues lovValue = null;
        if(aobj != null)
        {
            TCComponentListOfValues useLovFilter = null;
            //will be compared with number of values.
            int nFilters = 0;
            int nValues = 0;
            int index = -1;
            for(int i = 0; i < aobj.length; i++)
            {
                if(i % 2 == 0)
                {
                    if(aobj[i] instanceof TCComponentListOfValues)
                    {
                        useLovFilter = (TCComponentListOfValues)aobj[i];
                        nFilters++;
                    }
                    else
                    {
                        throw TCComponent.handleException("unexpected filter object in path");
                    }
                }
                else
                {
                    if(useLovFilter != null)
                        index = useLovFilter.getValueIndex(aobj[i]);

                    if((useLovFilter == null) || (index < 0))
                    {
                        throw TCComponent.handleException("unable to find index for a value in path");
                    }
                    else
                    {
                        nValues++;
                    }
                }
            }

            //return last filter lov
            if((nFilters == nValues) && (useLovFilter != null) && (index >= 0))
                lovValue = useLovFilter.getListOfFilterAtIndex(index);
        }
        return lovValue;
    }

    /**
     * Replaces the cached value list; passing null makes the next getListOfValues fetch it again,
     * as setValueClassifications does for each filter LOV.
     */
    protected void setListOfValuesInfo(ListOfValuesInfo listOfValuesInfo)
    {
        m_listOfValuesInfo = listOfValuesInfo;
    }

    /**
     * Any failure while reading the usage yields false rather than an exception.
     */
    public boolean isRangeType()
    {
    	boolean isRange = false;
    	try
    	{
    		short usage = getListOfValuesUsage();
    		isRange = (usage == LOV_Ranges_c);
    	}
    	catch (Exception err)
    	{
    		// ignore
    	}
    	return isRange;
    }

    /**
     * Reads the "lov_type" property, so the result does not depend on the value list being loaded;
     * any error yields false.
     */
    public boolean isFilterType()
    {
    	boolean isFilterType = false;
    	try
    	{
    		String typeName = this.getProperty("lov_type");
    		isFilterType = (typeName != null && 0 == typeName.compareTo("ListOfValuesFilter"));
    	}
    	catch (Exception err)
    	{
    		// ignore
    	}
    	return isFilterType;
    }

    /**
     * Writes the based-on LOV, the shown indexes and the all-shown flag on the server. It then
     * drops the three cached property values so the getters below fetch the new ones.
     */
    public void setBasedOnLovShownIndexes(TCComponentListOfValues base_lov, boolean lovAll, int indexes[])
    throws TCException
    {
    	TCComponentListOfValuesType tcComptListOfValuesType = (TCComponentListOfValuesType)(this.getTypeComponent());
    	tcComptListOfValuesType.setBasedOnLovShownIndexes(this, base_lov, lovAll, indexes);

    	// clean model objects
    	String props[] = {
    			PROP_LOV_BASED_ON_LOV,
    			PROP_LOV_SHOWN_INDEXES,
    			PROP_LOV_ALL_SHOWN,
    	};
    	this.clearCache(props);
   }

    /**
     * Fetches the three based-on properties in one call but uses only the first. The referenced
     * component is cast to TCComponentListOfValues.
     */
    public TCComponentListOfValues getBasedOnLov()
    throws TCException
    {
    	TCComponentListOfValues valLOV = null;
    	String props[] = {
    			PROP_LOV_BASED_ON_LOV,
    			PROP_LOV_SHOWN_INDEXES,
    			PROP_LOV_ALL_SHOWN,
    	};
        TCProperty aprop[] = getTCProperties(props);
        TCComponent baseObj = null;
        if(aprop != null && aprop.length == props.length && aprop[0] != null)
        {
        	baseObj = aprop[0].getReferenceValue();
        }

    	if(Debug.isOn("lov"))
        {
            Debug.println("getBasedOnLov: "+toString()+" based-on-lov= "+(baseObj != null ? baseObj.toString() : "null"));
        }

    	if(baseObj != null)
    	{
    		valLOV = (TCComponentListOfValues) baseObj;
    	}

    	return valLOV;
    }

    /**
     * Falls back to an empty array when the property itself is missing.
     */
    public int[] getShownIndexes()
    throws TCException
    {
    	int indexArray[] = null;

    	TCProperty shownProp = getTCProperty(PROP_LOV_SHOWN_INDEXES);
    	if(shownProp != null)
		{
        	indexArray = shownProp.getIntValueArray();
		}
        else
		{
			indexArray = new int[0];
		}
    	if(Debug.isOn("lov"))
    	{
    		Debug.println("getShownIndexes: " + toString() + " length= " + Integer.toString(indexArray.length));
    	}
    	return indexArray;
    }

    /**
     * Reports false when the property is missing.
     */
    public boolean getAllShownFlag() throws TCException
    {
    	boolean allShown = false;
    	TCProperty shownProp = getTCProperty(PROP_LOV_ALL_SHOWN);
    	if(shownProp != null)
    	{
    		allShown = shownProp.getLogicalValue();
    	}
    	return allShown;
    }

    /**
     * Splits the values of the based-on LOV by position. Indexes listed in the shown-indexes
     * property go to the shown list and the rest to the hidden list; an empty index list shows
     * everything. Example: base values [a, b, c, d] with shown indexes [0, 2] give shown [a, c]
     * and hidden [b, d]. The result is a two-element array holding the shown array first and the
     * hidden array second. A based-on LOV must be set.
     */
    public Object[] getShownHiddenValues()
    throws TCException
    {
    	TCComponentListOfValues baseList = getBasedOnLov();
    	int shownIndexes[] = getShownIndexes();
    	ListOfValuesInfo baseLovValue = baseList.getListOfValues();
    	Object fullValArray[] = baseLovValue.getListOfValues();

		List<Object> lsHiddenValues = new ArrayList<Object>();
        List<Object> lsShownValues = new ArrayList<Object>();

        // full list
		for(int index = 0; index < fullValArray.length; index++)
		{
			// A value is visible by default only when no indexes are listed. Otherwise a linear
			// scan of the indexes decides, so the cost grows with values times indexes.
			boolean visible = (shownIndexes == null || shownIndexes.length == 0);
			if(shownIndexes != null)
			{
				for (int nIndex: shownIndexes)
				{
					if (nIndex == index)
					{
						visible = true;
						break;
					}
				}
			}
			if (! visible)
			{
				lsHiddenValues.add(fullValArray[index]);
			}
	        else
	        {
	        	lsShownValues.add(fullValArray[index]);
	        }
		}
		Object hiddenValues[] = lsHiddenValues.toArray(new Object[lsHiddenValues.size()]);
        Object shownValues[] = lsShownValues.toArray();
    	if(Debug.isOn("lov"))
    	{
    		Debug.println("getShownHiddenValues: " + toString() + " shown value length= " + Integer.toString(shownValues.length));
    		Debug.println("getShownHiddenValues: " + toString() + " hidden length= " + Integer.toString(hiddenValues.length));
    	}
    	return new Object[]{shownValues, hiddenValues};
    }

    /**
     * The attached getters read straight from the value list, loading it if needed; delete() pairs
     * getAttachedTypes and getAttachedProperties by index.
     */
    public String[] getAttachedTypes() throws TCException
    {
        return getListOfValues().getAttachedTypes();
    }

    public String[] getAttachedProperties() throws TCException
    {
        return getListOfValues().getAttachedProperties();
    }

    public int[] getAttachedOrders() throws TCException
    {
        return getListOfValues().getAttachedOrders();
    }

    public int[] getAttachedParentNumber() throws TCException
    {
        return getListOfValues().getAttachedParentNumber();
    }

    public boolean[] getAttachedDescriptionLogicals() throws TCException
    {
        return getListOfValues().getAttachedDescriptionLogicals();
    }

    public TCComponentListOfValues[] getListOfFilters() throws TCException
    {
        return getListOfValues().getListOfFilters();
    }

    /**
     * Packs an attachment into one int using the layout described at LOV_DESC_ATTACH_LOGICAL.
     * Example: order 2, parent 1, description attached gives 2<<8 = 512, OR 1 = 513, OR 2 because
     * the order is above zero = 515, plus 1<<2 = 4, for a total of 519. A negative parent is
     * stored as 32, so an actual parent of 32 also decodes as -1.
     */
    public static int getSpecifier(int order, int parentOrder, boolean isDescAttach)
    {
    	int specifier = (order << LOV_ORDER_SHIFT);
        if(isDescAttach)
        {
            specifier |= LOV_DESC_ATTACH_LOGICAL;
        }
        if(order > 0)
        {
            specifier |= LOV_DEPENDENT_ATTACH;
        }
        if (parentOrder == 0)
            parentOrder = 0;
        else if (parentOrder < 0)
            parentOrder = LOV_PARENT_MAXIUM;
        // Addition acts like OR here because bits 2 to 7 are still clear. Parent numbers above 63
        // would carry into the order bits.
        specifier += (parentOrder << LOV_PARENT_SHIFT);
        return specifier;
    }

    /**
     * Drops the eight flag and parent bits; for 519 this gives 2.
     */
    public static int askOrderFromSpecifier(int specifier)
    {
        int order = specifier >> LOV_ORDER_SHIFT;
        return order;
    }

    /**
     * Shifts out the two flag bits and keeps six bits; for 519, 519>>2 = 129 and 129 & 63 = 1. The
     * stored 32 is mapped back to -1.
     */
    public static int askParentNumFromSpecifier(int specifier)
    {
        int parent = (specifier >> LOV_PARENT_SHIFT) & LOV_PARENT_BITS;
        if ( parent == 32) {
            parent = -1;
        }
        return parent;
    }

    /**
     * Tests bit 0; true for 519.
     */
    public static boolean askDescAttachFromSpecifier(int specifier)
    {
        if ((specifier & LOV_DESC_ATTACH_LOGICAL) != 0) {
            return true;
        }
        return false;
    }

    /**
     * Tests bit 1, which getSpecifier sets whenever the order is above zero; true for 519.
     */
    public static boolean askIsInterdependentFromSpecifier(int specifier)
    {
        if ((specifier & LOV_DEPENDENT_ATTACH) != 0) {
            return true;
        }
        return false;
    }

    /**
     * Stores the classification entry on the server, then copies the re-read classification names
     * into the loaded value list, if any. It drops the cached flat list for order 0 and resets
     * each given filter LOV so that its value list is loaded again on next use.
     */
    public void setValueClassifications(String entry, TCComponentListOfValues[] filterLovArray, int[] valueIndexArray) throws TCException
    {
    	TCComponentListOfValuesType tcComptListOfValuesType = (TCComponentListOfValuesType)(this.getTypeComponent());
    	tcComptListOfValuesType.setValueClassifications(this, entry, filterLovArray, valueIndexArray);

    	// clean model objects.
    	clearCache(PROP_LOV_VALUE_CLASSIFICATIONS);
    	TCProperty prop = getTCProperty(PROP_LOV_VALUE_CLASSIFICATIONS);
    	if (m_listOfValuesInfo != null)
    	{
    		m_listOfValuesInfo.setClassificationNames(prop.getStringValueArray());
    	}

    	// Only slot 0 and its search value are cleared; flat lists cached at higher orders stay.
    	clearCachedFlatLists(0);
    	for(TCComponentListOfValues filterLov : filterLovArray) {
    		filterLov.setListOfValuesInfo(null);
    	}
    }

    /**
     * Runs a non-flat server search only when a search value is given; with null it just returns
     * the value list, loading it if needed. The type call's result is not used here, so the caller
     * gets whatever getListOfValues holds afterwards. That is the existing cached object if one
     * was already loaded and nothing reset it.
     */
    public ListOfValuesInfo searchListOfValues(int attachedOrder, Object searchValue) throws TCException
    {
    	if (searchValue != null) {
    		TCComponentListOfValuesType tcComptListOfValuesType = (TCComponentListOfValuesType)(this.getTypeComponent());
    		tcComptListOfValuesType.searchListOfValues(this, null, 0, null, attachedOrder, searchValue, false);
    	}
    	return getListOfValues();
    }

    /**
     * Resolves the top flat list for an attached order, preferring the cache. For classified LOVs
     * the cached slot is reused only when the value last searched at that order equals the new
     * one; two nulls count as equal. For other LOVs any cached slot is reused. When nothing usable
     * is found, all flat-list caches are cleared, a flat server search runs, its search value is
     * recorded, and the list is read back from the cache.
     */
    public ListOfValuesInfo[] searchTopFlatList(int attachedOrder, Object searchValue) throws TCException
    {
    	ListOfValuesInfo lovInfos[] = null;

    	if (isClassified())
    	{
    		if(m_flatLists != null && m_flatLists.size() >= attachedOrder+1 &&
    		   m_searchedValues != null &&
    		   (m_searchedValues[attachedOrder] == searchValue || m_searchedValues[attachedOrder] != null && searchValue != null && m_searchedValues[attachedOrder].equals(searchValue)) )
    		{
    			lovInfos = getCachedFlatLists(attachedOrder);
    		}
    	}
    	else
    	{
    		lovInfos = getCachedFlatLists(attachedOrder);
    		// Orders 0 and 1 are the top level of an unclassified LOV, so this LOV's own list is
    		// cached there as a one-element list without a server search.
    		if(lovInfos == null && attachedOrder <= 1) {
    			lovInfos = new ListOfValuesInfo[1];
    			lovInfos[0] = getListOfValues(false);
    			cacheFlatList(lovInfos[0], attachedOrder);
    		}
    	}

    	// A null or empty result falls back to the server. The method returns null when the search
    	// leaves nothing in the slot for this order.
    	if ((lovInfos == null) || (lovInfos.length == 0))
    	{
    		clearCachedFlatLists(-1);

    		TCComponentListOfValuesType tcComptListOfValuesType = (TCComponentListOfValuesType)(this.getTypeComponent());
    		tcComptListOfValuesType.searchListOfValues(this, null, 0, null, attachedOrder, searchValue, true);
    		cacheSearchedValue(attachedOrder, searchValue);

    		lovInfos = getCachedFlatLists(attachedOrder);
    	}

    	if(Debug.isOn("lov"))
    	{
    		Debug.println("searchTopFlatList: lovInfos= " + (lovInfos != null ? Integer.toString(lovInfos.length) : "NULL"));
    	}
    	return lovInfos;
    }

    /**
     * Appends the list to the slot for its order, growing the vector with null slots as needed, so
     * several lists can sit under one order. Example: on an empty cache, caching X at order 2
     * gives [null, null, [X]]; caching Y at order 2 next gives [null, null, [X, Y]]. Negative
     * orders are ignored.
     */
    protected void cacheFlatList(ListOfValuesInfo lovInfo, int attachedOrder)
    {
    	if (attachedOrder < 0) {
    		return;
    	}
        if(Debug.isOn("lov"))
        {
            TCComponentListOfValues lov = lovInfo.askOwningLOV();
            String lovstr = lov.toString();
        	Debug.println("cacheFlatList: lov= " + lovstr+" order="+Integer.toString(attachedOrder));
        }
    	if (m_flatLists == null) {
    		m_flatLists = new Vector<ListOfValuesInfo[]>();
    	}
    	// setSize pads with nulls, which getCachedFlatLists returns as an absent list.
    	if (m_flatLists.size() < attachedOrder+1) {
    		m_flatLists.setSize(attachedOrder+1);
    	}
    	ListOfValuesInfo lovFlatLists[] = m_flatLists.get(attachedOrder);
    	ListOfValuesInfo lovFlatListsNew[];
    	int len = 0;
    	if (lovFlatLists == null) {
    		lovFlatListsNew = new ListOfValuesInfo[1];
    	} else {
    		len = lovFlatLists.length;
    		lovFlatListsNew = new ListOfValuesInfo[len+1];
    		System.arraycopy(lovFlatLists, 0, lovFlatListsNew, 0, len);
    	}
    	lovFlatListsNew[len] = lovInfo;
    	m_flatLists.set(attachedOrder, lovFlatListsNew);
        if(Debug.isOn("lov"))
        {
        	for (int i=0; lovFlatListsNew != null && i<lovFlatListsNew.length; i++) {
        		TCComponentListOfValues lov = lovFlatListsNew[i].askOwningLOV();
        		Debug.println("cacheFlatList2: lov= " + lov.toString());
        	}
        }
    }

    /**
     * Grows the array to attachedOrder+1, keeping earlier entries and filling new slots with null,
     * then stores the value. Example: existing [v0] with order 2 gives [v0, null, v]. A longer
     * array is never shrunk.
     */
    private void cacheSearchedValue(int attachedOrder, Object searchValue)
    {
    	if (m_searchedValues == null || m_searchedValues.length < attachedOrder+1) {
    		Object values[] = new Object[attachedOrder+1];
    		for (int i=0; i <= attachedOrder; i++) {
    			if (m_searchedValues != null && i<m_searchedValues.length) {
    				values[i] = m_searchedValues[i];
    			} else {
    				values[i] = null;
    			}
    		}
    		m_searchedValues = values;
    	}
    	m_searchedValues[attachedOrder] = searchValue;
        if(Debug.isOn("lov"))
        {
        	for (int i=0; m_searchedValues != null && i<m_searchedValues.length; i++) {
        		Debug.println("cacheSearchedValue: value= " + ( m_searchedValues[i] != null ? m_searchedValues[i] : "NULL"));
        	}
        }
    }

    /**
     * Returns null when the vector has no slot for the order; a slot that exists may also hold
     * null.
     */
    private ListOfValuesInfo[] getCachedFlatLists(int attachedOrder)
    {
    	if(m_flatLists != null && m_flatLists.size() >= attachedOrder+1)
    	{
    		ListOfValuesInfo lovInfos[] = m_flatLists.get(attachedOrder);
            if(Debug.isOn("lov"))
            {
            	Debug.println("getCachedFlatLists: order=" + Integer.toString(attachedOrder));
            	for (int i=0; lovInfos != null && i<lovInfos.length; i++) {
            		TCComponentListOfValues lov = lovInfos[i].askOwningLOV();
            		Debug.println("getCachedFlatLists: lov= " + lov.toString());
            	}
            }
    	    return lovInfos;
    	}
    	else
    	{
    		return null;
    	}
    }

    /**
     * A negative order clears both caches entirely; otherwise only the one slot is emptied. Its
     * search value is cleared only if the flat-list slot existed. Example: clearing order 1 with
     * three cached slots leaves slots 0 and 2 untouched.
     */
    private void clearCachedFlatLists(int attachedOrder)
    {
    	if (attachedOrder < 0) { // clear all lists
    		m_flatLists = null;
    		m_searchedValues = null;
    	} else  {
    		if (m_flatLists != null && m_flatLists.size() >= attachedOrder+1) {
    			m_flatLists.set(attachedOrder, null);
    			if (m_searchedValues != null && m_searchedValues.length >= attachedOrder+1) {
    				m_searchedValues[attachedOrder] = null;
    			}
    		}
    	}
    }

    /**
     * Finds the flat lists for a child order, given the parent's list and chosen value. For an
     * unclassified LOV one order below its parent, the list comes straight from the filter LOV of
     * the parent value and is cached, with no server call. A value missing from the parent list,
     * or one without a filter, returns null. Unclassified LOVs also return null without searching
     * when there is neither a parent list nor a search value, or when the orders are more than one
     * apart and no search value is given. Every other case runs a flat server search.
     */
    public ListOfValuesInfo[] searchFlatList(ListOfValuesInfo parentLOVInfo, int parentAttachedOrder, Object parentSearchValue,
                                             int attachedOrder, Object searchValue) throws TCException
    {
    	ListOfValuesInfo lovInfos[] = null;

    	if (! isClassified()) {
	    	if (attachedOrder - parentAttachedOrder == 1) {
	    		if (parentLOVInfo != null) {
	    			// get filter
	                int valIdx = parentLOVInfo.getValueIndex(parentSearchValue);
	                if (valIdx < 0) {
	                	return null;
	                }
	                TCComponentListOfValues lov_filter = parentLOVInfo.getListOfFilterAtIndex(valIdx);
	                if (lov_filter == null) {
	                	return null;
	                }

	                lovInfos = new ListOfValuesInfo[1];
	                lovInfos[0] = lov_filter.getListOfValues(false);
	                cacheFlatList(lovInfos[0], attachedOrder);
	    		} else if (searchValue == null){
	    			return null;
	    		}
	    	} else if (attachedOrder - parentAttachedOrder > 1 && searchValue == null) {
	    		return null;
	    	}
    	}

    	// With a parent list, only this order's slot is cleared, so the parent's cached lists
    	// survive. Without one, the whole cache is reset before the search.
    	if (lovInfos == null || lovInfos.length <= 0)
    	{
    		TCComponentListOfValues parentLov = null;
    		if (parentLOVInfo != null) {
    			parentLov = parentLOVInfo.askOwningLOV();
    			clearCachedFlatLists(attachedOrder);
    		} else {
    			clearCachedFlatLists(-1);
    		}
    		TCComponentListOfValuesType tcComptListOfValuesType = (TCComponentListOfValuesType)(getTypeComponent());
    		tcComptListOfValuesType.searchListOfValues(this, parentLov, parentAttachedOrder, parentSearchValue, attachedOrder, searchValue, true);
    		cacheSearchedValue(attachedOrder, searchValue);

    		lovInfos = getCachedFlatLists(attachedOrder);
    	}

    	if(Debug.isOn("lov"))
    	{
    		Debug.println("searchFlatList: lovInfos= " + (lovInfos != null ? Integer.toString(lovInfos.length) : "NULL"));
    	}
    	return lovInfos;
    }

    /**
     * Maps the target to its attached order. Only TCProperty and TCQueryClause are accepted here;
     * anything else, including a TCPropertyDescriptor, throws.
     */
    public ListOfValuesInfo searchListOfValues(Object attachedTarget, Object searchValue) throws TCException
    {
    	int attachedOrder = 0;
    	if (attachedTarget instanceof TCProperty)
    	{
    		TCProperty prop = (TCProperty) attachedTarget;
			attachedOrder = prop.getLOVAttachedOrder();
    	}
    	else if (attachedTarget instanceof TCQueryClause)
    	{
    		TCQueryClause clause = (TCQueryClause) attachedTarget;
			attachedOrder = clause.getLOVAttachedOrder();
    	}
    	else
    	{
    		throw TCComponent.handleException("unexpected attached target type");
    	}
    	return searchListOfValues(attachedOrder, searchValue);
    }

    /**
     * Unlike searchListOfValues(Object, Object), an unrecognised or null target does not throw; it
     * keeps the default order 1.
     */
    public ListOfValuesInfo[] searchTopFlatList(Object attachedTarget, Object searchValue) throws TCException
    {
    	int attachedOrder = 1;
    	if (attachedTarget instanceof TCProperty)
    	{
    		TCProperty prop = (TCProperty) attachedTarget;
			attachedOrder = prop.getLOVAttachedOrder();
    	}
    	else if (attachedTarget instanceof TCQueryClause)
    	{
    		TCQueryClause clause = (TCQueryClause) attachedTarget;
			attachedOrder = clause.getLOVAttachedOrder();
    	}
    	else if (attachedTarget instanceof TCPropertyDescriptor)
        {
            TCPropertyDescriptor propDesc     = (TCPropertyDescriptor) attachedTarget;
            attachedOrder = propDesc.getLOVAttachedOrder();
        }
        return searchTopFlatList(attachedOrder, searchValue);
    }

    /**
     * Resolves both orders from their targets, using -1 for a missing or unrecognised parent, and
     * routes the search. A child at order 0 or 1 with no parent gets the top flat list. A
     * description attachment at those orders returns the given parent list as the single element.
     * Any other parent at those orders throws. Higher orders go to the order-based searchFlatList.
     */
    public ListOfValuesInfo[] searchFlatList(ListOfValuesInfo parentLOVInfo, Object attachedParentTarget, Object parentSearchValue,
    		Object attachedTarget, Object searchValue) throws TCException
    {
    	int parentAttachedOrder = -1;
    	int attachedOrder = 1;
    	boolean descAttached = false;

    	// parent object
    	if (attachedParentTarget instanceof TCProperty)
    	{
    		TCProperty parentProperty = (TCProperty)attachedParentTarget;
    		parentAttachedOrder = parentProperty.getLOVAttachedOrder();
    	}
    	else if (attachedParentTarget instanceof TCQueryClause)
    	{
    		TCQueryClause pClause = (TCQueryClause) attachedParentTarget;
    		parentAttachedOrder = pClause.getLOVAttachedOrder();
    	}
    	else if (attachedParentTarget instanceof TCPropertyDescriptor)
        {
            TCPropertyDescriptor pPropDesc     = (TCPropertyDescriptor) attachedParentTarget;
            parentAttachedOrder = pPropDesc.getLOVAttachedOrder();
        }

    	// child object
    	if (attachedTarget instanceof TCProperty)
    	{
    		TCProperty prop = (TCProperty) attachedTarget;
			attachedOrder = prop.getLOVAttachedOrder();
			descAttached = prop.isDescriptionAttachment();
    	}
    	else if (attachedTarget instanceof TCQueryClause)
    	{
    		TCQueryClause clause = (TCQueryClause) attachedTarget;
    		attachedOrder = clause.getLOVAttachedOrder();
			descAttached = clause.isDescriptionAttachment();
    	}
    	else if (attachedTarget instanceof TCPropertyDescriptor)
        {
            TCPropertyDescriptor propDesc     = (TCPropertyDescriptor) attachedTarget;
            attachedOrder = propDesc.getLOVAttachedOrder();
            descAttached = propDesc.isDescriptionAttachment();
        }
    	else
    	{
    		throw TCComponent.handleException("unexpected attached child target");
    	}

    	ListOfValuesInfo lovInfos[] = null;
		if(Debug.isOn("lov"))
		{
			Debug.println("searchFlatList(): parentOrder=" + Integer.toString(parentAttachedOrder) +
						  " currentOrder=" + Integer.toString(attachedOrder) );
		}

    	// search top or attached description list
    	if (attachedOrder <= 1)
    	{
    		if (attachedParentTarget == null && parentLOVInfo == null) {
    			lovInfos = searchTopFlatList(attachedOrder, searchValue);
    		} else if (descAttached) {
	    		lovInfos = new ListOfValuesInfo[1];
	    		lovInfos[0] = parentLOVInfo;
    		} else {
    			throw TCComponent.handleException("Searching top flatlist but parent is not null");
    		}
    	}
    	else
    	{
    		lovInfos = searchFlatList(parentLOVInfo, parentAttachedOrder, parentSearchValue, attachedOrder, searchValue);
    	}
		if(Debug.isOn("lov"))
		{
			Debug.println("searchFlatList(): lovInfos count="+(lovInfos != null ? Integer.toString(lovInfos.length) : "0"));
		}
		return lovInfos;
    }

    /**
     * Scans the flat lists cached at the target's attached order for one whose owning LOV has the
     * child list's LOV among its filters. It returns that list with the value at the matching
     * filter index as [list, value], and the first match wins. Returns null when nothing is cached
     * for that order or no cached list references the child.
     */
    public Object[] getParentFlatList(Object attachedTarget, ListOfValuesInfo lovInfo) throws TCException
    {
    	int attachedOrder = 1;
    	if (attachedTarget instanceof TCProperty)
    	{
    		TCProperty prop = (TCProperty) attachedTarget;
			attachedOrder = prop.getLOVAttachedOrder();
    	}
    	else if (attachedTarget instanceof TCQueryClause)
    	{
    		TCQueryClause clause = (TCQueryClause) attachedTarget;
			attachedOrder = clause.getLOVAttachedOrder();
    	}
    	else if (attachedTarget instanceof TCPropertyDescriptor)
        {
            TCPropertyDescriptor propDesc     = (TCPropertyDescriptor) attachedTarget;
            attachedOrder = propDesc.getLOVAttachedOrder();
        }
    	else
    	{
    		throw TCComponent.handleException("child target is expected");
    	}

    	if (lovInfo == null) {
    		throw TCComponent.handleException("child valueInfo is expected");
    	}
        ListOfValuesInfo lovInfos[] = getCachedFlatLists(attachedOrder);
        if(Debug.isOn("lov"))
        {
        	Debug.println("getParentFlatList: order=" + Integer.toString(attachedOrder) + " lovInfos="+(lovInfos != null ? "found" : "null"));
        }
        Object o[] = null;
        if (lovInfos != null) {
        	int filterIdx = 0;
        	TCComponentListOfValues childLOV = lovInfo.askOwningLOV();
            if(Debug.isOn("lov"))
            {
            	Debug.println("getParentFlatList: childLOV=" + childLOV.toString() );
            }
        	for (int i=0; i<lovInfos.length; i++) {
        		TCComponentListOfValues parentLOV = lovInfos[i].askOwningLOV();
        		filterIdx = parentLOV.getListOfFilterIndex(childLOV);
                if(Debug.isOn("lov"))
                {
                	Debug.println("getParentFlatList: parentLOV=" + parentLOV.toString() + " filter index=" + Integer.toString(filterIdx));
                }
        		if (filterIdx >= 0) {
        			ListOfValuesInfo parentlovInfo = lovInfos[i];
        			o = new Object[2];
        			o[0] = parentlovInfo;
        			o[1] = parentLOV.getValueAtIndex(filterIdx);
        			break;
        		}
        	}
        }
		return o;
    }

    /**
     * Like searchFlatList, but with no server search above order 1. Orders 0 and 1 behave as
     * there, with a null search value. Higher orders only return the filter list of the parent
     * value when the parent sits exactly one order up, and otherwise null. A parent that is a
     * TCPropertyDescriptor or missing keeps order 0 here, not -1.
     */
    public ListOfValuesInfo[] getCoordinatedFlatList( ListOfValuesInfo parentLOVInfo, Object attachedParentTarget, Object parentSearchValue,
    		Object attachedTarget) throws TCException
    {
    	int parentAttachedOrder = 0;
    	int attachedOrder = 1;
    	boolean descAttached = false;

    	// parent object
    	if (attachedParentTarget instanceof TCProperty)
    	{
    		TCProperty prop = (TCProperty)attachedParentTarget;
    		parentAttachedOrder = prop.getLOVAttachedOrder();
    	}
    	else if (attachedParentTarget instanceof TCQueryClause)
    	{
    		TCQueryClause clause = (TCQueryClause) attachedParentTarget;
    		parentAttachedOrder = clause.getLOVAttachedOrder();
    	}

    	// child object
    	if (attachedTarget instanceof TCProperty)
    	{
    		TCProperty prop = (TCProperty) attachedTarget;
			attachedOrder = prop.getLOVAttachedOrder();
			descAttached = prop.isDescriptionAttachment();
    	}
    	else if (attachedTarget instanceof TCQueryClause)
    	{
    		TCQueryClause clause = (TCQueryClause) attachedTarget;
    		attachedOrder = clause.getLOVAttachedOrder();
			descAttached = clause.isDescriptionAttachment();
    	}
    	else if (attachedTarget instanceof TCPropertyDescriptor)
        {
            TCPropertyDescriptor propDesc     = (TCPropertyDescriptor) attachedTarget;
            attachedOrder = propDesc.getLOVAttachedOrder();
            descAttached = propDesc.isDescriptionAttachment();
        }
    	else
    	{
    		throw TCComponent.handleException("unexpected attached child target");
    	}

    	ListOfValuesInfo lovInfos[] = null;
    	// search top or attached description list
    	if (attachedOrder <= 1)
    	{
    		if (attachedParentTarget == null && parentLOVInfo == null) {
    			lovInfos = searchTopFlatList(attachedOrder, null);
    		} else if (descAttached) {
	    		lovInfos = new ListOfValuesInfo[1];
	    		lovInfos[0] = parentLOVInfo;
    		} else {
    			throw TCComponent.handleException("Searching top flatlist but parent is not null");
    		}
    	}
    	else
    	{
    		if (attachedOrder - parentAttachedOrder == 1 && parentLOVInfo != null) {
    			// get filter
                int valIdx = parentLOVInfo.getValueIndex(parentSearchValue);
                if (valIdx >= 0) {
	                TCComponentListOfValues lov_filter = parentLOVInfo.getListOfFilterAtIndex(valIdx);
	                if (lov_filter != null) {
		                ListOfValuesInfo lovInfo = lov_filter.getListOfValues(true);
		                lovInfos = new ListOfValuesInfo[1];
		                lovInfos[0] = lovInfo;
	                }
	    		}
    		}
    	}
		return lovInfos;
    }

    public String[] getClassificationNames() throws TCException
    {
    	return getListOfValues().getClassificationNames();
    }

    /**
     * Classified means the value list carries at least one classification name. This decides
     * whether searchTopFlatList compares search values and whether searchFlatList may take its
     * direct filter shortcut.
     */
    public boolean isClassified() throws TCException
    {
    	boolean classified = false;

    	String names[] = getClassificationNames();
    	if (names.length > 0) {
    		classified = true;
    	}
    	return classified;
    }

    /**
     * Depth of the filter tree below this LOV, counting this LOV as the given level and taking the
     * deepest branch. Example: A with filter B, B with filter C and C with none gives 3 from
     * getNumOfLevels(); an LOV without filters gives 1. Every filter's value list is loaded on the
     * way down.
     */
    private int getNumOfLevels(int level) throws TCException
    {
        TCComponentListOfValues lovFilters[] =  getListOfValues().getLOVFilters();
        int numOfLevels = level;
        if (lovFilters != null)
        {
            for (TCComponentListOfValues lovFilter:lovFilters)
            {
            	if (lovFilter != null) {
                    int filternum = lovFilter.getNumOfLevels(level+1);
                    if (numOfLevels < filternum) {
                    	numOfLevels = filternum;
                    }
            	}
            }
        }

        return numOfLevels;
    }

    public int getNumOfLevels() throws TCException
    {
    	return getNumOfLevels(1);
    }

    public boolean isListOfValueInfoLoaded()
    {
    	if (m_listOfValuesInfo != null) {
    		return true;
    	} else {
    		return false;
    	}
    }

    // collects the LOVs referenced by the filters of this LOV, recursively
    public void getLOVComponentsForClassification(List<TCComponentListOfValues> result) throws TCException
    {
        // Walks the filters depth first. A filter of type ListOfValuesFilter contributes its
        // based-on LOV instead of itself. contains() keeps each LOV once in the result, though the
        // walk still descends into every filter it meets.
        TCComponentListOfValues lovFilters[] =  getListOfValues().getLOVFilters();
        if (lovFilters != null)
        {
            for (TCComponentListOfValues lovFilter:lovFilters)
            {
            	if (lovFilter != null) {
					String lovTypeStr = lovFilter.getProperty("lov_type");
    				if (lovTypeStr.equals("ListOfValuesFilter")) {
    					TCComponentListOfValues lovBase = lovFilter.getBasedOnLov();
    					if (lovBase != null && !result.contains(lovBase)) {
    						result.add(lovBase);
    					}
    				} else if (! result.contains(lovFilter)) {
	                    result.add(lovFilter);
    				}

    				// check more filters
    				lovFilter.getLOVComponentsForClassification(result);
            	}
            }
        }
    }

    /**
     * Starts the collection with this LOV, or with its based-on LOV when this is itself a
     * ListOfValuesFilter, then adds the rest of the tree in depth-first order.
     */
    public TCComponentListOfValues[] getLOVComponentsForClassification() throws TCException
    {
        List<TCComponentListOfValues> result = new ArrayList<TCComponentListOfValues>();

		String lovTypeStr = this.getProperty("lov_type");
    	if (! lovTypeStr.equals("ListOfValuesFilter")) {
    	    result.add(this);	// lov
    	} else {
    		TCComponentListOfValues lovBase =  getBasedOnLov();
    		if (lovBase != null) {
    			result.add(lovBase);
    		}
    	}
		getLOVComponentsForClassification(result);
        return result.toArray(new TCComponentListOfValues[result.size()]);
    }

    // get filters of level n for given LOV component, filters are all filters of listofvalueinfo and its childValueInfo
    // Note: it did not check whether given parent value exists in this child or not.
    protected ListOfValuesInfo[] getListOfValuesAtLevel(ListOfValuesInfo parentValueInfo, int level, int levelMax) throws TCException
    {
    	// When the parent list belongs to another LOV, collection starts from that LOV with the
    	// target level reduced by level. Otherwise it starts from this LOV with levelMax as the
    	// target, and level is not used. Returns null instead of an empty array when nothing was
    	// collected, including when some needed list was not loaded.
    	Vector<ListOfValuesInfo> lovInfoFilters = new Vector<ListOfValuesInfo>();
    	int currentLevel = 1;

    	int expectedLevel = levelMax;
    	if (parentValueInfo != null) {
    		TCComponentListOfValues parentLOV = parentValueInfo.askOwningLOV();
     		if (! this.equals(parentLOV)) {	// use list of filter
    			// get filter of parent
    			parentLOV.getListOfValuesAtLevel(expectedLevel-level, lovInfoFilters, currentLevel);
    		} else { // same parent
    			getListOfValuesAtLevel(expectedLevel, lovInfoFilters, currentLevel);
    		}
    	} else {
    		// get filter at parent level
			getListOfValuesAtLevel(expectedLevel, lovInfoFilters, currentLevel);
    	}

        // if the list size is not zero, then return listofvalues
    	if (lovInfoFilters.size() > 0) {
    		return lovInfoFilters.toArray(new ListOfValuesInfo[lovInfoFilters.size()]);
    	} else {
    		return null;
    	}
    }

    /**
     * Starts from this LOV, so levelMax 1 returns this LOV's own list when it is loaded.
     */
    protected ListOfValuesInfo[] getListOfValuesAtLevel(int levelMax) throws TCException
    {
    	return getListOfValuesAtLevel(null, 0, levelMax);
    }

    /**
     * Recursive collector that works only from value lists already loaded and never loads one. At
     * the target level it adds this LOV's list; below it, it recurses into each non-null filter
     * one level deeper. If any node on the way is not loaded, the collected lists are discarded
     * and false is returned. Example: levelMax 2 from A, whose filters B and C are loaded, adds
     * B's and C's lists; if C is not loaded, the result is emptied.
     */
    private boolean getListOfValuesAtLevel(int levelMax, Vector<ListOfValuesInfo> lovInfoFilters, int currentLevel) throws TCException
    {
    	boolean allChildLevelLoaded = true;

    	if (isListOfValueInfoLoaded()) {
    		// requested level reached
        	if (currentLevel == levelMax) {
        		lovInfoFilters.add(getListOfValues());
        	} else { // has filter
	            TCComponentListOfValues listOfLovFilters[] =  getListOfFilters();
	            if (listOfLovFilters != null)
	            {
	                for (TCComponentListOfValues lovFilter:listOfLovFilters)
	                {
	                	if (lovFilter != null) {
	                		if (lovFilter.isListOfValueInfoLoaded()) {
	                			// A filter reporting an incomplete load stops the loop at once,
	                			// since the collected lists were already emptied.
	                			allChildLevelLoaded = lovFilter.getListOfValuesAtLevel(levelMax, lovInfoFilters, currentLevel+1);
	                			if (! allChildLevelLoaded) {// not all information loaded
	                				lovInfoFilters.setSize(0);
	                				break;
	                			}
	                		} else {
	                			allChildLevelLoaded = false;
	                			lovInfoFilters.setSize(0);
	                			break;
	                		}
	                	}
	                }
	            }

	            // check for parent level first element containing no filter
	            if (allChildLevelLoaded && levelMax == 0 && getNumberOfLOVFilters() < getLOVSize()) {
	            	// currentLevel starts at 1 and only grows, so levelMax 0 never matches the
	            	// target test. The walk then covers the whole loaded tree and adds every LOV
	            	// whose filter count is below its value count.
	            	lovInfoFilters.add(getListOfValues());
	            }
        	}
        } else {
			allChildLevelLoaded = false;
			lovInfoFilters.setSize(0);
        }

    	return allChildLevelLoaded;
    }

    /**
     * Loads the value list if needed, unlike getLOVSize, which the level walker calls only after
     * checking that the list is loaded.
     */
    public int getNumberOfLOVFilters() throws TCException
    {
    	if (m_listOfValuesInfo == null) {
    		getListOfValues();
    	}
    	return m_listOfValuesInfo.getNumberOfLOVFilters();
    }

    /**
     * Reads the attached types and properties before deleting on the server, then clears the LOV
     * on each attached property descriptor it finds. The two arrays are paired by index. When the
     * value list was never loaded, nothing is detached locally.
     */
    @Override
    public void delete() throws TCException
    {
        String aType[] = null;
        String aProp[] = null;
        if (m_listOfValuesInfo != null) {
            aType = m_listOfValuesInfo.getAttachedTypes();
            aProp = m_listOfValuesInfo.getAttachedProperties();
        }

        getTypeComponent().delete(this);

        // detach from all attached properties
        if (aType != null && aType.length > 0) {
            TCComponentType   typeComp;
            TCPropertyDescriptor propDesc;

            TCTypeService typeService = getSession().getTypeService();

            for(int i=0; i<aType.length; i++) {
            	if (aType[i] != null) {
		            typeComp = typeService.getTypeComponent(aType[i]);
		            propDesc = null;
		            propDesc = typeComp.getPropertyDescriptor(aProp[i]);
		            if (propDesc != null) {
		            	propDesc.setLOV(null, 0, 0, false);
		            }
            	}
            }
        }
    }

	/**
	 * Delegates to the value list; getParentFlatList uses it to turn a filter index into the
	 * parent value.
	 */
	protected Object getValueAtIndex(int index) throws TCException
	{
		return getListOfValues().getValueAtIndex(index);
	}

	/**
	 * Any failure while loading the value list yields false.
	 */
	public boolean isCoordinatedLOV()
	{
		try {
			return getListOfValues().isCoordinatedLOV();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Each filter that references this LOV has its cached shown-index and all-shown properties
	 * dropped and a component change event fired, so the next read fetches them again. Exceptions
	 * are swallowed, so a failure leaves the remaining filters untouched.
	 */
	protected void updateReferencingFilters()
	{
		try {
			TCProperty refProp = getTCProperty(PROP_REF_FILTERS);
			if (refProp != null) {
				TCComponent compArray[] = refProp.getReferenceValueArray();
				if (compArray != null) {
					String props[] = {
							PROP_LOV_SHOWN_INDEXES,
							PROP_LOV_ALL_SHOWN,
					};
					for (TCComponent comp : compArray) {
						if (Debug.isOn("lov")) {
							Debug.println("updateReferencingFilters(): " + comp.toString());
						}
						comp.clearCache(props);
						comp.fireComponentChangeEvent();
					}
				}
			}
		} catch (Exception e) {
		}
	}

	// converts the string to a search value matching the type of the attached target
	public static Object getSearchValueObject(Object attachedTarget, String val) {
		// Chooses the conversion from the target's TCPropertyDescriptor adapter if it has one,
		// otherwise from the attribute type of a TCQueryClause. Codes 1 and 2001 take the first
		// character, 2 and 2002 parse a date, the next pairs give a Double or an Integer, and the
		// last groups return the text unchanged. Unknown codes, bad numbers and unparsable dates
		// give null. An empty string under codes 1 or 2001 throws, since that exception is not
		// caught.
		Object obj = null;
		try {
			TCPropertyDescriptor propDesc = AdapterUtil.getAdapter(attachedTarget, TCPropertyDescriptor.class);
			if (propDesc != null)
			{
				switch (propDesc.getType())	// property type codes
    			{
				case 1:
					obj = val.charAt(0);
					break;
				case 2:
					java.text.DateFormat dateFormat = DateFormat.getDateInstance();
					// getDateInstance uses the medium date style of the default locale, so the
					// same text may parse under one locale and fail under another.
					obj = dateFormat.parse(val);
					break;
				case 3:
				case 4:
					obj = Double.parseDouble(val);
					break;
				case 5:
				case 7:
					obj = Integer.valueOf(val);
					break;
				case 8:
				case 12:
				case 15:
					obj = val;
					break;
    			}
			} else if (attachedTarget instanceof TCQueryClause) {
				TCQueryClause qClause = (TCQueryClause)attachedTarget;
				int type = qClause.getAttributeType();
				switch (type) // query clause attribute type codes
				{
				case 2001:
					obj = val.charAt(0);
					break;
				case 2002:
					java.text.DateFormat dateFormat = DateFormat.getDateInstance();
					obj = dateFormat.parse(val);
					break;
				case 2003:
				case 2004:
					obj = Double.valueOf(val);
					break;
				case 2005:
				case 2007:
					obj = Integer.valueOf(val);
					break;
				case 2008:
				case 2012:
				case 2013:
					obj = val;
					break;
				}
			}
		} catch (NumberFormatException e) {
			obj = null;
		} catch (ParseException e) {
			obj = null;
		}
		return obj;
	}

	/**
	 * True only when this type is one of the external extent types and its mapped attributes list
	 * at least one column. Any TCException, or a missing type component, gives false.
	 */
	public boolean isMultiColumnLOVType()
	{
		boolean isMultiColumn = false;
		TCComponentType type = this.getTypeComponent();
		if (type != null) {
			try {
				isMultiColumn = type.isTypeOf(MULTI_COLUMN_LOV_TYPES);
				if (isMultiColumn) {
					isMultiColumn = false;
					MultiColInfo colInfos = this.getMappedAttrnamesandQuery();
					if (colInfos != null) {
						String columns[] = colInfos.getColumnNames();
						if (columns != null && columns.length > 0) {
							isMultiColumn = true;
						}
					}
				}
			} catch (TCException e) {
				isMultiColumn = false;
			}
		}
		return isMultiColumn;
	}

	/**
	 * Delegates to the loaded list; reports false while nothing is loaded, instead of loading it.
	 */
	public boolean isListOfValueInfoResolved()
	{
		if(m_listOfValuesInfo != null)
		{
			 return m_listOfValuesInfo.isListOfValueInfoResolved();
		}
		return false;
	}
}
