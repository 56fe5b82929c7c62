/*
 * Serves as the base Swing panel for preference editors tied to a session and its preference
 * service. Subclasses load values in readPreferences and, in savePreferences, fill vectorToSave
 * with rows laid out by KEY, VALUE and LOCATION; afterSavePreferences makes those rows the new
 * baseline after an apply. linkComponentToPref enables or disables a control from each
 * preference's protection scope and the user's admin rights, gives it a combined tooltip and
 * records it. The add overrides trace a message for controls added without that link, and the
 * tooltip and enable helpers walk the component tree recursively.
 */
package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.commands.userpreferences.advanced.PreferenceBasePanel;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentGroupMemberType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MLabel;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.Utilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

public abstract class AbstractPreferencesPanel extends JPanel
{
    /**
     * Controls passed to linkComponentToPref, consulted by isComponentLinkedToPref.
     */
    private final List<Component>                              manageComps               = new ArrayList<Component>();
    private final TCSession                                    session;
    private final TCPreferenceService                          prefs;

    protected final Registry                                   r                         = Registry
    .getRegistry(AbstractPreferencesPanel.class);
    protected final List<Object[]>                             vectorToSave              = new ArrayList<Object[]>();
    /**
     * Raw list holding the rows in effect after the last successful apply.
     */
    protected final List                                       initialPreferences        = new ArrayList<Object[]>();

    /**
     * Positions inside each preference row array.
     */
    protected static final int                                 KEY                       = 0;
    protected static final int                                 VALUE                     = 1;
    protected static final int                                 LOCATION                  = 2;

    /**
     * Only this action code makes afterSavePreferences promote the saved rows.
     */
    protected static final int                                 APPLY_PRESSED             = 2;

    protected static final String INCLUDESUBCLASS_PREF = "TYPE_DISPLAY_RULES_list_types_of_subclasses";

    public AbstractPreferencesPanel(final TCSession _session)
    {
        super(true);

        this.session = _session;
        // The session must be non-null, since its preference service is read here.
        this.prefs = this.session.getPreferenceService();
    }

    /**
     * True only when the session's group reports DBA rights; a missing group or a lookup failure,
     * which is logged, gives false.
     */
    protected boolean isUserSystemAdmin()
    {
        boolean isAdmin = false;
        if (this.session != null)
        {
            final TCComponentGroup group = session.getGroup();
            if (group != null)
            {
                try
                {
                    isAdmin = group.isDBA();
                }
                catch (TCException e)
                {
                    Logger.getLogger(AbstractPreferencesPanel.class).error(e.getLocalizedMessage(), e);
                }
            }
        }

        return isAdmin;
    }

    /**
     * True when any group member record for the current user and group has the privileged flag;
     * any exception, including a failed type cast, is logged and gives false.
     */
    protected boolean isUserGroupAdmin()
    {
        boolean isAdmin = false;
        try
        {
            final TCComponentGroupMemberType groupMemberType = (TCComponentGroupMemberType) session
            .getTypeComponent("GroupMember");
            final TCComponentGroupMember[] groupMembers = groupMemberType.getGroupMembers(session.getUser(),
                    session.getGroup(), null);

            if (groupMembers != null && groupMembers.length > 0)
            {
                for (TCComponentGroupMember gm : groupMembers)
                {
                    if (gm.getPriv())
                    {
                        isAdmin = true;
                        break;
                    }
                }
            }
        }
        catch (Exception e)
        {
            Logger.getLogger(AbstractPreferencesPanel.class).error(e.getLocalizedMessage(), e);
        }

        return isAdmin;
    }

    protected TCSession getSession()
    {
        return session;
    }

    protected TCPreferenceService getPreferenceService()
    {
        return prefs;
    }

    abstract public void readPreferences();

    /**
     * Linear search returning the first row whose key equals the given key, or null; each row's
     * key must be non-null because equals is called on it.
     */
    public Object[] findPreferenceByKey(final List<Object[]> datasource, final Object key)
    {
        for (Object[] pref : datasource)
        {
            if (pref[KEY].equals(key))
                return pref;
        }

        return null;
    }

