/*
 * Stand-in for the Neva COM bridge's COMIOleCommandTarget (outside code, see COMHResult): the
 * command interface of a document (print, save ...). The documents of the browser stand-in offer
 * it for printing.
 */
package com.neva;

public class COMIOleCommandTarget extends COMIUnknown
{
    public static final int OLECMDEXECOPT_DODEFAULT = 0;
    public static final int OLECMDEXECOPT_PROMPTUSER = 1;
    public static final int OLECMDEXECOPT_DONTPROMPTUSER = 2;
    /** Status bits of a command. */
    public static final int OLECMDF_SUPPORTED = 1;
    public static final int OLECMDF_ENABLED = 2;

    public static final String IID_IOleCommandTarget = "{B722BCCB-4E68-101B-A2BC-00AA00304B1A}";

    @Override
    public String IID()
    {
        return IID_IOleCommandTarget;
    }

    /**
     * Fills in the status of the command for each element of status.
     */
    public void QueryStatus(Object group, int command, int[] status) throws COMException
    {
        CommandTarget target = target(CommandTarget.class);
        int s = target.isSupported(command) ? OLECMDF_SUPPORTED | OLECMDF_ENABLED : 0;
        for (int i = 0; i < status.length; i++)
            status[i] = s;
    }

    public void Exec(Object group, int command, int option, COMVariant in, COMVariant out) throws COMException
    {
        target(CommandTarget.class).exec(command, option);
    }

    /**
     * A host object that runs commands.
     */
    public interface CommandTarget
    {
        boolean isSupported(int command);

        void exec(int command, int option) throws COMException;
    }
}
