/*
 * Binds a user's photos to grid tiles and, when editable, one extra tile after them that asks the
 * listener to add a photo. getItemCount adds that tile only while editable, and onBindViewHolder
 * tells it apart because its position equals the photo count. setData and setEditable each redraw
 * the whole grid, and clicks on photo tiles report the holder's current adapter position along
 * with the photo.
 */
package com.talvevex.myyw.ui.me.user.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelridor.xchat_core.user.bean.UserPhoto;
import com.talvevex.myyw.R;
import com.talvevex.myyw.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's album as square tiles (a video tile, type 1, is marked); an editable album ends with an
 * "add" tile.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.Holder> {
    private final List<UserPhoto> photos = new ArrayList<>();
    /**
     * Tile edge in px; 0 or less keeps the layout's own size.
     */
    private final int size;
    /**
     * Off by default, so the add tile appears only after setEditable(true).
     */
    private boolean editable;
    private Listener listener;

    /** size: the tile's edge in px (0: as the layout says). */
    public PhotoAdapter(int type, int size) {
        this.size = size;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    /**
     * Copies the given list into its own; a null list empties the album.
     */
    public void setData(List<UserPhoto> data) {
        photos.clear();
        if (data != null) {
            photos.addAll(data);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_photo, parent, false);
        // Changes the inflated tile's layout params in place, so each tile becomes a size-by-size
        // square.
        if (size > 0) {
            view.getLayoutParams().width = size;
            view.getLayoutParams().height = size;
        }
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        // With 3 photos and editing on, positions 0 to 2 are photos and 3 is the add tile.
        if (position == photos.size()) {
            holder.photo.setImageResource(R.drawable.u1_photo_add);
            holder.mark.setText("添加");
            holder.mark.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAddPhoto();
                }
            });
            return;
        }
        final UserPhoto photo = photos.get(position);
        ImageLoader2.loadImage(holder.itemView.getContext(), photo.getPhotoUrl(), holder.photo);
        // The mark is reset on every photo tile, because a recycled holder may still carry the add
        // tile's visible "添加" mark; it is shown only for type 1.
        holder.mark.setText("视频");
        holder.mark.setVisibility(photo.getType() == 1 ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at click time, so it reflects moves since binding, while
                // the photo is the one captured at bind.
                listener.onPhotoClick(holder.getAdapterPosition(), photo);
            }
        });
    }

    @Override
    public int getItemCount() {
        return photos.size() + (editable ? 1 : 0);
    }

    public interface Listener {
        void onPhotoClick(int position, UserPhoto userPhoto);

        void onAddPhoto();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final TextView mark;

        Holder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.iv_user_photo);
            mark = itemView.findViewById(R.id.tv_user_photo_mark);
        }
    }
}
