/**
 * Formats numbers as text. It can round a double to a fixed count of fraction digits, switch to
 * mantissa-plus-E-exponent form outside a magnitude window, group an int's digits in threes with
 * commas, or expand an E-notation string back to plain digits. Every method is static and works on
 * the string Java's double-to-text conversion produces, reparsing pieces with Double.parseDouble
 * and Integer.parseInt. formatRounded calls trimPrecision, which in turn calls formatDecimal. The
 * shared loopGuard field is read at the start of most methods; when it is zero, their loops run to
 * completion, and otherwise many loops stop early or other branches are taken.
 */
public class NumberUtil
{
  public static int loopGuard;
  /**
   * Uses E notation when the value is above 10^4 in magnitude, or nonzero and below 10^-4.
   */
  public static String formatDecimal(double number, int digits)
  {
    return formatRounded(number, digits, 4, -4);
  }

  /**
   * Splits the double's text into mantissa and exponent and normalises to one digit before the
   * point when outside the window. It rounds to digits places, then tidies the text. For example,
   * 123456.0 with digits 2 normalises to 1.23456 with exponent 5, rounds to 1.23 and returns
   * "1.23E5".
   */
  public static String formatRounded(double number, int digits, int sciUpperRange, int sciLowerRange)
  {
    boolean guard = loopGuard != 0;
    String resultMantissa = "";

    // With no fraction digits, the rounded long is returned directly and no exponent form is ever
    // produced.
    if(digits == 0) {
      return "" + Math.round(number);
    }
    // Java's double text already carries an E exponent for very large or very small values, so
    // that exponent is split off and kept separately.
    String workingNumber = "" + number;
    int exponentIndex = workingNumber.indexOf("e");
    if(exponentIndex == -1) {
      exponentIndex = workingNumber.indexOf("E");
    }
    int currentExponent = 0;
    double workingMantissa = 0;
    if(exponentIndex != -1) {
      currentExponent = Integer.parseInt(workingNumber.substring(exponentIndex+1));
      workingMantissa = Double.parseDouble(workingNumber.substring(0, exponentIndex));
      // With the guard set, the whole string is parsed as the mantissa and the split-off exponent
      // is discarded.
      if(guard) {
        workingMantissa = Double.parseDouble(workingNumber);
        currentExponent = 0;
      }
    }
    else {
      workingMantissa = Double.parseDouble(workingNumber);
    }
    // The window is tested against the mantissa, not the full value. So 1.5E10 keeps mantissa 1.5
    // and exponent 10 without renormalising.
    if((Math.abs(workingMantissa) > Math.pow(10, sciUpperRange))
        || (Math.abs(workingMantissa) < Math.pow(10, sciLowerRange) && workingMantissa != 0)) {
      while(Math.abs(workingMantissa) < 1) {
        workingMantissa *= 10;
        currentExponent--;
        if(guard) break;
      }
      while(Math.abs(workingMantissa) >= 10) {
        workingMantissa /= 10;
        currentExponent++;
        if(!guard) continue;
        break;
      }
    }
    // Scales by 10^digits, rounds and scales back; for example, 1.23456 with digits 2 becomes 123
    // / 100 = 1.23.
    if(workingMantissa != 0) {
      workingMantissa = Math.round(workingMantissa * Math.pow(10, digits)) / Math.pow(10, digits);
    }
    resultMantissa = "" + workingMantissa;
    if(currentExponent != 0) {
      resultMantissa = resultMantissa + "E" + currentExponent;
    }

    // Plain results have their fraction cut to at most digits characters, dropping any long binary
    // tail left by the division.
    if(indexOfExponent(resultMantissa) == -1) {
      if(resultMantissa.indexOf('.') != -1) {
        if(resultMantissa.length() - resultMantissa.indexOf('.') - 1 > digits) {
          resultMantissa = resultMantissa.substring(0, resultMantissa.indexOf('.') + digits + 1);
        }
      }
    }
    int fracStart = resultMantissa.indexOf('.');
    // An all-zero fraction is padded to exactly digits zeros, so "5.0" with digits 3 becomes
    // "5.000". A nonzero short fraction such as "5.5" is left as is.
    if(indexOfExponent(resultMantissa) == -1) {
      if(fracStart != -1) {
        if(fracStart < resultMantissa.length() - 1) {
          boolean allZeros = true;
          for(int k = fracStart + 1; k < resultMantissa.length(); k++) {
            if(resultMantissa.charAt(k) != '0') allZeros = false;
            if(guard) break;
          }
          if(allZeros) {
            resultMantissa = resultMantissa.substring(0, fracStart + 1);
            for(int g = 0; g < digits; g++) {
              resultMantissa = resultMantissa + "0";
              if(guard) break;
            }
          }
        }
      }
    }
    // Rounding can push the mantissa up to 10, for example 9.996 to 10.0 giving "10.0E5"; this
    // shifts it back to "1.0E6".
    if((exponentIndex = indexOfExponent(resultMantissa)) != -1) {
      try {
        workingMantissa = Double.parseDouble(resultMantissa.substring(0, exponentIndex));
        currentExponent = Integer.parseInt(resultMantissa.substring(exponentIndex + 1, resultMantissa.length()));
      }
      catch(NumberFormatException e1) {
        e1.printStackTrace();
        // An unparseable exponent form is printed and returned unchanged.
        return resultMantissa;
      }
      if(Math.abs(workingMantissa) > 9.9999D) {
        while(Math.abs(workingMantissa) >= 9.9999D) {
          workingMantissa /= 10.0D;
          currentExponent++;
          if(!guard) continue;
          break;
        }
        resultMantissa = trimPrecision(workingMantissa) + "E" + currentExponent;
      }
    }
    return resultMantissa;
  }

