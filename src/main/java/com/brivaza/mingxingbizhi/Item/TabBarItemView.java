/*
 * Tab bar cell that inflates a layout with an icon and a name, and holds a nullable selected flag.
 * Only the plain context-and-attributes constructor inflates and fills tabIcon, tabName and view.
 * The constructors that take icon and name views just store those references and never add them to
 * this layout. The getters and setters read and replace these references without touching the view
 * tree.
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

public class TabBarItemView extends LinearLayout {
    public ImageView tabIcon;
    public TextView tabName;
    public Context context;
    /**
     * A boxed Boolean. It stays null unless a constructor that takes it or setTabSelected assigns
     * it.
     */
    public Boolean tabSelected;
    public View view;

    public TabBarItemView(Context context) {
        super(context);
    }

    /**
     * Inflates tab_item_layout into this view. Because attachToRoot is true, the returned view is
     * this object. Only this constructor and the next two lines set tabIcon and tabName from the
     * layout.
     */
    public TabBarItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.tab_item_layout, this, true);
        tabIcon = view.findViewById(R.id.tab_icon);
        tabName = view.findViewById(R.id.tab_name);
    }

    /**
     * Leaves every field null, including context and view.
     */
    public TabBarItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The given views are only referenced, not attached, so nothing shows unless the caller places
     * them elsewhere. view stays null.
     */
    public TabBarItemView(Context context, ImageView tabIcon, TextView tabName, Boolean tabSelected) {
        super(context);
        this.tabIcon = tabIcon;
        this.tabName = tabName;
        this.tabSelected = tabSelected;
    }

    public TabBarItemView(Context context, AttributeSet attrs, ImageView tabIcon, TextView tabName, Boolean tabSelected) {
        super(context, attrs);
        this.tabIcon = tabIcon;
        this.tabName = tabName;
        this.tabSelected = tabSelected;
    }

    public TabBarItemView(Context context, AttributeSet attrs, int defStyleAttr, ImageView tabIcon, TextView tabName, Boolean tabSelected) {
        super(context, attrs, defStyleAttr);
        this.tabIcon = tabIcon;
        this.tabName = tabName;
        this.tabSelected = tabSelected;
    }

    public TabBarItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, ImageView tabIcon, TextView tabName, Boolean tabSelected) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.tabIcon = tabIcon;
        this.tabName = tabName;
        this.tabSelected = tabSelected;
    }

    public ImageView getTabIcon() {
        return tabIcon;
    }

    public TextView getTabName() {
        return tabName;
    }

    /**
     * Can return null. Unboxing it straight into a boolean would throw a NullPointerException.
     */
    public Boolean getTabSelected() {
        return tabSelected;
    }

    public void setTabIcon(ImageView tabIcon) {
        this.tabIcon = tabIcon;
    }

    public void setTabName(TextView tabName) {
        this.tabName = tabName;
    }

    public void setTabSelected(Boolean tabSelected) {
        this.tabSelected = tabSelected;
    }
}
