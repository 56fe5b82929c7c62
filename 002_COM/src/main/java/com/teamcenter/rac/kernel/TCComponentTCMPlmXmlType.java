package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTTCMPlmXml;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

/**
 * Type component for TcM PLM XML Item exchange
 * 
 */
public class TCComponentTCMPlmXmlType extends TCComponentType
{
    private TCComponentAppearanceGroup importedViews[];
    private TCComponentItem importEndItem;

    
    public TCComponentTCMPlmXmlType()
    {
    }

    
    /**
     * Method exportXML calls a service to export components.
     * 
     * @param comps
     *            - array of components to be exported
     * @param dataSet
     *            - name of the resulting file
     * @param exportOption
     *            - as a string per schema
     * @param format
     *            - not passed to the service
     * @exception TCException
     */
    public void exportXML(TCComponent comps[], String dataSet, String exportOption, String format) throws TCException
    {
        // UIDs keep the order of comps; format is not sent to the service.
        String tuids[] = new String[comps.length];
        for (int i = 0; i < comps.length; i++)
            tuids[i] = comps[i].getUid();

        try
        {
            StringHolder strHolder = new StringHolder();
            ((ICCTTCMPlmXml) getStub()).exportXML(tuids, dataSet, exportOption, 
                    strHolder);
        }
        catch (Exception exception)
        {
            // Any failure, including one from the stub call, is converted by handleException and
            // rethrown.
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Method importXML Attempts to import the selected file into TcM.
     * 
     * @param dataSet
     *            - dataset name
     * @param format
     *            - format of the file
     * @param importLocation
     *            - the folder or internal item to be imported
     * @return int indicating success or failure
     * @exception TCException
     */
    public int importXML(String dataSet, String format, TCComponent importLocation) throws TCException
    {
        IntHolder ihv = new IntHolder();
        String importedViewUids[];
        try {
            StringHolder importItem = new StringHolder();
            StringHolder importItemType = new StringHolder();
            uidSeq_tHolder importedViewsID = new uidSeq_tHolder();
            ((ICCTTCMPlmXml) getStub()).importXML(dataSet, format, importLocation.getUid(), importItem, importedViewsID,
                    ihv);
            importedViewUids = importedViewsID.value;
            // The end item is resolved only when at least one view UID came back and the returned
            // item string is non-empty; otherwise importEndItem keeps its value from an earlier
            // import.
            if(importedViewUids.length>0)
            {
                if(importItem.value.length()>0)
                {
                    importEndItem = (TCComponentItem)getTCComponent(importItem, importItemType);
                }
            }
            // Replaced on each import that reaches this point, with one entry per returned UID in
            // the same order; an exception before this leaves the previous views in place.
            importedViews = new TCComponentAppearanceGroup[importedViewUids.length];
            for(int i=0; i<importedViewUids.length; i++)
                importedViews[i] = (TCComponentAppearanceGroup)getComponentManager().getTCComponent(importedViewUids[i]);
            
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        // The service's status code is returned unchanged.
        return ihv.value;
    }
    
    
    /**
     * This method need to be called after importXML to get views imported via plmxml file
     * @return the imported views
     */
    public TCComponentAppearanceGroup[] getImportedViews()
    {
        // Null until importXML has filled it; holds only the views from the latest import.
        return importedViews;
    }
    
 
    /**
     * This field need to get called after importXML to get a topEnd item imported via plmxml file
     * @return the imported top end item
     */
    public TCComponentItem getImportEndItem()
    {
        return importEndItem;
    }
}
