/*
 * Shows one row per user from a ChannelContList, keeping the users in its own userList and handing
 * each one to a JphUserViewHolder. The constructor seeds the list from the first response. addItem
 * appends the users of a later response, and setItem swaps in the users of a new one; both redraw
 * the whole list. A response with no users is ignored by both.
 */
package com.belvaren.zqzx.ui.post.alljiupaihao.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.ChannelContList;
import com.belvaren.zqzx.bean.UserInfo;
import com.belvaren.zqzx.ui.base.recycler.adapter.RecyclerAdapter;
import com.belvaren.zqzx.ui.post.alljiupaihao.adapter.holder.JphUserViewHolder;

import java.util.ArrayList;

public class AllJiuphAdapter extends RecyclerAdapter<ChannelContList> {
    public Context mContext;


    /**
     * Stays null when the constructor gets a null response or null data; addItem creates it lazily
     * in that case.
     */
    public ArrayList<UserInfo> userList;


    public AllJiuphAdapter(Context context, ChannelContList mChannelContList) {
        super(context);
        // Data that is present but has a null or empty user list still yields an empty, non-null
        // list here.
        if (mChannelContList != null && mChannelContList.getData() != null) {
            userList = new ArrayList<>();
            if (mChannelContList.getData() != null && mChannelContList.getData().getUserList() != null && !mChannelContList.getData().getUserList().isEmpty()) {
                ArrayList<UserInfo> userList = mChannelContList.getData().getUserList();
                this.userList.addAll(userList);
            }
        }
        this.mContext = context;
    }


    @Override
    public int getItemCount() {
        // Guards the null case, so an adapter built from a null response reports zero rows.
        if (userList == null) return 0;
        return userList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // View type equals position, so every row gets its own type; onCreateViewHolder ignores it
        // and always inflates the same layout.
        return position;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder mViewHolder, int i) {
        JphUserViewHolder jphHolder = (JphUserViewHolder) mViewHolder;
        jphHolder.bindData(mContext, userList.get(i));
    }

    @Override
    public void addItem(ChannelContList mChannelContList) {
        if (mChannelContList != null && mChannelContList.getData() != null && mChannelContList.getData().getUserList() != null && !mChannelContList.getData().getUserList().isEmpty()) {
            if (userList == null) userList = new ArrayList<>();
            userList.addAll(mChannelContList.getData().getUserList());
            notifyDataSetChanged();
        }
    }

    @Override
    public void setItem(ChannelContList mChannelContList) {
        if (mChannelContList != null && mChannelContList.getData() != null && mChannelContList.getData().getUserList() != null && !mChannelContList.getData().getUserList().isEmpty()) {
            // Keeps the response's own list object rather than copying into the current one, so
            // later addItem calls append to that list.
            userList = mChannelContList.getData().getUserList();
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; inflater is
        // inherited from RecyclerAdapter.
        return new JphUserViewHolder(inflater.inflate(R.layout.e6, parent, false));
    }
}
