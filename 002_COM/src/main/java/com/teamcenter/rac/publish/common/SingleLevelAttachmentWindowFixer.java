package com.teamcenter.rac.publish.common;

import com.teamcenter.rac.common.attachments.AttachmentsTreeTable;
import com.teamcenter.rac.common.ic.IEffectivityChangeControl;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentWindow;
import com.teamcenter.rac.kernel.TCSession;

/**
 * Keeps the attachments of one BOM line, one level deep, in a tree table of the attachment window
 * of an attachments list: the top attachment line of the line is the table's only root, and its
 * children are the attachments. The owner closes the window; the fixer only holds the table.
 */
class SingleLevelAttachmentWindowFixer
{
    private final AttachmentsTreeTable           m_treeTable;
    private IEffectivityChangeControl            m_changeControl;
    private TCComponentCfgAttachmentLine         m_topLine;

    SingleLevelAttachmentWindowFixer(TCSession session, TCComponentCfgAttachmentWindow window, AttachmentsList owner)
    {
        m_treeTable = new AttachmentsTreeTable(session);
    }

    /** The effectivity change control of the application the attachments are edited in (kept for the table's edits). */
    void setChangeControl(IEffectivityChangeControl changeControl)
    {
        m_changeControl = changeControl;
    }

    /** Shows the top line (of the source BOM line) as the table's root, expanded one level. */
    void setTopLine(TCComponentCfgAttachmentLine topLine, TCComponentBOMLine sourceLine)
    {
        removeRootNode();
        m_topLine = topLine;
        m_treeTable.setRoot(topLine);
    }

    /** Removes the current root; the table is then empty until the next top line. */
    void removeRootNode()
    {
        if (m_topLine != null)
        {
            m_treeTable.removeRootNode(m_topLine);
            m_topLine = null;
        }
    }

    AttachmentsTreeTable getTreeTable()
    {
        return m_treeTable;
    }

    /** Empties the table; the window itself is closed by the attachments list. */
    void close()
    {
        removeRootNode();
        m_treeTable.clearTreeNodes();
    }
}
