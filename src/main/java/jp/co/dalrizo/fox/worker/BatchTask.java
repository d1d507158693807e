/*
 * Is built with a snapshot of the waiting items and their joined body, then executed with the
 * target URL as its first argument. The POST runs on a background thread and the result comes back
 * on the main thread. The items' listeners are called only after a 2xx reply.
 */
package jp.co.dalrizo.fox.worker;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Posts one batch of tracking events to the server URL it is executed with, off the main thread.
 * Once the server has taken it, each item's listener is told. A batch that fails is not retried
 * here: its items stay not completed, so the next batch carries them again.
 */
final class BatchTask
  extends AsyncTask<String, Void, Boolean>
{
  /**
   * A raw list; each element is cast to WorkItem only when the batch succeeds.
   */
  private final List items;
  private final String body;

  BatchTask(List items, String body)
  {
    this.items = items;
    this.body = body;
  }

  @Override
  protected Boolean doInBackground(String... urls)
  {
    // With nothing to send the result is false, so no listener runs.
    if (this.items.isEmpty() || this.body.length() == 0) {
      return false;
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
      // Integer division keeps only the status class: 200 or 204 give 2 and count as sent, while
      // 302 or 500 do not.
      return connection.getResponseCode() / 100 == 2;
    } catch (IOException e) {
      // left for the next batch
      return false;
    } finally {
      if (connection != null) {
        connection.disconnect();
      }
    }
  }

  @Override
  protected void onPostExecute(Boolean sent)
  {
    if (sent) {
      for (Object item : this.items) {
        ((WorkItem) item).listener.onComplete();
      }
    }
  }
}
