/*
 * Shows a five-star rating dialog whose two action buttons stay hidden until the first star tap.
 * addButtons wires each star to onClickStarIndex, which fills the stars up to the tapped one. It
 * enables the feedback button for one to three stars or the rate button for four or five, and
 * disables the other. Either action records the rate click through CheckAPP, opens the store
 * listing or a feedback message, and dismisses the dialog; the close image only dismisses.
 */
package com.zaldaza.tsdocument.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zaldaza.tsdocument.R;
import com.zaldaza.tsdocument.ads.CheckAPP;
import com.zaldaza.tsdocument.docxreader.docx.reader.helpers.utils.AppUtil;

public class RateAppView extends DialogFragment {
    private ImageView imageView4;
    private TextView btnFeedBack;
    private TextView btnRateApp;
    /**
     * Star views in order, index 0 being the first star; addButtons fills them before any listener
     * can fire.
     */
    private final ImageView[] buttons = new ImageView[5];
    /**
     * Holds the two action buttons; it is hidden at start so no action can be chosen before a star
     * is tapped.
     */
    private LinearLayout ctv;
    // 0 = nothing rated yet, 1 = low rating (feedback), 2 = high rating (store)
    private int stateRate = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_rate_view, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnRateApp = view.findViewById(R.id.btn_rate_app);
        imageView4 = view.findViewById(R.id.imageView4);
        btnFeedBack = view.findViewById(R.id.btn_feedback);
        ctv = view.findViewById(R.id.ctv);
        ctv.setVisibility(View.GONE);

        addButtons(view);
        onClickView();
    }

    private void addButtons(View view) {
        buttons[0] = view.findViewById(R.id.btn_star_1);
        buttons[1] = view.findViewById(R.id.btn_star_2);
        buttons[2] = view.findViewById(R.id.btn_star_3);
        buttons[3] = view.findViewById(R.id.btn_star_4);
        buttons[4] = view.findViewById(R.id.btn_star_5);
        for (int i = 0; i < buttons.length; i++) {
            final int index = i;
            // Copying i into the effectively final index gives each lambda its own star position.
            buttons[i].setOnClickListener(v -> onClickStarIndex(index));
        }
    }

    private void onClickStarIndex(int index) {
        Log.e("onClickStarIndex", "index: " + index);
        if (stateRate == 0)
            ctv.setVisibility(View.VISIBLE);
        // Index is zero-based, so 2 means three stars: the third star enables feedback and sets
        // stateRate to 1, while the fourth (index 3) enables rating and sets it to 2.
        if (index <= 2) {
            selectTextButton(btnFeedBack, true);
            selectTextButton(btnRateApp, false);
            stateRate = 1;
        } else {
            selectTextButton(btnFeedBack, false);
            selectTextButton(btnRateApp, true);
            stateRate =2;
        }

        // Fills every star up to and including the tapped one; for index 2, stars 0 to 2 are
        // filled and 3 and 4 are outlined, so a lower tap also clears higher stars.
        for (int i = 0; i < buttons.length; i++) {
            if (i <= index) {
                buttons[i].setImageResource(R.drawable.ic_star_rate_fill);
            } else {
                buttons[i].setImageResource(R.drawable.ic_star_rate);
            }
        }
    }

    private void selectTextButton(TextView textView, Boolean isSelect) {
        if (!isSelect) {
            textView.setBackgroundResource(R.drawable.button_rate_backgroud1);
            textView.setTextColor(Color.BLACK);
            // The deselected button is made unclickable, so only the highlighted one can fire its
            // listener.
            textView.setClickable(false);
        } else {
            textView.setBackgroundResource(R.drawable.button_rate_backgroud);
            textView.setTextColor(Color.WHITE);
            textView.setClickable(true);
        }
    }

    private void onClickView() {
        imageView4.setOnClickListener(view -> onBack());
        btnRateApp.setOnClickListener(view -> {
            CheckAPP.setIsRateClick(getContext());
            onRate();
            onBack();
        });
        btnFeedBack.setOnClickListener(view -> {
            CheckAPP.setIsRateClick(getContext());
            onFeedBack();
            onBack();
        });
    }

    private void onBack() {
        dismiss();
    }

    private void onRate() {
        final String appPackageName = getActivity().getPackageName();
        // The market scheme needs an installed store app to handle it; when none resolves, the
        // same listing opens as a web page.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    private void onFeedBack() {
        AppUtil.sendFeedBack(getContext(), "feedback@mail.example", getResources().getString(R.string.rate_content_sign));
    }



}
