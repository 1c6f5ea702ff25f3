// Flag that NumberUtil and ReportSender read.
public class Flags
{
  /**
   * Static, so one value is shared by every caller; it starts false.
   */
  public static boolean toggle = false;
}
