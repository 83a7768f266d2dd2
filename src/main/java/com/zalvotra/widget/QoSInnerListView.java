/*
 * ListView meant to sit inside a ScrollView. Once setParentScrollView has been called, a touch
 * that starts on the list stops the ScrollView from intercepting the gesture, so the list can
 * handle scrolling itself.
 */
package com.zalvotra.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ScrollView;

public class QoSInnerListView extends ListView {
	
	private ScrollView parentScrollView;
	
    public QoSInnerListView(Context context) { 
        super(context); 
    }   

    public QoSInnerListView(Context context, AttributeSet attrs) { 
        super(context, attrs); 
    } 

    public QoSInnerListView(Context context, AttributeSet attrs, int defStyle) { 
        super(context, attrs, defStyle); 
    }
    
    public void setParentScrollView(ScrollView sv){
    	this.parentScrollView = sv;
    }
    
    
    /**
     * ACTION_DOWN blocks interception by the parent, and ACTION_CANCEL lifts the block. Other
     * actions change nothing. If no parent has been set, the list behaves as a plain ListView.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	switch (ev.getAction()) {  
            case MotionEvent.ACTION_DOWN:  
                // 当手指按下的时候  
            	if (parentScrollView != null) {
            		parentScrollView.requestDisallowInterceptTouchEvent(true);
            	}
            	break;
            case MotionEvent.ACTION_CANCEL:
            	if (parentScrollView != null) {
            		parentScrollView.requestDisallowInterceptTouchEvent(false);
            	}
            	break;
            default:
            	break;
        }  
	    	 
    	return super.onInterceptTouchEvent(ev); 
    }
}
