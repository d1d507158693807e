/*
 * Pairs an event line with the listener that a successful batch calls; the listener is set after
 * construction.
 */
package jp.co.dalrizo.fox.worker;

import jp.co.dimage.android.EventDispatcher;

/**
 * One tracking event that waits to be sent.
 */
final class WorkItem
{
  /** The event as one line of a batch body. */
  final String event;
  /** Told when a batch that carried the event has been sent. */
  EventDispatcher.OnCompleteListener listener;

  WorkItem(String event)
  {
    this.event = event;
  }
}
