package com.teamcenter.rac.pse.dialogs;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMLineType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.pse.AbstractPSEApplicationPanel;
import com.teamcenter.rac.pse.PSEApplicationPanel;
import com.teamcenter.rac.pse.common.BOMPanel;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Compares the structures shown in the two BOM panels of the structure manager. The user picks a
 * compare mode (the modes the server offers) and the outputs: differences marked on the BOM lines
 * of both panels and/or a report table shown under the panels. The compare runs as a session
 * operation on the two root lines.
 */
public class BOMCompareDialog extends AbstractAIFDialog
{
    private static final long serialVersionUID = 1L;

    /** Output bit handed to the compare: mark the differences on the BOM lines. */
    static final short OUTPUT_BOMLINE = 1;

    /** Output bit handed to the compare: build the compare report. */
    static final short OUTPUT_REPORT = 2;

    private final Registry registry = Registry.getRegistry( BOMCompareDialog.class );

    private TCComponentBOMLine[] lines;
    private BOMPanel[] panels;
    private AbstractPSEApplicationPanel applicationPanel;
    private TCComponentBOMLineType lineType;
    private TCComponentBOMLineType.BOMCompareMode[] modes;

    private final JComboBox modeBox = new JComboBox();
    private final JCheckBox markLinesBox = new JCheckBox();
    private final JCheckBox reportBox = new JCheckBox();

    public BOMCompareDialog( Frame parent )
    {
        super( parent, true );
        setTitle( registry.getString( "bomCompare.TITLE", "BOM Compare" ) );
    }

    /**
     * Takes the two root lines (left, right), their panels and the application panel and loads the
     * compare modes. Returns false, after telling the user, when the lines are missing or the
     * server offers no mode; the dialog is then not to be run.
     */
    public boolean setComponentsAndPanels( TCComponentBOMLine[] bomLines, BOMPanel[] bomPanels,
                                           AbstractPSEApplicationPanel appPanel )
    {
        if( bomLines == null || bomLines.length < 2 || bomLines[0] == null || bomLines[1] == null )
        {
            return false;
        }
        lines = bomLines;
        panels = bomPanels;
        applicationPanel = appPanel;
        try
        {
            lineType = (TCComponentBOMLineType) lines[0].getTypeComponent();
            modes = lineType.bomCompareModes();
        }
        catch( TCException e )
        {
            MessageBox.post( getOwner(), e );
            return false;
        }
        if( modes == null || modes.length == 0 )
        {
            MessageBox.post( getOwner(), registry.getString( "noCompareModes", "The server offers no compare mode." ),
                             registry.getString( "bomCompare.TITLE", "BOM Compare" ), MessageBox.WARNING );
            return false;
        }
        for( TCComponentBOMLineType.BOMCompareMode mode : modes )
        {
            modeBox.addItem( mode.displayName );
        }
        buildContent();
        return true;
    }

    private void buildContent()
    {
        markLinesBox.setText( registry.getString( "markDifferences", "Mark differences in the structures" ) );
        markLinesBox.setSelected( true );
        reportBox.setText( registry.getString( "showReport", "Show the compare report" ) );
        reportBox.setSelected( true );

        JPanel fields = new JPanel( new GridLayout( 3, 2, 5, 5 ) );
        fields.add( new JLabel( registry.getString( "compareMode.LABEL", "Mode:" ) ) );
        fields.add( modeBox );
        fields.add( new JLabel( "" ) );
        fields.add( markLinesBox );
        fields.add( new JLabel( "" ) );
        fields.add( reportBox );

        JButton ok = new JButton( registry.getString( "ok", "OK" ) );
        ok.addActionListener( e -> startCompare() );
        JButton cancel = new JButton( registry.getString( "cancel", "Cancel" ) );
        cancel.addActionListener( e -> disposeDialog() );
        JPanel buttons = new JPanel( new FlowLayout( FlowLayout.CENTER ) );
        buttons.add( ok );
        buttons.add( cancel );
        JPanel content = new JPanel( new BorderLayout( 5, 5 ) );
        content.add( fields, BorderLayout.CENTER );
        content.add( buttons, BorderLayout.SOUTH );
        getContentPane().add( content );
        pack();
        centerToScreen();
    }

    private void startCompare()
    {
        final boolean markLines = markLinesBox.isSelected();
        final boolean report = reportBox.isSelected();
        if( !markLines && !report )
        {
            MessageBox.post( this, registry.getString( "noCompareOutput", "Choose at least one output." ),
                             registry.getString( "bomCompare.TITLE", "BOM Compare" ), MessageBox.WARNING );
            return;
        }
        final TCComponentBOMLineType.BOMCompareMode mode = modes[Math.max( 0, modeBox.getSelectedIndex() )];
        final short output = (short) ( ( markLines ? OUTPUT_BOMLINE : 0 ) | ( report ? OUTPUT_REPORT : 0 ) );
        disposeDialog();
        lines[0].getSession().queueOperation( new AbstractAIFOperation( registry.getString( "bomCompare.TITLE", "BOM Compare" ) )
        {
            @Override
            public void executeOperation() throws Exception
            {
                try
                {
                    applicationPanel.removeCurrentCompareReport();
                    lineType.bomCompareExecute( lines[0], lines[1], mode.name, output );
                    if( report )
                    {
                        showReport( mode );
                    }
                }
                catch( Exception e )
                {
                    MessageBox.post( e );
                }
            }
        } );
    }

    /** Reads the report of the compare and shows it under the compared panels. */
    private void showReport( TCComponentBOMLineType.BOMCompareMode mode ) throws TCException
    {
        TCComponentBOMLineType.BOMCompareReportObject reportObject = lineType.bomCompareReport( lines[0] );
        if( reportObject == null || reportObject.reportLines == null || reportObject.reportLines.length == 0 )
        {
            MessageBox.post( registry.getString( "noDifferences", "The structures do not differ." ),
                             registry.getString( "bomCompare.TITLE", "BOM Compare" ), MessageBox.INFORMATION );
            return;
        }
        final BOMCompareReportTable table = new BOMCompareReportTable( lines[0].getSession(), mode.displayName, reportObject,
                                                                       lineType, panels, mode );
        if( applicationPanel instanceof PSEApplicationPanel )
        {
            // the panel lays out and paints the holder that the report joins
            SwingUtilities.invokeLater( () -> {
                ( (PSEApplicationPanel) applicationPanel ).showCompareReport( panels, table );
                applicationPanel.validate();
                applicationPanel.repaint();
            } );
        }
    }

    @Override
    public void run()
    {
        setVisible( true );
    }
}
