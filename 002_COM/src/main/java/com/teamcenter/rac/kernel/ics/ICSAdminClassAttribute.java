/*
 * Holds one attribute of an admin class as editable fields, unpacked by splitDefinition from an
 * ICSAdminAttr_s struct sent by the server and packed back by toAttrStruct. The struct's single
 * flags integer is split into booleans and masked bit values, and both toString and toAttrStruct
 * rebuild m_flags from those fields. Reference settings are kept twice: as dict-prefixed values
 * taken from the struct and as local values. m_isLocalDefinedRefAttr decides which struct fields
 * receive them on the way out. setReference and checkForAttributeValues call the owning
 * ICSAdminClass to reach the server.
 */
package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.soaictstubs.ICSAdminAttr_s;

import org.apache.log4j.Logger;

public class ICSAdminClassAttribute implements ICSAdminHierarchyObject.InterfaceICSAttribute
{
	/**
	 * Owning class; used for server property calls, the instance count, the class id and the
	 * session that runs the value search.
	 */
	private ICSAdminClass m_class;
	private int m_attrIndex;
	private boolean m_isLocal;
	/**
	 * Defaults to the attribute index when the struct has no usable smindex.
	 */
	private int m_smIndex;
	/**
	 * Taken from the struct, or from the attrIndex fallback, and re-read from the server each time
	 * setReference changes the reference state.
	 */
	private int m_dbIndex;
	/**
	 * An empty cid makes splitDefinition mark the attribute as local.
	 */
	private String m_cid;
	private int m_attributeId;
	private String m_annotation;
	/**
	 * Packed bitmask as last read or last rebuilt; getFlags shows the value from splitDefinition
	 * until toString or toAttrStruct recomputes it from the boolean and masked fields.
	 */
	private int m_flags;
	private boolean m_protected;
	private boolean m_mandatory;
	private boolean m_unique;
	private boolean m_propagated;
	private boolean m_vla;
	private boolean m_evla;
	private boolean m_localValue;
	private boolean m_userButton;
	private boolean m_reference;
	private boolean m_autofilterOff;
	private boolean m_optimizedFlag;
	private int m_vlaLength;
	private String m_min;
	private String m_min2;
	/**
	 * These four min/max flags hold the masked bit itself (65536, 262144, 131072, 524288 or 0),
	 * not a boolean, so repacking adds them directly.
	 */
	private int m_minValueFlag;
	private int m_minValueFlag2;
	private String m__dictMinValue;
	private String m__dictMinValue2;
	private String m_max;
	private String m_max2;
	private int m_maxValueFlag;
	private int m_maxValueFlag2;
	private String m__dictMaxValue;
	private String m__dictMaxValue2;
	private String m_user1;
	private String m_user2;
	private String m_dictExt1;
	private String m_dictExt2;
	/**
	 * Only the third constructor sets this, before splitDefinition reads it to decide whether dict
	 * reference values are applied.
	 */
	private boolean m_isNewAttribute;
	/**
	 * Decides whether toAttrStruct may send the reference type, object type and options in the ref
	 * fields or only in the dict fields.
	 */
	private boolean m_isLocalDefinedRefAttr;
	private boolean m_referenceAttribute;
	private String m_refType;
	private String m_refObjectType;
	private String m_refOptions;
	private String m_defaultValue;
	private String m_defaultValue2;
	/**
	 * m_defaultValueFlag keeps bits 1024/2048 in place and m_defaultValueFlag2 keeps bits
	 * 4096/8192 in place, so both can be added straight into m_flags.
	 */
	private int m_defaultValueFlag;
	private int m_defaultValueFlag2;
	private String m_dictRefType;
	private String m_dictRefObjectType;
	private String m_dictRefOptions;
	private boolean m_autocompute;
	private boolean m_hidden;
	private boolean m_hasDependents;
	private boolean m_localized;
	private boolean m_application1applicable;
	private boolean m_application2applicable;
	private boolean m_application3applicable;
	private boolean m_application4applicable;
	private boolean m_application5applicable;
	private String m__name;
	private String m__shortName;
	private String m__dictAnnotation;
	private ICSFormat m__format1;
	private ICSFormat m__format2;
	private String m__unit1;
	private String m__unit2;
	private int m__dictFlags;
	private String m__dictDefaultValue;
	private String m__dictDefaultValue2;
	/**
	 * Start as empty strings so the getters return non-null values for an object built without a
	 * struct; splitDefinition replaces them with the struct's values.
	 */
	private String m_dependencyAttribute = "";
	private String m_dependencyConfiguration = "";
	private String m_dictDependencyConfiguration;
	private boolean m_newCreated;
	private String m_pomUID = "";
	/**
	 * -1 means the value search has not run yet; checkForAttributeValues caches the result count
	 * here.
	 */
	private int m_attributeValueCount = -1;
	private static final Logger logger = Logger.getLogger(ICSAdminClassAttribute.class);
	 
