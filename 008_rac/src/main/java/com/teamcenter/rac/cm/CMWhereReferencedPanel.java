/*
 * Shows a graph of where an item revision is referenced and grows it node by node as the user
 * clicks. setTheGraphPanel makes a root node from the first selected context and queues a session
 * operation that calls whereReferenced and inserts a child node for each result. A click on a node
 * updates node selection and notifies the registered listeners, one of which republishes the
 * selection to Eclipse selection listeners. The click also starts a thread that waits 300 ms and
 * then treats it as a single click, which records the selected nodes, or a double click, which
 * expands or collapses the node. All queued work runs on the application's session, or on the
 * session passed in when there is no application.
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

public class CMWhereReferencedPanel extends GraphPanel implements MouseListener, ISelectionProvider
{
    /**
     * Mode 0 makes performWhereReferenced pass true to whereReferenced; any other mode passes
     * false.
     */
    static final int REFERENCED_BY = 0;
    static final int REFERENCED = 1;
    private int functionMode;
    private ReferencerUINode rootGraphPanel;
    /**
     * Snapshot of the root's selected nodes, written by ComponentSelectionSessionOperation; null
     * until a single click has been processed.
     */
    private List graphContexts;
    private Registry registry;
    /**
     * Non-null while a click is being classified; further clicks in that window only update its
     * click count.
     */
    private MouseClickedThread mouseThread;
    /**
     * Only the first entry is used, by setTheGraphPanel.
     */
    AIFComponentContext selectedNodes[];
    private AbstractAIFUIApplication theApp;
    /**
     * A HashSet, so registering the same listener twice keeps one entry.
     */
    protected Set<SelectReferencerNodeListener> listeners;
    private TCSession Sess;
    private final IC_SelectionHelper m_selectionHelper;

    /**
     * Passes each node-selection event to processSelection, so the ISelectionChangedListeners
     * added through this panel are told of the change; the constructor registers it.
     */
    private final class IC_SelectionHelper extends SwingRCPSelectionHelper implements
    SelectReferencerNodeListener
    {
        @Override
        public void processSelectReferencerNode(SelectReferencerNodeEvent evt)
        {
            processSelection(CMWhereReferencedPanel.this);
        }

        public IC_SelectionHelper()
        {
            super(CMWhereReferencedPanel.this);
        }
    }


    /**
     * The listener set and the helper are created before the helper is registered. rootGraphPanel
     * may later be replaced by setTheGraphPanel or OpenSessionOperation.
     */
    public CMWhereReferencedPanel(ReferencerUINode graphPanel, AIFComponentContext selection[], AbstractAIFUIApplication app, TCSession tcsess)
    {
        listeners = new HashSet<SelectReferencerNodeListener>();
        m_selectionHelper = new IC_SelectionHelper();
        rootGraphPanel = graphPanel;
        selectedNodes = selection;
        theApp = app;
        Sess = tcsess;
        registry = Registry.getRegistry(this);
        setMinimumSize(new Dimension(0, 0));
        addSelectReferencerNodeListener(m_selectionHelper);
    }

    /**
     * The source is cast to ReferencerUINode because this listener is only added to nodes. The
     * first click starts the timer thread, and later clicks pass the event's click count to it,
     * for example 2 on a double click. A plain click clears the selection and selects this node; a
     * Ctrl click toggles only this node.
     */
    @Override
    public void mouseClicked(MouseEvent me)
    {
        ReferencerUINode n = (ReferencerUINode)me.getSource();
        if(mouseThread == null)
        {
            mouseThread = new MouseClickedThread(n);
            mouseThread.start();
        } else
        {
            mouseThread.setClickCount(me.getClickCount());
        }
        if(!me.isControlDown())
        {
            n.clearSelection();
            n.setSelect(true);
            repaint();
        } else
        {
            boolean selected = n.isSelected();
            n.setSelect(!selected);
            repaint();
        }
        fireSelectReferencerNode(new SelectReferencerNodeEvent(n));
    }

    @Override
    public void mousePressed(MouseEvent mouseevent)
    {
    }

    @Override
    public void mouseReleased(MouseEvent mouseevent)
    {
    }

    @Override
    public void mouseExited(MouseEvent mouseevent)
    {
    }

    @Override
    public void mouseEntered(MouseEvent mouseevent)
    {
    }

    public synchronized void addSelectReferencerNodeListener(SelectReferencerNodeListener l)
    {
        listeners.add(l);
    }

    public synchronized void removeSelectReferencerNodeListener(SelectReferencerNodeListener l)
    {
        listeners.remove(l);
    }

    private void fireSelectReferencerNode(SelectReferencerNodeEvent evt)
    {
        // Iterates over a copy, so a listener may add or remove listeners during the callback
        // without a ConcurrentModificationException.
        Iterator iterator = (new ArrayList(listeners)).iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            SelectReferencerNodeListener listener = (SelectReferencerNodeListener)iterator.next();
            listener.processSelectReferencerNode(evt);
        } while(true);
    }

    /**
     * Wraps each selected node's component in a context with null parent and null context object,
     * and returns null when no node is selected.
     */
    public AIFComponentContext[] getTargetContexts()
    {
        AIFComponentContext contexts[] = null;
        if(contexts == null)
        {
            List nodes = rootGraphPanel.getSelectedNodes();
            if(nodes != null && nodes.size() > 0)
            {
                contexts = new AIFComponentContext[nodes.size()];
                for(int i = 0; i < nodes.size(); i++)
                {
                    TCComponent comp = ((ReferencerUINode)nodes.get(i)).getTCComponent();
                    contexts[i] = new AIFComponentContext(null, comp, null);
                }

                return contexts;
            }
        }
        return contexts;
    }

    /**
     * A null or empty selection, or a null first component, clears the root. A first component
     * that is not an item revision also clears it and shows a modal message. Otherwise a new root
     * node is made and its expansion is queued. The mode is stored first because the queued
     * operation reads it.
     */
    public void setTheGraphPanel(int mode)
    {
        Object conn = null;
        Object selectedContext = null;
        functionMode = mode;
        if(selectedNodes != null)
        {
            if(selectedNodes.length > 0)
            {
                TCComponent target = (TCComponent)selectedNodes[0].getComponent();
                if(target == null)
                {
                    setRoot(null);
                    return;
                }
                if(!(target instanceof TCComponentItemRevision))
                {
                    setRoot(null);
                    MessageBox box = new MessageBox(registry.getString("TCComponent.WARNING"), "Information", 2);
                    box.setModal(true);
                    box.setVisible(true);
                    return;
                }
                rootGraphPanel = new ReferencerUINode(target);
                setRoot(rootGraphPanel);
                rootGraphPanel.addMouseListener(this);
                startWhereReferencedOperation(rootGraphPanel);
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
     * A node that already has children is collapsed; any other node is expanded, so repeated
     * double clicks toggle it.
     */
    private void doubleClick(ReferencerUINode n)
    {
        if(n.isParent())
        {
            n.removeLimb();
            updateDisplay();
        } else
        {
            startWhereReferencedOperation(n);
        }
    }

    /**
     * Runs inside the queued operation. A null node or a null or empty result shows a message and
     * adds nothing. Each result becomes a child node that reports its clicks to this panel. Once
     * abort is requested the remaining results are skipped, and a null op inserts none. Exceptions
     * are swallowed, so a failed query leaves the node unexpanded without a message.
     */
    private void performWhereReferenced(ReferencerUINode n, AbstractAIFOperation op)
    {
        AIFComponentContext selectedComponents[] = null;
        Registry theReg = Registry.getRegistry(this);
        if(n == null)
        {
            MessageBox.post(theReg.getString("targetNull.MESSAGE"), theReg.getString("targetNull.TITLE"), 4);
            return;
        }
        try
        {
            TCComponent target = n.getTCComponent();
            TCComponent references[] = null;
            if(functionMode == 0)
                selectedComponents = target.whereReferenced(true);
            else
                selectedComponents = target.whereReferenced(false);
            if(selectedComponents == null)
            {
                MessageBox.post(theReg.getString("noReferencingObjectsFound.MESSAGE"), theReg.getString("noObjectsFound.TITLE"), 4);
                return;
            }
            if(selectedComponents.length <= 0)
            {
                MessageBox.post(theReg.getString("noReferencingObjectsFound.MESSAGE"), theReg.getString("noObjectsFound.TITLE"), 4);
                return;
            }
            for(int i = 0; i < selectedComponents.length; i++)
            {
                if(op == null || op.isAbortRequested())
                    continue;
                ReferencerUINode children = new ReferencerUINode((TCComponent)selectedComponents[i].getComponent());
                children.addMouseListener(this);
                children.insertNode(n);
            }

        }
        catch(Exception ex) { }
    }

    /**
     * The operation name is the registry text plus the node text; any exception while queuing is
     * swallowed.
     */
    private void startWhereReferencedOperation(ReferencerUINode n)
    {
        Registry theReg = Registry.getRegistry(this);
        try
        {
            AbstractAIFSession session = null;
            if(theApp != null)
                session = theApp.getSession();
            else
                session = Sess;
            session.queueOperation(new WhereReferencedSessionOperation(session, theReg.getString("performWhereReferenced") + " " + n.getText(), n));
        }
        catch(Exception ex) { }
    }

    /**
     * Same session choice as the other starters, but exceptions are not caught here.
     */
    private void startComponentSelectionOperation(ReferencerUINode n)
    {
        Registry theReg = Registry.getRegistry(this);
        AbstractAIFSession session = null;
        if(theApp != null)
            session = theApp.getSession();
        else
            session = Sess;
        session.queueOperation(new ComponentSelectionSessionOperation(session, theReg.getString("loadingProperties") + " " + n.getText(), n));
    }

    public void setComponent(TCComponent target)
    {
        startOpenOperation(target);
    }

    /**
     * Queues an operation that replaces the graph root with a node for target.
     */
    public void startOpenOperation(TCComponent target)
    {
        Registry theReg = Registry.getRegistry(this);
        try
        {
            AbstractAIFSession session = null;
            if(theApp != null)
                session = theApp.getSession();
            else
                session = Sess;
            session.queueOperation(new OpenSessionOperation(session, theReg.getString("opening"), target));
        }
        catch(Exception exception) { }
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
     * Queues ComponentSelectionSessionOperation, which refreshes the panel and records the
     * selected nodes.
     */
    private void singleClick(ReferencerUINode n)
    {
        startComponentSelectionOperation(n);
    }

    @Override
    public ISelection getSelection()
    {
        // Builds the selection from the same node array that getSelected returns.
        return SwingRCPSelectionHelper.createSelection(getSelected());
    }

    @Override
    public void setSelection(ISelection iselection)
    {
    }

    @Override
    public void addSelectionChangedListener(ISelectionChangedListener listener)
    {
        m_selectionHelper.addSelectionChangedListener(listener);
    }

    @Override
    public void removeSelectionChangedListener(ISelectionChangedListener listener)
    {
        m_selectionHelper.removeSelectionChangedListener(listener);
    }

    /**
     * The root's selected-node list is copied into a JComponent array, so each entry must be a
     * JComponent or toArray throws ArrayStoreException.
     */
    public JComponent[] getSelected()
    {
        List selected = rootGraphPanel.getSelectedNodes();
        return (JComponent[])selected.toArray(new JComponent[selected.size()]);
    }

    /**
     * A BOM line is shown as its item revision, or as its item when it has no revision; if the
     * lookup throws, the BOM line itself is kept. The session status names the object while the
     * root is replaced and is cleared afterwards. rootGraphPanel is updated so that later
     * selection queries read the new root.
     */
    private class OpenSessionOperation extends AbstractAIFOperation
    {
        private TCComponent comp;

        public OpenSessionOperation(AbstractAIFSession session, String operationName, TCComponent target)
        {
            super(operationName);
            comp = target;
        }

        @Override
        public void executeOperation()
        {
            Registry theReg = Registry.getRegistry(this);
            if(comp instanceof TCComponentBOMLine)
            {
                try
                {
                    TCComponentItemRevision itemRev = ((TCComponentBOMLine)comp).getItemRevision();
                    if(itemRev == null)
                    {
                        TCComponentItem tcItem = ((TCComponentBOMLine)comp).getItem();
                        if(tcItem != null)
                            comp = tcItem;
                    } else
                    {
                        comp = itemRev;
                    }
                }
                catch(Exception exception) { }
            }
            if(comp != null)
                getSession().setStatus(theReg.getString("opening") + " " + comp.toString() + "...");
            ReferencerUINode n = new ReferencerUINode(comp);
            setRoot(n);
            rootGraphPanel = n;
            n.addMouseListener(CMWhereReferencedPanel.this);
            getSession().setStatus(null);
        }
    }

    /**
     * The session and node arguments are ignored. It re-validates and repaints, then stores the
     * root's selected nodes in graphContexts, and any exception there is swallowed.
     */
    private class ComponentSelectionSessionOperation extends AbstractAIFOperation
    {
        @Override
        public void executeOperation()
        {
            validate();
            repaint();
            try
            {
                graphContexts = rootGraphPanel.getSelectedNodes();
            }
            catch(Exception exception) { }
            getSession().setStatus(null);
        }

        public ComponentSelectionSessionOperation(AbstractAIFSession session, String operationName, ReferencerUINode n)
        {
            super(operationName);
        }
    }

    /**
     * Keeps the session it was given so it can set the status after expanding: the aborted message
     * if abort was requested, otherwise cleared.
     */
    private class WhereReferencedSessionOperation extends AbstractAIFOperation
    {
        ReferencerUINode parent;
        private AbstractAIFSession session;

        public WhereReferencedSessionOperation(AbstractAIFSession session, String operationName, ReferencerUINode appNode)
        {
            super(operationName);
            this.session = null;
            this.session = session;
            parent = appNode;
        }

        @Override
        public void executeOperation()
        {
            Registry theReg = Registry.getRegistry(this);
            performWhereReferenced(parent, this);
            updateDisplay();
            if(isAbortRequested())
                session.setStatus(theReg.getString("operationAborted.MESSAGE"));
            else
                session.setStatus(null);
        }
    }

    /**
     * run sets the count to 1 before sleeping. A later click during the sleep calls setClickCount,
     * for example with 2, so after the wait a count above 1 means a double click. An interrupt
     * skips both handlers.
     */
    private class MouseClickedThread extends Thread
    {
        private int clickCount;
        private ReferencerUINode n;

        @Override
        public void run()
        {
            if(n == null)
                return;
            clickCount = 1;
            try
            {
                // Wait briefly so a following click can mark this as a double click
                Thread.sleep(300L);
                if(clickCount > 1)
                    doubleClick(n);
                else
                    singleClick(n);
            }
            catch(InterruptedException interruptedexception) { }
            // Cleared when done, so the next click starts a fresh thread.
            mouseThread = null;
        }

        public void setClickCount(int cc)
        {
            clickCount = cc;
        }

        public MouseClickedThread(ReferencerUINode n)
        {
            clickCount = 0;
            this.n = n;
        }
    }

}