    /**
     * Removes every row with the key, restarting the scan after each removal because indices
     * shift; for keys a,b,a the first pass removes index 0, the second removes the new index 1,
     * and the third finds none and stops.
     */
    public void removePreferenceByKey(final List<Object[]> datasource, final Object key)
    {
        boolean repeat = true;
        while (repeat)
        {
            repeat = false;
            int count = datasource.size();
            for (int i = 0; i < count; i++)
            {
                if (datasource.get(i)[KEY].equals(key))
                {
                    datasource.remove(i);
                    repeat = true;
                    break;
                }
            }
        }
    }

    /*
     * add entries to the vectorToSave for use in afterSavePreferences()
     * key at index 0 value at index 1 prefLocation at index 2
     *
     * if you do not have any modifications to be done, return vectorToSave
     * as it is
     */
    abstract public List savePreferences();

    /**
     * Other actions or a failed save leave both lists untouched.
     */
    public void afterSavePreferences(final boolean saved, final int action)
    {
        if (saved && action == APPLY_PRESSED)
        {
            initialPreferences.clear();
            initialPreferences.addAll(vectorToSave);
            vectorToSave.clear();
        }
    }

    /**
     * True when some row shares the key of pref but holds a value that Utilities.isSame treats as
     * different; for list X=1, pref X=2 gives true, while X=1 or Y=2 gives false.
     */
    public static boolean validateSavePreferences(final List<Object[]> splList, final Object[] pref)
    {
        for (Object[] originalPref : splList)
        {
            final String prefinfo = "" + originalPref[KEY] + "=" + originalPref[VALUE];
            Logger.getLogger(AbstractPreferencesPanel.class).trace(prefinfo);
            if ((originalPref[KEY].equals(pref[KEY])) && !Utilities.isSame(originalPref[VALUE], pref[VALUE]))
            {
                return true;
            }
        }

        return false;
    }

    public final boolean linkComponentToPref(final Component comp, final String prefNames)
    {

        boolean sensitivity = true;
        // Names are split on commas without trimming, so "a, b" yields " b" with a leading space.
        final String[] prefNamesArray = prefNames.split(",");
        final StringBuffer buff = new StringBuffer();
        for (int i = 0; i < prefNamesArray.length; i++)
        {

            /*
             * if preference scope cannot be determined,
             * treat it as a User Pref.
             * A user without system admin cannot modify Site or System
             * prefs, and other non-user scopes need group admin rights;
             * otherwise the component is disabled.
             */

            TCPreferenceService.TCPreferenceProtectionScope pprotection = prefs
            .getProtectionScope(prefNamesArray[i]);

            // A scope that cannot be found is treated as user scope.
            if (pprotection == null)
            {
                pprotection = TCPreferenceService.TCPreferenceProtectionScope.USER_PROTECTION_SCOPE;
            }

            // System admins keep the control enabled for every scope; otherwise site and system
            // scopes disable it, user scope keeps it, and other scopes need group admin rights,
            // and once any name disables it no later name enables it again.
            if (!isUserSystemAdmin())
            {
                if (pprotection == TCPreferenceService.TCPreferenceProtectionScope.SITE_PROTECTION_SCOPE
                		|| pprotection == TCPreferenceService.TCPreferenceProtectionScope.SYSTEM_PROTECTION_SCOPE)
                {
                    sensitivity = false;
                }
                else if (pprotection == TCPreferenceService.TCPreferenceProtectionScope.USER_PROTECTION_SCOPE
                		|| isUserGroupAdmin())
                {
                    // sensiviity is already inited to true
                }
                else
                {
                    sensitivity = false;
                }
            }

            String name = prefs.getPreferenceDescription(prefNamesArray[i]);
            // Each tooltip entry carries the scope display name, the preference name and its
            // description.
            String desc = r.getStringWithSubstitution("preference.unformattedTOOLTIP", new String[] {
                    pprotection.displayName(), prefNamesArray[i], name });

            // Entries after the first are separated by two HTML line breaks.
            if(i > 0)
                buff.append("<br/><br/>");
            buff.append(desc);

        }

        // Returns the computed sensitivity so callers can act on a disabled control.
        attachPreferenceAsTooltipToComponent(comp, PreferenceBasePanel.getTooltipReadyText(buff.toString()));
        setComponentSensitivity(comp, sensitivity);
        manageComps.add(comp);
        return sensitivity;
    }

