/*
 * Exports the application's selected components through the application interface instance chosen
 * in the send-to dialog, then launches the interface's tool with only the newly created request
 * objects. Each run snapshots the instance's `request_objects` names, exports, re-reads the
 * property and keeps the names not present before. Those names are passed as arguments along with
 * user, group, session cookie and instance UID. Compatibility problems are reported in message
 * boxes but do not stop the export.
 */
package com.teamcenter.rac.commands.senddatato;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentAIType;
import com.teamcenter.rac.kernel.TCComponentAppInterface;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Shell;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SendAdditionalDataToOperation extends SendDataToOperation
{
    public SendAdditionalDataToOperation(final AbstractAIFUIApplication app, final Registry reg, final ISendDataToDialog dlg,
            final int sai)
    {
        super(app, reg, dlg, sai);
    }
    
    /**
     * @throws TCException
     */
    @Override
    protected void doTheOperationWork() throws TCException
    {
        final TCSession tcSession = (TCSession) application.getSession();
        
        final InterfaceAIFComponent[] targets = application.getTargetComponents();
        // With no targets, the method posts a message and returns before any export.
        if(targets==null || targets.length==0) {
            MessageBox.post(registry.getString("noLineSelected"), registry.getString("BOMLineRequired"), 1);
            return;
        }
        final TCComponent[] targetComps = new TCComponent[targets.length];
        for(int idx = 0; idx<targets.length; ++idx) {
            // Every target must be a `TCComponent`; any other type fails the cast here.
            targetComps[idx] = (TCComponent) targets[idx];
        }

        final TCComponentAppInterface aii = sendDataToDialog.getAIInstance(selectIdx);
        final TCComponentAIType aiType = sendDataToDialog.getAIType(selectIdx);

        final TCComponent impactedItem = sendDataToDialog.getIC(selectIdx);
        final TCComponent appIC = SendToUtils.getApplicationChangeComponent(application);
        if(impactedItem != appIC) {
            MessageBox.post(registry.getString("sendAdditionalIncompatibleIC.MSG"), registry.getString("sendAdditionalIncompatibleIC.TITLE"), 1);
        }

        // A type or view mismatch only shows a message; the export below still runs.
        final boolean typeIsCompatible = SendToUtils.isApplicationTargetsAITypeCompatible(aiType, application, targetComps);

        if(!typeIsCompatible) {
            MessageBox.post(registry.getString("sendToTypeAndOrViewIncompatible.MSG"), registry.getString("sendToTypeAndOrViewIncompatible.TITLE"), 1);
        }

        final TCProperty outputProp = aii.getTCProperty("request_objects");
        final TCComponent[] outputObjsBefore = outputProp.getReferenceValueArray();
        
        // Request objects are compared by their `toString` text, so a new object whose string
        // matches an earlier one is treated as old and left out.
        final HashSet<String> outputObjsBeforeS = new HashSet<String>();
        if(outputObjsBefore!=null) {
            for(final TCComponent comp : outputObjsBefore) {
                outputObjsBeforeS.add(comp.toString());
            }
        }

        aii.exportObjects(targetComps, true);

        final String symbolicName = aiType.getTool().getProperty("symbol_name");
        final String userName = tcSession.getUser().getUserId();
        final String groupName = tcSession.getGroup().getFullName();
        final String ticket = TCUtilities.getSessionCookie(tcSession);
        
        final List<String> filesAfter = new ArrayList<String>();
        
        // Clearing the cached property makes the next read fetch the list that the export just
        // changed.
        aii.clearCache("request_objects");

        // only the request objects added by this export are passed on
        final TCComponent[] outputObjsAfter = aii.getTCProperty("request_objects").getReferenceValueArray();
        if(outputObjsAfter!=null) {
            for(final TCComponent comp : outputObjsAfter) {
                final String fileName  = comp.toString();
                if(outputObjsBeforeS.contains(fileName)==false) filesAfter.add(fileName);
            }
        }
        
        int idx = 0;
        // The five fixed arguments come first, then one `-requestName=` per new request object;
        // two new objects give an array of 7.
        final String[] sendDataToAruments = new String[5+filesAfter.size()];
        sendDataToAruments[idx++] = symbolicName;
        sendDataToAruments[idx++] = "-u="+userName;
        sendDataToAruments[idx++] = "-g="+groupName;
        sendDataToAruments[idx++] = "-cookie="+ticket;
        sendDataToAruments[idx++] = "-aiInstanceUID="+aii.getUid();
        
        for(int i=0; i<filesAfter.size(); ++i) {
            // `idx` is 5 after the fixed arguments, so the request names fill slots 5 onward.
            sendDataToAruments[idx+i] = "-requestName="+filesAfter.get(i);
        }
        
        final Shell shell = new Shell(sendDataToAruments);
        shell.start();

    }
}
