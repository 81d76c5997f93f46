package com.calteto.z.eventbus;

/**
 * Event for sending request to hide buffering dialog.
 */
public class CloseBufferingDialogEvent {
}
