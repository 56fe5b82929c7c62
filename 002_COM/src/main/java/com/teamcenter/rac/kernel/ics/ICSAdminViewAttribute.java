/*
 * Holds the editable settings of one class attribute as it appears in an admin view, and converts
 * them to and from the server structure ICSAdminViewAttr_s. The first constructor unpacks that
 * structure through splitDefinition, which splits its packed flags integer and colon-tagged text
 * markers into separate fields, and then binds the ICSAdminClassAttribute that has the same
 * storage index. The second constructor builds blank defaults around a class attribute it is
 * given. Display-option setters rebuild m_text through updateTextField, and toAttrStruct packs
 * every field back into a new structure. Dependency getters fall back to the bound class attribute
 * when the view's own value is empty.
 */
package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.soaictstubs.ICSAdminViewAttr_s;

import java.io.UnsupportedEncodingException;
import java.text.NumberFormat;
import java.text.ParseException;

/**
 * Class describing class attributes as shown in the view being edited.
 */
public class ICSAdminViewAttribute
{
	/**
	 * Storage index from the structure; the first constructor uses it to find the matching class
	 * attribute, so it must be set before that lookup.
	 */
	private int     m_smIndex;
	private int     m_attrIndex;
	private int     m_attributeId;
	private String  m_min;
	private String  m_max;
	private String  m_min2;
	private String  m_max2;
	/**
	 * The four min/max flags hold the masked bit from the flags word (0x10000, 0x40000, 0x20000,
	 * 0x80000 or 0), not 0 or 1, so toAttrStruct can OR them straight back in.
	 */
	private int     m_minValueFlag;
	private int     m_minValueFlag2;
	private int     m_maxValueFlag;
	private int     m_maxValueFlag2;
	/**
	 * Colon-tagged marker string such as "a:m:12V:"; updateTextField rebuilds it from the display
	 * fields.
	 */
	private String  m_text;
	private String  m_text1;
	private String  m_text2;
	private int     m_flags1;
	private int     m_flags2;
	private String  m_user1;
	private String  m_user2;
	private String  m_defaultValue;
	private String  m_defaultValue2;
	/**
	 * Holds bits 0x400 and 0x800 as they appear in the flags word; m_defaultValueFlag2 holds bits
	 * 0x1000 and 0x2000 instead.
	 */
	private int     m_defaultValueFlag;
	private int     m_defaultValueFlag2;
	private boolean m_protected;
	private boolean m_userButton;
	private boolean m_keepWidth;
	private boolean m_mandatory;
	private boolean m_unique;
	private boolean m_isSearchFilter;
	/**
	 * Number parsed after the "m:" marker; a value of 0 means no marker is written.
	 */
	private int     m_vlaLength;
	/**
	 * Must stay non-null, because updateTextField calls equals on it; both constructors assign it.
	 */
	private String  m_layoutStyle;
	private boolean m_autocompute;
	private boolean m_hidden;
	private boolean m_hasDependents;
	/**
	 * Starts empty, so an instance built from a class attribute alone sends an empty UID in
	 * toAttrStruct.
	 */
	private String  m_pomUID                  = "";
	private String  m_dependencyAttribute     = "";
	private String  m_dependencyConfiguration = "";
	// Applications
	private boolean m_application1applicable;
	private boolean m_application2applicable;
	private boolean m_application3applicable;
	private boolean m_application4applicable;
	private boolean m_application5applicable;
	// Class attribute
	private ICSAdminClassAttribute m_classAttribute;

	public ICSAdminViewAttribute(int attrIndex, ICSAdminViewAttr_s attr_struct, ICSAdminClass icsad_class)
			throws TCException
	{
		// splitDefinition has to run before the lookup below, because getSMIndex only has a value
		// after the structure is unpacked.
		m_attrIndex = attrIndex;
		splitDefinition(attr_struct);
		// If getAttributeWithSMIndex finds no match, the next line fails on getClassAttribute().
		setClassAttribute(icsad_class.getAttributeWithSMIndex(getSMIndex()));
		setAttributeId(getClassAttribute().getAttributeId());
	}

