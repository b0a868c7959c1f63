/*
 * Callback that OFActionBar runs on a car-button click, before it tries to open the car list.
 */
package com.tordalia.oxygen.interf;

public interface IActionCarBtn {
    void onClick();
}
