package com.teamcenter.rac.common.taskpane;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.LeftHandNavigationPane;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.ITCSession;
import com.teamcenter.rac.aif.navigationpane.ISectionComponent;
import com.teamcenter.rac.aif.navigationpane.ITaskPane;
import com.teamcenter.rac.aif.navigationpane.ITaskPaneSection;
import com.teamcenter.rac.aif.navigationpane.dialogs.AbstractCustomizeSectionShell;
import com.teamcenter.rac.aif.navigationpane.impl.SectionComponent;
import com.teamcenter.rac.aif.navigationpane.impl.TaskPaneSection;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.commandsuppression.ICommandSuppressionService;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.ITCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.IAuthenticator;
import com.teamcenter.rac.services.IPortalService;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.MissingResourceException;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.osgi.service.event.Event;

public class IWantToSection extends TaskPaneSection implements ITaskPaneSection
{
    public static final String DATA_DELIMITER = ":";
    public static final String PLACEHOLDER = "$";

    public IWantToSection()
    {
    }

    /**
     * Returns the default components unchanged when nothing is stored or loading fails; a failure
     * is logged and shown. Otherwise it returns only components named by stored entries, in stored
     * order, so defaults missing from the preference are left out.
     */
    @Override
    public List<ISectionComponent> getSectionComponents()
    {
        Registry registry = Registry.getRegistry(this);
        List<ISectionComponent> defaultComponents = super.getSectionComponents();
        List<ISectionComponent> components = new ArrayList<ISectionComponent>();
        String entries[] = null;
        try
        {
            entries = loadPreferences(getKey());
        }
        catch (Exception exception)
        {
            Logger.getLogger(IWantToSection.class).error("Problem while loading preferences for " + getID(), exception);
            MessageBox.post(exception);
        }
        if (entries == null || entries.length <= 0)
        {
            return defaultComponents;
        }
        ICommandSuppressionService icommandsuppressionservice = null;
        // The suppression service may be absent; then no command is filtered out.
        icommandsuppressionservice = (ICommandSuppressionService) OSGIUtil.getService(Activator.getDefault(),
                ICommandSuppressionService.class.getName(), null);
        for (String entry : entries)
        {
            if (entry == null || entry.length() <= 0)
            {
                continue;
            }
            // Entry format: id:title[:commandId[:toolTip]], with ':' inside the id stored as '$'
            String id = entry;
            String title = entry;
            String commandId = null;
            String toolTip = null;
            // StringTokenizer skips empty fields. So "a::c" gives two tokens, and "c" becomes the
            // title rather than a command id.
            StringTokenizer stringtokenizer = new StringTokenizer(entry, ":");
            int tokenCount = stringtokenizer.countTokens();
            String tokens[] = new String[tokenCount];
            for (int k = 0; k < tokenCount; k++)
            {
                tokens[k] = stringtokenizer.nextToken();
            }

            // Example: "my$act:Open:cmd.open:Opens it" gives id "my:act" and commandId "cmd.open".
            // It also gives toolTip "Opens it" and title "Open", unless registry key
            // "my:act.DISPLAY" has a value other than the key itself. A single-token entry keeps
            // id and title equal to the whole entry.
            if (tokenCount > 1)
            {
                id = (tokens[0]).replace("$", ":");
                String displayKey = id + ".DISPLAY";
                String displayName = null;
                displayName = registry.getString(displayKey, null);
                if (displayName != null && !displayName.equals(displayKey))
                {
                    title = displayName;
                }
                else
                {
                    title = tokens[1];
                }
                if (tokenCount > 2)
                {
                    // An entry whose command is suppressed is dropped entirely.
                    if (icommandsuppressionservice != null && tokens[2] != null && tokens[2].length() > 0
                            && icommandsuppressionservice.isCommandSuppressed(tokens[2]))
                    {
                        continue;
                    }
                    commandId = tokens[2];
                }
                if (tokenCount > 3)
                {
                    toolTip = tokens[3];
                }
            }
            // In restricted mode only ids the authenticator authorizes are kept; the portal
            // service is looked up again for every entry.
            IAuthenticator iauthenticator = OSGIUtil.getService(Activator.getDefault(),
                    com.teamcenter.rac.services.IPortalService.class).getAuthenticator();
            if (iauthenticator != null && iauthenticator.isRestrictedMode() && !iauthenticator.isActionAuthorized(id))
                continue;
            ISectionComponent isectioncomponent = null;
            // A default component matches when its command id or its ID equals the entry id, and
            // the first match in list order wins.
            for (ISectionComponent isectioncomponent1 : defaultComponents)
            {
                if (id != null && isectioncomponent1.getCommandId() != null
                        && isectioncomponent1.getCommandId().equals(id))
                {
                    isectioncomponent = isectioncomponent1;
                    break;
                }
                if (isectioncomponent1.getID() != null && id != null && isectioncomponent1.getID().equals(id))
                {
                    isectioncomponent = isectioncomponent1;
                    break;
                }
            }

            if (isectioncomponent == null)
            {
                // An unmatched entry whose id is empty or the text "null" ends the scan and
                // returns only the components gathered before it.
                if (id == null || id.equals("null") || id.equals(""))
                {
                    return components;
                }
                Registry componentregistry = Registry.getRegistry(this);
                // A command id other than the text "null" may name its own registry through
                // getRegistryString, and this section's registry is used if that one cannot be
                // loaded. The text check lines up with setPreferences, which writes a null command
                // id as "null".
                if (commandId != null && !commandId.equalsIgnoreCase("null"))
                {
                    String registryName = SectionComponent.getRegistryString(commandId);
                    if (registryName != null && registryName.length() > 0)
                    {
                        try
                        {
                            componentregistry = Registry.getRegistry(registryName);
                        }
                        catch (MissingResourceException missingresourceexception)
                        {
                            componentregistry = Registry.getRegistry(this);
                        }
                    }
                }
                isectioncomponent = SectionComponent.createSectionComponent(id, commandId, title, toolTip, this,
                        componentregistry, true);
            }

            // An entry whose id equals its title is not added. So a single-token entry never
            // appears, while every added component gets the stored or registry title.
            if (!id.equals(title) && isectioncomponent != null)
            {
                isectioncomponent.setTitle(title);
                components.add(isectioncomponent);
            }
        }

        return components;
    }

