package jp.co.dalrizo.fox.worker;

import jp.co.dimage.android.EventDispatcher;

/**
 * Hands its work item back to the owning worker when the dispatcher reports completion.
 */
final class CompletionListener
  implements EventDispatcher.OnCompleteListener
{
  final TrackingWorker owner;
  private final WorkItem listener;

  CompletionListener(TrackingWorker owner, WorkItem listener)
  {
    this.owner = owner;
    this.listener = listener;
  }

  @Override
  public final void onComplete()
  {
    TrackingWorker.access$4100(this.owner, this.listener);
  }
}
