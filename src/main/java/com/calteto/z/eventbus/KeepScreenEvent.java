package com.calteto.z.eventbus;

/**
 * Event for sending request to keep screen on state.
 */
public class KeepScreenEvent {
}
