/*
 * Shows a single job class field whose trimmed text getReportFile passes to the report service's
 * job status report. The buttons are disabled while the service runs and are re-enabled both after
 * success and before the exception is rethrown.
 */
package com.teamcenter.rac.commands.report;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.CellLayout;

import java.awt.Frame;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Job status report, filtered by job class name. An empty class name is sent as is, which the
 * server reads as "all job classes".
 */
public class JobStatusReportDialog extends AbstractReportDialog
{
    protected JTextField jobClassField;

    public JobStatusReportDialog( Frame parent, String title, TCSession session )
    {
        super( parent, title, session );
    }

    @Override
    public void loadReportPanel()
    {
        jobClassField = createTextField( null, 20 );
        JPanel panel = new JPanel( new CellLayout() );
        panel.add( "1.1.left.top.resizable.resizable", new JLabel( r.getString( "labelJobClass" ) ) );
        panel.add( "1.2.left.top.resizable.resizable", jobClassField );
        reportPanel.add( "1.1.left.top.resizable.resizable", panel );
    }

    public String getJobClassName()
    {
        // Trimming means a field holding only blanks is sent as an empty class name.
        return jobClassField.getText().trim();
    }

    @Override
    public File getReportFile() throws Exception
    {
        try
        {
            validateButtons( false );
            File file = reportService.jobStatusReport( getJobClassName() );
            validateButtons( true );
            return file;
        }
        catch( Exception e )
        {
            // Re-enabling before rethrowing keeps a failed report from leaving the dialog
            // unusable.
            validateButtons( true );
            throw e;
        }
    }
}
