/*
 * Acts as an application object that reuses registry-driven action lookup while doing almost
 * nothing else of its own. Actions are resolved through AIFUtility against a registry. The desktop
 * and session are fetched afresh from the active desktop and the active perspective session on
 * each call. Icon, id and title go through getPerspectiveDef, which returns null here, so they
 * come back as null or an empty string. Most lifecycle, save, display and selection hooks do
 * nothing or return fixed values.
 */
package com.teamcenter.rac.aif;

import com.teamcenter.rac.aif.common.contextsensitivity.AIFComponentSelectionListener;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.util.Registry;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.part.ViewPart;

public class LegacyHandlerMediator extends AbstractAIFUIApplication
{

    /**
     * The registry goes to the superclass. getAction(String), actionPopupAble and loadRegistry all
     * read a registry back through getRegistry().
     */
    public LegacyHandlerMediator(Registry registry) throws Exception
    {
        super(registry);
    }

    /**
     * The lookup is left entirely to AIFUtility with the given registry, so whatever listener it
     * yields, including none, is returned unchanged.
     */
    @Override
    public ActionListener getAction(String s, Registry registry)
    {
        return AIFUtility.getAction(s, registry);
    }

    /**
     * Same lookup as the two-argument form, but against this application's own registry.
     */
    @Override
    public ActionListener getAction(String s)
    {
        return AIFUtility.getAction(s, getRegistry());
    }

    /**
     * Returning null makes getAppIconURL, getApplicationId, getIcon and getTitle take their
     * fallback branches.
     */
    @Override
    public IPerspectiveDef getPerspectiveDef()
    {
        return null;
    }

    /**
     * Closing always succeeds at once, with no prompt and no cleanup.
     */
    @Override
    public boolean close() throws Exception
    {
        return true;
    }

    @Override
    public URL getAppIconURL()
    {
        // The 32-pixel icon of the definition, or null when there is no definition.
        return getPerspectiveDef() != null ? getPerspectiveDef().getIconURL32() : null;
    }

    @Override
    public String getApplicationId()
    {
        // Falls back to an empty string rather than null, so callers can compare ids without a
        // null check.
        if (this.getPerspectiveDef() != null)
            return getPerspectiveDef().getLegacyAppId();
        else
            return "";
    }

    @Override
    public AIFDesktop getDesktop()
    {
        // No desktop is stored; the currently active one is returned on each call.
        return AIFDesktop.getActiveDesktop();
    }

    @Override
    public synchronized JPanel getApplicationPanel()
    {
        return null;
    }

    @Override
    public ViewPart getApplicationView()
    {
        return null;
    }

    @Override
    protected boolean actionPopupAble(String actionCommand)
    {
        // The registry key is the command plus ".POPUP"; for example, "printAction" checks
        // "printAction.POPUP" and is false when that key is absent.
        return getRegistry().getBoolean(actionCommand + "." + "POPUP", false);
    }

    @Override
    public void addSelectionListener(AIFComponentSelectionListener listener)
    {
    }

    @Override
    public void checkApplicationPriviledge() throws Exception
    {
    }

    /**
     * Both checkModule and enterModule refuse every module name.
     */
    @Override
    protected boolean checkModule(String s)
    {
        return false;
    }

    @Override
    public void closeSWTParts()
    {

    }

    @Override
    public void collapseBelow()
    {

    }

    @Override
    public void doDiscard()
    {

    }

    @Override
    public void doSave(IProgressMonitor monitor)
    {

    }

    @Override
    public void doSaveAs()
    {

    }

    @Override
    protected boolean enterModule(String s)
    {
        return false;
    }

    @Override
    public void expand()
    {

    }

    @Override
    public void expandBelow()
    {

    }

    @Override
    public synchronized void fireSelectionEvent()
    {

    }

    @Override
    protected String getFeatureName()
    {
        return "";
    }

