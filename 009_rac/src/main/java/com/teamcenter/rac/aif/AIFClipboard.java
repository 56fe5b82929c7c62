package com.teamcenter.rac.aif;

import com.teamcenter.rac.aif.common.AIFXMLTransferable;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentExpirationEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentTempProxyLink;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.services.IEvaluationService;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * A class implementing a relationship-centric clipboard. A <code>Vector</code>
 * is used to maintain a list of
 * {@link com.teamcenter.rac.aif.kernel.InterfaceAIFComponent}.
 */

public class AIFClipboard extends java.awt.datatransfer.Clipboard implements InterfaceAIFComponentEventListener, EventHandler,
		ISelectionChangedListener {
	
	/**
	 * Property change support that can be used to allow others to know when the clipboard's contents have changed.
	 * See {@link #addChangeListener(PropertyChangeListener)} and {@link #removeChangeListener(PropertyChangeListener)}.
	 */
	private final PropertyChangeSupport  m_propSup = new PropertyChangeSupport(this);
	
	/** Constant used to identify a clipboard content change event. */
	public static final String CLIPBOARD_CONTENT_CHANGE = "ClipboardContentChange";
	
	/** Constant used to identify a clipboard content change event due to a content delete. */
	public static final String CLIPBOARD_CONTENT_DELETE = "ClipboardContentDelete";
	
	/** Constant used to identify a change event in the append mode state for the clipboard. */
	public static final String CLIPBOARD_APPEND_MODE_CHANGE = "AppendModeChange";
	
	/**
	 * Maps each session to the clipboard components that belong to it. Keys stay when the contents
	 * change and only their lists are emptied, so a session is registered as a listener once and
	 * stays registered until its logout removes the key.
	 */
	private final ConcurrentHashMap<AbstractAIFSession, List<InterfaceAIFComponent>> m_sessionsAndComponents = new ConcurrentHashMap<AbstractAIFSession, List<InterfaceAIFComponent>>();
	
	/** Append mode state of clipboard. */
	private boolean m_appendModeFlag = false;

	/**
	 * ISelection of AIFComponentContext objects.
	 */
	private ISelection m_selectedObjects;	

	/**
	 * Constructor.
	 */
	public AIFClipboard() 
	{
		// The name passed here is what the AWT Clipboard getName() reports for this clipboard.
		super("AIF");
	}

	/**
	 * Transfers the object available from this transferable object to the
	 * clipboard. The clipboard will also take ownership of the Transferable.
	 * <p>
	 * The contents are also passed to the system clipboard as a list of web URLs
	 * of the contained components.
	 * <p>
	 * 
	 * @param contents The Transferable object to take over. While the
	 *            impact depends on the underlying platform, the behavior of an
	 *            event that occurs as a result of making changes to this object
	 *            after this call is undefined. In particular, it may be
	 *            disadvantageous to make changes that would affect the
	 *            representation of the data that this object has available.
	 * @param owner The ClipboardOwner object which will be notified when the
	 *            contents are replaced or the clipboard is emptied.
	 */
	public void setContents( Transferable contents, ClipboardOwner owner) 
	{
		// The standard two-argument form always mirrors the contents to the system clipboard.
		setContents(contents, owner, true);
	}   
	
	/**
	 * Transfers the object available from this transferable object to the
	 * clipboard. The clipboard will also take ownership of the Transferable.
	 * This is a local interface function that allows the suppling of the
	 * <code>passUrl</code> flag to be added.
	 * 
	 * @param contents The Transferable object to take over. While the
	 *            impact depends on the underlying platform, the behavior of an
	 *            event that occurs as a result of making changes to this object
	 *            after this call is undefined. In particular, it may be
	 *            disadvantageous to make changes that would affect the
	 *            representation of the data that this object has available.
	 * @param owner The ClipboardOwner object which will be notified when the
	 *            contents are replaced or the clipboard is emptied.
	 * @param passUrl flag to indicate if the URL list should be passed to the system clipboard.
	 */
	public synchronized void setContents(Transferable contents, ClipboardOwner owner, boolean passUrl) {
		// Determine if "append" mode is enabled.  If so, then append the specified contents to the
		// current contents.
		Transferable newContents = contents;
		// Append mode applies only to non-null contents, so setting null still clears the
		// clipboard. If the contents cannot be merged, the new contents replace the old ones.
		if(contents != null && isAppendMode()) {
			newContents = appendContents(contents);
			if(newContents == null) {
				newContents = contents;
			}
		}
		
		// Set to internal clipboard.
		setContents(newContents, owner, passUrl, false);
	}
	
	/**
	 * Transfers the object available from this transferable object to the
	 * clipboard. The clipboard will also take ownership of the Transferable.
	 * This is a local interface function that allows the suppling of the
	 * <code>passUrl</code> flag to be added.
	 * 
	 * @param contents The Transferable object to take over. While the
	 *            impact depends on the underlying platform, the behavior of an
	 *            event that occurs as a result of making changes to this object
	 *            after this call is undefined. In particular, it may be
	 *            disadvantageous to make changes that would affect the
	 *            representation of the data that this object has available.
	 * @param owner The ClipboardOwner object which will be notified when the
	 *            contents are replaced or the clipboard is emptied.
	 * @param passUrl flag to indicate if the URL list should be passed to the system clipboard.
	 * @param isDelete if true, fire a delete event when content is changed. 
	 */
	private synchronized void setContents(Transferable contents, ClipboardOwner owner, boolean passUrl, boolean isDelete)
	{
		boolean stateChanged = false;

		// Save current state of clipboard.
		Transferable oldContents = null;

		// Holds the emptiness before the change. Later it is compared with the emptiness after the
		// change.
		stateChanged = isEmpty();
		
		// Read before super.setContents so that listeners receive the previous value as the old
		// value.
		oldContents = getContents(owner);


		super.setContents(contents, owner);	    

		// PropertyChangeSupport fires nothing when the old and new values are equal and both
		// non-null.
		if ( isDelete ) 
		{
			m_propSup.firePropertyChange( CLIPBOARD_CONTENT_DELETE, oldContents, contents );
		}
		else 
		{
			m_propSup.firePropertyChange(CLIPBOARD_CONTENT_CHANGE, oldContents, contents );

		}
		// the clipboard's button and popup (ClipboardToolbarContribution, SWTClipboardDialog) follow the client event
		ClientEventDispatcher.fireEventNow(this, isDelete ? "com/teamcenter/rac/aif/Clipboard/Content/Deleted" : "com/teamcenter/rac/aif/Clipboard/Content/Change",
				"com/teamcenter/rac/aif/Clipboard/Content/Old", oldContents, "com/teamcenter/rac/aif/Clipboard/Content/New", contents);

		//we set the component listeners for the new contents.
		setSessionListeners( owner );

		// Listeners are set up before this call because both steps read the new contents through
		// toVector().
		if ( passUrl )
		{
		    //we also add the same contents to the system clipboard.
		    passURLToSysClip(contents, owner);
		}

		// Re-check state of clipboard.
		if(stateChanged == isEmpty()) {
			// The flag ends up true only when emptiness flipped, for example empty to non-empty or
			// non-empty to cleared.
			stateChanged = false;
		} else {
			stateChanged = true;
		}
		
		/*
		 * Locate the evaluation service (hopefully) and request evaluation
		 * if state did change.
		 */
		if(stateChanged) {
			// Runs later on the UI thread, so the workbench re-checks the isEmpty expression that
			// menu enablement depends on.
			SWTUIUtilities.asyncExec(new Runnable() {
				
				public void run() {
					// Get evaluation service (hopefully).
					IEvaluationService evalService = PlatformUI.getWorkbench().getService(IEvaluationService.class);

					// Request evaluation only if the evaluation service is available 
					if(evalService != null) {						
						// Have evaluation service re-evaluate our expression.
						evalService.requestEvaluation("com.teamcenter.rac.aif.AIFClipboard.isEmpty");	
					}						
				}				
			});
		}
	}	
	
	
	/**
	 * Appends the specified <code>Transferable</code>'s contents to the existing
	 * contents of the <code>Clipboard</code>.
	 *
	 * @param contents The <code>Transferable</code> object that contains the data to be appended 
	 * 					to the existing contents.
	 * @return A <code>Transferable</code> object that has the combined contents (existing and new) 
	 * 			in it, or <code>null</code> if there is a problem.
	 */
	protected Transferable appendContents(Transferable contents)
	{
        // Returning null makes the caller use the given contents unchanged.
        if(contents == null) {
            return null;
        }

        Vector curContents;
        Vector newContents;
        Transferable combinedTransferable;

		// Get current contents.
        curContents = toVector();
		
		// Force a conversion of the contents to be added to a vector.
		newContents = toVector(contents);
		
		// Both sides must yield the AIF Vector flavor. Otherwise no merge happens.
		if((curContents != null) && (newContents != null)) {
			Object anObject;			
			
			// Add each item of the new contents to the combined contents vector if it does not already
			// appear there.
			for(int i = 0; i < newContents.size(); i++) {
				anObject = newContents.get(i);				
				// Duplicates are found with equals(). Existing items keep their order and new ones
				// follow: [A,B] plus [B,C] gives [A,B,C].
				if(!curContents.contains(anObject)) {
					curContents.add(anObject);
				}
			}
			
			// Allocate a new transferable to be set into the clipboard.
			combinedTransferable = new AIFTransferable(curContents);
		} else {
			combinedTransferable = null;
		}
		
		return combinedTransferable;
	}	

	/**
	 * Provides the <code>Transferable</code> objects data as a <code>Vector</code>.
	 * 
	 * @return The <code>Transferable</code> objects data as a <code>Vector</code>.
	 */
	public Vector toVector()
	{
		// Reads this clipboard's own contents, with the clipboard itself as requestor.
		return toVector(getContents(this));
	}
	
	/**
	 * Converts the specified <code>Transferable</code>'s data into a <code>Vector</code>.
	 * 
	 * @param object The <code>Transferable</code> to be coverted to a <code>Vector</code>.
	 * 
	 * @return The <code>Vector</code> containing the data from the specified <code>Transferable</code>.
	 */
	private Vector toVector(Transferable object)
	{
		Vector aVector;		

		if(object != null) {
			try {
				// Contents that do not offer this flavor, or whose data cannot be read, yield
				// null. Callers treat null as "no vector".
				aVector = (Vector)object.getTransferData(new DataFlavor(Vector.class, "AIF Vector"));
			} catch(UnsupportedFlavorException e) {
				Logger.getLogger(AIFClipboard.class).debug(e.getClass().getName(), e);
				aVector = null;
			} catch(IOException e) {
				Logger.getLogger(AIFClipboard.class).debug(e.getClass().getName(), e);
				aVector = null;
			}
		} else {
			aVector = null;
		}

		return aVector;
	}
	
	/**
	 * Registers a <code>PropertyChangeListener</code> that will be notified of changes to this
	 * <code>Clipboard</code>.  Changes to the <code>Clipboard</code> are communicated through 
	 * two change events.  These are described below.
	 * <ul>
	 * <li><strong><code>ClipboardContentDelete</code></strong> is fired when an existing item in the <code>Clipboard</code>
	 * 	is deleted.</li>
	 * <li><strong><code>ClipboardContentChange</code></strong> is fired when something occurs to the <code>Clipboard</code>
	 * 	that is NOT a delete (add, set, etc.).</li>
	 * </ul>
	 * 
	 * @param aListener The <code>PropertyChangeListener</code> to be added.
	 */
	public synchronized void addChangeListener(PropertyChangeListener aListener)
	{
		m_propSup.addPropertyChangeListener(aListener);
	}

	/**
	 * Removes a PropertyChangeListener from the clipboard.
	 * 
	 * @param aListener The listener to remove.
	 */
	public synchronized void removeChangeListener(PropertyChangeListener aListener)
	{
		m_propSup.removePropertyChangeListener(aListener);
	}

	/**
	 * Adds the URLs of the clipboard to the system clipboard. If anything
	 * fails, does nothing.
	 * 
	 * @param transferable the transferable whose XML data is passed to the system clipboard.
	 * @param theClipboard the owner for the system clipboard contents.
	 */
	private void passURLToSysClip(Transferable transferable, ClipboardOwner theClipboard)
	{
	    // The URLs come from the current clipboard contents, not from the transferable argument.
	    // The argument only supplies the XML data.
	    Vector anObject = toVector();
	 	if (anObject == null)
	 	{
	 		return;
	 	}
	    StringBuilder theURL = new StringBuilder();
	    
	    int mySize = anObject.size();
	    Vector<Object> transferObs = new Vector<Object>();
        String lineSep = System.getProperty("line.separator");
        String theUrli[] = null;
        //we need to batch call getWebURLs

  		if (mySize > 1 && anObject.elementAt(0) instanceof InterfaceAIFComponent && !(anObject.elementAt(0) instanceof AIFComponentTempProxyLink) && allComponents(anObject))
		{
		    try
            {
                InterfaceAIFComponent[] targets = new InterfaceAIFComponent[anObject.size()];
                for (int i = 0; i < anObject.size(); i++)
                {
                    targets[i] =  (InterfaceAIFComponent)anObject.elementAt(i);
                }
                theUrli = ((InterfaceAIFComponent)anObject.elementAt(0)).getSession().createComponentsWebURLs(targets);
                for (int i = 0; i < mySize; i++)
                {
                    if(i>0)
                    {
                       theURL.append(lineSep);
                    }
                    theURL.append(theUrli[i]);
                    transferObs.add(anObject.elementAt(i));
                }
            }
            catch (Exception e)
            {
            }
		}
  		else
  		{
            // The separator is added before the type check, so a skipped item leaves an empty
            // line: [comp, proxy, comp] gives "url1", "", "url3".
            for (int i = 0; i < mySize; i++)
            {
                if (i > 0)
                {
                    theURL.append(lineSep);
                }
                try
                {
                    if(anObject.elementAt(i) instanceof InterfaceAIFComponent && !(anObject.elementAt(i) instanceof AIFComponentTempProxyLink))
                    {
                        theURL.append(((InterfaceAIFComponent) anObject.elementAt(i)).getWebURL());
                        transferObs.add(anObject.elementAt(i));
                    }
                }
                catch (Exception x)
                {
                }
            }
  		}
  		// Without at least one URL, the system clipboard is left as it was.
  		if (transferObs.isEmpty())
  		{
  			return;
  		}

  		
        String dataStr = null;
        try
        {
            // Any failure leaves the XML data null. It is still passed on with the URL text.
            dataStr = (String) transferable.getTransferData(AIFXMLTransferable.XML_Flavor);
        }
        catch (Exception e)
        {
            // do nothing should be null if error
        }
  		    AIFXMLTransferable   xmlTransObject = new AIFXMLTransferable(dataStr, theURL.toString());
  		    Toolkit tk = Toolkit.getDefaultToolkit();
  		    Clipboard sysClip = tk.getSystemClipboard();
  		    sysClip.setContents(xmlTransObject,theClipboard);
    }
    
    private static boolean allComponents(Vector items)
    {
        for (Object o : items)
        {
            if (!(o instanceof InterfaceAIFComponent))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Adds the session listeners related to the current Vector contents.
     * @param theClipboard ClipboardOwner
     */
   
    private void setSessionListeners(ClipboardOwner theClipboard)
    {
        // Emptying the lists while keeping the keys lets the containsKey check below recognise
        // known sessions.
        removeComponentsFromSessions();

        Vector anObject = toVector();
        if(anObject == null) {
        	return;
        }
        
        Iterator i = anObject.iterator();
        Object o;
        while( i.hasNext() )
        {
            o = i.next();
            if( o instanceof InterfaceAIFComponent )
            {
                InterfaceAIFComponent cmp = (InterfaceAIFComponent)o;
                AbstractAIFSession key = cmp.getSession();
                if (!m_sessionsAndComponents.containsKey(key))
                {
                    List<InterfaceAIFComponent> list = new ArrayList<InterfaceAIFComponent>();
                    list.add(cmp);
                    m_sessionsAndComponents.put(key, list);
                    // The listener is added only when a session is first seen, so it is never
                    // registered twice.
                    key.addAIFComponentEventListener(this);
                }
                else
                {
                    List<InterfaceAIFComponent> list = m_sessionsAndComponents.get(key);
                    list.add(cmp);
                }
            }
        }
    }

    private void removeComponentsFromSessions()
    {
        for(List<InterfaceAIFComponent> list: m_sessionsAndComponents.values())
        {
            list.clear();
        }
    }

    /**
     * Interface method implementation.
     * @param theEvents AIFComponentEvent[]
     * @see com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener
     */
    public synchronized void processComponentEvents(AIFComponentEvent[] theEvents)
    {
        // Only delete and expiration events matter. Vector.remove drops the first equal item only.
        Vector anObject = toVector();
        
        if( anObject != null )
        {
            int l = theEvents.length;
            boolean changed = false;
            
            for( int c=0; c<l; c++ )
            {
                if( (theEvents[c] instanceof AIFComponentDeleteEvent || theEvents[c] instanceof AIFComponentExpirationEvent )
                        && anObject.remove(theEvents[c].getComponent()) )
                {
                   changed = true;
                }               
            }

            if( changed )
            {
                // owner is the inherited Clipboard owner field, so the current owner is kept.
                // changed is true here, so a delete event is fired.
                setContents(new AIFTransferable(anObject), owner, true, changed);
            }
        }
    }
    
    /**
     * Provided to support the menu item that allows the clipboard to be cleared.
     */
    public void clearClipboard() {
    	// Goes straight to the private overload, so append mode never applies and a change event,
    	// not a delete event, is fired.
    	setContents(null, null, true, false);
    }
    
    
    /**
     * Provided as a convenience to support enablement of menu items that
     * want to know if the clipboard is empty or not.
     * 
     * @return <code>true</code> if the clipboard is empty and <code>false</code> otherwise.
     */    
    public boolean isEmpty()
    {
    	// Check to see if contents are null. If contents are null, then the clipboard
    	// is empty.
    	Transferable contents = getContents(this);
    	
    	// Null contents, contents without the vector flavor, and an empty vector all count as
    	// empty.
    	if(contents == null) {
    		// The default state of the clipboard is to contain "null" or the copy operation
    		// is one that indeed sets the clipboard into an empty state.
    		return true;
    	} else {
	        Vector items = toVector();
	
	        // Determine if the list has size == 0.
	        return (items == null || items.isEmpty());
    	}
    }
    
    /**
     * Event handler interface method implementation
     * 
     */
    public void handleEvent(Event event)
    {
        // Only the pre-logout topic is expected. Any other topic throws, so the subscription must
        // be limited to it.
        if( event.getTopic().equals("com/teamcenter/rac/aifrcp/event/Session/Logout/Pre") )
        {
            AbstractAIFSession session = (AbstractAIFSession)event.getProperty( "com.teamcenter.rac.kernel.TCSession" );
            removeSession( session );
        }
        else
        {
            throw new IllegalArgumentException( "Unexcepted event: "+event );
        }
    }

    private synchronized void removeSession(AbstractAIFSession session)
    {
        // Forgets the logging-out session and rebuilds the contents from the component lists of
        // the sessions that remain. Non-component items are not kept.
        m_sessionsAndComponents.remove(session);
        session.removeAIFComponentEventListener(this);
        
        List<InterfaceAIFComponent> list = new ArrayList<InterfaceAIFComponent>();
        for(List<InterfaceAIFComponent> li: m_sessionsAndComponents.values())
        {
            list.addAll( li );
        }
        // Bypasses the public setContents: no append, no URL mirroring and no evaluation request.
        // The null old value makes the change event always fire.
        super.setContents( new AIFTransferable(list), owner);
        m_propSup.firePropertyChange( CLIPBOARD_CONTENT_CHANGE, null, getContents(this) );
    }
    
    /**
     * Returns the state of the "append" mode of the clipboard.  If set to <code>true</code>, then when contents
     * are added to the clipboard, they are appended to whatever is already there.  If set to <code>false</code>, then
     * any new contents added will replace whatever is currently there.
     * 
     * @return The state of the append mode.
     */
	public boolean isAppendMode() {
		return m_appendModeFlag;
	}
	
	/**
	 * Sets the state of the "append" mode for the clipboard.  If set to <code>true</code>, then when contents
	 * are added to the clipboard, they are appended to whatever is already there.  If set to <code>false</code>, then
	 * any new contents added will replace whatever is currently there.
	 * 
	 * @param appendMode The new state of the append mode.
	 */
	public void setAppendMode(boolean appendMode) {
		if(m_appendModeFlag != appendMode) {
			m_appendModeFlag = appendMode;
			// The old value is the negation of the new state.
			m_propSup.firePropertyChange(CLIPBOARD_APPEND_MODE_CHANGE, !m_appendModeFlag, m_appendModeFlag);
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		/*
		 * Keep track of our selected objects.
		 */
		m_selectedObjects = (event == null) ? null : event.getSelection();		
	}
	
	/**
	 * Returns the last selection reported to selectionChanged, or null if none was reported or the
	 * event was null.
	 */
	public ISelection getSelectedObjects() {
		return m_selectedObjects;
	}
	
}
