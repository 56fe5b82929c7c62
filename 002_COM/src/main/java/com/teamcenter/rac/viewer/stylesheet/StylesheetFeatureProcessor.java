/*
 * Turns a map of dataset names to stylesheet file names into local stylesheet files registered
 * with the rendering service. The file names go through the file cache proxy, which returns local
 * paths, and each path is paired with its dataset name by position before registration. A null or
 * empty map, a null path array, or a TCException or ClassCastException ends the work with a log
 * entry.
 */
package com.teamcenter.rac.viewer.stylesheet;

import com.teamcenter.rac.kernel.FmsFileCacheProxy;
import com.teamcenter.rac.kernel.IFeatureProcessor;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.viewer.Activator;

import java.io.File;
import java.util.Map;

import org.apache.log4j.Logger;

public class StylesheetFeatureProcessor implements IFeatureProcessor
{
    @Override
    public void process(Map<String, String> featurePropertyMap)
    {
        try
        {
            if (featurePropertyMap != null && !featurePropertyMap.isEmpty())
            {
                String[] datasetNames = new String[featurePropertyMap.size()];
                String[] ssFileNames = new String[featurePropertyMap.size()];

                // One pass over the entries fills both arrays at the same index, so a dataset name
                // and its file name stay paired whatever order the map yields.
                int idx = 0;
                for (Map.Entry<String, String> entry : featurePropertyMap.entrySet())
                {
                    datasetNames[idx] = entry.getKey();
                    ssFileNames[idx++] = entry.getValue();
                }

                // The returned paths are read by position below, so the i-th path must belong to
                // the i-th file name sent in.
                String[] ssFileLocations = FmsFileCacheProxy.DownLoadFilesFromPLM("IMD", null, null, FmsFileCacheProxy.RegisterTickets(ssFileNames)); //$NON-NLS-1$

                // Check if file paths are returned from FMS client cache and if
                // not log an error accordingly
                if (ssFileLocations == null)
                {
                    Logger.getLogger(StylesheetFeatureProcessor.class).error("No valid StyleSheet XML filepaths are available from the FMS client cache."); //$NON-NLS-1$
                    return;
                }

                // Register the local file locations and dataset names with the stylesheet
                // rendering service
                StylesheetRenderingService service = OSGIUtil.getService(Activator.getDefault(),
                        StylesheetRenderingService.class);
                // Registrations made before an exception stay in place, since the catch blocks
                // only log.
                for (int i = 0; i < datasetNames.length; i++)
                {
                    service.registerStyleSheetFileForDatasetName(datasetNames[i], new File(ssFileLocations[i]));
                }
            }
            else
            {
                // If the feature set is empty, then there are no client cache
                // stylesheet XML files to process
                Logger.getLogger(StylesheetFeatureProcessor.class).warn(
                        "StyleSheet Client Cache Feature is null or empty.  There are no Client Cache StyleSheet XML files to process."); //$NON-NLS-1$
            }
        }
        catch (TCException ex)
        {
            Logger.getLogger(StylesheetFeatureProcessor.class).error(ex.getLocalizedMessage(), ex);
        }
        catch (ClassCastException e)
        {
            Logger.getLogger(StylesheetFeatureProcessor.class).error(e.getLocalizedMessage(), e);
        }
    }
}
