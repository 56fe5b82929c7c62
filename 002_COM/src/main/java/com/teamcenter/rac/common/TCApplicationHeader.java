package com.teamcenter.rac.common;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

import com.teamcenter.rac.aif.AIFUIApplicationHeader;
import com.teamcenter.rac.aif.RACPerspectiveHeader;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;

/**
 * The header of a Teamcenter application: besides the name and secondary label of every
 * application header it shows the object the application works on (its name, with its type as
 * tooltip) and the user settings (user, group and role of the session). Widget changes are made
 * on the UI thread.
 */
public class TCApplicationHeader extends AIFUIApplicationHeader
{
    private final RACPerspectiveHeader header;

    public TCApplicationHeader(RACPerspectiveHeader header)
    {
        super(header);
        this.header = header;
    }

    public RACPerspectiveHeader getPerspectiveHeader()
    {
        return header;
    }

    /** Shows the object in the header: its name, with its type as the secondary tooltip. */
    public void setComponent(TCComponent component)
    {
        if (component == null)
            return;
        setName(component.toString());
        setSecondaryToolTip(component.getType());
    }

    /** Shows the user, group and role of the session as the header's user settings link. */
    public void setUserSettings(TCSession session)
    {
        if (session == null)
            return;
        StringBuilder text = new StringBuilder();
        try
        {
            text.append(session.getUser());
            if (session.getGroup() != null || session.getRole() != null)
            {
                text.append(" (");
                text.append(session.getGroup() == null ? "" : session.getGroup().toString());
                text.append("/");
                text.append(session.getRole() == null ? "" : session.getRole().toString());
                text.append(")");
            }
        }
        catch (Exception e)
        {
            // without a complete login the link shows what could be read
        }
        final String label = text.toString();
        runInUI(new Runnable()
        {
            public void run()
            {
                if (!header.isDisposed())
                    header.setUserSettingLinklabel(label);
            }
        });
    }

    /** Shows the image as the header's icon. */
    public void setIcon(final Image image)
    {
        runInUI(new Runnable()
        {
            public void run()
            {
                if (!header.isDisposed())
                    header.setHeaderIcon(image);
            }
        });
    }

    private static void runInUI(Runnable task)
    {
        if (Display.getCurrent() != null)
            task.run();
        else
            Display.getDefault().asyncExec(task);
    }
}
