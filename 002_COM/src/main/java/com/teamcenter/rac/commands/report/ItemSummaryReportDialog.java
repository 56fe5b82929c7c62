/*
 * Builds the item summary panel, in which four exclusive radio buttons set reportType and only the
 * released choice enables the release status field. getReportFile sends reportType, plus the
 * status only for the released report, to the report service, with the buttons disabled during the
 * call and restored afterwards even when it throws. validateButtons keeps Apply and OK off for the
 * released report until the status passes isValidString.
 */
package com.teamcenter.rac.commands.report;

import com.teamcenter.rac.kernel.TCReportService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.CellLayout;

import java.awt.Frame;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Item summary report: all items, items by group, non-released items, or released items. Only the
 * released report takes an input, the release status to report on.
 */
public class ItemSummaryReportDialog extends AbstractReportDialog
{
    protected int reportType;
    protected JTextField releaseStatusField;

    public ItemSummaryReportDialog( Frame parent, String title, TCSession session )
    {
        super( parent, title, session );
    }

    @Override
    public void loadReportPanel()
    {
        // The all-items radio starts selected, but that initial selection fires no action event,
        // so reportType must be set to match here.
        reportType = TCReportService.ITEM_SUMMARY_ALL;
        JLabel labelReportType = new JLabel( r.getString( "labelReportType" ) );
        releaseStatusField = createTextField( null, 12 );
        // Starts disabled because the all-items radio is selected; only selecting the released
        // radio enables it.
        releaseStatusField.setEnabled( false );

        JRadioButton radioAll = createRadio( "radioAllItems", TCReportService.ITEM_SUMMARY_ALL, true );
        JRadioButton radioByGroup = createRadio( "radioItemsByGroup", TCReportService.ITEM_SUMMARY_BY_GROUP, false );
        JRadioButton radioNonReleased = createRadio( "radioNonReleased", TCReportService.ITEM_SUMMARY_NON_RELEASED, false );
        JRadioButton radioReleased = createRadio( "radioReleased", TCReportService.ITEM_SUMMARY_RELEASED, false );
        ButtonGroup group = new ButtonGroup();
        group.add( radioAll );
        group.add( radioByGroup );
        group.add( radioNonReleased );
        group.add( radioReleased );

        JPanel panel = new JPanel( new CellLayout() );
        panel.add( "1.1.left.top", labelReportType );
        panel.add( "1.2.left.top", radioAll );
        panel.add( "2.2.left.top", radioByGroup );
        panel.add( "3.2.left.top", radioNonReleased );
        panel.add( "4.2.left.top", radioReleased );
        panel.add( "5.1.left.top.resizable.resizable", new JLabel( r.getString( "labelReleaseStatus" ) ) );
        panel.add( "5.2.left.top.resizable.resizable", releaseStatusField );
        reportPanel.add( "1.1.left.top.resizable.resizable", panel );
    }

    /**
     * The closure keeps the radio's report type constant, so a single listener body serves all
     * four buttons.
     */
    private JRadioButton createRadio( String key, final int type, boolean selected )
    {
        JRadioButton radio = new JRadioButton( r.getString( key ), selected );
        radio.addActionListener( e -> {
            reportType = type;
            boolean released = type == TCReportService.ITEM_SUMMARY_RELEASED;
            releaseStatusField.setEnabled( released );
            // Clearing the text when leaving the released choice means a later return to it starts
            // empty, with Apply and OK disabled until a status is typed.
            if( !released )
                releaseStatusField.setText( "" );
            validateButtons( true );
        } );
        return radio;
    }

    public String getReleaseStatus()
    {
        // Trimmed, so a status of only blanks reaches isValidString as an empty string.
        return releaseStatusField.getText().trim();
    }

    @Override
    public File getReportFile() throws Exception
    {
        try
        {
            // Disabling Cancel, Apply and OK while the service runs keeps the user from starting a
            // second report during this one.
            validateButtons( false );
            // Only the released report passes the status; for example, with all items selected the
            // call is itemSummaryReport(ITEM_SUMMARY_ALL, null).
            String input = reportType == TCReportService.ITEM_SUMMARY_RELEASED ? getReleaseStatus() : null;
            File file = reportService.itemSummaryReport( reportType, input );
            validateButtons( true );
            return file;
        }
        catch( Exception e )
        {
            // Buttons are restored before rethrowing, otherwise a failed report would leave the
            // dialog with every button disabled.
            validateButtons( true );
            throw e;
        }
    }

    /** The released report needs a status; the others can always run. */
    @Override
    public void validateButtons( boolean enabled )
    {
        cancelButton.setEnabled( enabled );
        // A call with false disables all three buttons; with true, the released report further
        // depends on the trimmed status passing isValidString.
        if( enabled && reportType == TCReportService.ITEM_SUMMARY_RELEASED )
            enabled = isValidString( getReleaseStatus() );
        applyButton.setEnabled( enabled );
        okButton.setEnabled( enabled );
    }
}
