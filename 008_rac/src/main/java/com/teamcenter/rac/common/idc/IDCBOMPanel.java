package com.teamcenter.rac.common.idc;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentIDCLine;
import com.teamcenter.rac.kernel.TCSession;

/**
 * The structure of an IDC (in-context design data) file: its lines in an IDC BOM tree table and,
 * when the data panel is shown, the attachments of the selected line (of the root when nothing is
 * selected) in an attachment tree table below it. The panel keeps the object the data came from
 * and the context it was written in (e.g. "BOMWRITER" for a PLM XML file).
 */
public class IDCBOMPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    /** Preference keys of the attachment table's columns and widths. */
    public static final String ATTACHMENT_COLUMNS_PREF = "IDCAttachmentColumnsShownPref";
    public static final String ATTACHMENT_WIDTHS_PREF = "IDCAttachmentColumnWidthsPref";

    private final AbstractAIFUIApplication application;
    private final TCComponent component;
    private final String context;
    private final TCSession session;
    private final IDCBOMTreeTable bomTreeTable;
    private final JScrollPane bomScrollPane;
    private IDCAttachmentTreeTable attachmentTreeTable;
    private JSplitPane splitPane;
    private boolean dataPanelStatus;

    public IDCBOMPanel(AbstractAIFUIApplication application, TCComponent component, String context,
            TCComponentIDCLine rootLine)
    {
        super(new BorderLayout());
        this.application = application;
        this.component = component;
        this.context = context;
        this.session = component != null ? component.getSession()
                : (TCSession) application.getSession();
        bomTreeTable = new IDCBOMTreeTable(session);
        if (rootLine != null)
            bomTreeTable.setRoot(rootLine);
        bomTreeTable.addTreeSelectionListener(new TreeSelectionListener()
        {
            public void valueChanged(TreeSelectionEvent e)
            {
                updateAttachments();
            }
        });
        bomScrollPane = new JScrollPane(bomTreeTable);
        add(bomScrollPane, BorderLayout.CENTER);
    }

    public AbstractAIFUIApplication getApplication()
    {
        return application;
    }

    /** The object the IDC data came from. */
    public TCComponent getComponent()
    {
        return component;
    }

    /** The context the IDC data was written in. */
    public String getContext()
    {
        return context;
    }

    public IDCBOMTreeTable getBOMTreeTable()
    {
        return bomTreeTable;
    }

    /** The attachment table (null until the data panel was shown). */
    public IDCAttachmentTreeTable getAttachmentTreeTable()
    {
        return attachmentTreeTable;
    }

    /** Shows the IDC structure of another root line. */
    public void setRoot(TCComponentIDCLine rootLine)
    {
        bomTreeTable.setRoot(rootLine);
        updateAttachments();
    }

    /** Shows or hides the attachments of the selected line below the structure. */
    public void setDataPanelStatus(boolean show)
    {
        if (show == dataPanelStatus)
            return;
        dataPanelStatus = show;
        removeAll();
        if (show)
        {
            if (attachmentTreeTable == null)
                attachmentTreeTable = new IDCAttachmentTreeTable(session, ATTACHMENT_COLUMNS_PREF, ATTACHMENT_WIDTHS_PREF);
            splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, bomScrollPane, new JScrollPane(attachmentTreeTable));
            splitPane.setResizeWeight(0.6);
            splitPane.setOneTouchExpandable(true);
            add(splitPane, BorderLayout.CENTER);
            updateAttachments();
        }
        else
        {
            splitPane = null;
            add(bomScrollPane, BorderLayout.CENTER);
        }
        revalidate();
        repaint();
    }

    public boolean getDataPanelStatus()
    {
        return dataPanelStatus;
    }

    /** Shows the attachments of the selected line, or of the root when none is selected. */
    protected void updateAttachments()
    {
        if (!dataPanelStatus || attachmentTreeTable == null)
            return;
        TCComponentIDCLine[] selected = bomTreeTable.getSelectedIDCLines();
        TCComponentIDCLine line = selected != null && selected.length > 0 ? selected[0] : bomTreeTable.getRoot();
        if (line != null && line != attachmentTreeTable.getRoot())
            attachmentTreeTable.setRoot(line);
    }

    /** Loads a product view (snapshot) dataset into the viewer of the structure. */
    public void openProductView(TCComponentDataset dataset)
    {
        bomTreeTable.openProductViewInIDCViewer(dataset, this);
    }
}
