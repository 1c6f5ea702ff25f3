/*
 * Appends a hex HMAC-SHA256 signature to a payload and builds a user token from a signed string.
 * Both are keyed by the UTF-8 bytes of the applet's key parameter, which is read once at
 * construction.
 */
import java.applet.Applet;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.HexFormat;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

// Signs report requests with HMAC-SHA256. The key is the applet's "key"
// parameter, as the page that hosts the applet gives it.
public class RequestSigner
{
  private String url;
  private String userid;
  private byte[] key;

  public RequestSigner(Applet applet, String url, String userid)
  {
    this.url = url;
    this.userid = userid;
    this.key = applet.getParameter("key").getBytes(StandardCharsets.UTF_8);
  }

  public String sign(String payload)
  {
    // The URL enters the MAC input but not the returned string.
    return payload + "&signature=" + hmac(url + payload);
  }

  public String createToken(String signed)
  {
    return userid + ":" + hmac(userid + signed);
  }

  private String hmac(String text)
  {
    try {
      Mac mac = Mac.getInstance("HmacSHA256");
      mac.init(new SecretKeySpec(key, "HmacSHA256"));
      // A fresh Mac on each call keeps calls independent; the 32-byte digest becomes 64 lowercase
      // hex characters.
      return HexFormat.of().formatHex(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
    catch(GeneralSecurityException gsex) {
      throw new IllegalStateException(gsex);
    }
  }
}
