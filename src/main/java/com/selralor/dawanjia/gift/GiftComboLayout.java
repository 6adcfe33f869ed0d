/*
 * Stacks a fixed number of combo panels vertically, two unless the XML attributes set another
 * count, each added hidden and separated by a top margin. The controller reaches the panels by
 * index through getChildPanelAt.
 */
package com.selralor.dawanjia.gift;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.selralor.dawanjia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物连击布局
 */
public class GiftComboLayout extends LinearLayout {
    
	private int mVerticalSpacing;
    /**
     * Read only by init, so changing it later neither adds nor removes panels.
     */
    private int mMax = 2;
    private List<GiftComboPanel> mChildPanelList = new ArrayList<GiftComboPanel>();

    public GiftComboLayout(Context context){
        super(context);

        init();
    }

    public GiftComboLayout(Context context,AttributeSet attrs){
        super(context,attrs);

        // Must come before init, which reads mMax and mVerticalSpacing to build the panels.
        readAttributeSet(context,attrs);

        init();
    }

    private void readAttributeSet(Context context,AttributeSet attrs){
        if(attrs!=null){
            TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.GiftDoubleHitView);

            // Attributes are read by index 0 and 1 of the styleable; the current field values act
            // as defaults, so the spacing defaults to 0 and the count to 2.
            mVerticalSpacing= typedArray.getDimensionPixelSize(0,mVerticalSpacing);
            mMax = typedArray.getInt(1,mMax);

            typedArray.recycle();
        }
    }

    private void init(){
        setOrientation(LinearLayout.VERTICAL);

        for(int i=0;i<mMax;i++){
            // The spacing is also each panel's dismiss distance, so a leaving row rises by the
            // same gap that separates the rows.
            GiftComboPanel panel = new GiftComboPanel(getContext(),mVerticalSpacing,this);
            View view = panel.getView();
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT);

            layoutParams.topMargin=mVerticalSpacing;

            // Starting INVISIBLE marks the panel as free for the controller while keeping its
            // space reserved.
            view.setVisibility(View.INVISIBLE);

            addView(view,layoutParams);

            mChildPanelList.add(panel);
        }
    }

    public void setController(GiftComboController controller){
        for(GiftComboPanel panel:mChildPanelList){
            panel.setController(controller);
        }
    }

    public GiftComboPanel getChildPanelAt(int position){
        return mChildPanelList.get(position);
    }
}
