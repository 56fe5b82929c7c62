package com.teamcenter.rac.commands.open;

import com.teamcenter.rac.aifrcp.ExpressionHelper;
import com.teamcenter.rac.common.services.IOpenConfigurationService;
import com.teamcenter.rac.util.AdapterUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.expressions.ElementHandler;
import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.core.expressions.EvaluationResult;
import org.eclipse.core.expressions.Expression;
import org.eclipse.core.expressions.ExpressionConverter;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.core.expressions.IIterable;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IContributor;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;

/**
 * This service returns a perspective ID from the com.teamcenter.rac.common.tcOpenConfiguration.openWithPerspective extensions
 * Extension declarations require the following info:
 * <extension point="com.teamcenter.rac.common.tcOpenConfiguration">
 <openWithPerspective id="SampleOpenWithEditor"
 priority="30">
 <when>
 <and>
 <iterate ifEmpty="false" operator="and">
 <adapt type="com.teamcenter.rac.kernel.TCComponentItemRevision">
 <instanceof value="com.teamcenter.rac.kernel.TCComponentItemRevision"/>
 </adapt>
 </iterate>
 </and>
 </when>
 </openWithPerspective>
 </extension>
 *
 * <p>
 * Details about the perspective attributes are as follows:
 * 1) id - the unique id of the perspective in the plugin.xml file (e.g. com.teamcenter.rac.pse.perspective)
 * Or simply the perspective ID (e.g. 'com.acme.perspective').
 * 2) priority - a value which determines the priority for the perspective when an object has multiple perspectives to choose from.
 * 3) when - when boolean-valued expression (e.g. <iterate ifEmpty="false" operator="or"><adapt type="com.teamcenter.rac.kernel.TCComponentItemRevision"><instanceof value="com.teamcenter.rac.kernel.TCComponentItemRevision" />
 * <p>
 * This service will validate, resolve, select the highest priority, and then return the id to the caller. It is recommended to use
 * value "ifEmpty=false" to ensure the boolean-valued expression will fail if the selection is empty.
 *
 * @see com.teamcenter.rac.common.services.IOpenConfigurationService
 */
public final class OpenConfigurationService implements IOpenConfigurationService {
    /**
     * Filled only by activate(). Registry order is kept, and it decides which contribution wins
     * when two candidates have the same priority.
     */
    private List<IC_OpenWithPerspective> m_openConfigurations;

    private boolean m_debug_ListConflictAndNullDetails;
    private boolean m_debug_ListNonMappingDetails;
    private boolean m_debug_ListExpressionDetails;

    private static final String EXTENSION_POINT_TC_OPEN_CONFIGURATION = "com.teamcenter.rac.common.tcOpenConfiguration"; //$NON-NLS-1$
    private static final String ELEMENT_OPEN_WITH_PERSPECTIVE = "openWithPerspective"; //$NON-NLS-1$
    private static final String ATTRIBUTE_PRIORITY = "priority"; //$NON-NLS-1$
    private static final String ELEMENT_WHEN = "when"; //$NON-NLS-1$

    /**
     * By default only the "no perspective found" warning is on. Conflict listings and
     * per-expression traces stay off.
     */
    public OpenConfigurationService() {
        m_openConfigurations = new ArrayList<IC_OpenWithPerspective>();

        // Various optional debug outputs
        m_debug_ListNonMappingDetails = true; // Warn of any objects which fail to find a perspective
        m_debug_ListConflictAndNullDetails = false;

        // NOTE: This produces considerable debug output
        // each time an evaluation is performed. USE WITH CAUTION.
        m_debug_ListExpressionDetails = false;
    }

    /**
     * Creates the openWithPerspective and caches the configuration inside this service.
     */
    public void activate() {
        // Read all the openWithPerspective's from tcOpenConfiguration
        IExtensionRegistry registry = Platform.getExtensionRegistry();
        // If the extension point is not registered, the list stays empty and every lookup returns
        // null.
        IExtensionPoint point = registry.getExtensionPoint(EXTENSION_POINT_TC_OPEN_CONFIGURATION);
        if (point != null) {
            IConfigurationElement[] configs = point.getConfigurationElements();
            if (configs != null) {
                for (IConfigurationElement config : configs) {
                    // Only openWithPerspective elements are kept. Any other element name under the
                    // extension point is ignored.
                    if (config.getName().equals(ELEMENT_OPEN_WITH_PERSPECTIVE)) {
                        m_openConfigurations.add(new IC_OpenWithPerspective(config));
                    }
                }
            }
        }
    }

