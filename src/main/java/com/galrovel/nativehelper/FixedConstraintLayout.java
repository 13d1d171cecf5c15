/*
 * Builds a native ad's views in code and exposes them through getters so a caller can fill them.
 * RelativeLayout rules place the image below the icon only when the header exists.
 */
package com.galrovel.nativehelper;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The native ad's layout: a header row (icon, title) when withIconAndTitle, the image below it
 * (filling the rest) and the action button in the bottom-right corner.
 */
public class FixedConstraintLayout extends RelativeLayout {

    private final ImageView imageView;
    /**
     * Stays null, like titleView, when the layout was built without icon and title, so callers
     * must check before use.
     */
    private ImageView iconView;
    private TextView titleView;
    private final Button actionButton;

    public FixedConstraintLayout(Context context, boolean withIconAndTitle) {
        super(context);
        int iconSize = VivoNativeHelper.dip2px(40);
        imageView = new ImageView(context);
        LayoutParams imageParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (withIconAndTitle) {
            iconView = new ImageView(context);
            // A generated id is needed because the RIGHT_OF and BELOW rules find the icon by its
            // id.
            iconView.setId(View.generateViewId());
            addView(iconView, new LayoutParams(iconSize, iconSize));

            titleView = new TextView(context);
            LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, iconSize);
            titleParams.addRule(RIGHT_OF, iconView.getId());
            titleView.setGravity(Gravity.CENTER_VERTICAL);
            addView(titleView, titleParams);

            imageParams.addRule(BELOW, iconView.getId());
        }
        addView(imageView, imageParams);

        // Added last, so it draws over the image where the two overlap.
        actionButton = new Button(context);
        LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(ALIGN_PARENT_BOTTOM);
        buttonParams.addRule(ALIGN_PARENT_RIGHT);
        addView(actionButton, buttonParams);
        enableMediaStretch(false);
    }

    /**
     * FIT_XY stretches the image to the view's bounds and may distort it; FIT_CENTER keeps its
     * aspect ratio and fits it whole inside, the default set by the constructor.
     */
    public void enableMediaStretch(boolean stretch) {
        imageView.setScaleType(stretch ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.FIT_CENTER);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public Button getActionButton() {
        return actionButton;
    }
}
