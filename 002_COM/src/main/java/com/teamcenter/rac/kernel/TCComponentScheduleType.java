/*
 * Routes property writes on schedule components through the Schedule Management SOA service, and
 * uses the base type's setters for what that service cannot take. The string setters and the
 * TCProperty setters each call their own updateScheduleProperties overload. That overload sorts
 * each property into a plain attribute update, a typed update tagged "ScheduleType", or an
 * unsupported list. It makes at most one updateSchedules call and returns the unsupported entries,
 * which the caller then passes to the superclass. getAttributeContainerAttrType and getAttrtype
 * turn descriptor types and Java value classes into the container's numeric attribute codes.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.services.loose.projectmanagement.ScheduleManagementService;
import com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement;
import com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer;
import com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.ObjectUpdateContainer;
import com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.TypedAttributeUpdateContainer;
import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Overrides the TCComponentType setters so schedule properties go through updateSchedules first;
 * the inherited setters receive only the entries reported as unsupported.
 */
public class TCComponentScheduleType extends TCComponentType
{
    private static final Logger logger = Logger.getLogger(TCComponentScheduleType.class);

    /**
     * Pattern used when a Date is turned into text for typed updates: year, month and day, a
     * literal T, 24-hour time with seconds, then a numeric zone offset such as +0100.
     * SimpleDateFormat formats in the JVM default time zone. The plain start_date and finish_date
     * updates use Property.toDateString instead.
     */
    private static final String SCHEDULE_DEFAULT_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

    /**
     * Attribute names sent as plain updates in the ObjectUpdateContainer rather than as typed
     * ones. Membership is tested with List.contains, so a name must match exactly, including case.
     * The fnd0status and date special cases below compare ignoring case, but they are only reached
     * after this exact match.
     */
    private static String scheduleDefaultAttributes[] = { "object_name", "object_desc", "start_date", "object_type", "fnd0State", "actual_start_date",
            "actual_finish_date", "item_id", "percent_linked", "finish_date", "fnd0status", "is_baseline", "ResourceAssignment",
            "fnd0workflow_owner", "work_complete", "complete_percent", "auto_complete", "customer_name", "customer_number", "notifications_enabled",
            "constraint", "fixed_type", "published", "duration", "approved_work_update", "is_template", "is_public", "fnd0ShiftDate", "priority",
            "wbs_code", "work_estimate" };

    /**
     * Sends the name/value pairs to the schedule service and writes any pairs it reports as
     * unsupported through the inherited setter. It then hands the full lists to
     * component.updateProperties. propList and valueList must be parallel, and valueList needs at
     * least as many entries as propList.
     */
    @Override
    void setProperties(TCComponent component, String propList[], String valueList[]) throws TCException
    {
        // Names whose descriptor could not be loaded are neither sent nor returned. SOA failures
        // in this overload are logged, not thrown, so the steps below still run after a failed
        // remote update.
        List<String> unsupportedAttributes = updateScheduleProperties(component, propList, valueList);

        if (unsupportedAttributes != null && !unsupportedAttributes.isEmpty()) {
            // propList and valueList are parallel arrays. A name at index n pairs with the value at valueList[n].
            List<String> argsList = Arrays.asList(propList);
            List<Integer> itemsIndex = new ArrayList<Integer>();

            // Get the item index from property name array
            for (String propName : unsupportedAttributes) {
                // indexOf returns the first match, so if a name appears twice in propList the
                // first value is the one re-sent. Example: for propList {"object_name","priority"}
                // with "priority" reported unsupported, indexOf gives 1, so propsNames becomes
                // {"priority"} and propsValues becomes {valueList[1]}.
                itemsIndex.add(argsList.indexOf(propName));
            }

            if (!itemsIndex.isEmpty()) {
                // Both arrays are sized to the number of unsupported names and filled in the same
                // order, which keeps each name paired with its value.
                String[] propsNames = new String[itemsIndex.size()];
                String[] propsValues = new String[itemsIndex.size()];
                int i = 0;

                for (Integer index : itemsIndex) {
                    if (index != null) {
                        propsNames[i] = propList[index];
                        propsValues[i] = valueList[index];
                        i++;
                    }
                }

                // Update the unsupported properties using the standard interface.
                super.setProperties(component, propsNames, propsValues);
            }
        }

        // Update all the properties using component interface.
        component.updateProperties(propList, valueList);
    }

    /**
     * Wraps the pair in one-element arrays so it takes the same path as setProperties, including
     * the final updateProperties call.
     */
    @Override
    void setProperty(TCComponent component, String propName, String value) throws TCException
    {
        setProperties(component, new String[] { propName }, new String[] { value });
    }

