/*
 * Callback that OFActionBar calls with the car chosen from its car list dialog.
 */
package com.tordalia.oxygen.interf;

import com.tordalia.oxygen.bean.CarInfo;

public interface IActionBarCarItem {
    void actionCarItem(CarInfo car);
}
