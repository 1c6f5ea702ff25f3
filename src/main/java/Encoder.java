import java.nio.charset.StandardCharsets;
import java.util.Base64;

// The report protocol's encoding: Base64 of the text's UTF-8 bytes.
public class Encoder
{
  public static int loopGuard = 0;

  /**
   * Text must be non-null; non-ASCII characters become multi-byte UTF-8 before Base64.
   */
  public static String encode(String text)
  {
    return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
  }
}
