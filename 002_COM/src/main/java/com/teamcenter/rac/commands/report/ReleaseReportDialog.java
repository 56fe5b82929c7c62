/*
 * Builds the release report panel, in which two exclusive radio buttons pick reportType and an
 * editable combo, filled by loadData, names the procedure. Every radio or combo action re-runs
 * validateButtons, which keeps Apply and OK off until getReleaseProcedure passes isValidString.
 * getReportFile passes the type and the procedure name to the report service, with the buttons
 * disabled during the call and restored even when it throws.
 */
package com.teamcenter.rac.commands.report;

import com.teamcenter.rac.kernel.TCReportService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.CellLayout;

import java.awt.Frame;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Release report for one release procedure (workflow template): either the procedure's release
 * levels by user, or the objects released through it. The procedures are loaded from the
 * EPMTaskTemplate extent; the combo is editable so a name can also be typed.
 */
public class ReleaseReportDialog extends AbstractReportDialog
{
    protected int reportType;
    protected JComboBox comboProcedure;

    public ReleaseReportDialog( Frame parent, String title, TCSession session )
    {
        super( parent, title, session );
    }

    @Override
    public void loadReportPanel()
    {
        // Matches the procedures radio, which starts selected; an initial selection fires no
        // action, so the field is not set by its listener.
        reportType = TCReportService.RELEASED_PROCEDURES;
        JLabel labelReportType = new JLabel( r.getString( "labelReportType" ) );
        JRadioButton radioProcedures = new JRadioButton( r.getString( "radioReleasedProcedures" ), true );
        radioProcedures.addActionListener( e -> {
            reportType = TCReportService.RELEASED_PROCEDURES;
            validateButtons( true );
        } );
        JRadioButton radioObjects = new JRadioButton( r.getString( "radioReleasedObjects" ), false );
        radioObjects.addActionListener( e -> {
            reportType = TCReportService.RELEASED_OBJECTS;
            validateButtons( true );
        } );
        ButtonGroup group = new ButtonGroup();
        group.add( radioProcedures );
        group.add( radioObjects );

        comboProcedure = new JComboBox();
        // Editable so a procedure can be named by typing even if it is missing from the loaded
        // list.
        comboProcedure.setEditable( true );
        comboProcedure.setMaximumRowCount( 7 );
        // An editable combo fires its action on a selection or when an edit is committed with
        // Enter, not on each keystroke, so the buttons update at those points.
        comboProcedure.addActionListener( e -> validateButtons( true ) );

        JPanel panel = new JPanel( new CellLayout() );
        panel.add( "1.1.left.top", labelReportType );
        panel.add( "1.2.left.top", radioProcedures );
        panel.add( "2.2.left.top", radioObjects );
        panel.add( "3.1.left.top.resizable.resizable", new JLabel( r.getString( "labelReleaseProcedure" ) ) );
        panel.add( "3.2.left.top.resizable.resizable", comboProcedure );
        reportPanel.add( "1.1.left.top.resizable.resizable", panel );
        loadData( "EPMTaskTemplate", comboProcedure );
    }

    public String getReleaseProcedure()
    {
        // In an editable combo the editor holds the typed text before it becomes the selected
        // item, so reading the editor lets validation and the report see what is typed; for
        // example, typing " Rel1 " yields "Rel1".
        Object item = comboProcedure.isEditable() && comboProcedure.getEditor() != null
            ? comboProcedure.getEditor().getItem() : comboProcedure.getSelectedItem();
        // Null when there is neither a typed nor a selected item.
        return item == null ? null : item.toString().trim();
    }

    @Override
    public File getReportFile() throws Exception
    {
        try
        {
            validateButtons( false );
            // Both report types send the procedure name.
            File file = reportService.releaseReport( reportType, getReleaseProcedure() );
            validateButtons( true );
            return file;
        }
        catch( Exception e )
        {
            // Restoring the buttons before rethrowing keeps a failed report from leaving them
            // disabled.
            validateButtons( true );
            throw e;
        }
    }

    @Override
    public void validateButtons( boolean enabled )
    {
        cancelButton.setEnabled( enabled );
        // With false, all three buttons stay disabled; with true, Apply and OK also need a
        // procedure name that passes isValidString.
        if( enabled )
            enabled = isValidString( getReleaseProcedure() );
        applyButton.setEnabled( enabled );
        okButton.setEnabled( enabled );
    }
}
