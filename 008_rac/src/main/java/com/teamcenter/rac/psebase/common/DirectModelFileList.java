package com.teamcenter.rac.psebase.common;

import com.teamcenter.rac.kernel.TCComponentTcFile;

import java.io.File;
import java.util.ArrayList;

/**
 * The direct model (JT) files of a viewable node, with the load state of its PMI files: whether
 * they were looked up yet, and whether the node turned out to have any.
 */
public class DirectModelFileList extends ArrayList<DirectModelFileList.DirectModelFile>
{
    private static final long serialVersionUID = 1L;

    private boolean pmiDMFilesLoaded;
    private AbstractViewableNode.DatasetState pmiJTDatasetState = AbstractViewableNode.DatasetState.UNKNOWN;

    public AbstractViewableNode.DatasetState getPmiJTDatasetState()
    {
        return pmiJTDatasetState;
    }

    public void setPmiJTDatasetState(AbstractViewableNode.DatasetState datasetState)
    {
        this.pmiJTDatasetState = datasetState;
    }

    public boolean isPmiDMFilesLoaded()
    {
        return pmiDMFilesLoaded;
    }

    public void setPmiDMFilesLoaded(boolean flag)
    {
        this.pmiDMFilesLoaded = flag;
    }

    /**
     * One JT file of the server (its TcFile), with what was learnt of it on the way to the viewer:
     * its original name, the read ticket and the local copy the file cache gave for it.
     */
    public static class DirectModelFile
    {
        private final TCComponentTcFile tcFile;
        private File fccFile;
        private String originalJTFileName;
        private String dmFmsTicket;
        private String cachedReadFileTicket;

        public DirectModelFile(TCComponentTcFile tcFile)
        {
            this.tcFile = tcFile;
        }

        public TCComponentTcFile getDirectModelTCFile()
        {
            return tcFile;
        }

        public File getDirectModelFCCFile()
        {
            return fccFile;
        }

        public void setDirectModelFCCFile(File file)
        {
            fccFile = file;
        }

        public String getOriginalJTFileName()
        {
            return originalJTFileName;
        }

        public void setOriginalJTFileName(String name)
        {
            originalJTFileName = name;
        }

        public String getDmFmsTicket()
        {
            return dmFmsTicket;
        }

        public void setDmFmsTicket(String ticket)
        {
            dmFmsTicket = ticket;
        }

        public String getCachedReadFileTicket()
        {
            return cachedReadFileTicket;
        }

        public void setCachedReadFileTicket(String ticket)
        {
            cachedReadFileTicket = ticket;
        }
    }
}
