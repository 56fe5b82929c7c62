package com.teamcenter.fms.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * <p>
 * DiskOS Class and its static methods run operating system commands
 * and collect their output.
 * </p>
 */
public final class DiskOS {
	  
	private static final int EXEC_IO_POLL_SLEEP = 50;

	/**
	 * New Line constant used for nice reporting to the log files.
	 */
	private static final String NEW_LINE = "\n";
	
	/**
	 * Run a command. 
	 * @param cmd String array making up the command
	 * @return ExecResults with the results
	 * @throws <code>Exception</code> if something has thrown an exception
	 */
	public static ExecResult execCmd(final String[] cmd) throws Exception {
		try {
			final Process p = Runtime.getRuntime().exec(cmd);

			final ByteArrayOutputStream stdoutBuff = new ByteArrayOutputStream(8192); 
			final ByteArrayOutputStream stderrBuff = new ByteArrayOutputStream(4096);

			final InputStream stdout = p.getInputStream();
			final InputStream stderr = p.getErrorStream();
			
			try {
				int retValue;
				int buffsize = 4096;
				byte[] buff = new byte[buffsize];
				for (;;) {
					sinkDataAvail(stdout, stdoutBuff, buff);
					sinkDataAvail(stderr, stderrBuff, buff);
					try {
						retValue = p.exitValue();
						sinkDataEOF(stdout, stdoutBuff, buff);
						sinkDataEOF(stderr, stderrBuff, buff);
						break;
					} catch (IllegalThreadStateException e) {
						//nothing; process still running -- come back again
						Thread.sleep(EXEC_IO_POLL_SLEEP);
					}
				}
				return new ExecResult(cmd, retValue, stdoutBuff, stderrBuff);
			} finally {
				if (stdout != null) try { stdout.close(); } catch (final IOException e) {
					/* Swallow */
				}
				if (stderr != null) try { stderr.close(); } catch (final IOException e) {
					/* Swallow */
				}
			}
		} catch (final Exception e) {
			final String cmdstr = Arrays.asList(cmd).toString();
			throw new Exception("Failed to execute the command: " + cmdstr + NEW_LINE + ExceptionCauseFinder.findCause(e) );
		}
	}
	
	/**
	 * Small object container just for containing the results.
	 * Also contains a method generateLogMsg() to print the contents in a consistent, readable format.
	 */
	public static final class ExecResult {
		
		private final String[] cmd;
		private final int retValue;
		private final ByteArrayOutputStream stdoutBuff;
		private final ByteArrayOutputStream stderrBuff;
		
		private static final int PAD = 256;
	
		/**
		 * Constructor
		 * @param acmd String array
		 * @param result int return code
		 * @param stdout ByteArrayOutputStream
		 * @param stderr ByteArrayOutputStream
		 */
		private ExecResult(final String[] acmd, final int result, final ByteArrayOutputStream stdout, final ByteArrayOutputStream stderr) {
			super();
			this.cmd = acmd;
			this.retValue = result;
			this.stdoutBuff = stdout;
			this.stderrBuff = stderr;
		}
		
		/**
		 * Retrieves the return value contained in this object
		 * @return int
		 */
		public int getExitCode() {
			return this.retValue;
		}
		
		public String generateLogMsg() {
			return this.toString();
		}
		
		/**
		 * Get the STDOUT of the execution.
		 * @return String
		 */
		public String getStdOut() {
			String stdout;
				try {
					stdout = this.stdoutBuff.toString("UTF-8");
				} catch (final UnsupportedEncodingException e) {
					e.printStackTrace();
					stdout = e.getMessage();
				}
			return stdout;
		}
		
		/**
		 * Get the STDERR of the execution.
		 * @return String
		 */
		public String getStdErr() {
			String stderr;
				try {
					stderr = this.stderrBuff.toString("UTF-8");
				} catch (final UnsupportedEncodingException e) {
					e.printStackTrace();
					stderr = e.getMessage();
				}
			return stderr;
		}
		
		/**
		 * ToString
		 * @return String
		 */
		@Override
		public String toString() {
			final String cmdstr = Arrays.asList(this.cmd).toString();
			final StringBuilder sb = new StringBuilder(cmdstr.length()+this.stdoutBuff.size()+this.stderrBuff.size()+PAD);
			sb.append("ExecResults command: \"").append(cmdstr).append("\", retValue: ").append(this.retValue).append(NEW_LINE);
			
			sb.append("STDOUT>>>").append(this.stdoutBuff).append("<<<STDOUT").append(NEW_LINE);
			sb.append("STDERR>>>").append(this.stderrBuff).append("<<<STDERR").append(NEW_LINE);
			return sb.toString();
		}
	}
	
	private static void sinkDataAvail(final InputStream is, final OutputStream os, final byte[] buff) throws IOException {
		if (is == null) return;
		while (is.available() > 0) {
			final int num = is.read(buff);
			if (num > 0) {
				os.write(buff, 0, num);
			}
		}
	}
	
	private static void sinkDataEOF(final InputStream is, final OutputStream os, final byte[] buff) {
		if (is == null) return;
		try {
			for (;;) {
				final int num = is.read(buff);
				if (num > 0) {
					os.write(buff, 0, num);
				} else if (num == -1) {
					break;
				}
			}
		} catch (final IOException e) {
			// We intentionally swallow this exception as it is not fatal
		}
	}
}
