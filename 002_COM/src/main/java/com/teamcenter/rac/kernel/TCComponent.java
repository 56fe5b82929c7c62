/*
 * Represents one server business object on the client and keeps its uid, its type object and
 * several caches; nearly every operation passes through the type object in m_componentType, which
 * talks to the server and pushes results back through the package-private update methods. Property
 * values live in a per-instance cache that holds either a plain display string or a full
 * TCProperty per name, plus the error from a failed fetch, and it fires property-change events
 * when a stored value changes. Child and related lists are cached beside it and are dropped by the
 * clearCache methods and by the child-count and remove-child events. initialize must run before
 * other calls, because most methods dereference the type; shutdown empties the caches and drops
 * the type. A static per-thread filter decides which properties are kept as full TCProperty
 * objects, and helpers render property sets as aligned text or HTML tables.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentAddChildEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentChildCountChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFComponentCreateEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentIncrementalChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentManager;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentRemoveChildEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentSaveEvent;
import com.teamcenter.rac.aif.kernel.AIFInputEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.services.IPropertyPolicyService;
import com.teamcenter.rac.kernel.services.LOVServiceCore;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.HTMLViewerPanel;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.StringHelper;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.loose.core.DataManagementService;
import com.teamcenter.services.loose.core._2006_03.DataManagement;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.eclipse.swt.widgets.Display;

/**
 * Serialization writes only the uid bytes; readExternal just logs a warning with a stack trace, so
 * a deserialized instance carries no state.
 */
