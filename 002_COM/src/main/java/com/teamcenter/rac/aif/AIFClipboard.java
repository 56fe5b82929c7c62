package com.teamcenter.rac.aif;

import com.teamcenter.rac.aif.common.AIFXMLTransferable;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentExpirationEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentTempProxyLink;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.services.IEvaluationService;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * The <code>AIFClipboard</code> subclasses the Java system class
 * <code>java.awt.datatransfer.Clipboard</code>. It handles component
 * delete/expiration events and <b>Logout/Pre</b> events, removing affected
 * objects from its contents, and fires events when its contents change.
 * Typically its contents return a <code>Vector</code> of
 * <code>InterfaceAIFComponent</code> objects.
 * 
 * @see java.awt.datatransfer.Clipboard
 * @see com.teamcenter.rac.aif.AIFTransferable
 */
public class AIFClipboard extends Clipboard implements EventHandler, ISelectionChangedListener {
    /**
     * Components currently on the clipboard
     */
    private final List<InterfaceAIFComponent> m_components = new ArrayList<InterfaceAIFComponent>();
    /**
     * Whether new contents are appended to the clipboard
     */
    private boolean m_appendModeFlag = false;
    
    /**
     * Last selection reported through selectionChanged; null after a null event.
     */
    private ISelection m_selectedObjects;

    /**
     * Creates a new <code>AIFClipboard</code> object.
     */
    public AIFClipboard() {
        // "AIF" is the name passed to java.awt.datatransfer.Clipboard.
        super("AIF");
    }

    /**
     * Sets the clipboard contents and passes the URLs of the contained
     * components to the system clipboard.
     * 
     * @see setContents(Transferable, ClipboardOwner, boolean)
     */
    @Override
    public void setContents(Transferable contents, ClipboardOwner owner) {
        // The two-argument form always pushes URLs to the system clipboard.
        setContents(contents, owner, true);
    }

    /**
     * In append mode the incoming items are merged after the current ones. If either side cannot
     * be read as an AIF Vector (including an empty clipboard), the incoming contents replace the
     * clipboard unchanged. Null contents skip the merge, so clearing still works in append mode.
     */
    public void setContents(Transferable contents, ClipboardOwner owner, boolean updatePreferredTGURL) {
        Transferable newContent = contents;
        if (contents != null && isAppendMode()) {
            newContent = appendContents(contents);
            
            if (newContent == null) {
                newContent = contents; // fallback
            }
        }
        setContents(newContent, owner, updatePreferredTGURL, false);
    }
    
    /**
     * The order matters. Emptiness and old contents are captured before replacing, so the event
     * carries old and new and the emptiness flip can be detected. Component tracking and URL
     * export read the contents just set. deleted selects the Deleted topic instead of Change.
     */
    private void setContents(Transferable contents, ClipboardOwner owner, boolean updatePreferredTGURL, boolean deleted) {
    	final boolean isEmptyState = isEmpty();
        final Transferable old = getContents(owner);

        super.setContents(contents, owner);

        ClientEventDispatcher.fireEventNow(this,
        		deleted ? "com/teamcenter/rac/aif/Clipboard/Content/Deleted" : "com/teamcenter/rac/aif/Clipboard/Content/Change",
                "com/teamcenter/rac/aif/Clipboard/Content/Old", old, "com/teamcenter/rac/aif/Clipboard/Content/New",
                contents);

        // Rebuilt only after super.setContents, so m_components matches the new contents.
        setSessionListeners(owner);

        if (updatePreferredTGURL) {
            // passURLToSysClip reads the clipboard itself; contents only supplies the optional XML
            // flavor.
            passURLToSysClip(contents, owner);
        }
        
        // Workbench expressions on the isEmpty property are re-evaluated only when emptiness
        // actually changes. The request is deferred through asyncExec rather than made inline.
        if (isEmptyState != isEmpty()) {
            SWTUIUtilities.asyncExec(new Runnable() {

                @Override
                public void run() {
                    IEvaluationService service = (IEvaluationService) PlatformUI.getWorkbench().getService(IEvaluationService.class);
                    if (service != null) {
                        service.requestEvaluation("com.teamcenter.rac.aif.AIFClipboard.isEmpty");
                    }
                }
            });
        }
    }
    
