/*
 * Sorts a free-text response into one of six category constants by testing for an integer between
 * an opening and a closing marker, for group markers, for operator symbols and for a separator;
 * toCode then turns the category into a code from 104 to 109. classify is the entry point, and
 * toCode wraps it. The keyword and marker tables are built once in the static initializer through
 * toXorChars and decodeString. The class keeps no state between calls: every helper is static and
 * reads only its argument and the shared markers table.
 */
import java.util.Vector;

public class ResponseClassifier {
    
    /*
     * Classification results
     */
    
    public final static int UNKNOWN = 0;
    /**
     * toCode maps each category to 104 plus its value, e.g. MULTI_STEP (4) becomes 108.
     */
    public final static int ADD_SINGLE_COLUMN = 1;
    public final static int ADD_DOUBLE_COLUMN = 2;
    public final static int SINGLE_STEP = 3;
    public final static int MULTI_STEP = 4;
    public final static int VALID_REVISED = 5;

    /**
     * Public tables of 13 and 6 entries, built at class load by the same two helpers.
     */
    public static final String[] primaryKeywords;
    public static final String[] secondaryKeywords;
    
    /**
     * markers[0] opens a span and markers[1] closes it; hasNumberInMarkers and isMarkerAt both
     * depend on this order.
     */
    private static final String[] markers = new String[2];

    static {
        String[] primary = new String[13];
        {
            char[] p1=toXorChars("");
            primary[0]=decodeString(p1).intern();
        }
        {
            char[] p2=toXorChars("");
            primary[1]=decodeString(p2).intern();
        }
        {
            char[] p3=toXorChars("");
            primary[2]=decodeString(p3).intern();
        }
        {
            char[] p4=toXorChars("");
            primary[3]=decodeString(p4).intern();
        }
        {
            char[] p5=toXorChars("");
            primary[4]=decodeString(p5).intern();
        }
        {
            char[] p6=toXorChars("");
            primary[5]=decodeString(p6).intern();
        }
        {
            char[] p7=toXorChars("");
            primary[6]=decodeString(p7).intern();
        }
        {
            char[] p8=toXorChars("");
            primary[7]=decodeString(p8).intern();
        }
        {
            char[] p9=toXorChars("");
            primary[8]=decodeString(p9).intern();
        }
        {
            char[] pa=toXorChars("");
            primary[9]=decodeString(pa).intern();
        }
        {
            char[] pb=toXorChars("");
            primary[10]=decodeString(pb).intern();
        }
        {
            char[] pc=toXorChars("");
            primary[11]=decodeString(pc).intern();
        }
        {
            char[] pd=toXorChars("");
            primary[12]=decodeString(pd).intern();
        }
        primaryKeywords = primary;
        String[] secondary = new String[6];
        {
            char[] s1=toXorChars("");
            secondary[0]=decodeString(s1).intern();
        }
        {
            char[] s2=toXorChars("");
            secondary[1]=decodeString(s2).intern();
        }
        {
            char[] s3=toXorChars("");
            secondary[2]=decodeString(s3).intern();
        }
        {
            char[] s4=toXorChars("");
            secondary[3]=decodeString(s4).intern();
        }
        {
            char[] s5=toXorChars("");
            secondary[4]=decodeString(s5).intern();
        }
        {
            char[] s6=toXorChars("");
            secondary[5]=decodeString(s6).intern();
        }
        secondaryKeywords = secondary;
        markers[0] = decodeString(toXorChars(""));
        markers[1] = decodeString(toXorChars(""));
    }

    /** Classifies the response by numbers inside markers, group markers and operators.
     *  @param s  response text
     */
    public static int classify(String s) {
        // A number inside markers together with a group marker gives MULTI_STEP or SINGLE_STEP,
        // and without a group marker it gives VALID_REVISED or ADD_SINGLE_COLUMN; with no such
        // number the result is ADD_DOUBLE_COLUMN or UNKNOWN. In dev mode every branch falls
        // through, so the final assignment decides the result.
        boolean dev = ProblemBase.devMode;
        int result;
        if (hasNumberInMarkers(s)) {
            if (hasGroupMarker(s)) {
                result = isMultiStep(s) ? MULTI_STEP : SINGLE_STEP;
                if (! dev) return result;
            }
            result = isMultiStep(s) ? VALID_REVISED : ADD_SINGLE_COLUMN;
            if (! dev) return result;
        }
        result = hasGroupMarker(s) ? ADD_DOUBLE_COLUMN : UNKNOWN;
        return result;
    }

    /*
     * Returns true if an integer is found between a pair of markers.
     */
    private static boolean hasNumberInMarkers(String responseText) {
        boolean dev = ProblemBase.devMode;
        boolean found = false;
        // Returns early when no opening marker occurs at all.
        if (responseText.indexOf(markers[0]) == -1)
            return false;
        int ini = responseText.indexOf(markers[0]);
        // The closing marker is searched from the opening marker's position, so a closing marker
        // that appears earlier in the text is ignored.
        int fin = responseText.indexOf(markers[1],ini);
        while (ini!=-1 && fin!=-1 && !found) {
            // Integer.parseInt accepts an optional sign but rejects spaces and empty text, so "12"
            // counts as a number and "1 2" doesn't.
            String s = responseText.substring(ini+markers[0].length(),fin);
            try {
                Integer.parseInt(s);
                found=true;
            } catch (NumberFormatException e) {
                found=false;
            }
            // The next pair is searched from the previous closing marker; the loop stops once a
            // number is found or either marker runs out.
            ini = responseText.indexOf(markers[0],fin);
            fin = responseText.indexOf(markers[1],ini);
            // Dev mode checks only the first marker pair.
            if (dev) break;
        }
        return found;
    }

