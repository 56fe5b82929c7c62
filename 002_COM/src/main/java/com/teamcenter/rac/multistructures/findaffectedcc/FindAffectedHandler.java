/*
 * Command handler that converts the current selection into BOM lines and, depending on which
 * command fired, asks a new FindAffectedHelper either to find CPCs or to find the affected CCs.
 */
package com.teamcenter.rac.multistructures.findaffectedcc;

import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.ms.util.SelectionUtil;

import java.util.ArrayList;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

public class FindAffectedHandler extends AbstractHandler
{
	/**
	 * Compared against the executing command's id; every other command that reaches this handler
	 * is treated as a find-affected-CCs request.
	 */
	final static String FindCPCsCommandId = "com.teamcenter.rac.multistructures.findcpc.findCPC";

	/**
	 * Gets the selected BOM lines and finds either the CPCs or the affected CCs for them
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		ISelection currSelection = HandlerUtil.getCurrentSelection(event);																																													
		
		// An empty selection ends the command with no search and no message.
		if (currSelection.isEmpty())
		    return null;
		
		TCComponentBOMLine[] selectedItems = SelectionUtil.getSelectedBOMLines(currSelection);
		Shell shell = HandlerUtil.getActiveShell(event);
		// The array is copied into an ArrayList because both helper methods take that type.
		ArrayList<TCComponentBOMLine> list = new ArrayList<TCComponentBOMLine>();
		for (TCComponentBOMLine itemRevision : selectedItems)
		{
			list.add(itemRevision);
		}
		// A new helper per execution gives each run fresh result collections, since the helper
		// never clears them.
		FindAffectedHelper helper = new FindAffectedHelper(shell);
		if (event.getCommand().getId().equals(FindCPCsCommandId))
			helper.findCPCs(list);
		else
			helper.findAffectedCCs(list);
		return null;
	}
}
