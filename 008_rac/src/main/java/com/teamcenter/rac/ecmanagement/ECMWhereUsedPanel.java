/*
 * Shows a where-used graph for a Teamcenter item revision and lets the user expand it by clicking.
 * setTheGraphPanel stores the revision rule and depth and builds the root node. Each node reports
 * mouse clicks to this panel. A short-lived thread decides whether the clicks were single or
 * double. A double click queues a where-used search, or collapses a node that is already expanded.
 * A single click queues an operation that records the selected nodes. Node selection events go out
 * to registered listeners, including a helper that republishes them as an Eclipse selection.
 * Session work runs on the application's session, or on the given TCSession when there is no
 * application.
 */
package com.teamcenter.rac.ecmanagement;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aifrcp.SwingRCPSelectionHelper;
import com.teamcenter.rac.common.referencers.ReferencerUINode;
import com.teamcenter.rac.common.referencers.SelectReferencerNodeEvent;
import com.teamcenter.rac.common.referencers.SelectReferencerNodeListener;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.GraphPanel;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;

public class ECMWhereUsedPanel extends GraphPanel implements MouseListener, ISelectionProvider
{
    /**
     * Current root node; replaced by setTheGraphPanel and by OpenSessionOperation, and queried for
     * the selected nodes by getSelected and getTargetContexts.
     */
    private ReferencerUINode rootGraphPanel;
    /**
     * Written only by ComponentSelectionSessionOperation and returned by getContextsGraphPanel, so
     * it stays null until a single click has been processed.
     */
    private List graphContexts;
    AIFComponentContext Inpcomps[];
    private Registry registry;
    /**
     * Guarded by the panel's monitor; non-null while a click is still inside its waiting window.
     */
    private MouseClickedThread mouseThread;
    public static final short WHERE_USED_ALL = 0;
    public static final short WHERE_USED_PRECISE = 1;
    public static final short WHERE_USED_CONFIGURED = 2;
    private int functionMode;
    /**
     * depth is compared with ONE_LEVEL and ALL_LEVELS; any other depth value selects the top-level
     * search.
     */
    private static int ONE_LEVEL = 0;
    private static int ALL_LEVELS = 1;
    /**
     * -1 until setTheGraphPanel runs; passed with revRule_Obj to every whereUsed call.
     */
    private short type_OfRevisionRule;
    private TCComponent revRule_Obj;
    private int depth;
    private AbstractAIFUIApplication theApp;
    /**
     * A set, so registering the same listener twice delivers each event to it only once.
     */
    protected Set<SelectReferencerNodeListener> listeners;
    private TCSession Sess;
    private IC_SelectionHelper m_selectionHelper;
    
    /**
     * The session and node arguments are not stored; only the operation name reaches the
     * superclass.
     */
    private class ComponentSelectionSessionOperation extends AbstractAIFOperation {
        
        public ComponentSelectionSessionOperation(AbstractAIFSession pSession, String operationName, ReferencerUINode Order)
        {
        	super(operationName);
        }

        public void executeOperation()
        {
        	ECMWhereUsedPanel.this.validate();
        	ECMWhereUsedPanel.this.repaint();
            try {
            	// If reading the selection fails, graphContexts keeps its previous value.
            	ECMWhereUsedPanel.this.graphContexts = rootGraphPanel.getSelectedNodes();
            } catch(Exception exception) { }
            getSession().setStatus(null);
        }
    }

    // Waits briefly after the first click so that a double click can be told apart from a single click
    private class MouseClickedThread extends Thread {
    	private ReferencerUINode n;
    	/**
    	 * Volatile because the event thread writes it through setClickCount while this thread
    	 * reads it after sleeping.
    	 */
    	private volatile int clickCount = 0;

    	public MouseClickedThread(ReferencerUINode n) {
    		super();
    		this.n = n;
    	}

    	public void run() {
    		if (n == null) {
    			return;
    		}

    		clickCount = 1;
    		try {
    			// A click that arrives within 300 ms calls setClickCount with that event's count,
    			// for example 2, so the read below sees a count above 1 and treats it as a double
    			// click.
    			Thread.sleep(300);
    			int count;
    			// Reading the count and clearing mouseThread under the same lock that mouseClicked
    			// uses means that any later click starts a new thread rather than updating this
    			// one.
    			synchronized (ECMWhereUsedPanel.this) {
    				count = clickCount;
    				if (mouseThread == this) mouseThread = null;
    			}
	    		if (count > 1) {
	    			ECMWhereUsedPanel.this.doubleClick(n);
	    		} else {
	    			ECMWhereUsedPanel.this.singleClick(n);

	    		}
    		} catch (InterruptedException ie) {
    		}
    		
    		// This also runs after an interruption; the identity check keeps a newer click thread
    		// from being cleared.
    		synchronized (ECMWhereUsedPanel.this) {
    			if (mouseThread == this) mouseThread = null;
    		}

    	}

