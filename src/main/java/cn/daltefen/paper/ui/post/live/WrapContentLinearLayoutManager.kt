package cn.daltefen.paper.ui.post.live

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/** The live message list's layout manager: a vertical LinearLayoutManager for a list that grows while it lays out. */
class WrapContentLinearLayoutManager(context: Context?) : LinearLayoutManager(context)
