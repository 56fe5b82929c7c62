package com.teamcenter.rac.effectivity;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

/**
 * Modal dialog that lists the effectivities of release statuses in a ReleaseStatusEffectivityPanel,
 * where they are created, edited, copied and deleted. It is loaded by name by
 * RevisionEffectivityAction (an item revision or one release status) and by OpenCommand (the
 * release statuses being opened).
 */
public class ReleaseStatusEffectivityDialog extends AbstractAIFDialog
{
  /**
   * The statuses are those in the component's release_status_list (an item revision).
   */
  public ReleaseStatusEffectivityDialog(TCComponent comp, Frame owner) throws TCException
  {
    super(owner, true);
    setTitle(Registry.getRegistry(this).getString("statuseff.list.title") + " " + comp);
    getContentPane().add(new ReleaseStatusEffectivityPanel(this, owner, comp));
  }

  public ReleaseStatusEffectivityDialog(TCComponent[] releaseStatuses, Frame owner) throws TCException
  {
    super(owner, true);
    setTitle(Registry.getRegistry(this).getString("statuseff.list.title") + " " + releaseStatuses[0]);
    getContentPane().add(new ReleaseStatusEffectivityPanel(this, owner, releaseStatuses));
  }
}
