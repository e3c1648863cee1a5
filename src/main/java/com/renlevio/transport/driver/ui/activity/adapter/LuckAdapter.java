/*
 * Drives a lottery board of list cells where position 4 is the start button and the other eight
 * hold prizes. A ValueAnimator counts rolling steps. Each update maps the step modulo 8 to a list
 * position and refreshes every item with a "rolling" payload, so only the highlight changes. A tap
 * on position 4 starts an endless spin via startRolling, which stop later eases onto a list
 * position; start instead spins from step 0 and lands on a ring step given directly. isRolling
 * prevents overlapping spins, and LuckListener lets the owner veto a tap, hear the start and
 * receive the final ring step.
 */
package com.renlevio.transport.driver.ui.activity.adapter;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.utils.AppLog;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.ActivityBean;

import java.util.List;

public class LuckAdapter extends BaseQuickAdapter<ActivityBean.LevelListDTO, BaseViewHolder> {
    public LuckAdapter() {
        super(R.layout.item_luck_view);
        // Only position 4 reacts. Taps during a spin are dropped, and onIntercept returning true
        // prevents both onStart and the spin.
        setOnItemClickListener((adapter, view, position) -> {
            if (position != 4) return;
            if (isRolling) return;
            if (luckViewListener != null) {
                if (luckViewListener.onIntercept()) {
                    return;
                }
            }
            if (luckViewListener != null) {
                luckViewListener.onStart();
            }
            startRolling();
        });
    }

