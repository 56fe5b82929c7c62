/*
 * Sends property writes for schedule task components to the schedule management service's
 * updateTasks call. Only properties that path reports as unhandled go on to the generic superclass
 * setters. The overridden setters, and the single-value wrappers that delegate to them, call one
 * of two private updateScheduleTaskProperties overloads. Each overload sorts properties into plain
 * updates (names in scheduleTaskDefaultAttributes) or typed updates tagged "ScheduleTaskType",
 * turns the values into strings with numeric attribute-type codes, and sends one
 * ObjectUpdateContainer for the component against its schedule_tag reference. The TCProperty
 * overload refreshes the component and rethrows when the service call fails, while the String
 * overload only logs. Two helpers turn descriptor types and Java value classes into those codes.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.services.loose.projectmanagement.ScheduleManagementService;
import com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement;
import com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer;
import com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.ObjectUpdateContainer;
import com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.TypedAttributeUpdateContainer;
import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Overrides four package-private property setters of TCComponentType. Calls that reach them go to
 * the schedule service first, and the superclass setters then see only the leftover properties.
 */
public class TCComponentScheduleTaskType extends TCComponentType
{
    private static final Logger logger = Logger.getLogger(TCComponentScheduleTaskType.class);
    private static final String SCH_TAG_PROP     = "schedule_tag";
    private static final String SCHEDULETASK_DEFAULT_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";
    
    /**
     * Attribute names that go into the plain updates array of the ObjectUpdateContainer instead of
     * getting a typed container each; there are 33 names. Membership is tested with List.contains,
     * which is an exact, case-sensitive match, so a name that differs only in case takes the typed
     * path. The array is static and shared by every instance of this type.
     */
    private static String scheduleTaskDefaultAttributes[] = new String[] {
        "object_name",
        "object_desc",
        "start_date",
        "object_type",
        "fnd0State",
        "actual_start_date",
        "actual_finish_date",
        "item_id",
        "percent_linked",
        "finish_date",
        "fnd0status",
        "is_baseline",
        "ResourceAssignment",
        "fnd0workflow_owner",
        "work_complete",
        "complete_percent",
        "auto_complete",
        "customer_name",
        "customer_number",
        "notifications_enabled",
        "constraint",
        "fixed_type",
        "published",
        "duration",
        "approved_work_update",
        "is_template",
        "is_public",
        "fnd0ShiftDate",
        "priority",
        "wbs_code",
        "work_estimate",        
        "workflow_template",
        "workflow_trigger_type",
        };
    
    /**
     * Runs the String overload of updateScheduleTaskProperties first. That call returns the names
     * from the default list whose descriptor type has no service code, and only those pairs are
     * passed to the superclass setter. updateProperties then runs with the full input arrays, so
     * every pair is applied to the component locally, whichever path sent it to the server.
     */
    @Override
    void setProperties(TCComponent tccomponent, String propertyNames[], String propertyValues[])
            throws TCException
    {
        List list = updateScheduleTaskProperties(tccomponent, propertyNames, propertyValues);
        if(list != null && !list.isEmpty())
        {
            // indexOf maps each returned name back to its position in the parallel arrays. For
            // example, with names {object_name, priority, duration} and a returned list
            // {duration}, indexes becomes {2}, and the superclass gets {duration} with
            // propertyValues[2]. If a name appears twice in the input, indexOf finds the first
            // position both times.
            List nameList = Arrays.asList(propertyNames);
            List indexes = new ArrayList();
            String name;
            // The loop body only reads the next name; the update clause appends that name's index.
            // As a result, indexes has the same length and order as the returned list.
            for(Iterator iterator = list.iterator(); iterator.hasNext(); indexes.add(Integer.valueOf(nameList.indexOf(name))))
                name = (String)iterator.next();
            if(!indexes.isEmpty())
            {
                // Both arrays are sized to the index count; i advances only when an index is
                // stored, so the names and values stay paired.
                String names[] = new String[indexes.size()];
                String values[] = new String[indexes.size()];
                int i = 0;
                Integer integer;
                for(Iterator iterator1 = indexes.iterator(); iterator1.hasNext();)
                {
                    integer = (Integer)iterator1.next();
                    if(integer != null)
                    {
                        names[i] = propertyNames[integer.intValue()];
                        values[i] = propertyValues[integer.intValue()];
                        i++;
                    }
                }
                // Only the leftover pairs reach the superclass, so properties already sent through
                // updateTasks are not written a second time on that path.
                super.setProperties(tccomponent, names, values);
            }
        }
        tccomponent.updateProperties(propertyNames, propertyValues);
    }

