/*
 * A selectable button made of an icon and a label. onFinishInflate finds the ColorImageView with
 * id img and the ScalableTextView with id txt and stores them. setSelected then swaps the icon
 * between the two stored resource ids, tints icon and label by colour name, and on selection
 * springs the icon's scale from 0.8 back to 1. The icon ids must be set before selection is
 * changed; the static tables hold four icon pairs, titles and view ids.
 */
package com.zenvovel.gwd.unit;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;

import com.zenvovel.gwd.R;

import local.z.androidshared.unit.ui_colorsize_base.ui.ColorImageView;
import local.z.androidshared.unit.ui_elements.ScalableTextView;

public final class MainBtn extends LinearLayout {

    /**
     * Drawable resource ids for each state, 0 until set; setSelected uses them as they are.
     */
    public int imgSelectedId, imgUnSelectedId;
    public ColorImageView imgView;
    /**
     * -1 until setPos; nothing in this class reads it.
     */
    public int pos = -1;
    public ScalableTextView titleLabel;

    /**
     * Each of the four static tables has four entries; the icon ids are raw resource numbers.
     */
    public static final int[] selectedIconRes = {2131165326, 2131165318, 2131165322, 2131165328};
    public static final int[] unselectedIconRes = {2131165327, 2131165319, 2131165323, 2131165329};
    public static final String[] tabTitles = {"首页", "分类", "发现", "我的"};
    public static final int[] tabViewIds = {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4};

    public MainBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Both children must be in the inflated layout with these ids and types: a missing one
        // fails the not-null check, a wrong type fails the cast.
        View view = findViewById(R.id.img);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.img)");
        setImgView((ColorImageView) view);
        View labelView = findViewById(R.id.txt);
        Intrinsics.checkNotNullExpressionValue(labelView, "findViewById(R.id.txt)");
        setTitleLabel((ScalableTextView) labelView);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // The view getters throw before onFinishInflate has stored the views, so setSelected needs
        // inflation done.
        getImgView().setImageResource(selected ? imgSelectedId : imgUnSelectedId);
        getImgView().setTintColorName(selected ? "link" : "black666");
        getTitleLabel().setTextColorName(selected ? "link" : "black666");

        // Only selection animates; deselecting just switches the icon and the colours.
        if (selected) {
            ColorImageView imageView = getImgView();
            // Both axes share one setup, so the icon scales evenly; target 1 from a start of 0.8.
            SpringAnimation sX = new SpringAnimation(imageView, DynamicAnimation.SCALE_X, 1f);
            SpringAnimation sY = new SpringAnimation(imageView, DynamicAnimation.SCALE_Y, 1f);

            // High stiffness makes the spring quick; a damping ratio of 0.2, below 1, lets the
            // scale overshoot 1 and wobble before it settles.
            sX.getSpring().setStiffness(1500f);
            sX.getSpring().setDampingRatio(0.2f);
            sX.setStartValue(0.8f);

            sY.getSpring().setStiffness(1500f);
            sY.getSpring().setDampingRatio(0.2f);
            sY.setStartValue(0.8f);

            sX.start();
            sY.start();
        }
    }

    public final ColorImageView getImgView() {
        ColorImageView colorImageView = this.imgView;
        if (colorImageView != null) {
            return colorImageView;
        }
        // Throws UninitializedPropertyAccessException when the view has not been stored yet, so
        // the line after it is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("imgView");
        throw null;
    }

    public final void setImgView(ColorImageView view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.imgView = view;
    }

    public final ScalableTextView getTitleLabel() {
        ScalableTextView scalableTextView = this.titleLabel;
        if (scalableTextView != null) {
            return scalableTextView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("titleLabel");
        throw null;
    }

    public final void setTitleLabel(ScalableTextView label) {
        Intrinsics.checkNotNullParameter(label, "<set-?>");
        this.titleLabel = label;
    }


    public final int getImgSelectedId() {
        return this.imgSelectedId;
    }

    public final void setImgSelectedId(int id) {
        this.imgSelectedId = id;
    }


    public final int getImgUnSelectedId() {
        return this.imgUnSelectedId;
    }

    public final void setImgUnSelectedId(int id) {
        this.imgUnSelectedId = id;
    }


    public final int getPos() {
        return this.pos;
    }

    public final void setPos(int pos) {
        this.pos = pos;
    }

}
