/*
 * Screen for editing a router's traffic meter: the monthly limit, the limit type, and the day,
 * hour and minute of the monthly restart. onCreate registers with EventBus, reads the router's
 * maximum monthly traffic, builds the views and fills them from the traffic meter cached in
 * RouterSession. The date and time dialogs write pending picks into the selectedDay, selectedHour
 * and selectedMinute fields, which hold -1 when nothing is pending. Save posts a SoapParams
 * request tagged with requestCode on EventBus. The matching ResponseInfo event copies the edited
 * values back into the cached traffic meter and closes the screen.
 */
package com.dalmerel.genie.trafficMeter;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dalmerel.genie.common.pojo.ResponseInfo;
import com.dalmerel.genie.common.pojo.RouterTrafficMeter;
import com.dalmerel.genie.common.soap.pojo.SoapParams;
import com.zhy.autolayout.AutoLayoutActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.CustomDialog;
import unnamed.DeviceConfigRequests;
import unnamed.LoadingDialog;
import unnamed.RouterSession;
import unnamed.StringUtils;

public class TrafficMeterModifyActivity extends AutoLayoutActivity {
	/**
	 * The four strings hold the values in the form they are sent to the router; restartDay can
	 * hold a label from the day array instead of a number.
	 */
	private String monthlyLimit;
	private String restartDay;
	private String restartHour;
	private String restartMinute;
	/**
	 * Spinner position, where 0 is no limit. It is only updated when save is pressed, so it stays
	 * 0 until then.
	 */
	private int limitType = 0;

	private Toolbar toolbar;
	private TextView toolbarTitle;
	private ImageButton toolbarBackButton;
	private AppCompatButton saveButton; // 保存按钮

	private EditText monthlyLimitEdit;
	private AppCompatSpinner limitTypeSpinner; // 限制方式
	private TextView dayPicker, hourPicker, minutePicker;

	private CustomDialog dateDialog;
	private CustomDialog timeDialog;

	private NumberPicker datePicker;
	private TextView dateCancelButton, dateOkButton;

	private NumberPicker timeHourPicker;
	private NumberPicker timeMinutePicker;
	private NumberPicker timeAmPmPicker;
	private TextView timeCancelButton, timeOkButton;

	private String[] hourValues;
	private String[] minuteValues;
	private String[] dayValues;
	private String[] ampmValues;

