/*
 * Base class for report dialogs chosen by an action code. The constructor runs initializeDialog,
 * which fetches the session's report service, picks a title from the code, builds the OK, Apply
 * and Cancel buttons around a panel filled by the subclass's loadReportPanel, and shows the
 * dialog. OK and Apply queue a ReportOperation built from this dialog. Helpers fill combo boxes
 * from server type data in a queued operation and switch the buttons off while that loads.
 */
package com.teamcenter.rac.commands.report;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponentGroupType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentUserType;
import com.teamcenter.rac.kernel.TCReportService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public abstract class AbstractReportDialog extends AbstractAIFDialog
{

    protected JButton okButton;
    protected JButton applyButton;
    protected JButton cancelButton;
    protected JPanel reportPanel;
    protected Frame parentFrame;
    protected TCSession session;
    protected TCReportService reportService;
    protected Registry r;
    protected String actionCode;

    /**
     * True only for a non-null string with at least one character, so text made only of spaces
     * counts as valid.
     */
    protected boolean isValidString( String text )
    {
        return text != null && text.length() > 0;
    }

    /**
     * A null text becomes empty, and a column count of zero or less becomes 6. Every key typed
     * re-enables all three buttons, which loadData disables while it loads.
     */
    public JTextField createTextField( String text, int columns )
    {
        if( text == null )
            text = "";
        if( columns <= 0 )
            columns = 6;
        JTextField textField = new JTextField( text, columns );
        textField.addKeyListener( new KeyAdapter()
                {

                    public void keyTyped( KeyEvent keyevent )
                    {
                        validateButtons( true );
                    }

                }
                );
        return textField;
    }

    /**
     * initializeDialog runs from the constructor, so a subclass's loadReportPanel is called before
     * that subclass's own field initializers and constructor body have run.
     */
    public AbstractReportDialog( Frame frame, String action, TCSession tcSession )
    {
        super( frame, true );
        parentFrame = frame;
        actionCode = action;
        session = tcSession;
        initializeDialog();
    }

    public void initializeDialog()
    {
        r = Registry.getRegistry( this );
        // If the report service cannot be obtained, the error is shown and construction continues
        // with reportService left null.
        try
        {
            reportService = session.getReportService();
        }
        catch( Exception exception )
        {
            MessageBox.post( parentFrame, exception );
        }
        String titleKey = null;
        // The action code must be non-null and one of the seven listed codes. Any other value
        // shows an error box and returns before any component is built, which leaves the dialog
        // empty.
        if( actionCode.equals( "dataset" ) )
            titleKey = "dataset.TITLE";
        else
        if( actionCode.equals( "employee" ) )
            titleKey = "employee.TITLE";
        else
        if( actionCode.equals( "itemInquiry" ) )
            titleKey = "itemInquiry.TITLE";
        else
        if( actionCode.equals( "itemSummary" ) )
            titleKey = "itemSummary.TITLE";
        else
        if( actionCode.equals( "jobStatus" ) )
            titleKey = "jobStatus.TITLE";
        else
        if( actionCode.equals( "massStorage" ) )
            titleKey = "massStorage.TITLE";
        else
        if( actionCode.equals( "release" ) )
        {
            titleKey = "release.TITLE";
        } else
        {
            MessageBox messagebox = new MessageBox( r.getString( "error.TITLE" ), r.getString( "illegalAction.MSG" ), 1 );
            messagebox.setModal( true );
            messagebox.setVisible( true );
            return;
        }
        setTitle( r.getString( titleKey ) );
        JPanel mainPanel = new JPanel( new VerticalLayout( 5, 2, 2, 2, 2 ) );
        getContentPane().add( mainPanel );
        reportPanel = new JPanel( new PropertyLayout() );
        JPanel buttonPanel = new JPanel( new ButtonLayout() );
        okButton = new JButton( r.getString( "ok" ) );
        // Each mnemonic is the first character of its registry string, so that string must not be
        // empty.
        okButton.setMnemonic( r.getString( "ok.MNEMONIC" ).charAt( 0 ) );
        okButton.addActionListener( new ActionListener() {
                public void actionPerformed( ActionEvent actionevent )
                {
                    startReportOperation();
                    disposeDialog();
                }
        } );
        applyButton = new JButton( r.getString( "apply" ) );
        applyButton.setMnemonic( r.getString( "apply.MNEMONIC" ).charAt( 0 ) );
        applyButton.addActionListener( new ActionListener() {

                // Apply hides the dialog while the report operation is queued and then shows it
                // again, so another report can be started without closing. OK queues the operation
                // and then disposes the dialog.
                public void actionPerformed( ActionEvent actionevent )
                {
                    setVisible( false );
                    startReportOperation();
                    setVisible( true );
                }

        } );
        cancelButton = new JButton( r.getString( "cancel" ) );
        cancelButton.setMnemonic( r.getString( "cancel.MNEMONIC" ).charAt( 0 ) );
        cancelButton.addActionListener( new com.teamcenter.rac.aif.AbstractAIFDialog.IC_DisposeActionListener() );
        buttonPanel.add( okButton );
        buttonPanel.add( applyButton );
        buttonPanel.add( cancelButton );
        // The subclass fills reportPanel here, before the panel is added to the main panel and
        // before the dialog is packed and shown.
        loadReportPanel();
        mainPanel.add( "center.nobind.left.center", new JLabel( r.getImageIcon( "report.ICON" ) ) );
        mainPanel.add( "top.bind.center.center", new Separator() );
        mainPanel.add( "top.bind.center.center", reportPanel );
        mainPanel.add( "bottom.bind.center.center", buttonPanel );
        mainPanel.add( "bottom.bind.center.center", new Separator() );
        pack();
        centerToScreen( 1.5D, 1.0D );
        setVisible( true );
    }

    public abstract void loadReportPanel();

    /**
     * Errors while queuing are shown and printed, not rethrown, so the OK button still disposes
     * the dialog afterwards.
     */
    protected void startReportOperation()
    {
        try
        {
            session.queueOperation( new ReportOperation( this, session ) );
        }
        catch( Exception exception )
        {
            MessageBox.post( exception );
            exception.printStackTrace();
        }
    }

    /**
     * Returns null for a null type name or a null session. "User" gives formatted entries for
     * users of all groups, "Group" gives group names, and any other type gives every instance from
     * extent; the result is sorted. On an error, the message is shown and the method returns
     * whatever was assigned, which is null if the failure came before the assignment.
     */
    protected Object[] getTypeComponents( String typeName )
    {
        Object components[] = null;
        if( typeName != null && session != null )
        {
            try
            {
                TCComponentType typeComponent = session.getTypeComponent( typeName );
                if( typeName.equals( "User" ) )
                    components = ( (TCComponentUserType) typeComponent ).getUserListByGroup( "*" ).getFormattedList();
                else
                if( typeName.equals( "Group" ) )
                    components = ( (TCComponentGroupType) typeComponent ).getGroupNames();
                else
                    components = typeComponent.extent();
                if( components != null )
                    ArraySorter.sort( components );
            }
            catch( Exception exception )
            {
                MessageBox.post( parentFrame, exception );
            }
            return components;
        } else
        {
            return null;
        }
    }

    protected void loadData( final String typeName, final JComboBox comboBox )
    {
        session.queueOperation( new AbstractAIFOperation( r.getString( "loadData" ) ) {

            public void executeOperation()
                throws Exception
            {
                // The buttons and the combo stay disabled while the list loads. The buttons are
                // re-enabled on both branches, but the combo is re-enabled only when data arrived.
                validateButtons( false );
                comboBox.removeAllItems();
                Object typeComponents[] = getTypeComponents( typeName );
                comboBox.setEnabled( false );
                if( typeComponents != null && typeComponents.length > 0 )
                {
                    int length = typeComponents.length;
                    // Null entries are skipped, and the first item is selected.
                    for( int j = 0; j < length; j++ )
                        if( typeComponents[j] != null )
                            comboBox.addItem( typeComponents[j] );

                    comboBox.setSelectedIndex( 0 );
                    comboBox.validate();
                    comboBox.repaint();
                    comboBox.setEnabled( true );
                    validateButtons( true );
                } else
                {
                    validateButtons( true );
                }
            }

        }
        );
    }

    public void validateButtons( boolean b )
    {
        applyButton.setEnabled( b );
        okButton.setEnabled( b );
        cancelButton.setEnabled( b );
    }

    /**
     * By default no report file is given; the method returns null.
     */
    public File getReportFile()
        throws Exception
    {
        return null;
    }

}
