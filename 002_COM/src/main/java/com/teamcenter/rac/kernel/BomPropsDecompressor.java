/*
 * Unpacks combined BOM line property strings into separate TCProperty objects for one component.
 * handleBomProperties loads the separator, escape and flag-name preferences on first use and then
 * dispatches on the property name: bl_allFlags is split into one property per configured flag
 * name, and bl_property_overrides into three properties for in-context names, context tags and IC
 * context types. Results are appended to the list the caller passes in. The preferences sit in
 * static fields, so they are read once per class load from whichever session calls first, and
 * every later instance reuses them.
 */
package com.teamcenter.rac.kernel;

import java.util.ArrayList;
import java.util.List;

public class BomPropsDecompressor
{

    public BomPropsDecompressor(TCSession tcsession)
    {
        m_session = null;
        m_session = tcsession;
    }

    /**
     * Guarded by the static m_bomPrefsLoaded flag, which is set only after all five reads.
     */
    private void loadPreferences()
    {
        if(!m_bomPrefsLoaded)
        {
            TCPreferenceService tcpreferenceservice = m_session.getPreferenceService();
            m_arraySep = tcpreferenceservice.getStringValue("TcServices_array_separator");
            m_escape = tcpreferenceservice.getStringValue("TcServices_escape_character");
            m_bomFieldSep = tcpreferenceservice.getStringValue("BOM_combined_prop_field_separator");
            m_bomPropNameSep = tcpreferenceservice.getStringValue("BOM_combined_prop_separator");
            bomAllFlagNames = tcpreferenceservice.getStringValues("TC_bomline_flag_names");
            m_bomPrefsLoaded = true;
        }
    }

    public void handleBomProperties(String propertyName, TCComponentManager tccomponentmanager, TCComponentType tccomponenttype, TCComponent tccomponent, List<String> list, 
            List<TCProperty> properties)
        throws TCException
    {
        loadPreferences();
        // Any other property name adds nothing; for bl_allFlags only the first string of the list
        // is used, so an empty list throws IndexOutOfBoundsException.
        if(propertyName.equals("bl_allFlags"))
            makeAndUpdateBOMFlagProperties(tccomponentmanager, tccomponenttype, tccomponent, list.get(0), properties);
        else
        if(propertyName.equals("bl_property_overrides"))
            makeAndUpdateBOMOverrideProperties(tccomponentmanager, tccomponenttype, tccomponent, list, properties);
    }

    /**
     * allFlags holds one entry per name in TC_bomline_flag_names, in the same order. Each entry is
     * "value", field separator, then an array-separated list. With field separator F and array
     * separator A, "yFp1Ap2" gives value "y" and array [p1, p2]. Fewer entries than flag names, or
     * an entry without a field separator, throws IndexOutOfBoundsException.
     */
    private void makeAndUpdateBOMFlagProperties(TCComponentManager tccomponentmanager, TCComponentType tccomponenttype, TCComponent tccomponent, String allFlags, List properties)
        throws TCException
    {
        List list1 = TcResponseHandler.stringToArray(allFlags, m_bomPropNameSep, m_escape);
        // Loops over the flag names, not the entries, so entries beyond the number of names are
        // ignored.
        for(int i = 0; i < bomAllFlagNames.length; i++)
        {
            TCPropertyDescriptor tcpropertydescriptor = tccomponenttype.getPropertyDescriptor(bomAllFlagNames[i]);
            List list2 = TcResponseHandler.stringToArray((String)list1.get(i), m_bomFieldSep, m_escape);
            String flagValue = (String)list2.get(0);
            flagValue = TcResponseHandler.removeEscapes(flagValue, m_escape);
            List list3 = TcResponseHandler.stringToArray((String)list2.get(1), m_arraySep, m_escape);
            properties.add(new TCProperty(tccomponent, tcpropertydescriptor, flagValue, list3));
        }

    }

    /**
     * Each list entry splits on the name separator into property name, context tag and IC context
     * type; an entry with fewer than three parts throws IndexOutOfBoundsException. With name
     * separator N and field separator F, entries aNt1Nc1 and bNt2Nc2 give names a,b, tags t1Ft2
     * and types c1Fc2, and the last two are then split back into lists.
     */
    private void makeAndUpdateBOMOverrideProperties(TCComponentManager tccomponentmanager, TCComponentType tccomponenttype, TCComponent tccomponent, List list, List properties)
        throws TCException
    {
        StringBuilder propertyNames = new StringBuilder();
        StringBuilder contextTags = new StringBuilder();
        StringBuilder icContextTypes = new StringBuilder();
        for(int i = 0; i < list.size(); i++)
        {
            List list2 = TcResponseHandler.stringToArray((String)list.get(i), m_bomPropNameSep, m_escape);
            propertyNames.append((String)list2.get(0));
            contextTags.append((String)list2.get(1));
            icContextTypes.append((String)list2.get(2));
            if(i < list.size() - 1)
            {
                propertyNames.append(",");
                contextTags.append(m_bomFieldSep);
                icContextTypes.append(m_bomFieldSep);
            }
        }

        TCPropertyDescriptor tcpropertydescriptor = tccomponenttype.getPropertyDescriptor("bl_properties_in_context");
        // The joined names go into a one-element list, whatever the number of entries.
        ArrayList arraylist = new ArrayList(0);
        arraylist.add(propertyNames.toString());
        properties.add(new TCProperty(tccomponent, tcpropertydescriptor, "", arraylist));
        List list3 = TcResponseHandler.stringToArray(contextTags.toString(), m_bomFieldSep, m_escape);
        // True when splitting gave no elements or the first one is empty; an empty input list
        // leaves the builder empty.
        boolean noContextTags = list3.isEmpty() || ((String)list3.get(0)).length() == 0;
        TCPropertyDescriptor tcpropertydescriptor1 = tccomponenttype.getPropertyDescriptor("bl_property_context_tags");
        // For an array property, a lone empty tag becomes an empty list, so the property holds no
        // values rather than one empty string; the IC context types below follow the same rule.
        if(tcpropertydescriptor1.isArray() && noContextTags && list3.size() == 1)
            list3 = emptyStringArray;
        properties.add(new TCProperty(tccomponent, tcpropertydescriptor1, "", list3));
        List list4 = TcResponseHandler.stringToArray(icContextTypes.toString(), m_bomFieldSep, m_escape);
        boolean noIcContextTypes = list4.isEmpty() || ((String)list4.get(0)).length() == 0;
        TCPropertyDescriptor tcpropertydescriptor2 = tccomponenttype.getPropertyDescriptor("bl_property_ic_context_types");
        if(tcpropertydescriptor2.isArray() && noIcContextTypes && list4.size() == 1)
            list4 = emptyStringArray;
        properties.add(new TCProperty(tccomponent, tcpropertydescriptor2, "", list4));
    }

    /**
     * Static, so shared by every instance and session in the JVM and set once by loadPreferences.
     */
    private static boolean m_bomPrefsLoaded = false;
    private static String m_bomFieldSep;
    private static String m_bomPropNameSep;
    private static String bomAllFlagNames[];
    private static String m_arraySep;
    private static String m_escape;
    private static final String emptyString = "";
    /**
     * One shared list handed to each TCProperty that ends up with no tags or types.
     */
    private static final List emptyStringArray = new ArrayList(0);
    private TCSession m_session;

}
