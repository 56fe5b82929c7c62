/*
 * Keeps named local selections in a map and publishes each change three ways: as evaluation
 * sources, to registered local listeners, and as a client event. It becomes a source provider only
 * when the workbench post-startup event arrives. At that point the left-hand navigator key is
 * seeded with an empty selection and the service registers with the IEvaluationService.
 * setSelection stores the value, runs fireLocalChange and then hands the selection to
 * ClientEventDispatcher.fireEventLater. The provided source names are the map's keys at the moment
 * they are asked for.
 */
package com.teamcenter.rac.aifrcp;

import com.teamcenter.rac.services.ILocalSelectionChangeListener;
import com.teamcenter.rac.services.ILocalSelectionService;
import com.teamcenter.rac.services.LocalSelectionChangeEvent;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.AbstractSourceProvider;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.services.IEvaluationService;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class DefaultLocalSelectionService extends AbstractSourceProvider implements ILocalSelectionService, EventHandler {

	private static Logger logger = Logger.getLogger(DefaultLocalSelectionService.class);

	/**
	 * Maps namespace to selection; a cleared namespace keeps its key with a null value, because
	 * clearSelection stores null instead of removing the entry.
	 */
	private final Map<String, ISelection> localNameSpace2CollectionMap = new HashMap<String, ISelection>();
	private List<ILocalSelectionChangeListener> localSelectionChangeListeners = new ArrayList<ILocalSelectionChangeListener>();

	public DefaultLocalSelectionService() {

	}

	public void handleEvent(Event event) {

		String topic = event.getTopic();

		// Only the post-startup topic is handled; any other topic delivered here throws
		// IllegalArgumentException.
		if (topic.equals("org/eclipse/ui/Workbench/PostStartup")) {

			// Populate the initial state of the SourceProvider.
			localNameSpace2CollectionMap.put("com.teamcenter.rac.leftHandNavigator.selection", StructuredSelection.EMPTY);

			IEvaluationService service = (IEvaluationService) PlatformUI.getWorkbench().getService(IEvaluationService.class);
			service.addSourceProvider(this);
		}
		else {
			throw new IllegalArgumentException("Unexcepted event: "+event);
		}
	}

	/**
	 * The contains check keeps a listener from being registered, and so notified, twice.
	 */
	public void addSelectionChangeListener(ILocalSelectionChangeListener listener) {

		// Add target component listeners.
		if (!localSelectionChangeListeners.contains(listener)) {
			localSelectionChangeListeners.add(listener);
		}
	}


	public void clearSelection(String nameSpace) {
		setSelection(nameSpace, null);
	}

	public ISelection getSelection(String namespace) {
		return localNameSpace2CollectionMap.get(namespace);
	}

	public void removeSelectionChangeListener(ILocalSelectionChangeListener listener) {
		localSelectionChangeListeners.remove(listener);
	}

	public void setSelection(String namespace, ISelection selection) {

		localNameSpace2CollectionMap.put(namespace, selection);

		// Update any local listeners (SourceProviders in particular).
		fireLocalChange(namespace);

		ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/aifrcp/local/selection", ISelection.class, selection);

	}

	public void dispose() {
	}

	/**
	 * Returns the backing map itself, so the evaluation service reads the same entries that later
	 * setSelection calls change.
	 */
	public Map getCurrentState() {
		return localNameSpace2CollectionMap;
	}

	public String[] getProvidedSourceNames() {

		Set<String> keys = localNameSpace2CollectionMap.keySet();
		String[] sourceNames = keys.toArray(new String[keys.size()]);

		return sourceNames;
	}

	/**
	 * Local listeners are called on the caller's thread before this method returns. The
	 * source-change notice, carrying the whole map, goes through SWTUIUtilities.asyncExec, and any
	 * exception it throws is logged, not propagated.
	 */
	private void fireLocalChange(String changeNameSpace) {

		SWTUIUtilities.asyncExec(new Runnable() {

			public void run() {

				try {
					fireSourceChanged(64, getCurrentState());
				}
				catch (Exception e) {
					logger.error(e.getLocalizedMessage(), e);
				}
			}
		});

		// Now, also have to notify any local selection listeners.
		LocalSelectionChangeEvent changeEvent = new LocalSelectionChangeEvent(this, changeNameSpace);

		// Loop over a copy of the selection change listeners, so a listener can remove itself
		// while being notified without a concurrent modification of the listener collection.
		ILocalSelectionChangeListener[] listenersCopy = localSelectionChangeListeners.toArray(new ILocalSelectionChangeListener[localSelectionChangeListeners.size()]);
		for (ILocalSelectionChangeListener listener : listenersCopy) {
			listener.selectionChange(changeEvent);
		}
	}
}