    /**
     * Wraps the single pair in one-element arrays so it goes through the same service routing and
     * the same local updateProperties call as setProperties.
     */
    @Override
    void setProperty(TCComponent tccomponent, String propertyName, String propertyValue)
            throws TCException
    {
        setProperties(tccomponent, new String[] {
            propertyName
        }, new String[] {
            propertyValue
        });
    }
    
    /**
     * Wraps the single property in a one-element array so it follows the setTCProperties path.
     */
    @Override
    void setTCProperty(TCComponent tccomponent, TCProperty tcproperty)
            throws TCException
    {
        setTCProperties(tccomponent, new TCProperty[] {
            tcproperty
        });
    }
    
    /**
     * Unlike setProperties, this method makes no local update call afterwards. The TCProperty
     * overload already pushes the properties it sent into the component with updateTCProperties
     * before calling the service. Only the unhandled TCProperty objects reach the superclass, and
     * an empty or null list skips that call.
     */
    @Override
    void setTCProperties(TCComponent tccomponent, TCProperty properties[])
            throws TCException
    {
        List list = updateScheduleTaskProperties(tccomponent, properties);
        if(list != null && !list.isEmpty())
            super.setTCProperties(tccomponent, (TCProperty[])list.toArray(new TCProperty[list.size()]));
    }
    
