/*
 * Event that carries one flag saying whether the picked car differs from the previous default car.
 */
package com.tordalia.oxygen.event;

public class UpdateCarInfoFirstEvent {
    public boolean isCarHasChange;

    public UpdateCarInfoFirstEvent(boolean isCarHasChange) {
        this.isCarHasChange = isCarHasChange;
    }
}
