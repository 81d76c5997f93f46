/*
 * Event with no fields, so its class alone identifies it.
 */
package com.calteto.z.eventbus;

public class EmptyEvent {
}