    /**
     * Builds one ObjectUpdateContainer from the TCProperty objects, submits it with updateTasks,
     * and returns the default-list properties it could not encode. Scalar properties on the
     * default list become plain AttributeUpdateContainers. Other scalar properties, and every
     * array property, each get their own TypedAttributeUpdateContainer. If reading one property
     * throws, the error is logged and the loop goes on with the rest; that property then ends up
     * in neither the updated list nor the returned list.
     */
    private List<TCProperty> updateScheduleTaskProperties(TCComponent tccomponent, TCProperty properties[]) throws TCException
    {
        List defaultAttributes = Arrays.asList(scheduleTaskDefaultAttributes);
        List attributeUpdates = new ArrayList();
        List<TypedAttributeUpdateContainer> typedUpdates = new ArrayList<TypedAttributeUpdateContainer>();
        List<TCProperty> unhandledProperties = new ArrayList<TCProperty>();
        List<TCProperty> updatedProperties = new ArrayList<TCProperty>();
        TCProperty propertyArray[] = properties;
        int i = propertyArray.length;
        for(int j = 0; j < i; j++)
        {
            TCProperty tcproperty = propertyArray[j];
            try
            {
                String propertyName = tcproperty.getPropertyName();
                int attrType = -1;
                // Scalar properties are handled in this branch and always end with continue. Array
                // properties skip it and are dispatched on the descriptor type in the switch
                // below.
                if(!tcproperty.getDescriptor().isArray())
                {
                    Object propertyValue = tcproperty.getPropertyData();
                    // A null value becomes an empty string before trimming. displayValue is only
                    // used as the lookup key for fnd0status.
                    String displayValue = (propertyValue == null ? "" : propertyValue.toString()).trim();
                    // The code comes from the property type through getAttributeContainerAttrType.
                    // For example, type 8 gives code 1, the same code getAttrtype gives a String.
                    // A result of -1 means the type has no code, which makes a default attribute
                    // unhandled.
                    attrType = getAttributeContainerAttrType(tcproperty.getPropertyType());
                    if(defaultAttributes.contains(propertyName))
                    {
                        // fnd0status arrives as display text. The session's display-to-database
                        // status map replaces the value with the entry stored under the trimmed
                        // text. The name comparison ignores case, although the default-list test
                        // above does not.
                        if(propertyName.equalsIgnoreCase("fnd0status"))
                        {
                            Map statusMap = StateStatusPreferneceUtil.getDbStatusByDisStatusMap(getSession());
                            propertyValue = statusMap.get(displayValue);
                        }
                        // The four schedule date attributes are read with getDateValue and
                        // rewritten by Property.toDateString through a GregorianCalendar. A null
                        // date is sent as an empty string. This conversion runs before the code
                        // check, but its result is only used when the type has a code.
                        if(propertyName.equalsIgnoreCase("start_date") || propertyName.equalsIgnoreCase("finish_date") || propertyName.equalsIgnoreCase("actual_start_date") || propertyName.equalsIgnoreCase("actual_finish_date"))
                        {
                            Date dateValue = tcproperty.getDateValue();
                            if(dateValue == null)
                            {
                                propertyValue = "";
                            } else
                            {
                                GregorianCalendar gregoriancalendar = new GregorianCalendar();
                                gregoriancalendar.setTime(dateValue);
                                propertyValue = Property.toDateString(gregoriancalendar);
                            }
                        }
                        // Only properties whose type has a code are sent. Others are returned to
                        // the caller, which passes them to the superclass setter. Sent properties
                        // are also recorded in updatedProperties, which is applied to the
                        // component just before the service call.
                        if(attrType != -1)
                        {
                            com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer attributeupdatecontainer = new com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer();
                            attributeupdatecontainer.attrName = propertyName;
                            attributeupdatecontainer.attrType = attrType;
                            attributeupdatecontainer.attrValue = String.valueOf(propertyValue);
                            attributeUpdates.add(attributeupdatecontainer);
                            updatedProperties.add(tcproperty);
                        } else
                        {
                            unhandledProperties.add(tcproperty);
                        }
                        // This continue keeps default attributes out of the typed-update path
                        // below, even when they were unhandled.
                        continue;
                    }
                    if(defaultAttributes.contains(propertyName))
                        continue;
                    // Non-default scalar properties use getPropertyValue, not getPropertyData. A
                    // Date result is formatted with the pattern year-month-day, a literal T,
                    // hours:minutes:seconds and a numeric zone offset, in the JVM default time
                    // zone.
                    propertyValue = tcproperty.getPropertyValue();
                    if(propertyValue instanceof Date)
                    {
                        Date date = (Date)propertyValue;
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(date.getTime());
                        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                        propertyValue = simpledateformat.format(calendar.getTime());
                    }
                    // Each of these properties gets its own typed container holding one update.
                    // attrType comes from the value's runtime class through getAttrtype: a String
                    // gives 1, a formatted date also gives 1 because it is a String by then, and
                    // null gives -1. These properties are not added to updatedProperties, so they
                    // are not applied locally here.
                    Object updates[] = new AttributeUpdateContainer[1];
                    com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer attributeupdatecontainer1 = new com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer();
                    attributeupdatecontainer1.attrName = propertyName;
                    attributeupdatecontainer1.attrValue = String.valueOf(propertyValue);
                    attributeupdatecontainer1.attrType = getAttrtype(propertyValue);
                    updates[0] = attributeupdatecontainer1;
                    TypedAttributeUpdateContainer typedattributeupdatecontainer = new TypedAttributeUpdateContainer();
                    typedUpdates.add(typedattributeupdatecontainer);
                    typedattributeupdatecontainer.objectType = "ScheduleTaskType";
                    typedattributeupdatecontainer.updates = ((AttributeUpdateContainer[]) (updates));
                    continue;
                }
                // Array properties are dispatched on the descriptor type. Each case adds its typed
                // container to typedUpdates before reading the values, then puts one update per
                // element under the same attribute name. A null array becomes a single update with
                // an empty value and a fixed code. A descriptor type outside 1 to 9 adds no
                // update, and the property is neither returned nor logged.
                int type = tcproperty.getDescriptor().getType();
                Object updates[] = null;
                switch(type)
                {
                // Character arrays: each char is boxed to Character, so getAttrtype gives 0, the
                // same code the null-array fallback uses.
                case 1:
                    TypedAttributeUpdateContainer typedattributeupdatecontainer1 = new TypedAttributeUpdateContainer();
                    typedUpdates.add(typedattributeupdatecontainer1);
                    char charValues[] = tcproperty.getCharArrayValue();
                    if(charValues != null)
                    {
                        updates = new AttributeUpdateContainer[charValues.length];
                        for(int i1 = 0; i1 < charValues.length; i1++)
                        {
                            char c = charValues[i1];
                            com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer attributeupdatecontainer4 = new com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer();
                            attributeupdatecontainer4.attrName = propertyName;
                            attributeupdatecontainer4.attrValue = String.valueOf(c);
                            attributeupdatecontainer4.attrType = getAttrtype(c);
                            updates[i1] = attributeupdatecontainer4;
                        }

                    } else
                    {
                        com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer attributeupdatecontainer5 = new com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer();
                        attributeupdatecontainer5.attrName = propertyName;
                        attributeupdatecontainer5.attrValue = "";
                        attributeupdatecontainer5.attrType = 0;
                        updates = (new AttributeUpdateContainer[] {
                            attributeupdatecontainer5
                        });
                    }
                    typedattributeupdatecontainer1.objectType = "ScheduleTaskType";
                    typedattributeupdatecontainer1.updates = ((AttributeUpdateContainer[]) (updates));
                    break;

                // Date arrays: each element is formatted with the same zone-offset pattern as
                // non-default scalar dates. getAttrtype on a Date gives 7, which matches the
                // fallback code.
                case 2:
                    TypedAttributeUpdateContainer typedattributeupdatecontainer2 = new TypedAttributeUpdateContainer();
                    typedUpdates.add(typedattributeupdatecontainer2);
                    Date dateValues[] = tcproperty.getDateValueArray();
                    if(dateValues != null)
                    {
                        updates = new AttributeUpdateContainer[dateValues.length];
                        for(int j1 = 0; j1 < dateValues.length; j1++)
                        {
                            Date date2 = dateValues[j1];
                            Calendar calendar1 = Calendar.getInstance();
                            calendar1.setTimeInMillis(date2.getTime());
                            SimpleDateFormat simpledateformat1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                            String dateString = simpledateformat1.format(calendar1.getTime());
                            com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer attributeupdatecontainer6 = new com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer();
                            attributeupdatecontainer6.attrName = propertyName;
                            attributeupdatecontainer6.attrValue = dateString;
                            attributeupdatecontainer6.attrType = getAttrtype(date2);
                            updates[j1] = attributeupdatecontainer6;
                        }

                    } else
                    {
                        com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer attributeupdatecontainer7 = new com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer();
                        attributeupdatecontainer7.attrName = propertyName;
                        attributeupdatecontainer7.attrValue = "";
                        attributeupdatecontainer7.attrType = 7;
                        updates = (new AttributeUpdateContainer[] {
                            attributeupdatecontainer7
                        });
                    }
                    typedattributeupdatecontainer2.objectType = "ScheduleTaskType";
                    typedattributeupdatecontainer2.updates = ((AttributeUpdateContainer[]) (updates));
                    break;

                // Double arrays: each element is boxed to Double and gets code 4; for example, 2.5
                // is sent as "2.5" with code 4, the same as the fallback.
                case 3:
                    TypedAttributeUpdateContainer typedattributeupdatecontainer3 = new TypedAttributeUpdateContainer();
                    typedUpdates.add(typedattributeupdatecontainer3);
                    double doubleValues[] = tcproperty.getDoubleArrayValue();
                    if(doubleValues != null)
                    {
                        updates = new AttributeUpdateContainer[doubleValues.length];
                        for(int k1 = 0; k1 < doubleValues.length; k1++)
                        {
                            double d = doubleValues[k1];
                            com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer attributeupdatecontainer8 = new com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer();
                            attributeupdatecontainer8.attrName = propertyName;
                            attributeupdatecontainer8.attrValue = String.valueOf(d);
                            attributeupdatecontainer8.attrType = getAttrtype(d);
                            updates[k1] = attributeupdatecontainer8;
                        }

                    } else
                    {
                        com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer attributeupdatecontainer9 = new com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer();
                        attributeupdatecontainer9.attrName = propertyName;
                        attributeupdatecontainer9.attrValue = "";
                        attributeupdatecontainer9.attrType = 4;
                        updates = (new AttributeUpdateContainer[] {
                            attributeupdatecontainer9
                        });
                    }
                    typedattributeupdatecontainer3.objectType = "ScheduleTaskType";
                    typedattributeupdatecontainer3.updates = ((AttributeUpdateContainer[]) (updates));
                    break;

                // Float arrays: the boxed Float gives code 5 from getAttrtype, which matches the
                // fallback code.
                case 4:
                    TypedAttributeUpdateContainer typedattributeupdatecontainer4 = new TypedAttributeUpdateContainer();
                    typedUpdates.add(typedattributeupdatecontainer4);
                    float floatValues[] = tcproperty.getFloatArrayValue();
                    if(floatValues != null)
                    {
                        updates = new AttributeUpdateContainer[floatValues.length];
                        for(int i2 = 0; i2 < floatValues.length; i2++)
                        {
                            float f = floatValues[i2];
                            com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer attributeupdatecontainer10 = new com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer();
                            attributeupdatecontainer10.attrName = propertyName;
                            attributeupdatecontainer10.attrValue = String.valueOf(f);
                            attributeupdatecontainer10.attrType = getAttrtype(f);
                            updates[i2] = attributeupdatecontainer10;
                        }

                    } else
                    {
                        com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer attributeupdatecontainer11 = new com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer();
                        attributeupdatecontainer11.attrName = propertyName;
                        attributeupdatecontainer11.attrValue = "";
                        attributeupdatecontainer11.attrType = 5;
                        updates = (new AttributeUpdateContainer[] {
                            attributeupdatecontainer11
                        });
                    }
                    typedattributeupdatecontainer4.objectType = "ScheduleTaskType";
                    typedattributeupdatecontainer4.updates = ((AttributeUpdateContainer[]) (updates));
                    break;

                // Int arrays: each int is boxed to Integer and gets code 2; for example, 7 is sent
                // as "7" with code 2.
                case 5:
                    TypedAttributeUpdateContainer typedattributeupdatecontainer5 = new TypedAttributeUpdateContainer();
                    typedUpdates.add(typedattributeupdatecontainer5);
                    int intValues[] = tcproperty.getIntArrayValue();
                    if(intValues != null)
                    {
                        updates = new AttributeUpdateContainer[intValues.length];
                        for(int j2 = 0; j2 < intValues.length; j2++)
                        {
                            int intValue = intValues[j2];
                            com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer attributeupdatecontainer12 = new com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer();
                            attributeupdatecontainer12.attrName = propertyName;
                            attributeupdatecontainer12.attrValue = String.valueOf(intValue);
                            attributeupdatecontainer12.attrType = getAttrtype(intValue);
                            updates[j2] = attributeupdatecontainer12;
                        }

                    } else
                    {
                        com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer attributeupdatecontainer13 = new com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer();
                        attributeupdatecontainer13.attrName = propertyName;
                        attributeupdatecontainer13.attrValue = "";
                        attributeupdatecontainer13.attrType = 2;
                        updates = (new AttributeUpdateContainer[] {
                            attributeupdatecontainer13
                        });
                    }
                    typedattributeupdatecontainer5.objectType = "ScheduleTaskType";
                    typedattributeupdatecontainer5.updates = ((AttributeUpdateContainer[]) (updates));
                    break;

                // Boolean arrays: values are sent as "true" or "false" with code 6, the same as
                // the fallback.
                case 6:
                    TypedAttributeUpdateContainer typedattributeupdatecontainer6 = new TypedAttributeUpdateContainer();
                    typedUpdates.add(typedattributeupdatecontainer6);
                    boolean boolValues[] = tcproperty.getBoolArrayValue();
                    if(boolValues != null)
                    {
                        updates = new AttributeUpdateContainer[boolValues.length];
                        for(int k2 = 0; k2 < boolValues.length; k2++)
                        {
                            boolean boolValue = boolValues[k2];
                            com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer attributeupdatecontainer14 = new com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer();
                            attributeupdatecontainer14.attrName = propertyName;
                            attributeupdatecontainer14.attrValue = String.valueOf(boolValue);
                            attributeupdatecontainer14.attrType = getAttrtype(boolValue);
                            updates[k2] = attributeupdatecontainer14;
                        }

                    } else
                    {
                        com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer attributeupdatecontainer15 = new com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer();
                        attributeupdatecontainer15.attrName = propertyName;
                        attributeupdatecontainer15.attrValue = "";
                        attributeupdatecontainer15.attrType = 6;
                        updates = (new AttributeUpdateContainer[] {
                            attributeupdatecontainer15
                        });
                    }
                    typedattributeupdatecontainer6.objectType = "ScheduleTaskType";
                    typedattributeupdatecontainer6.updates = ((AttributeUpdateContainer[]) (updates));
                    break;

                // Short arrays are given the fixed code 2, the Integer code, instead of going
                // through getAttrtype, which has no Short branch and would return -1.
                case 7:
                    TypedAttributeUpdateContainer typedattributeupdatecontainer7 = new TypedAttributeUpdateContainer();
                    typedUpdates.add(typedattributeupdatecontainer7);
                    short shortValues[] = tcproperty.getShortArrayValue();
                    if(shortValues != null)
                    {
                        updates = new AttributeUpdateContainer[shortValues.length];
                        for(int l2 = 0; l2 < shortValues.length; l2++)
                        {
                            short shortValue = shortValues[l2];
                            com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer attributeupdatecontainer16 = new com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer();
                            attributeupdatecontainer16.attrName = propertyName;
                            attributeupdatecontainer16.attrValue = String.valueOf(shortValue);
                            attributeupdatecontainer16.attrType = 2;
                            updates[l2] = attributeupdatecontainer16;
                        }

                    } else
                    {
                        com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer attributeupdatecontainer17 = new com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer();
                        attributeupdatecontainer17.attrName = propertyName;
                        attributeupdatecontainer17.attrValue = "";
                        attributeupdatecontainer17.attrType = 2;
                        updates = (new AttributeUpdateContainer[] {
                            attributeupdatecontainer17
                        });
                    }
                    typedattributeupdatecontainer7.objectType = "ScheduleTaskType";
                    typedattributeupdatecontainer7.updates = ((AttributeUpdateContainer[]) (updates));
                    break;

                // String arrays: a null array is replaced by one empty string, so the loop below
                // produces a single update. Each String element gets code 1 from getAttrtype.
                case 8:
                    TypedAttributeUpdateContainer typedattributeupdatecontainer8 = new TypedAttributeUpdateContainer();
                    typedUpdates.add(typedattributeupdatecontainer8);
                    String stringValues[] = tcproperty.getStringArrayValue();
                    if(stringValues == null)
                        stringValues = (new String[] {
                            ""
                        });
                    AttributeUpdateContainer attributeupdatecontainer2[] = new AttributeUpdateContainer[stringValues.length];
                    for(int l1 = 0; l1 < stringValues.length; l1++)
                    {
                        String stringValue = stringValues[l1];
                        com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer attributeupdatecontainer18 = new com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer();
                        attributeupdatecontainer18.attrName = propertyName;
                        attributeupdatecontainer18.attrValue = String.valueOf(stringValue);
                        attributeupdatecontainer18.attrType = getAttrtype(stringValue);
                        attributeupdatecontainer2[l1] = attributeupdatecontainer18;
                    }

                    typedattributeupdatecontainer8.objectType = "ScheduleTaskType";
                    typedattributeupdatecontainer8.updates = attributeupdatecontainer2;
                    break;

                // Reference arrays: each value is the String.valueOf text of the component. The
                // code comes from getAttrtype, whose checks cover only Character, String, the
                // boxed number types, Boolean, Date and Calendar. A null array falls back to code
                // 9.
                case 9:
                    TypedAttributeUpdateContainer typedattributeupdatecontainer9 = new TypedAttributeUpdateContainer();
                    typedUpdates.add(typedattributeupdatecontainer9);
                    TCComponent references[] = tcproperty.getReferenceValueArray();
                    if(references != null)
                    {
                        updates = new AttributeUpdateContainer[references.length];
                        for(int l2 = 0; l2 < references.length; l2++)
                        {
                            TCComponent reference = references[l2];
                            com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer attributeupdatecontainer19 = new com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer();
                            attributeupdatecontainer19.attrName = propertyName;
                            attributeupdatecontainer19.attrValue = String.valueOf(reference);
                            attributeupdatecontainer19.attrType = getAttrtype(reference);
                            updates[l2] = attributeupdatecontainer19;
                        }

                    } else
                    {
                        com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer attributeupdatecontainer20 = new com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer();
                        attributeupdatecontainer20.attrName = propertyName;
                        attributeupdatecontainer20.attrValue = "";
                        attributeupdatecontainer20.attrType = 9;
                        updates = (new AttributeUpdateContainer[] {
                            attributeupdatecontainer20
                        });
                    }
                    typedattributeupdatecontainer9.objectType = "ScheduleTaskType";
                    typedattributeupdatecontainer9.updates = ((AttributeUpdateContainer[]) (updates));
                    break;

                }
            }
            catch(Exception exception)
            {
                // The property name is logged, then the stack trace. The loop goes on to the next
                // property, so a single failure does not stop the whole batch.
                logger.error((new StringBuilder()).append("updateScheduleTaskProperties::Ignored Property update for :").append(tcproperty.getPropertyName()).toString());
                logger.error("Exception::", exception);
            }
        }

        // The collected plain and typed updates are copied into arrays on one container for this
        // component. Both lists keep insertion order, so the service sees the properties in input
        // order.
        ObjectUpdateContainer objectupdatecontainer = new ObjectUpdateContainer();
        objectupdatecontainer.updates = new AttributeUpdateContainer[attributeUpdates.size()];
        objectupdatecontainer.typedUpdates = new TypedAttributeUpdateContainer[typedUpdates.size()];
        for(int k = 0; k < attributeUpdates.size(); k++)
            objectupdatecontainer.updates[k] = (com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer)attributeUpdates.get(k);

        for(int l = 0; l < typedUpdates.size(); l++)
            objectupdatecontainer.typedUpdates[l] = typedUpdates.get(l);

        // The container's object is the task component itself; the schedule is passed separately
        // as the first argument to updateTasks.
        objectupdatecontainer.object = tccomponent;
        try
        {
            // The call is skipped when the service lookup returned null or nothing was collected.
            // In that case the unhandled list is still returned to the caller.
            ScheduleManagement schedulemanagement = getSMService();
            if(schedulemanagement != null && (!attributeUpdates.isEmpty() || !typedUpdates.isEmpty()))
            {
                // The schedule_tag reference selects the schedule passed to updateTasks.
                // updatedProperties is applied to the component before the service call, so local
                // values change first. Both catch blocks call refresh on the component before the
                // exception leaves this method. The response goes to SoaUtil.checkPartialErrors,
                // and a TCException from any of these steps is rethrown unchanged.
                TCComponent scheduleTag = tccomponent.getReferenceProperty("schedule_tag");
                tccomponent.updateTCProperties(updatedProperties);
                ObjectUpdateContainer containers[] = new ObjectUpdateContainer[1];
                containers[0] = objectupdatecontainer;
                SoaUtil.checkPartialErrors(schedulemanagement.updateTasks(scheduleTag, containers));
            }
        }
        catch(TCException TCe)
        {
            tccomponent.refresh();
            throw TCe;
        }
        catch(Exception exception1)
        {
            // Any other exception is wrapped in TCException after the refresh, so callers only
            // have to handle that checked type.
            tccomponent.refresh();
            throw new TCException(exception1);
        }
        return unhandledProperties;
    }
    
