package com.teamcenter.rac.publish.dialogs;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.LegacyHandlerMediator;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.classification.common.G4MInClassDialog;
import com.teamcenter.rac.classification.common.InterfaceG4MInClassDialogListener;
import com.teamcenter.rac.common.TCTree;
import com.teamcenter.rac.common.TCTreeNode;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.common.cme.AbstractComponentTreeDialog;
import com.teamcenter.rac.common.genericselection.SelectComponentEvent;
import com.teamcenter.rac.common.genericselection.SelectComponentListener;
import com.teamcenter.rac.common.openbyname.OpenByNamePanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.publish.PublishingPortfolioPanel;
import com.teamcenter.rac.publish.operations.PortfolioInsertTIPageOperation;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 *  This dialog works with the PublishingPortfolioPanel to insert a
 *  TCPublishingPage into a PublishingPortfolio tree.
 */

public class PortfolioInsertTIPageDialog extends AbstractComponentTreeDialog implements
        InterfaceG4MInClassDialogListener, WindowListener
{
    private AIFDesktop desktop;
    private TCSession session;
    private Registry reg;   // Resource file.
    private PublishingPortfolioPanel panel;
    /**
     * These four fields are static, so every instance of this dialog shares the displayed tree,
     * the in-class dialog, the find-by-name panel and the dataset tree. The last one stays alive
     * after this dialog closes.
     */
    private static TCTree displayedTree;
    private static G4MInClassDialog inClassDialog;
    private JButton findByInclassButton;
    private JButton findPortfolioByNameButton;
    private JButton findPageByNameButton;
    private static OpenByNamePanel selectionPanel;
    protected static PersistentTCTree datasetTree;
    private String findByNameType;
    private String findByNameTitle;

    /**
     * Constructs a new insert page dialog using the specified parameters.
     * <p>
     * The specified parent object should be an application frame. The
     * (Portfolio) <code>panel</code> is the PublishingPortfolioPanel that is
     * passed to the insert operation.
     * <p>
     *
     * @param parent The application frame this dialog should be modal against.
     * @param session The current Teamcenter session.
     * @param command The command to use to perform the insert operation.
     * @param panel The PublishingPortfolioPanel this dialog works with.
     */
    public PortfolioInsertTIPageDialog(Frame parent, TCSession session,
            AbstractAIFCommand command, PublishingPortfolioPanel panel)
    {
        super(parent, session, command);
        // parent must be an AIFDesktop, or this cast throws ClassCastException. The in-class
        // handler takes its current application from desktop.
        desktop = (AIFDesktop) parent;
        this.session = session;
        this.panel = panel;
        // The button builders below read reg, session and desktop, so these fields are set before
        // initUI().
        reg = Registry.getRegistry(this);
        initUI();
        setTitle(reg.getString("insertPage.TITLE"));
    }

    /**
     * Override of the abstract method to return the specific insert page
     * operation which is specified by this class.
     *
     * @return The <code>PortfolioInsertTIPageOperation</code>.
     */
    protected AbstractAIFOperation getOperation()
    {
        // This cast assumes the selection is a dataset. isPerformable only allows a dataset of
        // type TCPublishingPage.
        return new PortfolioInsertTIPageOperation(panel,
                (TCComponentDataset) getSelectedComponent());
    }

    /**
     * Reads the static tree, so the value is the same for every instance.
     */
    protected TCTree getDisplayedTree()
    {
        return displayedTree;
    }

    protected void setDisplayedTree(TCTree tree)
    {
        displayedTree = tree;
    }

    /**
     * Overrides the superclass method to add the find by name buttons
     * and the find by in-class button after the superclass buttons. See
     * {@link com.teamcenter.rac.common.cme.AbstractComponentTreeDialog#addTreeSelectorButtons()}
     * for details.
     */
    protected void addTreeSelectorButtons()
    {
        super.addTreeSelectorButtons();
        addFindPortfolioByNameButton();
        addFindPageByNameButton();
        addFindByInClassButton();
    }

    /**
     * Overrides the superclass method to enable the find by in-class
     * button if and only if not connected to Legacy. See
     * {@link com.teamcenter.rac.common.cme.AbstractComponentTreeDialog#enableSelectors(boolean)}
     * for details.
     *
     * @param enable whether the selector buttons should be enabled
     **/
    protected void enableSelectors(boolean enable)
    {
        super.enableSelectors(enable);
        // The buttons are assigned only in the add...Button methods, so they are null until
        // addTreeSelectorButtons has run.
        if (findPortfolioByNameButton != null)
        {
            findPortfolioByNameButton.setEnabled(enable);
        }
        if (findPageByNameButton != null)
        {
            findPageByNameButton.setEnabled(enable);
        }
        if (findByInclassButton != null)
        {
            // Under LegacyHandlerMediator the in-class button stays disabled whatever value enable
            // has.
            if (AIFUtility.getCurrentApplication() instanceof
                    LegacyHandlerMediator)
            {
                findByInclassButton.setEnabled(false);
            }
            else
            {
                findByInclassButton.setEnabled(enable);
            }
        }
    }

    /**
     * Overrides the superclass method to check if an operation can be
     * performed. In this case, we want to be able to insert a TCPublishingPage
     * into a PublishingPortfolio tree. Therefore, it performable if and only
     * if the selected component is a dataset and its type is TCPublishingPage.
     *
     */
    public boolean isPerformable()
    {
        try
        {
            // If getType fails, the error is shown and the operation is treated as not
            // performable.
            if (getSelectedComponent() instanceof TCComponentDataset &&
                ((TCComponentDataset) getSelectedComponent()).getType().
                    equals("TCPublishingPage"))
            {
                return true;
            }
            return false;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            MessageBox.post(ex);
            return false;
        }
    }

    /**
     * Will only performOperation if the PublishingPortfolioPanel is not null.
     */
    public void startCommandOperation()
    {
        // When no portfolio panel was given, nothing happens and no message is shown.
        if (panel == null)
        {
            return;
        }
        super.startCommandOperation();
    }

    /**
     *  Add a button for allowing to insert by finding a
     *  Publishing Technical Portfolio by name. The user will be given a
     *  find by name dialog to allow them to find the portfolio.
     */
    private void addFindPortfolioByNameButton()
    {
        ImageIcon icon = TCTypeRenderer.getTypeIcon(
                "TCPublishingTechnicalPortfolio", "");
        findPortfolioByNameButton = new JButton(icon);
        findPortfolioByNameButton.setToolTipText(
                reg.getString("portfolio.findByName.TIP"));
        findPortfolioByNameButton.addActionListener(
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent evt)
                    {
                        findByNameTitle =
                                reg.getString("portfolio.findByName.TITLE");
                        if (findByNameType == null ||
                            !findByNameType.
                                equals("TCPublishingTechnicalPortfolio"))
                         {
                            findByNameType =
                                "TCPublishingTechnicalPortfolio";
                            // Dropping the shared panel forces FindByNameDialog to build a new
                            // OpenByNamePanel for the new type. If the same type is chosen again,
                            // the earlier panel and its contents are reused.
                            selectionPanel = null;
                         }
                         new FindByNameDialog(PortfolioInsertTIPageDialog.this,
                                 session, reg).setVisible(true);
                    }
                }
            );
        rootSelectorGroup.add(findPortfolioByNameButton);
        rootSelectorPanel.add("left.bind.center.center",
                findPortfolioByNameButton);
    }

    /**
     *  Add a button for allowing to insert by finding a page
     *  by name. The user will be given a find by name
     *  dialog to allow them to find the page.
     */
    private void  addFindPageByNameButton()
    {
        ImageIcon icon = TCTypeRenderer.getTypeIcon("TCPublishingPage", "");
        findPageByNameButton = new JButton(icon);
        findPageByNameButton.setToolTipText(
                reg.getString("page.findByName.TIP"));
        findPageByNameButton.addActionListener(
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent evt)
                    {
                        findByNameTitle =
                                reg.getString("page.findByName.TITLE");
                        if (findByNameType == null ||
                            !findByNameType.equals( "TCPublishingPage"))
                         {
                            findByNameType =  "TCPublishingPage";
                            selectionPanel = null;
                         }
                         new FindByNameDialog(PortfolioInsertTIPageDialog.this,
                                 session, reg).setVisible(true);
                    }
                }
            );
          rootSelectorGroup.add(findPageByNameButton);
        rootSelectorPanel.add("left.bind.center.center",
                findPageByNameButton);
    }

    /**
     * Add a 'Find By In-Classes' button that will pop up a dialog to allow
     * searching for object in classification. Disables if currently
     * connected to Legacy.
     */
    private void addFindByInClassButton()
    {
        findByInclassButton = new JButton(
                reg.getImageIcon("ClassTreeButton.ICON"));
        findByInclassButton.setToolTipText(
                reg.getString("portfolioOrPage.inClassFind.TIP"));
        findByInclassButton.addActionListener(
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent evt)
                    {
                        AbstractAIFUIApplication app =
                            desktop.getCurrentApplication();
                        // The in-class dialog is created once, set modal, and shared by all
                        // instances. This dialog adds itself as a listener on each button press
                        // and removes itself again on a selection or when the window closes.
                        if (inClassDialog == null)
                        {
                            inClassDialog = new G4MInClassDialog(app);
                            inClassDialog.setModal(true);
                        }

                        G4MInClassDialog dialog = inClassDialog;
                        dialog.addG4MInClassDialogListener(
                                PortfolioInsertTIPageDialog.this);
                        dialog.addWindowListener(PortfolioInsertTIPageDialog.this);
                        dialog.setVisible(true);
                    }
                }
            );
        rootSelectorGroup.add(findByInclassButton);
        rootSelectorPanel.add("left.bind.center.center", findByInclassButton);

        // The in-class button is disabled right away under LegacyHandlerMediator, and
        // enableSelectors keeps it that way.
        if (AIFUtility.getCurrentApplication() instanceof LegacyHandlerMediator)
        {
            findByInclassButton.setEnabled(false);
        }
    }

    /**
     * Removes this dialog from the listeners of the in-class dialog.
     */
    private void removeInClassDialogListeners()
    {
        G4MInClassDialog dialog = inClassDialog;
        dialog.removeG4MInClassDialogListener(PortfolioInsertTIPageDialog.this);
        dialog.removeWindowListener(PortfolioInsertTIPageDialog.this);
    }

    /**
     * Implements the listener interface to handle which instance the user
     * selected.
     *  @param details the component context selected by the user
     *  @param dialog a handle back to the G4MInClassDialog
     */
    public void inClassDialogInstanceSelected(AIFComponentContext[] details,
                                              G4MInClassDialog dialog)
    {
        // No selection was made.
        if (details == null)
        {
            return;
        }

        removeInClassDialogListeners();

        // Only the first selected context is used.
        InterfaceAIFComponent object = details[0].getComponent();
        try
        {
            if (object instanceof TCComponentDataset &&
               (object.getType().equals("TCPublishingTechnicalPortfolio") ||
                object.getType().equals("TCPublishingPage")))
            {
                displayTree(getDatasetTree((TCComponentDataset) object));
                if (datasetTree != null)
                {
                    datasetTree.setSelectedNode(
                            (TCTreeNode)datasetTree.getRootNode());
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Implements the listener method, which calls
     * {@link #removeInClassDialogListeners()} to clean up the in-class
     * dialog.
     */
    public void windowClosing(WindowEvent e)
    {
        removeInClassDialogListeners();
    }

    /**
     * Implements the listener method, which calls
     * {@link #removeInClassDialogListeners()} to clean up the in-class
     * dialog.
     */
    public void windowClosed(WindowEvent e)
    {
        // Both windowClosing and windowClosed call the cleanup, so it can run twice. For the
        // window listener, AWT ignores removing one that is no longer registered.
        removeInClassDialogListeners();
    }

    /**
     * Does nothing.
     */
    public void windowOpened(WindowEvent e)
    {
    }

    /**
     * Does nothing.
     */
    public void windowIconified(WindowEvent e)
    {
    }

    /**
     * Does nothing.
     */
    public void windowDeiconified(WindowEvent e)
    {
    }

    /**
     * Does nothing.
     */
    public void windowActivated(WindowEvent e)
    {
    }

    /**
     * Does nothing.
     */
    public void windowDeactivated(WindowEvent e)
    {
    }

    /**
     * Returns the shared persistent dataset tree, creating it on first use.
     * When the given dataset differs from the current root, an operation is
     * queued to set it as the new root and expand it.
     */
    private TCTree getDatasetTree(TCComponentDataset input)
    {
        if (datasetTree == null)
        {
            datasetTree = new PersistentTCTree(session, false, false);
            // The listener is registered only once, when the shared tree is first created, so the
            // tree keeps receiving component events from the session.
            session.addAIFComponentEventListener(datasetTree);
        }

        InterfaceAIFComponent dataset = null;

        if (datasetTree.getRootNode() != null)
        {
            dataset = datasetTree.getRootNode().getComponent();
        }

        // This is a reference comparison, so picking the same object that is already the root
        // queues nothing.
        if (dataset != input)
        {
            // rootContext is final so the anonymous operation can use it. It has no parent, and
            // its context string is empty.
            final AIFComponentContext rootContext =
                new AIFComponentContext(null, input, "");
            // The new root is set and expanded when the session runs this queued operation, not
            // before this method returns. Until then the tree still shows the previous root.
            session.queueOperation(
                    new AbstractAIFOperation(
                            reg.getString("openString") +
                            " " +
                            rootContext.getComponent())
                            {
                                public void executeOperation() throws Exception
                                {
                                    TCTreeNode rootNode = new TCTreeNode(rootContext);
                                    datasetTree.setRoot(rootNode);
                                    datasetTree.expand(rootNode.getTreePath());
                                }
                            }
                    );
        }

        return datasetTree;
    }

    /**
     * This is a modal dialog that wraps the shared OpenByNamePanel for the type in findByNameType.
     * A matching pick is shown in the dataset tree, and then the dialog closes.
     */
    private class FindByNameDialog extends  AbstractAIFDialog
                    implements SelectComponentListener
    {
        public  FindByNameDialog(Dialog parent, TCSession session,
                Registry reg)
        {
            super(parent,  findByNameTitle, true);

            // findByNameType and findByNameTitle must be set before this constructor runs, because
            // it reads both. The button handlers set them just before creating the dialog.
            if (selectionPanel == null)
            {
                selectionPanel = new OpenByNamePanel( session, findByNameType);
            }

            // A listener is added every time the dialog is built. It is removed only in
            // processSelectComponent, and only after a matching selection.
            selectionPanel.addSelectComponentListener(this);
            getContentPane().add(selectionPanel);
            pack();
            centerToScreen();
        }

          public  void 	processSelectComponent( SelectComponentEvent evt)
          {
              try
              {
                  TCComponent selectedComponent =
                          (TCComponent) evt.getComponent();
                  // Only a dataset of the type being searched is taken. Any other pick leaves this
                  // dialog open and the listener attached.
                  if (selectedComponent instanceof TCComponentDataset &&
                      selectedComponent.getType().equals(findByNameType))
                  {
                      displayTree(
                              getDatasetTree(
                                      (TCComponentDataset)selectedComponent));
                      // The new root may not be set yet, so this selects whatever node is the root
                      // at this moment.
                      if (datasetTree != null)
                      {
                          datasetTree.setSelectedNode(
                                  (TCTreeNode)datasetTree.getRootNode());
                      }
                      // The listener is detached before disposing so that later selections on the
                      // shared panel do not reach a closed dialog.
                      selectionPanel.removeSelectComponentListener(this);
                      setVisible(false);
                      dispose();
                  }
              }
              catch (Exception ex)
              {
                  ex.printStackTrace();
              }
          }
    }
}
