package com.teamcenter.rac.commands.newdataset;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Checks of the files dropped for new datasets.
 */
public final class DatasetHelper
{
    /** The server keeps file names of at most this many bytes (the limit the file transfer uses). */
    public static final int FILE_NAME_LIMIT = 132;

    private DatasetHelper()
    {
    }

    /**
     * The files whose names, written in the server's encoding (the default encoding when none is
     * given or it is unknown), are longer than the server keeps; in list order.
     */
    public static List<File> prepareFileListExceedingLimit(List<File> files, String encoding)
    {
        List<File> exceeding = new ArrayList<File>();
        for (File file : files)
        {
            if (file != null && nameLength(file.getName(), encoding) > FILE_NAME_LIMIT)
            {
                exceeding.add(file);
            }
        }
        return exceeding;
    }

    private static int nameLength(String name, String encoding)
    {
        if (encoding != null && Charset.isSupported(encoding))
        {
            try
            {
                return name.getBytes(encoding).length;
            }
            catch (UnsupportedEncodingException e)
            {
                // isSupported said otherwise; fall back to the default encoding
            }
        }
        return name.getBytes(Charset.defaultCharset()).length;
    }
}
