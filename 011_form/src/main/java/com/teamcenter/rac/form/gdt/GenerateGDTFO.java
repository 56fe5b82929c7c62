/*
 * Converts a tagged markup string into an XSL-FO fragment. generate splits the text at newlines,
 * closes and reopens style markers so no range crosses a line, frame or cell boundary, and renders
 * each line as a one-row fo:table cut into cells at <+> and <-> dividers, with two-line frames
 * becoming nested two-row tables. Style markers, font tags and <T..> sub/sup tags become fo:inline
 * and fo:block elements, singleMap tokens become gdtex character references, and space runs get
 * fo:character elements. The result overwrites the code field, so getCode returns output only
 * after generate has run, and a second generate call would process that output.
 */
package com.teamcenter.rac.form.gdt;

import java.util.Stack;
import java.util.TreeMap;
import java.util.Vector;

public class GenerateGDTFO
{
    /**
     * Holds the normalized input until generate runs. If an align wrapper is found, generate cuts
     * it down to the wrapper's content, and at the end generate stores its final XSL-FO output
     * here.
     */
    private String code;
    /**
     * When true, generate and the helpers print their intermediate strings to standard output; the
     * printed text plays no part in the result.
     */
    private static boolean DEBUG = false;
    /**
     * Maps each symbol token to the text that replaceToGdt wraps in a gdtex fo:inline. As a
     * TreeMap it yields its keys in sorted string order, which is the order the replacements run
     * in. For every key that starts with '<', the second character is one of the characters that
     * validity and eliminateStartstr treat as content, so symbol tokens are never dropped as empty
     * formatting.
     */
    private static TreeMap singleMap = new TreeMap();
    
    static {
        // Some keys share one value, such as the upper- and lower-case spellings of <&f> and of
        // the <#..> letters, so either spelling produces the same output.
        singleMap.put("<&7>", "&#x007F;");
        singleMap.put("<&8>", "&#x00A1;");
        singleMap.put("<&2>", "&#x0081;");
        singleMap.put("<&6>", "&#x00A2;");
        singleMap.put("<&3>", "&#x00A3;");
        singleMap.put("<&9>", "&#x00A4;");
        singleMap.put("<&4>", "&#x00A5;");
        singleMap.put("<&13>", "&#x00A6;");
        singleMap.put("<&12>", "&#x00A7;");
        singleMap.put("<&10>", "&#x00AF;");
        singleMap.put("<&5>", "&#x00A8;");
        singleMap.put("<E>", "&#x00B0;");
        singleMap.put("<M>", "&#x00FD;");
        singleMap.put("<O>", "&#x00EB;");
        singleMap.put("<&f>", "&#x00B1;");
        singleMap.put("<&F>", "&#x00B1;");
        singleMap.put("<&T>", "&#x00B3;");
        singleMap.put("<&S>", "&#x00EF;");
        singleMap.put("<&E>", "&#x00B5;");
        singleMap.put("<P>", "&#x00B2;");
        singleMap.put("$u", "q");
        singleMap.put("<&11>", "&#x00A9;");
        singleMap.put("<S>", "&#x00B4;");
        singleMap.put("<&15>", "&#x00AB;");
        singleMap.put("<&1>", "&#x00B6;");
        singleMap.put("<#b>", "&#x00FC;");
        singleMap.put("<#B>", "&#x00FC;");
        singleMap.put("<#c>", "&#x00C7;");
        singleMap.put("<#C>", "&#x00C7;");
        singleMap.put("<#d>", "&#x00E9;");
        singleMap.put("<#D>", "&#x00E9;");
        singleMap.put("<#e>", "&#x00E2;");
        singleMap.put("<#E>", "&#x00E2;");
        singleMap.put("<#g>", "&#x00E4;");
        singleMap.put("<#G>", "&#x00E4;");
        singleMap.put("<#F>", "&#x00E0;");
        singleMap.put("<#h>", "&#x00E5;");
        singleMap.put("<(>", "&#x00B7;");
        singleMap.put("<)>", "&#x00B8;");
        singleMap.put("<$t>", "&#x00E7;");
        singleMap.put("<$S>", "&#x00EA;");
        singleMap.put("<J>", "&#x00A8;");
        singleMap.put("<&SF>", "&#x00B9;");
    }
    
    /**
     * Normalizes the input: a literal backslash followed by n becomes a real newline and every
     * carriage return is removed, so encapsulLineBreak only has to split on the newline character.
     * A null argument fails here with NullPointerException.
     */
    public GenerateGDTFO(final String code) {
        this.code = code;
        this.code = this.code.replaceAll("\\n", "\n");
        this.code = this.code.replaceAll("\\\\n", "\n");
        this.code = this.code.replaceAll("\\r", "");
    }
    
    /**
     * Rewrites each run of newline breaks as one <HEAD>..<TAIL> marker pair. tailStr is appended
     * to the text before the run, and the pair holds one headStr for every break after the first.
     * With tailStr empty, a, newline, newline, b becomes a, <HEAD>, one headStr, <TAIL>, b; a
     * single break gives an empty <HEAD><TAIL>. lever1Seperation later splits on these markers.
     * Empty input comes back unchanged.
     */
    private String encapsulLineBreak(String block, final String breakStr, final String tailStr, final String headStr) {
        int first = -1;
        String tb = "";
        String cb = "";
        String brStr = "";
        final Vector pieceVec = new Vector();
        if (block.equals("")) {
            return block;
        }
        // The search restarts at index 0 on each pass because block has been reassigned to the
        // text after the consumed breaks.
        for (first = block.indexOf(breakStr, first); first >= 0; first = block.indexOf(breakStr, -1)) {
            tb = block.substring(0, first);
            tb += tailStr;
            cb = block.substring(first + breakStr.length(), block.length());
            pieceVec.addElement(tb);
            // Each further consecutive break is consumed here and adds one headStr, so n breaks in
            // a row yield n-1 copies inside the marker pair.
            for (tb = ""; cb.startsWith(breakStr); cb = cb.substring(breakStr.length(), cb.length())) {
                brStr += headStr;
            }
            tb = "<HEAD>" + brStr + "<TAIL>";
            pieceVec.addElement(tb);
            block = cb;
            brStr = "";
        }
        // Text after the last break, if there is any, becomes the final piece; joining the pieces
        // in order gives the rewritten string.
        if (!block.equals("")) {
            pieceVec.addElement(block);
        }
        if (GenerateGDTFO.DEBUG) {
            this.printVector(pieceVec);
        }
        block = this.getStrFromVector(pieceVec);
        return block;
    }
    
    /**
     * Collapses every run of consecutive str occurrences into one repStr and adds startAddStr for
     * each extra occurrence. With str and repStr both <+> and startAddStr empty, a<+><+>b<+>c
     * becomes a<+>b<+>c. Empty input returns at once.
     */
    private String specialReplace(final String ostr, final String str, final String repStr, final String startAddStr) {
        String additiveStr = "";
        int first = -1;
        String resultStr = ostr;
        if (resultStr.equals("")) {
            return resultStr;
        }
        // The next search starts at the end of the rebuilt prefix, past the repStr just written,
        // so each run is handled only once.
        for (first = resultStr.indexOf(str, first); first >= 0; first = resultStr.indexOf(str, additiveStr.length())) {
            additiveStr = resultStr.substring(0, first) + repStr;
            resultStr = resultStr.substring(first + str.length(), resultStr.length());
            while (resultStr.startsWith(str)) {
                additiveStr += startAddStr;
                resultStr = resultStr.substring(str.length(), resultStr.length());
            }
            resultStr = additiveStr + resultStr;
        }
        return resultStr;
    }
    
    /**
     * Splits the line-marked text into a list: the text before each <HEAD>, the text between
     * <HEAD> and <TAIL>, and the rest, with empty pieces dropped. Ordinary lines become separate
     * elements. The blank-line blocks that encapsulLineBreak put inside the markers become
     * elements starting with <fo:block>, which generate passes through without cell processing.
     * Text without markers gives one element, and an empty string gives an empty list.
     */
    private Vector lever1Seperation(String block) {
        final String headStr = "<HEAD>";
        final String tailStr = "<TAIL>";
        int first = -1;
        int last = -1;
        String tb = "";
        String cb = "";
        String tail = "";
        final Vector cbVec = new Vector();
        first = block.indexOf(headStr, first);
        last = block.indexOf(tailStr, first + 1);
        while (first >= 0 && last > first) {
            tb = block.substring(0, first);
            cb = block.substring(first + headStr.length(), last);
            tail = block.substring(last + tailStr.length(), block.length());
            if (!tb.equals("")) {
                cbVec.add(tb);
            }
            if (!cb.equals("")) {
                cbVec.add(cb);
            }
            block = tail;
            // Both searches restart on the remaining text. A <HEAD> without a later <TAIL> ends
            // the loop, and that remaining text is kept as one element.
            first = block.indexOf(headStr, -1);
            last = block.indexOf(tailStr, first + 1);
        }
        if (!block.equals("")) {
            cbVec.add(block);
        }
        return cbVec;
    }
    
