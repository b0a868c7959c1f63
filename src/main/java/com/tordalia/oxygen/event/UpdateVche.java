/*
 * Empty marker event that OFActionBar posts on the EventBus after a car is picked from its list.
 */
package com.tordalia.oxygen.event;

public class UpdateVche {
}
