/*
 * Decides whether a Teamcenter component's type matches one or more comma-separated names, for
 * Eclipse expression evaluation. test adapts the receiver to a TCComponent, rejects BOM lines that
 * are destroyed or lack an open window, and then hands either the component ("typeClass") or its
 * resolved parent item ("resolvedType") to evaluate. evaluate matches the component's class type
 * first, then its class or type hierarchy. It memoises each answer per type component and expected
 * string in m_results. Any failure is logged and yields false.
 */
package com.teamcenter.rac.common.testers;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMView;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.AdapterUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.expressions.PropertyTester;

@Deprecated
public class TCComponentTypeClassTester extends PropertyTester
{
    // Cached results per type component, keyed by the expected value string
    private final Map<TCComponentType, Map<String, Boolean>> m_results = new HashMap<>();

    @Override
    public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
        try {
            // Receivers that do not adapt to a TCComponent skip every branch and fall through to
            // the final false.
            final TCComponent component = AdapterUtil.getAdapter(receiver,
                    TCComponent.class);
            if (component != null) {
                // Exclude TCComponentBOMLine that were destroyed or with windows closed
                if (isInvalidLine(component)) {
                    // A stale BOM line is rejected before any server-backed call is made on it.
                    return false;
                }
                if ("typeClass".equals(property)) {
                    return evaluate(component, args, expectedValue);
                } else if ("resolvedType".equals(property)) {
                    // For a BOM view or BOM view revision this tests the owning item's type, not
                    // the view's own type.
                    return evaluate(resolveComponent(component), args, expectedValue);
                }
            }
        } catch (final Throwable e) {
            // The report lists the receiver, the property, each argument numbered from 1, and the
            // expected value, so the failing expression can be located.
            final StringBuilder msg = new StringBuilder("Failure in property tester: ");
            int argIndex = 0;
            msg.append(e.getLocalizedMessage()).append('\n');
            msg.append("\treceiver=").append(receiver).append('\n');
            msg.append("\tproperty=").append(property).append('\n');
            for (final Object arg : args) {
                msg.append("\targ[").append(++argIndex).append("]=").append(arg).append('\n');
            }
            msg.append("\texpectedValue=").append(expectedValue);
            // An invalid-tag TCException is logged only at debug level, which keeps errors for
            // components deleted on the server out of the error log.
            if (e instanceof TCException && ((TCException) e).isInvalidTag()) {
                // display as debug level only
                final Logger logger = Logger.getLogger(getClass());
                logger.debug(msg, e);
            } else {
                // log any other failure as an error
                final Logger logger = Logger.getLogger(getClass());
                logger.error(msg, e);
            }
        }
        // Reached on failure, on an unadaptable receiver, on an invalid BOM line, or on an unknown
        // property name.
        return false;
    }

    private boolean evaluate(final TCComponent component, final Object[] args,
            final Object expectedValue) throws TCException {
        if (component != null) {
            // The expected value must be a String; any other type throws ClassCastException, which
            // test catches and turns into false.
            final String expected = (String) expectedValue;
            final TCComponentType type = component.getTypeComponent();
            // The cache is keyed by type component rather than by instance, so the class-type
            // check below runs only for the first component of each type; later components of that
            // type reuse its stored answer.
            final Map<String, Boolean> resultMap = m_results.get(type);
            if (resultMap != null) {
                final Boolean previousResult = resultMap.get(expected);
                if (previousResult != null) {
                    return previousResult.booleanValue();
                }
            }
            // For example, "ItemRevision, Item" splits into "ItemRevision" and " Item", and
            // trimming makes the second "Item".
            final String[] expectedTypes = expected.split(",");
            for (int i = 0; i < expectedTypes.length; ++i) {
                expectedTypes[i] = expectedTypes[i].trim();
            }
            //1st check the class type itself for faster comparison
            final String className = component.getClassType();
            // A null or empty class type skips this quick check and goes on to the hierarchy.
            if ((className != null) && !className.isEmpty()) {
                for (final String element : expectedTypes) {
                    if (className.equals(element)) {
                        addToResultMap(expected, type, Boolean.TRUE);
                        return true;
                    }
                }
            }

            //If not found check the class hierarchy, falling back to the type hierarchy
            String[] typeHierarchy = type.getClassNameHierarchy();
            // The type-name hierarchy is used only when the class-name hierarchy is null or empty.
            if (typeHierarchy == null || typeHierarchy.length == 0) {
                typeHierarchy = type.getTypeNameHierarchy();
            }
            if (typeHierarchy != null) {
                for (final String hierarchyName : typeHierarchy) {
                    if (hierarchyName != null) {
                        for (final String element : expectedTypes) {
                            if (hierarchyName.equals(element)) {
                                addToResultMap(expected, type, Boolean.TRUE);
                                return true;
                            }
                        }
                    }
                }
            }
            // A miss is cached as well, so repeated failing tests do not walk the hierarchy again.
            addToResultMap(expected, type, Boolean.FALSE);
        }
        return false;
    }

    private void addToResultMap(final String expected, final TCComponentType type,
            final Boolean result) {
        // Creates the inner map the first time a type is seen.
        Map<String, Boolean> resultMap = m_results.get(type);
        if (resultMap == null) {
            resultMap = new HashMap<>();
            m_results.put(type, resultMap);
        }
        resultMap.put(expected, result);
    }

    /**
     * @param component
     * @return the resolved component. In the case of TCComponentBOMViewRevision and TCComponentBOMView,
     * the resolved component is the parent item of the BOM view.<br>
     * In other cases, the resolved component is the same as the input component.
     * @throws TCException
     */
    private TCComponent resolveComponent(final TCComponent component) throws TCException {
        TCComponent resolved = component;
        TCComponentBOMView bomView = null;
        if (component instanceof TCComponentBOMViewRevision)
        {
            bomView = (TCComponentBOMView) ((TCComponentBOMViewRevision) component)
                    .getRelatedComponent("bom_view");
        }
        else if (component instanceof TCComponentBOMView)
        {
            bomView = (TCComponentBOMView) component;
        }
        // When the relation yields null, evaluate receives null and returns false without caching
        // anything.
        if (bomView != null)
        {
            // Parent item of a bom view (either directly through TCComponentBOMView or through
            // TCComponentBOMViewRevision).
            resolved = bomView.getRelatedComponent("parent_item");
        }
        return resolved;
    }

    /**
     * Only BOM lines can be invalid; any other component returns false.
     */
    private boolean isInvalidLine(final TCComponent component)
    {
        if (component instanceof TCComponentBOMLine)
        {
            final TCComponentBOMLine bomLine = (TCComponentBOMLine) component;
            if (bomLine.isDestroyed())
            {
                return true;
            }

            // A line whose cached window is missing counts as invalid, the same as one whose
            // window is closed.
            final TCComponentBOMWindow window = bomLine.getCachedWindow();
            return (window == null) || window.isWindowClosed();
        }
        return false;
    }
}