    /**
     * Turns each <&60><+> ... <+><&90> section of a line into a self-contained two-row table and
     * returns the line as a list of pieces: the text between sections, and each finished table,
     * which starts with <fo:block>. The inner text is split at <+><&80> into a top part and a
     * bottom-right part. The first <+> in the top part divides a left cell spanning both rows from
     * a top-right cell. A section without the separator is rewritten in place as a plain <&70>
     * frame for frameProcess.
     */
    private Vector lever2Seperation(String block) {
        final String headStr = "<&60><+>";
        final String tailStr = "<+><&90>";
        final String seperateStr = "<+><&80>";
        String cb = "";
        String ctb = "";
        String bf = "";
        String stb = "";
        String af = "";
        String bf1 = "";
        String bf2 = "";
        String af2 = "";
        final Vector blockVector = new Vector();
        Vector cutVector;
        int breakFlag = 0;
        int first = -1;
        int last = -1;
        first = block.indexOf(headStr, -1);
        last = block.indexOf(tailStr, first + 1);
        while (first >= 0 && last > first) {
            bf = block.substring(0, first);
            cb = block.substring(first + headStr.length(), last);
            af = block.substring(last + tailStr.length(), block.length());
            final int centerFirst = cb.indexOf(seperateStr);
            if (centerFirst < 0) {
                // no separator: turn it into a plain frame and search again
                breakFlag = 1;
                // Only the frame opener is swapped to <&70><+>; the closer stays <+><&90>, giving
                // the pair that frameProcess looks for.
                cb = "<&70><+>" + cb + tailStr;
            }
            else {
                // stb holds everything before the separator, that is the left and top-right parts,
                // and bf1 everything after it, the bottom-right part.
                stb = cb.substring(0, centerFirst);
                bf1 = cb.substring(centerFirst + seperateStr.length(), cb.length());
                // Collapsing runs of <+> first means a<+><+>b splits into a and b, instead of
                // leaving a stray <+> at the start of the top-right part.
                stb = this.specialReplace(stb, "<+>", "<+>", "");
                bf1 = this.specialReplace(bf1, "<+>", "<+>", "");
                // Any part that is empty gets an fo:leader, so its cell still has content to lay
                // out.
                if (stb.equals("")) {
                    bf2 = "<fo:leader></fo:leader>";
                    af2 = "<fo:leader></fo:leader>";
                }
                else {
                    // Only the first <+> splits the top part. Later ones stay inside af2 and
                    // become cell dividers in towLineRightProcess.
                    final int second = stb.indexOf("<+>");
                    if (second < 0) {
                        bf2 = stb;
                        af2 = "<fo:leader></fo:leader>";
                    }
                    else {
                        bf2 = stb.substring(0, second);
                        af2 = stb.substring(second + "<+>".length(), stb.length());
                        if (bf2.equals("")) {
                            bf2 = "<fo:leader></fo:leader>";
                        }
                        if (af2.equals("")) {
                            af2 = "<fo:leader></fo:leader>";
                        }
                    }
                }
                    if (GenerateGDTFO.DEBUG) {
                        System.out.println("....firstSeperation");
                        System.out.println(bf2);
                        System.out.println(af2);
                        System.out.println(bf1);
                        System.out.println("....");
                    }
                    if (bf1.equals("")) {
                        bf1 = "<fo:leader></fo:leader>";
                    }
                    // Font ranges are cut first with the stack-based setFormatForTowLine2, then
                    // each fixed marker pair with setFormatForTowLine1, so every part opens and
                    // closes its own styles before the parts are rendered separately. For example,
                    // a bold range that starts in the left part and ends in the top-right part is
                    // closed at the end of bf2 and reopened at the start of af2.
                    cutVector = this.setFormatForTowLine2(bf2, af2, bf1, "<font ", "</font>");
                    bf2 = (String)cutVector.get(0);
                    af2 = (String)cutVector.get(1);
                    bf1 = (String)cutVector.get(2);
                    if (GenerateGDTFO.DEBUG) {
                        System.out.println("++++++++++++ add font color and font size");
                        System.out.println(bf2);
                        System.out.println(af2);
                        System.out.println(bf1);
                        System.out.println("+++++++++++++");
                    }
                    cutVector = this.setFormatForTowLine1(bf2, af2, bf1, "<D1>", "<D>");
                    bf2 = (String)cutVector.get(0);
                    af2 = (String)cutVector.get(1);
                    bf1 = (String)cutVector.get(2);
                    cutVector = this.setFormatForTowLine1(bf2, af2, bf1, "<H>", "<H>");
                    bf2 = (String)cutVector.get(0);
                    af2 = (String)cutVector.get(1);
                    bf1 = (String)cutVector.get(2);
                    cutVector = this.setFormatForTowLine1(bf2, af2, bf1, "<L>", "<L>");
                    bf2 = (String)cutVector.get(0);
                    af2 = (String)cutVector.get(1);
                    bf1 = (String)cutVector.get(2);
                    cutVector = this.setFormatForTowLine1(bf2, af2, bf1, "<U>", "<U>");
                    bf2 = (String)cutVector.get(0);
                    af2 = (String)cutVector.get(1);
                    bf1 = (String)cutVector.get(2);
                    cutVector = this.setFormatForTowLine1(bf2, af2, bf1, "<I20.000000>", "<I0>");
                    bf2 = (String)cutVector.get(0);
                    af2 = (String)cutVector.get(1);
                    bf1 = (String)cutVector.get(2);
                    if (GenerateGDTFO.DEBUG) {
                        System.out.println("=============add font bold super sub italic underline");
                        System.out.println(bf2);
                        System.out.println(af2);
                        System.out.println(bf1);
                        System.out.println("=============");
                    }
                    // The left part becomes a bordered cell spanning two rows. The two right parts
                    // become bordered cells whose internal dividers turn into further bordered
                    // cells.
                    bf2 = this.towLineLeftProcess(bf2);
                    af2 = this.towLineRightProcess(af2);
                    bf1 = this.towLineRightProcess(bf1);
                    // A part left with only formatting tags and no content is replaced by an empty
                    // bordered cell holding a leader; the replacement for bf2 keeps the two-row
                    // span.
                    if (!this.validity(bf2)) {
                        bf2 = "<fo:table-cell border=\"black solid 1px\" display-align=\"center\" number-rows-spanned=\"2\"><fo:block><fo:leader></fo:leader></fo:block></fo:table-cell>";
                    }
                    if (!this.validity(af2)) {
                        af2 = "<fo:table-cell border=\"black solid 1px\" display-align=\"center\"><fo:block><fo:leader></fo:leader></fo:block></fo:table-cell>";
                    }
                    if (!this.validity(bf1)) {
                        bf1 = "<fo:table-cell border=\"black solid 1px\" display-align=\"center\"><fo:block><fo:leader></fo:leader></fo:block></fo:table-cell>";
                    }
                    if (GenerateGDTFO.DEBUG) {
                        System.out.println("******final******* ");
                        System.out.println(bf2);
                        System.out.println(af2);
                        System.out.println(bf1);
                        System.out.println("************");
                    }
                    // Row one holds the spanning left cell and a cell with a nested one-row table
                    // for af2. Row two holds only a cell with a nested table for bf1, because the
                    // left cell already covers that row's first column.
                    ctb = "<fo:block><fo:table><fo:table-body>";
                    ctb += "<fo:table-row >";
                    ctb += bf2;
                    ctb += "<fo:table-cell><fo:block>";
                    ctb = ctb + "<fo:table><fo:table-body><fo:table-row>" + af2 + "</fo:table-row></fo:table-body></fo:table>";
                    ctb += "</fo:block></fo:table-cell>";
                    ctb += "</fo:table-row>";
                    ctb += "<fo:table-row><fo:table-cell><fo:block>";
                    ctb = ctb + "<fo:table><fo:table-body><fo:table-row>" + bf1 + "</fo:table-row></fo:table-body></fo:table>";
                    ctb += "</fo:block></fo:table-cell>";
                    ctb += "</fo:table-row>";
                    ctb += "</fo:table-body></fo:table></fo:block>";
                    cb = ctb;
            }
            // When a section was only rewritten as a plain frame, the rewritten text goes back
            // into block so later sections on the line are still searched. Otherwise the preceding
            // text and the finished table are stored as separate pieces, and the search continues
            // after the section.
            if (breakFlag != 0) {
                block = bf + cb + af;
            }
            else {
                if (!bf.equals("")) {
                    blockVector.add(bf);
                }
                blockVector.add(cb);
                block = af;
            }
            first = block.indexOf(headStr, -1);
            last = block.indexOf(tailStr, first + 1);
            breakFlag = 0;
        }
        if (!block.equals("")) {
            blockVector.add(block);
        }
        if (GenerateGDTFO.DEBUG) {
            this.printVector(blockVector);
        }
        return blockVector;
    }
    
    /**
     * Renders the left part of a two-line frame. Sub/sup tags get cells of their own, every style
     * range is closed and reopened around those cells, and the cells become stacked sub/sup
     * blocks. The remaining markers then become fo:inline elements, and sup_subTable lays each
     * sub/sup cell out inline. sub_supProcess must run before formatAnalyse, because it reads the
     * raw style markers inside each cell that formatAnalyse removes. The result is wrapped in a
     * bordered cell spanning two rows.
     */
    private String towLineLeftProcess(String block) {
        String b_block = "";
        b_block = this.encapsuleSubSup(block, "<fo:table-cell>", "</fo:table-cell>");
        b_block = this.FormatComplete2(b_block, "<font ", "</font>", "<fo:table-cell>", "</fo:table-cell>");
        b_block = this.FormatComplete1(b_block, "<I20.000000>", "<I0>", "<fo:table-cell>", "</fo:table-cell>");
        b_block = this.FormatComplete1(b_block, "<D1>", "<D>", "<fo:table-cell>", "</fo:table-cell>");
        b_block = this.FormatComplete1(b_block, "<U>", "<U>", "<fo:table-cell>", "</fo:table-cell>");
        b_block = this.FormatComplete1(b_block, "<H>", "<H>", "<fo:table-cell>", "</fo:table-cell>");
        b_block = this.FormatComplete1(b_block, "<L>", "<L>", "<fo:table-cell>", "</fo:table-cell>");
        b_block = this.sub_supProcess(b_block);
        b_block = this.formatAnalyse2(b_block, "<font ", "</font>");
        b_block = this.formatAnalyse1(b_block, "<I20.000000>", "<I0>");
        b_block = this.formatAnalyse1(b_block, "<D1>", "<D>");
        b_block = this.formatAnalyse1(b_block, "<U>", "<U>");
        b_block = this.formatAnalyse1(b_block, "<H>", "<H>");
        b_block = this.formatAnalyse1(b_block, "<L>", "<L>");
        if (GenerateGDTFO.DEBUG) {
            System.out.println("=====fomat replacement======");
            System.out.println(b_block);
            System.out.println("=============");
        }
        b_block = this.sup_subTable(b_block);
        if (GenerateGDTFO.DEBUG) {
            System.out.println("=====encapsulate sub_sup in a table======");
            System.out.println(b_block);
            System.out.println("=============");
        }
        final String headStr = "<fo:table-cell border=\"black solid 1px\" display-align=\"center\" number-rows-spanned=\"2\"><fo:block>";
        final String tailStr = "</fo:block>" + "</fo:table-cell>";
        b_block = headStr + b_block + tailStr;
        return b_block;
    }
    
    /**
     * Renders a right-hand part of a two-line frame as one bordered cell that may be split into
     * several bordered cells. Leading and trailing <+> dividers with no content beside them are
     * dropped, and styles are cut at the remaining dividers and at the sub/sup cells. Then every
     * <+> is turned into <->, so each division draws a full border instead of only a right-hand
     * one.
     */
    private String towLineRightProcess(String block) {
        String b_block = "";
        b_block = this.specialReplace(block, "<+>", "<+>", "");
        if (GenerateGDTFO.DEBUG) {
            System.out.println("=====delete extra <+> ======");
            System.out.println(b_block);
            System.out.println("=============");
        }
        // A <+> at the very start is dropped; otherwise eliminateStartstr drops the first <+> when
        // only formatting tags come before it, as in <D1><+>x.
        if (b_block.startsWith("<+>")) {
            b_block = b_block.substring("<+>".length(), b_block.length());
        }
        else {
            b_block = this.eliminateStartstr(b_block, "<+>");
        }
        if (GenerateGDTFO.DEBUG) {
            System.out.println("=====eliminate start <+> ======");
            System.out.println(b_block);
            System.out.println("=============");
        }
        b_block = this.encapsuleSubSup(b_block, "<fo:table-cell>", "</fo:table-cell>");
        b_block = this.FormatComplete2(b_block, "<font ", "</font>", "<fo:table-cell>", "</fo:table-cell>");
        b_block = this.FormatComplete1(b_block, "<I20.000000>", "<I0>", "<fo:table-cell>", "</fo:table-cell>");
        b_block = this.FormatComplete1(b_block, "<D1>", "<D>", "<fo:table-cell>", "</fo:table-cell>");
        b_block = this.FormatComplete1(b_block, "<U>", "<U>", "<fo:table-cell>", "</fo:table-cell>");
        b_block = this.FormatComplete1(b_block, "<H>", "<H>", "<fo:table-cell>", "</fo:table-cell>");
        b_block = this.FormatComplete1(b_block, "<L>", "<L>", "<fo:table-cell>", "</fo:table-cell>");
        // A trailing <+> is cut; otherwise eliminateEndPlus cuts the last <+> when only formatting
        // tags follow it.
        if (b_block.endsWith("<+>")) {
            b_block = b_block.substring(0, b_block.length() - "<+>".length());
        }
        else {
            b_block = this.eliminateEndPlus(b_block);
        }
        if (GenerateGDTFO.DEBUG) {
            System.out.println("=====eliminate end <+>======");
            System.out.println(b_block);
            System.out.println("=============");
        }
        // The last argument is a prefix, so any tag beginning with <+ counts as a divider. Inside
        // a style range each divider is wrapped as close marker, divider, reopen marker, so
        // <D1>a<+>b<D> becomes <D1>a<D><+><D1>b<D>, and each future cell holds a balanced range.
        b_block = this.FormatComplete4(b_block, "<font ", "</font>", "<+");
        b_block = this.FormatComplete3(b_block, "<I20.000000>", "<I0>", "<+");
        b_block = this.FormatComplete3(b_block, "<D1>", "<D>", "<+");
        b_block = this.FormatComplete3(b_block, "<U>", "<U>", "<+");
        b_block = this.FormatComplete3(b_block, "<H>", "<H>", "<+");
        b_block = this.FormatComplete3(b_block, "<L>", "<L>", "<+");
        if (GenerateGDTFO.DEBUG) {
            System.out.println("=====<+> supply======");
            System.out.println(b_block);
            System.out.println("=============");
        }
        b_block = this.sub_supProcess(b_block);
        b_block = this.formatAnalyse2(b_block, "<font ", "</font>");
        b_block = this.formatAnalyse1(b_block, "<I20.000000>", "<I0>");
        b_block = this.formatAnalyse1(b_block, "<D1>", "<D>");
        b_block = this.formatAnalyse1(b_block, "<U>", "<U>");
        b_block = this.formatAnalyse1(b_block, "<H>", "<H>");
        b_block = this.formatAnalyse1(b_block, "<L>", "<L>");
        if (GenerateGDTFO.DEBUG) {
            System.out.println("=====fomat replacement======");
            System.out.println(b_block);
            System.out.println("=============");
        }
        b_block = this.sup_subTable(b_block);
        if (GenerateGDTFO.DEBUG) {
            System.out.println("=====encapsulate sub_sup in a table======");
            System.out.println(b_block);
            System.out.println("=============");
        }
        // sup_subTable has already run on the <+> form; from here every divider is <->, the marker
        // that table_left_right_process and the replacement below treat as a fully bordered
        // boundary.
        b_block = replaceString(b_block, "<+>", "<->");
        if (GenerateGDTFO.DEBUG) {
            System.out.println("=====change <+> to <->======");
            System.out.println(b_block);
            System.out.println("=============");
        }
        b_block = this.table_left_right_process(b_block);
        // Each remaining <-> closes the current cell after a leader and opens a new bordered cell
        // that starts with a leader.
        final String addStr = "<fo:leader></fo:leader></fo:block></fo:table-cell><fo:table-cell border=\"black solid 1px\" display-align=\"center\"><fo:block><fo:leader></fo:leader>";
        final String subStr = "<->";
        b_block = replaceString(b_block, subStr, addStr);
        final String lastStr = "<fo:table-cell border=\"black solid 1px\" display-align=\"center\"><fo:block>";
        final String lastTail = "</fo:block>" + "</fo:table-cell>";
        b_block = lastStr + b_block + lastTail;
        if (GenerateGDTFO.DEBUG) {
            System.out.println("===== generate vertial line========");
            System.out.println(b_block);
            System.out.println("=============");
        }
        return b_block;
    }
    
