/*
 * Tests whether a component's type matches any name in the comma-separated list passed as
 * expectedValue. The typeClass property tests the adapted component, while resolvedType first maps
 * a BOM view revision or BOM view to its parent item. BOM lines that are destroyed or whose window
 * is missing or closed are rejected before either property is checked. Matching tries the class
 * type, then the class-name hierarchy, or the type-name hierarchy when that is empty. Each answer
 * is cached in m_results under the type and the raw expected string, and any Throwable is logged
 * and gives false.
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

/**
 * Tests whether a component's class type or type hierarchy contains one of the
 * comma-separated names given as expected value. Results are cached per type.
 */
@Deprecated
public class TCComponentTypeClassTester extends PropertyTester{

    /**
     * Per-instance cache that is never cleared. Keys are the type component and the untrimmed
     * expected string, so "A,B" and "A, B" are separate entries. Two components of the same type
     * share one cached answer.
     */
    private final Map<TCComponentType, Map<String, Boolean>> m_results = new HashMap<TCComponentType, Map<String, Boolean>>();

    /**
     * The expected value holds the names to match against the type's class type and
     * hierarchy names, case sensitive. And different names are separated by commas.
     */
    @Override
    public boolean test(Object receiver, final String property, final Object[] args,
            final Object expectedValue)
    {
        try {
            final TCComponent selectedObj = (TCComponent) AdapterUtil.getAdapter(receiver,
                    TCComponent.class);
            if (selectedObj != null) {
                // Applies to both property names, so a stale BOM line is always false.
                if (isInvalidLine(selectedObj)) {
                    return false;
                }
                if ("typeClass".equals(property)) {
                    // Any property name other than typeClass or resolvedType falls through to
                    // false.
                    return evaluate(selectedObj, args, expectedValue);
                } else if ("resolvedType".equals(property)) {
					final TCComponent comp = resolveComponent(selectedObj);
                    // If parent_item resolves to null, evaluate receives null and returns false.
                    return evaluate(comp, args, expectedValue);
                }
            }
        } catch (Throwable t) {
            // Log the failure instead of propagating it.
            StringBuilder message = new StringBuilder("Failure in property tester: ");
            message.append(t.getLocalizedMessage()).append('\n');
            message.append("\treceiver=").append(receiver).append('\n');
            message.append("\tproperty=").append(property).append('\n');
            int i = 0;
            for (Object obj : args) {
                // Arguments are numbered from 1 in the log message.
                message.append("\targ[").append(++i).append("]=").append(obj).append('\n');
            }
            message.append("\texpectedValue=").append(expectedValue);
            // Invalid-tag failures are logged at debug level; all others at error level.
            if (t instanceof TCException && ((TCException) t).isInvalidTag()) {
                Logger.getLogger(getClass()).debug(message, t);
            } else {
                Logger.getLogger(getClass()).error(message, t);
            }
        }
        return false;
    }

    private boolean evaluate(final TCComponent comp, final Object[] args,
            final Object expectedValue) throws TCException
    {
        if(comp != null){
            // The expected value must be a String; anything else throws ClassCastException, which
            // test catches and turns into false.
            final String typeNames = (String) expectedValue;
            final TCComponentType comptype = comp.getTypeComponent();

            // return the cached result if present
            Map<String, Boolean> temp = m_results.get(comptype);
            // A cache hit returns without reading the class type or the hierarchies.
            if (temp != null) {
                final Boolean compresult = temp.get(typeNames);
                if (compresult != null) {
                    return compresult.booleanValue();
                }
            }

            // For example, "BOMLine, Item" becomes ["BOMLine", "Item"]; names are then compared
            // case-sensitively.
            String[] validTypeNames = typeNames.split(",");
            for (int i = 0; i < validTypeNames.length; i++) {
                validTypeNames[i] = validTypeNames[i].trim();
            }
            final String classType = comp.getClassType();
            // A null or empty class type skips straight to the hierarchy check.
            if (classType != null && !classType.isEmpty()) {
                for (final String element : validTypeNames) {
                    if (classType.equals(element)) {
                        addToResultMap(typeNames, comptype, Boolean.TRUE);
                        return true;
                    }
                }
            }

            String[] classNames = comptype.getClassNameHierarchy();
            if (classNames == null || classNames.length == 0) {
                // The type-name hierarchy is used only when the class-name hierarchy is null or
                // empty.
                classNames = comptype.getTypeNameHierarchy();
            }

            if (classNames != null) {
                for (final String element : classNames) {
                    // Null hierarchy entries are skipped rather than compared.
                    if (null == element) {
                        continue;
                    }
                    for (final String element2 : validTypeNames) {
                        if (element.equals(element2)) {
                            addToResultMap(typeNames, comptype, Boolean.TRUE);
                            return true;
                        }
                    }
                }
            }

            // Negative answers are cached too, so a later call with the same type and string
            // returns false at once.
            addToResultMap(typeNames, comptype, Boolean.FALSE);
            return false;
        }

        return false;
    }

	private void addToResultMap(String typeNames, TCComponentType comptype, Boolean result) {
		Map<String, Boolean> temp;
		temp = m_results.get(comptype);
		// The inner map is created on the first result for a type.
		if(temp == null){
			temp = new HashMap<String, Boolean>();
			m_results.put(comptype, temp);
		}
		temp.put(typeNames, result);
	}

    private TCComponent resolveComponent(TCComponent component) throws TCException {
        TCComponent result = component;
        TCComponentBOMView bomView = null;
        if (component instanceof TCComponentBOMViewRevision) {
            // A BOM view revision is first mapped to its BOM view through the bom_view relation.
            bomView = (TCComponentBOMView) component.getRelatedComponent("bom_view");
        } else if (component instanceof TCComponentBOMView) {
            bomView = (TCComponentBOMView) component;
        }
        if (bomView != null) {
            // Only BOM views, direct or from a revision, are replaced by their parent item; any
            // other component is returned unchanged.
            result = bomView.getRelatedComponent("parent_item");
        }
        return result;
    }

    /**
     * The bomline could be destroyed, or its window closed.
     */
    private boolean isInvalidLine(TCComponent component) {
        boolean result = false;
        if (component instanceof TCComponentBOMLine) {
            final TCComponentBOMLine line = (TCComponentBOMLine) component;
            // A destroyed line is invalid without looking at its window.
            if (line.isDestroyed()) {
                result = true;
            } else {
                final TCComponentBOMWindow win = line.getCachedWindow();
                // A line with no cached window, or one whose window is closed, is treated as
                // invalid.
                if (win == null || win.isWindowClosed()) {
                    result = true;
                }
            }
        }
        return result;
    }
}