	/**
	 * Same bit as the one decoded into m_autofilterOff.
	 */
	public static final int  AUTOFILTER = 512;
    
    /**
     * Builds an attribute from ids alone: the screen index mirrors attrIndex, and every
     * struct-derived field keeps its Java default or its field initializer until a setter fills
     * it.
     */
    public ICSAdminClassAttribute(ICSAdminClass param_class, int attrIndex, int attributeId)
    { 
		m_class = param_class;
		m_attrIndex = attrIndex;
		m_attributeId = attributeId;
		m_smIndex = attrIndex;
		m_newCreated = false;
    }
    
    /**
     * m_isNewAttribute stays false, so splitDefinition follows the existing-attribute branch for
     * reference settings.
     */
    public ICSAdminClassAttribute(ICSAdminClass param_class, int attrIndex, ICSAdminAttr_s attr) throws TCException
    {
		m_class = param_class;
		m_attrIndex = attrIndex;
		splitDefinition(attr);
		m_newCreated = false;
    }
    
    /**
     * The new-attribute flag is set before splitDefinition because that method reads it to choose
     * the dict reference values.
     */
    public ICSAdminClassAttribute(ICSAdminClass param_class, int attrIndex, ICSAdminAttr_s attr, boolean isNewAttribute)
        throws TCException
    {
		m_class = param_class;
		m_attrIndex = attrIndex;
		m_isNewAttribute = isNewAttribute;
		m_newCreated = false;
		splitDefinition(attr);
    }
    
    public void setAnnotation(String annotation)
    {
        m_annotation = annotation;
    }
    
    public String getAnnotation()
    { 
    	return m_annotation;
    }
    
    public String getDefaultColumnName() { return getAnnotation(); }
    
    /**
     * An empty local annotation falls back to the dict annotation; for example, "" with dict
     * "Length" returns "Length", while "Len" returns "Len".
     */
    public String getPropagatedAnnotation()
    {
		if (getAnnotation().equals(""))
		    return getDictAnnotation();
		else
		    return getAnnotation();
    }
    
    public void setMin(String min)
    {
		m_min = min;
    }
    
    public void setMin2(String min2)
    {
		m_min2 = min2;
    }
    
    public void setMinValueFlag(int minValueFlag)
    {
		m_minValueFlag = minValueFlag;
    }
    
    public void setMinValueFlag2(int minValueFlag2)
    {
		m_minValueFlag2 = minValueFlag2;
    }
    
    public String getMin()
    {
		return m_min;
    }
    
    public String getMin2()
    {
		return m_min2;
    }
    
    public int getMinValueFlag()
    {
		return m_minValueFlag;
    }
    
    public int getMinValueFlag2()
    {
		return m_minValueFlag2;
    }
    
    public String getDictMinValue()
    {
		return m__dictMinValue;
    }
    
    public String getDictMinValue2()
    {
		return m__dictMinValue2;
    }
    
    public void setMax(String max)
    {
		m_max = max;
    }
    
    public void setMax2(String max2)
    {
		m_max2 = max2;
    }
    
    public void setMaxValueFlag(int maxValueFlag)
    {
		m_maxValueFlag = maxValueFlag;
    }
    
    public void setMaxValueFlag2(int maxValueFlag2)
    {
		m_maxValueFlag2 = maxValueFlag2;
    }
    
    public String getMax()
    {
		return m_max;
    }
    
    public String getMax2()
    {
		return m_max2;
    }
    
    public int getMaxValueFlag()
    {
		return m_maxValueFlag;
    }
    
    public int getMaxValueFlag2()
    {
		return m_maxValueFlag2;
    }
    
    public String getDictMaxValue()
    {
		return m__dictMaxValue;
    }
    
    public String getDictMaxValue2()
    {
		return m__dictMaxValue2;
    }
    
    public void setUser1(String user1)
    {
		m_user1 = user1;
    }
    
    public String getUser1()
    {
		return m_user1;
    }
    
    public String getDictUser1()
    {
		return m_dictExt1;
    }
    
    /**
     * Same fallback as the annotation: an empty local user text yields the dict text taken from
     * the struct's dictExt1.
     */
    public String getPropagatedUser1()
    {
		if (getUser1().isEmpty())
		    return getDictUser1();
		else
		    return getUser1();
	}
    