    /**
     * Cuts every headStr..tailStr range that crosses a border between bf, af and bf1, which are
     * treated as one joined string, so that each of the three comes back with balanced markers.
     * Example: bf <D1>a, af b<D>, bf1 c give <D1>a<D>, <D1>b<D> and c. A range spanning all three
     * parts wraps the whole of af. The three strings come back in that order in a Vector.
     */
    private Vector setFormatForTowLine1(String bf, String af, String bf1, final String headStr, final String tailStr) {
        int first = -1;
        int last = -1;
        String tmpstr = "";
        String tmpstr1 = "";
        String tmpstr2 = "";
        final String tempTailStr = "<tempFlagT>";
        final String tempHeadStr = "<tempFlagH>";
        final Vector cutVector = new Vector();
        tmpstr = bf + af + bf1;
        // end of bf, start and end of af, start and end of bf1 inside the joined string
        int bfEnd = bf.length() - 1;
        int afStart = bfEnd + 1;
        int afEnd = bfEnd + af.length();
        int bf1Start = afEnd + 1;
        int bf1End = afEnd + bf1.length();
        // Handled markers are swapped for temporary flags, so each pass can search again from
        // index 0 and still reach the next unhandled range; the flags become headStr and tailStr
        // again at the end.
        for (first = tmpstr.indexOf(headStr, -1), last = tmpstr.indexOf(tailStr, first + 1); first >= 0 && last > first; first = tmpstr.indexOf(headStr, -1), last = tmpstr.indexOf(tailStr, first + 1)) {
            // The branches depend on which part holds the opener (first) and which holds the
            // closer (last). Positions become part-local indices once the part's start offset is
            // subtracted.
            if (first <= bfEnd) {
                if (last <= bfEnd) {
                    tmpstr1 = bf.substring(first + headStr.length(), last);
                    tmpstr2 = tempHeadStr + tmpstr1 + tempTailStr;
                    bf = bf.substring(0, first) + tmpstr2 + bf.substring(last + tailStr.length(), bfEnd + 1);
                }
                else if (last <= afEnd) {
                    tmpstr1 = bf.substring(first + headStr.length(), bfEnd + 1);
                    tmpstr2 = af.substring(0, last - afStart);
                    tmpstr1 = tempHeadStr + tmpstr1 + tempTailStr;
                    tmpstr2 = tempHeadStr + tmpstr2 + tempTailStr;
                    bf = bf.substring(0, first) + tmpstr1;
                    af = tmpstr2 + af.substring(last - afStart + tailStr.length(), afEnd - afStart + 1);
                }
                else {
                    tmpstr1 = bf.substring(first + headStr.length(), bfEnd + 1);
                    tmpstr2 = af;
                    final String tmpstr3 = bf1.substring(0, last - bf1Start);
                    tmpstr1 = tempHeadStr + tmpstr1 + tempTailStr;
                    tmpstr2 = tempHeadStr + tmpstr2 + tempTailStr;
                    final String tmpstr4 = tempHeadStr + tmpstr3 + tempTailStr;
                    bf = bf.substring(0, first) + tmpstr1;
                    af = tmpstr2;
                    bf1 = tmpstr4 + bf1.substring(last - bf1Start + tailStr.length(), bf1End - bf1Start + 1);
                }
            }
            else if (first <= afEnd) {
                if (last <= afEnd) {
                    tmpstr1 = af.substring(first - afStart + headStr.length(), last - afStart);
                    tmpstr2 = tempHeadStr + tmpstr1 + tempTailStr;
                    af = af.substring(0, first - afStart) + tmpstr2 + af.substring(last - afStart + tailStr.length(), afEnd - afStart + 1);
                }
                else {
                    tmpstr1 = af.substring(first - afStart + headStr.length(), afEnd - afStart + 1);
                    tmpstr2 = bf1.substring(0, last - bf1Start);
                    tmpstr1 = tempHeadStr + tmpstr1 + tempTailStr;
                    tmpstr2 = tempHeadStr + tmpstr2 + tempTailStr;
                    af = af.substring(0, first - afStart) + tmpstr1;
                    bf1 = tmpstr2 + bf1.substring(last - bf1Start + tailStr.length(), bf1End - bf1Start + 1);
                }
            }
            else {
                tmpstr1 = bf1.substring(first + headStr.length() - bf1Start, last - bf1Start);
                tmpstr2 = tempHeadStr + tmpstr1 + tempTailStr;
                bf1 = bf1.substring(0, first - bf1Start) + tmpstr2 + bf1.substring(last - bf1Start + tailStr.length(), bf1End - bf1Start + 1);
            }
            // The joined string and the part offsets are recomputed because the replacements
            // changed the part lengths.
            tmpstr = bf + af + bf1;
            bfEnd = bf.length() - 1;
            afStart = bfEnd + 1;
            afEnd = bfEnd + af.length();
            bf1Start = afEnd + 1;
            bf1End = afEnd + bf1.length();
        }
        bf = replaceString(replaceString(bf, tempHeadStr, headStr), tempTailStr, tailStr);
        af = replaceString(replaceString(af, tempHeadStr, headStr), tempTailStr, tailStr);
        bf1 = replaceString(replaceString(bf1, tempHeadStr, headStr), tempTailStr, tailStr);
        cutVector.add(bf);
        cutVector.add(af);
        cutVector.add(bf1);
        return cutVector;
    }
    
    /**
     * Does the same cutting as setFormatForTowLine1 for attribute tags such as <font
     * color=red>...</font>, where the closer does not name its style. A stack of StyleString
     * entries records each opener seen before the current closer, and the newest one is taken as
     * the opener that this closer ends. When its range crosses a part border, a closer is added at
     * the end of the earlier part and the full opener, style text included, is repeated at the
     * start of the later part.
     */
    private Vector setFormatForTowLine2(String bf, String af, String bf1, final String headStr, final String tailStr) {
        int fromindex = -1;
        int last = -1;
        int first1 = -1;
        int last2 = -1;
        String tmpstr1 = "";
        String tmpstr2 = "";
        String tmpstr3 = "";
        final Stack strStack = new Stack();
        final Vector cutVector = new Vector();
        tmpstr1 = bf + af + bf1;
        // end of bf, start and end of af, start and end of bf1 inside the joined string
        int bfEnd = bf.length() - 1;
        int afStart = bfEnd + 1;
        int afEnd = bfEnd + af.length();
        int bf1Start = afEnd + 1;
        int bf1End = afEnd + bf1.length();
        last = tmpstr1.indexOf(tailStr, fromindex);
        // The loop runs while last is above 0, so a closer at index 0 ends the processing.
        while (last > 0) {
            boolean brkFlg = false;
            // Pushes every opener found before this closer, with the text between headStr and the
            // next '>' recorded as its style.
            for (first1 = tmpstr1.indexOf(headStr, first1); first1 < last && first1 != -1; first1 = tmpstr1.indexOf(headStr, first1 + 1)) {
                last2 = tmpstr1.indexOf(">", first1 + 1);
                tmpstr2 = tmpstr1.substring(first1 + headStr.length(), last2);
                strStack.push(new StyleString(headStr, tmpstr2, first1));
            }
            if (!strStack.empty()) {
                final StyleString tmpVect = (StyleString)strStack.get(strStack.size() - 1);
                final int position = tmpVect.getPosition();
                final String styleHead = headStr + tmpVect.getStyle() + ">";
                // A range inside one part needs no change; the search just moves past its closer.
                if (position <= bfEnd) {
                    if (last <= bfEnd) {
                        fromindex = last + tailStr.length();
                    }
                    else if (last <= afEnd) {
                        tmpstr2 = bf.substring(position + styleHead.length(), bfEnd + 1);
                        tmpstr3 = af.substring(0, last - afStart);
                        tmpstr2 = styleHead + tmpstr2 + tailStr;
                        tmpstr3 = styleHead + tmpstr3 + tailStr;
                        bf = bf.substring(0, position) + tmpstr2;
                        af = tmpstr3 + af.substring(last - afStart + tailStr.length(), afEnd - afStart + 1);
                        fromindex = (bf + tmpstr3).length();
                    }
                    else {
                        tmpstr2 = bf.substring(position + styleHead.length(), bfEnd + 1);
                        tmpstr3 = af;
                        final String tmpstr4 = bf1.substring(0, last - bf1Start);
                        tmpstr2 = styleHead + tmpstr2 + tailStr;
                        tmpstr3 = styleHead + tmpstr3 + tailStr;
                        final String tmpstr5 = styleHead + tmpstr4 + tailStr;
                        bf = bf.substring(0, position) + tmpstr2;
                        af = tmpstr3;
                        bf1 = tmpstr5 + bf1.substring(last - bf1Start + tailStr.length(), bf1End - bf1Start + 1);
                        fromindex = (bf + af + tmpstr5).length();
                    }
                }
                else if (position <= afEnd) {
                    if (last <= afEnd) {
                        fromindex = last + tailStr.length();
                    }
                    else {
                        tmpstr2 = af.substring(position - afStart + styleHead.length(), afEnd - afStart + 1);
                        tmpstr3 = bf1.substring(0, last - bf1Start);
                        tmpstr2 = styleHead + tmpstr2 + tailStr;
                        tmpstr3 = styleHead + tmpstr3 + tailStr;
                        af = af.substring(0, position - afStart) + tmpstr2;
                        bf1 = tmpstr3 + bf1.substring(last - bf1Start + tailStr.length(), bf1End - bf1Start + 1);
                        fromindex = (bf + af + tmpstr3).length();
                    }
                }
                else {
                    fromindex = last + tailStr.length();
                }
                // The matched opener is popped, so the next closer pairs with the next older
                // opener still on the stack.
                strStack.pop();
                brkFlg = true;
                tmpstr1 = bf + af + bf1;
                bfEnd = bf.length() - 1;
                afStart = bfEnd + 1;
                afEnd = bfEnd + af.length();
                bf1Start = afEnd + 1;
                bf1End = afEnd + bf1.length();
            }
            // After a match, the next closer is searched from fromindex and opener collection
            // resumes there; if the stack was empty, the loop ends.
            if (brkFlg) {
                last = tmpstr1.indexOf(tailStr, fromindex);
                first1 = fromindex;
            }
            else {
                last = -1;
            }
        }
        cutVector.add(bf);
        cutVector.add(af);
        cutVector.add(bf1);
        return cutVector;
    }
    
