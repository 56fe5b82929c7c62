package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.soaictstubs.ICSAdminViewAttr_s;

import java.io.UnsupportedEncodingException;
import java.text.NumberFormat;
import java.text.ParseException;

/**
 *  <code>ICSAdminViewAttribute</code> class
 * is used by <code>ICSAdminView</code> class
 */
public class ICSAdminViewAttribute
{
    /** 
     * Index of the associated admin view attribute.
     */
    private int m_attrIndex;
    
    /** 
     * ICS class attribute
     */
    private ICSAdminClassAttribute m_classAttribute; 
    
    /** 
     * Index of the ICS class attribute
     */
    private int m_attributeId;
    
    /** 
     * The minimum and maximum values of the ICSAA.
     */
    private String m_min;
    private String m_max;
    private String m_min2;
    private String m_max2;

    /** 
     * The minimum , maximum values flag.
     */
    private int m_minValueFlag;
    private int m_minValueFlag2;
    private int m_maxValueFlag;
    private int m_maxValueFlag2;

    /**
     * The <code>m_flags1</code> field can be used by the user 
     * for custom flags. <br> Use <code>setFlags1</code> and <code>getFlags1</code> to modify/read its value.
     */
    private int m_flags1;
    
   /**
     * The <code>m_flags2</code> field can be used by the user 
     * for custom flags. <br> Use <code>setFlags2</code> and <code>getFlags2</code> to modify/read its value.
     */
    private int m_flags2;
    
    /**
     * The key value of the admin class attribute
     */
    private int m_smIndex;
    
    /**
     * Should be used to store whatever data the user needs.<br>
     * Use <code>setText</code> and <code>getText</code> to modify/read the field's value.
     */
    private String m_text;
    
    /**
     * Should be used to store whatever data the user needs.<br>
     * Use <code>setText1</code> and <code>getText1</code> to modify/read the field's value.
     */
    private String m_text1;
    
    /**
     * Should be used to store whatever data the user needs.<br>
     * Use <code>setText2</code> and <code>getText2</code> to modify/read the field's value.
     */
    private String m_text2;

    /**
     * Should be used to store the connector specific string.<br>
     * Use <code>setUser1</code> and <code>getUser1</code> to modify/read the field's value.
     */
    private String m_user1;

    /**
     * The user string extension
     */
    private String m_user2;
    
    /**
     * The default value 
     */
    private String m_defaultValue;
    
    /**
     * The second default value
     */
    private String m_defaultValue2;

    /**
     * m_defaultValueFlag holds bits 0x400 and 0x800, and m_defaultValueFlag2 holds bits 0x1000 and
     * 0x2000. Both are ORed directly into the struct flags.
     */
    private int m_defaultValueFlag;
    private int m_defaultValueFlag2;

    private boolean m_protected;
    
    /**
     * Has no flag bit on write-back. It survives only as the "a:" token in m_text.
     */
    private boolean m_userButton;
    
    /**
     * Read and written only as the "w:" token in m_text.
     */
    private boolean m_keepWidth;
    
    private boolean m_mandatory;
    
    private boolean m_unique;
    
    private boolean m_isSearchFilter;
    
    private boolean m_isSearchSimilar;

    /**
     * VLA maximum length.
     */
    private int m_vlaLength;
    
    /**
     * VLA layout style : <code>"AFL_OPTION_NotDefined"</code>,<code>"AFL_OPTION_Horizontal"</code>,<code>"AFL_OPTION_VerticalNarrow"</code>,<code>"AFL_OPTION_VerticalWide"</code>
     */
    private String m_layoutStyle;

    /** 
     * Auto compute flag
     */
    private boolean m_autocompute;
    
    /** 
     * Hidden flag
     */
    private boolean m_hidden;
    
    /** 
     * Dependents flag
     */
    private boolean m_hasDependents;

    /** 
     * The POM UID associated to the view attribute.
     */
    private String m_pomUID = "";
    
