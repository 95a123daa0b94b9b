/*
 * Uploads the data stored for one event, called again on each retry.
 */
package scheduling;

import app.transport.LogEvent;

/**
 * Uploads what is stored for an event's transport; attempt counts the tries, from 1.
 */
public interface Uploader {
    void upload(LogEvent event, int attempt);
}
