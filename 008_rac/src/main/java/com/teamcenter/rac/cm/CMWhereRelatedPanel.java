/*
 * Shows a graph of referencer nodes rooted at one component and grows it on demand with that
 * component's primary or secondary related objects. Clicks on nodes go to a short-lived thread
 * that waits 300 ms to tell a single click from a double click. A single click queues an operation
 * that records the root's selected nodes. A double click either collapses an expanded node or
 * queues a query that adds child nodes. Node selection changes go to local
 * SelectReferencerNodeListeners, and through an inner helper to Eclipse selection listeners.
 * setTheGraphPanel or setComponent must set a root before getSelected or getTargetContexts run,
 * because both read the root's selected nodes.
 */
package com.teamcenter.rac.cm;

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

public class CMWhereRelatedPanel extends GraphPanel implements MouseListener, ISelectionProvider{

    /**
     * Stores the initial root, the selected contexts used later by setTheGraphPanel, and both
     * session sources. Operations use the application's session when an application is given, and
     * otherwise fall back to the TCSession passed here.
     */
    public CMWhereRelatedPanel(ReferencerUINode theGraphPanel, AIFComponentContext[] selectedNodes2, AbstractAIFUIApplication app, TCSession session)
    {
        rootGraphPanel = theGraphPanel;
        selectedNodes = selectedNodes2;
        theApp = app;

        Sess = session;
        registry = Registry.getRegistry(this);
        // A zero minimum size lets enclosing layouts shrink this panel as far as they need.
        setMinimumSize(new Dimension(0,0));

        // Registered here so that every node selection fired by mouseClicked also reaches the
        // Eclipse selection listeners.
        addSelectReferencerNodeListener(m_selectionHelper);

    }

    public void mouseClicked(MouseEvent e)
    {
        // Only nodes that had this panel added as their mouse listener send events here: the root
        // made in setTheGraphPanel or OpenSessionOperation, and children made in
        // performWhereRelated.
        ReferencerUINode n = (ReferencerUINode)e.getSource();

        /** If mouseThread is null, then this is a new single/double click event
        don't wait for the system to catch up since it could mean a very expensive
        query operation is about to be started. Instead, create a mouseThread to 'sleep'
        while waiting to see if another click is clicked. **/
        if(mouseThread == null){
            // Example: the first click starts a thread that sleeps 300 ms. A second click inside
            // that window arrives with getClickCount() of 2 and updates the running thread, so
            // doubleClick runs when the sleep ends instead of singleClick.
            mouseThread = new MouseClickedThread(n);
            mouseThread.start();
        }
        else
        /** Otherwise, if a thread was already running, update the click count */
        mouseThread.setClickCount(e.getClickCount());

        // A plain click calls clearSelection before selecting the node. A Ctrl click only flips
        // this node's state, so it can add the node to an existing selection or remove it.
        if(!e.isControlDown()){
            n.clearSelection();
            n.setSelect(true);
            repaint();
        }
        else{
            n.setSelect(!n.isSelected());
            repaint();
        }
        // Fired after the selection state changes, so listeners read the new state.
        fireSelectReferencerNode(new SelectReferencerNodeEvent(n));
    }

    /** Nothing to do for mousePressed */
    public void mousePressed(MouseEvent e){}
    /** Nothing to do for mouseReleased */
    public void mouseReleased(MouseEvent e){}
    public void mouseEntered(MouseEvent e){}
    public void mouseExited(MouseEvent e){}

    /**
     * Listeners are kept in a HashSet, so adding the same listener twice has no effect.
     */
    public synchronized void addSelectReferencerNodeListener(SelectReferencerNodeListener l) {
        listeners.add(l);
    }

    public synchronized void removeSelectReferencerNodeListener(SelectReferencerNodeListener l) {
        listeners.remove(l);
    }

    private void fireSelectReferencerNode(SelectReferencerNodeEvent e) {
        // Dispatch runs over a copy, so a listener may add or remove listeners during the callback
        // without breaking the iteration.
        Iterator iterator = (new ArrayList(listeners)).iterator();
        while(iterator.hasNext()) {
            SelectReferencerNodeListener l = (SelectReferencerNodeListener) iterator.next();
            l.processSelectReferencerNode(e);
        }
    }

