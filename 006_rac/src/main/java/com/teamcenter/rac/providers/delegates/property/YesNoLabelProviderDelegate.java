/*
 * Label provider delegate that renders a logical property as localized Yes or No text and joins
 * array values with commas. It falls back to the default text when the component, descriptor or
 * property is missing, or when reading fails.
 */
package com.teamcenter.rac.providers.delegates.property;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.providers.delegates.DefaultLabelProviderDelegate;
import com.teamcenter.rac.util.Registry;

import org.apache.log4j.Logger;

/**
 * Shows a logical property as "Yes" or "No" (an empty cell when it has no value; the values of an
 * array separated by commas).
 */
public class YesNoLabelProviderDelegate extends DefaultLabelProviderDelegate {

    private static String toText(boolean value) {
        // The registry is looked up on every call. The English words are the defaults when it
        // lacks the yes and no keys.
        Registry registry = Registry.getRegistry(YesNoLabelProviderDelegate.class);
        return value ? registry.getString("yes", "Yes") : registry.getString("no", "No");
    }

    @Override
    public String getText(Object element) {
        TCComponent comp = getTCComponent(element);
        TCPropertyDescriptor desc = getTCPropertyDescriptor(comp);
        if (comp == null || desc == null) {
            return super.getText(element);
        }
        try {
            TCProperty prop = comp.getTCProperty(desc.getName());
            if (prop == null) {
                return super.getText(element);
            }
            // A property without a value shows as an empty cell rather than as No.
            if (prop.isNull()) {
                return "";
            }
            if (desc.isArray()) {
                boolean[] values = prop.getLogicalValueArray();
                StringBuilder text = new StringBuilder();
                // A null array gives an empty text; the array {true, false} gives "Yes, No".
                for (int i = 0; values != null && i < values.length; i++) {
                    if (i > 0) {
                        text.append(", ");
                    }
                    text.append(toText(values[i]));
                }
                return text.toString();
            }
            return toText(prop.getLogicalValue());
        } catch (TCException e) {
            // The failure is only logged; the default text below is then returned.
            Logger.getLogger(YesNoLabelProviderDelegate.class).error(e.getLocalizedMessage(), e);
        }
        return super.getText(element);
    }
}
