// Stand-in for com.bigkoo.pickerview.listener.OnTimeSelectListener (contrarywind's
// Android-PickerView, not served here): hears the date and time the user confirmed.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
