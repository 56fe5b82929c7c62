/*
 * Wraps an external-object proxy component. It reads the external link property, attaches or reads
 * an icon image dataset through the "IMAN_external_object_icon" relation, reports whether a
 * ProxyLink is in deleted status, and hands proxy updates and complying-trace lookups to its type
 * component. addObjectIcon first runs a saved query to reuse an Image dataset of the given name,
 * and creates one only when none is found, so repeated calls share one dataset instead of making
 * copies.
 */
package com.teamcenter.rac.kernel;

public class TCComponentWolfObject extends TCComponent
{
    public static final int DELETED_STATUS = 2;

    public static final String REQUIREMENT_TYPE = "Requirements";
    public static final String ENGINEERING_TYPE = "Engineering"; // $NON-NLS-1$

    public TCComponentWolfObject()
    {
    }

    /**
     * Narrows the inherited type component so updateProxy and getComplyingTrace can call
     * TCComponentWolfObjectType methods without casting.
     */
    @Override
    public TCComponentWolfObjectType getTypeComponent()
    {
        return (TCComponentWolfObjectType) super.getTypeComponent();
    }

    public String getExternalObjectLink()
        throws TCException
    {
        return getProperty("ext_obj_id");
    }

    public void addObjectIcon(String iconPath, String datasetName)
        throws TCException
    {
        TCSession tcsession = getSession();
        TCTextService tctextservice = tcsession.getTextService();
        // The query name and its "Name" entry come from the text service, so the saved query found
        // depends on the text values this server returns.
        String queryName = tctextservice.getTextValue("k_find_dataset_name");// $NON-NLS-1$
        String nameEntry = tctextservice.getTextValue("Name");// $NON-NLS-1$
        TCComponentQueryType queryType = (TCComponentQueryType)tcsession.getTypeComponent("ImanQuery");// $NON-NLS-1$
        TCComponentQuery query = (TCComponentQuery)queryType.find(queryName);
        String entries[] = { nameEntry };
        String values[] = { datasetName };
        TCComponent foundComponents[] = query.execute(entries, values);
        TCComponentDataset iconDataset = null;
        TCComponentDatasetType datasetType = (TCComponentDatasetType)tcsession.getTypeComponent("Image");// $NON-NLS-1$
        String filePaths[] = { iconPath };
        String refTypes[] = { "Image" };// $NON-NLS-1$
        // With no match, a new Image dataset named datasetName is created and the icon file is
        // attached to it below; otherwise the first query hit is reused.
        if(foundComponents == null || foundComponents.length == 0)
            iconDataset = datasetType.create(datasetName, null, null, null, "Image", null);// $NON-NLS-1$
        else
            iconDataset = (TCComponentDataset)foundComponents[0];
        boolean isExit = true;
        if(foundComponents == null || foundComponents.length == 0)
        {
            iconDataset.setFiles(filePaths, refTypes);
        }
        else
        {
            String fileNames[] = iconDataset.getFileNames("Image");// $NON-NLS-1$
            // Takes the text after the last backslash as the file name, e.g. "C:\icons\part.png"
            // gives "part.png"; with no backslash, lastIndexOf returns -1 and the whole path is
            // kept.
            String iconFileName = iconPath.substring(iconPath.lastIndexOf("\\") + 1);// $NON-NLS-1$
            String names[] = fileNames;
            // The comparison ignores case, so a "PART.PNG" already in the dataset counts as the
            // same file and no second copy is attached.
            for(int i = 0; i < names.length; i++)
            {
                String fileName = names[i];
                if(!fileName.equalsIgnoreCase(iconFileName))
                    continue;
                isExit = false;
                break;
            }

            // attach the icon file only when the dataset does not hold it yet
            if(isExit)
                iconDataset.setFiles(filePaths, refTypes);
        }
        // The relation is added in both branches, whether the dataset was new or reused.
        add("IMAN_external_object_icon", iconDataset);// $NON-NLS-1$
    }

    public String getObjectIcon(String dir, String fileName)
        throws TCException
    {
        Object iconPath = null;
        // Returns null when no icon dataset is related; otherwise the Image file named fileName is
        // fetched into dir and its path is returned as text.
        TCComponentDataset iconDataset = (TCComponentDataset)getRelatedComponent("IMAN_external_object_icon");// $NON-NLS-1$
        if(iconDataset != null)
            iconPath = iconDataset.getFile("Image", fileName, dir).toString();// $NON-NLS-1$
        return ((String) (iconPath));
    }

    public void updateProxy(String values[][])
        throws TCException
    {
        getTypeComponent().updateProxy(this, values);
    }

    public boolean isDeleteStatus()
    {
        boolean deleteStatus = false;
        try
        {
            // Only ProxyLink objects can report a deleted status; any other type, or a failure
            // reading the property, yields false rather than an exception.
            if(!isTypeOf("ProxyLink"))
            {
                deleteStatus = false;
            } else
            {
                int status = getIntProperty("status");
                // 2 is the value of DELETED_STATUS.
                if(status == 2)
                    deleteStatus = true;
            }
        }
        catch(TCException tcexception)
        {
            deleteStatus = false;
        }
        return deleteStatus;
    }

    public TCComponent[] getComplyingTrace()
        throws TCException
    {
        return getTypeComponent().getComplyingTrace(this);
    }
}
