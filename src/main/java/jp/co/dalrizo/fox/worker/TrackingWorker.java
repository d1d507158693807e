package jp.co.dalrizo.fox.worker;

import java.util.List;

/**
 * Sends the F.O.X tracking events in batches: a BatchLoader runs a BatchTask over the waiting
 * items, and a CompletionListener marks an item done when the dispatcher reports it sent. The SDK
 * that starts the worker lies outside this tree; it sets the server URL.
 */
public final class TrackingWorker
{
  /** The tracking server's URL, which every BatchTask posts its batch to. */
  static String taskArgument;

  /**
   * The body of a batch: the events of the items not completed yet, one a line.
   */
  static String access$4700(List items)
  {
    StringBuilder body = new StringBuilder();
    for (Object item : items) {
      WorkItem workItem = (WorkItem) item;
      if (!workItem.completed) {
        body.append(workItem.event).append('\n');
      }
    }
    return body.toString();
  }

  /**
   * The dispatcher has sent the item, so no later batch carries it again.
   */
  static void access$4100(TrackingWorker owner, WorkItem item)
  {
    item.completed = true;
  }
}