    /**
     * Same fallback for the second user text, using dictExt2.
     */
    public String getPropagatedUser2()
    {
		if (getUser2().isEmpty())
		    return getDictUser2();
		else
		    return getUser2();
	}
    
    public void setUser2(String user2)
    {
		m_user2 = user2;
    }
    
    public String getDictUser2()
    {
		return m_dictExt2;
    }
    
    public String getUser2()
    {
		return m_user2;
    }
    
    public int getAttributeId()
    {
		return m_attributeId;
    }
    
    public int getAttrIndex()
    {
		return m_attrIndex;
    }
    
    public void setAttrIndex(int attrIndex)
    {
		m_attrIndex = attrIndex;
    }
    
    public int getSMIndex()
    {
		return m_smIndex;
    }
    
    public void setSMIndex(int smIndex)
    {
		m_smIndex = smIndex;
    }
    
    public int getDBIndex()
    {
		return m_dbIndex;
    }
    
    public int getFlags()
    {
		return m_flags;
    }
    
    public void setProtected(boolean theProtected)
    {
		m_protected = theProtected;
    }
    
    public boolean isProtected()
    {
		return m_protected;
    }
    
    public void setOptimizedFlag(boolean value)
    {
		m_optimizedFlag = value;
    }
    
    public boolean isOptimized()
    {
		return m_optimizedFlag;
    }
    
    public void setPropagated(boolean propagated)
    {
		m_propagated = propagated;
    }
    
    public boolean isPropagated()
    {
		return m_propagated;
    }
    
    public void setMandatory(boolean mandatory)
    {
		m_mandatory = mandatory;
    }
    
    public boolean isMandatory()
    {
		return m_mandatory;
    }
    
    public void setUnique(boolean unique)
    {
		m_unique = unique;
    }
    
    public boolean isUnique()
    {
		return m_unique;
    }
    
    public void setVLA(boolean isVLA)
    {
		m_vla = isVLA;
    }
    
    public boolean isVLA()
    {
		return m_vla;
    }
    
    public int getVLALength()
    {
		return m_vlaLength;
    }
    
    /**
     * Maps null to "" so toAttrStruct never writes a null pomUID.
     */
    public String getPOMUID()
    {
		if (m_pomUID == null)
		    return "";
		else
		    return m_pomUID;
    }
    
    public void setVLALength(int vlalength)
    {
		m_vlaLength = vlalength;
    }
    
    public void setUserButton(boolean value)
    {
		m_userButton = value;
    }
    
    public boolean hasUserButton()
    {
		return m_userButton;
    }
    
    public void setAutofilterOff(boolean autofilterOff)
    {
		m_autofilterOff = autofilterOff;
    }
    
    public boolean isAutofilterOff()
    {
		return m_autofilterOff;
    }
    
    public void setLocalValue(boolean localValue)
    {
		m_localValue = localValue;
    }
    
    public boolean isLocalValue()
    {
		return m_localValue;
    }
    
    public boolean isLocal()
    {
		return m_isLocal;
    }
    
    /**
     * Only splitDefinition sets m_isLocal, so an object built by the id-only constructor reports
     * itself as inherited.
     */
    public boolean isInherited()
    {
		return !m_isLocal;
    }
    
    public String getCid()
    {
		return m_cid;
    }
    
    public String getName()
    {
		return m__name;
    }
    
    public String getShortName()
    {
		return m__shortName;
    }
    
    public String getDictAnnotation()
    {
		return m__dictAnnotation;
    }
    
    /**
     * Returns a new ICSFormat built from the stored format's string form instead of handing out
     * the stored object.
     */
    public ICSFormat getFormat1()
    {
		return new ICSFormat(m__format1.toString());
    }
    
    public ICSFormat getFormat2()
    {
		return new ICSFormat(m__format2.toString());
    }
    
    /**
     * Index 1 selects the second format and any other value selects the first; this method uses
     * getFormat() where getFormat1/2 use toString().
     */
    public ICSFormat getFormat(int format)
    {
		if (format == 1)
		    return new ICSFormat(m__format2.getFormat());
		else
		    return new ICSFormat(m__format1.getFormat());
    }
    
    public String getUnit1()
    {
		return m__unit1;
    }
    
    public String getUnit2()
    {
		return m__unit2;
    }
    
    public String getDefaultValue()
    {
		return m_defaultValue;
    }
    
    public String getDefaultValue2()
    {
		return m_defaultValue2;
    }
    