    /**
     * The attribute chosen to test the dependency
     */
    private String m_dependencyAttribute = "";

    /**
     * The configuration to test dependency on
     */
    private String m_dependencyConfiguration = "";

	/**
	 * Applications 1 to 5 map in order to flag bits 0x2000000, 0x4000000, 0x8000000, 0x10000000
	 * and 0x20000000.
	 */
	private boolean  m_application1applicable;
	private boolean  m_application2applicable;
	private boolean  m_application3applicable;
	private boolean  m_application4applicable;
	private boolean  m_application5applicable;
      
	/**
     * Constructor for new ICSAdminViewAttribute.
     * @param attrIndex index
     * @param attr current class attribute
     */
    public ICSAdminViewAttribute(int attrIndex, ICSAdminClassAttribute attr)
    {
        m_attrIndex = attrIndex;
        setClassAttribute(attr);
        m_attributeId = attr.getAttributeId();
        m_smIndex     = attr.getSMIndex();
        // pomUID stays "" and the default values stay null. toAttrStruct writes null strings as
        // "".
        m_min = m_max = m_min2 = m_max2 = m_text = m_text1 = m_text2 = m_user1 = m_user2 = "";
        m_mandatory = m_unique = m_protected = m_userButton = m_keepWidth =  false;

        m_vlaLength = 0;  
        // Must be non-null before any setter runs, because updateTextField calls equals on it.
        m_layoutStyle = "AFL_OPTION_NotDefined";
        m_autocompute = m_hidden = m_hasDependents = false;
        m_isSearchFilter = m_isSearchSimilar = false;

    }

    /**
     * Constructor used when ICSAdminViewAttribute is created from an attribute structure.
     * @param attrIndex index
     * @param attr structure
     * @param icsac admin class
     * @exception TCException On error.
     */
    public ICSAdminViewAttribute(int attrIndex, ICSAdminViewAttr_s attr, ICSAdminClass icsac) throws TCException
    {
          m_attrIndex = attrIndex;
          // Must run first because it fills m_smIndex, which the class attribute lookup below
          // uses.
          splitDefinition(attr);
          setClassAttribute(icsac.getAttributeWithSMIndex(this.getSMIndex()));
          // The attribute id is taken from the class attribute, not from the struct, so the lookup
          // must find an attribute for this SM index.
          this.setAttributeId(this.getClassAttribute().getAttributeId());
    }
    
    /**
     * Get the SM index for the attribute.
     */
    public int getSMIndex()
    {
    	return this.m_smIndex;
    }

    /**
     * Gets attribute index
     * @return int
     */
    public int getAttrIndex()
    {
        return m_attrIndex;
    }

    /**
     * Sets attribute index
     * @param attrIndex index
     */
    public void setAttrIndex(int attrIndex)
    {
        m_attrIndex = attrIndex;
    }

	/**
	 * Returns the attributeId.
	 * @return int
	 */
	public int getAttributeId()
	{
		return m_attributeId;
	}

	/**
	 * Sets the attributeId.
	 * @param attributeId The attributeId to set
	 */
    public void setAttributeId(int attributeId)
	{
		this.m_attributeId = attributeId;
	}

   	/**
     * Gets minimum value.
     * @return String value
     */
    public String getMin()
    {
        return m_min;
    }

    /**
     * Sets minimum value.
     * 
     * @param min Attribute's minimum value.
     */
    public void setMin(String min)
    {
        m_min = min;
    }

    /**
     * Gets maximum value.
     * @return String Maximum value.
     */
    public String getMax()
    {
        return m_max;
    }

    /**
     * Sets maximum value.
     * @param max Maximum value.
     */
    public void setMax(String max)
    {
        m_max = max;
    }

    /**
     * Gets second minimum value.
     * @return String Second minimum value.
     */
    public String getMin2()
    {
        return m_min2;
    }

    /**
     * Sets the second minimum value 
     * @param min2 second minimum value
     */
    public void setMin2(String min2)
    {
        m_min2 = min2;
    }