    /**
     * Does the same routing for name/value strings, and returns names instead of property objects.
     * Each property's type is read through getPropertyObject on the component. Default attributes
     * are always sent with code 1 and their raw string, whatever their own type. Non-default names
     * get the code of their descriptor type. Service failures are logged and never thrown, and the
     * component is not refreshed.
     */
    private List<String> updateScheduleTaskProperties(TCComponent tccomponent, String propertyNames[], String propertyValues[])
    {
        List defaultAttributes = Arrays.asList(scheduleTaskDefaultAttributes);
        ObjectUpdateContainer objectupdatecontainer = new ObjectUpdateContainer();
        List typedUpdates = new ArrayList();
        objectupdatecontainer.object = tccomponent;
        List attributeUpdates = new ArrayList();
        List unhandledProperties = new ArrayList();
        ArrayList updatedProperties = new ArrayList();
        for(int i = 0; i < propertyNames.length; i++)
        {
            Object obj = null;
            Object newValues = null;
            try
            {
                // The descriptor type is mapped to a code before the name is checked. A
                // NotLoadedException in this try is logged, and the loop moves on to the next
                // name.
                int attrType = getAttributeContainerAttrType(tccomponent.getPropertyObject(propertyNames[i]).getPropertyDescription().getType());
                String propertyName = propertyNames[i];
                if(defaultAttributes.contains(propertyName))
                {
                    // attrType only decides whether the name is sent. The update itself always
                    // uses code 1 and the value string unchanged, so unlike the TCProperty
                    // overload no date conversion is done for these names. A failure while
                    // building it is logged, and the name is then neither sent nor returned.
                    if(attrType != -1)
                    {
                        try
                        {
                            String propertyValue = propertyValues[i];
                            int stringAttrType = 1;
                            com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer attributeupdatecontainer = new com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer();
                            attributeupdatecontainer.attrName = propertyName;
                            attributeupdatecontainer.attrType = stringAttrType;
                            attributeupdatecontainer.attrValue = propertyValue;
                            attributeUpdates.add(attributeupdatecontainer);
                            updatedProperties.add(propertyNames[i]);
                        }
                        catch(Exception exception)
                        {
                            logger.error((new StringBuilder()).append("Exception::updateScheduleTaskProperties::Ignored Property update for :").append(propertyName).toString(), exception);
                        }
                    } else
                    {
                        // Names whose type has no code go back to setProperties, which passes them
                        // and their values to the superclass setter.
                        unhandledProperties.add(propertyNames[i]);
                    }
                    continue;
                }
                try
                {
                    if(defaultAttributes.contains(propertyName))
                        continue;
                    // A null or short values array leaves newValues null. For types other than 7,
                    // String.valueOf then sends the text "null".
                    if(propertyValues != null && i < propertyValues.length)
                        newValues = propertyValues[i];
                    SimpleDateFormat simpledateformat;
                    long time;
                    GregorianCalendar gregoriancalendar;
                    TypedAttributeUpdateContainer typedattributeupdatecontainer;
                    AttributeUpdateContainer aattributeupdatecontainer[] = new AttributeUpdateContainer[1];
                    com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer attributeupdatecontainer1 = new com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer();
                    // Code 7, which getAttrtype also gives a Date, means the text is parsed with
                    // the zone-offset pattern and re-emitted through Property.toDateString in the
                    // service's date text form. Text that does not match the pattern raises
                    // ParseException; it is logged below, and that name gets no update.
                    if(attrType == 7)
                    {
                        simpledateformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                        Date date = simpledateformat.parse(((String) (newValues)));
                        time = date.getTime();
                        gregoriancalendar = new GregorianCalendar();
                        gregoriancalendar.setTimeInMillis(time);
                        newValues = Property.toDateString(gregoriancalendar);
                    }
                    attributeupdatecontainer1.attrName = propertyName;
                    attributeupdatecontainer1.attrValue = String.valueOf(newValues);
                    attributeupdatecontainer1.attrType = attrType;
                    aattributeupdatecontainer[0] = attributeupdatecontainer1;
                    // Each non-default name gets its own typed container holding one update,
                    // tagged "ScheduleTaskType" like those in the TCProperty overload.
                    typedattributeupdatecontainer = new TypedAttributeUpdateContainer();
                    typedattributeupdatecontainer.updates = aattributeupdatecontainer;
                    typedattributeupdatecontainer.objectType = "ScheduleTaskType";
                    typedUpdates.add(typedattributeupdatecontainer);
                }
                catch(ParseException parseexception)
                {
                    (Logger.getLogger(TCComponentScheduleTaskType.class)).error(parseexception.getLocalizedMessage(), parseexception);
                }
                continue;
            }
            catch(NotLoadedException notloadedexception)
            {
                logger.error("Exception::updateScheduleTaskProperties::TCComponent is either not loaded or has been deleted :", notloadedexception);
            }
        }

        // The lists are copied into arrays in insertion order, the same way as in the TCProperty
        // overload.
        objectupdatecontainer.updates = new AttributeUpdateContainer[attributeUpdates.size()];
        objectupdatecontainer.typedUpdates = new TypedAttributeUpdateContainer[typedUpdates.size()];
        for(int j = 0; j < attributeUpdates.size(); j++)
            objectupdatecontainer.updates[j] = (com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer)attributeUpdates.get(j);

        for(int k1 = 0; k1 < typedUpdates.size(); k1++)
            objectupdatecontainer.typedUpdates[k1] = (TypedAttributeUpdateContainer)typedUpdates.get(k1);

        try
        {
            // Unlike the TCProperty overload, the service is called whenever the lookup succeeds,
            // even when both update arrays are empty. No local update happens here, because
            // setProperties calls updateProperties afterwards with every pair. A failure from
            // updateTasks or checkPartialErrors is only logged, and the unhandled names are still
            // returned.
            ScheduleManagement schedulemanagement = getSMService();
            if(schedulemanagement != null)
            {
                TCComponent scheduleTag = tccomponent.getReferenceProperty("schedule_tag");
                ObjectUpdateContainer containers[] = new ObjectUpdateContainer[1];
                containers[0] = objectupdatecontainer;
                SoaUtil.checkPartialErrors(schedulemanagement.updateTasks(scheduleTag, containers));
            }
        }
        catch(Exception exception1)
        {
            logger.error("Exception::updateScheduleTaskProperties:", exception1);
        }
        return unhandledProperties;
    }
    
