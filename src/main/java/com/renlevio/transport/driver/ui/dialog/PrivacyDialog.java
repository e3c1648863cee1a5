/*
 * Builds a centred consent dialog whose message comes from string resources, with the
 * user-agreement and privacy-policy names made into clickable spans in the accent colour. Tapping
 * a name opens that rule page in AppBrowserActivity and leaves the dialog open. Each of the two
 * buttons writes the consent flag, true or false, before dismissing.
 */
package com.renlevio.transport.driver.ui.dialog;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.constants.StaticConstant;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.ui.other.AppBrowserActivity;

/**
 * First-start consent to the user agreement and privacy policy, each readable through its link.
 * Agreeing stores the consent (SP "privacy_state", read by BaseApplication.isPrivacyAgree());
 * either button dismisses the dialog and the caller decides what follows.
 */
public final class PrivacyDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_privacy);
            setGravity(Gravity.CENTER);
            setAnimStyle(BaseDialog.ANIM_IOS);

            TextView contentView = findViewById(R.id.tvContent);
            contentView.setText(buildContent());
            // Without LinkMovementMethod the ClickableSpans would be drawn coloured but would
            // ignore taps.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());

            findViewById(R.id.btnAgree).setOnClickListener(v -> {
                SpUtils.putBoolean(StaticConstant.SP.PRIVACY_STATE, true);
                dismiss();
            });
            findViewById(R.id.btnDisagree).setOnClickListener(v -> {
                // Disagree writes false rather than leaving the flag as it was, so an earlier
                // agreement is overwritten.
                SpUtils.putBoolean(StaticConstant.SP.PRIVACY_STATE, false);
                dismiss();
            });
        }

        /**
         * The message with both document names as links.
         */
        private CharSequence buildContent() {
            // The parts are appended in reading order, and appendLink measures each span from the
            // current end of the text. So each link must be appended where it belongs, not
            // inserted afterwards.
            SpannableStringBuilder text = new SpannableStringBuilder(getString(R.string.privacy_dialog_content_start));
            appendLink(text, getString(R.string.privacy_dialog_user_agreement), AppConfig.USERAGREEMENT);
            text.append(getString(R.string.privacy_dialog_content_and));
            appendLink(text, getString(R.string.privacy_dialog_privacy_policy), AppConfig.PRIVACYPOLICY);
            text.append(getString(R.string.privacy_dialog_content_end));
            return text;
        }

        private void appendLink(SpannableStringBuilder text, String label, String type) {
            // The length before the label is appended is where the span starts, so the span covers
            // exactly the label. With 10 characters already present and a 4-character label, the
            // span runs from 10 to 14.
            int start = text.length();
            text.append(label);
            final int color = ContextCompat.getColor(getContext(), R.color.common_accent_color);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the next append, the joining text or the end text,
            // out of the link.
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    AppBrowserActivity.showRuleByType(getContext(), type);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(color);
                    // The link has no underline; the accent colour alone marks it.
                    ds.setUnderlineText(false);
                }
            }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