    /**
     * Sets the property.
     *
     * @param component
     *            the component
     * @param property
     *            the property
     * @throws TCException
     *             the TC exception
     */
    @Override
    void setTCProperty(TCComponent component, TCProperty property) throws TCException
    {
        // Delegates to setTCProperties with a one-element array, so a single property gets the
        // same split between the schedule service and the inherited setter.
        setTCProperties(component, new TCProperty[] { property });
    }

    /**
     * Sets the t c properties.
     *
     * @param component
     *            the component
     * @param properties
     *            the properties
     * @throws TCException
     *             the TC exception
     */
    @Override
    void setTCProperties(TCComponent component, TCProperty[] properties) throws TCException
    {
        // Unlike the string form, a failed SOA update refreshes the component and propagates as
        // TCException. There is no trailing updateProperties call, because the local update
        // happens inside the helper just before the remote call.
        List<TCProperty> unsupportedProps = updateScheduleProperties(component, properties);
        if (unsupportedProps != null && !unsupportedProps.isEmpty()) {
            TCProperty[] unsupportedPropsArray = new TCProperty[unsupportedProps.size()];
            // Only the leftovers reach the inherited setter, so properties already sent through
            // updateSchedules are not passed to it.
            super.setTCProperties(component, unsupportedProps.toArray(unsupportedPropsArray));
        }
    }

