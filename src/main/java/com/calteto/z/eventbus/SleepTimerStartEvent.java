package com.calteto.z.eventbus;

/**
 * Event for sending request to start sleep timer job.
 */
public class SleepTimerStartEvent {
}
