/*
 * Builds the panel once in the constructor and registers it for mode changes. setActive then loads
 * the context's current group into the fields, the shared sites and the translation elements, and
 * only a complete load sets m_isActive. While active, setEditable follows the mode and text field
 * edits reach the group through setTextFieldProperty. updateContext copies the fields into the
 * group before a save, and getLocalizePropertyValueInfo_Array gathers the entered translations for
 * the group's component. The static translation map is shared by every instance and is emptied on
 * each load.
 */
package com.teamcenter.rac.classification.icadmin.hierarchy;

import com.teamcenter.rac.accessmanager.AbstractAMRulePanel;
import com.teamcenter.rac.classification.common.G4MLocalizePopupDialog;
import com.teamcenter.rac.classification.common.G4MLocalizeTextElement;
import com.teamcenter.rac.classification.common.G4MModeListenerButton;
import com.teamcenter.rac.classification.common.G4MTextField;
import com.teamcenter.rac.classification.common.InterfaceG4MTextFieldUser;
import com.teamcenter.rac.classification.icadmin.ICAdminGSPanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.ics.AbstractICSAdminObject;
import com.teamcenter.rac.kernel.ics.ICSAdminClass;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.services.rac.core._2010_04.DataManagement;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;

/**
 * The panel shown for a group (and the root) of the classification hierarchy: its name, parent
 * group and user data, the sites it is shared with, its access control rules, and buttons for its
 * image and icon. Groups are held by the class object of the hierarchy context.
 */
public class ICAGroupDetails extends ICAHierarchyDetails implements InterfaceG4MTextFieldUser
{
    private static final long serialVersionUID = 1L;

    /**
     * Logs load failures with their stack trace before the error is posted to the user.
     */
    private static final Logger logger = Logger.getLogger(ICAGroupDetails.class);

    /** Translations entered for the group's properties, by "uid_property". */
    public static HashMap<String, DataManagement.NameValueLocaleStruct[]> m_groupDetailsLocaleValues = new HashMap<String, DataManagement.NameValueLocaleStruct[]>();

    /**
     * True only after setActive has loaded every field; false before the first load and after a
     * failed one. While false, setEditable does nothing and updateContext refuses to write.
     */
    private boolean m_isActive;

    private G4MLocalizeTextElement m_displayName;

    private G4MTextField m_parentGroup;

    private G4MLocalizeTextElement m_user1;

    private G4MLocalizeTextElement m_user2;

    private G4MModeListenerButton m_removeImageButton;

    private G4MModeListenerButton m_removeIconButton;

    protected JTabbedPane m_tabbedPane;

    /**
     * The group's business object, looked up by its POM uid. The translation elements load from it
     * and the translation infos point at it; it is null after a failed load.
     */
    private TCComponent adminGroupComponent;

    public ICAGroupDetails(ICAHierarchyContext context)
    {
        super(context);
        // The panel is built before it registers as a mode listener, so the fields exist when the
        // first mode change arrives; m_isActive stays false until a group is loaded.
        initialiseDisplay();
        m_isActive = false;
        m_context.addG4MModeListener(this);
    }

