/*
 * Builds the report URL from the stored settings, opens a POST connection to it with the
 * configured content type and writes a key=value body, printing any reply code other than 200.
 * buildMessage gives the body text, and postData sends it over a connection from openConnection.
 * I/O failures are printed and swallowed, and openConnection then returns null.
 */
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

// Posts form data to a report server over HTTP.
public class HttpPoster
{
  private String protocol;
  private String server;
  private int port;
  private String path;
  private int maxPidCount;
  private int instanceIndex;
  private String contentType;

  public HttpPoster(String protocol, String server, int port, String path, int maxPidCount, int instanceIndex, String contentType)
  {
    this.protocol = protocol;
    this.server = server;
    this.port = port;
    this.path = path;
    this.maxPidCount = maxPidCount;
    this.instanceIndex = instanceIndex;
    this.contentType = contentType;
  }

  protected StringBuffer buildUrl(boolean withQuery)
  {
    // Joins protocol, "://", server, ':', port and path with nothing escaped; with the flag set, a
    // '?' and the query tail follow.
    StringBuffer url = new StringBuffer().append(protocol).append("://").append(server).append(':').append(port).append(path);
    if(withQuery) {
      url.append('?').append(getQueryTail());
    }
    return url;
  }

  protected String getQueryTail()
  {
    // With maxPidCount 5 and instanceIndex 2 this gives max=5&instance=2.
    return "max=" + maxPidCount + "&instance=" + instanceIndex;
  }

  protected String buildMessage(int processed, boolean sentry, int sent)
  {
    // For 3, true and 2 this gives processed=3&sentry=true&sent=2.
    return "processed=" + processed + "&sentry=" + sentry + "&sent=" + sent;
  }

  protected HttpURLConnection openConnection()
  {
    try {
      HttpURLConnection connection = (HttpURLConnection) new URL(buildUrl(false).toString()).openConnection();
      connection.setRequestMethod("POST");
      connection.setRequestProperty("Content-Type", contentType);
      connection.setDoOutput(true);
      return connection;
    }
    catch(IOException ioex) {
      ioex.printStackTrace();
      return null;
    }
  }

  protected void postData(HttpURLConnection connection, String body)
  {
    try {
      OutputStream out = connection.getOutputStream();
      out.write(body.getBytes(StandardCharsets.UTF_8));
      out.close();
      // Reading the code completes the request, so it comes after the body has been written and
      // the stream closed.
      int code = connection.getResponseCode();
      if(code != HttpURLConnection.HTTP_OK) {
        System.out.println("post failed: " + code);
      }
    }
    catch(IOException ioex) {
      ioex.printStackTrace();
    }
  }
}
