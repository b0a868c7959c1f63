/*
 * An empty entity with no fields or behavior of its own.
 */
package com.tordalia.roadlens.entity;

public class ShareLocation {
}
