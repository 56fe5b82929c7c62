package com.teamcenter.fms.files;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileUtil {
    /**
     * The read buffer is sized from this string's char count, while the comparison uses its
     * encoded bytes; both counts must stay equal for the header check to match.
     */
    private static final String THIRD_PARTY_ENCRYPTED_KEY = "NXLFMT!\0"; // 8 characters
    /**
     * Encrypted file sizes are whole multiples of this value: 12288 (3 x 4096) qualifies, 12289
     * does not.
     */
    private static final int THIRD_PARTY_ENCRYPTED_MULTIPLIER = 4096;

    private FileUtil() { }

    /**
     * This method counts and returns the number of files in the directory
     * @param sourceDir The directory to be scanned for files
     * @param includeDirsInCount If true then count directories as well as files
     * @return the number of files found in the directory
     */
    public static long getFileCountForDir(File sourceDir, boolean includeDirsInCount) {
        long ctr = 0;
        // listFiles returns null when sourceDir is not a directory or cannot be read, and that
        // case counts as zero.
        File[] sourceFiles = sourceDir.listFiles();
        if ( sourceFiles != null ) {
            for ( int i = 0; i < sourceFiles.length; i++ ) {
                File nextSourceFile = sourceFiles[i];
                //Increase the count and recur for sub directories
                if ( nextSourceFile.isDirectory() ) {
                    if ( includeDirsInCount ) {
                        ++ctr;
                    }
                    // Directories are always descended into; the flag only decides whether the
                    // directory itself adds one. A directory holding one file and one empty
                    // subdirectory gives 1 without the flag and 2 with it.
                    ctr += getFileCountForDir( nextSourceFile, includeDirsInCount );
                } else {
                    ++ctr;
                }
            }
        }
        return ctr;
    }

    /**
     * This method deletes the directory including all subdirectories passed 
     * into it only if the subdirectories are empty
     * @param sourceDir The directory that needs to be deleted
     * @return false on first error, true if no error
     */
    public static boolean deleteDirAndEmptySubdirs(File sourceDir) {
        boolean ok = true;
        // A null listing skips straight to deleting sourceDir itself.
        File[] sourceFiles = sourceDir.listFiles();
        if ( sourceFiles != null ) {
            for ( int i=0; i < sourceFiles.length; i++ ) {
                File nextSourceFile = sourceFiles[i];
                // Recur for sub directories; any file makes the directory non-empty
                if ( nextSourceFile.isDirectory() ) {
                    // Short-circuit: after the first failure no further subdirectories are visited
                    // and sourceDir.delete() is never attempted.
                    ok = ok && deleteDirAndEmptySubdirs( nextSourceFile );
                } else {
                    // A plain file anywhere aborts at once; empty subdirectories removed earlier
                    // in the listing stay removed.
                    return false;
                }
            }
        }

        ok = ok && sourceDir.delete();
        return ok;
    }


    /**
     * Verifies that the relative path does not contain any attempts to traverse the directory hierarchy
     * upwards to go above the starting directory.
     * @param relativePath the path to check
     * @return true if the path contains no ".." element, false otherwise
     */
    public static boolean isValidPath( String relativePath ) {
        final String blockThisPath = "..";
        
        // Fast path: a path with no ".." anywhere cannot hold a ".." element.
        if ( relativePath.contains( blockThisPath ) ) {
            final char leftHandDirSep = '\\';
            final char rightHandDirSep = '/';
            final String normalizedDirSep = "/";

            // Both separators are normalized so "a\..\b" is caught the same as "a/../b".
            String normalizedRelativePath = relativePath.replace( leftHandDirSep, rightHandDirSep );
            
            String[] relativePathElements = normalizedRelativePath.split( normalizedDirSep );
            
            for ( int i=0; i<relativePathElements.length; i++ ) {
                // Only an element that is exactly ".." is rejected; names such as "..b" or "a.."
                // pass.
                if ( "..".equals( relativePathElements[i] ) ) {
                    System.out.println( "WARNING: Path traversal in FMS file path('" +
                            relativePath + "') makes the transaction invalid." );
                    return false;
                }
            }
        }
        
        return true;
    }


    /**
     * Test whether the argument is a size matching encrypted file. If the argument is 0 or -1,
     * it will return true since these cases should be treated as encrypted files
     * @param long fileSize  -- the file size value
     * @return boolean true if the file size is valid for an encrypted file, false otherwise.
     */
    public static boolean isEncryptedFileSize( long fileSize ) {
        // Note that we are testing if fileSize is divisible by the multiplier
        if ( fileSize == -1 || fileSize % THIRD_PARTY_ENCRYPTED_MULTIPLIER == 0 ) {
            // A size of 0 also lands here, since 0 % 4096 == 0, so both 0 and -1 count as
            // encrypted sizes.
            return true;
        } else {
            return false;
        }
    }


    /**
     * Return the minimum number of bytes we need to read for the encrypted file checker
     * @return int the min number of bytes we need to read
     */
    public static int getEncryptedFileCheckBufferSize() {
        return THIRD_PARTY_ENCRYPTED_KEY.length();
    }


    /**
     * Return the byte array version of the key used to determine if a file is an encrypted file
     * @return byte[] the key used to determine if a file is an encrypted file
     */
    public static byte[] getEncryptedFileCheckKeyBytes() {
        return THIRD_PARTY_ENCRYPTED_KEY.getBytes();
    }


    /**
     * Check if the bytes match the key THIRD_PARTY_ENCRYPTED_KEY, which indicates that the
     * file is a 3rd-party encrypted file.
     * @param inputBytes the input array of bytes (should only be the first 8 bytes of the file)
     * @return boolean true if the initial bytes are a match
     */
    public static boolean isEncryptedFileFromBytes( byte[] inputBytes )
    {
        byte[] identifierStrBytes = getEncryptedFileCheckKeyBytes();
        
        // The input must be exactly the key length; a longer array that merely starts with the key
        // still fails.
        if ( inputBytes.length != identifierStrBytes.length )
            return false;
        
        // Test one byte at a time
        for ( int i=0; i<inputBytes.length; i++ )
        {
            if ( inputBytes[i] != identifierStrBytes[i] )
            {
                return false;
            }
        }
        // nothing has failed so it must be identical
        return true;
    }


    /**
     * Checks if the given file is encrypted with a 3rd-party encryption algorithm.
     * The search process will read the first 8 bytes of the file to search for the
     * 3rd-party encryption key.  If the key is found, the method will return true,
     * otherwise it will return false.
     * Note that this code will not print an error message if the file cannot be found.
     * @param inputFile the file to check
     * @return boolean true if the file has an encrypted header key
     */
    public static boolean isEncryptedFile( File inputFile ) {
        // To be considered an encrypted file, the file must 
        // 1) be present AND
        // 2) have a non-zero size that is a multiple of 4k AND
        // 3) have the encryption label at the top
        if ( inputFile != null && inputFile.exists() && inputFile.isFile() ) {
            long fileSize = inputFile.length();
            // Unlike isEncryptedFileSize, a zero-length file is rejected here.
            if ( fileSize == 0 || fileSize % THIRD_PARTY_ENCRYPTED_MULTIPLIER != 0 ) {
                return false;
            }
        } else {
            return false;
        }
        
        // We have a file. Now test if it is encrypted
        InputStream is = null;
        try {
            // The buffer is sized from the key's char count; the check below covers a mismatch
            // with the key's byte count.
            byte[] buf = new byte[ getEncryptedFileCheckBufferSize() ];
            is = new FileInputStream( inputFile );
            if ( is.read( buf ) != buf.length ) return false;
            
            byte[] identifierStrBytes = getEncryptedFileCheckKeyBytes();
            if ( buf.length != identifierStrBytes.length ) return false;
            
            // Test one byte at a time
            for ( int i=0; i<buf.length; i++ ) {
                if ( buf[i] != identifierStrBytes[i] ) return false;
            }
            // nothing has failed so it must be identical
            return true;
        } catch (Exception e) {
            // Any failure opening or reading the file is reported as not encrypted.
            return false;  // there was a problem; return false
        } finally {
            if ( is != null ) {
                try {
                    is.close();
                } catch ( IOException e ) {
                    // A failed close is only printed; the result already decided stands.
                    e.printStackTrace();
                }
            }
        }
    }

}
