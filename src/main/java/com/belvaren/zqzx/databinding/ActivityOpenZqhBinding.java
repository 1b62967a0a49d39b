/*
 * Binds the views of the activity_open_zqh layout into one object of final, typed fields, so
 * callers reach each view without repeated lookups. Both inflate overloads build the view tree
 * from that layout and hand its root to bind. bind searches for forty required child views by id
 * in a fixed order and throws, naming the first one it cannot find. Only when all forty are found
 * does bind call the private constructor, so no looked-up view in a returned binding is null. The
 * ll_top_bar child is wrapped in its own LayoutTopBarBinding rather than kept as a raw view.
 */
package com.belvaren.zqzx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.mine.leaknews.widget.ScrollEditText;
import com.belvaren.zqzx.widget.CustomImageView;

public final class ActivityOpenZqhBinding implements ViewBinding {
  /**
   * The inflated layout root, typed LinearLayout because bind casts the root to that type before
   * passing it to the constructor.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbAgreement;

  @NonNull
  public final ScrollEditText edAuth;

  /**
   * Declared TextView, unlike the neighbouring ed fields that are ScrollEditText, and bind assigns
   * it to a TextView local too, so a type change in the layout must be made in both places.
   */
  @NonNull
  public final TextView edAuthNum;

  @NonNull
  public final ScrollEditText edEmail;

  @NonNull
  public final ScrollEditText edIdNum;

  @NonNull
  public final ScrollEditText edLinkman;

  @NonNull
  public final ScrollEditText edLinkmanPhone;

  @NonNull
  public final ScrollEditText edZqhIntro;

  @NonNull
  public final ScrollEditText edZqhName;

  @NonNull
  public final FrameLayout flZqhGroup;

  @NonNull
  public final CustomImageView llAddIdFront;

  @NonNull
  public final CustomImageView llAddIdReverse;

  @NonNull
  public final CustomImageView llAddImage;

  /**
   * Declared RecyclerView despite the ll prefix shared with the CustomImageView fields; bind must
   * use the same type for its lookup.
   */
  @NonNull
  public final RecyclerView llGroupType;

  @NonNull
  public final CustomImageView llOrgCode;

  /**
   * Holds the nested binding built from the ll_top_bar child, not the child view itself, so
   * callers reach that part of the layout through this binding.
   */
  @NonNull
  public final LayoutTopBarBinding llTopBar;

  @NonNull
  public final RadioButton rbOrg;

  @NonNull
  public final RadioButton rbPerson;

  @NonNull
  public final RadioGroup rgAccount;

  /**
   * Kept as a plain View, like statusBar below, so callers get only View methods without a cast.
   */
  @NonNull
  public final View space;

  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView tvAddIdFront;

  @NonNull
  public final TextView tvAddIdRevers;

  @NonNull
  public final TextView tvAddImage;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvAddressTag;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvAuthInfo;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvGroupType;

  @NonNull
  public final TextView tvIdNum;

  @NonNull
  public final TextView tvLinkman;

  @NonNull
  public final TextView tvLinkmanPhone;

  @NonNull
  public final TextView tvOrgCode;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvZqhAccountType;

  @NonNull
  public final TextView tvZqhGroup;

  @NonNull
  public final TextView tvZqhIntro;

  @NonNull
  public final TextView tvZqhName;

  @NonNull
  public final TextView zqhGroup;