    /**
     * Make SOA call and initiated schedule service.
     *
     * @param object
     *            the schedule object
     * @param properties
     *            the properties
     * @return list of unsupported properties.
     */
    private List<TCProperty> updateScheduleProperties(TCComponent object, TCProperty[] properties) throws TCException
    {
        // Builds one ObjectUpdateContainer for the component from TCProperty objects. Non-array
        // properties named in scheduleDefaultAttributes become plain updates. Other non-array
        // properties, and every array property of a handled descriptor type, become typed updates.
        // A default attribute whose type maps to -1 is returned as unsupported.
        List<String> defaultScheduleAttrList = Arrays.asList(scheduleDefaultAttributes);

        ObjectUpdateContainer objUpdateContainer;
        List<AttributeUpdateContainer> attrUpdateContainerList;
        List<TypedAttributeUpdateContainer> typeAttrUpdateContainerList;

        objUpdateContainer = new ObjectUpdateContainer();
        typeAttrUpdateContainerList = new ArrayList<TypedAttributeUpdateContainer>();

        objUpdateContainer.object = object;

        attrUpdateContainerList = new ArrayList<AttributeUpdateContainer>();

        // unsupportedProps goes back to the caller. updateProperties holds only the properties
        // behind plain updates, which are applied locally before the remote call; typed updates
        // are not applied locally here.
        List<TCProperty> unsupportedProps = new ArrayList<TCProperty>();
        List<TCProperty> updateProperties = new ArrayList<TCProperty>();
        // A failure on one property is caught inside the loop, so the remaining properties are
        // still collected and sent.
        for (TCProperty tcProperty : properties) {
            try {
                String propertyName = tcProperty.getPropertyName();
                Object propertyData = tcProperty.getPropertyData();

                // Arrays and single values take different paths, and only single values are
                // checked against scheduleDefaultAttributes.
                if (!tcProperty.getDescriptor().isArray()) {
                    // The trimmed text is used only as the lookup key for fnd0status. Every other
                    // plain update sends String.valueOf(propertyData) untrimmed.
                    String value = propertyData == null ? "" : propertyData.toString();
                    value = value.trim();
                    // -1 here means the descriptor type has no container code (see
                    // getAttributeContainerAttrType); it decides between a plain update and the
                    // unsupported list.
                    int propertyType = getAttributeContainerAttrType(tcProperty.getPropertyType());

                    if (defaultScheduleAttrList.contains(propertyName)) {
                        // get internal value from display value
                        if (propertyName.equalsIgnoreCase("fnd0status")) {
                            // Converts the displayed status into the stored value through the
                            // session's display-to-database map. If the map has no entry for the
                            // text, propertyData becomes null and the property is skipped below
                            // without being reported as unsupported.
                            propertyData = StateStatusPreferneceUtil.getDbStatusByDisStatusMap(getSession()).get(value);
                        }

                        // Dates are re-read with getDateValue and sent in Property.toDateString
                        // form. A null date becomes an empty string, so an update with an empty
                        // value is still sent.
                        if (propertyName.equalsIgnoreCase("start_date") || propertyName.equalsIgnoreCase("finish_date")) {
                            Date date = tcProperty.getDateValue();
                            if (date == null) {
                                propertyData = "";
                            } else {
                                GregorianCalendar gregorianCalendar = new GregorianCalendar();
                                gregorianCalendar.setTime(date);
                                propertyData = Property.toDateString(gregorianCalendar);
                            }
                        }

                        // Properties of an unsupported type are not included in the update via SOA call.
                        if (propertyType != -1) {
                            // A null value drops the property silently: it is neither sent nor
                            // added to unsupportedProps.
                            if (propertyData != null) {
                                AttributeUpdateContainer attrUpdateContainer = new AttributeUpdateContainer();
                                attrUpdateContainer.attrName = propertyName;
                                attrUpdateContainer.attrType = propertyType;
                                attrUpdateContainer.attrValue = String.valueOf(propertyData);

                                // Add the property to the Update Properties List.
                                attrUpdateContainerList.add(attrUpdateContainer);
                                updateProperties.add(tcProperty);

                            }
                        } else {
                            // Add the property to the Unsupported Properties List.
                            unsupportedProps.add(tcProperty);
                        }
                    } else {
                        if (!defaultScheduleAttrList.contains(propertyName)) {
                            Object propertyValue = tcProperty.getPropertyValue();
                            // A Date value is formatted to a SCHEDULE_DEFAULT_DATE_FORMAT string,
                            // so getAttrtype below returns 1 (String) for it rather than 7. Other
                            // values keep their own class; for example, an Integer gives 2.
                            if (propertyValue instanceof Date) {
                                Date date = (Date) propertyValue;
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTimeInMillis(date.getTime());
                                propertyValue = (new SimpleDateFormat(SCHEDULE_DEFAULT_DATE_FORMAT)).format(calendar.getTime());
                            }

                            AttributeUpdateContainer attrUpdateContainers[] = new AttributeUpdateContainer[1];
                            AttributeUpdateContainer attrUpdateContainer = new AttributeUpdateContainer();
                            attrUpdateContainer.attrName = propertyName;
                            attrUpdateContainer.attrValue = String.valueOf(propertyValue);
                            attrUpdateContainer.attrType = getAttrtype(propertyValue);
                            attrUpdateContainers[0] = attrUpdateContainer;

                            TypedAttributeUpdateContainer typedAttributeUpdataContainer = new TypedAttributeUpdateContainer();
                            typeAttrUpdateContainerList.add(typedAttributeUpdataContainer);
                            // For a non-array property, each typed update carries exactly one
                            // attribute and is tagged with the fixed object type "ScheduleType".
                            typedAttributeUpdataContainer.objectType = "ScheduleType";
                            typedAttributeUpdataContainer.updates = attrUpdateContainers;
                        }
                    }
                } else {
                    // Array properties are always sent as typed updates, whatever their name. Each
                    // case adds one TypedAttributeUpdateContainer per property, holding one
                    // AttributeUpdateContainer per element, all with the same attrName. A null
                    // array is sent as a single empty-valued element with a fixed code for that
                    // case, and an empty array gives a container with no updates.
                    switch (tcProperty.getDescriptor().getType()) {
                        // Descriptor type 7 is read as shorts. Example: {3, 9} yields two updates
                        // valued "3" and "9", each with code 2.
                        case 7: {
                            TypedAttributeUpdateContainer typeAttrUpdateContainer = new TypedAttributeUpdateContainer();
                            typeAttrUpdateContainerList.add(typeAttrUpdateContainer);

                            short[] short_array = tcProperty.getShortArrayValue();
                            AttributeUpdateContainer attrUpdateContainers[];
                            if (short_array != null) {
                                attrUpdateContainers = new AttributeUpdateContainer[short_array.length];
                                for (int j = 0; j < short_array.length; j++) {
                                    short propValue = short_array[j];
                                    AttributeUpdateContainer attrUpdateContainer = new AttributeUpdateContainer();
                                    attrUpdateContainer.attrName = propertyName;
                                    attrUpdateContainer.attrValue = String.valueOf(propValue);
                                    // The cast boxes each short as an Integer, which is why
                                    // getAttrtype returns 2 here; a boxed Short would get -1.
                                    attrUpdateContainer.attrType = getAttrtype((int) propValue);
                                    attrUpdateContainers[j] = attrUpdateContainer;
                                }
                            } else {

                                // A null short array gives one empty-valued update with code 2,
                                // the same code the loop uses.
                                attrUpdateContainers = new AttributeUpdateContainer[1];
                                AttributeUpdateContainer attrUpdateContainer = new AttributeUpdateContainer();
                                attrUpdateContainer.attrName = propertyName;
                                attrUpdateContainer.attrValue = "";
                                attrUpdateContainer.attrType = 2;
                                attrUpdateContainers[0] = attrUpdateContainer;
                            }

                            typeAttrUpdateContainer.objectType = "ScheduleType";
                            typeAttrUpdateContainer.updates = attrUpdateContainers;
                            break;
                        }

                        // Descriptor type 5 is read as ints. Every element gets code 2, as does
                        // the null fallback, and getAttributeContainerAttrType also maps
                        // descriptor 5 to 2.
                        case 5: {
                            TypedAttributeUpdateContainer typeAttrUpdateContainer = new TypedAttributeUpdateContainer();
                            typeAttrUpdateContainerList.add(typeAttrUpdateContainer);

                            int[] intProps = tcProperty.getIntArrayValue();
                            AttributeUpdateContainer attrUpdateArray[];
                            if (intProps != null) {
                                attrUpdateArray = new AttributeUpdateContainer[intProps.length];
                                for (int i = 0; i < intProps.length; i++) {
                                    int propValue = intProps[i];
                                    AttributeUpdateContainer attrUpdateContainer = new AttributeUpdateContainer();
                                    attrUpdateContainer.attrName = propertyName;
                                    attrUpdateContainer.attrValue = String.valueOf(propValue);
                                    attrUpdateContainer.attrType = getAttrtype(propValue);
                                    attrUpdateArray[i] = attrUpdateContainer;
                                }
                            } else {
                                attrUpdateArray = new AttributeUpdateContainer[1];
                                AttributeUpdateContainer attrUpdateContainer = new AttributeUpdateContainer();
                                attrUpdateContainer.attrName = propertyName;
                                attrUpdateContainer.attrValue = "";
                                attrUpdateContainer.attrType = 2;
                                attrUpdateArray[0] = attrUpdateContainer;
                            }

                            typeAttrUpdateContainer.objectType = "ScheduleType";
                            typeAttrUpdateContainer.updates = attrUpdateArray;

                            break;
                        }

                        // Descriptor type 8 is read as strings, and each element gets code 1.
                        case 8: {
                            TypedAttributeUpdateContainer typeAttrUpdateContainer = new TypedAttributeUpdateContainer();
                            typeAttrUpdateContainerList.add(typeAttrUpdateContainer);

                            String[] propertyValues = tcProperty.getStringArrayValue();
                            if (propertyValues == null) {
                                // A null array is replaced by one empty string, so the loop below
                                // produces a single update with value "" and code 1.
                                propertyValues = new String[] { "" };
                            }

                            AttributeUpdateContainer attrUpdateArray[] = new AttributeUpdateContainer[propertyValues.length];
                            for (int i = 0; i < propertyValues.length; i++) {
                                String propValue = propertyValues[i];
                                AttributeUpdateContainer attrUpdateContainer = new AttributeUpdateContainer();
                                attrUpdateContainer.attrName = propertyName;
                                attrUpdateContainer.attrValue = String.valueOf(propValue);
                                attrUpdateContainer.attrType = getAttrtype(propValue);
                                attrUpdateArray[i] = attrUpdateContainer;
                            }

                            typeAttrUpdateContainer.objectType = "ScheduleType";
                            typeAttrUpdateContainer.updates = attrUpdateArray;

                            break;
                        }

                        // Descriptor type 1 is read as chars. Each character becomes a
                        // one-character string with code 0 (Character), and the null fallback also
                        // uses 0.
                        case 1: {
                            TypedAttributeUpdateContainer typeAttrUpdateContainer = new TypedAttributeUpdateContainer();
                            typeAttrUpdateContainerList.add(typeAttrUpdateContainer);

                            char[] characters = tcProperty.getCharArrayValue();
                            AttributeUpdateContainer attrUpdateArray[];
                            if (characters != null) {
                                attrUpdateArray = new AttributeUpdateContainer[characters.length];
                                for (int i = 0; i < characters.length; i++) {
                                    char propValue = characters[i];
                                    AttributeUpdateContainer attrUpdateContainer = new AttributeUpdateContainer();
                                    attrUpdateContainer.attrName = propertyName;
                                    attrUpdateContainer.attrValue = String.valueOf(propValue);
                                    attrUpdateContainer.attrType = getAttrtype(propValue);
                                    attrUpdateArray[i] = attrUpdateContainer;
                                }
                            } else {
                                attrUpdateArray = new AttributeUpdateContainer[1];
                                AttributeUpdateContainer attrUpdateContainer = new AttributeUpdateContainer();
                                attrUpdateContainer.attrName = propertyName;
                                attrUpdateContainer.attrValue = "";
                                attrUpdateContainer.attrType = 0;
                                attrUpdateArray[0] = attrUpdateContainer;
                            }

                            typeAttrUpdateContainer.objectType = "ScheduleType";
                            typeAttrUpdateContainer.updates = attrUpdateArray;
                            break;
                        }

                        // Descriptor type 2 is read as dates. Each element is formatted with
                        // SCHEDULE_DEFAULT_DATE_FORMAT and given code 7. The null fallback also
                        // uses 7, the code getAttributeContainerAttrType gives descriptor type 2.
                        case 2: {
                            TypedAttributeUpdateContainer typeAttrUpdateContainer = new TypedAttributeUpdateContainer();
                            typeAttrUpdateContainerList.add(typeAttrUpdateContainer);

                            Date[] dates = tcProperty.getDateValueArray();
                            AttributeUpdateContainer attrUpdateArray[];
                            if (dates != null) {
                                attrUpdateArray = new AttributeUpdateContainer[dates.length];
                                for (int i = 0; i < dates.length; i++) {
                                    Date date = dates[i];
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTimeInMillis(date.getTime());

                                    String dateProp = (new SimpleDateFormat(SCHEDULE_DEFAULT_DATE_FORMAT)).format(calendar.getTime());
                                    AttributeUpdateContainer attrUpdateContainer = new AttributeUpdateContainer();
                                    attrUpdateContainer.attrName = propertyName;
                                    attrUpdateContainer.attrValue = dateProp;
                                    attrUpdateContainer.attrType = getAttrtype(date);
                                    attrUpdateArray[i] = attrUpdateContainer;
                                }
                            } else {
                                attrUpdateArray = new AttributeUpdateContainer[1];
                                AttributeUpdateContainer attrUpdateContainer = new AttributeUpdateContainer();
                                attrUpdateContainer.attrName = propertyName;
                                attrUpdateContainer.attrValue = "";
                                attrUpdateContainer.attrType = 7;
                                attrUpdateArray[0] = attrUpdateContainer;
                            }

                            typeAttrUpdateContainer.objectType = "ScheduleType";
                            typeAttrUpdateContainer.updates = attrUpdateArray;
                            break;
                        }

                        // Descriptor type 3 is read as doubles. String.valueOf gives Java's double
                        // text, so 2.5 becomes "2.5" and 1 becomes "1.0", each with code 4.
                        case 3: {
                            TypedAttributeUpdateContainer typeAttrUpdateContainer = new TypedAttributeUpdateContainer();
                            typeAttrUpdateContainerList.add(typeAttrUpdateContainer);

                            double[] doubles = tcProperty.getDoubleArrayValue();
                            AttributeUpdateContainer attrUpdateArray[];
                            if (doubles != null) {
                                attrUpdateArray = new AttributeUpdateContainer[doubles.length];
                                for (int i = 0; i < doubles.length; i++) {
                                    double propValue = doubles[i];
                                    AttributeUpdateContainer attrUpdateContainer = new AttributeUpdateContainer();
                                    attrUpdateContainer.attrName = propertyName;
                                    attrUpdateContainer.attrValue = String.valueOf(propValue);
                                    attrUpdateContainer.attrType = getAttrtype(propValue);
                                    attrUpdateArray[i] = attrUpdateContainer;
                                }
                            } else {
                                attrUpdateArray = new AttributeUpdateContainer[1];
                                AttributeUpdateContainer attrUpdateContainer = new AttributeUpdateContainer();
                                attrUpdateContainer.attrName = propertyName;
                                attrUpdateContainer.attrValue = "";
                                attrUpdateContainer.attrType = 4;
                                attrUpdateArray[0] = attrUpdateContainer;
                            }

                            typeAttrUpdateContainer.objectType = "ScheduleType";
                            typeAttrUpdateContainer.updates = attrUpdateArray;
                            break;
                        }

                        // Descriptor type 6 is read as booleans, sent as "true" or "false" with
                        // code 6.
                        case 6: {
                            TypedAttributeUpdateContainer typeAttrUpdateContainer = new TypedAttributeUpdateContainer();
                            typeAttrUpdateContainerList.add(typeAttrUpdateContainer);

                            boolean[] logicalArray = tcProperty.getBoolArrayValue();
                            AttributeUpdateContainer attrUpdateArray[];
                            if (logicalArray != null) {
                                attrUpdateArray = new AttributeUpdateContainer[logicalArray.length];
                                for (int i = 0; i < logicalArray.length; i++) {
                                    boolean propValue = logicalArray[i];
                                    AttributeUpdateContainer attrUpdateContainer = new AttributeUpdateContainer();
                                    attrUpdateContainer.attrName = propertyName;
                                    attrUpdateContainer.attrValue = String.valueOf(propValue);
                                    attrUpdateContainer.attrType = getAttrtype(propValue);
                                    attrUpdateArray[i] = attrUpdateContainer;
                                }
                            } else {
                                attrUpdateArray = new AttributeUpdateContainer[1];
                                AttributeUpdateContainer attrUpdateContainer = new AttributeUpdateContainer();
                                attrUpdateContainer.attrName = propertyName;
                                attrUpdateContainer.attrValue = "";
                                attrUpdateContainer.attrType = 6;
                                attrUpdateArray[0] = attrUpdateContainer;
                            }

                            typeAttrUpdateContainer.objectType = "ScheduleType";
                            typeAttrUpdateContainer.updates = attrUpdateArray;
                            break;
                        }

                        // Descriptor type 4 is read as floats, sent as Java float text with code
                        // 5.
                        case 4: {
                            TypedAttributeUpdateContainer typeAttrUpdateContainer = new TypedAttributeUpdateContainer();
                            typeAttrUpdateContainerList.add(typeAttrUpdateContainer);

                            float floats[] = tcProperty.getFloatArrayValue();
                            AttributeUpdateContainer attrUpdateArray[];
                            if (floats != null) {
                                attrUpdateArray = new AttributeUpdateContainer[floats.length];
                                for (int i = 0; i < floats.length; i++) {
                                    float propValue = floats[i];
                                    AttributeUpdateContainer attrUpdateContainer = new AttributeUpdateContainer();
                                    attrUpdateContainer.attrName = propertyName;
                                    attrUpdateContainer.attrValue = String.valueOf(propValue);
                                    attrUpdateContainer.attrType = getAttrtype(propValue);
                                    attrUpdateArray[i] = attrUpdateContainer;
                                }
                            } else {
                                attrUpdateArray = new AttributeUpdateContainer[1];
                                AttributeUpdateContainer attrUpdateContainer = new AttributeUpdateContainer();
                                attrUpdateContainer.attrName = propertyName;
                                attrUpdateContainer.attrValue = "";
                                // For a null float array the fallback uses code 5, the same code
                                // getAttrtype gives a Float.
                                attrUpdateContainer.attrType = 5;
                                attrUpdateArray[0] = attrUpdateContainer;
                            }

                            typeAttrUpdateContainer.objectType = "ScheduleType";
                            typeAttrUpdateContainer.updates = attrUpdateArray;
                            break;
                        }

                        // Descriptor type 9 is read as references, and each component is sent as
                        // its toString text. The null fallback uses code 9, a value getAttrtype
                        // never returns.
                        case 9: {
                            TypedAttributeUpdateContainer typeAttrUpdateContainer = new TypedAttributeUpdateContainer();
                            typeAttrUpdateContainerList.add(typeAttrUpdateContainer);

                            TCComponent ref[] = tcProperty.getReferenceValueArray();
                            AttributeUpdateContainer attrUpdateArray[];
                            if (ref != null) {
                                attrUpdateArray = new AttributeUpdateContainer[ref.length];
                                for (int i = 0; i < ref.length; i++) {
                                    TCComponent propValue = ref[i];
                                    AttributeUpdateContainer attrUpdateContainer = new AttributeUpdateContainer();
                                    attrUpdateContainer.attrName = propertyName;
                                    attrUpdateContainer.attrValue = String.valueOf(propValue);
                                    attrUpdateContainer.attrType = getAttrtype(propValue);
                                    attrUpdateArray[i] = attrUpdateContainer;
                                }
                            } else {
                                attrUpdateArray = new AttributeUpdateContainer[1];
                                AttributeUpdateContainer attrUpdateContainer = new AttributeUpdateContainer();
                                attrUpdateContainer.attrName = propertyName;
                                attrUpdateContainer.attrValue = "";
                                attrUpdateContainer.attrType = 9;
                                attrUpdateArray[0] = attrUpdateContainer;
                            }

                            typeAttrUpdateContainer.objectType = "ScheduleType";
                            typeAttrUpdateContainer.updates = attrUpdateArray;
                            break;
                        }

                        // Any other descriptor type adds nothing and is not reported as
                        // unsupported. That includes 15, even though it has a container code for
                        // single values.
                        default:
                            break;
                    }
                }
            } catch (Exception excp) {
                // Any exception while reading or converting one property is logged with its name.
                // That property is neither sent nor returned as unsupported.
                logger.error("Exception::updateScheduleProperties::Ignored Property update for :" + tcProperty.getPropertyName(), excp);
            }
        }

        // Copies the collected containers into the arrays the SOA structure needs, keeping the
        // order in which the properties were given.
        objUpdateContainer.updates = new AttributeUpdateContainer[attrUpdateContainerList.size()];
        objUpdateContainer.typedUpdates = new TypedAttributeUpdateContainer[typeAttrUpdateContainerList.size()];

        for (int i = 0; i < attrUpdateContainerList.size(); i++) {
            objUpdateContainer.updates[i] = attrUpdateContainerList.get(i);
        }

        for (int i = 0; i < typeAttrUpdateContainerList.size(); i++) {
            objUpdateContainer.typedUpdates[i] = typeAttrUpdateContainerList.get(i);
        }

        try {
            // TO update the Schedule Properties on the server.
            ScheduleManagement smService = getSMService();
            // No remote call is made when nothing was collected or the service could not be
            // obtained, and then updateProperties is not applied locally either. Otherwise the
            // local component is updated first, then updateSchedules runs and its result is passed
            // to SoaUtil.checkPartialErrors.
            if (smService != null && (!attrUpdateContainerList.isEmpty() || !typeAttrUpdateContainerList.isEmpty())) {

                // Local property update.
                object.updateTCProperties(updateProperties);

                // Remote Property Update.
                SoaUtil.checkPartialErrors(smService.updateSchedules(new ObjectUpdateContainer[] { objUpdateContainer }));

                // This check runs after the server call, so the update has already been sent when
                // the exception is raised, and the catch below then refreshes the component.
                for (int i = 0; i < attrUpdateContainerList.size(); i++) {
                    AttributeUpdateContainer attrUpdContainer = attrUpdateContainerList.get(i);

                    // Setting percent_linked to true is reported as an error.
                    String attName = attrUpdContainer.attrName;
                    String attValue = attrUpdContainer.attrValue;

                    // Both name and value are compared ignoring case, so "TRUE" or "True" also
                    // trigger the message.
                    if (attName.equalsIgnoreCase("percent_linked") && Boolean.TRUE.toString().equalsIgnoreCase(attValue)) {
                        throw new TCException(new int[] { 1 }, new int[1],
                                new String[] { Messages.getString("TCComponentScheduleType.percentLinked.MSG") });
                    }
                }
            }
        } catch (TCException e) {
            // Refreshes the component before rethrowing, because its local properties were already
            // updated ahead of the failed call.
            object.refresh();
            throw e;
        } catch (Exception e) {
            // Any other exception, including a runtime one, is wrapped in a TCException after the
            // same refresh.
            object.refresh();
            throw new TCException(e);
        }

        // Returned even when no SOA call was made; the caller passes these to the inherited
        // setTCProperties.
        return unsupportedProps;
    }

