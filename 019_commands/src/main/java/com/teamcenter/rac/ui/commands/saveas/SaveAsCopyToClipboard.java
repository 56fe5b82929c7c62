/*
 * Adds a save-as checkbox panel that, when checked, puts each newly created object on the
 * application clipboard. The panel registers for the object-created event as soon as it is
 * constructed and unregisters in dispose. A result that is an item revision is replaced by its
 * item before copying.
 */
package com.teamcenter.rac.ui.commands.saveas;

import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.AIFTransferable;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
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

public class SaveAsCopyToClipboard extends AbstractCheckBoxPanel implements EventHandler {

    /**
     * Registration happens when the instance is constructed, so events are handled from then until
     * dispose removes it.
     */
    private ServiceRegistration m_eventServiceRegistration = ClientEventDispatcher.addEventHandler(this, new String[] { "com/teamcenter/rac/newObjectCreated" });
    private static final String PREF_NAME_CLIPBOARD_COPY_STATE = "copyCreatedObjectToClipboard";

    @Override
    public void dispose() {
        // Unregistering before the base disposal stops events from reaching the panel once it is
        // disposed.
        if (m_eventServiceRegistration != null) {
            ClientEventDispatcher.removeEventHandler(m_eventServiceRegistration);
            m_eventServiceRegistration = null;
        }
        super.dispose();
    }

    @Override
    public void handleEvent(Event event) {
        if ("com/teamcenter/rac/newObjectCreated".equals(event.getTopic())) {
            Object createdObject = event.getProperty("com/teamcenter/rac/wizard/resultOfObjectCreation");
            // The created object is adapted both to a component and to an item revision; for a
            // revision, its item is copied instead. If fetching the item fails, the error is
            // logged and the adapted component is kept.
            TCComponent createdComponent = (TCComponent) AdapterUtil.getAdapter(createdObject, TCComponent.class);
            TCComponentItemRevision itemRev = (TCComponentItemRevision) AdapterUtil.getAdapter(createdObject, TCComponentItemRevision.class);
            if (itemRev != null) {
                try {
                    createdComponent = itemRev.getItem();
                } catch (TCException e) {
                    Logger.getLogger(SaveAsCopyToClipboard.class).error(e.getLocalizedMessage(), e);
                }
            }

            // Copying needs both a component and the checkbox's stored input to equal
            // CheckboxSelected.
            if (createdComponent != null && "CheckboxSelected".equals(getUserInput())) {
                AIFPortal.getClipboard().setContents(new AIFTransferable((InterfaceAIFComponent) createdComponent), null);
            }
        }
    }

    @Override
    protected String getPreferenceKey() {
        // The checkbox state is tied to this preference name.
        return PREF_NAME_CLIPBOARD_COPY_STATE;
    }

    @Override
    protected String getCookieKey() {
        // No cookie key is supplied; only the preference key above is used.
        return null;
    }

    @Override
    protected String getCheckBoxTitle() {
        return Messages.getString("CopyToClipboard_checkBoxTitle");
    }

    @Override
    protected boolean getCheckBoxStatus() {
        return true;
    }

}
