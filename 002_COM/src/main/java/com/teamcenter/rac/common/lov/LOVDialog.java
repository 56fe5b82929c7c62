package com.teamcenter.rac.common.lov;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentListOfValuesType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * 
 * Dialog that lets users pick a value from an LOV. The chosen value is published through a
 * "NewLOVValueSelected" property change event.
 * <p>
 * A typical usage might look like this:
 * <p>
 * LOVDialog lovDlg = new LOVDialog( (Frame)null, session, "TestReason");
 * lovDlg.setVisible();
 * <p>
 * 
 * @see com.teamcenter.rac.common.lov.LOVPanel
 * @see com.teamcenter.rac.kernel.TCComponentListOfValues
 */
@Deprecated
public class LOVDialog extends AbstractAIFDialog implements PropertyChangeListener {
    private TCComponentListOfValues lovComponent = null;
    private String                  defaultLovValue;
    private Registry                registry;
    private LOVPanel                popupPanel;
    private JButton                 okButton;

    public LOVDialog(final Frame owner) {
        super(owner, true);
        registry = Registry.getRegistry(this);
        initializeDialog();
    }

    public LOVDialog(final Frame owner, final TCComponentListOfValues lov) {
        super(owner, true);
        lovComponent = lov;
        registry = Registry.getRegistry(this);
        initializeDialog();
    }

    public LOVDialog(final TCComponentListOfValues lov) {
        super(true);
        lovComponent = lov;
        registry = Registry.getRegistry(this);
        initializeDialog();
    }

    /**
     * registry is not set here; initializeDialog looks it up when it is missing.
     */
    public LOVDialog(final Frame owner, final TCComponentListOfValues lov, final String defaultLovValue) {
        super(owner, true);
        lovComponent = lov;
        this.defaultLovValue = defaultLovValue;
        initializeDialog();
    }

    /**
     * 
     * @param owner
     * @param session
     * @param lovName
     * @param lovValue
     */
    public LOVDialog(final Frame owner, final TCSession session, final String lovName, final String lovValue) {
        // When no LOV matches lovName, lovComponent stays null and is handed to LOVPanel as such.
        super(owner, true);
        defaultLovValue = lovValue;
        lovComponent = findLOVByName(session, lovName);
        initializeDialog();
    }

    /**
     * 
     * @param session
     * @param lovName
     * @param lovValue
     */
    public LOVDialog(final TCSession session, final String lovName, final String lovValue) {
        super(true);
        defaultLovValue = lovValue;
        lovComponent = findLOVByName(session, lovName);
        registry = Registry.getRegistry(this);
        initializeDialog();
    }

    /**
     * @param owner
     * @param session
     * @param lovName
     */
    public LOVDialog(final Frame owner, final TCSession session, final String lovName) {
        this(owner, session, lovName, null);
    }

    /**
     * 
     * @param session
     * @param lovName
     */
    public LOVDialog(final TCSession session, final String lovName) {
        this(session, lovName, null);
    }

    /**
     * Initialize the UI objects for the class
     */
    public void initializeDialog() {
        // Two constructors reach here without a registry, so this lazy lookup has to stay ahead of
        // the first registry use.
        if (registry == null) {
            registry = Registry.getRegistry(this);
        }

        // Set Dialog Properties
        setTitle(registry.getString("LOVPopupWindow.TITLE"));

        // This dialog is passed as the panel's listener; propertyChange below handles its
        // "LOVSelectionChanged" events.
        popupPanel = new LOVPanel(lovComponent, defaultLovValue, this);
        popupPanel.setPreferredSize(new Dimension(260, 200));

        okButton = new JButton(registry.getString("ok"));
        okButton.setMnemonic(registry.getString("ok.MNEMONIC").charAt(0));
        okButton.setEnabled(true);
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent event) {

                // Use the selected list item if there is one; otherwise look up
                // the typed text, and fall back to the text itself.
                final JList lovListBox = popupPanel.getLOVListBox();
                LOVObject lovValueObj = lovListBox != null ? (LOVObject) lovListBox.getSelectedValue() : null;
                final String currentTextValue = popupPanel.getValueTextField().getText();
                if (lovValueObj == null) {
                    lovValueObj = popupPanel.findLOVObjectByName(currentTextValue);
                }

                // Listeners may receive either the LOV object's value or the raw typed text,
                // depending on whether a match was found.
                final Object newValue = lovValueObj != null ? lovValueObj.getValue() : currentTextValue;
                fireChange(newValue);

                // Now that we have the new value, dispose of the selector dialog.
                disposeDialog();
            }
        });

        final JButton cancelButton = new JButton(registry.getString("cancel"));
        cancelButton.setMnemonic(registry.getString("cancel.MNEMONIC").charAt(0));
        cancelButton.addActionListener(new IC_DisposeActionListener());

        final JPanel buttonPane = new JPanel(new ButtonLayout());
        buttonPane.add(okButton);
        buttonPane.add(cancelButton);

        // This panel holds the popup panel and the button row
        final JPanel mainPanel = new JPanel(new VerticalLayout());
        mainPanel.add("top.bind.center.center", popupPanel);
        mainPanel.add("botttom.bind.center.center", new Separator());
        mainPanel.add("botttom.bind.center.center", buttonPane);

        getContentPane().add(mainPanel);
        pack();
        centerToScreen();
    }

    /**
     * fires the property change event with the selected value
     * 
     * @param newLovResponse
     *        selected value
     */
    private void fireChange(final Object newLovResponse) {
        // Since the old value is always null, the AWT change check never suppresses the event;
        // choosing the same value twice fires twice.
        firePropertyChange("NewLOVValueSelected", null, newLovResponse);
    }

    /**
     * 
     * Find LOV component by name; returns null if none is found or the lookup fails.
     * 
     * @param session
     * @param lovName
     * @return the first matching LOV or null
     */
    private TCComponentListOfValues findLOVByName(final TCSession session, final String lovName) {
        TCComponentListOfValues myLOV;
        try {
            final TCComponentListOfValuesType lovType = (TCComponentListOfValuesType) session
                    .getTypeComponent("ListOfValues");
            final TCComponentListOfValues[] lovs = lovType.find(lovName);
            if (lovs != null && lovs.length > 0) {
                myLOV = lovs[0];
            }

            // We were unable to find the LOV by the specified name
            else {
                myLOV = null;
            }
        } catch (final TCException e) {
            myLOV = null;
        }

        return myLOV;
    }

    /**
     * 
     * Handle the property changed events.
     * 
     * @param event
     */
    @Override
    public void propertyChange(final PropertyChangeEvent event) {
        // A list selection in the panel publishes the value and closes the dialog at once, like
        // OK. A null new value is ignored, so clearing the selection keeps the dialog open.
        if (event.getPropertyName().equals("LOVSelectionChanged")
                && event.getNewValue() != null) {
            final LOVObject lovObj = (LOVObject) event.getNewValue();
            fireChange(lovObj.getValue());
            disposeDialog();
        }
    }

    /**
     * sets the max length of the text field the user should enter
     * 
     * @param maxChars
     *        int
     */
    public void setLengthLimit(final int maxChars) {
        popupPanel.setLengthLimit(maxChars);
    }
}
