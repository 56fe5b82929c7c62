/*
 * Keeps one classification attribute definition as client-side fields and moves it to and from the
 * dictionary stub. create and load first call the stub, then loadInstanceValues, which asks the
 * stub for the definition with no id argument, so it must follow the stub call. splitDefinition
 * then copies that struct into the fields. Callers edit through the setters; storeInstanceValues
 * packs the fields back with toAttrStruct and sends them to the stub. The flags word carries bit
 * 0x8000, which getEncrypted reads, and bit 0x4000, which getOptimizedFlag reads. Extended
 * properties live in a name-to-values map that loading merges into and storing sends whole.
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
 * Provides functionality for administering ICA attributes
 */
public class ICSAdminAttribute extends AbstractICSAdminObject implements ICSAdminHierarchyObject.InterfaceICSAttribute
{

    /**
     * Same object handed to the superclass constructor; every server call in this class goes
     * through it.
     */
    private ICCSDictionary   m_stub;
    /**
     * Zero marks an instance with no definition; isLoaded and clear rely on that value.
     */
    private int              m_attrId;
    private String           m_name;
    private String           m_shortName;
    private String           m_defAnnotation;
    /**
     * Held privately; getFormat1 and setFormat1 copy it through getFormat(), so callers never
     * share this instance.
     */
    private ICSFormat        m_format1;
    private String           m_unit1;
    private String           m_defaultValue1;
    private String           m_min;
    private String           m_max;
    private ICSFormat        m_format2;
    private String           m_unit2;
    private String           m_defaultValue2;
    private String           m_min2;
    private String           m_max2;
    /**
     * Bit word; 0x8000 drives getEncrypted and setEncrypted, 0x4000 drives the optimized-flag
     * methods, and the whole int goes to the server unchanged.
     */
    private int              m_flags;
    private String           m_user1;
    private String           m_user2;
    /**
     * Set from bit 0x8000 during splitDefinition and cleared by clear; getEncrypted reads m_flags
     * instead, so this copy can lag behind setEncrypted.
     */
    private boolean          m_encrypted;
    private String           m_description;
    private String           m_comment;
    /**
     * Parsed from a string in splitDefinition and has no setter; canRemove allows removal only
     * while it is 0.
     */
    private int              m_refCount;
    /**
     * Sent as 1 or 0 in toAttrStruct; clear resets it to true.
     */
    private boolean          m_isFormatChangeable;
    private String           m_refType;
    private String           m_refObjectType;
    private String           m_refOptions;

    /**
     * Stays null until clear(true), splitDefinition or getExtendedMetadataPropertyNames creates
     * it; toAttrStruct and setExtendedMetadataValues need it non-null.
     */
    private Map<String, String[]> m_extendedProperties;
    /**
     * Starts as an empty string, but splitDefinition may overwrite it with whatever the server
     * struct holds.
     */
    private String                m_dependencyConfiguration = "";

    /**
     * Static, so one vector is shared by all instances.
     */
    public static Vector     m_dateAttributeNames      = new Vector(10, 5);

    private static final Logger logger                 = Logger.getLogger(ICSAdminAttribute.class);
    /**
     * Derived from refType: true only when refType is non-null and non-empty; toAttrStruct checks
     * it to decide whether the reference fields are sent.
     */
    private boolean             m_referenceAttribute;

    static
    {
        // Raises this class's logger to DEBUG when the ICA debug switch is on, unless debug
        // logging is already enabled.
        if (Debug.isOn("ICA") && !logger.isDebugEnabled())
        {
            logger.setLevel(Level.DEBUG);
        }
    }

    public ICSAdminAttribute(TCSession tcsession, ICCSDictionary iccsdictionary)
    {
        // The superclass gets the dictionary as well; keeping a typed copy here lets getStub
        // return ICCSDictionary directly.
        super(tcsession, iccsdictionary);
        m_stub = iccsdictionary;

    }

    @Override
    public String getUid()
    {
        // Decimal form of the id; an unloaded instance gives "0".
        return "" + m_attrId;
    }

    @Override
    public String getParent()
    {
        // Attributes report no parent here, so callers walking a hierarchy stop at this object.
        return null;
    }

    public int getId()
    {
        return m_attrId;
    }

