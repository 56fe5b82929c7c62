package com.teamcenter.rac.providers.delegates;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.expressions.ElementHandler;
import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.core.expressions.EvaluationResult;
import org.eclipse.core.expressions.Expression;
import org.eclipse.core.expressions.ExpressionConverter;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredViewer;

/**
 * The Class WorkspaceProviderDelegateService is responsible for managing the
 * instantiation of configured ContentProvider and LabelProvider extension point
 * delegates.
 *
 * The delegates are configured via the
 * "com.teamcenter.rac.common.workspaceProviderDelegates" extension point that
 * is expected to have configuration as follows:
 *
 * <pre>
 * {@code
 * <extension point="com.teamcenter.rac.common.workspaceProviderDelegates">
 *      <providerDelegate id="rootWorkspaces" labelProvider="complete.qualified.LabelProviderClassName"
 *         contentProvider="complete.qualified.ContentProviderClassName">
 *          <usedWhen>
 *              <and>
 *                  <instanceof value="com.teamcenter.rac.aif.AIFFolderObject" />
 *                  <test property="java.lang.String.name" value="Personal" />
 *              </and>
 *          </usedWhen>
 *      </providerDelegate>
 * }
 * </pre>
 *
 */
public class WorkspaceProviderDelegateService {

    /**
     * Definition of the Extension Point ID for provider delegate
     * configurations.
     */
    private static final String DELEGATE_EXTENSION_POINT = "com.teamcenter.rac.common.workspaceProviderDelegates";
    private static final String TAG_PROVIDER_DELEGATE = "providerDelegate";
    private static final String ATT_ID = "id";
    private static final String ATT_CONTENT_PROVIDER = "contentProvider";
    private static final String ATT_LABEL_PROVIDER = "labelProvider";
    private static final String TAG_USED_WHEN = "usedWhen";

    /**
     * Expressions that have been configured via the use of a usedWhen tag
     * configured as follows:
     *
     * <pre>
     * {@code
     * <and>
     * <instanceof value="com.teamcenter.rac.aif.AIFFolderObject" />
     * <test property="java.lang.String.name" value="Personal" />
     * </and>
     * }
     * </pre>
     *
     * This Map is keyed on their configured provider id.
     */
    private Map<String, Expression> usedWhenExpressions;

    /**
     * Map of configured extension elements for the
     * "com.teamcenter.rac.common.workspaceProviderDelegates" extension point.
     * Keyed on their configured provider id.
     */
    private Map<String, IConfigurationElement> configElements;

    /**
     * Map of instantiated ContentProvider delegates configured via the
     * "com.teamcenter.rac.common.workspaceProviderDelegates" extension point.
     * Keyed on their configured provider id. This Map is used to cache the
     * created delegates, which are instantiated lazily.
     */
    private Map<String, ITreeContentProvider> instantiatedContentProviders;

    /**
     * Map of instantiated LabelProvider delegates configured via the
     * "com.teamcenter.rac.common.workspaceProviderDelegates" extension point.
     * Keyed on their configured provider id. This Map is used to cache the
     * created delegates, which are instantiated lazily.
     */
    private Map<String, ILabelProvider> instantiatedLabelProviders;

    /** The viewer. */
    private final StructuredViewer m_viewer;

    /**
     * Instantiates a new WorkspaceProviderDelegateService.
     *
     * @param viewer
     *                   the viewer to which the contentProvider and
     *                   labelProvider for it are being set.
     */
    public WorkspaceProviderDelegateService(final StructuredViewer viewer) {
        // The extensions are read eagerly here. Delegate instances are created later, on first
        // request.
        m_viewer = viewer;
        processExtensions(DELEGATE_EXTENSION_POINT);
    }

