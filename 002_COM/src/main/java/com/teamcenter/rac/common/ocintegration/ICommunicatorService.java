package com.teamcenter.rac.common.ocintegration;

import com.teamcenter.rac.kernel.TCComponent;

import java.awt.event.MouseEvent;

import javax.swing.JPanel;

import org.eclipse.swt.widgets.Composite;

/**
 * A provider of instant messaging presence (an office communicator): it shows the presence of the
 * users named by object properties, offers to send them an instant message and opens message
 * windows. Users are found by their e-mail address, or by their user id with an e-mail extension.
 */
public interface ICommunicatorService
{
    /**
     * True when the presence of users is to be shown.
     */
    boolean displayPresenceEnabled();

    /**
     * Shows the presence of the user the property of the object names, in the Swing panel.
     */
    void renderCommunicatorStatus(JPanel parent, TCComponent component, String propertyName);

    /**
     * Shows the presence of the user the property of the object names, in the SWT composite.
     */
    void renderCommunicatorStatus(Composite parent, TCComponent component, String propertyName);

    /**
     * Shows the menu to send an instant message to the user the object names, where the mouse
     * event happened.
     */
    void showSendIMMenuSwing(JPanel parent, TCComponent component, MouseEvent event);

    /**
     * Opens a message window with the user of the e-mail address.
     */
    void openIMWindow(String userEmailId);

    /**
     * True when users are found by the e-mail address property, false when by their user id
     * and the e-mail extension.
     */
    boolean useEmailIDProperty();

    /**
     * The extension added to a user id to make the address ("@example.com").
     */
    String getUserEmailExtension();
}
