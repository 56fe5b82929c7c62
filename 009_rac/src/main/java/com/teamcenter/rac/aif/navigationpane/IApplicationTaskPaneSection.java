/*
 * Contract for one section of a task pane. It covers the header data (title, icon, secondary title
 * and action class), the section components it lists, drop handling and expansion state. It
 * receives component events through its parent interface. AIFApplicationTaskPane replaces a
 * section's components through setSectionComponents when a matching section event arrives.
 */
package com.teamcenter.rac.aif.navigationpane;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;

import javax.swing.Icon;

public interface IApplicationTaskPaneSection extends InterfaceAIFComponentEventListener 
{
    public void setID(String id);
    
    public String getID();

    public void setTitle(String title);

    public String getTitle();

    public void setIcon(Icon icon);

    public Icon getIcon();

    public boolean getHeaderEnabled();

    public void setSecondaryTitle(String title);

    public String getSecondaryTitle();
    
    public void setSecondaryActionClass(String str);
    
    public String getSecondaryActionClass();

    public void setSectionComponentIds(String[] componentIds);
    
    public void createPartControl(IApplicationTaskPane taskPane);

    public IApplicationTaskPane getApplicationTaskPane();

    public ISectionComponent[] getSectionComponents();

    public ISectionComponent getSectionComponent(String id);

    public void close();
    
    public void setSectionComponents(ISectionComponent[] sectionComponents);
    
    public void removeSectionComponents(String[] sectionComponents);
    
    public void handleDrop(Object data);
    
    public boolean getExpansionState();
    
    public void setExpansionState(boolean state);
}
