package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This class Stores Multi-Discipline Optimization (MDO) type of input files
 */
public class CAE0MDOInputFileTableRow extends Fnd0TableRow
{
    /**
     * The constructor should only be called by the core framework.
     */
    public CAE0MDOInputFileTableRow(Type type, String uid)
    {
        super(type, uid);
    }

    /** 
     * Name of the analysis step in MDO Fix Process 
     */
    public String get_cae0AnalysisName() throws NotLoadedException
    {
        // The analysis name and the input file name are plain strings. Nothing here links them to
        // the selected revision or dataset.
        return getPropertyObject("cae0AnalysisName").getStringValue();
    }

    /** 
     * Name of the input file in MDO Fix Process 
     */
    public String get_cae0InputFileName() throws NotLoadedException
    {
        return getPropertyObject("cae0InputFileName").getStringValue();
    }

    /** 
     * Selected Item Revision in MDO Fix Process 
     */
    public ItemRevision get_cae0SelectedIR() throws NotLoadedException
    {
        // The selected revision and the selected dataset are separate references. Neither getter
        // checks that the dataset belongs to the revision.
        return (ItemRevision) getPropertyObject("cae0SelectedIR").getModelObjectValue();
    }

    /** 
     * Selected Dataset in MDO Fix Process 
     */
    public Dataset get_cae0SelectedDataset() throws NotLoadedException
    {
        return (Dataset) getPropertyObject("cae0SelectedDataset").getModelObjectValue();
    }

    /** 
     * Name of the selected file available in the dataset 
     */
    public String get_cae0SelectedFileName() throws NotLoadedException
    {
        // Only the name is stored, as text. Nothing here checks that a file with this name exists
        // in the selected dataset.
        return getPropertyObject("cae0SelectedFileName").getStringValue();
    }
}