    public void setDefaultValue(String defaultValue)
    {
		m_defaultValue = defaultValue;
    }
    
    public void setDefaultValue2(String defaultValue2)
    {
		m_defaultValue2 = defaultValue2;
    }
    
    public void setDefaultValueFlag(int defaultValueFlag)
    {
		m_defaultValueFlag = defaultValueFlag;
    }
    
    /**
     * Takes a value in the 1024/2048 bit positions and stores it in the 4096/8192 positions. For
     * example, 3072 is stored as 12288 and 1024 as 4096; other bits are dropped. The field is
     * reset first, so bits from earlier calls do not linger.
     */
    public void setDefaultValueFlag2(int defaultValueFlag)
    {
		m_defaultValueFlag2 = 0;
		if ((defaultValueFlag & 1024) != 0)
		    m_defaultValueFlag2 = 4096;
		if ((defaultValueFlag & 2048) != 0)
		    m_defaultValueFlag2 |= 8192;
    }
    
    public int getDefaultValueFlag()
    {
		return m_defaultValueFlag;
    }
    
    /**
     * Reverses setDefaultValueFlag2 so callers see both default flags in the same 1024/2048
     * positions; a stored 8192 is returned as 2048.
     */
    public int getDefaultValueFlag2()
    {
		int defaultValueFlag = 0;
		if ((m_defaultValueFlag2 & 4096) != 0)
		    defaultValueFlag = 1024;
		if ((m_defaultValueFlag2 & 8192) != 0)
		    defaultValueFlag |= 2048;
		return defaultValueFlag;
    }
    
    public String getDictDefaultValue()
    {
		return m__dictDefaultValue;
	}
    
    public String getDictDefaultValue2()
    {
		return m__dictDefaultValue2;
    }
    
    public int getDictFlags()
    {
		return m__dictFlags;
	}
    
    public String getRefType()
    {
		return m_refType;
	}
    
    public void setRefType(String refType)
    {
		m_refType = refType;
    }
    
    public String getRefObjectType()
    {
		return m_refObjectType;
    }
    
    public void setRefObjectType(String refObjectType)
    {
		m_refObjectType = refObjectType;
    }
    
    public String getRefOptions()
    {
		return m_refOptions;
	}
    
    public void setRefOptions(String refOptions)
    {
		m_refOptions = refOptions;
    }
    
    public boolean isReferenceAttribute()
    {
		return m_referenceAttribute;
    }
    
    /**
     * Acts only when the state changes. Turning the reference on reloads the reference type,
     * object type and options from the dict values and clears the local-definition mark. Turning
     * it off keeps the stored values, but toAttrStruct then sends empty reference strings.
     */
    public void setReferenceAttribute(boolean referenceAttribute)
    {
		if (m_referenceAttribute != referenceAttribute)
		{
		    m_referenceAttribute = referenceAttribute;
		    if (m_referenceAttribute)
		    {
		    	m_refType = m_dictRefType;
		    	m_refObjectType = m_dictRefObjectType;
		    	m_refOptions = m_dictRefOptions;
		    	m_isLocalDefinedRefAttr = false;
		    }
		}
    }
    
    public void setAutoCompute(boolean autocompute)
    {
		m_autocompute = autocompute;
    }
    
    public boolean isAutoCompute()
    {
		return m_autocompute;
    }
    
    public void setHidden(boolean hidden)
    {
		m_hidden = hidden;
	}
    
    public boolean isHidden()
    {
		return m_hidden;
    }
    
    public boolean hasDependents()
    {
		return m_hasDependents;
    }
    
    public void setLocalized(boolean localized)
    {
		m_localized = localized;
    }
    
    public boolean isLocalized()
    {
		return m_localized;
    }
    
    public String getDependencyAttribute()
    {
		return m_dependencyAttribute;
    }
    
    public void setDependencyAttribute(String dependencyAttribute)
    {
		m_dependencyAttribute = dependencyAttribute;
    }
    
    public String getDependencyConfiguration()
    {
		return m_dependencyConfiguration;
    }
    
    public void setDependencyConfiguration(String dependencyConfiguration)
    {
		m_dependencyConfiguration = dependencyConfiguration;
    }
    
    public boolean isReference()
    {
		return m_reference;
    }
    
    /**
     * Writes the new state to the server before changing the local field, so a TCException leaves
     * m_reference as it was. The DBINDEX reply is parsed as an int; a non-numeric reply throws
     * NumberFormatException.
     */
    public void setReference(boolean reference)
        throws TCException
    { 
		if (reference != m_reference)
		{
		    m_class.srvSetAttributeProperty(m_attributeId, "REFERENCE", reference ? "1" : "0");
		    m_reference = reference;
		    m_dbIndex = Integer.parseInt(m_class.srvGetAttributeProperty(m_attributeId, "DBINDEX"));
		    setReferenceAttribute(reference);
		}
    }
    
