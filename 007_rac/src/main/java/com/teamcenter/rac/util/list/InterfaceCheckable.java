/*
 * Contract for list entries carrying a checked flag and an icon.
 */
package com.teamcenter.rac.util.list;

import javax.swing.ImageIcon;

public interface InterfaceCheckable {
    boolean isChecked();

    void setChecked(boolean checked);

    ImageIcon getIcon();
}