    // Closes and reopens the style around every fill pair lying inside a style range
    private String FormatComplete1(String block, final String reHeadStr, final String reTailStr, final String fillHeadStr, final String fillTailStr) {
        // Example with the fill pair <HEAD>/<TAIL>: <D1>a<HEAD><TAIL>b<D> becomes
        // <D1>a<D><HEAD><TAIL><D1>b<D>, so each line keeps a balanced range. When the head and
        // tail markers are the same, as with <U>, consecutive occurrences are paired in order.
        int first = -1;
        int last = -1;
        int first2 = -1;
        int last2 = -1;
        final String tempTailStr = "<tempFlagT>";
        final String tempHeadStr = "<tempFlagH>";
        String cbl = "";
        String cblHead = "";
        String tmpHeadCS = "";
        String tmpTailCS = "";
        // The markers of each handled range are replaced by temporary flags, so the next pass can
        // start again at index 0; the final replaceAll calls restore the real markers.
        for (first = block.indexOf(reHeadStr, -1), last = block.indexOf(reTailStr, first + 1); first >= 0 && last > first; first = block.indexOf(reHeadStr, -1), last = block.indexOf(reTailStr, first + 1)) {
            final int first4 = first + reHeadStr.length();
            cbl = block.substring(0, last);
            // Only fill pairs after the opener and before the closer are handled. After each one,
            // last moves to the new end of cbl, because the inserted flags lengthen the text.
            for (first2 = cbl.indexOf(fillHeadStr, first4), last2 = cbl.indexOf(fillTailStr, first2 + 1); first2 >= 0 && last2 > first2; first2 = cbl.indexOf(fillHeadStr, cblHead.length()), last2 = cbl.indexOf(fillTailStr, first2 + 1)) {
                // Between <HEAD> and <TAIL> there is only the blank-line filler from
                // encapsulLineBreak, so the style is not reopened there. Any other fill pair, such
                // as a table cell or a frame opener, gets the style reopened inside it and closed
                // again before its closer.
                if (fillHeadStr.equals("<HEAD>")) {
                    tmpHeadCS = tempTailStr + fillHeadStr;
                }
                else {
                    tmpHeadCS = tempTailStr + fillHeadStr + tempHeadStr;
                }
                if (fillTailStr.equals("<TAIL>")) {
                    tmpTailCS = fillTailStr + tempHeadStr;
                }
                else {
                    tmpTailCS = tempTailStr + fillTailStr + tempHeadStr;
                }
                final String tmpstr1 = cbl.substring(first2 + fillHeadStr.length(), last2);
                cblHead = cbl.substring(0, first2) + tmpHeadCS + tmpstr1 + tmpTailCS;
                cbl = cblHead + cbl.substring(last2 + fillTailStr.length(), last);
                block = cbl + block.substring(last, block.length());
                last = cbl.length();
            }
            block = block.substring(0, first) + tempHeadStr + block.substring(first + reHeadStr.length(), last) + tempTailStr + block.substring(last + reTailStr.length(), block.length());
        }
        return block.replaceAll(tempHeadStr, reHeadStr).replaceAll(tempTailStr, reTailStr);
    }
    
    /**
     * Stack-based variant of FormatComplete1 for openers that carry attributes. Each </font> is
     * paired with the newest unpopped opener before it. Every fill pair inside that range gets
     * </font> before its opener and a copy of the full opener after its closer, and inside as well
     * unless the pair is <HEAD>/<TAIL>. Example: <font
     * color=red>a<fo:table-cell>x</fo:table-cell></font> becomes <font
     * color=red>a</font><fo:table-cell><font color=red>x</font></fo:table-cell><font
     * color=red></font>.
     */
    private String FormatComplete2(final String block, final String reHeadStr, final String reTailStr, final String fillHeadStr, final String fillTailStr) {
        int fromindex = -1;
        int higher = -1;
        int last2 = -1;
        int higher2 = -1;
        int first5 = -1;
        int last3 = -1;
        int choice = -1;
        String tmpstr1 = "";
        String tmpstr2 = "";
        String tmpstr3 = "";
        String cblHead = "";
        String newblock = block;
        final Stack strStack = new Stack();
        for (higher = newblock.indexOf(reTailStr, fromindex); higher > 0; higher = newblock.indexOf(reTailStr, fromindex)) {
            for (first5 = newblock.indexOf(reHeadStr, first5); first5 < higher && first5 != -1; first5 = newblock.indexOf(reHeadStr, first5 + 1)) {
                last3 = newblock.indexOf(">", first5);
                tmpstr1 = newblock.substring(first5 + reHeadStr.length(), last3);
                strStack.push(new StyleString(reHeadStr, tmpstr1, first5));
            }
            if (!strStack.empty()) {
                final StyleString tmpVect = (StyleString)strStack.get(strStack.size() - 1);
                choice = tmpVect.getPosition();
                choice += reHeadStr.length();
                tmpstr2 = newblock.substring(0, higher);
                // Fill pairs are searched only between the opener's text and the closer. higher is
                // reset to the length of the rebuilt prefix because the inserted tags move the
                // closer.
                for (last2 = tmpstr2.indexOf(fillHeadStr, choice), higher2 = tmpstr2.indexOf(fillTailStr, last2 + 1); last2 >= 0 && higher2 > last2; last2 = tmpstr2.indexOf(fillHeadStr, cblHead.length()), higher2 = tmpstr2.indexOf(fillTailStr, last2 + 1)) {
                    final StyleString vectEle = (StyleString)strStack.get(strStack.size() - 1);
                    if (fillHeadStr.equals("<HEAD>")) {
                        tmpstr1 = reTailStr + fillHeadStr;
                    }
                    else {
                        tmpstr1 = reTailStr + fillHeadStr + vectEle.getStr() + vectEle.getStyle() + ">";
                    }
                    if (fillTailStr.equals("<TAIL>")) {
                        tmpstr3 = fillTailStr + vectEle.getStr() + vectEle.getStyle() + ">";
                    }
                    else {
                        tmpstr3 = reTailStr + fillTailStr + vectEle.getStr() + vectEle.getStyle() + ">";
                    }
                    final String tmpstr4 = tmpstr2.substring(last2 + fillHeadStr.length(), higher2);
                    cblHead = tmpstr2.substring(0, last2) + tmpstr1 + tmpstr4 + tmpstr3;
                    tmpstr2 = cblHead + tmpstr2.substring(higher2 + fillTailStr.length(), higher);
                    newblock = tmpstr2 + newblock.substring(higher, newblock.length());
                    higher = tmpstr2.length();
                }
                strStack.pop();
            }
            // The next pass starts after this closer, and opener collection resumes from the same
            // point, so openers already on the stack are not pushed twice.
            fromindex = higher + reTailStr.length();
            first5 = fromindex;
        }
        return newblock;
    }
    
    /**
     * Like FormatComplete1, but the fill is a single tag that begins with fillTailStr and ends at
     * the next '>', such as <+> or <->. Inside a style range each such tag gets a close marker
     * before it and an open marker after it, so <I20.000000>a<+>b<I0> becomes
     * <I20.000000>a<I0><+><I20.000000>b<I0>.
     */
    private String FormatComplete3(String block_tmp, final String reHeadStr, final String reTailStr, final String fillTailStr) {
        int first = -1;
        int last = -1;
        int first2 = -1;
        int last2 = -1;
        final String tempTailStr = "<tempFlagT>";
        final String tempHeadStr = "<tempFlagH>";
        String cbl = "";
        String cblHead = "";
        for (first = block_tmp.indexOf(reHeadStr, -1), last = block_tmp.indexOf(reTailStr, first + 1); first >= 0 && last > first; first = block_tmp.indexOf(reHeadStr, -1), last = block_tmp.indexOf(reTailStr, first + 1)) {
            final int first4 = first + reHeadStr.length();
            cbl = block_tmp.substring(0, last);
            for (first2 = cbl.indexOf(fillTailStr, first4), last2 = cbl.indexOf(">", first2); first2 >= 0 && last2 > first2; first2 = cbl.indexOf(fillTailStr, cblHead.length()), last2 = cbl.indexOf(">", first2)) {
                final String tmpstr1 = cbl.substring(first2, last2 + 1);
                cblHead = cbl.substring(0, first2) + tempTailStr + tmpstr1 + tempHeadStr;
                cbl = cblHead + cbl.substring(last2 + 1, last);
                block_tmp = cbl + block_tmp.substring(last, block_tmp.length());
                last = cbl.length();
            }
            block_tmp = block_tmp.substring(0, first) + tempHeadStr + block_tmp.substring(first + reHeadStr.length(), last) + tempTailStr + block_tmp.substring(last + reTailStr.length(), block_tmp.length());
        }
        return block_tmp.replaceAll(tempHeadStr, reHeadStr).replaceAll(tempTailStr, reTailStr);
    }
    
    /**
     * Stack-based counterpart of FormatComplete3 for <font ...> ranges. Each divider tag inside
     * the range becomes </font>, then the divider, then a copy of the range's full opener, so
     * <font size=-1>a<+>b</font> becomes <font size=-1>a</font><+><font size=-1>b</font>.
     */
    private String FormatComplete4(final String block, final String reHeadStr, final String reTailStr, final String fillTailStr) {
        int fromindex = -1;
        int higher = -1;
        int last2 = -1;
        int higher2 = -1;
        int first5 = -1;
        int last3 = -1;
        int choice = -1;
        String tmpstr1 = "";
        String tmpstr2 = "";
        String cblHead = "";
        String newblock = block;
        final Stack strStack = new Stack();
        for (higher = newblock.indexOf(reTailStr, fromindex); higher > 0; higher = newblock.indexOf(reTailStr, fromindex)) {
            for (first5 = newblock.indexOf(reHeadStr, first5); first5 < higher && first5 != -1; first5 = newblock.indexOf(reHeadStr, first5 + 1)) {
                last3 = newblock.indexOf(">", first5);
                tmpstr1 = newblock.substring(first5 + reHeadStr.length(), last3);
                strStack.push(new StyleString(reHeadStr, tmpstr1, first5));
            }
            if (!strStack.empty()) {
                final StyleString tmpVect = (StyleString)strStack.get(strStack.size() - 1);
                choice = tmpVect.getPosition();
                choice += reHeadStr.length();
                tmpstr2 = newblock.substring(0, higher);
                for (last2 = tmpstr2.indexOf(fillTailStr, choice), higher2 = tmpstr2.indexOf(">", last2); last2 >= 0 && higher2 > last2; last2 = tmpstr2.indexOf(fillTailStr, cblHead.length()), higher2 = tmpstr2.indexOf(">", last2)) {
                    final StyleString vectEle = (StyleString)strStack.get(strStack.size() - 1);
                    final String tmpstr3 = reTailStr;
                    tmpstr1 = vectEle.getStr() + vectEle.getStyle() + ">";
                    final String tmpstr4 = tmpstr2.substring(last2, higher2 + 1);
                    cblHead = tmpstr2.substring(0, last2) + tmpstr3 + tmpstr4 + tmpstr1;
                    tmpstr2 = cblHead + tmpstr2.substring(higher2 + 1, higher);
                    newblock = tmpstr2 + newblock.substring(higher, newblock.length());
                    higher = tmpstr2.length();
                }
                strStack.pop();
            }
            fromindex = higher + reTailStr.length();
            first5 = fromindex;
        }
        return newblock;
    }
    
    /**
     * Wraps every tag that starts with <T, up to the next '>', in reHeadStr and reTailStr, giving
     * each sub/sup tag a cell of its own. The next search starts after the inserted closer, so the
     * same tag is not wrapped twice.
     */
    private String encapsuleSubSup(final String block, final String reHeadStr, final String reTailStr) {
        String b_block = block;
        String tmpstr = "";
        String tmpstr1 = "";
        int last = -1;
        int first2 = -1;
        first2 = b_block.indexOf("<T", last);
        while (first2 >= 0) {
            last = b_block.indexOf(">", first2);
            tmpstr = b_block.substring(first2, last + 1);
            tmpstr1 = b_block.substring(0, first2) + reHeadStr + tmpstr + reTailStr;
            b_block = tmpstr1 + b_block.substring(last + 1, b_block.length());
            first2 = b_block.indexOf("<T", tmpstr1.length());
        }
        return b_block;
    }
    
    /**
     * Rewrites each <&70><+> ... <+><&90> frame into divider form. A trailing <+> inside the frame
     * with no content after it is dropped first. Then the opener becomes <->, inner <+> dividers
     * become <->, and the closer becomes <+>. So x<&70><+>A<+>B<+><&90>y becomes x<->A<->B<+>y,
     * and generate later turns each <-> into a fully bordered cell.
     */
    private String frameProcess(String block) {
        int first = -1;
        int last = -1;
        final String headInStr = "<&70><+>";
        final String tailInStr = "<+><&90>";
        String bfstr = "";
        String afstr = "";
        String cbstr = "";
        first = block.indexOf(headInStr, -1);
        // The next search begins at the previous frame's position. The rewritten frame no longer
        // holds its markers, so it is not found again.
        for (last = block.indexOf(tailInStr, first); first >= 0 && last > first; first = block.indexOf(headInStr, first), last = block.indexOf(tailInStr, first)) {
            bfstr = block.substring(0, first);
            cbstr = block.substring(first + headInStr.length(), last);
            cbstr = this.eliminateEndPlus(cbstr);
            cbstr = replaceString(cbstr, "<+>", "<->");
            bfstr += "<->";
            bfstr += cbstr;
            bfstr += "<+>";
            afstr = block.substring(last + tailInStr.length(), block.length());
            block = bfstr + afstr;
        }
        return block;
    }
    