    @Override
    public String getPomUID()
    {
        // m_pomUID is inherited and is filled by splitDefinition from the server struct.
        return m_pomUID;
    }

    @Override
    public int getAttributeId()
    {
        return getId();
    }

    @Override
    public String getName()
    {
        return m_name;
    }

    public void setName(String name)
    {
        m_name = name;
    }

    @Override
    public String getShortName()
    {
        return m_shortName;
    }

    public void setShortName(String shortName)
    {
        m_shortName = shortName;
    }

    /**
     * Returns the annotation value, which is the definition annotation.
     */
    @Override
    public String getAnnotation()
    {
        // The annotation, the default column name and the propagated annotation all resolve to the
        // same definition annotation.
        return getDefAnnotation();
    }

    public String getDefAnnotation()
    {
        return m_defAnnotation;
    }

    @Override
    public String getDefaultColumnName()
    {
        return getDefAnnotation();
    }

    @Override
    public String getPropagatedAnnotation()
    {
        return getDefAnnotation();
    }

    public void setDefAnnotation(String annotation)
    {
        m_defAnnotation = annotation;
    }

    public ICSFormat getFormat1()
    {
        try
        {
            // Returns a fresh copy; after clear the field is null, the NullPointerException is
            // caught, a message goes to standard output, and null comes back.
            return new ICSFormat(m_format1.getFormat());
        }
        catch (Exception exception)
        {
            System.out.println(" Error in ICSAdminAttribute getFormat1 " + exception);
            return null;
        }
    }

    public void setFormat1(ICSFormat icsformat)
    {
        try
        {
            // Stores a copy; a null argument is caught and leaves the old format in place.
            m_format1 = new ICSFormat(icsformat.getFormat());
        }
        catch (Exception exception)
        {
            System.out.println("Error in ICSAdminAttribute setFormat1");
        }
    }

    public String getUnit1()
    {
        return m_unit1;
    }

    public void setUnit1(String unit)
    {
        m_unit1 = unit;
    }

    public ICSFormat getFormat2()
    {
        try
        {
            // Copy semantics as in getFormat1; a null field yields null rather than an exception.
            return new ICSFormat(m_format2.getFormat());
        }
        catch (Exception exception)
        {
            System.out.println(" Error in ICSAdminAttribute getFormat2 " + exception);
            return null;
        }
    }

    //parameterized method for get of format 1 and 2
    public ICSFormat getFormat(int format_index)
    {
        // format_index = 0 for format1
        if (format_index == 1)
            return new ICSFormat(m_format2.getFormat());
        else
            return new ICSFormat(m_format1.getFormat());
    }

    public void setFormat2(ICSFormat icsformat)
    {
        try
        {
            // Copy semantics as in setFormat1; a null argument leaves the previous format
            // unchanged.
            m_format2 = new ICSFormat(icsformat.getFormat());
        }
        catch (Exception exception)
        {
            System.out.println("Error in ICSAdminAttribute setFormat1");
        }
    }

    public String getUnit2()
    {
        return m_unit2;
    }

    public void setUnit2(String unit)
    {
        m_unit2 = unit;
    }

    public int getFlags()
    {
        return m_flags;
    }

    public void setFlags(int flags)
    {
        m_flags = flags;
    }

    /**
     * mask is a bit mask. With m_flags = 0x4001, setFlag(0x8000, true) gives 0xC001 and
     * setFlag(0x4000, false) gives 0x0001.
     */
    public void setFlag(int mask, boolean set)
    {
        // OR sets every bit of the mask; AND with the complement clears those bits and leaves the
        // others alone.
        if (set)
            m_flags = m_flags | mask;
        else
            m_flags = m_flags & ~mask;
    }

    public String getUser1()
    {
        return m_user1;
    }

    public void setUser1(String user)
    {
        m_user1 = user;
    }

    public String getUser2()
    {
        return m_user2;
    }

    public void setUser2(String user)
    {
        m_user2 = user;
    }

    public Boolean getEncrypted()
    {
        // Reads bit 0x8000 straight from m_flags, so changes made by setFlag or setFlags show at
        // once.
        if ((m_flags & 0x8000) != 0)
            return true;
        else
            return false;
    }

