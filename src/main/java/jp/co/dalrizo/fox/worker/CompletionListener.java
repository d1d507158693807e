/*
 * Links EventDispatcher completion to TrackingWorker: on completion it hands the owning worker and
 * the held WorkItem to TrackingWorker.itemSent.
 */
package jp.co.dalrizo.fox.worker;

import jp.co.dimage.android.EventDispatcher;

final class CompletionListener
  implements EventDispatcher.OnCompleteListener
{
  final TrackingWorker owner;
  private final WorkItem item;

  CompletionListener(TrackingWorker owner, WorkItem item)
  {
    this.owner = owner;
    this.item = item;
  }

  @Override
  public final void onComplete()
  {
    TrackingWorker.itemSent(this.owner, this.item);
  }
}
