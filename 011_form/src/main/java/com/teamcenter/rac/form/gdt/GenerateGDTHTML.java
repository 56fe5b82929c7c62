/*
 * Turns a marked-up expression string into HTML on a worker thread, under a time limit. The static
 * generate call starts one instance as a thread and waits on a shared lock object for up to the
 * configured timeout. If the worker has not finished by then, it is canceled, and the caller gets
 * either the produced HTML or a configured timeout message. generatePage wraps that result in a
 * page whose style sheet defines the CSS classes the markup uses. The worker's run applies a fixed
 * sequence of string-rewriting passes, each depending on the output of the ones before, and polls
 * the cancel flag inside most of its loops. Completion is signalled through a flag plus notifyAll
 * on the same lock that the waiter checks.
 */
package com.teamcenter.rac.form.gdt;

import com.teamcenter.rac.util.Registry;

import java.util.TreeMap;
import java.util.Vector;

public class GenerateGDTHTML extends Thread {
	/**
	 * When true, each stage prints progress and intermediate text to the standard streams.
	 */
	private static boolean DEBUG = false;
	/**
	 * Milliseconds that generate waits for the worker, since the value is passed to Object.wait;
	 * the static block replaces it with a Registry value, passing 300 as the fallback.
	 */
	private static long generationTimeout = 300;
	/**
	 * Returned by getHtml instead of the HTML whenever the run was canceled; also replaced from
	 * the Registry at class load.
	 */
	private static String generationTimeoutMessage = "<img src='error.gif' />&nbsp;&nbsp;Expression too complex to be rendered...";
	/**
	 * Style sheet placed before the body by generatePage; it defines the gdt_frame,
	 * gdt_line_right, gdt_line_left_right, left_td, right_td, top_td and gdt_sub_sup classes that
	 * the generated markup references.
	 */
	private static String pagePrefix = "<html><head>\n" +
		"<title></title>\n" + 
		"<style type=\"text/css\">\n" +
		"<!--\n"+
		".gdt_frame {\n"+ 
		"border-bottom-width: 1px;\n" + 
		"border-bottom-style: solid;\n" + 
		"border-top-width: 1px;\n" + 
		"border-top-style: solid;\n" + 
		"border-left-width: 1px;\n" + 
		"border-left-style: solid;\n" + 
		"border-right-width: 1px;\n" + 
		"border-right-style: solid;\n" + 
		"padding: 0px;\n" +
		"float: none;\n" +
		"}\n" +
		".gdt_line_right {\n" +
		"border-right-width: 1px;\n" +
		"border-right-style: solid;\n" +	
		"\n" +
		"}\n" +
		".gdt_line_left_right {\n" +
		"border-left-width: 1px;\n" +
		"border-left-style: solid;\n" +
		"border-right-width: 1px;\n" +
		"border-right-style: solid;\n" +	
		"\n" +
		"}\n" +
		".left_td {\n" +
		"border: 1px solid;\n" +
		"border-color:#000000;\n" +
		"}\n" +
		".right_td {\n" +
		"border: none;\n" +
		"}\n" +
		".top_td {\n" +
		"border-top-width: 1px;\n" + 
		"border-right-width: 1px;\n" + 
		"border-bottom-width: 1px;\n" + 
		"border-top-style: solid;\n" + 
		"border-right-style: solid;\n" + 
		"border-bottom-style: solid;\n" +	
		"\n" +
		"}\n" +
		".gdt_sub_sup {\n" +
		"border: none;\n" +
		"overflow:hidden;\n" +
		"margin: 0px;\n" + 
		"padding: 0px;\n" + 
		"font-size: small;\n" +
		"vertical-align: middle;\n" +
		"}\n" +
		"-->\n" +	
		"</style>\n\n" +
		"</head>\n<body>\n";
	private static String pagePostfix = "\n</body></html>";
	/**
	 * Maps single-symbol tokens to numeric character references, and "$u" to a plain letter; the
	 * rewrite pass wraps each value in a span set to the gdtex font. Several keys share one value,
	 * so upper- and lower-case forms of those tokens render alike.
	 */
	private static TreeMap singleMap = new TreeMap();
	static {
		// Both settings come from the Registry obtained for this class, with the field initializer
		// values passed as the defaults.
		Registry registry = Registry.getRegistry(GenerateGDTHTML.class);
		generationTimeout = registry.getLong("HTML_GENERATION_TIMEOUT", 300);
		generationTimeoutMessage = registry.getString("HTML_GENERATION_TIMEOUT_MESSAGE", "<img src='error.gif' />&nbsp;&nbsp;Expression too complex to be rendered...");
		singleMap.put("<&7>",  "&#x007F;");	
		singleMap.put("<&8>",  "&#x00A1;");	
		singleMap.put("<&2>",  "&#x0081;");	
		singleMap.put("<&6>",  "&#x00A2;");	
		singleMap.put("<&3>",  "&#x00A3;");	
		singleMap.put("<&9>",  "&#x00A4;");	
		singleMap.put("<&4>",  "&#x00A5;");	
		singleMap.put("<&13>", "&#x00A6;");	
		singleMap.put("<&12>", "&#x00A7;");	
		singleMap.put("<&10>", "&#x00AF;");	
		singleMap.put("<&5>",  "&#x00A8;");	
		singleMap.put("<E>",   "&#x00B0;");	
		singleMap.put("<M>",   "&#x00FD;");	
		singleMap.put("<O>",   "&#x00EB;");	
		singleMap.put("<&f>",  "&#x00B1;");	
		singleMap.put("<&F>",  "&#x00B1;");	
		singleMap.put("<&T>",  "&#x00B3;");	
		singleMap.put("<&S>",  "&#x00EF;");	
		singleMap.put("<&E>",  "&#x00B5;");
		singleMap.put("<P>",   "&#x00B2;");
		singleMap.put("$u",      "q");	
		singleMap.put("<&11>",  "&#x00A9;");	
		singleMap.put("<S>",   "&#x00B4;");	
		singleMap.put("<&15>", "&#x00AB;");	
		singleMap.put("<&1>",  "&#x00B6;");
		singleMap.put("<#b>",  "&#x00FC;");	
		singleMap.put("<#B>",  "&#x00FC;");	
		singleMap.put("<#c>",  "&#x00C7;");	
		singleMap.put("<#C>",  "&#x00C7;");	
		singleMap.put("<#d>",  "&#x00E9;");	
		singleMap.put("<#D>",  "&#x00E9;");	
		singleMap.put("<#e>",  "&#x00E2;");	
		singleMap.put("<#E>",  "&#x00E2;");	
		singleMap.put("<#g>",  "&#x00E4;");	
		singleMap.put("<#G>",  "&#x00E4;");
		singleMap.put("<#F>",  "&#x00E0;");	
		singleMap.put("<#h>",  "&#x00E5;");	
		singleMap.put("<(>",  "&#x00B7;");	
		singleMap.put("<)>",  "&#x00B8;");	
		singleMap.put("<$t>",  "&#x00E7;");
		singleMap.put("<$S>",  "&#x00EA;");
		singleMap.put("<J>",  "&#x00A8;");
		singleMap.put("<&SF>",  "&#x00B9;");
	}
	
