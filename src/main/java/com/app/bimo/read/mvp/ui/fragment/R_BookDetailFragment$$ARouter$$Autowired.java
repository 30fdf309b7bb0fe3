/*
 * Copies the fragment's arguments into its @Autowired fields by key: the novel id string under
 * "Novelid", a serialized CommentData under "NovelData" and the add-to-bookshelf flag under
 * "addtobookRack". inject must run before the fragment reads these fields.
 */
package com.app.bimo.read.mvp.ui.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.bimo.read.mvp.model.entiy.CommentData;

public class R_BookDetailFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    R_BookDetailFragment substitute = (R_BookDetailFragment)target;
    substitute.novelid = substitute.getArguments().getString("Novelid");
    substitute.reCommentData = (CommentData) substitute.getArguments().getSerializable("NovelData");
    // Bundle.getBoolean yields false when the key is absent, so the flag is off unless the caller
    // set it.
    substitute.addToBookRack = substitute.getArguments().getBoolean("addtobookRack");
  }
}
