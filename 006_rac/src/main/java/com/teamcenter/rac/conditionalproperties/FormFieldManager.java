package com.teamcenter.rac.conditionalproperties;

import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.stylesheet.InterfacePropertyComponent;
import com.teamcenter.rac.stylesheet.PropertyBeanContainer;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Conditional form properties: rules that make fields of a form mandatory or read-only when
 * another field has a given value. The rules of a form are written in its stylesheet, as
 * elements
 *
 * <pre>
 * &lt;conditionalProperty name="field" value="value" mandatory="field1,field2" readonly="field3"/&gt;
 * </pre>
 *
 * (when "field" has "value", field1 and field2 become mandatory and field3 read-only). The rules
 * apply only when the preference {@link #ENABLED_PREFERENCE} is true. The manager reads the rules
 * into a {@link FormBehaviorImplementation} and ties it to the widgets of a rendered form: each
 * widget is wrapped in a {@link WidgetTypeAdapter} under its property name (a second widget of the
 * same property under the name followed by "_plus") and listened to for changes.
 */
public final class FormFieldManager
{
    /** The logical preference that turns conditional form properties on. */
    public static final String ENABLED_PREFERENCE = "TC_ConditionalPropertyEnabled";

    /** The stylesheet element of a rule. */
    public static final String RULE_ELEMENT = "conditionalProperty";

    private static final Logger logger = Logger.getLogger(FormFieldManager.class);

    /**
     * One rule: when the field has the value, the mandatory fields become mandatory and the
     * read-only fields read-only.
     */
    public static final class BasicCustomizationDetails
    {
        public final String[] mandatoryFields;

        public final String[] readOnlyFields;

        public final String fieldValue;

        public BasicCustomizationDetails(String[] mandatoryFields, String[] readOnlyFields, String fieldValue)
        {
            this.mandatoryFields = mandatoryFields != null ? mandatoryFields : new String[0];
            this.readOnlyFields = readOnlyFields != null ? readOnlyFields : new String[0];
            this.fieldValue = fieldValue;
        }
    }

    /**
     * The rules of a form, by the field whose value they test.
     */
    public static final class BasicCustomizationInfo
    {
        private final Map<String, ArrayList<BasicCustomizationDetails>> m_propertyMap = new LinkedHashMap<String, ArrayList<BasicCustomizationDetails>>();

        public Map<String, ArrayList<BasicCustomizationDetails>> getPropertyMap()
        {
            return m_propertyMap;
        }

        public void addRule(String field, BasicCustomizationDetails details)
        {
            ArrayList<BasicCustomizationDetails> rules = m_propertyMap.get(field);
            if (rules == null)
            {
                rules = new ArrayList<BasicCustomizationDetails>();
                m_propertyMap.put(field, rules);
            }
            rules.add(details);
        }

        public boolean isEmpty()
        {
            return m_propertyMap.isEmpty();
        }
    }

    private FormFieldManager()
    {
    }

    /**
     * True when conditional form properties are turned on (the preference of the current
     * session).
     */
    public static boolean isCustomizationEnabled()
    {
        AbstractAIFSession session = AIFUtility.getDefaultSession();
        if (!(session instanceof TCSession))
        {
            return false;
        }
        Boolean enabled = ((TCSession) session).getPreferenceService().getLogicalValue(ENABLED_PREFERENCE);
        return enabled != null && enabled.booleanValue();
    }

    /**
     * The behaviour of a form from the rules of its stylesheet; null when customization is off or
     * the stylesheet has no rules.
     *
     * @param formTypeName the type of the form
     * @param xmlFile the stylesheet: a file name, or the XML itself
     */
    public static FormBehaviorImplementation getImplementor(String formTypeName, String xmlFile)
    {
        if (formTypeName == null || xmlFile == null || !isCustomizationEnabled())
        {
            return null;
        }
        BasicCustomizationInfo info = readRules(xmlFile);
        if (info == null || info.isEmpty())
        {
            return null;
        }
        return new FormBehaviorImplementation(formTypeName, info);
    }

    /**
     * Reads the rules of a stylesheet (a file name, or the XML itself); null when it cannot be
     * read.
     */
    public static BasicCustomizationInfo readRules(String xmlFile)
    {
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(false);
            factory.setExpandEntityReferences(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document;
            String trimmed = xmlFile.trim();
            if (trimmed.startsWith("<"))
            {
                document = builder.parse(new InputSource(new StringReader(trimmed)));
            }
            else
            {
                File file = new File(trimmed);
                if (!file.isFile())
                {
                    return null;
                }
                document = builder.parse(file);
            }
            BasicCustomizationInfo info = new BasicCustomizationInfo();
            NodeList rules = document.getElementsByTagName(RULE_ELEMENT);
            for (int i = 0; i < rules.getLength(); i++)
            {
                Element rule = (Element) rules.item(i);
                String field = rule.getAttribute("name");
                if (field == null || field.isEmpty())
                {
                    continue;
                }
                info.addRule(field, new BasicCustomizationDetails(split(rule.getAttribute("mandatory")), split(rule.getAttribute("readonly")),
                        rule.getAttribute("value")));
            }
            return info;
        }
        catch (Exception e)
        {
            logger.error("Cannot read the conditional properties of " + xmlFile, e);
            return null;
        }
    }

    private static String[] split(String list)
    {
        if (list == null || list.trim().isEmpty())
        {
            return new String[0];
        }
        ArrayList<String> names = new ArrayList<String>();
        for (String name : list.split(","))
        {
            if (!name.trim().isEmpty())
            {
                names.add(name.trim());
            }
        }
        return names.toArray(new String[names.size()]);
    }

    /**
     * Ties the behaviour to the widgets of the rendered form and applies the rules to their
     * first values.
     */
    public static void configureConditionalPropertyFields(FormBehaviorImplementation controller, PropertyBeanContainer container, TCComponentType type)
    {
        HashMap<InterfacePropertyComponent, String> reverseFormMap = new HashMap<InterfacePropertyComponent, String>();
        HashMap<String, WidgetTypeAdapter> formMap = new HashMap<String, WidgetTypeAdapter>();
        ConditionalPropertiesFocusListener focusListener = new ConditionalPropertiesFocusListener(controller, reverseFormMap, container);
        configureConditionalPropertyFields(controller, container, type, reverseFormMap, formMap, focusListener);
        if (!formMap.isEmpty())
        {
            controller.formInitiated();
        }
    }

    /**
     * Fills the maps from the widgets of the form (property name to widget and back), makes the
     * listener listen to the widgets, and gives the widgets to the behaviour.
     */
    public static void configureConditionalPropertyFields(FormBehaviorImplementation controller, PropertyBeanContainer container, TCComponentType type,
            HashMap<InterfacePropertyComponent, String> reverseFormMap, HashMap<String, WidgetTypeAdapter> formMap,
            ConditionalPropertiesFocusListener focusListener)
    {
        if (controller == null || container == null || type == null)
        {
            return;
        }
        for (InterfacePropertyComponent widget : container.getPropertyWidgets())
        {
            String propertyName = widget.getProperty();
            if (propertyName == null || propertyName.isEmpty())
            {
                continue;
            }
            int propertyType = typeOf(type, propertyName);
            String key = propertyName;
            while (formMap.containsKey(key))
            {
                key = key + "_plus";
            }
            formMap.put(key, new WidgetTypeAdapter(widget, propertyName, propertyType));
            reverseFormMap.put(widget, key);
            if (focusListener != null && widget instanceof JComponent)
            {
                ((JComponent) widget).addFocusListener(focusListener);
            }
        }
        controller.setFormData(type.getTypeName(), formMap);
    }

    /** The type of the property (a TCProperty.PROP_* constant); a string when it is not known. */
    private static int typeOf(TCComponentType type, String propertyName)
    {
        try
        {
            TCPropertyDescriptor descriptor = type.getPropertyDescriptor(propertyName);
            return descriptor != null ? descriptor.getType() : 8;
        }
        catch (TCException e)
        {
            return 8;
        }
    }
}
