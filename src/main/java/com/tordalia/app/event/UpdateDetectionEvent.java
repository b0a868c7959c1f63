/*
 * Event object holding one detection score value, kept as text.
 */
package com.tordalia.app.event;

public class UpdateDetectionEvent {
	public String scoreValue;

	public UpdateDetectionEvent(String scoreValue) {
		this.scoreValue = scoreValue;
	}
}