    @Override
    public String getPerspectiveIdToOpenWith(Object inputObject) {
        // Stays null when no contribution matches, or when the winner's element is no longer
        // valid.
        String returnId = null;

        // Get the evaluation context
        IEvaluationContext context = createEvaluationContext(inputObject);

        // Evaluate Expressions for conformance
        List<IC_OpenWithPerspective> parentCandidates = new ArrayList<IC_OpenWithPerspective>(1);

        for (IC_OpenWithPerspective config : m_openConfigurations) {
            IConfigurationElement element = config.getConfigurationElement();
            // Elements from contributions that are no longer available report invalid. They are
            // skipped before anything is read from them.
            if (!element.isValid()) {
                continue;
            }

            Expression whenExpression = config.getWhenExpression();
            // A contribution with no when expression, or one whose expression failed to parse, can
            // never become a candidate.
            if (whenExpression != null) {
                try {
                    // Only TRUE counts. FALSE and NOT_LOADED both reject the contribution.
                    boolean resultBool = whenExpression.evaluate(context).equals(EvaluationResult.TRUE);

                    // Debug output
                    if (m_debug_ListExpressionDetails) {
                        String debugText = ExpressionHelper.buildExpressionInfo(element.getAttribute("id"), "", whenExpression, resultBool);

                        Logger logger = Logger.getLogger(getClass());
                        logger.info(debugText);
                    }

                    if (resultBool) {
                        parentCandidates.add(config);
                    }
                } catch (CoreException e) {
                    // A failing expression is logged and treated as a non-match, and the remaining
                    // contributions are still evaluated.
                    String errorText = ExpressionHelper.buildExpressionInfo(element.getAttribute("id"), "Expression Error",
                            whenExpression, false);
                    Logger logger = Logger.getLogger(getClass());
                    logger.error(errorText, e);
                }
            }
        }

        // Find the candidate with highest priority, conflict and/or NULL condition warning may occur
        int candidateListSize = parentCandidates.size();
        if (candidateListSize > 0) {
            // With exactly one candidate, its priority is never compared.
            IC_OpenWithPerspective resultConfig = parentCandidates.get(0);

            // Resolve conflicts by priority
            if (candidateListSize > 1) {
                if (m_debug_ListConflictAndNullDetails) {
                    Logger logger = Logger.getLogger(getClass());
                    logger.info(getConflictingContributionMessage(parentCandidates));
                }

                // Ties go to the earliest candidate, which follows registry order.
                resultConfig = getContributionWithMaxPriority(parentCandidates);
            }

            if (resultConfig != null) {
                // Get the perspective id to set
                IConfigurationElement element = resultConfig.getConfigurationElement();
                if (element != null) {
                    if (element.isValid()) {
                        returnId = element.getAttribute("id");
                    }
                }
            }
        } else {
            if (m_debug_ListNonMappingDetails) {
                Logger logger = Logger.getLogger(getClass());
                // Requires a non-null inputObject, because getClass() on null throws
                // NullPointerException.
                String message = "Unable to find a perspective ID to match context object: " + inputObject + " of class: " + inputObject.getClass().getName();
                logger.warn(message);
            }
        }
        return returnId;
    }

    /**
     * Convert the inputObject to an Iterable array and then return the EvaluationContext with the iterable object.
     * @param inputObject  the object to convert and then insert into evaluation context
     * @return EvaluationContext with inputObject put into iterable for validation and expression checking.
     */
    private IEvaluationContext createEvaluationContext(Object inputObject) {
        // Convert inputObject to an Iterable object
        Object iterableObj = AdapterUtil.getAdapter(inputObject, IIterable.class);

        // If the Iterable adapter does not work, then just place in ArrayList
        if (iterableObj == null) {
            // Wraps a plain object in a one-element list so that iterate in a when expression sees
            // exactly one item.
            ArrayList<Object> obj = new ArrayList<Object>(1);
            obj.add(inputObject);
            iterableObj = obj;
        }

        // Place the converted object inside an EvaluationContext which also contains app default context
        IHandlerService handlerService = PlatformUI.getWorkbench().getService(IHandlerService.class);
        // Uses the workbench handler state as the parent, so expressions can resolve the standard
        // workbench variables as well as the default variable.
        IEvaluationContext parentContext = handlerService.getCurrentState();

        // The iterable becomes the default variable that adapt, instanceof and iterate are tested
        // against.
        return new EvaluationContext(parentContext, iterableObj);
    }

    /**
     * Returns an empty string for a null or empty list. Invalid elements are left out of the
     * listing.
     */
    private String getConflictingContributionMessage(List<IC_OpenWithPerspective> commandList) {
        StringBuffer sb = new StringBuffer();

        if (commandList != null && !commandList.isEmpty()) {
            sb.append("com.teamcenter.rac.common.tcOpenConfiguration conflicts:\n");

            // List the details of each configuration
            for (IC_OpenWithPerspective config : commandList) {
                IConfigurationElement element = config.getConfigurationElement();
                if (element == null || !element.isValid()) {
                    continue;
                }

                String details = getContributionDetails(element);
                sb.append(details);
            }
        }
        return sb.toString();
    }

