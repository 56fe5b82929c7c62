/*
 * Base application class for the structure editor. It extends the BOM-line viewer application and
 * implements the BOM-editing, tracelink and markup-panel interfaces with default bodies, most of
 * which return null or false or do nothing. getAppPanel reads the application panel from the
 * parent class and stores it in pseAppPanel. Both markup methods go through getBOMPanel, so they
 * reach a real panel only in a subclass that overrides getBOMPanel to return one.
 */
package com.teamcenter.rac.pse;

import com.teamcenter.rac.common.InterfaceTracelinkApplication;
import com.teamcenter.rac.common.ic.EffectivityChangeControl;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.pse.common.BOMPanel;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.pse.common.InterfaceBOMEditingApplication;
import com.teamcenter.rac.pse.gbc.GBCApplicationDialog;
import com.teamcenter.rac.pse.gbc.GBCResultInterface;
import com.teamcenter.rac.pse.revisionrules.InterfaceConfigurable;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.common.AbstractBOMTreeViewPanel;
import com.teamcenter.rac.psebase.common.AbstractViewableTreeTable;
import com.teamcenter.rac.psebase.common.MarkupLayerTreePanel;
import com.teamcenter.rac.psebase.productview.IMarkupPanelProvider;
import com.teamcenter.rac.util.viewer.ISubViewer;

import java.awt.Component;
import java.io.File;

import javax.swing.JMenuBar;
import javax.swing.JToolBar;

public class AbstractPSEApplication extends AbstractBOMLineViewerApplication implements InterfaceBOMEditingApplication, InterfaceTracelinkApplication, IMarkupPanelProvider
{
  /**
   * In this class only getAppPanel assigns this field, so it stays null until that method is first
   * called.
   */
  protected AbstractPSEApplicationPanel pseAppPanel;
  public AbstractPSEApplication() throws Exception
  {
  }
  /**
   * Passes the application name and description to the viewer application constructor, and any
   * exception from that constructor reaches the caller.
   */
  public AbstractPSEApplication(String appName, String description) throws Exception {
		super(appName, description);
	}
  public AbstractPSEApplicationPanel getAppPanel()
  {
    // The panel is read and cast again on every call, so the field always follows the current
    // panel. The cast throws ClassCastException if the panel is not an
    // AbstractPSEApplicationPanel.
    this.pseAppPanel = ((AbstractPSEApplicationPanel)getApplicationPanel());
    return this.pseAppPanel;
  }

  public JToolBar getApplicationToolBar()
  {
    throw new RuntimeException();
  }

  public JMenuBar getApplicationMenuBar()
  {
    throw new RuntimeException();
  }
	@Override
	public EffectivityChangeControl getEffectivityChangeControl() {
		return null;
	}

	@Override
	public InterfaceConfigurable getCurrentConfigurable() {
		return null;
	}
	@Override
	public Component getPanelComponent() {
		return null;
	}
	@Override
	public void setSelectionState(boolean state) {}
	@Override
	public boolean isICContextSet() {
		return false;
	}
	@Override
	public void resetRootBOMWindows(TCComponentItemRevision[]   itemRevs, GBCApplicationDialog dlg) throws Exception {}
	@Override
	public TCComponentBOMWindow getBOMWindow() {
		return null;
	}
	@Override
	public AbstractBOMTreeViewPanel getAbstractViewer() {
		return null;
	}
	@Override
	public AbstractViewableTreeTable getAbstractViewableTreeTable() {
		return null;
	}
	@Override
	public GBCResultInterface getBOMCompareResult() {
		return null;
	}
	@Override
	public TCComponentBOMLine getTopBOMLine() {
		return null;
	}
	@Override
	public BOMTreeTable getBOMTreeTable() {
		return null;
	}
	@Override
	public void pasteGraphics() {}
	public void saveBOM() {}
	@Override
	public AbstractViewableTreeTable[] getViewableTreeTables() {
		return null;
	}
	
	/**
	 * Returns null here, yet getMarkupPanel and showMarkupPanel call methods on its result. A
	 * subclass that offers markup has to return a real BOMPanel.
	 */
	public BOMPanel getBOMPanel() {
		return null;
	}
	
	@Override
	public MarkupLayerTreePanel getMarkupPanel() {
		return getBOMPanel().getMarkupPanel();	
	}
	
	/**
	 * Forwards all five arguments unchanged to the panel from getBOMPanel.
	 */
	@Override
	public void showMarkupPanel(ISubViewer viewer, TCComponentDataset dataset, String markupType, File[] datasetVisFiles, boolean remoteWorkspace) {				
		BOMPanel bomPanel = getBOMPanel();
	    bomPanel.showMarkupPanel(viewer, dataset, markupType, datasetVisFiles, remoteWorkspace);											
	}
	
}