	/**
	 * Runs one generation on a new thread and blocks the caller for at most generationTimeout
	 * milliseconds. A run still going at the deadline, or a wait that is interrupted, is canceled.
	 * getHtml then yields the timeout message even if the worker finishes later, because the
	 * cancel flag is never reset.
	 */
	public static String generate(String expression) {
    	GenerateGDTHTML generator = new GenerateGDTHTML(expression);
    	generator.start();
    	if (DEBUG) {
    		System.err.println("Generator " + System.identityHashCode(generator) + " started.");
    	}
    	try {
			// waitCompletion returns the completed flag, so false here means the deadline passed
			// first.
			if (!generator.waitCompletion(generationTimeout)) {
				generator.cancel();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
			 generator.cancel();
		}
		if (DEBUG) {
    		System.err.println("Generator " + System.identityHashCode(generator) + " ended.");
		}
    	// getHtml runs isCanceled on this calling thread, so a pending interrupt on the caller
    	// also turns the result into the timeout message.
    	return generator.getHtml();
	}

	/**
	 * Same as generate but returns a full HTML document: the style-sheet head, the fragment, and
	 * the closing body and html tags.
	 */
	public static String generatePage(String expression) {
		return pagePrefix + generate(expression) + pagePostfix;
	}
	
	/**
	 * Monitor used only for the completion handshake between run and waitCompletion.
	 */
	private Object completionNotify = new Object();
	private String code;
	/**
	 * Placeholder kept when the passes return early on cancel; getHtml shows the timeout message
	 * instead in that case.
	 */
	private String html = "<H1>Not Generated!</H1>";
    /**
     * Set when the instance is built, so the elapsed time includes the delay before start and
     * thread startup.
     */
    private long startTime = System.currentTimeMillis();
    private boolean completed = false;
    /**
     * Set by cancel, or by isCanceled when it observes an interrupt; nothing resets it.
     */
    private boolean canceled = false;
    
    public GenerateGDTHTML(String code) {
    	super("GD&T HTML Generator Thread");
    	this.code = code;
    }

    /**
     * Milliseconds since construction; used only in debug output within this class.
     */
    public long getElapsedTime() {
    	return System.currentTimeMillis() - startTime;
    }
    
    /**
     * Returns the completed flag, not whether a notify arrived. A run that finished before this
     * wait began returns at once. A timeout of 0 makes Object.wait block until notified.
     */
    public boolean waitCompletion(long timeout) throws InterruptedException {
   		synchronized (completionNotify) {
    		if (!completed)
    			completionNotify.wait(timeout);
    	}
    	return completed;
    }
    
    public boolean isCompleted() {
    	return completed;
    }
    
    /**
     * Sets the flag that getHtml reads and interrupts the worker; the interrupt does not stop the
     * string passes by itself, it only makes the worker's next isCanceled poll return true.
     */
    public void cancel() {
    	canceled = true;
    	interrupt();
    }
    
    /**
     * interrupted() is the static Thread method, so it tests and clears the interrupt status of
     * the calling thread, not necessarily this one; on the worker it records a cancel delivered by
     * interrupt.
     */
    public boolean isCanceled() {
    	if (interrupted()) {
    		canceled = true;
    	}
    	return canceled;
    }
    
    /**
     * Chooses between the stored HTML and the timeout message by the cancel flag alone, not by
     * whether the run completed.
     */
    public synchronized String getHtml() {
    	if (isCanceled()) {
    		return generationTimeoutMessage;
    	}
    	return html;
    }

    /**
     * Hook called by run after a run that was not canceled; it only logs in debug mode and, being
     * protected, can be overridden.
     */
    protected synchronized void generationCompleted() {
    	if (DEBUG) {
    		System.err.println("Generator " + System.identityHashCode(this) + " completted successfully.");
    	}
    }

    /**
     * Hook called by run when the run was canceled; it only logs in debug mode.
     */
    protected synchronized void generationFailed() {
    	if (DEBUG) {
    		System.err.println("Generator " + System.identityHashCode(this) + " canceled due to timeout (maybe infinite loop).");
    	}
    }
	
	/**
	 * Worker body: runs the passes, reports the outcome through one of the two hooks, then sets
	 * completed before notifying.
	 */
	public void run() {
    	if (DEBUG) {
    		System.err.println("Generator " + System.identityHashCode(this) + " started to run.");
    	}
		generate();
		if (DEBUG) {
    		System.err.println("Generator " + System.identityHashCode(this) + " took " + getElapsedTime() + " milliseconds to finish generation.");
		}
		if (isCanceled()) {
			generationFailed();
		} else {
			generationCompleted();
		}
		// The notify is taken under the lock that waitCompletion holds while checking the flag, so
		// a waiter that saw false is already inside wait() when this notifyAll runs and is woken.
		completed = true;
		synchronized (completionNotify) {
    		completionNotify.notifyAll();
    	}
	}

	/**
	 * Rewrites code into HTML in a fixed order of whole-string passes: line breaks and spaces,
	 * frames, text stacks, separators, single symbols, italics, underline, superscript, subscript,
	 * bold, then inline styles pushed into the generated textareas. Order matters: the frames must
	 * be read while their "<+>" markers still exist, and the textarea styling needs the textareas
	 * and the <b> and <I> tags made earlier. A cancel poll returning true leaves html untouched.
	 */
	private void generate() {
		String genHtml = code;
		// The first pattern is a real newline; the second regex matches a backslash followed by n,
		// so an escaped newline written in the text also becomes a break.
		genHtml = genHtml.replaceAll("\n", "<br/>");
		genHtml = genHtml.replaceAll("\\\\n", "<br/>");
		// Existing "&nbsp;" entities are rewritten before the space pass adds its own, so only the
		// new ones reach the output as "&nbsp;".
		genHtml = genHtml.replaceAll("&nbsp;", "&#x0020;");
		// Alignment markers open a full-width single-cell table; "</align>" closes cell, row and
		// table, so each opening marker needs its own closing marker to give balanced markup.
		genHtml = genHtml.replaceAll("<align left>", "<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"><tr><td align=\"left\" class=\"right_td\">");
		genHtml = genHtml.replaceAll("<align center>", "<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"><tr><td align=\"center\" class=\"right_td\">");
		genHtml = genHtml.replaceAll("<align right>", "<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"><tr><td align=\"right\" class=\"right_td\">");
		genHtml = genHtml.replaceAll("</align>", "</td></tr></table>");
		
		int ndx1=-1,ndx2=-1,ndx3=-1;
		int ndx=-1;
		int startNdx=-1;
		// Collects the pieces of the string being rebuilt by the delimiter passes that follow.
		Vector vec = new Vector();

		String cmptoken = "";
		int flen = genHtml.length();
		int index1 = 0;
		int curlys = 0;
		// Walks the text one character at a time, tracking '<' ... '>' depth so spaces inside tags
		// are copied as they are. Outside tags, a pair of spaces becomes "&nbsp; ", and a single
		// space that follows a space becomes "&nbsp;". For example, "a   b" with three spaces
		// becomes "a&nbsp; &nbsp;b".
		for (int i=0; i<flen; i++) {
			// index1 always equals i here, so token is the single character at i, including after
			// a pair of spaces is consumed by i++.
			String token = genHtml.substring(index1,i+1);
			// Brackets count depth whether they belong to input tags or to the table markup
			// inserted above; a stray '>' can drive the depth negative, which still counts as
			// outside a tag.
			if (token.equals("<")) {
				curlys++;
			} else if (token.equals(">")) {
				curlys--;
			} else if (token.equals(" ") && curlys <= 0) {
				String curtoken = "";
				if(i+1 < flen){
					curtoken = genHtml.substring(index1+1,i+2);
					if (curtoken.equals(" ")) {
						token = "&nbsp; ";
						i++;
					} else {				
						String ptoken = "";
						if(i-1 >=0)
							 ptoken = genHtml.substring(i-1,i);
						if (ptoken.equals(" ")) {
							token = "&nbsp;";
						}
					}	
				}
				else
				{
					// At the last character there is no lookahead, so a final space becomes
					// "&nbsp;" only when a space precedes it.
					String ptoken = "";
					if(i-1 >=0)
						 ptoken = genHtml.substring(i-1,i);
					if (ptoken.equals(" ")) {
						token = "&nbsp;";
					}	
				}
			}
			
			
			cmptoken += token;
			index1 = i+1;
		}
		genHtml = cmptoken;
		
		
		// Pass for "<&70><+>" ... "<+><&90>": each pair wraps its contents in a gdt_frame span.
		// startNdx stays -1 when no opening marker occurs, which leaves vec empty and the text
		// unchanged. Example: "a<&70><+>X<+><&90>b" gives the pieces "a", the span start, "X",
		// "</SPAN>" and "b".
		ndx=0;
		while ((ndx1 = genHtml.indexOf("<&70><+>", ndx)) >= 0) {
			if (isCanceled()) {
				return;
			}
			if(DEBUG)System.err.println("<&70><+>\t" + ndx1);
			if (startNdx == -1) {
				startNdx = 0;
			}
			if(ndx1>0){
				if(startNdx<ndx1){
					vec.addElement(genHtml.substring(startNdx,ndx1));
				}
			}
			vec.addElement("<SPAN class=\"gdt_frame\">");

			ndx2 = genHtml.indexOf("<+><&90>", ndx1+"<&70><+>".length()); 
			// With no closing marker, the frame runs to the end of the text and is closed there;
			// setting ndx to the length ends the loop.
			if (ndx2 < 0) {
				if(ndx1+"<&70><+>".length() > 0){
					vec.addElement(genHtml.substring(ndx1+("<&70><+>".length())));
				}
				vec.addElement("</SPAN>");
				ndx = genHtml.length();
				startNdx = ndx;
				continue;
			}
			if(ndx1+"<&70><+>".length() < ndx2){
				vec.addElement(genHtml.substring(ndx1+("<&70><+>".length()),ndx2));
			}
			vec.addElement("</SPAN>");
			ndx = ndx2+"<+><&90>".length();
			startNdx = ndx;
		}
		// Text after the last closing marker.
		if (startNdx != -1 && startNdx < genHtml.length()) {
			vec.addElement(genHtml.substring(startNdx));
		}

		if(vec.size()>0){
			genHtml = "";
			for(int i=0; i<vec.size();i++){
				if(DEBUG)System.err.println(i+":\t"+vec.elementAt(i));
				genHtml += vec.elementAt(i);
			}
		}

		vec.removeAllElements();
		if(DEBUG)System.out.println(genHtml);

		// Pass for "<&60><+>" ... "<+><&90>". ndx is never advanced: each rewrite removes the
		// matched markers, so the next search finds the following frame. The loop stops when no
		// opening marker is left or one has no closing marker. Closing markers already consumed by
		// the "<&70>" pass cannot close these frames.
		ndx=-1;
		while ((ndx1 = genHtml.indexOf("<&60><+>", ndx)) >= 0) {
			if (isCanceled()) {
				return;
			}
			ndx2 = genHtml.indexOf("<+><&90>", ndx1); 

			if(DEBUG)System.err.println("<&60><+>\t" + ndx1);
			if(DEBUG)System.err.println("<+><&90>\t" + ndx2);

			// ndx2 is searched from ndx1, so whenever it exists it lies after the opening marker.
			if(ndx2 > ndx1 && ndx2 > 0){
				String start = "";
				if(ndx1 > 0)
					start = genHtml.substring(0,ndx1);
				String frameString = "";
				if(ndx1+"<&60><+>".length() < ndx2)
					frameString = genHtml.substring(ndx1+("<&60><+>".length()),ndx2);
				String end = "";
				if(ndx2+"<+><&90>".length() < genHtml.length())
					end = genHtml.substring(ndx2+"<+><&90>".length(),genHtml.length());

				// A "<+><&80>" inside the frame selects the two-row table form; without it the
				// frame is a plain gdt_frame span.
				ndx3 = frameString.indexOf("<+><&80>");

				if(ndx3 < 0){
					frameString = "<SPAN class=\"gdt_frame\">" + frameString + "</SPAN>";
					genHtml = start + frameString + end;
				}	
				else
				{
					String table = 	"<table border=\"0\" cellspacing=\"0\" cellpadding=\"1\" class=\"right_td\">";
					table += "<tr><td width=\"1\" rowspan=\"2\" class=\"left_td\">";
									
					// val1 runs from the first '<' in the frame to the following "<+>", val2 from
					// after that marker to "<+><&80>", and val3 is the rest. Example: for
					// "<&1><+>A<+><&80>B", startNdx1 is 0 and endNdx1 is 4, so val1 is "<&1>";
					// iEnd is 7 and ndx3 is 8, so val2 is "A"; val3 is "B".
					int startNdx1 = frameString.indexOf("<");
					int endNdx1 = frameString.indexOf("<+>", startNdx1+1);
				
					if(startNdx1 >= 0 && endNdx1 > startNdx1){
						String val1 = frameString.substring(startNdx1,endNdx1);
						if(val1.equals(""))
							val1 = "&nbsp;";
						String val2 = "";
						// endNdx1 was found as an index of "<+>", so tmp is that marker and iEnd
						// skips past it.
						String tmp = frameString.indexOf("<+>",endNdx1)== endNdx1?"<+>":"";
						int iEnd = endNdx1+tmp.length();
						if(iEnd < ndx3)
							val2 = frameString.substring(iEnd,ndx3);
						
						// Empty parts get non-breaking spaces so their cells are not empty.
						if(val2.equals(""))
							val2 = "&nbsp;&nbsp;";
						
						String val3 = "";
						if(ndx3+"<+><&80>".length() < frameString.length())
							val3 = frameString.substring(ndx3+"<+><&80>".length(),frameString.length());
						if(val3.equals(""))
							val3 = "&nbsp;&nbsp;";
							
						// val1 fills the left cell spanning both rows; val2 and val3 go in the
						// right column as top and bottom rows inside top_td spans.
						table += val1;
						table += "</td>";
						table += "<td class=\"right_td\"><span class=\"top_td\">";
						table += val2;
						table += "</span></td>";
						table += "</tr>";
						table += "<tr><td class=\"right_td\"><span class=\"top_td\">" + val3 + "</span></td></tr>";
						table += "</table>";
						genHtml = start + table + end;
					}
					else
						genHtml = start + "<SPAN class=\"gdt_frame\">" + frameString + "</SPAN>" + end;
				}
			}

			if(ndx2 < 0)
				break;
		}
		if(DEBUG)System.out.println("<&60>\t"+genHtml);
	
		// Pass for "<T...!...>" tokens: the text before '!' and the text after it become the two
		// rows of a read-only textarea, whose width is the longer of the two. Tokens with no '!'
		// before their '>' are skipped by moving ndx past "<T". The search is case-sensitive, so
		// the "<table" tags inserted earlier do not match. Example: "<TAB!C>" gives col "AB", text
		// "C" and cols="2".
		ndx=-1;
		while ((ndx1 = genHtml.indexOf("<T",ndx)) >= 0) {
			if (isCanceled()) {
				return;
			}
			ndx2 = genHtml.indexOf("!",ndx1+"<T".length()); 
			ndx3 = genHtml.indexOf(">",ndx1+"<T".length()); 

			if(DEBUG)System.err.println("<T\t" + ndx1);
			if(DEBUG)System.err.println("!\t" + ndx2);
			if(DEBUG)System.err.println(">\t" + ndx3);

			if(ndx2 < 0 || ndx3 < 0 || ndx2 >= ndx3){
				ndx = ndx1 + "<T".length();
			}	
			else{
				String col = "";
				if(ndx1+"<T".length() < ndx2)
					col = genHtml.substring(ndx1+"<T".length(),ndx2);

				String text = "";
				if(ndx2+1 < ndx3)
					text = genHtml.substring(ndx2+1,ndx3);
				
				String start = "";
				if(ndx1 > 0)
					start = genHtml.substring(0,ndx1);
				String end = "";
				if(ndx3+1 < genHtml.length())
					end = genHtml.substring(ndx3+1,genHtml.length());

				int numCol = col.length();
				int numCExt = text.length();
				if(numCol < numCExt)
					numCol = numCExt;

				String tmpHtml = "<textarea name=\"textarea\" cols=\"" + numCol + "\" rows=\"2\" ";
				tmpHtml += "readonly=\"readonly\" class=\"gdt_sub_sup\" >";
				tmpHtml += col + "\n"+text;
				tmpHtml += "</textarea>";

				genHtml = start + tmpHtml + end;
				ndx = ndx1 + 1;
			}
		}
		if(DEBUG)System.out.println("<T\t" + genHtml);




		// Double separators are replaced before single ones; otherwise the single "<+>" pass would
		// consume both halves separately. Both run after the frame passes, which still needed the
		// "<+>" markers.
		ndx = genHtml.indexOf("<+><+>",0);
		while(ndx >=0 ){
			if (isCanceled()) {
				return;
			}
			// replaceString handles every occurrence, and the replacement contains no "<+>", so
			// one iteration clears them all.
			genHtml = replaceString(genHtml,"<+><+>","<SPAN style=\"font-family: gdtex;\"><SPAN class=\"gdt_line_left_right\">&#x0020;</SPAN></SPAN>");
			ndx = genHtml.indexOf("<+><+>");
		}		
		if(DEBUG)System.out.println("<+><+>\t"+genHtml);

	
		
		// Each remaining single "<+>" becomes a right-bordered gdtex span, one occurrence per
		// iteration.
		ndx = genHtml.indexOf("<+>",0);
		while(ndx>=0){
			if (isCanceled()) {
				return;
			}
			genHtml = replaceStringOnce(genHtml,"<+>","<SPAN style=\"font-family: gdtex;\"><SPAN class=\"gdt_line_right\">&nbsp;</SPAN>&nbsp;</SPAN>");
			ndx = genHtml.indexOf("<+>");	
		}		
		if(DEBUG)System.out.println("<+>\t"+genHtml);

		
		
		// Each key is replaced everywhere, in the TreeMap's sorted key order, by its value wrapped
		// in a gdtex span.
		Object keys[] = singleMap.keySet().toArray();
		if(keys != null){
			for(int i=0; i<keys.length; i++){
				if (isCanceled()) {
					return;
				}
				Object symbol = singleMap.get(keys[i]);		
				genHtml = replaceString(genHtml,""+keys[i],"<SPAN style=\"font-family: gdtex;\">"+symbol+"</SPAN>");
			}
		}
		if(DEBUG)System.out.println("keys\t"+genHtml);

		
		// Italic pass: "<I0>" becomes a closing tag first, then every other "<I...>" token up to
		// its '>' becomes an opening tag. The opening is written as the placeholder "<_Italic>"
		// because writing "<I>" directly would be found again by indexOf("<I"), and this loop
		// never advances ndx. Example: "<I1>x<I0>" becomes "<I>x</I>".
		genHtml = replaceString(genHtml,"<I0>","</I>");
		ndx=-1;
		while((ndx = genHtml.indexOf("<I",ndx))>=0){
			if (isCanceled()) {
				return;
			}
			int ind = genHtml.indexOf(">",ndx+"<I".length());
			String before = "";
			String after = "";
			if(ndx > 0){
				before = genHtml.substring(0,ndx);
			}
			if(ind >0 && ind +">".length() <genHtml.length() ){	
				after = genHtml.substring(ind+">".length());
			}	

			genHtml = before + "<_Italic>"  + after;
		}
		genHtml = replaceString(genHtml,"<_Italic>","<I>");


		// Underline pass: "<U>" markers pair up, the first of each pair opening and the second
		// closing. Example: "a<U>b<U>c" gives "a<U>b</U>c"; an unpaired last marker is closed at
		// the end of the text.
		ndx=-1;
		startNdx=-1;
		vec = new Vector();
		while ((ndx1 = genHtml.indexOf("<U>", ndx)) >= 0) {
			if (isCanceled()) {
				return;
			}
			if(DEBUG)System.err.println("<U>\t" + ndx1);
			if (startNdx == -1) {
				startNdx = 0;
			}
			if(ndx1>0){
				if(startNdx<ndx1){
					vec.addElement(genHtml.substring(startNdx,ndx1));
				}
			}
			vec.addElement("<U>");
			ndx2 = genHtml.indexOf("<U>", ndx1+"<U>".length()); 
			if (ndx2 < 0) {
				if(ndx1+"<U>".length() > 0){
					vec.addElement(genHtml.substring(ndx1+("<U>".length())));
				}
				vec.addElement("</U>");
				ndx = genHtml.length();
				startNdx = ndx;
				continue;
			}
			if(ndx1+"<U>".length() < ndx2){
				vec.addElement(genHtml.substring(ndx1+("<U>".length()),ndx2));
			}
			vec.addElement("</U>");
			ndx = ndx2+"<U>".length();
			startNdx = ndx;
		}
		if (startNdx != -1 && startNdx < genHtml.length()) {
			vec.addElement(genHtml.substring(startNdx));
		}

		if(vec.size()>0){
			genHtml = "";
			for(int i=0; i<vec.size();i++)
				genHtml += vec.elementAt(i);
		}
		if(DEBUG)System.out.println("<U>\t"+genHtml);

		
		// Same pairing for "<H>" markers, written as sup tags.
		ndx=-1;
		startNdx=-1;
		vec = new Vector();
		while ((ndx1 = genHtml.indexOf("<H>", ndx)) >= 0) {
			if (isCanceled()) {
				return;
			}
			if(DEBUG)System.err.println("<H>\t" + ndx1);
			if (startNdx == -1) {
				startNdx = 0;
			}
			if(ndx1>0){
				if(startNdx<ndx1){
					vec.addElement(genHtml.substring(startNdx,ndx1));
				}
			}
			vec.addElement("<sup>");
			ndx2 = genHtml.indexOf("<H>", ndx1+"<H>".length()); 
			if (ndx2 < 0) {
				if(ndx1+"<H>".length() < genHtml.length()){
					vec.addElement(genHtml.substring(ndx1+("<H>".length())));
				}
				vec.addElement("</sup>");
				ndx = genHtml.length();
				startNdx = ndx;
				continue;
			}
			if(ndx1+"<H>".length() < ndx2){
				vec.addElement(genHtml.substring(ndx1+("<H>".length()),ndx2));
			}
			vec.addElement("</sup>");
			ndx = ndx2+"<H>".length();
			startNdx = ndx;
		}
		if (startNdx != -1 && startNdx < genHtml.length()) {
			vec.addElement(genHtml.substring(startNdx));
		}

		if(vec.size()>0){
			genHtml = "";
			for(int i=0; i<vec.size();i++)
				genHtml += vec.elementAt(i);
		}
		if(DEBUG)System.out.println("<H>\t"+genHtml);
		
		// Same pairing for "<L>" markers, written as sub tags.
		ndx=-1;
		startNdx=-1;
		vec = new Vector();
		while ((ndx1 = genHtml.indexOf("<L>", ndx)) >= 0) {
			if (isCanceled()) {
				return;
			}
			if(DEBUG)System.err.println("<L>\t" + ndx1);
			if (startNdx == -1) {
				startNdx = 0;
			}
			if(ndx1>0){
				if(startNdx<ndx1){
					vec.addElement(genHtml.substring(startNdx,ndx1));
				}
			}
			vec.addElement("<sub>");
			ndx2 = genHtml.indexOf("<L>", ndx1+"<L>".length()); 
			if (ndx2 < 0) {
				if(ndx1+"<L>".length() < genHtml.length()){
					vec.addElement(genHtml.substring(ndx1+("<L>".length())));
				}
				vec.addElement("</sub>");
				ndx = genHtml.length();
				startNdx = ndx;
				continue;
			}
			if(ndx1+"<L>".length() < ndx2){
				vec.addElement(genHtml.substring(ndx1+("<L>".length()),ndx2));
			}
			vec.addElement("</sub>");
			ndx = ndx2+"<L>".length();
			startNdx = ndx;
		}
		if (startNdx != -1 && startNdx < genHtml.length()) {
			vec.addElement(genHtml.substring(startNdx));
		}
		if(vec.size()>0){
			genHtml = "";
			for(int i=0; i<vec.size();i++)
				genHtml += vec.elementAt(i);
		}
		if(DEBUG)System.out.println("<L>\t"+genHtml);
		
		ndx=-1;
		startNdx=-1;
		
		// vec still holds the pieces of the subscript pass; it is cleared so they are not joined
		// in again.
		vec.removeAllElements();
		// Bold pass: a "<D" token whose text up to '>' parses as an integer opens bold, and any
		// other, such as "<D>", closes it. The text up to the next "<D>" is then closed with
		// "</b>". Example: "<D1>x<D>y": ind is 3, the number opens, ndx2 is 5, so the result is
		// "<b>x</b>y".
		while((ndx = genHtml.indexOf("<D",ndx))>=0){
			if (isCanceled()) {
				return;
			}
			if(DEBUG)System.err.println("<D\t" + ndx);
			if (startNdx == -1) {
				startNdx = 0;
			}
			if(ndx>0){
				if(startNdx<ndx){
					vec.addElement(genHtml.substring(startNdx,ndx));
				}
			}
			int ind = genHtml.indexOf(">",ndx);
			if(DEBUG)System.err.println("<D\t" + ndx);
			if(DEBUG)System.err.println(">\t" + ind);

			if(ind > 0){
				boolean number = true;
				try{
					Integer.valueOf(genHtml.substring(ndx+"<D".length(),ind)).intValue();
				}catch(Exception e){
					number = false;
				}
			
				if(number)
					vec.addElement("<b>");
				else vec.addElement("</b>");

				ndx2 = genHtml.indexOf("<D>", ndx+"<D>".length()); 
				if (ndx2 < 0) {
					if(ind+">".length() < genHtml.length()){
						vec.addElement(genHtml.substring(ind+(">".length())));
					}
					vec.addElement("</b>");
					ndx = genHtml.length();
					startNdx = ndx;
					continue;
				}
				if(ind+">".length()  < ndx2){
					vec.addElement(genHtml.substring(ind+(">".length()),ndx2));
				}
				vec.addElement("</b>");
				ndx = ndx2+"<D>".length();
				startNdx = ndx;
			}
			else {
				startNdx = ndx;
				ndx = genHtml.length();
			}
		}
		if (startNdx != -1 && startNdx < genHtml.length()) {
			vec.addElement(genHtml.substring(startNdx));
		}
		if(vec.size()>0){
			genHtml = "";
			for(int i =0; i<vec.size();i++)
				genHtml += vec.elementAt(i);
		}
		vec.removeAllElements();
		if(DEBUG)System.out.println("<D>\t"+genHtml);

		
		
		// Color pass: for each "<font color=...>" tag, the value up to '>' goes as a CSS color to
		// the first generated textarea that starts before the next "</font>", or before the end of
		// the text. If 'style="' occurs past the textarea's name attribute, the value is put at
		// its start; otherwise a new style attribute is inserted right after the name attribute.
		ndx=-1;
		startNdx=-1;
		while((ndx= genHtml.indexOf("<font color=",ndx))>=0){
			if (isCanceled()) {
				return;
			}
			String color = "";
			int ind = genHtml.indexOf(">", ndx);

			if(ndx+"<font color=".length() < ind)
				color =  genHtml.substring(ndx+"<font color=".length(),ind);

			// ndx moves past the tag name, so the next search finds the following font tag even
			// though this one is kept.
			ndx = ndx+"<font color=".length();

			int endndx = genHtml.indexOf("</font>",ind);
			if(endndx < 0)
				endndx = genHtml.length();
			
			int tndx = genHtml.indexOf("<textarea name=\"textarea\" ",ind);

			if(tndx>0 && tndx < endndx){
				int indx = tndx+"<textarea name=\"textarea\" ".length();

				int endTextarea = genHtml.indexOf(">",indx);

				if(endTextarea > 0){
					int ndxS = genHtml.indexOf("style=\"",indx);
					if(ndxS > indx){
						String sub1 = genHtml.substring(0,ndxS+"style=\"".length());
						String sub2 = genHtml.substring(ndxS+"style=\"".length());
						genHtml = sub1 + "color:" + color + "; " + sub2;
					}
					else{
						String sub1 = genHtml.substring(0,indx);
						String sub2 = genHtml.substring(indx);	
						genHtml = sub1 + "style=\"color:" + color + ";\" " + sub2;
					}
				}
			}
		}
	
		// Size pass: the same insertion with font-size; the relative values "-3" to "+5" map to
		// CSS size keywords as listed, and any other value is used as written.
		ndx=-1;
		startNdx=-1;
		while((ndx= genHtml.indexOf("<font size=",ndx))>=0){
			if (isCanceled()) {
				return;
			}
			String size = "";
			int ind = genHtml.indexOf(">",ndx);

		 	if(ndx+"<font size=".length() < ind)
				size = genHtml.substring(ndx+"<font size=".length(),ind);

			if(size.equals("+2")){
				size = "large";
			}
			else if(size.equals("+3")){
				size = "x-large";
			}
			else if(size.equals("+4")){
				size = "xx-large";
			}
			else if(size.equals("+5")){
				size = "larger";
			}
			else if(size.equals("+1")){
				size = "medium";
			}
			else if(size.equals("+0")){
				size = "small";
			}
			else if(size.equals("-1")){
				size = "x-small";
			}
			else if(size.equals("-2")){
				size = "xx-small";
			}
			else if(size.equals("-3")){
				size = "smaller";
			}

			ndx = ndx+"<font size=".length();

			int endndx = genHtml.indexOf("</font>",ind);
			if(endndx < 0)
				endndx = genHtml.length();
			
			int tndx = genHtml.indexOf("<textarea name=\"textarea\" ",ind);

			if(tndx>0 && tndx < endndx){
				int indx = tndx+"<textarea name=\"textarea\" ".length();
				int endTextarea = genHtml.indexOf(">",indx);

				if(endTextarea > 0){
					int ndxS = genHtml.indexOf("style=\"",indx);
					if(ndxS > indx){
						String sub1 = genHtml.substring(0,ndxS+"style=\"".length());
						String sub2 = genHtml.substring(ndxS+"style=\"".length());
						genHtml = sub1 + "font-size:" + size + "; " + sub2;
					}
					else{
						String sub1 = genHtml.substring(0,indx);
						String sub2 = genHtml.substring(indx);	
						genHtml = sub1 + "style=\"font-size:" + size + ";\" " + sub2;
					}
				}
			}
		}

	
		

		// Italic textareas: for each "<I>", the first textarea before the matching "</I>", or
		// before the end of the text, gets font-style:italic.
		ndx=-1;
		startNdx=-1;
		while((ndx= genHtml.indexOf("<I>",ndx))>=0){
			if (isCanceled()) {
				return;
			}
			startNdx = ndx+"<I>".length();
			ndx = startNdx;

			int endndx = genHtml.indexOf("</I>",startNdx);
			if(endndx < 0)
				endndx = genHtml.length();
			
			int tndx = genHtml.indexOf("<textarea name=\"textarea\" ",startNdx);

			if(tndx>0 && tndx < endndx){
				int indx = tndx+"<textarea name=\"textarea\" ".length();
				int endTextarea = genHtml.indexOf(">",indx);

				if(endTextarea > 0){
					int ndxS = genHtml.indexOf("style=\"",indx);
					if(ndxS > indx){
						String sub1 = genHtml.substring(0,ndxS+"style=\"".length());
						String sub2 = genHtml.substring(ndxS+"style=\"".length());
						genHtml = sub1 + "font-style:italic; " + sub2;
					}
					else{
						String sub1 = genHtml.substring(0,indx);
						String sub2 = genHtml.substring(indx);	
						genHtml = sub1 + "style=\"font-style:italic;\" " + sub2;
					}
				}
			}
		}



		// Bold textareas: the same for the "<b>" and "</b>" tags that the "<D" pass produced, with
		// font-weight:bold.
		ndx=-1;
		startNdx=-1;
		while((ndx= genHtml.indexOf("<b>",ndx))>=0){
			if (isCanceled()) {
				return;
			}
			startNdx = ndx+"<b>".length();
			ndx = startNdx;

			int endndx = genHtml.indexOf("</b>",startNdx);
			if(endndx < 0)
				endndx = genHtml.length();
			
			int tndx = genHtml.indexOf("<textarea name=\"textarea\" ",startNdx);

			if(tndx>0 && tndx < endndx){
				int indx = tndx+"<textarea name=\"textarea\" ".length();
				int endTextarea = genHtml.indexOf(">",indx);

				if(endTextarea > 0){
					int ndxS = genHtml.indexOf("style=\"",indx);
					if(ndxS > indx){
						String sub1 = genHtml.substring(0,ndxS+"style=\"".length());
						String sub2 = genHtml.substring(ndxS+"style=\"".length());
						genHtml = sub1 + "font-weight:bold; " + sub2;
					}
					else{
						String sub1 = genHtml.substring(0,indx);
						String sub2 = genHtml.substring(indx);	
						genHtml = sub1 + "style=\"font-weight:bold;\" " + sub2;
					}
				}
			}
		}

		// Reached only when no cancel poll returned true; html is assigned before run sets
		// completed.
		html = genHtml;
		if(DEBUG)System.out.println(genHtml);
		if(DEBUG)System.out.println("===============\n===============\n===============\n");
	}

	/**
	 * Replaces only the first occurrence of pattern; s is returned as is when pattern is absent.
	 */
	private static String replaceStringOnce(String s, String pattern, String replace) {
		String result = s;
		int index = result.indexOf(pattern, 0);
		if (index > -1)
			result = result.substring(0, index) + replace + 
					 result.substring(index + pattern.length(), result.length());
		return result;
	}
	
	/**
	 * Replaces each occurrence from left to right, resuming the search at the start of the
	 * inserted text.
	 */
	private static String replaceString(String s, String pattern, String replace) {
		String result = s;
		int index = result.indexOf(pattern, 0);
		while(index > -1) {
			result = result.substring(0, index) + replace + 
					 result.substring(index + pattern.length(), result.length());
			index = result.indexOf(pattern, index);
		}
		return result;
	}

	
}
