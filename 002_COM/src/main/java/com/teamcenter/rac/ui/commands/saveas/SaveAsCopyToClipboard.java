package com.teamcenter.rac.ui.commands.saveas;

import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.AIFTransferable;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.ui.commands.Messages;
import com.teamcenter.rac.ui.commands.create.AbstractCheckBoxPanel;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import org.apache.log4j.Logger;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * Panel for 'Create Object' or 'SaveAsRevise' UI Wizards.
 * <p>
 * 
 * <pre>
 * This panel adds a checkbox option titled <i>'Copy to Clipboard'</i> and upon
 * receiving an object created or object revised event, based on current status of the checkbox, will
 * copy the newly created object to clipboard.
 * </pre>
 */
public class SaveAsCopyToClipboard extends AbstractCheckBoxPanel implements EventHandler
{
    /**
     * Registered in the field initializer, so the handler receives both topics from construction
     * until dispose.
     */
    private ServiceRegistration m_eventServiceRegistration = ClientEventDispatcher.addEventHandler(this, new String[]
    { "com/teamcenter/rac/newObjectCreated", "com/teamcenter/rac/objectRevisedBeforeDialogClosed" });
    private static final String PREF_NAME_CLIPBOARD_COPY_STATE = "copyCreatedObjectToClipboard";

    /**
     * Cleans up the page before it's removed.
     */
    @Override
    public void dispose()
    {
        // Nulling the registration after removal makes a second dispose a no-op.
        if (m_eventServiceRegistration != null)
        {
            ClientEventDispatcher.removeEventHandler(m_eventServiceRegistration);
            m_eventServiceRegistration = null;
        }
        super.dispose();
    }

    /**
     * Handles Creation and SaveAsRevise topic events. In either case, the result of object creation is fetched from the
     * event properties and if the check box status is 'selected' the result object is copied to the clipboard.
     * 
     * @param event - the event object from the dispatcher.
     */
    public void handleEvent(final Event event)
    {
        final String topic = event.getTopic();
        if ("com/teamcenter/rac/newObjectCreated".equals(topic) || "com/teamcenter/rac/objectRevisedBeforeDialogClosed".equals(topic))
        {
            // The created or revised object is read from the event property, then adapted. A
            // result that is an item revision is replaced by its owning item.
            final Object result = event.getProperty("com/teamcenter/rac/wizard/resultOfObjectCreation");
            TCComponent tCComponent = AdapterUtil.getAdapter(result, TCComponent.class);
            TCComponentItemRevision tCComponentItemRev = AdapterUtil.getAdapter(result, TCComponentItemRevision.class);
            if (tCComponentItemRev != null)
            {
                try
                {
                    tCComponent = tCComponentItemRev.getItem();
                }
                catch (TCException e)
                {
                    Logger.getLogger(SaveAsCopyToClipboard.class).error(e.getLocalizedMessage(), e);
                }
            }

            // The object is copied only when the checkbox input equals "CheckboxSelected", and
            // only if the result adapted to a component.
            if (tCComponent != null && "CheckboxSelected".equals(getUserInput()))
            {
                AIFPortal.getClipboard().setContents(new AIFTransferable(tCComponent), null);
            }
        }
    }

    @Override
    protected String getPreferenceKey()
    {
        // The checkbox state is stored under this preference key.
        return PREF_NAME_CLIPBOARD_COPY_STATE;
    }

    /**
     * Gets the key used to persist the default status in the user profile.
     */
    @Override
    protected String getCookieKey()
    {
        // No cookie key is supplied.
        return null;
    }

    /**
     * Gets the title to display in the check box.
     * 
     */
    @Override
    protected String getCheckBoxTitle()
    {
        return Messages.getString("CopyToClipboard_checkBoxTitle");
    }

    @Override
    protected boolean getCheckBoxStatus()
    {
        return true;
    }
}