    /**
     * Both values are taken once here. m_headerEnabled is not refreshed later, while m_perspDef is
     * replaced again in handleEvent.
     */
    @Override
    public void createPartControl(ITaskPane itaskpane)
    {
        super.createPartControl(itaskpane);
        AbstractAIFSession abstractaifsession = Activator.getDefault().getSessionService()
                .getActivePerspectiveSession();
        m_headerEnabled = abstractaifsession instanceof TCSession && abstractaifsession.isLoggedIn();
        m_perspDef = AIFUtility.getCurrentPerspectiveDef();
    }

    @Override
    public boolean getHeaderEnabled()
    {
        return m_headerEnabled;
    }

    /**
     * Saves the current selection under the per-perspective key; failures are logged and shown
     * rather than thrown.
     */
    public void updatePreferences()
    {
        try
        {
            setPreferences(getKey());
        }
        catch (Exception exception)
        {
            Logger.getLogger(IWantToSection.class)
                    .error("Problem while setting preferences for " + getID(), exception);
            MessageBox.post(exception);
        }
    }

    /**
     * Re-reads the components through getSectionComponents and writes them to the cookie as
     * comma-joined "id:title" pairs, using the command id when the ID is empty. Ids here are not
     * '$'-escaped. An empty list removes the cookie key instead.
     */
    @Override
    public void close()
    {
        List<ISectionComponent> list = getSectionComponents();
        if (!list.isEmpty())
        {
            int i = 0;
            String entries[] = new String[list.size()];
            for (Object item : list)
            {
                ISectionComponent isectioncomponent = null;
                if (item instanceof ISectionComponent)
                {
                    isectioncomponent = (ISectionComponent) item;
                    if (isectioncomponent.getID() == null || isectioncomponent.getID().equals(""))
                        entries[i++] = isectioncomponent.getCommandId() + ":" + isectioncomponent.getTitle();
                    else
                        entries[i++] = isectioncomponent.getID() + ":" + isectioncomponent.getTitle();
                }
            }

            String cookieValue = Utilities.getStringForArray(entries, ",");
            Utilities.setCookie(getID(), true, getKey(), cookieValue);
        }
        else
        {
            Utilities.removeKeyFromCookie(getID(), true, getKey());
        }
        super.close();
    }

