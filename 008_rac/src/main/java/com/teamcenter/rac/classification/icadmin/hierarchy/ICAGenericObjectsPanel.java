/*
 * Shows the generic classification objects of the hierarchy's active class in a combo box, with
 * four buttons to open the selected one in the classification perspective, delete it, create new
 * ones from clipboard contents, or create them from objects picked in a home-folder tree. Loading
 * runs as a queued session operation that searches for objects carrying the generic marker and
 * stores them in the shared m_genericObjects vector. When that operation ends, updateCombobox
 * copies the vector into the combo box on the event thread, then refreshes the border count and
 * button states. Both creation paths funnel into createGenericObject, which queues its own
 * operation and then triggers a reload through updateGenericObjects.
 */
package com.teamcenter.rac.classification.icadmin.hierarchy;

import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.TCTree;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentICO;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.kernel.ics.ICSSearchResult;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.classification.ClassificationService;
import com.teamcenter.services.rac.classification._2007_01.Classification;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class ICAGenericObjectsPanel extends JPanel
{

    /** The classification service  */
    private ClassificationService m_clsService;
    private AbstractAIFUIApplication m_application;
    private ICAHierarchyContext m_context;
    private JButton m_selectGenericItem;
    private JButton m_pasteGenericItem;
    private JButton m_sendToButton;
    private JButton m_deleteButton;
    private JComboBox<GenericObject> m_genericObjetsCombobox;
    /**
     * Last create response. It is written by the background create operation and read later in an
     * event-thread runnable to select the first new object.
     */
    private Classification.CreateClassificationObjectsResponse m_createICOResp;
    /**
     * Base border title. When the list is not empty, the item count is appended in brackets.
     */
    private String m_borderString;
    /**
     * Filled by the background search and read by updateCombobox on the event thread. Writers
     * replace its contents while holding the vector's own monitor.
     */
    private Vector<GenericObject> m_genericObjects = new Vector<GenericObject>();
    /**
     * Session-level service used to search for objects and to resolve uids into components.
     * m_clsService is used for creating and deleting.
     */
    private TCClassificationService m_classificationService;

    /**
     * Constructor
     * 
     * @param context
     *            The hierarchy context of this panel
     */
    public ICAGenericObjectsPanel(ICAHierarchyContext context)
    {
        super();
        m_clsService = ClassificationService
                .getService(context.getContext().getSession());
        m_context = context;
        m_application = m_context.getAdminContext().getApplication();
        m_classificationService = m_context.getContext().getSession()
                .getClassificationService();
        // Builds components only. The combo box stays empty until updateGenericObjects is called.
        initializeUI();
    }

    /**
     * Initialize this panel's UI
     */
    public void initializeUI()
    {
        Registry reg = Registry.getRegistry(this);
        m_genericObjetsCombobox = new JComboBox<GenericObject>();
        // Custom renderer so entries show their own label and icon.
        m_genericObjetsCombobox.setRenderer(new ICTCComponentICORenderer());

        m_genericObjetsCombobox.setEditable(false);
        m_genericObjetsCombobox.setToolTipText(reg
                .getString("ICAGenericObject.genericobjectscombobox.TOOLTIP",
                        "Select a generic object"));

        m_sendToButton = new JButton(reg.getImageIcon("gotoAction.ICON"));
        m_sendToButton.setToolTipText(reg.getString(
                "ICAGenericObject.sendToButton.TOOLTIP",
                "Open selected object in Classification"));
        m_sendToButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                sendComponentToClassification();
            }
        });
        m_deleteButton = new JButton(reg.getImageIcon("g4mDelete.ICON"));
        m_deleteButton.setToolTipText(reg.getString(
                "ICAGenericObject.deleteButton.TOOLTIP",
                "Remove selected object from class"));
        m_deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                deleteIcoFromSelectedObject();
            }
        });
        m_pasteGenericItem = new JButton(reg.getImageIcon("g4mPaste.ICON"));
        m_pasteGenericItem.setToolTipText(reg.getString(
                "ICAGenericObject.pasteButton.TOOLTIP", "Paste generic object"));
        m_pasteGenericItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                pasteGenericObject();
            }
        });
        m_selectGenericItem = new JButton(reg.getImageIcon("Item.ICON"));
        m_selectGenericItem.setToolTipText(reg.getString(
                "ICAGenericObject.selectButton.TOOLTIP", "Select generic object"));
        m_selectGenericItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                selectGenericObject();
            }
        });
        // The four buttons are gathered only so they can be sized alike.
        JComponent localJComponent[] = new JComponent[4];
        localJComponent[0] = m_sendToButton;
        localJComponent[1] = m_deleteButton;
        localJComponent[2] = m_pasteGenericItem;
        localJComponent[3] = m_selectGenericItem;
        Utilities.makeSameSize(localJComponent);
        m_borderString = reg.getString("ICAGenericObject.Label", "Generic Objects");
        setBorder(BorderFactory.createTitledBorder(m_borderString));
        // Left-aligned flow, so the combo box comes first and the buttons follow it in the order
        // added.
        setLayout(new FlowLayout(FlowLayout.LEFT));
        add(m_genericObjetsCombobox);
        add(m_sendToButton);
        add(m_deleteButton);
        add(m_pasteGenericItem);
        add(m_selectGenericItem);
    }

    /**
     * Reloads the list asynchronously: the search runs on the session's operation queue and the
     * combo box is refreshed only when the operation ends.
     */
    public void updateGenericObjects()
    {

        AbstractAIFOperation operation = new AbstractAIFOperation() {
            public void executeOperation() throws TCException
            {
                Vector<GenericObject> objects = new Vector<GenericObject>();
                try
                {
                    // Search the ICOs of the active class marked as generic
                    ICSProperty clsProperties[] = new ICSProperty[1];
                    // Search criterion pairing attribute -732 with the value "Generic".
                    // createGenericObject writes the same pair, so newly created objects match
                    // this search.
                    clsProperties[0] = new ICSProperty(-732,
                            "Generic");
                    // Searches within the class whose uid is that of the hierarchy's currently
                    // active object.
                    ICSSearchResult results[] = m_classificationService
                            .searchICOs(m_context.getActiveObject().getUid(),
                                    clsProperties, 0);
                    for (ICSSearchResult result : results)
                    {
                        // The referenced workspace object supplies the display string and type
                        // icon. The classification object itself is kept for open and delete.
                        TCComponent refe = m_classificationService.getTCComponent(result
                                .getWsoUid());
                        TCComponentICO ico = m_classificationService
                                .getTCComponentICO(result.getIcoUid());
                        GenericObject genericObject = new GenericObject(ico, result.getIcoUid(),
                                refe.getProperty("object_string"),
                                TCTypeRenderer.getTypeIcon(refe.getType(), null));
                        objects.add(genericObject);
                    }
                }
                catch (Exception e)
                {
                    // Any failure ends the loop but not the method. If the third result fails, the
                    // first two entries are still published below.
                    MessageBox.post(e);
                }
                // Holding the vector's monitor across the clear and the addAll means a copy taken
                // through Vector's synchronized methods sees the old list or the new one, never
                // the empty in-between state.
                synchronized (m_genericObjects)
                {
                    m_genericObjects.removeAllElements();
                    m_genericObjects.addAll(objects);
                }
            }
        };
        // Only endOperation acts. It hands off to updateCombobox, which itself hops to the event
        // thread.
        operation.addOperationListener(new InterfaceAIFOperationListener() {
            public void startOperation(String s)
            {
            }

            public void endOperation()
            {
                updateCombobox();
            }
        });
        // Returns at once; the combo box changes later.
        m_context.getContext().getSession().queueOperation(operation);
    }

    /**
     * Open an editor for the selected object.
     */
    private void sendComponentToClassification()

    {
        // The "No Objects" placeholder carries a null object, so with it selected nothing is
        // opened.
        TCComponentICO ico = ((GenericObject) m_genericObjetsCombobox
                .getSelectedItem()).getTcComponentIco();
        if ((ico != null))
        {
            TCComponent[] TCObject =
                { ico };
            // The perspective is opened first, then the single selected object is opened inside
            // it.
            String persID = "com.teamcenter.rac.classification.icm.ClassificationPerspective";
            Activator.getDefault().openPerspective(persID);
            Activator.getDefault().openComponents(persID, TCObject);
        }
    }

    /**
     * Delete the ICO Object from the selected Business Object.
     */
    private void deleteIcoFromSelectedObject()
    {
        Registry reg = Registry.getRegistry(this);
        // The message joins a confirmation question and a note that cancelling on the class will
        // not bring the object back.
        int answer = JOptionPane
                .showConfirmDialog(
                        null,
                        reg.getString("g4mDeleteCommand.NAME",
                                "!!!Do you really want to delete?")
                                + "\n"
                                + reg.getString(
                                        "ICAGenericObject.deleteGenericObject.INFO",
                                        "Cancel on the class does not restore this ICO.")
                                + "\n",
                        m_context.getRegistry().getString("g4mDeleteCommand.TITLE",
                                "!!!Delete Confirmation"), JOptionPane.YES_NO_OPTION);

        if (answer == JOptionPane.YES_OPTION)
        {
            // Deletion takes an array; here it always holds just the one selected object.
            TCComponent[] refs = new TCComponent[1];
            refs[0] = ((GenericObject) m_genericObjetsCombobox.getSelectedItem())
                    .getTcComponentIco();
            try
            {
                // The entry is removed from the combo box only if the server delete did not throw.
                m_clsService.deleteClassificationObjects(refs);
                m_genericObjetsCombobox.removeItem(((GenericObject) m_genericObjetsCombobox.getSelectedItem()));
            }
            catch (ServiceException e)
            {
                // A service failure is only logged. The entry stays, and the border and buttons
                // are still refreshed below.
                Logger.getLogger(ICAGenericObjectsPanel.class).error(
                        e.getLocalizedMessage(), e);
            }
            // An empty list gets a placeholder entry and the bare title. Otherwise, with three
            // entries left, the default title reads "Generic Objects [3]".
            if (m_genericObjetsCombobox.getItemCount() == 0)
            {
                m_genericObjetsCombobox.addItem(new GenericObject(null, "", reg.getString(
                        "ICAGenericObject.NoOjects.TEXT", "No Objects"), null));
                setBorder(BorderFactory.createTitledBorder(m_borderString));
            }
            else
            {
                setBorder(BorderFactory.createTitledBorder(m_borderString + " ["
                        + m_genericObjetsCombobox.getItemCount() + "]"));
            }
            // Deleting changes the selection, so delete and send-to enablement must be recomputed.
            updateButtonsStatus();
        }

    }

    /**
     * Paste a generic object.
     */
    private void pasteGenericObject()
    {
        // Clipboard entries may be of any type, so each is checked below.
        Vector localVector = AIFPortal.getClipboard().toVector();
        Vector<TCComponent> clipBoard = new Vector<TCComponent>();
        Registry reg = Registry.getRegistry(this);
        if (localVector != null && localVector.size() > 0)
        {
            for (int i = 0, n = localVector.size(); i < n; i++)
            {
                Object clipboardEntry = localVector.elementAt(i);
                // Keeps only components that report themselves classifiable. Other entries are
                // silently dropped.
                if ((clipboardEntry instanceof TCComponent)
                        && ((TCComponent) clipboardEntry).isClassifiable())
                {
                    clipBoard.add(((TCComponent) clipboardEntry));
                }
            }
        }
        // Nothing usable on the clipboard gives an error box and creates nothing.
        if (clipBoard.isEmpty())
        {
            MessageBox.post(reg.getString("ICAGenericObject.NoClassifiableObject",
                    "!!!No classifiable object in clipboard found."),
                    reg.getString("ICAGenericObject.pasteObject.TITLE",
                            "!!!Paste object from Clipboard"),
                    MessageBox.ERROR);
        }
        else
        {
            // createGenericObject expects an array sized to the kept components.
            TCComponent[] objects = new TCComponent[clipBoard.size()];
            clipBoard.toArray(objects);
            createGenericObject(objects);
        }
    }

    /**
     * Select a existing object to create a generic object
     */
    private void selectGenericObject()
    {
        final AbstractAIFSession session = m_application.getSession();

        // The tree and home-folder lookup below need a TCSession. Any other session type makes
        // this button do nothing.
        if ((session instanceof TCSession))
        {

            TCTree tCTree = new TCTree(session, true, true);
            // Status text is shown while the home folder is fetched and reset on both the success
            // and failure paths.
            session.setStatus(Registry.getRegistry(this).getString("openHome", "!!!openHome"));

            try
            {
                TCComponentFolder folder = ((TCSession) session).getUser()
                        .getHomeFolder();
                // The tree is rooted at the current user's home folder.
                tCTree.setRoot(new AIFComponentContext(null, folder, ""));
            }
            catch (TCException e)
            {
                // If the folder cannot be loaded, the error is shown and no dialog opens.
                MessageBox.post(m_application.getDesktop(), e, true);
                session.setReadyStatus();
                return;
            }
            session.setReadyStatus();

            Registry reg = Registry.getRegistry(this);
            // Modal dialog owned by the desktop, so setVisible(true) at the end blocks until it is
            // closed.
            final JDialog dialog = new JDialog(m_application.getDesktop(),
                    reg.getString("ICAGenericObject.selectItemDialog.TITLE",
                            "!!!Attach Generic Object"), true);
            dialog.getContentPane().setLayout(new BorderLayout());
            JScrollPane scroll = new JScrollPane(tCTree);
            dialog.getContentPane().add("Center", scroll);
            JPanel buttonPanel = new JPanel();
            final JButton attachBtn = new JButton(reg.getString(
                    "ICAGenericObject.AttachButton.TEXT", "!!!Attach"));
            attachBtn.setToolTipText(reg.getString(
                    "ICAGenericObject.AttachButton.TOOLTIP",
                    "!!!Attach the selected object."));
            // Same classifiable filter as the paste path, applied here to the tree selection.
            attachBtn.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent event)
                {
                    InterfaceAIFComponent localObject[] = tCTree.getSelectedComponents();
                    Vector<TCComponent> clipBoard = new Vector<TCComponent>();
                    for (InterfaceAIFComponent selectedComponent : localObject)
                    {
                        if ((selectedComponent instanceof TCComponent)
                                && ((TCComponent) selectedComponent).isClassifiable())
                        {
                            clipBoard.add(((TCComponent) selectedComponent));
                        }
                    }
                    // With nothing classifiable selected, an information message is posted and the
                    // dialog stays open so the user can pick again.
                    if (clipBoard.isEmpty())
                    {
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run()
                            {
                                MessageBox
                                        .post(dialog,
                                                Registry.getRegistry(this)
                                                        .getString(
                                                                "ICAGenericObject.notClassifiable.MESSAGE",
                                                                "!!!No classifiable object selected."),
                                                Registry.getRegistry(this)
                                                        .getString(
                                                                "ICAGenericObject.notClassifiable.MESSAGE_TITLE",
                                                                "!!!Attach Generic Object"),
                                                MessageBox.INFORMATION);
                            }
                        });
                    }
                    else
                    {
                        // Closing is deferred to the event thread. createGenericObject only queues
                        // work, so it returns at once either way.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run()
                            {
                                dialog.setVisible(false);
                                dialog.dispose();
                            }

                        });
                        TCComponent[] objects = new TCComponent[clipBoard.size()];
                        clipBoard.toArray(objects);
                        createGenericObject(objects);
                    }
                }
            });
            // Closes without creating anything.
            JButton closeButton = new JButton(reg.getString("close", "close"));
            closeButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event)
                {
                    dialog.setVisible(false);
                    dialog.dispose();
                }
            });
            JComponent localJComponent[] = new JComponent[2];
            localJComponent[0] = attachBtn;
            localJComponent[1] = closeButton;
            Utilities.makeSameSize(localJComponent);
            buttonPanel.add(attachBtn);
            buttonPanel.add(closeButton);
            dialog.getContentPane().add(buttonPanel, "South");

            dialog.pack();

            UIUtilities.setTeamcenterIcon(dialog);
            // Lets this modal Swing dialog cooperate with the surrounding SWT window's modality.
            UIUtilities.enableSwingDialogForSWTModality(dialog);
            // Positions the dialog relative to the select button that opened it.
            Utilities.setWindowLocation(dialog, m_selectGenericItem);
            dialog.setVisible(true);
        }
    }

    /**
     * Create the generic Objects.
     * 
     * @param theWSOs
     *            The array of TCComponents to attach generic objects to.
     */
    private void createGenericObject(final TCComponent[] theWSOs)
    {
        // Runs on the session queue. Its failures surface as a TCException thrown from
        // executeOperation.
        final AbstractAIFOperation command = new AbstractAIFOperation() {
            public void executeOperation() throws Exception
            {
                // One classification object is built per given component, all in the active class.
                Classification.ClassificationObject[] clsObjects = new Classification.ClassificationObject[theWSOs.length];
                String classificationID = m_context.getActiveObject().getUid();

                // Mark the new objects as generic
                Classification.ClassificationPropertyValue[] genericValues = new Classification.ClassificationPropertyValue[1];
                genericValues[0] = new Classification.ClassificationPropertyValue();
                genericValues[0].dbValue = "Generic";

                // Every new object gets attribute -732 set to "Generic". This is what makes the
                // search in updateGenericObjects find it.
                Classification.ClassificationProperty[] clsProperties = new Classification.ClassificationProperty[1];
                clsProperties[0] = new Classification.ClassificationProperty();
                clsProperties[0].attributeId = -732;
                clsProperties[0].values = genericValues;
                for (int i = 0; i < theWSOs.length; i++)
                {
                    clsObjects[i] = new Classification.ClassificationObject();
                    clsObjects[i].classId = classificationID;
                    // All objects share the same property array. The request only reads it.
                    clsObjects[i].properties = clsProperties;
                    // Every object is created with the unit base "METRIC".
                    clsObjects[i].unitBase = "METRIC";
                    clsObjects[i].wsoId = theWSOs[i];
                }
                try
                {

                    m_createICOResp = m_clsService
                            .createClassificationObjects(clsObjects);
                    Registry reg = Registry.getRegistry(this);
                    // A non-zero partial-error count means at least one object failed. Every
                    // message of every partial error is joined one per line into a single error
                    // box.
                    if (m_createICOResp.data.sizeOfPartialErrors() != 0)
                    {
                        StringBuffer errors = new StringBuffer();
                        for (int i = 0; i < m_createICOResp.data
                                .sizeOfPartialErrors(); i++)
                        {
                            String message[] = m_createICOResp.data.getPartialError(i)
                                    .getMessages();
                            if (message != null)
                            {
                                for (String m : message)
                                {
                                    errors.append(m + "\n");
                                }
                            }
                        }
                        String errorString = errors.toString();

                        MessageBox
                                .post(Utilities.getCurrentFrame(),
                                        reg.getString(
                                                "ICAGenericObject.createGenericObject.ERROR",
                                                "Error(s) occured:")
                                                + "\n" + errorString,
                                        reg.getString(
                                                "ICAGenericObject.createGenericObject.TITLE",
                                                "Create Generic object"),
                                        MessageBox.ERROR);
                    }
                    else
                    {
                        // With no partial errors, the success message and the selection change run
                        // on the event thread.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run()
                            {
                                String msg = reg.getString(
                                        "ICAGenericObject.createGenericObject.SUCCESS",
                                        "Successfully created.")
                                        + "\n"
                                        + reg.getString(
                                                "ICAGenericObject.createGenericObject.INFO",
                                                "Cancel on the class does not remove this ICO.");
                                MessageBox
                                        .post(Utilities.getCurrentFrame(),
                                                msg,
                                                reg.getString(
                                                        "ICAGenericObject.createGenericObject.TITLE",
                                                        "Create Generic object"),
                                                MessageBox.INFORMATION,
                                                "ICAGenericObjectsPanel.createMessage");
                                // Selects an entry built from the first created object. Its label
                                // is empty; the real entry arrives with the reload below.
                                m_genericObjetsCombobox
                                        .setSelectedItem(new GenericObject(
                                                (TCComponentICO) m_createICOResp.clsObjs[0].clsObjTag, m_createICOResp.clsObjs[0]
                                                        .clsObjTag.getUid(), "", null));

                            }
                        });
                    }
                    // The reload is queued after both the error and success branches, so objects
                    // that were created still appear.
                    updateGenericObjects();
                }
                catch (ServiceException e)
                {
                    // Service failures are logged and rethrown as TCException so the operation
                    // reports its own failure.
                    Logger.getLogger(ICAGenericObjectsPanel.class).error(
                            e.getClass().getName(), e);
                    throw new TCException(e);
                }
            }
        };
        m_context.getContext().getSession().queueOperation(command);
    }

    /**
     * Must run after m_genericObjects is filled. The invokeLater keeps combo box changes on the
     * event thread even though it is called from the operation listener.
     */
    private void updateCombobox()
    {
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                // Works on a copy, so the loop does not iterate the shared vector while another
                // reload may be replacing it.
                Vector<GenericObject> objects = new Vector<GenericObject>(m_genericObjects);
                m_genericObjetsCombobox.removeAllItems();
                for (GenericObject genericObject : objects)
                {
                    m_genericObjetsCombobox.addItem(genericObject);
                }
                // An empty result gets the placeholder entry, with its null object, so a selected
                // item always exists for updateButtonsStatus.
                if (objects.size() < 1)
                {
                    m_genericObjetsCombobox.addItem(new GenericObject(null, "", Registry
                            .getRegistry(this).getString(
                                    "ICAGenericObject.NoOjects.TEXT", "No Objects"),
                            null));
                    setBorder(BorderFactory.createTitledBorder(m_borderString));
                }
                else
                {
                    setBorder(BorderFactory.createTitledBorder(m_borderString + " ["
                            + m_genericObjetsCombobox.getItemCount() + "]"));
                }
                updateButtonsStatus();
            }
        });
    }

    /**
     * Update the status of all buttons.
     */
    public void updateButtonsStatus()
    {
        // Edit controls are enabled unless the context mode has either of its two lowest bits set.
        // For example, mode 2 gives 2 & 3 = 2, so they are disabled, while mode 4 gives 0, so they
        // are enabled.
        boolean uiStatus = true;
        int editmode = m_context.getMode();
        if ((editmode & 3) != 0)
        {
            uiStatus = false;
        }
        m_selectGenericItem.setEnabled(uiStatus);
        Vector localVector = AIFPortal.getClipboard().toVector();
        // Only checks that the clipboard is non-empty. Whether it holds anything classifiable is
        // checked when paste is pressed.
        if (uiStatus && localVector != null && localVector.size() > 0)
        { // Update paste button enablement.
            m_pasteGenericItem.setEnabled(true);
        }
        else
        {
            m_pasteGenericItem.setEnabled(false);
        }

        // Delete needs enabled edit controls and a real object selected, not the placeholder.
        if (uiStatus
                && ((GenericObject) m_genericObjetsCombobox.getSelectedItem())
                        .getTcComponentIco() != null)
        {
            m_deleteButton.setEnabled(true);
        }
        else
        {
            m_deleteButton.setEnabled(false);
        }
        // Send-to is the inverse of delete: it is enabled only when the edit controls are
        // disabled. With mode 1 and a real object selected, select, paste and delete are off and
        // send-to is on.
        if (!uiStatus
                && ((GenericObject) m_genericObjetsCombobox.getSelectedItem())
                        .getTcComponentIco() != null)
        {
            m_sendToButton.setEnabled(true);
        }
        else
        {
            m_sendToButton.setEnabled(false);
        }
    }
}
