/*
 * Decides whether the MS Excel viewer should be blocked and supplies the dialog title and message
 * for that case. An id is blocked only when it equals the Excel viewer id and, on Windows, the
 * task list output mentions the Excel process name; on other systems the check returns false.
 */
package com.teamcenter.rac.viewer.blockingcondition;

import com.teamcenter.rac.viewer.Messages;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Scanner;

public class BlockingConditionForMSExcelViewer implements IBlockingConditionForViewer {

	private final String MS_EXCEL_Viewer = "MSExcelViewer";
	private final String PROCESS_NAME = "EXCEL.EXE";

	@Override
	public boolean checkWhetherViewerIdIsBlockedOrNot(String viewerId) {

		// The id comparison runs first and short-circuits, so the external process starts only for
		// the Excel viewer id; a null id throws.
		if (viewerId.equals(MS_EXCEL_Viewer) && checkForRunningInstanceOfProcess(PROCESS_NAME)) {

			return true;
		}

		return false;
	}

	@Override
	public String getTheInformationMessageForTheDialog() {
		
		return Messages.ExcelEmbeddingBlock_MSG;
	}

	@Override
	public String getTheTitleForTheDialog() {
		
		return Messages.ExcelEmbeddingBlock_Title;
	}

	private boolean checkForRunningInstanceOfProcess(final String processName) 
	{
		boolean running = false;

		if (isWindows()) 
		{

			final String tasklistString = "tasklist.exe";
			Process process = null;
			Scanner scannerObject = null;
			try 
			{
				// Starts tasklist.exe and reads its output line by line; a line matches when it
				// contains the process name as a case-sensitive substring, and the first match
				// ends the scan.
				process = Runtime.getRuntime().exec(tasklistString);
				scannerObject = new Scanner(new InputStreamReader(process.getInputStream()));
				while (scannerObject.hasNext()) 
				{
					final String scannedToken = scannerObject.nextLine();
					if (scannedToken.contains(processName)) 
					{
						running = true;
						break;
					}
				}

			} 
			catch (IOException ioException) 
			{
				// On an I/O failure the method returns false, so the viewer is not blocked.
				ioException.printStackTrace();
			} 
			finally 
			{
				if (scannerObject != null) 
				{
					scannerObject.close();
					scannerObject = null;
				}
			}
		}
		return running;
	}

	private boolean isWindows() 
	{
		final String OS = System.getProperty("os.name");
		return OS.startsWith("Windows") ? true : false;
	}
}
