package com.teamcenter.rac.cae.commands.results;

import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.Registry;

import java.io.File;
import java.text.MessageFormat;

/**
 * The results view of CAE result data: where the result files are exported to be viewed or
 * compared.
 */
public class ViewResultsDialog
{
    private ViewResultsDialog()
    {
    }

    /**
     * The directory the result files are exported to: the defaultExportDirectory preference, or the
     * client's export directory when the preference is blank. The directory is created when it does
     * not exist yet.
     *
     * @throws TCException when the directory cannot be created (the message comes from the registry)
     */
    public static String getDefaultExportDirectory(TCSession session, Registry registry) throws TCException
    {
        String directory = session.getPreferenceService().getString(0, "defaultExportDirectory").trim();
        if (directory.length() == 0)
        {
            directory = FileUtility.getExportDir();
        }
        File folder = new File(directory);
        if (!folder.isDirectory() && !folder.mkdirs())
        {
            throw new TCException(MessageFormat.format(registry.getString("viewCompareOp.NOEXPORTDIR",
                "The export directory {0} cannot be created."), new Object[] { directory }));
        }
        return directory;
    }
}
