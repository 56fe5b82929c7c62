/*
 * Pops up a panel for managing global alternates of exactly one selected object. okToPostUp stores
 * the selected contexts and rejects an empty or multiple selection; initPopupWindow reads that
 * stored context, so it needs okToPostUp to run first. Once the panel exists, each later
 * okToPostUp points it at the new selection, and asPopupWindowComesUp refreshes it.
 */
package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.util.AbstractPopupButton;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ManageGlobalAlternatesButton
  extends AbstractPopupButton
{
  private Registry registry;
  /**
   * Written by okToPostUp; initPopupWindow reads its first element.
   */
  private AIFComponentContext[] context = null;
  private ManageGlobalAlternatesPanel glAltPanel;
  
  @Deprecated
  public ManageGlobalAlternatesButton(AbstractAIFUIApplication application)
  {
    this();
  }
  
  public ManageGlobalAlternatesButton()
  {
    registry = Registry.getRegistry(this);
    setPinPersistent(true);
    setIcon(registry.getImageIcon("GlobalAlternates.ICON"));
    setToolTipText(registry.getString("manageGlobalAlternates.TIP"));
    setMargin(new Insets(0, 0, 0, 0));
    setFocusPainted(false);
    setSuggestedVerticalAlignment(1);
  }
  
  public boolean okToPostUp()
  {
    context = Activator.getDefault().getSelectionMediatorService().getTargetContexts();
    // Posts an error and refuses the popup when nothing or more than one object is selected.
    if ((context == null) || (context.length < 1) || (context[0] == null))
    {
      MessageBox.post(AIFDesktop.getActiveDesktop(), registry.getString("noObjectsSelected"), registry.getString("error.TITLE"), 1);
      
      return false;
    }
    if (context.length > 1)
    {
      MessageBox.post(AIFDesktop.getActiveDesktop(), registry.getString("tooManyObjects"), registry.getString("error.TITLE"), 1);
      
      return false;
    }
    // glAltPanel is null until initPopupWindow has run, so the first selection reaches the panel
    // through its constructor instead.
    if (glAltPanel != null) {
      glAltPanel.getItemFromUI(context[0].getComponent());
    }
    return true;
  }
  
  public void initPopupWindow()
  {
    setPopupTitle(registry.getString("manageGlobalAlternates.TITLE"));
    
    glAltPanel = new ManageGlobalAlternatesPanel(AIFDesktop.getActiveDesktop().getFrame(), context[0].getComponent());
    
    // The panel's close button closes the popup.
    glAltPanel.getCloseButton().addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        postDown();
      }
    });
    getPanel().add("Center", glAltPanel);
  }
  
  public void asPopupWindowComesUp()
  {
    glAltPanel.update();
    getPanel().validate();
  }
}