    /**
     * Looks up the schedule management service for the session's SOA connection. Any exception
     * during the lookup is logged and null is returned, and both callers then skip the updateTasks
     * call.
     */
    private ScheduleManagement getSMService()
    {
        ScheduleManagement schedulemanagement = null;
        try
        {
            TCSession tcsession = null;
            tcsession = getSession();
            ScheduleManagementService schedulemanagementservice = ScheduleManagementService.getService(tcsession.getSoaConnection());
            schedulemanagement = schedulemanagementservice;
        }
        catch(Exception exception)
        {
            logger.error((new StringBuilder()).append("Exception::updateScheduleProperties::").append(exception).toString());
        }
        return schedulemanagement;
    }
    
    /**
     * Maps a property descriptor type to the attribute-type code used in the service updates, the
     * same codes getAttrtype assigns by Java class. Cases: 8 gives 1, 5 gives 2, 3 gives 4, 4
     * gives 5, 2 gives 7, 6 gives 6, 15 gives 3 and 9 gives 8. Every other type, including 1 and
     * 7, gives -1, which callers treat as "no code".
     */
    private int getAttributeContainerAttrType(int i)
    {
        int j = -1;
        switch(i)
        {
        case 8:
            j = 1;
            break;

        case 5:
            j = 2;
            break;

        case 3:
            j = 4;
            break;

        case 4:
            j = 5;
            break;

        case 2:
            j = 7;
            break;

        case 6:
            j = 6;
            break;

        case 15:
            j = 3;
            break;

        case 9:
            j = 8;
            break;
        }
        return j;
    }
    
    /**
     * Derives the code from the runtime class of a value. Null, or any class not listed, such as
     * Short or TCComponent, gives -1. The checks use instanceof, so a subclass of Date or Calendar
     * gets that class's code; for example, a Date subclass gives 7.
     */
    private int getAttrtype(Object obj)
    {
        int i = -1;
        if(obj instanceof Character)
            i = 0;
        else
        if(obj instanceof String)
            i = 1;
        else
        if(obj instanceof Integer)
            i = 2;
        else
        if(obj instanceof Long)
            i = 3;
        else
        if(obj instanceof Double)
            i = 4;
        else
        if(obj instanceof Float)
            i = 5;
        else
        if(obj instanceof Boolean)
            i = 6;
        else
        if(obj instanceof Date)
            i = 7;
        else
        if(obj instanceof Calendar)
            i = 8;
        return i;
    }
    
}
