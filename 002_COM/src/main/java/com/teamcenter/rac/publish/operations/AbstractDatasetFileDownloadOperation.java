package com.teamcenter.rac.publish.operations;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.publish.common.InterfaceFilesLoadedListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDatasetFileDownloadOperation extends AbstractAIFOperation
{
    private TCComponentDataset dataset;
    private String text;
    private final List<InterfaceFilesLoadedListener> filesLoadedListeners = new ArrayList<InterfaceFilesLoadedListener>();

    /**
     * text names what to download: a named reference of the dataset, else the original name of one
     * of its files; null or "" takes every file of the dataset.
     */
    public AbstractDatasetFileDownloadOperation(TCComponentDataset dataset, String text)
    {
        this.dataset = dataset;
        this.text = text;
    }

    public void addFilesLoadedListener(InterfaceFilesLoadedListener listener)
    {
        filesLoadedListeners.add(listener);
    }

    /**
     * Downloads the files and tells the listeners (null when there is no dataset or no file).
     */
    protected File[] downloadFiles() throws TCException
    {
        File files[] = null;
        if(dataset != null)
        {
            if(text != null && text.length() > 0)
                files = dataset.getFiles(text);
            if(files == null || files.length == 0)
            {
                List<File> found = new ArrayList<File>();
                TCComponentTcFile tcFiles[] = dataset.getTcFiles();
                for(int i = 0; tcFiles != null && i < tcFiles.length; i++)
                    if(text == null || text.length() == 0 || text.equals(tcFiles[i].getProperty("original_file_name")))
                        found.add(tcFiles[i].getFmsFile());
                files = found.isEmpty() ? null : found.toArray(new File[found.size()]);
            }
        }
        for(InterfaceFilesLoadedListener listener : new ArrayList<InterfaceFilesLoadedListener>(filesLoadedListeners))
            listener.filesLoaded(files);
        return files;
    }

    /** The local path of the first downloaded file, or null. */
    protected String downloadFile() throws TCException
    {
        File files[] = downloadFiles();
        return files == null ? null : files[0].getPath();
    }

    protected TCComponentDataset getDataset()
    {
        return dataset;
    }
}
