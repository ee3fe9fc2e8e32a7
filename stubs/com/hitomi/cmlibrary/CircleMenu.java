// Replacement for the CircleMenu library, which no registry here serves, written from the app's
// calls: a round main button that opens a ring of round sub buttons around it and closes it again.
package com.hitomi.cmlibrary;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class CircleMenu extends FrameLayout {
    private final List<ImageView> subButtons = new ArrayList<>();
    private final float density = getResources().getDisplayMetrics().density;
    private ImageView mainButton;
    private int openIcon, closeIcon;
    private boolean opened;
    private OnMenuSelectedListener onMenuSelectedListener;
    private OnMenuStatusChangeListener onMenuStatusChangeListener;

    public CircleMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleMenu setMainMenu(int color, int openIcon, int closeIcon) {
        this.openIcon = openIcon;
        this.closeIcon = closeIcon;
        mainButton = addButton(color, openIcon);
        mainButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (opened) {
                    closeMenu();
                } else {
                    openMenu();
                }
            }
        });
        return this;
    }

    public CircleMenu addSubMenu(int color, int icon) {
        final int index = subButtons.size();
        ImageView subButton = addButton(color, icon);
        subButton.setVisibility(GONE);
        subButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMenuSelectedListener != null) {
                    onMenuSelectedListener.onMenuSelected(index);
                }
                closeMenu();
            }
        });
        subButtons.add(subButton);
        mainButton.bringToFront();
        return this;
    }

    public CircleMenu setOnMenuSelectedListener(OnMenuSelectedListener listener) {
        onMenuSelectedListener = listener;
        return this;
    }

    public CircleMenu setOnMenuStatusChangeListener(OnMenuStatusChangeListener listener) {
        onMenuStatusChangeListener = listener;
        return this;
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * Unlike the real CircleMenu, which animates opening, this stub places each sub button at once
     * with no animation, on a half ring 96 dp above the main button; for example, with two sub
     * buttons the angles are 60 and 120 degrees, so the first sits about 48 dp left and 83 dp up,
     * and the second 48 dp right and 83 dp up.
     */
    private void openMenu() {
        opened = true;
        mainButton.setImageResource(closeIcon);
        for (int i = 0; i < subButtons.size(); i++) {
            // The sub buttons stand evenly on a ring above and around the main button.
            double angle = Math.PI * (i + 1) / (subButtons.size() + 1);
            ImageView subButton = subButtons.get(i);
            subButton.setTranslationX((float) (-Math.cos(angle) * 96 * density));
            subButton.setTranslationY((float) (-Math.sin(angle) * 96 * density));
            subButton.setVisibility(VISIBLE);
        }
        if (onMenuStatusChangeListener != null) {
            onMenuStatusChangeListener.onMenuOpened();
        }
    }

    public void closeMenu() {
        opened = false;
        mainButton.setImageResource(openIcon);
        for (ImageView subButton : subButtons) {
            subButton.setVisibility(GONE);
        }
        if (onMenuStatusChangeListener != null) {
            onMenuStatusChangeListener.onMenuClosed();
        }
    }

    private ImageView addButton(int color, int icon) {
        ImageView button = new ImageView(getContext());
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        button.setBackground(circle);
        button.setImageResource(icon);
        int size = (int) (56 * density);
        int padding = (int) (14 * density);
        button.setPadding(padding, padding, padding, padding);
        addView(button, new LayoutParams(size, size, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
        return button;
    }
}
