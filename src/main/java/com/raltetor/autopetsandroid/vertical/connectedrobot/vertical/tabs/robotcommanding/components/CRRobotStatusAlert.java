/*
 * Wraps a custom status dialog that shows a title, a subtitle and an image, and can hold an extra
 * view supplied by the caller below them. The layout is inflated and filled once in the
 * constructor. The exit button and the dialog's own cancel handling both close it, and show, hide
 * and isShowing all act on that same dialog instance.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.base.BaseContract;

public class CRRobotStatusAlert implements BaseContract.Alert {

    private AlertDialog alertDialog;

    public CRRobotStatusAlert(Context context, String title, String subtitle, Drawable image, View contentView) {
        View view = View.inflate(context, R.layout.cr_alert_dialog_robot_status, null);
        LinearLayout linearLayoutContent = view.findViewById(R.id.linear_layout_content);
        TextView textViewTitle = view.findViewById(R.id.text_view_title);
        TextView textViewSubtitle = view.findViewById(R.id.text_view_subtitle);
        ImageView imageViewMain = view.findViewById(R.id.image_view_main);
        textViewTitle.setText(title);
        textViewSubtitle.setText(subtitle);
        imageViewMain.setImageDrawable(image);
        // A null contentView leaves the content area as the layout defines it. A non-null view
        // must not already have a parent, because addView rejects a view that is already attached
        // elsewhere.
        if(contentView != null) {
            linearLayoutContent.addView(contentView);
        }

        // Click Listeners
        view.findViewById(R.id.image_button_exit).setOnClickListener(view1 -> hide());

        // Initialization
        this.alertDialog = new AlertDialog.Builder(context)
                .setView(view)
                .setCancelable(true)
                .create();
    }

    @Override
    public void show() {
        this.alertDialog.show();
    }

    @Override
    public void hide() {
        this.alertDialog.dismiss();
    }

    @Override
    public boolean isShowing() {
        return this.alertDialog.isShowing();
    }
}