    	public void setClickCount(int i) {
    		clickCount = i;
    		
    	}

	}
    
    public ECMWhereUsedPanel(ReferencerUINode refUINodeRoot, AIFComponentContext comps[], AbstractAIFUIApplication aifuiapplication, TCSession tcsess)
    {
    	type_OfRevisionRule = -1;
    	// Registering the selection helper here lets every node selection reach Eclipse selection
    	// listeners.
    	listeners = new HashSet();
    	m_selectionHelper = new IC_SelectionHelper();
        rootGraphPanel = refUINodeRoot;
        Inpcomps = comps;
        theApp = aifuiapplication;
        Sess = tcsess;
        registry = Registry.getRegistry(this);
        setMinimumSize(new Dimension(0, 0));
        addSelectReferencerNodeListener(m_selectionHelper);
    }
    
    public void mouseClicked(MouseEvent method) {
    	
    	// Every addMouseListener(this) call in this class is made on a ReferencerUINode, so the
    	// source can be cast.
    	ReferencerUINode n = (ReferencerUINode) method.getSource();
    	// The first click starts the timer thread; further clicks only pass on their click count
    	// to the waiting thread.
    	synchronized (this) {
    		if (mouseThread == null) {
    			mouseThread = new MouseClickedThread(n);
    			mouseThread.start();
    		} else {
    			mouseThread.setClickCount(method.getClickCount());
    		}
    	}

    	// Selection changes at once, before the timer thread decides between a single and a double
    	// click. A plain click leaves n selected, and a Ctrl-click toggles n.
    	if(!method.isControlDown()) {
    		n.clearSelection();
    		n.setSelect(true);
            repaint();
    	} else {
    		n.setSelect(!n.isSelected());
            repaint();
    	}
    	fireSelectReferencerNode(new SelectReferencerNodeEvent(n));
    }

    public void mousePressed(MouseEvent mouseevent)
    {
    }

    public void mouseReleased(MouseEvent mouseevent)
    {
    }

    public void mouseExited(MouseEvent mouseevent)
    {
    }

    public void mouseEntered(MouseEvent mouseevent)
    {
    }
    
    public synchronized void addSelectReferencerNodeListener(SelectReferencerNodeListener listener)
    {
        listeners.add(listener);
    }

    public synchronized void removeSelectReferencerNodeListener(SelectReferencerNodeListener listener)
    {
        listeners.remove(listener);
    }
    
    private void fireSelectReferencerNode(SelectReferencerNodeEvent event)
    {
        // Iterates over a copy, so a listener may add or remove listeners during dispatch without
        // breaking the loop.
        for(Iterator iterator = (new ArrayList(listeners)).iterator(); iterator.hasNext(); ) {
          SelectReferencerNodeListener listener = (SelectReferencerNodeListener)iterator.next();
          listener.processSelectReferencerNode(event);
        }
    }
    