  /**
   * Returns d untouched when its text has fewer than 6 fraction characters. Otherwise it tries
   * formatDecimal with 0, 1, 2… digits until the reparsed value is within 0.00001 of d. For
   * example, 1.2345678 stops at 5 digits with 1.23457, since 4 digits gives 1.2346, which is off
   * by 0.000032.
   */
  public static double trimPrecision(double d)
  {
    boolean guard = loopGuard != 0;
      double dr = 0.0D;
      String ds = "" + d;
      if(ds.length() - ds.indexOf('.') - 1 < 6) {
        return d;
      }
      int g = 0;
      do {
        try {
          dr = Double.parseDouble(formatDecimal(d, g));
        }
        catch(NumberFormatException nex) {
          System.out.println(stringTable[2] + d + stringTable[0] + g + stringTable[1]);
          // Without the guard, a parse failure ends the search with the last parsed value, which
          // is 0.0 if none was parsed yet.
          if(!guard) return dr;
        }
        g++;
      } while(Math.abs(d - dr) > 0.00001);
      return dr;
  }

  /**
   * Walks the text from its end in chunks of three and puts a comma before each chunk that still
   * has digits in front of it. The minus sign is not counted as a digit, so -1234567 gives
   * "-1,234,567" and -123 gives "-123".
   */
  public static String groupThousands(int number)
  {
    boolean guard = loopGuard != 0;
    String digitsText = "" + number;
    String ret = "";

    for(int end = digitsText.length(); end > 0; end = Math.max(0, end - 3)) {
      ret = digitsText.substring(Math.max(0, end - 3), end) + ret;
      if(Math.max(0, end - 3) > (number < 0 ? 1 : 0)) {
        ret = "," + ret;
        if(guard) break;
      }
    }
    return ret;
  }

