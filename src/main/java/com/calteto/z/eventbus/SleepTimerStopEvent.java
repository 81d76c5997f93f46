package com.calteto.z.eventbus;

/**
 * Event for sending request to stop sleep timer job.
 */
public class SleepTimerStopEvent {
}