    public AIFComponentContext[] getTargetContexts()
    {
    	// The variable is always null at this check, so selected nodes are converted on every
    	// call; with nothing selected the method returns null.
    	AIFComponentContext aAIFComponentContext[] = (AIFComponentContext[])null;
        if(aAIFComponentContext == null){
            List aListOfComponents;
            aListOfComponents = rootGraphPanel.getSelectedNodes();
            if(aListOfComponents != null && aListOfComponents.size() > 0){
                aAIFComponentContext = new AIFComponentContext[aListOfComponents.size()];
                for(int j = 0; j < aListOfComponents.size(); j++){
                    com.teamcenter.rac.common.referencers.ReferencerUINode aReferencerComponentNode = (com.teamcenter.rac.common.referencers.ReferencerUINode)aListOfComponents.get(j);
                    TCComponent aTCComponent = aReferencerComponentNode.getTCComponent();
                    // Each context wraps only the node's component; its other two arguments are
                    // null.
                    AIFComponentContext context = new AIFComponentContext(null,aTCComponent,null);
                    aAIFComponentContext[j] = context;
                }
                return aAIFComponentContext;
            }
        }
        return aAIFComponentContext;
    }
    
    
    /**
     * Stores the rule and depth that later where-used searches use, then roots the graph at the
     * first input component only. A BOM line is swapped for its item revision. If that lookup
     * fails, the root is cleared. A component that is not a revision clears the root and shows a
     * modal warning.
     */
    public void setTheGraphPanel(short revisionRuleType, TCComponent revGObj, int whereUsedDepth)
    {
        TCComponent aTCComponent = null;

        TCComponentItemRevision itemRevision = null;

        type_OfRevisionRule = revisionRuleType;
        revRule_Obj = revGObj;
        depth = whereUsedDepth;
        if(Inpcomps != null) {
            if(Inpcomps.length > 0){
                aTCComponent = (TCComponent)Inpcomps[0].getComponent();
                if(aTCComponent instanceof TCComponentBOMLine) {
                    try {
                    	itemRevision = ((TCComponentBOMLine)aTCComponent).getItemRevision();
                    } catch(TCException tcexception) { }
                    aTCComponent = itemRevision;
                }
                if(aTCComponent == null){
                    setRoot(null);
                    return;
                }
                if(aTCComponent instanceof TCComponentItemRevision){
				    rootGraphPanel = new ReferencerUINode(aTCComponent);
				    setRoot(rootGraphPanel);
				    rootGraphPanel.addMouseListener(this);
		            // The first expansion of the new root is queued at once, so the graph fills
		            // without a click.
		            startWhereUsedOperation(rootGraphPanel);
                } else {
                    setRoot(null);
                    MessageBox messagebox2 = new MessageBox(registry.getString("TCComponent.WARNING"), registry.getString("info.TITLE"), 2);
                    messagebox2.setModal(true);
                    messagebox2.setVisible(true);
                    return;
                }
            }else{
                setRoot(null);
            }
        }else{
            setRoot(null);
        }
    }
    
    /**
     * A node that already has children is collapsed; a leaf is expanded by queuing a where-used
     * search.
     */
    private void doubleClick(ReferencerUINode n) {
        if(n.isParent()) {
        	n.removeLimb();
        	updateDisplay();
        } else {
        	startWhereUsedOperation(n);
        }
    }
    
    private void performWhereUsed(ReferencerUINode n, AbstractAIFOperation pOperation)
    {
    	Registry reg = Registry.getRegistry(this);
        if(n == null) {
            MessageBox.post(reg.getString("targetNull.MESSAGE"), reg.getString("targetNull.TITLE"), MessageBox.WARNING);
        } else {
			try {
				if(!n.getTCComponent().isTypeOf(new String[] {
				    "ItemRevision"
				}))
				{
					MessageBox.post(reg.getString("invalidOperation.MESSAGE"), reg.getString("invalidOperation.TITLE"), MessageBox.WARNING);
				} else {
					// Dispatch on depth: 0 adds direct users, 1 walks all levels, and any other
					// value keeps only the topmost users.
					if(depth == ONE_LEVEL)
						whereUsedOneLevel(n, pOperation);
					else
					if(depth == ALL_LEVELS)
						whereUsedAllLevels((TCComponentItemRevision)n.getTCComponent(), new ArrayList(), n, pOperation);
					else
						whereUsedTopLevel((TCComponentItemRevision)n.getTCComponent(), new ArrayList(), n, pOperation);
					// A null child after the search means nothing was attached below n, so the
					// user is told no users were found.
					if(n.child == null) {
					    MessageBox.post(reg.getString("noUsedObjectsFound.MESSAGE"), reg.getString("noObjectsFound.TITLE"), MessageBox.WARNING);
				    }
				}
			} catch(Exception msg2){
				// Any exception from the search, such as a failed cast of a result to
				// TCComponentItemRevision, is shown as a warning instead of ending the operation.
				MessageBox.post(msg2.toString(), reg.getString("invalidOperation.TITLE"), MessageBox.WARNING);
			}
        }
    }

    private void whereUsedOneLevel(ReferencerUINode n, AbstractAIFOperation pOperation_1)
        throws Exception
    {
    	TCComponentItemRevision revision = null;
    	revision = (TCComponentItemRevision)n.getTCComponent();
        TCComponent aTCComponent[] = (TCComponent[])null;
        aTCComponent = revision.whereUsed(type_OfRevisionRule, revRule_Obj);
        if(aTCComponent == null) return; 
        // Each referencing object becomes a child of n. After an abort, or when no operation is
        // passed, the loop runs on but adds no nodes.
        for(int i = 0; i < aTCComponent.length; i++) {
        	if(pOperation_1 != null && !pOperation_1.isAbortRequested()) {
        		ReferencerUINode node = new ReferencerUINode(aTCComponent[i]);
        		node.addMouseListener(this);
        		node.insertNode(n);
        	}
        }
    }
    
