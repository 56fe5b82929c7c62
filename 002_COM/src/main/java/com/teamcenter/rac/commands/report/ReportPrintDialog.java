package com.teamcenter.rac.commands.report;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.explorer.common.DisplayDataTable;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.TablePrinter;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Dimension;
import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Shows a report that has no formatter as a table (the report XML read into a
 * {@link DisplayDataTable}) with Print, Save and Close. Save copies the report XML to a file the
 * user chooses. Runnable so the report operation can show it from its own thread; the dialog is
 * built and shown on the event thread.
 */
public class ReportPrintDialog extends AbstractAIFDialog implements Runnable
{
    protected final DisplayDataTable table;
    protected final File reportFile;
    protected final Registry registry;

    public ReportPrintDialog( Frame parent, DisplayDataTable table, File reportFile )
    {
        super( parent, false );
        this.table = table;
        this.reportFile = reportFile;
        this.registry = Registry.getRegistry( this );
    }

    protected void initializeDialog()
    {
        setTitle( registry.getString( "report.TITLE", "Report" ) );
        JPanel mainPanel = new JPanel( new VerticalLayout( 5, 2, 2, 2, 2 ) );
        JScrollPane scrollPane = new JScrollPane( table );
        scrollPane.setPreferredSize( new Dimension( 700, 400 ) );

        JPanel buttonPanel = new JPanel( new ButtonLayout() );
        JButton printButton = new JButton( registry.getString( "print", "Print" ) );
        printButton.addActionListener( e -> TablePrinter.print( table, getTitle() ) );
        JButton saveButton = new JButton( registry.getString( "save", "Save" ) );
        saveButton.setEnabled( reportFile != null && reportFile.exists() );
        saveButton.addActionListener( e -> saveReport() );
        JButton closeButton = new JButton( registry.getString( "close", "Close" ) );
        closeButton.addActionListener( e -> disposeDialog() );
        buttonPanel.add( printButton );
        buttonPanel.add( saveButton );
        buttonPanel.add( closeButton );

        mainPanel.add( "unbound.bind", scrollPane );
        mainPanel.add( "bottom.bind.center.top", buttonPanel );
        getContentPane().add( mainPanel );
        pack();
        centerToScreen( 1.0D, 0.75D );
    }

    /** Copies the report XML to a chosen file; an existing file is replaced. */
    protected void saveReport()
    {
        JFileChooser chooser = new JFileChooser();
        chooser.setSelectedFile( new File( reportFile.getName() ) );
        if( chooser.showSaveDialog( this ) != JFileChooser.APPROVE_OPTION )
        {
            return;
        }
        try
        {
            Files.copy( reportFile.toPath(), chooser.getSelectedFile().toPath(), StandardCopyOption.REPLACE_EXISTING );
        }
        catch( Exception ex )
        {
            MessageBox.post( this, ex );
        }
    }

    @Override
    public void run()
    {
        if( !SwingUtilities.isEventDispatchThread() )
        {
            SwingUtilities.invokeLater( this );
            return;
        }
        if( getContentPane().getComponentCount() == 0 )
        {
            initializeDialog();
        }
        setVisible( true );
    }
}