    /**
     * Returns the second maximum value 
     * @return String Second maximum value.
     */
    public String getMax2()
    {
        return m_max2;
    }

    /**
     * Sets the second maximum value 
     * @param max2 Second maximum value.
     */
    public void setMax2(String max2)
    {
        m_max2 = max2;
    }

    /**
	 * Sets the minValueFlag.
	 * @param minValueFlag The minValueFlag to set
	 */
    public void setMinValueFlag(int minValueFlag)
	{
		// Expected values are 0 or the min bit 0x10000 (0x40000, 0x20000 and 0x80000 for min2, max
		// and max2), because the value is ORed into the struct flags as given.
		this.m_minValueFlag = minValueFlag;
	}

	/**
	 * Sets the minValueFlag2.
	 * @param minValueFlag The minValueFlag2 to set
	 */
    public void setMinValueFlag2(int minValueFlag)
	{
		this.m_minValueFlag2 = minValueFlag;
	}

	/**
	 * Returns the minValueFlag.
	 * @return int
	 */
	public int getMinValueFlag()
	{
		return m_minValueFlag;
	}

    /**
	 * Returns the minValueFlag2.
	 * @return int
	 */
	public int getMinValueFlag2()
	{
		return m_minValueFlag2;
	}

    /**
	 * Sets the maxValueFlag.
	 * @param maxValueFlag The maxValueFlag to set
	 */
    public void setMaxValueFlag(int maxValueFlag)
	{
		this.m_maxValueFlag = maxValueFlag;
	}

	/**
	 * Sets the maxValueFlag2.
	 * @param maxValueFlag The maxValueFlag2 to set
	 */
    public void setMaxValueFlag2(int maxValueFlag)
	{
		this.m_maxValueFlag2 = maxValueFlag;
	}

	/**
	 * Returns the maxValueFlag.
	 * @return int
	 */
	public int getMaxValueFlag()
	{
		return m_maxValueFlag;
	}

    /**
	 * Returns the maxValueFlag2.
	 * @return int
	 */
	public int getMaxValueFlag2()
	{
		return m_maxValueFlag2;
	}

    /**
     * Gets text value
     * @return String value
     */
    public String getText()
    {
        return m_text;
    }

    /**
     * Sets text.
     * @param text Attribute's text.
     */
    public void setText(String text)
    {
        m_text = text;
    }

    /**
     * Gets text1 value
     * @return String text1
     */
    public String getText1()
    {
        return m_text1;
    }

    /**
     * Sets text1  .
     * @param text1 Attribute's text1 .
     */
    public void setText1(String text1)
    {
        m_text1 = text1;
    }

    /**
     * Gets text2 value
     * @return String text2
     */
    public String getText2()
    {
        return m_text2;
    }

    /**
     * Sets text2  .
     * @param text2 Attribute's text2.
     */
    public void setText2(String text2)
    {
        m_text2 = text2;
    }

    
    /**
     * Gets user string
     * @return String
     */
    public String getUser1()
    {
        return m_user1;
    }

    /**
     * Sets user string
     * @param user user string
     */
    public void setUser1(String user)
    {
        m_user1 = user;
    }
    
    /**
     * Gets user string2
     * @return String
     */
    public String getUser2()
    {
        return m_user2;
    }

    /**
     * Sets user string2
     * @param user2 user string2
     */
    public void setUser2(String user2)
    {
        m_user2 = user2;
    }
    
    /**
     * Gets Value of flags.
     * @return <code>int</code>
     */
    
    public int getFlags1()
    {
        return m_flags1;
    }
    
    /**
     * Sets value of flags.
     * @param flags1 
     */
    
    public void setFlags1(int flags1)
    {
        m_flags1= flags1;
    }

   /**
     * Gets Value of flags2.
     * @return <code>int</code>
     */
    public int getFlags2()
    {
        return m_flags2;
    }
    
    /**
     * Sets value of flags2.
     * @param flags2
     */
    
