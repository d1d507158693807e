/*
 * Sends one batch when run: it builds the body from the items with TrackingWorker.batchBody and
 * starts a BatchTask against TrackingWorker.serverUrl.
 */
package jp.co.dalrizo.fox.worker;

import java.util.List;

final class BatchLoader
  implements Runnable
{
  final TrackingWorker owner;
  private final List items;

  BatchLoader(TrackingWorker owner, List items)
  {
    this.owner = owner;
    this.items = items;
  }

  @Override
  public final void run()
  {
    new BatchTask(this.items, TrackingWorker.batchBody(this.items)).execute(TrackingWorker.serverUrl);
  }
}
