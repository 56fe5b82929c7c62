/*
 * Keeps the current selection for each local id in one map and exposes that map as workbench
 * source variables, notifying listeners on every change. Nothing is published to the evaluation
 * service until the workbench PostStartup event arrives. That event seeds the left-hand navigator
 * key with an empty selection and registers this provider. Each setSelection stores the value,
 * queues a source change on the UI thread, calls local listeners at once and posts a client event
 * for later delivery.
 */
package com.teamcenter.rac.aifrcp;

import com.teamcenter.rac.services.ILocalSelectionChangeListener;
import com.teamcenter.rac.services.ILocalSelectionService;
import com.teamcenter.rac.services.LocalSelectionChangeEvent;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.log.TcLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.AbstractSourceProvider;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.services.IEvaluationService;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class DefaultLocalSelectionService extends AbstractSourceProvider implements ILocalSelectionService, EventHandler
{
    private static TcLogger logger = TcLogger.getLogger(DefaultLocalSelectionService.class);

    /**
     * Keys double as the provided source names, and getCurrentState hands out this live map rather
     * than a copy.
     */
    private final Map<String, ISelection> localNameSpace2CollectionMap = new HashMap();

    private List<ILocalSelectionChangeListener> localSelectionChangeListeners = new ArrayList();

    @Override
    public void handleEvent(Event event)
    {
        String topic = event.getTopic();
        // about ui startup
        if ((topic.equals("org/eclipse/ui/Workbench/PostStartup")))
        {
            // Seeding the key before registration puts the navigator name among the provided
            // source names when the provider is added.
            localNameSpace2CollectionMap.put("com.teamcenter.rac.leftHandNavigator.selection", StructuredSelection.EMPTY);
            // register as a source provider with the evaluation service
            PlatformUI.getWorkbench().getService(IEvaluationService.class)
                    .addSourceProvider(this);
        }
        else
        {
            // Any topic other than PostStartup is rejected with an exception.
            throw new IllegalArgumentException("Unexcepted event: " + event);
        }
    }

    @Override
    public void addSelectionChangeListener(ILocalSelectionChangeListener listener)
    {
        // A listener already present is not added again.
        if (!localSelectionChangeListeners.contains(listener))
        {
            localSelectionChangeListeners.add(listener);
        }
    }

    @Override
    public void clearSelection(String localId)
    {
        // Stores null under the id rather than removing it, so the key stays a source name;
        // getSelection then returns null, just as for an id never set.
        setSelection(localId, null);
    }

    @Override
    public void dispose()
    {

    }

    @Override
    public ISelection getSelection(String localId)
    {
        return localNameSpace2CollectionMap.get(localId);
    }

    @Override
    public Map getCurrentState()
    {
        return this.localNameSpace2CollectionMap;
    }

    @Override
    public void removeSelectionChangeListener(ILocalSelectionChangeListener listener)
    {
        localSelectionChangeListeners.remove(listener);
    }

    @Override
    public void setSelection(String localId, ISelection selection)
    {
        this.localNameSpace2CollectionMap.put(localId, selection);
        fireLocalChange(localId);

        // The posted event carries the new selection, which is null after clearSelection.
        ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/aifrcp/local/selection", ISelection.class,
                selection);
    }

    @Override
    public String[] getProvidedSourceNames()
    {
        Set keySet = localNameSpace2CollectionMap.keySet();
        // Ids first set after startup also become source names, since the array is built from the
        // map's current keys.
        return (String[]) keySet.toArray(new String[keySet.size()]);
    }

    private void fireLocalChange(final String localId)
    {
        // The source change runs later on the UI thread and passes the whole map; a failure there
        // is logged rather than thrown into the event loop.
        SWTUIUtilities.asyncExec(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    fireSourceChanged(64, getCurrentState());
                }
                catch (Exception e)
                {
                    DefaultLocalSelectionService.logger.error(e.getLocalizedMessage(), e);
                }

            }
        });
        LocalSelectionChangeEvent event = new LocalSelectionChangeEvent(this, localId);
        // A snapshot array lets listeners add or remove listeners during notification; they are
        // called synchronously on the caller's thread, while the queued source update runs later
        // on the UI thread.
        ILocalSelectionChangeListener[] currentListeners = localSelectionChangeListeners
                .toArray(new ILocalSelectionChangeListener[localSelectionChangeListeners.size()]);

        ILocalSelectionChangeListener[] listeners;
        int count = (listeners = currentListeners).length;
        for (int i = 0; i < count; i++)
        {
            ILocalSelectionChangeListener listener = listeners[i];
            listener.selectionChange(event);
        }
    }

}
