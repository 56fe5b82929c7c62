package com.teamcenter.rac.cme.mrm.dialogs;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.classification.common.AbstractG4MContext;
import com.teamcenter.rac.classification.common.form.AbstractG4MFormElement;
import com.teamcenter.rac.classification.common.form.G4MForm;
import com.teamcenter.rac.classification.common.form.InterfaceG4MFormUserButton;
import com.teamcenter.rac.classification.common.tree.G4MTree;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentICO;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.ics.ICSApplicationObject;
import com.teamcenter.rac.kernel.ics.ICSSearchResult;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.classification.ClassificationService;
import com.teamcenter.services.rac.classification._2007_01.Classification;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**  
 * The Information about the referenced ICO
 * 
 */ 
public class MRMICOInformationDialog extends AbstractAIFDialog
{
    private AbstractG4MFormElement   m_formElement;
    private ICSApplicationObject     m_icsApp;
    private G4MForm                  m_formDialog;
    private G4MForm                  m_form;
    private AbstractG4MContext       m_context;
    private JLabel                   m_objectId;
    private JTextArea                m_icsTextArea;           // in place of the labels for long texts
    private JPanel                   m_showPanel;
    private String                   m_classID;
    private Registry                 m_reg;                   // the registry
    private TCSession                m_session                = null;
    private boolean                  m_showOpenButtonInDialog = false;
    private String                   m_refICO                 = "";

    // the logger
    private final static Logger      m_log                    = Logger.getLogger(MRMICOInformationDialog.class);

