/*
 * Event with no fields, so its class alone carries its meaning.
 */
package com.calteto.z.eventbus;

public class PlayEvent {
}