    /**
     * Builds one context per selected node, wrapping only its component. The parent and context
     * fields are left null. Returns null when nothing is selected.
     */
    public AIFComponentContext[] getTargetContexts()
    {
       AIFComponentContext contexts[] = null;
       if(contexts == null){
       	java.util.List  ReferencerUINodeList = rootGraphPanel.getSelectedNodes();		 
		
		if(ReferencerUINodeList != null && ReferencerUINodeList.size()>0){
			contexts = new AIFComponentContext[ReferencerUINodeList.size()];
			
			TCComponent component = null;
			for(int count=0;count<ReferencerUINodeList.size();count++){
				component = ((ReferencerUINode)ReferencerUINodeList.get(count)).getTCComponent();
				
				contexts[count] = new AIFComponentContext(null, component, null);				
			}			
		  }	    	
       	}
	    	
		
		 return contexts;
    }
    
    /**
     * Only the first selected context is used. With no contexts or a null component the root is
     * cleared silently. A component that is not an item revision clears the root and shows a modal
     * warning. Otherwise a new root is set and its related-object query is queued. A mode of 1
     * selects primary lookups and any other value selects secondary lookups.
     */
    public void setTheGraphPanel(int functionMode)
    {
        this.functionMode = functionMode;
        
        if(selectedNodes != null){
            if (selectedNodes.length > 0)
            {
                TCComponent theComponent = (TCComponent)selectedNodes[0].getComponent();
                if(theComponent == null){
                    setRoot(null);
                    return; 
                }
                
                if(!(theComponent instanceof TCComponentItemRevision ))
                {
                    setRoot(null);
                	MessageBox theMessageBox = new MessageBox(registry.getString("TCComponent.WARNING"), "Information", 2);
                	theMessageBox.setModal(true);                	       
                	theMessageBox.setVisible(true);                	
                	return;
                }
                rootGraphPanel = new ReferencerUINode(theComponent);
                setRoot(rootGraphPanel);
                rootGraphPanel.addMouseListener(this);
                startWhereRelatedOperation(rootGraphPanel);
                
            }else{
                setRoot(null);
                return;
            }
            
        }else{
            setRoot(null);
            return;
        }
        
    }

    /**
     * Acts as a toggle. A node that reports itself as a parent has its subtree removed and the
     * graph is redrawn at once. Any other node has its related objects queried.
     */
    private void doubleClick(ReferencerUINode n)
    {
        if(n.isParent())
        {
            n.removeLimb();
            updateDisplay();
        } else
        {
            startWhereRelatedOperation(n);
        }
    }

    /**
     * Runs inside WhereRelatedSessionOperation, which passes itself as op. Mode 1 asks the
     * component for primary contexts, and any other mode asks for secondary ones. Each result
     * becomes a child node of parent, for example 3 results give 3 children. Any exception is
     * swallowed, so the graph keeps whatever was added before the failure.
     */
    private void performWhereRelated(ReferencerUINode parent, AbstractAIFOperation op)
    {
        AIFComponentContext relatedContexts[] = null;
        Registry registry = Registry.getRegistry(this);
         if(parent == null)
        {
            MessageBox.post(registry.getString("targetNull.MESSAGE"), registry.getString("targetNull.TITLE"), 4);
            return;
        }

    	
        try
        {
            TCComponent comp = parent.getTCComponent();
            if(functionMode == 1)
            {

            	relatedContexts = comp.getPrimary();
            	

            } else
            {
               relatedContexts = comp.getSecondary();
            }

            
	    	if(relatedContexts!=null)        
	        {	      
	           if(relatedContexts.length > 0)
	           {
	               // The abort flag is checked for each result. An abort midway keeps the children
	               // already inserted. A null op adds no children.
	               for(int j = 0; j < relatedContexts.length; j++)
	               {
	                   // Nodes are only added while a running operation has not been aborted
	                   if(op != null && !op.isAbortRequested()){
	                       ReferencerUINode n = new ReferencerUINode((TCComponent)relatedContexts[j].getComponent());
	                       n.addMouseListener(this);
	                       n.insertNode(parent);
	                   }
	               }
	           } else
	           {
	               // An empty result and a null result post the same message.
	               MessageBox.post(registry.getString("noRelatingObjectsFound.MESSAGE"), registry.getString("noObjectsFound.TITLE"), 4);
	           }  
	        }else
	        {
	        	MessageBox.post(registry.getString("noRelatingObjectsFound.MESSAGE"), registry.getString("noObjectsFound.TITLE"), 4);
	        }
        }
        catch(Exception e) { }
    }