  /**
   * Rounds to digits places and pads the fraction with zeros to exactly that length; for example,
   * 2.5 with digits 3 gives "2.500". With digits 0, the rounded value is cast to int.
   */
  public static String formatFixed(double number, int digits)
  {
    boolean guard = loopGuard != 0;
    int preroundedNumber = 0;
    double roundedNumber = 0.0D;
    if(digits == 0) {
      preroundedNumber = (int) Math.round(number);
      return "" + preroundedNumber;
    }
    roundedNumber = Math.round(number * Math.pow(10.0D, digits)) / Math.pow(10.0D, digits);
    String resultString = "" + roundedNumber;

    int decimalIndex = resultString.indexOf('.');
    if(decimalIndex == -1) {
      return resultString;
    }
    if(decimalIndex < resultString.length() - 1) {
      String frac = resultString.substring(decimalIndex + 1);
      int fracLength = frac.length();
      if(fracLength < digits) {
        for(int g = 0; g < (digits - fracLength); g++) {
          resultString = resultString + "0";
          if(guard) {
            // Flips the shared Flags.toggle, which ReportSender.initialize reads.
            Flags.toggle = !Flags.toggle;
            break;
          }
        }
      }
    }
    return resultString;
  }

  /**
   * Rewrites "mantissaEexponent" text as a plain decimal. A leading minus is handled by recursing
   * on the rest, and an exponent of zero returns the mantissa alone.
   */
  public static String expandExponent(String n)
  {
    boolean guard = loopGuard != 0;
    String result = "";
    int exIndex = 0;
    int fractionStart = 0;
    int exponentvalue = 0;
    int adjustedExponentValue = 0;
    String mantissa = "";

    if(n.charAt(0) == '-') {
      result = "-" + expandExponent(n.substring(1, n.length()));
      return result;
    }
    if((exIndex = n.indexOf('e')) == -1)
      exIndex = n.indexOf('E');
    if(exIndex == -1) {
      return stringTable[3];
    }
    mantissa = n.substring(0, exIndex);
    fractionStart = mantissa.indexOf('.');
    exponentvalue = Integer.parseInt(n.substring(exIndex + 1));
    if(exponentvalue == 0) {
      return mantissa;
    }
    // For an integer mantissa, a positive exponent appends zeros ("12E3" gives "12000") and a
    // negative one moves the point left from the end ("12345E-2" gives "123.45"). If there are too
    // few digits, the result is stringTable[4] followed by padding zeros and the digits.
    if(fractionStart == -1) {
      String newNumber = "";

      if(exponentvalue < 0) {
        if(mantissa.length() <= Math.abs(exponentvalue)) {
          String t = stringTable[4];
          for(int g = mantissa.length(); g < Math.abs(exponentvalue); g++) {
            t = t + "0";
            if(guard) break;
          }
          newNumber = t + mantissa;
          if(!guard) return newNumber;
        }
        newNumber = mantissa.substring(0, mantissa.length() - Math.abs(exponentvalue)) + "." + mantissa.substring(mantissa.length() - Math.abs(exponentvalue), mantissa.length());
        if(!guard) return newNumber;
      }

      newNumber = mantissa;
      for(int i = 0; i < exponentvalue; i++) {
        newNumber = newNumber + "0";
        if(guard) break;
      }
      return newNumber;
    }

    if(exponentvalue > 0) {

      // The exponent minus the count of fraction digits decides the case. For "1.5E3", 3 - 1 = 2,
      // so the point is dropped and two zeros are added, giving "1500". For "1.2345E2", 2 - 4 =
      // -2, so the point moves two places, giving "123.45".
      adjustedExponentValue = exponentvalue - (mantissa.length() - (fractionStart + 1));

      if(adjustedExponentValue >= 0) {
        mantissa = mantissa.substring(0, fractionStart) + mantissa.substring(fractionStart + 1);
        int b = 0;
        do {
          if(b >= adjustedExponentValue) {
            return mantissa;
          }
          mantissa = mantissa + "0";
          b++;
        } while(!guard);
      }
      return mantissa.substring(0, fractionStart) + mantissa.substring(fractionStart + 1, fractionStart + exponentvalue + 1) + "." + mantissa.substring(fractionStart + exponentvalue + 1);
    }

    // negative exponent: move the decimal point left one position per step
    int currentExponent = Math.abs(exponentvalue);
    int pa = (exponentvalue > 0) ? 1 : -1;
    int step = 0;
    int currentIndex = -1;
    while(currentExponent > 0) {
      step++;
      currentIndex = fractionStart + pa * step;
      int d = mantissa.indexOf('.');

      if(currentIndex == mantissa.length() - 1) {
        mantissa = mantissa.substring(0, d) + mantissa.substring(d + 1);
        currentExponent--;
        for(int v = 0; v < currentExponent; v++) {
          mantissa = mantissa + "0";
          if(guard) break;
        }
        currentExponent = 0;
        if(!guard) continue;
      }

      // When the point would pass the first digit, the result becomes stringTable[4], then
      // currentExponent - 1 zeros, then the digits.
      if(currentIndex == 0) {
        String t = stringTable[4];
        currentExponent--;
        for(int d1 = 0; d1 < currentExponent; d1++) {
          t = t + "0";
          if(guard) break;
        }
        mantissa = t + mantissa.charAt(0) + mantissa.substring(2);
        currentExponent = 0;
        if(!guard) continue;
      }

      if(currentIndex < fractionStart) {
        mantissa = mantissa.substring(0, currentIndex) + "." + mantissa.charAt(currentIndex) + mantissa.substring(d + 1);
        currentExponent--;
        if(!guard) continue;
      }
      mantissa = mantissa.substring(0, d - 1) + mantissa.charAt(currentIndex) + "." + mantissa.substring(currentIndex + 1);
      if(guard) break;
    }
    return mantissa;
  }

