/*
 * Declares a UI service that extends IAspectUIService with access to BOM panels, tree tables, the
 * BOM window, the top and selected BOM lines, the main panel and menu items. It also declares
 * actions such as saving, expanding, pasting graphics and updating panels. Listener registration,
 * the GBC flag and the data-panel state each come as paired methods.
 */
package com.teamcenter.rac.pse.services;

import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.pse.AbstractPSEApplicationPanel;
import com.teamcenter.rac.pse.common.BOMPanel;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.pse.gbc.GBCApplicationDialog;
import com.teamcenter.rac.pse.gbc.GBCResultInterface;
import com.teamcenter.rac.pse.revisionrules.InterfaceConfigurable;
import com.teamcenter.rac.psebase.common.AbstractBOMTreeViewPanel;
import com.teamcenter.rac.psebase.common.AbstractViewableTreeTable;
import com.teamcenter.rac.services.IAspectUIService;

import java.awt.Component;

import javax.swing.JMenuItem;
import javax.swing.event.ChangeListener;

public abstract interface IPSEUIService extends IAspectUIService
{
/**
 * Registration counterpart of removeBOMPanelChangeListener.
 */
public abstract void addBOMPanelChangeListener(ChangeListener paramChangeListener);

public abstract void removeBOMPanelChangeListener(ChangeListener paramChangeListener);

public abstract AbstractViewableTreeTable getAbstractViewableTreeTable();

AbstractViewableTreeTable[] getViewableTreeTables();

void saveBOM();

void closeXFormDialog();

public abstract boolean isGBCActive();

/**
 * Setter for the flag that isGBCActive reports.
 */
public abstract void setGBCActive(boolean paramBoolean);

public abstract boolean isDataPanelShown();

/**
 * Takes no value, unlike setGBCActive; the shown state is read through isDataPanelShown.
 */
public abstract void toggleDataPanelShown();

public abstract BOMPanel getBOMPanel();

public abstract BOMPanel[] getAllBOMPanels();

public abstract BOMTreeTable getBOMTreeTable();

public abstract InterfaceConfigurable getCurrentConfigurable();

public abstract GBCResultInterface getBOMCompareResult();

/**
 * Declared to throw any Exception, so callers must catch it or declare it in turn.
 */
public abstract void resetRootBOMWindows(TCComponentItemRevision[] paramArrayOfTCComponentItemRevision, GBCApplicationDialog paramGBCApplicationDialog)
		throws Exception;

public abstract void pasteGraphics();

public abstract TCComponentBOMWindow getBOMWindow();

public abstract void closeBOMPanel(BOMPanel aPanel);

public abstract AbstractPSEApplicationPanel getMainPanel();

public abstract BOMPanel getCurrentBOMPanel();

public abstract Component getPanelComponent();

public abstract JMenuItem getMenuItem(String paramString);

public abstract void expandBelow();

public abstract void expand();

public abstract TCComponentBOMLine[] getSelectedBOMLines();

public abstract AbstractBOMTreeViewPanel getAbstractViewer();

public abstract TCComponentBOMLine getTopBOMLine();

public abstract BOMTreeTable getViewableTreeTable();

public abstract void updateBOMPanels();

}