    /**
     * Cycles through the extensions for the given extension point and passes
     * the configuration elements to the processConfigurationElements method for
     * additional processing.
     *
     * @param extensionPointId
     */
    private void processExtensions(final String extensionPointId) {
        final IExtensionPoint extensionPoint = Platform.getExtensionRegistry().getExtensionPoint(extensionPointId);
        final IExtension[] extensions = (extensionPoint != null) ? extensionPoint.getExtensions() : null;
        if (extensions != null && extensions.length > 0) {
            for (final IExtension extension : extensions) {
                final IConfigurationElement[] configurationElements = extension.getConfigurationElements();
                if (configurationElements != null && configurationElements.length > 0) {
                    for (final IConfigurationElement configurationElement : configurationElements) {
                        processConfigurationElements(configurationElement);
                    }
                }
            }
        }
    }

    /**
     * Processes the given configuration elements to extract the
     * Content/LabelProvider ids and build the expressions that determine if the
     * content or label providers configured for that element, via the use of
     * the "usedWhen" tag are to be used to populate the tree.
     *
     * @param configurationElement
     *                                 IConfigurationElements of the
     *                                 "com.teamcenter.rac.common.workspaceProviderDelegates"
     *                                 extension point.
     */
    private void processConfigurationElements(final IConfigurationElement configurationElement) {
        // The maps are only created once a configuration element exists. With no extensions they
        // stay null, and getProviderID then returns null before any of them is used.
        if (configElements == null) {
            this.configElements = new HashMap<String, IConfigurationElement>();
        }
        if (instantiatedContentProviders == null) {
            this.instantiatedContentProviders = new HashMap<String, ITreeContentProvider>();
        }
        if (instantiatedLabelProviders == null) {
            this.instantiatedLabelProviders = new HashMap<String, ILabelProvider>();
        }
        if (this.usedWhenExpressions == null) {
            this.usedWhenExpressions = new HashMap<String, Expression>();
        }
        if (configurationElement.getName().equals(TAG_PROVIDER_DELEGATE)) {
            final String id = configurationElement.getAttribute(ATT_ID);
            final String contentId = configurationElement.getAttribute(ATT_CONTENT_PROVIDER);
            final String labelId = configurationElement.getAttribute(ATT_LABEL_PROVIDER);
            // An id is registered for instantiation only when it names both a content provider and
            // a label provider.
            if (contentId != null && contentId.length() != 0) {
                if (labelId != null && labelId.length() != 0) {
                    configElements.put(id, configurationElement);
                }
            }
            // The usedWhen expression is registered even when the id lacks a provider, so such an
            // id can still match in getProviderID and then give null delegates.
            final IConfigurationElement[] usedWhenChildTags = configurationElement.getChildren(TAG_USED_WHEN);
            if (usedWhenChildTags.length > 0) {
                // Only the first child of the first usedWhen tag is used, so the tag must contain
                // at least one child element.
                final IConfigurationElement usedWhenChildTag = usedWhenChildTags[0].getChildren()[0];
                final ElementHandler ehandler = ElementHandler.getDefault();
                final ExpressionConverter expConverter = ExpressionConverter.getDefault();
                Expression expression;
                try {
                    expression = ehandler.create(expConverter, usedWhenChildTag);
                    // A repeated id replaces the earlier expression and configuration element.
                    usedWhenExpressions.put(id, expression);
                }
                catch (final CoreException e) {
                    Logger.getLogger(WorkspaceProviderDelegateService.class).error(e.getLocalizedMessage(), e);
                }
            }
        }
    }

    /**
     * Gets the Content Provider delegate for the given model object. A newly
     * created delegate is informed of the viewer and the model object as its
     * input.
     *
     * @param modelObject
     *                        the model object
     * @return the content provider delegate or null.
     */
    public ITreeContentProvider getContentProviderDelegate(final Object modelObject) {
        final String providerID = getProviderID(modelObject);
        if (providerID != null) {
            // Instances are cached per provider id, so all objects matching the same expression
            // share one content provider.
            if (instantiatedContentProviders.containsKey(providerID)) {
                return instantiatedContentProviders.get(providerID);
            }
            final IConfigurationElement configurationElement = configElements.get(providerID);
            if (configurationElement != null) {
                try {
                    final Object extension = configurationElement.createExecutableExtension(ATT_CONTENT_PROVIDER);
                    // The provider is cached before inputChanged is called. inputChanged runs only
                    // on creation, with the first matching object as new input and null as old
                    // input.
                    instantiatedContentProviders.put(providerID, (ITreeContentProvider) extension);
                    ((ITreeContentProvider) extension).inputChanged(m_viewer, null, modelObject);
                    return (ITreeContentProvider) extension;
                }
                catch (final CoreException e) {
                    Logger.getLogger(WorkspaceProviderDelegateService.class).error(e.getLocalizedMessage(), e);
                }
            }
        }
        return null;
    }

