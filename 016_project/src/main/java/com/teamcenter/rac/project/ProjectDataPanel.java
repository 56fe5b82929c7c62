/*
 * Builds the definition form of one project and keeps its editability in step with two inputs: the
 * administrator flag from setIsPA and the project from loadData. Both paths end in updateEditable,
 * so the fields and the Modify button are active only when both are present. The Modify button
 * runs saveData. saveData writes each field back to the project, then reports the old and new ID
 * to the application panel. The two static loaders use no panel state and skip null or empty input
 * without calling the server.
 */
package com.teamcenter.rac.project;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.core.DataManagementService;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * The definition tab of the project administration panel: the ID, name, description and the
 * active and visible flags of the selected project. A project administrator may change them and
 * save them to the project; the panel then tells the application panel that the project changed.
 * Its static helpers load projects and their properties from the server in one call each.
 */
public class ProjectDataPanel extends JPanel
{
    private static final long serialVersionUID = 1L;
    private static final Logger logger = Logger.getLogger(ProjectDataPanel.class);

    private final TCSession session;
    private final IProjectAdminApplicationPanel adminPanel;
    /**
     * Each label key is passed with a default text as its second argument, used for the label the
     * registry gives.
     */
    private final Registry reg = Registry.getRegistry(this);
    private final JTextField idField = new JTextField(20);
    private final JTextField nameField = new JTextField(20);
    private final JTextArea descriptionArea = new JTextArea(4, 20);
    private final JCheckBox activeBox;
    private final JCheckBox visibleBox;
    private final JButton modifyButton;
    /**
     * Stays null until loadData gets a project; while null, the form stays read-only and saveData
     * does nothing.
     */
    private TCComponentProject project;
    private boolean isPA;

    public ProjectDataPanel(TCSession session, IProjectAdminApplicationPanel adminPanel)
    {
        super(new BorderLayout());
        this.session = session;
        this.adminPanel = adminPanel;
        activeBox = new JCheckBox(reg.getString("projectActive.LABEL", "Active"));
        visibleBox = new JCheckBox(reg.getString("projectVisible.LABEL", "Visible"));
        modifyButton = new JButton(reg.getString("modifyProjectButton.LABEL", "Modify"));
        modifyButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                saveData();
            }
        });
        descriptionArea.setLineWrap(true);

        // One constraints object is shared by all rows. addRow resets gridx, gridy, fill and
        // weightx for each row. The checkboxes in rows 3 and 4 therefore inherit HORIZONTAL fill
        // and weightx 1 from the last addRow.
        JPanel fields = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 2, 2, 2);
        c.anchor = GridBagConstraints.WEST;
        addRow(fields, c, 0, reg.getString("projectId.LABEL", "Project ID:"), idField);
        addRow(fields, c, 1, reg.getString("projectName.LABEL", "Project Name:"), nameField);
        addRow(fields, c, 2, reg.getString("projectDesc.LABEL", "Description:"), new JScrollPane(descriptionArea));
        c.gridx = 1;
        c.gridy = 3;
        fields.add(activeBox, c);
        c.gridy = 4;
        fields.add(visibleBox, c);
        add(fields, BorderLayout.NORTH);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(modifyButton);
        add(buttons, BorderLayout.SOUTH);
        // Starts read-only; project is still null here, so nothing would be editable even for an
        // administrator.
        setIsPA(false);
    }

    /**
     * Column 0 holds the label at its natural size. Column 1 holds the field, stretched across and
     * taking all extra width.
     */
    private static void addRow(JPanel panel, GridBagConstraints c, int row, String label, java.awt.Component field)
    {
        c.gridx = 0;
        c.gridy = row;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0;
        panel.add(new JLabel(label), c);
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        panel.add(field, c);
    }

    /**
     * Only a project administrator may change the project's data.
     */
    public void setIsPA(boolean isPA)
    {
        this.isPA = isPA;
        updateEditable();
    }

    private void updateEditable()
    {
        // Both conditions are needed: an administrator with no loaded project, or a loaded project
        // for a non-administrator, gets a fully disabled form.
        boolean editable = isPA && project != null;
        idField.setEditable(editable);
        nameField.setEditable(editable);
        descriptionArea.setEditable(editable);
        activeBox.setEnabled(editable);
        visibleBox.setEnabled(editable);
        modifyButton.setEnabled(editable);
    }

    /**
     * Shows the project's data; null empties the panel.
     */
    public void loadData(TCComponentProject project)
    {
        this.project = project;
        try
        {
            // A null project gives empty texts and unchecked boxes. If a property read throws, the
            // later fields keep their previous values.
            idField.setText(project != null ? project.getProjectID() : "");
            nameField.setText(project != null ? project.getProjectName() : "");
            descriptionArea.setText(project != null ? project.getProperty(TCComponentProject.PROP_PROJ_DESC) : "");
            activeBox.setSelected(project != null && project.getLogicalProperty(TCComponentProject.PROP_PROJ_STATUS));
            visibleBox.setSelected(project != null && project.getLogicalProperty(TCComponentProject.PROP_PROJ_VISIBLE));
        }
        catch (TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
        // Runs after the catch, so editability follows the new project even when reading its
        // properties failed.
        updateEditable();
    }

    /**
     * Writes the entered data to the project and tells the application panel.
     */
    private void saveData()
    {
        // Repeats the rule of updateEditable, so a save without a project or administrator rights
        // is ignored.
        if (project == null || !isPA)
            return;
        // The old ID is read before any write so the listener gets both IDs. For example, changing
        // "P1" to "P2" calls projectModified(project, "P1", "P2").
        String oldId = project.getProjectID();
        String newId = idField.getText().trim();
        try
        {
            // The trimmed ID is written only when it differs, so an unchanged ID causes no ID
            // update.
            if (!newId.equals(oldId))
                project.setProperty(TCComponentProject.PROP_PROJ_ID, newId);
            // The name is trimmed; the description is written exactly as typed.
            project.setProperty(TCComponentProject.PROP_PROJ_NAME, nameField.getText().trim());
            project.setProperty(TCComponentProject.PROP_PROJ_DESC, descriptionArea.getText());
            project.setLogicalProperty(TCComponentProject.PROP_PROJ_STATUS, activeBox.isSelected());
            project.setLogicalProperty(TCComponentProject.PROP_PROJ_VISIBLE, visibleBox.isSelected());
            // Reached only if every write succeeded. Writes done before a failing one are not
            // undone here; the error is shown in a message box and no notification is sent.
            if (adminPanel != null)
                adminPanel.projectModified(project, oldId, newId);
        }
        catch (TCException e)
        {
            MessageBox.post(e);
        }
    }

    /**
     * Loads the objects with the UIDs into the session's client model in one server call.
     */
    public static void loadObjectsInBulk(String[] uids, TCSession session)
    {
        // Null or empty input makes no server call.
        if (uids == null || uids.length == 0)
            return;
        DataManagementService.getService(session).loadObjects(uids);
    }

    /**
     * Loads the properties of the components in one server call per type.
     */
    public static void loadPropertiesInBulk(List<? extends TCComponent> components, String[] properties)
    {
        // Null or empty input makes no server call. A TCException is only logged, so callers get
        // no sign that properties were not loaded.
        if (components == null || components.isEmpty())
            return;
        try
        {
            TCComponentType.getPropertiesSet(components, properties);
        }
        catch (TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
    }
}