    /**
     * A null or empty refType switches the reference off and any other value switches it on; the
     * reference type, object type and options are then stored. While the reference is on, any
     * difference from the dict values marks them as locally defined. For example, the same type
     * but another object type gives true. A TCException from setReference returns before anything
     * is stored.
     */
    public void setReferenceAttributeDetails(String refType, String refObjectType, String refOptions)
    {
		try
		{
		    boolean toReference = refType != null && !"".equals(refType);
		    setReference(toReference);
		    setRefType(refType);
		    setRefObjectType(refObjectType);
		    setRefOptions(refOptions);
		    if (isReferenceAttribute())
		    	m_isLocalDefinedRefAttr = (m_refType != null && !m_refType.equals(m_dictRefType)) || 
		    			!m_refObjectType.equals(m_dictRefObjectType) || !m_refOptions.equals(m_dictRefOptions);
		    }
			catch (TCException ex)
		    {
				return;
		    }
    }
    
    /**
     * Copies the struct into fields and decodes flags; any exception raised here, including one
     * from a null field, is rethrown as a TCException that carries the struct's text.
     */
    private void splitDefinition(ICSAdminAttr_s attr)
        throws TCException
    {
		try
		{
		    m_pomUID = attr.pomUID;
		    m_smIndex = attr.smindex;
		    // -1 means no index was supplied; with attrIndex 3 the screen index becomes 3, and the
		    // same fallback applies to the database index below.
		    if (m_smIndex == -1)
		    	m_smIndex = m_attrIndex;
		    m_dbIndex = attr.dbindex;
		    if (m_dbIndex == -1)
		    	m_dbIndex = m_attrIndex;
		    m_cid = attr.cid;
		    m_isLocal = m_cid.length() <= 0;
		    m_attributeId = attr.unct;
		    m_annotation = attr.annotation;
		    m_min = attr.minValue;
		    m_max = attr.maxValue;
		    m_min2 = attr.minValue2;
		    m_max2 = attr.maxValue2;
		    m__dictMinValue = attr.dictMinValue;
		    m__dictMinValue2 = attr.dictMinValue2;
		    m__dictMaxValue = attr.dictMaxValue;
		    m__dictMaxValue2 = attr.dictMaxValue2;
		    // Each bit maps to one field; for example, flags 37 (32+4+1) gives propagated,
		    // mandatory and VLA, with every other boolean false.
		    m_flags = attr.flags;
		    m_vla = (m_flags & 1) != 0;
		    m_evla = (m_flags & 2) != 0;
		    m_mandatory = (m_flags & 4) != 0;
		    m_protected = (m_flags & 8) != 0;
		    m_unique = (m_flags & 16) != 0;
		    m_propagated = (m_flags & 32) != 0;
		    m_localValue = (m_flags & 64) != 0;
		    m_userButton = (m_flags & 256) != 0;
		    m_reference = (m_flags & 128) != 0;
		    m_autofilterOff = (m_flags & 512) != 0;
		    m_optimizedFlag = (m_flags & 16384) != 0;
		    // Default and min/max flags keep the masked bits rather than booleans, so toString and
		    // toAttrStruct can add them back unchanged.
		    m_defaultValueFlag = m_flags & 1024 | m_flags & 2048;
		    m_defaultValueFlag2 = m_flags & 4096 | m_flags & 8192;
		    m_autocompute = (m_flags & 2097152) != 0;
		    m_hidden = (m_flags & 1048576) != 0;
		    m_hasDependents = (m_flags & 8388608) != 0;
		    m_localized = (m_flags & 4194304) != 0;
		    m_minValueFlag = m_flags & 65536;
		    m_minValueFlag2 = m_flags & 262144;
		    m_maxValueFlag = m_flags & 131072;
		    m_maxValueFlag2 = m_flags & 524288;
		    m_user1 = attr.ext1;
		    m_user2 = attr.ext2;
		    m_application1applicable = (m_flags & 0x2000000) != 0;
		    m_application2applicable = (m_flags & 0x4000000) != 0;
		    m_application3applicable = (m_flags & 0x8000000) != 0;
		    m_application4applicable = (m_flags & 0x10000000) != 0;
		    m_application5applicable = (m_flags & 0x20000000) != 0;
		    m_dictExt1 = attr.dictExt1;
		    m_dictExt2 = attr.dictExt2;
		    m_vlaLength = attr.arraySize;
		    m__name = attr.name;
		    m__shortName = attr.sname;
		    m__dictAnnotation = attr.defaultAnnotation;
		    m__format1 = new ICSFormat(attr.format);
		    m__format2 = new ICSFormat(attr.format2);
		    m__unit1 = attr.unit;
		    m__unit2 = attr.unit2;
		    m__dictFlags = attr.dictFlags;
		    m__dictDefaultValue = attr.dictDefaultValue;
		    m__dictDefaultValue2 = attr.dictDefaultValue2;
		    m_defaultValue = attr.defaultValue;
		    m_defaultValue2 = attr.defaultValue2;
		    m_dictRefType = attr.dictRefType;
		    m_dictRefObjectType = attr.dictRefObjectType;
		    m_dictRefOptions = attr.dictRefOptions;
		    m_refType = attr.refType;
		    m_refObjectType = attr.refObjectType;
		    m_refOptions = attr.refOptions;
		    m_isLocalDefinedRefAttr = false;
	
		    m_dependencyAttribute = attr.fnd0DependencyAttribute;
		    m_dependencyConfiguration = attr.fnd0DependencyConfiguration;
		    m_dictDependencyConfiguration = attr.dictDependencyConfiguration;
		    
		    // For a new attribute, a non-empty dict reference type is copied into the local
		    // reference values and the reference is switched on. m_referenceAttribute is still
		    // false here, so setReferenceAttribute does proceed.
		    if (m_isNewAttribute)
		    {
				if (m_dictRefType != null && !m_dictRefType.equals(""))
				{
				    m_isLocalDefinedRefAttr = false;
				    m_refType = m_dictRefType;
				    m_refObjectType = m_dictRefObjectType;
				    m_refOptions = m_dictRefOptions;
				    setReferenceAttribute(true);
				}
		    }
		    else if (m_reference)
		    {
				if (m_refType != null && !m_refType.equals(""))
				    m_isLocalDefinedRefAttr = true;
				else
				{
					m_isLocalDefinedRefAttr = false;
				    m_refType = m_dictRefType;
				    m_refObjectType = m_dictRefObjectType;
				    m_refOptions = m_dictRefOptions;
				}
				m_referenceAttribute = true;
		    }
		}
		catch (Exception ex)
		{
	    	throw new TCException("ICSAdminClassAttribute.splitDefinition(" + attr + ")\n---\n" + ex);
		}
    }
    