    /**
     * Reports whether the string holds content other than formatting tags. Leading tags are
     * skipped as long as their second character is not one of the symbol starters listed below.
     * The result is true as soon as plain text, a symbol tag, a lone '<' at the end or a tag
     * without '>' is met. It is false for an empty string or one made only of skipped tags:
     * <D1><D> and <fo:leader></fo:leader> give false, while <D1>x<D> and <E> give true.
     */
    private boolean validity(String blockstr) {
        boolean flag = true;
        boolean breakFlg = false;
        String tmpcb = "";
        tmpcb = blockstr;
        if (blockstr.equals("")) {
            return false;
        }
        while (!tmpcb.equals("") && !breakFlg) {
            if (!tmpcb.startsWith("<") || tmpcb.length() == 1) {
                breakFlg = true;
            }
            else if (tmpcb.charAt(1) != '&' && tmpcb.charAt(1) != '#' && tmpcb.charAt(1) != '$' && tmpcb.charAt(1) != 'J' && tmpcb.charAt(1) != '(' && tmpcb.charAt(1) != ')' && tmpcb.charAt(1) != 'O' && tmpcb.charAt(1) != 'M' && tmpcb.charAt(1) != 'E' && tmpcb.charAt(1) != 'S' && tmpcb.charAt(1) != 'P') {
                final int close = tmpcb.indexOf(">", 0);
                breakFlg = close < 0;
                tmpcb = tmpcb.substring(close + 1, tmpcb.length());
            }
            else {
                breakFlg = true;
            }
        }
        if (!breakFlg) {
            flag = false;
        }
        return flag;
    }
    
    /**
     * Drops the last <+> when nothing but formatting tags follows it, so no empty cell is made at
     * the end: a<+><D> becomes a<D>, while a<+>b is unchanged. The second branch never removes a
     * <+> found at index 0.
     */
    private String eliminateEndPlus(String block) {
        String newblock = "";
        String tmpstr1 = "";
        int last = -1;
        if (block.endsWith("<+>")) {
            newblock = cutTail(block, "<+>");
        }
        else {
            last = searchLast(block, "<+>");
            if (last > 0) {
                tmpstr1 = block.substring(last + "<+>".length(), block.length());
                if (!this.validity(tmpstr1)) {
                    newblock = block.substring(0, last) + tmpstr1;
                }
                else {
                    newblock = block;
                }
            }
            else {
                newblock = block;
            }
        }
        return newblock;
    }
    
    /**
     * Drops the first str when only formatting tags stand before it, so <D1><+>a becomes <D1>a,
     * while x<+>a and <E><+>a are unchanged. The text before the match is peeled from its end one
     * tag at a time. A last character other than '>', or a symbol tag, keeps the block as it is.
     */
    private String eliminateStartstr(final String block, final String str) {
        String newblock = "";
        boolean breakFlg = false;
        int last = -1;
        if (block.startsWith(str)) {
            newblock = cutHead(block, str);
        }
        else {
            last = block.indexOf(str, 0);
            if (last > 0) {
                String tmpbf = block.substring(0, last);
                while (!tmpbf.equals("") && !breakFlg) {
                    if (!tmpbf.endsWith(">")) {
                        breakFlg = true;
                    }
                    else {
                        final int last2 = searchLast(tmpbf, "<");
                        if (tmpbf.charAt(last2 + 1) != '&' && tmpbf.charAt(last2 + 1) != '#' && tmpbf.charAt(last2 + 1) != '$' && tmpbf.charAt(last2 + 1) != 'J' && tmpbf.charAt(last2 + 1) != '(' && tmpbf.charAt(last2 + 1) != ')' && tmpbf.charAt(last2 + 1) != 'O' && tmpbf.charAt(last2 + 1) != 'M' && tmpbf.charAt(last2 + 1) != 'E' && tmpbf.charAt(last2 + 1) != 'S' && tmpbf.charAt(last2 + 1) != 'P') {
                            tmpbf = tmpbf.substring(0, last2);
                        }
                        else {
                            breakFlg = true;
                        }
                    }
                }
                if (!breakFlg) {
                    newblock = cutHead(block, str);
                }
                else {
                    newblock = block;
                }
            }
            else {
                newblock = block;
            }
        }
        return newblock;
    }
    
    /**
     * Replaces the content of every <fo:table-cell> with two left-aligned blocks in a smaller
     * font. The first holds the text between <T and '!' of the cell's sub/sup tag, and the second
     * the text between '!' and '>'. Underline, bold, italic, colour and size found anywhere in the
     * cell are copied onto both blocks. Example: a cell holding <D1><T2!1><D> becomes a bold block
     * with 2 followed by a bold block with 1.
     */
    private String sub_supProcess(final String b_block) {
        String underlineHS = "";
        String boldHS = "";
        String italicHS = "";
        String sizHS = "";
        String colorHS = "";
        String superStr = "";
        String subStr = "";
        String HSstr = "";
        int first = -1;
        int last = -1;
        int last2 = -1;
        String newblock = b_block;
        first = newblock.indexOf("<fo:table-cell>", -1);
        last = newblock.indexOf("</fo:table-cell>", first + 1);
        while (first >= 0 && last > first) {
            final int first2 = first + "<fo:table-cell>".length();
            HSstr = newblock.substring(first2, last);
            final int subSupFirst = HSstr.indexOf("<T", 0);
            if (subSupFirst >= 0) {
                final int supLast = HSstr.indexOf("!", subSupFirst + 1);
                final int subLast = HSstr.indexOf(">", subSupFirst + 1);
                superStr = HSstr.substring(subSupFirst + "<T".length(), supLast);
                subStr = HSstr.substring(supLast + 1, subLast);
            }
            String supBlock_str = "";
            String subBlock_str = "";
            String blockstr = "";
            // lastIndexOf only tests whether a marker is present. The attribute strings are
            // cleared at the end of each pass, so one cell's styles do not carry into the next.
            if (HSstr.lastIndexOf("<U>") != -1) {
                underlineHS = " text-decoration=\"underline\"";
            }
            if (HSstr.lastIndexOf("<D1>") != -1) {
                boldHS = " font-weight=\"bold\"";
            }
            if (HSstr.lastIndexOf("<I20.000000>") != -1) {
                italicHS = " font-style=\"italic\"";
            }
            last2 = HSstr.lastIndexOf("<font color=");
            if (last2 != -1) {
                final int last3 = HSstr.indexOf(">", last2);
                // The value starts one character past font color=, counted from the '<', so <font
                // color=red> yields red.
                blockstr = HSstr.substring(last2 + "font color=".length() + 1, last3);
                colorHS = " color=\"" + blockstr + "\"";
            }
            last2 = HSstr.lastIndexOf("<font size=");
            if (last2 != -1) {
                final int last3 = HSstr.indexOf(">", last2);
                blockstr = HSstr.substring(last2 + "font size=".length() + 1, last3);
                // Relative sizes map to points: +5 gives 35pt and each step down removes 5pt,
                // reaching 10pt at +0; -1, -2 and -3 give 9pt, 8pt and 7pt. Any other value is
                // passed on as written.
                if (blockstr.equals("+5")) {
                    blockstr = "35pt";
                }
                else if (blockstr.equals("+4")) {
                    blockstr = "30pt";
                }
                else if (blockstr.equals("+3")) {
                    blockstr = "25pt";
                }
                else if (blockstr.equals("+2")) {
                    blockstr = "20pt";
                }
                else if (blockstr.equals("+1")) {
                    blockstr = "15pt";
                }
                else if (blockstr.equals("+0")) {
                    blockstr = "10pt";
                }
                else if (blockstr.equals("-1")) {
                    blockstr = "9pt";
                }
                else if (blockstr.equals("-2")) {
                    blockstr = "8pt";
                }
                else if (blockstr.equals("-3")) {
                    blockstr = "7pt";
                }
                sizHS = " font-size=\"" + blockstr + "\"";
            }
            supBlock_str = "<fo:block" + underlineHS + boldHS + italicHS + sizHS + colorHS + " text-align=\"left\"" + ">" + "<fo:inline font-size=\"smaller\">" + superStr + "</fo:inline>" + "</fo:block>";
            subBlock_str = supBlock_str + "<fo:block" + underlineHS + boldHS + italicHS + sizHS + colorHS + " text-align=\"left\"" + ">" + "<fo:inline font-size=\"smaller\">" + subStr + "</fo:inline>" + "</fo:block>";
            blockstr = newblock.substring(0, first) + "<fo:table-cell>" + subBlock_str + "</fo:table-cell>";
            newblock = blockstr + newblock.substring(last + "</fo:table-cell>".length(), newblock.length());
            // Searching resumes after the rebuilt cell, so the generated blocks are not read as a
            // new cell.
            first = newblock.indexOf("<fo:table-cell>", blockstr.length());
            last = newblock.indexOf("</fo:table-cell>", first + 1);
            underlineHS = "";
            boldHS = "";
            italicHS = "";
            sizHS = "";
            colorHS = "";
        }
        return newblock;
    }
    