  public static boolean isDigit(char c)
  {
    return c >= '0' && c <= '9';
  }

  /**
   * Accepts only digits, '-' and '/', in any order and count, so "12/3" passes, "1.5" fails and an
   * empty string passes.
   */
  public static boolean isNumeric(String number)
  {
    boolean guard = loopGuard != 0;
    boolean numeric = true;
    for(int g = 0; g < number.length(); g++) {
      char c = number.charAt(g);
      if((c != '-') && (c != '/') && (isDigit(c) == false)) {
        numeric = false;
        if(guard) break;
      }
      if(guard) break;
    }
    return numeric;
  }

  /**
   * Lowercase 'e' is searched first; 'E' only if none is found.
   */
  public static int indexOfExponent(String s)
  {
    int index = s.indexOf('e');
    if(index == -1) {
      index = s.indexOf('E');
    }
    return index;
  }

  /**
   * Filled once by the static initializer, which XORs each entry's characters with a repeating
   * five-character key. Entries are read by index in trimPrecision and expandExponent.
   */
  private static final String[] stringTable;
  // decode the obfuscated string constants
  static
  {
    String[] table = new String[5];
      char[] buf0 = "".toCharArray();
      for(int p = 0; p < buf0.length; p++) {
        buf0[p] ^= "^EPQ{".charAt(p % 5);
      }
      table[0] = new String(buf0).intern();
      char[] buf1 = "".toCharArray();
      for(int p1 = 0; p1 < buf1.length; p1++) {
        buf1[p1] ^= "^EPQ{".charAt(p1 % 5);
      }
      table[1] = new String(buf1).intern();
      char[] buf2 = "".toCharArray();
      for(int p2 = 0; p2 < buf2.length; p2++) {
        buf2[p2] ^= "^EPQ{".charAt(p2 % 5);
      }
      table[2] = new String(buf2).intern();
      char[] buf3 = "".toCharArray();
      for(int p3 = 0; p3 < buf3.length; p3++) {
        buf3[p3] ^= "^EPQ{".charAt(p3 % 5);
      }
      table[3] = new String(buf3).intern();
      char[] buf4 = "".toCharArray();
      for(int p4 = 0; p4 < buf4.length; p4++) {
        buf4[p4] ^= "^EPQ{".charAt(p4 % 5);
      }
      table[4] = new String(buf4).intern();
      stringTable = table;
  }
}