public class TCComponent
        implements InterfaceAIFComponent, ModelObject, Externalizable
{
    /**
     * One row of the property table built by getPropertyList. Ordering, equality and hash code all
     * use the display name alone, so two rows with the same display name but different real names
     * or values sort as a tie and compare equal.
     */
    private static final class IC_Property implements Comparable
    {
        private final String m_displayName;
        private final String m_realName;
        private final String m_value;

        private IC_Property(String displayName, String realName, String value)
        {
            this.m_displayName = displayName;
            this.m_realName = realName;
            this.m_value = value;
        }


        private String getDisplayName()
        {
            return this.m_displayName;
        }


        private String getRealName()
        {
            return this.m_realName;
        }


        private String getValue()
        {
            return this.m_value;
        }


        /**
         * Columns always come in the order display name, real name, value, and the value column is
         * always present, so the array has one to three entries and lines up with the title list
         * that getPropertiesText and getPropertiesHTML build from the same two flags. For example,
         * showDisplayName false and showRealName true gives {realName, value}.
         */
        private String[] getPropertyArray(boolean showDisplayName, boolean showRealName)
        {
            if ((showDisplayName) && (showRealName))
            {
                return new String[] {getDisplayName(), getRealName(), getValue()};
            }
            if (showDisplayName)
            {
                return new String[] {getDisplayName(), getValue()};
            }
            if (showRealName)
            {
                return new String[] {getRealName(), getValue()};
            }
            return new String[] {getValue()};
        }


        @Override
        public int hashCode()
        {
            return getDisplayName().hashCode();
        }


        /**
         * Equality goes through compareTo, which answers -1 for anything that is not an
         * IC_Property, so null or a foreign object is never equal.
         */
        @Override
        public boolean equals(Object obj)
        {
            if (compareTo(obj) == 0)
            {
                return true;
            }

            return false;
        }


        @Override
        public int compareTo(Object o)
        {
            if ((o instanceof IC_Property))
            {

                return getDisplayName().compareTo(((IC_Property) o).getDisplayName());
            }

            return -1;
        }
    }

    /**
     * Inner, not static, so it can fire events and reach the type through TCComponent.this. Each
     * map access locks on m_propName2Value, while the three completeness flags are read and
     * written outside that lock. A value slot holds either a String (display text only) or a
     * TCProperty; a failed fetch is kept separately in m_exceptionMap and rethrown by later reads
     * until the name is stored again or removed.
     */
    private final class IC_PropertyCache
    {
        /**
         * Completeness flags: when set, getProperties, getAllTCProperties and getRelatedList
         * answer from the cache without a server call. removeProperty resets all three once it
         * really drops an entry, and clear resets them.
         */
        private boolean m_allProperties = false;
        private boolean m_allTCProperties = false;
        private boolean m_allRelated = false;

        /**
         * Holds values and also serves as the lock for every structure in this cache, including
         * m_exceptionMap and m_dirtyPropNames.
         */
        private final HashMap<String, Object> m_propName2Value = new HashMap();

        /**
         * Created lazily by the first recorded failure; null until then, which the readers check
         * for.
         */
        private HashMap<String, TCException> m_exceptionMap;

        /**
         * Snapshot taken by markDirty of every name then known; each name is struck off when a new
         * value is stored for it, and whatever is left when clearDirty runs is evicted. Null means
         * no dirty pass is open.
         */
        private Set<String> m_dirtyPropNames;


        private IC_PropertyCache()
        {
        }


        /**
         * The completeness flags are reset only when a value or a stored error was really present,
         * because the cache no longer holds everything once an entry goes; removing a name that
         * was never cached leaves, for example, hasAllProperties still true.
         */
        private void removeProperty(String propName)
        {
            boolean modified;
            synchronized (this.m_propName2Value)
            {
                if (this.m_dirtyPropNames != null)
                {
                    this.m_dirtyPropNames.remove(propName);
                }
                modified = this.m_propName2Value.remove(propName) != null;
                if (this.m_exceptionMap != null)
                {
                    modified = (this.m_exceptionMap.remove(propName) != null) || (modified);
                }
            }
            if (modified)
            {
                this.m_allRelated = false;
                this.m_allProperties = false;
                this.m_allTCProperties = false;
            }
        }


        /**
         * Marks every cached value and every stored failure as dirty, replacing any earlier set,
         * so a following reload can show which names the server no longer sent.
         */
        private void markDirty()
        {
            synchronized (this.m_propName2Value)
            {
                this.m_dirtyPropNames = new HashSet(this.m_propName2Value.keySet());
                if (this.m_exceptionMap != null)
                {
                    this.m_dirtyPropNames.addAll(this.m_exceptionMap.keySet());
                }
            }
        }


        /**
         * The field is set to null before the loop, so that removeProperty's own removal from the
         * dirty set does not touch the set being iterated. removeProperty takes the same monitor
         * again, which Java's reentrant locks allow.
         */
        private void clearDirty()
        {
            synchronized (this.m_propName2Value)
            {
                if (this.m_dirtyPropNames != null)
                {
                    Set<String> propNames = this.m_dirtyPropNames;
                    this.m_dirtyPropNames = null;
                    for (String name : propNames)
                    {
                        removeProperty(name);
                    }
                }
            }
        }

        /**
         * A null value removes the entry. A non-null value is stored as a String, replacing any
         * TCProperty held for the name. The change event is fired outside the lock and only when
         * an old value existed and differs, so a first load fires nothing; owning_site never
         * fires. For example, an old TCProperty showing "A" replaced by "B" fires an event with
         * old "A" and new "B".
         */
        private void updateProperty(final String propName, final String propValue)
        {
            if (propValue != null)
            {
                Object oldValue = null;
                synchronized (this.m_propName2Value)
                {
                    if (this.m_dirtyPropNames != null)
                    {
                        this.m_dirtyPropNames.remove(propName);
                    }
                    oldValue = this.m_propName2Value.put(propName, propValue);
                }

                if (!propName.equals("owning_site"))
                {
                    if ((oldValue instanceof TCProperty))
                    {
                        oldValue = ((TCProperty) oldValue).getUIFValue(false);
                    }

                    if ((oldValue != null) && (!Utilities.isEqual(propValue, oldValue)))
                    {


                        TCComponent.this.firePropertyChangeEvent(propName, oldValue, propValue);
                    }
                }
            }
            else
            {
                removeProperty(propName);
            }
        }


        /**
         * Parallel arrays: propValues must be at least as long as propNames, and entry i of one
         * pairs with entry i of the other.
         */
        private void updateProperties(String[] propNames, String[] propValues)
        {
            for (int i = 0; i < propNames.length; i++)
            {
                updateProperty(propNames[i], propValues[i]);
            }
        }


        /**
         * Sets the related and all-TCProperty flags after storing, but not m_allProperties, so
         * getProperties still goes to the server for its string map.
         */
        private void updateAllTCProperties(TCProperty[] properties)
        {
            storeTCProperties(properties);
            this.m_allRelated = true;
            this.m_allTCProperties = true;
        }


        private void updateTCProperty(TCProperty tcProp)
        {
            storeTCProperties(new TCProperty[] {tcProp});
        }


        /**
         * Drops any cached value first, then records the error, so getProperty and getTCProperty
         * rethrow it instead of answering from a stale value.
         */
        private void updateTCProperty(String propName, TCException te)
        {
            removeProperty(propName);

            synchronized (this.m_propName2Value)
            {
                if (this.m_exceptionMap == null)
                {
                    this.m_exceptionMap = new HashMap(1);
                }

                this.m_exceptionMap.put(propName, te);
            }
        }


        /**
         * Builds a TCProperty from a single string, using it for both data and displayable value.
         * When a TCProperty is already cached, a copy of it is reused so its descriptor carries
         * over; otherwise the descriptor is looked up on the type. A TCException from that lookup
         * is recorded as the property's error, while any other exception is only logged and leaves
         * the cache as it was.
         */
        private void updateTCProperty(final String propName, final String propValue)
        {
            if (propValue == null)
            {
                removeProperty(propName);
            }
            else
            {
                synchronized (this.m_propName2Value)
                {
                    try
                    {
                        Object cachedVal = this.m_propName2Value.get(propName);
                        TCProperty cachedTCProperty = (cachedVal instanceof TCProperty) ? (TCProperty) cachedVal : null;

                        if (cachedTCProperty != null)
                        {
                            TCProperty tcProp = cachedTCProperty.copy();
                            tcProp.setPropertyData(propValue);
                            tcProp.setDisplayableValue(propValue);
                            storeTCProperties(new TCProperty[] {tcProp});
                        }
                        else
                        {
                            TCPropertyDescriptor propDesc = TCComponent.this.getTypeComponent().getPropertyDescriptor(propName);

                            TCProperty tcProp = new TCProperty(TCComponent.this, propDesc, propValue, propValue);

                            storeTCProperties(new TCProperty[] {tcProp});
                        }
                    }
                    catch (TCException e)
                    {
                        if (Debug.isOn("property,getproperty"))
                        {
                            TCComponent.logger.warn("WARNING: Error while attempting to get a cached TC property [" + propName + "] :" + e.getMessage());
                        }

                        updateTCProperty(propName, e);
                    }
                    catch (Exception e)
                    {
                        TCComponent.logger.error(e.getLocalizedMessage(), e);
                    }
                }
            }
        }


        private void updateTCProperties(Collection<TCProperty> properties)
        {
            storeTCProperties(properties.toArray(new TCProperty[properties.size()]));
        }


        /**
         * Looks up the current thread's filter map once. For each property, a class that has a
         * filter set stores only names in that set as TCProperty objects, and the rest fall back
         * to display strings. A class with no set, or no map for the thread, stores everything.
         * Change events compare the new value against whatever was cached before, and every stored
         * name has its recorded error cleared.
         */
        private void storeTCProperties(TCProperty[] properties)
        {
            if (properties == null)
            {
                Logger.getLogger(TCComponent.class).info("Property Array is null");
                return;
            }
            Map<Class<?>, Set<String>> map = (Map) TCComponent.thread2propFilter.get(Thread.currentThread());

            Class<?> previousPropertyComp = null;

            Set<String> filter = null;

            for (TCProperty tcProp : properties)
            {
                String propName = tcProp.getPropertyName();

                // The filter set is fetched again only when the owning component's class changes
                // from the previous element, so a run of properties from one class reuses one
                // lookup.
                if ((previousPropertyComp == null) || (previousPropertyComp != tcProp.getTCComponent().getClass()))
                {

                    previousPropertyComp = tcProp.getTCComponent().getClass();

                    filter = map != null ? (Set) map.get(previousPropertyComp) : null;
                }

                if ((filter == null) || (filter.contains(propName)))
                {
                    Object oldValue = null;

                    synchronized (this.m_propName2Value)
                    {
                        if (this.m_dirtyPropNames != null)
                        {
                            this.m_dirtyPropNames.remove(propName);
                        }
                        oldValue = this.m_propName2Value.put(propName, tcProp);
                    }

                    if (!propName.equals("owning_site"))
                    {
                        if ((oldValue instanceof TCProperty))
                        {
                            TCProperty oldTCProperty = (TCProperty) oldValue;

                            // Raw property data is compared first; any difference fires an event
                            // carrying the old and new data.
                            if (!Utilities.isEqual(tcProp.getPropertyData(), oldTCProperty.getPropertyData()))
                            {

                                TCComponent.this.firePropertyChangeEvent(propName, oldTCProperty.getPropertyData(), tcProp.getPropertyData());
                            }
                            else
                            {
                                // With equal data the displayable lists are compared as well, so a
                                // change in shown text still fires. When either list is null or
                                // empty no event fires here, even if the other list differs.
                                List newDispValue = tcProp.getDisplayableValues();
                                List oldDispValue = oldTCProperty.getDisplayableValues();

                                if ((newDispValue != null) && (oldDispValue != null) && (!newDispValue.isEmpty()) && (!oldDispValue.isEmpty()))
                                {


                                    if (!Utilities.isEqual(newDispValue, oldDispValue))
                                    {


                                        TCComponent.this.firePropertyChangeEvent(propName, oldTCProperty.getPropertyData(), tcProp.getPropertyData());
                                    }
                                }
                            }
                        }
                        else if ((oldValue instanceof String))
                        {
                            // A cached display string is compared with the new property's UIF
                            // string, so moving from string-only to full TCProperty fires only if
                            // the shown text changed.
                            String newValue = tcProp.getUIFValue(false);

                            if (!Utilities.isEqual(newValue, oldValue))
                            {
                                TCComponent.this.firePropertyChangeEvent(propName, oldValue, newValue);
                            }
                        }
                    }
                }
                else
                {
                    // Properties outside the thread's filter are cached only as display strings
                    updateProperty(propName, tcProp.getUIFValue(false));
                }

                // The error is cleared on both branches, filtered or not, because the name now has
                // a value.
                synchronized (this.m_propName2Value)
                {
                    if (this.m_exceptionMap != null)
                    {
                        this.m_exceptionMap.remove(propName);
                    }
                }
            }
        }


        /**
         * Bulk store from a name-to-string map: it replaces any cached TCProperty with its string,
         * fires no change events unlike updateProperty, and stores null map values as they are
         * instead of removing the names. Afterwards getProperties trusts the cache.
         */
        private void updateAllProperties(Map<String, String> propMap)
        {
            synchronized (this.m_propName2Value)
            {
                if (this.m_dirtyPropNames != null)
                {
                    this.m_dirtyPropNames.removeAll(propMap.keySet());
                }
                this.m_propName2Value.putAll(propMap);
            }
            this.m_allProperties = true;
        }


        /**
         * True only when every name has a usable display value. With the cache-failure debug
         * category on, each missing name triggers a rebuild and log of the full sorted list of
         * missing names, so two missing names give two identical warnings; the trailing ", " is
         * cut off before logging.
         */
        private boolean hasProperties(String[] properties)
        {
            boolean containsAll = true;
            for (String propName : properties)
            {
                if (!hasProperty(propName))
                {
                    containsAll = false;

                    if (Debug.isOn("property,getproperty,cache,cachefailures"))
                    {
                        SortedSet<String> notCachedProperties = new TreeSet();
                        for (String c : properties)
                        {
                            if (!hasProperty(c))
                            {
                                notCachedProperties.add(c);
                            }
                        }
                        StringBuilder message = new StringBuilder();
                        message.append(TCComponent.this.getType());
                        message.append(' ');
                        message.append(TCComponent.this.toString());
                        message.append(": The following properties are not cached: ");
                        for (String c : notCachedProperties)
                        {
                            message.append(c);
                            message.append(", ");
                        }
                        if (!notCachedProperties.isEmpty())
                        {
                            message.replace(message.length() - 2, message.length(), "");
                        }
                        TCComponent.logger.warn(message.toString());
                    }
                }
            }

            return containsAll;
        }


        /**
         * Needs a TCProperty for each name; a name cached only as a String counts as missing, and
         * an empty array gives true. The lock is taken per name, so the answer can mix states if
         * another thread writes in between.
         */
        private boolean hasTCProperties(String[] properties)
        {
            for (String propName : properties)
            {
                synchronized (this.m_propName2Value)
                {
                    if (!(this.m_propName2Value.get(propName) instanceof TCProperty))
                    {
                        return false;
                    }
                }
            }
            return true;
        }

        /**
         * A String always counts as cached; a TCProperty counts only when it has displayable
         * values, since one without them carries raw data only. A name mapped to null, which
         * updateAllProperties can store, counts as not cached.
         */
        private boolean hasProperty(String propName)
        {
            synchronized (this.m_propName2Value)
            {
                Object cached = this.m_propName2Value.get(propName);
                if ((cached instanceof String))
                {
                    return true;
                }

                if (((cached instanceof TCProperty)) && (((TCProperty) cached).getDisplayableValues() != null))
                {

                    return true;
                }
            }

            return false;
        }


        /**
         * Collected in a HashSet, so duplicates collapse and the input order is not kept.
         */
        private String[] propertiesNotCached(String[] properties)
        {
            Set<String> notCached = new HashSet(properties.length);

            for (String prop : properties)
            {
                if (!hasProperty(prop))
                {
                    notCached.add(prop);
                }
            }

            return notCached.toArray(new String[notCached.size()]);
        }


        /**
         * A recorded error is thrown before the value is looked at. The return value is null both
         * for a missing name and for an uncached one, so callers use hasProperty to tell the
         * difference. TCProperty text is rendered outside the lock.
         */
        private String getProperty(String propName)
                throws TCException
        {
            Object cached = null;


            synchronized (this.m_propName2Value)
            {
                if (this.m_exceptionMap != null)
                {
                    TCException e = this.m_exceptionMap.get(propName);

                    if (e != null)
                    {
                        throw e;
                    }
                }

                cached = this.m_propName2Value.get(propName);
            }

            if ((cached instanceof TCProperty))
            {
                return ((TCProperty) cached).getUIFValue();
            }

            return (String) cached;
        }


        /**
         * Unlike getProperty, this ignores recorded errors: a failed or missing name simply yields
         * null in its slot, and the result lines up with propNames.
         */
        private String[] getProperties(String[] propNames)
        {
            int nPropNames = propNames.length;
            String[] propValues = new String[nPropNames];

            for (int i = 0; i < nPropNames; i++)
            {
                Object cached = null;

                synchronized (this.m_propName2Value)
                {
                    cached = this.m_propName2Value.get(propNames[i]);
                }

                if ((cached instanceof TCProperty))
                {
                    propValues[i] = ((TCProperty) cached).getUIFValue();
                }
                else
                {
                    propValues[i] = ((String) cached);
                }
            }
            return propValues;
        }


        /**
         * Only names in the value map are visited, so names known only through an error are left
         * out; a name whose getProperty throws is logged and skipped. The nested call takes the
         * same monitor again, which Java's reentrant locks allow.
         */
        private Map<String, String> getProperties()
        {
            Map<String, String> map = new HashMap();

            synchronized (this.m_propName2Value)
            {
                for (String propName : this.m_propName2Value.keySet())
                {
                    try
                    {
                        map.put(propName, getProperty(propName));
                    }
                    catch (TCException e)
                    {
                        TCComponent.logger.error(e.getLocalizedMessage(), e);
                    }
                }
            }

            return Collections.unmodifiableMap(map);
        }


        /**
         * A name cached only as a display String yields null here, the same as a missing name,
         * while a recorded error is thrown.
         */
        private TCProperty getTCProperty(String propName)
                throws TCException
        {
            synchronized (this.m_propName2Value)
            {
                if (this.m_exceptionMap != null)
                {
                    TCException e = this.m_exceptionMap.get(propName);
                    if (e != null)
                    {
                        throw e;
                    }
                }

                Object cached = this.m_propName2Value.get(propName);
                if ((cached instanceof TCProperty))
                {
                    return (TCProperty) cached;
                }
            }
            return null;
        }


        /**
         * Returns null, not an empty array, when no TCProperty is cached.
         */
        private TCProperty[] getTCProperties()
        {
            List<TCProperty> list = new ArrayList();
            synchronized (this.m_propName2Value)
            {
                for (Object cached : this.m_propName2Value.values())
                {
                    if ((cached instanceof TCProperty))
                    {
                        list.add((TCProperty) cached);
                    }
                }
            }
            if (!list.isEmpty())
            {
                return list.toArray(new TCProperty[list.size()]);
            }
            return null;
        }


        /**
         * The result lines up with the input: invalid names, names cached only as strings and
         * names whose stored error is thrown each leave a null slot, and the error is logged at
         * debug level.
         */
        private TCProperty[] getTCProperties(String[] propertyNameList)
        {
            TCProperty[] props = new TCProperty[propertyNameList.length];

            for (int i = 0; i < propertyNameList.length; i++)
            {
                props[i] = null;
                String propName = propertyNameList[i];
                if (TCComponent.this.isValidPropertyName(propName))
                {
                    try
                    {
                        props[i] = getTCProperty(propertyNameList[i]);
                    }
                    catch (Exception e)
                    {
                        TCComponent.logger.debug(e.getLocalizedMessage(), e);
                    }
                }
            }
            return props;
        }


        /**
         * Unlike getTCProperties, the result holds only the properties found, so it does not line
         * up with the input. Valid names with no cached TCProperty are listed in a single info
         * message, and stored errors are logged and skipped.
         */
        private TCProperty[] getRelates(String[] propertyNameList)
        {
            List<TCProperty> list = new ArrayList();
            StringBuilder missing = new StringBuilder();
            for (String propName : propertyNameList)
            {
                if (TCComponent.this.isValidPropertyName(propName))
                {
                    try
                    {
                        TCProperty tcProp = getTCProperty(propName);
                        if (tcProp != null)
                        {
                            list.add(tcProp);
                        }
                        else
                        {
                            missing.append("\n").append(propName);
                        }
                    }
                    catch (TCException e)
                    {
                        TCComponent.logger.info(e.getLocalizedMessage(), e);
                    }
                }
            }
            if (missing.length() > 0)
            {
                TCComponent.logger.info("The " + TCComponent.this.m_componentType.getDisplayTypeName() + " [" + TCComponent.this + "]" + " missing the following properties:" + missing.toString());
            }

            return list.toArray(new TCProperty[list.size()]);
        }

        /**
         * Picks the cached TCProperties that have both data and a descriptor whose type code is
         * one of 9, 10, 11, 13 or 14, the same codes updateRelatedProperties asks the server for.
         * Returns null when none match.
         */
        private TCProperty[] getAllRelates()
        {
            List<TCProperty> list = new ArrayList();
            synchronized (this.m_propName2Value)
            {
                for (Object cached : this.m_propName2Value.values())
                {
                    if ((cached instanceof TCProperty))
                    {
                        TCProperty tcProp = (TCProperty) cached;
                        if ((tcProp.getPropertyData() != null) && (tcProp.getPropertyDescriptor() != null))
                        {


                            int propType = tcProp.getPropertyDescriptor().getType();
                            if ((propType == 14) || (propType == 13) || (propType == 9) || (propType == 10) || (propType == 11))
                            {
                                list.add(tcProp);
                            }
                        }
                    }
                }
            }
            if (!list.isEmpty())
            {
                return list.toArray(new TCProperty[list.size()]);
            }
            return null;
        }


        /**
         * The flags are reset before taking the lock, then the value map, error map and dirty set
         * are all emptied or dropped.
         */
        private void clear()
        {
            this.m_allProperties = false;
            this.m_allTCProperties = false;
            this.m_allRelated = false;
            synchronized (this.m_propName2Value)
            {
                this.m_propName2Value.clear();
                if (this.m_exceptionMap != null)
                {
                    this.m_exceptionMap.clear();
                }
                this.m_exceptionMap = null;
                this.m_dirtyPropNames = null;
            }
        }


        private boolean hasAllProperties()
        {
            return this.m_allProperties;
        }


        private boolean hasAllTCProperties()
        {
            return this.m_allTCProperties;
        }


        private boolean hasAllRelated()
        {
            return this.m_allRelated;
        }


        private void setAllRelated(boolean all)
        {
            this.m_allRelated = all;
        }
    }


    /**
     * Zero-length and shared; passed to the type to mean no context names.
     */
    protected static final String[] EMPTY_STRING_ARRAY = new String[0];

    private static final Logger logger = Logger.getLogger(TCComponent.class);

    /**
     * requireUpdate compares uids against this by reference, which amounts to a null check.
     */
    public static final String NULLUID = null;


    /**
     * Values for the record argument of the whereUsed methods.
     */
    public static final short WHERE_USED_ALL = 0;

    public static final short WHERE_USED_PRECISE = 1;


    public static final short WHERE_USED_CONFIGURED = 2;

    /**
     * Shared by every component: read on the first getRelatedList call from the registry key
     * cacheRelated, defaulting to YES. Any value other than YES, ignoring case, sends all related
     * lookups straight to the type.
     */
    public static String cacheRelated = null;

    private String m_uid;

    private String m_objectString;

    /**
     * Type objects get no cache. The instanceof test sees the runtime class even while the
     * superclass part is being built, so subclasses of TCComponentType are covered too; methods
     * that null-check this field take their non-cache path for them.
     */
    private final IC_PropertyCache m_propertyCache = ((this instanceof TCComponentType) ? null : new IC_PropertyCache());


    /**
     * Property name to the uid of its attached LOV. Created lazily by getLOV and emptied by
     * clearCache, clearDirtyCache and shutdown. A key that maps to a null or empty uid still
     * counts as looked up, so getLOV answers null without asking again.
     */
    private Map<String, String> m_propertytoLOV;


    private TCComponentType m_componentType;


    /**
     * Null means the child list is not loaded. clearChildrenCache sets it back to null, while
     * m_previousChildren keeps the last loaded list so getPreviousChildren can still answer.
     */
    private TCComponentContextList m_children;


    private TCComponentContextList m_previousChildren;

    /**
     * Turned off in initialize for types that TCComponentDisableRelatedCacheService reports; then
     * related lookups go to the type instead of the property cache.
     */
    private boolean m_cacheRelatedByComponent = true;

    private Object m_clientObject;

    private static final String[] privileges = {"READ"};

    private static final String KEY_TEXT_SERVER_TRUE_LABEL = "gk_logical_true_label";

    /**
     * Localized true label, fetched once from the text service by getLogicalProperty and then
     * shared by every component.
     */
    private static String VALUE_TEXT_SERVER_TRUE_LABEL = null;

    /**
     * Set once per JVM by initHebrewSupport from the first session passed in. DASH and SLASH stay
     * null unless the left-to-right preference is on and the separator preferences are non-empty.
     */
    private static boolean m_init = false;
    private static boolean HEBREW_LEFT_TO_RIGHT = false;
    private static String DASH;
    private static String SLASH;

    /**
     * Defaults to the uid through setUid and can be replaced by updateVersion; compared by
     * hasSameObjectID.
     */
    private String m_objectID;
    /**
     * An empty value means no parameter, and hasSameCParam then answers false.
     */
    private String m_cParamID = "";
    private boolean m_isHistorical = false;
    private boolean m_isObsolete = false;
    /**
     * Keyed by thread, so each thread sees only its own filters. The synchronized wrapper guards
     * the outer map; each inner map is reached only through its own thread. An entry stays until
     * that thread calls setTCPropertyFilter with a null argument.
     */
    private static final Map<Thread, Map<Class<?>, Set<String>>> thread2propFilter = Collections.synchronizedMap(new HashMap());


    @Override
    public String getType()
    {
        if (this.m_componentType == null)
        {
            return null;
        }

        return this.m_componentType.getTypeName();
    }


    /**
     * False only when the value map is empty, which includes the case where only errors are
     * recorded.
     */
    protected boolean hasPropertyCache()
    {
        synchronized (this.m_propertyCache.m_propName2Value)
        {
            if ((this.m_propertyCache.m_propName2Value != null) && (this.m_propertyCache.m_propName2Value.isEmpty()))
            {
                return false;
            }
        }
        return true;
    }


    public String getDisplayType()
    {
        if (this.m_componentType == null)
        {
            return null;
        }

        return this.m_componentType.getDisplayTypeName();
    }


    public String getSubType()
            throws TCException
    {
        return getType();
    }


    /**
     * Falls back to the type name when there is no type or the type has no class name.
     */
    @Deprecated
    public String getClassType()
            throws TCException
    {
        String className = this.m_componentType != null ? this.m_componentType.getTCClassName() : null;


        if (className == null)
        {


            className = getType();
        }

        return className;
    }


    public String getServerEncodingName()
    {
        return this.m_componentType.getServerEncodingName();
    }


    /**
     * When a full string load has happened the answer is rebuilt from the cache, as an
     * unmodifiable map; otherwise the server map is fetched, stored with updateAllProperties and
     * returned as received.
     */
    @Override
    public Map<String, String> getProperties()
            throws TCException
    {
        if (Debug.isOn("property,getProperties"))
        {

            logger.info(new StringBuilder().append("Getting All Properties for TCComponent [").append(this.m_uid).append(']').toString());
        }


        Map<String, String> properties = null;

        if (this.m_propertyCache.hasAllProperties())
        {

            properties = this.m_propertyCache.getProperties();
        }
        else
        {

            properties = this.m_componentType.getProperties(this);


            this.m_propertyCache.updateAllProperties(properties);
        }

        if (Debug.isOn("property,getproperty"))
        {

            logger.info(new StringBuilder().append("Getting all properties for  ").append(getClass().getName()).append(" object ").append(this.m_uid).toString());
        }

        return properties;
    }


    /**
     * Only valid names that are not yet cached are requested, in one type call. That call's return
     * value is not used: all values are then read back from the cache, so names that are invalid
     * or still not cached come out null before the final swap. For a type object, which has no
     * cache, nothing is fetched.
     */
    @Override
    public String[] getProperties(String[] propNames)
            throws TCException
    {
        if (propNames == null)
        {
            throw new IllegalArgumentException();
        }

        if (Debug.isOn("property,getProperty"))
        {

            StringBuilder m = new StringBuilder();
            for (String c : propNames)
            {
                m.append('[').append(c).append(']');
            }


            logger.info(new StringBuilder().append("Getting properties [").append(m).append("] for TCComponent [").append(this.m_uid).append(']').toString());
        }

        String[] values = new String[propNames.length];

        if (this.m_propertyCache != null)
        {
            String[] validPropNames = this.m_componentType.getValidPropertyNames(propNames);


            List<String> ungetValues = new ArrayList();
            for (String c : validPropNames)
            {
                if (!this.m_propertyCache.hasProperty(c))
                {
                    ungetValues.add(c);
                }
            }
            if (!ungetValues.isEmpty())
            {
                this.m_componentType.getProperties(this, ungetValues.toArray(new String[ungetValues.size()]));
            }


            // Reads the original names, not only the valid ones, so the result lines up with
            // propNames.
            values = this.m_propertyCache.getProperties(propNames);
        }

        return StringHelper.swap(values, null, "");
    }


    /**
     * Both arrays are filled in one pass over entrySet, so names[i] and values[i] always come from
     * the same entry, in the map's iteration order.
     */
    public void setProperties(Map<String, String> properties)
            throws TCException
    {
        int size = properties.size();
        String[] names = new String[size];
        String[] values = new String[size];
        int index = 0;
        for (Map.Entry<String, String> entry : properties.entrySet())
        {
            names[index] = entry.getKey();
            values[index] = entry.getValue();
            index++;
        }
        setProperties(names, values);
    }


    /**
     * The server call comes first, so the debug log appears only if it succeeded.
     */
    public void setProperties(String[] propNames, String[] propValues)
            throws TCException
    {
        this.m_componentType.setProperties(this, propNames, propValues);

        if (Debug.isOn("property,setproperty"))
        {

            StringBuilder m = new StringBuilder();
            for (String c : propNames)
            {
                m.append('[').append(c).append(']');
            }


            logger.info(new StringBuilder().append("Setting properties [").append(m).append("] for TCComponent [").append(this.m_uid).append(']').toString());
        }
    }


    /**
     * An invalid property name is ignored without an error. A valid one is sent as a one-entry
     * request map for this component.
     */
    public void setPropertyAndDetectOverwrite(String propertyName, String[] objectUIDs, String[] originalVersions)
            throws TCException
    {
        if (isValidPropertyName(propertyName))
        {
            PropertyDetectOverwriteModel overwriteRequest = new PropertyDetectOverwriteModel(propertyName, objectUIDs, originalVersions);
            Map<TCComponent, List<PropertyDetectOverwriteModel>> requestToStore = new HashMap();
            List<PropertyDetectOverwriteModel> propList = new ArrayList(1);
            propList.add(overwriteRequest);
            requestToStore.put(this, propList);
            TCComponentType.setPropertiesAndDetectOverwrite(requestToStore, true);
        }
    }


    public void setPropertiesAndDetectOverwrite(List<PropertyDetectOverwriteModel> propOverwriteList)
            throws TCException
    {
        Map<TCComponent, List<PropertyDetectOverwriteModel>> requestToStore = new HashMap();

        requestToStore.put(this, propOverwriteList);

        TCComponentType.setPropertiesAndDetectOverwrite(requestToStore, true);
    }


    /**
     * Compares against the cached display value only, so a name not cached reads as null and any
     * non-null value is sent, while null is not sent. For example, a cached "A" with "A" requested
     * makes no server call. A recorded fetch error is thrown by the cache read before any write is
     * tried.
     */
    public void setProperty(String propName, String propValue)
            throws TCException
    {
        if (this.m_componentType.isValidPropertyName(propName))
        {


            String currentValue = this.m_propertyCache.getProperty(propName);
            if (((currentValue == null) && (propValue != null)) || ((currentValue != null) && (!currentValue.equals(propValue))))
            {
                this.m_componentType.setProperty(this, propName, propValue);
            }
        }
        else
        {

            throw handleException(Registry.getRegistry(this).getStringWithSubstitution("invalidPropertyName", propName));
        }
    }


    /**
     * lock refreshes with mode 1 and unlock with mode 0, the same mode refresh() uses.
     */
    @Deprecated
    public void lock()
            throws TCException
    {
        refresh(1);
    }


    @Deprecated
    public void unlock()
            throws TCException
    {
        refresh(0);
    }


    @Deprecated
    public void save()
            throws TCException
    {
        this.m_componentType.save(this);
    }


    /**
     * The is_modifiable property wins when the type defines it; the type's own check is used only
     * otherwise.
     */
    public boolean okToModify()
            throws TCException
    {
        if (isValidPropertyName("is_modifiable"))
        {
            return getTCProperty("is_modifiable").getLogicalValue();
        }


        return this.m_componentType.okToModify(this);
    }


    /**
     * False for an invalid name, a missing property or a fetch error; the error is logged, not
     * thrown.
     */
    public boolean okToCheckout()
    {
        if (isValidPropertyName("fnd0IsCheckoutable"))
        {
            try
            {
                TCProperty prop = getTCProperty("fnd0IsCheckoutable");
                if (prop == null)
                {
                    return false;
                }

                return prop.getLogicalValue();
            }
            catch (TCException e)
            {
                logger.error(e.getLocalizedMessage(), e);

                return false;
            }
        }
        return false;
    }


    public boolean isValidUid()
            throws TCException
    {
        return this.m_componentType.isValidUid(this);
    }


    public boolean isValid()
            throws TCException
    {
        return this.m_componentType.isValid(this);
    }


    public boolean isSuitableForOpenAs()
            throws TCException
    {
        return true;
    }


    /**
     * On the UI thread, where Display.getCurrent is non-null, an uncached checked_out answers
     * false at once instead of calling the server; the info log appears only for loaded
     * components. Otherwise any non-blank checked_out value counts as checked out.
     */
    public boolean isCheckedOut()
    {
        try
        {
            if (!isValidPropertyName("checked_out"))
            {
                return false;
            }

            if ((!hasPropertyCached("checked_out")) && (Display.getCurrent() != null))
            {
                if (isLoaded())
                {
                    logger.info("Attempting to call server from UI thread. Assuming not checked out.");
                }


                return false;
            }

            String checked_out = getProperty("checked_out");
            if ((checked_out != null) && (!checked_out.trim().isEmpty()))
            {
                return true;
            }

            return false;
        }
        catch (TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
        return false;
    }


    public void remove(String relationName, TCComponent targetComponent)
            throws TCException
    {
        this.m_componentType.remove(this, relationName, targetComponent);
    }


    public void remove(String relationName, TCComponent[] targetComponents)
            throws TCException
    {
        remove(relationName, targetComponents, true);
    }


    public void remove(String relationName, TCComponent[] targetComponents, boolean shallow)
            throws TCException
    {
        this.m_componentType.remove(this, relationName, targetComponents, shallow);
    }


    public void remove(String relationName, List targetComponents)
            throws TCException
    {
        remove(relationName, targetComponents, true);
    }


    /**
     * Each element is cast to TCComponent, so a list holding anything else fails with
     * ClassCastException before the server is called. A null list does nothing.
     */
    public void remove(String relationName, List targetComponents, boolean shallow)
            throws TCException
    {
        if (targetComponents == null)
        {
            return;
        }
        TCComponent[] objs = new TCComponent[targetComponents.size()];
        for (int i = 0; i < targetComponents.size(); i++)
        {
            objs[i] = ((TCComponent) targetComponents.get(i));
        }

        this.m_componentType.remove(this, relationName, objs, shallow);
    }


    /**
     * Removes this component from targetComponent, the parent, under relation propName, then
     * refreshes dependents of the parent. Those dependents are read before the removal call:
     * global task attachments when the relation is parent_process, item revisions when it is
     * altid_list. After the removal each attachment is refreshed and fires a change event, and
     * each revision's child called Alternate IDs, a pseudo-folder, is refreshed.
     */
    public void removeAndDestroy(String propName, TCComponent targetComponent)
            throws TCException
    {
        if (Debug.isOn("tccomponent,cache,kernel,delete"))
        {

            logger.info(new StringBuilder().append("removeAndDestroy() [").append(this).append("], ").append(getClass().getName()).append(" object uid ").append(getUid()).append(", type [").append(getType()).append("] from parent [").append(targetComponent).append("], context [").append(propName).append(']').toString());
        }


        TCComponent[] task_attachments = null;
        try
        {
            if (((targetComponent instanceof TCComponentTask)) && (propName != null) && (propName.trim().equals("parent_process")))
            {


                task_attachments = ((TCComponentTask) targetComponent).getAttachments(TCAttachmentScope.GLOBAL, 1);
            }


            if (((targetComponent instanceof TCComponentItem)) && (propName != null) && (propName.trim().equals("altid_list")))
            {


                task_attachments = ((TCComponentItem) targetComponent).getRelatedComponents("revision_list");
            }
        }
        catch (TCException tce)
        {
            throw tce;
        }

        TCComponent tcComponent = null;

        this.m_componentType.removeAndDestroy(targetComponent, propName, this);


        Object tcComponentPseudoFolder = null;
        AIFComponentContext[] pfComponents = null;
        int k = 0;

        for (; (task_attachments != null) && (k < task_attachments.length); k++)
        {
            tcComponent = task_attachments[k];
            if ((tcComponent != null) && (propName.trim().equals("parent_process")))
            {
                tcComponent.refresh();
                tcComponent.fireComponentChangeEvent();
            }


            if ((propName != null) && (propName.trim().equals("altid_list")))
            {
                pfComponents = tcComponent.getChildren();
                for (int j = 0; (pfComponents != null) && (j < pfComponents.length); j++)
                {
                    if (pfComponents[j].getComponent().toString().equalsIgnoreCase("Alternate IDs"))
                    {
                        tcComponentPseudoFolder = (TCComponentPseudoFolder) pfComponents[j].getComponent();
                        ((TCComponentPseudoFolder) tcComponentPseudoFolder).refresh();
                    }
                }
            }
        }
    }


    public void add(String relName, TCComponent fndObject)
            throws TCException
    {
        add(relName, fndObject, true);
    }


    /**
     * The two-argument add passes true for removeExisting; the type decides what that does.
     */
    public void add(String relName, TCComponent fndObject, boolean removeExisting)
            throws TCException
    {
        this.m_componentType.add(this, relName, fndObject, removeExisting);
    }


    public void add(String relName, TCComponent[] fndObjects)
            throws TCException
    {
        this.m_componentType.add(this, relName, fndObjects);
    }


    public void add(String relName, List objects)
            throws TCException
    {
        if (objects == null)
        {
            return;
        }
        TCComponent[] objs = new TCComponent[objects.size()];
        for (int i = 0; i < objects.size(); i++)
        {
            objs[i] = ((TCComponent) objects.get(i));
        }

        this.m_componentType.add(this, relName, objs);
    }


    public void add(String relName, TCComponent fndObject, int pos)
            throws TCException
    {
        this.m_componentType.add(this, relName, fndObject, pos);
    }


    public void add(String relName, TCComponent[] fndObjects, int pos)
            throws TCException
    {
        this.m_componentType.add(this, relName, fndObjects, pos);
    }


    public void add(String relName, List<? extends TCComponent> objects, int pos)
            throws TCException
    {
        if (objects == null)
        {
            return;
        }

        TCComponent[] objs = new TCComponent[objects.size()];
        objs = objects.toArray(objs);

        this.m_componentType.add(this, relName, objs, pos);
    }


    protected void insertRelated(String relName, TCComponent[] objects, int pos)
            throws TCException
    {
        this.m_componentType.insertRelated(this, relName, objects, pos);
    }


    public void insertRelated(String relName, List<? extends TCComponent> objects, int pos)
            throws TCException
    {
        if (objects == null)
        {
            return;
        }

        TCComponent[] objs = new TCComponent[objects.size()];
        objs = objects.toArray(objs);

        this.m_componentType.insertRelated(this, relName, objs, pos);
    }


    /**
     * Returns a map from source uid to the error for that object, which pasteOperation uses to
     * decide which sources to cut.
     */
    private Map<String, TCException> insertRelatedChunk(String relName, TCComponent[] objects, int pos)
            throws TCException
    {
        return this.m_componentType.insertRelatedChunk(this, relName, objects, pos);
    }


    public void setRelated(String relName, TCComponent[] objects)
            throws TCException
    {
        this.m_componentType.setRelated(this, relName, objects);
    }


    public void changeRelation(String relation, String keepRelation, TCComponent[] deleteRelatedComps)
            throws TCException
    {
        this.m_componentType.changeRelation(this, relation, keepRelation, deleteRelatedComps, true);
    }


    /**
     * Always refreshes with mode 0.
     */
    public final void refresh()
            throws TCException
    {
        refresh(0);
    }


    protected void refresh(int mode)
            throws TCException
    {
        if (this.m_componentType != null)
        {
            this.m_componentType.refresh(this, mode);
        }
    }


    /**
     * Cut and paste hooks do nothing here; pasteOperation calls processPendingCut on each source
     * after adding it.
     */
    public void setPendingCut(boolean value)
            throws TCException
    {
    }


    public boolean getPendingCut()
            throws TCException
    {
        return false;
    }


    public void processPendingCut()
            throws TCException
    {
    }


    public void delete()
            throws TCException
    {
        this.m_componentType.delete(this);
    }


    /**
     * Opens a dirty pass before a reload; clearDirtyCache afterwards evicts the names the reload
     * did not send. With the property policy disabled no pass opens, so clearDirtyCache evicts
     * nothing from the property cache.
     */
    void markCacheDirty()
    {
        IPropertyPolicyService policyService = OSGIUtil.getService(KernelPlugin.getDefault(), IPropertyPolicyService.class);

        if ((this.m_propertyCache != null) && (!policyService.isPropertyPolicyDisabled()))
        {
            this.m_propertyCache.markDirty();
        }
    }


    /**
     * Besides evicting dirty names it always empties the LOV map and the children cache; with
     * fireEvent it announces a child-count change for the whole component under the _update_all_
     * context.
     */
    void clearDirtyCache(boolean fireEvent)
    {
        if (this.m_propertyCache != null)
        {
            this.m_propertyCache.clearDirty();
        }
        if (this.m_propertytoLOV != null)
        {
            synchronized (this.m_propertytoLOV)
            {
                this.m_propertytoLOV.clear();
            }
        }

        clearChildrenCache();

        if (fireEvent)
        {
            fireChildCountChange("_update_all_");
        }
    }


    /**
     * Empties the property cache including completeness flags and errors, the LOV map and the
     * children list; the object string and previous children are kept.
     */
    public void clearCache()
    {
        if (this.m_propertyCache != null)
        {
            this.m_propertyCache.clear();
        }
        if (this.m_propertytoLOV != null)
        {
            synchronized (this.m_propertytoLOV)
            {
                this.m_propertytoLOV.clear();
            }
        }

        clearChildrenCache();

        if (Debug.isOn("cache,kernel"))
        {

            logger.info(new StringBuilder().append("Cleared all cache for ").append(getClass().getName()).append(" object uid ").append(getUid()).append(", type [").append(getType()).append(']').toString());
        }
    }


    /**
     * A null, empty or _update_all_ name clears everything; any other name drops only that entry
     * and its error.
     */
    public void clearCache(String propName)
    {
        if ((propName == null) || (propName.isEmpty()) || (propName.equals("_update_all_")))
        {

            clearCache();
        }
        else
        {
            this.m_propertyCache.removeProperty(propName);
            if (Debug.isOn("cache,kernel"))
            {
                logger.info(new StringBuilder().append("Cleared cache for ").append(getClass().getName()).append(" object uid ").append(getUid()).append(", type [").append(getType()).append("], context [").append(propName).append(']').toString());
            }
        }
    }


    public void changeOwner(TCComponentUser owner, TCComponentGroup group)
            throws TCException
    {
        DataManagement.ObjectOwner obOwner = new DataManagement.ObjectOwner();
        obOwner.object = this;
        obOwner.owner = owner;
        obOwner.group = group;

        DataManagement.ObjectOwner[] ownerList =
                {obOwner};

        SoaUtil.checkPartialErrors(DataManagementService.getService(getSession().getSoaConnection()).changeOwnership(ownerList));
    }


    /**
     * If any entry is null, empty or _update_all_, the whole cache is cleared and the rest of the
     * array is ignored; otherwise each named entry is dropped. A null array does nothing.
     */
    public void clearCache(String[] propNames)
    {
        if (propNames != null)
        {

            for (String c : propNames)
            {
                if ((c == null) || (c.isEmpty()) || (c.equals("_update_all_")))
                {

                    clearCache();
                    return;
                }
            }
            if (this.m_propertyCache != null)
            {
                for (String c : propNames)
                {
                    this.m_propertyCache.removeProperty(c);
                }
            }
            if (Debug.isOn("cache,kernel"))
            {

                StringBuilder s = new StringBuilder();
                for (String c : propNames)
                {
                    s.append(",").append(c);
                }


                logger.info(new StringBuilder().append("Cleared cache for ").append(getClass().getName()).append(" object uid ").append(getUid()).append(", type [").append(getType()).append("], contexts [").append(s).append(']').toString());
            }
        }
    }


    /**
     * Recurses only into pseudo-folder children; other children keep their own caches.
     * m_previousChildren is left as it was.
     */
    public void clearChildrenCache()
    {
        if (this.m_children != null)
        {
            for (TCComponent comp : this.m_children.toTCComponentArray())
            {
                if ((comp instanceof TCComponentPseudoFolder))
                {
                    comp.clearChildrenCache();
                }
            }
        }
        this.m_children = null;
    }


    public TCComponent copyRecursively(TCComponentBOMWindow bomWindow, String copyId, String copyPrefix, String copySuffix)
            throws TCException
    {
        return this.m_componentType.copyRecursively(this, bomWindow, copyId, copyPrefix, copySuffix);
    }


    /**
     * Shows the property named by getToStringProperty. If the fetch throws, the error is logged
     * and null is returned; with no type, as after shutdown, Object.toString is used.
     */
    @Override
    public String toString()
    {
        String propName = getToStringProperty();

        String value = null;

        if ((propName != null) && (this.m_componentType != null))
        {
            try
            {
                value = getProperty(propName);
            }
            catch (TCException ex)
            {
                logger.error(ex.getLocalizedMessage(), ex);
            }
        }
        else
        {
            if (Debug.isOn("tostring"))
            {

                logger.warn(new StringBuilder().append("WARNING: private variable [toStringProperty] not set for TCComponent ").append(getUid()).append(", type [").append(getType()).append(']').toString());
            }


            value = super.toString();
        }


        return value;
    }


    public String toDisplayString()
    {
        return toString();
    }


    /**
     * Uses the raw property value's toString instead of its display text, and an empty string when
     * the property is not there.
     */
    public String toInternalString()
    {
        String propName = getToStringProperty();

        String value = null;

        if (propName != null)
        {
            try
            {
                TCProperty prop = getTCProperty(propName);
                if (prop != null)
                {
                    Object obj = prop.getPropertyValue();
                    value = obj.toString();
                }
                else
                {
                    value = "";
                }
            }
            catch (TCException e)
            {
                logger.error(e.getLocalizedMessage(), e);
            }
        }
        else
        {
            if (Debug.isOn("tostring"))
            {

                logger.warn(new StringBuilder().append("WARNING: private variable [toStringProperty] not set for TCComponent ").append(getUid()).append(", type [").append(getType()).append("]").toString());
            }


            value = super.toString();
        }


        return value;
    }


    /**
     * Doubles each ampersand, because SWT labels treat a single one as a mnemonic marker; for
     * example "A&B" becomes "A&&B".
     */
    public String toStringLabel()
    {
        return toString().replace("&", "&&");
    }


    /**
     * Kept in a field once fetched and not dropped by clearCache; a failed fetch leaves it null,
     * so the next call tries again.
     */
    @Override
    public String getObjectString()
    {
        if (this.m_objectString == null)
        {
            try
            {
                this.m_objectString = getSession().componentToString(this);
            }
            catch (TCException e)
            {
                logger.error(e.getLocalizedMessage(), e);
            }
        }

        return this.m_objectString;
    }


    @Deprecated
    public TCClass getTCClass()
            throws TCException
    {
        return this.m_componentType.getTCClass();
    }


    public String getDefaultPasteRelation()
            throws TCException
    {
        return this.m_componentType.getDefaultPasteRelation();
    }


    /**
     * Only TCComponent sources are offered to the type; a null or empty answer, or a
     * non-TCComponent source, falls back to the default paste relation.
     */
    public String getPreferredPasteRelation(InterfaceAIFComponent srcObj)
            throws TCException
    {
        String pasteRel = null;

        if ((srcObj instanceof TCComponent))
        {
            TCComponent comp = ((TCComponent) srcObj).getUnderlyingComponent();
            pasteRel = this.m_componentType.getPreferredPasteRelation(comp);
        }

        if ((pasteRel == null) || (pasteRel.isEmpty()))
        {
            pasteRel = getDefaultPasteRelation();
        }

        return pasteRel;
    }


    /**
     * The result lines up with srcObjs; entries that are not TCComponent are passed to the type as
     * null.
     */
    public String[] getPreferredPasteRelation(InterfaceAIFComponent[] srcObjs)
            throws TCException
    {
        TCComponent[] comps = new TCComponent[srcObjs.length];
        for (int i = 0; i < srcObjs.length; i++)
        {
            if ((srcObjs[i] instanceof TCComponent))
            {
                comps[i] = ((TCComponent) srcObjs[i]).getUnderlyingComponent();
            }
            else
            {
                comps[i] = null;
            }
        }
        return this.m_componentType.getPreferredPasteRelation(comps);
    }

    /**
     * Keeps only relations that are expandable for every source type. The first output with paste
     * info seeds the list and later ones intersect it with retainAll, while outputs with no info
     * are skipped rather than intersected. For example, types giving [x, y] and [y, z] leave [y].
     * Which output seeds, and so the order, follows the map's iteration order.
     */
    public List<TCPropertyDescriptor> getExpandablePasteRelations(String[] srcObjTypes)
            throws TCException
    {
        List<TCPropertyDescriptor> resultList = new ArrayList();
        boolean seeded = false;
        Map<ModelObject, com.teamcenter.services.loose.core._2013_05.DataManagement.GetPasteRelationsOutput> pasteRelationsOutput = getPasteRelationsOutput(srcObjTypes);


        for (com.teamcenter.services.loose.core._2013_05.DataManagement.GetPasteRelationsOutput getPasteRelationsOutputItem : pasteRelationsOutput.values())
        {
            com.teamcenter.services.loose.core._2013_05.DataManagement.PasteRelationsInfo[] pasteRelationsInfoList = getPasteRelationsOutputItem.pasteRelationsInfo;
            if (pasteRelationsInfoList.length == 0)
            {
                continue;
            }

            // Moves the preferred relation to the front of the response array in place, so it
            // comes first in the seeded list.
            com.teamcenter.services.loose.core._2013_05.DataManagement.PasteRelationsInfo temp = pasteRelationsInfoList[getPasteRelationsOutputItem.indexOfPreferred];
            pasteRelationsInfoList[getPasteRelationsOutputItem.indexOfPreferred] = pasteRelationsInfoList[0];
            pasteRelationsInfoList[0] = temp;

            List<String> expandablePasteRelations = new ArrayList(pasteRelationsInfoList.length);
            for (com.teamcenter.services.loose.core._2013_05.DataManagement.PasteRelationsInfo pasteRelationsInfoItem : pasteRelationsInfoList)
            {
                if (pasteRelationsInfoItem.isExpandable)
                {
                    expandablePasteRelations.add(pasteRelationsInfoItem.pasteRelationName);
                }
            }
            String[] expRelsinfo = expandablePasteRelations.toArray(new String[expandablePasteRelations.size()]);

            TCPropertyDescriptor[] pasteRelationsDescriptors = this.m_componentType.getPropertyDescriptors(expRelsinfo);

            if (!seeded)
            {
                seeded = true;
                resultList.addAll(Arrays.asList(pasteRelationsDescriptors));
            }
            else
            {
                resultList.retainAll(Arrays.asList(pasteRelationsDescriptors));
            }

        }

        return resultList;
    }

    /**
     * Sends one request per child type, each with this component as parent and client ids "0", "1"
     * and so on in input order. Partial errors are checked before the map is read, and a null map
     * becomes an empty one so the caller's loop simply runs no times.
     */
    private Map<ModelObject, com.teamcenter.services.loose.core._2013_05.DataManagement.GetPasteRelationsOutput> getPasteRelationsOutput(String[] srcObjTypes)
            throws TCException
    {
        DataManagementService service = DataManagementService.getService(getSession().getSoaConnection());
        com.teamcenter.services.loose.core._2013_05.DataManagement.GetPasteRelationsResponse pasteRelateionsResp = null;
        List<com.teamcenter.services.loose.core._2013_05.DataManagement.GetPasteRelationsInputData> objectsToInput = new ArrayList<>();
        int cid = 0;
        for (String childType : srcObjTypes)
        {
            com.teamcenter.services.loose.core._2013_05.DataManagement.GetPasteRelationsInputData inputData = new com.teamcenter.services.loose.core._2013_05.DataManagement.GetPasteRelationsInputData();
            inputData.clientId = Integer.toString(cid++);
            inputData.obj = this;
            inputData.childTypeName = childType;
            objectsToInput.add(inputData);
        }

        pasteRelateionsResp = service.getPasteRelations(objectsToInput.toArray(new com.teamcenter.services.loose.core._2013_05.DataManagement.GetPasteRelationsInputData[]{}));

        SoaUtil.checkPartialErrors(pasteRelateionsResp.serviceData);

        Map<ModelObject, com.teamcenter.services.loose.core._2013_05.DataManagement.GetPasteRelationsOutput> resultMap = pasteRelateionsResp.outputMap;

        if (resultMap == null)
        {
            resultMap = Collections.emptyMap();
        }

        return resultMap;
    }


    public TCPropertyDescriptor[] getPasteRelations()
            throws TCException
    {
        return this.m_componentType.getPasteRelations();
    }


    public TCPropertyDescriptor[] getExtendedPasteRelations(int flags)
            throws TCException
    {
        return this.m_componentType.getExtendedPasteRelations(this, flags);
    }


    /**
     * Names come back in the same order as the type's paste relation descriptors.
     */
    public String[] getPasteRelationNames()
            throws TCException
    {
        TCPropertyDescriptor[] tds = this.m_componentType.getPasteRelations();
        String[] names = new String[tds.length];
        for (int i = 0; i < tds.length; i++)
        {
            names[i] = tds[i].getName();
        }
        return names;
    }


    public TCComponent getUnderlyingComponent()
            throws TCException
    {
        return this;
    }


    public TCComponent getComponentForPropertyRendering()
            throws TCException
    {
        return getUnderlyingComponent();
    }


    public void print()
            throws Exception
    {
        this.m_componentType.print(this);
    }


    public void print(String printer)
            throws Exception
    {
        this.m_componentType.print(this, printer, true);
    }


    public void printToFile(String fileType)
            throws Exception
    {
        this.m_componentType.printToFile(this, fileType);
    }


    public void printComponent()
    {
    }


    public TCComponentProcess getCurrentJob()
            throws Exception
    {
        return this.m_componentType.getCurrentJob(this);
    }


    @Override
    public String getWebURL()
            throws Exception
    {
        return getSession().createComponentURL(this);
    }


    @Override
    public String getUid()
    {
        return this.m_uid;
    }


    /**
     * A null uid fails the Eclipse assertion. Setting the uid also resets the object id to it,
     * dropping any value from updateVersion.
     */
    protected void setUid(String uid)
    {
        Assert.isNotNull(uid);
        this.m_uid = uid;

        this.m_objectID = this.m_uid;
    }


    public String getToStringProperty()
    {
        return "object_string";
    }


    public TCComponentManager getComponentManager()
    {
        if (this.m_componentType != null)
        {
            return this.m_componentType.getComponentManager();
        }

        return null;
    }


    /**
     * Unlike the other overloads, this passes true as a second argument to fireAIFComponentEvent.
     * Every fire method needs a component manager, which is gone once the type is null after
     * shutdown.
     */
    public void firePropertyChangeEvent(String propName)
    {
        getComponentManager().fireAIFComponentEvent(new AIFComponentPropertyChangeEvent(this, propName), true);
    }


    public void firePropertyChangeEvent(String propName, Object oldValue, Object newValue)
    {
        getComponentManager().fireAIFComponentEvent(new AIFComponentPropertyChangeEvent(this, propName, oldValue, newValue));
    }


    public void firePropertyChangeEvent(String[] propNames)
    {
        getComponentManager().fireAIFComponentEvent(new AIFComponentPropertyChangeEvent(this, propNames));
    }


    public void firePropertyChangeEventRT(String[] propNames, boolean isInternalEvent)
    {
        getComponentManager().fireAIFComponentEvent(new AIFComponentPropertyChangeEvent(this, propNames, isInternalEvent));
    }


    public void fireInputEvent(TCComponent origComp, String input, Object propBag)
    {
        if (origComp == null)
        {
            origComp = this;
        }
        getComponentManager().fireAIFComponentEvent(new AIFInputEvent(origComp, input, propBag));
    }


    public void fireComponentChangeEvent()
    {
        getComponentManager().fireAIFComponentEvent(new AIFComponentChangeEvent(this));
    }


    public void fireComponentChangeEventRT(boolean isInternalEvent)
    {
        getComponentManager().fireAIFComponentEvent(new AIFComponentChangeEvent(this, isInternalEvent));
    }


    public void fireComponentChangeEvent(boolean isInternalEvent)
    {
        getComponentManager().fireAIFComponentEvent(new AIFComponentChangeEvent(this), isInternalEvent);
    }


    public void fireComponentAddChildEvent(InterfaceAIFComponent newComp, InterfaceAIFComponent beforeComp)
    {
        getComponentManager().fireAIFComponentEvent(new AIFComponentAddChildEvent(this, newComp, beforeComp));
    }


    public void fireComponentDeleteEvent()
    {
        getComponentManager().fireAIFComponentEvent(new AIFComponentDeleteEvent(this));
    }


    public void fireComponentCreateEvent()
    {
        getComponentManager().fireAIFComponentEvent(new AIFComponentCreateEvent(this));
    }


    public void fireComponentIncrementalChangeEvent(InterfaceAIFComponent atom, String propName, int op)
    {
        getComponentManager().fireAIFComponentEvent(new AIFComponentIncrementalChangeEvent(atom, this, propName, op));
    }


    /**
     * The children cache is cleared before the event fires, so listeners that call getChildren
     * reload instead of seeing the old list.
     */
    public void fireChildCountChange(String context)
    {
        clearChildrenCache();
        getComponentManager().fireAIFComponentEvent(new AIFComponentChildCountChangeEvent(this, context));
    }


    public void fireRemoveChildEvent(String context, InterfaceAIFComponent comp)
    {
        clearChildrenCache();
        getComponentManager().fireAIFComponentEvent(new AIFComponentRemoveChildEvent(this, comp, context));
    }


    public void fireComponentSaveEvent()
    {
        getComponentManager().fireAIFComponentEvent(new AIFComponentSaveEvent(this));
    }


    /**
     * Loads the children list when needed; if loading fails, the error propagates and the empty
     * list stored by getChildrenList answers later calls.
     */
    @Override
    public int getChildrenCount()
            throws TCException
    {
        int childCount = 0;
        if (this.m_children == null)
        {
            getChildrenList();
        }
        if (this.m_children != null)
        {
            childCount = this.m_children.getListCount();
        }
        return childCount;
    }


    @Override
    public TCSession getSession()
    {
        return this.m_componentType.getSession();
    }


    public boolean isValidPropertyName(String propName)
    {
        if ((this.m_componentType != null) && (this.m_componentType.isValidPropertyName(propName)))
        {
            return true;
        }

        return false;
    }


    /**
     * False when there is no component manager, as after shutdown, or when the uid is pending
     * delete; otherwise it depends on the manager holding the uid.
     */
    public boolean isLoaded()
    {
        AIFComponentManager componentManager = getComponentManager();
        if ((componentManager != null) && (!componentManager.isPendingDelete(getUid())))
        {
            return componentManager.containsComponentKey(getUid());
        }


        return false;
    }


    public String[] getValidPropertyNames(String[] propNames)
    {
        return this.m_componentType.getValidPropertyNames(propNames);
    }


    @Override
    public String[] getPropertyNames()
    {
        return this.m_componentType.getPropertyNames();
    }


    /**
     * Answers from the cache when it can. A recorded error is rethrown by the cache read before
     * any fetch. When nothing is cached the type is asked; a failure is recorded and rethrown, and
     * a success is stored as a display string, where a null result removes the entry so the next
     * call fetches again. Invalid names, and type objects without a cache, return an empty string
     * with no server call.
     */
    @Override
    public String getProperty(String propName)
            throws TCException
    {
        if (propName == null)
        {
            if (Debug.isOn("property"))
            {

                logger.info(new StringBuilder().append("NULL propertyName passed to TCComponent::getProperty(String propName) for TCComponent uid ").append(getUid()).toString());
            }


            throw new IllegalArgumentException();
        }

        String value = null;

        if ((this.m_propertyCache != null) && (this.m_componentType.isValidPropertyName(propName)))
        {
            value = this.m_propertyCache.getProperty(propName);
            if ((value == null) && (!this.m_propertyCache.hasProperty(propName)))
            {
                try
                {
                    value = this.m_componentType.getProperty(this, propName);
                }
                catch (TCException tce)
                {
                    logger.debug(tce.getLocalizedMessage(), tce);
                    this.m_propertyCache.updateTCProperty(propName, tce);
                    throw tce;
                }

                this.m_propertyCache.updateProperty(propName, value);
                if (Debug.isOn("cache,property,getproperty,toString"))
                {

                    logger.info(new StringBuilder().append("TCComponent ").append(getUid()).append(" prop [").append(propName).append("] value is [").append(value).append(']').toString());
                }
            }
            else if (Debug.isOn("cache,property,getproperty"))
            {

                logger.info(new StringBuilder().append("TCComponent  ").append(getUid()).append(" cached prop [").append(propName).append("] value is [").append(value).append(']').toString());
            }
        }
        else if (Debug.isOn("tostring,propertyDescriptor"))
        {

            logger.info(new StringBuilder().append("PropName [").append(propName).append("] is INVALID for component ").append(getUid()).toString());
        }

        if (Debug.isOn("cache,property,getproperty"))
        {

            logger.info(new StringBuilder().append("property [").append(propName).append("] value is [").append(value == null ? "null" : value).append("] for ").append(getClass().getName()).append(" object ").append(getUid()).toString());
        }

        return value == null ? "" : value;
    }


    /**
     * A name cached only as a display string does not count, so it goes to the server for the full
     * TCProperty. The fetched result is returned without being put in the cache here. Invalid
     * names return null.
     */
    public TCProperty getTCProperty(String propName)
            throws TCException
    {
        TCProperty prop = null;
        if ((this.m_propertyCache != null) && (this.m_componentType != null) && (this.m_componentType.isValidPropertyName(propName)))
        {
            prop = this.m_propertyCache.getTCProperty(propName);
            if (prop == null)
            {
                prop = this.m_componentType.getTCProperty(this, propName);
                if (Debug.isOn("getProperty_profile"))
                {

                    logger.info("Stack trace", new Throwable("Stack trace"));
                }
                if (Debug.isOn("property,getproperty"))
                {

                    logger.info(new StringBuilder().append("TCComponent  ").append(getUid()).append(" getTCProperty [").append(propName).append("] value is [").append(prop).append(']').toString());
                }
                if (Debug.isOn("property,getproperty,cache,cachefailures"))
                {

                    StringBuilder message = new StringBuilder();
                    message.append(getType());
                    message.append(' ');
                    message.append(toString());
                    message.append(": Property ");
                    message.append(propName);
                    message.append(" is not cached ");
                    logger.warn(message);
                }
            }
        }
        else if (Debug.isOn("tostring,propertyDescriptor"))
        {

            logger.info(new StringBuilder().append("PropName [").append(propName).append("] is INVALID for component ").append(getUid()).toString());
        }

        return prop;
    }


    /**
     * Like the other typed getters below, a missing or invalid property gives the type's zero
     * value, here the char 0, instead of an exception; fetch errors still throw.
     */
    public char getCharProperty(String propName)
            throws TCException
    {
        TCProperty prop = getTCProperty(propName);

        return prop == null ? 0 : prop.getCharValue();
    }


    public Date getDateProperty(String propName)
            throws TCException
    {
        TCProperty prop = getTCProperty(propName);

        return prop == null ? null : prop.getDateValue();
    }


    public double getDoubleProperty(String propName)
            throws TCException
    {
        TCProperty prop = getTCProperty(propName);

        return prop == null ? 0.0D : prop.getDoubleValue();
    }


    @Deprecated
    public float getFloatProperty(String propName)
            throws TCException
    {
        TCProperty prop = getTCProperty(propName);

        return prop == null ? 0.0F : prop.getFloatValue();
    }


    public double getFloatPropertyAsDouble(String propName)
            throws TCException
    {
        TCProperty prop = getTCProperty(propName);

        return prop == null ? 0.0D : prop.getFloatValueAsDouble();
    }


    public int getIntProperty(String propName)
            throws TCException
    {
        TCProperty prop = getTCProperty(propName);

        return prop == null ? 0 : prop.getIntValue();
    }


    /**
     * When only the display string is cached, the answer compares it with the server's localized
     * true label, fetched once and then kept for all components, which saves a server call for the
     * TCProperty. For example, with the label "True", a cached "True" gives true and any other
     * text gives false.
     */
    public boolean getLogicalProperty(String propName)
            throws TCException
    {
        if ((!hasTCPropertyCached(propName)) && (hasPropertyCached(propName)))
        {
            if (Debug.isOn("tccomponent,cache,kernel,property,getproperty"))
            {

                logger.info(new StringBuilder().append("Using localized value to determine logical value of property ").append(propName).append(" on ").append(this).append("\n").append("This property should be loaded as TCProperty.").toString());
            }
            if (VALUE_TEXT_SERVER_TRUE_LABEL == null)
            {
                TCTextService ts = getSession().getTextService();
                VALUE_TEXT_SERVER_TRUE_LABEL = ts.getTextValue("gk_logical_true_label");
            }
            String value = getProperty(propName);
            return VALUE_TEXT_SERVER_TRUE_LABEL.equals(value);
        }

        TCProperty prop = getTCProperty(propName);

        return prop == null ? false : prop.getLogicalValue();
    }


    public TCComponent getReferenceProperty(String propName)
            throws TCException
    {
        TCProperty prop = getTCProperty(propName);

        return prop == null ? null : prop.getReferenceValue();
    }


    public TCComponent[] getReferenceListProperty(String propName)
            throws TCException
    {
        TCProperty prop = getTCProperty(propName);

        return prop == null ? null : prop.getReferenceValueArray();
    }


    public short getShortProperty(String propName)
            throws TCException
    {
        TCProperty prop = getTCProperty(propName);

        return prop == null ? 0 : prop.getShortValue();
    }


    public void move(List<? extends TCComponent> items, int pos)
            throws TCException
    {
        if (items == null)
        {
            return;
        }
        TCComponent[] objs = new TCComponent[items.size()];
        objs = items.toArray(objs);
        this.m_componentType.move(this, objs, pos);
    }


    public String generateName(TCComponent targetComp, TCComponent relatedComp, String relationName, String sourceType, String secondaryObjectName, String sourceRevision, String sourceFile, String targetType)
            throws TCException
    {
        return this.m_componentType.generateName(targetComp, relatedComp, relationName, sourceType, secondaryObjectName, sourceRevision, sourceFile, targetType);
    }


    public String getStringProperty(String propName)
            throws TCException
    {
        TCProperty prop = getTCProperty(propName);

        return prop == null ? null : prop.getStringValue();
    }


    public String getNoteProperty(String propName)
            throws TCException
    {
        TCProperty prop = getTCProperty(propName);

        return prop == null ? null : prop.getNoteValue();
    }


    /**
     * On a cache hit this returns the cached TCProperties, or null when none are cached; otherwise
     * the full server set is stored and the related and all-TCProperty flags are set.
     */
    public TCProperty[] getAllTCProperties()
            throws TCException
    {
        TCProperty[] allProps = null;


        if (this.m_propertyCache.hasAllTCProperties())
        {

            allProps = this.m_propertyCache.getTCProperties();
        }
        else
        {

            allProps = this.m_componentType.getAllTCProperties(this);


            this.m_propertyCache.updateAllTCProperties(allProps);
        }

        return allProps;
    }


    /**
     * The cache check uses only the valid names, but both the cache read and the server call get
     * the original names, so invalid names come back as null slots. A null answer becomes an empty
     * array.
     */
    public TCProperty[] getTCProperties(String[] propNames)
            throws TCException
    {
        if (Debug.isOn("property,getproperty,properties"))
        {

            StringBuilder s = new StringBuilder();
            s.append("Getting ");


            s.append(propNames == null ? "0" : Integer.valueOf(propNames.length));

            s.append(" properties [");
            if (propNames != null)
            {
                for (String c : propNames)
                {
                    s.append('[').append(c).append(']');
                }
            }
            s.append("]\n  for TCComponent [");
            s.append(this.m_uid);
            s.append("] [");
            s.append(toString());
            s.append("]");


            logger.info(s.toString());
        }

        String[] validPropNames = this.m_componentType.getValidPropertyNames(propNames);


        TCProperty[] props = null;

        if (this.m_propertyCache.hasTCProperties(validPropNames))
        {
            props = this.m_propertyCache.getTCProperties(propNames);
        }
        else
        {
            props = this.m_componentType.getTCProperties(this, propNames);
        }

        if (null == props)
        {
            props = new TCProperty[0];
        }
        if (Debug.isOn("properties"))
        {

            logger.info(new StringBuilder().append("Return ").append(props.length).append(" TCProperties").toString());
        }


        return props;
    }


    public void setTCProperty(TCProperty prop)
            throws TCException
    {
        this.m_componentType.setTCProperty(this, prop);
    }


    /**
     * Like the typed setters below, this changes the TCProperty returned by getTCProperty, which
     * is the cached object when one is cached; a missing or invalid property is skipped without an
     * error.
     */
    public void setCharProperty(String propName, char value)
            throws TCException
    {
        TCProperty prop = getTCProperty(propName);
        if (prop != null)
        {
            prop.setCharValue(value);
        }
    }


    public void setDateProperty(String propName, Date value)
            throws TCException
    {
        TCProperty prop = getTCProperty(propName);
        if (prop != null)
        {
            prop.setDateValue(value);
        }
    }


    public void setDoubleProperty(String propName, double value)
            throws TCException
    {
        TCProperty prop = getTCProperty(propName);
        if (prop != null)
        {
            prop.setDoubleValue(value);
        }
    }


    @Deprecated
    public void setFloatProperty(String propName, float value)
            throws TCException
    {
        TCProperty prop = getTCProperty(propName);
        if (prop != null)
        {
            prop.setFloatValue((double) value);
        }
    }


    public void setFloatProperty(String propName, double value)
            throws TCException
    {
        TCProperty prop = getTCProperty(propName);
        if (prop != null)
        {
            prop.setFloatValue(value);
        }
    }


    public void setIntProperty(String propName, int value)
            throws TCException
    {
        TCProperty prop = getTCProperty(propName);
        if (prop != null)
        {
            prop.setIntValue(value);
        }
    }


    /**
     * Skips the setter when the value already matches.
     */
    public void setLogicalProperty(String propName, boolean value)
            throws TCException
    {
        TCProperty prop = getTCProperty(propName);
        if ((prop != null) && (prop.getLogicalValue() != value))
        {
            prop.setLogicalValue(value);
        }
    }


    public void setReferenceProperty(String propName, TCComponent value)
            throws TCException
    {
        TCProperty prop = getTCProperty(propName);
        if (prop != null)
        {
            prop.setReferenceValue(value);
        }
    }


    public void setShortProperty(String propName, short value)
            throws TCException
    {
        TCProperty prop = getTCProperty(propName);
        if (prop != null)
        {
            prop.setShortValue(value);
        }
    }


    public void setStringProperty(String propName, String value)
            throws TCException
    {
        TCProperty prop = getTCProperty(propName);
        if (prop != null)
        {
            prop.setStringValue(value);
        }
    }


    public void setNoteProperty(String propName, String value)
            throws TCException
    {
        TCProperty prop = getTCProperty(propName);
        if (prop != null)
        {
            prop.setNoteValue(value);
        }
    }


    public boolean isModifiable(String propName)
            throws TCException
    {
        TCProperty prop = getTCProperty(propName);

        return prop == null ? false : prop.isModifiable();
    }


    public boolean isEnabled(String propName)
            throws TCException
    {
        TCProperty prop = getTCProperty(propName);

        return prop == null ? false : prop.isEnabled();
    }


    public void setTCProperties(TCProperty[] propList)
            throws TCException
    {
        this.m_componentType.setTCProperties(this, propList);
    }


    /**
     * Returns an empty array, never null.
     */
    public TCComponent[] getRelatedComponents()
            throws TCException
    {
        TCComponent[] components = null;
        TCComponentContextList ctxtList = getRelatedList();

        if (ctxtList != null)
        {

            components = ctxtList.toTCComponentArray();
        }
        return components != null ? components : new TCComponent[0];
    }


    public TCComponent[] getRelatedComponents(String relationName)
            throws TCException
    {
        TCComponent[] components = null;
        if (relationName != null)
        {
            TCComponentContextList ctxtList = getRelatedList(new String[] {relationName});

            if (ctxtList != null)
            {

                components = ctxtList.toTCComponentArray();
            }
        }
        return components != null ? components : new TCComponent[0];
    }


    /**
     * Takes the component of the first context in the list for the relation; null when there is no
     * type, no relation name or no list.
     */
    public TCComponent getRelatedComponent(String relationName)
            throws TCException
    {
        TCComponent comp = null;
        if ((this.m_componentType != null) && (relationName != null))
        {
            TCComponentContextList ctxtList = getRelatedList(new String[] {relationName});

            if (ctxtList != null)
            {

                AIFComponentContext context = ctxtList.get(0);
                if (context != null)
                {
                    comp = (TCComponent) context.getComponent();
                }
            }
        }

        return comp;
    }


    /**
     * An empty array is returned when there is no list; getChildren(String) below returns null in
     * that case instead.
     */
    @Override
    public AIFComponentContext[] getChildren()
            throws TCException
    {
        TCComponentContextList ctxtList = getChildrenList();

        return ctxtList != null ? ctxtList.toArray() : new AIFComponentContext[0];
    }


    public AIFComponentContext[] getPreviousChildren()
    {
        if (this.m_previousChildren != null)
        {
            return this.m_previousChildren.toArray();
        }

        return null;
    }


    public AIFComponentContext[] getChildren(String context)
            throws TCException
    {
        TCComponentContextList ctxtList = getChildrenList(context);

        return ctxtList != null ? ctxtList.toArray() : null;
    }


    public AIFComponentContext[] getChildren(String[] contexts)
            throws TCException
    {
        TCComponentContextList ctxtList = getChildrenList(contexts);

        if (ctxtList != null)
        {
            return ctxtList.toArray();
        }
        return new AIFComponentContext[0];
    }


    /**
     * Answers from m_children when loaded. On a load error an empty list is stored before
     * rethrowing, so later calls see no children without asking the server until the cache is
     * cleared. The finally block copies the result to m_previousChildren on success and on
     * failure.
     */
    private TCComponentContextList getChildrenList()
            throws TCException
    {
        TCComponentContextList children = null;

        if (this.m_children != null)
        {

            children = this.m_children;
        }
        else
        {
            try
            {
                children = this.m_componentType.getChildrenList(this, EMPTY_STRING_ARRAY);


                this.m_children = children;
            }
            catch (TCException te)
            {

                this.m_children = new TCComponentContextList(getComponentManager(), this, EMPTY_STRING_ARRAY, EMPTY_STRING_ARRAY, EMPTY_STRING_ARRAY);


                logger.error(te.getLocalizedMessage(), te);

                throw te;
            }
            finally
            {
                this.m_previousChildren = this.m_children;
            }
        }
        return children;
    }


    /**
     * Only a null context reads or refreshes the cached list; a named context always goes to the
     * server and its result is not cached.
     */
    protected TCComponentContextList getChildrenList(String contextName)
            throws TCException
    {
        TCComponentContextList children = null;

        if ((this.m_children != null) && (contextName == null))
        {

            children = this.m_children;
        }
        else
        {
            children = this.m_componentType.getChildrenList(this, contextName == null ? EMPTY_STRING_ARRAY : new String[] {contextName});

            if (contextName == null)
            {
                this.m_children = children;
                this.m_previousChildren = this.m_children;
            }
        }

        return children;
    }


    public boolean isChildrenListLoaded()
    {
        if (this.m_children != null)
        {
            return true;
        }

        return false;
    }


    /**
     * As with the single context, only a null array uses and updates the cache; an empty array is
     * not null, so it goes to the server and is not cached.
     */
    protected TCComponentContextList getChildrenList(String[] contextNames)
            throws TCException
    {
        TCComponentContextList children = null;

        if ((this.m_children != null) && (contextNames == null))
        {

            children = this.m_children;
        }
        else
        {
            children = this.m_componentType.getChildrenList(this, contextNames);

            if (contextNames == null)
            {
                this.m_children = children;
                this.m_previousChildren = this.m_children;
            }
        }

        return children;
    }


    public AIFComponentContext[] getRelated()
            throws TCException
    {
        TCComponentContextList ctxtList = getRelatedList();

        return ctxtList != null ? ctxtList.toArray() : null;
    }


    public AIFComponentContext[] getPrimary()
            throws TCException
    {
        return this.m_componentType.getPrimaryRelated(this);
    }


    public AIFComponentContext[] getSecondary()
            throws TCException
    {
        return this.m_componentType.getSecondaryRelated(this);
    }


    public AIFComponentContext[] getRelated(String propName)
            throws TCException
    {
        AIFComponentContext[] components = null;

        TCComponentContextList ctxtList = getRelatedList(propName);

        if (ctxtList != null)
        {

            components = ctxtList.toArray();
        }
        return components;
    }


    public AIFComponentContext[] getRelated(String[] propNames)
            throws TCException
    {
        AIFComponentContext[] components = null;

        TCComponentContextList ctxtList = getRelatedList(propNames);

        if (ctxtList != null)
        {

            components = ctxtList.toArray();
        }
        return components;
    }


    /**
     * With caching on, the first call loads every displayable relation-type property unless a full
     * TCProperty load already happened, and later calls build the list from the cache alone.
     * Turning the registry value off or disabling related caching for the component sends each
     * call to the type.
     */
    public TCComponentContextList getRelatedList()
            throws TCException
    {
        if (cacheRelated == null)
        {
            cacheRelated = Registry.getRegistry(this).getString("cacheRelated", "YES");
        }
        if (cacheRelated.equalsIgnoreCase("YES"))
        {
            if (this.m_cacheRelatedByComponent)
            {
                if ((!this.m_propertyCache.hasAllRelated()) && (!this.m_propertyCache.hasAllTCProperties()))
                {

                    updateRelatedProperties(null);
                }

                return toContextList(this.m_propertyCache.getAllRelates());
            }

            return this.m_componentType.getRelatedList(this);
        }

        return this.m_componentType.getRelatedList(this);
    }


    /**
     * Only this relation is fetched, and only when it is not already cached as a TCProperty.
     */
    public TCComponentContextList getRelatedList(String propName)
            throws TCException
    {
        if (cacheRelated == null)
        {
            cacheRelated = Registry.getRegistry(this).getString("cacheRelated", "YES");
        }
        if (cacheRelated.equalsIgnoreCase("YES"))
        {
            if (this.m_cacheRelatedByComponent)
            {
                String[] propNames =
                        {propName};
                if (!this.m_propertyCache.hasTCProperties(propNames))
                {

                    updateRelatedProperties(propNames);
                }

                return toContextList(this.m_propertyCache.getRelates(propNames));
            }

            return this.m_componentType.getRelatedList(this, propName);
        }

        return this.m_componentType.getRelatedList(this, propName);
    }


    public TCComponentContextList getRelatedList(String[] propNames)
            throws TCException
    {
        if (cacheRelated == null)
        {
            cacheRelated = Registry.getRegistry(this).getString("cacheRelated", "YES");
        }
        if (cacheRelated.equalsIgnoreCase("YES"))
        {
            if (this.m_cacheRelatedByComponent)
            {
                if (!this.m_propertyCache.hasTCProperties(propNames))
                {

                    updateRelatedProperties(propNames);
                }

                return toContextList(this.m_propertyCache.getRelates(propNames));
            }

            return this.m_componentType.getRelatedList(this, propNames);
        }

        return this.m_componentType.getRelatedList(this, propNames);
    }


    public TCComponentType getTypeComponent()
    {
        return this.m_componentType;
    }


    public boolean isTypeOf(String typeName)
            throws TCException
    {
        return this.m_componentType.isTypeOf(typeName);
    }


    public boolean isTypeOf(String[] typeNames)
            throws TCException
    {
        return this.m_componentType.isTypeOf(typeNames);
    }


    public boolean isRuntimeType()
            throws TCException
    {
        return this.m_componentType.isRuntimeType();
    }


    /**
     * The lookup uses the uid of the type object, not of this component.
     */
    public List<List<? extends Object>> getAllEventTypesApplicable()
            throws TCException
    {
        String givenUid = this.m_componentType.getUid();
        return this.m_componentType.getAllEventTypesApplicableGivenUid(givenUid);
    }


    public AIFComponentContext[] whereReferencedByTypeRelation(String[] reqProperties, String[] preferredTypes)
            throws TCException
    {
        return this.m_componentType.whereReferencedByTypeRelation(this, reqProperties, preferredTypes);
    }


    public AIFComponentContext[] whereReferenced()
            throws TCException
    {
        return this.m_componentType.whereReferenced(this);
    }


    public AIFComponentContext[] whereReferenced(boolean auditLight)
            throws TCException
    {
        return this.m_componentType.whereReferenced(this, auditLight);
    }


    /**
     * Boolean.valueOf is true only for the text true, ignoring case, so a missing constant reads
     * as false.
     */
    public boolean isWhereUsedValid()
    {
        String property = "Fnd0WhereUsed";

        return Boolean.valueOf(this.m_componentType.getConstant(property)).booleanValue();
    }


    /**
     * Always throws a TCException naming the type; the other two where-used methods below do the
     * same.
     */
    public TCComponent[] whereUsed(short record)
            throws TCException
    {
        throw handleException("Programming Error - Where Used Not valid for " + getType());
    }


    public TCComponent[] whereUsed(short record, TCComponent item)
            throws TCException
    {
        throw handleException("Programming Error - Where Used Not valid for " + getType());
    }


    public int getWhereUsedCount()
            throws TCException
    {
        throw handleException("Programming Error - Where Used Not valid for " + getType());
    }


    public int getWhereReferencedCount()
            throws TCException
    {
        return this.m_componentType.getWhereReferencedCount(this);
    }


    public String[] getClassNameHierarchy()
            throws TCException
    {
        return this.m_componentType.getClassNameHierarchy();
    }


    public String[] getTypeNameHierarchy()
            throws TCException
    {
        return this.m_componentType.getTypeNameHierarchy();
    }


    public void publish()
            throws TCException
    {
        getSession().getPublicationService().publish(this);
    }


    public void publish(TCComponentSite site)
            throws TCException
    {
        getSession().getPublicationService().publish(site, this);
    }


    public void unPublish()
            throws TCException
    {
        getSession().getPublicationService().unPublish(this);
    }


    public void unPublish(TCComponentSite site)
            throws TCException
    {
        getSession().getPublicationService().unPublish(site, this);
    }


    /**
     * After this the type is null: getType and getComponentManager return null, isLoaded returns
     * false, and methods that use the type directly fail.
     */
    protected void shutdown()
    {
        if (Debug.isOn("tccomponent,cache,kernel,delete"))
        {

            logger.info(new StringBuilder().append("Shutting down ").append(getClass().getName()).append(" object uid ").append(getUid()).append(", type [").append(getType()).append(']').toString());
        }


        if (this.m_propertyCache != null)
        {
            this.m_propertyCache.clear();
        }
        if (this.m_propertytoLOV != null)
        {
            synchronized (this.m_propertytoLOV)
            {
                this.m_propertytoLOV.clear();
            }
        }

        this.m_children = null;
        this.m_previousChildren = null;

        this.m_clientObject = null;

        this.m_componentType = null;
    }


    /**
     * Sets the uid, and so the object id, before the type; getType then needs the type to look up
     * whether related caching is disabled for it.
     */
    public void initialize(String uid, TCComponentType type)
    {
        setUid(uid);
        this.m_componentType = type;
        String typeName = getType();
        if ((typeName != null) && (TCComponentDisableRelatedCacheService.IsRelatedCacheDisabled(typeName)))
        {
            setCacheRelatedByComponent(false);
        }
    }


    /**
     * The package-private update methods write into the cache without contacting the server, and
     * the value-changing ones fire change events through the cache.
     */
    void updateProperty(String propName, String propValue)
    {
        this.m_propertyCache.updateProperty(propName, propValue);
    }


    void updateTCProperty(String propName, TCException e)
    {
        this.m_propertyCache.updateTCProperty(propName, e);
    }


    void updateTCProperty(String propName, String propValue)
    {
        this.m_propertyCache.updateTCProperty(propName, propValue);
    }


    /**
     * For array properties pairs[0] and pairs[1] are passed whole to the TCProperty constructor;
     * for single values only the first entry of pairs[0] is used as the display value, null when
     * that array is null or empty. In both cases null is passed for the data argument.
     */
    public void updateTCProperty(TCPropertyDescriptor tcPropDesc, List<String[]> pairs)
    {
        TCProperty newProp = null;
        if (tcPropDesc.isArray())
        {


            newProp = new TCProperty(this, tcPropDesc, null, pairs.get(0), pairs.get(1));

        }
        else
        {

            String displayValue = null;
            String[] array = pairs.get(0);
            if ((array != null) && (array.length > 0))
            {
                displayValue = array[0];
            }
            newProp = new TCProperty(this, tcPropDesc, null, displayValue);
        }

        this.m_propertyCache.updateTCProperty(newProp);
    }


    void updateTCProperty(TCProperty tcProp)
    {
        this.m_propertyCache.updateTCProperty(tcProp);
    }


    void updateTCProperties(Collection<TCProperty> properties)
    {
        this.m_propertyCache.updateTCProperties(properties);
    }


    /**
     * Checks display-level presence only; a TCProperty without displayable values reads as not
     * cached.
     */
    public boolean hasPropertyCached(String propName)
    {
        return this.m_propertyCache.hasProperty(propName);
    }


    protected String getPropertyCached(String propertyName)
            throws TCException
    {
        return this.m_propertyCache.getProperty(propertyName);
    }


    protected TCProperty[] getTCPropertiesCached(String[] propNames)
    {
        return this.m_propertyCache.getTCProperties(propNames);
    }


    @Deprecated
    public Map<String, String> getCachedProperties()
    {
        return this.m_propertyCache.getProperties();
    }


    public boolean hasTCPropertyCached(String propName)
    {
        return hasTCPropertiesCached(new String[] {propName});
    }


    public boolean hasTCPropertiesCached(String[] propNames)
    {
        if ((this.m_propertyCache != null) && (this.m_propertyCache.hasTCProperties(propNames)))
        {

            return true;
        }

        return false;
    }


    public boolean hasPropertiesCached(String[] propNames)
    {
        // a type keeps no property cache: it has nothing to load, as getProperties answers for it
        return this.m_propertyCache == null || this.m_propertyCache.hasProperties(propNames);
    }


    String[] propertiesNotCached(String[] propNames)
    {
        return this.m_propertyCache.propertiesNotCached(propNames);
    }


    void updateProperties(String[] propNames, String[] propValues)
    {
        this.m_propertyCache.updateProperties(propNames, propValues);
    }


    /**
     * Always fetches from the server, with no cache check or name validation, and stores the
     * answers as display strings; the type must return one value per name.
     */
    public void updateProperties(String[] properties)
            throws TCException
    {
        if (properties == null)
        {
            throw new IllegalArgumentException();
        }

        if (Debug.isOn("property,updateProperties"))
        {

            StringBuilder m = new StringBuilder();
            for (String c : properties)
            {
                m.append('[').append(c).append(']');
            }


            logger.info(new StringBuilder().append("Getting properties [").append(m).append("] for TCComponent [").append(this.m_uid).append(']').toString());
        }

        String[] values = this.m_componentType.getProperties(this, properties);

        this.m_propertyCache.updateProperties(properties, values);
    }


    void updateAllProperties(Map<String, String> propMap)
    {
        this.m_propertyCache.updateAllProperties(propMap);
    }


    /**
     * False only when the uid is non-null and non-empty, the type is known, and the type service
     * names the same type for that uid. For example, a uid whose server type equals getType()
     * needs no update, while an empty uid always does.
     */
    boolean requireUpdate(String uid)
            throws TCException
    {
        String type = getType();
        if ((uid != NULLUID) && (!uid.isEmpty()) && (type != null) && (getSession().getTypeService().getTypeName(uid).equals(type)))
        {
            return false;
        }

        return true;
    }


    /**
     * These build and return the exception without throwing it, so callers write throw
     * handleException(...). A non-TCException is wrapped, and the debug log records the original.
     */
    protected static TCException handleException(String[] errorParms)
    {
        return handleException(new TCException(errorParms));
    }


    protected static TCException handleException(String errorMsgKey)
    {
        return handleException(new TCException(errorMsgKey));
    }


    protected static TCException handleException(Exception ex)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug(ex.getLocalizedMessage(), ex);
        }

        if ((ex instanceof TCException))
        {
            return (TCException) ex;
        }

        return new TCException(ex);
    }

    /**
     * Builds a delimited text table: an optional tab-indented heading, a title row, then rows
     * sorted by display name. With showWidth each name column is padded to the longer of its
     * longest entry and its title, while the value column keeps width 0 and is not padded or cut;
     * without showWidth nothing is padded. For example, names of lengths 4 and 5 under a 7-letter
     * title give width 7. Returns null for a null or empty array.
     */
    public StringBuilder getPropertiesText(TCProperty[] tcProps, String propType, String delimiter, boolean showDisplayName, boolean showRealName, boolean showWidth)
    {
        if ((tcProps == null) || (tcProps.length == 0))
        {
            return null;
        }

        if (delimiter == null)
        {
            delimiter = ",";
        }

        List<IC_Property> list = getPropertyList(tcProps);

        int dispLength = 0;
        int realLength = 0;
        int valueLength = 0;

        if (showWidth)
        {
            for (IC_Property property : list)
            {
                String dispName = property.getDisplayName();
                String realName = property.getRealName();
                String value = property.getValue();
                int dispLen = dispName == null ? 0 : dispName.length();
                int realLen = realName == null ? 0 : realName.length();
                int valLen = value == null ? 0 : value.length();
                dispLength = dispLength < dispLen ? dispLen : dispLength;
                realLength = realLen > realLength ? realLen : realLength;
                valueLength = valLen > valueLength ? valLen : valueLength;
            }
        }

        StringBuilder text = new StringBuilder();
        Registry reg = Registry.getRegistry(this);

        if (propType != null)
        {
            text.append('\t').append(propType).append('\n');
        }


        String[] titles = null;
        List<String> titleList = new ArrayList(3);
        if (showDisplayName)
        {
            titleList.add(reg.getString("propertyHeaders.DISPLAYNAME"));
        }
        if (showRealName)
        {
            titleList.add(reg.getString("propertyHeaders.REALNAME"));
        }
        titleList.add(reg.getString("propertyHeaders.VALUE"));
        // Only its length is used, to size widths and count the title cells.
        titles = new String[titleList.size()];

        int[] widths = new int[titles.length];
        int index;
        if (showWidth)
        {
            index = 0;
            if (showDisplayName)
            {
                // The array index, with its increment, is evaluated before the right side, so
                // index - 1 there names the slot being filled and the title that goes with it.
                widths[(index++)] = (dispLength > titleList.get(index - 1).toString().length() ? dispLength : titleList.get(index - 1).toString().length());
            }
            if (showRealName)
            {
                widths[(index++)] = (realLength > titleList.get(index - 1).toString().length() ? realLength : titleList.get(index - 1).toString().length());
            }
        }


        text.append('\n');

        for (int i = 0; i < titles.length; i++)
        {
            String delim = i == titles.length - 1 ? "" : delimiter;


            text.append(getEqualLengthString(titleList.get(i).toString(), widths[i], delim));
        }

        ArraySorter.sort(list);

        for (IC_Property property : list)
        {
            String[] propArray = property.getPropertyArray(showDisplayName, showRealName);
            int len = propArray.length;

            text.append('\n');
            for (int i = 0; i < len; i++)
            {
                String delim = i == len - 1 ? "" : delimiter;
                text.append(getEqualLengthString(propArray[i], widths[i], delim));
            }
        }
        return text;
    }

    /**
     * Skips null entries and ones with a missing or blank display name. For an HTML display name
     * with a FONT span, the span and all tags are stripped, and a space is inserted where the span
     * began. For example, "<html><b>Name</b><FONT x>(req)</FONT></html>" becomes "Name (req)".
     * Array properties prefer their reference value string when it is non-empty.
     */
    private List<IC_Property> getPropertyList(TCProperty[] tcProps)
    {
        List<IC_Property> list = new ArrayList(tcProps.length);
        for (TCProperty element : tcProps)
        {
            if (element != null)
            {
                String type = element.getPropertyDisplayName();
                if (type != null)
                {
                    String dispType = type.trim();
                    if (!dispType.isEmpty())
                    {
                        if ((dispType.contains("html")) && (dispType.contains("<FONT")) && (dispType.contains("/FONT>")))
                        {
                            StringBuilder cleanType = new StringBuilder(dispType).delete(dispType.indexOf("<FONT"), dispType.indexOf("/FONT>") + 6);
                            String tempType = cleanType.toString();
                            tempType = tempType.replaceAll("\\<.*?\\>", "");
                            String boldType = dispType.replaceAll("\\<.*?\\>", "");
                            dispType = new StringBuilder(boldType).insert(tempType.length(), ' ').toString();
                        }

                        String value = element.toString();
                        if (element.getPropertyDescriptor().isArray())
                        {


                            String val = element.getReferenceValueInString();
                            if ((val != null) && (!val.isEmpty()))
                            {
                                value = val;
                            }
                        }

                        if (value != null)
                        {
                            value = value.trim();
                        }

                        String name = element.getPropertyName();
                        if (name != null)
                        {
                            name = name.trim();
                        }

                        list.add(new IC_Property(dispType, name, value));
                    }
                }
            }
        }

        return list;
    }

    /**
     * The delimiter comes right after the text and the padding spaces after it, so ("ab", 5, ",")
     * gives "ab,   ". Text longer than the width is cut to it, and a width of 0 or less leaves the
     * text unpadded.
     */
    private String getEqualLengthString(String str, int length, String delimiter)
    {
        String appendString = delimiter == null ? "" : delimiter;
        StringBuilder s = new StringBuilder(str == null ? "" : str);
        if (length <= 0)
        {
            return s.append(appendString).toString();
        }
        int strLength = s.length();

        if (strLength > length)
        {
            return new StringBuilder().append(s.substring(0, length)).append(appendString).toString();
        }

        int spaceNeeded = length - strLength;
        s.append(appendString);
        for (int i = 0; i < spaceNeeded; i++)
        {
            s.append(' ');
        }
        return s.toString();
    }


    /**
     * Renders the same rows as an HTML table centered on the page. Afterwards html and HTML tag
     * pairs are stripped so the fragment can be embedded; if any lowercase form is present only
     * the lowercase forms are removed.
     */
    public StringBuilder getPropertiesHTML(TCProperty[] allProps, boolean showDisplayName, boolean showRealName)
    {
        if ((allProps == null) || (allProps.length == 0))
        {
            return null;
        }
        List<IC_Property> list = getPropertyList(allProps);

        StringBuilder html = new StringBuilder();
        html.append("<CENTER>");

        HTMLViewerPanel.beginHTMLTable(html);

        String[] titles = null;
        Registry reg = Registry.getRegistry(this);

        List<String> titleList = new ArrayList(3);
        if (showDisplayName)
        {
            titleList.add(reg.getString("propertyHeaders.DISPLAYNAME"));
        }
        if (showRealName)
        {
            titleList.add(reg.getString("propertyHeaders.REALNAME"));
        }
        titleList.add(reg.getString("propertyHeaders.VALUE"));
        titles = titleList.toArray(new String[titleList.size()]);

        html.append('\n').append(HTMLViewerPanel.getHTMLTableHeaders(titles, null));


        ArraySorter.sort(list);

        for (IC_Property property : list)
        {
            String[] propArray = property.getPropertyArray(showDisplayName, showRealName);


            html.append('\n').append(HTMLViewerPanel.getHTMLTableRow(propArray, null));
        }


        HTMLViewerPanel.endHTMLTable(html);
        html.append("</CENTER>");

        if ((html.toString().contains("</html>")) || (html.toString().contains("<html>")))
        {
            StringBuilder htmlHtml = new StringBuilder(html.toString().replace("</html>", ""));
            html = new StringBuilder(htmlHtml.toString().replace("<html>", ""));
        }
        else if ((html.toString().contains("</HTML>")) || (html.toString().contains("<HTML>")))
        {
            StringBuilder htmlHtml = new StringBuilder(html.toString().replace("</HTML>", ""));
            html = new StringBuilder(htmlHtml.toString().replace("<HTML>", ""));
        }
        return html;
    }


    /**
     * Errors while loading the properties are logged at debug level, and with no properties the
     * result is null. Otherwise the table gets a page header titled with the registry title and
     * toString, plus a closing footer.
     */
    public StringBuilder getObjectPropertyHTML()
    {
        TCProperty[] allTcProps = null;
        try
        {
            allTcProps = getAllTCProperties();
        }
        catch (Exception e)
        {
            logger.debug(e.getLocalizedMessage(), e);
        }

        if ((allTcProps == null) || (allTcProps.length <= 0))
        {
            return null;
        }
        Registry reg = Registry.getRegistry(this);

        String propType = reg.getString("objectPropety.TITLE") + " " + toString();

        StringBuilder html = getPropertiesHTML(allTcProps, true, true);
        if (html != null)
        {
            StringBuilder beginHTML = new StringBuilder();
            HTMLViewerPanel.beginHTML(propType, beginHTML);
            html.insert(0, beginHTML.toString());

            HTMLViewerPanel.endHTML(html);
        }

        return html;
    }


    public Map<String, String> getClassificationAttributes()
            throws TCException
    {
        return this.m_componentType.getClassificationAttributes(this);
    }


    public TCComponentICO[] getClassificationObjects()
            throws TCException
    {
        return this.m_componentType.getClassificationObjects(this);
    }


    public String getClassificationClass()
            throws TCException
    {
        return this.m_componentType.getClassificationClass(this);
    }


    public String getClassificationSubclass()
            throws TCException
    {
        return this.m_componentType.getClassificationSubclass(this);
    }


    /**
     * Equality is by uid: two components with null uids are equal, and one null uid against a
     * non-null one is not. hashCode uses the same uid, so equal components hash alike whenever the
     * uid is set.
     */
    @Override
    public boolean equals(Object obj)
    {
        if ((obj instanceof TCComponent))
        {
            String thatUid = ((TCComponent) obj).getUid();
            String thisUid = getUid();
            if ((thatUid == null) && (thisUid == null))
            {
                return true;
            }
            if ((thatUid == null) || (thisUid == null))
            {
                return false;
            }

            boolean result = thisUid.equals(thatUid);

            return result;
        }


        return false;
    }


    @Override
    public int hashCode()
    {
        return getUid().hashCode();
    }


    /**
     * A null array gives null; each element must be non-null.
     */
    public static String[] getComponentUids(TCComponent[] components)
    {
        String[] uids = null;
        if (components != null)
        {
            uids = new String[components.length];
            for (int i = 0; i < components.length; i++)
            {
                uids[i] = components[i].getUid();
            }
            return uids;
        }

        return uids;
    }


    public AIFComponentContext[] getValidChildren(TCComponent refComp)
            throws TCException
    {
        TCComponentContextList list = this.m_componentType.getValidChildren(this, refComp);


        if (list != null)
        {
            return list.toArray();
        }
        return new AIFComponentContext[0];
    }


    /**
     * A null property name is sent as an empty context.
     */
    public TCComponentIncrementalChangeElement[] getIncrementalChanges(TCComponent referredAtom, String propName)
            throws TCException
    {
        String context = propName == null ? "" : propName;

        return this.m_componentType.getIncrementalChanges(this, referredAtom, context);
    }


    public void removeIncrementalChanges(TCComponent referredAtom, String propName, TCComponentIncrementalChangeElement[] elements)
            throws TCException
    {
        this.m_componentType.removeIncrementalChanges(this, referredAtom, propName, elements);
    }


    /**
     * The single-target check runs only with debugging on. The source is added through the
     * two-argument add, then its pending cut is processed.
     */
    public AIFComponentContext pasteOperation(AIFComponentContext copy)
            throws TCException
    {
        TCComponent srcObj = (TCComponent) copy.getComponent();
        TCComponent srcParentObj = (TCComponent) copy.getParentComponent();
        String pasteRel = (String) copy.getContext();


        if ((Debug.isOn()) &&
                (srcParentObj != this))
        {
            throw handleException("Attempt to paste objects to multiple targets");
        }


        add(pasteRel, srcObj.getUnderlyingComponent());
        srcObj.processPendingCut();

        return copy;
    }


    /**
     * Uses the first copy's relation for all, so copies must be non-empty; the target and relation
     * checks run only with debugging on. All sources are inserted in one call at position -1, and
     * only those with no entry in the returned error map have their cut processed; with a null map
     * none is cut.
     */
    public Object pasteOperation(AIFComponentContext[] copies)
            throws TCException
    {
        TCComponent[] srcObjs = new TCComponent[copies.length];

        String pasteRel = (String) copies[0].getContext();

        for (int i = 0; i < copies.length; i++)
        {

            TCComponent srcObj = (TCComponent) copies[i].getComponent();
            TCComponent srcParentObj = (TCComponent) copies[i].getParentComponent();
            String pasteRel1 = (String) copies[i].getContext();

            srcObjs[i] = srcObj.getUnderlyingComponent();

            if ((Debug.isOn()) &&
                    (srcParentObj != this))
            {
                throw handleException("Attempt to paste objects to multiple targets");
            }


            if ((Debug.isOn()) && (pasteRel != null) && (!pasteRel.equals(pasteRel1)))
            {
                throw handleException("Attempt to paste objects via multiple relations");
            }
        }


        Map<String, TCException> resultMap = insertRelatedChunk(pasteRel, srcObjs, -1);
        for (TCComponent srcComp : srcObjs)
        {
            if ((resultMap != null) && (resultMap.get(srcComp.getUid()) == null))
            {

                srcComp.processPendingCut();
            }
        }

        return resultMap;
    }


    public void cutOperation(String pasteRel, TCComponent[] cutObjs)
            throws TCException
    {
        remove(pasteRel, cutObjs);
    }


    public void cutOperation(String pasteRel, TCComponent[] cutObjs, boolean shallow)
            throws TCException
    {
        remove(pasteRel, cutObjs, shallow);
    }


    /**
     * With no names, it requests every displayable property whose descriptor has one of type codes
     * 9, 10, 11, 13 or 14, then sets the all-related flag even when none matched. With names, only
     * those are requested and the flag stays as it is.
     */
    private void updateRelatedProperties(String[] relatedPropertyNames)
    {
        if ((relatedPropertyNames == null) || (relatedPropertyNames.length == 0))
        {
            TCPropertyDescriptor[] descs = this.m_componentType.getPropertyDescriptors();

            List<String> relatedProps = new ArrayList();
            for (TCPropertyDescriptor desc : descs)
            {
                if ((desc.isType(14)) || (desc.isType(13)) || (desc.isType(9)) || (desc.isType(10)) || (desc.isType(11)))
                {

                    String propName = desc.getName();

                    if (desc.isDisplayable())
                    {
                        relatedProps.add(propName);
                    }
                }
            }

            if (!relatedProps.isEmpty())
            {
                TCComponentType.cacheTCPropertiesSet(new Object[] {this}, relatedProps.toArray(new String[relatedProps.size()]), false);
            }


            this.m_propertyCache.setAllRelated(true);
        }
        else
        {
            TCComponentType.cacheTCPropertiesSet(new Object[] {this}, relatedPropertyNames, false);
        }
    }


    /**
     * Flattens the reference uids of every property into parallel arrays: relations holds the
     * uids, contexts the matching client ids, and related the property name each came from. For
     * example, P1 with [u1, u2] and P2 with [u3] give relations [u1, u2, u3] and related [P1, P1,
     * P2]. With no uids at all, an empty list is built.
     */
    private TCComponentContextList toContextList(TCProperty[] props)
            throws TCException
    {
        TCComponentContextList ctxtList = null;

        String[] relations = EMPTY_STRING_ARRAY;
        String[] related = EMPTY_STRING_ARRAY;
        if ((props != null) && (props.length > 0))
        {
            int numRelated = 0;
            String[][] relatedUids = new String[props.length][];
            String[][] relatedCids = new String[props.length][];

            for (int i = 0; i < props.length; i++)
            {
                List<String[]> uids = props[i].getReferenceUids();


                relatedUids[i] = uids.get(0);
                relatedCids[i] = uids.get(1);

                numRelated += relatedUids[i].length;
            }

            if (numRelated == 0)
            {

                return new TCComponentContextList(getComponentManager(), this, relations, relations, related);
            }


            int line = 0;
            related = new String[numRelated];
            String[] contexts = new String[numRelated];
            relations = new String[numRelated];
            for (int i = 0; i < props.length; i++)
            {
                if (relatedUids[i].length != 0)
                {
                    String propName = props[i].getPropertyDescriptor().getName();

                    for (int j = 0; j < relatedUids[i].length; j++)
                    {
                        relations[line] = relatedUids[i][j];
                        contexts[line] = relatedCids[i][j];
                        related[line] = propName;
                        line++;
                    }
                }
            }

            ctxtList = new TCComponentContextList(getComponentManager(), this, relations, contexts, related);
        }
        else
        {
            ctxtList = new TCComponentContextList(getComponentManager(), this, relations, relations, related);
        }


        return ctxtList;
    }


    public String getAuditInfo(boolean isCertified)
            throws TCException
    {
        return this.m_componentType.getAuditInfo(this, isCertified);
    }


    protected void setCacheRelatedByComponent(boolean flag)
    {
        this.m_cacheRelatedByComponent = flag;
    }


    protected boolean getCacheRelatedByComponent()
    {
        return this.m_cacheRelatedByComponent;
    }


    public List<TCPropertyDescriptor> getDisplayablePropertyDescriptors()
    {
        return getTypeComponent().getDisplayablePropertyDescriptors();
    }


    public void setClientObject(Object clientObject)
    {
        this.m_clientObject = clientObject;
    }


    public Object getClientObject()
    {
        return this.m_clientObject;
    }


    /**
     * Returns the first name in superType whose subtype list contains this type, so the order of
     * the array decides the answer; null when none matches.
     */
    public String isSubtypeOf(String[] superType)
            throws TCException
    {
        String testSubtype = getType();
        TCTypeService typeService = getSession().getTypeService();

        for (String str : superType)
        {
            String s = str;
            List<String> subTypes = Arrays.asList(typeService.getChildTypeNames(s, "subtypes"));
            if (subTypes.contains(testSubtype))
            {
                return s;
            }
        }
        return null;
    }


    /**
     * A null class or set removes the thread's whole filter map, not just one class. Otherwise the
     * set is stored by reference and replaces any earlier set for that class on this thread.
     */
    public static void setTCPropertyFilter(Class<?> component, Set<String> properties)
    {
        Thread currentThread = Thread.currentThread();

        if ((component == null) || (properties == null))
        {
            thread2propFilter.remove(currentThread);
        }
        else
        {
            Map<Class<?>, Set<String>> filterMap = (Map) thread2propFilter.get(currentThread);

            if (filterMap == null)
            {
                filterMap = new HashMap();
                thread2propFilter.put(currentThread, filterMap);
            }

            filterMap.put(component, properties);
        }
    }


    /**
     * Revokes READ from the first accessor of type World; any failure is only logged.
     */
    @Deprecated
    public void lockForMultiSite()
    {
        String visibilityGroup = "World";
        try
        {
            TCAccessControlService accessControlService = getSession().getTCAccessControlService();

            accessControlService.revokePrivilege(this, accessControlService.getAccessorsByType(visibilityGroup)[0], privileges);
        }
        catch (Exception ex)
        {
            logger.error(ex.getLocalizedMessage(), ex);
        }
    }


    /**
     * Refreshes with mode 1 before removing the setting and with mode 0 after it; failures are
     * only logged.
     */
    @Deprecated
    public void removeLockForMultiSite()
    {
        try
        {
            refresh(1);

            TCAccessControlService accessControlService = getSession().getTCAccessControlService();

            accessControlService.unsetPrivilege(this, accessControlService.getAccessorsByType("World")[0], privileges);


            refresh(0);
        }
        catch (Exception ex)
        {
            logger.error(ex.getLocalizedMessage(), ex);
        }
    }


    /**
     * Installs a ready-made list as both the current and previous children.
     */
    protected void setChildrenContextList(TCComponentContextList children)
    {
        this.m_children = children;
        this.m_previousChildren = this.m_children;
    }


    /**
     * Reads through getProperties, so it can reach the server; a TCException becomes a
     * NotLoadedException carrying only its message.
     */
    @Override
    public String getPropertyDisplayableValue(String propName)
            throws NotLoadedException
    {
        try
        {
            String[] propNames =
                    {propName};
            String[] propStringArr = getProperties(propNames);
            String value = null;
            if (propStringArr.length > 0)
            {
                value = propStringArr[0];
            }
            else
            {
                throw new NotLoadedException("getPropeties did not find a property for " + propName);
            }

            return value;
        }
        catch (TCException tce)
        {
            throw new NotLoadedException(tce.getLocalizedMessage());
        }
    }


    /**
     * Wraps the getProperties answer for the single name in a list, so it does not split array
     * values into separate entries.
     */
    @Override
    public List<String> getPropertyDisplayableValues(String propertyName)
            throws NotLoadedException
    {
        try
        {
            String[] propNames =
                    {propertyName};
            String[] propStringArr = getProperties(propNames);
            List<String> dispValList = new ArrayList();
            for (int i = 0; i < propStringArr.length; i++)
            {
                dispValList.add(propStringArr[i]);
            }
            return dispValList;
        }
        catch (TCException tce)
        {
            throw new NotLoadedException(tce.getLocalizedMessage());
        }
    }


    /**
     * Reads the cache only, never the server. A missing TCProperty, including one cached only as a
     * string, and a recorded error both surface as NotLoadedException.
     */
    @Override
    public Property getPropertyObject(String propertyName)
            throws NotLoadedException
    {
        try
        {
            TCProperty tcProperty = this.m_propertyCache.getTCProperty(propertyName);
            if (tcProperty == null)
            {
                throw new NotLoadedException("The property " + propertyName + " does not exist on the object " + this.m_uid);
            }
            return tcProperty;
        }
        catch (TCException tce)
        {
            throw new NotLoadedException(tce.getLocalizedMessage());
        }
    }


    @Override
    public Type getTypeObject()
    {
        return this.m_componentType;
    }


    /**
     * getDASH and getSLASH return null until some call here has run the initialization.
     */
    protected static boolean getHebrewLeftToRight(TCSession session)
    {
        initHebrewSupport(session);
        return HEBREW_LEFT_TO_RIGHT;
    }


    protected static String getDASH()
    {
        return DASH;
    }


    protected static String getSLASH()
    {
        return SLASH;
    }


    /**
     * m_init is set before the preferences are read, so the first session decides the values even
     * if the reads fail, and later sessions are not consulted.
     */
    private static void initHebrewSupport(TCSession session)
    {
        if (!m_init)
        {
            m_init = true;

            TCPreferenceService prefServ = session.getPreferenceService();
            if (prefServ.getLogicalValue("PortalForceHebrewLeftToRight"))
            {
                HEBREW_LEFT_TO_RIGHT = true;
                DASH = prefServ.getStringValue("FLColumnCatObjSeparatorPref");
                if ((DASH != null) && (DASH.isEmpty()))
                {
                    DASH = null;
                }
                SLASH = prefServ.getStringValue("FLColumnCatIVFSeparatorPref");
                if ((SLASH != null) && (SLASH.isEmpty()))
                {
                    SLASH = null;
                }
            }
        }
    }


    /**
     * On a miss, asks in one call for this property plus every cached TCProperty that has
     * object-based LOVs attached, so later lookups for those names hit the map. Service errors are
     * logged and give null; a non-empty uid is resolved through the component manager and cast to
     * a list of values.
     */
    public TCComponentListOfValues getLOV(String propertyName)
    {
        String uid = null;
        boolean cacheCheck = false;


        if (this.m_propertytoLOV != null)
        {

            synchronized (this.m_propertytoLOV)
            {
                if (this.m_propertytoLOV.containsKey(propertyName))
                {
                    uid = this.m_propertytoLOV.get(propertyName);
                    cacheCheck = true;
                }
            }
        }

        if (!cacheCheck)
        {
            TCProperty[] tcProps = this.m_propertyCache.getTCProperties();

            List<String> propertyNamesList = new ArrayList();

            propertyNamesList.add(propertyName);
            if (tcProps != null)
            {
                for (TCProperty tcProp : tcProps)
                {

                    if (tcProp.isAttachedWithObjectBasedLOVs())
                    {
                        if (!propertyName.equals(tcProp.getPropertyName()))
                        {
                            propertyNamesList.add(tcProp.getPropertyName());
                        }
                    }
                }
            }

            try
            {
                Map<String, String> map = LOVServiceCore.getAttachedLOVs(this, propertyNamesList);

                if (map != null)
                {
                    if (this.m_propertytoLOV == null)
                    {
                        this.m_propertytoLOV = new HashMap();
                    }


                    synchronized (this.m_propertytoLOV)
                    {
                        this.m_propertytoLOV.putAll(map);
                        uid = this.m_propertytoLOV.get(propertyName);
                    }
                }
            }
            catch (Exception e)
            {
                logger.error(e.getLocalizedMessage(), e);
            }

        }

        if ((uid != null) && (!uid.isEmpty()))
        {

            InterfaceAIFComponent[] interfaceAIFComp = getComponentManager().getAccessibleComponents(new String[] {uid}, new String[] {""});


            return (TCComponentListOfValues) interfaceAIFComp[0];
        }


        return null;
    }


    public boolean isClassifiable()
    {
        return this.m_componentType.isClassifiable();
    }


    public boolean isImmediatelyClassifiable()
    {
        return this.m_componentType.isImmediatelyClassifiable();
    }

    /**
     * True when owning_site has any non-empty value; read errors are logged and count as local.
     */
    public boolean isRemote()
    {
        boolean isRemote = false;
        String owningSite = null;
        try
        {
            owningSite = getProperty("owning_site");
        }
        catch (Exception e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }

        if ((owningSite != null) && (!owningSite.isEmpty()))
        {
            isRemote = true;
        }

        return isRemote;
    }


    /**
     * Writes the uid bytes in the platform default charset with no length prefix.
     */
    @Override
    public final void writeExternal(ObjectOutput out)
            throws IOException
    {
        out.write(getUid().getBytes());
    }


    @Override
    public final void readExternal(ObjectInput in)
            throws IOException, ClassNotFoundException
    {
        logger.warn("Unexpected call to this method.", new Throwable("Stacktrace"));
    }


    /**
     * An empty object id falls back to the uid; objectId and cParamId must not be null.
     */
    public void updateVersion(String objectId, String cParamId, boolean isHistorical, boolean isObsolete)
    {
        this.m_objectID = (objectId.equals("") ? this.m_uid : objectId);
        this.m_cParamID = cParamId;
        this.m_isHistorical = isHistorical;
        this.m_isObsolete = isObsolete;
    }


    @Override
    public boolean hasSameObjectID(ModelObject mObj)
    {
        if (!(mObj instanceof TCComponent))
        {
            return false;
        }

        TCComponent comp = (TCComponent) mObj;
        return this.m_objectID.equals(comp.m_objectID);
    }


    /**
     * False whenever this component's parameter is empty, even if the other's is empty too.
     */
    @Override
    public boolean hasSameCParam(ModelObject mObj)
    {
        if (this.m_cParamID.length() == 0)
        {
            return false;
        }


        if (!(mObj instanceof TCComponent))
        {
            return false;
        }

        TCComponent comp = (TCComponent) mObj;
        return this.m_cParamID.equals(comp.m_cParamID);
    }


    @Override
    public boolean isHistorical()
    {
        return this.m_isHistorical;
    }


    @Override
    public boolean isObsolete()
    {
        return this.m_isObsolete;
    }


    protected InterfaceAIFComponent getPersistentTargetForReservationBasedOnParent(InterfaceAIFComponent parent)
            throws TCException
    {
        return parent;
    }


    /**
     * Lets a TCComponent parent choose the target; the base hook gives back its argument, so with
     * a base-class parent the answer is this component.
     */
    public InterfaceAIFComponent getPersistentTarget(InterfaceAIFComponent parent)
            throws TCException
    {
        if ((parent instanceof TCComponent))
        {
            return ((TCComponent) parent).getPersistentTargetForReservationBasedOnParent(this);
        }

        return this;
    }


    /**
     * Returns a new empty list each call in this class.
     */
    protected List<TCComponent> getAdditionalObjectsToRefresh()
    {
        return new ArrayList();
    }
}
