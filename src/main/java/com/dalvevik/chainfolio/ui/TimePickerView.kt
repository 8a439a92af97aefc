/*
 * Lets the user pick one of five durations, from a day to a year, expressed in seconds. Every
 * constructor inflates the layout and wires the buttons through init. A click highlights the
 * tapped button, dims the others, stores it in selectedButton and reports the matching entry of
 * times to onDurationSelectedListener. The times and buttons lists are matched by index.
 * selectDuration applies the same highlighting from code without notifying the listener.
 */
package com.dalvevik.chainfolio.ui

import android.content.Context
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.dalvevik.chainfolio.R
import kotlinx.android.synthetic.main.view_time_picker.view.*

/**
 * Custom view for picking time durations
 */
class TimePickerView : LinearLayout {

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    // Mapping from buttons to times
    val times = listOf(
            DateUtils.DAY_IN_MILLIS / 1000,
            DateUtils.WEEK_IN_MILLIS / 1000,
            DateUtils.WEEK_IN_MILLIS * 4 / 1000,
            DateUtils.DAY_IN_MILLIS * 365 / 2 / 1000,
            DateUtils.DAY_IN_MILLIS * 365 / 1000
    )

    // List of buttons (initialized lazily to ensure this view is instantiated)
    val buttons: List<Button> by lazy {
        listOf(
                tvDay,
                tvWeek,
                tvMonth,
                tvHalfYear,
                tvYear
        )
    }

    // Set to tvDay in init and compared in the click handler, so tapping the already selected
    // button does nothing.
    lateinit var selectedButton: View

    var onDurationSelectedListener: OnDurationSelectedListener? = null

    interface OnDurationSelectedListener {
        fun onDurationSelected(duration: Long)
    }

    // Inflation must come first so that tvDay and the other button references resolve before
    // buttons is first read below.
    fun init() {
        View.inflate(context, R.layout.view_time_picker, this)

        // Default settings
        selectedButton = tvDay
        buttons.forEach {
            // Register button click listeners
            // User should only be able to select one time frame at a time
            it.setOnClickListener {
                // Clicks are ignored while the view is disabled.
                if (isEnabled && it != selectedButton) {
                    it.setBackgroundDrawable(context.resources.getDrawable(R.drawable.rectangle_blue_bordered))
                    buttons.forEach { button ->
                        if (it != button) button.setBackgroundDrawable(context.resources.getDrawable(R.drawable.rectangle_blue_bordered_disabled))
                    }
                    selectedButton = it

                    // For example, the third button (tvMonth) reports 4 weeks, which is 2,419,200
                    // seconds.
                    onDurationSelectedListener?.onDurationSelected(times[buttons.indexOf(it)])
                }
            }
        }
    }

    /**
     * Mark duration as selected using bordered highlight
     * @param duration in seconds
     */
    fun selectDuration(duration: Long) {
        // The duration must be a value in times. For example, 604800 selects tvWeek. Any other
        // value makes indexOf return -1, and the list lookup then throws.
        selectedButton = buttons[times.indexOf(duration)]
        buttons.forEach {
            if (it != selectedButton) it.setBackgroundDrawable(context.resources.getDrawable(R.drawable.rectangle_blue_bordered_disabled))
            else it.setBackgroundDrawable(context.resources.getDrawable(R.drawable.rectangle_blue_bordered))
        }
    }
}
