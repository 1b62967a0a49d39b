/*
 * Pairs a video view that handles comments with a video presenter, both inherited from
 * VideoContract.
 */
package com.belvaren.zqzx.ui.post.video.nom;

import com.belvaren.zqzx.ui.post.video.base.VideoContract;

public interface NormContract {
  interface View2 extends VideoContract.CommentView {}

  interface Presenter extends VideoContract.Presenter {}
}
