/*
 * Inflates a top bar layout into this RelativeLayout and fills its left button icon, center title
 * and right button icon from the view's XML attributes. Only the two-argument constructor used for
 * XML inflation does this work. The one-argument constructor leaves every field null, so each
 * getter then returns null. The setters only swap the stored references and leave the inflated
 * views on screen as they are.
 */
package com.brivaza.mingxingbizhi.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivaza.mingxingbizhi.R;

public class TopBarView extends RelativeLayout {
    public Context barContext;
    public View barView;
    public ImageButton barReturnBtn;
    public TextView barTitle;
    public ImageButton barRightBtn;

    public TopBarView(Context context) {
        super(context);
    }

    public TopBarView(Context context, AttributeSet set) {
        super(context, set);
        this.barContext = context;
        // With attachToRoot true, inflate returns the root passed in, so barView is this
        // TopBarView itself and the findViewById calls below search the children just inflated
        // into it.
        this.barView = ((LayoutInflater) this.barContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.top_bar_layout, this, true);
        this.barReturnBtn = this.barView.findViewById(R.id.bar_return_btn);
        this.barTitle = this.barView.findViewById(R.id.bar_title);
        this.barRightBtn = this.barView.findViewById(R.id.bar_right_btn);

        // A missing icon attribute gives resource id 0.
        TypedArray ta = this.barContext.obtainStyledAttributes(set, R.styleable.TopBarView);

        int leftIconResId = ta.getResourceId(R.styleable.TopBarView_leftIcon, 0);
        // getString gives null when centerText is not set, and setText(null) shows an empty title.
        String centerText = ta.getString(R.styleable.TopBarView_centerText);
        int rightIconResId = ta.getResourceId(R.styleable.TopBarView_rightIcon, 0);
        // Recycled only after all three values are read, because a TypedArray must not be read
        // once it is recycled.
        ta.recycle();

        this.barReturnBtn.setImageResource(leftIconResId);
        this.barTitle.setText(centerText);
        this.barRightBtn.setImageResource(rightIconResId);
    }

    public ImageButton getBarReturnBtn() {
        return barReturnBtn;
    }

    public ImageButton getBarRightBtn() {
        return barRightBtn;
    }

    public TextView getBarTitle() {
        return barTitle;
    }

    public Context getmContext() {
        return barContext;
    }

    public View getmView() {
        return barView;
    }

    /**
     * These setters only replace the field. The button or title already inflated into the layout
     * stays in place and is not swapped out.
     */
    public void setBarReturnBtn(ImageButton barReturnBtn) {
        this.barReturnBtn = barReturnBtn;
    }

    public void setBarRightBtn(ImageButton barRightBtn) {
        this.barRightBtn = barRightBtn;
    }

    public void setBarTitle(TextView barTitle) {
        this.barTitle = barTitle;
    }

    public void setmContext(Context barContext) {
        this.barContext = barContext;
    }

    public void setmView(View barView) {
        this.barView = barView;
    }
}
