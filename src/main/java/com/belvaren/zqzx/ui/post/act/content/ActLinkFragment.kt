/*
 * Hosts the layout for a link-type activity node. newInstance stores the node body in the
 * arguments under "key_cont_data", and initView reads it back with the same key.
 */
package com.belvaren.zqzx.ui.post.act.content

import android.os.Bundle
import android.view.View
import cn.bratetia.android.fragment.LazyXCompatFragment
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.ActNodeDetailBody
import com.belvaren.zqzx.databinding.FragmentActLinkBinding
import com.belvaren.zqzx.util.BundleUtils

class ActLinkFragment : LazyXCompatFragment<FragmentActLinkBinding>() {

  override fun initView(view: View, bundle: Bundle?) {
    val nodeBody = BundleUtils.getParcelableCompat(arguments, "key_cont_data", ActNodeDetailBody::class.java)

  }

  companion object {
    /**
     * A Parcelable argument survives fragment recreation by the system, unlike a constructor
     * parameter.
     */
    fun newInstance(nodeBody: ActNodeDetailBody): ActLinkFragment {
      val args = Bundle()
      args.putParcelable("key_cont_data", nodeBody)
      val fragment = ActLinkFragment()
      fragment.arguments = args
      return fragment
    }
  }

  override fun getLayoutResId(): Int = R.layout.k1

  override fun getGenericClass(): Class<FragmentActLinkBinding> = FragmentActLinkBinding::class.java

}