	public ICSAdminViewAttribute(int attrIndex, ICSAdminClassAttribute tcca)
	{
		// The default values and flag fields stay null or 0 here; toAttrStruct turns null strings
		// into "".
		m_attrIndex     = attrIndex;
		setClassAttribute(tcca);
		m_attributeId   = tcca.getAttributeId();
		m_smIndex       = tcca.getSMIndex();
		m_min           = "";
		m_max           = "";
		m_min2          = "";
		m_max2          = "";
		m_text          = "";
		m_text1         = "";
		m_text2         = "";
		m_user1         = "";
		m_user2         = "";
		m_mandatory     = false;
		m_unique        = false;
		m_protected     = false;
		m_userButton    = false;
		m_keepWidth     = false;
		m_vlaLength     = 0;
		// Set before any setter can call updateTextField, which reads this field.
		m_layoutStyle   = "AFL_OPTION_NotDefined";
		m_autocompute   = false;
		m_hidden        = false;
		m_hasDependents = false;
		m_isSearchFilter = false;
	}

	public int getSMIndex()
	{
		return m_smIndex;
	}

	public int getAttrIndex()
	{
		return m_attrIndex;
	}

	public void setAttrIndex(int attrIndex)
	{
		m_attrIndex = attrIndex;
	}

	public int getAttributeId()
	{
		return m_attributeId;
	}

	public void setAttributeId(int attributeId)
	{
		m_attributeId = attributeId;
	}

	public String getMin()
	{
		return m_min;
	}

	public void setMin(String min)
	{
		m_min = min;
	}

	public String getMax()
	{
		return m_max;
	}

	public void setMax(String max)
	{
		m_max = max;
	}

	public String getMin2()
	{
		return m_min2;
	}

	public void setMin2(String min2)
	{
		m_min2 = min2;
	}

	public String getMax2()
	{
		return m_max2;
	}

	public void setMax2(String max2)
	{
		m_max2 = max2;
	}

	public void setMinValueFlag(int minValueFlag)
	{
		m_minValueFlag = minValueFlag;
	}

	public void setMinValueFlag2(int minValueFlag2)
	{
		m_minValueFlag2 = minValueFlag2;
	}

	public int getMinValueFlag()
	{
		return m_minValueFlag;
	}

	public int getMinValueFlag2()
	{
		return m_minValueFlag2;
	}

	public void setMaxValueFlag(int maxValueFlag)
	{
		m_maxValueFlag = maxValueFlag;
	}

	public void setMaxValueFlag2(int maxValueFlag2)
	{
		m_maxValueFlag2 = maxValueFlag2;
	}

	public int getMaxValueFlag()
	{
		return m_maxValueFlag;
	}

	public int getMaxValueFlag2()
	{
		return m_maxValueFlag2;
	}

	public String getText()
	{
		return m_text;
	}

	public void setText(String text)
	{
		m_text = text;
	}

	public String getText1()
	{
		return m_text1;
	}

	public void setText1(String text1)
	{
		m_text1 = text1;
	}

	public String getText2()
	{
		return m_text2;
	}

	public void setText2(String text2)
	{
		m_text2 = text2;
	}

	public String getUser1()
	{
		return m_user1;
	}

	public void setUser1(String user1)
	{
		m_user1 = user1;
	}

	public String getUser2()
	{
		return m_user2;
	}

	public void setUser2(String user2)
	{
		m_user2 = user2;
	}

	public int getFlags1()
	{
		return m_flags1;
	}

	public void setFlags1(int flags1)
	{
		m_flags1 = flags1;
	}

	public int getFlags2()
	{
		return m_flags2;
	}

	public void setFlags2(int flags2)
	{
		m_flags2 = flags2;
	}

	public boolean isProtected()
	{
		return (m_protected);
	}

	public void setProtected(boolean value)
	{
		m_protected = value;
		// Each of these setters rebuilds m_text, although only the user button, keep width, VLA
		// length and layout style change its content.
		updateTextField();
	}

