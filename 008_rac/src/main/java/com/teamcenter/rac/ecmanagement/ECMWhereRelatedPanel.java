/*
 * Shows a graph of ReferencerUINode objects rooted at a TCComponent and grows it on demand with
 * the components returned by getPrimary or getSecondary, depending on the mode chosen in
 * setTheGraphPanel. Work that reads related components or replaces the root runs as
 * AbstractAIFOperation subclasses queued on the application's session, or on the TCSession passed
 * in when there is no application. Every node gets this panel as its mouse listener. A click
 * changes node selection at once, notifies SelectReferencerNodeListeners, and hands off to a
 * short-lived thread that, after 300 ms, treats it as a single click (snapshot the selection) or a
 * double click (removeLimb or expand). IC_SelectionHelper turns those node events into Eclipse
 * selection processing, and getSelection builds the ISelection from the root's selected nodes.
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

public class ECMWhereRelatedPanel extends GraphPanel
    implements MouseListener, ISelectionProvider
{
    /**
     * Mode values for setTheGraphPanel; performWhereRelated tests only for RELATED, so any other
     * value, RELATED_BY included, follows getSecondary.
     */
    final int RELATED_BY = 0;
    final int RELATED = 1;
 
    /**
     * Queued on a single click: after revalidating and repainting, it copies the root node's
     * current selection into graphContexts, which getContextsGraphPanel returns, then clears the
     * status line. If reading the selection throws, graphContexts keeps its previous value.
     */
    private class ComponentSelectionSessionOperation extends AbstractAIFOperation
    {
        public void executeOperation()
        {
            validate();
            repaint();
           
            try
            {
            	graphContexts = rootGraphPanel.getSelectedNodes();
            }
            catch(Exception e){ }

            getSession().setStatus(null);
        }

        public ComponentSelectionSessionOperation(AbstractAIFSession session, String operationName, ReferencerUINode n)
        {
            super(operationName);
        }
    }

    // Tells single from double clicks by waiting briefly for further clicks on the same node
    private class MouseClickedThread extends Thread
    {

        private volatile int clickCount;
        private ReferencerUINode n;

        /**
         * With no node it returns at once; otherwise it waits 300 ms so a further click can raise
         * clickCount through setClickCount, then dispatches. Clearing mouseThread afterwards,
         * which also happens after an interruption, lets the next click start a new thread.
         */
        public void run()
        {
            if(n == null)
            {
                return;
            }
            else
            {
                synchronized(this)
                {
                    // The count is only raised: if the event thread already stored 2 through
                    // setClickCount before this thread ran, overwriting it with 1 would turn a
                    // double click into a single one.
                    if(clickCount < 1)
                    {
                        clickCount = 1;
                    }
                }
                try
                {
                    Thread.sleep(300L);
                    // For two clicks 150 ms apart, the first starts this thread and the second
                    // event reports getClickCount() of 2, so after the sleep doubleClick runs; a
                    // lone click stays at 1 and goes to singleClick.
                    if(clickCount > 1)
                    {
                        doubleClick(n);
                    } else
                    {
                        singleClick(n);
                    }
                }
                catch(InterruptedException e) { }
                mouseThread = null;
                return;
            }
        }

        public synchronized void setClickCount(int i)
        {
        	clickCount = i;
        }

        public MouseClickedThread(ReferencerUINode node)
        {
        	super();
        	clickCount = 0;
            n = node;
           
        }

    }

    /**
     * Replaces the graph root with a node for the given component and registers the panel as its
     * mouse listener, showing an opening status while it works.
     */
    private class OpenSessionOperation extends AbstractAIFOperation
    {

        public void executeOperation()
        {
            Registry registry = Registry.getRegistry(this);
            // A BOM line is shown as its item revision, or as its item when it has no revision; if
            // either lookup throws, the BOM line itself is kept.
            if(comp instanceof TCComponentBOMLine)
            {
                try
                {
                    TCComponentItemRevision itemRevision = ((TCComponentBOMLine)comp).getItemRevision();
                    if(itemRevision == null)
                    {
                        TCComponentItem item = ((TCComponentBOMLine)comp).getItem();
                        if(item != null)
                        {
                            comp = item;
                        }
                    } else
                    {
                        comp = itemRevision;
                    }
                }
                catch(Exception e) { }
            }
            if(comp != null)
            {
                getSession().setStatus((new StringBuilder(String.valueOf(registry.getString("opening")))).append(" ").append(comp.toString()).append("...").toString());
            }
            ReferencerUINode n = new ReferencerUINode(comp);
            setRoot(n);
            // rootGraphPanel must follow the new root because getTargetContexts, getSelected and
            // the selection operation all read the selection from it.
            rootGraphPanel = n;
            n.addMouseListener(ECMWhereRelatedPanel.this);
            getSession().setStatus(null);
        }

        private TCComponent comp;

        public OpenSessionOperation(AbstractAIFSession session, String operationName, TCComponent component)
        {
            super(operationName);
            comp = component;
        }
    }

    /**
     * Expands one node in the background: performWhereRelated adds its related components,
     * updateDisplay refreshes the graph, then the status line shows the aborted message if an
     * abort was requested, or is cleared.
     */
    private class WhereRelatedSessionOperation extends AbstractAIFOperation
    {
        ReferencerUINode parent;
        private AbstractAIFSession session;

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

        public WhereRelatedSessionOperation(AbstractAIFSession aifSession, String operationName, ReferencerUINode n)
        {
            super(operationName);
            parent = null;
            session = null;
            session = aifSession;
            parent = n;
        }
    }

    /**
     * Registered in the constructor as a SelectReferencerNodeListener, so every node click fired
     * by mouseClicked reaches processSelection with this panel; it is also the helper holding the
     * listeners added through addSelectionChangedListener.
     */
    private final class IC_SelectionHelper
        extends SwingRCPSelectionHelper
        implements SelectReferencerNodeListener
    {

        public void processSelectReferencerNode(SelectReferencerNodeEvent selectreferencernodeevent)
        {
            processSelection(ECMWhereRelatedPanel.this);
        }

        public IC_SelectionHelper() {
        	super(ECMWhereRelatedPanel.this);
        }
    }


    /**
     * The root node and contexts are only stored here; nothing is drawn until setTheGraphPanel or
     * setComponent is called. m_selectionHelper is already built, because field initializers run
     * before the constructor body.
     */
    public ECMWhereRelatedPanel(ReferencerUINode n, AIFComponentContext contexts[], AbstractAIFUIApplication app, TCSession session)
    {
        choice = 0;
        listeners = new HashSet<SelectReferencerNodeListener>();
        registry = null;
        rootGraphPanel = n;
        selectedNodes = contexts;
        theApp = app;
        Sess = session;
        registry = Registry.getRegistry(this);
        setMinimumSize(new Dimension(0, 0));
        addSelectReferencerNodeListener(m_selectionHelper);
    }

    /**
     * The source is cast to ReferencerUINode, so only node clicks are expected. Selection changes
     * immediately, while the single or double click action is decided later by MouseClickedThread;
     * while a thread is waiting, later clicks only pass their click count to it.
     */
    public void mouseClicked(MouseEvent mouseevent)
    {
        ReferencerUINode n = (ReferencerUINode)mouseevent.getSource();
        MouseClickedThread t = mouseThread;
        if(t == null)
        {
            mouseThread = new MouseClickedThread(n);
            mouseThread.start();
        } else
        {
            t.setClickCount(mouseevent.getClickCount());
        }
        // Control-click toggles this node's selection; a plain click calls clearSelection on the
        // node and then selects it.
        if(mouseevent.isControlDown())
        {
        	n.setSelect(!n.isSelected());
            repaint();
        } else
        {
        	n.clearSelection();
            n.setSelect(true);
            repaint();
        }
        fireSelectReferencerNode(new SelectReferencerNodeEvent(n));
    }

    public void mouseEntered(MouseEvent mouseevent)
    {
    }

    public void mouseExited(MouseEvent mouseevent)
    {
    }

    public void mousePressed(MouseEvent mouseevent)
    {
    }

    public void mouseReleased(MouseEvent mouseevent)
    {
    }

    /**
     * listeners is a HashSet, so adding the same listener twice keeps a single entry and it is
     * notified once.
     */
    public synchronized void addSelectReferencerNodeListener(SelectReferencerNodeListener selectreferencernodelistener)
    {
        listeners.add(selectreferencernodelistener);
    }

    public synchronized void removeSelectReferencerNodeListener(SelectReferencerNodeListener selectreferencernodelistener)
    {
        listeners.remove(selectreferencernodelistener);
    }

    private void fireSelectReferencerNode(SelectReferencerNodeEvent selectreferencernodeevent)
    {
        // Notifying from a copy lets a listener add or remove listeners during dispatch without
        // breaking the iteration.
        ArrayList<SelectReferencerNodeListener> arraylist = new ArrayList<SelectReferencerNodeListener>(listeners);
        for(Iterator<SelectReferencerNodeListener> iterator = arraylist.iterator(); iterator.hasNext();)
        {
            SelectReferencerNodeListener selectreferencernodelistener = iterator.next();

            selectreferencernodelistener.processSelectReferencerNode(selectreferencernodeevent);
        }

    }

    /**
     * Builds one AIFComponentContext per selected node, carrying only the component, in the
     * selection list's order. Returns null rather than an empty array when nothing is selected.
     */
    public AIFComponentContext[] getTargetContexts()
    {
        AIFComponentContext contexts[] = null;
        if(contexts == null)
        {
            List selectedList = rootGraphPanel.getSelectedNodes();
            if(selectedList != null && selectedList.size() > 0)
            {
                contexts = new AIFComponentContext[selectedList.size()];
                for(int i = 0; i < selectedList.size(); i++)
                {
                    TCComponent comp = ((ReferencerUINode)selectedList.get(i)).getTCComponent();
                    AIFComponentContext ctx = new AIFComponentContext(null, comp, null);
                    contexts[i] = ctx;
                }

                return contexts;
            }
        }
        return contexts;
    }

    /**
     * Sets the expansion mode and rebuilds the graph from the first stored context. No contexts or
     * a null component leave an empty graph; a component that is not an item revision also clears
     * it and shows a modal information box. Otherwise a fresh root node is created and its first
     * expansion is queued.
     */
    public void setTheGraphPanel(int i)
    {
       functionMode = i;
        if(selectedNodes != null)
        {
            if(selectedNodes.length > 0)
            {
                TCComponent comp = (TCComponent)selectedNodes[0].getComponent();
                if(comp == null){
                	setRoot(null);
                
                } else
                {
                    if(!(comp instanceof TCComponentItemRevision))
                    {
                    	setRoot(null);
                        MessageBox messagebox = new MessageBox(registry.getString("TCComponent.WARNING"), registry.getString("info.TITLE"), MessageBox.INFORMATION);
                        messagebox.setModal(true);
                        messagebox.setVisible(true);
                    } else
                    {
                        rootGraphPanel = new ReferencerUINode(comp);
                        setRoot(rootGraphPanel);
                        rootGraphPanel.addMouseListener(this);
                        startWhereRelatedOperation(rootGraphPanel);
                    }
                }
            } else
            {
            	setRoot(null);
            }
        } else
        {
        	setRoot(null);
        }
        
    }

    /**
     * A node that is a parent has removeLimb called and the display refreshed; any other node is
     * expanded by a queued where-related operation.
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
     * Runs on the operation's thread. For mode RELATED it asks the node's component for
     * getPrimary, for any other mode getSecondary, and adds one listened-to node per result,
     * passing n to insertNode. A null or empty result posts a no-objects warning, and any
     * exception is posted as a message box.
     */
    private void performWhereRelated(ReferencerUINode n, AbstractAIFOperation operation)
    {
        
        Registry registry = Registry.getRegistry(this);
        if(n == null)
        {
            MessageBox.post(registry.getString("targetNull.MESSAGE"), registry.getString("targetNull.TITLE"), MessageBox.WARNING);
        } else
        {
            try
            {
                TCComponent comp = n.getTCComponent();
                AIFComponentContext children[] = null;
                if(functionMode == RELATED)
                {
                    children = comp.getPrimary();
                } else
                {
                	children = comp.getSecondary();   
                }
                
                if(children != null)
                {
                    if(children.length > 0)
                    {
                        for(int i = 0; i < children.length; i++)
                        {
                            // Once an abort is requested, or when no operation is given, the
                            // remaining children are skipped; nodes already added stay in the
                            // graph.
                            if(operation == null || operation.isAbortRequested())
                            {
                                continue;
                            }
                            ReferencerUINode n2 = new ReferencerUINode((TCComponent)children[i].getComponent());
                            n2.addMouseListener(this);
                            n2.insertNode(n);
                        }

                        return;
                    }
                    MessageBox.post(registry.getString("noRelatingObjectsFound.MESSAGE"), registry.getString("noObjectsFound.TITLE"), MessageBox.WARNING);
                } else
                {
                    MessageBox.post(registry.getString("noRelatingObjectsFound.MESSAGE"), registry.getString("noObjectsFound.TITLE"), MessageBox.WARNING);
                }
            }
            catch(Exception e)
            {
                MessageBox.post(e);
            }
        }
    }

    /**
     * Operations go to the application's session when there is one, otherwise to the TCSession
     * given to the constructor; the operation name carries the node's text. A failure while
     * queuing is swallowed, so nothing is expanded and no message appears.
     */
    private void startWhereRelatedOperation(ReferencerUINode n)
    {
        Registry registry = Registry.getRegistry(this);
        try
        {
            AbstractAIFSession session = null;
            if(theApp != null)
            {
                session = theApp.getSession();
            } else
            {
                session = Sess;
            }
            session.queueOperation(new WhereRelatedSessionOperation(session, (new StringBuilder(String.valueOf(registry.getString("performWhereRelated")))).append(" ").append(n.getText()).toString(), n));
        }
        catch(Exception e) { }
    }

    /**
     * Same session choice as startWhereRelatedOperation, but without a catch, so a queuing failure
     * reaches the caller.
     */
    private void startComponentSelectionOperation(ReferencerUINode n)
    {
        Registry registry = Registry.getRegistry(this);
        AbstractAIFSession session = null;
        if(theApp != null)
        {
            session = theApp.getSession();
        } else
        {
            session = Sess;
        }
        session.queueOperation(new ComponentSelectionSessionOperation(session, (new StringBuilder(String.valueOf(registry.getString("loadingProperties")))).append(" ").append(n.getText()).toString(), n));
    }

    public void setComponent(TCComponent comp)
    {
        startOpenOperation(comp);
    }

    /**
     * Unlike setTheGraphPanel, this accepts any component type and does not expand the new root.
     */
    public void startOpenOperation(TCComponent comp)
    {
        Registry registry = Registry.getRegistry(this);
        try
        {
            AbstractAIFSession session = null;
            if(theApp != null)
            {
                session = theApp.getSession();
            } else
            {
                session = Sess;
            }
            session.queueOperation(new OpenSessionOperation(session, registry.getString("opening"), comp));
        }
        catch(Exception e) { }
    }

    public ReferencerUINode getRootGraphPanel()
    {
        return rootGraphPanel;
    }

    /**
     * Returns the selection snapshot taken by the last finished single-click operation, or null if
     * none has finished.
     */
    public List getContextsGraphPanel()
    {
        return graphContexts;
    }

    private void singleClick(ReferencerUINode n)
    {
        startComponentSelectionOperation(n);
    }

    /**
     * getSelected reads the root node's selection on each call, so the ISelection reflects the
     * graph at the moment it is requested.
     */
    public ISelection getSelection()
    {
        return SwingRCPSelectionHelper.createSelection(getSelected());
    }

    public void setSelection(ISelection iselection)
    {
    }

    public void addSelectionChangedListener(ISelectionChangedListener iselectionchangedlistener)
    {
        m_selectionHelper.addSelectionChangedListener(iselectionchangedlistener);
    }

    public void removeSelectionChangedListener(ISelectionChangedListener iselectionchangedlistener)
    {
        m_selectionHelper.removeSelectionChangedListener(iselectionchangedlistener);
    }

    /**
     * Converts the root's selected nodes into an array sized to the list.
     */
    public JComponent[] getSelected()
    {
        List list = rootGraphPanel.getSelectedNodes();
        return (JComponent[])list.toArray(new JComponent[list.size()]);
    }
    
    public int choice;
    /**
     * Set by setTheGraphPanel and read by performWhereRelated; it is 0, the RELATED_BY value,
     * until then.
     */
    private int functionMode;
    private ReferencerUINode rootGraphPanel;
    private List graphContexts;
    /**
     * Contexts given to the constructor; setTheGraphPanel uses only the first one.
     */
    AIFComponentContext selectedNodes[];
    private Registry registry;
    /**
     * Non-null while a click waits for its 300 ms decision; written by both the event thread and
     * the click thread, hence volatile.
     */
    private volatile MouseClickedThread mouseThread;
    private AbstractAIFUIApplication theApp;
    protected Set<SelectReferencerNodeListener> listeners;
    private TCSession Sess;
    private IC_SelectionHelper m_selectionHelper = new IC_SelectionHelper();
}