    private void initialiseDisplay()
    {
        Font font = getFont();
        // Fixed-width input font at the panel's font size, or 12 points when the panel has no font
        // yet.
        Font inputFont = new Font("DialogInput", Font.PLAIN, font == null ? 12 : font.getSize());
        setLayout(new BorderLayout());

        JPanel panel = new JPanel(new PropertyLayout(5, 5, 5, 5, 5, 5));
        // The ids given to the fields ("name", "parent", "user1" and "user2") are the ones
        // setTextFieldProperty tests for.
        m_displayName = new G4MLocalizeTextElement("name", inputFont, 80, 40, false, true, this, m_context.getAdminContext(),
                G4MLocalizePopupDialog.ADMIN_GROUP);
        m_parentGroup = new G4MTextField("parent", inputFont, 32, 20, true, false, this);
        panel.add("1.1.RIGHT.TOP.PREFERRED.PREFERRED", new JLabel(m_registry.getString("icaGroupDetailsName.LABEL", "Name:")));
        panel.add("1.2.LEFT.CENTER.PREFERRED.PREFERRED", m_displayName);
        panel.add("1.3.RIGHT.TOP.PREFERRED.PREFERRED", new JLabel(m_registry.getString("icaGroupDetailsParent.LABEL", "Parent:")));
        panel.add("1.4.LEFT.CENTER.PREFERRED.PREFERRED", m_parentGroup);

        m_user1 = new G4MLocalizeTextElement("user1", inputFont, 80, 20, false, false, this, m_context.getAdminContext(),
                G4MLocalizePopupDialog.ADMIN_GROUP);
        m_user2 = new G4MLocalizeTextElement("user2", inputFont, 80, 20, false, false, this, m_context.getAdminContext(),
                G4MLocalizePopupDialog.ADMIN_GROUP);
        JPanel panelExt = new JPanel(new PropertyLayout(5, 5, 5, 5, 5, 5));
        panelExt.add("1.1.RIGHT.CENTER.PREFERRED.PREFERRED", new JLabel(m_registry.getString("icaGroupDetailsUser1.LABEL", "User 1:")));
        panelExt.add("1.2.RIGHT.CENTER.PREFERRED.PREFERRED", m_user1);
        panelExt.add("2.1.RIGHT.CENTER.PREFERRED.PREFERRED", new JLabel(m_registry.getString("icaGroupDetailsUser2.LABEL", "User 2:")));
        panelExt.add("2.2.RIGHT.CENTER.PREFERRED.PREFERRED", m_user2);

        // The panel works on m_sharedSites; m_sharedSitesBackup is never handed to it.
        m_multisitePanel = new ICAdminGSPanel(m_registry, m_sharedSites, this, true);

        JPanel panelParent = new JPanel(new VerticalLayout(5, 10, 10, 10, 10));
        panelParent.add("top.nobind.left.left", panelExt);
        panelParent.add("top.nobind.left.left", m_multisitePanel);

        // Runs before m_AMPanelHolder is used as the content of the access tab.
        initializeAMRulePanelHolder();
        m_tabbedPane = new JTabbedPane();
        m_tabbedPane.addTab(m_registry.getString("icaGroupDetails.TAB1", "Group Details"), panelParent);
        m_tabbedPane.addTab(m_registry.getString("icaHierarchyDetails.AccessTab", "Access control"),
                Registry.getRegistry(AbstractAMRulePanel.class).getImageIcon("rule.ICON"), m_AMPanelHolder);

        add(panel, BorderLayout.NORTH);
        add(m_tabbedPane, BorderLayout.CENTER);
        add(createToolbar(), BorderLayout.SOUTH);
    }

    private JPanel createToolbar()
    {
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(),
                BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        // The add buttons are not kept; only the remove buttons are returned through the overrides
        // below.
        panel.add(new G4MModeListenerButton(m_context.getAdminContext(), "g4maddImage", false, null).getButton());
        m_removeImageButton = new G4MModeListenerButton(m_context.getAdminContext(), "g4mremoveImage", false, null);
        panel.add(m_removeImageButton.getButton());
        panel.add(new G4MModeListenerButton(m_context.getAdminContext(), "g4maddIcon", false, null).getButton());
        m_removeIconButton = new G4MModeListenerButton(m_context.getAdminContext(), "g4mremoveIcon", false, null);
        panel.add(m_removeIconButton.getButton());
        return panel;
    }

    @Override
    public G4MModeListenerButton getRemoveImageButton()
    {
        return m_removeImageButton;
    }

    @Override
    public G4MModeListenerButton getRemoveIconButton()
    {
        return m_removeIconButton;
    }

    @Override
    public AbstractICSAdminObject getICSAdminObject()
    {
        return m_context.getICSAdminGroup();
    }

    /** Active while the hierarchy is shown and the active object is a group. */
    @Override
    protected boolean itsMe()
    {
        // Both tests must pass: the hierarchy sub-context is active, and the active object is a
        // class object that reports itself as a group. A plain class fails the second test.
        AbstractICSAdminObject active = m_context.getActiveObject();
        return m_context.getAdminContext().getActiveSubContext() instanceof ICAHierarchyContext && active instanceof ICSAdminClass
                && ((ICSAdminClass) active).isaGroup();
    }

    /** Fills the fields from the group and forgets the translations entered for the previous one. */
    @Override
    public void setActive()
    {
        super.setActive();
        ICSAdminClass group = m_context.getICSAdminGroup();
        // Without a group, the fields and m_isActive keep their previous state.
        if (group == null)
        {
            return;
        }
        // The keys are copied to an array first, because removing entries while iterating the live
        // key set would throw ConcurrentModificationException. The map is static, so this also
        // drops translations held by any other instance.
        for (Object key : m_groupDetailsLocaleValues.keySet().toArray())
        {
            m_groupDetailsLocaleValues.remove(key);
        }
        // Both lists receive the same sites. Only m_sharedSites is edited through the panel, so
        // the backup keeps what was loaded.
        group.askSharedSites(m_sharedSites);
        group.askSharedSites(m_sharedSitesBackup);
        m_multisitePanel.setCorrectSensitivity(m_context.getMode());
        try
        {
            // The lookup and the loads below can throw TCException; any failure lands in the
            // catch, which clears the fields.
            adminGroupComponent = m_context.getClassificationService().getTCComponent(group.getPomUID());
            m_displayName.setText(group.getName());
            // The plain text comes from the group and the translations from the component's "name"
            // property; the user fields load from "ext_1" and "ext_2".
            m_displayName.load(adminGroupComponent, "name");
            m_parentGroup.setText(group.getParent());
            m_user1.setText(group.getUser1());
            m_user1.load(adminGroupComponent, "ext_1");
            m_user2.setText(group.getUser2());
            m_user2.load(adminGroupComponent, "ext_2");
            // Set only after every load has succeeded. The panel then registers itself as the
            // context's group details and announces the changed instance.
            m_isActive = true;
            m_context.setGroupDetails(this);
            m_context.getAdminContext().fireInstanceChanged(false);
        }
        catch (TCException e)
        {
            logger.error(e.getClass().getName(), e);
            // Clearing m_isActive makes the setEditable call below return at once, so the locked
            // fields stay read-only whatever the mode.
            m_isActive = false;
            adminGroupComponent = null;
            m_displayName.setText("");
            m_displayName.setEditable(false);
            m_parentGroup.setText("");
            m_user1.setText("");
            m_user1.setEditable(false);
            m_user2.setText("");
            m_user2.setEditable(false);
            MessageBox.post(e);
        }
        // Runs after both outcomes, but acts only after a successful load.
        setEditable();
    }