    /**
     * Rebuilds m_flags as a side effect before formatting. Adding works because each boolean has
     * its own bit and each masked flag is 0 or its own bit. For example, VLA, mandatory and
     * propagated give 1+4+32 = 37. The result joins the main fields with " | ".
     */
    public String toString()
    {
		m_flags = 0;
		m_flags += (m_vla ? 1 : 0);
		m_flags += (m_evla ? 2 : 0);
		m_flags += (m_mandatory ? 4 : 0);
		m_flags += (m_protected ? 8 : 0);
		m_flags += (m_unique ? 16 : 0);
		m_flags += (m_propagated ? 32 : 0);
		m_flags += (m_localValue ? 64 : 0);
		m_flags += (m_userButton ? 256 : 0);
		m_flags += (m_reference ? 128 : 0);
		m_flags += (m_autofilterOff ? 512 : 0);
		m_flags += (m_optimizedFlag ? 16384 : 0);
		m_flags += m_defaultValueFlag;
		m_flags += m_defaultValueFlag2;
		m_flags += (m_autocompute ? 2097152 : 0);
		m_flags += (m_hidden ? 1048576 : 0);
		m_flags += (m_hasDependents ? 8388608 : 0);
		m_flags += m_minValueFlag;
		m_flags += m_minValueFlag2;
		m_flags += m_maxValueFlag;
		m_flags += m_maxValueFlag2;
		m_flags += (m_localized ? 4194304 : 0);
		m_flags += (m_application1applicable ? 0x2000000 : 0);
		m_flags += (m_application2applicable ? 0x4000000 : 0);
		m_flags += (m_application3applicable ? 0x8000000 : 0);
		m_flags += (m_application4applicable ? 0x10000000 : 0);
		m_flags += (m_application5applicable ? 0x20000000 : 0);
		return m_pomUID + " | " + m_smIndex + " | " + m_dbIndex + " | " + m_cid + " | " + m_attributeId +
				" | " + m_annotation + " | " + m_min + " | " + m_min2 + " | " + m_max + " | " + m_max2 +
				" | " + m_dependencyAttribute + " | " + m_dependencyConfiguration +
				" | " + m_flags + " | " + m_user1 + " | " + m_user2 + " | " + m_vlaLength +
				" | " + m__name + " | " + m__shortName + " | " + m__dictAnnotation +
				" | " + m__format1 + " | " + m__format2 + " | " + m__unit1 + 
				" | " + m__unit2 + " | " + m_dictExt1 + " | " + m_dictExt2;
    }
    