    /**
     * Builds one bracketed block per element. An absent contributor or extension prints as an
     * empty value.
     */
    private String getContributionDetails(IConfigurationElement element) {
        if (element == null) {
            return "";
        }

        StringBuffer buf = new StringBuffer();

        IContributor contributor = element.getContributor();
        String contributorName = (contributor != null) ? contributor.getName() : "";
        buf.append("[ Contributor = " + contributorName);
        buf.append("\n");

        IExtension extension = element.getDeclaringExtension();
        String extensionDecl = (extension != null) ? extension.getExtensionPointUniqueIdentifier() : "";
        buf.append("  Declaring Extension = " + extensionDecl);
        buf.append("\n");

        String elementName = element.getName();
        buf.append("  Name = " + elementName);
        buf.append("\n");

        String namespaceName = element.getNamespaceIdentifier();
        buf.append("  Namespace Identifier = " + namespaceName);
        buf.append(" ]");
        buf.append("\n");

        return buf.toString();
    }

    /**
     * Uses strict greater-than. For priorities 30, 50, 50 the first 50 wins. Null entries are
     * skipped, and the result is null only if every entry is null.
     */
    private IC_OpenWithPerspective getContributionWithMaxPriority(List<IC_OpenWithPerspective> configList) {
        // Loop thru all configs to find the highest priority; the first one wins on ties
        IC_OpenWithPerspective resultConfig = null;
        for (IC_OpenWithPerspective config : configList) {
            if (config != null) {
                if (resultConfig == null) {
                    resultConfig = config;
                } else if (config.getPriority() > resultConfig.getPriority()) {
                    resultConfig = config;
                }
            }
        }
        return resultConfig;
    }

    /**
     * This class wraps the IConfigurationElement of an openWithPerspective contribution
     * together with its when expression and priority.
     */
    private static class IC_OpenWithPerspective {
        /**
         * The element, its when expression and its priority are read once at construction and
         * reused for every evaluation.
         */
        private IConfigurationElement m_element;
        private Expression m_whenExpression;
        private int m_priority;

        public IC_OpenWithPerspective(IConfigurationElement element) {
            m_priority = 0;

            m_element = element;

            // Null when there is no when child or parsing failed. Such a contribution never
            // matches.
            m_whenExpression = getWhenExpression(m_element);
            m_priority = readPriority(m_element);
        }

        public IConfigurationElement getConfigurationElement() {
            return m_element;
        }

        public int getPriority() {
            return m_priority;
        }

        public Expression getWhenExpression() {
            return m_whenExpression;
        }

        /**
         * Returns the when expression for the given element.
         * @param element IConfigurationElement that contains a when expression.
         * @return Expression
         */
        private Expression getWhenExpression(IConfigurationElement element) {
            Expression whenExpression = null;

            IConfigurationElement[] when = element.getChildren(ELEMENT_WHEN);
            if (when != null && when.length > 0) {
                if (when[0] != null) {
                    // Only the first child of the first when element is used as the expression
                    IConfigurationElement[] children = when[0].getChildren();
                    if (children != null && children.length > 0) {
                        if (children[0] != null) {
                            try {
                                // A parse failure is logged, and the expression is left null.
                                whenExpression = ElementHandler.getDefault().create(ExpressionConverter.getDefault(), children[0]);
                            } catch (CoreException e) {
                                Logger logger = Logger.getLogger(getClass());
                                logger.error(e.getClass().getName(), e);
                            }
                        }
                    }
                }
            }
            return whenExpression;
        }

        /**
         * Read the 'priority' attribute from the given element.
         * @param element IConfigurationElement we want the priority of.
         * @return int that represents priority, default is 0.
         */
        private int readPriority(IConfigurationElement element) {
            int priority = 0;

            if (element != null) {
                if (element.isValid()) {
                    String priorityStr = element.getAttribute(ATTRIBUTE_PRIORITY);

                    // A blank or missing value means 0. " 40 " parses to 40, and "-5" ranks below
                    // the default. A non-number such as "high" is logged and falls back to 0.
                    if (priorityStr != null && priorityStr.trim().length() > 0) {
                        try {
                            priority = Integer.parseInt(priorityStr.trim());
                        } catch (NumberFormatException e) {
                            priority = 0;
                            Logger logger = Logger.getLogger(getClass());
                            logger.error(e.getClass().getName(), e);
                        }
                    }
                }
            }

            return priority;
        }
    }
}
