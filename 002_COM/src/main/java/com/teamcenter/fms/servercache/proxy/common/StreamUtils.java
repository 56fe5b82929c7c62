/*
 * Copies bytes from an input stream to an output stream in chunks of a given size and returns how
 * many bytes were written. Read failures are sorted into client or remote-server exceptions by the
 * input's location, and write failures by the output's location. Both progress variants fall back
 * to the plain copy when there is no active progress object. Otherwise they report the running
 * total at most once per DEFAULT_STATUS_INTERVAL milliseconds and turn a cancel or pause answer
 * into an exception. An optional second input stream serves as a stop signal: once it has bytes
 * available after a chunk is written, copying ends.
 */
package com.teamcenter.fms.servercache.proxy.common;

import com.teamcenter.fms.servercache.proxy.InterfaceFSCWholeFileIOResumableProgress;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This class contains methods for transferring data between streams.
 */
public final class StreamUtils {
	/**
	 * Minimum gap in milliseconds between progress reports, so a one-second copy reports about
	 * four times plus its final report.
	 */
	public static final long DEFAULT_STATUS_INTERVAL = 250;
	public static enum IS_LOC { CLIENT, REMOTE };
	public static enum OS_LOC { CLIENT, REMOTE };
	
	/**
	 * Throws so the class cannot be instantiated, even through reflection.
	 */
	private StreamUtils() {
		throw new UnsupportedOperationException();
	}
	
	/**
	 * Loops until read returns 0 or less. A buffsize of 0 makes read return 0 at once, so the
	 * result is 0.
	 */
	public static long dumpStream(int buffsize, InputStream inputStream, IS_LOC inputLoc, OutputStream outputStream, OS_LOC outputLoc, InputStream etInputStream) throws RemoteServerStreamException, ClientStreamException {
		byte[] buff = new byte[buffsize];
		int len;
		long actual = 0;
		
		// dump stream
		for (;;) {
			try {
				len = inputStream.read( buff );
			} catch ( IOException e ) {
				// REMOTE maps to RemoteServerStreamException, and any other location to
				// ClientStreamException.
				switch (inputLoc) {
				case REMOTE:
					throw new RemoteServerStreamException( e );
				default:
					throw new ClientStreamException( e );
				}
			}

			if ( len <= 0 ) {
				break;
			}

			try {
				outputStream.write( buff, 0, len );
				if (etInputStream != null) {
					// Checked only after the write, so the chunk just read is always written and
					// counted. An IOException from available() falls in this try, so it is classed
					// by outputLoc.
					if (etInputStream.available() > 0) {
						// Added here because the break skips the add below.
						actual += len;
						break;
					}
				}
			} catch ( IOException e ) {
				switch (outputLoc) {
				case REMOTE:
					throw new RemoteServerStreamException( e );
				default:
					throw new ClientStreamException( e );
				}				
			}

			actual += len;
		}
		
		return actual;
	}
	