    /**
     * Lays each sub/sup cell out inline in a one-row fo:table. The table holds an empty leading
     * cell, a cell with the text back to the nearest <+> or <-> divider, the sub/sup cell itself,
     * cells for the text and any further sub/sup cells up to the next divider, and a trailing
     * leader cell. The dividers stay outside the table, so later steps can still cut the line at
     * them. Example: x<+>a, cell, b<+>y becomes x<+>, the table holding a, the cell and b, then
     * <+>y.
     */
    private String sup_subTable(final String b_block) {
        final String cellHeadStr = "<fo:table-cell>";
        final String cellTailStr = "</fo:table-cell>";
        String newblock = b_block;
        int first = -1;
        int last = -1;
        String cbstr = "";
        int nextLoc = -1;
        String tmpbf = "";
        String tmpaf = "";
        String tmpstr = "";
        String newstr = "";
        for (first = newblock.indexOf(cellHeadStr, -1), last = newblock.indexOf(cellTailStr, first + 1); first >= 0 && last > first; first = newblock.indexOf(cellHeadStr, newstr.length()), last = newblock.indexOf(cellTailStr, first + 1)) {
            tmpstr = "";
            tmpbf = newblock.substring(0, first);
            cbstr = newblock.substring(first, last + cellTailStr.length());
            tmpaf = newblock.substring(last + cellTailStr.length(), newblock.length());
            final int plusLast = tmpbf.lastIndexOf("<+>");
            final int subtractLast = tmpbf.lastIndexOf("<->");
            String newhead = "";
            // Whichever divider comes last in the preceding text bounds the text put into the
            // table's first content cell. The two indices are equal only when neither divider is
            // present; then all of the preceding text is used and the leading cell gets no leader.
            if (subtractLast > plusLast) {
                tmpstr = tmpbf.substring(subtractLast + "<->".length(), tmpbf.length());
                newhead = "<fo:table><fo:table-body><fo:table-row><fo:table-cell><fo:block><fo:leader></fo:leader></fo:block></fo:table-cell><fo:table-cell display-align=\"center\"><fo:block>" + tmpstr + "</fo:block></fo:table-cell>";
            }
            else if (subtractLast == plusLast) {
                tmpstr = tmpbf.substring(0, first);
                newhead = "<fo:table><fo:table-body><fo:table-row><fo:table-cell><fo:block>" + "" + "</fo:block></fo:table-cell><fo:table-cell display-align=\"center\"><fo:block>" + tmpstr + "</fo:block></fo:table-cell>";
            }
            else {
                tmpstr = tmpbf.substring(plusLast + "<+>".length(), tmpbf.length());
                newhead = "<fo:table><fo:table-body><fo:table-row><fo:table-cell><fo:block><fo:leader></fo:leader></fo:block></fo:table-cell><fo:table-cell display-align=\"center\"><fo:block>" + tmpstr + "</fo:block></fo:table-cell>";
            }
            final int plusFirst = tmpaf.indexOf("<+>", 0);
            final int subtractFirst = tmpaf.indexOf("<->", 0);
            String tmpaf2 = "";
            int tmpaf3_location = 0;
            // The table's tail reaches the first divider after the cell, or the end of the text
            // when there is none. The text from that divider onward is appended after the table.
            if (plusFirst == subtractFirst) {
                tmpaf3_location = tmpaf.length();
            }
            else if (plusFirst > subtractFirst) {
                if (subtractFirst != -1) {
                    tmpaf3_location = subtractFirst;
                }
                else {
                    tmpaf3_location = plusFirst;
                }
            }
            else if (plusFirst != -1) {
                tmpaf3_location = plusFirst;
            }
            else {
                tmpaf3_location = subtractFirst;
            }
            String tmpaf3 = tmpaf.substring(0, tmpaf3_location);
            tmpaf2 = tmpaf3;
            tmpstr = "";
            String newhead2 = "";
            // wraps the text between the following sub/sup cells into cells of its own
            int cellFrom = 0;
            // cellFrom moves past each handled cell, so the next search starts after it. When the
            // loop ends, tmpaf2 holds the text after the last cell, and that text is wrapped
            // below.
            for (int cellFirst = tmpaf3.indexOf(cellHeadStr, cellFrom); cellFirst >= 0; cellFirst = tmpaf3.indexOf(cellHeadStr, cellFrom)) {
                nextLoc = tmpaf3.indexOf(cellTailStr, cellFirst);
                newhead2 = tmpaf3.substring(cellFrom, cellFirst);
                tmpaf2 = tmpaf3.substring(nextLoc + cellTailStr.length(), tmpaf3.length());
                if (!newhead2.equals("")) {
                    newhead2 = "<fo:table-cell display-align=\"center\"><fo:block>" + newhead2 + "</fo:block></fo:table-cell>";
                }
                tmpaf3 = tmpaf3.substring(0, cellFrom) + newhead2 + tmpaf3.substring(cellFirst, tmpaf3.length());
                tmpstr = tmpaf3.substring(0, cellFrom) + newhead2 + tmpaf3.substring(cellFirst, nextLoc + cellTailStr.length());
                cellFrom = tmpstr.length();
            }
            if (!tmpaf2.equals("")) {
                tmpaf2 = "<fo:table-cell display-align=\"center\"><fo:block>" + tmpaf2 + "</fo:block></fo:table-cell>";
            }
            if (cellFrom == 0) {
                tmpaf3 = tmpaf2;
            }
            else {
                tmpaf3 = tmpaf3.substring(0, cellFrom) + tmpaf2;
            }
            final String newtail = tmpaf3 + "<fo:table-cell><fo:block><fo:leader></fo:leader></fo:block></fo:table-cell>" + "</fo:table-row></fo:table-body></fo:table>";
            if (plusLast == subtractLast) {
                newhead2 = newhead;
            }
            else if (plusLast > subtractLast) {
                newhead2 = tmpbf.substring(0, plusLast + "<+>".length()) + newhead;
            }
            else {
                newhead2 = tmpbf.substring(0, subtractLast + "<->".length()) + newhead;
            }
            newstr = newhead2 + cbstr + newtail;
            // The next search starts at the end of newstr, so the cells just built, including the
            // leader cells with a bare <fo:table-cell> opener, are not processed again.
            newblock = newstr + tmpaf.substring(tmpaf3_location, tmpaf.length());
        }
        return newblock;
    }
    
    /**
     * Turns every head..tail pair into an fo:inline with the matching property: italic for an
     * <I..> head, bold for <D1>, underline for <U>, and superscript or subscript in a smaller font
     * for <H> and <L>. An empty range is removed together with its markers. When head equals tail,
     * consecutive markers are paired in order, so <U>a<U>b<U>c<U> gives two underlined spans.
     */
    private String formatAnalyse1(final String block, final String head, final String tail) {
        String b_block = block;
        String smallSize = "smaller";
        int first = -1;
        int last = -1;
        String HSstr = "";
        // The next search starts one past the previous head, which has been replaced by an
        // fo:inline tag and no longer matches.
        for (first = b_block.indexOf(head, -1), last = b_block.indexOf(tail, first + 1); first >= 0 && last > first; first = b_block.indexOf(head, first + 1), last = b_block.indexOf(tail, first + 1)) {
            final int first2 = first + head.length();
            HSstr = b_block.substring(first2, last);
            if (head.startsWith("<I")) {
                if (!HSstr.equals("")) {
                    HSstr = "<fo:inline font-style=\"italic\">" + HSstr + "</fo:inline>";
                }
            }
            else if (head.equals("<D1>")) {
                if (!HSstr.equals("")) {
                    HSstr = "<fo:inline font-weight=\"bold\">" + HSstr + "</fo:inline>";
                }
            }
            else if (head.equals("<U>")) {
                if (!HSstr.equals("")) {
                    HSstr = "<fo:inline text-decoration=\"underline\">" + HSstr + "</fo:inline>";
                }
            }
            else if (head.equals("<H>")) {
                if (!HSstr.equals("")) {
                    HSstr = "<fo:inline vertical-align=\"super\"" + " font-size=\"" + smallSize + "\"" + ">" + HSstr + "</fo:inline>";
                }
            }
            else if (head.equals("<L>")) {
                if (!HSstr.equals("")) {
                    HSstr = "<fo:inline vertical-align=\"sub\"" + " font-size=\"" + smallSize + "\"" + ">" + HSstr + "</fo:inline>";
                }
            }
            b_block = b_block.substring(0, first) + HSstr + b_block.substring(last + tail.length(), b_block.length());
        }
        return b_block;
    }
    
    /**
     * Turns <font name=value>text</font> into an fo:inline. A color attribute gives color="value".
     * Any other attribute name is treated as a size, using the same relative-size table as
     * sub_supProcess, so +1 gives 15pt. Each opener is paired with the first </font> after it.
     */
    private String formatAnalyse2(final String block, final String head, final String tail) {
        String b_block = block;
        int first = -1;
        int last = -1;
        String sizeVColorHS = "";
        String HSstr = "";
        for (first = b_block.indexOf(head, -1), last = b_block.indexOf(tail, first + 1); first >= 0 && last > first; first = b_block.indexOf(head, first + 1), last = b_block.indexOf(tail, first + 1)) {
            String tmpstr = "";
            // sizeVColorHS takes the attribute name including '=', such as color=, and tmpstr
            // takes the value up to the next '>'.
            int first2 = b_block.indexOf("=", first);
            sizeVColorHS = b_block.substring(first + head.length(), first2 + 1);
            first2 = b_block.indexOf(">", first);
            tmpstr = b_block.substring(first + head.length() + sizeVColorHS.length(), first2);
            final String tmpstr2 = b_block.substring(first2 + 1, last);
            String tmpstr3 = "";
            if (sizeVColorHS.equals("color=")) {
                tmpstr3 = "<fo:inline color=" + "\"" + tmpstr + "\"" + ">";
            }
            else {
                if (tmpstr.equals("+5")) {
                    tmpstr = "35pt";
                }
                else if (tmpstr.equals("+4")) {
                    tmpstr = "30pt";
                }
                else if (tmpstr.equals("+3")) {
                    tmpstr = "25pt";
                }
                else if (tmpstr.equals("+2")) {
                    tmpstr = "20pt";
                }
                else if (tmpstr.equals("+1")) {
                    tmpstr = "15pt";
                }
                else if (tmpstr.equals("+0")) {
                    tmpstr = "10pt";
                }
                else if (tmpstr.equals("-1")) {
                    tmpstr = "9pt";
                }
                else if (tmpstr.equals("-2")) {
                    tmpstr = "8pt";
                }
                else if (tmpstr.equals("-3")) {
                    tmpstr = "7pt";
                }
                tmpstr3 = "<fo:inline font-size=" + "\"" + tmpstr + "\"" + ">";
            }
            HSstr = b_block.substring(0, first) + tmpstr3 + tmpstr2 + "</fo:inline>" + b_block.substring(last + tail.length(), b_block.length());
            b_block = HSstr;
        }
        return b_block;
    }
    
    /**
     * Turns the <+> or <-> divider right before and right after each fo:table from sup_subTable
     * into cell boundaries, so each inline sub/sup table sits in a cell of its own. Before the
     * table, <+> opens a right-bordered cell when another <+> follows, or a borderless one when
     * none does; <-> opens a fully bordered cell. The divider after the table is handled the same
     * way, but gets no leader when another table follows it at once. The kept pieces are joined at
     * the end.
     */
    private String table_left_right_process(final String str1) {
        String block_str = "";
        int last = -1;
        final String tableHead = "<fo:table>";
        final String tableTail = "</fo:table>";
        Vector blVect = new Vector();
        int first = -1;
        String tmpbf = "";
        String tmpaf = "";
        String cbstr = "";
        int tmpi = 0;
        block_str = str1;
        for (first = block_str.indexOf(tableHead, -1), last = block_str.indexOf(tableTail, first + 1); first >= 0 && last > first; first = block_str.indexOf(tableHead, -1), last = block_str.indexOf(tableTail, first + 1)) {
            tmpbf = block_str.substring(0, first);
            cbstr = block_str.substring(first, last + tableTail.length());
            tmpaf = block_str.substring(last + tableTail.length(), block_str.length());
            tmpi = searchLast(tmpbf, "<");
            if (tmpi >= 0) {
                // tmpi is the last '<' before the table. sup_subTable leaves the divider directly
                // in front of the table, so its second character tells + from -.
                if (tmpbf.charAt(tmpi + 1) == '+') {
                    if (tmpaf.indexOf("<+>", 0) >= 0) {
                        tmpbf = tmpbf.substring(0, tmpi) + "<fo:leader></fo:leader>" + "</fo:block>" + "</fo:table-cell>" + "<fo:table-cell border-right=\"black solid 1px\" display-align=\"center\"><fo:block>";
                    }
                    else {
                        tmpbf = tmpbf.substring(0, tmpi) + "<fo:leader></fo:leader>" + "</fo:block>" + "</fo:table-cell>" + "<fo:table-cell display-align=\"center\"><fo:block>";
                        // <EndPlusFlag> records that the line's last <+> has already become a
                        // borderless cell, so generate strips the flag instead of converting that
                        // <+> a second time.
                        tmpaf += "<EndPlusFlag>";
                    }
                }
                else if (tmpbf.charAt(tmpi + 1) == '-') {
                    tmpbf = tmpbf.substring(0, tmpi) + "<fo:leader></fo:leader>" + "</fo:block>" + "</fo:table-cell>" + "<fo:table-cell border=\"black solid 1px\" display-align=\"center\"><fo:block>";
                }
            }
            String tmpstr2 = "";
            tmpi = tmpaf.indexOf("<", 0);
            if (tmpi >= 0) {
                // The divider after the table is three characters long, so a table starting three
                // characters past it means two tables are separated only by that divider.
                if (tmpaf.indexOf("<fo:table>", 0) == tmpi + 3) {
                    if (tmpaf.charAt(tmpi + 1) == '+') {
                        tmpstr2 = "</fo:block></fo:table-cell><fo:table-cell border-right=\"black solid 1px\" display-align=\"center\"><fo:block>";
                        tmpaf = tmpaf.substring(0, tmpi) + tmpstr2 + tmpaf.substring(tmpi + 3, tmpaf.length());
                    }
                    else if (tmpaf.charAt(tmpi + 1) == '-') {
                        tmpstr2 = "</fo:block></fo:table-cell><fo:table-cell border=\"black solid 1px\" display-align=\"center\"><fo:block>";
                        tmpaf = tmpaf.substring(0, tmpi) + tmpstr2 + tmpaf.substring(tmpi + 3, tmpaf.length());
                    }
                }
                else if (tmpaf.charAt(tmpi + 1) == '+') {
                    String tmpstr3 = "";
                    tmpstr3 = tmpaf.substring(tmpi + "<+>".length(), tmpaf.length());
                    if (tmpstr3.indexOf("<+>", 0) == -1) {
                        tmpstr2 = "</fo:block></fo:table-cell><fo:table-cell display-align=\"center\"><fo:block><fo:leader></fo:leader>";
                        tmpaf = tmpaf.substring(0, tmpi) + tmpstr2 + tmpaf.substring(tmpi + 3, tmpaf.length()) + "<EndPlusFlag>";
                    }
                    else {
                        tmpstr2 = "</fo:block></fo:table-cell><fo:table-cell border-right=\"black solid 1px\" display-align=\"center\"><fo:block><fo:leader></fo:leader>";
                        tmpaf = tmpaf.substring(0, tmpi) + tmpstr2 + tmpaf.substring(tmpi + 3, tmpaf.length());
                    }
                }
                else if (tmpaf.charAt(tmpi + 1) == '-') {
                    tmpstr2 = "</fo:block></fo:table-cell><fo:table-cell border=\"black solid 1px\" display-align=\"center\"><fo:block><fo:leader></fo:leader>";
                    tmpaf = tmpaf.substring(0, tmpi) + tmpstr2 + tmpaf.substring(tmpi + 3, tmpaf.length());
                }
                // tmpstr2 is the inserted boundary. The kept piece ends with it, and processing
                // resumes right after it in tmpaf. When the first '<' after the table is not a
                // divider, tmpstr2 is empty and processing resumes at that '<'.
                blVect.add(tmpbf + cbstr + tmpaf.substring(0, tmpi) + tmpstr2);
                block_str = tmpaf.substring(tmpi + tmpstr2.length(), tmpaf.length());
            }
            else {
                blVect.add(tmpbf + cbstr);
                block_str = tmpaf;
            }
        }
        if (!block_str.equals("")) {
            blVect.add(block_str);
        }
        return this.getStrFromVector(blVect);
    }
    