    /**
     * Make SOA call and initiated schedule service.
     *
     * @param object
     *            the schedule object
     * @param as
     *            the property names
     * @param as1
     *            the property values
     * @return list of unsupported property name.
     */
    private List<String> updateScheduleProperties(TCComponent object, String as[], String as1[])
    {
        // String-valued form of the update. Each name is looked up on the component to get its
        // descriptor type. Default attributes with a container code become plain updates, other
        // names become typed updates, and default attributes without a code are returned by name.
        // Unlike the TCProperty form, the service is called even when both lists are empty.
        ObjectUpdateContainer objUpdateContainer;
        List<String> scheduleDefaultAttriBute;
        List<AttributeUpdateContainer> attrUpdateContainer;
        List<TypedAttributeUpdateContainer> typeAttrUpdateContainer;

        objUpdateContainer = new ObjectUpdateContainer();
        scheduleDefaultAttriBute = Arrays.asList(scheduleDefaultAttributes);
        typeAttrUpdateContainer = new ArrayList<TypedAttributeUpdateContainer>();

        objUpdateContainer.object = object;

        attrUpdateContainer = new ArrayList<AttributeUpdateContainer>();

        List<String> unsupportedProps = new ArrayList<String>();
        List<String> updatedProps = new ArrayList<String>();
        TCPropertyDescriptor propertyDescriptor;
        int containerPropType;

        // as and as1 are parallel, so as1[i] is the value for as[i].
        for (int i = 0; i < as.length; i++) {
            propertyDescriptor = null;
            try {
                // getPropertyObject can throw NotLoadedException, which the catch below logs; that
                // name is then skipped entirely.
                propertyDescriptor = (TCPropertyDescriptor) object.getPropertyObject(as[i]).getPropertyDescription();

                int propertyType = propertyDescriptor.getType();
                containerPropType = getAttributeContainerAttrType(propertyType);

                String propertyName = as[i];
                String propertyValue = as1[i];

                if (scheduleDefaultAttriBute.contains(propertyName)) {
                    // Properties of an unsupported type are not included in the update via SOA call.
                    if (containerPropType != -1) {
                        try {
                            // Values given as strings are always sent as string attributes.
                            AttributeUpdateContainer attrUpdateCont = new AttributeUpdateContainer();
                            attrUpdateCont.attrName = propertyName;
                            // containerPropType only decides supported or unsupported here and is
                            // not sent; the text value goes out unchanged.
                            attrUpdateCont.attrType = 1;
                            attrUpdateCont.attrValue = propertyValue;

                            // Add the property to the Update Properties List.
                            attrUpdateContainer.add(attrUpdateCont);
                            updatedProps.add(as[i]);
                        } catch (Exception excp) {
                            logger.error("Exception::updateScheduleProperties::Ignored Property update for :" + propertyName, excp);
                        }
                    } else {
                        // Add the property to the Unsupported Properties List.
                        unsupportedProps.add(as[i]);
                    }
                } else {
                    // Each name outside the default list becomes its own typed update, carrying
                    // containerPropType from the descriptor as its code.
                    if (!scheduleDefaultAttriBute.contains(propertyName)) {
                        AttributeUpdateContainer attrUpdateContainers[] = new AttributeUpdateContainer[1];
                        AttributeUpdateContainer attrupdcnt = new AttributeUpdateContainer();
                        attrupdcnt.attrName = propertyName;
                        attrupdcnt.attrValue = String.valueOf(propertyValue);
                        attrupdcnt.attrType = containerPropType;
                        attrUpdateContainers[0] = attrupdcnt;

                        TypedAttributeUpdateContainer typeattrUpdteArray = new TypedAttributeUpdateContainer();
                        typeattrUpdteArray.updates = attrUpdateContainers;
                        typeattrUpdteArray.objectType = "ScheduleType";

                        typeAttrUpdateContainer.add(typeattrUpdteArray);
                    }
                }
            } catch (NotLoadedException e) {
                // Logged without the property name, and the loop continues with the next name.
                logger.error("Exception::updateScheduleProperties::TCComponent is either not loaded or has been deleted :",
                        e);
            }
        }

        objUpdateContainer.updates = new AttributeUpdateContainer[attrUpdateContainer.size()];
        objUpdateContainer.typedUpdates = new TypedAttributeUpdateContainer[typeAttrUpdateContainer.size()];

        for (int i = 0; i < attrUpdateContainer.size(); i++) {
            objUpdateContainer.updates[i] = attrUpdateContainer.get(i);
        }

        for (int i = 0; i < typeAttrUpdateContainer.size(); i++) {
            objUpdateContainer.typedUpdates[i] = typeAttrUpdateContainer.get(i);
        }

        try {
            // TO update the Schedule Properties on the server.
            ScheduleManagement smService = getSMService();
            // A null service means getSMService already logged the failure, and nothing is sent.
            if (smService != null) {
                SoaUtil.checkPartialErrors(smService.updateSchedules(new ObjectUpdateContainer[] { objUpdateContainer }));
            }
        } catch (Exception e) {
            // Exceptions from the call or from checkPartialErrors end here, so the caller still
            // goes on to the inherited setter and updateProperties.
            logger.error("Exception::updateScheduleProperties:", e);
        }

        // Only names from scheduleDefaultAttributes can appear in this list.
        return unsupportedProps;
    }

