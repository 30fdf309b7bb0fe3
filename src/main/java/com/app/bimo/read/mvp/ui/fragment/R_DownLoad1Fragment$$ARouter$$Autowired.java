/*
 * Fills the download fragment's novelid field from the "Novelid" string in its arguments bundle.
 * inject must get an R_DownLoad1Fragment whose arguments are already set, because both the cast
 * and the getArguments() call depend on that.
 */
package com.app.bimo.read.mvp.ui.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class R_DownLoad1Fragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    R_DownLoad1Fragment substitute = (R_DownLoad1Fragment)target;
    substitute.novelid = substitute.getArguments().getString("Novelid");
  }
}
