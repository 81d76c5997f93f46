package com.calteto.z.eventbus;

/**
 * Event for sending request to close the radio.
 */
public class CloseRadioEvent {
}
