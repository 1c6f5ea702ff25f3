public class NumberUtil
{
  public static int loopGuard;
  public static String formatDecimal(double number, int digits)
  {
    return formatRounded(number, digits, 4, -4);
  }

  public static String formatRounded(double number, int digits, int sciUpperRange, int sciLowerRange)
  {
    boolean guard = loopGuard != 0;
    String resultMantissa = "";

    if(digits == 0) {
      return new StringBuffer().append("").append(Math.round(number)).toString();
    }
    String workingNumber = new String(new StringBuffer().append("").append(number).toString());
    int exponentIndex = workingNumber.indexOf("e");
    if(exponentIndex == -1) {
      exponentIndex = workingNumber.indexOf("E");
    }
    int currentExponent = 0;
    double workingMantissa = 0;
    if(exponentIndex != -1) {
      currentExponent = new Integer(workingNumber.substring(exponentIndex+1)).intValue();
      workingMantissa = new Double(workingNumber.substring(0, exponentIndex));
      if(guard) {
        workingMantissa = new Double(workingNumber);
        currentExponent = 0;
      }
    }
    else {
      workingMantissa = new Double(workingNumber);
    }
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
    if(workingMantissa != 0) {
      workingMantissa = Math.round(workingMantissa * Math.pow(10, digits)) / Math.pow(10, digits);
    }
    resultMantissa = new String(new StringBuffer().append("").append(workingMantissa).toString());
    if(currentExponent != 0) {
      resultMantissa = new StringBuffer().append(resultMantissa).append("E").append(currentExponent).toString();
    }

    if(indexOfExponent(resultMantissa) == -1) {
      if(resultMantissa.indexOf('.') != -1) {
        if(resultMantissa.length() - resultMantissa.indexOf('.') - 1 > digits) {
          resultMantissa = resultMantissa.substring(0, resultMantissa.indexOf('.') + digits + 1);
        }
      }
    }
    int fracStart = resultMantissa.indexOf('.');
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
              resultMantissa = new StringBuffer().append(resultMantissa).append("0").toString();
              if(guard) break;
            }
          }
        }
      }
    }
    if((exponentIndex = indexOfExponent(resultMantissa)) != -1) {
      double m = 0.0D;
      int e = 0;
      try {
        workingMantissa = new Double(resultMantissa.substring(0, exponentIndex)).doubleValue();
        currentExponent = Integer.parseInt(resultMantissa.substring(exponentIndex + 1, resultMantissa.length()));
      }
      catch(NumberFormatException e1) {
        e1.printStackTrace();
        return resultMantissa;
      }
      if(Math.abs(workingMantissa) > 9.9999D) {
        while(Math.abs(workingMantissa) >= 9.9999D) {
          workingMantissa /= 10.0D;
          currentExponent++;
          if(!guard) continue;
          break;
        }
        String temp = new StringBuffer().append(trimPrecision(workingMantissa)).append("E").append(currentExponent).toString();
        resultMantissa = temp;
      }
    }
    return resultMantissa;
  }

  public static double trimPrecision(double d)
  {
    boolean guard = loopGuard != 0;
      double dr = 0.0D;
      String ds = new StringBuffer().append("").append(d).toString();
      if(ds.length() - ds.indexOf('.') - 1 < 6) {
        return d;
      }
      int g = 0;
      do {
        try {
          dr = new Double(formatDecimal(d, g)).doubleValue();
        }
        catch(NumberFormatException nex) {
          System.out.println(new StringBuffer().append(stringTable[2]).append(d).append(stringTable[0]).append(g).append(stringTable[1]).toString());
          if(!guard) return dr;
        }
        g++;
      } while(Math.abs(d - dr) > 0.00001);
      d = dr;
      return d;
  }

  public static String groupThousands(int number)
  {
    boolean guard = loopGuard != 0;
    String digitsText = new String(new StringBuffer().append("").append(number).toString());
    String ret = new String("");

    for(int o = digitsText.length(); o > 0; o = Math.max(0, o - 3)) {
      ret = new StringBuffer().append(digitsText.substring(Math.max(0, o - 3), o)).append(ret).toString();
      if(Math.max(0, o - 3) > (number < 0 ? 1 : 0)) {
        ret = new StringBuffer().append(",").append(ret).toString();
        if(guard) break;
      }
    }
    return ret;
  }

  public static String formatFixed(double number, int digits)
  {
    boolean guard = loopGuard != 0;
    int preroundedNumber = 0;
    double roundedNumber = 0.0D;
    if(digits == 0) {
      preroundedNumber = (int) Math.round(number);
      return new StringBuffer().append("").append(preroundedNumber).toString();
    }
    roundedNumber = Math.round(number * Math.pow(10.0D, digits)) / Math.pow(10.0D, digits);
    String resultString = new StringBuffer().append("").append(roundedNumber).toString();

    int decimalIndex = resultString.indexOf('.');
    if(decimalIndex == -1) {
      return resultString;
    }
    if(decimalIndex < resultString.length() - 1) {
      String frac = new String(resultString.substring(decimalIndex + 1));
      int frac1 = frac.length();
      if(frac1 < digits) {
        for(int g = 0; g < (digits - frac1); g++) {
          resultString = new StringBuffer().append(resultString).append("0").toString();
          if(guard) {
            Flags.toggle = !Flags.toggle;
            break;
          }
        }
      }
    }
    return resultString;
  }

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
      String tn = n.substring(1, n.length());
      result = new StringBuffer().append("-").append(expandExponent(tn)).toString();
      return result;
    }
    if((exIndex = n.indexOf('e')) == -1)
      exIndex = n.indexOf('E');
    if(exIndex == -1) {
      return stringTable[3];
    }
    mantissa = n.substring(0, exIndex);
    fractionStart = mantissa.indexOf('.');
    String exponentvaluetemp = n.substring(exIndex + 1);
    exponentvalue = new Integer(exponentvaluetemp).intValue();
    if(exponentvalue == 0) {
      return mantissa;
    }
    if(fractionStart == -1) {
      String newNumber = "";

      if(exponentvalue < 0) {
        if(mantissa.length() <= Math.abs(exponentvalue)) {
          String t = stringTable[4];
          for(int g = mantissa.length(); g < Math.abs(exponentvalue); g++) {
            t = new StringBuffer().append(t).append("0").toString();
            if(guard) break;
          }
          newNumber = new StringBuffer().append(t).append(mantissa).toString();
          if(!guard) return newNumber;
        }
        newNumber = new StringBuffer().append(mantissa.substring(0, mantissa.length() - Math.abs(exponentvalue))).append(".").append(mantissa.substring(mantissa.length() - Math.abs(exponentvalue), mantissa.length())).toString();
        if(!guard) return newNumber;
      }

      newNumber = mantissa;
      for(int i = 0; i < exponentvalue; i++) {
        newNumber = new StringBuffer().append(newNumber).append("0").toString();
        if(guard) break;
      }
      return newNumber;
    }

    if(exponentvalue > 0) {

      adjustedExponentValue = exponentvalue - (mantissa.length() - (fractionStart + 1));

      if(adjustedExponentValue >= 0) {
        mantissa = new StringBuffer().append(mantissa.substring(0, fractionStart)).append(mantissa.substring(fractionStart + 1)).toString();
        int b = 0;
        do {
          if(b >= adjustedExponentValue) {
            return mantissa;
          }
          mantissa = new StringBuffer().append(mantissa).append("0").toString();
          b++;
        } while(!guard);
      }
      String t = new StringBuffer().append(mantissa.substring(0, fractionStart)).append(mantissa.substring(fractionStart + 1, fractionStart + exponentvalue + 1)).append(".").append(mantissa.substring(fractionStart + exponentvalue + 1)).toString();
      return t;
    }

    // negative exponent: move the decimal point left one position per step
    int currentExponent = Math.abs(exponentvalue);
    int pa = (exponentvalue > 0) ? 1 : -1;
    int step = 0;
    int currentIndex = -1;
    int p = fractionStart;
    while(currentExponent > 0) {
      step++;
      currentIndex = fractionStart + pa * step;
      int d = mantissa.indexOf('.');

      if(currentIndex == mantissa.length() - 1) {
        mantissa = new StringBuffer().append(mantissa.substring(0, d)).append(mantissa.substring(d + 1)).toString();
        currentExponent--;
        for(int v = 0; v < currentExponent; v++) {
          mantissa = new StringBuffer().append(mantissa).append("0").toString();
          if(guard) break;
        }
        currentExponent = 0;
        if(!guard) continue;
      }

      if(currentIndex == 0) {
        String t = stringTable[4];
        currentExponent--;
        for(int d1 = 0; d1 < currentExponent; d1++) {
          t = new StringBuffer().append(t).append("0").toString();
          if(guard) break;
        }
        mantissa = new StringBuffer().append(t).append(mantissa.charAt(0)).append(mantissa.substring(2)).toString();
        currentExponent = 0;
        if(!guard) continue;
      }

      if(currentIndex < fractionStart) {
        mantissa = new StringBuffer().append(mantissa.substring(0, currentIndex)).append(".").append(mantissa.charAt(currentIndex)).append(mantissa.substring(d + 1)).toString();
        currentExponent--;
        if(!guard) continue;
      }
      mantissa = new StringBuffer().append(mantissa.substring(0, d - 1)).append(mantissa.charAt(currentIndex)).append(".").append(mantissa.substring(currentIndex + 1)).toString();
      if(guard) break;
    }
    return mantissa;
  }

  public static boolean isDigit(char c)
  {
    return c >= '0' && c <= '9';
  }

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

  public static int indexOfExponent(String s)
  {
    int index = s.indexOf('e');
    if(index == -1) {
      index = s.indexOf('E');
    }
    return index;
  }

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