    /** Name and user data are editable in edit and create mode; the parent changes by a move. */
    @Override
    protected void setEditable()
    {
        if (!m_isActive)
        {
            return;
        }
        // Editable when the mode has bit 0x4 or 0x8 set. Mode 4 gives 4 & 12 = 4, so the fields
        // are editable; mode 2 gives 0, so they are read-only.
        boolean editable = (m_context.getMode() & 0xc) != 0;
        m_displayName.setEditable(editable);
        m_displayName.setMode(m_context.getMode());
        // Always read-only here, whatever the mode.
        m_parentGroup.setEditable(false);
        m_user1.setEditable(editable);
        m_user1.setMode(m_context.getMode());
        m_user2.setEditable(editable);
        m_user2.setMode(m_context.getMode());
        m_multisitePanel.setCorrectSensitivity(m_context.getMode());
        m_multisitePanel.setSharedSitesDialogEditable(editable);
    }

    @Override
    public boolean setTextFieldProperty(String id, String text)
    {
        // Called by the text fields with their own ids; an unknown id changes nothing and still
        // returns true.
        ICSAdminClass group = m_context.getICSAdminGroup();
        try
        {
            if (id.equals("name"))
            {
                group.setName(text);
            }
            else if (id.equals("parent"))
            {
                // The parent is written only when it differs from the current one, so reapplying
                // the same text never calls setParent.
                if (!text.equals(group.getParent()))
                {
                    group.setParent(text);
                }
            }
            else if (id.equals("user1"))
            {
                group.setUser1(text);
            }
            else if (id.equals("user2"))
            {
                group.setUser2(text);
            }
            return true;
        }
        catch (TCException e)
        {
            // On failure the message is posted and the parent field is reset to the group's
            // current parent; the other fields keep the rejected text.
            MessageBox.post(e + "", m_registry.getString("icaClassDetailsSetProperty.TITLE", "Set Property"), 1);
            m_parentGroup.setText(group.getParent());
            return false;
        }
    }

    /** Writes the fields into the group before it is saved; a group that failed to load is not saved. */
    @Override
    public boolean updateContext()
    {
        // A group that never loaded is not written, so cleared fields cannot overwrite its values.
        if (!m_isActive)
        {
            return false;
        }
        ICSAdminClass group = m_context.getICSAdminGroup();
        try
        {
            // Any exception from the setters is shown and reported as false. Setters that ran
            // before the failing one have already changed the group.
            group.setName(m_displayName.getText());
            group.setUser1(m_user1.getText());
            group.setUser2(m_user2.getText());
            return true;
        }
        catch (Exception e)
        {
            MessageBox.post(e);
            return false;
        }
    }

    /** The translations entered for the group's name and user data, one entry per property. */
    public DataManagement.LocalizedPropertyValuesInfo[] getLocalizePropertyValueInfo_Array()
    {
        // Builds one info per element that holds translations, in the order name, user 1, user 2,
        // skipping elements without any. Example: only the name translated gives an array of one;
        // nothing translated gives an empty array.
        java.util.List<DataManagement.LocalizedPropertyValuesInfo> infos = new java.util.ArrayList<DataManagement.LocalizedPropertyValuesInfo>();
        for (G4MLocalizeTextElement element : new G4MLocalizeTextElement[] { m_displayName, m_user1, m_user2 })
        {
            DataManagement.NameValueLocaleStruct[] values = element.getNameValueLocaleStruct();
            if (values != null && values.length > 0)
            {
                DataManagement.LocalizedPropertyValuesInfo info = new DataManagement.LocalizedPropertyValuesInfo();
                // Each info targets the group's component from the last load.
                info.object = adminGroupComponent;
                info.propertyValues = values;
                infos.add(info);
            }
        }
        return infos.toArray(new DataManagement.LocalizedPropertyValuesInfo[infos.size()]);
    }
}
