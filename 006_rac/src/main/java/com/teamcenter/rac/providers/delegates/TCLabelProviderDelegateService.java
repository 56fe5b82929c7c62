package com.teamcenter.rac.providers.delegates;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.providers.delegates.property.NameTypeLabelProviderDelegate;
import com.teamcenter.rac.providers.delegates.property.ReferenceLabelProviderDelegate;
import com.teamcenter.rac.providers.delegates.property.YesNoLabelProviderDelegate;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;

/**
 * The Class TCLabelProviderDelegateService provides label provider delegates
 * and label provider decorators. The service collects them from Teamcenter
 * Eclipse extension points.
 * <P>
 * The following delegate elements are collected:
 * <UL>
 * <LI>typeDelegate, selected by the attribute 'parentType' along the type
 * hierarchy of the model object.</LI>
 * <LI>propertyDelegate, selected by the attribute 'propertyName'.</LI>
 * <LI>noSelectionDelegate, selected by the attribute 'objectType' matching the
 * end of a class name of the object or one of its super classes.</LI>
 * </UL>
 * Each element may carry a 'priority' attribute; the delegate with the highest
 * priority is used.
 * <P>
 * <b>Using labelProviderDecorations</b>
 * Label provider decorators are registered per type with the attributes 'type'
 * and 'class' and are looked up along the type hierarchy.
 */
public class TCLabelProviderDelegateService {

    /** Definition of the Extension Point ID for provider delegate configurations. */
    private static final String LABEL_PROVIDER_DELEGATE_EXTENSION_POINT = "com.teamcenter.rac.common.tcLabelProviderDelegates";

    /** Definition of the Extension Point ID for label provider decorator configurations. */
    private static final String LABEL_PROVIDER_DECORATOR_EXTENSION_POINT = "com.teamcenter.rac.common.labelProviderDecorator";

    private static final String ELEMENT_TYPE_DELEGATE = "typeDelegate";
    private static final String ELEMENT_PROPERTY_DELEGATE = "propertyDelegate";
    private static final String ELEMENT_NOSELECTION_DELEGATE = "noSelectionDelegate";

    private static final String ATTRIBUTE_PARENT_TYPE = "parentType";
    private static final String ATTRIBUTE_PROPERTY_NAME = "propertyName";
    private static final String ATTRIBUTE_PRIORITY = "priority";

    private static final String ATTRIBUTE_OBJECT_TYPE = "objectType";

    /** Registered type to delegate map. */
    private final Map<String, Set<ITCLabelProviderDelegateDescriptor>> m_typeDelegates;

    /** Registered property to delegate map. */
    private final Map<String, Set<ITCLabelProviderDelegateDescriptor>> m_propertyDelegates;

    /** Registered no selection to delegate map. */
    private final Map<String, Set<ITCLabelProviderDelegateDescriptor>> m_noSelDelegates;

    /** The shared icon less delegate instance. */
    private final ITCLabelProviderDelegate m_iconlessLPDelegate;

    /** The shared default delegate instance. */
    private final ITCLabelProviderDelegate m_defaultLPDelegate;

    /** Registered type to label provider decorator */
    private final Map<String, List<Object>> m_type2labelProviderDecorator;

    /**
     * Instantiates a new TC label provider delegate service.
     */
    public TCLabelProviderDelegateService() {
        // The two fallback delegates below are created once and handed to every caller, so
        // setProperty on them overwrites whatever an earlier call set.
        m_typeDelegates = new HashMap<String, Set<ITCLabelProviderDelegateDescriptor>>(0);
        m_propertyDelegates = new HashMap<String, Set<ITCLabelProviderDelegateDescriptor>>(0);
        m_noSelDelegates = new HashMap<String, Set<ITCLabelProviderDelegateDescriptor>>(0);
        m_iconlessLPDelegate = new DefaultLabelProviderDelegate();
        m_defaultLPDelegate = new NameTypeLabelProviderDelegate();
        m_type2labelProviderDecorator = new HashMap<String, List<Object>>();
    }

