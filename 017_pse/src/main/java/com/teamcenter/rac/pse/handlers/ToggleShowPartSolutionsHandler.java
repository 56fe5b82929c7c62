/*
 * Toggles the PDShowHidePartSolutions preference together with the PSE occurrence type filters,
 * and shows that preference as the command's checked state. Both execute and updateElement refresh
 * the session field from the current application before reading the preference at scope 1.
 */
package com.teamcenter.rac.pse.handlers;

import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.plugin.Activator;
import com.teamcenter.rac.pse.services.IPSEService;
import com.teamcenter.rac.util.MessageBox;

import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.menus.UIElement;

public class ToggleShowPartSolutionsHandler
extends AbstractHandler
implements IElementUpdater
{
    /**
     * Kept between calls. When there is no current application, the previous session stays in use;
     * before any assignment it is null.
     */
    private AbstractAIFSession m_session = null;
    private String preferenceName = "PDShowHidePartSolutions";
    
    public Object execute(final ExecutionEvent event)
    throws ExecutionException
    {
        final IPSEService pseService = Activator.getPSEService();
        if(pseService != null)
        {
            if (AIFUtility.getCurrentApplication()  != null) {
                m_session = AIFUtility.getCurrentApplication().getSession();
            }

            final TCPreferenceService preferenceService = ((TCSession) m_session).getPreferenceService();
            final boolean showOccurrencesInPart = preferenceService.isTrue(1,
                    preferenceName);

            // The filters take the negated value before the write below stores that same negation.
            // Example: a stored true gives filters false and a stored "false".
            pseService.showOccurencesTypeFilters(!showOccurrencesInPart);
            try
            {
                // The value is written as the string true or false, the opposite of what was read.
                if (showOccurrencesInPart) {
                    preferenceService.setString(1, preferenceName, "false");
                } else {
                    preferenceService.setString(1, preferenceName, "true");
                }
            }
            catch (final Exception e)
            {
                // A failed write is shown to the user, and the filters set above are not reverted.
                MessageBox.post(e);
            }

        }
        return null;
    }

    /**
     * Update the UI element
     * Checks it when the part solutions preference is true
     */
    public void updateElement(final UIElement element, final Map parameters)
    {
        try
        {
            if (AIFUtility.getCurrentApplication()  != null) {
                m_session = AIFUtility.getCurrentApplication().getSession();
            }

            final TCPreferenceService preferenceService = ((TCSession) m_session).getPreferenceService();
            final boolean visible = preferenceService.isTrue(1,
                    preferenceName);
            // Checked exactly when the preference reads true at scope 1.
            element.setChecked(visible);
        }
        catch (final Exception e)
        {
            MessageBox.post(e);
        }
    }


}