    /**
     * The operation title is the registry's performWhereRelated text, a space, and the node's
     * text. Failures while queueing are ignored, so a double click may then do nothing visible.
     */
    private void startWhereRelatedOperation(ReferencerUINode n)
    {
        Registry registry = Registry.getRegistry(this);
        try
        {

            AbstractAIFSession session = null;
            if(theApp != null){
                session = theApp.getSession();
            } else {
                session = Sess;
            }
            
            session.queueOperation(new WhereRelatedSessionOperation(session, (new StringBuilder(String.valueOf(registry.getString("performWhereRelated")))).append(" ").append(n.getText()).toString(), n));
        }
        catch(Exception e) { }
    }

    /**
     * Unlike the other start methods, this one has no try block, so exceptions raised while
     * queueing reach the click thread that called singleClick.
     */
    private void startComponentSelectionOperation(ReferencerUINode n)
    {
        Registry registry = Registry.getRegistry(this);
        AbstractAIFSession session = null;
        if(theApp != null){
            session = theApp.getSession();
        } else {
            session = Sess;
        }
        session.queueOperation(new ComponentSelectionSessionOperation(session, (new StringBuilder(String.valueOf(registry.getString("loadingProperties")))).append(" ").append(n.getText()).toString(), n));
    }

    public void setComponent(TCComponent theComponent)
    {
        startOpenOperation(theComponent);
    }
	
    /**
     * The component is only resolved and shown when the queued OpenSessionOperation runs. Until
     * then the old root stays in place.
     */
    public void startOpenOperation(TCComponent theComponent)
    {
        Registry registry = Registry.getRegistry(this);
        try
        {         
            AbstractAIFSession session = null;
            if(theApp != null){
                session = theApp.getSession();
            } else {
                session = Sess;
            }	   
            
            session.queueOperation(new OpenSessionOperation(session, registry.getString("opening"), theComponent));
            return;
        }
        catch(Exception exception) { }
    }

    public ReferencerUINode  getRootGraphPanel()
    {
        return rootGraphPanel;
    }

    /**
     * Holds the list recorded by the last completed single-click operation. It is null until one
     * has run.
     */
    public List getContextsGraphPanel()
    {
        return graphContexts;
    }
	
    /**
     * do single click
     * 
     */
    private void singleClick(ReferencerUINode n)
    {
        startComponentSelectionOperation(n);
    }

    static final int RELATED_BY = 0;
    /**
     * performWhereRelated treats a functionMode equal to this value as a request for primary
     * objects.
     */
    static final int RELATED = 1;
    private int functionMode;
    private ReferencerUINode  rootGraphPanel;
    private List graphContexts;
    AIFComponentContext selectedNodes[];
    private Registry registry;
    public int choice = 0;

    /**
     * Non-null while a click window is open. The thread resets it to null when it finishes, so the
     * next click starts a new window.
     */
    private MouseClickedThread  mouseThread;

    private class MouseClickedThread extends Thread
    {

        public void run()
        {
            if(n == null){
                return;
            }
            // Assumes a single click until a later click reports a higher count during the sleep.
            clickCount = 1;
	    	
            try
            {
                Thread.sleep(300L);
                if(clickCount > 1){
                    // The click handlers run on this thread, not on the Swing event thread. Only
                    // the collapse path in doubleClick changes the graph directly.
                    doubleClick(n);
                } else {
                    singleClick(n);
                }				
            }
            catch(InterruptedException ie) { }
            // Reset even after an interrupt, so clicking keeps working.
            mouseThread = null;
        }

        public void setClickCount(int cnt){
            clickCount = cnt;
        }

        private int clickCount;
        private ReferencerUINode n;

        public MouseClickedThread(ReferencerUINode n){
            clickCount = 0;
            this.n = n;
        }
    }

    /**
     * Passes itself to performWhereRelated so that the query can poll isAbortRequested. The
     * display is updated even after an abort, so a partly filled subtree is still drawn. The
     * status bar then shows the aborted message or is cleared.
     */
    private class WhereRelatedSessionOperation extends AbstractAIFOperation
    {

        public void executeOperation()
        {
            Registry registry = Registry.getRegistry(this);
            performWhereRelated(parent, this);
            updateDisplay();
            if(isAbortRequested())
            {
                session.setStatus(registry.getString("operationAborted.MESSAGE"));
            } else
            {
                session.setStatus(null);
            }
        }

        ReferencerUINode parent = null;
        private AbstractAIFSession session = null;

