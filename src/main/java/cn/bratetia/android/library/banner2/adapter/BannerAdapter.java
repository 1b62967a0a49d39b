package cn.bratetia.android.library.banner2.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a {@link cn.bratetia.android.library.banner2.Banner}. With more than one item the
 * pages run last, 0 .. n-1, first, so that the banner can loop: page 1 shows the first item.
 * Subclasses create and bind holders by real item position.
 */
public abstract class BannerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** Called with the item and its real position when a page is clicked. */
    public interface OnBannerListener<T> {
        void onBannerClick(T data, int position);
    }

    protected List<T> mDatas = new ArrayList<>();
    private OnBannerListener<T> listener;

    public BannerAdapter(List<T> datas) {
        setDatas(datas);
    }

    /** Replaces the items (a copy of the list) and redraws every page. */
    public void setDatas(List<T> datas) {
        mDatas = datas == null ? new ArrayList<>() : new ArrayList<>(datas);
        notifyDataSetChanged();
    }

    public T getData(int position) {
        return mDatas.get(position);
    }

    public void setOnBannerListener(OnBannerListener<T> listener) {
        this.listener = listener;
    }

    public int getRealCount() {
        return mDatas.size();
    }

    /** The item position that adapter page position shows. */
    public int getRealPosition(int position) {
        int count = getRealCount();
        if (count <= 1) {
            return Math.max(0, Math.min(position, count - 1));
        }
        int real = (position - 1) % count;
        return real < 0 ? real + count : real;
    }

    @Override
    public int getItemCount() {
        int count = getRealCount();
        return count > 1 ? count + 2 : count;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        int real = getRealPosition(position);
        T data = mDatas.get(real);
        onBindView(holder, data, real, getRealCount());
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onBannerClick(data, real);
            }
        });
    }

    public abstract VH onCreateHolder(ViewGroup parent, int viewType);

    /** Binds item data, at real position, of size items, to holder. */
    public abstract void onBindView(VH holder, T data, int position, int size);
}
