package io.storage;

/**
 * A fragment as the entry store keeps it.
 */
public class StoredEntry {
}