    public void setFlags2(int flags2)
    {
        m_flags2= flags2;
    }
    
    
    /**
     * Get the protected flag
     */
    public boolean isProtected()
    {
        return this.m_protected;
    }

     /**
     * Set the protected flag
     */
    public void setProtected(boolean value)
    {
        m_protected = value;
        // Every display-flag setter ends by rebuilding m_text, so the text tokens always match the
        // current field values.
        updateTextField();
    }

    /**
     * Get the UserButton flag
     */
    public boolean hasUserButton()
    {
        return this.m_userButton;
    }
    
    
    /**
    * Set the UserButton flag
    */
   public void setUserButton(boolean value)
   {
       m_userButton = value;
       updateTextField();
   }

    /**
     * Get the keepWidth flag
     */
    public boolean isKeepWidth()
    {
        return this.m_keepWidth;
    }
    
    
    /**
    * Set the keepWidth flag
    */
   public void setKeepWidth(boolean value)
   {
       m_keepWidth = value;
       updateTextField();
   }
   
    /**
     * Get the mandatory flag
     */
    public boolean isMandatory()
    {
        return this.m_mandatory;
    }

     /**
     * Set the mandatory flag
     */
    public void setMandatory(boolean value)
    {
        m_mandatory = value;
        updateTextField();
    }
    
    /**
     * Get the SearchFilter flag
     */
    public boolean isSearchFilter()
    {
        return this.m_isSearchFilter;
    }

     /**
     * Set the SearchFilter flag
     */
    public void setSearchFilter(boolean value)
    {
        this.m_isSearchFilter = value;
        updateTextField();
    }

    /**
     * Get the SearchSimilar flag
     */
    public boolean isSearchSimilar()
    {
        return this.m_isSearchSimilar;
    }

     /**
     * Set the SearchSimilar flag
     */
    public void setSearchSimilar(boolean value)
    {
        this.m_isSearchSimilar = value;
        updateTextField();
    }

    /**
     * Get the unique flag
     */
    public boolean isUnique()
    {
        return this.m_unique;
    }

     /**
     * Set the unique flag
     */
    public void setUnique(boolean value)
    {
        m_unique = value;
        updateTextField();
    }
    
   /**
     * VLA maximum length.
     */
    public int getVlaLength()
    {
        return m_vlaLength;
    }

    /**
     * Set the VLA maximum length.
     */
    public void setVlaLength(int length)
    {
        m_vlaLength = length;
        updateTextField();
    }

   /**
    * VLA layout style. One of <code>"AFL_OPTION_NotDefined"</code>,<code>"AFL_OPTION_Horizontal"</code>,<code>"AFL_OPTION_VerticalNarrow"</code>,<code>"AFL_OPTION_VerticalWide"</code>
    */
    public String getLayoutStyle()
    {
        return m_layoutStyle;
    }

    /**
     * Set the layout style <code>"AFL_OPTION_NotDefined"</code>,<code>"AFL_OPTION_Horizontal"</code>,<code>"AFL_OPTION_VerticalNarrow"</code>,<code>"AFL_OPTION_VerticalWide"</code>
     */
    public void setLayoutStyle(String value)
    {
        // A null value makes updateTextField throw. Values other than the three named styles add
        // no token, so they read back as NotDefined.
        m_layoutStyle = value;
        updateTextField();
    }

    /**
     * Gets the default value 
     * @return  value
     */
    public String getDefaultValue()
    {
        return m_defaultValue;
    }

    /**
     * Gets the second default value 
     * @return  value
     */
    public String getDefaultValue2()
    {
        return m_defaultValue2;
    }

    /**
     * Get the first format of the admin attribute (read only) . For help with formats go to see 
     * the product specific documentation
     * @return  <code>ICSFormat</code>
     */
    public ICSFormat getFormat1()
    {
        return m_classAttribute.getFormat1();
    }

