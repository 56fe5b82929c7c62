package com.teamcenter.rac.commands.report;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.CellLayout;

import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Employee summary report. The report service takes numeric user identifiers, so the dialog takes
 * a list of them separated by commas or blanks; an empty list reports on all employees (no
 * identifiers are sent). Anything that is not a number keeps OK and Apply disabled.
 */
public class EmployeeReportDialog extends AbstractReportDialog
{
    protected JTextField userIdsField;

    public EmployeeReportDialog( Frame parent, String title, TCSession session )
    {
        super( parent, title, session );
    }

    @Override
    public void loadReportPanel()
    {
        userIdsField = createTextField( null, 24 );
        userIdsField.setToolTipText( r.getString( "employeeIds.TIP" ) );
        JPanel panel = new JPanel( new CellLayout() );
        panel.add( "1.1.left.top.resizable.resizable", new JLabel( r.getString( "labelEmployeeIds" ) ) );
        panel.add( "1.2.left.top.resizable.resizable", userIdsField );
        reportPanel.add( "1.1.left.top.resizable.resizable", panel );
    }

    /**
     * @return the identifiers typed, null when none were typed
     * @throws NumberFormatException when an entry is not a whole number
     */
    public int[] getUserIds()
    {
        String text = userIdsField.getText().trim();
        if( text.isEmpty() )
            return null;
        List<Integer> ids = new ArrayList<>();
        for( String token : text.split( "[,\\s]+" ) )
        {
            if( !token.isEmpty() )
                ids.add( Integer.valueOf( token ) );
        }
        int[] result = new int[ids.size()];
        for( int i = 0; i < result.length; i++ )
            result[i] = ids.get( i );
        return result;
    }

    private boolean hasValidIds()
    {
        try
        {
            getUserIds();
            return true;
        }
        catch( NumberFormatException e )
        {
            return false;
        }
    }

    @Override
    public File getReportFile() throws Exception
    {
        try
        {
            validateButtons( false );
            File file = reportService.employeeSummaryReport( getUserIds() );
            validateButtons( true );
            return file;
        }
        catch( Exception e )
        {
            validateButtons( true );
            throw e;
        }
    }

    @Override
    public void validateButtons( boolean enabled )
    {
        cancelButton.setEnabled( enabled );
        if( enabled && userIdsField != null )
            enabled = hasValidIds();
        applyButton.setEnabled( enabled );
        okButton.setEnabled( enabled );
    }
}
