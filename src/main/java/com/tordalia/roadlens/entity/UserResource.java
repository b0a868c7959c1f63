/*
 * Holds one string field, takealookCount, and has no behavior.
 */
package com.tordalia.roadlens.entity;

public class UserResource {
    public String takealookCount;
}
