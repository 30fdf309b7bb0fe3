/*
 * Copies the fragment's navigation arguments into its fields when ARouter injects it: the novel
 * id, the chapter index and its flag, the chapter id and the calling page name, each under its own
 * key.
 */
package com.app.bimo.read.mvp.ui.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class R_ReadFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    R_ReadFragment substitute = (R_ReadFragment)target;
    // Requires the fragment to have an arguments Bundle; with none, getArguments() returns null
    // and this line throws.
    substitute.novelid = substitute.getArguments().getString("Novelid");
    substitute.chaptetInt = substitute.getArguments().getInt("chapterInt");
    substitute.haveChapterInt = substitute.getArguments().getBoolean("chapterIntHave");
    substitute.chapterid = substitute.getArguments().getString("chapterId");
    substitute.pageName = substitute.getArguments().getString("pagename");
  }
}
