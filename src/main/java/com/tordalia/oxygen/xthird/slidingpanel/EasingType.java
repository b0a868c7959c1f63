/*
 * Holds the easing direction enum, whose only value is OUT.
 */
package com.tordalia.oxygen.xthird.slidingpanel;

public interface EasingType {
    enum Type {
        OUT
    }
}