    @Override
	public Component add(final String name, final Component comp)
    {
        // Only traces; the component is added either way.
        if (!isComponentLinkedToPref(comp))
        {
            final String comment = "linkComponentToPref not called for ::" + comp.getClass().getName()
            + "in PANEL::" + this.getClass().getName();
            Logger.getLogger(AbstractPreferencesPanel.class).trace(comment);
        }

        return super.add(name, comp);
    }

    @Override
    public void add(final Component comp, final Object constraints)
    {
        if (!isComponentLinkedToPref(comp))
        {
            final String comment = "linkComponentToPref not called for ::" + comp.getClass().getName()
            + "in PANEL::" + this.getClass().getName();
            Logger.getLogger(AbstractPreferencesPanel.class).trace(comment);
        }

        super.add(comp, constraints);
    }

    /**
     * A component counts as linked when it was recorded, is a JLabel, MLabel or Separator, or is a
     * container whose children are all linked; a container with no children counts as not linked.
     */
    private boolean isComponentLinkedToPref(final Component comp)
    {
        boolean result = false;
        if (manageComps.contains(comp) || comp instanceof JLabel || comp instanceof MLabel || comp instanceof Separator)
        {
            result = true;
        }
        else
        {
            final Component[] childComps = ((Container) comp).getComponents();
            if (childComps != null && childComps.length > 0)
            {
                result = true;
                for (int i = 0; i < childComps.length; i++)
                {
                    result = result && isComponentLinkedToPref(childComps[i]);
                    if (!result)
                    {
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Sets the tooltip on the component and, recursively, on every descendant that is a
     * JComponent.
     */
    protected void attachPreferenceAsTooltipToComponent(final Component comp, final String desc)
    {
        if (comp instanceof JComponent)
        {
            ((JComponent) comp).setToolTipText(desc);
        }
        final Component[] childComps = ((Container) comp).getComponents();
        if (childComps != null && childComps.length > 0)
        {
            for (int i = 0; i < childComps.length; i++)
            {
                if (childComps[i] instanceof JComponent)
                {
                    ((JComponent) childComps[i]).setToolTipText(desc);
                }

                this.attachPreferenceAsTooltipToComponent(childComps[i], desc);
            }
        }
    }

    /**
     * Children are updated depth-first before the component itself; for a JScrollPane child only
     * its viewport view is set, and the scroll pane is not descended into.
     */
    public void setComponentSensitivity(final Component comp, final boolean b)
    {
        final Component[] childComps = ((Container) comp).getComponents();
        if (childComps != null && childComps.length > 0)
        {
            for (int i = 0; i < childComps.length; i++)
            {
                if (childComps[i] instanceof JScrollPane)
                {
                    ((JScrollPane) childComps[i]).getViewport().getView().setEnabled(b);
                }
                else
                {
                    this.setComponentSensitivity(childComps[i], b);

                }
            }
        }

        comp.setEnabled(b);
    }

    public JCheckBox createCheckBox(final String prefName, final String tooltip)
    {
        // The preference name becomes the box's label text, and the zero margin keeps it tight in
        // the layout.
        final JCheckBox checkBox = new JCheckBox(prefName);
        checkBox.setMargin(new Insets(0, 0, 0, 0));
        checkBox.setToolTipText(tooltip);

        return checkBox;
    }
}