    /**
     * Builds a struct for the server using the same flag rebuild as toString. The dict min/max and
     * ext fields are sent empty, the dict default values as a single space, and dictFlags as 0.
     */
    public ICSAdminAttr_s toAttrStruct()
    {
		ICSAdminAttr_s attr = new ICSAdminAttr_s();
		m_flags = 0;
		m_flags += m_vla ? 1 : 0;
		m_flags += m_evla ? 2 : 0;
		m_flags += m_mandatory ? 4 : 0;
		m_flags += m_protected ? 8 : 0;
		m_flags += m_unique ? 16 : 0;
		m_flags += m_propagated ? 32 : 0;
		m_flags += m_localValue ? 64 : 0;
		m_flags += m_userButton ? 256 : 0;
		m_flags += m_reference ? 128 : 0;
		m_flags += m_autofilterOff ? 512 : 0;
		m_flags += m_optimizedFlag ? 16384 : 0;
		m_flags += m_defaultValueFlag;
		m_flags += m_defaultValueFlag2;
		m_flags += m_autocompute ? 2097152 : 0;
		m_flags += m_hidden ? 1048576 : 0;
		m_flags += m_hasDependents ? 8388608 : 0;
		m_flags += m_minValueFlag;
		m_flags += m_minValueFlag2;
		m_flags += m_maxValueFlag;
		m_flags += m_maxValueFlag2;
		m_flags += m_localized ? 4194304 : 0;
		m_flags += m_application1applicable ? 0x2000000 : 0;
		m_flags += m_application2applicable ? 0x4000000 : 0;
		m_flags += m_application3applicable ? 0x8000000 : 0;
		m_flags += m_application4applicable ? 0x10000000 : 0;
		m_flags += m_application5applicable ? 0x20000000 : 0;
		attr.pomUID              = getPOMUID();
		attr.smindex             = m_smIndex;
		attr.dbindex             = m_dbIndex;
		attr.cid                 = m_cid;
		attr.annotation          = m_annotation;
		attr.unct                = m_attributeId;
		attr.minValue            = m_min;
		attr.maxValue            = m_max;
		attr.minValue2           = m_min2;
		attr.maxValue2           = m_max2;
		attr.dictMinValue        = "";
		attr.dictMaxValue        = "";
		attr.dictMinValue2       = "";
		attr.dictMaxValue2       = "";
		attr.flags               = m_flags;
		attr.ext1                = m_user1;
		attr.ext2                = m_user2;
		attr.dictExt1            = "";
		attr.dictExt2            = "";
		attr.arraySize           = m_vlaLength;
		attr.name                = m__name;
		attr.sname               = m__shortName;
		attr.defaultAnnotation   = m__dictAnnotation;
		attr.format              = m__format1.toString();
		attr.format2             = m__format2.toString();
		attr.unit                = m__unit1;
		attr.unit2               = m__unit2;
		attr.dictRefType         = "";
		attr.dictRefObjectType   = "";
		attr.dictRefOptions      = "";
		attr.refType             = "";
		attr.refObjectType       = "";
		attr.refOptions          = "";
		
		// Reference routing: a non-reference attribute sends all six reference strings empty. A
		// non-local reference sends its values in the dict fields. A local one does the same when
		// its values equal the dict values, and otherwise sends them in the ref fields.
		if (isReferenceAttribute())
		{
		    if (m_isLocalDefinedRefAttr)
		    {
				if (m_refType.equals(m_dictRefType) && m_refObjectType.equals(m_dictRefObjectType) && m_refOptions.equals(m_dictRefOptions))
				{
			    	attr.dictRefType = m_refType;
			    	attr.dictRefObjectType = m_refObjectType;
			    	attr.dictRefOptions = m_refOptions;
				}
				else
				{
				    attr.refType = m_refType;
				    attr.refObjectType = m_refObjectType;
				    attr.refOptions = m_refOptions;
				}
		    }
		    else
		    {
				attr.dictRefType = m_refType;
				attr.dictRefObjectType = m_refObjectType;
				attr.dictRefOptions = m_refOptions;
		    }
		}
		attr.defaultValue    = m_defaultValue;
		attr.dictDefaultValue= " ";
		attr.dictFlags       = 0;
		attr.defaultValue2   = m_defaultValue2;
		attr.dictDefaultValue2 = " ";
		attr.fnd0DependencyAttribute = m_dependencyAttribute;
		attr.fnd0DependencyConfiguration = m_dependencyConfiguration;
		return attr;
    }
    
