package com.teamcenter.rac.treetable;

import com.teamcenter.rac.kernel.TCComponentBOMLine;

import javax.swing.Icon;

/**
 * A tree table node that shows a BOM line: its line, the texts and icons of its properties, the
 * properties overridden in an absolute occurrence or incremental change context, and the
 * absolute occurrence state of the line.
 */
public interface IBOMLineNode
{
    TCComponentBOMLine getBOMLine();

    void refresh();

    String getPropertyText(String propName);

    Icon getPropertyIcon(String propName);

    boolean isPropertyOverridden(String propName);

    String getPropertyOverrideContextName(String propName);

    Icon getPropertyInContextIcon();

    int getPropertyIceTypes(String propName);

    Icon getPropertyInIcContextIcon(int type);

    boolean showPropertiesOverriddenByIc();

    boolean isAbsoccContext();

    boolean isAbsoccModeOn();

    boolean isNodeAbsoccDisabled();

    boolean isAbsoccSpecificContext();

    void setAbsoccSpecificContext(boolean isSpecificContext);
}