    @Override
    public ImageIcon getIcon()
    {
        // The 16-pixel image of the definition, or null when there is no definition.
        return this.getPerspectiveDef() != null ? this.getPerspectiveDef().getImageIcon16() : null;
    }

    @Override
    public void hideView()
    {

    }

    @Override
    public void initializeApplicationPriviledge()
    {
    }

    @Override
    public void initializeDisplay()
    {

    }

    @Override
    public boolean isCurrentlyShowingApplication()
    {
        // Always claims to be the showing application.
        return true;
    }

    @Override
    public boolean isDirty()
    {
        // Never dirty; setDirty below ignores its flag, so this stays false.
        return false;
    }

    @Override
    public boolean isIntentsEnabled()
    {
        return false;
    }

    @Override
    public boolean isPrintSupported()
    {
        return false;
    }

    @Override
    public boolean isSaveAsAllowed()
    {
        return true;
    }

    @Override
    public boolean isSaveOnCloseNeeded()
    {
        // Claims a save is needed on close, while promptToSaveOnClose answers 0 without showing
        // anything.
        return true;
    }

    @Override
    public boolean isShuttingDown()
    {
        return false;
    }

    @Override
    protected JPanel loadPanel() throws Exception
    {
        return null;
    }

    @Override
    public boolean needsServerDuringClose()
    {
        return false;
    }

    @Override
    public void performAction(String s)
    {

    }

    @Override
    public int promptToSaveOnClose()
    {
        return 0;
    }

    @Override
    public void registerSaveButton(AbstractButton abstractbutton)
    {

    }

    @Override
    public void registerSelectionListener(String s, Registry registry, Component component)
    {

    }

    @Override
    public JPanel reloadPanel()
    {
        return null;
    }

    @Override
    public void removeSelectionListener(AIFComponentSelectionListener listener)
    {
    }

    /**
     * The setters here discard their arguments, so getPerspectiveDef keeps returning null and
     * getApplicationId keeps returning an empty string.
     */
    @Override
    public void setPerspectiveDef(IPerspectiveDef ipresentationapplicationdefinition)
    {

    }

    @Override
    public void setApplicationId(String s)
    {

    }

    @Override
    public void setApplicationPanel(JPanel jpanel)
    {

    }

    @Override
    public void setApplicationView(ViewPart viewpart)
    {

    }

    @Override
    protected void setDirty(boolean flag)
    {

    }

    @Override
    public void setHeaderName(String s)
    {

    }

    @Override
    public void setShuttingDown(boolean flag)
    {

    }

    @Override
    public void updateLookAndFeel()
    {

    }

    @Override
    public AbstractAIFSession getSession()
    {
        // The session is not held here; the session service is asked for the active perspective's
        // session on each call.
        return AifrcpPlugin.getSessionService().getActivePerspectiveSession();
    }

    @Override
    public String getStatus()
    {
        return "";
    }

    @Override
    public String getTitle()
    {
        // The definition's label, or an empty string when there is no definition.
        return this.getPerspectiveDef() != null ? this.getPerspectiveDef().getLabel() : "";
    }

    @Override
    public void initialize()
    {

    }

    @Override
    public void initialize(InterfaceAIFComponent interfaceaifcomponent)
    {

    }

    @Override
    public void initialize(InterfaceAIFComponent ainterfaceaifcomponent[])
    {

    }

    @Override
    public void initialize(Map map)
    {

    }

    @Override
    public boolean isCustomApplication()
    {
        return false;
    }

    @Override
    public boolean isIdle()
    {
        return false;
    }

    @Override
    protected Registry loadRegistry()
    {
        // Returns the registry already held instead of loading another.
        return getRegistry();
    }

    @Override
    public void refresh()
    {

    }

    @Override
    protected void sessionStatusChange(String s)
    {

    }

    @Override
    protected void setCustomApplication(boolean flag)
    {

    }

    @Override
    public void setStatus(String s)
    {

    }

    @Override
    public void setTitle(String s)
    {

    }
}
