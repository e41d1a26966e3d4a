/*
 * A RadioGroup that fills itself at runtime with segment-style radio buttons, styling each one by
 * its position and giving each an equal share of the space. The constructors keep the Context,
 * which initButton later uses to create the buttons and load their drawables. Each call inserts
 * its buttons at indexes counting from 0, ahead of any children already present.
 */
package com.renletra.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renletra.main.R;

public class Text extends RadioGroup{
	/**
	 * Held only so initButton can build views and look up resources.
	 */
	private Context context;
	public Text(Context context) {
		super(context);
		this.context = context;
	}
	
	public Text(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	// Builds num segment buttons from the comma-separated names: left, middle and right styles.
	public void initButton(int num, String nameStr){
		// Below two nothing is added; from two up, index 0 gets the left style and index num-1 the
		// right, so they never coincide.
		if(num < 2){
			return;
		}
		// There must be at least num names, or str[i] throws ArrayIndexOutOfBoundsException; extra
		// names are ignored. For example, "A,B,C" with num 3 gives left A, middle B, right C.
		String[] str = nameStr.split(",");
		for( int i = 0; i < num ; i++){
			
			if(i==0){
				System.out.println("~~~~~~~~~~~~~~~~left");
				RadioButton button = new RadioButton(context);
				button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.c_radiogroup_left_selector));
				button.setText(str[i]);
				
				LinearLayout.LayoutParams l = (LinearLayout.LayoutParams)button.getLayoutParams();
				// A newly created view has no layout params yet, so new ones are built here.
				if(l == null){
					l = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				}
				l.height = LayoutParams.FILL_PARENT;
				l.width = LayoutParams.FILL_PARENT;
				l.gravity = Gravity.CENTER;
				// Weight 1 on every button makes them split the group's space equally.
				l.weight = 1;
				button.setLayoutParams(l);
				addView(button, i);
			}
			// With num 2 this never matches, so only the two end buttons appear.
			if(i > 0 && i != num-1){
				System.out.println("~~~~~~~~~~~~~~~~mid");
				RadioButton button = new RadioButton(context);
				button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.c_radiogroup_mid_selector));
				button.setText(str[i]);
				
				LinearLayout.LayoutParams l = (LinearLayout.LayoutParams)button.getLayoutParams();
				if(l == null){
					l = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				}
				l.height = LayoutParams.FILL_PARENT;
				l.width = LayoutParams.FILL_PARENT;
				l.gravity = Gravity.CENTER;
				l.weight = 1;
				button.setLayoutParams(l);
				addView(button,i);
			}
			if(i == num - 1){
				System.out.println("~~~~~~~~~~~~~~~~right");
				RadioButton button = new RadioButton(context);
				button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.c_radiogroup_right_selector));
				button.setText(str[i]);
				
				LinearLayout.LayoutParams l = (LinearLayout.LayoutParams)button.getLayoutParams();
				if(l == null){
					l = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				}
				l.height = LayoutParams.FILL_PARENT;
				l.width = LayoutParams.FILL_PARENT;
				l.gravity = Gravity.CENTER;
				l.weight = 1;
				button.setLayoutParams(l);
				addView(button,i);
			}
		}
	}
}
