/*
 * Shows an engineering change in a tree on the left. A command bar below it can find, reopen or
 * open by name, and tabs on the right show properties, a browse viewer, affected items, the
 * workflow process, an optional structure view and effectivity. Opening goes through queued
 * session operations: InitializeAppOperation and OpenSessionOperation turn a task or item into an
 * "EngChange Revision" and pass it to setRoot. setRoot rebuilds the tree, updates the MRU list and
 * fills the tabs. After that, tree selection drives the tabs through EventHandler, and session
 * change events are queued to refresh effectivity, the perform dialog and the task folder. The
 * root, the last selection and the session are static, so every instance shares them.
 */
package com.teamcenter.rac.ecmanagement;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.aifrcp.event.ClientEventDispatcher;
import com.teamcenter.rac.common.AbstractTCApplication;
import com.teamcenter.rac.common.ExpansionRule;
import com.teamcenter.rac.common.MRUButton;
import com.teamcenter.rac.common.TCDnDAdapter;
import com.teamcenter.rac.common.TCTable;
import com.teamcenter.rac.common.TCTree;
import com.teamcenter.rac.common.TCTreeNode;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.common.openbyname.OpenByNameButton;
import com.teamcenter.rac.common.tcviewer.TCViewerPanel;
import com.teamcenter.rac.ecmanagement.common.ECMIconColorLegendPopUp;
import com.teamcenter.rac.kernel.TCAttachmentScope;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentEngineeringChange;
import com.teamcenter.rac.kernel.TCComponentEngineeringChangeType;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentProcess;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCComponentReleaseStatus;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCComponentViewTypeType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SplitPane;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.Debug;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public class ECMViewer extends JPanel implements InterfaceSignalOnClose, InterfaceAIFComponentEventListener
{

    /**
     * Shared by every instance; the MRU scan in setRoot and the tree selection handler write their
     * errors here.
     */
    private static final Logger logger = Logger.getLogger(ECMViewer.class);
    private SplitPane horizontalSplitPane;
    private JPanel viewerPanel;
    /**
     * Public tree whose selection drives every tab; its root node wraps the component that setRoot
     * resolves, and its first selected context is read by the tab listener, event processing and
     * getTargetContexts.
     */
    public TCTree ECMTree;
    /**
     * Static, so it is shared across instances; setRoot writes it, and getRoot, the task lookups,
     * event processing and closeSignaled read it. It is null until the first setRoot call with a
     * non-null component.
     */
    private static TCComponent root;
    /**
     * Static and written only by the tree selection handler: the first selected component whenever
     * it is not null; getCurrentSelection returns it.
     */
    private static TCComponent currComp;
    private TCViewerPanel processPanel;
    private JPanel ECTreePanel;
    private JScrollPane ECTreeScrollPane;
    private AbstractAIFUIApplication theApp;
    private Registry registry;
    /**
     * Static and assigned in the constructor; a second viewer replaces it for all instances.
     * processComponentEvents queues its work on it, and setRoot looks up the engineering change
     * type through it.
     */
    private static TCSession session;
    private TCViewerPanel viewComp;
    private TCTable ECMPropertyTable;
    private JLabel tableLabelPart1;
    private JLabel tableLabelPart2;
    /**
     * One handler serves both the tree and the property table; the queued table update removes and
     * re-adds it as a list listener.
     */
    private ECMViewer.EventHandler eventHandler;
    private ECMAffectedItems affectedPanel;
    /**
     * Created only when BOM change tracking is enabled, so it and pseTree stay null otherwise, and
     * the selection handler checks both before use.
     */
    private ECMStructureView ecmPseApp;
    private ECPSETree pseTree;
    /**
     * Non-null only when the session reports V7 mode; every use checks for null first.
     */
    private EffectivityPanel effectivityPanel;
    private static final String COLUMN_SHOWN_KEY = "NavigatorColumnShown";
    private static final String COLUMN_SHOWN_WIDTH_KEY = "NavigatorColumnWidths";
    private MRUButton mruButton;
    private JTextField findInDisplayText;
    /**
     * When true, the next setRoot skips MRU bookkeeping once and resets the flag to false.
     */
    private boolean isLoadedFromMru = false;
    /**
     * Starts true because createUI registers this viewer with the session; attachListener and
     * detachListener use it so the viewer is never added or removed twice.
     */
    private boolean listenersAttached = true;
    /**
     * Last task seen in a change event. It is compared with new events by toString and cleared
     * when the folder task reaches a final state.
     */
    private TCComponentTask aTaskCmp;
    /**
     * Task related to the root under tasks_to_perform, captured the first time a task change is
     * handled after it was last cleared.
     */
    private TCComponentTask fldTaskCmp;
    private JTabbedPane tabbedPane;
    /**
     * Set once in createUI; it decides whether the structure tab exists. It stays false if the
     * type lookup throws.
     */
    private boolean bomChangeTrackingEnabled;
    /**
     * When it is showing, task change events either hand it the matching task or dispose it and
     * set it to null.
     */
    private ECMPerformActionDialog performDialog;
    /**
     * Process name that getSelectedTaskComponent matches against each task's process.
     */
    private String selectedProcName;
	

    /**
     * The fields are set before createUI runs, because createUI reads theApp for the session and
     * registry for every label, icon and tooltip.
     */
    public ECMViewer(AbstractAIFUIApplication app)
    {
        super(new BorderLayout());
        theApp = app;
        session = (TCSession)app.getSession();
        registry = Registry.getRegistry(this);
        add(createUI(), "Center");
    }

	
	
    /**
     * Pressing Enter in the text field and clicking the find button both run processFindInDisplay
     * with the field's current text. The MRU button is created here, so this must run, as createUI
     * does, before initializeApplication, setRoot or InitializeAppOperation touch mruButton.
     */
    public JPanel createCommandsBar()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new HorizontalLayout(2));
        panel.setBorder(BorderFactory.createLoweredBevelBorder());
        findInDisplayText = new JTextField(10);
        findInDisplayText.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
               processFindInDisplay(findInDisplayText.getText());
            }
        });
        JButton button = new JButton(registry.getImageIcon("findInDisplay.ICON"));
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setFocusPainted(false);
        button.setToolTipText(registry.getString("findInDisplay"));
        button.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
               processFindInDisplay(findInDisplayText.getText());

            }
        });
        // The open-by-name button searches Items by object_name and item_id.
        OpenByNameButton nameButton = new OpenByNameButton(theApp, "Item", new String[] {
            "object_name", "item_id"
        });
        mruButton = new MRUButton((TCSession)theApp.getSession());
        mruButton.setSuggestedVerticalAlignment(1);
        panel.add("right.nobind", new ECMIconColorLegendPopUp(session));
        panel.add("right.nobind", mruButton);
        panel.add("right.nobind", nameButton);
        panel.add("right.nobind", button);
        panel.add("unbound.nobind", findInDisplayText);
        return panel;
    }

    /**
     * Loads the MRU entries into the button; it needs createUI to have built mruButton.
     */
    public void initializeApplication()
    {
        mruButton.loadMRUEntries();
    }

    /**
     * Builds the tree, property table, tabs and split pane, and registers the tree, the table and
     * this viewer as session component listeners; closeSignaled removes the same three. The tab
     * listener installed here relies on the fixed tab order.
     */
    public JPanel createUI()
    {

        eventHandler = new ECMViewer.EventHandler();
        setMinimumSize(new Dimension(0, 0));
        setDoubleBuffered(true);
        viewerPanel = new JPanel(new BorderLayout());
        viewerPanel.setMinimumSize(new Dimension(0, 0));

        // This local copy hides the static field; both hold the application's session.
        TCSession session = (TCSession)theApp.getSession();
        ECMTree = new TCTree(null, session, true, true, true);
        ECMTree.setInboxTreeOnly(true);
        // The root stays hidden until setRoot installs a real root node and makes it visible.
        ECMTree.setRootVisible(false);
        if(session != null)
            session.addAIFComponentEventListener(ECMTree);
        ECMTree.addTreeSelectionListener(eventHandler);
        ECMTree.addMouseListener(eventHandler);
        // The release status and process stage lists drive the extra icons on each tree node.
        ECMTree.registerSecondaryIconProperty("release_status_list");
        ECMTree.registerThirdIconProperty("process_stage_list");
        // Registering here is why listenersAttached starts as true.
        session.addAIFComponentEventListener(this);
        ECTreeScrollPane = new JScrollPane(ECMTree);
        ECTreeScrollPane.setMinimumSize(new Dimension(0, 0));
        ECTreePanel = new JPanel(new BorderLayout());
        ECTreePanel.setMinimumSize(new Dimension(0, 0));
        ECTreePanel.add(ECTreeScrollPane, "Center");
        processPanel = new TCViewerPanel();
        TCDnDAdapter.registerDropComponentToOpenApplication(ECMTree, theApp);
        TCDnDAdapter.registerDropComponentToOpenApplication(this, theApp);
        // The table reuses the navigator's column-shown and column-width preference keys, the same
        // strings as the two constants above.
        ECMPropertyTable = new TCTable(session, "NavigatorColumnShown", "NavigatorColumnWidths");
        if(session != null)
            session.addAIFComponentEventListener(ECMPropertyTable);
        ECMPropertyTable.getSelectionModel().addListSelectionListener(eventHandler);
        ECMPropertyTable.addMouseListener(eventHandler);
        viewComp = new TCViewerPanel((AbstractTCApplication)theApp);
        
        // If either type lookup throws, viewTypeTC stays null and bomChangeTrackingEnabled stays
        // false, so no structure view is built.
        TCComponentViewTypeType viewTypeTC = null;
		try
		{
            viewTypeTC = (TCComponentViewTypeType)session.getTypeComponent("PSViewType");
            TCComponentEngineeringChangeType ecmTypeComp = (TCComponentEngineeringChangeType)session.getTypeComponent("EngineeringChange");
            bomChangeTrackingEnabled = ecmTypeComp.bomChangeTrackingEnabled();
		}
		catch (TCException tce1)
		{
            //do nothing
		}
		
        if (bomChangeTrackingEnabled)
        {
        
	        ecmPseApp = new ECMStructureView(viewTypeTC, session, theApp);
	        pseTree = ecmPseApp.getTree();
	        
        }
		
        // Created empty; setRoot and tree selection later give it a tree context and root.
        affectedPanel = new ECMAffectedItems(theApp, null);
        tabbedPane = new JTabbedPane(JTabbedPane.TOP);
        tabbedPane.setMinimumSize(new Dimension(0, 0));
        // Header above the property table. The second label is filled on single selection with the
        // component name and its type icon.
        JPanel tablePanel = new JPanel(new HorizontalLayout(15, 5, 2, 2, 2));
        tablePanel.setBorder(BorderFactory.createLoweredBevelBorder());
        tableLabelPart1 = new JLabel(registry.getString("tableLabel"));
        tableLabelPart2 = new JLabel();
        tablePanel.add("left", tableLabelPart1);
        tablePanel.add("left", tableLabelPart2);
        JPanel panel1 = ECMPropertyTable.getThreshHoldManagerPanel();
        panel1.add("North", tablePanel);
        // Tabs are added in a fixed order: 0 properties, 1 browse, 2 affected items, 3 process,
        // then structure when enabled, then effectivity. The tab change listener depends on
        // indices 1 and 3.
        tabbedPane.addTab(registry.getString("propertiesTab"), registry.getImageIcon("propertiesTab.ICON"), panel1, registry.getString("propertiesTab.TIP"));
        tabbedPane.addTab(registry.getString("browseTab"), registry.getImageIcon("browseTab.ICON"), viewComp, registry.getString("browseTab.TIP"));
        tabbedPane.addTab(registry.getString("referencersTab"), registry.getImageIcon("referencersTab.ICON"), affectedPanel, registry.getString("referencersTab.TIP"));
        tabbedPane.addTab(registry.getString("panelProcTab.TITLE"), registry.getImageIcon("panelProcTab.ICON"), processPanel, registry.getString("panelProc.TIP"));
        
        if (bomChangeTrackingEnabled) 
        {
        	tabbedPane.addTab(registry.getString("structureTab.TITLE"), registry.getImageIcon("structureTab.ICON"), ecmPseApp, registry.getString("structureTab.TIP"));
        }
        
        // If the mode check throws, the value stays false and the placeholder effectivity tab is
        // used.
        boolean m_is20Mode = false;
        effectivityPanel = null;
        try
        {
            m_is20Mode = session.isInV7Mode();
        }
        catch(TCException _ex) { }
        // An effectivity tab is always added, either the real panel or a placeholder label, so the
        // tab count is 5, or 6 with the structure tab.
        if(m_is20Mode)
        {
            effectivityPanel = new EffectivityPanel(ECMTree, (TCComponentReleaseStatus[])null);
            tabbedPane.addTab(registry.getString("effectivityTab.TITLE"), registry.getImageIcon("effectivityTab.ICON"), effectivityPanel, registry.getString("effectivityTab.TIP"));
        } else
        {
            JPanel noPanel = new JPanel();
            String noeffecmessage = registry.getString("noeffec.MESSAGE");
            // Font name and size come from the registry, falling back to "Times New Roman" at 15.
            // If validateFont returns null, the label keeps its default font.
            Font font = Utilities.validateFont(registry.getString("displayNoEffectFont.NAME", "Times New Roman"), 0, registry.getInt("displayNoEffectFont.SIZE", 15), noeffecmessage);
            JLabel noLabel = new JLabel(noeffecmessage, registry.getImageIcon("noeffec.ICON"), SwingConstants.CENTER);
            // Swing constants 0 and 3 (CENTER and BOTTOM) put the message centred below its icon.
            noLabel.setHorizontalTextPosition(0);
            noLabel.setVerticalTextPosition(3);
            if(font != null)
            {
                noLabel.setFont(font);
            }
            noLabel.setForeground(Color.black);
            noPanel.add("Center", noLabel);
            tabbedPane.addTab(registry.getString("effectivityTab.TITLE"), registry.getImageIcon("effectivityTab.ICON"), noPanel, registry.getString("effectivityTab.TIP"));
        }
        // Restores the last selected tab from the "ecmviewer" cookie that close writes. A missing
        // cookie or a non-numeric value lands in the catch and gives 0.
        int selectedTab;
        try
        {
            Cookie cookie = Cookie.getCookie("ecmviewer", true);
            String savedTab = cookie.getString("selectedtab");
            cookie.close();
            selectedTab = Integer.parseInt(savedTab);
        }
        catch(Exception exception) {
            selectedTab = 0;
        }
        // A saved index beyond the current tabs falls back to 0. For example, index 5 saved while
        // the structure tab existed becomes 0 once only five tabs are built.
        if(selectedTab >= tabbedPane.getTabCount())
        {
            selectedTab = 0;
        }
        tabbedPane.setSelectedIndex(selectedTab);
        // The refresh is deferred with invokeLater so it runs after the tab switch has finished.
        // Only tabs holding a TCViewerPanel are refreshed, and only on demand.
        tabbedPane.addChangeListener(new ChangeListener()
        		 {
        			 public void stateChanged(ChangeEvent e) 
            		 {
            			 final JTabbedPane tabbedPanel = (JTabbedPane)e.getSource();
            			 final Component componet = tabbedPanel.getSelectedComponent();
            			 
            			 Runnable objRunnable = new Runnable() {

    		                @Override
    		                public void run() {
    		                	updateTCViewerPanel(tabbedPanel, componet);
    		                }

    		            };
    		            SwingUtilities.invokeLater(objRunnable);	 	
            		 }
        			 
        			// Uses the first selected tree context, and only when it is an item revision.
        			// Tab 1 (browse) gets the revision; tab 3 (process) gets its current job, or
        			// the placeholder when it has none. Other TCViewerPanel tabs are left alone.
        			private void updateTCViewerPanel(JTabbedPane tabbedPane, Component component) 
        			{
        				
        				if(component instanceof TCViewerPanel)
        				 {
        					TCViewerPanel tcViewerPanel = (TCViewerPanel) component;
        					 
        					AIFComponentContext[] targetcontext = ECMTree.getSelectedContexts();
        					int tabId=tabbedPane.getSelectedIndex();
        					if(targetcontext!=null && targetcontext.length>=1)
        					{
        						TCComponent tccomponent=(TCComponent) targetcontext[0].getComponent();
        						
        				      if(tccomponent!=null  && tccomponent instanceof TCComponentItemRevision)
        					     {
        					    	 
        					    	TCComponentItemRevision itemRevision = (TCComponentItemRevision)tccomponent;
        				            if(tabId == 1){
        				            	tcViewerPanel.setInput(itemRevision);
        								}
        				            if(tabId == 3){
        				            	try 
        				            	{
        									TCComponentProcess process = itemRevision.getCurrentJob();
        									if(process != null)
        										tcViewerPanel.setInput(process);
        									else 
        										clearProcessViewer();									
        								} 
        				            	catch (Exception e) 
        				            	{
											// Errors while fetching the job are logged, not shown,
											// and the process tab keeps its previous content.
											Logger.getLogger(ECMViewer.class).error(e.getLocalizedMessage(), e);
        								}
        							}
        					     }
        					}
        				}
        			}
        		 });
        
        // The tree side gets a quarter of the split; the command bar sits under the tree and the
        // tabs fill the other side.
        horizontalSplitPane = new SplitPane(0);
        horizontalSplitPane.setMinimumSize(new Dimension(0, 0));
        horizontalSplitPane.setDividerLocation(0.25D);
        JPanel treePanel = new JPanel(new BorderLayout());
        treePanel.add("Center", ECTreePanel);
        treePanel.add("South", createCommandsBar());
        horizontalSplitPane.setLeftComponent(treePanel);
        JPanel pnl = new JPanel(new BorderLayout());
        pnl.add("Center",tabbedPane);
        horizontalSplitPane.setRightComponent(pnl);
        viewerPanel.add(horizontalSplitPane, "Center");
        return viewerPanel;
    }

   /**
    * Called by the session with a batch of events. The work is queued as a session operation
    * rather than done in the notifying call; the array is captured final for the operation.
    */
   public void processComponentEvents(final AIFComponentEvent[] localComponentEvents)
   {
           AbstractAIFOperation op = new AbstractAIFOperation("Refreshing Task") {
                  public void executeOperation() throws Exception
                  {   
                      processComponentEventsRequest(localComponentEvents); 
                  }                 

           };   

          session.queueOperation(op);   
    }


    /**
     * Works in three stages: find the selected released revision, update effectivity and the
     * perform dialog for each change event, then refresh the task folder once a task is finished.
     * Any exception is shown in a message box, and the listener is re-attached at the end in every
     * case.
     */
    public void processComponentEventsRequest(AIFComponentEvent[] aifcomponentevent)
    {
        Registry registry = Registry.getRegistry(this);
        try
        {
            // selRev is set only when the first selected tree node is an item revision with at
            // least one entry in release_status_list; only such a revision refreshes the
            // effectivity panel.
            AIFComponentContext[] context = ECMTree.getSelectedContexts();
            TCComponentItemRevision selRev= null;
            if((context != null) && (context.length > 0))
            {	
            	if(context[0].getComponent() instanceof TCComponentItemRevision)
            	{
                TCProperty property = ((TCComponent)context[0].getComponent()).getTCProperty("release_status_list");
                TCComponent values[] = property.getReferenceValueArray();
                if((values != null) && (values.length > 0))
                    selRev = (TCComponentItemRevision)context[0].getComponent();
          }
        	}
            if(aifcomponentevent != null)
            {
                boolean updated = false;
                AIFComponentEvent event = null;
                AIFComponentEvent aaifcomponentevent[] = aifcomponentevent;
                int ilen = aifcomponentevent.length;
                // Only AIFComponentChangeEvent entries are handled; other event types in the batch
                // are skipped.
                for(int i = 0; i < ilen; i++)
                {
                    event = aaifcomponentevent[i];
                    if((event instanceof AIFComponentChangeEvent))
                    {
                        InterfaceAIFComponent changedComponent = event.getComponent();

                        // The selected released revision has changed
                        if((selRev != null) && (changedComponent != null) && (changedComponent instanceof TCComponentItemRevision) && (changedComponent.equals(selRev)) && (effectivityPanel != null))
                        {
                            // Reloads the effectivity tab for the changed released revision.
                            effectivityPanel.setComponent(selRev);
                        }
                        if((changedComponent != null) && (changedComponent instanceof TCComponentTask))
                        {
                            TCComponentTask aifc = null;
                            // The perform dialog is updated at most once per batch, guarded by
                            // updated. If no task under tasks_to_perform belongs to
                            // selectedProcName, the dialog is disposed and cleared.
                            if(performDialog != null && performDialog.isShowing() && !updated)
                            {
                            	aifc = getSelectedTaskComponent();
                            	if(aifc != null)
                            		performDialog.setTask(aifc);
                            	else
                            	{
                            		performDialog.disposeDialog();
                            		performDialog = null;
                            	}
                            	updated = true;
                            }
                            // The task is handled when none is remembered, when its name differs
                            // from the remembered one, or when the remembered task reads
                            // taskCompleted. For example, a second change event for the same
                            // unfinished task is ignored.
                            if((aTaskCmp == null) || (!changedComponent.toString().equals(aTaskCmp.toString())) || ((aTaskCmp.getTaskState()).equals(registry.getString("taskCompleted"))))
                            {
                                aTaskCmp = (TCComponentTask)changedComponent;
                                // Captured only while empty, so it keeps the root's task until a
                                // final state clears it; it stays null when the relation holds no
                                // single task.
                                if(fldTaskCmp == null )
                                {
                                    aifc = (TCComponentTask)getTaskComponent();
                                    fldTaskCmp = aifc;
                                }
                                // The folder refresh applies only when the root is an item
                                // revision.
                                if(aTaskCmp != null &&  (root instanceof TCComponentItemRevision))
                                {
                                	   boolean found = false;
                                    // Scans the root's tasks_to_perform children for the pseudo
                                    // folder that lists them.
                                    AIFComponentContext[] children = root.getChildren("tasks_to_perform");
                                    AIFComponentContext[] aaifcomponentcontext = children;                                   
                                    int len = children.length;                                
                                    for(int j = 0; j < len; j++)
                                    {
                                        AIFComponentContext cntxt = aaifcomponentcontext[j];
                                        if((cntxt != null) && ((cntxt.getComponent()) instanceof TCComponentPseudoFolder))
                                        {
                                            TCComponentPseudoFolder folder = (TCComponentPseudoFolder)cntxt.getComponent();
                                            // Detaching first keeps the folder refresh and tree
                                            // search below from feeding new events back into this
                                            // handler; the attachListener call after the catch
                                            // re-registers it.
                                            detachListener();
                                            if(fldTaskCmp != null )
                                            {
                                                String state = fldTaskCmp.getTaskState();
                                                // The folder is refreshed only when the remembered
                                                // task is in one of four final states taken from the
                                                // registry: completed, approved, rejected or no
                                                // decision.
                                                if(state.equals(registry.getString("taskCompleted")) || state.equals(registry.getString("taskApproved")) || state.equals(registry.getString("taskRejected")) || state.equals(registry.getString("taskNoDecision")))
                                                {                                                   
                                                    folder.refresh();
                                                    TCComponent relComp[] = root.getRelatedComponents("tasks_to_perform");
                                                    // When no tasks remain to perform, the folder is
                                                    // located by its name in the tree and selected,
                                                    // which also refreshes the tabs through the
                                                    // selection handler.
                                                    if((relComp == null) || (relComp.length <= 0))
                                                    {
                                                        processFindInDisplay(folder.toString());
                                                    }
                                                    // Both remembered tasks are cleared so the next task
                                                    // change captures them again.
                                                    found = true;
                                                    fldTaskCmp = null;
                                                    aTaskCmp = null;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    // A found folder also ends the outer event loop, so any later
                                    // events in the same batch are not processed.
                                    if(found) 
                                    {                                                                           
                                        break;
                                    }
                                }
                            }
                        }
                    } 
                }                                
            }
        }
        catch(Exception e)
        {
            new MessageBox(e).setVisible(true);
        }
        // Placed after the catch, so the listener is restored even when processing threw.
        attachListener();

    }

    /**
     * Returns the root's single related component under tasks_to_perform, but only when it is a
     * task. It gives null for no root, an empty relation or another type; errors show a message
     * box and also return null.
     */
    private TCComponent getTaskComponent()
    {
        try
        {
            TCComponent aifc = null;
            if(root == null)
                return null;
            aifc = root.getRelatedComponent("tasks_to_perform");
            if((aifc != null) && (aifc instanceof TCComponentTask))
                return aifc;
            else
                return null;
        }
        catch(Exception e)
        {
            new MessageBox(e).setVisible(true);
        }
        return null;
    }
    
    /**
     * Returns the first task under the root's tasks_to_perform whose process name equals
     * selectedProcName, or null. Exceptions from the lookup are shown in a message box and yield
     * null.
     */
    private TCComponentTask getSelectedTaskComponent()
    {
        try
        {
        	if(root != null)
        	{
        		TCComponent aifc[] = root.getRelatedComponents("tasks_to_perform");
        		for(TCComponent component:aifc)
        		{
        			if((component != null) && (component instanceof TCComponentTask) && (((TCComponentTask)component).getProcess().getName().compareTo(selectedProcName) == 0))
        				return (TCComponentTask)component;
        		}
        	}        
        }
        catch(Exception e)
        {
            new MessageBox(e).setVisible(true);
        }
        return null;
    }
    
    /**
     * Adds the viewer only when it is not already registered; with detachListener the registration
     * stays single.
     */
    protected void attachListener()
    {
        if(!listenersAttached)
            session.addAIFComponentEventListener(this);
        listenersAttached = true;
    }

    protected void detachListener()
    {
        if(listenersAttached)
            session.removeAIFComponentEventListener(this);
        listenersAttached = false;
    }

    /**
     * The match is found by node text. Its parent is expanded if collapsed, then the full path
     * from the root is scrolled into view and selected. Selecting fires the tree selection
     * handler, which updates the tabs. With no match, a modal message box reports it.
     */
    private void processFindInDisplay(String searchText)
    {  
        TreeNode foundNode = ECMTree.findNode(searchText);
        if(foundNode != null)
        {
            DefaultTreeModel model = (DefaultTreeModel)ECMTree.getModel();
            AIFTreeNode parentNode = ((AIFTreeNode)foundNode.getParent());
            if( parentNode != null)
            {
             	TreePath treePath = parentNode.getTreePath();
             	if(ECMTree.isCollapsed(treePath))
                    ECMTree.expandPath(treePath);
            }
            
            TreeNode[] path = model.getPathToRoot(foundNode);
            TreePath nodePath = new TreePath(path);
            ECMTree.scrollPathToVisible(nodePath);
            ECMTree.setSelectionPath(nodePath);
            
        } else
        {
            String nodeNotFound = registry.getString("findInDisplay.NodeNotFound.TITLE");
            String notFound = registry.getString("findInDisplay.NodeNotFound.MESSAGE");
            MessageBox msgBox = new MessageBox(notFound, nodeNotFound, 2);
            msgBox.setModal(true);
            msgBox.setVisible(true);
        }
    }

    /**
     * Checks the panels in a fixed order: affected items, process, then browse. The first visible
     * panel with non-null contexts wins; otherwise it falls back to the tree selection, which may
     * itself be null.
     */
    public AIFComponentContext[] getTargetContexts()
    {
        AIFComponentContext contexts[] = null;
        if(affectedPanel.isVisible())
            contexts = affectedPanel.getTargetContexts();
        if((contexts == null) && (processPanel.isVisible()))
            contexts = processPanel.getTargetContexts();
        if((contexts == null) && (viewComp.isVisible()))
            contexts = viewComp.getTargetContexts();
        if(contexts == null)
            contexts = ECMTree.getSelectedContexts();
        return contexts;
    }

    /**
     * Saves the selected tab index to the "ecmviewer" cookie that createUI reads back; any failure
     * is silently dropped.
     */
    public void close()
    {
        try
        {
            Cookie cookie = Cookie.getCookie("ecmviewer", true);
            cookie.setString("selectedtab", Integer.toString(tabbedPane.getSelectedIndex()));
            cookie.close();
        }
        catch(Exception _ex)
        {
            return;
        }
    }

    /**
     * Queues an InitializeAppOperation for the target. The target must be a TCComponent, or the
     * cast fails and the error is shown in a message box.
     */
    public void startInitializeOperation(InterfaceAIFComponent target)
    {
        Registry registry = Registry.getRegistry(this);
        try
        {
            theApp.getSession().queueOperation(new ECMViewer.InitializeAppOperation((TCComponent)target));
        }
        catch(Exception except)
        {
            MessageBox mb = new MessageBox(theApp.getDesktop(), except.toString(), registry.getString("exception"), MessageBox.ERROR);
            mb.setVisible(true);
        }
    }

    /**
     * Removes the three session listeners createUI added, then posts a Close event naming the
     * current static root and this viewer's application.
     */
    public void closeSignaled()
    {
        TCSession session = (TCSession)theApp.getSession();
        if(session != null)
        {
            session.removeAIFComponentEventListener(ECMTree);
            session.removeAIFComponentEventListener(ECMPropertyTable);
            session.removeAIFComponentEventListener(this);
        }
        ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/aifrcp/component/Close", new Object[] {
            InterfaceAIFComponent.class, root, AbstractAIFUIApplication.class, getApplication()
        });
    }

    /**
     * Reloads the tree model and points the property table at the tree root's component; it
     * expects the root node to be a TCTreeNode, as setRoot installs.
     */
    public void refresh()
    {
        ((DefaultTreeModel)ECMTree.getModel()).reload();
        TCTreeNode node = (TCTreeNode)ECMTree.getRootNode();
        TCComponent comp = node.getComponent();
        ECMPropertyTable.setRoot(comp);
    }

    /**
     * Falls back to looking up the current application for this panel when none was given.
     */
    public AbstractAIFUIApplication getApplication()
    {
        if(theApp != null)
            return theApp;
        else
            return AbstractAIFUIApplication.getCurrentApplication(this);
    }

    /**
     * Replaces the process tab's contents with the registry "noprocess" message and icon. validate
     * and repaint are needed because the child components were swapped after layout. The font
     * falls back to Times New Roman at 15 when unset.
     */
    public void clearProcessViewer()
    {
            processPanel.setInput(null);
            processPanel.removeAll();
            String noprocessmessage = registry.getString("noprocess.MESSAGE");
            Font font = Utilities.validateFont(registry.getString("displayNoProcessFont.NAME", "Times New Roman"), 0, registry.getInt("displayNoProcessFont.SIZE", 15), noprocessmessage);
            JLabel myLabel = new JLabel(noprocessmessage, registry.getImageIcon("noprocess.ICON"), SwingConstants.LEFT);
            if(font != null)
            {
                myLabel.setFont(font);
            }
            myLabel.setForeground(Color.black);
            processPanel.add("Center", myLabel);
            processPanel.validate();
            processPanel.repaint();
    }

    /**
     * A null root only clears the process tab and leaves the tree unchanged. Otherwise it sets the
     * expansion rule, resolves the input to a revision, updates the MRU list, installs the tree
     * root and selects it, and fills the header, table, affected items and Open event.
     */
    public void setRoot(final TCComponent root)
    {
        if(root == null)
        {
            clearProcessViewer();
            return;
        }
        // For "EngChange Revision" nodes, the tree expands the engineering change folders in
        // sorted name order, plus tasks_to_perform and tasks_to_review. If the type lookup throws,
        // only the two task relations are added.
        ExpansionRule rule = new ExpansionRule();
        try
        {
            TCComponentEngineeringChangeType ecType = (TCComponentEngineeringChangeType)session.getTypeComponent("EngineeringChange");
            String[] ecFolders = ecType.getECFolderNames();
            Arrays.sort(ecFolders);
            String strEcFolderNames[];
            int j = (strEcFolderNames = ecFolders).length;
            for(int i = 0; i < j; i++)
            {
                String ecFolderName = strEcFolderNames[i];
                rule.addRule("EngChange Revision", ecFolderName);
            }

        }
        catch(Exception _ex) { }
        rule.addRule("EngChange Revision", "tasks_to_perform");
        rule.addRule("EngChange Revision", "tasks_to_review");
        ECMTree.setExpansionRule(rule);
        TCComponent[] attached = null;
        TCComponent aifc = root;
        // A task is replaced by its first global attachment that is an item revision of type
        // "EngChange Revision", and stays itself if there is none. An item is replaced by its
        // latest revision. Errors show a message box and keep the original input.
        if((root instanceof TCComponentTask))
        {
            try
            {
                attached = ((TCComponentTask)root).getAttachments(TCAttachmentScope.GLOBAL, 1);
                TCComponent aobject[] = attached;
                int k = aobject.length;
                for(int i = 0; i < k; i++)
                {
                    TCComponent attachment = aobject[i];
                    if(!(attachment instanceof TCComponentItemRevision) || !attachment.getType().equals("EngChange Revision"))
                        continue;
                    aifc = attachment;
                    break;
                }

            }
            catch(Exception exception)
            {
                Debug.printStackTrace("exception", exception);
                new MessageBox(exception).setVisible(true);
            }
        } else
        if((root instanceof TCComponentItem))
            try
            {
                aifc = ((TCComponentItem)root).getLatestItemRevision();
            }
            catch(Exception exception)
            {
                Debug.printStackTrace("Wrong Input data", exception);
                new MessageBox(exception).setVisible(true);
            }
        // Before adding the new root to the MRU list, the loaded entries are scanned for a
        // revision with the same item_id and item_revision_id. For example, with the root at
        // 1234/A, an entry 1234/B still lets it be added, but 1234/A does not. A non-revision root
        // has a null itemId, never matches, and is always added.
        if(!isLoadedFromMru)
        {
            mruButton.loadMRUEntries();
            List mruData = mruButton.getMRUList();
            boolean add = true;
            if(mruData != null)
            {
                Iterator itr = mruData.iterator();
                do
                {
                    if(!itr.hasNext())
                        break;
                    TCComponent tcCmp = (TCComponent)itr.next();
                    TCComponentItemRevision tcCmpItemR = null;
                    if(tcCmp instanceof TCComponentItemRevision)
                        tcCmpItemR = (TCComponentItemRevision)tcCmp;
                    if(tcCmpItemR == null)
                        continue;
                    // A property error on one MRU entry is logged and the scan moves on to the
                    // next entry.
                    try
                    {
                        // Skip adding the new root when the MRU list already holds the same revision
                        String itemId = aifc instanceof TCComponentItemRevision ? ((TCComponentItemRevision)aifc).getItem().getProperty("item_id") : null;
                        if(tcCmpItemR != null && tcCmpItemR.getItem().getProperty("item_id").equals(itemId) && tcCmpItemR.getProperty("item_revision_id").equals(aifc.getProperty("item_revision_id")))
                        {
                            add = false;
                            break;
                        }
                    }
                    catch(TCException ex)
                    {
                        logger.error(ex.getClass().getName(), ex);
                    }
                } while(true);
            }
            if(add)
            {
                mruButton.insertMRUComponent(aifc);
                mruButton.saveMRUEntries();
            }
        } else
        {
            isLoadedFromMru = false;
        }
        // The root node is made visible and expanded, then row 0 is selected. That selection fires
        // the tree selection handler, which fills the property, browse, process and effectivity
        // tabs.
        TCTreeNode node = new TCTreeNode(aifc);
        ECMTree.setRoot(node);
        ECMTree.setRootVisible(true);
        ECMViewer.root = aifc;
        TreePath paths[] = new TreePath[1];
        paths[0] = node.getTreePath();
        ECMTree.expand(paths[0]);
        ECMTree.setSelectionInterval(0, 0);
        // The header title and the property table follow the new root; failures there are
        // swallowed inside setTableWithRoot.
        setTableWithRoot(ECMViewer.root);
        affectedPanel.resetPanels();
        // Only an engineering change revision root passes the selected tree context to the
        // affected items panel; any other type gets none.
        if(!ECMViewer.root.getType().toString().equals("EngChange Revision"))
            affectedPanel.setTree(null, ECMViewer.root);
        else
            affectedPanel.setTree(ECMTree.getSelectedContext(), ECMViewer.root);
        // The revision's item is refreshed from the server; any error is ignored.
        if(ECMViewer.root instanceof TCComponentItemRevision)
            try
            {
                TCComponentItemRevision rev = (TCComponentItemRevision)ECMViewer.root;
                rev.getItem().refresh();
            }
            catch(TCException e2) { }
	// Announces the opened root and application to other client components.
	ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/aifrcp/component/Open",
        new Object[] {
            InterfaceAIFComponent.class, ECMViewer.root, AbstractAIFUIApplication.class, getApplication()
        });
    }

    /**
     * Builds " <item_id>/<revision> ( <EC type> )", for example " 1234/B ( X )" for item 1234,
     * revision B and type X. Only TCException is caught here; it shows a message box and returns
     * an empty string.
     */
    public String getTitle(TCComponent aifc)
    {
        TCComponentEngineeringChange ecComp = null;
        try
        {
            ecComp = ((TCComponentItemRevision)aifc).getECComponent();
            String objValue[] = new String[2];
            objValue[0] = ((TCComponentItemRevision)aifc).getItem().getProperty("item_id");
            objValue[1] = ecComp.getECType();
            String title = new StringBuilder(" ").append(objValue[0]).append("/").append(aifc.getProperty("item_revision_id")).append(" ( ").append(objValue[1]).append(" )").toString();
            return title;
        }
        catch(TCException excep)
        {
            Debug.printStackTrace("Set Text exception", excep);
            new MessageBox(excep).setVisible(true);
        }
        return "";
    }

    /**
     * Sets the application header to the registry TITLE_APP text, a space and the title, then
     * roots the property table. Any exception skips the remaining steps without notice.
     */
    private void setTableWithRoot(TCComponent aaifcomponent)
    {
        try
        {
            theApp.setHeaderName(new StringBuilder(String.valueOf(registry.getString("TITLE_APP"))).append(" ").append(getTitle(aaifcomponent)).toString());
            ECMPropertyTable.setRoot(aaifcomponent);
        }
        catch(Exception _ex) { }
    }

    /**
     * Static, so it returns the root last set by any viewer instance.
     */
    public static TCComponent getRoot()
    {
        return root;
    }

    public static TCComponent getCurrentSelection()
    {
        return currComp;
    }

    /**
     * Queues an OpenSessionOperation using the registry "opening" text; errors while queueing show
     * a message box on the desktop.
     */
    public void startECOpenOperation(TCComponent comp)
    {
        Registry registry = Registry.getRegistry(this);
        try
        {
            AbstractAIFSession session = theApp.getSession();
            session.queueOperation(new OpenSessionOperation(session, registry.getString("opening"), comp));
        }
        catch(Exception except)
        {
            MessageBox mb = new MessageBox(theApp.getDesktop(), except.toString(), registry.getString("exception"), MessageBox.ERROR);
            mb.setVisible(true);
        }
    }

    /**
     * Expands the selected paths; it does nothing when the tree has no selection. expandBelow
     * works the same way but goes deeper.
     */
    public void expand()
    {
        TreePath paths[] = ECMTree.getSelectionPaths();
        if(paths != null)
            ECMTree.expand(paths);
    }

    public void expandBelow()
    {
        TreePath paths[] = ECMTree.getSelectionPaths();
        if(paths != null)
            ECMTree.expandBelow(paths);
    }

    /**
     * One instance listens to tree selection, table selection and mouse presses on both the tree
     * and the table.
     */
    private class EventHandler extends MouseAdapter
        implements TreeSelectionListener, ListSelectionListener
    {

        /**
         * Table selection changes are deliberately ignored.
         */
        public void valueChanged(ListSelectionEvent evt)
        {
        }

        /**
         * Runs only while something is selected. The affected items panel is updated at once, the
         * table and its labels are queued as a session operation, and the other tabs are set
         * directly from the first selected context.
         */
        public void valueChanged(TreeSelectionEvent evt)
        {
            AIFComponentContext contexts[];
            try
            {
                contexts = ECMTree.getSelectedContexts();
                if(ECMTree.getSelectionCount() > 0)
                {
                    affectedPanel.setTree(contexts[0], null);
                    // Several contexts become table rows, one becomes the table root with its name
                    // and icon in the header, and none clears the table. The handler is removed
                    // around clearSelection so the clearing does not notify it.
                    AbstractAIFOperation loadModel = new AbstractAIFOperation() {

                        public void executeOperation()
                            throws Exception
                        {
                            if(contexts != null && contexts.length >= 2)
                            {
                                tableLabelPart1.setText(registry.getString("tableLabel"));
                                tableLabelPart2.setText("");
                                tableLabelPart2.setIcon(null);
                                ECMPropertyTable.clear();
                                ECMPropertyTable.setRoot((TCComponent)null);
                                ECMPropertyTable.addRows(contexts);
                            } else
                            if(contexts != null && contexts.length == 1)
                            {
                                tableLabelPart1.setText(registry.getString("tableLabelOneSelection"));
                                tableLabelPart2.setText(contexts[0].getComponent().toString());
                                tableLabelPart2.setIcon(TCTypeRenderer.getIcon(contexts[0].getComponent(), false));
                                ECMPropertyTable.setRoot(contexts[0]);
                            } else
                            {
                                tableLabelPart1.setText(registry.getString("tableLabel"));
                                tableLabelPart2.setText("");
                                tableLabelPart2.setIcon(null);
                                ECMPropertyTable.setRoot((AIFComponentContext)null);
                            }
                            ListSelectionModel lsm = ECMPropertyTable.getSelectionModel();
                            lsm.removeListSelectionListener(eventHandler);
                            ECMPropertyTable.clearSelection();
                            lsm.addListSelectionListener(eventHandler);
                        }

                    };
                    theApp.getSession().queueOperation(loadModel);
                    // An item revision feeds the structure view, the process tab (its current job
                    // or the placeholder), the table, browse and effectivity. Any other non-folder
                    // goes to the process and browse panels as is. A pseudo folder gets the
                    // process placeholder but is still browsed.
                    if(contexts != null && contexts.length >= 1)
                    {
                        TCComponent comp = (TCComponent)contexts[0].getComponent();
                        if(comp != null)
                        {							
                            currComp = comp;
                            if(comp instanceof TCComponentItemRevision)
                            {
                                TCComponentItemRevision itemRevision = (TCComponentItemRevision)comp;
                                
                                if(pseTree != null)
                                    pseTree.open(itemRevision, getRoot());
                                if(ecmPseApp != null)
                                    ecmPseApp.resetStructureView();                                      
                                    
                                TCComponentProcess process = itemRevision.getCurrentJob();
                                if(process != null)
                                    processPanel.setInput(process);
                                else
                                    clearProcessViewer();
                                ECMPropertyTable.setRoot(comp);
                                viewComp.setInput(comp);
                                
                                if(effectivityPanel != null)
                                    effectivityPanel.setComponent(comp);
                                repaint();
                            } else
                            if(!(comp instanceof TCComponentPseudoFolder))
                            {
                                processPanel.setInput(comp);
                                viewComp.setInput(comp);
                                if(effectivityPanel != null)
                                    effectivityPanel.setComponent(comp);
                            } else
                            {
                                clearProcessViewer();
                                viewComp.setInput(comp);
                                if(effectivityPanel != null)
                                    effectivityPanel.setComponent(comp);
                            }
                        } else
                        {
                            clearProcessViewer();
                        }
                    } else
                    {
                        clearProcessViewer();
                    }
                }
            }
            catch(Exception exception)
            {
                logger.error(exception.getLocalizedMessage(), exception);
            }
        }

        /**
         * Only presses on the tree matter. Opening needs a click count of at least 2 on a selected
         * node with a component that is not a pseudo folder; it then runs the registry's
         * "openCommand" modelessly on the desktop. For example, a single click returns at once.
         */
        public synchronized void mousePressed(MouseEvent e)
        {
            try
            {
                int clickCount = e.getClickCount();
                if(e.getSource() != ECMTree)
                    return;
                TreePath path = ECMTree.getSelectionPath();
                if(path != null)
                {
                    TCComponent comp = null;
                    if(path.getLastPathComponent() instanceof TCTreeNode)
                        comp = ((TCTreeNode)path.getLastPathComponent()).getComponent();

                    if((clickCount == 1) || (clickCount < 2) || (comp == null) || (comp instanceof TCComponentPseudoFolder))
                        return;
                    ((AbstractAIFCommand)registry.newInstanceFor("openCommand", new Object[] {
                        theApp.getDesktop(), comp
                    })).executeModeless();
                }
            }
            catch(Exception exception)
            {
                Debug.printStackTrace("synchronized ,exception", exception);
                new MessageBox(exception).setVisible(true);
            }
        }
    }

    /**
     * Sets a loading status, loads the MRU entries, and queues an OpenSessionOperation when a
     * component was given, then restores the ready status.
     */
    private class InitializeAppOperation extends AbstractAIFOperation
    {

        public InitializeAppOperation(TCComponent comp)
        {
            cmp = comp;
        }

        public void executeOperation()
        {
            AbstractAIFSession session = theApp.getSession();
            Registry registry = Registry.getRegistry(this);
            session.setStatus(registry.getString("loadingMRUString"));
            mruButton.loadMRUEntries();
            TCComponent temp = cmp;
            if(temp != null)
            {
                session.queueOperation(new OpenSessionOperation(session, registry.getString("opening"), temp));
            }
            session.setReadyStatus();
        }

        private TCComponent cmp;

    }

    /**
     * Opens a component as the viewer root. A task is first swapped for its attached "EngChange
     * Revision". "EngChange" or "EngChange Revision" inputs resolve to a revision for setRoot. Any
     * other type triggers a warning and opens the latest MRU component instead.
     */
    private class OpenSessionOperation extends AbstractAIFOperation
    {

        public void executeOperation()
        {
            Registry registry = Registry.getRegistry(this);
            if(comp instanceof TCComponentTask)
            {
                TCComponent attached[] = null;
                try
                {
                    attached = ((TCComponentTask)comp).getAttachments(TCAttachmentScope.GLOBAL, 1);
                    TCComponent aobject[] = attached;
                    int k = aobject.length;
                    for(int i = 0; i < k; i++)
                    {
                        TCComponent attachment = aobject[i];
                        if(!(attachment instanceof TCComponentItemRevision) || !attachment.getType().equals("EngChange Revision"))
                            continue;
                        comp = attachment;
                        break;
                    }

                }
                catch(Exception exception)
                {
                    Debug.printStackTrace("Job,exception", exception);
                    new MessageBox(exception).setVisible(true);
                }
            }
            // A task with no engineering change attachment keeps its own type here, so it takes
            // the warning path.
            String type = comp.getType();
            if(type.equals("EngChange") || type.equals("EngChange Revision"))
            {
                TCComponentItemRevision comp1 = null;
                try
                {
                    // An item resolves to its latest revision and a revision is used as is. If
                    // resolution fails, comp1 stays null and setRoot only clears the process tab.
                    if(comp instanceof TCComponentItem)
                    {
                        comp1 = ((TCComponentItem)comp).getLatestItemRevision();
                    } else
                    {
                        if(comp instanceof TCComponentItemRevision)
                            comp1 = (TCComponentItemRevision)comp;
                    }
                }
                catch(Exception exception)
                {
                    Debug.printStackTrace("Job,exception", exception);
                    new MessageBox(exception).setVisible(true);
                }
                if(comp1 != null)
                    getSession().setStatus(new StringBuilder(String.valueOf(registry.getString("opening"))).append(" ").append(comp1.toString()).append("...").toString());
                setRoot(comp1);
                getSession().setReadyStatus();
            } else
            {
                // Modal warning, then the MRU entries are reloaded so the most recent component
                // can be opened in place of the rejected one.
                MessageBox mb = new MessageBox(registry.getString("noECorECr.MESSAGE"), registry.getString("warn.TITLE"), 4);
                mb.setModal(true);
                mb.setVisible(true);
                getSession().setStatus(registry.getString("loadingMRUString"));
                mruButton.loadMRUEntries();
                getSession().setReadyStatus();
                // Falls back to the newest MRU entry; when that is null, setRoot only clears the
                // process tab.
                TCComponent temp = mruButton.getLatestComponent();
                setRoot(temp);
            }
        }

        private TCComponent comp;

        /**
         * The description passed to super is the registry "opening" text supplied by the callers.
         */
        public OpenSessionOperation(AbstractAIFSession session, String s, TCComponent _comp)
        {
            super(s);
            comp = _comp;
        }

    }
}