	public boolean hasUserButton()
	{
		return (m_userButton);
	}

	public void setUserButton(boolean value)
	{
		m_userButton = value;
		updateTextField();
	}

	public boolean isKeepWidth()
	{
		return (m_keepWidth);
	}

	public void setKeepWidth(boolean value)
	{
		m_keepWidth = value;
		updateTextField();
	}

	public boolean isMandatory()
	{
		return (m_mandatory);
	}

	public void setMandatory(boolean value)
	{
		m_mandatory = value;
		updateTextField();
	}

	public boolean isSearchFilter()
	{
		return m_isSearchFilter;
	}
	public void  setSearchFilter(boolean value)
	{
		m_isSearchFilter = value;
		updateTextField();
	}

	public boolean isUnique()
	{
		return (m_unique);
	}

	public void setUnique(boolean value)
	{
		m_unique = value;
		updateTextField();
	}

	public int getVlaLength()
	{
		return m_vlaLength;
	}

	public void setVlaLength(int length)
	{
		m_vlaLength = length;
		updateTextField();
	}

	public String getLayoutStyle()
	{
		return m_layoutStyle;
	}

	public void setLayoutStyle(String style)
	{
		m_layoutStyle = style;
		updateTextField();
	}

	public String getDefaultValue()
	{
		return m_defaultValue;
	}

	public String getDefaultValue2()
	{
		return m_defaultValue2;
	}

	public ICSFormat getFormat1()
	{
		// These format getters pass the call to the bound class attribute, so they need one to be
		// set.
		return m_classAttribute.getFormat1();
	}

	public ICSFormat getFormat2()
	{
		return m_classAttribute.getFormat2();
	}

	public ICSFormat getFormat(int format_id)
	{
		return m_classAttribute.getFormat(format_id);
	}

	public String getName()
	{
		return getClassAttribute().getName();
	}

	public void setDefaultValueFlag(int flag)
	{
		m_defaultValueFlag = flag;
	}

	/**
	 * Example: an argument of 0xC00 stores 0x3000, and getDefaultValueFlag2 turns that back into
	 * 0xC00.
	 */
	public void setDefaultValueFlag2(int m_flags)
	{
		// Map the default-value bits onto their row-level counterparts
		m_defaultValueFlag2 = 0;
		if ((m_flags & 0x400) != 0)
			m_defaultValueFlag2 |= 0x1000;
		if ((m_flags & 0x800) != 0)
			m_defaultValueFlag2 |= 0x2000;
	}

	public int getDefaultValueFlag()
	{
		return m_defaultValueFlag;
	}

	/**
	 * Converts the stored 0x1000/0x2000 bits back to 0x400/0x800; the raw stored bits are what
	 * toAttrStruct writes into flags.
	 */
	public int getDefaultValueFlag2()
	{
		int value = 0;
		if ((m_defaultValueFlag2 & 0x1000) != 0)
			value |= 0x400;
		if ((m_defaultValueFlag2 & 0x2000) != 0)
			value |= 0x800;
		return value;
	}

	public void setDefaultValue(String value)
	{
		m_defaultValue = value;
	}

	public void setDefaultValue2(String value)
	{
		m_defaultValue2 = value;
	}

	public boolean isAutoCompute()
	{
		return (m_autocompute);
	}

	public void setAutoCompute(boolean value)
	{
		m_autocompute = value;
		updateTextField();
	}

	public boolean isHidden()
	{
		return (m_hidden);
	}

	public void setHidden(boolean value)
	{
		m_hidden = value;
		updateTextField();
	}

	public boolean hasDependents()
	{
		return (m_hasDependents);
	}

