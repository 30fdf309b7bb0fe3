/*
 * Copies the "goToPageStyle" string from the fragment's arguments bundle into the matching field.
 * The field is left null when the key is absent, and the fragment must already have arguments.
 */
package com.app.bimo.home.mvp.ui.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BookStorViewPageFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BookStorViewPageFragment substitute = (BookStorViewPageFragment)target;
    substitute.goToPageStyle = substitute.getArguments().getString("goToPageStyle");
  }
}