    /**
     * Get the second format of the attribute (read only). For help with formats go to see 
     * the product specific documentation
     * @return  <code>ICSFormat</code>
     */
    public ICSFormat getFormat2()
    {
        return m_classAttribute.getFormat2();
    }

    /**
     * Get the specified format of the attribute (read only). For help with formats go to see the product specific documentation
     * @return  <code>ICSFormat</code>
     */
    public ICSFormat getFormat(int value)
    {
        return m_classAttribute.getFormat(value);
    }

  /**
   * Gets the attribute name.
   * @return String Attribute's name.
   */
    public String getName()
    {
        return getClassAttribute().getName();
    }

    /**
     * @param value
     */
    public void setDefaultValueFlag(int value)
    {
        // The value is stored unmasked and ORed into the struct flags as given.
        m_defaultValueFlag = value;
    }
 
    /**
     * Maps the flag bits 0x400 and 0x800 to the stored bits 0x1000 and 0x2000.
     * @param value
     */
    public void setDefaultValueFlag2(int value)
    {
    	// For example, 0xC00 is stored as 0x3000 and read back as 0xC00. Other bits of the
    	// argument are ignored.
    	m_defaultValueFlag2 = 0;
    	if ((value & 0x400) != 0)
    		m_defaultValueFlag2 |= 0x1000;
    	if ((value & 0x800) != 0)
    		m_defaultValueFlag2 |= 0x2000;
    }
    
    public int getDefaultValueFlag()
    {
        return m_defaultValueFlag;
    }
 
    /**
     * Maps the stored bits 0x1000 and 0x2000 back to the flag bits 0x400 and 0x800.
     */
    public int getDefaultValueFlag2()
    {
    	int value = 0;
    	
    	if ((m_defaultValueFlag2 & 0x1000) != 0)
    		value = 0x400;
    	if ((m_defaultValueFlag2 & 0x2000) != 0)
    		value |= 0x800;
    	
        return value;
    }
    
    /**
     * Set the default value 
     */
    public void setDefaultValue(String value)
    {
        m_defaultValue = value;
    }

    /**
     * Set the second default value 
     */
    public void setDefaultValue2(String value)
    {
        m_defaultValue2 = value;
    }

   /**
     * Get the auto compute flag
     */
    public boolean isAutoCompute()
    {
        return this.m_autocompute;
    }

     /**
     * Set the auto compute flag
     */
    public void setAutoCompute(boolean value)
    {
        m_autocompute = value;
        updateTextField();
    }

    /**
     * Get the hidden flag
     */
    public boolean isHidden()
    {
        return this.m_hidden;
    }

     /**
     * Set the hidden flag
     */
    public void setHidden(boolean value)
    {
        m_hidden = value;
        updateTextField();
    }

    /**
     * Get the hasDependents flag
     */
    public boolean hasDependents()
    {
        return this.m_hasDependents;
    }

    /**
     * Rebuilds m_text from the display flags alone, so any other token read by splitDefinition
     * ("M:", "U:", "P:", "D:") is dropped. The "m:" token has no trailing colon. For example,
     * userButton off, keepWidth on, length 40 and Horizontal give "w:m:40h:". splitDefinition
     * still reads 40 because integer parsing stops at the "h".
     */
    private void updateTextField()
    {
    	/*
    	 * change mask here to update way custom keep information 
    	 */
    	m_text = (m_userButton?"a:":"")+(m_keepWidth?"w:":"")+(m_vlaLength>0?("m:"+m_vlaLength):"")+
    	   (m_layoutStyle.equals("AFL_OPTION_Horizontal")?"h:":"")+(m_layoutStyle.equals("AFL_OPTION_VerticalNarrow")?"v:":"")+
    	   (m_layoutStyle.equals("AFL_OPTION_VerticalWide")?"V:":"");
    }
    
