/*
 * Shared constants for the print commands: indexes into header and footer string arrays,
 * print-type codes, page sizes, orientation codes, shared borders, a default footer and page
 * margins. Because they are interface fields, each border, dimension and footer object is created
 * once and shared by every user.
 */
package com.teamcenter.rac.schedule.commands.print;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;

public interface PrintConstants {
    
    //generic constants
    public static final int INVALID_SCALING = -1;
    
    /**
     * Declared as EmptyBorder but built as a MatteBorder, which draws black edges 1 pixel wide at
     * the top and left and 2 at the bottom and right.
     */
    public final static EmptyBorder EMPTY_BORDER = new MatteBorder(1, 1, 2, 2, Color.black);
    
    /**
     * Index 0 holds the print options string and indexes 1 to 6 hold the left, center and right
     * headers and then the footers, so these arrays need at least seven slots.
     */
    public final static int printOptionsStrIndex = 0;
    
    //these constants define indexes into the string arrays used to hold strings
    public static final int leftHeaderStrIndex = 1;
    
    public static final int centerHeaderStrIndex = 2;
    
    public static final int rightHeaderStrIndex = 3;
    
    public static final int leftFooterStrIndex = 4;
    
    public static final int centerFooterStrIndex = 5;
    
    public static final int rightFooterStrIndex = 6;

    //print type. defines the source of the print request
    public final static int PRINT_TYPE_SCHEDULE = 0;
    
    /**
     * Print-type codes; CustomizePrintOptionsDialog compares against them to choose which
     * predefined names it offers.
     */
    public final static int PRINT_TYPE_PROGRAM_VIEW = 1;
    
    public final static int PRINT_TYPE_RESOURCE_GRAPH = 2;
        
    /**
     * Page sizes are shared Dimension instances, so changing one changes it for every user.
     */
    public final static Dimension LETTER_DIMENSION = new Dimension(588, 768);
    
    public final static Dimension LEGAL_DIMENSION = new Dimension(588, 966);

    public final static Dimension LEDGER_DIMENSION = new Dimension(768, 1173);

    public final static int PORTRAIT_PAGE_ALIGNMENT = 0;
    
    public final static int LANDSCAPE_PAGE_ALIGNMENT = 1;

    //border of the selected page.
    public final static LineBorder SELECTED_BORDER = new LineBorder(Color.blue, 2);
    
    //default footer, 
    public final static PrintFooter DEFAULT_FOOTER = new PrintFooter(null, null, null);
    
    /**
     * 36 equals DEFAULT_PAGE_MARGIN_IN at 72 units per inch (0.5 times 72); keep the two values in
     * step.
     */
    public final static int DEFAULT_PAGE_MARGIN = 36; //.5 inch
    
    public final static double DEFAULT_PAGE_MARGIN_IN = 0.5;
    
    public final static int MAX_PAGES_TO_SHOW = 2;

}