    /**
     * An overload that takes an int, not an override of Object.equals; it matches on attribute id
     * only.
     */
    public boolean equals(int attributeId)
    {
		if (attributeId == m_attributeId)
		    return true;
		else
		    return false;
    }
    
    public void setLocalDefinedReferenceAttribute(boolean isLocalDefinedRefAttr)
    {
		m_isLocalDefinedRefAttr = isLocalDefinedRefAttr;
    }
    
    public boolean isNewCreated()
    {
		return m_newCreated;
    }
    
    public void setNewCreated(boolean newCreated)
    { 
		m_newCreated = newCreated;
    }
    
    /**
     * dbFlag must be exactly one of the five application bits; for example, 0x4000000 sets the
     * second application's flag, and any other value changes nothing.
     */
    public void setApplicationApplicability(int dbFlag, boolean newApp)
    {
		switch (dbFlag)
		{
		case 0x2000000:
		    m_application1applicable = newApp;
		    break;
	
		case 0x4000000:
		    m_application2applicable = newApp;
		    break;
	
		case 0x8000000:
		    m_application3applicable = newApp;
		    break;
	
		case 0x10000000:
		    m_application4applicable = newApp;
		    break;
	
		case 0x20000000:
		    m_application5applicable = newApp;
		    break;
		}
    }
    
    /**
     * Any value other than the five application bits returns false.
     */
    public boolean getApplicationApplicability(int dbFlag)
    {
		switch (dbFlag)
		{
		case 0x2000000:
	    	return m_application1applicable;
	
		case 0x4000000:
	    	return m_application2applicable;
	
		case 0x8000000:
	    	return m_application3applicable;
	
		case 0x10000000:
	    	return m_application4applicable;
	
		case 0x20000000:
	    	return m_application5applicable;
		}
		return false;
    }
    
    /**
     * Reference or newly created attributes force the cached count to 0 and return false. With no
     * class instances, the cache is left as it is, so an unsearched attribute returns false.
     * Otherwise the search runs once and its result count is cached; for example, 5 hits store 5,
     * and later calls return true without searching again.
     */
    public boolean checkForAttributeValues()
    { 
		if((this.isReference()) || (this.isNewCreated()) )
            m_attributeValueCount = 0;
		else if (m_class.getInstanceCount() == 0)
		{
			// no instances, nothing to search
		}
		else if (m_attributeValueCount == -1)
		{
		    // Searches the class's instances with a single "!=" property on this attribute's id,
		    // and counts the hits that come back.
		    String cid = m_class.askClassId();
		    ICSProperty property[] = new ICSProperty[1];
		    property[0] = new ICSProperty(m_attributeId, "!=");
		    ICSSearchResult result[] = new ICSSearchResult[0];
			try {
				// A failed search is logged, nothing is cached, and the attribute is treated as
				// having values until a later search succeeds.
				result = m_class.getSession().getClassificationService().searchICOs(cid, property, 0);
			} catch (TCException e) {
				logger.debug(e.getLocalizedMessage());
				return true;
			}
		    m_attributeValueCount = result.length;
		}
		
		if (m_attributeValueCount > 0)
		    return true;
		else
		    return false;
    }
    
    /**
     * n == 1 reads the second value set, and any other n reads the first. The dict default is
     * returned only when no local default bit is set or only the upper bit (8192 or 2048) is set.
     * For example, m_defaultValueFlag 1024 yields "".
     */
    public String getEffectiveDefaultValue(int n)
    {
		if (n == 1)
		{
		    if(m_defaultValueFlag2 == 0 || m_defaultValueFlag2 == 8192 )
                return m__dictDefaultValue2;
		}
		else if(m_defaultValueFlag == 0 || m_defaultValueFlag == 0x800)
            return m__dictDefaultValue;
		return "";
    }
    
    /**
     * True only when the struct supplied a non-empty dict dependency configuration and the local
     * one equals it. The dict value is set only by splitDefinition.
     */
    public boolean isDependencyConfigurationInherited()
    {
		if (!m_dictDependencyConfiguration.equals(""))
		    return getDependencyConfiguration().equals(m_dictDependencyConfiguration);
		else
		    return false;
    }
}
