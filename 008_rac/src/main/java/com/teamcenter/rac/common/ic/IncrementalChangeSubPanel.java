/*
 * Shows the incremental change elements recorded against the component chosen in the main panel in
 * a table tree, and lets the user undo selected changes, open the change revision of one change,
 * or refresh the tree. Root and selection changes from the main panel, visibility changes and
 * session component events all lead to updatePanel, which stores the root component and queues a
 * session operation that builds a configured attachment window and its top line for the subject
 * component. The tree model is then pointed at the new context and the title label is updated.
 * Undo runs as a queued session operation that removes the selected changes from the root line and
 * from each attachment line, stops when a target is checked out, and always refreshes the root
 * afterwards. The isShown flag gates root changes and component events, and the listeners added
 * during construction are removed again in closePanel.
 */
package com.teamcenter.rac.common.ic;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentIncrementalChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.commandsuppression.commandstree.CSCommandsTree;
import com.teamcenter.rac.common.cme.ICMEApplication;
import com.teamcenter.rac.common.datapanel.AbstractSubPanel;
import com.teamcenter.rac.kernel.BOMEvent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentAppGroupBOPLine;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentCfgActivityLine;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentWindow;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentWindowType;
import com.teamcenter.rac.kernel.TCComponentCfgBlAttachmentLine;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentGDE;
import com.teamcenter.rac.kernel.TCComponentIncrementalChangeElement;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentMEAppearanceGroupLine;
import com.teamcenter.rac.kernel.TCComponentMEAppearanceLine;
import com.teamcenter.rac.kernel.TCComponentMECfgLine;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.pse.incrementalchange.ICSwingTable;
import com.teamcenter.rac.pse.incrementalchange.ICTableTree;
import com.teamcenter.rac.pse.incrementalchange.ICTopTableTreeModel;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.common.AbstractViewableTreeTable;
import com.teamcenter.rac.treetable.JTreeTable;
import com.teamcenter.rac.treetable.tabletree.JamSwingBasicTableTreeNode;
import com.teamcenter.rac.treetable.tabletree.JamSwingTableFactory;
import com.teamcenter.rac.treetable.tabletree.JamSwingTableTreeSelectionListener;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * Acts as a session component event listener so processComponentEvents receives kernel events, and
 * as the tree's table factory so createTable supplies each table the tree shows.
 */
public class IncrementalChangeSubPanel extends AbstractSubPanel implements InterfaceAIFComponentEventListener, JamSwingTableFactory

{

    private static final Logger logger = Logger.getLogger(IncrementalChangeSubPanel.class);
    /**
     * Checked-out labels shared by every instance through static fields; they are read from the
     * session text service on the first attachment check and reused after that.
     */
    private static String CHECKED_OUT_STRING = null;
    private static String CHECKED_OUT_AND_EXPORTED_STRING = null;
    protected Registry appReg;
    private AbstractBOMLineViewerApplication app;
    /**
     * rootComponent, rootComponentContext and underlyingComp are always set together by
     * updateComponent; underlyingComp lets isComponentChanged notice when the same line now
     * resolves to a different underlying object.
     */
    protected TCComponent rootComponent = null;
    protected AIFComponentContext rootComponentContext = null;
    private TCComponent underlyingComp;
    protected JButton actionButton;
    protected JButton infoButton;
    protected JPanel changePanel;
    /**
     * Loaded lazily by setActionButtonSize; updateActionButtons only ever applies bothIcon.
     */
    protected Icon addIcon;
    protected Icon removeIcon;
    protected Icon bothIcon;
    protected JLabel compLabel;
  
    /**
     * Created once inside the queued update operation and reused by later updates;
     * clearAttachmentData and closePanel close it, and after a clear the next update creates it
     * again.
     */
    protected TCComponentCfgAttachmentWindow attachmentWindow = null;
    protected TCComponentCfgAttachmentLine attachmentRootComponent = null;
    protected ICTopTableTreeModel topTableTreeModel;
    protected ICTableTree topTableTree;
    private TCSession session;
    /**
     * While false, root changes and component events are ignored; updateOnVisibilityChange and
     * setShown set it.
     */
    private boolean isShown = true;

    /**
     * Besides the panel itself, which initPanel registers, this constructor also registers the
     * table tree with the application's session; closePanel removes both registrations.
     */
    public IncrementalChangeSubPanel(AbstractBOMLineViewerApplication application, String s, TCComponentBOMWindow window)
    {
        this(application, s, window, false);
        this.app.getSession().addAIFComponentEventListener(this.topTableTree);
    }

