/*
 * Takes a map from dataset name to a value, registers all the values through FmsFileCacheProxy,
 * downloads the matching files, and registers each downloaded file with the property icon service
 * under its dataset name. A null or empty map is only logged as a warning, and TCException or
 * ClassCastException is logged instead of rethrown.
 */
package com.teamcenter.rac.common.propertyicon;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.FmsFileCacheProxy;
import com.teamcenter.rac.kernel.IFeatureProcessor;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.OSGIUtil;

import java.io.File;
import java.util.Map;

import org.apache.log4j.Logger;

public class PropertyIconFeatureProcessor implements IFeatureProcessor {
   @Override
   public void process(Map<String, String> map) {
      try {
         if (map != null && !map.isEmpty()) {
            String[] datasetNames = new String[map.size()];
            String[] tickets = new String[map.size()];
            int index = 0;

            // Both arrays are filled in one pass, so index i pairs a dataset name with its value
            // in the map's iteration order.
            for(Map.Entry<String, String> entry : map.entrySet()) {
               datasetNames[index] = entry.getKey();
               tickets[index++] = entry.getValue();
            }

            String[] filePaths = FmsFileCacheProxy.DownLoadFilesFromPLM("IMD", null, null, FmsFileCacheProxy.RegisterTickets(tickets));
            IPropertyIconService service = OSGIUtil.getService(Activator.getDefault(), IPropertyIconService.class);

            if (filePaths == null) {
               Logger.getLogger(PropertyIconFeatureProcessor.class).error("No valid IconService filepaths are available from the FMS client cache.");
               return;
            }

            // Relies on the downloaded paths coming back in the same order as the registered
            // values, so filePaths[i] belongs to datasetNames[i].
            for(int i = 0; i < datasetNames.length; ++i) {
               service.registerIconFileForDatasetName(datasetNames[i], new File(filePaths[i]));
            }
         } else {
            Logger.getLogger(PropertyIconFeatureProcessor.class).warn("Icon Client Cache Feature is null or empty.  There are no Client Cache Icon files to process.");
         }
      } catch (TCException e) {
         Logger.getLogger(PropertyIconFeatureProcessor.class).error(e.getLocalizedMessage(), e);
      } catch (ClassCastException e) {
         Logger.getLogger(PropertyIconFeatureProcessor.class).error(e.getLocalizedMessage(), e);
      }

   }
}
