package com.calteto.z.eventbus;

/**
 * Event for sending request to turn off the ads.
 */
public class AdsOffEvent {
}
