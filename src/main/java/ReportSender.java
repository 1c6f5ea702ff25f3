/*
 * Sends three counters to a server over HTTP, using the connection helpers inherited from
 * HttpPoster. initialize must run first: it builds the RequestSigner from the applet, the URL from
 * buildUrl(true) and the user id. submitData then builds a message from its arguments, signs it,
 * derives a token from the signature, URL-encodes both and posts them. The request pieces, charset
 * name and console messages come from stringTable, filled in the static initializer.
 */
import java.applet.Applet;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ReportSender extends HttpPoster
{
  /**
   * Stays null until initialize runs; submitData checks it first.
   */
  private RequestSigner client;
  public ReportSender(String server, int port, String path, int maxPidCount, int instanceIndex)
  {
    // Supplies stringTable[9] as the protocol and otherwise delegates to the full constructor.
    this(ReportSender.stringTable[9], server, port, path, maxPidCount, instanceIndex);
  }

  public ReportSender(String protocol, String server, int port, String path, int maxPidCount, int instanceIndex)
  {
    super(protocol, server, port, path, maxPidCount, instanceIndex, ReportSender.stringTable[8]);
  }

  public void initialize(Applet applet, String userid)
  {
    int guard = Encoder.loopGuard;
    client = new RequestSigner(applet, buildUrl(true).toString(), userid);
    // When Flags.toggle is set, Encoder.loopGuard is raised by one and written back.
    if(Flags.toggle) {
      guard++;
      Encoder.loopGuard = guard;
    }
  }

  public void submitData(int pIDsProcessed, boolean sentryActivated, int reportsSent)
  {
    if(client == null) {
      System.out.println(ReportSender.stringTable[1]);
      return;
    }

    // payload is later overwritten with the encoded signature, so the posted body carries the
    // signature and token rather than the message text.
    String payload = buildMessage(pIDsProcessed, sentryActivated, reportsSent);
    String signature = client.sign(payload);
    String authToken = client.createToken(signature);

    // The token is encoded twice: first by Encoder.encode, then URL-encoded below.
    String encodedToken = Encoder.encode(authToken);
    try {
      // stringTable[4] names the charset; if it is not supported, the exception path prints a
      // message and nothing is posted.
      payload = URLEncoder.encode(signature, ReportSender.stringTable[4]);
      encodedToken = URLEncoder.encode(encodedToken, ReportSender.stringTable[4]);
    }
    catch(UnsupportedEncodingException unex) {
      System.out.println(ReportSender.stringTable[7]);
      unex.printStackTrace();
      return;
    }

    postData(openConnection(), ReportSender.stringTable[2] + payload + ReportSender.stringTable[5] + encodedToken + ReportSender.stringTable[3] + getQueryTail());
    // The console echo repeats the posted fields but leaves out the token value.
    System.out.println(ReportSender.stringTable[0] + payload + ReportSender.stringTable[5] + ReportSender.stringTable[3] + getQueryTail());
    System.out.println(ReportSender.stringTable[6]);
  }

  private static final String[] stringTable;
  // decode the obfuscated string constants
  static
  {
    String[] table = new String[10];
      char[] buf0 = "".toCharArray();
      for(int p = 0; p < buf0.length; p++) {
        buf0[p] ^= "h\007\032\032\024".charAt(p % 5);
      }
      table[0] = new String(buf0).intern();
      char[] buf1 = "".toCharArray();
      for(int p1 = 0; p1 < buf1.length; p1++) {
        buf1[p1] ^= "h\007\032\032\024".charAt(p1 % 5);
      }
      table[1] = new String(buf1).intern();
      char[] buf2 = "".toCharArray();
      for(int p2 = 0; p2 < buf2.length; p2++) {
        buf2[p2] ^= "h\007\032\032\024".charAt(p2 % 5);
      }
      table[2] = new String(buf2).intern();
      char[] buf3 = "".toCharArray();
      for(int p3 = 0; p3 < buf3.length; p3++) {
        buf3[p3] ^= "h\007\032\032\024".charAt(p3 % 5);
      }
      table[3] = new String(buf3).intern();
      char[] buf4 = "".toCharArray();
      for(int p4 = 0; p4 < buf4.length; p4++) {
        buf4[p4] ^= "h\007\032\032\024".charAt(p4 % 5);
      }
      table[4] = new String(buf4).intern();
      char[] buf5 = "".toCharArray();
      for(int p5 = 0; p5 < buf5.length; p5++) {
        buf5[p5] ^= "h\007\032\032\024".charAt(p5 % 5);
      }
      table[5] = new String(buf5).intern();
      char[] buf6 = "".toCharArray();
      for(int p6 = 0; p6 < buf6.length; p6++) {
        buf6[p6] ^= "h\007\032\032\024".charAt(p6 % 5);
      }
      table[6] = new String(buf6).intern();
      char[] buf7 = "".toCharArray();
      for(int p7 = 0; p7 < buf7.length; p7++) {
        buf7[p7] ^= "h\007\032\032\024".charAt(p7 % 5);
      }
      table[7] = new String(buf7).intern();
      char[] buf8 = "".toCharArray();
      for(int p8 = 0; p8 < buf8.length; p8++) {
        buf8[p8] ^= "h\007\032\032\024".charAt(p8 % 5);
      }
      table[8] = new String(buf8).intern();
      char[] buf9 = "".toCharArray();
      for(int p9 = 0; p9 < buf9.length; p9++) {
        buf9[p9] ^= "h\007\032\032\024".charAt(p9 % 5);
      }
      table[9] = new String(buf9).intern();
      stringTable = table;
  }
}
