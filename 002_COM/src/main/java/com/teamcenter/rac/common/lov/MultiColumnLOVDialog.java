/*
 * Modal dialog that wraps a MultiColumnLOVPanel built from the given LOV and passes a row choice
 * on to its own listeners. It listens to the panel for LOVSelectionChanged; on a non-null new
 * value, it fires NewLOVValueSelected with the chosen LOVObject's value and disposes itself. OK
 * and Cancel both just dispose, so listeners learn of a value only through that event.
 */
package com.teamcenter.rac.common.lov;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * <B> This is a dialog for the MultiColumnLOV table pane. Support CANCEL button
 * and OK button. Push the OK button will call the dispose() method of this
 * dialog.
 * 
 * @see com.teamcenter.rac.kernel.TCComponentListOfValues
 */

public class MultiColumnLOVDialog extends AbstractAIFDialog implements PropertyChangeListener
{

    /**
     * Stays null for the constructors that take only a frame, or a frame, session and name;
     * initializeDialog passes it to the panel either way.
     */
    private TCComponentListOfValues lovComponent = null;

    private JButton okButton;

    private Registry registry;

    private MultiColumnLOVPanel popupPanel;

    /**
     * Construct a modal MultiColumnLOVDialog <br>
     * 
     * @param aframe
     *            the parent frame.
     */
    public MultiColumnLOVDialog(Frame aframe)
    {
        super(aframe, true);
        // registry must be set before initializeDialog, which reads the title, button labels and
        // mnemonics from it.
        registry = Registry.getRegistry(this);
        initializeDialog();
    }

    public MultiColumnLOVDialog(Frame aframe, TCComponentListOfValues lovComp)
    {
        super(aframe, true);
        lovComponent = lovComp;
        registry = Registry.getRegistry(this);

        initializeDialog();
    }

    public MultiColumnLOVDialog(TCComponentListOfValues lovComp)
    {
        super(true);
        lovComponent = lovComp;
        registry = Registry.getRegistry(this);

        initializeDialog();
    }

    /*
     * The session and LOV name are not used; the dialog is built without an LOV.
     */
    public MultiColumnLOVDialog(Frame aframe, TCSession session, String lovName)
    {
        super(aframe, true);
        registry = Registry.getRegistry(this);
        initializeDialog();
    }

    public void initializeDialog()
    {
        this.setTitle(registry.getString("LOVPopupWindow.TITLE"));

        popupPanel = new MultiColumnLOVPanel(lovComponent);
        popupPanel.addPropertyChangeListener(this);

        okButton = new JButton(registry.getString("ok"));
        // The mnemonic is the first character of the ok.MNEMONIC entry, which must be non-empty.
        okButton.setMnemonic(registry.getString("ok.MNEMONIC").charAt(0));
        okButton.setEnabled(true);
        okButton.addActionListener(new AbstractAIFDialog.IC_DisposeActionListener());
        JButton btnCancel = new JButton(registry.getString("cancel"));
        btnCancel.setMnemonic(registry.getString("cancel.MNEMONIC").charAt(0));
        btnCancel.addActionListener(new AbstractAIFDialog.IC_DisposeActionListener());

        JPanel btnPanel = new JPanel(new ButtonLayout());
        btnPanel.add(okButton);
        btnPanel.add(btnCancel);

        // assemble all of above
        JPanel topPanel = new JPanel(new VerticalLayout());
        topPanel.add("top.bind.center.center", popupPanel);
        topPanel.add("botttom.bind.center.center", new Separator());
        topPanel.add("botttom.bind.center.center", btnPanel);
        this.getContentPane().add(topPanel);
        this.pack();
        centerToScreen();
    }

    private void fireChange(Object obj)
    {
        // With a null old value, java.beans fires the event even when obj equals the previous
        // selection, so picking the same value again still notifies listeners.
        firePropertyChange("NewLOVValueSelected", null, obj);
    }

    public MultiColumnLOVPanel getMultiColumnPanel()
    {
        return popupPanel;
    }

    @Override
    public void propertyChange(PropertyChangeEvent arg)
    {
        // The new value is cast to LOVObject, so the panel must send LOVObject instances for this
        // property.
        if (arg.getPropertyName().equals("LOVSelectionChanged") && arg.getNewValue() != null)
        {
            fireChange(((LOVObject) arg.getNewValue()).getValue());
            disposeDialog();
        }
    }

    /**
     * Forwards to the panel created in initializeDialog, so it works at any time after
     * construction.
     */
    public void setLengthLimit(int length)
    {
        popupPanel.setLengthLimit(length);
    }
}
