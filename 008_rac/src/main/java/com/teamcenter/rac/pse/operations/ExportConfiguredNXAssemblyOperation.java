/*
 * Exports the assembly structure under each selected BOM line through the CAD data-management
 * service, sending one request entry per line with the chosen naming format. For each returned
 * output it makes a fresh folder in the export directory, registers the transient read tickets
 * with the FMS file cache, and downloads the archive and its log into that folder. If the first
 * partial error has messages, they are shown in a modal box. Any exception is posted instead, and
 * the session status is reset in every case.
 */
package com.teamcenter.rac.pse.operations;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.FmsFileCacheProxy;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.internal.rac.cad.DataManagementService;
import com.teamcenter.services.internal.rac.cad._2008_03.DataManagement;

import java.io.File;

public class ExportConfiguredNXAssemblyOperation extends AbstractAIFOperation
{
  private AbstractBOMLineViewerApplication app;
  private Registry reg;
  private AIFDesktop desktop;
  private String namingStyle;
  private String exportDirectory;

  /**
   * Registry and desktop are read from the application once, here. The directory and naming style
   * are kept as given and are used only when the operation runs.
   */
  public ExportConfiguredNXAssemblyOperation(AbstractBOMLineViewerApplication app, String exportDirectory, String namingStyle)
  {
    this.app = app;
    this.reg = this.app.getRegistry();
    this.desktop = this.app.getDesktop();

    this.exportDirectory = exportDirectory;
    this.namingStyle = namingStyle;
  }

  public void executeOperation()
  {
    TCComponentBOMLine[] selectedLines = this.app.getSelectedBOMLines();
    try
    {
      DataManagementService service = DataManagementService.getService(this.app.getSession());
      this.app.getSession().setStatus(this.reg.getString("exportConfNXAssembly.ExportingStructure"));

      // With no service or an empty selection nothing is exported, but the finally block still
      // resets the status text set just above.
      if ((service != null) && (selectedLines.length > 0))
      {
        DataManagement.ExportConfiguredNXAssemblyInfo[] infos =
          new DataManagement.ExportConfiguredNXAssemblyInfo[selectedLines.length];
        for (int k = 0; k < selectedLines.length; k++) {
          infos[k] = new DataManagement.ExportConfiguredNXAssemblyInfo();
          infos[k].bomline = selectedLines[k];
          infos[k].namingFormat = this.namingStyle;
        }

        DataManagement.ExportConfiguredNXAssemblyResponse response =
          service.exportConfiguredNXAssembly(infos);
        if ((response.output != null) && (response.output.length > 0))
        {
          for (int m = 0; m < response.output.length; m++)
          {
            DataManagement.ExportConfiguredNXAssemblyOutput output = response.output[m];

            // Each output gets its own folder named from its line's revision, so outputs for
            // different lines land in separate paths.
            String fileName = getUniqueFileName(output.bomline.getProperty("bl_revision"));
            String ticket = null;

            // An empty ticket means no archive came back for this line, so nothing is downloaded
            // for it.
            if (output.transientZipFileReadTicket.length() > 0)
            {
              ticket = FmsFileCacheProxy.RegisterTicket(output.transientZipFileReadTicket);
              // The extension is taken from the ticket text. If the ticket names neither format,
              // the file is saved with no extension.
              if (output.transientZipFileReadTicket.contains(".zip"))
                fileName = fileName.concat(".zip");
              else if (output.transientZipFileReadTicket.contains(".tar.Z"))
                fileName = fileName.concat(".tar.Z");
              FmsFileCacheProxy.DownLoadTransientFile("IMD", null, null, ticket, fileName);
            }

            if (output.transientLogFileReadTicket.length() > 0)
            {
              ticket = FmsFileCacheProxy.RegisterTicket(output.transientLogFileReadTicket);
              // The log name builds on fileName as changed above, so next to a ".zip" archive the
              // log becomes "<base>.zip.log".
              FmsFileCacheProxy.DownLoadTransientFile("IMD", null, null, ticket, fileName + ".log");
            }
          }
        }

        if ((response.serviceData != null) && (response.serviceData.sizeOfPartialErrors() > 0)) {
          // Only the messages of the first partial error are joined, one per line.
          String[] messages = response.serviceData.getPartialError(0).getMessages();
          StringBuilder builder = new StringBuilder();
          for (int n = 0; n < messages.length; n++) {
            if (n > 0) {
              builder.append('\n');
            }
            builder.append(messages[n]);
          }

          String message = builder.toString();
          if (message.length() > 0)
          {
            MessageBox box = new MessageBox(this.desktop, message, this.reg.getString("exportConfNXAssembly.Title"), 1);
            box.setModal(true);
            box.setVisible(true);
          }
        }
      }
    }
    catch(Exception e)
    {
      MessageBox box = MessageBox.post(this.desktop, e, this.reg.getString("exportConfNXAssembly.Title") + ":");
      box.setModal(true);
      box.setVisible(true);
    }
    finally
    {
      // Runs on success, on failure and when the export is skipped, so the status never stays on
      // the exporting text.
      this.app.getSession().setStatus(this.reg.getString("exportConfNXAssembly.ready"));
    }
  }

  // Creates a "<name>_files" folder in the export directory and returns the base file path inside it.
  private String getUniqueFileName(String revision) {
    String directoryPrefix = new StringBuilder().append(this.exportDirectory).append(File.separator).toString();
    // The millisecond count makes names differ between runs; for example, revision "A" at 12345 ms
    // gives "tc_A12345".
    String baseName = "tc_" + revision + System.currentTimeMillis();

    String folderPath = directoryPrefix + baseName + "_files";
    File folder = new File(folderPath);
    folder.mkdir();

    // For example, export directory "/out" gives "/out/tc_A12345_files/tc_A12345", to which the
    // caller may append an extension.
    return folderPath + File.separator + baseName;
  }
}