    /**
     * Does nothing unless the session is a TCSession. Each entry becomes
     * id:title:commandId:toolTip, with ':' in the id turned into '$' and null parts written as the
     * text "null". A component with an empty ID puts its command id in the first field. An empty
     * selection is stored as one empty string; getSectionComponents skips it and, having no other
     * entries, returns an empty list rather than the defaults.
     */
    private void setPreferences(String key) throws Exception
    {
        AbstractAIFSession abstractaifsession = Activator.getDefault().getSessionService()
                .getActivePerspectiveSession();
        if (abstractaifsession instanceof TCSession)
        {
            ITCPreferenceService itcpreferenceservice = OSGIUtil.getService(
                    Activator.getDefault(), ITCPreferenceService.class);
            String values[] = null;
            List<?> list = getSelectedSectionComponents();
            if (list != null)
            {
                values = new String[list.size()];
                int i = 0;
                for (Object item : list)
                {
                    // A skipped non-component item leaves a null slot at the end of the array.
                    if (!(item instanceof ISectionComponent))
                        continue;
                    if (((ISectionComponent) item).getID() == null || ((ISectionComponent) item).getID().equals(""))
                        values[i++] = ((ISectionComponent) item).getCommandId() + ":"
                                + ((ISectionComponent) item).getTitle() + ":"
                                + ((ISectionComponent) item).getCommandId() + ":"
                                + ((ISectionComponent) item).getToolTipText();
                    else
                    {
                        String id = ((ISectionComponent) item).getID().replace(":", "$");
                        values[i++] = id + ":" + ((ISectionComponent) item).getTitle() + ":"
                                + ((ISectionComponent) item).getCommandId() + ":"
                                + ((ISectionComponent) item).getToolTipText();
                    }
                }

            }
            if (values != null && values.length == 0)
                values = (new String[]
                { "" });
            itcpreferenceservice.setStringValues(key, values);
        }
    }

    /**
     * Returns one of three results, depending on the session. A logged-in TCSession reads the
     * preference and copies a non-empty result into the cookie. A TCSession that is not logged in
     * gives an empty array. Any other session reads the cookie under a fixed explorer section key.
     * The preference read may also return null.
     */
    private String[] loadPreferences(String key) throws Exception
    {
        String values[] = null;
        AbstractAIFSession abstractaifsession = Activator.getDefault().getSessionService()
                .getActivePerspectiveSession();
        if (abstractaifsession instanceof TCSession)
        {
            if (abstractaifsession.isLoggedIn())
            {
                ITCPreferenceService itcpreferenceservice = OSGIUtil.getService(
                        Activator.getDefault(), ITCPreferenceService.class);
                values = itcpreferenceservice.getStringValues(key);
                if (values != null && values.length > 0)
                {
                    String cookieValue = Utilities.getStringForArray(values, ",");
                    Utilities.setCookie(getID(), true, getKey(), cookieValue);
                }
            }
            else
                values = new String[0];
        }
        else
        {
            values = Utilities.getCookieArray(getID(), "com.teamcenter.rac.explorer.ExplorerApplication.IWantToSection",
                    true);
        }
        return values;
    }

    /**
     * Joins the current perspective's legacy application id, a dot and the section ID, so each
     * perspective keeps its own list. Without a perspective definition the bare section ID is
     * used.
     */
    private String getKey()
    {
        if (m_perspDef != null)
        {
            return m_perspDef.getLegacyAppId() + "." + getID();
        }
        else
        {
            return getID();
        }
    }

