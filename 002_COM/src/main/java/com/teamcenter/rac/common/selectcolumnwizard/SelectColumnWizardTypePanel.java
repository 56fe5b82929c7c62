/*
 * Lets the user pick one type name from a list of types under a chosen category, as one step of a
 * wizard. `setCategory` reloads the list only when the category changes. It queues a session
 * operation that fetches the names and then fills the list on the event dispatch thread. Selecting
 * an item enables Next, and a double-click also presses it. `setSession` must be called before
 * `setCategory` or `getSelectedType`, because both go through the session. `setParentFrame`
 * supplies the owner for error dialogs.
 */
package com.teamcenter.rac.common.selectcolumnwizard;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.TCCellRenderer;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.wizard.AbstractWizardPanel;
import com.teamcenter.rac.util.wizard.AbstractWizardStepPanel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SelectColumnWizardTypePanel extends AbstractWizardStepPanel {

    protected Frame              parentFrame;
    /**
     * Starts empty, so the first `setCategory` call with any non-empty name triggers a load, while
     * a first call with "" loads nothing.
     */
    protected String             category = "";
    protected JLabel             label;
    protected JList              listBox;
    protected DefaultListModel   listModel;
    protected TCSession          session;

    public SelectColumnWizardTypePanel(AbstractWizardPanel panel) {
        super(panel);
        Registry registry = Registry.getRegistry(this);
        listModel = new DefaultListModel();
        listBox = new JList(listModel);
        // Mode 0 is single selection, so `getSelectedValue` refers to exactly one type name.
        listBox.setSelectionMode(0);
        JScrollPane scrollPane = new JScrollPane(listBox);
        scrollPane.setPreferredSize(new Dimension(150, 150));
        JPanel listPanel = new JPanel(new VerticalLayout(0, 70, 2, 2, 2));
        listPanel.add("unbound.bind.left.center", scrollPane);
        label = new JLabel(registry.getString("selectType"));
        JPanel labelPanel = new JPanel(new VerticalLayout());
        labelPanel.add("top.nobind.left.center", label);
        labelPanel.add("unbound.bind.left.center", listPanel);
        JPanel stepPanel = new JPanel(new HorizontalLayout(15, 2, 2, 2, 2));
        stepPanel.add("left.bind.left.center", new JLabel(registry.getOverlayImageIcon("stepBackground.ICON", "type32.ICON", 1)));
        stepPanel.add("unbound.bind.center.center", labelPanel);
        setLayout(new VerticalLayout());
        add("top.nobind.left.top", new JLabel(registry.getString("typeHeader"), registry.getImageIcon("type.ICON"), 0));
        add("top.bind", new Separator());
        add("unbound.nobind.left.center", stepPanel);
        // Keeps Next enabled only while an item is selected, so the wizard cannot advance without
        // a type.
        listBox.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent event) {
                if (listBox.getSelectedIndex() >= 0) {
                    wizardPanel.getNextButton().setEnabled(true);
                } else {
                    wizardPanel.getNextButton().setEnabled(false);
                }
            }

        });
        listBox.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent event) {
                // The button state is synced before `doClick`, so a double-click on empty space
                // leaves Next disabled; Swing's default button model ignores presses on a disabled
                // button.
                if (event.getClickCount() == 2) {
                    if (listBox.getSelectedIndex() >= 0) {
                        wizardPanel.getNextButton().setEnabled(true);
                    } else {
                        wizardPanel.getNextButton().setEnabled(false);
                    }
                    wizardPanel.getNextButton().doClick();
                }
            }

        });
    }

    /**
     * Resolves the selected name to a type component through the session. If the lookup throws, it
     * returns null after showing the error in a dialog over the parent frame.
     */
    public TCComponentType getSelectedType() {
        Object selectedValue = listBox.getSelectedValue();
        TCComponentType type = null;
        try {
            type = session.getTypeComponent((String) selectedValue);
        } catch (TCException e) {
            MessageBox.post(parentFrame, e);
            return null;
        }
        return type;
    }

    public void setPanelDisplay(boolean enabled) {
        listBox.setEnabled(enabled);
    }

    /**
     * Skips the reload when the category is unchanged, so revisiting this step keeps the loaded
     * list and the current selection.
     */
    public void setCategory(String category) {
        if (this.category.equals(category)) {
            return;
        } else {
            this.category = category;
            setLabel(this.category);
            loadTypes(this.category);
            return;
        }
    }

    public void setSession(TCSession session) {
        this.session = session;
    }

    public void setParentFrame(Frame parentFrame) {
        this.parentFrame = parentFrame;
    }

    /**
     * Resets the wizard buttons every time the panel is added to a displayable container, which is
     * when the wizard shows this step.
     */
    public void addNotify() {
        super.addNotify();
        setButtons();
    }

    protected void setLabel(String s) {
        Registry registry = Registry.getRegistry(this);
        // For example, with category "Item" the text is the `selectType` string, a space, "Item",
        // then the `propertiesToInsert` string with no space before it.
        label.setText(registry.getString("selectType") + " " + s + registry.getString("propertiesToInsert"));
    }

    /**
     * The list is cleared and the renderer is set on the calling thread right away. The names
     * arrive later from the queued operation, so until then the list stays empty and Next stays
     * disabled.
     */
    protected void loadTypes(final String category) {
        listModel.removeAllElements();
        listBox.setCellRenderer(new TCCellRenderer(category));
        Registry registry = Registry.getRegistry(this);
        session.queueOperation(new AbstractAIFOperation(registry.getString("loadingType") + " " + category) {

            public void executeOperation() {
                // Cursor type 3 is the wait cursor. Each exit path below restores the default
                // cursor.
                setCursor(Cursor.getPredefinedCursor(3));
                String names[] = null;
                try {
                    TCComponentType type = session.getTypeComponent(category);
                    names = type.getTypeNames();
                } catch (TCException e) {
                    MessageBox.post(parentFrame, e);
                    e.printStackTrace();
                    setCursor(Cursor.getDefaultCursor());
                    return;
                }
                // No names (null or zero-length) leaves the list empty and ends without queueing
                // any list update.
                if (names == null || names.length == 0) {
                    setCursor(Cursor.getDefaultCursor());
                    return;
                }
                // Copied into a final local so the anonymous `Runnable` can read it.
                final String typeNames[] = names;
                // Fill the list on the event dispatch thread
                Runnable runnable = new Runnable() {

                    public void run() {
                        for (int i = 0; i < typeNames.length; i++) {
                            listModel.addElement(typeNames[i]);
                        }

                        setCursor(Cursor.getDefaultCursor());
                    }

                };
                // Model changes are posted to the event dispatch thread because `executeOperation`
                // runs inside the session's operation queue.
                SwingUtilities.invokeLater(runnable);
            }

        });
    }

    /**
     * Home and Back stay enabled and Finish stays disabled on this step. Next follows the current
     * selection, the same rule the list listeners apply.
     */
    private void setButtons() {
        wizardPanel.getHomeButton().setEnabled(true);
        if (listBox.getSelectedIndex() >= 0) {
            wizardPanel.getNextButton().setEnabled(true);
        } else {
            wizardPanel.getNextButton().setEnabled(false);
        }
        wizardPanel.getBackButton().setEnabled(true);
        wizardPanel.getFinishButton().setEnabled(false);
    }

}
