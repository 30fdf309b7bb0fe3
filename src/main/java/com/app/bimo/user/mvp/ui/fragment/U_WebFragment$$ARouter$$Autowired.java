/*
 * Fills U_WebFragment's url field from the "url" string in its arguments bundle when ARouter
 * injects the fragment, after looking up ARouter's serialization service.
 */
package com.app.bimo.user.mvp.ui.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class U_WebFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    U_WebFragment substitute = (U_WebFragment)target;
    substitute.url = substitute.getArguments().getString("url");
  }
}
