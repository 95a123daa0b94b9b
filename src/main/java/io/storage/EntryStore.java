/*
 * Declares a closable store that maps LogEvent keys to StoredEntry fragments built from
 * EventContext values, and keeps a long size for each key.
 */
package io.storage;

import app.transport.EventContext;
import app.transport.LogEvent;

import java.io.Closeable;

public interface EntryStore extends Closeable {

  public int size();

  public Iterable<LogEvent> getAllKeys();

  public boolean hasKey(LogEvent key);

  public Iterable<StoredEntry> getFragments(LogEvent key);

  /**
   * Returns the StoredEntry created for the fragment it stored.
   */
  public StoredEntry putFragment(LogEvent key, EventContext fragment);

  public void removeFragments(Iterable<StoredEntry> fragmentIds);

  public void removeAll(Iterable<StoredEntry> fragmentIds);

  public long getEntrySize(LogEvent key);

  public void setEntrySize(LogEvent key, long size);
}
