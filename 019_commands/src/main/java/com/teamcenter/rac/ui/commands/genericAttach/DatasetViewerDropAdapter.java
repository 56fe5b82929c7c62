/*
 * Accepts drops onto a dataset table viewer, treats the dropped data as an array of file paths,
 * and keeps only paths naming existing regular files. The surviving files go to the shared
 * convertor, which builds dataset containers in a background job.
 */
package com.teamcenter.rac.ui.commands.genericAttach;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.dnd.TransferData;

public class DatasetViewerDropAdapter extends ViewerDropAdapter {
    
    private final FileToGenericDatasetContainerConvertor m_DatasetConvertor;
    
    public DatasetViewerDropAdapter(TableViewer viewer, FileToGenericDatasetContainerConvertor convertor) {
        super(viewer);
        m_DatasetConvertor = convertor;
    }
    
    @Override
    public boolean performDrop(Object data) {
        
        // The cast does not affect the null test; a drop is refused only when the adapter has no
        // viewer.
        boolean isTableViewerPresent = null != (TableViewer) getViewer();
        if(!isTableViewerPresent) {
            return false;
        }
        setFileNames((String[])data);
        return true;
    }
    
    @Override
    public boolean validateDrop(Object target, int operation, TransferData transferData) {
        // Every target and operation is accepted here; unsuitable paths are filtered later in
        // setFileNames.
        return true;
    }
    
    public void setFileNames(String[] fileNames) {
        // A null or empty array does nothing, so no conversion job is scheduled.
        if(fileNames != null && fileNames.length > 0) {
            List<File> files = new ArrayList<File>(fileNames.length);
            for(String fileName : fileNames) {
                File f = new File(fileName);
                // Directories and missing paths are skipped; if none remain, an empty list is
                // still passed on.
                if(f.isFile()) 
                    files.add(f);
            }
            m_DatasetConvertor.addToGenericDatasetContainerList(files);
        }
    }
    
}
