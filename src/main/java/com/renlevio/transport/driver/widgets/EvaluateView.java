/*
 * Shows an order evaluation inside a stub view whose layout is layout_evaluate: a read-only star
 * grade, a text label derived from the score, the comment text, and a four-column grid of attached
 * images or videos. setData stores the evaluation and initView binds the views; whichever of the
 * two runs second calls showData, so the data appears whichever order they run in.
 */
package com.renlevio.transport.driver.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.hjq.widget.layout.CustomViewStub;
import com.hjq.widget.view.SimpleRatingBar;
import com.renlevio.transport.base.widget.CollpaseImageView;
import com.renlevio.transport.base.widget.WrapGridLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.OrderEvaluate;
import com.renlevio.transport.driver.ui.home.adapter.ImageVideoAdapter;

public class EvaluateView extends CustomViewStub {


    private TextView tvEvaluate;
    private SimpleRatingBar ratingBar;
    private CollpaseImageView btnOpen;

    private LinearLayoutCompat layout1;
    private SimpleRatingBar ratingBar1;

    private LinearLayoutCompat layout2;
    private SimpleRatingBar ratingBar2;

    private LinearLayoutCompat layout3;
    private SimpleRatingBar ratingBar3;
    private FlexboxLayout flexboxLayout;
    private RecyclerView listView;
    private TextView tvComment;
    private OrderEvaluate evaluate;
    private ImageVideoAdapter imageVideoAdapter;

    public EvaluateView(Context context) {
        this(context, null);
    }

    public EvaluateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EvaluateView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Only records the layout resource; child views are looked up later in initView, so the view
     * fields stay null until then.
     */
    public EvaluateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource(R.layout.layout_evaluate);

    }


    protected void initView() {
        super.initView();
        tvEvaluate = findViewById(R.id.tvEvaluate);
        ratingBar = findViewById(R.id.ratingBar);
        btnOpen = findViewById(R.id.btnOpen);

        layout1 = (LinearLayoutCompat) findViewById(R.id.layout1);;
        ratingBar1 = findViewById(R.id.ratingBar1);;

        layout2 = (LinearLayoutCompat) findViewById(R.id.layout2);;
        ratingBar2 = findViewById(R.id.ratingBar2);;

        layout3 = (LinearLayoutCompat) findViewById(R.id.layout3);;
        ratingBar3 = findViewById(R.id.ratingBar3);;

        flexboxLayout = findViewById(R.id.flexboxLayout);

        listView = findViewById(R.id.listView);
        tvComment = findViewById(R.id.tvComment);


        // Attachments are laid out four per row.
        WrapGridLayoutManager layoutManager1 = new WrapGridLayoutManager(getContext(), 4);
        listView.setLayoutManager(layoutManager1);
        imageVideoAdapter = new ImageVideoAdapter();
        listView.setAdapter(imageVideoAdapter);



        // Disabled so that the main rating only displays the given score and cannot be changed by
        // touch.
        ratingBar.setEnabled(false);


        // Renders any evaluation passed to setData before the views existed; with none set,
        // showData returns at once.
        showData();
    }

    public void setData(OrderEvaluate evaluate) {
        this.evaluate = evaluate;
        // listView is null until initView runs; in that case the evaluation is only kept, and
        // initView draws it later.
        if(listView==null){
            return;
        }
        showData();
    }

    void showData() {
        // Without an evaluation, the views keep their layout defaults.
        if (evaluate == null) {
            return;
        }


        ratingBar.setGrade(evaluate.getScore());
        tvComment.setText(evaluate.getComment());

        // A score of 3 or more reads as good, a score of at least 2 as average, and anything lower
        // as poor; for example, 5 gives 好评, 2 gives 一般 and 1 gives 差评.
        if (evaluate.getScore() >= 3) {
            tvEvaluate.setText("好评");
        } else if (evaluate.getScore() >= 2) {
            tvEvaluate.setText("一般");
        } else {
            tvEvaluate.setText("差评");
        }

        // Replaces the adapter's items with the evaluation's file list, so the grid shows only the
        // current evaluation's attachments.
        imageVideoAdapter.setNewInstance(evaluate.getFileList());

        // The grid is hidden when there are no attachments, so no empty space is left for it.
        listView.setVisibility(imageVideoAdapter.getItemCount()>0 ? VISIBLE : GONE);

    }


}