    /**
     * Rewrites runs of spaces outside tags. Each pair of spaces becomes spaceStr followed by one
     * space, a leftover space preceded by a space becomes spaceStr alone, and single spaces stay
     * as they are. So a, two spaces, b gives a, spaceStr, space, b, and three spaces give
     * spaceStr, space, spaceStr. Spaces inside tags, tracked by counting '<' and '>', are left
     * alone so attributes stay separated.
     */
    private String spaceProcess(final String block_str) {
        String newstr = "";
        int first = 0;
        final int last = block_str.length();
        final String spaceStr = "<fo:character character=\"&#160;\"/>";
        String testStr = "";
        String endTestStr = "";
        int tallyFlag = 0;
        for (int i = 0; i < last; ++i) {
            testStr = block_str.substring(first, i + 1);
            if (testStr.equals("<")) {
                ++tallyFlag;
            }
            else if (testStr.equals(">")) {
                --tallyFlag;
            }
            else if (testStr.equals(" ")) {
                if (tallyFlag <= 0) {
                    if (i + 1 < last) {
                        endTestStr = block_str.substring(first + 1, i + 2);
                        if (endTestStr.equals(" ")) {
                            testStr = "<fo:character character=\"&#160;\"/> ";
                            // The second space of the pair is consumed here, so the loop skips
                            // over it.
                            ++i;
                        }
                        else {
                            endTestStr = "";
                            if (i - 1 >= 0) {
                                endTestStr = block_str.substring(i - 1, i);
                            }
                            if (endTestStr.equals(" ")) {
                                testStr = spaceStr;
                            }
                        }
                    }
                    else {
                        endTestStr = "";
                        if (i - 1 >= 0) {
                            endTestStr = block_str.substring(i - 1, i);
                        }
                        if (endTestStr.equals(" ")) {
                            testStr = spaceStr;
                        }
                    }
                }
            }
            newstr += testStr;
            first = i + 1;
        }
        return newstr;
    }
    
    /**
     * Replaces every occurrence of each singleMap key with its value, wrapped in an fo:inline that
     * uses the gdtex font family. The keys are processed in the map's sorted order.
     */
    private String replaceToGdt(final String pStr) {
        String result = pStr;
        final Object[] objArray = singleMap.keySet().toArray();
        if (objArray != null) {
            for (int i = 0; i < objArray.length; ++i) {
                final Object obj = singleMap.get(objArray[i]);
                result = replaceString(result, objArray[i] + "", "<fo:inline font-family=\"gdtex\">" + obj + "</fo:inline>");
            }
        }
        return result;
    }
    
    /**
     * Concatenates the Vector's strings in order; an empty Vector gives an empty string.
     */
    private String getStrFromVector(final Vector vect) {
        String str = "";
        for (int size = vect.size(), i = 0; i < size; ++i) {
            final String tmpStr = (String)vect.get(i);
            str += tmpStr;
        }
        return str;
    }
    
    private void printVector(final Vector vect) {
        for (int size = vect.size(), i = 0; i < size; ++i) {
            System.out.println(i + ":\t" + (String)vect.get(i));
        }
    }
    
    /**
     * Removes the first occurrence of str, wherever it is. eliminateStartstr calls it only once it
     * has found that this first occurrence is the one to drop.
     */
    private String cutHead(final String block, final String str) {
        String newblock = "";
        int first = -1;
        first = block.indexOf(str, 0);
        if (first >= 0) {
            newblock = block.substring(0, first) + block.substring(first + str.length(), block.length());
        }
        else {
            newblock = block;
        }
        return newblock;
    }
    
    /**
     * Removes the last occurrence of str, as found by searchLast; without an occurrence the block
     * is returned unchanged.
     */
    private String cutTail(String block, final String str) {
        String newblock = "";
        int first = -1;
        first = searchLast(block, str);
        if (first >= 0) {
            newblock = block.substring(0, first) + block.substring(first + str.length(), block.length());
        }
        else {
            newblock = block;
        }
        return newblock;
    }
    
    /**
     * Returns the index of the last occurrence of str, found by stepping forward through every
     * match, or -1 if there is none. A start index of -1 acts like 0 for String.indexOf.
     */
    private int searchLast(final String block, final String str) {
        int last = -1;
        int first = -1;
        first = block.indexOf(str, -1);
        while (first >= 0) {
            last = first;
            first = block.indexOf(str, first + 1);
        }
        return last;
    }
    
    /**
     * Replaces every occurrence from left to right. After each replacement the search resumes at
     * the start of the inserted text, so a replacer that itself contains replaceTo would keep
     * being matched and the loop would not end.
     */
    private static String replaceString(String oldString, final String replaceTo, final String replacer) {
        int startIndex = 0;
        startIndex = oldString.indexOf(replaceTo, startIndex);
        while (startIndex > -1) {
            oldString = oldString.substring(0, startIndex) + replacer + oldString.substring(startIndex + replaceTo.length(), oldString.length());
            startIndex = oldString.indexOf(replaceTo, startIndex);
        }
        return oldString;
    }
    
    /**
     * Before generate this returns the normalized input; after it, the generated XSL-FO.
     */
    public String getCode() {
        return this.code;
    }
    
