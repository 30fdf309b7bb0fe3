/*
 * Fills a comment fragment's fields from its arguments bundle: the comment object is read under
 * key "NovelData" and the novel id under "Novelid". The fragment must already have arguments set,
 * because they are read without a null check.
 */
package com.app.bimo.read.mvp.ui.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.bimo.read.mvp.model.entiy.CommentData;

public class R_CommentFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    R_CommentFragment substitute = (R_CommentFragment)target;
    substitute.reCommentData = (CommentData)substitute.getArguments().getSerializable("NovelData");
    substitute.novelid = substitute.getArguments().getString("Novelid");
  }
}