	public static long dumpStreamWithProgress(int buffsize, InputStream inputStream, IS_LOC inputLoc, OutputStream outputStream, OS_LOC outputLoc,
			InputStream etInputStream,
			ProgressInfo progress) throws UserCancelException, RemoteServerStreamException, ClientStreamException {
		// With no active progress object, nothing is reported and no UserCancelException can be
		// thrown.
		if ( ( progress == null ) || ( !progress.isActive() ) ) {
			return dumpStream(buffsize,inputStream,inputLoc,outputStream,outputLoc,etInputStream);
		}
			
		byte[] buff = new byte[buffsize];
		int len;
		long actual = 0;
		// Starting at the current time makes the first written chunk report at once.
		long nextstatus = System.currentTimeMillis();

		for ( ;; ) {
			try {
				len = inputStream.read( buff );
			} catch ( IOException e ) {
				switch (inputLoc) {
				case REMOTE:
					throw new RemoteServerStreamException( e );
				default:
					throw new ClientStreamException( e );
				}
			}

			if ( len <= 0 )
				break;

			try {
				outputStream.write( buff, 0, len );
				if (etInputStream != null) {
					if (etInputStream.available() > 0) {
						// Returns directly, so the final progress report below is skipped and
						// cancel is not checked on this path.
						return actual + len;
					}
				}
			} catch ( IOException e ) {
				switch (outputLoc) {
				case REMOTE:
					throw new RemoteServerStreamException( e );
				default:
					throw new ClientStreamException( e );
				}				
			}

			actual += len;
			long now = System.currentTimeMillis();
			// For example, a report at t=1000 sets the next one to 1250. Chunks at 1100 and 1200
			// are not reported, and a chunk at 1260 is.
			if ( now >= nextstatus ) {
				if ( !progress.reportProgress( actual ) ) {
					throw new UserCancelException( progress, actual );
				}
				nextstatus = now + DEFAULT_STATUS_INTERVAL;
			}
		}

		// A false answer here still throws, even though all the data has been written.
		if ( !progress.reportProgress( actual ) ) {
			throw new UserCancelException( progress, actual );
		}
		
		return actual;
	}

    /**
     * The same copy, but progress answers with a STATUS. Cancel throws UserCancelException and
     * Pause throws UserPauseException, each carrying the bytes done so far, while any other status
     * continues.
     */
    public static long dumpStreamWithProgress( int buffsize, InputStream inputStream, IS_LOC inputLoc, OutputStream outputStream, OS_LOC outputLoc,
    		InputStream etInputStream,
    		ResumeProgressInfo progress ) throws UserCancelException, RemoteServerStreamException, ClientStreamException, UserPauseException
    {
        if ( ( progress == null ) || ( !progress.isActive() ) ) {
        	return dumpStream(buffsize,inputStream,inputLoc,outputStream,outputLoc,etInputStream);
        }

		byte[] buff = new byte[buffsize];
		int len;
		long actual = 0;
		long nextstatus = System.currentTimeMillis();

		for ( ;; ) {
			try {
				len = inputStream.read( buff );
			} catch ( IOException e ) {
				switch (inputLoc) {
				case REMOTE:
					throw new RemoteServerStreamException( e );
				default:
					throw new ClientStreamException( e );
				}
			}

			if ( len <= 0 ) {
				// At end of input the final report happens here, before the break. Stopping
				// through etInputStream breaks without making this report.
				InterfaceFSCWholeFileIOResumableProgress.STATUS status = progress.reportProgress( actual );
				
				if (InterfaceFSCWholeFileIOResumableProgress.STATUS.Cancel.equals(status) ) {
					throw new UserCancelException( progress, actual );
				} else if (InterfaceFSCWholeFileIOResumableProgress.STATUS.Pause.equals(status) ) {
					throw new UserPauseException( progress, actual );
				}
				break;
			}

			try {
				outputStream.write( buff, 0, len );
				if (etInputStream != null) {
					if (etInputStream.available() > 0) {
						actual += len;
						break;
					}
				}
			} catch ( IOException e ) {
				switch (outputLoc) {
				case REMOTE:
					throw new RemoteServerStreamException( e );
				default:
					throw new ClientStreamException( e );
				}				
			}

			actual += len;
			long now = System.currentTimeMillis();
			if ( now >= nextstatus ) {
				InterfaceFSCWholeFileIOResumableProgress.STATUS status = progress.reportProgress( actual );
				
				if (InterfaceFSCWholeFileIOResumableProgress.STATUS.Cancel.equals(status) ) {
					throw new UserCancelException( progress, actual );
				} else if (InterfaceFSCWholeFileIOResumableProgress.STATUS.Pause.equals(status) ) {
					throw new UserPauseException( progress, actual );
				}
				nextstatus = now + DEFAULT_STATUS_INTERVAL;
			}
		}
		
        return actual;
    }
}
