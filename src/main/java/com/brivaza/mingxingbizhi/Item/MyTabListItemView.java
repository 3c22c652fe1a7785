/*
 * Composite row view that inflates a layout holding a left icon, a left label and a right image,
 * and keeps references to those children for callers to fill in. Only the two-argument
 * constructor, which inflation from XML uses, builds the children. The other constructors leave
 * every field null.
 */
package com.brivaza.mingxingbizhi.Item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivaza.mingxingbizhi.R;

public class MyTabListItemView extends LinearLayout {

    public ImageView leftIcon;
    public TextView leftText;
    public ImageView rightImg;
    public Context context;
    public View mView;

    /**
     * Neither inflates nor stores the context, so every getter returns null after this
     * constructor.
     */
    public MyTabListItemView(Context context) {
        super(context);
    }

    public MyTabListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // With attachToRoot set to true, inflate adds the layout's children to this view and
        // returns the root, so mView is this view itself and not a separate child.
        mView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.my_tab_list_item, this, true);
        leftIcon = mView.findViewById(R.id.left_icon);
        leftText = mView.findViewById(R.id.left_text);
        rightImg = mView.findViewById(R.id.right_img);
    }

    public MyTabListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyTabListItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ImageView getLeftIcon() {
        return leftIcon;
    }

    public TextView getLeftText() {
        return leftText;
    }

    public ImageView getRightImg() {
        return rightImg;
    }

    public View getmView() {
        return mView;
    }

    /**
     * Only swaps the stored reference. The view that was inflated stays in the layout, and the new
     * view is not added to it.
     */
    public void setLeftIcon(ImageView leftIcon) {
        this.leftIcon = leftIcon;
    }

    public void setLeftText(TextView leftText) {
        this.leftText = leftText;
    }

    public void setRightImg(ImageView rightImg) {
        this.rightImg = rightImg;
    }

    public void setmView(View mView) {
        this.mView = mView;
    }
}
