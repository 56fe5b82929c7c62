/*
 * Builds a Swing dialog for writing a new envelope or for viewing or editing an existing one. It
 * has To and Cc recipient fields, a subject and a message, and an attachment list. The subject and
 * message are capped by byte length in the server's encoding. Attachments come from constructor
 * arguments, a snapshot of the portal clipboard, a dataset's references, or the stored envelope.
 * Construction sets the session and the optional envelope, then initializeDialog builds the
 * widgets and wires their listeners; for an existing envelope, populateEnvelopeData fills the
 * fields and locks them once a sent date exists. Send or OK records an action code and queues a
 * NewEnvelopeOperation with the field values; the dialog listens to it, freezing its inputs in
 * startOperation and either disposing or restoring them in endOperation.
 */
package com.teamcenter.rac.commands.newenvelope;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.common.TCConstants;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.common.recipiententry.Recipient;
import com.teamcenter.rac.common.recipiententry.RecipientEntryField;
import com.teamcenter.rac.common.recipiententry.SelectRecipientDialog;
import com.teamcenter.rac.common.recipiententry.SelectRecipientEvent;
import com.teamcenter.rac.common.recipiententry.SelectRecipientListener;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentEnvelope;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AbstractPopupButton;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileReader;
import java.text.MessageFormat;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

import org.apache.log4j.Logger;

/**
 * The dialog listens both to the operation it queues and to the recipient picker, so every one of
 * those callbacks works on the same widget fields built in initializeDialog.
 */
