/*
 * Shows menu entries as cards: only the icon and title of each IntentItem are copied into the
 * project's CardView in layout_mine_card_layout.
 */
package com.renlevio.transport.driver.ui.mine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.bean.IntentItem;
import com.renlevio.transport.base.widget.CardView;
import com.renlevio.transport.driver.R;

public class MineItemAdaper extends BaseQuickAdapter<IntentItem, BaseViewHolder> {

        public MineItemAdaper() {
            super(R.layout.layout_mine_card_layout);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, IntentItem item) {
            // The cast needs the view with id cardView in the row layout to be that CardView
            // class, or binding throws ClassCastException.
            CardView cardView = (CardView) baseViewHolder.getView(R.id.cardView);
            cardView.setIcon(item.getIcon());
            cardView.setTitle(item.getTitle());

        }
    }