	/**
	 * A compile-time constant, which it must be to serve as a case label in onResponseInfoEvent.
	 * It pairs the posted request with its response.
	 */
	private final int requestCode = 1101;
	/**
	 * selectedDay is a 0-based index into dayValues, selectedHour is a 24-hour value from 0 to 23,
	 * and selectedMinute is the raw minute wheel value.
	 */
	private int selectedHour = -1, selectedMinute = -1, selectedDay = -1;// 定义选择的小时,分钟,日期
    /**
     * A value of 0 or less turns off both the input length filter and the range check.
     */
    private long maxMonthlyTraffic = 0; // 判断最大的月传输最大值
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration must come before any request is posted so the reply can be received;
		// onDestroy undoes it.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_traffic_meter_modify);
        // Read before initViews, which uses it to size the input filter.
        maxMonthlyTraffic = RouterSession.getCurrentRouter().getMaxmonthlytrafficvalue();
        initViews();
		initActionBar();
		// Runs last because it writes into the views found by initViews and needs the spinner
		// adapter already set.
		loadSettings();
	}

	/**
	 * 
	 * 方法描述：初始化界面
	 */
	private void initViews() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbarTitle = (TextView) findViewById(R.id.common_toolbar_title);
		toolbarBackButton = (ImageButton) findViewById(R.id.common_toolbar_leftbtn);
		toolbarBackButton.setImageResource(R.drawable.commongenie_back);
		toolbarBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		monthlyLimitEdit = (EditText) findViewById(R.id.trafficmeter_modify_edit_monthly); // 每月限制流量
        if (maxMonthlyTraffic > 0)
        {
            // The length limit is the digit count of the maximum, e.g. 1000000 allows 7
            // characters. 9999999 still fits, so the range check below is also needed.
            InputFilter[] filters = {new InputFilter.LengthFilter(String.valueOf(maxMonthlyTraffic).length())};//设置最多输入长度
            monthlyLimitEdit.setFilters(filters);
        }
        monthlyLimitEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Validation runs only when focus is lost; callers call clearFocus to force it.
                if (!hasFocus) {
                    try {
                        EditText editText = (EditText) v;
                        String etStr = editText.getText().toString();
                        if ("".equals(etStr)) {
                            editText.setText("0"); // 赋值为0
                        } else if (limitType != 0 && maxMonthlyTraffic > 0) {
                            if (StringUtils.toLong(etStr) > maxMonthlyTraffic) {
                                monthlyLimitEdit.setError("0~" + maxMonthlyTraffic);
                            } else {
                                monthlyLimitEdit.setError(null);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
		dayPicker = (TextView) findViewById(R.id.traffic_meter_modify_day_picker);
		hourPicker = (TextView) findViewById(R.id.traffic_modify_time_hour_picker);
		minutePicker = (TextView) findViewById(R.id.traffic_modify_time_minute_picker);

		limitTypeSpinner = (AppCompatSpinner) findViewById(R.id.trafficmeter_modify_sp_limittype);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				getResources().getStringArray(R.array.trafficmeter_arr_volumelimit));
		adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		limitTypeSpinner.setAdapter(adapter);

        /*
          * 负责监听 onItemSelected
		 * 如果选择的是没有限制选项，自动禁用用户输入的选项。
		 */
		limitTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				try {
                    // Clearing focus first runs the focus-loss validation on the old text before
                    // the field is enabled or disabled.
                    monthlyLimitEdit.clearFocus();
                    if (position == 0) {
                        if (maxMonthlyTraffic > 0){
                            monthlyLimitEdit.setError(null);
                        }
                        monthlyLimitEdit.setEnabled(false);
                    } else
                        monthlyLimitEdit.setEnabled(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		/*
         * 显示日期选择对话框
		 */
		dayPicker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
                    monthlyLimitEdit.clearFocus();
                    // Each tap builds a new dialog, so its views are looked up and its listeners
                    // attached again every time.
                    dateDialog = CustomDialog.create(TrafficMeterModifyActivity.this,
                            R.string.traffic_modify_setday, R.layout.datepicker_dialog);
                    dateDialog.show();
                    datePicker = (NumberPicker) dateDialog.findViewById(R.id.traffic_date_dialog_picker);
                    // Blocking descendant focus stops the wheel's inner text field from being
                    // edited with the keyboard.
                    datePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                    dateCancelButton = (TextView) dateDialog.findViewById(R.id.traffic_date_dialog_picker_calcelbtn);
                    dateOkButton = (TextView) dateDialog.findViewById(R.id.traffic_date_dialog_picker_okbtn);

                    datePicker.setDisplayedValues(dayValues);
                    datePicker.setMinValue(0);
                    datePicker.setMaxValue(dayValues.length - 1);

                    // A pending pick wins. Otherwise restartDay is parsed: a -1 result from
                    // StringUtils.toInt selects the last entry, and "15" selects index 14.
                    int date;
                    if (selectedDay == -1) {
                        date = StringUtils.toInt(restartDay);// 转换为int型
                        if (date == -1) {
                            date = dayValues.length - 1;
                        } else {
                            date = date - 1;// 日期从1开始,数组下标从0开始
                        }
                    } else {
                        date = selectedDay;
                    }
                    datePicker.setValue(date);

                    datePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                        @Override
                        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                            // Only a wheel move sets selectedDay. Pressing OK without moving
                            // leaves it at -1, and the displayed day is kept.
                            selectedDay = newVal;
                        }
                    });

                    dateCancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clearing the pick keeps saveSettings from overwriting restartDay.
                            selectedDay = -1; // 设置选择为-1
                            dateDialog.dismissUncaught();
                        }
                    });

                    dateOkButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(null!=dayValues&&selectedDay!=-1){
                                dayPicker.setText(dayValues[selectedDay]);
                                // Index 28 is kept as its displayed label; any other index i is
                                // stored as i + 1, e.g. index 4 becomes "5".
                                restartDay = selectedDay == 28 ? dayValues[selectedDay] : "" + (selectedDay + 1);
                            }
                            // 设置日期的显示
                            dateDialog.dismissUncaught();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

		// The hour and minute fields open the same time dialog.
		hourPicker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                monthlyLimitEdit.clearFocus();
                showTimeDialog();
            }
		});

		minutePicker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                monthlyLimitEdit.clearFocus();
                showTimeDialog();
            }
		});

		ColorStateList colorStateList = ContextCompat.getColorStateList(this,
				R.color.commongenie_button_colorbg_blue_selector);
		saveButton = (AppCompatButton) findViewById(R.id.btn_trafficmeter_modify_save);
		saveButton.setSupportBackgroundTintList(colorStateList);
		/*
         * 获得 monthlyLimit -> 获取选择的 spinner layout -> 获得 保存的方法
		 * 
		 * 先获得存储的monthly数值
		 */
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // limitType is taken from the spinner at save time and is later written to the
                    // cached traffic meter.
                    limitType = limitTypeSpinner.getSelectedItemPosition();
                    // Dropping focus first lets the focus handler turn empty input into "0" before
                    // the text is read.
                    monthlyLimitEdit.clearFocus();
                    monthlyLimit = monthlyLimitEdit.getText().toString();
                    long monlimit = StringUtils.toLong(monthlyLimit);
                    // Saving is refused only when a limit is active, a maximum is known and the
                    // entered value exceeds it. The error shows the allowed range, e.g. "0~1000".
                    if (limitType != 0 && maxMonthlyTraffic > 0 && monlimit > maxMonthlyTraffic) {
                        monthlyLimitEdit.setError("0~" + maxMonthlyTraffic);
                    } else
                        saveSettings();
                } catch (Exception e) {
                    saveSettings();
                    e.printStackTrace();
                }
            }
        });
	}

	/**
	 * 方法描述：初始化标题栏
	 */
	private void initActionBar() {
		setSupportActionBar(toolbar);
		toolbarTitle.setText(R.string.trafficmeter_name);
	}

    /*
      * 读取限定数值 -> 以日期为头,小时时间设置,以及最后加载的是读取的一些信息
	 */
	private void loadSettings() {
		try {
            // dayValues is loaded here, before any day dialog can index into it.
            dayValues = getResources().getStringArray(R.array.trafficmeter_arr_days);

            if (RouterSession.getTrafficMeter() != null && RouterSession.getTrafficMeter().getMonthlyLimit() != null) {
                monthlyLimitEdit.setText(RouterSession.getTrafficMeter().getMonthlyLimit());
                monthlyLimitEdit.setSelection(monthlyLimitEdit.getText().length());
            }
            restartDay = RouterSession.getTrafficMeter().getRestartDay();
            int date = StringUtils.toInt(restartDay);// 转换为int型
            // A day that does not parse or is above 28 is shown as the last entry of the day
            // array.
            if (date == -1 || date > 28) {
                restartDay = dayValues[dayValues.length - 1];
            }
            restartHour = RouterSession.getTrafficMeter().getRestartHour();
            restartMinute = RouterSession.getTrafficMeter().getRestartMinutes();

            dayPicker.setText(restartDay);
            minutePicker.setText(restartMinute);
            hourPicker.setText(restartHour);

            // 设置限制方式
            switch (RouterSession.getTrafficMeter().getControlOption()) {
                case No_limit:
                    limitTypeSpinner.setSelection(0);
                    break;
                case Download_Only:
                    limitTypeSpinner.setSelection(1);
                    break;
                case Download_Upload:
                    limitTypeSpinner.setSelection(2);
                    break;
                default:
                    limitTypeSpinner.setSelection(0);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 显示时间选择对话框(12小时制)
	 */
	private void showTimeDialog() {
		timeDialog = CustomDialog.create(this, R.string.trafficmeter_timedialog_set_time, R.layout.timepicker_dialog);
		timeDialog.show();
		timeHourPicker = (NumberPicker) timeDialog.findViewById(R.id.traffic_time_dialog_picker_hour);
		timeMinutePicker = (NumberPicker) timeDialog.findViewById(R.id.traffic_time_dialog_picker_minute);
		timeAmPmPicker = (NumberPicker) timeDialog.findViewById(R.id.traffic_time_dialog_picker_am_or_pm);
		timeHourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		timeMinutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		timeAmPmPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		timeCancelButton = (TextView) timeDialog.findViewById(R.id.traffic_time_dialog_picker_calcelbtn);
		timeOkButton = (TextView) timeDialog.findViewById(R.id.traffic_time_dialog_picker_okbtn);

		hourValues = getResources().getStringArray(R.array.trafficmeter_arr_hour);
		// The hour wheel has no display labels, so its value is the 12-hour number itself,
		// starting at 1.
		timeHourPicker.setMinValue(1);
		timeHourPicker.setMaxValue(hourValues.length);

		minuteValues = getResources().getStringArray(R.array.trafficmeter_arr_mimute);
		timeMinutePicker.setMinValue(0);
		timeMinutePicker.setMaxValue(minuteValues.length - 1);

		ampmValues = new String[] { "AM", "PM" };
		timeAmPmPicker.setDisplayedValues(ampmValues);
		timeAmPmPicker.setMinValue(0);
		timeAmPmPicker.setMaxValue(ampmValues.length - 1);

		// Converts a 24-hour value to the 12-hour wheels. For example, 15 becomes 3 PM, 0 becomes
		// 12 AM, 12 becomes 12 PM and 9 becomes 9 AM.
		int hour = selectedHour == -1 ? StringUtils.toInt(restartHour) : selectedHour;
		int minute = selectedMinute == -1 ? StringUtils.toInt(restartMinute) : selectedMinute;
		if (hour > 12) {
			hour = hour - 12;
			timeAmPmPicker.setValue(1);
		} else if (hour == 0) {
			timeAmPmPicker.setValue(0);
			hour = 12;
		} else if (hour == 12) {
			timeAmPmPicker.setValue(1);
		} else
			timeAmPmPicker.setValue(0);

		// The values are seeded before the listeners are attached. Confirming without touching a
		// wheel therefore still yields an hour and minute. The hour is stored in 24-hour form,
		// rebuilt from the 12-hour wheel value and the AM/PM wheel.
		selectedHour = timeAmPmPicker.getValue() == 1 ? (hour == 12 ? 12 : hour + 12) : (hour == 12 ? 0 : hour);
		selectedMinute = minute;
		timeHourPicker.setValue(hour);
		timeMinutePicker.setValue(minute);

		timeHourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Rebuilds the 24-hour value from the new wheel value and the AM/PM wheel. PM 12
                // gives 12 and PM 5 gives 17; AM 12 gives 0 and AM 5 gives 5.
                if (timeAmPmPicker.getValue() == 1) {
                    if (newVal == 12) {
                        selectedHour = 12;
                    } else {
                        selectedHour = newVal + 12;
                    }
                } else {
                    if (newVal == 12) {
                        selectedHour = 0;
                    } else {
                        selectedHour = newVal;
                    }
                }
            }
		});

		timeMinutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				selectedMinute = newVal;
			}
		});

		timeAmPmPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Switching AM/PM shifts the stored hour by 12, e.g. 17 becomes 5 on AM and 0
                // becomes 12 on PM.
                if (newVal == 0) {
                    if (selectedHour >= 12)
                        selectedHour = selectedHour - 12;
                } else {
                    if (selectedHour < 12)
                        selectedHour = selectedHour + 12;
                }
            }
		});

		timeCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog seeds both fields when it opens, so cancel must reset them to -1.
				// Otherwise saveSettings would treat the seeded values as new picks.
				selectedHour = -1;
				selectedMinute = -1;
				timeDialog.dismissUncaught();
			}
		});

		timeOkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedMinute != -1) {
					// The minute is shown and stored unpadded, e.g. 5 becomes "5".
					minutePicker.setText("" + selectedMinute);// 设置分钟
					restartMinute = "" + selectedMinute;
				}

				if (selectedHour != -1) {
					// Makes sure 12 on the AM wheel is stored as hour 0, i.e. midnight.
					if (selectedHour == 12 && timeAmPmPicker.getValue() == 0) {
						selectedHour = 0;
					}
					hourPicker.setText("" + (selectedHour));// 设置时间
					restartHour = "" + selectedHour;
				}
				timeDialog.dismissUncaught();
			}
		});
	}

	/*
	 * 保存一些属性，用于之后的解析判断
	 */
	private void saveSettings() {
		try {
            // The loading dialog stays up until handleResponse dismisses it.
            LoadingDialog.show(this, R.string.common_loading);

            // Pending picks override the loaded values, using the same day mapping as the dialog's
            // OK button: index 28 keeps its label, any other index i becomes i + 1.
            if (selectedDay != -1 && dayValues != null) {
                if (selectedDay == 28) {
                    restartDay = dayValues[selectedDay];
                } else
                    restartDay = "" + (selectedDay + 1);
            }
            if (selectedHour != -1) {
                restartHour = "" + selectedHour;
            }

            if (selectedMinute != -1) {
                restartMinute = "" + selectedMinute;
            }
            // The control option comes from the spinner position at this moment. monthlyLimit was
            // read in the save click handler just before this call.
            SoapParams soapParams = DeviceConfigRequests.setTrafficMeterOptionsRequest(
                    RouterSession.getTrafficMeter().getControlOption(limitTypeSpinner.getSelectedItemPosition())
                    , monthlyLimit
                    , restartHour
                    , restartMinute
                    , restartDay, true);
            // The callback key lets onResponseInfoEvent pick this reply out of all ResponseInfo
            // events.
            soapParams.setCallbackkey(requestCode);
            // The request is only posted here; sending it is left to whichever subscriber handles
            // SoapParams.
            EventBus.getDefault().post(soapParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Delivered on the main thread, so dismissing the dialog and finishing the activity happen on
	 * the UI thread. Events with other keys are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onResponseInfoEvent(ResponseInfo baseBean) {
        if (baseBean != null){
            switch (baseBean.getCallbackkey()) {
                case requestCode:
                    handleResponse(baseBean);
                    break;
                default:
                    break;
            }
        }
    }

	/**
	 * The response's content is not inspected. Receiving it updates the cached traffic meter in
	 * RouterSession with the values just sent, so later screens read them, and then closes this
	 * screen.
	 */
	private void handleResponse(ResponseInfo baseBean) {
		LoadingDialog.dismissCurrent();
		RouterTrafficMeter routerControl = RouterSession.getTrafficMeter();
		routerControl.setMonthlyLimit(monthlyLimit);
		routerControl.setRestartDay(restartDay);
		routerControl.setRestartMinute(restartMinute);
		routerControl.setRestartHour(restartHour);
		// Stores the spinner position captured in the save click handler.
		routerControl.setControlOption(limitType);
		finish();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops the bus from holding and calling into this destroyed activity.
		EventBus.getDefault().unregister(this);
	}

}