public class NewEnvelopeDialog extends AbstractAIFDialog implements InterfaceAIFOperationListener,
                                                                    PropertyChangeListener,
                                                                    SelectRecipientListener
{
    private static final Logger logger = Logger.getLogger(NewEnvelopeDialog.class);

    // referenced session
    protected TCSession session;
    /**
     * Owner frame. It stays null when a constructor without a frame is used, and is then passed as
     * null to message boxes and the recipient picker.
     */
    protected Frame parent;
    /**
     * Set by populateEnvelopeData: true once the loaded envelope has a sent date, which turns
     * every editing control off.
     */
    protected boolean readMode;

    // display components
    protected RecipientEntryField toField; 
    private RecipientEntryField ccField; 
    protected JTextField subjectField;
    protected JTextArea msgField;
    private JButton toButton, ccButton;
    private JList attachList;
    private DefaultListModel listModel;

    private JButton sendButton;
    protected JButton okButton;
    private JButton cancelButton, stopButton;
    /**
     * Popup listing the selected dataset's files and other referenced objects;
     * setButtonsForDataset enables it only while the first selected attachment is a dataset.
     */
    private DatasetButton referencesButton;
    private JButton includeButton;
    private JButton removeButton, addButton;

    /**
     * Workspace objects found on the portal clipboard when the attachment buttons were built; the
     * Add button copies from this snapshot, not from the live clipboard.
     */
    private Vector clipboardObjects;
    private short actionCode = -1;
    /**
     * The operation last queued by startCreateOperation; endOperation and the Stop button read it,
     * so they rely on one having been queued.
     */
    private NewEnvelopeOperation newEnvelopeOp;
    /**
     * Set only when the owner frame is an AIFDesktop; otherwise null is handed to the operation.
     */
    private AIFDesktop desktop;
    /**
     * Null for a new envelope. When set, it changes the title, populateEnvelopeData loads its
     * values, and it is passed on to the operation.
     */
    private TCComponentEnvelope envelope;
    /**
     * Character cap for the subject, replaced in initializeDialog by the session's default maximum
     * name size; it is separate from the 128-byte cap the subject document filter enforces.
     */
    private int maxSubjectFieldLength = 128;

    /**
     *
     * @param parent
     * @param session
     * @param components
     *            components to be added to the Attachment List section
     */
    public NewEnvelopeDialog(Frame parent, TCSession session, TCComponent components[])
    {
        super(parent, true);
        // session must be set before initializeDialog because the recipient fields and the
        // encoding lookup use it; attachments are added afterwards because listModel is created
        // inside initializeDialog.
        this.session = session;
        this.parent = parent;
		// Only a desktop owner is kept in desktop; any other frame leaves it null.
		if(parent instanceof AIFDesktop)
		{
			desktop = (AIFDesktop)parent;
		}
        initializeDialog();
        if (components != null && components.length > 0)
        {
            addAttachment(components);
        }
    }
/**
 *
 * @param session
 * @param components components the user asked to include when creating the Envelope.
 */
    public NewEnvelopeDialog(TCSession session, TCComponent components[])
    {
        // No owner frame is given, so parent and desktop stay null.
        super(true);
        this.session = session;
        initializeDialog();
        if (components != null && components.length > 0)
        {
            addAttachment(components);
        }
    }
	
    /**
     *
     * @param parent
     *            parent frame, the active desktop is used when null
     * @param envelope The envelope to edit/view
     */
	public NewEnvelopeDialog(Frame parent, TCComponentEnvelope envelope) throws Exception 
	{
		// The super call must come first, so the fallback to the active desktop is written inline
		// here and repeated below for the parent field.
		super(parent == null ? AIFDesktop.getActiveDesktop(): parent, true);
		// envelope is assigned before initializeDialog because the title and populateEnvelopeData
		// both read it.
		this.envelope = envelope;
		if(parent == null)
		{
			parent = AIFDesktop.getActiveDesktop();
		}
		this.parent = parent;
		if(this.parent instanceof AIFDesktop)
		{
			desktop = (AIFDesktop)this.parent;
		}
		// The session is taken from the envelope, so a null envelope throws here before any widget
		// is built.
		this.session = envelope.getSession();
		initializeDialog();
	}
	
	/**
     *
     * @param envelope The envelope to edit/view
     */
    public NewEnvelopeDialog(TCComponentEnvelope envelope) throws Exception 
    {
    	// Same as the frame variant but without an owner, so parent and desktop stay null.
    	super(true);
    	this.envelope = envelope;
    	this.session = envelope.getSession();
    	initializeDialog();
    }
    
    public void run()
    {
        // Showing the dialog is deferred to the Swing event thread, so run returns to its caller
        // at once.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                setVisible(true);
            }
        });
    }

    /**
     * Builds the dialog's components, layout and listeners.
     */
    protected void initializeDialog()
    {
        // The registry supplies every label, tooltip, icon and message; mnemonics take the first
        // character of their string, so each of those strings must be non-empty.
        Registry appReg = Registry.getRegistry(this);
        setDialogTitle(appReg);

        JPanel rootPanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
        getContentPane().add(rootPanel);

        JPanel mainPanel = new JPanel(new PropertyLayout(5, // hgap
                                                         10, // vgap
                                                         2, // lmargin
                                                         2, // rmargin
                                                         2, // tmargin
                                                         2));// bmargin
        JPanel buttonPanel = new JPanel(new ButtonLayout());

        toButton = new JButton(appReg.getString("to"));
        toButton.setMnemonic(appReg.getString("to.MNEMONIC").charAt(0));
        toButton.setToolTipText(appReg.getString("to.TOOLTIP"));
        // The To field draws the required-field marker over its normal painting; the Cc field has
        // none, and validateEntries never checks it.
        toField = new RecipientEntryField(this.session)
        {
            public void paint(Graphics g)
            {
                super.paint(g);
                Painter.paintIsRequired(this, g);
            }
        };
        ccButton = new JButton(appReg.getString("cc"));
        ccButton.setToolTipText(appReg.getString("cc.TOOLTIP"));
        ccField = new RecipientEntryField(this.session);
        // The Cc field's preferred width becomes the common width of the subject field, the
        // message pane and the attachment pane.
        Dimension usualWidth = ccField.getPreferredSize();

        JLabel subjectLabel = new JLabel(appReg.getString("subject"));
        // Both text limits count bytes in the server's encoding, so characters that take several
        // bytes use up the 128 and 240 budgets faster than one-byte characters.
        String encodeName = TCSession.getServerEncodingName(session);
        FilterDocument subjectDoc = new FilterDocument(128, encodeName); // documentMaxLength - define the subject max length
        subjectField = new JTextField(subjectDoc, "", 0)
        {
            public void paint(Graphics g)
            {
                super.paint(g);
                Painter.paintIsRequired(this, g);
            }
        };
        Dimension d = new Dimension((int)usualWidth.getWidth(), (int)subjectField.getPreferredSize().getHeight());
        subjectField.setPreferredSize(d);
        JLabel msgLabel = new JLabel(appReg.getString("message"));
        
        // The filter bounds the subject at 128 bytes for both typing and pasting; input that is
        // too long is cut to what fits and a message explains the cut.
        subjectDoc.setDocumentFilter
        (
          new DocumentFilter() 
          {
             // Example: with 120 bytes present and a 12-byte insertion, 132 exceeds 128, so only
             // the part of str returned for the remaining 8-byte budget is inserted, followed by
             // the size message.
             public void insertString(DocumentFilter.FilterBypass fb,
                                      int                    offset,
                                      String                 str,
                                      AttributeSet           attributes) throws BadLocationException 
             {
				// See if the new insertion exceeds the limit
                if (FilterDocument.getStringByteLength(
                      subjectField.getText().concat(str),encodeName)
                    > 128) 
				{

                   // Get the first 'n' characters             
                   super.insertString(fb,offset, 
                      FilterDocument.getValidByteLenthString(
                         (128 
                          - FilterDocument.getStringByteLength(subjectField.getText(),encodeName)),str,encodeName),attributes);
                   // Bring up a MessageBox with a stern message
                   MessageBox.post(parent, 
                      appReg.getString("subjectFieldSizeExceeded.MESSAGE"),
                            appReg.getString("subjectFieldSizeExceeded.TITLE"),
                            4).setModal(true);
                }
                else
                {
                   super.insertString(fb,offset,str,attributes);
                }
             }

             public void replace(DocumentFilter.FilterBypass fb,
                int offset,
                int length,
                String str,
                AttributeSet attributes) throws BadLocationException 
			{
                // Get what is being replaced and add the length of the string
                String replacedString = subjectField.getSelectedText();
                // The selected text counts as reclaimed space because the replacement removes it.
                // Example: 100 bytes present with a 10-byte selection gives 128 - 100 + 10 = 38
                // bytes for str.
                int space = 128 
                 - FilterDocument.getStringByteLength(subjectField.getText(),encodeName);

                if (replacedString != null) 
                {
                   space += FilterDocument.getStringByteLength(replacedString,encodeName);
                }

                // With zero or less space left, nothing is inserted and only the message is shown.
                if (space > 0) 
                {
                   // The amount of space left in the document is greater than 0
                   // Ensure that by adding the insertion the Length to 
                   // the current -- that we don't cross the limit 
                   if (space >= FilterDocument.getStringByteLength(str,encodeName)) 
                   {
                      // We have space to add the string
                      super.replace(fb,offset,length,str,attributes);
                   }
                   else 
                   {
                      // Get what we can first the string. Make sure that we don't 
                      // add half a character if it is 2 bytes
                      String fittingText = FilterDocument.getValidByteLenthString(space,str,encodeName);
                      // The message is filled with the character count of the part that fits.
                      MessageBox.post(parent, 
                                   appReg.getStringWithSubstitution
                                      ("subjectFieldSizeExceeded.MESSAGE",
                                      String.valueOf(fittingText.length())),
                                   appReg.getString("subjectFieldSizeExceeded.TITLE"),
                                   4);
                       subjectField.replaceSelection(fittingText);
                    }
                }
                else 
                {
                   //No space -- message the user 
                   MessageBox.post(parent, 
                                   appReg.getString("subjectFieldSizeExceeded.MESSAGE"),
                                   appReg.getString("subjectFieldSizeExceeded.TITLE"),
                                   4).setModal(true);
                }
             }
          }
        );

        // The message document uses the same byte-limit scheme as the subject, with a 240-byte
        // budget.
        FilterDocument msgDocument = new FilterDocument(240, encodeName); //documentMaxLength - define the message max length
        msgField = new JTextArea(msgDocument, "", 5, 0);
        msgField.setLineWrap(true);
        msgField.setWrapStyleWord(true);
/*
        * Manages the text inserted in the text area.  
        **/   
        msgDocument.setDocumentFilter(
           new DocumentFilter() {
         // Example: 230 bytes present plus a 20-byte insertion gives 250, which exceeds 240, so
         // only what fits the remaining 10 bytes is inserted, followed by the no-more-characters
         // message.
         public void insertString(DocumentFilter.FilterBypass fb, int offset,
                                  String str, AttributeSet attributes) throws BadLocationException 
		 {
	// See if the new insertion exceeds the limit
            if (FilterDocument.getStringByteLength(msgField.getText().
                        concat(str),encodeName)
                        > 240) 
			{
	       // Get the first 'n' characters             
               super.insertString(fb,offset, 
                  FilterDocument.getValidByteLenthString(
                     (240 
                      - FilterDocument.getStringByteLength(msgField.getText(),encodeName)),str,encodeName),attributes);

               MessageBox.post(parent, 
                  appReg.getString("textDatasetInsertion.noMoreCharacters.MESSAGE"),
                         appReg.getString("messageTextAreaInsertion.TITLE"),
                         4).setModal(true);
            }
            else 
            {
               super.insertString(fb,offset,str,attributes);
            }
         }

         public void replace(DocumentFilter.FilterBypass fb, int offset, int length,
                              String str, AttributeSet attributes)throws BadLocationException 
		 {
            // Get what is being replaced and add the length of the string
            String replacedString = msgField.getSelectedText();
            // Same reclaimed-space rule as the subject: the selected bytes are added back before
            // comparing with the byte length of str.
            int space = 240 
             - FilterDocument.getStringByteLength(msgField.getText(),encodeName);

            if (replacedString != null) 
            {
               space += FilterDocument.getStringByteLength(replacedString,encodeName);
            }

            if (space > 0) 
            {
               // The amount of space left in the document is greater than 0
               // Ensure that by adding the insertion the Length to 
               // the current -- that we don't cross the limit 
               if (space >= FilterDocument.getStringByteLength(str,encodeName)) 
               {
                  // We have space to add the string
                  super.replace(fb,offset,length,str,attributes);
               }
               else 
               {
                  //  Manage to insert a part (which fits the capacity) of the inserted text
                  String fittingText = FilterDocument.getValidByteLenthString(space,str,encodeName);

                  MessageBox.post(parent, 
                                  appReg.getStringWithSubstitution
                                  ("messageTextAreaInsertion.textLengthLimitation.MESSAGE",
                                  String.valueOf(fittingText.length())),
                                  appReg.getString("messageTextAreaInsertion.TITLE"),
                                  2);

               // The fitting part replaces exactly the range this call was asked to replace, from
               // offset to offset + length.
               msgField.replaceRange(fittingText, offset, offset + length);
               }
            }
            else 
            {
               //No space -- message the user
               MessageBox.post(parent, 
               appReg.getString("textDatasetInsertion.noMoreCharacters.MESSAGE"),
               appReg.getString("messageTextAreaInsertion.TITLE"), 4).setModal(true);
            }
         }
      }
        );

        // The message pane takes the common width and the five-row height of the text area; the
        // attachment pane later copies this size.
        JScrollPane msgScrollPane = new JScrollPane(msgField);
        msgScrollPane.setPreferredSize(new Dimension((int) usualWidth.getWidth(),
                                                     (int) msgField.getPreferredSize().getHeight()));
        // These builders create the include, add, remove and references buttons and the attachment
        // list. They must run before the layout calls below and before populateEnvelopeData, which
        // touches all of them.
        addIncludeButton(appReg, mainPanel);
        addDataSetPanel(appReg, mainPanel);
        createAttachmentsList(appReg, msgScrollPane, mainPanel);
        JLabel small = new JLabel(" ");

        // Constraint strings are grouped by their leading number, 1 To, 2 Cc, 3 Subject, 4 Message
        // and 5 Attachments; the second entry holds the field and the third a spacer or side
        // button.
        mainPanel.add("1.1.right.top.preferred.preferred", toButton);
        mainPanel.add("1.2.center.center.resizable.preferred", toField);
        mainPanel.add("1.3.center.center.preferred.preferred", small);

        mainPanel.add("2.1.right.top.preferred.preferred", ccButton);
        mainPanel.add("2.2.center.center.resizable.preferred", ccField);
        mainPanel.add("2.3.center.center.preferred.preferred", small);

        mainPanel.add("3.1.right.center.preferred.preferred", subjectLabel);
        mainPanel.add("3.2.center.center.resizable.preferred", subjectField);
        mainPanel.add("3.3.center.center.preferred.preferred", small);

        mainPanel.add("4.1.right.top.preferred.preferred", msgLabel);
        mainPanel.add("4.2.center.center.resizable.resizable", msgScrollPane);

        createButtonsPanel(appReg, buttonPanel, rootPanel);
        rootPanel.add("top.nobind.left", new JLabel(appReg.getImageIcon("newEnvelope.ICON"), JLabel.CENTER));
        rootPanel.add("top.bind", new Separator());
        rootPanel.add("unbound.bind", mainPanel);
        rootPanel.add("bottom.bind", new Separator());

        // Each key release in the To field re-checks whether Send can be enabled.
        toField.addKeyListener(new KeyAdapter()
        {
            public void keyReleased(KeyEvent e)
            {
                validateEntries();
            }
        });
        
        // Example: if the session's maximum is 32, a 40-character subject is cut to its first 32
        // characters on key release and a message is shown, before validateEntries runs.
        maxSubjectFieldLength = TCConstants.getDefaultMaxNameSize(session);
        subjectField.addKeyListener(new KeyAdapter()
        {
            public void keyReleased(KeyEvent e)
            {
                String currText = subjectField.getText();
                //check if text length does not exceed limit
                if(currText.length() > maxSubjectFieldLength)
                {
                    subjectField.setText(currText.substring(0,maxSubjectFieldLength));
                    MessageBox.post(parent, appReg.getString("subjectFieldSizeExceeded.MESSAGE"), 
                                    appReg.getString("subjectFieldSizeExceeded.TITLE"), 4).setModal(true);
                }
                validateEntries();
            }
        });
        // Both buttons open the same picker, which edits To and Cc together; validateEntries runs
        // once control returns from startSelectRecipientDialog.
        toButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                startSelectRecipientDialog();
                validateEntries();
            }
        });
        ccButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                startSelectRecipientDialog();
                validateEntries();
            }
        });
        pack();
        centerToScreen(1.4,1.0);
        // Runs after every widget exists because it fills them and may disable them; pack before
        // it gives centerToScreen a real size.
        populateEnvelopeData();
        toField.requestFocusInWindow();

    } // initializeDialog
	
	/**
	 * Creates listModel, which addAttachment, the Add and Remove buttons, the references popup and
	 * the getters all share; every selection change refreshes the dataset-dependent buttons.
	 */
	protected void createAttachmentsList(Registry appReg, JScrollPane scrollPane, JPanel mainPanel)
    {
        JLabel attachLabel = new JLabel(appReg.getString("attachment"));
        listModel = new DefaultListModel();
        attachList = new JList(listModel);
        attachList.setCellRenderer(new IconCellRenderer());
        JScrollPane attachScrollPane = new JScrollPane(attachList);
        attachScrollPane.setPreferredSize(scrollPane.getPreferredSize());
        mainPanel.add("5.1.right.top.preferred.preferred", attachLabel);
        mainPanel.add("5.2.center.center.resizable.resizable", attachScrollPane);

        attachList.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent lse)
            {
                setButtonsForDataset();
            }
        });
    }

	
    /**
     * Send and the hidden OK button both queue the create operation and differ only in actionCode;
     * Stop takes Cancel's place while an operation runs.
     */
    protected void createButtonsPanel(Registry appReg, JPanel buttonPanel, JPanel geometryPanel)
    {
        okButton = new JButton(appReg.getString("ok"));
	
        okButton.setMnemonic(appReg.getString("ok.MNEMONIC").charAt(0));
        okButton.setToolTipText(appReg.getString("ok.TOOLTIP"));
        okButton.setEnabled(false);
		okButton.setVisible(false);
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent actionevent)
            {
                actionCode = 1;
                startCreateOperation();
            }
        });

        cancelButton = new JButton(appReg.getString("cancel"));
        cancelButton.setMnemonic(appReg.getString("cancel.MNEMONIC").charAt(0));
        cancelButton.addActionListener(new IC_DisposeActionListener());
        stopButton = new JButton(appReg.getString("stop"));
		stopButton.setVisible(false);
        stopButton.setMnemonic(appReg.getString("stop.MNEMONIC").charAt(0));
        stopButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent actionevent)
            {
               // Stop only flags the running operation to abort; the widgets are restored later by
               // endOperation.
               if(newEnvelopeOp != null)
               {
            	   newEnvelopeOp.setAbortRequested(true);
               }
            }
        });
		
		sendButton = new JButton(appReg.getString("send"));
        sendButton.setMnemonic(appReg.getString("send.MNEMONIC").charAt(0));
        sendButton.setToolTipText(appReg.getString("send.TOOLTIP"));
        sendButton.setEnabled(false);
        sendButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent actionevent)
            {
                actionCode = 0;
                startCreateOperation();
            }
        });
		buttonPanel.add(sendButton);
        buttonPanel.add(cancelButton);
        buttonPanel.add(stopButton);
        geometryPanel.add("bottom.bind.center.top", buttonPanel);
    }
	
	/**
	 * The clipboard is read once, when the dialog is built; the Add button later copies from that
	 * snapshot.
	 */
	protected void addDataSetPanel(Registry appReg, JPanel mainPanel)
    {
        JPanel buttonsPanel = new JPanel(new VerticalLayout());

        addButton = new JButton(appReg.getImageIcon("add.ICON")); 
        addButton.setToolTipText(appReg.getString("add.TOOLTIP"));
        addButton.setFocusPainted(false);
        addButton.setMargin(new Insets(0, 0, 0, 0));
        addButton.setEnabled(false);

        addButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
                // Example: with clipboard objects A and B and A already attached, only B is added,
                // so repeated clicks never create duplicates.
                int size = clipboardObjects.size();
                for (int i = 0; i < size; i++)
                {
                    // Skip objects that are already attached
                    if (!(listModel.contains(clipboardObjects.elementAt(i))))
                    {
                        listModel.addElement(clipboardObjects.elementAt(i));
                    }
                }
              
                setButtonsForDataset(); // just to be sure
                if (!listModel.isEmpty())
                {
                    removeButton.setEnabled(true);
                }
            }
        });
        // Only contents offered in the AIF Vector flavor are used; a failure to read it is logged
        // and leaves the snapshot empty.
        Transferable trans = AIFPortal.getClipboard().getContents(this);
        clipboardObjects = new Vector();
        if (trans != null)
        {
            Vector vect = new Vector();
            try
            {
				vect = (Vector) trans.getTransferData(new DataFlavor(Vector.class, "AIF Vector"));
            }
            catch (Exception e)
            {
                logger.error(e.getClass().getName(),e);
            }
            try
            {
				if(vect != null)
				{
					int size = vect.size();
					for (int i = 0; i < size; i++)
					{
						// Entries that are not workspace objects are dropped; a TCException ends
						// the scan but keeps the entries collected before it.
						TCComponent clipboardComponent = (TCComponent)vect.elementAt(i);
						if(clipboardComponent != null)
						{
							if(clipboardComponent.isTypeOf("WorkspaceObject"))
							{
								clipboardObjects.addElement(clipboardComponent);
							}
						}
					}
				}
            }
            catch (TCException e)
            {

            }
            // Add is enabled only if at least one workspace object was found.
            if (clipboardObjects != null && clipboardObjects.size() > 0)
            {
                addButton.setEnabled(true);
            }
        }
        removeButton = new JButton(appReg.getImageIcon("remove.ICON"));
        removeButton.setToolTipText(appReg.getString("remove.TOOLTIP"));
        removeButton.setFocusPainted(false);
        removeButton.setMargin(new Insets(0, 0, 0, 0));
        removeButton.setEnabled(false);
    
        removeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
                // All selected entries are removed at once; with nothing selected the click does
                // nothing.
                Object[] objSel = attachList.getSelectedValues();
                if (objSel == null || objSel.length == 0)
                {
                    return;
                }

                for (Object obj : objSel)
                {
                    listModel.removeElement(obj);
                }
                attachList.clearSelection();
                attachList.invalidate();
                attachList.doLayout();
                attachList.repaint();
                // setButtonsForDataset now sees an empty selection and turns Include and
                // References off; Remove is then disabled because nothing is left selected.
                setButtonsForDataset();
                removeButton.setEnabled(false);
            }
        });
        // The codes 2 and 1 become the popup's suggested horizontal and vertical alignment when it
        // opens.
        referencesButton = new DatasetButton(appReg.getString("referencesButton.TITLE"),
                                             appReg.getImageIcon("references.ICON"),
                                             appReg.getString("references.TOOLTIP"), 2, 1);
        referencesButton.setEnabled(false);
        buttonsPanel.add("bottom.nobind.left.bottom", removeButton);
        buttonsPanel.add("bottom.nobind.left.bottom", addButton);

        mainPanel.add("5.3.center.bottom.preferred.preferred", buttonsPanel);
    }

    /**
     * Creates the Include (Dataset to text) button
     *
     */
    protected void addIncludeButton(Registry appReg, JPanel mainPanel)
    {
        includeButton = new JButton(appReg.getImageIcon("include.ICON"));
        includeButton.setFocusPainted(false);
        includeButton.setMargin(new Insets(0, 0, 0, 0));
        includeButton.setEnabled(false);
        includeButton.setToolTipText(appReg.getString("include.TOOLTIP"));
        mainPanel.add("4.3.center.top.preferred.preferred", includeButton);

        includeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
			
                // Include acts on the first selected entry only and ignores anything that is not a
                // dataset; setButtonsForDataset enables it just for a single Text dataset.
                TCComponent attachment = (TCComponent) attachList.getSelectedValue();
                if (!(attachment instanceof TCComponentDataset))
                {
                    return;
                }
                String loadingMessage = Registry.getRegistry(this).getString("loadingFile");
                IncludeDatasetOperation op = new IncludeDatasetOperation(loadingMessage, (TCComponentDataset) attachment);
                // Loading is queued on the session, so the file is read inside
                // IncludeDatasetOperation rather than in this listener.
                session.queueOperation(op);

            }
        });
    }

    protected void setDialogTitle(Registry appReg)
    {
		// envelope is already set by the envelope constructors when this runs, because this is the
		// first step of initializeDialog.
		if(envelope == null)
		{
			setTitle(appReg.getString("command.TITLE1"));
		}
		else
		{
			setTitle(appReg.getString("command.TITLE2"));
		}	
    }

    /**
     * Adds each workspace object that is not yet listed; entries that fail the type check or throw
     * are collected into one warning shown after the loop. Example: passing X twice and a
     * non-workspace Y adds X once and reports Y.
     */
    private void addAttachment(TCComponent components[])
    {
        if (components == null) return;
        int nbItems = components.length;
        Registry appReg = Registry.getRegistry(this);

        StringBuilder warningMsg = new StringBuilder();

        for (int i = 0; i < nbItems; i++)
        {
            try
            {
                // do not add if it is already in our list
                if (listModel.contains(components[i]))
                {
                    continue;
                }
                if (components[i].isTypeOf("WorkspaceObject"))
                {
                    listModel.addElement(components[i]);
                }
                else
                {
                    warningMsg.append(appReg.getStringWithSubstitution("invalidAttach.MESSAGE",
                                                                       components[i].toString()) + '\n');
                }
            }
            catch (TCException e)
            {
                warningMsg.append(e.getMessage() + '\n');
            }
        } // for
        if (warningMsg.length() > 0)
        {
            MessageBox.post(this, warningMsg.toString(), appReg.getString("errorAddingAttach.TITLE"), 1);
        }
        setButtonsForDataset(); // just to be sure
		// Remove needs a selection as well as a non-empty list.
		Object selectedObjects[] = attachList.getSelectedValues();
        if (!listModel.isEmpty() && selectedObjects != null && selectedObjects.length != 0)
        {
            removeButton.setEnabled(true);
        }
    }
	
    /**
     * Reads subject, description, sent date, To, Cc and contents from the envelope; a TCException
     * is logged and whatever was read before it is still shown.
     */
    protected void populateEnvelopeData()
    {
		if(envelope == null) 
			return;
		String subjectStr = "";
		String messageStr = "";
		String sentDateStr = "";
		TCComponent attachVec[] = null;
		TCComponent toVec[] = null;
		TCComponent ccVec[] = null;
		
		try
		{
			subjectStr = envelope.getProperty("object_name");
			messageStr = envelope.getProperty("object_desc");
			
			sentDateStr = envelope.getProperty("sent_date");
			// A non-empty sent date means the envelope was already sent: opening it sets the read
			// flag if it was unset and switches the dialog to read mode.
			if (sentDateStr != null && sentDateStr.length() > 0)
			{
				// check if the logged-in user has already opened this envelope
				boolean openStatus = envelope.getLogicalProperty("envelopeReadFlag");
				// mark as read
				if (openStatus == false)
						envelope.setLogicalProperty("envelopeReadFlag", true);
				//envelope is in readmode
				readMode = true;
			}
			else
				readMode = false;
			
			// Each reference array is turned into recipients or attachments below; an array left
			// null by an earlier failure is skipped.
			TCProperty toProp = envelope.getTCProperty("listOfReceivers");
			toVec = toProp.getReferenceValueArray();
			
			TCProperty ccProp = envelope.getTCProperty("fnd0ListOfCcRecipients");
			ccVec = ccProp.getReferenceValueArray();
			
			TCProperty attachProp = envelope.getTCProperty("contents");
			attachVec = attachProp.getReferenceValueArray();
		}
		catch (TCException e)
		{

                logger.error(e.getClass().getName(),e);
		}
		
        subjectField.setText(subjectStr);
        msgField.setText(messageStr);
        // validateEntries also keeps Send off in read mode, because it requires an enabled To
        // field.
        if (readMode == true)
        {
            sendButton.setEnabled(false);
            addButton.setEnabled(false);
            removeButton.setEnabled(false);
            toButton.setEnabled(false);
            ccButton.setEnabled(false);
            referencesButton.setEnabled(false);
            includeButton.setEnabled(false);
            subjectField.setEditable(false);
            subjectField.setEnabled(false);
            msgField.setEditable(false);
            msgField.setEnabled(false);
            toField.setEnabled(false);
            ccField.setEnabled(false);
            attachList.setEnabled(false);
        }

        int length;

        // toVec
        if (toVec != null && toVec.length > 0)
        {
            // Each referenced component becomes a Recipient, and setToField replaces the field's
            // list with them.
            length = toVec.length;
            Recipient[] to = new Recipient[length];
            for (int r = 0; r < length; r++)
            {
                to[r] = new Recipient(toVec[r]);
            }
            setToField(to);
        }

        // ccVec
        if (ccVec != null && ccVec.length > 0)
        {
            length = ccVec.length;
            Recipient[] cc = new Recipient[length];
            for (int r = 0; r < length; r++)
            {
                cc[r] = new Recipient(ccVec[r]);
            }
            setCcField(cc);
        }

        if (attachVec != null && attachVec.length > 0)
        {

            // Duplicate entries in the stored contents are listed once.
            int size = attachVec.length;
            for (int i = 0; i < size; i++)
            {
                // Skip objects that are already attached
                if (!(listModel.contains(attachVec[i])))
                {
                    listModel.addElement(attachVec[i]);
                }
            }
            Object selectedObjects[] = attachList.getSelectedValues();
            if (!listModel.isEmpty() && selectedObjects != null && selectedObjects.length != 0)
            {
                removeButton.setEnabled(true);
            }
            return;
        }
    }

    /**
     * The picker starts from the current To and Cc lists; its result comes back through
     * processSelectRecipient, because this dialog registers as its listener.
     */
    private void startSelectRecipientDialog()
    {
        SelectRecipientDialog selectRecipientDialog = new SelectRecipientDialog(parent, session);
        selectRecipientDialog.addSelectRecipientListener(this);
        selectRecipientDialog.setToList(getToField());
        selectRecipientDialog.setCcList(getCcField());
        selectRecipientDialog.setVisible(true);
    }

    /**
     * Returns null rather than an empty array for a null or empty list; the getters pass that null
     * on and the block check treats it as length zero.
     */
    private Recipient[] convertToRecipientArray(LinkedList rList)
    {
        if (rList == null || rList.size() == 0) return null;

        Recipient[] recipientArray = null;
        int size = rList.size();
        recipientArray = new Recipient[size];
        for (int r = 0; r < size; r++)
        {
            // Each element is cast to Recipient, so the list must hold only Recipient objects.
            recipientArray[r] = (Recipient) rList.get(r);
        }
        return recipientArray;
    }

    /**
     * Before queueing, sending is refused when external mail is unusable and any To or Cc
     * recipient has type 4.
     */
    private void startCreateOperation()
    {
		// check Mail Notify Preference
		boolean blockActionFlag = false;
		try
		{
			// Mail counts as unusable when Mail_OSMail_activated is not true or Mail_server_name
			// contains "your mail"; an exception during the lookup leaves sending allowed.
			TCPreferenceService prefService = session.getPreferenceService();
			if (prefService.isTrue(4,
					"Mail_OSMail_activated") == false)
			{
				blockActionFlag = true;
			}
			else
			{
				String server = prefService.getString(
						4,
						"Mail_server_name");
				if (server.contains("your mail"))
				{
					blockActionFlag = true;
				}
			}
		}
		catch (Exception ex)
		{

		}
		if (blockActionFlag == true)
		{
			// Cc is scanned only if To had no type-4 recipient; null arrays count as length zero.
			boolean foundExternalRecipient = false;
			Recipient recipient[] = getToField();
			int length = recipient == null ? 0 : recipient.length;
			for (int i = 0; i < length; i++)
			{
				if (recipient[i].getRecipientType() == 4)
				{
					foundExternalRecipient = true;
					break;
				}
			}
			if (foundExternalRecipient == false)
			{
				recipient = getCcField();
				length = recipient == null ? 0 : recipient.length;
				for (int i = 0; i < length; i++)
				{
					if (recipient[i].getRecipientType() == 4)
					{
						foundExternalRecipient = true;
						break;
					}
				}
			}
			if (foundExternalRecipient == true)
			{
				Registry appReg = Registry.getRegistry(this);
				MessageBox
						.post(AbstractAIFDialog.getComponentParentFrame(this),
								appReg.getString("blockSending.MESSAGE"),
								appReg.getString("blockSending.TITLE"),
								4);
				return;
			}
		}	
        // The operation receives the field values as they are now, plus the action code and the
        // envelope, which is null for a new one.
        newEnvelopeOp = new NewEnvelopeOperation(session, desktop,
        										 getToField(),
                                                 getCcField(),
                                                 getSubjectField(),
                                                 getMessageField(),
                                                 getAttachmentField(),
                                                 getActionCode(),
												 envelope);
        // Registering as both listeners lets endOperation react to completion and propertyChange
        // react to a stop request.
        newEnvelopeOp.addOperationListener(this);
        newEnvelopeOp.addPropertyChangeListener(this);
        session.queueOperation(newEnvelopeOp);
    }

    /**
     * Called through the operation listener when the queued operation starts: every input is
     * disabled and Stop replaces Cancel, so aborting is the only action left.
     */
    public void startOperation(String s)
    {
        toButton.setEnabled(false);
        toField.setEnabled(false);
        ccButton.setEnabled(false);
        ccField.setEnabled(false);
        subjectField.setEnabled(false);
        msgField.setEnabled(false);
        attachList.setEnabled(false);
		sendButton.setEnabled(false);
        addButton.setEnabled(false);
        removeButton.setEnabled(false);
        includeButton.setEnabled(false);
        referencesButton.setEnabled(false);
        okButton.setVisible(false);
        cancelButton.setVisible(false);
		stopButton.setVisible(true);
        validate();
    }

    /**
     * On abort or a null result the inputs come back and validateEntries recomputes Send; any
     * non-null result closes the dialog.
     */
    public void endOperation()
    {
        // This dialog stops listening to the finished operation, so a later operation starts with
        // a fresh registration.
        newEnvelopeOp.removeOperationListener(this);
        Object result = newEnvelopeOp.getOperationResult();
        if (newEnvelopeOp.isAbortRequested() || result == null)
        {
            // Add, Include and References are not re-enabled here; Remove follows the current
            // selection.
            toButton.setEnabled(true);
            toField.setEnabled(true);
            toField.setEditable(true);
            ccButton.setEnabled(true);
            ccField.setEnabled(true);
            ccField.setEditable(true);
            subjectField.setEnabled(true);
            msgField.setEnabled(true);
            attachList.setEnabled(true);
			Object objSel[] = attachList.getSelectedValues();
            if (!listModel.isEmpty() && objSel != null && objSel.length != 0)
            {
                removeButton.setEnabled(true);
            }
            else
            {
                removeButton.setEnabled(false);
            }
            cancelButton.setVisible(true);
            stopButton.setVisible(false);
            validate();
            validateEntries();
        }
        else
        {
            disposeDialog();
        }
    }

    /**
     * Example: one selected dataset of type Text enables Include and References; two datasets
     * enable References only; a first entry that is not a dataset disables both.
     */
    protected void setButtonsForDataset()
    {
     Object objSel[] = attachList.getSelectedValues();
        if (objSel == null || (objSel.length == 0))
        {
            includeButton.setEnabled(false);
            referencesButton.setEnabled(false);
			
            return;
        }

        // Any selection enables Remove; an empty selection returns above and leaves Remove as it
        // was.
        removeButton.setEnabled(true);
        if (objSel[0] instanceof TCComponentDataset)
        {
            if (objSel.length == 1)
            {
                if(((TCComponentDataset) objSel[0]).getType().equalsIgnoreCase("Text"))
                    includeButton.setEnabled(true);
                else
                    includeButton.setEnabled(false);
            }
            else
            {
                includeButton.setEnabled(false);
            }
            referencesButton.setEnabled(true);
        }
        else
        {
            includeButton.setEnabled(false);
            referencesButton.setEnabled(false);
        }
    }

    /**
     * Example: a subject of only spaces trims to empty and disables both buttons; with a subject,
     * OK is enabled and Send also needs at least one To recipient. A disabled To field disables
     * both, as during an operation.
     */
    protected void validateEntries()
    {
        if (toField.isEnabled() && subjectField.getText().trim().length() > 0)
        {
            okButton.setEnabled(true);
            if (!toField.getRecipientList().isEmpty())
            {
                sendButton.setEnabled(true);
            }
            else
            {
                sendButton.setEnabled(false);
            }
        }
        else
        {
            okButton.setEnabled(false);
            sendButton.setEnabled(false);
        }
    }

    // Invoked when the Select Recipient dialog is closed in a non-modal fashion.
    // Redisplays the recipients selected in that dialog.
    public void processSelectRecipient(SelectRecipientEvent event)
    {
        // Both lists are replaced, so recipients removed in the picker disappear here too; an
        // empty list clears the field.
        setToField(event.getToRecipients());
        setCcField(event.getCcRecipients());
    }

    // Handles property change events from the operation.
    public void propertyChange(PropertyChangeEvent pcevent)
    {
        // A stop request from the operation is turned into a Stop click on the event thread, and
        // that click flags the operation to abort.
        if (pcevent.getPropertyName().equals("Tc Stop Operation"))
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    stopButton.setEnabled(true);
                    stopButton.doClick();
                }
            });

        }
    }

    /**
     * Returns the recipients in the To field.
     * 
     * @return array of Recipient, or null if there are none
     */
    public Recipient[] getToField()
    {
        return convertToRecipientArray(toField.getRecipientList());
    }

    public Recipient[] getCcField()
    {
        return convertToRecipientArray(ccField.getRecipientList());
    }

    public String getSubjectField()
    {
        return subjectField.getText();
    }

    public String getMessageField()
    {
        return msgField.getText();
    }

    /**
     * Returns the TCComponents that constitute the attachment field.
     * 
     * @return an array of the attachments, or null if there are none
     */
    public TCComponent[] getAttachmentField()
    {
        // Copies the list model's entries in display order; every entry must be a TCComponent for
        // the cast below.
        Object listVec[];
        listVec = listModel.toArray();
        if (listVec == null || listVec.length == 0)
        {
            return null;
        }
        int size = listVec.length;

        TCComponent comps[] = new TCComponent[size];

        for (int i = 0; i < size; i++)
        {
            comps[i] = (TCComponent) listVec[i];
        }
        return comps;
    }

    /**
     * Returns the action code set by the user.
     * The action code is 0 (send button) or 1 (ok button).
     * <br>Initially, <code>actionCode</code> is -1.
     * @return a short containing the action.
     */
    public short getActionCode()
    {
        return actionCode;
    }

    /**
     * Null or empty clears the field instead of keeping the old recipients.
     */
    public void setToField(Recipient to[])
    {

        if (to == null || to.length == 0)
        {
            removeRecipientList(toField);
            return;
        }
        LinkedList recipients = new LinkedList();
        for (Recipient recipient : to)
        {
            recipients.add(recipient);
        }

        toField.setRecipientList(recipients);
        toField.repaint();
        toField.validate();
    }

    public void setCcField(Recipient cc[])
    {
        if (cc == null || cc.length == 0)
        {
            removeRecipientList(ccField);
            return;
        }
        LinkedList ccs = new LinkedList();
        for (Recipient cc2 : cc)
        {
            ccs.add(cc2);
        }

        ccField.setRecipientList(ccs);
        ccField.repaint();
        ccField.validate();
    }

    /**
     * Object variant: components are wrapped as Recipient, and anything else becomes a Recipient
     * built from its toString text.
     */
    public void setToField(Object to[])
    {
        if (to == null || to.length == 0)
        {
            removeRecipientList(toField);
            return;
        }
        int size = to.length;
        LinkedList recipients = new LinkedList();
        for (int i = 0; i < size; i++)
        {
            if (to[i] instanceof TCComponent)
            {
                recipients.add(new Recipient((TCComponent) to[i]));
            }
            else
            {
                recipients.add(new Recipient(to[i].toString()));
            }
        }
        toField.setRecipientList(recipients);
        toField.repaint();
        toField.validate();
    }

    public void setCcField(Object cc[])
    {
        if (cc == null || cc.length == 0)
        {
            removeRecipientList(ccField);
            return;
        }
        int size = cc.length;
        LinkedList recipients = new LinkedList();
        for (int i = 0; i < size; i++)
        {
            if (cc[i] instanceof TCComponent)
            {
                recipients.add(new Recipient((TCComponent) cc[i]));
            }
            else
            // could be just a String
            {
                recipients.add(new Recipient(cc[i].toString()));
            }
        }
        ccField.setRecipientList(recipients);
        ccField.repaint();
        ccField.validate();
    }

    public TCSession getSession()
    {
        return session;
    }

    /**
     * Clears a field by giving it a new empty list, then refreshes its display.
     */
    private void removeRecipientList(RecipientEntryField field)
    {
        field.setRecipientList(new LinkedList());
        field.repaint();
        field.validate();
    }

    /**
     * Popup button that lists the selected dataset's files and other referenced objects and lets
     * the user attach the chosen ones in place of the dataset.
     */
    private class DatasetButton extends AbstractPopupButton
    {

        private JPanel mainPanel;
        private JList list;
        private DefaultListModel theModel = null;
        private JButton ok;

        private String title;
        /**
         * Dataset whose entries theModel currently holds; postUp compares it by identity to skip
         * reloading.
         */
        private TCComponentDataset dsCmp = null;
        private int hAlign;
        private int vAlign;

        public DatasetButton(String title, ImageIcon icon, String tip, int hAlign, int vAlign)
        {
            this.title = title;
            this.setIcon(icon);
            this.setMargin(new Insets(0, 0, 0, 0));
            this.setToolTipText(tip);
            mainPanel = new JPanel(true);  
            mainPanel.setLayout(new VerticalLayout(5, 2, 2, 2, 2));
            mainPanel.setPreferredSize(new Dimension(250, 150));
            this.hAlign = hAlign;
            this.vAlign = vAlign;
            theModel = new DefaultListModel();

            list = new JList(theModel);
            final Registry appReg = Registry.getRegistry(this);
            ok = new JButton(appReg.getString("ok"));

            ok.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent ev)
                {
                    invokeAction();
                }
            });
        }

        /**
         * Puts the OK button below a scrolling list and places the panel in the centre of the
         * popup.
         */
        public void initPopupWindow()
        {
            this.setPopupTitle(title);
            this.setSuggestedHorizontalAlignment(hAlign);
            this.setSuggestedVerticalAlignment(vAlign);
            JScrollPane scroll = new JScrollPane(list);
            mainPanel.add("bottom.nobind", ok);
            mainPanel.add("unbound.bind", scroll);
            this.getPanel().add("Center", mainPanel);
        }

        /**
         * TC files are listed before other objects; a TCException, or a dataset with neither,
         * leaves the list unchanged, and the wait cursor is reset on every path.
         */
        private void addAllEntries()
        {
            TCComponentTcFile tcFileVector[] = null;
            TCComponent nonTcFileVector[] = null;

            list.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try
            {
                tcFileVector = dsCmp.getTcFiles();
                nonTcFileVector = dsCmp.getNonTcFileObjects();
            }
            catch (TCException e)
            {
                list.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return;
            }
            if ((tcFileVector == null || tcFileVector.length == 0) &&
                (nonTcFileVector == null || nonTcFileVector.length == 0))
            {
                list.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return;
            }
            if (tcFileVector != null)
            {
                for (TCComponentTcFile aFileVector : tcFileVector)
                {
                    theModel.addElement(aFileVector);
                }
            }

            if (nonTcFileVector != null)
            {
                for (TCComponent aNonTcFileVector : nonTcFileVector)
                {
                    theModel.addElement(aNonTcFileVector);
                }
            }
            list.validate();
            list.repaint();
            list.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }

        /**
         * Example: choosing two files of dataset D appends both to the attachment list and removes
         * D; choosing nothing just closes the popup.
         */
        public void invokeAction()
        {
            Object v[] = list.getSelectedValues();
            if (v == null || v.length == 0)
            {
                super.postDown();
                return;
            }
            for (Object a : v)
            {
                listModel.addElement(a);
            }
            listModel.removeElement(dsCmp);
            attachList.validate();
            attachList.repaint();
            super.postDown();
        }

        /**
         * The list reloads only when the selected attachment is a dataset other than the cached
         * one; reopening on the same dataset reuses the earlier entries.
         */
        public void postUp()
        {
            list.removeAll();
			TCComponent obj = (TCComponent) attachList.getSelectedValue();
            if (obj instanceof TCComponentDataset && obj != dsCmp)
            {
                dsCmp = (TCComponentDataset) obj;
                theModel.removeAllElements();
                addAllEntries();
            }
            super.postUp();
        }
    }

    /**
     * Keeps the default text and selection colours and adds each entry's type icon from
     * TCTypeRenderer.
     */
    private static class IconCellRenderer extends DefaultListCellRenderer
    {

        public IconCellRenderer()
        {
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                                      boolean cellHasFocus)
        {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            Icon icon = TCTypeRenderer.getIcon(value, false);
            setIcon(icon);

            return this;
        }
    }

    /**
     * Queued by the Include button; it reads the first Text file of one dataset and puts as much
     * as fits into the message at the caret or selection.
     */
    private class IncludeDatasetOperation extends AbstractAIFOperation
    {
        TCComponentDataset dsComp;

        public IncludeDatasetOperation(String opName, TCComponentDataset dsComp)
        {
            super(opName);
            this.dsComp = dsComp;
        }

        /**
         * (AbstractAIFOperation override) Inserts the text of the dataset's
         * first file into the message field.
         */
        public void executeOperation()
        {
            File fileToOpen[] = null;

            msgField.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try
            {
                // Files come from the dataset's Text references; a lookup failure is reported and
                // ends the operation.
                fileToOpen = dsComp.getFiles("Text");
            }
            catch (Exception ex)
            {
                MessageBox.post(parent, ex);
                msgField.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return;
            }

            final Registry appReg = Registry.getRegistry(this);
            if (fileToOpen == null || fileToOpen.length == 0)
            {
                MessageBox.post(parent, appReg.getString("noFileFound"),
                                appReg.getString("includeButton.TITLE"), 4);
                msgField.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return;
            }
            // One character is held back for the newline added below. Example: 200 characters
            // present gives 240 - 200 - 1 = 39, so at most 39 characters are read and 40 inserted.
            int remainingLenth = 240
            - msgField.getText().length() - 1;
            
            if(remainingLenth <= 0)
            {
               MessageBox.post(parent, 
                            appReg.getString("textDatasetInsertion.noMoreCharacters.MESSAGE"),
                            appReg.getString("textDatasetInsertion.TITLE"),
                            1).setModal(true);

               msgField.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
               return;
            }
            else
            {
               MessageBox.post(parent, 
                  appReg.getStringWithSubstitution
                   ("textDatasetInsertion.textLengthLimitation.MESSAGE",
                    String.valueOf(remainingLenth)), 
                   appReg.getString("textDatasetInsertion.TITLE"),
                   2);
            }
            // A single read fills at most the buffer from the first file only; a shorter file
            // yields fewer characters.
            char buffer[] = new char[remainingLenth];    //only load the characters that fit the capacity
            int cRead = 0;
            try
            {
                FileReader fileReader = new FileReader(fileToOpen[0]);
                cRead = fileReader.read(buffer);
                fileReader.close();
            }
            catch (Exception e)
            {
                //Exception is thrown if an I/O errors occur or if buffer is null
                MessageBox.post(parent, e);
                msgField.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return;
            }

            String txt = null;
            // -1 means the file was empty, which gives an empty string and no newline.
            if (cRead != -1)
            {
                // the following code appends a '\n' to the end
                // of the string.
                txt = new String(buffer, 0, cRead);
                txt += '\n';
            }
            else
            {
                // nothing was read
                txt = "";
            }

            // The insertion still goes through the message document's filter, which can shorten it
            // further by byte count.
            try
            {
               // Without a selection, start equals end, so the zero-length range at the caret
               // turns the replace into an insertion.
               int selectionStart = msgField.getSelectionStart();
               // When there is a selection in the messageField, it is replaced by the loaded text
               if (selectionStart != msgField.getSelectionEnd()) 
               {
                  msgField.replaceSelection(txt);
               }
               else
               {
                  msgField.replaceRange(txt,selectionStart,msgField.getSelectionEnd());
               }
            }
            catch(IllegalArgumentException e) 
            {
               // Invalid positions are reported with the loaded text filled into the message.
               MessageBox.post(parent,
                         
                            MessageFormat.format(Registry.getRegistry(this).getString("textDatasetInsertion.MESSAGE"),
                                                      txt),
                            Registry.getRegistry(this).getString("textDatasetInsertion.TITLE"),
                            1).setModal(true);
            }

            msgField.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
}
