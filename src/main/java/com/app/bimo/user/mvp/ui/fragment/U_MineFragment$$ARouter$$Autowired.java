/*
 * Copies the "ChangeUserData" string from the arguments of a U_MineFragment into its
 * changeUserData field when ARouter injects it.
 */
package com.app.bimo.user.mvp.ui.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class U_MineFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    U_MineFragment substitute = (U_MineFragment)target;
    // The fragment must have an arguments bundle set before injection, because getArguments() is
    // dereferenced directly here.
    substitute.changeUserData = substitute.getArguments().getString("ChangeUserData");
  }
}
