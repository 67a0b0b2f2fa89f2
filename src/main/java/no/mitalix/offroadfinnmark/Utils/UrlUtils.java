package no.mitalix.offroadfinnmark.Utils;

import java.nio.charset.StandardCharsets;

public class UrlUtils {

	private static String mark = "-_.!~*'()";

	 private static char toHexChar(int digitValue)
	 {
	 // digitValue is 0 to 15, so 11 gives 'B'.
	 if (digitValue < 10) {
	 return (char)(digitValue + '0');
	 }
	 return (char)(digitValue - 10 + 'A');
	 }

	public static String encodeURL(String url){

	 StringBuffer encodedUrl = new StringBuffer();

     int len = url.length();
     for (int i = 0; i < len; i++) {
         char c = url.charAt(i);
         // Digits, letters and & ? = pass through unchanged, so a whole query string can be passed
         // in. '|' becomes '-'.
         if ( ((c >= '0') && (c <= '9')) || ((c >= 'a') && (c <= 'z')) || ((c >= 'A') && (c <= 'Z')  ) || c == '&' || c == '?' || c == '='   ) {
             encodedUrl.append(c);
         }else if(c=='|'){
             encodedUrl.append('-');
         }else if(c=='æ'){//C3 A6
	    	 encodedUrl.append("%C3%A6");
	     }else if(c=='ø'){//C3 B8
	    	 encodedUrl.append("%C3%B8");
	     }else if(c=='å'){//C3 A5
	    	 encodedUrl.append("%C3%A5");
	     }else if(c=='Æ'){//C3 86
	    	 encodedUrl.append("%C3%86");
	     }else if(c=='Ø'){//C3 98
	    	 encodedUrl.append("%C3%98");
	     }else if(c=='Å'){//C3 85
	    	 encodedUrl.append("%C3%85");
	    }else {

	    	int imark = mark.indexOf(c);
	        if (imark >= 0) {
	            encodedUrl.append(c);
	        } else {

	            // Any other char becomes a %XX for each of its UTF-8 bytes. For example, a space,
	            // 0x20, gives %20 and é gives %C3%A9.
	            String character = url.substring(i, url.offsetByCodePoints(i, 1));
	            i += character.length() - 1;
	            for (byte b : character.getBytes(StandardCharsets.UTF_8)) {
	                encodedUrl.append('%');
	                encodedUrl.append(toHexChar((b & 0xF0) >> 4));
	                encodedUrl.append(toHexChar(b & 0xF));
	            }
	        }
	    }
	 }

	 System.err.println(encodedUrl.toString());

	 return encodedUrl.toString();
	}
}
