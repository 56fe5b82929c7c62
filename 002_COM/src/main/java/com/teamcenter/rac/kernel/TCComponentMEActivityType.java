/*
 * Turns activity operations into calls on the server stub: each method passes UIDs of the given
 * components, collects results in holder objects, and rebuilds components from returned sequences.
 * Stub exceptions are rethrown through TCComponent.handleException. TCComponentMEActivity calls
 * these methods with itself as the first argument. insertRelated also validates the relation name
 * and, after success, clears the owner's cache and fires a child-count change.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTMEActivity;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.stringSeq_tHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

import java.util.ArrayList;

public class TCComponentMEActivityType extends TCComponentFolderType {
    /**
     * Narrows the inherited stub; anything other than an ICCTMEActivity gives a
     * ClassCastException.
     */
    protected ICCTMEActivity getStub()
    {
        return (ICCTMEActivity)super.getStub();
    }

    /**
     * The stub fills the two holders, which getTCComponent turns into a component; the cast fails
     * if the server returns something other than an activity. The four inputs go to the server
     * unchanged.
     */
    public TCComponentMEActivity createActivity(String s, String s1, String s2, double d) throws TCException {
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        try
        {
            getStub().createMEActivity(s, s1, s2, d, stringholder, stringholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        TCComponent tccomponent = getTCComponent(stringholder, stringholder1);
        return (TCComponentMEActivity)tccomponent;
    }

    /**
     * The first activity gains the predecessor and the second is the predecessor, matching
     * TCComponentMEActivity.addPredecessor, which passes itself first.
     */
    public void addPredecessor(TCComponentMEActivity tcmeactivity, TCComponentMEActivity tcmeactivity1) throws TCException {
        try
        {
            getStub().addPredecessor(tcmeactivity.getUid(), tcmeactivity1.getUid());
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    public void removePredecessor(TCComponentMEActivity tcmeactivity, TCComponentMEActivity tcmeactivity1) throws TCException {
        try
        {
            getStub().removePredecessor(tcmeactivity.getUid(), tcmeactivity1.getUid());
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    public TCComponentMEActivity[] listPredecessors(TCComponentMEActivity tcmeactivity) throws TCException {
        uidSeq_tHolder uidseq_tholder = new uidSeq_tHolder();
        uidSeq_tHolder uidseq_tholder1 = new uidSeq_tHolder();
        
        try
        {
            getStub().listPredecessors(tcmeactivity.getUid(), uidseq_tholder, uidseq_tholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        
        // Conversion and the element-by-element cast run outside the try, so a non-activity result
        // surfaces as a ClassCastException rather than through handleException.
        TCComponent atccomponent[] = componentArray(uidseq_tholder, uidseq_tholder1);
        TCComponentMEActivity atccomponentmeactivity[] = new TCComponentMEActivity[atccomponent.length];
        
        for(int i = 0; i < atccomponent.length; i++)
            atccomponentmeactivity[i] = (TCComponentMEActivity)atccomponent[i];

        return atccomponentmeactivity;
    }

    /**
     * Same conversion as listPredecessors, applied to every activity the server lists for the
     * given one.
     */
    public TCComponentMEActivity[] listAllActivities(TCComponentMEActivity meactivity) throws TCException {
        uidSeq_tHolder uidseq_tholder = new uidSeq_tHolder();
        uidSeq_tHolder uidseq_tholder1 = new uidSeq_tHolder();
        try
        {
            getStub().listAllActivities(meactivity.getUid(), uidseq_tholder, uidseq_tholder1);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        
        TCComponent atccomponent[] = componentArray(uidseq_tholder, uidseq_tholder1);
        TCComponentMEActivity atccomponentmeactivity[] = new TCComponentMEActivity[atccomponent.length];
        for(int i = 0; i < atccomponent.length; i++)
            atccomponentmeactivity[i] = (TCComponentMEActivity)atccomponent[i];
        return atccomponentmeactivity;
    }

    /**
     * The tool names are returned as the stub left them in the holder, with no filtering.
     */
    public String[] getToolList(TCComponentMEActivity tcmeactivity) throws TCException {
        try
        {
            stringSeq_tHolder stringseq_tholder = new stringSeq_tHolder();
            getStub().getToolList(tcmeactivity.getUid(), stringseq_tholder);
            return stringseq_tholder.value;
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    public String[] getReferenceToolList(TCComponentMEActivity tcmeactivity, TCComponentBOMLine tcmelvcfgline) throws TCException {
        try
        {
            stringSeq_tHolder stringseq_tholder = new stringSeq_tHolder();
            getStub().getReferenceToolList(tcmeactivity.getUid(), tcmelvcfgline.getUid(), stringseq_tholder);
            return stringseq_tholder.value;
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * The server call is getResourceLines; only BOMLine results are kept and others are dropped
     * silently, so the array can be shorter than the server's list. Conversion here is inside the
     * try, so any failure goes through handleException.
     */
    public TCComponentBOMLine[] getReferenceTools(TCComponentMEActivity tcmeactivity, TCComponentBOMLine tcmelvcfgline) throws TCException {
        try
        {
            uidSeq_tHolder uidseq_tholder = new uidSeq_tHolder();
            uidSeq_tHolder uidseq_tholder1 = new uidSeq_tHolder();
            getStub().getResourceLines(tcmeactivity.getUid(), tcmelvcfgline.getUid(), uidseq_tholder, uidseq_tholder1);
            
            TCComponent atccomponent[] = componentArray(uidseq_tholder, uidseq_tholder1);
            ArrayList arraylist = new ArrayList();
            for(TCComponent tccomponent : atccomponent)
                if(tccomponent instanceof TCComponentBOMLine)
                    arraylist.add((TCComponentBOMLine)tccomponent);

            TCComponentBOMLine atccomponentbomline[] = new TCComponentBOMLine[arraylist.size()];
            atccomponentbomline = (TCComponentBOMLine[])arraylist.toArray(atccomponentbomline);
            return atccomponentbomline;
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * The stub takes the activity UID, the tool line UIDs, then the config line UID, an order that
     * differs from this method's parameters.
     */
    public void addReferenceTools(TCComponentMEActivity tcmeactivity, TCComponentBOMLine tcmelvcfgline, TCComponentBOMLine atccomponentbomline[]) throws TCException {
        try
        {
            String as[] = componentToUids(atccomponentbomline);
            getStub().addResourceLines(tcmeactivity.getUid(), as, tcmelvcfgline.getUid());
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Unlike adding, the stub call here takes no config line.
     */
    public void removeReferenceTools(TCComponentMEActivity tcmeactivity, TCComponentBOMLine atccomponentbomline[]) throws TCException {
        try
        {
            String as[] = componentToUids(atccomponentbomline);
            getStub().removeResourceLines(tcmeactivity.getUid(), as);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Converted like predecessors; TCComponentMEActivity walks this list recursively when
     * refreshing properties.
     */
    public TCComponentMEActivity[] listSuccessors(TCComponentMEActivity meactivity) throws TCException {
        uidSeq_tHolder uidseq_tholder = new uidSeq_tHolder();
        uidSeq_tHolder uidseq_tholder1 = new uidSeq_tHolder();
        try
        {
            getStub().listSuccessors(meactivity.getUid(), uidseq_tholder, uidseq_tholder1);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        
        TCComponent atccomponent[] = componentArray(uidseq_tholder, uidseq_tholder1);
        TCComponentMEActivity atccomponentmeactivity[] = new TCComponentMEActivity[atccomponent.length];
        for(int i = 0; i < atccomponent.length; i++)
            atccomponentmeactivity[i] = (TCComponentMEActivity)atccomponent[i];
        return atccomponentmeactivity;
    }

    /**
     * The string goes unchanged with the three UIDs; a null line fails in getUid inside the try
     * and is rethrown through handleException.
     */
    public void addTool(TCComponentMEActivity meactivity, String s, TCComponentBOMLine tcmelvcfgline, TCComponentBOMLine tccomponentbomline) throws TCException {
        try
        {
            getStub().addTool(meactivity.getUid(), s, tcmelvcfgline.getUid(), tccomponentbomline.getUid());
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    public void removeTool(TCComponentMEActivity meactivity, String s) throws TCException {
        try
        {
            getStub().removeTool(meactivity.getUid(), s);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Package-private insert of components into relation s of tccomponent at position i. An
     * invalid or null name is rejected before any server call, with a message "[name] - <registry
     * text> <component>", or "[NULL] - ..." when null.
     */
    void insertRelated(TCComponent tccomponent, String s, TCComponent atccomponent[], int i) throws TCException {
        if(!isValidPropertyName(s))
        {
            String s1 = getSession().getRegistry().getString("invalidRelationType");
            throw TCComponent.handleException(s != null ? new StringBuilder().append("[").append(s).append("] - ").append(s1).append(" ").append(tccomponent.toString()).toString() : new StringBuilder().append("[NULL] - ").append(s1).append(" ").append(tccomponent.toString()).toString());
        }
        uidSeqValue_uHolder uidseqvalue_uholder = new uidSeqValue_uHolder();
        uidSeqValue_uHolder uidseqvalue_uholder1 = new uidSeqValue_uHolder();
        try
        {
            String as[] = componentToUids(atccomponent);
            getStub().insertRelated(tccomponent.getUid(), s, as, i, uidseqvalue_uholder, uidseqvalue_uholder1);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        // The stub's output holders are not read; instead the relation's cache is dropped and a
        // child-count change fired so views reload it. Neither happens if the stub call fails.
        tccomponent.clearCache(s);
        tccomponent.fireChildCountChange(s);
    }
}
