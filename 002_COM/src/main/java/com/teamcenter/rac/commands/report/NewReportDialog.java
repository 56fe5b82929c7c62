package com.teamcenter.rac.commands.report;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.explorer.common.SearchCriteriaPanel;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentReportDesign;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Frame;

import javax.swing.JPanel;

/**
 * The "new report" wizard: choose a report design, fill in its query criteria, choose a formatter
 * (and optionally a dataset to keep the result), then finish. The steps live in a
 * {@link NewReportPanel}; finishing runs a {@link NewReportOperation} that reads the choices back
 * through the getters of this dialog. pasteTargets are where a created report dataset is pasted.
 */
public class NewReportDialog extends AbstractAIFDialog implements InterfaceAIFOperationListener
{
    protected TCSession session;
    protected Frame parentFrame;
    public InterfaceAIFComponent[] pasteTargets;
    protected NewReportPanel reportPanel;
    protected NewReportOperation operation;

    public NewReportDialog( Frame parent, TCSession session )
    {
        this( parent, session, null );
    }

    /**
     * @param pasteTargets where a report dataset is pasted; may be null (the operation then pastes
     *                     into the user's Newstuff folder)
     */
    public NewReportDialog( Frame parent, TCSession session, InterfaceAIFComponent[] pasteTargets )
    {
        super( parent, true );
        this.parentFrame = parent;
        this.session = session;
        this.pasteTargets = pasteTargets;
        initializeDialog();
    }

    protected void initializeDialog()
    {
        Registry registry = Registry.getRegistry( this );
        setTitle( registry.getString( "newReport.TITLE", "New Report" ) );
        JPanel mainPanel = new JPanel( new VerticalLayout( 5, 2, 2, 2, 2 ) );
        reportPanel = new NewReportPanel( parentFrame, session, this );
        mainPanel.add( "unbound.bind", reportPanel );
        getContentPane().add( mainPanel );
        pack();
        centerToScreen( 1.0D, 0.75D );
    }

    @Override
    public void run()
    {
        setVisible( true );
    }

    public NewReportPanel getReportPanel()
    {
        return reportPanel;
    }

    /**
     * Called by the wizard's finish: queues the report operation on the session. The wizard is
     * locked while it runs and returns to its first step afterwards.
     */
    public void startCommandOperation()
    {
        operation = new NewReportOperation( parentFrame, this, session );
        operation.addOperationListener( this );
        session.queueOperation( operation );
    }

    @Override
    public void startOperation( String message )
    {
        reportPanel.startOperation( message );
    }

    @Override
    public void endOperation()
    {
        if( operation != null )
        {
            operation.removeOperationListener( this );
            operation = null;
        }
        reportPanel.endOperation();
    }

    public boolean getCriteriaModifyFlag()
    {
        return reportPanel.getCriteriaModifyFlag();
    }

    public SearchCriteriaPanel getCriteriaPanel()
    {
        return reportPanel.getCriteriaPanel();
    }

    public String getDesignName()
    {
        return reportPanel.getDesignName();
    }

    public TCComponentReportDesign getSelectedDesign()
    {
        return reportPanel.getSelectedDesign();
    }

    public TCComponentDataset getSelectedFormatter()
    {
        return reportPanel.getSelectedFormatter();
    }

    /** 1 is an XSL (HTML) formatter, 2 an Excel template; see FormatSelectionPanel. */
    public int getSelectedFormatterType()
    {
        return reportPanel.getSelectedFormatterType();
    }

    public String getExcelPos()
    {
        return reportPanel.getExcelPos();
    }

    public boolean createDataset()
    {
        return reportPanel.createDataset();
    }

    public String getDatasetName()
    {
        return reportPanel.getDatasetName();
    }
}