    /**
     * Split the text string attribute into separate fields of the classical attribute definition.
     */
    private void splitDefinition(ICSAdminViewAttr_s attr) throws TCException
    {
    	try
    	{
    		m_pomUID = attr.pomUID;
    		m_smIndex = attr.smindex;
    		m_min = attr.minValue;
    		m_max = attr.maxValue;
    		m_min2= attr.minValue2;
    		m_max2= attr.maxValue2;
    		// Bit layout of flags. Mandatory is 4, protected 8, unique 0x10 and user button 0x100.
    		// Default value flags are 0x400 and 0x800, second default 0x1000 and 0x2000. Min is
    		// 0x10000, max 0x20000, min2 0x40000 and max2 0x80000. Hidden is 0x100000, autocompute
    		// 0x200000, dependents 0x800000 and search similar 0x1000000. Application 1 to 5 use
    		// 0x2000000 to 0x20000000, and search filter uses 0x40000000.
    		int flags = attr.flags; 
    		m_flags1 = attr.flags1;
            m_flags2 = attr.flags2;
    		m_text = attr.text;
    		m_text1 = attr.text1;
    		m_text2 = attr.text2;
    		m_user1 = attr.ext1;
    		m_user2 = attr.ext2;
    		m_defaultValue = attr.defaultValue;
    		m_defaultValue2= attr.defaultValue2;
    		m_defaultValueFlag = flags & (0x400 | 0x800);
    		m_defaultValueFlag2 = flags & (0x1000 | 0x2000);
    		m_minValueFlag = flags & 0x10000;
    		m_minValueFlag2= flags & 0x40000;
    		m_maxValueFlag = flags & 0x20000;
    		m_maxValueFlag2= flags & 0x80000;
    		// booleans..
    		m_application1applicable = (flags & 0x2000000) != 0;
    		m_application2applicable = (flags & 0x4000000) != 0;
    		m_application3applicable = (flags & 0x8000000) != 0;
    		m_application4applicable = (flags & 0x10000000) != 0;
    		m_application5applicable = (flags & 0x20000000) != 0;
    		// A flag read here is true if either the text token or the bit is present.
    		// toAttrStruct writes back only the bit.
    		m_mandatory = m_text.indexOf("M:") != -1 || ((flags & 4) != 0);
    		m_unique = m_text.indexOf("U:") != -1 || (( flags & 0x10) != 0);
    		m_protected = m_text.indexOf("P:") != -1 || (( flags & 8) != 0);
    		m_userButton = m_text.indexOf("a:") != -1 || (( flags & 0x100) != 0);
    		m_autocompute = (flags & 0x200000) != 0;
    		m_hidden = (flags & 0x100000) != 0;
    		m_hasDependents =  m_text.indexOf("D:") != -1 ||  ((flags & 0x800000) != 0);
    		m_keepWidth = m_text.indexOf("w:") != -1 ;
      		m_isSearchFilter = (flags & 0x40000000) != 0;
      		m_isSearchSimilar = (flags & 0x1000000) != 0;

    		m_vlaLength = 0;
    		// "m:" is case-sensitive, so it does not match a "M:" token. The number is parsed from
    		// the characters right after it, for example "m:25V:" gives 25.
    		int wPos = m_text.indexOf("m:");
    		if (wPos != -1)
    		{
    			try
                {
    				NumberFormat numberFN = NumberFormat.getInstance();
                    numberFN.setParseIntegerOnly(true);
                    m_vlaLength = (numberFN.parse(m_text.substring(wPos + 2))).intValue();
                }
                catch (ParseException pe)
                {
                    // When the text after "m:" does not start with a number, the error is only
                    // logged and m_vlaLength stays 0.
                    Debug.println("Error parsing " + m_text.substring(wPos + 2)); //NOTRANS
                }
    		}
    		// If several style tokens are present, "h:" wins over "V:", and "V:" over "v:".
    		if (m_text.indexOf("h:") != -1)
    		{
    			m_layoutStyle = "AFL_OPTION_Horizontal";
    		}
    		else if (m_text.indexOf("V:") != -1)
    		{
    			m_layoutStyle = "AFL_OPTION_VerticalWide";
    		}
    		else if (m_text.indexOf("v:") != -1)
    		{
    			m_layoutStyle = "AFL_OPTION_VerticalNarrow";
    		}
    		else
    		{
    			m_layoutStyle = "AFL_OPTION_NotDefined";
    		}
    		m_dependencyAttribute = attr.fnd0DependencyAttribute;
    		m_dependencyConfiguration = attr.fnd0DependencyConfiguration;
    	}
    	catch (Exception e)
    	{
    		// Any runtime failure, such as a null text, is rethrown as a TCException carrying the
    		// struct and the cause.
    		throw new TCException("ICSAdminViewAttribute.splitDefinition("+attr+")\n---\n"+e); //NOTRANS
    	}
    }
    
