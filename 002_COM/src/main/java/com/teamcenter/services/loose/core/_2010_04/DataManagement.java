/*
 * Structures for localized property values. PropertyInfo names an object and, for each property,
 * the locales wanted. LocalizedPropertyValuesList gathers LocalizedPropertyValuesInfo entries,
 * each pairing an object with name, locale and value entries.
 */
package com.teamcenter.services.loose.core._2010_04;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.soa.client.model.ServiceData;

public interface DataManagement
{
    public class LocalizedPropertyValuesInfo
    {
        public TCComponent object;
        public NameValueLocaleStruct[] propertyValues = new NameValueLocaleStruct[0];
    }

    public class LocalizedPropertyValuesList
    {
        public LocalizedPropertyValuesInfo[] output = new LocalizedPropertyValuesInfo[0];
        /**
         * partialErrors has no initializer and stays null until filled.
         */
        public ServiceData partialErrors;
    }

    public class NameLocaleStruct
    {
        public String[] locales = new String[0];
        public String name = "";
    }

    public class NameValueLocaleStruct
    {
        public String locale = "";
        /**
         * master defaults to false, while name, locale and values start empty.
         */
        public boolean master;
        public String name = "";
        public String[] values = new String[0];
    }

    public class PropertyInfo
    {
        public TCComponent object;
        public NameLocaleStruct[] propsToget = new NameLocaleStruct[0];
    }
}
