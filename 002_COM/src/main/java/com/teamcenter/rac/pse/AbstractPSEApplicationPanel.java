package com.teamcenter.rac.pse;

import com.teamcenter.rac.common.genericselection.SelectComponentListener;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.officeliveservices.InterfaceExcelExportable;
import com.teamcenter.rac.pse.common.BOMPanel;
import com.teamcenter.rac.pse.search.PSESearchResultListener;
import com.teamcenter.rac.psebase.InterfaceBOMLineViewerApplicationPanel;
import com.teamcenter.rac.util.InterfaceSignalOnClose;

import java.awt.BorderLayout;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;

/**
 * Base of the structure editor's application panel: a border-layout panel that holds the BOM
 * panels of one structure application. The editor's panel implements the operations; this base
 * names them for the actions, handlers and dialogs that work on the panel of any structure
 * application.
 */
public abstract class AbstractPSEApplicationPanel extends JPanel implements InterfaceBOMLineViewerApplicationPanel, PropertyChangeListener,
        SelectComponentListener, PSESearchResultListener, InterfaceSignalOnClose, InterfaceExcelExportable
{
    protected AbstractPSEApplicationPanel()
    {
        super(new BorderLayout());
    }

    /**
     * The structure application this panel belongs to.
     */
    public abstract AbstractPSEApplication getApplication();

    /**
     * The BOM panel that has the focus.
     */
    public abstract BOMPanel getCurrentBOMPanel();

    /**
     * The BOM panels shown, left then right when the view is split.
     */
    public abstract BOMPanel[] getAllBOMPanels();

    /**
     * Every BOM panel held, shown or not.
     */
    public abstract BOMPanel[] getAllBOMPanelsReally();

    public abstract TCComponentBOMWindow[] getAllBOMWindows() throws TCException;

    public abstract BOMPanel getLeftBOMPanel();

    public abstract BOMPanel getRightBOMPanel();

    public abstract void selectBOM(BOMPanel bomPanel);

    public abstract void closeBOMPanel(BOMPanel bomPanel);

    public abstract void zoomBOMPanel(BOMPanel bomPanel);

    public abstract void newWindow();

    public abstract void unsplitPanels();

    /**
     * Opens the component in a BOM window configured by the rules; newWindow asks for a panel of
     * its own. Answers whether the structure was opened.
     */
    public abstract boolean open(TCComponent comp, TCComponentRevisionRule revisionRule, TCComponent variantRule, boolean newWindow);

    /**
     * Opens the structure of the line again in the current panel.
     */
    public abstract boolean reopen(TCComponentBOMLine rootLine);

    public abstract boolean isDirty();

    /**
     * Asks whether pending changes are saved before the panel closes and answers the choice.
     */
    public abstract int promptToSaveOnClose();

    public abstract void deleteSuperceduresPanel();

    public abstract void removeCurrentCompareReport();

    public abstract void fireApplicationOpen(TCComponent component);

    public abstract void showSearchResultDialog(boolean show);

    public abstract boolean getSearchResultPanelShown();
}
