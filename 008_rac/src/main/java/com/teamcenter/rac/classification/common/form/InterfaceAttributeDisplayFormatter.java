/*
 * Declares two conversions of an attribute's value text, each given the attribute's description.
 */
package com.teamcenter.rac.classification.common.form;

import com.teamcenter.rac.kernel.ics.ICSPropertyDescription;

public interface InterfaceAttributeDisplayFormatter
{
    String format2Display(ICSPropertyDescription iCSPropertyDescription, String text);
    String format2Store(ICSPropertyDescription iCSPropertyDescription, String text);
}
