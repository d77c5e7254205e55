package sun.jws.util;

import java.util.Hashtable;

import sun.jpro.i18n.I18N;

public class StringUtils  {

    static public void main(String[] args) {
	test("", "", true);
	
	test("a", "a", true);
	test("ab", "aa", false);
	
	test("a", "?", true);
	test("ab", "a?", true);
	test("ab", "?b", true);
	test("ab", "?c", false);
	
	test("a", "*", true);
	test("ab", "a*", true);
	test("ab", "*b", true);
	test("abc", "a*c", true);
	test("abc", "*b", false);
	test("abc", "b*", false);
	
	test("*", "\\", false); // cannot end with just a \
	test("\\", "\\?", false);
	test("*", "\\*", true); // escaped literal
	test("?", "\\?", true);
	
	test("b", "[abcde]", true);
	test("b", "[a-z]", true);
	test("b", "[ac-z]", false);
	test("b", "[!ac-z]", true);
	test("-", "[-]", true);
	test("-", "[-z]", true);
	test("b", "[-z]", false);
	test("b", "[a-]", false);
	test("-", "[a-]", true);
	
	test("a]b", "?[\\]]?", true);
	test("a]b", "?[!\\]]?", false);
	
	test("abhbdbcbcd", "a*bc*d", true);
	test("abhbdbccdbc", "a*bc*d", false);
    }

    private static void test(
	String str, String pat, boolean expectedResult) {
	boolean result = match(str, pat);
	String score = "passed";
	if (result != expectedResult) {
	    score = "FAILED";
	}

	System.out.println(str + "\t" + pat + "\t" + expectedResult + 
			   "\t" + result + "\t" + score);
    }

    // Returns true if str matches pattern (simple wildcard matching)
    public static boolean match(String str, String pattern) {
	int patternLength = pattern.length();
	int strLength = str.length();
	char[] patternChars = new char[patternLength];
	char[] strChars = new char[strLength];
	pattern.getChars(0, patternLength, patternChars, 0);
	str.getChars(0, strLength, strChars, 0);
	try {
	    return gmatch(strChars, patternChars, 0, 0);
	} catch (ArrayIndexOutOfBoundsException e) {
	    return false;	// unclosed '[' class
	}
    }

