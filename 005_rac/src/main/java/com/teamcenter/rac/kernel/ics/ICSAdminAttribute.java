/*
 * Keeps a client-side copy of one classification attribute definition and moves it to and from a
 * dictionary stub. load and create call the stub and then loadInstanceValues, which fetches the
 * definition struct and shared sites and copies every field in through splitDefinition.
 * storeInstanceValues goes the other way, building a struct with toAttrStruct and passing it to
 * setDefinition. Between those calls the fields are changed through setters. The flags field is a
 * bit set whose 0x8000 and 0x4000 bits back the encrypted and optimized accessors. Extended
 * properties live in a name-to-values map, which can also be flattened into a table row.
 */
package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.soaictstubs.ExtendedProperty_s;
import com.teamcenter.soaictstubs.ICCSDictionary;
import com.teamcenter.soaictstubs.ICCTException;
import com.teamcenter.soaictstubs.ICSAttr_s;
import com.teamcenter.soaictstubs.ICSAttr_sHolder;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * The three annotation getters all return the same default annotation, and the uid is the numeric
 * id as text.
 */
public class ICSAdminAttribute extends AbstrcatICSAdminObject implements
		ICSAdminHierarchyObject.InterfaceICSAttribute {
	/**
	 * Typed reference to the stub that the base class also receives; it serves the create, load,
	 * askDefinition, setDefinition, saveAs, rename and getFreeId calls.
	 */
	private ICCSDictionary m_stub;
	/**
	 * Zero means no attribute is loaded. Set from unctNr on load, then overwritten by create,
	 * saveAs and rename.
	 */
	private int m_attrId;
	private String m_name;
	private String m_shortName;
	private String m_defAnnotation;
	/**
	 * Getters and setters build a new ICSFormat from getFormat(), so callers never hold this
	 * instance.
	 */
	private ICSFormat m_format1;
	private String m_unit1;
	private String m_defaultValue1;
	/**
	 * Range bounds are kept as strings; clear sets them to empty strings rather than null.
	 */
	private String m_min;
	private String m_max;
	private ICSFormat m_format2;
	private String m_unit2;
	private String m_defaultValue2;
	private String m_min2;
	private String m_max2;
	/**
	 * Bit set sent to and read from the server; 0x8000 marks encrypted and 0x4000 marks optimized.
	 */
	private int m_flags;
	private String m_user1;
	private String m_user2;
	/**
	 * Derived from the flags at load time and read only by toString; getEncrypted and setEncrypted
	 * work on the flag bit instead.
	 */
	private boolean m_encrypted;
	private String m_description;
	private String m_comment;
	/**
	 * Parsed from the server's string count; canRemove allows removal only when it is zero.
	 */
	private int m_refCount;
	private boolean m_isFormatChangeable;
	private String m_refType;
	private String m_refObjectType;
	private String m_refOptions;
	/**
	 * Maps each extended property name to its values; the table row shows only the first value.
	 */
	private Map<String, String[]> m_extendedProperties;
	public static Vector m_dateAttributeNames = new Vector(10, 5);

	private static final Logger logger = Logger
			.getLogger(ICSAdminAttribute.class);
	static {
		// Raises the logger to DEBUG when the "ICA" debug key is on and debug output is not
		// already enabled.
		if ((Debug.isOn("ICA")) && (!logger.isDebugEnabled())) {
			logger.setLevel(Level.DEBUG);
		}
	}

	/**
	 * True only when refType is non-null and non-empty; decides whether toAttrStruct sends the
	 * reference fields or empty strings.
	 */
	private boolean m_referenceAttribute;
	/**
	 * Identifiers for the individual attribute fields, all negative, from -400 to -424.
	 */
	public static final int ATTRIBUTE_ID = -400;
	public static final int ATTRIBUTE_NAME = -401;
	public static final int ATTRIBUTE_SHORTNAME = -402;
	public static final int ATTRIBUTE_ANNOTATION = -403;
	public static final int ATTRIBUTE_FORMAT1 = -404;
	public static final int ATTRIBUTE_UNIT1 = -405;
	public static final int ATTRIBUTE_MIN_VALUE = -421;
	public static final int ATTRIBUTE_MAX_VALUE = -422;
	public static final int ATTRIBUTE_FORMAT2 = -406;
	public static final int ATTRIBUTE_UNIT2 = -407;
	public static final int ATTRIBUTE_MIN_VALUE2 = -423;
	public static final int ATTRIBUTE_MAX_VALUE2 = -424;
	public static final int ATTRIBUTE_FLAGS = -408;
	public static final int ATTRIBUTE_DESCRIPTION = -409;
	public static final int ATTRIBUTE_COMMENT = -410;
	public static final int ATTRIBUTE_USER1 = -411;
	public static final int ATTRIBUTE_USER2 = -412;
	public static final int ATTRIBUTE_ENCRYPTED = -420;
	public static final int ATTRIBUTE_SHARED = -413;
	public static final int ATTRIBUTE_SYNCD = -414;
	/**
	 * Size limits for the id, name, short name and unit fields.
	 */
	public static final int ATTRIBUTE_ID_SIZE = 7;
	public static final int ATTRIBUTE_NAME_SIZE = 63;
	public static final int ATTRIBUTE_SHORTNAME_SIZE = 15;
	public static final int ATTRIBUTE_UNIT1_SIZE = 15;
	public static final int ATTRIBUTE_UNIT2_SIZE = 15;

	/**
	 * The same stub goes to the base class and is also kept here with its dictionary type.
	 */
	public ICSAdminAttribute(TCSession session, ICCSDictionary stub) {
		super(session, stub);
		this.m_stub = stub;
	}

	/**
	 * Returns the id in decimal, for example 12345 gives "12345"; gives "0" when nothing is
	 * loaded.
	 */
	public String getUid() {
		return "" + this.m_attrId;
	}

	/**
	 * Returns null in every case, so attributes report no parent.
	 */
	public String getParent() {
		return null;
	}

	public int getId() {
		return this.m_attrId;
	}

	public String getPomUID() {
		return this.m_pomUID;
	}

	public int getAttributeId() {
		return getId();
	}

	public String getName() {
		return this.m_name;
	}

	public void setName(String name) {
		this.m_name = name;
	}

	public String getShortName() {
		return this.m_shortName;
	}

	public void setShortName(String name) {
		this.m_shortName = name;
	}

	public String getAnnotation() {
		return getDefAnnotation();
	}

	public String getDefAnnotation() {
		return this.m_defAnnotation;
	}

	public String getDefaultColumnName() {
		return getDefAnnotation();
	}

	public String getPropagatedAnnotation() {
		return getDefAnnotation();
	}

	public void setDefAnnotation(String annotation) {
		this.m_defAnnotation = annotation;
	}

	/**
	 * After clear, m_format1 is null. The resulting exception is caught and printed, and null is
	 * returned.
	 */
	public ICSFormat getFormat1() {
		try {
			ICSFormat f = new ICSFormat(this.m_format1.getFormat());
			return f;
		} catch (Exception e) {
			System.out.println(" Error in ICSAdminAttribute getFormat1 " + e);
		}
		return null;
	}

	/**
	 * Stores a copy. If format is null, the exception is caught and the previous format stays.
	 */
	public void setFormat1(ICSFormat format) {
		try {
			this.m_format1 = new ICSFormat(format.getFormat());
		} catch (Exception e) {
			System.out.println("Error in ICSAdminAttribute setFormat1");
		}
	}

	public String getUnit1() {
		return this.m_unit1;
	}

	public void setUnit1(String unit) {
		this.m_unit1 = unit;
	}

	public ICSFormat getFormat2() {
		try {
			ICSFormat f = new ICSFormat(this.m_format2.getFormat());
			return f;
		} catch (Exception e) {
			System.out.println(" Error in ICSAdminAttribute getFormat2 " + e);
		}
		return null;
	}

	/**
	 * Dimension 1 selects the second format and any other value selects the first. Unlike
	 * getFormat1 and getFormat2 there is no catch, so a null format throws.
	 */
	public ICSFormat getFormat(int dimension) {
		if (dimension == 1) {
			ICSFormat f = new ICSFormat(this.m_format2.getFormat());
			return f;
		}
		ICSFormat f = new ICSFormat(this.m_format1.getFormat());
		return f;
	}

	public void setFormat2(ICSFormat format) {
		try {
			this.m_format2 = new ICSFormat(format.getFormat());
		} catch (Exception e) {
			System.out.println("Error in ICSAdminAttribute setFormat1");
		}
	}

	public String getUnit2() {
		return this.m_unit2;
	}

	public void setUnit2(String unit) {
		this.m_unit2 = unit;
	}

	public int getFlags() {
		return this.m_flags;
	}

	public void setFlags(int flags) {
		this.m_flags = flags;
	}

	/**
	 * Sets or clears the given bits. For example, flags 0xC000 with setFlag(0x8000, false) ANDs
	 * with flag ^ 0xFFFFFFFF, which is ~0x8000, and leaves 0x4000.
	 */
	public void setFlag(int flag, boolean isSet) {
		if (isSet) {
			this.m_flags |= flag;
		} else {
			this.m_flags &= (flag ^ 0xFFFFFFFF);
		}
	}

	public String getUser1() {
		return this.m_user1;
	}

	public void setUser1(String user) {
		this.m_user1 = user;
	}

	public String getUser2() {
		return this.m_user2;
	}

	public void setUser2(String user) {
		this.m_user2 = user;
	}

	/**
	 * Reads bit 0x8000 directly from the flags, so it reflects setEncrypted at once.
	 */
	public Boolean getEncrypted() {
		return Boolean.valueOf((this.m_flags & 0x8000) != 0);
	}

	/**
	 * 32768 is 0x8000, the same bit getEncrypted tests. A null argument throws from
	 * booleanValue().
	 */
	public void setEncrypted(Boolean flag) {
		setFlag(32768, flag.booleanValue());
	}

	public String getDescription() {
		return this.m_description;
	}

	public void setDescription(String description) {
		this.m_description = description;
	}

	public String getComment() {
		return this.m_comment;
	}

	public void setComment(String comment) {
		this.m_comment = comment;
	}

	public int getRefCount() {
		return this.m_refCount;
	}

	public String getRefType() {
		return this.m_refType;
	}

	public void setRefType(String refType) {
		this.m_refType = refType;
	}

	public String getRefObjectType() {
		return this.m_refObjectType;
	}

	public void setRefObjectType(String refObjType) {
		this.m_refObjectType = refObjType;
	}

	public String getRefOptions() {
		return this.m_refOptions;
	}

	public void setRefOptions(String refOptions) {
		this.m_refOptions = refOptions;
	}

	public boolean isReferenceAttribute() {
		return this.m_referenceAttribute;
	}

	public void setReference(boolean isRef) {
		setReferenceAttribute(isRef);
	}

	public void setReferenceAttribute(boolean isRef) {
		this.m_referenceAttribute = isRef;
	}

	public void setReferenceAttributeDetails(String refType,
			String refObjectType, String refOptions) {
		// All three values are stored as given, but the attribute counts as a reference only when
		// refType is non-empty.
		setReferenceAttribute((null != refType) && (!"".equals(refType)));
		setRefType(refType);
		setRefObjectType(refObjectType);
		setRefOptions(refOptions);
	}

	public String getDefaultValue1() {
		return this.m_defaultValue1;
	}

	public void setDefaultValue1(String defaultValue1) {
		this.m_defaultValue1 = defaultValue1;
	}

	public String getDefaultValue2() {
		return this.m_defaultValue2;
	}

	public void setDefaultValue2(String defaultValue2) {
		this.m_defaultValue2 = defaultValue2;
	}

	public String getMin() {
		return this.m_min;
	}

	public void setMin(String min) {
		this.m_min = min;
	}

	public String getMax() {
		return this.m_max;
	}

	public void setMax(String max) {
		this.m_max = max;
	}

	public String getMin2() {
		return this.m_min2;
	}

	public void setMin2(String min2) {
		this.m_min2 = min2;
	}

	public String getMax2() {
		return this.m_max2;
	}

	public void setMax2(String max2) {
		this.m_max2 = max2;
	}

	public boolean isFormatChangeable() {
		return this.m_isFormatChangeable;
	}

	/**
	 * Relies on zero meaning unloaded, which clear restores.
	 */
	public boolean isLoaded() {
		if (this.m_attrId == 0) {
			return false;
		}
		return true;
	}

	/**
	 * Resets the attribute to an empty state with the format marked changeable. The default
	 * values, pomUID and the reference flag are not reset.
	 */
	public void clear(boolean reallyClearAll) {
		this.m_attrId = 0;
		this.m_name = null;
		this.m_shortName = null;
		this.m_defAnnotation = null;
		this.m_format1 = null;
		this.m_unit1 = null;
		this.m_format2 = null;
		this.m_unit2 = null;
		this.m_flags = 0;
		this.m_user1 = null;
		this.m_user2 = null;
		this.m_encrypted = false;
		this.m_description = null;
		this.m_comment = null;
		this.m_refCount = 0;
		this.m_isFormatChangeable = true;
		this.m_min = "";
		this.m_max = "";
		this.m_min2 = "";
		this.m_max2 = "";
		// Only a full clear replaces the extended property map; a partial clear keeps names and
		// values already known.
		if (reallyClearAll) {
			this.m_extendedProperties = new HashMap();
		}
		this.m_refType = null;
		this.m_refObjectType = null;
		this.m_refOptions = null;
	}

	/**
	 * Runs the base initialization first, then a full clear, so the extended map starts empty.
	 */
	public void initializeInstance() {
		super.initializeInstance();
		clear(true);
	}

	/**
	 * The stub fills an IntHolder with an unused id; any failure is rethrown as TCException.
	 */
	public int getFreeId() throws TCException {
		IntHolder id = new IntHolder();
		try {
			this.m_stub.getFreeId(id);
		} catch (Exception e) {
			throw new TCException("ICSAdminAttribute.getFreeId() " + e);
		}
		return id.value;
	}

	/**
	 * The order matters. The stub creates the record, initializeInstance wipes local state, and
	 * loadInstanceValues pulls the new record's definition. The state flags then mark it as one
	 * new, modified record in edit mode, ready to be stored.
	 */
	public void create(int attrId) throws TCException {
		Debug.println("ICSAdminAttribute.create(" + attrId + ")");
		try {
			this.m_stub.create(attrId);
			initializeInstance();
			loadInstanceValues();
			// Set after loading because splitDefinition overwrites m_attrId with the server's
			// unctNr.
			this.m_attrId = attrId;
			this.m_cursorCount = 1;
			this.m_cursorPosition = 1;
			this.m_editMode = true;
			this.m_isModified = true;
			this.m_isNew = true;
		} catch (ICCTException e) {
			throw new TCException(e);
		} catch (Exception e) {
			throw new TCException("ICSAdminAttribute.create(" + attrId
					+ ")\n---\n" + e);
		}
	}

	/**
	 * A non-numeric string throws NumberFormatException, which is wrapped in TCException.
	 */
	public void load(String attrIdString) throws TCException {
		try {
			load(Integer.parseInt(attrIdString));
		} catch (Exception e) {
			throw new TCException(e);
		}
	}

	/**
	 * A loaded attribute is treated as a cursor over exactly one record at position 1.
	 */
	public void load(int attrId) throws TCException {
		try {
			this.m_stub.load(attrId);
			loadInstanceValues();
			this.m_cursorCount = 1;
			this.m_cursorPosition = 1;
		} catch (Exception e) {
			throw new TCException("ICSAdminAttribute.load(" + attrId
					+ ")\n---\n" + e);
		}
	}

	/**
	 * Shared sites are converted before splitDefinition copies the struct fields, and access flags
	 * are loaded last.
	 */
	protected void loadInstanceValues() throws TCException {
		try {
			ICSAttr_sHolder attr = new ICSAttr_sHolder();
			IntHolder nSharedSites = new IntHolder();
			stringSeqValue_uHolder sharedSites = new stringSeqValue_uHolder();

			this.m_stub.askDefinition(attr, nSharedSites, sharedSites);
			convertSharedSites(sharedSites.value.seqValue());
			splitDefinition(attr);
			loadAccessFlags();
		} catch (Exception e) {
			throw new TCException("ICSAdminAttribute.loadInstanceValues()\n---\n"
					+ e);
		}
	}

	/**
	 * Copies each struct field into this object. Any failure, such as a non-numeric refCount,
	 * becomes a TCException.
	 */
	private void splitDefinition(ICSAttr_sHolder attr) throws TCException {
		try {
			this.m_pomUID = attr.value.pomUID;
			this.m_attrId = attr.value.unctNr;
			this.m_name = attr.value.name;
			this.m_shortName = attr.value.sName;
			this.m_defAnnotation = attr.value.annotation;
			this.m_unit1 = attr.value.unit1;
			this.m_unit2 = attr.value.unit2;
			this.m_format1 = new ICSFormat(attr.value.format1);
			this.m_format2 = new ICSFormat(attr.value.format2);
			this.m_defaultValue1 = attr.value.defaultValue1;
			this.m_defaultValue2 = attr.value.defaultValue2;
			this.m_min = attr.value.minValue;
			this.m_max = attr.value.maxValue;
			this.m_min2 = attr.value.minValue2;
			this.m_max2 = attr.value.maxValue2;
			// Merges into the existing map instead of replacing it, so entries from an earlier
			// load remain unless renamed over.
			convertExtendedProperty_stoHashMap(attr.value.extendedProperties);
			this.m_flags = attr.value.flags;
			this.m_user1 = attr.value.ext1;
			this.m_user2 = attr.value.ext2;
			// The field is set here; setOwningSite is then called with the same value.
			this.m_encrypted = ((this.m_flags & 0x8000) > 0);
			this.m_description = attr.value.description;
			this.m_comment = attr.value.comment;
			this.m_owningSite = attr.value.owningSite;
			setOwningSite(this.m_owningSite);
			// Throws NumberFormatException for an empty or non-numeric count, which aborts the
			// rest of the copy.
			this.m_refCount = Integer.parseInt(attr.value.refCount);
			this.m_isFormatChangeable = (attr.value.isFormatChangeable == 1);
			this.m_refType = attr.value.refType;
			this.m_refObjectType = attr.value.refObjectType;
			this.m_refOptions = attr.value.refOptions;

			setReferenceAttribute((null != this.m_refType)
					&& (!"".equals(this.m_refType)));
		} catch (Exception e) {
			throw new TCException("ICSAdminAttribute.splitDefinition(" + attr
					+ ")\n---\n" + e);
		}
	}

	/**
	 * Pipe-separated dump of the main fields, in the order id, names, annotation, units, ranges,
	 * formats, flags, user fields, encrypted, description and comment.
	 */
	public String toString() {
		return "" + this.m_attrId + " | " + this.m_name + " | "
				+ this.m_shortName + " | " + this.m_defAnnotation + " | "
				+ this.m_unit1 + " | " + this.m_unit2 + " | " + this.m_min
				+ " | " + this.m_max + " | " + this.m_min2 + " | "
				+ this.m_max2 + " | " + this.m_format1 + " | " + this.m_format2
				+ " | " + this.m_flags + " | " + this.m_user1 + " | "
				+ this.m_user2 + " | " + this.m_encrypted + " | "
				+ this.m_description + " | " + this.m_comment;
	}

	/**
	 * Builds the struct for setDefinition. refCount is always sent as an empty string, and the
	 * reference fields are emptied when the attribute is not a reference.
	 */
	public ICSAttr_s toAttrStruct() {
		ICSAttr_s a = new ICSAttr_s();

		a.unctNr = this.m_attrId;
		a.name = this.m_name;
		a.sName = this.m_shortName;
		a.annotation = this.m_defAnnotation;
		a.unit1 = this.m_unit1;
		a.unit2 = this.m_unit2;
		// The format's string form must parse as an integer; a null format or non-numeric text
		// throws here.
		a.format1 = Integer.parseInt(this.m_format1.toString());
		a.format2 = Integer.parseInt(this.m_format2.toString());
		a.defaultValue1 = this.m_defaultValue1;
		a.defaultValue2 = this.m_defaultValue2;
		a.minValue = this.m_min;
		a.maxValue = this.m_max;
		a.minValue2 = this.m_min2;
		a.maxValue2 = this.m_max2;
		a.extendedProperties = convertHashMaptoExtendedProperty_s(this.m_extendedProperties);
		a.flags = this.m_flags;
		a.ext1 = this.m_user1;
		a.ext2 = this.m_user2;
		a.description = this.m_description;
		a.comment = this.m_comment;
		a.pomUID = getPomUID();
		a.isFormatChangeable = (isFormatChangeable() ? 1 : 0);
		a.owningSite = getOwningSite();
		a.refCount = "";
		if (isReferenceAttribute()) {
			a.refType = this.m_refType;
			a.refObjectType = this.m_refObjectType;
			a.refOptions = this.m_refOptions;
		} else {
			a.refType = "";
			a.refObjectType = "";
			a.refOptions = "";
		}
		return a;
	}

	/**
	 * Sends the definition together with the shared-site count and sequence taken from the
	 * inherited shared-site list.
	 */
	protected void storeInstanceValues() throws TCException {
		try {
			this.m_stub.setDefinition(toAttrStruct(),
					this.m_sharedSites.size(), getSharedSitesSeqValue());
		} catch (Exception e) {
			throw new TCException("ICSAdminAttribute.storeInstanceValues()\n---\n"
					+ e);
		}
	}

	/**
	 * An attribute still referenced elsewhere, with refCount above zero, cannot be removed.
	 */
	public boolean canRemove() {
		return this.m_refCount == 0;
	}

	/**
	 * The id changes locally only after the stub call succeeds, so a failure leaves the old id.
	 */
	public void saveAs(int attrId) throws TCException {
		try {
			this.m_stub.saveAs(attrId);
			this.m_attrId = attrId;
		} catch (Exception e) {
			throw new TCException("ICSAdminAttribute.saveAs(" + attrId
					+ ")\n---\n" + e);
		}
	}

	/**
	 * Same pattern as saveAs: the local id follows only a successful stub rename.
	 */
	public void rename(int attrId) throws TCException {
		try {
			this.m_stub.rename(attrId);
			this.m_attrId = attrId;
		} catch (Exception e) {
			throw new TCException("ICSAdminAttribute.rename(" + attrId
					+ ")\n---\n" + e);
		}
	}

	/**
	 * Without extended properties the row has 15 columns. With them, columns 0 to 11 are kept, the
	 * sorted extended values follow, and flags, user1 and user2 move to the end. For example, two
	 * extended properties give 17 columns with flags at index 14.
	 */
	public String[] getPropertiesForTable() {
		String[] obj = new String[15];
		obj[0] = ("" + this.m_attrId);
		obj[1] = this.m_name;
		obj[2] = this.m_shortName;
		obj[3] = this.m_defAnnotation;
		obj[4] = this.m_format1.getDisplayString();
		obj[5] = this.m_unit1;
		obj[6] = this.m_min;
		obj[7] = this.m_max;
		obj[8] = this.m_format2.getDisplayString();
		obj[9] = this.m_unit2;
		obj[10] = this.m_min2;
		obj[11] = this.m_max2;

		obj[12] = ("" + this.m_flags);
		obj[13] = this.m_user1;
		obj[14] = this.m_user2;

		if ((this.m_extendedProperties == null)
				|| (this.m_extendedProperties.size() == 0)) {
			return obj;
		}
		// The map is known to be non-empty here, so this call only returns its keys.
		String[] extNames = getExtendedMetadataPropertyNames();
		String[] obj2 = new String[obj.length + extNames.length];

		// extended property values go before the flags/user1/user2 columns
		System.arraycopy(obj, 0, obj2, 0, obj.length - 3);

		// Exchange sort into ascending string order, so extended columns appear alphabetically by
		// name.
		for (int i = 0; i < extNames.length; i++) {
			for (int j = i + 1; j < extNames.length; j++) {
				if (extNames[i].compareTo(extNames[j]) <= 0) {
					continue;
				}
				String tmp = extNames[i];
				extNames[i] = extNames[j];
				extNames[j] = tmp;
			}
		}
		int index = obj.length - 3;
		for (String extName : extNames) {
			// Only the first value of each property is shown.
			obj2[(index++)] = ((String[]) this.m_extendedProperties
					.get(extName))[0];
		}
		// Appends the last three original columns (flags, user1, user2) after the extended values.
		System.arraycopy(obj, obj.length - 3, obj2, index, 3);

		return obj2;
	}

	/**
	 * Searches using one property with id 8 and the wildcard "*".
	 */
	public int searchAllInstances() throws TCException {
		ICSProperty[] props = new ICSProperty[1];
		props[0] = new ICSProperty(8, "*");

		return search(props);
	}

	/**
	 * If the map is empty, this loads the attribute with id -60009 through load(String). That
	 * replaces every instance field with that definition, as well as filling the map. A load
	 * failure is logged, not thrown. Names come back in map iteration order, unsorted.
	 */
	public String[] getExtendedMetadataPropertyNames() {
		String[] namesArray = new String[0];

		if (this.m_extendedProperties == null) {
			this.m_extendedProperties = new HashMap();
		}
		if (this.m_extendedProperties != null) {
			if (this.m_extendedProperties.size() == 0) {
				try {
					load("-60009");
				} catch (TCException e) {
					logger.error(e.getClass().getName(), e);
				}
			}
			if (this.m_extendedProperties.size() > 0) {
				namesArray = new String[this.m_extendedProperties.size()];
				Iterator iterator = this.m_extendedProperties.keySet()
						.iterator();
				int index = 0;
				while (iterator.hasNext()) {
					namesArray[(index++)] = ((String) iterator.next());
				}
			}
		}
		return namesArray;
	}

	/**
	 * Adds or overwrites each given entry and keeps the others; the map must already exist.
	 */
	public void setExtendedMetadataValues(HashMap<String, String[]> props) {
		Iterator localIterator = props.entrySet().iterator();
		while (localIterator.hasNext()) {
			Map.Entry<String, String[]> property = (Map.Entry) localIterator
					.next();
			this.m_extendedProperties.put(property.getKey(), property.getValue());
		}
	}

	/**
	 * Returns the live map, so changes made by callers affect what is stored.
	 */
	public Map<String, String[]> getExtendedMetadataValues() {
		return this.m_extendedProperties;
	}

	/**
	 * Array order follows the map's iteration order.
	 */
	private ExtendedProperty_s[] convertHashMaptoExtendedProperty_s(
			Map<String, String[]> props) {
		ExtendedProperty_s[] properties = new ExtendedProperty_s[props.size()];

		int index = 0;
		for (Map.Entry entry : props.entrySet()) {
			properties[(index++)] = new ExtendedProperty_s(
					(String) entry.getKey(), (String[]) entry.getValue());
		}

		return properties;
	}

	/**
	 * Creates the map if needed and copies each value array element by element. Entries with a
	 * null name are skipped.
	 */
	private void convertExtendedProperty_stoHashMap(
			ExtendedProperty_s[] properties) {
		if (this.m_extendedProperties == null) {
			this.m_extendedProperties = new HashMap();
		}
		for (ExtendedProperty_s property : properties) {
			String[] values = new String[property.propertyValues.length];
			for (int i = 0; i < property.propertyValues.length; i++) {
				values[i] = property.propertyValues[i];
			}
			if (property.propertyName != null) {
				this.m_extendedProperties.put(property.propertyName, values);
			}
		}
	}

	/**
	 * 16384 is 0x4000, the bit getOptimizedFlag tests; the other flag bits are left as they are.
	 */
	public void setOptimizedFlag(boolean optimized) {
		if (optimized)
			this.m_flags |= 16384;
		else
			this.m_flags &= ~16384;
	}

	public boolean getOptimizedFlag() {
		return (this.m_flags & 0x4000) != 0;
	}
}