    /**
     * Activate the service to read all delegates from the Teamcenter extension
     * points.
     */
    public void activate() {
        // Reads every registered delegate and decorator into the maps. Nothing is cleared first,
        // so each call adds the decorators again.
        final IExtensionPoint extensionPoint = Platform.getExtensionRegistry().getExtensionPoint(LABEL_PROVIDER_DELEGATE_EXTENSION_POINT);
        if (extensionPoint != null) {
            final IExtension[] extensions = extensionPoint.getExtensions();
            if (extensions != null) {
                for (final IExtension extension : extensions) {
                    final IConfigurationElement[] configurationElements = extension.getConfigurationElements();
                    if (configurationElements != null) {
                        for (final IConfigurationElement element : configurationElements) {
                            processConfigurationElement(element);
                        }
                    }
                }
            }
        }

        // Decorators are keyed by their 'type' attribute. getLabelProviderDecoratorForType looks
        // them up by TCComponentType.getName(), while type delegates are looked up by getType().
        final IExtensionPoint decoratorExtensionPoint = Platform.getExtensionRegistry()
                .getExtensionPoint(LABEL_PROVIDER_DECORATOR_EXTENSION_POINT);
        if (decoratorExtensionPoint != null) {
            final IExtension[] extensions = decoratorExtensionPoint.getExtensions();
            if (extensions != null) {
                for (final IExtension extension : extensions) {
                    final IConfigurationElement[] configurationElements = extension.getConfigurationElements();
                    if (configurationElements != null) {
                        for (final IConfigurationElement element : configurationElements) {
                            try {
                                final String type = element.getAttribute("type");
                                // The list is created before the class is instantiated. If
                                // instantiation fails, the type keeps an empty list, and that
                                // empty list still stops the hierarchy walk in
                                // getLabelProviderDecoratorForType.
                                List<Object> decoratorsList = m_type2labelProviderDecorator.get(type);
                                if (decoratorsList == null) {
                                    decoratorsList = new ArrayList<>();
                                    m_type2labelProviderDecorator.put(type, decoratorsList);
                                }
                                decoratorsList.add(element.createExecutableExtension("class"));
                            }
                            catch (final Throwable t) {
                                // A failing decorator is only logged, so the remaining elements
                                // are still processed.
                                Logger.getLogger(TCLabelProviderDelegateService.class).error(t.getLocalizedMessage(), t);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Process registered configuration elements for delegate descriptors.
     *
     * @param configurationElement the configuration element
     */
    private void processConfigurationElement(final IConfigurationElement configurationElement) {
        // Each top-level element may hold any mix of typeDelegate, propertyDelegate and
        // noSelectionDelegate children. A child without its key attribute gives a null descriptor
        // and is skipped.
        final IConfigurationElement[] delegateConfig1 = configurationElement.getChildren(ELEMENT_TYPE_DELEGATE);
        if (delegateConfig1 != null && delegateConfig1.length > 0) {
            for (final IConfigurationElement config : delegateConfig1) {
                final ITCLabelProviderDelegateDescriptor descriptor = processTypeDelegateConfigurationElement(config);
                if (descriptor != null) {
                    final String type = descriptor.getType();
                    Set<ITCLabelProviderDelegateDescriptor> descriptorList = m_typeDelegates.get(type);
                    if (descriptorList == null) {
                        // Descriptors for the same key collect in a set, and
                        // getHighestPriorityDelegateDescriptor picks one of them at lookup time.
                        descriptorList = new HashSet<ITCLabelProviderDelegateDescriptor>(1);
                        m_typeDelegates.put(type, descriptorList);
                    }
                    descriptorList.add(descriptor);
                }
            }
        }
        final IConfigurationElement[] delegateConfig2 = configurationElement.getChildren(ELEMENT_PROPERTY_DELEGATE);
        if (delegateConfig2 != null && delegateConfig2.length > 0) {
            for (final IConfigurationElement config : delegateConfig2) {
                final ITCLabelProviderDelegateDescriptor descriptor = processPropertyDelegateConfigurationElement(config);
                if (descriptor != null) {
                    final String property = descriptor.getProperty();
                    Set<ITCLabelProviderDelegateDescriptor> descriptorList = m_propertyDelegates.get(property);
                    if (descriptorList == null) {
                        descriptorList = new HashSet<ITCLabelProviderDelegateDescriptor>(1);
                        m_propertyDelegates.put(property, descriptorList);
                    }
                    descriptorList.add(descriptor);
                }
            }
        }
        final IConfigurationElement[] delegateConfig3 = configurationElement.getChildren(ELEMENT_NOSELECTION_DELEGATE);
        if (delegateConfig3 != null && delegateConfig3.length > 0) {
            for (final IConfigurationElement config : delegateConfig3) {
                final ITCLabelProviderDelegateDescriptor descriptor = processNoSelDelegateConfigurationElement(config);
                if (descriptor != null) {
                    final String type = descriptor.getType();
                    Set<ITCLabelProviderDelegateDescriptor> descriptorList = m_noSelDelegates.get(type);
                    if (descriptorList == null) {
                        descriptorList = new HashSet<ITCLabelProviderDelegateDescriptor>(1);
                        m_noSelDelegates.put(type, descriptorList);
                    }
                    // No-selection descriptors are stored under getType(), because
                    // processNoSelDelegateConfigurationElement puts 'objectType' in the type slot.
                    descriptorList.add(descriptor);
                }
            }
        }
    }

    /**
     * Returns null when 'parentType' is missing. The property slot stays null.
     */
    private ITCLabelProviderDelegateDescriptor processTypeDelegateConfigurationElement(final IConfigurationElement configurationElement) {
        ITCLabelProviderDelegateDescriptor descriptor = null;
        final String parentTypeAttribute = configurationElement.getAttribute(ATTRIBUTE_PARENT_TYPE);
        if (parentTypeAttribute != null) {
            final String priorityAttribute = configurationElement.getAttribute(ATTRIBUTE_PRIORITY);
            final int priority = parsePriority(priorityAttribute);
            descriptor = new TCLabelProviderDelegateDescriptor(configurationElement, parentTypeAttribute, null, priority);
        }
        return descriptor;
    }

    private ITCLabelProviderDelegateDescriptor processPropertyDelegateConfigurationElement(final IConfigurationElement configurationElement) {
        ITCLabelProviderDelegateDescriptor descriptor = null;
        final String propertyNameAttribute = configurationElement.getAttribute(ATTRIBUTE_PROPERTY_NAME);
        if (propertyNameAttribute != null) {
            final String priorityAttribute = configurationElement.getAttribute(ATTRIBUTE_PRIORITY);
            final int priority = parsePriority(priorityAttribute);
            descriptor = new TCLabelProviderDelegateDescriptor(configurationElement, null, propertyNameAttribute, priority);
        }
        return descriptor;
    }

    /**
     * The objectType value goes into the type slot of the descriptor, the same slot that
     * 'parentType' uses.
     */
    private ITCLabelProviderDelegateDescriptor processNoSelDelegateConfigurationElement(final IConfigurationElement configurationElement) {
        ITCLabelProviderDelegateDescriptor descriptor = null;
        final String objectTypeAttribute = configurationElement.getAttribute(ATTRIBUTE_OBJECT_TYPE);
        if (objectTypeAttribute != null) {
            final String priorityAttribute = configurationElement.getAttribute(ATTRIBUTE_PRIORITY);
            final int priority = parsePriority(priorityAttribute);
            descriptor = new TCLabelProviderDelegateDescriptor(configurationElement, objectTypeAttribute, null, priority);
        }
        return descriptor;
    }

    /**
     * A missing, empty or unparsable priority becomes 0. For example null, "" and "abc" give 0,
     * "-5" gives -5, and "99999999999" overflows int, throws, and also gives 0.
     */
    private int parsePriority(final String priorityString) {
        int priority = 0;
        try {
            if (priorityString != null && priorityString.length() > 0) {
                priority = Integer.parseInt(priorityString);
            }
        }
        catch (final NumberFormatException nfe) {
            priority = 0;
        }
        return priority;
    }

    /**
     * Gets the label provide delegate for the given component and property
     * descriptor. The returned delegate is also given the qualified property
     * name.
     *
     * @param tc the component
     * @param propertyDescriptor the descriptor of the property to be shown
     *
     * @return the label provider delegate
     * @see ITCLabelProviderDelegate
     */
    public ITCLabelProviderDelegate getLabelProviderDelegate(final TCComponent tc, final TCPropertyDescriptor propertyDescriptor) {
        // Lookup order: type delegate along the hierarchy, then property delegate by full name,
        // then by extracted name, then by property value type, then the iconless fallback. With an
        // empty name, the no-selection delegate is tried, then the name/type fallback.
        final String propertyName = propertyDescriptor.getName();
        // A type delegate wins even when a delegate is registered for the property itself.
        ITCLabelProviderDelegate delegate = getTypeLabelProviderDelegate(tc);
        if (delegate == null) {
            if (propertyName != null && !propertyName.isEmpty()) {
                delegate = getPropertyLabelProviderDelegate(propertyName);
                if (delegate == null) {
                    // The name is retried in the form Utilities.extractPropertyName returns, for
                    // when no delegate is registered under the full name.
                    final String extractedPropertyName = Utilities.extractPropertyName(propertyName);
                    if (extractedPropertyName != null && extractedPropertyName.length() > 0) {
                        delegate = getPropertyLabelProviderDelegate(extractedPropertyName);
                    }
                }
                if (delegate == null) {
                    // Only consulted when no registered property delegate matched.
                    delegate = getPropertyDescriptorLabelProviderDelegate(propertyDescriptor);
                    if (delegate == null) {
                        delegate = m_iconlessLPDelegate;
                    }
                }
            }
            else {
                // An empty or null property name means nothing specific is shown, so the choice
                // depends on the object's class instead.
                delegate = getNoSelectionLabelProviderDelegate(tc);
                if (delegate == null) {
                    delegate = m_defaultLPDelegate;
                }
            }
        }
        if (delegate != null) {
            // The property is qualified with the component type. For example, type "Item" and
            // property "object_name" give "Item.object_name".
            delegate.setProperty(tc.getType() + "." + propertyName);
        }
        return delegate;
    }

    /**
     * Maps the descriptor's property type code to a delegate. A new instance is created on every
     * call. Any other code gives null, so the caller falls back to the iconless delegate.
     */
    private ITCLabelProviderDelegate getPropertyDescriptorLabelProviderDelegate(final TCPropertyDescriptor propertyDescriptor) {
        ITCLabelProviderDelegate delegate = null;
        final int type = propertyDescriptor.getType();
        switch (type) {
            case 6:
                delegate = new YesNoLabelProviderDelegate();
                break;
            case 9:
            case 10:
            case 11:
            case 13:
            case 14:
                delegate = new ReferenceLabelProviderDelegate();
                break;
        }
        return delegate;
    }

    /**
     * Gets the label provide delegate for the given model object. If the
     * matching delegate is found the delegate is also initialized with label
     * provider delegate properties.
     *
     * @param modelObject the model object
     * @param propertyName, the propertyName to be shown
     *
     * @return the label provider delegate
     * @see ITCLabelProviderDelegate
     */
    public ITCLabelProviderDelegate getLabelProviderDelegate(final Object modelObject, final String propertyName) {
        // A type delegate is returned as is. Neither setProperty nor initialize is called on it in
        // this overload.
        ITCLabelProviderDelegate delegate = getTypeLabelProviderDelegate(modelObject);
        if (delegate != null) {
            return delegate;
        }
        // Objects that do not adapt to TCComponent skip straight to the name-based lookup.
        final TCComponent tc = AdapterUtil.getAdapter(modelObject, TCComponent.class);
        if (tc != null) {
            // A valid property goes through the descriptor-based overload, which applies the full
            // lookup chain and the type-qualified property name.
            if (tc.isValidPropertyName(propertyName)) {
                try {
                    final TCPropertyDescriptor tpd = tc.getTypeComponent().getPropertyDescriptor(propertyName);
                    return getLabelProviderDelegate(tc, tpd);
                }
                catch (final TCException e) {
                    // A failed descriptor lookup is only logged, and the name-based lookup below
                    // still runs.
                    Logger.getLogger(TCLabelProviderDelegateService.class).error(e.getLocalizedMessage(), e);
                }
            }
        }
        String property = propertyName;
        // With no property given, the component's to-string property is used if the component
        // accepts it as a property name.
        if ((property == null || property.isEmpty()) && (tc != null)) {
            if (tc.isValidPropertyName(tc.getToStringProperty())) {
                property = tc.getToStringProperty();
            }
        }
        if (property != null && !property.isEmpty()) {
            delegate = getPropertyLabelProviderDelegate(property);
            if (delegate == null) {
                final String extractedPropertyName = Utilities.extractPropertyName(property);
                if (extractedPropertyName != null && extractedPropertyName.length() > 0) {
                    delegate = getPropertyLabelProviderDelegate(extractedPropertyName);
                }
            }
            if (delegate == null) {
                delegate = m_iconlessLPDelegate;
            }
        }
        else {
            delegate = getNoSelectionLabelProviderDelegate(modelObject);
            if (delegate == null) {
                delegate = m_defaultLPDelegate;
            }
        }
        // Owner-draw delegates get the property through initialize. All others get it through
        // setProperty. In both cases it is the bare name, without the type prefix.
        if (delegate instanceof IOwnerDrawLabelProviderDelegate) {
            ((IOwnerDrawLabelProviderDelegate) delegate).initialize(null, null, null, property);
        }
        else if (delegate != null) {
            delegate.setProperty(property);
        }
        return delegate;
    }

    /**
     * Gets the type delegate for the label provider for the given object for
     * the type hierarchy.
     *
     * @param object the object
     *
     * @return the delegate or null
     */
    private ITCLabelProviderDelegate getTypeLabelProviderDelegate(final Object object) {
        ITCLabelProviderDelegate labelProviderDelegate = null;
        // Type objects are used directly. Components contribute their type component.
        TCComponentType tctype = AdapterUtil.getAdapter(object, TCComponentType.class);
        if (tctype == null) {
            final TCComponent tc = AdapterUtil.getAdapter(object, TCComponent.class);
            if (tc != null) {
                tctype = tc.getTypeComponent();
            }
        }
        if (tctype != null) {
            final String typeName = tctype.getType();
            Set<ITCLabelProviderDelegateDescriptor> descriptors = m_typeDelegates.get(typeName);
            // When the exact type has no delegates, the parents are searched. The first ancestor
            // with a registered set is cached under the subtype's name, so later lookups skip the
            // walk. The subtype and the ancestor then share the same set instance.
            if (descriptors == null || descriptors.isEmpty()) {
                TCComponentType superType = tctype.getParent();
                while (superType != null) {
                    descriptors = m_typeDelegates.get(superType.getType());
                    if (descriptors != null) {
                        m_typeDelegates.put(typeName, descriptors);
                        break;
                    }
                    superType = superType.getParent();
                }
            }
            // When no ancestor matched, descriptors is null or empty and the result is null.
            final ITCLabelProviderDelegateDescriptor descriptor = getHighestPriorityDelegateDescriptor(descriptors);
            if (descriptor != null) {
                labelProviderDelegate = descriptor.getLabelProviderDelegate();
            }
        }
        return labelProviderDelegate;
    }

    /**
     * Gets the property delegate for the given property name.
     *
     * @param propertyName the property name
     *
     * @return the property delegate or Null
     */
    private ITCLabelProviderDelegate getPropertyLabelProviderDelegate(final String propertyName) {
        ITCLabelProviderDelegate labelProviderDelegate = null;
        if (propertyName != null && propertyName.length() > 0) {
            final Set<ITCLabelProviderDelegateDescriptor> descriptors = m_propertyDelegates.get(propertyName);
            final ITCLabelProviderDelegateDescriptor descriptor = getHighestPriorityDelegateDescriptor(descriptors);
            if (descriptor != null) {
                labelProviderDelegate = descriptor.getLabelProviderDelegate();
            }
        }
        return labelProviderDelegate;
    }

    /**
     * Searches for the no selection delegate of the label provider using
     * registered no selection delegates and the selection.
     *
     * @param object the object
     *
     * @return the delegate or null
     */
    private ITCLabelProviderDelegate getNoSelectionLabelProviderDelegate(final Object object) {
        ITCLabelProviderDelegate labelProviderDelegate = null;
        // Collects the object's own class name and all superclass names, without interfaces. A
        // null object gives an empty list and a null result.
        final List<String> superClassList = new ArrayList<String>();
        Class<?> tmpClass = null;
        if (object != null) {
            tmpClass = object.getClass();
        }
        while (tmpClass != null) {
            final String tmpClassName = tmpClass.getName();
            if (!superClassList.contains(tmpClassName)) {
                superClassList.add(tmpClassName);
            }
            tmpClass = tmpClass.getSuperclass();
        }

        // HashMap key order decides which matching objectType is tried first, not how close the
        // matching class is.
        for (final String id : m_noSelDelegates.keySet()) {
            for (final String className : superClassList) {
                // Suffix match on the fully qualified name. For example, objectType "Folder"
                // matches both "a.b.Folder" and "a.b.AIFFolder".
                if (className.endsWith(id)) {
                    final Set<ITCLabelProviderDelegateDescriptor> descriptors = m_noSelDelegates.get(id);
                    final ITCLabelProviderDelegateDescriptor descriptor = getHighestPriorityDelegateDescriptor(descriptors);
                    if (descriptor != null) {
                        return descriptor.getLabelProviderDelegate();
                    }
                }
            }
        }

        return labelProviderDelegate;
    }

    /**
     * Gets the highest priority delegate descriptor.
     *
     * @param descriptors the collection of descriptors
     *
     * @return the delegate with higher priority or NULL
     */
    private ITCLabelProviderDelegateDescriptor getHighestPriorityDelegateDescriptor(
            final Set<ITCLabelProviderDelegateDescriptor> descriptors) {
        // Null or empty input gives null.
        ITCLabelProviderDelegateDescriptor descriptor = null;
        if (descriptors != null && !descriptors.isEmpty()) {
            for (final ITCLabelProviderDelegateDescriptor tmpDescriptor : descriptors) {
                if (descriptor == null) {
                    descriptor = tmpDescriptor;
                }
                else if (tmpDescriptor.getPriority() > descriptor.getPriority()) {
                    descriptor = tmpDescriptor;
                }
            }
        }
        return descriptor;
    }

    /**
     * Tries to find the matching label provider decorators for the given object.
     *
     * @param modelObject the model object
     *
     * @return the registered decorators or NULL
     */
    public List<Object> getLabelProviderDecorators(final Object modelObject) {
        // Only objects that adapt to TCComponent can have decorators. Anything else gives null.
        final TCComponent tc = AdapterUtil.getAdapter(modelObject, TCComponent.class);
        if (tc != null) {
            final TCComponentType type = tc.getTypeComponent();
            return getLabelProviderDecoratorForType(type);
        }
        return null;
    }

    /**
     * Searches the label providerDecorators along the type hierarchy.
     *
     * @param type the type
     *
     * @return the label providerDecorators are configured for the given type or null
     */
    private List<Object> getLabelProviderDecoratorForType(final TCComponentType type) {
        // The map's own list is returned, not a copy. The nearest type in the hierarchy that has
        // an entry wins, even if its list is empty.
        final List<Object> strategies = m_type2labelProviderDecorator.get(type.getName());
        if (strategies != null) {
            return strategies;
        }
        final TCComponentType parent = type.getParent();
        if (parent != null) {
            return getLabelProviderDecoratorForType(parent);
        }
        return null;
    }
}
