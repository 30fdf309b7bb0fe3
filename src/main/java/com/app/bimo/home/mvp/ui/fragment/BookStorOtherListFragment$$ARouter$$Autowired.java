/*
 * Copies the route arguments "moduleid", "moduleName" and "type" from the fragment's arguments
 * bundle into its matching fields. A missing string key leaves null, and a missing "type" leaves
 * 0.
 */
package com.app.bimo.home.mvp.ui.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BookStorOtherListFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BookStorOtherListFragment substitute = (BookStorOtherListFragment)target;
    // The fragment must already hold an arguments bundle before inject runs.
    substitute.moduleid = substitute.getArguments().getString("moduleid");
    substitute.titleStr = substitute.getArguments().getString("moduleName");
    substitute.type = substitute.getArguments().getInt("type");
  }
}
