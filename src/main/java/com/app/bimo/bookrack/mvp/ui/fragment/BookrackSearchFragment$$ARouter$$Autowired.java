/*
 * Fills BookrackSearchFragment's bundleSearchKey from the fragment's arguments under the key
 * "searchKey" and looks up the router's SerializationService. inject expects a
 * BookrackSearchFragment target whose arguments are set.
 */
package com.app.bimo.bookrack.mvp.ui.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BookrackSearchFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BookrackSearchFragment substitute = (BookrackSearchFragment)target;
    substitute.bundleSearchKey = substitute.getArguments().getString("searchKey");
  }
}