    /**
     * Returns the current items followed by the new ones not already present by equals(). Example:
     * clipboard [A, B] plus [B, C] gives [A, B, C]. Returns null when the argument is null or
     * either side has no AIF Vector.
     */
    protected Transferable appendContents(Transferable transferable) {
        if (transferable == null) {
            return null;
        }
        
        final Vector clipboardVector = toVector();
        final Vector additionalVector = toVector(transferable);
        
        if (clipboardVector != null && additionalVector != null) { 

            for (int i = 0; i < additionalVector.size(); i++) {
                Object object = additionalVector.get(i);
                if (!clipboardVector.contains(object)) {
                    clipboardVector.add(object);
                }
            }
            
            return new AIFTransferable(clipboardVector);
        }
        
        return null;
    }

    /**
     * Gets the data in the clipboard as a vector.
     * 
     * @return The data in the clipboard as a vector - or <code>null</code> if
     *         no data.
     * 
     * @see getContents(Object requestor)
     */
    public Vector toVector() {
        return toVector(getContents(this));
    }
    
    /**
     * Null when contents are null, or when the Vector flavor is unsupported or unreadable; those
     * failures are logged at debug level only. DataFlavor equality uses the MIME type, so the "AIF
     * Vector" label does not affect matching.
     */
    private Vector toVector(Transferable contents) {
        if (contents != null) {
            try {
                return ((Vector) contents.getTransferData(new DataFlavor(Vector.class, "AIF Vector")));
            } catch (UnsupportedFlavorException e1) {
                Logger.getLogger(AIFClipboard.class).debug(e1.getClass().getName(), e1);
            } catch (IOException e1) {
                Logger.getLogger(AIFClipboard.class).debug(e1.getClass().getName(), e1);
            }
        }
        return null;
    }

    /**
     * Transfers the preferred <i>Teamcenter URL</i> associated with the current
     * clipboard contents to the system clipboard. This is only done if the
     * value of the parameter {@code updatePreferredTGURL} in
     * {@code setContents(Transferable contents, ClipboardOwner owner, boolean updatePreferredTGURL)}
     * is {@code true}.
     * 
     * @see setContents(Transferable contents,
     *      ClipboardOwner owner, boolean updatePreferredTGURL)
     */
    private void passURLToSysClip(Transferable contents, ClipboardOwner owner) {
        // Uses the contents already stored, not the argument.
        Vector objects = toVector();
        if (objects == null) {
            return;
        }
        String tcURLs = "";
        int size = objects.size();
        Vector usedObjects = new Vector();
        String newLine = System.getProperty("line.separator");
        // More than one item with a non-proxy component first: all URLs come from one call on that
        // component's session. Every item is cast to InterfaceAIFComponent. Any exception ends the
        // branch silently with whatever was collected so far.
        if ((size > 1) && (objects.elementAt(0) instanceof InterfaceAIFComponent)
                && (!(objects.elementAt(0) instanceof AIFComponentTempProxyLink))) {
            try {
                InterfaceAIFComponent[] comps = new InterfaceAIFComponent[objects.size()];
                for (int i = 0; i < objects.size(); i++) {
                    comps[i] = (InterfaceAIFComponent) objects.elementAt(i);
                }
                String urls[] = ((InterfaceAIFComponent) objects.elementAt(0)).getSession()
                        .createComponentsWebURLs(comps);
                for (int i = 0; i < size; i++) {
                    if (i > 0) {
                        tcURLs += newLine;
                    }
                    tcURLs += urls[i];
                    usedObjects.add(objects.elementAt(i));
                }
            } catch (Exception e) {
            }
        } else {
            // One URL per non-proxy component. The separator is added before the type check, so
            // skipped items leave blank lines. Example: [A, proxy, B] gives "urlA", "", "urlB".
            for (int i = 0; i < size; i++) {
                if (i > 0) {
                    tcURLs += newLine;
                }
                try {
                    if ((objects.elementAt(i) instanceof InterfaceAIFComponent)
                            && (!(objects.elementAt(i) instanceof AIFComponentTempProxyLink))) {
                        tcURLs += (((InterfaceAIFComponent) objects.elementAt(i)).getWebURL());
                        usedObjects.add(objects.elementAt(i));
                    }
                } catch (Exception e) {
                }
            }
        }
        // If the only objects on the clipboard are of AIFComponentTempProxyLink type (such as LOV objects)
        // Then we cannot generate URL or XML for the objects
        if (usedObjects.isEmpty()) {
            return;
        }
        Transferable transferable = null;
        String preferredXML = null;
        try {
            // The XML flavor is optional; preferredXML stays null when absent.
            preferredXML = (String) contents.getTransferData(AIFXMLTransferable.XML_Flavor);
        } catch (Exception e2) {
            // no preferred content , just ignore
        }
        transferable = new AIFXMLTransferable(preferredXML, tcURLs);
        // The system clipboard gets the same owner as this clipboard.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(transferable, owner);
    }

