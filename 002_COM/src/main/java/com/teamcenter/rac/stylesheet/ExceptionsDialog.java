package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.MLabel;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Frame;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * Class Used to report exceptions.
 *
 */
public class ExceptionsDialog extends AbstractAIFDialog {

    /**
     * Each constructor sets exactly one of exptList and exptTable; the other is always null.
     */
    protected final Registry r;
    protected final List     exptList;
    protected final Map<Object, Object> exptTable;


    /**
     * Class Constructor
     *
     * @param parent - the parent frame
     * @param exptList - the list of exceptions
     */
    public ExceptionsDialog(Frame parent, List exptList) {

        super(parent,true);

        this.exptList =  exptList; 
        exptTable = null;

        // Strings and icons are looked up in the registry that belongs to this class.
        r = Registry.getRegistry(this);

        initializeDialog();

    }

    /**
     * Class Constructor
     *
     * @param parent - the parent frame
     * @param exptTable - the table of exceptions
     */
    public ExceptionsDialog(Frame parent, Map exptTable) {

        super(parent,true);

        this.exptTable = exptTable;
        exptList =  null; 

        r = Registry.getRegistry(this);

        initializeDialog();

    }

    /**
     * Class Constructor
     *
     * @param exptList - the list of exceptions
     */
    public ExceptionsDialog(List exptList) {

        super(true); 

        this.exptList =  exptList; 
        exptTable = null;

        r = Registry.getRegistry(this);

        initializeDialog();

    }

    /**
     * Class Constructor
     *
     * @param exptTable - the table of exceptions
     */
    public ExceptionsDialog(Map exptTable) {

        super(true); 

        this.exptTable = exptTable;
        exptList = null;

        r = Registry.getRegistry(this);

        initializeDialog();

    }

