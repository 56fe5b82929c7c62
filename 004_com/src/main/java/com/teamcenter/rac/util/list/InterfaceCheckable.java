/*
 * A list item with a settable checked state and an optional icon, drawn by iListRenderer.
 */
package com.teamcenter.rac.util.list;

import javax.swing.ImageIcon;

public interface InterfaceCheckable
{
    public boolean isChecked();
    public void setChecked( boolean bVal );
    
    public ImageIcon getIcon();
}
