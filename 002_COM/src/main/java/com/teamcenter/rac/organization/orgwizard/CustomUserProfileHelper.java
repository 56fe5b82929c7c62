package com.teamcenter.rac.organization.orgwizard;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCDateEncoder;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.stylesheet.InterfacePropertyComponent;
import com.teamcenter.rac.stylesheet.PropertyCheckbox;
import com.teamcenter.rac.stylesheet.PropertyDateButton;
import com.teamcenter.rac.stylesheet.PropertyLOVDisplayer;
import com.teamcenter.rac.stylesheet.PropertyTextArea;
import com.teamcenter.rac.stylesheet.PropertyTextField;
import com.teamcenter.rac.tcapps.TcappsPlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JLabel;

import org.apache.log4j.Logger;

/**
 * The custom user profile (type Fnd0CustomUserProfile) of the add-user wizard. The profile's own
 * properties, those its parent type does not have, make the wizard's extra step: the step is shown
 * when there are any, and a new user can only be created with the profile when one of them is
 * required. The values entered go to the user creation as its additional properties.
 */
public class CustomUserProfileHelper
{
    static final String PROFILE_TYPE = "Fnd0CustomUserProfile";

    private static final Logger logger = Logger.getLogger(CustomUserProfileHelper.class);

    /** The profile properties read from the type, kept until clearProfileProperties. */
    private static List<TCPropertyDescriptor> profileProperties;

    private static TCSession getSession() throws Exception
    {
        return (TCSession) TcappsPlugin.getSessionService().getSession(TCSession.class.getName());
    }

    private static synchronized List<TCPropertyDescriptor> getProfileProperties() throws Exception
    {
        if (profileProperties == null)
        {
            List<TCPropertyDescriptor> list = new ArrayList<TCPropertyDescriptor>();
            TCComponentType type = getSession().getTypeComponent(PROFILE_TYPE);
            if (type != null)
            {
                // the names of the parent type's properties, which the profile inherits
                Set<String> inherited = new HashSet<String>();
                TCComponentType parent = type.getParent();
                if (parent != null)
                {
                    for (TCPropertyDescriptor desc : parent.getPropertyDescriptors())
                    {
                        if (desc != null)
                            inherited.add(desc.getName());
                    }
                }
                for (TCPropertyDescriptor desc : type.getPropertyDescriptors())
                {
                    if (desc != null && desc.isDisplayable() && !inherited.contains(desc.getName()))
                        list.add(desc);
                }
            }
            profileProperties = list;
        }
        return profileProperties;
    }

    /**
     * Whether the wizard shows the custom user profile step: the profile type has properties of its
     * own. A failure to read the type hides the step.
     */
    public static boolean getButtonVisibility()
    {
        try
        {
            return !getProfileProperties().isEmpty();
        }
        catch (Exception e)
        {
            logger.error(e.getLocalizedMessage(), e);
            return false;
        }
    }

    /**
     * Whether a new user needs the profile filled in: one of the profile's properties is required.
     */
    public static boolean isUserCreationRestricted()
    {
        try
        {
            for (TCPropertyDescriptor desc : getProfileProperties())
            {
                if (desc.isRequired())
                    return true;
            }
        }
        catch (Exception e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
        return false;
    }

    /**
     * A label and an input component for each profile property, in the type's order: a date button
     * for dates, a check box for logicals, an LOV list where the property has a list of values, a
     * text area for notes and long strings, else a text field. Each component starts with the
     * property's initial value and is mandatory where the property is required.
     */
    public static Map<JLabel, InterfacePropertyComponent> getWizPropertyComponentsMap() throws Exception
    {
        Map<JLabel, InterfacePropertyComponent> map = new LinkedHashMap<JLabel, InterfacePropertyComponent>();
        for (TCPropertyDescriptor desc : getProfileProperties())
        {
            InterfacePropertyComponent comp;
            int type = desc.getType();
            if (type == TCProperty.PROP_date)
                comp = new PropertyDateButton();
            else if (type == TCProperty.PROP_logical)
                comp = new PropertyCheckbox();
            else if (desc.hasLOVAttached())
                comp = new PropertyLOVDisplayer();
            else if (type == TCProperty.PROP_note || type == TCProperty.PROP_long_string)
                comp = new PropertyTextArea();
            else
                comp = new PropertyTextField();
            comp.setProperty(desc.getName());
            comp.load(desc);
            comp.setMandatory(desc.isRequired());
            comp.setModifiable(true);
            map.put(new JLabel(desc.getDisplayName() + ":"), comp);
        }
        return map;
    }

    /**
     * True when no required field of the map is left empty (a missing map is never filled).
     */
    public static boolean getUnfilledReqFields(Map<JLabel, InterfacePropertyComponent> propertyCompMap)
    {
        if (propertyCompMap == null)
            return false;
        for (InterfacePropertyComponent comp : propertyCompMap.values())
        {
            if (comp.isMandatory() && isEmpty(comp.getEditableValue()))
                return false;
        }
        return true;
    }

    private static boolean isEmpty(Object value)
    {
        return value == null || value.toString().trim().length() == 0;
    }

    /**
     * The entered values by property name, as the user creation takes them: dates in the server's
     * date format, objects by their uid, others as text. An empty field sends the initial value of
     * the property on the profile type. propertyNames limits the result to these properties; null
     * takes all.
     */
    public static Map<String, String> getUIValuesFromComponents(TCSession session,
            Map<JLabel, InterfacePropertyComponent> propertyCompMap, String[] propertyNames) throws TCException
    {
        Map<String, String> values = new HashMap<String, String>();
        if (propertyCompMap == null)
            return values;
        List<String> wanted = propertyNames == null ? null : Arrays.asList(propertyNames);
        TCComponentType profileType = session.getTypeComponent(PROFILE_TYPE);
        for (InterfacePropertyComponent comp : propertyCompMap.values())
        {
            String name = comp.getProperty();
            if (wanted != null && !wanted.contains(name))
                continue;
            Object value = comp.getEditableValue();
            String text;
            if (value instanceof Date)
                text = TCDateEncoder.getDateString((Date) value);
            else if (value instanceof TCComponent)
                text = ((TCComponent) value).getUid();
            else
                text = value == null ? "" : value.toString();
            if (text.trim().length() == 0)
            {
                TCPropertyDescriptor desc = profileType.getPropertyDescriptor(name);
                text = desc == null || desc.getInitialValue() == null ? "" : desc.getInitialValue();
            }
            values.put(name, text);
        }
        return values;
    }

    /**
     * Drops the profile properties read so far, so that the next wizard reads them from the type
     * again.
     */
    public static synchronized void clearProfileProperties()
    {
        profileProperties = null;
    }
}