    /**
     * Constructor
     * 
     * @param theFormElement
     * 
     * @param classID
     * 
     */
    public MRMICOInformationDialog(AbstractG4MFormElement theFormElement, String classID)
    {
        // The dialog is modal and owned by the active desktop window.
        super(AIFUtility.getActiveDesktop(), true);

        m_reg = Registry.getRegistry("com.teamcenter.rac.classification.common.common");

        // Set the dialog title
        super.setTitle(MessageFormat.format(m_reg.getString("mrm.DialogHeader.TEXT", "Referenced ICO Information"), ""));

        // Set the form element
        m_formElement = theFormElement;

        // Store the class id
        m_classID = classID;

        // Get the tc session
        m_session = m_formElement.getForm().getSession();

        // Creating the ICS application object is a server call, so it runs on the session queue.
        // m_icsApp stays null until this operation ends. Everything that reads it, such as
        // createDialogLayout, must run only after endOperation.
        AbstractAIFOperation operation = new AbstractAIFOperation()
        {
            @Override
            public void executeOperation() throws Exception
            {
                // Initialize the ICSApplicatiuonObject
                m_icsApp = m_session.getClassificationService().newICSApplicationObject("ICM");

                // Set the initial view ID
                m_icsApp.setView(m_classID);
            }
        };
        operation.addOperationListener(new InterfaceAIFOperationListener()
        {
            @Override
            public void startOperation(String arg0)
            {
            }

            @Override
            public void endOperation()
            {
                // endOperation is not assumed to run on the Swing event thread. The content is
                // built through invokeLater because Swing components may only be touched there.
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        JPanel panel = createDialogLayout();
                        setContentPane(panel);

                        // Position in relationship to the user button with index 1
                        InterfaceG4MFormUserButton userButton = m_formElement.getUserButton(1);

                        if (userButton != null)
                        {
                            setLocationRelativeTo(userButton.getJComponent());
                        }

                        centerToScreen();

                        validate();
                        // Packing after the content pane is set sizes the dialog from the
                        // preferred size chosen in createCenterPanel.
                        pack();
                    }
                });
            }
        });

        // This call returns at once. Until the queued operation finishes, the dialog has no
        // content pane.
        m_session.queueOperation(operation);

        // log when the dialog was opened
        m_log.debug("MRMICOInformationDialog was created");
    }

    /**
     * Constructor
     * 
     * @param theFormElement
     * 
     * @param classID
     * 
     * @param showOpenButtonInDialog
     *            flag whether the dialog shall have the Open button instead of the OK button.
     */
    public MRMICOInformationDialog(AbstractG4MFormElement theFormElement, String classID, boolean showOpenButtonInDialog)
    {
        super(AIFUtility.getActiveDesktop(), true);

        m_reg = Registry.getRegistry("com.teamcenter.rac.classification.common.common");

        // Set the dialog title
        super.setTitle(MessageFormat.format(m_reg.getString("mrm.DialogHeader.TEXT", "Referenced ICO Information"), ""));

        // Flag the dialog that it has to have the open button
        m_showOpenButtonInDialog = showOpenButtonInDialog;

        // Set the form element
        m_formElement = theFormElement;

        // m_form and m_context are set only by this constructor. The Open button that uses them is
        // created only when m_showOpenButtonInDialog is true, and only this constructor sets that
        // flag.
        m_form = m_formElement.getForm();
        m_context = m_form.getContext();

        // Get the reference ICO ID of the property
        m_refICO = m_formElement.getProperty().getValue();

        // Store the class id
        m_classID = classID;

        // Get the tc session
        m_session = m_formElement.getForm().getSession();

        // Same as in the other constructor: m_icsApp is null until this queued operation ends, and
        // the layout is built only afterwards.
        AbstractAIFOperation operation = new AbstractAIFOperation()
        {
            @Override
            public void executeOperation() throws Exception
            {
                // Initialize the ICSApplicatiuonObject
                m_icsApp = m_session.getClassificationService().newICSApplicationObject("ICM");

                // Set the initial view ID
                m_icsApp.setView(m_classID);
            }
        };
        operation.addOperationListener(new InterfaceAIFOperationListener()
        {
            @Override
            public void startOperation(String arg0)
            {
            }

            @Override
            public void endOperation()
            {
                // Builds the content on the event thread once the application object and its view
                // exist.
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        JPanel panel = createDialogLayout();
                        setContentPane(panel);

                        // Position in relationship to the user button with index 1
                        InterfaceG4MFormUserButton userButton = m_formElement.getUserButton(1);

                        if (userButton != null)
                        {
                            setLocationRelativeTo(userButton.getJComponent());
                        }

                        centerToScreen();

                        validate();
                        pack();
                    }
                });
            }
        });

        // Returns before the layout exists, so a caller must not rely on the content pane right
        // after construction.
        m_session.queueOperation(operation);

        // log when the dialog was opened
        m_log.debug("MRMICOInformationDialog with openbutton was created");
    }

    /**
     * Creates the dialog panel
     * 
     */
    public JPanel createDialogLayout()
    {
        // Default dialog layout
        JPanel panel = new JPanel(new BorderLayout());
        // The north and center panels both read m_icsApp.getView(), so this method needs the view
        // set by the constructor's operation.
        panel.add("North", createNorthPanel());
        panel.add("Center", createCenterPanel());
        panel.add("South", createSouthPanel());
        panel.validate();

        return panel;
    }

    /**
     * Create the north panel -> the ICO Object ID of the ICO and the class name.
     * 
     */
    private JComponent createNorthPanel()
    {
        String icoIDLabelText = Messages.MRMICOInformationDialog_Object_ID;
        // Needs m_icsApp with a view set, which holds only after the constructor's queued
        // operation.
        String classLabelText = Messages.MRMICOInformationDialog_Class + " " + m_icsApp.getView().getClassName() + " (" + m_icsApp.getView().getClassID() + ")";

        // Define the line length limit
        int lineLengthLimit = 75;

        // Get the text length for the text lines
        int lineLength = icoIDLabelText.length() + classLabelText.length();

        // Create the panel of the form. This will have two columns.
        JPanel panel = new JPanel(new HorizontalLayout(4, 2, 2, 2, 2));

        // Create the labels
        m_objectId = new JLabel("");
        JLabel className = new JLabel(classLabelText);

        // In order to wrap the JLabels correctly, use some text area for the
        // objectID and class name
        if (lineLengthLimit <= lineLength && m_showOpenButtonInDialog)
        {
            JTextArea icsTextArea = new JTextArea(icoIDLabelText + m_icsApp.getInstanceId() + "\n" + classLabelText);
            m_icsTextArea = icsTextArea;

            // Make it look nice
            icsTextArea.setBackground(this.getBackground());
            panel.add("left.nobind", icsTextArea);
        }
        else
        {
            panel.add("left.nobind", new JLabel(icoIDLabelText));
            panel.add("left.nobind", m_objectId);
            panel.add("right.nobind", className);
        }

        return panel;
    }

    /**
     * Creates the south panel which contains either the Open and Close buttons or a single OK button.
     * Each button deletes the ICS application object on the server side before the dialog is closed.
     * 
     */
    @SuppressWarnings("serial")
    private JComponent createSouthPanel()
    {
        JPanel panel = new JPanel(new BorderLayout());
        m_showPanel = new JPanel(new FlowLayout());

        // Check the flag, whether the dialog has to have the open button
        if (m_showOpenButtonInDialog == true)
        {
            // Formatting with one empty argument removes any {0} from the registry text.
            // MessageFormat also processes single quotes in that text.
            JButton ok = new JButton(MessageFormat.format(m_reg.getString("mrm.OpenRefIco.BUTTON", "Open"), ""));
            ok.setToolTipText(MessageFormat.format(m_reg.getString("mrm.OpenRefIco.TOOLTIP", "Opens the specified ICO in the properties tab and selects the ICO's class in the hierarchy tree"), ""));
            ok.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // The property is read again at click time, so an edit made while the dialog
                    // was open is used for the search.
                    m_refICO = m_formElement.getProperty().getValue();

                    m_log.debug("The referenced ICO Object ID: " + m_refICO);

                    try
                    {

                        // Search the ICO
                        int icoCount = m_context.search(m_refICO, "");

                        // Check, if there is some referenced ICO
                        if (icoCount > 0)
                        {
                            // Get first ICO
                            ICSSearchResult searchResult = m_context.getICSApplicationObject().getSearchResult(0);

                            // Only the first search result is opened, even if the ID matches
                            // several ICOs.
                            TCComponent psOccurrence = m_session.getComponentManager().getComponent(searchResult.getIcoUid(), "");

                            m_context.openComponent(psOccurrence);

                            G4MTree tree = m_context.getTree();

                            // With no tree in the context, the root setting and class expansion
                            // are skipped, but the ICO is still opened.
                            if (tree != null)
                            {
                                // Get the context of the tree
                                AbstractG4MContext g4mContext = tree.getTreeUser().getContext();

                                // Set the root
                                g4mContext.getSetRootMenu().setRoot("ICM", g4mContext.getICSApplicationObject().getView().getViewName());

                                // Expand the class
                                tree.expandToClass(m_classID, false);
                            }

                            // Set the view to the top left of the scroll pane
                            Container parent = m_form.getParent().getParent();

                            // When the form sits in a JScrollPane, its parent is the viewport and
                            // its grandparent is the scroll pane. Scrolling to the minimum shows
                            // the opened ICO from its top left.
                            if (parent != null)
                            {
                                if (parent instanceof JScrollPane)
                                {
                                    JScrollPane scrollPane = (JScrollPane) parent;

                                    scrollPane.getVerticalScrollBar().setValue(scrollPane.getVerticalScrollBar().getMinimum());
                                    scrollPane.getHorizontalScrollBar().setValue(scrollPane.getHorizontalScrollBar().getMinimum());
                                }

                            }
                        }
                        else
                        {
                            String infoText = MessageFormat.format(m_reg.getString("mrm.RefIcoNotExist.MSG", "The referenced ICO \"{0}\" does not exist in the database!"), m_refICO);
                            MessageBox.post(infoText, "Information", 2);

                            // Closing here does not skip the code after the try block. The
                            // application object is still deleted below.
                            disposeDialog();
                        }
                    }
                    catch (Exception e1)
                    {
                        // A failure is only logged. The dialog still closes and its application
                        // object is still deleted.
                        m_log.error("Could not open the Application Object of the referenced ICO:" + m_refICO + "\n", e1);
                    }

                    // The server-side delete is queued, not run on the event thread. The dialog
                    // closes without waiting for it.
                    AbstractAIFOperation operation = new AbstractAIFOperation()
                    {
                        @Override
                        public void executeOperation() throws Exception
                        {
                            // Destroy the ICSApplicationObject
                            m_session.getClassificationService().deleteICSApplicationObject(m_icsApp);
                        }
                    };

                    m_session.queueOperation(operation);

                    disposeDialog();
                }
            });

            JButton cancel = new JButton(MessageFormat.format(m_reg.getString("mrm.CloseDialog.BUTTON", "Close"), ""));
            cancel.setToolTipText(MessageFormat.format(m_reg.getString("mrm.CloseDialog.TOOLTIP", "Closes this dialog"), ""));
            cancel.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // Closing without opening still deletes this dialog's application object on
                    // the server.
                    AbstractAIFOperation operation = new AbstractAIFOperation()
                    {
                        @Override
                        public void executeOperation() throws Exception
                        {
                            // Destroy the ICSApplicationObject
                            m_session.getClassificationService().deleteICSApplicationObject(m_icsApp);
                        }
                    };

                    m_session.queueOperation(operation);

                    disposeDialog();
                }
            });

            // Add the buttons to the open panel
            m_showPanel.add(ok);
            m_showPanel.add(cancel);

            panel.add(m_showPanel, BorderLayout.SOUTH);
        }
        else
        {
            // The registry key has no default text here, unlike the Open mode buttons.
            JButton ok = new JButton(m_reg.getString("Localization.okButton"));
            ok.setToolTipText(m_reg.getString("Localization.okButton"));
            ok.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // The OK button only releases the application object and closes; it opens
                    // nothing.
                    AbstractAIFOperation operation = new AbstractAIFOperation()
                    {
                        @Override
                        public void executeOperation() throws Exception
                        {
                            // Destroy the ICSApplicationObject
                            m_session.getClassificationService().deleteICSApplicationObject(m_icsApp);
                        }
                    };

                    m_session.queueOperation(operation);

                    disposeDialog();
                }
            });

            // Add the ok button to the open panel
            m_showPanel.add(ok);

            panel.add(m_showPanel, BorderLayout.SOUTH);
        }

        return panel;
    }

    /**
     * Creates the center panel which has the scrollable form with the properties of the ICO.
     * 
     */
    private JComponent createCenterPanel()
    {
        // Create form dialog
        m_formDialog = new G4MForm(m_formElement.getForm().getContext(), m_session, m_formElement.getForm().getRegistry(), "", m_formElement.getForm().getMode());
        // Needs the view from m_icsApp. The form's preferred height below is measured with that
        // view set but before any properties are loaded.
        m_formDialog.setView(m_icsApp.getView());

        // Create scroll pane
        JScrollPane scrollPane = new JScrollPane(m_formDialog);

        // Check whether open button is supposed to be in the dialog. Only if true, increase the vertical
        // scroll bar speed increment
        if (m_showOpenButtonInDialog == true)
        {
            // In Open mode each scroll click moves 25 pixels.
            scrollPane.getVerticalScrollBar().setUnitIncrement(25);
        }

        JPanel p = new JPanel(new BorderLayout());

        // Dynamic size of the dialog
        int prefHeight = m_formDialog.getPreferredSize().height;

        // Width is 500 pixels, or 850 in Open mode.
        int width = 500;

        // If the dialog is supposed to have the open button, adapt the width of the dialog to a reasonable
        // size
        if (m_showOpenButtonInDialog == true)
        {
            width = 850;
        }

        // Change the height of the container panel to fit the form
        if (prefHeight < 500)
        {
            // Adds 70 pixels to the form height. For example, 300 gives 370, and 480 gives 550.
            p.setPreferredSize(new Dimension(width, prefHeight + 70));
        }
        else
        {
            // Forms of 500 pixels or taller are capped at 500, and the rest scrolls.
            p.setPreferredSize(new Dimension(width, 500));
        }

        // Add the scroll pane to the panel
        p.add("Center", scrollPane);

        return p;
    }

    /**
     * Searches the ICO with the given ID and displays its properties in the form.
     * 
     * @param theICOId
     *            - The Investigated ICO ID.
     */
    public void searchAndDisplay(final String theICOId)
    {
        // The search and load run on the session queue. The labels and form are updated afterwards
        // on the event thread.
        AbstractAIFOperation operation = new AbstractAIFOperation()
        {
            @Override
            public void executeOperation() throws Exception
            {
                // With a null ID nothing is loaded, but endOperation still refreshes the label and
                // form from the current application object.
                if (theICOId != null)
                {
                    // Get the classification service
                    ClassificationService clService = ClassificationService.getService(m_session);

                    // Search the instance with the ID of the ICO object
                    String[] objectIDs = new String[1];
                    objectIDs[0] = theICOId;
                    // Only the first ICO stored under the given ID is loaded.
                    Classification.SearchByInstanceIdResponse response = clService.searchByInstanceId(objectIDs);

                    // Check, if there is some referenced ICO
                    if (response.clsObjTags.size() > 0)
                    {
                        // Get the first ICO found for the ID
                        TCComponentICO ico = (TCComponentICO) ((Object[]) response.clsObjTags.get(theICOId))[0];

                        // Load the ICO in the application object
                        m_icsApp.load(ico.getUid());
                    }
                }
            }
        };
        operation.addOperationListener(new InterfaceAIFOperationListener()
        {
            @Override
            public void startOperation(String arg0)
            {
            }

            @Override
            public void endOperation()
            {
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // m_objectId and m_formDialog exist only after createDialogLayout has run.
                        // This call must therefore come after the constructor's layout step.
                        m_objectId.setText(m_icsApp.getInstanceId());

                        // The text area shown in place of the labels gets the ID on its first line
                        if (m_icsTextArea != null)
                        {
                            String text = m_icsTextArea.getText();
                            m_icsTextArea.setText(Messages.MRMICOInformationDialog_Object_ID + m_icsApp.getInstanceId() + text.substring(text.indexOf('\n')));
                        }

                        // Set the properties of the application object on the form
                        m_formDialog.setProperties(m_icsApp.getProperties());
                    }
                });
            }
        });

        m_session.queueOperation(operation);

    }

}
