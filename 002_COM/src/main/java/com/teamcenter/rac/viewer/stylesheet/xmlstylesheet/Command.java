/*
 * Turns a stylesheet command element into a toolbar control, either a hyperlink or a flat button,
 * that runs a workbench command. initialize reads the raw XML attributes. render merges the
 * parent's command context and any Parameter children into one parameter map, resolves the title,
 * image and tooltip, and builds a contribution item whose fill places the control in a toolbar.
 * Activating the control calls runCommand. For commands marked for local selection, runCommand
 * injects the locally provided selection before checking enablement and executing. generateAction
 * reuses the same resolution to build a JFace Action.
 */
package com.teamcenter.rac.viewer.stylesheet.xmlstylesheet;

import com.teamcenter.rac.commandsuppression.ICommandSuppressionService;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.common.l10n.StylesheetTextSubstitutionHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.imagehyperlink.SWTImageHyperlink;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingViewer;
import com.teamcenter.rac.viewer.stylesheet.viewer.XMLStylesheetHelper;
import com.teamcenter.rac.viewer.utils.LocalSelectionProvider;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.IParameter;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandImageService;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;
import org.w3c.dom.Node;

public class Command extends XMLStylesheetElement
{
    private String m_id; // from XML
    /**
     * Once non-empty, for example through setTitle, generateTitleAndImage keeps it and skips the
     * whole attribute lookup.
     */
    private String m_title; // identify which title to be used
    private String m_defaultTitle; // default title from XML
    private String m_text; // text from XML
    private String m_titleAttr; // "title" attribute from XML
    private String m_titleKeyAttr; // "titleKey" attribute from XML
    /**
     * Only applied to titles obtained from titleKey or the text attribute, never to literal title
     * or defaultTitle values.
     */
    private String m_textSubstitutions;
    private String m_icon; // from XML
    private String m_tooltip; // from XML
    private String m_renderingHint; // "commandbutton" renders a button, anything else a hyperlink
    /**
     * Starts as the descriptor from the command image service. It is replaced by one wrapping
     * m_image whenever an image was resolved.
     */
    private ImageDescriptor m_imageDesc;
    private CommandContributionItem m_cmdContriItem;
    /**
     * Registry for this class, used for the icon images and the not-applicable message strings.
     */
    private Registry m_reg = Registry.getRegistry(this);
    private Image m_image;
    /**
     * Shared by render, runCommand and isEnabled and never cleared, so repeated renders and runs
     * keep earlier keys. Later puts for the same key overwrite earlier ones.
     */
    private Map<String, Object> m_parameters = new HashMap<String, Object>();
    /**
     * Set only through setLocalSelectionProvider. When non-null, it drives both the command
     * selection and the enablement checks.
     */
    private LocalSelectionProvider m_localSelectionProvider = null;

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        return "Command: " + m_text + "  ID: " + m_id;
    }

    @Override
    public void initialize(StylesheetRenderingViewer viewer,
            TCComponent component, IBOCreateDefinition createDef, Node xmlNode)
    {
        super.initialize(viewer, component, createDef, xmlNode);

        // Each attribute is stored as XMLStylesheetHelper returns it. Title resolution and
        // fallbacks happen later in generateTitleAndImage.
        m_id = XMLStylesheetHelper.getAttribute(xmlNode, "commandId");
        m_defaultTitle = XMLStylesheetHelper.getAttribute(xmlNode,
                "defaultTitle");
        m_titleAttr = XMLStylesheetHelper.getAttribute(xmlNode,
                "title");
        m_titleKeyAttr = XMLStylesheetHelper.getAttribute(xmlNode,
                "titleKey");
        m_text = XMLStylesheetHelper.getAttribute(xmlNode, "text");
        m_icon = XMLStylesheetHelper.getAttribute(xmlNode, "icon");
        m_tooltip = XMLStylesheetHelper.getAttribute(xmlNode,
                "tooltip");
        m_renderingHint = XMLStylesheetHelper.getAttribute(xmlNode,
                "renderingHint");
        m_textSubstitutions = XMLStylesheetHelper.getAttribute(xmlNode,
                "textsubstitutions");
    }

    public void setCommandId(String commandID)
    {
        m_id = commandID;
    }

    public String getCommandId()
    {
        return m_id;
    }

    public void setTitle(String title)
    {
        m_title = title;
    }

    public String getTitle()
    {
        return m_title;
    }

    /**
     * @return the m_tooltip
     */
    public String getTooltip()
    {
        return m_tooltip;
    }

    public String getRenderingHint()
    {
        return m_renderingHint;
    }

    public void setRenderingHint(String str)
    {
        m_renderingHint = str;
    }

    @Override
    public void render(FormToolkit toolkit, Composite composite)
    {
        // Context entries go in first, so a Parameter child with the same name replaces the
        // context value.
        if (getCommandContext() != null)
            m_parameters.putAll(getCommandContext());

        // Parse out command parameters.
        for (XMLStylesheetElement element : childElements)
        {

            if (element instanceof Parameter)
            {

                Parameter param = (Parameter) element;
                m_parameters.put(param.name, param.value);
            }
        }
        // For a suppressed or unresolvable command, m_cmdContriItem keeps its previous value,
        // which is null on a first render, so getCommandContributionItem can return null.
        if (!generateTitleAndImage())
            return;

        m_cmdContriItem = createCommandContributionItem();
    }

    protected CommandContributionItem createCommandContributionItem()
    {
        // Stays null when the command service gives no command for the ID.
        IC_CommandContributionItem conItem = null;

        IWorkbench workbench = PlatformUI.getWorkbench();
        IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
        ICommandService cmdService = workbench
                .getService(ICommandService.class);
        org.eclipse.core.commands.Command eclipseCommand = cmdService
                .getCommand(getCommandId());
        if (eclipseCommand != null)
        {
            IParameter[] params = null;
            try
            {
                // An undefined command throws NotDefinedException here. It is swallowed, so params
                // stays null and the item is built without a parameter map.
                params = eclipseCommand.getParameters();
            } catch (NotDefinedException nde)
            {
            }
            Map<String, Object> currentState = null;
            // Passes the live m_parameters map only when the command declares parameters.
            if (params != null)
                currentState = getParameters();
            // The command ID serves as both the contribution ID and the command ID. The title,
            // tooltip and resolved descriptor come from generateTitleAndImage, which render calls
            // first.
            CommandContributionItemParameter cmdParam = new CommandContributionItemParameter(
                    window, eclipseCommand.getId(), eclipseCommand.getId(),
                    currentState, m_imageDesc, null, null, getTitle(), null,
                    getTooltip(), 8, null, false);
            // Forces the label text to show even when an icon is present.
            cmdParam.mode = CommandContributionItem.MODE_FORCE_TEXT;

            // Only the exact string "commandbutton" yields a Button. Null or any other hint gives
            // a hyperlink, because the second argument means use a link.
            if (m_renderingHint != null
                    && m_renderingHint.equals("commandbutton"))
                conItem = new IC_CommandContributionItem(cmdParam, false);
            else
                conItem = new IC_CommandContributionItem(cmdParam, true);
        }
        return conItem;
    }

    public void runCommand()
    {
        IWorkbench workbench = PlatformUI.getWorkbench();
        ICommandService cmdService = workbench
                .getService(ICommandService.class);
        // The command is looked up by ID at click time rather than taken from the contribution
        // item.
        org.eclipse.core.commands.Command cmd = cmdService.getCommand(m_id);

        IHandlerService handlerService = workbench
                .getService(IHandlerService.class);
        // This is the handler service's current evaluation context. Adding the local selection to
        // it below lets handlers that read "selection" from the context see the local one.
        IEvaluationContext contextState = handlerService.getCurrentState();

        // If command involves local selection provider, get local selection of
        // its own and disregard to command selection passed in and
        // SelectionService
        if (m_parameters.containsKey("localSelection")
                && m_parameters.get("localSelection")
                        .equals("true"))
        {
            // Reached only when the localSelection parameter equals the string "true". A Boolean
            // true would not match, because equals compares it with a String.
            ISelection currentSelection = getCommandSelection();
            if (currentSelection == null || currentSelection.isEmpty())
            {
                // An empty or missing local selection shows a warning and returns without
                // executing the command.
                String title = Messages.getString("noItemSelected.TITLE");
                MessageBox mb = new MessageBox(Display.getCurrent()
                        .getActiveShell(), SWT.ICON_WARNING | SWT.OK);
                mb.setMessage(Messages.getString("noItemSelected"));
                mb.setText(title);
                mb.open();
                return;
            }
            // The same selection is stored under two parameter keys as well as in the context, so
            // a handler can read it either way.
            m_parameters.put("localSelectionComponents",
                    currentSelection);
            m_parameters.put("selection", currentSelection);
            contextState.addVariable("selection", currentSelection);
        }

        // A disabled command posts the registry's not-applicable message and returns without
        // executing.
        if (!cmd.isEnabled())
        {
            com.teamcenter.rac.util.MessageBox
                    .post(m_reg
                            .getString("commandNotApplicable"),
                            m_reg.getString("commandNotApplicable.TITLE"),
                            4);
            return;
        }

        // The event carries m_parameters itself as its parameter map, with no trigger.
        ExecutionEvent ev = new ExecutionEvent(cmd, m_parameters, null,
                contextState);

        try
        {
            // Any exception from execution is shown in a plain message box, using its message or
            // toString when the message is null.
            cmd.executeWithChecks(ev);
        } catch (Exception ex)
        {
            MessageBox box = new MessageBox(Display.getCurrent()
                    .getActiveShell(), SWT.OK);
            box.setMessage(ex.getMessage() != null ? ex.getMessage() : ex.toString());
            box.open();
        }
    }

    /**
     * Returns false when there is no wrapper or no wrapped provider. Otherwise it compares the
     * wrapped provider to the given one with equals.
     */
    private boolean isSameSelectionProvider(ISelectionProvider selProvider)
    {
        if (m_localSelectionProvider == null
                || m_localSelectionProvider.getLocalSelectionProvider() == null)
            return false;

        return m_localSelectionProvider.getLocalSelectionProvider().equals(
                selProvider);
    }

    public Action generateAction()
    {

        // Returns null for a missing, suppressed or unnamed command, so callers must handle null.
        if (!generateTitleAndImage())
            return null;

        Action action = new Action()
        {
            @Override
            public void run()
            {
                // The action runs the same path as clicking the rendered control.
                runCommand();
            }
        };
        action.setToolTipText(m_tooltip);
        action.setText(m_title);
        // A resolved image wins over the bare command image descriptor.
        if (m_image != null)
            action.setImageDescriptor(ImageDescriptor.createFromImage(m_image));
        else if (m_imageDesc != null)
            action.setImageDescriptor(m_imageDesc);
        return action;
    }

    /*
     * Check if the Eclipse 'command' has been suppressed out of the product. m_id is the Eclipse 'command' string.
     * Return false if the Eclipse 'command' has been suppressed, otherwise true.
     */
    private boolean generateTitleAndImage()
    {
        // An empty or null ID fails before any workbench service is consulted.
        if (m_id == null || m_id.length() == 0)
            return false;

        IWorkbench workbench = PlatformUI.getWorkbench();

        // Check suppression. If suppressed, return false.
        ICommandSuppressionService sppsionService = (ICommandSuppressionService) OSGIUtil
                .getService(Activator.getDefault(),
                        ICommandSuppressionService.class.getName(), null);
        // If the suppression service is not registered, no suppression check is made.
        if (sppsionService != null && sppsionService.isCommandSuppressed(m_id))
            return false;

        ICommandService cmdService = workbench
                .getService(ICommandService.class);
        org.eclipse.core.commands.Command eclipseCommand = cmdService
                .getCommand(m_id);

        /*
         * The places to look for the title, in order: 1-titleKey looked up in the XRT resources. 2-title attribute.
         * 3-text attribute (deprecated). 4-defaultTitle attribute (deprecated). If all 4 fail, the name of the
         * Eclipse command is used as a last resort.
         */
        if (m_title == null || m_title.isEmpty())
        {
            // Tracks whether the final title goes through text substitution. It is true for titles
            // from titleKey or text, which are resource lookups, and false for the literal title
            // and defaultTitle attributes.
            boolean isStringSubstitutionNeedToBePerformed = true;

            // first look at titleKey. It will supersede title attribute in the
            // XML if titleKey is not empty/null.
            if (m_titleKeyAttr != null && !m_titleKeyAttr.isEmpty())
            {
                // If the lookup yields null or an empty string, the title attribute is tried next.
                m_title = TCUtilities.getXRTValue(m_titleKeyAttr);
            }

            // check if m_title is still empty or null and title attribute is
            // not empty
            if (m_title == null || m_title.isEmpty())
            {
                if (m_titleAttr != null && !m_titleAttr.isEmpty())
                {
                    m_title = m_titleAttr;
                    isStringSubstitutionNeedToBePerformed = false;
                }
            }

            // for the purpose of logging deprecation.
            String typeName = "";
            // typeName is only used in the deprecation log messages and stays empty when there is
            // neither a component nor a create definition.
            if (component != null)
            {
                typeName = component.getTypeComponent().toString();
            } else if (createDef != null)
            {
                typeName = createDef.getTypeName();
            }

            // again means title is still null or empty string and the text
            // attribute is not but null or empty
            if ((m_title == null || m_title.isEmpty())
                    && (m_text != null && !m_text.isEmpty()))
            {
                StringBuilder sb = new StringBuilder(
                        "text attribute on <command> tag is deprecated, please use titleKey and/or title attribute instead. This attribute is found on <command> [");
                sb.append(m_text);
                sb.append("], for component type [");
                sb.append(typeName);
                sb.append("].");

                Logger.getLogger(Command.class).info(sb.toString());

                // The text value is treated as a resource key, like titleKey.
                m_title = TCUtilities.getXRTValue(m_text);
                isStringSubstitutionNeedToBePerformed = true;

            }

            // third time, title is still null or empty, try default title
            // attribute which is being depreciated.
            if ((m_title == null || m_title.isEmpty())
                    && (m_defaultTitle != null && !m_defaultTitle.isEmpty()))
            {
                StringBuilder sb = new StringBuilder(
                        "defaultTitle attribute on <command> tag is deprecated, please use titleKey and/or title attribute instead. This attribute is found on <command> [");
                sb.append(m_defaultTitle);
                sb.append("], for component type [");
                sb.append(typeName);
                sb.append("].");

                Logger.getLogger(Command.class).info(sb.toString());

                m_title = m_defaultTitle;
                isStringSubstitutionNeedToBePerformed = false;
            }
            // check if the text substitution needs to performed
            if ((isStringSubstitutionNeedToBePerformed)
                    && (m_title != null && !m_title.isEmpty())
                    && (m_textSubstitutions != null && !m_textSubstitutions
                            .isEmpty()))
            {
                // For example, a title found through titleKey is formatted with the
                // textsubstitutions string, while one taken from the title attribute is used as
                // written.
                m_title = StylesheetTextSubstitutionHelper.formatDisplayText(m_title,
                        m_textSubstitutions);
            }
        }

        if (m_title == null || m_title.isEmpty())// still cannot find any
        {
            try
            {
                // Any failure here, including an undefined or null command, is logged at debug
                // level. The method then returns false, so nothing is rendered.
                m_title = eclipseCommand.getName();
            } catch (Exception ex)
            {
                Logger.getLogger(Command.class).debug(
                        ex.getLocalizedMessage(), ex);
                return false;
            }
        }

        ICommandImageService cmdImageService = workbench
                .getAdapter(ICommandImageService.class);
        // The command image service is obtained by adapting the workbench. getImageDescriptor may
        // return null, which is checked before createImage.
        m_imageDesc = cmdImageService.getImageDescriptor(getCommandId());

        // The command ID is used as the image registry key.
        ImageRegistry reg = com.teamcenter.rac.viewer.Activator.getDefault().getImageRegistry();
        // Images are cached in the viewer plugin's image registry under the command ID. Each
        // descriptor is therefore turned into an Image only once and shared, and the registry then
        // owns it.
        Image image = reg.get(getCommandId());

        if (image == null && m_imageDesc != null)
        {
            image = m_imageDesc.createImage();
            reg.put(getCommandId(), image);
        }

        // #1 try to find icon from XML
        if (m_icon != null && m_icon.length() != 0)
        {
            // The icon attribute is a registry key without suffix; for example, icon="foo" is
            // looked up as "foo.ICON". If nothing is found, the command's cached image is used.
            Image imageFromXML = m_reg.getImage(m_icon + ".ICON");
            if (imageFromXML != null)
                m_image = imageFromXML;
            else
                m_image = image;
        } else
        // #2
        // image should take priority over image descriptor.
        {
            // Without an icon attribute, m_image changes only when a cached image exists, so an
            // earlier value survives otherwise.
            if (image != null)
                m_image = image;
        }

        // The tooltip falls back to the resolved title.
        if (m_tooltip == null || m_tooltip.length() <= 0)
            m_tooltip = m_title;

        // Keeps the descriptor in step with the chosen image, so the contribution item and the
        // action show the same icon.
        if (m_image != null)
            m_imageDesc = ImageDescriptor.createFromImage(m_image);

        return true;
    }

    // get command context from upper stylesheet element.
    @Override
    public Map<String, Object> getCommandContext()
    {
        // Delegates to the parent, so a command must have a parentElement before render or
        // getCommandContext is called.
        return parentElement.getCommandContext();
    }

    public Map<String, Object> getParameters()
    {
        return m_parameters;
    }

    @Override
    public ISelection getCommandSelection()
    {
        // The local provider's selection takes precedence over whatever the parent element
        // supplies.
        if (m_localSelectionProvider != null
                && m_localSelectionProvider.getLocalSelectionProvider() != null)
            return m_localSelectionProvider.getLocalSelectionProvider()
                    .getSelection();
        else
            return parentElement.getCommandSelection();
    }

    public CommandContributionItem getCommandContributionItem()
    {
        return m_cmdContriItem;
    }

    public void setLocalSelectionProvider(ISelectionProvider localSelectionProvider)
    {
        // A LocalSelectionProvider argument is adopted directly, replacing any existing one. Any
        // other provider is wrapped in a new LocalSelectionProvider on the first call, and later
        // calls retarget that wrapper.
        if (localSelectionProvider instanceof LocalSelectionProvider)
            m_localSelectionProvider = (LocalSelectionProvider) localSelectionProvider;
        else
            if (m_localSelectionProvider == null)
                m_localSelectionProvider = new LocalSelectionProvider(
                        localSelectionProvider);
            else
                m_localSelectionProvider
                        .setLocalSelectionProvider(localSelectionProvider);
    }

    /**
     * A contribution item that puts its own hyperlink or button into a toolbar through a separator
     * ToolItem. It also ties its enabled state to the local selection when one is configured.
     */
    private class IC_CommandContributionItem extends CommandContributionItem
    {
        private Control m_control;
        private boolean m_useLink;

        private IC_CommandContributionItem(CommandContributionItemParameter contributionParameters, boolean isUseLink)
        {
            super(contributionParameters);
            m_useLink = isUseLink;
        }

        @Override
        public void fill(ToolBar parent, int index)
        {
            // Create control
            m_control = createControl(parent);

            // Create tool item for the above control
            ToolItem item = new ToolItem(parent, SWT.SEPARATOR, index);
            // A separator-style ToolItem is the SWT way to host an arbitrary control in a toolbar.
            item.setControl(m_control);

            String title = getTitle();
            int slectDefWidth = 50;

            // Set tool item length based on the link text length, so that the
            // tool bar can compute correctly whether it needs to show the
            // chevron dropdown.

            int expectedTitleLength = title != null && title.length() > 5 ? title
                    .length() : 6;
            // A title of 5 characters or fewer counts as 6. Up to 50 characters, the control's own
            // preferred size is used. An 80-character title is capped at 50, giving 50 times the
            // average character width. At 7 pixels that is 350, plus the image width and 5 for a
            // hyperlink with an image, so 371 with a 16 pixel image.
            int widthValue;
            // Checks if the title has length of more than the predefined
            if (expectedTitleLength > slectDefWidth)
            {
                // If title is longer than predefined length, use the
                // predetermined length.
                expectedTitleLength = slectDefWidth;
                // The GC reads the control's font metrics and is disposed once the width is known.
                GC gc = new GC(m_control);
                int avgCharNum = gc.getFontMetrics().getAverageCharWidth();

                widthValue = expectedTitleLength * avgCharNum;

                if (m_control instanceof SWTImageHyperlink)
                {
                    Image image = ((SWTImageHyperlink) m_control).getImage();
                    if (image != null)
                        // Added extra 5 for image
                        widthValue = widthValue + image.getImageData().width + 5;
                }
                gc.dispose();
            } else
                widthValue = m_control.computeSize(-1, -1).x;

            item.setWidth(widthValue);

            boolean xEnable = isEnabled();

            // Sets the initial enabled state from the same rule that update reapplies.
            m_control.setEnabled(xEnable);
        }

        @Override
        public void update(String id)
        {
            super.update(id);

            // The check skips an item that has not been filled yet and a control that has already
            // been disposed.
            if (m_control != null && !m_control.isDisposed())
            {
                boolean xEnable = isEnabled();
                m_control.setEnabled(xEnable);
            }
        }

        @Override
        public boolean isEnabled()
        {
            // With no local provider, the standard enablement applies. For a localSelection "true"
            // command, the item is enabled only while the viewer's current selection provider is
            // the wrapped one and its selection is non-empty. All other cases use the standard
            // rule.
            if (m_localSelectionProvider == null)
                return super.isEnabled();
            else
                if (m_parameters.containsKey("localSelection")
                        && m_parameters.get("localSelection")
                                .equals("true"))
                {
                    ISelectionProvider currentSelectionProvider = getViewer()
                            .getCurrentSelectionProvider();

                    if (isSameSelectionProvider(currentSelectionProvider))
                    {
                        ISelection currentSelection = getCommandSelection();

                        if (currentSelection == null
                                || currentSelection.isEmpty())
                            return false;
                        else
                            return true;
                    } else
                        return false;
                } else
                    return super.isEnabled();
        }

        private Control createControl(Composite parent)
        {
            // The choice between link and button is made in createCommandContributionItem from the
            // rendering hint.
            if (m_useLink)
            {

                SWTImageHyperlink hyperlink = new SWTImageHyperlink(parent,
                        SWT.LEFT);
                // Setup failures are logged but the control is still returned, so the toolbar slot
                // is kept.
                try
                {
                    hyperlink.setText(getTitle());
                    hyperlink.setToolTipText(getTooltip());
                    hyperlink.setUnderlined(true);
                    if (m_image != null)
                        hyperlink.setImage(m_image);
                    hyperlink.addHyperlinkListener(new HyperlinkAdapter()
                    {
                        @Override
                        public void linkActivated(HyperlinkEvent e)
                        {
                            runCommand();
                        }
                    });
                } catch (Exception e)
                {
                    Logger.getLogger(Command.class).error(
                            e.getLocalizedMessage(), e);
                }
                return hyperlink;
            } else
            {
                // A flat, centered button is used when the hint is "commandbutton"; clicking it
                // runs the same runCommand path as the link.
                Button cmdButton = new Button(parent, SWT.FLAT);
                try
                {
                    cmdButton.setText(getTitle());
                    cmdButton.setToolTipText(getTooltip());
                    cmdButton.setAlignment(SWT.CENTER);
                    if (m_image != null)
                        cmdButton.setImage(m_image);
                    cmdButton.addSelectionListener(new SelectionAdapter()
                    {
                        @Override
                        public void widgetSelected(SelectionEvent e)
                        {
                            runCommand();
                        }
                    });
                } catch (Exception e)
                {
                    Logger.getLogger(Command.class).error(
                            e.getLocalizedMessage(), e);
                }
                return cmdButton;
            }
        }
    }

}
