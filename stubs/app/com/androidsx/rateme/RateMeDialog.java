// Stand-in for the rate-me library's RateMeDialog (not served by any registry here), written from
// its one caller: a header with the app's icon, name and a close icon, a body with a star rating,
// and a button that opens the app's store page.
package com.androidsx.rateme;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

public class RateMeDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        final Bundle args = getArguments();

        LinearLayout header = new LinearLayout(context);
        header.setBackgroundColor(args.getInt("headerBackgroundColor"));
        ImageView icon = new ImageView(context);
        icon.setImageResource(args.getInt("appIcon"));
        header.addView(icon);
        TextView name = new TextView(context);
        name.setText(args.getString("appName"));
        name.setTextColor(Color.WHITE);
        name.setTextSize(20);
        header.addView(name, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ImageView close = new ImageView(context);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setColorFilter(args.getInt("iconCloseColor"));
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        header.addView(close);

        TextView question = new TextView(context);
        question.setText("How many stars would you give it?");
        question.setTextColor(args.getInt("bodyTextColor"));
        RatingBar stars = new RatingBar(context);
        stars.setNumStars(5);
        stars.setStepSize(1);
        stars.setRating(args.getInt("defaultNumberOfStars"));

        Button rate = new Button(context);
        rate.setText("Rate");
        rate.setTextColor(args.getInt("rateButtonTextColor"));
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed},
                new ColorDrawable(args.getInt("rateButtonPressedBackgroundColor")));
        background.addState(new int[0], new ColorDrawable(args.getInt("rateButtonBackgroundColor")));
        rate.setBackground(background);
        rate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + args.getString("packageName"))));
                dismiss();
            }
        });

        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setBackgroundColor(args.getInt("bodyBackgroundColor"));
        body.addView(header);
        body.addView(question);
        body.addView(stars, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        body.addView(rate);

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(body);
        return dialog;
    }

    public static class Builder {
        private final Bundle args = new Bundle();

        public Builder(String packageName, String appName) {
            args.putString("packageName", packageName);
            args.putString("appName", appName);
        }

        private Builder put(String key, int value) {
            args.putInt(key, value);
            return this;
        }

        public Builder setHeaderBackgroundColor(int color) {
            return put("headerBackgroundColor", color);
        }

        public Builder setBodyBackgroundColor(int color) {
            return put("bodyBackgroundColor", color);
        }

        public Builder setBodyTextColor(int color) {
            return put("bodyTextColor", color);
        }

        public Builder setIconCloseColorFilter(int color) {
            return put("iconCloseColor", color);
        }

        public Builder setRateButtonBackgroundColor(int color) {
            return put("rateButtonBackgroundColor", color);
        }

        public Builder setRateButtonPressedBackgroundColor(int color) {
            return put("rateButtonPressedBackgroundColor", color);
        }

        public Builder setRateButtonTextColor(int color) {
            return put("rateButtonTextColor", color);
        }

        public Builder setDefaultNumberOfStars(int stars) {
            return put("defaultNumberOfStars", stars);
        }

        public Builder showAppIcon(int icon) {
            return put("appIcon", icon);
        }

        public RateMeDialog build() {
            RateMeDialog dialog = new RateMeDialog();
            dialog.setArguments(args);
            return dialog;
        }
    }
}
