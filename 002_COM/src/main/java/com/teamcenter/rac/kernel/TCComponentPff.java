/*
 * Component whose XML export and describe calls are all delegated to TCComponentPffType. The
 * overloads that take components turn them into a UID array and call the UID-based versions. The
 * two int arguments and the clauses are passed through unchanged.
 */
package com.teamcenter.rac.kernel;

import java.io.File;
import java.util.List;

public class TCComponentPff extends TCComponent
{

    public static String PROP_PFF_NAME = "PFF_name";
    public static String PROP_PFF_CLASS = "PFF_class";
    public static String PROP_PFF_DESC = "PFF_desc";

    public TCComponentPff()
    {
    }

    public File write_xml(int i, int j, String uids[])
        throws TCException
    {
        return ((TCComponentPffType)getTypeComponent()).write_xml(this, i, j, uids);
    }

    public File write_xml(int i, int j, TCComponent components[])
        throws TCException
    {
        // The UIDs keep the same order as the components, so position k in the export matches
        // components[k].
        String uids[] = new String[components.length];
        for(int k = 0; k < components.length; k++)
            uids[k] = components[k].getUid();

        return write_xml(i, j, uids);
    }

    public File write_xml_with_clauses(int i, int j, String uids[], String clauses[])
        throws TCException
    {
        return ((TCComponentPffType)getTypeComponent()).write_xml_with_clauses(this, i, j, uids, clauses);
    }

    public File write_xml_with_clauses(int i, int j, TCComponent components[], String clauses[])
        throws TCException
    {
        String uids[] = new String[components.length];
        for(int k = 0; k < components.length; k++)
            uids[k] = components[k].getUid();

        return write_xml_with_clauses(i, j, uids, clauses);
    }

    /**
     * Both lists are handed to the type component, which fills them in; nothing is returned.
     */
    public void describe(List<String> list, List<String> list1)
        throws TCException
    {
        ((TCComponentPffType)getTypeComponent()).describe(this, list, list1);
    }
}
