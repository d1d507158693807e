package jp.co.dalrizo.fox.worker;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Posts one batch of tracking events to the server URL it is executed with, off the main thread.
 * A batch that fails is not retried here: its items stay not completed, so the next batch carries
 * them again.
 */
final class BatchTask
  extends AsyncTask<String, Void, Void>
{
  private final List items;
  private final String body;

  BatchTask(List items, String body)
  {
    this.items = items;
    this.body = body;
  }

  @Override
  protected Void doInBackground(String... urls)
  {
    if (this.items.isEmpty() || this.body.length() == 0) {
      return null;
    }
    HttpURLConnection connection = null;
    try {
      connection = (HttpURLConnection) new URL(urls[0]).openConnection();
      connection.setRequestMethod("POST");
      connection.setDoOutput(true);
      connection.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
      OutputStream out = connection.getOutputStream();
      try {
        out.write(this.body.getBytes("UTF-8"));
      } finally {
        out.close();
      }
      connection.getResponseCode();
    } catch (IOException e) {
      // left for the next batch
    } finally {
      if (connection != null) {
        connection.disconnect();
      }
    }
    return null;
  }
}