    /*
     * Checks the operator symbols and markers around the separator of the response.
     */
    private static boolean isMultiStep(String str) {
        // The tests run in this order: text with no operator counts as multi-step, a separator at
        // index 1 doesn't, and if every separator position is framed by markers the text is
        // multi-step only when it has no '+', '×' or '÷'.
        if (! hasOperatorSymbol(str))
            return true;
        if (str.indexOf("") == 1)
            return false;
        if (markersAllValid(str))
            return (str.indexOf('+') == -1) && (str.indexOf('\u00D7') == -1) && (str.indexOf('\u00F7') == -1);
        // Otherwise the text before and after the separator must both be free of operators.
        boolean endIsOK = ! hasOperatorSymbol(str.substring(str.indexOf("")+1));
        boolean startIsOK = ! hasOperatorSymbol(str.substring(0,str.indexOf("")));
        if (!(endIsOK&&startIsOK))
            return false;
        // The last condition is that the part before the separator contains no opening marker.
        return str.substring(0,str.indexOf("")).indexOf(markers[0])==-1;
    }


    /** Check if only valid markers are found (function used by isMultiStep()). */
    private static boolean markersAllValid(String s) {
        // Collects every position where the searched text occurs, then requires isMarkerAt to hold
        // at each one.
        boolean dev = ProblemBase.devMode;
        int ini = 0;
        Vector<Integer> allMarkers = new Vector<>();
        while (ini != -1) {
            ini = s.indexOf("",ini);
            if (ini!=-1) {
                allMarkers.addElement(new Integer(ini));
                // Moving on by one position also finds overlapping occurrences, and the search
                // stops at the end of the string.
                ini = (ini+1 < s.length()) ? ini+1 : -1;
                if (! dev) continue;
            }
            ini = -1;
            if (dev) break;
        }
        boolean result = true;
        // Any failing position makes the result false; outside dev mode the loop still checks
        // every position.
        for (int i=0; i<allMarkers.size(); i++) {
            if (! isMarkerAt(allMarkers.elementAt(i).intValue(),s))
                result=false;
            if (dev) break;
        }
        return(result);
    }


    /** Check if there is a valid marker at index idx in the string s. */
    private static boolean isMarkerAt(int idx, String s) {
        // Needs room for markers[0] before idx and markers[1] after idx + 1; e.g. with
        // two-character markers and a string of length 10, idx must lie between 2 and 7.
        if (idx < markers[0].length() || idx > (s.length()-1)-markers[1].length())
            return(false);
        String s1 = s.substring((idx-markers[0].length()),idx);
        String s2 = s.substring(idx+1,idx+markers[1].length()+1);
        // Both markers are compared ignoring case.
        return ( (s1.equalsIgnoreCase(markers[0])) && (s2.equalsIgnoreCase(markers[1])) );
    }


    /** Check if there is at least one operator symbol in the string. */
    private static boolean hasOperatorSymbol(String s) {
        // True if either of the two operator strings, or '×' or '÷', is present.
        return ((s.indexOf("") != -1) || (s.indexOf("") != -1) || (s.indexOf('\u00D7') != -1) || (s.indexOf('\u00F7') != -1));
    }


    /** Check if either of the two group markers occurs in the string. */
    private static boolean hasGroupMarker(String s) {
        return (s.indexOf("") != -1) || (s.indexOf("") != -1);
    }

    /** Maps the classification to a numeric code in the range 104-109, or 0. */
    public static int toCode(String str) {
        // classify returns only the six constants, so every response maps to 104 plus its category
        // value.
        switch(classify(str)){
        case UNKNOWN:
            return 104;
        case ADD_SINGLE_COLUMN:
            return 105;
        case ADD_DOUBLE_COLUMN:
            return 106;
        case SINGLE_STEP:
            return 107;
        case MULTI_STEP:
            return 108;
        case VALID_REVISED:
            return 109;
        default:
            return 0;
        }
    }   

    /* ***************************************
    * INTERNAL UTILITY FUNCTIONS            *
    *************************************** */
    private static char[] toXorChars(String s) {
        // A single-character input is XOR-ed in place with 'q'; longer input is returned unchanged
        // for decodeString.
        char[] chars=s.toCharArray();
        if(chars.length<2) chars[0]=(char)(chars[0]^'q');
        return chars;
    }

    /**
     * XORs each character in place with a key chosen by position mod 5 (9, 99, 83, 103, 113), e.g.
     * index 7 uses 83, so the caller's array is changed as well; the result is interned.
     */
    private static String decodeString(char[] ch) {
        char[] temp = ch;
        for (int tempPos=0; tempPos<temp.length; tempPos++) {
            char charAt = temp[tempPos];
            switch(tempPos%5) {
            case 0: {
                temp[tempPos] = (char)(charAt^9);
                break;
            }
            case 1: {
                temp[tempPos] = (char)(charAt^99);
                break;
            }
            case 2: {
                temp[tempPos] = (char)(charAt^83);
                break;
            }
            case 3: {
                temp[tempPos] = (char)(charAt^103);
                break;
            }
            default:
                temp[tempPos] = (char)(charAt^113);
            }
        }
        return (new String(temp)).intern();
    }

}