        public WhereRelatedSessionOperation(AbstractAIFSession abstractaifsession, String s, ReferencerUINode referenceUINode)
        {
            super(s);
            session = abstractaifsession;
            parent = referenceUINode;					
        }
		
    }
	
	
    /**
     * Ignores the node it is given. It revalidates and repaints the panel, then snapshots the
     * root's selected nodes into graphContexts. If that read fails, the previous snapshot is kept.
     */
    private class ComponentSelectionSessionOperation extends AbstractAIFOperation
    {

        public void executeOperation()
        {
            CMWhereRelatedPanel.this.validate();
            CMWhereRelatedPanel.this.repaint();
            try
            {
                graphContexts = rootGraphPanel.getSelectedNodes();
            }
            catch(Exception ex) { }
            getSession().setStatus(null);
        }

        public ComponentSelectionSessionOperation(AbstractAIFSession abstractaifsession, String s, ReferencerUINode referenceUINode)
        {
            super(s);
        }
    }
	

    private class OpenSessionOperation extends AbstractAIFOperation
    {

        public OpenSessionOperation(AbstractAIFSession abstractaifsession, String s, TCComponent theComponent)
        {
            super(s);
            comp = theComponent;
        }

        public void executeOperation()
        {
            Registry registry = Registry.getRegistry(this);
            // A BOM line is replaced by its item revision. If it has none, it is replaced by its
            // item when one exists. If either lookup throws, the BOM line itself becomes the root.
            if(comp instanceof TCComponentBOMLine)
            {
                try
                {
                    TCComponentItemRevision itemRev = ((TCComponentBOMLine)comp).getItemRevision();
		            if(itemRev == null) {
		                TCComponentItem item = ((TCComponentBOMLine)comp).getItem();
		                if(item != null) {
		                    comp = item;
		                }
		            } else {
		                comp = itemRev;
		            }
                }
                catch(Exception e)
                {
                }
            }
            if (comp != null)
            {
                getSession().setStatus((new StringBuilder(String.valueOf(registry.getString("opening")))).append(" ").append(comp.toString()).append("...").toString());
            }
            // The new node replaces the whole graph and becomes the root that later selection
            // queries read.
            ReferencerUINode theGraphPanel = new ReferencerUINode(comp);
            setRoot(theGraphPanel);
            rootGraphPanel = theGraphPanel;
            theGraphPanel.addMouseListener(CMWhereRelatedPanel.this);
            getSession().setStatus(null);
        }

        private TCComponent comp;
    }

    protected Set<SelectReferencerNodeListener> listeners = new HashSet<SelectReferencerNodeListener>();    
    private AbstractAIFUIApplication theApp;
    private TCSession Sess;
    
    /**
     * The selection wraps the node components returned by getSelected, so it follows the root's
     * selected nodes.
     */
    public ISelection getSelection() {
		return SwingRCPSelectionHelper.createSelection(this.getSelected());
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ISelectionProvider#setSelection(org.eclipse.jface.viewers.ISelection)
     */
    public void setSelection(ISelection arg0) {
		// Not implemented.
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ISelectionProvider#addSelectionChangedListener(org.eclipse.jface.viewers.ISelectionChangedListener)
     */
    public void addSelectionChangedListener(final ISelectionChangedListener l) { 
    	m_selectionHelper.addSelectionChangedListener(l);
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ISelectionProvider#removeSelectionChangedListener(org.eclipse.jface.viewers.ISelectionChangedListener)
     */
    public void removeSelectionChangedListener(final ISelectionChangedListener l) {
    	m_selectionHelper.removeSelectionChangedListener(l);
    }
    
    /**
     * Copies the root's selected nodes into a JComponent array. The array is empty when nothing is
     * selected.
     */
    public JComponent [] getSelected()
    {
    	java.util.List selectedNodelList = rootGraphPanel.getSelectedNodes();
    	return (JComponent[])selectedNodelList.toArray(new JComponent[selectedNodelList.size()]);
    }
    	

    private final IC_SelectionHelper m_selectionHelper = new IC_SelectionHelper();
    
    /**
     * Bridges node selection events to the Eclipse side. Each event hands the panel to
     * processSelection.
     */
    private final class IC_SelectionHelper extends SwingRCPSelectionHelper implements SelectReferencerNodeListener {
		public IC_SelectionHelper() {
			super(CMWhereRelatedPanel.this);
		}
		public void processSelectReferencerNode(
				final SelectReferencerNodeEvent event) {
			this.processSelection(CMWhereRelatedPanel.this);
		}
    		
	}	
}