    /**
     * Builds the XSL-FO for the whole input and stores it in code. An optional align wrapper sets
     * text-align on an fo:table-and-caption placed around every output piece, and text outside the
     * wrapper is dropped. Each line has its styles closed at frame boundaries, two-line frames are
     * built by lever2Seperation, and the remaining pieces become single-row tables split at <+>
     * and <-> dividers; blank-line blocks pass through unchanged. Symbol tokens and space runs are
     * replaced last, over the joined result.
     */
    public String generate() {
        final Vector dupfont = new Vector();
        String tmp = "";
        String objHead = "<align ";
        final String objTail = "</align>";
        String alignStr = "center";
        String bfstr = "";
        String cbstr = "";
        String astr = "";
        int first = -1;
        int last = -1;
        first = this.code.indexOf(objHead);
        last = this.code.indexOf(objTail);
        // The value is the text between <align and the next '>', so <align left>x</align> gives
        // left. The appended newline makes encapsulLineBreak emit a closing <HEAD><TAIL> pair,
        // which lever1Seperation drops as empty.
        if (first >= 0 && last > first) {
            final int alignEnd = this.code.indexOf(">", first);
            alignStr = this.code.substring(first + objHead.length(), alignEnd);
            this.code = this.code.substring(alignEnd + 1, last) + "\n";
            bfstr = "<fo:table-and-caption text-align=\"" + alignStr + "\">";
            bfstr += "<fo:table>";
            bfstr += "<fo:table-body>";
            bfstr += "<fo:table-row>";
            bfstr += "<fo:table-cell>";
            astr = "</fo:table-cell></fo:table-row></fo:table-body></fo:table></fo:table-and-caption>";
            tmp = this.encapsulLineBreak(this.code, "\n", "", "<fo:block> <fo:leader/> </fo:block>");
            // Style ranges are cut at the line markers before lever1Seperation splits the text, so
            // each line carries its own opening and closing markers.
            tmp = this.FormatComplete1(tmp, "<I20.000000>", "<I0>", "<HEAD>", "<TAIL>");
            tmp = this.FormatComplete1(tmp, "<D1>", "<D>", "<HEAD>", "<TAIL>");
            tmp = this.FormatComplete1(tmp, "<U>", "<U>", "<HEAD>", "<TAIL>");
            tmp = this.FormatComplete1(tmp, "<H>", "<H>", "<HEAD>", "<TAIL>");
            tmp = this.FormatComplete1(tmp, "<L>", "<L>", "<HEAD>", "<TAIL>");
            tmp = this.FormatComplete2(tmp, "<font ", "</font>", "<HEAD>", "<TAIL>");
        }
        else {
            // Without a wrapper the same steps run on the whole input. bfstr and astr stay empty,
            // so pieces are not wrapped.
            tmp = this.encapsulLineBreak(this.code, "\n", "", "<fo:block> <fo:leader/> </fo:block>");
            tmp = this.FormatComplete1(tmp, "<I20.000000>", "<I0>", "<HEAD>", "<TAIL>");
            tmp = this.FormatComplete1(tmp, "<D1>", "<D>", "<HEAD>", "<TAIL>");
            tmp = this.FormatComplete1(tmp, "<U>", "<U>", "<HEAD>", "<TAIL>");
            tmp = this.FormatComplete1(tmp, "<H>", "<H>", "<HEAD>", "<TAIL>");
            tmp = this.FormatComplete1(tmp, "<L>", "<L>", "<HEAD>", "<TAIL>");
            tmp = this.FormatComplete2(tmp, "<font ", "</font>", "<HEAD>", "<TAIL>");
        }
        Vector cb_Vector = this.lever1Seperation(tmp);
        if (GenerateGDTFO.DEBUG) {
            this.printVector(cb_Vector);
        }
        // Each element is one line or one blank-line block, and its output is collected in dupfont
        // in the same order.
        for (int first2 = 0; first2 < cb_Vector.size(); ++first2) {
            String lineStr = "";
            String tmpCB = (String)cb_Vector.get(first2);
            // Styles are closed before and reopened after each two-line frame's <&60><+> and
            // <+><&90> markers, so no range crosses into or out of the frame table.
            tmpCB = this.FormatComplete1(tmpCB, "<I20.000000>", "<I0>", "<&60><+>", "<+><&90>");
            tmpCB = this.FormatComplete1(tmpCB, "<D1>", "<D>", "<&60><+>", "<+><&90>");
            tmpCB = this.FormatComplete1(tmpCB, "<U>", "<U>", "<&60><+>", "<+><&90>");
            tmpCB = this.FormatComplete1(tmpCB, "<H>", "<H>", "<&60><+>", "<+><&90>");
            tmpCB = this.FormatComplete1(tmpCB, "<L>", "<L>", "<&60><+>", "<+><&90>");
            tmpCB = this.FormatComplete2(tmpCB, "<font ", "</font>", "<&60><+>", "<+><&90>");
            Vector cb_Vector2 = this.lever2Seperation(tmpCB);
            if (GenerateGDTFO.DEBUG) {
                this.printVector(cb_Vector2);
            }
            // A line beginning with <fo:block> is a blank-line block from encapsulLineBreak and is
            // only wrapped. Other lines are handled piece by piece from lever2Seperation.
            if (!tmpCB.startsWith("<fo:block>")) {
                for (int first3 = 0; first3 < cb_Vector2.size(); ++first3) {
                    String cnts = (String)cb_Vector2.get(first3);
                    // Two-line frame tables already start with <fo:block> and are wrapped as they
                    // are; all other pieces go through the single-row cell steps below.
                    if (!cnts.startsWith("<fo:block>")) {
                        // Plain frames become <-> dividers, and runs of <+> collapse to one,
                        // before any cells are formed.
                        tmp = this.frameProcess(cnts);
                        if (GenerateGDTFO.DEBUG) {
                            System.out.println("=====process <&70><+> ======");
                            System.out.println(tmp);
                            System.out.println("=============");
                        }
                        tmp = this.specialReplace(tmp, "<+>", "<+>", "");
                        if (GenerateGDTFO.DEBUG) {
                            System.out.println("=====delete extra <+> ======");
                            System.out.println(tmp);
                            System.out.println("=============");
                        }
                        // Sub/sup tags get their own cells and every style range is closed around
                        // them, then around each <+ and <- divider. This way every future cell
                        // holds balanced markers for sub_supProcess and formatAnalyse to read.
                        tmp = this.encapsuleSubSup(tmp, "<fo:table-cell>", "</fo:table-cell>");
                        tmp = this.FormatComplete2(tmp, "<font ", "</font>", "<fo:table-cell>", "</fo:table-cell>");
                        tmp = this.FormatComplete1(tmp, "<I20.000000>", "<I0>", "<fo:table-cell>", "</fo:table-cell>");
                        tmp = this.FormatComplete1(tmp, "<D1>", "<D>", "<fo:table-cell>", "</fo:table-cell>");
                        tmp = this.FormatComplete1(tmp, "<U>", "<U>", "<fo:table-cell>", "</fo:table-cell>");
                        tmp = this.FormatComplete1(tmp, "<H>", "<H>", "<fo:table-cell>", "</fo:table-cell>");
                        tmp = this.FormatComplete1(tmp, "<L>", "<L>", "<fo:table-cell>", "</fo:table-cell>");
                        if (GenerateGDTFO.DEBUG) {
                            System.out.println("=====encapsulate sub and sup======");
                            System.out.println(tmp);
                            System.out.println("=============");
                        }
                        tmp = this.FormatComplete4(tmp, "<font ", "</font>", "<+");
                        tmp = this.FormatComplete3(tmp, "<I20.000000>", "<I0>", "<+");
                        tmp = this.FormatComplete3(tmp, "<D1>", "<D>", "<+");
                        tmp = this.FormatComplete3(tmp, "<U>", "<U>", "<+");
                        tmp = this.FormatComplete3(tmp, "<H>", "<H>", "<+");
                        tmp = this.FormatComplete3(tmp, "<L>", "<L>", "<+");
                        tmp = this.FormatComplete4(tmp, "<font ", "</font>", "<-");
                        tmp = this.FormatComplete3(tmp, "<I20.000000>", "<I0>", "<-");
                        tmp = this.FormatComplete3(tmp, "<D1>", "<D>", "<-");
                        tmp = this.FormatComplete3(tmp, "<U>", "<U>", "<-");
                        tmp = this.FormatComplete3(tmp, "<H>", "<H>", "<-");
                        tmp = this.FormatComplete3(tmp, "<L>", "<L>", "<-");
                        if (GenerateGDTFO.DEBUG) {
                            System.out.println("=====format supply======");
                            System.out.println(tmp);
                            System.out.println("=============");
                        }
                        // sub_supProcess runs while the raw style markers are still in each
                        // sub/sup cell. formatAnalyse then converts the markers that remain, and
                        // sup_subTable places each sub/sup cell inline.
                        tmp = this.sub_supProcess(tmp);
                        if (GenerateGDTFO.DEBUG) {
                            System.out.println("=====analyse sub and sup======");
                            System.out.println(tmp);
                            System.out.println("=============");
                        }
                        tmp = this.formatAnalyse2(tmp, "<font ", "</font>");
                        tmp = this.formatAnalyse1(tmp, "<I20.000000>", "<I0>");
                        tmp = this.formatAnalyse1(tmp, "<D1>", "<D>");
                        tmp = this.formatAnalyse1(tmp, "<U>", "<U>");
                        tmp = this.formatAnalyse1(tmp, "<H>", "<H>");
                        tmp = this.formatAnalyse1(tmp, "<L>", "<L>");
                        if (GenerateGDTFO.DEBUG) {
                            System.out.println("=====format replacement======");
                            System.out.println(tmp);
                            System.out.println("=============");
                        }
                        tmp = this.sup_subTable(tmp);
                        if (GenerateGDTFO.DEBUG) {
                            System.out.println("=====encapsulate sub_sup in a table======");
                            System.out.println(tmp);
                            System.out.println("=============");
                        }
                        // The first divider decides the first cell's border. If it is <+>, the
                        // cell gets a right border. A <-> at index 0 means the line opens inside a
                        // frame, so that <-> is dropped and the cell is fully bordered. In every
                        // other case, including no divider at all, the cell has no border. So
                        // x<+>y gives a right-bordered first cell and <->A<+>y a fully bordered
                        // one.
                        final int plus_Location = tmp.indexOf("<+>", 0);
                        final int subtract_Location = tmp.indexOf("<->", 0);
                        String newHead = "";
                        if (plus_Location != subtract_Location) {
                            if (plus_Location < subtract_Location) {
                                if (plus_Location == -1) {
                                    if (subtract_Location == 0) {
                                        newHead = "<fo:table-cell border=\"black solid 1px\" display-align=\"center\"><fo:block>" + tmp.substring("<->".length(), tmp.length());
                                    }
                                    else {
                                        newHead = "<fo:table-cell display-align=\"center\"><fo:block>" + tmp;
                                    }
                                }
                                else {
                                    newHead = "<fo:table-cell border-right=\"black solid 1px\" display-align=\"center\"><fo:block>" + tmp;
                                }
                            }
                            else if (subtract_Location == -1) {
                                newHead = "<fo:table-cell border-right=\"black solid 1px\" display-align=\"center\"><fo:block>" + tmp;
                            }
                            else if (subtract_Location == 0) {
                                newHead = "<fo:table-cell border=\"black solid 1px\" display-align=\"center\"><fo:block>" + tmp.substring("<->".length(), tmp.length());
                            }
                            else {
                                newHead = "<fo:table-cell display-align=\"center\"><fo:block>" + tmp;
                            }
                        }
                        else {
                            newHead = "<fo:table-cell display-align=\"center\"><fo:block>" + tmp;
                        }
                        if (GenerateGDTFO.DEBUG) {
                            System.out.println("=====add appropriate head======");
                            System.out.println(newHead);
                            System.out.println("=============");
                        }
                        // A trailing <+> would open an empty last cell, so it is cut, and
                        // eliminateEndPlus also cuts a last <+> followed only by formatting tags.
                        if (newHead.endsWith("<+>")) {
                            newHead = newHead.substring(0, newHead.length() - "<+>".length());
                        }
                        newHead = this.eliminateEndPlus(newHead);
                        if (GenerateGDTFO.DEBUG) {
                            System.out.println("=====eliminate end <+>======");
                            System.out.println(newHead);
                            System.out.println("=============");
                        }
                        newHead = this.table_left_right_process(newHead);
                        if (GenerateGDTFO.DEBUG) {
                            System.out.println("=====process table left and right======");
                            System.out.println(newHead);
                            System.out.println("=============");
                        }
                        final int plus_Location2 = newHead.indexOf("<+>", 0);
                        final int subtract_Location2 = newHead.indexOf("<->", 0);
                        // When the first divider is a <-> with a <+> somewhere after it, and only
                        // formatting comes before it, that <-> is converted here without the
                        // leader that the general replacement below puts at the end of the
                        // preceding cell.
                        if (plus_Location2 != subtract_Location2 && plus_Location2 > subtract_Location2 && subtract_Location2 >= 0) {
                            final String headPart = newHead.substring(0, subtract_Location2);
                            if (!this.validity(headPart)) {
                                newHead = headPart + "</fo:block>" + "</fo:table-cell>" + "<fo:table-cell border=\"black solid 1px\" display-align=\"center\"><fo:block>" + "<fo:leader></fo:leader>" + newHead.substring(subtract_Location2 + "<->".length(), newHead.length());
                            }
                        }
                        // If table_left_right_process already turned the last <+> into a
                        // borderless cell, only the flag is removed. Otherwise a last <+> at an
                        // index above 0 opens a borderless final cell, so the line's last cell has
                        // no right border.
                        if (newHead.endsWith("<EndPlusFlag>")) {
                            newHead = newHead.substring(0, newHead.indexOf("<EndPlusFlag>"));
                        }
                        else {
                            final int last_Location2 = searchLast(newHead, "<+>");
                            if (last_Location2 > 0) {
                                newHead = newHead.substring(0, last_Location2) + "<fo:leader></fo:leader>" + "</fo:block>" + "</fo:table-cell>" + "<fo:table-cell display-align=\"center\"><fo:block>" + "<fo:leader></fo:leader>" + newHead.substring(last_Location2 + "<+>".length(), newHead.length());
                            }
                        }
                        if (GenerateGDTFO.DEBUG) {
                            System.out.println("=====process end <+>======");
                            System.out.println(newHead);
                            System.out.println("=============");
                        }
                        // Remaining <+> dividers start right-bordered cells and <-> dividers start
                        // fully bordered ones. Each boundary adds a leader on both sides of the
                        // cell break.
                        tmp = replaceString(newHead, "<+>", "<fo:leader></fo:leader></fo:block></fo:table-cell><fo:table-cell border-right=\"black solid 1px\" display-align=\"center\"><fo:block><fo:leader></fo:leader>");
                        tmp = replaceString(tmp, "<->", "<fo:leader></fo:leader></fo:block></fo:table-cell><fo:table-cell border=\"black solid 1px\" display-align=\"center\"><fo:block><fo:leader></fo:leader>");
                        tmp += "</fo:block></fo:table-cell>";
                        if (GenerateGDTFO.DEBUG) {
                            System.out.println("===== generate vertial line========");
                            System.out.println(tmp);
                            System.out.println("=============");
                        }
                        // The cells form one fo:table row inside an fo:block; with an align
                        // wrapper, that block is then placed inside the aligned table-and-caption.
                        cbstr = "<fo:block><fo:table><fo:table-body><fo:table-row>" + tmp + "</fo:table-row></fo:table-body></fo:table></fo:block>";
                        if (GenerateGDTFO.DEBUG) {
                            System.out.println("===== The last str========");
                            System.out.println(cbstr);
                            System.out.println("=============");
                        }
                        cbstr = bfstr + cbstr + astr;
                    }
                    else {
                        cbstr = bfstr + cnts + astr;
                    }
                    // Each piece of a line is wrapped on its own, so a line containing a two-line
                    // frame yields several consecutive blocks.
                    lineStr += cbstr;
                    cbstr = "";
                }
            }
            else {
                lineStr = bfstr + tmpCB + astr;
            }
            dupfont.add(lineStr);
        }
        this.code = "";
        final String wholeStr = this.getStrFromVector(dupfont);
        this.code = wholeStr;
        // Symbol tokens are replaced only in the joined output, after every step that reads them
        // as tags. spaceProcess then leaves alone the spaces inside the new fo:inline tags.
        this.code = this.replaceToGdt(this.code);
        this.code = this.spaceProcess(this.code);
        if (GenerateGDTFO.DEBUG) {
            System.out.println("%%%%%%%%%%%%%%%%%%%%%%%%%");
            System.out.println(this.code);
        }
        return this.code;
    }
    
    /**
     * Runs generate and wraps its output in one fo:block; like generate, it replaces the stored
     * code.
     */
    public String generateBlock() {
        final String blockStr = this.generate();
        return "<fo:block>" + blockStr + "</fo:block>";
    }
    
    /**
     * Entry point that builds a new instance for the given string and returns the output of
     * generateBlock, so no state is kept between calls.
     */
    public static String generateFO(final String gdtStr) {
        final String gdtCode = gdtStr.toString();
        final GenerateGDTFO generateGDT = new GenerateGDTFO(gdtCode);
        return generateGDT.generateBlock();
    }
    
    /**
     * Records one opener seen by the stack-based passes. str is the opener prefix, such as "<font
     * ", stylestr is the text up to the next '>', and position is the index where the opener was
     * found. As an inner class, each instance belongs to a GenerateGDTFO object.
     */
    class StyleString
    {
        String str;
        String stylestr;
        int position;
        
        public StyleString(final String str, final String stylestr, final int position) {
            this.str = str;
            this.stylestr = stylestr;
            this.position = position;
        }
        
        public String getStr() {
            return this.str;
        }
        
        public String getStyle() {
            return this.stylestr;
        }
        
        public int getPosition() {
            return this.position;
        }
        
        public void setStr(final String nstr) {
            this.str = nstr;
        }
        
        public void setStyle(final String nstylestr) {
            this.stylestr = nstylestr;
        }
        
        public void setPosition(final int nposition) {
            this.position = nposition;
        }
    }
}