	private void updateTextField()
	{
		// Only these four settings are written here; mandatory, unique, protected and the
		// dependents marker are dropped from the text and travel through the flags word instead.
		// Example: user button on, length 12 and wide vertical layout give "a:m:12V:".
		m_text =
				((m_userButton) ? "a:" : "") +
				((m_keepWidth) ? "w:" : "") +
				((m_vlaLength > 0) ? "m:" + m_vlaLength : "") +
				(m_layoutStyle.equals("AFL_OPTION_Horizontal") ? "h:" : "") +
				(m_layoutStyle.equals("AFL_OPTION_VerticalNarrow") ? "v:" : "") +
				(m_layoutStyle.equals("AFL_OPTION_VerticalWide") ? "V:" : "");
	}

	/**
	 * Reads every value from the structure; any runtime failure, such as a null text calling
	 * indexOf, is rethrown as a TCException that includes the structure.
	 */
	private void splitDefinition(ICSAdminViewAttr_s attr_struct)
	throws TCException
	{
		try {
			m_pomUID            = attr_struct.pomUID;
			m_smIndex           = attr_struct.smindex;
			m_min               = attr_struct.minValue;
			m_max               = attr_struct.maxValue;
			m_min2              = attr_struct.minValue2;
			m_max2              = attr_struct.maxValue2;
			int    flags              = attr_struct.flags;
			m_flags1            = attr_struct.flags1;
			m_flags2            = attr_struct.flags2;
			m_text              = attr_struct.text;
			m_text1             = attr_struct.text1;
			m_text2             = attr_struct.text2;
			m_user1             = attr_struct.ext1;
			m_user2             = attr_struct.ext2;
			m_defaultValue      = attr_struct.defaultValue;
			m_defaultValue2     = attr_struct.defaultValue2;
			// Keeps the bits where they sit in the word; see the field comments for which bits go
			// to which field.
			m_defaultValueFlag  = flags & (0x400 | 0x800);
			m_defaultValueFlag2 = flags & (0x1000 | 0x2000);

			m_minValueFlag        = flags & 0x10000;
			m_minValueFlag2       = flags & 0x40000;
			m_maxValueFlag        = flags & 0x20000;
			m_maxValueFlag2       = flags & 0x80000;

			// Applications
			m_application1applicable = ((flags & 0x2000000) != 0);
			m_application2applicable = ((flags & 0x4000000) != 0);
			m_application3applicable = ((flags & 0x8000000) != 0);
			m_application4applicable = ((flags & 0x10000000) != 0);
			m_application5applicable = ((flags & 0x20000000) != 0);

			// These states are true when either the text marker or the flag bit is present, so a
			// marker in old text is enough to turn them on. Auto-compute and hidden come from the
			// flags only.
			m_mandatory         = (m_text.indexOf("M:") != -1) || ((flags & 0x4) != 0);
			m_unique            = (m_text.indexOf("U:") != -1) || ((flags & 0x10) != 0);
			m_protected         = (m_text.indexOf("P:") != -1) || ((flags & 0x8) != 0);
			m_userButton        = (m_text.indexOf("a:") != -1) || ((flags & 0x100) != 0);
			m_autocompute       = ((flags & 0x200000) != 0);
			m_hidden            = ((flags & 0x100000) != 0);
			m_hasDependents     = (m_text.indexOf("D:") != -1) || ((flags & 0x800000) != 0);

			// Keep width has no flag bit and comes only from the "w:" marker.
			m_keepWidth = m_text.indexOf("w:") != -1;

			m_isSearchFilter =  ((flags & 0x40000000) != 0);

			m_vlaLength = 0;
			int startPos = m_text.indexOf("m:");
			if (startPos != -1) {
				try {
					// NumberFormat.parse reads only the leading integer, so for "a:m:12V:" it
					// parses "12V:" to 12. If no number follows the marker, the length stays 0 and
					// the error is logged.
					NumberFormat nf = NumberFormat.getInstance();
					nf.setParseIntegerOnly(true);
					m_vlaLength = nf.parse(m_text.substring(startPos + 2)).intValue();
				} catch (ParseException x) {
					Debug.println("Error parsing " + m_text.substring(startPos + 2));
				}
			}

			// When the text holds more than one layout marker, "h:" wins over "V:", and "V:" wins
			// over "v:".
			if (m_text.indexOf("h:") != -1) {
				m_layoutStyle = "AFL_OPTION_Horizontal";
			} else if (m_text.indexOf("V:") != -1) {
				m_layoutStyle = "AFL_OPTION_VerticalWide";
			} else if (m_text.indexOf("v:") != -1) {
				m_layoutStyle = "AFL_OPTION_VerticalNarrow";
			} else {
				m_layoutStyle = "AFL_OPTION_NotDefined";
			}

			m_dependencyAttribute     = attr_struct.fnd0DependencyAttribute;
			m_dependencyConfiguration = attr_struct.fnd0DependencyConfiguration;
		} catch (Exception x) {
			throw new TCException("ICSAdminViewAttribute.splitDefinition(" + attr_struct + ")\n---\n" + x);
		}
	}

