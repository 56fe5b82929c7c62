/*
 * Builds a dialog that lists the components related to one component through the property names in
 * the ItemRevision_DefaultChildProperties preference, and opens a chosen perspective on the user's
 * selection together with that component. initializeDialog fills and sorts the list once and
 * queues a LoadDataOperation whose body does nothing. OK becomes usable only with a selection. It
 * starts a thread that registers the dialog as operation listener, disposes the dialog, then runs
 * OpenItemOrItemRevisionAsOperation through the session. Errors from that thread are shown in a
 * message box against the parent frame.
 */
package com.teamcenter.rac.commands.openas;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class OpenItemRevisionAsDialog extends AbstractAIFDialog implements InterfaceAIFOperationListener
{
    private JComboBox   applicationsComboBox;
    private JButton     okButton;
    private JButton     cancelButton;
    /**
     * Set once in the constructor; must be non-null because its session is read immediately.
     */
    private final TCComponent  comp;
    private final TCSession    session;
    /**
     * Null when the single-argument constructor is used; passed to message boxes and to the
     * operation.
     */
    private final Frame        parent;
    private JList       attachmentsList;
    private Registry    appReg;

    public OpenItemRevisionAsDialog(Frame parent, TCComponent comp)
    {
        super(parent, true);
        attachmentsList = null;
        appReg = null;
        this.parent = parent;
        this.comp = comp;
        session = this.comp.getSession();
        initializeDialog();
    }

    /**
     * Delegates with a null parent, so error boxes and the operation get no owning frame.
     */
    public OpenItemRevisionAsDialog(TCComponent component)
    {
        this(null, component);
    }

    private void initializeDialog()
    {
        appReg = Registry.getRegistry(this);
        setTitle(appReg.getString("command.TITLE"));
        JPanel mainPanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
        getContentPane().add(mainPanel);
        JPanel attachmentsPanel = new JPanel(new VerticalLayout());
        JPanel applicationPanel = new JPanel(new HorizontalLayout());
        JPanel buttonPanel = new JPanel(new ButtonLayout());
        attachmentsList = new JList();
        attachmentsList.setVisibleRowCount(12);
        attachmentsList.setModel(new DefaultListModel());
        // Mode 2 is Swing's multiple-interval selection, allowing several attachments at once.
        attachmentsList.setSelectionMode(2);
        // OK is enabled only while at least one row is selected and disabled when the selection is
        // cleared.
        attachmentsList.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent event)
            {
                okButton.setEnabled(attachmentsList.getSelectedValue() != null);
            }

        });
        attachmentsPanel.add("top.bind.top.center", new JLabel(appReg.getString("attachments")));
        attachmentsPanel.add("unbound.bind.top.center", new JScrollPane(attachmentsList));
        attachmentsList.setCellRenderer(new MyAttachmentsCellRenderer());
        try
        {
            // Collect the components related through each default child property
            String stringValues[] = session.getPreferenceService().getStringValues("ItemRevision_DefaultChildProperties");
            List attachmentList = new ArrayList();
            for (int i = 0; i < stringValues.length; i++)
            {
                // Null results add nothing; a TCException from any property skips the sort and
                // fill, leaving the list empty.
                TCComponent[] tccomponents = comp.getRelatedComponents(stringValues[i]);
                if (tccomponents != null)
                {
                    for (int j = 0; j < tccomponents.length; j++)
                        attachmentList.add(tccomponents[j]);
                }
            }

            // Sort by type, then by display name
            Collections.sort(attachmentList, new Comparator<TCComponent>() {

                // Type values decide first; components of equal type are ordered by display text,
                // so two of one type shown as "Y" and "X" come out X, Y.
                public int compare(TCComponent first, TCComponent second)
                {
                    int result = first.getType().compareTo(second.getType());
                    if (result != 0)
                        return result;
                    return first.toString().compareTo(second.toString());
                }
            });
            DefaultListModel defaultlistmodel = (DefaultListModel) attachmentsList.getModel();
            // Cleared before filling so only the components collected above are shown.
            defaultlistmodel.clear();
            for (int k = 0; k < attachmentList.size(); k++)
                defaultlistmodel.addElement(attachmentList.get(k));
        } catch (TCException ex)
        {
            // Construction continues after the message, so the dialog still opens, just with an
            // empty list.
            MessageBox.post(parent, ex);
        }
        applicationsComboBox = new JComboBox();
        applicationPanel.add("left.nobind.left.center", new JLabel(appReg.getString("application")));
        applicationPanel.add("unbound.bind.left.center", applicationsComboBox);
        applicationsComboBox.setRenderer(new MyApplicationsCellRenderer());
        // Only one perspective id is offered; the renderer shows its label rather than the raw id.
        applicationsComboBox.addItem("com.teamcenter.rac.pse.PSEPerspective");
        okButton = new JButton(appReg.getString("ok"));
        okButton.setMnemonic(appReg.getString("ok.MNEMONIC").charAt(0));
        // Disabled until the selection listener sees a selected row.
        okButton.setEnabled(false);
        cancelButton = new JButton(appReg.getString("cancel"));
        cancelButton.setMnemonic(appReg.getString("cancel.MNEMONIC").charAt(0));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        // Alignment 0 is SwingConstants.CENTER for the header icon.
        mainPanel.add("top.nobind.left", new JLabel(appReg.getImageIcon("openItemRevision.ICON"), 0));
        mainPanel.add("top.bind", new Separator());
        mainPanel.add("unbound.bind", attachmentsPanel);
        mainPanel.add("bottom.bind.center", buttonPanel);
        mainPanel.add("bottom.bind", new Separator());
        mainPanel.add("bottom.bind", applicationPanel);
        pack();
        centerToScreen(0.69999999999999996D, 1.0D);
        okButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event)
            {
                // The handler only gathers input and starts a thread; the operation itself runs
                // off this handler.
                startOpenAsOperation();
            }

        });
        cancelButton.addActionListener(new AbstractAIFDialog.IC_DisposeActionListener());
        // Queued after the UI is built; its executeOperation is empty, so it just passes through
        // the session queue.
        LoadDataOperation loaddataoperation = new LoadDataOperation();
        session.queueOperation(loaddataoperation);
    }

    /**
     * Construction does not display the dialog; this call does.
     */
    public void run()
    {
        setVisible(true);
    }

    /**
     * Operation listener callback: both buttons are disabled while the operation runs. The message
     * argument is ignored.
     */
    public void startOperation(String s)
    {
        okButton.setEnabled(false);
        cancelButton.setEnabled(false);
        validate();
    }

    /**
     * Re-enables both buttons when the operation ends, whatever the list selection is.
     */
    public void endOperation()
    {
        okButton.setEnabled(true);
        cancelButton.setEnabled(true);
        validate();
    }

    private void startOpenAsOperation()
    {
        // Each selected value is a TCComponent because only those were put in the model.
        Object selectedValues[] = attachmentsList.getSelectedValues();
        TCComponent selectedAttachments[] = new TCComponent[selectedValues.length];
        for (int i = 0; i < selectedAttachments.length; i++)
            selectedAttachments[i] = (TCComponent) selectedValues[i];

        // The combo box holds only strings, so the selected item is cast straight to the
        // perspective id.
        OpenItemOrItemRevisionAsOperationThread thread = new OpenItemOrItemRevisionAsOperationThread(comp, selectedAttachments, (String) applicationsComboBox.getSelectedItem());
        thread.start();
    }

    private class OpenItemOrItemRevisionAsOperationThread extends Thread
    {
        /**
         * Built on the event thread in the constructor; run() only executes it.
         */
        private final OpenItemOrItemRevisionAsOperation m_operation;

        public OpenItemOrItemRevisionAsOperationThread(TCComponent attachee, TCComponent components[], String perspectiveId)
        {
            m_operation = new OpenItemOrItemRevisionAsOperation(attachee, components, perspectiveId, parent);
        }

        public void run()
        {
            // Registered before disposal so startOperation and endOperation still reach the
            // buttons; removed on both the success and the failure path.
            m_operation.addOperationListener(OpenItemRevisionAsDialog.this);
            try
            {
                // The dialog is closed before the perspective is opened
                disposeDialog();
                // The dialog is already gone by now, so a failure is reported only through the
                // message box, with no dialog left to pick again.
                session.performOperation(m_operation);
                m_operation.removeOperationListener(OpenItemRevisionAsDialog.this);
            } catch (Exception exception)
            {
                // Posted against parent, which may be null when the frame-less constructor was
                // used.
                MessageBox.post(parent, exception);
                m_operation.removeOperationListener(OpenItemRevisionAsDialog.this);
            }
        }

    }

    private class MyApplicationsCellRenderer extends JLabel
        implements ListCellRenderer
    {

        // Shows the perspective label instead of its id when one is registered
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            // The service is looked up on each render; an id without a definition is shown as is,
            // and a null value shows empty text.
            String perspectiveId = (String) value;
            String label = perspectiveId;
            if (perspectiveId != null)
            {
                IPerspectiveDefService perspectiveDefService = OSGIUtil.getService(Activator.getDefault(), IPerspectiveDefService.class);
                IPerspectiveDef perspectiveDef = perspectiveDefService.findByPerspectiveId(perspectiveId);
                if (perspectiveDef != null)
                    label = perspectiveDef.getLabel();
            }
            setText(label);
            return this;
        }

        public MyApplicationsCellRenderer()
        {
            setOpaque(true);
        }
    }

    private class MyAttachmentsCellRenderer extends JLabel
        implements ListCellRenderer
    {

        /**
         * One label instance paints every row, so text, icon and both colours are reset on every
         * call.
         */
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            TCComponent component  = (TCComponent)value;
            setText(component.toString());
            setIcon(TCTypeRenderer.getIcon(component, false));
            setForeground(isSelected ? list.getSelectionForeground() : defaultForeground);
            setBackground(isSelected ? list.getSelectionBackground() : defaultBackground);
            return this;
        }

        /**
         * Initial label colours, restored for unselected rows after a selected row has been
         * painted.
         */
        private Color defaultForeground;
        private Color defaultBackground;

        public MyAttachmentsCellRenderer()
        {
            // Read from the freshly created label, before any rendering changes its colours.
            defaultForeground = getForeground();
            defaultBackground = getBackground();
            setOpaque(true);
        }
    }

    /**
     * Queued on the session during initialization; it loads nothing and returns at once.
     */
    private class LoadDataOperation extends AbstractAIFOperation
    {

        public void executeOperation()
        {
        }
    }

}
