/*
 * Adapts a list of purpose labels held by reference: each bind reads the label's name and selected
 * flag, and a tap only reports the position, so the listener changes the flag and must then notify
 * the adapter. setNewData swaps in another list and redraws everything; a null list shows no
 * items.
 */
package com.talvevex.myyw.ui.me.user.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelridor.xchat_core.friends.bean.LabelBean;
import com.talvevex.myyw.R;

import java.util.List;

/**
 * Grid of purpose labels: each shows its name, highlighted while selected. A tap goes to the
 * listener with the label's position.
 */
public class PurposeFlowItemAdapter extends RecyclerView.Adapter<PurposeFlowItemAdapter.Holder> {
    /**
     * Not copied, so the owner's later changes appear once the owner notifies the adapter.
     */
    private List<LabelBean.HobbyListBean> data;
    private OnItemClickListener listener;

    public PurposeFlowItemAdapter(List<LabelBean.HobbyListBean> data) {
        this.data = data;
    }

    public List<LabelBean.HobbyListBean> getData() {
        return data;
    }

    public void setNewData(List<LabelBean.HobbyListBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_purpose_flow, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        LabelBean.HobbyListBean item = data.get(position);
        holder.name.setText(item.getName());
        holder.name.setSelected(item.isSelected());
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at click time; RecyclerView gives NO_POSITION (-1) if the
                // item was removed before the click was handled.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
        }
    }
}