    public void setEncrypted(Boolean boolean1)
    {
        // 32768 is 0x8000, the bit getEncrypted tests; passing null throws NullPointerException
        // when the Boolean is unboxed.
        setFlag(32768, boolean1);
    }

    public String getDescription()
    {
        return m_description;
    }

    public void setDescription(String description)
    {
        m_description = description;
    }

    public String getComment()
    {
        return m_comment;
    }

    public void setComment(String comment)
    {
        m_comment = comment;
    }

    public String getDependencyConfiguration()
    {
        return m_dependencyConfiguration;
    }

    public void setDependencyConfiguration(String configuration)
    {
        m_dependencyConfiguration = configuration;
    }

    /**
     * Read-only here; the value comes only from the server definition.
     */
    public int getRefCount()
    {
        return m_refCount;
    }

    /** Returns the refType
     * @return a {@link String} containing the reference type
     */
    @Override
    public String getRefType()
    {
        return m_refType;
    }

    /** Sets the refType
     * @param refType
     */
    public void setRefType(String refType)
    {
        m_refType = refType;
    }

    /** Get the reference Object Type
     * @return a {@link String} containing the reference object type
     */
    public String getRefObjectType()
    {
        return m_refObjectType;
    }

    /** Sets the Reference ObjectType
     * @param refObjectType
     */
    public void setRefObjectType(String refObjectType)
    {
        m_refObjectType = refObjectType;
    }

    public String getRefOptions()
    {
        return m_refOptions;
    }

    /** set RefOptions
     *  @param refOptions
     */
    public void setRefOptions(String refOptions)
    {
        m_refOptions = refOptions;
    }

    @Override
    public boolean isReferenceAttribute()
    {
        // Kept in step with refType by setReferenceAttributeDetails and splitDefinition, but
        // setReference can set it on its own.
        return m_referenceAttribute;
    }

    @Override
    public void setReference(boolean reference)
    {
        // Delegates so both interface and class callers change the same field.
        setReferenceAttribute(reference);
    }

    /**
     * Sets whether the type of this attribute is reference or not.
     * @param referenceAttribute whether this attribute is reference or not.
     */
    public void setReferenceAttribute(boolean referenceAttribute)
    {
        m_referenceAttribute = referenceAttribute;
    }

    /**
     * Sets the attribute details to reference type
     * @param refType
     * @param refObjectType
     * @param refOptions
     */
    @Override
    public void setReferenceAttributeDetails(String refType, String refObjectType, String refOptions)
    {
        // Only a non-null, non-empty refType marks a reference: null or "" gives false, while " "
        // gives true because no trimming happens.
        setReferenceAttribute((refType!=null && !(refType.equals("")))?true:false);

        // The three values are stored even when they do not make this a reference; toAttrStruct
        // then sends empty strings in their place.
        setRefType(refType);
        setRefObjectType(refObjectType);
        setRefOptions(refOptions);
    }

    public String getDefaultValue1()
    {
        return m_defaultValue1;
    }

    public void setDefaultValue1(String defaultValue)
    {
        m_defaultValue1 = defaultValue;
    }

    public String getDefaultValue2()
    {
        return m_defaultValue2;
    }

