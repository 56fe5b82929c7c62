/*
 * Declares one entry inside a task-pane section through paired getters and setters. These cover
 * its id, titles, action key and class, command id, tooltip, image, type, a backing component and
 * an arbitrary source object, plus a secondary title, action class and popup shell.
 * createPartControl receives an ITaskPaneSection, and cloneSectionComponent takes a target section
 * and returns a new ISectionComponent.
 */
package com.teamcenter.rac.aif.navigationpane;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;

import org.eclipse.swt.graphics.Image;

public abstract interface ISectionComponent
{
  public abstract void setID(String paramString);

  public abstract String getID();

  public abstract void setTitle(String paramString);

  public abstract String getTitle();

  public abstract void setActionKey(String paramString);

  public abstract String getActionKey();

  public abstract void setActionClass(String paramString);

  public abstract String getActionClass();

  public abstract void setUseDefaultOpenCommand(boolean paramBoolean);

  public abstract boolean useDefaultOpenCommand();

  public abstract void setSecondaryTitle(String paramString);

  public abstract String getSecondaryTitle();

  public abstract void setSecondaryActionClass(String paramString);

  public abstract String getSecondaryActionClass();

  public abstract void setSecondaryPopupShell(SecondaryPopupShell paramSecondaryPopupShell);

  public abstract SecondaryPopupShell getSecondaryPopupShell();

  public abstract void setTCComponent(InterfaceAIFComponent paramInterfaceAIFComponent);

  public abstract InterfaceAIFComponent getTCComponent();

  /**
   * Takes the enclosing section type, which places components one level below ITaskPaneSection,
   * just as sections sit below ITaskPane.
   */
  public abstract void createPartControl(ITaskPaneSection paramITaskPaneSection);

  public abstract ITaskPaneSection getTaskPaneSection();

  public abstract ISectionComponent cloneSectionComponent(ITaskPaneSection paramITaskPaneSection);

  public abstract void setToolTipText(String paramString);

  public abstract String getToolTipText();

  public abstract String getCommandId();

  public abstract void setCommandId(String paramString);

  public abstract void setImage(Image paramImage);

  public abstract Image getImage();

  public abstract void setType(String paramString);

  public abstract String getType();

  public abstract InterfaceAIFComponent loadTCComponent();

  public abstract Object getSourceObject();

  public abstract void setSourceObject(Object paramObject);
}