    /**
     * Gets the SM service.
     *
     * @return the SM service
     */
    private ScheduleManagement getSMService()
    {
        // Looks the service up on the session's SOA connection. Any failure is logged and null is
        // returned, so both callers check for null. The result is cast to the _2012_02
        // ScheduleManagement type that updateSchedules is called on.
        ScheduleManagementService smService = null;

        try {
            smService = ScheduleManagementService.getService(getSession().getSoaConnection());
        } catch (Exception e) {
            logger.error("Exception::updateScheduleProperties::" + e);
        }

        return (ScheduleManagement) smService;
    }

    /**
     * Maps a descriptor type to the container code and returns -1 for anything unlisted. The codes
     * line up with getAttrtype: 2 gives 7 (Date), 3 gives 4 (Double), 4 gives 5 (Float), 5 gives 2
     * (Integer), 6 gives 6 (Boolean), 8 gives 1 (String) and 15 gives 3 (Long). For example,
     * descriptor types 1, 7 and 9 give -1, so a non-array default attribute of those types is
     * treated as unsupported.
     */
    private int getAttributeContainerAttrType(int propType)
    {
        int containerPropType = -1;

        switch (propType) {
            case 2:
                containerPropType = 7;
                break;
            case 3:
                containerPropType = 4;
                break;
            case 4:
                containerPropType = 5;
                break;
            case 5:
                containerPropType = 2;
                break;
            case 6:
                containerPropType = 6;
                break;
            case 8:
                containerPropType = 1;
                break;
            case 15:
                containerPropType = 3;
                break;
            default:
                break;
        }
        return containerPropType;
    }

    /**
     * Get property type from AttributeUpdateContainer.
     *
     * @param value
     *            the value
     * @return the attribute type, or -1 if the value type is not known
     */
    private int getAttrtype(Object value)
    {
        // Chooses the code from the runtime class, checked in order. It returns -1 for null and
        // for any class not listed, such as Short or Byte.
        int attrType = -1;

        if (value instanceof Character) {
            attrType = 0;
        } else if (value instanceof String) {
            attrType = 1;
        } else if (value instanceof Integer) {
            attrType = 2;
        } else if (value instanceof Long) {
            attrType = 3;
        } else if (value instanceof Double) {
            attrType = 4;
        } else if (value instanceof Float) {
            attrType = 5;
        } else if (value instanceof Boolean) {
            attrType = 6;
        } else if (value instanceof Date) {
            attrType = 7;
        } else if (value instanceof Calendar) {
            attrType = 8;
        }

        return attrType;
    }

}
