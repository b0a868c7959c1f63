/*
 * Inflates the bar's layout and exposes setters for its title, icons, click listeners, backgrounds
 * and an unread-message badge. The car button is shown only while MyApplication has a default car.
 * A click runs the IActionCarBtn callback first, then opens a list dialog of MyApplication's cars
 * if an IActionBarCarItem is set. Choosing an entry stores its objId as defaultPrivObjId, calls
 * the item listener, and posts UpdateVche and UpdateCarInfoFirstEvent on the default EventBus.
 */
package com.tordalia.oxygen.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmerio.fuerche.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.event.UpdateCarInfoFirstEvent;
import com.tordalia.oxygen.event.UpdateVche;
import com.tordalia.oxygen.interf.IActionBarCarItem;
import com.tordalia.oxygen.interf.IActionCarBtn;

import de.greenrobot.event.EventBus;

/**
 * The title bar: left (back) view, "refresh" slot (the message button, with an unread badge), title,
 * car-switch button and right image button. Picking a car from the car button's list makes it the
 * default car and posts UpdateVche and UpdateCarInfoFirstEvent.
 */
public class OFActionBar extends RelativeLayout {
    private final View mLeft;
    private final ImageView mRefresh;
    private final TextView mMessageCount;
    private final TextView mTitle;
    private final ImageView mRight;
    private final ImageView mCarBtn;
    private final View mCarWord;
    /**
     * Set by showCar and may be null.
     */
    private IActionCarBtn mCarBtnListener;
    /**
     * Set by setBarCar; while it is null, the car button never opens the list.
     */
    private IActionBarCarItem mCarItemListener;

    public OFActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_of_action_bar, this);
        mLeft = findViewById(R.id.of_bar_left);
        mRefresh = findViewById(R.id.of_bar_refresh);
        mMessageCount = findViewById(R.id.of_bar_message_count);
        mTitle = findViewById(R.id.of_bar_title);
        mRight = findViewById(R.id.of_bar_right);
        mCarBtn = findViewById(R.id.of_bar_car);
        mCarWord = findViewById(R.id.of_bar_car_word);
        mCarBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button listener runs even when the list then stays closed, as with no item
                // listener or no cars.
                if (mCarBtnListener != null) {
                    mCarBtnListener.onClick();
                }
                showCarList();
            }
        });
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public TextView getTitleView() {
        return mTitle;
    }

    public View getLeftView() {
        return mLeft;
    }

    public void showCar(IActionCarBtn l) {
        mCarBtnListener = l;
        // Also refreshes the car button's visibility, so the result depends on whether a default
        // car exists at call time.
        setCarBtnIcon();
    }

    public void setBarCar(IActionBarCarItem l) {
        mCarItemListener = l;
    }

    public void setCarBtnIcon() {
        // The button is hidden with GONE when there is no default car, and the car label follows
        // the button's visibility.
        mCarBtn.setVisibility(MyApplication.getDefaultCar() == null ? GONE : VISIBLE);
        mCarWord.setVisibility(mCarBtn.getVisibility());
    }

    public void setCarImage(int drawableResId) {
        mCarBtn.setImageResource(drawableResId);
    }

    public void setRefreshBtn(int drawableResId) {
        mRefresh.setImageResource(drawableResId);
    }

    public void setRefreshBtn(int drawableResId, OnClickListener l) {
        setRefreshBtn(drawableResId);
        mRefresh.setOnClickListener(l);
    }

    public void setRightImageBtn(int drawableResId) {
        mRight.setImageResource(drawableResId);
    }

    public void setRightImageBtn(int drawableResId, OnClickListener l) {
        setRightImageBtn(drawableResId);
        mRight.setOnClickListener(l);
    }

    public void setRefreshBackground() {
        mRefresh.setBackgroundColor(Color.TRANSPARENT);
    }

    public void setRightImageBackground() {
        mRight.setBackgroundColor(Color.TRANSPARENT);
    }

    public void setmCarBtnBackground() {
        mCarBtn.setBackgroundColor(Color.TRANSPARENT);
    }

    public void setnoBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setMessageCount(int count) {
        // Counts over 99 show as "99+". Any count, zero or negative included, makes the badge
        // visible; only setMessageGone hides it.
        mMessageCount.setText(count > 99 ? "99+" : String.valueOf(count));
        mMessageCount.setVisibility(VISIBLE);
    }

    public void setMessageGone() {
        mMessageCount.setVisibility(GONE);
    }

    private void showCarList() {
        final CarInfo[] cars = MyApplication.getCars();
        // Nothing opens without an item listener or when the car array is empty.
        if (mCarItemListener == null || cars.length == 0) {
            return;
        }
        String[] names = new String[cars.length];
        for (int i = 0; i < cars.length; i++) {
            // Lists each car by its plate number, or by objId when the plate is null.
            names[i] = cars[i].plateNumber != null ? cars[i].plateNumber : cars[i].objId;
        }
        new AlertDialog.Builder(getContext()).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // cars is the array captured when the dialog opened, so which indexes the list
                // exactly as shown.
                CarInfo car = cars[which];
                CarInfo old = MyApplication.getDefaultCar();
                // Counts as a change when there was no default car, the picked car has no objId,
                // or the objIds differ. Picking the current default again gives false.
                boolean changed = old == null || car.objId == null || !car.objId.equals(old.objId);
                // commit() writes synchronously, so the new defaultPrivObjId is saved before the
                // listener and the two events below run.
                UserPrefenrence.getSharedPreferences(getContext()).edit().putString("defaultPrivObjId", car.objId).commit();
                mCarItemListener.actionCarItem(car);
                // UpdateVche is posted first, then the event that carries the changed flag.
                EventBus.getDefault().post(new UpdateVche());
                EventBus.getDefault().post(new UpdateCarInfoFirstEvent(changed));
            }
        }).show();
    }
}