    /**
     * On perspective activation, looks up the new perspective's definition, which changes what
     * getKey returns. It then clears the components and fires a later section event carrying the
     * empty list so the section is rebuilt for the new key.
     */
    @Override
    public void handleEvent(Event event)
    {
        super.handleEvent(event);
        if ("org/eclipse/ui/Perspective/Activated".equals(event.getTopic()))
        {
            IPerspectiveDescriptor iperspectivedescriptor = (IPerspectiveDescriptor) event
                    .getProperty(org.eclipse.ui.IPerspectiveDescriptor.class.getName());
            IPerspectiveDefService iperspectivedefservice = OSGIUtil.getService(
                    Activator.getDefault(), IPerspectiveDefService.class);
            m_perspDef = iperspectivedefservice.findByPerspective(iperspectivedescriptor);
            List<ISectionComponent> list = Collections.EMPTY_LIST;
            setSectionComponents(list);
            ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/aifrcp/lhn/TaskPaneSection",
                    ITaskPaneSection.class, this, ISectionComponent[].class, list);
        }
    }

    /**
     * Subscribes to the perspective-activation topic that handleEvent handles.
     */
    @Override
    protected void addEventTopicsToRegister(Set<String> set)
    {
        set.add("org/eclipse/ui/Perspective/Activated");
    }

    /**
     * Creates the customize shell from the class name returned by getSecondaryActionClass and
     * shows it for this section. With no class name nothing happens. Any failure, including a
     * class that is not an AbstractCustomizeSectionShell, is logged and shown in a message box.
     */
    @Override
    protected void customizeButtonClicked(org.eclipse.swt.widgets.Event event)
    {
        String secondaryActionClass = getSecondaryActionClass();
        try
        {
            if (secondaryActionClass != null && secondaryActionClass.length() > 0)
            {
                AbstractCustomizeSectionShell abstractcustomizesectionshell = (AbstractCustomizeSectionShell) Instancer
                        .newInstanceEx(secondaryActionClass);
                if (abstractcustomizesectionshell != null)
                {
                    abstractcustomizesectionshell.createPartControl(this);
                    abstractcustomizesectionshell.setVisible(true);
                }
            }
        }
        catch (Exception exception)
        {
            Logger.getLogger(IWantToSection.class).error("Exception: ", exception);
            MessageBox.post(AIFDesktop.getActiveDesktop(), exception);
        }
    }

    @Override
    public Section buildSection(FormToolkit formtoolkit, Form form)
    {
        Section section = super.buildSection(formtoolkit, form);
        // Redraw the form whenever the section is expanded or collapsed
        section.addExpansionListener(new ExpansionAdapter()
        {
            @Override
            public void expansionStateChanged(ExpansionEvent e)
            {
                form.redraw();
            }
        });
        return section;
    }

    /**
     * Rebuilds the section body. The existing client composite is disposed first so repeated
     * builds replace the rows instead of stacking them. A fresh one-column composite then receives
     * the component rows.
     */
    @Override
    public void buildSectionInternal()
    {
        buildSecondaryTitle(formSection);
        Composite composite = (Composite) formSection.getClient();
        if (composite != null)
        {
            composite.dispose();
        }
        composite = toolkit.createComposite(formSection);
        setStandardSectionAttributes(composite);
        composite.setLayout(SWTUIUtilities.tightGridLayout(1));
        formSection.setText(getTitle());
        formSection.setClient(composite);
        buildSectionComponents(composite);
    }

    /**
     * Shows at most defaultLimit components, each as a two-column row of icon and title. Both
     * labels carry the component as widget data, which their mouse-up handlers read back to open
     * it. A view-all button is added only when there are more components than rows shown.
     */
    private void buildSectionComponents(Composite composite)
    {
        final Composite body = parent.getBody();
        // Each build reloads the stored entries through getSectionComponents.
        List<ISectionComponent> list = getSectionComponents();
        if (!list.isEmpty())
        {
            int size = list.size();
            for (int index = 0; index < defaultLimit && index < size; index++)
            {
                ISectionComponent isectioncomponent = list.get(index);
                Composite composite_1 = toolkit.createComposite(composite);
                composite_1.setLayout(SWTUIUtilities.tightGridLayout(2));
                final Label icon = toolkit.createLabel(composite_1, "");
                icon.setData(isectioncomponent);
                icon.setImage(isectioncomponent.getImage());
                icon.addMouseListener(new MouseAdapter()
                {
                    @Override
                    public void mouseUp(MouseEvent mouseevent)
                    {
                        SectionComponent sectioncomponent = (SectionComponent) ((Widget) mouseevent.getSource())
                                .getData();
                        sectionComponentClicked(sectioncomponent);
                    }
                });
                icon.setToolTipText(isectioncomponent.getToolTipText());
                icon.addMouseTrackListener(new MouseTrackAdapter()
                {

                    @Override
                    public void mouseExit(MouseEvent mouseevent)
                    {
                        icon.setCursor(composite.getDisplay().getSystemCursor(0));
                    }

                    @Override
                    public void mouseEnter(MouseEvent mouseevent)
                    {
                        icon.setCursor(composite.getDisplay().getSystemCursor(21));
                    }
                });
                String title = isectioncomponent.getTitle();
                final Label primary = toolkit.createLabel(composite_1, title);
                primary.setForeground(parent.getHead().getForeground());
                primary.setToolTipText(isectioncomponent.getToolTipText());
                primary.setData(isectioncomponent);
                setStandardNavSectionLabelColors(primary);
                primary.addMouseListener(new MouseAdapter()
                {
                    @Override
                    public void mouseUp(MouseEvent mouseevent)
                    {
                        SectionComponent sectioncomponent1 = (SectionComponent) ((Widget) mouseevent.getSource())
                                .getData();
                        sectionComponentClicked(sectioncomponent1);
                    }
                });
                // Hovering over the title changes its cursor and switches its colour between the
                // theme's normal and hover label colours.
                primary.addMouseTrackListener(new MouseTrackAdapter()
                {
                    @Override
                    public void mouseExit(MouseEvent mouseevent)
                    {
                        primary.setCursor(body.getDisplay().getSystemCursor(0));
                        primary.setForeground(LeftHandNavigationPane.THEME_LABEL_TEXT_COLOR_FG);
                    }

                    @Override
                    public void mouseEnter(MouseEvent mouseevent)
                    {
                        primary.setCursor(body.getDisplay().getSystemCursor(21));
                        primary.setForeground(LeftHandNavigationPane.THEME_LABEL_TEXT_COLOR_HOV);
                    }
                });
            }

            if (size > defaultLimit)
            {
                buildViewAllButton(composite, toolkit, true);
            }
        }
    }

    /**
     * Runs later on the UI thread and opens the component only while a logged-in ITCSession is
     * active. It uses the component's custom action class when one is set, and the default open
     * otherwise.
     */
    @Override
    protected void sectionComponentClicked(final SectionComponent sc)
    {
        SWTUIUtilities.asyncExec(new Runnable()
        {
            public void run()
            {
                AbstractAIFSession abstractaifsession = OSGIUtil.getService(
                        Activator.getDefault(), ISessionService.class).getActivePerspectiveSession();
                if (abstractaifsession instanceof ITCSession
                        && abstractaifsession.isLoggedIn())
                {
                    String actionClass = sc.getActionClass();
                    if (actionClass != null && actionClass.length() > 0)
                    {
                        sc.openByCustomClass();
                    }
                    else
                    {
                        sc.open();
                    }
                }
            }
        });
    }

    /**
     * Whether the section header is enabled, fixed when createPartControl runs.
     */
    private boolean m_headerEnabled;
    /**
     * Perspective definition used by getKey; null until createPartControl, then replaced on each
     * perspective activation.
     */
    private IPerspectiveDef m_perspDef;
}
