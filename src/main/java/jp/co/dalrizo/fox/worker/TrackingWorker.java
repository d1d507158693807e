/*
 * Keeps one process-wide list of unsent events. send appends an event, with a listener bound to
 * this worker, and hands a copy of the whole list to a BatchLoader, so each batch carries every
 * event still waiting. itemSent drops an item once it is done.
 */
package jp.co.dalrizo.fox.worker;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the F.O.X tracking events in batches: a BatchLoader runs a BatchTask over the waiting
 * items, and a CompletionListener takes an item off them when the batch that carried it has been sent.
 * The SDK that starts the worker lies outside this tree; it sets the server URL.
 */
public final class TrackingWorker
{
  /** The tracking server's URL, which every BatchTask posts its batch to. */
  static String serverUrl;

  private static TrackingWorker instance;

  /** The items not completed yet. */
  private final List<WorkItem> items = new ArrayList<WorkItem>();

  private TrackingWorker()
  {
  }

  /**
   * The one worker of the process; from now on its batches go to the given server URL.
   */
  public static synchronized TrackingWorker getInstance(String serverUrl)
  {
    if (instance == null) {
      instance = new TrackingWorker();
    }
    // Every call replaces the static URL, even when the instance already exists, so the last
    // caller's URL is the one later batches use.
    TrackingWorker.serverUrl = serverUrl;
    return instance;
  }

  /**
   * Queues the event and sends it in one batch with the others not completed yet. Runs on the main
   * thread, as the completions do.
   */
  public void send(String event)
  {
    WorkItem item = new WorkItem(event);
    item.listener = new CompletionListener(this, item);
    this.items.add(item);
    // The copy keeps the batch fixed while later sends and completions change the live list.
    new BatchLoader(this, new ArrayList<WorkItem>(this.items)).run();
  }

  /**
   * The body of a batch: the events of the items, one a line.
   */
  static String batchBody(List items)
  {
    StringBuilder body = new StringBuilder();
    for (Object item : items) {
      // Each event ends with a newline, so events "a" and "b" give "a\nb\n" and an empty list
      // gives an empty string.
      body.append(((WorkItem) item).event).append('\n');
    }
    return body.toString();
  }

  /**
   * The dispatcher has sent the item, so no later batch carries it again.
   */
  static void itemSent(TrackingWorker owner, WorkItem item)
  {
    owner.items.remove(item);
  }
}
