/*
 * Copies the route arguments into the dialog: inject casts target to PlyTourDialog and reads the
 * "Novelid" and "chapterId" strings from getArguments(), so those arguments must be set before
 * inject runs.
 */
package com.app.bimo.read.util;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PlyTourDialog$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PlyTourDialog substitute = (PlyTourDialog)target;
    substitute.novelid = substitute.getArguments().getString("Novelid");
    substitute.chapterId = substitute.getArguments().getString("chapterId");
  }
}