    /**
     * Returns a string object representing this ICSAdminViewAttribute's value.
     * @return a string representation of this ICSAdminViewAttribute object
     */
    @Override
    public String toString()
    {
        // Calling toString rewrites m_text as a side effect.
        updateTextField();
        return this.m_pomUID
        + " | " + m_smIndex
        
        + " | " + m_min + " | " + m_max
        + " | " + m_min2 + " | " + m_max2
        
        + " | " + ((m_mandatory?"M":"")+(m_unique?"U":"")+(m_protected?"P":"")+((m_autocompute?"AC":""))+((m_hidden?"V":"")))
        + " | " + ((m_hasDependents?"D":""))
        + " | " + m_flags1 + " | " + m_flags2
        + " | " + m_text + " | " + m_text1 + " | " + m_text2
        + " | " + m_user1 + " | " + m_user2
        + " | " + this.m_dependencyAttribute + " | " + this.m_dependencyConfiguration
        ;
    }
    
    /**
     * Build the ICS_AdminViewAttr_s structure.
     */
    public ICSAdminViewAttr_s toAttrStruct() throws UnsupportedEncodingException
    {
        ICSAdminViewAttr_s  vas  = new ICSAdminViewAttr_s();
        String value = "";
        
        // m_text must be rebuilt before it is copied, because the struct carries userButton and
        // keepWidth only as "a:" and "w:" tokens. No flag bit is written for them here.
        updateTextField();
        
        vas.pomUID = m_pomUID;
        vas.smindex = m_smIndex;
        vas.minValue= m_min!=null?m_min:value;
        vas.maxValue= m_max!=null?m_max:value;
        vas.minValue2= m_min2!=null?m_min2:value;
        vas.maxValue2= m_max2!=null?m_max2:value;
       
        //boolean flags
        int flags = 0
        | ( m_mandatory?4:0)
        | ( m_unique?0x10:0)
        | ( m_protected?8:0)
        | ( this.m_defaultValueFlag)
        | ( this.m_defaultValueFlag2)
        | ( m_autocompute? 0x200000:0)
        | ( m_hidden? 0x100000:0)
        | ( m_hasDependents? 0x800000:0)
        | ( this.m_minValueFlag)
        | ( this.m_maxValueFlag)
        | ( this.m_minValueFlag2)
        | ( this.m_maxValueFlag2)
        | ( m_application1applicable?0x2000000:0)
   		| ( m_application2applicable?0x4000000:0)
   		| ( m_application3applicable?0x8000000:0)
   		| ( m_application4applicable?0x10000000:0)
   		| ( m_application5applicable?0x20000000:0)
   		| ( m_isSearchFilter?0x40000000:0)
   		| ( m_isSearchSimilar?0x1000000:0);
        
        vas.flags = flags;  
        // This zeroes m_flags1 on this object as well. After the call getFlags1 returns 0,
        // whatever was set before.
        m_flags1 = 0;  
        vas.flags1 = m_flags1;
        vas.flags2 = m_flags2;
        
        
        //text fields
        vas.text = m_text!=null?m_text:value;
        vas.text1 = m_text1!=null?m_text1:value;
        vas.text2 = m_text2!=null?m_text2:value;
        vas.ext1 = m_user1!=null?m_user1:value;
        vas.ext2 = m_user2!=null?m_user2:value;
       
        vas.defaultValue = (m_defaultValue!=null ? m_defaultValue : value);
        vas.defaultValue2 = (m_defaultValue2 != null ? m_defaultValue2 : value);
        vas.classDefaultValue = value; // we should keep those field empty anyway
        vas.classDefaultValue2 = value;  
        
        vas.fnd0DependencyAttribute = this.m_dependencyAttribute;
        vas.fnd0DependencyConfiguration = this.m_dependencyConfiguration;
        
        return vas;
    }