    /**
     * Records the components currently in the clipboard.
     */
    private void setSessionListeners(ClipboardOwner owner) {
        // Cleared and refilled, so only InterfaceAIFComponent items from the current contents are
        // held.
        removeComponentsFromSessions();
        Vector data = toVector();
        if (data == null) {
            return;
        }
        for (Object obj : data) {
            if (obj instanceof InterfaceAIFComponent) {
                m_components.add((InterfaceAIFComponent)obj);
            }
        }
    }

    /**
     * Forgets the recorded <code>m_components</code>.
     * 
     * @see setSessionListeners(ClipboardOwner owner)
     */
    private void removeComponentsFromSessions() {
    	m_components.clear();
    }

    /**
     * Clear the Clipboard.
     * 
     */
    public void clearClipboard() {
    	// Calls the private overload directly, so append mode cannot merge. No URL is exported
    	// because toVector() is then null.
    	setContents(null, null, true, false);
    }

    /**
     * AIFTransferable answers for itself. Any other transferable counts as empty when it has no
     * AIF Vector or an empty one.
     */
    public boolean isEmpty() {
        Transferable transferable = getContents(this);
        if (transferable == null) {
            return true;
        } else if (transferable instanceof AIFTransferable) {
            return ((AIFTransferable) transferable).isEmpty();
        }
        Vector clipboardVector = toVector();
        if (clipboardVector == null || clipboardVector.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Removes deleted or expired components from the clipboard and empties it
     * before session logout.
     * 
     * @param e the received event
     */
    @Override
    public void handleEvent(Event e) {
        String topic = e.getTopic();
        // Only delete and expiration events remove items, one equal occurrence per event. All
        // removals produce a single Deleted event.
        if ("com/teamcenter/rac/aif/kernel/AIFComponentEvent".equals(topic)) {
            if (!isEmpty()) {
            	@SuppressWarnings("unchecked")
				List<AIFComponentEvent> eventList = (List<AIFComponentEvent>) e.getProperty("com/teamcenter/rac/aif/kernel/AIFComponentEvents");
    			List clipboardVector = toVector();
    			if (clipboardVector != null) {
    				boolean deletedSomething = false; 
    				for (AIFComponentEvent componentEvent : eventList) {
	    				if (componentEvent instanceof AIFComponentDeleteEvent || componentEvent instanceof AIFComponentExpirationEvent) {
	    					if (clipboardVector.remove(componentEvent.getComponent())) {
		    					deletedSomething = true;
	    					}
	    				}
    				}
    				if (deletedSomething) {
    	    			// The private overload bypasses append mode, which would otherwise merge
    	    			// the surviving items back with the old contents and restore the removed
    	    			// ones. owner is the inherited current owner, so ownership is unchanged.
    	    			setContents(new AIFTransferable(clipboardVector), owner , true, true);
    				}
            	}
            }
        } else if ("com/teamcenter/rac/aifrcp/event/Session/Logout/Pre".equals(topic)) {
        	// Cleared first, so the new AIFTransferable is built from an empty list.
        	// super.setContents skips append, URL export and the isEmpty re-evaluation. The Change
        	// event carries only the New property.
        	m_components.clear();
            super.setContents(new AIFTransferable(m_components), owner);
            ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/aif/Clipboard/Content/Change",
                    "com/teamcenter/rac/aif/Clipboard/Content/New", getContents(this));
        } else {
            // Only the component-event and pre-logout topics are accepted; any other topic is
            // rejected.
            throw new IllegalArgumentException("Unexcepted event: " + e);
        }
    }
    
    /**
     * Checks if append mode is active.
     * 
     * @return {@code true} when append mode is active or <b>false</b> otherwise.
     */
    public boolean isAppendMode() {
        return m_appendModeFlag;
    }

    /**
     * Activates or deactivates the append mode.
     * 
     * @param appendMode
     *            {@code true} to activate append mode. {@code false} to deactivate append mode, new contents replace the clipboard contents.
     */
    public void setAppendMode(boolean appendMode) {
        // The change event fires only when the flag actually changes.
        if (m_appendModeFlag != appendMode) {
            m_appendModeFlag = appendMode;
            ClientEventDispatcher.fireEventNow(this, "CLIPBOARD_APPEND_MODE_CHANGE", Boolean.class, m_appendModeFlag);
        }
    }
    
    /**
     * Keeps track of the current selection.
     */
    @Override
    public void selectionChanged(SelectionChangedEvent event) {
        // A null event clears the recorded selection.
        m_selectedObjects = event == null ? null : event.getSelection();
    }
    
    public ISelection getSelectedObjects() {
        return m_selectedObjects;
    }
}
