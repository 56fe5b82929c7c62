package com.teamcenter.rac.pse.common;

import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.viewer.ISubViewer;

public class BKMGenerator extends BookmarkGenerator
{
    private Viewable[] viewables;
    private String text;
    private int index;
    private TCComponentRevisionRule revisionRule;
    private ISubViewer iSubViewer;
    private TCSession tCSession;
    private BOMTreeTable bOMTreeTable;

    public BKMGenerator(Viewable[] viewables, String text, String text2, String text3, int index, int index2, String text4, TCComponentRevisionRule revisionRule, String text5, ISubViewer iSubViewer, TCSession tCSession, BOMTreeTable bOMTreeTable)
    {
        this.viewables = viewables;
        this.text = text;
        this.text = text2;
        this.text = text3;
        this.index = index;
        this.index = index2;
        this.text = text4;
        this.revisionRule = revisionRule;
        this.text = text5;
        this.iSubViewer = iSubViewer;
        this.tCSession = tCSession;
        this.bOMTreeTable = bOMTreeTable;
    }


}
