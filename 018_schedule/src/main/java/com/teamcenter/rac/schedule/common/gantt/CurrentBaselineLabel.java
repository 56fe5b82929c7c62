/*
 * Shows the project's active baseline in a bordered panel with two labels: a heading and the
 * baseline name. If there is no active baseline, it shows a red warning heading and a message
 * instead. On each project change it detaches from the old baseline manager, obtains a new one
 * from BaselineFactory, and registers itself as that manager's listener. The new manager's
 * baseline events then update the labels through baselineChanged. The constructor runs
 * projectChanged once so the labels are filled before any event arrives.
 */
package com.teamcenter.rac.schedule.common.gantt;

import com.teamcenter.rac.schedule.common.gantt.baseline.BaselineChangeListener;
import com.teamcenter.rac.schedule.common.gantt.baseline.BaselineFactory;
import com.teamcenter.rac.schedule.common.gantt.baseline.WPBaseline;
import com.teamcenter.rac.schedule.common.gantt.baseline.WPBaselineMgr;
import com.teamcenter.rac.schedule.common.project.ProjectChangeListener;
import com.teamcenter.rac.schedule.common.util.GuiUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Color;
import java.awt.GridBagLayout;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;

public class CurrentBaselineLabel extends JPanel
  implements ProjectChangeListener, BaselineChangeListener
{
    Registry registry = Registry.getRegistry(this);
    
  private WPBaselineMgr baseLineMgr;
  private JLabel baseLineLabel;
  private JLabel curBaselineLabel = new JLabel("");
  private String warnMsg;
  private String warnStr;
  private String activeStr;
  private Color defaultForegroundColor;

  public CurrentBaselineLabel()
  {
      baseLineLabel = new JLabel("");
    this.curBaselineLabel.setOpaque(false);
    this.baseLineLabel.setOpaque(false);
    // The label's starting colour is saved before anything can turn it red, so baselineChanged can
    // restore it.
    this.defaultForegroundColor = this.curBaselineLabel.getForeground();
    setBorder(BorderFactory.createEtchedBorder());
    
    this.warnMsg = this.registry.getString("SCH_BL_WARN_NO_BASELINE_LABEL");
    this.warnStr = this.registry.getString("OPTION_WARNING");
    this.activeStr = this.registry.getString("SCH_BL_ACTIVE_BASELINE_LABEL");

    setLayout(new GridBagLayout());
    GuiUtil.gbAdd(this, this.baseLineLabel, 0, 0, 1, 1, 0, 18, 1.0D, 1.0D, 1, 0, 0, 1);

    GuiUtil.gbAdd(this, this.curBaselineLabel, 0, 1, 1, 1, 0, 18, 1.0D, 1.0D, 1, 0, 0, 1);
    try
    {
      // projectChanged never reads its event, so null is enough for this first fill.
      projectChanged(null);
    } catch (RemoteException e) {
      MessageBox.post(this.registry.getString("currentbaselinelabel1.MSG"), e, this.registry.getString("currentbaselinelabel1.TITLE"), 1);
    }
  }

  public int getProjectChangedPriority()
  {
    return 1;
  }

  /**
   * The baseline argument is ignored; the active baseline is always read from mgr. Both labels are
   * cleared first, so a null mgr leaves the panel blank in the default colour.
   */
  public void baselineChanged(WPBaselineMgr mgr, WPBaseline baseline)
  {
    this.curBaselineLabel.setText("");
    this.baseLineLabel.setText("");
    this.baseLineLabel.setForeground(this.defaultForegroundColor);
    if (mgr != null)
      try {
        WPBaseline activeBaseline = mgr.getActiveBaseline();
        // With no active baseline, the heading turns red and shows the warning, and the second
        // line explains it.
        if (activeBaseline == null) {
          this.baseLineLabel.setForeground(Color.red);
          this.baseLineLabel.setText(this.warnStr);
          this.curBaselineLabel.setText(this.warnMsg);
        }
        else {
          this.baseLineLabel.setText(this.activeStr);
          this.curBaselineLabel.setText(activeBaseline.getName());
        }
      } catch (Exception e) {
        e.printStackTrace();
        MessageBox.post(this.registry.getString("currentbaselinelabel2.MSG"), e, this.registry.getString("currentbaselinelabel2.TITLE"), 1);
      }
  }

  public void projectChanged(ChangeEvent event)
    throws RemoteException
  {
    // Detaching first stops the old manager from notifying this panel after the switch.
    if (this.baseLineMgr != null) {
      this.baseLineMgr.removeBaselineChangeListener(this);
    }
    this.baseLineMgr = null;
    try {
      // If this throws or returns null, baseLineMgr stays null and the labels keep their previous
      // text, because the refresh below is skipped.
      this.baseLineMgr = BaselineFactory.singleton().getBaselineMgr(100L);
      if (this.baseLineMgr != null)
        this.baseLineMgr.addBaselineChangeListener(this);
    }
    catch (Exception e) {
      e.printStackTrace();
      MessageBox.post(this.registry.getString("currentbaselinelabel3.MSG"), e, this.registry.getString("currentbaselinelabel3.TITLE"), 1);
    }

    // The panel is redrawn right away rather than waiting for the new manager's first event.
    if (this.baseLineMgr != null)
      baselineChanged(this.baseLineMgr, null);
  }
}