    /**
     * foundList is shared across the whole recursion and is matched by reference. For example,
     * when A is used in B and C, and both are used in D, D is expanded under B but appears
     * unexpanded under C.
     */
    private void whereUsedAllLevels(TCComponentItemRevision revision, List foundList, ReferencerUINode n, AbstractAIFOperation pOperation_2)
        throws Exception
    {
    	if(pOperation_2 != null && pOperation_2.isAbortRequested())
    		return;
        TCComponentItemRevision revision1 = null;
        TCComponent aTCComponent[] = (TCComponent[])null;
        aTCComponent = revision.whereUsed(type_OfRevisionRule, revRule_Obj);
        // functionMode is stamped on every node this walk visits.
        n.setType(functionMode);
        boolean canAddIfNotFound = false;
        if(aTCComponent == null)
            aTCComponent = new TCComponent[0];
        for(int i = 0; i < aTCComponent.length; i++) {
        	canAddIfNotFound = false;
            revision1 = (TCComponentItemRevision)aTCComponent[i];
            for(int j = 0; j < foundList.size() && !canAddIfNotFound; j++)
                if(revision1 == (TCComponentItemRevision)foundList.get(j))
                    canAddIfNotFound = true;

            if(pOperation_2 != null && !pOperation_2.isAbortRequested()) {
                ReferencerUINode node = new ReferencerUINode(revision1);
                node.addMouseListener(this);
                node.insertNode(n);
                // Revisions already visited are shown but not expanded again
                if(!canAddIfNotFound) {
                    foundList.add(revision1);
                    whereUsedAllLevels(revision1, foundList, node, pOperation_2);
                }
            }
        }
    }
    
    // Only the topmost referencing revisions are attached directly below refNode
    private void whereUsedTopLevel(TCComponentItemRevision revision, List itemRevList, ReferencerUINode refNode, AbstractAIFOperation pOperation) throws Exception
    {
    	if(pOperation != null && pOperation.isAbortRequested()) return;
        // A revision with no users is a top; the shared list stops a parent reached by several
        // paths from being walked twice.
        TCComponent aTCComponent[] = revision.whereUsed(type_OfRevisionRule, revRule_Obj);
        if(aTCComponent == null)
            aTCComponent = new TCComponent[0];
        boolean alreadyWalked = false;
        for(int i = 0; i < aTCComponent.length; i++) {
            alreadyWalked = false;
            TCComponentItemRevision parentRevision = (TCComponentItemRevision)aTCComponent[i];
            for(int j = 0; j < itemRevList.size() && !alreadyWalked; j++)
                if(parentRevision == (TCComponentItemRevision)itemRevList.get(j))
                    alreadyWalked = true;
            // For example, when R is used in P1 and P2, and both are used in T, T is reached
            // through P1 first, so it gets a node only once.
            if(!alreadyWalked) {
                itemRevList.add(parentRevision);
                if(pOperation != null && !pOperation.isAbortRequested())
                    whereUsedTopLevel(parentRevision, itemRevList, refNode, pOperation);
            }
        }

        // Only tops get nodes, all placed straight under refNode. The starting revision is
        // excluded by a reference comparison, so a revision with no users gives no children.
        if(aTCComponent.length == 0 && revision != refNode.getTCComponent()) {
            ReferencerUINode node = new ReferencerUINode(revision);
            node.addMouseListener(this);
            node.insertNode(refNode);
        }
    }
    
    /**
     * The node's text is added to the operation name so the status shows what is being searched;
     * failures while queuing are ignored.
     */
    private void startWhereUsedOperation(ReferencerUINode Order)
    {
    	Registry rb = Registry.getRegistry(this);
        AbstractAIFSession sess;
        try {
        	if(theApp != null){
        		sess = theApp.getSession();
        	} else {
        		sess = Sess;
        	}
        	sess.queueOperation(new WhereUsedSessionOperation(sess, rb.getString("performWhereUsed") + " " + Order.getText(), Order));
        } catch(Exception e) { }
    }

    /**
     * Passes itself to performWhereUsed so the search loops can check isAbortRequested.
     */
    private class WhereUsedSessionOperation extends AbstractAIFOperation{
    	ReferencerUINode parent = null;
    	private AbstractAIFSession sess = null;
    	
