package com.teamcenter.rac.commands.assigncomploc;

/**
 * Input of the company location tree: its children are the company locations the handler found
 * (see CompanyLocationContentProvider), shown under the location heading of the dialog.
 */
public class CompanyLocationRoot
{
    private static final String DISPLAY_NAME = Messages.getString("companyLocation"); //$NON-NLS-1$

    public static String getDisplayName()
    {
        return DISPLAY_NAME;
    }

    @Override
    public String toString()
    {
        return getDisplayName();
    }
}