    public void setDefaultValue2(String defaultValue)
    {
        m_defaultValue2 = defaultValue;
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

    public void setMin2(String min)
    {
        m_min2 = min;
    }

    public String getMax2()
    {
        return m_max2;
    }

    public void setMax2(String max)
    {
        m_max2 = max;
    }

    public boolean isFormatChangeable()
    {
        return m_isFormatChangeable;
    }

    public boolean isLoaded()
    {
        // Checks only the id, so a created but unsaved instance with a nonzero id also counts as
        // loaded.
        if (m_attrId == 0)
            return false;
        else
            return true;
    }

    public void clear(boolean extendedPropertiesReset)
    {
        // Resets the id to 0, which makes isLoaded false.
        m_attrId = 0;
        m_name = null;
        m_shortName = null;
        m_defAnnotation = null;
        // Both formats become null, so getFormat1 and getFormat2 return null and toAttrStruct and
        // getPropertiesForTable fail until a format is set or loaded.
        m_format1 = null;
        m_unit1 = null;
        m_format2 = null;
        m_unit2 = null;
        m_flags = 0;
        m_user1 = null;
        m_user2 = null;
        m_encrypted = false;
        m_description = null;
        m_comment = null;
        m_refCount = 0;
        m_isFormatChangeable = true;
        // Limits reset to empty strings rather than null, so table rows and toString show blanks.
        m_min = "";
        m_max = "";
        m_min2 = "";
        m_max2 = "";

        // With false, the existing extended map and its entries survive; with true, a new empty
        // map replaces it.
        if (extendedPropertiesReset)
            m_extendedProperties = new HashMap<String, String[]>();

        // The default values, the dependency configuration, the reference flag and the POM UID are
        // not touched here and keep their previous values.
        m_refType = null;
        m_refObjectType = null;
        m_refOptions = null;
    }

    @Override
    public void initializeInstance()
    {
        // The superclass runs first, then clear(true) empties this class's fields, including the
        // extended properties.
        super.initializeInstance();
        clear(true);
    }

    public int getFreeId() throws TCException
    {
        // The stub writes the free id into the holder; any failure becomes a TCException carrying
        // the original text.
        IntHolder intholder = new IntHolder();
        try
        {
            m_stub.getFreeId(intholder);
            return intholder.value;
        }
        catch (Exception exception)
        {
            throw new TCException("ICSAdminAttribute.getFreeId() " + exception);
        }
    }

    @Override
    public ICCSDictionary getStub()
    {
        return m_stub;
    }

    public void create(int i) throws TCException
    {
        // Debug output records the requested id before the server call.
        Debug.println("ICSAdminAttribute.create(" + i + ")");
        try
        {
            // The server-side create comes first; loadInstanceValues then reads back whatever
            // definition the stub now holds.
            m_stub.create(i);

            // Clearing before loading drops values from any earlier definition, including extended
            // properties that splitDefinition would otherwise merge into.
            initializeInstance();
            loadInstanceValues();

            // Assigned after loading because splitDefinition overwrites m_attrId from the struct;
            // this forces the requested id.
            m_attrId = i;
            // One instance in view, with editing on and marked new and modified, so the inherited
            // save logic treats it as unsaved.
            m_cursorCount = 1;
            m_cursorPosition = 1;
            m_editMode = true;
            m_isModified = true;
            m_isNew = true;

            return;
        }
        catch (ICCTException icctexception)
        {
            // The ICCTException is passed in whole; every other exception is reduced to a message
            // with the id.
            throw new TCException(icctexception);
        }
        catch (Exception exception)
        {
            throw new TCException("ICSAdminAttribute.create(" + i + ")\n---\n" + exception);
        }
    }

    @Override
    public void load(String s) throws TCException
    {
        try
        {
            // "42" loads id 42; a non-numeric string throws NumberFormatException, which is
            // wrapped here, and a TCException from load(int) is wrapped a second time.
            load(Integer.parseInt(s));
        }
        catch (Exception exception)
        {
            throw new TCException(exception);
        }

    }

    public void load(int i) throws TCException
    {
        try
        {

            // The stub load must come before loadInstanceValues, which asks for the definition
            // without an id.
            m_stub.load(i);
            loadInstanceValues();

            // A single loaded definition is a cursor of one item at position one.
            m_cursorCount = 1;
            m_cursorPosition = 1;
        }
        catch (Exception exception)
        {
            throw new TCException("ICSAdminAttribute.load(" + i + ")\n---\n" + exception);
        }
    }

    @Override
    protected void loadInstanceValues() throws TCException
    {
        try
        {
            // The holders are output parameters that askDefinition fills; the count in the
            // IntHolder is not read afterwards.
            ICSAttr_sHolder icsattr_sholder = new ICSAttr_sHolder();

            IntHolder intholder = new IntHolder();
            stringSeqValue_uHolder stringseqvalue_uholder = new stringSeqValue_uHolder();

            m_stub.askDefinition(icsattr_sholder, intholder, stringseqvalue_uholder);
            // Shared sites are converted first, then the definition fields, then access flags; any
            // failure in the chain becomes one TCException.
            convertSharedSites(stringseqvalue_uholder.value.seqValue());
            splitDefinition(icsattr_sholder);
            loadAccessFlags();
        }
        catch (Exception exception)
        {
            throw new TCException("ICSAdminAttribute.loadInstanceValues()\n---\n" + exception);
        }
    }

    private void splitDefinition(ICSAttr_sHolder icsattr_sholder) throws TCException
    {
        try
        {
            // Copies each server struct field into the matching member; the id comes from unctNr.
            m_pomUID = icsattr_sholder.value.pomUID;
            m_attrId = icsattr_sholder.value.unctNr;
            m_name = icsattr_sholder.value.name;
            m_shortName = icsattr_sholder.value.sName;
            m_defAnnotation = icsattr_sholder.value.annotation;
            m_unit1 = icsattr_sholder.value.unit1;
            m_unit2 = icsattr_sholder.value.unit2;
            // Formats arrive as integers and are wrapped in ICSFormat objects here.
            m_format1 = new ICSFormat(icsattr_sholder.value.format1);
            m_format2 = new ICSFormat(icsattr_sholder.value.format2);
            m_defaultValue1 = icsattr_sholder.value.defaultValue1;
            m_defaultValue2 = icsattr_sholder.value.defaultValue2;
            m_min = icsattr_sholder.value.minValue;
            m_max = icsattr_sholder.value.maxValue;
            m_min2 = icsattr_sholder.value.minValue2;
            m_max2 = icsattr_sholder.value.maxValue2;

            // convert the sequence of extended properties and value(s)
            // into HashMap
            convertExtendedProperty_stoHashMap(icsattr_sholder.value.extendedProperties);

            m_flags = icsattr_sholder.value.flags;
            m_user1 = icsattr_sholder.value.ext1;
            m_user2 = icsattr_sholder.value.ext2;
            // Keeps the cached encryption value consistent with bit 0x8000 of the loaded flags.
            m_encrypted = (m_flags & 0x8000) != 0;
            m_description = icsattr_sholder.value.description;
            m_comment = icsattr_sholder.value.comment;
            m_owningSite = icsattr_sholder.value.owningSite;
            // Passes the owning site to the setter as well as writing the field directly, so any
            // logic in the setter also runs.
            setOwningSite(m_owningSite);
            // The count arrives as a string; a non-numeric value throws NumberFormatException,
            // which the catch below wraps.
            m_refCount = Integer.parseInt(icsattr_sholder.value.refCount);
            // Only the integer 1 means changeable; 0 or any other value gives false.
            m_isFormatChangeable = icsattr_sholder.value.isFormatChangeable == 1;

            m_refType = icsattr_sholder.value.refType;
            m_refObjectType = icsattr_sholder.value.refObjectType;
            m_refOptions = icsattr_sholder.value.refOptions;

            // Same rule as setReferenceAttributeDetails: a non-empty refType makes this a
            // reference attribute.
            setReferenceAttribute((m_refType != null && !(m_refType.equals("")))?true:false);

            m_dependencyConfiguration = icsattr_sholder.value.fnd0DependencyConfiguration;
        }
        catch (Exception exception)
        {
            throw new TCException("ICSAdminAttribute.splitDefinition(" + icsattr_sholder + ")\n---\n" + exception);
        }
    }

    @Override
    public String toString()
    {
        // Pipe-separated dump of the core fields; extended properties, default values and
        // reference data are left out.
        String s = m_attrId + " | " + m_name + " | " + m_shortName + " | " + m_defAnnotation + " | " + m_unit1 + " | " + m_unit2 + " | " + m_min + " | " + m_max + " | "
                + m_min2 + " | " + m_max2 + " | " + m_format1 + " | " + m_format2 + " | " + m_flags + " | " + m_user1 + " | " + m_user2 + " | " + m_encrypted + " | "
                + m_description + " | " + m_comment;
        return s;
    }

    public ICSAttr_s toAttrStruct()
    {
        // Reverse of splitDefinition, building the struct that storeInstanceValues sends.
        ICSAttr_s icsattr_s = new ICSAttr_s();

        icsattr_s.unctNr = m_attrId;
        icsattr_s.name = m_name;
        icsattr_s.sName = m_shortName;
        icsattr_s.annotation = m_defAnnotation;
        icsattr_s.unit1 = m_unit1;
        icsattr_s.unit2 = m_unit2;
        // Formats go back as integers parsed from their string form; a null format throws
        // NullPointerException.
        icsattr_s.format1 = Integer.parseInt(m_format1.toString());
        icsattr_s.format2 = Integer.parseInt(m_format2.toString());
        icsattr_s.defaultValue1 = m_defaultValue1;
        icsattr_s.defaultValue2 = m_defaultValue2;
        icsattr_s.minValue = m_min;
        icsattr_s.maxValue = m_max;
        icsattr_s.minValue2 = m_min2;
        icsattr_s.maxValue2 = m_max2;

        // store the extended properties, name as key and value(s), to the server
        icsattr_s.extendedProperties = convertHashMaptoExtendedProperty_s(m_extendedProperties);
        icsattr_s.flags = m_flags;
        icsattr_s.ext1 = m_user1;
        icsattr_s.ext2 = m_user2;
        icsattr_s.description = m_description;
        icsattr_s.comment = m_comment;
        icsattr_s.pomUID = getPomUID();

        icsattr_s.isFormatChangeable = isFormatChangeable() ? 1 : 0;
        icsattr_s.owningSite = getOwningSite();
        // Sent as an empty string; the server value read in splitDefinition is not passed back.
        icsattr_s.refCount = "";

        // Reference Type related

        if (isReferenceAttribute())
        {
           // Reference fields are sent only for a reference attribute; otherwise all three go as
           // empty strings, whatever the fields hold.
           icsattr_s.refType = m_refType;
           icsattr_s.refObjectType = m_refObjectType;
           icsattr_s.refOptions = m_refOptions;
        }
        else
        {
           icsattr_s.refType = "";
           icsattr_s.refObjectType = "";
           icsattr_s.refOptions = "";
        }

        icsattr_s.fnd0DependencyConfiguration = m_dependencyConfiguration;

        return icsattr_s;
    }

    @Override
    protected void storeInstanceValues() throws TCException
    {
        try
        {
            // Sends the packed definition together with the shared site count and their sequence;
            // any failure is wrapped in TCException.
            m_stub.setDefinition(toAttrStruct(), m_sharedSites.size(), getSharedSitesSeqValue());
        }
        catch (Exception exception)
        {
            throw new TCException(exception);
        }
    }

    @Override
    public boolean canRemove()
    {
        // Removal is allowed only when the loaded reference count is zero.
        if (m_refCount == 0)
            return true;
        return false;
    }

    public void saveAs(int i) throws TCException
    {
        try
        {
            // The local id changes only after the stub call returns; if it throws, m_attrId keeps
            // the old value.
            m_stub.saveAs(i);

            m_attrId = i;
        }
        catch (Exception exception)
        {
            throw new TCException("ICSAdminAttribute.saveAs(" + i + ")\n---\n" + exception);
        }
    }

    public void rename(int i) throws TCException
    {
        try
        {
            // Same order as saveAs: stub first, then the local id.
            m_stub.rename(i);

            m_attrId = i;
        }
        catch (Exception exception)
        {
            throw new TCException("ICSAdminAttribute.rename(" + i + ")\n---\n" + exception);
        }
    }

    public String[] getPropertiesForTable()
    {
        // Fifteen base columns in fixed order; formats use their display strings, so a null format
        // throws here.
        String as[] =
        {
                m_attrId + "", m_name, m_shortName, m_defAnnotation, m_format1.getDisplayString(), m_unit1, m_min, m_max, m_format2.getDisplayString(), m_unit2, m_min2,
                m_max2, m_flags + "", m_user1, m_user2
        };

        String[] asExtended;

        // Without extended properties the base row is returned unchanged.
        if (m_extendedProperties == null || m_extendedProperties.size() == 0)
            asExtended = as;
        else
        {
            // Reached only with a non-empty map, so the names call below does not trigger its
            // reload branch.
            String[] asExtendedMetaDataNames = getExtendedMetadataPropertyNames();
            asExtended = new String[as.length + asExtendedMetaDataNames.length];

            // copy values
            System.arraycopy(as, 0, asExtended, 0, as.length - 3);

            // Sort extended property names to show in alphabetical order.
            for (int i = 0; i < asExtendedMetaDataNames.length; i++)
            {
                for (int j = i + 1; j < asExtendedMetaDataNames.length; j++)
                {
                    // Exchange sort over the names in place; after pass i, position i holds the
                    // smallest remaining name.
                    if (asExtendedMetaDataNames[i].compareTo(asExtendedMetaDataNames[j]) > 0)
                    {
                        String tmpName = asExtendedMetaDataNames[i];
                        asExtendedMetaDataNames[i] = asExtendedMetaDataNames[j];
                        asExtendedMetaDataNames[j] = tmpName;
                    }
                }
            }

            // Extended values go in front of the last three base columns, which are flags, user1
            // and user2. With names b and a, the 17 slots are base 0–11, then a at 12, b at 13,
            // then flags, user1 and user2 at 14–16.
            int i = as.length - 3;

            // fill in the first value of each extended property
            for (String propertyName : asExtendedMetaDataNames)
            {
                // Only the first value of each property is shown; an empty value array throws
                // ArrayIndexOutOfBoundsException.
                asExtended[i++] = m_extendedProperties.get(propertyName)[0];
            }

            // The last three base columns are appended after the extended values.
            System.arraycopy(as, as.length - 3, asExtended, i, 3);
        }

        return asExtended;
    }

    public int searchAllInstances() throws TCException
    {
        // One search criterion with the wildcard "*"; the inherited search result is returned as
        // is.
        ICSProperty aicsproperty[] = new ICSProperty[1];
        aicsproperty[0] = new ICSProperty(8, "*");
        return search(aicsproperty);
    }

    /**
     *  Returns the extended properties associated with the attribute. An empty array is returned
     *  in case there is nothing associated .
     *
     *  @return String[] cotaining the extended property names
     */
    public String[] getExtendedMetadataPropertyNames() {

        String[] asExtendedMetaDataNames= new String[0];
        // Creates the map when missing, so the checks below always run on a non-null map.
        if(m_extendedProperties==null)
            m_extendedProperties= new HashMap<String, String[]>();

        if(m_extendedProperties!=null) {
            if(m_extendedProperties.size() == 0 ) {
                try
                {
                    // load extended properties
                    load("-60009");
                }
                catch (TCException e)
                {
                    logger.error(e.getClass().getName(), e);
                }
            }

            // Names follow HashMap iteration order, which is unsorted; getPropertiesForTable sorts
            // them itself.
            if(m_extendedProperties.size() > 0 ) {
                asExtendedMetaDataNames = new String[ m_extendedProperties.size()];
                Iterator iter = m_extendedProperties.keySet().iterator();
                int nInd=0;
                while(iter.hasNext()) {
                    asExtendedMetaDataNames[nInd++]=(String)iter.next();
                }
            }
        }

        return asExtendedMetaDataNames;
    }

    /**
     *  Sets the extended property values in the hashmap
     *
     *  @param hMap HashMap containing the name, values of extended property(ies)
     */
    public void setExtendedMetadataValues(HashMap<String, String[]> hMap)
    {
         // Merges into the existing map: keys already present are overwritten and others are kept.
         // The value arrays are stored by reference, and a null map on either side throws
         // NullPointerException.
         Iterator iter = hMap.entrySet().iterator();

         while(iter.hasNext())
         {
            Map.Entry entry = (Map.Entry) iter.next();
            m_extendedProperties.put((String)entry.getKey(), (String[])entry.getValue());
         }
    }

    /**
     *  Returns the extended properties associated with the attribute.
     *
     *  @return Map<String, String[]> containing the extended properties
     */
    public Map<String, String[]> getExtendedMetadataValues()
    {
        // Returns the live map, so changes made through it reach the next toAttrStruct.
        return m_extendedProperties;
    }

    /**
     *  converts the given map (the name of extended property and it's value(s)).
     *
     *  @return ExtendedProperty_s[] containing the extended properties
     */
    private ExtendedProperty_s[] convertHashMaptoExtendedProperty_s(Map<String, String[]> hm)
    {
        // Array order follows map iteration; each entry becomes one struct holding the name and
        // its whole value array.
        ExtendedProperty_s[] extendedProperty = new ExtendedProperty_s[hm.size()];
        int i = 0;
        for (Map.Entry<String, String[]> stringEntry : hm.entrySet())
        {
            extendedProperty[i++] =
                                    new ExtendedProperty_s(stringEntry.getKey(), stringEntry.getValue());
        }
        return extendedProperty;
    }

    /**
     *  converts the extendedProperty(the name of extended property and it's value(s)).
     *
     *  @param extendedProperty containing the extended properties
     */
    private void convertExtendedProperty_stoHashMap(ExtendedProperty_s[] extendedProperty)
    {
        // Creates the map only when absent; otherwise loaded entries are merged into what is
        // already there.
        if (m_extendedProperties == null)
            m_extendedProperties = new HashMap<String, String[]>();

        for (ExtendedProperty_s property : extendedProperty)
        {

            // Copies the values into a new array so the map does not hold the server's array; a
            // null values array throws NullPointerException.
            String[] states = new String[property.propertyValues.length];
            for (int j = 0; j < property.propertyValues.length; j++)
                states[j] = property.propertyValues[j];
            // Entries with a null name are dropped after their values have been copied.
            if(property.propertyName!=null)
                m_extendedProperties.put(property.propertyName, states);
        }

    }

    /**
     *  sets the optimized flag
     *  @param optimized
     */
    public void setOptimizedFlag(boolean optimized)
    {
        // Same effect as setFlag(0x4000, optimized): sets or clears that bit and leaves the others
        // unchanged.
        if (optimized)
            m_flags = m_flags | 0x4000;
        else
            m_flags = m_flags & ~0x4000;
    }

    /**
     *  get the optimized flag
     *  @return bInd
     */
    public boolean getOptimizedFlag()
    {
        // True when bit 0x4000 is set; with m_flags 0xC001 this returns true, and with 0x8001 it
        // returns false.
        boolean bInd = false;
        if((m_flags & 0x4000) != 0)
            bInd = true;

        return bInd;
    }

    /** attribute id */
    public static final int ATTRIBUTE_ID               = -400;
    /** name attribute */
    public static final int ATTRIBUTE_NAME             = -401;
    /** shortname */
    public static final int ATTRIBUTE_SHORTNAME        = -402;
    /** defaut annotation */
    public static final int ATTRIBUTE_ANNOTATION       = -403;
    /** format1 */
    public static final int ATTRIBUTE_FORMAT1          = -404;
    /** unit1 */
    public static final int ATTRIBUTE_UNIT1            = -405;
    /** min unit1 */
    public static final int ATTRIBUTE_MIN_VALUE        = -421;
    /** max unit1 */
    public static final int ATTRIBUTE_MAX_VALUE        = -422;

    /** format2 */
    public static final int ATTRIBUTE_FORMAT2          = -406;
    /** unit2 */
    public static final int ATTRIBUTE_UNIT2            = -407;
    /** min unit2 */
    public static final int ATTRIBUTE_MIN_VALUE2       = -423;
    /** max unit2 */
    public static final int ATTRIBUTE_MAX_VALUE2       = -424;

    /** flags */
    public static final int ATTRIBUTE_FLAGS            = -408;
    /** default description */
    public static final int ATTRIBUTE_DESCRIPTION      = -409;
    /** default comment */
    public static final int ATTRIBUTE_COMMENT          = -410;
    /** user1 */
    public static final int ATTRIBUTE_USER1            = -411;
    /** user2 */
    public static final int ATTRIBUTE_USER2            = -412;
    /** encrypted value */
    public static final int ATTRIBUTE_ENCRYPTED        = -420;
    /** shared sites of the attribute */
    public static final int ATTRIBUTE_SHARED           = -413;
    /** if attribute is synced to db or not */
    public static final int ATTRIBUTE_SYNCD            = -414;

    /** Length of id */
    public static final int ATTRIBUTE_ID_SIZE          = 7;
    /** Length of name */
    public static final int ATTRIBUTE_NAME_SIZE        = 63;
    /** Length of shortname */
    public static final int ATTRIBUTE_SHORTNAME_SIZE   = 15;
    /** Length of unit1 */
    public static final int ATTRIBUTE_UNIT1_SIZE       = 15;
    /** Length of unit2 */
    public static final int ATTRIBUTE_UNIT2_SIZE       = 15;

}