	@Override
	public String toString()
	{
		// Rewrites m_text as a side effect, so the printed text matches the current fields.
		updateTextField();

		return m_pomUID + " | "
				+ m_smIndex + " | "
				+ m_min + " | "
				+ m_max + " | "
				+ m_min2 + " | "
				+ m_max2 + " | "
				+ (m_mandatory ? "M" : "")
				+ (m_unique ? "U" : "")
				+ (m_protected ? "P" : "")
				+ (m_autocompute ? "AC" : "")
				+ (m_hidden ? "V" : "") + " | "
				+ (m_hasDependents ? "D" : "") + " | "
				+ m_flags1 + " | "
				+ m_flags2 + " | "
				+ m_text + " | "
				+ m_text1 + " | "
				+ m_text2 + " | "
				+ m_user1 + " | "
				+ m_user2 + " | "
				+ m_dependencyAttribute + " | "
				+ m_dependencyConfiguration;
	}

	public ICSAdminViewAttr_s toAttrStruct()
			throws UnsupportedEncodingException
	{
		ICSAdminViewAttr_s attr_struct = new ICSAdminViewAttr_s();
		// Every null string field is sent as this empty string.
		String              nullString = "";

		// Update the text field so to reflect all modified values
		updateTextField();

		attr_struct.pomUID          = m_pomUID;
		attr_struct.smindex         = m_smIndex;
		attr_struct.minValue        = (m_min != null) ? m_min : nullString;
		attr_struct.maxValue        = (m_max != null) ? m_max : nullString;
		attr_struct.minValue2       = (m_min2 != null) ? m_min2 : nullString;
		attr_struct.maxValue2       = (m_max2 != null) ? m_max2 : nullString;
		// Rebuilds the flags word from the fields. For example, mandatory and hidden with nothing
		// else give 0x4 | 0x100000 = 0x100004.
		attr_struct.flags           = 0
				| (m_mandatory ? 0x4 : 0)
				| (m_unique ? 0x10 : 0)
				| (m_protected ? 0x8 : 0)
				| m_defaultValueFlag
				| m_defaultValueFlag2
				| (m_autocompute ? 0x200000 : 0)
				| (m_hidden ? 0x100000 : 0)
				| (m_hasDependents ? 0x800000 : 0)

				| m_minValueFlag | m_maxValueFlag | m_minValueFlag2 | m_maxValueFlag2

				| (m_application1applicable ? 0x2000000 : 0)
				| (m_application2applicable ? 0x4000000 : 0)
				| (m_application3applicable ? 0x8000000 : 0)
				| (m_application4applicable ? 0x10000000 : 0)
				| (m_application5applicable ? 0x20000000 : 0)
				| (m_isSearchFilter         ? 0x40000000 : 0);

		// Clears the stored flags1 as well, so this object matches what it sends.
		m_flags1 = 0;

		attr_struct.flags1          = m_flags1;
		attr_struct.flags2          = m_flags2;
		attr_struct.text            = (m_text != null) ? m_text : nullString;
		attr_struct.text1           = (m_text1 != null) ? m_text1 : nullString;
		attr_struct.text2           = (m_text2 != null) ? m_text2 : nullString;
		attr_struct.ext1            = (m_user1 != null) ? m_user1 : nullString;
		attr_struct.ext2            = (m_user2 != null) ? m_user2 : nullString;
		attr_struct.defaultValue    = (m_defaultValue != null) ? m_defaultValue : nullString;
		attr_struct.defaultValue2   = (m_defaultValue2 != null) ? m_defaultValue2 : nullString;
		attr_struct.classDefaultValue    = nullString;
		attr_struct.classDefaultValue2   = nullString;
		attr_struct.fnd0DependencyAttribute     = m_dependencyAttribute;
		attr_struct.fnd0DependencyConfiguration = m_dependencyConfiguration;
		return attr_struct;
	}

