/*
 * Checks that the current user holds the privilege named after the invoked command and, if so,
 * runs ProcessResourcesToTableCommand on a separate thread while execute returns null at once.
 */
package com.ixvedex.jl.JLCS_36;

import com.ixvedex.jl.util.MethodUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.common.NotDefinedException;

public class ProcessResourcesToTableHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {

		AbstractAIFApplication app = AIFUtility.getCurrentApplication();
		final TCSession session = (TCSession) app.getSession();
		String userName = session.getUserName();//本地获取登陆名
		String commandName = null;//用来判断有没有权限用的commandName
		try {
			commandName = event.getCommand().getName();
			// If the command name cannot be read, the exception is only printed, the privilege
			// check is skipped, and the command still starts below.
			boolean havePrivilege = MethodUtil.havePrivilege(session, commandName, userName);
			if(!havePrivilege) {
				MessageBox.post("您没“同步工艺资源（同步到表）”权限！！！", "失败", 1);
				return null;
			}
			
		} catch (NotDefinedException e) {
			e.printStackTrace();
		}
		
		// Exceptions escaping the command on this thread are only printed; the command shows its
		// own message boxes.
		new Thread() {
			public void run() {
				ProcessResourcesToTableCommand command = new ProcessResourcesToTableCommand(app, session);
				try {
					command.executeModal();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
		return null;
	}
}