    // Recursive glob-style matching function
    static boolean gmatch(
	char [] strChars, char[] patternChars, int strIndex, int patternIndex)
    {
	int patternLength = patternChars.length;
	int strLength = strChars.length;

	if (patternIndex >= patternLength) {
	    // Pattern is exhausted
	    if (strIndex != strLength) {
		return false;	// Not at end of string => fail
	    }
	    return true;	// In sync => succeed
	}

	if (strIndex >= strLength) {
	    // String is exhausted: only '*'s may remain
	    while (patternIndex < patternLength
		   && patternChars[patternIndex] == '*')
		patternIndex++;
	    return patternIndex >= patternLength;
	}
	
	char c = strChars[strIndex];
	char pc = patternChars[patternIndex];

	switch (pc) {
	    case '*':
		patternIndex++;
		// Skip extra '*'s; they don't add anything. Bail early
		// if patterns is exhausted.
		while (patternIndex < patternLength 
		       && (pc = patternChars[patternIndex]) == '*')
		    patternIndex++;
		if (patternIndex >= patternLength)
		    return true;	// Pattern empty so
					// everything matches
		while (strIndex < strLength) {
		    // We're increasing strIndex as we recurse,
		    // hopefully exiting when appropriate.
		    if (gmatch(strChars, patternChars, strIndex, patternIndex))
			return true;
		    strIndex++;
		}
		return false;	// Didn't match
		
	    case '?':
		// Matches a single character. Just move one ahead
		// and recurse
		return gmatch(strChars, patternChars, strIndex+1, 
			      patternIndex+1);

	    case '[': {
		// Compact character class; '-' denotes ranges,
		// '!' at front of class negates the class
		boolean ok = false; 
		boolean notFlag = false;
		char lc = 0;
		
		// Just skip the '['
		patternIndex++;
		
		if ((pc = patternChars[patternIndex]) == '!') {
		    notFlag = true;
		    patternIndex++;
		    pc = patternChars[patternIndex];
		}
		
		do {
		    if (pc == '-' && lc != 0 &&
			patternChars[patternIndex+1] != ']') {
			
			patternIndex++;
			pc = patternChars[patternIndex];
			if (pc == '\\') {
			    patternIndex++;
			    pc = patternChars[patternIndex];
			}
			
			if (notFlag) {
			    if (c >= lc && c <= pc) {
				// In the range, so can't match
				return false;
			    } else {
				ok = true;
			    }
			} else if (lc <= c && c <= pc) {
			    // In the range, so match
			    ok = true;
			}
		    } else if (pc == '\\') {
			patternIndex++;
			pc = patternChars[patternIndex];
		    }
		    
		    lc = pc;		// Save previous for spanning
		    
		    if (notFlag) {
			if (c == lc) {
			    // Matches the class, so can't match
			    return false;
			} else {
			    ok = true;
			}
		    } else {
			if (c == lc) {
			    // Matches the class, so match
			    ok = true;
			}
		    }
		    
		    // Catch the closing ']'
		    patternIndex++;
		} while ((pc = patternChars[patternIndex]) != ']');
		
		if (ok) {
		    return gmatch(strChars, patternChars, strIndex+1,
				  patternIndex+1);
		} else {
		    return false;
		}
	    }

	    case '\\':
		// Gobble the \ and fall through to character match
		// (it is literal)
		patternIndex++;
		if (patternIndex >= patternLength) {
		    return false;
		}
		pc = patternChars[patternIndex];
		break;
	    }
	    
	    // Match fall-through character-by-character
	    if (c != pc) {
		return false;
	    }

	    strIndex++;
	    patternIndex++;

	    // Iterate
	    return gmatch(strChars, patternChars, strIndex, patternIndex);
    }

    // true if two strings are equal; null equals the empty string
    static public boolean streq(String a, String b) {
	if (a != null) {
	    if (b != null) {
		if (b.equals(a)) {
		    return true;
		}
		return false;
	    }
	    if (a.length() > 0) {
		return false;
	    }
	    return true;
	}
	if (b != null) {
	    if (b.length() > 0) {
		return false;
	    }
	    return true;
	}
	else {
	    return true;
	}
    }

    public static StringBuffer replaceFromTable
      (StringBuffer in, Hashtable table) 
    {
	String key;
	String osname = I18N.getNonLocalizedString("os.name");
	boolean isWindows = osname.startsWith("Windows");
	
	StringBuffer buf = new StringBuffer();
	int len = in.length();
	int i;
	char c;
	int index = -1;
	char prevChar = 0;

	for (i=0; i < len; i++) { 
	    c = in.charAt(i); 
	    if (isWindows && c == '\n' && prevChar != '\r') {
	        buf.append('\r');
		buf.append(c);
	    }  else if (c == '%') { 
		if (index == -1){ 
		    index = i;
		} else { 
		    key = in.toString().substring(index+1, i); 
		    key = (String)table.get(key); 
		    
		    if (key != null){ 
			buf.append(key); 
		    } 
		    index = -1; 
		} 
	    } else if (index == -1){
		buf.append(c);
	    }
	    prevChar = c;
	}
	return buf;
    }
    
    
    public static String makeControlCharsVisible(String s) {
        StringBuffer in = new StringBuffer(s);
        StringBuffer out = new StringBuffer();
        char c;
        int len = s.length();
        for (int i = 0; i < len; i++) {
            c = in.charAt(i);
	    if (c < 32) {
		switch (c) {
		    case '\n': // fall through
		    case '\t':
			out.append(c);
			break;
		    case '\r':
			out.append("\\r");
			break;
		    case '\b':
			out.append("\\b");
			break;
		    default:
			out.append("\\u00");
			out.append(Integer.toHexString(c >> 4));
			out.append(Integer.toHexString(c & 0xf));
		}
	    } else {
                out.append(c);
            }
        }
        return out.toString();
    }
    
} // class StringUtils
