/*
 * Shows the last wizard step while a new item is created: a blue title label with an icon above a
 * separator, and a progress indicator whose steps callers set through setSteps. Each time the
 * panel is added to a displayed container, it disables the back, home, next and finish buttons.
 * The title and icon come from the owning panel's registry, looking up class-specific keys first.
 */
package com.teamcenter.rac.commands.newitem;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.progress.ProgressIndicator;
import com.teamcenter.rac.util.wizard.AbstractControlWizardStepPanel;

import java.awt.Color;
import java.awt.Frame;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class NewItemFinishPanel extends AbstractControlWizardStepPanel
{
  public Frame parentFrame;
  public TCSession session;
  public JLabel infoLabel;
  public ProgressIndicator pi;
  /**
   * Taken from the owning panel at construction and used by both page lookups.
   */
  protected Registry packageReg = null;

  public NewItemFinishPanel(Frame frame, TCSession tcSession, AbstractNewItemPanel panel)
  {
    super(panel);
    this.parentFrame = frame;
    this.session = tcSession;
    this.packageReg = panel.getRegistry();
    initPanel();
  }

  public void initPanel()
  {
    setLayout(new VerticalLayout(5, 2, 2, 2, 2));
    this.infoLabel = new JLabel(getPageTitle(), getPageIcon(), 2);
    this.infoLabel.setForeground(Color.BLUE);
    this.pi = new ProgressIndicator();
    JPanel progressPanel = new JPanel(new VerticalLayout(2, 20, 2, 2, 2));
    progressPanel.add("unbound.bind.left.center", this.pi);
    add("top.nobind.left.top", this.infoLabel);
    add("top.bind", new Separator());
    add("unbound.bind.left.top", progressPanel);
  }

  /**
   * The indicator is created in initPanel, which the constructor calls, so this is usable right
   * after construction.
   */
  public void setSteps(String[] steps)
  {
    this.pi.setSteps(steps);
  }

  /**
   * Runs when the panel joins a displayed hierarchy, after the superclass has done its own work,
   * so the buttons are disabled again whenever the step is shown.
   */
  @Override
public void addNotify()
  {
    super.addNotify();
    setButtons();
  }

  public void setButtons()
  {
    this.controlWizardPanel.getBackButton().setEnabled(false);
    this.controlWizardPanel.getHomeButton().setEnabled(false);
    this.controlWizardPanel.getNextButton().setEnabled(false);
    this.controlWizardPanel.getFinishButton().setEnabled(false);
  }

  @Override
public void setPanelDisplay(boolean display)
  {
  }

  @Override
public String getControlName()
  {
    return "";
  }

  @Override
public String getToolTip()
  {
    return "";
  }

/**
 * A missing or empty class-specific title falls back to the "newItemFinishInfo.LABEL" entry.
 */
public String getPageTitle()
  {
    String key = getClass().getName() + "." + "TITLE";
    String title = this.packageReg.getString(key, null);
    if ((title == null) || (title.length() <= 0))
      title = this.packageReg.getString("newItemFinishInfo.LABEL");
    return title;
  }

/**
 * Falls back to the "info.ICON" entry when no class-specific icon is registered.
 */
public Icon getPageIcon()
  {
    String key = getClass().getName() + "." + "ICON";
    ImageIcon icon = this.packageReg.getImageIcon(key, null);
    if (icon == null)
      icon = this.packageReg.getImageIcon("info.ICON");
    return icon;
  }
}
