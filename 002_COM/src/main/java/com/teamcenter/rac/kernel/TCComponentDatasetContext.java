/*
 * Holds the outcome of a dataset file operation: the dataset, the local files, remote file names,
 * file UIDs, file types and named references, plus the action code that was performed. The
 * constructor stores each array as given, and every getter returns that same array reference, so a
 * change made through one holder is seen by all others.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.Debug;

import java.io.File;

public class TCComponentDatasetContext
{

    private TCComponentDataset aDatasetComponent;
    private File[] exportedFiles;
    private String[] remoteFileNames;
    private String[] fileUids;
    private String[] filesTypes;
    private String[] namedRefrences;
    /**
     * Action code, turned into readable text by TCComponentDataset.getAction in toString.
     */
    private int performed_action;//defined in Dataset class

    public TCComponentDatasetContext(TCComponentDataset datasetComponent, File[] localFiles, String[] remoteFiles, String[] fileUids, String[] fileTypes, String[] namedRefrences, int action)
    {
        aDatasetComponent = datasetComponent;
        exportedFiles = localFiles;
        remoteFileNames = remoteFiles;
        this.fileUids = fileUids;
        filesTypes = fileTypes;
        this.namedRefrences = namedRefrences;
        performed_action = action;
    }

    /**
     * Returns Object's default text unless the debug switch is on. In that case it lists the class
     * name, the dataset with its UID and type when present, and the action; the file arrays are
     * never printed.
     */
    public String toString()
    {
        String s = super.toString();
        if (Debug.isOn("dataset,aeshell,ae"))
        {
            s = (new StringBuilder()).append(getClass().getName()).append("\n").toString();
            if (aDatasetComponent == null)
                s = (new StringBuilder()).append(s).append("    TCComponentDataset [").append(aDatasetComponent).append("]\n").toString();
            else
                s = (new StringBuilder()).append(s).append("    TCComponentDataset [").append(aDatasetComponent).append("]  uid ").append(aDatasetComponent.getUid()).append(", type [").append(aDatasetComponent.getType()).append("]\n").toString();
            s = (new StringBuilder()).append(s).append("    performed_action ").append(TCComponentDataset.getAction(performed_action)).append("\n").toString();
        }
        return s;
    }

    public TCComponentDataset getDatasetComponent()
    {
        return aDatasetComponent;
    }

    public File[] getFiles()
    {
        return exportedFiles;
    }

    public String[] getRemoteFileNames()
    {
        return remoteFileNames;
    }

    public String[] getFileUids()
    {
        return fileUids;
    }

    public String[] namedRefrences()
    {
        return namedRefrences;
    }

    public String[] getFileTypes()
    {
        return filesTypes;
    }

    public int performedAction()
    {
        return performed_action;
    }

}
