package com.teamcenter.rac.common;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.log.TcLogger;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * A dialog that works on one BOM line of a structure application (its variant rule, options,
 * selected option set...). It keeps the line, the application and the frame it belongs to, and can
 * be pointed at another line ({@link #refreshForGivenBOMLine}) without being built again.
 */
public abstract class DialogForBOMLine extends AbstractAIFDialog implements TreeSelectionListener
{
    private static final long serialVersionUID = 1L;

    private static final TcLogger logger = TcLogger.getLogger(DialogForBOMLine.class);

    private final Frame m_frame;

    private final AbstractAIFUIApplication m_application;

    /** The line the dialog works on. */
    protected TCComponentBOMLine bomLine;

    /**
     * @param frame the frame the dialog belongs to
     * @param application the application of the line
     * @param line the line the dialog works on
     * @param modal true for a modal dialog
     */
    public DialogForBOMLine(Frame frame, AbstractAIFUIApplication application, TCComponentBOMLine line, boolean modal)
    {
        super(frame, modal);
        m_frame = frame;
        m_application = application;
        bomLine = line;
    }

    /**
     * A modeless dialog.
     */
    public DialogForBOMLine(Frame frame, AbstractAIFUIApplication application, TCComponentBOMLine line)
    {
        this(frame, application, line, false);
    }

    /**
     * A dialog owned by another dialog.
     *
     * @param frame the frame of the application
     * @param owner the dialog the dialog belongs to
     */
    public DialogForBOMLine(Frame frame, Dialog owner, AbstractAIFUIApplication application, TCComponentBOMLine line, boolean modal)
    {
        super(owner, modal);
        m_frame = frame;
        m_application = application;
        bomLine = line;
    }

    /**
     * Shows again what the dialog has to say about its line (after the line changed, for instance
     * when the user selected another line of the structure).
     */
    protected abstract void refreshForNewBOMLine() throws TCException;

    /**
     * Points the dialog at another line and shows what it has to say about it.
     */
    public abstract void refreshForGivenBOMLine(TCComponentBOMLine line) throws TCException;

    /**
     * The structure table whose selection the dialog follows (it listens to its tree), or null
     * when it follows none.
     */
    protected BOMTreeTable getTreeTable()
    {
        return null;
    }

    /** The first line selected in the followed structure table, or null. */
    protected TCComponentBOMLine getTreeTableBOMLine()
    {
        BOMTreeTable table = getTreeTable();
        TCComponentBOMLine[] selected = table == null ? null : table.getSelectedBOMLines();
        return selected == null || selected.length == 0 ? null : selected[0];
    }

    /** A line selected in the followed structure table becomes the dialog's line. */
    @Override
    public void valueChanged(TreeSelectionEvent event)
    {
        try
        {
            refreshForNewBOMLine();
        }
        catch (TCException e)
        {
            MessageBox.post(e);
        }
    }

    public TCComponentBOMLine getBOMLine()
    {
        return bomLine;
    }

    protected void setBOMLine(TCComponentBOMLine line)
    {
        bomLine = line;
    }

    public AbstractAIFUIApplication getApplication()
    {
        return m_application;
    }

    /**
     * The frame of the application the dialog belongs to.
     */
    public Frame getFrame()
    {
        return m_frame;
    }

    /**
     * True when the item of the line is a variant item.
     */
    public boolean isVi()
    {
        if (bomLine == null)
        {
            return false;
        }
        try
        {
            return bomLine.getItem() != null && bomLine.getItem().isVi();
        }
        catch (TCException e)
        {
            logger.error("Cannot tell whether " + bomLine + " is a variant item", e);
            return false;
        }
    }
}