	/**
	 * An overload that takes an int, not an override of Object.equals; it compares only the
	 * attribute id.
	 */
	public boolean equals(int attributeId)
	{
		if (m_attributeId == attributeId)
			return true;
		return false;
	}

	public String getPOMUID()
	{
		return m_pomUID;
	}

	public void setClassAttribute(ICSAdminClassAttribute classAttribute)
	{
		m_classAttribute = classAttribute;
	}

	public ICSAdminClassAttribute getClassAttribute()
	{
		return m_classAttribute;
	}

	/**
	 * Any value other than the five application bits is ignored without a message.
	 */
	public void setApplicationApplicability(int applicationIdFlag, boolean applicable)
	{
		switch (applicationIdFlag) {
		case 0x2000000:
			m_application1applicable = applicable;
			break;
		case 0x4000000:
			m_application2applicable = applicable;
			break;
		case 0x8000000:
			m_application3applicable = applicable;
			break;
		case 0x10000000:
			m_application4applicable = applicable;
			break;
		case 0x20000000:
			m_application5applicable = applicable;
			break;
		}
	}

	/**
	 * Gives false for any value that is not one of the five application bits.
	 */
	public boolean getApplicationApplicability(int applicationIdFlag)
	{
		switch (applicationIdFlag) {
		case 0x2000000:
			return (m_application1applicable);
		case 0x4000000:
			return (m_application2applicable);
		case 0x8000000:
			return (m_application3applicable);
		case 0x10000000:
			return (m_application4applicable);
		case 0x20000000:
			return (m_application5applicable);
		}
		return (false);
	}

	public String getDependencyAttribute()
	{
		// An empty own value means the view uses the class attribute's value. This needs
		// m_dependencyAttribute to be non-null, so setting it to null would make this line throw.
		if (m_dependencyAttribute.isEmpty()) {
			return getClassAttribute().getDependencyAttribute();
		}
		return m_dependencyAttribute;
	}

	public void setDependencyAttribute(String attr)
	{
		m_dependencyAttribute = attr;
	}

	/**
	 * True only when the class attribute has a non-empty value and the effective value equals it.
	 * That covers an empty own value, which falls back to the class value, and an own value equal
	 * to the class value; an empty class value gives false.
	 */
	public boolean isDependencyAttributeInherited()
	{
		if(!getClassAttribute().getDependencyAttribute().equals("")) {
			return getDependencyAttribute().equals(getClassAttribute().getDependencyAttribute());
		} else {
			return false;
		}
	}

	public String getDependencyConfiguration()
	{
		// Works like getDependencyAttribute: an empty own value falls back to the class
		// attribute's value.
		if (m_dependencyConfiguration.isEmpty()) {
			return getClassAttribute().getDependencyConfiguration();
		}
		return m_dependencyConfiguration;
	}

	public void setDependencyConfiguration(String config)
	{
		m_dependencyConfiguration = config;
	}

	/**
	 * Same rule as isDependencyAttributeInherited, applied to the configuration string.
	 */
	public boolean isDependencyConfigurationInherited()
	{
		if(!getClassAttribute().getDependencyConfiguration().equals("")){
			return getDependencyConfiguration().equals(getClassAttribute().getDependencyConfiguration());
		}
		else{
			return false;
		}
	}
}
