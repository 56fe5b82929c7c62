package com.teamcenter.rac.psebase.snapshots2D.operations;

import com.teamcenter.rac.common.tcviewer.TwoDViewer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentDatasetType;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.psebase.snapshots2D.SnapshotDialogManager;
import com.ugs.plmvis.components.Viewer2DBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * What the snapshot operations share about a 2D snapshot dataset: the viewer writes the snapshot
 * (the view state) and its image into files, the files are the dataset's named references
 * (SNAPSHOT_REF and IMAGE_REF), the revision it was taken on is its SourceItemRev reference, and
 * the revision holds it under the snapshot relation.
 */
public final class SnapshotDatasetHelper
{
    /** Named reference of the snapshot file. */
    public static final String SNAPSHOT_REF = "Snapshot2D";

    /** Named reference of the image shown for the snapshot. */
    public static final String IMAGE_REF = "Image";

    /** Named reference of the revision the snapshot was taken on. */
    public static final String SOURCE_REF = "SourceItemRev";

    /** Named reference of the 2D dataset the snapshot was taken of. */
    public static final String BASE_REF = "BaseDocument";

    private SnapshotDatasetHelper()
    {
    }

    private static Viewer2DBean bean(TwoDViewer viewer) throws TCException
    {
        Viewer2DBean bean = viewer == null ? null : viewer.getViewer2DBean();
        if (bean == null)
        {
            throw new TCException("No 2D document is loaded in the viewer.");
        }
        return bean;
    }

    /**
     * Lets the viewer write the current view as a snapshot file and as an image (at the quality,
     * a fraction, when the geometry asset is captured) into dir; returns the snapshot file and the
     * image file.
     */
    public static File[] capture(TwoDViewer viewer, String dir, boolean captureAsset, double quality) throws TCException
    {
        Viewer2DBean bean = bean(viewer);
        String base = "snapshot_" + System.currentTimeMillis();
        File snapshot = new File(dir, base + ".snp");
        File image = new File(dir, base + ".png");
        bean.CreateSnapshot(snapshot.getAbsolutePath());
        if (captureAsset)
        {
            bean.ExportScaleImagePercent(image.getAbsolutePath(), 0, 0, true, quality * 100.0);
        }
        else
        {
            bean.exportImage(image.getAbsolutePath());
        }
        return new File[] { snapshot, image };
    }

    /** Sets the files that exist as the dataset's snapshot and image references. */
    public static void attachFiles(TCComponentDataset dataset, File snapshot, File image) throws TCException
    {
        List<String> paths = new ArrayList<String>();
        List<String> refs = new ArrayList<String>();
        if (snapshot != null && snapshot.isFile())
        {
            paths.add(snapshot.getAbsolutePath());
            refs.add(SNAPSHOT_REF);
        }
        if (image != null && image.isFile())
        {
            paths.add(image.getAbsolutePath());
            refs.add(IMAGE_REF);
        }
        if (!paths.isEmpty())
        {
            dataset.setFiles(paths.toArray(new String[paths.size()]), refs.toArray(new String[refs.size()]));
        }
    }

    /**
     * Creates the snapshot dataset from the captured files, references the revision and the 2D
     * dataset, and relates it to the revision.
     */
    public static TCComponentDataset create(TCSession session, String name, TCComponentItemRevision revision, TCComponentDataset dataset2D,
            File snapshot, File image) throws TCException
    {
        TCComponentDatasetType type = (TCComponentDatasetType) session.getTypeComponent("Dataset");
        TCComponentDataset dataset = type.create(name, "", SnapshotDialogManager.SNAPSHOT_TYPE);
        attachFiles(dataset, snapshot, image);
        if (revision != null)
        {
            dataset.addNamedReference(revision, SOURCE_REF);
            revision.add(SnapshotDialogManager.SNAPSHOT_RELATION, dataset);
        }
        if (dataset2D != null)
        {
            dataset.addNamedReference(dataset2D, BASE_REF);
        }
        return dataset;
    }

    /** Replaces the snapshot and image files of the dataset with newly captured ones. */
    public static void replaceFiles(TCComponentDataset dataset, File snapshot, File image) throws TCException
    {
        for (String ref : new String[] { SNAPSHOT_REF, IMAGE_REF })
        {
            String[] names = dataset.getFileNames(ref);
            if (names != null && names.length > 0)
            {
                dataset.removeFiles(ref);
            }
        }
        attachFiles(dataset, snapshot, image);
    }

    /** Downloads the first file of the reference into dir; null when the dataset has none. */
    public static File download(TCComponentDataset dataset, String ref, String dir) throws TCException
    {
        File[] files = dataset.getFiles(ref, dir);
        return files == null || files.length == 0 ? null : files[0];
    }

    /** Applies the snapshot of the dataset to the document shown in the viewer. */
    public static void apply(TwoDViewer viewer, TCComponentDataset dataset, String dir) throws TCException
    {
        File snapshot = download(dataset, SNAPSHOT_REF, dir);
        if (snapshot == null)
        {
            throw new TCException("The snapshot " + dataset + " holds no snapshot file.");
        }
        bean(viewer).ApplySnapshot(snapshot.getAbsolutePath());
    }

    /** The 2D dataset the snapshot was taken of, or null. */
    public static TCComponent getBaseDocument(TCComponentDataset dataset) throws TCException
    {
        return dataset.getNamedRefComponent(BASE_REF);
    }

    /** The snapshot datasets the revision holds. */
    public static List<TCComponentDataset> listSnapshots(TCComponentItemRevision revision) throws TCException
    {
        List<TCComponentDataset> snapshots = new ArrayList<TCComponentDataset>();
        TCComponent[] related = revision.getRelatedComponents(SnapshotDialogManager.SNAPSHOT_RELATION);
        if (related != null)
        {
            for (TCComponent component : related)
            {
                if (component instanceof TCComponentDataset && SnapshotDialogManager.SNAPSHOT_TYPE.equals(component.getType()))
                {
                    snapshots.add((TCComponentDataset) component);
                }
            }
        }
        return snapshots;
    }
}