  /**
   * Private so bind is the only way to create an instance; it only stores arguments, and bind has
   * already null-checked every looked-up view it passes in.
   */
  private ActivityOpenZqhBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbAgreement,
      @NonNull ScrollEditText edAuth, @NonNull TextView edAuthNum,
      @NonNull ScrollEditText edEmail, @NonNull ScrollEditText edIdNum,
      @NonNull ScrollEditText edLinkman, @NonNull ScrollEditText edLinkmanPhone,
      @NonNull ScrollEditText edZqhIntro, @NonNull ScrollEditText edZqhName,
      @NonNull FrameLayout flZqhGroup, @NonNull CustomImageView llAddIdFront,
      @NonNull CustomImageView llAddIdReverse, @NonNull CustomImageView llAddImage,
      @NonNull RecyclerView llGroupType, @NonNull CustomImageView llOrgCode,
      @NonNull LayoutTopBarBinding llTopBar, @NonNull RadioButton rbOrg,
      @NonNull RadioButton rbPerson, @NonNull RadioGroup rgAccount, @NonNull View space,
      @NonNull View statusBar, @NonNull TextView tvAddIdFront, @NonNull TextView tvAddIdRevers,
      @NonNull TextView tvAddImage, @NonNull TextView tvAddress, @NonNull TextView tvAddressTag,
      @NonNull TextView tvAgreement, @NonNull TextView tvAuthInfo, @NonNull TextView tvEmail,
      @NonNull TextView tvGroupType, @NonNull TextView tvIdNum, @NonNull TextView tvLinkman,
      @NonNull TextView tvLinkmanPhone, @NonNull TextView tvOrgCode, @NonNull TextView tvSubmit,
      @NonNull TextView tvZqhAccountType, @NonNull TextView tvZqhGroup,
      @NonNull TextView tvZqhIntro, @NonNull TextView tvZqhName, @NonNull TextView zqhGroup) {
    this.rootView = rootView;
    this.cbAgreement = cbAgreement;
    this.edAuth = edAuth;
    this.edAuthNum = edAuthNum;
    this.edEmail = edEmail;
    this.edIdNum = edIdNum;
    this.edLinkman = edLinkman;
    this.edLinkmanPhone = edLinkmanPhone;
    this.edZqhIntro = edZqhIntro;
    this.edZqhName = edZqhName;
    this.flZqhGroup = flZqhGroup;
    this.llAddIdFront = llAddIdFront;
    this.llAddIdReverse = llAddIdReverse;
    this.llAddImage = llAddImage;
    this.llGroupType = llGroupType;
    this.llOrgCode = llOrgCode;
    this.llTopBar = llTopBar;
    this.rbOrg = rbOrg;
    this.rbPerson = rbPerson;
    this.rgAccount = rgAccount;
    this.space = space;
    this.statusBar = statusBar;
    this.tvAddIdFront = tvAddIdFront;
    this.tvAddIdRevers = tvAddIdRevers;
    this.tvAddImage = tvAddImage;
    this.tvAddress = tvAddress;
    this.tvAddressTag = tvAddressTag;
    this.tvAgreement = tvAgreement;
    this.tvAuthInfo = tvAuthInfo;
    this.tvEmail = tvEmail;
    this.tvGroupType = tvGroupType;
    this.tvIdNum = tvIdNum;
    this.tvLinkman = tvLinkman;
    this.tvLinkmanPhone = tvLinkmanPhone;
    this.tvOrgCode = tvOrgCode;
    this.tvSubmit = tvSubmit;
    this.tvZqhAccountType = tvZqhAccountType;
    this.tvZqhGroup = tvZqhGroup;
    this.tvZqhIntro = tvZqhIntro;
    this.tvZqhName = tvZqhName;
    this.zqhGroup = zqhGroup;
  }

  /**
   * Returns the same LinearLayout that bind received, typed narrower than the View the ViewBinding
   * interface declares.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached to
   * nothing.
   */
  @NonNull
  public static ActivityOpenZqhBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOpenZqhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build layout params from the
    // parent without adding the view; the attaching, if wanted, happens just below.
    View root = inflater.inflate(R.layout.activity_open_zqh, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // All lookups happen in bind, so inflate fails in the same way bind does when the layout lacks
    // a required id.
    return bind(root);
  }

  @NonNull
  public static ActivityOpenZqhBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each id is stored in id before its lookup, so after a break id names exactly the view that
    // failed; for example, if cb_agreement and ed_auth exist but ed_auth_num does not, the block
    // exits with id equal to R.id.ed_auth_num and no later id is tried.
    missingId: {
      id = R.id.cb_agreement;
      // findChildViewById searches the children of rootView, not rootView itself, and finds
      // nothing when rootView is not a ViewGroup; in that case this first check already fails and
      // the error names cb_agreement.
      CheckBox cbAgreement = ViewBindings.findChildViewById(rootView, id);
      if (cbAgreement == null) {
        break missingId;
      }

      id = R.id.ed_auth;
      // The lookup is generic, so a view whose real class differs from the declared local type
      // fails here with ClassCastException instead of the missing-view error.
      ScrollEditText edAuth = ViewBindings.findChildViewById(rootView, id);
      if (edAuth == null) {
        break missingId;
      }

      id = R.id.ed_auth_num;
      TextView edAuthNum = ViewBindings.findChildViewById(rootView, id);
      if (edAuthNum == null) {
        break missingId;
      }

      id = R.id.ed_email;
      ScrollEditText edEmail = ViewBindings.findChildViewById(rootView, id);
      if (edEmail == null) {
        break missingId;
      }

      id = R.id.ed_id_num;
      ScrollEditText edIdNum = ViewBindings.findChildViewById(rootView, id);
      if (edIdNum == null) {
        break missingId;
      }

      id = R.id.ed_linkman;
      ScrollEditText edLinkman = ViewBindings.findChildViewById(rootView, id);
      if (edLinkman == null) {
        break missingId;
      }

      id = R.id.ed_linkman_phone;
      ScrollEditText edLinkmanPhone = ViewBindings.findChildViewById(rootView, id);
      if (edLinkmanPhone == null) {
        break missingId;
      }

      id = R.id.ed_zqh_intro;
      ScrollEditText edZqhIntro = ViewBindings.findChildViewById(rootView, id);
      if (edZqhIntro == null) {
        break missingId;
      }

      id = R.id.ed_zqh_name;
      ScrollEditText edZqhName = ViewBindings.findChildViewById(rootView, id);
      if (edZqhName == null) {
        break missingId;
      }

      id = R.id.fl_zqh_group;
      FrameLayout flZqhGroup = ViewBindings.findChildViewById(rootView, id);
      if (flZqhGroup == null) {
        break missingId;
      }

      id = R.id.ll_add_id_front;
      CustomImageView llAddIdFront = ViewBindings.findChildViewById(rootView, id);
      if (llAddIdFront == null) {
        break missingId;
      }

      id = R.id.ll_add_id_reverse;
      CustomImageView llAddIdReverse = ViewBindings.findChildViewById(rootView, id);
      if (llAddIdReverse == null) {
        break missingId;
      }

      id = R.id.ll_add_image;
      CustomImageView llAddImage = ViewBindings.findChildViewById(rootView, id);
      if (llAddImage == null) {
        break missingId;
      }

      id = R.id.ll_group_type;
      RecyclerView llGroupType = ViewBindings.findChildViewById(rootView, id);
      if (llGroupType == null) {
        break missingId;
      }

      id = R.id.ll_org_code;
      CustomImageView llOrgCode = ViewBindings.findChildViewById(rootView, id);
      if (llOrgCode == null) {
        break missingId;
      }

      id = R.id.ll_top_bar;
      // Looked up as a plain View because it is only handed to LayoutTopBarBinding.bind below.
      View llTopBar = ViewBindings.findChildViewById(rootView, id);
      if (llTopBar == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so any exception it throws leaves bind before rb_org
      // and the later ids are checked, and the missing-view message below is not reached.
      LayoutTopBarBinding binding_llTopBar = LayoutTopBarBinding.bind(llTopBar);

      id = R.id.rb_org;
      RadioButton rbOrg = ViewBindings.findChildViewById(rootView, id);
      if (rbOrg == null) {
        break missingId;
      }

      id = R.id.rb_person;
      RadioButton rbPerson = ViewBindings.findChildViewById(rootView, id);
      if (rbPerson == null) {
        break missingId;
      }

      id = R.id.rg_account;
      RadioGroup rgAccount = ViewBindings.findChildViewById(rootView, id);
      if (rgAccount == null) {
        break missingId;
      }

      id = R.id.space;
      View space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.status_bar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.tv_add_id_front;
      TextView tvAddIdFront = ViewBindings.findChildViewById(rootView, id);
      if (tvAddIdFront == null) {
        break missingId;
      }

      id = R.id.tv_add_id_revers;
      TextView tvAddIdRevers = ViewBindings.findChildViewById(rootView, id);
      if (tvAddIdRevers == null) {
        break missingId;
      }

      id = R.id.tv_add_image;
      TextView tvAddImage = ViewBindings.findChildViewById(rootView, id);
      if (tvAddImage == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_address_tag;
      TextView tvAddressTag = ViewBindings.findChildViewById(rootView, id);
      if (tvAddressTag == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tv_auth_info;
      TextView tvAuthInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthInfo == null) {
        break missingId;
      }

      id = R.id.tv_email;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_group_type;
      TextView tvGroupType = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupType == null) {
        break missingId;
      }

      id = R.id.tv_id_num;
      TextView tvIdNum = ViewBindings.findChildViewById(rootView, id);
      if (tvIdNum == null) {
        break missingId;
      }

      id = R.id.tv_linkman;
      TextView tvLinkman = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkman == null) {
        break missingId;
      }

      id = R.id.tv_linkman_phone;
      TextView tvLinkmanPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkmanPhone == null) {
        break missingId;
      }

      id = R.id.tv_org_code;
      TextView tvOrgCode = ViewBindings.findChildViewById(rootView, id);
      if (tvOrgCode == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tv_zqh_account_type;
      TextView tvZqhAccountType = ViewBindings.findChildViewById(rootView, id);
      if (tvZqhAccountType == null) {
        break missingId;
      }

      id = R.id.tv_zqh_group;
      TextView tvZqhGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvZqhGroup == null) {
        break missingId;
      }

      id = R.id.tv_zqh_intro;
      TextView tvZqhIntro = ViewBindings.findChildViewById(rootView, id);
      if (tvZqhIntro == null) {
        break missingId;
      }

      id = R.id.tv_zqh_name;
      TextView tvZqhName = ViewBindings.findChildViewById(rootView, id);
      if (tvZqhName == null) {
        break missingId;
      }

      id = R.id.zqh_group;
      TextView zqhGroup = ViewBindings.findChildViewById(rootView, id);
      if (zqhGroup == null) {
        break missingId;
      }

      // Reached only when all forty lookups succeeded; the cast throws ClassCastException if the
      // root is not a LinearLayout. The argument order must match the constructor parameters
      // exactly, since many share the TextView type and a swapped pair would still compile.
      return new ActivityOpenZqhBinding((LinearLayout) rootView, cbAgreement, edAuth, edAuthNum,
          edEmail, edIdNum, edLinkman, edLinkmanPhone, edZqhIntro, edZqhName, flZqhGroup,
          llAddIdFront, llAddIdReverse, llAddImage, llGroupType, llOrgCode, binding_llTopBar,
          rbOrg, rbPerson, rgAccount, space, statusBar, tvAddIdFront, tvAddIdRevers, tvAddImage,
          tvAddress, tvAddressTag, tvAgreement, tvAuthInfo, tvEmail, tvGroupType, tvIdNum,
          tvLinkman, tvLinkmanPhone, tvOrgCode, tvSubmit, tvZqhAccountType, tvZqhGroup, tvZqhIntro,
          tvZqhName, zqhGroup);
    }
    // getResourceName turns the numeric id into its qualified resource name, so the message shows
    // a name ending in id/ed_email rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers of bind and inflate need no catch; the layout and this
    // class must stay in step or every bind fails here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