    /**
     * selectedPosition counts steps around the ring, from 0 to 7, or -1 when idle.
     * realSelectedPosition is the list position highlighted for that step.
     */
    private int selectedPosition = -1;//控制动效的位置
    private int realSelectedPosition = -1;//控制每一个状态的位置

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ActivityBean.LevelListDTO levelListDTO) {
        // Every bind sets the highlight from realSelectedPosition, so a full rebind keeps the
        // current spin state.
        holder.getView(R.id.ivStatus).setSelected(realSelectedPosition == holder.getBindingAdapterPosition());
        if (holder.getBindingAdapterPosition() == 4) {
            holder.setGone(R.id.btnStart, false);
            holder.setGone(R.id.ivPrize, true);
            holder.setGone(R.id.textView, true);
        } else {
            holder.setGone(R.id.ivPrize, false);
            holder.setGone(R.id.textView, false);
            holder.setGone(R.id.btnStart, true);
            holder.setText(R.id.textView, "");
            // A levelImage of "empty" shows the local no-prize drawable instead of loading a URL.
            if ("empty".equals(levelListDTO.getLevelImage())) {
                holder.setImageResource(R.id.ivPrize, R.drawable.luck_null);
            } else {
                LoadImageUitl.loadImage(levelListDTO.getLevelImage(), (ImageView) holder.getView(R.id.ivPrize));
            }
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ActivityBean.LevelListDTO bean, @NonNull List<?> payloads) {
        // Payload binds, such as the "rolling" refresh, only reapply the highlight, so prize
        // images are not reloaded on every animation frame.
        super.convert(holder, bean, payloads);
        holder.getView(R.id.ivStatus).setSelected(realSelectedPosition == holder.getBindingAdapterPosition());
    }


    private ValueAnimator animator;
    /**
     * 转动一次时间
     */
    private int cycleInMilliseconds = 800;
    /**
     * 是否正在转动
     */
    private boolean isRolling;

    /**
     * Stops any animation and clears both positions, so no cell stays highlighted and the next
     * startRolling begins from -1 again.
     */
    public void cancel() {
        isRolling = false;
        if (animator != null)
            animator.cancel();
        selectedPosition = -1;
        realSelectedPosition = -1;
        notifyItemRangeChanged(0, getItemCount(), "rolling");
    }

    /**
     * 开始转动
     */
    public void startRolling() {
        if (isRolling)
            return;

        // Each cycle runs from selectedPosition to selectedPosition + 8, one lap, in 560 ms (0.7 ×
        // 800), repeating until stop or cancel. From the idle value -1, the first value gives -1 %
        // 8 = -1, which getRealPosition returns unchanged, so no cell lights for that step.
        animator = ValueAnimator.ofInt(selectedPosition, selectedPosition + 8);
        animator.setDuration((long) (cycleInMilliseconds * 0.7));
        animator.setRepeatCount(-1);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                selectedPosition = (int) animation.getAnimatedValue() % 8;
                realSelectedPosition = getRealPosition(selectedPosition);
                notifyItemRangeChanged(0, getItemCount(), "rolling");
            }
        });
        animator.start();
        // The tap handler and both start methods check isRolling, so this flag keeps a second
        // animator from being created.
        isRolling = true;
    }

    /**
     * 停止转动并显示停止位置
     *
     * @param actualPosition
     */
    public void stop(int actualPosition) {
        AppLog.printD("真实位置 = " + actualPosition);
        // actualPosition is a list position. getRollingPosition turns it into the ring step the
        // animation must land on, and onStop later reports that step, not the list position.
        int stopPosition = getRollingPosition(actualPosition);
        AppLog.printD("停止位置: " + stopPosition);

        int loop = 6;
        // The first two terms cancel, so endPosition is stopPosition + 48, six extra laps ending
        // on the target step. This expects animator to exist, so startRolling or start must have
        // run first.
        int endPosition = selectedPosition + (stopPosition - selectedPosition) + 8 * loop;

        // Cancelling first lets the same animator be reused with new values and no repeat.
        animator.cancel();

        animator.setIntValues(selectedPosition, endPosition);
        // The duration keeps about 800 ms per lap of remaining distance. From step 2 with a target
        // of list position 8 (step 4), endPosition is 52, which gives 50 / 8 × 800 = 5000 ms,
        // slowed toward the end by the decelerate interpolator.
        animator.setDuration((long) ((endPosition - selectedPosition) / 8.0 * cycleInMilliseconds));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setRepeatCount(0);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                selectedPosition = (int) animation.getAnimatedValue() % 8;
                realSelectedPosition = getRealPosition(selectedPosition);
                notifyItemRangeChanged(0, getItemCount(), "rolling");
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            // onStop fires on both end and cancel, and isRolling is cleared either way, so a
            // cancel() during the landing still notifies the owner.
            @Override
            public void onAnimationEnd(Animator animation) {
                if (luckViewListener != null) {
                    luckViewListener.onStop(stopPosition);
                }
                isRolling = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (luckViewListener != null) {
                    luckViewListener.onStop(stopPosition);
                }
                isRolling = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                AppLog.printD("onAnimationRepeat");
            }
        });
        animator.start();
        isRolling = true;
    }

    /**
     * 开始转动，在指定位置停止
     *
     * @param stopPosition
     */
    public void start(int stopPosition) {
        if (isRolling) return;
        // Spins from step 0 to 48 + stopPosition, six laps and then the target, in 4800 ms. Here
        // stopPosition is already a ring step and is passed to onStop without conversion.
        animator = ValueAnimator.ofInt(0, 8 * 6 + stopPosition);
        animator.setDuration(cycleInMilliseconds * 6);
        animator.setRepeatCount(0);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                selectedPosition = (int) animation.getAnimatedValue() % 8;
                realSelectedPosition = getRealPosition(selectedPosition);
                notifyItemRangeChanged(0, getItemCount(), "rolling");
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (luckViewListener != null)
                    luckViewListener.onStop(stopPosition);
                isRolling = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (luckViewListener != null)
                    luckViewListener.onStop(stopPosition);
                isRolling = false;

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                AppLog.printD("onAnimationRepeat");
            }
        });
        animator.start();
        isRolling = true;
    }

    private LuckListener luckViewListener;

    public void setLuckViewListener(LuckListener luckViewListener) {
        this.luckViewListener = luckViewListener;
    }

    /**
     * onIntercept can veto a tap on position 4, onStart fires before the spin, and onStop receives
     * the ring step where the spin landed.
     */
    public interface LuckListener {
        boolean onIntercept();//拦截用的

        void onStart();//滚动开始

        void onStop(int position);//滚动结束
    }


    /**
     * 把状态的位置 转成 list的真实位置
     *
     * @param position
     * @return
     */
    int getRealPosition(int position) {
        // Steps 0 to 7 map to list positions 0, 1, 2, 5, 8, 7, 6, 3; any other value, -1 included,
        // passes through unchanged.
        switch (position) {
            default:
                return position;
            case 3:
                return 5;
            case 7:
                return 3;
            case 5:
                return 7;
            case 4:
                return 8;
        }
    }

    /**
     * 把list的真实位置转成状态的位置 即动画的位置
     *
     * @param position
     * @return
     */
    int getRollingPosition(int position) {
        // Inverse of getRealPosition for the eight ring cells; position 4 and any value not listed
        // fall to step 0.
        switch (position) {
            default:
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 7;
            case 5:
                return 3;
            case 6:
                return 6;
            case 7:
                return 5;
            case 8:
                return 4;
        }
    }
}