    /**
     * appReg, session and app must be assigned before initPanel runs, because initPanel reads
     * appReg and session.
     */
    public IncrementalChangeSubPanel(AbstractBOMLineViewerApplication app, String s, TCComponentBOMWindow window, boolean flag)
    {
    	super(app, s, window);
       
        this.appReg = Registry.getRegistry(this);
        this.session = window.getSession();
        this.app = app;
        initPanel();
    }

    /**
     * Returns false without adding the history panel and without registering the session listener
     * when createICHistoryPanel yields null.
     */
    protected boolean initPanel()
    {
        setLayout(new VerticalLayout(4, 4, 4, 4, 4));
        compLabel = new JLabel(appReg.getImageIcon("incrementalChangeHistory.ICON"));
        add("top.nobind.left", compLabel);
        add("top.bind", new Separator());
        changePanel = createICHistoryPanel();
        if (changePanel == null)
        {
            return false;
        }
        add("unbound.bind.center.top", changePanel);
        try
        {
            // Registration is what makes processComponentEvents receive events; a failure is only
            // shown to the user, and the panel is still built.
            this.session.addAIFComponentEventListener(this);
        }
        catch (Exception exception)
        {
            MessageBox.post(exception);
        }
        return true;
    }

    /**
     * Builds the undo, info and refresh buttons. The undo button is left out when command
     * suppression hides removeIncrementalChangesAction for the user's group and role; the info and
     * refresh buttons are always added.
     */
    protected JPanel actionButtonPanel()
    {
        JPanel panel = new JPanel(new ButtonLayout());

        ImageIcon icon = appReg.getImageIcon("InfoChange.ICON");
        infoButton = new JButton(appReg.getString("more_ic_info"), icon);
        infoButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                showSelectedIcInfo();
            }
        });

        actionButton = new JButton();
        actionButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                undoIC();
            }
        });
        // Fixes the button width to its widest label, so the button does not resize when
        // updateActionButtons later changes its text.
        setActionButtonSize();

        icon = appReg.getImageIcon("refreshAction.ICON");
        JButton button = new JButton(appReg.getString("refresh_table"), icon);
        button.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                refreshTableTree();
            }

        });
        if (!isActionSuppressed("removeIncrementalChangesAction"))
            panel.add(actionButton);
        panel.add(infoButton);
        panel.add(button);
        return panel;
    }

    /**
     * The model receives this panel and the tree uses this panel as its table factory, so
     * createTable builds every table the tree shows. The selection listener keeps the buttons in
     * step with the selection.
     */
    protected JPanel createICHistoryPanel()
    {
        JPanel panel = new JPanel(new VerticalLayout(4, 4, 4, 4, 4));
        topTableTreeModel = new ICTopTableTreeModel(this);
        topTableTree = new ICTableTree(topTableTreeModel);
        topTableTree.setDisplayingTotals(false);
        topTableTree.setTableFactory(this);
        topTableTree.expandBelow((JamSwingBasicTableTreeNode) topTableTreeModel.getRoot());
        topTableTree.addTableTreeSelectionListener(new JamSwingTableTreeSelectionListener()
        {
        	public void selectionChanged(JTable table, ListSelectionEvent event)
            {
                updateActionButtons();
            }

        });
        panel.add("unbound.bind.center.top", new JScrollPane(topTableTree));
        panel.add("bottom.bind.center.top", actionButtonPanel());
        // Must come after actionButtonPanel, because it sets the text and state of the buttons
        // that call creates.
        updateActionButtons();
        return panel;
    }

    
    /**
     * With 0 selected changes both buttons are disabled. With exactly 1 selected, both are enabled
     * with the singular undo text. With 2 or more, undo is enabled with the plural text but info
     * is disabled, because showSelectedIcInfo acts only on a single change.
     */
    private void updateActionButtons() {
		 TCComponentIncrementalChangeElement selectedIces[] = topTableTree.getSelectedIces();
	        if(selectedIces.length == 0)
	        {
	            actionButton.setText(appReg.getString("no_changes"));
	            actionButton.setIcon(bothIcon);
	            actionButton.setEnabled(false);
	            infoButton.setEnabled(false);
	        } else
	        if(selectedIces.length == 1)
	        {
	            actionButton.setEnabled(true);
	            infoButton.setEnabled(true);
	            actionButton.setIcon(bothIcon);
	            actionButton.setText(appReg.getString("undo_change"));
	        } else
	        {
	            actionButton.setIcon(bothIcon);
	            actionButton.setText(appReg.getString("undo_changes"));
	            actionButton.setEnabled(true);
	            infoButton.setEnabled(false);
	        }
	}

    
    /**
     * In a PSE application the user must confirm first, and a dialog result of 1 abandons the
     * undo. The selection is read four times with different filter arguments before queueing, so a
     * later change of selection cannot alter what the queued operation removes.
     */
    private void undoIC()
    {
        if(app instanceof AbstractPSEApplication)
        {
            if(ConfirmationDialog.post(appReg.getString("removeChangesWarning.TITLE"), appReg.getString("removeChangesWarning.MSG")) == 1)
            {
                return;
            }
        }
        final TCComponentIncrementalChangeElement selectedIceComp[] = topTableTree.getSelectedIces(1);
        final TCComponentIncrementalChangeElement selectedIceAttach[] = topTableTree.getSelectedIces(2);
        final TCComponentIncrementalChangeElement selectedIceOccAttr[] = topTableTree.getSelectedIces(4);
        final TCComponentIncrementalChangeElement selectedIcePred[] = topTableTree.getSelectedIces(8);
        session.queueOperation(new AbstractAIFOperation("")
        {

            public void executeOperation()
            {
                try
                {
                    // For a BOM line root, two of the arrays go through removeIncrementalChanges
                    // and the occurrence-attribute array goes through
                    // removeAbsOccDataIncrementalChanges.
                    if(IncrementalChangeSubPanel.this.rootComponent instanceof TCComponentBOMLine)
                    {
                        ((TCComponentBOMLine)IncrementalChangeSubPanel.this.rootComponent).removeIncrementalChanges(selectedIceComp);
                        ((TCComponentBOMLine)IncrementalChangeSubPanel.this.rootComponent).removeIncrementalChanges(selectedIcePred);
                        ((TCComponentBOMLine)IncrementalChangeSubPanel.this.rootComponent).removeAbsOccDataIncrementalChanges(selectedIceOccAttr);
                        // Flag the tree table model so that sequence number changes get picked up
                        if(rootComponent instanceof TCComponentBOMLine&& selectedIceOccAttr.length > 0 && app != null&&app.getViewableTreeTable()!=null &&
							app.getViewableTreeTable().getTreeTableModel()!=null)
						{
                        	// Set only when at least one occurrence-attribute change was removed
                        	// and the viewer's tree table model exists.
                        	app.getViewableTreeTable().getTreeTableModel().setSeqnoChangeEventFlag(true);
						}
                    } else
                    if(IncrementalChangeSubPanel.this.rootComponent instanceof TCComponentMECfgLine)
                    {
                        // The early return below skips the attachment loop, but the finally block
                        // still refreshes the root.
                        TCComponent targetComponent = IncrementalChangeSubPanel.this.rootComponent.getUnderlyingComponent();
                        // Changes cannot be removed while the target is checked out
                        if(targetComponent != null && isCheckedOut(targetComponent)) {
                        	displayErrorMessage(targetComponent);
                        	return;
                        }
                        ((TCComponentMECfgLine)IncrementalChangeSubPanel.this.rootComponent).removeIncrementalChanges(selectedIceComp);
                    } else
                    {
                        // Any other root type removes its changes with the parent component and
                        // context string of the stored context; getContext is cast to String.
                        IncrementalChangeSubPanel.this.rootComponent.removeIncrementalChanges((TCComponent)IncrementalChangeSubPanel.this.rootComponentContext.getParentComponent(), (String)IncrementalChangeSubPanel.this.rootComponentContext.getContext(), selectedIceComp);
                    }
                    // Each attachment change is removed from its own attachment line found through
                    // the model, and changes without a line are skipped. A checked-out target ends
                    // the whole loop, so changes earlier in the loop stay removed and later ones
                    // are left untouched.
                    TCComponentIncrementalChangeElement attachmentIces[] = selectedIceAttach;
                    int j = attachmentIces.length;
                    for(int i = 0; i < j; i++)
                    {
                        TCComponentIncrementalChangeElement element = attachmentIces[i];
                        TCComponentCfgAttachmentLine attachmentLine = IncrementalChangeSubPanel.this.topTableTreeModel.getAttachmentLineForIce(element);
                        if(attachmentLine != null)
                        {
                        	TCComponent targetComponent = attachmentLine.getUnderlyingComponent();
                        	// Changes cannot be removed while the attachment is checked out
                        	if(isCheckedOut(element)) {
                        		displayErrorMessage(targetComponent);
                        		return;
                        	}
                        	attachmentLine.removeIncrementalChanges(new TCComponentIncrementalChangeElement[] {
                                element
                            });
                            // Drops the cached change lists of the line so they are read again
                            // after the removal.
                            attachmentLine.clearCache(new String[] {
                                "al_ices_of_child_edits", "al_ices_of_reln"
                            });
                        }
                    }

                }
                catch(final TCException exception)
                {
                    // The error is posted through invokeLater so the message box is shown on the
                    // Swing event thread.
                    SwingUtilities.invokeLater(new Runnable()
                    {

                        public void run()
                        {
                            MessageBox.post(exception);
                        }
                    });
                }
                finally
                {
                    try
                    {
                        // Runs after success, failure or an early return; a refresh failure is
                        // only logged, and revalidation of the tree still follows.
                        IncrementalChangeSubPanel.this.rootComponent.refresh();
                    }
                    catch(TCException exception)
                    {
                        IncrementalChangeSubPanel.logger.error("Exception", exception);
                    }
                    SwingUtilities.invokeLater(new Runnable()
                    {

                        public void run()
                        {
                            IncrementalChangeSubPanel.this.topTableTree.validate();
                        }

                    });
                }
            }
        });
    }

    /**
     * A null component counts as not checked out. The cached checked_out value is cleared first so
     * that isCheckedOut does not answer from a stale cache.
     */
    private boolean isCheckedOut(final TCComponent targetComponent)
    {
    	if(targetComponent != null) {
    		targetComponent.clearCache("checked_out");
    		return targetComponent.isCheckedOut();
    	}
    	return false;
    }
   
    // Checks whether the object attached through the change element, or its affected object, is checked out.
    private boolean isCheckedOut(TCComponentIncrementalChangeElement element) {
    	TCComponent targetComponent = null;
    	boolean checkedOut = false;
    	try {
    		// Any exception in this method is logged, and the method returns whatever status was
    		// found up to that point, which is false when nothing was found yet.
    		targetComponent = topTableTreeModel.getAttachmentLineForIce(element).getUnderlyingComponent();
    		if(targetComponent != null)
            {
    			if(CHECKED_OUT_STRING == null) {
    				CHECKED_OUT_STRING = targetComponent.getSession().getTextService().getTextValue("gk_dsplabel_str02");
    			}
    			if(CHECKED_OUT_AND_EXPORTED_STRING == null) {
    				CHECKED_OUT_AND_EXPORTED_STRING = targetComponent.getSession().getTextService().getTextValue("gk_dsplabel_str03");
    			}
    			// Only forms and datasets have their own status compared, case-insensitively,
    			// against both labels. Any other type is judged solely by its affected object.
    			if(targetComponent instanceof TCComponentForm)
                {
    				targetComponent.clearCache("checked_out");
    				String status = ((TCComponentForm)targetComponent).getFormTCProperty("checked_out").getStringValue();
    				checkedOut = CHECKED_OUT_STRING.equalsIgnoreCase(status) || CHECKED_OUT_AND_EXPORTED_STRING.equalsIgnoreCase(status);
                } else if(targetComponent instanceof TCComponentDataset) {
                	targetComponent.clearCache("checked_out");
                	String status = targetComponent.getTCProperty("checked_out").getStringValue();
                	checkedOut = CHECKED_OUT_STRING.equalsIgnoreCase(status) || CHECKED_OUT_AND_EXPORTED_STRING.equalsIgnoreCase(status);
                }
            }
    		// When the attached object itself was not found checked out, the element's
    		// affected_object decides, through the component overload with its null check and
    		// cache clearing.
    		if(!checkedOut) {
    			checkedOut = isCheckedOut(element.getReferenceProperty("affected_object"));
    		}
		} catch (Exception e) {
			logger.error(targetComponent, e);
		}
		return checkedOut;
	}
    
    /**
     * Formats objectCheckedOut.MSG with the component as argument 0 and its type name as argument
     * 1, and shows the result as a warning on the Swing event thread.
     */
    private void displayErrorMessage(final TCComponent targetComponent) {
    	SwingUtilities.invokeLater(new Runnable(){
    		public void run() {
    			Registry registry =  Registry.getRegistry(this);
    			String errorMessage = new String();
    			String targetObjectType  = targetComponent.getType();
    			Object args[] = new Object[2];
                args[0] = targetComponent; 
                args[1] = targetObjectType;
                errorMessage = MessageFormat.format(registry.getString("objectCheckedOut.MSG"), args);
    			MessageBox.post(((new StringBuilder()).append(errorMessage).toString()).trim(),
    					registry.getString("warning.TITLE"), MessageBox.WARNING);
    		}
    	});
    }
    /**
     * Measures the button's preferred size with addIcon for each of four labels and keeps the
     * widest one. For example, widths 120, 90, 100 and 80 give the 120 size. Only width is
     * compared, so the height comes from that same widest candidate.
     */
    private void setActionButtonSize()
    {
        if(addIcon == null)
        {
            addIcon = appReg.getImageIcon("incrementalChangeUndoAdd.ICON");
        }
        if(removeIcon == null)
        {
            removeIcon = appReg.getImageIcon("incrementalChangeUndoRemove.ICON");
        }
        if(bothIcon == null)
        {
            bothIcon = appReg.getImageIcon("incrementalChangeUndoChanges.ICON");
        }
        actionButton.setIcon(addIcon);
        Dimension dimensions[] = new Dimension[4];
        actionButton.setText(appReg.getString("undo_changes"));
        dimensions[0] = actionButton.getPreferredSize();
        actionButton.setText(appReg.getString("undo_add"));
        dimensions[1] = actionButton.getPreferredSize();
        actionButton.setText(appReg.getString("undo_remove"));
        dimensions[2] = actionButton.getPreferredSize();
        actionButton.setText(appReg.getString("no_changes"));
        dimensions[3] = actionButton.getPreferredSize();
        Dimension dimension = dimensions[0];
        Dimension candidates[] = dimensions;
        int j = dimensions.length;
        for(int i = 0; i < j; i++)
        {
            Dimension candidate = candidates[i];
            if(candidate.getWidth() > dimension.getWidth())
            {
                dimension = candidate;
            }
        }
        actionButton.setPreferredSize(dimension);
    }
    
    public void setComponent(AIFComponentContext comp)
    {
        updatePanel(comp);
    }
    
    /**
     * Finds a context when none is given. In an ICMEApplication, the target contexts are used when
     * the first target is a CfgActivityLine or CfgAttachmentLine. Otherwise the first selected
     * main-panel component is used, wrapped with a null parent and an empty context, and the
     * targets remain when nothing is selected. Only when contexts are still null does the viewable
     * tree table selection, or a JTreeTable browsing table, supply them. Only the first context is
     * shown.
     */
    protected void updatePanel()
    {
        AIFComponentContext contexts[] = null;
        if(app instanceof ICMEApplication)
        {
        	contexts = app.getTargetContexts();
            String s = null;
            boolean activityOrAttachmentLine = false;
            if(contexts != null && contexts.length > 0)
            {
                // Assumes the first target is a TCComponent and compares its type name exactly.
                TCComponent component = (TCComponent)(contexts[0].getComponent());
                if(component.getType().equals("CfgActivityLine") || component.getType().equals("CfgAttachmentLine"))
                {
                    activityOrAttachmentLine = true;
                }
            }
            if(activityOrAttachmentLine)
            {
            	contexts = app.getTargetContexts();
            } else
            {
                InterfaceAIFComponent selectedComponents[] = ((ICMEApplication)app).getMainPanelSelectedComponents();
                if(selectedComponents != null && selectedComponents.length > 0)
                {
                	contexts = new AIFComponentContext[1];
                	contexts[0] = new AIFComponentContext(null, selectedComponents[0], "");
                }
            }
        }
        if(contexts == null)
        {
            AbstractViewableTreeTable viewableTreeTable = app.getAbstractViewableTreeTable();
            if(viewableTreeTable != null)
            {
            	contexts = viewableTreeTable.getSelectedContextObjects();
            } else
            {
                JTable browsingTable = null;
                browsingTable = app.getBrowsingTable();
                if(browsingTable instanceof JTreeTable)
                {
                	contexts = ((JTreeTable)browsingTable).getSelectedContextObjects();
                }
            }
        }
        if(contexts != null && contexts.length > 0)
        {
            updatePanel(contexts[0]);
        }
    }

    /**
     * A null context is ignored. updateComponent runs first so the root fields are already set
     * when the update operation is queued.
     */
    protected void updatePanel(AIFComponentContext comp)
    {
        if(comp == null)
          return;
        updateComponent(comp);
        updatePanelSynchronized(comp);
    }
    
    
    /**
     * underlyingComp becomes null when it cannot be read, so the next isComponentChanged call
     * counts any non-null underlying object as a change.
     */
    private void updateComponent(AIFComponentContext context)
    {
        rootComponent = (TCComponent)context.getComponent();
        rootComponentContext = context;
        try
        {
            underlyingComp = rootComponent.getUnderlyingComponent();
        }
        catch(TCException exception)
        {
            logger.error(exception.getClass().getName(), exception);
            underlyingComp = null;
        }
    }
    
    
    /**
     * Uses reference identity. It reports a change when the component object differs, or when it
     * is the same object but its underlying component differs. A failure to read the underlying
     * component is logged and counts as unchanged.
     */
    private boolean isComponentChanged(AIFComponentContext context)
    {
        if(rootComponent != context.getComponent())
        {
            return true;
        }
        try
        {
            if(underlyingComp != ((TCComponent)context.getComponent()).getUnderlyingComponent())
            {
                return true;
            }
        }
        catch(TCException exception)
        {
            logger.error(exception.getClass().getName(), exception);
        }
        return false;
    }
       
    /**
     * Synchronized on the panel. The queued operation takes the revision rule from the main panel
     * BOM window when there is one, creates the attachment window on first use, and builds a top
     * line for the attachment subject. A null subject or a kernel error closes the window and
     * clears both attachment fields.
     */
    private synchronized void updatePanelSynchronized(final AIFComponentContext context)
    {
        if(app == null){
        	return;        
        }        
        session.queueOperation(new AbstractAIFOperation()
        {
        	
        	public void executeOperation()
        	{
        		try
        		{
        			TCComponentRevisionRule revisionRule = null;
        			if (mainPanelBomWindow != null) {
						revisionRule = (TCComponentRevisionRule)mainPanelBomWindow.getReferenceProperty("revision_rule");
        			}
        			TCComponent component = null;
        			TCComponentCfgAttachmentWindowType windowType;
        			
        			if (attachmentWindow == null) {
						windowType = (TCComponentCfgAttachmentWindowType)app.getSession().getTypeComponent("CfgAttachmentWindow");
						attachmentWindow = windowType.createAttachmentWindow(revisionRule,mainPanelBomWindow);
					}
					component = getSubjectComponentForAttachments(context);
					  
					if (component != null) {						 
						attachmentRootComponent = (TCComponentCfgAttachmentLine)attachmentWindow.createTopLine(component);
					}else{
						clearAttachmentData();
					}

        		}catch(TCException exception){
        			clearAttachmentData();
        			logger.error("Exception", exception);
        			
        		}
        	}
        }
        );
        // These steps run right after queueing and do not wait for the queued operation to finish.
        topTableTreeModel.updateRootComponentContext(context);
        Registry registry =  Registry.getRegistry(this);
        String componentName = context.getComponent().toString();
        String titleText = MessageFormat.format(registry.getString("IC.Title"), componentName);
        compLabel.setText(titleText);
        topTableTree.repaint();
        topTableTree.revalidate();
        // When the stored root differs from this context's component, the update is repeated once
        // with the stored root context; after updatePanel(comp) the two are the same object, so
        // this does not repeat.
        if(rootComponent != context.getComponent())
        {
            updatePanelSynchronized(rootComponentContext);
        }
    }

    /**
     * Errors from closing the window are ignored; both fields are cleared in every case, so the
     * next update creates a new window.
     */
    private void clearAttachmentData()
    {
        try
        {
            if(attachmentWindow != null)
            {
                attachmentWindow.closeWindow();
            }
        }
        catch(TCException exception)
        {
        }
        attachmentWindow = null;
        attachmentRootComponent = null;
    }

    /**
     * Ignored while hidden. A null context makes updatePanel work out the context from the
     * application; otherwise the panel updates only when isComponentChanged reports a change.
     */
    public void processMainPanelRootChange(AIFComponentContext comp)
    {
        if(isShown)
            if(comp != null)
            {
                if(isComponentChanged(comp))
                    updatePanel(comp);
            } else
            {
                updatePanel();
            }
    }

    /**
     * Unlike root changes, this is not gated by isShown; an empty or null selection falls back to
     * the context that updatePanel works out.
     */
    public void processMainPanelSelectionChange(AIFComponentContext contexts[])
    {
        if(contexts != null && contexts.length > 0)
        {
            if(isComponentChanged(contexts[0]))
                updatePanel(contexts[0]);
        } else
        {
            updatePanel();
        }
    }

    /**
     * When the panel becomes visible, a first context that is a CfgActivityLine is not used
     * directly; the context is worked out again by updatePanel instead.
     */
    public void updateOnVisibilityChange(AIFComponentContext comp, AIFComponentContext contexts[], boolean shown)
    {
        isShown = shown;
        if(isShown)
        {
            if(contexts != null && contexts.length > 0 && !(contexts[0].getComponent() instanceof TCComponentCfgActivityLine))
            {
                if(isComponentChanged(contexts[0]))
                    updatePanel(contexts[0]);
            } else
            {
                updatePanel();
            }
        }
    }

    public void setShown(boolean shown)
    {
        isShown = shown;
        if(isShown)
            updatePanel();
    }

    /**
     * Removes both listener registrations made during construction and closes the attachment
     * window; a kernel error is logged, and super.closePanel runs in every case.
     */
    public void closePanel()
    {
        try
        {
            session.removeAIFComponentEventListener(this);
            this.app.getSession().removeAIFComponentEventListener(this.topTableTree);

            if(attachmentWindow != null)
            {
                attachmentWindow.closeWindow();
            }
        }
        catch(TCException exception)
        {
            logger.error(exception.getClass().getName(), exception);
        }
        super.closePanel();
    }

    /**
     * A BOM line maps to its item revision, an item revision to itself and an item to its latest
     * revision. Any other component, or a kernel error, gives null.
     */
    public InterfaceAIFComponent getSubjectComponent(AIFComponentContext context)
    {
        try
        {
            InterfaceAIFComponent component = context.getComponent();
            if(component instanceof TCComponentBOMLine)
            {
                return ((TCComponentBOMLine)context.getComponent()).getItemRevision();
            }
            if(component instanceof TCComponentItemRevision)
            {
                return component;
            }
            if(component instanceof TCComponentItem)
            {
                return ((TCComponentItem)component).getLatestItemRevision();
            }
            return null;
        }
        catch(TCException exception)
        {
            logger.error("Exception in getting subject component", exception);
        }
        return null;
    }

    /**
     * A BOM line that is not an AppGroupBOP line gives its underlying GDE if it has one, and
     * otherwise the line itself. An AppGroupBOP line skips that branch and is judged by the later
     * checks. Item revisions and GDEs are returned as they are, items give their latest revision,
     * appearance lines give their me_apprl_bom_line relation, and appearance group and attachment
     * lines give their underlying component. Anything else, or a kernel error, gives null.
     */
    private TCComponent getSubjectComponentForAttachments(AIFComponentContext context)
    {
        try
        {
            InterfaceAIFComponent comp = context.getComponent();
            if(!(comp instanceof TCComponentAppGroupBOPLine) && comp instanceof TCComponentBOMLine)
            {
                TCComponent tccomp = ((TCComponent)comp).getUnderlyingComponent();
                if(tccomp instanceof TCComponentGDE)
                {                        	
                	return tccomp;
                }             
                else{
                	return (TCComponentBOMLine)context.getComponent();
                }
            }
            if((comp instanceof TCComponentItemRevision) || (comp instanceof TCComponentGDE))
            {
                return (TCComponent)comp;
            }
            if(comp instanceof TCComponentItem)
            {
                return ((TCComponentItem)comp).getLatestItemRevision();
            }
            if(comp instanceof TCComponentMEAppearanceLine)
            {
                return ((TCComponentMEAppearanceLine)comp).getRelatedComponent("me_apprl_bom_line");
            }
            if(comp instanceof TCComponentMEAppearanceGroupLine)
            {
                return ((TCComponent)comp).getUnderlyingComponent();
            }
            if(comp instanceof TCComponentCfgAttachmentLine)
            {
                return ((TCComponentCfgAttachmentLine)comp).getUnderlyingComponent();
            }else{
            	return null;
            }
            
        }
        catch(TCException e)
        {
            logger.error("Exception in getting subject component", e);
        }
        return null;
    }

    /**
     * Does nothing while hidden. The first event in the batch that matches the root updates the
     * panel and returns, so the remaining events of that batch are not examined. For example, a
     * property change event on the root followed by an incremental change event triggers one
     * updatePanel call.
     */
    public void processComponentEvents(AIFComponentEvent events[])
    {
        if(!isShown)
        {
            return;
        }
        AIFComponentEvent allEvents[] = events;
        int j = events.length;
        for(int i = 0; i < j; i++)
        {
            AIFComponentEvent event = allEvents[i];
            if(event instanceof AIFComponentIncrementalChangeEvent)
            {
                TCComponent component = (TCComponent)event.getComponent();
                TCComponent parentComponent = (TCComponent)((AIFComponentIncrementalChangeEvent)event).getParentComponent();
                // A change under a CfgBlAttachmentLine matches when an attachment-line root is the
                // event component or its parent, or when the parent's underlying component is the
                // same object as the BOM line root's item revision.
                if(parentComponent instanceof TCComponentCfgBlAttachmentLine)
                {
                    try
                    {
                        boolean rootMatches = false;
                        if(rootComponent instanceof TCComponentCfgAttachmentLine)
                        {
                            rootMatches = component == rootComponent || parentComponent == rootComponent;
                        } else
                            if(rootComponent instanceof TCComponentBOMLine)
                            {
                                rootMatches = parentComponent.getUnderlyingComponent() == ((TCComponentBOMLine)rootComponent).getItemRevision();
                            }
                        if(rootMatches)
                        {
                            updatePanel();
                            return;
                        }
                    }
                    catch(TCException exception) { }
                }
                if(component == rootComponent)
                {
                    // The new context takes the event's parent and an empty context string in
                    // place of the stored context.
                    updatePanel(new AIFComponentContext(parentComponent, component, ""));
                    return;
                }
                continue;
            }
            // A revision rule change or a property change on the root object itself recomputes the
            // context through updatePanel.
            if((event instanceof BOMEvent.BOMRevisionRuleChangeEvent) || (event instanceof AIFComponentPropertyChangeEvent))
            {
                TCComponent eventComponent = (TCComponent)event.getComponent();
                if(eventComponent == rootComponent)
                {
                        updatePanel();
                    return;
                }
            }
        }

    }

    /**
     * Each table built for the tree is an ICSwingTable bound to the top model, and the model is
     * told of it through tableCreated.
     */
    public JTable createTable(TableModel model)
    {
        ICSwingTable table = new ICSwingTable(model, topTableTreeModel);
        topTableTreeModel.tableCreated(table, model);
        return table;
    }

    public AIFComponentContext getRootComponentContext()
    {
        return rootComponentContext;
    }

    public AbstractBOMLineViewerApplication getApp()
    {
        return app;
    }

    /**
     * Acts only when exactly one change is selected. It opens the dialog on that change's
     * incr_change_rev revision, then refreshes the revision and the tree model; a kernel error is
     * posted to the user.
     */
    public void showSelectedIcInfo()
    {
        TCComponentIncrementalChangeElement selectedIces[] = topTableTree.getSelectedIces();
        if(selectedIces.length == 1)
        {
            try
            {
                TCComponent changeRevision = selectedIces[0].getReferenceProperty("incr_change_rev");
                ViewEditChangeDialog viewEditChangeDialog = new ViewEditChangeDialog(app.getDesktop(), changeRevision);
                viewEditChangeDialog.run();
                viewEditChangeDialog.requestFocus();
                changeRevision.refresh();
                topTableTreeModel.refresh();
            }
            catch(TCException exception)
            {
                MessageBox.post(exception);
            }
        }
    }

    public void refreshTableTree()
    {
        topTableTreeModel.refreshAll();
        topTableTree.validate();
    }

    public TCComponentCfgAttachmentLine getAttachmentRootComponent()
    {
        return attachmentRootComponent;
    }
    
    /**
     * Asks command suppression using the full name of the session group and the role name; any
     * exception counts as not suppressed, so the action stays visible.
     */
    public boolean isActionSuppressed(String actionId)
    {
        try
        {
            String group = session.getGroup().getFullName();
            String role = session.getRole().getProperty("role_name");
            return CSCommandsTree.isActionSuppressed(session, theApp.getApplicationId(), group, role, actionId);
        }
        catch (Exception e)
        {
        }
        return false;
    }

}
