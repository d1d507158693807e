package jp.co.dalrizo.fox.worker;

/**
 * One tracking event that waits to be sent.
 */
final class WorkItem
{
  /** The event as one line of a batch body. */
  final String event;
  /** Set once the dispatcher has reported the event sent; a later batch leaves it out. */
  boolean completed;

  WorkItem(String event)
  {
    this.event = event;
  }
}