        public WhereUsedSessionOperation(AbstractAIFSession pSession, String operationName, ReferencerUINode Order)
        {
        	super(operationName);
        	sess = pSession;
            parent = Order;
        }

        public void executeOperation()
        {
        	Registry reg = Registry.getRegistry(this);
            performWhereUsed(parent, this);
            // The display is refreshed whether or not the search was aborted; only the status
            // message differs.
            updateDisplay();
            if(isAbortRequested()){
            	sess.setStatus(reg.getString("operationAborted.MESSAGE"));
            } else sess.setStatus(null);    
        }
    }
    
    private void singleClick(ReferencerUINode n) {
    	startComponentSelectionOperation(n);
    }
    
    /**
     * Unlike the other queuing methods, this one has no try block, so a failure here reaches the
     * click thread.
     */
    private void startComponentSelectionOperation(ReferencerUINode Order)
    {
    	Registry rb = Registry.getRegistry(this);
        AbstractAIFSession sess;
        if(theApp !=null){
        	sess = theApp.getSession();
        } else {
        	sess = Sess;
        }
        sess.queueOperation(new ComponentSelectionSessionOperation(sess, rb.getString("loadingProperties") + " " + Order.getText(), Order));
    }

    /**
     * Opening a component replaces the whole graph with a single new root node for it.
     */
    public void setComponent(TCComponent objToOpen)
    {
        startOpenOperation(objToOpen);
    }
    
    public void startOpenOperation(TCComponent objToOpen)
    {
        Registry rb = Registry.getRegistry(this);
        AbstractAIFSession sess;
        try
        {
            if(theApp !=null){
            	sess = theApp.getSession();
            } else {
            	sess = Sess;
            }
            sess.queueOperation(new OpenSessionOperation(sess, rb.getString("opening"), objToOpen));
        }
        catch(Exception exception){ }
    }

    private class OpenSessionOperation extends AbstractAIFOperation
    {
    	private TCComponent comp;

        public OpenSessionOperation(AbstractAIFSession pSession, String operationName, TCComponent objToOpen)
        {
        	super(operationName);
            comp = objToOpen;
        }

        public void executeOperation()
        {
        	Registry reg = Registry.getRegistry(this);
        	// A BOM line becomes its item revision, or its item when it has no revision. If either
        	// lookup throws, the BOM line itself is kept.
        	if(comp instanceof TCComponentBOMLine) {
        		try {
        			TCComponentItemRevision itemRevision = ((TCComponentBOMLine) comp).getItemRevision();
        			if (itemRevision == null) {
        				TCComponentItem item = ((TCComponentBOMLine) comp).getItem();
        				if (item != null) comp = item;
        			} else {
        				comp = itemRevision;
        			}
        		} catch(Exception exception1) { }
        	}
            // A null component still produces a root node, but no opening message is shown.
            if(comp !=null) getSession().setStatus(reg.getString("opening") + " " + comp.toString() + "...");
            ReferencerUINode grph = new ReferencerUINode(comp);
            grph.addMouseListener(ECMWhereUsedPanel.this);
            rootGraphPanel = grph;
            setRoot(grph);
            getSession().setStatus(null);
        }

    }

    public ReferencerUINode getRootGraphPanel()
    {
        return rootGraphPanel;
    }

    public List getContextsGraphPanel()
    {
        return graphContexts;
    }

    /**
     * Turns node selection events into Eclipse selection change notifications through
     * processSelection.
     */
    private final class IC_SelectionHelper extends SwingRCPSelectionHelper implements SelectReferencerNodeListener
    {
    	public IC_SelectionHelper()
        {
            super(ECMWhereUsedPanel.this);
        }

        public void processSelectReferencerNode(SelectReferencerNodeEvent e)
        {
            processSelection(ECMWhereUsedPanel.this);
        }
    }

    /**
     * Built from the selected nodes of the current root, the same source that getSelected uses.
     */
    public ISelection getSelection() {
        JComponent mySelection[] = getSelected();
        return SwingRCPSelectionHelper.createSelection(mySelection);
    }

    public void addSelectionChangedListener(ISelectionChangedListener listener) {
        m_selectionHelper.addSelectionChangedListener(listener);
    }

    public void setSelection(ISelection selection) {
    }

    public JComponent[] getSelected() {
        java.util.List list = rootGraphPanel.getSelectedNodes();
        return (JComponent[])list.toArray(new JComponent[list.size()]);
    }

	public void removeSelectionChangedListener(
			ISelectionChangedListener listener) {
        m_selectionHelper.removeSelectionChangedListener(listener);
	}
	
}
