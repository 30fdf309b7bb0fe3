/*
 * Fills a BookClassDetailListFragment's titleStr and categoryid from the strings stored in its
 * arguments under "moduleName" and "NovelData". inject has to run before the fragment's initView,
 * which reads both fields.
 */
package com.app.bimo.home.mvp.ui.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BookClassDetailListFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BookClassDetailListFragment substitute = (BookClassDetailListFragment)target;
    substitute.titleStr = substitute.getArguments().getString("moduleName");
    substitute.categoryid = substitute.getArguments().getString("NovelData");
  }
}