    /**
     * Gets the Label Provider delegate for the given model object.
     *
     * @param modelObject
     *                        the model object
     * @return the label provider delegate or null
     */
    public ILabelProvider getLabelProviderDelegate(final Object modelObject) {
        final String providerID = getProviderID(modelObject);
        if (providerID != null) {
            // Label providers are cached separately from content providers, and each is created on
            // its own first request.
            if (instantiatedLabelProviders.containsKey(providerID)) {
                return instantiatedLabelProviders.get(providerID);
            }
            final IConfigurationElement configurationElement = configElements.get(providerID);
            if (configurationElement != null) {
                try {
                    final Object extension = configurationElement.createExecutableExtension(ATT_LABEL_PROVIDER);
                    instantiatedLabelProviders.put(providerID, (ILabelProvider) extension);
                    return (ILabelProvider) extension;
                }
                catch (final CoreException e) {
                    Logger.getLogger(WorkspaceProviderDelegateService.class).error(e.getLocalizedMessage(), e);
                }
            }
        }
        return null;
    }

    /**
     * Gets the provider id for the configured extension that can handle the
     * given object.
     *
     * @param element
     * 
     * @return provider id or null
     */
    private String getProviderID(final Object element) {
        // Returns null when there is no element or no expressions are registered. This also covers
        // the case where the maps were never created.
        if (element != null && usedWhenExpressions != null && usedWhenExpressions.size() > 0) {
            Boolean returnObject = false;
            // HashMap order decides which expression is tried first, and the first id whose
            // expression evaluates to TRUE is returned.
            for (final String key : usedWhenExpressions.keySet()) {
                final Expression expression = usedWhenExpressions.get(key);
                if (expression != null) {
                    EvaluationContext context;
                    EvaluationResult result;
                    try {
                        // The element is the default variable, so instanceof and test in usedWhen
                        // apply to it.
                        context = new EvaluationContext(null, element);
                        result = expression.evaluate(context);
                        // FALSE and NOT_LOADED both count as no match.
                        returnObject = result.equals(EvaluationResult.TRUE);
                    }
                    catch (final CoreException e) {
                        Logger.getLogger(WorkspaceProviderDelegateService.class).error(e.getLocalizedMessage(), e);
                        // A failing expression is logged and treated as no match, so the remaining
                        // expressions are still tried.
                        returnObject = false;
                    }
                }
                if (returnObject) {
                    return key;
                }
            }
        }
        return null;
    }

    /**
     * Gets the all content provider delegates that have been instantiated.
     *
     * @return the content provider delegates or an empty array
     */
    public ITreeContentProvider[] getAllContentProviderDelegates() {
        // Only delegates created so far are returned, not every configured one.
        if (instantiatedContentProviders != null && instantiatedContentProviders.size() > 0) {
            final Collection<ITreeContentProvider> coll = instantiatedContentProviders.values();
            return coll.toArray(new ITreeContentProvider[coll.size()]);
        }
        return new ITreeContentProvider[0];
    }

    /**
     * Gets the all label provider delegates that have been instantiated.
     *
     * @return the label provider delegates or an empty array
     */
    public ILabelProvider[] getAllLabelProviderDelegates() {
        if (instantiatedLabelProviders != null && !instantiatedLabelProviders.isEmpty()) {
            final Collection<ILabelProvider> coll = instantiatedLabelProviders.values();
            return coll.toArray(new ILabelProvider[coll.size()]);
        }
        return new ILabelProvider[0];
    }

}
