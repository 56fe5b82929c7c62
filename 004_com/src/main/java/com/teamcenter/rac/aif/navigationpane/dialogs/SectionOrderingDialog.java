/*
 * Shows a JFace dialog in which the user moves section names between an available list and an
 * ordered in-use list of a ListManager, seeded from the setting service's inactive and active
 * section names. On OK the new in-use order is written back only when the service reports a
 * change, and that outcome is kept for hasChanged. Callers read hasChanged and getTaskPaneIDs
 * after the dialog closes.
 */
package com.teamcenter.rac.aif.navigationpane.dialogs;

import com.teamcenter.rac.aif.navigationpane.ILHNSettingService;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.util.ListManager;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class SectionOrderingDialog extends Dialog
{
    private ListManager             m_listManager;
    private ILHNSettingService      m_settingService;
    /**
     * Set only in okPressed, so it stays false when the dialog is cancelled or closed.
     */
    private boolean                 m_changed = false;

    private Registry				m_registry;

    public SectionOrderingDialog(Shell parentShell)
    {
        super(parentShell);
        // Resizable, minimisable and maximisable, and application modal, so other windows of the
        // application are blocked while it is open.
        setShellStyle(SWT.CLOSE | SWT.MAX | SWT.TITLE | SWT.RESIZE | SWT.MIN | SWT.APPLICATION_MODAL);
        m_settingService = OSGIUtil.getService(AifrcpPlugin.getDefault(),
                ILHNSettingService.class);

		m_registry = Registry.getRegistry( this );
    }

    @Override
    protected Control createDialogArea(Composite parent)
    {
		getShell().setText( m_registry.getString("SectionOrderingTitle") );

        Composite retComp = (Composite) super.createDialogArea(parent);
        retComp.setLayout(SWTUIUtilities.defaultGridLayout(1));

        m_listManager = new ListManager(retComp);
        m_listManager.setListManagerValidator(null);

		m_listManager.setAvailableListHeader( m_registry.getString("availableTitle") );

		m_listManager.setInUseListHeader( m_registry.getString("inUseTitle") );

        m_listManager.setLayoutData(SWTUIUtilities.defaultGridData(1, true, true));

        // The available table gets the list manager's default content provider before either list
        // is filled.
        IContentProvider availTableProvider = m_listManager.getDefaultAvailableTableContentProvider();
        m_listManager.getAvailableTableViewer().setContentProvider(availTableProvider);

        // fill list manager
        m_listManager.setInUse(m_settingService.getActiveSectionNames());
        m_listManager.setAvailable(m_settingService.getInactiveSectionNames());

        return retComp;
    }

    /**
     * The change check runs against the in-use list before super.okPressed closes the dialog,
     * while the list manager's widgets still exist.
     */
    @Override
    protected void okPressed()
    {
        // Update settings here
        m_changed = m_settingService.hasChanged(m_listManager.getInUse());
        if (m_changed)
        {
            m_settingService.setActiveSectionOrder(m_listManager.getInUse());
        }
        super.okPressed();
    }

    /**
     * Asks the service each time, so after a saved change it returns the active section IDs in
     * their new order.
     */
    public List<String> getTaskPaneIDs()
    {
        return m_settingService.getActiveSectionIDs();
    }

    public boolean hasChanged()
    {
        return m_changed;
    }
}
