/*
 * Holds one attribute's metadata for a TCClass: its name, display name, POM type code, string and
 * array length, referenced classes, and a bit mask of descriptor flags. The is and has methods
 * test single bits of that mask, and setAttributeDescriptor sets or clears them. The display name
 * depends on a preference that is read once into a static field and then kept current by an event
 * handler. Equality, ordering and hashing use only the attribute name, so two attributes with the
 * same name on different classes are equal.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

@Deprecated
public class TCAttribute
    implements Comparable<TCAttribute>
{

    /**
     * Shared across all instances. It stays null until the first displayRealNames call, and after
     * that it is always a non-null Boolean.
     */
    private static Boolean displayPref = null;
    private TCClass component;
    private int attributeType;
    private String attributeName;
    private String attributeDisplayName;
    private int attributeMaxStringLength;
    private TCClass attributeReferencedClass;
    private TCClass attributeLogicalReferencedClass;
    private int attributeLength;
    private int attributeDescriptors;
    public static final short POM_char = 2001;
    public static final short POM_date = 2002;
    public static final short POM_double = 2003;
    public static final short POM_float = 2004;
    public static final short POM_int = 2005;
    public static final short POM_logical = 2006;
    public static final short POM_short = 2007;
    public static final short POM_string = 2008;
    public static final short POM_typed_reference = 2009;
    public static final short POM_untyped_reference = 2010;
    public static final short POM_external_reference = 2011;
    public static final short POM_note = 2012;
    public static final short POM_long_string = 2013;
    public static final short POM_typed_relation = 2014;
    public static final short POM_untyped_relation = 2015;
    public static final short POM_referenced_by = 32767;
    public static final int POM_has_initial_value = 1;
    public static final int POM_has_lowerbound = 2;
    public static final int POM_has_upperbound = 4;
    public static final int POM_is_classvariable = 8;
    public static final int POM_is_unique = 32;
    public static final int POM_null_is_valid = 64;
    public static final int POM_cannot_be_frozen = 128;
    public static final int POM_public_read = 256;
    public static final int POM_public_write = 512;
    public static final int POM_transient = 1024;
    public static final int POM_attr_is_candidate_key = 2048;
    public static final int POM_attr_follow_on_export = 4096;
    public static final int POM_attr_export_as_string = 8192;
    public static final int POM_attr_ignore_export_errors = 16384;
    public static final int POM_attr_may_not_be_stubbed = 32768;
    public static final int POM_attr_no_pom_backpointer = 65536;
    public static final int ICS_attr_reference = 131072;
    public static final int POM_public = 768;
    public static final int POM_SUM_attr_tokens = 212975;

    /**
     * On the first call, reads the preference, treating null as false, and registers a handler for
     * that preference's change topic. Later calls return the cached value, so the handler is
     * registered only once.
     */
    private static boolean displayRealNames()
    {
        if(displayPref == null)
        {
            TCPreferenceService tcpreferenceservice = OSGIUtil.getService(KernelPlugin.getDefault(), TCPreferenceService.class);
            displayPref = tcpreferenceservice.getLogicalValue("TC_display_real_prop_names");
            if(displayPref == null || !displayPref)
                displayPref = Boolean.valueOf(false);
            else
                displayPref = Boolean.valueOf(true);
            // keep the cached value in sync when the preference changes
            ClientEventDispatcher.addEventHandler(new EventHandler() {
            
                // The handler reads the new value from the preference service passed as the event
                // source, applies the same null-to-false rule, and overwrites the shared static
                // field.
                public void handleEvent(final Event event)
                {
                    final TCPreferenceService preferenceService = (TCPreferenceService)event.getProperty("event.source");
                    Boolean value = preferenceService.getLogicalValue("TC_display_real_prop_names");
                    if(value == null || !value.booleanValue())
                        value = Boolean.valueOf(false);
                    else
                        value = Boolean.valueOf(true);
                    TCAttribute.displayPref = value;
                }
            
            }
, "com/teamcenter/rac/kernel/TCPreferenceService/TC_display_real_prop_names");
        }
        return displayPref.booleanValue();
    }

    /**
     * Sets only the class and the name. The display name and referenced classes stay null, the
     * type code and descriptors are 0, and the length is 1, so isArray is false.
     */
    public TCAttribute(TCClass component, String attributeName)
    {
        attributeType = 0;
        attributeMaxStringLength = 0;
        attributeLength = 1;
        attributeDescriptors = 0;
        this.component = component;
        this.attributeName = attributeName;
    }

    /**
     * The defaults set first are all overwritten by the parameters below.
     */
    public TCAttribute(TCClass component, String attributeName, String attributeDisplayName, int attributeType, int attributeMaxStringLength, TCClass attributeReferencedClass, TCClass attributeLogicalReferencedClass, int attributeLength, int attributeDescriptors)
    {
        this.attributeType = 0;
        this.attributeMaxStringLength = 0;
        this.attributeLength = 1;
        this.attributeDescriptors = 0;
        this.component = component;
        this.attributeName = attributeName;
        this.attributeDisplayName = attributeDisplayName;
        this.attributeType = attributeType;
        this.attributeMaxStringLength = attributeMaxStringLength;
        this.attributeReferencedClass = attributeReferencedClass;
        this.attributeLogicalReferencedClass = attributeLogicalReferencedClass;
        this.attributeLength = attributeLength;
        this.attributeDescriptors = attributeDescriptors;
    }

    public TCClass getAttributeClass()
    {
        return component;
    }

    public String getAttributeName()
    {
        return attributeName;
    }

    public void setAttributeName(String attributeName)
    {
        this.attributeName = attributeName;
    }

    /**
     * When the real-names preference is on, returns the internal name. Otherwise returns the
     * stored display name, which is null for objects made with the two-argument constructor.
     */
    public String getAttributeDisplayName()
    {
        if(displayRealNames())
            return getAttributeName();
        else
            return attributeDisplayName;
    }

    public void setAttributeDisplayName(String attributeDisplayName)
    {
        this.attributeDisplayName = attributeDisplayName;
    }

    public int getAttributeType()
    {
        return attributeType;
    }

    public int getAttributeMaxStringLength()
    {
        return attributeMaxStringLength;
    }

    public TCClass getAttributeReferencedClass()
    {
        return attributeReferencedClass;
    }

    public TCClass getAttributeLogicalReferencedClass()
    {
        return attributeLogicalReferencedClass;
    }

    public int getAttributeLength()
    {
        return attributeLength;
    }

    public int getAttributeDescriptors()
    {
        return attributeDescriptors;
    }

    public String getAttributeInitialValue()
        throws TCException
    {
        return getAttributeClass().getAttributeInitialValue(getAttributeName());
    }

    public String[] getAttributeBounds()
        throws TCException
    {
        return getAttributeClass().getAttributeBounds(getAttributeName());
    }

    public String toString()
    {
        return getAttributeName();
    }

    /**
     * Any length other than 1 counts as an array. For example, -1 makes both isArray and isList
     * true, while 5 makes isArray true and isList false.
     */
    public boolean isArray()
    {
        return attributeLength != 1;
    }

    public boolean isList()
    {
        return attributeLength == -1;
    }

    /**
     * Each of these tests masks one bit. For example, descriptors of 768 (POM_public, 256 plus
     * 512) make both isPublicRead and isPublicWrite true.
     */
    public boolean isPublicRead()
    {
        return (attributeDescriptors & 0x100) > 0;
    }

    public boolean isPublicWrite()
    {
        return (attributeDescriptors & 0x200) > 0;
    }

    public boolean isUnique()
    {
        return (attributeDescriptors & 0x20) > 0;
    }

    public boolean isNullValid()
    {
        return (attributeDescriptors & 0x40) > 0;
    }

    public boolean isCandidateKey()
    {
        return (attributeDescriptors & 0x800) > 0;
    }

    public boolean isIgnoreExportErrors()
    {
        return (attributeDescriptors & 0x4000) > 0;
    }

    public boolean isClassVariable()
    {
        return (attributeDescriptors & 8) > 0;
    }

    public boolean hasInitialValue()
    {
        return (attributeDescriptors & 1) > 0;
    }

    public boolean hasLowerBound()
    {
        return (attributeDescriptors & 2) > 0;
    }

    public boolean hasUpperBound()
    {
        return (attributeDescriptors & 4) > 0;
    }

    /**
     * Sets or clears every bit in the given mask together. For example, (POM_public, false) clears
     * both the public-read and public-write bits.
     */
    public void setAttributeDescriptor(int descriptor, boolean enabled)
    {
        if(enabled)
            attributeDescriptors |= descriptor;
        else
            attributeDescriptors &= ~descriptor;
    }

    /**
     * Returns true if any bit in the mask is set, not all of them. With descriptors of 256,
     * hasDescriptors(POM_public) is true even though bit 512 is clear.
     */
    public boolean hasDescriptors(int descriptors)
    {
        return (attributeDescriptors & descriptors) > 0;
    }

    /**
     * Accepts the codes for char through string (2001 to 2008) and long string (2013). References,
     * notes and relations return false.
     */
    public boolean isRealType()
    {
        int type = 0;
        type = getAttributeType();
        return type == 2001 || type == 2002 || type == 2003 || type == 2004 || type == 2005 || type == 2006 || type == 2007 || type == 2008 || type == 2013;
    }

    /**
     * Hashes the name alone, with 0 for a null name, which matches equals and compareTo comparing
     * names only.
     */
    public int hashCode()
    {
        return attributeName == null ? 0 : attributeName.hashCode();
    }

    public boolean equals(Object obj)
    {
        if(!(obj instanceof TCAttribute))
            return false;
        if(compareTo((TCAttribute)obj) == 0)
            return true;
        else
            return false;
    }

    /**
     * Compares toString() results, which are the attribute names, so the sort order is the names'
     * lexicographic String order.
     */
    public int compareTo(TCAttribute attribute)
    {
        return toString().compareTo(attribute.toString());
    }
}
