/*
 * Answers Eclipse expression queries for the "hasType" property by checking whether any clipboard
 * entry adapts to a TCComponent whose type, or any name in its type name hierarchy, equals one of
 * the comma-separated names in the expected value. test reads the application clipboard, hasType
 * walks its entries, isOfType splits and caches the expected list, and evaluate does the exact
 * string match. The only state is the per-instance cache of split expected values.
 */
package com.teamcenter.rac.multistructures.testers;

import com.teamcenter.rac.aif.AIFClipboard;
import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.AdapterUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.expressions.PropertyTester;

public class AIFClipboardContentTester extends PropertyTester {

    /**
     * Maps each raw expected-value string to its split, trimmed names so every distinct expression
     * is parsed once; entries are never removed.
     */
    private final Map<String, String[]> m_expectedValueCache = new HashMap<>();

    @Override
    public boolean test(Object receiver, String property, Object[] args,
            Object expectedValue) {
        boolean result = false;
        // Any other property, or an expected value that is not a String, yields false without
        // reading the clipboard.
        if ("hasType".equals(property) && expectedValue instanceof String) {
            AIFClipboard clipboard = AIFPortal.getClipboard();
            List<Object> clpboardData = null;
            if (clipboard != null) {
                clpboardData = clipboard.toVector();
            }
            // A missing clipboard or empty contents gives false.
            if (clpboardData != null && clpboardData.size() > 0) {
                result = hasType(clpboardData, (String) expectedValue);
            }
        }

        return result;
    }

    private boolean hasType(List<Object> clpboardData, String expectedValue) {
        for (Object object : clpboardData) {
            // Entries that do not adapt to TCComponent are skipped, and the first matching entry
            // ends the scan with true.
            TCComponent tcComponent = AdapterUtil.getAdapter(
                    object, TCComponent.class);
            if (tcComponent != null) {
                if (isOfType(tcComponent, expectedValue)) {

                    return true;
                }
            }
        }

        return false;
    }

    private boolean isOfType(TCComponent tcComponent, String expectedValue) {
        String type = tcComponent.getType();
        if (type == null) {
            return false;
        }
        // expected values are a comma separated list, cached per expression
        String[] expectedValues = m_expectedValueCache.get(expectedValue);
        if (expectedValues == null) {
            // Example: "A, B" splits into "A" and " B", which trimming turns into "A" and "B";
            // "A,,B" keeps an empty middle name.
            expectedValues = expectedValue.split(",");
            for (int i = 0; i < expectedValues.length; i++) {
                String e = expectedValues[i];
                if (e != null) {
                    expectedValues[i] = e.trim();
                }
            }
            m_expectedValueCache.put(expectedValue, expectedValues);
        }
        boolean result = evaluate(type, expectedValues);
        // The exact type did not match, so each name from the type hierarchy is tried against the
        // same list.
        if (result == false) {
            String[] typeNameHierarchy = tcComponent.getTypeComponent().getTypeNameHierarchy();
            if (typeNameHierarchy != null && typeNameHierarchy.length > 0) {
                for (String t : typeNameHierarchy) {
                    if (t != null && evaluate(t, expectedValues)) {

                        return true;
                    }
                }
            }
        }

        return result;
    }

    private boolean evaluate(String type, String[] expectedValues) {
        for (String expected : expectedValues) {
            // Matching is exact and case-sensitive, with no wildcards.
            if (type.equals(expected)) {

                return true;
            }
        }

        return false;
    }
}
