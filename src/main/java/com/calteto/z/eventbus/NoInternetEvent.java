package com.calteto.z.eventbus;

/**
 * Event for sending request to inform about no internet connection.
 */
public class NoInternetEvent {
}
