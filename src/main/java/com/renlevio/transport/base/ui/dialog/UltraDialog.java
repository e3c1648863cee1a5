/*
 * Builds a dialog that can show a title, a scrollable message, a vertical list of tappable rows
 * and a row of buttons. Calling show() triggers onCreate, which inflates the layout, binds the
 * views and stretches the window to the display width. Rows and buttons queued with addItem and
 * addChoose before that point are styled and inserted right after creation. The setters that touch
 * views use fields bound only in initView, so they must be called after the dialog has been
 * created.
 */
package com.renlevio.transport.base.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import com.renlevio.transport.base.R;
import com.renlevio.transport.base.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class UltraDialog extends AppCompatDialog {
    private TextView mTitle, mMessage;
    /**
     * Kept separately because setWidth casts it to Activity, so the dialog must be built with an
     * Activity context.
     */
    private Context context;
    private LinearLayoutCompat mListDialog;
    private LinearLayout mChooseBtn;
    /**
     * Spacing in dp, converted with DensityUtils.dp2px; it is the right margin of each button and
     * the left and right padding of each list row.
     */
    private int padding = 24;

    public UltraDialog(Context context) {
        super(context, R.style.BaseDialogTheme);
        this.context = context;
    }

    public UltraDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public UltraDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * Does nothing for a null dialog or one not currently showing.
     */
    public static void closeDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }



    /**
     * The layout views exist only after onCreate, which runs during the first super.show(), so
     * items queued by addItem and addChoose are applied afterwards. Each list is emptied once
     * applied, so queued items are applied only once.
     */
    @Override
    public void show() {
        super.show();
        if (null != listItem && !listItem.isEmpty()) {
            TextView[] textViews = new TextView[listItem.size()];
            listItem.toArray(textViews);
            setListDialog(textViews);
            listItem.clear();
        }
        if (null != chooseItem && !chooseItem.isEmpty()) {
            TextView[] textViews = new TextView[chooseItem.size()];
            chooseItem.toArray(textViews);
            setChooseDialog(textViews);
            chooseItem.clear();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comm_dialog_layout);
        // Must follow setContentView, because findViewById finds nothing until the layout is
        // inflated.
        initView();
        setWidth();
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.dialogTitle);
        mMessage = (TextView) findViewById(R.id.dialogMsg);
        // Lets a long message scroll inside the message view instead of being cut off.
        mMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
        mListDialog = (LinearLayoutCompat) findViewById(R.id.listDialog);
        mChooseBtn = (LinearLayout) findViewById(R.id.chooseBtn);
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public void setTitleText(String title) {
        mTitle.setText(title);
        mTitle.setVisibility(View.VISIBLE);
    }

    /**
     * 设置标题
     *
     * @param resId 标题
     */
    public void setTitleText(int resId) {
        mTitle.setText(resId);
        mTitle.setVisibility(View.VISIBLE);
    }

    /**
     * 设置标题
     *
     * @param title   标题
     * @param gravity 对齐方式
     */
    public void setTitleText(String title, int gravity) {
        // Delegates so the text and visibility are handled in one place, then applies the
        // alignment.
        setTitleText(title);
        mTitle.setGravity(gravity);
    }


    /**
     * 内容
     *
     * @param msg 消息内容
     */
    public void setMsgText(String msg) {
        // An empty or null message leaves the current message text and visibility unchanged.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        mMessage.setVisibility(View.VISIBLE);
        // The view shows plain text, so "<br>" would appear literally; for example "a<br>b" is
        // shown on two lines.
        msg = msg.replace("<br>", "\n");
        mMessage.setText(msg);
    }

    /**
     * 内容
     */
    public void setHtmlText(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        mMessage.setVisibility(View.VISIBLE);
        // Unlike setMsgText, the markup is parsed, so tags are rendered instead of shown as text.
        mMessage.setText(HtmlCompat.fromHtml(msg, HtmlCompat.FROM_HTML_MODE_LEGACY));
    }

    /**
     * Gives callers the message view for styling this class does not offer.
     */
    public TextView getMessageText() {
        return mMessage;
    }


    /**
     * 设置消息
     *
     * @param resId 消息
     */
    public void setMsgText(int resId) {
        // Unlike the String overload there is no empty check, so an empty resource still makes the
        // message view visible.
        String msg = context.getString(resId).replace("<br>", "\n");
        mMessage.setText(msg);
        mMessage.setVisibility(View.VISIBLE);
    }


    /**
     * 是否显示头部
     *
     * @param display 是否显示
     */
    public void hasTitle(boolean display) {
        // GONE also removes the space the title would take.
        mTitle.setVisibility(display ? View.VISIBLE : View.GONE);
    }

    /**
     * 清空
     */
    public void clearViews() {
        // Emptying the queues stops a later show() from adding the same rows or buttons again.
        listItem.clear();
        chooseItem.clear();
        mChooseBtn.removeAllViews();
        mListDialog.removeAllViews();
    }

    /**
     * @param chooses 底部按钮，最后一个使用强调色
     */
    public void setChooseDialog(TextView[] chooses) {
        // Clearing first makes repeated calls replace the buttons rather than append to them.
        mChooseBtn.removeAllViews();
        int index = chooses.length - 1;
        // With zero width and weight 1, this blank spacer takes all leftover width in a horizontal
        // row, pushing the buttons to the end.
        TextView tvLine = new TextView(getContext());
        LinearLayout.LayoutParams textLayout = new LinearLayout.LayoutParams(0, DensityUtils.dp2px(getContext(), 1), 1f);
        tvLine.setLayoutParams(textLayout);
        mChooseBtn.addView(tvLine);

        int commHorPadding = context.getResources().getDimensionPixelSize(R.dimen.dp_15);
        int commVerPadding = context.getResources().getDimensionPixelSize(R.dimen.dp_8);
        // Exactly one button, which gets the accent color. An empty array gives index -1, takes
        // the else branch, runs its loop zero times and leaves only the spacer.
        if (index == 0) {
            int textColor = ContextCompat.getColor(context, R.color.common_accent_color);
            LinearLayout.LayoutParams paramsTextView = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            paramsTextView.setMargins(0,0, DensityUtils.dp2px(context,padding),DensityUtils.dp2px(context,16));
            chooses[0].setLayoutParams(paramsTextView);
            chooses[0].setPadding(commHorPadding, commVerPadding, commHorPadding, commVerPadding);
            chooses[0].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            chooses[0].setTextColor(textColor);
            chooses[0].setGravity(Gravity.CENTER);
            chooses[0].setBackgroundResource(R.drawable.comm_transparent_selector);
            mChooseBtn.addView(chooses[0]);
        } else {
            int textColor;
            for (int i = 0; i < chooses.length; i++) {
                // Only the last button is accented; with three buttons, indices 0 and 1 use the
                // primary color and 2 uses the accent.
                if (i == chooses.length - 1) {
                    textColor = ContextCompat.getColor(context, R.color.common_accent_color);
                } else {
                    textColor = context.getResources().getColor(R.color.textcolorPrimary);
                }
                LinearLayout.LayoutParams paramsTextView = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                // Each button gets a right margin of padding dp (24 by default) and a bottom
                // margin of 16 dp.
                paramsTextView.setMargins(0,0, DensityUtils.dp2px(context,padding),DensityUtils.dp2px(context,16));
                chooses[i].setLayoutParams(paramsTextView);
                chooses[i].setPadding(commHorPadding, commVerPadding, commHorPadding, commVerPadding);
                chooses[i].setLayoutParams(paramsTextView);
                chooses[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                chooses[i].setTextColor(textColor);
                chooses[i].setGravity(Gravity.CENTER);
                chooses[i].setBackgroundResource(R.drawable.comm_transparent_selector);
                mChooseBtn.addView(chooses[i]);
            }
        }

    }

    /**
     * No row is highlighted.
     */
    public void setListDialog(TextView[] chooses) {
        setListDialog(chooses, false, 0);
    }

    /**
     * Highlights the row at selectIndex; an index outside the array highlights none.
     */
    public void setListDialog(TextView[] chooses, int selectIndex) {
        setListDialog(chooses, true, selectIndex);
    }

    /**
     * Queues filled by addItem and addChoose; show() drains them once the views exist.
     */
    private List<TextView> listItem = new ArrayList<>();
    private List<TextView> chooseItem = new ArrayList<>();

    /**
     * Only the text and click listener are set here; size, padding and colors are applied later by
     * setListDialog.
     */
    public void addItem(String text, View.OnClickListener listener) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setOnClickListener(listener);
        listItem.add(item);
    }

    public void addChoose(String text, View.OnClickListener listener) {
        TextView choose = new TextView(getContext());
        choose.setText(text);
        choose.setOnClickListener(listener);
        chooseItem.add(choose);
    }

    /**
     * Each row is full width, 16dip text, padded vertically by the dp_15 dimension and
     * horizontally by padding dp.
     */
    public void setListDialog(TextView[] chooses, boolean selected, int selectIndex) {
        mListDialog.removeAllViews();
        mListDialog.setVisibility(View.VISIBLE);
        int textColor;
        int commHorPadding = getContext().getResources().getDimensionPixelSize(R.dimen.dp_15);
        for (int i = 0; i < chooses.length; i++) {
            chooses[i].setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            chooses[i].setLayoutParams(params);
            // Keeps the row responsive to presses even if no click listener was set, so the
            // selector background can react.
            chooses[i].setClickable(true);

            chooses[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

            chooses[i].setPadding(DensityUtils.dp2px(context,padding),commHorPadding,
                    DensityUtils.dp2px(context,padding),commHorPadding);
            // The accent is used only when selection is on and the index matches; all other rows
            // use the primary text color.
            if (selected && i == selectIndex) {
                textColor = ContextCompat.getColor(context, R.color.common_accent_color);
            } else {
                textColor = ContextCompat.getColor(context, R.color.textcolorPrimary);
            }
            chooses[i].setTextColor(textColor);
            chooses[i].setBackgroundResource(R.drawable.comm_transparent_selector);
            mListDialog.addView(chooses[i]);
        }
    }


    /**
     * Only hides the message; passing true changes nothing, and setting a message makes it visible
     * again.
     */
    public void hasMsg(boolean display) {
        if (!display) {
            mMessage.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the view, so it returns whatever the title view currently shows.
     */
    public String getTitleText() {
        String title = mTitle.getText().toString();
        if (title.equals("")) {
            return "";
        }
        return title;
    }

    public String getMsgText() {
        // This is the displayed text, so a message set with "<br>" comes back with newlines in
        // their place.
        String msg = mMessage.getText().toString();
        if (msg.equals("") || msg == null) {
            return "";
        }

        return msg;
    }

    /**
     * Runs once from onCreate; only the width is changed, so the height keeps its existing value.
     */
    private void setWidth() {
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();  // 获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes();  // 获取对话框当前的参数值
        p.width = d.getWidth(); //宽度设置为屏幕宽度
        getWindow().setAttributes(p); //设置生效
    }

}