    /**
     * This method initializes the dialog window
     */
    protected void initializeDialog() {

        setTitle(r.getString("exceptionsDialog.TITLE"));

        // the sequence number used for the property layout
        int seqno = 0;
        String position;

        // create the a panel to hold the exception information
        JPanel panel = new JPanel( new PropertyLayout() );

        // process the list here
        if ((exptList==null || exptList.isEmpty()) && 
                (exptTable==null || exptTable.isEmpty())) {

            // show that no exceptions exist

            // the icon
            ImageIcon iconimage = r.getImageIcon("information.SMALL.ICON");
            // Reached when both sources are null or empty; a single information row is shown
            // instead.
            JLabel iconLabel = new JLabel( iconimage );
            panel.add("1.1.left.center",iconLabel);

            // the label (no exceptions exist!)
            panel.add("1.2.left.center", new JLabel(r.getString("noExceptions")));

        } else if (exptList!=null && !exptList.isEmpty()) {

            // The list takes precedence over the map. Elements that are not Exceptions are skipped
            // without using a sequence number, so rows stay contiguous.
            for(int i=0; i<exptList.size(); i++) {

                // process each exception
                if (exptList.get(i) instanceof Exception) {

                    // bump sequence number
                    seqno++;

                    Exception expt = (Exception)exptList.get(i);

                    // the exception message
                    MLabel expLabel = new MLabel(expt.toString(), 0);

                    if (expt instanceof TCException) {
                        ImageIcon iconimage;

                        // Severity 1 shows the information icon and 2 the warning icon; any other
                        // value, including 0, shows the error icon.
                        switch (((TCException)expt).getSeverity()) {
                        case 1:
                            iconimage = r.getImageIcon("information.SMALL.ICON");
                            break;
                        case 2:
                            iconimage = r.getImageIcon("warning.SMALL.ICON");
                            break;
                        default:
                            // other severities are treated as errors
                            iconimage = r.getImageIcon("error.SMALL.ICON");
                            break;
                        }

                        // the icon
                        position = ""+seqno+".1.left.center";
                        JLabel iconLabel = new JLabel( iconimage );
                        // Positions are "row.column.align". With seqno 3 the icon goes to
                        // "3.1.left.center" and the message to "3.2.left.center".
                        panel.add(position,iconLabel);

                        // the label
                        position = ""+seqno+".2.left.center";
                        panel.add(position, expLabel);

                    } else {

                        // show the standard error icon for unknown exceptions
                        ImageIcon iconimage = r.getImageIcon("error.SMALL.ICON");

                        // the icon
                        position = ""+seqno+".1.left.center";
                        JLabel iconLabel = new JLabel( iconimage );
                        panel.add(position,iconLabel);

                        // the error message
                        position = ""+seqno+".2.left.center";
                        panel.add(position, expLabel);

                    }
                }

            }
        } else {


            // iterate through the table and print the exceptions
            Iterator iter = exptTable.entrySet().iterator();
            // The map's own iteration order sets the row order. Only keys that are Exceptions get
            // a row. The value is shown before the message: a value "Item1" gives "Item1 - "
            // followed by expt.toString().
            while (iter.hasNext() ) {
                Map.Entry entry = (Map.Entry) iter.next();
                Object key = entry.getKey();
                Object value =  entry.getValue();
                // process each exception
                if (key instanceof Exception) {

                    // bump sequence number
                    seqno++;

                    Exception expt = (Exception)key;

                    // the exception message
                    MLabel expLabel = new MLabel(value + " - " + expt.toString(), 0);

                    if (expt instanceof TCException) {
                        ImageIcon iconimage;

                        switch (((TCException)expt).getSeverity()) {
                        case 1:
                            iconimage = r.getImageIcon("information.SMALL.ICON");
                            break;
                        case 2:
                            iconimage = r.getImageIcon("warning.SMALL.ICON");
                            break;
                        default:
                            // other severities are treated as errors
                            iconimage = r.getImageIcon("error.SMALL.ICON");
                            break;
                        }

                        // the icon
                        position = ""+seqno+".1.left.center";
                        JLabel iconLabel = new JLabel( iconimage );
                        panel.add(position,iconLabel);

                        // the label
                        position = ""+seqno+".2.left.center";
                        panel.add(position, expLabel);

                    } else {

                        // show the standard error icon for unknown exceptions
                        ImageIcon iconimage = r.getImageIcon("error.SMALL.ICON");

                        // the icon
                        position = ""+seqno+".1.left.center";
                        JLabel iconLabel = new JLabel( iconimage );
                        panel.add(position,iconLabel);

                        // the error message
                        position = ""+seqno+".2.left.center";
                        panel.add(position, expLabel);

                    }
                }

            }
        }

        // add the panel to a scroll container
        JScrollPane scrollPane = new JScrollPane( panel );

        // Close button
        JButton close = new JButton(r.getString("close"));
        // close.MNEMONIC must resolve to a non-empty string, or charAt(0) throws.
        close.setMnemonic(r.getString("close.MNEMONIC").charAt(0));
        close.addActionListener(new IC_DisposeActionListener());
        JPanel buttonPanel = new JPanel( new ButtonLayout() );
        buttonPanel.add(close);

        // main info panel
        JPanel dialogPane = new JPanel( new VerticalLayout(5,5,5,5,5) );

        dialogPane.add("top.nobind.left", new JLabel(r.getImageIcon("Form.ICON"), SwingConstants.CENTER));
        dialogPane.add("top.bind", new Separator());
        // The heading appears only if at least one exception row was added. The empty case and
        // lists with no Exception elements leave seqno at 0.
        if (seqno>0) {
            dialogPane.add("top.bind.left.center", new JLabel(r.getString("exceptionsOccurred")));
        }
        dialogPane.add("unbound.bind.center.center", scrollPane);
        dialogPane.add("bottom.bind.center.center", buttonPanel);
        dialogPane.add("bottom.bind.center.center", new Separator());
        getContentPane().add(dialogPane);

        // pack() runs first so the dialog has its final size before it is centred.
        pack();
        centerToScreen();

    }

}
