/*
 * Copies the "Novelid" string from R_UnLockFragment's argument Bundle into its novelid field when
 * inject is given that fragment. It casts the target, so any other target type throws
 * ClassCastException.
 */
package com.app.bimo.read.mvp.ui.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class R_UnLockFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    R_UnLockFragment substitute = (R_UnLockFragment)target;
    substitute.novelid = substitute.getArguments().getString("Novelid");
  }
}