    /**
    	 * Return if the attributeId in parameter is the one attached to the classAttribute (as a key).
    	 * @param attributeId the attribute having the key in parameter
    	 * @return flag indicating if they have the same key
    	 */
    public boolean equals(int attributeId)
    {
    	// This overload takes an int and is not Object.equals. Only the attribute id is compared.
    	if (m_attributeId == attributeId)
    		return true;
    	else return false;
    }

    /**
     * Returns the POM UID.
     * @return String
     */
    public String getPOMUID()
    {
        return m_pomUID;
    }

	/**
	 * Sets the classAttribute.
	 * @param classAttribute The classAttribute to set
	 */
	public void setClassAttribute(ICSAdminClassAttribute classAttribute)
	{
		this.m_classAttribute = classAttribute;
	}
    /**
     * Get the attribute object.
     */
    public ICSAdminClassAttribute getClassAttribute()
    {
        return this.m_classAttribute;
    }
    
	public void setApplicationApplicability(int application, boolean applicable)
	{
		// The argument is the flag bit itself, not a 1-based number. Any other value is ignored.
		switch(application)
		{
			case 0x2000000:m_application1applicable = applicable;break;
			case 0x4000000:m_application2applicable = applicable;break;
			case 0x8000000:m_application3applicable = applicable;break;
			case 0x10000000:m_application4applicable = applicable;break;
			case 0x20000000:m_application5applicable = applicable;break;
		}
	}
	
	public boolean getApplicationApplicability(int application)
	{
		switch(application)
		{
			// Any value that is not one of the five application bits returns false.
			case 0x2000000:return m_application1applicable;
			case 0x4000000:return m_application2applicable;
			case 0x8000000:return m_application3applicable;
			case 0x10000000:return m_application4applicable;
			case 0x20000000:return m_application5applicable;
		}
		return  false ;
	}

	public String getDependencyAttribute()
	{
		// An empty local value falls back to the class attribute's dependency attribute.
		if (this.m_dependencyAttribute.isEmpty())
			return this.getClassAttribute().getDependencyAttribute();
		else
			return this.m_dependencyAttribute;
	}

	public void setDependencyAttribute(String m_dependencyAttribute)
	{
		this.m_dependencyAttribute = m_dependencyAttribute;
	}

	public boolean isDependencyAttributeInherited()
	{
		// True when the class attribute defines a value and the effective value equals it, either
		// because the local value is empty or because it repeats the same value.
		if (!this.getClassAttribute().getDependencyAttribute().equals(""))
		{
			return this.getDependencyAttribute().equals(this.getClassAttribute().getDependencyAttribute());
		}
		else
			return false;
	}

	public String getDependencyConfiguration()
	{
		// An empty local value falls back to the class attribute's configuration.
		if (this.m_dependencyConfiguration.isEmpty())
			return this.getClassAttribute().getDependencyConfiguration();
		else
			return this.m_dependencyConfiguration;
	}

	public void setDependencyConfiguration(String m_dependencyConfiguration)
	{
		this.m_dependencyConfiguration = m_dependencyConfiguration;
	}

	public boolean isDependencyConfigurationInherited()
	{
		if (!this.getClassAttribute().getDependencyConfiguration().equals(""))
		{
			return this.getDependencyConfiguration().equals(this.getClassAttribute().getDependencyConfiguration());
		}
		else
			return false;
	}

}
