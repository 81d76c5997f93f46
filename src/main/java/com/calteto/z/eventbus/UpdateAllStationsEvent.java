package com.calteto.z.eventbus;

/**
 * Event for sending request to refresh all stations list.
 */
public class UpdateAllStationsEvent {
}
