/*
 * Shows NFC cards as flippable rows and tracks one selected card, both in each CardBean's selected
 * flag and in selectedPosition. Tapping a row asks for confirmation where needed, then hands the
 * tapped card and the currently selected name to the listener's switchCard. Drag moves and
 * deletions update the list and pass it to updateCardList. Each row carries its position as a
 * FlipView tag. After moves and removals, the affected rows are rebound with the TAG_MOVE payload,
 * which refreshes those tags without a full rebind.
 */
package com.velderen.nfcemulator.ui.activity.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.velderen.nfcemulator.R;
import com.velderen.nfcemulator.model.entry.CardBean;

import eu.davidea.flipview.FlipView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CardAdapter extends RecyclerView.Adapter {
    private Context context;
    private HomeContract.CardListener listener;
    private List<CardBean> cards;
    /**
     * -1 means no card is selected; otherwise it is the index in cards of the selected card.
     */
    private int selectedPosition = -1;


    public CardAdapter(Context context, HomeContract.CardListener listener, List<CardBean> cards) {
        this.context = context;
        this.listener = listener;
        // Copied into a fresh list so reordering and removal here leave the caller's list alone;
        // the CardBean objects themselves are shared.
        this.cards = new ArrayList<>();
        if (cards != null) {
            this.cards.addAll(cards);
        }
        registerMoveObserver();

    }

    private void registerMoveObserver() {
        // Runs on every notifyItemMoved, including the one in moveItem, and makes selectedPosition
        // follow the swapped pair: if row 2 is selected and rows 2 and 3 swap, it becomes 3, and
        // if 3 was selected it becomes 2.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                if (fromPosition == selectedPosition) {
                    selectedPosition = toPosition;
                } else if (toPosition == selectedPosition) {
                    selectedPosition = fromPosition;
                }
                int positionStart;
                if (fromPosition >= toPosition) {
                    positionStart = toPosition;
                } else {
                    positionStart = fromPosition;
                }
                // Rebinds itemCount + 1 rows from the lower index with TAG_MOVE; a one-row move
                // between 2 and 3 covers rows 2 and 3, so both get fresh position tags.
                notifyItemRangeChanged(positionStart, itemCount + 1, "TAG_MOVE");

            }
        });
    }


    private void setItemSelected(int position, boolean isSelected) {
        // The first branch covers nothing selected yet, the same row, or an unflip, and only sets
        // or clears a flag. Otherwise another card is selected: its flag is cleared and its row
        // rebound before the new index takes over. For example, with 1 selected and row 4 flipped
        // on, only 4 stays selected.
        if (selectedPosition == -1 || selectedPosition == position || !isSelected) {
            if (isSelected) {
                selectedPosition = position;
                cards.get(selectedPosition).setSelected(true);
            } else {
                selectedPosition = -1;
                cards.get(position).setSelected(false);
            }
        } else {
            cards.get(selectedPosition).setSelected(false);
            notifyItemChanged(selectedPosition);
            selectedPosition = position;
            getCard(position).setSelected(true);
        }
    }

    private String getSelectedName() {
        // Returns an empty string when nothing is selected, which is what switchCard receives on a
        // first selection.
        return selectedPosition == -1 ? "" : getCard(selectedPosition).getName();
    }

    private void showChangeEmulatorDialog(final int position) {
        // The position travels as the dialog tag and is read back on OK; the message names the
        // currently selected card first and the tapped card second.
        new MaterialDialog.Builder(context).tag(position).theme(Theme.LIGHT)
                .title(R.string.notice)
                .content(context.getString(R.string.change_card_emulator_notice, getCard(selectedPosition).getName(), getCard(position).getName()))
                .negativeText(R.string.cancel)
                .positiveText(R.string.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        int position = (Integer) dialog.getTag();
                        listener.switchCard(getCard(position), getSelectedName());
                    }
                })
                .build().show();
    }

    private void showReEmulatorDialog(final int position) {
        // Confirms emulating the already flipped card again; on OK it calls switchCard the same
        // way as the change dialog.
        new MaterialDialog.Builder(context).tag(position).theme(Theme.LIGHT)
                .title(R.string.notice)
                .content(R.string.re_emulator_notice)
                .negativeText(R.string.cancel)
                .positiveText(R.string.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        int position = (Integer) dialog.getTag();
                        listener.switchCard(getCard(position), getSelectedName());
                    }
                })
                .build().show();
    }


    public CardBean getCard(int position) {
        return cards.get(position);
    }


    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_nfc_card, parent, false));
    }


    public void moveItem(int fromPosition, int toPosition) {
        // After the swap, notifyItemMoved triggers the move observer registered in the
        // constructor, which updates selectedPosition and the two row tags.
        Collections.swap(cards, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        // Passes the adapter's own list instance, not a copy.
        listener.updateCardList(cards);
    }

    public void bindItem(ViewHolder holder, int position) {
        CardBean card = cards.get(position);
        // Sets the flip face from the card's stored selected flag.
        holder.mFlipView.flipSilently(card.isSelected());
        holder.mTitleTv.setText(card.getName());
        holder.mSubTitleTv.setText(card.getMemo());
        // The container forwards taps to this row's FlipView through the holder stored as its tag
        // in bindItemWithPayloads.
        holder.mCardContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewHolder) v.getTag()).mFlipView.performClick();
            }
        });
        holder.mFlipView.setOnFlippingListener(new FlipView.OnFlippingListener() {
            @Override
            public void onFlipped(FlipView buttonView, boolean isFlipped) {
                // Reads the position from the tag rather than from the bound position, so rows
                // re-tagged with TAG_MOVE report their current index.
                int position = (int) buttonView.getTag();
                setItemSelected(position, isFlipped);
            }
        });
        holder.mFlipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                boolean isCurrentFlipped = ((FlipView) v).isFlipped();
                if (isCurrentFlipped) {
                    //当前点击处于打开状态   说明要模拟的是  当前的卡
                    //弹出模拟确认框
                    showReEmulatorDialog(position);
                } else {
                    if (selectedPosition != -1) {
                        //当前点击处于关闭状态   说明要模拟的不是当前的卡
                        //弹出切换卡确认框
                        showChangeEmulatorDialog(position);
                    } else {
                        //没有处于开启的卡
                        listener.switchCard(getCard(position), getSelectedName());
                    }
                }
            }
        });
    }

    public void bindItemWithPayloads(ViewHolder holder, int position, List<Object> payloads) {
        // A full bind happens unless the first payload is TAG_MOVE; the base three-argument
        // onBindViewHolder calls the two-argument one, which reaches bindItem.
        if (payloads == null || payloads.isEmpty() || !payloads.get(0).equals("TAG_MOVE")) {
            super.onBindViewHolder(holder, position, payloads);
        }
        // Tags are refreshed on every bind, full or TAG_MOVE, and the click and flip listeners
        // read their position from them.
        holder.mFlipView.setTag(position);
        holder.mCardContainer.setTag(holder);
    }

    public void selectCardById(String id) {
        for (int i = 0; i < cards.size(); i++) {
            // TextUtils.equals treats two nulls as equal; only the first matching card is
            // selected, and when nothing matches nothing changes.
            if (TextUtils.equals(id, cards.get(i).getNfcTagInfo().getId())) {
                cards.get(i).setSelected(true);
                notifyItemChanged(i);
                // The previous selection is cleared only when it was on a different row.
                if (selectedPosition != -1 && selectedPosition != i) {
                    cards.get(selectedPosition).setSelected(false);
                    notifyItemChanged(selectedPosition);
                }
                selectedPosition = i;
                break;
            }
        }
    }

    public boolean isSelectedPosition(int position) {
        return position == selectedPosition;
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    /**
     * The listener receives the list after the removal. The selection stays on its card, or
     * becomes none when that card is removed, and the rows below get their new position tags.
     */
    public void removeItem(int adapterPosition) {
        cards.remove(adapterPosition);
        if (adapterPosition == selectedPosition) {
            selectedPosition = -1;
        } else if (adapterPosition < selectedPosition) {
            selectedPosition--;
        }
        notifyItemRemoved(adapterPosition);
        // Re-tags every row from the removed index to the end: removing index 1 of five leaves
        // four cards, so rows 1 to 3 are rebound with TAG_MOVE.
        notifyItemRangeChanged(adapterPosition, cards.size() - adapterPosition, "TAG_MOVE");
        listener.updateCardList(cards);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindItemWithPayloads((ViewHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView mTitleTv;
        @BindView(R.id.subtitle)
        TextView mSubTitleTv;
        @BindView(R.id.cardContainer)
        CardView mCardContainer;
        @BindView(R.id.image)
        FlipView mFlipView;
        @BindView(R.id.front_view)
        View mFrontView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }


    }
}
