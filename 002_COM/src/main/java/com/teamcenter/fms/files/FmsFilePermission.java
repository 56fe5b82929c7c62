package com.teamcenter.fms.files;

import com.teamcenter.fms.util.FMSLibTag;
import com.teamcenter.fms.util.RuntimeChecker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FmsFilePermission
{
    /**
     * Evaluated once at class load; it decides between the native copy and the Java copy.
     */
    private static final boolean IS_WINDOWS = RuntimeChecker.isWindows();
    private static final long MILLIS_PER_SECOND = 1000;

    static
    {
        try
        {
            // Loading happens during class initialization, so every method, the pure Java ones
            // included, depends on the native library being found.
            System.loadLibrary(  "FmsFilePermission" + FMSLibTag.getLibSuffix()  );
        }
        catch (UnsatisfiedLinkError ule)
        {
            System.err.println(  "Did not find native FmsFilePermission" +
                    FMSLibTag.getLibSuffix() +  " implementation."  );
            String strJavaLibraryPath = System.getProperty(  "java.library.path"  );
            System.err.println(  "java.library.path='" + strJavaLibraryPath + "'"  );
            // Rethrowing fails class initialization; later uses of the class then get
            // NoClassDefFoundError rather than another load attempt.
            throw ule;
        }
    }

    /**
     * This private constructor is used to defeat instantiation.
     */
    private FmsFilePermission()
    {
        /*
         * This class exposes only static methods, so there is no benefit
         * to allowing instances to be created.
         */
        throw new Error("Cannot instatiate FmsFilePermission()");
    }

    /**
     * Make a file read-only.
     * @param fileName Complete path to the file to access
     * @return {@literal true} if successful; {@literal false} if it failed
     */
    public native static boolean setFileReadOnly(String fileName) ;

    /**
     * Make a file writable.
     * @param fileName Complete path to the file to access
     * @return {@literal true} if successful; {@literal false} if it failed
     */
    public native static boolean setFileWritable(String fileName);

    /**
     * Set permission for a directory to user only
     * @param dirName Complete path to the directory to access
     * @return {@literal true} if successful; {@literal false} if it failed
     */
    public native static boolean setDirUserOnly(String dirName);


    /**
     * Set permission for a directory to full access
     * @param dirName Complete path to the directory to access
     * @return {@literal true} if successful; {@literal false} if it failed
     */
    public native static boolean setDirFullAccess(String dirName);

    /**
     * Delete a file
     * @param fileName Complete path to the file to access
     * @return {@literal true} if successful; {@literal false} if it failed
     */
    public static native boolean deleteFile(String fileName);

    /**
     * Lock a file.
     * @param fileName Complete path to the file to access
     * @return {@literal true} if successful; {@literal false} if it failed
     */
    public static native boolean lock(String fileName);

    /**
     * Unlock a file that was previously locked
     * @param fileName Complete path to the file to access
     * @return {@literal true} if successful; {@literal false} if it failed
     */
    public static native boolean unlock(String fileName);

    /**
     * Get a file's last-access time, in seconds-since-epoch.
     * @param fileName Complete path to the file to access
     * @return the last access time in seconds-since-epoch
     */
    public static native long accessTime(String fileName, long time);

    /**
     * Copy a file from source to dest natively.
     * @param source Complete path of the file to copy
     * @param dest Complete path to the new destination path
     * @return the result of the native copy
     */
    public static native  long copyAFile(String source, String dest);

    /**
     * Touch a file, setting its timestamp to the given time.
     * @param fileName Complete path to the file to access
     * @return {@literal true} if successful; {@literal false} if it failed
     */
    public static native boolean touch(String fileName, long time);

    /**
     * Get a file's last-access time, in seconds-since-epoch.
     * @param fileName Complete path to the file to access
     * @return The last access time in seconds-since-epoch
     */
    public static long accessTime( String fileName )
    {
        // The one-argument form always passes Long.MAX_VALUE as the time argument of the native
        // call.
        return accessTime( fileName, Long.MAX_VALUE );
    }

    /**
     * Set the specific file to be read-only
     * @param file file to be set to read-only
     * @return - True if success, false otherwise
     */
    public static boolean setFileReadOnly(File file)
    {
        return setFileReadOnly( file.toString() );
    }

    /**
     * Set the specific file to be writable (not read-only)
     * @param file file to be set to writable
     * @return - True if success, false otherwise
     */
    public static boolean setFileWritable(File file)
    {
        return setFileWritable( file.toString() );
    }


    /**
     * Delete the specific file, falling back to File.delete() if the native delete fails
     * @param file file to be deleted
     * @return - boolean of success or failure
     */
    public static boolean deleteFile(File file)
    {
        // Native delete first, with File.delete() as the fallback, so true means either one
        // succeeded.
        if( deleteFile( file.toString() ) )
        {
            return true;
        }
        else
        {
            return file.delete();
        }
    }

    /**
     * Lock a file.
     * @param file file to be locked
     * @return True if success, false otherwise
     */
    public static boolean lock(File file)
    {
        return lock( file.toString() );
    }

    /**
     * Unlock a file.
     * @param file file to unlock
     * @return True if success, false otherwise
     */
    public static boolean unlock(File file)
    {
        return unlock( file.toString() );
    }

    /**
     * Get the last-access time for a file
     * @param file file to query
     * @return The last-access time of a file.
     */
    public static long accessTime( File file )
    {
        return accessTime( file.toString() );
    }

    /**
     * Copy a file from source to destination.  On Windows the native
     * implementation is used; elsewhere the copy is done in Java.
     * @param source File to copy
     * @param dest Destination location
     * @return the number of bytes copied
     */
    public static long copyFile(String source, String dest)
    throws IOException
    {
        // Only Windows uses the native copy, and its return value is passed through unchanged.
        if  (  IS_WINDOWS  )
            return copyAFile(  source, dest  );
        return copyFileJava(  source, dest  );
    }

    private static long copyFileJava(String source, String dest) throws IOException
    {
        File sourceFile = new File(  source  );
        File destFile   = new File(  dest    );
        // Chunk size for files above the 8 MiB limit, and also the fallback buffer when the large
        // allocation fails.
        int defaultMaxDataSize = 16*1024;

        // Now we have to copy these files 
        long fileSize, dataSizeLimit, dataSoFar;
        int maxDataSize, nBytesRead;
        byte[] ba = null;

        // 8 MiB, i.e. 8,388,608 bytes; files up to this size are copied with a single buffer.
        dataSizeLimit = 8*1024*1024;
        maxDataSize = defaultMaxDataSize;
        nBytesRead = 0;
        dataSoFar = 0L;
        fileSize = sourceFile.length();

        FileInputStream  fSource = null;
        FileOutputStream fDest   = null;

        /* 
         * If the file size is less than some limit, then read it in one buffer.
         * If the file size is more than the threshold, then read it in defaultMaxDataSize
         * chunks.
         */

        if  (  fileSize <= dataSizeLimit  )
        {
            // A 3,000,000-byte file gets one 3,000,000-byte buffer, while a 20 MiB file is copied
            // in 16,384-byte chunks. The int cast cannot overflow because fileSize is at most
            // 8,388,608 here.
            maxDataSize = (int)fileSize;
        }

        // cannot allocate a zero size byte array, and we need one 
        if  (  fileSize <= 0  )  maxDataSize = 1;

        try
        {
            // allocate our memory buffer
            try
            {
                // An OutOfMemoryError on the full-size buffer retries once with 16 KiB; a second
                // failure propagates.
                ba = new byte[maxDataSize];
            }
            catch (OutOfMemoryError oome)
            {
                /*
                 * Reduce the maximum data size and try again
                 */
                maxDataSize = defaultMaxDataSize;
                ba = new byte[maxDataSize];
            }

            fSource = new FileInputStream(  sourceFile  );
            fDest   = new FileOutputStream( destFile    );

            do
            {
                // The loop ends only on -1. With a buffer of at least one byte, read never returns
                // 0, so the loop cannot spin.
                nBytesRead = fSource.read( ba );
                if (  nBytesRead > 0  )
                {
                    fDest.write( ba, 0, nBytesRead );
                    // The count comes from bytes actually read, so it reflects the data copied
                    // even if the file size changed after length() was taken.
                    dataSoFar += nBytesRead;
                }
            }
            while(  nBytesRead != -1  );

            fDest.flush();
            // Closing here lets close errors propagate to the caller; nulling the fields keeps the
            // finally block from closing again.
            fDest.close();
            fDest = null;
            fSource.close();
            fSource  = null;
            return dataSoFar;
        }
        finally
        {
            // Reached with open streams only on failure; cleanup errors are swallowed so the
            // original exception surfaces.
            if  (  fDest != null  )
            {
                try
                {
                    fDest.flush();
                }
                catch (IOException ioe) {}
                try
                {
                    fDest.close();
                }
                catch (IOException ioe) {}
            }
            if  (  fSource != null  )
            {
                try
                {
                    fSource.close();
                }
                catch (IOException ioe) {}
            }
        }
    }

    /**
     * Clean a directory.  Optionally, remove the directory itself. Optionally,
     * remove subdirectories (and their subdirectories...) too!
     * @param targetDir The directory or sub-directory to clean.  Required.
     * @param removeTargetDir If true, remove the directory targetDir
     * after cleaning it.
     * @param removeSubDirs If true, remove any sub-directories found
     * while cleaning targetDir.
     * @return Returns - True if success, false otherwise
     */
    public static boolean cleanDirectory(File targetDir, boolean removeTargetDir, boolean removeSubDirs)
    {
        if (  targetDir != null && targetDir.exists() && targetDir.isDirectory()  )
        {
            File[] fileList = targetDir.listFiles();
            // A null listing means the directory could not be read; nothing is deleted.
            if ( fileList == null ) return false;

            boolean  result = true;

            for ( File thisFile : fileList )
            {
                String thisFileName = thisFile.getName();
                // There are *.* entries that mean Parent or This dir
                if ( "." .equals(thisFileName) )  continue;
                if ( ".." .equals(thisFileName) ) continue;

                // Subdirectories get removeSubDirs for both flags. With false, their files are
                // deleted but the directories remain; with true, the whole tree goes. The
                // recursive call sits first in the && so it still runs after an earlier failure.
                if ( thisFile.isDirectory() )
                {
                    // Recursive call to clean directory and remove ones found inside
                    result = (  cleanDirectory(thisFile, removeSubDirs, removeSubDirs) 
                            && result  );
                }
                else
                {
                    // not a subdirectory, so we can try to delete it
                    if (  !thisFile.delete()  )
                    {
                        // ok, so we couldn't delete a file? Let's get it unlocked!
                        unlock(  thisFile  );
                        // The result of unlock is ignored; deleteFile(File) tries the native
                        // delete and then File.delete() again.
                        if (  !deleteFile(  thisFile  )  ) result = false;
                    }
                }
            } // End for loop for each entry in target directory

            if (  removeTargetDir  )
            {
                // Fails if any entry remained, for example subdirectories kept because
                // removeSubDirs is false.
                if (  !targetDir.delete()  )  result = false;
            }
            return result;
        }
        else
        {
            // targetDir does not exist
            return false;
        }
    }


    /**
     * Touch a file, referenced by filename, setting its timestamp
     * to the current time in seconds-since-epoch.
     * @param fileName A file name to touch
     * @return {@literal true} if success, and {@literal false} 
     * if failure or if fileName is null.
     */
    public static boolean touch( String fileName )
    {
        if ( fileName == null ) return false;
        // Whole seconds, truncated: 5,999 ms gives 5.
        long now = System.currentTimeMillis() / MILLIS_PER_SECOND;
        return touch( fileName, now );
    }

    /**
     * Touch a file.  This will change a file's timestamp
     * @param file file to be touched
     * @return False if can't determine the canonical path of the file.
     */
    public static boolean touch(File file)
    {
        if ( file == null )  return false;
        String fileName;
        try
        {
            // The canonical path is what reaches the native touch; if it cannot be resolved, the
            // result is false.
            fileName = file.getCanonicalPath();
            return touch( fileName );
        }
        catch (IOException ioe)
        {
            // Can't determine canonical path!
            return false;
        }
    }
}
